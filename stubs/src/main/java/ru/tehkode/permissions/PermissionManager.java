// Stand-in for PermissionsEx's manager: it answers from plugins/PermissionsEx/permissions.properties,
// with lines NAME=node,node.
package ru.tehkode.permissions;

import org.bukkit.entity.Player;

import com.nijiko.permissions.PermissionHandler;

public class PermissionManager {
    private final PermissionHandler file = new PermissionHandler("plugins/PermissionsEx/permissions.properties");

    public boolean has(Player player, String node) {
        return file.listed(player.getName(), node);
    }
}
