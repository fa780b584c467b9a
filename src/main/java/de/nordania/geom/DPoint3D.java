/*
 * Extends DPoint with a public z coordinate and takes y, x, z in that order; a 2D point is copied
 * in with z set to 0.
 */
package de.nordania.geom;

public class DPoint3D extends DPoint
{

	public double z;

  public double getZ()
  {
		return z;
  }

	public DPoint3D() { super(); };

	public  DPoint3D(DPoint p) {
		this(p.y,p.x,0.0);
  }
	public  DPoint3D(double y, double x, double z) {super();
		this.y = y;
		this.x = x;
		this.z = z;
	}

  /**
   * Equality requires all three coordinates to be within 0.0001 and accepts only DPoint3D
   * instances.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DPoint3D) {
      DPoint3D pt = (DPoint3D)obj;
			return ((Math.abs(pt.x - x) < 0.0001) &&
			(Math.abs(pt.y - y) < 0.0001) &&
			(Math.abs(pt.z - z) < 0.0001));
    } else {
      return false;
    }
  }
}
