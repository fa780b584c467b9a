/*
 * Reads Pdk point files, either as an IKatPunktReader through lineToPunkt or line by line through
 * the static stringToPunkt. The first line of a file fixes the format version from the position of
 * the decimal point, and the first suitable version-2 line fixes the parameter model. Both stay in
 * static fields for the following lines. Version 1 lines carry ALK parameters; version 2 lines
 * carry ALK or ALKIS parameters, or none if no model can be found.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.EntstehungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kataster.KatasterStatus;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Die Klasse PdkReader dient zum Einlesen von Pdk-Dateien,
 * wie sie innerhalb von Kafka verwendet werden.
 * 
 * 
 */
public class PdkReader
	extends IKatPunktReader
{
	/**
	 * Static state: format version and parameter model are shared by all readers and by
	 * stringToPunkt; constructors reset both, so each file detects them anew.
	 */
	private static int datVersion = 0;
	private static int model = 0;
	
    public PdkReader(File inFile, LongHashList list)
    {
        super(inFile, list, null);
        datVersion = 0;
        model = 0;
    }
	public PdkReader(File inFile, LongHashList list, IProgressViewer viewer)
	{
		super(inFile, list, viewer);
		datVersion = 0;
		model = 0;
	}

    public PdkReader(File inFile, Vector list)
    {
        super(inFile, list, null);
        datVersion = 0;
        model = 0;
    }
    public PdkReader(File inFile, Vector list, IProgressViewer viewer)
    {
        super(inFile, list, viewer);
        datVersion = 0;
        model = 0;
    }

	protected Punkt lineToPunkt(String line)
	{
	    
        // Only the first line is tested: a '.' at column 25 means the newer layout, one at column
        // 24 the older one. A line shorter than 26 characters throws
        // StringIndexOutOfBoundsException here.
        if (datVersion == 0)
        {
            if (line.charAt(25) == '.')         datVersion = 2;
            else if (line.charAt(24) == '.')    datVersion = 1;
            else throw new NumberFormatException("Ungültige Zeilenformat");
        }
	    
        Punkt pt = stringToPunkt(line);
        if (pt != null)
        {
	        // ggf. Änderungen am Punktnummerformat
	        pt.nr = pt.buildKatNr(getPnrModus());
        }
        return pt;
	}
	
	public static Punkt stringToPunkt(String line)
	{
	    // Called on its own, without detection, the static method assumes the newer layout.
	    if (datVersion == 0) datVersion = 2;
	    // Daten aus der Zeile extrahieren
        Punkt pt = new Punkt();
        PunktParameter p = null;
        
        int len = line.length();
        
        if (datVersion == 1) 
        {
        
		    try	{pt.setPs(Integer.parseInt(line.substring(0,1)));
			}catch (NumberFormatException e){pt.setPs(-9); }
		    // Number and coordinates have no fallback, so a bad value here rejects the whole line
		    // with an exception.
		    pt.nr = Long.parseLong(line.substring(2,15).trim());
			pt.y = new Double(line.substring(17,28).trim()).doubleValue();
			pt.x = new Double(line.substring(30,41).trim()).doubleValue();
			
			try
			{
			    double hgen = new Double(line.substring(48,57).trim()).doubleValue();
			    pt.h = (float)hgen;
			} 
			catch (Exception e) { pt.h = (float)0.0; }
			
			try
			{
			    double genauigkeit = new Double(line.substring(42,47).trim()).doubleValue();
			    
			    // For example 0.010 divided by the factor is about 7.07, so a and b become 7;
			    // 0.001 gives 0.707, which is raised to the minimum of 1.
			    if (genauigkeit > 0.0)
			    {
				    // Genauigkeit umrechnen
				    genauigkeit /= 0.001414213562; // sqrt(2.0) / 1000
				    // Wir nutzen immer eine Kreisgenauigkeit...				    
				    pt.a = (short) Math.max((int)genauigkeit, 1);
				    pt.b = pt.a;
			    }

			} 
			catch (Exception e) { pt.a = pt.b = 0; }
			
			// In version 1 each optional ALK field is parsed on its own; a missing or bad field
			// gets a default (-1 for the point type, 0 otherwise) without touching the others.
			p = new PunktParameterALK();
			try { p.setPa(Integer.parseInt(line.substring(58,59).trim())); }
			catch (Exception e) { p.setPa(-1);}
			try { p.setVa(Integer.parseInt(line.substring(61,64).trim())); }
			catch (Exception e) { p.setVa(0);}
			try { p.setLs(Integer.parseInt(line.substring(66,69).trim())); }
			catch (Exception e) { p.setLs(0);}
			try { p.setLg(line.charAt(71)); }
			catch (Exception e) { p.setLg(0);}
			try { p.setHs(Integer.parseInt(line.substring(74,77).trim())); }
			catch (Exception e) { p.setHs(0);}
			try { p.setHg(Integer.parseInt(line.substring(79,80))); }
			catch (Exception e) { p.setHg(0);}
			try { p.setEb(Integer.parseInt(line.substring(82,84).trim())); }
			catch (Exception e) { p.setEb(0);}
			try { p.setVvt(Integer.parseInt(line.substring(86,88).trim())); }
			catch (Exception e) { p.setVvt(0);}
			try { p.setVva(Integer.parseInt(line.substring(90,93).trim())); }
			catch (Exception e) { p.setVva(0);}
			try { p.setLz(Integer.parseInt(line.substring(95,96))); }
			catch (Exception e) { p.setLz(0);}
			try { p.setOska(Integer.parseInt(line.substring(98,102))); }
			catch (Exception e) { p.setOska(0);}
        }
        else if (datVersion ==2 ) 
        {
        // Neue Schnittstelle... 
        	
		    try	{ pt.setPs(Integer.parseInt(line.substring(0,1))); }
			catch (NumberFormatException e) { pt.setPs(-9); }

		    pt.nr = Long.parseLong(line.substring(3,17).trim());
			pt.y = Double.valueOf(line.substring(17,30).trim()).doubleValue();
			pt.x = Double.valueOf(line.substring(30,43).trim()).doubleValue();
			
			try
			{ 
				// Math.min keeps short lines from going past their end; a missing accuracy falls
				// back to 0.025.
				pt.g = Float.valueOf(line.substring(43,Math.min(49,line.length())).trim()).floatValue(); 
			} catch (Exception e) { pt.g = 0.025F; }
			
			try
			{ 
				pt.h = Float.valueOf(line.substring(50,Math.min(59,line.length())).trim()).floatValue(); 
			} catch (Exception e) { pt.h = 0.0F; }

			// The model is found once per file: a digit at column 60 means ALK (1) and a letter
			// means ALKIS (2); otherwise later columns are tested in a fixed order and the first
			// match wins. If none match, model stays 0, p stays null and later lines try again.
			if ((model == 0) && (len > 60))
			{
				char test = line.charAt(60);
				if (Character.isDigit(test)) model = 1;
			    else
			    {
			    	if (Character.isLetter(test)) model = 2; 
			        else
			        {
			            // Modell anhand weiterer Spalten erkennen
			            if ((len > 64) && Character.isDigit(line.charAt(64))) model = 1;
			            else if ((len > 69) && Character.isDigit(line.charAt(69))) model = 2;
			            else if ((len > 70) && Character.isDigit(line.charAt(70))) model = 1;
			            else if ((len > 80) && Character.isLetter(line.charAt(80))) model = 2;
			            else if ((len > 91) && Character.isDigit(line.charAt(91))) model = 1;
			            else if ((len > 95) && Character.isDigit(line.charAt(95))) model = 2;
			            else if ((len > 98) && Character.isDigit(line.charAt(98))) model = 2;
			        }
			    }
			}
			if (model == 2)
			{
				if (len > 60)
				{
					try
					{
					    p = new PunktParameterALKIS();
					    
					    // The first five characters after column 60 give both the point type and
					    // the Kataster status.
					    String katStr = line.substring(60, Math.min(len,65));
					    p.setPa(PunktArt.parseString(katStr));
					    p.setPst(KatasterStatus.parseString(katStr));
					    
					    p.setLg(IFormat.parseInt(line,66,70,0));
					    p.setLl(IFormat.parseFloat(line,71,77,1.0,0.0F));
					    p.setLz(IFormat.parseInt(line,78,80,0));
					    p.setEa(EntstehungsArt.parseChar(line.charAt(80)));
					    p.setEq(IFormat.parseInt(line,82,86,0));
					    p.setArt(IFormat.parseInt(line,87,91,0));
					    
					    p.setVa(IFormat.parseInt(line,92,96,0));
					    p.setVb(IFormat.parseInt(line,97,101,0));
					    p.setVvt(IFormat.parseInt(line,102,105,0));
					    p.setLs(IFormat.parseInt(line,106,110,0));
					    
					} catch (Exception e) { e.printStackTrace(); }
					
					if (len > 115)
					{
						// Everything from column 115 onward is taken as the remark.
						pt.setBemerkung(line.substring(115).trim());
					}
				}
			} else if (model == 1)
			{
				// Same fallbacks as version 1, but the columns are moved, starting with the point
				// type at column 60.
				p = new PunktParameterALK();
				try { p.setPa(Integer.parseInt(line.substring(60,61).trim())); }
				catch (Exception e) { p.setPa(-1);}
				try { p.setVa(Integer.parseInt(line.substring(62,65).trim())); }
				catch (Exception e) { p.setVa(0);}
				try { p.setLs(Integer.parseInt(line.substring(66,69).trim())); }
				catch (Exception e) { p.setLs(0);}
				try { p.setLg(line.charAt(70)); }
				catch (Exception e) { p.setLg(0);}
				try { p.setHs(Integer.parseInt(line.substring(72,75).trim())); }
				catch (Exception e) { p.setHs(0);}
				try { p.setHg(Integer.parseInt(line.substring(76,77))); }
				catch (Exception e) { p.setHg(0);}
				try { p.setEb(Integer.parseInt(line.substring(78,80).trim())); }
				catch (Exception e) { p.setEb(0);}
				try { p.setVvt(Integer.parseInt(line.substring(81,84).trim())); }
				catch (Exception e) { p.setVvt(0);}
				try { p.setVva(Integer.parseInt(line.substring(85,88).trim())); }
				catch (Exception e) { p.setVva(0);}
				try { p.setLz(Integer.parseInt(line.substring(89,90))); }
				catch (Exception e) { p.setLz(0);}
				try { p.setOska(Integer.parseInt(line.substring(91,95))); }
				catch (Exception e) { p.setOska(0);}
			}
        } else
        {
            return null;
        }
        
		// Without a model no parameters are applied; the point keeps only number, coordinates,
		// accuracy and height.
		if (p != null) pt.initParameter(p);
		        
		return pt;
	}
	
}
