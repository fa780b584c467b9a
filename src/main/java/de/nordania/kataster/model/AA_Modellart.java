/*
 * Pairs two strings, stm and som. Instances come only from create, which passes a new object to a
 * shared static ClearList and returns the list's result cast to this type. memoryCount and
 * killHash expose that list's size and clear it.
 */
package de.nordania.kataster.model;

import de.nordania.util.ClearList;

public class AA_Modellart {
  private    final static ClearList list = new ClearList(1.0f);

  public final static int memoryCount() {
    return list.size();
  }

  public static void killHash() {
    list.clear();
  }

  public static AA_Modellart create(String stm, String som) {
    return (AA_Modellart) list.set(new AA_Modellart(stm, som));
  }

  private String stm = "";
  private String som = "";

  /**
   * Nulls become empty strings, which toString relies on when it checks som.
   */
  private AA_Modellart(String stm, String som) {
    if (stm != null) this.stm = stm;
    if (som != null) this.som = som;
  }

  public int hashCode() {
    return stm.hashCode() + som.hashCode();
  }

  public boolean equals(Object x) {
    if (x instanceof AA_Modellart) {
      AA_Modellart sx = (AA_Modellart) x;
      return (this.stm.equals(sx.stm) &&
              this.som.equals(sx.som));
    }
    return false;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(stm);
    // An empty som yields stm alone, e.g. "X" rather than "X;". Otherwise the two are joined by a
    // semicolon.
    if (!"".equals(som)) {
      buffer.append(";");
      buffer.append(som);
    }
    return buffer.toString();
  }
}
