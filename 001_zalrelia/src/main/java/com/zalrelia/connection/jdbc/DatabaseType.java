package com.zalrelia.connection.jdbc;

/**
 * Database type names of the config (type="..."); 0 is an unknown type.
 */
public class DatabaseType {
    public static final int STANDARD = 1;

    public static int fromName(String name) {
        if ("standard".equals(name)) {
            return STANDARD;
        }
        return 0;
    }

    public static String toName(int type) {
        if (type == STANDARD) {
            return "standard";
        }
        return "unknow";
    }
}
