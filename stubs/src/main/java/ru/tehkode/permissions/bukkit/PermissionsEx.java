// Stand-in for the PermissionsEx plug-in: a plug-in class, loaded from a jar whose plugin.yml has
// the name PermissionsEx and names this class as its main.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
    private static PermissionManager manager;

    public PermissionsEx() {
        manager = new PermissionManager();
    }

    /** The manager of the PermissionsEx that was loaded last. */
    public static PermissionManager getPermissionManager() {
        return manager;
    }
}
