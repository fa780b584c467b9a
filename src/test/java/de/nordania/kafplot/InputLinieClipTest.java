package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Linie teilen: the picked line is split at the point in every object that holds it, also where
 * an object holds it the other way round.
 */
class InputLinieClipTest {

  @Test
  void aLineHeldTheOtherWayRoundIsSplitIntoItsTwoHalves() {
    Punkt a = new Punkt(1, 1000.0, 5000.0);
    Punkt b = new Punkt(2, 1010.0, 5000.0);
    Punkt m = new Punkt(3, 1005.0, 5000.0);
    TopObject t1 = new TopObject();
    t1.addElement(new Linie(a, b));
    t1.initGeom();
    TopObject t2 = new TopObject();
    // t2 holds the same segment as t1, running from b to a.
    t2.addElement(new Linie(b, a));
    t2.initGeom();
    InputLinieClip clip = new InputLinieClip();
    clip.setObject(t1.elementAt(0), true);
    // First the line is picked, then the point to split it at.
    clip.setObject(m, true);

    Vector objects = new Vector();
    objects.addElement(t1);
    objects.addElement(t2);
    clip.save(objects.elements());

    // t2's line b-a becomes b-m and m-a, still running from b to a.
    assertEquals(2, t2.size());
    assertSame(b, ((Linie) t2.elementAt(0)).getPa());
    assertSame(m, ((Linie) t2.elementAt(0)).getPe());
    assertSame(m, ((Linie) t2.elementAt(1)).getPa());
    assertSame(a, ((Linie) t2.elementAt(1)).getPe());
  }
}
