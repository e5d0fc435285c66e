/*
 * Checks the idmp gateway between two SingleCenters on one loopback port, once as separate JVMs
 * and once inside this JVM. config builds a gateway with two workers. The element named by link,
 * listen or connect, picks the side, with a 1 s heartbeat and an index timeout of 300 on both
 * directions. The process test reads both sides' output for heartbeats and for the close. The
 * in-process test links two centers and sends a service message from the connecting one. It then
 * waits for the request at the accepting center and for the result in the message.
 */
package com.zalrelia.gateway.idmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelia.Power;
import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.gateway.SingleCenter;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.idmp.IdmpServiceRequest;
import com.zalrelia.packet.idmp.IdmpSubmit;
import com.zalrelia.session.Session;

import java.io.File;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IdmpGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The config of a node: accepting on the port, or connecting to it. */
    private static String config(String name, String link, int port) {
        // The link argument becomes the element name, so both ends share host and port and differ
        // only in that tag.
        return "<gateway name=\"" + name + "\" type=\"idmp\" power=\"2\"><" + link + " host=\"127.0.0.1\" port=\"" +
            port + "\"/><session heartbeat=\"1\"/><transmit><index timeout=\"300\"/></transmit>" +
            "<receive><index timeout=\"300\"/></receive></gateway>";
    }

    @Test
    public void linkedCentersKeepTheirLinkWithHeartbeats() throws Exception {
        // The port is picked first so both configs can name it.
        int port = CenterProcess.freePort();
        CenterProcess accepting = new CenterProcess(dir.newFolder("a"), "com.zalrelia.gateway.SingleCenter",
            config("idmp1", "listen", port));
        CenterProcess connecting = null;
        try {
            // The connecting center starts only after the accepting one logs that it listens, so
            // its connect finds the port open.
            accepting.await("listening on");
            connecting = new CenterProcess(dir.newFolder("b"), "com.zalrelia.gateway.SingleCenter",
                config("idmp2", "connect", port));
            connecting.await("connected to 127.0.0.1:" + port);
            // the fourth heartbeat of each side is answered: the link stayed up for seconds
            accepting.await("packet(0x80000002, 4) received");
            connecting.await("packet(0x80000002, 4) received");
            assertFalse(accepting.output().contains("link lost"));
            assertFalse(connecting.output().contains("closed"));
            // One "accepted from" means the connecting side never had to reconnect.
            assertEquals(1, accepting.output().split("accepted from").length - 1);

            // the node that stays up logs the link its peer closed, once
            CenterProcess leaving = connecting;
            // Cleared before exit, so the finally block does not exit it again if an assertion
            // below fails.
            connecting = null;
            leaving.exit();
            accepting.await("shutdown : closed");
            // The close is logged exactly once.
            assertEquals(1, accepting.output().split("closed").length - 1);
        }
        finally {
            if (connecting != null) {
                connecting.exit();
            }
            // The accepting center is exited whether the test passed or failed.
            accepting.exit();
        }
    }

    /**
     * Builds an in-process SingleCenter with its own home folder; startup is left to the caller.
     */
    private SingleCenter center(String name, String config) throws Exception {
        SingleCenter center = new SingleCenter();
        center.setHomeDirectory(dir.newFolder(name));
        center.setConfig(SimpleXml.loadXml(config.getBytes("UTF-8")));
        return center;
    }

    private static boolean linked(SingleCenter center) {
        Enumeration sessions = center.gateway().getSessions();
        // Only the first session is looked at, and it must be open.
        return sessions.hasMoreElements() && ((Session) sessions.nextElement()).isOpen();
    }

    private static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls up to 400 times, 50 ms apart, about 20 s, then asserts once more so the failure
        // names what never happened.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.call());
    }

    @Test
    public void serviceMessageOfTheCenterGoesOutAndTheRequestReachesThePeersCenter() throws Exception {
        int port = CenterProcess.freePort();
        final SingleCenter accepting = center("a", config("idmp1", "listen", port));
        final SingleCenter connecting = center("b", config("idmp2", "connect", port));
        // Power is set and started before the centers start, and stopped in finally after both
        // shut down.
        Power.setPower(2);
        Power.start();
        try {
            assertTrue(accepting.startup());
            assertTrue(connecting.startup());
            // Both sides must report an open session before the message is written.
            await("link", () -> linked(connecting) && linked(accepting));

            final Message2 message = new Message2();
            message.setMessageId("m1");
            message.setServiceType("IDMPService");
            connecting.writeMessage(message);

            await("request arrives", accepting::hasIncoming);
            Message2 arrived = accepting.readMessage();
            assertTrue(arrived.getContent().getPacket() instanceof IdmpServiceRequest);
            // The arrived packet carries the peer's address, loopback here.
            assertEquals("127.0.0.1", arrived.getContent().getPacket().getAddress().getHost());

            // its result packet answers the message, which now holds it
            await("answer", () -> message.getContent().getPacket() instanceof IdmpSubmit);
            // The Message2 written earlier is updated in place with the IdmpSubmit answer; result
            // 0 shows in both the packet and the message.
            assertEquals(0, ((IdmpSubmit) message.getContent().getPacket()).result);
            assertEquals(0, message.getResult());
        }
        finally {
            connecting.shutdown();
            accepting.shutdown();
            Power.stop();
        }
    }
}
