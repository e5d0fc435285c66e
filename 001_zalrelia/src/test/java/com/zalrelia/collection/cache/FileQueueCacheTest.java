package com.zalrelia.collection.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleXml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class FileQueueCacheTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A disk queue as XmppSession loads it, with room for 2 objects in each memory queue. */
    private MessageQueue start(String attributes) {
        MessageQueue queue = MessageQueue.load(
            SimpleXml.loadXml(("<transmit type=\"file\" capacity=\"2\" " + attributes + "/>").getBytes()), dir.getRoot());
        assertTrue(queue instanceof FileQueueCache);
        assertTrue(queue.startup());
        return queue;
    }

    /** Each write is passed on at once, as a reader polling isReadable does. */
    private static void write(MessageQueue queue, Object... objects) {
        for (Object object : objects) {
            assertTrue(queue.write(object));
            queue.isReadable();
        }
    }

    private static List<Object> readAll(MessageQueue queue) {
        List<Object> objects = new ArrayList<Object>();
        for (Object object = queue.read(); object != null; object = queue.read()) {
            objects.add(object);
        }
        return objects;
    }

    /**
     * What does not fit in memory goes to disk and comes back in order; urgent objects that wait
     * on disk come before the normal ones that wait there. toXmlString is well-formed.
     */
    @Test
    public void keepsOrderAndServesUrgentFirst() throws Exception {
        MessageQueue queue = start("");
        write(queue, 1, 2, 3, 4, 5, 6);
        queue.urgeQueue.add("u1");
        queue.isReadable();
        queue.urgeQueue.add("u2");
        queue.isReadable();
        assertEquals(8, queue.getSize());
        assertTrue(new File(dir.getRoot(), "transmit").length() > 0);

        Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(((FileQueueCache) queue).toXmlString().getBytes("UTF-8")))
            .getDocumentElement();
        assertEquals("8", xml.getAttribute("size"));
        assertEquals("false", xml.getAttribute("persistent"));
        assertEquals("transmit", ((Element) xml.getElementsByTagName("file").item(0)).getAttribute("name"));

        assertEquals(Arrays.<Object>asList(1, 2, "u1", "u2", 3, 4, 5, 6), readAll(queue));
        assertEquals(0, queue.getSize());
        queue.shutdown();
    }

    /**
     * A persistent queue gives back after a restart what was not read: what was loaded back to
     * memory, what waited on disk and what was just written.
     */
    @Test
    public void restoresPersistentQueueAfterRestart() {
        MessageQueue queue = start("persistent=\"true\"");
        write(queue, "a", "b", "c", "d");
        assertEquals("a", queue.read());
        assertTrue(queue.write("e"));
        queue.shutdown();

        queue = start("persistent=\"true\"");
        assertEquals(4, queue.getSize());
        assertEquals(Arrays.<Object>asList("b", "c", "d", "e"), readAll(queue));
        queue.shutdown();

        queue = start("persistent=\"true\"");
        assertNull(queue.read());
        queue.shutdown();
    }
}
