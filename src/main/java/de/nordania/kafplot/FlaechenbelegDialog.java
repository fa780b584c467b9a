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
import de.nordania.kafplot.io.FlaechenbelegWriter;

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
 *   Dialog zum Definieren und Speichern des Dateinamens für das
 * Flächenbeleg RTF, sowie zum Schreiben der Daten in die gewählte
 * Datei.
 */
public class FlaechenbelegDialog extends IDialog implements ActionListener {

  /**
   * Data source passed to FlaechenbelegWriter when the beleg is written.
   */
  DataBase db;

  // Liste fuer haufenweise IOExceptions
  protected ExceptionList exceptions;

  /**
   * Modal dialog for choosing the RTF target file of the Flächenbeleg and writing it, with
   * progress display and collected write errors.
   */
  private static final String FILE_NAME_BUTTON_TEXT = "...";

  // Actioncommands bei Files
  private static final String BELEG_FILE_NAME_COMMAND = "Flaechenbeleg";

  // Dialog ActionCommands
  private static final String OK_COMMAND = "OK";
  private static final String ABORT_COMMAND = "Abbrechen";
  private static final String OPTION_COMMAND = "Optionen";

  /**
   * This constant is not read in the shown code; the default name comes from KafPlotProperties.
   */
  private static final String EINRECHNUNG_FILE_DEFAULT_NAME = "Flaechenbeleg";

  private TextField belegFileNameTextField;

  // Button für Eingabe eines Dateinamens zum Flächenbeleg
  private Button belegFileNameButton;

  private Button okButton;

  private Button optionButton;
  private Button abortButton;

  private Label belegFileNameLabel;
  private Label progressLabel;
  private IProgressBar progressBar;

  // Pfad zum eröffnen des Filedialogs
  private String filePath;
   
  /**
   *   Konstruktor. Der Dateipfad wird aus dem Zielpfad der
   * <code>DataBase</code> übernommen, <code>filePath</code> wird
   * nicht verwendet.
   */
  public FlaechenbelegDialog(IFrame parent, String title, DataBase db,
    String filePath) {

    super(parent, title, true);

    this.db = db;
    // Takes the destination path from DataBase rather than from the constructor argument; the
    // FileDialog opens in this directory.
    this.filePath = DataBase.getDestPath();
     
    // Liste für alle IOExceptions
    exceptions = new ExceptionList();

    // Layout festlegen
    setLayout(new BorderLayout());

    Panel panel = new Panel(new BorderLayout());

    // *** Selection describtion panel ****************************
     
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.WEST;

    IPanel selPanel = new IPanel(gbl);
    selPanel.setBorder(new IBorder(1, "Datei"));
      
    // Beleg Dateiname
    selPanel.add(belegFileNameLabel = new Label("Beleg: "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbl.setConstraints(belegFileNameLabel, gbc);
      
    // The preset file name is the configured beleg name plus the ".rtf" extension, passed through
    // DataBase.getDestFileDisplayName for display.
    selPanel.add(belegFileNameTextField
      = new TextField(
        DataBase.getDestFileDisplayName(
          KafPlotProperties.getFlaechenbelegFileName() + ".rtf"
        ), 40));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(belegFileNameTextField, gbc);
    
    selPanel.add(belegFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
    belegFileNameButton.setActionCommand(BELEG_FILE_NAME_COMMAND);
    belegFileNameButton.addActionListener(this);
    // Column 4 stays empty because the text field covers columns 1 to 3.
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(belegFileNameButton, gbc);
     
    // Add to main Panel
    panel.add("North", selPanel);

    // *** Fortschrittsbalken *****************************************/

    IPanel progressPanel = new IPanel(new BorderLayout());
    progressPanel.setBorder(new IBorder(1));

    Panel progressBarPanel = new Panel(new FlowLayout());
    progressBarPanel.add(progressBar = new IProgressBar());
    progressPanel.add("North", progressBarPanel);

    Panel progressLabelPanel = new Panel(new GridLayout(1, 1));
    progressLabelPanel.add(progressLabel = new Label());
    progressPanel.add("South", progressLabelPanel);

    panel.add("South", progressPanel);

    add("North", panel);

    // *** Buttons ****************************************************

    panel = new Panel(new FlowLayout(FlowLayout.RIGHT));

    // OK Button
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    panel.add(okButton);

    // Optionen Dialogknopf
    optionButton = new Button(OPTION_COMMAND);
    optionButton.addActionListener(this);
    panel.add(optionButton);
    
    // Abbrechen Dialogknopf
    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    panel.add(abortButton);


    add("South", panel);

    pack();
    this.setLocationOfParent(parent);
  }
  
  /**
   *  Methode zum eigentlichen Schreiben des Flächenbelegs.
   */
  public void write() {

    // Util.getFile builds the file from filePath and the text in the field, which may also be a
    // full path chosen with the FileDialog.
    try {
      // Datei bestimmen
      File file = Util.getFile(filePath, 
        belegFileNameTextField.getText());
      
      FlaechenbelegWriter writer 
        = new FlaechenbelegWriter(file, db);
      
      // The writer reports individual data errors into the shared list instead of failing;
      // endDialog shows them afterwards.
      writer.setExceptionList(exceptions);
      writer.setProgressBar(progressBar);
      writer.setProgressLabel(progressLabel);
      
      writer.write();
         
    } catch (IFileOutputException e) {
      (new ErrorDialog(parent, e)).setVisible(true);
    }
  }
  
  /**
   * Implementation von <code>ActionListener</code>.
   */ 
  public void actionPerformed(ActionEvent  e) {
     
    // The OK, Optionen and Abbrechen buttons have no explicit action command, so AWT uses their
    // labels, which equal the command constants.
    String command = e.getActionCommand();
     
    // endDialog is called after write even when the file could not be opened; then the error
    // dialog has already been shown.
    if (command.equals(OK_COMMAND)) {

      // Beleg in Datei schreiben
      write();

      //eigentlichen Dialog schließen
      endDialog();
         
    } else if (command.equals(ABORT_COMMAND)) {

      // Dialog ohne Schreiben der Daten beenden
      endDialog();
      
    } else if (command.equals(OPTION_COMMAND)) {
      (new FlaechenbelegOptionDialog(parent, "Optionen")).setVisible(true);

      //eigentlichen Dialog nicht schließen!!!

    } else if (command.equals(BELEG_FILE_NAME_COMMAND)) {
      // A null file from getFile means the user cancelled, and the field is left unchanged.
      FileDialog fileDialog = new FileDialog(parent, "Speichern", 
        FileDialog.SAVE);
      fileDialog.setFile(belegFileNameTextField.getText());
      fileDialog.setDirectory(filePath);
      fileDialog.setVisible(true);
	  
      if (fileDialog.getFile() != null) {
        // getDirectory ends with a separator, so plain concatenation gives a full path.
        belegFileNameTextField.setText(
          fileDialog.getDirectory()
          + fileDialog.getFile());

        // Imp-Path auf gleich setzen
        filePath = fileDialog.getDirectory();
      }
    }
  }

  /**
   * Wird für das Beenden des Dialogs aufgerufen, um evtl. noch Daten
   * im Exceptionspeicher anzuzeigen.
   */
  protected void endDialog() {
    // Exceptions anzeigen
    if (!exceptions.isEmpty()) {
      (new ErrorDialog(parent, 
        "Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
        + "die fehlerhafte Daten wurden markiert.", exceptions)).setVisible(true);
    }

    // Collected write errors are shown before the dialog closes, so they are reported once per
    // closing, both for OK and for Abbrechen.
    super.endDialog();
  }

  /**
   *  Abhandlung des Standard-Buttons.
   */
  protected void doStandardAction() {
    // Beleg in Datei schreiben
    write();

    //eigentlichen Dialog schließen
    endDialog();
  }

  /**
   *  Abhandung des Abbruch-Buttons.
   */
  protected void doAbortAction() {
    // Dialog ohne Schreiben der Daten beenden
    endDialog();
  }

}
