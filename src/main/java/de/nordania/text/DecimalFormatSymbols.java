package de.nordania.text;

/**
 * Zeichen der Zahlendarstellung (Dezimaltrenner ...) für DecimalFormat;
 * es gelten die von java.text.DecimalFormatSymbols zum Standard-Locale.
 */
public class DecimalFormatSymbols extends java.text.DecimalFormatSymbols {

  /**
   * Symbols come from the default locale. Callers change single symbols afterwards, as IFormat
   * does with the decimal separator.
   */
  public DecimalFormatSymbols() {
    super();
  }
}
