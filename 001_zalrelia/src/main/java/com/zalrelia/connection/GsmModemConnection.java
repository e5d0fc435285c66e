/*
 * Drives a GSM modem through AT commands to send and receive SMS messages as PDU hex text. Each
 * command method sends one AT line through the inherited sendCommand and collects the reply lines
 * with readResponses. The last line is the status, and anything but OK is thrown as a
 * ConnectionException. Receiving polls SIM storage: getCapacity records the slot count, available
 * steps index through the slots and leaves the read PDU in data, and read decodes that PDU and
 * deletes its slot. send encodes and submits a packet and queues a PduReport, which available and
 * read serve before any stored message.
 */
package com.zalrelia.connection;

import com.zalrelia.DigitUtils;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.StreamUtil;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.pdu.PduReport;

import java.io.FilterInputStream;
import java.util.Vector;

public class GsmModemConnection extends AtConnectionBase{

/**
 * Reports for submitted messages. read hands them out oldest first, and while any are waiting
 * available returns 1 without asking the modem.
 */
private Vector queue = new Vector();
/**
 * PDU text from the last successful slot read in available, consumed by read.
 */
private String data;
/**
 * Slot count from the last getCapacity call. While it is zero or less, available returns -1, so
 * getCapacity must run before polling.
 */
private int capacity;
/**
 * Last SIM slot polled, counted from 1. available advances it, and read deletes the message there
 * and copies the slot number into the packet sequence.
 */
private int index;
private int size;

public void finalize(){
    super.finalize();
    data = null;
    queue.removeAllElements();
    queue = null;
}

/**
 * Succeeds only when the last reply line is OK. An empty reply list, an empty last line or an
 * error line becomes a ConnectionException.
 */
public void ping()
throws ConnectionException{
    sendCommand("AT", "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
}

/**
 * The first reply line is the answer and the last is the status, so a reply made only of OK
 * returns the text OK itself.
 */
public String getManufacturer()
throws ConnectionException{
    sendCommand("AT+CGMI", "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("manufacture identification is null");
    }
    return(s.trim());
}

public String getModel()
throws ConnectionException{
    sendCommand("AT+CGMM", "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("manufacture model is null");
    }
    return(s.trim());
}

public String getRevision()
throws ConnectionException{
    sendCommand("AT+CGMR", "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("model revision is null");
    }
    return(s.trim());
}

public String getSerialNumber()
throws ConnectionException{
    sendCommand("AT+CGSN", "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("serial number is null");
    }
    return(s.trim());
}

/**
 * Selects SIM storage and takes the total from the number after the last comma of the first reply
 * line. For example, "+CPMS: 3,20,3,20,3,20" yields 20.
 */
public int getCapacity()
throws ConnectionException{
    sendCommand("AT+CPMS=\"SM\"", "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("+CPMS response is null");
    }
    int i = s.indexOf("+CPMS");
    if(i < 0){
        throw new ConnectionException("invalid +CPMS response");
    }
    i = s.lastIndexOf(",");
    if(i <= 0){
        throw new ConnectionException("fail to get capacity");
    }
    // The value is also kept in capacity, which bounds the slot scan in available.
    capacity = DigitUtils.parseInt(s.substring(i + 1));
    return(capacity);
}

public void setTextMode(int mode)
throws ConnectionException{
    // The mode number is sent as given, with no range check.
    sendCommand(new StringBuffer("AT+CMGF=").append(mode).toString(), "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
}

public void setVerbose(boolean verbose)
throws ConnectionException{
    sendCommand(new StringBuffer("ATV").append(verbose?"1":"0").toString(), "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
}

public void setVerboseErrors(boolean verbose)
throws ConnectionException{
    sendCommand(new StringBuffer("AT+CMEE=").append(verbose?"1":"0").toString(), "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
}

public void deleteMessage(int index)
throws ConnectionException{
    sendCommand(new StringBuffer("AT+CMGD=").append(index).toString(), "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
}

/**
 * Expects the +CMGR header line, then the PDU line, then OK. The header's last comma field is
 * stored in size; for "+CMGR: 0,,24" that is 24. The second line is returned untrimmed.
 */
public String readMessage(int index)
throws ConnectionException{
    sendCommand(new StringBuffer("AT+CMGR=").append(index).toString(), "\r\n");
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    s = s.trim();
    int i = s.indexOf("+CMGR");
    if(i < 0){
        throw new ConnectionException("invalid response");
    }
    i = s.lastIndexOf(",");
    if(i < 0){
        throw new ConnectionException("fail to find size");
    }
    size = DigitUtils.parseInt(s.substring(i + 1));
    //the PDU follows the +CMGR header line
    s = (String)b.elementAt(1);
    return(s);
}

public int sendMessage(int size, String pdu)
throws ConnectionException{
    // The length is ended with a bare carriage return. The modem then has to prompt with "> "
    // before the PDU may be written.
    sendCommand(new StringBuffer("AT+CMGS=").append(size).toString(), "\r");

    try{
        byte[] prompt = new StringBuffer("> ").toString().getBytes();
        FilterInputStream is = getSerialInputStream();
        // Bytes read before the prompt are only logged. skip then discards prompt.length bytes,
        // the prompt itself, before the PDU is written.
        byte[] ba = StreamUtil.readUntil(is, prompt);
        if(ba != null && ba.length > 0){
            Log.write(new StringBuffer("ModemSerialStreamConnection.send : @<<@").append(new String(ba)).toString(), 72057594037927936L);
        }
        Log.write("ModemSerialStreamConnection.send : device is ready !", 72057594037927936L);
        is.skip(prompt.length);
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    // The PDU is ended with byte 26 (Ctrl-Z), which tells the modem to submit it.
    sendData(pdu, (byte)26);
    Vector b = new Vector();
    readResponses(b);
    if(b.size() <= 0){
        throw new ConnectionException("no responses");
    }
    String s = (String)b.lastElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("response is null");
    }
    if(!s.equalsIgnoreCase("OK")){
        throw new ConnectionException(s);
    }
    s = (String)b.firstElement();
    if(s == null || s.length() <= 0){
        throw new ConnectionException("+CMGS response is null");
    }
    s = s.trim();
    int index = s.indexOf("+CMGS");
    if(index < 0){
        throw new ConnectionException("invalid +CMGS response");
    }
    // Drops the first six characters, "+CMGS:", and parses the rest as the message reference. For
    // "+CMGS: 12", the text " 12" trims to 12.
    index = Integer.parseInt(s.substring(6).trim());
    return(index);
}

/**
 * Returns 1 when a queued report or a newly read message is ready, and -1 otherwise. Each call
 * reads at most one SIM slot.
 */
public synchronized int available()
throws ConnectionException{
    String s;
    int result = 0;

    if(queue.size() > 0){
        result = 1;
        return(result);
    }
    
    if(capacity <= 0){
        result = -1;
        return(result);
    }
    // Advances one slot per call and wraps from capacity back to 1. With capacity 3, index runs 1,
    // 2, 3, 1.
    index++;
    if(index > capacity){
        index = 1;
    }
    if(index > capacity){
        result = -1;
        return(result);
    }
    
    s = null;
    try{
        // Any exception from readMessage, an error reply included, is swallowed, and the call
        // returns -1.
        s = readMessage(index);
    }
    catch(Exception e){
        //do nothing
    }

    if(s != null && s.length() > 0){
        data = s;
        result = 1;
    }
    else{
        result = -1;
    }

    return(result);
}

/**
 * Meant to follow an available call that returned 1. Queued reports come first; otherwise the data
 * left by that call is decoded.
 */
public Packet2 read()
throws ConnectionException{
    Packet2 packet;

    if(queue.size() > 0){
        PduReport report = (PduReport)queue.elementAt(0);
        queue.removeElementAt(0);

        Log.logPacket(report, 1125899906842624L);
        return(report);
    }

    packet = new Packet2();
    byte[] b = data.getBytes();
    packet.setBytes(b);

    Log.logRaw(packet, 2251799813685248L);
    packet = decode(packet);                    
    if(packet == null){
        throw new ConnectionException("fail to unwrap packet");
    }
    //remove message, once it is decoded
    synchronized(this){
        try{
            // A failed delete is ignored, so the same slot can be returned again on a later pass.
            deleteMessage(index);
        }
        catch(Exception e){
            //ignore failures
        }
    }
    // The slot is deleted before postprocess runs, so a postprocess failure does not bring the
    // message back.
    if(!postprocess(packet)){
        throw new ConnectionException("fail to postprocess packet");
    }
    if(isDeliverable(packet)){
        onDeliverReceived();
    }
    packet.sequence = index;
    return(packet);
}

/**
 * Preprocesses and encodes the packet and submits it when the encoded command is 1. A submit
 * failure is recorded in the queued report's status instead of being thrown.
 */
public synchronized void send(Packet2 packet)
throws ConnectionException{    
    String submit_pdu;
    int size;
    byte[] ba;
    Packet2 wrapped_packet;

    //preprocess packet
    if(!preprocess(packet)){
        throw new ConnectionException("fail to preprocess packet");
    }
    
    wrapped_packet = encode(packet);
    if(wrapped_packet == null){
        throw new ConnectionException("fail to wrap packet");
    }

    Log.logRaw(wrapped_packet, 2251799813685248L);
    // Encoded packets with any other command are logged but not sent, and no report is queued for
    // them.
    if(wrapped_packet.command != 1){
        return;
    }
    
    ba = wrapped_packet.getBytes();
    if(ba == null || ba.length <= 0){
        throw new ConnectionException("submit pdu is null");
    }
    submit_pdu = new String(ba, 0, wrapped_packet.getLength());
    
    //octet count without the leading SMSC field
    size = wrapped_packet.getLength() / 2 - (int)HexFormat.parse(submit_pdu.substring(0, 2)) - 1;
    
    //send message
    PduReport response = new PduReport(wrapped_packet.sequence);
    response.setContext(wrapped_packet.getContext());
    try{
        response.messageReference = sendMessage(size, submit_pdu);
        // status holds OK or the failure text, so one report is queued for every PDU that reaches
        // the submit step.
        response.status = "OK";
    }
    catch(Exception e){
        response.status = e.getMessage() != null ? e.getMessage() : e.toString();
    }
    queue.addElement(response);
    if(isDeliverable(wrapped_packet)){
        onDeliverSent();
    }
}

}
