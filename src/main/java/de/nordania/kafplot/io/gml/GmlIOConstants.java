/*
 * Collects string constants that name XML elements for cadastre data: points with their numbers,
 * status attributes, position, height and error-ellipse values; parcels with their location and
 * person details; and municipality, Gemarkung, street and building-number names. Fields of an
 * interface are implicitly public, static and final, so any class can use them by name or by
 * implementing the interface. Most values carry the kafplot: prefix. The point and parcel element
 * names carry none, and GML_POINT uses gml:.
 */
package de.nordania.kafplot.io.gml;

/**
 * Konstanten für das Liegenschaftskataster XML Format.
 */

public interface GmlIOConstants
{
   /**
    * The only constant in the gml namespace; every other prefixed value here uses kafplot.
    */
   public static final String GML_POINT = "gml:point";
   
   public static final String POS = "kafplot:position";

   /**
    * Unprefixed, as is FLST, so a string comparison against a prefixed tag name never matches it.
    */
   public static final String PUNKT = "Punkt";

   /**
    * Same text as FLST_NUMMER, so code that compares only the tag string cannot tell a point
    * number from a parcel number.
    */
   public static final String PUNKT_NUMMER = "kafplot:nummer";
   public static final String PUNKT_NUMMER_NEU = "kafplot:nummerNeu";
   public static final String PUNKT_NUMMER_KAT = "kafplot:nummerKat";

   public static final String PUNKT_ART = "kafplot:punktart";

   public static final String PUNKT_EB = "kafplot:ebene";
   public static final String PUNKT_VA = "kafplot:vermarkung";
   public static final String PUNKT_LS = "kafplot:lagestatus";
   public static final String PUNKT_LG = "kafplot:lagegenauigkeitstatus";
   public static final String PUNKT_LZ = "kafplot:lagezuverlaessigkeit";
   public static final String PUNKT_HS = "kafplot:hoehestatus";
   public static final String PUNKT_HG = "kafplot:hoehehenauigkeitstatus";
   public static final String PUNKT_VVA = "kafplot:vermarkung_vorgefunden";
   public static final String PUNKT_VVT = "kafplot:vermarkung_tiefe";

   public static final String PUNKT_OSKA = "kafplot:oska";
   public static final String PUNKT_FOLIE = "kafplot:folie";
   public static final String PUNKT_PST = "kafplot:punkstatus";

   public static final String PUNKT_H = "kafplot:hoehe";

   public static final String PUNKT_DY = "kafplot:dy";
   public static final String PUNKT_DX = "kafplot:dx";
   /**
    * PUNKT_A, PUNKT_B and PUNKT_T are the three ellipse values, kept next to the dy and dx pair
    * above.
    */
   public static final String PUNKT_A = "kafplot:ellipse_a";
   public static final String PUNKT_B = "kafplot:ellipse_b";
   public static final String PUNKT_T = "kafplot:ellipse_t";

   public static final String PUNKT_LSP = "kafplot:lokale_standardabweichung";

   public static final String PUNKT_KS = "kafplot:rechenstatus";

   public static final String FLST = "Flurstueck";

   /**
    * Same text as NAME, so both constants match the same tag.
    */
   public static final String FLST_NAME = "kafplot:name";
   public static final String FLST_FLUR = "kafplot:flur";
   public static final String FLST_NUMMER = "kafplot:nummer";
   public static final String FLST_BVNR = "kafplot:bestand";
   public static final String FLST_BLATT = "kafplot:grundbuchblatt";

   public static final String LAGE = "kafplot:lage";

   public static final String LAGE_TEXT = "kafplot:lage_bezeichnung";
   public static final String LAGE_ADR = "kafplot:lage_adresse";

   public static final String NAME = "kafplot:name";

   public static final String NAME_NAME = "kafplot:person";
   public static final String NAME_GEBURT_NAME = "kafplot:geburt_name";
   public static final String NAME_GEBURT_DATUM = "kafplot:geburt_datum";
   public static final String NAME_ADRESSE = "kafplot:adresse";
   public static final String NAME_PLZPF = "kafplot:postleitzahl_postfach";
   public static final String NAME_PF = "kafplot:postfach";
   public static final String NAME_PLZ = "kafplot:postleitzahl";
   public static final String NAME_ORT = "kafplot:ort";
   public static final String NAME_LAND = "kafplot:land";

   public static final String GMD = "kafplot:gemeinde";

   public static final String GMD_NAME = "kafplot:gemeinde_name";

   public static final String GMK = "kafplot:gemarkung";

   public static final String GMK_NAME = "kafplot:gemarkung_name";

   public static final String STR = "kafplot:strasse";

   public static final String STR_NAME = "kafplot:strasse_name";

   public static final String GEB_NUMMER = "kafplot:gebaeude_nummer";
}
