// Stand-in for the game server's API (org.bukkit): a player joins the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) {
        super(Type.PLAYER_JOIN, player);
    }
}
