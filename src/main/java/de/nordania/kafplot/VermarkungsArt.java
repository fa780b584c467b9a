/*
 * Keeps a global registry of marking-type records keyed by an integer code. The registry is filled
 * with defaults in the static initializer and can be extended from a text file through load. Each
 * record holds its code (art), the code it maps to (kva), a KAF class (kaf), a name, an
 * abbreviation and a Symbol. The static lookups (toString, toSymbol, toKuerzel, toIdString) all go
 * through getVermarkungsArt, which falls back to UNKNOWN. load copies the KAF class of each new
 * entry from the record its kva points at, so that record must already be registered. AlkisToAlk
 * translates ALKIS codes plus a description code into the older numeric codes, and records can
 * also be written to and read from a binary stream.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Klasse zur Beschreibung von Vermarkungsarten.
 */

public class VermarkungsArt implements IntegerHashObject {

   // VermarkungsArten

   public static final int KAF_UNDEF        =  0;
   /**
    * KAF class values, kept in the kaf field and given as the last constructor argument in the
    * default table. For example, the STEIN entries carry 2, which is KAF_MARKE_SPEZIELL.
    * isVermarkt and isUnvermarkt test kaf against KAF_UNDEF, KAF_OHNE_MARKE, KAF_INDIREKT,
    * KAF_UNBEKANNT and KAF_FEHLT.
    */
   public static final int KAF_MARKE_ALLGEMEIN =  1;
   public static final int KAF_MARKE_SPEZIELL  =  2;
   public static final int KAF_MARKE_TIEF      =  3;
   public static final int KAF_ECKE            =  4;
   public static final int KAF_OHNE_MARKE      = 10;
   public static final int KAF_INDIREKT        = 11;
   public static final int KAF_UNBEKANNT       = 19;
   public static final int KAF_MARKE_LFP       = 21;
   public static final int KAF_MARKE_HFP       = 22;
   public static final int KAF_MARKE_SFP       = 23;
   public static final int KAF_FEHLT           = 99;

   /**
    * Marking codes used as art keys in VaListe. They form a different value domain from the KAF
    * constants, even where the numbers coincide: STEIN_NN and KAF_OHNE_MARKE are both 10.
    */
   public static final int STEIN_NN      = 10; // Grenzstein nicht ueberragend (NUP)
   public static final int STEIN_N       = 11; // Grenzstein    ueberragend (UP)
   public static final int STEIN_J       = 12; // Grenzstein    unbestimmt
   public static final int KMARKE        = 13; // Kunststoffmarke
   public static final int PLATTE        = 14; // Platte
   public static final int HZIEGEL       = 15; // Hohlziegel
   public static final int PFEILER       = 17; // Pfeiler

   public static final int ROHR_NN       = 20; // Rohr (nicht ueberragend)
   public static final int ROHR_N        = 21; // Rohr (ueberragend)
   public static final int ROHR_J        = 22; // Rohr unbestimmt
   public static final int MARKE_NN      = 25; // Vermessungsmarke (nicht ueberragend)
   public static final int MARKE_N       = 26; // Vermessungsmarke (ueberragend)
   public static final int MARKE_J        = 27; // Vermessungsmarke unbestimmt
   public static final int PFAHL         = 30; // Pfahl
   public static final int FLASCHE       = 35; // Flasche
   public static final int NAGEL         = 40; // Nagel
   public static final int SOCKEL_ROH    = 41; // Sockel (roh)
   public static final int SOCKEL_VERP   = 42; // Sockel (verputzt)
   public static final int ECKE_ROH      = 43; // Ecke (roh)
   public static final int ECKE_VERP     = 44; // Ecke (verputzt)
   public static final int FESTL_WSV     = 45; // Festlegung WSV
   public static final int SMARKE_NN     = 50; // Schacht-Vermarkungsmarke (nicht ueberragend)
   public static final int SMARKE_N      = 51; // Schacht-Vermarkungsmarke (ueberragend)
   public static final int SMARKE_J      = 52; // Schacht-Vermarkungsmarke unbestimmt
   public static final int BRAREF        = 54; // BRAREF-Vermarkung
   public static final int MEISZEL       = 60; // Meisszeichen
   public static final int FESTGELEGT    = 70; // dauerhaft festgelegt
   public static final int INDIREKT      = 88; // indirekte Vermarkung
   public static final int ZURUECK       = 89; // unvermarkt, zurueckgesteltl
   public static final int UNVERMARKT    = 90; // unvermarkt
   public static final int FEHLT         = 94; // Vermarkung fehlt
   public static final int OV_FEHLT      = 98; // Abmarkung fehlt
   public static final int UNBEKANNT     = 99; // unbekannte Vermarkung

   public static final String AUFGEF      = "aufgef.";

   /**
    * Shared fallback returned for every unregistered code. Its name is empty, kva equals art (0)
    * and kaf is 0, so isUnvermarkt() is true for it. Calling a setter on it would change what
    * every failed lookup returns.
    */
   public static final VermarkungsArt UNKNOWN =
      new VermarkungsArt(KAF_UNDEF, Symbol.UNDEF, "");

   // **************************************************
   //  Tabelle der Vermarkungsarten (VaListe)
   // **************************************************

   private static final IntegerHashList VaListe = new IntegerHashList();

   static {
      // Default-Inhalt der globalen VermarkungsArt-Liste
      // (nutzerspezifische Tabelle im Homedirectory wird eingelesen)
      VaListe.put(new VermarkungsArt(KAF_MARKE_ALLGEMEIN, 1, Symbol.ST, "Marke  allgemein",     null, 1));
      // Each default entry passes the same value for art and kva, so getModArt returns the code
      // itself, and the last argument sets the KAF class directly.
      VaListe.put(new VermarkungsArt(STEIN_NN   , STEIN_NN   , Symbol.ST, "Stein",       "ST" , 2));
      VaListe.put(new VermarkungsArt(STEIN_N     , STEIN_N     , Symbol.ST, "Stein",       "ST" , 2));
      VaListe.put(new VermarkungsArt(STEIN_J      , STEIN_J      , Symbol.ST, "Stein",      "ST" , 2));
      VaListe.put(new VermarkungsArt(KMARKE       , KMARKE       , Symbol.R,  "Kunststoffmarke", "K", 2));
      VaListe.put(new VermarkungsArt(PLATTE      , PLATTE      , Symbol.R_, "Platte",      "Pl",  3));
      VaListe.put(new VermarkungsArt(HZIEGEL     , HZIEGEL     , Symbol.R_, "Hohlziegel", "Hz",  3));
      VaListe.put(new VermarkungsArt(PFEILER     , PFEILER     , Symbol.ST, "Pfeiler",          null, 2));
      VaListe.put(new VermarkungsArt(ROHR_NN   , ROHR_NN   , Symbol.R,  "Rohr",        "R",   2));
      VaListe.put(new VermarkungsArt(ROHR_N     , ROHR_N     , Symbol.R,  "Rohr",        "R",   2));
      VaListe.put(new VermarkungsArt(ROHR_J      , ROHR_J      , Symbol.R,  "Rohr",       "R",   2));
      VaListe.put(new VermarkungsArt(MARKE_NN , MARKE_NN , Symbol.R,  "Vermessungsmarke", "M",  2));
      VaListe.put(new VermarkungsArt(MARKE_N  , MARKE_N  , Symbol.R,  "Vermessungsmarke", "M",  2));
      VaListe.put(new VermarkungsArt(MARKE_J   , MARKE_J   , Symbol.R,  "Vermessungsmarke", "M",  2));
      VaListe.put(new VermarkungsArt(PFAHL        , PFAHL        , Symbol.R,  "Pfahl",       "Pf",  2));
      VaListe.put(new VermarkungsArt(FLASCHE     , FLASCHE     , Symbol.R_, "Flasche",     "Fl",  3));
      VaListe.put(new VermarkungsArt(NAGEL        , NAGEL        , Symbol.R,  "Bolzen",      "B",   2));
      VaListe.put(new VermarkungsArt(SOCKEL_ROH   , SOCKEL_ROH   , Symbol.UV, "Sockel (roh)",          null, 4));
      VaListe.put(new VermarkungsArt(SOCKEL_VERP  , SOCKEL_VERP  , Symbol.UV, "Sockel (verputzt)",     null, 4));
      VaListe.put(new VermarkungsArt(ECKE_ROH     , ECKE_ROH     , Symbol.UV, "Ecke (roh)",            null, 4));
      VaListe.put(new VermarkungsArt(ECKE_VERP    , ECKE_VERP    , Symbol.UV, "Ecke (verputzt)",       null, 4));
      VaListe.put(new VermarkungsArt(FESTL_WSV    , FESTL_WSV    , Symbol.UV, "Festlegung WSV",      "WSV", 2));
      VaListe.put(new VermarkungsArt(SMARKE_NN  , SMARKE_NN  , Symbol.R,  "Verm.marke (SV)", "SV" , 2));
      VaListe.put(new VermarkungsArt(SMARKE_N   , SMARKE_N   , Symbol.R,  "Verm.marke (SV)", "SV" , 2));
      VaListe.put(new VermarkungsArt(SMARKE_J , SMARKE_J , Symbol.R,  "Verm.marke (SV)", "SV" , 2));
      VaListe.put(new VermarkungsArt(BRAREF       , BRAREF       , Symbol.R,  "BRAREF-Vermarkung", null, 2));
      VaListe.put(new VermarkungsArt(MEISZEL      , MEISZEL      , Symbol.KR, "Mei\u00dfelzeichen", "Mz",  2));
      VaListe.put(new VermarkungsArt(FESTGELEGT   , FESTGELEGT   , Symbol.UV, "dauerhaft festgelegt",  null, 4));
      VaListe.put(new VermarkungsArt(INDIREKT     , INDIREKT     , Symbol.UV, "indirekt vermarkt",     null, 11));
      VaListe.put(new VermarkungsArt(ZURUECK      , ZURUECK      , Symbol.UV, "unv.  zur\u00fcckgestellt", null, 10));
      VaListe.put(new VermarkungsArt(UNVERMARKT   , UNVERMARKT   , Symbol.UV, "unv.",                null, 10));
      VaListe.put(new VermarkungsArt(FEHLT        , FEHLT        , Symbol.UV, "Vermarkung fehlt",   null, 10));
      VaListe.put(new VermarkungsArt(OV_FEHLT     , OV_FEHLT     , Symbol.UV, "Abmarkung fehlt",    null, 99));
      VaListe.put(new VermarkungsArt(UNBEKANNT, UNBEKANNT, Symbol.UV, "keine Ang. bekannt",   null, 19));

      // These entries have no Symbol, so toSymbol returns null for them. Their KAF class is 21
      // (KAF_MARKE_LFP).
      VaListe.put(new VermarkungsArt(110 , 110 ,      null,      "TP 1.Ordnung",              null, 21));
      VaListe.put(new VermarkungsArt(111 , 111 ,      null,      "TP 4.Ordnung",              null, 21));
      VaListe.put(new VermarkungsArt(116 , 116 ,      null,      "Leuchtschraube, -bolzen",   null, 21));
      VaListe.put(new VermarkungsArt(117 , 117 ,      null,      "Bolzen, 3. und 4.Ordnung", null, 21));
      VaListe.put(new VermarkungsArt(119 , 119 ,      null,      "TP 3.Ordnung",              null, 21));
      VaListe.put(new VermarkungsArt(120 , 120 ,      null,      "Pfeiler",         null, 21));
      VaListe.put(new VermarkungsArt(121 , 121 ,      null,      "Plattformbolzen",         null, 21));
      VaListe.put(new VermarkungsArt(122 , 122 ,      null,      "Turmbolzen",             null, 21));
      VaListe.put(new VermarkungsArt(171 , 171 ,      null,      "TP 3. und 4.Ordn. u. OP",           null, 21));
      VaListe.put(new VermarkungsArt(172 , 172 ,      null,      "TP 3. und 4.Ordnung",          null, 21));
      VaListe.put(new VermarkungsArt(180 , 180 ,      null,      "Knopf",                null, 21));
      VaListe.put(new VermarkungsArt(182 , 182 ,      null,      "Spitze",             null, 21));
      VaListe.put(new VermarkungsArt(183 , 183 ,      null,      "Kreuz",                null, 21));
      VaListe.put(new VermarkungsArt(190 , 190 ,      null,      "Unterird. Vermarkung",          null, 21));

      // KAF class 22 (KAF_MARKE_HFP), again without a Symbol.
      VaListe.put(new VermarkungsArt(201 , 201 ,      null,      "Unterirdische S\u00e4ule",          null, 22));
      VaListe.put(new VermarkungsArt(202 , 202 ,      null,      "Unterirdischer Rammstab",  null, 22));
      VaListe.put(new VermarkungsArt(203 , 203 ,      null,      "Unterirdischer Pfeiler",  null, 22));
      VaListe.put(new VermarkungsArt(204 , 204 ,      null,      "Unterirdischer Bolzen",   null, 22));
      VaListe.put(new VermarkungsArt(221 , 221 ,      null,      "Mauerbolzen",          null, 22));
      VaListe.put(new VermarkungsArt(222 , 222 ,      null,      "vertikaler Bolzen",     null, 22));
      VaListe.put(new VermarkungsArt(223 , 223 ,      null,      "H\u00f6henmarke",           null, 22));
      VaListe.put(new VermarkungsArt(231 , 231 ,      null,      "Pfeilerbolzen",           null, 22));

      // KAF class 23 (KAF_MARKE_SFP), again without a Symbol.
      VaListe.put(new VermarkungsArt(310 , 310 ,      null,      "Gravimeterplatte",          null, 23));
      VaListe.put(new VermarkungsArt(311 , 311 ,      null,      "Gravimeternagel",           null, 23));
      VaListe.put(new VermarkungsArt(312 , 312 ,      null,      "Gravimeterpfeiler",          null, 23));

      // Defaults für ALKIS
      VaListe.put(new VermarkungsArt(1000 ,      1000,      Symbol.ST, "Marke  allgemein",     "Ma", 1));
      // ALKIS-coded defaults with four-digit keys; getItem formats these codes with four digits
      // and no name.
      VaListe.put(new VermarkungsArt(1100,      1100,      Symbol.ST,"Stein",                  "St", 2));
      VaListe.put(new VermarkungsArt(1111,      1111,      Symbol.ST,"Lochstein",                    "LSt", 2));
      VaListe.put(new VermarkungsArt(1120,      1120,      Symbol.ST,"Unbehauener Feldstein",        "F",  2));
      VaListe.put(new VermarkungsArt(1140,      1140,      Symbol.R, "Kunststoffmarke",              "K",  2));
      VaListe.put(new VermarkungsArt(1200,      1200,      Symbol.R, "Rohr",                         "R",  2));
      VaListe.put(new VermarkungsArt(1230,      1230,      Symbol.R_,"Drainrohr",                    "D",  3));
      VaListe.put(new VermarkungsArt(1300,      1300,      Symbol.R, "Bolzen/Nagel",                 "B/N",  2));
      VaListe.put(new VermarkungsArt(1400 ,        1400,      Symbol.KR,"Mei\u00dfelzeichen",                 "Mz", 2));
      VaListe.put(new VermarkungsArt(1500,      1500,      Symbol.R, "Pfahl",                        "Pf", 2));
      VaListe.put(new VermarkungsArt(1620,      1620,      Symbol.R_,"Flasche",                      "Fl", 3));
      VaListe.put(new VermarkungsArt(1630,      1630,      Symbol.R_,"Platte",                       "Pl", 3));
      VaListe.put(new VermarkungsArt(1640,      1640,      Symbol.R_,"Hohlziegel",                   "Hz", 3));
      VaListe.put(new VermarkungsArt(1711,      1711,      Symbol.UV, "Sockel (roh)",                "Sr", 4));
      VaListe.put(new VermarkungsArt(1712,      1712,      Symbol.UV, "Sockel (verputzt)",           "Sv", 4));
      VaListe.put(new VermarkungsArt(1713,      1713,      Symbol.UV, "Mauerecke (roh)",             "Mr", 4));
      VaListe.put(new VermarkungsArt(1714,      1714,      Symbol.UV, "Mauerecke (verputzt)",        "Mv", 4));
      VaListe.put(new VermarkungsArt(1800,      1800,      Symbol.ST, "Pfeiler",                     "P",  2));
      VaListe.put(new VermarkungsArt(2230,      2230,      Symbol.UV, "Festlegung WSV",            "Wa", 2));
      VaListe.put(new VermarkungsArt(9500,      9500,      Symbol.UV, "Ohne Marke",                  "oM",10));
      VaListe.put(new VermarkungsArt(9600,      9600,      Symbol.UV, "Abmarkung ausgesetzt",        "Aza",10));
      VaListe.put(new VermarkungsArt(9998,      9998,      Symbol.UV, "keine Ang. bekannt",          "Ns", 19));
      // This is the only default whose kva differs from its art. getModArt and getKatasterArt
      // therefore return 9500 for it, while kaf stays 99, and toXmlLine passes a vak value for it.
      VaListe.put(new VermarkungsArt(9999,      9500,      Symbol.UV, "Abmarkung fehlt",             null, 99));

   }

   /**
    * Maps an ALKIS code to the older code. For 1100, 1140 and 1200 it adds an offset taken from
    * vbArt. Example: 1100 with vbArt 1000 gives 10+2=12 (STEIN_J), with 4000 gives 11 (STEIN_N),
    * and with 0 gives 10 (STEIN_NN). Codes not listed, such as 1111 or 1400, give 0.
    */
   public static int AlkisToAlk( int alkisArt , int vbArt ) {
      switch ( alkisArt ) {
         case 1000: return 1;
         case 1100: return 10+AlkisVbToAlk(vbArt);
         case 1140: return 50+AlkisVbToAlk(vbArt);
         case 1200: return 20+AlkisVbToAlk(vbArt);
         case 1300: return 40;
         case 1500: return 30;
         case 1620: return 35;
         case 1630: return 14;
         case 1640: return 15;
         case 1711: return 41;
         case 1712: return 42;
         case 1713: return 43;
         case 1714: return 44;
         case 1800: return 17;
         case 2230: return 45;
         case 9500: return 90;
         case 9600: return 89;
         case 9998: return 99;
      }
      return 0;
   }

   // Offset der Vermarkungsbeschreibung auf die Grundart
   private static int AlkisVbToAlk( int vbArt ) {
      // Zero or negative means an undetermined description and adds nothing. 1000, 2000 and 3000
      // add 2, 4000 adds 1, and any other value adds 0.
      if ( vbArt <= 0   ) return 0; //  0=unbestimmt
      if ( vbArt == 1000) return 2;
      if ( vbArt == 2000) return 2;
      if ( vbArt == 3000) return 2;
      if ( vbArt == 4000) return 1;
      return 0;
   }

   private int art; // Integer
   /**
    * The code this entry falls back to. getModArt uses art instead whenever kva is zero or
    * negative.
    */
   private int kva; // zugehörige KatasterVermarkungsArt (für Flurstücke, Modus 1)
   /**
    * KAF class. It is set by the six-argument constructor, or in load by copying it from the
    * record that kva refers to.
    */
   private int kaf;
   private int abm;
   private int bza; // BezeichnungsArt
   /**
    * Name. It may be null until load fills it from the previous line.
    */
   private String bez;
   /**
    * Abbreviation, which may be null. toKuerzel turns null into "", and toIdString uses the
    * numeric code instead.
    */
   private String kzl;
   private Symbol sym;

   /**
    * Der Default-Konstruktor setzt alle Instanz-Variablen auf
    * "unbestimmt" bzw. <code>null</code>.
    */
   public VermarkungsArt() {
      // Leaves Symbol, name and abbreviation null, so parseVermarkungsArt and load can tell which
      // fields the input supplied.
      this(KAF_UNDEF, KAF_UNDEF, null, null, null, 0);
   }

   /**
    * Uses the same value for art and kva, with no abbreviation and kaf 0 (KAF_UNDEF).
    */
   public VermarkungsArt(int mod, Symbol sym, String bez) {
      this(mod, mod, sym, bez, null, 0);
   }

   public VermarkungsArt(int mod, Symbol sym, String bez, String kzl) {
      this(mod, mod, sym, bez, kzl, 0);
   }

   public VermarkungsArt(int art, int kva, Symbol sym , String bez, String kzl, int kaf) {
      this.art = art;
      this.kva = kva;
      this.sym = sym;
      this.bez = bez;
      this.kzl = kzl;
      this.kaf = kaf;
   }

   /**
    * Key under which VaListe stores and finds this record.
    */
   public final int intHashKey() {
      return art;
   }

   /**
    * Orders records by art alone.
    */
   public int compareTo(int art) {
      if (this.art < art) return -1;
      if (this.art > art) return 1;
      return 0;
   }

   public static String getItem(int art) {
      // Codes of 1000 and above are formatted with four digits and no name. Smaller codes get
      // three digits, two spaces and the registry name, e.g. 12 gives the i03 form of 12 followed
      // by "  Stein".
      return (art>=1000 ? IFormat.i04.format(art)
                        : IFormat.i03.format(art)+"  "+toString(art));
   }

   public String toXmlLine() {
      StringBuffer sb = new StringBuffer();
      // The vak attribute gets a value only when kva differs from art; otherwise null is passed.
      // For the default table that is only entry 9999, with 9500.
      sb.append( XmlIOProperties.data( "vermarkung",
         new String[] {
            XmlIOProperties.att( "id"  , Integer.toString(art) ) ,
            XmlIOProperties.att( "name", bez ) ,
            XmlIOProperties.att( "vak" , (kva!=art?IFormat.i03.format(kva).toString():null) ) ,
            XmlIOProperties.att( "krz" , kzl )
         }
      ) );
      return sb.toString();
   }

   public boolean equals(Object obj) {
      if ( obj == null || !(obj instanceof VermarkungsArt)) return false;
      // Two records are equal when their codes match, whatever their names or symbols.
      return this.art == ((VermarkungsArt)obj).art;
   }

   public void setArt(int art) {
      this.art = art;
   }

   public int getArt() {
      return art;
   }

   /**
    * Private, because only load changes the KAF class after construction.
    */
   private void setKafArt(int kaf) {
      this.kaf = kaf;
   }

   public int getKafArt() {
      return kaf;
   }

   public int getModArt() {
      // Falls back to art when kva is not positive. getKatasterArt computes the same value.
      return (kva <= 0 ? art : kva);
   }

   public void setKatasterArt(int kva){
      this.kva = kva;
   }

   public int getKatasterArt() {
      return (kva <= 0 ? art : kva);
   }

   public void setSymbol(Symbol sym) {
      this.sym = sym;
   }

   public Symbol getSymbol() {
      return sym;
   }

   public void setName(String bez) {
      this.bez = bez;
   }

   public String getName() {
      return bez;
   }

   public void setKuerzel(String kzl) {
      this.kzl = kzl;
   }

   public String getKuerzel() {
      return kzl;
   }


   public static VermarkungsArt getVermarkungsArt(int art) {
      // Never returns null, because unregistered codes yield UNKNOWN. So toString gives "" for
      // them, toSymbol gives Symbol.UNDEF and toKuerzel gives "".
      VermarkungsArt va = (VermarkungsArt)VaListe.get(art);
      if ( va == null ) return UNKNOWN;
      return va;
   }

   public static String toString(int art) {
      VermarkungsArt va = getVermarkungsArt(art);
      if ( va == null ) return "unbekannt";
      return va.getName();
   }


   public static Symbol toSymbol(int art) {
      VermarkungsArt va = getVermarkungsArt(art);
      if ( va == null ) return Symbol.UNDEF;
      return va.getSymbol();
   }

   public static String toKuerzel(int art) {
      VermarkungsArt va = getVermarkungsArt(art);
      if ( va == null || va.getKuerzel() == null ) return "";
      return va.getKuerzel();
   }

   public static String toVbKuerzel(int vbArt) {
      // Only the description codes 1000 and 4000 have a text; every other value gives an empty
      // string.
      if ( vbArt == 1000) return "mit UV";
      if ( vbArt == 4000) return "ohne UV";
      return "";
   }

   public static String toIdString(int art) {
      VermarkungsArt va = getVermarkungsArt(art);
      if ( va == null ) return "";
      // Prefers the abbreviation. Without one, the code itself is used, e.g. an unregistered 5
      // gives "5", because UNKNOWN has no abbreviation.
      return ( va.getKuerzel() == null ? Integer.toString(art) : va.getKuerzel() );
   }

   public static String toVbIdString(int art) {
      // One-letter form of the same description codes: 1000 gives "J", 4000 gives "N" and anything
      // else gives "".
      if ( art == 1000) return "J";
      if ( art == 4000) return "N";
      return "";
   }

   public boolean isUnvermarkt() {
      // Decided by the KAF class, not by the marking code itself.
      return isUnvermarkt(getKafArt());
   }

   public static boolean isVermarkt(int kafArt) {
      // Returns the exact negation of isUnvermarkt for every input, because both switch over the
      // same five KAF values.
      switch (kafArt) {
         case KAF_UNDEF:
         case KAF_OHNE_MARKE:
         case KAF_INDIREKT:
         case KAF_UNBEKANNT:
         case KAF_FEHLT:
            return false;
      }
      return true;
   }

   public static boolean isUnvermarkt(int kafArt) {
      switch (kafArt) {
         case KAF_UNDEF:
         case KAF_OHNE_MARKE:
         case KAF_INDIREKT:
         case KAF_UNBEKANNT:
         case KAF_FEHLT:
            return true;
      }
      return false;
   }

   public static void load(InputStream is) throws IOException {
      LineNumberReader lnr = null;
      String inbuff;
      VermarkungsArt va, last = null;
      try {
         lnr = PropertyLoader.createReader(is);
         while ((inbuff = lnr.readLine()) != null) {
            // Skips empty lines and lines starting with '#'.
            if (inbuff.length() == 0 || inbuff.charAt(0) == '#') continue;
            va = parseVermarkungsArt(inbuff);
            // A field left out of the line is inherited from the last accepted line. The first
            // data line must therefore give Symbol, name and abbreviation, or loading stops with
            // "Angaben fehlen".
            if ( va.getSymbol() == null ) {
               // keine Angabe -> default aus letztem
               if ( last == null ) throw new IException("Angaben fehlen");
               va.setSymbol(last.getSymbol());
            }
            if ( va.getName() == null ) {
               // keine Angabe -> default aus letztem
               if ( last == null ) throw new IException("Angaben fehlen");
               va.setName(last.getName());
            }
            // A missing abbreviation is inherited. An explicit "-" instead clears it, so an entry
            // can have no abbreviation even when the line before had one.
            if ( va.getKuerzel() == null ) {
               // keine Angabe -> default aus letztem
               if ( last == null ) throw new IException("Angaben fehlen");
               va.setKuerzel(last.getKuerzel());
            }
            else if ( va.getKuerzel().equals("-"))
               va.setKuerzel(null);
            // Im Homedirectory ist zu beachten, dass die VA und VB auf den Mod-Wert
            // zurückgeführt werden.
            VermarkungsArt modVa = (VermarkungsArt)VaListe.get(va.getModArt());
            // The mapped code must already be registered, either as a default or from an earlier
            // line. A line whose kva is zero or negative is always rejected here or at the next
            // check, because getModArt then looks up the line's own code.
            if ( modVa == null ) throw new IException("KatasterArt "+ va.getModArt() +" nicht vorhanden");
            // The new entry takes the KAF class of its mapped code, e.g. "1101=12;…" gets kaf 2
            // from entry 12.
            va.setKafArt(modVa.getKafArt());
            // Codes already present, including defaults, cannot be replaced. Lines accepted before
            // a failing line stay in the registry.
            if (VaListe.get(va.getArt()) != null) {
               // Überschreiben erstmal nicht erlauben
               throw new IException("Überschreiben der bereits vorhandenen Art "
                                     + va.getArt() + " nicht möglich");
            }
            // Only an accepted line becomes the source for inherited fields.
            last = va;
            VaListe.put(va);
         }
      } catch (IException e) {
         // Parse and validation errors become an IOException carrying the reader's line number.
         // IOExceptions from the reader itself pass through unchanged.
         throw new IOException("Fehler in Zeile: "+
                               (lnr == null ? 0 : lnr.getLineNumber())+"\n"+e.getMessage());
      }
   }

   /**
    * Parses "art=kva;symbol;name;kuerzel". Only art and kva are required, and trailing fields may
    * be omitted so that load inherits them. StringTokenizer merges adjacent delimiters, so ";;"
    * cannot mark an empty middle field; the following value moves into the earlier slot.
    */
   private static VermarkungsArt parseVermarkungsArt(String inbuff) throws IException {
      VermarkungsArt va = new VermarkungsArt();
      // Art
      StringTokenizer st1 = new StringTokenizer(inbuff, "=");
      try {
         // A non-numeric or empty art, such as "=12", is reported as "ungültige Art".
         va.setArt(new Integer(st1.nextToken().trim()).intValue());
      } catch (NumberFormatException e) {
         throw new IException("ungültige Art");
      }
      // Katasterart; Symbol; Name; Kuerzel
      if (st1.hasMoreTokens()) {
         // Only the text between the first and second '=' is used.
         st1 = new StringTokenizer(st1.nextToken(), ";");
         try {
            va.setKatasterArt(new Integer(st1.nextToken().trim()).intValue());
         } catch (NumberFormatException e) {
            throw new IException("ungültige VA");
         }
         if (st1.hasMoreTokens()) {
            try {
               // Symbol.getSymbol may throw IException for an unknown symbol name, which is passed
               // on as it is and ends the load.
               va.setSymbol(Symbol.getSymbol(st1.nextToken().trim()));
            } catch (IException e) {
               throw e;
            }
         }
         if (st1.hasMoreTokens()) {
            va.setName(st1.nextToken().trim());
         }
         if (st1.hasMoreTokens()) {
            va.setKuerzel(st1.nextToken().trim());
         }
      } else {
         // A line without '=' has no kva and is rejected.
         throw new IException("Angaben fehlen");
      }
      return va;
   }

   public static Enumeration elements() {
      // Includes defaults, loaded entries and records added with saveObject.
      return VaListe.elements();
   }

   public static Enumeration sortedElements() {
      return VaListe.sortedElements();
   }

   // **************************************************
   //  Serialisieren der VermarkungsArt-Liste
   // **************************************************

   /*
    * Format:
    * <pre>
    *    Short   ART;
    *    Short   KATASTERARTVA;
    *    String  NAME;
    *    String  KUERZEL;
    *    String  SYMBOL;
    * </pre>
    */

   public void writeObject( DataOutput out ) throws IOException {
      // writeShort keeps only the low 16 bits, so codes above 32767 would not survive the round
      // trip; all default codes are below that. kaf is not written. The field order must match
      // readObject.
      out.writeShort( art );
      out.writeShort( kva );
      KafPlotIOConstants.writeString( out , bez );
      KafPlotIOConstants.writeString( out , kzl );
      // A missing Symbol is written as a null string.
      KafPlotIOConstants.writeString( out , ( sym != null ? sym.getName() : null ) );
   }

   public static VermarkungsArt readObject( DataInput in ) throws IOException {
      VermarkungsArt va = new VermarkungsArt();
      // readShort sign-extends, so codes from 0 to 32767 read back unchanged.
      va.art = in.readShort();
      // kaf is not part of the stream, so a read record keeps kaf 0 (KAF_UNDEF) and reports
      // isUnvermarkt() as true.
      va.kva = in.readShort();
      va.bez = KafPlotIOConstants.readString( in );
      va.kzl = KafPlotIOConstants.readString( in );
      // An unknown or missing symbol name leaves sym null instead of failing the read.
      try {
         va.sym = Symbol.getSymbol( KafPlotIOConstants.readString( in ) );
      } catch ( IException e ) {
      }
      return va;
   }

   public static void saveObject( VermarkungsArt va ) {
      // Unlike load, this adds the record without checking for an existing code and without
      // deriving kaf.
      if ( va == null ) throw new NullPointerException("VermarkungsArt");
      VaListe.put( va );
   }

}
