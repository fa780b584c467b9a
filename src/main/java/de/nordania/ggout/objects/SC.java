/*
 * Holds a flat list of Double values together with art, spacing, angle and sub-type, and can turn
 * itself into an SCH. The four scalar values are reachable through getters and setters, through
 * numeric attribute codes, and through a positional out-line text form that appendDefToOutLine
 * writes and parseOutLine reads back. convert reads the stored values in pairs as x/y coordinates
 * and adds each pair to the new SCH as a POS child.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * 'SC'-Klasse
 */
public
class
SC
extends DVector
implements EbeneArtElement, AngleElement, SizeElement, Convertable {

  protected int   art;

  protected float abstand;

  protected float winkel;

  protected byte subTyp;

  public
  SC () {
    super(4);
  }

  public
  SCH
  convert () {

    SCH sch = new SCH();

    sch.copy(this);
    sch.setArt(this.art);
    // Type 0 is SCH.TYP_SCHRAFFUR.
    sch.setTyp(0);
    sch.setSize(this.abstand);
    // The new SCH still has sub-type 0 here, so setAngle always stores the angle. If this SC's
    // sub-type is 10 (SUBTYP_PUNKTE), the next call makes the SCH report that value through
    // getSize2, and its getAngle then returns 0.
    sch.setAngle(this.winkel);
    sch.setSubTyp(this.subTyp);

    // Each pair of indexes (i-1, i) becomes one POS. With five values, indexes 0/1 and 2/3 are
    // used and index 4 is dropped. Every element must be a Double, or the cast throws
    // ClassCastException.
    for (int i = 1; i < size(); i += 2) {
      sch.addElement(
        new POS(
          ((Double) elementAt(i-1)).doubleValue(),
          ((Double) elementAt(i))  .doubleValue()));
    }

    return sch;

  }

  public
  int
  getIdentifier () {
    return 400;
  }

  public final
  int
  getMasterKey () {
    return 67108864;
  }

  public
  boolean
  hasExtendAttributes () {
    return false;
  }

  public
  int
  getArt () {
    return this.art;
  }

  public
  void
  setArt (final int art) {
    this.art = art;
  }

  public
  double
  getSize () {
    return this.abstand;
  }

  public
  void
  setSize (final double m) {
    // Stored as float, so precision beyond float is lost.
    this.abstand = (float) m;
  }

  public
  double
  getAngle () {
    return this.winkel;
  }

  public
  void
  setAngle (final double n2) {
    this.winkel = (float) n2;
  }

  public
  boolean
  isAngleSet () {
    // The angle always counts as set, and setAngleSet ignores its argument.
    return true;
  }

  public
  void
  setAngleSet (final boolean set) {
  }

  public
  int
  getSubTyp () {
    return this.subTyp;
  }

  public
  void
  setSubTyp (final int subTyp) {
    // Truncated to a byte, so 300 is stored as 44.
    this.subTyp = (byte) subTyp;
  }

  public
  int
  outLineColumns () {
    return 6;
  }

  public
  Object
  getAttribute (final int name)
  throws AttributeNotAvailableException {

    // Codes 1503, 4001, 4011 and 5021 map to art, angle, size and sub-type. Any other code is
    // passed to the superclass.
    switch (name) {

      case(1503):
        return new Integer(getArt());

      case(4001):
        return new Double(getAngle());

      case(4011):
        return new Double(getSize());

      case(5021):
        return new Integer(getSubTyp());

      default:
        return super.getAttribute(name);

    }

  }

  public
  void
  setAttribute (final int name, final Object value)
  throws AttributeNotAvailableException {

    // Handles the same four codes as getAttribute, converting the value with Constants.parseInt or
    // parseDouble. Other codes are passed to the superclass.
    switch (name) {

      case(1503):
        setArt(Constants.parseInt(value));
      break;

      case(4001):
        setAngle(Constants.parseDouble(value));
      break;

      case(4011):
        setSize(Constants.parseDouble(value));
      break;

      case(5021):
        setSubTyp(Constants.parseInt(value));
      break;

      default:
        super.setAttribute(name, value);

    }

  }

  public
  void
  appendDefToOutLine (final StringBuffer sb) {
    // Writes the four scalars after the out key, each followed by a comma, in the column order
    // parseOutLine reads them: art, spacing, angle, sub-type.
    sb.append(getOutKey());
    sb.append(this.art);
    sb.append(',');
    sb.append(this.abstand);
    sb.append(',');
    sb.append(this.winkel);
    sb.append(',');
    sb.append(this.subTyp);
    sb.append(',');
  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    SC obj = new SC();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> outLineValues = outLine.values();

    // A line with no values at all marks the object as a reference only.
    obj.setOnlyReference(! outLineValues.hasMoreElements());

    while (outLineValues.hasMoreElements()) {

      final String value = outLineValues.nextElement();

      // Empty fields are skipped but still advance pos, so every value keeps its column. Columns
      // after index 3 are ignored, and a non-numeric value throws NumberFormatException.
      if (value.length() != 0) {

        switch (pos) {

          case(0):
            obj.art = Integer.parseInt(value);
          break;

          case(1):
            obj.abstand = Float.parseFloat(value);
          break;

          case(2):
            obj.winkel = Float.parseFloat(value);
          break;

          case(3):
            obj.subTyp = (byte) Integer.parseInt(value);
          break;

        }

      }

      ++pos;

    }

    return obj;

  }

  public
  String
  getContentString () {
    // For example, "ebene:art[n]", where n is the number of stored values.
    return getEbene() + ":" + getArt() + "[" + size() + "]";
  }

}
