/*
 * Writes each transformation system in the database to a file of its own in the output file's
 * directory. Each file holds one tab-separated line per enabled point: the TrafoPunkt's y and x,
 * then the point's reduced y and its x. The output file name is split once into prefix and suffix,
 * and every system's name is inserted between them.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

public class EsriDigitWriter extends IFileWriter
{
    public static final String TITLE   = "EsriDigitWriter";
    public static final String VERSION = "1.0";

    /** Datenbasis */
    protected DataBase db;

    public EsriDigitWriter(File outFile, DataBase db)
    {
        super(outFile);
        this.db = db;
        setParameter();
    }

    protected void setParameter()
    {
    }


    public void write()
    throws IFileOutputException
    {
        PrintWriter writer = null;

       // 'Daten' in Vorder/Nach-Name zerlegen ...
        
        String fileName = outFile.getName();
        // Splits at the last dot: 'digit.txt' gives 'digit' and '.txt'. With no dot or only a
        // leading dot (pos <= 0), the prefix is empty and the suffix falls back to '.bla'.
        int pos = fileName.lastIndexOf(".");
        
        String vor = "";
        String suf = ".bla";
        
        if (pos > 0)
        {
        	vor = fileName.substring(0,pos);
			suf = fileName.substring(pos);
        }

        try
        {
						int z = 0;
        		
        		Enumeration trafos = db.T.elements();
        		
        		while (trafos.hasMoreElements())
        		{
        			TrafoSystem ts = (TrafoSystem)trafos.nextElement();
        			
        			String trafoName = ts.getName();
        			

			         	// With 'digit.txt' and system 'riss1' this writes 'digit.riss1.txt'. A
			         	// system without enabled points still produces an empty file.
			         	writer = createWriter(new File(outFile.getParentFile(), vor + "." + trafoName + suf));
		                      
					Enumeration en = ts.elements();
					while (en.hasMoreElements())
					{
						TrafoPunkt tp = (TrafoPunkt)(en.nextElement());
						Punkt p = tp.getPunkt();
						
						// Points that the inherited point filter rejects are left out of the file.
						if (!punktFilter.isPunktEnabled(p))
							continue;
						

	                    StringBuffer sb = new StringBuffer(255);
    	                sb.append(Double.toString(tp.y));
	                    sb.append("\t");
	                    sb.append(Double.toString(tp.x));
	                    sb.append("\t");
	                    // Only the point's y is reduced modulo 1,000,000, which drops digits above
	                    // the sixth place before the decimal point: 32512345.5 becomes 512345.5,
	                    // up to floating-point rounding.
	                    sb.append(Double.toString(p.y % 1000000));
	                    sb.append("\t");
	                    sb.append(Double.toString(p.x));
						
						writer.println(sb.toString());
					}
					writer.close();
						
					// z is read before it is incremented, so with four systems progress reports 0,
					// 25, 50 and 75; the final 100 is set after the loop.
					super.setProgress(z++ * 100 / db.T.size());
				}
				
            super.setProgress(100);                
        }
        
        catch (IOException ioe)
        {
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
        }
        finally
        {
			// Closes the last writer again in every case; any exception here is swallowed.
			try { writer.close(); }
			catch (Exception e) { }        }
    }

}
