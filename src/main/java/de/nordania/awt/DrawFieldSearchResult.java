package de.nordania.awt;

/**
 * Die Rueckgabe der Suchresultate fuer optimale Positionen
 * fuer die Anzeige eines Textes.
 */
public class DrawFieldSearchResult {
  /**
   * r holds the distance.
   */
  int r;
  boolean found;
  boolean overwrite;

  /**
   * Wenn eine Position gefunden wird, muss der Text nicht ueberschrieben werden.
   */
  public DrawFieldSearchResult(int distance) {
    // found is true and overwrite false.
    this(distance, true, false);
  }

  /**
   * Eine gefundene Position, ggf. mit Ueberschreibung.
   */
  public DrawFieldSearchResult(int distance, boolean overwrite) {
    this(distance, true, overwrite);
  }

  public DrawFieldSearchResult(int distance, boolean found, boolean overwrite) {
    this.r = distance;
    this.found = found;
    this.overwrite = overwrite;
  }

  public void setDistance(int d) {
    r = d;
  }

  public int getDistance() {
    return r;
  }

  public boolean locationFound() {
    return found;
  }

  public void setOverwrite(boolean b) {
    overwrite = b;
  }

  public boolean mustOverwrite() {
    return overwrite;
  }

}
