/*
 * Turns a raw HTTP packet into a typed packet for an MM7 link. Requests and responses whose
 * Content-Type is XML text or multipart become MM7 packet types, other bodies become a plain form
 * request or HTTP response, and any other command is rejected. The chosen object is unpacked
 * before it is returned, and when logging is requested the packet is logged both before and after
 * this conversion.
 */
package com.zalrelia.connection.protocol.mm7;

import com.zalrelia.Hex;
import com.zalrelia.connection.protocol.http.HTTPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPFormRequest;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPResponse;
import com.zalrelia.packet.mm7.HTTPMM7Request;
import com.zalrelia.packet.mm7.HTTPMM7Response;
import com.zalrelia.protocol.WellknownMediaType;

public class MM7Connection extends HTTPConnection{

    /**
     * Every path that does not throw assigns a newly built wrapper to packet, so the caller gets
     * back a different object from the one it passed in.
     */
    protected HTTPPacket unwrap(HTTPPacket packet) throws BufferException{

        if(LogRequests.isRequested(7599824371187711L)){
            SimpleLog.logPacket(packet);
        }

        String contentType = packet.getHTTPHeader("Content-Type");
        switch(packet.command){
        // request
        case 3:
            // Only XML text or multipart bodies are handled as MM7; a request with any other
            // Content-Type falls back to HTTPFormRequest.
            if(!WellknownMediaType.isXMLText(contentType)
                    && !WellknownMediaType.isMultipart(contentType)){
                packet = new HTTPFormRequest(packet);
                break;
            }
            packet = new HTTPMM7Request(packet);
            break;
            
        // response
        case 9:
            // Same test as for requests: a non-XML, non-multipart response stays a plain
            // HTTPResponse.
            if(!WellknownMediaType.isXMLText(contentType)
                    && !WellknownMediaType.isMultipart(contentType)){
                packet = new HTTPResponse(packet);
                break;
            }
            packet = new HTTPMM7Response(packet);
            break;

        default:
            // The message shows the command in hex, and unpack is never reached for such a packet.
            throw new BufferException("command(0x"+Hex.toString(packet.command)+") not supported");
        }

        // Runs after the switch so that parsing is done by the subclass chosen above, and the
        // second log call shows the unpacked result.
        packet.unpack();

        if(LogRequests.isRequested(7599824371187711L)){
            SimpleLog.logPacket(packet);
        }
        return packet;
    }
}
