// Stands in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private File configFile;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the server that loads the plugin, with the values of its plugin.yml. */
	@SuppressWarnings("unchecked")
	public final void init(Server server, Map<String, Object> description, File pluginsFolder){
		this.server = server;
		this.name = (String) description.get("name");
		this.configFile = new File(new File(pluginsFolder, name), "config.yml");
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		for(Map.Entry<String, Map<String, String>> command : declared.entrySet()){
			commands.put(command.getKey(), new PluginCommand(command.getValue().get("usage")));
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public String getName(){
		return name;
	}

	public Server getServer(){
		return server;
	}

	public Logger getLogger(){
		// Bukkit gives a PluginLogger that prefixes the plugin name instead of this named logger.
		return Logger.getLogger(name);
	}

	/** The command that plugin.yml declares under that name, or null. */
	public PluginCommand getCommand(String name){
		return commands.get(name);
	}

	/** Read from plugins/<name>/config.yml on first use, when the file exists. */
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration();
			try{
				config.load(configFile);
			}catch(IOException e){
				getLogger().severe("Could not read " + configFile + ": " + e);
			}
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(configFile);
		}catch(IOException e){
			getLogger().severe("Could not save " + configFile + ": " + e);
		}
	}
}
