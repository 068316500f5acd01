/*
 * Plugin entry point. onEnable stores the singleton, writes a default for ChatBubbleEventsEnabled,
 * and registers the move, held-item and optional chat handlers at MONITOR priority. It then binds
 * eight commands and opens the mod_MPM channels. Per-player ModelData lives in a static map keyed
 * by player name and is created lazily by getPlayerData. Commands and listeners reach that data
 * through getPlayerData and send messages through instance, so onEnable must have run first.
 */
package noppes.mpm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import noppes.mpm.commands.CommandCrawl;
import noppes.mpm.commands.CommandDance;
import noppes.mpm.commands.CommandHug;
import noppes.mpm.commands.CommandLove;
import noppes.mpm.commands.CommandModel;
import noppes.mpm.commands.CommandSing;
import noppes.mpm.commands.CommandSit;
import noppes.mpm.commands.CommandSleep;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class MorePlayerModels extends JavaPlugin{
	/**
	 * Set in onEnable; it is null before then, and every sendPluginMessage call that passes it
	 * relies on it being set.
	 */
	public static MorePlayerModels instance;
	/**
	 * Keyed by player name; the synchronized wrapper makes each single get or put call
	 * synchronized.
	 */
	private static Map<String, ModelData> playerdata = Collections.synchronizedMap(new HashMap<String, ModelData>());

    public void onEnable() {
    	instance = this;
    	FileConfiguration config = this.getConfig();
    	// addDefault together with copyDefaults(true) and saveConfig writes the key into
    	// config.yml only when it is absent, so an existing value is kept.
    	config.addDefault("ChatBubbleEventsEnabled", true);
        config.options().copyDefaults(true);
        this.saveConfig();
    	
        PluginManager pm = this.getServer().getPluginManager();
        PlayerListener listener = new PlayerListener();
        // PlayerListener's methods carry no handler annotations, so each event is bound explicitly
        // with an EventExecutor that casts both the listener and the event; MONITOR runs after the
        // other priorities.
        pm.registerEvent(PlayerMoveEvent.class, listener, EventPriority.MONITOR, new EventExecutor(){
			@Override
			public void execute(Listener listener, Event event) {
				((PlayerListener)listener).onPlayerMove((PlayerMoveEvent)event);
			}
          }, this);
        pm.registerEvent(PlayerItemHeldEvent.class, listener, EventPriority.MONITOR, new EventExecutor(){
			@Override
			public void execute(Listener listener, Event event) {
				((PlayerListener)listener).onItemChange((PlayerItemHeldEvent)event);
			}
          }, this);
        // The flag is read once here, so changing it takes effect only on the next enable.
        if(config.getBoolean("ChatBubbleEventsEnabled"))
        	pm.registerEvent(AsyncPlayerChatEvent.class, listener, EventPriority.MONITOR, new EventExecutor(){
				@Override
				public void execute(Listener listener, Event event) {
					((PlayerListener)listener).onChatEvent((AsyncPlayerChatEvent)event);
				}
	          }, this);
        else
        	this.getLogger().info("ChatBubbles Disabled");

        // getCommand returns null for a command not declared in the plugin's description, and the
        // chained setExecutor call would then throw.
        this.getCommand("dance").setExecutor(new CommandDance());
        this.getCommand("hug").setExecutor(new CommandHug());
        this.getCommand("sit").setExecutor(new CommandSit());
        this.getCommand("sleep").setExecutor(new CommandSleep());
        this.getCommand("love").setExecutor(new CommandLove(this));
        this.getCommand("sing").setExecutor(new CommandSing());
        this.getCommand("model").setExecutor(new CommandModel());
        this.getCommand("crawl").setExecutor(new CommandCrawl());
        
        // A channel must be registered before sendPluginMessage uses it: mod_MPM carries the heart
        // particles, mod_MPM2 model data and mod_MPM3 chat.
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "mod_MPM");
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "mod_MPM2");
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "mod_MPM3");

        // A client asks for a player's data by sending that name; the All reply goes back only to
        // the asking client. An unknown name gets a default ModelData that is not stored in the
        // map.
        Bukkit.getMessenger().registerIncomingPluginChannel(this, "mod_MPM2", new PluginMessageListener(){
				@Override
				public void onPluginMessageReceived(String channel, Player player, byte[] data) {
				    ObjectInputStream in;
					try {
						in = new ObjectInputStream(new ByteArrayInputStream(data));
						String name = in.readUTF();
						ModelData mData = playerdata.get(name);
						if(mData == null){
							mData = new ModelData(name);
						}
						in.close();						
						mData.sendData(player);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
        	
        });
        
        this.getLogger().info("MorePlayerModels plugin has been enabled");
    }
	
	/**
	 * Never returns null; the first lookup for a name creates and stores a default ModelData.
	 */
	public static ModelData getPlayerData(String name){
		ModelData data = playerdata.get(name);
		if(data == null){
			data = new ModelData(name);
			playerdata.put(name, data);
		}
		return data;
	}
    
    public void onDisable() {		
        this.getLogger().info("MorePlayerModels plugin has been disabled");
    }
}
