/*
 * Connects a new socket to the peer node at the gateway config's connect host and port, gives it
 * to the session's stream connection, and only then runs the inherited startup; if connecting
 * fails it logs, closes the socket and returns false.
 */
package com.zalrelia.session.idmp;

import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.idmp.IdmpGateway;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * IDMP session that connects out to the peer node, at the host and port of the gateway config's
 * connect element, as it starts.
 */
public class IdmpSessionOne extends IdmpSessionTwo
{
    public IdmpSessionOne(int id, int mode, IdmpGateway gateway)
    {
        super(id, mode, gateway);
    }

    public boolean startup()
    {
        SimpleTag config = getGateway().getConfig();
        String host = config.getString("\\connect.host");
        int port = config.getInteger("\\connect.port", 0);
        Socket socket = new Socket();
        try
        {
            // Waits at most 10000 ms (ten seconds) for the peer to accept.
            socket.connect(new InetSocketAddress(host, port), 10000);
            ((StreamConnection) getConnection()).open(socket);
        }
        catch (Exception e)
        {
            Log.write("IdmpSessionOne(" + getName() + ").startup : " + host + ":" + port + " " + e.getMessage() +
                    " !", -9223372028264841216L);
            try
            {
                // Closes the unconnected socket so it is not left open; an error here is ignored,
                // since startup has already failed.
                socket.close();
            }
            catch (Exception ignored)
            {
            }
            return false;
        }
        Log.write("IdmpSessionOne(" + getName() + ").startup : connected to " + host + ":" + port + " !",
                1152921513196781568L);
        // The inherited startup runs only after the connection is open.
        return super.startup();
    }
}
