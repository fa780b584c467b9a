/*
 * Checks that Katalog.levels enumerates every ART_LVL put into a catalogue, here two levels with
 * keys 1 and 2 in catalogue 1600.
 */
package de.nordania.ggout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.ggout.objects.ART_LVL;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/** The levels of a catalogue, as the rules export walks them. */
class KatalogTest {

  @Test
  void everyLevelOfTheStandardViewIsEnumerated() {
    Katalog katalog = new Katalog(1600);
    for (int key = 1; key <= 2; key++) {
      ART_LVL level = new ART_LVL();
      level.setKey(key);
      katalog.put(level);
    }
    int n = 0;
    // The loop only counts; nextElement in the update part advances the enumeration.
    for (Enumeration e = katalog.levels(); e.hasMoreElements(); e.nextElement()) {
      n++;
    }
    assertEquals(2, n);
  }
}
