/*
 * Runs a packet-based gateway on top of StreamGateway. prologue creates the receive and transmit
 * directories, opens and starts a transmitted and a received MessageCache, and then starts a
 * PacketTransmitter and a PacketReceiver bound to this gateway. Each process pass moves at most
 * one response from the receiver to its session and at most one request from the transmitter to a
 * chosen session; a request that times out with no session is handed to retryMessage. Incoming
 * requests become messages in onRequest, and responses to sent messages are resolved in
 * onResponse. Both pair a report with the message it reports through the received cache under a
 * correlation key, whichever arrives first.
 */
package com.zalrelia.gateway.packet;

import com.zalrelia.Clock;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SequenceCounter;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.CacheIndex;
import com.zalrelia.collection.CacheKey;
import com.zalrelia.collection.CorrelationKey;
import com.zalrelia.collection.cache.MessageCache;
import com.zalrelia.gateway.AddressCodec;
import com.zalrelia.gateway.filter.WordFilter;
import com.zalrelia.gateway.stream.StreamGateway;
import com.zalrelia.message.MessageLink;
import com.zalrelia.message.Message2;
import com.zalrelia.message.sms.SmsBody;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.PacketAddress;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.packet.PacketSession;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Only PacketSession instances among the gateway's sessions carry packets; every session loop here
 * skips other session kinds.
 */
public class PacketGateway extends StreamGateway {
	/**
	 * Both helpers hold a reference to this gateway. prologue gives them retry and timeout values
	 * and starts them, and process polls each of them once per pass.
	 */
	private PacketTransmitter transmitter = new PacketTransmitter(this);
	private PacketReceiver receiver = new PacketReceiver(this);

	/**
	 * Rebuilt in prologue: true unless the config has miscellaneas\do_not_match_report. When false,
	 * every report and response is delivered without pairing.
	 */
	private boolean matchReport = true;
	/**
	 * Supplies sequence ids to preparePacket; putProperties also draws from it, so reading the
	 * properties consumes one value.
	 */
	protected SequenceCounter messageSequence = new SequenceCounter();
	
	/**
	 * Stays null until prologue opens it from the transmit\index element; the accessors below
	 * throw IOException while it is null.
	 */
	private MessageCache transmittedCache;
	/**
	 * Opened by prologue from receive\index. It holds whichever half of a report pairing arrives
	 * first, stored under its correlation id.
	 */
	private MessageCache receivedCache;
	
	/**
	 * One-slot buffers for process. A new request or response is taken only when its slot is
	 * empty, and a packet that cannot be written yet stays here for the next pass.
	 */
	private Packet2 pendingRequest = null;
	private Packet2 pendingResponse = null;

	/**
	 * Slot 1 of getFilter, made from the filter element of the config.
	 */
	private WordFilter wordFilter ;

	public PacketGateway(int type,String name) {
		super(type,name);
	}

	/**
	 * Drops the references after the parent's cleanup, so the gateway cannot be used afterwards.
	 */
	public void finalize() {
		super.finalize();
		transmitter = null;
		receiver = null;
		messageSequence = null;
		transmittedCache = null;
		receivedCache = null;
		pendingRequest = null;
		pendingResponse = null;
	}

	/**
	 * Zero is the address type that both fill methods stamp on packets.
	 */
	public int getGatewayType() {
		return 0 ;
	}
	
	/**
	 * True only when a config exists and has a miscellaneas\authenticate child; the child's
	 * content is not read.
	 */
	public boolean isAuthenticate() {
		SimpleTag config ;
		config = getConfig() ;
		if(config != null) {
			if(config.getChild("\\miscellaneas\\authenticate") != null) {
				return true ;
			}
			else {
				return false ;
			}
		}
		else {
			return false ;
		}
	}

	/**
	 * Same presence test as isAuthenticate, for miscellaneas\auto_self_control.
	 */
	public boolean isAutoSelfControl() {
		SimpleTag config ;
		config = getConfig() ;
		if(config != null) {
			if(config.getChild("\\miscellaneas\\auto_self_control") != null) {
				return true ;
			}
			else {
				return false ;
			}
		}
		else {
			return false ;
		}
	}

	public PacketTransmitter getTransmitter() { return(transmitter) ; }
	public PacketReceiver getReceiver() { return(receiver) ; }

	public MessageCache getTransmittedCache() { return(transmittedCache) ; }
	public MessageCache getReceivedCache() { return(receivedCache) ; }

	/**
	 * Sums the queue lengths of PacketSessions that are open, available and serving in
	 * SessionRegistry. A priority session counts half with integer division, so a queue of 7 adds
	 * 3.
	 */
	public int getQueueLength() {
		int length,partial ;
		Enumeration enumeration ;
		Session session ;
		PacketSession pSession ;
		length = 0 ;
		enumeration = getSessions() ;
		while(enumeration.hasMoreElements()) {
			session = (Session)(enumeration.nextElement()) ;
			if((session instanceof PacketSession) == false) {
				continue ;
			}
			if(session.isOpen() == false) {
				continue ;
			}
			pSession = (PacketSession)session ;
			if(pSession.isAvailable() == false) {
				continue ;
			}
			if(SessionRegistry.isServing(session.getId()) == false) {
				continue ;
			}
			if(SessionRegistry.isPriority(session.getId()) == false) {
				partial = pSession.getQueueLength() ;
			}
			else {
				partial = pSession.getQueueLength() / 2 ;
			}
			length = length + partial ;
			continue ;
		}
		return(length) ;
	}

	/**
	 * Creates the address when it is absent and stamps it with this gateway's name, encoded host
	 * and type 0; no step can report failure, so it returns true.
	 */
	protected boolean fillRequestAddress(Packet2 req) {
		PacketAddress addr ;
		addr = req.getAddress() ;
		if(addr == null) {
			addr = new PacketAddress() ;
			req.setAddress(addr) ;
		}
		addr.setGateway(getName()) ;
		addr.setRemoteHost(AddressCodec.encode(getHost())) ;
		addr.setType(getGatewayType()) ; 
		return(true) ;
	}

	/**
	 * Applies the same stamping as fillRequestAddress to a response packet.
	 */
	protected boolean fillResponseAddress(Packet2 res) {
		PacketAddress addr ;
		addr = res.getAddress() ;
		if(addr == null) {
			addr = new PacketAddress() ;
			res.setAddress(addr) ;
		}
		addr.setGateway(getName()) ;
		addr.setRemoteHost(AddressCodec.encode(getHost())) ;
		addr.setType(getGatewayType()) ;
		return(true) ;
	}

	/**
	 * The cache accessors throw IOException rather than return null when prologue has not opened
	 * the cache.
	 */
	protected boolean putTransmitted(CacheKey key,Message2 m) throws IOException {
		if(transmittedCache == null) {
			throw new IOException("transmitted cache is null") ;
		}
		return(transmittedCache.put(key,m)) ;
	}

	protected Message2 getTransmitted(CacheKey key) throws IOException {
		if(transmittedCache == null) {
			throw new IOException("transmitted cache is null") ;
		}
		return((Message2)(transmittedCache.get(key))) ;
	}

	/**
	 * Resolves the numeric id to a cache key with findKey, then reads by that key; an unknown id
	 * yields null rather than an exception.
	 */
	protected Message2 loadTransmittedById(long id) throws IOException {
		CacheKey key ;
		if(transmittedCache == null) {
			throw new IOException("transmitted cache is null") ;
		}
		key = transmittedCache.findKey(id) ;
		if(key != null) {
			return((Message2)(transmittedCache.get(key))) ;
		}
		else {
			return(null) ;
		}
	}

	/**
	 * onRequest and onResponse read a false result as nothing stored under the key yet.
	 */
	protected boolean removeReceived(CacheKey key) throws IOException {
		if(receivedCache == null) {
			throw new IOException("received cache is null") ;
		}
		return(receivedCache.remove(key)) ;
	}

	protected boolean putReceived(CacheKey key,Message2 m) throws IOException {
		if(receivedCache == null) {
			throw new IOException("received cache is null") ;
		}
		// Reports are stored with 60000 as the extra cache argument, and all other messages with
		// 0.
		return(receivedCache.put(key,m,(m.isReport())?(60000L):(0L))) ;
	}
	
	protected Message2 getReceived(CacheKey key) throws IOException {
		if(receivedCache == null) {
			throw new IOException("received cache is null") ;
		}
		return((Message2)(receivedCache.get(key))) ;
	}

	/**
	 * Mirrors loadTransmittedById, but for the received cache.
	 */
	protected Message2 getReceivedById(long id) throws IOException {
		CacheKey key ;
		if(receivedCache == null) {
			throw new IOException("received cache is null") ;
		}
		key = receivedCache.findKey(id) ;
		if(key != null) {
			return((Message2)(receivedCache.get(key))) ;
		}
		else {
			return(null) ;
		}
	}

	/**
	 * Checks the caches before transmitter and receiver and reports only the first stopped part.
	 * Requires prologue to have opened both caches, since they are dereferenced without a null
	 * check.
	 */
	protected boolean checkRunning() {
		if(transmittedCache.isRunning() == false) {
			Log.write("PacketGateway(" + getName() + ").routine : " + "transmitted cache stopped unexpectedly !",-9223372019674906624L) ;
			return(false) ;
		}
		if(receivedCache.isRunning() == false) {
			Log.write("PacketGateway(" + getName() + ").routine : " + "received cache stopped unexpectedly !",-9223372019674906624L) ;
			return(false) ;
		}
		if(transmitter.isRunning() == false) {
			Log.write("PacketGateway(" + getName() + ").routine : " + "transmitter stopped unexpectedly !",-9223372019674906624L) ;
			return(false) ;
		}
		if(receiver.isRunning() == false) {
			Log.write("PacketGateway(" + getName() + ").routine : " + "receiver stopped unexpectedly !",-9223372019674906624L) ;
			return(false) ;
		}
		// The parent's check decides only when all four of this gateway's own parts are running.
		return(super.checkRunning()) ;
	}
	
	/**
	 * Returns true at the first PacketSession whose accepts takes the request, and writes nothing.
	 * Unlike canAccept, it does not check that the session is open.
	 */
	protected boolean offerToSession(Packet2 req) {
		Enumeration enumeration ;
		Session session ;
		enumeration = getSessions() ;
		while(enumeration.hasMoreElements()) {
			session = (Session)(enumeration.nextElement()) ;
			if((session instanceof PacketSession) == false) {
				continue ;
			}
			if(((PacketSession)session).accepts(req) == false) {
				continue ;
			}
			return(true) ;
		}
		return(false) ;
	}

	/**
	 * Filter used by selectLeastBusySession. The session must be open, be a PacketSession and
	 * accept the request, tested in that order so the cast comes after the type check.
	 */
	private boolean canAccept(Session session,Packet2 req) {
		if(session.isOpen() == false) {
			return(false) ;
		}
		if((session instanceof PacketSession) == false) {
			return(false) ;
		}
		if(((PacketSession)session).accepts(req) == false) {
			return(false) ;
		}
		return(true) ;
	}

	/**
	 * Picks the accepting session with the lowest getLoad. The >= comparison lets a later session
	 * win ties, so loads 3, 2, 2 select the third session. Returns null when no session accepts.
	 */
	private PacketSession selectLeastBusySession(Packet2 req) {
		int idle ;
		Enumeration enumeration ;
		Session session ;
		PacketSession target ;
		// Starting at Integer.MAX_VALUE lets even a session reporting that load be chosen.
		idle = Integer.MAX_VALUE ;
		target = null ;
		enumeration = getSessions() ;
		while(enumeration.hasMoreElements()) {
			session = (Session)(enumeration.nextElement()) ;
			if(session == null) {
				continue ;
			}
			if(canAccept(session,req) == false) {
				continue ;
			}
			if(idle >= ((PacketSession)session).getLoad()) {
				idle = ((PacketSession)session).getLoad() ;
				target = ((PacketSession)session) ;
			}
		}
		return(target) ;
	}

	/**
	 * A request that timed out with no session is sent again or given up, unless the config has
	 * miscellaneas\do_not_retry: then it stays pending.
	 */
	protected boolean isRetryEnabled() {
		SimpleTag config ;
		config = getConfig() ;
		// A missing config counts as retry enabled.
		return((config == null) || (config.getChild("\\miscellaneas\\do_not_retry") == null)) ;
	}

	/**
	 * The input queue has room to take a timed-out request's message back.
	 */
	protected boolean release() {
		return(getInputQueue().isWritable()) ;
	}

	/**
	 * Handles a request that timed out without a session, using the message stored in the
	 * transmitted cache under the packet's id. The message's error code decides between resending
	 * and giving up.
	 */
	private boolean retryMessage(int id) {
		CacheIndex index ;
		Message2 message ;
		MessageLink link ;
		index = new CacheIndex(id) ;
		try {
			message = getTransmitted(index) ;
			if(message == null) {
				Log.write("PacketGateway(" + getName() + ").retryMessage : " + "fail to get transmitted message !",-9223372019674906624L) ;
				return(false) ;
			}
			// The transmitter is released before the message is resent or given up, as onResponse
			// does for a failed response.
			if(transmitter != null) {
				transmitter.release() ;
			}
			// A negative error code resends with retry count 1. A positive one resends with one
			// less, so error code 3 gives retry count 2.
			if(message.getErrorCode() < 0) {
				message.setRetryCount(1) ;
				sendMessage(message) ;
			}
			else if(message.getErrorCode() > 0) {
				message.setRetryCount(message.getErrorCode() - 1) ;
				sendMessage(message) ;
			}
			else {
				// Error code 0 ends retrying: the retry count becomes -1. A multipart message is
				// delivered with status NO PORT, and any other message is only logged as
				// discarded; either way the method returns true.
				message.setRetryCount(-1) ;
				if(message.isMultipart() == true) {
					// Detaches the head link and makes the first remaining link the new link head,
					// or null when none remain. It then puts the detached link back in front,
					// inserting at 0, or appending when the list is empty. onRequest and
					// onResponse repeat this sequence.
					message.setDetached(true) ;
					link = message.detachHead() ;
					message.setLinkHead(((message.getLinkCount() > 0)?(message.getLinkAt(0)):(null))) ;
					if(message.getLinkCount() > 0) {
						message.insertLink(0,link) ;
					}
					else {
						message.addLink(link) ;
					}
					message.setStatus("NO PORT") ;
					message.setTime((new Clock()).now()) ;
					deliver(message) ;
				}
				else {
					Log.write("PacketGateway(" + getName() + ").retryMessage : " + "message(" + message.getId() + ") was discarded !",-9223372019674906624L) ;
				}
			}
			return(true) ;
		}
		catch(Exception exception) {
			Log.write("PacketGateway(" + getName() + ").retryMessage : " + exception.getMessage(),-9223372019674906624L) ;
			Log.write("PacketGateway(" + getName() + ").retryMessage : " + "unexpected !",-9223372019674906624L) ;
			return(false) ;
		}
	}
	
	/**
	 * One pass of the gateway loop. Any false return ends the pass before super.process and leaves
	 * the pending slots as they are.
	 */
	protected boolean process() {
		PacketSession pSession ;
		PacketAddress packetAddress ;
		int sessionId,mode ;
		String id ;
		// A response is read only when the receiver has one and the previous response has been
		// written.
		if((receiver.canRead()) && (pendingResponse == null)) {
			pendingResponse = receiver.read() ;
			if(pendingResponse == null) {
				Log.write("PacketGateway(" + getName() + ").process : " + "fail to read packet from receiver !",-9223372019674906624L) ;
				return(false) ;
			}
		}
		if((transmitter.canSend()) && (pendingRequest == null)) {
			pendingRequest = transmitter.take() ;
			if(pendingRequest == null) {
				Log.write("PacketGateway(" + getName() + ").process : " + "fail to read packet from transmitter !",-9223372019674906624L) ;
				return(false) ;
			}
			// A freshly taken request gets 60 seconds from the moment it is taken to find a
			// session before the timeout branch applies.
			pendingRequest.setTimeout(System.currentTimeMillis() + 60000L) ;
		}
		if(pendingResponse != null) {
			packetAddress = pendingResponse.getAddress() ;
			if(packetAddress == null) {
				Log.write("PacketGateway(" + getName() + ").process : " + "null address of response packet !",-9223372019674906624L) ;
				return(false) ;
			}
			// Responses are routed only by session id. An unknown session drops the response,
			// while a session that is not ready keeps it pending for the next pass.
			sessionId = packetAddress.getSessionID() ;
			pSession = (PacketSession)(getSession(sessionId)) ;
			if(pSession == null) {
				Log.write("PacketGateway(" + getName() + ").process : " + "fail to get specified session !",-9223372019674906624L) ;
				pendingResponse = null ;
			}
			else {
				if(pSession.isReady() == true) {
					if(pSession.write(pendingResponse) == false) {
						Log.write("PacketGateway(" + getName() + ").process : " + "fail to write response packet !",-9223372019674906624L) ;
						return(false) ;
					}
					pendingResponse = null ;
				}
			}
		}
		if(pendingRequest != null) {
			// Mode 0 means the address names no target, mode 1 a session id above zero, and mode 2
			// a non-empty tag. The tag is checked last, so session id 5 together with a tag uses
			// the tag's session.
			mode = 0 ;
			pSession = null ;
			packetAddress = pendingRequest.getAddress() ;
			if(packetAddress != null) {
				sessionId = packetAddress.getSessionID() ;
				if(sessionId > 0) {
					mode = 1 ;
					pSession = (PacketSession)(getSession(sessionId)) ;
					if(pSession == null) {
						Log.write("PacketGateway(" + getName() + ").process : " + "session id(" + sessionId + ") not found !",2305843026393563136L) ;
					}
				}
				id = packetAddress.getTag() ;
				if((id != null) && (id.length() > 0)) {
					mode = 2 ;
					pSession = (PacketSession)(getSession(id)) ;
				}
			}
			// Only an untargeted request falls back to the least busy session; a targeted request
			// whose session is missing goes on to the timeout branch.
			if((mode == 0) && (pSession == null)) {
				pSession = selectLeastBusySession(pendingRequest) ;
			}
			if(pSession != null) {
				// A session that exists but is not available leaves the request pending. After a
				// successful write the session is flushed and the slot is freed.
				if(pSession.isAvailable() == true) {
					if(pSession.write(pendingRequest) == false) {
						Log.write("PacketGateway(" + getName() + ").process : " + "fail to write request packet !",-9223372019674906624L) ;
						return(false) ;
					}
					pSession.flush() ;
					pendingRequest = null ;
				}
			}
			else {
				// With no session, the request waits until its timeout. Then, if retry is enabled
				// and the input queue is writable, it goes to retryMessage and the slot is freed;
				// otherwise it stays pending and is checked again on the next pass.
				if(pendingRequest.isTimeout() == true) {
					Log.write("PacketGateway(" + getName() + ").process : " + "request packet is timeout !",2305843026393563136L) ;
					if(isRetryEnabled() == true) {
						if(release() == true) {
							pendingRequest.setTimeout(0L) ;
							packetAddress = pendingRequest.getAddress() ;
							if(packetAddress == null) {
								Log.write("PacketGateway(" + getName() + ").process : " + "packet address is null !",-9223372019674906624L) ;
								return(false) ;
							}
							// This uses the same id-to-CacheIndex lookup that onResponse uses to
							// find the transmitted message.
							if(retryMessage(packetAddress.getId()) == false) {
								Log.write("PacketGateway(" + getName() + ").process : " + "fail to retry message !",-9223372019674906624L) ;
								return(false) ;
							}
							pendingRequest = null ;
						}
					}
				}
			}
		}
		return(super.process()) ;
	}

	/**
	 * The first failing step returns false. The parent's prologue runs only after both caches, the
	 * transmitter and the receiver have started.
	 */
	protected boolean prologue() {
		File rDirectory,tDirectory ;
		SimpleTag config,subConfig ;
		int tRetry,rRetry ;
		long tTimeout,rTimeout ;
		// The receive and transmit directories under the gateway directory hold the two caches.
		// Each is created when absent, one level only, since mkdir makes no parent directories.
		rDirectory = new File(getDirectory(),"receive") ;
		if(rDirectory.exists() == false) {
			if(rDirectory.mkdir() == false) {
				Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to create receive directory !",-9223372019674906624L) ;
				return(false) ;
			}
		}
		tDirectory = new File(getDirectory(),"transmit") ;
		if(tDirectory.exists() == false) {
			if(tDirectory.mkdir() == false) {
				Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to create transmit directory !",-9223372019674906624L) ;
				return(false) ;
			}
		}
		config = getConfig() ;
		if(config == null) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "null config !",-9223372019674906624L) ;
			return(false) ;
		}
		// Reset before the config is read, so a repeated prologue follows the current config.
		matchReport = true ;
		if(config.getChild("\\miscellaneas\\do_not_match_report") != null) {
			matchReport = false ;
		}
		subConfig = config.getChildElement("\\transmit\\index") ;
		if(subConfig == null) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "no config for transmitted cache !",-9223372019674906624L) ;
			return(false) ;
		}
		// Retry counts default to 0. The index timeouts are given in seconds and scaled to
		// milliseconds, so 30 becomes 30000, and an absent value gives 0.
		tRetry = config.getInteger("\\transmit.retry",0) ;
		tTimeout = config.getLong("\\transmit\\index.timeout",0L) * 1000L ;
		// Both caches are opened before either is started, so a missing receive\index fails before
		// any cache runs.
		transmittedCache = MessageCache.open(tDirectory,subConfig) ;
		if(transmittedCache == null) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to load transmitted cache !",-9223372019674906624L) ;
			return(false) ;
		}
		subConfig = config.getChildElement("\\receive\\index") ;
		if(subConfig == null) {
			Log.write("PacketGateway(" + getName() + ").preprocess : " + "no config for received cache !",-9223372019674906624L) ;
			return(false) ;
		}
		rRetry = config.getInteger("\\receive.retry",0) ;
		rTimeout = config.getLong("\\receive\\index.timeout",0L) * 1000L ;
		receivedCache = MessageCache.open(rDirectory,subConfig) ;
		if(receivedCache == null) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to load received cache !",-9223372019674906624L) ;
			return(false) ;
		}
		// Each cache name is the gateway name plus a suffix, so a gateway named g runs
		// g.transmittedCache and g.receivedCache.
		transmittedCache.setName(getName() + ".transmittedCache") ;
		if(transmittedCache.start() == false) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to startup transmitted cache !",-9223372019674906624L) ;
			return(false) ;
		}
		receivedCache.setName(getName() + ".receivedCache") ;
		if(receivedCache.start() == false) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to startup received cache !",-9223372019674906624L) ;
			return(false) ;
		}
		// The transmitter and receiver start only after both caches have started, which epilogue
		// reverses.
		transmitter.setRetry(tRetry) ;
		transmitter.setTimeout(tTimeout) ;
		if(transmitter.start() == false) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to startup transmitter !",-9223372019674906624L) ;
			return(false) ;
		}
		receiver.setRetry(rRetry) ;
		receiver.setTimeout(rTimeout) ;
		if(receiver.start() == false) {
			Log.write("PacketGateway(" + getName() + ").prologue : " + "fail to startup receiver !",-9223372019674906624L) ;
			return(false) ;
		}
		return(super.prologue());
	}

	/**
	 * Stops transmitter and receiver before the caches they use, the reverse of the start order in
	 * prologue.
	 */
	protected void epilogue() {
		// The parent stops first, then the transmitter and receiver, then the caches. The null
		// checks let epilogue run after a prologue that failed before opening a cache.
		super.epilogue() ;
		transmitter.stop() ;
		receiver.stop() ;
		if(transmittedCache != null) {
			transmittedCache.stop() ;
		}
		if(receivedCache != null) {
			receivedCache.stop() ;
		}
		return ;
	}
	
	/**
	 * No request is built at this level; the caller gets null after an error is logged.
	 */
	protected Packet2 createRequest(Message2 m) {
		Log.write("PacketGateway(" + getName() + ").getRequest : " + "function not supported !",-9223372019674906624L) ;
		return(null) ;
	}

	/**
	 * onResponse calls this with the response packet, placing it in the transmitted message's body
	 * before the message's result is read. It returns true unless an exception is thrown.
	 */
	protected boolean bindRequest(Message2 m,Packet2 req) {
		SmsBody body ;
		body = m.getContent() ;
		body.setPacket(req) ;
		return(true) ;
	}

	/**
	 * Wraps an incoming packet in a new message body. remoteHost and remotePort are recorded only
	 * when the address has a non-empty host, and a tag containing redundance marks the message
	 * redundant.
	 */
	protected Message2 buildMessage(Packet2 req) {
		Message2 m ;
		SmsBody body ;
		PacketAddress addr ;
		String host,tag ;
		m = new Message2() ;
		body = m.getContent() ;
		body.setPacket(req) ;
		addr = req.getAddress() ;
		if(addr != null) {
			host = addr.getHost() ;
			if((host != null) && (host.length() > 0)) {
				m.put("remoteHost",host) ;
				m.put("remotePort",addr.getPort()) ;
			}
			tag = addr.getTag() ;
			if(tag != null) {
				if(tag.indexOf("redundance") >= 0) {
					m.setRedundant(true) ;
				}
			}
		}
		return(m) ;
	}

	/**
	 * Gives a request made for a message the next message sequence.
	 */
	public boolean preparePacket(Packet2 req) {
		// Each call advances the counter that putProperties also reads.
		req.setSequenceId(messageSequence.next()) ;
		return(true) ;
	}

	/**
	 * Hands a request that arrived to onRequest; true when it was taken.
	 */
	protected boolean processRequest(Packet2 req) {
		return(onRequest(req)) ;
	}

	/**
	 * No response is built at this level; the caller gets null after an error is logged.
	 */
	protected Packet2 createResponse(Packet2 req) {
		Log.write("PacketGateway(" + getName() + ").getResponse : " + "function not supported !",-9223372019674906624L) ;
		return(null) ;
	}
	
	/**
	 * The filter of a slot, or null: slot 1 is the WordFilter of the config's filter element.
	 */
	protected Object getFilter(int slot) {
		SimpleTag config ;
		config = getConfig() ;
		// Any slot other than 1, or a config without a filter child, gives null.
		if((slot != 1) || (config == null) || (config.getChild("filter") == null)) {
			return(null) ;
		}
		// Built once from the filter child and then reused, so later edits to that element are not
		// picked up.
		if(wordFilter == null) {
			wordFilter = new WordFilter(config.getChild("filter")) ;
		}
		return(wordFilter) ;
	}

	/**
	 * The forbidden check is on exactly when getFilter returns a WordFilter.
	 */
	protected boolean isForbiddenCheck() {
		return(getFilter(1) != null) ;
	}

	/**
	 * Writes a message trace line: what happened to which message.
	 */
	protected void trace(String tag,String text) {
		Log.write("PacketGateway(" + getName() + ").trace : " + tag + " " + text + " !",18014398509481984L) ;
	}

	/**
	 * Reports skip the word filter and go straight to the parent's check. For other messages, a
	 * missing filter, body or text means not forbidden, and a non-empty matched word means
	 * forbidden; in every other case the parent decides.
	 */
	public boolean isForbidden(Message2 m) {	
		WordFilter wordFilter ;
		SmsBody body ;
		String text,word ;
		if(m.isReport() == true) {
			return(super.isForbidden(m)) ;
		}
		wordFilter = (WordFilter)(getFilter(1)) ;
		if(wordFilter == null) {
			return(false) ;
		}
		body = m.getContent() ;
		if(body == null) {
			Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "multipart body is null !",-9223372019674906624L) ;
			return(false) ;
		}
		text = body.getText() ;
		if((text == null) || (text.length() <= 0)) {
			return(false) ;
		}
		word = wordFilter.filter(text) ;
		if((word != null) && (word.length() > 0)) {
			Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "content(\"" + text + "\") forbidden by word(\"" + word + "\") !",1152921521786716160L) ;
			return(true) ;
		}
		else {
			return(super.isForbidden(m)) ;
		}
	}

	/**
	 * Turns an incoming request packet into a message, then either delivers it or pairs it with a
	 * cached counterpart. It is synchronized like onResponse, so the two never interleave their
	 * use of the received cache. A true return means the packet was taken, including when it was
	 * dropped for a positive result or a forbidden word.
	 */
	protected synchronized boolean onRequest(Packet2 req) {
		Message2 m,reported,kept ;
		CorrelationKey correlationKey ;
		String correlationId ;
		MessageLink link ;
		try {
			m = buildMessage(req) ;
			if(m == null) {
				Log.write("PacketGateway(" + getName() + ").setRequest : " + "fail to get message from packet !",-9223372019674906624L) ;
				return(false) ;
			}
			// A positive result is logged and the packet counts as handled, with no delivery and
			// no hold on the receiver.
			if(m.getResult() > 0) {
				Log.write("PacketGateway(" + getName() + ").setRequest : " + "failure of result(" + m.getResult() + ") !",2305843026393563136L) ;
				return(true) ;
			}
			// A non-report message holds the receiver; the forbidden path and the plain delivery
			// path both confirm it later.
			if(m.isReport() == false) {
				receiver.hold() ;
			}				
			trace(">>>>>>>>",((m.isReport() == true)?("report"):("message")) + "(" + m.getId() + ")") ;
			Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + ((m.isReport() == true)?("report"):("message")) + " from " + getName() + "(0x" + HexFormat.format(req.command) + ") !",18014398509481984L) ;
			if(isForbiddenCheck() == true) {
				if(isForbidden(m) == true) {
					trace("forbidden",((m.isReport() == true)?("report"):("message")) + "(" + m.getId() + ")") ;
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + ((m.isReport() == true)?("report"):("message")) + " is forbidden !",18014398509481984L) ;
					// A forbidden multipart message gets status FORBIDN and is sent back out
					// through sendMessage. A forbidden single-part message is dropped without
					// delivery.
					if(m.isMultipart() == true) {
						m.setDetached(true) ;
						link = m.detachHead() ;
						m.setLinkHead(((m.getLinkCount() > 0)?(m.getLinkAt(0)):(null))) ;
						if(m.getLinkCount() > 0) {
							m.insertLink(0,link) ;
						}
						else {
							m.addLink(link) ;
						}
						m.setStatus("FORBIDN") ;
						m.setTime((new Clock()).now()) ;
						sendMessage(m) ;
					}
					if(m.isReport() == false) {
						receiver.confirm() ;
					}
					return(true) ;
				}
			}
			m.setDoneTime((new Clock()).now()) ;
			// Pairing applies only to correlated reports while matchReport is on; every other
			// message is delivered at once. A report with an empty correlation id fails.
			if((matchReport == true) && (m.isCorrelated() == true) && (m.isReport() == true)) {
				correlationId = m.getCorrelationId() ;
				if((correlationId == null) || (correlationId.length() <= 0)) {
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "no correlation id !",18014398509481984L) ;
					return(false) ;
				}
				correlationKey = new CorrelationKey(correlationId) ;
				// When removeReceived reports false, the report is cached under its correlation
				// id, where onResponse can later find it, and the receiver is held.
				if(removeReceived(correlationKey) == false) {
					if(putReceived(correlationKey,m) == false) {
						Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + ((m.isReport() == true)?("report"):("message")) + "(" + correlationId + ") cache failed !",18014398509481984L) ;
						return(false) ;
					}
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + ((m.isReport() == true)?("report"):("message")) + "(" + correlationId + ") cached !",18014398509481984L) ;
					receiver.hold() ;
					return(true) ;
				}
				// Otherwise the entry under the key must be a message. A missing entry, or one
				// that is itself a report, releases the receiver and fails.
				reported = getReceived(correlationKey) ;
				if(reported == null) {
					receiver.release() ;
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "fail to get correlated message !",18014398509481984L) ;
					return(false) ;
				}
				if(reported.isReport() == true) {
					receiver.release() ;
					Log.write("PacketGateway(" + getName() + ").setRequest : " + "duplicated report !",-9223372019674906624L) ;
					return(false) ;
				}
				if(reported.isKeepable() == true) {
					// a copy stays in the received cache, the original is reported
					kept = Message2.copy(reported) ;
					if(putReceived(correlationKey,kept) == false) {
						Log.write("SimpleMessage(" + kept.getId() + ")@" + getName() + " : " + ((kept.isReport() == true)?("report"):("message")) + "(" + correlationId + ") kept failed !",18014398509481984L) ;
						return(false) ;
					}
					Log.write("SimpleMessage(" + kept.getId() + ")@" + getName() + " : " + ((kept.isReport() == true)?("report"):("message")) + "(" + correlationId + ") kept !",18014398509481984L) ;
				}
				// The reported message takes the report's id as its related id and the report
				// count as its error code. It also copies the report's submit time, done time and
				// time before it is delivered and the receiver is confirmed.
				reported.setDetached(true) ;
				link = reported.detachHead() ;
				reported.setLinkHead(((reported.getLinkCount() > 0)?(reported.getLinkAt(0)):(null))) ;
				if(reported.getLinkCount() > 0) {
					reported.insertLink(0,link) ;
				}
				else {
					reported.addLink(link) ;
				}
				reported.setRelatedId(m.getId()) ;
				reported.setErrorCode(m.getReportCount()) ;
				reported.setSubmitTime(m.getSubmitTime()) ;
				reported.setDoneTime(m.getDoneTime()) ;
				reported.setTime(m.getTime()) ;
				deliver(reported) ;
				receiver.confirm() ;
				Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "message(" + reported.getId() + ") reported(" + reported.getReportCount() + ") !",18014398509481984L) ;
			}
			else {
				deliver(m) ;
				receiver.confirm() ;
			}
			return(true) ;
		}
		catch(Exception exception) {
			Log.trace(exception,-9223372019674906624L) ;
			Log.write("PacketGateway(" + getName() + ").setRequest : " + exception.getMessage(),-9223372019674906624L) ;
			Log.write("PacketGateway(" + getName() + ").setRequest : " + "unexpected exit !",-9223372019674906624L) ;
			return(false) ;
		}
	}

	/**
	 * Finds the transmitted message whose cache index is the response address id, binds the
	 * response packet to it, and then branches on the message's result. It is synchronized with
	 * onRequest because both use the received cache. Paths that return early do not deliver; the
	 * others fall through to a single deliver at the end.
	 */
	protected synchronized boolean onResponse(Packet2 res) {
		Message2 m,received ;
		CorrelationKey correlationKey ;
		PacketAddress packetAddress ;
		String correlationId ;
		MessageLink link ;
		CacheIndex index ;
		String string ;
		try {
			packetAddress = res.getAddress() ;
			if(packetAddress == null) {
				Log.write("PacketGateway(" + getName() + ").setResponse : " + "fail to get address of packet !",-9223372019674906624L) ;
				return(false) ;
			}
			index = new CacheIndex(packetAddress.getId()) ;
			m = getTransmitted(index) ;
			if(m == null) {
				Log.write("PacketGateway(" + getName() + ").setResponse : " + "fail to get transmitted message(" + index.toString() + ") !",-9223372019674906624L) ;
				return(false) ;
			}
			if(bindRequest(m,res) == false) {
				Log.write("PacketGateway(" + getName() + ").setResponse : " + "fail to set response(0x" + HexFormat.format(res.command) + ") !",-9223372019674906624L) ;
				return(false) ;
			}
			// On result 0 the transmitter is confirmed; a report or a single-part message ends
			// here without delivery.
			if(m.getResult() == 0) {
				trace("success",((m.isReport() == true)?("report"):("message")) + "(0x" + m.getId() + ")") ;
				transmitter.confirm() ;
				if(m.isReport() == true) {
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "report(" + m.getTransmitTag() + ") transmitted !",18014398509481984L) ;
					return(true) ;
				}
				if(m.isMultipart() == false) {
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "message(" + m.getCorrelationId() + ") transmitted !",18014398509481984L) ;
					return(true) ;
				}
				else {
					// A correlated multipart message under matchReport waits in the received cache
					// for its report and holds the receiver, unless the report arrived first.
					if((matchReport == true) && (m.isCorrelated() == true)) {
						correlationId = m.getCorrelationId() ;
						if((correlationId == null) || (correlationId.length() <= 0)) {
							Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "fail to get correlation id !",18014398509481984L) ;
							return(false) ;
						}
						correlationKey = new CorrelationKey(correlationId) ;
						if(removeReceived(correlationKey) == false) {
							if(putReceived(correlationKey,m) == false) {
								Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + ((m.isReport() == true)?("report"):("message")) + "(" + correlationId + ") cache failed !",18014398509481984L) ;
								return(false) ;
							}
							Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + ((m.isReport() == true)?("report"):("message")) + "(" + correlationId + ") waiting !",18014398509481984L) ;
							receiver.hold() ;
							return(true) ;
						}
						else {
							// The report came first. Its id, report count and times are copied
							// onto the message, which then falls through to delivery.
							Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "report(" + correlationId + ") arrived ahead !",18014398509481984L) ;
							received = getReceived(correlationKey) ;
							if(received == null) {
								receiver.release() ;
								Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "no received message !",18014398509481984L) ;
								return(false) ;
							}
							if(received.isReport() == false) {
								receiver.release() ;
								Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "duplicated message !",18014398509481984L) ;
								return(false) ;
							}
							// A keepable report is put back under the same key, so it stays in the
							// cache after this pairing.
							if(received.isKeepable() == true) {
								if(putReceived(correlationKey,received) == false) {
									Log.write("SimpleMessage(" + received.getId() + ")@" + getName() + " : " + ((received.isReport() == true)?("report"):("message")) + "(" + correlationId + ") kept failed !",18014398509481984L) ;
									return(false) ;
								}
								Log.write("SimpleMessage(" + received.getId() + ")@" + getName() + " : " + ((received.isReport() == true)?("report"):("message")) + "(" + correlationId + ") kept !",18014398509481984L) ;
							}
							m.setDetached(true) ;
							link = m.detachHead() ;
							m.setLinkHead(((m.getLinkCount() > 0)?(m.getLinkAt(0)):(null))) ;
							if(m.getLinkCount() > 0) {
								m.insertLink(0,link) ;
							}
							else {
								m.addLink(link) ;
							}
							m.setRelatedId(received.getId()) ;
							m.setErrorCode(received.getReportCount()) ;
							m.setSubmitTime(received.getSubmitTime()) ;
							m.setDoneTime(received.getDoneTime()) ;
							m.setTime(received.getTime()) ;
							receiver.confirm() ;
							Log.write("SimpleMessage(" + received.getId() + ")@" + getName() + " : " + "message(" + m.getId() + ") reported(" + m.getReportCount() + ") !",18014398509481984L) ;
						}
					}
					else {
						// Without pairing the message is closed here. Within this success branch
						// the result is 0, so DELIVRD is the status set.
						m.setDetached(true) ;
						link = m.detachHead() ;
						m.setLinkHead(((m.getLinkCount() > 0)?(m.getLinkAt(0)):(null))) ;
						if(m.getLinkCount() > 0) {
							m.insertLink(0,link) ;
						}
						else {
							m.addLink(link) ;
						}
						if(m.getResult() != 0) {
							string = HexFormat.format(m.getResult()) ;
							m.setStatus("ERR" + string.substring(4)) ;
						}
						else {
							m.setStatus("DELIVRD") ;
						}
						m.setTime((new Clock()).now()) ;
					}
				}
			}
			else {
				// On a non-zero result the transmitter is released. A rejected report, or a
				// correlated single-part message under matchReport, ends here without delivery.
				trace("failure",((m.isReport() == true)?("report"):("message")) + "(0x" + m.getId() + ")") ;
				transmitter.release() ;
				if(m.isReport() == true) {
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "report(" + m.getTransmitTag() + ") rejected !",18014398509481984L) ;
					return(true) ;
				}
				if((matchReport == true) && (m.isCorrelated() == true) && (m.isMultipart() == false)) {
					Log.write("SimpleMessage(" + m.getId() + ")@" + getName() + " : " + "message(" + m.getCorrelationId() + ") rejected !",18014398509481984L) ;
					return(true) ;
				}
				m.setDetached(true) ;
				link = m.detachHead() ;
				m.setLinkHead(((m.getLinkCount() > 0)?(m.getLinkAt(0)):(null))) ;
				if(m.getLinkCount() > 0) {
					m.insertLink(0,link) ;
				}
				else {
					m.addLink(link) ;
				}
				// The status is ERR followed by the hex text of the result with its first four
				// characters removed.
				if(m.getResult() != 0) {
					string = HexFormat.format(m.getResult()) ;
					m.setStatus("ERR" + string.substring(4)) ;
				}
				else {
					m.setStatus("DELIVRD") ;
				}
				m.setTime((new Clock()).now()) ;
			}
			// Reached from the report-arrived-ahead path, the unpaired multipart path and the
			// rejected path.
			deliver(m) ;
			return(true) ;
		}
		catch(Exception exception) {
			Log.trace(exception,-9223372019674906624L) ;
			Log.write("PacketGateway(" + getName() + ").setResponse : " + exception.getMessage(),-9223372019674906624L) ;
			Log.write("PacketGateway(" + getName() + ").setResponse : " + "unexpected exit !",-9223372019674906624L) ;
			return(false) ;
		}
	}
	
	/**
	 * Requires prologue to have opened both caches.
	 */
	public void dump(PrintWriter pw) {
		// Sections are written in a fixed order: parent, transmitter, receiver, then the two
		// caches labelled tIndex and rIndex, each followed by a blank line and a rule.
		super.dump(pw) ;
		transmitter.dump(pw) ;
		pw.println("") ;
		pw.println("--------------------------------------------------------------------------------") ;
		receiver.dump(pw) ;
		pw.println("") ;
		pw.println("--------------------------------------------------------------------------------") ;
		transmittedCache.dump("tIndex",pw) ;
		pw.println("") ;
		pw.println("--------------------------------------------------------------------------------") ;
		receivedCache.dump("rIndex",pw) ;
		pw.println("") ;
		pw.println("--------------------------------------------------------------------------------") ;
		return ;
	}
	
	public void putProperties(Properties p) {
		super.putProperties(p) ;
		// The message sequence entry shows the next counter value in hex, so taking it advances
		// the counter just as preparePacket does.
		p.put("match report",(matchReport == true)?("true"):("false")) ;
		p.put("message sequence","0x" + HexFormat.format(messageSequence.next())) ;
		return ;
	}
}
