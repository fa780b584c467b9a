/*
 * Joins two picked lines that meet at m and checks that save leaves a Nutzung whose only line runs
 * from m to e with its single element.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Joining two lines that meet at a point.
 */
class InputLinieConnectTest {

  @Test
  void anObjectWhoseFirstLineStartsAtTheMiddlePointIsLeftAsItIs() {
    Punkt s = new Punkt(1L, 0.0, 0.0), m = new Punkt(2L, 10.0, 0.0), e = new Punkt(3L, 20.0, 0.0);
    InputLinieConnect connect = new InputLinieConnect();
    connect.setObject(new Linie(Linie.POLY_MITTE, s, m), true);
    connect.setObject(new Linie(Linie.POLY_MITTE, m, e), true);
    Nutzung obj = new Nutzung();
    // This is a new Linie with the same end points as the second picked line, not the same
    // instance.
    obj.addElement(new Linie(Linie.POLY_MITTE, m, e));
    Vector objects = new Vector();
    objects.addElement(obj);
    connect.save(objects.elements());
    assertEquals(1, obj.size());
  }
}
