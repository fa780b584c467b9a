/*
 * Writes a plain-text error file for the caller's vector of messages. The file has a fixed title
 * line, an optional header line, then one line per entry. write() opens the output through the
 * inherited createWriter(), turns each entry into a line according to its runtime type, closes the
 * file and reports completion as progress.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.lang.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class ErrorWriter extends IFileWriter
{
    public static final String TITLE   = "ErrorWriter";
    public static final String VERSION = "1.0";

    /** Schreiber */
    protected PrintWriter writer = null;

    /** liste von de.nordania.lang.ErrorMessage's */
    protected Vector ERR = null;

    /** Aktuelle Layerbeschreibung */
    protected String header = null;
    

    /**
     * Stores the caller's vector by reference, so entries added to it before write() runs are
     * still written.
     */
    public ErrorWriter(File outFile, Vector ERROR_MESSAGES)
    {
        super(outFile);
        this.ERR = ERROR_MESSAGES;
        setParameter();
    }

    /**
     * Empty hook run at the end of the constructor; a subclass can override it to set its own
     * values.
     */
    protected void setParameter()
    {
    }

    /**
     * Takes effect only if called before write(); null leaves out the line under the fixed title.
     */
    public void setHeader(String header)
    {
        this.header = header;
    }

    public void write()
    throws IFileOutputException
    {
        try
        {
            // Ausgabe vorbereiten
            writer = createWriter();
                      
            // Kopf schreiben
            writer.println("#KafPlot-Fehlermeldungen");

            if (this.header != null)
                writer.println(this.header);

            // Each entry chooses its format by type: an ErrorMessage supplies its own file form,
            // while an exception becomes '#' plus its message and any other object becomes '#'
            // plus its toString().
            Enumeration errors = ERR.elements();
            while (errors.hasMoreElements())
            {
                Object o = errors.nextElement();
                if (o instanceof ErrorMessage)
                {
                    writer.println(((ErrorMessage)o).toFileMessage());
                }
                else if (o instanceof Exception)
                {
                    writer.println("# " + ((Exception)o).getMessage());
                }
                else
                {
                    writer.println("# " + o.toString());
                }
            }

            // There are no intermediate progress steps; progress goes straight to 100 once the
            // file is closed.
            writer.close();
            super.setProgress(100);
        }
        
        // Schreibfehler
        catch (IOException ioe)
        {
            // The IOException's own message is dropped; only the output file name is reported.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
        }
    }

}
