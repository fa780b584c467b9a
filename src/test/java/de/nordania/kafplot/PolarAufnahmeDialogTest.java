/*
 * Builds a polar survey with a station, a reference point and one target, and opens
 * PolarAufnahmeDialog on it over a visible frame. It then types into the dialog's first editable
 * numeric field and checks the reference direction that getUpdatedPolarAufnahme returns. The test
 * is skipped on a headless JVM.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;
import de.nordania.awt.INumTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * polare Aufnahme: Übernehmen takes the reference direction typed in; an emptied field keeps the
 * one held. Needs a display (xvfb-run).
 */
class PolarAufnahmeDialogTest {

  @Test
  void anEmptyReferenceDirectionKeepsTheOneHeld() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    PolarAufnahme pa = new PolarAufnahme();
    pa.setStandPunkt(new Punkt(1002, 32386052.750, 5708131.000));
    pa.setAnschlussPunkt(new Punkt(1003, 32386047.125, 5708170.250));
    pa.addPunkt(new Punkt(1001, 32386011.250, 5708124.500));
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    PolarAufnahmeDialog dialog = new PolarAufnahmeDialog(parent, "polare Aufnahme", pa);
    try {
      // This relies on the reference direction being the first editable INumTextField in component
      // order; if none is found the next line fails with a NullPointerException.
      INumTextField richtung = editable(dialog);
      richtung.setText("5");
      assertEquals(5.0, dialog.getUpdatedPolarAufnahme().getAnschlussRichtung(), 1e-9);
      // The empty text comes straight after 5 was taken, so the 5.0 expected below can only be the
      // value still held.
      richtung.setText("");
      assertEquals(5.0, dialog.getUpdatedPolarAufnahme().getAnschlussRichtung(), 1e-9);
    } finally {
      // Both windows are disposed even when an assertion fails, so no frame outlives the test.
      dialog.dispose();
      parent.dispose();
    }
  }

  /**
   * Searches the component tree depth first and returns the first editable INumTextField, or null
   * when there is none.
   */
  private static INumTextField editable(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof INumTextField && ((INumTextField) child).isEditable()) return (INumTextField) child;
      if (child instanceof Container) {
        INumTextField found = editable((Container) child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
