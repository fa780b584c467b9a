package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.geom.GeoTransform;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/**
 * The viewport of an IGraphics: the data area that its draw rectangle shows.
 */
class IGraphicsTest {

  @Test
  void viewportOfNegativeDataArea() {
    // data point (-1000, -1000) in the middle of a 100 x 100 draw area, one pixel per unit
    IGraphics ig = new IGraphics(null, new GeoTransform(1000, 1000, 50, 50, 0, 1),
                                 new Rectangle(0, 0, 100, 100));
    IViewport v = ig.getViewport();
    // -1000 - 50 = -1050: the corner lies half the 100-pixel area from the centre on each axis,
    // and at one pixel per unit the size stays 100.
    assertEquals(-1050, v.y, 1e-6);
    assertEquals(-1050, v.x, 1e-6);
    assertEquals(100, v.width, 1e-6);
    assertEquals(100, v.height, 1e-6);
  }
}
