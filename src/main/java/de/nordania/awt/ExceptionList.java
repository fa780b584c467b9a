/*
 * Gathers exceptions in a Vector, which ErrorDialog reads to list each message under Details.
 */
package de.nordania.awt;

import java.util.Vector;

/**
 * Eine Liste fuer Exceptions
 */
public class ExceptionList extends Vector {

  public void addException(Exception e) {
    addElement(e);
  }

  public void removeExceptions() {
    removeAllElements();
  }

}
