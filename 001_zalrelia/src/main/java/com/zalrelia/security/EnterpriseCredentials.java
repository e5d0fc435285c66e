package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.EnterpriseAuthenticate;

/**
 * Account of an enterprise (IDMP) gateway: 002's EnterpriseAuthenticate on its own config, with
 * the enterprise code, service code, name, account, password and prefix.
 */
public class EnterpriseCredentials extends EnterpriseAuthenticate implements Credentials
{
    public EnterpriseCredentials()
    {
        super(new TagNode("authenticate"));
    }
}
