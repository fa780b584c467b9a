/*
 * Represents an occasion with a title and a ref. Instances are made only through create, which
 * hands a new object to a shared static ClearList and returns the list's result cast to this type.
 * equals and hashCode use both fields, but toString shows only the title, so two unequal occasions
 * can print alike.
 */
package de.nordania.kataster.model;

import de.nordania.util.ClearList;

public class A_Anlass {
  private    final static ClearList list = new ClearList(1.0f);

  public final static int memoryCount() {
    return list.size();
  }

  public static void killHash() {
    list.clear();
  }

  public static A_Anlass create(String title, String ref) {
    return (A_Anlass) list.set(new A_Anlass(title, ref));
  }

  private String title = "";
  private String ref = "";

  private A_Anlass(String title, String ref) {
    if (title != null) this.title = title;
    if (ref   != null) this.ref   = ref;
  }

  public String getTitle() {
    return title;
  }

  public String getRef() {
    return ref;
  }

  public int hashCode() {
    return title.hashCode() + ref.hashCode();
  }

  public boolean equals(Object x) {
    if (x instanceof A_Anlass) {
      A_Anlass sx = (A_Anlass) x;
      return (this.title.equals(sx.title) &&
              this.ref.equals(sx.ref));
    }
    return false;
  }

  public String toString() {
    return title;
  }
}
