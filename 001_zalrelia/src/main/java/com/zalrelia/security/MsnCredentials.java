package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SimpleAuthenticate;

/**
 * Account of the MSN bot: its login name and password.
 */
public class MsnCredentials extends SimpleAuthenticate implements Credentials
{
    public MsnCredentials()
    {
        super(new TagNode("authenticate"));
    }
}
