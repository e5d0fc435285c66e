/*
 * Checks a login's credentials against one stored password. authenticate accepts either a
 * plaintext password or a digest from an AuthQuery, with plaintext tried first. A digest is
 * verified by hashing the stream id joined to the stored password with SHA-1 and comparing
 * lowercase hex text. The password must be set with setPassword before authenticate is called.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.security.Digest;

import java.security.MessageDigest;

public class AuthChecker
{
  private String user;
  private String resource;
  private String password;
  
  public AuthChecker()
  {
  }
  
  public void setUser(String user)
  {
    this.user = user;
  }
  
  public void setResource(String str)
  {
    this.resource = str;
  }
  
  public String getPassword()
  {
    return this.password;
  }
  
  public void setPassword(String str)
  {
    this.password = str;
  }
  
  public boolean checkPassword(String pwd)
  {
    // An empty or null argument matches only an empty or null stored password. For example, stored
    // null with pwd "" gives true, while stored "x" with pwd "" gives false.
    if ((pwd != null) && (pwd.length() > 0)) return pwd.equals(this.password); else if ((this.password != null) && (this.password.length() > 0)) return false;
    return true;
  }
  
  public boolean authenticate(AuthQuery authInfo, String streamId)
  {
    String pwd = authInfo.getPassword();
    // A non-empty plaintext password decides the result alone, and any digest in the same query is
    // then ignored.
    if ((pwd != null) && (pwd.length() > 0)) return checkPassword(pwd);
    String digest = authInfo.getDigest();
    if ((digest != null) && (digest.length() > 0))
    {
      Digest.check(streamId, getPassword());
      String expected = computeDigest(streamId, getPassword());
      if (expected == null) return false;
      // The received digest is lowercased because toHexString yields lowercase hex, so "AB12…" and
      // "ab12…" compare equal.
      return MessageDigest.isEqual(expected.getBytes(), digest.toLowerCase().getBytes());
    }
    // A query with neither a password nor a digest is rejected.
    return false;
  }
  
  private static String computeDigest(String streamId, String pwd)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      // A null stream id or password counts as "", so the hash input is never null.
      String input = (streamId != null ? streamId : "") + (pwd != null ? pwd : "");
      // A missing SHA-1 or UTF-8 support raises an exception, which makes this return null and
      // authenticate return false.
      byte[] hash = md.digest(input.getBytes("UTF-8"));
      StringBuffer strBuf = new StringBuffer();
      for (int i = 0; i < hash.length; i++)
      {
        // Masking turns a negative byte into 0–255, so -1 becomes "ff" rather than "ffffffff".
        String hex = Integer.toHexString(hash[i] & 0xff);
        // A single hex digit is padded, so 0x0a gives "0a" and 20 hash bytes always give 40
        // characters.
        if (hex.length() < 2) strBuf.append('0');
        strBuf.append(hex);
      }
      return strBuf.toString();
    }
    catch (Exception except)
    {
      return null;
    }
  }
}
