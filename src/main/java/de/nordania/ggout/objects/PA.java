/*
 * PA is a sub element holding art codes, an optional angle and two sizes, each written either as
 * an absolute value or as a factor. It is written and read as six positional comma-separated
 * fields after its key, and appendToOutLine and parseOutLine use the same field order, so an
 * output line can be read back. Symbol and color are not kept.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class PA extends OutFileSubElement implements SymbolElement {

  private short kat;
  private short eb;
  private int art;
  private float angle, size, size2;
  private boolean sizeIsFactor;

  /**
   * Tracks whether an angle was given, so an unset angle is written as an empty field rather than
   * as 0.
   */
  private boolean isAngleSet = false;

  public PA() {
    this(0, 0, 0.0D, 0.0D, 0.0D);
  }

  public PA(int eb, int art) {
    this(eb, art, 0.0D, 0.0D, 0.0D);
  }

  /**
   * The five-argument constructor leaves isAngleSet false, so it is set here after delegation.
   */
  public PA(int eb, int art, double angle) {
    this(eb, art, angle, 0.0D, 0.0D);
    isAngleSet = true;
  }

  public PA(int eb, int art, double angle, double size, double minSize) {
    super();
    this.eb = (short) eb;
    this.art = art;
    this.angle = (float) angle;
    this.size = (float) size;
  }


  public void setOska(String text) {
    Constants.parseArts(text, this);
  }


  public final String getOska() {
    return Constants.toArtsString(this);
  }


  public final void setKatalog(int kat) {
    this.kat = (short) kat;
  }


  public final int getKatalog() {
    return (int) kat;
  }


  public final void setEbene(int eb) {
    this.eb = (short) eb;
  }


  public final int getEbene() {
    return (int) eb;
  }


  public int getArt() {
    return art;
  }


  public void setArt(int art) {
    this.art = art;
  }


  public double getAngle() {
    return (double) angle;
  }


  public void setAngle(double angle) {
    this.angle = (float) angle;
    isAngleSet = true;
  }


  public boolean isAngleSet() {
    return isAngleSet;
  }


  public void setAngleSet(boolean isAngleSet) {
    this.isAngleSet = isAngleSet;
  }


  public double getSize() {
    return (double) size;
  }


  public void setSize(double size) {
    this.size = (float) size;
  }


  public double getSize2() {
    return (double) size2;
  }


  public void setSize2(double size2) {
    this.size2 = (float) size2;
  }


  public boolean isSizeIsFactor() {
    return sizeIsFactor;
  }


  public void setSizeIsFactor(boolean sizeIsFactor) {
    this.sizeIsFactor = sizeIsFactor;
  }


  /**
   * @return always 0, a PA has no symbol.
   */
  public int getSymbol() {
    return 0;
  }


  /**
   * setSymbol and setColor discard their value, and getSymbol and getColor return 0.
   */
  public void setSymbol(int symbol) {}


  public int getColor() {
    return 0;
  }


  public void setColor(int color) {}


  public final int getIdentifier() {
    return Constants.PA;
  }


  /**
   * Only the art attribute is handled here; other ids go to the superclass, which may throw
   * AttributeNotAvailableException.
   */
  public Object getAttribute(int id) throws AttributeNotAvailableException {
    switch (id) {
      case Constants.I_ART:
        return new Integer(getArt());

      default:
        return super.getAttribute(id);
    }
  }


  public void setAttribute(int id, Object value)
      throws AttributeNotAvailableException {
    switch (id) {
      case Constants.I_ART:
        setArt(Constants.parseInt(value));
        break;

      default:
        super.setAttribute(id, value);
    }
  }


  /**
   * A subKey of 0 leaves no number after the identifier in the key. sizeIsFactor picks the column
   * for both sizes: absolute values go to fields 3 and 5, factors to fields 4 and 6, and a zero
   * size leaves both of its fields empty. With the angle unset, size 1.5 as a factor and size2 0,
   * the fields read arts,,,1.5,,, ending in a comma.
   */
  public void appendToOutLine(StringBuffer b, int subKey) {
    b.append(getOutKey(subKey));
    b.append(Constants.toArtsString(this));
    b.append(DELIM);
    if (isAngleSet) {
      b.append(angle);
    }
    b.append(DELIM);
    if (size != 0 && !sizeIsFactor) {
      b.append(size);
    }
    b.append(DELIM);
    if (size != 0 && sizeIsFactor) {
      b.append(size);
    }
    b.append(DELIM);
    if (size2 != 0 && !sizeIsFactor) {
      b.append(size2);
    }
    b.append(DELIM);
    if (size2 != 0 && sizeIsFactor) {
      b.append(size2);
    }
    b.append(DELIM);
  }


  public static SubElement parseOutLine(GeografOutLine outLine) {
    PA obj = new PA();

    int i = 0;
    // The index also advances for empty values, because continue still runs i++, so an empty field
    // keeps its position and its default value.
    for (Enumeration e = outLine.values(); e.hasMoreElements(); i++) {
      String value = (String) e.nextElement();
      if (value.length() == 0) {
        continue;
      }

      switch (i) {
        case 0:
          Constants.parseArts(value, obj);
          break;

        case 1:
          obj.angle = Float.parseFloat(value);
          obj.isAngleSet = true;
          break;

        case 2:
          obj.size = Float.parseFloat(value);
          break;

        // A value in a factor column sets sizeIsFactor for both sizes, since size and size2 share
        // one flag.
        case 3:
          obj.size = Float.parseFloat(value);
          obj.sizeIsFactor = true;
          break;

        case 4:
          obj.size2 = Float.parseFloat(value);
          break;

        case 5:
          obj.size2 = Float.parseFloat(value);
          obj.sizeIsFactor = true;
          break;
      }
    }

    return obj;
  }


  public String getContentString() {
    return Integer.toString(art);
  }

}
