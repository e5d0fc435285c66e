package com.zalrelia.connection.stream;

import com.zalrelia.adapter.SimpleAdapter;
import com.zalrelia.adapter.stream.StreamAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.RealConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream input and output connection.
 * @see     com.zalrelia.connection.IntegralConnection
 * @see     com.zalrelia.adapter.stream.StreamAdapter
 */
public class StreamConnection extends RealConnection
{
 // streams
	private InputStream is;
	private OutputStream os;

 /**
  * Remove the input and output stream.
  * @see     com.zalrelia.connection.IntegralConnection#finalize()
  */
  public void finalize()
  {
    super.finalize();
    is = null;
    os = null;
  }

 /**
  * Open the input and output stream.
  * @param   adapter         the communication channel.
  * @throws  ConnectionException    if the adapter is not a stream adapter.
  * @see     com.zalrelia.connection.IntegralConnection#open(SimpleAdapter)
  */
  public void open(SimpleAdapter adapter) throws ConnectionException
  {
    // The base open runs before the adapter type check. An unsupported adapter has therefore
    // already been handed to the superclass when the exception is thrown.
    super.open(adapter);
    if (adapter instanceof StreamAdapter)
    {
      is = ((StreamAdapter) adapter).getInputStream();
      os = ((StreamAdapter) adapter).getOutputStream();
    }
    else
      throw new ConnectionException("unsupported adapter");
  }

 /**
  * Get the outbound from stream.
  * @return                  the outbound from stream.
  */
  public OutputStream getOutputStream()
  {
    return os;
  }

 /**
  * Get the inbound from stream.
  * @return                  the inbound from stream.
  */
  public InputStream getInputStream()
  {
    return is;
  }

 /**
  * Flush the output stream.
  * @throws  IOException     if an I/O error occurs.
  * @see     com.zalrelia.adapter.stream.StreamAdapter#flush()
  */
  public void flush() throws IOException
  {
    // Flushing goes through the adapter, not the stored output stream. A missing or non-stream
    // adapter is reported as an IOException.
    SimpleAdapter adapter = getAdapter();
    if (adapter instanceof StreamAdapter)
      ((StreamAdapter) adapter).flush();
    else
      throw new IOException("unsupported adapter");
  }

 /**
  * Write <code>int</code> value to the stream.
  * @param   i               the byte to be written. 
  * @throws IOException      if an I/O error occurs.
  */
  public void write(int i) throws IOException
  {
    // The read and write methods use the streams captured at open. Called before a successful
    // open, they throw NullPointerException.
    os.write(i);
  }

 /**
  * Writes <code>byte</code> value to the stream.
  * @param   bytes           the data.
  * @throws  IOException     if an I/O error occurs.
  */
  public void write(byte[] bytes) throws IOException
  {
    os.write(bytes);
  }

 /**
  * Writes bytes value to the stream.
  * @param   bytes           the data.
  * @param   index           the start offset in the data.
  * @param   size            the number of bytes to write.
  * @throws  IOException     if an I/O error occurs.
  */
  public void write(byte[] bytes, int index, int size) throws IOException
  {
    os.write(bytes, index, size);
  }

 /**
  * Read a byte from the stream.
  * @return                  the byte read, or -1 at the end of the stream.
  * @throws  IOException     if an I/O error occurs.
  */
  public int read() throws IOException
  {
    return is.read();
  }

 /**
  * Read bytes value to the stream.
  * @param   bytes           the data.
  * @throws  IOException     if an I/O error occurs.
  */
  public int read(byte[] bytes) throws IOException
  {
    return is.read(bytes);
  }

 /**
  * Read bytes value to the stream.
  * @param   bytes           the data.
  * @param   index           the start offset in the data.
  * @param   size            the number of bytes to read.
  * @throws  IOException     if an I/O error occurs.
  */
  public int read(byte[] bytes, int index, int size) throws IOException
  {
    return is.read(bytes, index, size);
  }

 /**
  * Get the number of bytes available to be read.
  * @return                  the number of bytes available to be read.
  * @throws  IOException     if an I/O error occurs.
  * @see     com.zalrelia.adapter.stream.StreamAdapter#available()
  */
  public int available() throws IOException
  {
    SimpleAdapter adapter = getAdapter();
    // Unlike flush, a missing or non-stream adapter is not an error here, and -1 is returned
    // instead of a count.
    return (adapter instanceof StreamAdapter) ? ((StreamAdapter) adapter).available() : -1;
  }

 /**
  * Reset flow meter.
  * @see     com.zalrelia.adapter.stream.StreamAdapter#resetFlowmeter()
  */
  public void resetFlowmeter()
  {
    SimpleAdapter adapter = getAdapter();
    // Does nothing for a missing or non-stream adapter, where flush would throw.
    if (adapter instanceof StreamAdapter)
      ((StreamAdapter) adapter).resetFlowmeter();
  }
}
