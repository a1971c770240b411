// Stand-in for the game server's API (org.bukkit): loads plug-ins from jars, enables and disables
// them, and hands events to the listeners of the enabled ones.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Registration(Event.Type type, Listener listener, Plugin plugin) {
    }

    private final Server server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads every jar of the folder in name order, each in its own class loader over the server's. */
    public void loadPlugins(File folder) {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        // Only file-name order counts here, because depend and softdepend in plugin.yml are never
        // read, whereas Bukkit loads a plug-in after those it depends on.
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                PluginDescriptionFile description = new PluginDescriptionFile(in);
                ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
                JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
                plugin.initialize(server, description);
                plugins.add(plugin);
            } catch (Exception e) {
                System.out.println("Could not load " + jar + ": " + e);
            }
        }
    }

    /** Disables every plug-in and drops them all. */
    public void clearPlugins() {
        plugins.forEach(this::disablePlugin);
        plugins.clear();
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        setEnabled(plugin, true);
    }

    /** Disables the plug-in; its listeners are dropped, and its onEnable registers them again. */
    public void disablePlugin(Plugin plugin) {
        registrations.removeIf(registration -> registration.plugin() == plugin);
        setEnabled(plugin, false);
    }

    private void setEnabled(Plugin plugin, boolean enabled) {
        try {
            ((JavaPlugin) plugin).setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The priority is ignored and listeners run in registration order, whereas Bukkit calls them
     * from lowest priority up to monitor.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        registrations.add(new Registration(type, listener, plugin));
    }

    public void callEvent(Event event) {
        for (Registration registration : registrations) {
            if (registration.type() != event.getType()) {
                continue;
            }
            Listener listener = registration.listener();
            try {
                switch (event.getType()) {
                    case SIGN_CHANGE -> ((BlockListener) listener).onSignChange((SignChangeEvent) event);
                    case BLOCK_BREAK -> ((BlockListener) listener).onBlockBreak((BlockBreakEvent) event);
                    case PLAYER_INTERACT -> ((PlayerListener) listener).onPlayerInteract((PlayerInteractEvent) event);
                    case PLAYER_COMMAND_PREPROCESS ->
                        ((PlayerListener) listener).onPlayerCommandPreprocess((PlayerCommandPreprocessEvent) event);
                    case PLAYER_JOIN -> ((PlayerListener) listener).onPlayerJoin((PlayerJoinEvent) event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
