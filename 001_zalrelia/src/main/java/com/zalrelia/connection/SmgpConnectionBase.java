package com.zalrelia.connection;

/**
 * Base of SmgpConnection: SMGP frames over a socket, read and written as FramedConnectionBase
 * does.
 */
public abstract class SmgpConnectionBase extends FramedConnectionBase
{
}
