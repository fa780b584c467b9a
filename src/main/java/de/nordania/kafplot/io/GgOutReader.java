/*
 * Reads a GEOgraf OUT file through de.nordania.ggout.GeografOutReader into a Data container, then
 * converts its elements into the DataBase. PK elements become Punkt objects in db.P and are also
 * registered in POINTS under their element key. OOX objects in catalog 0 or 1600 become parcels,
 * buildings, land uses or topographic objects, and their line references are resolved through
 * POINTS. A line can therefore only find a point that appeared earlier in data's enumeration. An
 * exception in one element is printed, and that element is skipped without stopping the read.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DArc;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.ggout.Data;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.OO;
import de.nordania.ggout.objects.OOX;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.PA;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.TE;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.TopObject;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Liest GEOgraf-OUT-Datensaetze ein und uebernimmt Punkte, Flurstuecke,
 * Gebaeude, Nutzungen und topographische Objekte in die Datenbank.
 */
public class GgOutReader extends IDataReader {

   private static boolean      OBJEKT_SEARCH          = true;
   private static boolean      OBJEKT_SEARCH_OF_DIGIT = false;

   /**
    * Target of all converted objects; data holds the parsed file and is replaced on every read()
    * call, and the parse methods look up linked elements in it.
    */
   DataBase                     db;
   int                          eb;
   Data							data;

   // Hashtabelle fuer die Zuordnung der eingelesenen Punkte.
   // Schluessel : Objektschluessel des PK-Elements,
   // Wertangabe : Punktobjekt aus DB
   private final Hashtable		POINTS = new Hashtable();
   
   /********************** Konstruktor/Initialisieren **********************/

   /**
    * @param inFile Inputdatei
    * @param db Datenbank, in die die Daten eingelesen werden.
    */
   public GgOutReader(File inFile, DataBase db) {
      this(inFile, db, null);
   }

   public GgOutReader(File inFile, DataBase db, IProgressViewer progressBar) {
      super(inFile, progressBar);
      this.db = db;   
   }

   /**
    * Kept as a field so userAbort can reach the reader while read() is running; before the first
    * read() it is null and userAbort does nothing.
    */
   private de.nordania.ggout.GeografOutReader reader = null;
   
   public void userAbort() throws IFileInputException {
	   try {
		   if (reader != null) reader.userAbort();
	   } catch (Exception e) {
		   throw new IFileInputException(getErrorKey()+ "Fehler beim Schlie\u00dfen der Datei: " 
				   + inFile.getName());	   
		   }
   }
   
   public void read() throws IFileInputException {
	   data = new Data();
	   reader = new de.nordania.ggout.GeografOutReader();
	   reader.setFile(inFile);
	   reader.setData(data);
	   reader.setProgressView(progressBar);
	   try {
		   reader.read();
	   } catch (Exception e) {
		   e.printStackTrace();
		   throw new IFileInputException(e.getMessage());
		   }
	   // progressBar may be null when the two-argument constructor was used.
	   if (progressBar != null) progressBar.setValue(0);

	   // h is a one-percent step of the element count; e.g. kk = 250 gives h = 2 and the bar shows
	   // 1 at eb = 4 (400/250). With fewer than 100 elements h is 0 and no updates are sent.
	   int kk = data.size();
	   int  h = kk/100;
	   int eb = 0;
	   for (Enumeration en = data.elements(); en.hasMoreElements();) {
		   GGElement el = (GGElement) en.nextElement();
		   try {
			   if (el instanceof PK) {
				   doReadPoint((PK) el);
 			   } else if (el instanceof OOX) {
				   doReadObject((OOX) el);
			   }
			   // Only incremented when the element converted without an exception, so failed
			   // elements do not advance the progress bar.
			   eb++;
			   if (progressBar != null && h > 0 && eb%h == 0) progressBar.setValue((eb*100) / kk);
		   } catch (Exception e) {
			   // Fehler(PUNKT) -> continue;
			   e.printStackTrace();
		   }
	   }   
   }
   
   
   /**
    * Creates a Punkt from a PK element and saves it to db.P, and always registers it in POINTS so
    * that later line references can find it.
    */
   private void doReadPoint(PK pk) {
	   Punkt p = new Punkt();
	   
	   	// Punkt-Nummer bestimmen
	   if (pk.getName().length() == 0 || 
		   !IFormat.hasOnlyNumbers(pk.getName()))p.nr = getFreeNumber(db.P);
	   else p.nr = Long.parseLong(pk.getName());

	   POINTS.put(new Integer(pk.getKey()), p);	   

	   // The GEOgraf X and Y axes are swapped on the way into Punkt; parseGeom swaps object
	   // anchors the same way.
	   p.x = pk.getY();
	   p.y = pk.getX();
	   p.h = (float)pk.getZ();

	   int oska = 0;
	   int kat = pk.getKatalog();
	   int eb = pk.getEbene();
	   int art = pk.getArt();
	   // Only catalog 0 or 1600 carries parameters: the art is mapped to a parameter code, e.g.
	   // 13001 gives 10 and 0 or 3020 gives 20. Arts 3413, 3415 and 3629 keep 0 and get none, and
	   // unknown arts are reported and likewise get none.
	   if (kat == 0 || kat == 1600) {
		   switch (pk.getArt()) {
		   	    case 0:
		   	    case 3020: oska = 20;		   	
		   	    	break;
				case 13001: oska = 10;
					break;
				case 13002: oska = 11;
					break;
				case 31005: oska = 30;
					break;
				case 51011: oska = 40;
					break;
				case 61009: oska = 50;
					break;
				case 3413:
				case 3415:
				case 3629:
					break;
				case 13003: oska = 60;
					break;
				default: System.out.println("Unbekannte ALKIS-Art: " + pk.getKatalog() + pk.getEbene() + ":" + pk.getArt());
		   }
		   
		   // Punkt-Parameter lesen
		   PunktParameter pp = null;
		   // Child PA elements from catalogs 1650, 1651 and 1652 supply Lg, Va and Vb as their art
		   // numbers; other PA catalogs are ignored.
		   if (oska != 0) {
			   
			   pp = new PunktParameterALKIS();
			   pp.setPa(oska);
			   for (Enumeration e = pk.elements(); e.hasMoreElements();) {
				   GGElement mel = (GGElement)e.nextElement();
				   if (mel instanceof PA) {
					   int katnr = ((PA)mel).getKatalog();
					   int artnr = ((PA)mel).getArt();
					   if (katnr == 1650) {
						   	((PunktParameterALKIS)pp).setLg(artnr);
					   } else if (katnr == 1651) {
						   	((PunktParameterALKIS)pp).setVa(artnr);
					   } else if (katnr == 1652) {
						   ((PunktParameterALKIS)pp).setVb(artnr);	
					   }
				   }
			   }
		   }
		   
		   if (pp != null) p.initParameter(pp);
	   }
	   savePunkt(p, db.P);
   }

   /**
    * Objects outside catalog 0 or 1600 are ignored. Inside them, art 11001 is a parcel, 31001 a
    * building, 41001 to 44007 inclusive a land use, and anything else a topographic object.
    */
   private void doReadObject( OOX obj ) throws Exception {
	   int kat = obj.getKatalog();
	   int eb = obj.getEbene();
	   int art = obj.getArt();
	   if ( kat == 0 || kat == 1600 ) {
		   if (art == 11001) {
			   db.FLST.put(parseFlst( obj ));
		   } else if (art == 31001) {
			   db.GEB.put(parseGeb( obj ));
		   } else if (art >= 41001 && art <= 44007) {
			   db.NUTZ.put(parseNutzung( obj ));
		   } else{
			   db.TOP.put(parseTopObject( obj ));
		   } 
	   	}
   }

   /**
    * The parcel name is "numerator/denominator" or just "numerator", e.g. "12/3" sets 12 and 3; an
    * empty name leaves both unset. Flur and Gemarkung come from the names of the superior object
    * and its own superior, and each must exist in data and parse as an integer, otherwise the
    * object is rejected.
    */
   private Flurstueck parseFlst( OOX o ) throws Exception {
      Flurstueck f = new Flurstueck();
      f.setArt(700);

      String n = o.getName();
      if (n.length() > 0) {
         try {
            int i = n.indexOf( "/" );
            if (i >= 0) {
               f.setZaehler( Integer.parseInt( n.substring( 0, i )));
               f.setNenner( Integer.parseInt( n.substring( i + 1 )));
            } else {
               f.setZaehler( Integer.parseInt( n ));
            }
         } catch (Exception e) {
            throw new Exception( "Fehler beim Auswerten der Flurstücksnummer: " + o.getName());
         }
      }
      // Checked only after the name has been parsed, so a malformed name is reported before a
      // wrong object type.
      if ( !(o instanceof OO )) {
         throw new Exception( "Objekt " + o + " hat falschen Objekttyp" );
      }
      OO oo2 = (OO)o;

      if ( oo2.getOberObject() == 0 ) {
         throw new Exception( "Dem Flurstücksobjekt " + o + " fehlt das Flur-Oberobjekt" );
      }
      // getOberObject liefert den Objektschluessel (ab 0x0A000000) des Oberobjekts
      OO oo3 = (OO)data.getObject( oo2.getOberObject());
      if ( oo3 == null ) {
    	  throw new Exception( "Flur-Oberobjekt" +
                               Integer.toString( oo2.getOberObject(), 16 ) +
                               " nicht im Datensatz enthalten" );
      }
      try {
         f.setFlur( Integer.parseInt( oo3.getName()));
      } catch ( Exception e ) {
         throw new Exception( "Fehler beim Auswerten der Flurnummer: " + oo3.getName());
      }
      if ( oo3.getOberObject() == 0 ) {
         throw new Exception( "Dem Flurobjekt " + oo3 + " fehlt das Gemarkung-Oberobjekt" );
      }
      OO oo4 = (OO)data.getObject( oo3.getOberObject());
      if ( oo4 == null ) {
         throw new Exception( "Gemarkung-Oberobjekt" +
                               Integer.toString( oo3.getOberObject(), 16 ) +
                               " nicht im Datensatz enthalten" );
      }
      try {
         f.setGemarkung( Integer.parseInt( oo4.getName()));
      } catch ( Exception e ) {
         throw new Exception( "Fehler beim Auswerten der Gemarkungsnummer: " + oo4.getName());
      }

      parseGeom( o, f );
      return f;
   }

   private Nutzung parseNutzung( OOX o ) throws Exception {
	   // Only the art is passed to createNutzungsart; the three further arguments are fixed at
	   // zero.
	   Nutzung u = new Nutzung(Alkis.createNutzungsart(o.getArt(), 0, 0, 0), o.getArt());

	   parseGeom( o, u );

	   return u;
   }
   
   /**
    * The name is split on "|" into Gemeinde, Strasse and house part. "(P7) 5 a" sets pseudo flag
    * and running number 7, house number 5 and suffix "a"; without a bracketed part the running
    * number is 0. A leading P on the house number is stripped without setting the flag.
    */
   private Gebaeude parseGeb( OOX o ) throws Exception {
      Gebaeude g = new Gebaeude();
      String n = o.getName();
      GebaeudeKennzeichen lz = new GebaeudeKennzeichen();
      if (n.length() > 0) {
         try {
            StringTokenizer st = new StringTokenizer( n, "|" );
            if (st.hasMoreTokens()){
               lz.setGemeinde( Integer.parseInt( st.nextToken()));
            }
            if (st.hasMoreTokens()){
               lz.setStrasse( Integer.parseInt( st.nextToken()));
            }
            if (st.hasMoreTokens()) {
               String hnr = st.nextToken();
               // die laufende ( in Klammer )
               StringTokenizer st2 = new StringTokenizer( hnr, "()" );
               if (st2.countTokens() == 2) {
                  String hl1 = st2.nextToken().trim();
                  if (hl1.charAt( 0 ) == 'P') {
                     lz.setPseudoNummer( true );
                     hl1 = hl1.substring( 1 );
                  }
                  lz.setLfdNummer( Integer.parseInt( hl1 ));
               } else {
                  lz.setLfdNummer( 0 );
               }
               hnr = st2.nextToken().trim();
               if (hnr.charAt( 0 ) == 'P') {
                  hnr = hnr.substring( 1 );
               }
               // Zusatz trennen
               int li = hnr.indexOf( " " );
               if (li > 0) {
                  lz.setHausNummer( Integer.parseInt( hnr.substring( 0, li )));
                  lz.setAdressenZusatz( hnr.substring( li + 1 ));
               } else {
                  lz.setHausNummer( Integer.parseInt( hnr ));
               }
            }
            g.setLeitzeichen( lz );
         } catch (Exception e) {
            // Any parse failure in the name, including a missing house number token, collapses
            // into this single exception.
            throw new Exception( "Fehler beim Auswerten des Gebäudekennzeichens " + o.getName());
         }
         // Test fuer Texte
         for (Enumeration e = o.elements();e.hasMoreElements();) {
            OR r = (OR)e.nextElement();
            if (r.getTyp() == 1) {
               Object o2 = data.getObject( r.getLink());
               if ( o2 instanceof TE ) {
                  TE te = (TE)o2;
                  if (te.getArt() == 4070) {
                     lz.setLocation( te.getX(), te.getY());
                     lz.setAngle( te.getAngle() * Math.PI / 200.0 );
                  }
               }
            }
         }
      }
      parseGeom( o, g );
      return g;
   }

   /**
    * The art becomes the OSKA code and the geometry is read first. Then type-1 references to PK
    * add symbols, and type-1 references to TE add texts, each with its art, coordinates and angle
    * converted by π/200.
    */
   public TopObject parseTopObject( OOX oox ) throws Exception {
      TopObject o = new TopObject();
      o.setOska  (oox.getArt ());
      parseGeom( oox, o );

      for (Enumeration objEnu=oox.elements();objEnu.hasMoreElements();) {
         OR r = (OR)objEnu.nextElement();
         if (r.getTyp()==1) {
            Object linkObj = data.getObject( r.getLink());
            // Symbol einbauen
            if ( linkObj instanceof PK ) {
               PK pk = (PK)linkObj;
               ObjectSymbol p = new ObjectSymbol(null, pk.getArt(), pk.getX(), pk.getY(), (float)(pk.getAngle() * Math.PI / 200));
               o.addDecor(p);
            }
            // Text einbauen
            else if ( linkObj instanceof TE ) {
               TE text = (TE)linkObj;
               ObjectText    ot = new ObjectText(text.getAllTextlines(), text.getArt(), text.getX(), text.getY(), (float)(text.getAngle() * Math.PI / 200));
               o.addDecor( ot );
            }
         }
      }
      return o;
   }

   // Einlesen der Geometrie einer GObject(TopObject, Linie, Text, ..)
   public void parseGeom(OOX o, GObject obj) throws Exception {
      if (obj==null) return;
      
      if ( o instanceof OO ) {
         OO oo = (OO)o;
         obj.x = oo.getY();
         obj.y = oo.getX();
      }
         
      // Verbindungen mit Linien
      // Loop durch alle Referenzen
      for (Enumeration objEnu=o.elements();objEnu.hasMoreElements();) {
         OR r = (OR)objEnu.nextElement();
         if (r.getTyp()==2) {
            // Nur Linien werden verarbeitet
            Object linkObj = data.getObject( r.getLink());
            if ( linkObj instanceof LI ) {
               LI li = (LI)linkObj;
               PK  p1 = (PK)data.getObject(li.getName1());
               PK  p2 = (PK)data.getObject(li.getName2());
               Punkt pu1 = (Punkt)POINTS.get(new Integer(p1.getKey()));
               Punkt pu2 = (Punkt)POINTS.get(new Integer(p2.getKey()));

               Linie l = new Linie(pu1,pu2);
               
               // Radius1 0 means a straight line. Radius2 0 or 1 means radius1 is a plus or minus
               // radius. Otherwise, when A is 0, the two values are the coordinates of a point on
               // the arc, and the radius is computed from three points and negated when that point
               // lies on the positive side of the chord.
               if (li.getRadius1() != 0) {
            	   if (li.getRadius2() == 0) {
            		   // Radius einfach setzen
            		   l.setRadius(li.getRadius1());
            	   } else if (li.getRadius2() == 1) {
            		   // Negierter Radius
            		   l.setRadius(-li.getRadius1());
            	   } else if (li.getA() == 0) {
            		   // Radius ueber Bogenpunkt
            		   DPoint pt = new DPoint(li.getRadius1(), li.getRadius2());
            		   l.setRadius(DArc.getRadiusFrom3Points(pu1, pt, pu2));
            		   if (DLine.getDistance(pu1.y, pu1.x, pu2.y, pu2.x, pt.y, pt.x) > 0) {
            			   l.setRadius(-l.getRadius());
            		   }
            	   }
               }
               
   
               obj.addElement(l);
            }
         }
      }
      // Only the type-2 lines collected so far reach the repair step; the type-1 lines added below
      // are not included in it.
      if (obj.size() > 0) {
	      new GObjectManipulator( obj ).repair();     
      }
      for (Enumeration objEnu=o.elements();objEnu.hasMoreElements();) {
         OR r = (OR)objEnu.nextElement();
         if (r.getTyp()==1) {
            // Nur Linien werden verarbeitet
            Object linkObj = data.getObject( r.getLink());
            if ( linkObj instanceof LI ) {
               LI li = (LI)linkObj;
               PK  p1 = (PK)data.getObject(li.getName1());
               PK  p2 = (PK)data.getObject(li.getName2());
               Punkt pu1 = (Punkt)POINTS.get(new Integer(p1.getKey()));
               Punkt pu2 = (Punkt)POINTS.get(new Integer(p2.getKey()));
               Linie l = new Linie(pu1,pu2);
               obj.addElement(l);
            }
         }
      }
   }
}
