package com.zalrelia.protocol.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.CommandExecutor;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class EthernetAddressTest {
    /**
     * Each adapter with a MAC and an IPv4 address that ifconfig prints, in either net-tools layout
     * ("HWaddr", "inet addr:" or "ether", "inet"), is listed with them.
     */
    @Test
    public void listsAdaptersOfIfconfig() {
        Vector lines = CommandExecutor.execute("/sbin/ifconfig -a");
        assertNotNull(lines);
        // a block an interface: its first line starts at the margin
        String[] blocks = String.join("\n", lines).split("\n(?=\\S)");
        int expected = 0;
        for (String block : blocks) {
            if (block.matches("(?s).*(HWaddr|\\sether) .*") && block.matches("(?s).*\\sinet (addr:)?[0-9].*")) expected++;
        }
        int found = 0;
        for (Enumeration adapters = EthernetAddress.getAdapters(); adapters != null && adapters.hasMoreElements(); ) {
            EthernetAddress adapter = (EthernetAddress) adapters.nextElement();
            if (!adapter.isValid()) continue;
            found++;
            String mac = adapter.getMACAddress().replace('-', ':');
            String ip = adapter.getIPAddress(0);
            boolean listed = false;
            for (String block : blocks) {
                listed |= block.contains(mac) && (block.contains("inet " + ip + " ") || block.contains("inet addr:" + ip + " "));
            }
            assertTrue(mac + " " + ip, listed);
        }
        assertTrue(found > 0);
        assertEquals(expected, found);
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
