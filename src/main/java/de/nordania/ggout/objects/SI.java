/*
 * Holds an art value plus gamma, two character flags (typ, par) and two doubles (wan, wen); only
 * art has a getter and setter. appendDefToOutLine writes six comma-separated fields in the order
 * parseOutLine reads them back. SIZ, SN and SNZ build on this class, directly or through SIZ, and
 * reuse the same column layout.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * 'SI'-Klasse
 */
public
class
SI
extends DVector
implements EbeneArtElement {

  protected int  art;

  protected double gamma = 1.0d;

  protected double wan;

  protected double wen;

  /**
   * '\0' in typ or par means unset.
   */
  protected char   typ;

  protected char   par;


  public
  SI () {
    super(2);
  }

  public
  int
  getIdentifier () {
    return 432;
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
  outLineColumns () {
    return 6;
  }

  public
  void
  appendDefToOutLine (final StringBuffer sb) {

    sb.append(getOutKey());
    sb.append(this.art);
    sb.append(',');
    // Gamma 1.0 is left as an empty field; parsing skips empty fields, so gamma then keeps its
    // default of 1.0.
    if (this.gamma != 1.0d) {
      sb.append(this.gamma);
    }
    sb.append(',');
    // A '\0' typ or par is written as an empty field, which parsing skips, so the value stays
    // '\0'.
    if (this.typ != '\0') {
      sb.append(this.typ);
    }
    sb.append(',');
    // wan and wen are always written, even when they are 0.
    sb.append(this.wan);
    sb.append(',');
    sb.append(this.wen);
    sb.append(',');
    if (this.par != '\0') {
      sb.append(this.par);
    }
    sb.append(',');

  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    SI obj = new SI();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> outLineValues = outLine.values();

    // A line with no values at all marks the object as a reference only.
    obj.setOnlyReference(! outLineValues.hasMoreElements());

    while (outLineValues.hasMoreElements()) {

      final String value = outLineValues.nextElement();

      // Empty fields are skipped but still advance pos. Columns after index 5 are ignored.
      if (value.length() != 0) {

        switch (pos) {

          case(0):
            obj.art = Integer.parseInt(value);
          break;

          case(1):
            obj.gamma = new Double(value);
          break;

          case(2):
            // Only the first character is kept, so "ab" is stored as 'a'.
            obj.typ = value.charAt(0);
          break;

          case(3):
            obj.wan = new Double(value);
          break;

          case(4):
            obj.wen = new Double(value);
          break;

          case(5):
            obj.par = value.charAt(0);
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
    return getEbene() + ":" + getArt() + "[" + size() + "]";
  }

}
