/*
 * Checks the NAS import and the ALKIS coordinate list round trip against the data of DataBase.
 * Each test writes a file into the JUnit temp directory and, where it checks the type, asserts the
 * type GeoFile detects. It then reads the file and inspects the static collections DataBase.P,
 * FLST, NAS_OBJECTS and NAS_FILES and the field antrag. The helpers member, grenzpunkt and
 * punktort build the wfs:member blocks of the NAS text by string concatenation. Because the
 * results sit in static fields, clear runs before every test so points from one test cannot reach
 * the next.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.io.GeoFile;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * NAS (ALKIS) files: the import of a Bestandsdatenauszug through the reader GeoFileReader picks
 * for a NAS file; ALKIS coordinate lists (also the protocol of the NAS export) read and written.
 */
class NasIOTest {

  /**
   * A fresh temporary directory for each test, removed by JUnit afterwards, so the fixed file
   * names never clash.
   */
  @TempDir
  File dir;

  /**
   * The readers are handed this instance, while the assertions read the static collections of
   * DataBase.
   */
  DataBase db = DataBase.getInstance();

  @BeforeEach
  void clear() {
    // Empties the collections the previous test filled; without it the size checks on P and FLST
    // would count old points.
    db.clear();
  }

  /**
   * Wraps one feature in its wfs:member element, with line breaks so every tag starts a line of
   * its own.
   */
  private static String member(String feature) {
    return "<wfs:member>\n" + feature + "\n</wfs:member>\n";
  }

  /**
   * For a digit i the gml:id ends in i and the 15-digit Punktkennung is 33450580000000 followed by
   * i, e.g. i = 2 gives 334505800000002; the Abmarkung is fixed at 1100.
   */
  private static String grenzpunkt(int i) {
    return member("<AX_Grenzpunkt gml:id=\"DEBBAL010000000" + i + "\">\n"
        + "<punktkennung>33450580000000" + i + "</punktkennung>\n"
        + "<abmarkung_Marke>1100</abmarkung_Marke>\n"
        + "</AX_Grenzpunkt>");
  }

  /**
   * Builds a Punktort of kind art (TA or AU) whose istTeilVon points at the gml:id of its point,
   * so the reader can join position and point. Its quality entries are fixed: Koordinatenstatus
   * 1000, Datenerhebung 1000, Genauigkeitsstufe 2100 and a true Lagezuverlaessigkeit. These are
   * the values the loop below expects in PunktParameterALKIS.
   */
  private static String punktort(String art, String id, int i, String pos) {
    return member("<AX_Punktort" + art + " gml:id=\"DEBBAL010000010" + i + "\">\n"
        + "<istTeilVon xlink:href=\"urn:adv:oid:" + id + "\"/>\n"
        + "<position><gml:Point gml:id=\"K" + i + "\" srsName=\"urn:adv:crs:ETRS89_UTM33\">"
        + "<gml:pos>" + pos + "</gml:pos></gml:Point></position>\n"
        + "<kartendarstellung>true</kartendarstellung>\n"
        + "<koordinatenstatus>1000</koordinatenstatus>\n"
        + "<qualitaetsangaben><AX_DQPunktort><herkunft><gmd:LI_Lineage><gmd:processStep><gmd:LI_ProcessStep>"
        + "<gmd:description><AX_LI_ProcessStep_Punktort_Description>Erhebung</AX_LI_ProcessStep_Punktort_Description></gmd:description>"
        + "<gmd:source><gmd:LI_Source><gmd:description><AX_Datenerhebung_Punktort>1000</AX_Datenerhebung_Punktort></gmd:description></gmd:LI_Source></gmd:source>"
        + "</gmd:LI_ProcessStep></gmd:processStep></gmd:LI_Lineage></herkunft>\n"
        + "<genauigkeitsstufe>2100</genauigkeitsstufe><lagezuverlaessigkeit>true</lagezuverlaessigkeit></AX_DQPunktort></qualitaetsangaben>\n"
        + "</AX_Punktort" + art + ">");
  }

  @Test
  void bestandsdatenauszugGivesTheParcelAndThePointsItUses() throws Exception {
    // The head carries erfolgreich, the Antragsnummer and the CRS. The body holds three
    // Grenzpunkte at three corners of a 20 m square, one Aufnahmepunkt and a Flurstueck whose ring
    // runs through all four corners, including 450000 5800020, which has no point of its own.
    String nas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<AX_Bestandsdatenauszug xmlns=\"http://www.adv-online.de/namespaces/adv/gid/7.1\""
        + " xmlns:gml=\"http://www.opengis.net/gml/3.2\" xmlns:gmd=\"http://www.isotc211.org/2005/gmd\""
        + " xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:wfs=\"http://www.opengis.net/wfs/2.0\">\n"
        + "<erfolgreich>true</erfolgreich>\n"
        + "<antragsnummer>08_15</antragsnummer>\n"
        + "<koordinatenangaben><AA_Koordinatenreferenzsystemangaben><crs xlink:href=\"urn:adv:crs:ETRS89_UTM33\"/>"
        + "<anzahlDerNachkommastellen>3</anzahlDerNachkommastellen><standard>true</standard>"
        + "</AA_Koordinatenreferenzsystemangaben></koordinatenangaben>\n"
        + "<enthaelt>\n<wfs:FeatureCollection>\n"
        + grenzpunkt(1) + grenzpunkt(2) + grenzpunkt(3)
        + punktort("TA", "DEBBAL0100000001", 1, "450000.000 5800000.000")
        + punktort("TA", "DEBBAL0100000002", 2, "450020.000 5800000.000")
        + punktort("TA", "DEBBAL0100000003", 3, "450020.000 5800020.000")
        // an Aufnahmepunkt that no object uses
        + member("<AX_Aufnahmepunkt gml:id=\"DEBBAL0100000009\"><punktkennung>334505800000009</punktkennung></AX_Aufnahmepunkt>")
        + punktort("AU", "DEBBAL0100000009", 9, "450100.000 5800100.000")
        + member("<AX_Flurstueck gml:id=\"DEBBAL0100000200\">\n"
            + "<position><gml:Surface gml:id=\"S1\"><gml:patches><gml:PolygonPatch><gml:exterior><gml:Ring>"
            + "<gml:curveMember><gml:Curve gml:id=\"C1\"><gml:segments><gml:LineStringSegment><gml:posList>"
            + "450000.000 5800000.000 450020.000 5800000.000 450020.000 5800020.000 450000.000 5800020.000 450000.000 5800000.000"
            + "</gml:posList></gml:LineStringSegment></gml:segments></gml:Curve></gml:curveMember>"
            + "</gml:Ring></gml:exterior></gml:PolygonPatch></gml:patches></gml:Surface></position>\n"
            + "<gemarkung><AX_Gemarkung_Schluessel><land>12</land><gemarkungsnummer>3456</gemarkungsnummer></AX_Gemarkung_Schluessel></gemarkung>\n"
            + "<flurnummer>2</flurnummer>\n"
            + "<flurstuecksnummer><AX_Flurstuecksnummer><zaehler>17</zaehler><nenner>3</nenner></AX_Flurstuecksnummer></flurstuecksnummer>\n"
            + "<amtlicheFlaeche>400</amtlicheFlaeche>\n"
            + "<gemeindezugehoerigkeit><AX_Gemeindekennzeichen><land>12</land><regierungsbezirk>0</regierungsbezirk>"
            + "<kreis>63</kreis><gemeinde>148</gemeinde></AX_Gemeindekennzeichen></gemeindezugehoerigkeit>\n"
            + "</AX_Flurstueck>")
        + "</wfs:FeatureCollection>\n</enthaelt>\n</AX_Bestandsdatenauszug>\n";
    File f = new File(dir, "bestand.xml");
    // Written in UTF-8, the encoding the XML declaration names.
    Files.write(f.toPath(), nas.getBytes(StandardCharsets.UTF_8));

    // GeoFileReader reads a NAS file with new NasReader(file, db)
    assertEquals(GeoFile.DAT_NAS, new GeoFile(f).getFileTyp());
    NasReader reader = new NasReader(f, db);
    // One read fills points, parcel, object map, Antragsnummer and file list together.
    reader.read();

    // the three boundary points: number = Punktkennung less 3e14, easting with its zone digit
    for (int i = 1; i <= 3; i++) {
      // Example: Punktkennung 334505800000002 less 300000000000000 is the key 34505800000002.
      Punkt p = (Punkt) DataBase.P.get(34505800000000L + i);
      assertEquals(20, p.getPa(), "Grenzpunkt");
      PunktParameterALKIS par = (PunktParameterALKIS) p.getParameter();
      assertEquals(1100, par.getVa());
      assertEquals(2100, par.getLg());
      assertEquals(1000, par.getLs());
      assertEquals(1000, par.getEq());
      assertEquals(2, par.getLz());
      assertEquals(1, par.getEa(), "Erhebung");
      // Identity, not equality: the map from gml:id must hold the very Punkt object that is stored
      // in P.
      assertTrue(DataBase.NAS_OBJECTS.get("DEBBAL010000000" + i) == p);
    }
    Punkt p2 = (Punkt) DataBase.P.get(34505800000002L);
    // The easting 450020.000 of the Punktort comes back as 3450020.0 with the zone digit in front;
    // y is the easting, x the northing.
    assertEquals(3450020.0, p2.y, 0.0005);
    assertEquals(5800000.0, p2.x, 0.0005);

    // the fourth corner has no point: a point without Punktart; the unused Aufnahmepunkt is left out
    assertEquals(4, DataBase.P.size());
    // 34505800000009 is the key the Aufnahmepunkt would get from its Punktkennung 334505800000009.
    assertNull(DataBase.P.get(34505800000009L));

    assertEquals(1, DataBase.FLST.size());
    Flurstueck flst = (Flurstueck) DataBase.FLST.elementAt(0);
    // Land 12 followed by Gemarkungsnummer 3456.
    assertEquals(123456, flst.getGemarkung());
    assertEquals(2, flst.getFlur());
    assertEquals(17, flst.getZaehler());
    assertEquals(3, flst.getNenner());
    // The digits of land 12, Regierungsbezirk 0, Kreis 63 and Gemeinde 148 put together: 12063148.
    assertEquals(12063148, flst.getGemeinde());
    // The ring is 20 m by 20 m, 400 square metres. The absolute value makes the check independent
    // of the direction the ring runs.
    assertEquals(400.0, Math.abs(flst.getPolygon().getArea()), 0.001);

    assertEquals("08_15", DataBase.antrag);
    // The reader records the absolute path of every NAS file it read.
    assertTrue(DataBase.NAS_FILES.contains(f.getAbsolutePath()));
  }

  @Test
  void headOnOneLineGivesTheAntragsnummer() throws Exception {
    // Head and Antragsnummer on a single line with no features, so the Antragsnummer must be found
    // without relying on line breaks.
    String nas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<AX_Bestandsdatenauszug xmlns=\"http://www.adv-online.de/namespaces/adv/gid/7.1\">"
        + "<erfolgreich>true</erfolgreich><antragsnummer>08_15</antragsnummer></AX_Bestandsdatenauszug>\n";
    File f = new File(dir, "bestand.xml");
    Files.write(f.toPath(), nas.getBytes(StandardCharsets.UTF_8));
    new NasReader(f, db).read();
    assertEquals("08_15", DataBase.antrag);
  }

  @Test
  void alkisCoordinateListIsReadAndWrittenBack() throws Exception {
    File f = new File(dir, "punkte.txt");
    // Two fixed-column lines in ISO-8859-1, with point number, Punktkennung, easting with zone,
    // northing and attributes. They differ in Lg, 2100 for point 7 and 2200 for point 8, and point
    // 7 carries a "+".
    Files.write(f.toPath(), ("0  34505800000007 334505800000007 33450030.000 5800010.000  0.025"
        + "           GP  + 2100        2 E 1000      1100          1000\n"
        + "0  34505800000008 334505800000008 33450040.000 5800010.000  0.025"
        + "           GP    2200        2 E 1000      1100          1000\n").getBytes(StandardCharsets.ISO_8859_1));
    // GeoFileReader reads ALKIS coordinates with new AlkisKooReader(file, db.P)
    assertEquals(GeoFile.KOO_ALKIS, new GeoFile(f).getFileTyp());
    // The reader is given DataBase.P itself, so the points land where checkAlkisPunkte looks.
    new AlkisKooReader(f, DataBase.P).read();
    checkAlkisPunkte();

    // export of all cadastral points (no "only new / changed / old" chosen in the dialog)
    AlkisIOProperties.writeOnlyNeuPunkte = false;
    AlkisIOProperties.writeOnlyAendPunkte = false;
    AlkisIOProperties.writeOnlyAltPunkte = false;
    File out = new File(dir, "neu.txt");
    try {
      new AlkisPunktWriter(out, DataBase.P).write();
    }
    finally {
      // In finally so the flags are set back to true even when write throws, leaving the shared
      // properties as later code expects.
      AlkisIOProperties.writeOnlyNeuPunkte = true;
      AlkisIOProperties.writeOnlyAendPunkte = true;
      AlkisIOProperties.writeOnlyAltPunkte = true;
    }
    // Clearing before the second read means only what the writer put into neu.txt can pass the
    // same checks, so the check proves the round trip.
    db.clear();
    new AlkisKooReader(out, DataBase.P).read();
    checkAlkisPunkte();
  }

  /**
   * Shared by the first read and the reread. It checks the coordinates, Punktart, Pst, Lg and Va
   * of point 7 and the differing Lg of point 8; the easting 33450030.000 of the file is expected
   * as 3450030.0.
   */
  private static void checkAlkisPunkte() {
    assertEquals(2, DataBase.P.size());
    Punkt p = (Punkt) DataBase.P.get(34505800000007L);
    assertEquals(3450030.0, p.y, 0.0005);
    assertEquals(5800010.0, p.x, 0.0005);
    assertEquals(20, p.getPa());
    PunktParameterALKIS par = (PunktParameterALKIS) p.getParameter();
    assertEquals(14, par.getPst());
    assertEquals(2100, par.getLg());
    assertEquals(1100, par.getVa());
    assertEquals(2200, ((PunktParameterALKIS) ((Punkt) DataBase.P.get(34505800000008L)).getParameter()).getLg());
  }
}
