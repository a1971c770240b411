// Stand-in for the game server's API (org.bukkit): a plug-in as the server and other plug-ins see it.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
    PluginDescriptionFile getDescription();

    Server getServer();

    boolean isEnabled();

    void onEnable();

    void onDisable();

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
