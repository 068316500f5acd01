// Stands in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired after the player's held hotbar slot has changed.
 */
public class PlayerItemHeldEvent extends PlayerEvent {
	public PlayerItemHeldEvent(Player player){
		super(player);
	}
}
