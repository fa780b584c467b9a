package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class KeyedHashtableTest {

  @Test
  void anEqualKeyReplacesTheValueAndKeepsTheFirstKeyObject() {
    // MessungParser: a line met in a second parcel finds the first parcel and its own line object.
    KeyedHashtable table = new KeyedHashtable();
    // Separate String objects: equal keys, but not the same object, so assertSame shows which key
    // object is kept.
    String line = new String("12-13");
    String sameLine = new String("12-13");
    assertNull(table.put(line, "parcel 1"));
    assertEquals("parcel 1", table.put(sameLine, "parcel 2"));
    assertSame(line, table.getKey(sameLine));
    assertEquals("parcel 2", table.remove(line));
    // Removing with either equal key removes the entry and its key object.
    assertNull(table.getKey(line));
  }
}
