/*
 * Modal dialog that asks for an output file and then writes the Fortfuehrung data through one of
 * three FortfuehrungWriter implementations. The constructor first resets the static
 * FortfuehrungIOProperties, either from the KatAmt of DataBase.katasterAmt or from the class
 * defaults. It then builds the file row, a progress bar with its label, and the OK, Optionen and
 * Abbrechen buttons. On OK, write picks a writer, hands it the shared ExceptionList and the
 * progress widgets, and runs it. endDialog then reports any collected exceptions before the dialog
 * closes.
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
import de.nordania.kafplot.io.FortfuehrungBrbAlkisWriter;
import de.nordania.kafplot.io.FortfuehrungBrbWriter;
import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.kafplot.io.FortfuehrungNrwWriter;
import de.nordania.kafplot.io.FortfuehrungWriter;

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
 * Dialog zum Schreiben von Fortfuehrungsfaellen.
 */
public class FortfuehrungDialog extends IDialog implements ActionListener {

	/**
	 * Data source passed unchanged to whichever writer write creates.
	 */
	DataBase db;
	
	
	/**
	 * Filled by the writer during write; endDialog shows all entries in one ErrorDialog when the
	 * list is not empty.
	 */
	protected ExceptionList exceptions;
	
	private static final String FILE_NAME_BUTTON_TEXT = "...";
	
	/**
	 * Set explicitly on the "..." button, because otherwise its label would be its action command;
	 * actionPerformed matches this string.
	 */
	private static final String FORTFUEHRUNG_FILE_NAME_COMMAND = "Fortfuehrung";
	/**
	 * Also used as the button label. OK, Optionen and Abbrechen get no setActionCommand, so AWT
	 * reports the label as the action command, and label and command must stay equal.
	 */
	private static final String OK_COMMAND = "OK";
	private static final String ABORT_COMMAND = "Abbrechen";
	private static final String OPTION_COMMAND = "Optionen";
	
	private static final String FORTFUEHRUNG_FILE_DEFAULT_NAME = "Fortfuehrung";
	
	private TextField fortfuehrungFileNameTextField;
	
	private Button fortfuehrungFileNameButton;
    private Button okButton;
    private Button optionButton;
    private Button abortButton;
	
	private Label fortfuehrungFileNameLabel;
	
	private Label progressLabel;
	private IProgressBar progressBar;
	
	/**
	 * Directory for the output file. It starts as DataBase.getDestPath, is replaced by the
	 * directory picked in the file chooser, and is combined with the text field contents by
	 * Util.getFile in write.
	 */
	private String filePath;
	
	
	
	public FortfuehrungDialog( IFrame parent, String title, DataBase db, 
							   String grenzLinienFileName ){

		super( parent, title, true );  // true = modal
		
		this.db = db;				   
		this.filePath = DataBase.getDestPath( );
		
		exceptions = new ExceptionList( );
		
		// A null KatAmt selects the else branch, which applies the FortfuehrungIOProperties
		// defaults instead of the office's own flags.
		KatAmt katAmt = KatAmt.getKatAmt( DataBase.katasterAmt );
		
		if( katAmt != null ){
			
			// These settings are static and are written each time a dialog is constructed, so
			// values left by an earlier dialog are overwritten here.
			FortfuehrungIOProperties.writeEndNummer( katAmt.withFortfEndNr );
			FortfuehrungIOProperties.writeVoidLine( katAmt.withVoidLine );
			FortfuehrungIOProperties.setAreaDiff( katAmt.diffDoku );
			
		}else{
			
			FortfuehrungIOProperties.writeEndNummer( 
										FortfuehrungIOProperties.WRITE_END_NUMMER );	
			FortfuehrungIOProperties.writeVoidLine( 
										FortfuehrungIOProperties.WRITE_VOID_LINE );	
			FortfuehrungIOProperties.setAreaDiff( 
										FortfuehrungIOProperties.DIFF_DOKU );
		}
		// The intersection thresholds are reset to their defaults in both cases, independent of
		// the KatAmt.
		FortfuehrungIOProperties.setIntersectMinAbsArea( 
										FortfuehrungIOProperties.INTERSECT_MIN_ABS );	
		FortfuehrungIOProperties.setIntersectMinPercArea( 
										FortfuehrungIOProperties.INTERSECT_MIN_PERC );
		
		setLayout( new BorderLayout( ) );
	    
	    Panel outputPanel = new Panel( new BorderLayout( ) );
	    
	    GridBagLayout gbl = new GridBagLayout( );
	    // One GridBagConstraints object is reused for all three components;
	    // GridBagLayout.setConstraints stores a copy, so later changes to gbc do not move
	    // components already placed.
	    GridBagConstraints gbc = new GridBagConstraints( );
	    
	    gbc.insets = new Insets( 2, 2, 2, 2 );
	    gbc.ipadx = 2;
	    gbc.ipady = 2;
		gbc.anchor = GridBagConstraints.WEST;
	    
		//
	    // Belegdatei:
	    //
	    IPanel gpanel = new IPanel( gbl );
	    
	    gpanel.setBorder( new IBorder( 1, "Datei" ) );
	    
	    fortfuehrungFileNameLabel  = new Label( "Beleg: " );
	    gpanel.add( fortfuehrungFileNameLabel );
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbl.setConstraints( fortfuehrungFileNameLabel, gbc );

	    // The initial name is KafPlotProperties.getBelegFileName with ".rtf" appended, passed
	    // through DataBase.getDestFileDisplayName; 40 is the visible column count.
	    fortfuehrungFileNameTextField = new TextField( DataBase.getDestFileDisplayName
	    						( KafPlotProperties.getBelegFileName() + ".rtf" ), 40 );
		  
	    gpanel.add( fortfuehrungFileNameTextField );
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    gbc.gridwidth = 3;
	    gbc.gridheight = 1;
		// HORIZONTAL lets the text field stretch across its three columns; gbc carries this value
		// over, so it is reset to NONE for the button.
		gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbl.setConstraints( fortfuehrungFileNameTextField, gbc );
	    
	    fortfuehrungFileNameButton = new Button( FILE_NAME_BUTTON_TEXT );
		fortfuehrungFileNameButton.setActionCommand( FORTFUEHRUNG_FILE_NAME_COMMAND );
		fortfuehrungFileNameButton.addActionListener( this );
	    gpanel.add( fortfuehrungFileNameButton );
	    // The text field spans columns 1 to 3, so column 4 stays empty between it and the button.
	    gbc.gridx = 5;
	    gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
	    gbl.setConstraints( fortfuehrungFileNameButton, gbc );
	    
	    outputPanel.add( "North", gpanel );
	    
		//
	    // Fortschrittsanzeige:
	    //
	    gpanel = new IPanel( new BorderLayout( ) );
	    
	    gpanel.setBorder( new IBorder( 1 ) );
	    
	    Panel fpanel = new Panel( new FlowLayout( ) );
	    
	    progressBar = new IProgressBar( );
	    fpanel.add( progressBar );
	    
	    gpanel.add( "North", fpanel );
	    
	    fpanel = new Panel( new GridLayout( 1, 1 ) );
	    
	    progressLabel = new Label( );
	    fpanel.add( progressLabel );
	    
	    gpanel.add( "South", fpanel );
	    
		outputPanel.add( "South", gpanel );
		
	    add( "North", outputPanel );
		    
	    //
	    // OK, Optionen und Abbrechen:
	    //
	    Panel buttonsPanel1 = new Panel( new FlowLayout( FlowLayout.RIGHT ) );
	    
	    okButton       = new Button( OK_COMMAND );
	    
		okButton.addActionListener( this );
		buttonsPanel1.add( okButton );
									
	    optionButton  = new Button( OPTION_COMMAND );
	
	    optionButton.addActionListener( this );
	    buttonsPanel1.add( optionButton );
	
	    abortButton  = new Button( ABORT_COMMAND );
	
	    abortButton.addActionListener( this );
	    buttonsPanel1.add( abortButton );
	   
	    add( "South", buttonsPanel1 );
    
	    pack( );	
	   
	    setLocationOfParent( parent );
	}

	
	/**
	 * Only IFileOutputException is caught and shown in an ErrorDialog; any other exception
	 * propagates to the caller.
	 */
	public void write( ){
		
	    try{
			
			File ftnFile = Util.getFile( filePath, 
								fortfuehrungFileNameTextField.getText( ) );
			// FortfuehrungIOProperties.getBundesland() equal to 1 selects FortfuehrungNrwWriter
			// before the model is checked. Otherwise DataBase.model.getModel() equal to 2 selects
			// FortfuehrungBrbAlkisWriter, and every other case uses FortfuehrungBrbWriter.
			FortfuehrungWriter fwriter = null;
		
				// Unterscheidung NRW oder BRB
				
				if (FortfuehrungIOProperties.getBundesland() == 1)  {
					
					fwriter = new FortfuehrungNrwWriter( ftnFile, db );
					
				} else if (DataBase.model.getModel() == 2)  {
					// Beim ALKIS-Modell den spezifischen Writer verwenden
					fwriter = new FortfuehrungBrbAlkisWriter( ftnFile, db );
				
				} else  {	
					
					fwriter = new FortfuehrungBrbWriter( ftnFile, db );
				}
		
			// Set before fwriter.write so that problems and progress land in this dialog's list
			// and widgets.
			fwriter.setExceptionList( exceptions );
			fwriter.setProgressBar( progressBar );
			fwriter.setProgressLabel( progressLabel );
			
			fwriter.write( );
			
	    }catch( IFileOutputException e ){
	    	new ErrorDialog( parent, e ).setVisible( true );
	    }
  
	}
	
	
	public void actionPerformed( ActionEvent e ){
		
		String cmd = e.getActionCommand( );
		
		if( cmd.equals( OK_COMMAND ) ){
			// endDialog runs even when write failed, so errors already collected are still shown.
			write( );
			endDialog( );
		} else if( cmd.equals( ABORT_COMMAND ) ){
			endDialog( );
		}else if( cmd.equals( OPTION_COMMAND ) ){
			// The options dialog opens on the parent frame while this dialog and its file name
			// stay as they are.
			FortfuehrungOptionDialog dialog = 
				new FortfuehrungOptionDialog( parent, "Optionen" );
			dialog.setVisible( true );
	    }else if( cmd.equals( FORTFUEHRUNG_FILE_NAME_COMMAND ) ){
		    
		    // Modal AWT save dialog: setVisible blocks until it closes, and getFile is then null
		    // on cancel, which leaves the text field and filePath unchanged.
		    FileDialog fdia = new FileDialog( parent, "Speichern", 
											  FileDialog.SAVE );
		    
		    fdia.setFile( fortfuehrungFileNameTextField.getText( ) );
	  		fdia.setDirectory( filePath );
		    fdia.setVisible( true );
		    
		    if( fdia.getFile( ) != null ){
		    	
		    	// The text field gets the full path, directory plus file name, while filePath
		    	// becomes the chosen directory.
		    	fortfuehrungFileNameTextField.setText( 
										fdia.getDirectory( ) + fdia.getFile( ) );

		    	filePath = fdia.getDirectory( );
		    }
	    }
	}

	
	protected void endDialog( ){
		
		// An empty list closes the dialog without a message.
		if( !exceptions.isEmpty( ) ){
			new ErrorDialog( parent, "Es sind Fehler beim Schreiben der Daten " +
									 "aufgetreten, \ndie fehlerhafte Daten " +
								 	 "wurden markiert.", exceptions )
			.setVisible( true );
		}
		
		super.endDialog( );
	}
	
	
	/**
	 * Same sequence as the OK button: write, then close with the error report.
	 */
	protected void doStandardAction( ){
		this.write( );
		this.endDialog( );
	}

	
	protected void doAbortAction( ){
		this.endDialog( );
	}
	
}
