/*
 * Contract for mappings between world DPoint coordinates and integer screen Points, with an
 * inverse and scale and rotation queries; coordinates are passed y before x.
 */
package de.nordania.geom;

import java.awt.Point;

public abstract class Transform {

  abstract public Point transform(DPoint point, Point ret) ;


  abstract public Point transform(double y, double x, Point ret) ;


  abstract public Point transform(double y, double x) ;


  abstract public Point transform(DPoint point) ;


  abstract public DPoint inverse(Point point, DPoint ret) ;



  abstract public double getScale();




  abstract public double getRotation();
}
