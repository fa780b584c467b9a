package de.nordania.ggout.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

/** Keys, external keys, uuids and the chain of data rows of an out file element. */
class HashElementTest {

  @Test
  void subKeysGetTheMasterKeyAndEqualKeysMeanEqualElements() {
    PK pk = new PK();
    pk.setKey(5);
    assertEquals(Constants.P_KEY + 5, pk.getKey());
    assertEquals(5, pk.getSubKey());
    pk.setKey(Constants.P_KEY + 6);           // a full key stays as it is
    assertEquals(Constants.P_KEY + 6, pk.getKey());

    PK other = new PK(1.0, 2.0);
    other.setKey(6);
    assertTrue(pk.equals(other));
    LI li = new LI();
    li.setKey(6);
    assertFalse(pk.equals(li));
  }

  @Test
  void externalKeysKeepTheirOrder() {
    PK pk = new PK();
    assertFalse(pk.hasExtKeys());
    pk.addExtKey("B");
    pk.addExtKey(null);
    pk.insertExtKey("A");
    pk.addExtKey("C");
    assertEquals(3, pk.extKeyCount());
    StringBuilder sb = new StringBuilder();
    for (Enumeration e = pk.extKeys(); e.hasMoreElements();) {
      sb.append(e.nextElement());
    }
    assertEquals("ABC", sb.toString());
  }

  @Test
  void dataRowsAreChainedInOrderAndFoundByArt() {
    PK pk = new PK();
    assertFalse(pk.hasData());
    DA first = new DA(5);
    DA second = new DA(7);
    DA third = new DA(5);
    pk.addData(first);
    pk.addData(second);
    pk.addData(third);
    assertEquals(3, pk.dataCount());
    assertSame(second, pk.dataAt(1));
    assertSame(first, pk.getData(5));         // the first row of that art
    assertNull(pk.getData(9));
    assertThrows(NoSuchElementException.class, () -> pk.dataAt(3));
    Enumeration e = pk.datas();
    assertSame(first, e.nextElement());
    assertSame(second, e.nextElement());
    assertSame(third, e.nextElement());
    assertFalse(e.hasMoreElements());

    pk.removeAllData();
    assertEquals(0, pk.dataCount());
  }

  @Test
  void aUuidThatStartsWithTheKeyIsKeptWithoutItsConstantPart() {
    PK pk = new PK();
    pk.setKey(1);
    pk.setUuid("01000001-abcd-4ef0-8123-456789abcdef");
    pk.trimUuid("ABCD-4EF0-8123-456789ABCDEF");
    assertEquals("01000001-ABCD-4EF0-8123-456789ABCDEF", pk.getUuid());
    pk.setKey(2);                             // the constant part follows the key
    assertEquals("01000002-ABCD-4EF0-8123-456789ABCDEF", pk.getUuid());

    PK other = new PK();
    other.setKey(3);
    other.setUuid("01000001-ABCD-4EF0-8123-456789ABCDEF");
    other.trimUuid("ABCD-4EF0-8123-456789ABCDEF");
    assertEquals("01000001-ABCD-4EF0-8123-456789ABCDEF", other.getUuid());
  }
}
