/*
 * Reads a small sample of each coordinate format, checks that GeoFile detects the expected type
 * from the bytes, and compares the parsed points with their expected number, east value y, north
 * value x and height. The shared read and write helpers send every reader and writer through one
 * ExceptionList, so any reported line error fails the test unless the test clears the list first.
 * Round-trip tests write the table just read to a new file in the temporary directory, detect that
 * file again and require the re-read table to match point for point. Heights are read with the
 * global IOProperties height mode, which each test switches on and off again.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktTable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Coordinate files (GeoFile group KOO, and the point lists LTA and free format): GeoFile finds the
 * type from the content, the reader that GeoFileReader.getReader names for that type reads the
 * points into a point table (as into DataBase.P); where GeoFileWriterDialog has a writer for the
 * type, the points read are written with it, the file is recognised again and reads back the same.
 */
class KooFileTest {

  /**
   * JUnit injects a temporary directory that holds every file a test writes, so fixed names such
   * as neu.are never land in the working directory.
   */
  @TempDir
  File dir;

  /**
   * Collects the problems reported by readers and writers; with JUnit's default lifecycle each
   * test method runs on a new instance and so starts with an empty list.
   */
  private final ExceptionList errors = new ExceptionList();

  /**
   * Lets a test pass a reader constructor as a lambda, because a reader is bound to its point
   * table when built and read creates that table itself.
   */
  interface Reader {
    IFileReader create(PunktTable p) throws Exception;
  }

  @BeforeEach
  void hoehen() {
    // Height mode is a static switch shared by all tests; the expected heights such as 45.67 are
    // asserted with it on.
    IOProperties.setHoeheModus(true);
  }

  @AfterEach
  void zuruecksetzen() {
    // Runs even after a failed test, so the global setting does not carry over into later test
    // classes.
    IOProperties.setHoeheModus(false);
  }

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    // Encodes with the single-byte Windows code page Cp1252, so each character of the sample text
    // becomes one byte in the file.
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  /**
   * Builds an empty table, lets the lambda create the reader on it, reads, and fails if anything
   * was reported; the filled table is returned for the point checks.
   */
  private PunktTable read(Reader reader) throws Exception {
    PunktTable p = new PunktTable();
    IFileReader r = reader.create(p);
    r.setExceptionList(errors);
    r.read();
    // The message supplier runs only on failure and then prints every collected error.
    assertTrue(errors.isEmpty(), () -> "Lesefehler: " + errors);
    return p;
  }

  /**
   * Writes through the shared error list and returns the file the writer reports as its output,
   * which the tests then detect and read back.
   */
  private File write(IFileWriter writer) throws Exception {
    writer.setExceptionList(errors);
    writer.write();
    assertTrue(errors.isEmpty(), () -> "Schreibfehler: " + errors);
    return writer.getOutFile();
  }

  /**
   * Looks a point up by its long number, asserts it exists and matches y, x and h within 0.0005,
   * below the last of the three decimals the formats carry, and returns it for further checks.
   */
  private static Punkt punkt(PunktTable p, long nr, double y, double x, double h) {
    Punkt pt = (Punkt) p.get(nr);
    assertNotNull(pt, "Punkt " + nr);
    assertEquals(y, pt.y, 0.0005, "y von " + nr);
    assertEquals(x, pt.x, 0.0005, "x von " + nr);
    assertEquals(h, pt.h, 0.0005, "h von " + nr);
    return pt;
  }

  /** Every point of a is in b with the same coordinates and height. */
  private static void assertSamePunkte(PunktTable a, PunktTable b) {
    // Sizes are compared first because the loop only looks for a's points in b and would miss
    // points that only b has.
    assertEquals(a.size(), b.size());
    for (Enumeration e = a.elements(); e.hasMoreElements();) {
      Punkt pt = (Punkt) e.nextElement();
      punkt(b, pt.nr, pt.y, pt.x, pt.h);
    }
  }

  @Test
  void aga() throws Exception {
    // Keyed lines: 5= starts a point with its number, 37= becomes x, 38= becomes y and 39= the
    // height, as the assertions below show; 1002 has no 39= line and so keeps height 0.
    File f = file("p.are", "5=1001\n37=5712345.123\n38=4512345.678\n39=45.67\n"
        + "5=1002\n37=5712400.250\n38=4512300.500\n");
    assertEquals(GeoFile.KOO_AGA, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new AgaKooReader(f, t));
    assertEquals(2, p.size());
    punkt(p, 1001, 4512345.678, 5712345.123, 45.67);
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    // The table just read is written as AGA and must be recognised as AGA again before the points
    // are compared.
    File g = write(new AgaKooWriter(new File(dir, "neu.are"), p));
    assertEquals(GeoFile.KOO_AGA, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new AgaKooReader(g, t)));
  }

  @Test
  void caddy() throws Exception {
    File f = file("p.kor", "#Caddy Koordinaten\n"
        + "           1001    4512345.678    5712345.123     45.670 GP\n"
        + "           1002    4512300.500    5712400.250      0.000\n");
    assertEquals(GeoFile.KOO_CDY, new GeoFile(f).getFileTyp());
    PunktTable p = new PunktTable();
    CaddyKooReader reader = new CaddyKooReader(f, p);
    reader.setExceptionList(errors);
    reader.read();
    // the title line is no point: it is reported and skipped
    assertEquals(1, errors.size());
    // Cleared because write and read below check the same list and would otherwise fail on this
    // expected message.
    errors.clear();
    assertEquals(2, p.size());
    // The trailing GP after the height is kept as the point's remark text.
    assertEquals("GP", punkt(p, 1001, 4512345.678, 5712345.123, 45.67).getBemerkungText());
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    File g = write(new CaddyKooWriter(new File(dir, "neu.kor"), p));
    assertEquals(GeoFile.KOO_CDY, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new CaddyKooReader(g, t)));
  }

  @Test
  void csv() throws Exception {
    // The second line has blanks after the commas and no height field; it still parses, with
    // height 0.
    File f = file("p.csv", "1001,4512345.678,5712345.123,45.670\n1002, 4512300.5, 5712400.25\n");
    assertEquals(GeoFile.KOO_CSV, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new CsvReader(f, t));
    punkt(p, 1001, 4512345.678, 5712345.123, 45.67);
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    File g = write(new CsvWriter(new File(dir, "neu.csv"), p));
    assertEquals(GeoFile.KOO_CSV, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new CsvReader(g, t)));
  }

  @Test
  void csvEmptyField() throws Exception {
    // an empty x keeps the height in its column
    File f = file("p.csv", "1001,4512345.678,,45.670\n");
    punkt(read(t -> new CsvReader(f, t)), 1001, 4512345.678, 0, 45.67);
  }

  @Test
  void dbk() throws Exception {
    // The first number has 13 digits and is kept whole; its fields 1, 010 and 100 end up as ModPa
    // 1, ModVa 10 and ModLs 100 below.
    File f = file("p.dbk",
        "  5125712100001  4512345.678  5712345.123    45.670  1  010  100  A  000  0  01  00  000  0\n"
        + "           1002  4512300.500  5712400.250     0.000  0  000  000     000  0  00  00  000  0\n");
    assertEquals(GeoFile.KOO_DBK, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new DbkReader(f, t));
    Punkt kat = punkt(p, 5125712100001L, 4512345.678, 5712345.123, 45.67);
    assertEquals(1, kat.getParameter().getModPa());
    assertEquals(10, kat.getParameter().getModVa());
    assertEquals(100, kat.getParameter().getModLs());
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    File g = write(new DbkWriter(new File(dir, "neu.dbk"), p));
    assertEquals(GeoFile.KOO_DBK, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new DbkReader(g, t)));
  }

  @Test
  void gps() throws Exception {
    // The east values carry no zone digit (512345.678); unlike the Zeno reader, this reader keeps
    // them unchanged.
    File f = file("p.gps", "          1001  512345.678  5712345.123    45.670\n"
        + "          1002  512300.500  5712400.250\n");
    assertEquals(GeoFile.KOO_GPS, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new GpsKooReader(f, t));
    punkt(p, 1001, 512345.678, 5712345.123, 45.67);
    punkt(p, 1002, 512300.5, 5712400.25, 0);
    ((Punkt) p.get(1002)).h = 12.5f;

    // Point 1002 was given height 12.5 after reading, so the round trip also covers a written
    // non-zero height for a point whose line had none.
    File g = write(new GpsKooWriter(new File(dir, "neu.gps"), p));
    assertEquals(GeoFile.KOO_GPS, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new GpsKooReader(g, t)));
  }

  @Test
  void gsb() throws Exception {
    // the number is built from the coordinates (Nb 4512 5712), the point type and the 5 digits
    File f = file("p.gsb", "1212.00001  1 010          100  A  4512345.678 5712345.123\n"
        + "1212.00002  2 000          000     4512300.500 5712400.250\n");
    assertEquals(GeoFile.KOO_GSB, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new GsbReader(f, t));
    // 4512 from y 4512345.678, 5712 from x 5712345.123, point type 1 and 00001 give
    // 45125712100001; the lines carry no height, so h is 0.
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 0);
    assertEquals(10, kat.getParameter().getModVa());
    punkt(p, 45125712200002L, 4512300.5, 5712400.25, 0);

    File g = write(new GsbWriter(new File(dir, "neu.gsb"), p));
    assertEquals(GeoFile.KOO_GSB, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new GsbReader(g, t)));
  }

  @Test
  void gsiKoordinaten() throws Exception {
    // GSI-8 words: index, info, unit (0 = mm), sign, 8 digits
    File f = file("p.gre", "110001+00001001 81..10+01234567 82..10+02345678 83..10+00045670 \n"
        + "110002+00001002 81..10+01300500 82..10-00400250 \n");
    // The sample is detected as POL_GRE, not as a KOO type, and is still read with the coordinate
    // reader; there is no round trip here.
    assertEquals(GeoFile.POL_GRE, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new GsiKooReader(f, t));
    // With unit 0 the digits are millimetres: +01234567 gives y 1234.567 (word 81), +02345678
    // gives x 2345.678 (82) and +00045670 gives height 45.67 (83).
    punkt(p, 1001, 1234.567, 2345.678, 45.67);
    // The sign is taken per word, so 82..10-00400250 becomes x -400.25; the missing word 83 leaves
    // h 0.
    punkt(p, 1002, 1300.5, -400.25, 0);
  }

  @Test
  void idb() throws Exception {
    // The file numbers are only type and five digits (100001, 200002); the expected full numbers
    // put 4512 and 5712, the leading digits of y and x, in front, giving 45125712100001 and
    // 45125712200002.
    File f = file("p.idb", "100001 4512345.678 5712345.123 100 A 0 010,   ,\n"
        + "200002 4512300.500 5712400.250 000   0 000,   ,\n");
    assertEquals(GeoFile.KOO_IDB, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new IdbReader(f, t));
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 0);
    assertEquals(10, kat.getParameter().getModVa());
    assertEquals(100, kat.getParameter().getModLs());
    punkt(p, 45125712200002L, 4512300.5, 5712400.25, 0);

    File g = write(new IdbWriter(new File(dir, "neu.idb"), p));
    assertEquals(GeoFile.KOO_IDB, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new IdbReader(g, t)));
  }

  @Test
  void kiv() throws Exception {
    // Coordinates are written in millimetres without a decimal point, so 4512345678 becomes
    // 4512345.678; the second number is a plain 1002 and stays as it is.
    File f = file("p.kiv", "0010001 41212100001  4512345678  5712345123  0000\n"
        + "0010002        1002  4512300500  5712400250  0000\n");
    assertEquals(GeoFile.KOO_KIV, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new KivReader(f, t));
    punkt(p, 45125712100001L, 4512345.678, 5712345.123, 0);
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    File g = write(new KivWriter(new File(dir, "neu.kiv"), p));
    assertEquals(GeoFile.KOO_KIV, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new KivReader(g, t)));
  }

  @Test
  void lt3() throws Exception {
    // Kafka coordinate list: count and format of the lines, a title, then the points; an unknown
    // correction is printed as a field of stars
    File f = file("p.lt3", "2 (I15,2F15.3,2F8.3,4I5,F8.1)\n"
        + " NB1 Koordinaten\n"
        + "           1001    4512345.678    5712345.123   0.012  -0.003    1    0   12   10    45.0\n"
        + "           1002    4512300.500    5712400.250****************\n");
    assertEquals(GeoFile.KOO_LT3, new GeoFile(f).getFileTyp());
    // The first line gives the line count 2 and a Fortran edit format: I15 for the number, two
    // F15.3 for y and x, two F8.3 for the corrections, four I5 integers and one F8.1; the title
    // line after it passes without error.
    PunktTable p = read(t -> new Lt3Reader(f, t));
    // The format has no height field, so h is 0 even with height mode on.
    Punkt a = punkt(p, 1001, 4512345.678, 5712345.123, 0);
    // The two F8.3 fields 0.012 and -0.003 become dy and dx.
    assertEquals(0.012, a.dy, 0.00001);
    assertEquals(-0.003, a.dx, 0.00001);
    // Of the four I5 fields (1, 0, 12, 10) the third and fourth become a and b, and the closing
    // F8.1 value 45.0 becomes t.
    assertEquals(12, a.a);
    assertEquals(10, a.b);
    assertEquals(45, a.t);
    // The stars fill the correction fields; the point is still read and its dy is 0.
    assertEquals(0, punkt(p, 1002, 4512300.5, 5712400.25, 0).dy, 0);
  }

  @Test
  void lt7() throws Exception {
    File f = file("p.lt7", "I\n"
        + "11          1001     4512345.678     5712345.123    45.670   0.0120\n"
        + "14          1002     4512300.500     5712400.250\n"
        + "2           1003          12.340    0.003\n");
    assertEquals(GeoFile.KOO_LT7, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new Lt7Reader(f, t));
    assertEquals(0.012, punkt(p, 1001, 4512345.678, 5712345.123, 45.67).lsp, 0.00001);
    punkt(p, 1002, 4512300.5, 5712400.25, 0);
    // a line 2 gives a height point
    Punkt k = punkt(p, 1003, 0, 0, 12.34);
    // The second value 0.003 of the height line ends up in hsp.
    assertEquals(0.003, k.hsp, 0.00001);
  }

  @Test
  void lt7MitVersatz() throws Exception {
    // 15-digit numbers move the later columns by one; a line 2 keeps its first digit too
    File f = file("p.lt7", "I\n"
        + "11345612340000001     4512345.678     5712345.123\n"
        + "2 345612340000002          12.340\n");
    // Kind 11 and the 15-digit number 345612340000001 run together without a blank; the reader
    // still splits them and finds y and x in the moved columns.
    PunktTable p = read(t -> new Lt7Reader(f, t));
    punkt(p, 345612340000001L, 4512345.678, 5712345.123, 0);
    punkt(p, 345612340000002L, 0, 0, 12.34);
  }

  @Test
  void pdb() throws Exception {
    // The numbers 00001 and 00002 with point types 1 and 2 become 45125712100001 and
    // 45125712200002, with 4512 and 5712 from y and x in front.
    File f = file("p.pdb", "00001       1 010          100  A  4512345.678 5712345.123   000  0    45.670\n"
        + "00002       2 000          000  0  4512300.500 5712400.250   000  0     0.000\n");
    assertEquals(GeoFile.KOO_PDB, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new PdbReader(f, t));
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 0);
    assertEquals(10, kat.getParameter().getModVa());
    punkt(p, 45125712200002L, 4512300.5, 5712400.25, 0);

    File g = write(new PdbWriter(new File(dir, "neu.pdb"), p));
    assertEquals(GeoFile.KOO_PDB, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new PdbReader(g, t)));
  }

  @Test
  void pdk() throws Exception {
    // Here the full 14-digit number stands in the file, and the parameter fields 1 010 100 follow
    // after the height 45.6700.
    File f = file("p.pdk",
        "0  45125712100001 4512345.678  5712345.123  0.025   45.6700 1 010 100 A       01\n"
        + "0            1002 4512300.500  5712400.250  0.025    0.0000\n");
    assertEquals(GeoFile.KOO_PDK, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new PdkReader(f, t));
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 45.67);
    assertEquals(10, kat.getParameter().getModVa());
    assertEquals(100, kat.getParameter().getModLs());
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    File g = write(new PdkWriter(new File(dir, "neu.pdk"), p));
    assertEquals(GeoFile.KOO_PDK, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new PdkReader(g, t)));
  }

  @Test
  void soft() throws Exception {
    // The file name has no extension, so the type has to be recognised from the content alone.
    File f = file("p", "            1001    4512345.678    5712345.123   45.670    0         0\n"
        + "            1002    4512300.500    5712400.250    0.000    0         0\n");
    assertEquals(GeoFile.KOO_SOFT, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new K_SoftReader(f, t));
    punkt(p, 1001, 4512345.678, 5712345.123, 45.67);
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    // The written file neu has no extension either.
    File g = write(new SoftWriter(new File(dir, "neu"), p));
    assertEquals(GeoFile.KOO_SOFT, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new K_SoftReader(g, t)));
  }

  @Test
  void systraKoordinaten() throws Exception {
    // number, y, x, height, accuracy (cm), fixed point; the point type and mark from column 151
    File f = file("p.koo",
        " 45125712100001   4512345.6780   5712345.1230        45.6700    1.2000 1"
        + "                                  R1                                              1  10"
        + "           Grenzstein\n"
        + " 45125712200002   4512300.5000   5712400.2500                   0.0000 0"
        + "                                  R1                                              2   0"
        + "           Mauer\n");
    // Concatenated pieces bring point type and mark to their fixed columns at the end of each
    // line.
    assertEquals(GeoFile.KOO_STA, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new SystraKooReader(f, t));
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 45.67);
    // The accuracy is given in centimetres: 1.2000 becomes g 0.012.
    assertEquals(0.012, kat.g, 0.00001);
    assertEquals(1, kat.getPs());
    assertEquals(10, kat.getParameter().getModVa());
    // The second point has fixed flag 0 and point type 2 and is expected with getPs -2, the first
    // with flag 1 and type 1 with getPs 1.
    assertEquals(-2, punkt(p, 45125712200002L, 4512300.5, 5712400.25, 0).getPs());

    File g = write(new SystraKooWriter(new File(dir, "neu.koo"), p));
    assertEquals(GeoFile.KOO_STA, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new SystraKooReader(g, t)));
  }

  @Test
  void systraKoordinatenOhneParameter() throws Exception {
    // the line ends after the fixed point flag
    File f = file("p.koo",
        " 45125712100001   4512345.6780   5712345.1230        45.6700    1.2000 1\n");
    // The short line must pass read, which fails on any reported error.
    PunktTable p = read(t -> new SystraKooReader(f, t));
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 45.67);
    assertEquals(0.012, kat.g, 0.00001);
    assertEquals(1, kat.getPs());
  }

  @Test
  void geoItr() throws Exception {
    // an export only (no reader): number with ".0", y, x and height in fixed columns
    PunktTable p = new PunktTable();
    // The height is given as a float literal, and the line below must still show it as 45.670.
    p.put(new Punkt(1001, 4512345.678, 5712345.123, 45.67f));
    File f = write(new ItrWriter(new File(dir, "p.koo"), p));
    // Files.readAllLines decodes UTF-8, which is enough for this pure ASCII line.
    String line = Files.readAllLines(f.toPath()).get(0);
    // The fields are right-aligned at fixed widths; trailing blanks are stripped so the check does
    // not depend on padding after the height.
    assertEquals("           1001.0 4512345.678 5712345.123      45.670", line.stripTrailing());
  }

  @Test
  void ttp() throws Exception {
    // the number is split: the last nine digits first, the leading digits in columns 56-60
    File f = file("p.ttp",
        " 712100001 , 4512345.678 , 5712345.123 ,      45.670 ,  45125 100                 100 010    1 A\n"
        + "      1002 , 4512300.500 , 5712400.250 ,             ,      0 000                 000 000\n");
    assertEquals(GeoFile.KOO_TTP, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new TtpReader(f, t));
    // The number is joined from 45125 (columns 56-60) and the nine digits 712100001:
    // 45125712100001; for 1002 the leading field is 0, so it stays 1002, and its empty height
    // field gives h 0.
    Punkt kat = punkt(p, 45125712100001L, 4512345.678, 5712345.123, 45.67);
    assertEquals(10, kat.getParameter().getModVa());
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    File g = write(new TtpWriter(new File(dir, "neu.ttp"), p));
    assertEquals(GeoFile.KOO_TTP, new GeoFile(g).getFileTyp());
    assertSamePunkte(p, read(t -> new TtpReader(g, t)));
  }

  @Test
  void zeno() throws Exception {
    // Zeno text files come in UTF-16LE with a byte order mark; X is the east value
    File f = new File(dir, "p.txt");
    // Point 1002 has an empty Z and an empty Bemerkung; both are accepted, and the height becomes
    // 0.
    Files.write(f.toPath(), ("\ufeffFID;VID;X;Y;Z;Nummer;Bemerkung\r\n"
        + "1;1;512345.678;5712345.123;45.670;1001;Grenzstein\r\n"
        + "2;1;512300.5;5712400.25;;1002;\r\n").getBytes("UTF-16LE"));
    // The detected encoding is handed to the reader, since this sample is UTF-16LE and not the
    // single-byte text of the other samples.
    GeoFile geoFile = new GeoFile(f);
    assertEquals(GeoFile.KOO_ZENO, geoFile.getFileTyp());
    PunktTable p = read(t -> new ZenoTxtReader(f, t, geoFile.getEncoding()));
    // an east value without zone gets the zone 3
    assertEquals("Grenzstein", punkt(p, 1001, 3512345.678, 5712345.123, 45.67).getBemerkungText());
    // 512300.5 becomes 3512300.5, the same zone 3 prefix as for 1001.
    punkt(p, 1002, 3512300.5, 5712400.25, 0);
  }

  @Test
  void zenoExport() throws Exception {
    // GeoFileWriterDialog writes Zeno files of the data as a zip; each text in it reads back
    DataBase db = DataBase.getInstance();
    // DataBase is a shared singleton; it is emptied before filling and again in finally, so these
    // points and the building do not reach other tests.
    db.clear();
    try {
      // The points carry zone 3 in y so that the export can drop it, as the building line checked
      // below shows.
      Punkt a = new Punkt(1001, 3512345.678, 5712345.123, 45.67f);
      Punkt b = new Punkt(1002, 3512300.5, 5712400.25, 12.5f);
      DataBase.P.put(a);
      DataBase.P.put(b);
      // a building numbered in a Gemeinde the catalogue does not know: its Lage stays empty
      GebaeudeKennzeichen lz = new GebaeudeKennzeichen();
      lz.setHausNummer(12);
      Gebaeude geb = new Gebaeude(lz);
      geb.addElement(new Linie(3, a, b));
      geb.addElement(new Linie(3, b, a));
      DataBase.GEB.put(geb);
      db.setArea(-1);
      File zip = new File(dir, "export.txt.zip");
      // One zip holds every Zeno text of the data; SonstigePunkte.txt and Gebäude-1.txt are
      // entries of it.
      new ZenoTxtZipWriter(zip, db).write();
      File f = new File(dir, "SonstigePunkte.txt");
      try (ZipFile z = new ZipFile(zip)) {
        // The point entry is copied out to a real file because GeoFile and the reader take files,
        // not zip streams.
        Files.copy(z.getInputStream(z.getEntry("SonstigePunkte.txt")), f.toPath());
        String gebaeude = new String(z.getInputStream(z.getEntry("Geb\u00e4ude-1.txt")).readAllBytes(), "UTF-16LE");
        // The export writes y 3512345.678 as 512345.678 without the zone, and leaves Nummer and
        // Bemerkung empty for this point of the building.
        assertTrue(gebaeude.contains("1;1;512345.678;5712345.123;45.670;;"), gebaeude);
      }
      GeoFile geoFile = new GeoFile(f);
      assertEquals(GeoFile.KOO_ZENO, geoFile.getFileTyp());
      PunktTable p = read(t -> new ZenoTxtReader(f, t, geoFile.getEncoding()));
      // Compared with DataBase.P: the reader adds zone 3 again, so the points read back equal the
      // originals.
      assertSamePunkte(DataBase.P, p);
    }
    finally {
      db.clear();
    }
  }

  @Test
  void freiesFormat() throws Exception {
    // no known format: GeoFileReader falls back to the free format, which finds the columns
    File f = file("p.xyz", "Pkt 1001 4512345.678 5712345.123 45.670\n"
        + "Pkt 1002 4512300.500 5712400.250 46.100\n"
        + "Pkt 1010 4512310.000 5712410.000 47.000\n");
    // The probe uses its own reader and table, apart from the reader that read builds for the
    // actual import.
    FreeFormatReader reader = new FreeFormatReader(f, new PunktTable());
    assertTrue(reader.isReadable());
    PunktTable p = read(t -> new FreeFormatReader(f, t));
    // All three lines become points; the leading word Pkt is not taken as the number column, which
    // holds 1001, 1002 and 1010.
    assertEquals(3, p.size());
    punkt(p, 1001, 4512345.678, 5712345.123, 45.67);
    punkt(p, 1010, 4512310.0, 5712410.0, 47.0);
  }

  @Test
  void freiesFormatMitKopfzeile() throws Exception {
    // a title line above the points: the columns are judged by the point lines alone
    File f = file("p.xyz", "Punktliste Musterfeld\n"
        + "Pkt 1001 4512345.678 5712345.123 45.670\n"
        + "Pkt 1002 4512300.500 5712400.250 46.100\n"
        + "Pkt 1010 4512310.000 5712410.000 47.000\n");
    assertTrue(new FreeFormatReader(f, new PunktTable()).isReadable());
    // read fails on any reported error, so the title line must be passed over without a message,
    // unlike the Caddy title line.
    PunktTable p = read(t -> new FreeFormatReader(f, t));
    assertEquals(3, p.size());
    punkt(p, 1002, 4512300.5, 5712400.25, 46.1);
  }

  @Test
  void koordinatensicherung() throws Exception {
    File f = file("p.lta", "#KafPlot-Koordinatensicherung\n1001  4512345.678  5712345.123\n"
        + "1002  4512300.500  5712400.250\n");
    // The sample lines have no height field, so both points are expected with h 0 even with height
    // mode on.
    assertEquals(GeoFile.KAF_LTA, new GeoFile(f).getFileTyp());
    PunktTable p = read(t -> new LtaReader(f, t));
    punkt(p, 1001, 4512345.678, 5712345.123, 0);
    punkt(p, 1002, 4512300.5, 5712400.25, 0);

    // the writer is licensed
    if (KafPlotVersion.isSigned("LtaWriter.class")) {
      // Runs only when the LtaWriter class is signed; otherwise the test checks reading alone.
      File g = write(new LtaWriter(new File(dir, "neu.lta"), p));
      assertEquals(GeoFile.KAF_LTA, new GeoFile(g).getFileTyp());
      assertSamePunkte(p, read(t -> new LtaReader(g, t)));
    }
  }
}
