package com.zalrelia.adapter.stream;

import com.zalrelia.adapter.AdapterException;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Adapter on a device file, such as a serial port (/dev/ttyS0, /dev/ttyUSB0) or one end of a
 * pseudo-terminal pair: its plain file streams, metered as a socket's are. The port's line
 * settings are the device's own (stty).
 */
public class DeviceAdapter extends StreamAdapter
{
    private String path;

    public DeviceAdapter(String path)
    {
        this.path = path;
    }

    public String getRemote()
    {
        return path;
    }

    public int getPort()
    {
        return -1;
    }

    public void open() throws AdapterException
    {
        try
        {
            fis = new FlowmeterInputStream(new FileInputStream(path));
            fos = new FlowmeterOutputStream(new FileOutputStream(path));
        }
        catch (Exception e)
        {
            throw new AdapterException(e.getMessage());
        }
    }

    public void close() throws AdapterException
    {
        try
        {
            if (fis != null)
                fis.close();
            if (fos != null)
                fos.close();
        }
        catch (Exception e)
        {
            throw new AdapterException(e.getMessage());
        }
    }

    /**
     * A read on a device file does not time out; its reader keeps its own deadline.
     */
    public void setTimeout(long milliseconds)
    {
    }
}
