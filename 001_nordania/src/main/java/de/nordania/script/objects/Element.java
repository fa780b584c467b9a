package de.nordania.script.objects;

/**
 * Ein Objekt, dessen Attribute über ihren Namen gelesen und gesetzt werden.
 */
public interface Element
{
  /**
   * Liefert das Element selbst.
   */
  public Element elementValue();

  /**
   * Rückgabe des Attribut-Wertes entsprechend des Attribut-Namens.
   */
  public Object getAttribute(String name) throws AttributeNotAvailableException;

  /**
   * Setzen des Attribut-Wertes entsprechend des Attribut-Namens.
   */
  public void setAttribute(String name, Object value) throws AttributeNotAvailableException;
}
