/*
 * Keeps a registry of object keys (Objektschlüssel), each an integer code with a German display
 * name, and offers static lookups that map a code to a drawing layer (Folie), a point symbol, a
 * building display type or short label texts. The static block fills the shared IntegerHashList
 * once at class load. getOskaName, toString, getItem, getOska and the two enumeration methods read
 * that list. The layer, symbol, display type and text mappings are fixed switches and range tests
 * that never consult the registry. createOska and createPunktArt translate between point kinds and
 * point codes in both directions.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.util.Enumeration;

/**
 * One registry entry, an integer code paired with its display name. The code also serves as the
 * hash key through intHashKey.
 */
public class Oska implements IntegerHashObject {
  /**
   * Building display types 0 to 7. getGebaeudeDarstellung returns these values, partly through
   * these names and partly as bare literals with the same numbers, so a literal 5 there means the
   * same as GEB_DAR_TYP5.
   */
  public final static int GEB_DAR_TYP0 = 0; 
  public final static int GEB_DAR_TYP1 = 1; 
  public final static int GEB_DAR_TYP2 = 2; 
  public final static int GEB_DAR_TYP3 = 3; 
  public final static int GEB_DAR_TYP4 = 4; 
  public final static int GEB_DAR_TYP5 = 5; 
  public final static int GEB_DAR_TYP6 = 6; 
  public final static int GEB_DAR_TYP7 = 7; 

  /**
   * Layer numbers returned by getFolie. When getFolie finds no layer it returns 0, which is not
   * one of these values.
   */
  public final static int FOLIE_FLURSTUECKE    =  1;
  public final static int FOLIE_GEMARKUNG      =  2;
  public final static int FOLIE_POLITISCHE_GRENZEN = 3;
  public final static int FOLIE_GEBAEUDE       = 11;
  public final static int FOLIE_NUTZUNG        = 21;
  public final static int FOLIE_GRENZEINRICHTUNG = 23;
  public final static int FOLIE_GELAENDEFORM   = 28;
  public final static int FOLIE_BODENSCHAETZUNG = 42;
  /**
   * Point layers 50 to 59. getFolie sends each listed point code below 200 to one of them; for
   * example GP_VERM (118) goes to FOLIE_NP2 (52) and HFP (148) to FOLIE_NP9 (59).
   */
  public final static int FOLIE_NP0            = 50; // trigonometrische Punkte
  public final static int FOLIE_NP1            = 51; // Aufnahmepunkte
  public final static int FOLIE_NP2            = 52; // Grenzpunkte
  public final static int FOLIE_NP3            = 53; // Gebäudepunkte
  public final static int FOLIE_NP4            = 54;
  public final static int FOLIE_NP9            = 59; // Höhenfestpunkte
  public final static int 
    FOLIE_GRENZEN_KOMMUNAL = 61;                     // kommunale Grenzen
  public final static int
    FOLIE_GRENZEN_BELASTUNG = 62;                    // Belastungen
  public final static int FOLIE_ANDERE_GRENZEN  = 63;
  public final static int FOLIE_TOPOGRAPHIE    = 81;
  public final static int FOLIE_WEITERE_TOPOGRAPHIE    = 82;
  public final static int FOLIE_GEBAEUDE_TOP   = 84;
  public final static int FOLIE_LAENDERSPEZIFIK = 85;
  public final static int FOLIE_GEBAEUDE_TOP2   = 86;


  /**
   * Shares the value 0 with VOID, with the registry's "ohne" entry and with the no-match results
   * of getOska, getFolie, createOska and getGebaeudeDarstellung. A 0 from those methods therefore
   * does not tell which case occurred.
   */
  public final static int UNDEF                =   0;  // undefined


  // ---------------------------------------- Folie 52, FOLIE_NP2

  public final static int VOID                 =   0;
  /** Grenzpunkt k.A.  **/ 
  public final static int GP_KA                = 117;
  /** abgemarkter Grenzpunkt  **/ 
  public final static int GP_VERM              = 118;
  /** nicht abgemarkter Grenzpunkt  **/ 
  public final static int GP_UNVERM            = 119;
  /**
   * Aufnahmepunkt code. Together with AP_SONST it maps to FOLIE_NP1, Symbol.AP and point kind 1,
   * but createOska only ever produces AP itself, never AP_SONST.
   */
  public final static int AP                   = 122;
  public final static int AP_SONST             = 123;
  /** Höhenfestpunkt  **/ 
  public final static int HFP                  = 148;
  /** Gebäudepunkt**/
  public final static int HE                   = 151;
  /**
   * Topographic point code. It gets layer FOLIE_NP4, the same symbol as HE (Symbol.GEB) and point
   * kind 4.
   */
  public final static int ZP                   = 152;
  /** trigonometrischer, vermarkter Hochpunkt  **/ 
  public final static int TP_HOCH              = 161;
  /** trigonometrischer, vermarkter Bodenpunkt  **/ 
  public final static int TP_BODEN             = 162;
  /** Exzentrum oberirdisch **/
  public final static int TP_EXZ_OBER          = 164;
  /** Exzentrum unterirdisch **/
  public final static int TP_EXZ_UNTER         = 165;


  //--------------------------------------------- Folie 3
  /** Staat **/
  public final static int STAAT                = 211;
  /**
   * Like every political boundary code in this group, getFolie maps it to
   * FOLIE_POLITISCHE_GRENZEN. None of these codes is registered, so getOskaName returns null for
   * them and toString returns "ohne".
   */
  public final static int LAND                 = 212;
  /** Kreis  **/ 
  public final static int KREIS                = 214;
  /** Gemeinde  **/ 
  public final static int GEMEINDE             = 215;
  /** Amt  **/ 
  public final static int AMT                  = 223;
  /** Gemeindeteil, Gemarkungsteil  **/ 
  public final static int GEMEINDETEIL         = 224;


  //--------------------------------------------- Folie 2
  /** Gemarkungsgrenze  **/ 
  public final static int GEMARKUNG            = 231;
  /** Flurgrenze **/
  public final static int FLUR                 = 232;
  /** Flurstücksgrenze sichtbar **/
  public final static int FLST                 = 233;
  /** Flurstückseckpunkt im Straßenrecht **/
  public final static int FLST_STR             = 239;

  /** Nutzungsartengrenze  **/ 
  public final static int NUTZUNG              = 241;
  /** Objektdefinition  **/ 
  public final static int OBJEKTDEF            = 242;
  /** Objektdefinition (groß)  **/ 
  public final static int OBJEKTDEFGR          = 243;
  /** Flurstücksgrenze ohne Flurstück **/
  public final static int FLST_MARKSTEIN       = 245;



  /**
   * This code and GEBAEUDE84 lie in 500 to 999, where getFolie's switch has no case for them, so
   * both get layer 0. Neither code is registered.
   */
  public final static int GEB_DIGIT            = 914; // Gebäude, digitalisiert
  public final static int GEBAEUDE84           = 915;
  /** Referenzpunkt  **/ 
  public final static int RP                   = 966;


  //--------------------------------------------- Folie 11

  /** Hochhaus **/
  public final static int HOCHHAUS             = 1011;
  /** Öff. Gebäude **/
  public final static int OEFF_GEB             = 1012;
  /** Gebäude **/
  public final static int GEBAEUDE             = 1013;

  /** Offene Gebäude **/ 
  public final static int OFFEN_GEB            = 1014;
  /** Begrenzungslinie eines unterirdischen Gebäudes **/ 
  public final static int UNTERIRD_GEB         = 1016;

  /** Objektname Hauptgebäude **/ 
  public final static int ONAME_HSNR           = 1031;
  /** Objektname: Nebengebäude **/ 
  public final static int ONAME_LNR            = 1032;
  /** Objekttext für Gebäude **/ 
  public final static int OTEXT_GZ             = 1033;
  /** Objektname: Pseudonummer **/ 
  public final static int ONAME_PSNR           = 1034;
  /** Objektname: zusammengefasste Namen **/ 
  public final static int ONAME_HSNR_M         = 1035;

  /** Durchfahrt auf einer Gebäudegrundrissfläche **/ 
  public final static int DURCHF_GEB           = 1041;
  /** Durchfahrt auf einer Straßenfläche **/ 
  public final static int DURCHF_STRASSE       = 1042;
  /** Arkade   **/ 
  public final static int ARKADE               = 1043;
  /** Freitreppe **/ 
  public final static int FREITREPPE           = 1044;
  /** Markiert Überdachung. **/ 
  public final static int UEBERDACHUNG         = 1045;
  /** Markiert aufgeständertes Gebäude **/ 
  public final static int AUFGEST_GEB          = 1046;
  /** Auskragung **/ 
  public final static int AUSKRAGEND_GEB       = 1047;
  /** OBjekt Rampe **/ 
  public final static int RAMPE                = 1048;
  /** Schornstein **/ 
  public final static int SCHORNSTEIN          = 1049;


  /** Objektkoordiante: Punkt auf der Grafikfläche **/
  public final static int OBJEKT_KOO           = 9999;



  /**
   * Registry of known codes, filled once by the static block below and read by the name lookups
   * and enumerations. Some names repeat under different codes: "Stall" is used for 2724 and 2874,
   * and "Empfangsgebäude" for 2871 and 2881. This matters for the reverse lookup in getOska.
   */
  private final static IntegerHashList oskas = new IntegerHashList();
  static {
    // OhneOskaItem
    oskas.put( new Oska(  0, "ohne" ) );
    // zu Folie 52
    oskas.put( new Oska( GP_KA     , "Grenzpunkt k.A." ) );
    oskas.put( new Oska( GP_VERM   , "abgem. Grenzpunkt" ) );
    oskas.put( new Oska( GP_UNVERM , "n. abgem. Grenzpunkt" ) );
    // zu Folie 51 und 59
    oskas.put( new Oska( AP        , "Aufnahmepunkt" ) );
    oskas.put( new Oska( AP_SONST  , "sonst. Aufnahmepunkt" ) );
    oskas.put( new Oska( HFP       , "H\u00f6henfestpunkt" ) );
    // zu Folie 53
    oskas.put( new Oska( HE        , "Geb\u00e4udepunkt" ) );
    // zu Folie 54 und 50
    oskas.put( new Oska( ZP        , "topographischer Punkt" ) );
    oskas.put( new Oska( TP_HOCH   , "Trig. Hochpunkt" ) );
    oskas.put( new Oska( TP_BODEN  , "Trig. Bodenpunkt" ) );
    oskas.put( new Oska( TP_EXZ_OBER , "Exzentrum oberirdisch" ) );
    oskas.put( new Oska( TP_EXZ_UNTER, "Exzentrum unterirdisch" ) );
    // zu Folie 2
    oskas.put( new Oska( GEMARKUNG , "Gemarkung" ) );
    oskas.put( new Oska( FLUR      , "Flur" ) );
    // zu Folie 1
    oskas.put( new Oska( FLST      , "Flurst\u00fcck" ) );
    oskas.put( new Oska( FLST_STR  , "Flst im StrL" ) );
    oskas.put( new Oska( NUTZUNG   , "Nutzungartengrenze" ) );
    oskas.put( new Oska( OBJEKTDEF , "Objektdefinition" ) );
    oskas.put( new Oska( OBJEKTDEFGR , "Objektdefinition gro\u00dfer Obj." ) );
    // Gebaeude
    oskas.put( new Oska( GEB_DIGIT, "Geb\u00e4ude, digitalisiert" ) );
    oskas.put( new Oska( RP        , "Referenzpunkt" ) );
    oskas.put( new Oska( HOCHHAUS  , "Hochhausbegrenzunglinie" ) );
    oskas.put( new Oska( OEFF_GEB  , "Begrenzungslinie eines \u00f6ffentlichen Geb\u00e4udes" ) );
    oskas.put( new Oska( GEBAEUDE  , "Begrenzungslinie eines nicht \u00f6ffenlichen Geb\u00e4udes" ) );
    oskas.put( new Oska(OFFEN_GEB  , "offene Begrenzungslinie eines Geb\u00e4udes" ) );
    oskas.put( new Oska( UNTERIRD_GEB, "Begrenzungslinie eines unterirdischen Geb\u00e4udes" ) );
    oskas.put( new Oska( ONAME_HSNR , "Objektname bei Hauptgeb\u00e4uden" ) );
    oskas.put( new Oska( ONAME_LNR  , "Objektname bei Nebengeb\u00e4uden" ) );
    oskas.put( new Oska( OTEXT_GZ   , "Gescho\u00dfzahl" ) );
    oskas.put( new Oska( ONAME_PSNR , "Objektname bei Hauptgeb\u00e4uden mit Pseudonummer" ) );
    oskas.put( new Oska( ONAME_HSNR_M, "Objektname bei Hauptgeb\u00e4uden mit zusammengefa\u00dften Nummern" ) );
    oskas.put( new Oska( DURCHF_GEB  , "Durchfahrt im Geb\u00e4ude" ) );
    oskas.put( new Oska( DURCHF_STRASSE, "Durchfahrt an \u00fcberbauter Stra\u00dfe" ) );
    oskas.put( new Oska( ARKADE,     "Arkade" ) );
    oskas.put( new Oska( FREITREPPE, "Freitreppe" ) );
    oskas.put( new Oska( UEBERDACHUNG, "Markierung f\u00fcr \u00dcberdachung" ) );
    oskas.put( new Oska( AUFGEST_GEB, "Markierung f\u00fcr aufgest\u00e4ndertes Geb\u00e4ude" ) );
    oskas.put( new Oska( AUSKRAGEND_GEB, "auskragendes Gescho\u00df" ) );
    oskas.put( new Oska( RAMPE       , "Rampe" ) );
    oskas.put( new Oska( SCHORNSTEIN , "Schornstein" ) );
    oskas.put( new Oska( OBJEKT_KOO  , "Objektkoordiante" ) );
    // 1101 bis 1199  öffentlich genutzte Gebäude
    oskas.put( new Oska( 1101 , "\u00f6ffentl. Geb. (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1116 , "Konsulat, Botschaft" ) );
    oskas.put( new Oska( 1118 , "Geb. f. \u00f6ff. Verwaltung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1119 , "Geb. f. \u00f6ff. Verwaltung (nicht 1111-1118)" ) );
    oskas.put( new Oska( 1122 , "Berufs-, Fach-, Volkshochschule" ) );
    oskas.put( new Oska( 1123 , "FH, Uni" ) );
    oskas.put( new Oska( 1128 , "Bildungs u. Forschungseinrichtung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1129 , "Bildungs u. Forschungseinrichtung (nicht 1121-1128)" ) );
    oskas.put( new Oska( 1131 , "Schlo\u00df, Burg" ) );
    oskas.put( new Oska( 1132 , "Theater, Oper" ) );
    oskas.put( new Oska( 1135 , "Rundfunk, Fernsehen" ) );
    oskas.put( new Oska( 1137 , "B\u00fccherei" ) );
    oskas.put( new Oska( 1138 , "Geb. f. kulturelle Zwecke (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1139 , "Geb. f. kulturelle Zwecke (nicht 1131-1138)" ) );
    oskas.put( new Oska( 1144 , "Gemeindehaus, K\u00fcsterei" ) );
    oskas.put( new Oska( 1145 , "Gotteshaus anderer Religionsgemeinschaften" ) );
    oskas.put( new Oska( 1148 , "kirchliche Einrichtungen  (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1149 , "kirchliche Einrichtungen  (nicht 1141-1148)" ) );
    oskas.put( new Oska( 1152 , "Heil-, Pflegeanstalt" ) );
    oskas.put( new Oska( 1158 , "Gesundheitseinrichtungen (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1159 , "Gesundheitseinrichtungen (nicht 1151-1158)" ) );
    oskas.put( new Oska( 1162 , "Freizeithaus" ) );
    oskas.put( new Oska( 1165 , "Kindergarten" ) );
    oskas.put( new Oska( 1168 , "Sozialeinrichtungen (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1169 , "Sozialeinrichtungen (nicht 1161-1168)" ) );
    oskas.put( new Oska( 1178 , "Sicherheitseinrichtungen (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1179 , "Sicherheitseinrichtungen (nicht 1171-1178)" ) );
    oskas.put( new Oska( 1188 , "Friedhofsgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1189 , "Friedhofsgeb\u00e4ude (nicht 1181-1188)" ) );
    oskas.put( new Oska( 1198 , "Empfangsgeb. f. Verkehrsteilnehmer" ) );
    oskas.put( new Oska( 1199 , "sonst. Empfangsgeb. f. Verkehrsteilnehmer" ) );
    oskas.put( new Oska( 1211, "Wohnhaus in Reihe" ) );
    oskas.put( new Oska( 1221, "Freistehender Wohnblock" ) );
    oskas.put( new Oska( 1231, "Wohnblock in geschlossener Bauweise" ) );
    oskas.put( new Oska( 1301 , "Wohnhaus (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1311 , "Einzelhaus" ) );
    oskas.put( new Oska( 1321 , "Doppelhaus" ) );
    oskas.put( new Oska( 1331 , "Reihenhaus" ) );
    oskas.put( new Oska( 1341, "Gruppenhaus" ) );
    oskas.put( new Oska( 1361, "Hochhaus" ) );
    oskas.put( new Oska( 1372, "Seniorenwohnhaus, Seniorenheim" ) );
    oskas.put( new Oska( 1373, "Arbeitnehmerwohnheim, Schwesternwohnheim" ) );
    oskas.put( new Oska( 1374, "Studentenwohnheim, Sch\u00fclerwohnheim" ) );
    oskas.put( new Oska( 1378, "Wohnheim (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1379, "Wohnheim (nicht 1371-1377)" ) );
    oskas.put( new Oska( 1381, "Behelfsm\u00e4\u00dfiges Wohngeb\u00e4ude" ) );
    oskas.put( new Oska( 1399, "Wohngeb. (nicht 1301-1398)" ) );
    oskas.put( new Oska( 1401, "Geb\u00e4ude f\u00fcr Handel und Wirtschaft (allgemein)" ) );
    oskas.put( new Oska( 1411, "Verwaltungsgeb\u00e4ude, B\u00fcrogeb\u00e4ude" ) );
    oskas.put( new Oska( 1421, "Kreditinstitutsgeb\u00e4ude, Bankgeb\u00e4ude" ) );
    oskas.put( new Oska( 1431, "Versicherungsgeb\u00e4ude" ) );
    oskas.put( new Oska( 1441, "Kaufhaus" ) );
    oskas.put( new Oska( 1442, "Einkaufszentrum" ) );
    oskas.put( new Oska( 1443, "Markthalle" ) );
    oskas.put( new Oska( 1444, "Ladengeb\u00e4ude" ) );
    oskas.put( new Oska( 1445, "Kiosk" ) );
    oskas.put( new Oska( 1448, "Handel (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1449, "Handel (nicht 1441-1447)" ) );
    oskas.put( new Oska( 1451, "Geb\u00e4ude f\u00fcr Messe, Ausstellung" ) );
    oskas.put( new Oska( 1461, "Hotel, Pension" ) );
    oskas.put( new Oska( 1468, "Beherbergung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1469, "Beherbergung (nicht 1461-1467)" ) );
    oskas.put( new Oska( 1471, "Gastst\u00e4tte" ) );
    oskas.put( new Oska( 1472, "Rastst\u00e4tte an Autobahn oder Fernstra\u00dfe" ) );
    oskas.put( new Oska( 1474, "Kantine" ) );
    oskas.put( new Oska( 1478, "Restauration (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1479, "Restauration (nicht 1471-1477)" ) );
    oskas.put( new Oska( 1481, "Festsaal" ) );
    oskas.put( new Oska( 1482, "Kino" ) );
    oskas.put( new Oska( 1483, "Kegelhalle, Bowlinghalle" ) );
    oskas.put( new Oska( 1484, "Spielkasino" ) );
    oskas.put( new Oska( 1488, "Vergn\u00fcgungsst\u00e4tte (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1489, "Vergn\u00fcgungsst\u00e4tte (nicht 1481-1487)" ) );
    oskas.put( new Oska( 1499, "andere Geb. f. Handel und Diestl. (nicht 1411-1498)" ) );
    oskas.put( new Oska( 1701, "Geb\u00e4ude f\u00fcr Gewerbe und Industrie (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1711, "Fabrik" ) );
    oskas.put( new Oska( 1721, "Werkstatt" ) );
    oskas.put( new Oska( 1731, "Tankstelle" ) );
    oskas.put( new Oska( 1741, "K\u00fchlhaus" ) );
    oskas.put( new Oska( 1742, "Speicher" ) );
    oskas.put( new Oska( 1743, "Lagerhalle" ) );
    oskas.put( new Oska( 1744, "Lagerschuppen" ) );
    oskas.put( new Oska( 1748, "Lagerung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1749, "Lagerung (nicht 1741-1747)" ) );
    oskas.put( new Oska( 1751, "Transportgeb\u00e4ude" ) );
    oskas.put( new Oska( 1761, "Forschungsgeb\u00e4ude" ) );
    oskas.put( new Oska( 1778, "Grundstoff (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 1779, "Grundstoff (nicht 1771-1777)" ) );
    oskas.put( new Oska( 1781, "Betriebliche Sozialeinrichtung" ) );
    oskas.put( new Oska( 1799, "Geb. f. Gewerbe und Industrie (nicht 1711-1798)" ) );
    oskas.put( new Oska( 1911, "Windm\u00fchle" ) );
    oskas.put( new Oska( 1913, "Wasserm\u00fchle, Sch\u00f6pfwerk" ) );
    oskas.put( new Oska( 2101, "Gemischt genutztes Geb. mit Wohnungen" ) );
    oskas.put( new Oska( 2111, "Wohngeb. mit \u00f6ff Einrichtungen" ) );
    oskas.put( new Oska( 2121, "Wohngeb. mit Handel und Diestl." ) );
    oskas.put( new Oska( 2131, "Wohngeb. mit Gewerbe & Industrie" ) );
    oskas.put( new Oska( 2141, "\u00f6ff Geb. mit Wohnungen" ) );
    oskas.put( new Oska( 2151, "Handel & Dienstl mit Wohnungen" ) );
    oskas.put( new Oska( 2161, "Gewerbe & Industrie mit Wohnungen" ) );
    oskas.put( new Oska( 2199  , "Gemischt genutztes Geb. mit Wohnungen (nicht 2111-2198)" ) );
    oskas.put( new Oska( 2301, "Geb\u00e4ude f\u00fcr Verkehr (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2312, "Wartehalle" ) );
    oskas.put( new Oska( 2313, "Fahrzeughalle" ) );
    oskas.put( new Oska( 2318, "Stra\u00dfenverkehrsgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2319, "Stra\u00dfenverkehr (nicht 2311-2317)" ) );
    oskas.put( new Oska( 2321, "Bahnw\u00e4rterhaus" ) );
    oskas.put( new Oska( 2322, "Lokschuppen, Wagenhalle" ) );
    oskas.put( new Oska( 2323, "Blockstellengeb\u00e4ude" ) );
    oskas.put( new Oska( 2324, "G\u00fcterbahnhofsgeb\u00e4ude" ) );
    oskas.put( new Oska( 2328, "Schienenverkehrsgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2329, "Schienenverkehr (nicht 2321-2327)" ) );
    oskas.put( new Oska( 2332, "Flugzeughalle" ) );
    oskas.put( new Oska( 2338, "Geb\u00e4ude f\u00fcr Luftfahrt (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2339, "Luftfahrt (nicht2331-2337)" ) );
    oskas.put( new Oska( 2341, "Werft" ) );
    oskas.put( new Oska( 2342, "Dock" ) );
    oskas.put( new Oska( 2343, "Schleuse" ) );
    oskas.put( new Oska( 2344, "Bootshaus" ) );
    oskas.put( new Oska( 2348, "Schiffahrtsgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2349, "Schiffahrt (nicht 2341-2347)" ) );
    oskas.put( new Oska( 2351, "Spannwerk" ) );
    oskas.put( new Oska( 2358, "Geb\u00e4ude f\u00fcr Seilbahn (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2359, "Seilbahn (nicht 2351-2357)" ) );
    oskas.put( new Oska( 2399, "Geb. zu Verkehrsanlagen (nicht 2311-2398)" ) );
    oskas.put( new Oska( 2501, "Geb\u00e4ude f\u00fcr Versorgung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2515, "Wasserbeh\u00e4lter" ) );
    oskas.put( new Oska( 2518, "Geb\u00e4ude f\u00fcr Wasserversorgung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2519, "Wasserversorgung (nicht 2511-2517)" ) );
    oskas.put( new Oska( 2528, "Geb\u00e4ude f\u00fcr Elektrizit\u00e4tsversorgung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2529, "Elektrizit\u00e4tsversorgung (nicht 2521-2527)" ) );
    oskas.put( new Oska( 2541, "Sendeturm, Fernmeldeturm" ) );
    oskas.put( new Oska( 2548, "Geb\u00e4ude f\u00fcr Funk- und Fernmeldewesen (ex. Nutz. unbek)"));
    oskas.put( new Oska( 2549, "Funk- und Fernmeldewesen (nicht 2541-2547)" ) );
    oskas.put( new Oska( 2551, "\u00d6ltank" ) );
    oskas.put( new Oska(2561, "Oberirdisches Geb\u00e4ude an unterirdischen Leitungen" ) );
    oskas.put( new Oska( 2599, "Geb f. Versorgung (nicht 2511-2598)" ) );
    oskas.put( new Oska( 2601, "Geb\u00e4ude f\u00fcr Entsorgung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2612, "Bed\u00fcrfnisanstalt" ) );
    oskas.put( new Oska( 2619, "Entw\u00e4sserung (nicht 2611-2617)" ) );
    oskas.put( new Oska( 2623, "Betriebsgeb\u00e4ude einer M\u00fclldeponie" ) );
    oskas.put( new Oska( 2628, "Geb\u00e4ude f\u00fcr M\u00fcllbeseitigung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2629, "M\u00fcllbeseitigung (nicht 2621-2628)" ) );
    oskas.put( new Oska( 2699, "Geb f. Entsorgung (nicht 2611.2698)" ) );
    oskas.put( new Oska( 2701, "Geb\u00e4ude f\u00fcr Land- und Forstwirtschaft (ex. Nutz. unbek)"));
    oskas.put( new Oska( 2711, "Landwirtschaftliches Wohngeb\u00e4ude" ) );
    oskas.put( new Oska( 2721, "Scheune" ) );
    oskas.put( new Oska( 2723, "Schuppen" ) );
    oskas.put( new Oska( 2724, "Stall" ) );
    oskas.put( new Oska( 2725, "Futtersilo" ) );
    oskas.put( new Oska( 2726, "Scheune und Stall" ) );
    oskas.put( new Oska( 2727, "Geb\u00e4ude f\u00fcr Tiergro\u00dfhaltung" ) );
    oskas.put( new Oska( 2728, "Landwirtschaftliches Betriebsgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2729, "Betrieb (nicht 2721-2727)" ) );
    oskas.put( new Oska( 2731, "Landwirtschaftliches Wohn- und Betriebsgeb\u00e4ude" ) );
    oskas.put( new Oska( 2737, "Jagdhaus, Jagdh\u00fctte" ) );
    oskas.put( new Oska( 2738, "Landwirtschaftliches Wohn- und Betriebsgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2741, "Gew\u00e4chshaus, Treibhaus" ) );
    oskas.put( new Oska( 2748, "Gew\u00e4chshaus (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2799, "Geb. f. Land und Forstwirtschaft (nicht 2711-2798)" ) );
    oskas.put( new Oska( 2801, "Geb\u00e4ude f\u00fcr Erholung (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2812, "Sportplatzgeb\u00e4ude" ) );
    oskas.put( new Oska( 2818, "Geb\u00e4ude f\u00fcr Sport (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2819, "Sport (nicht 2811-2817)" ) );
    oskas.put( new Oska( 2822, "Geb\u00e4ude der Freibadanlage" ) );
    oskas.put( new Oska( 2828, "Badegeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2829, "Badegeb\u00e4ude (nicht 2821-2827)" ) );
    oskas.put( new Oska( 2831, "Trib\u00fcne" ) );
    oskas.put( new Oska( 2841, "Badegeb\u00e4ude f\u00fcr medizinische Zwecke" ) );
    oskas.put( new Oska( 2842, "Sanatorium" ) );
    oskas.put( new Oska( 2848, "Kurgeb\u00e4ude (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2849, "Kur (nicht 2841-2847)" ) );
    oskas.put( new Oska( 2851, "Campingplatzgeb\u00e4ude" ) );
    oskas.put( new Oska( 2861, "Ferienhaus" ) );
    oskas.put( new Oska( 2862, "Wochenendhaus" ) );
    oskas.put( new Oska( 2863, "Gartenhaus" ) );
    oskas.put( new Oska( 2869, "Freizeithaus (nicht 2861-2867)" ) );
    oskas.put( new Oska( 2871, "Empfangsgeb\u00e4ude" ) );
    oskas.put( new Oska( 2872, "Aquarium, Terrarium" ) );
    oskas.put( new Oska( 2873, "Tierschauhaus" ) );
    // Same name as 2724. getOska("Stall") returns whichever of the two the registry's enumeration
    // yields first.
    oskas.put( new Oska( 2874, "Stall" ) );
    oskas.put( new Oska( 2878, "Geb\u00e4ude f\u00fcr Zoologie (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2879, "Zoologie (nicht 2871-2877)" ) );
    oskas.put( new Oska( 2881, "Empfangsgeb\u00e4ude" ) );
    oskas.put( new Oska( 2882, "Gew\u00e4chshaus" ) );
    oskas.put( new Oska( 2883, "Pflanzenschauhaus" ) );
    oskas.put( new Oska( 2888, "Geb\u00e4ude f\u00fcr Botanik (ex. Nutz. unbek)" ) );
    oskas.put( new Oska( 2889, "Botanik (nicht 2881-2887)" ) );
    oskas.put( new Oska( 2894, "Schutzh\u00fctte" ) );
    oskas.put( new Oska( 2899, "Wandern (nicht 2891-2897)" ) );
  }

  /**
   * Returns a short label for a code, or null when no case matches. Several codes share one text
   * through fall-through cases. The registry is not consulted, so these labels are independent of
   * the registered names: 1112 has a label here but no registry entry, while 1101 is registered
   * but has no label here.
   */
  public static String getDefaultText( int o) {
    switch(o) {
    // 200 Grenzen
    case 271: return "ZG";
    case 272: return "ges. \u00dcberschw Gr";
    case 276: return "NSG";
    case 277: return "LSG";
    case 278: return "WSG";
    case 279: return "L\u00e4rmSB";
    case 281: return "HQuSG";
    case 282: return "PSG";
    case 283: return "Denkmalbereich";
    case 284: return "GSG";
    case 285: return "AL";
    case 286: return "Flurb";
    case 287: return "Uml";
    case 288: return "San";

    case 319: return "Graben";
    case 441: return "Fels";

    case 921: return "BoSoG";
    case 922: return "Verm\u00f6gZu";
    case 923: return "\u00dcbergabe Besch";

    // 1100 öffentlich genutzte Gebäude
    case 1111: return "Parlament";
    case 1112: return "Rathaus";
    case 1113: return "Post";
    case 1114: return "Zollamt";
    case 1115: return "Gericht";
    case 1121: return "Schule";
    case 1124: return "Forschungsinstitut";
    case 1133: return "Konzertgeb\u00e4ude";
    case 1134: return "Museum";
    case 1136: return "Veranstaltungsgeb\u00e4ude";
    case 1151: return "Krankenhaus";
    case 1161: return "Freizeitheim";
    case 1163: return "Seniorenfreizeitst\u00e4tte";
    case 1164: return "Fremdenheim";
    case 1171: return "Polizei";
    case 1172: return "Feuerwehr";
    case 1173: return "Kaserne";
    case 1174: return "Schutzbunker";
    case 1175: return "Justizvollzugsanstalt";
    case 1181: return "Trauerhalle";
    case 1182: return "Krematorium";
    case 1191: return "Bahnhof";
    case 1197: return "Omnibusbahnhof";

    case 1371: return "Kinderheim";
    case 1375: return "Schullandheim";

    case 1462: return "Jugendherberge";
    case 1463: return "Herberge";
    case 1473: return "H\u00fctte";

    case 1731: return "Tankstelle";
    case 1774: return "Saline";
    case 1911: return "Windm\u00fchle";

    // 2300
    case 2311: return "Stra\u00dfenmeisterei";
    // Fall-through: 2364 and 2365 have no return of their own and take the "Ga" of 2366.
    case 2364: case 2365: // Garagengebaeude
    case 2366: return "Ga";
    case 2367: return "C.P.";

    case 2511: return "Wasserwerk";
    case 2512: return "Pumpwerk";
    case 2513: return "Pumpstelle";
    case 2514: return "Wasserturm";
    case 2521: return "Elektrizit\u00e4tswerk";
    case 2522: return "Umspannwerk";
    case 2571: return "Gaswerk";
    case 2572: return "Gasometer";
    case 2581: return "Heizwerk";
    case 2591: return "Pumpwerk";
    case 2611: return "Kl\u00e4ranlage";
    case 2621: return "Abfallager";
    case 2622: return "Abfallverbrennungsanlage";

    case 2736: return "Forsthaus";
    case 2811: return "Sporthalle";
    case 2821: return "Hallenbad";
    case 2891: return "Aussichtsturm";

    case 2921: return "ungenutztes Geb\u00e4ude";

    case 3101: return "Abbauland";
    case 3111: return "Sandgrube";
    case 3121: return "Kiesgrube";
    case 3131: return "Lehmgrube";
    case 3132: return "Tongrube";
    case 3133: return "Mergelgrube";

    case 3201: return "Halde";
    case 3211: return "Erdhalde";
    case 3231: return "Schlackenhalde";
    case 3241: return "Abraumhalde";

    case 3301: return "Lagerplatz";
    case 3311: return "Kohle-Lagerplatz";
    case 3321: return "\u00d6l-Lagerplatz";
    case 3331: return "Baustoffe-Lagerplatz";
    case 3341: return "Altmaterial-Lagerplatz";
    case 3351: return "Ausstellungsgel\u00e4nde";
    case 3361: return "Betriebsgel\u00e4nde";

    case 3621: return "Bruchfeld";

    case 3912: return "Gradierwerk";
    case 3928: return "Kran";
    case 3931: return "Silo";

    case 4101: return "Sportfl\u00e4che";
    // 4111, 4112 and 4118 all end at "Sportplatz" by falling through.
    case 4111: case 4112:
    case 4118: return "Sportplatz";
    case 4121: return "Golfplatz";
    case 4131: return "Pferderennbahn";
    case 4132: return "Autorennbahn";
    case 4133: return "Motorradrennbahn";
    case 4134: return "Radrennbahn";
    case 4138: return "Rennbahn";
    case 4141: return "Reitplatz";
    case 4151: return "Schie\u00dfstand";
    case 4161: return "Strandbad";
    case 4162: return "Freibad";
    case 4168: return "Bad";
    case 4171: return "Eisbahn";
    case 4172: return "Rollschuhbahn";
    case 4181: return "Tennisplatz";
    case 4191: return "Sprungschanze";
    case 4201: return "Gr\u00fcnanlage";
    case 4221: return "Spielplatz";
    case 4222: return "Bolzplatz";
    case 4231: return "Zoo";
    case 4241: return "Wildgehege";
    case 4251: return "Botanischer Garten";
    case 4271: return "Wochenendplatz";

    case 5141: return "Gehweg";
    case 5151: return "Geh- und Radweg";
    case 5161: return "Radweg";
    case 5212: case 5213:  case 5214:  case 5218: 
    case 5222: return "Weg";
    case 5227: return "Furt";
    case 5231: return "Gang";
    case 5241: return "Radweg";
    case 5251: return "Fu\u00df- und Radweg";
    case 5261: return "Reitweg";
    case 5321: return "Rastplatz";
    case 5331: return "Marktplatz";
    case 5341: return "Mehrzweckplatz";

    case 5402: return "Wstd";
    case 5411: case 5418: return "Eisenbahn";
    case 5465: return "G\u00fcterbahnhof";
    case 5481: case 5482: return "S-Bahn";

    case 5511: case 5512: case 5513:
    case 5514: return "Flughafen";
    case 5521: case 5522: return "Landeplatz";
    case 5531: return "Segelflugplatz";

    case 5611: return "Werft";
    case 5612: return "Trockendock";
    case 5614: return "Hafenanlage";
    case 5624: return "F\u00e4hranlage";

    // 8000 Gewässer
    case 8011: return "Qu";
    case 8013: return "HQu";
    case 8017: return "GQu";
    case 8018: return "Qu";
    case 8081: return "Sperrmauer";
    case 8082: return "Sperrdamm";
    case 8091: return "P";
    case 8092: return "SP";
    case 8093: return "HWP";
    case 8095: return "EICHPF";
    case 8098: return "P";

    case 8503:
    case 8508:
      return "Graben";
    case 8621: return "Stausee";
    case 8699: return "See";

    case 8801: return "Teich";
    case 8802: return "Weiher";
    case 8808: return "Teich/Weiher";

    case 9101: return "\u00dcbungsgel\u00e4nde";
    case 9111: return "Verkehrs\u00fcbungsplatz";
    case 9121: return "Dressurplatz";
    case 9131:
    case 9132: return "\u00dcbungsplatz";
      
    case 9201: return "Schutzfl\u00e4che";
    case 9231: return "R\u00fcckhaltebecken";
    case 9241: case 9242: return "L\u00e4rmschutz";
    case 9251: case 9252: return "Damm";
    case 9261: case 9262: return "Deich";

    case 9311: return "Stadtmauer";
    case 9321: return "Turm";
    case 9331: return "Gedenkst\u00e4tte";
    case 9333: return "ND";
    case 9335: return "H\u00f6hle";
    case 9336:
    case 9337: return "ND";
    case 9352: return "Ruine";
    case 9361: return "Ausgrabungsst\u00e4tte";

    case 9392: return "Pfahlbau";
    case 9393: return "Hochacker";
    case 9394: return "Alte Schanze";

    case 9421: return "Friedhof (Park)";
    case 9431: return "Ehrenfriedhof";

    case 9521: return "D\u00fcne";
    case 9531: return "Stillg. Abbauland";
      
    }
      
    // Reached only when no case matched. getRissText hands this null on to its own caller
    // unchanged.
    return null;
  }

  /**
   * Returns the plan text for a code. Its own cases take precedence, and anything unmatched is
   * delegated to getDefaultText. For example, 2921 yields "ungen." here although getDefaultText
   * would give "ungenutztes Gebäude". 1112 has no case here and falls through to "Rathaus". A code
   * unknown to both methods yields null.
   */
  public static String getRissText( int o) {
    switch(o) {
    // 1000 Gebäude
    case 1004: 
      return "Wi";

    case 1165: return "KiTa";

    // 1200 bis 1399 
    case 1211: case 1221: case 1231:
    case 1301: case 1311: case 1321: case 1331:
    case 1341: case 1361: case 1381: case 1399:
      return "Wh";

    // 1400 
    case 1411: return "B\u00fcro";
    case 1471: return "Gst";


    // 1700 Gebäude für Gewerbe und Industrie
    case 1701: case 1711: case 1721: case 1741:
    case 1742: case 1743:
      return "Wi";

    // 1744 lies between two groups that return "Wi", so the case list is split to give it "Schp"
    // instead.
    case 1744: return "Schp"; // Lagerschuppen
    case 1748: case 1749: case 1799:
      return "Wi";

 
    // 2100 Gemischt genutzte Gebäude mit Wohnen
    case 2111: case 2121: case 2131:
      return "Wh";
    case 2161:
      return "Wi";


    // 2300 Gebäude für Verkehr
    case 2364: case 2365: case 2366:
      return "Ga";

    case 2612: return "WC"; // Bedürfnisanstalt

      
    // 2700 Gebäude für Land und Forstwirtschaft
    case 2721:
      return "Sch"; // Scheune
    case 2723:
      return "Schp"; // Schuppen
    case 2724: case 2727:
      return "St"; // Stall, Tiergroßhaltung
    case 2726:
      return "Sch/St";
    case 2729: return "Wi"; // Betrieb
    case 2711: return "Wh";
    case 2731: return "Wh/Wi";

 
    case 2863: return "Ghs"; // Gartenhaus
    case 2874: return "St";
 
 
    // 2900 Gebäude für sonstige Nutzungen
    case 2921:
      return "ungen.";

    }
    // Delegating here keeps every getDefaultText label available unless a case above overrides it.
    return getDefaultText( o);
  }

  /**
   * Builds a list line from the code formatted by IFormat.i04, then two spaces, then the
   * registered name. It never yields a null name part, because toString substitutes "ohne".
   */
  public static String getItem( int o ) {
    return IFormat.i04.format( o )+"  "+toString( o );
  }

  /**
   * This static overload takes an int and does not override Object.toString, which takes no
   * arguments. Both unregistered codes and the registered code 0 produce "ohne".
   */
  public static String toString( final int oska ) {
    final String s = getOskaName( oska );
    if ( s == null ) return "ohne";
    return s;
  }

  /**
   * Fetches the entry for the code from the registry and returns its name. Returns null when the
   * code is not registered.
   */
  public static String getOskaName( final int oska ) {
    final Oska os = (Oska) oskas.get( oska );
    if ( os != null )
      return os.getName();
    return null;
  }

  /**
   * Reverse lookup by exact, case-sensitive name, scanning the registry entry by entry, so its
   * cost grows with the registry size. It returns 0 both for an unknown name and for "ohne". A
   * null name matches nothing, because String.equals(null) is false.
   */
  public static int getOska( final String name ) {
    final Enumeration e = oskas.elements();
    Oska oska;
    while ( e.hasMoreElements() ) {
      oska = (Oska) e.nextElement();
      // When names repeat, the first match in enumeration order wins and later entries with the
      // same name are never reached.
      if ( oska.getName().equals( name ) )
        return oska.getNr();
    }
    // Also the result for an empty registry, since the loop body never runs.
    return 0;
  }

  /**
   * Maps a code to its layer by ranges tested in this order: below 200, below 300, below 400,
   * below 500, below 1000, then multiples of 10, then below 3000, then everything else. Because
   * the multiple-of-10 test comes before the 3000 bound, 1013 gives FOLIE_GEBAEUDE (11) while 1100
   * gives FOLIE_NUTZUNG (21). 4101 reaches the final switch, matches no case and gives
   * FOLIE_WEITERE_TOPOGRAPHIE (82).
   */
  public static int getFolie( final int oska ) {
    // Negative codes also land in this branch and end at the default 0.
    if ( oska < 200 )
      switch ( oska ) {
        case GP_KA: // 117
        case GP_VERM: // 118
        case GP_UNVERM: // 119
            return FOLIE_NP2;

        case AP: // 122
        case AP_SONST: // 123
            return FOLIE_NP1;

        case HE: // 151
            return FOLIE_NP3;

        case ZP: // 152
            return FOLIE_NP4;

        case TP_HOCH: // 161
        case TP_BODEN: // 162
        case TP_EXZ_OBER: // 164
        case TP_EXZ_UNTER: // 165
            return FOLIE_NP0;

        case HFP: // 148
            return FOLIE_NP9;

        default:
            return 0;
    }
    else if ( oska < 300 ) {
        // Only the listed codes between 200 and 299 get a layer; unlisted values such as 274 or
        // 280 return 0.
        switch ( oska ) {
            case STAAT:  // 211
            case LAND:  // 212
            case KREIS:  // 214
            case GEMEINDE:  // 215
            case AMT:  // 223
            case GEMEINDETEIL:  // 224
            return FOLIE_POLITISCHE_GRENZEN;

            case GEMARKUNG: // 231
            case FLUR: // 232
            return FOLIE_GEMARKUNG;

            case FLST: // 233
            case FLST_MARKSTEIN: // 245
            case FLST_STR: // 239: Flurstueckseckpunkt im Strassenrecht
            // 235 has no named constant but is grouped with the parcel boundary codes.
            case 235:
            return FOLIE_FLURSTUECKE;

            case 251:
            case 252:
            return FOLIE_TOPOGRAPHIE;

            case 271:
            case 272:
            case 273:
            case 275:
            case 276:
            case 277:
            case 278:
            case 279:
            case 281:
            case 282:
            case 283:
            case 284:
            case 285:
            case 286:
            case 287:
            case 288:
            case 289:
            return FOLIE_ANDERE_GRENZEN;

            case 236:
            case 237:
            case 238:
            return FOLIE_GRENZEN_BELASTUNG;

            case 225:
            return FOLIE_GRENZEN_KOMMUNAL;

            default:
              return 0;
        }
    }

    else if ( oska < 400 ) {
      // Every code from 300 to 399 goes to FOLIE_GRENZEINRICHTUNG without checking the exact
      // value.
      return FOLIE_GRENZEINRICHTUNG;
    }

    else if ( oska < 500 ) {
      // Every code from 400 to 499 goes to FOLIE_GELAENDEFORM.
      return FOLIE_GELAENDEFORM;
    }

    else if ( oska < 1000 ) {
        // Between 500 and 999 only the listed codes get a layer. RP (966), GEB_DIGIT (914) and
        // GEBAEUDE84 (915) fall to the default 0.
        switch ( oska ) {
          case 618:
              return FOLIE_GEMARKUNG;

          case 611:
          case 612:
          case 613:
          case 917:
              return FOLIE_POLITISCHE_GRENZEN;

          case 646:
              return FOLIE_TOPOGRAPHIE;

          case 930:
          case 931:
              return FOLIE_GRENZEN_KOMMUNAL;

          default:
              return 0;
      }
    }
    else if ( oska % 10 == 0 ) {
      // Any code of 1000 or more that is a multiple of 10 counts as a usage code here, including
      // values of 3000 and above such as 5110.
      return FOLIE_NUTZUNG;
    }

    else if ( oska < 3000 ) {
      // Codes from 1000 to 2999 that do not end in 0 are buildings; for example, 2726 gives
      // FOLIE_GEBAEUDE.
      return FOLIE_GEBAEUDE;
    }
    else
    
      switch (oska) {
      // Only codes of 3000 and above that are not multiples of 10 reach this switch. The listed
      // ones return FOLIE_TOPOGRAPHIE; for example, 5101 would otherwise get
      // FOLIE_WEITERE_TOPOGRAPHIE.
      case 5101: case 5201: case 5301: case 5401:
      case 5501: case 5701: case 8058: case 8108:
      case 8208: case 8301: case 8408: case 8601:
        return FOLIE_TOPOGRAPHIE;
        
      // These four codes also get their own symbols in getSymbol.
      case 8118:
      case 8119:
      case 8151:
      case 8152:
       return FOLIE_LAENDERSPEZIFIK;
      }
    // The switch has no default, so every other code of 3000 and above falls out of it to this
    // return.
    return FOLIE_WEITERE_TOPOGRAPHIE;
  }

  /**
   * Exposes the registry entries in the registry's own enumeration order. Callers receive Oska
   * objects and must cast them.
   */
  public static Enumeration oskas() {
    return oskas.elements();
  }

  /**
   * The same entries, in the order produced by the registry's sortedElements.
   */
  public static Enumeration sortedElements() {
    return oskas.sortedElements();
  }
  
  /** @return das Zeichen, das fuer das uebergebene Objekt in der
      Zeichung benutzt wird. */
  public static Symbol getSymbol( int oska ) {
    // Chooses the point symbol by exact code. Only the listed codes get a symbol; everything else,
    // including GP_KA (117) and HFP (148), yields Symbol.UNDEF rather than null.
    switch ( oska ) {
      case GP_VERM:
        return Symbol.GP;

      case GP_UNVERM:
        return Symbol.UV;
        
      case AP:
      case AP_SONST:
        return Symbol.AP;
        
      case TP_HOCH:
      case TP_BODEN:
      case TP_EXZ_OBER:
      case TP_EXZ_UNTER:
      case RP:
        return Symbol.TP;
        
      case HE:
      case ZP:
        return Symbol.GEB;
        
      // 8118 and 8119 reuse the boundary point symbols of GP_VERM and GP_UNVERM, and 8151 and 8152
      // reuse the symbol of HE and ZP.
      case 8118:
        return Symbol.GP;

      case 8119:
        return Symbol.UV;
        
      case 8151:
      case 8152:
        return Symbol.GEB;

      default:
        return Symbol.UNDEF;
    }
  }

  /**
   * Decides by the hundreds group of the code, so all 100 codes that share a quotient get the same
   * answer.
   */
  public static boolean isLinienFoermigObject( int oska ) {
    // Integer division drops the last two digits: 5212 gives 52 and returns true, while 5312 gives
    // 53 and returns false.
    final int folie = oska/100;
    switch (folie) {
    case 50 :
    case 51 :
    case 52 :
    case 54 :
    case 58 :
    case 59 :
    case 81 :
    case 82 :
    case 84:
    case 85:
      return true;
    }
    return false;
  }

  /**
   * Same test as isLinienFoermigObject but only for groups 52 and 85. Both groups also count as
   * line objects there, so every code that is true here is true there as well.
   */
  public static boolean isMetricFoermigObject( int oska ) {
    final int folie = oska/100;
    switch (folie) {
    case 52 :
    case 85:
      return true;
    }
    return false;
  }

  /**
   * Returns the building display type for a code. The exact cases in the switch are checked first,
   * then the ranges below from top to bottom, and 0 results when nothing matches. Order matters
   * where ranges overlap: 2735 hits the range 2731 to 2738 first and gives 5, while 2724 misses it
   * and lands in 2313 to 2799 for 6.
   */
  public static int getGebaeudeDarstellung( int oska ) {
    // These exact cases override the ranges. 2363 would fall into 2313 to 2799 and give 6, but
    // returns 7 here. 2818 and 2819 match no range and would give 0, but return 6 here.
    switch ( oska ) {
      case 1001: case 1003:
          return GEB_DAR_TYP1;
      case 1004: case 1006:
          return GEB_DAR_TYP4;
      case 1005:
          return GEB_DAR_TYP3;
      case 1911:
      case 1913:
          return 4;
      case 2301:
          return 6;
      case 2302:
          return GEB_DAR_TYP5;
      case 2311:
          return 5;
      case 2312:
          return GEB_DAR_TYP5;
      case 2831:
          return 5;
      case 2921:
          return 4;
      case 2363:
          return 7;
      case 2818:
      case 2819:
          return 6;
          
      }
      // Every range is inclusive at both ends. A code that falls in no range and has no case above
      // reaches the final 0.
      if ( (oska >= 1101) && (oska <= 1199))
        // Geb_Darstellungstyp=2
        return 2;
      else
      if ( (oska >= 1211) && (oska <= 1499))
        // Geb_Darstellungstyp=5
        return 5;
      else
      if ( (oska >= 1701) && (oska <= 1799))
        // Geb_Darstellungstyp=6
        return 6;
      else
      if ( (oska >= 2891) && (oska <= 2899))
        // Geb_Darstellungstyp=5
        return 5;
      else
      if ( (oska >= 2101) && (oska <= 2199))
        // Geb_Darstellungstyp=5
        return 5;
      else
      if ( (oska >= 2731) && (oska <= 2738))
        return 5;
      else
      if ( oska == 2711)
        return 5;
      else
        // Geb_Darstellungstyp=5
      if ( (oska >= 2801) && (oska <= 2812))
        return 5;
      else
      if ( (oska >= 2821) && (oska <= 2829))
        return 5;
      else
      if ( (oska >= 2841) && (oska <= 2862))
        return 5;
      else
      if ( (oska >= 2313) && (oska <= 2799))
        // Geb_Darstellungstyp=6
        return 6;
      else
      if ( (oska >= 2863) && (oska <= 2889))
        // Geb_Darstellungstyp=6
        return 6;
      // Reached for codes that no case or range covers, such as 1002, 2830, 2840 or 2890.
      return 0;
  }

  // **********************************************  attributes

  int oska = 0;
  /**
   * Display name returned by getName and used by getOskaName and toXmlLine; the constructor sets
   * it together with oska.
   */
  String name = null;

  // *************************************************  methods

  /*
   * @see de.nordania.util.IntegerHashObject#intHashKey()
   */
  public final int intHashKey() {
    // Supplies the registry key, which is the code itself, so two entries with the same code share
    // one key.
    return oska;
  }

  /**
   * Returns the same value as intHashKey; getOska reads it to turn a matched name into its code.
   */
  public int getNr() {
    return oska;
  }

  /**
   * The text that getOska compares against and that getOskaName returns.
   */
  public String getName() {
    return name;
  }

  /**
   * Serialises the entry as an objektschluessel element, with the code as the id attribute and the
   * name as the name attribute, both built by XmlIOProperties helpers.
   */
  public String toXmlLine() {
    return XmlIOProperties.data( "objektschluessel",
        new String[] {
          XmlIOProperties.att( "id",Integer.toString( oska ) ),
          XmlIOProperties.att( "name",name ) } );
  }

  /**
  * Bildet Punktart und Vermarkung auf einen Objektschluessel ab.
  *
  * @param kind Punktart
  * @param code Vermarkung
  * @return der Objektschluessel, 0 wenn keiner passt
  */
  public static int createOska( final int kind, final int code ) {
    // The start value 0 is what remains for kinds 7 and 8 and for any kind not listed.
    int oska = 0;

    // Only kind 0 (trig points) and kind 2 (boundary points) look at code; kinds 1, 3, 4 and 9
    // give a fixed result whatever the code.
    switch ( kind ) {
      case 0: // trigonometrischer Punkt
        switch ( code ) {
          // Codes 180, 182 and 183 give TP_HOCH (161); every other code, negative ones included,
          // gives TP_BODEN (162).
          case 180:
          case 182:
          case 183:
              oska = 161;
              break;
          default:
              oska = 162;
        }
        break;
      case 1: // Aufnahmepunkt
        oska = 122;
        break;
      case 2: // Grenzpunkt
        switch ( code ) {
          // 99, 0, -1 and -2 mark a boundary point without information and give GP_KA (117).
          case 99: // 63
          case 0:
          case -1:
          case -2:
              oska = 117;
              break;
          // This list gives GP_UNVERM (119). A code in neither list, for example 50, falls to the
          // default and gives GP_VERM (118).
          case 88: // 58
          case 89: // 59
          case 90: // 5a
          case 70: // 46
          case 30: // 1e
          case 42: // 2a
          case 43: // 2b
          case 41: // 29
          case 44: // 2c
          case 98: // 62
          case 35: // 23
          case 94: // 5e
              oska = 119;
              break;
          default:
              oska = 118;
        }
        break;
      case 3: // Gebaeudepunkt
        oska = 151;
        break;
      case 4: // topographischer Punkt
        oska = 152;
        break;
      // Kinds 7 and 8 have their own cases but give the same 0 as the default.
      case 7:
      case 8:
        oska = 0;
        break;
      case 9: // Hoehenfestpunkt
        oska = 148;
        break;
      default:
        oska = 0;
        break;
    }

    // Every non-zero result is a code that createPunktArt maps back to the same kind. For example,
    // kind 0 gives 161 or 162, and both of those return 0 there.
    return oska;
  }

  /**
  * Liefert die Punktart zurueck.
  *
  * @param oska Objektschluessel
  * @return die Punktart, -2 wenn keine passt
  */
  public static int createPunktArt( final int oska ) {
    // -2 is the no-match result, kept apart from 0, which is the valid kind for trig points.
    int ret = -2;
    // Inverse of createOska for point codes; any code not listed below keeps the -2.
    switch ( oska ) {
      case GP_KA:     // 117
      case GP_VERM:   // 118
      case GP_UNVERM: // 119
          ret = 2;
          break;

      case AP:        // 122
      case AP_SONST:  // 123
          ret = 1;
          break;

      case HFP:       // 148
          ret = 9;
          break;

      case HE:        // 151
          ret = 3;
          break;

      case ZP:        // 152
          ret = 4;
          break;
      // RP (966) is grouped with the trig points and yields kind 0, although createOska never
      // produces it.
      case TP_HOCH:   // 161
      case TP_BODEN:  // 162
      case TP_EXZ_OBER:   // 164
      case TP_EXZ_UNTER:  // 165
      case RP:            // 966
          ret = 0;
          break;
    }
    return ret;
  }

  /**
   * Stores the code and name as given, without checks. The static block creates every registered
   * entry through this constructor.
   */
  public Oska( int oska, String name ) {
    this.oska = oska;
    this.name = name;
  }
}
