/*
 * Pins the results of static Alkis helpers for fixed inputs: the Nutzungsart code built from
 * object kind and function values, the lookups of label kinds and attribute texts, and the
 * building function groups.
 */
package de.nordania.kataster.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The rules of the ALKIS model that the imports and the building drawing use. */
class AlkisTest {

  @Test
  void nutzungsartFollowsObjectKindAndFunction() {
    // The same object kind 42010 with the functions 2322, 1200 and 0 yields three different codes.
    assertEquals(22020000, Alkis.createNutzungsart(42010, 2322, 0, 0));
    assertEquals(22980000, Alkis.createNutzungsart(42010, 1200, 0, 0));
    assertEquals(22000000, Alkis.createNutzungsart(42010, 0, 0, 0));
    assertEquals(11980000, Alkis.createNutzungsart(41001, 1200, 1000, 0));   // function first
    assertEquals(11000001, Alkis.createNutzungsart(41001, 0, 1000, 0));
    // An object kind unknown to the method gives 0.
    assertEquals(0, Alkis.createNutzungsart(1, 0, 0, 0));
  }

  @Test
  void labelKindsAndAttributeTextsAreDistinct() {
    assertEquals(25, Alkis.getOrtArt("VEG"));
    assertEquals(12, Alkis.getOrtArt("Weg"));
    assertEquals("Großsteingrab (Dolmen), Hünenbett", Alkis.getAttributeValue(51007, "archaeologischerTyp", 1010));
    assertEquals("Grabhügel (Hügelgrab)", Alkis.getAttributeValue(51007, "archaeologischerTyp", 1020));
  }

  @Test
  void buildingFunctionGroupsTakeTheFirstRuleThatFits() {
    // Parallel arrays: gruppe[i] is the expected group for funktion[i], and the failure message
    // names the function.
    int[] funktion = {999, 1500, 2010, 2050, 2060, 2160, 2200, 3500, 4000};
    int[] gruppe =   {2,   1,    2,    1,    2,    1,    2,    3,    2};
    for (int i = 0; i < funktion.length; i++) {
      assertEquals(gruppe[i], Alkis.getGebaeudeFunctionGroup(funktion[i]), "" + funktion[i]);
    }
  }
}
