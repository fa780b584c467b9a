/*
 * Keeps the value text of its input line unchanged: parseOutLine stores it whole, and toOutLine
 * writes it back after the output key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class PRJ
  extends OutFileParameterElement
{
  private String content;

  public final int getIdentifier()
  { return Constants.PRJ; }

  public static GGElement parseOutLine(GeografOutLine outLine)
  {
    PRJ element = new PRJ();
    element.content = outLine.getValueString();
    return element;
  }

  // OutLine
  public String toOutLine()
  {
    // If content was never set, StringBuffer.append writes the text null.
    StringBuffer outLine = new StringBuffer(50);
    outLine.append(getOutKey());
    outLine.append(content);
    return outLine.toString();
  }

  public String getContentString()
  { return content; }

}
