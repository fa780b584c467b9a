package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/**
 * KafPlot started on an import file (the start argument @READ(file), read without dialogs):
 * the DataBase holds the file's points, and the project is named after the file alone (the
 * export dialogs put it behind the source directory). Needs a display (xvfb-run).
 */
class KafPlotStartTest {

  @Test
  void startOnImportFileFillsTheDataBase() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File file = new File(getClass().getResource("punkte.csv").toURI());
    DataBase.projektFileName = null;

    KafPlot kafplot = new KafPlot(new String[] {"@READ(" + file.getPath() + ")"});
    try {
      assertEquals(3, DataBase.P.size());
      Punkt found = null;
      for (Enumeration e = DataBase.P.elements(); e.hasMoreElements();) {
        Punkt p = (Punkt) e.nextElement();
        if (Math.abs(p.y - 32386052.750) < 0.001) found = p;
      }
      assertNotNull(found);
      assertEquals(5708131.000, found.x, 0.001);
      assertEquals(file.getPath(), kafplot.importFile);
      assertEquals("punkte", DataBase.projektFileName);
    } finally {
      kafplot.dispose();
      DataBase.projektFileName = null;
    }
  }
}
