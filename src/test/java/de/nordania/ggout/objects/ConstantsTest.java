/*
 * Checks the Constants helpers that parse out line fields: arts strings into katalog, ebene and
 * art, point references into coordinates, references, keys or names, and key strings such as LI=12
 * back to int keys.
 */
package de.nordania.ggout.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** How the values of an out line are turned into kinds, keys and point references. */
class ConstantsTest {

  @Test
  void artsFieldsAreReadFromTheRightAndEmptyFieldsKeepTheirPlace() {
    PK pk = new PK();
    // Fields are read from the right: 3020 is art, the empty middle leaves ebene 0, and 1600 is
    // katalog.
    Constants.parseArts("1600..3020", pk);
    assertEquals(1600, pk.getKatalog());
    assertEquals(0, pk.getEbene());
    assertEquals(3020, pk.getArt());
    assertEquals("1600..3020", Constants.toArtsString(pk));

    pk = new PK();
    // With two fields only ebene and art are set, so katalog stays 0.
    Constants.parseArts("2.3", pk);
    assertEquals(0, pk.getKatalog());
    assertEquals(2, pk.getEbene());
    assertEquals(3, pk.getArt());

    SC sc = new SC();                         // no katalog: the first of three fields is skipped
    Constants.parseArts("7.2.5", sc);
    assertEquals(2, sc.getEbene());
    assertEquals(5, sc.getArt());
    sc = new SC();
    Constants.parseArts("7..5", sc);
    assertEquals(0, sc.getEbene());
    assertEquals(5, sc.getArt());
  }

  @Test
  void pointReferencesAreCoordinatesKeysOrNames() {
    Coo2D coo = (Coo2D) Constants.parsePNR("\"1.5,2\"");
    assertEquals(1.5, coo.getX());
    assertEquals(2.0, coo.getY());

    // Text between # signs is read as hex, so #1f# gives reference 31.
    assertEquals(new Referenz(31), Constants.parsePNR("#1f#"));
    assertEquals(new Referenz(Constants.P_KEY + 7), Constants.parsePNR("PK=7"));
    assertEquals("1001", Constants.parsePNR("1001"));
  }

  @Test
  void keyStringsReadBackToTheSameKey() {
    for (int key : new int[] {Constants.P_KEY + 5, Constants.L_KEY + 12, Constants.O_KEY + 1}) {
      assertEquals(key, Constants.parseKey(Constants.toKeyString(key)));
    }
    assertEquals("LI=12", Constants.toKeyString(Constants.L_KEY + 12));
    // A bare string without a kind prefix is read as a hex number: 2a is 42.
    assertEquals(0x2a, Constants.parseKey("2a"));
  }

  @Test
  void groupAndConditionKeyStringsReadBackToTheirKeys() {
    for (int key : new int[] {Constants.G_KEY + 3, Constants.B_KEY + 4}) {
      assertEquals(key, Constants.parseKey(Constants.toKeyString(key)));
    }
  }
}
