/*
 * Registers a Gemeinde under its key, loads a street list whose [key] section selects that
 * Gemeinde, and checks that a line of blanks or an indented # comment adds no street. In both
 * cases only Lindenweg may be counted. Each test uses its own key in the static Gemeinde registry.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * The street list (Strassen.properties) that PropertyLoader loads at the start.
 */
class StrasseTest {

  @Test
  void lineOfBlanksIsSkipped() throws Exception {
    Gemeinde gemeinde = new Gemeinde(9907, "Musterfeld");
    Gemeinde.putGemeinde(gemeinde);
    Strasse.load(new ByteArrayInputStream("[9907]\n   \n00012 = Lindenweg\n".getBytes()));
    assertEquals(1, gemeinde.countStrassen());
  }

  @Test
  void indentedCommentIsSkipped() throws Exception {
    Gemeinde gemeinde = new Gemeinde(9908, "Musterdorf");
    Gemeinde.putGemeinde(gemeinde);
    Strasse.load(new ByteArrayInputStream("[9908]\n  # Hauptstrassen\n00012 = Lindenweg\n".getBytes()));
    assertEquals(1, gemeinde.countStrassen());
  }
}
