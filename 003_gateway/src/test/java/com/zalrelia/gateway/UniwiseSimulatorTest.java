package com.zalrelia.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UniwiseSimulatorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Without a gateway the push and subscription commands build their messages and are logged. */
    @Test
    public void startsAnswersCommandsAndExits() throws Exception {
        FileOutputStream config = new FileOutputStream(dir.newFile("config.xml"));
        config.write("<center power=\"1\"/>".getBytes("US-ASCII"));
        config.close();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "com.zalrelia.gateway.UniwiseSimulator", "config.xml")
            .directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(new File(dir.getRoot(), "out.txt")).start();
        p.getOutputStream().write("Notify\nCancel\nPushSubmit\nPushCancel\nPushQuery\nhello\nexit\n".getBytes("US-ASCII"));
        p.getOutputStream().close();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        p.destroy();
        String text = new String(Files.readAllBytes(new File(dir.getRoot(), "out.txt").toPath()), "US-ASCII");
        String out = text;
        assertTrue(out, ended);
        assertEquals(out, 0, p.exitValue());
        for (String said : new String[] {"pre_subscription_notify", "subscription_cancel", "push submit",
            "push cancel", "push query"}) {
            assertTrue(out, out.contains("UniwiseSimulator.main : " + said + " requested !"));
        }
        assertTrue(out, out.contains("UniwiseSimulator.main : command not supported !"));
        assertTrue(out, out.contains("UniwiseSimulator.main : system shutdown !"));
    }
}
