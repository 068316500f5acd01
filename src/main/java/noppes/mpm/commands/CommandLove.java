/*
 * Sends seven heart particle messages on mod_MPM to every player within 64 blocks of the sender
 * and to the sender. Each message holds the string "heart", then a position near the sender and a
 * small velocity, all as doubles and in that order. No ModelData is touched.
 */
package noppes.mpm.commands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Random;

import noppes.mpm.MorePlayerModels;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class CommandLove implements CommandExecutor {
	
	/**
	 * Kept so that the messages are sent as this plugin.
	 */
	private MorePlayerModels plugin;
	
	public CommandLove(MorePlayerModels plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			return false;
		}
		Player player = (Player) sender;
		// The recipient list is gathered once, and every heart goes to the same players.
		List<Entity> list = player.getNearbyEntities(64, 64, 64);
    	list.add(player);
		Random rand = new Random();
		        
		for(int i = 0; i < 7; i++) {
			try {
				Location loc = player.getLocation();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			    ObjectOutput out = new ObjectOutputStream(bytes);
			    out.writeUTF("heart");
			    // nextDouble * 1.8 - 0.9 gives an offset in [-0.9, 0.9) blocks, so a random value
			    // of 0.5 lands on the player's own X.
			    out.writeDouble(loc.getX() + rand.nextDouble() * 0.9D * 2.0D - 0.9D);
			    // Y is raised by 0.5 to 2.4 blocks; for example, a random value of 0.5 gives 0.5 +
			    // 0.95 = 1.45.
			    out.writeDouble(loc.getY() + 0.5D + rand.nextDouble() * 1.9D);
			    out.writeDouble(loc.getZ() + rand.nextDouble() * 0.9D * 2.0D - 0.9D);
			    // A Gaussian scaled by 0.02 puts about two thirds of the velocities within ±0.02
			    // on each axis.
			    out.writeDouble(rand.nextGaussian() * 0.02D);
			    out.writeDouble(rand.nextGaussian() * 0.02D);
			    out.writeDouble(rand.nextGaussian() * 0.02D);
			    out.close();
			    for(Entity e:list){
					if(!(e instanceof Player)){
						continue;
					}
					Player p = (Player) e;
					p.sendPluginMessage(this.plugin, "mod_MPM", bytes.toByteArray());
				}			    
			    out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	

}
