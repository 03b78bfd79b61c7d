// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

public final class Bukkit {

    private static StandInServer server;

    private Bukkit() {
    }

    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsole();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getPlayers().values();
    }

    /** The online player of that name, ignoring case, or null. */
    public static Player getPlayer(String name) {
        // Only an exact name, ignoring case, is found here; Bukkit's getPlayer also matches a name
        // prefix.
        return server.getPlayers().get(name.toLowerCase());
    }

    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        getConsoleSender().sendMessage(message);
    }
}
