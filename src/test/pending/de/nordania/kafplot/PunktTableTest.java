package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * The point table of the DataBase: points stand under their number, a point with the same number
 * replaces the one there, and the number search of the input finds points, free and used numbers.
 */
class PunktTableTest {

  private static PunktTable table(long... nrs) {
    PunktTable t = new PunktTable();
    for (long nr : nrs) t.put(new Punkt(nr, 100.0 + nr, 200.0));
    return t;
  }

  @Test
  void pointWithTheSameNumberReplacesTheOld() {
    PunktTable t = table(5, 6);
    Punkt neu = new Punkt(6, 1.0, 2.0);

    Punkt alt = (Punkt) t.put(neu);

    assertEquals(106.0, alt.y);
    assertSame(neu, t.get(6));
    assertEquals(2, t.size());
    t.removeElement(new Punkt(5));
    assertNull(t.get(5));
    assertEquals(1, t.size());
  }

  @Test
  void numberSearchFindsPointsAndNumbers() {
    PunktTable t = table(5, 6, 7, 20);
    ((Punkt) t.get(7)).setUmnum(900);

    assertSame(t.get(6), t.searchNumber("6", 0).getPunkt());
    // a renumbering number finds its point too
    assertSame(t.get(7), t.searchNumber("900", 0).getPunkt());
    assertNull(t.searchNumber("8", 0).getPunkt());

    // next free number above 4 (FREE + NEXT + LOKAL, as InputProperties asks for new points)
    int nextFree = PunktTable.SEARCH_NEXT_NUMBER + PunktTable.SEARCH_FREE_NUMBER + PunktTable.SEARCH_LOKAL_NUMBER;
    assertEquals("8", t.searchNumber("4", nextFree).getNummer());
    // next used number above 7 (RESERVED + NEXT + LOKAL)
    int nextUsed = PunktTable.SEARCH_NEXT_NUMBER + PunktTable.SEARCH_RESERVED_NUMBER + PunktTable.SEARCH_LOKAL_NUMBER;
    PunktTable.SearchResult r = t.searchNumber("7", nextUsed);
    assertEquals("20", r.getNummer());
    assertSame(t.get(20), r.getPunkt());
    assertEquals(8, t.getNextFreeNumber(5));
  }

  @Test
  void patternSearchListsTheMatchingPointsInOrder() {
    PunktTable t = table(1001, 1002, 2001);

    PunktTable.SearchResult r = t.searchNumber("100#", PunktTable.SEARCH_NUMBER);

    assertEquals(1001, r.getNextPunkt().nr);
    assertEquals(1002, r.getNextPunkt().nr);
    assertNull(r.getNextPunkt());
    assertEquals("ungültiges Suchmuster", t.searchNumber("10a", PunktTable.SEARCH_NUMBER).getText());
  }
}
