/*
 * Fills the shared DataBase singleton, which each test empties first, runs one writer or reader on
 * files in a temporary directory and checks the result line by line. Error files go both ways:
 * ErrorWriter output is read back by ErrorReader, and a semicolon CSV is read by CsvErrorReader,
 * both into DataBase.ERR. The list writers for messages, objects and the viewer page take the
 * DataBase and write text whose lines, read as ISO-8859-1, are matched against fixed layouts.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The lists of the menu "Ausgabe" (Fehlerstapel, Viewer-Daten) and the error files that the data
 * check writes and the file reader reads back.
 */
class ListWriterTest {

  /**
   * Holds the files each test writes; JUnit deletes it after the test.
   */
  @TempDir
  File dir;

  DataBase db;

  @BeforeEach
  void emptyDataBase() {
    // The singleton's static tables such as DataBase.P and DataBase.ERR would keep entries from
    // earlier tests without this clear.
    db = DataBase.getInstance();
    db.clear();
  }

  private List<String> lines(File f) throws Exception {
    // Read as ISO-8859-1, so umlaut lines like [Flurstücke] compare equal only when the writer's
    // bytes are Latin-1.
    return Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
  }

  /** DataCheckDialog writes its GeomExceptions with ErrorWriter; GeoFileReader reads *.err with ErrorReader. */
  @Test
  void errorFileOfTheDataCheckReadsBack() throws Exception {
    Vector exceptions = new Vector();
    exceptions.addElement(new GeomException(new DPoint(4567.25, 1234.5), null, "Flurstück nicht geschlossen"));
    // A warning with a line as its geometry, so the round trip must keep the geometry as a DLine.
    exceptions.addElement(new GeomException(GeomException.WARNING, new DPoint(10.0, 20.0),
        new de.nordania.geom.DLine(10.0, 20.0, 30.0, 40.0), "Linie doppelt"));
    File f = new File(dir, "check.err");
    ErrorWriter writer = new ErrorWriter(f, exceptions);
    // The header text is not asserted; the first line stays the fixed file marker.
    writer.setHeader("#Datencheck am heute");
    writer.write();

    List<String> out = lines(f);
    assertEquals("#KafPlot-Fehlermeldungen", out.get(0));
    // Two lines start with END, one for each exception written.
    assertEquals(2, out.stream().filter(l -> l.startsWith("END")).count());

    // ErrorReader appends to DataBase.ERR, which is empty after the clear in BeforeEach, so
    // elementAt(0) is the first exception written.
    ErrorReader reader = new ErrorReader(f, DataBase.ERR);
    reader.setExceptionList(new ExceptionList());
    reader.read();
    assertEquals(0, reader.getExceptionList().size());
    assertEquals(2, DataBase.ERR.size());
    ErrorObject first = (ErrorObject) DataBase.ERR.elementAt(0);
    // The first DPoint argument 4567.25 comes back as y, the second 1234.5 as x.
    assertEquals(4567.25, first.getPoint().y, 1e-9);
    assertEquals(1234.5, first.getPoint().x, 1e-9);
    assertTrue(first.getText().contains("Flurstück nicht geschlossen"), first.getText());
    ErrorObject second = (ErrorObject) DataBase.ERR.elementAt(1);
    assertTrue(second.getGeom() instanceof de.nordania.geom.DLine);
    assertTrue(second.getText().contains("Linie doppelt"));
  }

  /** GeoFileReader reads a CSV list of remarks with CsvErrorReader (code, text, east and north). */
  @Test
  void csvErrorFile() throws Exception {
    File f = new File(dir, "bemerkungen.csv");
    // The header row is skipped; the first data row has coordinates, the second has empty east and
    // north fields.
    Files.write(f.toPath(), List.of(
        "Code;Text;Rechts;Hoch",
        "wind;Baum umgestürzt;33456123.5;5664234.25",
        "kultur;ohne Lage;;"), StandardCharsets.ISO_8859_1);
    CsvErrorReader reader = new CsvErrorReader(f, DataBase.ERR);
    reader.setExceptionList(new ExceptionList());
    reader.read();
    assertEquals(0, reader.getExceptionList().size());
    assertEquals(2, DataBase.ERR.size());
    ErrorObject wind = (ErrorObject) DataBase.ERR.elementAt(0);
    assertEquals("wind", wind.getId());
    // The reader prefixes the text with its column name Text.
    assertTrue(wind.getText().contains("Text: Baum umgestürzt"), wind.getText());
    // y is the east value (Rechtswert) in this code, the zone figure 3 dropped
    assertEquals(3456123.5, wind.getPoint().y, 1e-6);
    assertEquals(5664234.25, wind.getPoint().x, 1e-6);
    ErrorObject kultur = (ErrorObject) DataBase.ERR.elementAt(1);
    // Empty east and north fields give no point at all rather than a 0,0 point, and no read error.
    assertEquals(null, kultur.getPoint());
  }

  /** Ausgabe / Fehlerstapel: one DotSearch command per remark of points, measurements, the remark list and the errors. */
  @Test
  void messageList() throws Exception {
    // Fails rather than being skipped when the build is neither plus nor test version.
    assertTrue(KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion());
    Punkt a = new Punkt(100L, 1000.0, 2000.0);
    a.setBemerkung("Stein schief");
    Punkt b = new Punkt(101L, 1010.0, 2020.0);
    DataBase.P.addElement(a);
    DataBase.P.addElement(b);
    Riss riss = new Riss("R1", 0, 202);
    // A measurement from a to b; its remark is placed by the middle of a and b, (1005, 2010).
    Messung m = new Messung(100, a, b, 12.0, 0.0);
    m.setBemerkung("Strecke geschätzt");
    riss.addElement(m);
    DataBase.MP.put(riss);
    // The Java literal yields Zaun \"alt\" with backslash-escaped quotes; in the output it must
    // appear as Zaun ''alt'' inside the double quotes.
    DataBase.BEM.addElement(new Bemerkung(b, null, "Zaun \\\"alt\\\""));
    DataBase.ERR.addElement(new ErrorObject(new DPoint(1005.0, 2005.0), null, "Check", "Lücke"));

    File f = new File(dir, "fehler.stp");
    MessageListWriter writer = new MessageListWriter(f, db);
    writer.setExceptionList(new ExceptionList());
    writer.write();

    List<String> out = lines(f);
    // Point b has no remark of its own and adds no line, so exactly four remain: a's remark, the
    // measurement's, the remark list entry and the error.
    assertEquals(4, out.size(), out.toString());
    // the remark sits 1 cm beside its point (or the middle of its two points)
    assertSearch(out.get(0), 1000.0, 2000.0, "Stein schief");
    assertSearch(out.get(1), 1005.0, 2010.0, "Strecke geschätzt");
    assertTrue(out.get(2).contains("\"Zaun ''alt''\""), out.get(2));
    assertTrue(out.get(3).contains("\"Lücke\""), out.get(3));
  }

  private static void assertSearch(String line, double y, double x, String text) {
    // Groups 1 and 2 take the two coordinates of the DotSearch, group 3 the ShowTxt text.
    java.util.regex.Matcher m = java.util.regex.Pattern
        .compile("CMD \"DotSearch\" RET ESC \"([-0-9.]+)\" RET \"([-0-9.]+)\" RET CMD \"ShowTxt\" RET \"(.*)\" RET")
        .matcher(line);
    assertTrue(m.matches(), line);
    // The tolerance 0.011 allows the 1 cm offset of the remark plus rounding.
    assertEquals(y, Double.parseDouble(m.group(1)), 0.011, line);
    assertEquals(x, Double.parseDouble(m.group(2)), 0.011, line);
    assertEquals(text, m.group(3));
  }

  /** Ausgabe / Objektliste: the parcels with book and actual area, their ratio and the changes against the ALB. */
  @Test
  void objectList() throws Exception {
    assertTrue(KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion());
    Flurstueck neu = new Flurstueck(FlurstueckArt.FST_O, 123456, 1, 12, 3);
    neu.setBuchFlaeche(1000.0);
    neu.setGeoFlaeche(1012.4);
    neu.setNutzung(210);
    neu.y = 4512.34;
    neu.x = 6789.5;
    DataBase.FLST.put(neu);
    Flurstueck ohneFl = new Flurstueck(FlurstueckArt.FST, 123456, 1, 13, 0);
    DataBase.FLST.put(ohneFl);
    Flurstueck alb = new Flurstueck(FlurstueckArt.FST, 123456, 1, 12, 3);
    alb.setNutzung(140);
    DataBase.ALB.put(alb);

    File f = new File(dir, "objekte.txt");
    ObjectListWriter writer = new ObjectListWriter(f, db);
    writer.setExceptionList(new ExceptionList());
    writer.write();

    List<String> out = lines(f);
    assertEquals("#KafPlot ObjectListe", out.get(0));
    assertEquals("[Flurstücke]", out.get(1));
    String zeile = out.get(3);
    assertTrue(zeile.startsWith(neu.toLongKennzeichen()), zeile);
    // The first 30 characters hold the parcel key; after it the fields are split on runs of
    // blanks.
    String[] felder = zeile.substring(30).trim().split(" +");
    // y 4512.34 is printed with one decimal as 4512.3; felder[2] is not checked.
    assertEquals(List.of("4512.3", "6789.5"), List.of(felder[0], felder[1]), zeile);
    // 101 is the ratio 1012.4 / 1000 in percent, 101.24 shown as 101; NUTZ marks the use 210 that
    // differs from the ALB parcel's 140.
    assertEquals(List.of("1000.00", "1012.40", "101", "NUTZ"),
        List.of(felder[3], felder[4], felder[5], felder[6]), zeile);
    // The parcel without areas is still listed, directly after the first.
    assertTrue(out.get(4).startsWith(ohneFl.toLongKennzeichen()), out.get(4));
    assertEquals("[Gebäude]", out.get(5));
    // Six lines in all: header, parcel section with its unchecked third line and two parcels, and
    // an empty building section.
    assertEquals(6, out.size());
  }

  /** Ausgabe / Viewer-Daten: the HTML start page beside the kpv file. */
  @Test
  void viewerHtmlPage() throws Exception {
    DataBase.vermStelle = "Vermessungsbüro Nord";
    // The third address line mixes a phone number, a web link and a mail address; the checks below
    // expect the link and the mail address turned into anchors, the latter with mailto.
    DataBase.adresse_3 = "Tel. 0123 http://vb.example info@vb.example";
    DataBase.gemarkung = "Altdorf";
    DataBase.antrag = "A-17";
    File f = new File(dir, "plan.html");
    // The kpv file name is passed separately and appears as the projekt parameter of the page.
    ViewerHtmlWriter writer = new ViewerHtmlWriter(f, db, "plan.kpv");
    writer.write();

    String html = Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
    assertTrue(html.contains("<B>Vermessungsbüro Nord</B><BR>"));
    assertTrue(html.contains("<A href=\"http://vb.example\">http://vb.example</A><BR>"));
    assertTrue(html.contains("<A href=\"mailto:info@vb.example\">info@vb.example</A><BR>"));
    assertTrue(html.contains("Altdorf<BR>"));
    assertTrue(html.contains("A-17<BR>"));
    assertTrue(html.contains("<PARAM name=\"projekt\" value=\"plan.kpv\">"));
  }
}
