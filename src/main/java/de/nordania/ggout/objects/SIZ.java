/*
 * Extends SI with a z value that is written and read as a seventh field after SI's six. It reuses
 * SI's constructor and art accessors, and only replaces the identifier, the writer and the parser.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * 'SIZ'-Klasse
 */
public
class SIZ
extends SI {

  /**
   * Defaults to 0 and is always written, so an unset z appears as "0.0" rather than an empty
   * field.
   */
  protected double z;


  public
  int
  getIdentifier () {
    return 433;
  }

  public
  void
  appendDefToOutLine (final StringBuffer sb) {

    sb.append(getOutKey());
    sb.append(this.art);
    sb.append(',');
    if (this.gamma != 1.0d) {
      sb.append(this.gamma); // 2
    }
    sb.append(',');
    if (this.typ != '\0') {
      sb.append(this.typ); // 3
    }
    sb.append(',');
    sb.append(this.wan);  // 4
    sb.append(',');
    sb.append(this.wen);  // 5
    sb.append(',');
    if (this.par != '\0') {
      sb.append(this.par); // 6
    }
    sb.append(',');
    sb.append(z);
    sb.append(',');

  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    // Builds a SIZ rather than an SI, so the result reports identifier 433 and can hold z.
    SIZ obj = new SIZ();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> outLineValues = outLine.values();

    obj.setOnlyReference(! outLineValues.hasMoreElements());

    while (outLineValues.hasMoreElements()) {

      final String value = outLineValues.nextElement();

      if (value.length() != 0) {

        switch (pos) {

          case(0):
            // The value is narrowed to short before being stored, so 70000 becomes 4464.
            obj.art = (short) Integer.parseInt(value);
          break;

          case(1):
            obj.gamma = new Double(value);
          break;

          case(2):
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

          // Column 6 holds z. If it is empty, z keeps its default of 0.
          case(6):
            obj.z = new Double(value);
          break;

        }

      }

      ++pos;

    }

    return obj;

  }

}
