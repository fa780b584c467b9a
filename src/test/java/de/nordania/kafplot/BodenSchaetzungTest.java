package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The label of a soil assessment as it is painted. */
class BodenSchaetzungTest {

  @Test
  void unknownClimateCodeAddsNothingToTheLabel() {
    BodenSchaetzung b = new BodenSchaetzung();
    // 9999 is no known climate code, so the label ends with the two numbers alone.
    b.setKlimaStufe(9999);
    b.setBodenZahl("45");
    b.setWertZahl("40");
    assertTrue(b.getLabel().endsWith("45/40"), b.getLabel());
  }
}
