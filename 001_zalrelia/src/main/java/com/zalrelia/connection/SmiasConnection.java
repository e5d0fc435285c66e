package com.zalrelia.connection;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smias.SMIASConnect;
import com.zalrelia.packet.smias.SMIASTerminate;
import com.zalrelia.packet.smias.SMIASSubmit;
import com.zalrelia.packet.smias.SMIASDeliver;
import com.zalrelia.packet.smias.SMIASQuery;
import com.zalrelia.packet.smias.SMIASCancel;
import com.zalrelia.packet.smias.SMIASActiveTest;
import com.zalrelia.packet.smias.SMIASPacket;
import com.zalrelia.packet.smias.SMIASNackResponse;
import com.zalrelia.packet.smias.SMIASConnectResponse;
import com.zalrelia.packet.smias.SMIASTerminateResponse;
import com.zalrelia.packet.smias.SMIASSubmitResponse;
import com.zalrelia.packet.smias.SMIASDeliverResponse;
import com.zalrelia.packet.smias.SMIASQueryResponse;
import com.zalrelia.packet.smias.SMIASCancelResponse;
import com.zalrelia.packet.smias.SMIASActiveTestResponse;

public class SmiasConnection extends SmiasConnectionBase{

/**
 * Same scheme as the SMGP encoder. p must be a SMIASPacket and is built before wrapping, and the
 * built wrapper is returned in place of p.
 */
public SimplePacket encode(SimplePacket p)
throws ConnectionException{
    try{
        Log.logPacket(p, 562949953421312L);
        p.pack();
        SMIASPacket smp = new SMIASPacket((SMIASPacket)p);
        smp.setOffset(true, 0);
        Log.logPacket(smp, 1125899906842624L);
        smp.pack();
        return(smp);
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

/**
 * The header is parsed before dispatch. Response values are 0x80000000 plus the number, so
 * -2147483648 maps to SMIASNackResponse, which has no matching command. Command 3 has no class on
 * either side and, like any unlisted value, throws. The exception is rewrapped with its message
 * kept.
 */
public SimplePacket decode(SimplePacket p)
throws ConnectionException{
    SimplePacket ptr = null;
    try{
        SMIASPacket smp = new SMIASPacket(p);
        smp.unpack();
        Log.logPacket(smp, 1125899906842624L);
    
        switch(smp.command){
        case -2147483648:
            ptr = new SMIASNackResponse(smp);
            break;
        case -2147483647:
            ptr = new SMIASConnectResponse(smp);
            break;
        case -2147483646:
            ptr = new SMIASTerminateResponse(smp);
            break;
        case -2147483644:
            ptr = new SMIASSubmitResponse(smp);
            break;
        case -2147483643:
            ptr = new SMIASDeliverResponse(smp);
            break;
        case -2147483642:
            ptr = new SMIASQueryResponse(smp);
            break;
        case -2147483641:
            ptr = new SMIASCancelResponse(smp);
            break;
        case -2147483640:
            ptr = new SMIASActiveTestResponse(smp);
            break;
        case 1:
            ptr = new SMIASConnect(smp);
            break;
        case 2:
            ptr = new SMIASTerminate(smp);
            break;
        case 4:
            ptr = new SMIASSubmit(smp);
            break;
        case 5:
            ptr = new SMIASDeliver(smp);
            break;
        case 6:
            ptr = new SMIASQuery(smp);
            break;
        case 7:
            ptr = new SMIASCancel(smp);
            break;
        case 8:
            ptr = new SMIASActiveTest(smp);
            break;
        default:
            throw new ConnectionException(new StringBuffer("invalid SMIAS command(0x").append(HexFormat.format(smp.command)).append(")").toString());
        }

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
