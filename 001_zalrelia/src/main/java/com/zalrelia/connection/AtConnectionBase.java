package com.zalrelia.connection;

import com.zalrelia.Log;
import com.zalrelia.adapter.stream.DeviceAdapter;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.pdu.PduDeliver;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Base of GsmModemConnection: a modem driven by AT commands over the serial device of its
 * settings ("device", the path, e.g. /dev/ttyUSB0; "timeout", how long to wait for an answer in
 * milliseconds, 10000 by default), opened as plain file streams. The modem answers in verbose
 * form with echo off (ATE0). Messages go as PDUs: encode builds an SMS-SUBMIT (PduSubmit) into
 * its hex text, decode reads the hex text of an SMS-DELIVER (PduDeliver).
 */
public abstract class AtConnectionBase extends StreamConnection
{
    private String device;
    private long timeout = 10000;

    public void configure(Properties settings)
    {
        device = settings.getProperty("device");
        timeout = Long.parseLong(settings.getProperty("timeout", "10000"));
    }

    public void open() throws ConnectionException
    {
        if (device == null)
            throw new ConnectionException("no device");
        open(new DeviceAdapter(device));
    }

    public FilterInputStream getSerialInputStream()
    {
        // the buffered stream of StreamConnection, which supports mark and reset
        return (FilterInputStream) getInputStream();
    }

    public void sendCommand(String command, String eol) throws ConnectionException
    {
        Log.write("AtConnectionBase.sendCommand : @>>@" + command, 72057594037927936L);
        write(command + eol);
    }

    /**
     * Writes the data and then the terminator byte, e.g. a PDU ended by Ctrl-Z (26).
     */
    public void sendData(String data, byte terminator) throws ConnectionException
    {
        Log.write("AtConnectionBase.sendData : @>>@" + data, 72057594037927936L);
        write(data + (char) terminator);
    }

    /**
     * Adds each non-empty answer line up to the final result code (OK, ERROR, +CMS ERROR, +CME
     * ERROR), which is the last one added.
     */
    public void readResponses(Vector lines) throws ConnectionException
    {
        long deadline = System.currentTimeMillis() + timeout;
        StringBuffer line = new StringBuffer();
        InputStream is = getInputStream();
        try
        {
            for (;;)
            {
                if (is.available() <= 0)
                {
                    if (System.currentTimeMillis() > deadline)
                        throw new ConnectionException("no answer in " + timeout + " ms");
                    Thread.sleep(10);
                    continue;
                }
                int c = is.read();
                if (c < 0)
                    throw new ConnectionException("device closed");
                if (c != '\r' && c != '\n')
                {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0)
                    continue;
                String s = line.toString();
                line.setLength(0);
                Log.write("AtConnectionBase.readResponses : @<<@" + s, 72057594037927936L);
                lines.addElement(s);
                if (s.equals("OK") || s.equals("ERROR") || s.startsWith("+CMS ERROR") || s.startsWith("+CME ERROR"))
                    return;
            }
        }
        catch (ConnectionException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            setFailed(true);
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * The packet built: a PduSubmit becomes the hex text of its PDU.
     */
    public Packet2 encode(Packet2 p) throws ConnectionException
    {
        try
        {
            p.build();
            return p;
        }
        catch (Exception e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * The hex text of a PDU as the modem reads it out, decoded into a PduDeliver.
     */
    public Packet2 decode(Packet2 p) throws ConnectionException
    {
        try
        {
            PduDeliver deliver = new PduDeliver(p);
            deliver.parse();
            return deliver;
        }
        catch (Exception e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    protected boolean preprocess(Packet2 p)
    {
        return true;
    }

    protected boolean postprocess(Packet2 p)
    {
        return true;
    }

    protected boolean isDeliverable(Packet2 p)
    {
        return false;
    }

    protected void onDeliverReceived()
    {
        terminateInput();
    }

    protected void onDeliverSent()
    {
        terminateOutput();
    }
}
