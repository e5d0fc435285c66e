/*
 * Defines the three role names and maps any input onto one of them.
 */
package com.zalrelia.transactor.authenticate;

/**
 * 角色类型
 */
public class RoleType {
    public static final String GUEST = "guest";
    public static final String AUTHROIZED = "authorized";
    public static final String ADMINISTRATOR = "administrator";

    /**
     * An exact, case-sensitive match returns the matching constant. Null, empty or unknown text,
     * such as "Admin", falls back to GUEST.
     */
    public static String normalize(String role) {
        if (role == null || role.length() <= 0) {
            return GUEST;
        }
        if (role.equals(GUEST)) {
            return GUEST;
        }
        if (role.equals(AUTHROIZED)) {
            return AUTHROIZED;
        }
        if (role.equals(ADMINISTRATOR)) {
            return ADMINISTRATOR;
        }
        return GUEST;
    }

}
