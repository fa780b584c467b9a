package de.nordania.kafplot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;

/**
 * Zeichnet einen Text mit Textart, Mittigkeit, Rahmen und Drehwinkel an
 * einen Bildschirmpunkt in der aktuellen Farbe des Graphics.
 * <p>
 * Die Mittigkeit (Text.CENTER_UL .. CENTER_OR) gibt an, an welcher Stelle
 * des Textrahmens der Bildschirmpunkt liegt: U unten, M Mitte, O oben; L links,
 * M Mitte, R rechts. Der Rahmen besteht aus den Rahmen-Bits von Text: je Seite
 * von innen nach aussen Abstand und Linie im Wechsel (SPACE0, LINE0, SPACE1,
 * LINE1, SPACE2, LINE2, SPACE3), dazu LINE_HORIZONTAL (durchgestrichen),
 * LINE_VERTICAL und LINE_CIRCLE. Der Winkel ist die Richtung der Schriftlinie
 * wie bei Linien (PI/2: waagerecht von links nach rechts).
 */
public final class TextSymbol {

  /** Schriftgroesse je Einheit der Texthoehe (wie in TextArt) */
  private static final double FONT_SCALE = 1.25;

  /** Text und Bildschirmpunkt fuer paint(Graphics) */
  public Text t;
  /**
   * Both t and p must be set before paint(Graphics). TopObject reuses one instance and sets them
   * before every call.
   */
  public Point p;

  private TextArt ta;

  /**
   * This constructor leaves t and p null, so only the static paint can be used until they are set.
   */
  public TextSymbol(TextArt ta) {
    this.ta = ta;
  }

  public TextSymbol(Text t, Point p) {
    this.t = t;
    this.p = p;
  }

  /**
   * Zeichnet den Text t am Punkt p; ohne eigene Textart mit der Textart t.ta.
   */
  public void paint(Graphics g) {
    paint(g, t.text, p, ta != null ? ta : TextArt.create(t.ta), t.center,
          t.rahmen, t.getTextWinkel(), 1.0);
  }

  public static void paint(Graphics g, String s, Point p, TextArt ta,
                           int center, int rahmen, double angle, double scale) {
    if (s == null || s.length() == 0)
      return;

    // This replaces the size of the TextArt font. Height 12 on screen gives 15 points, and in
    // printer mode getHeight 10 gives 12.5.
    Font font = ta.getFont().deriveFont(
        (float) (ta.getHeight() * FONT_SCALE * scale));
    FontMetrics fm = g.getFontMetrics(font);
    // One space layer is a quarter of the height and at least 1 pixel. Height 12 gives 3, and
    // height 2 gives rint(0.5) = 0, so 1.
    int unit = Math.max(1, (int) Math.rint(ta.getHeight() * scale / 4));

    // Abstaende vor jeder Rahmenschicht, je Seite oben, rechts, unten, links
    int[][] off = new int[4][];
    // rahmen holds seven bits per side: bits 0 to 6 for the top, 7 to 13 right, 14 to 20 bottom
    // and 21 to 27 left.
    for (int i = 0; i < 4; i++)
      off[i] = offsets((rahmen >> (7 * i)) & 0x7f, unit);

    int w = fm.stringWidth(s);
    int h = fm.getAscent() + fm.getDescent();
    int bw = off[3][7] + w + off[1][7];
    int bh = off[0][7] + h + off[2][7];

    // Textrahmen relativ zum Punkt, vor der Drehung
    int bx = -(center % 3) * bw / 2;
    // center % 3 picks the column: 0 puts the point at the left edge, 1 in the middle, 2 at the
    // right edge. center / 3 picks the row: 0 puts the point at the bottom edge, 1 in the middle,
    // 2 at the top edge.
    int by = (center / 3 == 0) ? -bh : (center / 3 == 1 ? -bh / 2 : 0);
    // Textfeld ohne Rahmen
    int tx = bx + off[3][7];
    int ty = by + off[0][7];

    // Drehung auf dem Bildschirm, gerundet wie Text den Winkel haelt (1/10000),
    // damit waagerechte Texte nicht um einen Rest gedreht werden
    double rot = Math.rint((angle - Math.PI / 2) * 10000) / 10000;

    // Without Graphics2D, no text or frame lines are drawn. The rotation is applied by hand with
    // the same formula that g2.rotate uses.
    if (!(g instanceof Graphics2D)) {
      // z.B. DrawField: nur die vom Text belegte Flaeche eintragen
      double sin = Math.sin(rot), cos = Math.cos(rot);
      int[] cx = {bx, bx + bw, bx + bw, bx};
      int[] cy = {by, by, by + bh, by + bh};
      Polygon poly = new Polygon();
      for (int i = 0; i < 4; i++)
        poly.addPoint(p.x + (int) Math.rint(cx[i] * cos - cy[i] * sin),
                      p.y + (int) Math.rint(cx[i] * sin + cy[i] * cos));
      g.fillPolygon(poly);
      return;
    }

    Graphics2D g2 = (Graphics2D) g;
    // Transform and font are put back at the end. The colour is never changed.
    AffineTransform at = g2.getTransform();
    Font oldFont = g2.getFont();
    g2.translate(p.x, p.y);
    g2.rotate(rot);
    g2.setFont(font);
    g2.drawString(s, tx, ty + fm.getAscent());

    // Rahmenlinien: ungerade Schichten sind Linien
    for (int k = 1; k < 7; k += 2) {
      // Top and left lines sit one pixel further out than their offset, because the text field
      // itself starts at tx, ty.
      if ((rahmen & (1 << k)) != 0) {           // oben
        int y = ty - off[0][k] - 1;
        g2.drawLine(tx - off[3][k] - 1, y, tx + w + off[1][k], y);
      }
      if ((rahmen & (1 << (7 + k))) != 0) {     // rechts
        int x = tx + w + off[1][k];
        g2.drawLine(x, ty - off[0][k] - 1, x, ty + h + off[2][k]);
      }
      if ((rahmen & (1 << (14 + k))) != 0) {    // unten
        int y = ty + h + off[2][k];
        g2.drawLine(tx - off[3][k] - 1, y, tx + w + off[1][k], y);
      }
      if ((rahmen & (1 << (21 + k))) != 0) {    // links
        int x = tx - off[3][k] - 1;
        g2.drawLine(x, ty - off[0][k] - 1, x, ty + h + off[2][k]);
      }
    }
    if ((rahmen & Text.LINE_HORIZONTAL) != 0)
      g2.drawLine(tx, ty + h / 2, tx + w, ty + h / 2);
    if ((rahmen & Text.LINE_VERTICAL) != 0)
      g2.drawLine(tx + w / 2, ty, tx + w / 2, ty + h);
    // The circle is fitted to the whole frame, not to the text field.
    if ((rahmen & Text.LINE_CIRCLE) != 0)
      g2.drawOval(bx, by, bw, bh);

    g2.setFont(oldFont);
    g2.setTransform(at);
  }

  /**
   * Abstand vom Text vor jeder der sieben Schichten einer Seite; Index 7 ist
   * die ganze Breite des Rahmens. Ein Abstand ist unit Pixel, eine Linie 1 Pixel.
   */
  private static int[] offsets(int bits, int unit) {
    int[] off = new int[8];
    int d = 0;
    // With SPACE0, LINE0 and SPACE1 set and unit 3, off = [0, 3, 4, 7, 7, 7, 7, 7]. LINE0 then
    // lies 3 pixels out and the frame is 7 pixels thick.
    for (int k = 0; k < 7; k++) {
      off[k] = d;
      if ((bits & (1 << k)) != 0)
        d += (k % 2 == 0) ? unit : 1;
    }
    off[7] = d;
    return off;
  }

}
