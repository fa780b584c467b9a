package de.nordania.lang;

/**
 * Ein Wert liegt außerhalb des gültigen Bereichs.
 */
public class ValueOutOfBoundsException extends Exception {

  /**
   * This is a checked exception, so callers must catch or declare it.
   */
  public ValueOutOfBoundsException (String msg) {
    super (msg);
  }

}
