/*
 * Holds a text placed at coordinates x and y with an int w and a byte adI, all set only by the
 * full constructor.
 */
package de.nordania.alk;

public class EdbsName
{

  long x;
  long y;
  int w;
  byte adI;
  String text;

  public EdbsName()
  {
    super();
  }

  public EdbsName(long x, long y, int w, String text, byte adI)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.text = text;
    this.adI = adI;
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

  public String getText()
  {
    return text;
  }

  public byte getAdI()
  {
    return adI;
  }

  public String toString()
  {
    // y is printed before x, then w and the quoted text.
    return "<" + y + "|" + x + "|" + w + ">'" + text + "'";
  }

}
