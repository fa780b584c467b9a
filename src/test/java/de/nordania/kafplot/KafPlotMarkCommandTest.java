package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.geom.DPoint;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The commands of the marked-object popup menu, sent to KafPlot as the menu sends them (the
 * command text of the item, the marked object as the panel's command object), once the window
 * shows and its drawing has been painted, as the popup opens only on a drawn panel. Needs a
 * display (xvfb-run).
 */
class KafPlotMarkCommandTest {

  @Test
  void fehlertypItemsSetTheTypeTheyName() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File file = new File(getClass().getResource("punkte.csv").toURI());
    KafPlot kafplot = startDrawn("@READ(" + file.getPath() + ")");
    try {
      ErrorObject err = new ErrorObject(new DPoint(32386052.750, 5708131.000), null, "test", "Fehler");
      // The error object is not in the DataBase; it is only set as the panel's command object.
      kafplot.gp.setCommandObject(err);
      String[] items = {"Warnung", "Meldung", "bearbeitet", "Fehler"};
      // Indexed together with items. Fehler comes last, so ERROR is checked after the type has
      // been moved away from it.
      byte[] types = {ErrorObject.WARNING, ErrorObject.MESSAGE, ErrorObject.PROCESSED, ErrorObject.ERROR};
      for (int i = 0; i < items.length; i++) {
        kafplot.actionPerformed(new ActionEvent(kafplot, ActionEvent.ACTION_PERFORMED, "Fehlertyp " + items[i]));
        assertEquals(types[i], err.getType(), items[i]);
        assertEquals(items[i], err.getTypeAsString());
      }
    } finally {
      kafplot.dispose();
      DataBase.getInstance().clear();
      // @READ names the project after the file, so the static name is reset.
      DataBase.projektFileName = null;
    }
  }

  /** Starts KafPlot and waits, ten seconds at most, until its window shows and its drawing was painted once. */
  static KafPlot startDrawn(String... args) throws InterruptedException {
    // Cleared so that the wait below sees this start's paint, not a viewport left over from an
    // earlier test.
    KafPlotProperties.setViewport(null);  // the drawing's paint sets it, after its transform
    KafPlot kafplot = new KafPlot(args);
    // Waits at most 100 × 100 ms; after that the KafPlot is returned whether it was drawn or not.
    for (int i = 0; i < 100 && !(kafplot.isShowing() && KafPlotProperties.getViewport() != null); i++) Thread.sleep(100);
    return kafplot;
  }
}
