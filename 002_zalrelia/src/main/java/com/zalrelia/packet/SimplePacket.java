package com.zalrelia.packet;

import com.zalrelia.Environment;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
	\addtogroup packet 封包
	\ingroup zalrelia
	@{
*/

/**
	\brief 封包基类
	\ingroup rpacket
*/
public class SimplePacket extends SimpleBuffer 
{
	private static final String CLASS_NAME = "SimplePacket";

	private PacketAddress address;
	/**
		\brief 封包总长度
	*/
	public int total;
	/**
		\brief 封包命令
	*/
	public int command;
	/**
		\brief 封包错误代码
	*/
	public int error;
	/**
		\brief 封包序列号
	*/
	public int sequence;
	/**
		\brief 封包优先级
	*/
	public int priority;

	public SimplePacket() 
	{

	}//SimplePacket

	public SimplePacket(final int command) 
	{
		this.command = command;
	}//SimplePacket

	public SimplePacket(final int command,final int sequence) 
	{
		this.command = command;
		this.sequence = sequence;
	}//SimplePacket

	/**
	 * The address object is shared with the source packet, not duplicated.
	 */
	public SimplePacket(final SimplePacket packet) 
	{
		super(packet);
		this.address = packet.address;
		this.total = packet.total;
		this.command = packet.command;
		this.error = packet.error;
		this.sequence = packet.sequence;
		this.priority = packet.priority;
	}//SimplePacket

	public void finalize() 
	{
		super.finalize();
		this.address = null;
	}//finalize

	public void copy(final SimplePacket packet) 
	{
		super.copy(packet);
		this.address = packet.address;
		this.total = packet.total;
		this.command = packet.command;
		this.error = packet.error;
		this.sequence = packet.sequence;
		this.priority = packet.priority;
	}//copy

	public void reset() 
	{
		super.reset();
		this.total = 0;
		this.command = 0;
		this.error = 0;
		this.sequence = 0;
		this.priority = 0;
		this.address = null;
	}//reset
	
	/**
		\brief 获取封包protocol
		\return String 返回封包protocol
	*/
	public String getProtocol() 
	{
		if (address!=null) {
			return address.getProtocol();
		}
		return null;
	}//getProtocol

	/**
		\brief 获取封包主机host
		\return String 返回封包主机host
	*/
	public String getHost() 
	{
		if (address!=null) {
			return address.getHost();
		}
		return null;
	}//getHost

	/**
		\brief 获取封包端口
		\return int 返回封包端口
	*/
	public int getPort() 
	{
		if (address!=null) {
			return address.getPort();
		}
		// -1 stands for no address, since 0 is a possible port.
		return -1;
	}//getPort

	/**
		\brief 获取封包地址
		\return PacketAddress 返回封包地址
	*/
	public PacketAddress getAddress()
	{
		return address;
	}

	/**
		\brief 设置封包地址
		\param address 封包地址
	*/
	public void setAddress(final PacketAddress address)
	{
		this.address = address;
	}

	/**
		\brief 测试封包是否合法
		\return boolean true 表示合法,false 表示不合法
	*/
	public boolean isValid()
	{
		// Zero and negative sequences are rejected, so packets built without a sequence fail this
		// check.
		if (sequence<=0) {
			if (LogRequests.isRequested(7599824371187711L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid sequence !").end();
			}
			return false;
		} else {
			return true;
		}
	}//isValid

	/**
	 * Empty here; subclasses lay out their own body fields, and unpack must read them back in the
	 * same order.
	 */
	public void pack() throws BufferException 
	{
	}//pack

	public void unpack() throws BufferException 
	{
	}//unpack

	public void packParameters() throws BufferException 
	{
	}//packParameters

	public void unpackParameters() throws BufferException 
	{
	}//unpackParameters

	public void read(final DataInputStream dis) throws IOException,BufferException 
	{
		readPacket(dis,this);
	}//read

	public void write(final DataOutputStream dos) throws IOException,BufferException 
	{
		writePacket(dos,this);
	}//write

	public void writeExternal(final ObjectOutput out) throws IOException 
	{
		super.writeExternal(out);
		// The presence flag must come before the address so readExternal knows whether one
		// follows; field order here and in readExternal must stay identical.
		out.writeBoolean(address!=null);
		if (address!=null) {
			address.writeExternal(out);
		}
		out.writeInt(total);
		out.writeInt(command);
		out.writeInt(error);
		out.writeInt(sequence);
		out.writeInt(priority);
	}//writeExternal

	public void readExternal(final ObjectInput in) throws IOException 
	{
		super.readExternal(in);
		// Reads in exactly the order writeExternal wrote; with the flag false, address is left as
		// it was.
		final boolean addressExists = in.readBoolean();
		if (addressExists) {
			address = new PacketAddress();
			address.readExternal(in);
		}
		total = in.readInt();
		command = in.readInt();
		error = in.readInt();
		sequence = in.readInt();
		priority = in.readInt();
	}//readExternal

	/**
		\brief 输出参数

		接收输出参数的输出流
	*/
	public void dump(final PrintWriter pw) 
	{
		pw.println("SimplePacket.dump : show parameters !");
		dump(pw,this);
	}//dump

	/**
		\brief 读取封包

		读取封包并填充到指定的封包中
		\param dis 接受封包的输入流对象
		\param packet 指定的封包
		\exception IOException 如果读取过程发生异常将抛出并触发该异常
	*/
	public static void readPacket(final DataInputStream dis,final SimplePacket packet) throws IOException,BufferException
	{
		packet.total = dis.readInt();
		// The length word counts itself, so any total under 4 cannot describe a packet; totals
		// above maxSize() are refused before anything is allocated.
		if (packet.total<4 || packet.total>packet.maxSize()) {
			throw new BufferException("invalid total("+packet.total+") of packet");
		}
		// Body size is total minus the 4 length bytes already read; a total of 24 reads 20 body
		// bytes.
		packet.setSize(packet.total-4);
		SimpleBuffer.readBuffer(dis,packet);
	}//readPacket

	/**
		\brief 写入封包

		将指定的封包写入输出流
		\param dos 发送封包的输出流对象
		\param packet 指定的封包
		\exception IOException 如果写入过程发生异常将抛出并触发该异常
	*/
	public static void writePacket(final DataOutputStream dos,final SimplePacket packet) throws IOException,BufferException
	{
		// Total is recomputed from the body on every write and includes the 4-byte prefix: a
		// 20-byte body gives 24.
		packet.total = packet.getSize()+4;
		if (packet.total<4 || packet.total>packet.maxSize()) {
			throw new BufferException("invalid total("+packet.total+") of packet");
		}
		// The length is inserted at offset 0 so it comes before the body in the bytes written.
		packet.setOffset(true,0);
		packet.insertInteger(packet.total);
		SimpleBuffer.writeBuffer(dos,packet);
	}//writePacket

	/**
		\brief 输出封包

		接收封包和输出参数的输出流
		\param pw 输出参数的输出流
		\param packet 封包
	*/
	public static void dump(final PrintWriter pw,final SimplePacket packet) 
	{
		final StringBuffer buffer = new StringBuffer();
		// Fields equal to zero are left out of the dump.
		if (packet.total!=0) {
			buffer.append("\ttotal = ").append(packet.total).append(Environment.LINE_SEPARATOR);
		}
		if (packet.error!=0) {
			buffer.append("\terror = ").append(packet.error).append(Environment.LINE_SEPARATOR);
		}
		if (packet.priority!=0) {
			buffer.append("\tpriority = ").append(packet.priority).append(Environment.LINE_SEPARATOR);
		}
		pw.print(buffer.toString());
	}//dump
}//SimplePacket

/**
	@}
*/
