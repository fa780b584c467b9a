package de.nordania.text;

/**
 * Oberklasse der Zahlenformate dieses Pakets; Variablen, die ein DecimalFormat
 * (z.B. aus IFormat) halten, sind von diesem Typ.
 * Die Arbeit (Muster, Rundung, Ziffernzahlen) leistet java.text.DecimalFormat.
 */
public abstract class NumberFormat extends java.text.DecimalFormat {

  public NumberFormat() {
    super();
  }

  public NumberFormat(String pattern) {
    super(pattern);
  }

  /**
   * Passing symbols fixes the decimal and grouping characters; the other two constructors take
   * them from the default locale.
   */
  public NumberFormat(String pattern, java.text.DecimalFormatSymbols symbols) {
    super(pattern, symbols);
  }
}
