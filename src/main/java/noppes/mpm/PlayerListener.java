package noppes.mpm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	
	// Resets the player's pose when movement, riding or sleeping breaks it
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		ModelData data = MorePlayerModels.getPlayerData(player.getName());
		// No pose is active, so there is nothing to reset.
		if(data.moveState == 0){
			return;
		}
		
		Location to = event.getTo();
		Location from = event.getFrom();
		Location delta = to.clone().subtract(from);
		// Squared distances avoid a square root; e.g. a 0.1-block step on X gives 0.01.
		double horizontalSquared = delta.getX() * delta.getX() + delta.getZ() * delta.getZ();
		double verticalSquared = delta.getY() * delta.getY();
		int newState = data.moveState;
		// Riding, sleeping or a vertical step over 0.1 blocks (0.01 squared) clears any pose.
		if(player.getVehicle() != null && data.moveState > 0 || verticalSquared > 0.01 || player.isSleeping()){
			newState = 0;
		}
		else if(player.getVehicle() != null || verticalSquared > 0.1 && data.moveState != 4 && data.moveState != 1 || player.isSleeping()){
			newState = 0;
		}
		else if(data.moveState == 3 || data.moveState == 1){
			// Sitting and dancing end on a horizontal step over about 0.07 blocks, unless
			// sneaking.
			if(!player.isSneaking() && (horizontalSquared > 0.005 || horizontalSquared > 0.25)){
				newState = 0;
			}
		}
		else if(data.moveState == 2 && horizontalSquared > 0.005){
			newState = 0;
		}
		else if(data.moveState == 4 && player.isSprinting()){
			newState = 0;
		}
		
		data.setNewState(player, newState);
	}
	
	public void onItemChange(PlayerItemHeldEvent event){
		Player player = event.getPlayer();
		ModelData data = MorePlayerModels.getPlayerData(player.getName());
		// Hotbar slot 0 is the back item; while that slot is held, dirt is sent in its place.
		// The event fires before the slot changes, so the new slot comes from the event.
		ItemStack item = player.getInventory().getItem(0);
		if(event.getNewSlot() == 0)
			item = new ItemStack(Material.DIRT);
		data.setNewBackItem(player, item);
	}
	
	/**
	 * This event may fire off the main thread; it sends name and message on mod_MPM3 from the main
	 * thread, where nearby players may be looked up.
	 */
	public void onChatEvent(AsyncPlayerChatEvent event) {
		if(event.isCancelled()){
			return;
		}
		Player player = event.getPlayer();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
		    ObjectOutput out = new ObjectOutputStream(bytes);
		    out.writeUTF(player.getName());
			out.writeUTF(event.getMessage());					    
		    out.close();
		    bytes.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bukkit.getScheduler().runTask(MorePlayerModels.instance, new Runnable(){
			@Override
			public void run() {
				ModelData.sendPacket(player, bytes.toByteArray(), "mod_MPM3");
			}
		});
	}
		 
	
}
