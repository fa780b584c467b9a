package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.util.sml.Tag;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class GeografHomWriter extends IFileWriter
{
    /**
     * Datenbasis
     */
    protected DataBase db;

    /**
     * Konstruktor.
     */
    public GeografHomWriter(File outfile, DataBase db)
    {
        super(outfile);

        // Datenbasis
        this.db = db;

        setParameter();
    }

    /**
     * Parameter setzen
     */
    protected void setParameter()
    {
    }

    protected String getDefaultEncoding()
    {
        return "ISO-8859-1";
    }

    /**
     * Datensatz rausschreiben
     */
    public void write()
    throws IFileOutputException
    {
        // Platz schaffen
        PrintWriter out = null;

        try {
            // PrintWriter erzeugen
            out = createWriter();

            // alle KAF-Punkte in einer Hashtable eintragen; die von Trafopunkten
            // "überdeckten" werden später wieder gestrichen
            Hashtable PKU = new Hashtable();
            // Only points in PM, and in MENGE when a selection exists, count as candidates for the
            // remainder list.
            KAFLoop : for (Enumeration ke = db.P.elements(); ke.hasMoreElements(); ) {
                Punkt k = (Punkt)ke.nextElement();

                // KAF-Punkt nur, wenn er in einer KAF-Menge ist
                if (!db.PM.contains(k))
                    continue KAFLoop;

                // und jetzt noch Menge-geeignet behandeln
                if (db.hasMenge() && !db.MENGE.contains(k))
                    continue KAFLoop;

                PKU.put(k, k);
            }

            // alle verschobenen Punkte rausschreiben
            for (Enumeration te = db.T.elements(); te.hasMoreElements(); ) {
                TrafoSystem p = (TrafoSystem)te.nextElement();
                for (Enumeration pe = p.elements(); pe.hasMoreElements(); ) {
                    TrafoPunkt tp = (TrafoPunkt)pe.nextElement();

                    // Punkt heraussuchen
                    Punkt kp = tp.getPunkt();

                    // und jetzt noch Menge-geeignet behandeln
                    if (db.hasMenge() && !db.MENGE.contains(kp))
                        continue;

                    // Wenn der Trafopunkt die "PI1"-Zeile hat, bedeutet das, das eine
                    // KAF-Nummer definiert wurde, also die Punkte-Nummer des Punktes
                    // mit der Zahl aus der PI1 ersetzt werden muss
                    if (tp.hasTag("PI1")) {
                        // ersetzen der Punktnummer
                        long nr = Long.parseLong(Tag.parseTag(tp.getBemerkung(), "PI1").getValue());
                        // The clone keeps the database point's number unchanged while the output
                        // gets the number from PI1.
                        kp = (Punkt)kp.clone();
                        kp.nr = nr;
                    }

                    // Write-Out; wird nicht mehr in der HashTable benötigt
                    out.println(kp.toGeografLine(0, 0));

                    // aus der Restliste streichen
                    PKU.remove(tp.getPunkt());
                }
            }

            // und jetzt den Rest ausgeben
            for (Enumeration ukpe = PKU.elements(); ukpe.hasMoreElements(); ) {
                Punkt kp = (Punkt)ukpe.nextElement();
 
                // den verschobenen Punkt, zu dem kein Digitalisiersystem existiert, direkt rausschreiben
                out.println(kp.toGeografLine(0, 0));

                // außerdem noch eine Meldung erzeugen
                addException(new IException("Verschobener Punkt "+kp.nr+" ist ohne Digitalisiersystem"));
            }

            // The writer is only closed on success; after an IOException it stays open.
            out.close();
            if (out.checkError())
                throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
        catch(IOException e) {
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
    }
}
