package de.nordania.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Eine Aufzählung ohne Elemente.
 */
public class VoidEnumerator implements Enumeration {

  /**
   * One shared instance suffices because the enumerator has no state. The public default
   * constructor still allows others.
   */
  private static final VoidEnumerator INSTANCE = new VoidEnumerator ();

  /**
   * Die gemeinsame Instanz; sie hat keinen Zustand.
   */
  public static VoidEnumerator instance () {
    return INSTANCE;
  }

  public boolean hasMoreElements () {
    return false;
  }

  public Object nextElement () {
    throw new NoSuchElementException ("VoidEnumerator");
  }

}
