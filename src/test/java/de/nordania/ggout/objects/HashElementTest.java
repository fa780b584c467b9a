/*
 * Checks extra data a PK element carries: external keys listed in insertion order, DA rows chained
 * in insertion order with getData returning the first row of an art, and trimUuid, which keeps
 * only the constant part of a uuid whose first part matches the element's key.
 */
package de.nordania.ggout.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/** External keys, uuids and the chain of data rows of an out file element. */
class HashElementTest {

  @Test
  void externalKeysKeepTheirOrder() {
    PK pk = new PK();
    pk.addExtKey("A");
    pk.addExtKey("B");
    assertEquals(2, pk.extKeyCount());
    StringBuilder sb = new StringBuilder();
    for (Enumeration e = pk.extKeys(); e.hasMoreElements();) {
      sb.append(e.nextElement());
    }
    assertEquals("AB", sb.toString());
  }

  @Test
  void dataRowsAreChainedInOrderAndFoundByArt() {
    PK pk = new PK();
    DA first = new DA(5);
    DA second = new DA(7);
    // A second row of art 5, so that getData has a later row of the same art to pass over.
    DA third = new DA(5);
    pk.addData(first);
    pk.addData(second);
    pk.addData(third);
    assertSame(first, pk.getData(5));         // the first row of that art
    assertNull(pk.getData(9));
    Enumeration e = pk.datas();
    assertSame(first, e.nextElement());
    assertSame(second, e.nextElement());
    assertSame(third, e.nextElement());
    assertFalse(e.hasMoreElements());
  }

  @Test
  void aUuidThatStartsWithTheKeyIsKeptWithoutItsConstantPart() {
    PK pk = new PK();
    pk.setKey(1);
    pk.setUuid("01000001-abcd-4ef0-8123-456789abcdef");
    // The first part 01000001 matches key 1, so the element keeps the given constant part and
    // getUuid rebuilds the uuid from key and that part.
    pk.trimUuid("ABCD-4EF0-8123-456789ABCDEF");
    assertEquals("01000001-ABCD-4EF0-8123-456789ABCDEF", pk.getUuid());
    pk.setKey(2);                             // the constant part follows the key
    assertEquals("01000002-ABCD-4EF0-8123-456789ABCDEF", pk.getUuid());

    PK other = new PK();
    other.setKey(3);
    other.setUuid("01000001-ABCD-4EF0-8123-456789ABCDEF");
    // Key 3 does not match the first part 01000001, so the full uuid stays as set.
    other.trimUuid("ABCD-4EF0-8123-456789ABCDEF");
    assertEquals("01000001-ABCD-4EF0-8123-456789ABCDEF", other.getUuid());
  }
}
