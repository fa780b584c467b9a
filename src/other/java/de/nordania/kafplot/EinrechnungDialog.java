/*
 * Modal dialog that writes an Einrechnung list to a file chosen by the user. The file name starts
 * as the name from KafPlotProperties plus ".rtf", and a save dialog can replace it. OK and the
 * standard action both write through EinrechnungListeWriter and then close. During the write, the
 * writer updates the progress bar and label and collects errors in the exception list. endDialog
 * shows those collected errors in one error dialog before closing.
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
import de.nordania.kafplot.io.EinrechnungListeWriter;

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
* Dialog zum Schreiben einer Einrechnungsliste.
*/
public
class EinrechnungDialog extends IDialog
                        implements ActionListener
{
    // Input Parameter
    DataBase db;
    
    // Hilfsgrößen
    protected ExceptionList exceptions;
    
    // Konstanten
    private final static String FILE_NAME_BUTTON_TEXT      = "...";
    private final static String EINRECHNUNG_FILE_NAME_COMMAND = "Einrechnung";
    private final static String OK_COMMAND                  = "OK";
    private final static String ABORT_COMMAND               = "Abbrechen";
    private final static String OPTION_COMMAND              = "Optionen";
    private final static String EINRECHNUNG_FILE_DEFAULT_NAME = "Einrechnung";

    // Gui Komponenten
    private TextField einrechnungFileNameTextField;
    private Button einrechnungFileNameButton;
    private Button okButton;
    private Button optionButton;
    private Button abortButton;
    
    private Label einrechnungFileNameLabel;
    private Label progressLabel;
    private IProgressBar progressBar;

    private String fileName;

    
    /**
     * The fileName argument is stored, but the text field is filled from KafPlotProperties
     * instead.
     */
    public EinrechnungDialog(IFrame parent, String title, DataBase db, String fileName) {
        super(parent, title, true);

        this.db = db;
        this.fileName = fileName;
        exceptions = new ExceptionList();

        //---------------------------------------------------------------------------------------
        // Control Area

        // Layout Manager
        setLayout(new BorderLayout());

        Panel datenArea = new Panel(new BorderLayout());

        // Layout Manager
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,2,2,2);
        gbc.ipadx = 2;
        gbc.ipady = 2;
        gbc.anchor = GridBagConstraints.WEST;

        IPanel filesPanel = new IPanel(gridbag);
        filesPanel.setBorder(new IBorder(1, "Datei"));

        filesPanel.add(einrechnungFileNameLabel = new Label("Beleg: "));
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
        gridbag.setConstraints(einrechnungFileNameLabel, gbc);

        // The text of this field is the only source of the output path that write uses.
        filesPanel.add(einrechnungFileNameTextField = new TextField(KafPlotProperties.getEinrechnungFileName() + ".rtf", 30));
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
            // Fill is set to HORIZONTAL only for the text field and is reset to NONE below,
            // because the constraints object is shared with the button.
            gbc.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(einrechnungFileNameTextField, gbc);

        filesPanel.add(einrechnungFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
        einrechnungFileNameButton.setActionCommand(EINRECHNUNG_FILE_NAME_COMMAND);
        einrechnungFileNameButton.addActionListener(this);
            gbc.gridx = 5;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(einrechnungFileNameButton, gbc);

        datenArea.add("North", filesPanel);


        // -----------------------------
        // progress Area
        
        IPanel progressArea = new IPanel(new BorderLayout());
        progressArea.setBorder(new IBorder(1));

            Panel panel = new Panel(new FlowLayout());
            panel.add(progressBar = new IProgressBar());
        progressArea.add("North", panel);

            Panel panel2 = new Panel(new GridLayout(1,1));
            panel2.add(progressLabel = new Label());
        progressArea.add("South", panel2);

        datenArea.add("South", progressArea);

        add("North", datenArea);

        Panel buttonArea = new Panel(new FlowLayout(FlowLayout.RIGHT));
            // No action command is set, so AWT uses the label "OK" as the command. The same
            // applies to the abort button, which matches ABORT_COMMAND.
            okButton = new Button(OK_COMMAND);
            okButton.addActionListener(this);
        buttonArea.add(okButton);

            abortButton = new Button(ABORT_COMMAND);
            abortButton.addActionListener(this);
        buttonArea.add(abortButton);

        add("South", buttonArea);

        pack();
        setLocationOfParent(parent);

    }

    public void write()
    {
        // The path is taken from the text field as typed, and the writer receives the shared
        // exception list, progress bar and label before writing.
        try {
            EinrechnungListeWriter writer = new EinrechnungListeWriter(
                                            new File(einrechnungFileNameTextField.getText()), db);
            writer.setExceptionList(exceptions);
            writer.setProgressBar(progressBar);
            writer.setProgressLabel(progressLabel);
            writer.write();
        }
        catch(IFileOutputException e) {
            // An IFileOutputException is shown at once in its own dialog. Errors the writer
            // records in the list are shown later by endDialog.
            new ErrorDialog(parent, e).setVisible(true);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if(cmd.equals(OK_COMMAND)) {
            write();
            // Writing runs before closing, so endDialog can report the errors recorded during the
            // write.
            endDialog();
        }
        else if(cmd.equals(ABORT_COMMAND)) {
            endDialog();
        }
        //-----------------------------
        // Datei-Dialog
        //
        else if(cmd.equals(EINRECHNUNG_FILE_NAME_COMMAND)) {
            FileDialog fd = new FileDialog(parent, "Speichern", FileDialog.SAVE);
            // The pattern "*.rtf" is passed as the initial file name of the save dialog.
            fd.setFile("*.rtf");
            fd.setVisible(true);
            // A cancelled dialog returns a null file, leaving the field unchanged. Otherwise the
            // field gets the directory and file name joined.
            if(fd.getFile() != null)
                einrechnungFileNameTextField.setText(fd.getDirectory() + fd.getFile());
        }
    }


    protected void endDialog() {

        // Reports only when the writer recorded at least one error.
        if(!exceptions.isEmpty()) {
            ErrorDialog exDialog = new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n"+
                                                           "die fehlerhafte Daten wurden markiert.", exceptions);
            exDialog.setVisible(true);
        }

        super.endDialog();
    }

    /**
     * Same sequence as OK: write, then close with the error report.
     */
    protected void doStandardAction() {
        write();
        endDialog();
    }

    protected void doAbortAction() {
        endDialog();
    }

} // end of class EinrechnungDialog
