package com.zalrelia.gateway.jdbc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The PostgreSQL database of the tests, as .ci/run starts it: PGHOST, PGPORT, PGUSER, PGDATABASE
 * (and PGPASSWORD), else sms on 127.0.0.1:5432.
 */
class TestDatabase {
    static String env(String name, String value) {
        String set = System.getenv(name);
        return set != null ? set : value;
    }

    static final String URL = "jdbc:postgresql://" + env("PGHOST", "127.0.0.1") + ":" +
        env("PGPORT", "5432") + "/" + env("PGDATABASE", "sms");

    static String read(String name) throws Exception {
        File config = new File(System.getProperty("basedir", "."), "../config/" + name);
        return new String(Files.readAllBytes(config.toPath()), "UTF-8");
    }

    /** A connection to a database that holds the schema of config/, with its tables empty. */
    static Connection reset() throws Exception {
        Connection c = DriverManager.getConnection(URL, env("PGUSER", "sms"), env("PGPASSWORD", ""));
        Statement s = c.createStatement();
        s.execute(read("cmpp_jdbc.sql") + read("provision_jdbc.sql"));
        s.execute("TRUNCATE cmpp_submit, cmpp_deliver, service, provision_record, provision_reply" +
            " RESTART IDENTITY");
        return c;
    }

    /** A shipped gateway config pointed at the test database, polling every 100 ms. */
    static String config(String name) throws Exception {
        return read(name).replace("jdbc:postgresql://127.0.0.1:5432/sms", URL)
            .replace("<account>sms</account>", "<account>" + env("PGUSER", "sms") + "</account>")
            .replace("interval=\"1000\"", "interval=\"100\"");
    }

    /** Counts the rows of a table and condition, whose values are given as parameters. */
    static int count(Connection c, String sql, Object... values) throws Exception {
        PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + sql);
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
        ResultSet rs = ps.executeQuery();
        rs.next();
        return rs.getInt(1);
    }

    /** Waits up to 20 s until the query counts that many rows. */
    static void await(Connection c, String sql, int count, Object... values) throws Exception {
        for (int i = 0; i < 200 && count(c, sql, values) < count; i++) {
            Thread.sleep(100);
        }
        assertEquals(sql, count, count(c, sql, values));
    }
}
