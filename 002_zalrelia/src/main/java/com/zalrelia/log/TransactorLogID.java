package com.zalrelia.log;

/**
 * An interface that defines the log id for the transactor components.
 */
public interface TransactorLogID extends LogTypeID {

    /**
     * Represents the transactor component log type.
     */
    public static final long TRANSACTOR = 0X029000000000000L;

}
