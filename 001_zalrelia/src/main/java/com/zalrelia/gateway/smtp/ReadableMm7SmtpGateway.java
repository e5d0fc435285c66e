/*
 * Follows the same save and load path as its parent but calls applyReadable in both directions, so
 * the MM7 headers go into and come out of the MIME message in that converter's readable form. Each
 * gateway class pairs its own converter calls, so a file should be loaded by the class that saved
 * it. Failures are logged and end in false or null, as in the parent.
 */
package com.zalrelia.gateway.smtp;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.message.Message2;
import com.zalrelia.message.MessageLink;
import com.zalrelia.message.converter.Mm7HeaderConverter;
import com.zalrelia.message.converter.MessageConverter;
import com.zalrelia.message.mime.MimeHeaders;
import com.zalrelia.message.mime.MimeMessage;
import com.zalrelia.message.mm7.Mm7Headers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ReadableMm7SmtpGateway extends Mm7SmtpGateway
{
	public ReadableMm7SmtpGateway(String name)
	{
		// Passes its own fixed mode code up through the parent's protected constructor.
		super(117506305,
				name);
	}

	protected boolean saveMessage(Message2 message,
			File file)
	{
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try
		{
			MessageLink ntp = message.getHeaders();
			MimeHeaders mime = new MimeHeaders();
			MessageConverter.toMime(ntp,
					mime);
			message.setHeaders(mime);

			for (int i=0;i<message.getPartCount();i++)
			{
				ntp = message.getPart(i);
				mime = new MimeHeaders();
				MessageConverter.toMime(ntp,
						mime);
				message.setPart(i,
						mime);
			}

			Mm7Headers headers = message.getMm7Headers();
			MimeMessage msg = message.getMimeMessage();
			// This is the readable header mapping; loadMessage reverses it with the matching
			// applyReadable(msg, headers).
			Mm7HeaderConverter.applyReadable(headers,
					msg);

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			msg.writeTo(bos);

			bos.close();
			fos.close();

			return(true);
		}
		catch (Exception e)
		{
			Log.write("ReadableMM7SMTPGateway("+getName()+").saveMessage : "+e.getMessage(),
					-9223372019674906624L);
		}
		finally
		{
			// The two streams are closed separately; closeQuietly skips a null stream, so a
			// failure while opening the file still ends here without a NullPointerException, and
			// closing the file stream after the buffered stream has closed it is ignored.
			closeQuietly(bos);
			closeQuietly(fos);
		}

		Log.write("ReadableMM7SMTPGateway("+getName()+").saveMessage : "+"unexpected exit !",
				-9223372019674906624L);

		return(false);
	}

	protected Message2 loadMessage(File file,
			long mid)
	{
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		try
		{
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);

			Message2 message = new Message2();

			// Parsing fills the MIME message; the casts below assume it left MimeHeaders on the
			// headers and on every part.
			message.getMimeMessage().readFrom(bis);

			bis.close();
			fis.close();

			message.setMessageId(HexFormat.format(mid));

			MimeHeaders mime = (MimeHeaders)message.getHeaders();
			MessageLink ntp = new MessageLink();
			MessageConverter.toLink(mime,
					ntp);
			message.setHeaders(ntp);

			for (int i=0;i<message.getPartCount();i++)
			{
				mime = (MimeHeaders)message.getPart(i);
				ntp = new MessageLink();
				MessageConverter.toLink(mime,
						ntp);
				message.setPart(i,
						ntp);
			}

			MimeMessage msg = message.getMimeMessage();
			Mm7Headers headers = message.getMm7Headers();
			Mm7HeaderConverter.applyReadable(msg,
					headers);

			return(message);
		}
		catch (Exception e)
		{
			Log.write("ReadableMM7SMTPGateway("+getName()+").loadMessage : "+e.getMessage(),
					-9223372019674906624L);
		}
		finally
		{
			closeQuietly(bis);
			closeQuietly(fis);
		}

		Log.write("ReadableMM7SMTPGateway("+getName()+").loadMessage : "+"unexpected exit !",
				-9223372019674906624L);

		return(null);
	}

	/**
	 * Closes a stream if it is not null and swallows any exception; used in finally blocks so that
	 * a close error cannot replace the method's result.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c==null)
			return;
		try
		{
			c.close();
		}
		catch (Exception e)
		{
		}
	}
}
