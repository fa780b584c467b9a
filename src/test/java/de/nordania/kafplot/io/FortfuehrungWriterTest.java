package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.PropertyLoader;

import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.Alkis;
import de.nordania.kataster.model.KatasterModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ausgabe / Fortführungsbeleg as FortfuehrungDialog.write makes it: a Stammstück 12/3 of
 * Gemarkung 123456, Flur 1 (1000 m² in the book) split by coordinates into the Teilstücke
 * (a) 600 m² and (b) 400 m².
 */
class FortfuehrungWriterTest {

  @TempDir
  File dir;

  DataBase db;

  ExceptionList exceptions = new ExceptionList();

  @BeforeEach
  void zerlegung() throws Exception {
    // the menu offers the Fortführungsbeleg only to these licences
    assertTrue(KafPlotVersion.isKatasterBelegVersion() || KafPlotVersion.isTestVersion());
    db = DataBase.getInstance();
    db.clear();
    // The Stammstück has no Teil number: book area 1000, computed area 1000.4, rounded to 1000.
    // The Teile have no book area.
    DataBase.FLST.put(flurstueck(FlurstueckArt.FST_M_TST, -1, 1000.0, 1000.4, 1000));
    DataBase.FLST.put(flurstueck(FlurstueckArt.TST_O, 1, 0.0, 600.3, 600));
    DataBase.FLST.put(flurstueck(FlurstueckArt.TST_O, 2, 0.0, 400.2, 400));
  }

  private static Flurstueck flurstueck(int art, int teil, double buch, double geo, int flaeche) {
    // A negative teil picks the constructor without a Teil number.
    Flurstueck f = (teil < 0) ? new Flurstueck(art, 123456, 1, 12, 3)
                              : new Flurstueck(art, 123456, 1, 12, 3, teil);
    f.setBuchFlaeche(buch);
    f.setGeoFlaeche(geo);
    f.setRoundedFlaeche(flaeche);
    // Every piece is by coordinates, so all Teile appear after Fl=Koo.
    f.setBerechnungsArt(Flurstueck.BERECHNUNG_KOO);
    return f;
  }

  private void write(FortfuehrungWriter writer) throws Exception {
    writer.setExceptionList(exceptions);
    writer.write();
  }

  /** The table lines of an RTF file with the paragraph commands taken out. */
  private static List<String> cells(File f) throws Exception {
    // ISO_8859_1 maps every byte to a char, so reading never fails on encoding. Lines with \cellx
    // are cell definitions, not content, and are dropped.
    return Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1).stream()
        .filter(l -> l.contains("\\cell") && !l.contains("\\cellx"))
        .map(l -> l.replaceAll("\\\\pard[^{]*", ""))
        .collect(Collectors.toList());
  }

  private static String line(List<String> lines, String part) {
    // This gives the first line containing part. If none does, it fails and lists all lines.
    return lines.stream().filter(l -> l.contains(part)).findFirst()
        .orElseThrow(() -> new AssertionError(part + " not in " + lines));
  }

  /** Brandenburg, ALKIS data (the data model of a new DataBase): FortfuehrungBrbAlkisWriter. */
  @Test
  void brandenburg() throws Exception {
    // The static model is set here and not reset.
    DataBase.model = Alkis.getInstance();
    File f = new File(dir, "beleg.rtf");
    write(new FortfuehrungBrbAlkisWriter(f, db));

    String rtf = Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
    assertTrue(rtf.startsWith("{\\rtf1"));
    // The umlaut of the heading is written as the RTF hex escape \'dc.
    assertTrue(rtf.contains("FORTF\\'dcHRUNGSBELEG"));
    // the Flur of the form head
    assertTrue(rtf.contains("Flur:\\tab {\\ul\\ulc0 1\\tab }"));
    // no Gemarkung name configured: the form is still written, the gap is reported
    assertEquals(1, exceptions.size());

    List<String> lines = cells(f);
    // table 1: the Berechnungsart of both Teile
    assertTrue(line(lines, "Fl=").contains("{\\fs24 1 \\cell \\cell Fl=Koo:(a),(b); "));
    // table 2, before: running number 1, the Kennzeichen and the book area
    String vor = line(lines, "123456-001-00012/003\\cell");
    assertTrue(vor.startsWith("{\\fs24 1\\cell"), vor);
    assertTrue(rtf.contains("123456-001-00012/003\\cell  \\cell  \\cell 1000\\cell"));
    // table 3, after: the two Teile and the Stammstück (double underlined sum)
    assertTrue(rtf.contains("{\\fs24 1\\cell 123456-001\\cell }{12/3 (a)\\cell }{\\fs24 \\cell 600"), rtf);
    assertTrue(rtf.contains("{12/3 (b)\\cell }{\\fs24 \\cell 400"));
    assertTrue(rtf.contains("\\uldb 1000"));
    assertTrue(rtf.trim().endsWith("}"));
  }

  /** Brandenburg, a split of parcel 18, which has no Nenner: its key stands before the Fortführung. */
  @Test
  void brandenburgParcelWithoutNenner() throws Exception {
    db.clear();
    DataBase.FLST.put(new Flurstueck(FlurstueckArt.FST_M_TST, 123456, 1, 18, Flurstueck.VOID));
    DataBase.FLST.put(new Flurstueck(FlurstueckArt.TST_O, 123456, 1, 18, Flurstueck.VOID, 1));
    DataBase.FLST.put(new Flurstueck(FlurstueckArt.TST_O, 123456, 1, 18, Flurstueck.VOID, 2));
    File f = new File(dir, "beleg.rtf");
    write(new FortfuehrungBrbWriter(f, db));
    assertTrue(line(cells(f), "123456-001-00018/\\cell").startsWith("{\\fs24 1\\cell"));
  }

  /** Brandenburg: Teile (a), (b), (e) by coordinates around (c), (d) of another Berechnungsart. */
  @Test
  void brandenburgTeileRanges() throws Exception {
    for (int teil = 3; teil <= 5; teil++) {
      Flurstueck t = flurstueck(FlurstueckArt.TST_O, teil, 0.0, 100.0, 100);
      // Teile 3 and 4 change to BERECHNUNG_F and 5 stays by coordinates. That leaves 1, 2 and 5,
      // and consecutive letters are joined as a range: (a)-(b),(e).
      if (teil < 5) t.setBerechnungsArt(Flurstueck.BERECHNUNG_F);
      DataBase.FLST.put(t);
    }
    File f = new File(dir, "beleg.rtf");
    write(new FortfuehrungBrbWriter(f, db));
    String zusatz = line(cells(f), "Fl=");
    assertTrue(zusatz.contains("Fl=Koo:(a)-(b),(e); "), zusatz);
  }

  /** Nordrhein-Westfalen (Bundesland 1): FortfuehrungNrwWriter, old and new stock side by side in ha, a, m². */
  @Test
  void nordrheinWestfalen() throws Exception {
    // Bundesland is static, so it goes back to 0 in finally.
    FortfuehrungIOProperties.setBundesland(1);
    File f = new File(dir, "beleg.rtf");
    try {
      write(new FortfuehrungNrwWriter(f, db));
    } finally {
      FortfuehrungIOProperties.setBundesland(0);
    }

    String rtf = Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
    // the head names the Flur and the Berechnungsart P (coordinates)
    assertTrue(rtf.contains("Flur\\tab 1\\tab"));
    assertTrue(rtf.contains("Berechnungsart (P,F,FK,K)\\tab P\\tab"));

    List<String> lines = cells(f);
    // old 12/3 with 10 a 00 m², new (a) with 6 a 00 m²
    assertTrue(line(lines, "(a)").startsWith("{\\fs20\\cf0 12/3\\cell \\cell }{\\fs20\\cf0 \\cell 10\\cell 00\\cell }"));
    assertTrue(line(lines, "(a)").contains("{\\fs20\\cf0 \\cell 6\\cell 00\\cell"));
    assertTrue(line(lines, "(b)").contains("{\\fs20\\cf0 \\cell 4\\cell 00\\cell"));
    // the sum line: 1000 m² old and new
    long summen = lines.stream()
        .filter(l -> l.startsWith("{\\fs20\\cf0 \\cell \\cell }{\\fs20\\cf0 \\cell 10\\cell 00\\cell }")
            && l.contains("{\\fs20\\cf0 \\cell 10\\cell 00\\cell"))
        .count();
    // Exactly one sum line may show 10 a 00 m² in both the old and the new columns.
    assertEquals(1, summen);
  }

  /** Nordrhein-Westfalen, two Fluren and an output name without a dot: the number ends the name. */
  @Test
  void nordrheinWestfalenZweiFluren() throws Exception {
    // A parcel in Flur 2 gives a second Flur. With no dot in the output name, the Flur number is
    // appended: beleg1 and beleg2.
    DataBase.FLST.put(new Flurstueck(FlurstueckArt.FST_M_TST, 123456, 2, 5, 1));
    FortfuehrungIOProperties.setBundesland(1);
    try {
      write(new FortfuehrungNrwWriter(new File(dir, "beleg"), db));
    } finally {
      FortfuehrungIOProperties.setBundesland(0);
    }
    assertTrue(new File(dir, "beleg1").isFile());
    assertTrue(new File(dir, "beleg2").isFile());
  }

  /**
   * Brandenburg, ALK data: FortfuehrungBrbWriter checks each Nutzung against the shipped
   * catalogue (nutzung.properties, loaded as KafPlot loads it); 210 and 140 are valid.
   */
  @Test
  void brandenburgAlkValidNutzungen() throws Exception {
    // This loads the catalogue the Nutzung check looks values up in.
    new PropertyLoader().loadProperties(PropertyLoader.NUTZUNGEN_LIST);
    KatasterModel model = DataBase.model;
    DataBase.model = Alk.getInstance();
    try {
      for (Enumeration e = DataBase.FLST.elements(); e.hasMoreElements();) {
        Flurstueck f = (Flurstueck) e.nextElement();
        // Only the Teile get a Nutzung: Teil 1 gets 210, Teil 2 gets 140.
        if (f.getTeil() > 0) f.setNutzung(f.getTeil() == 1 ? 210 : 140);
      }
      write(new FortfuehrungBrbWriter(new File(dir, "beleg.rtf"), db));
    } finally {
      DataBase.model = model;
    }
    // Reports of other kinds are allowed; none may concern the Nutzungsart.
    assertTrue(exceptions.stream().noneMatch(e -> e.toString().contains("Nutzungsart")), exceptions.toString());
  }
}
