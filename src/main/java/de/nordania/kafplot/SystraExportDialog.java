/*
 * Modal dialog that lets the user choose a target file for a Systra project export and then runs a
 * SystraWriter over the DataBase it was given. The writer receives this dialog's exception list,
 * progress bar and progress label, so problems and progress during writing are gathered here.
 * After writing, endDialog shows any collected problems before closing. OK and Enter both write
 * and then close, Abbrechen and Esc close without writing, Optionen opens a separate options
 * dialog, and the "..." button fills the file field from a save file chooser.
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
import de.nordania.kafplot.io.SystraWriter;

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
 * Dialog for exporting the data to a Systra project file (SYP).
 */
public class SystraExportDialog extends IDialog implements ActionListener {

    /** Object list */
    DataBase db;
    /** Exceptions */
    protected ExceptionList exceptions;

    /** Text of button to open file name */
    private static final String FILE_NAME_BUTTON_TEXT = "...";
    /** ActionCommand for the file name button. */
    private static final String MESSAGELIST_FILE_NAME_COMMAND = "Fehlerstapel";

    /** Command: OK */
    private static final String OK_COMMAND = "OK";
    /** Command: Abort */
    private static final String ABORT_COMMAND = "Abbrechen";
    /** Command: Options */
    private static final String OPTION_COMMAND = "Optionen";

    /** Default file name */
    private static final String MESSAGELIST_FILE_DEFAULT_NAME = "SystraProjekt";

    /** Name der Systradatei */
    private TextField systraFileNameTextField;
    /** button to open file name */
    private Button systraFileNameButton;
    /** OK */
    private Button okButton;
    /** Options */
    private Button optionButton;
    /** Abort */
    private Button abortButton;

    /** Label of the file name field */
    private Label objectListFileNameLabel;
    /** progress */
    private Label progressLabel;
    /** progress bar */
    private IProgressBar progressBar;
    /** Name of the Systra file */
    private String fileName;

    /**
     * Creates a <code>SystraExportDialog</code>.
     * 
     * @param frame
     *            IFrame
     * @param title
     *            title
     * @param db
     *            DataBase
     * @param fileName
     *            save file name
     */
    public SystraExportDialog(IFrame frame, String title, DataBase db,
            String fileName) {
        super(frame, title, true);

        this.db = db;
        this.fileName = fileName;
        // Kept for the dialog's whole life so that endDialog can report errors the writer added
        // during write.
        exceptions = new ExceptionList();

        IBorder border;
        setLayout(new BorderLayout());

        Panel panel1 = new Panel(new BorderLayout());

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 2;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;

        IPanel panel2 = new IPanel(gridbag);
        border = new IBorder(1, "Datei");
        panel2.setBorder(border);

        panel2.add(objectListFileNameLabel = new Label("Liste: "));
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(objectListFileNameLabel, c);

        // The field starts with the export name from KafPlotProperties plus ".syp"; write later
        // reads whatever text the field holds, so the user may type any path.
        panel2.add(systraFileNameTextField = new TextField(KafPlotProperties.getExportFileName() + ".syp", 30));
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(systraFileNameTextField, c);

        panel2.add(systraFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
        // This button gets an explicit action command, while the three buttons below rely on AWT
        // using the label as the command, so their labels must stay equal to the command
        // constants.
        systraFileNameButton.setActionCommand(MESSAGELIST_FILE_NAME_COMMAND);
        systraFileNameButton.addActionListener(this);
        // Column 5 places the button after the text field, which spans three columns from column
        // 1.
        c.gridx = 5;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(systraFileNameButton, c);

        panel1.add(BorderLayout.NORTH, panel2);

        IPanel panel3 = new IPanel(new BorderLayout());
        border = new IBorder(1);
        panel3.setBorder(border);
        Panel panel31 = new Panel(new FlowLayout());
        panel31.add(progressBar = new IProgressBar());
        panel3.add(BorderLayout.NORTH, panel31);
        Panel panel32 = new Panel(new GridLayout(1, 1));
        panel32.add(progressLabel = new Label());
        panel3.add(BorderLayout.SOUTH, panel32);

        panel1.add(BorderLayout.SOUTH, panel3);

        add(BorderLayout.NORTH, panel1);

        Panel panel4 = new Panel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(okButton = new Button(OK_COMMAND));
        okButton.addActionListener(this);
        panel4.add(optionButton = new Button(OPTION_COMMAND));
        optionButton.addActionListener(this);
        panel4.add(abortButton = new Button(ABORT_COMMAND));
        abortButton.addActionListener(this);
        add(BorderLayout.SOUTH, panel4);

        pack();
        setLocationOfParent(frame);
    }

    /**
     * Writes the Systra file.
     */
    public void write() {
        try {
            // A relative path in the field is resolved by java.io.File against the working
            // directory.
            SystraWriter writer = new SystraWriter(new File(systraFileNameTextField.getText()), db);
            // The exception list, progress bar and label are attached before write is called so
            // the writer can report into them.
            writer.setExceptionList(exceptions);
            writer.setProgressBar(progressBar);
            writer.setProgressLabel(progressLabel);

            writer.write();

        } catch (IFileOutputException e) {
            // An output failure is shown at once; the caller's endDialog still runs afterwards
            // because the exception does not leave this method.
            new ErrorDialog(this.parent, e)
                    .setVisible(true);
        }
    }

    /**
     * Behandelt die performte Action.
     * 
     * @param event
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
        FileDialog fileDialog;
        String command = event.getActionCommand();

        // write runs before endDialog so that problems the writer collected are already in the
        // list when endDialog checks it.
        if (command.equals(OK_COMMAND)) {
            write();
            endDialog();
        } else if (command.equals(ABORT_COMMAND)) {
            endDialog();
        } else if (command.equals(OPTION_COMMAND)) {
            new SystraExportOptionDialog(this.parent, "Optionen")
                    .setVisible(true);
        } else if (command.equals(MESSAGELIST_FILE_NAME_COMMAND)) {
            // A save chooser preset with the current text; showing it blocks until the user closes
            // it.
            fileDialog = new FileDialog(this.parent,
                    "Speichern", FileDialog.SAVE);
            fileDialog.setFile(systraFileNameTextField.getText());
            fileDialog.setVisible(true);

            // getFile is null when the chooser is cancelled, leaving the field unchanged;
            // otherwise directory and file name are joined as returned.
            if (fileDialog.getFile() != null) {
                systraFileNameTextField.setText(fileDialog.getDirectory()
                        + fileDialog.getFile());
            }
        }
    }

    /**
     * ends the dialog. shows the collected errors, if any.
     */
    protected void endDialog() {
        // Errors are shown before super.endDialog closes this dialog; the list is never cleared,
        // so every problem gathered since construction is included.
        if (!exceptions.isEmpty()) {
            new ErrorDialog(this.parent,
                    "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                            "die fehlerhafte Daten wurden markiert.", exceptions).setVisible(true);
        }
        super.endDialog();
    }

    /**
     * "Enter" pressed.
     */
    protected void doStandardAction() {
        // Same sequence as the OK button: write first, then close with the error report.
        write();
        endDialog();
    }

    /**
     * "Esc" pressed.
     */
    protected void doAbortAction() {
        endDialog();
    }
}
