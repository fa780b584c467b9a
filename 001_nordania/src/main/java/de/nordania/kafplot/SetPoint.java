package de.nordania.kafplot;

/**
 * Ein Punkt, dessen Lagegenauigkeitsstufe (LGA) aus der erreichten
 * Standardabweichung neu gesetzt werden kann (CreateLgaDialog).
 */
public interface SetPoint {
  /**
   * Liefert die Vergleichsgroesse der Standardabweichung.
   */
  public double getS0();

  /**
   * Liefert die erreichte Standardabweichung in y und x.
   */
  public double getSYTX();

  /**
   * Liefert die Lagegenauigkeitsstufe.
   */
  public char getLGA();

  /**
   * Setzt die Lagegenauigkeitsstufe.
   */
  public void setLGA(char lga);
}
