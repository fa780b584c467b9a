/*
 * Declares a getter and setter for each of the X and Y coordinates, as doubles.
 */
package de.nordania.ggout.objects;

public interface XYElement {

     public double getX();

     public void setX(double x);

     public double getY();

     public void setY(double y);

}
