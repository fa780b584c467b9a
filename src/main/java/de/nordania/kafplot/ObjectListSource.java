package de.nordania.kafplot;

import java.util.Enumeration;

/**
 * Liste von Objekten
 */
public interface ObjectListSource {

  /**
   * Liefert einen Enumerator mit den Objekten.
   */
  public Enumeration getObjects();

}
