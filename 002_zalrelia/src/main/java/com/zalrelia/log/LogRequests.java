/*
 * Holds one static, process-wide logging configuration and answers, through isRequested, whether a
 * 64-bit event ID should be logged. Each of the 44 categories keeps a long mask. An enabled mask
 * is a 0xF nibble, then the category's own 12-bit type code in bits 48 to 59, then 48 one bits; a
 * disabled mask is 0. Four booleans gate the severity levels. logMode, logNone and logAll rewrite
 * these fields in bulk, and each per-category boolean setter rewrites one field. The no-argument
 * getters and isRequested only read them, so every caller in the process sees the same settings.
 */
package com.zalrelia.log;

public class LogRequests {
	
	/**
	 * One mask per category, 44 in all; this one is 0xF001FFFFFFFFFFFF when enabled. Each starts
	 * at the default 0, so every category is disabled until logMode, logAll or its own setter
	 * runs.
	 */
	private static long logAdapter;
	private static long logAssistant;
	private static long logBluetooth;
	private static long logBuffer;
	private static long logCache;
	private static long logCCPPacket;
	private static long logCenter;
	private static long logCHAPPacket;
	private static long logCMPPPacket;
	private static long logCNGPPacket;
	private static long logConnection;
	private static long logContainer;
	private static long logDatabase;
	private static long logFunction;
	private static long logGateway;
	private static long logHDLCPacket;
	private static long logHTTPPacket;
	private static long logIPCPPacket;
	private static long logIPPacket;
	private static long logJDBC;
	private static long logLCPPacket;
	private static long logMessage;
	private static long logMPCPPacket;
	private static long logNetwork;
	private static long logOptionPacket;
	private static long logPacket;
	private static long logPAPPacket;
	private static long logPPPPacket;
	private static long logProcess;
	private static long logQQHPacket;
	private static long logScreen;
	private static long logSerial;
	private static long logSession;
	private static long logSGIPPacket;
	private static long logSMGPPacket;
	private static long logSMIASPacket;
	private static long logSMPPPacket;
	private static long logSSMPPacket;
	private static long logSystem;
	private static long logThread;
	private static long logTransactor;
	private static long logXPEPacket;
	private static long logServlet;
	private static long logAsiainfoPacket;
	
	/**
	 * Severity switches that isRequested tests against the top four bits of an event ID: exception
	 * 0x8, alert 0x4, warning 0x2 and information 0x1. All start false.
	 */
	private static boolean logException;
	private static boolean logAlert;
	private static boolean logWarning;
	private static boolean logInformation;
	/**
	 * isRequested never reads this flag; it is only stored and returned. logNone and logAll do not
	 * touch it, so it keeps its value across logMode calls.
	 */
	private static boolean logStackTrace;
	
	/**
	 * Like logStackTrace, these two flags are left alone by logNone, logAll and logMode, and
	 * isRequested ignores them.
	 */
	private static boolean logFullBuffer;
	private static boolean logFullMessage;


	
	/**
	 * Maps a numeric level onto the switches cumulatively: it first clears everything through
	 * logNone, then every threshold the level reaches adds its switches on top of the lower ones.
	 * For example, 6 enables the exception, warning and alert severities plus the message and SSMP
	 * categories. 4 reaches no threshold beyond 3, so it gives the same set as 3, and 0 or a
	 * negative level leaves everything off. logInformation and the categories not named here are
	 * turned on only at 15, through logAll.
	 */
	public static void logMode(int logMode) {
		
		// logNone
		logNone();
		
		// 0 = no logging
		
		// 1 = error logging
		if (logMode >= 1)
			logException(true);
		
		// 2 = warning logging
		if (logMode >= 2)
			logWarning(true);
		
		// 3 = alert logging
		if (logMode >= 3)
			logAlert(true);
		
		// 5 = message logging
		if (logMode >= 5) {
			
			// Enables only the message category mask, not any severity switch.
			logMessage(true);
		}
		
		// 6 = ssmp logging
		if (logMode >= 6)
			logSSMPPacket(true);
	
		// 7 = all packet logging
		if (logMode >= 7) {
			
			// Each setter writes its own complete enabled mask, so the order of these calls does
			// not change the result.
			logPacket(true);
			logHTTPPacket(true);
			logCMPPPacket(true);
			logCNGPPacket(true);
			logSGIPPacket(true);
			logSMGPPacket(true);
			logSMPPPacket(true);
			logSMIASPacket(true);
			logAsiainfoPacket(true);
			
			// These setters sit in the same level-7 block, so levels 7 and above enable them
			// together with the packet categories above.
			logHDLCPacket(true);
			logPPPPacket(true);
			logPAPPacket(true);
			logCHAPPacket(true);
			logCCPPacket(true);
			logLCPPacket(true);
			logMPCPPacket(true);
			logIPCPPacket(true);
			
			logOptionPacket(true);
			logIPPacket(true);

			// Last two categories enabled at level 7; level 8 adds the buffer category on top of
			// all of these.
			logQQHPacket(true);
			logXPEPacket(true);

		}
		
		// 8 = all packet buffer dumps
		if (logMode >= 8) 
			logBuffer(true);
		
		// 15 = all logging
		if (logMode >= 15) 
			logAll();
	}


	/**
	 * Turns off the four severity switches and zeroes all 44 category masks. After this, every
	 * category getter returns false and every isRequested call returns false, whatever the event
	 * ID. The stack-trace, full-buffer and full-message flags keep their values.
	 */
	public static void logNone() {
		
		logException = false;
		logAlert = false;
		logWarning = false;
		logInformation = false;
	
		// Zero is the disabled encoding: its type field is 0x000, which can never equal a category
		// code, since codes run from 0x001 to 0x02C.
		logAdapter = 0;
		logAssistant = 0;
		logBluetooth = 0;
		logBuffer = 0;
		logCache = 0;
		logCCPPacket = 0;
		logCenter = 0;
		logCHAPPacket = 0;
		logCMPPPacket = 0;
		logCNGPPacket = 0;
		logConnection = 0;
		logContainer = 0;
		logDatabase = 0;
		logFunction = 0;
		logGateway = 0;
		logHDLCPacket = 0;
		logHTTPPacket = 0;
		logIPCPPacket = 0;
		logIPPacket = 0;
		logJDBC = 0;
		logLCPPacket = 0;
		logMessage = 0;
		logMPCPPacket = 0;
		logNetwork = 0;
		logOptionPacket = 0;
		logPacket = 0;
		logPAPPacket = 0;
		logPPPPacket = 0;
		logProcess = 0;
		logQQHPacket = 0;
		logScreen = 0;
		logSerial = 0;
		logSession = 0;
		logSGIPPacket = 0;
		logSMGPPacket = 0;
		logSMIASPacket = 0;
		logSMPPPacket = 0;
		logSSMPPacket = 0;
		logSystem = 0;
		logThread = 0;
		logTransactor = 0;
		logXPEPacket = 0;
		logServlet = 0;
		logAsiainfoPacket = 0;

	}
	
	
	/**
	 * Enables all four severities and writes each category's full enabled mask, the same values
	 * the individual setters write for true. In logMode(15) it runs after the lower levels and
	 * simply overwrites their settings.
	 */
	public static void logAll() {
		
		logException = true;
		logAlert = true;
		logWarning = true;
		logInformation = true;
		
		// Each value must carry the same type code that the matching getter and the isRequested
		// branch compare against. A mismatch would leave that category permanently reading as
		// disabled.
		logAdapter = 0xF001FFFFFFFFFFFFL;
		logAssistant = 0xF002FFFFFFFFFFFFL;
		logBluetooth = 0xF003FFFFFFFFFFFFL;
		logBuffer = 0xF004FFFFFFFFFFFFL;
		logCache = 0xF005FFFFFFFFFFFFL;
		logCCPPacket = 0xF006FFFFFFFFFFFFL;
		logCenter = 0xF007FFFFFFFFFFFFL;
		logCHAPPacket = 0xF008FFFFFFFFFFFFL;
		logCMPPPacket = 0xF009FFFFFFFFFFFFL;
		logCNGPPacket = 0xF00AFFFFFFFFFFFFL;
		logConnection = 0xF00BFFFFFFFFFFFFL;
		logContainer = 0xF00CFFFFFFFFFFFFL;
		logDatabase = 0xF00DFFFFFFFFFFFFL;
		logFunction = 0xF00EFFFFFFFFFFFFL;
		logGateway = 0xF00FFFFFFFFFFFFFL;
		logHDLCPacket = 0xF010FFFFFFFFFFFFL;
		logHTTPPacket = 0xF011FFFFFFFFFFFFL;
		logIPCPPacket = 0xF012FFFFFFFFFFFFL;
		logIPPacket = 0xF013FFFFFFFFFFFFL;
		logJDBC = 0xF014FFFFFFFFFFFFL;
		logLCPPacket = 0xF015FFFFFFFFFFFFL;
		logMessage = 0xF016FFFFFFFFFFFFL;
		logMPCPPacket = 0xF017FFFFFFFFFFFFL;
		logNetwork = 0xF018FFFFFFFFFFFFL;
		logOptionPacket = 0xF019FFFFFFFFFFFFL;
		logPacket = 0xF01AFFFFFFFFFFFFL;
		logPAPPacket = 0xF01BFFFFFFFFFFFFL;
		logPPPPacket = 0xF01CFFFFFFFFFFFFL;
		logProcess = 0xF01DFFFFFFFFFFFFL;
		logQQHPacket = 0xF01EFFFFFFFFFFFFL;
		logScreen = 0xF01FFFFFFFFFFFFFL;
		logSerial = 0xF020FFFFFFFFFFFFL;
		logSession = 0xF021FFFFFFFFFFFFL;
		logSGIPPacket = 0xF022FFFFFFFFFFFFL;
		logSMGPPacket = 0xF023FFFFFFFFFFFFL;
		logSMIASPacket = 0xF024FFFFFFFFFFFFL;
		logSMPPPacket = 0xF025FFFFFFFFFFFFL;
		logSSMPPacket = 0xF026FFFFFFFFFFFFL;
		logSystem = 0xF027FFFFFFFFFFFFL;
		logThread = 0xF028FFFFFFFFFFFFL;
		logTransactor = 0xF029FFFFFFFFFFFFL;
		logXPEPacket = 0xF02AFFFFFFFFFFFFL;
		logServlet = 0xF02BFFFFFFFFFFFFL;
		logAsiainfoPacket = 0xF02CFFFFFFFFFFFFL;
		
	}

	/**
	 * A category counts as enabled when the type field of its mask, bits 48 to 59, equals its own
	 * code. For 0xF001FFFFFFFFFFFF the field is 0x001 and the result is true; for 0 the field is
	 * 0x000 and the result is false. Every category getter below follows this pattern with its own
	 * code.
	 */
	public static boolean logAdapter() {
		return (logAdapter & 0x0FFF000000000000L) == 0x0001000000000000L;
	}
	
	/**
	 * Writes the enabled mask first, then overwrites it with 0 when logState is false, so the
	 * field ends as either the full mask or zero. No partial flag selection is possible through
	 * this setter, and all the category setters below work the same way.
	 */
	public static void logAdapter(boolean logState) {
		
		logAdapter = 0xF001FFFFFFFFFFFFL;
		if (logState == false)
			logAdapter = 0;
	}
	
	
	public static boolean logAssistant() {
		return (logAssistant & 0x0FFF000000000000L) == 0x0002000000000000L;
	}
	
	public static void logAssistant(boolean logState) {
		
		logAssistant = 0xF002FFFFFFFFFFFFL;
		if (logState == false)
			logAssistant = 0;
	}
	
	
	public static boolean logBluetooth() {
		return (logBluetooth & 0x0FFF000000000000L) == 0x0003000000000000L;
	}
	
	public static void logBluetooth(boolean logState) {
		
		logBluetooth = 0xF003FFFFFFFFFFFFL;
		if (logState == false)
			logBluetooth = 0;
	}
	

	/**
	 * Turned on by logMode only from level 8 up; main toggles it to show isRequested following the
	 * change.
	 */
	public static boolean logBuffer() {
		return (logBuffer & 0x0FFF000000000000L) == 0x0004000000000000L;
	}
	
	public static void logBuffer(boolean logState) {
		
		logBuffer = 0xF004FFFFFFFFFFFFL;
		if (logState == false)
			logBuffer = 0;
	}
	

	public static boolean logCache() {
		return (logCache & 0x0FFF000000000000L) == 0x0005000000000000L;
	}
	
	public static void logCache(boolean logState) {
		
		logCache = 0xF005FFFFFFFFFFFFL;
		if (logState == false)
			logCache = 0;
	}
	

	public static boolean logCCPPacket() {
		return (logCCPPacket & 0x0FFF000000000000L) == 0x0006000000000000L;
	}
	
	public static void logCCPPacket(boolean logState) {
		
		logCCPPacket = 0xF006FFFFFFFFFFFFL;
		if (logState == false)
			logCCPPacket = 0;
	}
	

	public static boolean logCenter() {
		return (logCenter & 0x0FFF000000000000L) == 0x0007000000000000L;
	}
	
	public static void logCenter(boolean logState) {
		
		logCenter = 0xF007FFFFFFFFFFFFL;
		if (logState == false)
			logCenter = 0;
	}
	

	public static boolean logCHAPPacket() {
		return (logCHAPPacket & 0x0FFF000000000000L) == 0x0008000000000000L;
	}
	
	public static void logCHAPPacket(boolean logState) {
		
		logCHAPPacket = 0xF008FFFFFFFFFFFFL;
		if (logState == false)
			logCHAPPacket = 0;
	}
	

	public static boolean logCMPPPacket() {
		return (logCMPPPacket & 0x0FFF000000000000L) == 0x0009000000000000L;
	}
	
	public static void logCMPPPacket(boolean logState) {
		
		logCMPPPacket = 0xF009FFFFFFFFFFFFL;
		if (logState == false)
			logCMPPPacket = 0;
	}
	

	public static boolean logCNGPPacket() {
		return (logCNGPPacket & 0x0FFF000000000000L) == 0x000A000000000000L;
	}
	
	public static void logCNGPPacket(boolean logState) {
		
		logCNGPPacket = 0xF00AFFFFFFFFFFFFL;
		if (logState == false)
			logCNGPPacket = 0;
	}

	
	public static boolean logConnection() {
		return (logConnection & 0x0FFF000000000000L) == 0x000B000000000000L;
	}
	
	public static void logConnection(boolean logState) {
		
		logConnection = 0xF00BFFFFFFFFFFFFL;
		if (logState == false)
			logConnection = 0;
	}

	
	public static boolean logContainer() {
		return (logContainer & 0x0FFF000000000000L) == 0x000C000000000000L;
	}
	
	public static void logContainer(boolean logState) {
		
		logContainer = 0xF00CFFFFFFFFFFFFL;
		if (logState == false)
			logContainer = 0;
	}
	

	public static boolean logDatabase() {
		return (logDatabase & 0x0FFF000000000000L) == 0x000D000000000000L;
	}
	
	public static void logDatabase(boolean logState) {
		
		logDatabase = 0xF00DFFFFFFFFFFFFL;
		if (logState == false)
			logDatabase = 0;
	}
	

	public static boolean logFunction() {
		return (logFunction & 0x0FFF000000000000L) == 0x000E000000000000L;
	}
	
	public static void logFunction(boolean logState) {
		
		logFunction = 0xF00EFFFFFFFFFFFFL;
		if (logState == false)
			logFunction = 0;
	}
	

	public static boolean logGateway() {
		return (logGateway & 0x0FFF000000000000L) == 0x000F000000000000L;
	}
	
	public static void logGateway(boolean logState) {
		
		logGateway = 0xF00FFFFFFFFFFFFFL;
		if (logState == false)
			logGateway = 0;
	}
	

	public static boolean logHDLCPacket() {
		return (logHDLCPacket & 0x0FFF000000000000L) == 0x0010000000000000L;
	}
	
	public static void logHDLCPacket(boolean logState) {
		
		logHDLCPacket = 0xF010FFFFFFFFFFFFL;
		if (logState == false)
			logHDLCPacket = 0;
	}
	

	public static boolean logHTTPPacket() {
		return (logHTTPPacket & 0x0FFF000000000000L) == 0x0011000000000000L;
	}
	
	public static void logHTTPPacket(boolean logState) {
		
		logHTTPPacket = 0xF011FFFFFFFFFFFFL;
		if (logState == false)
			logHTTPPacket = 0;
	}
	

	public static boolean logIPCPPacket() {
		return (logIPCPPacket & 0x0FFF000000000000L) == 0x0012000000000000L;
	}
	
	public static void logIPCPPacket(boolean logState) {
		
		logIPCPPacket = 0xF012FFFFFFFFFFFFL;
		if (logState == false)
			logIPCPPacket = 0;
	}
	

	public static boolean logIPPacket() {
		return (logIPPacket & 0x0FFF000000000000L) == 0x0013000000000000L;
	}
	
	public static void logIPPacket(boolean logState) {
		
		logIPPacket = 0xF013FFFFFFFFFFFFL;
		if (logState == false)
			logIPPacket = 0;
	}
	

	public static boolean logJDBC() {
		return (logJDBC & 0x0FFF000000000000L) == 0x0014000000000000L;
	}
	
	public static void logJDBC(boolean logState) {
		
		logJDBC = 0xF014FFFFFFFFFFFFL;
		if (logState == false)
			logJDBC = 0;
	}
	

	public static boolean logLCPPacket() {
		return (logLCPPacket & 0x0FFF000000000000L) == 0x0015000000000000L;
	}
	
	public static void logLCPPacket(boolean logState) {
		
		logLCPPacket = 0xF015FFFFFFFFFFFFL;
		if (logState == false)
			logLCPPacket = 0;
	}
	

	/**
	 * Turned on by logMode from level 5 up, the first category reached by the numeric levels.
	 */
	public static boolean logMessage() {
		return (logMessage & 0x0FFF000000000000L) == 0x0016000000000000L;
	}
	
	public static void logMessage(boolean logState) {
		
		logMessage = 0xF016FFFFFFFFFFFFL;
		if (logState == false)
			logMessage = 0;
	}
	
	
	public static boolean logMPCPPacket() {
		return (logMPCPPacket & 0x0FFF000000000000L) == 0x0017000000000000L;
	}
	
	public static void logMPCPPacket(boolean logState) {
		
		logMPCPPacket = 0xF017FFFFFFFFFFFFL;
		if (logState == false)
			logMPCPPacket = 0;
	}
	
	
	public static boolean logNetwork() {
		return (logNetwork & 0x0FFF000000000000L) == 0x0018000000000000L;
	}
	
	public static void logNetwork(boolean logState) {
		
		logNetwork = 0xF018FFFFFFFFFFFFL;
		if (logState == false)
			logNetwork = 0;
	}
	
	
	public static boolean logOptionPacket() {
		return (logOptionPacket & 0x0FFF000000000000L) == 0x0019000000000000L;
	}
	
	public static void logOptionPacket(boolean logState) {
		
		logOptionPacket = 0xF019FFFFFFFFFFFFL;
		if (logState == false)
			logOptionPacket = 0;
	}


	public static boolean logPacket() {
		return (logPacket & 0x0FFF000000000000L) == 0x001A000000000000L;
	}
	
	public static void logPacket(boolean logState) {
		
		logPacket = 0xF01AFFFFFFFFFFFFL;
		if (logState == false)
			logPacket = 0;
	}
	
	
	public static boolean logPAPPacket() {
		return (logPAPPacket & 0x0FFF000000000000L) == 0x001B000000000000L;
	}
	
	public static void logPAPPacket(boolean logState) {
		
		logPAPPacket = 0xF01BFFFFFFFFFFFFL;
		if (logState == false)
			logPAPPacket = 0;
	}
	
	
	public static boolean logPPPPacket() {
		return (logPPPPacket & 0x0FFF000000000000L) == 0x001C000000000000L;
	}
	
	public static void logPPPPacket(boolean logState) {
		
		logPPPPacket = 0xF01CFFFFFFFFFFFFL;
		if (logState == false)
			logPPPPacket = 0;
	}
	
	
	public static boolean logProcess() {
		return (logProcess & 0x0FFF000000000000L) == 0x001D000000000000L;
	}
	
	public static void logProcess(boolean logState) {
		
		logProcess = 0xF01DFFFFFFFFFFFFL;
		if (logState == false)
			logProcess = 0;
	}
	
	
	public static boolean logQQHPacket() {
		return (logQQHPacket & 0x0FFF000000000000L) == 0x001E000000000000L;
	}
	
	public static void logQQHPacket(boolean logState) {
		
		logQQHPacket = 0xF01EFFFFFFFFFFFFL;
		if (logState == false)
			logQQHPacket = 0;
	}
	
	
	public static boolean logScreen() {
		return (logScreen & 0x0FFF000000000000L) == 0x001F000000000000L;
	}
	
	public static void logScreen(boolean logState) {
		
		logScreen = 0xF01FFFFFFFFFFFFFL;
		if (logState == false)
			logScreen = 0;
	}
	
	
	public static boolean logSerial() {
		return (logSerial & 0x0FFF000000000000L) == 0x0020000000000000L;
	}
	
	public static void logSerial(boolean logState) {
		
		logSerial = 0xF020FFFFFFFFFFFFL;
		if (logState == false)
			logSerial = 0;
	}
	
	
	public static boolean logSession() {
		return (logSession & 0x0FFF000000000000L) == 0x0021000000000000L;
	}
	
	public static void logSession(boolean logState) {
		
		logSession = 0xF021FFFFFFFFFFFFL;
		if (logState == false)
			logSession = 0;
	}
	
	
	public static boolean logSGIPPacket() {
		return (logSGIPPacket & 0x0FFF000000000000L) == 0x0022000000000000L;
	}
	
	public static void logSGIPPacket(boolean logState) {
		
		logSGIPPacket = 0xF022FFFFFFFFFFFFL;
		if (logState == false)
			logSGIPPacket = 0;
	}
	
	
	public static boolean logSMGPPacket() {
		return (logSMGPPacket & 0x0FFF000000000000L) == 0x0023000000000000L;
	}
	
	public static void logSMGPPacket(boolean logState) {
		
		logSMGPPacket = 0xF023FFFFFFFFFFFFL;
		if (logState == false)
			logSMGPPacket = 0;
	}
	
	
	public static boolean logSMIASPacket() {
		return (logSMIASPacket & 0x0FFF000000000000L) == 0x0024000000000000L;
	}
	
	public static void logSMIASPacket(boolean logState) {
		
		logSMIASPacket = 0xF024FFFFFFFFFFFFL;
		if (logState == false)
			logSMIASPacket = 0;
	}
	
	
	public static boolean logSMPPPacket() {
		return (logSMPPPacket & 0x0FFF000000000000L) == 0x0025000000000000L;
	}
	
	public static void logSMPPPacket(boolean logState) {
		
		logSMPPPacket = 0xF025FFFFFFFFFFFFL;
		if (logState == false)
			logSMPPPacket = 0;
	}
	
	
	/**
	 * Turned on by logMode from level 6 up, one level before the other packet categories.
	 */
	public static boolean logSSMPPacket() {
		return (logSSMPPacket & 0x0FFF000000000000L) == 0x0026000000000000L;
	}
	
	public static void logSSMPPacket(boolean logState) {
		
		logSSMPPacket = 0xF026FFFFFFFFFFFFL;
		if (logState == false)
			logSSMPPacket = 0;
	}
	
	
	public static boolean logSystem() {
		return (logSystem & 0x0FFF000000000000L) == 0x0027000000000000L;
	}
	
	public static void logSystem(boolean logState) {
		
		logSystem = 0xF027FFFFFFFFFFFFL;
		if (logState == false)
			logSystem = 0;
	}
	
	
	public static boolean logThread() {
		return (logThread & 0x0FFF000000000000L) == 0x0028000000000000L;
	}
	
	public static void logThread(boolean logState) {
		
		logThread = 0xF028FFFFFFFFFFFFL;
		if (logState == false)
			logThread = 0;
	}
	
	
	public static boolean logTransactor() {
		return (logTransactor & 0x0FFF000000000000L) == 0x0029000000000000L;
	}
	
	public static void logTransactor(boolean logState) {
		
		logTransactor = 0xF029FFFFFFFFFFFFL;
		if (logState == false)
			logTransactor = 0;
	}
	
	
	public static boolean logXPEPacket() {
		return (logXPEPacket & 0x0FFF000000000000L) == 0x002A000000000000L;
	}
	
	public static void logXPEPacket(boolean logState) {
		
		logXPEPacket = 0xF02AFFFFFFFFFFFFL;
		if (logState == false)
			logXPEPacket = 0;
	}
	
	
	public static boolean logServlet() {
		return (logServlet & 0x0FFF000000000000L) == 0x002B000000000000L;
	}
	
	public static void logServlet(boolean logState) {
		
		logServlet = 0xF02BFFFFFFFFFFFFL;
		if (logState == false)
			logServlet = 0;
	}
	
	
	/**
	 * Holds the highest type code, 0x02C. A new category needs a higher code, a field, a line in
	 * both logNone and logAll, and its own branch in isRequested, or it can never match.
	 */
	public static boolean logAsiainfoPacket() {
		return (logAsiainfoPacket & 0x0FFF000000000000L) == 0x002C000000000000L;
	}
	
	public static void logAsiainfoPacket(boolean logState) {
		
		logAsiainfoPacket = 0xF02CFFFFFFFFFFFFL;
		if (logState == false)
			logAsiainfoPacket = 0;
	}


	// Top 4 bits: severity flags, next 12 bits: event type, low 48 bits: event flags
	public static boolean isRequested(long eventID) {

		// Severity checks come first and return true as soon as the event carries a severity bit
		// whose switch is on, regardless of category. An event whose severity switch is off is not
		// rejected here but falls through to the category test.
		if ((eventID & 0x8000000000000000L) != 0) {
			if (logException == true)
				return true;
		}

		if ((eventID & 0x4000000000000000L) != 0) {
			if (logAlert == true)
				return true;
		}

		if ((eventID & 0x2000000000000000L) != 0) {
			if (logWarning == true)
				return true;
		}

		if ((eventID & 0x1000000000000000L) != 0) {
			if (logInformation == true)
				return true;
		}

		// Isolates the 12-bit event type, dropping the severity nibble and the 48 flag bits. For
		// example, 0x0004FFFFFFFFFFFF gives 0x0004000000000000, which selects the buffer branch.
		long eventTYPE = eventID & 0x0FFF000000000000L;
		
		// At most one branch can match a given type. A type of 0, or one above 0x02C, matches none
		// and ends at the final return false.
		if (eventTYPE == 0x0001000000000000L) {

			// A disabled category, with mask 0, fails this test and makes the whole call return
			// false. Types are exclusive, so no other branch could have matched anyway.
			if ((logAdapter & 0x0FFF000000000000L) != 0x0001000000000000L) 
				return false;

			// An enabled mask has its top nibble and low 48 bits all set, so this AND is non-zero
			// when the event has any flag bit or any severity bit. So an enabled category accepts
			// 0x2001000000000000 even with warning switched off. An event with the matching type
			// but no flag or severity bits, such as 0x0001000000000000, gives 0 and falls through
			// to return false.
			if ((eventID & logAdapter & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0002000000000000L) {

			if ((logAssistant & 0x0FFF000000000000L) != 0x0002000000000000L) 
				return false;

			if ((eventID & logAssistant & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0003000000000000L) {

			if ((logBluetooth & 0x0FFF000000000000L) != 0x0003000000000000L) 
				return false;

			if ((eventID & logBluetooth & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0004000000000000L) {

			if ((logBuffer & 0x0FFF000000000000L) != 0x0004000000000000L) 
				return false;

			if ((eventID & logBuffer & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0005000000000000L) {

			if ((logCache & 0x0FFF000000000000L) != 0x0005000000000000L) 
				return false;

			if ((eventID & logCache & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0006000000000000L) {

			if ((logCCPPacket & 0x0FFF000000000000L) != 0x0006000000000000L) 
				return false;

			if ((eventID & logCCPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0007000000000000L) {

			if ((logCenter & 0x0FFF000000000000L) != 0x0007000000000000L) 
				return false;

			if ((eventID & logCenter & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0008000000000000L) {

			if ((logCHAPPacket & 0x0FFF000000000000L) != 0x0008000000000000L) 
				return false;

			if ((eventID & logCHAPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0009000000000000L) {

			if ((logCMPPPacket & 0x0FFF000000000000L) != 0x0009000000000000L) 
				return false;

			if ((eventID & logCMPPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x000A000000000000L) {

			if ((logCNGPPacket & 0x0FFF000000000000L) != 0x000A000000000000L) 
				return false;

			if ((eventID & logCNGPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x000B000000000000L) {

			if ((logConnection & 0x0FFF000000000000L) != 0x000B000000000000L) 
				return false;

			if ((eventID & logConnection & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x000C000000000000L) {

			if ((logContainer & 0x0FFF000000000000L) != 0x000C000000000000L) 
				return false;

			if ((eventID & logContainer & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x000D000000000000L) {

			if ((logDatabase & 0x0FFF000000000000L) != 0x000D000000000000L) 
				return false;

			if ((eventID & logDatabase & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x000E000000000000L) {

			if ((logFunction & 0x0FFF000000000000L) != 0x000E000000000000L) 
				return false;

			if ((eventID & logFunction & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x000F000000000000L) {

			if ((logGateway & 0x0FFF000000000000L) != 0x000F000000000000L) 
				return false;

			if ((eventID & logGateway & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0010000000000000L) {

			if ((logHDLCPacket & 0x0FFF000000000000L) != 0x0010000000000000L) 
				return false;

			if ((eventID & logHDLCPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0011000000000000L) {

			if ((logHTTPPacket & 0x0FFF000000000000L) != 0x0011000000000000L) 
				return false;

			if ((eventID & logHTTPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0012000000000000L) {

			if ((logIPCPPacket & 0x0FFF000000000000L) != 0x0012000000000000L) 
				return false;

			if ((eventID & logIPCPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0013000000000000L) {

			if ((logIPPacket & 0x0FFF000000000000L) != 0x0013000000000000L) 
				return false;

			if ((eventID & logIPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0014000000000000L) {

			if ((logJDBC & 0x0FFF000000000000L) != 0x0014000000000000L) 
				return false;

			if ((eventID & logJDBC & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0015000000000000L) {

			if ((logLCPPacket & 0x0FFF000000000000L) != 0x0015000000000000L) 
				return false;

			if ((eventID & logLCPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0016000000000000L) {

			if ((logMessage & 0x0FFF000000000000L) != 0x0016000000000000L) 
				return false;

			if ((eventID & logMessage & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0017000000000000L) {

			if ((logMPCPPacket & 0x0FFF000000000000L) != 0x0017000000000000L) 
				return false;

			if ((eventID & logMPCPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0018000000000000L) {

			if ((logNetwork & 0x0FFF000000000000L) != 0x0018000000000000L) 
				return false;

			if ((eventID & logNetwork & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0019000000000000L) {

			if ((logOptionPacket & 0x0FFF000000000000L) != 0x0019000000000000L) 
				return false;

			if ((eventID & logOptionPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x001A000000000000L) {

			if ((logPacket & 0x0FFF000000000000L) != 0x001A000000000000L) 
				return false;

			if ((eventID & logPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x001B000000000000L) {

			if ((logPAPPacket & 0x0FFF000000000000L) != 0x001B000000000000L) 
				return false;

			if ((eventID & logPAPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x001C000000000000L) {

			if ((logPPPPacket & 0x0FFF000000000000L) != 0x001C000000000000L) 
				return false;

			if ((eventID & logPPPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x001D000000000000L) {

			if ((logProcess & 0x0FFF000000000000L) != 0x001D000000000000L) 
				return false;

			if ((eventID & logProcess & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x001E000000000000L) {

			if ((logQQHPacket & 0x0FFF000000000000L) != 0x001E000000000000L) 
				return false;

			if ((eventID & logQQHPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x001F000000000000L) {

			if ((logScreen & 0x0FFF000000000000L) != 0x001F000000000000L) 
				return false;

			if ((eventID & logScreen & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0020000000000000L) {

			if ((logSerial & 0x0FFF000000000000L) != 0x0020000000000000L) 
				return false;

			if ((eventID & logSerial & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0021000000000000L) {

			if ((logSession & 0x0FFF000000000000L) != 0x0021000000000000L) 
				return false;

			if ((eventID & logSession & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0022000000000000L) {

			if ((logSGIPPacket & 0x0FFF000000000000L) != 0x0022000000000000L) 
				return false;

			if ((eventID & logSGIPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0023000000000000L) {

			if ((logSMGPPacket & 0x0FFF000000000000L) != 0x0023000000000000L) 
				return false;

			if ((eventID & logSMGPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0024000000000000L) {

			if ((logSMIASPacket & 0x0FFF000000000000L) != 0x0024000000000000L) 
				return false;

			if ((eventID & logSMIASPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0025000000000000L) {

			if ((logSMPPPacket & 0x0FFF000000000000L) != 0x0025000000000000L) 
				return false;

			if ((eventID & logSMPPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0026000000000000L) {

			if ((logSSMPPacket & 0x0FFF000000000000L) != 0x0026000000000000L) 
				return false;

			if ((eventID & logSSMPPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0027000000000000L) {

			if ((logSystem & 0x0FFF000000000000L) != 0x0027000000000000L) 
				return false;

			if ((eventID & logSystem & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0028000000000000L) {

			if ((logThread & 0x0FFF000000000000L) != 0x0028000000000000L) 
				return false;

			if ((eventID & logThread & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x0029000000000000L) {

			if ((logTransactor & 0x0FFF000000000000L) != 0x0029000000000000L) 
				return false;

			if ((eventID & logTransactor & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x002A000000000000L) {

			if ((logXPEPacket & 0x0FFF000000000000L) != 0x002A000000000000L) 
				return false;

			if ((eventID & logXPEPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x002B000000000000L) {

			if ((logServlet & 0x0FFF000000000000L) != 0x002B000000000000L) 
				return false;

			if ((eventID & logServlet & 0xf000ffffffffffffl) != 0)
				return true;
		}
		else
		if (eventTYPE == 0x002C000000000000L) {

			// Last branch; every category repeats the same three tests (type match, enabled mask,
			// shared bits) with its own field and code.
			if ((logAsiainfoPacket & 0x0FFF000000000000L) != 0x002C000000000000L) 
				return false;

			if ((eventID & logAsiainfoPacket & 0xf000ffffffffffffl) != 0)
				return true;
		}

		// Reached when no severity switch fired and either the type matched no category or the
		// enabled category shared no bits with the event.
		return false;
	}

	
	/**
	 * The remaining flags store the boolean directly, unlike the category masks, so the getter
	 * returns exactly what the last setter call wrote.
	 */
	public static boolean logStackTrace() {
		return logStackTrace;
	}
	
	public static void logStackTrace(boolean logState) {
		logStackTrace = logState;
	}
	
	
	public static boolean logFullBuffer() {
		return logFullBuffer;
	}
	
	public static void logFullBuffer(boolean logState) {
		logFullBuffer = logState;
	}
		
	public static boolean logFullMessage() {
		return logFullMessage;
	}
	
	public static void logFullMessage(boolean logState) {
		logFullMessage = logState;
	}

	
	/**
	 * logMode sets exception, warning and alert through these setters, and logNone clears them
	 * directly.
	 */
	public static boolean logException() {
		return logException;
	}
	
	public static void logException(boolean logState) {
		logException = logState;
	}


	public static boolean logAlert() {
		return logAlert;
	}
	
	public static void logAlert(boolean logState) {
		logAlert = logState;
	}


	public static boolean logWarning() {
		return logWarning;
	}
	
	public static void logWarning(boolean logState) {
		logWarning = logState;
	}


	/**
	 * Information is the only severity that logMode never sets below level 15; it is switched on
	 * by logAll or by its own setter.
	 */
	public static boolean logInformation() {
		return logInformation;
	}
	
	public static void logInformation(boolean logState) {
		logInformation = logState;
	}
	

	/**
	 * Walks through one full cycle on a buffer-type event with all 48 flag bits set: it is
	 * requested after logMode(15), not requested once the buffer category is disabled, and
	 * requested again after re-enabling.
	 */
	public static void main(String args[]) {
		
		LogRequests.logMode(15);
		
		// The ID carries no severity bits, so the answer comes only from the buffer branch. The
		// type 0x004 matches, and eventID & logBuffer & mask leaves 0x0000FFFFFFFFFFFF, which is
		// non-zero, so the first message prints.
		if (LogRequests.isRequested(0x0004FFFFFFFFFFFFL) == true)
			System.out.println("LogRequests.main : EventID.BUFFER !");
		else
			System.out.println("LogRequests.main : no EventID.BUFFER !");
		
		// Sets the buffer mask to 0, so the getter on the next line prints false.
		LogRequests.logBuffer(false);
		System.out.println("LogRequests.main : logBuffer(" + logBuffer() + ") !");
		
		// The buffer branch now sees mask 0, whose type field 0x000 differs from 0x004, so
		// isRequested returns false and the second message prints.
		if (LogRequests.isRequested(0x0004FFFFFFFFFFFFL) == true)
			System.out.println("LogRequests.main : EventID.BUFFER !");
		else
			System.out.println("LogRequests.main : no EventID.BUFFER !");
		
		// Restores 0xF004FFFFFFFFFFFF, so the getter prints true again.
		LogRequests.logBuffer(true);
		System.out.println("LogRequests.main : logBuffer(" + LogRequests.logBuffer() + ") !");
		
		// Same ID as before; with the mask restored it follows the path traced for the first check
		// and prints the first message.
		if (LogRequests.isRequested(0x0004FFFFFFFFFFFFL) == true)
			System.out.println("LogRequests.main : EventID.BUFFER !");
		else
			System.out.println("LogRequests.main : no EventID.BUFFER !");
	}
}
