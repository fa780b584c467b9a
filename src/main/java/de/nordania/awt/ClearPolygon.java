package de.nordania.awt;

import java.awt.Polygon;

/**
 * A Polygon that drops repeated points and immediate back-and-forth spikes while points are added.
 */
public class ClearPolygon extends Polygon
{

  /**
   * Construct empty ClearPolygon
   */
  public ClearPolygon(int size)
  {
    // size must be at least 1, since the array grows by doubling and 0 doubles to 0.
    xpoints = new int[size];
    ypoints = new int[size];
  }

  /**
   * addPoint() ignores a point identical to the last one and drops
   * the last point when the new one returns to the point before it.
   */
  public void addPoint(int x, int y)
  {
    // A point equal to the one before last means the path returned, so the last point is removed
    // instead of adding, e.g. A,B,A leaves A.
    if (npoints > 1 && x == xpoints[npoints - 2] && y == ypoints[npoints - 2])
    {
      npoints--;
      return;
    }
    else if (npoints > 0 && x == xpoints[npoints - 1] && y == ypoints[npoints - 1])
      return;
    else
    {
      // Enlarge point array if necessary:
      if (npoints == xpoints.length)
      {
        // Doubling keeps appends amortized constant time.
        int xpoints2[] = new int[npoints * 2];
        System.arraycopy(xpoints, 0, xpoints2, 0, npoints);
        xpoints = xpoints2;
        int ypoints2[] = new int[npoints * 2];
        System.arraycopy(ypoints, 0, ypoints2, 0, npoints);
        ypoints = ypoints2;
      }

      xpoints[npoints] = x;
      ypoints[npoints] = y;
      npoints++;
    }
  }

  /**
   * Generates a composited String representation
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("ClearPoly:");
    for (int i = 0; i < npoints; i++)
      sb.append(String.valueOf(xpoints[i]) + "," + String.valueOf(ypoints[i]) + ";");
    return sb.toString();
  }

}
