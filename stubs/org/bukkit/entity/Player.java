// Stands in for the Bukkit API.
package org.bukkit.entity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	public boolean sleeping;
	public boolean sneaking;
	public boolean sprinting;
	/** Plugin messages received, as channel and bytes. */
	public final List<Map.Entry<String, byte[]>> received = new ArrayList<Map.Entry<String, byte[]>>();
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, Location location){
		super(location);
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public PlayerInventory getInventory(){
		return inventory;
	}

	public boolean isSleeping(){
		return sleeping;
	}

	public boolean isSneaking(){
		return sneaking;
	}

	public boolean isSprinting(){
		return sprinting;
	}

	public void sendMessage(String message){
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** Refuses a channel that the plugin has not registered as outgoing. */
	public void sendPluginMessage(Plugin source, String channel, byte[] message){
		if(!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)){
			throw new IllegalArgumentException("Channel not registered: " + channel);
		}
		// This stub records every message, whereas a real server sends one only when the player's
		// client has registered the channel.
		received.add(new AbstractMap.SimpleEntry<String, byte[]>(channel, message));
		StringBuilder hex = new StringBuilder();
		for(byte b : message){
			hex.append(String.format("%02x", b));
		}
		System.out.println(name + " <- " + channel + " " + hex);
	}
}
