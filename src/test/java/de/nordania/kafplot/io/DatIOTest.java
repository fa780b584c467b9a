/*
 * Exercises reading and writing of the DAT project format against the shared DataBase singleton.
 * Each test writes a small Cp1252 DAT text into a per-test temporary directory and reads it with
 * DatReader or DatUpdater. It then checks the tables reached through DataBase's static fields, and
 * often writes them with DatWriter and reads the result back to see that nothing is lost. Every
 * test starts from a cleared database, and tests that need DatWriter are skipped when
 * KafPlotVersion does not report that class as signed. The last three tests call
 * Riss.writeDatContainer directly under the static selection settings of KafkaIOProperties, which
 * they always reset in a finally block.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.lang.Control;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project's own DAT format (Kafka-Eingabedatei): read through the reader GeoFileReader picks
 * for it, written by DatWriter and read back.
 */
class DatIOTest {

  /**
   * JUnit creates a fresh directory for each test and deletes it afterwards, so written files
   * never leak between tests.
   */
  @TempDir
  File dir;

  /**
   * The readers fill tables that the assertions reach through static DataBase fields, so this
   * instance and those tables are shared by all tests.
   */
  DataBase db = DataBase.getInstance();

  @BeforeEach
  void clear() {
    // Clearing before each test keeps entries from an earlier test from changing the sizes counted
    // here.
    db.clear();
  }

  /**
   * Reads a DAT file the way the application does and returns the collected errors instead of
   * failing, so each caller decides how many errors it accepts.
   */
  private ExceptionList read(File f) throws Exception {
    // Asserting the detected type first makes the test fail if the file stops being recognised as
    // DAT, not just if its content is read wrongly.
    assertEquals(GeoFile.DAT_KAF, new GeoFile(f).getFileTyp());
    DatReader reader = new DatReader(f, db);
    ExceptionList errors = new ExceptionList();
    reader.setExceptionList(errors);
    reader.read();
    return errors;
  }

  /**
   * Checks the two points of the sample project after a first read and again after a write and
   * re-read; the tolerance 0.0005 is half of the last of the three written decimals.
   */
  private static void checkPoints() {
    assertEquals(2, DataBase.P.size());
    Punkt gp = (Punkt) DataBase.P.get(34561234000001L);
    assertEquals(3450000.0, gp.y, 0.0005);
    assertEquals(5800000.0, gp.x, 0.0005);
    assertEquals(20, gp.getPa());
    PunktParameterALKIS par = (PunktParameterALKIS) gp.getParameter();
    assertEquals(2100, par.getLg());
    assertEquals(1100, par.getVa());
    Punkt ap = (Punkt) DataBase.P.get(34561234000002L);
    assertEquals(3450020.5, ap.y, 0.0005);
    assertEquals(10, ap.getPa());
    assertEquals(2200, ((PunktParameterALKIS) ap.getParameter()).getLg());
  }

  @Test
  void pointsAreReadAndWrittenBack() throws Exception {
    // A minimal project with two points, one GP and one AP with their parameter columns, ending
    // with the end marker line the format requires.
    String dat = "PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "C Kafka-Eingabedatei\n"
        + "C!Modell       : ALKIS\n"
        + "C Punktdaten\n"
        + "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0  34561234000001 3450000.000  5800000.000  0.025           GP    2100                      1100\n"
        + "0  34561234000002 3450020.500  5800000.000  0.025           AP    2200                      1200\n"
        + "              -99\n"
        + "0\n"
        + "ENDE DER AUFTRAGSDATEI\n";
    File f = new File(dir, "auftrag.dat");
    // Cp1252 is used for every DAT file these tests write and read.
    Files.write(f.toPath(), dat.getBytes(Charset.forName("Cp1252")));

    // No reported errors and the expected points show that the input is accepted as it stands.
    assertEquals(0, read(f).size());
    checkPoints();

    // the main menu offers the DAT export only where the licence allows it
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    // The export goes to a second file so that the input file stays unchanged for comparison.
    File out = new File(dir, "neu.dat");
    DatWriter writer = new DatWriter(out, db);
    writer.write();
    assertEquals(true, writer.isCorrectSaved());

    // The database is cleared before reading the export, so checkPoints sees only what came back
    // from the written file.
    db.clear();
    assertEquals(0, read(out).size());
    checkPoints();
  }

  @Test
  void aWriteErrorIsNotReportedAsSaved() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    // Writes to /dev/full fail with no space left, which makes DatWriter hit an output error
    // without filling a real disk.
    assumeTrue(new File("/dev/full").canWrite());  // a full disk
    DatWriter writer = new DatWriter(new File("/dev/full"), db);
    assertThrows(IFileOutputException.class, writer::write);
    // After the failed write, isCorrectSaved must report false so the caller does not treat the
    // file as saved.
    assertEquals(false, writer.isCorrectSaved());
  }

  @Test
  void twoTransformationBlocksGiveTwoSystems() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    // Four points numbered 34561234000001 to 34561234000004 are built with eastings 3450010 to
    // 3450040 and northings 5800001, 5800004, 5800009 and 5800016, and each is paired with the
    // local values (10i, i squared).
    TrafoSystem ts = new TrafoSystem(0);
    ts.setParameter(4);
    for (int i = 1; i <= 4; i++) {
      Punkt p = new Punkt(34561234000000L + i, 3450000.0 + 10 * i, 5800000.0 + i * i, 0f);
      DataBase.P.put(p);
      ts.addElement(new TrafoPunkt(p, 10 * i, i * i));
    }
    DataBase.T.addElement(ts);
    File out = new File(dir, "neu.dat");
    new DatWriter(out, db).write();
    // the transformation block twice
    String dat = new String(Files.readAllBytes(out.toPath()), "Cp1252");
    // a is the start of the transformation block and b the start of the following block; since the
    // transformation block is written first, a is below b.
    int a = dat.indexOf("C Transformationen"), b = dat.indexOf("C Bedingungen");
    File f = new File(dir, "zwei.dat");
    // The text up to b, then the slice from a to b again, then the rest gives a file in which the
    // transformation block appears twice in a row.
    Files.write(f.toPath(), (dat.substring(0, b) + dat.substring(a, b) + dat.substring(b)).getBytes("Cp1252"));
    db.clear();
    read(f);
    // Both DatReader and, below, DatUpdater must turn the two blocks into two separate entries in
    // DataBase.T.
    assertEquals(2, DataBase.T.size());
    db.clear();
    new DatUpdater(f, db).read();
    assertEquals(2, DataBase.T.size());
  }

  @Test
  void theUpdaterPutsMeasurementsWithoutSheetIntoTheDataBase() throws Exception {
    File f = new File(dir, "ohneRiss.dat");
    // The file has a point block and a measurement block but no sheet.
    Files.write(f.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "C!KafDatVersion: 2.0\nC!Modell       : ALKIS\n1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0               1  3450000.000  5800000.000  0.025\n"
        + "0               2  3450020.000  5800000.000  0.025\n              -99\n"
        + "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)\n"
        + "3               1              2     0.0000    20.0000\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    new DatUpdater(f, db).read();
    // DataBase.MM must hold the single measurement line of the file after the update.
    assertEquals(1, DataBase.MM.size());
  }

  @Test
  void anEastingWithZoneNumberKeepsTheParameterColumns() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    File f = new File(dir, "etrs.dat");
    // In the point line the eight-digit easting 32450000.000 fills its column so that no blank
    // separates it from the point number.
    Files.write(f.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "C!Modell       : ALKIS\n1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0  3456123400000132450000.000  5800000.000  0.025           GP    2100                      1100\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    read(f);
    File out = new File(dir, "neu.dat");
    new DatWriter(out, db).write();
    db.clear();
    read(out);
    Punkt gp = (Punkt) DataBase.P.get(34561234000001L);
    // The easting survives a write and re-read in full, and Lg 2100 still comes from the right
    // column, so the wider easting did not shift the parameter columns.
    assertEquals(32450000.0, gp.y, 0.0005);
    assertEquals(2100, ((PunktParameterALKIS) gp.getParameter()).getLg());
  }

  @Test
  void aSwitchedOffMeasurementIsReadBackFromTheSavedDat() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    File f = new File(dir, "polar.dat");
    Files.write(f.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "C!KafDatVersion: 2.0\nC!Modell       : ALKIS\n1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0               1  3450000.000  5800000.000  0.025\n"
        + "0               2  3450020.000  5800000.000  0.025\n"
        + "0               3  3450005.000  5800005.000  0.025\n              -99\n"
        + "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)\n"
        + "3               1              2     0.0000    20.0000\n"
        + "3                              3    50.0000     7.0711\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    // Three points and two measurement lines in one sheet; the second line leaves its first point
    // blank.
    read(f);
    // the mark menu's ausschalten on the second sighting
    Riss riss = (Riss) DataBase.MP.elementAt(0);
    // Every object that getRequiredObjects returns for the second measurement of the first sheet
    // is switched off, the same way the mark menu does.
    Enumeration e = DataBase.getRequiredObjects((Messung) riss.elementAt(1), false).elements();
    while (e.hasMoreElements()) {
      ((Control) e.nextElement()).setOn(false);
    }
    File out = new File(dir, "neu.dat");
    new DatWriter(out, db).write();
    db.clear();
    assertEquals(0, read(out).size());
    riss = (Riss) DataBase.MP.elementAt(0);
    // The sheet still has both measurements after the round trip, so a switched-off measurement is
    // written and not dropped; only its on state differs from the first.
    assertEquals(2, riss.size());
    assertEquals(true, ((Messung) riss.elementAt(0)).isOn());
    assertEquals(false, ((Messung) riss.elementAt(1)).isOn());
  }

  @Test
  void aMeasurementWithoutWeightsIsWrittenWithTheDefaultWeights() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("DatWriter.class"));
    File f = new File(dir, "gewicht.dat");
    // The single measurement line ends with two extra weight columns of 2.000.
    Files.write(f.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "C!KafDatVersion: 2.0\nC!Modell       : ALKIS\n1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0               1  3450000.000  5800000.000  0.025\n"
        + "0               2  3450020.000  5800000.000  0.025\n"
        + "0               3  3450005.000  5800005.000  0.025\n              -99\n"
        + "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)\n"
        + "3               1              2     0.0000    20.0000 2.000 2.000\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    read(f);
    Riss riss = (Riss) DataBase.MP.elementAt(0);
    // a measurement put in by hand has no weights of its own
    riss.addElement(new Messung(Messung.POLARAUFNAHME, (Punkt) DataBase.P.get(1L),
        (Punkt) DataBase.P.get(3L), 50.0, 7.0711, Messung.BEIDE));
    File out = new File(dir, "neu.dat");
    new DatWriter(out, db).write();
    db.clear();
    read(out);
    riss = (Riss) DataBase.MP.elementAt(0);
    // The weight read from the file is kept as 2.0, and the measurement without weights comes back
    // with 1.0 after the round trip.
    assertEquals(2.0f, ((Messung) riss.elementAt(0)).getGewichte().getG1());
    assertEquals(1.0f, ((Messung) riss.elementAt(1)).getGewichte().getG1());
  }

  @Test
  void anArcOfTheSelectedPointsIsWrittenOnce() throws Exception {
    // Speichern unter (Menge): the arc condition (centre 1, points 2 and 3) of the selected points
    Punkt m = new Punkt(1, 3450000.0, 5800000.0, 0f);
    Punkt a = new Punkt(2, 3450010.0, 5800000.0, 0f);
    Punkt b = new Punkt(3, 3450000.0, 5800010.0, 0f);
    // An arc condition with centre point 1 and points 2 and 3, all at 10 m from the centre, in a
    // sheet of its own.
    Riss riss = new Riss(1, 0);
    Bedingung bogen = new Bedingung(6, m, a, b, 10.0);
    riss.addElement(bogen);
    PunktTable menge = new PunktTable();
    menge.put(m);
    menge.put(a);
    menge.put(b);
    StringWriter out = new StringWriter();
    // writeMenge and the selection are static settings; they are reset in the finally block so
    // that no other test writes only a selection.
    KafkaIOProperties.writeMenge = true;
    KafkaIOProperties.setMenge(menge);
    try {
      riss.writeDatContainer(new PrintWriter(out, true));
    } finally {
      KafkaIOProperties.writeMenge = false;
      KafkaIOProperties.setMenge(null);
    }
    // The written text must contain exactly one line equal to the condition's own DAT line; the
    // full output is the failure message.
    assertEquals(1, Arrays.stream(out.toString().split("\n")).filter(bogen.toDatLine()::equals).count(),
        out.toString());
  }

  /**
   * Writes the sheet with only the given points selected and returns the text, always restoring
   * the static selection settings even if writing fails.
   */
  private static String writeMenge(Riss riss, Punkt... points) throws Exception {
    PunktTable menge = new PunktTable();
    for (Punkt p : points) menge.put(p);
    StringWriter out = new StringWriter();
    KafkaIOProperties.writeMenge = true;
    KafkaIOProperties.setMenge(menge);
    try {
      riss.writeDatContainer(new PrintWriter(out, true));
    } finally {
      KafkaIOProperties.writeMenge = false;
      KafkaIOProperties.setMenge(null);
    }
    return out.toString();
  }

  @Test
  void spanMeasurementsOfTheSelectedPointsAreWritten() throws Exception {
    Punkt s = new Punkt(1, 3450000.0, 5800000.0, 0f);
    Punkt a = new Punkt(2, 3450010.0, 5800000.0, 0f);
    Punkt b = new Punkt(3, 3450000.0, 5800010.0, 0f);
    Riss riss = new Riss(1, 0);
    Messung first = new Messung(270, s, a, 10.0, 0.0);
    // The second measurement has no first point of its own and is linked to the first with
    // setReferenz.
    Messung second = new Messung(270, null, b, 10.0, 0.0);
    second.setReferenz(first);
    riss.addElement(first);
    riss.addElement(second);
    String out = writeMenge(riss, s, a, b);
    // With all three points selected, the sheet with both measurements gives three written lines.
    assertEquals(3, out.split("\n").length, out);
  }

  @Test
  void anArcOfPointsNotSelectedIsLeftOut() throws Exception {
    Punkt m = new Punkt(1, 3450000.0, 5800000.0, 0f);
    Riss riss = new Riss(1, 0);
    riss.addElement(new Bedingung(6, m, new Punkt(2, 3450010.0, 5800000.0, 0f),
                                  new Punkt(3, 3450000.0, 5800010.0, 0f), 10.0));
    // Only the centre is selected, while the arc also needs points 2 and 3.
    String out = writeMenge(riss, m);
    // Only one line is written, so the arc condition is left out because some of its points are
    // not in the selection.
    assertEquals(1, out.split("\n").length, out);
  }
}
