package de.nordania.ggout.objects;

/**
 * Koordinate "(x,y)" an Stelle einer Punktreferenz (siehe Constants.parsePNR).
 */
public final class Coo2D {
  /**
   * The fields are never changed after construction, since the class has no setters.
   */
  private double x;
  private double y;

  public Coo2D(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** in Anfuehrungszeichen, wie parsePNR sie liest und GgOutWriter.createKooName sie schreibt */
  public String toString() {
    return '"' + Constants.doubleString(x) + ',' + Constants.doubleString(y) + '"';
  }
}
