/*
 * Represents a point number as a sub-element. The number is held as an Object: parseOutLine stores
 * whatever Constants.parsePNR returns, while the constructor and setName take values directly.
 * Reading uses only column 0. Writing appends the counted out key and the value's string form. The
 * attribute methods expose the number under I_NAME and pass other codes to the superclass.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Punktnummer als Unterelement.
 *
 */
public final class PNR extends OutFileSubElement {

  private Object nr;

  public PNR() {
  }

  public PNR(String name) {
    nr = name;
  }

  public final int getIdentifier() {
    return Constants.PNR;
  }

  public Object getName() {
    return nr;
  }

  public void setName(Object s) {
    nr = s;
  }

  /**
   * Get attributes.
   *
   */
  public Object getAttribute(int code) throws AttributeNotAvailableException {
    switch (code) {
      case Constants.I_NAME:
        return getName();

      default:
        return super.getAttribute(code);
    }
  }

  /**
   * Set attributes.
   *
   */
  public void setAttribute(int code, Object obj) throws AttributeNotAvailableException {
    switch (code) {
      case Constants.I_NAME:
        // Converted with parseString, so a number set this way is a String, whereas parseOutLine
        // stores the result of parsePNR.
        setName(Constants.parseString(obj));
        break;

      default:
        super.setAttribute(code, obj);
        break;
    }
  }

  // *****************************************************************
  // Part for reading
  // *****************************************************************

  public static SubElement parseOutLine(GeografOutLine line) {
    PNR pnr = new PNR();

    int col = 0;
    Enumeration enumeration = line.values();
    while (enumeration.hasMoreElements()) {
      String cell = (String) enumeration.nextElement();
      // An empty column 0 leaves nr null, which makes getContentString throw NullPointerException.
      if (cell.length() != 0) {
        switch (col) {
          case 0:
            pnr.setName(Constants.parsePNR(cell));
            break;

          default:
            break;
        }
      }
      ++col;
    }
    return pnr;
  }

  // *****************************************************************
  // Part for writing
  // *****************************************************************

  /**
   * {@inheritDoc}
   */
  public void appendToOutLine(StringBuffer sb, int count) {
    sb.append(getOutKey(count));
    // StringBuffer.append(Object) writes "null" for an unset number.
    sb.append(getName());
  }

  public String getContentString() {
    return getName().toString();
  }
}
