/*
 * Holds a static queue of BukkitRunnables that is shared across all instances and drained when
 * this task runs. Each queued task is scheduled on the main thread through runTask.
 */
package galvivan.fzmxer.vexstore.main;

import galvivan.fzmxer.vexstore.utils.Utils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.scheduler.BukkitRunnable;

public class StoreQueue extends BukkitRunnable
{
    private static Queue<BukkitRunnable> queue;
    
    public static  Queue<BukkitRunnable> getQueue()
    {
        return queue;
    }
 
    StoreQueue()
    {
        // The queue is created by the first constructor call only; later instances share it.
        if(queue == null)
        {
            queue = new LinkedBlockingQueue<>();
        }
    }
    
    public void run()
    {
        while(!queue.isEmpty())
        {
            try 
            {
                // Bukkit's runTask throws IllegalStateException if the runnable was already
                // scheduled, and the failure is logged so the drain goes on.
                queue.poll().runTask(FxStore.instance);
            } 
            catch(IllegalArgumentException | IllegalStateException e)
            {
            	Utils.Msg("Queue -> §c任务执行失败！");
            }
        }
    }
}
