package com.zalrelia.connection;

import com.zalrelia.adapter.SimpleAdapter;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.adapter.stream.StreamAdapter;
import com.zalrelia.packet.xmpp.Stanza;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Text connection of a session over a socket: lines sent in the connection's encoding, and an
 * input stream that supports mark and reset for the readers. A read or write error marks the
 * connection failed.
 */
public class StreamConnection extends RealConnection
{
    private InputStream inputStream;
    private OutputStream outputStream;
    private String encoding = "UTF-8";
    private volatile boolean failed;

    public void open(Socket socket) throws ConnectionException
    {
        open(new SocketAdapter(socket));
    }

    public void open(SimpleAdapter adapter) throws ConnectionException
    {
        super.open(adapter);
        if (!(adapter instanceof StreamAdapter))
            throw new ConnectionException("unsupported adapter");
        inputStream = new BufferedInputStream(((StreamAdapter) adapter).getInputStream());
        outputStream = ((StreamAdapter) adapter).getOutputStream();
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    /**
     * Bytes that can be read without blocking; -1 at the end of the stream or once failed.
     */
    public int available() throws ConnectionException
    {
        if (failed || inputStream == null)
            return -1;
        try
        {
            int count = inputStream.available();
            if (count > 0)
                return count;
            // a closed peer shows as the end of the stream, which only a read tells
            Socket socket = ((SocketAdapter) getAdapter()).getSocket();
            socket.setSoTimeout(1);
            inputStream.mark(1);
            try
            {
                if (inputStream.read() < 0)
                {
                    failed = true;
                    return -1;
                }
                inputStream.reset();
                return 1;
            }
            catch (java.net.SocketTimeoutException e)
            {
                return 0;
            }
            finally
            {
                socket.setSoTimeout(0);
            }
        }
        catch (IOException e)
        {
            failed = true;
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Writes the text in the connection's encoding.
     */
    public synchronized void write(String text) throws ConnectionException
    {
        try
        {
            outputStream.write(text.getBytes(encoding));
            outputStream.flush();
        }
        catch (Exception e)
        {
            failed = true;
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Writes the stanza as XML text.
     */
    public void write(Stanza stanza) throws ConnectionException
    {
        write(stanza.toXml());
    }

    /**
     * A plain stream has no XML reader; XmlStreamConnection reads stanzas.
     */
    public Stanza readStanza() throws ConnectionException
    {
        throw new ConnectionException("no xml reader on a plain stream");
    }

    /**
     * Writes the text as a line ended by CR LF.
     */
    public void send(String text) throws ConnectionException
    {
        write(text + "\r\n");
    }
}
