/*
 * Checks that EthernetAdapter reports the same adapters as EthernetAddress, writing each one as
 * its MAC address followed by its address list.
 */
package com.zalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalrelia.protocol.address.EthernetAddress;

import java.util.Enumeration;
import java.util.TreeSet;

import org.junit.Test;

public class EthernetAdapterTest {
    /**
     * The same adapters as 002's EthernetAddress, whose test holds them against what ifconfig
     * prints: each a MAC and the addresses of it.
     */
    @Test
    public void listsTheAdaptersOfIfconfig() {
        TreeSet<String> adapters = new TreeSet<String>();
        // A null enumeration counts as empty. The TreeSet sorts and removes duplicates, so the
        // order in which adapters come back does not matter.
        for (Enumeration e = EthernetAdapter.getAdapters(); e != null && e.hasMoreElements(); ) {
            EthernetAdapter adapter = (EthernetAdapter) e.nextElement();
            adapters.add(adapter.getMacAddress() + " " + adapter.getIpAddressList());
        }
        TreeSet<String> addresses = new TreeSet<String>();
        for (Enumeration e = EthernetAddress.getAdapters(); e != null && e.hasMoreElements(); ) {
            EthernetAddress address = (EthernetAddress) e.nextElement();
            // Only entries that EthernetAddress reports as valid are expected.
            if (address.isValid())
                addresses.add(address.getMACAddress() + " " + address.getIPAddresses());
        }
        // Without this check, two empty sets would pass the equality below.
        assertFalse(adapters.isEmpty());
        assertEquals(addresses, adapters);
    }
}
