package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class NumberTokenizerTest {

  /** AlbReader.testAdresse: every number in a word of an address line. */
  @Test
  void findsHouseNumbersInAWord() {
    // Only runs of digits count: "Nr." gives nothing, and "a" and "-" end a number.
    NumberTokenizer nt = new NumberTokenizer("Nr.12a-14");
    assertEquals("12", nt.nextToken());
    assertEquals("14", nt.nextToken());
    assertFalse(nt.hasMoreElements());
  }
}
