/*
 * Runs MessungParser.parse over parcels placed in the singleton DataBase and checks how the given
 * area of a parent parcel is split among its parts. The shared tables are cleared at the start of
 * the test and again after it, so no parcel leaks into other tests. The parser reports into an
 * ExceptionList, which the test scans for a rounding error message.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** MessungParser.parse on parcels of the DataBase. */
class MessungParserTest {

  private final DataBase db = DataBase.getInstance();

  @AfterEach
  void leeren() {
    db.clear();
  }

  /** A given area 2 m² above the sum of five book areas of 200 m²: each unit goes to one Teil. */
  @Test
  void roundingDifferenceOfTwoIsDistributed() throws Exception {
    db.clear();
    Flurstueck stamm = new Flurstueck(FlurstueckArt.FST_M_TST, 123456, 1, 12, 3);
    // The parent uses its given area 1002 with coordinates; the five parts use their book areas, 5
    // × 200 = 1000.
    stamm.setBerechnungsArt(Flurstueck.BERECHNUNG_SOLL + Flurstueck.BERECHNUNG_KOO);
    stamm.setBuchFlaeche(1002.0);
    stamm.setFortfuehrung(true);
    DataBase.FLST.put(stamm);
    for (int teil = 1; teil <= 5; teil++) {
      Flurstueck t = new Flurstueck(FlurstueckArt.TST_O, 123456, 1, 12, 3, teil);
      t.setBerechnungsArt(Flurstueck.BERECHNUNG_BUCH);
      t.setBuchFlaeche(200.0);
      t.setFortfuehrung(true);
      DataBase.FLST.put(t);
    }
    ExceptionList errors = new ExceptionList();
    MessungParser parser = new MessungParser(db, null);
    parser.setExceptionList(errors);
    parser.parse();
    int sum = 0;
    // With the difference of 2 spread one unit each, two parts get one unit more: 201 + 201 + 200
    // + 200 + 200 = 1002.
    for (Object o : DataBase.FLST.getTeilstueckeFrom(stamm)) {
      sum += ((Flurstueck) o).getRoundedFlaeche();
    }
    assertEquals(1002, sum);
    // Besides the right sum, no message may contain Rundungsfehler.
    assertTrue(errors.stream().noneMatch(e -> e.toString().contains("Rundungsfehler")), errors::toString);
  }
}
