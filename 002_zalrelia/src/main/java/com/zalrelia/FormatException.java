/*
 * Exception that FormatConverter throws when a value's type has no conversion.
 */
package com.zalrelia;

public class FormatException extends SimpleException
{
public FormatException(String description)
  {
  super(description);
  }

public FormatException(String description, String errorCode)
  {
  super(description, errorCode);
  }

}
