package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.io.IFileOutputException;
import de.nordania.io.Util;
import de.nordania.kafplot.io.VeraenderungWriter;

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
 * Dialog zum Schreiben der Veraenderungsdaten.
 */
public class VeraenderungDialog extends IDialog implements ActionListener
{

    /**
     * Source data for the writer. It is passed through unchanged.
     */
    DataBase db;

    /**
     * Fehler beim Schreiben der Daten.
     */
    protected ExceptionList exceptions;

    /**
     * Text des Buttons fuer die Dateiauswahl.
     */
    private static final String FILE_NAME_BUTTON_TEXT = "...";

    /**
     * Command String des Dateinamen Buttons.
     */
    private static final String FILE_NAME_COMMAND = "Veraenderung";

    /**
     * Command String des Okbuttons.
     */
    private static final String OK_COMMAND = "OK";

    /**
     * Command String des Abbrechenbuttons.
     */
    private static final String ABORT_COMMAND = "Abbrechen";

    /**
     * Command String des Optionsbuttons.
     */
    private static final String OPTION_COMMAND = "Optionen";

    /**
     * Default Dateiname
     */
    private static final String FILE_DEFAULT_NAME = "Veraenderung";

    /**
     * TextKomponente zur Eingabe des Dateinamens.
     */
    private TextField fileNameTextField;

    /**
     * Button zur Dateinameauswahl.
     */
    private Button fileNameButton;

    /**
     * Okbutton
     */
    private Button okButton;

    /**
     * Optionsbutton
     */
    private Button optionButton;

    /**
     * Abbrechenbutton
     */
    private Button abortButton;

    /**
     * Dateinamelabel
     */
    private Label fileNameLabel;

    /**
     * Label zur Statusanzeige
     */
    private Label progressLabel;

    /**
     * ProgressBar zur Statusanzeige
     */
    private IProgressBar progressBar;
    /**
     * Directory used both for resolving the typed file name and as the FileDialog's start
     * directory. The path constructor argument is not used here. The field starts from
     * DataBase.getDestPath().
     */
    private String filePath;

    /**
     * @param frame		Das Parent des Dialoges.
     * @param title		Der Titel des Dialoges.
     */
    public VeraenderungDialog(IFrame frame, String title, DataBase db,
    String path)
    {
        // The dialog is modal, so setVisible blocks the caller until endDialog.
        super(frame, title, true);

        this.db = db;

        filePath = DataBase.getDestPath();

        // exceptions
        exceptions = new ExceptionList();

        // Basislayout
        BorderLayout mainLayout = new BorderLayout();
        setLayout(mainLayout);

        // *************************************************************
        // Hauptpanel mit Hull / Oben-Unten Layout
        // *************************************************************
        Panel hullPanel = new Panel(new BorderLayout());

        // Layout Grid mit Constraints
        GridBagLayout gl = new GridBagLayout();
        // A single constraints object is reused. Every field that one component changes, such as
        // fill, must be reset for the next one, which is why fill is set back to NONE for the
        // button.
        GridBagConstraints gc = new GridBagConstraints();

        // Breite Konstanten
        gc.insets = new Insets(2, 2, 2, 2);
        gc.ipadx = 2;
        gc.ipady = 2;
        gc.anchor = GridBagConstraints.WEST;

        // *************************************************************
        // Panel fuer den Dateinamen
        // *************************************************************
        IPanel fileNamePanel = new IPanel(gl);
        fileNamePanel.setBorder(new IBorder(1, "Datei"));

        // Label fuer den Dateinamen
        fileNamePanel.add(fileNameLabel = new Label("Beleg: "));
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gl.setConstraints(fileNameLabel, gc);

        // getFile
        fileNamePanel.add(fileNameTextField = new TextField(
        DataBase.getDestFileDisplayName(
        KafPlotProperties.getVeraenderungFileName() + ".rtf"), 40));
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gl.setConstraints(fileNameTextField, gc);

        // Button zur Dateiauswahl
        fileNamePanel.add(fileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
        fileNameButton.setActionCommand(FILE_NAME_COMMAND);
        fileNameButton.addActionListener(this);
        gc.gridx = 5;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gl.setConstraints(fileNameButton, gc);

        // *************************************************************
        // Panel zur Statusanzeige
        // *************************************************************
        IPanel datPanel = new IPanel(new BorderLayout());
        datPanel.setBorder(new IBorder(1));

        Panel p0 = new Panel(new FlowLayout());
        p0.add(progressBar = new IProgressBar());
        datPanel.add("North", p0);

        Panel p1 = new Panel(new GridLayout(1, 1));
        p1.add(progressLabel = new Label());
        datPanel.add("South", p1);

        // Hauptpanel zusammenbauen
        hullPanel.add("North", fileNamePanel);
        hullPanel.add("South", datPanel);

        // Panel zusammenbauen
        add("North", hullPanel);

        // *************************************************************
        // Standard Dialogwerkzeugleiste
        // *************************************************************

        // Panel mit Flowlayout fuer die Buttons
        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

        // Button OK
        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        // Button Optionen
        optionButton = new Button(OPTION_COMMAND);
        optionButton.addActionListener(this);
        buttonPanel.add(optionButton);

        // Button Abbrechen
        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        buttonPanel.add(abortButton);

        // Standard Panel zusammenbauen
        add("South", buttonPanel);

        pack();
        setLocationOfParent(frame);

    }

    /**
     * Schreiben der Daten
     */
    public void write()
    {
        try
        {
            // The text may hold a full path after a file is chosen, or a bare name that is
            // resolved against filePath.
            File f = Util.getFile(filePath, fileNameTextField.getText());

            VeraenderungWriter writer = new VeraenderungWriter(f, db);

            // Exceptionhandling
            writer.setExceptionList(exceptions);
            // Fortschrittsanzeige
            writer.setProgressBar(progressBar);
            // Labelanzeige des Schreibvorgangs
            writer.setProgressLabel(progressLabel);

            // Problems with individual records go into exceptions and are shown in endDialog. Only
            // an IFileOutputException stops the writing and opens an error dialog at once.
            writer.write();
        }
        catch (IFileOutputException e)
        {
            new ErrorDialog(parent, e).setVisible(true);
        }
    }

    /**
     * Reaktion auf Knopfdruckereignisse:
     * OK: Daten schreiben und Fenster schliessen.
     * Abbrechen: Fenster schliessen, aber keine Daten schreiben.
     * Optionen: Die Optionen zum Schreibvorgang einstellen
     * Datei: Datei aussuchen, oeffnet FileDialog
     */
    public void actionPerformed(ActionEvent e)
    {
        String key = e.getActionCommand();

        // OK, Abbrechen and Optionen get their command from their label text. Only the file button
        // has its action command set explicitly.
        if (key.equals(OK_COMMAND))
        {
            // Daten schreiben
            write();
            // und das Fenster schliessen
            endDialog();
        }

        else if (key.equals(ABORT_COMMAND))
        {
            // Fenster schliessen ohne Schreiben der Daten
            endDialog();
        }

        else if (key.equals(OPTION_COMMAND))
        {
            // Optionsfenster oeffnen
            new VeraenderungOptionDialog(parent, "Optionen").setVisible(true);
        }

        else if (key.equals(FILE_NAME_COMMAND))
        {
            // Das File waehlen
            FileDialog fileDialog = new FileDialog(parent, "Speichern",
            FileDialog.SAVE);
            fileDialog.setFile(fileNameTextField.getText());
            fileDialog.setDirectory(filePath);
            fileDialog.setVisible(true);

            // dateiname setzen
            if (fileDialog.getFile() != null)
            {
                fileNameTextField.setText(fileDialog.getDirectory() +
                fileDialog.getFile());
                filePath = fileDialog.getDirectory();
            }
        }

    }

    /**
     * WICHTIG !!
     * 	Beim Beenden des Dialoges wird die Exceptionliste gepr&uuml;ft
     */
    protected void endDialog()
    {

        // Every close path, whether OK, Abbrechen or the standard actions, comes through here.
        // Errors collected during writing are therefore always reported before the dialog closes.
        if (!exceptions.isEmpty())
        {
            ErrorDialog ed = new ErrorDialog(parent,
            "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
            "die fehlerhafte Daten wurden markiert.", exceptions);
            ed.setVisible(true);
        }

        super.endDialog();
    }

    /**
     * Standard Aktion, OK
     */
    protected void doStandardAction()
    {
        // Same as the OK button: write, then close.
        write();
        endDialog();
    }

    /**
     * Abbruchaktion, Abbrechen
     */
    protected void doAbortAction()
    {
        endDialog();
    }
}
