package de.nordania.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class IFormatTest {

  /** The k formats (measures painted in the plan) use the continental comma, the others the point. */
  @Test
  void continentalFormatsWriteAComma() {
    assertEquals("1,50", IFormat.f_2k.format(1.5));
    assertEquals("1.50", IFormat.f_2.format(1.5));
  }

  /** In the number search a # stands for exactly one character, inside the pattern and at its end. */
  @Test
  void hashMatchesExactlyOneCharacter() {
    assertTrue(IFormat.equalsPattern("1023", "1##3"));
    assertFalse(IFormat.equalsPattern("10023", "1##3"));
    assertFalse(IFormat.equalsPattern("10012", "100#"));
  }

  /** The NAS time stamps end in Z: they are written and read as UTC, whatever the machine's zone. */
  @Test
  void isoTimeStampsAreUtc() {
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    try {
      assertEquals("2024-07-01T10:00:00Z", IFormat.toDateTimeISO(1719828000000L));
      assertEquals(1719828000000L, IFormat.parseDateTimeISO("2024-07-01T10:00:00Z"));
    } finally {
      TimeZone.setDefault(zone);
    }
  }
}
