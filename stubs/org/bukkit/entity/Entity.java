// Stands in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	public Location location;
	public Entity vehicle;

	/** The entity enters the location's world. */
	public Entity(Location location){
		this.location = location;
		location.getWorld().entities.add(this);
	}

	public Location getLocation(){
		return location.clone();
	}

	public World getWorld(){
		return location.getWorld();
	}

	public Entity getVehicle(){
		return vehicle;
	}

	/** A new list of the other entities of this world within the given distance on each axis. */
	public List<Entity> getNearbyEntities(double x, double y, double z){
		List<Entity> near = new ArrayList<Entity>();
		for(Entity e : getWorld().entities){
			Location other = e.location;
			if(e != this && Math.abs(other.getX() - location.getX()) <= x && Math.abs(other.getY() - location.getY()) <= y
					&& Math.abs(other.getZ() - location.getZ()) <= z){
				near.add(e);
			}
		}
		return near;
	}
}
