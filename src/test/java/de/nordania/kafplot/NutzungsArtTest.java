/*
 * Loads a small catalogue of Nutzungsarten from Cp1252 text before each test, then checks four
 * things about it: an entry without an abbreviation, the group depth of a parent, how the
 * catalogue enumeration reflects a replaced entry, and the binary round trip of a five-digit code.
 * The catalogue is held in NutzungsArt's static state, so every test works on what load put there.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The catalogue of Nutzungsarten as loaded from its lines.
 */
class NutzungsArtTest {

  @BeforeEach
  void load() throws Exception {
    // Each line reads code=flag=name and an optional abbreviation; 9920 deliberately has no fourth
    // field.
    NutzungsArt.load(new ByteArrayInputStream(("9900=nein=Probe=P\n"
                                               + "9910=ja=Probe eins=P1\n"
                                               + "9920=ja=Probe zwei\n"
                                               + "9921=ja=Probe zwei eins=P21\n").getBytes("Cp1252")));
  }

  @Test
  void aLineWithoutAbbreviationGetsNone() {
    assertNull(NutzungsArt.getNutzungsArt(9920).getAbkuerzung());
  }

  @Test
  void aParentCountsTheDeepestOfItsChildren() {
    // The test expects 2 because 9920 lies below 9900 and 9921 lies below 9920, so the deepest
    // chain under 9900 is two steps.
    assertEquals(2, NutzungsArt.getNutzungsArt(9900).getUnderGroupLevels());
  }

  @Test
  void theCatalogueShowsAReplacedEntry() {
    // The catalogue is enumerated once before the replacement, so the loop below checks that a
    // later enumeration shows the new name and not the earlier state.
    NutzungsArt.getKatalog();
    NutzungsArt.saveObject(new NutzungsArt(9910, "Neu", "N"));
    for (Enumeration e = NutzungsArt.getKatalog(); e.hasMoreElements();) {
      NutzungsArt a = (NutzungsArt) e.nextElement();
      if (a.getArt() == 9910) {
        assertEquals("Neu", a.getBezeichnung());
      }
    }
  }

  @Test
  void aFiveDigitCodeComesBackFromTheBinaryFile() throws Exception {
    // 41000 of the catalogue (Fliessgewaesser), above 32767
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new NutzungsArt(41000, "Flie\u00dfgew\u00e4sser", "Flie\u00df").writeObject(new DataOutputStream(bytes));
    NutzungsArt back = NutzungsArt.readObject(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // The code and the abbreviation are both read back from bytes written by writeObject, which
    // checks the two methods against each other.
    assertEquals(41000, back.getArt());
    assertEquals("Flie\u00df", back.getAbkuerzung());
  }
}
