package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A Flurstueck written to the binary file (kpv) and read back.
 */
class FlurstueckTest {

  private static Flurstueck zurueck(Flurstueck f) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    f.writeObject(new DataOutputStream(bytes));
    return Flurstueck.readObject(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
  }

  @Test
  void theTeilComesBackFromTheBinaryFile() throws Exception {
    // a part of Vereinigung 24, a plain part and a parcel without part
    for (String kennzeichen : new String[] {"123456-002-00018/000/v0024", "123456-002-00018/000/003",
                                            "123456-002-00018/005"}) {
      Flurstueck f = (Flurstueck) Flurstueck.parseDatLine(kennzeichen + " A=709");
      Flurstueck back = zurueck(f);
      assertEquals(f.toLongKennzeichen(), back.toLongKennzeichen());
      assertEquals(f.getVereinigungNr(), back.getVereinigungNr());
    }
  }
}
