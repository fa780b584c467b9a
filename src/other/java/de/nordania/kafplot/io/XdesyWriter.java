/*
 * Writes the points and polar measurements of the DataBase as a line-oriented text file. write
 * resets progress to 0, opens the writer, and writes a header with source and project name. It
 * then writes one line per point, then one labelled block per polar Riss containing one line per
 * measurement. It closes the writer and sets progress to 100 only when all steps succeed. Failures
 * in opening, writing and closing are each reported as an IFileOutputException with its own
 * message.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Erzeugt eine Xdesy-Datei
 *
 */
public class XdesyWriter
    extends IFileWriter {

    public static final String TITLE = "XdesyWriter";
    public static final String VERSION = "1.0";

//--------------------------------------------------------------------------

    // verwendetete DB
    protected DataBase db;

//---------------------------------------------------------------------------

    public XdesyWriter(File kafFile, DataBase db) {
        super(kafFile);
        // DB setzen
        this.db = db;
        // Parameter fixieren
        setParameter();
    }

//---------------------------------------------------------------------------

    protected void setParameter() {}

//---------------------------------------------------------------------------

    public void write() throws IFileOutputException {
        // Fortschritt initialisieren
        super.setProgress(0);
        // PrintWriter erzeugen
        PrintWriter writer = null;
        // Opening failures are reported separately, so the writing step below can assume a
        // non-null writer.
        try { writer = createWriter(); }
        catch (Exception e) { throw new IFileOutputException("Fehler beim Erzeugen der Datei: "+outFile.getName()); }
        try {
            // Header
            writer.println("Quelle  = "+"\""+"KafPlot "+db.projektFileName+"\"");
            // A null project name is written as an empty value. For the Quelle line above, a null
            // projektFileName would appear as the text null through string concatenation.
            writer.println("Projekt = "+((db.projekt != null)? db.projekt: ""));
            writer.println("");
            writer.println("; Anschluss- und N\u00e4herungspunkte");
            // Punkte
            for (Enumeration e = db.punkte(); e.hasMoreElements();)
                writer.println(((Punkt)e.nextElement()).toXdesyLine());
            writer.println("");
            writer.println("; PolarMessungen");
            // PolarMessungen
            for (Enumeration e = db.polarRisse(); e.hasMoreElements();) {
                Riss polarRiss = (Riss)e.nextElement();
                // A label line with the Riss name precedes that Riss's measurement lines, so
                // measurements stay grouped by Riss in the output.
                writer.println("; Riss: "+polarRiss.getName());
                for (Enumeration f = polarRiss.elements(); f.hasMoreElements();)
                    writer.println(((Messung)f.nextElement()).toXdesyLine());
            }
        }
        catch (Exception e) {
            // Any exception during writing is wrapped, and its own message is appended after the
            // file name.
            throw new IFileOutputException("Fehler beim Schreiben der Datei: "+outFile.getName()+", "+e.getMessage());
        }
        // Writer schliessen
        try {
            if (writer != null) {
                writer.close();
                // close is called before checkError so that errors during the final flush are also
                // caught. The IFileOutputException raised here is caught by the handler below and
                // replaced by one carrying the closing message.
                if (writer.checkError())
                    throw new IFileOutputException("Fehler beim Schreiben der Datei: "+outFile.getName());
            }
        }
        catch (Exception e) {
            // Both close failures and earlier write errors found by checkError end up with this
            // message.
            throw new IFileOutputException("Fehler beim Schlie\u00dfen der Datei: "+outFile.getName());
        }
        // Fortschritt aktualisieren
        super.setProgress(100);
    }
}
