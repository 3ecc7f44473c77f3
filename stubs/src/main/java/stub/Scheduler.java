// Stand-in of the server's scheduler: tasks on the server thread run when their tick comes,
// asynchronous ones on threads of their own.
package stub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {

    private record Task(Plugin plugin, Runnable runnable, long due) implements BukkitTask {
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Async task");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    // A delay below one tick means the next tick
    @Override
    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(task);
        return new Task(plugin, task, currentTick());
    }

    public synchronized long currentTick() {
        return currentTick;
    }

    // One tick: the tasks that are due run in the order they were scheduled
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (task.due() <= currentTick) {
                    due.add(task);
                    it.remove();
                }
            }
        }
        for (Task task : due) {
            try {
                task.runnable().run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "A task of " + task.plugin().getName() + " failed", e);
            }
        }
    }
}
