package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* Element-ENUMERATOR über alle Objekte aller Container
* einer DataContainerTable.
*/
final class ObjectEnumerator implements Enumeration {

  Enumeration objEl; // Enumerator für den aktuellen Container
  Enumeration tabEl; // Enumerator für alle Container
  boolean hasObjects; // MoreElements für ersten Container

  ObjectEnumerator(DataContainerTable t) {
    tabEl = t.elements(); // alle Container
    // Skips leading empty containers so the first objEl already has elements when any exist.
    hasObjects = setNextEnumerator(); // erstes Objektfeld laden
  }

  /**
  * Abfrage eines Wertes, ja wenn noch Elemente im aktuellen
  * oder einem weiteren Container vorhanden sind.
  */
  public boolean hasMoreElements() {
    // Short-circuit: setNextEnumerator runs only when the current container is exhausted,
    // advancing past empty ones.
    return ( (hasObjects && objEl.hasMoreElements())
            ? true
            : setNextEnumerator()); // im aktuellen Container keine weiteren
  }

  /**
  * Liefert das nächste Objekt.
  * Diese Methode ruft intern hasMoreElements ab!
  */
  public Object nextElement() {
    // Calling hasMoreElements here may switch objEl to the next container before reading from it.
    if (hasMoreElements())
      return objEl.nextElement();
    else
      throw new NoSuchElementException("ObjectEnumerator");
  }

  /**
  * Setzt den Enumerator auf den nächsten nicht leeren Container.
  * Anschließend erfolgt ein Test auf more Elements.
  */
  private boolean setNextEnumerator() {
    while (tabEl.hasMoreElements()) {
      objEl = ((DataContainer)tabEl.nextElement()).elements();
      if (objEl.hasMoreElements()) break;
    }
    // objEl stays null when the table has no containers at all; if the last container is empty
    // this returns false.
    return (objEl != null ? objEl.hasMoreElements() : false);
  }

}
