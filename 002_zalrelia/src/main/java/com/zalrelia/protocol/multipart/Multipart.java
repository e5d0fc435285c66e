/*
 * Models one node of a MIME-style multipart tree: a header plus either a leaf body kept in a
 * DataReference or an ordered list of child parts. read() parses the header first, because content
 * type, transfer encoding and boundary all come from it. For a leaf it then reads the body as raw
 * bytes or as decoded text; for a multipart it scans for boundary lines and recursively reads each
 * child. write() mirrors that layout, and the static helpers walk the tree depth-first, children
 * before the node itself, to change encodings, convert charsets or move bodies between memory and
 * files. Externalization stores the header, the data, the child count, then each child in turn.
 */
package com.zalrelia.protocol.multipart;

import com.zalrelia.Comparer;
import com.zalrelia.DataReference;
import com.zalrelia.Dumpable;
import com.zalrelia.Environment;
import com.zalrelia.FileUtility;
import com.zalrelia.RandomGUID;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.coder.Base64Coder;
import com.zalrelia.coder.CharsetConverter;
import com.zalrelia.coder.EncodingType;
import com.zalrelia.coder.QuotedPrintableCoder;
import com.zalrelia.protocol.WellknownMediaType;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

public class Multipart
	implements Externalizable,Dumpable
	{
		/**
		 * Drops the header and data references and empties the child vector before releasing it.
		 */
		public void finalize()
			{
				header = null;
				multipartData = null;

				if(multiparts != null)
					{
						multiparts.removeAllElements();
						multiparts = null;
					}
			}

		/**
		 * Hook for subclasses that need a specialised header; getMultipartHeader calls it lazily
		 * the first time a header is needed.
		 */
		protected MultipartHeader createMultipartHeader()
			{
				MultipartHeader mph = new MultipartHeader();
				
				return mph;
			}

		/**
		 * Creates the header on first use, and again after setMultipartHeader(null), so the null
		 * checks in the delegating accessors below only come into play if an override of
		 * createMultipartHeader returns null.
		 */
		public MultipartHeader getMultipartHeader()
			{
				if(header == null)
					{
						header = createMultipartHeader();
					}

				return header;
			}

		public void setMultipartHeader(MultipartHeader header)
			{
				this.header = header;
			}

		public boolean isMultiline()
			{
				MultipartHeader header = getMultipartHeader();

				// With no header the part counts as multiline.
				return(header != null ? header.isMultiline() : true);
			}

		public void setMultiline(boolean multiline)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setMultiline(multiline);
					}
			}

		public String getEncoding()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getEncoding() : null);
			}

		public void setEncoding(String encoding)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setEncoding(encoding);
					}
			}

		public String getCharset()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getCharset() : null);
			}

		public void setCharset(String charset)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setCharset(charset);
					}
			}

		public String getContentType()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getContentType() : null);
			}

		public void setContentType(String type)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setContentType(type);
					}
			}
		
		public String getContentID()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getContentID() : null);
			}

		public void setContentID(String id)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setContentID(id);
					}
			}

		public String getContentName()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getContentName() : null);
			}

		public void setContentName(String name)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setContentName(name);
					}
			}

		public String getParameterName()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getParameterName() : null);
			}

		public void setParameterName(String name)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setParameterName(name);
					}
			}

		public String getStart()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getStart() : null);
			}

		public void setStart(String start)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setStart(start);
					}
			}

		public String getBoundary()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getBoundary() : null);
			}

		public String getStartBoundary()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getStartBoundary() : null);
			}

		public String getEndBoundary()
			{
				MultipartHeader header = getMultipartHeader();

				return(header != null ? header.getEndBoundary() : null);
			}

		public void setBoundary(String boundary)
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.setBoundary(boundary);
					}
			}

		public byte[] getMultipartData()
			{
				return(multipartData != null ? multipartData.getBytes() : null);
			}

		public int getMultipartDataSize()
			{
				// -1 means no data reference exists at all, which keeps it distinct from a
				// reference holding zero bytes.
				return(multipartData != null ? multipartData.getSize() : -1);
			}

		public void setMultipartData(byte[] data)
			{
				if(multipartData == null)
					{
						multipartData = new DataReference();
					}

				multipartData.setValue(data);
			}

		public void setMultipartData(File file)
			{
				if(multipartData == null)
					{
						multipartData = new DataReference();
					}

				multipartData.setValue(file);
			}

		public int getMultipartCount()
			{
				return(multiparts != null ? multiparts.size() : 0);
			}

		/**
		 * Vector.setSize pads with null entries or truncates, so callers that walk the children
		 * (write, dump, the static helpers) skip null slots.
		 */
		public void setMultipartCount(int count)
			{
				if(multiparts == null)
					{
						multiparts = new Vector();
					}

				multiparts.setSize(count);
			}

		public void addMultipart(Multipart ma)
			{
				if(multiparts == null)
					{
						multiparts = new Vector();
					}

				multiparts.addElement(ma);
			}

		public void removeMultiparts()
			{
				if(multiparts != null)
					{
						multiparts.removeAllElements();
					}
			}

		public void removeMultipart(Multipart ma)
			{
				if(multiparts != null)
					{
						multiparts.removeElement(ma);
					}
			}

		/**
		 * Returns null only when no child vector exists; an out-of-range index makes elementAt
		 * throw.
		 */
		public Multipart removeMultipart(int index)
			{
				Multipart ma = null;

				if(multiparts != null)
					{
						ma = (Multipart)multiparts.elementAt(index);
						multiparts.removeElementAt(index);
					}

				return ma;
			}

		public Multipart getMultipart(int index)
			{
				return(multiparts != null ? (Multipart)multiparts.elementAt(index) : null);
			}

		/**
		 * Matches by prefix and case-sensitively, returning the first hit in list order; for
		 * example "text" matches a child typed "text/html; charset=utf-8".
		 */
		public Multipart getMultipart(String contentType)
			{
				for(int i = 0 ; i < getMultipartCount() ; i++)
					{
						Multipart ma = getMultipart(i);

						if(ma != null)
							{
								String type = ma.getContentType();

								if(type != null && type.length() > 0)
									{
										if(type.startsWith(contentType) == true)
											{
												return ma;
											}
									}
							}
					}

				return null;
			}

		public Multipart getFirstMultipart()
			{
				return(getMultipartCount() > 0 ? getMultipart(0) : null);
			}

		/**
		 * Resolves the header's start parameter to the first child whose Content-ID equals it
		 * under Comparer.equal; gives null when start is empty or no child matches.
		 */
		public Multipart getStartMultipart()
			{
				MultipartHeader header = getMultipartHeader();

				if(header == null)
					{
						return null;
					}

				String rootID = header.getStart();

				if(rootID != null && rootID.length() > 0)
					{
						for(int i = 0 ; i < getMultipartCount() ; i++)
							{
								Multipart ma = getMultipart(i);

								if(ma != null)
									{
										String id = ma.getContentID();

										if(id != null && id.length() > 0)
											{
												if(Comparer.equal(rootID,id,false) == true)
													{
														return ma;
													}
											}
									}
							}

						return null;
					}
				else
					{
						return null;
					}
			}

		public void setMultipart(int index,Multipart ma)
			{
				if(multiparts == null)
					{
						multiparts = new Vector();
					}

				multiparts.setElementAt(ma,index);
			}

		public void insertMultipart(int index,Multipart ma)
			{
				if(multiparts == null)
					{
						multiparts = new Vector();
					}

				multiparts.insertElementAt(ma,index);
			}

		public void read(InputStream in)
			throws IOException
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.read(in);
					}

				// Leaf parts take their body straight from the stream; multipart parts instead
				// hold children, and their own data reference is left untouched.
				if(WellknownMediaType.isMultipart(getContentType()) == false)
					{
						byte multipartData[];

						if(EncodingType.isBinary(getEncoding()))
							{
								multipartData = readBinary(in,header);
							}
						else
							{
								multipartData = readText(in,header);
							}

						setMultipartData(multipartData);
					}
				else
					{
						// The variable first holds the boundary only to check that one is present,
						// then is reused for each line read.
						String line = getBoundary();

						if(line != null && line.length() > 0)
							{
								// Lines before the first start boundary (the preamble) fall
								// through the continue; the loop ends on the end boundary or at
								// end of stream.
								while((line=StreamReader.readLine(in)) != null)
									{
										if(line.equals(getEndBoundary()))
											{
												break;
											}
										else if(line.equals(getStartBoundary()) == false)
											{
												continue;
											}

										Multipart ma = new Multipart();

										// The child inherits the boundary so that its body reader
										// knows where to stop, leaving the next boundary line for
										// this loop to see.
										ma.setBoundary(getBoundary());
										ma.setMultiline(isMultiline());
										ma.read(in);

										addMultipart(ma);
									}
							}
						else
							{
								throw new IOException("multipart boundary is null");
							}
					}
			}

		public void write(OutputStream out)
			throws IOException
			{
				MultipartHeader header = getMultipartHeader();

				if(header != null)
					{
						header.write(out);
					}

				// The blank line separates the header from the body, as in MIME.
				StreamWriter.writeLine(out,"");

				if(WellknownMediaType.isMultipart(getContentType()) == false)
					{
						if(multipartData != null && multipartData.getSize() > 0)
							{
								if(EncodingType.isBinary(getEncoding()))
									{
										writeBinary(out,header,multipartData.getBytes());
									}
								else
									{
										writeText(out,header,multipartData.getBytes());
									}
							}
						else
							{
								// An empty leaf still gets a line terminator, so the next boundary
								// begins on its own line.
								StreamWriter.writeLine(out,"");
							}
					}
				else
					{
						String boundary = getBoundary();

						if(boundary != null && boundary.length() > 0)
							{
								for(int i = 0 ; i < getMultipartCount() ; i++)
									{
										Multipart ma = getMultipart(i);

										if(ma == null)
											{
												continue;
											}

										// Each non-null child is preceded by a start boundary, and
										// one end boundary follows the last child; null slots
										// produce no output.
										StreamWriter.writeLine(out,getStartBoundary());

										ma.setMultiline(ma.isMultiline());
										ma.write(out);
									}

								StreamWriter.writeLine(out,getEndBoundary());
							}
						else
							{
								throw new IOException("multipart boundary is null");
							}
					}
			}

		/**
		 * Must read in exactly the order writeExternal writes: header, data reference, child
		 * count, then children. Children are appended, so any already present remain ahead of
		 * them.
		 */
		public void readExternal(ObjectInput in)
			throws IOException
			{
				header = (MultipartHeader)StreamReader.readExternal(in);
				multipartData = (DataReference)StreamReader.readExternal(in);

				for(int maCount = in.readInt() ; maCount > 0 ; maCount--)
					{
						addMultipart((Multipart)StreamReader.readExternal(in));
					}
			}

		public void writeExternal(ObjectOutput out)
			throws IOException
			{
				StreamWriter.writeExternal(out,header);
				StreamWriter.writeExternal(out,multipartData);

				out.writeInt(getMultipartCount());

				for(int i = 0 ; i < getMultipartCount() ; i++)
					{
						StreamWriter.writeExternal(out,getMultipart(i));
					}
			}

		public void dump(PrintWriter out)
			{
				dump("Multipart",out);
			}

		/**
		 * The prefix only labels the first line; children are dumped with prefixes of the form
		 * multipart[i].
		 */
		public void dump(String prefix,PrintWriter out)
			{
				StringBuffer buffer = new StringBuffer();

				buffer.append(prefix).append(".dump : dump multipart !").append(Environment.LINE_SEPARATOR);
				out.print(buffer.toString());

				dump(out,this);
			}

		/**
		 * With a boundary, bytes are read up to the start boundary delimiter; without one,
		 * everything is read until end of stream.
		 */
		protected static byte[] readBinary(InputStream in,MultipartHeader mh)
			throws IOException
			{
				String boundary = mh.getBoundary();

				if(boundary != null && boundary.length() > 0)
					{
						boundary = mh.getStartBoundary();

						return StreamReader.readBytes(in,boundary.getBytes());
					}
				else
					{
						ByteArrayOutputStream bout = new ByteArrayOutputStream();

						for(int value ; (value=in.read()) != -1 ; )
							{
								bout.write(value);
							}

						bout.close();

						return bout.toByteArray();
					}
			}

		protected static void writeBinary(OutputStream out,MultipartHeader mh,byte data[])
			throws IOException
			{
				out.write(data);
				// The trailing line end keeps the following boundary line separate from raw bytes
				// that do not end in a newline.
				StreamWriter.writeLine(out,"");
			}

		/**
		 * Collects body lines until a start boundary, a blank line when there is no boundary, or
		 * end of stream, and then decodes them by transfer encoding.
		 */
		protected static byte[] readText(InputStream in,MultipartHeader mh)
			throws IOException
			{
				String encoding = mh.getEncoding();
				// base64 lines are joined without line breaks
				boolean clearReturn = encoding.equalsIgnoreCase("base64");
				String boundary = mh.getBoundary();
				boolean boundaryExists = (boundary != null && boundary.length() > 0);

				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				PrintWriter pw = new PrintWriter(bout);

				for(String line ; true ; )
					{
						// The mark lets the stream be rewound to just before a boundary line so
						// the caller's loop reads it; by the InputStream contract reset is only
						// guaranteed if no more than 256 bytes were read since the mark, and the
						// stream must support mark.
						in.mark(256);

						if((line=StreamReader.readLine(in)) != null)
							{
								if(line.length() > 0)
									{
										if(boundaryExists == true)
											{
												// Any line beginning with the start boundary text
												// stops the body, including longer lines that share
												// that prefix.
												if(line.startsWith(mh.getStartBoundary()) == true)
													{
														in.reset();

														break;
													}
											}

										if(clearReturn == true)
											{
												pw.print(line);
											}
										else
											{
												// println uses the platform line separator, so a
												// plain-text body comes back with those separators
												// rather than the ones in the input.
												pw.println(line);
											}
									}
								else
									{
										// Without a boundary a blank line ends the body; with one,
										// blank lines are kept as line breaks unless the content
										// is base64.
										if(boundaryExists == false)
											{
												break;
											}

										if(clearReturn == false)
											{
												pw.println();
											}
									}
							}
						else
							{
								break;
							}
					}

				pw.close();
				bout.close();

				if(encoding.equalsIgnoreCase("base64"))
					{
						return Base64Coder.decode(bout.toString());
					}
				else if(encoding.equalsIgnoreCase("quoted-printable"))
					{
						String text = QuotedPrintableCoder.decode(bout.toString());

						// The decoded characters are turned back into their raw byte values
						// through iso8859-1, then decoded with the header's charset; the result is
						// returned in the platform default encoding.
						text = new String(text.getBytes("iso8859-1"),mh.getCharset());

						return text.getBytes();
					}
				else
					{
						// Any other encoding returns the collected lines as bytes in the platform
						// default charset.
						return bout.toByteArray();
					}
			}

		protected static void writeText(OutputStream out,MultipartHeader mh,byte data[])
			throws IOException
			{
				String encoding = mh.getEncoding();

				if(encoding.equalsIgnoreCase("base64"))
					{
						String base64Data = Base64Coder.encode(data);

						// Wraps base64 output at 76 characters per line; for a 200-character
						// encoding this writes lines of 76, 76 and 48 characters.
						for(int offset = 0 ; base64Data != null && offset < base64Data.length() ; )
							{
								int count = 76;
								int index = offset + count;

								if(index > base64Data.length())
									{
										count = base64Data.length() - offset;
									}

								StreamWriter.writeLine(out,base64Data.substring(offset,offset+count));
								offset += count;
							}
					}
				else if(encoding.equalsIgnoreCase("quoted-printable"))
					{
						String value = new String(data);

						// The body is decoded with the platform default charset, re-encoded in the
						// header's charset, and viewed as iso8859-1 so that each byte becomes one
						// character for the quoted-printable coder.
						value = new String(value.getBytes(mh.getCharset()),"iso8859-1");
						value = QuotedPrintableCoder.encode(value);
						StreamWriter.writeLine(out,value);
					}
				else
					{
						StreamWriter.writeBytes(out,data);
						StreamWriter.writeLine(out,"");
					}
			}

		/**
		 * Visits children first and sets the encoding only on non-multipart parts, so container
		 * parts keep whatever encoding they already had.
		 */
		public static void setMultipartEncoding(Multipart ma,String encoding)
			{
				for(int i = 0 ; i < ma.getMultipartCount() ; i++)
					{
						Multipart mi = ma.getMultipart(i);

						if(mi != null)
							{
								setMultipartEncoding(mi,encoding);
							}
					}

				if(WellknownMediaType.isMultipart(ma.getContentType()) == false)
					{
						ma.setEncoding(encoding);
					}
			}

		/**
		 * Converts only text parts with non-empty data; a part already declaring the target
		 * charset under Comparer.equal is left as is.
		 */
		public static void setMultipartCharset(Multipart ma,String charset)
			{
				for(int i = 0 ; i < ma.getMultipartCount() ; i++)
					{
						Multipart mi = ma.getMultipart(i);

						if(mi != null)
							{
								setMultipartCharset(mi,charset);
							}
					}

				if(WellknownMediaType.isText(ma.getContentType()) == false)
					{
						return;
					}

				DataReference dr = ma.multipartData;

				if(dr == null)
					{
						return;
					}

				byte data[] = dr.getBytes();

				if(data == null || data.length <= 0)
					{
						return;
					}

				String sourceCharset = ma.getCharset();

				if(sourceCharset != null && sourceCharset.length() > 0)
					{
						if(Comparer.equal(sourceCharset,charset,true) == true)
							{
								return;
							}

						data = CharsetConverter.convert(data,sourceCharset,charset);
					}
				else
					{
						// With no declared charset the bytes are decoded with the platform default
						// before conversion.
						data = CharsetConverter.convert(new String(data),charset);
					}

				// The charset and data are updated together, and only when conversion yields
				// bytes, so a null or empty result leaves the part unchanged.
				if(data != null && data.length > 0)
					{
						ma.setCharset(charset);
						ma.setMultipartData(data);
					}
			}

		/**
		 * Writes each non-empty body to a new file in the directory, named by a random GUID plus
		 * the content type's suffix or ".dat", then repoints the data reference at that file.
		 */
		public static void saveMultipartData(Multipart ma,File directory)
			throws IOException
			{
				for(int i = 0 ; i < ma.getMultipartCount() ; i++)
					{
						Multipart mi = ma.getMultipart(i);

						if(mi != null)
							{
								saveMultipartData(mi,directory);
							}
					}

				DataReference dr = ma.multipartData;

				if(dr == null)
					{
						return;
					}

				byte data[] = dr.getBytes();

				if(data != null && data.length > 0)
					{
						StringBuffer name = new StringBuffer();

						name.append(RandomGUID.getRandomGUID(false));

						String suffix = WellknownMediaType.getNameSuffix(ma.getContentType());

						if(suffix != null && suffix.length() > 0)
							{
								name.append(suffix);
							}
						else
							{
								name.append(".dat");
							}

						File file = new File(directory,name.toString());

						// An existing file with the generated name is reported as an IOException
						// rather than overwritten.
						if(file.exists() == true)
							{
								throw new IOException(new StringBuffer().append("duplicated file(\"").append(file.getAbsolutePath()).append("\")").toString());
							}

						StreamWriter.writeFile(file,data);
						dr.setValue(file);
					}
			}

		/**
		 * Reverses saveMultipartData: each file-backed reference is replaced by the file's bytes,
		 * with Integer.MAX_VALUE passed as the read limit.
		 */
		public static void loadMultipartData(Multipart ma)
			throws IOException
			{
				for(int i = 0 ; i < ma.getMultipartCount() ; i++)
					{
						Multipart mi = ma.getMultipart(i);

						if(mi != null)
							{
								loadMultipartData(mi);
							}
					}

				DataReference dr = ma.multipartData;

				if(dr == null)
					{
						return;
					}

				Object value = dr.getValue();

				if(value instanceof File == false)
					{
						return;
					}

				File file = (File)value;

				// A reference naming a missing path or a non-regular file fails the whole load
				// with an IOException.
				if(file.exists() == false || file.isFile() == false)
					{
						throw new IOException(new StringBuffer().append("invalid file(\"").append(file.getAbsolutePath()).append("\")").toString());
					}

				dr.setValue(StreamReader.readFullBytes(file,Integer.MAX_VALUE));
			}

		/**
		 * Deletes backing files only when FileUtility.contains places them under the given
		 * directory; the data reference still names the file afterwards.
		 */
		public static void removeMultipartData(Multipart ma,File directory)
			{
				for(int i = 0 ; i < ma.getMultipartCount() ; i++)
					{
						Multipart mi = ma.getMultipart(i);

						if(mi != null)
							{
								removeMultipartData(mi,directory);
							}
					}

				DataReference dr = ma.multipartData;

				if(dr == null)
					{
						return;
					}

				Object value = dr.getValue();

				if(value instanceof File == false)
					{
						return;
					}

				File file = (File)value;

				if(file.exists() == false || file.isFile() == false)
					{
						return;
					}

				if(FileUtility.contains(directory,file) == false)
					{
						return;
					}

				// A failed delete is printed to standard output rather than thrown, so the walk
				// carries on with the remaining parts.
				if(file.delete() == false)
					{
						System.out.println(new StringBuffer().append("Multipart.removeMultipartData : fail to delete(\"").append(file.getAbsolutePath()).append("\") !").toString());
					}
			}

		/**
		 * Prints the header, then the data reference, then each non-null child through the
		 * instance dump, which recurses into that child's own children.
		 */
		public static void dump(PrintWriter out,Multipart multipart)
			{
				MultipartHeader mh = multipart.getMultipartHeader();

				if(mh != null)
					{
						mh.dump(out);
					}

				if(multipart.multipartData != null)
					{
						multipart.multipartData.dump(out);
					}

				int count = multipart.getMultipartCount();

				for(int i = 0 ; i < count ; i++)
					{
						Multipart mi = multipart.getMultipart(i);

						if(mi != null)
							{
								mi.dump(new StringBuffer().append("multipart[").append(i).append("]").toString(),out);
							}
					}
			}

		private MultipartHeader header;
		/**
		 * Child parts in order; created lazily and may hold null slots after setMultipartCount.
		 */
		private Vector multiparts;

		/**
		 * Holds a leaf body either as bytes or as a File; after saveMultipartData it points at a
		 * file until loadMultipartData reads it back.
		 */
		private DataReference multipartData;
	}
