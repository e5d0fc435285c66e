package com.zalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The job has no call but main: each line becomes "line\r\n" + with its quotes escaped. */
    @Test
    public void writesStringLiteralFile() throws Exception {
        File html = dir.newFile("page.html");
        Files.write(html.toPath(), "<a href=\"x\">\n</a>\n".getBytes("US-ASCII"));
        FileUtility.main(new String[] {html.getPath()});
        String literal = new String(Files.readAllBytes(new File(html.getPath() + ".string").toPath()), "US-ASCII");
        assertEquals("\"<a href=\\\"x\\\">\\r\\n\" + \r\n\"</a>\\r\\n\" + \r\n", literal);
    }

    /** clearLog removes the one yyyyMMdd.log of that day; clearFile only plain files old enough; delete a flat directory. */
    @Test
    public void clearsLogsAndFiles() throws Exception {
        long day = 24L * 3600 * 1000;
        File log = dir.newFile(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 3 * day)) + ".log");
        assertTrue(FileUtility.clearLog(dir.getRoot(), 3 * day));
        assertFalse(log.exists());
        assertFalse(FileUtility.clearLog(dir.getRoot(), 3 * day));

        File old = dir.newFile("old.txt");
        old.setLastModified(System.currentTimeMillis() - 2 * day);
        File young = dir.newFile("young.txt");
        File sub = dir.newFolder("sub");
        dir.newFile("sub/inner.txt");
        FileUtility.clearFile(dir.getRoot(), day);
        assertFalse(old.exists());
        assertTrue(young.exists());
        assertTrue(sub.exists());

        assertFalse(FileUtility.delete(dir.getRoot()));
        assertTrue(FileUtility.delete(sub));
        assertTrue(FileUtility.delete(dir.getRoot()));
        assertFalse(dir.getRoot().exists());
    }

    /** A file of a sibling directory whose name starts with the directory's name is not inside it. */
    @Test
    public void containsNeedsAPathSeparatorAfterTheParent() {
        File mm7 = new File("mm7");
        assertTrue(FileUtility.contains(mm7, new File(mm7, "a.txt")));
        assertFalse(FileUtility.contains(mm7, new File("mm7-old", "a.txt")));
    }
}
