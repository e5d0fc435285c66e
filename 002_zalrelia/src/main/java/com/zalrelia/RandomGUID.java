/*
 * Builds random hexadecimal identifiers by MD5-hashing a host identifier, the current time and a
 * random long joined by colons. A static initializer creates the shared generators and the host
 * identifier once per class load, and every call reads them.
 */
package com.zalrelia;

import com.zalrelia.protocol.address.EthernetAddress;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Random;

public class RandomGUID
{
private static SecureRandom secureRandom;
private static Random random;
private static String sid;

/**
 * The 16-byte MD5 digest prints as 32 lowercase hex characters. Any exception is logged and yields
 * null.
 */
public static String getRandomGUID(boolean usingSecureRandom)
  {
  MessageDigest md5 = null;
  StringBuffer valueBeforeMD5 = null;
  long time;
  long rand;
  byte[] bytes;
  
  try 
    {
    md5 = MessageDigest.getInstance("MD5");
    time = SimpleTime.currentTimeMillis();  
    rand = 0;
    if(usingSecureRandom)
      {
      rand = secureRandom.nextLong();
      } 
    else 
      {
      rand = random.nextLong();
      }
    valueBeforeMD5 = new StringBuffer();  
    valueBeforeMD5.append(sid).append(':');
    valueBeforeMD5.append(Long.toString(time)).append(':');
    valueBeforeMD5.append(Long.toString(rand));
    md5.update(valueBeforeMD5.toString().getBytes());	
    bytes = md5.digest();
    if ((bytes != null) && (bytes.length > 0))
      return Hex.toString(bytes);
    return null;
    }
  catch(Exception e)
    {
    System.out.println("RandomGUID.getRandomGUID : " + e.getMessage());
    System.out.println("RandomGUID.getRandomGUID : unexpected exit !");
    return null;
    }
  }

static
  {
  Enumeration<EthernetAddress> adapters;
  EthernetAddress adapter;
  
  long secureInitializer = 0;
  secureRandom = new SecureRandom();
  secureInitializer = secureRandom.nextLong();
  // The non-secure Random is seeded from SecureRandom, so its sequence differs on each class load.
  random = new Random(secureInitializer);
  try
    {
    sid = InetAddress.getLocalHost().getHostAddress();
    adapters = EthernetAddress.getAdapters();
    if (adapters != null && adapters.hasMoreElements())
      {
      adapter = adapters.nextElement();
      // The MAC is appended only when the first adapter carries the local host IP; otherwise sid
      // is the IP alone.
      if (adapter.ipAddressExists(sid))
        sid += ":" + adapter.getMACAddress();
      }
    }
  catch(Exception e)
    {
    System.out.println("RandomGUID : " + e.getMessage());
    System.out.println("RandomGUID : unexpected exit !");
    }
  }

public static void main(String args[]) 
  {
  String myRandomGUID;
  
  try
    {
    myRandomGUID = RandomGUID.getRandomGUID(true);
    System.out.println(myRandomGUID);
    }
  catch(Exception e)
    {
    System.out.println("RandomGUID.main : " + e.getMessage());
    System.out.println("RandomGUID.main : unexpected exit !");
    }
  }

}
