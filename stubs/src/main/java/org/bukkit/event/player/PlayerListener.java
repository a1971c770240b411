// Stand-in for the game server's API (org.bukkit): receives player events; a plug-in overrides
// the ones it registers for.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
    public void onPlayerInteract(PlayerInteractEvent event) {
    }

    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
    }

    public void onPlayerJoin(PlayerJoinEvent event) {
    }
}
