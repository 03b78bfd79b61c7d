/*
 * Handles the /kit command for players. Each subcommand first checks a permission node read from
 * config.yml. It then either changes the sender's inventory and game mode or hands kit storage,
 * lookup and selection to the shared KitManager taken from the plugin singleton. Replies come from
 * the Messages section of plugins/Kit/config.yml, with & turned into the § colour prefix and
 * placeholders such as %kitname%, %kit% and %player% filled in. A kit is built in two steps,
 * create or edit followed by save, and give hands out whichever kit use last selected.
 */
package commands;

import java.io.File;

import main.Kitsystem;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Kit implements CommandExecutor {

    /**
     * Resolved once, when the executor is constructed. Kitsystem sets its instance before
     * registerCommands creates this object, so the reference is set by then.
     */
    private Kitsystem kitsystem = Kitsystem.getInstance();

    /**
     * Kitsystem fills this same file with defaults in loadConfig before the executor exists, so
     * the Messages keys read below are present at load time.
     */
    private File file = new File("plugins/Kit/config.yml");
    /**
     * This in-memory copy changes only through reloadConfig; Kitsystem's own FileConfiguration is
     * a separate object.
     */
    private YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console and command-block senders have no inventory, so they only get a plain-text
        // reply.
        if(!(sender instanceof Player)) {
            sender.sendMessage("Du bist kein Player!");
            return true;
        }
        Player player = (Player) sender;

        if(cmd.getName().equalsIgnoreCase("kit")) {

            // The permission node is itself configurable (Messages.Perms, default kitsystem.use),
            // and the check guards every subcommand, including the help text.
            if (!player.hasPermission(cfg.getString("Messages.Perms"))) {
                player.sendMessage(cfg.getString("Messages.noPerms").replace("&", "§"));
                return true;
            }
            // With no arguments the player gets the command overview.
            if(args.length == 0) {

                player.sendMessage(" ");
                player.sendMessage("§b§lKitSystem by Mauntell \n§6Command-Übersicht: " +
                        "\n§f/kit reload | §6Reloaded die Config " +
                        "\n§f/kit create <Kit> | §6Erstellt das Kit <Kit> " +
                        "\n§f/kit edit <Kit> | §6Bearbeitet das Kit <Kit> " +
                        "\n§f/kit save <Kit> | §6Speichere das Kit <Kit> " +
                        "\n§f/kit delete <Kit> | §6Lösche das Kit <Kit> " +
                        "\n§f/kit show <Kit> | §6Zeigt das Kit <Kit> an " +
                        "\n§f/kit give <@all/Player> | §6Gibt <Players> das ausgewählte Kit " +
                        "\n§f/kit use <Kit> | §6Wählt das Kit aus");

            }else if(args.length == 1) {

                if(args[0].equalsIgnoreCase("reload")) {

                     // The confirmation is read before the reload, so an edited KitReload text
                     // only appears from the following reload on.
                     player.sendMessage(cfg.getString("Messages.KitReload").replace("&", "§"));

                     this.reloadConfig();
                     return true;
                }

            }else if(args.length == 2) {

                // Nothing is stored here. The player gets an empty inventory, no armour and
                // creative mode to lay out the kit, and the kit is only written when /kit save
                // runs.
                if(args[0].equalsIgnoreCase("create")) {

                    String kitName = args[1];

                    if(kitsystem.getKitManager().kitExists(kitName)) {

                        player.sendMessage(cfg.getString("Messages.KitAlreadyExists").replace("&", "§"));
                        return true;
                    }

                    player.getInventory().clear();
                    // Passing null empties all armour slots.
                    player.getInventory().setArmorContents(null);
                    player.setGameMode(GameMode.CREATIVE);
                    player.sendMessage(cfg.getString("Messages.KitCreate").replace("&", "§").replace("%kitname%", kitName));
                    return true;


                }else if(args[0].equalsIgnoreCase("edit")) {

                    String kitName = args[1];

                    if(!kitsystem.getKitManager().kitExists(kitName)) {

                        player.sendMessage(cfg.getString("Messages.KitNotExists").replace("&", "§"));
                        return true;
                    }

                    player.getInventory().clear();
                    player.getInventory().setArmorContents(null);
                    player.setGameMode(GameMode.CREATIVE);

                    // The 10-tick delay (half a second at the normal 20 ticks per second) runs
                    // addKit on a later tick of the main thread. By then the inventory has been
                    // emptied and the mode switched.
                    Bukkit.getScheduler().runTaskLater(kitsystem, new Runnable() {
                        @Override
                        public void run() {
                        kitsystem.getKitManager().addKit(player, kitName);


                        }
                    }, 10L);

                    player.sendMessage(cfg.getString("Messages.KitEdit").replace("&", "§").replace("%kitname%", kitName));
                    return true;

                }else if(args[0].equalsIgnoreCase("save")) {

                    String kitName = args[1];

                    // No existence check is made, so save serves both a kit started with create
                    // and one loaded with edit. saveKit is called while the player's inventory
                    // still holds the laid-out items.
                    player.setGameMode(GameMode.ADVENTURE);
                    kitsystem.getKitManager().saveKit(player, kitName);

                    // Ten ticks after saveKit, any open inventory view is closed and the player's
                    // items and armour are removed.
                    Bukkit.getScheduler().runTaskLater(kitsystem, new Runnable() {
                        @Override
                        public void run() {
                            player.closeInventory();
                            player.getInventory().clear();
                            player.getInventory().setArmorContents(null);

                        }
                    }, 10L);

                    // Save, delete, show and use fill %kit%, while create and edit fill %kitname%;
                    // these match the default texts in Kitsystem.loadConfig.
                    player.sendMessage(cfg.getString("Messages.KitSave").replace("&", "§").replace("%kit%", kitName));
                    return true;

                }else if(args[0].equalsIgnoreCase("delete")) {

                    String kitName = args[1];

                    if(!kitsystem.getKitManager().kitExists(kitName)) {

                        player.sendMessage(cfg.getString("Messages.KitNotExists").replace("&", "§"));
                        return true;
                    }

                    // The manager's reload runs right after removal, before the confirmation is
                    // sent.
                    kitsystem.getKitManager().deleteKit(kitName);
                    kitsystem.getKitManager().reload();
                    player.sendMessage(cfg.getString("Messages.KitDelete").replace("&", "§").replace("%kit%", kitName));
                    return true;


                }else if(args[0].equalsIgnoreCase("show")) {

                    String kitName = args[1];

                    if(!kitsystem.getKitManager().kitExists(kitName)) {

                        player.sendMessage(cfg.getString("Messages.KitNotExists").replace("&", "§"));
                        return true;
                    }

                    // Unlike edit, show leaves the game mode unchanged, so the player only views
                    // the kit contents.
                    player.getInventory().clear();
                    player.getInventory().setArmorContents(null);

                    Bukkit.getScheduler().runTaskLater(kitsystem, new Runnable() {
                        @Override
                        public void run() {
                            kitsystem.getKitManager().addKit(player, kitName);


                        }
                    }, 10L);

                    player.sendMessage(cfg.getString("Messages.KitShow").replace("&", "§").replace("%kit%", kitName));
                    return true;


                }else if(args[0].equalsIgnoreCase("give")) {

                    // @all is matched case-insensitively. Every online player, the sender
                    // included, gets the kit that /kit use last selected.
                    if(args[1].equalsIgnoreCase("@all")) {

                        for(Player all : Bukkit.getOnlinePlayers()) {

                            kitsystem.getKitManager().addKit(all, kitsystem.getKitManager().getCurrentKit());
                        }

                        player.sendMessage(cfg.getString("Messages.KitGiveAll").replace("&", "§"));
                        Bukkit.broadcastMessage(cfg.getString("Messages.KitPlayerAll").replace("&", "§"));
                        return true;
                    }

                    // Bukkit.getPlayer returns null when no online player matches the name.
                    Player target = Bukkit.getPlayer(args[1]);

                    if(target == null) {

                        player.sendMessage(cfg.getString("Messages.PlayerOffline").replace("&", "§"));
                        return true;
                    }

                    // The kit given is the current selection, not a name taken from the arguments.
                    kitsystem.getKitManager().addKit(target, kitsystem.getKitManager().getCurrentKit());
                    player.sendMessage(cfg.getString("Messages.KitGive").replace("&", "§").replace("%player%", target.getName()));
                    target.sendMessage(cfg.getString("Messages.KitPlayer").replace("&", "§"));
                    return true;

                }else if(args[0].equalsIgnoreCase("use")) {

                    String kitName = args[1];

                    if(!kitsystem.getKitManager().kitExists(kitName)) {

                        player.sendMessage(cfg.getString("Messages.KitNotExists").replace("&", "§"));
                        return true;
                    }

                    // Only the selection changes here; nothing is handed out until /kit give reads
                    // it back through getCurrentKit.
                    kitsystem.getKitManager().setCurrentKit(kitName);
                    player.sendMessage(cfg.getString("Messages.KitUse").replace("&", "§").replace("%kit%", kitName));
                    return true;


                }else {

                    // An unknown two-word subcommand falls back to the overview and, like the
                    // other help branches, on to the final return.
                    player.sendMessage(" ");
                    player.sendMessage("§b§lKitSystem by Mauntell \n§6Command-Übersicht: " +
                            "\n§f/kit reload | §6Reloaded die Config " +
                            "\n§f/kit create <Kit> | §6Erstellt das Kit <Kit> " +
                            "\n§f/kit edit <Kit> | §6Bearbeitet das Kit <Kit> " +
                            "\n§f/kit save <Kit> | §6Speichere das Kit <Kit> " +
                            "\n§f/kit delete <Kit> | §6Lösche das Kit <Kit> " +
                            "\n§f/kit show <Kit> | §6Zeigt das Kit <Kit> an " +
                            "\n§f/kit give <@all/Player> | §6Gibt <Players> das ausgewählte Kit " +
                            "\n§f/kit use <Kit> | §6Wählt das Kit aus");

                }

            }else {

                // Three or more arguments also show the overview.
                player.sendMessage(" ");
                player.sendMessage("§b§lKitSystem by Mauntell \n§6Command-Übersicht: " +
                        "\n§f/kit reload | §6Reloaded die Config " +
                        "\n§f/kit create <Kit> | §6Erstellt das Kit <Kit> " +
                        "\n§f/kit edit <Kit> | §6Bearbeitet das Kit <Kit> " +
                        "\n§f/kit save <Kit> | §6Speichere das Kit <Kit> " +
                        "\n§f/kit delete <Kit> | §6Lösche das Kit <Kit> " +
                        "\n§f/kit show <Kit> | §6Zeigt das Kit <Kit> an " +
                        "\n§f/kit give <@all/Player> | §6Gibt <Players> das ausgewählte Kit " +
                        "\n§f/kit use <Kit> | §6Wählt das Kit aus");
            }
        }
        // Reached after each help message, after a single argument other than reload, or for any
        // other command name. Returning false makes Bukkit show the usage text from the plugin
        // description.
        return false;
    }

    /**
     * Re-reads config.yml from disk into this executor's cfg, so later messages and the permission
     * check use the edited values.
     */
    public void reloadConfig() {

        this.cfg = YamlConfiguration.loadConfiguration(this.file);
    }

}
