// Stands in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
	public final List<Entity> entities = new ArrayList<Entity>();
	/** Each sound played, as the console shows it. */
	public final List<String> sounds = new ArrayList<String>();

	public void playSound(Location location, Sound sound, float volume, float pitch){
		String played = "sound " + sound + " at " + location.getX() + " " + location.getY() + " " + location.getZ()
				+ " volume " + volume + " pitch " + pitch;
		sounds.add(played);
		System.out.println(played);
	}
}
