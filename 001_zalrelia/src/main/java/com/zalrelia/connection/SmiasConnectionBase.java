package com.zalrelia.connection;

/**
 * Base of SmiasConnection: SMIAS frames over a socket, read and written as FramedConnectionBase
 * does.
 */
public abstract class SmiasConnectionBase extends FramedConnectionBase
{
}
