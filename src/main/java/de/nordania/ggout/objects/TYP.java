/*
 * Holds a type-symbol string taken unchanged from an entry line's value string. toOutLine rebuilds
 * the line as the out key followed by that string, and getContentString returns the string itself.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Typmenge (TYP) Identifikation der vorkommenden Datensuttypen
 * 
 *  
 */
public final class TYP extends OutFileParameterElement
{
  private String content;

  public final int getIdentifier()
  {
    return Constants.TYP;
  }

  public String getTyp()
  {
    return content;
  }

  public void setTyp(String Typsymbole)
  {
    this.content = Typsymbole;
  }

  public static GGElement parseOutLine(GeografOutLine gol)
  {
    TYP newTYP = new TYP();
    newTYP.content = gol.getValueString();
    return newTYP;
  }

  public String toOutLine()
  {
    StringBuffer StrBuf = new StringBuffer(50);
    StrBuf.append(getOutKey());
    StrBuf.append(content);
    return StrBuf.toString();
  }

  public String getContentString()
  {
    return content;
  }
}
