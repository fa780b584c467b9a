/*
 * Walks BuchungsArt.getList().sortedElements() and checks that each code is greater than the one
 * before it. It then checks that the count equals the list size, so no entry is skipped or
 * repeated.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Enumeration;

import de.nordania.util.IntegerAttribute;
import org.junit.jupiter.api.Test;

class BuchungsArtTest {

  @Test
  void codesAreListedInAscendingOrder() {
    // the info dialog lists the table through sortedElements
    int last = 0;
    int n = 0;
    for (Enumeration e = BuchungsArt.getList().sortedElements(); e.hasMoreElements(); n++) {
      int code = ((IntegerAttribute) e.nextElement()).intValue();
      assertEquals(true, code > last, code + " after " + last);
      last = code;
    }
    assertEquals(BuchungsArt.getList().size(), n);
  }
}
