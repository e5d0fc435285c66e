/*
 * Converts between generic packets and the SMGP packet classes. encode builds a typed packet and
 * wraps it in a built SMGPPacket. decode parses the SMGPPacket header, picks the typed class from
 * the command code and then parses the body with it. A failure in either direction reaches the
 * caller as a ConnectionException that keeps the original message.
 */
package com.zalrelia.connection;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smgp.SMGPLogin;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smgp.SMGPDeliver;
import com.zalrelia.packet.smgp.SMGPActiveTest;
import com.zalrelia.packet.smgp.SMGPExit;
import com.zalrelia.packet.smgp.SMGPQuery;
import com.zalrelia.packet.smgp.SMGPPacket;
import com.zalrelia.packet.smgp.SMGPLoginResponse;
import com.zalrelia.packet.smgp.SMGPSubmitResponse;
import com.zalrelia.packet.smgp.SMGPDeliverResponse;
import com.zalrelia.packet.smgp.SMGPActiveTestResponse;
import com.zalrelia.packet.smgp.SMGPExitResponse;
import com.zalrelia.packet.smgp.SMGPQueryResponse;

public class SmgpConnection extends SmgpConnectionBase{

/**
 * True for command 6 and for -2147483642, which is 0x80000006, the value decode() maps to
 * SMGPExitResponse.
 */
protected boolean isDeliverable(SimplePacket p){
    boolean rv = false;
    if(p.command == 6 || p.command == -2147483642){
        rv = true;
    }
    return(rv);
}

/**
 * p must be an SMGPPacket. p is built first, then wrapped in a new SMGPPacket whose header is set
 * and built. The wrapper is returned, not p. Each stage is logged at its own level.
 */
public SimplePacket encode(SimplePacket p)
throws ConnectionException{
    try{
        Log.logPacket(p, 562949953421312L);
        p.pack();
        SMGPPacket smp = new SMGPPacket((SMGPPacket)p);
        smp.setOffset(true, 0);
        Log.logPacket(smp, 1125899906842624L);
        smp.pack();
        return(smp);
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

public SimplePacket decode(SimplePacket p)
throws ConnectionException{
    SimplePacket ptr = null;
    try{
        // The header is parsed first so that command is known before a body class is chosen.
        SMGPPacket smp = new SMGPPacket(p);
        smp.unpack();
        Log.logPacket(smp, 1125899906842624L);
    
        // A response code is its request code with the high bit set. Request 2 is a submit, and
        // -2147483646, or 0x80000002, is its response.
        switch(smp.command){
        case -2147483647:
            ptr = new SMGPLoginResponse(smp);
            break;
        case -2147483646:
            ptr = new SMGPSubmitResponse(smp);
            break;
        case -2147483645:
            ptr = new SMGPDeliverResponse(smp);
            break;
        case -2147483644:
            ptr = new SMGPActiveTestResponse(smp);
            break;
        case -2147483642:
            ptr = new SMGPExitResponse(smp);
            break;
        case -2147483641:
            ptr = new SMGPQueryResponse(smp);
            break;
        case 1:
            ptr = new SMGPLogin(smp);
            break;
        case 2:
            ptr = new SMGPSubmit(smp);
            break;
        case 3:
            ptr = new SMGPDeliver(smp);
            break;
        case 4:
            ptr = new SMGPActiveTest(smp);
            break;
        case 6:
            ptr = new SMGPExit(smp);
            break;
        case 7:
            ptr = new SMGPQuery(smp);
            break;
        // Codes not listed, 5 among them, throw here, and the catch below rewraps the exception
        // with its message kept.
        default:
            throw new ConnectionException(new StringBuffer("invalid SMGP command(0x").append(HexFormat.format(smp.command)).append(")").toString());
        }

        // The typed packet parses the body only after the shared header has been read by smp.
        if(ptr != null){
            ptr.unpack();
            Log.logPacket(ptr, 562949953421312L);
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(ptr);
}

}
