package de.nordania.ggout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.PK;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** How one line of an out file is split into kind, key, uuid and values. */
class GeografOutLineTest {

  @AfterEach
  void resetUuidSwitch() {
    GeografOutLine.readUuid = false;
  }

  @Test
  void valuesAreSplitAtCommasOutsideQuotes() {
    GeografOutLine line = new GeografOutLine("TE1: \"Weg, alt\",,3 ");
    List<Object> values = Collections.list(line.values());
    assertEquals(List.of("\"Weg, alt\"", "", "3"), values);
    assertEquals(0, Collections.list(new GeografOutLine("ME:").values()).size());
  }

  @Test
  void kindAndSubLineComeFromTheStartOfTheLine() {
    assertEquals(Constants.PK, new GeografOutLine("PK12: 1001").getKennung());
    GeografOutLine sub = new GeografOutLine("  OR: LI=1,2");
    assertEquals(Constants.OR, sub.getKennung());
    assertTrue(sub.isSubLine());
    assertFalse(new GeografOutLine("   OR: LI=1,2").isSubLine());
    assertEquals(0, new GeografOutLine("* Kommentar").getKennung());
    assertEquals(-2, new GeografOutLine("-1.5,2.0").getKennung());
    assertThrows(NoSuchElementException.class, () -> new GeografOutLine("XY1: 1").getElement());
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
  void macrosAreReplacedInTheLinesThatFollow() {
    GeografOutLine line = new GeografOutLine();
    line.setLine("$KAT: 1600");
    assertEquals(0, line.getKennung());
    line.setLine("PK1: 1001,$KAT$..3020,1.0,2.0");
    PK pk = (PK) line.getElement();
    assertEquals(1600, pk.getKatalog());
    assertEquals(3020, pk.getArt());
  }
}
