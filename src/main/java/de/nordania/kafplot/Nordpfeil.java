/*
 * A Point that draws a blue north arrow centred on its x and y. The arrow is a circle of diameter
 * size plus a filled seven-vertex arrow: the template poly, rotated by angle in radians and scaled
 * by size / 10.
 */
package de.nordania.kafplot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Nordpfeil extends Point {

  // Grunddefinition N
  private static final Polygon poly = new Polygon();
  static {
    poly.addPoint( 0,  -4);
    poly.addPoint( 2,  -1);
    poly.addPoint( 1,  -1);
    poly.addPoint( 1,   4);
    poly.addPoint(-1,   4);
    poly.addPoint(-1,  -1);
    poly.addPoint(-2,  -1);
  }

  private double angle;
  private int size;
  
  public Nordpfeil() {
    super();
  }

  public void setAngle(double a) { angle = a; }
  public double getAngle() { return angle; }

  public void setSize(int size) { this.size = size; }
  public int getSize() { return size; }

  public void drawSymbol(Graphics g) {
  Polygon p;
  double sin, cos;

    p = new Polygon();
    // Example: size 20 and angle 0 give sin 0 and cos 2, so the tip (0, -4) lands 8 pixels above
    // the centre, inside the circle of radius 10.
    sin = Math.sin(angle) * size / 10;
    cos = Math.cos(angle) * size / 10;

    for ( int i = 0; i < poly.npoints; i++ ) {
      p.addPoint(x + (int)Math.rint(poly.xpoints[i] * cos - poly.ypoints[i] * sin),
                 y + (int)Math.rint(poly.xpoints[i] * sin + poly.ypoints[i] * cos));
    }

    g.setColor(Color.blue);
    g.drawOval(x - size / 2, y - size / 2, size, size);
    g.fillPolygon(p.xpoints, p.ypoints, p.npoints);
  }
}
