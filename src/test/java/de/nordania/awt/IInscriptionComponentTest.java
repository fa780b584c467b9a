/*
 * Checks that IInscriptionComponent.fill paints a patch in the Graphics' current colour at the
 * component's own bounds, covering the area above the text baseline.
 */
package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class IInscriptionComponentTest {

  /** IInscription.overwriteComponents lays this patch under a label that covers the drawing. */
  @Test
  void fillPaintsThePatchAboveTheBaseline() {
    IInscriptionComponent c = new IInscriptionComponent("1234", 0, 0);
    c.setBounds(new Rectangle(new Point(10, 10), c.getPreferredSize()));
    BufferedImage img = new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    c.fill(g);
    // The baseline lies ascent pixels below the top at y 10; the probe one pixel above it, at half
    // the width, must be inside the patch.
    int baseline = 10 + c.getFontMetrics().getAscent();
    assertEquals(Color.white.getRGB(), img.getRGB(10 + c.getWidth() / 2, baseline - 1));
  }
}
