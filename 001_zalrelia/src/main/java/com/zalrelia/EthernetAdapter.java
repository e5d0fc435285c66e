/*
 * Lists the host's network adapters by running ipconfig /all on Windows or /sbin/ifconfig on Linux
 * and reading the output line by line. enumerateAdapters passes each trimmed line to
 * parseMacAddress, whose result, together with the ifconfig header patterns, decides where a new
 * adapter begins. It passes the line to parseIpAddress to add addresses to the current adapter.
 * Adapters that end up without both a MAC and an IP address are dropped. getAdapters keeps the
 * result in a static cache and reruns the command only while that cache is null or empty.
 */
package com.zalrelia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public class EthernetAdapter
{
	/**
	 * Holds the address strings in the order the command lists them. containsIpAddress compares
	 * against them ignoring case.
	 */
	private Vector ipAddresses;

	private String macAddress;

	public EthernetAdapter()
	{
		macAddress = null;
		ipAddresses = new Vector();
	}

	public void finalize()
	{
		macAddress = null;
		ipAddresses.removeAllElements();
		ipAddresses = null;
	}

	/**
	 * An adapter counts only when it has a non-empty MAC address and at least one IP address.
	 * enumerateAdapters uses this test to discard entries.
	 */
	public boolean isValid()
	{
		if (macAddress == null || macAddress.length() <= 0)
			return false;

		if (ipAddresses == null || ipAddresses.size() <= 0)
			return false;

		return true;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(String str)
	{
		macAddress = str;
	}

	public String getIpAddressList()
	{
		String	result = "";

		for (int i = 0; i < ipAddresses.size(); ++i)
			result += (String)ipAddresses.elementAt(i) + (i < ipAddresses.size() - 1 ? "," : "");

		return result;
	}

	public boolean containsIpAddress(String ipAddress)
	{
		for (int i = 0; i < ipAddresses.size(); ++i)
		{
			if (ipAddress.equalsIgnoreCase((String)ipAddresses.elementAt(i)))
				return true;
		}

		return false;
	}

	public void addIpAddress(String str)
	{
		ipAddresses.addElement(str);
	}

	protected static String parseMacAddress(String line, String os)
	{
		int	pos = -1;
		int	poslen = 0;

		// On Windows the result is everything from 36 characters past the start of the "Physical
		// Address" label.
		if (os.equals("Windows NT") || os.equals("Windows 2000") || os.equals("Windows 2003"))
		{
			pos = line.indexOf("Physical Address");
			poslen = 36;

			if (pos >= 0)
				return line.substring(pos + poslen);
		}
		else if (os.equals("Windows 95") || os.equals("Windows XP"))
		{
			pos = line.indexOf("Physical Address");
			poslen = 36;

			if (pos >= 0)
				return line.substring(pos + poslen);
		}
		else if (os.equals("Linux"))
		{
			// For an older ifconfig line, the text from 7 characters past "HWaddr" is taken and
			// its colons are turned into dashes.
			pos = line.indexOf("HWaddr");
			poslen = 7;

			if (pos >= 0)
				return line.substring(pos + poslen).replace(':', '-');

			// the newer net-tools layout: "ether 00:0c:29:3a:4b:5c  txqueuelen 1000  (Ethernet)"
			if (line.startsWith("ether "))
				return line.split(" ")[1].replace(':', '-');
		}
		else
			System.out.println("EthernetAdapter.getMACAddress : unknow OS (" + os + ") !");

		return null;
	}

	/**
	 * On Windows the address is the text from 36 characters past "IP Address". On Linux it comes
	 * from the "inet addr" key or, in the newer layout, from the second space-separated word.
	 */
	protected static String parseIpAddress(String line, String os)
	{
		int	pos = -1;
		int	poslen = 0;

		if (os.startsWith("Windows"))
		{
			pos = line.indexOf("IP Address");
			poslen = 36;

			if (pos >= 0)
				return line.substring(pos + poslen);
		}
		else if (os.startsWith("Linux"))
		{
			pos = line.indexOf("inet addr");
			poslen = 10;

			if (pos >= 0)
				return Extractor.extractKeyValue(line, "inet addr", ':', ' ');

			// the newer net-tools layout: "inet 192.168.1.10  netmask 255.255.255.0"
			if (line.startsWith("inet "))
				return line.split(" ")[1];
		}
		else
			System.out.println("EthernetAdapter.getIPAddress : unknow OS (" + os + ") !");

		return null;
	}

	/**
	 * Returns null when the OS is neither Windows nor Linux, or when starting or reading the
	 * command throws. Otherwise it returns a Vector that may be empty.
	 */
	public static Vector enumerateAdapters()
	{
		try
		{
			Runtime	rt = Runtime.getRuntime();
			
			String	os = System.getProperty("os.name");
			String	cmd = null;

			if (os.startsWith("Windows"))
				cmd = "ipconfig /all";
			else if (os.startsWith("Linux"))
				cmd = "/sbin/ifconfig";
			else
			{
				System.out.println("EthernetAdapter.enumerateAdapters : unknow OS (" + os + ") !");
				return null;
			}

			Process						process = rt.exec(cmd);
			InputStreamReader	isr = new InputStreamReader(process.getInputStream());
			BufferedReader		br = new BufferedReader(isr);
			String						line = null;
			String						macAddress = null;
			String						ipAddress = null;
			Vector						adapters = new Vector();
			EthernetAdapter		adapter = null;

			while ((line = br.readLine()) != null)
			{
				// Trimming lets the "ether " and "inet " prefix checks match ifconfig lines that
				// are indented.
				line = line.trim();

				if (line.length() <= 0)
					continue;

				macAddress = parseMacAddress(line, os);

				// the newer net-tools layout gives the MAC after the addresses, to the adapter its "name: flags=" line started
				if (adapter != null && adapter.getMacAddress() == null && macAddress != null && line.startsWith("ether "))
					adapter.setMacAddress(macAddress);
				// a MAC address line (or a "name: flags=" or "Link encap:" line) starts a new adapter; the previous one is kept only if it got an IP address
				else if ((macAddress != null && macAddress.length() > 0) || line.indexOf(": flags=") > 0 || line.indexOf("Link encap:") > 0)
				{
					if (adapter != null && !adapter.isValid())
						adapters.removeElement(adapter);

					adapter = new EthernetAdapter();
					adapters.addElement(adapter);

					// In the newer layout the flags line carries no MAC, so this stores null and
					// the later "ether " line fills it in.
					adapter.setMacAddress(macAddress);

					continue;
				}

				if (adapter != null)
				{
					ipAddress = parseIpAddress(line, os);

					if (ipAddress != null && ipAddress.length() > 0)
						adapter.addIpAddress(ipAddress);
				}
			}

			// The last adapter has no following header line to trigger the validity check, so it
			// is checked here.
			if (adapter != null && !adapter.isValid())
				adapters.removeElement(adapter);

			br.close();
			isr.close();

			// Waits for the command to exit only after all of its output has been read.
			process.waitFor();

			return adapters;
		}
		catch (Exception e)
		{
			System.out.println("EnternetAdapter.enumerateAdapters : " + e.getMessage());
		}

		System.out.println("EnternetAdapter.enumerateAdapters : unexpected exit !");

		return null;
	}
	
	/**
	 * Shared by all callers and filled on first use. It is not refreshed while it holds at least
	 * one adapter.
	 */
	private static Vector	adapterCache = null;
	
	/**
	 * Returns an enumeration over the cached Vector itself, or null when no adapter was found.
	 */
	public static Enumeration getAdapters()
	{
		if (adapterCache == null || adapterCache.size() <= 0)
			adapterCache = enumerateAdapters();

		if (adapterCache != null && adapterCache.size() > 0)
			return adapterCache.elements();

		return null;
	}
}
