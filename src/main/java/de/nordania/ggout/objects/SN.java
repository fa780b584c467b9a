/*
 * Behaves like SI, differing only in its identifier 444. It inherits SI's six-field writer, and
 * parseOutLine reads the same six columns into a new SN.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public
class
SN
extends SI {

  public
  int
  getIdentifier () {
    return 444;
  }

  public
  static
  GGElement
  parseOutLine (final GeografOutLine outLine) {

    // Creating an SN here, rather than going through SI.parseOutLine, makes the parsed object
    // report identifier 444.
    SN obj = new SN();

    obj.setKey(outLine.getKey());

    int pos = 0;

    Enumeration<String> outLineValues = outLine.values();

    obj.setOnlyReference(! outLineValues.hasMoreElements());

    while (outLineValues.hasMoreElements()) {

      final String value = outLineValues.nextElement();

      if (value.length() != 0) {

        switch (pos) {

          case(0):
            // Narrowed to short before storing, so values above 32767 wrap.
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

        }

      }

      ++pos;

    }

    return obj;

  }

}
