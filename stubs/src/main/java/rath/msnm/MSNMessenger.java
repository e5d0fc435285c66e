package rath.msnm;

import rath.msnm.entity.MsnFriend;
import rath.msnm.event.MsnAdapter;
import rath.msnm.msg.MimeMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the MSN Messenger client of the msnm-lib MSN library (JMSN project), whose network
 * was shut down. It signs in to the MSN network stand-in com.zalrelia.stubs.MsnNetwork at the
 * host and port of the system properties msnm.host and msnm.port (default localhost:1863) and
 * speaks its protocol: one UTF-8 line per command, answered by a line "OK ..." or "ERR code ...".
 * The network's lines "ADD user", "REM user" and "MSG user text" are events, handed to the
 * listeners in order on a thread of their own. A line break in a message travels as "\n".
 */
public class MSNMessenger implements Runnable
{
	private final String loginName;
	private final String password;
	private String status;
	private final Vector listeners = new Vector();
	private final Hashtable sessions = new Hashtable();
	private final BlockingQueue answers = new LinkedBlockingQueue();
	private ExecutorService events;
	private Socket socket;
	private BufferedReader in;
	private Writer out;

	public MSNMessenger(String loginName, String password)
	{
		this.loginName = loginName;
		this.password = password;
	}

	public void setInitialStatus(String code)
	{
		status = code;
	}

	public void addMsnListener(MsnAdapter listener)
	{
		listeners.addElement(listener);
	}

	/**
	 * Signs in and sets the initial status; throws when the network can't be reached or refuses
	 * the login (the listeners hear loginError first).
	 */
	public void login() throws IOException
	{
		socket = new Socket(System.getProperty("msnm.host", "localhost"), Integer.getInteger("msnm.port", 1863).intValue());
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		events = Executors.newSingleThreadExecutor();
		new Thread(this, "MSNMessenger(" + loginName + ")").start();

		String answer = call("USR " + loginName + " " + password);
		if (!answer.startsWith("OK"))
		{
			for (int i = 0; i < listeners.size(); i++)
				((MsnAdapter)listeners.elementAt(i)).loginError(answer);
			logout();
			throw new IOException("login refused : " + answer);
		}
		if (status != null)
			call("CHG " + status);
		for (int i = 0; i < listeners.size(); i++)
			((MsnAdapter)listeners.elementAt(i)).loginComplete(new MsnFriend(loginName));
	}

	public synchronized void logout() throws IOException
	{
		if (socket != null)
		{
			out.write("OUT\r\n");
			out.flush();
			socket.close();
			socket = null;
		}
	}

	public SwitchboardSession findSwitchboardSession(String loginName)
	{
		return (SwitchboardSession)sessions.get(loginName);
	}

	/**
	 * A chat with a user who is online, or null.
	 */
	public SwitchboardSession doCallWait(String loginName) throws IOException
	{
		return call("CAL " + loginName).startsWith("OK") ? session(loginName) : null;
	}

	/**
	 * Throws when the user is not online (and drops the chat with it).
	 */
	public void sendMessage(String loginName, MimeMessage message) throws IOException
	{
		String text = message.getMessage().replace("\r\n", "\n").replace("\n", "\\n");
		String answer = call("MSG " + loginName + " " + text);
		if (!answer.startsWith("OK"))
		{
			sessions.remove(loginName);
			throw new IOException("message refused : " + answer);
		}
	}

	public void addFriend(String loginName) throws IOException
	{
		String answer = call("ADD " + loginName);
		if (!answer.startsWith("OK"))
			throw new IOException("friend refused : " + answer);
	}

	/**
	 * Sends a command and waits up to 10 s for its answer line.
	 */
	private synchronized String call(String command) throws IOException
	{
		answers.clear();
		out.write(command + "\r\n");
		out.flush();
		try
		{
			String answer = (String)answers.poll(10, TimeUnit.SECONDS);
			if (answer == null)
				throw new IOException("no answer to " + command);
			return answer;
		}
		catch (InterruptedException e)
		{
			throw new InterruptedIOException(command);
		}
	}

	private synchronized SwitchboardSession session(String loginName)
	{
		SwitchboardSession session = findSwitchboardSession(loginName);
		if (session == null)
		{
			session = new SwitchboardSession(this, loginName);
			sessions.put(loginName, session);
		}
		return session;
	}

	/**
	 * Reads the network's lines until it closes: answers go to the waiting command, events to the
	 * listeners.
	 */
	public void run()
	{
		try
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				if (line.startsWith("OK") || line.startsWith("ERR"))
					answers.add(line);
				else
					dispatch(line.split(" ", 3));
			}
		}
		catch (IOException e)
		{
			// the connection is closed
		}
		events.shutdown();
	}

	private void dispatch(final String[] event)
	{
		events.execute(new Runnable()
		{
			public void run()
			{
				MsnFriend friend = new MsnFriend(event[1]);
				for (int i = 0; i < listeners.size(); i++)
				{
					MsnAdapter listener = (MsnAdapter)listeners.elementAt(i);
					if (event[0].equals("ADD"))
						listener.whoAddedMe(friend);
					else if (event[0].equals("REM"))
						listener.whoRemovedMe(friend);
					else if (event[0].equals("MSG"))
						listener.instantMessageReceived(session(event[1]), friend,
							new MimeMessage(event.length > 2 ? event[2] : ""));
				}
			}
		});
	}
}
