/*
 * Point sub element with x and y; z reads as 0 here, and POS3d carries a stored z. create picks
 * POS3d only for a nonzero z, parseOutLine reads up to three values and appendToOutLine writes z
 * only when it is nonzero, so a point keeps its class through a write and a read. Equality and
 * hashing compare coordinates after Constants.roundCoo.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

public class POS
  extends OutFileSubElement
  implements XYZElement
{
  /**
   * Marker values for x; appendToOutLine writes any x whose magnitude is at least 1e100 in
   * exponent form, and that covers GEOM_BREAK as well.
   */
  public static final double GEOM_BREAK = -1.0e100;
  public static final double GEOM_KREIS = 1.0e100;
  public static final double GEOM_BOG_N = 1.0e101;
  public static final double GEOM_BOG_I = 1.0e102;
  public static final double GEOM_CODE  = 1.0e103;
  public static final double GEOM_BOG_3 = 1.0e104;

  /**
   * A z of exactly 0, -0.0 included, gives a plain POS.
   */
  public static POS create(double x, double y, double z)
  {
    return (z != 0 ? new POS3d(x,y,z) : new POS(x,y));
  }

  public static POS create(double x, double y)
  {
    return new POS(x,y);
  }

  public int hashCode()
  {
    // Adding 0.0 turns -0.0 into 0.0 so both hash alike, as the == in equals already treats them;
    // multiplication binds before ^, so the terms are the bits of x, 31 times those of y and 961
    // times those of z.
    long bits = Double.doubleToLongBits(Constants.roundCoo(getX()) + 0.0)
        ^ 31 * Double.doubleToLongBits(Constants.roundCoo(getY()) + 0.0)
        ^ 961 * Double.doubleToLongBits(Constants.roundCoo(getZ()) + 0.0);
    // Folds the 64-bit value into an int by xoring its two halves.
    return (int) (bits ^ (bits >>> 32));
  }

  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof POS))
      return false;
    POS pos = (POS) obj;
    return Constants.roundCoo(getX()) == Constants.roundCoo(pos.getX())
        && Constants.roundCoo(getY()) == Constants.roundCoo(pos.getY())
        && Constants.roundCoo(getZ()) == Constants.roundCoo(pos.getZ());
  }

  // Daten
  private double x, y;

  /**
   * Constructors are protected, so outside code builds points through create.
   */
  protected POS()
  {
    this(0,0);
  }

  protected POS(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  public final int getIdentifier() { return 416; }

  public double getX() { return x; }
  public void setX(double x) { this.x = x; }
  public double getY() { return y; }
  public void setY(double y) { this.y = y; }
  public double getZ() { return 0; }
  public void setZ(double z) { new Exception().printStackTrace(); }

  public Object getAttribute(int key)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case 2001:	return new Double(getX());
      case 2002:	return new Double(getY());
      default: 		return super.getAttribute(key);
    }
  }

  public void setAttribute(int key, Object value)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case 2001:	setX(Constants.parseDouble(value)); break;
      case 2002:	setY(Constants.parseDouble(value)); break;
      default:       	super.setAttribute(key, value);
    }
  }

  public static SubElement parseOutLine(GeografOutLine outLine)
  {
    double x=0, y=0, z=0;
    int i = 0;

    Enumeration values = outLine.values();
    while (values.hasMoreElements())
    {
      String val = (String) values.nextElement();
      if (val.length() != 0)
      {
        // Empty values are skipped but still count, so ",4" gives x 0 and y 4; a fourth value and
        // later ones are ignored, and unreadable text throws NumberFormatException.
        switch (i)
        {
          case 0:	x = Double.parseDouble(val); break;
          case 1:	y = Double.parseDouble(val); break;
          case 2:	z = Double.parseDouble(val); break;
          default: 	break;
        }
      }
      i++;
    }
    return POS.create(x, y, z);
  }

  public void appendToOutLine(StringBuffer outLine, int pos)
  {
    outLine.append(getOutKey(pos));
    // Geometrie-Kennungen (>= 1e100) in Exponentialschreibweise
    outLine.append(Math.abs(getX()) >= GEOM_KREIS ?
                   IFormat.e1.format(getX()) :
                   Constants.doubleString(getX()));
    outLine.append(',');
    outLine.append(Constants.doubleString(getY()));
    if (getZ() != 0)
    {
      outLine.append(',');
      outLine.append(Constants.doubleString(getZ()));
    }
  }

  public String getContentString()
  { return x+","+y; }

}
