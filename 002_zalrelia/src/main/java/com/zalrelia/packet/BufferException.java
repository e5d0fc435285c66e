/*
 * Reports buffer parsing and operation failures, building out-of-range messages from a length, an
 * optional lower position and the offending offset.
 */
package com.zalrelia.packet;

import com.zalrelia.SimpleException;

/**
 * The exception thrown when buffer parsing and operations exceptional cases.
 */
public class BufferException extends SimpleException {

    /**
     * Constructor.
     */
    public BufferException(String reason) {
        super(reason);
    }

    /**
     * Constructor.
     */
    public BufferException(String reason, String code) {
        super(reason, code);
    }

    /**
     * Constructor.
     */
    public BufferException(int length, int offset) {
        // The range is half-open, so length 8 with offset 8 yields "offset(8) is out of
        // range[0,8)".
        super("offset(" + offset + ") is out of range[0," + length + ")");
    }

    /**
     * Constructor.
     */
    public BufferException(int length, int position, int offset) {
        // Same message, but the lower bound is the given position instead of zero.
        super("offset(" + offset + ") is out of range[" + position + "," + length + ")");
    }

}
