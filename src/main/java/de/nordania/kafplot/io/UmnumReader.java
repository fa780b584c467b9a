package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Katasterpunktreader *.UMN (Umnumerierungsdatei) im AFT-Format.
 *
 */

public class UmnumReader extends IFreePunktReader
{


    public UmnumReader(File inFile, LongHashList hp)
    {
	super(inFile, hp);
    }

    public UmnumReader(File inFile, LongHashList hp, IProgressViewer pViewer)
    {
	super(inFile, hp, pViewer);
    }

    public UmnumReader(File inFile, Vector vp, IProgressViewer pViewer)
    {
	super(inFile, vp, pViewer);
    }



    public void read() throws IFileInputException {

	/* use The Local Inner Class Hack for scope of vars in the try{} block ;-) */
	class Katpunktloader {

	    LineNumberReader in = null;
	    String line = new String();

	    public void load() throws IFileInputException {

		try {

		    in = createReader();
		    Punkt p = null;

		    long fileGesamtLen = 0;

		    while((line = in.readLine()) != null)
		    {
			// Number and bad-length errors skip only the current line with a warning; other
			// runtime exceptions end the read.
			try {

			    if ((p = lineToPunkt(line)) == null) continue;
			    /* neue Parameter in den gespeicherten Punkt übernehmen */
			    p = savePunkt(line, p);

			} catch (NumberFormatException e) {
				
				/* bei einem Lesefehler eine Warnung erzeugen. */
			    UmnumReader.super.addException(new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber()+", ung\u00fcltige Zeichen vorgefunden.", "Zeile wurde ignoriert"));
				
			} catch (StringIndexOutOfBoundsException e) {
				
				/* bei einem Lesefehler eine Warnung erzeugen. */
			    UmnumReader.super.addException(new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber()+", vorzeitig Zeilenende erreicht.", "Zeile wurde ignoriert"));
				
			} catch (NoSuchElementException e) {
				
				/* bei einem Lesefehler eine Warnung erzeugen. */
			    UmnumReader.super.addException(new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber()+", vorzeitig Zeilenende erreicht.", "Zeile wurde ignoriert"));
				
			}


			/* Progress-Monitor */
			fileGesamtLen += line.length() + 1;
			UmnumReader.super.setFileProgress(fileGesamtLen);

		    } // while
		    in.close();
		    UmnumReader.super.setProgress(100);

		} catch (FileNotFoundException e) {

		    throw new IFileInputException("Datei "+inFile.getName()+" nicht gefunden");

		} catch (IOException e) {

		    // If createReader() itself throws, in is still null and this line throws
		    // NullPointerException.
		    throw new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber());

		}

	    } // load
	} // Katpunktloader class



	/* neuen Loader erstellen und einlesen. */
	new Katpunktloader().load();

    }


    /**
     * Returns the stored point updated from the line, or null with a warning when the number is
     * unknown; lookup by list is linear.
     */
    protected Punkt savePunkt(String line, Punkt p)
    {
	Punkt pp = null;
	if (HP != null) {
	    pp = (Punkt) HP.get(p.nr);
	} else if (VP != null) {
	    for (int i = 0 ; i < VP.size() ; i++) {
		Punkt pTemp = (Punkt) VP.elementAt(i);
		if (pTemp.nr == p.nr) {
		    pp = pTemp;
		    break;
		}
	    }
	}

	if (pp != null) {

	    pp = lineToPunkt(line, pp);

	} else {

	    super.addException(new IFileInputException("Der Punkt "+p.nr+" ist nicht im Speicher vorhanden, es konnten keine neuen Parameter \u00fcbernommen werden!"));

	}

	return pp;
    }


    /* Punktnummer aus der Zeile lesen */
    protected Punkt lineToPunkt(String line)
    {
	/* Es sind nur Zeilen mit Kennung 8 relevant */
	if (line.startsWith("8"))
	{
	    Punkt p = new Punkt();

	    p.nr = Long.parseLong((isKafka1(line) ? line.substring(2, 15) : line.substring(3, 17)).trim());

	    return p;

	} else return null;
    }


    /* Kafka-1-Zeile (Punktnummer endet in Spalte 15, wie GeoFile sie erkennt), sonst die Spalten der Kopfzeile des UmnumWriter */
    private static boolean isKafka1(String line)
    {
	return line.charAt(14) != ' ' && (line.length() < 16 || line.charAt(15) == ' ');
    }


    /* Umnumerierung und Parameter der Zeile in den Punkt übernehmen */
    protected Punkt lineToPunkt(String line, Punkt p)
    {
	// the list changes only what it gives: an ALK point keeps the rest of its current parameters
	PunktParameterALK vorher = p.getParameter() instanceof PunktParameterALK ? (PunktParameterALK) p.getParameter() : new PunktParameterALK();
	PunktParameterALK pk = (PunktParameterALK) vorher.clone();
	boolean k1 = isKafka1(line);

	/* Umnumerierte Nummer */
	try {
	    p.setUmnum(Long.parseLong(line.substring(k1 ? 16 : 18, k1 ? 29 : 32).trim()));
	    p.setFlagUM_PNR(true);
	    if (! DataBase.UMNUM.contains(p)) DataBase.UMNUM.addElement(p);
	} catch (Exception e) {
	    // A '#' in the new-number field marks the point with umnum -9.
	    if ( (line.charAt(k1 ? 28 : 31) == '#') || (line.substring(k1 ? 16 : 18, k1 ? 29 : 32).trim().equals("#")) )
		p.setUmnum(-9);
	}

	/* PA */
	try { pk.setPa(Integer.parseInt(line.substring(k1 ? 31 : 33, k1 ? 32 : 34))); } catch (Exception e) { }

	/* VA */
	try { pk.setVa(Integer.parseInt(line.substring(k1 ? 34 : 35, k1 ? 37 : 38).trim())); } catch (Exception e) { }

	/* LS */
	try { pk.setLs(Integer.parseInt(line.substring(39, 42).trim())); } catch (Exception e) { }

	/* LG */
	try { if (line.charAt(k1 ? 44 : 43) != ' ') pk.setLg(line.charAt(k1 ? 44 : 43)); } catch (Exception e) { }

	/* HS */
	try { pk.setHs(Integer.parseInt(line.substring(k1 ? 47 : 45, k1 ? 50 : 48).trim())); } catch (Exception e) { }

	/* HG */
	try { pk.setHg(Integer.parseInt(line.substring(k1 ? 52 : 49, k1 ? 53 : 50))); } catch (Exception e) { }

	/* EB */
	try { pk.setEb(Integer.parseInt(line.substring(k1 ? 55 : 51, k1 ? 57 : 53).trim())); } catch (Exception e) { }

	/* VT */
	try { pk.setVvt(Integer.parseInt(line.substring(k1 ? 58 : 54, k1 ? 61 : 57).trim())); } catch (Exception e) { }

	/* VVA */
	try { pk.setVva(Integer.parseInt(line.substring(k1 ? 63 : 58, k1 ? 66 : 61).trim())); } catch (Exception e) { }

	/* Z */
	try { pk.setLz(Integer.parseInt(line.substring(k1 ? 67 : 62, k1 ? 69 : 63).trim())); } catch (Exception e) { }

	/* Parameterwerte neu initialisieren, wenn die Zeile welche angibt */
	if (!pk.equals(vorher)) p.initParameter(pk);

	return p;
    }

}
