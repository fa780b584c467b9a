package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;
import de.nordania.geom.DPoint;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * FehlerManager: the messages of a selected source stay shown. Needs a display (xvfb-run).
 */
class ErrorManagerDialogTest {

  @Test
  void aSelectedSourceWhoseIdHoldsABlankStaysShown() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // The source name holds a blank; the dialog selects it on opening and its message must stay
    // visible.
    ErrorObject err = new ErrorObject(new DPoint(0.0, 0.0), null, "Prüfung A", "Punkt fehlt");
    // ERR is static; the message is removed in finally so other dialogs do not show it.
    DataBase.ERR.addElement(err, false);
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    ErrorManagerDialog dialog = null;
    try {
      dialog = new ErrorManagerDialog(parent, "FehlerManager");
      assertTrue(err.isVisible());
    } finally {
      if (dialog != null) dialog.dispose();
      parent.dispose();
      DataBase.ERR.removeElement(err);
    }
  }
}
