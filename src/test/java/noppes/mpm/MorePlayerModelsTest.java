/*
 * Exercises the plugin end to end: each test loads it with StandInServer.load, places Players in
 * one World, drives it with commands, events and incoming mod_MPM2 requests, then decodes what
 * each Player received, the sounds the World recorded and the log text. Packets are read back with
 * ObjectInputStream in the order they were written; on mod_MPM2 a leading int gives the kind seen
 * here: 0 held item, 1 model, 2 move state and 3 all data. The tests expect a reach of 64 blocks
 * on each axis around the sender, so players meant to be alone stand hundreds of blocks apart.
 */
package noppes.mpm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

import standin.StandInServer;

/**
 * Loads the plugin as the stand-in server does and drives each job. Player data is kept per name
 * for the whole run, so each test's names start with the test's own name.
 */
public class MorePlayerModelsTest {
	/**
	 * Each test gets an empty folder, so the first load finds no config.yml and writes the
	 * defaults that enable reads back.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public TestName test = new TestName();
	/**
	 * JUnit builds a new instance for each test, so this world's entity list, which nearby
	 * searches scan, starts empty every time.
	 */
	private final World world = new World();
	/**
	 * Logger.getLogger hands out one logger per name, so this is the same one JavaPlugin.getLogger
	 * returns for a plugin named MorePlayerModels.
	 */
	private final Logger logger = Logger.getLogger("MorePlayerModels");
	private final List<String> logged = new ArrayList<String>();
	private final Handler handler = new Handler(){
		public void publish(LogRecord record){
			logged.add(record.getMessage());
		}

		public void flush(){
		}

		public void close(){
		}
	};
	private JavaPlugin plugin;

	@Before
	public void load() throws Exception {
		// Must come before load, because onEnable logs while load runs.
		logger.addHandler(handler);
		plugin = StandInServer.load(new Server(), folder.getRoot());
	}

	@After
	public void removeHandler(){
		// The logger outlives the test, so the handler is removed here; otherwise each later
		// test's records would also land in this instance's list.
		logger.removeHandler(handler);
	}

	/**
	 * Every player stands at height 64; the Player constructor adds it to the world, which makes
	 * it visible to the others' nearby searches.
	 */
	private Player join(String name, double x, double z, float yaw){
		return new Player(test.getMethodName() + name, new Location(world, x, 64, z, yaw));
	}

	/**
	 * Splits on single spaces: word 0 is the slash and label, and the rest are the arguments, so
	 * "/sing 24" runs sing with ["24"].
	 */
	private void run(CommandSender sender, String line){
		StandInServer.command(plugin, sender, line.split(" "), 0);
	}

	private void call(Event event){
		plugin.getServer().getPluginManager().callEvent(event);
		Bukkit.getScheduler().runPending();
	}

	private void move(Player player, double x, double y, double z){
		Location to = new Location(world, x, y, z, 0);
		// The from location is a copy of the old position, and the player only moves after the
		// handlers have run; the new location always has yaw 0.
		call(new PlayerMoveEvent(player, player.getLocation(), to));
		player.location = to;
	}

	private static ObjectInputStream packet(Player player, int index, String channel) throws IOException {
		Map.Entry<String, byte[]> message = player.received.get(index);
		assertEquals(channel, message.getKey());
		return new ObjectInputStream(new ByteArrayInputStream(message.getValue()));
	}

	/** Reads id, name, state and rotation of a MoveState packet. */
	private static void assertMoveState(Player receiver, int index, Player mover, int state, int rotation) throws IOException {
		ObjectInputStream in = packet(receiver, index, "mod_MPM2");
		assertArrayEquals(new Object[]{2, mover.getName(), state, rotation}, new Object[]{in.readInt(), in.readUTF(), in.readInt(), in.readInt()});
	}

	/** Reads type id, amount, durability and enchanted, as BackItem and All packets end. */
	private static void assertItem(ObjectInputStream in, int typeId, int amount, int durability) throws IOException {
		assertArrayEquals(new Object[]{typeId, amount, durability, false}, new Object[]{in.readInt(), in.readInt(), in.readInt(), in.readBoolean()});
	}

	/** The pose command sends its state to the player and to one nearby, then toggles it off. */
	private void assertToggles(String command, int state) throws IOException {
		Player player = join("A", 0, 0, 0);
		Player near = join("B", 10, 10, 0);
		run(player, command);
		run(player, command);
		assertMoveState(player, 0, player, state, 0);
		assertMoveState(near, 0, player, state, 0);
		assertMoveState(near, 1, player, 0, 0);
	}

	@Test
	public void enable() throws IOException {
		File config = new File(folder.getRoot(), "MorePlayerModels/config.yml");
		assertEquals("ChatBubbleEventsEnabled: true\n", new String(Files.readAllBytes(config.toPath())));
		assertTrue(logged.contains("MorePlayerModels plugin has been enabled"));
		// All three channels must be registered for sending, because Player.sendPluginMessage
		// throws on any other channel.
		for(String channel : new String[]{"mod_MPM", "mod_MPM2", "mod_MPM3"}){
			assertTrue(Bukkit.getMessenger().isOutgoingChannelRegistered(plugin, channel));
		}
		// Every command is set, and from the console shows its usage.
		final List<String> shown = new ArrayList<String>();
		CommandSender console = new CommandSender(){
			public String getName(){
				return "CONSOLE";
			}

			public void sendMessage(String message){
				shown.add(message);
			}
		};
		for(String command : new String[]{"dance", "hug", "sit", "sleep", "love", "sing", "model", "crawl"}){
			run(console, "/" + command + " 1");
		}
		assertEquals("/model <model number>", shown.get(6));
		assertEquals(8, shown.size());
	}

	@Test
	public void enableWithBubblesOff() throws Exception {
		// Overwrites the file that the @Before load wrote; the second load makes a new plugin and
		// Server, and that plugin's first getConfig reads this file.
		Files.write(new File(folder.getRoot(), "MorePlayerModels/config.yml").toPath(), "ChatBubbleEventsEnabled: false\n".getBytes());
		plugin = StandInServer.load(new Server(), folder.getRoot());
		assertTrue(logged.contains("ChatBubbles Disabled"));
		Player player = join("A", 0, 0, 0);
		call(new AsyncPlayerChatEvent(player, "hi"));
		// Nothing arrives even after call runs the pending tasks, so no bubble was queued.
		assertTrue(player.received.isEmpty());
	}

	@Test
	public void sitReachesPlayersWithin64Blocks() throws IOException {
		// Edge is 64 blocks off on both x and z, exactly at the reach; Far is 64.5 off on z, just
		// past it.
		Player edge = join("Edge", 64, -64, 0);
		Player far = join("Far", 0, 64.5, 0);
		assertToggles("/sit", 1);
		assertEquals(2, edge.received.size());
		assertTrue(far.received.isEmpty());
	}

	@Test
	public void dance() throws IOException {
		assertToggles("/dance", 3);
	}

	@Test
	public void hug() throws IOException {
		assertToggles("/hug", 4);
	}

	@Test
	public void crawl() throws IOException {
		assertToggles("/crawl", 5);
	}

	@Test
	public void sleepSnapsYaw() throws IOException {
		Player player = join("A", 0, 0, 190);
		Player west = join("B", 0, 0, -80);
		run(player, "/sleep");
		run(player, "/sleep");
		run(west, "/sleep");
		// The test expects yaw 190 to give rotation 2 and yaw -80 to give 3; turning sleep off
		// keeps rotation 2 and sends state 0.
		assertMoveState(player, 0, player, 2, 2);
		assertMoveState(player, 1, player, 0, 2);
		assertMoveState(west, 2, west, 2, 3);
	}

	@Test
	public void refusalsSendZero() throws IOException {
		String[] commands = {"/sit", "/dance", "/hug", "/sleep", "/crawl"};
		for(int i = 0; i < commands.length; i++){
			// Players stand 200 blocks apart, beyond the reach, so each list holds only that
			// player's own packets.
			Player player = join("P" + i, i * 200, 0, 0);
			// A different pose is taken first, before the refusing flag is set; for example, i = 2
			// takes /sleep, then rides and tries /hug.
			run(player, commands[(i + 1) % commands.length]);
			if(i % 3 == 0){
				player.sprinting = true;
			}
			else if(i % 3 == 1){
				player.sleeping = true;
			}
			else{
				player.vehicle = new Entity(player.getLocation());
			}
			run(player, commands[i]);
			run(player, commands[i]);
			// One packet is the earlier pose; the two refused runs together add only one more, and
			// it has state 0.
			assertEquals(2, player.received.size());
			assertMoveState(player, 1, player, 0, 0);
		}
	}

	@Test
	public void love() throws IOException {
		Player player = join("A", 10, 20, 0);
		Player near = join("B", 0, 0, 0);
		// C is 64.5 blocks from A on x, just outside the reach; B, at 10 and 20 off, is within it.
		Player far = join("C", 74.5, 20, 0);
		run(player, "/love");
		assertTrue(far.received.isEmpty());
		assertEquals(7, near.received.size());
		for(int i = 0; i < 7; i++){
			ObjectInputStream in = packet(player, i, "mod_MPM");
			assertEquals("heart", in.readUTF());
			assertEquals(10, in.readDouble(), 0.9);
			// Height is checked against 65.45 with slack 0.95, and x and z against A's position
			// with slack 0.9, so each heart may be placed anywhere inside that box.
			assertEquals(64 + 1.45, in.readDouble(), 0.95);
			assertEquals(20, in.readDouble(), 0.9);
			assertEquals(0, in.readDouble(), 0.2);
		}
	}

	@Test
	public void sing(){
		Player player = join("A", 10, 20, 0);
		run(player, "/sing 24");
		run(player, "/sing");
		run(player, "/sing la");
		assertEquals("sound NOTE_PLING at 10.0 64.0 20.0 volume 3.0 pitch 2.0", world.sounds.get(0));
		for(int i = 1; i < 3; i++){
			String sound = world.sounds.get(i);
			// Inverts pitch = 2^((note - 12) / 12): pitch 2.0 gives 12 + 12 * 1 = 24 and pitch 0.5
			// gives 0, so the notes chosen for the bare and the non-number argument must be whole
			// numbers from 0 to 24.
			double note = 12 + 12 * Math.log(Double.parseDouble(sound.substring(sound.lastIndexOf(' ') + 1))) / Math.log(2);
			assertEquals(Math.round(note), note, 0.001);
			assertTrue(note > -0.001 && note < 24.001);
		}
	}

	@Test
	public void modelSentWhenChanged() throws IOException {
		Player player = join("A", 0, 0, 0);
		Player near = join("B", 0, 0, 0);
		run(player, "/model 2");
		run(player, "/model 2");
		run(player, "/model");
		run(player, "/model big");
		ObjectInputStream in = packet(near, 0, "mod_MPM2");
		assertArrayEquals(new Object[]{1, player.getName(), 2}, new Object[]{in.readInt(), in.readUTF(), in.readInt()});
		assertEquals(1, player.received.size());
		assertEquals("/model <model number>", player.messages.get(0));
		assertEquals(2, player.messages.size());
	}

	@Test
	public void verticalStepEndsPose() throws IOException {
		Player player = join("A", 0, 0, 0);
		run(player, "/hug");
		// A rise of 0.2, with x and z unchanged, is enough to end the hug.
		move(player, 0, 64.2, 0);
		assertMoveState(player, 1, player, 0, 0);
	}

	@Test
	public void moveRules() throws IOException {
		Player sneaking = join("Sneak", 0, 0, 0);
		Player sitting = join("Sit", 500, 0, 0);
		Player sleeping = join("Sleep", 1000, 0, 0);
		Player hugging = join("Hug", 1500, 0, 0);
		Player riding = join("Ride", 2000, 0, 0);
		sneaking.sneaking = true;
		run(sneaking, "/sit");
		move(sneaking, 1, 64, 0);
		run(sitting, "/sit");
		move(sitting, 501, 64, 0);
		run(sleeping, "/sleep");
		move(sleeping, 1001, 64, 0);
		run(hugging, "/hug");
		move(hugging, 1501, 64, 0);
		hugging.sprinting = true;
		// The position does not change on this move, so only the sprinting flag differs from the
		// move before.
		move(hugging, 1501, 64, 0);
		run(riding, "/crawl");
		riding.vehicle = new Entity(riding.getLocation());
		// A move event with no change in position, made while riding, ends the crawl.
		move(riding, 2000, 64, 0);
		assertEquals(1, sneaking.received.size());
		assertMoveState(sitting, 1, sitting, 0, 0);
		assertMoveState(sleeping, 1, sleeping, 0, 0);
		assertEquals(2, hugging.received.size());
		assertMoveState(hugging, 1, hugging, 0, 0);
		assertMoveState(riding, 1, riding, 0, 0);
	}

	@Test
	public void heldItemSendsSlotZeroOrDirt() throws IOException {
		Player player = join("A", 0, 0, 0);
		Player near = join("B", 0, 0, 0);
		player.getInventory().setItem(0, new ItemStack(276, 1, (short) 5));
		call(new PlayerItemHeldEvent(player, 2));
		call(new PlayerItemHeldEvent(player, 0));
		// Near's first packet comes from the change to empty slot 2, yet it holds slot 0's item,
		// as the test name says.
		ObjectInputStream in = packet(near, 0, "mod_MPM2");
		assertEquals(0, in.readInt());
		assertEquals(player.getName(), in.readUTF());
		assertItem(in, 276, 1, 5);
		in = packet(player, 1, "mod_MPM2");
		// Skips kind and name; the change back to slot 0 carried dirt, type id 3, amount 1.
		in.readInt();
		in.readUTF();
		assertItem(in, 3, 1, 0);
	}

	@Test
	public void chatBubble() throws IOException {
		Player player = join("A", 0, 0, 0);
		Player near = join("B", 0, 0, 0);
		AsyncPlayerChatEvent cancelled = new AsyncPlayerChatEvent(player, "no");
		cancelled.setCancelled(true);
		// Because call has already run any task this event queued, and near is still empty at the
		// check below, a cancelled chat sends no bubble.
		call(cancelled);
		// Chat may fire off the main thread, so the bubble waits for the main thread's tasks.
		plugin.getServer().getPluginManager().callEvent(new AsyncPlayerChatEvent(player, "hello there"));
		assertTrue(near.received.isEmpty());
		Bukkit.getScheduler().runPending();
		ObjectInputStream in = packet(near, 0, "mod_MPM3");
		assertEquals(player.getName(), in.readUTF());
		assertEquals("hello there", in.readUTF());
		assertEquals(1, player.received.size());
	}

	@Test
	public void askForData() throws IOException {
		Player player = join("A", 0, 0, 0);
		Player asker = join("B", 0, 0, 0);
		run(player, "/sit");
		run(player, "/model 7");
		Bukkit.getMessenger().dispatchIncomingMessage(asker, "mod_MPM2", StandInServer.request(player.getName()));
		// Nobody has no test-name prefix and never joins, so its reply below carries zeros.
		Bukkit.getMessenger().dispatchIncomingMessage(asker, "mod_MPM2", StandInServer.request("Nobody"));
		// Replies go only to the asker: A holds just its sit and model packets.
		assertEquals(2, player.received.size());
		ObjectInputStream in = packet(asker, 2, "mod_MPM2");
		// Kind 3, then state 1 from /sit, rotation 0 and model 7, followed by the held item, which
		// is dirt when nothing is held.
		assertArrayEquals(new Object[]{3, player.getName(), 1, 0, 7}, new Object[]{in.readInt(), in.readUTF(), in.readInt(), in.readInt(), in.readInt()});
		assertItem(in, 3, 1, 0);
		in = packet(asker, 3, "mod_MPM2");
		assertArrayEquals(new Object[]{3, "Nobody", 0, 0, 0}, new Object[]{in.readInt(), in.readUTF(), in.readInt(), in.readInt(), in.readInt()});
		assertItem(in, 3, 1, 0);
	}

	@Test
	public void disable(){
		plugin.onDisable();
		assertTrue(logged.contains("MorePlayerModels plugin has been disabled"));
	}
}
