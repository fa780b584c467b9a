/*
 * Stores a unit of measure and a value, both as strings. Instances are made only through create,
 * which passes a new object to a shared static ClearList and returns its result cast to this type.
 * Null constructor arguments become empty strings.
 */
package de.nordania.kataster.model;

import de.nordania.util.ClearList;

public class A_Length {
  private    final static ClearList list = new ClearList(1.0f);

  public final static int memoryCount() {
    return list.size();
  }

  public static void killHash() {
    list.clear();
  }

  public static A_Length create(String uom, String value) {
    return (A_Length) list.set(new A_Length(uom, value));
  }

  private String uom = "";
  private String value = "";

  private A_Length(String uom, String value) {
    if (uom != null) this.uom = uom;
    if (value != null) this.value = value;
  }


  public int hashCode() {
    // Both fields feed equals and hashCode, so value "1" with uom "m" differs from value "1" with
    // uom "cm".
    return uom.hashCode() + value.hashCode();
  }

  public boolean equals(Object x) {
    if (x instanceof A_Length) {
      A_Length sx = (A_Length) x;
      return (this.uom.equals(sx.uom) &&
              this.value.equals(sx.value));
    }
    return false;
  }
}
