/*
 * Shows a dialog where the user picks an output path and write options, then writes the database
 * to that file with DatWriter. The constructor builds three areas: the file row, an options panel,
 * and a progress bar and label above the OK and abort buttons. The options start from the static
 * KafkaIOProperties values. Item events from the checkboxes run resetLayout, which keeps dependent
 * options consistent. OK leads through doStandardAction, which asks before overwriting, to write.
 * write backs up an existing file, copies the chosen options back into KafkaIOProperties, runs
 * DatWriter, and records the outcome for isCorrectSaved.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.IQuestionDialog;
import de.nordania.io.FileCopier;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

public class KafkaWriterDialog extends IDialog
                               implements ActionListener,
                                          ItemListener {

    /**
     * Database handed to DatWriter in write.
     */
    protected DataBase db;
    /**
     * Assigned only through setOutFile; write takes its target path from the text field instead.
     */
    protected File outFile;
    /**
     * Handed to DatWriter in write, so the writer drives the bar while the dialog shows it.
     */
    protected IProgressBar progressBar;
    /**
     * Error collection shown in an ErrorDialog by endDialog whenever it is not empty.
     */
    protected ExceptionList exceptions;

    /**
     * Initial path, prefilled into fileNameTextField.
     */
    private String fileName;

    /**
     * Button labels double as action commands: actionPerformed dispatches by comparing the command
     * text, so changing a label changes which branch runs.
     */
    private final static String FILE_NAME_COMMAND = "...";

    private final static String OK_COMMAND = "OK";
    private final static String ABORT_COMMAND = "Abbrechen";

    private TextField fileNameTextField;

    private Checkbox writeOfflineCheckbox,
                     write3DCheckbox,
                     writeFullObjectCheckbox,
                     writeNeupunkteCheckbox,
                     writeUmnumCheckbox,
                     changeKatCheckbox;

    private Choice punktNummerChoice;

    private Button fileNameButton,
        okButton,
        abortButton;

    private Label fileNameLabel,
        progressLabel;

    /**
     * Cleared at the start of every write and then set from the writer, so it stays false when the
     * backup fails or the writer throws.
     */
    private boolean isCorrectSaved = false;

    /**
     * The modal dialog is fully built, packed and positioned here; the option controls show the
     * current KafkaIOProperties values.
     */
    public KafkaWriterDialog(IFrame parent, String title, DataBase db,
                             String fileName) {
        super(parent, title, true);

        GridBagLayout gridbag;
        GridBagConstraints cc;

        this.db = db;
        this.fileName = fileName;
        exceptions = new ExceptionList();

        this.setLayout(new BorderLayout());

        Panel centerPane = new Panel(new BorderLayout());

        gridbag = new GridBagLayout();
        cc = new GridBagConstraints();
        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so later changes to cc do not affect components already placed.
        cc.insets = new Insets(1, 1, 1, 1);
        cc.ipadx = 2;
        cc.ipady = 2;
        cc.anchor = GridBagConstraints.WEST;

// Dateiname
        IPanel pane = new IPanel( gridbag);
        pane.setBorder(new IBorder(1, "Datei" ));
        pane.add( fileNameLabel = new Label("Datei: ") );
        cc.gridx = 0;
        cc.gridy = 0;
        cc.gridwidth = 1;
        cc.gridheight = 1;
        gridbag.setConstraints( fileNameLabel, cc );
        pane.add( fileNameTextField = new TextField( fileName, 20 ) );
        cc.gridx = 1;
        cc.gridy = 0;
        cc.gridwidth = 3;
        cc.gridheight = 1;
        cc.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints( fileNameTextField, cc );
        pane.add( fileNameButton = new Button( FILE_NAME_COMMAND ) );
        fileNameButton.addActionListener(this);
        cc.gridx = 5;
        cc.gridy = 0;
        cc.gridwidth = 1;
        cc.gridheight = 1;
        // fill must go back to NONE after the text field, or the button would also stretch
        // horizontally.
        cc.fill = GridBagConstraints.NONE;
        gridbag.setConstraints( fileNameButton, cc );
        centerPane.add( BorderLayout.NORTH, pane);

// Optionen
        gridbag = new GridBagLayout();
        cc = new GridBagConstraints();
        cc.insets = new Insets(1, 1, 1, 1);
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.BOTH;
        ILabel label;

        pane = new IPanel( gridbag );
        pane.setBorder(new IBorder(1, "Optionen" ));
        pane.add( label = new ILabel( "Punktnummernbildung f\u00fcr amtliche Punkte: " ) );
        cc.gridx = 0;
        cc.gridy = 0;
        gridbag.setConstraints( label, cc );
        pane.add( punktNummerChoice = new Choice( ) );
        String[] lNames;
        // The entries depend on the current model. The first entry is the length text for
        // PunktNummer.NR, and the point number names follow it.
        int model = DataBase.model.getModel();
        punktNummerChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR, model));
        lNames = PunktNummer.getNames(model);
        for (int i = 0; i < lNames.length; i++)
            punktNummerChoice.addItem( lNames[i] );
        // Preselects the entry whose text matches the stored pnrModus; write turns the selected
        // text back into a value with PunktNummer.getLength.
        punktNummerChoice.select(PunktNummer.getLengthAsString(KafkaIOProperties.pnrModus, model) );
        cc.gridx = 0;
        cc.gridy = 1;
        // From here on every option keeps its natural size, because fill is not changed again.
        cc.fill = GridBagConstraints.NONE;
        gridbag.setConstraints( punktNummerChoice, cc );
        pane.add( writeOfflineCheckbox = new Checkbox( "nicht benutzte Punkte und Werte schreiben" ) );
        writeOfflineCheckbox.addItemListener( this );
        writeOfflineCheckbox.setState( KafkaIOProperties.writeOffline );
        cc.gridx = 0;
        cc.gridy = 2;
        gridbag.setConstraints( writeOfflineCheckbox, cc );
        pane.add( write3DCheckbox = new Checkbox( "H\u00f6hen" ) );
        write3DCheckbox.addItemListener( this );
        write3DCheckbox.setState( KafkaIOProperties.writeHoehe );
        cc.gridx = 0;
        cc.gridy = 3;
        gridbag.setConstraints( write3DCheckbox, cc );
        pane.add( writeFullObjectCheckbox = new Checkbox( "Nur vollst\u00e4ndig markierte Objekte \u00fcbernehmen" ) );
        writeFullObjectCheckbox.setState( KafkaIOProperties.writeFullMengeObjects );
        cc.gridx = 0;
        cc.gridy = 4;
        gridbag.setConstraints( writeFullObjectCheckbox, cc );
        pane.add( writeNeupunkteCheckbox = new Checkbox( "Neupunkte in das Koordinatenverzeichnis \u00fcbernehmen" ) );
        writeNeupunkteCheckbox.addItemListener( this );
        writeNeupunkteCheckbox.setState( KafkaIOProperties.writeNeupunkte );
        cc.gridx = 0;
        cc.gridy = 5;
        gridbag.setConstraints( writeNeupunkteCheckbox, cc );
        pane.add( writeUmnumCheckbox = new Checkbox( "Punktnummern entsprechend Umnummerierungsliste schreiben" ) );
        writeUmnumCheckbox.addItemListener( this );
        writeUmnumCheckbox.setState( KafkaIOProperties.writeUmnum );
        cc.gridx = 0;
        cc.gridy = 6;
        gridbag.setConstraints( writeUmnumCheckbox, cc );
        pane.add( changeKatCheckbox = new Checkbox( "neues Kataster als Altkataster umschreiben" ) );
        changeKatCheckbox.addItemListener( this );
        changeKatCheckbox.setState( KafkaIOProperties.changeKat );
        cc.gridx = 0;
        cc.gridy = 7;
        gridbag.setConstraints( changeKatCheckbox, cc );

        centerPane.add( BorderLayout.CENTER, pane );
        // The progress bar and label go into the dialog's CENTER, the file and options area goes
        // into NORTH, and the buttons go into SOUTH.
        Panel panel = new Panel(new BorderLayout());
        Panel bPane = new Panel(new FlowLayout());
        bPane.add( progressBar = new IProgressBar() );
        panel.add( BorderLayout.NORTH, bPane );
        bPane = new Panel(new GridLayout(1, 1));
        bPane.add( progressLabel = new Label("", Label.CENTER) );
        panel.add( BorderLayout.SOUTH, bPane );
        add( BorderLayout.CENTER, panel );

        add( BorderLayout.NORTH, centerPane );

        bPane = new Panel(new FlowLayout( FlowLayout.RIGHT ) );
        okButton = new Button( OK_COMMAND );
        okButton.addActionListener(this);
        bPane.add( okButton );
        abortButton = new Button( ABORT_COMMAND );
        abortButton.addActionListener(this);
        bPane.add( abortButton );

        add( BorderLayout.SOUTH, bPane );

        // Applies the option dependencies to the preloaded states before pack, so the first view
        // is already consistent.
        resetLayout( );

        pack();
        setLocationOfParent( parent );
        setResizable( false );
    }

    /**
     * Enforces two rules. A checked changeKat forces writeUmnum on and locks it; unchecking
     * changeKat unlocks writeUmnum but keeps its state. When DataBase.hasMenge is true,
     * writeNeupunkte is forced on and locked, and writeFullObject is enabled; otherwise
     * writeFullObject is disabled and writeNeupunkte is left as it is.
     */
    private void resetLayout( ) {
        if (changeKatCheckbox.getState() == true) {
            writeUmnumCheckbox.setState(true);
            writeUmnumCheckbox.setEnabled(false);
        } else {
            writeUmnumCheckbox.setEnabled(true);
        }
        if (DataBase.hasMenge() == true) {
            writeNeupunkteCheckbox.setState(true);
            writeNeupunkteCheckbox.setEnabled(false);
            writeFullObjectCheckbox.setEnabled( true );
        } else {
            writeFullObjectCheckbox.setEnabled( false );
        }
    }

    public void write( ) throws IException {
        this.isCorrectSaved = false;
        File sicherungFile = null;
        // The path comes from the text field at the moment of writing.
        File ofile = new File(fileNameTextField.getText());
        try {
            // Any exception while building the backup name or creating the FileCopier becomes an
            // IException, and nothing is written.
            if (ofile != null && ofile.exists()) {
                // The .bak name is built from getName() and placed beside the original file;
                // a name without a dot makes substring throw.
                sicherungFile = new File(ofile.getParentFile(), ofile.getName().substring( 0, ofile.getName().lastIndexOf(".") ) + ".bak");
                // Copies the existing file to the .bak name: for "plan.dat" the backup is
                // "plan.bak" in the same directory.
                FileCopier fcr = new FileCopier( ofile, sicherungFile );
            }
        } catch (Exception exs) {
            throw new IException("Die Datei " + ofile.getName() + " konnte nicht gesichert werden.\nDas Schreiben der Datei wurde abgebrochen");
        }

        try {
            Thread.sleep( 100 );
        } catch (Exception et) {}
        progressBar.setValue(5);

        DatWriter writer = new DatWriter(ofile, db);
        // The options are stored in the static KafkaIOProperties before writer.write() runs.
        // Because these fields are static, the next dialog's constructor preloads exactly these
        // choices.
        KafkaIOProperties.writeOffline = writeOfflineCheckbox.getState();
        KafkaIOProperties.writeHoehe = write3DCheckbox.getState();
        KafkaIOProperties.writeFullMengeObjects = writeFullObjectCheckbox.getState();
        KafkaIOProperties.writeNeupunkte = writeNeupunkteCheckbox.getState();
        KafkaIOProperties.writeUmnum = writeUmnumCheckbox.getState();
        KafkaIOProperties.changeKat = changeKatCheckbox.getState();
        KafkaIOProperties.pnrModus = PunktNummer.getLength(punktNummerChoice.getSelectedItem());
        // Not a user option: it always follows whether the database has a Menge.
        KafkaIOProperties.writeMenge = DataBase.hasMenge();

        writer.setProgressBar(progressBar);
        writer.setProgressLabel(progressLabel);

        writer.write();
        // An IException thrown by writer.write() propagates to the caller, and the flag stays
        // false.
        this.isCorrectSaved = writer.isCorrectSaved();
    }

    public boolean isCorrectSaved() {
        return this.isCorrectSaved;
    }

    public void actionPerformed( final ActionEvent e ) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals( OK_COMMAND )) {
            doStandardAction();
        } else if (actionCommand.equals( ABORT_COMMAND )) {
            endDialog();
        } else if (actionCommand.equals( FILE_NAME_COMMAND )) {
            // A null file name means the file dialog was cancelled, and the text field then stays
            // unchanged.
            FileDialog fd = new FileDialog( this.parent, "Speichern", FileDialog.LOAD );
            fd.setFile("*.dat");
            fd.setVisible(true);
            if (fd.getFile() != null) {
                fileNameTextField.setText( fd.getDirectory() + fd.getFile() );
            }
        }
    }

    /**
     * The Choice is not a Checkbox, so a new point number selection does not trigger resetLayout.
     */
    public void itemStateChanged( ItemEvent e ) {
        if (e.getSource() instanceof Checkbox) {
            resetLayout();
        }
    }

    protected void setOutFile(File outFile) {
        this.outFile = outFile;
    }

    /**
     * Collected errors are shown before the dialog closes.
     */
    protected void endDialog( ) {
        if ( ! exceptions.isEmpty() ) {
            new ErrorDialog( parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \ndie fehlerhafte Daten wurden ignoriert.", exceptions ).setVisible( true );
        }
        super.endDialog();
    }

    /**
     * The dialog closes only after write returns normally, even if the writer reported an
     * incorrect save.
     */
    protected void doStandardAction( ) {
            // Dateinamen auf Richtigkeit überprüfen
            // gegebenenfalls, Nutzer nachfragen
            File file = new File(fileNameTextField.getText());
            if ( file.exists() ) {
                IQuestionDialog qDialog = new IQuestionDialog( parent, getTitle(), "Die Datei "+fileNameTextField.getText() + " besteht bereits!\nM\u00f6chten Sie sie ersetzen?" );
                qDialog.setVisible( true );
                // Any answer other than 3 reopens this dialog with the focus on the path field,
                // and nothing is written.
                if (qDialog.getAnswer() != 3) {
                    setVisible( true );
                    fileNameTextField.requestFocus();
                    return;
                }
            }

            // Datei schreiben
            try {
                write( );
            } catch (IException ex) {
                // After a failed write the error is shown and the dialog stays open, so the user
                // can change the path or the options and try again.
                new ErrorDialog( parent, ex ).setVisible( true );
                return;
            }
            endDialog();
    }

    /**
     * Has the same effect as the abort button.
     */
    protected void doAbortAction() {
        endDialog();
    }

}
