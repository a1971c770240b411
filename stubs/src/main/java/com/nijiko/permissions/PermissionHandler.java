// Stand-in for the Permissions plug-in's handler: it answers from
// plugins/Permissions/permissions.properties, with lines NAME=node,node and NAME.groups=group,group.
package com.nijiko.permissions;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.bukkit.entity.Player;

public class PermissionHandler {
    private final String file;

    public PermissionHandler(String file) {
        this.file = file;
    }

    /** Whether the comma-separated list under the key holds the value; the file is read each time. */
    public boolean listed(String key, String value) {
        Properties properties = new Properties();
        try (FileReader in = new FileReader(file)) {
            properties.load(in);
        } catch (IOException e) {
            return false;
        }
        return Arrays.asList(properties.getProperty(key, "").split(" *, *")).contains(value);
    }

    public boolean has(Player player, String node) {
        return listed(player.getName(), node);
    }

    public boolean inGroup(String world, String playerName, String group) {
        return listed(playerName + ".groups", group);
    }
}
