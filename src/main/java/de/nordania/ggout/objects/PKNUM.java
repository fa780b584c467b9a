/*
 * Holds two point numbers and maps them to and from one out-line record. parseOutLine keeps only
 * the first two cells, skipping empty ones, and toOutLine writes the out key, the first number, a
 * comma and the second number. equals always returns false, so no two instances ever compare
 * equal.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Element mit zwei Punktnummern.
 *
 */
public final class PKNUM extends OutFileStackElement {

  /**
   * Both start as empty strings, so an unset number is written as an empty field, not as "null".
   */
  private String nr1 = "";
  private String nr2 = "";

  /**
   * <code>PKNUM</code>-Elemente sind nie gleich.
   *
   */
  public boolean equals(Object obj) {
    // Even obj == this gives false, so equals-based lookups such as List.contains never match a
    // PKNUM.
    return false;
  }

  public String getName1() {
    return nr1;
  }

  public void setName1(String s) {
    nr1 = s;
  }

  public String getName2() {
    return nr2;
  }

  public void setName2(String s) {
    nr2 = s;
  }

  public final int getIdentifier() {
    return Constants.PKNUM;
  }

  // *****************************************************************
  // Part for reading
  // *****************************************************************

  public static GGElement parseOutLine(GeografOutLine line) {
    PKNUM pknum = new PKNUM();

    int col = 0;
    Enumeration enumeration = line.values();
    while (enumeration.hasMoreElements()) {
      String cell = (String) enumeration.nextElement();
      // Empty cells are skipped but col still advances, so a number stays tied to its column.
      if (cell.length() != 0) {
        switch (col) {
          case 0:
            pknum.setName1(Constants.parseString(cell));
            break;

          case 1:
            pknum.setName2(Constants.parseString(cell));
            break;

          default:
            break;
        }
      }
      ++col;
    }
    return pknum;
  }

  // *****************************************************************
  // Part for writing
  // *****************************************************************

  /**
   * {@inheritDoc}
   */
  public String toOutLine() {
    StringBuffer sb = new StringBuffer(50);
    sb.append(getOutKey());
    sb.append(getName1());
    sb.append(',');
    sb.append(getName2());
    return sb.toString();
  }

  public String getContentString() {
    return getName1() + "," + getName2();
  }
}
