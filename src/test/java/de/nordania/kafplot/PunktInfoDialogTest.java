/*
 * Checks that PunktInfoDialog hides its attribute table when it switches from a point with
 * extended ALKIS parameters to one with plain parameters. The test is skipped without a display,
 * and it finds the table by walking the dialog's component tree.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;
import de.nordania.awt.IScrollTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * Punktinfo: the attribute table of extended ALKIS parameters belongs to the shown point only.
 * Needs a display (xvfb-run).
 */
class PunktInfoDialogTest {

  @Test
  void aPlainPointAfterAnExtendedOneHidesTheAttributeTable() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    Punkt ext = new Punkt(1L, 0.0, 0.0);
    ext.initParameter(new PunktParameterALKISExt());
    Punkt plain = new Punkt(2L, 0.0, 0.0);
    plain.initParameter(new PunktParameterALKIS());
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    PunktInfoDialog dialog = null;
    try {
      dialog = new PunktInfoDialog(parent, "Punktinfo", ext);
      dialog.setPunkt(plain);
      assertFalse(scrollTable(dialog).isVisible());
    } finally {
      // dialog is still null if the constructor throws, and in that case only the parent is
      // disposed.
      if (dialog != null) dialog.dispose();
      parent.dispose();
    }
  }

  /**
   * Depth-first search through nested containers that returns the first IScrollTable it meets, or
   * null if there is none; with null the assertion throws a NullPointerException.
   */
  private static Component scrollTable(Container c) {
    for (Component k : c.getComponents()) {
      Component t = k instanceof IScrollTable ? k : k instanceof Container ? scrollTable((Container) k) : null;
      if (t != null) return t;
    }
    return null;
  }
}
