/*
 * Lets the user choose which kinds of messages the message-list writer emits. layoutDialogPanel
 * builds four checkboxes whose initial states come from KafPlotProperties. setOptions later copies
 * their states into four static flags of MessageListWriter. So the checkboxes must exist before
 * setOptions runs. The properties themselves are read but never written here.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.MessageListWriter;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// ......................................................................
public class MessageListOptionDialog
  extends IOptionDialog
  implements ActionListener, ItemListener
{
  // ....................................................................
  private Checkbox
    pCheckbox;

  /**
   * Like the other checkbox fields, this stays null until layoutDialogPanel runs, and setOptions
   * dereferences it without a check.
   */
  private Checkbox
    mCheckbox;

  private Checkbox
    bCheckbox;

  private Checkbox
    eCheckbox;

  // ....................................................................
  protected IPanel layoutDialogPanel()
  {
    // ......................................
    IPanel panel
      = new IPanel(new GridLayout(4, 1));
    {
      // A single-column GridLayout with four rows gives each checkbox its own full-width row, in
      // the order they are added.
      panel.setBorder(new IBorder(1));
  
      // Each checkbox is stored in its field while it is added, because setOptions reads these
      // fields later.
      panel.add(pCheckbox = new Checkbox("Bemerkungen zu Punkten",
                                         KafPlotProperties.isBemerkungPunktVisible()));
      panel.add(mCheckbox = new Checkbox("Bemerkungen zu Messungen",
                                         KafPlotProperties.isBemerkungMessungVisible()));
      panel.add(bCheckbox = new Checkbox("zus\u00E4tzliche Bemerkungen",
                                         KafPlotProperties.isBemerkungTextVisible()));
      panel.add(eCheckbox = new Checkbox("Fehlermeldungen",
                                         KafPlotProperties.isBemerkungErrorVisible()));
  }

  // ......................................
    return panel;
  }

  // ....................................................................
  // ItemListener
  // ....................................................................
  /**
  * Reagiert auf die Checkboxen.
  */
  public void itemStateChanged(ItemEvent e)
  {
    // No checkbox-specific handling happens here. The event goes straight to the superclass, and
    // the checkbox states are read only when setOptions runs.
    super.itemStateChanged(e);
  }

  // ....................................................................
  /**
  * Liest die Einstellungen.
  */
  protected void setOptions()
  {
    // These assignments go to static fields of MessageListWriter, so they affect every writer
    // created afterwards, not just one instance.
    MessageListWriter.writePunktMsg
      = pCheckbox.getState();

    MessageListWriter.writeMessungMsg
      = mCheckbox.getState();

    MessageListWriter.writeBemerkungMsg
      = bCheckbox.getState();

    MessageListWriter.writeFehlerMsg
      = eCheckbox.getState();
  }

  // ......................................................................
  public MessageListOptionDialog(IFrame frame,
                                 String title)
  {
    // Only the frame and title vary. The third superclass argument is fixed to false for every
    // instance.
    super(frame, title, false);
  }
}
