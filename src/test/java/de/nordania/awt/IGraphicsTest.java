package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.geom.DRectangle;
import de.nordania.geom.GeoTransform;

import java.awt.Point;
import java.awt.Polygon;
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
    assertEquals(-1050, v.y, 1e-6);
    assertEquals(-1050, v.x, 1e-6);
    assertEquals(100, v.width, 1e-6);
    assertEquals(100, v.height, 1e-6);
  }

  @Test
  void aPolygonDrawnInAnotherThreadLeavesThePreviousPointOfThisOne() throws Exception {
    // viewport 0..100 both ways; the edge from y 150 to y -50 at x 50 crosses it inside, no corner
    IViewport v = new IViewport(0, 0, 100, 100, new Point(0, 100), new Point(100, 100),
                                new Point(0, 0), new Point(100, 0), 1, 0);
    Polygon pr = new Polygon();
    IGraphics.addViewPortPoints(DRectangle.OUT_RIGHT, 150, 50, v, pr);
    Thread other = new Thread(() -> IGraphics.addViewPortPoints(DRectangle.OUT_RIGHT, 150, 500, v, new Polygon()));
    other.start();
    other.join();
    IGraphics.addViewPortPoints(DRectangle.OUT_RIGHT, -50, 50, v, pr);
    assertEquals(0, pr.npoints);
  }
}
