// Stand-in for the Permissions plug-in: a plug-in class, loaded from a jar whose plugin.yml has the
// name Permissions and names this class as its main.
package com.nijikokun.bukkit.Permissions;

import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;

public class Permissions extends JavaPlugin {
    private final PermissionHandler handler = new PermissionHandler("plugins/Permissions/permissions.properties");

    public PermissionHandler getHandler() {
        return handler;
    }
}
