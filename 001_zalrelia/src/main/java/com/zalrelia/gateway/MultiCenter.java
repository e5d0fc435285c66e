package com.zalrelia.gateway;

import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.message.Message2;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Center that runs every gateway element of its config, each loaded as SingleCenter loads its
 * root. The root is another element, e.g. center, so SingleCenter itself loads none; attribute
 * statistic tells whether the center reports statistics.
 */
public class MultiCenter
    extends SingleCenter {
    private Vector gateways = new Vector();

    public MultiCenter() {
        setName("MultiCenter");
    }

    public int countGateways() {
        return gateways.size();
    }

    public Gateway getGateway(int index) {
        return (Gateway) gateways.elementAt(index);
    }

    /**
     * The gateway of a name, or null.
     */
    public Gateway findGateway(String name) {
        for (int i = 0; i < gateways.size(); i++) {
            if (getGateway(i).getName().equals(name)) {
                return getGateway(i);
            }
        }
        return null;
    }

    public boolean isReportingStatistic() {
        return getConfig().getBoolean("\\.statistic", false);
    }

    /**
     * Loads and starts each gateway; the first that fails aborts startup.
     */
    protected boolean prologue() {
        Enumeration e = getConfig().getChildren("gateway");
        while (e.hasMoreElements()) {
            Gateway gateway = loadGateway((SimpleTag) e.nextElement());
            if (gateway == null || !gateway.startup()) {
                Log.write("MultiCenter(" + getName() + ").prologue : " +
                         "fail to startup gateway !",
                         -9223372002495037440L);
                return false;
            }
            gateways.addElement(gateway);
        }
        return true;
    }

    protected void epilogue() {
        for (int i = 0; i < gateways.size(); i++) {
            getGateway(i).shutdown();
            getGateway(i).destroy();
        }
        gateways.removeAllElements();
    }

    protected boolean checkGateway() {
        for (int i = 0; i < gateways.size(); i++) {
            if (!getGateway(i).isRunning()) {
                Log.write("MultiCenter(" + getName() + ").routine : gateway(" +
                         getGateway(i).getName() + ") stopped unexpectedly !",
                         -9223372002495037440L);
                return false;
            }
        }
        return super.checkGateway();
    }

    /**
     * Reads one message of each gateway per pass and discards it, as SingleCenter does.
     */
    protected boolean process() {
        for (int i = 0; i < gateways.size(); i++) {
            if (getGateway(i).isReady()) {
                Message2 msg = getGateway(i).readMessage();
                if (msg == null) {
                    Log.write("MultiCenter(" + getName() + ").process : " +
                             "fail to read message !", 2594073385365405696L);
                }
            }
        }
        return super.process();
    }
}
