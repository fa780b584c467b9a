package de.nordania.kafplot;

import de.nordania.awt.ILocation;
import de.nordania.geom.DPoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.StringTokenizer;

/**
 * Mehrzeiliger Text in einem Kasten (Bemerkungen, Fehlermeldungen), in der
 * Schrift KafPlotProperties.getBemFont().
 * <p>
 * Die Position ist eine Kompassrichtung von ILocation und gibt an, an welcher
 * Stelle des Kastens sein Bezugspunkt (setLocation) liegt: bei SOUTHEAST liegt
 * der Kasten links oberhalb des Punktes. Solange keine Position gesetzt ist,
 * berechnet die Unterklasse sie mit calculatePosition.
 */
public abstract class TextBox {

  /** Rand zwischen Kasten und Text in Pixel */
  private static final int BORDER = 2;

  private String text;
  /**
   * While the position is NONE, every getPosition call runs calculatePosition again.
   * setPosition(ILocation.NONE) asks for a new calculation.
   */
  private int position = ILocation.NONE;
  private Point location = new Point();
  private int width, height;
  private Color foreground = Color.black;
  private Color background = Color.white;

  public TextBox() {
  }

  public TextBox(String text) {
    setText(text);
  }

  public void setText(String text) {
    this.text = text;
    // The size is fixed here. A later change of the Bem font is seen only after calculateSize runs
    // again.
    calculateSize();
  }

  public String getText() {
    return text;
  }

  /**
   * Haengt Text an den vorhandenen an.
   */
  public void addText(String t) {
    setText(text == null ? t : text + t);
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    if (position == ILocation.NONE)
      calculatePosition();
    return position;
  }

  /**
   * Bestimmt die Position des Kastens zu seinem Bezugspunkt (setPosition).
   */
  protected abstract void calculatePosition();

  /**
   * Bezugspunkt in Weltkoordinaten.
   */
  public abstract DPoint getCatchPoint();

  /**
   * Berechnet die Groesse des Kastens aus Text und Schrift neu.
   */
  public void calculateSize() {
    // Null text gives 0 × 0 without a border, and paint then draws nothing.
    width = 0;
    height = 0;
    if (text == null)
      return;
    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(KafPlotProperties.getBemFont());
    // The tokenizer skips empty lines, so "a\n\nb" counts as two lines and a trailing newline adds
    // no height.
    StringTokenizer lines = new StringTokenizer(text, "\n");
    while (lines.hasMoreTokens()) {
      width = Math.max(width, fm.stringWidth(lines.nextToken()));
      height += fm.getHeight();
    }
    // A longest line of 40 px and two lines of height 15 give a box of 44 × 34.
    width += 2 * BORDER;
    height += 2 * BORDER;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Setzt den Bezugspunkt in Bildschirmkoordinaten.
   */
  public void setLocation(Point p) {
    // The coordinates are copied, so changing p afterwards does not move the box.
    location.setLocation(p);
  }

  public void setForeground(Color c) {
    foreground = c;
  }

  public void setBackground(Color c) {
    background = c;
  }

  /**
   * Zeichnet den Kasten mit dem Text an seinen Bezugspunkt.
   */
  public void paint(Graphics g) {
    if (text == null)
      return;
    int pos = getPosition();
    int x = location.x;
    int y = location.y;
    // With width 44, EAST places the box from x - 44 to x, WEST from x to x + 44, and anything
    // else from x - 22.
    switch (ILocation.getHorizontal(pos)) {
      case ILocation.EAST: x -= width; break;
      case ILocation.WEST: break;
      default: x -= width / 2;
    }
    switch (ILocation.getVertical(pos)) {
      case ILocation.SOUTH: y -= height; break;
      case ILocation.NORTH: break;
      default: y -= height / 2;
    }
    Font font = KafPlotProperties.getBemFont();
    g.setColor(background);
    g.fillRect(x, y, width, height);
    g.setColor(foreground);
    // drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel past the
    // fill on the right and at the bottom.
    g.drawRect(x, y, width, height);
    g.setFont(font);
    FontMetrics fm = g.getFontMetrics(font);
    // drawString takes the baseline, so the ascent is added to reach the first line.
    int ly = y + BORDER + fm.getAscent();
    StringTokenizer lines = new StringTokenizer(text, "\n");
    while (lines.hasMoreTokens()) {
      g.drawString(lines.nextToken(), x + BORDER, ly);
      ly += fm.getHeight();
    }
  }

}
