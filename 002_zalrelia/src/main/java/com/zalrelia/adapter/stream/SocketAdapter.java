/*
 * Adapts a connected java.net.Socket to StreamAdapter: open wraps the socket's input and output
 * streams in flowmeter streams held in the inherited fis and fos. Address and port come from the
 * socket and read as null and -1 when there is none; setTimeout maps to the socket read timeout.
 */
package com.zalrelia.adapter.stream;

import com.zalrelia.adapter.AdapterException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class SocketAdapter extends StreamAdapter{

	protected Socket socket;
	
	private InputStream is;
	
	private OutputStream os;
	
	/** constructor */
	public SocketAdapter(){}
	
	public SocketAdapter(Socket socket){
		this.socket = socket;
	}
	
	public void finalize(){
		super.finalize();
		socket = null;
		is = null;
		os = null;
	}
	
	/** properties */
	public String getRemote(){
		InetAddress address = socket != null ? socket.getInetAddress() : null;
		return address != null ? address.getHostAddress() : null;
	}
	
	public Socket getSocket(){
		return socket;
	}
	
	public int getPort(){
		return socket != null ? socket.getPort() : -1;
	}
	
	/** life cycle */
	public void open() throws AdapterException{
		// Any failure, including a missing socket, becomes an AdapterException that carries only
		// the original message.
		try{
			is = socket.getInputStream();
			os = socket.getOutputStream();
			fis = new FlowmeterInputStream(is);
			fos = new FlowmeterOutputStream(os);
		}
		catch(Exception e){
			throw new AdapterException(e.getMessage());
		}
	}
	
	public void close() throws AdapterException{
		// Closes wrappers, then raw streams, then the socket; the first exception stops the rest
		// and is rethrown as AdapterException.
		try{
			if(fis != null)
				fis.close();
			if(fos != null)
				fos.close();
			if(is != null)
				is.close();
			if(os != null)
				os.close();
			if(socket != null)
				socket.close();
		}
		catch(Exception e){
			throw new AdapterException(e.getMessage());
		}
	}
	
	public void setTimeout(long milliseconds) throws AdapterException{
		try{
			if(socket != null)
				socket.setSoTimeout((int)milliseconds);
		}
		catch(Exception e){
			throw new AdapterException(e.getMessage());
		}
	}
	
}
