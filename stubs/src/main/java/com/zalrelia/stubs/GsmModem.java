package com.zalrelia.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a GSM modem on a serial port, which this machine lacks. It makes a pseudo-terminal
 * pair with Debian's socat: DIRECTORY/device is the serial port for the modem's user, and the
 * stand-in answers on the other end, DIRECTORY/modem. It answers, in PDU mode with echo off, the
 * AT commands that connection.GsmModemConnection sends: AT, +CGMI, +CGMM, +CGMR, +CGSN,
 * +CPMS="SM", +CMGF=0, V0/V1, +CMEE, +CMGR, +CMGD and +CMGS. Its SIM store "SM" has 10 slots that
 * hold the received messages it was started with (the hex text of SMS-DELIVER PDUs, each with
 * its SMSC field), in slots 1, 2 and so on; a read marks a message read and a delete empties the
 * slot. A submit (AT+CMGS=length, the prompt "> ", then the PDU and Ctrl-Z) must be an SMS-SUBMIT
 * of that TPDU length; it is taken with a message reference (its TP-MR, or the modem's next one
 * when that is 0), and printed. Errors are "ERROR", or "+CMS ERROR: code" after AT+CMEE=1.
 *
 *     GsmModem DIRECTORY [PDU ...]
 */
public class GsmModem implements Runnable
{
    private static final String CLASS_NAME = "GsmModem";

    private static final int CAPACITY = 10;

    private File directory;
    private String[] store = new String[CAPACITY + 1];
    private boolean[] read = new boolean[CAPACITY + 1];
    private Process socat;
    private volatile boolean stopped;
    private InputStream input;
    private OutputStream output;
    private boolean verbose = true;
    private boolean codes = false;
    private int reference = 0;

    public GsmModem(File directory, String[] messages)
    {
        this.directory = directory;
        for (int i = 0; i < messages.length && i < CAPACITY; i++)
            store[i + 1] = messages[i];
    }

    /**
     * The serial port of the modem's user.
     */
    public File getDevice()
    {
        return new File(directory, "device");
    }

    /**
     * Makes the pseudo-terminal pair and answers on its end in a thread of its own.
     */
    public void start() throws Exception
    {
        directory.mkdirs();
        File modem = new File(directory, "modem");
        modem.delete();
        getDevice().delete();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + modem, "pty,raw,echo=0,link=" + getDevice())
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        // socat goes with this program, however it ends
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run()
            {
                GsmModem.this.stop();
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (!(modem.exists() && getDevice().exists()))
        {
            if (!socat.isAlive() || System.currentTimeMillis() > deadline)
                throw new IOException("socat made no pseudo-terminal pair");
            Thread.sleep(20);
        }
        input = new FileInputStream(modem);
        output = new FileOutputStream(modem);
        Thread thread = new Thread(this, CLASS_NAME);
        thread.setDaemon(true);
        thread.start();
    }

    public void stop()
    {
        stopped = true;
        if (socat != null)
            socat.destroy();
    }

    public void run()
    {
        try
        {
            StringBuffer line = new StringBuffer();
            for (int c; (c = input.read()) >= 0;)
            {
                if (c != '\r' && c != '\n')
                    line.append((char) c);
                else if (c == '\r' && line.length() > 0)
                {
                    answer(line.toString().trim());
                    line.setLength(0);
                }
            }
        }
        catch (Exception e)
        {
            if (!stopped)
                print("serial : " + e.getMessage());
        }
    }

    private void print(String text)
    {
        System.out.println(CLASS_NAME + " : " + text);
    }

    private void answer(String command) throws IOException
    {
        String upper = command.toUpperCase();
        if (upper.equals("AT"))
            result(null);
        else if (upper.equals("AT+CGMI"))
            result("zalrelia");
        else if (upper.equals("AT+CGMM"))
            result("GsmModem stand-in");
        else if (upper.equals("AT+CGMR"))
            result("1.0");
        else if (upper.equals("AT+CGSN"))
            result("490154203237518");
        else if (upper.startsWith("AT+CPMS=\"SM\""))
            result("+CPMS: " + count() + "," + CAPACITY + "," + count() + "," + CAPACITY + "," + count() + "," + CAPACITY);
        else if (upper.equals("AT+CMGF=0"))
            result(null);
        else if (upper.equals("ATV0") || upper.equals("ATV1"))
        {
            verbose = upper.endsWith("1");
            result(null);
        }
        else if (upper.matches("AT\\+CMEE=[012]"))
        {
            codes = !upper.endsWith("0");
            result(null);
        }
        else if (upper.startsWith("AT+CMGR="))
            readMessage(slot(upper));
        else if (upper.startsWith("AT+CMGD="))
        {
            int slot = slot(upper);
            if (slot < 0)
                error(321);
            else
            {
                store[slot] = null;
                read[slot] = false;
                result(null);
            }
        }
        else if (upper.matches("AT\\+CMGS=\\d{1,3}"))
            submit(Integer.parseInt(upper.substring(8)));
        else
            error(-1);
    }

    private int count()
    {
        int count = 0;
        for (int i = 1; i <= CAPACITY; i++)
            if (store[i] != null)
                count++;
        return count;
    }

    /**
     * The slot the command names (1..10), or -1.
     */
    private int slot(String command)
    {
        String index = command.substring(command.indexOf('=') + 1);
        if (!index.matches("\\d{1,2}"))
            return -1;
        int slot = Integer.parseInt(index);
        return slot >= 1 && slot <= CAPACITY ? slot : -1;
    }

    private void readMessage(int slot) throws IOException
    {
        if (slot < 0 || store[slot] == null)
        {
            error(321);
            return;
        }
        String pdu = store[slot];
        // stat 0 received unread, 1 received read; the length is the TPDU's, without the SMSC field
        write("+CMGR: " + (read[slot] ? 1 : 0) + ",," + tpduLength(pdu));
        write(pdu);
        read[slot] = true;
        result(null);
    }

    private static int tpduLength(String pdu)
    {
        return pdu.length() / 2 - Integer.parseInt(pdu.substring(0, 2), 16) - 1;
    }

    /**
     * Prompts for the PDU, reads it up to Ctrl-Z (Esc cancels) and takes it when it is an
     * SMS-SUBMIT of the given TPDU length.
     */
    private void submit(int length) throws IOException
    {
        output.write("\r\n> ".getBytes("US-ASCII"));
        output.flush();
        StringBuffer pdu = new StringBuffer();
        for (int c; (c = input.read()) != 26;)
        {
            if (c < 0)
                throw new IOException("end of the PDU");
            if (c == 27)
            {
                result(null);
                return;
            }
            pdu.append((char) c);
        }
        String text = pdu.toString().trim();
        if (!text.matches("([0-9A-Fa-f]{2})+") || tpduLength(text) != length)
        {
            error(304);
            return;
        }
        int first = 2 + 2 * Integer.parseInt(text.substring(0, 2), 16);
        if (first + 4 > text.length() || (Integer.parseInt(text.substring(first, first + 2), 16) & 0x03) != 1)
        {
            error(304);
            return;
        }
        int mr = Integer.parseInt(text.substring(first + 2, first + 4), 16);
        if (mr == 0)
        {
            reference = reference % 255 + 1;
            mr = reference;
        }
        print("submit(" + text + ") reference(" + mr + ") !");
        write("+CMGS: " + mr);
        result(null);
    }

    private void write(String line) throws IOException
    {
        output.write((verbose ? "\r\n" + line + "\r\n" : line + "\r\n").getBytes("UTF-8"));
        output.flush();
    }

    /**
     * The answer of a command done: its line, if any, then OK.
     */
    private void result(String line) throws IOException
    {
        if (line != null)
            write(line);
        output.write((verbose ? "\r\nOK\r\n" : "0\r").getBytes("US-ASCII"));
        output.flush();
    }

    /**
     * The answer of a command refused: "+CMS ERROR: code" when AT+CMEE asked for codes and the
     * command has one, else ERROR.
     */
    private void error(int code) throws IOException
    {
        if (codes && code > 0)
            write("+CMS ERROR: " + code);
        else
        {
            output.write((verbose ? "\r\nERROR\r\n" : "4\r").getBytes("US-ASCII"));
            output.flush();
        }
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.out.println("usage: " + CLASS_NAME + " DIRECTORY [PDU ...]");
            return;
        }
        String[] messages = new String[args.length - 1];
        System.arraycopy(args, 1, messages, 0, messages.length);
        GsmModem modem = new GsmModem(new File(args[0]), messages);
        modem.start();
        modem.print("device " + modem.getDevice() + ", " + modem.count() + " message(s) in store !");
        modem.socat.waitFor();
    }
}
