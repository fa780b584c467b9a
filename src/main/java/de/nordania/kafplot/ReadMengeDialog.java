/*
 * Lets the user pick one coordinate file and load its points through a reader built on DataBase.P,
 * then reports how much DataBase.MENGE grew. The constructor stacks a file chooser and a progress
 * bar above an OK/Abbrechen row, and both buttons go through actionPerformed. On OK,
 * doStandardAction asks GeoFile for the file type and builds the matching reader with the progress
 * bar. It may show import options, then reads, collects the reader's messages and notifies the
 * action and message listeners. The dialog stays open after a read; only Abbrechen ends it.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFileDialogPanel;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.AgaKooReader;
import de.nordania.kafplot.io.CaddyKooReader;
import de.nordania.kafplot.io.CsvReader;
import de.nordania.kafplot.io.DbkReader;
import de.nordania.kafplot.io.EdbsReader;
import de.nordania.kafplot.io.FreeFormatReader;
import de.nordania.kafplot.io.GeografPunktReader;
import de.nordania.kafplot.io.GsbReader;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.IdbReader;
import de.nordania.kafplot.io.K_SoftReader;
import de.nordania.kafplot.io.KivReader;
import de.nordania.kafplot.io.Lt3Reader;
import de.nordania.kafplot.io.Lt7Reader;
import de.nordania.kafplot.io.LtaReader;
import de.nordania.kafplot.io.PdbReader;
import de.nordania.kafplot.io.PdkReader;
import de.nordania.kafplot.io.TtpReader;
import de.nordania.kafplot.io.UmnumReader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class ReadMengeDialog extends IDialog implements ActionListener {

	/**
	 * These labels are also the action commands, because an AWT Button reports its label as the
	 * command unless one is set, and actionPerformed compares against these constants.
	 */
	private static final String DO_COMMAND    = "OK";
	private static final String ABORT_COMMAND = "Abbrechen";

	/**
	 * Holds a single LOAD slot, added in createFilePanel and read back as index 0 in
	 * doStandardAction.
	 */
	IFileDialogPanel  fp;
	private IProgressBar progressBar;
	private ExceptionList  exceptions;
	private PunktTable MENGE;

	/**
	 * Konstruiert den Einlesedialog
	 */
	public ReadMengeDialog(IFrame parent, String title, PunktTable menge) {
		// false makes the dialog non-modal, so the constructor returns at once and the parent
		// frame stays usable while files are loaded.
		super(parent, title, false);

		MENGE = menge;

		//		 Layout
		setLayout(new BorderLayout());

		//		 Auswahlelemente einfügen
		add("Center", createFilePanel());

		//		 Standardbutton
		add("South", createButtonPanel());

		// pack runs after both panels are added so the size fits them, and the placement relative
		// to the parent then uses that size.
		pack();
		setLocationOfParent(parent);
		setResizable(false);

		// Created once per dialog, so the same list is handed to the reader on every OK press.
		exceptions = new ExceptionList();
	}

	/**
	 * Konstruiert das Panel für die Dateiauswahl
	 */
	private IPanel createFilePanel() {
		GridBagLayout		gbl;
		GridBagConstraints	gbc;

		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.5;

		IPanel panel = new IPanel(gbl);
		panel.setBorder(new IBorder(1));

		//  Dateidialog
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(fp = new IFileDialogPanel());
		fp.addFile("Mengedatei", null, FileDialog.LOAD);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// GridBagLayout keeps constraints per component and reads them at layout time, so setting
		// them after add still applies; with nothing in row 1, the progress bar at gridy 2 sits
		// directly below the chooser.
		gbl.setConstraints(fp, gbc);

		progressBar = new IProgressBar();
		panel.add(progressBar);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbl.setConstraints(progressBar, gbc);

		return panel;
	}

	/**
	 * Konstruiert das Panel für die Standardbuttons
	 */
	private Panel createButtonPanel() {
		Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		Button button;

		// 		Do-Button
		button = new Button(DO_COMMAND);
		// Both buttons share this listener and are told apart only by their command string.
		button.addActionListener(this);
		panel.add(button);

		// 		Abort-Button
		button = new Button(ABORT_COMMAND);
		button.addActionListener(this);
		panel.add(button);

		return panel;
	}

	/**
	 * Abarbeitung der Standardbuttons
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(DO_COMMAND)) {
			doStandardAction();
		} else if (command.equals(ABORT_COMMAND)) {
			doAbortAction();
		}
	}

	/**
	 * Einlesen der Datei
	 */
	protected void doStandardAction() {

		DataBase.getInstance();
		File file = fp.getFile(0);
		// The reset comes before the null check, so pressing OK with no file chosen still clears
		// the bar from the previous read.
		progressBar.setValue(0);
		if (file == null) return;

		int geoTyp  = -1;
		IFileReader ifr = null;
		// Taken before reading so the later difference gives the count reported to the message
		// listener.
		int size = DataBase.MENGE.size();

		//	Erzeugen des Readers anhand des Dateityps
		try {
			GeoFile geoFile = new GeoFile(file);
			int     typ     = geoFile.getFileTyp();
			switch (typ) {
				case GeoFile.KOO_KIV:		ifr = new KivReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_SOFT:		ifr = new K_SoftReader(file, DataBase.P, progressBar);		break;
				case GeoFile.KOO_LT3:		ifr = new Lt3Reader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_LT7:		ifr = new Lt7Reader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_DBK:		ifr = new DbkReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_EDBS:		ifr = new EdbsReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_PDK:		ifr = new PdkReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_GSB:		ifr = new GsbReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KAF_LTA:		ifr = new LtaReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_TTP:		ifr = new TtpReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_PDB:		ifr = new PdbReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_IDB:		ifr = new IdbReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_AGA:		ifr = new AgaKooReader(file, DataBase.P, progressBar);		break;
				case GeoFile.DAT_UMNUM:		ifr = new UmnumReader(file, DataBase.P, progressBar);		break;
				case GeoFile.KOO_GG:		ifr = new GeografPunktReader(file, DataBase.P, progressBar);	break;
				case GeoFile.KOO_CSV:		ifr = new CsvReader(file, DataBase.P, progressBar);			break;
				case GeoFile.KOO_CDY:		ifr = new CaddyKooReader(file, DataBase.P, progressBar);			break;
				case GeoFile.NODEF:		ifr = new FreeFormatReader(file, DataBase.P, progressBar);        break;
				default:		break;
			}
			if (ifr != null) {
				ifr.setMode(16394);

				// KAT-Dateien: Importoptionen abfragen
				if( geoFile.isKatFileTyp() ) {
					// Only KAT file types get this dialog, and it is given both the GeoFile and
					// the reader.
					ImportOptionDialog dialogKat = new ImportOptionDialog(parent, "Optionen", geoFile, ifr);
					dialogKat.setVisible(true);
				}
			}

		} catch(Exception e) {
			// If this block throws before a reader is assigned, ifr stays null, and the reading
			// block below then reports "ungültiger Dateityp" as well.
			ErrorDialog dialog = new ErrorDialog(parent, e);
			dialog.setVisible(true);
		}

		//	Lesen der Menge
		try {
			if (ifr != null) {
				ifr.setExceptionList(exceptions);
				ifr.read();
				if (ifr.getFinalMessage() != null) {
					// The reader's closing message is stored in the same list as its read errors,
					// wrapped as an Exception.
					exceptions.addException(new Exception(ifr.getFinalMessage()));
				}
				int sizeAfter = DataBase.MENGE.size();

				progressBar.setValue(100);

				// Listeners are notified once: the redraw draws the set's XOR highlight, a second
				// one would erase it again.
				if( actionListener != null ) {
					actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
				}

				if( messageListener != null ) {
					// Example: with 0 points before and 25 after, the text is "Neue Menge aus 25
					// Punkten gebildet."; with 10 before and 13 after, it is "Der Menge wurde 3
					// Punkt hinzugefügt."
					boolean neu = (size == 0);
					int     anzahl = sizeAfter - size;
					String text = "";
					if( neu ) {
						text = "Neue Menge aus " + anzahl + " Punkten gebildet.";
					} else {
						text = "Der Menge wurde " + anzahl + " Punkt hinzugefügt.";
					}
					IMessageEvent message = new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, text);
					messageListener.messagePerformed(message);
				}

			} else {
				// File types without a case leave ifr null and end here; the throw goes to the
				// catch below, so this error is shown in the same ErrorDialog as read failures.
				throw new IException("ungültiger Dateityp");
			}
		} catch(Exception e) {
			ErrorDialog dialog = new ErrorDialog(parent, e);
			dialog.setVisible(true);
		}
	}

	/**
	 * Abbruch des Dialogs
	 */
	protected void doAbortAction() {
		// This is the only path that closes the dialog.
		endDialog();
	}

}
