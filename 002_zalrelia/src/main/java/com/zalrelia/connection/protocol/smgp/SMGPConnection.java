/*
 * Maps decoded SMGP frames to typed packet classes by command code and flags the exit exchange as
 * ending the session. The constructor places SMGP packet instances in the inherited wrapped and
 * unwrapped fields. createPacket casts its argument to SMGPPacket, and unlisted codes go to the
 * base class. SMGP3Connection extends this class and overrides only the submit and deliver request
 * codes, so changes here also reach that subclass.
 */
package com.zalrelia.connection.protocol.smgp;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smgp.SMGPActiveTest;
import com.zalrelia.packet.smgp.SMGPActiveTestResponse;
import com.zalrelia.packet.smgp.SMGPDeliver;
import com.zalrelia.packet.smgp.SMGPDeliverResponse;
import com.zalrelia.packet.smgp.SMGPExit;
import com.zalrelia.packet.smgp.SMGPExitResponse;
import com.zalrelia.packet.smgp.SMGPLogin;
import com.zalrelia.packet.smgp.SMGPLoginResponse;
import com.zalrelia.packet.smgp.SMGPPacket;
import com.zalrelia.packet.smgp.SMGPQuery;
import com.zalrelia.packet.smgp.SMGPQueryResponse;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smgp.SMGPSubmitResponse;

public class SMGPConnection extends SMPacketConnection{
    
    /**
     * createPacket here and in SMGP3Connection casts to SMGPPacket, so packets reaching it must be
     * of that type.
     */
    public SMGPConnection(){
        wrappedPacket = new SMGPPacket();
        unwrappedPacket = new SMGPPacket();
    }

    // exit request or its response (high bit set)
    protected boolean isTerminate(SimplePacket pack){
        // Exit is command 6 in this protocol, and -2147483642 is 0x80000006, its response.
        if(pack.command == 6 || pack.command == -2147483642){
            return true;
        }
        return false;
    }


    protected SimplePacket createPacket(SimplePacket sp)throws BufferException{
        // Command 5 has no case, so a frame with 5 or 0x80000005 reaches super.createPacket; query
        // 7 pairs with 0x80000007 (-2147483641).
        switch(sp.command){
            case 1:
                return new SMGPLogin((SMGPPacket)sp);

            // SMGP3Connection intercepts this code and code 3 before they get here.
            case 2:
                return new SMGPSubmit((SMGPPacket)sp);

            case 3:
                return new SMGPDeliver((SMGPPacket)sp);

            case 4:
                return new SMGPActiveTest((SMGPPacket)sp);

            case 6:
                return new SMGPExit((SMGPPacket)sp);

            case 7:
                return new SMGPQuery((SMGPPacket)sp);

            case -2147483647:
                return new SMGPLoginResponse((SMGPPacket)sp);

            case -2147483646:
                return new SMGPSubmitResponse((SMGPPacket)sp);

            case -2147483645:
                return new SMGPDeliverResponse((SMGPPacket)sp);

            case -2147483644:
                return new SMGPActiveTestResponse((SMGPPacket)sp);

            case -2147483642:
                return new SMGPExitResponse((SMGPPacket)sp);

            case -2147483641:
               return new SMGPQueryResponse((SMGPPacket)sp);
            
            default:
                return super.createPacket(sp);
        }
    }

}
