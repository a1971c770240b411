// Stand-in for the game server's API (org.bukkit): its plug-in manager, one world and the players.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<World> worlds = List.of(new World("world"));
    final Map<String, Player> players = new ConcurrentHashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }
}
