/*
 * A round dial that picks an angle in degrees with the mouse and reports it as an Adjustable to
 * one listener. Pressing or dragging takes the pointer's direction from the centre, 0 straight up
 * and growing clockwise. paint draws the whole face, while update only redraws the arrow, erasing
 * it at lastAngle and drawing it at the current angle, so repaints need not clear the face. The
 * component keeps itself square, and all geometry takes the width for both centre coordinates.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class IAngleSlider extends Canvas implements Adjustable,
                                                  MouseListener,
                                                  MouseMotionListener {

  private int angle = 0;
  /**
   * lastAngle is where the arrow was last drawn, needed to erase it; prefSize is the preferred
   * edge length and the reference size for scaling the arrow head.
   */
  private int lastAngle   , prefSize = 140;
  private AdjustmentListener adjustmentListener = null;

  public IAngleSlider(int initial) {
    super();
    angle = initial;
    setForeground(SystemColor.controlText);
    setBackground(SystemColor.control);
    addMouseListener(this); addMouseMotionListener(this);
  }

  /**
   * Unlike mouse input, this does not notify the listener.
   */
  public void setValue(int value) {
    angle = value;
    repaint();
  }
  public int getValue() {
    return angle;
  }
  public void setVisibleAmount(int value) {
    ;
  }
  public int getVisibleAmount() {
    return 360;
  }
  public void setBlockIncrement(int value) {
    ;
  }
  public int getBlockIncrement() {
    return 1;
  }
  public void setUnitIncrement(int value) {
    ;
  }
  public int getUnitIncrement() {
    return 1;
  }
  public void setMinimum(int value) {
    ;
  }
  public int getMinimum() {
    return 0;
  }
  public void setMaximum(int value) {
    ;
  }
  public int getMaximum() {
    return 360;
  }
  public int getOrientation() {
    return Adjustable.HORIZONTAL;
  }
  /**
   * Only one listener is held: adding replaces any earlier one, and removing clears it only for
   * that same listener.
   */
  public void addAdjustmentListener(AdjustmentListener listener) {
    adjustmentListener = listener;
  }
  public void removeAdjustmentListener(AdjustmentListener listener) {
    if (adjustmentListener == listener) adjustmentListener = null;
  }
  public Dimension getPreferredSize() {
    return new Dimension(prefSize, prefSize);
  }

  /**
   * Forces a square of the smaller side, e.g. 200x150 becomes 150x150.
   */
  public void setBounds(int x, int y, int width, int height) {
    int min = Math.min(width,height);
    super.setBounds(x,y,min,min);
  }

  public void mouseClicked(MouseEvent evt) {
  }
  public void mouseEntered(MouseEvent evt) {
  }
  public void mouseExited(MouseEvent evt) {
  }
  public void mouseReleased(MouseEvent evt) {
  }
  public void mousePressed(MouseEvent evt) {
    mouseDragged(evt);
  }
  public void mouseDragged(MouseEvent evt) {
    // inside the circle any angle, on the rim snapped to 45 degree steps
    if (getDistToMid(evt.getPoint()) < ((getRadius()) - CIRCLE_DIST))
      angle = getAngleToMid(evt.getPoint());
    else {
      // For 100 pixels width the radius is 45 and the free circle 40; at distance 42 a raw angle
      // of 67 gives rint(1.49) = 1, so 45.
      angle = ((int) Math.rint((getAngleToMid(evt.getPoint()) / 45.0)))*45;
    }
    repaint();
    // Each press and drag event notifies the listener with ADJUSTMENT_FIRST, UNIT_INCREMENT and
    // the new angle.
    if (adjustmentListener != null) {
      adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(
        this, AdjustmentEvent.ADJUSTMENT_FIRST,
        AdjustmentEvent.UNIT_INCREMENT, angle)
      );
    }
  }
  public void mouseMoved(MouseEvent evt) {
    if (getDistToMid(evt.getPoint()) < ((getRadius()) - CIRCLE_DIST) )
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else
      setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Margin in pixels between the edge and the dial radius, and also the width of the snapping band
   * inside that radius.
   */
  private int CIRCLE_DIST = 5;

  private int getRadius() {
    return ((getSize().width)/2) - CIRCLE_DIST;
  }

  private int getDistToMid(Point p) {
    Dimension d = getSize();
    Point mid = new Point(d.width/2, d.width/2);
    return (int) Math.sqrt((mid.x - p.x)*(mid.x - p.x) + (mid.y-p.y)*(mid.y-p.y));
  }
  private int getAngleToMid(Point p) {
    Dimension d = getSize();
    // atan2 of the horizontal offset and the upward offset gives 0 at the top, 90 to the right and
    // -90 to the left, rounded to whole degrees within -180 to 180.
    return (int) Math.rint(Math.atan2(p.x - (d.width/2), (d.width/2) - p.y)*180/Math.PI);
  }

  /**
   * Skips clearing the face and only moves the arrow, then records the angle just drawn.
   */
  public void update(Graphics g) {
    drawPfeil(g);
    lastAngle = angle;
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    double wert = angle * Math.PI/180;
    Point mid = new Point(d.width/2, d.width/2);
    g.setColor(SystemColor.control);
    g.fillRect(0,0,d.width,d.height);
    g.setColor(SystemColor.controlLtHighlight);
    g.drawOval(6,6,d.width-10,d.height-10);
    g.drawOval(mid.x-4,mid.y-4,8,8);
    g.setColor(SystemColor.controlShadow);
    g.drawOval(5,5,d.width-10,d.height-10);
    g.drawOval(mid.x-3,mid.y-3,8,8);

    double step = Math.PI/4, radius = getRadius(); int x,y;
    // Nine passes place a marker every 45 degrees on the radius; the ninth lands on the first
    // again.
    for(int i=0;i<9;i++) {
      x = (int) Math.rint(Math.sin(step*i) * radius);
      y = (int) Math.rint(Math.cos(step*i) * radius);
      g.setColor(SystemColor.control);
      g.fillOval(mid.x+x-5,mid.y+y-5,12,12);
      g.setColor(SystemColor.controlShadow);
      g.fillOval(mid.x+x-1,mid.y+y-1,6,6);
      g.setColor(SystemColor.inactiveCaption);
      g.fillOval(mid.x+x-3,mid.y+y-3,6,6);
      g.setColor(SystemColor.controlText);
      g.drawOval(mid.x+x-3,mid.y+y-3,6,6);
      g.setColor(SystemColor.controlLtHighlight);
      g.drawLine(mid.x+x,mid.y+y-1,mid.x+x,mid.y+y);
    }
    // Set first, so the erase pass hits the current angle on the freshly cleared face.
    lastAngle = angle;
    drawPfeil(g);
  }

  private void drawPfeil(Graphics g) {
    Dimension d = getSize();
    Point mid = new Point(d.width/2, d.width/2);

    // first pass erases the old arrow, second pass draws the current one
    double radius = (d.width-10)/2d, wert = 0;
    for(int i=0;i<2;i++) {
      if (i == 0) {
        wert = (lastAngle * Math.PI / 180);
        g.setColor(SystemColor.control);
      } else {
        wert = (angle * Math.PI / 180);
        g.setColor(SystemColor.controlShadow);
      }

      // ma scales the head: at 140 pixels ma is 1, the radius 65, the tip 58 from centre and the
      // barbs 52 at plus or minus 0.12 radians; larger dials get a longer, narrower head.
      double ma = ((double) d.width)/prefSize;
      double r1 = radius-7, r2 = (radius - 13*Math.sqrt(ma));
      double wd1 = 0.12/Math.sqrt(ma), wd2 = 0.12/Math.sqrt(ma);
      Polygon arrow = new Polygon();
      arrow.addPoint(
          mid.x + (int) Math.rint(Math.sin(wert)*r1),
          mid.y - (int) Math.rint(Math.cos(wert)*r1)
      );
      arrow.addPoint(
          mid.x + (int) Math.rint(Math.sin(wert+wd1)*r2),
          mid.y - (int) Math.rint(Math.cos(wert+wd1)*r2)
      );
      arrow.addPoint(
          mid.x + (int) Math.rint(Math.sin(wert-wd2)*r2),
          mid.y - (int) Math.rint(Math.cos(wert-wd2)*r2)
      );
      // This point, 8 pixels from centre, only ends the shaft line; fillPolygon uses just the
      // first three points for the head.
      arrow.addPoint(
          mid.x + (int) Math.rint(Math.sin(wert)*8),
          mid.y - (int) Math.rint(Math.cos(wert)*8)
      );

      // Each pass draws the arrow shifted by 2 pixels as a shadow, then in place; in the erase
      // pass both use the face colour, in the draw pass the arrow switches to the text colour.
      g.translate(2,2);
      g.fillPolygon(arrow.xpoints,arrow.ypoints,3);
      g.drawLine(
        arrow.xpoints[0],arrow.ypoints[0],arrow.xpoints[3],arrow.ypoints[3]
      );
      g.translate(-2,-2);

      if (i == 1)
        g.setColor(SystemColor.controlText);
      g.fillPolygon(arrow.xpoints,arrow.ypoints,3);
      g.drawLine(
        arrow.xpoints[0],arrow.ypoints[0],arrow.xpoints[3],arrow.ypoints[3]
      );

    }
  }

}
