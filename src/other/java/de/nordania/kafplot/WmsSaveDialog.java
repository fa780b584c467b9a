/*
 * A dialog that saves a WMS image after the user picks how many cells per side the service is
 * queried with. The constructor builds the cell choice with help text, a progress bar with a
 * label, and OK and Abbrechen buttons. OK and the standard action run write and then endDialog;
 * Abbrechen and the abort action only run endDialog. write turns the chosen entry into a number
 * and hands it, with the progress widgets and the exception list, to img.save. Both write and
 * endDialog open an ErrorDialog when that list holds entries.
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
import de.nordania.awt.IProgressElement;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WmsSaveDialog extends IDialog
            implements ActionListener {

    DataBase db;

    /**
     * Created once per dialog; img.save fills it, and write and endDialog both read it.
     */
    protected ExceptionList exceptions;

    private static final String OK_COMMAND =        "OK";
    private static final String ABORT_COMMAND =     "Abbrechen";
    private static final String OPTION_COMMAND =    "Optionen";

    /**
     * Shown in the cell panel to explain the choice below it.
     */
    private static final String HELP_TEXT_CELL = "Der WMS-Service kann mit einem Raster aus Zellen abgefragt werden. Damit erhöht sich die Auflösung der abgefragten Bilddaten.";

    private Button okButton,
                   abortButton;

    private Label progressLabel;
    private IProgressBar progressBar;
    private Choice cellChoice;

    private WmsGeoImage img;

    public WmsSaveDialog(IFrame parent, String title,
                         DataBase db, WmsGeoImage img) {
        super(parent, title, true);

        this.db = db;
        this.img = img;

        exceptions =    new ExceptionList();

        setLayout(new BorderLayout());

        // Cell panel -----------------------------------------------
        Panel p;
        GridBagLayout   gridbag;
        GridBagConstraints c;
        IPanel cellPanel;
        FlowText text;

        p = new Panel(new BorderLayout());
        gridbag = new GridBagLayout();

        // One constraints object serves both components. GridBagLayout.setConstraints stores a
        // copy, so the fill set later affects only cellChoice.
        c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 2;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;

        cellPanel = new IPanel(gridbag);
        cellPanel.setBorder(new IBorder(1, "Zellen"));
        cellPanel.add(text = new FlowText(HELP_TEXT_CELL));
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(text, c);

        cellPanel.add(cellChoice = new Choice());
        // write reads the number before the "x", so every entry must be a plain number or of the
        // form "N x N". AWT selects the first entry added, so "1" is the default.
        cellChoice.add("1");
        cellChoice.add("2 x 2");
        cellChoice.add("4 x 4");
        cellChoice.add("8 x 8");
        cellChoice.add("16 x 16");
        cellChoice.add("32 x 32");
        cellChoice.add("64 x 64");

        c.gridx = 1;
        c.gridy = 0;
        // The choice spans three grid columns to the right of the help text.
        c.gridwidth = 3;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(cellChoice, c);
        
        p.add(BorderLayout.NORTH, cellPanel);

        // The bar sits above the label; write passes both to an IProgressElement for img.save.
        IPanel progressPanel = new IPanel(new BorderLayout());
        progressPanel.setBorder(new IBorder(1));
        FlowLayout fl = new FlowLayout();
        Panel pc = new Panel(fl);
        pc.add(progressBar = new IProgressBar());
        progressPanel.add(BorderLayout.NORTH, pc);
        GridLayout gl = new GridLayout(1, 1);
        pc = new Panel(gl);
        pc.add(progressLabel = new Label());
        progressPanel.add(BorderLayout.SOUTH, pc);
        p.add(BorderLayout.SOUTH, progressPanel);

        add(BorderLayout.NORTH, p);

        // Button panel ---------------------------------------------
        pc = new Panel(new FlowLayout(FlowLayout.RIGHT));

        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        pc.add(okButton);

        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        pc.add(abortButton);
        add(BorderLayout.SOUTH, pc);

        // pack sizes the dialog from its components' preferred sizes before it is positioned.
        pack();

        // Position des Dialogs berechnen
        setLocationOfParent(parent);
    }

    public void write() {

        String selection = cellChoice.getSelectedItem();
        int cell = 1,
            index = selection.indexOf("x");

        // For "8 x 8" the index is 2, so the text becomes "8" after trimming; "1" has no "x" and
        // is used as is.
        if ( index > 0 )
            selection = selection.substring(0, index).trim();

        // Always replaces the initial value of 1 with the parsed cell count.
        cell = Integer.parseInt(selection);

        // The call fills exceptions instead of throwing, which is why the list is checked
        // afterwards.
        img.save(cell, new IProgressElement(progressBar, progressLabel),
                 exceptions);

        if ( exceptions.size() > 0 )
            new ErrorDialog(parent, exceptions).setVisible(true);
    }
    
    // ActionListener -----------------------------------------------------------
    public void actionPerformed(ActionEvent evt) {

        String cmd = evt.getActionCommand();

        // -------------------------------------------- Schliessen
        if (cmd.equals(OK_COMMAND)) {
          // write runs first, so the exception list is filled before endDialog inspects it.
          write();
          endDialog();

        // -------------------------------------------- Abbrechen
        } else if (cmd.equals(ABORT_COMMAND)) {
          endDialog();
        }
    }

    protected void endDialog() {
        // Opens a message that faulty data was marked, listing the collected exceptions, before
        // the dialog closes.
        if ( !exceptions.isEmpty() ) {
            new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                                    "die fehlerhafte Daten wurden markiert.", exceptions).setVisible(true);
        }
        // The superclass then does the actual closing.
        super.endDialog();
    }
    
    /**
     * Matches the OK button: save first, then close.
     */
    protected void doStandardAction() {
          write();
          endDialog();
    }

    /**
     * Matches Abbrechen: close without saving.
     */
    protected void doAbortAction() {
          endDialog();
    }


}
