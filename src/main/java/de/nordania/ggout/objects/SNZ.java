/*
 * Behaves like SIZ, differing only in its identifier 445. It inherits the seven-field writer that
 * includes z, and parseOutLine reads those seven columns into a new SNZ.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public
class
SNZ
extends SIZ {

  public
  int
  getIdentifier () {
    return 445;
  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    // Creating an SNZ here makes the parsed object report identifier 445 while keeping SIZ's z
    // column.
    SNZ obj = new SNZ();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> outLineValues = outLine.values();

    obj.setOnlyReference(! outLineValues.hasMoreElements());

    while (outLineValues.hasMoreElements()) {

      final String value = outLineValues.nextElement();

      if (value.length() != 0) {

        switch (pos) {

          case(0):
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

          case(6):
            // Column 6 holds z. If it is empty, z stays 0.
            obj.z = new Double(value);
          break;

        }

      }

      ++pos;

    }

    return obj;

  }

}
