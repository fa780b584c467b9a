/*
 * Checks that a DCollection's bounds grow to cover every line added: lines spanning (0,0)-(2,1)
 * and (5,4)-(6,7) give the rectangle (0, 0, 6, 7).
 */
package de.nordania.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DCollectionTest {

  @Test
  void boundsEncloseAllElements() {
    DCollection c = new DCollection();
    c.addElement(new DLine(new DPoint(0, 0), new DPoint(2, 1)));
    c.addElement(new DLine(new DPoint(5, 4), new DPoint(6, 7)));
    assertEquals(new DRectangle(0, 0, 6, 7), c.getBounds());
  }
}
