package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Importing with "append attributes" (IFileReader, ATT_APPEND): the parameters of the point read
 * fill only the fields that the existing point has not set.
 */
class PunktParameterALKTest {

  @Test
  void appendFillsOnlyUnsetFields() {
    PunktParameterALK alt = new PunktParameterALK();
    alt.setPa(2);
    alt.setLs(100);
    PunktParameterALK neu = new PunktParameterALK();
    neu.setPa(3);
    neu.setLs(150);
    neu.setVa(1100);
    neu.setHg(2);
    neu.setPst(0);

    alt.addParameter(neu);

    assertEquals(2, alt.getPa());
    assertEquals(100, alt.getLs());
    assertEquals(1100, alt.getVa());
    assertEquals(2, alt.getHg());
    assertEquals(0, alt.getPst());
  }
}
