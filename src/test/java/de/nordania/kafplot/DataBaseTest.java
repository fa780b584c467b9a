/*
 * Exercises the singleton DataBase and its static tables P, FLST and BB. It covers putting and
 * finding points, the state after points alone and after a parcel, and the enumeration of parcels
 * and of their lines. It also checks the bounds from setArea, parcel areas, clearing, removal of
 * the conditions tied to given points, the statistic merge, and the objects a parallel condition
 * pulls in. One method carries both BeforeEach and AfterEach, so the tables are empty around every
 * test. The static helper parcel also serves DataBaseCheckerTest.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The central DataBase: points, the lines of a parcel and the parcels, found again as the
 * program finds them; the area of a parcel from its boundary ring.
 */
class DataBaseTest {

  private final DataBase db = DataBase.getInstance();

  @BeforeEach
  @AfterEach
  void empty() {
    db.clear();
  }

  /** A square parcel 20 m x 30 m as the readers build it: start, middle lines, closing marker. */
  static Flurstueck parcel(Punkt a, Punkt b, Punkt c, Punkt d) {
    // All parcels from this helper share these constructor values, so a caller putting two into
    // one table must change one, as DataBaseCheckerTest does with setZaehler.
    Flurstueck f = new Flurstueck(FlurstueckArt.FST_O, 1234, 5, 17, 0);
    f.addElement(new Linie(Linie.POLY_START, 2, 0, a, b));
    f.addElement(new Linie(Linie.POLY_MITTE, 2, 0, b, c));
    f.addElement(new Linie(Linie.POLY_MITTE, 2, 0, c, d));
    f.addElement(new Linie(Linie.POLY_MITTE, 2, 0, d, a));
    // The POLY_ENDE marker holds the start point a and no second point. Together with POLY_START
    // and three POLY_MITTE lines, the ring has five lines.
    f.addElement(new Linie(Linie.POLY_ENDE, a, null));
    return f;
  }

  @Test
  void holdsAndFindsPointsLinesAndParcels() throws Exception {
    assertTrue(DataBase.isEmpty());

    Punkt a = new Punkt(1001L, 1000.0, 2000.0);
    Punkt b = new Punkt(1002L, 1020.0, 2000.0);
    Punkt c = new Punkt(1003L, 1020.0, 2030.0);
    Punkt d = new Punkt(1004L, 1000.0, 2030.0);
    DataBase.P.put(a);
    DataBase.P.put(b);
    DataBase.P.put(c);
    DataBase.P.put(d);
    // With points but no parcel the state is ONLY_POINTS; after FLST.put it becomes FULL.
    assertEquals(DataBase.ONLY_POINTS, DataBase.getState());
    assertSame(c, db.searchPunkt(1003L));
    assertNull(db.searchPunkt(1005L));

    Flurstueck f = parcel(a, b, c, d);
    DataBase.FLST.put(f);
    assertEquals(DataBase.FULL, DataBase.getState());

    Enumeration parcels = DataBase.flurstuecke();
    assertSame(f, parcels.nextElement());
    assertFalse(parcels.hasMoreElements());

    int lines = 0;
    for (Enumeration e = DataBase.flurstueckLinien(); e.hasMoreElements(); e.nextElement())
      lines++;
    // The count is five, not four, because the closing POLY_ENDE marker is enumerated like the
    // four sides.
    assertEquals(5, lines);

    // the boundaries that meet in b: a-b and b-c
    assertEquals(2, db.getGrenzen(b).size());

    // the area spans the points
    db.setArea();
    // setArea sets the static bounds to the extremes of the four points: y from 1000 to 1020 and x
    // from 2000 to 2030.
    assertEquals(1000.0, DataBase.ymin);
    assertEquals(1020.0, DataBase.ymax);
    assertEquals(2000.0, DataBase.xmin);
    assertEquals(2030.0, DataBase.xmax);
  }

  @Test
  void parcelAreaFromItsBoundary() {
    Flurstueck f = parcel(new Punkt(1L, 1000.0, 2000.0), new Punkt(2L, 1020.0, 2000.0),
                          new Punkt(3L, 1020.0, 2030.0), new Punkt(4L, 1000.0, 2030.0));
    // The area is 20 x 30 = 600. Math.abs keeps the sign, which depends on the ring's direction,
    // out of the check.
    assertEquals(600.0, Math.abs(f.getPolygonFlaeche()), 1e-9);
    // without a booked or current area the ring gives the cadastral area
    assertEquals(600.0, f.getFlaeche(), 1e-9);
    // Once a booked area of 598 is set, getFlaeche returns it instead of the ring's 600.
    f.setBuchFlaeche(598.0);
    assertEquals(598.0, f.getFlaeche(), 1e-9);

    // a ring that does not close at its start point has no area
    Flurstueck open = new Flurstueck(FlurstueckArt.FST_O, 1234, 5, 18, 0);
    Punkt a = new Punkt(5L, 0.0, 0.0), b = new Punkt(6L, 10.0, 0.0), c = new Punkt(7L, 10.0, 10.0);
    open.addElement(new Linie(Linie.POLY_START, 2, 0, a, b));
    open.addElement(new Linie(Linie.POLY_MITTE, 2, 0, b, c));
    open.addElement(new Linie(Linie.POLY_ENDE, c, null));
    // The ring a-b-c ends at c rather than at its start a, so its area is 0.0.
    assertEquals(0.0, open.getPolygonFlaeche());
  }

  @Test
  void removeAllElementsKeepsNoObjectsButTheProjectIsNew() throws Exception {
    DataBase.P.put(new Punkt(1L, 10.0, 20.0));
    DataBase.projektFileName = "Projekt";
    // Besides emptying the tables, removeAllElements resets projektFileName to null.
    db.removeAllElements();
    assertTrue(DataBase.isEmpty());
    assertNull(DataBase.projektFileName);
  }

  @Test
  void removingTheDeterminationsOfAParcelKeepsTheConditionsOfOtherPoints() throws Exception {
    Punkt a = new Punkt(1001L, 1000.0, 2000.0);
    Punkt b = new Punkt(1002L, 1020.0, 2000.0);
    Punkt c = new Punkt(1003L, 1020.0, 2030.0);
    Punkt d = new Punkt(1004L, 1000.0, 2030.0);
    Riss riss = new Riss(6, 601);
    Bedingung other = new Bedingung(Bedingung.ABSTAND_PP, new Punkt(2001L, 900.0, 2000.0),
                                     new Punkt(2002L, 905.0, 2000.0), null, 5.0);
    riss.addElement(other);
    riss.addElement(new Bedingung(Bedingung.RECHTER_WINKEL, a, b, c, 0.0));
    DataBase.BB.put(riss);
    // The right angle a-b-c uses points of the parcel and is removed. The distance 2001-2002 uses
    // none of them, so it stays at index 0.
    DataBase.removeBestimmungen(parcel(a, b, c, d).getPunkte());
    assertEquals(1, riss.size());
    assertSame(other, riss.elementAt(0));
  }

  @Test
  void statisticKeepsTheLargestValue() {
    Stat4 all = new Stat4();
    Stat4 a = new Stat4();
    a.setV(1, (short) 20);
    Stat4 b = new Stat4();
    b.setV(1, (short) 5);
    // a and then b are merged into all. The 20 set at index 1 of a outlasts the 5 of b and is read
    // back at index 2.
    DataBase.updateStatistik(all, a);
    DataBase.updateStatistik(all, b);
    assertEquals(20, all.getV(2));
  }

  @Test
  void lastParallelGroupOfARissKeepsItsMembers() {
    Riss r = new Riss(6, 601);
    Bedingung bezug = new Bedingung(Bedingung.BEZUG_PARALLELE);
    Bedingung parallele = new Bedingung(Bedingung.PARALLELE);
    r.addElement(bezug);
    r.addElement(parallele);
    DataBase.BB.addElement(r);
    // With true, the reference parallel returns itself plus the PARALLELE that follows it in the
    // same Riss, which is that Riss's last group.
    Vector v = DataBase.getRequiredObjects(bezug, true);
    assertEquals(2, v.size());
    assertSame(parallele, v.elementAt(1));
  }
}
