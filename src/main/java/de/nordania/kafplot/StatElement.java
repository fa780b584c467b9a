package de.nordania.kafplot;

/**
 * Ein Element, das eine (optionale) Statistik traegt.
 */
public interface StatElement {
  /**
   * Liefert true, wenn eine Statistik gesetzt ist.
   */
  public boolean hasStatistik();

  /**
   * Liefert die Statistik oder null.
   */
  public Stat getStatistik();
}
