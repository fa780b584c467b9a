/*
 * Writes the database as a GEOgraf GRAFBAT text file. The file starts with a header, then holds
 * points, then lines, then objects for parcels, buildings and topography. The order matters
 * because later records refer to earlier ones by number: lines look up their endpoints in PNR, and
 * objects look up their lines in LNR. The inherited fields eb (current layer) and lOska (last
 * oska) are shared by write() and writePunkt, so a layer record is written only when the layer
 * changes. The exception is the objects that re-emit their layer unconditionally.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

public class GeografAlkWriter extends GeografOutWriter
{
    public static final String TITLE   = "GeografAlkWriter";
    public static final String VERSION = "1.0";

    public GeografAlkWriter(File outFile, DataBase db)
    {
        super(outFile, db);
        this.oskaIsId = true;
    }

    
    /** Spezielle Parameter setzen */
    protected void setParameter()
    {
        // Sets this variant's inherited layer (FOLIE_) and text-kind (TA_) numbers; both building
        // text kinds are 0.
        FOLIE_GEMARKUNG  = 2;
        FOLIE_NUTZUNG    = 21;
        FOLIE_FLURSTUECKE = 1;

        TA_GEMARKUNG   = 231;
        TA_FLUR        = 232;
        TA_FLST        = 233;
        TA_FLST_STR    = 239;
        TA_NUTZUNG     = 241;
        TA_ONAME_PSNR   = 1034;
		TA_ONAME_HSNR    = 1031;
		TA_ONAME_LNR   = 1032;
        TA_GEB_NAME    = 0;
        TA_GEB_DECOR   = 0;

    }

	protected String getDefaultEncoding()
	{
		return "ISO-8859-1";
	}


    public void write()
    throws IFileOutputException
    {
        // Punk und Linien Nummer
        pNr = 0;
        // Resets the counters and both number maps so each call numbers from 1 again; a stale PNR
        // would make the line loop skip endpoints that were never written to this file.
        sNr = 0;        
        lNr = 0;
        tNr = 0;          
        oNr = 0;
        
        PNR.clear();    
        LNR.clear();

        PrintWriter writer = null;

        try
        {
            // Ausgabe vorbereiten
            writer = createWriter();
            
            writeOutHeader(writer);
                        
            // GRAFBAT V8 -> Versionsnumer
            writer.println("TYP: GRAFBAT V8 für GEOgraf für Windows V1");

            // Im KoordinatenSystem ?            
            String cooSystem = GGIOProperties.getCooSystem();
			// The System line is written only for a non-empty coordinate system name.
			if ((cooSystem != null) && (cooSystem.length() > 0))
                writer.println("System: " + cooSystem);

            
            writer.println("PAR: \"" + GeografProperties.getGrafArtFileName() + "\",\"" + GeografProperties.getGrafSymFileName() + "\",\"GEOGRAF\",500");

			// -1 matches no real layer or oska, so the first point always writes a layer record
			// before its own line.
			eb = -1;
            lOska = -1;

            // Punkte schreiben
            int i = 0;
            Punkt p = null;

            super.setLabelText("ausgegebene Punkte: ");
            super.setEndValue(db.P.size());
            super.setProgressBreak();            
            super.setProgress(0);

            {
            	Enumeration en = db.P.elements();
	            while (en.hasMoreElements())
	            {            
	                p = (Punkt)en.nextElement();

					// Filtered points are skipped but still counted in i, so progress follows the
					// position in the whole point list.
					if (punktFilter.isPunktEnabled(p))
					{
						writePunkt(writer, p);
	
		                // Fortschritt anzeigen
		                if ((i % super.getProgressBreak()) == 0)
		                {
		                	super.setLabelValue(pNr);
		                	super.showProgress(i);
		                }
					}
	                
	                i++;            
	            }
	        }

            // Linien Nr merken
            int l0 = lNr;
            
            // Linien schreiben
            Linie l = null;

            i = 0;
            Hashtable hl = db.getOskaLinien();
            super.setLabelText("ausgegebene Linien: ");
            super.setEndValue(hl.size());
            super.setProgressBreak();
            super.showProgress(lNr - l0);

	        Enumeration en = hl.elements();
	        while (en.hasMoreElements())
	        {            
	            l = (Linie)en.nextElement();
							
				// Anfangs- und Endpunkte müssen evtl. nachgetragen werden
	            Integer i2 = (Integer)PNR.get(l.pa);
	            // Lines refer to points by number, so an endpoint without a number yet, for
	            // instance one the point filter skipped, is written now before the line.
	            if (i2 == null)
	                writePunkt(writer, l.pa);

	            i2 = (Integer)PNR.get(l.pe);
	            if (i2 == null)
	                writePunkt(writer, l.pe);
	                
				// Eintragen 
				if (LNR.get(l.getArtEbeneOskaHashKey()) == null)
				{


					// A layer record follows only when the oska changes and Oska.getFolie maps it
					// to a different layer than the current one.
					if (l.getOska() != lOska)
					{
						lOska = l.getOska();
                    
						int toeb = Oska.getFolie(lOska);
						if (toeb != eb)
						{
							eb = toeb;

							// Ebene
							writeEbene(writer, eb);
						}
					}

					// Linie schreiben
					LNR.put(l.getArtEbeneOskaHashKey(), new Integer(++lNr));
					// lNr is pre-incremented, so numbering continues after the lines already
					// assigned.
					writer.println(l.toGeografOutLine(lNr, l.getOska()));
				}
								
                // Fortschritt anzeigen
                if ((i % super.getProgressBreak()) == 0)
                {
                	super.setLabelValue(lNr - l0);
                	super.setProgress(i);
                }
                
                i++;
			}
			

            // Objekte
            i = 0;
            super.setLabelText("ausgegebene Objekte: ");
            // A single progress range covers parcels, buildings and topography objects, and i
            // keeps counting across all three loops.
            super.setEndValue(db.FLST.size() + db.GEB.size() + db.TOP.size());
            super.setProgressBreak();
            super.showProgress(oNr);

            // Objekte schreiben
            Flurstueck flst = null;

	        en = db.FLST.elements();
	        while (en.hasMoreElements())
	        {            
	            flst = (Flurstueck)en.nextElement();
																		
				// Gemarkung and Flur parcels write a layer 2 record every time instead of checking
				// eb, then go through writeFlst.
				if (flst.isGemarkung())
				{
					eb = 2;
					writeEbene(writer, 2);
					writeFlst(writer, flst, LNR);
					if (flst.hasDecor())
						writeDecors(writer, flst);
				}

				else if (flst.isFlur())
				{
					eb = 2;
					writeEbene(writer, 2);
					writeFlst(writer, flst, LNR); 								
					if (flst.hasDecor())
						writeDecors(writer, flst);
				}

				else if (flst.isNutzstueck())
				{
					// Ebene Nutzung
					if (eb != 21)
					{
						// Usage parcels become objects of their own on layer 21, and the layer
						// record is written only when the layer changes.
						eb = 21;
						writeEbene(writer, 21);										
					}

					// Objektdaten					
					if (flst.hasLocation())
						writer.print("OA");
					else
						writer.print("OAX");
						
					writer.print(Integer.toString(++oNr));
					writer.print(": \"");
					writer.print("\",");					
					// The usage code is written multiplied by ten, so usage 14 gives 140.
					writer.print(flst.getNutzung() * 10);
					writer.print(",");

					// Without a location the coordinate pair shrinks to one empty field, so the
					// line keeps the same number of commas.
					if (flst.hasLocation())
					{	
						DPoint p1 = createObjectPoint(flst);
							
						writer.print(IFormat.f_3.format(p1.y).toString());
						writer.print(",");
						writer.print(IFormat.f_3.format(p1.x).toString());
					}
					else
						writer.print(",");
						
					writer.print(",");
					writer.print(Integer.toString(0));
					writer.println(",");					
	            

					// Objektlinien schreiben
					writeObjectLinien(writer, flst, LNR);

					// Decors
					if (flst.hasDecor())
						writeDecors(writer, flst);
					
					// Each object is closed with OE followed by its own number.
					writer.println("OE" + oNr + ":");
				}

				// Nicht Gemarkung, Flur oder Nutzstück
            else
            {            
	            if ((flst.getArt() == 709) ||
	            		(flst.getArt() == 781))
	            {
					// Diese Arten werden ohne Fortschrittsanzeige übersprungen
					i++;
					continue;
	            }
				else
				{	
					// Flurstücke auf der Grundfolie
					if (eb != 1)
					{
						eb = 1;
						writeEbene(writer, 1);
					}
					// Ordinary parcels go to layer 1 through writeFlst, and a layer record is
					// written only if the previous layer was different.
					writeFlst(writer, flst, LNR);
					
					// Flurstücksnutzung, falls vorhanden, als Objekt schreiben					
					if (flst.getNutzung() != -1)
					{
						// Ebene Nutzung
						eb = 21;
						// Layer 21 is written unconditionally, and setting eb to 21 makes the next
						// ordinary parcel switch back to layer 1.
						writeEbene(writer, 21);

						// Objektdaten
						if (flst.hasLocation())
							writer.print("OA");
						else
							writer.print("OAX");
							
						writer.print(Integer.toString(++oNr));
						writer.print(": \"");
						
						writer.print("\",");					// leerer Name

						writer.print(flst.getNutzung() * 10);
						writer.print(",");						

	
						if (flst.hasLocation())
						{	
							DPoint p1 = null; 
							
							// Ausrichtungspunkt ?
							if (flst.hasDecor())
							{
								// If the parcel has a decoration, the first one's y and x are used
								// as the position for the object point.
								ObjectDecor od = flst.decorAt(0);
								
								p1 = createObjectPoint(od.y, od.x, flst);
							}
							else
								p1 = createObjectPoint(flst);
	                    	
		                	writer.print(IFormat.f_3.format(p1.y).toString());
	                    	writer.print(",");
	                    	writer.print(IFormat.f_3.format(p1.x).toString());
						}
						else
	                    	writer.print(",");
							
		            	writer.print(",");
		            	writer.print(Integer.toString(0));
		            	writer.println(",");					



                        // Flurstück als MasterObjekt betrachten
                        //  OA12: "010 214001L",60, , ,0,
                        //  OG: 3
                        writer.print("  OG: ");
                        // OG links this usage object to number oNr - 1, the object numbered just
                        // before it.
                        writer.println(Integer.toString(oNr - 1));
						
						
						// Objektlinien schreiben
						writer.println("OD:");

						// Decors
						if (flst.hasDecor())
							writeDecors(writer, flst);

						writer.println("OE" + oNr + ":");

					} // Nutzung
				} // Punkte-FLST (keine Gemarkung/Flur, keine Nutzung)
            } // FLST
            
                // Fortschritt anzeigen
                if ((i % super.getProgressBreak()) == 0)
                {
                	super.setLabelValue(oNr);
                	super.setProgress(i);
                }
                
                i++;
        }


			// Gebäude auf die Gebäudefolie
			eb = 11;
			// All buildings share layer 11, whose record is written once before the loop.
			writeEbene(writer, 11);

			// Gebäude schreiben
			Gebaeude g = null;

	        en = db.GEB.elements();
	        while (en.hasMoreElements())
	        {            
	            g = (Gebaeude)en.nextElement();
	            
				writer.print("OA");
				writer.print(Integer.toString(++oNr));
				writer.print(": \"");

				// Name ?
				if (g.hasLeitzeichen())
				{
					GebaeudeKennzeichen gl = g.getLeitzeichen();
					// The name field is made of fixed-width parts: community, street and house
					// number formatted through IFormat, a blank, the address suffix right-aligned
					// to three characters (or three blanks), 'P' or a blank for a pseudo number,
					// then the running number.
					writer.write(IFormat.i08.format(gl.getGemeinde()));
					writer.write(IFormat.i05.format(gl.getStrasse()));
					writer.write(IFormat.i04.format(gl.getHausNummer()));
					writer.write(" ");
					// Adressenzusatz (dreistellig)
					if (gl.getAdressenZusatz() != null)
					{
						writer.write(IFormat.
										getRightString(gl.getAdressenZusatz(), 3));
					}
					else
						writer.write("   ");

					// Pseudoflag
					if (gl.isPseudoNummer())
						writer.write('P');
					else
						writer.write(" ");

					// LfdNummer
					writer.write(IFormat.i02.format(gl.getLfdNummer()));
				}
										
				writer.print("\",");
				// An oska of 0 is written as 1001.
				writer.print(Integer.toString((g.getOska() == 0) ? 1001 : g.getOska()));
				writer.print(",");
	
				if (g.hasLocation())
				{	
					DPoint p1 = createObjectPoint(g);
	                    
					writer.print(IFormat.f_3.format(p1.y).toString());
					writer.print(",");
					writer.print(IFormat.f_3.format(p1.x).toString());
				}
				else
					writer.print(",");
						
				writer.print(",");
				writer.print(Integer.toString(0));
				writer.println(",");					
			            

				// Objektlinien schreiben
				writeObjectLinien(writer, g, LNR);

				// Leitzeichen ?
				if (g.hasLeitzeichen())
				{
					// The Leitzeichen is written first, then every further Kennzeichen the
					// building holds.
					writeGebaeudeKennzeichen(writer, g.getLeitzeichen(), g);
				}
				
				// Kennzeichen
				if (g.hasKennzeichen())
				{
					Enumeration enkz = g.kennzeichen();
					GebaeudeKennzeichen gl;
					
					while (enkz.hasMoreElements())
					{
						gl = (GebaeudeKennzeichen)enkz.nextElement();
						
						writeGebaeudeKennzeichen(writer, gl, g);
						
					}
				}
				
				// Decors
				if (g.hasDecor())
					writeDecors(writer, g);

				writer.println("OE" + oNr + ":");
					
                // Fortschritt anzeigen
                if ((i % super.getProgressBreak()) == 0)
                {
                	super.setLabelValue(oNr);
                	super.setProgress(i);
                }
                
                i++;
          

			} // Gebäude
			
			
			// Topographie schreiben
			TopObject to = null;

	        en = db.TOP.elements();
	        while (en.hasMoreElements())
	        {            
			    // The layer 82 record is written inside the loop, so each topography object gets
			    // its own; nothing is written when TOP is empty.
			    eb = 82;
			    writeEbene(writer, eb);
				
	            to = (TopObject)en.nextElement();
	            
				writer.print("OA");
				writer.print(Integer.toString(++oNr));
				writer.print(": \"");
				// Name ?
			    writer.print("\",");
			    
				writer.print(Integer.toString(to.getOska()));
				writer.print(",");
	
				if (to.hasLocation())
				{	
					DPoint p1 = createObjectPoint(to);
	                    
					writer.print(IFormat.f_3.format(p1.y).toString());
					writer.print(",");
					writer.print(IFormat.f_3.format(p1.x).toString());
				}
				else
					writer.print(",");
						
				writer.print(",");
				writer.print(Integer.toString(0));
				writer.println(",");					
			            

				// Objektlinien schreiben
				writeObjectLinien(writer, to, LNR);


				// Decors
				if (to.hasDecor())
					writeDecors(writer, to);

				writer.println("OE" + oNr + ":");
					
                // Fortschritt anzeigen
                if ((i % super.getProgressBreak()) == 0)
                {
                	super.setLabelValue(oNr);
                	super.setProgress(i);
                }
                
                i++;
			} // TopObject
		}
		
		// Fehler
		catch (IOException ioe)
		{
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}

		// Datei ordentlich schließen
		finally
		{
			// writer is null if createWriter failed; write and close errors are reported via checkError.
			try { writer.close(); }
			catch (Exception e) { }
			// A set error flag is turned into the same exception that the IOException branch
			// throws.
			if ((writer != null) && writer.checkError())
				throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}
	}

    /**
     * In this variant a parcel's text kind is its oska value.
     */
    protected int getFlstTextArt(Flurstueck flst)
    {
    	return flst.getOska();
    }
	
    
    /** Einen einzelnen Punkt drucken.<br>
     * (je nach Art in DFK oder Rest-Ebene)
     *
     */
    private void writePunkt(PrintWriter writer, Punkt p)
    {
        int ca = p.getOska();
        
		switch (ca)
		{
			case 118:
			case 119:
			case 151:
				// Oska 118, 119 and 151 with getKafPa() <= -1 are shifted by 8000 (118 becomes
				// 8118) and placed on layer 85. Other points with these oskas fall through to the
				// default case.
				if (p.getKafPa() <= -1)
				{
					ca += 8000;
					// lOska takes the shifted value, so a following plain 118 point counts as a
					// change and gets its layer looked up again.
					lOska = ca;

					// Ebene bei DFK-Punkten ?
					if (eb != 85)
					{
						eb = 85;
						writeEbene(writer, eb);
					}
					
					break;
				}

			// Weiter mit Normalo-Punkten ...
			default:
				// Other points look up their layer with Oska.getFolie only when the oska differs
				// from the previous one, and they write a layer record only if that layer differs
				// from eb.
				if (ca != lOska)
				{
					lOska = ca;
                		
					int toeb = Oska.getFolie(lOska);
					if (toeb != eb)
					{
						eb = toeb;
	
	                	// Ebene
						writeEbene(writer, eb);
					}
				}
			break;
		}
		
        // Numbers start at 1 after the reset in write(); PNR lets the line loop tell which points
        // are already in the file.
        PNR.put(p, new Integer(++pNr));
        writer.println(p.toGeografOutLine(pNr, ca));
    }



	protected void writeOutHeader(PrintWriter writer)
	{
		GregorianCalendar ca = new GregorianCalendar();
		// The date is taken in the time zone with ID 'ECT'.
		ca.setTimeZone(TimeZone.getTimeZone("ECT"));
	
		// The date is written as day/month/year without zero padding.
		writer.println("* ");
		writer.println("* GRAFBAT - D A T E I  GEOgraf");
		writer.println("* ");
		// TITLE and VERSION are static, so this header always shows this class's values, even when
		// called through a subclass.
		writer.println("* erstellt mit " + this.TITLE + " " + this.VERSION);

		// Monat ist nullbasiert
		writer.println("* Datum: " + ca.get(ca.DAY_OF_MONTH) +
							 "/" + (ca.get(ca.MONTH) + 1) +
							 "/" + ca.get(ca.YEAR));
		writer.println("* ");    
	}
}
