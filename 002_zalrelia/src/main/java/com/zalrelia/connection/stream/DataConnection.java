package com.zalrelia.connection.stream;

import com.zalrelia.adapter.SimpleAdapter;
import com.zalrelia.connection.ConnectionException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data stream connection.
 * @see     StreamConnection
 */
public class DataConnection extends StreamConnection
{
 // data streams
	private DataInputStream dis;
	private DataOutputStream dos;

 /**
  * Remove the data input and output stream.
  * @see     com.zalrelia.connection.IntegralConnection#finalize()
  */
  public void finalize()
  {
    super.finalize();
    dis = null;
    dos = null;
  }

 /**
  * Open this connection.
  * @param   adapter         the communication channel.
  * @throws  ConnectionException if error occurs.
  * @see     com.zalrelia.connection.IntegralConnection#open(SimpleAdapter)
  */
  public void open(SimpleAdapter adapter) throws ConnectionException
  {
    try
    {
      // The base open must run first, because it sets the raw streams that are wrapped below. The
      // raw streams are fetched through super because this class's getters return the data
      // streams, which are still null at this point.
      super.open(adapter);
      dis = new DataInputStream(super.getInputStream());
      dos = new DataOutputStream(super.getOutputStream());
    }
    catch (Exception e)
    {
      // Any failure, including an unsupported adapter, is rethrown as a ConnectionException
      // carrying only the message. The original exception type and stack trace are dropped.
      throw new ConnectionException(e.getMessage());
    }
  }

 /**
  * Close this connection.
  * @throws  ConnectionException if error occurs.
  * @see     com.zalrelia.connection.IntegralConnection#close()
  */
  public void close() throws ConnectionException
  {
    try
    {
      if (dis != null)
        dis.close();
      if (dos != null)
        dos.close();
      super.close();
    }
    catch (Exception e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

 /**
  * Get the outbound from stream.
  * @return                  the outbound from stream.
  */
  public OutputStream getOutputStream()
  {
    return dos;
  }

 /**
  * Get the inbound from stream.
  * @return                  the inbound from stream.
  */
  public InputStream getInputStream()
  {
    return dis;
  }

 /**
  * Get the number of bytes available to be read.
  * @return                  the number of bytes available to be read.
  * @throws  IOException     if an I/O error occurs.
  */
  public int available() throws IOException
  {
    // Returns -1 before open, so callers can tell an unopened connection from 0 bytes waiting.
    return (dis != null) ? dis.available() : -1;
  }
}
