package de.nordania.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Liefert die Namen der Attribute einer Liste, vom gegebenen Glied an.
 * Eine leere Liste (null) liefert nichts.
 */
public class ListAttributeEnumerator implements Enumeration {

  private ListAttribute att;

  public ListAttributeEnumerator (ListAttribute att) {
    this.att = att;
  }

  public boolean hasMoreElements () {
    return (att != null);
  }

  public Object nextElement () {
    if (att == null)
      throw new NoSuchElementException ("ListAttributeEnumerator");
    String name = att.getName ();
    // Advances before returning, so hasMoreElements is false right after the last name has been
    // handed out.
    att = att.getNext ();
    return name;
  }

}
