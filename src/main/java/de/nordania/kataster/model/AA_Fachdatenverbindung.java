/*
 * Holds an art, name and uri triple. Instances are made only through create, which hands each new
 * object to a shared static ClearList and returns the list's result cast back to this type.
 * memoryCount reports that list's size and killHash clears it. equals and hashCode both work on
 * all three string values.
 */
package de.nordania.kataster.model;

import de.nordania.util.ClearList;

public class AA_Fachdatenverbindung {
  private    final static ClearList list = new ClearList(1.0f);

  public final static int memoryCount() {
    return list.size();
  }

  public static void killHash() {
    list.clear();
  }

  public static AA_Fachdatenverbindung create(String art, String name, String uri) {
    return (AA_Fachdatenverbindung) list.set(new AA_Fachdatenverbindung(art, name, uri));
  }

  private String art  = "";
  private String name = "";
  private String uri  = "";

  /**
   * Null arguments keep the empty-string default, so the fields are never null and hashCode,
   * equals and toString can call methods on them directly.
   */
  private AA_Fachdatenverbindung(String art, String name, String uri) {
    if (art  != null) this.art  = art;
    if (name != null) this.name = name;
    if (uri  != null) this.uri  = uri;
  }

  public int hashCode() {
    // Summing the field hashes ignores which field holds which text: art "a" with name "b" hashes
    // the same as art "b" with name "a", though equals still tells them apart.
    return art.hashCode() + name.hashCode() + uri.hashCode();
  }

  public boolean equals(Object x) {
    if (x instanceof AA_Fachdatenverbindung) {
      AA_Fachdatenverbindung sx = (AA_Fachdatenverbindung) x;
      return (this.art.equals(sx.art) &&
              this.name.equals(sx.name) &&
              this.uri.equals(sx.uri));
    }
    return false;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // Each field is followed by a semicolon, so three empty fields give ";;;".
    if (art  != null) { buffer.append(art);  buffer.append(";"); }
    if (name != null) { buffer.append(name); buffer.append(";"); }
    if (uri  != null) { buffer.append(uri);  buffer.append(";"); }
    return buffer.toString();
  }
}
