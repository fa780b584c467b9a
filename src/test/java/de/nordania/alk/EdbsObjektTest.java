package de.nordania.alk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The attribute list of an EDBS object, as the ALK reader fills and copies it. */
class EdbsObjektTest {

  @Test
  void attributesKeepOrderAndAreReplaced() {
    EdbsObjekt o = new EdbsObjekt();
    o.setAttribute("a", "1");
    o.setAttribute("b", "2");
    o.setAttribute("c", "3");
    // setAttribute returns the value it replaces, and replacing "a" keeps it first in the order
    // rather than moving it to the end.
    assertEquals("1", o.setAttribute("a", "4"));
    assertEquals(List.of("a", "b", "c"), Collections.list(o.attributes()));
    assertEquals("4", o.getAttribute("a"));
  }
}
