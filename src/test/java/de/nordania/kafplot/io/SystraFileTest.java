package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Systra projects (DAT_STA): the control file SYSTRA.sta names the files of the job; SystraReader
 * reads them into the DataBase (GeoFileReader, types 511 and 512) and SystraWriter writes them
 * (Systra export of the main menu). Both are licensed: the tests run behind the check.
 */
class SystraFileTest {

  @TempDir
  File dir;

  private final DataBase db = DataBase.getInstance();
  private final ExceptionList errors = new ExceptionList();

  private final boolean writeHoehe = KafkaIOProperties.writeHoehe;

  @BeforeEach
  @AfterEach
  void leeren() {
    db.clear();
    KafkaIOProperties.writeHoehe = writeHoehe;
  }

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  private void read(File sta) throws Exception {
    assumeTrue(KafPlotVersion.isSigned("SystraReader.class"));
    assertEquals(GeoFile.DAT_STA, new GeoFile(sta).getFileTyp());
    SystraReader reader = new SystraReader(sta, db);
    reader.setExceptionList(errors);
    reader.read();
  }

  private static Punkt punkt(long nr, double y, double x, double h) {
    Punkt p = (Punkt) DataBase.P.get(nr);
    assertNotNull(p, "Punkt " + nr);
    assertEquals(y, p.y, 0.0005);
    assertEquals(x, p.x, 0.0005);
    assertEquals(h, p.h, 0.0005);
    return p;
  }

  @Test
  void projektLesen() throws Exception {
    File sta = file("SYSTRA.sta", "INI=auftrag\nKOOR=auftrag\nLINIE=auftrag\n");
    file("auftrag.ini", "[SYSTRA]\nMF DIGITAL. PUNKTE = 5\n");
    file("auftrag.koo",
        "           1001   33512345.678    5712345.123        45.6700     1.200 1\n"
        + "           1002   33512300.500    5712400.250     -1000.0000\n");
    file("auftrag.lin", "           1001           1002\n");
    read(sta);
    // the accuracy stands in cm
    assertEquals(0.012, punkt(1001, 33512345.678, 5712345.123, 45.67).g, 0.00001);
    // a height of -1000 means none
    punkt(1002, 33512300.5, 5712400.25, 0);
    assertEquals(1, DataBase.TOP.size());
  }

  @Test
  void exportUndWiederLesen() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("SystraWriter.class"));
    PunktParameterALK pa = new PunktParameterALK();
    pa.setPa(1);
    pa.setVa(10);
    Punkt a = new Punkt(45125712100001L, 2512345.678, 5712345.123, 45.67f);
    a.initParameter(pa);
    Punkt b = new Punkt(45125712100002L, 2512300.5, 5712400.25, 12.5f);
    b.initParameter(pa);
    // an easting with its zone in front (ETRS, zone 33)
    Punkt c = new Punkt(45125712100003L, 33450000.0, 5712345.0, 10.0f);
    c.initParameter(pa);
    DataBase.P.put(a);
    DataBase.P.put(b);
    DataBase.P.put(c);
    KafkaIOProperties.writeHoehe = true;

    new SystraWriter(new File(dir, "auftrag.sta"), db).write();
    db.clear();
    read(new File(dir, "SYSTRA.sta"));
    // the east values are written with the meridian decade in front (UTM zone 32)
    punkt(45125712100001L, 32512345.678, 5712345.123, 45.67);
    punkt(45125712100002L, 32512300.5, 5712400.25, 12.5);
    // and not a second time in front of an easting that carries its zone
    punkt(45125712100003L, 33450000.0, 5712345.0, 10.0);
  }

  @Test
  void alkisPointNumbersAndEastingsCarryTheZoneOnce() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("SystraWriter.class"));
    PunktParameterALKIS pa = new PunktParameterALKIS();
    pa.setPa(20);
    // ETRS with the zone in front: the Nb 334505800 holds the meridian decade already
    Punkt etrs = new Punkt(34561234000101L, 33450000.0, 5800000.0, 0f);
    etrs.initParameter(pa);
    // GK: the decade goes in front of Nb and easting
    Punkt gk = new Punkt(45905820000102L, 4590005.0, 5820000.0, 0f);
    gk.initParameter(pa);
    DataBase.P.put(etrs);
    DataBase.P.put(gk);

    File koo = new File(dir, "x.koo");
    new SystraKooWriter(koo, DataBase.P).write();
    String lines = Files.readString(koo.toPath(), Charset.forName("Cp1252"));
    assertTrue(lines.contains("334505800000101   33450000.000 "), lines);
    assertTrue(lines.contains("345905820000102   34590005.000 "), lines);
    new SystraWriter(new File(dir, "auftrag.sta"), db).write();
    lines = Files.readString(new File(dir, "SYSTRA.koo").toPath(), Charset.forName("Cp1252"));
    assertTrue(lines.contains("334505800000101   33450000.000 "), lines);
  }

  @Test
  void fluchtLineWithExtraDistance() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("SystraWriter.class"));
    // a line with only one abscissa is written as a Flucht system; its 240 stays in that system
    Punkt a = new Punkt(1001, 4512300.0, 5712300.0, 0f);
    Punkt p = new Punkt(1002, 4512350.0, 5712300.0, 0f);
    Punkt z = new Punkt(1003, 4512350.0, 5712310.0, 0f);
    Punkt b = new Punkt(1004, 4512400.0, 5712300.0, 0f);
    DataBase.P.put(a);
    DataBase.P.put(p);
    DataBase.P.put(z);
    DataBase.P.put(b);
    Riss riss = new Riss("Linie", 0, 206);
    riss.addElement(new Messung(210, a, null, 0.0, 0.0));
    riss.addElement(new Messung(243, p, z, 50.0, 10.0));
    riss.addElement(new Messung(290, b, null, 100.0, 0.0));
    DataBase.ME.put(riss);
    new MessungParser(db, null).parse();
    SystraWriter w = new SystraWriter(new File(dir, "auftrag.sta"), db);
    w.setExceptionList(errors);
    w.write();
    assertTrue(errors.stream().noneMatch(e -> e.toString().contains("Interner Fehler")), errors::toString);
  }

  @Test
  void polarDistancesReachTheDataBase() throws Exception {
    File out = file("auftrag.out", "           P r o g r a m m   S y s t r a\n\f\n\f\n\f\n\f\n"
        + " Polarstrecken\nh1\nh2\nh3\nh4\n"
        + "     1             1001             1002    50.004   1.0    0.4    50    1.0   0.5\n");
    assertEquals(GeoFile.DAT_STAO, new GeoFile(out).getFileTyp());
    new SystraOutReader(out, db).read();
    assertEquals(1, DataBase.MP.countObjects());
    Messung m = (Messung) ((Riss) DataBase.MP.firstElement()).firstElement();
    assertEquals(Messung.L2, m.getWerteBelegung());
    assertEquals(50.004, m.l2, 1e-9);
  }
}
