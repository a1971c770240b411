// Stand-in for the game server's API (org.bukkit): a player types a command, before it runs; the
// message is the typed line with its slash.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(Type.PLAYER_COMMAND_PREPROCESS, player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
