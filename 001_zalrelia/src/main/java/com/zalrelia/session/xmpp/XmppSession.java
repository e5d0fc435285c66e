/*
 * Gives each session its own working directory with "transmit" and "receive" subdirectories. Each
 * subdirectory backs a message queue loaded from the matching child of the session config. startup
 * builds and starts both queues before the base startup. Until the transmit queue exists,
 * sendStanza discards stanzas, so other sessions can deliver to this one only after its startup
 * has set the queue. shutdown stops the queues and deletes the directory.
 */
package com.zalrelia.session.xmpp;

import com.zalrelia.FileUtility;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.connection.XmlStreamConnection;
import com.zalrelia.gateway.xmpp.XmppGateway;
import com.zalrelia.packet.xmpp.Stanza;
import com.zalrelia.session.stream.StreamSession;

import java.io.File;

//xmpp会话
public class XmppSession extends StreamSession {
    //发送数据队列
    private MessageQueue transmitQueue;
    //接收数据队列
    private MessageQueue receiveQueue;

    /**
     * Every session of this kind communicates over an XmlStreamConnection.
     */
    public XmppSession(int id, int protocol, XmppGateway gateway) {
        super(id, protocol, gateway, new XmlStreamConnection());
    }

    //获得发送数据队列
    public MessageQueue getTransmitQueue() {
        // Returns null until startup has loaded the queue.
        return transmitQueue;
    }

    //发送xml报文
    public void sendStanza(Stanza stanza) {
        // Stanzas sent before startup, or after a failed load, are dropped silently.
        if (transmitQueue != null)
            transmitQueue.write(stanza);
    }

    //开始服务
    public boolean startup() {
        // Each step below must succeed in order; the first failure returns false without calling
        // the base startup.
        File directory = getDirectory();
        //不存在
        if (!directory.exists()) {
            //创建文件夹
            if (!directory.mkdir()) {
                Log.write("XMPPSession(" + getName() + ").startup : " +
                        "fail to create directory !",
                        -9223372019674906624L);
                return false;
            }
        }
        //发送队列目录
        File file = new File(directory, "transmit");
        //不存在
        if (!file.exists()) {
            //创建文件夹
            if (!file.mkdir()) {
                Log.write("XMPPSession(" + getName() + ").startup : " +
                        "fail to create transmit directory !",
                        -9223372019674906624L);
                return false;
            }
        }
        //接收队列目录
        File file1 = new File(directory, "receive");
        //不存在
        if (!file1.exists()) {
            //创建文件夹
            if (!file1.mkdir()) {
                Log.write("XMPPSession(" + getName() + ").startup : " +
                        "fail to create receive directory !",
                        -9223372019674906624L);
                return false;
            }
        }
        //获得发送队列配置信息
        SimpleTag transmitConfiguration = getConfig().getChild("transmit");
        //空
        if (transmitConfiguration == null) {
            // The queue settings come from the session config's "transmit" child.
            Log.write("XMPPSession(" + getName() + ").startup : " +
                    "no config for transmit queue !",
                    -9223372019674906624L);
            return false;
        }
        //加载发送队列
        transmitQueue = MessageQueue.load(transmitConfiguration, file);
        //空
        if (transmitQueue == null) {
            Log.write("XMPPSession(" + getName() + ").startup : " +
                    "fail to load transmit queue !",
                    -9223372019674906624L);
            return false;
        }
        //获得接收队列配置信息
        SimpleTag receiveConfiguration = getConfig().getChild("receive");
        //空
        if (receiveConfiguration == null) {
            // The receive queue is configured the same way, from the "receive" child.
            Log.write("XMPPSession(" + getName() + ").startup : " +
                    "no config for receive queue !",
                    -9223372019674906624L);
            return false;
        }
        //加载接收队列
        receiveQueue = MessageQueue.load(receiveConfiguration, file1);
        //空
        if (receiveQueue == null) {
            Log.write("XMPPSession(" + getName() + ").startup : " +
                    "fail to load receive queue !",
                    -9223372019674906624L);
            return false;
        }
        //发送队列名称
        transmitQueue.setName(getName() + ".transmitQueue");
        //开始服务发送队列
        if (!transmitQueue.startup()) {
            // Queue names are set from the session name before the queues start, so log lines can
            // be told apart.
            Log.write("XMPPSession(" + getName() + ").startup : " +
                    "fail to startup transmit queue !",
                    -9223372019674906624L);
            return false;
        }
        //接收队列名称
        receiveQueue.setName(getName() + ".receiveQueue");
        //开始服务接收队列
        if (!receiveQueue.startup()) {
            Log.write("XMPPSession(" + getName() + ").startup : " +
                    "fail to startup receive queue !",
                    -9223372019674906624L);
            return false;
        }
        //会话的监控流速
        setMaximumFlux(getConfig().getInteger("\\.flux", -1));
        // The maximum flux comes from the config's flux attribute, defaulting to -1, and is
        // applied before the base startup.
        return super.startup();
    }

    //停止服务
    public void shutdown() {
        // The base class shuts down first, then both queues stop. The session directory, with its
        // transmit and receive subdirectories, is deleted last, and a failed delete is only
        // logged.
        super.shutdown();
        //发送队列不为空,停止服务
        if (transmitQueue != null)
            transmitQueue.shutdown();
        //接收队列不为空,停止服务
        if (receiveQueue != null)
            receiveQueue.shutdown();
        //会话目录删除失败
        if (!FileUtility.delete(getDirectory()))
            Log.write("XMPPSession(" + getName() + ").shutdown : " +
                    "fail to delete !",
                    -9223372028264841216L);
    }
}
