/*
 * Tests DataBaseChecker on tiny data sets put straight into the shared DataBase tables. Before
 * each test the static switches leave only the self-crossing ring check on, and a single test may
 * turn another check on. In the cases shown, checkFlurstuecke and checkKatasterNachweis return
 * true when they record findings and false with none. Each finding arrives as an exception in the
 * list given to setExceptionList.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The data check finds a fault put into a small data set.
 */
class DataBaseCheckerTest {

  private final DataBase db = DataBase.getInstance();
  private final ExceptionList errors = new ExceptionList();
  private DataBaseChecker checker;

  @BeforeEach
  void onlyTheLoopCheck() {
    db.clear();
    DataBaseChecker.checkFlstUmring = false;
    DataBaseChecker.checkFreiePunkte = false;
    DataBaseChecker.checkFlaecheSumme = false;
    DataBaseChecker.checkObjectKoo = false;
    DataBaseChecker.checkUeberbau = false;
    DataBaseChecker.checkMultiArea = false;
    DataBaseChecker.checkBuchArea = false;
    DataBaseChecker.checkLineLength = false;
    DataBaseChecker.checkFlstSchleife = true;
    // The checker is built after the switches are set. JUnit makes a new test instance per method,
    // so errors starts empty in every test.
    checker = new DataBaseChecker(db);
    checker.setExceptionList(errors);
  }

  @AfterEach
  void empty() {
    db.clear();
  }

  @Test
  void aParcelWhoseBoundaryCrossesItselfIsReported() throws Exception {
    Punkt a = new Punkt(1L, 0.0, 0.0);
    Punkt b = new Punkt(2L, 20.0, 0.0);
    Punkt c = new Punkt(3L, 20.0, 30.0);
    Punkt d = new Punkt(4L, 0.0, 30.0);
    // The plain rectangle is checked first, so the later report can be put down to the crossed
    // ring alone.
    DataBase.FLST.put(DataBaseTest.parcel(a, b, c, d));
    assertFalse(checker.checkFlurstuecke());
    assertTrue(errors.isEmpty());

    // b and c swapped: the ring a-c-b-d crosses itself
    Flurstueck loop = DataBaseTest.parcel(new Punkt(5L, 100.0, 0.0), new Punkt(6L, 120.0, 30.0),
                                          new Punkt(7L, 120.0, 0.0), new Punkt(8L, 100.0, 30.0));
    // Every parcel from DataBaseTest.parcel carries the same constructor values, so this one gets
    // counter 18 to differ from the first.
    loop.setZaehler(18);
    DataBase.FLST.put(loop);
    assertTrue(checker.checkFlurstuecke());
    assertEquals(1, errors.size());
    String message = ((Exception) errors.elementAt(0)).getMessage();
    assertTrue(message.contains("Schleife"), message);
  }

  @Test
  void aFlurWhoseParcelsDoNotMakeItsAreaIsReportedInSquareMetres() throws Exception {
    DataBaseChecker.checkFlaecheSumme = true;
    DataBaseChecker.checkFlstSchleife = false;
    // The Flur ring spans 20 x 40 = 800 m² and the one parcel 20 x 30 = 600 m². The difference of
    // 200.0 m² is the figure the message must end with.
    Flurstueck flur = DataBaseTest.parcel(new Punkt(1L, 0.0, 0.0), new Punkt(2L, 20.0, 0.0),
                                          new Punkt(5L, 20.0, 40.0), new Punkt(6L, 0.0, 40.0));
    flur.setArt(FlurstueckArt.FLR);
    flur.setZaehler(Flurstueck.VOID);
    DataBase.FLST.put(flur);
    DataBase.FLST.put(DataBaseTest.parcel(new Punkt(1L, 0.0, 0.0), new Punkt(2L, 20.0, 0.0),
                                          new Punkt(3L, 20.0, 30.0), new Punkt(4L, 0.0, 30.0)));
    assertTrue(checker.checkFlurstuecke());
    assertEquals(1, errors.size(), errors.toString());
    String message = ((Exception) errors.elementAt(0)).getMessage();
    assertTrue(message.endsWith("weicht von der Summe der Flurst\u00fccke um 200.0m\u00b2 ab."), message);
  }

  @Test
  void aMeasuredDistanceMuchShorterThanTheComputedOneIsReported() throws Exception {
    Riss riss = new Riss(6, 601);
    // The points lie 30 m apart but 29.0 is measured, and with unit weights this 1 m gap must give
    // exactly one report.
    Messung m = new Messung(220, new Punkt(1L, 0.0, 0.0), new Punkt(2L, 30.0, 0.0), 29.0, 0.0);
    m.setGewichte(new MessungGewicht(1F, 1F, 1F, 1F));
    riss.addElement(m);
    DataBase.MK.put(riss);
    assertTrue(checker.checkKatasterNachweis());
    assertEquals(1, errors.size(), errors.toString());
  }
}
