package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALKISExt;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.Stat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Belege of the menu "Ausgabe", each written as its dialog does (writer on the chosen file,
 * the dialog's exception list, write): Veränderungsliste, Einrechnungsliste, Flächenbeleg,
 * Eigentümernachweis (Bestandbeleg) and Statistikbeleg. The points 20001 to 20004 are the
 * corners of the parcel 12/3 (20 m by 50 m).
 */
class BelegWriterTest {

  @TempDir
  File dir;

  DataBase db;

  ExceptionList exceptions = new ExceptionList();

  Punkt a, b, c, d;

  @BeforeEach
  void punkte() {
    db = DataBase.getInstance();
    db.clear();
    DataBase.gemeinde = "Neustadt";
    DataBase.gemarkung = "Altdorf";
    DataBase.flur = "1";
    DataBase.flurstueck = "12/3";
    DataBase.vermStelle = "VB Nord";
    DataBase.katasterAmt = "Katasteramt Neustadt";
    a = punkt(20001, 32456100.0, 5812100.0, 1);
    b = punkt(20002, 32456120.0, 5812100.0, 1);
    c = punkt(20003, 32456120.0, 5812150.0, 1);
    d = punkt(20004, 32456100.0, 5812150.0, 1);
  }

  private static Punkt punkt(long nr, double y, double x, int ps) {
    Punkt p = new Punkt(nr, 20, 10, y, x, 0f, 0, 0, 0, 0);
    p.setFortfuehrung(true);
    p.setPs(ps);
    DataBase.P.addElement(p);
    return p;
  }

  private static Messung messung(int ma, Punkt ps, Punkt pz, double l1, double l2) {
    return new Messung(ma, ps, pz, l1, l2, 3, new MessungGewicht(1f, 1f, 1f, 1f));
  }

  private Flurstueck flurstueck() throws Exception {
    Flurstueck f = new Flurstueck(FlurstueckArt.FST_O, 123456, 1, 12, 3);
    f.addElement(new Linie(1, a, b));
    f.addElement(new Linie(0, b, c));
    f.addElement(new Linie(0, c, d));
    f.addElement(new Linie(0, d, a));
    f.addElement(new Linie(9, a, b));
    f.setBerechnungsArt(Flurstueck.BERECHNUNG_KOO);
    f.setBuchFlaeche(1001.0);
    f.initGeom();
    DataBase.FLST.put(f);
    return f;
  }

  private void write(IFileWriter writer) throws Exception {
    writer.setExceptionList(exceptions);
    writer.write();
  }

  /** The document with the paragraph commands taken out. */
  private static String read(File f) throws Exception {
    return Files.readString(f.toPath(), StandardCharsets.ISO_8859_1).replaceAll("\\\\pard[^{]*", "");
  }

  /** Ausgabe / Veränderungsliste: the points of the update, changed coordinates in red, new points in green. */
  @Test
  void veraenderungsliste() throws Exception {
    assertTrue(KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion());
    c.setPs(0);
    c.dy = 0.02f;
    Punkt neu = punkt(20006, 32456110.004, 5812100.003, 3);
    PunktParameter param = neu.getParameter();
    param.setPst(14);
    neu.updateParameter(param);
    Punkt fremd = punkt(1001, 32456050.0, 5812150.0, 1);
    fremd.setFortfuehrung(false);

    File f = new File(dir, "veraenderung.rtf");
    write(new VeraenderungWriter(f, db));

    String rtf = read(f);
    assertTrue(rtf.contains("{\\cf1 GP}\\cell {\\cf1 20001}\\cell {\\cf1 10}\\cell {\\cf1 ST}\\cell {\\cf1     }\\cell {\\cf1 100.000}\\cell {\\cf1 100.000}\\cell"));
    assertTrue(rtf.contains("{\\cf1 20003}\\cell {\\cf1 10}\\cell {\\cf1 ST}\\cell {\\cf1     }\\cell {\\cf3 120.000}\\cell {\\cf3 150.000}\\cell"));
    Matcher neupunkt = Pattern.compile("\\{\\\\cf4 20006\\}.*\\{\\\\cf4 110\\.004\\}\\\\cell \\{\\\\cf4 100\\.003\\}.*Neupunkt\\\\cell\\}\\\\row").matcher(rtf);
    assertTrue(neupunkt.find(), rtf);
    assertTrue(!rtf.contains("1001}"));
  }

  /** Veränderungsliste: a point whose ALKIS origin entries changed shows the new ones. */
  @Test
  void veraenderungslisteNeueEntstehung() throws Exception {
    PunktParameterALKISExt alt = new PunktParameterALKISExt();
    alt.addSoe("Alte Messung");
    a.initParameter(alt);
    PunktParameterALKISExt neu = new PunktParameterALKISExt();
    neu.addSoe("Neue Messung");
    a.updateParameter(neu);
    File f = new File(dir, "veraenderung.rtf");
    write(new VeraenderungWriter(f, db));
    String rtf = read(f);
    assertTrue(rtf.contains("Neue Messung") && !rtf.contains("Alte Messung"), rtf);
  }

  /** Veränderungsliste with the old rows: changed origin entries, the old ones in the grey row, the new ones below. */
  @Test
  void veraenderungslisteAlteZeilenAlteEntstehung() throws Exception {
    PunktParameterALKISExt alt = new PunktParameterALKISExt();
    alt.addSoe("Alte Messung");
    a.initParameter(alt);
    PunktParameterALKISExt neu = new PunktParameterALKISExt();
    neu.addSoe("Neue Messung");
    a.updateParameter(neu);
    String rtf = veraenderungslisteMitAltenZeilen();
    assertTrue(rtf.contains("{\\cf2 \\fs14Alte Messung}\\cell}"), rtf);
    assertTrue(rtf.contains("\\ql \\fs14Neue Messung\\cell}"), rtf);
  }

  /** Veränderungsliste with the old rows: a new point (no grey row) shows its own origin entries. */
  @Test
  void veraenderungslisteAlteZeilenNeupunktEntstehung() throws Exception {
    PunktParameterALKISExt param = new PunktParameterALKISExt();
    param.addSoe("Neue Messung");
    param.setPst(14);
    a.initParameter(param);
    String rtf = veraenderungslisteMitAltenZeilen();
    assertTrue(rtf.contains("Neue Messung\\line Neupunkt\\cell}"), rtf);
  }

  /** Writes the Veränderungsliste with the old rows and gives its text. */
  private String veraenderungslisteMitAltenZeilen() throws Exception {
    VeraenderungIOProperties.writeOldPoints(true);
    try {
      write(new VeraenderungWriter(new File(dir, "veraenderung.rtf"), db));
    } finally {
      VeraenderungIOProperties.writeOldPoints(false);
    }
    return read(new File(dir, "veraenderung.rtf"));
  }

  /** Ausgabe / Einrechnungsliste: the points calculated into a line, under the line's name. */
  @Test
  void einrechnungsliste() throws Exception {
    assertTrue(KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion());
    Punkt e = punkt(20005, 32456110.004, 5812100.003, 3);
    e.dl = 0.003f;
    Riss riss = new Riss("Einrechnung 1", 0, 206);
    riss.addElement(messung(210, a, null, 0.0, 0.0));
    riss.addElement(messung(200, e, null, 10.0, 0.0));
    riss.addElement(messung(290, b, null, 20.0, 0.0));
    DataBase.ME.put(riss);

    File f = new File(dir, "einrechnung.rtf");
    write(new EinrechnungListeWriter(f, db));

    List<String> zeilen = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1).stream()
        .map(l -> l.replaceAll("\\\\pard[^{]*", "")).collect(Collectors.toList());
    int linie = zeilen.indexOf("{ Linie von 20 20001 nach 20 20002\\cell }");
    assertTrue(linie > 0, zeilen.toString());
    assertTrue(zeilen.indexOf("{ Einrechnung 1\\cell }") < linie);
    assertTrue(zeilen.contains("{20 20005\\cell 110.004\\cell 100.003\\cell 0.000\\cell \\cell 0.003\\cell}{"), zeilen.toString());
    // the corners of the line are no part of the list
    assertEquals(1, zeilen.stream().filter(z -> z.startsWith("{20 2000")).count());
  }

  /** Ausgabe / Flächenbeleg: the area from coordinates, with the lengths and the own tape measure of one side. */
  @Test
  void flaechenbeleg() throws Exception {
    assertTrue(KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion());
    flurstueck();
    Riss band = new Riss("Messband", 0, 203);
    band.addElement(messung(220, a, b, 20.01, 0.0));
    DataBase.MM.put(band);

    File f = new File(dir, "flaeche.rtf");
    write(new FlaechenbelegWriter(f, db));

    String rtf = read(f);
    assertTrue(rtf.contains("{\\b\\fs20 Flurst\\'fcck:\\cell }{\\fs20 123456-001-00012/003\\cell\\cell Buchfl\\'e4che=1001m\\'b2\\cell }"), rtf);
    // 20002: 20.000 from the coordinates, 20.010 measured (E = own measure), difference -0.010, allowed 0.040
    assertTrue(rtf.contains("{\\fs20 20002\\cell 32456120.000\\cell 5812100.000\\cell 20.000\\cell 20.010\\cell }\n{\\fs20 E\\cell }\n{\\fs20 -0.010\\cell 0.040\\cell \\cell }"));
    assertTrue(rtf.contains("{\\fs20 20003\\cell 32456120.000\\cell 5812150.000\\cell 50.000\\cell \\cell }"));
    assertTrue(rtf.contains("{\\fs20 1000.00 m\\'b2\\cell Reduktion:\\cell 0.00 m\\'b2\\cell }{\\b\\fs20 endg\\'fcltige Fl\\'e4che:\\cell }{\\b\\fs20\\uldb 1000.00 m\\'b2\\cell }"));
  }

  /** Ausgabe / Eigentümernachweis: the owners of the parcel from the land register sheet it is booked on. */
  @Test
  void eigentuemernachweis() throws Exception {
    assertTrue(KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion());
    Flurstueck f = flurstueck();
    f.addBuchung(Buchungsstelle.parseDatLineKennzeichen("123456-815.3.1100"));
    Grundbuchblatt blatt = new Grundbuchblatt("123456-815");
    Name erika = new Name("123456-815", 1);
    erika.setName("Muster, Erika");
    blatt.addElement(erika);
    Name max = new Name("123456-815", 2);
    max.setName("Muster, Max");
    blatt.addElement(max);
    DataBase.BUCH.put(blatt);

    File out = new File(dir, "eigentuemer.rtf");
    write(new BestandbelegWriter(out, db));

    String rtf = read(out);
    assertTrue(rtf.contains("Gemarkung: Altdorf"), rtf);
    // Flur, parcel, book area and sheet in the first row of the parcel only
    assertTrue(rtf.contains("{\\fs20 1\\cell 12/3\\cell }\n{\\fs20 1001\\cell }{\\fs20 815\\cell }"), rtf);
    assertTrue(rtf.contains("{\\fs20 \\cell \\cell }\n{\\fs20 \\cell }{\\fs20 \\cell }"));
    assertTrue(rtf.contains("Muster, Erika") && rtf.contains("Muster, Max"));
    // no name for the Gemarkung number 123456 configured: the Gemarkung of the head stands in
    assertEquals(1, exceptions.size(), exceptions.toString());
  }

  /**
   * Ausgabe / Statistikbeleg (licensed): mean (M), maximum (X) and scatter (S) of the statistics
   * of the three polar measurements of a Riss.
   */
  @Test
  void statistikbeleg() throws Exception {
    // the menu offers the Statistikbeleg only where the licence signs its writer
    assertTrue(KafPlotVersion.isSigned("StatistikbelegWriter.class"));
    Riss polar = new Riss("Polar 1", 0, 202);
    Punkt[] ziele = { b, c, d };
    for (int i = 0; i < 3; i++) {
      Messung m = messung(230, i == 0 ? a : null, ziele[i], 0.0, 10.0);
      Stat stat = new Stat();
      stat.setSaV(1, (short) (10 + 2 * i));
      stat.setSaN(1, (short) (8 + i));
      stat.setEv(1, (short) 50);
      stat.setEp(1, (short) (5 + i));
      stat.setNv(1, (short) (10 + 5 * i));
      stat.setGf(1, (short) 3);
      m.setStatistik(stat);
      polar.addElement(m);
    }
    DataBase.MP.put(polar);

    File f = new File(dir, "statistik.rtf");
    write(new StatistikbelegWriter(f, db));

    String werte = Pattern.compile("\\{\\\\rtlch \\\\ltrch\\\\f0\\\\fs20\\\\i0\\\\b0 ([^}]*)\\}")
        .matcher(Files.readString(f.toPath(), StandardCharsets.ISO_8859_1)).results()
        .map(m -> m.group(1).trim()).collect(Collectors.joining("|"));
    assertTrue(werte.contains("Polar_1||M|0.012|0.009|50|0.006|1.500|0.003|"), werte);
    assertTrue(werte.contains("||X|0.014|0.010|50|0.007|2.000|0.003|"), werte);
    assertTrue(werte.contains("||S|0.002|0.001|0|0.001|0.500|0.000|"), werte);
    // NV 1.5 + 0.5 lies between 1.5 and 2.5: no advice on the weights
    assertTrue(werte.endsWith("||S|0.002|0.001|0|0.001|0.500|0.000|0.009|0.004||||"), werte);
  }
}
