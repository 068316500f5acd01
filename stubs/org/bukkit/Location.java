// Stands in for the Bukkit API.
package org.bukkit;

public class Location {
	private final World world;
	private double x;
	private double y;
	private double z;
	private final float yaw;

	public Location(World world, double x, double y, double z, float yaw){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	public World getWorld(){
		return world;
	}

	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}

	public double getZ(){
		return z;
	}

	public float getYaw(){
		return yaw;
	}

	/** Subtracts the other location's coordinates from this one and returns this. */
	public Location subtract(Location other){
		// Worlds are not compared here; Bukkit throws when they differ.
		x -= other.x;
		y -= other.y;
		z -= other.z;
		return this;
	}

	@Override
	public Location clone(){
		return new Location(world, x, y, z, yaw);
	}
}
