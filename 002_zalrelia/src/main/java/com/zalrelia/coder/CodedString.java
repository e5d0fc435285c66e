/*
 * Builds and parses encoded words of the form =?charset?type?content?=, where type is Q for
 * quoted-printable or B for Base64. setCodedString splits such a string into the charset, encoding
 * and content fields and decodes the content to plain text; getCodedString turns those fields back
 * into an encoded word. Because setCodedString stores the EncodingType constants, a parsed object
 * can be re-encoded by getCodedString. The static encoded and decoded helpers each run one
 * direction on a fresh instance.
 */
package com.zalrelia.coder;

import com.zalrelia.Extractor;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

import java.nio.charset.Charset;
import java.util.StringTokenizer;

/**
 * This class presents coded string format. 
 * So far, only support non-CR/LF format.
 *
 * The basic format is :
 *
 *   =?[charset]?[encoding]?[coded content]?=
 *
 * For example :
 *   =?gb2312?Q?salesteam?=
 * 
 * You can use some below methods :
 *
 * 1. encoded : 
 * String string = CodedString.encoded(original, charset, encoding);
 *
 * 2. decoded : 
 * String string = CodedString.decoded(coded);
 *
 */
public class CodedString {
  private static final String CLASS_NAME = "CodedString";

  /**
   * Holds an EncodingType name; when it is empty, getCodedString returns the content unchanged.
   */
  private String encoding;
  private String charset;
  private String content;

  public void finalize() {
    charset = null;
    content = null;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public String getCharset() {
    return charset;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  /**
   * Uses the text between the first "=?" and the last "?="; for example "=?gb2312?Q?salesteam?="
   * gives "gb2312?Q?salesteam". With no such frame or an empty inner part, as in "=?=" where the
   * two markers overlap, the whole input becomes the content and true is returned.
   */
  public boolean setCodedString(String codedString) {
    int start = codedString.indexOf("=?"), end = codedString.lastIndexOf("?=");
    String string = (start >= 0 && end >= start + 2) ? codedString.substring(start + 2, end) : null;

    if (string != null && string.length() > 0) {
      // StringTokenizer splits on every '?' and drops empty tokens, so text after the third token
      // is ignored and "=??Q?x?=" parses as charset "Q", type "x" and no content, returning false.
      StringTokenizer st = new StringTokenizer(string, "?");
      if (st.hasMoreElements() == false) {
        if (LogRequests.isRequested(
              -9219431387180826624L))
          SimpleLog.log(
              CLASS_NAME, 
              "setCodedString").message(
              "fail to get charset(?) !").end();
        return false;
      }
      charset = (String)st.nextElement();
      if (charset == null || charset.length() <= 0) {
        if (LogRequests.isRequested(
              -9219431387180826624L))
          SimpleLog.log(
              CLASS_NAME, 
              "setCodedString").message(
              "invalid charset !").end();
        return false;
      }

      String type = st.hasMoreElements() ? (String)st.nextElement() : null;
      if (type == null || type.length() <= 0) {
        if (LogRequests.isRequested(
              -9219431387180826624L))
          SimpleLog.log(
              CLASS_NAME, 
              "setCodedString").message(
              "invalid encode type !").end();
        return false;
      }
      content = st.hasMoreElements() ? (String)st.nextElement() : null;
      if (content == null || content.length() <= 0) {
        if (LogRequests.isRequested(
              -9219431387180826624L))
          SimpleLog.log(
              CLASS_NAME, 
              "setCodedString").message(
              "invalid content !").end();
        return false;
      }

      // Fields assigned before a failure keep their new values, so a false return can leave
      // charset, encoding and content changed.
      try {
        if (type.equalsIgnoreCase("Q")) {
          encoding = EncodingType.QUOTED_PRINTABLE;
          // The decoded quoted-printable text holds one byte per character; iso8859-1 turns it
          // back into exactly those bytes so they can be read in the declared charset. An unknown
          // charset throws here and ends in the catch below.
          content = QuotedPrintableCoder.decode(content);
          content = new String((content.getBytes("iso8859-1")), charset);
        } else if (type.equalsIgnoreCase(Base64Coder.TYPE)) {
          encoding = EncodingType.BASE64;
          content = new String(Base64Coder.decode(content), charset);
        } else {
          if (LogRequests.isRequested(
                -9219431387180826624L))
            SimpleLog.log(
                CLASS_NAME, 
                "setCodedString").begin().append(
                "unknow encode type(").append(type).append(
                ") !").end();
          return false;
        }

        return true;
      } catch (Exception e) {
        if (LogRequests.isRequested(
              -9219431387180826624L))
          SimpleLog.log(
              CLASS_NAME, 
              "setCodedString").exception(
              e, false).end();
        return false;
      }
    }

    content = codedString;
    if (LogRequests.isRequested(
          1156862154280796160L))
      SimpleLog.log(
          CLASS_NAME, 
          "setCodedString").message(
          "a normal string !").end();

    return true;
  }

  /**
   * Returns null for missing content, the content itself when no encoding is set or the encoding
   * is neither quoted-printable nor base64, and the encoded word otherwise.
   */
  public String getCodedString() {
    if (content == null || content.length() <= 0) {
      if (LogRequests.isRequested(
            2309783658887643136L))
        SimpleLog.log(
            CLASS_NAME, 
            "getCodedString").message(
            "content is null !").end();
      return null;
    }

    // if no encoding is given, use content directly
    String srcString = content;

    if (encoding == null || encoding.length() <= 0)
      return srcString;

    // use default charset
    if (charset == null || charset.length() <= 0)
      charset = CharsetType.GB2312;

    // A missing charset has just been replaced by gb2312, and that default stays in the field.
    // Charset.forName throws an unchecked exception for an unknown name, which reaches the caller.
    // For example content "abc" with charset gb2312 and base64 gives bytes 0x61 0x62 0x63 and the
    // word "=?gb2312?B?YWJj?=".
    String dstString = null;
    if (encoding.equalsIgnoreCase(EncodingType.QUOTED_PRINTABLE)) {
      StringBuffer buffer = new StringBuffer();
      // Widening the charset bytes to chars through iso8859-1 hands the quoted-printable coder one
      // character per byte.
      dstString = buffer.append("=?").append(charset).
        append("?").append("Q").
        append("?").append(QuotedPrintableCoder.encode(new String(content.getBytes(Charset.forName(charset)), Charset.forName("iso8859-1")))).
        append("?=").toString();
    } else if (encoding.equalsIgnoreCase(EncodingType.BASE64)) {
      StringBuffer buffer = new StringBuffer();
      dstString = buffer.append("=?").append(charset).
        append("?").append(Base64Coder.TYPE).
        append("?").append(Base64Coder.encode(content.getBytes(Charset.forName(charset)))).
        append("?=").toString();
    } else {
      dstString = srcString;
    }

    return dstString;
  }

  public static String encoded(String original, 
      String charset, String encoding) {
    CodedString codedString = new CodedString();
    codedString.setContent(original);
    codedString.setCharset(charset);
    codedString.setEncoding(encoding);
    return codedString.getCodedString();
  }

  /**
   * Returns null when parsing fails; a plain string without the =?...?= frame comes back as it is.
   */
  public static String decoded(String coded) {
    CodedString codedString = new CodedString();
    boolean success = codedString.setCodedString(coded);
    return (success) ? codedString.getContent() : null;
  }

  public static void main(String[] args) {
    try {
      String coded = "=?GB2312?B?wt6I0g==?=";
      System.out.println("Decoded : " + 
          "\"" + CodedString.decoded(coded) + "\"");
    } catch (Exception e) {
      System.out.println(CLASS_NAME + ".main : " + e.getMessage());
      System.out.println(CLASS_NAME + ".main : unexpected exit !");
    }
  }
}
