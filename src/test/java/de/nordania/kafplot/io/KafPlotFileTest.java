package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KafPlot's own files (GeoFile group KAF): the viewer data (kpv, and kpv in a zip: kpz) that
 * GeoFileWriterDialog and KafkaWriter write and GeoFileReader and KafPlotViewer read, and the point
 * lists and additional data that the export writes.
 */
class KafPlotFileTest {

  @TempDir
  File dir;

  /**
   * DataBase is a single shared instance whose tables are static, so each test empties it before
   * and after it runs.
   */
  private final DataBase db = DataBase.getInstance();
  private final ExceptionList errors = new ExceptionList();

  /** A boundary point, a free point and a wall between them. */
  @BeforeEach
  void zeichnung() {
    // Clear first: points and objects from an earlier test would still be in the static tables.
    db.clear();
    PunktParameterALK pa = new PunktParameterALK();
    pa.setPa(1);
    pa.setVa(10);
    pa.setLs(100);
    // The height is a float, so 45.67f is only near 45.67; the later check allows 0.0005.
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

  @AfterEach
  void leeren() {
    db.clear();
    // Height mode and the DAT version are static settings; reset them so other test classes start
    // from the defaults.
    IOProperties.setHoeheModus(false);
    // the additional data writer sets the DAT version for all later writers
    KafkaIOProperties.init();
  }

  private static Punkt punkt(long nr, double y, double x, double h) {
    Punkt p = (Punkt) DataBase.P.get(nr);
    assertNotNull(p, "Punkt " + nr);
    // 0.0005 is half a millimetre, which is finer than the three decimals the files carry.
    assertEquals(y, p.y, 0.0005);
    assertEquals(x, p.x, 0.0005);
    assertEquals(h, p.h, 0.0005);
    return p;
  }

  /** Writes the data, reads it into the emptied DataBase and finds the drawing again. */
  private void schreibenUndLesen(IFileWriter writer, int typ, boolean zip) throws Exception {
    writer.setExceptionList(errors);
    writer.write();
    File f = writer.getOutFile();
    assertEquals(typ, new GeoFile(f).getFileTyp());
    // Clear before reading, so every point and object found must have come from the file.
    db.clear();
    IFileReader reader = zip ? new KpzReader(f, db) : new KpvReader(f, db);
    reader.setExceptionList(errors);
    reader.read();
    assertTrue(errors.isEmpty(), () -> "Fehler: " + errors);

    // Exactly two: reading must not add a second copy of a point that a line refers to.
    assertEquals(2, DataBase.P.size());
    Punkt a = punkt(45125712100001L, 4512345.678, 5712345.123, 45.67);
    assertEquals(10, a.getParameter().getModVa());
    assertEquals(100, a.getParameter().getModLs());
    Punkt b = punkt(2001, 4512300.5, 5712400.25, 12.5);
    assertEquals(1, DataBase.TOP.size());
    TopObject mauer = (TopObject) DataBase.TOP.elementAt(0);
    assertEquals("Mauer", mauer.getBezeichnung());
    Linie l = (Linie) mauer.elementAt(0);
    // the line joins the points read, not copies of them
    assertTrue(l.pa == a && l.pe == b || l.pa == b && l.pe == a);
  }

  @Test
  void viewerDaten() throws Exception {
    schreibenUndLesen(new KpvWriter(new File(dir, "plan.kpv"), db), GeoFile.KAF_KPV, false);
  }

  @Test
  void viewerDatenGepackt() throws Exception {
    schreibenUndLesen(new KpzWriter(new File(dir, "plan.kpz"), db), GeoFile.KAF_KPZ, true);
  }

  @Test
  void viewerDatenMitFehlermeldungen() throws Exception {
    // an error with a polygon, written as Ausgabe > Viewer-Daten with "Schreiben der
    // Fehlermeldungen" packs data.kpv and read as KafPlotViewer reads it
    DPolygon umring = new DPolygon(3);
    umring.addPoint(4512300.0, 5712300.0);
    umring.addPoint(4512400.0, 5712300.0);
    umring.addPoint(4512400.0, 5712400.0);
    DataBase.ERR.addElement(new ErrorObject(new DPoint(4512345.678, 5712345.123), umring, "Umring",
        "Punkt ausserhalb des Umringspolygons"), false);
    // Keep the user's setting and restore it in finally, so a failed assertion does not leave
    // error writing switched on for later tests.
    boolean fehler = KpvIOProperties.writeErrors();
    KpvIOProperties.writeErrors(true);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      new KpvWriter(out, db, false).write();
      db.clear();
      new KpvReader(new ByteArrayInputStream(out.toByteArray()), db, null).read();

      assertEquals(2, DataBase.P.size());
      assertEquals(1, DataBase.ERR.size());
      DPolygon gelesen = (DPolygon) ((ErrorObject) DataBase.ERR.elementAt(0)).getGeom();
      assertEquals(3, gelesen.npoints);
      // Index 2 is the third corner, (4512400, 5712400); ypoints and xpoints follow the same
      // y-then-x order as the constructor.
      assertEquals(4512400.0, gelesen.ypoints[2], 0.0005);
      assertEquals(5712400.0, gelesen.xpoints[2], 0.0005);
    } finally {
      KpvIOProperties.writeErrors(fehler);
    }
  }

  @Test
  void viewerDatenMitSymbolwinkelUeberPi() throws Exception {
    ((Punkt) DataBase.P.get(2001)).setSymbolWinkel(4.0);
    // 4.0 rad is more than pi; it is read back shifted by one full turn, 4.0 - 6.2832 = -2.2832.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new KpvWriter(out, db, false).write();
    db.clear();
    new KpvReader(new ByteArrayInputStream(out.toByteArray()), db, null).read();
    // the same direction, 4.0 - 2 pi
    assertEquals(4.0 - 2 * Math.PI, ((Punkt) DataBase.P.get(2001)).getSymbolWinkel(), 0.0002);
  }

  @Test
  void viewerDatenGepacktMitKommasInDerErstenZeile() throws Exception {
    // Drop the setup drawing, so the only difference from viewerDatenGepackt is the file name with
    // commas.
    db.clear();
    DataBase.P.put(new Punkt(2001, 4512300.5, 5712400.25, 12.5f));
    // the zip's first line (entry name and packed bytes) holds two commas and no bracket
    File f = new File(dir, "plan,neu,2.kpz");
    new KpzWriter(f, db).write();
    assertEquals(GeoFile.KAF_KPZ, new GeoFile(f).getFileTyp());
    db.clear();
    new KpzReader(f, db).read();
    punkt(2001, 4512300.5, 5712400.25, 12.5);
  }

  private List<String> write(IFileWriter writer, int typ) throws Exception {
    // Height mode is static and is switched off again in leeren.
    IOProperties.setHoeheModus(true);
    writer.write();
    assertEquals(typ, new GeoFile(writer.getOutFile()).getFileTyp());
    // The lines are decoded as Cp1252; a byte this code page does not map makes readAllLines
    // throw.
    return Files.readAllLines(writer.getOutFile().toPath(), Charset.forName("Cp1252"));
  }

  @Test
  void punktgenauigkeiten() throws Exception {
    // assumeTrue skips the test rather than failing it when the writer class is not signed.
    assumeTrue(KafPlotVersion.isSigned("KplWriter.class"));
    List<String> lines = write(new KplWriter(new File(dir, "liste.kpl"), DataBase.P), GeoFile.KAF_KPL);
    // a commented header, then one line per point in number order
    assertTrue(lines.get(lines.size() - 2).startsWith("          2001 4512300.500  5712400.250"));
    assertTrue(lines.get(lines.size() - 1).startsWith("45125712100001 4512345.678  5712345.123"));
  }

  @Test
  void punktdifferenzen() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("KpdWriter.class"));
    List<String> lines = write(new KpdWriter(new File(dir, "liste.kpd"), DataBase.P), GeoFile.KAF_KPD);
    assertTrue(lines.get(lines.size() - 1).startsWith("45125712100001 4512345.678  5712345.123"));
  }

  @Test
  void zusatzdaten() throws Exception {
    List<String> lines = write(new KpzusWriter(new File(dir, "plan.kpzus"), db), GeoFile.KAF_KPZUS);
    // the wall as a DAT object line with its two points
    int i = lines.indexOf("#Topographie");
    assertEquals("C!Top:  L=Mauer", lines.get(i + 1));
    // The leading 2 is the line type given to new Linie(2, a, b), followed by the two point
    // numbers; trailing spaces are allowed.
    assertTrue(lines.get(i + 2).matches("2 +45125712100001 +2001 *"), lines.get(i + 2));
  }
}
