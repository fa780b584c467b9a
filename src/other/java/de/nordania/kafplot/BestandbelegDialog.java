/*
 * A dialog asks for a target file and writes the point inventory of the given DataBase to it
 * through a BestandbelegWriter, showing progress in its own bar and label. OK and the standard
 * action write and then close. Abort and the abort action close without writing. Problems the
 * writer collects in the shared ExceptionList are shown together when the dialog ends. An
 * IFileOutputException from the writer is shown at once in its own error dialog.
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
import de.nordania.kafplot.io.BestandbelegWriter;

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
 * Dialog zum Schreiben des Punktbestands in einen Beleg.
 */
public class BestandbelegDialog extends IDialog implements ActionListener
	{
	/**
	 * The data source handed to the writer each time write runs.
	 */
	DataBase db;
	/**
	 * Filled by the writer during write; endDialog shows its contents if it is not empty.
	 */
	protected ExceptionList exceptions;

	/**
	 * Bezeichnungen für die Buttons
	 */
	private static final String FILE_NAME_BUTTON_TEXT = "...";

	/**
	 * Action command of the "..." button, which opens the save dialog.
	 */
	private static final String BELEG_FILE_NAME_COMMAND = "Bestand";
	private static final String OK_COMMAND = "OK";
	private static final String ABORT_COMMAND = "Abbrechen";

	private static final String OPTION_COMMAND = "Optionen";

	/**
	 * Dateiname der Beleg
	 */
	private static final String EINRECHNUNG_FILE_DEFAULT_NAME = "Bestand";

	/**
	 * Elemente des Dialogs
	 */
	private TextField belegFileNameTextField;

	private Button belegFileNameButton;
	private Button okButton;
	private Button optionButton;
	private Button abortButton;
	private Label belegFileNameLabel;

	// ProgressBar
	private Label progressLabel;
	private IProgressBar progressBar;

	private String fileName;

	/**
	 * Standard-Konstruktor
	 */
	public BestandbelegDialog(IFrame parent, String title, DataBase db, String fileName)
		{
		// The third argument is passed through to IDialog together with parent and title.
		super(parent, title, true);
		this.db = db;
		this.fileName = fileName;

		exceptions = new ExceptionList();

		setLayout(new BorderLayout());

		Panel panel1 = new Panel(new BorderLayout());
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.ipadx = 2;
		constraints.ipady = 2;
		constraints.anchor = GridBagConstraints.WEST;

		IPanel spanel = new IPanel(layout);
		spanel.setBorder(new IBorder(1,"Datei"));

		// Datei anzeigen
		spanel.add(belegFileNameLabel = new Label("Beleg: "));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(belegFileNameLabel, constraints);

		// Preset to the configured inventory name plus ".rtf". write reads whatever the field
		// holds at that moment, so a typed or chosen path replaces the preset.
		spanel.add(belegFileNameTextField = new TextField(KafPlotProperties.getBestandbelegFileName()+ ".rtf", 30));
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(belegFileNameTextField, constraints);

		spanel.add(belegFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
		belegFileNameButton.setActionCommand(BELEG_FILE_NAME_COMMAND);
		belegFileNameButton.addActionListener(this);
		constraints.gridx = 5;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		layout.setConstraints(belegFileNameButton, constraints);

		panel1.add(BorderLayout.NORTH, spanel);

		IPanel panel3 = new IPanel(new BorderLayout());
		panel3.setBorder(new IBorder(1));
		// ProgressMonitor
		Panel panel2 = new Panel(new FlowLayout());
		// The bar and label created here are the ones write passes to the writer.
		panel2.add(progressBar = new IProgressBar());
		panel3.add(BorderLayout.NORTH, panel2);

		Panel panel = new Panel(new GridLayout(1, 1));
		panel.add(progressLabel = new Label());
		panel3.add(BorderLayout.SOUTH, panel);

		panel1.add(BorderLayout.SOUTH, panel3);

		add(BorderLayout.NORTH, panel1);

		// Buttons anzeigen
		Panel button = new Panel(new FlowLayout(FlowLayout.RIGHT));
		// No action command is set, so AWT reports the label, which equals OK_COMMAND; the abort
		// button works the same way with ABORT_COMMAND.
		okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		button.add(okButton);

		abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		button.add(abortButton);

		add(BorderLayout.SOUTH, button);

		// The dialog is sized from its components before it is placed relative to the parent.
		pack();
		setLocationOfParent(parent);
		}

	/**
	 * Raus schreiben.
	 */
	public void write()
		{
		try
			{
			// The path comes straight from the text field; a relative name resolves against the
			// working directory.
			BestandbelegWriter writer =
				new BestandbelegWriter(new File(belegFileNameTextField.getText()),db);
			// The exception list, bar and label must be set before write so the writer can report
			// into them.
			writer.setExceptionList(exceptions);
			writer.setProgressBar(progressBar);
			writer.setProgressLabel(progressLabel);
			writer.write();
			}
		catch (IFileOutputException e)
			{
			// After this dialog, actionPerformed still calls endDialog, so the main dialog closes
			// anyway.
			new ErrorDialog(parent, e).setVisible(true);
			}
		}

	public void actionPerformed(ActionEvent e)
		{
		String theCommand = e.getActionCommand();
		if (theCommand.equals(OK_COMMAND))
			{
			write();
			endDialog();
			}
		else if (theCommand.equals(ABORT_COMMAND))
			{
			endDialog();
			}
		else if (theCommand.equals(BELEG_FILE_NAME_COMMAND))
			{
			FileDialog fdia = new FileDialog(parent, "Speichern", FileDialog.SAVE);
			// The filter pattern is preset as the suggested file name.
			fdia.setFile("*.rtf");
			fdia.setVisible(true);
			// getFile returns null when the user cancels, and the text field then stays unchanged.
			if (fdia.getFile() != null)
				belegFileNameTextField.setText(fdia.getDirectory() + fdia.getFile());
			}
		}

	/**
	 * Aufgetretene Fehler anzeigen und den Dialog beenden.
	 */
	protected void endDialog()
		{
		// Errors are shown once, in a single dialog, before the inherited endDialog closes this
		// one.
		if (!exceptions.isEmpty())
			{
			ErrorDialog ed =
				new ErrorDialog(
					parent,
					"Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
						+ "die fehlerhafte Daten wurden markiert.",
					exceptions);
			ed.setVisible(true);
			}

		super.endDialog();
		}

	protected void doStandardAction()
		{
		// Same sequence as the OK button: write first, then end the dialog.
		write();
		endDialog();
		}

	/**
	 * Nur den Dialog beenden, es wird nichts geschrieben.
	 */
	protected void doAbortAction()
		{
		// The exception list is only filled by write, so here it is normally empty and no error
		// dialog appears.
		endDialog();
		}
	}
