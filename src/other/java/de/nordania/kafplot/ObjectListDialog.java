/*
 * Modal dialog in which the user picks the target text file for the object list and starts writing
 * it for the given DataBase. OK or the standard action calls write, which creates an
 * ObjectListWriter for the entered path and hands it the dialog's exception list, progress bar and
 * progress label. The Options button opens ObjectListOptionDialog, whose choices are stored in
 * static ObjectListWriter flags. Every way of closing passes through endDialog, which first shows
 * an ErrorDialog when the exception list is not empty.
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

/**
 * Dialog zum Ausgeben der Objektliste. Definition der Datei
 */
public class ObjectListDialog
    extends IDialog implements ActionListener {
  /**
   * Database passed unchanged to each writer that write creates.
   */
  DataBase db;

  /**
   * Fehlerliste beim Schreiben der Daten
   */
  protected ExceptionList exceptions;

  // alle Buttons und Text-Felder
  private final static String FILE_NAME_BUTTON_TEXT = "...";

  /**
   * Action command of the "..." button, whose visible label differs from it.
   */
  private final static String OBJECTLIST_FILE_NAME_COMMAND = "ObjektListe";

  /**
   * These button labels also serve as the action commands compared in actionPerformed.
   */
  private final static String OK_COMMAND = "OK";
  private final static String ABORT_COMMAND = "Abbrechen";
  private final static String OPTION_COMMAND = "Optionen";

  private final static String OBJECTLIST_FILE_DEFAULT_NAME = "Objekte";

  // Textfelder
  private TextField objectListFileNameTextField;

  private Button objectListFileNameButton;

  private Button okButton;
  private Button optionButton;
  private Button abortButton;

  private Label objectListFileNameLabel;

  private Label progressLabel;

  private IProgressBar progressBar;

  private String fileName;

  /**
   * Dialog-Oberflaeche erzeugen
   */
  public ObjectListDialog( IFrame parent, String name, DataBase db, String fileName) {
    // The third argument is the modal flag, here true.
    super( parent, name, true);

    this.db = db;
    this.fileName = fileName;

    // One error list for the whole life of the dialog; it is handed to each writer and checked by
    // endDialog.
    exceptions = new ExceptionList();

    setLayout( new BorderLayout());

    // Panel zur Eingabe des Datei-Pfades
    Panel filePanel = new Panel( new BorderLayout());

    // Eingabefelder zur Definition der Datei
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    // The same constraints object is reused for every component; GridBagLayout.setConstraints
    // copies it, so each component keeps the values set just before its own call.
    cons.insets = new Insets( 2, 2, 2, 2);
    cons.ipadx = 2;
    cons.ipady = 2;
    cons.anchor = GridBagConstraints.WEST;

    IPanel fileDefPanel = new IPanel( layout);

    fileDefPanel.setBorder( new IBorder(1, "Datei"));

    fileDefPanel.add(
        objectListFileNameLabel = new Label( "Liste: "));
    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    layout.setConstraints( objectListFileNameLabel, cons);

    fileDefPanel.add(
      objectListFileNameTextField = new TextField(
        KafPlotProperties.getObjectListFileName()
          + ".txt", 30));
    // The text field spans three columns starting at column 1 and stretches horizontally; its
    // initial path is the configured object list name plus ".txt".
    cons.gridx = 1;
    cons.gridy = 0;
    cons.gridwidth = 3;
    cons.gridheight = 1;
    cons.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints( objectListFileNameTextField, cons);

    fileDefPanel.add(
        objectListFileNameButton = new Button( FILE_NAME_BUTTON_TEXT));
    objectListFileNameButton.setActionCommand( OBJECTLIST_FILE_NAME_COMMAND);
    objectListFileNameButton.addActionListener( this);
    // fill is reset to NONE because the shared constraints still carry HORIZONTAL from the text
    // field.
    cons.gridx = 5;
    cons.gridy = 0;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.fill = GridBagConstraints.NONE;
    layout.setConstraints( objectListFileNameButton, cons);

    filePanel.add( BorderLayout.NORTH, fileDefPanel);

    // Ausgabe des Speicherns als Fortschrittsbalken
    IPanel barPanel = new IPanel( new BorderLayout());
    barPanel.setBorder( new IBorder(1));

    Panel progressPanel = new Panel( new FlowLayout());
    progressPanel.add( progressBar = new IProgressBar());
    barPanel.add( BorderLayout.NORTH, progressPanel);

    Panel labelPanel = new Panel( new GridLayout( 1, 1));
    labelPanel.add( progressLabel = new Label());
    barPanel.add( BorderLayout.SOUTH, labelPanel);

    filePanel.add( BorderLayout.SOUTH, barPanel);
    add( BorderLayout.NORTH, filePanel);

    // OK Button

    Panel buttonPane = new Panel( new FlowLayout( FlowLayout.RIGHT));
    okButton = new Button( OK_COMMAND);
    okButton.addActionListener( this);
    buttonPane.add( okButton);

    optionButton =
        new Button( OPTION_COMMAND);
    optionButton.addActionListener( this);
    buttonPane.add( optionButton);

    abortButton = new Button( ABORT_COMMAND);
    abortButton.addActionListener( this);
    buttonPane.add( abortButton);

    add( BorderLayout.SOUTH, buttonPane);

    // GUI layout
    pack();
    setLocationOfParent( parent);
  }

  /**
   * Schreiben der Daten
   */
  public void write() {
    // auf Dateifehler achten
    try {
      // Writer mit Datei initialisieren
      ObjectListWriter olw =
          new ObjectListWriter(
              new File( objectListFileNameTextField.getText()), db);

      // The writer gets this dialog's exception list, progress bar and label, so entries it adds
      // to the list remain here for endDialog.
      olw. setExceptionList(exceptions);
      olw. setProgressBar(progressBar);
      olw. setProgressLabel(progressLabel);

      // Speichern der Daten
      olw. write();

    } catch (IFileOutputException foe) {
      // An IFileOutputException from creating or running the writer is shown at once; other
      // exceptions are not caught here.
      new ErrorDialog( parent, foe). setVisible(true);
    }
  }

  public void actionPerformed( ActionEvent event) {
    String command = event. getActionCommand();

    // OK
    if (command.equals( OK_COMMAND)) {
      // The dialog ends after write whether or not writing failed.
      write();

      endDialog();
    }

    // Abbrechen
    else if (command.equals( ABORT_COMMAND)) {
      endDialog();
    }

    // Optionen
    else if (command.equals( OPTION_COMMAND)) {
      // A new options dialog is created on every click; its setOptions stores into static
      // ObjectListWriter fields, so the choices apply to every writer created afterwards.
      new ObjectListOptionDialog( parent, "Optionen")
          .setVisible(true);
    }

    // Datei der Objektliste auswaehlen
    else if (command.equals( OBJECTLIST_FILE_NAME_COMMAND)) {
      FileDialog fileDia =
          new FileDialog(
              parent, "Speichern", FileDialog.SAVE);
      // The chooser's file name field starts with "*.txt".
      fileDia.setFile( "*.txt");
      fileDia.setVisible( true);

      // Daten uebernehmen
      if (fileDia.getFile() != null) {
        // getFile is null when the chooser is cancelled, leaving the text unchanged; otherwise
        // directory and file name are concatenated into the path.
        objectListFileNameTextField.setText(
          fileDia.getDirectory() + fileDia.getFile());
      }
    }
  }

  /**
   * Dialog beenden
   */
  protected void endDialog() {
    // Fehler bearbeiten
    if (!exceptions.isEmpty()) {
      // Fehlerliste ausgegeben
      ErrorDialog ed =
          new ErrorDialog( parent,
          "Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
          +"die fehlerhafte Daten wurden markiert.",
          exceptions);
      // The error dialog appears before this dialog closes; the list is kept, so ending again
      // reports the same errors.
      ed.setVisible( true);
    }

    // Dialog beenden
    super.endDialog();
  }

  // --- Dialog-Endekennungen

  protected void doStandardAction() {
    // The standard action behaves like OK: write first, then end.
    write();
    endDialog();
  }

  protected void doAbortAction() {
    // Abort only ends the dialog, but errors already collected are still reported by endDialog.
    endDialog();
  }
}
