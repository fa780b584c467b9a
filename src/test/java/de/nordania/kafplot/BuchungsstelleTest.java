package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The Grundbuch field of a parcel line of a dat file, read and written back. */
class BuchungsstelleTest {

  @Test
  void aBookingWithoutRunningNumberIsWrittenBackAsRead() throws Exception {
    // The number has no running part, and writing adds none.
    assertEquals("123456/0000815", Buchungsstelle.parseDatLineKennzeichen("123456/0000815").createDatLineKennzeichen());
  }
}
