// Stand-in for the game server's API (org.bukkit): a player; messages to it go to standard output.
package org.bukkit.entity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Server server;
    private final boolean op;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();

    public Player(String name, Server server, boolean op) {
        this.name = name;
        this.server = server;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public World getWorld() {
        return server.getWorlds().get(0);
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Looks only at nodes added here and ignores op, whereas in Bukkit an operator holds any unset
     * node by default.
     */
    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
