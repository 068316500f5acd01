// Stands in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired before the player's held hotbar slot changes.
 */
public class PlayerItemHeldEvent extends PlayerEvent {
	private final int newSlot;

	public PlayerItemHeldEvent(Player player, int newSlot){
		super(player);
		this.newSlot = newSlot;
	}

	public int getNewSlot(){
		return newSlot;
	}
}
