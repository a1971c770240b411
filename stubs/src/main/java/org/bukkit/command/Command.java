// Stand-in for the game server's API (org.bukkit): a command that a plug-in declares.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
