package de.nordania.ggout.objects;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.ggout.GeografOutLine;

import org.junit.jupiter.api.Test;

/** The reference point of a text of an out file, read and written back. */
class TETest {

  @Test
  void aReferenceThatSharesOneCoordinateWithTheTextIsWrittenBackWhole() {
    // The reference 100.0,250.0 shares its first value with the text point 100.0,200.0, yet all
    // four values are written, each with four decimals.
    String line = ((TE) new GeografOutLine("TE1: Haus,..3020,100.0,200.0,100.0,250.0").getElement()).toOutLine();
    assertTrue(line.startsWith("TE1: Haus,..3020,100.0000,200.0000,100.0000,250.0000,"), line);
  }
}
