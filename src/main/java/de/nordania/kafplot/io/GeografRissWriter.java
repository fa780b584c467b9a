package de.nordania.kafplot.io;

import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.GeografRissArt;
import de.nordania.kafplot.KafPlotColor;
import de.nordania.kafplot.KafPlotProperties;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieArt;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Beschreibt das Ausgabeformat mit dem Punkte, Linien und Figuren 
 * in eine Grafbatdatei geschrieben werden.
 */
 
public class GeografRissWriter extends GeografOutWriter {

  public static final String TITLE = "GeografRissWriter";
  public static final String VERSION = "1.1";

  /**
   * Der Masstab der Ausgabe.
   */

  private double masstab = 500.0;

  private Vector dM;

  /**
   * Zaehler fuer die (negativen) Nummern der freien Symbolpunkte.
   */
   
  private int nextNumber;

  /**
   * Ebenen, Textarten und Abstaende der Ausgabe.
   */

  private static int AUFNAHME_GEOMETRIE_EBENE   = 50;
  private static int PUNKT_BESCHRIFTUNG_EBENE   = 51;
  private static int MASS_BESCHRIFTUNG_EBENE    = 52;
  private static int BESTAND_BESCHRIFTUNG_EBENE = 61;

  private static int TEXTART_PUNKTBESCHRIFTUNG  = 5000;
  private static int TEXTART_MASSBESCHRIFTUNG   = 5000;
  private static int TEXTART_BESTANDBESCHRIFTUNG = 6002;

  private static int ABSTAND_PUNKTBESCHRIFTUNG  = 1;
  
  /*
   * Ab hier werden die Konstanten fuer das Programm-Format definiert.
   */

  protected static final String COMMENT_MARKER = "* ";
  protected static final String DELIM          = ",";
  protected static final String STR            = "\"";
  protected static final String SPACE          = " ";
  protected static final String EOL            = "\n";
  protected static final String TYP            = "GRAFBAT V8 für GEOgraf für Windows V1";
  protected static final String PAR_ART        = "\"s500\"";
  protected static final String PAR_SYM        = "\"din1.sym\"";
  protected static final String PAR_BLATT      = "\"GEOGRAF\"";
  protected static final String PAR_MASSTAB    = "500";

  private DecimalFormat pnrFormat = null;
  
/*------------------------------------------------------------------------------
 *  public Konstruktor
 *----------------------------------------------------------------------------*/

 public GeografRissWriter(File file, DataBase db) {

   super(file, db);

   // Parameter setzen
   setParameter();
 }

/*------------------------------------------------------------------------------
 *  protected Methode zum Scharfschalten der Textobjekte
 *----------------------------------------------------------------------------*/

 protected void setParameter() {
 
   super.setParameter();

   // Nummer Hausnummer
   TA_ONAME_PSNR  = 0;
   TA_ONAME_HSNR  = 200;
   TA_ONAME_LNR   = 0;
   
   TA_GEB_NAME  = 200;
   TA_GEB_DECOR = 201;
               
   // nun koennen die Nutzungstexte mit ausgegeben werden
   writeNutzungText = true;  
 }

/*------------------------------------------------------------------------------
 *  protected Methode zum Erfragen der aktuellen Datenkodierung
 *----------------------------------------------------------------------------*/

 protected String getDefaultEncoding() {

   return "ISO-8859-1";
 }

/*------------------------------------------------------------------------------
 *  Die Methode write() schreibt einen bekannten DataBase-Inhalt
 *  in eine Ausgabedatei und wirft im Fehlerfall eine FileException.
 *----------------------------------------------------------------------------*/
  
  public void write() throws IFileOutputException {

    // Zuerst muessen wir die Umrechnungstabellen fuer Punkte und Linien
    // aufbauen, weil diese in unserem Zielformat notwendig sind. Damit
    // nachher nicht unterschiedliche Objekte gleiche Nummern bekommen
    // koennen, werden die Zaehler zurueckgesetzt.

    pNr = 0;
    sNr = 0;
    lNr = 0;
    tNr = 0;
    oNr = 0;

    Linie l1 = null;

    // das Format fuer die Punktnummern besorgen
    pnrFormat = KafPlotProperties.getPnrFormat();
    
    try {
      // Umrechnungstabellen leeren
      PNR.clear();
      LNR.clear();
      
      PrintWriter fout = createWriter();

      writeOutHeader( fout);
        
      //ab hier folgen die Daten

      // TYP wird in der ersten Zeile geschrieben      
      fout.println("TYP: " + TYP);

      // ... dann kommt das Koordinatensystem
      String system = GGIOProperties.getCooSystem();
      
      if (system != null && system.length() > 0) {
        fout.println("System: " + system);  
      }

      // ... dann folgen die PARAMETER
      fout.println("PAR: " + STR + GeografProperties.getRissArtFileName() + STR + DELIM +
                                STR + GeografProperties.getRissSymFileName() + STR + DELIM +
                                PAR_BLATT   + DELIM +
                                PAR_MASSTAB);

      /*
       * Ab hier werden die Punktdaten geschrieben.
       */

      // Titel setzen und dann 
      // Endwert setzen (Anzahl der Punkte in der Datenbasis).
      setLabelText("ausgegebene Punkte: ");
      setEndValue(db.P.size());    
      setProgressBreak();
      showProgress(0);

      int w = 0;
      int z = 0;
      
      // der Ebenenzeiger bekommt einen ungueltigen Startwert.
      int ebene = -1;
      
      Enumeration en = db.P.elements();
      
      while (en.hasMoreElements()) {
      
        Punkt p = (Punkt) en.nextElement();
        
        PunktParameter pa = p.getParameter();

        // die nun folgende if-Anweisung ueberprueft, ob wir den Punkt
        // schreiben koennen.
        if (p.isUsed() && punktFilter.isPunktEnabled(p)) {
        
          /*
           * ueberpruefe nun folgende Situation:
           * 1. der Punkt ist ein Standpunkt?
           * 2. der Punkt hat keine Punktart (KafPa == -1)?
           * falls beides zutrifft, ordne ein freies Aufnahmesymbol an.
           * Dieses muss auf der Ebene AUFNAHME_GEOMETRIE_EBENE stehen.
           */

          if (p.isStandPunkt() && pa.getKafPa() == -1) {   
          
            if (ebene!=AUFNAHME_GEOMETRIE_EBENE) {
              ebene = AUFNAHME_GEOMETRIE_EBENE;
              // hier wird die Ebenensymbolauswahl geschrieben
              writeEbene( fout, ebene);
            }                                                         
            
            
            // schreibe Aufnahmesymbol
            fout.println(p.toGeografOutLine( ++pNr, 0));

            // lege die GEOgraf-Punktnummer in der Hashtabelle ab
            PNR.put(p, new Integer(pNr));

            // schreibe hier auch gleich die Punktnummer als Text
            writeFreeStandPunkt( fout, ++tNr, p);
            
          }  // Ende if isStandpunkt
          else {

            /*
             * Schreibe die Ebene, damit die Symbole
             * auf der richtigen Folie landen!
             */

            if (pa.getEb()!=ebene) {
              ebene = pa.getEb();
              writeEbene( fout, ebene);
            }
            
            GeografRissArt art = new GeografRissArt(p);
            fout.println(p.toGeografOutLine( ++pNr, art.getArt()));

            // lege die GEOgraf-Punktnummer in der Hashtabelle ab
            PNR.put(p, new Integer(pNr));
            
          }     // Ende if isStandpunkt
          
          // Der Fortschrittsbalken soll nur alle NR Punkte erneuert werden
          if ((w % super.getProgressBreak()) == 0) {
            setLabelValue(pNr);
            setProgress(w);
          }
          
        }     // Ende if Auswahl
        w++;
      }    // Ende while Elements

      /*
       * Hier werden die Messungen aus den Punktdaten ausgelesen
       */

      // zuerst den Fortschrittsbalken initialisieren
      w = 0;
      z = 0;
      setLabelText("ausgegebene Messungen: ");    
      setEndValue(db.P.size() + db.MM.size());               
      setProgressBreak();
      showProgress(z);
          

      ebene = AUFNAHME_GEOMETRIE_EBENE;
          
      writeEbene( fout, ebene);

      // Standpunkt cachen
      Punkt pS = null;

      // ermittele die Punkte und benutze hierfuer deren
      // Assoziation aus den Messungen      
      en = db.P.elements();
      
      while (en.hasMoreElements()) {  
        Punkt p = (Punkt) en.nextElement();
        
        // Unlike the first pass this ignores isUsed, so measurements may reference points that
        // have no PNR entry.
        if (punktFilter.isPunktEnabled(p)) {
        
          GeografRissArt art = new GeografRissArt(p);
        
          /*
           * sammle nun die Blickrichtungen eines Punktes
           */
           
          Vector vMess = new Vector();
      
          // All polar measurements are rescanned for every point, so this pass grows with points
          // times measurements.
          Enumeration e = db.MP.objects();

          while (e.hasMoreElements()) {
          
            Messung m = (Messung) e.nextElement();

            if (m.ps!=null) {
              // der gecachte Standpunkt muss
              // zwischendurch aktualisiert werden
              pS = m.ps;
            }              

            // gleicher Zielpunkt gefunden?
            if (m.pz == p) {
            
              // Daten fuer das Schreiben klonen
              Messung mNew = (Messung) m.clone();
            
              // den gecachten Standpunkt setzen, wenn die
              // Messung keinen hat
              
              if (mNew.ps == null) {
                mNew.ps = pS;
              }  
              
              // nimm die neue Polaraufnahme in den Vector auf, aber vermeide Duplikate
              if (!isWrited(mNew, vMess)) {
                vMess.addElement(mNew);
              }
            }   
          }    // Ende while MessungsListe

          // hier die gesammelten Messungen ausgeben
          Enumeration ee = vMess.elements();

          while (ee.hasMoreElements()) {
          
            Messung mm = (Messung) ee.nextElement();
            
            // schreibe die Aufnahmen nun aus
            writePolarAufnahme( fout, ++lNr, mm, art.getRadius(masstab));

          }
          
          // Der Fortschrittsbalken soll nur alle NR Punkte erneuert werden
          if ((w % super.getProgressBreak()) == 0) {
            setLabelValue(lNr);
            setProgress(w);
          }

        }
        w++;      
      }    // Ende while MessungsListe
      
      /*
       * iteriere nun durch die GPS-Aufnahmen
       */
       
      // ermittele die Punkte und benutze hierfuer deren
      // Assoziation aus den Messungen      
      Enumeration enGPS = db.MG.objects();
      
      while (enGPS.hasMoreElements()){
      
        Messung m = (Messung)enGPS.nextElement();
 
        // Standpunkt setzen
 
        if (m.ps !=null) {
          // der gecachte Standpunkt muss
          // zwischendurch aktualisiert werden
          pS = m.ps;
        }   
        else {
        
          Messung mNew = (Messung) m.clone();
          
          if (mNew.ps==null) {
            mNew.ps=pS;
          }        
        
          m = mNew;
        }  

        // schreibe die Aufnahmen nun aus
        writeGpsAufnahme( fout, ++lNr, m);

      }  // Ende while GPS-Daten

      /*
       * Der folgende Programm-Block bearbeitet die Linien gesondert      
       */

      Hashtable hLinien = db.getLinien();

      // zuerst den Fortschrittsbalken initialisieren
      z = w = 0;
      setLabelText("ausgegebene Linien: ");    
      setEndValue(hLinien.size());               
      setProgressBreak();
      showProgress(z);

      // der Ebenenzeiger bekommt einen ungueltigen Startwert.
      ebene = -1;
      
      en = hLinien.elements();

      while (en.hasMoreElements()) {

        l1 = (Linie) en.nextElement();
        
        // nun zur Auswahl. Zuerst schauen wir uns die Punkte an,
        // die auf der Linie liegen.

        if (punktFilter.isPunktEnabled(l1.pa) && punktFilter.isPunktEnabled(l1.pe)) {
        
          if (l1.getEb()!=ebene) {
            ebene = l1.getEb();
            writeEbene( fout, ebene);
          }          

          // Linie ausgeben
          fout.println(l1.toGeografOutLine( ++lNr, LinieArt.getGeografLinieArt( l1)));
          
          // jetzt wird noch die Nummer in die Hashtabelle geschrieben,
          LNR.put(l1.getHashKey(), new Integer(lNr));
          
          // Der Fortschrittsbalken soll nur alle NR Linien erneuert werden
          if ((w % super.getProgressBreak()) == 0) {
            setLabelValue(w);
            setProgress(w);
          }
          
        }    // Ende if-Linien-Filter
        w++;  
      }     // Ende while Elements
      
      // nun schreiben wir die Punktbeschriftung fuer
      // alle Punkte ab 

      w = 0;
  
      ebene = PUNKT_BESCHRIFTUNG_EBENE;
      
      writeEbene( fout, ebene);

      en = db.P.elements();
      
      while (en.hasMoreElements()) {  
        Punkt p = (Punkt) en.nextElement();

        // Filter aktiv?
        if (p.isOn() && p.isUsed() && punktFilter.isPunktEnabled(p)) {

          // Punkte ohne Punktart erhalten keine Beschriftung
          if (p.getKafPa() != -1) {
          
            // schreibe den Punktnamen aus.
            writePunktBeschriftung(fout, ++tNr, ++oNr, p);
            
          }
          
        }  // Ende if isOn
        w++;

      }    // Ende while Elements

      /*
       * Ab hier bearbeiten wir die Objekte     
       * Zum Ersten: Flurstuecke, Gebaeude und Topographische Objekte
       */

      w = 0;
      z = 0;
      setLabelText("ausgegebene Objekte: ");    
      setEndValue( db.FLST.size() + db.GEB.size() + db.TOP.size());               
      setProgressBreak();
      showProgress(oNr);


      en = db.FLST.elements();    // F L U R S T U E C K E
      
      // die Folie der Punktbeschriftung ist noch aktiv
      int fo = ebene;
      
      while (en.hasMoreElements()) {
      
        Flurstueck flst = (Flurstueck)en.nextElement();

        // bei Gemarkungen:
        if (flst.isGemarkung()) {
        
          fo = FOLIE_GEMARKUNG;
          writeEbene( fout, fo);

          // Gemarkungstext schreiben             
          writeFlstText( fout, flst);
        }  // Ende if Gemarkung

        // bei Fluren:
        else if (flst.isFlur()) {
       
          fo = FOLIE_GEMARKUNG;
          writeEbene( fout, fo);
       
          // Flurtext schreiben             
          this.writeFlstText( fout, flst);
         
        }  // Ende if Flur

        // bei Nutzungsstuecken:
        else if (flst.isNutzstueck()) {

          if (fo!=FOLIE_NUTZUNG) {
            fo = FOLIE_NUTZUNG;
            writeEbene( fout, fo);
          }

          // schreibe einfach nur den Text aus       
          this.writeFlstText( fout, flst);
        }
                        
        // Flurstuecke!
        else {
        
          if (fo!=FOLIE_FLURSTUECKE) {
            fo = FOLIE_FLURSTUECKE;
            writeEbene( fout, fo);
          }

          // Flurstuecksnummer schreiben
          this.writeFlstText( fout, flst);

          // Falls es Nutzungstexte geben sollte:
          if (flst.getNutzung() != -1) {
            
            fo = FOLIE_NUTZUNG;
            writeEbene( fout, fo);
            
            // A temporary Flurstueck with art 901 carries only the use and position so the use
            // text goes through writeFlstText.
            Flurstueck flstNut = new Flurstueck();
            flstNut.setNutzung(flst.getNutzung());
            flstNut.setArt(901);
            flstNut.x=flst.x;
            flstNut.y=flst.y;
              
            // Nutzungstext schreiben
            this.writeFlstText( fout, flstNut);
          }   

          // Bestand schreiben
          if (flst.hasBuchung()) {

            fo = BESTAND_BESCHRIFTUNG_EBENE;
            writeEbene( fout, fo);

            this.writeBstText( fout, flst, TEXTART_BESTANDBESCHRIFTUNG);
          }                   
        }

        // Der Fortschrittsbalken soll nur alle NR Objekte erneuert werden
        if ((w % super.getProgressBreak()) == 0) {
          setLabelValue(w);
          setProgress(w);
        }
           
        w++;
      }
        
        // Buildings are written on whatever layer the last Flurstueck left active; no layer record
        // is written here.
        en = db.GEB.elements();    // G E B A E U D E
         
         while(en.hasMoreElements()) {

           Gebaeude geb = (Gebaeude) en.nextElement();
           
             if (geb.hasLeitzeichen()) {
                writeGebaeudeKennzeichen(fout, geb.getLeitzeichen(), geb);                  
             }
          
             if (geb.hasKennzeichen()) {
            
                Enumeration e = geb.kennzeichen();
            
                while (e.hasMoreElements()) {                  
                   GebaeudeKennzeichen gk = (GebaeudeKennzeichen) e.nextElement();
                   writeGebaeudeKennzeichen(fout, gk, geb);      
                }
             }             

            if (geb.getOska()>0) {
            
               DPoint mitte = geb.getMitte();
               
               // The text number is raised before writing so TA and TE of this label share it.
               tNr++;
               
               String aArt = Oska.getRissText(geb.getOska());
               if (aArt==null) {
                  aArt="";
               }                  

               String pText = aArt + " (" + geb.getOska() + ")";
                               
               fout.println("TA" + tNr + ": " + pText);                              
               fout.println("TE" + tNr + ": " + 
                              DELIM + 
                              TA_GEB_NAME + DELIM +
                              IFormat.f_3.format(mitte.y) + DELIM +
                              IFormat.f_3.format(mitte.x) + DELIM +
                              IFormat.f_3.format(mitte.y) + DELIM +
                              IFormat.f_3.format(mitte.x) + DELIM +
                              "100.000" + DELIM +
                              "0" + DELIM + "0" + DELIM +
                              "1"+       DELIM + "0" + 
                              DELIM + "0.0000" + DELIM + "0" + 
                              DELIM + "0.0000" + DELIM + "0.0000"
                              + DELIM + "0.000000");                      
            }
                                   
           // Der Fortschrittsbalken soll nur alle NR Objekte erneuert werden
           if ((w % super.getProgressBreak()) == 0) {
              setLabelValue(w);
              setProgress(w);
           }           

           w++;
      }
      
      /*
       * Nun folgen die Massangaben, die in den Messungen
       * enthalten sind und nun abgearbeitet werden muessen.
       */
 
      // hier die Objektebene fuer Texte setzen
      fo = MASS_BESCHRIFTUNG_EBENE;          
      writeEbene( fout, fo);
            
      int p1 = 0;

      // A fresh OrthoLinie guards a 290 that has no preceding 210 in the Riss.
      OrthoLinie oLinie = new OrthoLinie();
      
      en = db.MM.elements();
        
      while (en.hasMoreElements()) {

        Riss r = (Riss) en.nextElement();
           
        for (int i=0; i<r.size(); i++) {
           
          Messung m = (Messung) r.elementAt(i);

          switch (m.getMessungsArt()) {
            
            case Messung.ORTHO_ANFANG:
            
              oLinie = new OrthoLinie();    // beginne mit einer neuen OrthoLinie
              // The start is the target point when present, otherwise the station.
              oLinie.addElement(m.pz!=null ? m.pz : m.ps);
              p1 = i;
  
              break;

            case Messung.STRECKE:
            case Messung.STREBE:
            case Messung.BOGENSCHLAG:
            {
              // Massangabe entlang einer Linie
              Linie lm = new Linie(2, 7, MASS_BESCHRIFTUNG_EBENE, m.ps, m.pz, m.l1, m.l2);

              // The hash key identifies the line by its end points, so a measure on an already
              // written line reuses that line's number instead of writing a duplicate LI record.
              Integer liNr = (Integer) LNR.get(lm.getHashKey());

              if (liNr==null) {
                fout.println(lm.toGeografOutLine(++lNr, TEXTART_MASSBESCHRIFTUNG));
                LNR.put(lm.getHashKey(), new Integer(lNr));
              }

              // When the line already existed its stored number is passed; otherwise lNr, which
              // was just incremented for the new line.
              writeLineMass(fout, lm, liNr!=null?liNr.intValue():lNr, IFormat.f_2.format(m.l1), 0, ++tNr, ++oNr);
              break;
            }

            case Messung.ORTHO_ENDE:
              
              // A 290 closes the current OrthoLinie; if no 210 came before in this Riss, the
              // OrthoLinie started before the loop is used and p1 is still 0.
              oLinie.addElement(m.pz!=null ? m.pz : m.ps);
              
              // k starts at the index of the last 210 measurement, so the inner loop revisits
              // every measurement from the start of this OrthoLinie up to and including the
              // closing 290 one.
              int k= p1;
          
              // wir benutzen eine Linie, um die Winkel auszuwerten
              Linie lo = new Linie(oLinie.getAnfangsPunkt(), oLinie.getEndPunkt());
              double wr = lo.getRichtung();
                          
              // wandele den Winkel in Gon um
              wr = (wr * 200.0d) / Math.PI;
                          
              // erhoehe ihn (wg. der Symbolrotation)
              wr+=100;
              
              Punkt pAlt = null;
              
              while (k<=i) {             
              
                Messung mi = (Messung) r.elementAt(k);
                  int art = mi.getMessungsArt(false);
                  
                  int aArt = 0;

                  switch (art) {
                  
                     // einzelne Streckenmessung
                     case Messung.ORTHO_PUNKT:

                     // Mittelpunktsbezogener Bogen
                     case Messung.STREBE:
                     
                         if (mi.isEinbindeMass()) {
                            aArt = 3;
                         }
                         break;
                         
                     case Messung.ORTHO_ANFANG:
                              
                        if (mi.l1!=0) {
                           aArt=1;
                        }                        
                     
                        break;
                        
                     case Messung.ORTHO_ENDE:
                       aArt=4;
                       break;
                  }    // Ende switch Messungsart
                  
                  Punkt pA = mi.pz!=null ? mi.pz : mi.ps;

                  // bei Bogenmessungen gilt der Standpunkt
                  if (art==Messung.STREBE) {
                     pA=mi.ps;
                  }
                  
                  if (mi.pz!=null && art!=Messung.STREBE) {
                                          
                     // bei Aufnahmen mit Zielpunkt muss ein GEOgraf-freier
                     // Symbolpunkt erzeugt werden
                     
                     Punkt pNeu = new Punkt(getFreeNumber(), pA.y, pA.x);
                        
                     // Only when the target has no positive number is it replaced by the free
                     // symbol point; otherwise pA stays the real target, so the text and the
                     // helper line hang on the existing point.
                     if (pA.nr<=0) {
                        pA=pNeu;
                     }

                     // Hilfslinie zwischen Standpunkt und Symbolpunkt, deren Richtung
                     // von dem Vorzeichen der Entfernung abhaengt
                     Linie linie = new Linie(2, 7, MASS_BESCHRIFTUNG_EBENE,
                                             mi.l2 > 0.0 ? pA : mi.ps, mi.l2 > 0.0 ? mi.ps : pA);

                     // entnehme nun den Richtungswinkel von der "fiktiven" Linie
                     double wp = linie.getRichtung();

                     if (mi.l2<0.0) {
                        // 1.5707963267948966 is PI/2 radians, i.e. 100 gon, so a negative distance
                        // turns the symbol a quarter turn against the line direction.
                        wp+=1.5707963267948966;    // 100 gon Winkelverschub
                     }                              

                     pNeu.setSymbolWinkel(wp);
                        
                     fout.println(pNeu.toGeografOutLine(++pNr, 5008));
                        
                     // lege die GEOgraf-Punktnummer des Symbolpunktes
                     // in der Hashtabelle ab
                     PNR.put(pNeu, new Integer(pNr));

                     Integer liNr = (Integer) LNR.get(linie.getHashKey());

                     if (liNr==null) {
                        fout.println(linie.toGeografOutLine(++lNr, TEXTART_MASSBESCHRIFTUNG));
                           
                        // jetzt wird noch die GEOgraf-Nummer in die Hashtabelle geschrieben,
                        LNR.put(linie.getHashKey(), new Integer(lNr));                           
                     }
                        
                     writeLineMass(fout, linie, liNr!=null?liNr.intValue():lNr, IFormat.f_2.format(Math.abs(mi.l2)), 0, ++tNr, ++oNr);

                  }

                  if (mi.getWerteBelegung()>0) {
                     
                     // die Beschriftung wird nur an bereits ausgegebene Punkte gehaengt
                     Integer pkNr = (Integer) PNR.get(pA);

                     // Points without an entry in PNR were never written as symbols, so a PK
                     // reference to them would point to nothing; their label is skipped.
                     if (pkNr != null) {
                        // Flag 3 is written for l2 <= 0 and 5 otherwise; writePunktMass flips the
                        // sign of its offset for 5, so the text sits on the opposite side of the
                        // point.
                        writePunktMass(fout, pA, pkNr.intValue(), IFormat.f_2.format(mi.l1), wr, aArt, mi.l2<=0.0 ? 3 : 5, ++tNr, ++oNr);
                     }
                  }
                    
                  // gibt es einen Vorgaengerpunkt?                        
                  if (pAlt!=null) {
                                     
                     // falls ja, so wird eine Linie zwischen beiden Punkten gezogen,
                     // sofern sie noch nicht ausgegeben wurde.
                        
                     Linie ll = new Linie(2, 7, MASS_BESCHRIFTUNG_EBENE, pAlt, pA);
                     Integer liNr = (Integer) LNR.get(ll.getHashKey());

                     if (liNr==null) {
                        // Consecutive points of the OrthoLinie are joined only once, even when
                        // several Risse measure the same segment.
                        fout.println(ll.toGeografOutLine( ++lNr, TEXTART_MASSBESCHRIFTUNG));                        
                        LNR.put( ll.getHashKey(), new Integer(lNr));
                     }                           
                  }

                  // der neue Punkt wird der Repraesentant und somit Vorgaenger
                  pAlt=pA;
                            
                  k++;
              }    // Ende while Messungen
              break;
           }    // Ende switch
        }    // Ende for i<r.size()
                        
      // Der Fortschrittsbalken soll nur alle NR Risse erneuert werden
      if ((w % super.getProgressBreak()) == 0) {
        setLabelValue(lNr);
        setProgress(w);
      }

      w++;
    }    // Ende while Risse
      
      // Dateiende wird hier geschrieben
      fout.close();
      
      } catch (IOException e) {
        // Any I/O failure is reported as one output exception naming only the file; fout stays
        // open in that case.
        throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
    }

  }
  
/*------------------------------------------------------------------------------
 *  Protected Methode fuer das korrekte Ausgeben der Punktmessungen
 *----------------------------------------------------------------------------*/         

  protected void writePunktMass(PrintWriter fout, Punkt p, int pNr, String text, double w, int art, int fla, int aTNo, int aONo) {


      double dZenti = 0.0007;
      
      // The text offset of 0.0007 is mirrored for flag 5, so both sides share one magnitude.
      if (fla==5) {
         dZenti = -dZenti;
      }     
      
      // hier die ASCII-Ausgabe der Punktdaten
      fout.println( "TA" + aTNo + ": " + text
                  );

      fout.println( "TF" + aTNo + ": " + text);

      fout.println( "TE" + aTNo + ": " + 
                     DELIM + TEXTART_MASSBESCHRIFTUNG + 
                     DELIM + IFormat.f_4.format(p.y) + 
                     DELIM + IFormat.f_4.format(p.x) + 
                     DELIM + IFormat.f_4.format(p.y) + 
                     DELIM + IFormat.f_4.format(p.x) + 
                     DELIM + IFormat.f_4.format(w) + 
                     DELIM + art + 
                     "," + "0" + 
                     DELIM + fla + 
                     DELIM + "0" + 
                     DELIM + "" + 
                     DELIM + "161" + 
                     DELIM + Math.sin((w * Math.PI) / 200.0d) * dZenti +
                     DELIM + Math.cos((w * Math.PI) / 200.0d) * dZenti +
                     DELIM

        );
         // OA2: "Beschriftung",9999,0.0000,0.0000,2,,,,,,0
         fout.println( "OA" + aONo + ": \"Beschriftung\",9999,0.0000,0.0000,2,,,,,,0");

         fout.println(      "PK" + pNr + ":");
         fout.println(  "TE" + aTNo + ":");
         fout.println(  "OD" + aONo + ":");
         fout.println(  "OT" + aONo + ":");
         fout.println(  "OE" + aONo + ":");
  }

/*------------------------------------------------------------------------------
 *  Protected Methode fuer das korrekte Ausgeben der Linienmessungen
 *----------------------------------------------------------------------------*/

 protected void writeLineMass(PrintWriter fout, Linie l, int liNr, String text, int art, int aTNo, int aONo) {   

    fout.println( "TA" + aTNo + ": " + text);

    fout.println( "TF" + aTNo + ": " + text);

    // The hash point of the line serves as text anchor, and the angle is the line direction in
    // gon.
    DPoint hp = l.getHashPoint();    

    fout.println( "TE" + aTNo + ": " + 
                  DELIM + TEXTART_MASSBESCHRIFTUNG +
                  DELIM + IFormat.f_4.format(hp.y) + 
                  DELIM + IFormat.f_4.format(hp.x) + 
                  DELIM + IFormat.f_4.format(hp.y) + 
                  DELIM + IFormat.f_4.format(hp.x) + 
                  DELIM + IFormat.f_4.format((l.getRichtung() * 200.0d) / Math.PI) + 
                  DELIM + art + 
                  "," + "0" + 
                  DELIM + "1" + 
                  DELIM + "0" + 
                  DELIM + "" + 
                  DELIM + "177" + 
                  DELIM + "" + 
                  DELIM + "0.0002");

    // OA2: "Beschriftung",9999,0.0000,0.0000,2,,,,,,0
    fout.println( "OA" + aONo + ": \"Beschriftung\",9999,0.0000,0.0000,2,,,,,,0");

    fout.println( "TE" + aTNo + ":");
    fout.println(  "OD" + aONo + ":");
    fout.println(  "OT" + aONo + ":");
    fout.println(  "LI" + liNr + ":");
    fout.println(  "OE" + aONo + ":");
    
 }

/*------------------------------------------------------------------------------
 *  Protected Methode zur Umwandlung unserer Punktbeschriftungen.
 *----------------------------------------------------------------------------*/         

 protected void writePunktBeschriftung(PrintWriter fout, int aTNo, int aONo, Punkt p) {

  IInscription beschriftung = new IInscription(new Point());
  IInscriptionComponent beschriftungsKomp = null;

  String vArt = null;
  String bArt = null;

  Font font = new Font("Monospaced", Font.PLAIN, 10);
    
  int j = 0;

  // der Name (Stand getestet)
  
  beschriftung.add(new IInscriptionComponent(pnrFormat.format(p.getNr()).toString(),
                                             0, j++));
  
  PunktParameter pp = p.getParameter();
  
  // Marker texts are added only for points with a positive KafVa; otherwise the label holds just
  // the point number.
  if (pp.getKafVa() > 0) {  
  
    // die aktuelle Vermarkungsart besorgen
    VermarkungsArt dVa = VermarkungsArt.getVermarkungsArt(pp.getVa());

    vArt = dVa.getKuerzel();
    
    // als naechstes wird die Sollvermarkung geprueft
    VermarkungsArt sVa=VermarkungsArt.getVermarkungsArt(pp.getVva());
      
    if (sVa.isUnvermarkt()) {
      bArt = null;
    }
    else {
      bArt = sVa.getKuerzel();
           }
    
    // Modifikation der Sollvermarkung auswerten
    int mod = pp.getModVva();

    // Modification 99 shows the target marker as the present one and drops the found one; 98
    // swaps, so the found text takes the former present marker.
    if (mod==99) {      
      vArt = sVa.getKuerzel();
      bArt = null;
    }
    else if (mod==98) {
      bArt = vArt;
      vArt = sVa.getKuerzel();      
    }
      
    if (vArt!=null) {
    
      String btext = null;
              
      // ist eine Eingangsblatt-Spalte zugewiesen worden
      // und auch wirklich besetzt?
    
      if (pp.getKafVvt()!=0 && bArt==null) {
           
        String vtext = null;

        // wenn der Eintrag positiv ist, ueberschreiben wir den
        // Eintrag der vorgeschriebenen Vermarkung        
        if (pp.getKafVvt()>0) {
          // The column value is in tenths: 25 becomes 2.5 via m01; a positive value replaces the
          // prescribed text, a negative one the found text.
          vtext = GeoNumberFormat.m01.format(Math.abs(pp.getKafVvt())/10.0).toString();
        }    
        
        if (vtext==null) vtext=vArt;
         
        if (pp.getKafVvt()<0) {
          btext = GeoNumberFormat.m01.format(Math.abs(pp.getKafVvt())/10.0).toString();
        }              
        
        if (btext==null) btext=vArt;
              
        beschriftungsKomp = new IInscriptionComponent(vtext + "\t" + btext, 
                                                      0, j++);
      }
      else {
        beschriftungsKomp = new IInscriptionComponent(vArt, 
                                                      0, j++);
      }

      beschriftungsKomp.setFont(font);
      beschriftungsKomp.setForeground(p.isNeuVermarkt() ? KafPlotColor.GP_NEU : KafPlotColor.GP_VORHANDEN);
      
      beschriftung.add(beschriftungsKomp);
    }
    
    if (bArt!=null) {
    
        int jetzt;
        String btext = null;
      
        // ist eine Eingangsblatt-Spalte zugewiesen worden
        // und auch wirklich besetzt?
        if (pp.getKafVvt()==0) {
           // Both branches keep jetzt = j without incrementing, so the "aufgef." component at
           // column 1 shares the row of the found marker text.
           jetzt=j;
           btext = bArt;
        }
        else {
          jetzt=j;
              
          String vtext = null;
              
          if (pp.getKafVvt()>0) {
            vtext = GeoNumberFormat.m01.format(Math.abs(pp.getKafVvt())/10.0).toString();                
          }      

          if (vtext==null) vtext=bArt;
              
          if (pp.getKafVvt()<0) {
            btext = GeoNumberFormat.m01.format(Math.abs(pp.getKafVvt())/10.0).toString();                
          }                        
              
          if (btext==null) btext=bArt;
              
          // erzeuge in diesem Fall einen aus zwei Teilen
          // bestehenden String
          btext=vtext + "\t" + btext;
        }

        beschriftungsKomp = new IInscriptionComponent(btext,
                                                      0, jetzt);
        beschriftungsKomp.setFont(font);
        beschriftungsKomp.setForeground(KafPlotColor.GP_VORHANDEN);
        beschriftung.add(beschriftungsKomp);

        // schreibe noch "aufgef."=aufgefunden dazu
        beschriftungsKomp = new IInscriptionComponent("aufgef.",
                                                      1, jetzt);
        beschriftungsKomp.setFont(font);
        beschriftungsKomp.setForeground(KafPlotColor.GP_VORHANDEN);
        beschriftung.add(beschriftungsKomp);                
      }
    }        
    
    if (beschriftung.getComponentCount()>0) {
    
      // Text formatieren
      beschriftung.doLayout();
    
      // OAx: "Beschriftung",9999,geoY,geoX,2,
      fout.print( "OA" + aONo + ": \"Beschriftung\",9999,");
      fout.print( GeoNumberFormat.koo04.format(p.y).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(p.x).toString() + DELIM);
      fout.println( "2,");
              
      // Punktsymbol schreiben, damit der Text nachher passt!
      fout.println( "PK" + PNR.get(p) + ":");

      // TAx: Beschriftungstext
      for (int i=0; i<beschriftung.getComponentCount(); i++) {
        // Tabs separate the two halves of a marker text; they are replaced by '_' so the record
        // stays on one line.
        fout.println( "TA" + aTNo + ": " + ((IInscriptionComponent)beschriftung.getComponent(i)).getText().replace('\t','_'));
      }           
      
      for (int i=0; i<beschriftung.getComponentCount(); i++) {
        fout.println( "TF" + aTNo + ": " + ((IInscriptionComponent)beschriftung.getComponent(i)).getText().replace('\t','_'));
      }            
      
      // TEx:
      fout.print( "TE" + aTNo + ": " + DELIM + TEXTART_PUNKTBESCHRIFTUNG + DELIM);
      // The label is shifted by ABSTAND_PUNKTBESCHRIFTUNG * masstab / 1000, i.e. 1 * 500 / 1000 =
      // 0.5 in both axes at the default scale.
      fout.print( GeoNumberFormat.koo04.format(p.y + ((ABSTAND_PUNKTBESCHRIFTUNG * masstab)/1000.0)).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(p.x + ((ABSTAND_PUNKTBESCHRIFTUNG * masstab)/1000.0)).toString() + DELIM);
      
      fout.print( DELIM + DELIM + DELIM + DELIM + DELIM + DELIM + DELIM + DELIM + "161" + DELIM);
      // Symbol radius reduced by the scale plus the label distance in metres; with masstab 500 and
      // ABSTAND 1 the second term is 0.001.
      fout.print( (new GeografRissArt(p).getRadius(masstab) / masstab) + ABSTAND_PUNKTBESCHRIFTUNG/1000.0);
      fout.println( DELIM + "0.0" + DELIM + "0.0");
      
      // OD:
      fout.println( "OD" + aONo + ":");

      // OT:
      fout.println( "OT" + aONo + ":");
      
      // OE:
      fout.println( "OE" + aONo + ":");
    }                 
 }    
 
/*------------------------------------------------------------------------------
 *  Ausgabe einer Polaraufnahme
 *----------------------------------------------------------------------------*/
          
 protected void writePolarAufnahme(PrintWriter fout, int aLiNo, Messung mi) {

   // A radius of 0.0 gives symbol width 0 for non-station targets.
   writePolarAufnahme(fout, aLiNo, mi, 0.0);
 }

 protected void writePolarAufnahme(PrintWriter fout, int aLiNo, Messung mi, double radius) {

      // LI122: Param
      fout.print( "LI" + aLiNo + ":");

      // PULI Aufnahme
      fout.print( GeografProperties.getPunktNummer(mi.ps) + DELIM);
      fout.print( GeografProperties.getPunktNummer(mi.pz) + DELIM);

      // 5060 Polaraufnahme
      int art = 5060;

      // ist der Zielpunkt ein Standpunkt?
      if (mi.pz.isStandPunkt()) {              
         // Mutual polar only counts when the target is a station and an equal measurement ignoring
         // changes exists in MP; note that this may match the measurement itself.
         if (isPolarGegenseitig(mi)) {
            // 5061 gegenseitige Polaraufnahme
            art = 5061;
         }                        
      }
      else if (mi.mNr > 1) {
         // Sollte ein Punkt mehr als einmal gemessen worden
         // sein, so kommt eine eigene Aufnahmeart zum Einsatz!
         art = 5062;
      }

      fout.print( new Integer(art) + DELIM);

      // Hoehenparameter 
      // (können wir aktuell nicht exportieren)
      fout.print( GeoNumberFormat.koo04.format(0.0).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(0.0).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(0.0).toString() + DELIM);

      fout.print( "1,1,0.0000,,");

      // Symbolbreite
      
      if (mi.pz.isStandPunkt()) {
                
         // Standpunkte erhalten immer die Symbolbreite 1.0
         fout.println( GeoNumberFormat.koo04.format(1.0).toString());
      }
      else {
         fout.println( GeoNumberFormat.koo04.format(radius).toString());
      }
  }

 /*------------------------------------------------------------------------------
  *  Ausgabe einer GPS-Aufnahme
  *----------------------------------------------------------------------------*/
          
  protected void writeGpsAufnahme(PrintWriter fout, int aLiNo, Messung mi) {

      /*
       * Eine Linienaufnahme startet immer mit dem Schluesselwort LI<Nummer>
       */

      // LI122: Param
      fout.print( "LI" + aLiNo + ":");

      // PULI Aufnahme
      fout.print( GeografProperties.getPunktNummer(mi.ps) + DELIM);
      fout.print( GeografProperties.getPunktNummer(mi.pz) + DELIM);

      // 5065 GPS-Aufnahme
      fout.print( "5065" + DELIM);

      // Hoehenparameter muessen wir aktuell noch nicht exportieren
      fout.print( GeoNumberFormat.koo04.format(0.0).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(0.0).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(0.0).toString() + DELIM);

      fout.print( "1,1,0.0000,,");

      // Symbolbreite
      fout.println( GeoNumberFormat.koo04.format(0.0).toString());
  }
 
/*------------------------------------------------------------------------------
 *  Textausgabe fuer die freien Standpunkte.
 *  Dieser Block wird fuer alle Standpunkte geschrieben, die keine
 *  Punktart haben.
 *----------------------------------------------------------------------------*/         

  protected void writeFreeStandPunkt(PrintWriter fout, int aTNo, Punkt p) {
      fout.println( "TA" + aTNo + ": " + GeografProperties.getPunktNummer(p));
      fout.print( "TE" + aTNo + ": " + DELIM);
      
      fout.print( "5000" + DELIM);                              // Textart

      fout.print( GeoNumberFormat.koo04.format(p.y).toString() + DELIM);  // Textposition
      fout.print( GeoNumberFormat.koo04.format(p.x).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(p.y).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(p.x).toString() + DELIM);
      fout.print( GeoNumberFormat.koo04.format(100.0).toString() + DELIM);

      fout.println( "2, " +               // Text zentriert
         "1, " +               // Eigenschaft
         "4, " +
         "0, " +
         "0.0, " +
         "0, " +
         "0.0, " +            // X-Abstand
         "0.0, " +            // Y-Abstand
         "0.0");
  }

   /*------------------------------------------------------------------------------
    * Die Methode getFreeNumber liefert eine neue, noch nicht vergebene
    * (negative) Nummer fuer die freien Symbolpunkte.
    *----------------------------------------------------------------------------*/
     
    private long getFreeNumber() {
       // Pre-decrement returns -1 on the first call, then -2 and so on, so these numbers never
       // meet the positive numbers of real points; nextNumber is never reset, so the numbers keep
       // falling across repeated write() calls on one instance.
       return --nextNumber;
    }               

   /*------------------------------------------------------------------------------
    * isWrited() stellt fest, ob die Messung schon in dem
    * uebergebenen Vektor vorhanden ist.
    *----------------------------------------------------------------------------*/
   
    private boolean isWrited(Messung mi, Vector v) {

       Enumeration e = v.elements();

       while (e.hasMoreElements()) {       
          // Duplicates are found by Messung.equals, so the check is linear in the measurements
          // already collected for this point.
          if (mi.equals((Messung) e.nextElement())) {
             return true;
          }          
       }       
       
       return false;       
    }    

   /*------------------------------------------------------------------------------
    * isPolarGegenseitig() bestimmt, ob es zu der uebergebenen Messung
    * eine gleiche Polarmessung (ohne Beruecksichtigung von Aenderungen) gibt.
    *----------------------------------------------------------------------------*/
             
    private boolean isPolarGegenseitig(Messung ms) {
       
       Enumeration e = db.MP.objects();
       
       while (e.hasMoreElements()) {
       
         Messung mir = (Messung) e.nextElement();
        
         // Scans every polar measurement for each call, so writing polar records costs the number
         // of MP entries per measurement.
         if (ms.equalsIgnoreChange(mir)) {         
            return true;
         }
       }          
       
       return false;
    }    
   
}
