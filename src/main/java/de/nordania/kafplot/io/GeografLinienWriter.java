/*
 * Writes each line of a Hashtable whose start and end points both pass the inherited point filter,
 * one GEOgraf text line per entry. Layer and line type come from the art table, or in OSKA mode
 * from the line's OSKA code and its layer, when the matching export flag is set; otherwise the
 * configured defaults are used. Progress is shown through inherited label and progress methods,
 * and print errors become an IFileOutputException after closing.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.ArtKey;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Oska;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Export von Linien im GEOgraf-Format.
 */
public class GeografLinienWriter extends IFileWriter
{
    /**
     * Linien
     */
    Hashtable L;

    /**
     * Konstruktor.
     */
    public GeografLinienWriter(File outfile, Hashtable Lin)
    {
        super(outfile);

        // Linien
        this.L = Lin;

        // Called last, so an overriding hook already sees the line table assigned.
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

            // jetzt die Hashtable mit den Linien rausschreiben
            int counter = 0, fortschritt = 0;
            setLabelText("ausgegebene Linien: ");
            setEndValue(L.size());
            setProgressBreak();
            showProgress((long)counter);

            // counter advances for every table entry, filtered or not, so the progress bar tracks
            // position in the table while fortschritt counts only lines actually written.
            for (Enumeration le = L.elements(); le.hasMoreElements(); counter++) {
                Linie l = (Linie)le.nextElement();

                // A line with even one disabled endpoint is skipped entirely.
                if (punktFilter.isPunktEnabled(l.pa) && punktFilter.isPunktEnabled(l.pe)) {
                    // ART / EBENE ergeben sich aus der ARTABELLE, wenn sie enabled ist
                    ArtKey key = null;
                    // key stays null when neither flag is set; the ternaries below only read it
                    // under a flag that made this branch fill it.
                    if (GeografProperties.getArtExport() || GeografProperties.getEbeneExport()) {
                        // wenn Oskamodus, dann wird doch alles anders und automatisch gehandelt
                        if (GeografProperties.isOskaModus()) {
                            key = new ArtKey(Oska.getFolie(l.getOska()), l.getOska());
                        }
                        else
                            key = GeografProperties.getGrafKey(l);
                    }

                    // und rausschreiben, sonst mit Vorgabe-Ebene und -Art
                    out.println(l.toGeografLine((GeografProperties.getEbeneExport() ? key.getEbene() : GeografProperties.getDefaultEbene()), (GeografProperties.getArtExport() ? key.getArt() : GeografProperties.getDefaultLinieArt())));
                    fortschritt++;

                    // Fortschritt nur in Abständen anzeigen
                    if (counter % getProgressBreak() == 0) {
                        // Only reached for written lines whose counter is a multiple of the break,
                        // e.g. break 100 gives updates at positions 0, 100, 200 if those lines
                        // pass the filter.
                        setLabelValue(fortschritt);
                        setProgress(counter);
                    }
                }
            }

            // Closing first flushes buffered output, so checkError also catches failures on that
            // last flush.
            out.close();
            if (out.checkError())
                throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
        catch(IOException e) {
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
    }
}
