/*
 * Checks that a DDimension yields the same corner points, in the same order, as the rectangle
 * returned by its getBounds; the loop runs until the bounds' corners are used up.
 */
package de.nordania.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

class DDimensionTest {

  @Test
  void cornersLieOnTheBounds() {
    DDimension d = new DDimension(3, 2);      // 3 along y, 2 along x, as DRectangle.getSize gives
    Enumeration corners = d.points();
    for (Enumeration e = d.getBounds().points(); e.hasMoreElements();) {
      assertEquals(e.nextElement(), corners.nextElement());
    }
  }
}
