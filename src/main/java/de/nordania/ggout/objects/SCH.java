/*
 * Holds a hatching-type element as a list of child elements (REF, POS or PNR, appended by
 * addOutLine) together with art, type, spacing, angle, sub-type, colour and name. The single
 * winkel field has two meanings: it is the angle, except under SUBTYP_PUNKTE, where it is the
 * second size. The sub-type therefore decides which accessor sees it. appendDefToOutLine writes
 * seven comma-separated fields, and parseOutLine reads them back by position.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * 'SCH'-Klasse
 */
public
class
SCH
extends OVector
implements KatalogEbeneArtElement, AngleElement,
           SizeElement, SizePropElement, ColorElement {

  public
  static
  final
  int
  TYP_SCHRAFFUR = 0;

  public
  static
  final
  int
  TYP_SPLINE_LO = 1;

  public
  static
  final
  int
  TYP_SPLINE_LC = 2;

  public
  static
  final
  int
  TYP_SPLINE_KO = 3;

  public
  static
  final
  int
  TYP_SPLINE_KC = 4;

  public
  static
  final
  int
  TYP_BOESCHUNG = 5;

  public
  static
  final
  int
  TYP_SCHRAFFUR_3D = 10;

  public
  static
  final
  int
  TYP_BOESCHUNG_3D = 11;

  public
  static
  final
  int
  SUBTYP_SCHRAFF = 0;

  public
  static
  final
  int
  SUBTYP_KREUZ = 1;

  public
  static
  final
  int
  SUBTYP_RASTER = 2;

  public
  static
  final
  int
  SUBTYP_FLAECHE = 3;

  public
  static
  final
  int
  SUBTYP_ABSTAND = 4;

  public
  static
  final
  int
  SUBTYP_SAUM_G = 5;

  public
  static
  final
  int
  SUBTYP_MUSTER = 6;

  public
  static
  final
  int
  SUBTYP_SART = 7;

  public
  static
  final
  int
  SUBTYP_SAUM_O = 8;

  public
  static
  final
  int
  SUBTYP_PUNKTE = 10;

  public
  static
  final
  int
  SUBTYP_UMRING = 11;

  protected int    art;

  protected byte   typ;

  protected float  abstand;

  /**
   * Winkel, bei SUBTYP_PUNKTE die zweite Groesse.
   */
  protected double winkel;

  protected byte   subTyp;

  protected int    color;

  protected String name = "";

  public
  SCH () {
    super(4);
  }

  public
  SCH (final int typ) {
    // Unlike the no-argument constructor, this one uses the superclass default constructor and
    // then stores the type.
    super();
    setTyp(typ);
  }

  public
  int
  getIdentifier () {
    return 415;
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
  int
  getTyp () {
    return this.typ;
  }

  public
  void
  setTyp (final int typ) {
    // Truncated to a byte, so values outside -128..127 wrap.
    this.typ = (byte) typ;
  }

  public
  double
  getSize () {
    return this.abstand;
  }

  public
  void
  setSize (final double m) {
    this.abstand = (float) m;
  }

  public
  double
  getSize2 () {
    return (
      this.subTyp == SUBTYP_PUNKTE     ?
      this.winkel             :
      (double) 0);
  }

  public
  void
  setSize2 (final double m) {
    // Call setSubTyp before setSize2 or setAngle. With sub-type 0, setSize2(5) is dropped. Calling
    // setAngle(30) and then setSubTyp(SUBTYP_PUNKTE) makes getSize2 return 30 and getAngle return
    // 0.
    if (this.subTyp == SUBTYP_PUNKTE) {
      this.winkel = m;
    }
  }

  public
  boolean
  isSizeIsFactor () {
    // Size is never a factor here, and setSizeIsFactor ignores its argument.
    return false;
  }

  public
  void
  setSizeIsFactor (final boolean isFactor) {
  }

  public
  double
  getAngle () {
    return (
      this.subTyp == SUBTYP_PUNKTE   ?
      (double) 0                     :
      this.winkel);
  }

  public
  void
  setAngle (final double n2) {
    if (this.subTyp != SUBTYP_PUNKTE) {
      this.winkel = n2;
    }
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
    this.subTyp = (byte) subTyp;
  }

  public
  int
  getColor () {
    return this.color;
  }

  public
  void
  setColor (final int color) {
    this.color = color;
  }

  public
  String
  getName () {
    return this.name;
  }

  public
  void
  setName (final String name) {
    this.name = name;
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

    // Code 4001 goes through getAngle, so it yields 0 under SUBTYP_PUNKTE. Codes not listed are
    // passed to the superclass.
    switch (name) {

      case(1503):
        return new Integer(getArt());

      case(1521):
        return new Integer(getTyp());

      case(4001):
        return new Double(getAngle());

      case(4011):
        return new Double(getSize());

      case(5021):
        return new Integer(getSubTyp());

      case(5031):
        return new Integer(getColor());

      default:
        return super.getAttribute(name);

    }

  }

  public
  void
  setAttribute (final int name, final Object value)
  throws AttributeNotAvailableException {

    // Setting code 4001 has no effect while the sub-type is SUBTYP_PUNKTE, because setAngle skips
    // it.
    switch (name) {

      case(1503):
        setArt(Constants.parseInt(value));
      break;

      case(1521):
        setTyp(Constants.parseInt(value));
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

      case(5031):
        setColor(Constants.parseInt(value));
      break;

      default:
        super.setAttribute(name, value);

    }

  }

  public
  void
  appendDefToOutLine (final StringBuffer sb) {

    // Fields 1 to 7 match parse columns 0 to 6. winkel is written raw, so under SUBTYP_PUNKTE this
    // field carries the second size.
    sb.append(getOutKey());
    sb.append(Constants.toArtsString(this));    // 1
    sb.append(',');
    sb.append(this.typ);                        // 2
    sb.append(',');
    sb.append(Constants.doubleString(this.abstand));  // 3
    sb.append(',');
    sb.append(Constants.doubleString(this.winkel));   // 4
    sb.append(',');
    sb.append(this.subTyp);                     // 5
    sb.append(',');
    // Colour 0 becomes an empty field. Parsing skips empty fields, so the colour stays 0.
    if (this.color != 0) {
      sb.append(Constants.toColorString(this.color)); // 6
    }
    sb.append(',');
    // A null name leaves the field empty, and parsing then keeps the default "".
    if (this.name != null) {
      sb.append(Constants.quotedString(this.name)); // 7
    }

  }

  public
  void
  addOutLine (final GeografOutLine outLine)
  throws Exception {

    final GGElement obj;

    // Codes 63, 416 and 417 select REF, POS and PNR. Children are appended in call order. Any
    // other code throws before anything is added.
    switch (outLine.getKennung()) {

      case(63):
        obj = REF.parseOutLine(outLine);
      break;

      case(416):
        obj = POS.parseOutLine(outLine);
      break;

      case(417):
        obj = PNR.parseOutLine(outLine);
      break;

      default:
        throw new Exception(
          "Ung\u00fcltigert Typ " + outLine.getKennung() +
          " beim Einf\u00fcgen in Objekt: " + getOutKey());

    }

    addElement(obj);

  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    SCH obj = new SCH();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> list = outLine.values();

    // A line with no values at all marks the object as a reference only.
    obj.setOnlyReference(! list.hasMoreElements());

    while (list.hasMoreElements()) {

      final String value = list.nextElement();

      // Empty fields are skipped but still advance pos. Columns after index 6 are ignored.
      if (value.length() != 0) {

        switch (pos) {

          case(0):
            Constants.parseArts(value, obj);
          break;

          case(1):
            obj.typ = (byte) Integer.parseInt(value);
          break;

          case(2):
            obj.abstand = new Float(value);
          break;

          case(3):
            // Assigned to the field directly, so a second size written under SUBTYP_PUNKTE
            // survives a round trip regardless of when the sub-type is read.
            obj.winkel = new Double(value);
          break;

          case(4):
            obj.subTyp = (byte) Integer.parseInt(value);
          break;

          case(5):
            obj.color = Constants.parseColor(value);
          break;

          case(6):
            obj.name = Constants.parseString(value);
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
    // For example, "ebene:art,typ:3[n]", where n is the number of children.
    return getEbene() + ":" + getArt() + ",typ:" + this.typ + "[" + size() + "]";
  }

}
