/*
 * Keys an office by land and stelle. Instances come only from create, which passes a new object to
 * a shared static ClearList and returns its result cast to this type. Null constructor arguments
 * become empty strings, so equals and hashCode never meet a null field.
 */
package de.nordania.kataster.model;

import de.nordania.util.ClearList;

public class AX_Dienststelle_Schluessel {
  private    final static ClearList list = new ClearList(1.0f);

  public final static int memoryCount() {
    return list.size();
  }

  public static void killHash() {
    list.clear();
  }

  public static AX_Dienststelle_Schluessel create(String land, String stelle) {
    return (AX_Dienststelle_Schluessel) list.set(new AX_Dienststelle_Schluessel(land, stelle));
  }

  private String land  = "";
  private String stelle= "";

  private AX_Dienststelle_Schluessel(String land, String stelle) {
    if (land   != null) this.land   = land;
    if (stelle != null) this.stelle = stelle;
  }

  public int hashCode() {
    // Summed hashes make swapped land and stelle values collide, while equals still separates
    // them.
    return land.hashCode() + stelle.hashCode();
  }

  public boolean equals(Object x) {
    if (x instanceof AX_Dienststelle_Schluessel) {
      AX_Dienststelle_Schluessel sx = (AX_Dienststelle_Schluessel) x;
      return (this.land.equals(sx.land) &&
              this.stelle.equals(sx.stelle));
    }
    return false;
  }

}
