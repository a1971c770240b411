// Stand-in for the game server's API (org.bukkit): chat colours, as the section sign and a code.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), WHITE('f'), RED('c'), GREEN('a'), BLUE('9'), DARK_PURPLE('5');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
