package com.zalrelia;

import java.util.Vector;

/**
 * The worker threads. The power is how many TaskThreads run; they take the registered tasks in
 * turn and run one pass of each.
 */
public class Power
{
    /**
     * Passes a worker makes before it updates its stats and sleeps 1 ms.
     */
    private static final int YIELD_INTERVAL = 100;

    public static volatile boolean stopped = true;

    private static int power = 4;

    private static Vector threads = new Vector();
    private static Vector tasks = new Vector();
    private static int next;

    public static void setPower(int level)
    {
        power = level;
    }

    public static int getYieldInterval()
    {
        return YIELD_INTERVAL;
    }

    public static void start()
    {
        stopped = false;

        for ( int i = 0; i < power; i++ )
        {
            TaskThread thread = new TaskThread();
            threads.addElement(thread);
            thread.start();
        }
    }

    /**
     * Tells the workers to stop and waits for them to end.
     */
    public static void stop()
    {
        stopped = true;

        for ( int i = 0; i < threads.size(); i++ )
        {
            TaskThread thread = (TaskThread) threads.elementAt(i);
            try
            {
                thread.join();
            }
            catch (InterruptedException e)
            {
                Log.write("Power.stop : " + e.getMessage(),-8935141660703064064L);
            }
        }

        threads.removeAllElements();
    }

    public static synchronized void register(NamedObject task)
    {
        if ( !tasks.contains(task) )
        {
            tasks.addElement(task);
        }
    }

    public static synchronized void unregister(NamedObject task)
    {
        tasks.removeElement(task);
    }

    /**
     * The next running task that no worker holds, locked for the caller; null if there is none.
     */
    public static synchronized NamedObject nextTask()
    {
        for ( int i = 0; i < tasks.size(); i++ )
        {
            if ( next >= tasks.size() )
            {
                next = 0;
            }

            NamedObject task = (NamedObject) tasks.elementAt(next);
            next ++;

            if ( task.isRunning() && !task.isLocked() )
            {
                task.setLocked(true);
                return task;
            }
        }

        return null;
    }

    /**
     * A task whose pass failed is taken out of the turn.
     */
    public static void reportBroken(NamedObject task)
    {
        unregister(task);

        Log.write("Power.reportBroken : " + "process(" + task.getName() + ") broken !",-8935141660703064064L);
    }
}
