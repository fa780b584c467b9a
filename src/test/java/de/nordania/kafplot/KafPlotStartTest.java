/*
 * Starts a full KafPlot with command-line style arguments and checks what they leave in shared
 * static state: DataBase contents, DataBase.projektFileName, loaded images, settings, written
 * files, open dialogs and an HTTP map service. Every test skips without a display, and in finally
 * disposes the KafPlot and clears or restores the static fields it touched. The WMS tests pick a
 * free port by opening and closing a ServerSocket on port 0 before KafPlot binds it.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KafPlot started on an import file (the start argument @READ(file), read without dialogs):
 * the DataBase holds the file's points, and the project is named after the file alone (the
 * export dialogs put it behind the source directory); started on an image (@IMG(file)),
 * kafplot.ImageReader loads it into a GeoImage placed by its world file; @PROP(key=value) sets
 * one setting of KafPlot.properties and leaves the others as loaded; @WRITE(file) writes that file,
 * also in a folder with a dot in its name; started with
 * -service:WMS:port, KafPlot answers WMS requests on its data; Datei > Speichern unter offers the
 * project name with the next free version. Needs a display (xvfb-run).
 */
class KafPlotStartTest {

  @TempDir
  File dir;

  @Test
  void startOnImportFileFillsTheDataBase() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File file = new File(getClass().getResource("punkte.csv").toURI());
    // Cleared so the assertion on the name shows what the start itself set, not a previous test's
    // value.
    DataBase.projektFileName = null;

    // The checks below run right after the constructor returns, so the file has been read by then.
    KafPlot kafplot = new KafPlot(new String[] {"@READ(" + file.getPath() + ")"});
    try {
      assertEquals(3, DataBase.P.size());
      Punkt found = null;
      // The point is found by its y value within a millimetre rather than by its position in the
      // enumeration.
      for (Enumeration e = DataBase.P.elements(); e.hasMoreElements();) {
        Punkt p = (Punkt) e.nextElement();
        if (Math.abs(p.y - 32386052.750) < 0.001) found = p;
      }
      assertNotNull(found);
      assertEquals(5708131.000, found.x, 0.001);
      assertEquals(file.getPath(), kafplot.importFile);
      // The project name drops both the directory and the .csv extension.
      assertEquals("punkte", DataBase.projektFileName);
    } finally {
      kafplot.dispose();
      DataBase.projektFileName = null;
    }
  }

  @Test
  void startOnImageLoadsAGeoImageAtItsWorldFile() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    BufferedImage png = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    png.setRGB(3, 4, 0xff0000);
    File file = new File(dir, "karte.png");
    ImageIO.write(png, "png", file);
    // 0.5 m a pixel, upper left pixel centre at (3450000.25, 5800000.75)
    Files.writeString(new File(dir, "karte.pgw").toPath(),
        "0.5\n0.0\n0.0\n-0.5\n3450000.25\n5800000.75\n");
    // Emptied first so index 0 is the image this start loads.
    DataBase.IMG.removeAllElements();

    KafPlot kafplot = new KafPlot(new String[] {"@IMG(" + file.getPath() + ")"});
    try {
      assertEquals(1, DataBase.IMG.size());
      GeoImage image = (GeoImage) DataBase.IMG.elementAt(0);
      assertEquals("karte.png", image.getName());
      GeoImageLocation l = image.getImageLocation();
      // y carries the world file's easting and x its northing; 40 x 20 pixels at 0.5 m give 20 m
      // by 10 m.
      assertEquals(3450000.25, l.getY(), 0.001);
      assertEquals(5800000.75, l.getX(), 0.001);
      assertEquals(20.0, l.getWidth(), 0.001);
      assertEquals(10.0, l.getHeight(), 0.001);
    } finally {
      kafplot.dispose();
      DataBase.IMG.removeAllElements();
    }
  }

  @Test
  void propSetsItsKeyBehindTheCoordinateSystemAreas() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // Saves the static flag and sets it true, so that the @PROP value 0 is seen to switch it off.
    boolean aufnahme = DataBaseChecker.checkAufnahme;
    DataBaseChecker.checkAufnahme = true;
    KafPlot kafplot = new KafPlot(new String[] {"@PROP(DataBaseChecker.checkAufnahme=0)"});
    try {
      assertFalse(DataBaseChecker.checkAufnahme);
      // as KafPlot.properties sets them
      assertEquals(32000000, KoordinatenSystem.getMinimumArea(KoordinatenSystem.ETRS), 0);
      assertEquals(34000000, KoordinatenSystem.getMaximumArea(KoordinatenSystem.ETRS), 0);
      assertEquals(2000000, KoordinatenSystem.getMinimumArea(KoordinatenSystem.GK), 0);
      assertEquals(6000000, KoordinatenSystem.getMaximumArea(KoordinatenSystem.GK), 0);
    } finally {
      kafplot.dispose();
      DataBaseChecker.checkAufnahme = aufnahme;
    }
  }

  @Test
  void writeIntoAFolderWithADotWritesThereAndNotBesideIt() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File file = new File(getClass().getResource("punkte.csv").toURI());
    // A folder named plan.2026 checks that the output is written as x.csv inside it and not cut at
    // the folder's dot into plan.csv beside it.
    File folder = new File(dir, "plan.2026");
    folder.mkdir();
    File csv = new File(folder, "x.csv");
    DataBase.projektFileName = null;
    KafPlot kafplot = new KafPlot(new String[] {"@READ(" + file.getPath() + ")", "@WRITE(" + csv.getPath() + ")"});
    try {
      // Three lines are expected, as many as the points the first test finds in punkte.csv.
      assertEquals(3, Files.readAllLines(csv.toPath()).size());
      assertFalse(new File(dir, "plan.csv").exists());
    } finally {
      kafplot.dispose();
      DataBase.getInstance().clear();
      DataBase.projektFileName = null;
    }
  }

  /**
   * Returns the first TextField found depth first in c, or null; used to read the file name the
   * save dialog proposes.
   */
  private static TextField textField(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof TextField) return (TextField) k;
      if (k instanceof Container && textField((Container) k) != null) return textField((Container) k);
    }
    return null;
  }

  @Test
  void saveAsOffersTheNextVersionOfAProjectNameWithHyphen() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // the version behind the last "-" is dropped, the hyphen inside the name stays
    File dat = new File(dir, "mein-projekt-1.dat");
    Files.writeString(dat.toPath(), "PROJEKT\n"
        + " 1 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0            1001 3450000.000  5820000.000  0.025\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n");
    DataBase.projektFileName = null;
    KafPlot kafplot = new KafPlot(new String[] {"@READ(" + dat.getPath() + ")"});
    // The command runs on its own thread so this thread can poll for the KafkaWriterDialog and
    // close it; the join in finally waits at most five seconds.
    Thread saveAs = new Thread(() -> kafplot.doCommand(4, null, 0));
    try {
      saveAs.start();
      TextField name = null;
      // Polls up to 100 times at 100 ms for a showing KafkaWriterDialog and takes its first
      // TextField.
      for (int i = 0; i < 100 && name == null; i++) {
        Thread.sleep(100);
        for (Window w : Window.getWindows())
          if (w instanceof KafkaWriterDialog && w.isShowing()) name = textField(w);
      }
      assertEquals("mein-projekt-1.dat", name.getText());
    } finally {
      // Every KafkaWriterDialog is disposed before the join, whether or not the assertion passed.
      for (Window w : Window.getWindows())
        if (w instanceof KafkaWriterDialog) w.dispose();
      saveAs.join(5000);
      kafplot.dispose();
      DataBase.getInstance().clear();
      DataBase.projektFileName = null;
    }
  }

  @Test
  void startAsWebMapServiceDrawsTheDataIntoGetMap() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // two marked points (GP, AP), 20.5 m apart
    File dat = new File(dir, "auftrag.dat");
    Files.writeString(dat.toPath(), "PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "C!Modell       : ALKIS\n"
        + "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0  34561234000001 3450000.000  5800000.000  0.025           GP    2100                      1100\n"
        + "0  34561234000002 3450020.500  5800000.000  0.025           AP    2200                      1200\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n");
    // the file sets the terrain height, the start the display's settings: keep the other tests' ones
    double hoehe = DataBase.getGelHoehe();
    // The settings are serialised here with writeObject and read back with readObject in finally.
    ByteArrayOutputStream display = new ByteArrayOutputStream();
    KafPlotProperties.writeObject(new DataOutputStream(display));
    int port;
    // Port 0 lets the system pick a free port; the socket is closed again so KafPlot can bind the
    // same number.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    KafPlot kafplot = new KafPlot(new String[] {"-service:WMS:" + port, "@READ(" + dat.getPath() + ")"});
    try {
      String box = "http://127.0.0.1:" + port + "/?SERVICE=WMS&VERSION=1.1.1&SRS=EPSG:31468"
          + "&BBOX=3449990,5799980,3450030,5800020&WIDTH=200&HEIGHT=200";
      // the layers of a map leave the display flags and colours of the user's view as they were
      KafPlotProperties.isGitterVisible = true;
      // view records the flags and colours after the grid is switched on, so later asserts compare
      // them before and after the map requests.
      Properties view = KafPlotProperties.save(new Properties(), false);
      HttpURLConnection c = (HttpURLConnection) new URL(box
          + "&REQUEST=GetMap&LAYERS=Punkte,Punktnummern&STYLES=&FORMAT=image/gif").openConnection();
      assertEquals("image/gif", c.getContentType());
      BufferedImage map;
      try (InputStream in = c.getInputStream()) {
        map = ImageIO.read(in);
      }
      // the symbol of point 1 stands at pixel (50, 100): 5 pixels a metre from the box's corner
      boolean inked = false;
      // Any pixel in an 11 x 11 square around (50, 100) that differs from the corner pixel counts
      // as the symbol.
      for (int x = 45; x <= 55; x++)
        for (int y = 95; y <= 105; y++)
          inked |= map.getRGB(x, y) != map.getRGB(0, 0);
      assertTrue(inked);
      assertEquals(view, KafPlotProperties.save(new Properties(), false));
      // also with requests at once, as a client asks for the tiles of its map
      Thread[] tiles = new Thread[12];
      // Twelve requests alternate between the Gitter layer and the point layers; each thread reads
      // the whole answer.
      for (int i = 0; i < tiles.length; i++) {
        String layer = i % 2 == 0 ? "Gitter" : "Punkte,Punktnummern";
        (tiles[i] = new Thread(() -> {
          try (InputStream in = new URL(box + "&REQUEST=GetMap&LAYERS=" + layer + "&STYLES=&FORMAT=image/gif").openStream()) {
            in.readAllBytes();
          } catch (Exception x) {
            throw new RuntimeException(x);
          }
        })).start();
      }
      for (Thread t : tiles) t.join();
      // The shared settings must equal view again after the concurrent requests.
      assertEquals(view, KafPlotProperties.save(new Properties(), false));

      // Pixel (152, 100) is 152 / 5 = 30.4 m east of the west edge, easting 3450020.4, within 0.1
      // m of point 2 at 3450020.5, so its number is expected in the answer.
      c = (HttpURLConnection) new URL(box + "&REQUEST=GetFeatureInfo&QUERY_LAYERS=Punkte"
          + "&X=152&Y=100&INFO_FORMAT=text/plain").openConnection();
      try (InputStream in = c.getInputStream()) {
        assertTrue(new String(in.readAllBytes(), "ISO-8859-1").contains("34561234000002"));
      }
    } finally {
      kafplot.dispose();
      DataBase.getInstance().clear();
      // Restores the terrain height and the serialised display settings even when an assertion
      // failed.
      DataBase.setGelHoehe(hoehe);
      KafPlotProperties.readObject(new DataInputStream(new ByteArrayInputStream(display.toByteArray())));
    }
  }

  @Test
  void webMapServiceNamesTheZoneOfEastingsWithZoneNumber() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // ETRS89/UTM zone 33 with the zone in front of the easting
    File dat = new File(dir, "etrs.dat");
    Files.writeString(dat.toPath(), "PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000 35.0000\n"
        + "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0            1001 33450000.000 5820000.000  0.025\n"
        + "0            1002 33450040.000 5820030.000  0.025\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n");
    double hoehe = DataBase.getGelHoehe();
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    KafPlot kafplot = new KafPlot(new String[] {"-service:WMS:" + port, "@READ(" + dat.getPath() + ")"});
    // GetCapabilities is read whole into one string so its SRS list and bounding box can be
    // searched.
    try (InputStream in = new URL("http://127.0.0.1:" + port
        + "/?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities").openStream()) {
      String cap = new String(in.readAllBytes(), "ISO-8859-1");
      // Both SRS entries must appear next to each other in this order.
      assertTrue(cap.contains("<SRS>EPSG:325833</SRS><SRS>EPSG:25833</SRS>"), cap);
      // the data lie at 14.26 degrees east, 52.53 north
      assertTrue(cap.contains("<LatLonBoundingBox minx=\"14.26"), cap);
    } finally {
      kafplot.dispose();
      DataBase.getInstance().clear();
      // Only the terrain height is restored here; no display settings are saved in this test.
      DataBase.setGelHoehe(hoehe);
    }
  }
}
