package com.zalrelia.log;

/**
 * An interface that defines the log id for the threading components.
 */
public interface ThreadLogID extends LogTypeID {

    /**
     * Represents the threaded component log type.
     */
    public static final long THREAD = 0X028000000000000L;

}
