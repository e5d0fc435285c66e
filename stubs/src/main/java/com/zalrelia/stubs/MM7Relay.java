package com.zalrelia.stubs;

import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.protocol.mm7.MM7Connection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.mm7.HTTPMM7Request;
import com.zalrelia.packet.mm7.HTTPMM7Response;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.mm7.MM7CancelReq;
import com.zalrelia.tag.mm7.MM7CancelRsp;
import com.zalrelia.tag.mm7.MM7Fault;
import com.zalrelia.tag.mm7.MM7RSErrorRsp;
import com.zalrelia.tag.mm7.MM7Response;
import com.zalrelia.tag.mm7.MM7SubmitReq;
import com.zalrelia.tag.mm7.MM7SubmitRsp;
import com.zalrelia.tag.mm7.Status;
import com.zalrelia.tag.mm7.StatusCode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Stands in for the MMS relay/server (MMSC) that api/MM7API and other MM7 VASP clients talk to on
 * 127.0.0.1:8088. It is built on the library's own MM7Connection and tag/mm7 classes: each
 * connection is served on its own thread, and each HTTP/SOAP request read there is answered on the
 * same connection. A SubmitReq gets a SubmitRsp with the request's transaction id, a message id
 * made here and status 1000 (2007 when its Content href names no part that came with it); a
 * CancelReq gets a CancelRsp (1000 for a message id issued here and not yet cancelled, else 2005).
 * Any other request, or a body that does not parse as MM7, gets a Fault (HTTP 500) whose detail is
 * an RSErrorRsp.
 */
public class MM7Relay implements Runnable
{
	private static final String CLASS_NAME = "MM7Relay";
	// bodies with attachments are larger than the 2048 bytes a connection reads by default
	private static final int MAX_SIZE = 1024 * 1024;

	private ServerSocket		server;
	private SimpleSequence		sequence = new SimpleSequence();
	// message ids issued and not yet cancelled
	private Vector				messages = new Vector();

	public MM7Relay(ServerSocket server)
	{
		this.server = server;
	}

	/**
	 * Accepts connections until the server socket is closed.
	 */
	public void run()
	{
		while (!server.isClosed())
		{
			try
			{
				final Socket socket = server.accept();

				new Thread()
				{
					public void run()
					{
						serve(socket);
					}
				}.start();
			}
			catch (IOException e)
			{
				if (!server.isClosed())
					System.out.println(CLASS_NAME + ".run : " + e.getMessage());
			}
		}
	}

	/**
	 * Answers requests until the peer closes the connection or sends something that is not HTTP.
	 */
	private void serve(Socket socket)
	{
		String					remote = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
		MM7Connection			connection = new MM7Connection();

		System.out.println(CLASS_NAME + " : connection(" + remote + ") was accepted !");
		try
		{
			connection.setMaxSize(MAX_SIZE);
			connection.open(new SocketAdapter(socket));
			while (true)
			{
				HTTPMM7Response		response;

				try
				{
					response = answer(connection.readPacket());
				}
				catch (BufferException e)
				{
					// The whole HTTP message was read, but its body is no MM7 request.
					response = fault(null, StatusCode.INVALID_MESSAGE_FORMAT, e.getMessage());
					System.out.println(CLASS_NAME + " : " + e.getMessage() + " -> Fault(" + StatusCode.INVALID_MESSAGE_FORMAT.getStatusCode() + ") !");
				}
				connection.writePacket(response);
			}
		}
		catch (Exception e)
		{
			// end of stream or a broken connection
		}
		try
		{
			connection.close();
		}
		catch (Exception e)
		{
		}
		System.out.println(CLASS_NAME + " : connection(" + remote + ") was closed !");
	}

	private HTTPMM7Response answer(SimplePacket packet)
	{
		if (!(packet instanceof HTTPMM7Request))
		{
			System.out.println(CLASS_NAME + " : " + packet.getClass().getName() + " -> Fault(" + StatusCode.INVALID_REQUEST.getStatusCode() + ") !");
			return fault(null, StatusCode.INVALID_REQUEST, "not an MM7 request");
		}

		HTTPMM7Request			request = (HTTPMM7Request)packet;
		String					transaction = request.getTransactionID();
		SOAPObject				body = request.getSOAPBody();
		MM7Response				result;
		Status					status;
		String					text;

		if (body instanceof MM7SubmitReq)
		{
			MM7SubmitRsp			submit = new MM7SubmitRsp();

			if (hasContent(((MM7SubmitReq)body).getContentReference(), request.getMultipart()))
			{
				String					id = new SimpleDateFormat("MMddHHmmss").format(new Date()) + sequence.nextInteger();

				messages.addElement(id);
				submit.setMessageID(id);
				status = StatusCode.SUCCESS;
			}
			else
				status = StatusCode.INVALID_MESSAGE_FORMAT;
			result = submit;
			text = submit.getMessageID();
		}
		else if (body instanceof MM7CancelReq)
		{
			String					id = ((MM7CancelReq)body).getMessageID();

			status = (id != null && messages.removeElement(id)) ? StatusCode.SUCCESS : StatusCode.FAIL_TO_FIND_MESSAGE_ID;
			result = new MM7CancelRsp();
			text = id;
		}
		else
		{
			String					command = request.getSOAPCommand();

			status = StatusCode.INVALID_OPERATION;
			System.out.println(CLASS_NAME + " : " + command + "(" + transaction + ") -> Fault(" + status.getStatusCode() + ") !");
			return fault(transaction, status, command + " not supported");
		}
		result.setVersion(request.getVersion());
		result.setStatusCode(status.getStatusCode());
		result.setStatusText(status.getStatusText());

		HTTPMM7Response			response = new HTTPMM7Response(request.sequence);

		response.setSOAPBody(result);
		response.setTransactionID(transaction);
		System.out.println(CLASS_NAME + " : " + request.getSOAPCommand() + "(" + transaction + ") -> " + result.getName() + "(" + status.getStatusCode() + ", " + text + ") !");
		return response;
	}

	/**
	 * A Content href such as "cid:story" must name the Content-ID ("<story>") of the content part or
	 * of one inside it. A request without a Content element passes.
	 */
	private static boolean hasContent(String reference, Multipart multipart)
	{
		if (reference == null || reference.length() <= 0)
			return true;
		return findPart(reference.startsWith("cid:") ? reference.substring(4) : reference, multipart);
	}

	private static boolean findPart(String id, Multipart multipart)
	{
		if (multipart == null)
			return false;

		String					contentID = multipart.getContentID();

		if (contentID != null && (contentID.equals(id) || contentID.equals("<" + id + ">")))
			return true;
		for (int i = 0; i < multipart.getMultipartCount(); i++)
			if (findPart(id, multipart.getMultipart(i)))
				return true;
		return false;
	}

	private static HTTPMM7Response fault(String transaction, Status status, String detail)
	{
		Status					error = new Status(status.getStatusCode(), status.getStatusText());
		MM7RSErrorRsp			response = new MM7RSErrorRsp();
		MM7Fault				fault = new MM7Fault();
		HTTPMM7Response			packet = new HTTPMM7Response();

		error.setDetail(detail);
		response.setStatus(error);
		fault.setNamespace("env");
		fault.setDetail(response);
		packet.setHTTPStatus(500);
		packet.setSOAPBody(fault);
		packet.setTransactionID(transaction);
		return packet;
	}

	public static void main(String argument[])
	{
		int						port = 8088;

		try
		{
			if (argument.length > 0)
				port = Integer.parseInt(argument[0]);

			ServerSocket			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));

			System.out.println(CLASS_NAME + ".main : listening on 127.0.0.1:" + server.getLocalPort() + " !");
			new MM7Relay(server).run();
		}
		catch (Exception e)
		{
			System.out.println(CLASS_NAME + ".main : " + e.getMessage());
			System.out.println(CLASS_NAME + ".main : usage java com.zalrelia.stubs.MM7Relay [port]");
		}
	}
}
