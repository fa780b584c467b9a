/*
 * Maps world coordinates to integer screen pixels and back: a point gets (vx, vy) added, is
 * rotated by phi and scaled by m, then placed relative to the screen origin (ox, oy). Each setter
 * recomputes the cached coefficients that the four transform variants and inverse share.
 */
package de.nordania.geom;

import java.awt.Point;


public final class GeoTransform extends Transform {

  private double vx   = 0,
                 vy   = 0,
                 ox   = 0,
                 oy   = 0,
                 phi  = 0,
                 m    = 1.0;


  /**
   * Sine and cosine of -phi, multiplied by m for the forward mapping and divided by m for the
   * inverse; a scale of 0 makes the inverse pair infinite.
   */
  private double msPhi,
                 mcPhi,
                 imsPhi,
                 imcPhi;

  

  /**
   * Arguments come y before x, matching the transform methods.
   */
  public GeoTransform(double vy, double vx, 
		      double oy, double ox, 
		      double phi, double m) {
    this.vy  = vy;
    this.vx  = vx;
    this.oy  = oy;
    this.ox  = ox;
    this.phi = getReduzedRotation(phi);
    this.m   = m;
    
    computeParam();
  }




  private void computeParam() {
    msPhi  = Math.sin(-phi) * m;
    mcPhi  = Math.cos(-phi) * m;

    imsPhi = Math.sin(-phi) / m;
    imcPhi = Math.cos(-phi) / m;
  }



  public void setTranslation(double vy, double vx) {
    this.vx = vx;
    this.vy = vy;

    computeParam();
  }



  public double getXTranslation() {
    return vx;
  }



  public double getYTranslation() {
    return vy;
  }



  public void setRotation(double phi) {
    this.phi = getReduzedRotation(phi);

    computeParam();
  }



  /**
   * Folds an angle into [-pi, pi] by whole turns; 3*pi/2 becomes -pi/2, and both -pi and pi stay
   * as given.
   */
  private double getReduzedRotation(double w) {
    while (w < -Math.PI)
      w += 2 * Math.PI;
     
    while (w > Math.PI)
      w -= 2 * Math.PI;

    return w;
  }



  public double getRotation() {	  
    return phi;
  }


  public void setScale(double m) {
    this.m = m;

    computeParam();
  }



  public double getScale() {	  
    return m;
  }



  public Point transform(DPoint point, Point ret) {
    double py = point.y + vy,
           px = point.x + vx;

    // With phi 0, m 2, ox 100, oy 200 and no translation, the world point y 10, x 5 lands at
    // screen x 120, y 190, so world x grows upward on screen. Math.rint rounds halves to the even
    // integer.
    ret.y =  (int) Math.rint(oy - msPhi * py - mcPhi * px);
    ret.x =  (int) Math.rint(ox + mcPhi * py - msPhi * px);

    return ret;
  }



  public Point transform(double y, double x, Point ret) {
    double py = y + vy,
           px = x + vx;

    ret.y =  (int) Math.rint(oy - msPhi * py - mcPhi * px);
    ret.x =  (int) Math.rint(ox + mcPhi * py - msPhi * px);

    return ret;
  }



  public Point transform(double y, double x) {
    double py = y + vy,
           px = x + vx;

    return new Point(
             (int) Math.rint(ox + mcPhi * py - msPhi * px),
	     (int) Math.rint(oy - msPhi * py - mcPhi * px));
  }



  public Point transform(DPoint point) {
    double py = point.y + vy,
           px = point.x + vx;

    return new Point(
             (int) Math.rint(ox + mcPhi * py - msPhi * px),
	     (int) Math.rint(oy - msPhi * py - mcPhi * px));
  }



  /**
   * Undoes transform up to its rounding: flips and unshifts the screen point, applies the inverse
   * rotation and scale, then removes the translation.
   */
  public DPoint inverse(Point point, DPoint ret) {
    double py = -point.y + oy,
            px = point.x - ox;

    ret.x     = (imcPhi * py - imsPhi * px) - vx;
    ret.y     = (imsPhi * py + imcPhi * px) - vy;

    return ret;
  }



  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append(getClass().getName());
    sb.append('\n');
    sb.append("vx=");
    sb.append(vx);
    sb.append('\n');
    sb.append("vy=");
    sb.append(vy);
    sb.append('\n');
    sb.append("ox=");
    sb.append(ox);
    sb.append('\n');
    sb.append("oy=");
    sb.append(oy);
    sb.append('\n');
    sb.append("phi=");
    sb.append(phi);
    sb.append('\n');
    sb.append("m=");
    sb.append(m);

    return sb.toString();
  }


}
