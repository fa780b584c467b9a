package de.nordania.text;

import java.text.FieldPosition;

/**
 * DecimalFormat wie java.text.DecimalFormat, dazu:
 * <ul>
 * <li>Ausgabebreite: ist mit setFormatWidth eine Breite gesetzt, wird das Ergebnis
 *     links mit Leerzeichen bis zu dieser Breite aufgefüllt (rechtsbündig, auch vor
 *     einem Minuszeichen). Längere Ergebnisse bleiben ungekürzt; die Stellen begrenzt
 *     setMaximumIntegerDigits.</li>
 * <li>Exponent mit Vorzeichen: im Muster "0.00E+00" wird auch ein positiver Exponent
 *     mit '+' geschrieben (1234.5 --> "1.23E+03").</li>
 * </ul>
 * Muster mit Tausendergruppen ("#,##0.###") formatiert java.text für double auf
 * einem eigenen Weg an format(double,StringBuffer,FieldPosition) vorbei: dort wirken
 * beide nicht.
 * ACHTUNG: Nicht thread-safe.
 */
public class DecimalFormat extends NumberFormat {

  private final static String EXPONENT_PLUS = "E+";

  /** Ausgabebreite; 0 = ohne Auffüllung. */
  private int formatWidth = 0;

  /** Positiver Exponent mit '+'. */
  private boolean exponentPlus = false;

  public DecimalFormat() {
    super();
  }

  public DecimalFormat(String pattern) {
    super(javaPattern(pattern));
    // The plus is looked for in the caller's pattern, because javaPattern has already removed it.
    exponentPlus = pattern.indexOf(EXPONENT_PLUS) >= 0;
  }

  public DecimalFormat(String pattern, java.text.DecimalFormatSymbols symbols) {
    super(javaPattern(pattern), symbols);
    exponentPlus = pattern.indexOf(EXPONENT_PLUS) >= 0;
  }

  /**
   * Setzt die Mindestbreite der Ausgabe.
   * @param width Anzahl der Zeichen; 0 = ohne Auffüllung
   */
  public void setFormatWidth(int width) {
    formatWidth = width;
  }

  public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
    // The buffer may already hold text, so only what follows start is processed further.
    int start = result.length();
    super.format(number, result, fieldPosition);
    return complete(result, start);
  }

  public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
    int start = result.length();
    super.format(number, result, fieldPosition);
    return complete(result, start);
  }

  /**
   * Ergänzt das ab start angehängte Ergebnis um das '+' des Exponenten und füllt
   * es vorn mit Leerzeichen auf formatWidth auf.
   */
  private StringBuffer complete(StringBuffer result, int start) {
    if ( exponentPlus ) {
      String separator = getDecimalFormatSymbols().getExponentSeparator();
      // Searching from start leaves earlier text in the buffer untouched.
      int index = result.indexOf(separator, start);
      if ( index >= 0 ) {
        index += separator.length();
        // Negative exponents keep their minus sign and all others get a plus, e.g. 1234.5 becomes
        // 1.23E+03.
        if ( result.charAt(index) != getDecimalFormatSymbols().getMinusSign() ) {
          result.insert(index, '+');
        }
      }
    }
    // The width counts only this result and the padding goes before it, e.g. width 6 turns -1.5
    // into "  -1.5".
    for (int len = result.length() - start; len < formatWidth; len++) {
      result.insert(start, ' ');
    }
    return result;
  }

  /**
   * Muster für java.text, das "E+" nicht kennt.
   */
  private static String javaPattern(String pattern) {
    int index = pattern.indexOf(EXPONENT_PLUS);
    if ( index < 0 ) return pattern;
    // This keeps the E and drops only the plus, so "0.00E+00" becomes "0.00E00".
    return pattern.substring(0, index+1) + pattern.substring(index+2);
  }
}
