package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerator über alle Objekte aus den DataContainern einer DataContainerTable.
 */
final class ObjectEnumerator implements Enumeration {
  /** Enumerator */
  Enumeration objEl;
  /** Enumerator */
  Enumeration tabEl;

  /** Enumerations vorhanden ? */
  boolean hasObjects;

  /**
   * ObjectEnumerator Konstruktur
   */
  ObjectEnumerator(DataContainerTable dcTab) {
    tabEl = dcTab.elements();
    // Positions objEl on the first non-empty container; when false, objEl may still be null or
    // point at an exhausted enumeration.
    hasObjects = setNextEnumerator();
  }

  /**
   * Sind weitere Objekte vorhanden ?
   *
   * @return boolean <code>true</code>, wenn ein weiteres Objekt vorhanden ist
   */
  public boolean hasMoreElements() {
    // The hasObjects flag guards against objEl being null when the table had no containers, since
    // it is only set in the constructor.
    if (hasObjects && objEl.hasMoreElements()) {
      return true;
    }
    else {
      // Advances to the next container; tabEl has already moved past the previous one, so a
      // drained container is never visited again.
      return setNextEnumerator();
    }
  }

  /**
   * Enumeration
   */
  public Object nextElement() {
    // hasMoreElements() may switch objEl to the next container, so it must run before
    // objEl.nextElement().
    if (hasMoreElements()) {
      return objEl.nextElement();
    }
    else {
      throw new java.util.NoSuchElementException("ObjectEnumerator");
    }
  }

  /**
   * Auf den naechsten nicht leeren Container weiterschalten
   */
  private boolean setNextEnumerator() {
    if (tabEl.hasMoreElements()) {
      objEl = ( (DataContainer) tabEl.nextElement()).elements();
      if (!objEl.hasMoreElements()) {
        // Empty containers are skipped recursively; with many consecutive empty containers the
        // recursion depth grows with their number.
        return setNextEnumerator(); // next container
      }
      return true;
    }
    else {
      return false;
    }
  }
}
