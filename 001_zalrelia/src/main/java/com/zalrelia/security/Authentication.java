package com.zalrelia.security;

/**
 * Login data of a client session: the domain it logs in to.
 */
public interface Authentication
{
    String getDomain();
}
