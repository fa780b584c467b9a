/*
 * PB is a single element holding a name, art codes, a low and a high coordinate pair, and a
 * height. Its fields are exchanged through numeric attribute ids in getAttribute and setAttribute.
 * appendToOutLine and parseOutLine write and read them as seven positional comma-separated values
 * in the same order.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class PB extends SingleElement implements KatalogEbeneArtElement, NameElement {

  /**
   * name starts empty rather than null, so hasName is false and getContentString returns an empty
   * string for a new PB.
   */
  protected String name = "";
  protected int art;
  protected double lowX;
  protected double lowY;
  protected double highX;
  protected double highY;
  protected double height;


  public PB() {
    super();
  }


  public final int getIdentifier() {
    return 81;
  }


  public final int getMasterKey() {
    return 218103808;
  }


  public boolean hasExtendAttributes() {
    return false;
  }


  /**
   * Equality depends only on the name, compared ignoring case, and a null name equals only another
   * null name. Art, coordinates and height are ignored, so a PB named Road equals one named ROAD
   * with different coordinates.
   */
  public boolean equals(Object obj) {
    if (obj instanceof PB) {
      PB ref = (PB) obj;
      return (name == null) ? (ref.name == null) : (name.equalsIgnoreCase(ref.name));
    }
    else {
      return false;
    }
  }


  public boolean hasName() {
    return (name != null && name.length() > 0);
  }


  public String getName() {
    return name;
  }


  public void setName(String name) {
    this.name = name;
  }


  public int getArt() {
    return (int) art;
  }


  public void setArt(int art) {
    this.art = (short) art;
  }


  public double getXLU() {
    return lowX;
  }


  public void setXLU(double lowX) {
    this.lowX = lowX;
  }


  public double getYLU() {
    return lowY;
  }


  public void setYLU(double lowY) {
    this.lowY = lowY;
  }


  public double getXRU() {
    return highX;
  }


  public void setXRU(double highX) {
    this.highX = highX;
  }


  public double getYRU() {
    return highY;
  }


  public void setYRU(double highY) {
    this.highY = highY;
  }


  public double getHoehe() {
    return height;
  }


  public void setHoehe(double height) {
    this.height = height;
  }


  /**
   * Each recognised id maps to one field, with numbers boxed as Integer or Double; any other id is
   * passed to the superclass.
   */
  public Object getAttribute(int id) throws AttributeNotAvailableException {
    switch (id) {
      case 1100:
        return getName();

      case 1503:
        return new Integer(getArt());

      case 2011: 
        return new Double(getXLU());

      case 2012: 
        return new Double(getYLU());

      case 2021: 
        return new Double(getXRU());

      case 2022: 
        return new Double(getYRU());

      case 4011:
        return new Double(getHoehe());

      default:
        return super.getAttribute(id);
    }
  }


  /**
   * Values are converted through Constants helpers before the setter runs; unrecognised ids go to
   * the superclass, which may throw AttributeNotAvailableException.
   */
  public void setAttribute(int id, Object value)
      throws AttributeNotAvailableException {
    switch (id) {
      case 1100:
        setName(Constants.parseString(value));
        break;

      case 1503:
        setArt(Constants.parseInt(value));
        break;

      case 2011: 
        setXLU(Constants.parseDouble(value));
        break;

      case 2012: 
        setYLU(Constants.parseDouble(value));
        break;

      case 2021: 
        setXRU(Constants.parseDouble(value));
        break;

      case 2022: 
        setYRU(Constants.parseDouble(value));
        break;

      case 4011:
        setHoehe(Constants.parseDouble(value));
        break;

      default:
        super.setAttribute(id, value);
        break;
    }
  }


  /**
   * All seven fields are always written, with doubles in Java's default text form, so an unset
   * coordinate appears as 0.0 and an empty name as an empty field.
   */
  public void appendToOutLine(StringBuffer b) {
    b.append(getOutKey());
    b.append(getName());
    b.append(DELIM);
    b.append(Constants.toArtsString(this));
    b.append(DELIM);
    b.append(getXLU());
    b.append(DELIM);
    b.append(getYLU());
    b.append(DELIM);
    b.append(getXRU());
    b.append(DELIM);
    b.append(getYRU());
    b.append(DELIM);
    b.append(getHoehe());
  }


  public static PB parseOutLine(GeografOutLine outLine) {
    PB obj = new PB();
    obj.setKey(outLine.getKey());

    int i = 0;
    // Positions count empty values too, so an empty field leaves that property at its default,
    // such as the empty name or 0.0; positions past 6 are ignored.
    for (Enumeration e = outLine.values(); e.hasMoreElements(); i++) {
      String value = (String) e.nextElement();
      if (value.length() == 0) {
        continue;
      }

      switch (i) {
        case 0:
          obj.setName(value);
          break;

        case 1:
          Constants.parseArts(value, obj);
          break;
          
        case 2:
          // new Double(value) throws NumberFormatException for text that is not a number, which
          // ends parsing of the line.
          obj.setXLU(new Double(value).doubleValue());
          break;

        case 3:
          obj.setYLU(new Double(value).doubleValue());
          break;

        case 4:
          obj.setXRU(new Double(value).doubleValue());
          break;

        case 5:
          obj.setYRU(new Double(value).doubleValue());
          break;

        case 6:
          obj.setHoehe(new Double(value).doubleValue());
          break;
      }
    }

    return obj;
  }


  public String getContentString() {
    return name;
  }
}
