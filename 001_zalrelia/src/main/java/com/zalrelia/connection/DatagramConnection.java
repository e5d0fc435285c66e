/*
 * Wraps one DatagramConnectionBase held in a field and forwards open, send, receive, flush,
 * configure and close to it. open(Object) installs the object and has to come first. Before that,
 * and after a successful close, the forwarding calls do nothing, receive returns null and isReady
 * is false. An exception from the held object's open, send, receive or close is rethrown as a
 * ConnectionException that keeps only its message.
 */
package com.zalrelia.connection;

import com.zalrelia.connection.datagram.DatagramConnectionBase;
import com.zalrelia.packet.Packet2;

import java.util.Properties;

public class DatagramConnection extends ConnectionBase{

private DatagramConnectionBase datagram;

public void finalize(){
    datagram = null;
}

public DatagramConnectionBase getDatagram(){
    return(datagram);
}

public boolean isReady(){
    if(datagram != null){
        return(datagram.isReady());
    }
    return(false);
}

public boolean hasDatagram(){
    boolean rv = false;
    if(datagram != null){
        rv = true;
    }
    return(rv);
}

public void close()
throws ConnectionException{
    try{
        if(datagram != null){
            datagram.close();
            // The field is cleared only after close succeeds, so a failed close leaves the
            // datagram in place, isClosed stays false and close can be retried.
            datagram = null;
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

/**
 * The inverse of hasDatagram: true before open and after a successful close.
 */
public boolean isClosed(){
    boolean rv = false;
    if(datagram == null){
        rv = true;
    }
    return(rv);    
}

public Packet2 receive()
throws ConnectionException{
    Packet2 ptr = null;

    try{
        if(datagram != null){
            ptr = datagram.receive();
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(ptr);
}

public void send(Packet2 p)
throws ConnectionException{
    try{
        if(datagram != null){
            datagram.send(p);
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

public void flush(){
    if(datagram != null){
        datagram.flush();
    }
}

public void open(Object object)
throws ConnectionException{

    // An object of another type throws before the field is assigned, so any datagram already held
    // stays installed.
    if(object instanceof DatagramConnectionBase){
        datagram = (DatagramConnectionBase)object;
    }
    else{
        throw new ConnectionException(new StringBuffer("object(").append(object.getClass().getName()).append(") not supported !").toString());
    }

    try{
        if(datagram != null){
            datagram.open();
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

public void configure(Properties p){
    if(datagram != null){
        datagram.configure(p);
    }
}

/**
 * With no datagram the result is just the empty pair <datagram></datagram>.
 */
public String toXml(){
    String s = "";

    s += new StringBuffer("<datagram>").toString();
    if(datagram != null){
        s += datagram.toXml();
    }
    s += new StringBuffer("</datagram>").toString();

    return(s);
}

}
