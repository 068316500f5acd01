/*
 * Holds one player's pose, rotation, model and back item, and broadcasts each change on mod_MPM2
 * to that player and to players within 64 blocks. Each setter writes the EnumPacket ordinal, then
 * the player's name, then that kind's fields through an ObjectOutputStream. It sends only when the
 * new value differs from the stored one, and stores the new value either way. sendData instead
 * writes every field as one All message to a single player.
 */
package noppes.mpm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ModelData {
	public int skinType = 0;
	public int rotation = 0;
	public int moveState = 0;
	/**
	 * Dirt is the starting value, and setNewBackItem stores dirt in place of null.
	 */
	public ItemStack backItem = new ItemStack(Material.DIRT);
	/**
	 * Used only by sendData as the name in the All message; the setters take the name from the
	 * Player passed in.
	 */
	private String playername;
	
	public ModelData(String playername){
		this.playername = playername;
	}
	
	public void setNewState(Player player, int newState){
    	// An unchanged state sends nothing, but the assignment after the block still runs.
    	if(moveState != newState){
    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			try {
			    ObjectOutput out = new ObjectOutputStream(bytes);
			    out.writeInt(EnumPacket.MoveState.ordinal());
			    out.writeUTF(player.getName());
				out.writeInt(newState);
				// The current rotation goes out with every move state, so a caller that changes
				// rotation must set it before calling this.
				out.writeInt(this.rotation);
			    out.close();
			    bytes.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			sendPacket(player, bytes.toByteArray(), "mod_MPM2");
    	}
    	this.moveState = newState;
	}
	
	public void setNewModel(Player player, int newModel){
    	if(skinType != newModel){
    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();			
			try {
			    ObjectOutput out = new ObjectOutputStream(bytes);
			    out.writeInt(EnumPacket.ModelType.ordinal());
			    out.writeUTF(player.getName());
				out.writeInt(newModel);
			    out.close();
			    bytes.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			sendPacket(player, bytes.toByteArray(), "mod_MPM2");
    	}
    	this.skinType = newModel;
	}
	
	public void setNewBackItem(Player player, ItemStack item){
		if(item == null)
			item = new ItemStack(Material.DIRT);
    	// This compares references, so a different ItemStack object triggers a send even when it
    	// equals the stored one.
    	if(backItem != item){
    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();			
			try {
			    ObjectOutput out = new ObjectOutputStream(bytes);
			    out.writeInt(EnumPacket.BackItem.ordinal());
			    out.writeUTF(player.getName());
				out.writeInt(item.getTypeId());
			    out.writeInt(item.getAmount());
			    out.writeInt(item.getDurability());
			    // Only whether any enchantment exists is sent, not which ones.
			    out.writeBoolean(!item.getEnchantments().isEmpty());
			    
			    out.close();
			    bytes.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sendPacket(player, bytes.toByteArray(), "mod_MPM2");
    	}
    	backItem = item;
	}
	
	/**
	 * Field order here is moveState, rotation, skinType, then the back item's id, amount,
	 * durability and enchanted flag, and a reader must consume them in that order.
	 */
	public void sendData(Player player){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			try {
			    ObjectOutput out = new ObjectOutputStream(bytes);
			    out.writeInt(EnumPacket.All.ordinal());
			    out.writeUTF(this.playername);
				out.writeInt(moveState);
				out.writeInt(this.rotation);
			    out.writeInt(skinType);
			    out.writeInt(backItem.getTypeId());
			    out.writeInt(backItem.getAmount());
			    out.writeInt(backItem.getDurability());
			    out.writeBoolean(!backItem.getEnchantments().isEmpty());
			    out.close();
			    bytes.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Unlike the setters, this goes straight to the one player with no proximity
			// broadcast.
			player.sendPluginMessage(MorePlayerModels.instance, "mod_MPM2", bytes.toByteArray());
	}

	/**
	 * Delivers the same bytes to every Player within 64 blocks on each axis of the given player,
	 * and to that player; other entities are skipped.
	 */
	public static void sendPacket(Player player, byte[] bytes, String channel) {
    	List<Entity> list = player.getNearbyEntities(64, 64, 64);
    	// The player is added to the list so that its own client also receives the message.
    	list.add(player);
        
		for(Entity e:list){
			if(!(e instanceof Player)){
				continue;
			}
			Player p = (Player) e;
			p.sendPluginMessage(MorePlayerModels.instance, channel, bytes);
		}
	}
}
