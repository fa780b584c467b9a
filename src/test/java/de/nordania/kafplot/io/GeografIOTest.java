/*
 * Round-trips GEOgraf data through the project's readers and writers: point lists through
 * GeografPunktReader and GeografPunktWriter, GRAFBAT V7 files through GgOutReader and GRAFBAT V2
 * files through GeografOutReader. Written output comes from GeografOutWriter, GgPlanWriter,
 * GeografAlkWriter and DatWriter. Each test writes its input as Cp1252 text into a temporary
 * directory and reads it into the shared DataBase. It then checks the stored points, parcels,
 * lines and conditions, or searches the written output for one expected line. The database is
 * cleared before every test, and a progress viewer that ignores every call is passed to the
 * readers that expect one.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPolygon;
import de.nordania.ggout.GeografFileTyp;
import de.nordania.io.GeoFile;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.Riss;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GEOgraf files: point lists (.pkt) and GRAFBAT files, read through the readers GeoFileReader
 * picks for them (GRAFBAT V2: GeografOutReader, V3/V7: GgOutReader), written and read back.
 */
class GeografIOTest {

  /**
   * JUnit gives each test a fresh directory, so files such as plan.out written by several tests
   * never collide.
   */
  @TempDir
  File dir;

  /**
   * Readers and writers take this instance, while the assertions read the static DataBase tables
   * it fills.
   */
  DataBase db = DataBase.getInstance();

  /** GeoFileReader hands its progress bar to the reader. */
  static final IProgressViewer BAR = new IProgressViewer() {
    // Every callback does nothing, so reading runs the same with or without a visible progress
    // bar.
    public void setValue(int value) {}
    public void setState(int state) {}
    public void setProgress(int percent) {}
    public void setProgress(String prompt) {}
  };

  @BeforeEach
  void clear() {
    // Clearing before each test keeps points and parcels of earlier tests out of the sizes and
    // element indices checked here.
    db.clear();
  }

  /**
   * Writes the text as Cp1252, the charset the tests also use when reading written output back,
   * and returns the file.
   */
  private File file(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  /**
   * Checks both the general classification as DAT_OUT and the GEOgraf-specific GRAFBAT type, and
   * returns the major version; testFile must run before the type and version are asked for.
   */
  private static int grafbatVersion(File f) throws Exception {
    assertEquals(GeoFile.DAT_OUT, new GeoFile(f).getFileTyp());
    GeografFileTyp typ = new GeografFileTyp();
    typ.testFile(f);
    assertEquals(GeografFileTyp.GRAFBAT, typ.getFileTyp());
    return typ.getMajorVersion();
  }

  /**
   * Compares the stored point's y and x to half a millimetre, which is below the three written
   * decimals.
   */
  private static void checkPunkt(long nr, double y, double x) {
    Punkt p = (Punkt) DataBase.P.get(nr);
    assertEquals(y, p.y, 0.0005);
    assertEquals(x, p.x, 0.0005);
  }

  @Test
  void pointListIsReadAndWrittenBack() throws Exception {
    // Two point lines, the second with an extra fourth value 35.120 that the reader stores as the
    // point's h.
    File f = file("punkte.pkt",
        " 34561234000001     00000  3450000.000  5800000.000\n"
        + " 34561234000002     00000  3450020.000  5800000.000  35.120\n");
    assertEquals(GeoFile.KOO_GG, new GeoFile(f).getFileTyp());
    new GeografPunktReader(f, DataBase.P).read();
    assertEquals(2, DataBase.P.size());
    checkPunkt(34561234000001L, 3450000.0, 5800000.0);
    assertEquals(35.12f, ((Punkt) DataBase.P.get(34561234000002L)).h, 0.0005f);

    // The written list is read back into the cleared table, so the second point's coordinates must
    // come from the new file.
    File out = new File(dir, "neu.pkt");
    new GeografPunktWriter(out, DataBase.P).write();
    db.clear();
    new GeografPunktReader(out, DataBase.P).read();
    assertEquals(2, DataBase.P.size());
    checkPunkt(34561234000002L, 3450020.0, 5800000.0);
  }

  @Test
  void grafbatV7GivesPointsWithParametersAndTheParcel() throws Exception {
    // Four points at the corners of a 20 m by 20 m square, joined by four lines into a closed
    // ring.
    File f = file("plan.out", "*\n"
        + "* GRAFBAT - D A T E I  GEOgraf\n"
        + "*\n"
        + "Typ: GRAFBAT V7\n"
        + "PK1: 34561234000001,1600..3020,3450000.0,5800000.0\n"
        + "  PA: 1650..2100\n"
        + "  PA: 1651..1100\n"
        + "PK2: 34561234000002,1600..3020,3450020.0,5800000.0\n"
        + "PK3: 34561234000003,1600..3020,3450020.0,5800020.0\n"
        + "PK4: 34561234000004,1600..3020,3450000.0,5800020.0\n"
        + "LI1: PK=1,PK=2,.1\n"
        + "LI2: PK=2,PK=3,.1\n"
        + "LI3: PK=3,PK=4,.1\n"
        + "LI4: PK=4,PK=1,.1\n"
        // the parcel 17/3 in Flur 2 of Gemarkung 123456: Flur and Gemarkung are its upper objects
        + "OO1: \"123456\",1600..11003\n"
        + "OO2: \"2\",1600..11002,,,,,,,,,1\n"
        + "OO3: \"17/3\",1600..11001,3450010.0,5800010.0,,,,,,,2\n"
        + "  OR: LI=1,2\n"
        + "  OR: LI=2,2\n"
        + "  OR: LI=3,2\n"
        + "  OR: LI=4,2\n");
    // The header line Typ: GRAFBAT V7 must be detected as major version 7, which is the version
    // this test reads with GgOutReader.
    assertEquals(7, grafbatVersion(f));
    GgOutReader reader = new GgOutReader(f, db);
    reader.setProgressViewer(BAR);
    ExceptionList errors = new ExceptionList();
    reader.setExceptionList(errors);
    reader.read();
    assertEquals(0, errors.size());

    assertEquals(4, DataBase.P.size());
    checkPunkt(34561234000003L, 3450020.0, 5800020.0);
    Punkt p1 = (Punkt) DataBase.P.get(34561234000001L);
    // The two PA lines under PK1 become the point's ALKIS parameters, checked through Lg 2100 and
    // Va 1100.
    assertEquals(20, p1.getPa());
    assertEquals(2100, ((PunktParameterALKIS) p1.getParameter()).getLg());
    assertEquals(1100, ((PunktParameterALKIS) p1.getParameter()).getVa());

    assertEquals(1, DataBase.FLST.size());
    Flurstueck flst = (Flurstueck) DataBase.FLST.elementAt(0);
    assertEquals(123456, flst.getGemarkung());
    assertEquals(2, flst.getFlur());
    // The label 17/3 splits into Zaehler 17 and Nenner 3, and the parent objects supply Gemarkung
    // 123456 and Flur 2.
    assertEquals(17, flst.getZaehler());
    assertEquals(3, flst.getNenner());
    // The four OR lines build the parcel's polygon from the square, 20 times 20 gives 400, and the
    // absolute value ignores the sign that depends on the ring's direction.
    assertEquals(400.0, Math.abs(flst.getPolygon().getArea()), 0.001);

    // the plan export (GRAFBAT V8 for GEOgraf) keeps the points
    File out = new File(dir, "neu.out");
    new GeografOutWriter(out, db).write();
    db.clear();
    reader = new GgOutReader(out, db);
    reader.setProgressViewer(BAR);
    reader.read();
    assertEquals(4, DataBase.P.size());
    // The fourth corner keeps its coordinates after the export and the second read.
    checkPunkt(34561234000004L, 3450000.0, 5800020.0);
  }

  @Test
  void grafbatIsReadWithoutProgressViewer() throws Exception {
    File f = file("plan.out", "*\n* GRAFBAT - D A T E I  GEOgraf\n*\nTyp: GRAFBAT V7\n"
        + "PK1: 34561234000001,1600..3020,3450000.0,5800000.0\n");
    // No progress viewer is set here, so reading must not depend on one.
    new GgOutReader(f, db).read();
    checkPunkt(34561234000001L, 3450000.0, 5800000.0);
  }

  @Test
  void planLineTakesTheAccuracyOfItsPoints() throws Exception {
    // Two points 20 m apart with a line between them, given parameters through setLa and setSig2,
    // as the only boundary of a parcel.
    Punkt a = new Punkt(34561234000001L, 3450000.0, 5800000.0);
    Punkt b = new Punkt(34561234000002L, 3450020.0, 5800000.0);
    DataBase.P.addElement(a);
    DataBase.P.addElement(b);
    Linie l = new Linie(a, b);
    LinieParameter lp = l.getParameter();
    lp.setLa(2);
    lp.setSig2(1104);
    l.setParameter(lp);
    Flurstueck f = new Flurstueck(FlurstueckArt.FST_O, 123456, 2, 17, 3);
    f.addElement(l);
    DataBase.FLST.put(f);
    File out = new File(dir, "plan.out");
    // GgPlanWriter exports the parcel with its line.
    new GgPlanWriter(out, db).write();
    // Ebene 101 of the line plus the accuracy digit 9 of points without Lagegenauigkeit
    assertTrue(Files.readString(out.toPath(), Charset.forName("Cp1252"))
        .contains("LI1: 34561234000001,34561234000002,.110.101,"));
  }

  /** A Gauss-Krueger plan with the parcel of the given number in Flur 2 of Gemarkung 123456. */
  private File plan(String flst) throws Exception {
    // Three points form a right triangle with 20 m legs, and the parcel's label point (3450015,
    // 5800005) lies inside it.
    File f = file("plan.out", "*\n"
        + "* GRAFBAT - D A T E I  GEOgraf\n"
        + "*\n"
        + "Typ: GRAFBAT V7\n"
        + "PK1: 34561234000001,1600..3020,3450000.0,5800000.0\n"
        + "PK2: 34561234000002,1600..3020,3450020.0,5800000.0\n"
        + "PK3: 34561234000003,1600..3020,3450020.0,5800020.0\n"
        + "LI1: PK=1,PK=2,.1\n"
        + "LI2: PK=2,PK=3,.1\n"
        + "LI3: PK=3,PK=1,.1\n"
        + "OO1: \"123456\",1600..11003\n"
        + "OO2: \"2\",1600..11002,,,,,,,,,1\n"
        + "OO3: \"" + flst + "\",1600..11001,3450015.0,5800005.0,,,,,,,2\n"
        + "  OR: LI=1,2\n"
        + "  OR: LI=2,2\n"
        + "  OR: LI=3,2\n");
    // Reads the plan at once, so callers find the parcel in DataBase.FLST; the file is returned
    // for later use.
    GgOutReader reader = new GgOutReader(f, db);
    reader.setProgressViewer(BAR);
    reader.read();
    return f;
  }

  /**
   * Clears the database before reading, so the parcels checked afterwards come only from this
   * file, and returns the reader so its coordinate system can be asked.
   */
  private DatReader readDat(File f) throws Exception {
    db.clear();
    DatReader reader = new DatReader(f, db);
    reader.read();
    return reader;
  }

  @Test
  void aParcelWithoutNennerIsSavedWithoutOne() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    // The label 18 has no slash, so the parcel has a Zaehler but no Nenner.
    plan("18");
    // the GEOgraf ALK export keys it with Nenner 000 (Gemarkung, Flur, Zaehler, Nenner, 00)
    File alk = new File(dir, "plan.alk.out");
    new GeografAlkWriter(alk, db).write();
    assertTrue(Files.readString(alk.toPath(), Charset.forName("Cp1252"))
        .contains("\"1234560020001800000\""));

    // the DAT (and the Kafka-Zusatz export) writes the key without one, and it reads back as 18
    File dat = new File(dir, "plan.dat");
    new DatWriter(dat, db).write();
    readDat(dat);
    Flurstueck flst = (Flurstueck) DataBase.FLST.elementAt(0);
    assertEquals(18, flst.getZaehler());
    // Read back from the DAT, the parcel has Zaehler 18 and its Nenner is Flurstueck.VOID, not 0.
    assertEquals(Flurstueck.VOID, flst.getNenner());

    // a Teil of it, keyed 00018/000/001, reads back as a Teil of 18
    String teil = new Flurstueck(FlurstueckArt.TST_O, 123456, 2, 18, Flurstueck.VOID, 1).toLongKennzeichen();
    String text = Files.readString(dat.toPath(), Charset.forName("Cp1252"));
    // The Teil key is put as its own C!Flst: line in front of each C!Flst: line of the saved text,
    // and the result is read as a new file.
    readDat(file("teil.dat", text.replace("C!Flst:", "C!Flst: " + teil + "\nC!Flst:")));
    // The second parcel read must be recognised as a Teil of the first, so the missing Nenner
    // matches on both.
    assertTrue(((Flurstueck) DataBase.FLST.elementAt(1)).isTeilstueckFrom((Flurstueck) DataBase.FLST.elementAt(0)));
  }

  @Test
  void aSavedProjectReadsBackInItsCoordinateSystem() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    // The current Gauss-Krueger range is saved and restored in the finally block, so the narrowed
    // range does not carry into other tests.
    double min = KoordinatenSystem.getMinimumArea(KoordinatenSystem.GK);
    double max = KoordinatenSystem.getMaximumArea(KoordinatenSystem.GK);
    // the Gauss-Krueger range of KafPlot.properties, by which the import finds the system
    KoordinatenSystem.setArea(KoordinatenSystem.GK, 2000000, 6000000);
    try {
      plan("17/1");
      db.setArea(-1);
      // After setArea(-1), the database must report Gauss-Krueger as its system.
      assertEquals(KoordinatenSystem.GK, DataBase.getKooSystem());
      File dat = new File(dir, "plan.dat");
      new DatWriter(dat, db).write();
      // DatReader takes the system from IGK of the steering line
      assertEquals(KoordinatenSystem.GK, readDat(dat).getKooSystem());
    } finally {
      KoordinatenSystem.setArea(KoordinatenSystem.GK, min, max);
    }
  }

  @Test
  void grafbatV2GivesThePoints() throws Exception {
    File f = file("alt.out", "*\n"
        + "* GRAFBAT - D A T E I  GEOgraf\n"
        + "*\n"
        + "TYP: GRAFBAT V2\n"
        + "EB: 1\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000\n"
        + "LI1: 34561234000001,34561234000002,2100\n");
    // TYP: GRAFBAT V2 in capitals must still be detected as version 2, which is why
    // GeografOutReader is used here.
    assertEquals(2, grafbatVersion(f));
    // The V2 reader takes each target table separately instead of the DataBase instance.
    GeografOutReader reader = new GeografOutReader(f, DataBase.P, DataBase.BH, DataBase.T,
        DataBase.FLST, DataBase.GEB, DataBase.TOP);
    ExceptionList errors = new ExceptionList();
    reader.setExceptionList(errors);
    reader.read();
    assertEquals(0, errors.size());
    assertEquals(2, DataBase.P.size());
    checkPunkt(34561234000002L, 3450020.0, 5800000.0);
    // The second field of the PK line, 1101, comes back from getOska.
    assertEquals(1101, ((Punkt) DataBase.P.get(34561234000001L)).getOska());
  }

  /**
   * Reads a V2 file into the DataBase tables and returns the errors without asserting on them, so
   * each test checks what matters to it.
   */
  private ExceptionList readV2(File f) throws Exception {
    GeografOutReader reader = new GeografOutReader(f, DataBase.P, DataBase.BH, DataBase.T,
        DataBase.FLST, DataBase.GEB, DataBase.TOP);
    ExceptionList errors = new ExceptionList();
    reader.setExceptionList(errors);
    reader.read();
    return errors;
  }

  @Test
  void grafbatV2ReadsTheLastLineWithoutLineFeed() throws Exception {
    // The second point line ends the file without a line feed.
    readV2(file("alt.out", "TYP: GRAFBAT V2\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000"));
    assertEquals(2, DataBase.P.size());
  }

  @Test
  void grafbatV2SkipsBlankLines() throws Exception {
    // One empty line and one line of blanks surround the single point line.
    ExceptionList errors = readV2(file("alt.out", "TYP: GRAFBAT V2\n"
        + "\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "   \n"));
    assertEquals(0, errors.size(), errors.toString());
    assertEquals(1, DataBase.P.size());
  }

  @Test
  void grafbatV2GivesTheOuterObjectTheLinesAfterAnInnerObject() throws Exception {
    // The object aussen is opened, then the object innen is opened and closed at once without
    // lines, and the four square lines follow before aussen is closed.
    readV2(file("alt.out", "TYP: GRAFBAT V2\n"
        + "EB: 1\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000\n"
        + "PK3: 34561234000003,1101,3450020.000,5800020.000\n"
        + "PK4: 34561234000004,1101,3450000.000,5800020.000\n"
        + "OA1: \"aussen\",3001,3450010.000,5800010.000\n"
        + "OA2: \"innen\",3011,3450010.000,5800010.000\n"
        + "OE2:\n"
        + "LI1: 34561234000001,34561234000002,2100\n"
        + "LI2: 34561234000002,34561234000003,2100\n"
        + "LI3: 34561234000003,34561234000004,2100\n"
        + "LI4: 34561234000004,34561234000001,2100\n"
        + "OE1:\n"));
    // Objects without a polygon are skipped, and the largest absolute area found is kept.
    double area = 0;
    for (Enumeration e = DataBase.TOP.elements(); e.hasMoreElements();) {
      DPolygon p = ((GObject) e.nextElement()).getPolygon();
      if (p != null) area = Math.max(area, Math.abs(p.getArea()));
    }
    // An area of 400 means the four lines after OE2 closed the 20 m square of the outer object.
    assertEquals(400.0, area, 0.001);
  }

  @Test
  void grafbatV2KeepsAnObjectWhoseLinesDoNotClose() throws Exception {
    // The two lines run from point 1 to 2 and 2 to 3 and leave the ring open.
    ExceptionList errors = readV2(file("alt.out", "TYP: GRAFBAT V2\n"
        + "EB: 1\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000\n"
        + "PK3: 34561234000003,1101,3450020.000,5800020.000\n"
        + "OA1: \"Zaun\",3001,3450010.000,5800010.000\n"
        + "LI1: 34561234000001,34561234000002,2100\n"
        + "LI2: 34561234000002,34561234000003,2100\n"
        + "OE1:\n"));
    // The object must still be stored; the error list is the failure message.
    assertEquals(1, DataBase.TOP.size(), errors.toString());
  }

  @Test
  void grafbatV2KeepsATopographicLineArtOfABuildingOfArt1771() throws Exception {
    // An object of art 1771 bounded by three lines of OSKA 1013.
    readV2(file("alt.out", "TYP: GRAFBAT V2\n"
        + "EB: 1\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000\n"
        + "PK3: 34561234000003,1101,3450020.000,5800020.000\n"
        + "OA1: \"12345678001000012_    01\",1771,3450015.000,5800005.000\n"
        + "LI1: 34561234000001,34561234000002,1013\n"
        + "LI2: 34561234000002,34561234000003,1013\n"
        + "LI3: 34561234000003,34561234000001,1013\n"
        + "OE1:\n"));
    // The first line of the first entry in DataBase.GEB keeps OSKA 1013 instead of getting another
    // one.
    assertEquals(1013, ((Linie) ((GObject) DataBase.GEB.elementAt(0)).elementAt(0)).getOska());
  }

  /** Points of OSKA 1101, 118 (without KafPa, so on layer 85) and 1101, in the order written. */
  private void pointsAroundALayer85Point() throws Exception {
    readV2(file("alt.out", "TYP: GRAFBAT V2\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000\n"
        + "PK3: 34561234000003,118,3450020.000,5800020.000\n"));
    // Only point 3 is changed: its Pa is set to -1, and the changed parameter is handed back with
    // updateParameter.
    Punkt p = (Punkt) DataBase.P.get(34561234000003L);
    PunktParameterALK pp = (PunktParameterALK) p.getParameter();
    pp.setPa(-1);
    p.updateParameter(pp);
  }

  @Test
  void theAlkExportWritesTheLayerAgainAfterAPointOnLayer85() throws Exception {
    pointsAroundALayer85Point();
    File out = new File(dir, "alk.out");
    new GeografAlkWriter(out, db).write();
    List<String> lines = Files.readAllLines(out.toPath(), Charset.forName("Cp1252"));
    // The line after the EB: 85 line holds point 3 with ,8118,, and the line after that must
    // switch back to EB: 11 for the points that follow.
    int i = lines.indexOf("EB: 85");
    assertTrue(lines.get(i + 1).contains(",8118,"));
    assertEquals("EB: 11", lines.get(i + 2));
  }

  @Test
  void theAlkExportReportsAWriteError() throws Exception {
    File full = new File("/dev/full");
    // /dev/full exists only on some systems, and every write to it fails for lack of space.
    assumeTrue(full.exists());
    pointsAroundALayer85Point();
    // The ALK export must raise IFileOutputException for the failed write.
    assertThrows(IFileOutputException.class, () -> new GeografAlkWriter(full, db).write());
  }

  @Test
  void theAlkExportPutsTheParcelAtTheMovedPlaceOfAPointThere() throws Exception {
    // The parcel 17/3 has its label point at (3450015.0, 5800005.0).
    plan("17/3");
    // a point moved by 0.3 m from the parcel's place
    Punkt p = new Punkt(34561234000009L, 3450015.3, 5800005.3);
    p.setPs(0);
    p.dy = 0.3f;
    p.dx = 0.3f;
    DataBase.P.put(p);
    File out = new File(dir, "plan.alk.out");
    new GeografAlkWriter(out, db).write();
    // The parcel object is written at the point's coordinates 3450015.300 and 5800005.300, and its
    // key traces as 123456, 002, 00017, 003 and 00.
    assertTrue(Files.readString(out.toPath(), Charset.forName("Cp1252"))
        .contains("OA1: \"1234560020001700300\",0,3450015.300,5800005.300,"));
  }

  @Test
  void everySheetOfAParcelStartsItsOwnTextLine() throws Exception {
    // An empty parcel booked on two sheets, each also registered in DataBase.BUCH.
    Flurstueck f = new Flurstueck();
    for (String blatt : new String[] {"1234560000815", "1234560000816"}) {
      DataBase.BUCH.put(new Grundbuchblatt(blatt));
      f.addBuchung(new Buchungsstelle(blatt, "1", 0));
    }
    StringWriter text = new StringWriter();
    PrintWriter out = new PrintWriter(text);
    // writeBstText is called on its own with a writer that collects the text in memory, so no file
    // is involved.
    new GeografOutWriter(new File(dir, "neu.out"), db).writeBstText(out, f, 1);
    out.flush();
    // The last seven digits of each sheet number appear on their own TA1 line, and the platform
    // line separator sits between the two.
    assertTrue(text.toString().contains("TA1: GB: 0000815" + System.lineSeparator() + "TA1: GB: 0000816"),
        text.toString());
  }

  @Test
  void grafbatV2GivesThePerpendicularDistanceCondition() throws Exception {
    // type 5: perpendicular distance 2.5 between the two points given last
    File f = file("alt.out", "*\n"
        + "* GRAFBAT - D A T E I  GEOgraf\n"
        + "*\n"
        + "TYP: GRAFBAT V2\n"
        + "PK1: 34561234000001,1101,3450000.000,5800000.000\n"
        + "PK2: 34561234000002,1101,3450020.000,5800000.000\n"
        + "BE: 5,2.5,0,0,34561234000001,34561234000002\n");
    // The condition line lists type 5 and value 2.5 first, followed by two zeros and the two point
    // numbers.
    GeografOutReader reader = new GeografOutReader(f, DataBase.P, DataBase.BH, DataBase.T,
        DataBase.FLST, DataBase.GEB, DataBase.TOP);
    ExceptionList errors = new ExceptionList();
    reader.setExceptionList(errors);
    reader.read();
    assertEquals(0, errors.size(), errors.toString());
    // The condition is the first element of the first sheet in DataBase.BH.
    Bedingung b = (Bedingung) ((Riss) DataBase.BH.elementAt(0)).elementAt(0);
    assertEquals(5, b.ba);
    // b.ba and b.l are compared with the first two fields of the BE line, 5 and 2.5.
    assertEquals(2.5, b.l, 1e-9);
  }
}
