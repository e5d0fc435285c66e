/*
 * Maps decoded SMIAS frames to typed packet classes by command code and flags the terminate
 * exchange as ending the session. The constructor places SMIAS packet instances in the inherited
 * wrapped and unwrapped fields. createPacket casts its argument to SMIASPacket, and any unlisted
 * code goes to the base class. Each response code is its request code with the high bit set, and a
 * code with only the high bit set maps to a nack response.
 */
package com.zalrelia.connection.protocol.smias;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smias.SMIASActiveTest;
import com.zalrelia.packet.smias.SMIASActiveTestResponse;
import com.zalrelia.packet.smias.SMIASCancel;
import com.zalrelia.packet.smias.SMIASCancelResponse;
import com.zalrelia.packet.smias.SMIASConnect;
import com.zalrelia.packet.smias.SMIASConnectResponse;
import com.zalrelia.packet.smias.SMIASDeliver;
import com.zalrelia.packet.smias.SMIASDeliverResponse;
import com.zalrelia.packet.smias.SMIASNackResponse;
import com.zalrelia.packet.smias.SMIASPacket;
import com.zalrelia.packet.smias.SMIASQuery;
import com.zalrelia.packet.smias.SMIASQueryResponse;
import com.zalrelia.packet.smias.SMIASSubmit;
import com.zalrelia.packet.smias.SMIASSubmitResponse;
import com.zalrelia.packet.smias.SMIASTerminate;
import com.zalrelia.packet.smias.SMIASTerminateResponse;

public class SMIASConnection extends SMPacketConnection{

    /**
     * createPacket casts to SMIASPacket, so packets reaching it must be of that type.
     */
    public SMIASConnection(){
        wrappedPacket = new SMIASPacket();
        unwrappedPacket = new SMIASPacket();
    }

    // terminate request or its response (high bit set)
    protected boolean isTerminate(SimplePacket pack){
        // -2147483646 is 0x80000002, so the terminate request and its reply both count.
        if(pack.command == 2 || pack.command == -2147483646){
            return true;
        }
        return false;
    }


    protected SimplePacket createPacket(SimplePacket sp)throws BufferException{
        // Code 3 and its response 0x80000003 have no case, so such frames fall through to
        // super.createPacket.
        switch(sp.command){
        case 1:
           return new SMIASConnect((SMIASPacket)sp);

        case 2:
           return new SMIASTerminate((SMIASPacket)sp);

        case 4:
            return new SMIASSubmit((SMIASPacket)sp);

        case 5:
            return new SMIASDeliver((SMIASPacket)sp);

        case 6:
            return new SMIASQuery((SMIASPacket)sp);

        case 7:
            return new SMIASCancel((SMIASPacket)sp);

        case 8:
            return new SMIASActiveTest((SMIASPacket)sp);

        case -2147483647:
           return new SMIASConnectResponse((SMIASPacket)sp);

        case -2147483646:
           return new SMIASTerminateResponse((SMIASPacket)sp);

        // Response codes follow the request code, not the order of cases: submit is 4, so its
        // reply is 0x80000004 (-2147483644).
        case -2147483644:
            return new SMIASSubmitResponse((SMIASPacket)sp);

        case -2147483643:
            return new SMIASDeliverResponse((SMIASPacket)sp);

        case -2147483642:
            return new SMIASQueryResponse((SMIASPacket)sp);

        case -2147483641:
            return new SMIASCancelResponse((SMIASPacket)sp);

        // Active test 8 pairs with 0x80000008 (-2147483640).
        case -2147483640:
           return new SMIASActiveTestResponse((SMIASPacket)sp);

        // -2147483648 is 0x80000000, the high bit with no request code, and it maps to the nack
        // response.
        case -2147483648:
           return new SMIASNackResponse((SMIASPacket)sp);
       
        default:
            return super.createPacket(sp);
        }
    }

}
