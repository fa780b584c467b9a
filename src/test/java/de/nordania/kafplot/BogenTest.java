package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * The arc tool of the drawing (GraphicPanel, tool 503): start, end and a middle point picked on
 * the circle of radius 10 about y=1000, x=5000 give the arc and its radius.
 */
class BogenTest {

  private static Punkt punkt(long nr, double y, double x) {
    return new Punkt(nr, 0, 0, y, x, 0f, 0, 0, 0, 0);
  }

  @Test
  void middlePointWithTheStartPointsX() {
    Bogen bogen = new Bogen();
    // All three points lie 10 from y=1000, x=5000: 994,5008 is -6,8; 1010,5000 is 10,0; 1006,5008
    // is 6,8.
    bogen.pa = punkt(1, 994.0, 5008.0);
    bogen.pe = punkt(3, 1010.0, 5000.0);
    Punkt pm = punkt(2, 1006.0, 5008.0);
    bogen.setBogenMitte(pm);
    assertSame(pm, bogen.pm);
    // l2 is the radius of the picked circle.
    assertEquals(10.0, bogen.l2, 1e-9);
  }

  /** The middle and end point share y, so the second chord has slope 0. */
  @Test
  void middlePointWithTheEndPointsY() {
    Bogen bogen = new Bogen();
    bogen.pa = punkt(1, 994.0, 5008.0);
    bogen.pe = punkt(3, 1008.0, 4994.0);
    // 1008,5006 is 8,6 from the centre and 1008,4994 is 8,-6, both at distance 10.
    bogen.setBogenMitte(punkt(2, 1008.0, 5006.0));
    assertEquals(10.0, bogen.l2, 1e-9);
  }
}
