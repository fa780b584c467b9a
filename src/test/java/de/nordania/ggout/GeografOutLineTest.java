/*
 * Checks GeografOutLine parsing of single out lines: the kind from the leading key, sub lines by
 * indentation, uuid and topicality before the colon, and $ macros carried into later lines.
 * readUuid is static and shared, so resetUuidSwitch restores it after each test.
 */
package de.nordania.ggout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.PK;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** How one line of an out file gives its kind, sub line, uuid and macros. */
class GeografOutLineTest {

  @AfterEach
  void resetUuidSwitch() {
    GeografOutLine.readUuid = false;
  }

  @Test
  void kindAndSubLineComeFromTheStartOfTheLine() {
    GeografOutLine sub = new GeografOutLine("  OR: LI=1,2");
    assertEquals(Constants.OR, sub.getKennung());
    assertTrue(sub.isSubLine());
    // Two leading spaces mark a sub line here, three do not.
    assertFalse(new GeografOutLine("   OR: LI=1,2").isSubLine());
    // A line that opens with a number rather than a key gets kind -2.
    assertEquals(-2, new GeografOutLine("-1.5,2.0").getKennung());
  }

  @Test
  void blankLinesNoLineAndAKindWithoutColonGiveAKind() {
    assertEquals(0, new GeografOutLine("   ").getKennung());
    assertEquals(Constants.OR, new GeografOutLine("  OR").getKennung());
    GeografOutLine none = new GeografOutLine();
    none.setLine(null);
    assertEquals(0, none.getKennung());
  }

  @Test
  void uuidAndTopicalityStandBetweenKeyAndColon() {
    String text = "PK4,{01000004-ABCD-4EF0-8123-456789ABCDEF},2: 1004,..3020,1.0,2.0";
    GeografOutLine line = new GeografOutLine(text);
    PK pk = (PK) line.getElement();
    assertTrue(line.hasUuid());
    assertEquals(Constants.P_KEY + 4, pk.getKey());
    assertEquals(2, pk.getTopicality());
    assertFalse(pk.hasUuid());                // not read unless asked for

    GeografOutLine.readUuid = true;
    pk = (PK) new GeografOutLine(text).getElement();
    assertEquals("01000004-ABCD-4EF0-8123-456789ABCDEF", pk.getUuid());
    assertTrue(pk.toOutLine().startsWith("PK4,{01000004-ABCD-4EF0-8123-456789ABCDEF},2: 1004,"));
  }

  @Test
  void aUuidFrom80000000OnIsFoundAsReference() {
    // The uuid's first part C1000004 lies at 80000000 or above, yet parseKey still returns point
    // key 4.
    new GeografOutLine("PK4,{C1000004-ABCD-4EF0-8123-456789ABCDEF},0x1: 1004,..3020,1.0,2.0").getElement();
    assertEquals(Constants.P_KEY + 4, Constants.parseKey("{C1000004-ABCD-4EF0-8123-456789ABCDEF}"));
  }

  @Test
  void macrosAreReplacedInTheLinesThatFollow() {
    GeografOutLine line = new GeografOutLine();
    line.setLine("$KAT: 1600");
    // A macro line defines $KAT and is no element, so its kind is 0.
    assertEquals(0, line.getKennung());
    // $KAT$ expands to 1600 in the arts field, giving katalog 1600 and art 3020.
    line.setLine("PK1: 1001,$KAT$..3020,1.0,2.0");
    PK pk = (PK) line.getElement();
    assertEquals(1600, pk.getKatalog());
    assertEquals(3020, pk.getArt());
  }
}
