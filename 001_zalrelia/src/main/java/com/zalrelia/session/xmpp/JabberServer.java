/*
 * Serves one XMPP client connection. accept() answers the optional XML declaration and the stream
 * header. After that, process() is called repeatedly; each pass reads at most one stanza from the
 * connection and writes at most one queued stanza. Message and presence stanzas from a registered
 * user are forwarded to the session the gateway finds for the recipient, and a message with no
 * such session is turned into a CMPP submit and delivered through the gateway. IQ stanzas get a
 * new response stanza built by processIQ, which dispatches on the query's class. The auth and
 * register handlers set the inherited user and config fields, which the roster, vCard and routing
 * code read afterwards.
 */
package com.zalrelia.session.xmpp;

import com.zalrelia.DigitUtils;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.SimpleXml;
import com.zalrelia.XmlElement;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.xmpp.JabberGateway;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.xmpp.AuthQuery;
import com.zalrelia.packet.xmpp.BrowseQuery;
import com.zalrelia.packet.xmpp.ErrorElement;
import com.zalrelia.packet.xmpp.FilterQuery;
import com.zalrelia.packet.xmpp.IqStanza;
import com.zalrelia.packet.xmpp.Jid;
import com.zalrelia.packet.xmpp.Stanza;
import com.zalrelia.packet.xmpp.MessageStanza;
import com.zalrelia.packet.xmpp.PresenceStanza;
import com.zalrelia.packet.xmpp.PrivateQuery;
import com.zalrelia.packet.xmpp.Query;
import com.zalrelia.packet.xmpp.RegisterQuery;
import com.zalrelia.packet.xmpp.RosterItem;
import com.zalrelia.packet.xmpp.RosterQuery;
import com.zalrelia.packet.xmpp.StanzaType;
import com.zalrelia.packet.xmpp.StreamHeader;
import com.zalrelia.packet.xmpp.VCardElement;
import com.zalrelia.packet.xmpp.XmlDeclaration;

import java.util.Enumeration;

//Jabber服务
public class JabberServer extends JabberSession {

    public JabberServer(int id, int protocol, JabberGateway gateway) {
        super(id, protocol, gateway);
    }

    //发送xml报文
    private boolean transmit() {
        // Sends at most one stanza per call. An empty queue counts as success, so process can go
        // on to super.process().
        try {
            //获得发送队列
            MessageQueue messageQueue = getTransmitQueue();
            //空,发送失败
            if (messageQueue == null) {
                // The transmit queue is assigned only in XmppSession.startup, so a null here means
                // that step did not run or failed, and processing stops.
                Log.write("JabberServer(" + getName() + ").transmit : " +
                        "transmit queue is null !",
                        -9223372028264841216L);
                return false;
            }
            // Nothing waiting to be sent is a normal outcome and returns true.
            if (!messageQueue.isReadable())
                return true;
            //从队列中获得一条记录
            Stanza stanza = (Stanza) messageQueue.read();
            //空
            if (stanza == null) {
                // The queue reported data but yielded null; this is treated as a failure so the
                // session stops processing.
                Log.write("JabberServer(" + getName() + ").transmit : " +
                        "null stanza !",
                        -9223372028264841216L);
                return false;
            }
            //发送
            ((StreamConnection) getConnection()).write(stanza);//发出去
            return true;
        } catch (Exception exception) {
            // Any exception while reading the queue or writing the stanza is logged, and false is
            // returned, which makes process return false.
            Log.write("JabberServer(" + getName() + ").transmit : " +
                    exception.getMessage(),
                    -9223372028264841216L);
            Log.write("JabberServer(" + getName() + ").transmit : " +
                    "unexpected exit !",
                    -9223372028264841216L);
            return false;
        }
    }

    //注册用户
    protected boolean registerUser(RegisterQuery registerQuery, IqStanza iqStanza) {
        //创建用户对象
        user = new Jid();
        //获取发起请求用户名称
        user.setNode(registerQuery.getUsername());
        //服务器域名
        user.setHost(domain);
        //用户资源
        user.setResource(registerQuery.getResource());
        //配置文件标签
        config = ((JabberGateway) getGateway()).loadUserConfig(user);
        //用户已注册
        if (config != null) {
            // An existing config means the name is already taken.
            Log.write("JabberServer(" + getName() + ").registerUser : " +
                    "user(" + user.getFullJid() + ") already registed !",
                    -9223372028264841216L);
            //设置错误,用户名冲突
            iqStanza.setType("error");
            // The reply carries error 409, but the method returns true so that receive still
            // writes the error reply to the client.
            ErrorElement errorElement = new ErrorElement();
            errorElement.setCode(409);
            errorElement.setMessage("Username Conflict");
            iqStanza.setError(errorElement);
            return true;
        }
        //构建注册的xml配置文件
        config = ((JabberGateway) getGateway()).buildRegisterRequest(user, registerQuery.getPassword());
        // config now holds the newly built record for this user. It stays in memory and is written
        // to the gateway only by JabberSession.shutdown.
        iqStanza.setType("result");
        return true;
    }

    //查找用户
    protected boolean userExists(AuthQuery authQuery, IqStanza iqStanza) {
        //创建新的Jid对象
        user = new Jid();
        //写入用户名称
        user.setNode(authQuery.getUsername());
        //服务器域名称
        user.setHost(domain);
        //用户资源
        user.setResource(authQuery.getResource());
        // The type is set to result before the lookup. An unknown user therefore also gets a
        // result reply, carrying an empty AuthQuery.
        iqStanza.setType("result");
        //用户配置信息文件
        config = ((JabberGateway) getGateway()).loadUserConfig(user);
        //用户不存在
        if (config == null) {
            //创建询问认证信息请求
            iqStanza.setQuery(new AuthQuery());
            // processAuth ignores this false, so the reply is still written.
            Log.write("JabberServer(" + getName() + ").userExists : " +
                    "user(" + user.getFullJid() + ") not exist !",
                    -9223372028264841216L);
            return false;
        }
        //回应可用的认证方式
        authQuery.addChild(new XmlElement("password"));
        authQuery.addChild(new XmlElement("digest"));
        iqStanza.setQuery(authQuery);
        return true;
    }

    //检查用户登录以及登录类型,如果登录类型正确,那么返回会话成功建立的回应,如果登录错误,那么返回无权限的回应
    protected boolean verifyUser(AuthQuery authQuery, IqStanza iqStanza) {
        //创建用户对象
        user = new Jid();
        //获取发起请求用户名称
        user.setNode(authQuery.getUsername());
        //服务器域名
        user.setHost(domain);
        //用户资源
        user.setResource(authQuery.getResource());
        //配置文件标签
        config = ((JabberGateway) getGateway()).loadUserConfig(user);
        //用户未注册
        if (config == null) {
            //构建注册的xml配置文件
            config = ((JabberGateway) getGateway()).buildRegisterRequest(user, authQuery.getPassword());
        }
        //身份认证
        if (!getCredentials().authenticate(authQuery, HexFormat.format(getId()))) {
            // authenticate is given the session id in hex, the same string sent as the stream id
            // in accept. An unregistered user was given a freshly built config just above, so
            // getCredentials reads from that config.
            Log.write("JabberServer(" + getName() + ").verifyUser : " +
                    "no such user(" + user.getFullJid() + ") !",
                    -9223372028264841216L);
            //设置错误,未认证
            iqStanza.setType("error");
            // The reply carries error 401. The false return is stored by processAuth through
            // setRegistered, so message and presence stanzas are refused with 407 afterwards.
            ErrorElement errorElement = new ErrorElement();
            errorElement.setCode(401);
            errorElement.setMessage("Unauthorized");
            iqStanza.setError(errorElement);
            return false;
        }
        //类型
        iqStanza.setType("result");
        // processAuth turns this true into the registered state that receive checks.
        return true;
    }

    //设置好友列表
    private boolean processRoster(String type, RosterQuery rosterQuery, IqStanza iqStanza) {
        //如果是设置好友类型
        if (type.equals("set")) {
            //设置结果类型
            iqStanza.setType("result");
            //源地址
            iqStanza.setFrom(getUser().getFullJid());
            // For a set request, the client's own query is echoed as the result.
            iqStanza.setQuery(rosterQuery);
            // Each item replaces any stored entry with the same bare JID. Removing before storing
            // keeps duplicates out of the roster query in config.
            Enumeration enumeration = rosterQuery.getItems();
            while (enumeration.hasMoreElements()) {
                RosterItem rosterItem = (RosterItem) enumeration.nextElement();
                //检查好友: 已有的好友先删除, 再按新的信息保存
                if (containsUser(rosterItem.getJid()))
                    removeRoster(rosterItem.getJid());
                // Example: an item with subscription "remove" for a stored JID is deleted and not
                // stored again; an item with "both" replaces the old entry with the new one.
                if (!"remove".equals(rosterItem.getSubscription()))
                    //将好友信息保存到XML中
                    storeRoster(rosterItem.getJid(), rosterItem);
            }
            return true;
        }
        //如果不是获取类型的报文
        if (!type.equals("get")) {
            // Any type other than set or get, such as result, makes receive and process return
            // false.
            Log.write("JabberServer(" + getName() + ").processRoster : " +
                    "type(" + type + ") of roster not supported !",
                    -9223372028264841216L);
            return false;
        }
        //设置结果类型
        iqStanza.setType("result");
        //源地址
        iqStanza.setFrom(getUser().getFullJid());
        //获取好友列表报文
        RosterQuery _rosterQuery = getRosterPacket();
        // For a get request, the reply is the roster built from config. The client's own query is
        // used only when no packet is built.
        if (_rosterQuery != null)
            iqStanza.setQuery(_rosterQuery);
        else
            iqStanza.setQuery(rosterQuery);
        return true;
    }

    //获取网关服务包
    private boolean replyBrowse(BrowseQuery browseQuery, IqStanza iqStanza) {
        // The reply is a fixed service description. Both to and from are overwritten with the
        // user's full JID, replacing the addresses receive copied from the request.
        iqStanza.setType("result");
        //目的地址
        iqStanza.setTo(getUser().getFullJid());
        //源地址
        iqStanza.setFrom(getUser().getFullJid());
        //网关服务描述
        String xmlString = "<service xmlns=\"jabber:iq:browse\" type=\"jabber\" jid=\"127.0.0.1\" name=\"Jabber Server\">" +
                "<service type=\"jud\" jid=\"users.jabber.org\" name=\"Jabber User Directory\">" +
                "<ns>jabber:iq:search</ns>" +
                "<ns>jabber:iq:register</ns>" +
                "</service>" +
                "</service>";
        //构建XML节点
        browseQuery.setContent(SimpleXml.loadXml(xmlString.getBytes()));
        // The content is parsed from the literal string on every call.
        iqStanza.setQuery(browseQuery);
        return true;
    }

    //原样回应请求
    private boolean echo(PrivateQuery privateQuery, IqStanza iqStanza) {
        // Nothing is stored; the private query goes back unchanged as a result.
        iqStanza.setType("result");
        iqStanza.setFrom(getUser().getFullJid());
        iqStanza.setQuery(privateQuery);
        return true;
    }

    //响应心跳包
    private boolean replyPing(FilterQuery filterQuery, IqStanza iqStanza) {
        // The filter query is answered with itself, addressed to and from the user's full JID.
        iqStanza.setType("result");
        //目的地址
        iqStanza.setTo(getUser().getFullJid());
        //源地址
        iqStanza.setFrom(getUser().getFullJid());
        iqStanza.setQuery(filterQuery);
        return true;
    }

    //处理认证
    private boolean processAuth(String type, AuthQuery authQuery, IqStanza iqStanza) {
        //检查用户登录身份信息是否正确
        if (type.equals("set")) {
            //用户登录,记录认证结果
            setRegistered(verifyUser(authQuery, iqStanza));
        }
        //查询用户是否存在
        else if (type.equals("get")) {
            // The boolean from userExists is dropped; in both cases a reply is built and true is
            // returned.
            userExists(authQuery, iqStanza);
        } else {
            Log.write("JabberServer(" + getName() + ").processAuth : " +
                    "type(" + type + ") of auth not supported !",
                    -9223372028264841216L);
            // Types other than set and get end the session's processing through receive.
            return false;
        }
        return true;
    }

    //派遣
    private boolean dispatch(String type, Query query, IqStanza iqStanza) {
        //身份认证
        if (query instanceof AuthQuery)
            return processAuth(type, (AuthQuery) query, iqStanza);
            //注册用户
        else if (query instanceof RegisterQuery)
            return registerUser((RegisterQuery) query, iqStanza);
            //好友列表
        else if (query instanceof RosterQuery)
            return processRoster(type, (RosterQuery) query, iqStanza);
            //获取网关服务包
        else if (query instanceof BrowseQuery)
            return replyBrowse((BrowseQuery) query, iqStanza);
            //原样回应
        else if (query instanceof PrivateQuery)
            return echo((PrivateQuery) query, iqStanza);
            //过滤规则
        else if (query instanceof FilterQuery)
            return replyPing((FilterQuery) query, iqStanza);
        else {
            //设置结果类型
            iqStanza.setType("result");
            //目的地址
            iqStanza.setTo(getUser().getFullJid());
            //源地址
            iqStanza.setFrom(getUser().getFullJid());
            // Query classes that none of the branches above match are echoed back as a result
            // rather than rejected.
            iqStanza.setQuery(query);
            return true;
        }
    }

    //设置V名片信息
    protected boolean setVCard(String user, VCardElement vCardElement, IqStanza iqStanza) {
        //Jid对象
        Jid userJid = new Jid();
        //解析用户名称
        if (user != null && user.length() > 0)
            userJid.parse(user);
        //比较解析后的用户Jid对象与现有用户Jid对象
        if (user != null && user.length() > 0 && !userJid.matches(getUser())) {
            // An empty or missing target means the user's own card. A target that does not match
            // the logged-in JID is refused with 403.
            Log.write("JabberServer(" + getName() + ").setvCard : " +
                    "user(" + user + ") request are forbidden !",
                    -9223372028264841216L);
            //设置错误
            iqStanza.setType("error");
            // The error reply is still written, because processVCard only logs this false.
            ErrorElement errorElement = new ErrorElement();
            errorElement.setCode(403);
            errorElement.setMessage("Forbidden");
            iqStanza.setError(errorElement);
            return false;
        }
        //设置名片信息
        setVCardText(vCardElement.getText());
        // The card text is stored inside config under the vCard query, and it persists only when
        // shutdown saves config.
        iqStanza.setType("result");
        return true;
    }

    //回复V名片信息
    protected boolean replyVCard(IqStanza iqStanza) {
        //名片信息
        String xmlText = getVCard();
        // The stored card is plain text and is parsed back into XML for the reply.
        if (xmlText != null && xmlText.length() > 0) {
            SimpleTag xmlElement = SimpleXml.loadXml(xmlText.getBytes());
            //不空,设置内容
            if (xmlElement != null) {
                iqStanza.setType("result");
                iqStanza.setContent(xmlElement);
                return true;
            }
        }
        // With no stored card, or text that does not parse, the reply is an empty result. The
        // false return only makes processVCard log.
        iqStanza.setType("result");
        return false;
    }

    //处理V名片信息
    private boolean processVCard(String type, String user, VCardElement vCardElement, IqStanza iqStanza) {
        //如果是设置类型
        if (type.equals("set")) {
            // Failures of set or get are logged, but the method still returns true, so the
            // prepared reply is sent.
            if (!setVCard(user, vCardElement, iqStanza))
                Log.write("JabberServer(" + getName() + ").processvCard : " +
                        "fail to set vCard of user(" + user + ") !",
                        2305843017803628544L);
        }
        //如果是获取类型
        else if (type.equals("get")) {
            // A missing card is logged as a warning, and the client still receives a result.
            if (!replyVCard(iqStanza))
                Log.write("JabberServer(" + getName() + ").processvCard : " +
                        "fail to get vCard of user(" + user + ") !",
                        2305843017803628544L);
        }
        //如果不是指定类型的报文
        else {
            // Types other than set and get end processing through processIQ and receive.
            Log.write("JabberServer(" + getName() + ").processvCard : " +
                    "type(" + type + ") of auth not supported !",
                    -9223372028264841216L);
            return false;
        }
        return true;
    }

    //处理用户发来的IQ请求
    private boolean processIQ(IqStanza iq, IqStanza stanza) {
        //报文类型
        String type = iq.getType();
        //非法类型
        if (type == null || type.length() <= 0) {
            // A missing or empty type makes receive return false without writing any reply.
            Log.write("JabberServer(" + getName() + ").processIQ : " +
                    "null type of iq !",
                    -9223372028264841216L);
            return false;
        }
        //判断请求是否合法
        if (!StanzaType.isValidType(type)) {
            // The type must also pass StanzaType.isValidType before any handler runs.
            Log.write("JabberServer(" + getName() + ").processIQ : " +
                    "invalid type(" + type + ") of iq !",
                    -9223372028264841216L);
            return false;
        }
        //从iq中获取请求内容
        Query query = iq.getQuery();
        // A query takes priority over a vCard: an IQ that carries both is dispatched as a query.
        if (query != null)
            //派遣请求
            return dispatch(type, query, stanza);
        //获取V名片信息
        VCardElement vCardElement = iq.getVCard();
        // The vCard handlers receive the IQ's to address as the user whose card is meant.
        if (vCardElement != null)
            //处理V名片信息
            return processVCard(type, iq.getTo(), vCardElement, stanza);
        // An IQ with neither a query nor a vCard gets no reply and ends processing.
        Log.write("JabberServer(" + getName() + ").processIQ : " +
                "iq not supported !",
                -9223372028264841216L);
        return false;
    }

    //接收其他用户发来的请求
    private boolean receive() {
        // Reads at most one stanza per call. If the connection has no bytes available, the call
        // counts as success.
        try {
            //连接没有可读取的字节
            if (((StreamConnection) getConnection()).available() <= 0)
                return true;
            //读取xml报文
            Stanza stanza = (((StreamConnection) getConnection()).readStanza());//读进来
            //空,接收失败
            if (stanza == null) {
                // A null stanza despite available bytes is a read failure.
                Log.write("JabberServer(" + getName() + ").receive : " +
                        "fail to read stanza !",
                        -9223372028264841216L);
                return false;
            }
            //消息报文
            if (stanza instanceof MessageStanza) {
                // Before a successful auth set, a message is bounced straight back on the
                // connection with error 407, bypassing the transmit queue.
                MessageStanza messageStanza = (MessageStanza) stanza;
                //用户未注册
                if (!isRegistered()) {
                    //发送注册失败的消息给用户
                    messageStanza.setType("error");
                    ErrorElement errorElement = new ErrorElement();
                    errorElement.setCode(407);
                    errorElement.setMessage("Registration Required");
                    messageStanza.setError(errorElement);
                    ((StreamConnection) getConnection()).write(messageStanza);
                }
                //用户已注册
                else {
                    //xmpp用户地址
                    messageStanza.setFrom(getUser().getBareJid());
                    //目的地
                    String to = messageStanza.getTo();
                    //空
                    if (to == null || to.length() <= 0)
                        //接收数据成功
                        return true;
                    //创建jid
                    Jid jid = new Jid();
                    //解析TO标签
                    jid.parse(to);
                    //当前用户在线就将数据发送到用户队列中
                    XmppSession session = ((JabberGateway) getGateway()).findSessionFor(jid);
                    // When the recipient has a session, the stanza goes into that session's
                    // transmit queue and is written on that session's next transmit pass.
                    if (session != null) {
                        session.sendStanza(messageStanza);
                        return true;
                    }
                    //获取消息内容
                    //按格式15(GBK)编码消息内容
                    String body = messageStanza.getBody() != null ? messageStanza.getBody().getValue() : null;
                    //正文按读入时的XML形式保存，短信用其文字
                    if (body != null)
                        body = body.replace("&lt;","<").replace("&gt;",">").replace("&quot;","\"").replace("&apos;","'").replace("&amp;","&");
                    // The body is unescaped from XML entities with &amp; replaced last, so
                    // "&amp;lt;" becomes "&lt;" rather than "<". The text is then encoded as GBK
                    // to match msg_fmt 15 in routeMessage.
                    byte[] data = body != null ? body.getBytes(java.nio.charset.Charset.forName("GBK")) : null;
                    //内容不为空
                    if (data != null && data.length > 0) {
                        // Only a non-empty body is routed as a short message. Routing exceptions
                        // are logged, and receive still returns true.
                        try {
                            //发送消息
                            routeMessage(getUser().getNode(), jid.getNode(), data);
                            // The routing destination is only the node part of the recipient's
                            // JID, so the host and resource are not used.
                            Log.write("JabberServer(" + getName() + ").receive : " +
                                    "route to " + jid.getNode() + " !",
                                    1152921513196781568L);
                        } catch (Exception exception) {
                            Log.write("JabberServer(" + getName() + ").receive : " +
                                    exception.getMessage(),
                                    -9223372028264841216L);
                        }
                    }
                }
            }
            //是Presence报文,判断Presence报文为"不可用"
            else if (stanza instanceof PresenceStanza) {
                // Presence from the client either ends the session, is bounced, or is forwarded,
                // depending on its type and the registered state.
                PresenceStanza presenceStanza = (PresenceStanza) stanza;
                //失效类型
                String type = presenceStanza.getType();
                // An unavailable presence stops processing by returning false.
                if (type != null && type.equalsIgnoreCase("unavailable")) {
                    Log.write("JabberServer(" + getName() + ").receive : " +
                            "unavailable signal detected !",
                            2305843017803628544L);
                    return false;
                }
                //用户未注册
                else if (!isRegistered()) {
                    //设置错误类型
                    presenceStanza.setType("error");
                    //向用户发送错误信息
                    ErrorElement errorElement = new ErrorElement();
                    // An unregistered user's presence is returned with error 407, written directly
                    // to the connection.
                    errorElement.setCode(407);
                    errorElement.setMessage("Registration Required");
                    presenceStanza.setError(errorElement);
                    //发送Presence报文
                    ((StreamConnection) getConnection()).write(presenceStanza);
                }
                //用户已经注册了
                else {
                    //设置源地址
                    presenceStanza.setFrom(getUser().getBareJid());
                    // Presence without a to address is accepted and not forwarded.
                    String to = presenceStanza.getTo();
                    if (to == null || to.length() <= 0)
                        return true;
                    //目的用户的Jid对象
                    Jid jid = new Jid();
                    //解析TO标签
                    jid.parse(to);
                    //返回会话对象
                    XmppSession session = ((JabberGateway) getGateway()).findSessionFor(jid);
                    // If the addressed user has no session, the presence is dropped without any
                    // reply.
                    if (session != null) {
                        session.sendStanza(presenceStanza);
                    }
                }
            }
            //是IQ请求
            else if (stanza instanceof IqStanza) {
                // The response keeps the request's id and swaps from and to, so the handlers start
                // from a reply addressed back to the sender.
                IqStanza iq = (IqStanza) stanza;
                //用于响应的iq消息
                IqStanza response = new IqStanza();
                //写入xml的id
                response.setId(iq.getId());
                //设置源地址
                response.setFrom(iq.getTo());
                //设置目的地址
                response.setTo(iq.getFrom());
                // If processIQ fails, nothing is written and receive returns false.
                if (!processIQ(iq, response)) {
                    Log.write("JabberServer(" + getName() + ").receive : " +
                            "fail to get response of iq !",
                            -9223372028264841216L);
                    return false;
                }
                ((StreamConnection) getConnection()).write(response);//发出去
            }
            //流头,表示终止
            else if (stanza instanceof StreamHeader) {
                // A stream header after accept is treated as the end of the stream.
                Log.write("JabberServer(" + getName() + ").receive : " +
                        "terminal signal detected !",
                        2305843017803628544L);
                return false;
            } else {
                // Any other stanza class stops processing.
                Log.write("JabberServer(" + getName() + ").receive : " +
                        "stanza(" + stanza.getClass().getName() + ") not supported !",
                        -9223372028264841216L);
                return false;
            }
            return true;
        } catch (Exception exception) {
            // Exceptions from reading, forwarding or writing are logged, and false ends
            // processing.
            Log.write("JabberServer(" + getName() + ").receive : " +
                    exception.getMessage(),
                    -9223372028264841216L);
            Log.write("JabberServer(" + getName() + ").receive : " +
                    "unexpected exit !",
                    -9223372028264841216L);
            return false;
        }
    }

    //处理接收数据
    protected boolean process() {
        //接收xml报文
        if (!receive()) {
            // Each pass receives first and then transmits. A failure in either returns false
            // before super.process() runs.
            Log.write("JabberServer(" + getName() + ").process : " +
                    "fail to receive !",
                    -9223372028264841216L);
            return false;
        }
        //发送xml报文
        if (!transmit()) {
            Log.write("JabberServer(" + getName() + ").process : " +
                    "fail to transmit !",
                    -9223372028264841216L);
            return false;
        }
        // The base class's processing runs only after both steps succeed.
        return super.process();
    }

    //开启xml流接受数据
    public boolean accept() {
        // Opening handshake, which must run once before process.
        try {
            //读取xml报文
            Stanza stanza = ((StreamConnection) getConnection()).readStanza();
            // The XML declaration is optional. When it names an encoding, that encoding is applied
            // to the connection before the echo is written, and the next stanza is read in it.
            if (stanza instanceof XmlDeclaration) {
                XmlDeclaration xmlDeclaration = (XmlDeclaration) stanza;
                //xml编码
                String encoding = xmlDeclaration.getEncoding();
                if (encoding != null && encoding.length() > 0)
                    //重新设置编码
                    ((StreamConnection) getConnection()).setEncoding(encoding);
                // The reply repeats the client's version and encoding.
                XmlDeclaration response = new XmlDeclaration();
                //设置发送报文版本号
                response.setVersion(xmlDeclaration.getVersion());
                //设置发送报文编码
                response.setEncoding(xmlDeclaration.getEncoding());
                //发送回应xml报文
                ((StreamConnection) getConnection()).write(response);
                //再接收报文
                stanza = ((StreamConnection) getConnection()).readStanza();
            }
            //流头
            if (stanza != null && stanza instanceof StreamHeader) {
                //读取引导头
                StreamHeader streamHeader = (StreamHeader) stanza;
                //设置域名
                setDomain(streamHeader.getTo());
                // domain is taken from the header's to attribute. It becomes the host of every JID
                // that the register and auth handlers build.
                StreamHeader response = new StreamHeader();
                //设置XMPP会话标识符
                response.setId(HexFormat.format(getId()));
                //设置XMPP流命名空间
                response.setXmlnsStream(streamHeader.getXmlnsStream());
                //设置XMPP命名空间
                response.setXmlns(streamHeader.getXmlns());
                //设置从域
                response.setFrom(streamHeader.getTo());
                //回发引导头
                ((StreamConnection) getConnection()).write(response);
                // The session id in hex becomes the stream id, the same value that verifyUser
                // passes to authenticate.
                return true;
            }
            // Anything other than a stream header at this point, including null, fails the
            // handshake.
            Log.write("JabberServer(" + getName() + ").accept : " +
                    "fail to open xml stream !",
                    -9223372028264841216L);
            return false;
        } catch (Exception exception) {
            Log.write("JabberServer(" + getName() + ").accept : " +
                    exception.getMessage(),
                    -9223372028264841216L);
            Log.write("JabberServer(" + getName() + ").accept : " +
                    "unexpected exit !",
                    -9223372028264841216L);
            return false;
        }
    }

    //构建CMPP提交报文并通过网关发送
    public void routeMessage(String sourceCode, String destCode, byte[] bytes) {
        // Builds a single-segment submit with msg_id 1 and registered_delivery 1.
        CMPPSubmit submit = new CMPPSubmit(0);
        submit.msg_id = 1L;
        submit.registered_delivery = 1;
        submit.pk_total = 1;
        //配置
        if (config != null) {
            // With config, the source number is the configured prefix plus the sender's node; for
            // example, prefix "106" and node "88" give "10688". When the prefix is null or empty,
            // it is kept as read and the node is not appended.
            submit.src_terminal_id = config.getString("\\submit\\prefix");
            if (submit.src_terminal_id != null && submit.src_terminal_id.length() > 0) {
                submit.src_terminal_id += sourceCode;
            }
            submit.service_id = config.getString("\\submit\\service_id");
            submit.fee_type = config.getString("\\submit\\fee_type");
            submit.fee_code = config.getString("\\submit\\fee_code");
        } else {
            // These defaults are used only when the session has no user config.
            submit.service_id = "HELP";
            submit.fee_type = "01";
            submit.fee_code = "000000";
        }
        submit.fee_terminal_id = null;
        submit.valid_time = null;
        submit.at_time = null;
        submit.tp_udhi = 0;
        submit.pk_number = 1;
        // There is exactly one destination, the recipient's node, so dest_usr_tl is 1.
        submit.dest_terminal_id = new String[1];
        submit.dest_terminal_id[0] = destCode;
        submit.dest_usr_tl = 1;
        // Format 15 matches the GBK bytes produced in receive.
        submit.msg_fmt = 15;
        submit.priority = 0;
        submit.msg_content = bytes;
        // bytes must not be null. receive calls this only with a non-empty array.
        submit.msg_length = bytes.length;
        //消息包
        Message2 message = new Message2();
        // The message id is 8 random digits followed by the current time in milliseconds as hex.
        // The gateway then delivers the message.
        message.getContent().setPacket(submit);
        //编号由随机前缀与当前系统时间组成
        message.setMessageId(String.valueOf(DigitUtils.randomDigits(8)) +
                HexFormat.format(System.currentTimeMillis()));
        //发送消息
        getGateway().deliver(message);
    }
}
