/*
 * Holds the settings for one database connection: load reads them from a SimpleTag, and
 * saveProperties and toXml write them back out. Limits are stored in milliseconds but read and
 * written in seconds. load therefore multiplies by 1000, and both writers divide by 1000. No
 * getters exist for the error, use or idle limits, so those values leave the object only through
 * the two writers.
 */
package com.zalrelia.connection.jdbc;

import com.zalrelia.Attribute;
import com.zalrelia.SimpleTag;

import java.util.Properties;

public class DatabaseConfig {
    private String name;
    private int type;

    private String driver;
    private String url;
    private String account;
    private String password;

    /**
     * These starting values last only until load runs. load always calls all four setters, using
     * its own defaults when an entry is missing.
     */
    private int maxErrorCount = 50;
    private int maxUseCount = 256;
    private long maxQueryTime = 15000L;
    private long maxIdleTime = 300000L;

    public void finalize() {
        name = null;
        driver = null;
        url = null;
        account = null;
        password = null;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMaxErrorCount(int maxCount) {
        maxErrorCount = maxCount;
    }

    public void setMaxUseCount(int maxCount) {
        maxUseCount = maxCount;
    }

    public long getMaxQueryTime() {
        return maxQueryTime;
    }

    public void setMaxQueryTime(long time) {
        maxQueryTime = time;
    }

    public void setMaxIdleTime(long time) {
        maxIdleTime = time;
    }

    public String getPassword() {
        return password;
    }

    public void saveProperties(Properties properties) {
        // Only non-empty strings are stored. The name, driver, url, account and password keys are
        // otherwise absent, while type and the four limits are always written.
        if (name != null && name.length() > 0) {
            properties.setProperty("name", name);
        }

        properties.setProperty("type", DatabaseType.toName(type));
        properties.setProperty("max error count", Integer.toString(maxErrorCount));
        properties.setProperty("max use count", Integer.toString(maxUseCount));
        // Integer division drops the remainder, so 15500 ms is saved as "15".
        properties.setProperty("max query time",
                               Long.toString(maxQueryTime / 1000));
        properties.setProperty("max idle time",
                               Long.toString(maxIdleTime / 1000));

        if (driver != null && driver.length() > 0) {
            properties.setProperty("driver", driver);
        }

        if (url != null && url.length() > 0) {
            properties.setProperty("url", url);
        }
        if (account != null && account.length() > 0) {
            properties.setProperty("account", account);
        }
        if (password != null && password.length() > 0) {
            properties.setProperty("password", password);
        }
    }

    /**
     * Values are joined without escaping. A null field is written as the word null, so a config
     * with no driver yields <driver>null</driver>.
     */
    public String toXml() {
        String xml = "";

        xml += "<database name=\"" + this.name + "\"";
        xml += " type=\"" + DatabaseType.toName(type) + "\">";

        xml += "<count error=\"" + maxErrorCount + "\"";
        xml += " use=\"" + maxUseCount + "\"/>";

        xml += "<timeout query=\"" + (maxQueryTime / 1000) + "\"";
        xml += " idle=\"" + (maxIdleTime / 1000) + "\"/>";

        xml += "<driver>" + driver + "</driver>";
        xml += "<url>" + url + "</url>";
        xml += "<account>" + account + "</account>";
        xml += "<password>" + password + "</password>";

        xml += "</database>";

        return xml;
    }

    /**
     * Missing entries fall back to type "standard", 3 errors, 256 uses, 30 s query time and 300 s
     * idle time. For example, a query timeout of 20 becomes 20000 ms. A missing driver, url,
     * account or password child leaves the current value in place, but name is always replaced by
     * what getString returns.
     */
    public void load(SimpleTag config) {
        name = config.getString("\\.name");
        type = DatabaseType.fromName(config.getStringWithDefault("\\.type", "standard"));
        setMaxErrorCount(config.getInteger("\\count.error", 3));
        setMaxUseCount(config.getInteger("\\count.use", 256));
        setMaxQueryTime(config.getInteger("\\timeout.query", 30) * 1000L);
        setMaxIdleTime(config.getInteger("\\timeout.idle", 300) * 1000L);

        Attribute attribute;
        attribute = config.getChild("driver");
        if (attribute != null) {
            setDriver(attribute.getValue());
        }

        attribute = config.getChild("url");
        if (attribute != null) {
            setUrl(attribute.getValue());
        }

        attribute = config.getChild("account");
        if (attribute != null) {
            setAccount(attribute.getValue());
        }

        attribute = config.getChild("password");
        if (attribute != null) {
            // Set directly, since the class has no password setter.
            password = attribute.getValue();
        }
    }
}
