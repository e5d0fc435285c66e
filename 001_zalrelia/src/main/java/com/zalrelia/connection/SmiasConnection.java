package com.zalrelia.connection;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.smias.SmiasCommand01;
import com.zalrelia.packet.smias.SmiasCommand02;
import com.zalrelia.packet.smias.SmiasCommand04;
import com.zalrelia.packet.smias.SmiasCommand05;
import com.zalrelia.packet.smias.SmiasCommand06;
import com.zalrelia.packet.smias.SmiasCommand07;
import com.zalrelia.packet.smias.SmiasCommand08;
import com.zalrelia.packet.smias.SmiasPacket;
import com.zalrelia.packet.smias.SmiasResponse00;
import com.zalrelia.packet.smias.SmiasResponse01;
import com.zalrelia.packet.smias.SmiasResponse02;
import com.zalrelia.packet.smias.SmiasResponse04;
import com.zalrelia.packet.smias.SmiasResponse05;
import com.zalrelia.packet.smias.SmiasResponse06;
import com.zalrelia.packet.smias.SmiasResponse07;
import com.zalrelia.packet.smias.SmiasResponse08;

public class SmiasConnection extends SmiasConnectionBase{

/**
 * Same scheme as the SMGP encoder. p must be a SmiasPacket and is built before wrapping, and the
 * built wrapper is returned in place of p.
 */
public Packet2 encode(Packet2 p)
throws ConnectionException{
    try{
        Log.logPacket(p, 562949953421312L);
        p.build();
        SmiasPacket smp = new SmiasPacket((SmiasPacket)p);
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
 * The header is parsed before dispatch. Response values are 0x80000000 plus the number, so
 * -2147483648 maps to SmiasResponse00, which has no matching command. Command 3 has no class on
 * either side and, like any unlisted value, throws. The exception is rewrapped with its message
 * kept.
 */
public Packet2 decode(Packet2 p)
throws ConnectionException{
    Packet2 ptr = null;
    try{
        SmiasPacket smp = new SmiasPacket(p);
        smp.parse();
        Log.logPacket(smp, 1125899906842624L);
    
        switch(smp.command){
        case -2147483648:
            ptr = new SmiasResponse00(smp);
            break;
        case -2147483647:
            ptr = new SmiasResponse01(smp);
            break;
        case -2147483646:
            ptr = new SmiasResponse02(smp);
            break;
        case -2147483644:
            ptr = new SmiasResponse04(smp);
            break;
        case -2147483643:
            ptr = new SmiasResponse05(smp);
            break;
        case -2147483642:
            ptr = new SmiasResponse06(smp);
            break;
        case -2147483641:
            ptr = new SmiasResponse07(smp);
            break;
        case -2147483640:
            ptr = new SmiasResponse08(smp);
            break;
        case 1:
            ptr = new SmiasCommand01(smp);
            break;
        case 2:
            ptr = new SmiasCommand02(smp);
            break;
        case 4:
            ptr = new SmiasCommand04(smp);
            break;
        case 5:
            ptr = new SmiasCommand05(smp);
            break;
        case 6:
            ptr = new SmiasCommand06(smp);
            break;
        case 7:
            ptr = new SmiasCommand07(smp);
            break;
        case 8:
            ptr = new SmiasCommand08(smp);
            break;
        default:
            throw new ConnectionException(new StringBuffer("invalid SMIAS command(0x").append(HexFormat.toHex(smp.command)).append(")").toString());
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
