package com.zalrelia.connection;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.http.HttpPacket;
import com.zalrelia.packet.http.HttpRequest;
import com.zalrelia.packet.http.HttpResponse;

public class HttpPacketConnection extends HttpConnectionBase
{

/**
 * p must be an HttpPacket. A cast failure or an unknown command reaches the caller as a
 * ConnectionException with its message kept. -2147483648 (0x80000000) yields a response and 3
 * yields a request.
 */
public Packet2 decode(Packet2 p)
throws ConnectionException{
    Packet2 ptr = null;
    try{
        switch(p.command){
        case -2147483648:
            ptr = new HttpResponse((HttpPacket)p);
            break;
        case 3:
            ptr = new HttpRequest((HttpPacket)p);
            break;
        default:
            throw new ConnectionException(new StringBuffer("invalid HTTP command(0x").append(HexFormat.toHex(p.command)).append(")").toString());
        }
    
        ptr.parse();
        Log.logPacket(ptr, 562949953421312L);
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(ptr);
}

}
