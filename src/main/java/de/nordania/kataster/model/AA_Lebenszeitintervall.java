/*
 * Holds a begin and end time as longs. Instances are made only through create, which passes each
 * new object to a shared static ClearList and returns the list's result cast to this type. A value
 * of 0 means the bound is absent: the has methods test for it, and toString leaves the missing
 * part out. The string getters format through IFormat.toDateTimeISO.
 */
package de.nordania.kataster.model;

import de.nordania.text.IFormat;
import de.nordania.util.ClearList;

public class AA_Lebenszeitintervall {
  private    final static ClearList list = new ClearList(1.0f);

  public final static int memoryCount() {
    return list.size();
  }

  public static void killHash() {
    list.clear();
  }

  public static AA_Lebenszeitintervall create(long beginnt, long endet) {
    return (AA_Lebenszeitintervall) list.set(new AA_Lebenszeitintervall(beginnt, endet));
  }

  private long beginnt;
  private long endet;

  private AA_Lebenszeitintervall(long beginnt, long endet) {
    this.beginnt = beginnt;
    this.endet   = endet;
  }


  public boolean hasBeginnt() {
    return beginnt != 0;
  }

  public long getBeginnt() {
    return beginnt;
  }

  public String getBeginntAsString() {
    return IFormat.toDateTimeISO(beginnt);
  }

  public boolean hasEndet() {
    return endet != 0;
  }

  public long getEndet() {
    return endet;
  }

  public String getEndetAsString() {
    return IFormat.toDateTimeISO(endet);
  }


  public int hashCode() {
    // Adding the two Long hashes makes swapped begin and end values hash alike, while equals still
    // compares each field with its counterpart.
    return Long.hashCode(beginnt) + Long.hashCode(endet);
  }

  public boolean equals(Object x) {
    if (x instanceof AA_Lebenszeitintervall) {
      AA_Lebenszeitintervall sx = (AA_Lebenszeitintervall) x;
      return (this.beginnt == sx.beginnt &&
              this.endet   == sx.endet);
    }
    return false;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // With only an end set, the result starts with " - ". With neither set, it is empty.
    if (hasBeginnt()) {
      buffer.append(getBeginntAsString());
    }
    if (hasEndet()) {
      buffer.append(" - ");
      buffer.append(getEndetAsString());
    }
    return buffer.toString();
  }
}
