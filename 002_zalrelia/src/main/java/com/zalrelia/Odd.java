/*
 * Tests the lowest bit, so negative odd values also return true.
 */
package com.zalrelia;

public class Odd
{
public static boolean isOdd(int a)
  {
  if ((a & 0x01) == 0x01)
    return true;
  return false;
  }

}
