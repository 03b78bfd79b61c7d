// Stand-in for a Bukkit server, which no registry here serves: it loads the plug-ins, reads the console
// and runs the ticks, and does the host's part and no more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer {

    private static final String[] ARMOR = {"head", "chest", "legs", "feet"};

    private final PrintStream out;
    private final CommandSender console;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public StandInServer(PrintStream out) {
        this.out = out;
        this.console = out::println;
        Bukkit.setServer(this);
    }

    /** Started in the server folder: enables plugins/*.jar, then reads the console until stop. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        server.out.println("Done, " + server.plugins.size() + " plug-in(s) enabled. Type stop to end.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace(server.out);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        boolean running = true;
        while (running) {
            long nextTick = System.currentTimeMillis() + 50;
            for (String line = lines.poll(); running && line != null; line = lines.poll()) {
                running = server.handle(line);
            }
            server.tick();
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }

    /** Reads the plug-in's plugin.yml from loader, creates its main class and enables it. */
    public void enable(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(description, new File("plugins", description.getName()));
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Handles one console line; false after stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length > 1 && words[1].startsWith("/")) {
                dispatch(player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                return true;
            }
            switch (words[0]) {
                case "stop" -> {
                    plugins.forEach(JavaPlugin::onDisable);
                    return false;
                }
                // join, quit, item and inv have no counterpart on a Bukkit server; here a joining
                // player starts empty, in SURVIVAL and without op, and unlike Bukkit nothing of a
                // player is kept after quit.
                case "join" -> players.put(words[1].toLowerCase(), new Player(words[1], out));
                case "quit" -> players.remove(words[1].toLowerCase());
                case "op" -> player(words[1]).setOp(true);
                case "item" -> giveItem(player(words[1]).getInventory(), words[2],
                        new ItemStack(words[3], words.length > 4 ? Integer.parseInt(words[4]) : 1));
                case "inv" -> printInventory(player(words[1]));
                case "" -> { }
                default -> dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        return true;
    }

    public void tick() {
        scheduler.tick();
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                if (!command.getExecutor().onCommand(sender, command, label, args)) {
                    sender.sendMessage(command.getUsage().replace("<command>", label));
                }
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private Player player(String name) {
        Player player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void giveItem(PlayerInventory inventory, String slot, ItemStack item) {
        switch (slot) {
            case "head" -> inventory.setHelmet(item);
            case "chest" -> inventory.setChestplate(item);
            case "legs" -> inventory.setLeggings(item);
            case "feet" -> inventory.setBoots(item);
            default -> inventory.setItem(Integer.parseInt(slot), item);
        }
    }

    private void printInventory(Player player) {
        PlayerInventory inventory = player.getInventory();
        StringBuilder text = new StringBuilder(player.getName() + ": " + player.getGameMode());
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                text.append(", ").append(i).append('=').append(inventory.getItem(i));
            }
        }
        ItemStack[] armor = {inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots()};
        for (int i = 0; i < armor.length; i++) {
            if (armor[i] != null) {
                text.append(", ").append(ARMOR[i]).append('=').append(armor[i]);
            }
        }
        out.println(text);
    }

    public CommandSender getConsole() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Map<String, Player> getPlayers() {
        return players;
    }
}
