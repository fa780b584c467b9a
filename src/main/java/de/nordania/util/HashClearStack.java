package de.nordania.util;

/**
 * Same key stack as HashStack, but an equal value already stacked under the key is not pushed
 * again.
 */
public class HashClearStack extends HashStack {

  public Object put (Object key, Object value) {
    HashStackEntry e = new HashStackEntry (value);
    HashStackEntry testE = (HashStackEntry) super.get (key);
    if (testE != null) {
      int k = 0;
      do {
        if (testE.getValue().equals (value))
          return value; // Der Wert ist schon vorhanden !
        testE = testE.getNext ();
      }
      while (testE != null);
      // This pushes the new value onto the key's existing stack, as HashStack does.
      // Both branches return value, not the previous entry.
      super.put (key, value);
      return value;
    }
    else {
      table.put (key, e);
      return value;
    }
  }

}
