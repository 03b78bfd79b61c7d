// Stand-in for the Bukkit API, which no registry here serves: only what the Kit plug-in and the stand-in server use.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE
}
