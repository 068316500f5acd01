/*
 * Toggles the crawl pose (move state 5) for the sending player: using it again returns to 0, and
 * sleeping, sprinting or riding forces 0. A non-player sender gets false, which makes the server
 * show the command's usage.
 */
package noppes.mpm.commands;

import noppes.mpm.ModelData;
import noppes.mpm.MorePlayerModels;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandCrawl implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			return false;
		}
		Player player = (Player) sender;
		
      	ModelData data = MorePlayerModels.getPlayerData(player.getName());
      	
      	// Starting at 0 means a blocked toggle clears any current pose instead of leaving it.
      	int newState = 0;
      	if(!player.isSleeping() && !player.isSprinting() && player.getVehicle() == null){
	      	if(data.moveState == 5){
	      		newState = 0;
	      	}
	      	else{
	      		newState = 5;
	      	}
      	}
		
		data.setNewState(player, newState);
		return true;
	}
}
