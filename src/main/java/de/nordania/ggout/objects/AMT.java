/*
 * Keeps the raw value text of an AMT line and writes it back unchanged after the out key;
 * getContentString returns that same text.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class AMT
extends OutFileParameterElement
{
  private String content;

  public final int getIdentifier()
  { return Constants.AMT; }
  
  public static GGElement parseOutLine(GeografOutLine ol)
  {
    AMT element = new AMT();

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
