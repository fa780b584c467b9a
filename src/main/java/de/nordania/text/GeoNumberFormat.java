package de.nordania.text;

/**
 * Feste Zahlenformate der Geo-Dateien (DAT, Geograf, EDBS, DBK, DXF ...) und
 * die Formathilfen von IFormat (EOL, getRightString ...).
 * <ul>
 * <li>nr: Ganzzahl ohne Auffüllung</li>
 * <li>nrNN: Ganzzahl, rechtsbündig mit Leerzeichen auf NN Stellen
 *     (z.B. nr13: 1000 --> "         1000")</li>
 * <li>nrNNn: Ganzzahl mit führenden Nullen auf NN Stellen (z.B. nr03n: 5 --> "005")</li>
 * <li>kooVN, mVN: Festkomma mit N Nachkommastellen, rechtsbündig mit Leerzeichen auf
 *     V Vorkommastellen, also V+1+N Zeichen (z.B. koo73: "5471000.000", m34: "  0.0000");
 *     koo0N, m0N ohne Auffüllung. koo für Koordinaten, m für Messwerte.</li>
 * </ul>
 * Ganzzahlformate begrenzen auf NN Stellen (höhere Stellen entfallen, wie bei IFormat.iNN);
 * ein Minuszeichen steht vor den Ziffern und zählt bei nrNNn nicht mit ("-05" bei nr02n).
 * Dezimaltrenner ist immer der Punkt.
 * ACHTUNG: Nicht thread-safe.
 */
public class GeoNumberFormat extends IFormat {

  /**
   * Pattern "#" with no width or digit cap set, so nothing is padded or cut. This is a separate
   * instance from IFormat.i.
   */
  public final static DecimalFormat nr = new DecimalFormat("#");

  public final static DecimalFormat nr02 = intFormat(2);
  public final static DecimalFormat nr03 = intFormat(3);
  public final static DecimalFormat nr04 = intFormat(4);
  public final static DecimalFormat nr05 = intFormat(5);
  public final static DecimalFormat nr06 = intFormat(6);
  public final static DecimalFormat nr09 = intFormat(9);
  public final static DecimalFormat nr13 = intFormat(13);
  public final static DecimalFormat nr14 = intFormat(14);

  /**
   * The nrNNn fields are the same shared instances as IFormat.i01..i010, not copies, so a setting
   * changed on one also changes the other.
   */
  public final static DecimalFormat nr01n = i01;
  public final static DecimalFormat nr02n = i02;
  public final static DecimalFormat nr03n = i03;
  public final static DecimalFormat nr04n = i04;
  public final static DecimalFormat nr05n = i05;
  public final static DecimalFormat nr06n = i06;
  public final static DecimalFormat nr07n = i07;
  public final static DecimalFormat nr08n = i08;
  public final static DecimalFormat nr10n = i010;

  /**
   * koo0N and m0N pass width 0, so only the fraction digits are fixed. Equal arguments still give
   * separate instances, for example koo03 and m03.
   */
  public final static DecimalFormat koo01 = floatFormat(0,1);
  public final static DecimalFormat koo03 = floatFormat(0,3);
  public final static DecimalFormat koo04 = floatFormat(0,4);
  /**
   * The width argument is V+1+N, so koo73 gets 7+1+3 = 11 characters.
   */
  public final static DecimalFormat koo13 = floatFormat(1+1+3,3);
  public final static DecimalFormat koo43 = floatFormat(4+1+3,3);
  public final static DecimalFormat koo73 = floatFormat(7+1+3,3);

  public final static DecimalFormat m01 = floatFormat(0,1);
  public final static DecimalFormat m02 = floatFormat(0,2);
  public final static DecimalFormat m03 = floatFormat(0,3);
  public final static DecimalFormat m21 = floatFormat(2+1+1,1);
  public final static DecimalFormat m34 = floatFormat(3+1+4,4);
  public final static DecimalFormat m43 = floatFormat(4+1+3,3);
  public final static DecimalFormat m52 = floatFormat(5+1+2,2);
}
