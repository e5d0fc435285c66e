/*
 * Runs a worker loop that takes tasks from Power, executes them and unlocks them, until
 * Power.stopped is set or the thread is interrupted. While paused, it idles in 1 ms sleeps instead
 * of taking tasks. A Stats instance is started with the loop and updated at each yield point. The
 * getters and putProperties read it, and after finalize nulls it the getters return 0. A task
 * whose execute returns false is marked and reported back to Power. A task still held when the
 * loop ends through an exception is shut down and unlocked.
 */
package com.zalrelia;

import java.util.Properties;

public class TaskThread extends Thread
{
    private Stats stats = new Stats();

    private NamedObject currentTask;
    /**
     * Volatile, so the loop sees a setPaused call from another thread without locking.
     */
    private volatile boolean paused;

    public TaskThread()
    {
        super("SimpleThread");
    }

    public void finalize()
    {
        stats = null;
        currentTask = null;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public boolean hasCurrentTask()
    {
        if ( currentTask != null )
        {
            return true;
        }

        return false;
    }

    public long getCount()
    {
        if ( stats != null )
        {
            return stats.getCount();
        }

        return 0;
    }

    public long getMaxConsumed()
    {
        if ( stats != null )
        {
            return stats.getMaxConsumed();
        }

        return 0;
    }

    public long getTimeConsumed()
    {
        if ( stats != null )
        {
            return stats.getTimeConsumed();
        }

        return 0;
    }

    public void run()
    {
        try
        {
            Log.write("SimpleThread(" + getName() + ").run : " + "startup !",2594073385365405696L);

            // start stats
            stats.start();

            // loop until a stop signal or an interrupt
            int count = 0;
            // An interrupt that lands during either sleep throws InterruptedException, which
            // leaves the loop through the catch below rather than through this test.
            while ( !Power.stopped && !isInterrupted() )
            {
                count ++;
                // With a yield interval of 100, the thread updates stats and sleeps 1 ms on
                // iterations 100, 200 and so on. An interval of zero or less never yields.
                if ( Power.getYieldInterval() > 0 )
                {
                    if ( count % Power.getYieldInterval() == 0 )
                    {
                        stats.update();

                        Thread.sleep(1);
                    }
                }

                // get a task if not paused
                if ( !paused )
                {
                    currentTask = Power.nextTask();
                }
                else
                {
                    // currentTask is already null here, because each earlier iteration clears it
                    // at its end, so skipping that step leaves nothing held.
                    Thread.sleep(1);
                    continue;
                }

                // Each task taken is unlocked afterwards, whatever execute returns. A false result
                // is logged and reported to Power first.
                if ( currentTask != null )
                {
                    // break or done
                    if ( !currentTask.execute() )
                    {
                        // break
                        Log.write("SimpleThread(" + getName() + ").run : " + "breaked !",2594073385365405696L);

                        currentTask.setStatus(2);

                        // hand the broken task back
                        Power.reportBroken(currentTask);
                    }

                    // wait done
                    currentTask.setLocked(false);
                }

                // Clearing here means currentTask can be non-null after the loop only when an
                // exception was thrown while a task was held.
                currentTask = null;
            }
        }
        catch (Exception e)
        {
            // Any exception, interrupts included, ends the thread, and the loop is not restarted.
            Log.trace(e,-8935141660703064064L);
            Log.write("SimpleThread(" + getName() + ").run : " + e.getMessage(),-8935141660703064064L);
            Log.write("SimpleThread(" + getName() + ").run : " + "unexpected exit !",-8935141660703064064L);
        }

        // clean process
        if ( currentTask != null )
        {
            // unlock process
            currentTask.shutdown();

            Log.write("SimpleThread(" + getName() + ").run : " + "shutdown dead process(" + currentTask.getName() + ") !",-8935141660703064064L);

            // unlock run method of process
            currentTask.setLocked(false);

            Log.write("SimpleThread(" + getName() + ").run : " + "lock of process(" + currentTask.getName() + ") has been canceled !",2594073385365405696L);

            currentTask = null;
        }

        // shutdown
        Log.write("SimpleThread(" + getName() + ").run : " + "shutdown !",2594073385365405696L);
    }

    public void putProperties(Properties properties)
    {
        // The name entry is the object's hash code in hex, not the thread name given in the
        // constructor.
        properties.put("name", HexFormat.format(hashCode()));
        properties.put("paused", Boolean.toString(paused));

        if ( stats != null )
        {
            properties.put("count", Long.toString(stats.getCount()));
            properties.put("start time", TimeFormat.format(stats.getStartTime()));
            properties.put("time consumed", Long.toString(stats.getTimeConsumed()) + "ms");
            properties.put("minimum consumed", Long.toString(stats.getMinConsumed()) + "ms");
            properties.put("maximum consumed", Long.toString(stats.getMaxConsumed()) + "ms");
        }

        // A task with a null or empty name adds no "current process" entry. The placeholder
        // appears only when no task is held.
        if ( currentTask != null )
        {
            String name = currentTask.getName();
            if ( name != null && name.length() > 0 )
            {
                properties.put("current process", name);
            }
        }
        else
        {
            properties.put("current process", "no tasks !");
        }
    }
}
