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
import de.nordania.kafplot.io.NasFFWriter;
import de.nordania.kafplot.io.NasPunktInfoReader;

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
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementation des Dialogs zum Exportieren der Daten als Fortfuehrungsfile 
 * im NAS - Format.
 *
 */
public class NasExportDialog extends IDialog
		           implements ActionListener {
 
  /**
   * Schnittstelle zu den internen Daten.
   */
  DataBase db;

  /**
   * Liste zu den aufgetretenen Exceptions.
   */
  protected ExceptionList exceptions;


  /****************************************************************************/
  /* Kommando Bezeichnungen */

  /** 
   * Text im Button zum Auswaehlen eines Files.
   */
  private static final String FILE_NAME_BUTTON_TEXT = "...";

  /** 
   * Kommando des Buttons zum Auswaehlen eines Files.
   */
  private static final String EXPORT_FILE_NAME_COMMAND = "NasExport";


  /**
   * Text im OK-Button.
   */
  private static final String OK_COMMAND = "OK";

  /**
   * Text im Abbruchbutton.
   */
  private static final String ABORT_COMMAND = "Abbrechen";
  
  
  /****************************************************************************/
  /* Text in den Button und Labeln */
  
  /**
   * Kommando fuer die Optionen.
   */
  private static final String OPTION_COMMAND = "Optionen";


  /** 
   * Default Name fuer die Fortfuehrungsdatei (ohne Endung).
   */
  private static final String EXPORT_FILE_DEFAULT_NAME = "NasOhneAntrag";


  /****************************************************************************/
  /* AWT Elemente */

  /**
   * Textfeld fuer den Namen der Fortfuehrungsdatei.
   */
  private TextField fortfuehrungFileNameTextField;
  
  /**
   * Button zum Auswaehlen der Fortfuehrungsdatei.
   */
  private Button fortfuehrungFileNameButton;

  /**
   * Der Ok-Button.
   */
  private Button okButton;

  /**
   * Der Optionen-Button.
   */
  private Button optionButton;

  /**
   * Der Abbruch-Button.
   */
  private Button abortButton;
  
  /**
   * Label fuer das Textfeld zum Namen der Fortfuehrungsdatei.
   */
  private Label fortfuehrungFileNameLabel;

  /**
   * Labelzeile fuer Fortschrittsinformationen.
   */
  private Label progressLabel;

  /** 
   * Progress Bar
   */
  private IProgressBar progressBar;


  /**
   * Dateipfad, unter dem die letzte Operation gemacht wurde.
   */
  private String filePath;



  /****************************************************************************/


  /**
   * Konstruktor.
   * Legt den Editor an und setzt ihn in den Default Status. 
   *
   * @param parent das Default Frame.
   * @param title Bezeichnung des Dialogs
   * @param db die interne Datenhaltung.
   */
  public NasExportDialog(IFrame parent, String title, 
				DataBase db, String destDefFileName) {
  
    // Delegates with automaticSave false, so the dialog is modal and only writes when the user
    // confirms.
    this(parent, title, db, destDefFileName, false);
  }


  /**
   * Konstruktor.
   * Legt den Editor an und setzt ihn in den Default Status. 
   *
   * @param parent das Default Frame.
   * @param title Bezeichnung des Dialogs
   * @param db die interne Datenhaltung.
   */
  public NasExportDialog(IFrame parent, String title, 
				DataBase db, String destDefFileName,
					boolean automaticSave) {

    // Erzeuge den Dialog
    super(parent, title, !automaticSave);

    this.db = db;
    
    // The target directory starts at the database's destination path; choosing a file via the
    // "..." button later replaces it.
    this.filePath = DataBase.getDestPath();
    // Collects errors from every reader and from the writer; endDialog shows them all at once
    // instead of stopping at the first one.
    this.exceptions = new ExceptionList();

    this.setLayout(new BorderLayout());
    Panel mainPanel = new Panel(new BorderLayout());

    GridBagLayout gbl	      = new GridBagLayout();
    GridBagConstraints gbc    = new GridBagConstraints();   // GridBagConstraint
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.WEST;

    IPanel pn = new IPanel(gbl);
    pn.setBorder(new IBorder(1, "Datei"));
    
    pn.add(fortfuehrungFileNameLabel = new Label("NAS: "));
    gbc.gridx = 0; gbc.gridy  = 0; gbc.gridwidth = 1; gbc.gridheight = 1;
    gbl.setConstraints(fortfuehrungFileNameLabel, gbc);
	
    // Without a caller name the default base name is used; ".xml" is always appended, so
    // destDefFileName must be given without an extension.
    pn.add(fortfuehrungFileNameTextField = 
    		new TextField(DataBase.getDestFileDisplayName(
    			(destDefFileName != null ? destDefFileName : EXPORT_FILE_DEFAULT_NAME) + ".xml"), 
             											40));
    gbc.gridx = 1; gbc.gridy  = 0; gbc.gridwidth = 3; gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(fortfuehrungFileNameTextField, gbc);
     
    pn.add(fortfuehrungFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
    fortfuehrungFileNameButton.setActionCommand(EXPORT_FILE_NAME_COMMAND);
    fortfuehrungFileNameButton.addActionListener(this);
    // Column 5 follows the text field, which spans columns 1 to 3; column 4 stays empty and
    // collapses to zero width.
    gbc.gridx = 5; gbc.gridy  = 0; gbc.gridwidth = 1; gbc.gridheight = 1;
    // Resets the fill set for the text field so that the button keeps its natural size.
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(fortfuehrungFileNameButton, gbc);

    mainPanel.add("North", pn);

    IPanel lowerPanel = new IPanel(new BorderLayout());
    lowerPanel.setBorder(new IBorder(1));
    
    Panel pr = new Panel(new FlowLayout());
    pr.add(progressBar = new IProgressBar());
    lowerPanel.add("North", pr);
    
    Panel pl = new Panel(new GridLayout(1,1));
    pl.add(progressLabel = new Label());
    lowerPanel.add("South", pl);

    mainPanel.add("South", lowerPanel);

    this.add("North", mainPanel);
    
    // Buttons
    Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    buttonPanel.add(abortButton);

    // gesamtes Panel
    this.add("South", buttonPanel);

    // pack() must run after all components are added, or the dialog is sized too small.
    this.pack();
    this.setLocationOfParent(parent);
    
    // Falls noch das automatische Schreiben des Files erledigt werden 
    // soll, so erfolgt dieses durch Anzeigen des gefuellten Dialogs
    if (automaticSave) { 
      // In automatic mode the filled dialog is shown so its progress bar and label are visible,
      // then it writes and closes without user input.
      this.setVisible(true);
      write();
      endDialog(); 
    } 
  }






  /****************************************************************************/
  /* Schreiben der Daten */

  /**
   * Vorgang des Schreibens.
   * <p> 
   * Liest die Punktinformationen aus den NAS-Dateien der Datenbasis und
   * schreibt daraus die Fortfuehrungsdatei.
   */ 
  public void write () {
    // Only IFileOutputException leaves the method as an error dialog; per-file read errors are
    // caught below and collected instead.
    try {
       
      // Erzeuge und fuelle das PunktTable
      PunktTable pktTab = new PunktTable();
      // pktTab, gmlInHash and nbTable are shared by all readers, so every NAS file adds to the
      // same tables that the writer later uses.
      Hashtable gmlInHash = new Hashtable();
      
      NummerierungsBezirkTable nbTable = new NummerierungsBezirkTable();

      for (Enumeration en = db.nasFiles(); 
      	   en.hasMoreElements();) {
        String st = en.nextElement().toString(); // Eintrag aus den NAS-Dateien holen
        
        File f = new File(st);
        progressLabel.setText("Filtere " + st);
        // A missing file is only recorded; the loop still builds a reader for it, and that
        // reader's failure lands in the exception list as well.
        if (!f.exists()) {
          progressLabel.setText("Datei " + st + " nicht vorhanden");
          exceptions.addException(new Exception("AugangsDatei " + st + " nicht vorhanden"));
        } 
        
        // Erzeugen des NasPunktInfoReader.
        NasPunktInfoReader reader = new NasPunktInfoReader(f, 
        			pktTab, gmlInHash, nbTable, progressBar); 
        
        reader.setExceptionList(exceptions);

      	// Lese die Punktinformationen aus der Datei
      	try {
           // Catching per file keeps one bad input from stopping the remaining files and the
           // output write.
           reader.read();
        
        } catch (Exception ex) {
      	   exceptions.addException(ex);
        }
      	
      }

      // Erzeuge Fortfuehrungsfile Zieldatei
      File dest = Util.getFile(filePath, 
      		fortfuehrungFileNameTextField.getText());
      // The writer runs even if some inputs failed, so the output reflects only the files that
      // could be read.
      NasFFWriter ffw = new NasFFWriter(dest, db, pktTab, nbTable); 
   
      // Uebergebe ExceptionList und setze Labels und ProgressBar
      ffw.setExceptionList(exceptions);
      ffw.setProgressBar(progressBar);
      ffw.setProgressLabel(progressLabel);

      ffw.write();
           
    } catch (IFileOutputException fosex) {
      ErrorDialog eDialog = new ErrorDialog(parent, fosex);
      eDialog.setVisible(true);

    }
  }




  /**
   * Methode zur Behandlung der Buttonaktionen.
   */
  public void actionPerformed (ActionEvent ev) {
    String actionCommand = ev.getActionCommand();
    
    if (actionCommand.equals(OK_COMMAND)) {
      write();
      endDialog(); 
   
   } else if (actionCommand.equals(ABORT_COMMAND)) {  
      endDialog(); 
   
    } else if (actionCommand.equals(OPTION_COMMAND)) { 
    
    } else if (actionCommand.equals(EXPORT_FILE_NAME_COMMAND)) { 
      // Only when the user confirms (getFile() not null) are the field and filePath updated;
      // cancelling leaves both as they were.
      FileDialog fileDialog = new FileDialog(parent, "Speichern", FileDialog.SAVE); 
      fileDialog.setFile(fortfuehrungFileNameTextField.getText());
      fileDialog.setDirectory(filePath);
      fileDialog.setVisible(true);
      
      if (fileDialog.getFile() != null) { 
        // The field now holds a full path; on the next write, Util.getFile gets both filePath and
        // this text.
        fortfuehrungFileNameTextField.setText(fileDialog.getDirectory() + fileDialog.getFile());
        filePath = fileDialog.getDirectory();            
      } 
    }
  }


  protected void endDialog() {

  	  // The exception list is never cleared, so errors from earlier writes are shown again on
  	  // every later close.
  	  if (!exceptions.isEmpty()) {
  	    ErrorDialog edlg = new ErrorDialog(this.parent, 
  	    "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
  	    "die fehlerhafte Daten wurden markiert.", exceptions);    	    				 
   		edlg.setVisible(true);
   	  }

  	  super.endDialog();
  	}


  /**
   * Standard action (such as Enter) behaves like OK: write first, then close.
   */
  protected void doStandardAction() {
	  	  write();
	      endDialog(); 
	  }
	  

  protected void doAbortAction() {
  	  endDialog(); 
  }
}
