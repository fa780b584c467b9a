/*
 * Dialog that writes the change-record document. It shows a file name field (preset from
 * KafPlotProperties plus ".rtf"), a file chooser button, a progress bar and label, and OK, Options
 * and Abort buttons. OK or Enter runs VeraenderungWriter on db with the shared exception list and
 * the progress widgets, then closes through endDialog. endDialog first shows every collected
 * exception in an ErrorDialog. Options opens VeraenderungOptionDialog, which stores its checkbox
 * choices in VeraenderungIOProperties.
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
 * Dialog zum Schreiben des Dokumentes für den Veränderungsnachweis.
 * 
 * 
 * @see de.nordania.kafplot.io.VeraenderungWriter
 */

public class VeraenderungDialog extends IDialog implements ActionListener {

  /**
   * The data passed to VeraenderungWriter on each write.
   */
  DataBase db;

  /**
   * Fehler Liste für alle Fehler,<br>
   * die bei der Ausgabe entstehen ...
   */
  protected ExceptionList exceptions;

  /* ****************************************************************************************************
   * Konstanten für die Buttons:
   */

  /** Text auf dem Button zum Auswählen des Ausgabedateinamens */
  private static final String FILE_NAME_BUTTON_TEXT = "...";

  /** ActionCommand für Dateidialog */
  private static final String FILE_NAME_COMMAND = "Veraenderung";

  /** ActionCommand für OK-Button */
  private static final String OK_COMMAND = "OK";

  /** ActionCommand für Abbrechen-Button */
  private static final String ABORT_COMMAND = "Abbrechen";

  /** ActionCommand für Optionen-Button */
  private static final String OPTION_COMMAND = "Optionen";

  /** default Dateiname */
  private static final String FILE_DEFAULT_NAME = "Veraenderung";

  /**
   * Textfeld zum Eingeben des Dateinamens.
   */
  private TextField fileNameTextField;

  /**
   * Button mit den Punkten nach rechts. Wenn man ihn klickt, kommt der Dateidialog.
   */
  private Button fileNameButton;

  /**
   * OK-Button.
   */
  private Button okButton;

  /**
   * Button für die Optionen
   */
  private Button optionButton;

  /**
   * Abbrechen-Button. Geht zurück ins Hauptfenster.
   */
  private Button abortButton;

  /**
   * Textlabel für den Dateinamen ausgegebener Beleg.
   */
  private Label fileNameLabel;

  /**
   * Textlabel für die Fortschrittsanzeige.
   */
  private Label progressLabel;

  /**
   * ProgressBar bzw. anderer Status-Anzeiger, der während des Schreibens den
   * Fortschritt anzeigt.
   */
  private IProgressBar progressBar;

  /**
   * Dateiname
   */
  private String fileName;

  /* ****************************************************************************************************
   * Konstruktoren:
   */

  /**
   * Erzeugt den Dialog.
   */
  public VeraenderungDialog(IFrame parent, String title, DataBase db, String fileName) {
    super(parent, title, true);
    this.db = db;
    this.fileName = fileName;

    // Created once per dialog; the writer adds to it, and endDialog decides from it whether to
    // show the error summary.
    exceptions = new ExceptionList();

    setLayout(new BorderLayout());

    // north: Dateiname ===========================================================================*/

    Panel fileNorthPanel = new Panel(new BorderLayout());

    // One constraints object is reused for all three components; GridBagLayout.setConstraints
    // copies it, so later changes do not affect components already placed.
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.WEST;

    IPanel filePanel = new IPanel(gbl);
    filePanel.setBorder(new IBorder(1, "Datei"));

    filePanel.add(fileNameLabel = new Label("Beleg: "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbl.setConstraints(fileNameLabel, gbc);

    filePanel.add(fileNameTextField = new TextField(//
        KafPlotProperties.getVeraenderungFileName() + ".rtf", 30));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    // The text field stretches across its three columns.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(fileNameTextField, gbc);

    filePanel.add(fileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
    // The button label is "...", so an explicit command is needed for actionPerformed to recognise
    // it.
    fileNameButton.setActionCommand(FILE_NAME_COMMAND);
    fileNameButton.addActionListener(this);
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // Reset because gbc is shared; otherwise the "..." button would also stretch.
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(fileNameButton, gbc);

    fileNorthPanel.add(BorderLayout.NORTH, filePanel);

    // south: Fortschritt =========================================================================*/

    IPanel progressPanel = new IPanel(new BorderLayout());
    progressPanel.setBorder(new IBorder(1));

    Panel tempPanel = new Panel(new FlowLayout());
    tempPanel.add(progressBar = new IProgressBar());
    progressPanel.add(BorderLayout.NORTH, tempPanel);

    tempPanel = new Panel(new GridLayout(1, 1));
    tempPanel.add(progressLabel = new Label());
    progressPanel.add(BorderLayout.SOUTH, tempPanel);

    fileNorthPanel.add(BorderLayout.SOUTH, progressPanel);

    // north: ====================================================================================*/

    add(BorderLayout.NORTH, fileNorthPanel);

    // south: OK und Abbrechen-Buttons ============================================================*/

    Panel southPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

    // In AWT a Button's action command defaults to its label, so these three buttons report their
    // label strings, which actionPerformed compares against.
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    southPanel.add(okButton);

    optionButton = new Button(OPTION_COMMAND);
    optionButton.addActionListener(this);
    southPanel.add(optionButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    southPanel.add(abortButton);

    add(BorderLayout.SOUTH, southPanel);

    // ============================================================================================*/

    pack();
    setLocationOfParent(parent);
  }

  /**
   * Führt den Ausgabevorgang aus.
   */
  public void write() {
    try {
      String fileType = null;

      // The target is whatever the text field holds now, either typed or chosen through the file
      // dialog.
      VeraenderungWriter writer = new VeraenderungWriter(new File(fileNameTextField.getText()), db);

      // Exception list, bar and label are handed over before write so that the writer can record
      // errors and report progress during the run.
      writer.setExceptionList(exceptions);
      writer.setProgressBar(progressBar);
      writer.setProgressLabel(progressLabel);
      writer.write();
    } catch (IFileOutputException e) {
      // Only IFileOutputException is caught and shown at once; errors the writer puts in
      // exceptions are shown later by endDialog.
      new ErrorDialog(parent, e).setVisible(true);
    }
  }

  /**
   * Verarbeitet die Aktionen der Buttons.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    String command = ae.getActionCommand();

    if (command.equals(OK_COMMAND)) {
      // write does not rethrow, so the dialog closes even after a failed write.
      write();
      endDialog();
    } else
      if (command.equals(ABORT_COMMAND)) {
        endDialog();

      } else
        if (command.equals(OPTION_COMMAND)) {
          // Its choices take effect through VeraenderungIOProperties, not through this dialog.
          new VeraenderungOptionDialog(parent, "Optionen").setVisible(true);

        } else
          if (command.equals(FILE_NAME_COMMAND)) {
            FileDialog fd = new FileDialog(parent, "Speichern", FileDialog.SAVE);
            // Presets the name field of the save dialog with an .rtf pattern.
            fd.setFile("*.rtf");
            fd.setVisible(true);

            // getFile returns null when the user cancels, which keeps the current text.
            if (fd.getFile() != null) {
              fileNameTextField.setText(fd.getDirectory() + fd.getFile());
            }
          }
  }

  /**
   * Zeigt aufgetretene Fehler an und beendet den Dialog.
   */
  @Override
  protected void endDialog() {
    // Abort also passes here, so any errors left from an earlier write are shown then as well.
    if (exceptions.isEmpty() == false) {
      ErrorDialog errDialog = new ErrorDialog(parent, //
          "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" + //
          "die fehlerhafte Daten wurden markiert.", exceptions);
      errDialog.setVisible(true);
    }

    super.endDialog();
  }

  /**
   * RET auf einem Textfeld löst "OK" aus.
   */
  @Override
  protected void doStandardAction() {
    // Enter follows the same path as OK: write, then close.
    write();
    endDialog();
  }

  /**
   * ESC auf einem Textfeld löst "Abbrechen" aus.
   */
  @Override
  protected void doAbortAction() {
    // Escape closes without writing, like Abort.
    endDialog();
  }

}
