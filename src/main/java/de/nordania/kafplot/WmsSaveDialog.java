/*
 * Lets the user pick how finely a WMS image is requested, as a grid of 1 to 64 cells per side, and
 * then saves it. The constructor builds the form: a help text beside the cell choice, a progress
 * bar with a label under it, and OK and Abbrechen buttons that report to this object. OK, or the
 * standard action, runs write(). write() turns the chosen item into a cell count and hands it to
 * the image's save, together with a progress element on the bar and label and the shared exception
 * list. endDialog() then shows any collected errors before closing.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.IProgressElement;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WmsSaveDialog
  extends IDialog
  implements ActionListener
{

	// Klassenvariablen
	// ================
	
    DataBase          db;
    /**
     * Filled by img.save in write(); endDialog() reads the same list, so errors only appear on
     * closing if write() ran before it.
     */
    protected ExceptionList exceptions;
	
	private static final String OK_COMMAND     = "OK";
	private static final String ABORT_COMMAND  = "Abbrechen";
	private static final String OPTION_COMMAND = "Optionen";
	
	private static final String HELP_TEXT_CELL = 
	  "Der WMS-Service kann mit einem Raster aus Zellen abgefragt "+
	  "werden. Damit erhöht sich die Auflösung der abgefragten "+
	  "Bilddaten.";
	
	// Statusvariablen
	// ===============
	
	private Button okButton;
	private Button abortButton;
	
	private Label       progressLabel;
	private IProgressBar progressBar;
	/**
	 * write() parses these items, so each must be a plain number or a number followed by "x".
	 */
	private Choice      cellChoice;
	
	private WmsGeoImage img;
	
	//
	// Konstruktor
	//
	public WmsSaveDialog(	IFrame frame, String titleText, DataBase db, 
							WmsGeoImage img )
	{
	  super(frame,titleText,true);    	
	  
	  this.db = db;
	  this.img = img;
	  
      // Ausnahmeliste definieren
      // ------------------------
	  this.exceptions = new ExceptionList();
		
	  // Layoutmanager definieren:
	  // BorderLayout
	  // ============
		    
	  setLayout( new BorderLayout() );
	  
	  // Das Panel mit den Texten und Anzeigeelementen
	  // =============================================
	  
	  // Define the panel itself
	  Panel        wsdPanel = new Panel(new BorderLayout());
	    
	  // Logic to place the components on the panel
	  // with a Gridbaglayout
	  GridBagLayout       gbl = new GridBagLayout();
	  // One constraints object is reused for both cells; setConstraints stores a copy, so changing
	  // gbc afterwards does not move the help text.
	  GridBagConstraints  gbc = new GridBagConstraints();
	  gbc.insets  = new Insets(2,2,2,2);
	  gbc.ipadx   = 2;
	  gbc.ipady   = 2;
	  gbc.anchor = GridBagConstraints.WEST;
	    
	  // The main panel
	  // --------------
	  IPanel          mainPanel = new IPanel(gbl);    
	  mainPanel.setBorder(new IBorder(1,"Zellen"));
	    
	  // Hilfetext und Auswahlelement
	  // ----------------------------
	  FlowText helpText = new FlowText(HELP_TEXT_CELL,false);    
	  mainPanel.add(helpText);
	  gbc.gridx = 0; gbc.gridy = 0; 
	  gbc.gridwidth = 1; gbc.gridheight = 1;
	  gbl.setConstraints(helpText,gbc);
    
	  cellChoice = new Choice();
	  mainPanel.add(cellChoice);
	  // Each item means N x N cells; write() keeps only the number before the x, so "8 x 8" gives
	  // 8 and "1" gives 1.
	  cellChoice.add("1");
	  cellChoice.add("2 x 2");
	  cellChoice.add("4 x 4");
	  cellChoice.add("8 x 8");
	  cellChoice.add("16 x 16");
	  cellChoice.add("32 x 32");
	  cellChoice.add("64 x 64");
	  
	  gbc.gridx = 1; gbc.gridy = 0; 
	  gbc.gridwidth = 3; gbc.gridheight = 1;
	  // Set only here, so the choice widens over its three columns while the help text, whose
	  // constraints are already stored, keeps the default fill.
	  gbc.fill = GridBagConstraints.HORIZONTAL;
	  gbl.setConstraints(cellChoice,gbc);
      
	  // Auf wsdPanel positionieren
	  wsdPanel.add(BorderLayout.NORTH,mainPanel);
	    
	  // The panel for displaying the progress of data-writing:
	  // -------------------------------------------------------
	  IPanel progressPanel = new IPanel(new BorderLayout());
	  progressPanel.setBorder(new IBorder(1));
	    
	  // Create progress-bar
	  Panel   labelPanel = new Panel(new FlowLayout());
		    
	  // Bar and label are passed to img.save wrapped in an IProgressElement in write().
	  progressBar = new IProgressBar();
	  labelPanel.add(progressBar);
	  progressPanel.add(BorderLayout.NORTH,labelPanel);
	    
	  // create the label
	  Panel lPanel = new Panel(new GridLayout(1,1));
	  progressLabel = new Label();
	  lPanel.add(progressLabel);
	  progressPanel.add(BorderLayout.SOUTH,lPanel);
	    
	  // Add the progressPanel to the LayoutManager
	  wsdPanel.add(BorderLayout.SOUTH,progressPanel);
	    
	  // the main panel on the frame
	  // --------------------------- 
	    
	  add(BorderLayout.NORTH,wsdPanel);
	    
	  // The panel for the standard-buttons    
	  // ==================================
	  Panel      buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
	    
	  okButton = new Button(OK_COMMAND);
	  // Both buttons go to actionPerformed, which tells them apart by their label, the default
	  // action command of an AWT Button.
	  okButton.addActionListener(this);
	  buttonPanel.add(okButton);
	  
	  abortButton = new Button(ABORT_COMMAND);
	  abortButton.addActionListener(this);    
	  buttonPanel.add(abortButton);    
	    
	  add(BorderLayout.SOUTH,buttonPanel);
	    
	  // Einpassen
	  // =========
	    
	  pack();
	  // pack() has already run, so the dialog has its final size when it is placed relative to
	  // frame.
	  setLocationOfParent(frame);
	  
	}    // Konstruktor
	
	//
	// Bild mit der gewaehlten Zellenanzahl speichern
	//
	public void write()
	{
	  // Wahl (2 x 2 ) als (2)
	  String choice = cellChoice.getSelectedItem();
	  // Example: "16 x 16" gives pos 3, and "16 " trimmed parses to 16; "1" has no x, pos is -1,
	  // and the whole item parses to 1.
	  int    pos    = choice.indexOf("x");
	  int cells = Integer.parseInt( ( pos > 0 ? choice.substring(0,pos).trim() : choice ) );
	  
	  img.save(cells,
			   new IProgressElement(progressBar,progressLabel),
			   exceptions );
	  
	  // Errors from save are shown right after saving, before the dialog is ended.
	  if (exceptions.size() > 0) {
	    (new ErrorDialog(parent,exceptions)).setVisible(true);
	  }
	}
	
	//
	// ButtonAktion
	//
	public void actionPerformed(ActionEvent e)
	{
	  String command = e.getActionCommand();    
	  
	  // OK saves first and closes afterwards, so the save has finished and its errors are in the
	  // list before endDialog runs.
	  if (command.equals(OK_COMMAND)) {
	    write();
		endDialog(); 
	  }
	  else if (command.equals(ABORT_COMMAND)){ 
	    endDialog();
	  } 
	}
	
	//
	// Endeaktion
	//
	protected void endDialog() {
      // Before the superclass closes the dialog, shows the list with a note that faulty data were
      // marked; abort also passes here, but only errors already in the list appear.
      if ( !exceptions.isEmpty()) {
      	new ErrorDialog(
          this.parent,
          "Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
          	+	"die fehlerhafte Daten wurden markiert.",
          exceptions
        ).setVisible(true);
      }
	  super.endDialog();
	}
	
	/**
	 * Same sequence as the OK button: save, then close.
	 */
	protected void doStandardAction() {
	  write();
	  endDialog();    
	}
	protected void doAbortAction() {
	  endDialog();
	}

}  // class WmsSaveDialog
