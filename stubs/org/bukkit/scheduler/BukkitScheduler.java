// Stands in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Holds tasks until the server runs them on its main thread.
 */
public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	/**
	 * Plugin is ignored; Bukkit refuses one that is disabled.
	 */
	public synchronized void runTask(Plugin plugin, Runnable task){
		tasks.add(task);
	}

	/** Called by the server on its main thread. */
	public void runPending(){
		List<Runnable> due;
		synchronized(this){
			due = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for(Runnable task : due){
			task.run();
		}
	}
}
