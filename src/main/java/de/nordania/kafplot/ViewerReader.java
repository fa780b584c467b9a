package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IFrame;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.io.KpvReader;
import de.nordania.kafplot.io.KpzReader;

import java.io.File;
import java.net.URL;

/**
 * Diese Klasse ist eine Schnittstelle zwischen den FileReader's
 * und dem Hauptprogramm des AdpViewers. Der Thread wird in der
 * FileReaderDialog ausgeführt
 */
public class ViewerReader extends FileReaderDialog {

	// Konstruktoren ********************************************************

	/**
	 * Konstruktor mit File als Eingabequelle
	 */
	public ViewerReader(IFrame parent, String title, DataBase db, File inFile) {
		super(parent, title, db, inFile);
	}

	/**
	 * Konstruktor mit URL als Eingabequelle
	 */
	public ViewerReader(IFrame parent, String title, DataBase db, URL url) {
		super(parent, title, db, url);
	}

	//-----------------------------------------------------------------------

	public void run() {
		try {
			KpvReader reader = null;
			// A URL source takes precedence; the file is only used when no URL was given.
			if (url != null) {
				// The ".kpz" suffix check ignores case; any other name is read as plain kpv.
				if (url.toString().toLowerCase().endsWith(".kpz")) {
					reader = new KpzReader(url, db, progressBar);
				} else {
					reader = new KpvReader(url, db, progressBar);
				}
			} else {
				if (inFile.getName().toLowerCase().endsWith(".kpz")) {
					reader = new KpzReader(inFile, db, progressBar);
				} else {
					reader = new KpvReader(inFile, db, progressBar);
				}
			}
			// Read errors collected in the list are shown by endDialog; only an
			// IFileInputException aborts reading here.
			reader.setExceptionList(exceptions);
			reader.read();
		} catch (IFileInputException e) {
			e.printStackTrace();
			new ErrorDialog(parent, e).setVisible(true);
		}

		// Runs after both success and a caught read error, so the dialog always closes.
		endDialog();
	}
	
}
