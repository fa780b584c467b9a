/*
 * Pairs an int id with a name; the id serves as both the hash key and the int value.
 */
package de.nordania.util;

public class IntegerAttribute implements IntegerHashObject {

  int     id        = -1;
  String  name      = null;

  public IntegerAttribute (int id, String name) {
    this.id = id;
    this.name = name;
  }

// IntegerHashObject

  public int intHashKey () {
    return id;
  }

  public int intValue () {
    return id;
  }

  public String getName () {
    return name;
  }

}
