package de.nordania.lang;

/**
 * Eine Fehlermeldung, die sich selbst für die Fehlerdatei aufbereitet.
 */
public interface ErrorMessage {
  /**
   * Liefert die Meldung so, wie sie in die Fehlerdatei geschrieben wird.
   */
  public abstract String toFileMessage ();
}
