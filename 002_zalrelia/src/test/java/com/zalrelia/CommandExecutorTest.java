/*
 * Runs CommandExecutor.execute on a shell script written into a temporary folder and on a command
 * that does not exist. It checks the returned list of output lines and the null result.
 */
package com.zalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandExecutorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Blank lines and lines of spaces are dropped, trailing spaces cut, leading ones kept. */
    @Test
    public void collectsOutputLines() throws Exception {
        File script = dir.newFile("out.sh");
        FileOutputStream out = new FileOutputStream(script);
        // printf prints "a  ", an empty line, a line of three spaces and "  b", so only "a" and "
        // b" should remain. The test needs sh on the path.
        out.write("printf 'a  \\n\\n   \\n  b\\n'\n".getBytes("US-ASCII"));
        out.close();
        assertEquals(Arrays.asList("a", "  b"), CommandExecutor.execute("sh " + script.getPath()));
    }

    @Test
    public void unknownCommandGivesNull() {
        assertNull(CommandExecutor.execute("no-such-command-zalrelia"));
    }
}
