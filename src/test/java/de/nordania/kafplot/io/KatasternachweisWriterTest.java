package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;
import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.Alkis;
import de.nordania.kataster.model.KatasterModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ausgabe / Kataster-Nachweis as KatasternachweisDialog.write makes it: the Riss list and the
 * Identitätsliste of a survey. From the free station 4500, oriented on the Aufnahmepunkt 1001,
 * the new boundary point 20001 is measured; the boundary point 20003 gets new coordinates (2 cm
 * east, 1 cm south of the old ones); the Katasternachweis gives 10.05 m between 20003 and 20004,
 * which lie 10.00 m apart.
 */
class KatasternachweisWriterTest {

  @TempDir
  File dir;

  DataBase db;

  ExceptionList exceptions = new ExceptionList();

  KatasterModel model;

  File riss, ident;

  @BeforeEach
  void vermessung() throws Exception {
    // the menu offers the Kataster-Nachweis only to these licences
    assertTrue(KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion());
    model = DataBase.model;
    db = DataBase.getInstance();
    db.clear();
    DataBase.gemeinde = "Neustadt";
    DataBase.gemarkung = "Altdorf";
    DataBase.flur = "1";
    DataBase.flurstueck = "12/3";
    DataBase.vermStelle = "VB Nord";
    DataBase.katasterAmt = "Katasteramt Neustadt";

    Punkt station = punkt(4500, -1, 0, 32456100.0, 5812100.0, 2, 3);
    Punkt anschluss = punkt(1001, 1, 0, 32456050.0, 5812150.0, 0, 1);
    anschluss.setFortfuehrung(false);
    Punkt neu = punkt(20001, 20, 10, 32456110.123, 5812105.456, 2, 3);
    Punkt alt = punkt(20003, 20, 10, 32456120.0, 5812110.0, 0, 0);
    alt.dy = 0.02f;
    alt.dx = -0.01f;
    Punkt bestaetigt = punkt(20004, 20, 10, 32456130.0, 5812110.0, 0, 1);

    // polar: the orientation on 1001 (direction 0), then 20001
    Riss polar = new Riss("Polar 1", 0, 202);
    Messung orientierung = messung(230, station, anschluss, 0.0, 70.7107);
    double richtung = (Math.atan2(neu.y - station.y, neu.x - station.x)
        - Math.atan2(anschluss.y - station.y, anschluss.x - station.x)) * 200.0 / Math.PI;
    Messung aufnahme = messung(230, null, neu, (richtung + 400.0) % 400.0,
        Math.hypot(neu.y - station.y, neu.x - station.x));
    aufnahme.setReferenz(orientierung);
    polar.addElement(orientierung);
    polar.addElement(aufnahme);
    DataBase.MP.put(polar);

    Riss nachweis = new Riss("Riss 1963", 0, 204);
    nachweis.addElement(messung(220, alt, bestaetigt, 10.05, 0.0));
    DataBase.MK.put(nachweis);

    riss = new File(dir, "riss.rtf");
    ident = new File(dir, "ident.rtf");
  }

  @AfterEach
  void modell() {
    DataBase.model = model;
    KatasternachweisIOProperties.setBundesland(0);
  }

  private static Punkt punkt(long nr, int pa, int va, double y, double x, int internalPs, int ps) {
    Punkt p = new Punkt(nr, pa, va, y, x, 0f, 0, 0, 0, 0);
    p.setFortfuehrung(true);
    p.setInternalPs(internalPs);
    p.setPs(ps);
    DataBase.P.addElement(p);
    return p;
  }

  private static Messung messung(int ma, Punkt ps, Punkt pz, double l1, double l2) {
    return new Messung(ma, ps, pz, l1, l2, 3, new MessungGewicht(1f, 1f, 1f, 1f));
  }

  private void write(KatasternachweisWriter writer) throws Exception {
    writer.setExceptionList(exceptions);
    writer.write();
  }

  /** The document with the paragraph commands taken out. */
  private static String read(File f) throws Exception {
    return Files.readString(f.toPath(), StandardCharsets.ISO_8859_1).replaceAll("\\\\pard[^{]*", "");
  }

  /** Brandenburg, ALK data: KatasternachweisBrbWriter. */
  @Test
  void brandenburgAlk() throws Exception {
    DataBase.model = Alk.getInstance();
    write(new KatasternachweisBrbWriter(riss, ident, db));

    String r = read(riss);
    assertTrue(r.contains("{20 20001\\cell 110.123\\cell 105.456\\cell 0.000\\cell \\cell \\cell}{\nNeupunkt\\cell}"), r);
    assertTrue(r.contains("{20 20003\\cell 120.000\\cell 110.000\\cell 0.000\\cell \\cell \\cell}{\n"
        + "Koordinaten geändert, lt.\\~Katasternachweis berechnet\\cell}"));
    assertTrue(!r.contains(" 1001\\cell"), "the Aufnahmepunkt is no part of the update");

    String i = read(ident);
    // Katasternachweis 10.05 against 10.00 from the coordinates
    assertTrue(i.contains("{\\cell 10.05\\cell\\cell 10.00\\cell\\cell 0.05\\cell\\cell 0.05\\cell}{\\fs16 Riss 1963\\cell}"), i);
    // coordinates: old (Soll) and new (Ist) of 20003
    assertTrue(i.contains("{\\fs20 20 20003\\cell 119.980\\cell 110.010\\cell 120.000\\cell 110.000\\cell -0.020\\cell 0.010\\cell 0.022\\cell }\n"
        + "{\\fs16  \\cell }{\\fs16 neue Koo eingeführt\\cell }"), i);
    // only the missing Gemarkung number of the configuration is reported
    assertEquals(1, exceptions.size(), exceptions.toString());
  }

  /** Brandenburg, ALKIS data (the model of a new DataBase): KatasternachweisBrbAlkisWriter with one Riss-Vorblatt. */
  @Test
  void brandenburgAlkis() throws Exception {
    DataBase.model = Alkis.getInstance();
    write(new KatasternachweisBrbAlkisWriter(riss, ident, db, 1, 0));

    String r = read(riss);
    assertTrue(r.contains("{\\qc GP\\cell 20001\\cell 0010\\cell 110.123\\cell 105.456\\cell 0.000\\cell"), r);
    assertTrue(r.contains("{\\qc GP\\cell 20003\\cell 0010\\cell 120.000\\cell 110.000\\cell 0.000\\cell"));
    assertTrue(!r.contains(" 1001\\cell"));

    String i = Files.readString(ident.toPath(), StandardCharsets.ISO_8859_1);
    assertTrue(i.contains("\\cell 10.05\\cell\\cell 10.00\\cell\\cell 0.05\\cell\\cell 0.05\\cell\\fs16\\ql Riss 1963\\cell"), i);
    assertTrue(i.contains("\\qc GP\\cell 20003\\cell 119.980\\cell 110.010\\cell 120.000\\cell 110.000\\cell -0.020\\cell 0.010\\cell 0.022\\cell"
        + "\\fs16\\ql \\cell neue Koo eingef\\'fchrt\\cell\\row"), i);
  }

  /** Nordrhein-Westfalen (Bundesland 1): KatasternachweisNrwWriter, the VP list of the polar measurement. */
  @Test
  void nordrheinWestfalen() throws Exception {
    KatasternachweisIOProperties.setBundesland(1);
    write(new KatasternachweisNrwWriter(riss, ident, db));

    // the cell values of the VP list, one a line
    String r = Files.readString(riss.toPath(), StandardCharsets.ISO_8859_1)
        .replaceAll("\\\\cell\\\\pard\\\\plain \\\\intbl\\\\s1\\\\cf0\\\\rtlch\\\\ltrch\\\\dbch\\\\fs20\\\\qc ?", "|");
    // Anschlusspunkt 1001: Soll, Ist from the measurement, deviation 0.00
    assertTrue(r.contains("{\\ltrch 1}\n|{\\ltrch  1001}\n|{\\ltrch 32456050.00}\n|{\\ltrch 5812150.00}\n|{\\ltrch 050.00}\n|{\\ltrch 150.00}\n|\n|{\\ltrch 0.00}"), r);
    // Objektpunkt 20001: Soll and Ist agree
    assertTrue(r.contains("{\\ltrch 20}\n|{\\ltrch 20001}\n|{\\ltrch 32456110.12}\n|{\\ltrch 5812105.46}\n|{\\ltrch 110.12}\n|{\\ltrch 105.46}\n|\n|{\\ltrch 0.00}"));

    String i = read(ident);
    assertTrue(i.contains("{\\cell 10.05\\cell\\cell 10.00\\cell\\cell 0.05\\cell\\cell 0.05\\cell}{\\fs16 Riss 1963\\cell}"), i);
    assertTrue(i.contains("{\\fs20 20 20003\\cell 119.980\\cell 110.010\\cell 120.000\\cell 110.000\\cell -0.020\\cell 0.010\\cell 0.022\\cell }"));
    // written in the code page that the RTF head names (ansi), as the other report writers do
    assertTrue(i.contains("neue Koo eingeführt"));
    // the head of the identity list names the Gemarkung
    assertTrue(i.contains("Gemarkung\\cell }\n{Altdorf\\cell }"), i);
    assertEquals(0, exceptions.size(), exceptions.toString());
  }

  /** NRW: a station oriented on 1005 (north) and 1006 (east), whose orientations lie 0.5 mgon either side of 0. */
  @Test
  void nordrheinWestfalenOrientierungUmNull() throws Exception {
    KatasternachweisIOProperties.setBundesland(1);
    Punkt station = punkt(4501, -1, 0, 32456200.0, 5812200.0, 2, 3);
    Punkt nord = punkt(1005, 1, 0, 32456200.0, 5812250.0, 0, 1);
    Punkt ost = punkt(1006, 1, 0, 32456250.0, 5812200.0, 0, 1);
    Riss polar = new Riss("Polar 2", 0, 202);
    Messung orientierung = messung(230, station, nord, 0.0005, 50.0);
    Messung zweite = messung(230, null, ost, 99.9995, 50.0);
    zweite.setReferenz(orientierung);
    polar.addElement(orientierung);
    polar.addElement(zweite);
    DataBase.MP.put(polar);
    write(new KatasternachweisNrwWriter(riss, ident, db));

    String r = Files.readString(riss.toPath(), StandardCharsets.ISO_8859_1)
        .replaceAll("\\\\cell\\\\pard\\\\plain \\\\intbl\\\\s1\\\\cf0\\\\rtlch\\\\ltrch\\\\dbch\\\\fs20\\\\qc ?", "|");
    // the mean orientation is 0, not a half turn: Ist of 1005 lies on its Soll
    assertTrue(r.contains("{\\ltrch  1005}\n|{\\ltrch 32456200.00}\n|{\\ltrch 5812250.00}\n|{\\ltrch 200.00}\n|{\\ltrch 250.00}\n|\n|{\\ltrch 0.00}"), r);
  }
}
