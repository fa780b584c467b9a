/*
 * Point that stores a z coordinate beside the x and y kept by POS; POS.create builds one only when
 * z is nonzero.
 */
package de.nordania.ggout.objects;

public final class POS3d
  extends POS
  implements XYZElement
{
  private double z;

  protected POS3d()
  {
    this(0,0);
  }

  protected POS3d(double x, double y)
  {
    super(x,y);
  }

  protected POS3d(double x, double y, double z)
  {
    super(x,y);
    this.z = z;
  }

  public final double getZ() { return z; }
  public final void setZ(double z) { this.z = z; }

  public String getContentString()
  { return getX()+","+getY()+","+getZ(); }

}
