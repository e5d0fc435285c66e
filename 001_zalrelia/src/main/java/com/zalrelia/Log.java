package com.zalrelia;

import com.zalrelia.log.FileLog;
import com.zalrelia.log.LogEvent;
import com.zalrelia.log.PrintLog;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.SimpleBuffer;
import com.zalrelia.packet.SimplePacket;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log of the gateway framework. A 64-bit mask decides what is written: the top four bits are the
 * severity (exception, alert, warning, information) and the other bits one category each, so an
 * event is written when its mask shares a bit with the enabled mask. The output goes through
 * SimpleLog: the console and the daily file under "logs" of the working directory.
 */
public class Log
{
    private static long enabled;

    /**
     * Sets the enabled mask (-1 enables everything) and opens the console and file outputs.
     */
    public static boolean initialize(long mask)
    {
        enabled = mask;

        File directory = new File(System.getProperty("user.dir"), "logs");
        if ( !directory.isDirectory() && !directory.mkdir() )
        {
            System.out.println("Log.initialize : fail to create log directory !");
            return false;
        }

        if ( !PrintLog.openPrint() )
        {
            return false;
        }

        if ( !FileLog.openFile(directory) )
        {
            return false;
        }

        return true;
    }

    /**
     * Clears the given bits from the enabled mask.
     */
    public static void disable(long mask)
    {
        enabled &= ~mask;
    }

    public static synchronized void write(String text, long mask)
    {
        if ( (mask & enabled) == 0 )
        {
            return;
        }

        // The mask rides along, so the file log marks the line by its severity.
        LogEvent event = new LogEvent();
        event.setRequests(mask);
        event.setEvent(text);

        SimpleLog.distribute(event);
    }

    public static void trace(Throwable e, long mask)
    {
        if ( (mask & enabled) == 0 )
        {
            return;
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        e.printStackTrace(pw);
        pw.close();

        write(sw.toString(), mask);
    }

    /**
     * Writes the packet's fields, as its dump prints them.
     */
    public static void logPacket(SimplePacket packet, long mask)
    {
        if ( (mask & enabled) != 0 )
        {
            StringWriter sw = new StringWriter();
            packet.dump(new PrintWriter(sw));
            write(sw.toString(), mask);
        }
    }

    /**
     * Writes the packet's bytes in hex.
     */
    public static void logRaw(SimplePacket packet, long mask)
    {
        if ( (mask & enabled) != 0 )
        {
            StringWriter sw = new StringWriter();
            SimpleBuffer.dump(new PrintWriter(sw), packet);
            write(sw.toString(), mask);
        }
    }

    public static void close()
    {
        SimpleLog.flush();
        SimpleLog.uninitialize();
    }
}
