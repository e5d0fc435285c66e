/*
 * Converts messages to IDMP request packets and IDMP request packets to response packets, and
 * manages IDMP sessions for a packet gateway. Outgoing messages are matched by service name to a
 * request packet class, and incoming requests are matched by command code to a response packet
 * class. Two IDMP session kinds are created here, each backed by a file in the gateway directory
 * named after the hex form of the session id; any other session type goes to the parent. On each
 * process pass, when the config has a connect element and no IDMP_ONE session is running, it opens
 * one, at most once every 5 seconds, tracked through nextConnect.
 */
package com.zalrelia.gateway.idmp;

import com.zalrelia.Clock;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.gateway.packet.PacketGateway;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.idmp.IdmpAck;
import com.zalrelia.packet.idmp.IdmpCancel;
import com.zalrelia.packet.idmp.IdmpCancelRequest;
import com.zalrelia.packet.idmp.IdmpDeliver;
import com.zalrelia.packet.idmp.IdmpHeartbeat;
import com.zalrelia.packet.idmp.IdmpPacket;
import com.zalrelia.packet.idmp.IdmpReport;
import com.zalrelia.packet.idmp.IdmpResultPacket;
import com.zalrelia.packet.idmp.IdmpServiceConfirm;
import com.zalrelia.packet.idmp.IdmpServiceRequest;
import com.zalrelia.packet.idmp.IdmpStatusQuery;
import com.zalrelia.packet.idmp.IdmpSubmit;
import com.zalrelia.packet.idmp.IdmpUserCancel;
import com.zalrelia.packet.idmp.IdmpUserQuery;
import com.zalrelia.packet.idmp.IdmpUserService;
import com.zalrelia.security.Credentials;
import com.zalrelia.security.EnterpriseCredentials;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.idmp.IdmpSessionOne;
import com.zalrelia.session.idmp.IdmpSessionTwo;

import java.io.File;
import java.util.Enumeration;

/**
 * IDMP 自定义协议网关。<p>
 * 
 * 职责提供产生 IDMP 报文对象的工厂方法和会话管理。<p>
 *
 */
public class IdmpGateway extends PacketGateway
{
    /**
     * Earliest wall-clock millisecond at which process may try another outbound connect; it starts
     * at 0, so the first pass with a connect element tries at once.
     */
    private long nextConnect;

    /**
     * 初始化网关名称和类别。<p>
     * 
     * @param name 网关名称
     */
    public IdmpGateway(String name)
    {
        // A fixed gateway type code is passed to the parent with the name.
        super(302055424,name);
    }

    /**
     * Lets subclasses supply their own type code instead of the fixed one.
     */
    protected IdmpGateway(int type,String name)
    {
        super(type,name);
    }

    /**
     * 返回自定义协议网关类别。<p>
     * 
     * @return 网关类别
     */
    public int getGatewayType()
    {
        // Constant category code, returned whatever type was passed to the constructor.
        return 50397184;
    }

    /**
     * 产生 IDMP 的凭证集合对象。<p>
     * 
     * @param profile 配置信息
     * @return 凭证集合
     */
    public Credentials createCredentials(SimpleTag profile)
    {
        // Each credential field is read from its own profile path; whatever getString returns for
        // an absent path is stored as is.
        EnterpriseCredentials credentials = new EnterpriseCredentials();

        credentials.setEnterpriseCode(profile.getString("\\enterprise_code"));
        credentials.setServiceCode(profile.getString("\\service_code"));
        credentials.setName(profile.getString("\\.name"));
        credentials.setAccount(profile.getString("\\account"));
        credentials.setPassword(profile.getString("\\password"));
        credentials.setPrefix(profile.getString("\\prefix"));

        return credentials;
    }

    /**
     * 返回创建的新会话（IDMP 会话）。如果
     * 类型不是 IDMP 会话，则调用父类创建会话的方法。
     * 
     * @param sessionID 会话标识
     * @param sessionType 会话类型
     * @return 会话对象
     */
    public Session createSession(int sessionID,int sessionType)
    {
        Session session = null;

        // Both IDMP kinds are built the same way apart from the session class; every other type is
        // left to the parent, which may return null.
        if (SessionRegistry.isIdmpOneType(sessionType))
        {
            session = new IdmpSessionOne(sessionID,sessionType,this);
            // The session file sits in the gateway directory and is named by the hex form of the
            // id, so each session id maps to its own file.
            String fileName = HexFormat.format(sessionID);
            session.setFile(new File(getDirectory(),fileName));
            return session;
        }
        else if (SessionRegistry.isIdmpTwoType(sessionType))
        {
            session = new IdmpSessionTwo(sessionID,sessionType,this);
            String fileName = HexFormat.format(sessionID);
            session.setFile(new File(getDirectory(),fileName));
            return session;
        }
        else return super.createSession(sessionID,sessionType);
    }

    /**
     * The peer nodes that connect to the listen address get the accepting session role.
     */
    protected int getAcceptMode()
    {
        // Bitwise OR joins the IDMP_TWO role and the SECURE flag into a single mode value.
        return SessionRegistry.IDMP_TWO | SessionRegistry.SECURE;
    }

    /**
     * With a connect element in the config, keeps a session connected out to the peer node there,
     * trying again every 5 seconds while it is down.
     */
    protected boolean process()
    {
        SimpleTag config = getConfig();
        // All four tests must hold; the time test limits attempts, e.g. a try at t=10000 sets
        // nextConnect to 15000, so passes before 15000 skip the connect.
        if (config != null && config.getChild("connect") != null && !isConnected() &&
                System.currentTimeMillis() >= nextConnect)
        {
            // The next allowed time is set before the attempt, so a failed open also waits 5
            // seconds before the next try.
            nextConnect = System.currentTimeMillis() + 5000L;
            Session session = createSession(nextSessionId(), SessionRegistry.IDMP_ONE);
            // A null session or a failed open is only logged; the retry comes on a later pass once
            // nextConnect has passed.
            if (session == null || !openSession(session))
            {
                Log.write("IDMPGateway(" + getName() + ").process : fail to connect !",
                        2305843026393563136L);
            }
        }
        // Parent processing runs on every pass, whether or not a connect was tried, and its result
        // is returned.
        return super.process();
    }

    private boolean isConnected()
    {
        // Only a running session in IDMP_ONE mode counts, so stopped or accepted sessions do not
        // prevent a new outbound connect.
        Enumeration sessions = getSessions();
        while (sessions.hasMoreElements())
        {
            Session session = (Session) sessions.nextElement();
            if (SessionRegistry.isIdmpOneType(session.getMode()) && session.isRunning())
                return true;
        }
        return false;
    }

    /**
     * 根据消息对象建立发送 IDMP 的请求包。如果是状态报告，
     * 则返回空。<p>
     * 
     * 根据消息的服务类型创建 IDMP 报文包体对象，
     * 并将包体存放在消息内容中。<p>
     * 
     * @param message 消息对象
     * @return 请求包
     */
    public Packet2 createRequest(Message2 message)
    {
        // Reports return null before any packet is built.
        if (message.isReport()) return null;

        // One Clock supplies the timestamp for whichever packet gets built.
        Clock clock = new Clock();

        // Each supported service name maps to one request class built with argument 0; the packet
        // is stored in the message content and timestamped only if preparePacket succeeds,
        // otherwise control falls through to the final null.
        if (message.isService("IDMPService"))
        {
            IdmpServiceRequest packet = new IdmpServiceRequest(0);
            if (preparePacket(packet))
            {
                message.getContent().setPacket(packet);
                packet.timestamp = clock.currentTime();
                return packet;
            }
        }
        else if (message.isService("IDMPCancelService"))
        {
            IdmpCancelRequest packet = new IdmpCancelRequest(0);
            if (preparePacket(packet))
            {
                message.getContent().setPacket(packet);
                packet.timestamp = clock.currentTime();
                return packet;
            }
        }
        else if (message.isService("IDMPServiceConfirm"))
        {
            IdmpServiceConfirm packet = new IdmpServiceConfirm(0);
            if (preparePacket(packet))
            {
                message.getContent().setPacket(packet);
                packet.timestamp = clock.currentTime();
                return packet;
            }
        }
        else if (message.isService("IDMPUserService"))
        {
            IdmpUserService packet = new IdmpUserService(0);
            if (preparePacket(packet))
            {
                message.getContent().setPacket(packet);
                packet.timestamp = clock.currentTime();
                return packet;
            }
        }
        else if (message.isService("IDMPUserCancel"))
        {
            IdmpUserCancel packet = new IdmpUserCancel(0);
            if (preparePacket(packet))
            {
                message.getContent().setPacket(packet);
                packet.timestamp = clock.currentTime();
                return packet;
            }
        }
        else
        {
            // An unknown service name is logged and returns null; a known service whose
            // preparePacket fails also returns null, but without a log entry.
            Log.write(new StringBuffer().append("IDMPGateway(").append(getName())
            .append(").getRequest : ").append("type(")
            .append(message.getServiceType()).append(") is not supported !")
            .toString(),-9223372019674906624L);
        }

        return null;
    }

    /**
     * 根据请求包建立对应的响应包类型。解析包体中的字段，
     * 如果是非法请求，则返回空。<p>
     * 
     * @param request 请求包
     * @return 响应包
     */
    public Packet2 createResponse(Packet2 request)
    {
        Packet2 response = null;

        // The cast requires every request passed here to be an IdmpPacket; any other Packet2
        // throws ClassCastException.
        IdmpPacket idmp = (IdmpPacket)request;
        // Responses are built with the request's version; codes 3, 4, 5, 7 and 8 also carry a
        // result byte, while 1, 2 and 9 carry none, and 6 or any other code returns null.
        switch (idmp.command)
        {
        case 1:
            response = new IdmpAck(idmp.version);
            break;
        case 2:
            response = new IdmpHeartbeat(idmp.version);
            break;
        case 3:
            response = new IdmpStatusQuery(idmp.version);
            ((IdmpResultPacket)response).result = processRequest(idmp) ? (byte)0 : (byte)-1;
            break;
        case 4:
            response = new IdmpDeliver(idmp.version);
            ((IdmpResultPacket)response).result = processRequest(idmp) ? (byte)0 : (byte)-1;
            break;
        case 5:
            response = new IdmpSubmit(idmp.version);
            ((IdmpResultPacket)response).result = processRequest(idmp) ? (byte)0 : (byte)-1;
            break;
        case 7:
            response = new IdmpReport(idmp.version);
            ((IdmpResultPacket)response).result = processRequest(idmp) ? (byte)0 : (byte)-1;
            break;
        case 8:
            response = new IdmpUserQuery(idmp.version);
            ((IdmpResultPacket)response).result = processRequest(idmp) ? (byte)0 : (byte)-1;
            break;
        case 9:
            response = new IdmpCancel(idmp.version);
            break;
        default:
            Log.write(new StringBuffer()
            .append("IDMPResponse(").append(getName())
            .append(").getResponse : ").append("invalid request !")
            .toString(),-9223372019674906624L);
            // Returns before the identity fields below are copied, so an invalid command gets no
            // response packet at all.
            return null;
        }

        // Set the response packet ID, timestamp and sequence ID.

        ((IdmpPacket)response).packetId = idmp.packetId;
        ((IdmpPacket)response).timestamp = idmp.timestamp;
        // Packet id, timestamp and sequence id are copied from the request, so the response
        // carries the same identifiers.
        response.setSequenceId(idmp.getSequenceId());

        // Return response packet.

        return (response);
    }
}
