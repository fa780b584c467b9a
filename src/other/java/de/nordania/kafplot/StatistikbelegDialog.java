/*
 * Dialog that lets the user pick an RTF target file and writes the statistics sheet of a DataBase
 * into it. The constructor builds a file row (label, text field, "..." browse button), a progress
 * area and OK/Abbrechen buttons. OK or the standard action calls write, which passes the file
 * name, the progress bar, the progress label and a shared ExceptionList to a StatistikbelegWriter.
 * Errors collected in that list during writing are shown by endDialog before the dialog closes,
 * while a failure to open the output file is reported at once.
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
import de.nordania.kafplot.io.StatistikbelegWriter;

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
 * Die Klasse baut einen Dialog auf, mit dem der Statistikbeleg
 * in eine RTF-Datei geschrieben wird. Ein Progressbar zeigt dem Benutzer den Fortschritt.
 * Die auftretenden Fehler werden in einer ExceptionList gesammelt.
 */
public class StatistikbelegDialog
  extends IDialog
  implements ActionListener
{

  // Konstanten

  private static final String  FILE_NAME_BUTTON_TEXT         = "...";
  /**
   * Action command of the browse button. It is set explicitly because that button's label is
   * "...".
   */
  private static final String  BELEG_FILE_NAME_COMMAND      = "Statistik";
  /**
   * The OK and Abbrechen buttons get no explicit action command, so AWT uses their labels, and
   * those labels must equal these constants for actionPerformed to match them.
   */
  private static final String  OK_COMMAND                   = "OK";
  private static final String  ABORT_COMMAND                = "Abbrechen";
  private static final String  OPTION_COMMAND               = "Optionen";


  // Variablen

  private static final String STATISTIK_FILE_DEFAULT_NAME = "Statistik";

  DataBase                      db;
  /**
   * Filled by the writer during write and read in endDialog; the list is created once per dialog.
   */
  protected ExceptionList       exceptions;

  private TextField             belegFileNameTextField;
  private Button                belegFileNameButton;
  private Button                okButton;
  private Button                optionButton;
  private Button                abortButton;
  private Label                 belegFileNameLabel;
  private Label            progressLabel;
  private IProgressBar          progressBar;
  private String                fileName;


  // Methoden

  public void write() {
    try{
      // The path is taken exactly as typed, so a relative name resolves against the working
      // directory.
      StatistikbelegWriter b = new StatistikbelegWriter( new File( belegFileNameTextField.getText() ), db );
      b.setExceptionList( exceptions );
      b.setProgressBar( progressBar );
      b.setProgressLabel( progressLabel );
      b.write();
    }
    catch( IFileOutputException e ){
      // Only an IFileOutputException is reported here, in its own error dialog; problems with
      // individual records go into the exceptions list instead.
      ErrorDialog ed = new ErrorDialog( parent, e );
      ed.setVisible( true );
    }
  }


  // Listener-Methoden

  public void actionPerformed( ActionEvent ae ){
    String acom = ae.getActionCommand();
    // write runs to completion before endDialog, so the exception list is complete when endDialog
    // checks it.
    if( acom.equals( OK_COMMAND ) ){
      write();
      endDialog();
    }
    else if( acom.equals( ABORT_COMMAND ) )
      endDialog();
    else if( acom.equals( BELEG_FILE_NAME_COMMAND ) ){
      FileDialog dialog = new FileDialog( parent, "Speichern", FileDialog.SAVE );
      // Pre-fills the file name with a *.rtf pattern.
      dialog.setFile( "*.rtf" );
      dialog.setVisible( true );
      // getFile returns null when the user cancels, and then the text field keeps its value;
      // otherwise directory and file name are joined into the full path.
      if( dialog.getFile() != null )
        belegFileNameTextField.setText( dialog.getDirectory() + dialog.getFile() );
    }
  }


  // Standard-Anpassungen

  protected void endDialog(){
    // Exceptions ausgeben.
    if( !exceptions.isEmpty() ){
      // The collected errors are shown before super.endDialog, while the dialog still exists; an
      // empty list shows nothing.
      String s = "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                 "die fehlerhafte Daten wurden markiert.";
                 ErrorDialog ed = new ErrorDialog( parent, s, exceptions );
                 ed.setVisible( true );
    }
    super.endDialog();
  }


  /**
   * Same sequence as the OK button: write, then close.
   */
  protected void doStandardAction(){
    write();
    endDialog();
  }

  /**
   * Closes without writing, like Abbrechen.
   */
  protected void doAbortAction(){
    endDialog();
  }


  // Konstruktor

  public StatistikbelegDialog( IFrame parent, String title, DataBase db, String fileName ){
    super( parent, title, true );
    this.db = db;
    this.fileName=fileName;
    exceptions = new ExceptionList();

    setLayout( new BorderLayout() );
    Panel userPanel = new Panel( new BorderLayout() );

    // Oberer Teil:
    IPanel filePanel = null;
    filePanel = new IPanel( new GridBagLayout() );
    filePanel.setBorder( new IBorder( 1, "Datei" ) );
    filePanel.add( belegFileNameLabel = new Label( "Beleg: " ) );
    // One constraints object is reused for every cell. GridBagLayout.setConstraints stores a copy,
    // so later changes do not touch components already placed, but insets, padding and anchor
    // carry over to the next component unless reset.
    GridBagConstraints con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 0;
    con.gridwidth = 1;
    con.gridheight = 1;
    con.insets = new Insets( 2, 2, 2, 2 );
    con.ipadx = 2;
    con.ipady = 2;
    con.anchor = GridBagConstraints.WEST;
    ((GridBagLayout)filePanel.getLayout()).setConstraints( belegFileNameLabel, con );

    // The default name comes from KafPlotProperties, with ".rtf" appended.
    filePanel.add( belegFileNameTextField = new TextField( KafPlotProperties.getStatistikbelegFileName()+".rtf", 30 ) );
    con.gridx = 1;
    con.gridy = 0;
    // The text field spans three columns and is stretched horizontally.
    con.gridwidth = 3;
    con.gridheight = 1;
    con.fill = GridBagConstraints.HORIZONTAL;
    ((GridBagLayout)filePanel.getLayout()).setConstraints( belegFileNameTextField, con );

    filePanel.add( belegFileNameButton = new Button( FILE_NAME_BUTTON_TEXT ) );
    belegFileNameButton.setActionCommand( BELEG_FILE_NAME_COMMAND );
    belegFileNameButton.addActionListener( this );
    con.gridx = 5;
    con.gridy = 0;
    con.gridwidth = 1;
    con.gridheight = 1;
    // fill is still HORIZONTAL from the text field and would otherwise stretch the button too.
    con.fill = GridBagConstraints.NONE;
    ((GridBagLayout)filePanel.getLayout()).setConstraints( belegFileNameButton, con );

    userPanel.add( BorderLayout.NORTH, filePanel );

    // Progressbar:
    IPanel p = new IPanel( new BorderLayout() );
    p.setBorder( new IBorder( 1 ) );
    Panel progressBarPanel = new Panel( new FlowLayout() );
    // progressBar and progressLabel are kept in fields so that write can pass them to the writer.
    progressBarPanel.add( progressBar = new IProgressBar() );
    p.add( BorderLayout.NORTH, progressBarPanel );
    Panel progressLabelPanel = new Panel( new GridLayout( 1, 1 ) );
    progressLabelPanel.add( progressLabel = new Label() );
    p.add( BorderLayout.SOUTH, progressLabelPanel );
    userPanel.add( BorderLayout.SOUTH, p );

    // hinzufügen
    add( BorderLayout.NORTH, userPanel );

    Panel buttonPanel = new Panel( new FlowLayout( FlowLayout.RIGHT ) );
    okButton = new Button( OK_COMMAND );
    okButton.addActionListener( this );
    buttonPanel.add( okButton );
    abortButton = new Button( ABORT_COMMAND );
    abortButton.addActionListener( this );
    buttonPanel.add( abortButton );

    add( BorderLayout.SOUTH, buttonPanel );
    // pack sizes the dialog to its components before it is positioned relative to the parent.
    pack();
    setLocationOfParent( parent );
  }

}
