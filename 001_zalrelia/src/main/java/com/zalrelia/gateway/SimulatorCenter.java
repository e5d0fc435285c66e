/*
 * Extends SingleCenter so that each message read from the gateway is sent straight back, with its
 * sender and first destination swapped. When a report was requested, the message is also marked
 * DELIVRD. Startup, shutdown and the gateway plumbing are inherited, and only process and a fixed
 * CMPP deliver are added here. main loads the XML config, then starts the log and Power, and
 * drives runOnce in a loop while reading console commands. It tears everything down before
 * exiting.
 */
package com.zalrelia.gateway;

import com.zalrelia.Banner;
import com.zalrelia.TimeFormat;
import com.zalrelia.Log;
import com.zalrelia.Power;
import com.zalrelia.SimpleTag;
import com.zalrelia.SimpleXml;
import com.zalrelia.Timer;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.cmpp.CMPPDeliver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SimulatorCenter
    extends SingleCenter {
    public SimulatorCenter() {
        setName("SimulatorCenter");
    }

    /**
     * Handles at most one message per call, and only when the gateway has input and can also
     * accept a submit; otherwise the message waits for a later call. Returns false only on a
     * failed read or an exception.
     */
    protected boolean process() {
        try {
            if (hasIncoming()) {
                if (canSubmit()) {
                    Message2 msg = readMessage();
                    if (msg == null) {
                        Log.write("SimulatorCenter(" + getName() + ").process : " +
                                 "fail to read message !", -8935141660703064064L);
                        return false;
                    }

                    // The received message is reused as its own report, so report and status are
                    // changed in place before it goes back.
                    if (msg.isReportRequested()) {
                        msg.setReport(true);
                        msg.setStatus("DELIVRD");
                    }

                    // send the message back: swap the source with the first destination
                    int errorCount = msg.getDestinationCount();
                    // errorCount holds the number of destinations. For sender 9999 and
                    // destinations [A, B], the message returns with sender A and destinations
                    // [9999, B]. With no destinations, the addresses are left unchanged.
                    if (errorCount > 0) {
                        String gatewayAddress = msg.getSender();
                        msg.setSender(msg.getDestination(0));
                        msg.setDestination(0, gatewayAddress);
                    }

                    writeMessage(msg);
                }
            }
        }
        catch (Exception ex) {
            Log.write("SimulatorCenter(" + getName() + ").process : " + ex.getMessage(),
                     -9223372002495037440L);
            Log.write("SimulatorCenter(" + getName() + ").process : " +
                     "unexpected exit !", -9223372002495037440L);
            return false;
        }
        return true;
    }

    /**
     * Fixed sender, destination and text are used. Nothing is built or queued when the gateway
     * cannot take a submit.
     */
    private void sendDeliver() {
        if (canSubmit()) {
            CMPPDeliver deliver = new CMPPDeliver(0);
            deliver.src_terminal_id = "13900000000";
            deliver.destination_id = "9999";
            deliver.msg_fmt = 0;
            deliver.msg_content = ("Hello World !").getBytes();

            Message2 deliverMessage = new Message2();
            deliverMessage.getContent().setPacket(deliver);
            deliverMessage.setTime(TimeFormat.format(System.
                currentTimeMillis()));

            writeMessage(deliverMessage);
        }
    }

    public static void main(String[] args) {
        Banner.show("Simulator Center 1.0");

        String home = System.getProperty("user.dir");
        File config = null;
        if (args.length > 0) {
            config = new File(args[0]);
        }
        else {
            config = new File(home, "config.xml");
        }

        if (!config.isFile()) {
            System.out.println("SimulatorCenter.main : invalid file !");
            return;
        }

        if (!config.exists()) {
            System.out.println("SimulatorCenter.main : config.xml does not exist !");
            return;
        }

        SimpleTag simple = SimpleXml.loadXml(config);
        if (simple == null) {
            System.out.println("SimulatorCenter.main : fail to load config file !");
            return;
        }

        // The log must be ready before anything below writes to it. That includes the level change
        // made when the second argument is none.
        if (!Log.initialize(-1L)) {
            System.out.println("SimulatorCenter.main : fail to initialize log !");
            return;
        }

        if (args.length > 1) {
            if (args[1].equals("none")) {
                Log.disable(22517929417375744L);
            }
        }

        // The root's power entry is read with a default of 4, and Power is started before the
        // center and stopped only at the very end.
        Power.setPower(simple.getInteger("\\.power", 4));
        Power.start();

        try {
            SimulatorCenter center = new SimulatorCenter();

            center.setHomeDirectory(new File(home));
            center.setConfig(simple);
            center.setLimit( -1);

            Log.write("SimulatorCenter.main : system startup !",
                     1152921538966585344L);
            if (center.startup()) {
                InputStreamReader in = new InputStreamReader(System.in);
                BufferedReader reader = new BufferedReader(in);
                boolean pressure = false;

                // 30 * 24 * 3600 * 1000L = 2,592,000,000 ms, which is beyond int range, so the L
                // is needed. The loop also ends on the exit command or once the center stops
                // running.
                Timer timer = new Timer(30 * 24 * 3600 * 1000L);
                while (!timer.isExpired()) {
                    if (center.isRunning()) {
                        center.runOnce();

                        // Checking ready first keeps readLine from blocking the center. An idle
                        // pass runs runOnce, sends one deliver if pressure mode is on, then sleeps
                        // 1 ms.
                        if (!reader.ready()) {
                            if (pressure) {
                                center.sendDeliver();
                            }
                            Thread.sleep(1);
                            continue;
                        }

                        // An empty line is ignored, and so is a null from closed input, so the
                        // loop simply continues.
                        String cmd = reader.readLine();
                        if (cmd != null && cmd.length() > 0) {
                            Log.write("SimulatorCenter.main : " + cmd,
                                     34359738368L);
                            if (cmd.equals("exit")) {
                                Log.write(
                                    "SimulatorCenter.main : system exit !",
                                    -9223372002495037440L);
                                break;
                            }
                            else if (cmd.equals("pressure")) {
                                pressure = true;
                            }
                            else if (cmd.equals("release")) {
                                pressure = false;
                            }
                            else if (cmd.equals("cmpp_deliver")) {
                                center.sendDeliver();
                            }
                            else {
                                Log.write(
                                    "SimulatorCenter.main : command not supported !",
                                    -9223372002495037440L);
                            }
                        }
                    }
                    else {
                        break;
                    }
                }

                in.close();
                reader.close();
            }
            else {
                Log.write("SimulatorCenter.main : fail to startup center !",
                         -9223372002495037440L);
            }

            // Reached both after the loop and after a failed startup. An exception skips it, but
            // it does not skip the cleanup below.
            center.shutdown();
            Log.write("SimulatorCenter.main : system shutdown !",
                     34359738368L);
        }
        catch (Exception ex) {
            Log.write("SimulatorCenter.main : " + ex.getMessage(),
                     -9223372002495037440L);
            Log.write("SimulatorCenter.main : unexpected exit !",
                     -9223372002495037440L);
        }

        // Power and the log are stopped last, and the process then exits with status 0 however the
        // run ended.
        Power.stop();
        Log.close();
        System.exit(0);
    }
}
