/*
 * Walks the elements of each visible DataContainer of a DataContainerTable in turn as one flat
 * Enumeration, skipping hidden or empty containers.
 */
package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The enumeration over all elements of the visible DataContainers of a table
 */
class VisibleDataEnumerator implements Enumeration {
  Enumeration tables, currentElements;

  public boolean hasMoreElements() {
    // Stays null when the constructor found no visible container with elements.
    if (currentElements == null) return false;
    if (currentElements.hasMoreElements()) return true;
    return setNextEnumerator();    
  }
  
  public Object nextElement() {
    if (hasMoreElements()) return currentElements.nextElement();
    throw new NoSuchElementException("VisibleDataEnumerator");
  }

  /**
   * Advances tables to the next visible container that has elements, and returns false once tables
   * is exhausted.
   */
  protected boolean setNextEnumerator() {
    while (tables.hasMoreElements()) {
      DataContainer dc = (DataContainer)tables.nextElement();
      if (dc.isVisible()) {
        currentElements = dc.elements();
        if (currentElements.hasMoreElements()) return true;
      }
    }
    return false;
  }
  
  VisibleDataEnumerator(DataContainerTable dataTable) {
    tables = dataTable.elements();
    setNextEnumerator();
  }
}
