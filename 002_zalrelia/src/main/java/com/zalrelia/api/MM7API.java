/*
 * Wraps an MM7Connection over a TCP socket in a small client API. The constructor packs the url, a
 * fixed version string, the account, the password and the service and enterprise codes into a
 * TagNode for MM7Authenticate. connect opens the socket and marks the session authenticated
 * without any packet exchange. available, readPacket and writePacket forward to the connection
 * under the object's lock and turn BufferException and ConnectionException into IOException. close
 * closes the connection, calling logout first only while the session is authenticated and not
 * terminated; main is a local driver that waits for one incoming packet.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.mm7.MM7Connection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.soap.HTTPSOAPPacket;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.MM7Authenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class MM7API
{
	private static final String CLASS_NAME = "MM7API";
	// member
	private boolean				authenticated;
	/**
	 * Source of the numbers handed out by nextSequence; once finalize clears it, nextSequence
	 * returns 0.
	 */
	private SimpleSequence		sequence = new SimpleSequence();
	private int					node_id;
	/**
	 * Created together with the object, so close and the packet methods see a non-null reference
	 * unless finalize has run.
	 */
	private MM7Connection		connection = new MM7Connection();
	private MM7Authenticate		authenticate;

	public MM7API(String url,String enterprise_code,String service_code,String account,String password)
	{
		// Settings are kept as named child nodes; the version entry is fixed rather than taken
		// from the caller.
		TagNode		tag = new TagNode("authenticate");

		tag.addNode("url",url);
		tag.addNode("version","6.0.3");
		tag.addNode("account",account);
		tag.addNode("password",password);
		tag.addNode("service_code",service_code);
		tag.addNode("enterprise_code",enterprise_code);
		authenticate = new MM7Authenticate(tag);
	}

	/**
	 * Clearing the references makes nextSequence, available, readPacket and writePacket fall back
	 * to 0, false, null or no write; close reads connection without a null check, so it has to run
	 * before this.
	 */
	public void finalize()
	{
		sequence = null;
		connection = null;
		authenticate = null;
	}

	public int nextSequence()
	{
		return sequence != null ? sequence.nextInteger() : 0;
	}

	/**
	 * Both checked exception kinds are rethrown as IOException carrying only their message, so
	 * callers handle a single type.
	 */
	public synchronized boolean available() throws IOException
	{
		try
		{
			return connection != null ? connection.available() : false;
		}
		catch (BufferException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The cast assumes the MM7 connection yields HTTPSOAPPacket objects; returns null once the
	 * connection reference is cleared.
	 */
	public synchronized HTTPSOAPPacket readPacket() throws IOException
	{
		try
		{
			return connection != null ? (HTTPSOAPPacket)connection.readPacket() : null;
		}
		catch (BufferException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void writePacket(HTTPSOAPPacket packet) throws IOException
	{
		try
		{
			if (connection != null)
				connection.writePacket(packet);
		}
		catch (BufferException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Only sets the flag, exchanging no packets; because authenticated is then true, close will go
	 * through logout.
	 */
	private boolean login()
	{
		try
		{
			authenticated = true;
			return true;
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9214083362623324160L))
				SimpleLog.log(CLASS_NAME,"login").exception(e,false).end();
		}
		return false;
	}

	public boolean connect(String remote_host,int remote_port)
	{
		// Any failure to resolve the host, open the socket or open the connection is logged and
		// yields false; otherwise the result is login's.
		try
		{
			Socket					socket = new Socket(InetAddress.getByName(remote_host),remote_port);
			SocketAdapter			socket_adapter = new SocketAdapter(socket);

			// The 5000 ms timeout is applied to the adapter before it is handed to the connection.
			socket_adapter.setTimeout(5000L);
			connection.open(socket_adapter);
			return login();
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9218586962250694656L))
				SimpleLog.log(CLASS_NAME,"connect").exception(e,false).end();
		}
		return false;
	}

	private boolean logout()
	{
		try
		{
			authenticated = false;
			return true;
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9214083362623324160L))
				SimpleLog.log(CLASS_NAME,"logout").exception(e,false).end();
		}
		return false;
	}

	public void close()
	{
		if (!connection.isClosed())
		{
			// The statement body is empty and the chain is evaluated only for its side effect:
			// logout runs just when the connection is not terminated and the session is
			// authenticated, and its result is ignored so the close below always follows.
			if (connection.isTerminated() || !authenticated || logout());
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
				if (LogRequests.isRequested(-9218586962250694656L))
					SimpleLog.log(CLASS_NAME,"close").exception(e,false).end();
			}
			if (LogRequests.isRequested(1157706579210928128L))
				SimpleLog.log(CLASS_NAME,"close").message("connection was closed !").end();
		}
		else if (LogRequests.isRequested(1157706579210928128L))
			SimpleLog.log(CLASS_NAME,"close").message("connection has already been closed !").end();
	}

	/**
	 * Marks the session authenticated without any exchange, so a later close calls logout.
	 */
	public boolean accept()
	{
		try
		{
			authenticated = true;
			return true;
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9214083362623324160L))
				SimpleLog.log(CLASS_NAME,"accept").exception(e,false).end();
		}
		return false;
	}

	public static void main(String argument[])
	{
		int						log_mode;
		String					url = "/vas";
		String					account = "zzzz";
		String					password = "zzzz";
		String					service_code = "10658888";
		String					enterprise_code = "888888";
		String					user = System.getProperty("user.dir");
		File					work_path = new File(user);
		File					log_path = new File(user,"logs");
		File					mm7_path = new File(work_path,"mm7");

		// Stops unless an mm7 folder exists under the working directory.
		if (!mm7_path.exists() && !mm7_path.isDirectory())
		{
			System.out.println(CLASS_NAME + ".main : fail to set mm7 directory !");
			return;
		}
		if (!log_path.exists() && !log_path.mkdir())
		{
			System.out.println(CLASS_NAME + ".main : fail to create log directory !");
			return;
		}

		// The log mode defaults to 0x0F; a second program argument, parsed by
		// Decimal.parseInteger, replaces it.
		log_mode = 0x0F;
		if (argument.length > 1)
		{
			log_mode = Decimal.parseInteger(argument[1]);
			System.out.println(CLASS_NAME + ".main : log mode(0x" + Hex.toString(log_mode) + ") !");
		}
		MM7API					mm7_api = null;
		if (!SimpleLog.initialize(log_path,log_mode))
		{
			System.out.println(CLASS_NAME + ".main : fail to initialize log !");
			return;
		}
		else try
		{
			mm7_api = new MM7API(url,enterprise_code,service_code,account,password);

			if (!mm7_api.connect("127.0.0.1",8088))
				System.out.println(CLASS_NAME + ".main : fail to connect !");
			else
			{
				int					times = 1;
				int					submit_times = 0;
				int					report_times = 0;

				System.out.println(CLASS_NAME + ".main : connection was built !");
				// Polls until one packet has been read, since times is 1; submit_times is only
				// counted and nothing is written here.
				while (report_times < times)
				{
					if (submit_times < times)
						submit_times ++;
					// available is checked first, so readPacket is only called when input is
					// pending; any non-null packet counts, whatever its type.
					if (mm7_api.available() && mm7_api.readPacket() != null)
						report_times ++;
				}
			}
			mm7_api.close();
			System.out.println(CLASS_NAME + ".main : connection was closed !");
		}
		catch (Exception e)
		{
			// Any exception, including IOException from available or readPacket, is printed, and
			// close is attempted if the API object was built.
			System.out.println(CLASS_NAME + ".main : " + e.getMessage());
			System.out.println(CLASS_NAME + ".main : unexpected exit !");
			if (mm7_api != null)
				mm7_api.close();
		}
		SimpleLog.uninitialize();
		// Every path that reaches this point exits with status 0, including the exception path.
		System.exit(0);
	}
}
