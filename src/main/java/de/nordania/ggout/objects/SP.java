/*
 * Holds a flat list of Double values together with art and type, and converts itself into an SPL.
 * convert pairs the values into POS children and carries z over when the object is an SPZ. Only
 * art and type are written to and read from the out-line form.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * 'SP'-Klasse
 */
public
class
SP
extends DVector
implements EbeneArtElement, Convertable {

  protected int  art;

  protected byte typ;

  public
  SP () {
    super(2);
  }

  public
  SPL
  convert () {

    SPL spl = new SPL();

    spl.copy(this);
    spl.setArt(this.art);
    spl.setTyp(this.typ);

    // Only an SPZ has a z to carry. For a plain SP, the SPL keeps its default z of 0.
    if (this instanceof SPZ) {
      spl.setZ(((SPZ) this).z);
    }

    // Each pair of indexes (i-1, i) becomes one POS. An odd trailing value is dropped, and a
    // non-Double element fails the cast.
    for (int i = 1; i < size(); i += 2) {
      spl.addElement(
        new POS(((Double) elementAt(i-1)).doubleValue(),
                ((Double) elementAt(i))  .doubleValue()));
    }

    return spl;

  }

  public
  int
  getIdentifier () {
    return 420;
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
    // The type is written as a plain number, which parseOutLine reads back in column 1.
    sb.append(this.typ);

    sb.append(',');

  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    SP obj = new SP();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> outLineValues = outLine.values();

    // A line with no values at all marks the object as a reference only.
    obj.setOnlyReference(! outLineValues.hasMoreElements());

    while (outLineValues.hasMoreElements()) {

      final String value = outLineValues.nextElement();

      // Empty fields are skipped but still advance pos. Columns after index 1 are ignored, and
      // non-numeric values throw NumberFormatException.
      if (value.length() != 0) {

        switch (pos) {

          case(0):
            obj.art = Integer.parseInt(value);
          break;

          case(1):
            obj.typ = (byte) Integer.parseInt(value);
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
