/*
 * Wraps an InputStream and counts each byte its read methods return in a private SimpleFlowmeter,
 * whose count, maximum, peak and current rate it exposes. All other stream operations go straight
 * to the wrapped stream, so closing this closes that stream too.
 */
package com.zalrelia.adapter.stream;

import com.zalrelia.SimpleFlowmeter;

import java.io.IOException;
import java.io.InputStream;

public class FlowmeterInputStream extends InputStream{

	private InputStream is;
	private SimpleFlowmeter flowmeter;
	
	public FlowmeterInputStream(InputStream stream){
		is = stream;
		flowmeter = new SimpleFlowmeter();
	}
	
	public void finalize(){
		is = null;
		flowmeter = null;
	}
	
	public int available() throws IOException{
		return is.available();
	}
	
	public void close() throws IOException{
		is.close();
	}
	
	public void mark(int readlimit){
		is.mark(readlimit);
	}
	
	public boolean markSupported(){
		return is.markSupported();
	}
	
	public int read() throws IOException{
		int b = is.read();
		// End of stream (-1) is not counted as a byte.
		if(b != -1){
			flowmeter.increase();
		}
		return b;
	}
	
	public int read(byte bytes[]) throws IOException{
		int size = is.read(bytes);
		// A return of 0 or -1 adds nothing to the meter.
		if(size > 0){
			flowmeter.increase(size);
		}
		return size;
	}
	
	public int read(byte bytes[], int offset, int length) throws IOException{
		int size = is.read(bytes, offset, length);
		if(size > 0){
			flowmeter.increase(size);
		}
		return size;
	}
	
	public void reset() throws IOException{
		is.reset();
	}
	
	/**
	 * Skipped bytes are not counted, while bytes read again after mark and reset are counted a
	 * second time.
	 */
	public long skip(long n) throws IOException{
		return is.skip(n);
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
