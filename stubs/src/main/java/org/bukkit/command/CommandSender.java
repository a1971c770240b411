// Stand-in for the game server's API (org.bukkit): whoever can send a command and read replies.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
