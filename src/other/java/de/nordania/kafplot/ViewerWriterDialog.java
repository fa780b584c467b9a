/*
 * Lets the user choose an output .jar and produces the viewer from it. write copies every entry of
 * the bundled Viewer.jar resource into a new zip file, then appends the data from db as an entry
 * named data.kpv, written by KpvWriter. The constructor lays out the file name field with its
 * browse button, a progress bar with a status label, and the OK, Optionen and Abbrechen buttons.
 * Errors that KpvWriter records go into exceptions and are shown by endDialog, which every closing
 * path calls. Input and output failures end write early and are shown at once in an ErrorDialog.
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
import de.nordania.kafplot.io.KpvWriter;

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
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Diese Klasse repraesentiert einen Dialog zur Auswahl der
 * Ausgabedatei (.jar) und erzeugt daraus den Viewer mit den Daten.
 */
public class ViewerWriterDialog extends IDialog implements ActionListener {

	DataBase db;
	File kpvOutFile;
	File htmOutFile;
	/**
	 * Created once per dialog and never cleared, so endDialog reports everything collected since
	 * construction.
	 */
	protected ExceptionList exceptions;

	private static final String FILE_NAME_BUTTON_TEXT = "...";
	/**
	 * This is the explicit command of the browse button, whose label is only three dots.
	 */
	private static final String RISS_FILE_NAME_COMMAND = "JAR";
	/**
	 * These three strings are both button labels and the commands that actionPerformed compares,
	 * since an AWT Button without an explicit action command reports its label.
	 */
	private static final String OK_COMMAND = "OK";
	private static final String OPTION_COMMAND = "Optionen";
	private static final String ABORT_COMMAND = "Abbrechen";

	// Komponenten ****************************************************

	private TextField kpvFileNameTextField;
	private Button kpvFileNameButton;
	private Button okButton;
	private Button optionButton;
	private Button abortButton;
	private Label kpvFileNameLabel;
	private Label progressLabel;
	private IProgressBar progressBar;

	//-----------------------------------------------------------------------

	private String fileName;

	public ViewerWriterDialog(IFrame parent, String title, DataBase db, String fileName) {
		super(parent, title, true);
		// Parameter speichern
		this.db = db;
		// Used only for the default output name; for example, plan becomes plan.viewer.jar.
		this.fileName = fileName;
		exceptions = new ExceptionList();

		setLayout(new BorderLayout());
	
		Panel northPanel = new Panel(new BorderLayout());
			
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.ipadx = 2;
		gbc.ipady = 2;
		gbc.anchor = GridBagConstraints.WEST;

		IPanel filePanel = new IPanel(gridbag);
		filePanel.setBorder(new IBorder(1, "Dateien"));

		filePanel.add(kpvFileNameLabel = new Label("Daten: "));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gridbag.setConstraints(kpvFileNameLabel, gbc);

		filePanel.add(kpvFileNameTextField = new TextField(fileName + ".viewer.jar", 40));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(kpvFileNameTextField, gbc);

		filePanel.add(kpvFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
		kpvFileNameButton.setActionCommand(RISS_FILE_NAME_COMMAND);
		kpvFileNameButton.addActionListener(this);
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(kpvFileNameButton, gbc);
		
		northPanel.add(BorderLayout.NORTH, filePanel);

		IPanel progressPanel = new IPanel(new BorderLayout());
		progressPanel.setBorder(new IBorder(1));
			Panel barPanel = new Panel(new FlowLayout());
			barPanel.add(progressBar = new IProgressBar());
		progressPanel.add(BorderLayout.NORTH, barPanel);
			Panel labelPanel = new Panel(new GridLayout(1,1));
			labelPanel.add(progressLabel = new Label());
		progressPanel.add(BorderLayout.SOUTH, labelPanel);
		northPanel.add(BorderLayout.SOUTH, progressPanel);

		add(BorderLayout.NORTH, northPanel);

		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		optionButton = new Button(OPTION_COMMAND);
		optionButton.addActionListener(this);
		buttonPanel.add(optionButton);
		abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		buttonPanel.add(abortButton);
		
		add(BorderLayout.SOUTH, buttonPanel);
		pack();
		setLocationOfParent(parent);
	}
	
	public void write() {
		// This local name shadows the field and is read from the text field; .jar is appended
		// unless the name already ends with it in any case, so plan gives plan.jar and plan.JAR
		// stays as it is.
		String fileName = kpvFileNameTextField.getText();
		if (!fileName.toLowerCase().endsWith(".jar")) {
			fileName += ".jar";
		}

		try {
			ClassLoader cl = getClass().getClassLoader();
			ZipInputStream zi = null;
			// The template archive is looked for first at viewer/Viewer.jar and, if opening that
			// throws, at Viewer.jar; if both fail, write ends with an error dialog.
			try {	// Applet
				zi = new ZipInputStream(cl.getResourceAsStream("viewer/Viewer.jar"));
			} catch (Exception ex) {	// Application
				try {
					zi = new ZipInputStream(cl.getResourceAsStream("Viewer.jar"));
				} catch (Exception ex1) {
					throw new IFileOutputException("viewer.jar nicht im Programmverzeichnis vorhanden");
				}
			}
			ZipOutputStream zo = null;
			try {
				// FileOutputStream replaces any existing file of that name.
				zo = new ZipOutputStream(new FileOutputStream(fileName));
			} catch (Exception ex) {
				throw new IFileOutputException("Datei " + kpvFileNameTextField.getText() + " kann nicht erzeugt werden");
			}
			try {
				ZipEntry zei;
				progressLabel.setText("Erzeuge Programm...");
				// A 256 KiB copy buffer; each entry is copied until read returns -1, which
				// ZipInputStream returns at the end of the current entry.
				byte[] b = new byte[0x40000];
				int read = 0;
				int z = 0;
				zei = zi.getNextEntry();
				while (zei != null) {
					// The template's entry object is passed on as it is, so entry names carry
					// over; directory entries get no data.
					zo.putNextEntry(zei);
					if (!zei.isDirectory()) {
						read = zi.read(b);
						while (read > -1) {
							zo.write(b, 0, read);
							read = zi.read(b);
						}
					}
					zo.closeEntry();
					// Progress moves on every tenth entry, to z/6: after 10 entries it is 1, after
					// 60 it is 10, after 600 it is 100.
					if (++z % 10 == 0) {
						progressBar.setValue(z / 6);
					}
					zei = zi.getNextEntry();
				}
				
				try {
					// A failure to close the template is ignored, because its content has already
					// been copied.
					zi.close();
				} catch (Exception ex_zi) {};
				
				progressBar.setValue(0);
				progressLabel.setText("Erzeuge Daten...");
				KpvWriter writer;
				// data.kpv is opened as the last entry before KpvWriter runs, because the writer
				// writes straight into zo and its bytes belong to this entry.
				zo.putNextEntry(new ZipEntry("data.kpv"));

				writer = new KpvWriter(zo, db, false);	// ungepackte Daten

				writer.setExceptionList(exceptions);
				writer.setProgressBar(progressBar);
				writer.write();
				progressBar.setValue(0);
				progressLabel.setText("Komprimiere Daten...");
				// closeEntry finishes the compressed data of data.kpv, and close writes the zip
				// directory, without which the archive lacks its index.
				zo.closeEntry();
				progressBar.setValue(50);
				zo.close();
				progressBar.setValue(100);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new IFileOutputException(ex.getMessage());
			}
		} catch (IFileOutputException e) {
			new ErrorDialog(parent, e).setVisible(true);
		}
	}

	/**
	 * Die Listener der einzelnen Buttons (OK, ABBRECHEN, DATEI, OPTIONEN)
	 */
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals(OK_COMMAND)) {
			// The dialog closes after write even when write failed, since write has already shown
			// its error by then.
			write();
			endDialog();
		} else if (command.equals(ABORT_COMMAND)) {
			endDialog();
		} else if (command.equals(RISS_FILE_NAME_COMMAND)) {
			FileDialog fileDialog = new FileDialog(parent, "Speichern", FileDialog.SAVE);
			// *.jar is proposed as the file name; a cancelled dialog returns null and leaves the
			// text field as it was.
			fileDialog.setFile("*.jar");
			fileDialog.setVisible(true);
			if (fileDialog.getFile() != null) {
				kpvFileNameTextField.setText(fileDialog.getDirectory() + fileDialog.getFile());
			}
		} else if (command.equals(OPTION_COMMAND)) {
			// The option dialog stores its settings in KpvIOProperties, not in this dialog's
			// fields.
			ViewerWriterOptionDialog viewerWriterOptionDialog 
				= new ViewerWriterOptionDialog(parent, "Optionen");
			viewerWriterOptionDialog.setVisible(true);
		}
	}
	
	/**
	 * zeigt die entstandenen Fehler an und bringt das Fenster in einen
	 * normalen Zustand
	 */
	protected void endDialog() {
		// Shows all collected data errors in one dialog before the base class closes this one.
		if (!exceptions.isEmpty()) {
			new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" + 
											 "die fehlerhafte Daten wurden markiert.", 
											 exceptions).setVisible(true);
		}
		super.endDialog();
	}

	/**
	 * Vefuehrt die Standard Aktion aus: schreibt die Daten und schliesst den Dialog.
	 */
	protected void doStandardAction() {
		// Same sequence as the OK button.
		write(); 
		endDialog();
	}

	/**
	 * Fuehrt die Abbruch Aktion aus: schliesst den Dialog ohne zu schreiben.
	 */
	protected void doAbortAction() {
		endDialog();
	}

}
