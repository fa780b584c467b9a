/*
 * Holds a spline as child elements (REF, POS or PNR, appended by addOutLine) plus art, type, z and
 * colour. The type constants combine linear or cubic, open or closed, and 2D or 3D, plus three
 * generic types above 100 that none of the three predicates below treat as true.
 * appendDefToOutLine writes numeric types as a number and generic types as a letter followed by
 * extra columns. parseOutLine reads both layouts by shifting the later column positions.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 *  'SPL'-Klasse
 */
public
class
SPL
extends OVector
implements KatalogEbeneArtElement, ZElement, ColorElement {

  public
  static
  final
  int
  TYP_LIN_OPEN  = 1;

  public
  static
  final
  int
  TYP_LIN_CLOSE = 2;

  public
  static
  final
  int
  TYP_CUB_OPEN  = 3;

  public
  static
  final
  int
  TYP_CUB_CLOSE = 4;

  public
  static
  final
  int
  TYP_LIN_OPEN_3D  = 6;

  public
  static
  final
  int
  TYP_LIN_CLOSE_3D = 7;

  public
  static
  final
  int
  TYP_CUB_OPEN_3D  = 8;

  public
  static
  final
  int
  TYP_CUB_CLOSE_3D = 9;

  public
  static
  final
  int
  TYP_GEN_OPEN  = 103;

  public
  static
  final
  int
  TYP_GEN_CLOSE = 104;

  public
  static
  final
  int
  TYP_GEN_TANG  = 105;

  protected int    art;

  protected byte   typ;

  protected double z;

  protected int    color;


  public
  SPL () {
    super(2);
  }

  public
  boolean
  isCloseTyp () {
    // True for 2, 4, 7 and 9. TYP_GEN_CLOSE (104) gives false.
    return (
           this.typ == TYP_LIN_CLOSE
        || this.typ == TYP_CUB_CLOSE
        || this.typ == TYP_LIN_CLOSE_3D
        || this.typ == TYP_CUB_CLOSE_3D);
  }

  public
  boolean
  isLinearTyp () {
    return (
           this.typ == TYP_LIN_OPEN
        || this.typ == TYP_LIN_CLOSE
        || this.typ == TYP_LIN_OPEN_3D
        || this.typ == TYP_LIN_CLOSE_3D);
  }

  public
  boolean
  is3dTyp () {
    // True only for types 6 to 9.
    return (
           this.typ == TYP_LIN_CLOSE_3D
        || this.typ == TYP_CUB_CLOSE_3D
        || this.typ == TYP_LIN_OPEN_3D
        || this.typ == TYP_CUB_OPEN_3D);
  }

  public
  int
  getIdentifier () {
    return 422;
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
    // Truncated to a byte. The generic values 103 to 105 still fit.
    this.typ = (byte) typ;
  }

  public
  double
  getZ () {
    return this.z;
  }

  public
  void
  setZ (final double z) {
    this.z = z;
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
  int
  outLineColumns () {
    return 6;
  }

  public
  void
  appendDefToOutLine (final StringBuffer sb) {

    sb.append(getOutKey());
    sb.append(Constants.toArtsString(this));  // 1
    sb.append(',');

    // A type of 0 or below is written as 1, so an unset type comes out as TYP_LIN_OPEN. This
    // layout gives arts, type, z, two empty fields and colour, which are columns 0 to 5.
    if (this.typ < 100) {
      sb.append(this.typ > 0 ? (int) this.typ : 1); // 2
      sb.append(',');
    } else {
      // The 'o' type writes arts, o, 1.0, c, z, empty, empty, colour, placing z at column 4 and
      // colour at 7. The 't' type adds two empty columns, placing z at 6 and colour at 9. Any
      // other type of 100 or more writes no letter.
      if (this.typ == TYP_GEN_OPEN) {
        sb.append('o');
      } else if (this.typ == TYP_GEN_CLOSE) {
        sb.append('g');
      } else if (this.typ == TYP_GEN_TANG) {
        sb.append('t');
      }
      sb.append(',');
      sb.append("1.0");
      sb.append(',');
      if (this.typ == TYP_GEN_TANG) {
        sb.append(',');
        sb.append(',');
      }
      sb.append('c');
      sb.append(',');
    }

    // A z of 0 is written as an empty field.
    if (this.z != 0) {
      sb.append(Constants.doubleString(this.z));
    }
    sb.append(',');
    sb.append(',');
    sb.append(',');

    if (this.color != 0) {
      sb.append(Constants.toColorString(this.color));
    }

  }

  public
  void
  addOutLine (final GeografOutLine outLine)
  throws Exception {

    final GGElement obj;

    // Codes 63, 416 and 417 select REF, POS and PNR. Any other code throws before anything is
    // added.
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

    SPL obj = new SPL();

    obj.setKey(outLine.getKey());

    int pos = 0;

    // Number of extra columns to skip after column 1. It stays 0 when the type is numeric or
    // empty.
    int shift = 0;

    Enumeration<String> values = outLine.values();

    obj.setOnlyReference(! values.hasMoreElements());

    while (values.hasMoreElements()) {

      final String value = values.nextElement();

      if (value.length() != 0) {

        // With shift 2, columns 2 and 3 map to -1 and are ignored, column 4 maps to 2 (z) and
        // column 7 maps to 5 (colour). With shift 4, columns 2 to 5 are ignored, column 6 becomes
        // z and column 9 becomes colour.
        switch (pos < 2 ? pos : pos < 2 + shift ? -1 : pos - shift) {

          case(0):
            Constants.parseArts(value, obj);
          break;

          case(1):
            // nicht numerischer Typ: 'g' wird geschlossen, alles andere offen
            try {
              obj.typ = (byte) Integer.parseInt(value);
            } catch (Exception ex) {
              // A 't' line carries two more skipped columns than 'o' or 'g', hence shift 4 instead
              // of 2. A written TYP_GEN_* value therefore comes back as 1 or 2, not 103 to 105.
              shift = value.startsWith("t") ? 4 : 2;
              if (value.startsWith("g")) {
                obj.typ = TYP_LIN_CLOSE;
              } else {
                obj.typ = TYP_LIN_OPEN;
              }
            }
          break;

          case(2):
            // Only columns 0, 1, 2 and 5 are read; for letter types the extra columns are
            // skipped, so z and color are taken from their shifted positions.
            obj.z = Double.parseDouble(value);
          break;

          // Colour is read from mapped column 5. If it is absent, the colour stays 0.
          case(5):
            obj.color = Constants.parseColor(value);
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
    // For example, "ebene:art[n]", where n is the number of children.
    return getEbene() + ":" + getArt() + "[" + size() + "]";
  }

}
