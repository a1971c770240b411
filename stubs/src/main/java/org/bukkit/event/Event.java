// Stand-in for the game server's API (org.bukkit): the old event API, where a listener registers
// for a type of event.
package org.bukkit.event;

public abstract class Event {
    public enum Type {
        SIGN_CHANGE, BLOCK_BREAK, PLAYER_INTERACT, PLAYER_COMMAND_PREPROCESS, PLAYER_JOIN
    }

    public enum Priority {
        Normal
    }

    private final Type type;

    protected Event(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
