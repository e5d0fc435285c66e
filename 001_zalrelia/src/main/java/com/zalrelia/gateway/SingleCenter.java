/*
 * Runs a center around at most one Gateway. startup builds and starts the gateway when the root
 * tag is named gateway. It then loads each enabled database and runs the prologue hook before the
 * base startup. hasIncoming, canSubmit, readMessage and writeMessage forward to that gateway, and
 * each reports nothing available or does nothing when there is none. startup and shutdown are
 * final, so subclasses adjust behaviour through process, prologue and epilogue. main is a console
 * driver that loops runOnce and accepts commands that send fixed CMPP or SMPP submits.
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
import com.zalrelia.packet.cmpp.CMPPSubmit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Enumeration;

public class SingleCenter
    extends CenterBase {
    /**
     * Null until startup finds a gateway root or setGateway is called. Every forwarding method
     * checks it for null first.
     */
    private Gateway gateway;

    public SingleCenter() {
        setName("SingleCenter");
    }

    public void finalize() {
        super.finalize();
        gateway = null;
    }

    public Gateway gateway() {
        return gateway;
    }

    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    /**
     * Needs a non-empty name and a type that AddressCodec.isValid accepts, with "unknow" used when
     * the type is missing. Each failure is logged and returns null. The gateway's directory is the
     * home directory joined with the name, so home /srv and name gw1 give /srv/gw1.
     */
    protected Gateway loadGateway(SimpleTag root) {
        String name = root.getString("\\.name");
        if (name == null || name.length() <= 0) {
            Log.write("SingleCenter(" + getName() + ").loadGateway : " +
                     "invalid gateway name !",
                     -9223372002495037440L);
            return null;
        }

        String type = root.getStringWithDefault("\\.type", "unknow");
        int gatewayType = AddressCodec.fromName(type);
        if (!AddressCodec.isValid(gatewayType)) {
            Log.write("SingleCenter(" + getName() + ").loadGateway : " +
                     "invalid gateway type !",
                     -9223372002495037440L);
            return null;
        }

        Gateway gateway = createGateway(gatewayType, name);
        if (gateway == null) {
            Log.write("SingleCenter(" + getName() + ").loadGateway : " +
                     "fail to load gateway !",
                     -9223372002495037440L);
            return null;
        }

        // setCenter and setDirectory run before loadConfig, so the gateway already holds both when
        // it reads its config.
        gateway.setCenter(this);
        gateway.setDirectory(new File(getHomeDirectory(), name));
        gateway.loadConfig(root);

        return gateway;
    }

    /**
     * A gateway that exists but is no longer running fails the check at once. Otherwise the base
     * class decides.
     */
    protected boolean checkGateway() {
        if (gateway != null && !gateway.isRunning()) {
            Log.write("SingleCenter(" + getName() + ").routine : " +
                     "gateway stopped unexpectedly !",
                     -9223372002495037440L);
            return false;
        }
        return super.checkGateway();
    }

    /**
     * Reads at most one message per call and drops it. A failed read is only logged and still
     * returns true, so only an exception makes this return false.
     */
    protected boolean process() {
        try {
            if (hasIncoming()) {
                Message2 msg = readMessage();
                if (msg == null) {
                    Log.write("SingleCenter(" + getName() + ").process : " +
                             "fail to read message !", 2594073385365405696L);
                    return true;
                }
            }
            return true;
        }
        catch (Exception ex) {
            Log.write("SingleCenter(" + getName() + ").process : " + ex.getMessage(),
                     -9223372002495037440L);
            Log.write("SingleCenter(" + getName() + ").process : " +
                     "unexpected exit !", -9223372002495037440L);
            return false;
        }
    }

    /**
     * Hook that runs after the gateway and databases are loaded and before the base startup.
     * Returning false aborts startup.
     */
    protected boolean prologue() {
        return true;
    }

    public final boolean startup() {
        SimpleTag root = getConfig();
        if (root == null) {
            Log.write("SingleCenter(" + getName() + ").startup : " +
                     "config of center is null !",
                     -9223372002495037440L);
            return false;
        }

        // Only a root element named gateway creates a gateway. Any other root leaves the field as
        // it was and goes straight to the databases.
        if (root.getName().equals("gateway")) {
            gateway = loadGateway(root);
            if (gateway == null) {
                Log.write("SingleCenter(" + getName() + ").startup : " +
                         "fail to load gateway !",
                         -9223372002495037440L);
                return false;
            }

            gateway.setCenter(this);
            // From here on, the center uses the gateway's name, so later log lines carry that
            // name.
            setName(gateway.getName());

            if (!gateway.startup()) {
                Log.write("SingleCenter(" + getName() + ").startup : " +
                         "fail to startup gateway !",
                         -9223372002495037440L);
                return false;
            }
        }

        // Databases are loaded in document order. The first failure aborts startup, and databases
        // already loaded stay loaded.
        Enumeration e = root.getChildren("database");
        while (e.hasMoreElements()) {
            SimpleTag config = (SimpleTag) e.nextElement();
            // databases without an "enable" entry are skipped
            if (config.getChild("enable") == null) {
                continue;
            }

            if (!loadDatabase(config)) {
                Log.write("SingleCenter(" + getName() + ").startup : " +
                         "fail to load database !",
                         -9223372002495037440L);
                return false;
            }
        }

        if (!prologue()) {
            Log.write("SingleCenter(" + getName() + ").startup : " +
                     "fail to do prologue before startup !",
                     -9223372019674906624L);
            return false;
        }

        // The base startup runs only after the gateway, every enabled database and the prologue
        // have succeeded.
        return super.startup();
    }

    protected void epilogue() {
    }

    /**
     * Shuts down the base first, then runs epilogue, then shuts down and destroys the gateway. The
     * last two steps happen only when a gateway is set.
     */
    public final void shutdown() {
        super.shutdown();
        epilogue();

        if (gateway != null) {
            gateway.shutdown();
            gateway.destroy();
        }
    }

    /**
     * Without a gateway there is never input and never room to submit. Callers such as
     * SimulatorCenter.process then do nothing.
     */
    public boolean hasIncoming() {
        if (gateway != null) {
            return gateway.isReady();
        }
        return false;
    }

    public boolean canSubmit() {
        if (gateway != null) {
            return gateway.canSubmit();
        }
        return false;
    }

    public Message2 readMessage() {
        if (gateway != null) {
            return gateway.readMessage();
        }
        return null;
    }

    /**
     * With no gateway the message is dropped and nothing is reported.
     */
    public void writeMessage(Message2 message) {
        if (gateway != null) {
            gateway.sendMessage(message);
        }
    }

    /**
     * Builds one CMPP submit with fixed service, fee, source, destination and text, and sets
     * registered_delivery to 1. Nothing is built when the gateway cannot take a submit.
     */
    private void submitCmpp() {
        if (canSubmit()) {
            CMPPSubmit submit = new CMPPSubmit(0);
            submit.msg_id = 1l;
            submit.registered_delivery = 1;
            submit.priority = 1;
            submit.service_id = "88888";
            submit.fee_terminal_id = null;
            submit.fee_type = "02";
            submit.fee_code = "60";
            submit.valid_time = null;
            submit.at_time = null;
            submit.fee_user_type = 1;
            submit.src_terminal_id = "6666";
            submit.dest_usr_tl = 1;
            submit.dest_terminal_id = new String[] {
                "13900000000"};
            submit.tp_pid = 0;
            submit.tp_udhi = 0;
            submit.msg_fmt = 0;
            submit.msg_content = ("Hello World !").getBytes();

            Message2 message = new Message2();
            message.getContent().setPacket(submit);
            message.setTime(TimeFormat.format(System.currentTimeMillis()));

            writeMessage(message);
        }
    }

    /**
     * Builds the SMPP counterpart with fixed source, destination and text. Both the smpp_submit
     * command and pressure mode use it.
     */
    private void submitSmpp() {
        if (canSubmit()) {
            com.zalrelia.packet.smpp.SMPPSubmitSM submit = new
                com.zalrelia.packet.smpp.SMPPSubmitSM(0);
            submit.service_type = null;
            submit.schedule_delivery_time = null;
            submit.esm_class = 0;
            submit.source.address = "6666";
            submit.destination.address = "13900000000";
            submit.data_coding = 0;
            submit.short_message = ("Hello World !").getBytes();

            Message2 message = new Message2();
            message.getContent().setPacket(submit);
            message.setTime(TimeFormat.format(System.currentTimeMillis()));

            writeMessage(message);
        }
    }

    public static void main(String[] args) {
        Banner.show("Single Center 1.0");

        String home = System.getProperty("user.dir");
        File config = null;
        if (args.length > 0) {
            config = new File(args[0]);
        }
        else {
            config = new File(home, "config.xml");
        }

        if (!config.isFile()) {
            System.out.println("SingleCenter.main : invalid file !");
            return;
        }

        if (!config.exists()) {
            System.out.println("SingleCenter.main : config.xml does not exist !");
            return;
        }

        SimpleTag simple = SimpleXml.loadXml(config);
        if (simple == null) {
            System.out.println("SingleCenter.main : fail to load config file !");
            return;
        }

        // The log must be ready before anything below writes to it. That includes the level change
        // made when the second argument is none.
        if (!Log.initialize(-1L)) {
            System.out.println("SingleCenter.main : fail to initialize log !");
            return;
        }

        if (args.length > 1) {
            if (args[1].equals("none")) {
                Log.disable(22517929417375744L);
            }
        }

        // The root's power entry is read with a default of 4. Power runs for the whole life of the
        // center and is stopped only after shutdown.
        Power.setPower(simple.getInteger("\\.power", 4));
        Power.start();

        try {
            SingleCenter center = new SingleCenter();

            center.setHomeDirectory(new File(home));
            center.setConfig(simple);
            center.setLimit( -1);

            Log.write("SingleCenter.main : system startup !",
                     1152921538966585344L);
            if (center.startup()) {
                InputStreamReader in = new InputStreamReader(System.in);
                BufferedReader reader = new BufferedReader(in);
                boolean pressure = false;

                // 30 * 24 * 3600 * 1000L = 2,592,000,000 ms, which is beyond int range, so the L
                // is needed. The loop also ends on exit or once the center stops running.
                Timer timer = new Timer(30 * 24 * 3600 * 1000L);
                while (!timer.isExpired()) {
                    if (center.isRunning()) {
                        center.runOnce();

                        // Checking ready first keeps readLine from blocking the center. In
                        // pressure mode, each idle pass sends one SMPP submit before the 1 ms
                        // sleep. The submit rate therefore depends on how long runOnce takes plus
                        // the sleep.
                        if (!reader.ready()) {
                            if (pressure) {
                                center.submitSmpp();
                            }
                            Thread.sleep(1);
                            continue;
                        }

                        // Recognised commands are exit, pressure, release, smpp_submit and
                        // cmpp_submit. Any other non-empty line is logged as unsupported, and
                        // empty or null input is ignored.
                        String cmd = reader.readLine();
                        if (cmd != null && cmd.length() > 0) {
                            Log.write("SingleCenter.main : " + cmd,
                                     34359738368L);
                            if (cmd.equals("exit")) {
                                Log.write(
                                    "SingleCenter.main : system exit !",
                                    -9223372002495037440L);
                                break;
                            }
                            else if (cmd.equals("pressure")) {
                                pressure = true;
                            }
                            else if (cmd.equals("release")) {
                                pressure = false;
                            }
                            else if (cmd.equals("smpp_submit")) {
                                center.submitSmpp();
                            }
                            else if (cmd.equals("cmpp_submit")) {
                                center.submitCmpp();
                            }
                            else {
                                Log.write(
                                    "SingleCenter.main : command not supported !",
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
                Log.write("SingleCenter.main : fail to startup center !",
                         -9223372002495037440L);
            }

            // Runs after the loop ends and also after a failed startup. An exception skips it but
            // still reaches the cleanup below.
            center.shutdown();
            Log.write("SingleCenter.main : system shutdown !",
                     34359738368L);
        }
        catch (Exception ex) {
            Log.write("SingleCenter.main : " + ex.getMessage(),
                     -9223372002495037440L);
            Log.write("SingleCenter.main : unexpected exit !",
                     -9223372002495037440L);
        }

        // Power and the log are stopped last, and the process then exits with status 0 whatever
        // the outcome.
        Power.stop();
        Log.close();
        System.exit(0);
    }
}
