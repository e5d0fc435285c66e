/*
 * Extends the single center into a console-driven simulator that logs messages arriving through
 * its gateway and sends hand-built commands to it. main loads an XML config, sets up logging and
 * the power level, starts the center, and then runs one center pass per loop before dispatching
 * console words to the send methods. Each send method builds one Message2 with fixed SP and
 * service ids stamped with the center's time, and hands it to the gateway if there is one. process
 * overrides the base, so reads happen only when the gateway is ready and can also submit.
 */
package com.zalrelia.gateway;

import com.zalrelia.Banner;
import com.zalrelia.SimpleTag;
import com.zalrelia.SimpleXml;
import com.zalrelia.Log;
import com.zalrelia.Power;
import com.zalrelia.TimeFormat;
import com.zalrelia.Timer;
import com.zalrelia.message.Message2;
import com.zalrelia.message.mime.Address;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Keeps no state of its own and reaches the gateway only through the inherited gateway accessor.
 */
public class UniwiseSimulator extends SingleCenter {

	/**
	 * Constructor.
	 */
	public UniwiseSimulator() {
		
		// create object
		super();
		
		// set name
		setName("UniwiseSimulator");
	}
	
	/**
	 * Process.
	 * 
	 * @return false to stop
	 */
	protected boolean process() {
	
		// Unlike the base, a null read here returns false and stops the center. Exceptions also
		// stop it.
		try {
		
			Gateway gateway = gateway();
			// A read is tried only when the gateway is both ready and able to submit. Otherwise
			// the base process handles the pass.
			if (gateway != null
					&& gateway.isReady()
					&& gateway.canSubmit()) {
				
				Message2 message = gateway.readMessage();
				if (message == null) {
					Log.write("UniwiseSimulator(" + getName()
							+ ").process : " + "fail to read message !",
							-8935141660703064064L);
					return false;
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(baos);
				PrintWriter pw = new PrintWriter(writer);
				
				message.print(pw);
				
				// Closing the PrintWriter first flushes its text into baos; toString before that
				// could log an incomplete dump.
				pw.close();
				writer.close();
				baos.close();
				
				Log.write(baos.toString(), 18014398509481984L);
				return true;
			}
		
			// The base process reads only when no message was read above.
			return super.process();
			
		} catch (Exception e) {

			// error
			Log.write("UniwiseSimulator" + "(" + getName()
					+ ").process : " + e.getMessage(),
					-9223372002495037440L);
	
			Log.write("UniwiseSimulator(" + getName()
					+ ").process : " + "unexpected exit !",
					-9223372002495037440L);
			
			return false;
		}	
	}

	/**
	 * Without a gateway the built message is simply discarded, and this holds for every send
	 * method here.
	 */
	public void sendPreSubscriptionNotify() {

		Message2 message = new Message2();
		message.setTime(TimeFormat.format(getTime()));
		message.setCommand("PreSubscriptionNotify");
		message.setSpId("200000");
		message.setServiceId("A9090");
		
		// The count of 1 is set before slot 0 is filled, matching the single destination given.
		message.setDestinationCount(1);
		message.setDestination(0, "13800000001");
		
		Gateway gateway = gateway();
		if (gateway != null) {
			gateway.sendMessage(message);
		}
	}
	
	public void sendSubscriptionCancel() {

		Message2 message = new Message2();
		message.setTime(TimeFormat.format(getTime()));
		message.setCommand("SubscriptionCancel");
		message.setSpId("200000");
		message.setServiceId("A9090");
		
		message.setDestinationCount(1);
		message.setDestination(0, "13800000001");
		
		Gateway gateway = gateway();
		if (gateway != null) {
			gateway.sendMessage(message);
		}
	}
	
	/**
	 * Builds a push with a sender e-mail address, one recipient phone, a subject and a two-part
	 * multipart/alternative body: plain text first, then HTML.
	 */
	public void sendPushSubmit() {

		Message2 message = new Message2();
		message.setTime(TimeFormat.format(getTime()));
		message.setMessageId("0000000000000001");
		message.setCommand("IMAPPUSHSubmit");
		message.setSpId("200000");
		message.setServiceId("A9090");
		
		Address mmsMessage = new Address();
		mmsMessage.setEmail("support@mail.example");
		message.setFrom(mmsMessage);

		Address mmsMessage1 = new Address();
		mmsMessage1
				.setPhone("13800000003");
		message.setTo(mmsMessage1);

		message.setSubject("Hello World !");

		com.zalrelia.message.mime.MimeMessage mimeDeck = message.getMimeMessage();
		mimeDeck.setContentType("multipart/alternative");
		// The part count of 2 matches the two parts added below.
		mimeDeck.setPartCount(2);
		
		// A part from createPart is filled in and only then attached with addPart; the HTML part
		// follows the same order.
		com.zalrelia.message.Part mimeCard1 = (com.zalrelia.message.mime.MimePart) mimeDeck.createPart();
		mimeCard1.setContentType("text/plain");
		mimeCard1.setContent("Hello World !".getBytes());
		mimeDeck.addPart(mimeCard1);

		com.zalrelia.message.Part mimeCard2 = (com.zalrelia.message.mime.MimePart) mimeDeck.createPart();
		mimeCard2.setContentType("text/html");
		mimeCard2.setContent(new String(
				"<html><body><h1>Hello World !</h1></body></html>").getBytes());
		mimeDeck.addPart(mimeCard2);
		
		Gateway gateway = gateway();
		if (gateway != null) {
			gateway.sendMessage(message);
		}
	}
	
	/**
	 * Carries only a command and the same message id that sendPushSubmit uses, with no addresses
	 * or body.
	 */
	public void sendPushCancel() {

		Message2 message = new Message2();
		message.setTime(TimeFormat.format(getTime()));
		message.setMessageId("0000000000000001");
		message.setCommand("IMAPPUSHCancel");
		message.setSpId("200000");
		message.setServiceId("A9090");
		
		Gateway gateway = gateway();
		if (gateway != null) {
			gateway.sendMessage(message);
		}
	}
	
	public void sendPushQuery() {

		Message2 message = new Message2();
		message.setTime(TimeFormat.format(getTime()));
		message.setMessageId("0000000000000001");
		message.setCommand("IMAPPUSHQuery");
		message.setSpId("200000");
		message.setServiceId("A9090");
		
		// Queries two destinations, so the count is set to 2 before slots 0 and 1 are filled.
		message.setDestinationCount(2);
		message.setDestination(0, "13800000001");
		message.setDestination(1, "13800000002");
		
		Gateway gateway = gateway();
		if (gateway != null) {
			gateway.sendMessage(message);
		}
	}
	
	/**
	 * Main.
	 * 
	 * @param args arguments from command line
	 */
	public static void main(String[] args) {

		// print banner
		Banner.show("Uniwise Simulator 1.0");
		
		// get directory
		String dir = System.getProperty("user.dir");
		
		// load config
		File f = null;
		// The config path is chosen as in the base main: the first argument, or else config.xml in
		// the working directory.
		if (args.length > 0) {
			f = new File(args[0]);
		} else {
			f = new File(dir, "config.xml");
		}
		if (!f.isFile()) {
			System.out.println("UniwiseSimulator.main : invalid file !");
			return;
		}
		if (!f.exists()) {
			System.out.println(
					"UniwiseSimulator.main : config.xml does not exist !");
			return;
		}
		// The config is parsed with SimpleXml; a null result ends the program before logging
		// starts.
		SimpleTag config = SimpleXml.loadXml(f);
		if (config == null) {
			System.out.println(
					"UniwiseSimulator.main : fail to load config file !");
			return;
		}
		
		// initialize log
		if (!Log.initialize(-1L)) {
			System.out.println(
					"UniwiseSimulator.main : fail to initialize log !");
			return;
		}
		
		// filter log
		if (args.length > 1) {
			if (args[1].equals("none")) {
				// A second argument of none disables a set of log output; any other value leaves
				// the log as initialized.
				Log.disable(22517929417375744L);
			}
		}
		
 		// initialize power
		Power.setPower(config.getInteger("\\.power",
				4));
		// The power level comes from the config's power value, defaulting to 4.
		Power.start();
		
		try {
			
			// create center
			UniwiseSimulator center = new UniwiseSimulator();
			center.setHomeDirectory(new File(dir));
			center.setConfig(config);
			center.setLimit(-1);
	
			// initialize
			Log.write("UniwiseSimulator.main : system startup !",
					1152921538966585344L);	
			if (center.startup()) {
				
				InputStreamReader reader = new InputStreamReader(System.in);
				BufferedReader br = new BufferedReader(reader);
				
				Timer time = new Timer(2592000000L);	
				// Each pass runs the center once and then checks the console. With no input it
				// sleeps 1 ms, so the center runs far more often than in the base main's 30 ms
				// wait.
				while (!time.isExpired() && center.isRunning()) {
					center.runOnce();
					if (!br.ready()) {
						Thread.sleep(1);
						continue;
					}
					String text = br.readLine();
					if (text == null || text.length() <= 0) {
						continue;
					}
					Log.write("UniwiseSimulator.main : " + text,
							34359738368L);	
					// Commands are matched exactly and case-sensitively; any other non-empty line
					// is logged as not supported.
					if (text.equals("exit")) {
						Log.write("UniwiseSimulator.main : system exit !",
								-9223372002495037440L);	
						break;
					} else if (text.equals("Notify")) {
						center.sendPreSubscriptionNotify();
						Log.write("UniwiseSimulator.main : "
								+ "pre_subscription_notify requested !",
								-9223372002495037440L);	
					} else if (text.equals("Cancel")) {
						center.sendSubscriptionCancel();
						Log.write("UniwiseSimulator.main : "
								+ "subscription_cancel requested !",
								-9223372002495037440L);	
					} else if (text.equals("PushSubmit")) {
						center.sendPushSubmit();
						Log.write("UniwiseSimulator.main : "
								+ "push submit requested !",
								-9223372002495037440L);	
					} else if (text.equals("PushCancel")) {
						center.sendPushCancel();
						Log.write("UniwiseSimulator.main : "
								+ "push cancel requested !",
								-9223372002495037440L);	
					} else if (text.equals("PushQuery")) {
						center.sendPushQuery();
						Log.write("UniwiseSimulator.main : "
								+ "push query requested !",
								-9223372002495037440L);	
					} else {
						Log.write("UniwiseSimulator.main : "
								+ "command not supported !",
								-9223372002495037440L);	
					}
				}
				
				reader.close();
				br.close();
				
			} else {
				Log.write("UniwiseSimulator.main : "
						+ "fail to startup center !",
						-9223372002495037440L);	
			}
			
			// shutdown
			center.shutdown();
			Log.write("UniwiseSimulator.main : system shutdown !",
					34359738368L);	
		} catch (Exception e) {
			Log.write("UniwiseSimulator.main : " + e.getMessage(),
					-9223372002495037440L);	
			Log.write("UniwiseSimulator.main : " + "unexpected exit !",
					-9223372002495037440L);	
		}
		Power.stop();
		Log.close();
		
		// Reached after a normal exit, a failed startup or a caught exception, so power and the
		// log are always closed first.
		System.exit(0);
	}
}
