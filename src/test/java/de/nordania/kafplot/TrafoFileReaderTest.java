package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Bearbeiten > Etrs-Transformation: TrafoFileReader runs the transformers that KafPlot.properties
 * names (TrafoFileReader.gk_etrs and .etrs_gk, the stand-in under stubs/etrs, run from the
 * repository root) and reads the points back. Needs a display (xvfb-run).
 */
class TrafoFileReaderTest {

  private final DataBase db = DataBase.getInstance();

  @AfterEach
  void leeren() {
    db.clear();
  }

  private void transformieren(IFrame parent) {
    new TrafoFileReader(parent, "Etrs-Transformation", db, 418).setVisible(true);
  }

  @Test
  void gkNachEtrsUndZurueck() throws Exception {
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
      assertEquals(4590000.0, p.y, 0.003);
      assertEquals(5820000.0, p.x, 0.003);
    } finally {
      parent.dispose();
    }
  }
}
