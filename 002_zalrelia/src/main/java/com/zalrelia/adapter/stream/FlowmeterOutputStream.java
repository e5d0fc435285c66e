/*
 * Wraps an OutputStream and counts each byte handed to its write methods in a private
 * SimpleFlowmeter, exposing its count, maximum, peak and current rate; flush and close go straight
 * to the wrapped stream.
 */
package com.zalrelia.adapter.stream;

import com.zalrelia.SimpleFlowmeter;

import java.io.IOException;
import java.io.OutputStream;

public class FlowmeterOutputStream extends OutputStream{

	private OutputStream os;
	private SimpleFlowmeter flowmeter;
	
	public FlowmeterOutputStream(OutputStream stream){
		os = stream;
		flowmeter = new SimpleFlowmeter();
	}
	
	public void finalize(){
		os = null;
		flowmeter = null;
	}
	
	public void close() throws IOException{
		os.close();
	}
	
	public void flush() throws IOException{
		os.flush();
	}
	
	public void write(int b) throws IOException{
		// The byte is counted before the delegated write, so a write that throws has still been
		// counted.
		flowmeter.increase();
		os.write(b);
	}
	
	public void write(byte bytes[]) throws IOException{
		// Counts the whole array length, e.g. 10 for a 10-byte array.
		flowmeter.increase(bytes.length);
		os.write(bytes);
	}
	
	public void write(byte bytes[], int offset, int length) throws IOException{
		flowmeter.increase(length);
		os.write(bytes, offset, length);
	}
	
	/** flowmeter */
	public long getCount(){
		return flowmeter.getCount();
	}
	
	public int getMaximum(){
		return flowmeter.getMaximum();
	}
	
	public void setMaximum(int flux){
		flowmeter.setMaximum(flux);
	}
	
	public int getPeak(){
		return flowmeter.getPeak();
	}
	
	public int getCurrent(){
		return flowmeter.getCurrent();
	}
	
	/** new methods */
	public void resetFlowmeter(){
		flowmeter.reset();
	}
	
}
