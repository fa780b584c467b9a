/*
 * Read and write access to a point's x and y coordinates.
 */
package de.nordania.geom;

public interface Koordinate2D { 
  public abstract double getX();
  
  public abstract void setX(double x);

  public abstract double getY();
  
  public abstract void setY(double y);
};
