/*
 * Checks Riss.removeData on conditions a and b, which stand behind c. Both are taken out, c stays
 * as the only element, and the passed vector is left empty.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Deleting selected conditions (DataBase.removeBedingungen) takes them out of their Riss.
 */
class DataContainerTest {

  @Test
  void removesTwoConditionsOfOneRissInItsOrder() {
    Bedingung a = new Bedingung(Bedingung.GERADE);
    Bedingung b = new Bedingung(Bedingung.GERADE);
    Bedingung c = new Bedingung(Bedingung.GERADE);
    Riss riss = new Riss(6, 601);
    riss.addElement(c);
    riss.addElement(a);
    riss.addElement(b);
    // List.of gives the order a, b, the same order they stand in within the Riss.
    Vector liste = new Vector(List.of(a, b));
    riss.removeData(liste);
    assertEquals(1, riss.size());
    assertSame(c, riss.elementAt(0));
    assertEquals(0, liste.size());
  }
}
