/*
 * Writes a point with type 2 as an AGA line while AgaIOProperties.punktcode is off, and checks
 * that the line has no "4=2" entry. The static flag is restored afterwards.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.kafplot.io.aga.AgaIOProperties;

import org.junit.jupiter.api.Test;

/**
 * A point written as an AGA line.
 */
class PunktAgaTest {

  @Test
  void withoutPointCodesThePointTypeIsNotWritten() {
    boolean punktcode = AgaIOProperties.punktcode;
    AgaIOProperties.punktcode = false;
    try {
      String line = new Punkt(4711L, 2, 100, 4561234.5, 5432100.25).toAgaLine();
      assertTrue(line.indexOf("\n4=2") < 0, line);
    } finally {
      AgaIOProperties.punktcode = punktcode;
    }
  }
}
