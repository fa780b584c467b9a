/*
 * Contract for geometric elements: bounds, length and point enumeration, plus a shared arc
 * precision and power-of-two relation flags.
 */
package de.nordania.geom;

import java.util.Enumeration;

public interface GeomElement { 


  public static double arcPrecision = 0.001;

  public static int
    VOID      = 0,

    INSIDE    = 1,

    OUTSIDE   = 2,

    EXTEND    = 4,

    OVERLAP   = 8;

  


  public DRectangle getBounds();




  public double getLength();




  public Enumeration points();
}
