/*
 * Holds a text with its position x and y, an int w, folie and oska; without an equals override,
 * instances compare by identity.
 */
package de.nordania.alk;

public class EdbsText
{

  long x;
  long y;
  int w;
  int folie;
  int oska;
  String text;

  public EdbsText()
  {
    super();
  }

  public EdbsText(long x, long y, int w, int folie, int oska, String text)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.folie = folie;
    this.oska = oska;
    this.text = text;
  }

  public long getX()
  {
    return x;
  }

  public long getY()
  {
    return y;
  }

  public int getWinkel()
  {
    return w;
  }

  public int getOska()
  {
    return oska;
  }

  public String getText()
  {
    return text;
  }

  public String toString()
  {
    // y is printed before x, and the text is wrapped in single quotes.
    return "<" + y + "|" + x + "|" + w + ">" + folie + "|" + oska + "\'" + text + "\'";
  }

}
