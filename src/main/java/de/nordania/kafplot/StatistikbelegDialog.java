/*
 * Modal dialog that lets the user pick a target file and writes the statistic report for the given
 * DataBase into it. The constructor builds a file row (label, name field, browse button) above a
 * progress area, with OK and Abbrechen buttons at the bottom, and actionPerformed dispatches the
 * three button commands. On OK, write hands the chosen file, the shared exception list and the
 * progress widgets to a StatistikbelegWriter. endDialog then reports any collected exceptions
 * before closing. filePath carries the chosen directory from the file dialog to write.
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
 *      Dialog to write a statistic report
 */

public class StatistikbelegDialog extends IDialog
			implements ActionListener {
			
	/**
	 * Database the report is built from; write passes it unchanged to the StatistikbelegWriter.
	 */
	DataBase db;
	
	/**
	 * Handed to the writer in write and checked in endDialog, which shows an error dialog listing
	 * it when it is not empty.
	 */
	protected ExceptionList exceptions;
	
	/**
	 *	programwide default constants :
	 */
	private static final String FILE_NAME_BUTTON_TEXT = "...";
											// text for button to open filename dialog
	private static final String BELEG_FILE_NAME_COMMAND = "Statistik";
	private static final String	OK_COMMAND = "OK";
	private static final String	ABORT_COMMAND = "Abbrechen";
	private static final String OPTION_COMMAND = "Optionen";
											// Commands

	private static final String STATISTIK_FILE_DEFAULT_NAME = "Statistik";

	private TextField belegFileNameTextField;
	private Button belegFileNameButton;
	private Button okButton, optionButton, abortButton;
	private Label belegFileNameLabel;
	private Label progressLabel;
	private IProgressBar progressBar;

	/**
	 * Directory the field text is combined with in write; it starts at DataBase.getDestPath() and
	 * is replaced by the directory picked in the save dialog.
	 */
	private String filePath;

	public StatistikbelegDialog( IFrame parent, String title, DataBase db, String undoMessage ) {
		super( parent, title, true );

		this.db = db;

		filePath = DataBase.getDestPath();

		exceptions = new ExceptionList();

		setLayout( new BorderLayout() );

		Panel p0 = new Panel( new BorderLayout() );

		/**
		 *      file parameter
		 */
		GridBagLayout gbl = new GridBagLayout();
		// One constraints object is reused for all three cells; GridBagLayout.setConstraints
		// stores a copy, so later changes to gbc do not affect cells already set.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 2, 2, 2, 2);
		gbc.ipadx = 2; gbc.ipady = 2;
		gbc.anchor = GridBagConstraints.WEST;

		IPanel p1 = new IPanel( gbl );

		p1.setBorder( new IBorder( 1, "Datei" ) );

		//----------------------------------------------------------------
		p1.add( belegFileNameLabel = new Label( "Beleg: " ) );
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbl.setConstraints( belegFileNameLabel, gbc );

		// The default name is the configured report name with ".rtf" appended, shown through
		// DataBase.getDestFileDisplayName in a field 40 columns wide.
		p1.add( belegFileNameTextField = new TextField( DataBase.getDestFileDisplayName( KafPlotProperties.getStatistikbelegFileName() + ".rtf" ), 40 ) );
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.gridwidth = 3; gbc.gridheight = 1;
		// Only the text field stretches horizontally; fill is reset to NONE for the button below.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints( belegFileNameTextField, gbc );

		p1.add( belegFileNameButton = new Button( FILE_NAME_BUTTON_TEXT ) );
		belegFileNameButton.setActionCommand( BELEG_FILE_NAME_COMMAND );
		belegFileNameButton.addActionListener(this);
		// The text field spans columns 1 to 3 and column 4 holds nothing, so GridBagLayout gives
		// it no width and the button sits directly right of the field.
		gbc.gridx = 5; gbc.gridy = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints( belegFileNameButton, gbc );


		p0.add( "North", p1 );

		/**
		 * 	Fortschritt
		 *
		 **/
		IPanel progressBorder = new IPanel( new BorderLayout() );
		progressBorder.setBorder( new IBorder( 1 ) );

			Panel pb1 = new Panel( new FlowLayout() );
			pb1.add( progressBar = new IProgressBar() );
			progressBorder.add( "North", pb1 );

			Panel pb2 = new Panel( new GridLayout( 1, 1 ) );
			pb2.add( progressLabel = new Label() );
			progressBorder.add( "South", pb2 );

		p0.add( "South", progressBorder );


		add( "North", p0 );

		//------------------------------------------------------------------
		//		buttons and labels
		//------------------------------------------------------------------
		Panel p5 = new Panel( new FlowLayout( FlowLayout.RIGHT ) );

		okButton = new Button( StatistikbelegDialog.OK_COMMAND );
		okButton.addActionListener( this );
		p5.add( okButton );
		
		abortButton = new Button( StatistikbelegDialog.ABORT_COMMAND );
		abortButton.addActionListener( this );
		p5.add( abortButton );

		add( "South", p5 );

		pack();
        setLocationOfParent( parent );
	}

	/**
	 *	write the statistic report to the selected file
	 */
	public void write() {
		try {
			// Util.getFile combines the field text with filePath; after browsing, the field holds
			// the directory plus the file name.
			File f = Util.getFile( filePath, belegFileNameTextField.getText() );

			StatistikbelegWriter sw = new StatistikbelegWriter( f, db );

			sw.setExceptionList( exceptions );
			sw.setProgressBar( progressBar );
			sw.setProgressLabel( progressLabel );

			// Only IFileOutputException is caught here, and it is shown at once in an error
			// dialog; unchecked exceptions reach the caller.
			sw.write();

		} catch ( IFileOutputException e ) {
			(new ErrorDialog( parent, e )).setVisible(true);
		}
	}

	public void actionPerformed( ActionEvent e ) {
		String actionCommand = e.getActionCommand();

		if ( actionCommand.equals( StatistikbelegDialog.OK_COMMAND ) ) {

			write();
			// endDialog runs after write so that exceptions gathered during writing are shown
			// before the dialog closes.
			endDialog();

		} else if (actionCommand.equals( StatistikbelegDialog.ABORT_COMMAND ) ) {

			endDialog();

		} else if (actionCommand.equals( StatistikbelegDialog.BELEG_FILE_NAME_COMMAND ) ) {

			// Save-mode file dialog, prefilled with the current field text and filePath.
			FileDialog fd = new FileDialog( parent,  "Speichern", FileDialog.SAVE );
			fd.setFile( belegFileNameTextField.getText() );
			fd.setDirectory( filePath );
			fd.setVisible( true );
			// getFile returns null when the user cancels, in which case the field and filePath
			// keep their values.
			if ( fd.getFile() != null ) {

				// Stores the directory plus the file name; for example, directory "/data/" and
				// file "stat.rtf" give "/data/stat.rtf". filePath is updated as well.
				belegFileNameTextField.setText( fd.getDirectory() + fd.getFile() );
				filePath = fd.getDirectory();
			}
		}
	}

	/**
	 * 	end this Dialog
	 *
	 **/
    protected void endDialog() {
		// The error dialog is shown before super.endDialog and lists every entry collected in
		// exceptions.
		if ( ! exceptions.isEmpty() ) {

			(new ErrorDialog( parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
					   			  "die fehlerhafte Daten wurden markiert.", exceptions )).setVisible( true );

		}
		super.endDialog();
	}
	
	/**
	 * 	do the standard action for dialog
	 *
	 **/
	protected void doStandardAction() {
		// Same sequence as the OK button: write first, then endDialog, so that write errors are
		// reported.
		write();
		endDialog();
	}
	
	/**
	 * 	execute the abort command
	 *
	 **/
	protected void doAbortAction() {
		endDialog();
	}
}
