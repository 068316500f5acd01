/*
 * Toggles the sleep pose (move state 2) for the sending player; sleeping, sprinting or riding
 * forces 0. On entering the pose it turns the player's yaw into a coarse rotation, which
 * setNewState then sends along with the state.
 */
package noppes.mpm.commands;

import noppes.mpm.ModelData;
import noppes.mpm.MorePlayerModels;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSleep extends CommandMpmInterface {

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {		
		if(!(sender instanceof Player)){
			return false;
		}
		Player player = (Player) sender;
		ModelData data = MorePlayerModels.getPlayerData(player.getName());
		
      	int newState = 0;
      	if(!player.isSleeping() && !player.isSprinting() && player.getVehicle() == null){
	      	if(data.moveState == 2){
	      		newState = 0;
	      	}
	      	else{
	      		newState = 2;
	                // Yaw may be negative or beyond 360, so the two loops bring it into the range
	                // 0 to 360 before it is bucketed.
	                float yaw = player.getLocation().getYaw();
	                while(yaw < 0){
	                	yaw += 360;
	                }
	                // After this, (yaw + 45) / 90 truncates to 0 through 4; for example, yaw -100
	                // becomes 260, and (260 + 45) / 90 = 3.39 gives 3.
	                while(yaw > 360){
	                	yaw -= 360;
	                }
	                // Snap the yaw to one of the four facing directions
	                data.rotation = (int) ((yaw+45)/90.0f);
	      	}
      	}
      	// rotation is set before this call because setNewState writes the current rotation into
      	// the move-state message.
      	data.setNewState(player, newState);
		return true;
	}

}
