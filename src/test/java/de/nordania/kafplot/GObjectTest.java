/*
 * Checks area and attributes of GObject through a Nutzung. The ring helper adds a closed ring as
 * five lines, and two rings running in opposite directions give the outer area minus the hole.
 * Removing an attribute from an object with none returns null.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The area of an object with several rings, and its attributes.
 */
class GObjectTest {

  private static void ring(GObject o, Punkt a, Punkt b, Punkt c, Punkt d) {
    o.addElement(new Linie(Linie.POLY_START, 2, 0, a, b));
    o.addElement(new Linie(Linie.POLY_MITTE, 2, 0, b, c));
    o.addElement(new Linie(Linie.POLY_MITTE, 2, 0, c, d));
    o.addElement(new Linie(Linie.POLY_MITTE, 2, 0, d, a));
    o.addElement(new Linie(Linie.POLY_ENDE, a, null));
  }

  @Test
  void aHoleRunningAgainstTheOuterRingIsTakenOffTheArea() {
    Nutzung n = new Nutzung();
    ring(n, new Punkt(1L, 0.0, 0.0), new Punkt(2L, 20.0, 0.0),
         new Punkt(3L, 20.0, 30.0), new Punkt(4L, 0.0, 30.0));
    // The outer ring gives 20 x 30 = 600 and the 10 x 10 hole takes off 100, leaving 500. The hole
    // runs from 5,5 to 5,15, against the outer ring's turn.
    ring(n, new Punkt(5L, 5.0, 5.0), new Punkt(6L, 5.0, 15.0),
         new Punkt(7L, 15.0, 15.0), new Punkt(8L, 15.0, 5.0));
    assertEquals(500.0, Math.abs(n.getPolygonFlaeche()), 1e-9);
  }

  @Test
  void removingAnAttributeFromAnObjectWithoutAttributesGivesNull() {
    assertNull(new Nutzung().removeAttribute("bemerkung"));
  }
}
