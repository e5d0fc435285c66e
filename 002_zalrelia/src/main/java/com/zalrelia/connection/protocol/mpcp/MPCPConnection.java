/*
 * Maps decoded MPCP frames to typed packet classes by their command code and marks the frames that
 * end a session. The constructor gives the inherited wrappedPacket and unwrappedPacket fields MPCP
 * packet instances. createPacket casts its argument to MPCPPacket and hands any code it does not
 * list to the base class. Response codes are the request code with the high bit set, so submit 3
 * pairs with 0x80000003, written here as -2147483645.
 */
package com.zalrelia.connection.protocol.mpcp;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.mpcp.MPCPActiveTest;
import com.zalrelia.packet.mpcp.MPCPActiveTestResponse;
import com.zalrelia.packet.mpcp.MPCPDeliver;
import com.zalrelia.packet.mpcp.MPCPDeliverResponse;
import com.zalrelia.packet.mpcp.MPCPLogin;
import com.zalrelia.packet.mpcp.MPCPLoginResponse;
import com.zalrelia.packet.mpcp.MPCPLogout;
import com.zalrelia.packet.mpcp.MPCPLogoutResponse;
import com.zalrelia.packet.mpcp.MPCPNackResponse;
import com.zalrelia.packet.mpcp.MPCPPacket;
import com.zalrelia.packet.mpcp.MPCPSubmit;
import com.zalrelia.packet.mpcp.MPCPSubmitResponse;

public class MPCPConnection extends SMPacketConnection{

    /**
     * createPacket casts its argument to MPCPPacket, so a packet of another type reaching it would
     * throw ClassCastException.
     */
    public MPCPConnection(){
        wrappedPacket = new MPCPPacket();
        unwrappedPacket = new MPCPPacket();
    }

    // logout request or its response (high bit set)
    protected boolean isTerminate(SimplePacket pack){
        // -2147483646 is 0x80000002, so both the logout request and its reply count as
        // terminating.
        if(pack.command == 2 || pack.command == -2147483646){
            return true;
        }
        return false;
    }


    protected SimplePacket createPacket(SimplePacket sp)throws BufferException{
        // Example: command 8 yields MPCPActiveTest and -2147483640 (0x80000008) its response;
        // codes 5, 6 and 7 have no case and go to super.createPacket.
        switch(sp.command){
        case 1:
           return new MPCPLogin((MPCPPacket)sp);

        case 2:
           return new MPCPLogout((MPCPPacket)sp);

        case 3:
            return new MPCPSubmit((MPCPPacket)sp);

        case 4:
            return new MPCPDeliver((MPCPPacket)sp);

        case 8:
            return new MPCPActiveTest((MPCPPacket)sp);

        case -2147483647:
           return new MPCPLoginResponse((MPCPPacket)sp);

        case -2147483646:
           return new MPCPLogoutResponse((MPCPPacket)sp);

        case -2147483645:
            return new MPCPSubmitResponse((MPCPPacket)sp);

        case -2147483644:
            return new MPCPDeliverResponse((MPCPPacket)sp);

        case -2147483640:
           return new MPCPActiveTestResponse((MPCPPacket)sp);

        // -2147483648 is 0x80000000, the high bit alone with no request code, and it maps to the
        // nack response.
        case -2147483648:
           return new MPCPNackResponse((MPCPPacket)sp);
       
        default:
            return super.createPacket(sp);
        }
    }

}
