/*
 * Asks for the target RTF file of the Flächenbeleg, prefilled from KafPlotProperties, and writes
 * it through FlaechenbelegWriter, showing progress in the dialog. OK and doStandardAction both
 * call write and then endDialog. The "..." button fills the path from a save dialog, and Optionen
 * opens FlaechenbelegOptionDialog. The writer collects data faults in the dialog's ExceptionList,
 * which endDialog reports before closing.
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
import de.nordania.kafplot.io.FlaechenbelegWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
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
 * Dieser Dialog legt die Aspekte der Erstellung der Flächenbelege fest,
 * welche dann auch durchgeführt wird.
 */

public class FlaechenbelegDialog
         extends IDialog
implements ActionListener
{

	private static final String FILE_NAME_BUTTON_TEXT = "...";

	/**
	 * Only the file button gets an explicit action command. OK, Optionen and Abbrechen report
	 * their label as command, so changing a label text breaks the matching in actionPerformed.
	 */
	private static final String BELEG_FILE_NAME_COMMAND = "Flaechenbeleg";
	private static final String OK_COMMAND = "OK";
	private static final String ABORT_COMMAND = "Abbrechen";
	private static final String OPTION_COMMAND = "Optionen";
	private static final String EINRECHNUNG_FILE_DEFAULT_NAME = "Flaechenbeleg";

	DataBase db;
	private TextField belegFileNameTextField;
	private Button belegFileNameButton;
	private Button okButton, optionButton, abortButton;
	private Label belegFileNameLabel, progressLabel;

	protected ExceptionList exceptions;
	private String fileName;

	private IProgressBar progressBar;

	/**
	 * Builds a writer for the path currently in the text field and hands it the exception list and
	 * the progress widgets before writing. An IFileOutputException ends the write and is shown in
	 * an ErrorDialog instead of propagating.
	 */
	public void write()
	{
		try
		{
			FlaechenbelegWriter writer =
					        new FlaechenbelegWriter( new File( belegFileNameTextField.getText() ), db );
			writer.setExceptionList( exceptions );
			writer.setProgressBar( progressBar );
			writer.setProgressLabel( progressLabel );
			writer.write();
		}
		catch ( IFileOutputException ioe )
		{
			new ErrorDialog( parent, ioe ).setVisible( true );
		}
	}


	/**
	 * write runs before endDialog, so faults the writer collected are already in the list when
	 * endDialog checks it.
	 */
	public void actionPerformed( ActionEvent e )
	{
		String cmd = e.getActionCommand();

		if ( cmd.equals( OK_COMMAND ) )
		{
			write();
			endDialog();
		}
		else if ( cmd.equals( ABORT_COMMAND ) )
		{
			endDialog();
		}
		else if ( cmd.equals( OPTION_COMMAND ) )
		{
			new FlaechenbelegOptionDialog( parent, "Optionen" ).setVisible( true );
		}
		else if ( cmd.equals( BELEG_FILE_NAME_COMMAND ) )
		{
			FileDialog fd =
					        new FileDialog( parent, "Speichern", FileDialog.SAVE );
			// The filter only presets the proposed name; the chosen name is taken as is, without
			// adding .rtf.
			fd.setFile( "*.rtf" );
			fd.setVisible( true );
			if ( fd.getFile() != null ) // falls abgebrochen
			{
				belegFileNameTextField.setText(
				        fd.getDirectory() + fd.getFile() );
			}
		}
	}


	/**
	 * With a non-empty list the error dialog appears first, then the base class closes the dialog;
	 * with an empty list it closes directly.
	 */
	protected void endDialog()
	{
		if ( !exceptions.isEmpty() )
		{
			new ErrorDialog( parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
			                 "die fehlerhafte Daten wurden markiert.", exceptions ).setVisible( true );
		}
		super.endDialog();
	}


	protected void doStandardAction()
	{
		write();
		endDialog();
	}


	protected void doAbortAction()
	{
		endDialog();
	}


	public FlaechenbelegDialog( final IFrame parent,
	                            final String title,
	                            final DataBase db,
	                            final String fileName )
	{
		super( parent, title, true );

		this.db = db;
		this.fileName = fileName;
		exceptions = new ExceptionList();

		setLayout( new BorderLayout() );

		Container mainPanel = new Panel( new BorderLayout() );

		GridBagLayout layout = new GridBagLayout();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets( 2, 2, 2, 2 );
		constraints.ipadx = 2;
		constraints.ipady = 2;
		constraints.anchor = GridBagConstraints.WEST;

		//----------------Datei-----------------------
		IPanel belegPanel = new IPanel( layout );
		belegPanel.setBorder( new IBorder( 1, "Datei" ) );

		belegPanel.add( belegFileNameLabel = new Label( "Beleg: " ) );
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints( belegFileNameLabel, constraints );

		// The default path is the stored base name plus .rtf, and write later reads whatever the
		// field holds.
		belegPanel.add( belegFileNameTextField = new TextField(
                KafPlotProperties.getFlaechenbelegFileName()+".rtf", 30 ) );
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		// HORIZONTAL stretches the text field over its three columns. fill is reset to NONE below,
		// since the shared constraints would otherwise stretch the button too.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints( belegFileNameTextField, constraints );

		belegPanel.add( belegFileNameButton = new Button( FILE_NAME_BUTTON_TEXT ) );
		belegFileNameButton.setActionCommand( BELEG_FILE_NAME_COMMAND );
		belegFileNameButton.addActionListener( this );
		constraints.gridx = 5;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		layout.setConstraints( belegFileNameButton, constraints );


		mainPanel.add( "North", belegPanel );

		IPanel progressPanel = new IPanel( new BorderLayout() );
		progressPanel.setBorder( new IBorder( 1 ) );
		Panel panel1 = new Panel( new FlowLayout() );
		panel1.add( progressBar = new IProgressBar() );
		progressPanel.add( "North", panel1 );
		// A one-cell GridLayout stretches the initially empty label to the panel width, so later
		// progress text is not clipped to the empty label's preferred size.
		panel1 = new Panel( new GridLayout( 1, 1 ) );
		panel1.add( progressLabel = new Label() );
		progressPanel.add( "South", panel1 );
		mainPanel.add( "South", progressPanel );

		add( "North", mainPanel );

		//---------------buttons----------------------------------

		Panel buttonPanel = new Panel( new FlowLayout( FlowLayout.RIGHT ) );

		// OK
		okButton = new Button( OK_COMMAND );
		okButton.addActionListener( this );
		buttonPanel.add( okButton );


		//Options
		optionButton = new Button( OPTION_COMMAND );
		optionButton.addActionListener( this );
		buttonPanel.add( optionButton );

		// Abbruch
		abortButton = new Button( ABORT_COMMAND );
		abortButton.addActionListener( this );
		buttonPanel.add( abortButton );

		add( "South", buttonPanel );

		// pack sizes the dialog from the panels above before it is placed relative to parent.
		pack();
		setLocationOfParent( parent );
	}
}
