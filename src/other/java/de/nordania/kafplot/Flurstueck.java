package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.ISwitchElement;
import de.nordania.geodata.AbstractFlurstueck;
import de.nordania.geodata.AbstractLage;
import de.nordania.geodata.AbstractLageEntry;
import de.nordania.geom.DCollection;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.xml.Node;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class Flurstueck
  extends      GObject
  implements   AbstractFlurstueck,
               PaintObject,
               DatContainer,
               ISwitchElement,
               de.nordania.util.Comparable,
               Messager {

  public static final String BER_OHNE         = "ohne";
  public static final String BER_KOO          = "Koo";
  public static final String BER_F            = "F";
  public static final String BER_K            = "K";
  public static final String BER_FK           = "FK";
  public static final String BER_RDA          = "RdA";
  public static final String BER_BUCH         = "B";
  public static final String BER_SOLL         = "Soll";
  public static final String BER_SOLL_F       = "SollF";
  public static final String BER_SOLL_FK      = "SollFK";
  public static final String BER_SOLL_K       = "SollK";
  public static final String BER_SOLL_KOO     = "SollKoo";

  public static final String BER_STRING_OHNE   = "ohne Berechnung";
  public static final String BER_STRING_KOO    = "aus Koordinaten";
  public static final String BER_STRING_F      = "aus Feldma\u00dfen";
  public static final String BER_STRING_K      = "aus Kartenma\u00dfen";
  public static final String BER_STRING_FK     = "aus Feld-/Kartenma\u00dfen";
  public static final String BER_STRING_RDA    = "Rest durch Abzug";
  public static final String BER_STRING_BUCH   = "Buchfl\u00e4che";
  public static final String BER_STRING_SOLL   = "Sollfl\u00e4che";
  public static final String BER_STRING_SOLL_F = "Sollfl\u00e4che aus Feldma\u00dfen";
  public static final String BER_STRING_SOLL_FK = "Sollfl\u00e4che aus Feld-/Kartenma\u00dfen";
  public static final String BER_STRING_SOLL_K = "Sollfl\u00e4che aus Kartenma\u00dfen";
  public static final String BER_STRING_SOLL_KOO = "Sollfl\u00e4che aus Koordinaten";

  public static final int    BERECHNUNG_OHNE    = 0;
  public static final int    BERECHNUNG_BUCH    = 1;
  public static final int    BERECHNUNG_RDA     = 2;
  public static final int    BERECHNUNG_K       = 3;
  public static final int    BERECHNUNG_FK      = 4;
  public static final int    BERECHNUNG_F       = 5;
  public static final int    BERECHNUNG_KOO     = 6;
  public static final int    BERECHNUNG_SOLL    = 10;
  public static final int    BERECHNUNG_SOLL_K  = 13;
  public static final int    BERECHNUNG_SOLL_FK = 14;
  public static final int    BERECHNUNG_SOLL_F  = 15;
  public static final int    BERECHNUNG_SOLL_KOO= 16;
  public static final int    BERECHNUNG_MIN     =  0;
  public static final int    BERECHNUNG_MAX     = 16;

  public  static final int VEREINIGUNG_MARKER = 100000;
  public  static final int VOID               = -1;
  public  static final int MIN_GEMARKUNG      = 1;
  public  static final int MAX_GEMARKUNG      = 999999;
  public  static final int MIN_FLUR           = 1;
  public  static final int MAX_FLUR           = 9999;
  public  static final int MIN_ZAEHLER        = 1;
  public  static final int MAX_ZAEHLER        = 199999;
  public  static final int MIN_NENNER         = 0;
  public  static final int MAX_NENNER         = 999;
  public  static final int MIN_PRUEFZEICHEN   = 0;
  public  static final int MAX_PRUEFZEICHEN   = 9;
  public  static final int MIN_AKTUALITAET    = 0;
  public  static final int MAX_AKTUALITAET    = 99;
  public  static final int MIN_NUTZUNG        = 1;
  public  static final int MAX_NUTZUNG        = 999;

  private static final String PLATZHALTER      = "-";
  private static final String BRUCH            = "/";
  private static final String VOID_STRING      = "";
  private static final String VEREINIGUNG_SHORT_STRING = "Vng";

  private static final String UNDEF_WERT           = "ung\u00fcltiger Wert ";
  private static final String IN_FELD              = "im Feld ";

  private static final String VAR_NAME_ART         = "A";
  private static final String VAR_NAME_BERECHNUNG  = "B";
  private static final String VAR_NAME_FLAECHE     = "F";
  private static final String VAR_NAME_KLASSE      = "K";
  private static final String VAR_NAME_LAGE        = "L";
  private static final String VAR_NAME_NUTZUNG     = "N";
  private static final String VAR_NAME_OSKA        = "O";
  private static final String VAR_NAME_STRASSE     = "S";
  private static final String VAR_NAME_VORGABE     = "V";
  private static final String VAR_NAME_GRUNDBUCH   = "G";
  private static final String VAR_NAME_X           = "X";
  private static final String VAR_NAME_Y           = "Y";
  private static final String VAR_NAME_x           = "x";
  private static final String VAR_NAME_y           = "y";

  private static final int FLAG_AUTO_GEOM        = 0x0004;
  private static final int FLAG_FLAECHE_READ     = 0x0008;
  private static final int FLAG_LOCATION_READ    = 0x0010;

  private static Hashtable BER_ARTEN = new Hashtable();

  static {
    BER_ARTEN.put( new Integer( BERECHNUNG_OHNE     ), BER_OHNE );
    BER_ARTEN.put( new Integer( BERECHNUNG_KOO      ), BER_KOO );
    BER_ARTEN.put( new Integer( BERECHNUNG_F        ), BER_F );
    BER_ARTEN.put( new Integer( BERECHNUNG_K        ), BER_K );
    BER_ARTEN.put( new Integer( BERECHNUNG_FK       ), BER_FK );
    BER_ARTEN.put( new Integer( BERECHNUNG_RDA      ), BER_RDA );
    BER_ARTEN.put( new Integer( BERECHNUNG_BUCH     ), BER_BUCH );
    BER_ARTEN.put( new Integer( BERECHNUNG_SOLL     ), BER_SOLL );
    BER_ARTEN.put( new Integer( BERECHNUNG_SOLL_F   ), BER_SOLL_F );
    BER_ARTEN.put( new Integer( BERECHNUNG_SOLL_FK  ), BER_SOLL_FK );
    BER_ARTEN.put( new Integer( BERECHNUNG_SOLL_K   ), BER_SOLL_K );
    BER_ARTEN.put( new Integer( BERECHNUNG_SOLL_KOO ), BER_SOLL_KOO );
  }

  private static final double PRINT_FAK    = 0.7;
  private static final Font   dFont        = new Font( "SansSerif", Font.BOLD | Font.ITALIC, 14 );
  private static final Font   dBigFont     = new Font( "SansSerif", Font.BOLD | Font.ITALIC, 24 );
  private static final Font   dSmallFont   = new Font( "SansSerif", Font.ITALIC, 14 );
  private static final Font   pFont        = new Font( "SansSerif", Font.BOLD | Font.ITALIC, 9 );
  private static final Font   pBigFont     = new Font( "SansSerif", Font.BOLD | Font.ITALIC, 16 );
  private static final Font   pSmallFont   = new Font( "SansSerif", Font.ITALIC, 9 );

  private int    gemarkung      = VOID;
  private int    flur           = VOID;
  private int    zaehler        = VOID;
  private int    nenner         = VOID;
  private int    teil           = VOID;
  private int    pruefzeichen   = VOID;
  private int    aktualitaet    = VOID;
  private int    nutzung        = VOID;
  private int    berechnung     = BERECHNUNG_OHNE;
  private int    art            = VOID;
  private int    count          = 0;

  private long   blatt          = VOID;
  private short  bvnr           = VOID;

  private Lage   lage            = null;
  private double buchFlaeche     = 0.0;
  private double geoFlaeche      = 0.0;
  private double aktFlaeche      = 0.0;
  private int    intFlaeche      = 0;
  private String klasse          = null;
  private String nrVorgabe       = null;

  private int    flags           = 0x0000;



  public Flurstueck() {
    this(VOID);
  }


  public Flurstueck( int art ) {
    super();
    this.art = art;
  }


  public Flurstueck( int art, int gemarkung, int flur, int zaehler, int nenner ) {
    super();
    this.art          = art;
    this.gemarkung    = gemarkung;
    this.flur         = flur;
    this.zaehler      = zaehler;
    this.nenner       = nenner;
  }


  public Flurstueck( int art,
                     int gemarkung,
                     int flur,
                     int zaehler,
                     int nenner,
                     int teil ) {
    super();
    this.art          = art;
    this.gemarkung    = gemarkung;
    this.flur         = flur;
    this.zaehler      = zaehler;
    this.nenner       = nenner;
    this.teil         = teil;
  }


  public boolean defMultiArea() {
    return isNutzstueck();
  }


  public void setAutoGeom( boolean onoff ) {
    if( onoff ) {
      flags |= FLAG_AUTO_GEOM;
    } else {
      flags &= ~FLAG_AUTO_GEOM;
    }
  }


  public boolean isAutoGeom() {
    return (flags & FLAG_AUTO_GEOM) != 0;
  }


  public void setFlaecheRead( boolean onoff ) {
    if( onoff ) {
      flags |= FLAG_FLAECHE_READ;
    } else {
      flags &= ~FLAG_FLAECHE_READ;
    }
  }


  public boolean isFlaecheRead() {
    return (flags & FLAG_FLAECHE_READ) != 0;
  }


  private void setLocationRead( boolean onoff ) {
    if( onoff ) {
      flags |= FLAG_LOCATION_READ;
    } else {
      flags &= ~FLAG_LOCATION_READ;
    }
  }


  private boolean isLocationRead() {
    return (flags & FLAG_LOCATION_READ) != 0;
  }


  public void setArt( int art ) {
    this.art = art;
  }


  public int getArt() {
    return this.art;
  }


  public boolean isVoid() {
    return gemarkung == VOID;
  }


  public void deleteName() {
    this.gemarkung     = VOID;
    this.count         = 0;
  }


  public void setCount( int count ) {
    this.count = count;
  }


  public int getCount() {
    return this.count;
  }


  public boolean isNutzstueck() {
    return FlurstueckArt.isNutzung( art );
  }


  public boolean isFortfuehrung() {
    return FlurstueckArt.isFortfuehrung( art );
  }


  public boolean isReststueck() {
    return berechnung == BERECHNUNG_RDA;
  }


  public boolean isTeilstueck() {
    return FlurstueckArt.isTeilstueck( art );
  }


  public boolean isStammstueck() {
    return FlurstueckArt.isStammstueck( art );
  }


  public boolean isStammTeilstueck() {
    return FlurstueckArt.isStammTeilstueck( art );
  }


  public boolean isAbstractFlurstueck() {
    return FlurstueckArt.isAbstractFlurstueck( art );
  }


  public boolean isFlur() {
    return FlurstueckArt.isFlur( art );
  }


  public boolean isGemarkung() {
    // Without an art, the object counts as a Gemarkung by its oska code.
    if( art <= 0 ) {
      switch( getOska() ) {
        case  211:
        case  212:
        case  214:
        case  215:
        case  231:
          return true;
      }
      return false;
    }
    return FlurstueckArt.isGemarkung( art );
  }


  public boolean isFlurstueck() {
    return FlurstueckArt.isFlurstueck( art );
  }


  public boolean isStammstueckFrom( Flurstueck flst ) {
    return flst != null                            &&
           this.isStammstueck()                    &&
           this.equalsIgnoreTeil( flst );
  }


  public boolean isStammTeilstueckFrom( Flurstueck flst ) {
    return flst != null                            &&
           flst.isNutzstueck()                     &&
          (this.isStammstueck() ||
           this.isStammTeilstueck() )              &&
           this.equalsIgnoreNutzung( flst );
  }


  public boolean isTeilstueckFrom( Flurstueck flst ) {
    return this.isTeilstueck()                     &&
           this.equalsIgnoreTeil( flst );
  }


  public boolean isNutzstueckFrom( Flurstueck flst ) {
    return this.isNutzstueck()         &&
           this.equalsIgnoreNutzung(flst);
  }


  public boolean isVereinigungTeilstueck() {
    return FlurstueckArt.isUntergang( art );
  }


  public boolean hasTeile() {
    return FlurstueckArt.isTeilbar( art );
  }


  public boolean isVereinigungTeilstueckFrom( Flurstueck flst ) {
    // flst must be non-null here, unlike the other ...From checks.
    return isVereinigungTeilstueck() &&
           this.teil == flst.zaehler;
  }


  public boolean isVereinigungStammstueck() {
    return isStammstueck()           &&
           this.zaehler > VEREINIGUNG_MARKER;
  }


  public boolean equalsIgnoreTeil( Flurstueck flst ) {
    return flst != null             &&
           flst.gemarkung == gemarkung &&
           flst.flur      == flur      &&
           flst.nenner    == nenner    &&
           flst.zaehler   == zaehler;
  }


  public boolean equalsIgnoreNutzung( Flurstueck flst ) {
    return flst != null             &&
           equalsIgnoreTeil( flst ) &&
           flst.teil == teil;
  }


  public boolean equalsGemarkung( Flurstueck flst ) {
    return gemarkung != VOID  &&
           flst.gemarkung == gemarkung;
  }


  public boolean equalsFlur( Flurstueck flst ) {
    return equalsGemarkung( flst ) &&
           flur      != VOID       &&
           flst.flur == flur;
  }


  public void setGemarkung(int nummer) {
    this.gemarkung = nummer;
  }


  public int getGemarkung() {
    return this.gemarkung;
  }


  public String getGemarkungAsString() {
    if( gemarkung == VOID ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr06n.format(gemarkung).toString();
  }


  public void setFlur(int nummer) {
    this.flur = nummer;
  }


  public int getFlur() {
    return this.flur;
  }


  public String getFlurAsString() {
    if( flur == VOID ) {
      return VOID_STRING;
    }
    // Flur numbers of 1000 and above need four digits.
    if( flur >= 1000 ) {
      return GeoNumberFormat.nr04n.format(flur).toString();
    }
    return GeoNumberFormat.nr03n.format(flur).toString();
  }


  public void setZaehler( int nummer ) {
    this.zaehler = nummer;
  }


  public int getZaehler() {
    // Zaehler values above VEREINIGUNG_MARKER carry the Vereinigung flag in the high part. The
    // modulo strips it, so 100012 is returned as 12.
    return this.zaehler%VEREINIGUNG_MARKER;
  }


  public String getZaehlerAsString() {
    if(gemarkung == VOID) {
      return new StringBuffer( "o.Nr.(" )
                                 .append( (new Integer( count )).toString() )
                                 .append( ")" )
                                 .toString();
    }
    if( zaehler == VOID ) {
      return VOID_STRING;
    }
    // Vereinigung numbers print as "Vng" plus the stripped number, for example 100012 gives "Vng
    // 12".
    if( zaehler > VEREINIGUNG_MARKER ) {
      return new StringBuffer( VEREINIGUNG_SHORT_STRING )
                                        .append(" ")
                                        .append(new Integer(getZaehler()).toString())
                                        .toString();
    }
    return new Integer( zaehler ).toString();
  }


  public void setNenner( int nummer ) {
    this.nenner = nummer;
  }


  public int getNenner() {
    return this.nenner;
  }


  public String getNennerAsString() {
    if( nenner == VOID ) {
      return VOID_STRING;
    }
    return (new Integer( nenner )).toString();
  }


  public void setTeil( int nummer ) {
    teil = nummer;
  }


  public int getTeil() {
    // Strips the Vereinigung flag from teil in the same way as getZaehler. A VOID teil stays -1,
    // because -1 % 100000 is -1 in Java.
    return teil%VEREINIGUNG_MARKER;
  }


  public String getTeilAsString() {
    // A Vereinigung teil, a VOID teil and part 0 all print as empty. Only plain parts 1..99999 get
    // letters.
    if( teil == VOID ||
        getTeil() == 0 ||
        teil > VEREINIGUNG_MARKER ) {
      return VOID_STRING;
    }
    // part number as letters in brackets: 1 -> (a), 26 -> (z), 27 -> (aa)
    StringBuffer buf = new StringBuffer( "(" );
    int f = getTeil() - 1;
    do {
      // Character.forDigit with values 10..35 in radix 36 gives 'a'..'z'. Inserting at index 1
      // puts each new letter after the "(" and in front of the letters already added.
      buf.insert( 1, Character.forDigit( (f%26)+10, 36 ) );
      f /= 26;
      // The extra -1 keeps this from being plain base 26, so 27 maps to "aa" and not to "ba".
      f -= 1;
    } while( f >= 0 );
    buf.append( ")" );
    return (new String( buf.toString() ) );
  }


  public void setPruefzeichen( int nummer ) {
    this.pruefzeichen = nummer;
  }


  public int getPruefzeichen() {
    return this.pruefzeichen;
  }


  public String getPruefzeichenAsString() {
    if( pruefzeichen == VOID ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr01n.format( pruefzeichen ).toString();
  }


  public void setAktualitaet( int nummer ) {
    this.aktualitaet = nummer;
  }


  public int getAktualitaet() {
    return this.aktualitaet;
  }


  public String getAktualitaetAsString() {
    if( aktualitaet == VOID ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr02n.format( getAktualitaet() ).toString();
  }


  public void setBuchFlaeche(double flaeche) {
    this.buchFlaeche = flaeche;
  }


  public double getBuchFlaeche() {
    return this.buchFlaeche;
  }


  public String getBuchFlaecheAsString() {
    if( buchFlaeche == 0.0 ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr.format( (int)Math.rint( buchFlaeche ) ).toString();
  }


  public double getGeoFlaeche() {
    // The polygon area is signed by orientation, so abs is taken, then scaled by the database area
    // factor at this y. A zero polygon area falls back to the stored geoFlaeche.
    double a = getPolygonFlaeche();
    if( a != 0.0 ) {
      return Math.abs( a ) * DataBase.getFlaecheMasstab( this.y );
    } else {
      return this.geoFlaeche;
    }
  }


  public void setGeoFlaeche( double flaeche ) {
    this.geoFlaeche = flaeche;
  }


  public String getGeoFlaecheAsString() {
    double a = getGeoFlaeche();
    if( a == 0.0 ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr.format( (int)Math.rint( a ) ).toString();
  }


  public String getGeoFlaecheAsDoubleString() {
    double a = getGeoFlaeche();
    if( a == 0.0 ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.m02.format( a ).toString();
  }


  public void setAktFlaeche(double flaeche) {
    this.aktFlaeche = flaeche;
  }


  public double getAktFlaeche() {
    return this.aktFlaeche;
  }


  public String getAktFlaecheAsString() {
    if( aktFlaeche == 0.0 ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr.format( (int)Math.rint( aktFlaeche ) ).toString();
  }


  public String getAktFlaecheAsDoubleString() {
    if( aktFlaeche == 0.0 ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.m02.format( aktFlaeche ).toString();
  }



  public int getRoundedFlaeche() {
    return intFlaeche;
  }


  public void setRoundedFlaeche( int flaeche ) {
    this.intFlaeche = flaeche;
  }


  public String getRoundedFlaecheAsString() {
    return GeoNumberFormat.nr.format( getRoundedFlaeche() ).toString();
  }


  /**
   * Priority: current area, then book area, then the absolute polygon area. A value of 0.0 counts
   * as "not set" at each step.
   */
  public double getFlaeche() {
    if( aktFlaeche != 0.0 ) {
      return aktFlaeche;
    }
    if( buchFlaeche != 0.0 ) {
      return buchFlaeche;
    }
    return Math.abs( getPolygonFlaeche() );
  }


  public String getFlaecheAsString() {
    if( getFlaeche() == 0.0 ) {
      return VOID_STRING;
    }
    return GeoNumberFormat.nr.format( (int)Math.rint( getFlaeche() ) ).toString();
  }


  public String getStrasseAsString() {
    if( lage != null && lage.hasEntries() ) {
      return lage.getStrasseAsString();
    }
    return VOID_STRING;
  }


  public void setNutzung( int nutzung ) {
    this.nutzung = nutzung;
  }


  public int getNutzung() {
    return this.nutzung;
  }


  public String getNutzungAsString() {
    if( nutzung == VOID ) {
      return VOID_STRING;
    }
    return (new Integer( nutzung )).toString();
  }


  public void setKlasse( String klasse ) {
    this.klasse = klasse;
  }


  public String getKlasse() {
    return klasse;
  }


  public String getKlasseAsString() {
    if( klasse == null ) {
      return VOID_STRING;
    }
    return klasse;
  }


  public boolean hasLage() {
    return lage != null;
  }


  public boolean hasStrasse() {
    return lage != null && lage.hasEntries();
  }


  public AbstractLage getLage() {
    return (AbstractLage)lage;
  }


  public void setLage( AbstractLage lage ) {
    this.lage = (Lage)lage;
  }


  public void setLageEntry( AbstractLageEntry entry ) {
    if( lage == null ) {
      lage = new Lage();
    }
    lage.setEntry( (LageEntry)entry );
  }


  public void addLageEntry( AbstractLageEntry entry ) {
    if( lage == null ) {
      lage = new Lage();
    }
    lage.addEntry( entry );
  }


  public void setLageBezeichnung( String name ) {
    if( lage == null ) {
      lage = new Lage();
    }
    lage.setBezeichnung( name );
  }


  public String getLageBezeichnung() {
    if( lage != null ) {
      return lage.getBezeichnung();
    }
    return null;
  }


  public String getLageBezeichnungAsString() {
    if( lage == null ||
        lage.getBezeichnung() == null ) {
      return VOID_STRING;
    }
    return lage.getBezeichnung();
  }


  public void setBerechnungsArt( int berechnung ) {
    this.berechnung = berechnung;
  }


  /**
   * The name match ignores case. An unknown name throws and leaves berechnung unchanged.
   */
  public void setBerechnungsArt( String name ) throws IException {
    Enumeration  e       = BER_ARTEN.keys();
    Integer      berInt  = null;
    while( e.hasMoreElements() ) {
      Integer key = (Integer)e.nextElement();
      if( ((String)BER_ARTEN.get( key )).equalsIgnoreCase( name ) ) {
        berInt = key;
        break;
      }
    }
    if( berInt == null ) {
      throw new IException( "unbekannte Berechnungsart: " + name );
    }
    berechnung = berInt.intValue();
  }


  public int getBerechnungsArt() {
    return berechnung;
  }


  public String getBerechnungsArtAsString() {
    return getBerechnungsArtAsString( berechnung );
  }


  public String getBerechnungsArtAsBelegString() {
    return getBerechnungsArtAsBelegString( berechnung );
  }


  public static String getBerechnungsArtAsString( int berechnungsArt ) {
    Object o = BER_ARTEN.get( new Integer( berechnungsArt ) );
    if( o != null ) {
      return (String)o;
    }
    return VOID_STRING;
  }


  public static String getBerechnungsArtAsBelegString( int berechnungsArt ) {
    // Soll types are the base type plus 10, and the modulo maps back to it. For example, 13 gives
    // "K".
    if( berechnungsArt >= BERECHNUNG_SOLL ) {
      berechnungsArt %= BERECHNUNG_SOLL;
    }
    Object o = BER_ARTEN.get( new Integer( berechnungsArt ) );
    if( o != null ) {
      return (String)o;
    }
    return VOID_STRING;
  }


  public boolean hasVorgabeNummer() {
    return nrVorgabe != null;
  }


  public void setVorgabeNummer( String nr ) {
    nrVorgabe = nr;
  }


  public String getVorgabeNummer() {
    return nrVorgabe;
  }


  public String getVorgabeNummerAsString() {
    return nrVorgabe != null ? nrVorgabe : VOID_STRING;
  }


  public boolean hasBlatt() {
    return blatt != VOID;
  }


  public void setBlatt( long nr ) {
    blatt = nr;
  }


  public long getBlatt() {
    return blatt;
  }


  public int getBezirk() {
    // blatt packs the Bezirk and the sheet number as bezirk*100000 + sheet. Example: 1234500042
    // gives Bezirk 12345 and sheet 42.
    return (int)( blatt / 100000L );
  }


  public int getGrundbuchblatt() {
    return (int)( blatt % 100000L );
  }


  public String getBlattAsString() {
    // Prints as "bezirk/sheet" with the sheet padded to five digits, for example 12345/00042.
    return hasBlatt() ?
           new StringBuffer()
                .append( blatt / 100000L )
                .append( "/" )
                .append( IFormat.i05.format( blatt % 100000L ) )
                .toString()
           :
           VOID_STRING;
  }


  public int getBlattHashValue() {
    // This is the key used for DataBase.BUCH lookups. It keeps the low nine digits of the packed
    // blatt.
    return (int)( blatt % 1000000000L );
  }


  public boolean hasBvnr() {
    return bvnr != VOID;
  }


  public void setBvnr( int nr ) {
    // bvnr is stored as a short, so values outside the short range wrap when cast.
    bvnr = (short)nr;
  }


  public int getBvnr() {
    return bvnr;
  }


  public String getBvnrAsString() {
    return hasBvnr() ? Short.toString( bvnr ) : VOID_STRING;
  }


  public String getBuchungAsString() {
    return hasBlatt() ?
           new StringBuffer()
                .append( getBlattAsString() )
                .append( hasBvnr() ?
                           new StringBuffer().append( "." ).append( getBvnrAsString() ).toString()
                           :
                           VOID_STRING
                       )
                .toString()
           :
           VOID_STRING;
  }


  public String getNummer() {
    if( gemarkung == VOID ) {
      return new StringBuffer( "o.Nr. (" )
                                 .append( (new Integer( count )).toString() )
                                 .append( ")" )
                                 .toString();
    }
    StringBuffer tmp = new StringBuffer();
    if( isGemarkung() ) {
      Gemarkung gmk = Gemarkung.getGemarkung( gemarkung );
      if( gmk != null ) {
        tmp.append( gmk.getName() );
      } else {
        tmp.append( "Gemarkung " );
        tmp.append( gemarkung );
      }
    } else if( isFlur() ) {
      tmp.append( "Flur " );
      tmp.append( flur );
    } else {
      tmp.append( getZaehlerAsString() );
      if( nenner > 0 ) {
        tmp.append( BRUCH + new Integer( nenner ).toString() );
      }
    }
    return tmp.toString();
  }


  public String getLongNummer() {
    StringBuffer tmp = new StringBuffer();
    if( getZaehler() != VOID ) {
      tmp.append( GeoNumberFormat.nr05n.format( getZaehler() ).toString() );
    }
    tmp.append( BRUCH );
    if( getNenner() != VOID ) {
      tmp.append( GeoNumberFormat.nr03n.format( getNenner() ).toString() );
    }
    return tmp.toString();
  }


  public String getKennzeichen() {
    // Returns empty for a VOID Gemarkung. Otherwise gives the 6-digit Gemarkung, "-", and the
    // 3-digit flur if present.
    if( getGemarkung() <= VOID ) {
      return VOID_STRING;
    }
    StringBuffer buf = new StringBuffer();
    buf.append( GeoNumberFormat.nr06n.format( getGemarkung() ).toString() );
    buf.append( PLATZHALTER );
    if( getFlur() != VOID ) {
      buf.append( GeoNumberFormat.nr03n.format( getFlur() ).toString() );
    }
    return buf.toString();
  }


  public String getLongKennzeichen() {
    if( getGemarkung() <= VOID ) {
      return VOID_STRING;
    }
    StringBuffer tmp = new StringBuffer( getKennzeichen() );
    if( getZaehler() > VOID ) {
      tmp.append( PLATZHALTER );
      tmp.append( getLongNummer() );
    }
    return tmp.toString();
  }


  public String toMiniString() {
    StringBuffer tmp = new StringBuffer();
    tmp.append( getNummer() );
    if( getTeil() != VOID ) {
      tmp.append( " " + getTeilAsString() );
    }
    return tmp.toString();
  }


  public String toLongString() {
    StringBuffer tmp = new StringBuffer( getLongKennzeichen() );
    if( getTeil() != VOID ) {
      tmp.append( " " + getTeilAsString() );
    }
    return tmp.toString();
  }


  /**
   * The output has fixed width. Missing teil or pruefzeichen parts are padded with blanks so that
   * later columns stay aligned. A Vereinigung zaehler or teil is written with 'v' and one digit
   * fewer.
   */
  public String toLongKennzeichen() {
    StringBuffer tmp = new StringBuffer();

    if( gemarkung != VOID ) {
      tmp.append( IFormat.i06.format( getGemarkung() ) );
      tmp.append( PLATZHALTER );
      if( getFlur() != VOID ) {
        if( flur >= 1000 ) {
          tmp.append( IFormat.i04.format( getFlur() ) );
        } else {
          tmp.append( IFormat.i03.format( getFlur() ) );
        }
        tmp.append( PLATZHALTER );
        if( zaehler != VOID ) {
          // This uses >= while other places use >. A zaehler exactly equal to VEREINIGUNG_MARKER
          // gets the 'v' form here.
          if( zaehler >= VEREINIGUNG_MARKER ) {
            tmp.append( 'v' );
            tmp.append( IFormat.i04.format( getZaehler() ) );
          } else {
            tmp.append( IFormat.i05.format( getZaehler() ) );
          }
          tmp.append( BRUCH );
          tmp.append( IFormat.i03.format( getNenner() ) );
          if( teil != VOID ) {
            tmp.append( BRUCH );
            if( teil > VEREINIGUNG_MARKER ) {
              tmp.append( 'v' );
              tmp.append( IFormat.i02.format( getTeil() ) );
            } else {
              tmp.append( IFormat.i03.format( getTeil() ) );
            }
            if( getPruefzeichen() != VOID ) {
              tmp.append( ".");
              tmp.append( IFormat.i01.format( getPruefzeichen() ) );
              tmp.append( ".");
              tmp.append( IFormat.i02.format( getAktualitaet() ) );
            } else {
              tmp.append( "     ");
            }
          } else {
            tmp.append( "         ");
          }
        }
      }
    }
    return tmp.toString();
  }


  public String toMiniStringWithNutzung() {
    StringBuffer tmp = new StringBuffer( toMiniString() );
    if( getNutzung() != VOID ) {
      tmp.append( " N=" + getNutzungAsString() );
    }
    return tmp.toString();
  }


  public String getFortfuehrungName() {
    if( this.getVorgabeNummer() != null ) {
      return this.getVorgabeNummer();
    }
    return this.toMiniString();
  }


  /**
   * Compares the number parts, nutzung and count; art and areas are ignored. compareTo orders by
   * the same fields, so the two stay consistent.
   */
  public boolean equals( Object o ) {
    if( o instanceof Flurstueck ) {
      Flurstueck f = (Flurstueck)o;
      return this.gemarkung == f.gemarkung &&
             this.flur      == f.flur      &&
             this.zaehler   == f.zaehler   &&
             this.nenner    == f.nenner    &&
             this.teil      == f.teil      &&
             this.nutzung   == f.nutzung   &&
             this.count     == f.count;
    }
    return false;
  }


  public boolean equals( int gemarkung,
                         int flur,
                         int zaehler,
                         int nenner ) {
    return this.gemarkung == gemarkung &&
           this.flur      == flur      &&
           this.zaehler   == zaehler   &&
           this.nenner    == nenner;
  }


  /**
   * The copy keeps all number parts and gets the given nutzung and book area. Location, lage and
   * geometry are not copied.
   */
  public Flurstueck createNutzstueck( int nutzungstyp,
                                      double flaeche ) {
    Flurstueck flst = new Flurstueck( 901, gemarkung, flur,
                                      zaehler, nenner, teil );
    flst.nutzung    = nutzungstyp;
    flst.buchFlaeche= flaeche;
    return flst;
  }


  public Vector getKatasterNachweisLinien() {
    return getKatasterNachweisLinien( null );
  }


  /**
   * Builds the boundary lines of the cadastral record from the line list. Each run of defining
   * boundary points is joined into one straight line, and that line is kept only if the skipped
   * points lie within DataBase.maxLinieDistance. Errors go to list when it is non-null.
   */
  public Vector getKatasterNachweisLinien( ExceptionList  list ) {
    // idStart is the first line of the current ring. idx is the line whose start point opened the
    // current straight segment, and idx1 is the first defining point of the ring. idx1 is set to
    // -9 when the ring starts with a non-defining line, so closing the ring is skipped.
    int     idStart  = -1;
    int     idx      = -1;
    int     idx1     = -1;
    boolean umringOk = true;
    Linie   l1       = null;
    Linie   l        = null;
    Vector  ret;
    ret = new Vector();
    for( int i=0; i<size(); i++ ) {
      l = (Linie)elementAt( i );
      switch( l.getLinieStatus() ) {
        // Status 10 opens a ring, 0 continues it, 20 is a single stand-alone line and 90 closes
        // the ring.
        case 10 :
          idStart = i;
          // start of a ring, continues as a normal ring element

        case 0 :
          if( isUmringDefPunkt( l.pa ) ) {
            if( idx1 == -1 ) {
              idx1  = i;
            }
            if( idx == -1 ) {
              idx      = i;
              l1       = l;
              umringOk = true;
            } else {
              // The segment runs from the previous defining point to this one. The points in
              // between (idx+1..i-1) are checked against it.
              Linie lt = new Linie( ((Linie)elementAt( idx )).pa, l.pa );
              lt.getParameter( l1 );
              lt = testLinieDistance( lt, idx+1, i-1, list );
              if( lt != null &&
                  !ret.contains( lt ) ) {
                ret.addElement( lt );
              }
              idx = i;
            }
            if( isUmringDefPunkt( l.pe ) ) {
              // If both ends define the boundary and the line itself qualifies, it is taken as is
              // and the open segment is reset.
              if( isUmringDefLinie( l ) ) {
                if( !ret.contains( l ) ) {
                  ret.addElement( l );
                }
                idx = -1;
              }
            }
          }
          // A non-defining line breaks the run, and umringOk records that the ring had such a
          // break.
          if( !isUmringDefLinie( l ) ) {
            if( idx1 == -1 ) {
              idx1  = -9;
            }
            idx      = -1;
            umringOk = false;
          }
          break;

        case 20   :
          if( isUmringDefPunkt( l.pa ) &&
              isUmringDefPunkt( l.pe ) ) {
            if( isUmringDefLinie( l ) ) {
              if( !ret.contains( l ) ) {
                ret.addElement( l );
              }
            }
          }
          break;

        case 90    :
          if( isUmringDefPunkt( l.pa ) ) {
            if( idx != -1 ) {
              Linie lt = new Linie( ((Linie)elementAt( idx )).pa, l.pa );
              lt.getParameter( l1 );
              if( !ret.contains( lt ) ) {
                lt = testLinieDistance( lt, idx+1, i-1, list );
                if( lt != null ) {
                  ret.addElement( lt );
                }
              }
            }
          } else {
            // The closing line ends at the ring start, so the last segment wraps around from idx
            // to the first defining point idx1. Points on both sides of the wrap are tested.
            if( l.pa.equals( ((Linie)elementAt( idStart )).pa ) ) {
              if( idx != -1 &&
                  idx1  >-1    ) {
                Linie lt = new Linie( ((Linie)elementAt( idx )).pa, ((Linie)elementAt( idx1 )).pa );
                lt.getParameter( l1 );
                if( !ret.contains( lt ) ) {
                  lt = testLinieDistance( lt, idx+1, i-1,      list );
                  // If the first test returned null, this second call also returns null
                  // immediately.
                  lt = testLinieDistance( lt, idStart, idx1-1, list );
                  if( lt != null ) {
                    ret.addElement( lt );
                  }
                }
              }
            } else if( umringOk &&
                       list    != null ) {
              list.addException(
                    new GeomException(
                           getHashPoint(),
                           getPolygon(),
                           "Fehler im Umring, " +
                           getExceptionableName() +
                           "\nLinienpunke besitzen nicht korrekte Arten" ) );
            }
          }
          // Resetting here prevents a following ring from reusing segment state from this one.
          idStart = -1;
          idx     = -1;
          idx1    = -1;
          break;
      }
    }
    return ret;
  }


  /**
   * A negative point type falls back to the oska code modulo 1000. Otherwise only point type 2
   * defines the boundary.
   */
  protected boolean isUmringDefPunkt( Punkt p ) {
    if( p.getPa() < 0 ) {
      int oska = p.getOska()%1000;
      return oska == 118 || oska == 119;
    }
    return p.getPa() == 2;
  }


  protected boolean isUmringDefLinie( Linie l ) {
    if( l.getLa() == 2 ) {
      switch( l.getEb() ) {
        case 1  :
        case 41 :
        case 48 :
          return true;
        default :
          return false;
      }
    }
    return false;
  }


  /**
   * Returns null for a missing or zero-length line. Without a list it returns null at the first
   * point farther off than maxLinieDistance. With a list it reports every such point and still
   * returns null if any deviated.
   */
  private Linie testLinieDistance( Linie l,
                                   int i,
                                   int z,
                                   ExceptionList  list ) {
    if( l == null || l.pa.equals( l.pe ) ) {
      return null;
    }
    Punkt p;
    double dist;
    boolean fehlerfrei = true;
    for( ; i<=z; i++ ) {
      p    = ((Linie)elementAt( i )).pa;
      dist = l.getDistance( p );
      if( Math.abs(dist) > DataBase.maxLinieDistance ) {
        if( list == null ) {
          return null;
        }
        fehlerfrei = false;

        // The error geometry shows the detour through the stray point as two lines.
        DCollection coll = new DCollection(2);
        coll.addElement( new DLine( l.pa, p ) );
        coll.addElement( new DLine( p, l.pe ) );

        list.addException( new GeomException(
                                  p,
                                  coll,
                                  "Fehler im Umring, " +
                                  getExceptionableName() +
                                  "\n" +
                                  p.getExceptionableName() +
                                  " ist kein Grenzpunkt" +
                                  "\ner weicht um " +
                                  IFormat.f_3.format( dist ) .toString() +
                                  " aus der " +
                                  l.getExceptionableName() +
                                  " ab" ) );
      }
    }
    return fehlerfrei ? l : null;
  }


  public int createOska() {
    switch( FlurstueckArt.getArt( art ) ) {
      case 1 :
        return 215;
      case 2 :
        return 231;
      case 3 :
        return 232;
      case 6 :
      case 7 :
      case 8 :
        return 233;
      case 9 :
        return getNutzung() * 10;
    }
    return 0;
  }


  /**
   * Throws ClassCastException for non-Flurstueck arguments. Vereinigung zaehler values sort after
   * all plain ones because of the marker.
   */
  public int compareTo(Object o) {
    Flurstueck f = (Flurstueck)o;
    return gemarkung > f.gemarkung ? 1 :
           gemarkung < f.gemarkung ? -1 :
           flur      > f.flur      ? 1 :
           flur      < f.flur      ? -1 :
           zaehler   > f.zaehler   ? 1 :
           zaehler   < f.zaehler   ? -1 :
           nenner    > f.nenner    ? 1 :
           nenner    < f.nenner    ? -1 :
           teil      > f.teil      ? 1 :
           teil      < f.teil      ? -1 :
           nutzung   > f.nutzung   ? 1 :
           nutzung   < f.nutzung   ? -1 :
           count     > f.count     ? 1 :
           count     < f.count     ? -1 :
           0;
  }


  public String getName() {
    return toMiniStringWithNutzung();
  }


  public boolean isVisible() {
    if( !super.isVisible() ) {
      return false;
    }
    switch( FlurstueckArt.getArt( art ) ) {
      case 2:
        return KafPlotProperties.isFlstGmkVisible;
      case 3:
        return KafPlotProperties.isFlstFlurVisible;
      case 6:
        return KafPlotProperties.isFlstVngVisible;
      case 7:
        return KafPlotProperties.isFlstFlstVisible;
      case 8:
        return KafPlotProperties.isFlstTstVisible;
      case 9:
        return KafPlotProperties.isFlstNstVisible;
    }
    return true;
  }


  public Message getMessage() {
    StringBuffer title = new StringBuffer();
    title.append( getClassName() );
    title.append( ": " );
    title.append( getName() );
    StringBuffer text  = new StringBuffer();
    text.append( getClassName() );
    text.append( ": " );
    text.append( getLongKennzeichen() );
    if( getTeil() != VOID ) {
      text.append( "/" );
      text.append( IFormat.i03.format( getTeil() ).toString() );
    }
    if( getNutzung() != VOID ) {
      text.append( "  N=" );
    }
    text.append( getNutzungAsString() );
    if( getFlaeche() != 0.0 ) {
      text.append( "  F= " );
      text.append( IFormat.f_2.format( getFlaeche() ).toString() );
      text.append( " m\u00B2" );
      if( aktFlaeche == 0.0 ) {
        text.append( " (Buchfl\u00e4che)" );
      }
    }
    return new Message( this, title.toString(), text.toString() );
  }


  public String toSwitchString() {
    StringBuffer ret = new StringBuffer();
    if( isGemarkung()) {
      Gemarkung gmk = Gemarkung.getGemarkung( gemarkung );
      if( gmk != null ) {
        ret.append( gmk.getName() );
      } else {
        ret.append( gemarkung );
      }
    } else if( isFlur() ) {
      Gemarkung gmk = Gemarkung.getGemarkung( gemarkung );
      if( gmk != null ) {
        ret.append( gmk.getName() );
      } else {
        ret.append( gemarkung );
      }
      ret.append( "Flur ");
      ret.append( flur );
    } else {
      ret.append( toMiniStringWithNutzung() );
    }
    return ret.toString();
  }


  public void writeDatContainer( java.io.PrintWriter out ) throws IOException {
    out.println( toDatLine() );
    if( hasDecor() ) {
      Enumeration e = decors();
      while( e.hasMoreElements() ) {
        out.println( ((ObjectDecor)e.nextElement()).toDatLine() );
      }
    }
    // Automatically generated geometry is not saved, so only the Flurstueck line and its decors
    // are written.
    if( !isAutoGeom() ) {
      Enumeration e = elements();
      while( e.hasMoreElements() ) {
        out.println( ((DatObject)e.nextElement()).toDatLine() );
      }
    }
  }


  /**
   * Padding keeps the columns aligned whether or not F= and N= are present. parseDatLine splits on
   * whitespace, so the widths are not needed for reading.
   */
  public String toDatLine() {
    StringBuffer line = new StringBuffer();
    line.append( KafkaIOProperties.flstAsAlb ? "C!Alb:  " : "C!Flst: " );
    line.append( toLongKennzeichen() );
    line.append( " " );
    // The area is written only when it was read or set as read. RdA is written as the F value
    // instead.
    if( isFlaecheRead() ) {
      line.append(   VAR_NAME_FLAECHE );
      line.append( "=" );
      line.append( IFormat.i09.format( getBuchFlaeche() ) );
    } else if( getBerechnungsArt() == BERECHNUNG_RDA ) {
      line.append(   VAR_NAME_FLAECHE );
      line.append( "=" );
      line.append( BER_RDA );
      line.append( "   " );
    } else {
      line.append( "        " );
    }
    if( getNutzung() != VOID ) {
      line.append( " "  + VAR_NAME_NUTZUNG + "=" );
      line.append( IFormat.i03.format( getNutzung() ) );
    } else {
      line.append( "      " );
    }

    if( isFlaecheRead() ) {
      int art = getBerechnungsArt();
      // Type 0 (none) and unknown values are not written.
      if( art > 0 && art <= BERECHNUNG_MAX ) {
        line.append( " "  + VAR_NAME_BERECHNUNG + "=" );
        line.append( getBerechnungsArtAsString() );
      }
    }
    if( hasStrasse() ) {
      line.append( " "  + VAR_NAME_STRASSE + "=" );
      line.append( lage.toDatString() );
    }

    if( getKlasse() != null ) {
      line.append( " "  + VAR_NAME_KLASSE + "=" );
      line.append( getKlasse().replace( ' ', '_' ) );
    }

    if( getLageBezeichnung() != null ) {
      line.append( " "  + VAR_NAME_LAGE + "=" );
      line.append( getLageBezeichnung().replace( ' ', '_' ) );
    }

    if( getVorgabeNummer() != null ) {
      line.append( " "  + VAR_NAME_VORGABE + "=" );
      line.append( getVorgabeNummer().replace( ' ', '_' ) );
    }

    if( getArt() > 0 ) {
      line.append( " "  + VAR_NAME_ART + "=" );
      line.append( getArt() );
    }

    if( getOska() != 0 &&
        !isNutzstueck() ) {
      line.append( " "  + VAR_NAME_OSKA + "=" );
      if( getFolie() > 0 ) {
        line.append( IFormat.i03.format( getFolie() ) + "." );
      }
      line.append( IFormat.i04.format( getOska() ) );
    }

    if( hasBlatt() ) {
      line.append( " "  + VAR_NAME_GRUNDBUCH + "=" );
      line.append( getBuchungAsString() );
    }

    if( hasLocation() ) {
      line.append( " "  + VAR_NAME_Y + "=" );
      line.append( IFormat.f7_1.format( y ) );
      line.append( " "  + VAR_NAME_X + "=" );
      line.append( IFormat.f7_1.format( x ) );
    }

    if( hasTextLocation() ) {
      line.append( " "  + VAR_NAME_y + "=" );
      line.append( IFormat.f7_1.format( yt ) );
      line.append( " "  + VAR_NAME_x + "=" );
      line.append( IFormat.f7_1.format( xt ) );
    }

    if( super.getColor() != null ) {
      line.append( " C=" );
      line.append( IFormat.colorString( super.getColor() ) );
    }

    return line.toString();
  }


  /**
   * Parses one dat line as written by toDatLine: an optional Kennzeichen token, then name=value
   * fields. A null or blank line yields an empty Flurstueck whose art is VOID.
   */
  public static DataContainer parseDatLine( String line ) throws IException {
    Flurstueck flst = new Flurstueck();
    if( line == null ) {
      return flst;
    }

    // a digit as first non-blank character means the line starts with the Kennzeichen
    boolean first   = false;
    int     i       = 0;
    // The pre-increment means the check starts at index 1, so the first character is not tested.
    for( int z=line.length(); ++i<z; ) {
      char ch = line.charAt( i );
      if( Character.isDigit( ch ) ) {
        first = true;
        break;
      } else if( ch != ' ' ) {
        break;
      }
    }

    StringTokenizer tok = new StringTokenizer( line );

    if( tok.countTokens() == 0 ) {
      return flst;
    }

    String          s;
    if( first ) {
      // The Kennzeichen parts fill gemarkung, flur, zaehler, nenner, teil, pruefzeichen and
      // aktualitaet in that order. Any extra parts are ignored.
      StringTokenizer tok1 = new StringTokenizer( tok.nextToken(), "-/\\." );
      while( tok1.hasMoreTokens() ) {
        try {
          s = tok1.nextToken();
          if( flst.gemarkung == VOID ) {
            flst.gemarkung = new Integer( s ).intValue();
          } else if( flst.flur == VOID ) {
            flst.flur      = new Integer( s ).intValue();
          } else if( flst.zaehler == VOID ) {
            if( s.startsWith( "v" ) ||
                s.startsWith( "V" ) ) {
              // A leading v or V marks a Vereinigung, and VEREINIGUNG_MARKER is added. For
              // example, "v12" becomes 100012.
              flst.zaehler = VEREINIGUNG_MARKER +
                                 (new Integer(s.substring(1))).intValue();
            } else {
              flst.zaehler = new Integer( s ).intValue();
            }
          } else if( flst.nenner == VOID ) {
            flst.nenner    = new Integer( s ).intValue();
          } else if( flst.teil == VOID ) {
            if( s.startsWith( "v" ) ||
                s.startsWith( "V" ) ) {
              flst.teil    = VEREINIGUNG_MARKER +
                                 (new Integer(s.substring(1))).intValue();
            } else {
              flst.teil      = new Integer( s ).intValue();
            }
          } else if( flst.pruefzeichen == VOID ) {
            flst.pruefzeichen    = new Integer( s ).intValue();
          } else if( flst.aktualitaet == VOID ) {
            flst.aktualitaet     = new Integer( s ).intValue();
          }
        } catch( NumberFormatException e ) {
          throw new IException( "unzul\u00e4ssige Zeichen im Flurst\u00fcckskennzeichen" );
        }
      }
      // Range checks apply only when a Kennzeichen was given. Flur and zaehler are checked only if
      // present, and nenner only together with zaehler.
      if( flst.gemarkung < MIN_GEMARKUNG ||
          flst.gemarkung > MAX_GEMARKUNG ) {
        throw new IException( "ung\u00fcltiges Gemarkungskennzeichen" );
      }
      if( flst.flur != -1 &&
          (flst.flur < MIN_FLUR || flst.flur > MAX_FLUR) ) {
        throw new IException( "ung\u00fcltiges Flurkennzeichen" );
      }
      if( flst.zaehler != -1 &&
          (flst.zaehler > MAX_ZAEHLER ||
           flst.nenner  > MAX_NENNER ) ) {
        throw new IException( "ung\u00fcltiges Flurst\u00fcckskennzeichen" );
      }
    }
    int    idx;
    String name;
    String val;
    while( tok.hasMoreTokens() ) {
      s    = tok.nextToken();
      idx  = s.indexOf("=");
      if( idx < 0 ) {
        // Every field after the Kennzeichen must contain '='. Values cannot hold blanks, which is
        // why toDatLine writes '_' and this method turns it back into ' '.
        throw new IException( "Kennung oder Wert fehlen im Feld \""+s+"\"" );
      }
      name = s.substring( 0, idx );
      val  = s.substring( idx+1 );
      if( name.equalsIgnoreCase( VAR_NAME_NUTZUNG ) ) {
        try {
          flst.nutzung = new Integer( val ).intValue();
        } catch ( NumberFormatException e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "Nutzung" );
        }
      } else if( name.equalsIgnoreCase( VAR_NAME_LAGE ) ) {
        flst.setLageBezeichnung( val.replace( '_', ' ' ) );
      } else if( name.equalsIgnoreCase( VAR_NAME_VORGABE ) ) {
        flst.setVorgabeNummer( val.replace( '_', ' ' ) );
      } else if( name.equalsIgnoreCase( VAR_NAME_STRASSE ) ) {
        try {
          flst.setLageEntry( Lage.parseDatString( val ).getEntry() );
        } catch ( NumberFormatException e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "Stra\u00dfenschl\u00fcssel" );
        }
      } else if( name.equalsIgnoreCase( VAR_NAME_KLASSE ) ) {
        flst.klasse = val.replace( '_', ' ' );
      } else if( name.equalsIgnoreCase( VAR_NAME_FLAECHE ) ) {
        // F=RdA sets the calculation type instead of an area. FLAG_FLAECHE_READ stays off in that
        // case.
        if( val.equalsIgnoreCase( BER_RDA ) ) {
          flst.setBerechnungsArt( BERECHNUNG_RDA );
        } else {
          try {
            flst.buchFlaeche = (Double.valueOf( val )).doubleValue();
            flst.setFlaecheRead( true );
          } catch ( NumberFormatException e ) {
            throw new IException( UNDEF_WERT +
                                     IN_FELD + "Fl\u00e4che" );
          }
        }
      } else if( name.equalsIgnoreCase( VAR_NAME_BERECHNUNG ) ) {
        try {
          flst.setBerechnungsArt( val );
        } catch( IException e ) {
          throw e;
        }
      } else if( name.equalsIgnoreCase( VAR_NAME_ART ) ) {
        try {
          flst.setArt( Integer.parseInt( val ) );
        } catch ( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "Art" );
        }
      } else if( name.equalsIgnoreCase( VAR_NAME_OSKA ) ) {
        try {
          int index = val.indexOf(".");
          if( index > 0 ) {
            flst.setFolie( Integer.parseInt(val.substring( 0, index )) );
            flst.setOska ( Integer.parseInt(val.substring(   index+1 )) );
          } else {
            flst.setOska( Integer.parseInt(val) );
          }
        } catch ( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "Oska" );
        }
      } else if( name.equalsIgnoreCase( VAR_NAME_GRUNDBUCH ) ) {
        try {
          // Accepted forms: "sheet"; "bezirk-sheet" or "bezirk/sheet"; "sheet.bvnr";
          // "bezirk-sheet-bvnr". Example: "12-42.3" gives blatt 1200042 and bvnr 3.
          StringTokenizer st   = new StringTokenizer( val, "-/.");
          int             size = st.countTokens();
          if( size == 1 ) {
            flst.setBlatt( Integer.parseInt( st.nextToken() ) );
          } else if( size == 2 ) {
            if( val.indexOf( "-" ) >= 0 ||
                val.indexOf( "/" ) >= 0 ) {
              flst.setBlatt( Long.parseLong( st.nextToken() ) * 100000L +
                             Long.parseLong( st.nextToken() ) );
            } else {
              flst.setBlatt( Integer.parseInt( st.nextToken() ) );
              flst.setBvnr ( Integer.parseInt( st.nextToken() ) );
            }
          } else if( size == 3 ) {
            flst.setBlatt( Long.parseLong( st.nextToken() ) * 100000L +
                           Long.parseLong( st.nextToken() ) );
            flst.setBvnr ( Integer.parseInt( st.nextToken() ) );
          } else {
            throw new Exception();
          }
        } catch( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "Grundbuch" );
        }
      } else if( name.equals( VAR_NAME_X ) ) {
        try {
          flst.x = (Double.valueOf( val )).doubleValue();
        } catch ( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "X" );
        }
      } else if( name.equals( VAR_NAME_Y ) ) {
        try {
          flst.y = (Double.valueOf( val )).doubleValue();
        } catch ( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "Y" );
        }
      } else if( name.equals( VAR_NAME_x ) ) {
        try {
          flst.xt = (Double.valueOf( val )).doubleValue();
        } catch ( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "x" );
        }
      } else if( name.equals( VAR_NAME_y ) ) {
        try {
          flst.yt = (Double.valueOf( val )).doubleValue();
        } catch ( Exception e ) {
          throw new IException( UNDEF_WERT +
                                   IN_FELD + "y" );
        }
      } else if( name.equalsIgnoreCase( "C" ) ) {
        flst.setColor( IFormat.parseColor( val ) );
      } else {
        throw new IException( "ung\u00fcltige Kennung \"" +
                                 name +
                                 "\"" );

      }
    }

    // derive the art from the Kennzeichen parts when it was not given
    if( flst.art == VOID ) {
      if( flst.gemarkung < MIN_GEMARKUNG ||
          flst.gemarkung > MAX_GEMARKUNG ) {
        flst.art = 0;
      } else if( flst.flur < MIN_FLUR ||
                 flst.flur > MAX_FLUR ) {
        flst.art = 200;
      } else if( flst.zaehler < MIN_ZAEHLER ) {
        flst.art = 300;
      } else {
        if( flst.teil == VOID ) {
          flst.art = 700;
        } else if( flst.teil == 0 ) {
          if( flst.zaehler >= Flurstueck.VEREINIGUNG_MARKER ) {
            if( flst.lage == null ) {
              if( flst.nutzung == VOID ) {
                flst.art = 681;
              } else {
                flst.art = 901;
              }
            } else {
              if( flst.nutzung == VOID ) {
                flst.art = 691;
              } else {
                flst.art = 601;
              }
            }
          } else {
            if( flst.pruefzeichen == VOID ) {
              if( flst.lage == null &&
                  flst.nutzung != VOID ) {
                flst.art = 901;
              } else {
                flst.art = 700;
              }
            } else if( flst.nutzung != VOID ) {
              if( flst.lage == null ) {
                flst.art = 901;
              } else {
                flst.art = 701;
              }
            } else {
              if( flst.lage == null ) {
                flst.art = 781;
              } else {
                flst.art = 791;
              }
            }
          }
        } else if( flst.teil < VEREINIGUNG_MARKER ) {
          if( flst.nutzung == VOID ) {
            flst.art = 891;
          } else if( flst.lage != null ) {
            flst.art = 801;
          } else {
            flst.art = 901;
          }
        } else {
          flst.art = 709;
        }
      }
    }
    return flst;

  }
  public void writeXmlLine( java.io.PrintWriter out ) throws IOException {
    out.println( XmlIOProperties.open( "flurstueck" ) );
    if( gemarkung             != VOID ) {
      out.println( XmlIOProperties.data( "gmrk",    getGemarkungAsString () ) );
    }
    if( flur                  != VOID ) {
      out.println( XmlIOProperties.data( "flur",    getFlurAsString     () ) );
    }
    if( zaehler               != VOID ) {
      out.println( XmlIOProperties.data( "zaehler", getZaehlerAsString  () ) );
    }
    if( nenner                != VOID ) {
      out.println( XmlIOProperties.data( "nenner",  getNennerAsString   () ) );
    }
    if( teil                  != VOID ) {
      out.println( XmlIOProperties.data( "teil",    getTeilAsString     () ) );
    }
    if( pruefzeichen          != VOID ) {
      out.println( XmlIOProperties.data( "prz",     getPruefzeichenAsString     () ) );
    }
    if( aktualitaet           != VOID ) {
      out.println( XmlIOProperties.data( "akt",     getAktualitaetAsString     () ) );
    }
    if( nutzung               != VOID ) {
      out.println( XmlIOProperties.data( "nutz",    getNutzungAsString  () ) );
    }
    if( berechnung            != VOID ) {
      out.println( XmlIOProperties.data( "ber",     getBerechnungsArtAsString() ) );
    }
    if( art                   != VOID ) {
      out.println( XmlIOProperties.data( "art",     Integer.toString(art) ) );
    }
    if( klasse                != null ) {
      out.println( XmlIOProperties.data( "klas",    klasse ) );
    }
    if( nrVorgabe             != null ) {
      out.println( XmlIOProperties.data( "vnr",     nrVorgabe ) );
    }
    if( buchFlaeche           != 0.0  ) {
      out.println( XmlIOProperties.data( "bfl",     IFormat.f_2.format( buchFlaeche ).toString() ) );
    }
    if( aktFlaeche            != 0.0  ) {
      out.println( XmlIOProperties.data( "afl",     IFormat.f_2.format( aktFlaeche ).toString() ) );
    }
    out.println( XmlIOProperties.data( "kfl",     IFormat.i.format( intFlaeche ).toString() ) );
    if( hasLocation()                 ) {
      out.println( XmlIOProperties.data( "y",         IFormat.f_3.format( y ).toString()  ) );
      out.println( XmlIOProperties.data( "x",         IFormat.f_3.format( x ).toString()  ) );
    }
    if( getOska() != 0 ) {
      out.println( XmlIOProperties.data( "os",        IFormat.i04.format( getOska() ).toString() ) );
    }
    out.println( XmlIOProperties.open( "linien" ) );
    Enumeration e = elements();
    while( e.hasMoreElements() ) {
      out.println( ((Linie)e.nextElement()).toXmlLine() );
    }
    out.println( XmlIOProperties.close( "linien" ) );
    out.println( XmlIOProperties.close( "flurstueck"  ) );
  }


  public Node toGml() throws Exception {
    Node ret = new Node(             "Flurstueck"               );
    ret.addNode( new Node(  "kafplot:name",         getLongKennzeichen() ) );
    Gemarkung g = Gemarkung.getGemarkung( gemarkung );
    if( g != null ) {
      Gemeinde m = g.getGemeinde();
      if( m != null ) {
        ret.addNode( new Node( "kafplot:gemeinde",      Integer.toString( m.getNummer() ) ) );
        ret.addNode( new Node( "kafplot:gemeinde_name", m.getName() ) );
      }
      ret.addNode( new Node( "kafplot:gemarkung",      Integer.toString( g.getNummer() ) ) );
      ret.addNode( new Node( "kafplot:gemarkung_name", g.getName() ) );
    }
    ret.addNode( new Node( "kafplot:flur",          Integer.toString( getFlur() ) ) );
    ret.addNode( new Node( "kafplot:nummer",        toMiniString() ) );
    if( lage != null ) {
      ret.addNode( lage.toGml() );
    }
    if( hasBvnr() ) {
      ret.addNode( new Node( "kafplot:bestand", getBvnrAsString() ) );
    }
    if( hasBlatt() ) {
      ret.addNode( new Node( "kafplot:grundbuchblatt", getBlattAsString() ) );
      Grundbuchblatt gbl = (Grundbuchblatt)DataBase.BUCH.get( getBlattHashValue() );
      if( gbl != null ) {
        ret.addNode( gbl.toGml() );
      }
    }
    return ret;
  }



  public String getClassName() {
    return FlurstueckArt.getArtName( art );
  }


  public String getObjectName() {
    StringBuffer text = new StringBuffer();
    text.append( getLongKennzeichen() );
    if( teil > 0 ) {
      text.append( "/" );
      text.append( IFormat.i03.format( teil ) );
    }
    if( nutzung > -1 ) {
      text.append( " N=" );
      text.append( IFormat.i03.format( nutzung ) );
    }
    return text.toString();
  }


  public String toDebugString() {
    StringBuffer buf = new StringBuffer();
    buf.append( getClassName() + ": " );
    buf.append( getLongKennzeichen() );
    buf.append( " " + getTeilAsString() );
    buf.append( " " + VAR_NAME_NUTZUNG + "=" + getNutzungAsString() );
    buf.append( " " + VAR_NAME_ART + "=" + art );
    return buf.toString();
  }



  /**
   * The field order and widths here must match readObject exactly. Any change on one side must be
   * mirrored on the other, or every later field is read misaligned.
   */
  public void writeObject( DataOutput out ) throws java.io.IOException {
    out.writeDouble( y );
    out.writeDouble( x );
    if( yt != 0.0 || xt != 0.0 ) {
      // Marker 8 announces the text position. 0 means none, and readObject only reads this byte
      // when RVER >= 106.
      out.writeByte( 8 );
      out.writeDouble( yt );
      out.writeDouble( xt );
    } else {
      out.writeByte( 0 );
    }
    out.writeShort( getFolie() );
    out.writeShort( getOska()  );
    out.writeFloat( getTextAngle() );
    out.writeInt  ( gemarkung );
    out.writeInt  ( flur );
    out.writeInt  ( zaehler );
    out.writeInt  ( nenner );
    // teil, nutzung and count are written as shorts, and pruefzeichen, aktualitaet and berechnung
    // as bytes. VOID (-1) survives the round trip because readShort and readByte sign-extend; of a
    // Vereinigung teil such as 100240 only the low 16 bits are written, readObject restores it.
    out.writeShort( teil    );
    out.writeByte ( pruefzeichen );
    out.writeByte ( aktualitaet  );
    out.writeShort( nutzung );
    out.writeByte ( berechnung );
    out.writeDouble( buchFlaeche );
    out.writeDouble( aktFlaeche  );
    out.writeInt  ( intFlaeche );
    if( lage != null ) {
      lage.writeObject( out );
    } else {
      // A 0 byte stands for "no Lage". readObject only loads a Lage when it sees 81.
      out.writeByte( 0 );
    }
    KafPlotIOConstants.writeString( out, klasse    );
    KafPlotIOConstants.writeString( out, nrVorgabe );
    out.writeShort( count );
    out.writeShort( art );
    if( hasBlatt() ) {
      // Marker 6 precedes blatt and bvnr. readObject accepts any non-zero byte here.
      out.writeByte( 6 );
      out.writeLong( blatt );
      out.writeShort( bvnr );
    } else {
      out.writeByte( 0 );
    }
    out.writeInt  ( flags );
    Enumeration e = elements();
    while( e.hasMoreElements() ) {
      Linie l = (Linie)e.nextElement();
      l.writeObject( out );
    }
    if( hasDecor() ) {
      Enumeration d = decors();
      while( d.hasMoreElements() ) {
        ObjectDecor dc = (ObjectDecor)d.nextElement();
        dc.writeObject( out );
      }
    }
    if( att != null ) {
      Enumeration a = attributes();
      while( a.hasMoreElements() ) {
        // attribute marker followed by key and value
        out.writeByte( 110 );
        String key = (String)a.nextElement();
        KafPlotIOConstants.writeString( out, key                       );
        KafPlotIOConstants.writeString( out, getAttribute( key ).toString() );
      }
    }
    // The trailing 0 ends the nested list. In readObject it is handled by the branch for unknown
    // markers, which breaks the loop.
    out.writeByte( 0 );
  }


  /**
   * Reads the layout written by writeObject. The text position byte exists only in data with RVER
   * >= 106.
   */
  public static Flurstueck readObject( DataInput in ) throws java.io.IOException {
    Flurstueck flst = new Flurstueck();
    byte ch;
    flst.y   = in.readDouble();
    flst.x   = in.readDouble();
    if( KpvIOProperties.RVER >= 106 ) {
      if( in.readByte() != 0 ) {
        flst.yt = in.readDouble();
        flst.xt = in.readDouble();
      }
    }
    flst.setFolie  ( in.readShort() );
    flst.setOska   ( in.readShort() );
    flst.setTextAngle( in.readFloat() );
    flst.gemarkung = in.readInt  ();
    flst.flur      = in.readInt  ();
    flst.zaehler   = in.readInt  ();
    flst.nenner    = in.readInt  ();
    flst.teil      = in.readShort();
    // a Vereinigung teil (VEREINIGUNG_MARKER plus its number) comes back from its low 16 bits as a
    // short below VOID, 2 * 65536 less than it was written
    if( flst.teil < VOID ) flst.teil += 0x20000;
    flst.pruefzeichen = in.readByte();
    flst.aktualitaet  = in.readByte();
    flst.nutzung   = in.readShort();
    flst.berechnung= in.readByte();
    flst.buchFlaeche=in.readDouble();
    flst.aktFlaeche =in.readDouble();
    flst.intFlaeche=in.readInt   ();
    ch             = in.readByte();
    if( ch == 81 ) {
      flst.setLage( Lage.readObject( in ) );
    }
    flst.klasse    = KafPlotIOConstants.readString( in );
    flst.nrVorgabe = KafPlotIOConstants.readString( in );
    flst.count     = in.readShort();
    flst.art       = in.readShort();
    if( in.readByte() != 0 ) {
      flst.setBlatt( in.readLong() );
      flst.setBvnr ( in.readShort() );
    }
    flst.flags     = in.readInt  ();
    // nested objects until end marker or an unknown marker
    while( (ch = in.readByte()) != -1 ) {
      if( ch == 15 ) {
        flst.addElement( Linie.readObject( in ) );
      } else if( ch == 61 ) {
        flst.addDecor( ObjectText.readObject( in ) );
      } else if( ch == 62 ) {
        flst.addDecor( ObjectSymbol.readObject( in ) );
      } else if( ch == 110 ) {
        String key = KafPlotIOConstants.readString( in );
        flst.setAttribute( key, KafPlotIOConstants.readString( in ) );
      } else {
        break;
      }
    }
    return flst;
  }





  public void drawObject( IGraphics g,
                          boolean    all,
                          boolean    selected ) {
    if( isVisible() &&
        isViewable( g.getViewport() ) ) {
      if( selected ||
          KafPlotProperties.isFlaecheFillVisible && KafPlotProperties.isFlstFillVisible ) {
        drawBackground( g, all, selected );
      }
      if( selected ||
          KafPlotProperties.isFlaechePolyVisible && KafPlotProperties.isFlstPolyVisible ) {
        drawForeground( g, all, selected );
      }
      if( KafPlotProperties.isFlaecheTextVisible ) {
        drawInscription( g, all, selected );
      }
      if( selected ) {
        drawHashpoint( g, all, selected );
      }
    }
  }


  public void drawBackground( IGraphics g,
                              boolean    all,
                              boolean    selected ) {

    if( isVisible() &&
                    isViewable( g.getViewport() ) ) {
      switch( KafPlotProperties.getColorSwitch() ) {
        case 1002 :
          // In this colour mode, objects without a nutzung are left unfilled.
          if( getNutzung() <= 0 ) {
            return;
          }
          g.getGraphics().setColor( KafPlotProperties.aanColor.getColor( new Integer( getNutzung() ) ) );
          break;

        case 1003 :
          if( getBlatt() == -1 ) {
            return;
          }
          g.getGraphics().setColor( KafPlotProperties.aagColor.getColor( getGrundbuchblatt() ) );
          break;

        case 1004 :
          if( !isFortfuehrung() ) {
            g.getGraphics().setColor( KafPlotProperties.aafColor.getColor( "F0" ) );
          } else if( teil <= 0 ) {
            g.getGraphics().setColor( KafPlotProperties.aafColor.getColor( "F1" ) );
          } else {
            g.getGraphics().setColor( KafPlotProperties.aafColor.getColor( "F2" ) );
          }
          break;

        case 1005 :
          if( getLage() == null ) {
            return;
          }
          g.getGraphics().setColor( KafPlotProperties.aalColor.getColor( ((Lage)getLage()).getStrasseKey() ) );
          break;

        case 1006 :
          g.getGraphics().setColor( KafPlotProperties.aakColor.getColor( "F" ) );
          break;

        case 1007 :
          {
            double b = getBuchFlaeche();
            double k = getGeoFlaeche();
            if( b == 0.0 ||
                k == 0.0   ) {
              return;
            }
            g.getGraphics().setColor( KafPlotProperties.afaColor.getColor( (k-b)*100/b ) );
          }
          break;

        case 1008 :
          {
            double b = getBuchFlaeche();
            double k = getGeoFlaeche();
            if( b == 0.0 ||
                k == 0.0   ) {
              return;
            }
            g.getGraphics().setColor( KafPlotProperties.afeColor.getColor( (k-b)*100/b ) );
          }
          break;

        case 1009 :
          g.getGraphics().setColor( KafPlotProperties.aabColor.getColor( "F" ) );
          break;

        case 1010 :
          if( getLage() == null ) {
            return;
          }
          g.getGraphics().setColor( KafPlotProperties.aaaColor.getColor( ((Lage)getLage()).getAdresseKey() ) );
          break;

        case 1011 :
          {
            double b = getBuchFlaeche();
            double k = getGeoFlaeche();
            if( b == 0.0 ||
                k == 0.0   ) {
              return;
            }
            g.getGraphics().setColor( KafPlotProperties.afdColor.getColor( (k-b) ) );
          }
          break;

        default   :
          if( getColor() != null ) {
            g.getGraphics().setColor( getColor() );
          } else {
            g.getGraphics().setColor( KafPlotProperties.aasColor.getColor( new Integer( 1 ) ) );
          }
          break;
      }
      super.drawBackground( g, all, selected );
    }

  }


  public void drawInscription( IGraphics g,
                               boolean    all,
                               boolean    selected ) {
    drawInscription( g, all, selected, false );
  }


  public void printInscription( IGraphics g,
                                boolean    all,
                                boolean    selected ) {
    drawInscription( g, all, selected, true );
  }


  public void drawInscription( IGraphics g,
                               boolean    all,
                               boolean    selected,
                               boolean    printer ) {

    if( isVisible() &&
        isViewable( g.getViewport() ) ) {

      if( selected ) {
        g.setXORMode();
      } else {
        g.setPaintMode();
      }
      Graphics      agr = g.getGraphics();
      IInscription  inscription = null;
      Point         lage;
      Point         p;

      p                  = new Point();
      Font firstFont     = printer ? pFont : dFont;
      Font vngFont       = printer ? pBigFont : dBigFont;
      Font smallFont     = printer ? pSmallFont : dSmallFont;
      // The metrics are fetched for all three fonts before layout. The return values are not used.
      Toolkit.getDefaultToolkit().getFontMetrics( firstFont );
      Toolkit.getDefaultToolkit().getFontMetrics( vngFont );
      Toolkit.getDefaultToolkit().getFontMetrics( smallFont );
      IInscriptionComponent b;

      int           i        = 0;
      int           j        = 0;
      // The inscription is anchored at the moved text position if there is one, otherwise at the
      // reference point. Only decors are drawn when the anchor is off screen.
      if( hasTextLocation() ) {
        if( g.contains( yt, xt ) ) {
          lage           = g.getGraphicPoint( yt, xt, p );
        } else {
          drawDecors( g, all, selected );
          return;
        }
      } else {
        if( g.contains( y, x ) ) {
          lage           = g.getGraphicPoint( new DPoint( y, x ), p );
        } else {
          drawDecors( g, all, selected );
          return;
        }
      }
      if( !g.getDrawRect().contains( lage ) ) {
        drawDecors( g, all, selected );
        return;
      }
      inscription        = new IInscription( lage );
      if( isVoid() ) {
        if( KafPlotProperties.isFlstTextOldVisible ) {
          b              = new IInscriptionComponent( getNummer(), 0, i );
          inscription.add( b );
          b.setForeground( Ebene.getColor( 49 ) );
          b.setFont( firstFont );
        }
      } else if( isGemarkung() ||
                 isFlur() ) {
        if( KafPlotProperties.isFlstTextOldVisible ) {
          b              = new IInscriptionComponent( getNummer(), 0, i );
          inscription.add( b );
          b.setForeground( Ebene.getColor( 49 ) );
          b.setFont( vngFont );
        }
      } else if( isVereinigungStammstueck() ) {
        if( KafPlotProperties.isFlstTextOldVisible ) {
          b              = new IInscriptionComponent( getZaehlerAsString(), j++, i );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( !isFortfuehrung() ? Ebene.getColor( 49 ) :
                                               Ebene.getColor( 1 ) );
        }
        if( KafPlotProperties.isFlstTextNewVisible &&
            getVorgabeNummer() != null             ) {
          b              = new IInscriptionComponent( getVorgabeNummerAsString(), j++, i );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( Ebene.getColor( 48 ) );
        }
      } else if( isFlurstueck() ) {
        if( KafPlotProperties.isFlstTextOldVisible ) {
          StringBuffer z = new StringBuffer();
          z.append( getZaehlerAsString() );
          if( getNenner() > 0 ) {
            z.append( "\t" );
            z.append( getNennerAsString() );
          }
          b              = new IInscriptionComponent( z.toString(), j++, i );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( !isFortfuehrung() ? Ebene.getColor( 49 ) :
                                               Ebene.getColor( 1 ) );
          if( FlurstueckArt.isUntergang( art ) ) {
            IInscriptionComponent c = new IInscriptionComponent( z.toString(), 1, j-1, i );
            inscription.add( c );
            c.setFont( firstFont );
            c.setTextVisible( false );
            c.setForeground( Ebene.getColor( 48 ) );
          }
        }
        if( KafPlotProperties.isFlstTextNewVisible &&
            getVorgabeNummer() != null             ) {
          b              = new IInscriptionComponent( getVorgabeNummerAsString(), j++, i );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( Ebene.getColor( 48 ) );
        }

      } else if( isTeilstueck() ) {
        if( KafPlotProperties.isFlstTextOldVisible ) {
          b              = new IInscriptionComponent( getTeilAsString(), j++, i );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( Ebene.getColor( 48 ) );
        }
        if( KafPlotProperties.isFlstTextNewVisible &&
            getVorgabeNummer() != null             ) {
          b              = new IInscriptionComponent( getVorgabeNummerAsString(), j++, i );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( Ebene.getColor( 48 ) );
        }
      }
      // Row 0 holds the number, so the following lines start at row 1.
      i++;
      if( KafPlotProperties.isNtzgTextVisible ||
          KafPlotProperties.isNtzgNumberVisible ) {
        if( getNutzung() > -1 ) {
          StringBuffer text   = new StringBuffer();
          if( KafPlotProperties.isNtzgTextVisible ) {
            NutzungsArt nutzungsart = NutzungsArt.getNutzungsArt( getNutzung() );
            if( nutzungsart != null ) {
              text.append( nutzungsart.getAbkuerzung() );
            }
          }
          if( KafPlotProperties.isNtzgNumberVisible ) {
            if( text.length() != 0 ) {
              text.append( " " );
            }
            text.append( "(" );
            text.append( getNutzungAsString() );
            text.append( ")" );
          }
          b              = new IInscriptionComponent( text.toString(), 0, i++ );
          inscription.add( b );
          if( KafPlotProperties.getColorSwitch() == 1004 ) {
            b.setFont( smallFont );
            b.setForeground( isFortfuehrung() ? Color.black : Ebene.getColor( 49 ) );
          } else {
            b.setFont( firstFont );
            b.setForeground( Ebene.getColor( 47 ) );
          }
        }
      }

      if( this.lage != null ) {
        if( KafPlotProperties.isLageKeyVisible ) {
          b              = new IInscriptionComponent( this.lage.getStrasseAsString(), 0, i++ );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( KafPlotColor.LAGE );
        }
        if( KafPlotProperties.isLageTextVisible  &&
            this.lage.hasBezeichnung()             ) {
          b              = new IInscriptionComponent( this.lage.getBezeichnung(), 0, i++ );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( KafPlotColor.LAGE );
        }
      }


      if( getBuchFlaeche() != 0.0 &&
          KafPlotProperties.isAreaBuchVisible ) {
        b                = new IInscriptionComponent( new StringBuffer().append( (int)Math.rint( getBuchFlaeche() ) ).append( " m\u00B2" ).toString(), 0, i++ );

        inscription.add( b );
        b.setFont( firstFont );
        b.setForeground( KafPlotColor.FLAECHE_BUCH );
      }

      if( getGeoFlaeche() != 0.0 &&
          KafPlotProperties.isAreaKooVisible ) {
        b                = new IInscriptionComponent( new StringBuffer().append( (int)Math.rint( getGeoFlaeche() ) ).append( " m\u00B2" ).toString(), 0, i++ );
        inscription.add( b );
        b.setFont( firstFont );
        b.setForeground( KafPlotColor.FLAECHE_KOO );
      }

      if( getBuchFlaeche() != 0.0 &&
          getGeoFlaeche()  != 0.0 ) {
        double diff  = getGeoFlaeche() - getBuchFlaeche();
        double proz  = 100.0 * (diff) / getBuchFlaeche();
        if( KafPlotProperties.isAreaDiffVisible ||
            KafPlotProperties.isAreaPercVisible ) {
          StringBuffer text = new StringBuffer();
          if( KafPlotProperties.isAreaDiffVisible ) {
            // A "+" is only added above 1, so differences from 0 to 1 print without a sign.
            if( diff > 1.0 ) {
              text.append( "+" );
            }
            text.append( (int)Math.rint( diff ) );
            text.append( " m\u00B2 " );
          }
          if( KafPlotProperties.isAreaPercVisible ) {
            if( proz > 1.0 ) {
              text.append( "+" );
            }
            text.append( (int)Math.rint( proz ) );
            text.append( " %" );
          }
          b              = new IInscriptionComponent( text.toString(), 0, i++ );
          inscription.add( b );
          b.setFont( firstFont );
          b.setForeground( KafPlotColor.FLAECHE_DIFF );
        }
      }

      if( KafPlotProperties.isGbblVisible && hasBlatt() ) {
        b                = new IInscriptionComponent( new StringBuffer("[")
                                                          .append( getGrundbuchblatt() )
                                                          .append("]")
                                                          .toString(), 0, i++ );
        inscription.add( b );
        b.setFont( firstFont );
        b.setForeground( KafPlotColor.GRUNDBUCHBLATT );
      }

      if( inscription.getComponentCount() > 0 ) {
        Dimension dim = inscription.getSize();
        if( KafPlotProperties.getColorSwitch() == 1009 ) {
          Color c = IColor.getDarker( KafPlotProperties.aabColor.getColor( "F" ), 0.9f );
          for( int l=0; l<inscription.getComponentCount(); l++ ) {
            inscription.getComponent( l ).setForeground( c );
          }
        }
        if( hasTextLocation() ) {
          // leader line from the reference point to the edge of the moved text
          Point f = g.getGraphicPoint( y, x, new Point() );
          int   xa, ya;
          // The leader line ends 3 pixels outside the side of the text box that faces the
          // reference point. It ends at the box centre on an axis where the point lies within the
          // box.
          if( lage.x-dim.width/2 > f.x ) {
            xa = lage.x-dim.width/2-3;
          } else if( lage.x+dim.width/2 < f.x ) {
            xa = lage.x+dim.width/2+3;
          } else {
            xa = lage.x;
          }
          if( lage.y+dim.height/2 < f.y ) {
            ya = lage.y+dim.height/2+3;
          } else if( lage.y-dim.height/2 > f.y ) {
            ya = lage.y-dim.height/2-3;
          } else {
            ya = lage.y;
          }
          agr.setColor( inscription.getComponent( 0 ).getForeground() );
          agr.drawLine( f.x, f.y, xa, ya );
        }
        inscription.setLocation( lage.x-dim.width/2, lage.y-dim.height/2 );
        inscription.doLayout();
        inscription.printComponents( agr );
      }

      if( hasDecor() &&
          KafPlotProperties.isNtzgSymVisible &&
          KafPlotProperties.getColorSwitch() != 1004 ) {
        Enumeration e = decors();
        ObjectDecor decor;
        while( e.hasMoreElements() ) {
          decor = (ObjectDecor) e.nextElement();
          if( KafPlotProperties.getColorSwitch() == 1009 ) {
            decor.setColor( IColor.getDarker( KafPlotProperties.aabColor.getColor( "F" ), 0.9f ) );
          } else {
            decor.setColor( Ebene.getColor( 47 ) );
          }
          decor.drawObject( g, all, selected );
        }
      }

      if( KafPlotProperties.isEtNameVisible ||
          KafPlotProperties.isEtAllVisible ) {
        Grundbuchblatt gbl = (Grundbuchblatt)DataBase.BUCH.get( getBlattHashValue() );
        if( gbl != null ) {
          IInscription      eigentum = new IInscription();
          int    maxK = 0;

          i = j = 0;
          Enumeration n = gbl.elements();
          while( n.hasMoreElements() ) {
            Name name = (Name)n.nextElement();
            j         = 0;
            if( KafPlotProperties.isEtNameVisible ) {
              if( KafPlotProperties.isEtAllVisible ) {
                if( name.getNummer() > 0 ) {
                  b = new IInscriptionComponent( name.getKennzeichenAsString(), j, i );
                  j++;
                  eigentum.add( b );
                  b.setOrientation( -11 );
                  b.setFont( firstFont );
                  b.setForeground( KafPlotProperties.getColorSwitch() == 1009 ?
                                     IColor.getDarker( KafPlotProperties.aabColor.getColor( "F" ), 0.9f ) :
                                     KafPlotColor.EIGENTUM );
                }
              }
              StringBuffer n0    = new StringBuffer( name.getName() );
              if( KafPlotProperties.isEtAllVisible ) {
                boolean n1 = false;

                if( name.hasGeburtName() ) {
                  n1 = appendText( n0, n1, name.getGeburtName() );
                }
                if( name.hasGeburtDatum() ) {
                  n1 = appendText( n0, n1, name.getGeburtDatum() );
                }

                boolean a = false;

                if( name.hasAdresse() ) {
                  a = appendText( n0, a, name.getAdresse() );
                }
                if( name.hasPlzPf() ) {
                  a = appendText( n0, a, name.getPlzPfAsString() );
                }
                if( name.hasPostfach() ) {
                  a = appendText( n0, a, name.getPostfachAsString() );
                }
                boolean o = false;

                if( name.hasPostleitzahl() ) {
                  o = appendText( n0, o, name.getPostleitzahlAsString() );
                }
                if( name.hasOrt() ) {
                  o = appendText( n0, o, name.getOrt() );
                }
                if( name.hasLand() ) {
                  // This uses the ort flag, so the Land is joined on the same line as the Ort when
                  // one is present.
                  a = appendText( n0, o, name.getLandAsString() );
                }
              }
              b              = new IInscriptionComponent( n0.toString(), j, i );
              j++;
              eigentum.add( b );
              b.setOrientation( -11 );
              b.setFont( firstFont );
              b.setForeground( KafPlotProperties.getColorSwitch() == 1009 ?
                                 IColor.getDarker( KafPlotProperties.aabColor.getColor( "F" ), 0.9f ) :
                                 KafPlotColor.EIGENTUM );
            }
            i++;
          }
          if( eigentum.getComponentCount() > 0 ) {
            Point     f    = inscription.getLocation();
            Dimension d    = inscription.getSize();
            Dimension d1   = eigentum.getSize();
            eigentum.setOrientation( -10 );
            eigentum.setLocation( f.x+d.width/2-d1.width/3, f.y+d.height+5 );
            eigentum.doLayout();
            eigentum.printComponents( agr );
            // Later blocks are placed below the block printed last.
            inscription = eigentum;
          }
          if( KafPlotProperties.isEtAllVisible &&
              gbl.hasZusatz() ) {
            eigentum      = new IInscription();
            i = j         = 0;
            StringTokenizer st = new StringTokenizer( gbl.getZusatz(), ";" );
            while( st.hasMoreTokens() ) {
              String s = st.nextToken();
              b              = new IInscriptionComponent( s, j, i );
              i ++;
              eigentum.add( b );
              b.setOrientation( -11 );
              b.setFont( firstFont );
              b.setForeground( KafPlotProperties.getColorSwitch() == 1009 ?
                               IColor.getDarker( KafPlotProperties.aabColor.getColor( "F" ), 0.9f ) :
                               KafPlotColor.EIGENTUM );
            }

            Point     f    = inscription.getLocation();
            Dimension d    = inscription.getSize();
            Dimension d1   = eigentum.getSize();
            eigentum.setOrientation( -10 );
            eigentum.setLocation( f.x, f.y+d.height );
            eigentum.doLayout();
            eigentum.printComponents( agr );
            inscription = eigentum;
          }
        }
      }
    }
  }


  private void drawDecors( IGraphics g,
                           boolean    all,
                           boolean    selected ) {
    if( hasDecor() &&
        KafPlotProperties.isNtzgSymVisible &&
        KafPlotProperties.getColorSwitch() != 1004 ) {
      Enumeration e = decors();
      ObjectDecor decor;
      while( e.hasMoreElements() ) {
        decor = (ObjectDecor) e.nextElement();
        if( KafPlotProperties.getColorSwitch() == 1009 ) {
          decor.setColor( IColor.getDarker( KafPlotProperties.aabColor.getColor( "F" ), 0.9f ) );
        } else {
          decor.setColor( Ebene.getColor( 47 ) );
        }
        decor.drawObject( g, all, selected );
      }
    }
  }


  /**
   * The first call in a group starts a new line and later calls add a blank. The returned flag is
   * passed back in by the caller.
   */
  private static boolean appendText( StringBuffer  buf,
                                     boolean       on,
                                     String        text ) {
    if( !on ) {
      buf.append( "\n" );
      on = true;
    } else {
      buf.append( " " );
    }
    buf.append( text );
    return on;
  }


  public String toString() {
    return getExceptionableName();
  }

}
