/*
 * Tests the static helpers of PunktNummer and the number building of Punkt. Length names
 * round-trip through getLength in both name styles, and settings keys map to length constants.
 * Numbers of widely varying size survive writeObject and readObject in one stream. Cadastral
 * numbers are assembled from the numbering district taken from the coordinates.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.nordania.awt.IException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Point numbers: the names of the number lengths in the dialogs and the settings, the compact
 * number in the project file, and the cadastral number built from the numbering district.
 */
class PunktNummerTest {

  @Test
  void lengthNamesAndKeysGiveTheLengthBack() throws Exception {
    assertEquals("Pa-Nummer(5)", PunktNummer.getLengthAsString(PunktNummer.NR6, 1));
    assertEquals("Nummer(6)", PunktNummer.getLengthAsString(PunktNummer.NR6, 2));
    // Every length, including 0 and 94, must come back from both name styles.
    for (int len : new int[] {0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 94}) {
      assertEquals(len, PunktNummer.getLength(PunktNummer.getLengthAsString(len, 1)));
      assertEquals(len, PunktNummer.getLength(PunktNummer.getLengthAsString(len, 2)));
    }
    assertEquals(PunktNummer.NR14, PunktNummer.getLengthOfProperty("nb8panr5"));
    assertEquals(PunktNummer.NR15, PunktNummer.getLengthOfProperty("Nb9Nr6"));
    // The incomplete key "Nb3" must throw IException.
    assertThrows(IException.class, () -> PunktNummer.getLengthOfProperty("Nb3"));
  }

  @Test
  void projectFileNumberKeepsEveryWidth() throws IOException {
    long[] nrs = {0L, 100L, -100L, 30000L, 1000000L, -3000000000L, PunktNummer.MAX_VALUE};
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // All values share one stream, so each read must consume exactly the bytes its write produced,
    // or every later value is shifted.
    for (long nr : nrs) PunktNummer.writeObject(nr, out);

    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    for (long nr : nrs) assertEquals(nr, PunktNummer.readObject(in));

    // readObject must refuse this hand-built stream with an IOException.
    DataInputStream bad = new DataInputStream(new ByteArrayInputStream(new byte[] {4, 0, 0, 0, 1}));
    assertThrows(IOException.class, () -> PunktNummer.readObject(bad));
  }

  @Test
  void cadastralNumberIsBuiltFromTheNumberingDistrict() {
    // ALK boundary point (Pa 2), numbering district 4561 5432
    Punkt p = new Punkt(12345L, 2, 0, 4561234.0, 5432100.0, 0f, 0, 0, 0, 0);

    // y 4561234.0 gives 4561 and x 5432100.0 gives 5432, which join into the district 45615432.
    assertEquals(45615432, p.createNb());
    assertEquals(45615432212345L, p.buildKatNr(PunktNummer.NR14, p.nr));
    assertEquals(6132212345L, p.buildKatNr(PunktNummer.NR10, p.nr));
    assertEquals(1212345L, p.buildKatNr(PunktNummer.NR7, p.nr));
    assertEquals("45615432", PunktNummer.createNbString(45615432212345L));
    assertEquals("2", PunktNummer.createPaString(45615432212345L));
    // a point without cadastral type keeps its number
    assertEquals(12345L, new Punkt(12345L, 4561234.0, 5432100.0).buildKatNr(PunktNummer.NR14, 12345L));
  }
}
