package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drawing and project data (GeoFile group DAT) that the readers GeoFileReader names put into the
 * DataBase, and the exports of GeoFileWriterDialog for the same group.
 */
class GrafikFileTest {

  @TempDir
  File dir;

  private final DataBase db = DataBase.getInstance();
  private final ExceptionList errors = new ExceptionList();

  @BeforeEach
  @AfterEach
  void leeren() {
    // DataBase is one shared instance and P, TOP, T and ERR are static. Emptying before and after
    // each test keeps points of one test out of the next.
    db.clear();
    // The height mode is a static setting too, so it is reset along with the data.
    IOProperties.setHoeheModus(false);
  }

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  private void read(IFileReader reader) throws Exception {
    reader.setExceptionList(errors);
    reader.read();
    assertTrue(errors.isEmpty(), () -> "Lesefehler: " + errors);
  }

  private static Punkt punkt(long nr, double y, double x) {
    Punkt p = (Punkt) DataBase.P.get(nr);
    assertNotNull(p, "Punkt " + nr);
    assertEquals(y, p.y, 0.0005);
    assertEquals(x, p.x, 0.0005);
    return p;
  }

  /** A boundary point, a free point and a wall between them. */
  private void zeichnung() {
    PunktParameterALK pa = new PunktParameterALK();
    pa.setPa(1);
    pa.setVa(10);
    // The point number exceeds the int range, so it has to be a long literal.
    Punkt a = new Punkt(45125712100001L, 4512345.678, 5712345.123, 45.67f);
    a.initParameter(pa);
    Punkt b = new Punkt(2001, 4512300.5, 5712400.25, 12.5f);
    DataBase.P.put(a);
    DataBase.P.put(b);
    TopObject mauer = new TopObject();
    mauer.setBezeichnung("Mauer");
    mauer.addElement(new Linie(2, a, b));
    DataBase.TOP.addElement(mauer);
    db.setArea(-1);
  }

  @Test
  void datenart040() throws Exception {
    // axis, station values, radius, clothoid parameter, direction, y, x; a new axis starts a new
    // object and the points are numbered 10000 * axis + a running count
    File f = file("achsen.d40",
        "00001     0.000   0.000      0.0000    0.000  50.0000000 4512345.678 5712345.123\n"
        + "00001    10.000   0.000      0.0000    0.000  50.0000000 4512355.678 5712345.123\n"
        + "00002     0.000   5.000    100.0000   12.000 150.0000000 4512355.678 5712340.123\n");
    assertEquals(GeoFile.DAT_DA040, new GeoFile(f).getFileTyp());
    read(new Da040Reader(f, db));
    // The count runs over the whole file, not per axis. The third line is on axis 2 and becomes
    // 20002, not 20000.
    punkt(10000, 4512345.678, 5712345.123);
    punkt(10001, 4512355.678, 5712345.123);
    punkt(20002, 4512355.678, 5712340.123);
    assertEquals(2, DataBase.TOP.size());
    TopObject achse1 = (TopObject) DataBase.TOP.elementAt(0);
    assertEquals("Achse 1", achse1.getBezeichnung());
    // One element joins the two points of axis 1.
    assertEquals(1, achse1.size());
    assertEquals("Achse 2", ((TopObject) DataBase.TOP.elementAt(1)).getBezeichnung());
  }

  @Test
  void datenart040NoLineBetweenAxes() throws Exception {
    File f = file("achsen.d40",
        "00001     0.000   0.000      0.0000    0.000  50.0000000 4512345.678 5712345.123\n"
        + "00002     0.000   5.000    100.0000   12.000 150.0000000 4512355.678 5712340.123\n");
    read(new Da040Reader(f, db));
    // Each axis has a single point here, and no element joins points of different axes.
    assertEquals(0, ((TopObject) DataBase.TOP.elementAt(1)).size());
  }

  @Test
  void esriDigitalisierung() throws Exception {
    // old x, old y, new y, new x per line; the new points get free numbers, the pairs form a
    // transformation system named after the file
    File f = file("blatt.esri.txt", "5712345.100\t4512345.200\t512345.678\t5712345.123\n"
        + "5712355.100\t4512355.200\t512355.678\t5712355.123\n");
    assertEquals(GeoFile.DAT_ESRI_DIG, new GeoFile(f).getFileTyp());
    read(new EsriDigitReader(f, db));
    assertEquals(1, DataBase.T.size());
    TrafoSystem ts = (TrafoSystem) DataBase.T.elementAt(0);
    assertEquals("blatt.esri.txt", ts.getName());
    assertEquals(2, ts.size());
    TrafoPunkt tp = (TrafoPunkt) ts.elementAt(0);
    // The transformation point keeps the first column in y and the second in x, as read.
    assertEquals(5712345.1, tp.y, 0.0005);
    assertEquals(4512345.2, tp.x, 0.0005);
    // With the data empty, the new points get the numbers 1 and 2.
    assertEquals(punkt(1, 512345.678, 5712345.123), tp.getPunkt());
    punkt(2, 512355.678, 5712355.123);
  }

  @Test
  void esriDigitalisierungMissingFile() throws Exception {
    EsriDigitReader r = new EsriDigitReader(new File(dir, "fehlt.txt"), db);
    r.setExceptionList(errors);
    r.read();
    // A missing file is reported once, not thrown.
    assertEquals(1, errors.size());
  }

  @Test
  void esriDigitalisierungWrittenBesideOutput() throws Exception {
    File f = file("blatt.txt", "5712345.100\t4512345.200\t512345.678\t5712345.123\n");
    read(new EsriDigitReader(f, db));
    File out = new File(dir, "aus");
    out.mkdir();
    new EsriDigitWriter(new File(out, "digit.txt"), db).write();
    // The name is built from the output name and the system name: digit + blatt.txt + .txt gives
    // digit.blatt.txt.txt.
    assertTrue(new File(out, "digit.blatt.txt.txt").isFile());
  }

  @Test
  void kafkaFehlerliste() throws Exception {
    // The error lines name points by number, so those points must be in the data first.
    DataBase.P.put(new Punkt(1001, 4512345.678, 5712345.123));
    DataBase.P.put(new Punkt(1002, 4512355.678, 5712345.123));
    // each '*' line opens an error, the next line names its points (-1 for none)
    File f = file("auftrag.lt6", " KAFKA Fehlerliste\n -----------------\n"
        + " * GROBER FEHLER\n   1001 1002 -1 -1\n   MIT MESSWERT    :   12.500 M\n"
        + " * ZWEITER FEHLER\n   1001\n   PUNKT PASST NICHT\n");
    assertEquals(GeoFile.DAT_LT6, new GeoFile(f).getFileTyp());
    read(new Lt6Reader(f, DataBase.ERR, DataBase.P));
    assertEquals(2, DataBase.ERR.size());
    // (4512345.678 + 4512355.678) / 2 = 4512350.678 in y. The x value is the same for both points.
    ErrorObject e1 = (ErrorObject) DataBase.ERR.elementAt(0);
    // between the two points of the first error
    assertEquals(4512350.678, e1.getPoint().y, 0.0005);
    assertEquals(5712345.123, e1.getPoint().x, 0.0005);
    // The text is not kept as written: "MIT MESSWERT : 12.500 M" comes back with "Messwert" and
    // "12.5 m".
    assertTrue(e1.getText().contains("Messwert"), e1.getText());
    assertTrue(e1.getText().contains("12.5 m"), e1.getText());
    ErrorObject e2 = (ErrorObject) DataBase.ERR.elementAt(1);
    // With a single point, the error sits on that point.
    assertEquals(4512345.678, e2.getPoint().y, 0.0005);
    assertEquals("PUNKT PASST NICHT", e2.getText().trim());
  }

  @Test
  void umnummerierungsliste() throws Exception {
    DataBase.P.put(new Punkt(1001, 4512345.678, 5712345.123));
    DataBase.P.put(new Punkt(1002, 4512355.678, 5712345.123));
    // old number, new number, then the new parameters; '#' marks a point without new number
    File f = file("auftrag.unl", "#KafPlot-Umnumerierung\n"
        + "8          1001 5125712100001  1  010  100  A  000  0  01\n"
        + "8          1002             #\n");
    assertEquals(GeoFile.DAT_UMNUM, new GeoFile(f).getFileTyp());
    read(new UmnumReader(f, DataBase.P));
    Punkt a = punkt(1001, 4512345.678, 5712345.123);
    // The columns 1, 010 and 100 become the changed Pa, Va and Ls values 1, 10 and 100.
    assertEquals(5125712100001L, a.getUmnum());
    assertEquals(1, a.getParameter().getModPa());
    assertEquals(10, a.getParameter().getModVa());
    assertEquals(100, a.getParameter().getModLs());
    // '#' leaves the point without a new number, which is stored as −9.
    assertEquals(-9, punkt(1002, 4512355.678, 5712345.123).getUmnum());

    // a number that is not in the data is reported
    File g = file("fremd.unl", "8          4711\n");
    UmnumReader reader = new UmnumReader(g, DataBase.P);
    reader.setExceptionList(errors);
    reader.read();
    // The unknown number is reported in the list, not thrown.
    assertEquals(1, errors.size());
  }

  @Test
  void umnummerierungslisteExport() throws Exception {
    // GeoFileWriterDialog writes the list with UmnumWriter; GeoFile knows it by its header and
    // GeoFileReader reads it back with UmnumReader, at the columns the header names
    KafkaIOProperties.writeUmnum = false;
    KafkaIOProperties.pnrModus = 0;
    PunktParameterALK pa = new PunktParameterALK();
    pa.setPa(2);
    pa.setVa(10);
    Punkt a = new Punkt(1001, 4512345.678, 5712345.123);
    a.initParameter(pa);
    a.setUmnum(30000);
    a.setFlagUM_PNR(true);
    a.setFlagPA(true);
    a.setFlagVA(true);
    Punkt b = new Punkt(1002, 4512355.678, 5712345.123);
    b.setUmnum(-9);
    DataBase.P.put(a);
    DataBase.P.put(b);
    File f = new File(dir, "auftrag.unl");
    new UmnumWriter(f, DataBase.P).write();
    // Clear what the file holds, so that only reading it back can restore the values.
    a.setUmnum(0);
    a.initParameter(new PunktParameterALK());
    b.setUmnum(0);
    assertEquals(GeoFile.DAT_UMNUM, new GeoFile(f).getFileTyp());
    read(new UmnumReader(f, DataBase.P));
    assertEquals(30000, a.getUmnum());
    assertEquals(2, a.getParameter().getModPa());
    assertEquals(10, a.getParameter().getModVa());
    // The −9 of a point without a new number survives the round trip.
    assertEquals(-9, b.getUmnum());
  }

  @Test
  void umnummerierungslisteAendertNurWasSieAngibt() throws Exception {
    // the list of a project, read back onto it, leaves the attributes it does not name: those of
    // the ALKIS point (GP, Lg 2100, Va 1100) and of the ALK point
    KafkaIOProperties.writeUmnum = false;
    KafkaIOProperties.pnrModus = 0;
    PunktParameterALKIS gp = new PunktParameterALKIS();
    gp.setPa(20);
    gp.setLg(2100);
    gp.setVa(1100);
    Punkt a = new Punkt(1001, 4512345.678, 5712345.123);
    a.initParameter(gp);
    PunktParameterALK alk = new PunktParameterALK();
    alk.setPa(2);
    alk.setLs(100);
    Punkt b = new Punkt(1002, 4512355.678, 5712345.123);
    b.initParameter(alk);
    DataBase.P.put(a);
    DataBase.P.put(b);
    File f = new File(dir, "auftrag.unl");
    new UmnumWriter(f, DataBase.P).write();
    // Reading back a list written from the same points must leave every attribute it does not name
    // as it was.
    read(new UmnumReader(f, DataBase.P));
    PunktParameterALKIS p = (PunktParameterALKIS) a.getParameter();
    assertEquals(20, p.getPa());
    assertEquals(2100, p.getLg());
    assertEquals(1100, p.getVa());
    assertEquals(2, b.getParameter().getModPa());
    assertEquals(100, b.getParameter().getModLs());
  }

  @Test
  void umnummerierungslisteGibtNeueNummern() throws Exception {
    // the list gives point 102 the new number 902: the project saved as DAT carries it in its
    // Umnummerierung block and the list written again gives it too (both wrote '#' or nothing)
    KafkaIOProperties.writeUmnum = false;
    KafkaIOProperties.pnrModus = 0;
    DataBase.P.put(new Punkt(102, 4512345.678, 5712345.123));
    // Point 102 gets the new number 902 before both writes.
    read(new UmnumReader(file("auftrag.unl", "#KafPlot-Umnumerierung\n8             102            902\n"), DataBase.P));
    String zeile = "8             102            902";
    File dat = new File(dir, "auftrag.dat");
    new DatWriter(dat, db).write();
    // The DAT file carries the same line as the list.
    assertTrue(Files.readAllLines(dat.toPath(), Charset.forName("Cp1252")).stream().anyMatch(l -> l.startsWith(zeile)));
    File f = new File(dir, "wieder.unl");
    new UmnumWriter(f, DataBase.P).write();
    // The third line of the list written again is the entry for 102.
    assertTrue(Files.readAllLines(f.toPath(), Charset.forName("Cp1252")).get(2).startsWith(zeile));
  }

  @Test
  void koordinatenTransformation() throws Exception {
    // TrafoFileReader hands the positions to an outside transformer through EtrWriter's file and
    // takes the transformed file back with EtrReader; here the transformer shifts y by 1000 m
    zeichnung();
    TopObject mauer = (TopObject) DataBase.TOP.elementAt(0);
    // The object's own position is transformed as well: 4512320 + 1000 = 4513320.
    mauer.y = 4512320.0;
    mauer.x = 5712370.0;
    File f = new File(dir, "trafo1.tmp");
    new EtrWriter(f, db).write();
    StringBuffer transformiert = new StringBuffer();
    for (String line : Files.readAllLines(f.toPath(), Charset.forName("Cp1252"))) {
      // Each line holds number, y and x. Only the second field is shifted.
      String[] w = line.trim().split(" +");
      transformiert.append(w[0] + "  " + (Double.parseDouble(w[1]) + 1000) + "  " + w[2] + "\n");
    }
    EtrReader reader = new EtrReader(file("trafo2.tmp", transformiert.toString()), db);
    reader.setMode(2);
    read(reader);
    punkt(45125712100001L, 4513345.678, 5712345.123);
    punkt(2001, 4513300.5, 5712400.25);
    assertEquals(4513320.0, mauer.y, 0.0005);
    assertEquals(5712370.0, mauer.x, 0.0005);
  }

  @Test
  void dxf() throws Exception {
    zeichnung();
    File f = new File(dir, "plan.dxf");
    new DxfWriter(f, db).write();
    // group code / value pairs; every point is a block reference, the wall a line
    List<String> lines = Files.readAllLines(f.toPath(), Charset.forName("Cp1252"));
    Vector<String> entities = new Vector<>();
    String y = null;
    boolean inEntities = false;
    // Lines come in code/value pairs. The check i + 1 < size drops an unpaired last line.
    for (int i = 0; i + 1 < lines.size(); i += 2) {
      String code = lines.get(i).trim();
      String value = lines.get(i + 1).trim();
      // Pairs are collected only after the ENTITIES section name. Collecting never stops, so
      // ENDSEC and EOF appear as well.
      if (code.equals("2") && value.equals("ENTITIES")) {
        inEntities = true;
      }
      else if (inEntities && code.equals("0")) {
        entities.addElement(value);
      }
      else if (inEntities && code.equals("10")) {
        y = value;
        entities.addElement(y);
      }
    }
    // Point 2001 comes before the boundary point, and the wall's line starts at point a.
    assertEquals(List.of("INSERT", "4512300.500", "INSERT", "4512345.678", "LINE", "4512345.678",
        "ENDSEC", "EOF"), entities);
  }

  @Test
  void xdesy() throws Exception {
    zeichnung();
    File f = new File(dir, "auftrag.mkr");
    new XdesyWriter(f, db).write();
    String text = new String(Files.readAllBytes(f.toPath()), "Cp1252");
    // a point line: number, code, x, y
    assertTrue(text.contains("P           2001 11  5712400.250 4512300.500"), text);
    assertTrue(text.contains("P 45125712100001 11  5712345.123 4512345.678"), text);
  }

  @Test
  void xdesyWriteError() throws Exception {
    // a write that fails (here: no space left on the device) is reported
    zeichnung();
    // /dev/full is a Linux device; every write to it fails with no space left.
    assertThrows(IFileOutputException.class, () -> new XdesyWriter(new File("/dev/full"), db).write());
  }
}
