// Stand-in (stubs/) for the Bukkit API: runs tasks in real time, 20 ticks a second; synchronous
// tasks on the server's one main thread, asynchronous ones on another.
package org.bukkit.scheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final long MILLIS_PER_TICK = 50;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService async = Executors.newSingleThreadScheduledExecutor();
    private final Map<Plugin, List<Future<?>>> tasks = new ConcurrentHashMap<>();

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        keep(plugin, main.schedule(logged(task), delay * MILLIS_PER_TICK, TimeUnit.MILLISECONDS));
    }

    public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        keep(plugin, async.scheduleAtFixedRate(logged(task), delay * MILLIS_PER_TICK,
                period * MILLIS_PER_TICK, TimeUnit.MILLISECONDS));
    }

    /** Runs the task on the main thread. */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        // The plugin argument is ignored, so null is accepted and the task is not kept for
        // cancelTasks; Bukkit rejects a null or disabled plugin.
        return main.submit(task);
    }

    public void cancelTasks(Plugin plugin) {
        List<Future<?>> list = tasks.remove(plugin);
        if (list != null) {
            list.forEach(task -> task.cancel(false));
        }
    }

    public void shutdown() {
        main.shutdownNow();
        async.shutdownNow();
    }

    private void keep(Plugin plugin, Future<?> task) {
        tasks.computeIfAbsent(plugin, key -> new CopyOnWriteArrayList<>()).add(task);
    }

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "A task failed", e);
            }
        };
    }
}
