/*
 * Paints a small state indicator: a check mark for the "on" codes and a cross for the "off" codes,
 * green when the code has no error and red when it has one. setState stores the code and repaints
 * at once when the component has a graphics context.
 */
package de.nordania.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class IChecker extends ICanvas {

  private final static int WIDTH = 15;
  private final static int HEIGHT = 15;
  private final static int L = 5;

  /**
   * NONE, and any value not listed below, makes paint draw only the background.
   */
  public final static int NONE              =  0;
  public final static int ON_NO_ERROR       = 10;
  public final static int ON_WITH_ERROR     = 11;
  public final static int OFF_NO_ERROR      = 20;
  public final static int OFF_WITH_ERROR    = 21;

  private int state = NONE;


  public IChecker() {
    this(NONE);
  }


  public IChecker(int state) {
    this.state = state;
  }


  /**
   * getGraphics returns null before the component is displayable, so the state is then only stored
   * and shown at the next paint.
   */
  public void setState(int state) {
    this.state = state;
    Graphics g = getGraphics();
    if (g != null) {
      paint(g);
    }
  }


  public int getState() {
    return state;
  }


  public Dimension getPreferredSize() {
    return new Dimension(WIDTH, HEIGHT);
  }


  public void paint(Graphics g) {
    Dimension size = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);
    // Both glyphs are drawn around the center; at the preferred 15x15 size p is (7,7).
    Point p = new Point(size.width / 2, size.height / 2);

    switch (state) {
      case ON_NO_ERROR:
        g.setColor(Color.green);
        drawON(g, p);
        break;
      case ON_WITH_ERROR:
        g.setColor(Color.red);
        drawON(g, p);
        break;
      case OFF_NO_ERROR:
        g.setColor(Color.green);
        drawOFF(g, p);
        break;
      case OFF_WITH_ERROR:
        g.setColor(Color.red);
        drawOFF(g, p);
        break;
    }
  }


  /**
   * Each arm of the check mark is three adjacent one-pixel lines. With p at (7,7) and L at 5, the
   * short arm runs from (6,12) to (2,8) and the long arm rises from (6,12) to (11,4).
   */
  private void drawON(Graphics g, Point p) {
    g.drawLine(p.x-1, p.y+L,     p.x-L,   p.y+L-4);
    g.drawLine(p.x-1, p.y+L-1,   p.x-L+1, p.y+L-4);
    g.drawLine(p.x-1, p.y+L-2,   p.x-L+1, p.y);
    g.drawLine(p.x-1, p.y+L,     p.x+L-1, p.y-L+2);
    g.drawLine(p.x-1, p.y+L-1,   p.x+L-1, p.y-L+1);
    g.drawLine(p.x-1, p.y+L-2,   p.x+L-1, p.y-L);
  }


  /**
   * Two thick diagonals, each made of three parallel lines, form a cross that reaches about L
   * pixels each way from the center.
   */
  private void drawOFF(Graphics g, Point p) {
    g.drawLine(p.x-L,   p.y+L-1, p.x+L-1, p.y-L);
    g.drawLine(p.x-L+1, p.y+L-1, p.x+L-1, p.y-L+1);
    g.drawLine(p.x-L+1, p.y+L,   p.x+L,   p.y-L+1);
    g.drawLine(p.x-L,   p.y-L+1, p.x+L-1, p.y+L);
    g.drawLine(p.x-L+1, p.y-L+1, p.x+L-1, p.y+L-1);
    g.drawLine(p.x-L+1, p.y-L,   p.x+L,   p.y+L-1);
  }
}
