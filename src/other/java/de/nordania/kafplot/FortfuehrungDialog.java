/*
 * Collects the output path for a continuation document, seeds the static FortfuehrungIOProperties
 * with defaults, and on OK picks a writer that matches the state and data model, runs it and then
 * closes. The options dialog opened from here edits the same static properties, so its choices
 * apply to the next write. Each new instance resets those properties in its constructor, so
 * options chosen while an earlier dialog was open do not carry over. Errors found while writing go
 * into the exception list, which endDialog shows before closing.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.io.FortfuehrungBrbAlkisWriter;
import de.nordania.kafplot.io.FortfuehrungBrbWriter;
import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.kafplot.io.FortfuehrungNrwWriter;
import de.nordania.kafplot.io.FortfuehrungWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Dialog fuer die Erzeugung von Fortfuehrungsdateien.
 */
public class FortfuehrungDialog
       extends IDialog
       implements ActionListener {

    /**
     * Verweis auf die globale Datenbank.
     */
    DataBase db;

    /**
     * Liste fuer die Fehlermeldungen.
     */
    protected ExceptionList exceptions;

    /**
     * Text fuer Button zur Dateiauswahl.
     */
    private final static String FILE_NAME_BUTTON_TEXT = "...";

    /**
     * Action-Kommando fuer Button zur Dateiauswahl der Fortfuehrungsdatei.
     */
    private final static String FORTFUEHRUNG_FILE_NAME_COMMAND = "Fortfuehrung";

    /**
     * Action-Kommando fuer Button "OK".
     */
    private final static String OK_COMMAND = "OK";

    /**
     * Action-Kommando fuer Button "Abbrechen".
     */
    private final static String ABORT_COMMAND = "Abbrechen";

    /**
     * Action-Kommando fuer Button "Optionen".
     */
    private final static String OPTION_COMMAND = "Optionen";

    /**
     * Name der Fortfuehrungsdatei, ohne Extension.
     */
    private final static String FORTFUEHRUNG_FILE_DEFAULT_NAME = "Fortfuehrung";

    /**
     * Datei fuer die Fortfuehrung.
     */
    private TextField fortfuehrungFileNameTextField;

    // Button

    /**
     * Button zur Dateiauswahl fuer die Fortfuehrungsdatei.
     */
    private Button fortfuehrungFileNameButton;

    /**
     * Button "OK".
     */
    private Button okButton;

    /**
     * Button "Optionen".
     */
    private Button optionButton;

    /**
     * Button "Abbrechen".
     */
    private Button abortButton;

    // Label

    private Label fortfuehrungFileNameLabel;

    /**
     * Label fuer die Fortschrittsanzeige.
     */
    private Label progressLabel;

    /**
     * Fortschrittsbalken.
     */
    private IProgressBar progressBar;

    /**
     * KafPlot-Datei, auf die sich der Fortfuehrungsauftrag bezieht.
     */
    private String fileName;

    /**
     * Erzeugt einen neuen Dialog fuer die Erzeugung von Fortfuehrungsdateien
     * unter Verwendung des Eltern-Rahmenfensters <code>frame</code>, des
     * Titels <code>title</code> des Dialogfensters und
     * den Verweis auf die aktuelle Datenbank.
     *
     * @param frame  Eltern-Rahmenfenster.
     * @param title  Titel des Dialogs.
     * @param db     Verweis auf die aktuelle Datenbank.
     * @param fileName   KafPlot-Datei, auf die sich der Fortfuehrungsauftrag bezieht.
     */
    public FortfuehrungDialog (IFrame frame, String title, DataBase db, String fileName) {
        super (frame, title, true);

        this.db = db;
        this.fileName = fileName;
        // A fresh list for each dialog. write() hands it to the writer, and endDialog checks it to
        // decide whether to show the error dialog.
        this.exceptions = new ExceptionList ();

        // Voreinstellungen fuer Endnummer, Leerzeile und Flaechendifferenz aus KatAmt uebernehmen
        KatAmt katAmt = KatAmt.getKatAmt(DataBase.katasterAmt);
        // Flags come from the cadastral office named by DataBase.katasterAmt when it is known,
        // otherwise from the class constants. The end-area flag is not set here, so it keeps
        // whatever value it last had.
        if (katAmt != null) {
            FortfuehrungIOProperties.writeEndNummer(katAmt.withFortfEndNr);
            FortfuehrungIOProperties.writeVoidLine(katAmt.withVoidLine);
            FortfuehrungIOProperties.setAreaDiff(katAmt.diffDoku);
        } else {
            FortfuehrungIOProperties.writeEndNummer(FortfuehrungIOProperties.WRITE_END_NUMMER);
            FortfuehrungIOProperties.writeVoidLine(FortfuehrungIOProperties.WRITE_VOID_LINE);
            FortfuehrungIOProperties.setAreaDiff(FortfuehrungIOProperties.DIFF_DOKU);
        }
        // The intersection thresholds are reset to their constants every time, whatever the
        // office.
        FortfuehrungIOProperties.setIntersectMinAbsArea(FortfuehrungIOProperties.INTERSECT_MIN_ABS);
        FortfuehrungIOProperties.setIntersectMinPercArea(FortfuehrungIOProperties.INTERSECT_MIN_PERC);

        // Layout aufbauen

        setLayout (new BorderLayout());

        // Dateibereich und Fortschrittsanzeige aufbauen

        Panel dataPanel = new Panel (new BorderLayout());

        GridBagLayout layout = new GridBagLayout ();
        GridBagConstraints c = new GridBagConstraints ();

        // One constraints object is reused for every component, so insets, padding and anchor set
        // here apply to all three components in the file row.
        c.insets = new Insets (2, 2, 2, 2);
        c.ipadx = 2;
        c.ipady = 2;

        // Beleg (globale Fortfuehrungsdatei)

        c.anchor = GridBagConstraints.WEST;

        IPanel filePanel = new IPanel (layout);

        filePanel.setBorder (new IBorder (1, "Datei"));

        fortfuehrungFileNameLabel = new Label ("Beleg: ");

        filePanel.add (fortfuehrungFileNameLabel);

        // Gridwidth and fill are set again for each component because values left on the shared
        // constraints object would otherwise carry over.
        c.gridx       = 0;
        c.gridy       = 0;
        c.gridwidth   = 1;
        c.gridheight  = 1;
        layout.setConstraints (fortfuehrungFileNameLabel, c);

        // The default name is the configured receipt file name with ".rtf" appended. For a
        // configured name "Beleg" the field shows "Beleg.rtf".
        fortfuehrungFileNameTextField = new TextField (KafPlotProperties.getBelegFileName() + ".rtf", 30);
        filePanel.add (fortfuehrungFileNameTextField);

        c.gridx       = 1;
        c.gridy       = 0;
        c.gridwidth   = 3;
        c.gridheight  = 1;
        // Horizontal fill lets the text field stretch across its three columns (1 to 3).
        c.fill        = GridBagConstraints.HORIZONTAL;
        layout.setConstraints (fortfuehrungFileNameTextField, c);

        fortfuehrungFileNameButton = new Button (FILE_NAME_BUTTON_TEXT);
        fortfuehrungFileNameButton.setActionCommand(FORTFUEHRUNG_FILE_NAME_COMMAND);
        fortfuehrungFileNameButton.addActionListener (this);
        filePanel.add (fortfuehrungFileNameButton);

        // Column 4 holds nothing; the button sits at column 5.
        c.gridx       = 5;
        c.gridy       = 0;
        c.gridwidth   = 1;
        c.gridheight  = 1;
        // Fill is set back to NONE so the button keeps its preferred size and does not inherit the
        // text field's horizontal fill.
        c.fill        = GridBagConstraints.NONE;
        layout.setConstraints (fortfuehrungFileNameButton, c);

        dataPanel.add ("North", filePanel);

        // Fortschrittsanzeige aufbauen

        IPanel progressPanel = new IPanel (new BorderLayout());

        progressPanel.setBorder (new IBorder (1));

        Panel progressStatusPanel = new Panel (new FlowLayout());

        // The bar and the label below it are handed to the writer in write(), which uses them to
        // report progress.
        this.progressBar = new IProgressBar();
        progressStatusPanel.add (this.progressBar);
        progressPanel.add ("North", progressStatusPanel);

        Panel progressLabelPanel = new Panel (new GridLayout (1, 1));

        this.progressLabel = new Label ();
        progressLabelPanel.add (this.progressLabel);
        progressPanel.add ("South", progressLabelPanel);

        dataPanel.add ("South", progressPanel);

        add ("North", dataPanel);

        // Button aufbauen

        Panel buttonPanel = new Panel (new FlowLayout (FlowLayout.RIGHT));

        // No explicit action command is set, so the button label acts as the command, and
        // actionPerformed compares against these same constants. Only the file button sets its own
        // command.
        this.okButton = new Button (OK_COMMAND);
        this.okButton.addActionListener (this);
        buttonPanel.add (this.okButton);

        this.optionButton = new Button (OPTION_COMMAND);
        this.optionButton.addActionListener (this);
        buttonPanel.add (this.optionButton);

        this.abortButton = new Button (ABORT_COMMAND);
        this.abortButton.addActionListener (this);
        buttonPanel.add (this.abortButton);

        add ("South", buttonPanel);

        pack ();
        setLocationOfParent(frame);
    }

    /**
     * Schreibt die Fortfuehrungsdatei.
     */
    public void write () {
        try {
            // Bundesland 1 selects the NRW writer regardless of the data model. For any other
            // state, model 2 selects the ALKIS writer, and every other model selects the plain
            // writer.
            FortfuehrungWriter fortfuehrungWriter = null;
            // wenn fuer Land NRW
            if (FortfuehrungIOProperties.getBundesland() == 1) {
                fortfuehrungWriter = new FortfuehrungNrwWriter(new File(fortfuehrungFileNameTextField.getText()), db);
            } else {
                // wenn fuer ALKIS
                if (DataBase.model.getModel() == 2) {
                    fortfuehrungWriter = new FortfuehrungBrbAlkisWriter(new File(fortfuehrungFileNameTextField.getText()), db);
                } else {
                    // fuer ALK oder ALB
                    fortfuehrungWriter = new FortfuehrungBrbWriter(new File(fortfuehrungFileNameTextField.getText()), db);
                }
            }
            // The list, bar and label must be attached before write() runs so that errors and
            // progress during writing have somewhere to go.
            fortfuehrungWriter.setExceptionList (exceptions);
            fortfuehrungWriter.setProgressBar (progressBar);
            fortfuehrungWriter.setProgressLabel (progressLabel);
            fortfuehrungWriter.write ();

        } catch (IFileOutputException e) {
            // Only IFileOutputException is handled here, by showing it in an error dialog. The
            // caller still ends the dialog afterwards.
            new ErrorDialog (parent, e).setVisible (true);
        }

    }

    /**
     * Verarbeitet Action-Kommandos, die von der GUI-Buttons ausgeloest wurden.
     *
     * @param event  Action-Ereignis.
     */
    public void actionPerformed (ActionEvent event) {

        String actionCommand = event.getActionCommand ();

        // Writing runs to completion inside the event handler before the dialog closes.
        if (actionCommand.equals (OK_COMMAND)) {
            write ();
            endDialog ();

        } else if (actionCommand.equals (ABORT_COMMAND)) {
            endDialog ();

        } else if (actionCommand.equals (OPTION_COMMAND)) {
            (new FortfuehrungOptionDialog (parent, "Optionen")).setVisible (true);

        } else if (actionCommand.equals (FORTFUEHRUNG_FILE_NAME_COMMAND)) {
            // The "*.rtf" preset is given as a file name. getFile returns null when the user
            // cancels, which leaves the text field unchanged.
            FileDialog fileDialog = new FileDialog (parent, "Speichern", FileDialog.SAVE);
            fileDialog.setFile ("*.rtf");
            fileDialog.setVisible (true);

            if (fileDialog.getFile() != null) {
                // The full path is built by joining the chosen directory and file name as strings.
                fortfuehrungFileNameTextField.setText (fileDialog.getDirectory() + fileDialog.getFile());
            }

        }
    }

    /**
     * Beendet den aktuellen Dialog.
     */
    protected void endDialog () {

        // Collected write errors are shown before the dialog closes, so they are reported even
        // though the write itself returned normally.
        if (! exceptions.isEmpty ()) {
            (new ErrorDialog (parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                                      "die fehlerhafte Daten wurden markiert.", exceptions)).setVisible (true);
        }

        super.endDialog ();
    }

    /**
     * Erzeugt die Fortfuehrung.
     */
    protected void doStandardAction () {
        // Does the same as the OK button: writes the file, then ends the dialog.
        write ();
        this.endDialog ();
    }

    /**
     * Beendet den Dialog.
     */
    protected void doAbortAction () {
        // Does the same as the Abbrechen button and closes the dialog without writing.
        this.endDialog ();
    }

}
