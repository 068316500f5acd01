/*
 * Empty shared base for several command executors; it adds no behavior.
 */
package noppes.mpm.commands;

import org.bukkit.command.CommandExecutor;

abstract class CommandMpmInterface implements CommandExecutor {
	

}
