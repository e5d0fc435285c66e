/*
 * Keeps a byte array with a count of valid bytes (size) and a cursor (position), and packs and
 * unpacks bytes, shorts, ints, longs, byte runs and strings in it. The offset methods read,
 * overwrite, insert or remove at a given index and never move the cursor, while the add and
 * no-argument get methods work at position and advance it. Add methods raise size first and then
 * call the offset setter at the old position, so that setter's bounds check passes, and insert
 * methods shift the tail right before writing. Unprefixed numbers are big-endian and the
 * C-prefixed ones are little-endian. Streams copy only the run from position to size, while
 * externalization carries the whole state.
 */
package com.zalrelia.packet;

import com.zalrelia.Dumpable;
import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * SimpleBuffer  provides functions for reading and writing data with a buffer space.
 */
public class SimpleBuffer implements Externalizable,Dumpable
{
  /**
   * Capacity of the array the no-argument constructor makes; size starts at 0, so the buffer is
   * empty but can take this many bytes.
   */
  public static final int DEFAULT_BUFFER_SIZE=2048;
  /**
   * Carried by the copy constructor, copy and externalization and cleared by reset; nothing in
   * this class reads it otherwise.
   */
  public long traceID=0;
  /**
   * Offset getters and setters accept only bytes below size, and setOffset keeps position within
   * 0..size, so position may equal size (atEnd) but not pass it.
   */
  private int position=0,size=0;
  /**
   * Backing storage; its length is the capacity, and only the first size bytes count as content.
   */
  private byte[] data;
  //---------------------------------------------------------------------------
  public SimpleBuffer()
  {
    // Size and position stay 0, so every read throws until something is added or setSize is
    // called.
    data=new byte[DEFAULT_BUFFER_SIZE]; // create a default buffer !
  }
  //---------------------------------------------------------------------------
  public SimpleBuffer(int maxSize) // maximum size !
  {
    // The array length fixes the capacity; add and insert methods throw rather than grow it.
    data=new byte[maxSize];
  }
  //---------------------------------------------------------------------------
  // create a buffer with exist data
  public SimpleBuffer(byte[] bytes) { data=bytes; }
  //---------------------------------------------------------------------------
  public SimpleBuffer(SimpleBuffer buffer) // copy constructor
  {
    // Shares the source's array instead of copying it, so writes through either buffer show in
    // both while each keeps its own position and size.
    traceID=buffer.traceID;
    position=buffer.position;
    size=buffer.size;
    data=buffer.data;
  }
  //---------------------------------------------------------------------------
  public void finalize()
  {
    // Only drops this object's reference; a buffer made by the copy constructor still holds the
    // same array.
    data=null;
  }
  //---------------------------------------------------------------------------
  public void copy(SimpleBuffer buffer)
  {
    // copy buffer to oneself
    traceID=buffer.traceID;
    position=buffer.position;
    size=buffer.size;
    // The source capacity, not its size, decides how many bytes are copied, so a source with
    // capacity 2048 and size 10 copies all 2048 bytes.
    int length=(buffer.data!=null)?buffer.data.length:0;
    // A missing or empty array is allocated only when the source has bytes; an array at least as
    // long is reused and keeps its own bytes past the copied length; a shorter one is replaced by
    // a new array of the source's length.
    if (data==null||data.length==0)
    {
      if (length>0)
      {
        data=new byte[length];
        System.arraycopy(buffer.data,0,data,0,length);
      }
    }else if (data.length>=length)
      System.arraycopy(buffer.data,0,data,0,length);
    else
    {
      data=new byte[length];
      System.arraycopy(buffer.data,0,data,0,length);
    }
  }
  //---------------------------------------------------------------------------
  public void reset()
  {
    // Empties the buffer and zeroes every byte of the whole capacity, not just the content,
    // keeping the same array.
    traceID=0;
    size=0;
    position=0;
    for(int i=0;(data!=null)&&(i<data.length);i++) data[i]=0;
  }
  //---------------------------------------------------------------------------
  public int maxSize() { return (data==null)?0:data.length; }
  //---------------------------------------------------------------------------
  public byte[] getBuffer() { return data; }
  //---------------------------------------------------------------------------
  // set a data buffer existed !
  public void setBuffer(byte[] data)
  {
    // Adopts the caller's array without copying and treats all of it as content, so size becomes
    // its length and reading restarts at 0; null gives size 0.
    this.data=data;
    size=(data==null)?0:data.length;
    position=0;
  }
  //---------------------------------------------------------------------------
  // set buffer array size !
  public void setBuffer(int maxSize) throws BufferException
  {
    // Changes the capacity, keeping the first min(old, new) bytes, e.g. capacity 2048 resized to
    // 100 keeps bytes 0 to 99; size and position are not changed here.
    int length=(data!=null)?data.length:0;
    if (maxSize<0)
      throw new BufferException("invalid max size("+maxSize+")");
    // Asking for the current length keeps the same array and its contents untouched.
    if (maxSize!=length)
    {
      byte[] bytes=new byte[maxSize];
      System.arraycopy(data,0,bytes,0,Math.min(maxSize,length));
      data=bytes;
    }
  }
  //---------------------------------------------------------------------------
  public boolean atEnd() { return (position>=size); }
  //---------------------------------------------------------------------------
  public int getSize() { return size; }
  //---------------------------------------------------------------------------
  // set size , but you will restrict that 0 <= size <= maxSize() !
  public void setSize(int size) throws BufferException
  {
    // Used to mark how many bytes count as content, e.g. after filling getBuffer() directly;
    // position is not moved or checked against the new size.
    if ((size>=0)&&(size<=data.length))
      this.size=size;
    else
      throw new BufferException("size("+size+") is out of length("+data.length+")");
  }
  //---------------------------------------------------------------------------
  // increase size , but you must restrict size always in 0 and data.length !
  public void increaseSize(int size) throws BufferException
  {
    // Grows the content count by the given amount, throwing if the total would pass the capacity:
    // with size 10 and capacity 16, adding 6 gives 16 and adding 7 throws.
    if ((this.size+size)>data.length)
      throw new BufferException(size,data.length);
    else
      this.size+=size;
  }
  //---------------------------------------------------------------------------
  public int getOffset() { return position; }
  //---------------------------------------------------------------------------
  public void setOffset(boolean absolute,int offset) throws BufferException
  {
    // absolute true sets position to offset, false moves it by offset; either way the result must
    // lie in 0..size. Example: size 10, position 8, relative 3 gives 11 and throws, leaving
    // position at 8.
    if (absolute)
    {
      if ((offset>=0)&&(offset<=size))
        position=offset;
      else
        throw new BufferException(offset,size);
    }else
    {
      if (((position+offset)>=0)&&((position+offset)<=size))
        position+=offset;
      else
        throw new BufferException(offset,position,size);
    }
  }
  //---------------------------------------------------------------------------
  public void removeByte(int offset) throws BufferException
  {
    // Shifts the bytes after offset one place left and shortens size by one, so content A B C with
    // removeByte(1) becomes A C; the old last byte stays in the array past size.
    if ((offset>=0)&&(offset+1<=size))
    {
      System.arraycopy(data,offset+1,data,offset,size-offset-1);
      --size;
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public byte getByte(int offset) throws BufferException
  {
    // Reads without touching position; offset must be below size, not merely below the capacity.
    byte value;
    if ((offset>=0)&&(offset+1<=size))
      value=data[offset];
    else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public int getUnsignedByte(int offset) throws BufferException
  {
    // Masks to 0..255, so byte -1 reads as 255.
    return getByte(offset)&0xFF;
  }
  //---------------------------------------------------------------------------
  // will override original !
  public void setByte(int offset,byte value) throws BufferException
  {
    // Overwrites only inside the current content; an offset at or past size throws even when the
    // array has room, which is why add methods raise size before calling this.
    if ((offset>=0)&&(offset+1<=size))
      data[offset]=value;
    else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void setByte(int offset,int value) throws BufferException
  {
    // Keeps only the low 8 bits, so 0x1FF is stored as 0xFF.
    setByte(offset,(byte)value);
  }
  //---------------------------------------------------------------------------
  public void insertByte(int offset,byte value) throws BufferException
  {
    // Only the capacity is checked here; the tail from offset to size moves one place right, size
    // grows, and setByte then writes the value, which passes because size has already grown.
    if ((size+1)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+1,size-offset);
      size+=1;
      setByte(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public short getShort(int offset) throws BufferException
  {
    // Big-endian: each step shifts left 8 and ORs the next byte, so 0x12 0x34 gives 0x1234; the
    // 0xFF mask stops a negative byte from filling the upper bits with sign bits.
    short value=0;
    if ((offset>=0)&&(offset+2<=size))
    {
      for(int i=0;i<2;i++)
      {
        value<<=8;
        value|=(data[offset+i]&0xFF);
      }
    }else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public int getUnsignedShort(int offset) throws BufferException
  {
    // Widens without sign, so bytes 0xFF 0xFE read as short -2 and return 65534.
    return getShort(offset)&0xFFFF;
  }
  //---------------------------------------------------------------------------
  public short getCShort(int offset) throws BufferException
  {
    // Little-endian: byte i lands at bit 8*i, so 0x34 0x12 gives 0x1234; the OR is done in int and
    // narrowed back to short.
    short value=0;
    if ((offset>=0)&&(offset+2<=size))
    {
      for(int i=0;i<2;i++) value|=(data[offset+i]&0xFF)<<(i*8);
    }else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public void setShort(int offset,short value) throws BufferException
  {
    // Big-endian: the low byte (i=0) goes to the last slot, so 0x1234 is stored as 0x12 0x34; both
    // bytes must already lie inside size.
    if ((offset>=0)&&(offset+2<=size))
    {
      for(int i=0;i<2;i++)
        data[offset+2-i-1]=(byte)((value>>(i*8))&0xFF);
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void setShort(int offset,int value) throws BufferException
  {
    // Keeps the low 16 bits, so 70000 is stored as 4464.
    setShort(offset,(short)value);
  }
  //---------------------------------------------------------------------------
  public void setCShort(int offset,short value) throws BufferException
  {
    // Little-endian: writes the low byte first and shifts right 8 each step, so 0x1234 is stored
    // as 0x34 0x12.
    if ((offset>=0)&&(offset+2<=size))
    {
      for(int i=0;i<2;i++)
      {
        data[offset+i]=(byte)value;
        value>>=8;
      }
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void insertShort(int offset,short value) throws BufferException
  {
    // Same order as insertByte: check capacity, move the tail two places right, grow size, then
    // write big-endian so setShort's bounds check passes.
    if ((size+2)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+2,size-offset);
      size+=2;
      setShort(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void insertShort(int offset,int value) throws BufferException
  {
    insertShort(offset,(short)value);
  }
  //---------------------------------------------------------------------------
  public void insertCShort(int offset,short value) throws BufferException
  {
    // As insertShort, but the value is written little-endian.
    if ((size+2)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+2,size-offset);
      size+=2;
      setCShort(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void removeShort(int offset) throws BufferException
  {
    // Closes a two-byte gap at offset; both bytes must lie inside size, and size drops by two.
    if ((offset>=0)&&(offset+2<=size))
    {
      System.arraycopy(data,offset+2,data,offset,size-offset-2);
      size-=2;
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public int getInteger(int offset) throws BufferException
  {
    // Big-endian over four bytes, so 0x00 0x00 0x01 0x00 gives 256; bit 7 of the first byte
    // becomes the int sign.
    int value=0;
    if ((offset>=0)&&(offset+4<=size))
    {
      for(int i=0;i<4;i++)
      {
        value<<=8;
        value|=(data[offset+i]&0xFF);
      }
    }else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public int getCInteger(int offset) throws BufferException
  {
    // Little-endian; the fourth byte shifted by 24 carries the sign, so 0xFF 0xFF 0xFF 0xFF gives
    // -1.
    int value=0;
    if ((offset>=0)&&(offset+4<=size))
    {
      for(int i=0;i<4;i++) value|=(data[offset+i]&0xFF)<<(i*8);
    }else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public void setInteger(int offset,int value) throws BufferException
  {
    // Byte i counted from the low end goes to offset+3-i, so 256 is stored as 0x00 0x00 0x01 0x00.
    if ((offset>=0)&&(offset+4<=size))
    {
      for(int i=0;i<4;i++)
        data[offset+4-i-1]=(byte)((value>>(i*8))&0xFF);
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void setCInteger(int offset,int value) throws BufferException
  {
    // The arithmetic shift keeps the sign, but only four bytes are written, so each one still
    // comes from the original value: -1 is stored as four 0xFF bytes.
    if ((offset>=0)&&(offset+4<=size))
    {
      for(int i=0;i<4;i++)
      {
        data[offset+i]=(byte)value;
        value>>=8;
      }
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void insertInteger(int offset,int value) throws BufferException
  {
    // Checks capacity, moves the tail four places right, grows size, then writes big-endian.
    if ((size+4)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+4,size-offset);
      size+=4;
      setInteger(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void insertCInteger(int offset,int value) throws BufferException
  {
    // As insertInteger, but the value is written little-endian.
    if ((size+4)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+4,size-offset);
      size+=4;
      setCInteger(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void removeInteger(int offset) throws BufferException
  {
    // Closes a four-byte gap at offset and drops size by four.
    if ((offset>=0)&&(offset+4<=size))
    {
      System.arraycopy(data,offset+4,data,offset,size-offset-4);
      size-=4;
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public long getLong(int offset) throws BufferException
  {
    // Big-endian over eight bytes, built in a long so none of the shifted bits are lost.
    long value=0;
    if ((offset>=0)&&(offset+8<=size))
    {
      for(int i=0;i<8;i++)
      {
        value<<=8;
        value|=(data[offset+i]&0xFF);
      }
    }else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public long getCLong(int offset) throws BufferException
  {
    long value=0;
    if ((offset>=0)&&(offset+8<=size))
    {
      // Each byte is widened to long before the shift; an int shift by 32 or more would wrap, so
      // bytes 4 to 7 rely on this cast.
      for(int i=0;i<8;i++) value|=((long)(data[offset+i]&0xFF))<<(i*8);
    }else
      throw new BufferException(offset,size);
    return value;
  }
  //---------------------------------------------------------------------------
  public void setLong(int offset,long value) throws BufferException
  {
    // Big-endian: the value's low byte goes to offset+7.
    if ((offset>=0)&&(offset+8<=size))
    {
      for(int i=0;i<8;i++)
        data[offset+8-i-1]=(byte)((value>>(i*8))&0xFF);
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void setCLong(int offset,long value) throws BufferException
  {
    // Little-endian: the low byte goes to offset, and eight right shifts walk through the value.
    if ((offset>=0)&&(offset+8<=size))
    {
      for(int i=0;i<8;i++)
      {
        data[offset+i]=(byte)value;
        value>>=8;
      }
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void insertLong(int offset,long value) throws BufferException
  {
    // Checks capacity, moves the tail eight places right, grows size, then writes big-endian.
    if ((size+8)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+8,size-offset);
      size+=8;
      setLong(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void insertCLong(int offset,long value) throws BufferException
  {
    // As insertLong, but the value is written little-endian.
    if ((size+8)<=data.length)
    {
      System.arraycopy(data,offset,data,offset+8,size-offset);
      size+=8;
      setCLong(offset,value);
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void removeLong(int offset) throws BufferException
  {
    // Closes an eight-byte gap at offset and drops size by eight.
    if ((offset>=0)&&(offset+8<=size))
    {
      System.arraycopy(data,offset+8,data,offset,size-offset-8);
      size-=8;
    }else
      throw new BufferException(offset,size);
  }
  //---------------------------------------------------------------------------
  public void getBytes(int offset,byte[] bytes) throws BufferException
  {
    // Fills the whole caller array from offset without moving position; a null or empty array
    // throws, and the run must end at or before size.
    if ((bytes!=null)&&(bytes.length>0))
    {
      if ((offset>=0)&&(offset+bytes.length<=size))
        System.arraycopy(data,offset,bytes,0,bytes.length);
      else
        throw new BufferException(offset,size);
    }else
      throw new BufferException("bytes is null");
  }
  //---------------------------------------------------------------------------
  public void getBytes(int offset,byte[] bytes,int off,int len) throws BufferException
  {
    // Only the source run offset..offset+len is checked against size; if off and len fall outside
    // the caller array, System.arraycopy throws its own index exception.
    if ((bytes!=null)&&(bytes.length>0))
    {
      if ((offset>=0)&&(offset+len<=size))
        System.arraycopy(data,offset,bytes,off,len);
      else
        throw new BufferException(offset,size);
    }else
      throw new BufferException("bytes is null");
  }
  //---------------------------------------------------------------------------
  public void setBytes(int offset,byte[] bytes) throws BufferException
  {
    // A null or empty array does nothing here, whereas getBytes throws for it.
    if ((bytes!=null)&&(bytes.length>0))
    {
      if ((offset>=0)&&(offset+bytes.length<=size))
        System.arraycopy(bytes,0,data,offset,bytes.length);
      else
        throw new BufferException(offset,size);
    }
  }
  //---------------------------------------------------------------------------
  public void setBytes(int offset,byte[] bytes,int off,int len) throws BufferException
  {
    // The whole array's length, not len, decides whether anything happens; the destination run
    // offset..offset+len must already lie inside size.
    if ((bytes!=null)&&(bytes.length>0))
    {
      if ((offset>=0)&&(offset+len<=size))
        System.arraycopy(bytes,off,data,offset,len);
      else
        throw new BufferException(offset,size);
    }
  }
  //---------------------------------------------------------------------------
  public void insertBytes(int offset,byte[] value) throws BufferException
  {
    // Null or empty input does nothing; otherwise the tail moves right by the array length, size
    // grows, and setBytes fills the gap.
    if ((value!=null)&&(value.length>0))
    {
      if ((size+value.length)<=data.length)
      {
        System.arraycopy(data,offset,data,offset+value.length,size-offset);
        size+=value.length;
        setBytes(offset,value);
      }else
        throw new BufferException(size,data.length);
    }
  }
  //---------------------------------------------------------------------------
  public void insertByte(byte value) throws BufferException { insertByte(position,value); }
  //---------------------------------------------------------------------------
  public void insertByte(int value) throws BufferException { insertByte((byte)value); }
  //---------------------------------------------------------------------------
  public void addByte(byte value) throws BufferException
  {
    // size is raised before setByte because setByte rejects offsets at or past size. The byte goes
    // at position, so it appends only while position equals size; after the cursor was moved back
    // it overwrites there while size still grows by one.
    if ((size+1)<=data.length)
    {
      ++size;
      setByte(position,value);
      ++position;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void addByte(int value) throws BufferException { addByte((byte)value); }
  //---------------------------------------------------------------------------
  public void insertShort(short value) throws BufferException { insertShort(position,value); }
  //---------------------------------------------------------------------------
  public void insertShort(int value) throws BufferException { insertShort((short)value); }
  //---------------------------------------------------------------------------
  public void insertCShort(short value) throws BufferException { insertCShort(position,value); }
  //---------------------------------------------------------------------------
  public void addShort(short value) throws BufferException
  {
    // Same order as addByte: on an empty buffer addShort(0x1234) stores 0x12 0x34 and leaves size
    // and position at 2.
    if ((size+2)<=data.length)
    {
      size+=2;
      setShort(position,value);
      position+=2;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  // integer  -->  short !
  public void addShort(int value) throws BufferException { addShort((short)value); }
  //---------------------------------------------------------------------------
  public void addCShort(short value) throws BufferException
  {
    // As addShort but little-endian, so 0x1234 is stored as 0x34 0x12.
    if ((size+2)<=data.length)
    {
      size+=2;
      setCShort(position,value);
      position+=2;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void insertInteger(int value) throws BufferException { insertInteger(position,value); }
  //---------------------------------------------------------------------------
  public void insertCInteger(int value) throws BufferException { insertCInteger(position,value); }
  //---------------------------------------------------------------------------
  public void addInteger(int value) throws BufferException
  {
    // Grows size by four, writes big-endian at position, then advances the cursor four.
    if ((size+4)<=data.length)
    {
      size+=4;
      setInteger(position,value);
      position+=4;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void addCInteger(int value) throws BufferException
  {
    // As addInteger but little-endian.
    if ((size+4)<=data.length)
    {
      size+=4;
      setCInteger(position,value);
      position+=4;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void insertLong(long value) throws BufferException { insertLong(position,value); }
  //---------------------------------------------------------------------------
  public void insertCLong(long value) throws BufferException { insertCLong(position,value); }
  //---------------------------------------------------------------------------
  public void addLong(long value) throws BufferException
  {
    // Grows size by eight, writes big-endian at position, then advances the cursor eight.
    if ((size+8)<=data.length)
    {
      size+=8;
      setLong(position,value);
      position+=8;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void addCLong(long value) throws BufferException
  {
    // As addLong but little-endian.
    if ((size+8)<=data.length)
    {
      size+=8;
      setCLong(position,value);
      position+=8;
    }else
      throw new BufferException(size,data.length);
  }
  //---------------------------------------------------------------------------
  public void addBytes(byte[] bytes) throws BufferException
  {
    // Null or empty input adds nothing; a run that would pass the capacity throws before size
    // changes.
    if ((bytes!=null)&&(bytes.length>0))
    {
      if ((size+bytes.length)<=data.length)
      {
        size+=bytes.length;
        setBytes(position,bytes);
        position+=bytes.length;
      }else
        throw new BufferException("too many bytes("+bytes.length+") exceed "+data.length);
    }
  }
  //---------------------------------------------------------------------------
  public void addBytes(byte[] bytes,int offset,int length) throws BufferException
  {
    // The capacity test uses length, while the null-or-empty test looks at the whole array rather
    // than the requested slice.
    if ((bytes!=null)&&(bytes.length>0))
    {
      if ((size+length)<=data.length)
      {
        size+=length;
        setBytes(position,bytes,offset,length);
        position+=length;
      }else
        throw new BufferException(size,length);
    }
  }
  //---------------------------------------------------------------------------
  // add bytes include length field !
  public void addPascalBytes(byte[] bytes) throws BufferException
  {
    // The length goes in one leading byte through addByte(int), which keeps its low 8 bits, then
    // the bytes follow; null or empty input writes just the byte 0.
    int length=(bytes!=null)?bytes.length:0;
    addByte(length);
    if (length>0) addBytes(bytes);
  }
  //---------------------------------------------------------------------------
  // add bytes with a fixed length, zero padded in front !
  public void addBytes(int fix,byte[] bytes) throws BufferException
  {
    // Left-pads with zero bytes up to fix: fix 4 and 0x0A 0x0B give 0x00 0x00 0x0A 0x0B. A longer
    // array throws before anything is written.
    int length=(bytes!=null)?bytes.length:0;
    if (length>fix)
      throw new BufferException("length("+length+") exceed fix length("+fix+")");
    for(int i=0;i<(fix-length);i++) addByte(0);
    if ((bytes!=null)&&(bytes.length>0)) addBytes(bytes);
  }
  //---------------------------------------------------------------------------
  // add bytes with a fixed length, zero padded behind !
  public void addBytes(byte[] bytes,int fix) throws BufferException
  {
    // Right-pads with zero bytes: fix 4 and 0x0A 0x0B give 0x0A 0x0B 0x00 0x00.
    int length=(bytes!=null)?bytes.length:0;
    if (length>fix)
      throw new BufferException("length("+length+") exceed fix length("+fix+")");
    if ((bytes!=null)&&(bytes.length>0)) addBytes(bytes);
    for(int i=0;i<(fix-length);i++) addByte(0);
  }
  //---------------------------------------------------------------------------
  public void insertBytes(byte[] value) throws BufferException { insertBytes(position,value); }
  //---------------------------------------------------------------------------
  public void addString(String string) throws BufferException
  {
    // String.getBytes() encodes with the platform default charset, so the byte count can differ
    // from the char count; null or empty adds nothing.
    if ((string!=null)&&(string.length()>0))
    {
      byte[] bytes=string.getBytes();
      addBytes(bytes);
    }
  }
  //---------------------------------------------------------------------------
  public void insertString(String value) throws BufferException
  {
    // Inserts the encoded bytes at position; position itself does not move.
    byte[] bytes=value.getBytes();
    insertBytes(bytes);
  }
  //---------------------------------------------------------------------------
  public void addString(String string,byte end) throws BufferException
  {
    // The end byte is written even for a null or empty string; getString(end) reads back only up
    // to the first end byte, so one inside the string cuts it short there.
    if ((string!=null)&&(string.length()>0)) addString(string);
    addByte(end);
  }
  //---------------------------------------------------------------------------
  public void addCString(String string) throws BufferException { addString(string,(byte)0); }
  //---------------------------------------------------------------------------
  public void addString(int fix,String string) throws BufferException
  {
    // Left-pads with the character '0', not zero bytes, and keeps only the first fix bytes: fix 5
    // and "42" give "00042", fix 2 and "12345" give "12".
    byte[] bytes=null;
    if ((string!=null)&&(string.length()>0))
      bytes=string.getBytes();
    int length=(bytes!=null)?bytes.length:0;
    if (length>fix) length=fix;
    for(int i=0;i<(fix-length);i++) addByte('0');
    if ((bytes!=null)&&(bytes.length>0))
      addBytes(bytes,0,length);
  }
  //---------------------------------------------------------------------------
  public void addString(String string,int fix) throws BufferException
  {
    // Truncates to fix and right-pads with zero bytes: fix 5 and "ab" give 'a' 'b' 0 0 0.
    byte[] bytes=null;
    if ((string!=null)&&(string.length()>0))
      bytes=string.getBytes();
    int length=(bytes!=null)?bytes.length:0;
    if (length>fix) length=fix;
    if ((bytes!=null)&&(bytes.length>0)) addBytes(bytes,0,length);
    for(int i=0;i<(fix-length);i++) addByte(0);
  }
  //---------------------------------------------------------------------------
  public byte getByte() throws BufferException
  {
    // Reads through the bounds-checked getByte(offset), so at the end it throws before position is
    // advanced.
    byte value=getByte(position);
    ++position;
    return value;
  }
  //---------------------------------------------------------------------------
  public int getUnsignedByte() throws BufferException
  {
    return getByte()&0xFF;
  }
  //---------------------------------------------------------------------------
  public byte getLastByte() throws BufferException
  {
    // Reads the final content byte without moving position; on an empty buffer the offset -1 fails
    // the check and throws.
    return getByte(size-1);
  }
  //---------------------------------------------------------------------------
  public short getShort() throws BufferException
  {
    // position advances only after the read succeeded, so a failed read leaves the cursor in
    // place.
    short value=getShort(position);
    position+=2;
    return value;
  }
  //---------------------------------------------------------------------------
  public int getUnsignedShort() throws BufferException
  {
    return getShort()&0xFFFF;
  }
  //---------------------------------------------------------------------------
  public short getLastShort() throws BufferException
  {
    // Reads the last two content bytes big-endian without moving position.
    return getShort(size-2);
  }
  //---------------------------------------------------------------------------
  public short getCShort() throws BufferException
  {
    short value=getCShort(position);
    position+=2;
    return value;
  }
  //---------------------------------------------------------------------------
  public int getInteger() throws BufferException
  {
    // Reads four bytes big-endian at position, then advances four.
    int value=getInteger(position);
    position+=4;
    return value;
  }
  //---------------------------------------------------------------------------
  public int getLastInteger() throws BufferException
  {
    // Reads the last four content bytes; with fewer than four the negative offset throws.
    return getInteger(size-4);
  }
  //---------------------------------------------------------------------------
  public int getCInteger() throws BufferException
  {
    // Reads four bytes little-endian at position, then advances four.
    int value=getCInteger(position);
    position+=4;
    return value;
  }
  //---------------------------------------------------------------------------
  public long getLong() throws BufferException
  {
    // Reads eight bytes big-endian at position, then advances eight.
    long value=getLong(position);
    position+=8;
    return value;
  }
  //---------------------------------------------------------------------------
  public long getLastLong() throws BufferException
  {
    // Reads the last eight content bytes without moving position.
    return getLong(size-8);
  }
  //---------------------------------------------------------------------------
  public long getCLong() throws BufferException
  {
    // Reads eight bytes little-endian at position, then advances eight.
    long value=getCLong(position);
    position+=8;
    return value;
  }
  //---------------------------------------------------------------------------
  public byte[] getBytes() throws BufferException { return getBytes(size-position); }
  //---------------------------------------------------------------------------
  // this function is user defined array length !
  public void getBytes(byte[] bytes) throws BufferException
  {
    // Fills the whole array from position, then advances by its length; a null or empty array
    // throws in getBytes(offset,bytes).
    getBytes(position,bytes);
    position+=bytes.length;
  }
  //---------------------------------------------------------------------------
  // this function will allocate array length !
  public byte[] getBytes(int length) throws BufferException
  {
    // Zero or a negative length returns null instead of an empty array and leaves position alone,
    // so getBytes() at the end of content returns null.
    byte[] bytes=null;
    if (length>0)
    {
      bytes=new byte[length];
      getBytes(bytes);
    }
    return bytes;
  }
  //---------------------------------------------------------------------------
  public byte[] getBytes(byte end) throws BufferException
  {
    // Counts bytes from position up to the first end byte or size, reads them, then consumes the
    // terminator if one remains. Example: content 'a' 'b' 0 'c' at position 0 with end 0 returns
    // 'a' 'b' and leaves position at 3; with no terminator the rest is returned and position ends
    // at size.
    int length=0;
    for(int i=position;(i<size)&&(data[i]!=end);i++) ++length;
    byte[] bytes=null;
    if (length>0)
    {
      bytes=new byte[length];
      getBytes(bytes);
    }
    // When the scan stopped before size, the byte now at position is the terminator and is
    // consumed here; an immediate terminator returns null but still consumes it.
    if (position+1<=size)
    {
      if (getByte()!=end)
        throw new BufferException("invalid end byte");
    }
    return bytes;
  }
  //---------------------------------------------------------------------------
  public String getString(byte end) throws BufferException
  {
    byte[] bytes=getBytes(end);
    // Returns null, not an empty string, when nothing precedes the terminator; decoding uses the
    // platform default charset.
    if (bytes!=null) return new String(bytes);
    return null;
  }
  //---------------------------------------------------------------------------
  public String getCString() throws BufferException { return getString((byte)0); }
  //---------------------------------------------------------------------------
  // this string not safe, don't suggest use !
  public String getString() { return new String(data,position,(data.length-position)); }
  //---------------------------------------------------------------------------
  public String getString(int length) throws BufferException
  {
    // Reads exactly length bytes and advances; length 0 gives null.
    byte[] bytes=getBytes(length);
    if (bytes!=null) return new String(bytes);
    return null;
  }
  //---------------------------------------------------------------------------
  public String getString(int length,byte end) throws BufferException
  {
    // Consumes the whole fixed-width field even when the terminator comes early, then keeps the
    // bytes before the first end: length 8 over 'a' 'b' 0 0 0 0 0 0 returns "ab" and moves
    // position by 8; a field that starts with end gives null.
    byte[] bytes=getBytes(length);
    if (bytes!=null)
    {
      int valid_length=0;
      for(int i=0;(i<bytes.length)&&(bytes[i]!=end);i++) ++valid_length;
      if (valid_length>0) return new String(bytes,0,valid_length);
    }
    return null;
  }
  //---------------------------------------------------------------------------
  public String getCString(int length) throws BufferException { return getString(length,(byte)0); }
  //---------------------------------------------------------------------------
  public void read(DataInputStream dis) throws IOException,BufferException
  {
    // Fills the array from position up to size, so size must first be set to the end of the
    // expected data; position is not advanced.
    readBuffer(dis,this);
  }
  //---------------------------------------------------------------------------
  public void write(DataOutputStream dos) throws IOException,BufferException
  {
    // Sends the bytes from position to size and flushes; position does not move, so
    // setOffset(true,0) first sends the whole content.
    writeBuffer(dos,this);
  }
  //---------------------------------------------------------------------------
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Field order must match readExternal: trace id, position, size, then the array through
    // StreamWriter.
    out.writeLong(traceID);
    out.writeInt(position);
    out.writeInt(size);
    StreamWriter.writeExternal(out,data);
  }
  //---------------------------------------------------------------------------
  public void readExternal(ObjectInput in) throws IOException
  {
    traceID=in.readLong();
    position=in.readInt();
    size=in.readInt();
    // The array comes back as the object StreamReader returns, cast to byte[]; its length becomes
    // the capacity.
    data=(byte[])StreamReader.readExternal(in);
  }
  //---------------------------------------------------------------------------
  public void dump(PrintWriter pw)
  {
    dump(pw,this);
  }
  //---------------------------------------------------------------------------
  public static void readBuffer(DataInputStream dis,SimpleBuffer buffer) throws IOException
  {
    // readFully blocks until size-position bytes arrive and throws EOFException if the stream ends
    // first.
    dis.readFully(buffer.data,buffer.position,buffer.size-buffer.position);
  }
  //---------------------------------------------------------------------------
  public static void writeBuffer(DataOutputStream dos,SimpleBuffer buffer) throws IOException
  {
    dos.write(buffer.data,buffer.position,buffer.size-buffer.position); dos.flush();
  }
  //---------------------------------------------------------------------------
  public static void dump(PrintWriter pw,SimpleBuffer buffer)
  {
    // Shows size, position and the content in hex; unless full logging is on, content longer than
    // 64 bytes is cut to its first 64 and marked with dots. Only the size bytes are shown, never
    // the rest of the capacity.
    StringBuffer content=new StringBuffer();
    content.append("SimpleBuffer.dump : show parameters !" + Environment.LINE_SEPARATOR);
    content.append( "\tsize = " + buffer.size + Environment.LINE_SEPARATOR);
    content.append( "\tposition = " + buffer.position  + Environment.LINE_SEPARATOR);
    byte[] data=buffer.data;
    // A missing array, zero capacity or zero size prints a placeholder line instead of hex.
    if ((data!=null)&&(data.length>0)&&(buffer.size>0))
    {
      content.append("\tdata = 0x");
      if (LogRequests.logFullBuffer())
        content.append(Hex.toString(data,buffer.size));
      else if (buffer.size>64)
        content.append(Hex.toString(data,0,64)).append("......");
      else
        content.append(Hex.toString(data,buffer.size));
    }else
      content.append("\t(no data available !)" + Environment.LINE_SEPARATOR);
    // The text is built first and printed in one call; the writer is not flushed here.
    pw.print(content.toString());
  }
  //---------------------------------------------------------------------------
}
