/*
 * Asks for an output file name and writes an Einrechnung list for a DataBase through
 * EinrechnungListeWriter. The name field starts from the configured Einrechnung file name plus
 * ".rtf", and the directory starts from DataBase.getDestPath. The "..." button opens a save
 * FileDialog to change both. OK or the standard action writes and then closes; Abbrechen or the
 * abort action only closes. The writer reports into this dialog's progress bar, label and
 * ExceptionList, and endDialog shows any collected errors before closing.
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
 * The dialog is its own listener for all three buttons and tells them apart by action command.
 */
public class EinrechnungDialog extends IDialog implements ActionListener {

  /** Database mit den entsprechenden Daten */
  DataBase db;

  /** Rueckmeldung ueber mgl. (Lese/Schreib-)Fehler */
  protected ExceptionList exceptions;
  
  /** Beschriftung des Button zum einstellen dess Muster-Dateinamen */
  private static final String FILE_NAME_BUTTON_TEXT = "...";

  /** Kommando-Name zum einstellen des Muster-Dateinamen */
  private static final String EINRECHNUNG_FILE_NAME_COMMAND = "Einrechnung";

  /** Kommando-Name fuer OK-Button  */
  private static final String OK_COMMAND = "OK";

  /** Kommando-Name fuer Abbruch-Button  */
  private static final String ABORT_COMMAND = "Abbrechen";

  /** Kommando-Name zum aendern der Dateieinstellungen */
  private static final String OPTION_COMMAND = "Optionen";

  /** Default-Dateiname */
  private static final String EINRECHNUNG_FILE_DEFAULT_NAME = "Einrechnung";

  private TextField einrechnungFileNameTextField;
  private Button einrechnungFileNameButton;

  private Button okButton;
  private Button optionButton;
  private Button abortButton;
  
  private Label einrechnungFileNameLabel;
  
  private Label progressLabel;
  private IProgressBar progressBar;

  /**
   * Directory the file is written to. It starts at DataBase.getDestPath and follows the last
   * directory picked in the FileDialog.
   */
  private String filePath;
  
  public EinrechnungDialog( IFrame parent, String title,
                             DataBase db, String name ) {
    super( parent, title, true );

    GridBagLayout gridBagLayout;
    GridBagConstraints gridBagConstraints;
    IPanel dataFilePanel;
    IPanel progressPanel;
    Panel panel;

    this.db = db;
    this.filePath = DataBase.getDestPath();

    exceptions = new ExceptionList();

    setLayout( new BorderLayout() );
    
    /*
     * Eingabemaske: Belegnummer
     */

    //set Layout of dataFilePanel
    panel = new Panel( new BorderLayout() );
    //set GridBagLayout
    gridBagLayout = new GridBagLayout();
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
    gridBagConstraints.ipadx = 2;
    gridBagConstraints.ipady = 2;
    gridBagConstraints.anchor = 
      GridBagConstraints.WEST;
    //new panel
    dataFilePanel = new IPanel( gridBagLayout );
    //set bounding title
    dataFilePanel.setBorder( new IBorder( 1, "Datei" ) );
    //add text fields to panel
    einrechnungFileNameLabel = new Label( "Beleg: " );
    dataFilePanel.add( einrechnungFileNameLabel );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagLayout.setConstraints( einrechnungFileNameLabel,
                                  gridBagConstraints );
    
    einrechnungFileNameTextField = new TextField(DataBase.getDestFileDisplayName(KafPlotProperties.getEinrechnungFileName()+".rtf"), 40);
    dataFilePanel.add( einrechnungFileNameTextField );
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    // The field spans grid columns 1 to 3 and stretches horizontally. fill is reset to NONE before
    // the button so that only the field stretches.
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagLayout.setConstraints( einrechnungFileNameTextField,
                                  gridBagConstraints );
    
    einrechnungFileNameButton = new Button( FILE_NAME_BUTTON_TEXT );
    // The label "..." is not a command, so an explicit action command is set, which
    // actionPerformed matches against EINRECHNUNG_FILE_NAME_COMMAND.
    einrechnungFileNameButton.setActionCommand( EINRECHNUNG_FILE_NAME_COMMAND );
    einrechnungFileNameButton.addActionListener( this );
    dataFilePanel.add( einrechnungFileNameButton );
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagLayout.setConstraints( einrechnungFileNameButton,
                                  gridBagConstraints );

    panel.add( BorderLayout.NORTH, dataFilePanel );

    progressPanel = new IPanel( new BorderLayout() );
    progressPanel.setBorder( new IBorder( 1 ) );
    Panel p2 = new Panel( new FlowLayout() ); 
    // The progress bar and label live in this panel and are handed to the writer in write.
    p2.add( progressBar = new IProgressBar() );
    progressPanel.add( BorderLayout.NORTH, p2 );

    p2 = new Panel( new GridLayout( 1, 1 ) );
    p2.add( progressLabel = new Label() );
    progressPanel.add( BorderLayout.SOUTH, p2 );

    panel.add( BorderLayout.SOUTH, progressPanel );

    add( BorderLayout.NORTH, panel );

    panel = new Panel( new FlowLayout( FlowLayout.RIGHT ) );
    // No action command is set, so AWT uses the label. OK_COMMAND and ABORT_COMMAND serve both as
    // labels and as the strings actionPerformed compares, so changing a label changes the command
    // too.
    okButton = new Button( OK_COMMAND );
    okButton.addActionListener( this );
    panel.add( okButton );

    abortButton = new Button( ABORT_COMMAND );
    abortButton.addActionListener( this );
    panel.add( abortButton );
    add( BorderLayout.SOUTH, panel );

    pack();
    
    // Placed relative to the parent after pack has fixed the dialog's size.
    setLocationOfParent( parent );
  }

  public void write() {
    try {
      // The target combines the current filePath with the field text as the user left it.
      File file = Util.getFile(filePath,einrechnungFileNameTextField.getText());
      EinrechnungListeWriter writer;
      writer = new EinrechnungListeWriter( file, db );
      // Progress and errors are routed to this dialog's widgets and list before writing starts.
      writer.setExceptionList( exceptions );
      writer.setProgressBar( progressBar );
      writer.setProgressLabel( progressLabel );
      writer.write();
    } catch ( IFileOutputException ex ) {
      // An output failure shows an ErrorDialog; the caller still goes on to endDialog afterwards.
      new ErrorDialog( parent, ex ).setVisible( true );
    }
  }
  
  public void actionPerformed( ActionEvent evt ) {
    String cmd = evt.getActionCommand();
    if ( cmd.equals( OK_COMMAND ) ) {
      // write runs before endDialog so that any errors it collected are already in exceptions when
      // endDialog checks them.
      write();
      endDialog();
    } else if ( cmd.equals( ABORT_COMMAND ) ) {
      endDialog();
    } else if ( cmd.equals( EINRECHNUNG_FILE_NAME_COMMAND ) ) {
      FileDialog fileDialog = null;
      fileDialog = new FileDialog( parent, "Speichern", FileDialog.SAVE );
      fileDialog.setFile( einrechnungFileNameTextField.getText() );
      fileDialog.setDirectory( filePath );
      fileDialog.setVisible( true );

      // getFile is null when the user cancels, which leaves the name and directory unchanged.
      // Otherwise the field gets the full path, e.g. directory "d/" and file "x.rtf" give
      // "d/x.rtf", and filePath gets the directory.
      if ( fileDialog.getFile() != null ) {
        einrechnungFileNameTextField.setText( fileDialog.getDirectory() +
                                        fileDialog.getFile() );
        filePath = fileDialog.getDirectory();
      }
    }
    
  }
  
  protected void endDialog() {
    // Collected errors are shown first; super.endDialog then closes the dialog even when there
    // were errors.
    if (!exceptions.isEmpty())
      new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                               "die fehlerhafte Daten wurden markiert.", exceptions).setVisible(true);
    super.endDialog();
  }

  protected void doStandardAction() {
    // Same sequence as the OK button.
    write();
    endDialog();
  }

  protected void doAbortAction() {
    // Same as Abbrechen: nothing is written.
    endDialog();
  }

}
