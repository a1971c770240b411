// Stand-in for the game server's API (org.bukkit): a block with its type id (0 air, 63 sign post,
// 68 wall sign) and the four lines that a sign on it shows.
package org.bukkit.block;

public class Block {
    private final int x, y, z;
    private int typeId;
    final String[] lines = {"", "", "", ""};

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Sign getState() {
        return new Sign(this);
    }
}
