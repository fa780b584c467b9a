package de.nordania.lang;

/**
 * Ein Objekt, das ein- und ausgeschaltet werden kann; ein ausgeschaltetes
 * Objekt geht nicht in die Berechnung ein.
 */
public interface Control {
  /**
   * Switching off leaves the object out of the calculation; switching on includes it.
   */
  public abstract void setOn (boolean on);
}
