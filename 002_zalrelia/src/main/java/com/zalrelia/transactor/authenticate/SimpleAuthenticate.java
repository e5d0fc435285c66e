/*
 * Wraps one TagNode configuration and exposes typed get/set pairs that pass a path and a default
 * straight to it; the other authenticate classes store their settings through these. On top of
 * that it keeps name, role, account and password, checks credentials with verify, and fills a
 * Properties listing that subclasses extend by calling super first. The typed setters return
 * TagNode's boolean result, while the named setters discard it.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.Comparer;
import com.zalrelia.Propertisable;
import com.zalrelia.tag.TagNode;

import java.util.Properties;

/**
 * 简单身份验证类
 */
public class SimpleAuthenticate implements Propertisable {
    /**
     * Sole state: every read and write goes to this node, so two instances built on the same node
     * see each other's changes.
     */
    private TagNode config;

    /**
     * No null check is made here; config must be non-null before any accessor is used.
     */
    public SimpleAuthenticate(TagNode config) {
        this.config = config;
    }

    public void finalize() {
        this.config = null;
    }

    public String getString(String path, String defaultValue) {
        return config.getString(path, defaultValue);
    }

    public boolean setString(String path, String value) {
        return config.setString(path, value);
    }

    public byte [] getBytes(String path, byte [] defaultValue) {
        return config.getBytes(path, defaultValue);
    }

    public boolean setBytes(String path, byte [] value) {
        return config.setBytes(path, value);
    }

    public boolean getBoolean(String path, boolean defaultValue) {
        return config.getBoolean(path, defaultValue);
    }

    public boolean setBoolean(String path, boolean value) {
        return config.setBoolean(path, value);
    }

    public byte getByte(String path, byte defaultValue) {
        return config.getByte(path, defaultValue);
    }

    public boolean setByte(String path, byte value) {
        return config.setByte(path, value);
    }

    public short getShort(String path, short defaultValue) {
        return config.getShort(path, defaultValue);
    }

    public boolean setShort(String path, short value) {
        return config.setShort(path, value);
    }

    public int getInteger(String path, int defaultValue) {
        return config.getInteger(path, defaultValue);
    }

    public boolean setInteger(String path, int value) {
        return config.setInteger(path, value);
    }

    public long getLong(String path, long defaultValue) {
        return config.getLong(path, defaultValue);
    }

    public boolean setLong(String path, long value) {
        return config.setLong(path, value);
    }

    public float getFloat(String path, float defaultValue) {
        return config.getFloat(path, defaultValue);
    }

    public boolean setFloat(String path, float value) {
        return config.setFloat(path, value);
    }

    public double getDouble(String path, double defaultValue) {
        return config.getDouble(path, defaultValue);
    }

    public boolean setDouble(String path, double value) {
        return config.setDouble(path, value);
    }


    public String getName() {
        return getString("\\.name", null);
    }

    public void setName(String name) {
        setString("\\.name", name);
    }

    /**
     * Normalized on read as well, so a missing or unknown stored role still comes back as guest,
     * authorized or administrator, never null.
     */
    public String getRole() {
        return RoleType.normalize(getString("\\.role", null));
    }

    /**
     * Stores the normalized form, so an unknown role is saved as guest.
     */
    public void setRole(String role) {
        setString("\\.role", RoleType.normalize(role));
    }

    public String getAccount() {
        return getString("\\account", null);
    }

    public void setAccount(String account) {
        setString("\\account", account);
    }

    public String getPassword() {
        return getString("\\password", null);
    }

    public void setPassword(String password) {
        setString("\\password", password);
    }

    /**
     * Both stored values must match under Comparer.equal with its third argument true. The account
     * is checked first, and the method returns false at the first mismatch.
     */
    public boolean verify(String account, String password) {
        if (!Comparer.equal(getAccount(), account, true)) {
            return false;
        }
        if (!Comparer.equal(getPassword(), password, true)) {
            return false;
        }
        return true;
    }

    /**
     * Adds only non-null, non-empty values. The role always passes that test, because getRole
     * never returns null or empty, so "role" is always present.
     */
    public void getProperties(Properties properties) {
        String name = getName();
        if (name != null && name.length() > 0) {
            properties.put("name", name);
        }
        String role = getRole();
        if (role != null && role.length() > 0) {
            properties.put("role", role);
        }
        String account = getAccount();
        if (account != null && account.length() > 0) {
            properties.put("account", account);
        }
        String password = getPassword();
        if (password != null && password.length() > 0) {
            properties.put("password", password);
        }
    }
}
