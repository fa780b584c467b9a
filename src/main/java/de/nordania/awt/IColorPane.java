/*
 * Canvas that shows one color as a filled square inside a sunken frame, with a 2-pixel margin.
 */
package de.nordania.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

public class IColorPane extends Canvas {

  private Color color;


  protected IColorPane() {
  }


  public void setColor(Color color) {
    this.color = color;
  }


  public Color getColor() {
    return this.color;
  }


  public Insets getInsets() {
    return new Insets(2, 2, 2, 2);
  }


  public Dimension getPreferredSize() {
    return new Dimension(50, 50);
  }


  public void paint(Graphics g) {
    Dimension size = getSize();
    Insets i = getInsets();
    int wo = size.width - i.left - i.right;
    int ho = size.height - i.top - i.bottom;
    int xo = i.left;
    int yo = i.top;
    g.setColor(color);
    // At the preferred 50x50 size the inner area is 46x46 from (2,2). The fill starts one pixel in
    // so the frame drawn after it stays visible.
    g.fillRect(xo + 1, yo + 1, wo - 1, ho - 1);
    g.setColor(SystemColor.control);
    g.draw3DRect(xo, yo, wo, ho, false);
  }


  /**
   * setColor alone does not redraw; calling this paints the current color at once instead of
   * queuing an update.
   */
  public void repaint() {
    paint(getGraphics());
  }
}
