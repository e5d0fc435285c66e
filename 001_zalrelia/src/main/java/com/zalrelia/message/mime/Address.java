package com.zalrelia.message.mime;

import java.io.Serializable;

/**
 * Address of a multimedia message: an e-mail address or a phone number.
 */
public class Address
    implements Serializable {
    private String email;
    private String phone;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The e-mail address, or the phone number when there is none.
     */
    public String getAddress() {
        return email != null ? email : phone;
    }
}
