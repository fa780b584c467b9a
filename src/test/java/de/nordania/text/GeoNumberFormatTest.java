package de.nordania.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GeoNumberFormatTest {

  /** The point line of the old DAT layout, as Punkt writes it. */
  @Test
  void writesTheColumnsOfTheOldDatLayout() {
    String punkt = GeoNumberFormat.nr01n.format(1) + " " + GeoNumberFormat.nr13.format(1000L)
        + "  " + GeoNumberFormat.koo73.format(5471000.0) + "  " + GeoNumberFormat.koo73.format(5754000.0)
        + " " + GeoNumberFormat.koo13.format(0.01) + "  " + GeoNumberFormat.koo43.format(10.1234)
        + " " + GeoNumberFormat.nr01n.format(0) + "  " + GeoNumberFormat.nr03n.format(0)
        + "  " + GeoNumberFormat.nr02n.format(0);
    // nr13 pads 1000 to 13 characters, koo43 pads 10.123 to 8, and the n formats pad with zeros (0
    // becomes "000").
    assertEquals("1          1000  5471000.000  5754000.000 0.010    10.123 0  000  00", punkt);
    // DBK: a negative Vermarkungstiefe takes the place of one blank before it
    assertEquals("-05", GeoNumberFormat.nr02n.format(-5));
  }
}
