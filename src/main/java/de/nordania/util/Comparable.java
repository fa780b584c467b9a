package de.nordania.util;

/**
 * Vorgabe, damit eine eigene Klasse vergleichbar ist.
 */
public interface Comparable extends java.lang.Comparable {
  /**
   * Redeclares compareTo so that these types also satisfy java.lang.Comparable.
   */
  public abstract int compareTo (Object object);
}
