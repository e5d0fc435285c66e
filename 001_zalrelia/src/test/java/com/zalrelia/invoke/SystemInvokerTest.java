/*
 * Checks SystemInvoker, which answers Invocation requests sent to the center endpoint it describes
 * and to the gateway endpoints whose names the center hands out. SingleCenter and MultiCenter run
 * in this JVM from telnet gateway configs on free ports. call sends one request with at most one
 * property, asserts that it was handled and returns its result. The terminate case runs in a child
 * JVM that writes what it saw to a file.
 */
package com.zalrelia.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.gateway.MultiCenter;
import com.zalrelia.gateway.SingleCenter;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemInvokerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private SingleCenter center;

    @After
    public void stop() {
        if (center != null) {
            center.shutdown();
        }
    }

    static String gateway(String name) throws Exception {
        // freePort is called once per gateway, so each gateway in a config asks for its own port.
        return "<gateway name=\"" + name + "\" type=\"telnet\"><listen host=\"127.0.0.1\" port=\"" +
            CenterProcess.freePort() + "\"/></gateway>";
    }

    static SingleCenter start(SingleCenter center, File home, String config) throws Exception {
        center.setHomeDirectory(home);
        center.setConfig(SimpleXml.loadXml(config.getBytes("UTF-8")));
        // startup must report success before any request is dispatched.
        assertTrue(center.startup());
        return center;
    }

    static Object call(Endpoint endpoint, String target, String method, String name, String value)
        throws Exception {
        Invocation request = new Invocation(target, method);
        // A null name sends the request without properties; values always go as strings, so
        // indexes are written "0" or "1".
        if (name != null) {
            request.setProperty(name, value);
        }
        // dispatch returns false for a request it does not handle, and the method name labels that
        // failure.
        assertTrue(method, endpoint.dispatch(request));
        return request.getResult();
    }

    @Test
    public void singleCenterWithOneGateway() throws Exception {
        center = start(new SingleCenter(), dir.getRoot(), gateway("gw1"));
        SystemInvoker invoker = new SystemInvoker(center);
        // describe gives the name under which the invoker answers for the center itself, used as
        // the target of every center request.
        String self = invoker.describe();
        assertEquals(1, call(invoker, self, "countGateways", null, null));
        assertEquals("gw1", call(invoker, self, "getName", null, null));
        assertEquals(Boolean.FALSE, call(invoker, self, "gatewayExists", "name", "gw1"));
        // Without statistics the report is null, unlike the multi-center case below, which turns
        // statistic on.
        assertNull(call(invoker, self, "getHTMLReport", null, null));
    }

    @Test
    public void multiCenterWithTwoGateways() throws Exception {
        center = start(new MultiCenter(), dir.getRoot(),
            "<center statistic=\"true\">" + gateway("gw1") + gateway("gw2") + "</center>");
        SystemInvoker invoker = new SystemInvoker(center);
        String self = invoker.describe();
        assertEquals(2, call(invoker, self, "countGateways", null, null));
        assertEquals(Boolean.TRUE, call(invoker, self, "gatewayExists", "name", "gw2"));
        assertEquals(Boolean.FALSE, call(invoker, self, "gatewayExists", "name", "gw3"));
        assertEquals(Boolean.TRUE, call(invoker, self, "reportStatistic", null, null));
        String html = (String) call(invoker, self, "getHTMLReport", null, null);
        assertTrue(html, html.contains("<td>gw1</td>") && html.contains("<td>gw2</td>"));

        // a gateway's endpoint, by the name the center gives for it
        String gw2 = (String) call(invoker, self, "getGateway", "index", "1");
        Properties p = (Properties) call(invoker, gw2, "getProperties", null, null);
        assertEquals("gw2", p.getProperty("name"));
        assertEquals("0b010000", p.getProperty("type"));
    }

    @Test
    public void otherTargetsAndUnknownMethodsAreNotHandled() throws Exception {
        center = start(new MultiCenter(), dir.getRoot(), "<center>" + gateway("gw1") + "</center>");
        SystemInvoker invoker = new SystemInvoker(center);
        // An unknown target or an unknown method makes dispatch return false instead of throwing.
        assertFalse(invoker.dispatch(new Invocation("no.such.Endpoint@0", "countGateways")));
        assertFalse(invoker.dispatch(new Invocation(invoker.describe(), "noSuchMethod")));
    }

    @Test
    public void listenerGetsTheEventOfAGatewayShutdown() throws Exception {
        center = start(new MultiCenter(), dir.getRoot(), "<center>" + gateway("gw1") + "</center>");
        SystemInvoker invoker = new SystemInvoker(center);
        String gw1 = (String) call(invoker, invoker.describe(), "getGateway", "index", "0");
        call(invoker, gw1, "addListener", null, null);
        // Before any event getEvent answers false; after the shutdown it answers true and carries
        // the event's type and text as properties.
        assertEquals(Boolean.FALSE, call(invoker, gw1, "getEvent", null, null));

        call(invoker, gw1, "shutdown", null, null);
        // The request is built here rather than through call, because its properties are read
        // after dispatch.
        Invocation event = new Invocation(gw1, "getEvent");
        assertTrue(invoker.dispatch(event));
        assertEquals(Boolean.TRUE, event.getResult());
        assertEquals("status", event.getString("type", null));
        assertEquals("gw1 shutdown", event.getString("event", null));
        assertEquals(Boolean.FALSE, call(invoker, gw1, "isRunning", null, null));
    }

    /** Terminate stops every center of its JVM, so it runs in a JVM of its own. */
    @Test
    public void terminateStopsTheCenter() throws Exception {
        // The child runs with this JVM's java binary and class path, with its error output merged
        // into standard output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), Terminate.class.getName(), dir.getRoot().getPath())
            .redirectErrorStream(true).start();
        // waitFor returns false if the child has not ended within 30 seconds.
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        String out = new String(java.nio.file.Files.readAllBytes(new File(dir.getRoot(), "out").toPath()));
        assertEquals("running true, after terminate false", out);
    }

    public static class Terminate {
        public static void main(String[] args) throws Exception {
            SingleCenter center = start(new SingleCenter(), new File(args[0]), "<center/>");
            SystemInvoker invoker = new SystemInvoker(center);
            center.runOnce();
            String out = "running " + center.isRunning();
            invoker.dispatch(new Invocation(invoker.describe(), "terminate"));
            center.runOnce();
            out += ", after terminate " + center.isRunning();
            java.nio.file.Files.write(new File(args[0], "out").toPath(), out.getBytes());
            center.shutdown();
            // System.exit ends the child JVM whatever threads are still alive, so the parent's
            // waitFor can return.
            System.exit(0);
        }
    }
}
