package de.nordania.kafplot.io.sta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.kafplot.TrafoGewicht;

import org.junit.jupiter.api.Test;

/** The sigma classes that the SYSTRA export takes for weights and accuracies. */
class StaSigmaTest {

  @Test
  void digSigmaTakesTheNextCoarserClass() {
    // 0.4 falls between two classes, and the coarser one, 050, is taken.
    assertEquals("DIG-4-050", StaSigma.getDigSigma(new TrafoGewicht(0.4F, 0F)).getName());
  }

  @Test
  void mliSigmaTakesTheClassOfTheAccuracy() {
    // 0.12 meets class 012 exactly.
    assertEquals("MLI-N-012", StaSigma.getMliSigma(0.12F, 0.12F).getName());
  }
}
