package de.nordania.kafplot.io.dat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatTest {

  /** A line whose trailing blanks were trimmed ends inside its last field: the text that is there. */
  @Test
  void aTrimmedLineGivesThePartOfTheLastField() {
    Format f = new Format("I5,A10", "I,A");
    assertEquals("abc", f.parseStringAt("   12abc", 1));
  }
}
