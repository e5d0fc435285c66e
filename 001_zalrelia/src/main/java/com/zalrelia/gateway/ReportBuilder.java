/*
 * Builds an HTML page listing the gateways of a MultiCenter, one table row each, with the
 * gateway's name and the key = value pairs that collectInformation puts into a fresh Properties.
 * Every name, key and value passes through escape before it is appended.
 */
package com.zalrelia.gateway;

import com.zalrelia.NamedObject;

import java.util.Enumeration;
import java.util.Properties;

/**
 * HTML page of a center: a table of its gateways with what each tells of itself.
 */
public class ReportBuilder {
    public static String buildHtml(MultiCenter center) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><head><title>").append(escape(center.getName()))
            .append("</title></head><body><h1>").append(escape(center.getName()))
            .append("</h1><table border=\"1\"><tr><th>gateway</th><th>information</th></tr>");
        for (int i = 0; i < center.countGateways(); i++) {
            Gateway gateway = center.getGateway(i);
            Properties p = new Properties();
            NamedObject.collectInformation(gateway, p);
            sb.append("<tr><td>").append(escape(gateway.getName())).append("</td><td>");
            // Properties is a Hashtable, so the pairs come out in hash order, not the order they
            // were put.
            Enumeration keys = p.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                sb.append(escape(key)).append(" = ").append(escape(p.getProperty(key))).append("<br/>");
            }
            sb.append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    private static String escape(String text) {
        // The ampersand goes first; otherwise "<" would become "&lt;" and then "&amp;lt;". Null
        // becomes "".
        return text == null ? "" :
            text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }
}
