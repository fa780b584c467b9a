/*
 * Keeps the raw value text of an ARTEN line and writes it back unchanged after the out key, so the
 * text after '=' is reproduced.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class ARTEN
extends OutFileParameterElement
{
  private String content;

  public final int getIdentifier()
  { return Constants.ARTEN; }
  
  public static GGElement parseOutLine(GeografOutLine ol)
  {
    ARTEN element = new ARTEN();

    element.content = ol.getValueString();

    return element;
  }

  public String toOutLine()
  {
    StringBuffer sb = new StringBuffer(50);
    sb.append(getOutKey());
    sb.append(content);
    
    return sb.toString();
  }
  
  public String getContentString()
  { return content; }
}
