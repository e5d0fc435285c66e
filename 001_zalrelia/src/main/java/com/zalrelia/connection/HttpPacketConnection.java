package com.zalrelia.connection;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPRequest;
import com.zalrelia.packet.http.HTTPResponse;

public class HttpPacketConnection extends HttpConnectionBase
{

/**
 * p must be an HTTPPacket. A cast failure or an unknown command reaches the caller as a
 * ConnectionException with its message kept. -2147483648 (0x80000000) yields a response and 3
 * yields a request.
 */
public SimplePacket decode(SimplePacket p)
throws ConnectionException{
    SimplePacket ptr = null;
    try{
        switch(p.command){
        case -2147483648:
            ptr = new HTTPResponse((HTTPPacket)p);
            break;
        case 3:
            ptr = new HTTPRequest((HTTPPacket)p);
            break;
        default:
            throw new ConnectionException(new StringBuffer("invalid HTTP command(0x").append(HexFormat.format(p.command)).append(")").toString());
        }
    
        ptr.unpack();
        Log.logPacket(ptr, 562949953421312L);
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(ptr);
}

}
