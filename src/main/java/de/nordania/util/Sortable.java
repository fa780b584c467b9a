package de.nordania.util;

/**
 * Vorgabe, damit eine eigene Klasse mit Sorter und SortedList sortiert werden kann.
 */
public interface Sortable {
  /**
   * @return true, wenn dieses Objekt vor dem angegebenen einzuordnen ist.
   */
  public abstract boolean isLt (Sortable object);
}
