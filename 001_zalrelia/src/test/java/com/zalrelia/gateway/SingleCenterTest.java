/*
 * Runs the center programs as child JVMs in a temporary folder, types console commands through
 * standard input, and checks the lines they print and log. run writes the config as config.xml and
 * starts java on it. It closes stdin after the input, so the program gets end of input after the
 * commands. It then asserts that the program ended within 30 s with exit code 0. The last test
 * drives a SingleCenter in this JVM to check that its limit stops it.
 */
package com.zalrelia.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleTag;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SingleCenterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Uses this JVM's own class path.
     */
    static String run(File dir, String program, String config, String input) throws Exception {
        return run(dir, program, config, input, System.getProperty("java.class.path"));
    }

    /** Runs a program's main on the class path in its own JVM in the folder, typing the input. */
    static String run(File dir, String program, String config, String input, String classPath)
        throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, "config.xml"));
        out.write(config.getBytes("US-ASCII"));
        out.close();
        // Standard error is merged into out.txt, so one file holds every printed line; the file is
        // read after the wait.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            classPath, program, "config.xml")
            .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        p.getOutputStream().write(input.getBytes("US-ASCII"));
        p.getOutputStream().close();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        // destroy stops a process still running after the 30 s wait; for one that has ended it has
        // no further effect.
        p.destroy();
        String text = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "US-ASCII");
        // ended is asserted first, so exitValue is only reached for a finished process, and each
        // failure message shows the output.
        assertTrue(text, ended);
        assertEquals(text, 0, p.exitValue());
        return text;
    }

    static int count(String text, String part) {
        // With limit -1, split keeps trailing empty parts, so the count of hits is the parts minus
        // one. For example, "a x b x" split on "x" gives "a ", " b " and "", which is 3 parts and
        // 2 hits. quote makes dots and parentheses match as written.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Two workers start and stop, an unknown command is refused. */
    @Test
    public void startsAnswersCommandsAndExits() throws Exception {
        // power 2 gives two workers, each printing one ".run : startup !" and one ".run : shutdown
        // !". "hello" is the single unknown command.
        String out = run(dir.getRoot(), "com.zalrelia.gateway.SingleCenter", "<center power=\"2\"/>",
            "hello\nexit\n");
        assertTrue(out, out.contains("SingleCenter.main : system startup !"));
        assertEquals(out, 1, count(out, "SingleCenter.main : command not supported !"));
        assertTrue(out, out.contains("SingleCenter.main : system exit !"));
        assertTrue(out, out.contains("SingleCenter.main : system shutdown !"));
        assertEquals(out, 2, count(out, ".run : startup !"));
        assertEquals(out, 2, count(out, ".run : shutdown !"));

        // the daily file log got the same lines, errors marked '#'
        File[] logs = new File(dir.getRoot(), "logs").listFiles((d, name) -> name.endsWith(".log"));
        // Exactly one .log file exists in the logs folder.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "US-ASCII");
        // In the file log, error lines start with '#'.
        assertTrue(log, log.contains("#SingleCenter.main : command not supported !"));
    }

    @Test
    public void gatewayOfUnknownTypeOrMissingLibraryFailsStartup() throws Exception {
        String out = run(dir.getRoot(), "com.zalrelia.gateway.SingleCenter",
            "<gateway name=\"gw\" type=\"nosuch\"/>", "");
        assertTrue(out, out.contains("SingleCenter(SingleCenter).loadGateway : invalid gateway type !"));
        assertTrue(out, out.contains("SingleCenter.main : fail to startup center !"));
        assertTrue(out, out.contains("SingleCenter.main : system shutdown !"));

        // jabber_im without Smack on the class path: the program ends
        String noSmack = System.getProperty("java.class.path")
            .replaceAll("[^" + File.pathSeparator + "]*smack[^" + File.pathSeparator + "]*", "");
        // The regex blanks every class path entry that contains "smack" and leaves the separators
        // in place.
        out = run(dir.getRoot(), "com.zalrelia.gateway.SingleCenter",
            "<gateway name=\"gw\" type=\"jabber_im\"/>", "", noSmack);
        assertTrue(out, out.contains("JabberGateway could not be loaded (java.lang.NoClassDefFoundError"));
        assertTrue(out, out.contains("SingleCenter(SingleCenter).loadGateway : fail to load gateway !"));
        assertTrue(out, out.contains("SingleCenter.main : fail to startup center !"));
    }

    @Test
    public void simulatorCenterStartsAndExits() throws Exception {
        // SimulatorCenter accepts cmpp_deliver, so only "hello" is refused.
        String out = run(dir.getRoot(), "com.zalrelia.gateway.SimulatorCenter", "<center power=\"1\"/>",
            "cmpp_deliver\nhello\nexit\n");
        assertEquals(out, 1, count(out, "SimulatorCenter.main : command not supported !"));
        assertTrue(out, out.contains("SimulatorCenter.main : system shutdown !"));
    }

    @Test
    public void limitStopsTheCenter() throws Exception {
        SingleCenter center = new SingleCenter();
        center.setHomeDirectory(dir.getRoot());
        center.setConfig(new SimpleTag("center"));
        // Per the assertions below, the center must stop running by itself no sooner than 200 ms
        // after start. The loop gives up after 5 s.
        center.setLimit(200);
        long start = System.currentTimeMillis();
        assertTrue(center.startup());
        while (center.isRunning() && System.currentTimeMillis() - start < 5000) {
            center.runOnce();
            Thread.sleep(1);
        }
        assertFalse(center.isRunning());
        assertTrue(System.currentTimeMillis() - start >= 200);
        // shutdown is still called after the center has stopped running.
        center.shutdown();
    }
}
