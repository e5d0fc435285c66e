package com.zalrelia.gateway;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A center program run in its own JVM in a folder, with its console kept open for commands.
 */
public class CenterProcess {
    private final File dir;
    private final Process process;
    private final OutputStream console;

    /** Writes the config into the folder and starts the program on it, with the JVM options. */
    public CenterProcess(File dir, String program, String config, String... options) throws Exception {
        this.dir = dir;
        FileOutputStream out = new FileOutputStream(new File(dir, "config.xml"));
        out.write(config.getBytes("UTF-8"));
        out.close();
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.addAll(Arrays.asList(options));
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), program, "config.xml"));
        process = new ProcessBuilder(command)
            .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        console = process.getOutputStream();
    }

    /** A port no one listens on now. */
    public static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    public void type(String command) throws Exception {
        console.write((command + "\n").getBytes("UTF-8"));
        console.flush();
    }

    public String output() throws Exception {
        return new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
    }

    /** Waits until the program printed the text, up to 20 s. */
    public void await(String text) throws Exception {
        for (int i = 0; i < 200 && !output().contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(output(), output().contains(text));
    }

    /** Types exit and waits for the program to end; its output. */
    public String exit() throws Exception {
        type("exit");
        boolean ended = process.waitFor(30, TimeUnit.SECONDS);
        process.destroy();
        assertTrue(output(), ended);
        return output();
    }
}
