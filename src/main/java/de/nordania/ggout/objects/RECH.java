package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Parameter line kept as raw text, just like PRJ.
 */
public final class RECH
  extends OutFileParameterElement
{
  private String content;

  public final int getIdentifier()
  { return Constants.RECH; }

  public static GGElement parseOutLine(GeografOutLine outLine)
  {
    RECH element = new RECH();
    element.content = outLine.getValueString();
    return element;
  }

  // OutLine
  public String toOutLine()
  {
    StringBuffer outLine = new StringBuffer(50);
    outLine.append(getOutKey());
    outLine.append(content);
    return outLine.toString();
  }

  public String getContentString()
  { return content; }

}
