package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Gebäudefolien: the dialog lists each Folie of the objects once, all selected, and opening it
 * leaves the objects shown. Needs a display (xvfb-run).
 */
class FolieObjectDialogTest {

  @Test
  void openingTheDialogLeavesTheObjectsShown() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    Vector geb = new Vector();
    // Folie 11 appears twice, so the list holds two entries.
    for (int folie : new int[] {11, 12, 11}) {
      Gebaeude g = new Gebaeude();
      g.setFolie(folie);
      geb.addElement(g);
    }
    FolieObjectDialog dialog = new FolieObjectDialog(parent, "Gebäudefolien", geb);
    try {
      assertEquals(2, dialog.objectList.getSelectedIndexes().length);
      // Opening the dialog must not hide any object, including those of the repeated Folie.
      for (int i = 0; i < geb.size(); i++)
        assertTrue(((Gebaeude) geb.elementAt(i)).isVisible());
    } finally {
      dialog.dispose();
      parent.dispose();
    }
  }
}
