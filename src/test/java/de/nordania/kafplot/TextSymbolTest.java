package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TextSymbolTest {

  /**
   * Kept from the last ink call so a test can read single pixels of that painting, as the
   * underline check does.
   */
  private BufferedImage img;

  /** Paints the text at (100, 100) and returns the box of the dark pixels. */
  private Rectangle ink(Text t) {
    img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 200, 200);
    g.setColor(Color.black);
    new TextSymbol(t, new Point(100, 100)).paint(g);
    g.dispose();
    Rectangle r = null;
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 200; y++)
        if ((img.getRGB(x, y) & 0xff) < 128) {
          if (r == null) r = new Rectangle(x, y, 1, 1);
          else r.add(new Rectangle(x, y, 1, 1));
        }
    return r;
  }

  @Test
  void centreCodePutsTheTextAboveOrBelowTheLine() {
    // a line length is written above the line (1), a faulty one below it (7)
    Rectangle above = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, Math.PI / 2, Text.CENTER_UM, 0));
    Rectangle below = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, Math.PI / 2, Text.CENTER_OM, 0));
    assertTrue(above.y + above.height <= 100 && above.x < 100 && above.x + above.width > 100, above.toString());
    assertTrue(below.y >= 100 && below.width > below.height, below.toString());
    // at left-bottom (0) the text starts at the point and runs to the right
    Rectangle ul = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, Math.PI / 2, Text.CENTER_UL, 0));
    assertTrue(ul.x >= 100 && ul.y + ul.height <= 100, ul.toString());
  }

  @Test
  void angleTurnsTheTextAndTheFrameSurroundsIt() {
    // bearing 0 (north): the text runs up the screen
    Rectangle north = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, 0, Text.CENTER_MM, 0));
    assertTrue(north.height > north.width, north.toString());
    Rectangle plain = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, Math.PI / 2, Text.CENTER_MM, 0));
    Rectangle box = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, Math.PI / 2, Text.CENTER_MM, Text.RAHMEN_KASTEN));
    assertTrue(box.x < plain.x && box.y < plain.y
        && box.x + box.width > plain.x + plain.width
        && box.y + box.height > plain.y + plain.height, plain + " in " + box);
    // the underline is a full row below the text
    Rectangle under = ink(new Text(TextArt.MASS, 0, "12.34", 0, 0, Math.PI / 2, Text.CENTER_MM, Text.RAHMEN_EINFACH));
    // The last inked row. With RAHMEN_EINFACH it must be dark across at least the plain text's
    // width.
    int bottom = under.y + under.height - 1;
    int dark = 0;
    for (int x = under.x; x < under.x + under.width; x++)
      if ((img.getRGB(x, bottom) & 0xff) < 128) dark++;
    // More than 2 rows taller than the plain text, so the underline stands apart from the text
    // instead of touching its lowest row.
    assertTrue(under.height > plain.height + 2 && dark >= plain.width, plain + " / " + under + " " + dark);
  }
}
