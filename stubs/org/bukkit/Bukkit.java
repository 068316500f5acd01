// Stands in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	/** Set by the server that loads the plugin; a new server replaces the last one. */
	public static void setServer(Server newServer){
		// Bukkit's own setServer throws when a server is already set.
		server = newServer;
	}

	public static Messenger getMessenger(){
		return server.getMessenger();
	}

	public static BukkitScheduler getScheduler(){
		return server.getScheduler();
	}
}
