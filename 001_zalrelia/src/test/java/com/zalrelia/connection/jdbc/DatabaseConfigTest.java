/*
 * Checks that XML written by a loaded DatabaseConfig loads into a config that writes the same XML
 * again. The URL survives the round trip, and the query timeout of 7 reads back from
 * getMaxQueryTime as 7000, the attribute times 1000.
 */
package com.zalrelia.connection.jdbc;

import static org.junit.Assert.assertEquals;

import com.zalrelia.SimpleXml;

import org.junit.Test;

public class DatabaseConfigTest {
    /** The XML of a database config loads back into the same settings. */
    @Test
    public void xmlLoadsBack() throws Exception {
        DatabaseConfig config = new DatabaseConfig();
        config.load(SimpleXml.loadXml(("<database name=\"sms\" type=\"standard\"><count error=\"5\"/>" +
            "<timeout query=\"7\"/><driver>org.postgresql.Driver</driver>" +
            "<url>jdbc:postgresql://127.0.0.1/sms</url><account>sms</account>" +
            "<password>pw</password></database>").getBytes("UTF-8")));
        String xml = config.toXml();

        DatabaseConfig loaded = new DatabaseConfig();
        loaded.load(SimpleXml.loadXml(xml.getBytes("UTF-8")));
        assertEquals(xml, loaded.toXml());
        assertEquals("jdbc:postgresql://127.0.0.1/sms", loaded.getUrl());
        assertEquals(7000L, loaded.getMaxQueryTime());
    }
}
