// Stand-in for the Bukkit server API (org.bukkit.scheduler.BukkitScheduler): the server's tick
// loop calls tick() 20 times a second. A task due on a tick runs there on the server thread, or on
// a pool thread when it is asynchronous; a repeating one is due again period ticks later. An
// exception in a task is printed and the server goes on.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BukkitScheduler {
    private static final class Task {
        final BukkitRunnable runnable;
        final boolean async;
        final long period;
        long due;

        Task(BukkitRunnable runnable, long due, long period, boolean async) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.async = async;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Server async task");
        t.setDaemon(true);
        return t;
    });
    private long tick;

    synchronized void schedule(BukkitRunnable runnable, long delay, long period, boolean async) {
        tasks.add(new Task(runnable, tick + Math.max(1, delay), period, async));
    }

    synchronized void cancel(BukkitRunnable runnable) {
        tasks.removeIf(t -> t.runnable == runnable);
    }

    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            tick++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.due > tick) continue;
                due.add(t);
                if (t.period > 0) t.due = tick + t.period;
                else tasks.remove(t);
            }
        }
        for (Task t : due) {
            if (t.async) pool.execute(() -> run(t));
            else run(t);
        }
    }

    private static void run(Task t) {
        try {
            if (!t.runnable.isCancelled()) t.runnable.run();
        } catch (Throwable e) {
            System.out.println("Task of " + t.runnable.getClass().getName() + " generated an exception");
            e.printStackTrace(System.out);
        }
    }
}
