package com.zalrelia.connection;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.smgp.SmgpCommand01;
import com.zalrelia.packet.smgp.SmgpCommand02;
import com.zalrelia.packet.smgp.SmgpCommand03;
import com.zalrelia.packet.smgp.SmgpCommand04;
import com.zalrelia.packet.smgp.SmgpCommand06;
import com.zalrelia.packet.smgp.SmgpCommand07;
import com.zalrelia.packet.smgp.SmgpPacket;
import com.zalrelia.packet.smgp.SmgpResponse01;
import com.zalrelia.packet.smgp.SmgpResponse02;
import com.zalrelia.packet.smgp.SmgpResponse03;
import com.zalrelia.packet.smgp.SmgpResponse04;
import com.zalrelia.packet.smgp.SmgpResponse06;
import com.zalrelia.packet.smgp.SmgpResponse07;

public class SmgpConnection extends SmgpConnectionBase{

/**
 * True for command 6 and for -2147483642, which is 0x80000006, the value decode() maps to
 * SmgpResponse06.
 */
protected boolean isDeliverable(Packet2 p){
    boolean rv = false;
    if(p.command == 6 || p.command == -2147483642){
        rv = true;
    }
    return(rv);
}

/**
 * p must be an SmgpPacket. p is built first, then wrapped in a new SmgpPacket whose header is set
 * and built. The wrapper is returned, not p. Each stage is logged at its own level.
 */
public Packet2 encode(Packet2 p)
throws ConnectionException{
    try{
        Log.logPacket(p, 562949953421312L);
        p.build();
        SmgpPacket smp = new SmgpPacket((SmgpPacket)p);
        smp.setHeader(true, 0);
        Log.logPacket(smp, 1125899906842624L);
        smp.build();
        return(smp);
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

/**
 * The raw packet's header is parsed first to get the command. Response values are 0x80000000 plus
 * the command number, e.g. -2147483647 is 0x80000001. Command 5 and any other unlisted value
 * throw, and the rethrow keeps the message.
 */
public Packet2 decode(Packet2 p)
throws ConnectionException{
    Packet2 ptr = null;
    try{
        SmgpPacket smp = new SmgpPacket(p);
        smp.parse();
        Log.logPacket(smp, 1125899906842624L);
    
        switch(smp.command){
        case -2147483647:
            ptr = new SmgpResponse01(smp);
            break;
        case -2147483646:
            ptr = new SmgpResponse02(smp);
            break;
        case -2147483645:
            ptr = new SmgpResponse03(smp);
            break;
        case -2147483644:
            ptr = new SmgpResponse04(smp);
            break;
        case -2147483642:
            ptr = new SmgpResponse06(smp);
            break;
        case -2147483641:
            ptr = new SmgpResponse07(smp);
            break;
        case 1:
            ptr = new SmgpCommand01(smp);
            break;
        case 2:
            ptr = new SmgpCommand02(smp);
            break;
        case 3:
            ptr = new SmgpCommand03(smp);
            break;
        case 4:
            ptr = new SmgpCommand04(smp);
            break;
        case 6:
            ptr = new SmgpCommand06(smp);
            break;
        case 7:
            ptr = new SmgpCommand07(smp);
            break;
        default:
            throw new ConnectionException(new StringBuffer("invalid SMGP command(0x").append(HexFormat.toHex(smp.command)).append(")").toString());
        }

        if(ptr != null){
            ptr.parse();
            Log.logPacket(ptr, 562949953421312L);
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(ptr);
}

}
