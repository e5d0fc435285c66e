/*
 * Maps decoded SGIP frames to typed packet classes by command code and flags the unbind exchange
 * as ending the session. The constructor puts SGIP packet instances in the inherited wrapped and
 * unwrapped fields. createPacket casts its argument to SGIPPacket and falls back to the base class
 * for unlisted codes. Each response code is its request code with the high bit set, for example
 * report 5 and 0x80000005 (-2147483643).
 */
package com.zalrelia.connection.protocol.sgip;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.sgip.SGIPBind;
import com.zalrelia.packet.sgip.SGIPBindResponse;
import com.zalrelia.packet.sgip.SGIPDeliver;
import com.zalrelia.packet.sgip.SGIPDeliverResponse;
import com.zalrelia.packet.sgip.SGIPPacket;
import com.zalrelia.packet.sgip.SGIPReport;
import com.zalrelia.packet.sgip.SGIPReportResponse;
import com.zalrelia.packet.sgip.SGIPSubmit;
import com.zalrelia.packet.sgip.SGIPSubmitResponse;
import com.zalrelia.packet.sgip.SGIPUnbind;
import com.zalrelia.packet.sgip.SGIPUnbindResponse;

public class SGIPConnection extends SMPacketConnection{

    /**
     * createPacket casts to SGIPPacket, so the packets it receives must be of that type or a
     * ClassCastException follows.
     */
    public SGIPConnection(){
        wrappedPacket = new SGIPPacket();
        unwrappedPacket = new SGIPPacket();
    }

    // unbind request or its response (high bit set)
    protected boolean isTerminate(SimplePacket pack){
        // -2147483646 is 0x80000002, so the unbind request and its reply both end the session.
        if(pack.command == 2 || pack.command == -2147483646){
            return true;
        }
        return false;
    }


    protected SimplePacket createPacket(SimplePacket sp)throws BufferException{
        // Example: command 4 yields SGIPDeliver and -2147483644 (0x80000004) yields
        // SGIPDeliverResponse; any code not listed, such as 6, goes to super.createPacket.
        switch(sp.command){
            case 1:
                return new SGIPBind((SGIPPacket)sp);

            case 2:
                return new SGIPUnbind((SGIPPacket)sp);

            case 3:
                return new SGIPSubmit((SGIPPacket)sp);

            case 4:
                return new SGIPDeliver((SGIPPacket)sp);

            case 5:
                return new SGIPReport((SGIPPacket)sp);

            case -2147483647:
                return new SGIPBindResponse((SGIPPacket)sp);

            case -2147483646:
                return new SGIPUnbindResponse((SGIPPacket)sp);

            case -2147483645:
                return new SGIPSubmitResponse((SGIPPacket)sp);

            case -2147483644:
                return new SGIPDeliverResponse((SGIPPacket)sp);

            case -2147483643:
                return new SGIPReportResponse((SGIPPacket)sp);

            default:
                return super.createPacket(sp);
        }
    }

}
