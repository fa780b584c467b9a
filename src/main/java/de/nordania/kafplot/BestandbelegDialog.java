/*
 * Lets the user pick a target file and writes a Bestandbeleg file for the given DataBase through a
 * BestandbelegWriter. The constructor lays out the file-name row, a progress bar with a label and
 * the OK and Abbrechen buttons, and registers the dialog as their action listener. OK and the
 * standard action call write() and then endDialog(), so the writer's progress shows in this dialog
 * and any errors it gathers in the shared exception list are reported just before the dialog
 * closes. The "..." button only updates the file name and directory; abort closes without writing.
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

public class BestandbelegDialog extends IDialog implements ActionListener {

	/**
	 * Data source handed to the BestandbelegWriter in write().
	 */
	DataBase db;

	/**
	 * Passed to the writer in write() and checked in endDialog(); an ErrorDialog appears on
	 * closing only if this list is not empty.
	 */
	protected ExceptionList exceptions;

	/** Textfeld-Name auf den ... - Buttons */
	private static final String FILE_NAME_BUTTON_TEXT = "...";

	/** Commandokonstante für den Buttom zur Auswahl der Belegdatei */
	private static final String BELEG_FILE_NAME_COMMAND = "Bestand";

	/** Commandokonstante für den Buttom "OK" */
	private static final String OK_COMMAND = "OK";

	/** Commandokonstante für den Buttom "Abbrechen" */
	private static final String ABORT_COMMAND = "Abbrechen";

	/**
	 * Commandokonstante für den Buttom "Optionen"
	 */
	private static final String OPTION_COMMAND = "Optionen";

	/** Vorgabename für die Belegdatei */
	private static final String EINRECHNUNG_FILE_DEFAULT_NAME = "Bestand";

	private TextField belegFileNameTextField;
	private Button belegFileNameButton;

	private Button okButton;
	private Button optionButton;
	private Button abortButton;

	private Label belegFileNameLabel;

	private Label progressLabel;
	private IProgressBar progressBar;

	/**
	 * Directory used both to resolve the text field's file name in write() and as the starting
	 * directory of the file chooser. It starts as DataBase.getDestPath() and is replaced by the
	 * directory of each file the user picks.
	 */
	private String filePath;

	public BestandbelegDialog(
			IFrame frame,
			String title,
			DataBase db,
			String defaultName) {
		super(frame, title, true);
		this.db = db;
		filePath = DataBase.getDestPath();
		exceptions = new ExceptionList();

		GridBagLayout gbl; // Konstant grid constraint infos
		GridBagConstraints c; // Variabe grid constraint infos

		setLayout(new BorderLayout());

		Panel np = new Panel(new BorderLayout());

		// Dateinamen
		gbl = new GridBagLayout();
		c = new GridBagConstraints();
		// One constraints object is reused for every cell. GridBagLayout.setConstraints stores a
		// copy, so each component must get all its fields set before that call.
		c.insets = new Insets(2, 2, 2, 2);
		c.ipadx = 2;
		c.ipady = 2;
		c.anchor = GridBagConstraints.WEST;

		IPanel pp = new IPanel(gbl);
		pp.setBorder(new IBorder(1, "Datei"));

		pp.add(belegFileNameLabel = new Label("Beleg: "));
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		gbl.setConstraints(belegFileNameLabel, c);

		// Preset with the configured Bestandbeleg name plus the ".rtf" extension, passed through
		// DataBase.getDestFileDisplayName.
		pp.add(
				belegFileNameTextField =
						new TextField(
								DataBase.getDestFileDisplayName(
										KafPlotProperties.getBestandbelegFileName() + ".rtf"),
								40));
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(belegFileNameTextField, c);

		// add Belegdatei button ...
		pp.add((belegFileNameButton = new Button(FILE_NAME_BUTTON_TEXT)));
		belegFileNameButton.setActionCommand(BELEG_FILE_NAME_COMMAND);
		belegFileNameButton.addActionListener(this);
		c.gridx = 5;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		// fill was left at HORIZONTAL by the text field, so it is reset here; otherwise the "..."
		// button would stretch too.
		c.fill = GridBagConstraints.NONE;
		gbl.setConstraints(belegFileNameButton, c);
		np.add(BorderLayout.NORTH, pp);

		// add progressbar and -label

		IPanel bottomPanel = new IPanel(new BorderLayout());
		bottomPanel.setBorder(new IBorder(1));

		Panel tp = new Panel(new FlowLayout());
		tp.add(progressBar = new IProgressBar());
		bottomPanel.add(BorderLayout.NORTH, tp);

		Panel ll = new Panel(
				new GridLayout(1, 1));

		ll.add(progressLabel = new Label());
		bottomPanel.add(BorderLayout.SOUTH, ll);

		np.add(BorderLayout.SOUTH, bottomPanel);

		// add Datei-Panel to form: dann die Buttons
		add(BorderLayout.NORTH, np);

		// Buttons unten anfügen

		Panel cp = new Panel(new FlowLayout(FlowLayout.RIGHT));

		okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		cp.add(okButton);

		abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		cp.add(abortButton);

		add(BorderLayout.SOUTH, cp);

		pack();

		setLocationOfParent(frame);
	}

	public void write() {
		try {
			File file = Util.getFile(filePath, belegFileNameTextField.getText());
			// The writer reports progress through this dialog's bar and label and records problems
			// in the shared exceptions list. Only an IFileOutputException ends the write here, and
			// it is shown in an ErrorDialog.
			BestandbelegWriter writer = new BestandbelegWriter(file,	db);
			writer.setExceptionList(exceptions);
			writer.setProgressBar(progressBar);
			writer.setProgressLabel(progressLabel);
			writer.write();
		} catch (IFileOutputException ioe) {
			new ErrorDialog(parent, ioe).setVisible(true);
		}
	}

	public void actionPerformed(ActionEvent evt) {
		String action = evt.getActionCommand();
		if (action.equals(OK_COMMAND)) {
			// The write runs before endDialog(), so the errors it collects are already in the list
			// when endDialog() checks it.
			write();
			endDialog();
		} else if (action.equals(ABORT_COMMAND)) {
			endDialog();

		} else if (action.equals(BELEG_FILE_NAME_COMMAND)) {
			FileDialog fileDlg =
					new FileDialog(
							parent,
							"Speichern",
							FileDialog.SAVE);
			fileDlg.setFile(belegFileNameTextField.getText());
			fileDlg.setDirectory(filePath);
			fileDlg.setVisible(true);
			// getFile() returns null when the user cancels the chooser; the file name and filePath
			// then stay unchanged.
			if (fileDlg.getFile() != null) {
				belegFileNameTextField.setText(
						fileDlg.getDirectory() + fileDlg.getFile());
				filePath = fileDlg.getDirectory();
			}
		} 
	}


	/**
	 * Shows the collected write errors first, then closes through the superclass.
	 */
	protected void endDialog() {
		// ggf. Fehlerhinweis ausgeben....
		if (!exceptions.isEmpty()) {
			(new ErrorDialog(parent,
					"Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
							+ "die fehlerhafte Daten wurden markiert.",
					exceptions)).setVisible(true);
		}

		// allg. Dialog-Beendigung ausführen...
		super.endDialog();
	}


	/**
	 * Defininition der fälligen Standard - Aktion: Datei schreiben und
	 * Dialogbox freigeben.
	 */
	protected void doStandardAction() {
		// Same sequence as the OK button.
		write();
		endDialog();
	}


	/**
	 * Defininition der fälligen Abbruchaktion: Dialog freigeben, ohne etwas zu
	 * tun.
	 */
	protected void doAbortAction() {
		// Closes without calling write(), so no file is written.
		endDialog();
	}

}
