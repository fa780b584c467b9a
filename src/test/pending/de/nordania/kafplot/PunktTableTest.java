package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.geom.DPoint;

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
    assertEquals(8, t.getNextFreeNumber(5));
  }

  @Test
  void newPointEnteredTakesTheNextFreeNumber() {
    long start = InputProperties.getNextFreeNumberStart();
    try {
      DataBase.P.put(new Punkt(100, 4561000.0, 5432000.0));
      DataBase.P.put(new Punkt(101, 4561010.0, 5432000.0));
      InputProperties.setNextFreeNumberStart(99);
      assertEquals(100, InputProperties.getNextReservedNumber());

      // a click gives both coordinates, then the number is asked for
      InputPunkt in = new InputPunkt();
      in.setObject(new DPoint(4561234.0, 5432100.0), true);
      assertEquals(Long.valueOf(102), in.getDefault());
      in.setObject(Long.valueOf(101), true);
      assertEquals(2, in.getStep());
      in.setObject(in.getDefault(), true);
      in.setObject(Integer.valueOf(2), true);

      assertTrue(in.isReady());
      Punkt p = in.getPunkt();
      assertEquals(102, p.nr);
      assertEquals(4561234.0, p.y);
      assertEquals(2, p.getPs());
    } finally {
      InputProperties.setNextFreeNumberStart(start);
      DataBase.P.clear();
    }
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
