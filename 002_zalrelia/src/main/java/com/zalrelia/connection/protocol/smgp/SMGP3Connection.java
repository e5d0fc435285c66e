/*
 * Variant of SMGPConnection that swaps in version-3 classes for submit (2) and deliver (3)
 * requests only; their responses, all other codes, the constructor and isTerminate come from
 * SMGPConnection.
 */
package com.zalrelia.connection.protocol.smgp;

import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smgp.SMGP3Deliver;
import com.zalrelia.packet.smgp.SMGP3Submit;
import com.zalrelia.packet.smgp.SMGPPacket;

public class SMGP3Connection extends SMGPConnection{
    
    protected SimplePacket createPacket(SimplePacket sp)throws BufferException{
        switch(sp.command){
            case 2:
                return new SMGP3Submit((SMGPPacket)sp);    

            case 3:
                return new SMGP3Deliver((SMGPPacket)sp);    

            default:
                return super.createPacket(sp);
        }
    }

}
