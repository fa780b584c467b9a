package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.Punkt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GPS baseline files (GeoFile group GPS), as KafDat imports them: GeoFile finds the type, the
 * reader that GeoFileImporter names for it reads the baselines into M, weights them by their
 * length (IGpsReader.getSA) and keeps the start point only on the first baseline of a station.
 */
class GpsFileTest {

  @TempDir
  File dir;

  private final ExceptionList errors = new ExceptionList();

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  private void read(IFileReader reader) throws Exception {
    reader.setExceptionList(errors);
    reader.read();
    // Readers collect errors in the list instead of throwing, so the list has to be checked.
    // Without this check a reader that reports a problem and carries on would pass.
    assertTrue(errors.isEmpty(), () -> "Lesefehler: " + errors);
  }

  private static void assertBasis(Object o, long pns, long pnz, double y, double x, double z) {
    GpsMessung m = (GpsMessung) o;
    assertEquals(pns, m.pns, "Startpunkt");
    assertEquals(pnz, m.pnz, "Zielpunkt");
    assertEquals(y, m.y, 0.0005, "y zu " + pnz);
    assertEquals(x, m.x, 0.0005, "x zu " + pnz);
    assertEquals(z, m.z, 0.0005, "z zu " + pnz);
    // weight from the length: (length / sa / 100000)^2
    double p = Math.pow(Math.sqrt(y * y + x * x) / IGpsReader.getSA() / 100000, 2);
    // Only y and x enter the length, z does not. The first baseline is sqrt(56.313² + 101.057²) ≈
    // 115.69 m long. Both weights take the same value.
    assertEquals(p, m.py, 1e-9);
    assertEquals(p, m.px, 1e-9);
  }

  @Test
  void basislinien() throws Exception {
    File f = file("p.bsl", "#GPS-Basislinien\n"
        + "#  PNSt PNZi          Kx= -x[m]          Ky=y[m]        Kz=h[m]\n"
        + "   60   40        -56.313          101.057          1.234\n"
        + "   60   41         20.000          -10.000\n"
        + "# NEUE SESSION\n"
        + "   61   40          5.000            5.000          0.500\n");
    assertEquals(GeoFile.GPS_BSL, new GeoFile(f).getFileTyp());
    Vector m = new Vector();
    read(new BslReader(f, m));
    assertEquals(3, m.size());
    assertBasis(m.elementAt(0), 60, 40, -56.313, 101.057, 1.234);
    // Same station 60 as the line above, so the start point is 0. The missing height reads as 0.
    assertBasis(m.elementAt(1), 0, 41, 20, -10, 0);
    assertBasis(m.elementAt(2), 61, 40, 5, 5, 0.5);
  }

  @Test
  void basislinienMissingFile() throws Exception {
    BslReader r = new BslReader(new File(dir, "fehlt.bsl"), new Vector());
    r.setExceptionList(errors);
    r.read();
    // A missing file is reported once in the list, not thrown.
    assertEquals(1, errors.size());
  }

  @Test
  void basislinienAusKoordinaten() throws Exception {
    // start and end coordinates of each baseline, with or without heights
    File f = file("p.bsp", "#GPS-Basislinien-Koo\n"
        + "#  PNSt PNZi     y1     x1     h1     y2     x2     h2\n"
        + "    4   20   100.000   200.000   10.000   35.355   158.195   11.608\n"
        + "    4   21   100.000   200.000   10.000   35.445   157.908   10.514\n"
        + "    6   20   300.000   100.000   335.355   158.195\n");
    assertEquals(GeoFile.GPS_BSP, new GeoFile(f).getFileTyp());
    Vector m = new Vector();
    read(new BspReader(f, m));
    assertEquals(3, m.size());
    // End minus start: 35.355 − 100 = −64.645, 158.195 − 200 = −41.805, 11.608 − 10 = 1.608.
    assertBasis(m.elementAt(0), 4, 20, -64.645, -41.805, 1.608);
    // Same station 4 as the line before, so the start point is 0.
    assertBasis(m.elementAt(1), 0, 21, -64.555, -42.092, 0.514);
    // Four coordinates mean no heights: 335.355 − 300 = 35.355, 158.195 − 100 = 58.195, z 0.
    assertBasis(m.elementAt(2), 6, 20, 35.355, 58.195, 0);
  }

  @Test
  void leicaQualityProtocol() throws Exception {
    // a reference line, then the rover measured from it; east values get the zone 3
    File f = file("p.lqp", "LeicaQualityProtocol Version 1.0\n"
        + "RTCM-Ref 5001 512345.678 5712345.123 45.670\n"
        + "1001 512355.678 5712335.123 46.000 0.010 0.020 0.015\n"
        + "Ende\n"
        + "RTCM-Ref 5001 512345.678 5712345.123 45.670\n"
        + "1002 512325.678 5712345.123 45.000 0.010 0.020 -1\n");
    assertEquals(GeoFile.GPS_LQP, new GeoFile(f).getFileTyp());
    Vector p = new Vector();
    Vector m = new Vector();
    read(new LqpReader(f, p, m));
    // Reference 5001 appears twice but is added only once.
    assertEquals(1, p.size());
    Punkt ref = (Punkt) p.elementAt(0);
    assertEquals(5001, ref.nr);
    // With the zone 3 put in front, 512345.678 becomes 3512345.678.
    assertEquals(3512345.678, ref.y, 0.0005);
    assertEquals(5712345.123, ref.x, 0.0005);
    assertEquals(2, m.size());
    // Rover minus reference: 10, −10 and 46.000 − 45.670 = 0.33. The second baseline gets start 0
    // because its reference is again 5001.
    assertBasis(m.elementAt(0), 5001, 1001, 10, -10, 0.33);
    // an accuracy of -1 marks a measurement without height
    assertBasis(m.elementAt(1), 0, 1002, -20, 0, 0);
  }
}
