// Stand-in of the server API: a command that a plugin declares in its plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(Plugin owner) {
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // A command nobody set an executor for, or of a disabled plugin, does nothing
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && owner.isEnabled() && executor.onCommand(sender, this, label, args);
    }
}
