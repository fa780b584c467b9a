/*
 * Exports the project database into fixed-column SYSTRA text files: project files named after the
 * output file plus _SYSTRA, and SYSTRA.sta, SYSTRA.koo and SYSTRA.sys beside them. write() opens
 * every writer, then passes over points, measurement sketches, conditions, transformation systems,
 * lines, parcels and buildings in a fixed order, routing each item to the file for its kind.
 * createSysName numbers systems per key and getSysName returns the latest number, so a system must
 * be created before points go into it. systemPoints, cleared whenever a system starts, detects
 * duplicate points, and non-fatal problems are collected with addException.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kafplot.io.sta.StaIOProperties;
import de.nordania.kafplot.io.sta.StaSigma;
import de.nordania.text.IFormat;
import de.nordania.util.CountTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Export nach SYSTRA
 *
 */
public class SystraWriter extends IFileWriter
{
   /** Titel der Schnittstelle */
   public static final String TITLE = "SystraWriter";
    
   /** Version der Schnittstelle       */
   public static final String VERSION = "1.0";
   
   /** Projektdatenbasis */
   protected DataBase db;

   // die Streams
   private PrintWriter sta = null;
   /**
    * Every writer here is opened in write() and closed there after its last pass; the .lok, .zus,
    * .sys, .kan and SYSTRA.sys writers stay open across several passes because systems, points and
    * auxiliary elements are written into them from different methods.
    */
   private PrintWriter syp = null;
   private PrintWriter koo = null;
   private PrintWriter kan = null;
   private PrintWriter lok = null;
   private PrintWriter zus = null;
   private PrintWriter sys = null;
   private PrintWriter lin = null;
   private PrintWriter ini = null;
   private PrintWriter pat = null;
   private PrintWriter fat = null;
   private PrintWriter skoo = null;
   private PrintWriter ssys = null;

   // Hilfsvariablen zur Angabe des Dateipfades
   private String projektFileName = null;
   /**
    * Directory prefix for all outputs, either empty or ending in the platform separator, so file
    * names can be appended to it directly.
    */
   private String projektPath = null;

   // zählt die Systeme je Systemkennung
   private CountTable systeme = new CountTable();

   // speichert je Systemkennung den zuletzt vergebenen, nummerierten Systemnamen
   private Hashtable systemNames = new Hashtable();

   // speichert je System die enthaltenen Punkte
   private Hashtable systemPoints = new Hashtable();

   // boolean für Bedingungsausgabe
   private boolean bedingungWithValue = false;

   // boolean für Ausgabe, ob in regulärer Ortholinie ist
   private boolean isRegOrthoStart = false;


   // Hilfsvariablen für die Namen im Projekt
   private String       outProjectName= null;
   /**
    * Export date as day.month.year with two, two and four digits; it fills the date columns
    * whenever a sketch has no date of its own.
    */
   private String       outDate       = null;

   /**
    * Creator der Schnittstelle
    */
   public SystraWriter( File outFile, DataBase db )
   {
      // The project name and date are fixed once here, so every line of one export carries the
      // same date even if writing runs past midnight.
      super( outFile );
      this.db = db;
      setParameter();
   }

   /**
    * Interne Parameter für Writer und Reader<br>
    */
   protected void setParameter()
   {
      // The global application number is preferred as project name; without it the output file's
      // name, extension included, is used, and this name fills the ENTSTEHUNG and SYSTEM
      // attributes and the project column of folio lines.
      outProjectName= (DataBase.antrag != null) ? DataBase.antrag : outFile.getName();
      GregorianCalendar akt = new GregorianCalendar();
      // Calendar months count from zero, hence the +1: month index 0 is printed as 01.
      outDate = IFormat.i02.format( akt.get(Calendar.DAY_OF_MONTH) ) + "." +
                IFormat.i02.format( akt.get(Calendar.MONTH) + 1 ) + "." +
                IFormat.i04.format( akt.get(Calendar.YEAR) );
   }


   /**
    * Schreibt die SYSTRA-Dateien<br>
    */
   public void write()
      throws IFileOutputException
   {
      // Progress runs from 0 to 100 in the stages set below; the first try block only opens files,
      // so a failure there is reported before any content is written.
      super.setProgress( 0 );
      String fileName = null;
      try
      {
         // For an output file named auftrag.dat the base becomes auftrag_SYSTRA, giving
         // auftrag_SYSTRA.koo, auftrag_SYSTRA.lok and so on in the same directory; a name whose
         // only dot is its first character keeps it, because only a dot position above 0 is cut.
         projektFileName = outFile.getName();
         projektPath = outFile.getParent();
         if( projektPath == null )
            projektPath = "";
         else
            projektPath = projektPath + File.separator;
         if( projektFileName == null ) projektFileName = "KafToSystra";
         int posi = projektFileName.lastIndexOf(".");
         if( posi > 0 )
            projektFileName = projektFileName.substring( 0, posi );
         projektFileName = projektFileName + "_SYSTRA";

         // StreamWriter für AuftragsDateien anlegen
         fileName = projektPath + projektFileName;
         syp = createWriter( new File( fileName + ".syp" ) );
         koo = createWriter( new File( fileName + ".koo" ) );
         fat = createWriter( new File( fileName + ".fat" ) );
         kan = createWriter( new File( fileName + ".kan" ) );
         lok = createWriter( new File( fileName + ".lok" ) );
         zus = createWriter( new File( fileName + ".zus" ) );
         sys = createWriter( new File( fileName + ".sys" ) );
         lin = createWriter( new File( fileName + ".lin" ) );
         pat = createWriter( new File( fileName + ".pat" ) );

         // StreamWriter für SystemDateien anlegen
         sta = createWriter( new File( projektPath + "SYSTRA.sta" ) );
         skoo= createWriter( new File( projektPath + "SYSTRA.koo" ) );
         ssys= createWriter( new File( projektPath + "SYSTRA.sys" ) );

         // systra.ini ausgeben, als File aus dem Arbeitsverzeichnis oder als Ressource
         try
         {
            // The ini template is looked up as systra.ini relative to the working directory and,
            // if not found there, as a classpath resource, then copied line by line to the base
            // name with .ini. Any exception during this step is caught right here, so the export
            // continues without the copy.
            fileName = projektPath + projektFileName + ".ini";
            LineNumberReader reader = null;
            try { reader = IFileReader.createFileReader( new File( "systra.ini" ) ); }
            catch( FileNotFoundException fne )
            {
               reader = IFileReader.createStreamReader( getClass().getResourceAsStream( "/systra.ini" ) );
            }
            ini = createWriter( new File( fileName ) );
            String line = null;
            while( (line=reader.readLine()) != null ) ini.println( line );
            ini.close();
         }
         catch( Exception e )
         {
         }
      }
      catch( Exception e )
      {
         // A failure while opening the writers ends the export; at this point fileName holds the
         // project base path without extension.
         throw new IFileOutputException( "Fehler beim Erzeugen der Datei: " + fileName );
      }


      try
      {
         // Each entry names the base name of the project file for one role; BATCH is left empty.
         sta.println( "INI=" + projektFileName );
         sta.println( "KOOR=" + projektFileName );
         sta.println( "LOKOOR=" + projektFileName );
         sta.println( "KANTE=" + projektFileName );
         sta.println( "LINIE=" + projektFileName );
         sta.println( "ZUSATZ=" + projektFileName );
         sta.println( "SYSTEM=" + projektFileName );
         sta.println( "BATCH=" );
         sta.println( "PAT=" + projektFileName );
         sta.close();

         // Version ausgeben
         syp.println("[programminfo]");
         // The program info block uses the export date for start, last edit and end, and the shell
         // section sets MODUS3D to 0.
         syp.println("version=7.0");
         syp.println("programm=SYSTRA");
         syp.println("louterr=SYSTRA");
         syp.println("beginn=" + outDate);
         syp.println("lbearb=" + outDate);
         syp.println("ende=" + outDate);
         syp.println("[SYSTRASHELL]");
         syp.println("MODUS3D = 0");
         syp.close();


         // Punkte der GPS-Messungen in einer PunktTable sammeln
         PunktTable alle = new PunktTable();
         Enumeration ges = DataBase.gpsMessungen();
         while( ges.hasMoreElements() )
         {
            Messung gps = (Messung)ges.nextElement();
            if( gps.ps != null ) alle.put( gps.ps );
            if( gps.pz != null ) alle.put( gps.pz );
         }

         // .koo mit den Originalkoordinaten der Katasterpunkte und .pat mit den Punktattributen
         Enumeration pkte = DataBase.P.elements();
         while( pkte.hasMoreElements() )
         {
            Punkt punkt = (Punkt)pkte.nextElement();
            // First point pass: switched-off points are skipped unless unused points are to be
            // written.
            if( ! punkt.isOn() && !StaIOProperties.writeUnusedPoints() )
               continue;

            // The output number is computed once per point and prefixes every attribute line. Only
            // cadastral points with internal type 0 get a .koo line, and it uses their original
            // coordinates since getKooLine is called with proData false.
            String nr = StaIOProperties.getPunktNummer( punkt );

            // nur Katasterpunkte mit interner Punktart 0 in die .koo
            if( (punkt.getInternalPs() == 0) && punkt.isKatasterPunkt() )
               koo.println( getKooLine( punkt, false ) );

            // Attribute lines exist only for points with ALKIS parameters; each is the point
            // number, a 15-column right-aligned key, ten blanks and a 15-column value. ABM and BZA
            // appear only for positive codes, ENTSTEHUNG takes the project name for new or changed
            // cadastral elements and otherwise the point's sketch, and OA appears only for new
            // elements with a positive code.
            if( punkt.getParameter() instanceof PunktParameterALKIS )
            {
               PunktParameterALKIS param = (PunktParameterALKIS)punkt.getParameter();
               if( param.getKafVa() > 0 )
                  pat.println( nr + IFormat.getRightString( "ABM", 15 ) + "          " +
                               IFormat.getRightString( param.getOutVa(), 15 ) );
               if( param.getKafVb() > 0 )
                  pat.println( nr + IFormat.getRightString( "BZA", 15 ) + "          " +
                               IFormat.getRightString( param.getOutVb(), 15 ) );
               String bemerkung = punkt.getBemerkungText();
               if( bemerkung != null )
                  pat.println( nr + IFormat.getRightString( "TEXT", 15 ) + "          " +
                               IFormat.getRightString( bemerkung, 15 ) );
               if( punkt.isKatasterAenderungElement() || punkt.isKatasterNeuElement() )
                  pat.println( nr + IFormat.getRightString( "ENTSTEHUNG", 15 ) + "          " +
                               IFormat.getRightString( outProjectName, 15 ) );
               else if( punkt.getRiss() != null )
                  pat.println( nr + IFormat.getRightString( "ENTSTEHUNG", 15 ) + "          " +
                               IFormat.getRightString( punkt.getRiss(),   15 ) );
               if( punkt.isKatasterNeuElement() && param.getOska() > 0 )
                  pat.println( nr + IFormat.getRightString( "OA", 15 ) + "          " +
                               IFormat.getRightString( param.getOutOska(), 15 ) );
            }
         }
         koo.close();
         pat.close();

         // SYSTRA.koo mit den aktuellen Koordinaten
         pkte = DataBase.P.elements();
         // Second point pass for SYSTRA.koo with current coordinates: a switched-off point is
         // still written when it is a cadastral point of internal type 0, so every point of the
         // project .koo also has a line here.
         while( pkte.hasMoreElements() )
         {
            Punkt punkt = (Punkt)pkte.nextElement();
            if( ! punkt.isOn() &&
                ((punkt.getInternalPs() != 0) || !punkt.isKatasterPunkt()) ) continue;
            skoo.println( getKooLine( punkt, true ) );
         }
         skoo.close();
         setProgress( 10 );

         // *.zus : Schnittpunkte aus Fluchten als Hilfselemente
         bedingungWithValue = false;
         // Intersection points from ortho lines and straight-line conditions go first into the
         // .zus with bedingungWithValue false, followed by three empty lines as separator.
         Enumeration schnitte = getSchnittPoints().elements();
         while( schnitte.hasMoreElements() )
            writeSchnitt( (Schnitt)schnitte.nextElement() );
         zus.println("");
         zus.println("");
         zus.println("");

         // Messungen als Rissfolge
         bedingungWithValue = true;
         // Measurement sketches are written list by list with bedingungWithValue true; only MK
         // uses the sketch key as reference, the others use the sketch's list text. The order
         // matters because createSysName counts systems per key across all these calls.
         setProgress( 15 );
         writeRissList( DataBase.MG, false );
         setProgress( 20 );
         writeRissList( DataBase.MP, false );
         setProgress( 25 );
         writeRissList( DataBase.MM, false );
         setProgress( 30 );
         writeRissList( DataBase.MK, true );
         setProgress( 40 );
         writeRissList( DataBase.ME, false );
         setProgress( 45 );
         writeRissList( DataBase.MV, false );
         setProgress( 50 );

         // Bedingungen mit Werten: Parallelen, Abstände, Spannmaße
         zus.println("");
         // Value passes run per art number 0, 4 and 5, each over BB with sketch keys and BH with
         // list texts as reference; within a sketch a reference parallel creates its system before
         // the following parallels look it up with getSysName.
         bedingungWithValue = true;
         writeBedingungList( DataBase.BB, true, 0 );
         writeBedingungList( DataBase.BH, false, 0 );
         writeBedingungList( DataBase.BB, true, 4 );
         writeBedingungList( DataBase.BH, false, 4 );
         writeBedingungList( DataBase.BB, true, 5 );
         writeBedingungList( DataBase.BH, false, 5 );
         setProgress( 55 );

         // Transformationen als Risse
         writeTrafoList( DataBase.T );

         // ggf. Näherungssystem mit allen Punkten anlegen
         if( StaIOProperties.writeApproxPoints() ) writeApproxSystem();

         // Transformation systems and the optional approximation system are written before this
         // stage, so their SYSTRA.sys lines precede those of later passes.
         setProgress( 60 );

         // Hilfselemente ohne Werte in die .zus: Rechtwinkel, Fluchten, Parallelen
         bedingungWithValue = false;
         // Passes without values write auxiliary elements into the .zus for art 2, then 1, then 0,
         // each group closed by an empty line. Reference parallels, parallels with a distance and
         // point-to-line distances are skipped in writeBedingung while bedingungWithValue is
         // false.
         writeBedingungList( DataBase.BB, true, 2 );
         writeBedingungList( DataBase.BH, false, 2 );
         zus.println("");
         writeBedingungList( DataBase.BB, true, 1 );
         writeBedingungList( DataBase.BH, false, 1 );
         zus.println("");
         writeBedingungList( DataBase.BB, true, 0 );
         writeBedingungList( DataBase.BH, false, 0 );
         zus.println("");

         // Arc intersections are optional; an invalid pair throws and aborts the export through
         // the catch below.
         if( StaIOProperties.writeBogenSchnittDef() )
         {
            // Bogenschnitte als Messungsfolge
            writeBogenSchnittList( DataBase.MG );
            writeBogenSchnittList( DataBase.MP );
            writeBogenSchnittList( DataBase.MM );
            writeBogenSchnittList( DataBase.MK );
            writeBogenSchnittList( DataBase.ME );
            writeBogenSchnittList( DataBase.MV );
         }

         // 3 Leerzeilen
         zus.println("");
         zus.println("");
         zus.println("");

         // These four writers are closed only now, after the last pass that writes to them.
         lok.close();
         zus.close();
         sys.close();
         kan.close();


         // *.lin Linien zwischen Katasterpunkten
         setProgress( 70 );
         // Lines go to the .lin only when the start point and, if present, the end point are
         // cadastral; the owner column holds the application number or Global, followed by the
         // line's code in 19 columns.
         Enumeration en = db.getLinien().elements();
         while( en.hasMoreElements() )
         {
            Linie li = (Linie)en.nextElement();
            if( !li.pa.isKatasterPunkt() ||
                 ((li.pe != null) && !li.pe.isKatasterPunkt()) )
               continue;
            StringBuffer line = new StringBuffer();
            line.append( StaIOProperties.getPunktNummer( li.pa ) );
            line.append( StaIOProperties.getPunktNummer( li.pe ) );
            line.append( IFormat.getSpaces( 31 ) );
            line.append( IFormat.getRightString( (DataBase.antrag != null) ? DataBase.antrag : "Global", 15 ) );
            line.append( IFormat.getRightString( li.getOska() + "", 19 ) );
            lin.println( line.toString() );
         }
         lin.println("");
         lin.println("");
         lin.println("");

         // *.fat FLST
         // alle Flurstuecke, deren Linien nur Katasterpunkte verbinden, als Folie ausgeben
         setProgress( 80 );
         // Folio numbers run on from parcels into buildings, so every folio in the .fat has its
         // own number within one export.
         int foliennr = 0;
         String nummer = "";
         en = DataBase.FLST.elements();
         while( en.hasMoreElements() )
         {
            Flurstueck flst = (Flurstueck)en.nextElement();
            // The temporary flag records whether every line with an end point joins two cadastral
            // points; lines without end point are ignored in this test, and only parcels that pass
            // become folios.
            flst.setTempFlag1( true );

            // testen, ob alle Linien zwischen Katasterpunkten liegen
            Enumeration en1 = flst.elements();
            while( en1.hasMoreElements() )
            {
               Linie li = (Linie)en1.nextElement();
               if( (li.pe != null) && (!li.pa.isKatasterPunkt() || !li.pe.isKatasterPunkt()) )
               {
                  flst.setTempFlag1( false );
                  break;
               }
            }

            if( !flst.isTempFlag1() ) continue;
            ++foliennr;
            nummer = flst.getNummer();
            // Each folio gets FOLIE with the parcel's code, NAME with its number, SYSTEM with the
            // project name, BFL with the book area and FKZ with the long identifier, each keyed by
            // the folio number in 15 columns.
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "FOLIE", 15 ) +
                  "          " + IFormat.i15.format( flst.getOska() ) );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "NAME", 15 ) +
                  IFormat.getRightString( nummer, 25 ) );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "SYSTEM", 15 ) +
                  IFormat.getRightString( outProjectName, 25 ) );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "BFL", 15 ) +
                  IFormat.getRightString( flst.getBuchFlaecheAsString(), 25 ) );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "FKZ", 15 ) +
                  IFormat.getRightString( flst.getAlkLongKennzeichen(), 25 ) );

            // alle Linien innerhalb der Folie mit dieser Foliennummer
            en1 = flst.elements();
            // The parcel's lines go to the .lin, not to the .fat, prefixed with the folio number
            // and ending with the parcel number and a zero in five columns; lines without end
            // point are left out.
            while( en1.hasMoreElements() )
            {
               Linie li = (Linie)en1.nextElement();
               if( li.pe == null ) continue;
               StringBuffer line = new StringBuffer( 120 );
               line.append( IFormat.i15.format( foliennr ) );
               line.append( StaIOProperties.getPunktNummer( li.pa ) );
               line.append( StaIOProperties.getPunktNummer( li.pe ) );
               line.append( " " );
               line.append( "               " );
               line.append( IFormat.getRightString( outProjectName, 15 ) );
               line.append( IFormat.i15.format( li.getOska() ) );
               line.append( IFormat.getRightString( nummer, 14 ) );
               line.append( IFormat.i5.format( 0 ) );
               lin.println( line.toString() );
            }
         }

         // die Gebäude als Folien, deren Linien nur Katasterpunkte verbinden
         setProgress( 90 );
         en = DataBase.GEB.elements();
         while( en.hasMoreElements() )
         {
            // Buildings pass the same test as parcels; their NAME is the function code and they
            // get no BFL or FKZ attributes.
            Gebaeude geb = (Gebaeude)en.nextElement();
            geb.setTempFlag1( true );

            // testen, ob alle Linien zwischen Katasterpunkten liegen
            Enumeration en1 = geb.elements();
            while( en1.hasMoreElements() )
            {
               Linie li = (Linie)en1.nextElement();
               if( (li.pe != null) && (!li.pa.isKatasterPunkt() || !li.pe.isKatasterPunkt()) )
               {
                  geb.setTempFlag1( false );
                  break;
               }
            }

            if( !geb.isTempFlag1() ) continue;
            ++foliennr;
            nummer = Integer.toString( geb.getFunktion() );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "FOLIE", 15 ) +
                  "          " + IFormat.i15.format( geb.getOska() ) );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "NAME", 15 ) +
                  IFormat.getRightString( nummer, 25 ) );
            fat.println( IFormat.i15.format( foliennr ) + IFormat.getRightString( "SYSTEM", 15 ) +
                  IFormat.getRightString( outProjectName, 25 ) );

            // alle Linien innerhalb der Folie mit dieser Foliennummer
            en1 = geb.elements();
            while( en1.hasMoreElements() )
            {
               Linie li = (Linie)en1.nextElement();
               // Only lines with an end point for which isLinie() is false are listed for a
               // building folio.
               if( li.pe != null && !li.isLinie() )
               {
                  StringBuffer line = new StringBuffer( 120 );
                  line.append( IFormat.i15.format( foliennr ) );
                  line.append( StaIOProperties.getPunktNummer( li.pa ) );
                  line.append( StaIOProperties.getPunktNummer( li.pe ) );
                  line.append( " " );
                  line.append( "               " );
                  line.append( IFormat.getRightString( outProjectName, 15 ) );
                  line.append( IFormat.i15.format( li.getOska() ) );
                  line.append( IFormat.getRightString( nummer, 14 ) );
                  line.append( IFormat.i5.format( 0 ) );
                  lin.println( line.toString() );
               }
            }
         }

         setProgress( 95 );
         // The .fat, .lin and SYSTRA.sys writers are closed last, as the folio lines and all
         // system definitions are complete by now.
         fat.close();
         lin.close();
         ssys.close();
         setProgress( 100 );
      }
      catch( Exception e )
      {
         // On any failure during the passes the writers listed here are closed, the stack trace is
         // printed and the cause's message is wrapped into the reported exception, leaving the
         // files on disk only partly written.
         kan.close();
         lok.close();
         zus.close();
         sys.close();
         lin.close();
         ssys.close();
         e.printStackTrace();
         throw new IFileOutputException( "Es ist ein nicht klassifizierbarer Fehler bei der Ausgabe der Systradateien entstanden. " +
               "Die Daten wurden nicht vollständig ausgegeben." +
               " Bitte prüfen Sie die Dateneingabe auf logische Fehler." +
               " Meldung: " + e.getMessage() );
      }

      super.setProgress( 100 );
   }

   /**
    * Liefert eine String-Koordinatenzeile ausgehend von den Punktinformationen<br>
    */
   private String getKooLine( Punkt p, boolean proData )
   {
      // Builds one fixed-width coordinate line: point number, easting, northing, height, an
      // accuracy column and a flag, then long blank or text fields and the export date. With
      // proData the point's current coordinates are used, the Punkt itself serving as DPoint,
      // otherwise its original ones.
      StringBuffer line = new StringBuffer( 300 );
      DPoint koord = proData ? (DPoint)p : p.getOriginal();
      line.append( StaIOProperties.getPunktNummer( p ) );
      line.append( "   " );
      // an easting that carries its zone (33 450 000) has the meridian decade already
      if( koord.y < 10000000.0 ) line.append( KafkaIOProperties.meridianDecade );
      line.append( IFormat.f7_3.format( koord.y ) );
      line.append( "    " );
      line.append( IFormat.f7_3.format( koord.x ) );
      line.append( "     " );
      // The point's own height is written only if heights are enabled and it is non-zero;
      // otherwise the project's general height fills the column.
      line.append( IFormat.f5_4.format( KafkaIOProperties.writeHoehe && (p.h != 0f) ? p.h : DataBase.getGelHoehe() ) );
      line.append( " " );
      // Points of type 1 or 2 get their Gl value times 100 and flag 1, all other types nine blanks
      // and flag 9; for example Gl 0.03 becomes 3.0 before formatting.
      if( (p.getPs() != 1) && (p.getPs() != 2) )
         line.append( "         " );
      else
         line.append( IFormat.f5_3.format( p.getGl()*100.0 ) );
      line.append( " " );
      line.append( IFormat.i1.format( ((p.getPs() == 1) || (p.getPs() == 2)) ? 1 : 9 ) );
      line.append( IFormat.getSpaces( 68 ) );
      line.append( IFormat.getRightString( (p.hasBemerkung() ? p.getBemerkungText() : ""), 55 ) );
      line.append( " " );
      line.append( "          " );
      line.append( " " );
      line.append( "                    " );
      line.append( "   " );
      line.append( outDate );
      line.append( " " );
      line.append( "               " );
      line.append( IFormat.getSpaces( 30 ) );
      return line.toString();
   }

   /**
    * Liefert eine Hashtable mit allen Schnittpunkten im Projekt mit Schnittpunkt als key
    * und Pärchen der genutzten Fluchtpunkte.<br>
    */
   private Hashtable getSchnittPoints()
   {
      // Collects intersection points keyed by the Punkt itself; each Schnitt holds the centre and
      // up to two pairs of vanishing points. flucht1 and flucht2 carry over from the latest
      // ortho-line start to the line points that follow it.
      Hashtable available = new Hashtable();
      Punkt flucht1 = null;
      Punkt flucht2 = null;
      Enumeration mg = DataBase.messungen();

      // Fluchtpunkte von Messungen finden
      while( mg.hasMoreElements() )
      {
         Messung mes = (Messung)mg.nextElement();
         int art = mes.getMessungsArt();
         int mrt = mes.getWerteBelegung();
         // At a line start the first vanishing point is the start measurement's station when its
         // offset l2 is 0, else its target if numbered; the second comes the same way from the
         // referenced end measurement. Both are reset to null first, so a start without a usable
         // point leaves null.
         if( art == Messung.ORTHO_ANFANG )
         {
            flucht1 = null;
            flucht2 = null;
            if( mes.l2 == 0.0 )
               flucht1 = mes.ps;
            else if( (mes.pz != null) && (mes.pz.nr != 0) )
               flucht1 = mes.pz;
            Messung ref = mes.getReferenz();
            if( ref.l2 == 0.0 )
               flucht2 = ref.ps;
            else if( (ref.pz != null) && (ref.pz.nr != 0) )
               flucht2 = ref.pz;
         }
         // A line point without values (OHNE) lies on the line, so its P1 gets a Schnitt with the
         // current pair; a later line through the same point adds a second pair only when both of
         // its points differ, by identity, from both points of the first pair.
         if( art == Messung.ORTHO_PUNKT )
         {
            if( mrt == Messung.OHNE )
            {
               if( (flucht1 != null) && (flucht2 != null) )
               {
                  Schnitt st = (Schnitt)available.get( mes.getP1() );
                  if( st == null )
                  {
                     st = new Schnitt();
                     st.center = mes.getP1();
                     st.first  = flucht1;
                     st.second = flucht2;
                     available.put( mes.getP1(), st );
                  }
                  else
                  {
                     // noch weitere Fluchtpunkte definiert?
                     if( (st.third == null) &&
                           (st.first != flucht1) && (st.second != flucht1) &&
                           (st.first != flucht2) && (st.second != flucht2) )
                     {
                        st.third  = flucht1;
                        st.fourth = flucht2;
                     }
                  }
               }
               else
               {
                  // With an incomplete pair no Schnitt is made and a warning naming this
                  // measurement's station is recorded for each missing side.
                  if( flucht1 == null )
                     addException( new Exception( "Fluchtpunkt " + mes.ps.nr + " ist in einer Ortholinie mit seitlichem Anfangsmaß enthalten, dort den Fußpunkt setzen" ) );
                  if( flucht2 == null )
                     addException( new Exception( "Fluchtpunkt " + mes.ps.nr + " ist in einer Ortholinie mit seitlichem Endmaß enthalten, dort den Fußpunkt setzen" ) );
               }
            }
         }
      }

      // Schnittpunkte aus Fluchtbedingungen
      Enumeration enb = DataBase.allBedingungen();
      while( enb.hasMoreElements() )
      {
         Bedingung bed = (Bedingung)enb.nextElement();
         // A straight-line condition makes its middle point the centre and its outer points a
         // pair, merged with pairs from ortho lines by the same rule.
         if( bed.ba == Bedingung.GERADE )
         {
            Schnitt st = (Schnitt)available.get( bed.getP2() );
            if( st == null )
            {
               st = new Schnitt();
               st.center = bed.getP2();
               st.first  = bed.getP1();
               st.second = bed.getP3();
               available.put( bed.getP2(), st );
            }
            else
            {
               // noch weitere Fluchtpunkte definiert?
               if( (st.third == null) &&
                     (st.first != bed.getP1()) && (st.second != bed.getP1()) &&
                     (st.first != bed.getP3()) && (st.second != bed.getP3()) )
               {
                  st.third  = bed.getP1();
                  st.fourth = bed.getP3();
               }
            }
         }
      }

      // nur Schnittpunkte mit zwei Fluchtpaaren behalten
      Enumeration keys = available.keys();
      // Only centres with a second pair remain; a centre known from a single line or condition is
      // removed, so the .zus gets only points where two lines cross.
      while( keys.hasMoreElements() )
      {
         Punkt key = (Punkt)keys.nextElement();
         Schnitt st = (Schnitt)available.get( key );
         if( st.third == null )
            available.remove( key );
      }

      return available;
   }

   /**
    * Erzeugt aus Kennung und Systemart einen Systemnamen für Systra,
    * bei numberSystem mit fortlaufender Nummer je Systemkennung<br>
    * Spannmaße erhalten keinen Systemnamen.<br>
    */
   private String createSysName( String nr, String system, boolean numberSystem )
   {
      // Span-distance systems get 15 blanks. The system kinds are compared by reference, so
      // callers must pass the StaIOProperties constants themselves for these checks to match.
      if( system == StaIOProperties.SYS_NAME_SPANNMASS ) return "               ";

      // A key longer than 11 characters only produces a warning here; the 12-column right-aligned
      // field leaves room for the S prefix that ortho, FLUCHT and TRAFO keys receive.
      if( nr.length() > 11 )
      {
         addException(new Exception( "Systemkennung '" + nr + "' länger als 11 Zeichen, Kennung wird gekürzt" ) );
      }

      StringBuffer ret = new StringBuffer( 15 );
      if( (system == StaIOProperties.SYS_NAME_ORTHO) || (system == StaIOProperties.SYS_NAME_FLUCHT) ||
          (system == StaIOProperties.SYS_NAME_TRAFO) )
         nr = "S" + nr;
      ret.append( IFormat.getRightString( nr, 12 ) );
      ret.append( StaIOProperties.SYS_NAME_DELIM );
      ret.append( system );
      system = ret.toString();
      // With numbering, the count for this exact key and kind goes up and is appended as two
      // digits, and the full name is stored in systemNames for getSysName. Example: key 123 as
      // ortho system gives S123 right-aligned in 12 columns, the delimiter, the kind and 01 for
      // the first such system, 02 for the second. Without numbering 00 is appended and nothing is
      // stored.
      if( numberSystem )
      {
         String nummber = "00";
         systeme.put( system );
         int aNr = systeme.getCount( system );
         // Counts above 99 no longer fit two digits and are replaced by two letters; if that fails
         // too the number becomes ** and a second warning is recorded.
         if( aNr > 99 )
         {
            String sNr = null;
            addException(new Exception( "Systemnummerierung für " + ret.toString() + " größer 99, Nummer wird durch Zeichen ersetzt" ) );
            try
            {
               sNr = getOverflowSysNr( aNr );
            }
            catch( Exception e )
            {
               sNr = "**";
               addException(new Exception( "FATAL: Systemnummerierung für " + ret.toString() + " größer 625, SystemNummerüberlauf mit ** gekennzeichnet" ) );
            }
            nummber = sNr;
         }
         else
            nummber = IFormat.i02.format( aNr );

         ret.append( nummber );
         String faNr = ret.toString();
         systemNames.put( system, faNr );
         return faNr;
      }
      ret.append( "00" );
      return ret.toString();
   }

   /**
    * Liefert für Systemnummern ab 100 eine zweistellige Buchstabenkennung<br>
    */
   private String getOverflowSysNr( int ueberlauf )
      throws Exception
   {
      // Subtracts 100 and splits the rest by 25 into quotient and remainder, each mapped to a
      // letter from a. Examples: 100 gives aa, 124 gives ay, 126 gives bb because 26 = 1*25 + 1. A
      // quotient above 25 throws, which createSysName turns into **.
      if( ueberlauf < 100 ) return IFormat.i02.format( ueberlauf );

      ueberlauf -= 100;

      // in zwei Buchstaben zerlegen
      int vorZ = ueberlauf / 25;
      int rest = ueberlauf % 25;
      if( vorZ > 25 ) throw new Exception(); // FATAL

      StringBuffer ret = new StringBuffer( 2 );
      ret.append( toChar( vorZ ) );
      ret.append( toChar( rest ) );
      return ret.toString();
   }

   /**
    * Konvertiert eine Zahl in einen Kleinbuchstaben ab 'a'<br>
    */
   private char toChar( int val )
   {
      // 97 is the character code of a, so 0 maps to a and 25 to z.
      return (char)(97+val);
   }

   /**
    * Liefert den zuletzt mit createSysName erzeugten, nummerierten Systemnamen<br>
    * Keine Spannmaßsysteme.<br>
    */
   private String getSysName( String nr, String system )
   {
      // Rebuilds the same key as createSysName and returns the name stored for it, that is the
      // most recent numbered system of this key and kind. If none was created yet a warning is
      // recorded and null is returned.
      StringBuffer ret = new StringBuffer( 15 );
      if( (system == StaIOProperties.SYS_NAME_ORTHO) || (system == StaIOProperties.SYS_NAME_FLUCHT) ||
          (system == StaIOProperties.SYS_NAME_TRAFO) )
         nr = "S" + nr;
      ret.append( IFormat.getRightString( nr, 12 ) );
      ret.append( StaIOProperties.SYS_NAME_DELIM );
      ret.append( system );
      system = ret.toString();
      String res = (String)systemNames.get( system );
      if( res == null )
      {
         addException(new Exception( "Interner Fehler im System " + system + " Messung ohne Standpunkt" ) );
      }
      return res;
   }

   /**
    * Schreibt die Trafo-Systeme<br>
    */
   private void writeTrafoList( Vector rissListe )
      throws Exception
   {
      // Each element is written as its own numbered TRAFO system.
      Enumeration e = rissListe.elements();
      while( e.hasMoreElements() )
      {
         writeTrafoSystem( (TrafoSystem)e.nextElement() );
      }
   }

   private void writeTrafoSystem( TrafoSystem riss )
      throws Exception
   {
      // leere Systeme weg
      if( riss.size() == 0 ) return;

      // Systems without points have returned already, so they use up no system number. The date
      // column takes the sketch date or the export date, and the list text depends on the RissInfo
      // type, defaulting to LokKoo.
      String  key     = riss.getKeyString();
      String  sysName = createSysName( key, StaIOProperties.SYS_NAME_TRAFO, true );
      String  rissName= (riss.getDate() != null) ? riss.getDate() : outDate;
      RissInfo  info  = riss.getRissInfo();
      testDate( info, riss.getName(), riss.getDate() );
      int       art   = info.getTyp();
      String sourceName = "LokKoo";
      if( art == RissInfo.NACHWEIS )
         sourceName = StaIOProperties.listToString( RissInfo.LISTE_NACHWEIS );
      else if( art == RissInfo.TRAFO )
         sourceName = StaIOProperties.listToString( RissInfo.LISTE_TRAFO );
      else if( art == RissInfo.DIGIT )
         sourceName = StaIOProperties.listToString( RissInfo.LISTE_DIGIT );

      // The first point supplies both the system weight and the reference weight dS for the point
      // weights below. digId is DIG when all systems are written as digitised or when the sketch
      // type is DIGIT.
      TrafoPunkt first = (TrafoPunkt)riss.elementAt( 0 );
      String     digId = StaIOProperties.writeAllAsDigit() ? "DIG" : "   ";
      if( art == RissInfo.DIGIT )
         digId = "DIG";

      // Systemgewicht aus dem ersten Punkt
      StaSigma sigma = StaSigma.getDigSigma( first.getGewichte() );
      String   gewicht = sigma.getName();
      // The sigma's S2 times 100 fills both accuracy columns, while the first column gets 0.
      float  s   = sigma.getS2() * 100f;
      float  s1  = s;
      float  s2  = s;

      sys.println( sysLine( riss.getParameter(), sysName, 0f, s1, s2, digId, gewicht, sourceName, rissName ) );

      // Trafoparameter schreiben, Ursprung auf volle 100 km verschoben
      double[] trafo = riss.getTransformParam();
      DPoint src = riss.getSourceCenter();
      DPoint mid = null;
      // The transformation origin is the source centre rounded down to a whole 100 km in both axes
      // when both exceed 100000, else 0, 0; that point is transformed and written with the
      // parameters. Example: a centre at 512345.6 and 6012345.7 is shifted to 500000 and 6000000.
      if( (src.y > 100000d) && (src.x > 100000d) )
         mid = riss.getTransformPoint( new DPoint( src.y - src.y % 100000d, src.x - src.x % 100000d ) );
      else
         mid = riss.getTransformPoint( new DPoint( 0d, 0d ) );
      // The parameter count is at least 3. The parameters are passed in order 0, 1, 3, 2 into the
      // rotation slots aY, oY, oX and aX of sSysLine.
      ssys.println( sSysLine( Math.max(riss.getParameter(),3), sysName, mid.x, mid.y, trafo[0], trafo[1], trafo[3], trafo[2] ) );

      // systemPoints now tracks the points of this system only, so a point listed twice is
      // reported and its second entry dropped.
      systemPoints.clear();

      // lok schreiben, Gewichte relativ zum ersten Punkt
      float dS  = first.getGewichte().getG1();
      Enumeration mrissList = riss.elements();
      while( mrissList.hasMoreElements() )
      {
         TrafoPunkt mess = (TrafoPunkt)mrissList.nextElement();
         if( !mess.isOn() ) continue;

         TrafoPunkt ref = (TrafoPunkt)systemPoints.get( mess.getPunkt() );
         if( ref != null )
         {
            addException(new Exception( "Der Punkt " + mess.getPunkt().nr + " ist mehrfach im Trafosystem " + sysName + " enthalten" ) );
            continue;
         }

         String spa  = (mess.getBemerkungText() != null) ? mess.getBemerkungText() : "";
         StringBuffer m = new StringBuffer( 250 );
         m.append( sysName );
         m.append( StaIOProperties.getPunktNummer( mess.getPunkt() ) );
         m.append( IFormat.f10_4.format( mess.y ) );
         m.append( IFormat.f10_4.format( mess.x ) );
         m.append( "               " );
         // Weights are relative to the first point: a point whose G1 equals dS gets 0, any other
         // gets G1 times 100 in both columns. Example: first G1 0.5 and this G1 0.8 give 80.
         s = (float) ((mess.getGewichte().getG1() == dS) ? 0.0 : (mess.getGewichte().getG1()*100.0));
         m.append( IFormat.f7_2.format( s ) );
         m.append( IFormat.f7_2.format( s ) );
         m.append( IFormat.f5_4.format( 0.0 ) );
         appendTexts( m, digId, key, spa, sourceName, rissName );
         lok.println( m.toString() );

         systemPoints.put( mess.getPunkt(), mess );
      }
   }

   /**
    * Schreibt ein Näherungssystem mit allen verwendeten Punkten<br>
    */
   private void writeApproxSystem()
      throws Exception
   {
      // Writes one system named NAEHERUNG of kind 3 with every switched-on point at its current
      // coordinates, all point weights 0 and the accuracy aMf in all three system columns. It
      // bypasses createSysName, so it is not numbered. The origin is the database minimum rounded
      // down to 100 km, as for transformation systems, and the rotation is the identity 1, 0, 0,
      // 1.
      String sysName  = "      NAEHERUNG";
      String sysShort = "NAEHERUNG";
      String plm      = "Naeherung";
      String tme = outDate;

      sys.println( sysLine( 3, sysName, (float)StaIOProperties.aMf, (float)StaIOProperties.aMf, (float)StaIOProperties.aMf,
                            "DIG", sysShort + StaIOProperties.SYS_NAME_TRAFO, plm, tme ) );

      // Ursprung ggf. auf volle 100 km verschoben
      DPoint shift = new DPoint( 0d, 0d );
      if( (db.ymin > 100000d) && (db.xmin > 100000d) )
      {
         shift.y = db.ymin - (db.ymin % 100000d);
         shift.x = db.xmin - (db.xmin % 100000d);
      }
      ssys.println( sSysLine( 3, sysName, shift.x, shift.y, 1d, 0d, 0d, 1d ) );

      Enumeration pEnu = DataBase.P.elements();
      while( pEnu.hasMoreElements() )
      {
         Punkt neu = (Punkt)pEnu.nextElement();
         if( !neu.isOn() ) continue;

         String spa  = "";
         StringBuffer m = new StringBuffer( 250 );
         m.append( sysName );
         m.append( StaIOProperties.getPunktNummer( neu ) );
         m.append( IFormat.f10_4.format( neu.y ) );
         m.append( IFormat.f10_4.format( neu.x ) );
         m.append( IFormat.f10_4.format( 0.0 ) );
         m.append( IFormat.f7_2.format( 0.0 ) );
         m.append( IFormat.f7_2.format( 0.0 ) );
         m.append( IFormat.f5_4.format( 0.0 ) );
         appendTexts( m, "DIG", sysShort, spa, plm, tme );
         lok.println( m.toString() );
      }
   }

   /**
    * Schreibt eine Rissfolge<br>
    */
   private void writeRissList( Vector rissListe, boolean referenzBlocks )
      throws Exception
   {
      // Sketches are written in list order; referenzBlocks decides whether the sketch key or its
      // list text becomes the reference.
      Enumeration e = rissListe.elements();
      while( e.hasMoreElements() )
      {
         Riss riss = (Riss)e.nextElement();
         writeRiss( riss, referenzBlocks );
      }
   }

   /**
    * Schreibt einen Messriss<br>
    */
   private void writeRiss( Riss riss, boolean referenzBlocks )
      throws Exception
   {
      // digId starts blank for each sketch, becomes FLU at a line start that testFlucht accepts
      // and goes back to blank after that line's end, so all measurements of such a line land in a
      // FLUCHT system. next is the following element even when switched off, letting writeMessung
      // see a correction right after a faulty measurement.
      String digId = "   ";
      String sourceName = StaIOProperties.listToString( riss.getRissInfo().getList() );
      // ref is the key under which systems of this sketch are numbered and looked up.
      String ref  = referenzBlocks ? riss.getKeyString() : sourceName;
      String rissName= (riss.getDate() != null) ? riss.getDate() : outDate;
      testDate( riss.getRissInfo(), riss.getName(), riss.getDate() );

      for( int i = 0; i < riss.size(); i++ )
      {
         Messung messung = (Messung)riss.elementAt( i );
         Messung next = ((i + 1) < riss.size()) ? (Messung)riss.elementAt( i+1 ) : null;
         if( !messung.isOn() ) continue;

         int art = messung.getMessungsArt( false );
         if( (art == Messung.ORTHO_ANFANG) && testFlucht( riss, i ) )
            digId = "FLU";

         // und die ganze Messung
         writeMessung( messung, sourceName, ref, rissName, digId, next );

         if( art == Messung.ORTHO_ENDE ) digId = "   ";
      }
   }

   /**
    * Liefert true, wenn ab start bis zum Linienende weniger als zwei Messungen
    * mit Werte-Belegung 1 oder 3 folgen<br>
    */
   private boolean testFlucht( Riss riss, int start )
   {
      // Counts measurements with value type L1 or BEIDE from start up to and including the first
      // ORTHO_ENDE, or to the sketch end; the start measurement itself counts. Fewer than two, for
      // example a line where only the start carries a value, means FLUCHT.
      int zaehler = 0;
      for( int i = start; i < riss.size(); i++ )
      {
         Messung mess = (Messung)riss.elementAt( i );
         int     art  = mess.getWerteBelegung();
         if( (art == Messung.L1) ||
             (art == Messung.BEIDE) )
            ++zaehler;
         if( mess.getMessungsArt( false ) == Messung.ORTHO_ENDE ) break;
      }
      return (zaehler < 2);
   }

   /**
    * Abscissas of the current line start and of its end measurement, set at each ORTHO_ANFANG and
    * read by later line points and struts to get the distance to the nearer line end. Being
    * static, they are shared by all instances of this writer.
    */
   private static double oa = 0.0;
   private static double oe = 0.0;

   /**
    * Schreibt eine Messung in die Systradateien<br>
    */
   private void writeMessung( Messung mess, String sourceName, String ref, String rissName, String digId, Messung nextMessung )
      throws Exception
   {
      // Faulty measurements are dropped entirely unless error values are to be written. indiv
      // chooses accuracies computed from the control data; without it the accuracy columns get 0.
      boolean indiv = StaIOProperties.writeIndividualGewicht();
      double  mf    = StaIOProperties.getMfFactor();

      if( mess.isFehler() && !StaIOProperties.writeErrorValues() )
         return;

      int     werte = mess.getWerteBelegung();
      // Missing weights default to 1: s11 and s12 take G1 and G2, s2 and s3 take G3 and G4.
      double  s11=1.0, s12=1.0, s2=1.0, s3=1.0;
      StringBuffer m = null;

      // Initialisierung der Gewichte mit default=1
      if( mess.hasGewichte() )
      {
         MessungGewicht g = mess.getGewichte();
         if( g.hasG1() ) s11 = g.getG1();
         if( g.hasG2() ) s12 = g.getG2();
         if( g.hasG3() ) s2  = g.getG3();
         if( g.hasG4() ) s3  = g.getG4();
      }

      SteuerDaten steuer = DataBase.getSteuerDaten();
      Punkt fusspunkt= mess.getP1();
      Punkt zielpunkt= mess.getP2();
      String bemerkung= mess.getBemerkungText();
      if( bemerkung == null ) bemerkung = "";
      if( rissName  == null ) rissName  = "";

      // The measurement type decides the target: ortho types and GPS differences go to .lok,
      // distances and arcs to .kan, polar directions to .zus, and types that start a system also
      // write to .sys and SYSTRA.sys.
      switch( mess.getMessungsArt( false ) )
      {
         // Beginn einer Ortholinie: Systemdefinition, dann weiter wie Orthomaß
         case Messung.ORTHO_ANFANG:
            // fehlerhafter Linienbeginn innerhalb einer regulären Linie erzeugt kein neues System
            if( !mess.isFehler() || !isRegOrthoStart )
            {
               // A correct start marks a regular line in progress; a faulty start inside such a
               // line creates no new system, so its points go into the current one. Clearing
               // systemPoints limits duplicate checks to one system.
               if( !mess.isFehler() ) isRegOrthoStart = true;

               systemPoints.clear();
               MessungGewicht mg = mess.hasGewichte() ? mess.getGewichte() : MessungGewicht.DEFAULT;
               // FLUCHT lines use the FLUCHT sigma and system kind 3, other lines the MLI sigma
               // and kind 4; both write S1 and S2 times 100 as accuracies.
               StaSigma sigma = digId.equals( "FLU" ) ? StaSigma.getFluSigma( mg ) :
                                                        StaSigma.getMliSigma( mg );
               String gewicht = sigma.getName();

               String sysName = null;
               Messung temp = null;
               OrthoLinie ol = null;
               if( digId.equals( "FLU" ) )
               {
                  sysName = createSysName( ref, StaIOProperties.SYS_NAME_FLUCHT, true );
                  temp = mess.getReferenz();
                  // The line runs from each end measurement's target if present, else its station,
                  // with the measured abscissas l1 at both ends; it supplies the direction
                  // components for SYSTRA.sys.
                  ol   = new OrthoLinie( (mess.pz != null)  ? mess.pz  : mess.ps,
                                         ((temp.pz != null) ? temp.pz : temp.ps),
                                         mess.l1, 0.0, temp.l1, 0.0 );
                  sys.println( sysLine( 3, sysName, 0f,
                                        sigma.getS1()*100f, sigma.getS2()*100f,
                                        "FLU", gewicht, sourceName, rissName ) );
                  // A FLUCHT system takes the midpoint of both stations as origin.
                  ssys.println( sSysLine( 3, sysName, (mess.ps.x + temp.ps.x)/2d, (mess.ps.y + temp.ps.y)/2d, ol.getA(), ol.getO() ) );
               }
               else
               {
                  sysName = createSysName( ref, StaIOProperties.SYS_NAME_ORTHO, true );
                  temp = mess.getReferenz();
                  ol   = new OrthoLinie( (mess.pz != null)  ? mess.pz  : mess.ps,
                                         ((temp.pz != null) ? temp.pz : temp.ps),
                                         mess.l1, 0.0, temp.l1, 0.0 );
                  sys.println( sysLine( 4, sysName, 0f,
                                        sigma.getS1()*100f, sigma.getS2()*100f,
                                        "   ", gewicht, sourceName, rissName ) );
                  // A regular ortho system takes the line point at abscissa 0 and ordinate 0 as
                  // origin.
                  Punkt snull = ol.getPunktOf( 0.0, 0.0 );
                  ssys.println( sSysLine( 4, sysName, snull.x, snull.y, ol.getA(), ol.getO() ) );
               }
            }

            // Control then falls into the ORTHO_PUNKT case, so the start measurement writes its
            // own points into the new system. Example: start abscissa 0 and end 50 give oa 0 and
            // oe 50.
            oa = mess.l1;
            oe = mess.getReferenz().l1;

            // Orthomaße, doppelte Punkte je Ortholinie werden gemeldet
         case Messung.ORTHO_PUNKT:
         case Messung.ORTHO_ENDE:
            // minRestLi is the distance to the nearer line end: with oa 0 and oe 50 a point at 12
            // gives min(12, 38) = 12. It feeds the abscissa accuracy.
            double minRestLi = Math.min( Math.abs(mess.l1-oa), Math.abs(oe-mess.l1) );
            String sysName = getSysName( ref, digId.equals( "FLU" ) ? StaIOProperties.SYS_NAME_FLUCHT : StaIOProperties.SYS_NAME_ORTHO );
            Messung prev = null;

            // Zielpunkt
            if( (mess.getP2() != null) && (mess.getP2().nr != 0) )
            {
               // Target point: if this measurement is faulty and the next aims at the same point,
               // nothing is written and only a missing remark on the correction is reported. A
               // previous correct entry suppresses the line and warns only when its abscissa
               // differs. Otherwise the target is written at ordinate 0 and abscissa l1 and
               // registered.
               prev = (Messung)systemPoints.get( zielpunkt );
               if( mess.isFehler() && (nextMessung != null) && (nextMessung.getP2() == zielpunkt) )
               {
                  // fehlerhaftes Maß mit folgender Berichtigung, fehlenden Kommentar melden
                  if( nextMessung.getBemerkung() == null )
                     addException( new Exception( "Der Punkt " + zielpunkt.nr + " hat ein fehlerhaftes Maß: " +
                                                  IFormat.f_2.format( mess.l1 ) + " Maßberichtigung muss kommentiert werden!" ) );
               }
               else if( (prev != null) && !prev.isFehler() )
               {
                  if( prev.l1 != mess.l1 )
                     addException( new Exception( "Der Punkt " + zielpunkt.nr + " ist im OrthoSystem " + sysName + " mehrfach vorhanden: "
                                                      + IFormat.f_2.format( prev.l1 ) + " != " + IFormat.f_2.format( mess.l1 ) ) );
               }
               else
               {
                  m = new StringBuffer( 210 );
                  m.append( sysName );
                  m.append( StaIOProperties.getPunktNummer( zielpunkt ) );
                  m.append( IFormat.f10_4.format( 0.0 ) );
                  m.append( IFormat.f10_4.format( mess.l1 ) );
                  m.append( IFormat.f10_4.format( 0.0 ) );
                  if( mess.isFehler() )
                  {
                     // Faulty values get the fixed error accuracy eMf in both columns; correct
                     // ones get ordinate and abscissa accuracies from the control data scaled by
                     // mf and 100, or 0 without indiv.
                     m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
                     m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
                  }
                  else
                  {
                     m.append( IFormat.f7_2.format( indiv ? steuer.getOrdMf( 0.0, s12, s2 )*mf*100. : 0.0 ) );
                     m.append( IFormat.f7_2.format( indiv ? steuer.getAbszMf( minRestLi, 0.0, s11, s3 )*mf*100. : 0.0 ) );
                  }
                  m.append( IFormat.f5_4.format( 0.0 ) );
                  appendTexts( m, digId, ref, bemerkung, sourceName, rissName );
                  lok.println( m.toString() );

                  systemPoints.put( mess.getP2(), mess );
               }
            }

            // Fußpunkt
            prev = (Messung)systemPoints.get( fusspunkt );
            // Foot point: the same correction rule as for the target, but a previous correct entry
            // warns with both abscissas whether they agree or not. A written line carries ordinate
            // l2 and abscissa l1, the latter blank unless the values include L1. Only a correct
            // ORTHO_ENDE clears isRegOrthoStart afterwards.
            if( mess.isFehler() && (nextMessung != null) && (nextMessung.getP1() == fusspunkt) )
            {
               // fehlerhaftes Maß mit folgender Berichtigung, fehlenden Kommentar melden
               if( nextMessung.getBemerkung() == null )
                  addException( new Exception( "Der Punkt " + fusspunkt.nr + " hat ein fehlerhaftes Maß: " +
                                               IFormat.f_2.format( mess.l1 ) + " Maßberichtigung muss kommentiert werden!" ) );
            }
            else if( (prev != null) && !prev.isFehler() )
            {
               addException( new Exception( "Der Punkt " + fusspunkt.nr + " ist im OrthoSystem " + sysName + " mehrfach vorhanden: "
                           + IFormat.f_2.format( prev.l1 ) + ", "
                           + IFormat.f_2.format( mess.l1 ) ) );
            }
            else
            {
               m = new StringBuffer( 210 );
               m.append( sysName );
               m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
               m.append( IFormat.f10_4.format( mess.l2 ) );
               m.append( ((werte == Messung.L1) || (werte == Messung.BEIDE)) ?
                         IFormat.f10_4.format( mess.l1 ) : "               " );
               m.append( IFormat.f10_4.format( 0.0 ) );
               if( mess.isFehler() )
               {
                  m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
                  m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
               }
               else
               {
                  m.append( IFormat.f7_2.format( indiv ? steuer.getOrdMf( mess.l2, s12, s2 )*mf*100. : 0.0 ) );
                  m.append( IFormat.f7_2.format( indiv ? steuer.getAbszMf( minRestLi, mess.l2, s11, s3 )*mf*100. : 0.0 ) );
               }
               m.append( IFormat.f5_4.format( 0.0 ) );
               appendTexts( m, digId, ref, bemerkung, sourceName, rissName );
               lok.println( m.toString() );
               systemPoints.put( fusspunkt, mess );
            }

            // am Linienende die reguläre Ortholinie beenden
            if( !mess.isFehler() &&
                (mess.getMessungsArt( false ) == Messung.ORTHO_ENDE) )
               isRegOrthoStart = false;
            break;

         // Strecken als Spannmaß in die .kan
         case Messung.STRECKE:
         case Messung.BOGENSCHLAG:
            // A distance or arc becomes a span distance in .kan from foot to target point, with
            // accuracy from getMassMf and a blank system name; each such measurement reaching here
            // gives a line, without duplicate check.
            m = new StringBuffer( 210 );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( StaIOProperties.getPunktNummer( zielpunkt ) );
            m.append( IFormat.f10_4.format( mess.l1 ) );
            if( mess.isFehler() )
               m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
            else
               m.append( IFormat.f7_2.format( indiv ? steuer.getMassMf( mess.l1, s11 )*mf*100. : 0.0 ) );
            m.append( "     " );
            m.append( " " );
            m.append( IFormat.getRightString( ref, 15 ) );
            m.append( "    " );
            m.append( createSysName( ref, StaIOProperties.SYS_NAME_SPANNMASS, false ) );
            m.append( IFormat.getSpaces( 30 ) );
            appendTexts( m, bemerkung, sourceName, rissName );
            kan.println( m.toString() );
            break;

         // Polarmessung, dazu ggf. neue Polsystemdefinition
         case Messung.POLARAUFNAHME:
         case Messung.ORIENTIERTE_RICHTUNG:
            // A measurement with a station opens a new numbered POLAR system in .sys; later
            // measurements without a station are written into the latest one via getSysName.
            if( mess.ps != null )
            {
               sys.println( sysLine( 3, createSysName( ref, StaIOProperties.SYS_NAME_POLAR, true ),
                            0f, 0f, 0f, "POL",
                            sourceName + StaIOProperties.SYS_NAME_POLAR, sourceName, rissName ) );
            }

            if( (werte == Messung.L1) ||
                (werte == Messung.BEIDE) )
            {
               // A direction (L1 or BEIDE) goes to .zus; its accuracy from getRichtungMf is scaled
               // by 1000 instead of 100.
               m = new StringBuffer( 210 );
               m.append( getSysName( ref, StaIOProperties.SYS_NAME_POLAR ) );
               m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
               m.append( StaIOProperties.getPunktNummer( zielpunkt ) );
               m.append( "   " );
               m.append( IFormat.f7_4.format( mess.l1 ) );
               if( mess.isFehler() )
                  m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
               else
                  m.append( IFormat.f7_2.format( indiv ? steuer.getRichtungMf( mess.l1, s11 )*mf*1000.0 : 0.0 ) );
               m.append( IFormat.getSpaces( 55 ) );
               appendTexts( m, bemerkung, sourceName, rissName );
               zus.println( m.toString() );
            }
            if( (werte == Messung.L2) ||
                (werte == Messung.BEIDE) )
            {
               // A distance (L2 or BEIDE) goes to .kan with the marker POLAR and the current polar
               // system name.
               m = new StringBuffer( 210 );
               m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
               m.append( StaIOProperties.getPunktNummer( zielpunkt ) );
               m.append( "   " );
               m.append( IFormat.f7_4.format( mess.l2 ) );
               if( mess.isFehler() )
                  m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
               else
                  m.append( IFormat.f7_2.format( indiv ? steuer.getEdmMf( mess.l2, s12 )*mf*100. : 0.0 ) );
               m.append( "POLAR" );
               m.append( " " );
               m.append( IFormat.getRightString( ref, 15 ) );
               m.append( "    " );
               m.append( getSysName( ref, StaIOProperties.SYS_NAME_POLAR ) );
               m.append( IFormat.getSpaces( 30 ) );
               appendTexts( m, bemerkung, sourceName, rissName );
               kan.println( m.toString() );
            }
            break;

         // Orthopunkt in die .lok, zusätzlich Strecke als Spannmaß in die .kan
         case Messung.STREBE:
            // A strut puts its foot point into the current ortho or FLUCHT system at abscissa l1,
            // with minRestLi from the static line ends, and adds l2 as span distance to the target
            // in .kan.
            minRestLi = Math.min( Math.abs(mess.l1-oa), Math.abs(oe-mess.l1) );
            m = new StringBuffer( 210 );
            m.append( getSysName( ref, digId.equals( "FLU" ) ? StaIOProperties.SYS_NAME_FLUCHT : StaIOProperties.SYS_NAME_ORTHO ) );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( IFormat.f10_4.format( 0.0 ) );
            m.append( IFormat.f10_4.format( mess.l1 ) );
            m.append( IFormat.f10_4.format( 0.0 ) );
            if( mess.isFehler() )
            {
               m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
               m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
            }
            else
            {
               m.append( IFormat.f7_2.format( indiv ? steuer.getOrdMf( 0.0, s12, s2 )*mf*100. : 0.0 ) );
               m.append( IFormat.f7_2.format( indiv ? steuer.getAbszMf( minRestLi, 0.0, s11, s3 )*mf*100. : 0.0 ) );
            }
            m.append( IFormat.f5_4.format( 0.0 ) );
            m.append( "   " );
            m.append( "  " );
            appendTexts( m, ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );

            m = new StringBuffer( 210 );
            // A correct strut registers its foot point as a new ORTHO_PUNKT with abscissa l1, so
            // later line points at the same point are checked against it.
            if( !mess.isFehler() )
               systemPoints.put( fusspunkt, new Messung( Messung.ORTHO_PUNKT, fusspunkt, null, mess.l1, 0.0 ) );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( StaIOProperties.getPunktNummer( zielpunkt ) );
            m.append( IFormat.f10_4.format( mess.l2 ) );
            if( mess.isFehler() )
               m.append( IFormat.f7_2.format( StaIOProperties.eMf ) );
            else
               m.append( IFormat.f7_2.format( indiv ? steuer.getMassMf( mess.l2, s12 )*mf*100. : 0.0 ) );
            m.append( "     " );
            m.append( " " );
            m.append( IFormat.getRightString( ref, 15 ) );
            m.append( "    " );
            m.append( createSysName( ref, StaIOProperties.SYS_NAME_SPANNMASS, false ) );
            m.append( IFormat.getSpaces( 30 ) );
            appendTexts( m, bemerkung, sourceName, rissName );
            kan.println( m.toString() );
            break;

         // GPS-Koordinaten in die .lok
         case Messung.KOORDINATENDIFFERENZ:
            // A measurement with a station starts a new GPS system whose accuracy from getGpsMf
            // fills all three columns and writes the station at 0, 0; every measurement then
            // writes its target at the differences l1 and l2.
            if( mess.ps != null )
            {
               float abw  = (float)steuer.getGpsMf( mess.l1, mess.l2, s11, s12 );
               sys.println( sysLine( 3, createSysName( ref, StaIOProperties.SYS_NAME_GPS, true ),
                            abw, abw, abw, "   ", sourceName + StaIOProperties.SYS_NAME_GPS, sourceName, rissName ) );
               m = new StringBuffer( 200 );
               m.append( getSysName( ref, StaIOProperties.SYS_NAME_GPS ) );
               m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
               m.append( IFormat.f10_4.format( 0.0 ) );
               m.append( IFormat.f10_4.format( 0.0 ) );
               m.append( "               " );
               m.append( "          " );
               m.append( "          " );
               m.append( "          " );
               appendTexts( m, "   ", ref, bemerkung, sourceName, rissName );
               lok.println( m.toString() );
            }

            m = new StringBuffer( 200 );
            m.append( getSysName( ref, StaIOProperties.SYS_NAME_GPS ) );
            m.append( StaIOProperties.getPunktNummer( zielpunkt ) );
            m.append( IFormat.f10_4.format( mess.l1 ) );
            m.append( IFormat.f10_4.format( mess.l2 ) );
            m.append( "               " );
            m.append( "          " );
            m.append( "          " );
            m.append( "          " );
            appendTexts( m, "   ", ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );
            break;

         default:
            break;
      }
      return;
   }


   /**
    * Bedingungsfolge schreiben<br>
    */
   private void writeBedingungList( Vector rissListe, boolean referenzBlocks, int art )
      throws Exception
   {
      // Walks all sketches of the list; referenzBlocks and art pass through unchanged.
      Enumeration e = rissListe.elements();
      while( e.hasMoreElements() )
      {
         Riss riss = (Riss)e.nextElement();
         writeBedingungRiss( riss, referenzBlocks, art );
      }
   }

   /**
    * Schreibt die Bedingungen eines Risses mit der Bedingungsart art<br>
    */
   private void writeBedingungRiss( Riss riss, boolean referenzBlocks, int art )
      throws Exception
   {
      // Reference and date columns come about as in writeRiss, and testDate runs on every call, so
      // each sketch is checked once per pass.
      String sourceName = StaIOProperties.listToString( riss.getRissInfo().getList() );
      String ref  = referenzBlocks ? riss.getKeyString() : sourceName;
      String rissName= (riss.getDate() != null) ? riss.getDate() : outDate;
      testDate( riss.getRissInfo(), riss.getName(), riss.getDate() );

      for( int i = 0; i < riss.size(); i++ )
      {
         Bedingung b = (Bedingung)riss.elementAt( i );
         if( !b.isOn() ) continue;

         // Parallelsysteme (Art 3) nur, wenn eine der folgenden Parallelen einen Abstand hat
         if( bedingungWithValue && (art == 0) &&
             (b.ba == Bedingung.BEZUG_PARALLELE) )
         {
            // In the art-0 value pass a reference parallel is written only if testBedingungMass
            // finds a distance among the parallels right after it; any other condition is written
            // only in the pass whose art equals its type.
            if( testBedingungMass( riss, i+1 ) )
               writeBedingung( b, sourceName, ref, rissName );
         }
         else if( b.ba == art )
            writeBedingung( b, sourceName, ref, rissName );
      }
   }

   /**
    * Test, ob eine der direkt folgenden Bedingungen der Art 0 einen Abstand enthält<br>
    */
   private boolean testBedingungMass( Riss riss, int start )
   {
      // Scans forward over consecutive PARALLELE entries: the first non-zero distance gives true,
      // any other type or the sketch end gives false. Example: PARALLELE 0 then PARALLELE 2.5
      // gives true; PARALLELE 0 then GERADE gives false.
      for( int i = start; i < riss.size(); i++ )
      {
         Bedingung b = (Bedingung)riss.elementAt( i );
         if( b.ba != Bedingung.PARALLELE ) return false;
         if( b.l != 0d ) return true;
      }
      return false;
   }

   /**
    * Schreibt eine Bedingung<br>
    */
   private void writeBedingung( Bedingung b, String sourceName, String ref, String rissName )
      throws Exception
   {
      // The condition's own weight g replaces the default factor 1 when non-zero and is passed to
      // the control data methods for each accuracy.
      boolean indiv = StaIOProperties.writeIndividualGewicht();
      double  mf    = StaIOProperties.getMfFactor();

      double  abszMf     = 1.0;
      if( b.g != 0f ) abszMf = b.g;

      SteuerDaten steuer = DataBase.getSteuerDaten();
      Punkt fusspunkt= b.getP1();
      Punkt mittelpunkt = b.getP2();
      Punkt endpunkt = b.getP3();
      String bemerkung= b.getBemerkungText();
      if( bemerkung == null ) bemerkung = "";
      if( rissName  == null ) rissName  = "";
      StringBuffer m = null;

      switch( b.ba )
      {
         // Parallelsystem definieren, dann weiter wie Parallele
         case Bedingung.BEZUG_PARALLELE:
            // Only in a value pass does a reference parallel define a new PARALLEL system of kind
            // 3 through its two points, writing both at ordinate 0; control then falls into the
            // PARALLELE case for the same condition.
            if( !bedingungWithValue ) break;
            String sysName = createSysName( ref, StaIOProperties.SYS_NAME_PARALLEL, true );
            OrthoLinie ol = new OrthoLinie( b.p1, b.p2, 0.0, 0.0, 0.0, 0.0 );
            sys.println( sysLine( 3, sysName, 0f, 0f, 0f, "PAR", ref + StaIOProperties.SYS_NAME_PARALLEL, sourceName, rissName ) );
            ssys.println( sSysLine( 3, sysName, (b.p1.x + b.p2.x)/2d, (b.p1.y + b.p2.y)/2d, ol.getA(), ol.getO() ) );

            // Punkt 1
            m = new StringBuffer( 210 );
            m.append( sysName );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( IFormat.f10_4.format( 0.0 ) );
            m.append( "               " );
            m.append( "               " );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            m.append( "          " );
            m.append( "          " );
            appendTexts( m, "PMA", ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );

            // Punkt 2
            m = new StringBuffer( 210 );
            m.append( sysName );
            m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
            m.append( IFormat.f10_4.format( 0.0 ) );
            m.append( "               " );
            m.append( "               " );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            m.append( "          " );
            m.append( "          " );
            appendTexts( m, "PMA", ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );

         // Parallele: ohne Abstand als Hilfselement in die .zus,
         // mit Abstand als Punkte im Parallelsystem in die .lok
         case Bedingung.PARALLELE:
            // A parallel without distance becomes an auxiliary .zus line with the reference's two
            // points and its own two, written only in passes without value; a parallel with
            // distance is written only in value passes.
            if( b.l == 0d )
            {
               if( bedingungWithValue ) break;
               m = new StringBuffer( 210 );
               Bedingung refer = b.getReferenz();
               m.append( StaIOProperties.getPunktNummer( refer.p1 ) );
               m.append( StaIOProperties.getPunktNummer( refer.p2 ) );
               m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
               m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
               m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
               m.append( IFormat.getSpaces( 20 ) );
               m.append( createSysName( ref, StaIOProperties.SYS_NAME_PARALLEL, false ) );
               m.append( "     " );
               appendTexts( m, ref, bemerkung, sourceName, rissName );
               zus.println( m.toString() );
            }
            else
            {
               if( !bedingungWithValue ) break;
               Bedingung refer = b.getReferenz();
               // Vorzeichen des Abstands nach der Seite der Punkte zur Referenz
               double ds1 = DLine.getDistance( refer.getP1(), refer.getP2(), fusspunkt );
               double ds2 = DLine.getDistance( refer.getP1(), refer.getP2(), mittelpunkt );
               double abstand = b.l;
               if( ((ds1 < 0.0) || (ds2 < 0.0)) && (abstand > 0.0) ||
                   ((ds1 > 0.0) || (ds2 > 0.0)) && (abstand < 0.0) )
               {
                  abstand = -abstand;
                  if( ((ds1 < 0.0) && (ds2 > 0.0)) || ((ds1 > 0.0) && (ds2 < 0.0)) )
                     addException( new Exception( b + " hat Unterschiedliche Vorzeichen in den IST-Abständen" ) );
               }

               // Punkt 1
               m = new StringBuffer( 210 );
               // Both points go into the latest PARALLEL system for this reference, with the
               // signed distance as ordinate.
               m.append( getSysName( ref, StaIOProperties.SYS_NAME_PARALLEL ) );
               m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
               m.append( IFormat.f10_4.format( abstand ) );
               m.append( "               " );
               m.append( "               " );
               m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
               m.append( "          " );
               m.append( "          " );
               appendTexts( m, "PMA", ref, bemerkung, sourceName, rissName );
               lok.println( m.toString() );

              // Punkt 2
              m = new StringBuffer( 210 );
              m.append( getSysName( ref, StaIOProperties.SYS_NAME_PARALLEL ) );
              m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
              m.append( IFormat.f10_4.format( abstand ) );
              m.append( "               " );
              m.append( "               " );
              m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
              m.append( "          " );
              m.append( "          " );
                 appendTexts( m, "PMA", ref, bemerkung, sourceName, rissName );
              lok.println( m.toString() );

            }
            break;

         // Spannmaße in die .kan
         case Bedingung.ABSTAND_PP:
            // A point-to-point distance goes to .kan with a blank system name, in any pass whose
            // art matches, regardless of bedingungWithValue.
            m = new StringBuffer( 210 );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
            m.append( IFormat.f10_4.format( b.l ) );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            appendTexts( m, "     ", ref,
               createSysName( ref, StaIOProperties.SYS_NAME_SPANNMASS, false ),
               bemerkung, sourceName, rissName );
            kan.println( m.toString() );
            break;

         // Flucht als Hilfselement in die .zus
         case Bedingung.GERADE:
            // A straight line writes its three points as an auxiliary element; the same GERADE
            // conditions also feed getSchnittPoints.
            m = new StringBuffer( 210 );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
            m.append( StaIOProperties.getPunktNummer( endpunkt ) );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            m.append( IFormat.getSpaces( 35 ) );
            m.append( createSysName( ref, StaIOProperties.SYS_NAME_FLUCHT, false ) );
            m.append( "     " );
            appendTexts( m, ref, bemerkung, sourceName, rissName );
            zus.println( m.toString() );
            break;

         // Rechtwinkel als Hilfselement in die .zus
         // der zweite Punkt ist der Scheitel, die Reihenfolge der Schenkel richtet sich nach der Seite
         case Bedingung.RECHTER_WINKEL:
            m = new StringBuffer( 210 );
            // The sign of the end point's distance from the line through the first two points sets
            // the leg order: positive keeps first, vertex, end; otherwise end and first swap.
            double seite = DLine.getDistance( fusspunkt, mittelpunkt, endpunkt );
            m.append( StaIOProperties.getPunktNummer( (seite > 0.0) ? fusspunkt : endpunkt ) );
            m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
            m.append( StaIOProperties.getPunktNummer( (seite > 0.0) ? endpunkt : fusspunkt ) );
            m.append( IFormat.f7_2.format( indiv ? steuer.getRwMf( abszMf )*mf*100. : 0.0 ) );
            m.append( IFormat.getSpaces( 35 ) );
            m.append( createSysName( ref, StaIOProperties.SYS_NAME_RECHTWINKEL, false ) );
            m.append( "     " );
            appendTexts( m, ref, bemerkung, sourceName, rissName );
            zus.println( m.toString() );
            break;

         // Punktabstand zu einer Linie als eigenes System in die .lok
         case Bedingung.ABSTAND_GP:
            if( !bedingungWithValue ) break;

            // Punkt 1
            m = new StringBuffer( 210 );
            // A point-to-line distance opens its own numbered ABSTAND system with both line points
            // at 0 and the third point at b.l, whose sign follows the third point's side of the
            // line by the same rule as for parallels.
            m.append( createSysName( ref, StaIOProperties.SYS_NAME_ABSTAND, true ) );
            m.append( StaIOProperties.getPunktNummer( fusspunkt ) );
            m.append( IFormat.f10_4.format( 0.0 ) );
            m.append( "               " );
            m.append( "               " );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            m.append( "          " );
            m.append( "          " );
            appendTexts( m, "APL", ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );

            // Punkt 2
            m = new StringBuffer( 210 );
            m.append( getSysName( ref, StaIOProperties.SYS_NAME_ABSTAND ) );
            m.append( StaIOProperties.getPunktNummer( mittelpunkt ) );
            m.append( IFormat.f10_4.format( 0.0 ) );
            m.append( "               " );
            m.append( "               " );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            m.append( "          " );
            m.append( "          " );
               appendTexts( m, "APL", ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );

            // dann den AbstandsPunkt, Vorzeichen nach der Seite zur Linie
            double abstand = b.l;
            seite = DLine.getDistance( fusspunkt, mittelpunkt, endpunkt );
            if( ((seite < 0.0) && (abstand > 0.0)) ||
                 (seite > 0.0) && (abstand < 0.0) )
             abstand = -abstand;

            m = new StringBuffer( 210 );
            m.append( getSysName( ref, StaIOProperties.SYS_NAME_ABSTAND ) );
            m.append( StaIOProperties.getPunktNummer( endpunkt ) );
            m.append( IFormat.f10_4.format( abstand ) );
            m.append( "               " );
            m.append( "               " );
            m.append( IFormat.f7_2.format( indiv ? steuer.getGeMf( abszMf )*mf*100. : 0.0 ) );
            m.append( "          " );
            m.append( "          " );
            appendTexts( m, "APL", ref, bemerkung, sourceName, rissName );
            lok.println( m.toString() );
            break;

         default:
            // Types without a case are reported per condition and skipped, and the export
            // continues.
            addException( new IException( "Bedingungstyp " + b.ba + " noch nicht implementiert" ) );
            break;
      }
      return;
   }

   /**
    * Liefert eine Systemzeile für die .sys<br>
    */
   private String sysLine( int sysArt, String sysName, float mf, float s1, float s2,
                           String digId, String gewicht,
                           String plm, String tme
                         )
   {
      // Builds a .sys line: kind in one column, name right-aligned in 15, 60 blanks, three f5_2
      // numbers each followed by 00, the three-column id, the weight name, blanks and the trailing
      // texts with a one-blank remark.
      StringBuffer ret = new StringBuffer( 250 );
      ret.append( IFormat.i1.format( sysArt ) );
      ret.append( IFormat.getRightString( sysName, 15 ) );
      ret.append( IFormat.getSpaces( 60 ) );
      ret.append( IFormat.f5_2.format( mf ) + "00" );
      ret.append( IFormat.f5_2.format( s1 ) + "00" );
      ret.append( IFormat.f5_2.format( s2 ) + "00" );
      ret.append( IFormat.getLeftString( digId, 3 ) );
      ret.append( "               " );
      ret.append( IFormat.getRightString( gewicht, 15 ) );
      ret.append( "          " );
      ret.append( " " );
      ret.append( "          " );
      ret.append( "          " );
      appendTexts( ret, " ", plm, tme );
      return ret.toString();
   }

   /**
    * Liefert eine Zeile für die SYSTRA.sys aus Ursprung und Richtungskomponenten<br>
    */
   private String sSysLine( int sysArt, String sysName, double y, double x, double a, double o )
   {
      // Turns direction components a and o into the rotation slots a, -o, o, a; with a = 1 and o =
      // 0 this is the identity.
      return sSysLine( sysArt, sysName, y, x, a, -o, o, a );
   }

   /**
    * Liefert eine Zeile für die SYSTRA.sys<br>
    */
   private String sSysLine( int sysArt, String sysName, double y, double x, double aY, double oY, double oX, double aX )
   {
      // Kind, the letter S and the name in 14 columns, then origin and the four rotation values in
      // fixed formats.
      StringBuffer ret = new StringBuffer( 110 );
      ret.append( IFormat.i1.format( sysArt ) );
      ret.append( "S" );
      ret.append( IFormat.getRightString( sysName, 14 ) );
      ret.append( IFormat.f10_4.format( y ) );
      ret.append( IFormat.f10_4.format( x ) );
      ret.append( IFormat.f4_10.format( aY ) );
      ret.append( IFormat.f4_10.format( oY ) );
      ret.append( IFormat.f4_10.format( oX ) );
      ret.append( IFormat.f4_10.format( aX ) );
      return ret.toString();
   }

   /**
    * Hängt Kennung, Schlüssel, Systemname, Bemerkung, Liste und Datum an<br>
    */
   private void appendTexts( StringBuffer m, String digId, String ref, String sysName,
      String bemerkung, String sourceName, String rissName )
   {
      // Id, reference and system name left-aligned, then 30 blanks, then remark, list and date
      // through the shortest variant.
      m.append( IFormat.getLeftString( digId, 5 ) );
      m.append( " " );
      m.append( IFormat.getLeftString( ref, 15 ) );
      m.append( "    " );
      m.append( IFormat.getLeftString( sysName, 15 ) );
      m.append( IFormat.getSpaces( 30 ) );
      appendTexts( m, bemerkung, sourceName, rissName );
   }

   /**
    * Hängt Kennung, Schlüssel, Bemerkung, Liste und Datum an<br>
    */
   private void appendTexts( StringBuffer m, String digId, String ref, String bemerkung, String sourceName, String rissName )
   {
      // Adds the five-column id, then continues with the reference variant.
      m.append( IFormat.getLeftString( digId, 5 ) );
      appendTexts( m, ref, bemerkung, sourceName, rissName );
   }

   /**
    * Hängt Schlüssel, Bemerkung, Liste und Datum an<br>
    */
   private void appendTexts( StringBuffer m, String ref, String bemerkung, String sourceName, String rissName )
   {
      // Right-aligns the reference in 15 columns before remark, list and date.
      m.append( IFormat.getRightString( ref, 15 ) );
      appendTexts( m, bemerkung, sourceName, rissName );
   }

   /**
    * Hängt Bemerkung, Liste und Datum an<br>
    */
   private void appendTexts( StringBuffer m, String bemerkung, String plm, String rissName )
   {
      // Datum ggf. als Text vor die Bemerkung
      if( StaIOProperties.writeDateAsText() )
      {
         // With date as text the date is put in front of the remark and the date column stays
         // empty; otherwise remark, list and date each get their own right-aligned column.
         bemerkung = rissName + " " + bemerkung;
         rissName = "";
      }
      m.append( "     " );
      m.append( IFormat.getRightString( bemerkung, 25 ) );
      m.append( "     " );
      m.append( IFormat.getRightString( plm, 25 ) );
      m.append( "     " );
      m.append( IFormat.getRightString( rissName, 10 ) );
   }

   /**
    * Schreibt einen Schnitt<br>
    */
   private void writeSchnitt( Schnitt schnitt )
      throws Exception
   {
      // Writes the centre and both vanishing-point pairs with the fixed auxiliary accuracy hMf and
      // the list text Hilfselemente; a notice is also printed to standard output for each one.
      System.out.println( "** Schnitt in .zus pruefen!" );
      StringBuffer m = new StringBuffer( 210 );
      m.append( StaIOProperties.getPunktNummer( schnitt.center ) );
      m.append( StaIOProperties.getPunktNummer( schnitt.first  ) );
      m.append( StaIOProperties.getPunktNummer( schnitt.second ) );
      m.append( StaIOProperties.getPunktNummer( schnitt.third  ) );
      m.append( StaIOProperties.getPunktNummer( schnitt.fourth ) );
      m.append( IFormat.f7_2.format( StaIOProperties.hMf ) );
      m.append( "     " );
      m.append( "               " );
      m.append( "     " );
      m.append( "               " );

      m.append( "     " );
      m.append( IFormat.getSpaces( 25 ) );
      m.append( "     " );
      m.append( IFormat.getLeftString( "Hilfselemente", 25 ) );
      m.append( "     " );
      m.append( "          " );
      zus.println( m.toString() );
   }

   /**
    * Schreibt die Bogenschnitte einer Rissfolge<br>
    */
   private void writeBogenSchnittList( Vector rissListe )
      throws Exception
   {
      Enumeration e = rissListe.elements();
      while( e.hasMoreElements() )
      {
         Riss riss = (Riss)e.nextElement();
         // Switched-on, correct arcs are taken in pairs per sketch: the first of each pair is
         // written, and the second must have the same target point, otherwise an exception aborts
         // the export. An unpaired arc left at the sketch end is written without this check.
         int zaehler = 0;
         Punkt sitpunkt = null;
         for( int i = 0; i < riss.size(); i++ )
         {
            Messung mess = (Messung)riss.elementAt( i );
            if( mess.isOn() && !mess.isFehler() && (mess.getMessungsArt() == Messung.BOGENSCHLAG) )
            {
               if( zaehler == 0 )
               {
                  writeBogenSchnitt( mess );
                  sitpunkt = mess.pz;
                  zaehler = 1;
               }
               else
               {
                  zaehler = 0;
                  // der zweite Bogenschnitt muss denselben Schnittpunkt haben
                  if( mess.pz != sitpunkt )
                     throw new Exception( "Ungültiger Bogenschnitt im Riss " + riss.getName() +
                         ", Schnittpunkt " + sitpunkt.nr + " ist nicht in zwei Bogenschnitten enthalten");
               }
            }
         }
      }
   }

   /**
    * Schreibt einen Bogenschnitt als Hilfselement in die .zus<br>
    */
   private void writeBogenSchnitt( Messung mess )
      throws Exception
   {
      StringBuffer m = new StringBuffer( 210 );
      // Writes the intersection point, this arc's station and the station of its referenced
      // measurement; the remaining fields are blank.
      m.append( StaIOProperties.getPunktNummer( mess.pz ) );
      m.append( StaIOProperties.getPunktNummer( mess.ps ) );
      m.append( StaIOProperties.getPunktNummer( mess.getReferenz().ps ) );
      m.append( "               " );
      m.append( "          " );
      m.append( "     " );
      m.append( "               " );
      m.append( "     " );
      m.append( "               " );

      m.append( "     " );
      m.append( IFormat.getSpaces( 25 ) );
      m.append( "     " );
      m.append( IFormat.getLeftString( "Hilfselemente", 25 ) );
      m.append( "     " );
      m.append( "          " );
      zus.println( m.toString() );
   }

   //***** innere Klasse Schnitt *****
   private class Schnitt
   {
      /**
       * center is the intersection point; first and second form one pair of vanishing points,
       * third and fourth the second pair, which stays null until another line through the centre
       * is found.
       */
      Punkt center;
      Punkt first;
      Punkt second;
      Punkt third;
      Punkt fourth;
   }

   // speichert je Ausgabenummer die Auftragspunktnummer

   private Hashtable numbers    = new Hashtable();

   /**
    * Liefert zu einem Punkt (mit Literalanhang) die numerische Nummer,<br>
    * meldet gleichzeitig, wenn verschiedene Punkte die gleiche Nummer erzeugen<br>
    */
   private long getNr( Punkt po )
   {
      // Builds the output number from the point number by the numbering mode, using the renumbered
      // number when renumbered points are written; numbers maps each output number to the first
      // point number that produced it, and a different point giving the same output number is
      // reported.
      long pnr = po.nr;
      long nr  = po.buildKatNr( StaIOProperties.getPnrModus(),
                                  StaIOProperties.writeUmnumPoints() ? po.getNr() : po.nr );
      Long erg = (Long)numbers.get( new Long( nr ) );
      if( (erg != null) && (erg.longValue() != pnr) )
      {
         addException(new Exception( "Die Ausgabenummer " + nr + " wurde aus verschiedenen Auftragspunkten erzeugt: " +
             erg + ", " + pnr ) );
      }
      else
         numbers.put( new Long( nr ), new Long( pnr ) );
      return nr;
   }

   // datum gesetzt oder nicht...
   private int dateUse = 0;
   /**
    * dateUse starts at 0, meaning no checked sketch yet; these two values record whether the
    * checked sketches so far lacked or had a date.
    */
   private static final int DATE_NOT_USED = 1;
   private static final int DATE_USED     = 2;
   private void testDate( RissInfo info, String name, String date )
   {
      // Only sketches of type 2 are checked. Example: an undated sketch sets DATE_NOT_USED, a
      // dated one after it is reported and switches to DATE_USED, and any undated sketch after
      // that is reported too; the state lasts for the whole export.
      int typ = info.getTyp();
      // nur Risse vom Typ 2 werden geprüft
      if( typ != 2 ) return;

      int size = (date == null) ? 0 : date.length();
      if( size == 0 )
      {
        if( dateUse == DATE_USED )
          addException(new Exception( "Riss '" + name + "' enthält kein Datum" ) );
        else
          dateUse = DATE_NOT_USED;
      }
      else
      {
        if( dateUse == DATE_NOT_USED )
          addException(new Exception( "Riss '" + name + "' enthält ein Datum, vorigen Rissen fehlt das Datum" ) );
        dateUse = DATE_USED;
      }
   }
}
