/*
 * Holds a point with long coordinates x and y plus w, folie and oska; the constructors chain so
 * each adds fields to the previous one. Equality and hash use only x and y.
 */
package de.nordania.alk;

public class EdbsPunkt
{

  long x;
  long y;
  int w;
  int folie;
  int oska;

  public EdbsPunkt()
  {
    super();
  }

  public EdbsPunkt(long x, long y)
  {
    this.x = x;
    this.y = y;
  }

  public EdbsPunkt(long x, long y, int folie, int oska)
  {
    this(x, y);
    this.folie = folie;
    this.oska = oska;
  }

  public EdbsPunkt(long x, long y, int w, int folie, int oska)
  {
    this(x, y, folie, oska);
    this.w = w;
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

  public int hashCode()
  {
    // The sum is cut to int; points (3,5) and (5,3) both hash to 8, and equals then tells them
    // apart.
    return (int)(x + y);
  }

  public boolean equals(Object o)
  {
    if (o instanceof EdbsPunkt) {
      EdbsPunkt p = (EdbsPunkt)o;
      return (p.x == x && p.y == y);
    }
    return false;
  }

  public String toString()
  {
    return "<" + y + "|" + x + "|" + w + ">" + folie + "|" + oska;
  }

}
