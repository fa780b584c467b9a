package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import org.junit.jupiter.api.Test;

class NumberTokenizerTest {

  /** AlbReader.testAdresse: every blank-separated word of a line, every number in each word. */
  private static List<String> numbers(String line) {
    List<String> found = new ArrayList<>();
    StringTokenizer words = new StringTokenizer(line, " ");
    while (words.hasMoreTokens()) {
      NumberTokenizer nt = new NumberTokenizer(words.nextToken().trim());
      while (nt.hasMoreElements()) {
        found.add(nt.nextToken());
      }
    }
    return found;
  }

  @Test
  void findsHouseNumbersInAnAddressLine() {
    assertEquals(List.of("12", "14"), numbers("Lange Str. 12a-14"));
    assertEquals(List.of("0815"), numbers("Postfach 0815"));
  }
}
