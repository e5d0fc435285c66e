package com.zalrelia.session;

/**
 * Session types and modes. A session type is 0x0001FFKK, family FF and kind KK; the SECURE bit of
 * a mode marks the server end of a connection the gateway accepted, which checks its peer's login.
 */
public class SessionRegistry
{
    public static final int SECURE = 0x00000001;

    /**
     * Session over a stream connection that a terminal or a client speaks text on.
     */
    public static final int STREAM = 0x00010200;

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

    /**
     * The stream gateways make their own sessions for this mode.
     */
    public static boolean isSupported(int mode)
    {
        return (mode & ~SECURE) == STREAM;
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
