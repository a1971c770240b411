// Stand-in for the game server's API (org.bukkit): what a plug-in registers for events.
package org.bukkit.event;

public interface Listener {
}
