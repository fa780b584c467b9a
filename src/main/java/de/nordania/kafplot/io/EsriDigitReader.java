/*
 * Reads tab-separated digitising data into the shared database. Each line becomes a new point plus
 * a transformation point that pairs the old coordinates with the new ones. The points go into the
 * static point table DataBase.P. Their TrafoPunkt entries are collected in one TrafoSystem named
 * after the input file, and that system is added to the database's T list at the end if it holds
 * any entries. detectLine lets callers test whether a line has this column layout before choosing
 * this reader.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

public class EsriDigitReader extends IDataReader
{
	/** Database */
	private DataBase db = null;

	/** Leser */
	private LineNumberReader reader = null;
	/** Riss */
	private Riss riss = null;

	/**
	 * Same as the three-argument constructor, without a progress viewer.
	 */
	public EsriDigitReader(File inFile, DataBase db)
	{
		this(inFile, db, null);
	}


	/**
	 * If no control data exists yet, creates it under the name AutoCreate; the field is static, so
	 * this affects every later reader.
	 */
	public EsriDigitReader(File inFile,
							 DataBase db,
							 IProgressViewer viewer)
	{
		super(inFile, viewer);
		this.db = db;


		// Daten für das Lesen der Datei eintragen
		if (DataBase.steuerDaten == null)
		{
			DataBase.steuerDaten = new SteuerDaten("AutoCreate");
		}
	}


	/** Erkennt eine Zeile, die mit genau vier tabulatorgetrennten Zahlen beginnt. */
	public static boolean detectLine(String line)
	{
                // Counting stops at the first non-numeric token, so a line with five numeric
                // columns gives 5 and is rejected, while four numbers followed by text gives 4 and
                // is accepted.
                StringTokenizer st = new StringTokenizer(line, "\t");
                int t = 0;

                while (st.hasMoreTokens())
                {
                    if (IFormat.hasOnlyFloats(st.nextToken()))
                        t++;
                    else
                        break;
                }
                
		return (t == 4);
	}

	

	/**
	 * Only closes the reader opened by read(); a close failure is rethrown with the error key and
	 * the file name.
	 */
	public void userAbort()
	throws IFileInputException
	{
	    try
	    {
            // Datei ordentlich schließen
			if (reader != null)
				reader.close();
        }

        catch (Exception e)
        {
        	throw new IFileInputException(getErrorKey() + "Fehler beim Schließen der Datei: " + inFile.getName());
        }
    }

	public void read()
	throws IFileInputException
	{
		// New point numbers start at the base class's first free number and rise by one for each
		// line read.
		long pno = super.getFreeStartNumber();
		
		// Leere Trafoliste anlegen
		TrafoSystem ts = new TrafoSystem(RissInfo.DIGIT);
		
		// Es gibt nur ein Gewicht
		TrafoGewicht gew = new TrafoGewicht(4f, 2f);
		ts.setParameter(6);
		// The system is named after the input file; EsriDigitWriter puts this name into its output
		// file names.
		ts.setName(inFile.getName());
									
		Punkt pki = null;
		TrafoPunkt tp = null;
			
		String line = null;

		int lc = 0;

        long inCounter = 0;

		try
		{
		    reader = createReader();

			// Jede Zeile
			while ((line = reader.readLine()) != null)
            {
            	// Columns are read as old x, old y, new y, new x. A line with fewer than four
            	// tokens or a non-numeric value throws and ends the whole loop in a catch below;
            	// points read up to then are kept.
            	StringTokenizer st = new StringTokenizer(line, "\t");
            	
            	
            	double x_alt = Double.parseDouble(st.nextToken());
            	double y_alt = Double.parseDouble(st.nextToken());
            	double y_neu = Double.parseDouble(st.nextToken());
            	double x_neu = Double.parseDouble(st.nextToken());

					// Only the new y is adjusted to the database's coordinate system; the old
					// coordinates go into the TrafoPunkt unchanged.
					y_neu = KoordinatenSystem.regularY(
										y_neu,
										db.getKooSystem());

	            	// Koordinaten zusammensetzen
	            	pki = new Punkt(pno,
	            					y_neu,
	            					x_neu);
	            	
	            	tp = new TrafoPunkt(pki, x_alt, y_alt, gew);

                    // Prüfen ob bereits existent, alten behalten!
                    if (DataBase.P.get(pno) != null)
                        addException(new IFileInputException("Punkt " + pno + " ist bereits vorhanden, Zeile wird ignoriert"));

                   	else
					{
						ts.addElement(tp);
						DataBase.P.put(pki);
					}

					// The number also advances for a rejected duplicate, so the k-th line read
					// (counting from 0) always uses start number plus k.
					pno++;
					
	                // Adds the line length plus one for the line terminator, as a running estimate
	                // of the bytes consumed.
	                super.setFileProgress(inCounter += line.length() + 1);
            }
		}

		catch (IOException ioe)
		{
			addException(new IFileInputException("Lesefehler in Zeile: " + (reader != null ? reader.getLineNumber() : 0), ioe.getMessage()));
		}

		catch (Exception e)
		{
			addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
			System.out.println("Zeile: " + reader.getLineNumber());
			e.printStackTrace();
		}
		
		// An empty system, for example from an empty file or a failure on the first line, is not
		// added to the database.
		if (ts.size() > 0)
		    db.T.addElement(ts);
				
		try
		{
		    // Close errors are ignored here; read errors have already been recorded through
		    // addException.
		    reader.close();
		}
		catch (Exception e)
		{
	    }
	}
}
