package de.nordania.util;

/**
 * Eine Variable ist in der Variablentabelle nicht definiert.
 */
public class VariableNotFoundException extends Exception {

  /**
   * A checked exception, so callers must catch or declare it.
   */
  public VariableNotFoundException (String msg) {
    super (msg);
  }

}
