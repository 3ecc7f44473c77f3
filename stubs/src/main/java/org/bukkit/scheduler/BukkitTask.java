// Stand-in of the server API: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
