package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Parser for KIV-Files.
*/
public class KivReader extends IKatPunktReader {


    //-----------------------------------------------------------------------------Konstruktor
    /**
     * Nimmt die File entgegen und bereitet die Methode read() dann zum Paresen vor.
     * @param file Datei, die geparst werden soll
     * @param v    Liste, die die Punkte aufnimmt.
    */
    public KivReader(File file, LongHashList v) {
        super(file, v, null);
    }


    //-----------------------------------------Konstruktor
    /**
     * Creates new reader.
     * @param file Datei, die geparst werden soll
     * @param v    Liste, die die Punkte aufnimmt.
     * @param container <code>IProgressViewer</code> to deliver progress information
    */
    public KivReader(File file, LongHashList v, IProgressViewer container) {
        super(file, v, container);
    }


    //-----------------------------------------Konstruktor
    /**
     * Creates new reader.
     * @param file Datei, die geparst werden soll
     * @param v    Vector-Liste, die die Punkte aufnimmt.
    */
    public KivReader(File file, Vector v) {
        super(file, v, null);
    }


    //-----------------------------------------Konstruktor
    /**
     * Creates new reader.
     * @param file Datei, die geparst werden soll
     * @param v    Vector-Liste, die die Punkte aufnimmt.
     * @param container <code>IProgressViewer</code> to deliver progress information
    */
    public KivReader(File file, Vector v, IProgressViewer container) {
        super(file, v, container);
    }


    //--------------------------------------------------------------------------lineToPunkt
    protected Punkt lineToPunkt(String line) {
        // Parses one fixed-column KIV line; a line shorter than 43 characters throws
        // StringIndexOutOfBoundsException, and non-numeric fields throw NumberFormatException.
        Punkt p = new Punkt();
        PunktParameterALK pa = new PunktParameterALK();

        // 13 = BesatzZeichen
        if ( line.charAt(13) != ' ') {
            // A blank column 13 leaves the parameter at its default; any other character must be a
            // single digit or parsing fails.
            pa.setPa(Integer.parseInt(line.substring(13, 14)));
        }

        // Columns 14-18 hold the raw number; it is replaced further down by the number built from
        // the numbering mode.
        p.nr = Long.parseLong(line.substring(14,19).trim());

        // Rechtswert: Spalten 21-31, in Millimetern
        p.y = Long.parseLong(line.substring(21,31)) / 1000.0;
        // Hochwert: Spalten 33-43, in Millimetern
        p.x = Long.parseLong(line.substring(33,43)) / 1000.0;

        // Die Defaultebene wird nach Zeichenschlüssel-Genauigkeit gesetzt
        pa.setEb(Ebene.getDefaultEbene(pa.getKafPa()));
        // The level is derived from the parameter before initParameter, so the point receives both
        // together.
        p.initParameter(pa);

        // Punktnummer entsprechend dem Punktnummern-Modus aufbauen
        p.nr = p.buildKatNr(getPnrModus());
        // buildKatNr needs the parameter set by initParameter, so this step must stay after it.
        return p;
    }
}
