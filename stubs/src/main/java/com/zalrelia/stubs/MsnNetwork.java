package com.zalrelia.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

/**
 * Stand-in for the MSN Messenger network (its servers were shut down), for the MSN library
 * stand-in rath.msnm.MSNMessenger and for people who play the contacts with a plain TCP client
 * (nc, telnet). It listens on the loopback address and takes one UTF-8 line per command:
 * <pre>
 * USR login [password]  sign in; a login named on the command line needs its password
 * CHG status            set one's status (NLN: online)
 * ADD login             add a user who is online: that user gets "ADD me"
 * REM login             remove a user who is online: that user gets "REM me"
 * CAL login             ask to chat with a user: is it online
 * MSG login text        send a user who is online a message: that user gets "MSG me text"
 * OUT                   sign out
 * </pre>
 * Each command but OUT is answered "OK arg" or "ERR code arg": 200 unknown command or not signed
 * in, 911 wrong password, 217 user not online. It prints a line per command.
 * <p>
 * Usage: MsnNetwork port [login password]...
 */
public class MsnNetwork implements Runnable
{
	private static final String CLASS_NAME = "MsnNetwork";

	/** login -> password of the accounts named on the command line */
	private static final Hashtable ACCOUNTS = new Hashtable();

	/** login -> connection of each user signed in */
	private static final Hashtable ONLINE = new Hashtable();

	private final Socket socket;
	private final Writer out;
	private String login;

	private MsnNetwork(Socket socket) throws IOException
	{
		this.socket = socket;
		this.out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	private synchronized void send(String line) throws IOException
	{
		out.write(line + "\r\n");
		out.flush();
	}

	public void run()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			for (String line = in.readLine(); line != null && !line.equals("OUT"); line = in.readLine())
			{
				String answer = handle(line.split(" ", 3));
				System.out.println(CLASS_NAME + "(" + login + ") : " + line + " -> " + answer + " !");
				send(answer);
			}
		}
		catch (IOException e)
		{
			System.out.println(CLASS_NAME + "(" + login + ") : " + e.getMessage());
		}
		if (login != null)
			ONLINE.remove(login, this);
		System.out.println(CLASS_NAME + "(" + login + ") : signed out !");
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			// closed already
		}
	}

	private String handle(String[] command) throws IOException
	{
		String arg = command.length > 1 ? command[1] : "";
		if (command[0].equals("USR") && arg.length() > 0)
		{
			String password = (String)ACCOUNTS.get(arg);
			if (password != null && (command.length < 3 || !password.equals(command[2])))
				return "ERR 911 " + arg;
			login = arg;
			ONLINE.put(login, this);
			return "OK " + arg;
		}
		if (login == null || arg.length() <= 0)
			return "ERR 200 " + arg;
		if (command[0].equals("CHG"))
			return "OK " + arg;
		boolean message = command[0].equals("MSG");
		if (!message && !command[0].equals("ADD") && !command[0].equals("REM") && !command[0].equals("CAL"))
			return "ERR 200 " + arg;
		MsnNetwork peer = (MsnNetwork)ONLINE.get(arg);
		if (peer == null)
			return "ERR 217 " + arg;
		if (message)
			peer.send("MSG " + login + " " + (command.length > 2 ? command[2] : ""));
		else if (!command[0].equals("CAL"))
			peer.send(command[0] + " " + login);
		return "OK " + arg;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length % 2 != 1)
		{
			System.out.println("Usage : java " + MsnNetwork.class.getName() + " port [login password]...");
			return;
		}
		for (int i = 1; i < args.length; i += 2)
			ACCOUNTS.put(args[i], args[i + 1]);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println(CLASS_NAME + ".main : listening on " + server.getInetAddress().getHostAddress() + ":" + args[0] + " !");
		while (true)
			new Thread(new MsnNetwork(server.accept())).start();
	}
}
