// Stand-in for the Bukkit server API (org.bukkit.scheduler.BukkitRunnable): a task that schedules
// itself once on the server's scheduler; scheduling it twice is refused, as on a server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean scheduled;
    private volatile boolean cancelled;

    private synchronized void schedule(Plugin plugin, long delay, long period, boolean async) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (scheduled) throw new IllegalStateException("Already scheduled");
        scheduled = true;
        Bukkit.getScheduler().schedule(this, delay, period, async);
    }

    public void runTask(Plugin plugin) {
        schedule(plugin, 0, 0, false);
    }

    public void runTaskLater(Plugin plugin, long delay) {
        schedule(plugin, delay, 0, false);
    }

    public void runTaskAsynchronously(Plugin plugin) {
        schedule(plugin, 0, 0, true);
    }

    public void runTaskLaterAsynchronously(Plugin plugin, long delay) {
        schedule(plugin, delay, 0, true);
    }

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        schedule(plugin, delay, Math.max(1, period), true);
    }

    /**
     * Cancelling a task that was never scheduled goes through quietly here, where Bukkit's
     * BukkitRunnable throws IllegalStateException.
     */
    public void cancel() {
        cancelled = true;
        Bukkit.getScheduler().cancel(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
