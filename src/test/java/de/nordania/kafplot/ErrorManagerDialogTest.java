/*
 * Exercises ErrorManagerDialog against error objects put into the shared DataBase.ERR list: one
 * test checks that opening the dialog leaves a message visible, the other that setObjects keeps
 * the selected message selected while another message is hidden. Each test shows a parent IFrame
 * first, then in finally disposes the dialog and parent and removes its objects from DataBase.ERR,
 * so the shared list is left as found.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;
import de.nordania.geom.DPoint;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * FehlerManager: the messages of a selected source stay shown, and Setzen keeps the selected one
 * selected. Needs a display (xvfb-run).
 */
class ErrorManagerDialogTest {

  @Test
  void aSelectedSourceWhoseIdHoldsABlankStaysShown() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    ErrorObject err = new ErrorObject(new DPoint(0.0, 0.0), null, "Prüfung A", "Punkt fehlt");
    // The object must be in DataBase.ERR before the dialog is constructed, since the assertion
    // follows the constructor directly.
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

  @Test
  void setzenSelectsTheSameMessageAgainBehindAHiddenOne() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    ErrorObject hidden = new ErrorObject(new DPoint(0.0, 0.0), null, "Prüfung A", "Punkt fehlt");
    ErrorObject shown = new ErrorObject(new DPoint(10.0, 10.0), null, "Prüfung B", "Linie fehlt");
    hidden.setVisible(false);  // its source starts deselected
    DataBase.ERR.addElement(hidden, false);
    DataBase.ERR.addElement(shown, false);
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);
    ErrorManagerDialog dialog = null;
    try {
      dialog = new ErrorManagerDialog(parent, "FehlerManager");
      // Selecting shown, which sits behind the hidden one in the list, is the selection setObjects
      // must then restore.
      dialog.table.select(shown);
      dialog.setObjects();  // what Setzen runs
      assertSame(shown, dialog.table.getSelectedObject());
    } finally {
      if (dialog != null) dialog.dispose();
      parent.dispose();
      DataBase.ERR.removeElement(hidden);
      DataBase.ERR.removeElement(shown);
    }
  }
}
