/*
 * Runs a center that drives one gateway from an XML config file and a console. main loads the
 * config, sets up logging and the power level, then calls startup, which builds the gateway when
 * the config node is named gateway, loads each enabled database child, runs the prologue hook and
 * finally the base startup. While the center runs, main polls it and reads console commands. Each
 * process call logs one message read from a ready gateway, and routine stops the center once the
 * gateway stops running. shutdown runs the base shutdown, then the epilogue hook, then stops and
 * destroys the gateway.
 */
package com.zalrelia.gateway;

import com.zalrelia.Banner;
import com.zalrelia.Config;
import com.zalrelia.ConfigLoader;
import com.zalrelia.Log;
import com.zalrelia.Power;
import com.zalrelia.TimeFormat;
import com.zalrelia.Timeout;
import com.zalrelia.message.Message;
import com.zalrelia.packet.cmpp.Submit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Holds at most one gateway in its field; while that field is null the delegating methods below
 * return false or null, or do nothing.
 */
public class SingleCenter extends Center {

	// gateway
	private Gateway		gateway;

	/**
	 * Constructor.
	 */
	public SingleCenter() {
		
		// create object
		super();
		
		// set name
		setName("SingleCenter");
	}
	
	/**
	 * Finalizer.
	 */
	@Override
	public void finalize() {
		
		// finalize super
		super.finalize();

		// delete object
		gateway = null;
	}
	
	/**
	 * Get gateway.
	 * 
	 * @return gateway
	 */
	public Gateway gateway() {
		
		// get value
		return gateway;
	}
	
	/**
	 * Set gateway.
	 * 
	 * @param gateway gateway
	 */
	public void setGateway(Gateway gateway) {
		
		// set value
		this.gateway = gateway;
	}
	
	/**
	 * Create gateway.
	 * 
	 * @param config config of node
	 * 
	 * @return gateway
	 */
	protected Gateway createGateway(Config config) {
		
		// check name
		String name = config.getText("\\.name");
		// A missing or empty name rejects the node, because the name also names the gateway's
		// subdirectory and, after startup, the center itself.
		if (name == null || name.length() <= 0) {
			Log.log("SingleCenter(" + getName()
					+ ").loadGateway : " + "invalid gateway name !",
					-9223372002495037440L);
			return null;
		}

		// get type
		int type = GatewayType.parse(config.getString("\\.type", "unknow"));
		// A missing type falls back to the text unknow, and whatever GatewayType.parse returns is
		// checked with isValid before newGateway is asked to build it.
		if (!GatewayType.isValid(type)) {
			Log.log("SingleCenter(" + getName()
					+ ").loadGateway : " + "invalid gateway type !",
					-9223372002495037440L);
			return null;
		}
		
		// load gateway
		Gateway gateway = newGateway(type, name);
		// newGateway may return null; the failure is logged here and passed on as null, which
		// startup treats as a failed startup.
		if (gateway == null) {
			Log.log("SingleCenter(" + getName()
					+ ").loadGateway : " + "fail to load gateway !",
					-9223372002495037440L);
			return null;
		}
		
		// set center
		gateway.setCenter(this);
		
		// set directory
		gateway.setDirectory(new File(getDirectory(), name));
		
		// set config of node
		gateway.configure(config);
		
		// The center link, the directory and the config are all set before returning, so the
		// caller only has to start the gateway. The directory is the center directory plus the
		// gateway name: a gateway named sms in dir gets dir/sms.
		return gateway;
	}
	
	/**
	 * Routine.
	 * 
	 * @return false to stop
	 */
	protected boolean routine() {

		// check gateway
		if (gateway != null && !gateway.isRunning()) {
			// A gateway that exists but has stopped running ends the center by returning false.
			// With no gateway, the base routine decides.
			Log.log("SingleCenter" + "(" + getName()
					+ ").routine : " + "gateway stopped unexpectedly !",
					-9223372002495037440L);
			return false;
		}
		
		return super.routine();
	}
	
	/**
	 * Process.
	 * 
	 * @return false to stop
	 */
	protected boolean process() {
	
		// An exception thrown while reading or printing ends the center by returning false, while
		// a null read is only logged and the center keeps running.
		try {
		
			// check ready
			if (isReady()) {
				
				// Only one message is taken per call. When the gateway is not ready, the call does
				// nothing and returns true.
				Message message = readMessage();
				if (message == null) {
					Log.log("SingleCenter(" + getName()
							+ ").process : " + "fail to read message !",
							2594073385365405696L);
					return true;
				}
				
				// The message is printed into memory so that its whole dump reaches the log as a
				// single entry.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(baos);
				PrintWriter pw = new PrintWriter(writer);
				
				message.print(pw);
				
				// Closing the PrintWriter first flushes its buffered characters through the writer
				// into baos. Calling toString before that could log an empty or cut-off dump.
				pw.close();
				writer.close();
				baos.close();
				
				Log.log(baos.toString(), 18014398509481984L);
			}
		
			return true;
			
		} catch (Exception e) {

			// error
			Log.log("SingleCenter" + "(" + getName()
					+ ").process : " + e.getMessage(),
					-9223372002495037440L);
	
			Log.log("SingleCenter(" + getName()
					+ ").process : " + "unexpected exit !",
					-9223372002495037440L);
			
			return false;
		}
	}
	
	/**
	 * Prologue before startup.
	 * 
	 * @return if success
	 */
	protected boolean prologue() {
		
		// Hook for subclasses. It runs after the gateway and databases are up and before the base
		// startup, and returning false aborts startup.
		return true;
	}
	
	/**
	 * Startup.
	 * 
	 * @return if success
	 */
	public final boolean startup() {

		// check config
		Config config = getConfig();
		// Without a config nothing is built and startup fails at once.
		if (config == null) {
			Log.log("SingleCenter(" + getName()
					+ ").startup : " + "config of center is null !",
					-9223372002495037440L);
			return false;
		}
		
		// Only a config whose root node is named gateway builds a gateway. With any other name,
		// startup goes straight to the databases and gateway stays null, so isReady stays false.
		if (config.getName().equals("gateway")) {
			gateway = createGateway(config);
			if (gateway == null) {
				Log.log("SingleCenter" + "(" + getName()
						+ ").startup : " + "fail to load gateway !",
						-9223372002495037440L);
				return false;
			}
			gateway.setCenter(this);
			// From here on the center carries the gateway's name, so later log lines show that
			// name instead of SingleCenter.
			setName(gateway.getName());
			if (!gateway.startup()) {
				Log.log("SingleCenter" + "(" + getName()
						+ ").startup : " + "fail to startup gateway !",
						-9223372002495037440L);
				return false;
			}
		}

		// connect database
		Enumeration e = config.getChildren("database");
		// Database children are loaded one by one, and the first failure aborts startup. A gateway
		// that has already started is left for shutdown to stop.
		while (e.hasMoreElements()) {

			// The loop reuses config; after the loop it refers to the last database child, and
			// nothing below reads it.
			config = (Config) e.nextElement();
			// Only the presence of the enable attribute is tested and its value is never read, so
			// enable="false" still loads the database.
			if (config.getAttribute("enable") == null) {
				continue;
			}

			if (!loadDatabase(config)) {
				Log.log("SingleCenter" + "(" + getName()
						+ ").startup : " + "fail to load database !",
						-9223372002495037440L);
				return false;
			}
		}
		
		if (!prologue()) {
			Log.log("SingleCenter(" + getName()
					+ ").startup : " + "fail to do prologue before startup !",
					-9223372019674906624L);
			return false;
		}

		// The base startup runs last, after the gateway, the databases and the prologue have all
		// succeeded.
		return super.startup();
	}
	
	/**
	 * Epilogue after shutdown.
	 */
	protected void epilogue() {
		
		// do nothing
	}
	
	/**
	 * Shutdown.
	 */
	public final void shutdown() {
		
		// shutdown super
		super.shutdown();

		// epilogue
		epilogue();
		
		// The gateway is stopped after the base shutdown and the epilogue, so a subclass epilogue
		// can still reach it. The field is not cleared here.
		if (gateway != null) {
			gateway.shutdown();
			gateway.destroy();
		}
	}
	
	/**
	 * Check if gateway is ready.
	 * 
	 * @return if ready
	 */
	public boolean isReady() {
		
		if (gateway != null) {
			return gateway.isReady();
		}

		return false;
	}
	
	/**
	 * Check if gateway is active.
	 * 
	 * @return if active
	 */
	public boolean isGatewayActive() {
		
		if (gateway != null) {
			return gateway.isActive();
		}

		return false;
	}
	
	/**
	 * Read message.
	 * 
	 * @return message
	 */
	public Message readMessage() {
		
		// Returns null when there is no gateway. process calls this only after isReady, which
		// already requires a gateway.
		if (gateway != null) {
			return gateway.readMessage();
		}
		
		return null;
	}
	
	/**
	 * Send message.
	 * 
	 * @param message message
	 */
	public void sendMessage(Message message) {
		
		if (gateway != null) {
			gateway.sendMessage(message);
		}
	}
	
	// send cmpp submit for test
	private void sendCmppSubmit() {

		// Test helper: builds a single-packet CMPP submit to one destination and sends it only
		// while the gateway is active. Otherwise nothing is sent and nothing is logged.
		if (isGatewayActive()) {
			Submit submit = new Submit(0);
			submit.messageId = 1;
			// packetTotal and packetNumber of 1 describe the packet as number 1 of 1.
			submit.packetTotal = 1;
			submit.packetNumber = 1;
			submit.serviceId = "888889";
			submit.feeTerminalId = null;
			submit.feeType = "02";
			submit.feeCode = "60";
			submit.validTime = null;
			submit.atTime = null;
			submit.registeredDelivery = 1;
			submit.sourceId = "6666";
			submit.destinationCount = 1;
			submit.destinationIds = new String[] { "13800000002" };
			submit.protocolId = 0;
			submit.headerIndicator = 0;
			submit.messageFormat = 0;
			submit.messageContent = "Hello World !".getBytes();

			Message message = new Message();
			message.getPackets().add(submit);
			message.setTime(TimeFormat.format(System
					.currentTimeMillis()));
			
			sendMessage(message);
		}
	}
	
	// send smpp submit for test
	private void sendSmppSubmit() {

		// The SMPP counterpart of sendCmppSubmit, with the same active-gateway guard and the same
		// single destination.
		if (isGatewayActive()) {
			com.zalrelia.packet.smpp.SubmitSm submit = new com.zalrelia.packet.smpp.SubmitSm(0);
			submit.scheduleDeliveryTime = null;
			submit.validityPeriod = null;
			submit.registeredDelivery = 1;
			submit.sourceAddress.address = "6666";
			submit.destinationAddress.address = "13800000002";
			submit.dataCoding = 0;
			submit.shortMessage = "Hello World !".getBytes();

			Message message = new Message();
			message.getPackets().add(submit);
			message.setTime(TimeFormat.format(System
					.currentTimeMillis()));
			
			sendMessage(message);
		}
	}
	
	/**
	 * Main.
	 * 
	 * @param args arguments from command line
	 */
	public static void main(String[] args) {

		// print banner
		Banner.print("Single Center 1.0");
		
		// get directory
		String dir = System.getProperty("user.dir");
		
		// load config
		File f = null;
		// The first argument names the config file; without it, config.xml in the working
		// directory is used.
		if (args.length > 0) {
			f = new File(args[0]);
		} else {
			f = new File(dir, "config.xml");
		}
		// isFile is also false for a path that does not exist, so a missing file stops here with
		// the invalid file message.
		if (!f.isFile()) {
			System.out.println("SingleCenter.main : invalid file !");
			return;
		}
		if (!f.exists()) {
			System.out.println(
					"SingleCenter.main : config.xml does not exist !");
			return;
		}
		Config config = ConfigLoader.load(f);
		if (config == null) {
			System.out.println(
					"SingleCenter.main : fail to load config file !");
			return;
		}
		
		// initialize log
		if (!Log.initialize(-1L)) {
			System.out.println(
					"SingleCenter.main : fail to initialize log !");
			return;
		}
		
		// filter log
		if (args.length > 1) {
			// A second argument of none applies a log filter; any other value leaves the filter as
			// Log.initialize set it.
			if (args[1].equals("none")) {
				Log.setFilter(22517929417375744L);
			}
		}

 		// initialize power
		Power.setLevel(config.getInt("\\.power",
				4));
		// The power level comes from the config's power value, defaulting to 4 when it is absent.
		Power.startup();
		
		try {
			
			// create center
			SingleCenter center = new SingleCenter();
			center.setDirectory(new File(dir));
			center.setConfig(config);
			center.setTimeout(-1);
	
			// initialize
			Log.log("SingleCenter.main : system startup !",
					1152921538966585344L);	
			// When startup fails, control still falls through to center.shutdown below, which
			// stops any gateway that startup had already started.
			if (center.startup()) {
				
				InputStreamReader reader = new InputStreamReader(System.in);
				BufferedReader br = new BufferedReader(reader);
				
				// While pressure is on, each idle loop pass sends a CMPP submit. The pressure and
				// release commands switch it on and off.
				boolean pressure = false;
				
				Timeout time = new Timeout(2592000000L);	
				// The loop ends on the exit command, when the Timeout expires, or once the center
				// is no longer running.
				while (!time.isExpired() && center.isRunning()) {
					center.poll();
					// With no console input waiting, a pass sends one CMPP submit if pressure is
					// on and then sleeps 30 ms, so pressure mode sends at most one submit per
					// pass.
					if (!br.ready()) {
						if (pressure) {
							center.sendCmppSubmit();
						}
						Thread.sleep(30);
						continue;
					}
					// readLine is called only after ready reports input, so the loop keeps polling
					// rather than blocking. Null or empty lines are ignored.
					String text = br.readLine();
					if (text == null || text.length() <= 0) {
						continue;
					}
					Log.log("SingleCenter.main : " + text,
							34359738368L);	
					if (text.equals("exit")) {
						Log.log("SingleCenter.main : system exit !",
								-9223372002495037440L);	
						break;
					} else if (text.equals("pressure")) {
						pressure = true;
					} else if (text.equals("release")) {
						pressure = false;
					} else if (text.equals("smpp_submit")) {
						center.sendSmppSubmit();
					} else if (text.equals("cmpp_submit")) {
						center.sendCmppSubmit();
					} else {
						Log.log("SingleCenter.main : "
								+ "command not supported !",
								-9223372002495037440L);	
					}
				}
				
				reader.close();
				br.close();
				
			} else {
				Log.log("SingleCenter.main : "
						+ "fail to startup center !",
						-9223372002495037440L);	
			}
			
			// shutdown
			center.shutdown();
			Log.log("SingleCenter.main : system shutdown !",
					34359738368L);	
		} catch (Exception e) {
			Log.log("SingleCenter.main : " + e.getMessage(),
					-9223372002495037440L);	
			Log.log("SingleCenter.main : " + "unexpected exit !",
					-9223372002495037440L);	
		}
		Power.shutdown();
		Log.close();
		
		// System.exit(0) ends the JVM even if non-daemon threads are still alive.
		System.exit(0);
	}
}
