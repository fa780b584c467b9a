package de.nordania.alk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

/** The attribute list of an EDBS object, as the ALK reader fills and copies it. */
class EdbsObjektTest {

  @Test
  void attributesKeepOrderAreReplacedAndRemoved() {
    EdbsObjekt o = new EdbsObjekt();
    o.setAttribute("a", "1");
    o.setAttribute("b", "2");
    o.setAttribute("c", "3");
    assertEquals("1", o.setAttribute("a", "4"));
    assertEquals(List.of("a", "b", "c"), Collections.list(o.attributes()));

    assertEquals("4", o.removeAttribute("a"));
    assertEquals("3", o.removeAttribute("c"));
    assertNull(o.removeAttribute("x"));
    assertEquals(List.of("b"), Collections.list(o.attributes()));
    assertThrows(NoSuchElementException.class, () -> o.getAttribute("a"));
  }
}
