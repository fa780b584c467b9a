package de.nordania.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IFormatTest {

  /** The k formats (measures painted in the plan) use the continental comma, the others the point. */
  @Test
  void continentalFormatsWriteAComma() {
    assertEquals("1,50", IFormat.f_2k.format(1.5));
    assertEquals("1.50", IFormat.f_2.format(1.5));
  }
}
