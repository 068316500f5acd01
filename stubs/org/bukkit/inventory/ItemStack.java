// Stands in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
	private final int typeId;
	private final int amount;
	private final short durability;
	private final Map<String, Integer> enchantments = new HashMap<String, Integer>();

	public ItemStack(Material type){
		this(type.getId(), 1, (short) 0);
	}

	public ItemStack(int typeId, int amount, short durability){
		this.typeId = typeId;
		this.amount = amount;
		this.durability = durability;
	}

	public int getTypeId(){
		return typeId;
	}

	public int getAmount(){
		return amount;
	}

	public short getDurability(){
		return durability;
	}

	/** Enchantment names and levels. */
	public Map<String, Integer> getEnchantments(){
		// Nothing in this stub adds an enchantment, so this map stays empty.
		return enchantments;
	}
}
