/*
 * Modal dialog for writing the object list to a text file. The name field is prefilled from the
 * properties; "..." opens a save file chooser that sets both the name and the directory, and
 * Optionen opens a separate options dialog. OK or the standard action writes the list through
 * ObjectListWriter, which reports progress to this dialog's bar and label, and then closes. Errors
 * collected in the shared exception list are shown when the dialog closes.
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
import de.nordania.io.Util;
import de.nordania.kafplot.io.ObjectListWriter;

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

/*
 *   Eingabe-Dialog f. Objektliste
 */
public class ObjectListDialog extends IDialog implements ActionListener {

  // Datenbank für Ausgabe
  DataBase db;
  /**
   * Handed to the writer in write(); endDialog reports anything it holds.
   */
  protected ExceptionList exceptions;

  // Konstanten für Kommandos
  private static final String FILE_NAME_BUTTON_TEXT = "...";
  /**
   * Set explicitly on the "..." button, because its label differs from the command that
   * actionPerformed tests.
   */
  private static final String OBJECTLIST_FILE_NAME_COMMAND = "ObjektListe";
  private static final String OK_COMMAND = "OK";
  private static final String ABORT_COMMAND = "Abbrechen";
  private static final String OPTION_COMMAND = "Optionen";

  /*
   *   Standardname für Objektliste
   */
  private static final String OBJECTLIST_FILE_DEFAULT_NAME = "Objekte";

  /*
   *   Felder für Eingabe von Dateinamen
   */
  private TextField objectListFileNameTextField;
  private Button objectListFileNameButton;

  /*
   *   Buttons für OK, Optionen und Abbrechen
   */
  private Button okButton;
  private Button optionButton;
  private Button abortButton;

  /*
   *  Labels und Balken für Dateiname und Fortschrittanzeige 
   */
  private Label
    objectListFileNameLabel;

  private Label progressLabel;
  private IProgressBar progressBar;

  /*
   *  Pfad für Ausgabedatei
   */
  private String filePath;

  /**
   * Konstruktor für Dialog für Objektliste
   */
  public ObjectListDialog(IFrame parent, String title, DataBase db, String fileName) {
    super(parent, title, true);

    this.db = db;
    // Start directory for the file; the file chooser replaces it with the chosen directory.
    this.filePath = DataBase.getDestPath();

    exceptions = new ExceptionList();

    setLayout(new BorderLayout());

    Panel p;

    p = new Panel(new BorderLayout());

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.WEST;

    IPanel fp = new IPanel(gb);
    fp.setBorder(new IBorder(1, "Datei"));

    fp.add(objectListFileNameLabel = new Label("Liste: "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gb.setConstraints(objectListFileNameLabel, gbc);

    // Appends ".txt" to the configured name, so a configured name "Liste" shows as the display
    // name of "Liste.txt".
    fp.add(objectListFileNameTextField =
      new TextField(DataBase.getDestFileDisplayName(KafPlotProperties.getObjectListFileName() + ".txt"), 40));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gb.setConstraints(objectListFileNameTextField, gbc);

    fp.add(objectListFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
    objectListFileNameButton.setActionCommand(OBJECTLIST_FILE_NAME_COMMAND);
    objectListFileNameButton.addActionListener(this);
    // The text field spans columns 1 to 3, and the button sits at column 5.
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gb.setConstraints(objectListFileNameButton, gbc);

    p.add("North", fp);

    //	zur besseren Optik nochmal ein Panel
    fp = new IPanel(new BorderLayout());
    fp.setBorder(new IBorder(1));

    Panel p0 = new Panel(new FlowLayout());
    p0.add(progressBar = new IProgressBar());
    fp.add("North", p0);

    p0 = new Panel(new GridLayout(1, 1));
    p0.add(progressLabel = new Label());
    fp.add("South", p0);
    p.add("South", fp);

    add("North", p);

    // Button-Leiste

    p = new Panel(new FlowLayout(FlowLayout.RIGHT));
    // No action command is set on these buttons, so their labels serve as the commands compared in
    // actionPerformed.
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    p.add(okButton);

    optionButton = new Button(OPTION_COMMAND);
    optionButton.addActionListener(this);
    p.add(optionButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    p.add(abortButton);

    add("South", p);

    pack();

    setLocationOfParent(parent);

  } // Konstruktor

  /**
   *  Schreibt die Objektliste
   */
  public void write() {
    ObjectListWriter collect;
    try {
      // After a chooser run, the text holds directory plus name and filePath holds the directory,
      // and both go to Util.getFile.
      File listFile = Util.getFile(filePath, objectListFileNameTextField.getText());
      collect = new ObjectListWriter(listFile, db);
      collect.setExceptionList(exceptions);
      collect.setProgressBar(progressBar);
      collect.setProgressLabel(progressLabel);
      collect.write();
    } catch (IFileOutputException ex) {
      // An IFileOutputException is shown at once; errors in the list set above are reported later
      // by endDialog.
      new ErrorDialog(parent, ex).setVisible(true);
    }

  } //  write()

  /**
   *  Button-Aktionen
   */
  public void actionPerformed(ActionEvent ae) {

    String command = ae.getActionCommand();

    if (command.equals(OK_COMMAND)) {
      // Writing runs before closing, so the progress bar and label update while the dialog is
      // still shown.
      write();
      endDialog();
    } else if (command.equals(ABORT_COMMAND)) {
      endDialog();
    } else if (command.equals(OPTION_COMMAND)) {
      // Opens the options dialog; nothing is read back from it here.
      new ObjectListOptionDialog(parent, "Optionen").setVisible(true);
    } else if (command.equals(OBJECTLIST_FILE_NAME_COMMAND)) {
      FileDialog fd = new FileDialog(parent, "Speichern", FileDialog.SAVE);
      fd.setFile(objectListFileNameTextField.getText());
      fd.setDirectory(filePath);
      fd.setVisible(true);
      // getFile returns null when the chooser is cancelled, leaving the name and path unchanged.
      if (fd.getFile() != null) {
        objectListFileNameTextField.setText(fd.getDirectory() + fd.getFile());
        filePath = fd.getDirectory();
      }
    }

  } // actionPerformed()

  protected void endDialog() {
    // Shows the collected write errors before the dialog closes.
    if (!exceptions.isEmpty()) {
      new ErrorDialog(
        parent,
        "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
          "die fehlerhafte Daten wurden markiert.",
        exceptions).setVisible(true);
    }
    super.endDialog();
  }

  protected void doStandardAction() {
    // Same as OK: write the list, then close.
    write();
    endDialog();
  }

  protected void doAbortAction() {
    // Closes without writing, still reporting any errors already collected.
    endDialog();
  }

} // class ObjectListDialog
