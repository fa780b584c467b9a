package de.nordania.ggout.objects;

import de.nordania.text.IFormat;

/**
 * Hilfsklasse für UUID Keys
 */
public class UuidKey {
private int     key;
private String  pool;

  /**
   * Expects a form like "0000ABCD-rest", optionally quoted. The first 8 hex digits become the key,
   * and everything after the ninth character is the pool, with the separator skipped. An input
   * shorter than 9 characters throws StringIndexOutOfBoundsException.
   */
  public UuidKey(String uuid) throws NumberFormatException {
    if (Constants.isQuotedUuid(uuid)) {
      uuid = Constants.getUnquotedUuid(uuid);
    } // end if
    // Eight hex digits above 7FFFFFFF are parsed as long and kept in the int bit for bit.
    key = (int) Long.parseLong(uuid.substring(0, 8), 16);
    pool = uuid.substring(9).intern();
  } // end UuidKey
  
  public int hashCode() {
    return key;
  } // end hashCode
    
  public boolean equals(Object toCompare) {
    return (toCompare instanceof UuidKey) && ((UuidKey)toCompare).key == key && ((UuidKey)toCompare).pool.equals(pool);
  } // end equals
    
  public String toString() {
    // Pads the hex key back to 8 digits, so leading zeros lost in parsing reappear.
    return IFormat.getRightString(Integer.toHexString(key).toUpperCase(), 8, '0') + "-" + pool;
  } // end toString
    
} // UuidKey
