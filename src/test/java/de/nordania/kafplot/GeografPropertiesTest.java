/*
 * A Linie with no table entry gets the default line art from getGrafKey. Both static defaults are
 * saved first and restored in finally, so other tests keep their values.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The GEOgraf keys that the exports take for points and lines. */
class GeografPropertiesTest {

  @Test
  void aLineWithoutTableEntryGetsTheDefaultLineArt() {
    int pa = GeografProperties.getDefaultPunktArt();
    int la = GeografProperties.getDefaultLinieArt();
    GeografProperties.setDefaultPunktArt(3020);
    GeografProperties.setDefaultLinieArt(2100);
    try {
      Linie l = new Linie(1, 9999, 99, new Punkt(1, 0.0, 0.0), new Punkt(2, 10.0, 0.0));
      assertEquals(2100, GeografProperties.getGrafKey(l).getArt());
    } finally {
      GeografProperties.setDefaultPunktArt(pa);
      GeografProperties.setDefaultLinieArt(la);
    }
  }
}
