/*
 * Computes a polygon's centroid once at construction by fanning triangles from its first vertex
 * over each consecutive edge and averaging their centroids weighted by signed area.
 */
package de.nordania.geom.algorithm;

import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;

public class Centroid {
  private DPoint baseP;
  private DPoint triangleP = new DPoint();
  private DPoint cg3       = new DPoint();
  private DPoint c         = new DPoint();
  private double areasum2;
  
  

  public Centroid(DPolygon p) {
    addPolygon(p);
  }



  public DPoint getCentroid() {
    return c;
  }



  private void addPolygon(DPolygon p) {
  boolean sign;
  
    baseP=p.getPoint(0);
    // When the area is not positive all weights are negated, which cancels in the final division.
    sign=(p.getArea()>0)? true : false;
    
    // For the unit square (0,0),(1,0),(1,1),(0,1), the two real triangles each weigh 1, cg3 sums
    // to (3,3) and areasum2 to 2, giving (0.5,0.5); the first triangle repeats vertex 0 and weighs
    // 0.
    for (int i=0; i< p.npoints-1; i++) {
      addTriangle(baseP, p.getPoint(i), p.getPoint(i+1), sign);
    }
    
    c.y = (cg3.y/3.0)/areasum2;
    c.x = (cg3.x/3.0)/areasum2;
  }



  private void addTriangle(DPoint p1, DPoint p2, DPoint p3, boolean sign) {
  double  wTriangle,
          dsign  = (sign)? 1.0 : -1.0;
    
    centroid3(p1,p2,p3,triangleP);
    
    wTriangle=area2(p1,p2,p3);
    
    cg3.y     += dsign*wTriangle * (triangleP.y);
    cg3.x     += dsign*wTriangle * (triangleP.x);
    
    areasum2 += dsign*wTriangle;
  }
  
  
  
  private static void centroid3(DPoint p1, DPoint p2, DPoint p3, DPoint c) {
    c.y = p1.y + p2.y + p3.y;
    c.x = p1.x + p2.x + p3.x;
  }

  
  
  private static double area2(DPoint p1, DPoint p2, DPoint p3) {
    return (p2.x - p1.x)*(p3.y - p1.y) - (p3.x - p1.x)*(p2.y - p1.y);
  }
}
