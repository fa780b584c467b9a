/*
 * Renders GraphicPanel into an off-screen image to check two things: that points in the shared
 * DataBase point table are drawn inside the window when the panel fills a frame, and that a quick
 * paint with no data leaves the point-number setting switched on. Both tests skip without a
 * display. Each test resets the static state it touches, since DataBase.P and the
 * KafPlotProperties flags are shared with every other test.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Needs a display (xvfb-run). */
class GraphicPanelTest {

  @AfterEach
  void clear() {
    // DataBase.P is static, so points added by one test would stay visible to later tests unless
    // removed here.
    DataBase.P.clear();
  }

  @Test
  void panelShowsThePointsInItsWindow() throws Exception {
    // Creating a Frame fails without a display, so the test is skipped rather than failed.
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    Punkt a = new Punkt(1, 1000.0, 5000.0);
    Punkt b = new Punkt(2, 1100.0, 5100.0);
    // Point 3 lies halfway between points 1 and 2 (1050 = (1000 + 1100) / 2, and 5050 likewise),
    // so a view centred on the data puts it at the panel's centre.
    Punkt m = new Punkt(3, 1050.0, 5050.0);
    DataBase.P.put(a);
    DataBase.P.put(b);
    DataBase.P.put(m);
    DataBase.getInstance().setArea(-1);
    // as KafPlotFrame: the panel fills the window, the GraphicClip inside takes its size
    GraphicPanel gp = new GraphicPanel(DataBase.getInstance());
    Frame frame = new Frame();
    // A Frame's default BorderLayout puts the panel in the centre area, so once laid out the panel
    // fills the frame's inner area.
    frame.add(gp);
    frame.setSize(300, 300);
    frame.setVisible(true);
    try {
      // The size is read after the frame is shown, so it is the laid-out size rather than zero.
      Dimension size = gp.getSize();
      BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      // The clip covers the whole image, as it would for a full repaint of the window.
      g.setClip(0, 0, size.width, size.height);
      gp.paint(g);
      // the view is centred on the data: point 3 is drawn in the middle of the panel
      int background = img.getRGB(size.width / 4, size.height / 4);
      boolean inked = false;
      // A 5-by-5 window around the centre is searched rather than the single centre pixel, so an
      // offset of a pixel or two from rounding still passes.
      for (int x = size.width / 2 - 2; x <= size.width / 2 + 2; x++)
        for (int y = size.height / 2 - 2; y <= size.height / 2 + 2; y++)
          inked |= img.getRGB(x, y) != background;
      assertTrue(inked);
    } finally {
      // Disposing in finally releases the native window even when the assertion fails.
      frame.dispose();
    }
  }

  @Test
  void quickPaintWithoutDataKeepsTheLayers() {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    // With the model cleared, the paint runs with nothing to draw.
    DataBase.getInstance().clear();
    GraphicPanel gp = new GraphicPanel(DataBase.getInstance());
    gp.setSize(100, 100);
    Graphics g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
    g.setClip(0, 0, 100, 100);
    // The previous flag value is saved because the flags are static and shared with other tests.
    boolean nummer = KafPlotProperties.isPunktNummerVisible;
    KafPlotProperties.isPunktNummerVisible = true;
    KafPlotProperties.isQuickPaintEnabled = true;
    try {
      gp.paint(g);
      // The paint must not switch point numbers off, even when there is no data.
      assertTrue(KafPlotProperties.isPunktNummerVisible);
    } finally {
      KafPlotProperties.isPunktNummerVisible = nummer;
      KafPlotProperties.isQuickPaintEnabled = false;
    }
  }
}
