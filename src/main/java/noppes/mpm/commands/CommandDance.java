/*
 * Toggles the dance pose (move state 3) for the sending player: using it again returns to 0, and
 * sleeping, sprinting or riding forces 0. A non-player sender gets false, so the usage is shown.
 */
package noppes.mpm.commands;

import noppes.mpm.ModelData;
import noppes.mpm.MorePlayerModels;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDance extends CommandMpmInterface {
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {		
		if(!(sender instanceof Player)){
			return false;
		}
		Player player = (Player) sender;
		ModelData data = MorePlayerModels.getPlayerData(player.getName());
		
      	// Starting at 0 means a blocked toggle clears any current pose.
      	int newState = 0;
      	if(!player.isSleeping() && !player.isSprinting() && player.getVehicle() == null){
	      	if(data.moveState == 3){
	      		newState = 0;
	      	}
	      	else{
	      		newState = 3;
	      	}
      	}
      	
      	data.setNewState(player, newState);
		return true;
	}

}
