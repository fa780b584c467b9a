/*
 * Checks how parseValueAt splits a line under a Fortran-style format with T tab positions: fields
 * before a tab keep their columns, and a field without width ends where the fixed fields after it
 * begin.
 */
package de.nordania.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Column positions that a line format with tab positions gives its fields. */
class DatLineFormatTest {

  @Test
  void fixedFieldsBeforeATabKeepTheirColumns() {
    // T10 starts the first F12.3 at index 9, so it takes " 3450100.123", and T25 puts the second
    // at index 24.
    DatLineFormat f = new DatLineFormat("(I6,T10,F12.3,T25,F12.3)", "N,2F");
    String line = "  1001    3450100.123    5800200.456";
    assertEquals("1001", f.parseValueAt(line, 0));
    assertEquals("3450100.123", f.parseValueAt(line, 1));
    assertEquals("5800200.456", f.parseValueAt(line, 2));
  }

  @Test
  void aFieldWithoutWidthReachesUpToTheFieldsBeforeTheTab() {
    // A has no width, so it spans indices 0 to 13, up to where I5 must end before T20.
    DatLineFormat f = new DatLineFormat("(A,I5,T20,F5.1)", "A,I,F");
    String line = "Name          12345 12.5";
    assertEquals("Name", f.parseValueAt(line, 0));
    assertEquals("12345", f.parseValueAt(line, 1));
    assertEquals("12.5", f.parseValueAt(line, 2));
  }
}
