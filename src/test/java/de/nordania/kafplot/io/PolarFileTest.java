/*
 * Runs each polar file format through the same path. A test writes a small Cp1252 file to the temp
 * directory and asserts the POL type GeoFile detects, unless it calls the reader itself. It then
 * builds the format's reader through a Reader lambda around a fresh Vector, attaches the shared
 * ExceptionList and reads. The two read helpers also fail on any reported error, and assertSatz
 * checks the two resulting sightings. Tests that expect an error call the reader directly and look
 * for the message text instead.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Polar observation files (GeoFile group POL), as KafDat imports them: GeoFile finds the type, the
 * reader that GeoFileImporter names for the type reads the observations into the list M, averages
 * repeated sightings and reduces the directions to the first sighting of each station.
 * Every file here holds the same set: station 101, target 102 at direction 10, distance 50, zenith
 * 100 and target 103 at 110, 40, 99.5 (gon, m).
 */
class PolarFileTest {

  /**
   * JUnit gives each test its own directory, so all tests can reuse names such as p.mes.
   */
  @TempDir
  File dir;

  /**
   * JUnit makes a new test instance per test by default, so errors starts empty in every test.
   */
  private final ExceptionList errors = new ExceptionList();

  /**
   * Reader constructors need the file and the target vector; the lambda lets read() create the
   * vector first and hand it in.
   */
  interface Reader {
    IFileReader create(Vector m) throws Exception;
  }

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    // Cp1252, the encoding the files are written in here.
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  private Vector read(File f, int typ, Reader reader) throws Exception {
    // Checks that GeoFile maps the file to the expected type before reading, so detection and
    // reading are tested together.
    assertEquals(typ, new GeoFile(f).getFileTyp());
    return read(reader);
  }

  private Vector read(Reader reader) throws Exception {
    Vector m = new Vector();
    IFileReader r = reader.create(m);
    r.setExceptionList(errors);
    r.read();
    // The message supplier builds the error text only when the assertion fails.
    assertTrue(errors.isEmpty(), () -> "Lesefehler: " + errors);
    return m;
  }

  /** The sightings of m (comments left out). */
  private static Vector messungen(Vector m) {
    Vector v = new Vector();
    for (Object o : m) {
      // Drops every entry whose mark is not MESSUNG, among them entries marked GELOESCHT or
      // UNGUELTIG.
      if (((PolarMessung) o).ma == PolarMessung.MESSUNG) {
        v.addElement(o);
      }
    }
    return v;
  }

  /**
   * Angles are checked to 0.00001 gon and distances to 0.5 mm.
   */
  private static void assertMessung(Object o, long pns, long pnz, double r, double s, double z) {
    PolarMessung m = (PolarMessung) o;
    assertEquals(pns, m.pns, "Standpunkt");
    assertEquals(pnz, m.pnz, "Zielpunkt");
    assertEquals(r, m.r, 0.00001, "Richtung zu " + pnz);
    assertEquals(s, m.s, 0.0005, "Strecke zu " + pnz);
    assertEquals(z, m.z, 0.00001, "Zenit zu " + pnz);
  }

  /** The set every file here holds, reduced to 102 and with horizontal distances. */
  private static void assertSatz(Vector m) {
    Vector v = messungen(m);
    assertEquals(2, v.size());
    // The first sighting keeps station 101, and its direction 10 minus itself gives 0. At zenith
    // 100 gon the sine is 1, so 50 stays 50.
    assertMessung(v.elementAt(0), 101, 102, 0, 50, 100);
    // Station 0 because only the first sighting of a set names the station. The direction is 110 -
    // 10 = 100, and the distance is 40 × sin(99.5 gon) ≈ 39.99877.
    assertMessung(v.elementAt(1), 0, 103, 100, 40 * Math.sin(99.5 * Math.PI / 200), 99.5);
  }

  @Test
  void geoSoft() throws Exception {
    File f = file("p.geo", "Polarpunktberechnung Auftrag 1\n"
        + "1             101       1.550    1.300\n"
        + "2             102      50.000   10.0000 100.0000  R1.300*\n"
        + "2             103      40.000  110.0000  99.5000  *\n");
    Vector m = read(f, GeoFile.POL_SOFT, v -> new P_SoftReader(f, v));
    assertSatz(m);
    // the title line is kept as a comment
    assertEquals("Polarpunktberechnung Auftrag 1", ((PolarMessung) m.elementAt(0)).kommentar);
    // Compared with delta 0, so the heights must parse exactly to 1.55 and 1.3.
    assertEquals(1.55, ((PolarMessung) messungen(m).elementAt(0)).ih, 0);
    assertEquals(1.3, ((PolarMessung) messungen(m).elementAt(0)).rh, 0);
  }

  @Test
  void geoSoftWithoutAsterisk() throws Exception {
    // the text after the values may end without the closing '*'
    File f = file("p.geo", "1             101       1.550    1.300\n"
        + "2             102      50.000   10.0000 100.0000\n"
        + "2             103      40.000  110.0000  99.5000\n");
    // Skips the type check, since that already passed in geoSoft.
    assertSatz(read(v -> new P_SoftReader(f, v)));
  }

  @Test
  void geoSoftColumnsNullRichtung() throws Exception {
    // record type in column 54: only the first target of a set may have direction 0
    File f = file("p.geo", String.format("%15s    %7s   %7s%17s1%n", "101", "1.550", "1.300", "")
        + String.format("%15s    %7s %9s%9s%8s2*%n", "102", "50.000", "0.0000", "100.0000", "")
        + String.format("%15s    %7s %9s%9s%8s2*%n", "103", "40.000", "0.0000", "99.5000", ""));
    IFileReader r = new P_SoftReader(f, new Vector());
    r.setExceptionList(errors);
    // Read directly because read() would fail on the expected error.
    r.read();
    assertTrue(errors.toString().contains("Null-Richtung"), errors::toString);
  }

  @Test
  void minka() throws Exception {
    // Record 10 is the station with its instrument height, and record 13 a sighting with height,
    // distance, direction and zenith.
    File f = file("p.mes", "10            101      1.550\n"
        + "13            102      1.300   0.000   0.000    50.000  10.0000 100.0000\n"
        + "13            103      1.300   0.000   0.000    40.000 110.0000  99.5000\n");
    Vector m = read(f, GeoFile.POL_MES, v -> new MesReader(f, v));
    assertSatz(m);
    assertEquals(1.55, ((PolarMessung) m.elementAt(1)).ih, 0);
  }

  @Test
  void geodimeter() throws Exception {
    // Key=value lines: code 2 is the station, 5 a target, and 7, 8 and 9 carry direction, zenith
    // and distance, as the values of the set show.
    File f = file("p.aga", "50=Auftrag 1\n2=101\n3=1.550\n6=1.300\n"
        + "5=102\n7=10.0000\n8=100.0000\n9=50.000\n"
        + "5=103\n7=110.0000\n8=99.5000\n9=40.000\n");
    Vector m = read(f, GeoFile.POL_AGA, v -> new AgaReader(f, v));
    assertSatz(m);
    // The job line becomes the first entry, with the exact text including its trailing blank.
    assertEquals("JobNr: Auftrag 1 ", ((PolarMessung) m.elementAt(0)).kommentar);
  }

  @Test
  void geodimeterBlankLine() throws Exception {
    // a line of blanks is skipped like an empty one
    File f = file("p.aga", "50=Auftrag 1\n2=101\n3=1.550\n6=1.300\n   \n"
        + "5=102\n7=10.0000\n8=100.0000\n9=50.000\n"
        + "5=103\n7=110.0000\n8=99.5000\n9=40.000\n");
    assertSatz(read(v -> new AgaReader(f, v)));
  }

  @Test
  void sokkia() throws Exception {
    File f = file("p.sok.out", "#A Sokkia\n"
        + "S    101\n"
        + "O    102   10.0000100.0000   50.000\n"
        + "O    103  110.0000 99.5000   40.000\n");
    assertSatz(read(f, GeoFile.POL_SOK, v -> new SokReader(f, v)));
  }

  @Test
  void sdr() throws Exception {
    File f = file("p.mes", "* Messdatenkonvertierung\n"
        + "10              101\n"
        + "30              102          50.000     10.0000   100.0000\n"
        + "30              103          40.000    110.0000    99.5000\n");
    assertSatz(read(f, GeoFile.POL_SDR, v -> new SdrReader(f, v)));
  }

  @Test
  void sdr33() throws Exception {
    // SDR33 (version 3): 16 digit fields, each observation names its station
    File f = file("p.roh", "00NMSDR33  V04-05.22\n"
        + "02TP             101\n"
        + "09F1             101             102          50.000        100.0000         10.0000\n"
        + "09F1             101             103          40.000         99.5000        110.0000\n");
    assertSatz(read(f, GeoFile.POL_SDRX, v -> new SdrXXReader(f, v)));
  }

  @Test
  void rec500() throws Exception {
    File f = file("p.rec", "A\n"
        + "       110         101\n"
        + "       120         102              D       50.000 Hz      10.0000 V  100.0000\n"
        + "       120         103              D       40.000 Hz     110.0000 V   99.5000\n");
    assertSatz(read(f, GeoFile.POL_REC, v -> new RecReader(f, v)));
  }

  @Test
  void nikon() throws Exception {
    // the station record sights the backsight 102 (circle 10); the following sighting of 102 is
    // averaged into it
    File f = file("p.raw", "CO,Nikon RAW data format V2.00\n"
        + "ST,101,,102,,1.550,0.0000,10.0000\n"
        + "SS,102,1.300,50.000,10.0000,100.0000,10:00:00,\n"
        + "SS,103,1.300,40.000,110.0000,99.5000,10:01:00,\n");
    Vector m = read(f, GeoFile.POL_NIK, v -> new NikonReader(f, v));
    assertSatz(m);
    assertEquals(PolarMessung.GELOESCHT, ((PolarMessung) m.elementAt(1)).ma);
  }

  @Test
  void nikonStationWithoutNumber() throws Exception {
    // a station record with an empty station field is an error, not station 0
    File f = file("p.raw", "CO,Nikon RAW data format V2.00\n"
        + "ST,,102,,1.550,0.0000,10.0000\n"
        + "SS,102,1.300,50.000,10.0000,100.0000,10:00:00,\n");
    IFileReader r = new NikonReader(f, new Vector());
    r.setExceptionList(errors);
    r.read();
    // The expected error names the Standpunktnummer.
    assertTrue(errors.toString().contains("Standpunktnummer"), errors::toString);
  }

  @Test
  void geoFeld() throws Exception {
    File f = file("p.stm", "00 GeoFeld\n"
        + "05 Auftrag\n"
        + "40              101\n"
        + "30              102             50.000 10.0000100.0000         0.000  0.000\n"
        + "30              103             40.000110.0000 99.5000         0.000  0.000\n");
    assertSatz(read(f, GeoFile.POL_STM, v -> new StmReader(f, v)));
  }

  @Test
  void caddy() throws Exception {
    // A leading '-' marks the station line with its instrument height; sighting lines give
    // direction, distance, zenith and target height.
    File f = file("p.dat", "-    101                    1.550\n"
        + "     102       10.0000     50.000   100.0000   1.300\n"
        + "     103      110.0000     40.000    99.5000   1.300\n");
    assertSatz(read(f, GeoFile.POL_CDY, v -> new CaddyPolarReader(f, v)));
  }

  @Test
  void leicaGsi8() throws Exception {
    // word 25 makes the point of the line the station
    File f = file("p.gre", "110001+00000101 25....+00000000 \n"
        + "110002+00000102 21.322+01000000 22.322+10000000 31..00+00050000 \n"
        + "110003+00000103 21.322+11000000 22.322+09950000 31..00+00040000 \n");
    assertSatz(read(f, GeoFile.POL_GRE, v -> new LeicaPolarReader(f, v)));
  }

  @Test
  void leicaGsi16() throws Exception {
    // a line with station coordinates (words 84, 85) makes its point the station
    File f = file("p.gsi",
        "*110001+0000000000000101 84..10+0000000001000000 85..10+0000000002000000 \n"
        + "*110002+0000000000000102 21.322+0000000001000000 22.322+0000000010000000"
        + " 31..00+0000000000050000 88..10+0000000000001550 \n"
        + "*110003+0000000000000103 21.322+0000000011000000 22.322+0000000009950000"
        + " 31..00+0000000000040000 \n");
    Vector m = read(f, GeoFile.POL_GSI, v -> new GsiPolarReader(f, v));
    assertSatz(m);
    assertEquals(1.55, ((PolarMessung) m.elementAt(0)).ih, 0);
  }

  @Test
  void husky() throws Exception {
    // column 54 marks the station line
    File f = file("p.itr",
        "            101.0    1.550   0.0000   0.0000         1                        ** 0.000    0.000  0.000\n"
        + "            102.0   50.000  10.0000 100.0000         0                        ** 1.300    0.000  0.000\n"
        + "            103.0   40.000 110.0000  99.5000         0                        ** 1.300    0.000  0.000\n");
    Vector m = read(f, GeoFile.POL_ITR, v -> new ItrPolarReader(f, v));
    assertSatz(m);
    assertEquals(1.55, ((PolarMessung) m.elementAt(0)).ih, 0);
    assertEquals(1.3, ((PolarMessung) m.elementAt(0)).rh, 0);
  }

  @Test
  void doppelteZielungenWerdenGemitteltOderVerworfen() throws Exception {
    // 102 in both faces (averaged), 103 twice with 0.1 gon between (over the limit: rejected)
    File f = file("p.mes", "10            101      1.550\n"
        + "13            102      1.300   0.000   0.000    50.000  10.0000 100.0000\n"
        + "13            103      1.300   0.000   0.000    40.000 110.0000 100.0000\n"
        + "13            102      1.300   0.000   0.000    50.002 210.0020 300.0000\n"
        + "13            103      1.300   0.000   0.000    40.000 310.1000 300.0000\n");
    Vector m = new Vector();
    // Read directly because exactly one error is expected, which read() would reject.
    MesReader reader = new MesReader(f, m);
    reader.setExceptionList(errors);
    reader.read();
    assertEquals(1, errors.size());
    // Mean of both faces of 102: direction (10.0000 + 10.0020) / 2 = 10.0010, reduced to 0;
    // distance (50.000 + 50.002) / 2 = 50.001.
    assertMessung(m.elementAt(0), 101, 102, 0, 50.001, 100);
    assertEquals(PolarMessung.GELOESCHT, ((PolarMessung) m.elementAt(2)).ma);
    assertEquals(PolarMessung.UNGUELTIG, ((PolarMessung) m.elementAt(3)).ma);
    // the direction to 103 is reduced against the mean direction to 102 (10.001)
    assertMessung(m.elementAt(1), 0, 103, 99.999, 40, 100);
  }
}
