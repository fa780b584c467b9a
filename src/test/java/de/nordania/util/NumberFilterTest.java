/*
 * Checks the number filters both through the NumberFilter view and through their own types. Bounds
 * given as text become a selection that isValidValue tests. Settings outside the limits given to
 * the constructor throw ValueOutOfBoundsException, and text that is no number throws
 * NumberFormatException. IntegerListFilter also maps names to ids through a translator table. It
 * keeps its earlier selection when a new bounds text is refused.
 */
package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.lang.ValueOutOfBoundsException;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

/** The point filters as PunktFilter builds them and the filter dialogs set them from text. */
class NumberFilterTest {

  @Test
  void pointNumberRangeFromDialogTextAcceptsOnlyThatRange() throws Exception {
    LongFilter pnr = new LongFilter(1, 99999999999999L);
    // Through the NumberFilter reference the bounds are set as strings, which the LongFilter
    // parses into the range 1000 to 1999.
    NumberFilter f = pnr;
    f.setMinimum("1000");
    f.setMaximum("1999");
    assertTrue(pnr.isValidValue(1500L));
    // 2000 is one past the maximum 1999 and is refused.
    assertFalse(pnr.isValidValue(2000L));
    // Once the filter is switched off, the same 2000 is accepted, so the range only applies while
    // the filter is enabled.
    pnr.setEnabled(false);
    assertTrue(pnr.isValidValue(2000L));
  }

  @Test
  void entriesOutsideTheLimitsOrNotNumbersAreErrors() {
    LongFilter pnr = new LongFilter(1, 99999999999999L);
    // The constructor limits 1 and 99999999999999 bound every setting: 0 is one below the lower
    // limit, and the 15-digit 100000000000000 is one above the upper. "12a" is no number, so it
    // fails with NumberFormatException rather than a bounds error.
    assertThrows(ValueOutOfBoundsException.class, () -> pnr.setMinimum(Long.valueOf(0)));
    assertThrows(ValueOutOfBoundsException.class, () -> pnr.setMaximum("100000000000000"));
    assertThrows(NumberFormatException.class, () -> pnr.setMinimum("12a"));
    assertThrows(ValueOutOfBoundsException.class, () -> new DoubleFilter(0, 10).setMaximum(11));
    // The list filter is limited to its own list, 0 to 9 without 5 and 6, so 12 lies beyond the
    // largest listed value 9.
    IntegerListFilter pa = new IntegerListFilter(new int[] {0, 1, 2, 3, 4, 7, 8, 9}, false);
    assertThrows(ValueOutOfBoundsException.class, () -> pa.setMaximum("12"));
  }

  @Test
  void integerFilterBoundsTextGivesRange() throws Exception {
    IntegerFilter va = new IntegerFilter(0, 999);
    // The text "3-7" gives a range that holds 5 but not 8.
    va.setBounds("3-7");
    assertTrue(va.isValidValue(5));
    assertFalse(va.isValidValue(8));
  }

  @Test
  void pointTypeListTakesIdsThroughTheTranslator() throws Exception {
    Hashtable<String, Integer> trans = new Hashtable<>();
    trans.put("AP", 10);
    trans.put("SP", 11);
    trans.put("GP", 20);
    IntegerListFilter pa = new IntegerListFilter(new int[] {10, 11, 20}, true);
    // The translator maps the names to ids, so getBoundsArray(false) yields the names in the order
    // of the id array 10, 11, 20.
    pa.setTranslator(trans);
    assertArrayEquals(new String[] {"AP", "SP", "GP"}, pa.getBoundsArray(false));

    // Each comma-separated name is translated to its id, so "AP,GP" selects 10 and 20 but not 11.
    pa.setBounds("AP,GP");
    assertEquals("AP,GP", pa.getBounds());
    assertTrue(pa.isValidValue(10));
    assertFalse(pa.isValidValue(11));

    // An unknown name throws NumberFormatException, and an id missing from the list throws
    // ValueOutOfBoundsException. The bounds still read "AP,GP" afterwards, so a failed setBounds
    // leaves the earlier selection in place.
    assertThrows(NumberFormatException.class, () -> pa.setBounds("AP,XY"));
    assertThrows(ValueOutOfBoundsException.class, () -> pa.setBounds("AP,99"));
    assertEquals("AP,GP", pa.getBounds());
  }

  @Test
  void pointTypeListSelectsTheRangeFromMinimumToMaximum() throws Exception {
    IntegerListFilter pa = new IntegerListFilter(new int[] {0, 1, 2, 3, 4, 7, 8, 9}, false);
    NumberFilter f = pa;
    // Minimum 2 and maximum 4 select every listed value from 2 to 4. getBounds then writes them as
    // the list "2,3,4", and 1 and 7 fall outside.
    f.setMinimum("2");
    f.setMaximum("4");
    assertTrue(pa.isValidValue(3));
    assertFalse(pa.isValidValue(1));
    assertFalse(pa.isValidValue(7));
    assertEquals("2,3,4", pa.getBounds());
  }
}
