/*
 * Base for byte-stream adapters that hold a FlowmeterInputStream and a FlowmeterOutputStream in
 * fis and fos, which stay null until a subclass such as SocketAdapter assigns them in open. Flux
 * limits, flow resets, flush, available and the reported input and output rates all act on these
 * two streams.
 */
package com.zalrelia.adapter.stream;

import com.zalrelia.adapter.SimpleAdapter;

import java.io.IOException;
import java.util.Properties;

public abstract class StreamAdapter extends SimpleAdapter{

	protected FlowmeterInputStream fis;
	
	protected FlowmeterOutputStream fos;
	
	protected StreamAdapter(){}
	
	public void finalize(){
		super.finalize();
		fis = null;
		fos = null;
	}
	
	/** remote address */
	public String getRemote(){
		return null;
	}
	
	/** flowmeter */
	public void setFlux(int flux){
		// Needs both streams to be set, so call it only after open has created them.
		fis.setMaximum(flux);
		fos.setMaximum(flux);
	}
	
	/** stream access */
	public FlowmeterOutputStream getOutputStream(){
		return fos;
	}
	
	public FlowmeterInputStream getInputStream(){
		return fis;
	}
	
	/** inherent methods */
	public void flush() throws IOException{
		if(fos != null)
			fos.flush();
	}
	
	public int available() throws IOException{
		// Reports 0 while no input stream exists.
		return fis != null ? fis.available() : 0;
	}
	
	public void resetFlowmeter(){
		if(fis != null)
			fis.resetFlowmeter();
		if(fos != null)
			fos.resetFlowmeter();
	}
	
	/** miscellaneous */
	public void getProperties(Properties p){
		super.getProperties(p);
		// Rate properties are added only for streams that exist, in the same form, e.g.
		// "512bytes/s".
		if(fis != null){
			p.put("input peak flux", new StringBuffer().append(Integer.toString(fis.getPeak())).append("bytes/s").toString());
			p.put("input flux", new StringBuffer().append(Integer.toString(fis.getCurrent())).append("bytes/s").toString());
		}
		if(fos != null){
			p.put("output peak flux", new StringBuffer().append(Integer.toString(fos.getPeak())).append("bytes/s").toString());
			p.put("output flux", new StringBuffer().append(Integer.toString(fos.getCurrent())).append("bytes/s").toString());
		}
	}
	
}
