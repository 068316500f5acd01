// Stands in for a Minecraft server: loads the plugin from plugin.yml and lets a person drive it from the console.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads one action a line from standard input; see the README for the words.
 */
public class StandInServer {
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender(){
		public String getName(){
			return "CONSOLE";
		}

		public void sendMessage(String message){
			System.out.println("[CONSOLE] " + message);
		}
	};

	private StandInServer(JavaPlugin plugin){
		this.plugin = plugin;
	}

	/** Loads the plugin that plugin.yml names, with its data folder under pluginsFolder, and enables it. */
	public static JavaPlugin load(Server server, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try(InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")){
			description = new Yaml().load(in);
		}
		// A real server gives each plugin its own class loader; here the class comes from this
		// class's loader.
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Bukkit.setServer(server);
		plugin.init(server, description, pluginsFolder);
		// onLoad is never called here, though a Bukkit server calls it before onEnable.
		plugin.onEnable();
		return plugin;
	}

	/** What a client sends on mod_MPM2 to ask for a player's data. */
	public static byte[] request(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeUTF(name);
		out.close();
		return bytes.toByteArray();
	}

	/** Runs the command on the executor set on it; plugin.yml's usage when that returns false. */
	public static void command(JavaPlugin plugin, CommandSender sender, String[] words, int at){
		String label = words[at].substring(1);
		PluginCommand command = plugin.getCommand(label);
		if(command == null){
			sender.sendMessage("Unknown command");
		}
		else{
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(load(new Server(), new File("plugins")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");){
			try{
				server.run(line.trim());
				// Scheduled tasks run after each input line here, not on server ticks.
				Bukkit.getScheduler().runPending();
			}catch(Exception e){
				System.out.println("cannot read '" + line + "': " + e);
			}
		}
		server.plugin.onDisable();
	}

	private void run(String line) throws IOException {
		if(line.isEmpty()){
			return;
		}
		String[] w = line.split(" +");
		PluginManager events = plugin.getServer().getPluginManager();
		if(w[0].startsWith("/")){
			command(plugin, console, w, 0);
		}
		else if(w.length > 1 && w[1].startsWith("/")){
			command(plugin, player(w[0]), w, 1);
		}
		else if(w[0].equals("join")){
			float yaw = w.length > 5 ? Float.parseFloat(w[5]) : 0;
			players.put(w[1], new Player(w[1], new Location(world, number(w[2]), number(w[3]), number(w[4]), yaw)));
		}
		else if(w[0].equals("move")){
			Player player = player(w[1]);
			Location to = new Location(world, number(w[2]), number(w[3]), number(w[4]), player.getLocation().getYaw());
			events.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			player.location = to;
		}
		else if(w[0].equals("give")){
			int amount = w.length > 4 ? Integer.parseInt(w[4]) : 1;
			short durability = w.length > 5 ? Short.parseShort(w[5]) : 0;
			player(w[1]).getInventory().setItem(Integer.parseInt(w[2]), new ItemStack(Integer.parseInt(w[3]), amount, durability));
		}
		else if(w[0].equals("hold")){
			events.callEvent(new PlayerItemHeldEvent(player(w[1]), Integer.parseInt(w[2])));
		}
		else if(w[0].equals("chat")){
			// The chat event runs on the console thread here, while a real server fires it off the
			// main thread.
			events.callEvent(new AsyncPlayerChatEvent(player(w[1]), line.split(" +", 3)[2]));
		}
		else if(w[0].equals("ask")){
			Bukkit.getMessenger().dispatchIncomingMessage(player(w[1]), "mod_MPM2", request(w[2]));
		}
		else{
			throw new IllegalArgumentException("unknown word " + w[0]);
		}
	}

	private Player player(String name){
		if(!players.containsKey(name)){
			throw new IllegalArgumentException("unknown player " + name);
		}
		return players.get(name);
	}

	private static double number(String word){
		return Double.parseDouble(word);
	}
}
