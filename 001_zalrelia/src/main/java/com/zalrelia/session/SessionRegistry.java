package com.zalrelia.session;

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
}
