/*
 * Sets the sender's model type from the first argument, read as an integer, and broadcasts it
 * through ModelData.setNewModel. A missing or non-numeric argument returns false, so the usage is
 * shown.
 */
package noppes.mpm.commands;

import noppes.mpm.ModelData;
import noppes.mpm.MorePlayerModels;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandModel extends CommandMpmInterface {
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {		
		if(!(sender instanceof Player)){
			return false;
		}
		Player player = (Player) sender;
		ModelData data = MorePlayerModels.getPlayerData(player.getName());
		if(args.length == 0){
			return false;
		}
		int model;
		try{
			// Any integer is accepted here, negative ones included; no range is checked.
			model = Integer.parseInt(args[0]);
		}
		catch(NumberFormatException e){
			return false;
		}
		data.setNewModel(player, model);
		return true;
	}
}
