package com.zalrelia.packet.smpp;

import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

/**
 * SMPPAddress variant whose check only limits the address to 20 characters.
 */
public class SMPPSMEAddress extends SMPPAddress {
  /** Name of class  */
    private static final String CLASS_NAME = "SMPPSMEAddress";

    public SMPPSMEAddress() {
        super();
    }

    /**
     *
     * @param address String representation of address
     */
    public SMPPSMEAddress(String address) {
        super(address);
    }

    /**
     *
     * @param ton type of number
     * @param npi numbering plan indicator
     * @param address string representation of address
     */
    public SMPPSMEAddress(byte ton, byte npi, String address) {
        super(ton, npi, address);
    }

    /** Valid or not
     * @return TRUE if the address is valid else FALSE
     */
    @Override
    public boolean isValid() {
          // A null address passes. Neither ton, npi nor the superclass checks are applied here.
          if (address != null && address.length() > 20) {
              if (LogRequests.isRequested(10414574138294272L))
                  SimpleLog.log(CLASS_NAME, "isValid").message("invalid address !").end();

              return false;
        }

        return true;
    }

}
