// Stands in for the Bukkit API.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
	private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();
	private final Map<String, List<PluginMessageListener>> incoming = new HashMap<String, List<PluginMessageListener>>();

	public void registerOutgoingPluginChannel(Plugin plugin, String channel){
		if(!outgoing.containsKey(plugin)){
			outgoing.put(plugin, new HashSet<String>());
		}
		outgoing.get(plugin).add(channel);
	}

	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel){
		return outgoing.containsKey(plugin) && outgoing.get(plugin).contains(channel);
	}

	/**
	 * The plugin is ignored and the channel name is not checked, unlike Bukkit's
	 * StandardMessenger, which validates both.
	 */
	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener){
		if(!incoming.containsKey(channel)){
			incoming.put(channel, new ArrayList<PluginMessageListener>());
		}
		incoming.get(channel).add(listener);
	}

	/** Hands a message that a player's client sent to the listeners of its channel. */
	public void dispatchIncomingMessage(Player source, String channel, byte[] message){
		if(incoming.containsKey(channel)){
			for(PluginMessageListener listener : incoming.get(channel)){
				listener.onPluginMessageReceived(channel, source, message);
			}
		}
	}
}
