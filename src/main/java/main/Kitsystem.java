/*
 * Plugin entry point. On enable it writes message defaults into plugins/Kit/config.yml, seeds
 * plugins/Kit/kits.yml with a CurrentKit entry, publishes itself as a static singleton, creates
 * the KitManager and registers the /kit executor. The order matters: the Kit executor calls
 * getInstance and loads config.yml when it is constructed, so both must be ready before
 * registerCommands runs.
 */
package main;

import commands.Kit;

import java.io.File;

import manager.KitManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Kitsystem extends JavaPlugin {

    /**
     * Null until onEnable assigns it, and set before any Kit executor is created.
     */
    private static Kitsystem instance;

    private FileConfiguration fileConfiguration;
    private File file;
    private KitManager kitManager;


    public void onEnable() {

        // Copies the config.yml bundled with the plugin into its data folder only when no such
        // file exists yet.
        saveDefaultConfig();
        file = new File("plugins/Kit", "config.yml");
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
        // The header is written at the top of the file when loadConfig saves it.
        fileConfiguration.options().header("### KitSystem-Config.yml ###");
        loadConfig();
        // Assigned before KitManager and the Kit executor are created, because the executor reads
        // it in its field initialiser.
        instance = this;
        Bukkit.getConsoleSender().sendMessage("§f§m------------------");
        Bukkit.getConsoleSender().sendMessage("§6" + getDescription().getName() + " wurde §aaktiviert");
        Bukkit.getConsoleSender().sendMessage("§6Author: §a" + getDescription().getAuthors());
        Bukkit.getConsoleSender().sendMessage("§f§m------------------");

        kitManager = new KitManager();


        registerCommands();
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§f§m------------------");
        Bukkit.getConsoleSender().sendMessage("§6" + getDescription().getName() + " wurde §cdeaktiviert");
        Bukkit.getConsoleSender().sendMessage("§6Author: §a" + getDescription().getAuthors());
        Bukkit.getConsoleSender().sendMessage("§f§m------------------");
    }

    void registerCommands() {

        getCommand("kit").setExecutor(new Kit());
    }

    /**
     * Registers default texts for every Messages key the Kit executor reads, including the
     * permission node used by its check.
     */
    void loadConfig() {
    
        fileConfiguration.addDefault("Messages.KitReload", "&7Die Config wurde &aneu geladen!");
        fileConfiguration.addDefault("Messages.KitCreate", "&7Du kannst nun dein Kit erstellen! \n&fGebe &b/kit save %kitname% ein, &fwenn du fertig bist!");
        fileConfiguration.addDefault("Messages.KitEdit", "&7Bearbeite nun das Kit! \n&fGebe &b/kit save %kitname% ein, &fwenn du fertig bist!");
        fileConfiguration.addDefault("Messages.KitSave", "&7Du hast das Kit &6%kit% &agespeichert!");
        fileConfiguration.addDefault("Messages.KitDelete", "&7Du hast das Kit &6%kit% &cgelöscht!");
        fileConfiguration.addDefault("Messages.KitShow", "&7Du siehst nun das Kit &6%kit% an");
        fileConfiguration.addDefault("Messages.KitGive", "&7Du hast %player% das &6Kit gegeben!");
        fileConfiguration.addDefault("Messages.KitPlayer", "&7Du hast das &6Kit &aerhalten!");
        fileConfiguration.addDefault("Messages.KitGiveAll", "&7Du hast allen Spielern das Kit gegeben!");
        fileConfiguration.addDefault("Messages.KitPlayerAll", "&7Alle Spieler haben das Kit &aerhalten!");
        fileConfiguration.addDefault("Messages.KitUse", "&7Du hast das Kit &6%kit% &aausgewählt!");
        fileConfiguration.addDefault("Messages.KitAlreadyExists", "&cDas Kit gibt es bereits!");
        fileConfiguration.addDefault("Messages.KitNotExists", "&7Das Kit &cgibt es nicht!");
        fileConfiguration.addDefault("Messages.PlayerOffline", "&7Der Spieler ist &coffline!");
        fileConfiguration.addDefault("Messages.noPerms", "&cDafür hast du keine Rechte!");
        fileConfiguration.addDefault("Messages.Perms", "kitsystem.use");

        // copyDefaults(true) writes only the keys missing from the file and keeps existing values,
        // so edits by server admins survive a restart.
        fileConfiguration.options().copyDefaults(true);
        try {
            fileConfiguration.save(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadKitConfig();
    }

    void loadKitConfig() {
        File file = new File("plugins/Kit/kits.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        // CurrentKit gets the value Default only when kits.yml lacks the key.
        cfg.addDefault("CurrentKit", "Default");

        cfg.options().copyDefaults(true);
        
        try {
            cfg.save(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public FileConfiguration getFileConfiguration() {
        return fileConfiguration;
    }

    /**
     * Returns the handle to plugins/Kit/config.yml, the file loadConfig saves to.
     */
    public File getFile() {
        return file;
    }

    public KitManager getKitManager() {
        return kitManager;
    }

    public static Kitsystem getInstance() {
        return instance;
    }
}
