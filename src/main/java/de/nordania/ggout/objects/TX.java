package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Freie Texte
 * 
 *  
 */
public final class TX extends OutFileSubElement implements TextElement
{
  private String text;

  public TX()
  {
  }

  public TX(String txt)
  {
    this.text = txt;
  }

  public final int getIdentifier()
  {
    return Constants.TX;
  }

  /**
   * Liefert den Text des Objekts.
   * 
   * @return Text
   */
  public String getText()
  {
    return this.text;
  }

  /**
   * Setzt den Text des Objekts auf einen bestimmten Wert.
   * 
   * @param text
   *          Text
   */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * Erzeugt ein TX-Objekt aus einer Eintragszeile.
   * 
   * @param gol
   *          Eintragszeile
   * @return Freier Text
   */
  public static SubElement parseOutLine(GeografOutLine gol)
  {
    TX T = new TX();
    // Decoded here and re-encoded with toTextString on output, so the stored text is the plain
    // form.
    T.text = Constants.parseTextString(gol.getValueString());
    return T;
  }

  public void appendToOutLine(StringBuffer Target, int idxE)
  {
    Target.append(getOutKey(idxE));
    Target.append(Constants.toTextString(text));
  }

  public String getContentString()
  {
    return text;
  }
}
