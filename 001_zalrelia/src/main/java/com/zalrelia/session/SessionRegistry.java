package com.zalrelia.session;

import java.util.Hashtable;

/**
 * Session types and modes. A session type is 0x0001FFKK, family FF and kind KK; the SECURE bit of
 * a mode marks the server end of a connection the gateway accepted, which checks its peer's login.
 */
public class SessionRegistry
{
    public static final int SECURE = 0x00000001;

    /**
     * Status bit: the session holds a message it has not handed on yet.
     */
    public static final int PENDING = 0x00000002;

    /**
     * Status bit: the session logged in with the gateway's account, which is then in use.
     */
    public static final int DISABLED = 0x00000004;

    /**
     * Session over a stream connection that a terminal or a client speaks text on.
     */
    public static final int STREAM = 0x00010200;

    /**
     * IDMP sessions: kind 02 connects out to the peer node, kind 04 is accepted from it (even
     * kinds, since bit 0 is SECURE).
     */
    public static final int IDMP_ONE = 0x00010402;
    public static final int IDMP_TWO = 0x00010404;

    /**
     * Live packet sessions by id: serving once started, with their priority flag.
     */
    private static Hashtable serving = new Hashtable();

    /**
     * Sessions of the JDBC gateways: the CMPP gateway's submit, deliver and report sessions, and
     * the service session.
     */
    public static final int JDBC_SUBMIT = 0x00010301;
    public static final int JDBC_DELIVER = 0x00010302;
    public static final int JDBC_REPORT = 0x00010303;
    public static final int JDBC_SERVICE = 0x00010103;

    public static boolean isSecure(int mode)
    {
        return (mode & SECURE) != 0;
    }

    public static boolean isPending(int status)
    {
        return (status & PENDING) != 0;
    }

    public static boolean isDisabled(int status)
    {
        return (status & DISABLED) != 0;
    }

    /**
     * The stream gateways make their own sessions for this mode.
     */
    public static boolean isSupported(int mode)
    {
        return (mode & ~SECURE) == STREAM;
    }

    public static boolean isIdmpOneType(int mode)
    {
        return (mode & ~SECURE) == IDMP_ONE;
    }

    public static boolean isIdmpTwoType(int mode)
    {
        return (mode & ~SECURE) == IDMP_TWO;
    }

    public static void register(int id, boolean priority)
    {
        serving.put(new Integer(id), Boolean.valueOf(priority));
    }

    public static void unregister(int id)
    {
        serving.remove(new Integer(id));
    }

    public static boolean isServing(int id)
    {
        return serving.containsKey(new Integer(id));
    }

    /**
     * A priority session counts half in its gateway's queue length.
     */
    public static boolean isPriority(int id)
    {
        return Boolean.TRUE.equals(serving.get(new Integer(id)));
    }

    /**
     * A session type the registry knows.
     */
    public static boolean isSessionType(int type)
    {
        return isSupported(type) || type == JDBC_SUBMIT || type == JDBC_DELIVER ||
                type == JDBC_REPORT || type == JDBC_SERVICE;
    }
}
