/*
 * Holds a table-field formula string. parseOutLine reads it unchanged from an entry line's value
 * string, and appendToOutLine writes it back after the out key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Attributive Tabellenfeldwerte
 * 
 *  
 */
public final class TT extends OutFileSubElement implements TextElement
{
  private String formel;

  public TT()
  {
  }

  public TT(String Formel)
  {
    this.formel = Formel;
  }

  public final int getIdentifier()
  {
    return Constants.TT;
  }

  /**
   * Gibt die Formel zurück.
   * 
   * @return Formel
   */
  public String getText()
  {
    return formel;
  }

  public void setText(String Formel)
  {
    this.formel = Formel;
  }

  /**
   * Erzeugt ein TT-Objekt aus einer Eintragszeile.
   * 
   * @param gol
   *          Eintragszeile
   * @return Attributive Tabellenfeldwerte
   */
  public static SubElement parseOutLine(GeografOutLine gol)
  {
    TT T = new TT();
    T.formel = gol.getValueString();
    return T;
  }

  public void appendToOutLine(StringBuffer Target, int idxE)
  {
    Target.append(getOutKey(idxE));
    // A formula that starts with a space is wrapped in double quotes on output; any other formula
    // is appended as is. formel must be non-null here, and the no-argument constructor leaves it
    // null.
    if (formel.startsWith(" "))
    {
      Target.append("\"" + formel + "\"");
    }
    else
      Target.append(formel);
  }

  public String getContentString()
  {
    return formel;
  }
}
