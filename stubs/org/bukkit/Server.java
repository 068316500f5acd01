// Stands in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; here it is a plain class.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public Messenger getMessenger(){
		return messenger;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}
}
