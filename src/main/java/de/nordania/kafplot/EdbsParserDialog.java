package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.IProgressDialog;
import de.nordania.kafplot.io.EdbsParser;

import java.io.File;
import java.util.Hashtable;

/**
* Dialog für EDBS-Import.
* Dieser zeigt den Status des Parsevorgangs an
* und speichert die Status-Daten, damit sie
* von einer anderen Routine überprüft und genutzt werden können.
*/
public
class EdbsParserDialog extends IProgressDialog
                       implements Runnable
{
    // Input Parameter
    protected File inFile;
    
    // Hilfsgrössen
    private Thread reader;
    private Hashtable lsResultTable;
    private Hashtable hsResultTable;
    
    public EdbsParserDialog(IFrame parent, String title, File inFile) {
        // A null file only leaves the file name out of the title. The parser still receives the
        // null file.
        super(parent, title + (inFile != null ? " [" + inFile.getName() + "]" : " " ));

        this.inFile = inFile;
        lsResultTable = new Hashtable();
        hsResultTable = new Hashtable();
        
        // Parsing starts on its own thread as soon as the dialog is built, so the result tables
        // fill in while the dialog is shown. Read them only after the dialog has ended.
        reader = new Thread(this);
        reader.start();
    }

    /**
     * Ausführung des Parsevorgangs.
     */
    public void run()
    {
        EdbsParser edbsParser = new EdbsParser(inFile, lsResultTable, hsResultTable, progressBar);
        try
        {
            // A parse error goes to the exception list, which endDialog shows. The result tables
            // then hold whatever was read before the failure.
            edbsParser.read();
        }
        catch(Exception e)
        {
            addException(e);
        }

        endDialog();
    }

    /**
     * Ergebnisliste der Lagestatus.
     */
    public Hashtable getLsResult()
    {
        return lsResultTable;
    }

    /**
     * Ergebnisliste der Höhenstatus.
     */
    public Hashtable getHsResult()
    {
        return hsResultTable;
    }

    protected void doStandardAction() {
        // The standard action parses again on the calling thread, into the same tables as the
        // background thread.
        run();
    }

    protected void doAbortAction() {
        endDialog();
    }

} // end of class EdbsParserDialog
