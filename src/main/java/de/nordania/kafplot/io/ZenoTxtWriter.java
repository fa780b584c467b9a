package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Erzeugt eine (bisher leere) zeno-txt-Datei.
 *
 */
public class ZenoTxtWriter extends IFileWriter {

	public static final String TITLE   = "ZenoTxtWriter";
    public static final String VERSION = "1.0";

   	/** der Datenbehalter */
	protected DataBase db;
    
    /**
     * Der Konstruktor.
     * @param file Zieldatei
     * @param database der Datenbehalter 
     */
	public ZenoTxtWriter(File file, DataBase database) {
		super(file);
		db = database;
		// Called from the constructor, so an override runs before subclass fields are initialised.
		setParameter();
	}
	
	/**
	 * Platzhalter zum Festlegen von Parametern.
	 */
	protected void setParameter() {
		// noch nichts
	}
	
	/* (non-Javadoc)
	 * @see de.nordania.kafplot.io.IFileWriter#write()
	 */
	@Override
	public void write() throws IFileOutputException{
		
		// Datei oeffnen
		BufferedWriter output = null;
		try {
			// new FileWriter creates the file or truncates an existing one to zero length, so an
			// existing target loses its content even though nothing is written afterwards.
			output = new BufferedWriter(new FileWriter(outFile));
			
		} catch (IOException ex) {
			// The IOException is not passed on, so only the file name reaches the caller, not the
			// cause.
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}
		
		// und zumachen
		try	{
			// Datei abschliessen
			output.close();
        
		} catch (IOException ex) {
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}

	}

}
