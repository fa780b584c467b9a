/*
 * Checks DRectangle union, containment and intersection; constructor arguments are y, x, width,
 * height, with width spanning y and height spanning x.
 */
package de.nordania.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DRectangleTest {

  private static void assertRect(double y, double x, double w, double h, DRectangle r) {
    assertEquals(y, r.y, 1e-9);
    assertEquals(x, r.x, 1e-9);
    assertEquals(w, r.width, 1e-9);
    assertEquals(h, r.height, 1e-9);
  }

  @Test
  void unionTakesInTheOtherRectangleAndPoints() {
    DRectangle r = new DRectangle(0, 0, 2, 2);
    r.add(new DRectangle(5, -1, 1, 1));
    assertRect(0, -1, 6, 3, r);

    // Adding point (-3, 10) stretches y from -3 to 6, width 9, and x from -1 to 10, height 11.
    r.add(new DPoint(-3, 10));
    assertRect(-3, -1, 9, 11, r);
  }

  @Test
  void containsCountsTheEdgesAsInside() {
    DRectangle r = new DRectangle(10, 20, 4, 2);   // y 10..14, x 20..22
    assertTrue(r.contains(14, 22));
    assertFalse(r.contains(15, 21));
    assertFalse(r.contains(12, 19.9));

    assertTrue(r.contains(new DRectangle(10, 20, 4, 2)));
    // Shifted by one, this rectangle's y range 11..15 passes the edge at 14.
    assertFalse(r.contains(new DRectangle(11, 21, 4, 1)));
  }

  @Test
  void rectanglesThatOnlyTouchDoNotIntersect() {
    DRectangle r = new DRectangle(0, 0, 2, 2);
    assertTrue(r.intersects(new DRectangle(1, 1, 5, 5)));
    // Touching only along y 2 is no intersection; the first overlap is y 1..2, x 1..2.
    assertFalse(r.intersects(new DRectangle(2, 0, 1, 1)));
    assertRect(1, 1, 1, 1, r.intersect(new DRectangle(1, 1, 5, 5)));
  }
}
