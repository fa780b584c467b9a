package de.nordania.util;

import java.util.Hashtable;

/**
 * Eine Hashtabelle, die zu einem Schlüssel auch das gespeicherte
 * Schlüsselobjekt liefert: das zuerst unter einem gleichen Schlüssel
 * abgelegte, denn put ersetzt nur den Wert.
 */
public class KeyedHashtable {

  private Hashtable table;

  public KeyedHashtable () {
    table = new Hashtable ();
  }

  public KeyedHashtable (int initialCapacity) {
    table = new Hashtable (initialCapacity);
  }

  /**
   * Legt den Wert unter dem Schlüssel ab.
   *
   * @return der bisherige Wert zu einem gleichen Schlüssel oder null
   */
  public Object put (Object key, Object value) {
    Object[] entry = (Object[]) table.get (key);
    if (entry != null) {
      Object old = entry[1];
      entry[1] = value;
      return old;
    }
    // Each entry is stored as the pair {key, value}. Putting under an equal key only replaces
    // entry[1], so getKey keeps returning the first stored key object. Since the pair is never
    // null, null values can be stored, but Hashtable rejects a null key.
    table.put (key, new Object[] {key, value});
    return null;
  }

  /**
   * @return das gespeicherte Schlüsselobjekt, das dem angegebenen gleicht, oder null
   */
  public Object getKey (Object key) {
    Object[] entry = (Object[]) table.get (key);
    return (entry != null) ? entry[0] : null;
  }

  /**
   * @return der entfernte Wert oder null
   */
  public Object remove (Object key) {
    Object[] entry = (Object[]) table.remove (key);
    return (entry != null) ? entry[1] : null;
  }

}
