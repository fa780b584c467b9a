/*
 * Reads a SYSTRA data set and loads it into the DataBase. A control file names companion files
 * (.ini, .koo, .lok, .kan, .zus, .sys, .lin), which read() resolves against the control file's
 * directory and parses in a fixed order into shared hashtables. getPunkt keys points by trimmed
 * name, so every file refers to one Punkt per name. Systems are keyed by name and collect
 * SystemElement subclasses taken from .lok, .kan and .zus lines. After reading, read() stores the
 * points, classifies and converts the systems to TrafoSystems or orthogonal Riss lists, and runs
 * MessungParser; most per-line parse errors are collected with addException rather than stopping
 * the read.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kafplot.io.sta.StaIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.CountTable;
import de.nordania.util.SortableVector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Einlesen und Normieren von SYSTRA-Datensätzen
 */
public class SystraReader extends IDataReader {

  /**
   * Fallback system names for .zus entries that give no system name; all such entries of one block
   * share one system, except circles, which get a running counter appended to the KREIS name.
   */
  private static final String INTERN_SYSTEM_NAME_SCHNITT
    = "#internSystemSchnitt";
  private static final String INTERN_SYSTEM_NAME_POLAR
    = "#internSystemPolar";
  private static final String INTERN_SYSTEM_NAME_RECHTER_WINKEL
    = "#internSystemRechtWinkel";
  private static final String INTERN_SYSTEM_NAME_GERADE
    = "#internSystemGerade";
  private static final String INTERN_SYSTEM_NAME_PARALLEL
    = "#internSystemParallel";
  private static final String INTERN_SYSTEM_NAME_BOGENSCHNITT
    = "#internSystemBogenschnitt";
  private static final String INTERN_SYSTEM_NAME_KREIS
    = "#internSystemKreis";

  /**
   * Type codes for systems created from .zus blocks 8, 9 and 10; getDefaultMf maps them to 0,
   * mfKrr and mfKrp respectively.
   */
  private static final String INTERN_SYSTEM_TYP_BOGENSCHNITT = "_BS";
  private static final String INTERN_SYSTEM_TYP_KREIS = "_KR";
  private static final String INTERN_SYSTEM_TYP_KREISPUNKT = "_KP";

  /**
   * Target database that receives points, transformation systems, orthogonal lists, condition
   * sheets and graphic objects.
   */
  private DataBase db;
  /**
   * Companion files named by the INI=, KOOR=, KANTE=, LOKOOR=, ZUSATZ=, SYSTEM= and LINIE= lines
   * of the control file; a file stays null when its key is absent, and read() then skips that step
   * without a warning.
   */
  private File iniFile, kooFile, kanFile, lokFile, zusFile, sysFile, linFile;
  /**
   * Maps each trimmed point name to its Punkt; getPunkt fills it, and read() later saves every
   * entry to the database.
   */
  private Hashtable points = new Hashtable(); // Punktliste
  /**
   * Maps system name to System; entries come from .sys lines or are created on demand with point
   * type 4 when a .lok, .kan or .zus line names an unknown system.
   */
  private Hashtable systeme = new Hashtable(); // Systemliste
  /**
   * Maps a Nachweis to its condition sheet; getBedBlatt creates each sheet once and registers it
   * in db.BB.
   */
  private Hashtable beds = new Hashtable();  // Orthogonale Bedingungen
  /**
   * Maps an object designation from the .lin file to its TopObject; getObject creates and
   * registers each one once.
   */
  private Hashtable objects = new Hashtable(); // Graphische Objekte
  private SteuerDaten steuerDaten = null;

  /**
   * Default measurement errors used by getDefaultMf; the [SYSTRA] section of the .ini file
   * overrides them, scaling each value by 0.01, so an entry of 2 becomes 0.02.
   */
  private float mfAbz = 0.02f; // Messwertfehler Abszisse in m
  private float mfOrd = 0.02f; // Messwertfehler Ordinate in m
  private float mfDig = 1.0f; // Messwertfehler Passpunkte digitale Koordinaten in m
  private float mfFlu = 0.005f; // Messwertfehler Durchflucht. in gon
  private float mfSpn = 0.02f; // Messwertfehler Spannmasse in m
  private float mfIde = 0.02f; // Messwertfehler Identität in m
  private float mfPri = 0.01f; // Messwertfehler Peilrichtung in gon
  private float mfPsa = 0.005f; // Messwertfehler Abs. Streckenbeob. in m
  private float mfPsr = 0.005f; // Messwertfehler Rel. Streckenbeob.
  private float mfPuz = 0.005f; // Messwertfehler Zentrierung in m
  private float mfFpk = 0.02f; // Messwertfehler Festpunktkoordinaten in m
  private float mfFph = 0.02f; // Messwertfehler Festpunkthöhe in m
  private float mfMst = 0.1f; // Messwertfehler Maßstäbe (Myriaden-Faktor)
  private float mfGrs = 0.02f; // Messwertfehler Geradenschnitte in m
  private float mfRew = 0.02f; // Messwertfehler Rechteck/Rechtwinkelig in m
  private float mfGer = 0.02f; // Messwertfehler Gerade in m
  private float mfPar = 0.02f; // Messwertfehler Parallel in m
  private float mfPma = 0.02f; // Messwertfehler Parallel mit Abstand in m
  private float mfApl = 0.02f; // Messwertfehler Abstand Punkt-Linie in m
  private float mfKrr = 0.02f; // Messwertfehler Kreisbogen Radius in m
  private float mfKrh = 0.02f; // Messwertfehler Kreisbogen Pfeilhöhe in m
  private float mfKrz = 0.02f; // Messwertfehler Kreisbogen Zentriwinkel in gon
  private float mfKrp = 0.02f; // Messwertfehler Kreispunkte in m
  private float mfKra = 0.02f; // Messwertfehler APEP in m
  private float mfLok = 1.0f; // Messwertfehler lokale Koordinaten in m

  // Messwertfehlerdefaults aus X,Y/Y,X + Beobachtungstyp
  private float getDefaultMf ( String typ, int achse )
  {
    // orthogonal X,Y
    if ( typ.equals("   ") )
    {
      // Axis 1 selects the abscissa error and any other axis the ordinate error, so type "   "
      // with axis 2 yields mfOrd, by default 0.02.
      return ( achse == 1 ? mfAbz : mfOrd );
    }
    // digitalisierte Koordinaten X,Y
    else if ( typ.equals("DIG") )
    {
      // Digitised coordinates use one error for both axes; it defaults to 1.0 and is the largest
      // of the defaults.
      return mfDig;
    }
    // durchflochten Y,X
    else if ( typ.equals("FLU") )
    {
      return mfFlu;
    }
    // Abstand Punkt-Linie Y,X
    else if ( typ.equals("APL") )
    {
      return mfApl;
    }
    // Parallel mit Abstand Y,X
    else if ( typ.equals("PMA") )
    {
      return mfPma;
    }
    // Spannmaß Y
    else if ( typ.equals("SPN") )
    {
      return mfSpn;
    }
    // Geradenschnitt
    else if ( typ.equals("GRS") )
    {
      return mfGrs;
    }
    // Rechter Winkel
    else if ( typ.equals("REW") )
    {
      return mfRew;
    }
    // Gerade
    else if ( typ.equals("GER") )
    {
      return mfGer;
    }
    // Parallel
    else if ( typ.equals("PAR") )
    {
      return mfPar;
    }
    // Festpunkte X,Y/Y,X
    else if ( typ.equals("KOO") )
    {
      return mfFpk;
    }
    // Richtungen
    else if ( typ.equals("POL") )
    {
      return mfPri;
    }
    // Strecke abolut oder Streckengruppe relativ
    else if ( typ.equals("     ") )
    {
      // The five-blank type serves directions on axis 1 (mfPri) and absolute distances on any
      // other axis (mfPsa).
      return ( achse == 1 ? mfPri : mfPsa );
    }
    // Bogenschnitt ???
    else if ( typ.equals(INTERN_SYSTEM_TYP_BOGENSCHNITT) )
    {
      // Arc intersections get a zero default, so a new internal arc-intersection system has zero
      // errors on both axes.
      return 0.0f;
    }
    // Kreis
    else if ( typ.equals(INTERN_SYSTEM_TYP_KREIS) )
    {
      return mfKrr;
    }
    // Kreis-Punkt
    else if ( typ.equals(INTERN_SYSTEM_TYP_KREISPUNKT) )
    {
      return mfKrp;
    }
    // Any code not matched above falls back to the Spannmaß error mfSpn.
    return mfSpn;
  }

  // Faktor für die Messwertfehler aus der Initialisierungsdatei
  private float mfFactor = 1.0f;

  /**
   * Konstruktor
   */
  public SystraReader ( File inFile, DataBase db )
  {
    // Delegates with no progress viewer.
    this ( inFile, db, null );
  }

  /**
   * Konstruktor
   */
  public SystraReader ( File inFile, DataBase db, IProgressViewer view )
  {
    // The superclass keeps the input file, which read() later uses as the control file and as the
    // base directory for all companion files.
    super ( inFile, view );
    this.db = db;
    // Control data are fetched from the DataBase class rather than from the db instance passed in.
    steuerDaten = DataBase.getSteuerDaten();
  }

  // Laufende Nummer für alphanumerische Punktnamen
  private long newNr = 0;

  /**
   * Currently open reader; read() reassigns it for each file in turn, and userAbort closes
   * whichever file is being read at that moment.
   */
  private LineNumberReader reader = null;

  /**
   *
   */
  public void userAbort() throws IFileInputException
  {
    // Closing the reader makes the next readLine in read() throw an IOException, which read()
    // reports as an IFileInputException with the file name and line number.
    try
    {
      if ( reader != null )
      {
        reader.close();
      }
    }
    catch ( Exception e )
    {
      // A failure while closing is wrapped with the error key prefix and the input file's name.
      throw new IFileInputException ( getErrorKey() +
                                      "Fehler beim Schließen " +
                                      "der Datei: " +
                                      inFile.getName() );
    }
  }

  /**
   *
   */
  public void read() throws IFileInputException
  {
    // Progress advances in fixed steps (0, 20, 30, 50, 60, 70, 90, 95, 100) as each file or stage
    // is finished.
    super.setProgress( 0 );
    String s = null;
    File f = null;
    // t becomes the control file's directory including the trailing separator, for example
    // "/data/proj/a.sta" gives "/data/proj/"; when no separator occurs after position 0 the full
    // path is kept unchanged.
    String t = inFile.getAbsolutePath();
    int i = t.lastIndexOf(File.separator);
    if ( i > 0 )
    {
      t = t.substring( 0, i+1 );
    }

    try
    {
      // Steuerdatei mit den Dateiverweisen
      f = inFile;
      // First pass: only the control file is read, collecting the names of the companion files.
      reader = createReader( f );

      while ( ( s = reader.readLine() ) != null )
      {
        // Each key is tested independently; the text after "=" is joined to the directory and a
        // fixed extension, so "KOOR=netz" gives t + "netz.koo", and a repeated key keeps the last
        // value.
        if ( s.startsWith( "INI=" ) )
        {
          iniFile = new File( t + s.substring(4) + ".ini" );
        }

        if ( s.startsWith( "KOOR=" ) )
        {
          kooFile = new File( t + s.substring(5) + ".koo" );
        }

        if ( s.startsWith( "LOKOOR=" ) )
        {
          lokFile = new File( t + s.substring(7) + ".lok" );
        }

        if ( s.startsWith( "KANTE=" ) )
        {
          kanFile = new File( t + s.substring(6) + ".kan" );
        }

        if ( s.startsWith( "ZUSATZ=" ) )
        {
          zusFile = new File( t + s.substring(7) + ".zus" );
        }

        if ( s.startsWith( "SYSTEM=" ) )
        {
          sysFile = new File( t + s.substring(7) + ".sys" );
        }

        if ( s.startsWith( "LINIE=" ) )
        {
          linFile = new File( t + s.substring(6) + ".lin" );
        }
      }

      reader.close();

      // Initialisierungsdatei
      f = iniFile;
      // The .ini file is read only when it is named and exists; a named but missing file is
      // reported, an unnamed one is skipped.
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        // Only key lines after a header beginning with "[SYSTRA]" count; any other bracketed
        // header switches evaluation off until the next [SYSTRA] header.
        boolean sysSection = false;

        while ( ( s = reader.readLine() ) != null )
        {
          try
          {
            if ( s.startsWith("#") )
            {
              // Kommentar
            }
            else if ( s.startsWith("[") && s.endsWith("]") )
            {
              // SYSTRA-Abschnittsüberschrift bzw Neuanfang
              sysSection = s.startsWith("[SYSTRA]");
            }
            else if ( sysSection )
            {
              // Key-Value-Paar
              int j = s.indexOf("=");
              // Lines without "=" or with "=" in column 0 are ignored, and so are keys that match
              // none of the names below.
              if ( j > 0 )
              {
                String key = s.substring(0,j).trim();
                String value = s.substring(j+1).trim();

                if ( key.equals("MF LINIE ABSZISSE") )
                {
                  // "MF LINIE ABSZISSE = 3" gives 3 × 0.01 = 0.03, then multiplied by mfFactor,
                  // which is 1.0 at this point unless it was changed.
                  mfAbz = new Float(value).floatValue()*0.01f;
                  mfAbz *= mfFactor;
                }
                else if ( key.equals("MF LINIE ORDINATE") )
                {
                  mfOrd = new Float(value).floatValue()*0.01f;
                  mfOrd *= mfFactor;
                }
                else if ( key.equals("MF DIGITAL. PUNKTE") )
                {
                  // Overrides the 1.0 default of digitised points; "MF DIGITAL. PUNKTE = 50"
                  // results in 0.5.
                  mfDig = new Float(value).floatValue()*0.01f;
                  mfDig *= mfFactor;
                }
                else if ( key.equals("MF DURCHFLUCHTUNG") )
                {
                  mfFlu = new Float(value).floatValue()*0.01f;
                  mfFlu *= mfFactor;
                }
                else if ( key.equals("MF SPANNMASSE") )
                {
                  mfSpn = new Float(value).floatValue()*0.01f;
                  mfSpn *= mfFactor;
                }
                else if ( key.equals("MF IDENTITAET") )
                {
                  mfIde = new Float(value).floatValue()*0.01f;
                  mfIde *= mfFactor;
                }
                else if ( key.equals("MF RICHTUNGSBEOB") )
                {
                  mfPri = new Float(value).floatValue()*0.01f;
                  mfPri *= mfFactor;
                }
                else if ( key.equals("MF STRECKENBEOB ABS") )
                {
                  mfPsa = new Float(value).floatValue()*0.01f;
                  mfPsa *= mfFactor;
                }
                else if ( key.equals("MF STRECKENBEOB REL") )
                {
                  mfPsr = new Float(value).floatValue()*0.01f;
                  mfPsr *= mfFactor;
                }
                else if ( key.equals("MF ZENTRIERUNG") )
                {
                  mfPuz = new Float(value).floatValue()*0.01f;
                  mfPuz *= mfFactor;
                }
                else if ( key.equals("MF FESTPUNKTE") )
                {
                  mfFpk = new Float(value).floatValue()*0.01f;
                  mfFpk *= mfFactor;
                }
                else if ( key.equals("MF FESTPUNKTE HOEHE") )
                {
                  mfFph = new Float(value).floatValue()*0.01f;
                  mfFph *= mfFactor;
                }
                else if ( key.equals("MF MASSSTAEBE") )
                {
                  mfMst = new Float(value).floatValue()*0.01f;
                  mfMst *= mfFactor;
                }
                else if ( key.equals("MF GERADENSCHNITTE") )
                {
                  mfGrs = new Float(value).floatValue()*0.01f;
                  mfGrs *= mfFactor;
                }
                else if ( key.equals("MF RECHTWINKEL") )
                {
                  mfRew = new Float(value).floatValue()*0.01f;
                  mfRew *= mfFactor;
                }
                else if ( key.equals("MF GERADEN") )
                {
                  mfGer = new Float(value).floatValue()*0.01f;
                  mfGer *= mfFactor;
                }
                else if ( key.equals("MF PARALLEL") )
                {
                  mfPar = new Float(value).floatValue()*0.01f;
                  mfPar *= mfFactor;
                }
                else if ( key.equals("MF PARALLEL MIT ABSTAND") )
                {
                  mfPma = new Float(value).floatValue()*0.01f;
                  mfPma *= mfFactor;
                }
                else if ( key.equals("MF ABSTAND PUNKT-LINIE") )
                {
                  mfApl = new Float(value).floatValue()*0.01f;
                  mfApl *= mfFactor;
                }
                else if ( key.equals("MF KREIS-RADIUS") )
                {
                  mfKrr = new Float(value).floatValue()*0.01f;
                  mfKrr *= mfFactor;
                }
                else if ( key.equals("MF KREIS-PFEILHOEHE") )
                {
                  mfKrh = new Float(value).floatValue()*0.01f;
                  mfKrh *= mfFactor;
                }
                else if ( key.equals("MF KREIS-ZENTRIWINKEL") )
                {
                  mfKrz = new Float(value).floatValue()*0.01f;
                  mfKrz *= mfFactor;
                }
                else if ( key.equals("MF KREIS-PERIPHERIEPUNKTE") )
                {
                  mfKrp = new Float(value).floatValue()*0.01f;
                  mfKrp *= mfFactor;
                }
                else if ( key.equals("MF KREIS-PERIPHERIE APEP") )
                {
                  mfKra = new Float(value).floatValue()*0.01f;
                  mfKra *= mfFactor;
                }
                else if ( key.equals("MF LOKALE NÄHERUNGSKOORDINATEN") )
                {
                  // A value that Float cannot parse throws, and the catch below logs it with the
                  // line number while the remaining keys are still read.
                  mfLok = new Float(value).floatValue()*0.01f;
                  mfLok *= mfFactor;
                }
              }
            }
          }
          // Zulässige Fehler Parameterdatei
          catch ( Exception e )
          {
            // Per-line errors are collected as "name:line: message" and do not stop the file.
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }
      }
      else if ( f != null )
      {
        addException( new IException( f.getName() + ": Datei nicht vorhanden" ) );
      }

      // Koordinatendatei
      f = kooFile;
      // The coordinate file is read only when named and present; a missing named file gives a
      // warning below.
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        while ( ( s = reader.readLine() ) != null )
        {
          // Punktkoordinaten
          if ( s.length() < 60 ) continue;
          try
          {
            // Fixed columns: name 0–15, Y 15–30, X 30–45 (Y comes before X), height 45–60;
            // getPunkt returns an existing point for a known name, so a later line overwrites its
            // coordinates.
            Punkt p = getPunkt ( s.substring( 0, 15 ) );
            p.y = new Double ( s.substring( 15, 30 ).trim() ).doubleValue();
            p.x = new Double ( s.substring( 30, 45 ).trim() ).doubleValue();
            p.h = IFormat.parseFloat( s, 45, 60, 1.0, 0.0f );
              // A parsed height of exactly -1000 is stored as 0.
              if ( p.h == -1000.0f ) p.h = 0.0f;
            // The optional fields g, ps, t, a and b are parsed only when the line is longer than
            // 60 characters, from columns 60–70, 71–72, 72–82, 82–92 and 92–102.
            if( s.length() > 60 )
            {
              p.g = IFormat.parseFloat( s, 60, 70, 0.01, 0.01f );
              p.setPs( IFormat.parseInt( s, 71, 72, -2 ) );
              p.t =
                (short) IFormat.parseInt( s, 72, 82, 1.0D, 0 );
              p.a = IFormat.parseInt( s, 82, 92, 10.0D, 0 );
              p.b = IFormat.parseInt( s, 92, 102, 10.0D, 0 );
            }
          }
          catch ( Exception e )
          {
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }
      }
      else if ( f != null )
      {
        addException( new IException( f.getName() + ": Datei nicht vorhanden" ) );
      }

      // Systra-Passpunkte Koordinatendatei
      f = new File( t + "SYSTRA.koo" );
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        while ( ( s = reader.readLine() ) != null )
        {
          // Punktkoordinaten
          if ( s.length() < 60 ) continue;
          try
          {
            Punkt p = getPunkt ( s.substring( 0, 15 ) );
            p.y = new Double ( s.substring( 15, 30 ).trim() ).doubleValue();
            p.x = new Double ( s.substring( 30, 45 ).trim() ).doubleValue();
            p.h = IFormat.parseFloat( s, 45, 60, 1.0, 0.0f );
            if ( p.h == -1000.0f ) p.h = 0.0f;
            if( s.length() > 60 )
            {
              p.g = IFormat.parseFloat( s, 60, 70, 0.01, 0.01f );
              p.setPs( IFormat.parseInt( s, 71, 72, -2 ) );
              p.t = (short) IFormat.parseInt( s, 72, 82, 1.0D, 0 );
              p.a = IFormat.parseInt( s, 82, 92, 10.0D, 0 );
              p.b = IFormat.parseInt( s, 92, 102, 10.0D, 0 );
            }
          }
          catch ( Exception e )
          {
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }

        reader.close();
      }
      else
      {
        addException( new IException( f.getName() + ": Datei nicht vorhanden" ) );
      }

       // Coordinates are complete; systems follow.
       super.setProgress( 20 );

      // Systemdatei *.sys
      f = sysFile;
      // Each .sys line defines one system with its point type, errors, type and group.
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        while ( ( s = reader.readLine() ) != null )
        {
          int l = s.length();

          try
          {
            // Column 0 must be a single digit (the point type, compared later against 4); a
            // non-digit throws and the whole line is logged and skipped, as is any line shorter
            // than 109 characters, because of the fixed substring for the type.
            int n = Integer.parseInt( s.substring(0,1) );
            String name = s.substring(1,16).trim();
            // System errors use factor 0.01 from columns 86–96 (abscissa) and 96–106 (ordinate),
            // and these become mfA and mfO of the System.
            float mfX = IFormat.parseFloat( s, 86, 96, 0.01, 0.0f);
            float mfY = IFormat.parseFloat( s, 96, 106, 0.01, 0.0f);
            String type = s.substring(106,109);
            double ry = IFormat.parseDouble( s, 109, 124, 1.0, 1.0);
            // Group and factors are optional; Math.min clips each field to the line's length, and
            // absent factors count as 1.0.
            String group = ( l > 124 ? s.substring(124,Math.min(l,139)).trim() : "" );
            float fX = ( l > 150 ? IFormat.parseFloat( s, 150, Math.min(l,160), 1.0, 1.0f ) : 1.0f );
            float fY = ( l > 160 ? IFormat.parseFloat( s, 160, Math.min(l,170), 1.0, 1.0f ) : 1.0f );
            // Factors other than 1.0 are reported and then not used anywhere.
            if ( fX != 1.0f )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": System " + name +
                                            " enthält Abzissenfaktor ungleich 1.0, " +
                                            "Faktor wird ignoriert" ) );
            }
            if ( fY != 1.0f )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": System " + name +
                                            " enthält Ordinatenfaktor ungleich 1.0, " +
                                            "Faktor wird ignoriert" ) );
            }

            // A duplicate name replaces the earlier System with the new one; since elements are
            // added only later, the earlier entry holds no points when it is dropped.
            if ( systeme.put( name, new System( n, name, type, group, mfX, mfY ) ) != null )
            {
              addException( new IException( f.getName() + ":" +
                                            reader.getLineNumber() +
                                            ": Systemname " + name +
                                            " doppelt vorhanden, Parameter " +
                                            "werden überschrieben" ) );
            }
          }
          catch ( Exception e )
          {
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }
      }
      else if ( f != null )
      {
        addException( new IException( f.getName() + ": Datei nicht vorhanden" ) );
      }

      super.setProgress( 30 );

      // Lokale Koordinaten aus *.lok
      f = lokFile;
      // Local coordinates attach SystemPunkt elements to named systems.
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        while ( ( s = reader.readLine() ) != null )
        {
          int l = s.length();
          // Lines shorter than 60 characters are skipped; lines shorter than 108 throw on the type
          // column and are logged.
          if ( l < 60 ) continue;

          try
          {
            // Columns: system 0–15, point 15–30, ordinate 30–45, abscissa 45–60, z 60–75, ordinate
            // error 75–85, abscissa error 85–95 (factor 1.0, unlike .sys and .kan), type 105–108,
            // Nachweis 110–125, text 130–155.
            String sysName = s.substring(0,15).trim();
            Punkt p = getPunkt ( s.substring( 15, 30 ) );
            double o = IFormat.parseDouble( s, 30, 45, 1.0, java.lang.Double.MAX_VALUE);
            double a = IFormat.parseDouble( s, 45, 60, 1.0, java.lang.Double.MAX_VALUE);
            double z = IFormat.parseDouble( s, 60, 75, 1.0, java.lang.Double.MAX_VALUE);
            float mfO = IFormat.parseFloat( s, 75, 85, 1.0, 0.0f );
            float mfA = IFormat.parseFloat( s, 85, 95, 1.0, 0.0f );
            String type = s.substring(105,108);
            String knw = ( l > 110 ? s.substring(110,Math.min(l,125)).trim() : "" );
            String txt = ( l > 130 ? s.substring(130,Math.min(l,155)).trim() : "" );
            System system = (System) systeme.get( sysName );
            // An unknown system is created with point type 4, this line's type, and defaults from
            // getDefaultMf for axis 1 (abscissa) and axis 2 (ordinate).
            if ( system == null )
            {
              // System vom Typ X,Y/Y,X oder Y,X ???
              systeme.put( sysName, system =
                new System( 4, sysName, type, "", getDefaultMf(type,1), getDefaultMf(type,2) ) );
            }
            // A zero error falls back to the system's value per axis, so a blank abscissa error in
            // a "   " system gets mfAbz.
            if ( mfO == 0.0f ) mfO = system.mfO;
            if ( mfA == 0.0f ) mfA = system.mfA;
            // The abscissa is passed before the ordinate, matching the SystemPunkt constructor.
            system.addElement(
              new SystemPunkt( p, a, o,
                               mfA, mfO,
                               knw, txt ) );
          }
          catch ( Exception e )
          {
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }

        reader.close();
      }
      else if ( f != null )
      {
        addException( new IException( f.getName() + ": Datei nicht vorhanden" ) );
      }

      super.setProgress( 50 );

      // Topologische Daten aus *.kan
      f = kanFile;
      // Edge observations are added to systems as SystemKante elements.
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        while ( ( s = reader.readLine() ) != null )
        {
          int l = s.length();
          if ( l < 60 ) continue;

          try
          {
            // Columns: from-point 0–15, to-point 15–30, length 30–45, error 45–55 (factor 0.01),
            // type 55–60; StaIOProperties.kanTypToSysTyp converts the type into the code held by
            // systems.
            Punkt p1 = getPunkt ( s.substring( 0, 15 ) );
            Punkt p2 = getPunkt ( s.substring( 15, 30 ) );
            double length = IFormat.parseDouble( s, 30, 45, 1.0, 0.0);
            float mf = IFormat.parseFloat( s, 45, 55, 0.01, 0.0f );
            String type = s.substring(55,60);
            String subType = StaIOProperties.kanTypToSysTyp( type );
            String knw = ( l > 61 ? s.substring(61,Math.min(l,76)).trim() : "" );
            // An empty system column groups the line under the system named "".
            String sysName = ( l > 80 ? s.substring(80,Math.min(l,95)).trim() : "" );
            String txt = ( l > 175 ? s.substring(175,Math.min(l,200)).trim() : "" );

            System system = (System) systeme.get( sysName );
            if ( system == null )
            {
              systeme.put( sysName, system =
                new System( 4, sysName, subType, "", getDefaultMf(subType,1), getDefaultMf(subType,1) ) );
            }
            else if ( subType.equals( system.typ ) == false )
            {
              throw new Exception(
                "Beobachtungstyp " + type + " entspricht nicht dem Typ der " +
                "Systemgruppe " + system.typ );
            }
            // A zero error takes the system's ordinate error.
            if ( mf == 0.0f ) mf = system.mfO;

            // IDENT lines still create or check their system but add no element; the continue
            // skips addElement.
            if ( subType.equals("IDENT") ) continue;

            system.addElement(
              new SystemKante( p1, p2, length, mf, knw, txt ) );
          }
          catch ( Exception e )
          {
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }

        reader.close();
      }
      else if ( f != null )
      {
        addException( new IException( f.getName() + ": Datei nicht vorhanden" ) );
      }

      super.setProgress( 60 );

      // Topologische Daten aus *.zus
      f = zusFile;
      // The .zus file consists of blocks separated by empty lines, and each block holds one kind
      // of geometric condition.
      if ( ( f != null ) && f.exists() )
      {
        reader = createReader( f );

        // n is the current block, starting at 1, and advances on every empty line, so two blank
        // lines in a row skip a block; oct numbers circles that have no system name.
        int n = 1;
        int oct = 0;

        while ( ( s = reader.readLine() ) != null )
        {
          int l = s.length();
          // Leerzeile
          if ( l == 0 )
          {
            // Blocksplitt
            ++n;
            continue;
          }

          // Reset for each line; blocks 2 and 3 and unknown blocks leave systemElement null, so
          // nothing is added for them.
          SystemElement systemElement = null;
          String sysName = "";
          String systemType = null;

          try
          {
          // 1. Block: Schnitt, 6 Daten
          if ( n == 1 )
          {
            // Columns: intersection point, start and end of the first line, two points of the
            // second line, error 45–85 (factor 0.01), system 90–105, Nachweis 110–125, text
            // 130–155.
            Punkt pfp = getPunkt ( s.substring( 0, 15 ) );
            Punkt ppa = getPunkt ( s.substring( 15, 30 ) );
            Punkt ppe = getPunkt ( s.substring( 30, 45 ) );
            Punkt ps1 = getPunkt ( s.substring( 45, 60 ) );
            Punkt ps2 = getPunkt ( s.substring( 60, 75 ) );
            float mf = IFormat.parseFloat( s, 75, 85, 0.01, 0.0f );
            sysName = ( l > 90 ? s.substring(90,Math.min(l,105)).trim() : "" );
            String knw = ( l > 110 ? s.substring(110,Math.min(l,125)).trim() : "" );
            String txt = ( l > 130 ? s.substring(130,Math.min(l,155)).trim() : "" );
            systemElement =
              new SystemSchnitt( pfp, ppa, ppe, ps1, ps2, mf, knw, txt );
            // Unnamed intersections all share one internal system of type GRS.
            if ( sysName.equals( "" ) )
            {
              sysName = INTERN_SYSTEM_NAME_SCHNITT;
            }
            systemType = "GRS";
          }
          // 2. Block: Zusätzliche Abzissen, leer
          else if ( n == 2 )
          {
            // Blocks 2 and 3 must be empty; each line found there is reported and dropped.
            addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                          ": Block 2 (Zusätzliche Abzissen) muss " +
                                          "unbesetzt sein, Daten nicht übernommen" ) );
          }
          // 3. Block: Zusätzliche Ordinaten, leer
          else if ( n == 3 )
          {
            addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                          ": Block 3 (Zusätzliche Ordinaten) muss " +
                                          "unbesetzt sein, Daten nicht übernommen" ) );
          }
          // 4. Block: Polar, 5 Daten
          else if ( n == 4 )
          {
            // For polar directions the system name comes first; if it is empty, a warning is
            // logged and the line is grouped under the internal polar system.
            sysName = s.substring(0,15).trim();
            Punkt pa = getPunkt ( s.substring( 15, 30 ) );
            Punkt pe = getPunkt ( s.substring( 30, 45 ) );
            double richtung = IFormat.parseDouble( s, 45, 60, 1.0, 0.0);
            float mf = IFormat.parseFloat( s, 60, 70, 0.01, 0.0f );
            String knw = "";
            String txt = ( l > 130 ? s.substring(130,Math.min(l,155)).trim() : "" );
            systemElement =
              new SystemRichtung( pa, pe, richtung, mf, knw, txt );
            if ( sysName.equals( "" ) )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": Systemname für Polarrichtung fehlt" ) );
              sysName = INTERN_SYSTEM_NAME_POLAR;
            }
            systemType = "POL";
          }
          // 5. Block: Rechter Winkel, 4 Daten
          else if ( n == 5 )
          {
            // Right angle: three points and an error; an empty system name groups it under the
            // internal right-angle system.
            Punkt ps = getPunkt ( s.substring( 0, 15 ) );
            Punkt pk = getPunkt ( s.substring( 15, 30 ) );
            Punkt pr = getPunkt ( s.substring( 30, 45 ) );
            float mf = IFormat.parseFloat( s, 45, 55, 0.01, 0.0f );
            sysName = ( l > 90 ? s.substring(90,Math.min(l,105)).trim() : "" );
            String knw = ( l > 110 ? s.substring(110,Math.min(l,125)).trim() : "" );
            String txt = ( l > 130 ? s.substring(130,Math.min(l,130)).trim() : "" );
            systemElement =
              new SystemRechtWinkel( ps, pk, pr, mf, knw, txt );
            if ( sysName.equals( "" ) )
            {
              sysName = INTERN_SYSTEM_NAME_RECHTER_WINKEL;
            }
            systemType = "REW";
          }
          // 6. Block: Gerade, 4 Daten
          else if ( n == 6 )
          {
            // Straight line through three points, in the same layout as block 5.
            Punkt ps = getPunkt ( s.substring( 0, 15 ) );
            Punkt p3 = getPunkt ( s.substring( 15, 30 ) );
            Punkt p4 = getPunkt ( s.substring( 30, 45 ) );
            float mf = IFormat.parseFloat( s, 45, 55, 0.01, 0.0f );
            sysName = ( l > 90 ? s.substring(90,Math.min(l,105)).trim() : "" );
            String knw = ( l > 110 ? s.substring(110,Math.min(l,125)).trim() : "" );
            String txt = ( l > 130 ? s.substring(130,Math.min(l,130)).trim() : "" );
            systemElement =
              new SystemGerade( ps, p3, p4, mf, knw, txt );
            if ( sysName.equals( "" ) )
            {
              sysName = INTERN_SYSTEM_NAME_GERADE;
            }
            systemType = "GER";
          }
          // 7. Block: Parallel, 5 Daten
          else if ( n == 7 )
          {
            // Two parallel lines given by four points, with the error at columns 60–70.
            Punkt p1 = getPunkt ( s.substring( 0, 15 ) );
            Punkt p2 = getPunkt ( s.substring( 15, 30 ) );
            Punkt p3 = getPunkt ( s.substring( 30, 45 ) );
            Punkt p4 = getPunkt ( s.substring( 45, 60 ) );
            float mf = IFormat.parseFloat( s, 60, 70, 0.01, 0.0f );
            sysName = ( l > 90 ? s.substring(90,Math.min(l,105)).trim() : "" );
            String knw = ( l > 110 ? s.substring(110,Math.min(l,125)).trim() : "" );
            String txt = ( l > 130 ? s.substring(130,Math.min(l,130)).trim() : "" );
            systemElement =
              new SystemParallele( p1, p2, p3, p4, mf, knw, txt );
            if ( sysName.equals( "" ) )
            {
              sysName = INTERN_SYSTEM_NAME_PARALLEL;
            }
            systemType = "PAR";
          }
          // 8. Block: Bogenschnitt
          else if ( n == 8 )
          {
            // Arc intersections have no error column and always go to the internal
            // arc-intersection system, whose default error of 0 later replaces the element's 0.
            Punkt pr = getPunkt ( s.substring( 0, 15 ) );
            Punkt p1 = getPunkt ( s.substring( 15, 30 ) );
            Punkt p2 = getPunkt ( s.substring( 30, 45 ) );
            String knw = "";
            String txt = ( l > 130 ? s.substring(130,Math.min(l,130)).trim() : "" );
            systemElement =
              new SystemBogenSchnitt( pr, p1, p2, knw, txt );
            sysName = INTERN_SYSTEM_NAME_BOGENSCHNITT;
            systemType = INTERN_SYSTEM_TYP_BOGENSCHNITT;
          }
          // 9. Block: Kreis/Kreisbogen, 9 Daten
          else if ( n == 9 )
          {
            // Punkte
            sysName = s.substring(0,15).trim();
            // Columns: system 0–15, centre 15–30, start 30–45, end 45–60, radius 60–75, arc height
            // 75–90, central angle 90–105, error 105–115, text 140–165.
            Punkt pm = getPunkt ( s.substring( 15, 30 ) );
            Punkt pa = getPunkt ( s.substring( 30, 45 ) );
            Punkt pe = getPunkt ( s.substring( 45, 60 ) );

            // Radius
            double radius = IFormat.parseDouble( s, 60, 75, 1.0, 0.0);
            // Pfeilhöhe oder Automatik == 0.0
            double prfhz = IFormat.parseDouble( s, 75, 90, 1.0, 0.0);
            // A non-zero arc height or central angle is reported and not used; only the radius is
            // passed to SystemBogen.
            if ( prfhz != 0.0 )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": Pfeilhöhe kann nicht verarbeitet werden" ) );
            }
            // Mittelpunktswinkel oder Automatik == 0.0
            double mw = IFormat.parseDouble( s, 90, 105, 1.0, 0.0);
            if ( mw != 0.0 )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": Zentriwinkel kann nicht verarbeitet werden" ) );
            }

            // Messwertfehler und Caption
            float mf = IFormat.parseFloat( s, 105, 115, 0.01, 0.0f );
            String knw = "";
            String txt = ( l > 140 ? s.substring(140,Math.min(l,165)).trim() : "" );

            systemElement =
              new SystemBogen( pm, pa, pe, radius, mf, knw, txt );
            if ( sysName.equals( "" ) )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": Systemname für Kreisbogen fehlt" ) );
              // An unnamed circle gets the KREIS name plus the current counter, and the counter
              // then advances, so the first one is named with 0 and the next with 1.
              sysName = INTERN_SYSTEM_NAME_KREIS + oct++;
            }
            systemType = INTERN_SYSTEM_TYP_KREIS;
          }
          // 10. Block: Kreispunkte, 3 Daten
          else if ( n == 10 )
          {
            sysName = s.substring(0,15).trim();
            Punkt pp = getPunkt ( s.substring( 15, 30 ) );
            // Messwertfehler
            float mf = IFormat.parseFloat( s, 30, 40, 0.01, 0.0f );
            String knw = "";
            String txt = "";
            systemElement =
              new SystemBogenPunkt( pp, mf, knw, txt );
            if ( sysName.equals( "" ) )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": Systemname für Kreisbogen fehlt" ) );
              // Unnamed circle points use the counter's current value without advancing it.
              sysName = INTERN_SYSTEM_NAME_KREIS+oct;
            }
            systemType = INTERN_SYSTEM_TYP_KREISPUNKT;
          }
          // andere Blöcke
          else
          {
            addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                          ": Block " + n + " unbekannt" ) );
          }

          // Elementeeintrag
          if ( systemElement != null )
          {
            // Looks up or creates the system with this block's type and defaults; an element error
            // of 0 is replaced by the system's abscissa error before the element is added.
            System system = (System) systeme.get( sysName );
            if ( system == null )
            {
              systeme.put( sysName, system =
                new System( 4, sysName, systemType, "", getDefaultMf(systemType,1), getDefaultMf(systemType,2) ) );
            }
            if ( systemElement.mf == 0.0f )
            {
              systemElement.mf = system.mfA;
            }
            system.addElement( systemElement );
          }
          }
          catch ( Exception e )
          {
            addException( new IException( f.getName() + ":" +
                                          reader.getLineNumber() +
                                          ": " + e.getMessage() ) );
          }
        }
      }

      super.setProgress( 70 );

      // Linien
      f = linFile;
      // Only the first block of the line file (plain lines) is read.
      if ( ( f != null ) && f.exists() )
      {
        // Lesen der Linien
        reader = createReader( f );

        // A per-line try is missing here, so a malformed line throws to the outer catch, which
        // logs it and ends all further reading.
        int n = 1;

        while ( ( s = reader.readLine() ) != null )
        {
          int l = s.length();

          // Leerzeile
          if ( l == 0 )
          {
            // Blocksplitt
            if ( ++n > 1 )
            {
              addException( new IException( f.getName() + ":" + reader.getLineNumber() +
                                            ": Lesen von Bögen und Flächen nicht implementiert" ) );
              break;
            }
            continue;
          }
          else if ( n == 1 )
          {
            // Linie
            Punkt pa = getPunkt ( s.substring( 0, 15 ) );
            Punkt pe = getPunkt ( s.substring( 15, 30 ) );

            String obj = ( l > 60 ? s.substring(60,Math.min(l,76)).trim() : "" );
            Linie linie = new Linie( 2, pa, pe );

            // Linienparameter ( optionale Daten! )
            if( l > 76 )
            {
              int folie = 0;
              int oska = 0;
              // Columns 76–95 hold "prefix.folie.oska"; for "X.12.231" the last dot at index 4
              // gives oska 231 and the dot before it at index 1 gives folie 12, while "12.231"
              // gives only oska 231, because the second dot search returns -1.
              String parString = s.substring( 76, Math.min( l, 95 ) ).trim();
              // oska
              int k = parString.lastIndexOf( "." );
              if ( k > 0 )
              {
                try
                {
                  // A non-numeric part leaves the value at 0.
                  oska = Integer.parseInt( parString.substring( k + 1 ) );
                }
                catch ( Exception e )
                {
                  // Nichtnumerisch oder nicht vorhanden
                }
                // Folie
                int j = parString.lastIndexOf( ".", k - 1 );
                if ( j > 0 )
                {
                  try
                  {
                    folie = Integer.parseInt( parString.substring( j + 1, k ) );
                  }
                  catch ( Exception e )
                  {
                    // Nichtnumerisch oder nicht vorhanden
                  }
                }
              }
              // The parameter is set whenever the column exists, even when both values stay 0, in
              // which case createLinePar returns an empty LinieParameter.
              linie.setParameter( createLinePar( folie, oska ) );
            }
            getObject( obj ).addElement(linie);
          }
        }
      }

      super.setProgress( 90 );
    }
    catch ( FileNotFoundException e )
    {
      // A missing file ends read() with an exception, skipping the storage and conversion steps
      // below.
      throw new IFileInputException(
        "Datei " + f.getName() + " nicht gefunden" );
    }
    catch ( IOException e )
    {
      // Any read error, including one caused by userAbort closing the reader, ends read() and
      // reports the current file and line.
      throw new IFileInputException(
        "Lesefehler in Datei: " + f.getName() +
        " in Zeile: " + reader.getLineNumber() );
    }
    catch ( Exception e )
    {
      // Other exceptions that escape the per-line handlers, such as a bad .lin line, are only
      // recorded, and processing continues with whatever has been read.
      addException( new IFileInputException(
        "Lesefehler in Datei: " + f.getName() +
        " in Zeile: " + reader.getLineNumber() +
        " " + e.getMessage() ) );
    }

    // Punktliste nach d)b) speichern
    for ( Enumeration e = points.elements(); e.hasMoreElements(); )
    {
      Punkt p = (Punkt) e.nextElement();
      // Points with positive numbers (purely numeric names) are saved first and keep their
      // numbers; a name such as "0" gives number 0 and is renumbered with the alphanumeric ones.
      if ( p.nr > 0 )
      {
        savePunkt( p, DataBase.P );
      }
    }
    // Restliche Punkte speichern
    for ( Enumeration e = points.elements(); e.hasMoreElements(); )
    {
      Punkt p = (Punkt) e.nextElement();
      if ( p.nr <= 0 )
      {
        // Alphanumeric points carry temporary negative numbers from getPunkt; they get free
        // numbers only after all numbered points are stored, so the new numbers cannot clash with
        // them.
        p.nr = getFreeNumber( DataBase.P );
        savePunkt( p, DataBase.P );
      }
    }

    // Systeme/Gruppen
    for ( Enumeration e = systeme.elements(); e.hasMoreElements(); )
    {
      // Only systems of type "   " are reclassified, and they become DIG or stay orthogonal.
      System system = (System) e.nextElement();

      // Systemgruppe mit unbestimmten Typ
      if ( system.typ.equals("   ") )
      {
        boolean dig = false;

        // Festpunktsystem oder orthogonale Lage
        if ( system.pt > 4 ) dig = true;
        else
        {
          // Min and max start at the opposite extremes; for a system with no points minA stays at
          // Double.MAX_VALUE, which is above 1000, so an empty system always becomes DIG.
          double minA = Double.MAX_VALUE;
          double minO = Double.MAX_VALUE;
          double maxA = - java.lang.Double.MAX_VALUE;
          double maxO = - java.lang.Double.MAX_VALUE;

          for ( Enumeration en = system.elements(); en.hasMoreElements(); )
          {
            // Elements of "   " systems are expected to be SystemPunkt, which holds for systems
            // filled from .lok.
            SystemPunkt sp = (SystemPunkt) en.nextElement();
            minA = Math.min( minA, sp.abszisse );
            minO = Math.min( minO, sp.ordinate );
            maxA = Math.max( maxA, sp.abszisse );
            maxO = Math.max( maxO, sp.ordinate );
          }

          // Abszisse > 1000 oder Ordinate > 100: digitalisierte Koordinaten
          if ( minA > 1000 ) dig = true;
          else if ( minO > 100 ) dig = true;
        }

        // Example: abscissas from 1200 to 1500 make a system DIG, whereas abscissas from 0 to 80
        // with ordinates from -5 to 12 keep it orthogonal; a point type above 4 makes it DIG
        // regardless of coordinates.
        if ( dig ) system.typ = "DIG";
      }
    }

    // Konvertieren nach Trafo/MK
    Hashtable riss = new Hashtable();
    // Systemliste nach d)b)
    for ( Enumeration e = systeme.elements(); e.hasMoreElements(); )
    {
      System system = (System) e.nextElement();

      if ( system.typ.equals( "DIG" ) )
      {
        // A DIG system becomes one TrafoSystem, and a failure to store it is only printed.
        TrafoSystem sys = new TrafoSystem( RissInfo.DIGIT );
        // Konvertiere Punkte
        system.fillTrafoSystem( sys );

        try
        {
          this.db.T.put( sys );
        }
        catch ( Exception e1 )
        {
          e1.printStackTrace();
        }
      }
      else if ( system.typ.equals( "   " ) )
      {
        // The Riss is chosen by the system's most frequent Nachweis; the first system with that
        // Nachweis creates it and registers it in db.MK, and later systems append their
        // measurements to the same list.
        String knw = system.getNachweis();
        Riss r = (Riss) riss.get( knw );
        if ( r == null )
        {
          riss.put( knw, r = new Riss( knw, RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS ) );

          try
          {
            this.db.MK.put( r );
          }
          catch ( Exception e1 )
          {
            e1.printStackTrace();
          }
        }

        // Konvertiere Punkte
        system.fillOrthoRiss( r );
      }
      else if ( system.typ.equals( "FLU" ) )
      {
        // FLU systems, and any type other than DIG or "   ", are not converted.
        ;
      }

      // java.lang.System is written out in full because the inner class System hides it inside
      // this class.
      java.lang.System.out.println( system.name + ":" + system.typ + ":" + system.size() );
    }

    super.setProgress( 95 );

    // PostProcessing
    db.setArea( -1 );

    // Post-processing runs on the filled database in this order: measurements, conditions,
    // internal points, then geometry.
    MessungParser parser = new MessungParser( this.db );

    parser.referMessungen();
    parser.referBedingungen();
    parser.computeInternPunkte();
    parser.initGeom();

    super.setProgress( 100 );

    super.setProgress( 100 );
  }

  /**
   * Linienparameter aus Folie und Objektschlüssel
   */
  private LinieParameter createLinePar( int folie, int oska )
  {
    // Returns an unset LinieParameter when neither folie nor oska is positive.
    LinieParameter linPar = new LinieParameter();

    if( folie > 0 || oska > 0 )
    {
      linPar.setFolie( folie );
      linPar.setOska( oska );
      int eb = 0;
      int la = 0;

      // Folientypen in Tabelle setzen
      switch ( oska )
      {
        case 231: // Durchgang
        case 232: // Durchgang unterirdisch
        case 233: // Durchgang überdacht
        case 239: // Durchgang mit Treppe und Aufzug

          eb = 1;
          la = 2;
          break;

        case 241: // Durchbruch
        case 242: // Durchbruch unterirdisch
          eb = 0;
          la = 0;
          break;

        case 914: // Absturzkante
        case 915: // Terrainwechsel
        case 1011: // Baumumgebung aufnehmen
        case 1012: // mit Entwicklungstendenz
        case 1013: // mit Entwicklungstendenz
        case 1014: // Treppe
        case 1016: // Garten
        case 1041: // morphologische Rinne 1 (nicht gezeichnet)
        case 1042: // morphologische Rinne 2 (nicht gezeichnet)
        case 1043: // morphologische Rinne 3 (nicht gezeichnet)
        case 1044: // Prallhang 1            (nicht gezeichnet)
        case 1045: // Prallhang 2            (nicht gezeichnet)
        case 1046: // Prallhang 3            (nicht gezeichnet)
        case 1047: // Breite Rinne 1         (nicht gezeichnet)
        case 1048: // Breite Rinne 2         (nicht gezeichnet)
        case 1049: // Breite Rinne 3         (nicht gezeichnet)

          eb = 2;
          la = 3;
          break;

        default:
          eb = 0;
          la = 4;
          break;

      }

      // Zero values are not written, so the LinieParameter keeps its own defaults for them; for
      // oska 241 neither setter is called.
      if ( la > 0 )
      {
        linPar.setLa ( la );
      }
      if ( eb > 0 )
      {
        linPar.setEb ( eb );
      }
    }

    return linPar;
  }

  /**
   * Liefert einen Punkt mit diesem Namen
   */
  private Punkt getPunkt ( String name )
  {
    // The trimmed name is the key, so " 4711" and "4711 " refer to the same point.
    String nr = name.trim();
    Punkt p = (Punkt) points.get( nr );
    // Neuer Punkt
    if ( p == null )
    {
      if ( IFormat.hasOnlyNumbers( nr ) )
      {
        // Numerischer Punktname
        p = new Punkt( Long.parseLong( nr ) );
      }
      else
      {
        // Alphanumerischer Punktname
        p = new Punkt(--newNr);
        p.setBemerkung( nr );
      }
      points.put( nr, p );
    }

    return p;
  }

  /**
   * Liefert ein Bedingungsblatt zurück. Kreiert das Blatt, falls es
   * zu diesem Nachweis noch nicht vorhanden ist
   */
  private Riss getBedBlatt( String nachweis )
  {
    // A null Nachweis is treated as "" so that it shares one sheet.
    if ( nachweis == null ) nachweis = "";
    Riss br = (Riss) beds.get( nachweis );
    if ( br == null )
    {
      br = new Riss( nachweis, RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN );
      beds.put( nachweis, br );
      try
      {
        // A failed database insert is ignored; the sheet is still cached and returned.
        this.db.BB.put( br );
      }
      catch ( Exception ex )
      {
      }
    }
    return br;
  }

  /**
   * Liefert das graphische Objekt mit dieser Bezeichnung
   */
  private TopObject getObject ( String objName )
  {
    // A null designation maps to the "" object, as does an empty .lin column.
    if ( objName == null ) objName = "";
    TopObject to = (TopObject) objects.get( objName );
    if ( to == null )
    {
      to = new TopObject();
      to.setBezeichnung( objName );
      objects.put( objName, to );
      try
      {
        // A failed database insert is ignored; the object is still cached, and later lines are
        // still added to it.
        this.db.TOP.put( to );
      }
      catch ( Exception ex )
      {
      }
    }
    return to;
  }

  /**
   * Einträge zu exakt einer Parameterzeile
   */
  private class System extends SortableVector
  {
    /**
     * Point type from column 0 of the .sys file, or 4 for systems created on demand; above 4 the
     * system is classified as DIG.
     */
    int pt = 0; // Punkttyp
    String name; // String Name
    /**
     * Type code such as "   ", "DIG", "FLU" or one of the internal codes; read() may change "   "
     * to "DIG" before conversion.
     */
    String typ; // String Subtyp
    String grp; // String Gruppe
    /**
     * System defaults that element errors of 0 fall back to during reading.
     */
    float mfA; // Messwertfehler Abzisse
    float mfO; // Messwertfehler Ordinate

    /**
     *
     */
    System( int pt, String name, String typ, String grp, float mfA, float mfO )
    {
      this.pt = pt; // Punkttyp
      this.name = name; // String Name
      this.typ = typ; // String Subtyp
      this.grp = grp; // System-Gruppe
      this.mfA = mfA;
      this.mfO = mfO;
    }

    /**
     * Fülle TrfaoSystem
     */
    void fillTrafoSystem( TrafoSystem sys )
    {
      // Points are sorted by number first, so the TrafoSystem receives them in ascending order of
      // point number.
      sort( new SystemPunktNummerComparator() );
      String nachweis = getNachweis();

      sys.setParameter( pt );
      sys.setName( name );

      for ( Enumeration e = elements(); e.hasMoreElements(); )
      {
        SystemPunkt sp = (SystemPunkt) e.nextElement();
        TrafoPunkt tp = sp.toTrafoPunkt();
        // Only a Nachweis that differs from the system's majority Nachweis is added as a remark,
        // followed by any non-empty text.
        if ( sp.knw.equals( nachweis ) == false )
        {
          tp.addBemerkung( sp.knw );
        }
        if ( sp.txt.equals( "" ) == false )
        {
          tp.addBemerkung( sp.txt );
        }
        sys.addElement( tp );
      }
    }

    /**
     * Fülle Ortho-Riss mit System
     */
    void fillOrthoRiss( Riss riss )
    {
      // Sortiere auf Abzisse
      sort( new SystemPunktAbzisseComparator() );

      String nachweis = getNachweis();

      // Zum orthogonalen Riss
      boolean anfang = true;
      for ( Enumeration e = elements(); e.hasMoreElements(); )
      {
        SystemPunkt sp = (SystemPunkt) e.nextElement();
        Messung m = sp.toOrthoMessung();
        // Schalterstellung
        if ( anfang )
        {
          // The first measurement opens the orthogonal section; with a single point the end marker
          // below then overwrites this.
          m.setMessungsArt( Messung.ORTHO_ANFANG );
          anfang = false;
        }
        // This call is reached only for non-empty systems, because empty "   " systems were
        // reclassified as DIG, so the last element of the list is always this system's last
        // measurement.
        riss.addElement( m );
      }
      // Letzte Messung als Anschlusspunkt kennzeichnen
      ((Messung) riss.lastElement()).setMessungsArt( Messung.ORTHO_ENDE );
    }

    /**
     *
     */
    MessungGewicht fillOrthoGewichte()
    {
      // The weight is (1, 1, 1, 1) whatever the elements hold.
      MessungGewicht mfGewicht = new MessungGewicht( 1, 1, 1, 1 );

      for ( Enumeration e = elements(); e.hasMoreElements(); )
      {
      }

      return mfGewicht;
    }

    /**
     * Nachweis mit dem meisten Gewicht
     */
    public String getNachweis()
    {
      // Counts how often each Nachweis occurs among the elements.
      CountTable ct = new CountTable();

      for ( Enumeration e = elements(); e.hasMoreElements(); )
      {
        SystemElement se = (SystemElement)e.nextElement();
        ct.put( se.knw );
      }

      String s = "";
      int n = 0;
      for ( Enumeration e = ct.keys(); e.hasMoreElements(); )
      {
        String t = (String) e.nextElement();
        int m = ct.getCount(t);
        // Strict comparison keeps the first key with the highest count in the CountTable's
        // enumeration order; with no elements the result is "".
        if ( m > n )
        {
          s = t;
          n = m;
        }
      }

      return s;
    }

  }

  /**
   * Basis Eintrag
   */
  private class SystemElement
  {
    /**
     * Common error of the element; read() replaces a 0 with the system's default.
     */
    float mf;
    String knw; // String Nachweis
    String txt; // String Text

    /**
     *
     */
    SystemElement( float mf, String knw, String txt )
    {
      this.mf = mf;
      this.knw = knw;
      this.txt = txt;
    }
  }

  /**
   * Systempunkt
   */
  private class SystemPunkt extends SystemElement
  {
    Punkt p; // Refernz
    double ordinate, abszisse;
    float mfA, mfO;

    /**
     *
     */
    SystemPunkt( Punkt p, double abszisse, double ordinate,
                 float mfA,  float mfO,
                 String knw, String txt )
    {
      // The element error is the mean of both axes, so 0.02 and 0.04 give 0.03.
      super( (mfA+mfO)/2, knw, txt );
      this.p = p;
      this.abszisse = abszisse;
      this.ordinate = ordinate;
      this.mfA = mfA;
      this.mfO = mfO;
    }

    /**
     * DIG -> TrafoPunkt
     */
    TrafoPunkt toTrafoPunkt()
    {
      // The ordinate is passed before the abscissa, and the abscissa error is used for both weight
      // components.
      return new TrafoPunkt( p, ordinate, abszisse,
                             new TrafoGewicht( mfA, mfA ) );
    }

    /**
     * '   ' -> Messung
     */
    Messung toOrthoMessung()
    {
      // Orthogonal measurements carry unit weights; the errors of the point are not passed on.
      return new Messung( Messung.ORTHO_PUNKT, p, null, abszisse, ordinate, Messung.BEIDE,
                          new MessungGewicht( 1, 1, 1, 1 ) );
    }
  }

  /**
   * Systemkanten
   */
  private class SystemKante extends SystemElement
  {
    Punkt p1, p2; // Strecke
    double laenge;

    /**
     *
     */
    SystemKante( Punkt p1, Punkt p2,
                 double laenge,
                 float mf, String knw, String txt )
    {
      // Edge between two points with its measured length from the .kan file.
      super ( mf, knw, txt );
      this.p1 = p1;
      this.p2 = p2;
      this.laenge = laenge;
    }
  }

  /**
   * Schnitt von Geraden
   */
  private class SystemSchnitt extends SystemElement
  {
    Punkt ps;
    Punkt p11;
    Punkt p12;
    Punkt p21;
    Punkt p22;

    /**
     *
     */
    SystemSchnitt( Punkt ps, Punkt p11, Punkt p12, Punkt p21, Punkt p22,
                   float mf, String knw, String txt )
    {
      // Intersection point ps of the lines p11–p12 and p21–p22, from .zus block 1.
      super ( mf, knw, txt );
      this.ps = ps;
      this.p11 = p11;
      this.p12 = p12;
      this.p21 = p21;
      this.p22 = p22;
    }
  }

  /**
   * Richtung
   */
  private class SystemRichtung extends SystemElement
  {
    Punkt ps;
    Punkt pz;
    double richtung;

    /**
     *
     */
    SystemRichtung( Punkt ps, Punkt pz, double richtung,
                    float mf, String knw, String txt )
    {
      // Direction from ps to pz, from .zus block 4.
      super ( mf, knw, txt );
      this.ps = ps;
      this.pz = pz;
      this.richtung = richtung;
    }
  }

  /**
   * Rechter Winkel
   */
  private class SystemRechtWinkel extends SystemElement
  {
    Punkt p1;
    Punkt p2;
    Punkt p3;

    /**
     *
     */
    SystemRechtWinkel( Punkt p1, Punkt p2, Punkt p3,
                  float mf, String knw, String txt )
    {
      // Three points of a right angle, from .zus block 5.
      super ( mf, knw, txt );
      this.p1 = p1;
      this.p2 = p2;
      this.p3 = p3;
      this.mf = mf;
    }
  }

  /**
   * Gerade auf 3 Punkten
   */
  private class SystemGerade extends SystemElement
  {
    Punkt p1;
    Punkt p2;
    Punkt p3;

    /**
     *
     */
    SystemGerade( Punkt p1, Punkt p2, Punkt p3,
                  float mf, String knw, String txt )
    {
      // Three points on one straight line, from .zus block 6.
      super ( mf, knw, txt );
      this.p1 = p1;
      this.p2 = p2;
      this.p3 = p3;
      this.mf = mf;
    }
  }

  /**
   * Parallele Geraden auf 4 Punkten
   */
  private class SystemParallele extends SystemElement
  {
    Punkt p1, p2;
    Punkt p3, p4;

    /**
     *
     */
    SystemParallele( Punkt p1, Punkt p2, Punkt p3, Punkt p4,
                     float mf, String knw, String txt )
    {
      // Lines p1–p2 and p3–p4 are parallel, from .zus block 7.
      super ( mf, knw, txt );
      this.p1 = p1;
      this.p2 = p2;
      this.p3 = p3;
      this.p4 = p4;
      this.mf = mf;
    }
  }

  /**
   * Schnitt von Kreisbögen
   */
  private class SystemBogenSchnitt extends SystemElement
  {
    Punkt ps;
    Punkt p1;
    Punkt p2;

    /**
     *
     */
    SystemBogenSchnitt( Punkt ps, Punkt p1, Punkt p2,
                        String knw, String txt )
    {
      // The error starts at 0, so read() always replaces it with the system's default.
      super ( 0, knw, txt );
      this.ps = ps;
      this.p1 = p1;
      this.p2 = p2;
    }
  }

  /**
   * Kreisbogen durch drei Punkte
   */
  private class SystemBogen extends SystemElement
  {
    Punkt pm;
    Punkt pa;
    Punkt pe;
    double radius;

    /**
     *
     */
    SystemBogen( Punkt pm, Punkt pa, Punkt pe, double radius,
                 float mf, String knw, String txt )
    {
      // Circle with centre pm, start pa and end pe, from .zus block 9.
      super ( mf, knw, txt );
      this.pm = pm;
      this.pa = pa;
      this.pe = pe;
      this.mf = mf;
    }
  }

  /**
   * Kreisbogenpunkt
   */
  private class SystemBogenPunkt extends SystemElement
  {
    Punkt pp;

    /**
     *
     */
    SystemBogenPunkt( Punkt pp,
                      float mf, String knw, String txt )
    {
      // Point on a circle, from .zus block 10, attached to the circle's system by name.
      super ( mf, knw, txt );
      this.pp = pp;
      this.mf = mf;
    }
  }

  /**
   * System-Punkte Sortierer
   */
  private class SystemPunktNummerComparator implements Comparator
  {
    /**
     *
     */
    public int compare ( Object a, Object b )
    {
      SystemPunkt na = (SystemPunkt) a;
      SystemPunkt nb = (SystemPunkt) b;
      // Ascending point number; when fillTrafoSystem runs, all points have their final positive
      // numbers.
      if ( na.p.nr < nb.p.nr ) return -1;
      else if ( na.p.nr > nb.p.nr ) return 1;
      else return 0;
    }
  }

  /**
   * System-Punkt Sortierer
   */
  private class SystemPunktAbzisseComparator implements Comparator
  {
    /**
     *
     */
    public int compare ( Object a, Object b )
    {
      SystemPunkt na = (SystemPunkt) a;
      SystemPunkt nb = (SystemPunkt) b;
      // Ascending abscissa; at equal abscissa, two negative ordinates sort from nearer to zero
      // outwards (-2 before -5), and non-negative ones sort ascending (3 before 7).
      if ( na.abszisse < nb.abszisse ) return -1;
      else if ( na.abszisse > nb.abszisse ) return 1;

      // Ordinate negativ ( B, L )
      else if ( na.ordinate == nb.ordinate ) return 0;
      else if ( na.ordinate < 0 ) return ( na.ordinate > nb.ordinate ? -1 : 1 );
      // Ordinate positiv ( R, L )
      else return ( na.ordinate < nb.ordinate ? -1 : 1 );
    }
  }

}
