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
}
