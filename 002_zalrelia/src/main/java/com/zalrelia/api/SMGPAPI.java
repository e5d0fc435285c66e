/*
 * Client for an SMGP short-message gateway: the constructor packs the login credentials into an
 * SMGPAuthenticate, connect opens a socket and performs the login handshake, and close performs
 * the exit handshake when still authenticated before releasing the connection. Between connect and
 * close, callers use available, readPacket and writePacket, which share one SMGPConnection and
 * turn its buffer and connection exceptions into IOException. The authenticated flag links login,
 * logout and close, and nextSequence supplies sequence numbers for outgoing packets. main shows
 * the order of use: connect, submit one message, answer gateway packets until a deliver arrives,
 * then close.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.smgp.SMGPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.smgp.SMGPActiveTest;
import com.zalrelia.packet.smgp.SMGPActiveTestResponse;
import com.zalrelia.packet.smgp.SMGPDeliver;
import com.zalrelia.packet.smgp.SMGPDeliverResponse;
import com.zalrelia.packet.smgp.SMGPExit;
import com.zalrelia.packet.smgp.SMGPExitResponse;
import com.zalrelia.packet.smgp.SMGPLogin;
import com.zalrelia.packet.smgp.SMGPLoginResponse;
import com.zalrelia.packet.smgp.SMGPPacket;
import com.zalrelia.packet.smgp.SMGPStatus;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smgp.SMGPSubmitResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SMGPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * SMGPAPI
 *
 * SMGP 短信网关客户端接口
 */
public class SMGPAPI
{
    /**
     * Source name passed to SimpleLog and printed in main's console messages.
     */
    private static final String CLASS_NAME = "SMGPAPI";

    /**
     * Source of sequence numbers for packets other than the login request, which always uses 1.
     */
    private SimpleSequence sequence;
    /**
     * Created unopened in the constructor; connect opens it over a socket, and every other method
     * reads and writes through it.
     */
    private SMGPConnection connection;
    /**
     * Holds the credentials; login reads the account and the authenticator computed from the login
     * timestamp.
     */
    private SMGPAuthenticate authenticate;

    /*
      true  : 认证成功
      false : 还未认证
     */
    private boolean authenticated;

    /**
     * No network activity happens here; connect must be called before any packet can be exchanged.
     */
    public SMGPAPI(String enterprise_code, String service_code, String account, String password)
    {
        sequence = new SimpleSequence();
        connection = new SMGPConnection();
        /*
          1.构建认证参数
         */
        TagNode node = new TagNode("authenticate");
        // The four credentials go into a TagNode named "authenticate", the form SMGPAuthenticate
        // is built from.
        node.addNode("account", account);
        node.addNode("password", password);
        node.addNode("service_code", service_code);
        node.addNode("enterprise_code", enterprise_code);
        authenticate = new SMGPAuthenticate(node);
    }

    /**
     * Once the fields are null, nextSequence returns 0, available returns false, readPacket
     * returns null and writePacket does nothing, while login, logout and close would dereference
     * the null connection.
     */
    public void finalize()
    {
        sequence = null;
        connection = null;
        authenticate = null;
    }

    public int nextSequence()
    {
        // Yields 0 instead of failing once finalize has cleared the sequence.
        return (sequence != null)? sequence.nextInteger(): 0;
    }

    /**
     * Synchronized, like readPacket and writePacket, so calls on one instance are serialized;
     * login, logout and close are not synchronized.
     */
    public synchronized boolean available() throws IOException
    {
        try
        {
            return (connection != null)? connection.available(): false;
        }
        catch(BufferException e)
        {
            // Only the message is carried into the IOException; the original exception is not
            // attached as the cause.
            throw new IOException(e.getMessage());
        }
        catch(ConnectionException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    public synchronized SMGPPacket readPacket() throws IOException
    {
        try
        {
            // The cast assumes the SMGP connection only yields SMGPPacket objects; a null
            // connection gives null rather than an exception.
            return (connection != null)? (SMGPPacket)connection.readPacket(): null;
        }
        catch(BufferException e)
        {
            throw new IOException(e.getMessage());
        }
        catch(ConnectionException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    public synchronized void writePacket(SMGPPacket packet) throws IOException
    {
        try
        {
            // With no connection the packet is silently dropped.
            if(connection != null)
                connection.writePacket(packet);
        }
        catch(BufferException e)
        {
            throw new IOException(e.getMessage());
        }
        catch(ConnectionException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Called only from connect, right after the connection opens; it returns true only if a login
     * response with status 0 arrives, and any exception, including a failed cast, ends in false.
     */
    private boolean login()
    {
        /*
          1.构建登录时间戳
         */
        IntegerTimestamp timestamp = new IntegerTimestamp();

        /*
          2.构建登录请求包
         */
        SMGPLogin login = new SMGPLogin();
        login.sequence = 1;
        login.version = 0x13;
        // The same timestamp object is used for the packet field and the authenticator, so both
        // describe one moment.
        login.timestamp = timestamp.getTimestamp();
        login.client_id = authenticate.getAccount();
        // The authenticator is derived by SMGPAuthenticate from the stored credentials and this
        // timestamp.
        login.authenticator_client = authenticate.getAuthenticate(timestamp);
        login.login_mode = 2;

        /*
          3.检查登录请求包有效性
         */
        if(!login.isValid())
        {
            if(LogRequests.isRequested(0x8021000000000000L))
                SimpleLog.log(CLASS_NAME, "login").
                    message("invalid SMGP login !").end();
            return false;
        }

        /*
          4.发送登录包
         */
        try
        {
            // The login request must be the first packet on the new connection; its reply is read
            // synchronously.
            connection.writePacket(login);
            /*
              5.读取应答包
             */
            SMGPPacket packet = (SMGPPacket)connection.readPacket();
            // A null read means no complete packet came back, treated as a failed login.
            if(packet == null)
            {
                if(LogRequests.isRequested(0x8021000000000000L))
                    SimpleLog.log(CLASS_NAME, "login").
                        message("fail to read packet !").end();
                return false;
            }
            /*
              6.处理应答包
             */
            if(packet.command != 0x80000001)
            {
                if(LogRequests.isRequested(0x8021000000000000L))
                    SimpleLog.log(CLASS_NAME, "login").
                        message("invalid login response packet !").end();
                return false;
            }
            // A mismatched sequence is only logged; the response is still accepted if its command
            // and status are right.
            if(packet.sequence != login.sequence &&
               LogRequests.isRequested(0x8021000000000000L))
                SimpleLog.log(CLASS_NAME, "login").
                    message("sequence is not according to previous !").end();

            // Safe to cast only because the command check above has already filtered out other
            // packet types.
            SMGPLoginResponse login_response = (SMGPLoginResponse)packet;
            // Any nonzero status is a rejection; SMGPStatus.toString turns the code into the
            // logged text.
            if(login_response.status != 0)
            {
                if(LogRequests.isRequested(0x8021000000000000L))
                    SimpleLog.log(CLASS_NAME, "login").
                        begin().append(SMGPStatus.toString(login_response.status)).
                        append(" !").end();
                return false;
            }
            /*
              7.登录成功
            */
            authenticated = true;
            // Only this path sets authenticated, which later makes close send an exit request.
            return true;
        }
        catch(Exception e)
        {
            if(LogRequests.isRequested(0x8021000000000000L))
                SimpleLog.log(CLASS_NAME, "login").exception(e, false).end();
            return false;
        }
    }

    /**
     * Returns false if resolving the host, opening the socket, opening the connection or logging
     * in fails; failures are logged, not thrown.
     */
    public boolean connect(String remote_host, int remote_port)
    {
        try
        {
            Socket socket = new Socket(InetAddress.getByName(remote_host), remote_port);
            SocketAdapter adapter = new SocketAdapter(socket);
            // The timeout is set on the adapter before the connection uses it, so the login read
            // below is bounded by it.
            adapter.setTimeout(5000L);
            connection.open(adapter);
            // The result of connect is the result of the login handshake.
            return login();
        }
        catch(Exception e)
        {
            if(LogRequests.isRequested(0x8023000000000000L))
                SimpleLog.log(CLASS_NAME, "connect").exception(e, false).end();
            return false;
        }
    }

    /**
     * Sends an exit request and accepts either an incoming exit request from the gateway or an
     * exit response as the end of the session.
     */
    private boolean logout()
    {
        /*
          1.构建退出请求包
         */
        SMGPExit exit = new SMGPExit();
        // Unlike login, the exit request takes the next value from the shared sequence.
        exit.sequence = nextSequence();

        /*
          2.发送退出包
         */
        try
        {
            connection.writePacket(exit);
            /*
              3.读取应答包
             */
            SMGPPacket packet = (SMGPPacket)connection.readPacket();
            if(packet == null)
            {
                if(LogRequests.isRequested(0x8021000000000000L))
                    SimpleLog.log(CLASS_NAME, "logout").
                        message("fail to read packet !").end();
                return false;
            }
            /*
              4.验证应答包
            */
            if(packet.command == 0x00000006)
            {
                /*
                  4.1.回复退出应答包
                 */
                SMGPExitResponse exit_response = new SMGPExitResponse(packet.sequence);
                // When the gateway also asks to exit, it gets an exit response carrying its own
                // sequence number before the session is treated as ended.
                connection.writePacket(exit_response);
                if(LogRequests.isRequested(0x1021000000000000L))
                    SimpleLog.log(CLASS_NAME, "logout").
                        message("exit request was received !").end();
            }
            else if(packet.command == 0x80000006)
            {
                if(LogRequests.isRequested(0x1021000000000000L))
                    SimpleLog.log(CLASS_NAME, "logout").
                        message("exit response was received !").end();
            }
            else
            {
                // Any other packet leaves authenticated set to true and reports failure.
                if(LogRequests.isRequested(0x8021000000000000L))
                    SimpleLog.log(CLASS_NAME, "logout").
                        message("invalid exit response packet !").end();
                return false;
            }

            /*
              5.退出成功
            */
            authenticated = false;
            // Clearing the flag stops a later close from attempting another logout.
            return true;
        }
        catch(Exception e)
        {
            if(LogRequests.isRequested(0x8021000000000000L))
                SimpleLog.log(CLASS_NAME, "logout").exception(e, false).end();
            return false;
        }
    }

    /**
     * Safe to call twice: a second call finds the connection closed and only logs that.
     */
    public void close()
    {
        if(!connection.isClosed())
        {
            // Logout runs only when the connection is not terminated and a login succeeded; close
            // continues with the socket close whether or not logout succeeds.
            if(!connection.isTerminated() &&
               authenticated && !logout());
            // A failure while closing is logged and swallowed, so close never throws from here.
            try
            {
                connection.close();
            }
            catch(Exception e)
            {
                if(LogRequests.isRequested(0x8023000000000000L))
                    SimpleLog.log(CLASS_NAME, "close").exception(e, false).end();
            }
            if(LogRequests.isRequested(0x1023000000000000L))
                SimpleLog.log(CLASS_NAME, "close").
                    message("connection was closed !").end();
        }
        else if(LogRequests.isRequested(0x1023000000000000L))
            SimpleLog.log(CLASS_NAME, "close").
                message("connection has already been closed !").end();
    }

    public static void main(String[] args)
    {
        String account = "ACCOUNT";
        String password = "PASSWORD";
        String service_code = "9999";
        String enterprise_code = "ENTERPRISE_CODE";

        /*
          1.指定日志文件路径
         */
        String user_directory = System.getProperty("user.dir");
        File file = new File(user_directory);
        File log_directory = new File(user_directory, "logs");
        // Logs go to a "logs" folder in the working directory; if it is missing and cannot be
        // created, main stops before any connection.
        if(!log_directory.exists() && !log_directory.mkdir())
        {
            System.out.println(CLASS_NAME + '.' + "main : fail to create log directory !");
            return;
        }

        /*
          2.指定日志请求
         */
        int log_requests = 15;
        // Only the second argument is read, as a decimal log mask, echoed in hex; without it the
        // mask stays 15.
        if(args.length > 1)
        {
            log_requests = Decimal.parseInteger(args[1]);
            System.out.println(CLASS_NAME + '.' + "main : log mode(0x" +
                               Hex.toString(log_requests) + ") !");
        }
        // Logging must be initialized before the API is used, since every method logs through
        // SimpleLog.
        if(!SimpleLog.initialize(log_directory, log_requests))
        {
            System.out.println(CLASS_NAME + '.' + "main : fail to initialize log !");
            return;
        }

        /*
          3.创建短信接口
         */
        SMGPAPI smgp = null;
        try
        {
            smgp = new SMGPAPI(enterprise_code, service_code, account, password);
            // close is reached after this block whether connect succeeded or not.
            if(smgp.connect("127.0.0.1", 7890))
            {
                System.out.println(CLASS_NAME + '.' + "main : connection was built !");

                /*
                  4.发送短信并等待状态报告
                 */
                int send_unit = 1;
                // send_success counts submits written and report_count counts deliver packets
                // answered; the loop ends once report_count reaches send_unit.
                int send_success = 0;
                int report_count = 0;
                for(;;)
                {
                    // With send_unit 1, only the first pass writes a submit; later passes only
                    // poll for incoming packets.
                    if(send_success < send_unit)
                    {
                        /*
                          1.构建下行
                         */
                        SMGPSubmit submit = new SMGPSubmit(smgp.nextSequence());
                        // Fields left null here, such as valid_time, at_time and charge_term_id,
                        // are passed to the packet as null.
                        submit.msg_type = 3;
                        submit.need_report = 1;
                        submit.service_id = "HELP";
                        submit.fee_type = "01";
                        submit.fixed_fee = "000000";
                        submit.fee_code = "000000";
                        submit.msg_fmt = 0;
                        submit.valid_time = null;
                        submit.at_time = null;
                        submit.src_term_id = service_code;
                        submit.charge_term_id = null;
                        submit.dest_term_id_count = 1;
                        submit.dest_term_id = new String[]{ "13800000000" };
                        submit.msg_content = "Hello World !".getBytes("US-ASCII");
                        // The length is taken from the encoded bytes, so it matches what is sent;
                        // "Hello World !" in US-ASCII gives 13.
                        submit.msg_length = submit.msg_content.length;
                        submit.reserve = null;
                        /*
                          2.发送下行
                         */
                        smgp.writePacket(submit);
                        send_success++;
                    }
                    // available is checked first so readPacket is only called when data is
                    // waiting; without data the loop spins straight back.
                    if(smgp.available())
                    {
                        SMGPPacket packet = smgp.readPacket();
                        if(packet instanceof SMGPDeliver)
                        {
                            SMGPDeliver deliver = (SMGPDeliver)packet;
                            SMGPDeliverResponse response =
                                new SMGPDeliverResponse(packet.sequence);
                            // Each deliver is acknowledged with status 0 and its own msg_id and
                            // sequence number.
                            response.status = 0;
                            response.msg_id = deliver.msg_id;
                            smgp.writePacket(response);
                            // Any deliver counts, whether it is a status report or an ordinary
                            // incoming message, so one deliver of either kind ends the run.
                            report_count++;
                            // Only the low four bits of is_report are tested; a value of 1 marks a
                            // status report, anything else an ordinary message.
                            if((deliver.is_report & 0x0F) == 1)
                                System.out.println(CLASS_NAME + '.' + "main : report/status(" +
                                                   deliver.stat + ")");
                            else
                                System.out.println(CLASS_NAME + '.' + "main : normal/source(" +
                                                   deliver.src_term_id + ")");
                        }
                        else if(packet instanceof SMGPActiveTest)
                        {
                            // Link tests are answered with the same sequence number so the gateway
                            // keeps the session alive.
                            SMGPActiveTestResponse at = new SMGPActiveTestResponse(packet.sequence);
                            smgp.writePacket(at);
                        }
                        else if(packet instanceof SMGPSubmitResponse)
                        {
                            // Submit responses are only printed; they do not advance either
                            // counter.
                            SMGPSubmitResponse submit_response = (SMGPSubmitResponse)packet;
                            System.out.println(CLASS_NAME + '.' + "main : submit/result(" +
                                               submit_response.msg_id + ")");
                        }
                    }

                    // Example: with send_unit 1, the first deliver sets report_count to 1 and the
                    // loop breaks.
                    if(report_count >= send_unit)
                        break;
                }
            }
            else
                System.out.println(CLASS_NAME + '.' + "main : fail to connect !");
            /*
              5.关闭连接
            */
            smgp.close();
            System.out.println(CLASS_NAME + '.' + "main : connection was closed !");
        }
        catch(Exception e)
        {
            System.out.println(CLASS_NAME + '.' + "main : " + e.getMessage());
            System.out.println(CLASS_NAME + '.' + "main : unexpected exit !");
            // On an exception after construction the connection is closed here instead, since the
            // normal close was skipped.
            if (smgp != null)
                smgp.close();
        }

        /*
          6.关闭日志
         */
        SimpleLog.uninitialize();
        // Exits explicitly once the log is shut down, with status 0 even after a failure.
        System.exit(0);
    }
}
