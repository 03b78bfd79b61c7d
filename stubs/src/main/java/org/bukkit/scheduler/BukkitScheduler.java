// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;

    /** Runs the task on the server's main thread after delay ticks (20 a second). */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + Math.max(1, delay), task));
    }

    /** Called by the server once a tick: runs the tasks that are due. */
    public void tick() {
        currentTick++;
        List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(task -> task.getKey() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.getValue().run());
    }
}
