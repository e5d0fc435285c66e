/*
 * Describes one network adapter by name, MAC address and IP address list, and keeps a class-wide
 * list of the host's adapters, built once at class initialization. enumerateAdapters picks a
 * parser by the prefix of Environment.OS_NAME. Each parser runs a system command through
 * CommandExecutor, walks its output lines and adds adapters to the shared Vector. The Windows and
 * Linux parsers open an adapter at each header or MAC line and drop the previous one if isValid
 * rejects it. The AIX parser takes names and IPs from ifconfig, then attaches MACs from netstat
 * rows of the same name, and getAdapters and the static getMACAddress only read the list.
 */
package com.zalrelia.protocol.address;

import com.zalrelia.CommandExecutor;
import com.zalrelia.Environment;
import com.zalrelia.Extractor;

import java.util.Enumeration;
import java.util.Vector;

public class EthernetAddress
{
	private static final String			INET							= "inet";
	private static final String			NETMASK							= "netmask";

	/**
	 * Built during class initialization; enumerateAdapters always returns a Vector, so this is
	 * never null, only empty when the OS is unknown or the commands fail.
	 */
	private static Vector				adapters						= enumerateAdapters();

	private String						name;
	private String						macAddress;
	private Vector						ipAddresses						= new Vector();

	public void finalize()
	{
		name = null;
		macAddress = null;
		if (ipAddresses != null)
		{
			ipAddresses.removeAllElements();
			ipAddresses = null;
		}
	}

	/**
	 * Needs a non-empty MAC and at least one IP; the name is not checked. The parsers use this to
	 * drop half-filled adapters.
	 */
	public boolean isValid()
	{
		if (macAddress == null || macAddress.length() <= 0)
			return false;
		if (ipAddresses == null || ipAddresses.size() <= 0)
			return false;
		return true;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}


	public String getMACAddress()
	{
		return macAddress;
	}

	public void setMACAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public String getIPAddresses()
	{
		String addresses = "";
		for (int i = 0; i < ipAddresses.size(); i++)
			addresses += (String) ipAddresses.elementAt(i) + (i < ipAddresses.size() - 1 ? "," : "");
		return addresses;
	}

	public boolean ipAddressExists(String ipAddress)
	{
		for (int i = 0; i < ipAddresses.size(); i++)
			if (ipAddress.equalsIgnoreCase((String) ipAddresses.elementAt(i)))
				return true;
		return false;
	}

	public String getIPAddress(int index)
	{
		return (String) ipAddresses.elementAt(index);
	}

	public void addIPAddress(String ipAddress)
	{
		ipAddresses.addElement(ipAddress);
	}

	public void setIPAddress(int index, String ipAddress)
	{
		ipAddresses.set(index,ipAddress);
	}

	public boolean contains(EthernetAddress adapter)
	{
		if (macAddress != null && macAddress.length() > 0)
		{
			if (adapter.macAddress == null || adapter.macAddress.length() <= 0)
				return false;
			if (!macAddress.equalsIgnoreCase(adapter.macAddress))
				return false;
		}
		else
		{
			if (adapter.macAddress != null && adapter.macAddress.length() > 0)
				return false;
		}
		for (int i = 0; i < adapter.ipAddresses.size(); i++)
		{
			String ipAddress = (String) adapter.ipAddresses.elementAt(i);
			if (ipAddressExists(ipAddress))
				return true;
		}
		return false;
	}

	/**
	 * Returns null rather than an empty Enumeration when nothing was found, so callers test for
	 * null before looping.
	 */
	public static Enumeration getAdapters()
	{
		return (adapters != null && adapters.size() > 0 ? adapters.elements() : null);
	}

	public static String getMACAddress(String ipAddress)
	{
		Enumeration adapters = getAdapters();
		while (adapters != null && adapters.hasMoreElements())
		{
			EthernetAddress adapter = (EthernetAddress) adapters.nextElement();
			if (adapter.ipAddressExists(ipAddress))
				return adapter.getMACAddress();
		}
		return null;
	}

	/**
	 * Failures are only printed. The result may be empty, or partly filled when the AIX parser
	 * fails at netstat after it has already added adapters.
	 */
	private static Vector enumerateAdapters()
	{
		Vector adapters = new Vector();
		String osName = Environment.OS_NAME;
		if (osName != null && osName.length() > 0)
		{
			if (osName.startsWith("AIX"))
			{
				if (!getAIXAdapters(adapters))
					System.out.println("EthernetAddress.enumerateAdapters : fail to get AIX adapters !");
			}
			else if (osName.startsWith("Linux"))
			{
				if (!getLinuxAdapters(adapters))
					System.out.println("EthernetAddress.enumerateAdapters : fail to get Linux adapters !");
			}
			else if (osName.startsWith("Windows"))
			{
				if (!getWindowsAdapters(adapters))
					System.out.println("EthernetAddress.enumerateAdapters : fail to get Windows adapters !");
			}
			else
				System.out.println("EthernetAddress.enumerateAdapters : unknow OS (" + osName + ") !");
		}
		else
			System.out.println("EthernetAddress.enumerateAdapters : fail to get OS name !");
		return adapters;
	}

	private static boolean getWindowsAdapters(Vector adapters)
	{
		String command = "ipconfig /all";
		Vector responses = CommandExecutor.execute(command);
		if (responses == null || responses.size() <= 0)
		{
			System.out.println("EthernetAddress.getWindowsAdapters : fail to execute command(\"ifconfig /all\") !");
			return false;
		}
		EthernetAddress adapter = null;
		for (int i = 0; i < responses.size(); i++)
		{
			String response = ((String) responses.elementAt(i)).trim();
			if (response.length() <= 0)
				continue;
			String macAddress = null;
			// The MAC is the rest of the line from 36 characters past the label's start, relying
			// on ipconfig's fixed column layout.
			int index = response.indexOf("Physical Address");
			if (index >= 0)
				macAddress = response.substring(index + 36);
			if (macAddress != null && macAddress.length() > 0)
			{
				// Before the next adapter is opened, the previous one is removed if isValid
				// rejects it; the new one is put in the list before its IPs are read.
				if (adapter != null)
				{
					if (!adapter.isValid())
						adapters.removeElement(adapter);
				}
				adapter = new EthernetAddress();
				adapters.addElement(adapter);
				adapter.setMACAddress(macAddress);
			}
			else if (adapter != null)
			{
				if (response.startsWith("IP Address") || response.startsWith("IPv4 Address") || response.startsWith("Autoconfiguration IP"))
				{
					String ipAddress = response.substring(36);
					if (ipAddress.indexOf('(') > 0)
						ipAddress = ipAddress.substring(0,ipAddress.indexOf('('));
					if (ipAddress != null && ipAddress.length() > 0)
						adapter.addIPAddress(ipAddress);
				}
			}
		}
		return true;
	}
	
	private static boolean getLinuxAdapters(Vector adapters)
	{
		String command = "/sbin/ifconfig -a";
		Vector responses = CommandExecutor.execute(command);
		if (responses == null || responses.size() <= 0)
		{
			System.out.println("EthernetAddress.getLinuxAdapters : fail to execute command(\"ifconfig /all\") !");
			return false;
		}
		EthernetAddress adapter = null;
		for (int i = 0; i < responses.size(); i++)
		{
			String response = ((String) responses.elementAt(i)).trim();
			if (response.length() <= 0)
				continue;
			String macAddress = null;
			// "HWaddr " is seven characters, so the rest of the line is the MAC, e.g.
			// "00:0C:29:3A:4B:5C" becomes "00-0C-29-3A-4B-5C".
			int index = response.indexOf("HWaddr");
			if (index >= 0)
				macAddress = response.substring(index + 7).replace(':','-');
			// The newer net-tools layout gives "ether 00:0c:29:3a:4b:5c  txqueuelen 1000  (Ethernet)"
			// after the addresses, so its "name: flags=" line starts the adapter instead.
			if (response.startsWith("ether "))
				macAddress = response.split(" ")[1].replace(':','-');
			// Fills only a MAC that is still null; otherwise the ether line falls to the next
			// branch and opens a new adapter.
			if (adapter != null && adapter.getMACAddress() == null && macAddress != null && response.startsWith("ether "))
				adapter.setMACAddress(macAddress);
			else if ((macAddress != null && macAddress.length() > 0) || response.indexOf(": flags=") > 0 || response.indexOf("Link encap:") > 0)
			{
				if (adapter != null)
				{
					if (!adapter.isValid())
						adapters.removeElement(adapter);
				}
				adapter = new EthernetAddress();
				adapters.addElement(adapter);
				adapter.setMACAddress(macAddress);
			}
			else if (adapter != null)
			{
				// Lines starting "inet6" match neither test, so only IPv4 addresses are kept.
				index = response.indexOf("inet addr");
				if (index >= 0)
				{
					String ipAddress = Extractor.extractKeyValue(response,"inet addr",':',' ');
					if (ipAddress != null && ipAddress.length() > 0)
						adapter.addIPAddress(ipAddress);
				}
				// the newer layout: "inet 192.168.1.10  netmask 255.255.255.0"
				else if (response.startsWith("inet "))
					adapter.addIPAddress(response.split(" ")[1]);
			}
		}
		return true;
	}

	private static boolean getAIXAdapters(Vector adapters)
	{
		String command = "ifconfig -a";
		Vector responses = CommandExecutor.execute(command);
		if (responses == null || responses.size() <= 0)
		{
			System.out.println("EthernetAddress.getAIXAdapters : fail to execute command(\"ifconfig -a\") !");
			return false;
		}
		for (int i = 0; i < responses.size(); i++)
		{
			String response = (String) responses.elementAt(i);
			// A header such as "en0: flags=..." gives the name before ": ". The next line must
			// hold the inet address, and ++i consumes it so it is not read as a header.
			int index = response.indexOf(": ");
			if (index <= 0)
				continue;
			String name = response.substring(0,index).trim();
			if (name == null || name.length() <= 0)
				continue;
			if (i + 1 >= responses.size())
				continue;
			response = (String) responses.elementAt(++i);
			int start = response.indexOf(INET);
			if (start < 0)
				continue;
			start += INET.length() + 1;
			if (start >= response.length())
				continue;
			int end = response.indexOf(NETMASK);
			if (end <= start)
				continue;
			String ipAddress = response.substring(start,end).trim();
			if (ipAddress == null || ipAddress.length() <= 0)
				continue;
			EthernetAddress adapter = new EthernetAddress();
			adapter.setName(name);
			adapter.addIPAddress(ipAddress);
			adapters.addElement(adapter);
		}

		command = "netstat -iv";
		responses = CommandExecutor.execute(command);
		if (responses == null || responses.size() <= 0)
		{
			System.out.println("EthernetAddress.getAIXAdapters : fail to execute command(\"netstat -iv\") !");
			return false;
		}
		String title = (String) responses.elementAt(0);
		int addressStart = title.indexOf("Address");
		if (addressStart < 0 || title.length() < 8)
		{
			System.out.println("EthernetAddress.getAIXAdapters : fail to get command(\"netstat -iv\") response !");
			return false;
		}
		for (int i = 1; i < responses.size(); i++)
		{
			String response = (String) responses.elementAt(i);
			// The name is the row's first six characters and the MAC is the 17 characters from the
			// header's Address column; rows ending before that span are skipped.
			String name = response.substring(0,6).trim();
			int end = addressStart + 17;
			if (end > response.length())
				continue;
			String macAddress = response.substring(addressStart,end).trim();
			// A row gives -1 and is skipped when its address is not six '.'-separated parts
			// accepted by Hex, each at most two characters long. A matching MAC is stored
			// hyphenated and uppercase.
			long macValue = MACAddress.parseMACAddress(macAddress,"AIX");
			if (macValue <= 0)
				continue;
			for (int j = 0; j < adapters.size(); j++)
			{
				EthernetAddress adapter = (EthernetAddress) adapters.elementAt(j);
				// Only the first adapter with this name receives the MAC; rows naming no ifconfig
				// adapter are ignored.
				if (name.equals(adapter.getName()))
				{
					adapter.setMACAddress(MACAddress.getMACAddress(macValue,"-"));
					break;
				}
			}
		}
		return true;
	}
	
	public static void main(String[] args)
	{
		try
		{
			Enumeration adapters = getAdapters();
			while (adapters != null && adapters.hasMoreElements())
			{
				EthernetAddress adapter = (EthernetAddress) adapters.nextElement();
				if (adapter.isValid())
				{
					System.out.println("EthernetAddress");
					System.out.println("\tMAC Address = \"" + adapter.getMACAddress() + "\"");
					System.out.println("\tIP Address = \"" + adapter.getIPAddresses() + "\"");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("EnternetAdapter.main : " + e.getMessage());
			System.out.println("EnternetAdapter.main : unexpected exit !");
		}
	}
	
}
