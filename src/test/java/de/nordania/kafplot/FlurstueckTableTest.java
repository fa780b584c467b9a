package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * The parcel table: equal Nutzstuecke of one parcel take the next count and stand in arrival
 * order behind the equal ones.
 */
class FlurstueckTableTest {

  @Test
  void equalNutzstueckeGetTheNextCountInArrivalOrder() throws Exception {
    FlurstueckTable t = new FlurstueckTable();
    Flurstueck[] n = new Flurstueck[3];
    for (int i = 0; i < n.length; i++) {
      // Three equal parcels with the same number and kind.
      n[i] = new Flurstueck(FlurstueckArt.getArt(FlurstueckArt.NUTZUNG, 0, 0), 1234, 5, 17, 2);
      t.put(n[i]);
    }

    for (int i = 0; i < n.length; i++) {
      assertSame(n[i], t.elementAt(i));
      // Counts run 0, 1, 2 in put order, and each parcel stands at the index of its count.
      assertEquals(i, n[i].getCount());
    }
  }
}
