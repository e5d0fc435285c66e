/*
 * Holds the per-user state of a Jabber session: the server domain, the user's JID and the user's
 * config tag. The server subclass loads or builds the config during auth and registration. The
 * roster and the vCard live inside config as "query" children, with the xmlns values
 * jabber:iq:roster and jabber:iq:vCard. All changes only modify that tag in memory, and shutdown
 * hands it to the gateway's saveUserConfig when both user and config are set.
 */
package com.zalrelia.session.xmpp;

import com.zalrelia.Attribute;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.SimpleXml;
import com.zalrelia.XmlElement;
import com.zalrelia.gateway.xmpp.JabberGateway;
import com.zalrelia.gateway.xmpp.JabberItem;
import com.zalrelia.gateway.xmpp.JabberRoster;
import com.zalrelia.packet.xmpp.AuthChecker;
import com.zalrelia.packet.xmpp.Jid;
import com.zalrelia.packet.xmpp.RosterItem;
import com.zalrelia.packet.xmpp.RosterQuery;

import java.util.Enumeration;

//Jabber用户会话
public class JabberSession extends XmppSession {
    //服务器域名称
    protected String domain;
    //xmpp用户代表
    protected Jid user;
    //当前用户的配置信息
    protected SimpleTag config;

    public JabberSession(int id, int protocol, JabberGateway gateway) {
        super(id, protocol, gateway);
    }

    /**
     * Clears the three fields after the base class's finalize.
     */
    public void finalize() {
        super.finalize();
        domain = null;
        user = null;
        config = null;
    }

    //获得用户Jid对象
    public Jid getUser() {
        return user;
    }

    //用户名称,登录用户的Jid
    public String getUserName() {
        // Returns null before a user has been set by auth or registration.
        return user != null ? user.getBareJid() : null;
    }

    //设置服务器域名称
    public void setDomain(String value) {
        domain = value;
    }

    //当前用户凭证
    protected AuthChecker getCredentials() {
        // The checker is filled from config's name and domain attributes and its password child.
        // Without config it returns null.
        if (config != null) {
            AuthChecker authChecker = new AuthChecker();
            //设置用户名
            authChecker.setUser(config.getString("\\.name"));
            //设置域名
            authChecker.setResource(config.getString("\\.domain"));
            //设置密码
            authChecker.setPassword(config.getString("\\password"));
            return authChecker;
        }
        return null;
    }

    //获取花名册
    public JabberRoster getRoster() {
        //创建好友列表
        JabberRoster jabberRoster = new JabberRoster();
        //设置好友列表对应用户的Jid
        jabberRoster.setJid(user.getFullJid());
        // user must already be set. Without config or a roster query, the result is an empty
        // roster for the user.
        if (config != null) {
            Attribute attribute = new Attribute("xmlns", "jabber:iq:roster");
            //query标签
            XmlElement xmlElement = (SimpleTag) config.findChild("query", attribute);
            if (xmlElement != null) {
                //获取配置文件的item节点
                Enumeration enumeration = xmlElement.getChildren("item");
                // Items that have no JID are skipped.
                while (enumeration.hasMoreElements()) {
                    SimpleTag simpleTag = (SimpleTag) enumeration.nextElement();
                    //Jabber花名册描述单个对象
                    JabberItem jabberItem = new JabberItem();
                    //获取标签
                    jabberItem.loadFrom(simpleTag);
                    //Jabber花名册有Jid
                    if (jabberItem.hasJid())
                        jabberRoster.addItem(jabberItem.toPacket());
                }
                return jabberRoster;
            } else
                return jabberRoster;
        } else
            return jabberRoster;
    }

    //获取用户的花名册信息
    public RosterQuery getRosterPacket() {
        // The null branch is reached only if getRoster returns null.
        JabberRoster jabberRoster = getRoster();
        if (jabberRoster != null)
            return jabberRoster.toPacket();
        else
            return null;
    }

    //包含该用户
    public boolean containsUser(Jid jid) {
        // Matching uses the bare JID, so "a@h/x" and "a@h/y" find the same entry.
        if (config != null) {
            Attribute attribute = new Attribute("xmlns", "jabber:iq:roster");
            XmlElement xmlElement = (SimpleTag) config.findChild("query", attribute);
            if (xmlElement != null) {
                //按jid查找好友节点
                Attribute attribute1 = new Attribute("jid", jid.getBareJid());
                if (xmlElement.findChild("item", attribute1) != null)
                    return true;
                else
                    return false;
            } else
                return false;
        } else
            return false;
    }

    //将好友信息保存到XML中
    public void storeRoster(Jid jid, RosterItem rosterItem) {
        //Jabber花名册描述单个对象
        JabberItem jabberItem = new JabberItem();
        //根据rosteritem从IQ消息转换为Jabber花名册单元信息
        jabberItem.fromPacket(rosterItem);
        //将Jabber花名册单元信息生成XML字符串
        String xmlString = jabberItem.toXml();
        // The item is serialised to XML, parsed back into a tag and appended to the roster query,
        // which is created first if missing. With no config, nothing is stored.
        if (xmlString != null && xmlString.length() > 0) {
            //加载XML字符串
            SimpleTag xmlElement = SimpleXml.loadXml(xmlString.getBytes());
            // A string that fails to parse is skipped without any report.
            if (xmlElement != null && config != null) {
                Attribute attribute = new Attribute("xmlns", "jabber:iq:roster");
                //查找query节点
                SimpleTag xmlElement1 = (SimpleTag) config.findChild("query", attribute);
                if (xmlElement1 == null) {
                    //创建新的query节点
                    xmlElement1 = new SimpleTag("query");
                    //给SimpleTag添加属性
                    xmlElement1.addAttribute(attribute);
                    //添加SimpleTag为孩子
                    config.addChild(xmlElement1);
                }
                //添加好友到XML中
                xmlElement1.addChild(xmlElement);
            }
        }
    }

    //从XML中删除好友
    public void removeRoster(Jid jid) {
        // Removes the roster item whose jid attribute equals the bare JID. With no config or no
        // roster query, nothing happens.
        if (config != null) {
            XmlElement xmlElement = config.findChild("query", new Attribute("xmlns", "jabber:iq:roster"));
            if (xmlElement != null)
                xmlElement.removeChild(xmlElement.findChild("item", new Attribute("jid", jid.getBareJid())));
        }
    }

    //获取V名片信息
    public String getVCard() {
        // Reading the card creates an empty vCard query in config when none exists, so a get also
        // changes config.
        if (config != null) {
            Attribute attribute = new Attribute("xmlns", "jabber:iq:vCard");
            SimpleTag xmlElement = (SimpleTag) config.findChild("query", attribute);
            if (xmlElement == null) {
                //V名片请求
                xmlElement = new SimpleTag("query");
                xmlElement.addAttribute(attribute);
                config.addChild(xmlElement);
            }
            //获取请求内容
            return xmlElement.getText();
        } else
            return null;
    }

    //设置V名片信息
    public void setVCardText(String str) {
        // Stores the card text in the vCard query, which is created if missing. Without config,
        // the text is discarded.
        if (config != null) {
            Attribute attribute = new Attribute("xmlns", "jabber:iq:vCard");
            //取V名片请求
            SimpleTag xmlElement = (SimpleTag) config.findChild("query", attribute);
            if (xmlElement == null) {
                //V名片请求
                xmlElement = new SimpleTag("query");
                xmlElement.addAttribute(attribute);
                config.addChild(xmlElement);
            }
            xmlElement.setText(str);
        }
    }

    //退出登录
    public boolean logout() {
        // Logs the user's bare JID, or null if nobody logged in, before the base logout.
        // Exceptions are logged and give false.
        try {
            Log.write("JabberSession(" + getName() + ").logout : " +
                    "user(" + getUserName() + ") logged out !",
                    1152921513196781568L);
            return super.logout();
        } catch (Exception exception) {
            Log.write("JabberSession(" + getName() + ").logout : " +
                    exception.getMessage(),
                    -9223372028264841216L);
            Log.write("JabberSession(" + getName() + ").logout : " +
                    "unexpected exit !",
                    -9223372028264841216L);
            return false;
        }
    }

    //离开连接
    public void shutdown() {
        // The base class shuts down first. Then the config is saved, and a failed save is only
        // logged.
        super.shutdown();
        if (user != null && config != null) {
            //保存用户配置失败
            if (!((JabberGateway) getGateway()).saveUserConfig(user, config)) {
                Log.write("JabberSession(" + getName() + ").shutdown : " +
                        "fail to save user(" + user.getBareJid() + ") !",
                        -9223372028264841216L);
            }
        }
    }
}
