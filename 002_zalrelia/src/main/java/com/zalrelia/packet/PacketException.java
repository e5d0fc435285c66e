package com.zalrelia.packet;

import com.zalrelia.SimpleException;

/**
 * The exception thrown when packet parsing and operations exceptional cases.
 */
public class PacketException extends SimpleException {

    /**
     * Constructor.
     */
    public PacketException(String description) {
        super(description);
    }

    /**
     * Constructor.
     */
    public PacketException(String description, String code) {
        // The code is passed to SimpleException unchanged; its meaning is defined there.
        super(description, code);
    }

}
