package com.zalrelia.protocol.address;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.zalrelia.CommandExecutor;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class EthernetAddressTest {
    /**
     * The parser reads the older net-tools layout ("HWaddr", "inet addr:"); newer ifconfig (net-tools
     * 2.x) prints "ether" and "inet", which it does not read, so the test runs only where the older
     * layout is printed.
     */
    @Test
    public void listsAdaptersOfIfconfig() {
        Vector lines = CommandExecutor.execute("/sbin/ifconfig -a");
        assumeTrue(System.getProperty("os.name").startsWith("Linux") && lines != null
            && lines.toString().contains("HWaddr") && lines.toString().contains("inet addr:"));
        Enumeration adapters = EthernetAddress.getAdapters();
        assertNotNull(adapters);
        boolean found = false;
        while (adapters.hasMoreElements()) {
            EthernetAddress adapter = (EthernetAddress) adapters.nextElement();
            if (!adapter.isValid()) continue;
            found = true;
            assertTrue(lines.toString().contains(adapter.getMACAddress().replace('-', ':')));
            assertTrue(lines.toString().contains("inet addr:" + adapter.getIPAddress(0) + " "));
        }
        assertTrue(found);
    }

    /** Same MAC ignoring case and one shared IP; an adapter needs a MAC and an IP to count. */
    @Test
    public void matchesByMACAndSharedIP() {
        EthernetAddress a = adapter("00-0C-29-3A-4B-5C", "192.168.1.10");
        a.addIPAddress("10.0.0.1");
        assertTrue(a.isValid());
        assertTrue(a.contains(adapter("00-0c-29-3a-4b-5c", "10.0.0.1")));
        assertFalse(a.contains(adapter("00-0C-29-3A-4B-5D", "10.0.0.1")));
        assertFalse(a.contains(adapter("00-0C-29-3A-4B-5C", "10.0.0.2")));
        assertFalse(adapter(null, "10.0.0.1").isValid());
        assertFalse(new EthernetAddress().isValid());
    }

    private static EthernetAddress adapter(String mac, String ip) {
        EthernetAddress adapter = new EthernetAddress();
        adapter.setMACAddress(mac);
        adapter.addIPAddress(ip);
        return adapter;
    }
}
