/*
 * Adds an expiration duration to the SimpleTime start instant. A check counts as expired once
 * start plus duration is at or before the compared time, and a negative duration never expires.
 */
package com.zalrelia;

public class SimpleExpiration extends SimpleTime implements Expirable
{
public static final int UNLIMITED = -1;
public static final int RIGHT_NOW = 0;

private long expiration;  // milliseconds, -1 means unlimited

public SimpleExpiration()
  {
  super();
  expiration = UNLIMITED;
  }

public SimpleExpiration(long expiration)
  {
  super();
  this.expiration = expiration;
  }

public long getExpiration()
  {
  return expiration;
  }

public void setExpiration(long expiration)
  {
  this.expiration = expiration;
  }

public boolean isExpired(long milliseconds)
  {
  // Uses the argument as the duration instead of the field: start 1000 with 500 counts as expired
  // from time 1500 on.
  if (milliseconds >= 0)
    return getMilliseconds() + milliseconds <= SimpleTime.currentTimeMillis();
  return false;
  }

public boolean isExpired()
  {
  if (expiration >= 0)
    return getMilliseconds() + expiration <= SimpleTime.currentTimeMillis();
  return false;
  }

public boolean checkExpired(long checkMilliseconds)
  {
  // Compares against a caller-supplied instant instead of the current clock.
  if (expiration >= 0)
    return getMilliseconds() + expiration <= checkMilliseconds;
  return false;
  }

}
