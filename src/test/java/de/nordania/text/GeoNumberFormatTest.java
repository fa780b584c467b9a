package de.nordania.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GeoNumberFormatTest {

  /** The point and polar lines of the old DAT layout, as Punkt and Messung write them. */
  @Test
  void writesTheColumnsOfTheOldDatLayout() {
    String punkt = GeoNumberFormat.nr01n.format(1) + " " + GeoNumberFormat.nr13.format(1000L)
        + "  " + GeoNumberFormat.koo73.format(5471000.0) + "  " + GeoNumberFormat.koo73.format(5754000.0)
        + " " + GeoNumberFormat.koo13.format(0.01) + "  " + GeoNumberFormat.koo43.format(10.1234)
        + " " + GeoNumberFormat.nr01n.format(0) + "  " + GeoNumberFormat.nr03n.format(0)
        + "  " + GeoNumberFormat.nr02n.format(0);
    assertEquals("1          1000  5471000.000  5754000.000 0.010    10.123 0  000  00", punkt);

    String polar = "3 " + GeoNumberFormat.nr13.format(2) + " " + GeoNumberFormat.nr13.format(1)
        + "   " + GeoNumberFormat.m34.format(300.0) + "  " + GeoNumberFormat.m43.format(99.99951)
        + "  " + GeoNumberFormat.m21.format(1.0) + "  " + GeoNumberFormat.m21.format(1.0);
    assertEquals("3             2             1   300.0000   100.000   1.0   1.0", polar);

    // DBK: a negative Vermarkungstiefe takes the place of one blank before it
    assertEquals("-05", GeoNumberFormat.nr02n.format(-5));
    assertEquals("    -12.346", GeoNumberFormat.koo73.format(-12.3456));
    // zero-padded numbers keep their width, free formats are not padded
    assertEquals("00042", GeoNumberFormat.nr05n.format(42));
    assertEquals("  0", GeoNumberFormat.nr03.format(0));
    assertEquals("0.7", GeoNumberFormat.m01.format(7 / 10d));
    assertEquals("3471000.1235", GeoNumberFormat.koo04.format(3471000.12349));
    // point numbers: 14 digits, no grouping
    assertEquals("12345678901234", GeoNumberFormat.nr.format(12345678901234L));
  }
}
