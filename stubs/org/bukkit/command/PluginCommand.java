// Stands in for the Bukkit API.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage){
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the sender is shown the usage. */
	public boolean execute(CommandSender sender, String label, String[] args){
		// Unlike Bukkit, neither permission nor whether the plugin is enabled is checked first.
		boolean done = executor.onCommand(sender, this, label, args);
		if(!done){
			sender.sendMessage(usage.replace("<command>", label));
		}
		return done;
	}
}
