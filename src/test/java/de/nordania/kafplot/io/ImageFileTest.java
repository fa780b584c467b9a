/*
 * Tests the readers for the TFL and RID georeference formats, which put raster images into the
 * shared DataBase.IMG list, and the TFW world file writer. Each test runs against the DataBase
 * singleton, whose static point and image lists are cleared before and after every test. Setup
 * puts two points into the list and sets the data area, and the reader tests check which images
 * are kept against that area. The reading tests are skipped, not failed, when the GeoImage class
 * is not signed.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.GeoImage;
import de.nordania.kafplot.GeoImageLocation;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Punkt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Georeferences of raster images (DAT_TFL, DAT_RID): the readers GeoFileReader names for them
 * (behind the GeoImage licence check) put the images into DataBase.IMG, keeping only those that
 * reach into the data area; TfwWriter writes the world file of a map image.
 */
class ImageFileTest {

  @TempDir
  File dir;

  /**
   * The singleton's static lists survive between tests, which is why both the setup and teardown
   * methods clear them.
   */
  private final DataBase db = DataBase.getInstance();
  private final ExceptionList errors = new ExceptionList();

  /** The data area: two points 300 m apart. */
  @BeforeEach
  void datenbereich() {
    db.clear();
    // Spans easting 3512000 to 3512300 and northing 5712700 to 5713000, so karte.tif at
    // 3512150/5712850 lies inside and weit.tif at 3600000/5800000 lies far outside.
    DataBase.P.put(new Punkt(1, 3512000.0, 5712700.0));
    DataBase.P.put(new Punkt(2, 3512300.0, 5713000.0));
    db.setArea(-1);
  }

  @AfterEach
  void leeren() {
    db.clear();
  }

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    // Written as Cp1252 so the readers see the bytes in that code page.
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  private void read(IFileReader reader) throws Exception {
    reader.setExceptionList(errors);
    reader.read();
    // The message supplier builds the error text only when the assertion fails.
    assertTrue(errors.isEmpty(), () -> "Lesefehler: " + errors);
  }

  @Test
  void kafPlotGeoreferenzierung() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("GeoImage.class"));
    // per image: four matrix terms, then the position; one image lies outside the data area
    File f = file("bilder.tfl", "#KafPlot-Georeferenzierungen\n"
        + "[karte.tif]\n0.5\n0.0\n0.0\n-0.5\n3512150.0\n5712850.0\nalpha=128\nfile=/daten/bilder\n"
        + "[weit.tif]\n0.5\n0.0\n0.0\n-0.5\n3600000.0\n5800000.0\n");
    assertEquals(GeoFile.DAT_TFL, new GeoFile(f).getFileTyp());
    read(new TflReader(f, db));
    // Only karte.tif remains, because weit.tif lies outside the data area.
    assertEquals(1, DataBase.IMG.size());
    GeoImage image = (GeoImage) DataBase.IMG.elementAt(0);
    assertEquals("karte.tif", image.getName());
    assertEquals("/daten/bilder", image.getPathName());
    assertEquals(128, image.getAlpha());
    GeoImageLocation l = image.getImageLocation();
    // getY holds the easting and getX holds the northing, which are the fifth and sixth values of
    // the entry.
    assertEquals(3512150.0, l.getY(), 0.0005);
    assertEquals(5712850.0, l.getX(), 0.0005);
    // The matrix terms 0.5 and -0.5 give a scale of 0.5 with no rotation.
    assertEquals(0.5, l.getScale(), 1e-9);
    assertEquals(0.0, l.getAngle(), 1e-9);
  }

  @Test
  void kafPlotGeoreferenzierungQuarterTurn() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("GeoImage.class"));
    // turned by 90 degrees: only the rotation terms are set
    File f = file("bilder.tfl", "[karte.tif]\n0.0\n0.5\n0.5\n0.0\n3512150.0\n5712850.0\n");
    read(new TflReader(f, db));
    // The scale stays 0.5 even though both diagonal terms are 0.
    assertEquals(0.5, ((GeoImage) DataBase.IMG.elementAt(0)).getImageLocation().getScale(), 1e-9);
  }

  @Test
  void rid() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("GeoImage.class"));
    // corners in mm without the 3000000 / 5000000 offsets; 100 pixels for 50 m
    File f = file("karte.rid", " ------------------------\n"
        + " Datei: karte.tif\n"
        + " Standard-RID-Datei\n"
        + " Hoehe: 100\n"
        + "200 Breite\n"
        + "512150000 712850000\n"
        + "512250000 712900000\n"
        + "-\n-\n"
        + "/daten/bilder\n");
    assertEquals(GeoFile.DAT_RID, new GeoFile(f).getFileTyp());
    read(new RidReader(f, db));
    assertEquals(1, DataBase.IMG.size());
    GeoImage image = (GeoImage) DataBase.IMG.elementAt(0);
    assertEquals("karte.tif", image.getName());
    assertEquals(200, image.getWidth());
    assertEquals(100, image.getHeight());
    GeoImageLocation l = image.getImageLocation();
    assertEquals(3512150.0, l.getY(), 0.0005);
    // The top edge is the larger northing: 712900000 mm is 712900 m, plus 5000000 gives 5712900.
    assertEquals(5712900.0, l.getX(), 0.0005);
    // 200 pixels across the 100 m from 512150 m to 512250 m give 0.5 m per pixel.
    assertEquals(0.5, l.getScale(), 1e-9);
  }

  @Test
  void worldFile() throws Exception {
    assertEquals("tfw", TfwWriter.createFileExtension("tif"));
    File f = new File(dir, "karte.tfw");
    new TfwWriter(f, 3512150.0, 5712850.0, 0.5, 0.0).write();
    List<String> lines = Files.readAllLines(f.toPath());
    assertEquals(6, lines.size());
    double[] werte = {0.5, 0.0, 0.0, -0.5, 3512150.0, 5712850.0};
    for (int i = 0; i < 6; i++) {
      // Each line is trimmed and parsed, so the number format is not fixed, only the value within
      // 1e-9.
      assertEquals(werte[i], Double.parseDouble(lines.get(i).trim()), 1e-9, "Zeile " + (i + 1));
    }
  }
}
