// Stand-in for the game server, run from a console: it loads every plugins/*.jar of its working
// directory, enables them, then carries out the lines read from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class ConsoleServer {
    public final Server server = new Server();

    public static void main(String[] args) throws IOException {
        ConsoleServer console = new ConsoleServer();
        console.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.run(line);
        }
        console.stop();
        System.exit(0); // the plug-ins' timers must not keep the process alive
    }

    /** Loads every plugins/*.jar, then enables them in load order. */
    public void start() {
        server.getPluginManager().loadPlugins(new File("plugins"));
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            server.getPluginManager().enablePlugin(plugin);
        }
    }

    /** Disables and drops every plug-in; the world and the players stay. */
    public void stop() {
        server.getPluginManager().clearPlugins();
    }

    /** Carries out one console line; an exception from a plug-in is printed and the server goes on. */
    public void run(String line) {
        String[] words = line.trim().split(" +", 6);
        PluginManager manager = server.getPluginManager();
        try {
            if (words[0].equals("reload")) {
                stop();
                start();
            } else if (words[0].equals("look")) {
                look(block(words, 1));
            } else if (words[0].equals("join")) {
                Player player = new Player(words[1], server, words.length > 2 && words[2].equals("op"));
                server.players.put(player.getName(), player);
                manager.callEvent(new PlayerJoinEvent(player));
            } else if (words[0].startsWith("/")) {
                command(message -> System.out.println("[console] " + message), line.trim());
            } else if (server.getPlayer(words[0]) == null || words.length < 2) {
                System.out.println("Unknown player or line: " + line);
            } else if (words[1].startsWith("/")) {
                command(server.getPlayer(words[0]), line.trim().substring(words[0].length()).trim());
            } else if (words[1].equals("perm")) {
                server.getPlayer(words[0]).addPermission(words[2]);
            } else if (words[1].equals("click")) {
                manager.callEvent(new PlayerInteractEvent(server.getPlayer(words[0]), block(words, 2)));
            } else if (words[1].equals("break")) {
                manager.callEvent(new BlockBreakEvent(block(words, 2)));
                // The block becomes air whatever listeners did with the event, unlike Bukkit,
                // where a cancelled BlockBreakEvent keeps the block.
                block(words, 2).setTypeId(0);
            } else if (words[1].equals("sign")) {
                sign(server.getPlayer(words[0]), block(words, 2), words.length > 5 ? words[5] : "");
            } else {
                System.out.println("Unknown line: " + line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Block block(String[] words, int from) {
        return server.getWorlds().get(0).getBlockAt(Integer.parseInt(words[from]),
                Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** The command of the enabled plug-in whose plugin.yml declares it, after a player's preprocess event. */
    private void command(CommandSender sender, String message) {
        if (sender instanceof Player player) {
            // Listeners get the preprocess event, but neither its message nor any cancellation is
            // read back: the original text is always dispatched, unlike Bukkit, which skips a
            // cancelled command and runs the event's possibly changed message.
            server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(player, message));
        }
        String[] words = message.substring(1).split(" +");
        String name = words[0].toLowerCase();
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            Map<String, Map<String, Object>> commands = plugin.getDescription().getCommands();
            if (plugin.isEnabled() && commands != null && commands.containsKey(name)) {
                plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    /** Places a sign post with the lines split at '|'; the sign keeps what the event ends with. */
    private void sign(Player player, Block block, String text) {
        String[] given = text.split("\\|", -1);
        String[] lines = {"", "", "", ""};
        System.arraycopy(given, 0, lines, 0, Math.min(4, given.length));
        block.setTypeId(63);
        SignChangeEvent event = new SignChangeEvent(block, player, lines);
        server.getPluginManager().callEvent(event);
        Sign sign = block.getState();
        for (int i = 0; i < 4; i++) {
            sign.setLine(i, event.getLine(i));
        }
        sign.update();
    }

    private void look(Block block) {
        StringBuilder text = new StringBuilder("block " + block.getX() + " " + block.getY() + " " + block.getZ()
                + ": type " + block.getTypeId());
        if (block.getTypeId() == 63 || block.getTypeId() == 68) {
            Sign sign = block.getState();
            for (int i = 0; i < 4; i++) {
                text.append(" | ").append(sign.getLine(i));
            }
        }
        System.out.println(text);
    }
}
