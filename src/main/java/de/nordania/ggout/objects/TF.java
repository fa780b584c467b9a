package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Teil des Formulartextes (FB = Formulartext in Beschriftungen)
 * 
 *  
 */
public final class TF extends OutFileSubElement implements TextElement
{
  private String text;

  /**
   * Standard-Konstruktor.
   *  
   */
  public TF()
  {
  }

  public TF(String Text)
  {
    this.text = Text;
  }

  public final int getIdentifier()
  {
    return Constants.TF;
  }

  /**
   * Gibt den Test der Formulartextes zurück.
   * 
   * @return Text
   */
  public String getText()
  {
    return this.text;
  }

  /**
   * Setzt einen bestimmten Inhalt des Formulartextes auf einen bestimmten
   * Wert.
   * 
   * @param text
   *          Text
   */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * Erzeugt ein TF-Objekt aus einer Eintragszeile.
   * 
   * @param gol
   *          Eintragszeile
   * @return Formulartext
   */
  public static SubElement parseOutLine(GeografOutLine gol)
  {
    // The value string is taken as given, unlike TX, which decodes it.
    TF F = new TF();
    F.text = gol.getValueString();
    return F;
  }
  
  public void appendToOutLine(StringBuffer Target, int idxE)
  {
    // A null text is appended as "null".
    Target.append(getOutKey(idxE));
    Target.append(text);
  }

  public String getContentString()
  {
    return text;
  }
}
