package de.nordania.kafplot;

/**
 * Status einer Koordinate (Lagestatus, Hoehestatus).
 */
public abstract class Koostatus {
  /**
   * Liefert die Kennzahl des Status.
   */
  public abstract int getValue();
}
