package de.nordania.kafplot;

/**
 * Objektlieferant
 */
public interface ObjectSupplier {

  /**
   * Das Objekt zurück liefern.
   */
  public Object getObject();
}
