/*
 * Declares one method that takes a caller-supplied Properties object.
 */
package com.zalrelia;

import java.util.Properties;

public interface Propertisable
{
public void getProperties(Properties properties);

}
