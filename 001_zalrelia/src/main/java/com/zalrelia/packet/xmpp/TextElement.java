/*
 * Base for elements that carry text and an optional xml:lang attribute, such as body, subject and
 * status.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class TextElement extends Stanza
{
  public TextElement(String eleName)
  {
    super(eleName);
  }
  
  public TextElement(String eleName, String str)
  {
    super(eleName, str);
  }
  
  public TextElement(String eleName, String str, String lang)
  {
    super(eleName, str);
    // A null or empty lang leaves the attribute out of toXml output.
    setLang(lang);
  }
  
  public void setLang(String str)
  {
    setAttribute("xml:lang", str);
  }
  
  public void setText(String str)
  {
    super.setText(str);
  }
  
  public void readXml(SimpleTag ele)
  {
    // Stanza.readXml is not called, so only the language and the text content are kept.
    setLang(ele.getString("\\.xml:lang"));
    setText(ele.getText());
  }
}
