/*
 * Base for packet-oriented adapters that keeps one SimpleFlowmeter for input and one for output,
 * both built in the constructor. setFlux gives both the same maximum, resetFlowmeter clears them,
 * and getProperties adds their peak and current rates after the creation time from SimpleAdapter.
 * The packet I/O methods here only print a notice.
 */
package com.zalrelia.adapter.datagram;

import com.zalrelia.SimpleFlowmeter;
import com.zalrelia.adapter.SimpleAdapter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

import java.io.IOException;
import java.util.Properties;

public abstract class DatagramAdapter extends SimpleAdapter{

	protected SimpleFlowmeter inputFlowmeter;
	
	protected SimpleFlowmeter outputFlowmeter;
    
	protected DatagramAdapter(){
		inputFlowmeter = new SimpleFlowmeter();
		outputFlowmeter = new SimpleFlowmeter();
	}
	
	public void finalize(){
		super.finalize();
		inputFlowmeter = null;
		outputFlowmeter = null;
	}

	/**
	 * Call only before finalize: it uses both meters without the null checks that resetFlowmeter
	 * and getProperties make.
	 */
	public void setFlux(int flux){
		inputFlowmeter.setMaximum(flux);
		outputFlowmeter.setMaximum(flux);
	}
	
	/** flow meter */
	public void resetFlowmeter(){
		if(inputFlowmeter != null)
			inputFlowmeter.reset();
		if(outputFlowmeter != null)
			outputFlowmeter.reset();
	}

	/** inherent methods */
	public int available() throws IOException, BufferException{
		// Unless a subclass overrides them, available returns -1, readPacket returns false and
		// writePacket sends nothing.
		System.out.println("DatagramAdapter.available : not supported !");
		return -1;
	}

	public boolean readPacket(SimplePacket p) throws IOException, BufferException{
		System.out.println("DatagramAdapter.readPacket : not supported !");
		return false;
	}

	public void writePacket(SimplePacket p) throws IOException, BufferException{
		System.out.println("DatagramAdapter.writePacket : not supported !");
	}
	
	/** miscellaneous */
	public void getProperties(Properties p){
		super.getProperties(p);
		if(inputFlowmeter != null){
			// Rates get "bytes/s" appended with no space, so a peak of 2048 reads "2048bytes/s".
			p.put("input peak flux", new StringBuffer().append(Integer.toString(inputFlowmeter.getPeak())).append("bytes/s").toString());
			p.put("input flux", new StringBuffer().append(Integer.toString(inputFlowmeter.getCurrent())).append("bytes/s").toString());
		}
		if(outputFlowmeter != null){
			p.put("output peak flux", new StringBuffer().append(Integer.toString(outputFlowmeter.getPeak())).append("bytes/s").toString());
			p.put("output flux", new StringBuffer().append(Integer.toString(outputFlowmeter.getCurrent())).append("bytes/s").toString());
		}
	}

}
