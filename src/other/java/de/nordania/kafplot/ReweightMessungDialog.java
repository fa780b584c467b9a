/*
 * Reads one weight from a text field and, once confirmed, applies it to measurements of the
 * database's Riss containers. create walks the Risse in enumeration order. It sets the new weights
 * on a Messung only when each of its non-null points already occurred in an earlier Riss; every
 * point of a Riss becomes known only after that whole Riss is done. The listener is then told to
 * update data and repaint. The dialog closes through endDialog, which first reports any collected
 * exceptions.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.ITextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class ReweightMessungDialog
  extends IDialog
  implements ActionListener
{
    /**
     * Serves as both the button label and the action command that actionPerformed compares
     * against; doStandardAction sends it too, so these uses must stay the same string.
     */
    private final static String OK_COMMAND = "Ausführen";
    private final static String ABORT_COMMAND = "Abbrechen";

    private final static String HELP_TEXT =
"Die Messungselemente des Katasternachweises werden umgewichtet. "+
"Nur die Messungen des Bestimmungsrisses behalten ihr ursprüngliches Gewicht. "+
"Alle Folgemessungen werden herabgewichtet. "+
"Bestimmend ist die Reihenfolge der Eingabe. "+
"Ziel soll es sein, dass die in der Regel korrelierten Folgemessungen "+
"ihren Einfluss auf die Bestimmung der Punktgenauigkeit verlieren. "+
"Mit der Datenprüfung können Abweichungen gegenüber den Ursprungsmaßen aufgedeckt werden.";

    /**
     * Source of the Riss containers (the elements of MK) that create walks.
     */
    private DataBase db;
    /**
     * Shown in an ErrorDialog by endDialog when not empty.
     */
    protected ExceptionList exceptions;

    private Button okButton, abortButton;
    private Label gewichtLabel;
    private ITextField gewichtTextField;

    private Label progressLabel;
    private IProgressBar progressBar;

//  ----------------------------------------------------------------------------------------------
 /**
  * Kataster umgewichten ...
  */
  public void create()
  {
    // Fallback weight: any exception while parsing the field text, for example on empty text, is
    // swallowed and 0.01 is kept.
    float g = 0.01f;
    try { g = (new Float(gewichtTextField.getText().trim())).floatValue(); } catch (Exception e) { }

    // busy holds every point referenced in a finished Riss. miss collects the not yet known points
    // of the current Riss and is merged into busy only after that Riss, so measurements of the
    // same Riss never make each other eligible.
    Hashtable busy = new Hashtable();
    Hashtable miss = new Hashtable();

    // One interned weight object, with all four components set to g, is shared by every reweighted
    // Messung.
    MessungGewicht gewichte = MessungGewicht.intern(new MessungGewicht(g, g, g, g));

    // Each element of db.MK is cast to Riss, and their enumeration order decides which
    // measurements keep their weights.
    Enumeration e1 = db.MK.elements();
    while (e1.hasMoreElements())
    {
      Riss riss = (Riss)e1.nextElement();
      System.out.println(riss);
      Enumeration e2 = riss.elements();
      while (e2.hasMoreElements())
      {
        Object o = e2.nextElement();
        if (!(o instanceof Messung)) { continue; }
        Messung m = (Messung)o;
        // A null point counts as known, so a Messung with both points null is always reweighted,
        // even in the first Riss. Example: Riss A holds P1-P2, Riss B holds P1-P2 and P2-P3. In A
        // nothing changes; in B, P1-P2 gets weight g, while P2-P3 keeps its weight because P3 is
        // new.
        boolean ps = (m.ps == null || busy.get(m.ps) != null),
                pz = (m.pz == null || busy.get(m.pz) != null);
        if (!ps || !pz)
        {
          // Both non-null points are recorded even if only one was new; Hashtable matches them
          // through the points' equals and hashCode.
          if (m.ps != null) { miss.put(m.ps, m.ps); }
          if (m.pz != null) { miss.put(m.pz, m.pz); }
          continue;
        }
        m.setGewichte(gewichte);
        System.out.println(m);
      }
      // Only now are this Riss's new points made known to the following Risse.
      e2 = miss.elements();
      while (e2.hasMoreElements())
      {
        Punkt punkt = (Punkt)e2.nextElement();
        busy.put(punkt, punkt);
      }
      miss.clear();
    }
  }

//  ----------------------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent event)
  {
    String cmd = event.getActionCommand();
    // The data-update notice goes to the listener held by the base dialog before the repaint
    // notice, and the dialog closes only after both.
    if (cmd.equals(OK_COMMAND)) { create(); actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update")); actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint")); endDialog(); }
    else
    if (cmd.equals(ABORT_COMMAND)) { endDialog(); }
  }

//  ----------------------------------------------------------------------------------------------
  protected void endDialog()
  {
    // Errors are reported in a separate ErrorDialog before the base class closes this dialog.
    if (!exceptions.isEmpty()) { (new de.nordania.awt.ErrorDialog(parent, "Es sind Fehler beim Erzeugenn der Daten aufgetreten, \n" +
                                                                         "die fehlerhafte Daten wurden markiert.", exceptions)).setVisible(true); }

    super.endDialog();
  }

//  ----------------------------------------------------------------------------------------------
  protected void doStandardAction()
  {
    // The standard action takes the same path as pressing the OK button.
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OK_COMMAND));
  }

//  ----------------------------------------------------------------------------------------------
  protected void doAbortAction()
  {
    // Aborting only closes; create is not run, so no weights change.
    endDialog();
  }

//  ----------------------------------------------------------------------------------------------
  public ReweightMessungDialog(IFrame frame, String title, DataBase db)
  {
    super(frame, title, false);
    this.db = db;
    exceptions = new ExceptionList();

    setLayout(new BorderLayout());

    // One GridBagConstraints object is reused for all components. setConstraints stores a copy, so
    // each component keeps the values set just before its call, while fields not set again carry
    // over to the next one.
    GridBagLayout gbagm = new GridBagLayout();
    GridBagConstraints gbagc = new GridBagConstraints();

    IPanel panel = new IPanel(gbagm);
      gbagc.fill = GridBagConstraints.BOTH;
      gbagc.insets = new Insets(1, 1, 1, 1);
      gbagc.anchor = GridBagConstraints.WEST;

      panel.setBorder(new IBorder(1));

      FlowText text = new FlowText(HELP_TEXT);
      panel.add(text);
      // The help text spans both columns and takes all spare space through its weights of 1.0.
      gbagc.gridx = 0; gbagc.gridy = 0; gbagc.weightx = 1.0; gbagc.weighty = 1.0; gbagc.gridwidth = 2;
      gbagm.setConstraints(text, gbagc);

      panel.add(gewichtLabel = new Label("Gewicht: "));
      // Weights return to 0 so the input row keeps its preferred height; they stay 0 for the rows
      // below.
      gbagc.gridx = 0; gbagc.gridy = 1; gbagc.weightx = 0; gbagc.weighty = 0; gbagc.gridwidth = 1;
      gbagm.setConstraints(gewichtLabel, gbagc);

      panel.add(gewichtTextField = new ITextField("0.01"));
      gbagc.gridx = 1; gbagc.gridy = 1;
      gbagm.setConstraints(gewichtTextField, gbagc);

      panel.add(progressBar = new IProgressBar());
      // gridwidth 2 also carries over to the progress label in row 3.
      gbagc.gridx = 0; gbagc.gridy = 2; gbagc.gridwidth = 2;
      gbagm.setConstraints(progressBar, gbagc);

      panel.add(progressLabel = new Label("Riss: "));
      gbagc.gridx = 0; gbagc.gridy = 3;
      gbagm.setConstraints(progressLabel, gbagc);

    add("Center", panel);

    Container buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
      okButton = new Button(OK_COMMAND);
      okButton.addActionListener(this);
      buttonPanel.add(okButton);

      abortButton = new Button(ABORT_COMMAND);
      abortButton.addActionListener(this);
      buttonPanel.add(abortButton);

    add("South", buttonPanel);

    // The size is fixed by pack before the dialog is placed relative to the frame.
    pack();
    setLocationOfParent(frame);
  }
}
