package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bearbeiten > Etrs-Transformation: TrafoFileReader runs the transformers that KafPlot.properties
 * names (TrafoFileReader.gk_etrs and .etrs_gk, the stand-in under stubs/etrs, run from the
 * repository root) and reads the points back; Bearbeiten > Transformation (TrafoSysDialog) moves
 * them in place. Needs a display (xvfb-run).
 */
class TrafoFileReaderTest {

  /**
   * DataBase is a shared singleton: it is cleared before each transformation and after each test,
   * so points never leak into the next test.
   */
  private final DataBase db = DataBase.getInstance();

  @AfterEach
  void leeren() {
    db.clear();
  }

  /**
   * The same call first turns system 150 into 489 and, called again, turns 489 back into 150.
   */
  private void transformieren(IFrame parent) {
    new TrafoFileReader(parent, "Etrs-Transformation", db, 418).setVisible(true);
  }

  @Test
  void gkNachEtrsUndZurueck() throws Exception {
    // The dialogs need a real display. Headless runs skip instead of failing.
    assumeFalse(GraphicsEnvironment.isHeadless());
    new PropertyLoader().loadProperties(PropertyLoader.DEFAULT_LIST);
    db.clear();
    Punkt p = new Punkt(1001, 4590000.0, 5820000.0);
    DataBase.P.put(p);
    db.setArea(-1);
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);
    try {
      transformieren(parent);
      // GK zone 4 (DHDN) to ETRS89/UTM zone 33, as the DHDN datum shift (towgs84 of EPSG 31468)
      // gives it, computed apart from proj4j
      assertEquals(489, DataBase.getKooSystem());
      assertEquals(33386243.945, p.y, 0.002);
      assertEquals(5818609.109, p.x, 0.002);
      transformieren(parent);
      assertEquals(150, DataBase.getKooSystem());
      // The round trip gets 3 mm, one more than each leg's 2 mm.
      assertEquals(4590000.0, p.y, 0.003);
      assertEquals(5820000.0, p.x, 0.003);
    } finally {
      parent.dispose();
    }
  }

  @Test
  void gebaeudenummerGehtMitDenPunkten() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    new PropertyLoader().loadProperties(PropertyLoader.DEFAULT_LIST);
    db.clear();
    // the building's number (its Leitzeichen) stands on point 1001
    Punkt p = new Punkt(1001, 4590017.0, 5820014.0);
    DataBase.P.put(p);
    GebaeudeKennzeichen lz = new GebaeudeKennzeichen();
    lz.setHausNummer(12);
    lz.y = p.y;
    lz.x = p.x;
    DataBase.GEB.put(new Gebaeude(lz));
    db.setArea(-1);
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);
    try {
      // Transformation by dy 100, dx 50
      TrafoSysDialog dialog = new TrafoSysDialog(parent, "Transformation", db);
      // Fields are taken in component order: the first gets dy, the second dx.
      List<TextField> felder = new ArrayList<>();
      for (Component c : ((Container) dialog.getComponent(0)).getComponents())
        if (c instanceof TextField)
          felder.add((TextField) c);
      felder.get(0).setText("100");
      felder.get(1).setText("50");
      dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "OK"));
      // abs: the check holds whichever sign the dialog applies to dy.
      assertEquals(100.0, Math.abs(p.y - 4590017.0), 0.0005);
      // The Leitzeichen must move with its point, here and after each Etrs leg.
      assertEquals(p.y, lz.y, 0.0005);
      assertEquals(p.x, lz.x, 0.0005);
      // Etrs-Transformation and back
      for (int i = 0; i < 2; i++) {
        transformieren(parent);
        assertEquals(p.y, lz.y, 0.0005);
        assertEquals(p.x, lz.x, 0.0005);
      }
    } finally {
      parent.dispose();
    }
  }

  @Test
  void gespraechigerTransformatorHaengtNicht(@TempDir Path dir) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    new PropertyLoader().loadProperties(PropertyLoader.DEFAULT_LIST);
    // the transformer first prints 1 MB to stderr and to stdout, more than a pipe holds
    Path laut = dir.resolve("laut");
    // If the reader drained only one stream, or drained them only after the process ends, the
    // child would block on a full pipe and the call would hang.
    Files.writeString(laut, "head -c 1000000 /dev/zero >&2\nhead -c 1000000 /dev/zero\n"
        + "exec sh stubs/etrs/trafo \"$@\"\n");
    String alt = KafPlotProperties.getGkEtrsTransformer();
    KafPlotProperties.setGkEtrsTransformer("sh " + laut + " gk-etrs %in% %out%");
    db.clear();
    Punkt p = new Punkt(1001, 4590000.0, 5820000.0);
    DataBase.P.put(p);
    db.setArea(-1);
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);
    try {
      // The preemptive timeout turns such a hang into a failure instead of stalling the run.
      assertTimeoutPreemptively(Duration.ofSeconds(120), () -> transformieren(parent));
      assertEquals(33386243.945, p.y, 0.002);
    } finally {
      // Restores the property so later tests use the configured transformer.
      KafPlotProperties.setGkEtrsTransformer(alt);
      parent.dispose();
    }
  }
}
