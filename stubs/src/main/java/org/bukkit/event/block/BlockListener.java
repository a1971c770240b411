// Stand-in for the game server's API (org.bukkit): receives block events; a plug-in overrides
// the ones it registers for.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
    public void onBlockBreak(BlockBreakEvent event) {
    }

    public void onSignChange(SignChangeEvent event) {
    }
}
