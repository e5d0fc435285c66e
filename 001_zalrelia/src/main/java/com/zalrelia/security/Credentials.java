package com.zalrelia.security;

/**
 * What a gateway knows of its account: built from the gateway config by createCredentials, kept
 * by the gateway as its attribute "whoami".
 */
public interface Credentials
{
    String getAccount();

    String getPassword();

    void setAccount(String account);

    void setPassword(String password);

    /**
     * Both the account and the password match.
     */
    boolean verify(String account, String password);
}
