/*
 * Writes a list of messages to a text file: a fixed comment line, an optional header, then one
 * line per entry. ErrorMessage entries use their own file format. Exceptions and all other objects
 * become comment lines starting with '# '.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.lang.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Diese Klasse schreibt Fehlermeldungen
 *
 */
public class ErrorWriter extends IFileWriter {

//------------------------------------------------------------
// Konstanten

	public static final String TITLE = "ErrorWriter";
	public static final String VERSION = "1.0";

//------------------------------------------------------------
// Variables

	protected PrintWriter writer = null;
	/**
	 * Entries may be of any type; the type decides the line format in write.
	 */
	protected Vector ERR = null;
	protected String header = null;

public ErrorWriter(File file, Vector ERR) {
	super(file);
	this.ERR = ERR;
	setParameter();
}

protected void setParameter() {

}

public void setHeader(String header) {
	// Takes effect only if set before write; null means no header line.
	this.header = header;
}

public void write() throws IFileOutputException {

	try {

		writer = createWriter();
		writer.println("#KafPlot-Fehlermeldungen");	
		if (header != null) { writer.println(header); }
		
		Enumeration e = ERR.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof de.nordania.lang.ErrorMessage) {
				ErrorMessage errmsg = (ErrorMessage)o;
				writer.println(errmsg.toFileMessage());
			}
			else
			if (o instanceof Exception) {
				// Only the message is written, so an exception without a message gives '# null'.
				writer.println("# "+((Exception)o).getMessage());
			}
			else {
				writer.println("# "+o.toString());
			}
		}
					
		writer.close();
		super.setProgress(100);
		
	}
	catch(IOException e) {
		throw new IFileOutputException(
			"Schreibfehler beim Erzeugen der Datei: " +
			outFile.getName());
	}

}


} // End of ErrorWriter
