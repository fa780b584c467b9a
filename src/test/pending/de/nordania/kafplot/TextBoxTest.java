package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import de.nordania.awt.ILocation;
import org.junit.jupiter.api.Test;

class TextBoxTest {

  /** Paints the box with its reference point at (100, 100); the box of the changed pixels. */
  private static Rectangle ink(TextBox box) {
    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 200, 200);
    box.setLocation(new Point(100, 100));
    box.setForeground(Color.black);
    box.setBackground(Color.yellow);
    box.paint(g);
    Rectangle r = null;
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 200; y++)
        if (img.getRGB(x, y) != Color.white.getRGB()) {
          if (r == null) r = new Rectangle(x, y, 1, 1);
          else r.add(new Rectangle(x, y, 1, 1));
        }
    return r;
  }

  @Test
  void positionIsTheCornerAtTheReferencePoint() {
    // a remark on one point: the point is at the box's lower right, the box left above it
    Bemerkung one = new Bemerkung(new Punkt(1, 1000.0, 5000.0), null, "Grenzstein\nschief");
    Rectangle r = ink(one);
    assertTrue(r.x + r.width <= 101 && r.y + r.height <= 101 && r.height > one.getHeight() - 2, r.toString());
    // a remark on a west-east line stands above its middle
    Bemerkung line = new Bemerkung(new Punkt(1, 1000.0, 5000.0), new Punkt(2, 1040.0, 5000.0), "Mauer");
    r = ink(line);
    assertTrue(r.x < 100 && r.x + r.width > 100 && r.y + r.height <= 101, r.toString());
    // the reversed position (a faulty measurement) puts it below
    line.setPosition(ILocation.reverse(line.getPosition()));
    r = ink(line);
    assertTrue(r.y >= 99, r.toString());
  }
}
