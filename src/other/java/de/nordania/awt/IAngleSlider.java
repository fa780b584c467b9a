/*
 * A round dial canvas whose value is an angle in degrees, set by dragging the mouse or by
 * setValue. A drag turns the pointer position around the centre into an angle, repaints and passes
 * the new value to the single registered AdjustmentListener. paint draws the ring, the tick marks
 * and the arrow. The overridden update only erases the arrow at lastAngle and draws it at angle,
 * so later repaints leave the dial itself untouched. The Adjustable bounds and increments are
 * fixed, and their setters ignore the values they are given.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Drehregler zur Eingabe eines Winkels in Grad.<br>
 * Der Winkel wird durch Ziehen mit der Maus eingestellt.
 * <p>
 */
public class IAngleSlider extends Canvas implements Adjustable, MouseMotionListener {

  private int angle = 0;
  /**
   * The angle at which the arrow was last drawn; drawPfeil paints over that position in the
   * background color before drawing the current one.
   */
  private int lastAngle = angle;

  public IAngleSlider(int angle) {
    super();
    this.angle = angle;
    setForeground(SystemColor.controlText);
    setBackground(SystemColor.control);
    addMouseMotionListener(this);
  }

  public void setValue(int angle) {
    this.angle = angle;
    repaint();
  }

  public int getValue() {
    return angle;
  }

  public void setVisibleAmount(int visibleAmount) {
  }

  public int getVisibleAmount() {
    return 360;
  }

  public void setBlockIncrement(int blockIncrement) {
  }

  public int getBlockIncrement() {
    return 1;
  }

  public void setUnitIncrement(int unitIncrement) {
  }

  public int getUnitIncrement() {
    return 1;
  }

  public void setMinimum(int minimum) {
  }

  public int getMinimum() {
    return 0;
  }

  public void setMaximum(int maximum) {
  }

  public int getMaximum() {
    return 360;
  }

  public int getOrientation() {
    return Adjustable.HORIZONTAL;
  }

  private AdjustmentListener adjustmentListener = null;

  /**
   * Only one listener is kept; adding another replaces it.
   */
  public void addAdjustmentListener(AdjustmentListener listener) {
    adjustmentListener = listener;
  }

  public void removeAdjustmentListener(AdjustmentListener listener) {
    // The slot is cleared only when the same listener is passed.
    if (adjustmentListener == listener) {
      adjustmentListener = null;
    }
  }

  public Dimension getPreferredSize() {
    return new Dimension(80, 80);
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    double r = angle * Math.PI / 180;
    // The centre uses half the width on both axes, so the dial assumes a square canvas, as the 80
    // by 80 preferred size gives.
    Point refPoint = new Point(d.width / 2, d.width / 2);
    g.setColor(SystemColor.control);
    g.fillRect(0, 0, d.width, d.height);
    g.setColor(SystemColor.controlLtHighlight);
    // Highlight and shadow ovals one pixel apart give an engraved ring; the centre circle is drawn
    // the same way.
    g.drawOval(6, 6, d.width - 10, d.height - 10);
    g.drawOval(refPoint.x - 4, refPoint.y - 4, 8, 8);
    g.setColor(SystemColor.controlShadow);
    g.drawOval(5, 5, d.width - 10, d.height - 10);
    g.drawOval(refPoint.x - 3, refPoint.y - 3, 8, 8);
    double aSpan = Math.PI / 4;
    double r1 = (d.width - 10) / 2.0;
    // Nine steps of 45 degrees place the tick marks. The ninth falls on the first, so there are
    // eight positions, starting at the bottom because y adds the cosine.
    for (int i = 0; i < 9; i++) {
      int px = (int) Math.rint(Math.sin(aSpan * i) * r1);
      int py = (int) Math.rint(Math.cos(aSpan * i) * r1);
      g.setColor(SystemColor.control);
      g.fillOval(refPoint.x + px - 5, refPoint.y + py - 5, 12, 12);
      g.setColor(SystemColor.controlShadow);
      g.fillOval(refPoint.x + px - 1, refPoint.y + py - 1, 6, 6);
      g.setColor(SystemColor.inactiveCaption);
      g.fillOval(refPoint.x + px - 3, refPoint.y + py - 3, 6, 6);
      g.setColor(SystemColor.controlText);
      g.drawOval(refPoint.x + px - 3, refPoint.y + py - 3, 6, 6);
      g.setColor(SystemColor.controlLtHighlight);
      g.drawLine(refPoint.x + px, refPoint.y + py - 1, refPoint.x + px, refPoint.y + py);
    }
    // Set before drawPfeil, so its erase pass paints over the arrow at the current angle on the
    // fresh background rather than at an older angle.
    lastAngle = angle;
    drawPfeil(g);
  }

  public void mouseDragged(MouseEvent e) {
    Dimension d = getSize();
    Point refPoint = new Point(d.width / 2, d.width / 2);
    Point pos = e.getPoint();
    // Angle 0 points up and grows clockwise. With y flipped, a point right of the centre gives
    // atan2 of a positive x and 0, so 90; a point to the left gives -90, and straight down gives
    // 180. Values lie between -180 and 180, and the cast cuts fractions toward zero.
    angle = (int) (180 * Math.atan2(pos.x - refPoint.x, refPoint.y - pos.y) / Math.PI);
    repaint();
    if (adjustmentListener != null) {
      adjustmentListener.adjustmentValueChanged
          (new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_FIRST,
          AdjustmentEvent.UNIT_INCREMENT, angle));
    }
  }

  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Replaces the default update, which clears the canvas before painting, so a repaint after
   * setValue or a drag only moves the arrow.
   */
  public void update(Graphics g) {
    drawPfeil(g);
    lastAngle = angle;
  }

  // loescht den Pfeil beim alten Winkel und zeichnet ihn beim aktuellen Winkel neu
  private void drawPfeil(Graphics g) {
    Dimension d = getSize();
    Point refPoint = new Point(d.width / 2, d.width / 2);
    double r1 = (d.width - 10) / 2.0;
    double r = 0;
    for (int j = 0; j < 2; j++) {
      if (j == 0) {
        r = lastAngle * Math.PI / 180;
        g.setColor(SystemColor.control);
      }
      else {
        r = angle * Math.PI / 180;
        g.setColor(SystemColor.controlShadow);
      }
      Polygon pol = new Polygon();
      // The first point is the tip, r1 - 7 from the centre; the next two are barbs at r1 - 13,
      // 0.12 radians to each side; the last is the tail, 8 pixels out.
      pol.addPoint(refPoint.x + (int) Math.rint(Math.sin(r) * (r1 - 7)), refPoint.y -
                   (int) Math.rint(Math.cos(r) * (r1 - 7)));
      pol.addPoint(refPoint.x + (int) Math.rint(Math.sin(r + .12) * (r1 - 13)),
                   refPoint.y - (int) Math.rint(Math.cos(r + .12) * (r1 - 13)));
      pol.addPoint(refPoint.x + (int) Math.rint(Math.sin(r - .12) * (r1 - 13)),
                   refPoint.y - (int) Math.rint(Math.cos(r - .12) * (r1 - 13)));
      pol.addPoint(refPoint.x + (int) Math.rint(Math.sin(r) * 8),
                   refPoint.y - (int) Math.rint(Math.cos(r) * 8));
      // A copy offset by 2 pixels is drawn first as a drop shadow, then the arrow itself on top.
      // Only the first three points form the filled head, and the line from tip to tail is the
      // shaft.
      g.translate(2, 2);
      g.fillPolygon(pol.xpoints, pol.ypoints, 3);
      g.drawLine(pol.xpoints[0], pol.ypoints[0], pol.xpoints[3], pol.ypoints[3]);
      g.translate( -2, -2);
      // In the erase pass both copies stay in the background color.
      if (j == 1) {
        g.setColor(SystemColor.controlText);
      }
      g.fillPolygon(pol.xpoints, pol.ypoints, 3);
      g.drawLine(pol.xpoints[0], pol.ypoints[0], pol.xpoints[3], pol.ypoints[3]);
    }
  }

}
