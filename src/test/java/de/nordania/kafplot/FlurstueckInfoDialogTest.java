/*
 * Builds a Nutzung parcel with one booking parsed from a dat-line field and opens
 * FlurstueckInfoDialog over a shown frame. The test fires an ActionEvent with GBN_COMMAND straight
 * into actionPerformed instead of clicking a button. A listener stores the element it is sent in a
 * one-slot array, because a lambda may change the contents of an effectively final array but not a
 * local variable. The sent element must be the very Buchung object the parcel returns.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/**
 * Flurstückinfo: the Grundbuch button hands on the shown parcel's Buchung. Needs a display
 * (xvfb-run).
 */
class FlurstueckInfoDialogTest {

  @Test
  void theGrundbuchButtonOfAParcelWithoutStammstueckSendsItsOwnBuchung() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    Flurstueck f = new Flurstueck(FlurstueckArt.getArt(FlurstueckArt.NUTZUNG, 0, 0), 1234, 5, 17, 2);
    f.addBuchung(Buchungsstelle.parseDatLineKennzeichen("123456/0000815"));
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    // dialog starts as null so the finally block can skip dispose when the constructor throws.
    FlurstueckInfoDialog dialog = null;
    try {
      dialog = new FlurstueckInfoDialog(parent, "Flurstückinfo", f);
      Object[] sent = new Object[1];
      dialog.addElementInfoListener(e -> sent[0] = e.getElement());
      dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, FlurstueckInfoDialog.GBN_COMMAND));
      assertSame(f.getBuchung(), sent[0]);
    } finally {
      if (dialog != null) dialog.dispose();
      parent.dispose();
    }
  }
}
