package de.nordania.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DecimalFormatTest {

  /** setFormatWidth, which java.text.DecimalFormat lacks: blanks in front, nothing cut. */
  @Test
  void formatWidthPadsInFrontAndCutsNothing() {
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    dfs.setDecimalSeparator('.');
    DecimalFormat dif33 = new DecimalFormat("0.000", dfs);
    dif33.setFormatWidth(7);
    assertEquals("  1.235", dif33.format(1.2346));
    assertEquals(" -1.000", dif33.format(-1));
    assertEquals("1234.500", dif33.format(1234.5));
  }

  /** "E+" in the pattern (IFormat.e1), which java.text rejects: every exponent has a sign. */
  @Test
  void exponentPlusWritesTheSignOfEveryExponent() {
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    dfs.setDecimalSeparator('.');
    DecimalFormat e1 = new DecimalFormat("0.00000E+00", dfs);
    assertEquals("1.23457E+100", e1.format(1.234567e100));
    assertEquals("-1.00000E-03", e1.format(-0.001));
  }
}
