/*
 * Mutable 2D point of doubles whose constructors and setters take y before x. As a degenerate
 * geometry element it has zero length, zero-size bounds and a one-point enumeration. It also
 * offers instance and static helpers for distance, direction, angle, midpoint and decimal
 * rounding.
 */
package de.nordania.geom;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DPoint implements GeomElement, Koordinate2D
{

	public double y;
	public double x;


  public double getX()
  {
		return x;
  }

  public void setX(double x)
  {
		this.x = x;
  }
  public double getY()
  {
		return y;
  }

  public void setY(double y)
  {
		this.y = y;
  }


	public DPoint()
  {
		this(0.0,0.0);
	}

	public  DPoint(DPoint p)
  {
		this(p.y,p.x);
  }

	public  DPoint(double y, double x)
  {
		this.y = y;
		this.x = x;
	}


  public int hashCode()
  {
    long bits = Math.round(y * 1000) + Math.round(y * 1000) ;
    return (int)(bits  ^ (bits >>> 32));
  }

  /**
   * Two points are equal when each coordinate differs by less than 0.0001, so (1.00005, 2) equals
   * (1, 2).
   */
  public boolean equals(Object obj)
	{
    if (obj instanceof DPoint) {
			DPoint pt = (DPoint)obj;
			return ((Math.abs(pt.x - x) < 0.0001) && (Math.abs(pt.y - y) < 0.0001));
    } else {
		  return false;
    }
  }

	/**
	 * Tests for exact zero on both axes, unlike equals, so a coordinate of 1e-9 is not null.
	 */
	public boolean isNull() {
		return (y == 0) && (x == 0);
	}

	public void setNull() {
		y = 0.0;
		x = 0.0;
	}

	public DPoint getLocation()
  {
		return new DPoint(y, x);
  }

	public void setLocation(DPoint p)
  {
		setLocation(p.y, p.x);
  }

	public void setLocation(double y, double x)
  {
		this.y = y;
		this.x = x;
	}


  public double getLength() { return 0; }
  public DRectangle getBounds() { return new DRectangle(y, x, 0, 0); }

	/**
	 * Yields a single copy of this point; a second call to nextElement throws
	 * NoSuchElementException.
	 */
	public Enumeration points() {
		return new Enumeration() {
			boolean hasMore = true;
			public boolean hasMoreElements() { return hasMore; }
			public Object nextElement() throws NoSuchElementException {
				if (hasMore) {
					hasMore = false;
					return new DPoint(y, x);
				} else {
					throw new NoSuchElementException("DPoint Enumeration");
				}
			}
		};
	}


	public final double getDistance(DPoint p)
  {
		return Math.sqrt( (y - p.y)*(y - p.y) + (x - p.x)*(x - p.x) );
	}

	public final double getDistance(double py, double px)
  {
		return Math.sqrt( (y - py)*(y - py) + (x - px)*(x - px) );
	}

	public final double getDistance2(DPoint p)
  {
		return (y - p.y)*(y - p.y) + (x - p.x)*(x - p.x);
	}

	/**
	 * Direction from this point to p, from Math.atan2 with the y difference first, in radians
	 * between -PI and PI.
	 */
	public double getOrientation(DPoint p)
  {
		return Math.atan2( (p.y - y), (p.x - x) );
	}

	public static double getOrientation(double py1, double px1, double py2, double px2)
  {
		return Math.atan2( (py2 - py1), (px2 - px1) );
  }

	/**
	 * Difference of the two directions seen from this point, in radians, wrapped back into
	 * [-PI, PI].
	 */
	public double getAngle(DPoint p1, DPoint p2)
  {
		// The raw difference of two atan2 results spans -2PI to 2PI, so one step of 2PI brings it
		// back into range; for example, orientations of -2.967 for p2 and 2.967 for p1 give
		// -5.934, and adding 2PI yields about 0.349.
		double res = getOrientation(p2) - getOrientation(p1);
		if (res < -Math.PI) res += 2 * Math.PI;
		if (res > Math.PI) res -= 2 * Math.PI;
	  return res;
	}

	public static double getAngle(double py1, double px1, double pcy, double pcx, double py2, double px2)
  {
		// Unlike the instance getAngle, this subtracts the second orientation from the first and
		// does no wrapping into -PI to PI.
		return getOrientation(pcy, pcx, py1, px1) - getOrientation(pcy, pcx, py2, px2);
	}

	public DPoint round(int digits)
	{
		return DPoint.round(this, digits);
	}


	public final static DPoint getMiddle(DPoint p1, DPoint p2)
  {
		return new DPoint((p1.y + p2.y)/2.0,(p1.x + p2.x)/2.0);
  }


  public static final double ptDistSq(DPoint p1, DPoint p2)
  {
		return ptDistSq(p1.y, p1.x, p2.y, p2.x);
	}
  public static final double ptDistSq(double y1, double x1, double y2, double x2)
  {
		return (y1 - y2)*(y1 - y2) + (x1 - x2)*(x1 - x2);
	}
  public static final double ptDist(DPoint p1, DPoint p2)
  {
		return ptDist(p1.y, p1.x, p2.y, p2.x);
	}
   public static final double ptDist(double y1, double x1, double y2, double x2)
  {
		return Math.sqrt(ptDistSq(y1, x1, y2, x2));
	}


	public static final DPoint round(DPoint p, int digits)
	{
		if (p == null) return null;
		// Scales by 10^digits, rounds with Math.rint (halves go to the even neighbour) and scales
		// back; for example, 1.2345 with 2 digits gives 123.45, then 123, then 1.23. A null point
		// returns null.
		double pot = Math.pow(10., digits);
		return new DPoint(Math.rint(p.y*pot)/pot, Math.rint(p.x*pot)/pot);
	}
	private static final double round(double value, int digits)
  {
      double n = Math.pow(10., digits);
      return Math.rint(value*n)/n;
  }


	public String toString()
  {
    return new String("DPoint: y=" + y + " x=" + x);
  }
}
