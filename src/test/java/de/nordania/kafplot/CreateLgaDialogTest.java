/*
 * Opens CreateLgaDialog over a shown frame with one point in DataBase.P. It runs create under a
 * ten-second preemptive timeout, so a run that never ends fails instead of hanging the build. The
 * check file name points into the temporary directory during the test and is set back to its
 * pattern afterwards. The dialog, the frame and the database are released in finally.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lagegenauigkeitsstufe erzeugen: the run over the points of the order ends. Needs a display
 * (xvfb-run).
 */
class CreateLgaDialogTest {

  @TempDir
  File dir;

  @Test
  void createEndsWithPointsInTheOrder() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    KafPlotProperties.setCheckFileName(new File(dir, "auftrag.Check").getPath());
    DataBase db = DataBase.getInstance();
    db.clear();
    DataBase.P.put(new Punkt(1, 4512345.678, 5712345.123));
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    CreateLgaDialog dialog = new CreateLgaDialog(parent, "Lagegenauigkeitsstufe erzeugen", db);
    try {
      assertTimeoutPreemptively(Duration.ofSeconds(10), dialog::create);
    } finally {
      dialog.dispose();
      parent.dispose();
      db.clear();
      KafPlotProperties.setCheckFileName("%ProjektFileName%.Check");
    }
  }
}
