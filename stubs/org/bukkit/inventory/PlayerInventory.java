// Stands in for the Bukkit API.
package org.bukkit.inventory;

/**
 * The hotbar, slots 0 to 8.
 */
public class PlayerInventory {
	/**
	 * Hotbar only; Bukkit's player inventory has more slots.
	 */
	private final ItemStack[] items = new ItemStack[9];

	public ItemStack getItem(int slot){
		return items[slot];
	}

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}
}
