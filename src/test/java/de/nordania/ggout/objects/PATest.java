/*
 * Checks that an angle given to a PA, by constructor or by setAngle, is written as the second
 * field of its out line, and that a PA without an angle leaves that field empty.
 */
package de.nordania.ggout.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The angle of a point symbol written to an out file. */
class PATest {

  private static String angleField(PA pa) {
    StringBuffer b = new StringBuffer();
    pa.appendToOutLine(b, 0);
    // The limit -1 keeps trailing empty fields, so a blank angle still appears at index 1.
    return b.toString().split(",", -1)[1];
  }

  @Test
  void anAngleGivenToThePointSymbolIsWritten() {
    assertEquals("350.0", angleField(new PA(1, 5, 350.0)));
    PA pa = new PA(1, 5);
    pa.setAngle(12.5);
    assertEquals("12.5", angleField(pa));
    assertEquals("", angleField(new PA(1, 5)));
  }
}
