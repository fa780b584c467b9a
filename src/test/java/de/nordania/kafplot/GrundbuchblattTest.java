/*
 * Reads a Grundbuchblatt back from its two storage forms: the text line written by toDatLine and
 * parsed by parseDatLine, and a binary record read by readObject from a hand-built byte stream.
 * The binary test sets KpvIOProperties.RVER to an older reader version for the read and restores
 * it afterwards, because the field is static.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.kafplot.io.kpv.KpvIOProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A Grundbuchblatt read back from its dat line and from an old binary file.
 */
class GrundbuchblattTest {

  @Test
  void theTypeComesBackFromTheDatLine() throws Exception {
    Grundbuchblatt gb = new Grundbuchblatt("12/345");
    gb.setArt(3);
    // parseDatLine is given the line without its "C!Gbbl: " prefix, so that prefix is cut from
    // what toDatLine wrote.
    String line = gb.toDatLine();
    Grundbuchblatt back = (Grundbuchblatt) Grundbuchblatt.parseDatLine(
        line.substring("C!Gbbl: ".length()));
    assertEquals(3, back.getArt());
    assertEquals(gb.getKennzeichen(), back.getKennzeichen());
  }

  @Test
  void anOldBinaryFileKeepsDistrictAndSheet() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // The fields are written in the order readObject reads them: district int, sheet int, a zero
    // byte for no Zusatz, flags int, and a zero byte for no names.
    out.writeInt(12);
    out.writeInt(345);
    out.writeByte(0); // no Zusatz
    out.writeInt(0);  // flags
    out.writeByte(0); // no names
    int rver = KpvIOProperties.RVER;
    KpvIOProperties.RVER = 199;
    try {
      Grundbuchblatt gb = Grundbuchblatt.readObject(
          new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
      assertEquals(12, gb.getBezirk());
      // Sheet 345 comes back as a string padded with zeros to seven digits.
      assertEquals("0000345", gb.getBlatt());
    } finally {
      KpvIOProperties.RVER = rver;
    }
  }
}
