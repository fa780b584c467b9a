package de.nordania.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DecimalFormatTest {

  /** "E+" in the pattern (IFormat.e1), which java.text rejects: every exponent has a sign. */
  @Test
  void exponentPlusWritesTheSignOfEveryExponent() {
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    // Fixed separator, so the result does not depend on the default locale.
    dfs.setDecimalSeparator('.');
    // This is the DecimalFormat of this package, not the java.text one.
    DecimalFormat e1 = new DecimalFormat("0.00000E+00", dfs);
    // A three-digit exponent widens the two-digit exponent field.
    assertEquals("1.23457E+100", e1.format(1.234567e100));
    assertEquals("-1.00000E-03", e1.format(-0.001));
  }
}
