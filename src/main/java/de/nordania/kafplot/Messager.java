package de.nordania.kafplot;

/**
 * Ein Objekt, das eine Mitteilung ueber sich geben kann
 * (z.B. fuer die Statuszeile beim Markieren oder bei der Eingabe).
 */
public interface Messager {
  /**
   * Liefert die Mitteilung dieses Objektes.
   */
  public Message getMessage();
}
