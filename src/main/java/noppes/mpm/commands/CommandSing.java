/*
 * Plays a note-block pling at the sender's location at volume 3, heard by nearby players. The
 * pitch comes from the first argument or, without a usable one, from a random note.
 */
package noppes.mpm.commands;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSing implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			return false;
		}
		Player player = (Player)sender;
		// The default note is random in 0 to 24, and a non-numeric argument leaves that random
		// note in place.
		int note = new Random().nextInt(25);
		if(args.length > 0){
			try{
				note = Integer.parseInt(args[0]);
			}
			catch(NumberFormatException e){
				
			}
		}
		Location loc = player.getLocation();
		// Equal-tempered steps around note 12: pitch = 2^((n-12)/12), so 0 gives 0.5, 12 gives 1.0
		// and 24 gives 2.0.
		float pitch = (float)Math.pow(2D, (note - 12) / 12D);
		player.getWorld().playSound(loc, Sound.NOTE_PLING, 3, pitch);
		return true;
	}
}
