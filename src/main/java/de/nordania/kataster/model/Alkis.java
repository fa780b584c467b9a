/*
 * Maps object type names to numeric object codes and back, maps short location-kind keys to small
 * numbers, turns attribute values into display text from fixed code lists, and derives eight-digit
 * Nutzung codes from an object code plus function, detail and class values. getOska supplies the
 * object code that createNutzungsart and getAttributeValue switch on, and convertNutzung2019 turns
 * five-digit codes into the same eight-digit form. Every table is static and is filled by static
 * initializers that run in textual order. The last of them creates the single instance, so all
 * tables are complete before getInstance can return it. The methods shown only read the tables
 * after that.
 */
package de.nordania.kataster.model;

import de.nordania.util.IntegerAttribute;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only a private constructor, so ALKIS_INSTANCE is the one object of this type. The lookup
 * work sits in static methods that need no instance. The instance answers the interface queries
 * with fixed values and is handed out through getInstance.
 */
public class Alkis implements KatasterModel, AlkisConstants {
    
  /**
   * Eighteen code-to-text lists, one per attribute, each filled once in the long static block
   * further down and read only through getAttributeValue. A list may serve several object codes
   * there, so an entry added or changed in one list changes the text returned for every object
   * code that uses it.
   */
  private static final IntegerHashList AX_Gebaeudefunktion = new IntegerHashList();
  private static final IntegerHashList AX_Bauweise_Gebaeude = new IntegerHashList();
  /**
   * Read for both object codes 31001 and 31002 under the attribute name "dachform", so both share
   * the same texts.
   */
  private static final IntegerHashList AX_Dachform = new IntegerHashList();
  /**
   * Shared by object codes 31001, 51001 and 51002 under the attribute name "zustand"; a change
   * here shows up for all three.
   */
  private static final IntegerHashList AX_Zustand_Gebaeude = new IntegerHashList();
  /**
   * Uses codes such as 1000 and 1010 that also occur in AX_Gebaeudefunktion with other texts. The
   * two lists never clash because getAttributeValue reaches this one only through the attribute
   * name "weitereGebaeudefunktion".
   */
  private static final IntegerHashList AX_Weitere_Gebaeudefunktion = new IntegerHashList();
  /**
   * The most widely shared list: object codes 31001, 31002, 51003 and 51004 all reach it under the
   * attribute name "lageZurErdoberflaeche".
   */
  private static final IntegerHashList AX_LageZurErdoberflaeche = new IntegerHashList();
  /**
   * Reached only for object code 31002 under the attribute name "bauart".
   */
  private static final IntegerHashList AX_Bauart_Bauteil = new IntegerHashList();
  private static final IntegerHashList AX_Turm_Funktion = new IntegerHashList();
  private static final IntegerHashList AX_Bauwerk_Funktion = new IntegerHashList();
  private static final IntegerHashList AX_Behaelter_Funktion = new IntegerHashList();
  private static final IntegerHashList AX_Behaelter_Speicherinhalt = new IntegerHashList();
  private static final IntegerHashList AX_Transportanlage_Funktion = new IntegerHashList();
  private static final IntegerHashList AX_Transportanlage_Produkt = new IntegerHashList();
  private static final IntegerHashList AX_Leitung_Funktion = new IntegerHashList();
  private static final IntegerHashList AX_Bauwerk_SFE_Funktion = new IntegerHashList();
  private static final IntegerHashList AX_Bauwerk_SFE_Sportart = new IntegerHashList();
  private static final IntegerHashList AX_HistorischesBauwerk_Typ = new IntegerHashList();
  private static final IntegerHashList AX_SonstigesBauwerk_Funktion = new IntegerHashList();

  /**
   * Object type name to numeric object code, read by getOska and inverted into aaa_basis_i by the
   * second static block below. Lookups are exact and case-sensitive: "AX_Gebaeude" gives 31001,
   * while "ax_gebaeude" finds nothing and getOska turns that into 0.
   */
  private static final HashMap<String,Integer> aaa_basis = new HashMap<String,Integer>();
  static {
    // AAA-Basis
    aaa_basis.put("AP_GPO",                                  Integer.valueOf(2300));
    // Names must be unique, because a later put with an existing name replaces the earlier value
    // without any error. Codes need not be unique, as the pair sharing 72002 further down shows.
    // The block is grouped loosely rather than sorted, so where a new entry goes has no effect on
    // lookups.
    aaa_basis.put("AP_PPO",                                  Integer.valueOf(2310));
    aaa_basis.put("AP_LPO",                                  Integer.valueOf(2320));
    aaa_basis.put("AP_FPO",                                  Integer.valueOf(2330));
    aaa_basis.put("AP_TPO",                                  Integer.valueOf(2340));
    aaa_basis.put("AP_PTO",                                  Integer.valueOf(2341));
    aaa_basis.put("AP_LTO",                                  Integer.valueOf(2342));
    aaa_basis.put("AP_Darstellung",                          Integer.valueOf(2350));
    aaa_basis.put("AX_FortfuehrungsnachweisDeckblatt",       Integer.valueOf(15001));
    aaa_basis.put("AX_Fortfuehrungsfall",                    Integer.valueOf(15002));
    aaa_basis.put("AX_Fortfuehrungsnummer",                  Integer.valueOf(15004));
    aaa_basis.put("AX_Auszug",                               Integer.valueOf(15005));
    aaa_basis.put("AX_Reservierung",                         Integer.valueOf(16001));
    aaa_basis.put("AX_PunktkennungUntergegangen",            Integer.valueOf(16002));
    aaa_basis.put("AX_PunktkennungVergleichend",             Integer.valueOf(16003));
    aaa_basis.put("AX_Reservierungsauftrag_Gebietskennung",  Integer.valueOf(16004));
    aaa_basis.put("AX_HistorischesFlurstueck",               Integer.valueOf(17001));
    aaa_basis.put("AX_HistorischesFlurstueckALB",            Integer.valueOf(17002));
    aaa_basis.put("AX_HistorischesFlurstueckOhneRaumbezug",  Integer.valueOf(17003));
    aaa_basis.put("AX_Buchung_HistorischesFlurstueck",       Integer.valueOf(17004));
    aaa_basis.put("AX_Lagefestpunkt",                        Integer.valueOf(19001));
    aaa_basis.put("AX_Hoehenfestpunkt",                      Integer.valueOf(19002));
    aaa_basis.put("AX_Schwerefestpunkt",                     Integer.valueOf(19003));
    aaa_basis.put("AX_Referenzstationspunkt",                Integer.valueOf(19004));
    aaa_basis.put("AX_Skizze",                               Integer.valueOf(19005));
    aaa_basis.put("AX_PunktortAG",                           Integer.valueOf(14002));
    aaa_basis.put("AX_PunktortAU",                           Integer.valueOf(14003));
    aaa_basis.put("AX_PunktortTA",                           Integer.valueOf(14004));
    aaa_basis.put("AX_Schwere",                              Integer.valueOf(14005));
    aaa_basis.put("AX_Flurstueck",                           Integer.valueOf(11001));
    aaa_basis.put("AX_BesondereFlurstuecksgrenze",           Integer.valueOf(11002));
    aaa_basis.put("AX_Grenzpunkt",                           Integer.valueOf(11003));
    aaa_basis.put("AX_Aufnahmepunkt",                        Integer.valueOf(13001));
    aaa_basis.put("AX_Sicherungspunkt",                      Integer.valueOf(13002));
    aaa_basis.put("AX_SonstigerVermessungspunkt",            Integer.valueOf(13003));
    aaa_basis.put("AX_Netzpunkt",                            Integer.valueOf(13004));
    // AX_Gebaeude and AX_Bauteil supply 31001 and 31002, the two building codes that
    // getAttributeValue handles.
    aaa_basis.put("AX_Gebaeude",                             Integer.valueOf(31001));
    aaa_basis.put("AX_Bauteil",                              Integer.valueOf(31002));
    aaa_basis.put("AX_BesondereGebaeudelinie",               Integer.valueOf(31003));
    aaa_basis.put("AX_Firstlinie",                           Integer.valueOf(31004));
    aaa_basis.put("AX_BesondererGebaeudepunkt",              Integer.valueOf(31005));
    // The codes from here through AX_Meer at 44007 are exactly the ones createNutzungsart branches
    // on: 41001 to 41009, then 42001, 42006, 42009, 42010, 42015, 42016, then 43001 to 43007, then
    // 44001, 44005, 44006 and 44007. A name whose code lies outside this set, such as
    // AX_Flurstueck at 11001, makes that method return 0.
    aaa_basis.put("AX_Wohnbauflaeche",                       Integer.valueOf(41001));
    aaa_basis.put("AX_IndustrieUndGewerbeflaeche",           Integer.valueOf(41002));
    aaa_basis.put("AX_Halde",                                Integer.valueOf(41003));
    aaa_basis.put("AX_Bergbaubetrieb",                       Integer.valueOf(41004));
    aaa_basis.put("AX_TagebauGrubeSteinbruch",               Integer.valueOf(41005));
    aaa_basis.put("AX_FlaecheGemischterNutzung",             Integer.valueOf(41006));
    aaa_basis.put("AX_FlaecheBesondererFunktionalerPraegung",Integer.valueOf(41007));
    aaa_basis.put("AX_SportFreizeitUndErholungsflaeche",     Integer.valueOf(41008));
    aaa_basis.put("AX_Friedhof",                             Integer.valueOf(41009));
    aaa_basis.put("AX_Strassenverkehr",                      Integer.valueOf(42001));
    aaa_basis.put("AX_Weg",                                  Integer.valueOf(42006));
    aaa_basis.put("AX_Platz",                                Integer.valueOf(42009));
    aaa_basis.put("AX_Bahnverkehr",                          Integer.valueOf(42010));
    aaa_basis.put("AX_Flugverkehr",                          Integer.valueOf(42015));
    aaa_basis.put("AX_Schiffsverkehr",                       Integer.valueOf(42016));
    aaa_basis.put("AX_Landwirtschaft",                       Integer.valueOf(43001));
    aaa_basis.put("AX_Wald",                                 Integer.valueOf(43002));
    aaa_basis.put("AX_Gehoelz",                              Integer.valueOf(43003));
    aaa_basis.put("AX_Heide",                                Integer.valueOf(43004));
    aaa_basis.put("AX_Moor",                                 Integer.valueOf(43005));
    aaa_basis.put("AX_Sumpf",                                Integer.valueOf(43006));
    aaa_basis.put("AX_UnlandVegetationsloseFlaeche",         Integer.valueOf(43007));
    aaa_basis.put("AX_Fliessgewaesser",                      Integer.valueOf(44001));
    aaa_basis.put("AX_Hafenbecken",                          Integer.valueOf(44005));
    aaa_basis.put("AX_StehendesGewaesser",                   Integer.valueOf(44006));
    aaa_basis.put("AX_Meer",                                 Integer.valueOf(44007));
    // The entries from AX_Turm through AX_SonstigesBauwerkOderSonstigeEinrichtung supply 51001 to
    // 51009. getAttributeValue has a case for each of them except 51008, so AX_HeilquelleGasquelle
    // always yields null there.
    aaa_basis.put("AX_Turm",                                 Integer.valueOf(51001));
    aaa_basis.put("AX_BauwerkOderAnlageFuerIndustrieUndGewerbe",Integer.valueOf(51002));
    aaa_basis.put("AX_VorratsbehaelterSpeicherbauwerk",      Integer.valueOf(51003));
    aaa_basis.put("AX_Transportanlage",                      Integer.valueOf(51004));
    aaa_basis.put("AX_Leitung",                              Integer.valueOf(51005));
    aaa_basis.put("AX_BauwerkOderAnlageFuerSportFreizeitUndErholung",Integer.valueOf(51006));
    aaa_basis.put("AX_HistorischesBauwerkOderHistorischeEinrichtung",Integer.valueOf(51007));
    aaa_basis.put("AX_HeilquelleGasquelle",                  Integer.valueOf(51008));
    aaa_basis.put("AX_SonstigesBauwerkOderSonstigeEinrichtung", Integer.valueOf(51009));
    aaa_basis.put("AX_EinrichtungInOeffentlichenBereichen",  Integer.valueOf(51010));
    aaa_basis.put("AX_BesondererBauwerkspunkt",              Integer.valueOf(51011));
    aaa_basis.put("AX_BauwerkImVerkehrsbereich",             Integer.valueOf(53001));
    aaa_basis.put("AX_Strassenverkehrsanlage",               Integer.valueOf(53002));
    aaa_basis.put("AX_WegPfadSteig",                         Integer.valueOf(53003));
    aaa_basis.put("AX_Bahnverkehrsanlage",                   Integer.valueOf(53004));
    aaa_basis.put("AX_SeilbahnSchwebebahn",                  Integer.valueOf(53005));
    aaa_basis.put("AX_Gleis",                                Integer.valueOf(53006));
    aaa_basis.put("AX_Flugverkehrsanlage",                   Integer.valueOf(53007));
    aaa_basis.put("AX_EinrichtungenFuerDenSchiffsverkehr",   Integer.valueOf(53008));
    aaa_basis.put("AX_BauwerkImGewaesserbereich",            Integer.valueOf(53009));
    aaa_basis.put("AX_Vegetationsmerkmal",                   Integer.valueOf(54001));
    aaa_basis.put("AX_Gewaessermerkmal",                     Integer.valueOf(55001));
    aaa_basis.put("AX_UntergeordnetesGewaesser",             Integer.valueOf(55002));
    aaa_basis.put("AX_Wasserspiegelhoehe",                   Integer.valueOf(57001));
    aaa_basis.put("AX_SchifffahrtslinieFaehrverkehr",        Integer.valueOf(57002));
    aaa_basis.put("AX_BoeschungKliff",                       Integer.valueOf(61001));
    aaa_basis.put("AX_Boeschungsflaeche",                    Integer.valueOf(61002));
    aaa_basis.put("AX_DammWallDeich",                        Integer.valueOf(61003));
    aaa_basis.put("AX_Hoehleneingang",                       Integer.valueOf(61005));
    aaa_basis.put("AX_FelsenFelsblockFelsnadel",             Integer.valueOf(61006));
    aaa_basis.put("AX_Duene",                                Integer.valueOf(61007));
    aaa_basis.put("AX_Hoehenlinie",                          Integer.valueOf(61008));
    aaa_basis.put("AX_BesondererTopographischerPunkt",       Integer.valueOf(61009));
    aaa_basis.put("AX_Soll",                                 Integer.valueOf(61010));
    aaa_basis.put("AX_Erfassung_DGM",                        Integer.valueOf(62001));
    aaa_basis.put("AX_ErfassungMarkanterGelaendepunkt",      Integer.valueOf(62004));
    aaa_basis.put("AX_Punktwolke3D",                         Integer.valueOf(62010));
    aaa_basis.put("AX_Punkt3D",                              Integer.valueOf(62020));
    aaa_basis.put("AX_Strukturlinie3D",                      Integer.valueOf(62030));
    aaa_basis.put("AX_Gelaendekante",                        Integer.valueOf(62040));
    aaa_basis.put("AX_MarkanterGelaendepunkt",               Integer.valueOf(62070));
    aaa_basis.put("AX_BesondererHoehenpunkt",                Integer.valueOf(62090));
    aaa_basis.put("AX_DHMGitter",                            Integer.valueOf(63010));
    aaa_basis.put("AX_AbgeleiteteHoehenlinie",               Integer.valueOf(63020));
    aaa_basis.put("AX_KlassifizierungNachStrassenrecht",     Integer.valueOf(71001));
    aaa_basis.put("AX_AndereFestlegungNachStrassenrecht",    Integer.valueOf(71002));
    aaa_basis.put("AX_KlassifizierungNachWasserrecht",       Integer.valueOf(71003));
    aaa_basis.put("AX_AndereFestlegungNachWasserrecht",      Integer.valueOf(71004));
    aaa_basis.put("AX_SchutzgebietNachWasserrecht",          Integer.valueOf(71005));
    aaa_basis.put("AX_NaturUmweltOderBodenschutzrecht",      Integer.valueOf(71006));
    aaa_basis.put("AX_SchutzgebietNachNaturUmweltOderBodenschutzrecht",Integer.valueOf(71007));
    aaa_basis.put("AX_BauRaumOderBodenordnungsrecht",        Integer.valueOf(71008));
    aaa_basis.put("AX_Denkmalschutzrecht",                   Integer.valueOf(71009));
    aaa_basis.put("AX_Forstrecht",                           Integer.valueOf(71010));
    aaa_basis.put("AX_SonstigesRecht",                       Integer.valueOf(71011));
    aaa_basis.put("AX_Schutzzone",                           Integer.valueOf(71012));
    aaa_basis.put("AX_Bodenschaetzung",                      Integer.valueOf(72001));
    // This entry and the next both map to 72002. getOska returns 72002 for either name, but
    // getObjectName(72002) returns only one of them, whichever the inversion loop happens to visit
    // last.
    aaa_basis.put("AX_MusterLandesmusterUndVergleichsstueck",Integer.valueOf(72002));
    aaa_basis.put("AX_MusterUndVergleichsstueck",            Integer.valueOf(72002)); // gleiche Kennung wie AX_MusterLandesmusterUndVergleichsstueck
    aaa_basis.put("AX_GrablochDerBodenschaetzung",           Integer.valueOf(72003));
    aaa_basis.put("AX_Bewertung",                            Integer.valueOf(72004));
    aaa_basis.put("AX_Tagesabschnitt",                       Integer.valueOf(72006));
    aaa_basis.put("AX_LagebezeichnungOhneHausnummer",        Integer.valueOf(12001));
    aaa_basis.put("AX_LagebezeichnungMitHausnummer",         Integer.valueOf(12002));
    aaa_basis.put("AX_LagebezeichnungMitPseudonummer",       Integer.valueOf(12003));
    aaa_basis.put("AX_Lage",                                 Integer.valueOf(12005));
    aaa_basis.put("AX_GeoreferenzierteGebaeudeadresse",      Integer.valueOf(12006));
    aaa_basis.put("AX_Post",                                 Integer.valueOf(12007));
    aaa_basis.put("AX_Person",                               Integer.valueOf(21001));
    aaa_basis.put("AX_Personengruppe",                       Integer.valueOf(21002));
    aaa_basis.put("AX_Anschrift",                            Integer.valueOf(21003));
    aaa_basis.put("AX_Verwaltung",                           Integer.valueOf(21004));
    aaa_basis.put("AX_Vertretung",                           Integer.valueOf(21005));
    aaa_basis.put("AX_Namensnummer",                         Integer.valueOf(21006));
    aaa_basis.put("AX_Buchungsblatt",                        Integer.valueOf(21007));
    aaa_basis.put("AX_Buchungsstelle",                       Integer.valueOf(21008));
    aaa_basis.put("AX_Bundesland",                           Integer.valueOf(73002));
    aaa_basis.put("AX_Regierungsbezirk",                     Integer.valueOf(73003));
    aaa_basis.put("AX_KreisRegion",                          Integer.valueOf(73004));
    aaa_basis.put("AX_Gemeinde",                             Integer.valueOf(73005));
    aaa_basis.put("AX_Gemeindeteil",                         Integer.valueOf(73006));
    aaa_basis.put("AX_Gemarkung",                            Integer.valueOf(73007));
    aaa_basis.put("AX_GemarkungsteilFlur",                   Integer.valueOf(73008));
    aaa_basis.put("AX_Verwaltungsgemeinschaft",              Integer.valueOf(73009));
    aaa_basis.put("AX_Buchungsblattbezirk",                  Integer.valueOf(73010));
    aaa_basis.put("AX_Dienststelle",                         Integer.valueOf(73011));
    aaa_basis.put("AX_Verband",                              Integer.valueOf(73012));
    aaa_basis.put("AX_LagebezeichnungKatalogeintrag",        Integer.valueOf(73013));
    aaa_basis.put("AX_Landschaft",                           Integer.valueOf(74001));
    aaa_basis.put("AX_KleinraeumigerLandschaftsteil",        Integer.valueOf(74002));
    aaa_basis.put("AX_Wohnplatz",                            Integer.valueOf(74005));
    aaa_basis.put("AX_Baublock",                             Integer.valueOf(75001));
    aaa_basis.put("AX_WirtschaftlicheEinheit",               Integer.valueOf(75002));
    aaa_basis.put("AX_KommunalesGebiet",                     Integer.valueOf(75003));
    aaa_basis.put("AX_Gebiet",                               Integer.valueOf(75010));
    aaa_basis.put("AX_Gebaeudeausgestaltung",                Integer.valueOf(91001));
    aaa_basis.put("AX_TopographischeLinie",                  Integer.valueOf(91002));
    // The same name and code, 96008, also appear in aaa_op. getOska and getOperation therefore
    // agree on it, and both reverse lookups of 96008 return this name.
    aaa_basis.put("AX_Reservierungsergebnis",                Integer.valueOf(96008));
	// The only key without an AP_ or AX_ prefix. Like every other entry, it round-trips:
	// getOska("Filter") is 100000 and getObjectName(100000) is "Filter".
	aaa_basis.put("Filter", 										 Integer.valueOf(100000));
  }
  /**
   * Reverse of aaa_basis, from code to name, read only by getObjectName.
   */
  private static final HashMap<Integer,String> aaa_basis_i = new HashMap<Integer,String>();
  static {
    // Must run after the block that fills aaa_basis. Static initializers execute in textual order,
    // so moving this block above that one would iterate an empty map and leave the reverse table
    // empty. For a code held by two names, the name visited later overwrites the earlier one.
    // HashMap iteration order is not insertion order, so the winner is not the line written last.
    for (Map.Entry<String,Integer> entry : aaa_basis.entrySet()) {
      aaa_basis_i.put(entry.getValue(), entry.getKey());
    }
  }

  /**
   * Operation name to numeric code, held apart from aaa_basis so that getOperation and getOska
   * answer from separate tables. It is read by getOperation and inverted into aaa_op_i.
   */
  private static final HashMap<String,Integer> aaa_op = new HashMap<String,Integer>();
  static {
    // AAA-Operationen
    aaa_op.put("AX_Fortfuehrungsauftrag",               Integer.valueOf(96001));
    // The codes run from 96001 to 96012, plus three six-digit codes at the end. No two names here
    // share a code, so the inversion below keeps every name and getOperationName can reach each
    // one.
    aaa_op.put("AX_Fortfuehrungsergebnis",              Integer.valueOf(96002));
    aaa_op.put("AX_Einrichtungsauftrag",                Integer.valueOf(96003));
    aaa_op.put("AX_Einrichtungsergebnis",               Integer.valueOf(96004));
    aaa_op.put("AX_Sperrauftrag",                       Integer.valueOf(96005));
    aaa_op.put("AX_Sperrergebnis",                      Integer.valueOf(96006));
    aaa_op.put("AX_Reservierungsauftrag",               Integer.valueOf(96007));
    aaa_op.put("AX_Reservierungsergebnis",              Integer.valueOf(96008));
    aaa_op.put("AX_Entsperrauftrag",                    Integer.valueOf(96009));
    aaa_op.put("AX_Entsperrergebnis",                   Integer.valueOf(96010));
    aaa_op.put("AX_Benutzungsauftrag",                  Integer.valueOf(96011));
    aaa_op.put("AX_Benutzungsergebnis",                 Integer.valueOf(96012));
    aaa_op.put("AX_Bestandsdatenauszug",                Integer.valueOf(960121));
    aaa_op.put("AX_NutzerbezogeneBestandsdatenaktualisierung_NBA", Integer.valueOf(960122));
    aaa_op.put("FeatureCollection",                     Integer.valueOf(960999));
  }
  /**
   * Reverse of aaa_op, from code to name, read only by getOperationName.
   */
  private static final HashMap<Integer,String> aaa_op_i = new HashMap<Integer,String>();
  static {
    // Depends on the aaa_op block above having run already, for the same textual-order reason as
    // the aaa_basis inversion.
    for (Map.Entry<String,Integer> entry : aaa_op.entrySet()) {
      aaa_op_i.put(entry.getValue(), entry.getKey());
    }
  }
  /**
   * ALKIS-Instanz
   */
  private final static Alkis ALKIS_INSTANCE;

  /**
   * Short key to a small kind number, read only by getOrtArt. Values run from 0 to 39, and the
   * value 16 has two keys, so this class keeps no reverse table for it.
   */
  private static final HashMap<String,Integer> ort_art = new HashMap<String,Integer>();
  static {
	  // Maps to 0, the same result getOrtArt gives for a key that is absent from the map. A caller
	  // cannot tell this key apart from an unknown one by the result.
	  ort_art.put("", 								0);
	  ort_art.put("Haken", 							1);
	  ort_art.put("Pfeil", 							2);
	  ort_art.put("BSA", 							3);
	  ort_art.put("NAM", 							4);
	  ort_art.put("ZAE_NEN", 						5);
	  ort_art.put("GFK", 							6);
	  ort_art.put("BEZ", 							7);
	  ort_art.put("ADF", 							8);
	  ort_art.put("Ort", 							9);
	  ort_art.put("Gewanne", 						10);
	  ort_art.put("Strasse", 						11);
	  ort_art.put("Weg", 							12);
	  ort_art.put("Platz", 							13);
	  ort_art.put("Bahnverkehr", 					14);
	  ort_art.put("Fliessgewaesser", 				15);
	  ort_art.put("StehendesGewaesser", 			16);
	  // A second spelling, with a lower-case g, for the same value 16. Map lookups are
	  // case-sensitive, so each accepted spelling needs its own entry.
	  ort_art.put("Stehendesgewaesser", 			16);
	  ort_art.put("FKT", 							17);
	  ort_art.put("Distrikt", 						18);
	  ort_art.put("HNR", 							19);
	  ort_art.put("PNR", 							20);
	  ort_art.put("WE1", 							21);
	  ort_art.put("WE1_TEXT", 						22);
	  ort_art.put("MDB", 							23);
	  ort_art.put("GKN", 							24);
	  ort_art.put("VEG", 							25);
	  ort_art.put("BWF", 							26);
	  ort_art.put("BWF_ZUS", 						27);
	  ort_art.put("AOG_AUG", 						28);
	  ort_art.put("Friedhof", 						29);
	  ort_art.put("Vorratsbehaelter", 				30);
	  ort_art.put("Sumpf", 							31);
	  ort_art.put("Moor", 							32);
	  ort_art.put("Heide", 							33);
	  // This key contains ß, so a caller's string must hold the same character to match. The
	  // literal holds that character only if the source file is compiled with the encoding it was
	  // saved in.
	  ort_art.put("Fließpfeil", 					34);
	  ort_art.put("Halde_LGT",  					35);
	  ort_art.put("BAT",  							36);
	  ort_art.put("AOG",  							37);
	  ort_art.put("ZAE",  							38);
	  // Every value in this map, including this highest one, 39, fits in a byte, and getOrtArt
	  // relies on that when it casts. A value above 127 would wrap to a negative byte.
	  ort_art.put("ZUS",  							39);
  }
  
  static {
    // Definitionen für AX_Gebaeude
    AX_Gebaeudefunktion.put(new IntegerAttribute(1000, "Wohngebäude"));
    // The codes are grouped by thousands, and getGebaeudeFunctionGroup assigns groups by the same
    // ranges. For example, 1010 falls in group 1, 2111 in group 2 and 3012 in group 3.
    AX_Gebaeudefunktion.put(new IntegerAttribute(1010, "Wohnhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1020, "Wohnheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1021, "Kinderheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1022, "Seniorenwohnhaus Seniorenheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1023, "Arbeitnehmer-Schwesternwohnheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1024, "Studenten-Schülerwohnheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1025, "Schullandheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1100, "Gemischt genutztes Gebäude mit Wohnen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1110, "Wohnen mit Gemeinbedarf"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1120, "Wohnen mit Handel und Dienstleistungen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1121, "Wohn- und Verwaltungsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1122, "Wohn- und Bürogebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1123, "Wohn- und Geschäftsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1130, "Wohnen mit Gewerbe und Industrie"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1131, "Wohn- und Betriebsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1210, "Land- und forstwirtschaftliches Wohngebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1220, "Land- und forstwirtschaftliches Wohn- und Betriebsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1221, "Bauernhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1222, "Wohn- und Wirtschaftsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1223, "Forsthaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1310, "Gebäude zur Freizeitgestaltung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1311, "Ferienhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1312, "Wochenendhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(1313, "Gartenhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2000, "Gebäude für Wirtschaft oder Gewerbe"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2010, "Gebäude für Handel und Dienstleistungen;"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2020, "Bürogebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2030, "Kreditinstitut"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2040, "Versicherung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2050, "Geschäftsgebäude "));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2051, "Kaufhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2052, "Einkaufszentrum"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2053, "Markthalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2054, "Laden"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2055, "Kiosk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2056, "Apotheke"));
    // 2060 lies in the 2020–2099 band that getGebaeudeFunctionGroup otherwise puts in group 1, but
    // that method checks 2060 first and returns 2 for it.
    AX_Gebaeudefunktion.put(new IntegerAttribute(2060, "Messe  Ausstellung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2070, "Gebäude für Beherbergung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2071, "Hotel, Motel, Pension"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2072, "Jugendherberge"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2073, "Hütte (mit Übernachtungsmöglichkeit)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2074, "Campingplatz"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2080, "Gebäude für Bewirtung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2081, "Gaststätte, Restaurant"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2082, "Hütte (ohne Übernachtungsmöglichkeit)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2083, "Kantine"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2090, "Freizeit- und Vergnügungsstätte"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2091, "Festsaal"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2092, "Kino"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2093, "Kegel-Bowlinghalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2094, "Spielkasino"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2100, "Gebäude für Gewerbe und Industrie "));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2110, "Produktionsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2111, "Fabrik"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2112, "Betriebsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2113, "Brauerei"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2114, "Brennerei"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2120, "Werkstatt"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2121, "Sägewerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2130, "Tankstelle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2131, "Waschstraße, Waschanlage, Waschhalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2140, "Gebäude für Vorratshaltung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2141, "Kühlhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2142, "Speichergebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2143, "Lagerhalle; Lagerschuppen, Lagerhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2150, "Speditionsgebäude"));
    // 2160 sits among 2100–2999 codes that mostly land in group 2, yet getGebaeudeFunctionGroup
    // returns 1 for it, as it does for 2180, 2310 and 2320.
    AX_Gebaeudefunktion.put(new IntegerAttribute(2160, "Gebäude für Forschungszwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2170, "Gebäude für Grundstoffgewinnung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2171, "Bergwerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2172, "Saline"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2180, "Gebäude für Betriebliche Sozialeinrichtung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2200, "Sonstiges Gebäude für Gewerbe und Industrie"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2210, "Mühle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2211, "Windmühle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2212, "Wassermühle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2213, "Schöpfwerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2220, "Wetterstation"));
    // 2310 and 2320 are two of the four listed exceptions that getGebaeudeFunctionGroup moves to
    // group 1, although nearby codes such as 2400 land in group 2.
    AX_Gebaeudefunktion.put(new IntegerAttribute(2310, "Gebäude für Handel und Dienstleistung mit Wohnen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2320, "Gebäude für Gewerbe und Industrie mit Wohnen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2400, "Betriebsgebäude zu Verkehrsanlagen (allgemein)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2410, "Betriebsgebäude für Straßenverkehr"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2411, "Straßenmeisterei"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2412, "Wartehalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2420, "Betriebsgebäude für  Schienenverkehr"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2421, "Bahnwärterhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2422, "Lokschuppen, Wagenhalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2423, "Stellwerk, Blockstelle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2424, "Betriebsgebäude des Güterbahnhof"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2430, "Betriebsgebäude für Flugverkehr"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2431, "Flugzeughalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2440, "Betriebsgebäude für Schifffahrt"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2441, "Werft (Halle)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2442, "Dock (Halle)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2443, "Betriebsgebäude für Schleuse"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2444, "Bootshaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2450, "Betriebsgebäude zur Seilbahn"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2451, "Spannwerk zur Drahtseilbahn"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2460, "Gebäude zum Parken"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2461, "Parkhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2462, "Parkdeck"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2463, "Garage"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2464, "Fahrzeughalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2465, "Tiefgarage"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2500, "Gebäude zur Versorgung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2501, "Gebäude zur Energieversorgung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2510, "Gebäude zur Wasserversorgung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2511, "Wasserwerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2512, "Pumpstation"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2513, "Wasserbehälter"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2520, "Gebäude zur Elektrizitätsversorgung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2521, "Elektrizitätswerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2522, "Umspannwerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2523, "Umformer"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2527, "Reaktorgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2528, "Turbinenhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2529, "Kesselhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2540, "Gebäude für Fernmeldewesen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2560, "Gebäude an unterirdischen Leitungen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2570, "Gebäude zur Gasversorgung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2571, "Gaswerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2580, "Heizwerk"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2590, "Gebäude zur Versorgungsanlage"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2591, "Pumpwerk (nicht für Wasserversorgung)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2600, "Gebäude zur  Entsorgung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2610, "Gebäude zur Abwasserbeseitigung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2611, "Gebäude zur Kläranlage"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2612, "Toilette"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2620, "Gebäude zur Abfallbehandlung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2621, "Müllbunker"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2622, "Gebäude zur Müllverbrennung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2623, "Gebäude zur Abfalldeponie"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2700, "Gebäude für Land- und Forstwirtschaft"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2720, "Land- und forstwirtschaftliches Betriebsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2721, "Scheune"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2723, "Schuppen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2724, "Stall"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2726, "Scheune und Stall"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2727, "Stall für Tiergroßhaltung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2728, "Reithalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2729, "Wirtschaftsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2732, "Almhütte"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2735, "Jagdhaus, Jagdhütte"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2740, "Treib- und Gewächshaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2741, "Treibhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(2742, "Gewächshaus, verschiebbar"));
    // From here to 3290, every code falls in group 3 in getGebaeudeFunctionGroup, because the
    // 3000–3999 band is tested as a whole.
    AX_Gebaeudefunktion.put(new IntegerAttribute(3000, "Gebäude für öffentliche Zwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3010, "Verwaltungsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3011, "Parlament"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3012, "Rathaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3013, "Post"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3014, "Zollamt"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3015, "Gericht"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3016, "Botschaft, Konsulat"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3017, "Kreisverwaltung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3018, "Bezirksregierung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3019, "Finanzamt"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3020, "Gebäude für Bildung und Forschung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3021, "Allgemein bildende Schule"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3022, "berufsbildende Schule"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3023, "Hochschulgebäude (Fachhochschule Universität )"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3024, "Forschungsinstitut"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3030, "Gebäude für kulturelle Zwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3031, "Schloss"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3032, "Theater, Oper"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3033, "Konzertgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3034, "Museum"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3035, "Rundfunk, Fernsehen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3036, "Veranstaltungsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3037, "Bibliothek,  Bücherei"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3038, "Burg,  Festung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3040, "Gebäude für religiöse Zwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3041, "Kirche"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3042, "Synagoge"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3043, "Kapelle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3044, "Gemeindehaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3045, "Gotteshaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3046, "Moschee"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3047, "Tempel"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3048, "Kloster"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3050, "Gebäude für Gesundheitswesen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3051, "Krankenhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3052, "Heilanstalt,Pflegeanstalt,Pflegestation"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3053, "Ärztehaus, Poliklinik"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3060, "Gebäude für Soziale Zwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3061, "Jugendfreizeitheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3062, "Freizeit-Vereinsheim, Dorfgemeinschafts- Bürgerhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3063, "Seniorenfreizeitstätte"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3064, "Fremden- Obdachlosenheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3065, "Kinderkrippe,  Kindergarten,  Kindertagesstätte"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3066, "Asylbewerberheim"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3070, "Gebäude für Sicherheit und Ordnung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3071, "Polizei"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3072, "Feuerwehr"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3073, "Kaserne"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3074, "Schutzbunker"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3075, "Justizvollzugsanstalt"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3080, "Friedhofsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3081, "Trauerhalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3082, "Krematorium"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3090, "Empfangsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3091, "Bahnhofsgebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3092, "Flughafengebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3094, "Gebäude zum U-Bahnhof"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3095, "Gebäude zum S-Bahnhof"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3097, "Gebäude zum Busbahnhof"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3098, "Empfangsgebäude Schifffahrt"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3100, "Gebäude für öffentliche Zwecke mit Wohnen"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3200, "Gebäude für Erholungszwecke "));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3210, "Gebäude für Sportzwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3211, "Sport-, Turnhalle"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3212, "Gebäude zum Sportplatz"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3220, "Badegebäude"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3221, "Hallenbad"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3222, "Gebäude im Freibad"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3230, "Gebäude im Stadion"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3240, "Gebäude im  Kurbetrieb"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3241, "Badegebäude für medizinische Zwecke"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3242, "Sanatorium"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3260, "Gebäude mit Zoo"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3261, "Empfangsgebäude des Zoos"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3262, "Aquarium, Terrarium, Voliere"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3263, "Tierschauhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3264, "Stall im Zoo"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3270, "Gebäude im botanischen Garten"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3271, "Empfangsgebäude des botanischen Gartens"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3272, "Gewächshaus (Botanik)"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3273, "Pflanzenschauhaus"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3280, "Gebäude für andere Erholungseinrichtung"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3281, "Schutzhütte"));
    AX_Gebaeudefunktion.put(new IntegerAttribute(3290, "Touristisches Informationszentrum"));
    // 9998 is the one code in this list above 3999, so getGebaeudeFunctionGroup returns 2 for it
    // through its final fallback.
    AX_Gebaeudefunktion.put(new IntegerAttribute(9998, "Nach Quellenlage nicht zu spezifizieren"));

    // Definitionen für AX_WeitereGebaeudefunktion
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1000, "Bankfiliale"));
    // Codes here step by 10 from 1000 to 1240, and each is read only under the attribute name
    // "weitereGebaeudefunktion" for object code 31001.
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1010, "Hotel"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1020, "Jugendherberge"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1030, "Gaststätte"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1040, "Kino"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1050, "Spielkasino"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1060, "Tiefgarage"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1070, "Parkdeck"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1080, "Toilette"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1090, "Post"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1100, "Zoll"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1110, "Theater"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1120, "Museum"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1130, "Bibliothek"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1140, "Kapelle"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1150, "Moschee"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1160, "Tempel"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1170, "Apotheke"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1180, "Polizeiwache"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1190, "Rettungsstelle"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1200, "Touristisches Informationszentrum"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1210, "Kindergarten"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1220, "Arztpraxis"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1230, "Supermarkt"));
    AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1240, "Geschäft"));

    // Definitionen für AX_Bauweise
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(1100, "Freistehendes Einzelgebäude"));
    // Read only for object code 31002? No: only for 31001, under the attribute name "bauweise";
    // 9999 is the catch-all entry.
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(1200, "Freistehender Gebäudeblock"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(1300, "Einzelgarage"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(1400, "Doppelgarage"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(1500, "Sammelgarage"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(2100, "Doppelhaushälfte"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(2200, "Reihenhaus"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(2300, "Haus in Reihe"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(2400, "Gruppenhaus"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(2500, "Gebäudeblock in geschlossener Bauweise"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(4000, "Offene Halle"));
    AX_Bauweise_Gebaeude.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Dachform
    AX_Dachform.put(new IntegerAttribute(1000, "Flachdach"));
    // Shared by 31001 and 31002 under "dachform". With these entries, getAttributeValue(31001,
    // "dachform", 3100) returns "Satteldach".
    AX_Dachform.put(new IntegerAttribute(2100, "Pultdach"));
    AX_Dachform.put(new IntegerAttribute(2200, "Versetztes Pultdach"));
    AX_Dachform.put(new IntegerAttribute(3100, "Satteldach"));
    AX_Dachform.put(new IntegerAttribute(3200, "Walmdach"));
    AX_Dachform.put(new IntegerAttribute(3300, "Krüppelwalmdach"));
    AX_Dachform.put(new IntegerAttribute(3400, "Mansardendach"));
    AX_Dachform.put(new IntegerAttribute(3500, "Zeltdach"));
    AX_Dachform.put(new IntegerAttribute(3600, "Kegeldach"));
    AX_Dachform.put(new IntegerAttribute(3700, "Kuppeldach"));
    AX_Dachform.put(new IntegerAttribute(3800, "Sheddach"));
    AX_Dachform.put(new IntegerAttribute(3900, "Bogendach"));
    AX_Dachform.put(new IntegerAttribute(4000, "Turmdach"));
    AX_Dachform.put(new IntegerAttribute(5000, "Mischform"));
    AX_Dachform.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_ZustandGebaeude
    AX_Zustand_Gebaeude.put(new IntegerAttribute(1000, "In behelfsmäßigem Zustand"));
    // Nine states shared by 31001, 51001 and 51002. A value that has no entry here yields null
    // from getAttributeValue.
    AX_Zustand_Gebaeude.put(new IntegerAttribute(2000, "In ungenutztem Zustand"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(2100, "Außer Betrieb, stillgelegt, verlassen"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(2200, "Verfallen, zerstört"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(2300, "Teilweise zerstört"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(3000, "Geplant und beantragt"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(4000, "Im Bau"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(4100, "Offen"));
    AX_Zustand_Gebaeude.put(new IntegerAttribute(4200, "Verschlossen"));

    // Definitionen für Lage zur Erdoberfläche
    AX_LageZurErdoberflaeche.put(new IntegerAttribute(1200, "Unter der Erdoberfläche"));
    // Only three codes are listed, so most values passed for "lageZurErdoberflaeche" find no
    // entry, whichever of the four object codes using this list is asked.
    AX_LageZurErdoberflaeche.put(new IntegerAttribute(1400, "Aufgeständert"));
    AX_LageZurErdoberflaeche.put(new IntegerAttribute(1700, "Unter der Wasseroberfläche"));

    // Definitionen für AX_Bauart
    AX_Bauart_Bauteil.put(new IntegerAttribute(1100, "Geringergeschossiger Gebäudeteil"));
    // Reached only for object code 31002 under "bauart". Its codes overlap numerically with other
    // lists, such as 2100 also in AX_Bauweise_Gebaeude, without conflict, since each list is
    // chosen before the code is looked up.
    AX_Bauart_Bauteil.put(new IntegerAttribute(1200, "Höhergeschossiger Gebäudeteil"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(1300, "Hochhausgebäudeteil"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(1400, "Abweichende Geschosshöhe"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2000, "Keller"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2100, "Tiefgarage"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2300, "Loggia"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2350, "Wintergarten"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2400, "Arkade"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2500, "Auskragende/zurückspringende Geschosse"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2510, "Auskragende Geschosse"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2520, "Zurückspringende Geschosse"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2610, "Durchfahrt im Gebäude"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2620, "Durchfahrt an überbauter Verkehrsstraße"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2710, "Schornstein im Gebäude"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(2720, "Turm im Gebäude"));
    AX_Bauart_Bauteil.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Turm_Funktion
    AX_Turm_Funktion.put(new IntegerAttribute(1001, "Wasserturm"));
    // Used for object code 51001 under the attribute name "bauwerksfunktion". The same attribute
    // name selects a different list for each of 51002 to 51006 and 51009.
    AX_Turm_Funktion.put(new IntegerAttribute(1002, "Kirchturm, Glockenturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1003, "Aussichtsturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1004, "Kontrollturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1005, "Kühlturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1006, "Leuchtturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1007, "Feuerwachturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1008, "Sende-, Funkturm, Fernmeldeturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1009, "Stadt-, Torturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1010, "Förderturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1011, "Bohrturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(1012, "Schloss-, Burgturm"));
    AX_Turm_Funktion.put(new IntegerAttribute(9998, "Nach Quellenlage nicht zu spezifizieren"));
    AX_Turm_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Bauwerk_Funktion
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1210, "Klärbecken"));
    // Used for object code 51002 under "bauwerksfunktion". 1400 appears here and, with a similar
    // text, in AX_Gebaeudefunktion at 2523; they are separate entries in separate lists.
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1215, "Biogasanlage"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1220, "Windrad"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1230, "Solarzellen"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1240, "Wasserrad"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1250, "Mast"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1260, "Funkmast"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1270, "Antenne"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1280, "Radioteleskop"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1290, "Schornstein, Schlot, Esse"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1310, "Stollenmundloch"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1320, "Schachtöffnung"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1330, "Kran"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1331, "Drehkran"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1332, "Portalkran"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1333, "Laufkran, Brückenlaufkran"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1340, "Trockendock"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1350, "Hochofen"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1360, "Merkzeichen, Merkstein"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1370, "Hydrant"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1371, "Oberflurhydrant"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1372, "Unterflurhydrant"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1380, "Schieberkappe"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1390, "Einsteigeschacht"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(1400, "Umformer"));
    AX_Bauwerk_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Behaelter_Funktion
    AX_Behaelter_Funktion.put(new IntegerAttribute(1201, "Silo"));
    // Used for object code 51003 under "bauwerksfunktion".
    AX_Behaelter_Funktion.put(new IntegerAttribute(1202, "Fülltrichter"));
    AX_Behaelter_Funktion.put(new IntegerAttribute(1203, "Bunker"));
    AX_Behaelter_Funktion.put(new IntegerAttribute(1204, "Getreideheber"));
    AX_Behaelter_Funktion.put(new IntegerAttribute(1205, "Tank"));
    AX_Behaelter_Funktion.put(new IntegerAttribute(1206, "Gasometer"));
    AX_Behaelter_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Behaelter_Speicherinhalt
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1000, "Erze"));
    // Used for object code 51003 under the attribute name "speicherinhalt". Several codes, such as
    // 1110, 1120 and 1130, match codes in AX_Transportanlage_Produkt but are kept in a separate
    // list.
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1100, "Treib- und Brennstoffe"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1110, "Erdöl"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1120, "Gas"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1130, "Wasser"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1140, "Gülle"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1200, "Baustoffe"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1300, "Chemikalien"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1500, "Lebensmittel"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1501, "Getreide"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1510, "Futtermittel"));
    AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Transportanlage_Funktion
    AX_Transportanlage_Funktion.put(new IntegerAttribute(1101, "Rohrleitung, Pipeline"));
    // Used for object code 51004 under "bauwerksfunktion", with three entries and no catch-all
    // code.
    AX_Transportanlage_Funktion.put(new IntegerAttribute(1102, "Förderband, Bandstraße"));
    AX_Transportanlage_Funktion.put(new IntegerAttribute(1103, "Pumpe"));

    // Definitionen für AX_Transportanlage_Produkt
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1110, "Erdöl"));
    // Used for object code 51004 under the attribute name "produkt".
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1120, "Gas"));
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1130, "Wasser"));
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1131, "Trinkwasser"));
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1132, "Brauchwasser"));
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1133, "Abwasser"));
    AX_Transportanlage_Produkt.put(new IntegerAttribute(1140, "Fernwärme"));

    // Definitionen für AX_Leitung_Funktion
    AX_Leitung_Funktion.put(new IntegerAttribute(1110, "Freileitung"));
    // The only list for object code 51005. Any attribute name other than "bauwerksfunktion" yields
    // null for that object code.
    AX_Leitung_Funktion.put(new IntegerAttribute(1111, "Erdkabel"));

    // Definitionen für AX_Bauwerk_SFE_Funktion
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1410, "Spielfeld"));
    // Used for object code 51006 under "bauwerksfunktion", next to AX_Bauwerk_SFE_Sportart for
    // "sportart".
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1411, "Hartplatz"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1412, "Rasenplatz"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1420, "Rennbahn, Laufbahn, Geläuf"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1430, "Zuschauertribüne"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1431, "Zuschauertribüne, überdacht"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1432, "Zuschauertribüne, nicht überdacht"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1440, "Stadion"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1450, "Schwimmbecken"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1460, "Liegewiese"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1470, "Sprungschanze (Anlauf)"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1480, "Schießanlage"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1490, "Gradierwerk"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1510, "Wildgehege"));
    AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_Bauwerk_SFE_Sportart
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1010, "Ballsport"));
    // Used for object code 51006 under the attribute name "sportart". It has no 9999 entry, unlike
    // most other lists.
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1020, "Leichtathletik"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1030, "Tennis"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1040, "Reiten"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1050, "Schwimmen"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1060, "Skisport"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1070, "Eislaufsport, Rollschuhlaufen"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1071, "Eislaufsport"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1072, "Rollschuhlaufen"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1080, "Skating"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1090, "Motorrennsport"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1100, "Radsport"));
    AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1110, "Pferderennsport"));

    // Definitionen für AX_HistorischesBauwerk_Typ
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1000, "Grab"));
    // Used for object code 51007, and only under the attribute name "archaeologischerTyp".
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1010, "Großsteingrab (Dolmen), Hünenbett"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1020, "Grabhügel (Hügelgrab)"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1100, "Wasserleitung"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1110, "Aquädukt"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1200, "Befestigung (Wall, Graben)"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1210, "Wachtturm (römisch), Warte"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1300, "Steinmal"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1400, "Befestigung (Burgruine)"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1410, "Burg (Fliehburg, Ringwall)"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1420, "Schanze"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1430, "Lager"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1500, "Historische Mauer"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1510, "Stadtmauer"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1520, "Sonstige historische Mauer"));
    AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(9999, "Sonstiges"));

    // Definitionen für AX_SonstigesBauwerk_Funktion
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1610, "Überdachung"));
    // Used for object code 51009 under "bauwerksfunktion". This is the last list filled before the
    // instance is created below.
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1611, "Carport"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1620, "Treppe"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1621, "Freitreppe"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1622, "Rolltreppe"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1630, "Treppenunterkante"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1640, "Kellereingang"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1650, "Rampe"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1670, "Terrasse"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1700, "Mauer"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1701, "Mauerkante, rechts"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1702, "Mauerkante, links"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1703, "Mauermitte"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1720, "Stützmauer"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1721, "Stützmauer, rechts"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1722, "Stützmauer, links"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1723, "Stützmauermitte"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1740, "Zaun"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1750, "Denkmal, Denkstein, Standbild"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1760, "Bildstock, Wegekreuz, Gipfelkreuz"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1761, "Bildstock"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1762, "Wegekreuz"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1763, "Gipfelkreuz"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1770, "Meilenstein, historischer Grenzstein"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1780, "Brunnen"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1781, "Brunnen (Trinkwasserversorgung)"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1782, "Springbrunnen, Zierbrunnen"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1783, "Ziehbrunnen"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1790, "Spundwand"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1791, "Höckerlinie"));
    AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));
	
    // Placed at the very end of the last static block, so every map and list above is filled
    // before the final field is set. The compiler requires this blank final field to be assigned
    // exactly once, here.
    ALKIS_INSTANCE = new Alkis();
  }

  /**
   * Private and empty, because all state is static. Only the static initializer above can create
   * an instance.
   */
  private Alkis() {
  }

  /**
   * Returns the same object on every call, namely the one created at the end of static
   * initialization.
   */
  public final static Alkis getInstance() {
    return ALKIS_INSTANCE;
  } // getInstance

  /**
   * Returns the fixed model number 2 for every caller.
   */
  @Override
public int getModel() {
    return 2;
  }

  /**
   * Returns the fixed name "ALKIS".
   */
  @Override
public String getName() {
    return "ALKIS";
  }

  /**
   * Each call returns a new array, because an array initializer allocates a fresh array every time
   * it runs, so a caller may change the result without affecting later calls. With showANR the
   * seven values 90 to 96 follow the fourteen base values, 21 in all. Without it, only the
   * fourteen are returned. Both lists are ascending.
   */
  @Override
public int[] getPunktArten (boolean showANR) {
    if (showANR) {
      int[] punktArten = {
        10,
        11,
        20,
        29,
        30,
        39,
        40,
        49,
        50,
        60,
        71,
        72,
        73,
        74,
        // zusätzliche Punktarten 90 bis 96
        90,
        91,
        92,
        93,
        94,
        95,
        96
      };
      return punktArten;
    } // if
    // Matches the first fourteen entries of the list above, which is what makes the showANR result
    // a strict extension of this one. An edit to one list has to be repeated in the other to keep
    // that so.
    int[] punktArten = {
      10,
      11,
      20,
      29,
      30,
      39,
      40,
      49,
      50,
      60,
      71,
      72,
      73,
      74
    };
    return punktArten;
  } // punktArten

  /**
   * Maps a building function code to group 1, 2 or 3 by testing thresholds in ascending order and
   * returning at the first match. The order is essential: the single-value tests for 2060 and for
   * 2160, 2180, 2310 and 2320 must come before the range tests that would otherwise catch them.
   * Any int is accepted, including values not present in AX_Gebaeudefunktion.
   */
  public final static int getGebaeudeFunctionGroup (final int func) {
    // Gruppe (Layer) zur Gebäudefunktion
    if (func<1000) return (2);
    // 1000 to 1999 gives 1; for example, 1010 returns 1.
    if (func<2000) return (1);
    // 2000 to 2019 gives 2; for example, 2010 returns 2.
    if (func<2020) return (2);
    // Must stay ahead of the next test, which would otherwise return 1 for 2060.
    if (func==2060) return (2);
    // The rest of 2020 to 2099 gives 1; for example, 2081 returns 1.
    if (func<2100) return (1);
    // These four single values, 2160, 2180, 2310 and 2320, are picked out before the broad
    // 2100–2999 test below, which would return 2 for them.
    if (func==2160) return (1);
    if (func==2180) return (1);
    if (func==2310) return (1);
    if (func==2320) return (1);
    // The remaining 2100 to 2999 give 2; for example, 2111 returns 2.
    if (func<3000) return (2);
    // 3000 to 3999 give 3; for example, 3012 returns 3.
    if (func<4000) return (3);
    // Everything from 4000 upward gives 2; for example, 9998 returns 2.
    return (2);
  } // getGebaeudeFunctionGroup

  /**
   * Returns the fixed value 0 for every caller.
   */
  @Override
public int getHauptHausLfdNummer () {
    return (0);
  } // getHauptHausLfdNummer

  /**
   * Looks the name up in aaa_basis and turns a miss into 0, so callers need no null check. A null
   * name also yields 0, since HashMap.get(null) returns null when no null key is stored. For
   * example, "AX_Wald" gives 43002 and "AX_Unbekannt" gives 0.
   */
  public final static int getOska (final String aaa) {
    Integer oska = aaa_basis.get(aaa);
    return ((oska==null) ? 0 : oska.intValue());
  } // getOska

  /**
   * Reverse lookup in aaa_basis_i. Unlike getOska, a miss returns null rather than a sentinel, so
   * callers must handle null; getObjectName(0) is such a miss.
   */
  public final static String getObjectName (final int oska) {
    return(aaa_basis_i.get(Integer.valueOf(oska)));
  } // getObjectName

  /**
   * Same pattern as getOska, but over aaa_op: unknown or null names give 0. For example,
   * "AX_Sperrauftrag" gives 96005.
   */
  public final static int getOperation (final String op) {
    Integer op_i = aaa_op.get(op);
    return ((op_i==null) ? 0 : op_i.intValue());
  } // getOperation

  /**
   * Reverse lookup in aaa_op_i, returning null for an unknown code. For example, 96001 gives
   * "AX_Fortfuehrungsauftrag".
   */
  public final static String getOperationName (final int op) {
    return(aaa_op_i.get(Integer.valueOf(op)));
  } // getOperationName

  /**
   * Looks the key up in ort_art and returns 0 for an unknown key. "Strasse" gives 11, and
   * "StehendesGewaesser" and "Stehendesgewaesser" both give 16.
   */
  public final static byte getOrtArt (String sKuerzel) {
	    Integer op_i = ort_art.get(sKuerzel);
	    // The cast to byte keeps values unchanged because every value in ort_art lies between 0
	    // and 39.
	    return (byte) ((op_i==null) ? 0 : op_i.intValue());
	  } // getOrtArt
    
  /**
   * Chooses a Nutzung code from the object code and then from function, detail and class_, checked
   * in a fixed order for each object code. The first two digits follow the object code: 41001 to
   * 41009 give 11 to 19, the 42xxx codes give 21 to 24, 43001 to 43007 give 31 to 37, and the
   * 44xxx codes give 41 to 44. An object code outside the branches below leaves the result at 0.
   */
  public final static int createNutzungsart (final int oska, final int function, final int detail, final int class_) {
    int nutzung = 0; // Meldung, daß Nutzung nicht angesetzt wurde
    // The label lets any branch jump with break typ straight to the return, skipping the rest of
    // the if-else chain and any later assignments in its own branch.
    typ: if (oska == 41001) {
      // Function 1200 is tested before detail, so function 1200 with detail 1000 gives 11980000,
      // not 11000001.
      if (function == 1200) {
        nutzung = 11980000;
        break typ;
      }
      if (detail == 1000) {
        nutzung = 11000001;
        break typ;
      }
      if (detail == 2000) {
        nutzung = 11000002;
        break typ;
      }
      // Reached only when neither function 1200 nor detail 1000 or 2000 matched; for example,
      // function 0 with detail 0 gives 11000000.
      nutzung = 11000000;
    } else if (oska == 41002) {
      // Single function values first: 1700 gives 12010000, 1740 gives 12010200, 1790 gives
      // 12010500, and 1400, 1440, 1450 and 1490 give 12020000, 12020400, 12020500 and 12020900.
      if (function == 1700) {
        nutzung = 12010000;
        break typ;
      }
      if (function == 1740) {
        nutzung = 12010200;
        break typ;
      }
      if (function == 1790) {
        nutzung = 12010500;
        break typ;
      }
      if (function == 1400) {
        nutzung = 12020000;
        break typ;
      }
      if (function == 1440) {
        nutzung = 12020400;
        break typ;
      }
      if (function == 1450) {
        nutzung = 12020500;
        break typ;
      }
      if (function == 1490) {
        nutzung = 12020900;
        break typ;
      }
      // Function 2500 refines by detail: 1000, 2000, 3000 and 4000 give 12030001 to 12030004, 7000
      // gives 12030007 and 7100 gives 12030008. Any other detail keeps 12030000.
      if (function == 2500) {
        if (detail == 1000) {
          nutzung = 12030001;
          break typ;
        }
        if (detail == 2000) {
          nutzung = 12030002;
          break typ;
        }
        if (detail == 3000) {
          nutzung = 12030003;
          break typ;
        }
        if (detail == 4000) {
          nutzung = 12030004;
          break typ;
        }
        if (detail == 7000) {
          nutzung = 12030007;
          break typ;
        }
        if (detail == 7100) {
          nutzung = 12030008;
          break typ;
        }
        nutzung = 12030000;
      } else if (function == 2510 || function == 2700) {
        if (detail == 1000) {
          nutzung = 12030101;
          break typ;
        }
        if (detail == 2000) {
          nutzung = 12030102;
          break typ;
        }
        nutzung = 12030100;
      } else if (function == 2520) {
        nutzung = 12030200;
        break typ;
      } else if (function == 2530) {
        // Function 2530 uses the same six detail values as 2500, with results 12030301 to 12030308
        // built the same way, and 12030300 when none matches.
        if (detail == 1000) {
          nutzung = 12030301;
          break typ;
        }
        if (detail == 2000) {
          nutzung = 12030302;
          break typ;
        }
        if (detail == 3000) {
          nutzung = 12030303;
          break typ;
        }
        if (detail == 4000) {
          nutzung = 12030304;
          break typ;
        }
        if (detail == 7000) {
          nutzung = 12030307;
          break typ;
        }
        if (detail == 7100) {
          nutzung = 12030308;
          break typ;
        }
        nutzung = 12030300;
      } else if (function == 2540) {
        nutzung = 12030400;
        break typ;
      } else if (function == 2550) {
        nutzung = 12030500;
        break typ;
      } else if (function == 2570) {
        // Function 2570 has no case for detail 1000. Detail 1000 therefore falls through to
        // 12030700, while 2000, 3000, 7000 and 7100 give 12030702, 12030703, 12030707 and
        // 12030708.
        if (detail == 2000) {
          nutzung = 12030702;
          break typ;
        }
        if (detail == 3000) {
          nutzung = 12030703;
          break typ;
        }
        if (detail == 7000) {
          nutzung = 12030707;
          break typ;
        }
        if (detail == 7100) {
          nutzung = 12030708;
          break typ;
        }
        nutzung = 12030700;
      } else if (function == 2600) {
        nutzung = 12040000;
        break typ;
      } else if (function == 2610) {
        nutzung = 12040100;
        break typ;
      } else if (function == 2620) {
        nutzung = 12040200;
        break typ;
      } else if (function == 2630) {
        nutzung = 12040300;
        break typ;
      } else if (function == 2640) {
        nutzung = 12040400;
        break typ;
      } else if (function == 1200) {
        nutzung = 12980000;
        break typ;
      } else
        nutzung = 12000000;
    } else if (oska == 41003) {
      // 41003 ignores function, detail and class_ and always gives 13000000.
      nutzung = 13000000;
      break typ;
    } else if (oska == 41004) {
      // Only class_ 2100 refines 41004, giving 14021000. Every other input gives 14000000.
      if (class_ == 2100) {
        nutzung = 14021000;
        break typ;
      } else
        nutzung = 14000000;
    } else if (oska == 41005) {
      // This branch has no breaks: the chain picks a base value and control continues to the
      // class_ test below. Function 1200 takes 15980000 whatever detail is; otherwise detail
      // selects, for example 1001 gives 15010100 and 1012 gives 15011100, and an unlisted detail
      // gives 15000000.
      if (function == 1200)
        nutzung = 15980000;
      else if (detail == 1001)
        nutzung = 15010100;
      else if (detail == 1004)
        nutzung = 15010400;
      else if (detail == 1008)
        nutzung = 15010800;
      else if (detail == 1009)
        nutzung = 15010900;
      else if (detail == 1012)
        nutzung = 15011100;
      else if (detail == 2005)
        nutzung = 15020500;
      else if (detail == 2010)
        nutzung = 15021000;
      else if (detail == 4010)
        nutzung = 15030100;
      else if (detail == 4021)
        nutzung = 15030300;
      else
        nutzung = 15000000;
      // Adds 1 only when function is 0, detail is non-zero and class_ is 2100. Function 0, detail
      // 1001 and class_ 2100 give 15010100 + 1 = 15010101. An unlisted detail 5555 with the same
      // function and class_ gives 15000001. Function 1200 never reaches the increment, because
      // function must be 0.
      if (function == 0 && detail != 0)
        if (class_ == 2100)
          nutzung++;
    } else if (oska == 41006) {
      // Detail is tested before function here, so detail 1000 gives 16000001 even when function is
      // 6800. Only with detail other than 1000 and 2000 do the function codes decide.
      if (detail == 1000) {
        nutzung = 16000001;
        break typ;
      }
      if (detail == 2000) {
        nutzung = 16000002;
        break typ;
      }
      if (function == 6800) {
        nutzung = 16010000;
        break typ;
      }
      if (function == 7600) {
        nutzung = 16020000;
        break typ;
      }
      // Function 3000 gives 16030000. Function 1200 gives 16980000, and any other function gives
      // 16000000.
      if (function == 3000) {
        nutzung = 16030000;
        break typ;
      }
      if (function == 1200) {
        nutzung = 16980000;
        break typ;
      } else
        nutzung = 16000000;
    } else if (oska == 41007) {
      // As in 41006, detail 1000 or 2000 wins over every function value, giving 17000001 or
      // 17000002.
      if (detail == 1000) {
        nutzung = 17000001;
        break typ;
      }
      if (detail == 2000) {
        nutzung = 17000002;
        break typ;
      }
      // Functions 1100 to 1180 in steps of 10 give 17010000 to 17010800 in steps of 100; for
      // example, 1150 gives 17010500.
      if (function == 1100) {
        nutzung = 17010000;
        break typ;
      }
      if (function == 1110) {
        nutzung = 17010100;
        break typ;
      }
      if (function == 1120) {
        nutzung = 17010200;
        break typ;
      }
      if (function == 1130) {
        nutzung = 17010300;
        break typ;
      }
      if (function == 1140) {
        nutzung = 17010400;
        break typ;
      }
      if (function == 1150) {
        nutzung = 17010500;
        break typ;
      }
      if (function == 1160) {
        nutzung = 17010600;
        break typ;
      }
      if (function == 1170) {
        nutzung = 17010700;
        break typ;
      }
      if (function == 1180) {
        nutzung = 17010800;
        break typ;
      }
      // Function 1300 gives 17020000, 1200 gives 17980000, and anything unlisted gives 17000000.
      if (function == 1300) {
        nutzung = 17020000;
        break typ;
      }
      if (function == 1200) {
        nutzung = 17980000;
        break typ;
      } else
        nutzung = 17000000;
    } else if (oska == 41008) {
      // Only function decides for 41008; detail and class_ are ignored. 4100 gives 18010000 and
      // 4110 gives 18010100.
      if (function == 4100) {
        nutzung = 18010000;
        break typ;
      }
      if (function == 4110) {
        nutzung = 18010100;
        break typ;
      }
      if (function == 4200) {
        nutzung = 18020000;
        break typ;
      }
      if (function == 4210) {
        nutzung = 18020100;
        break typ;
      }
      if (function == 4220) {
        nutzung = 18020200;
        break typ;
      }
      if (function == 4230) {
        nutzung = 18020300;
        break typ;
      }
      // The steps here are irregular: 4240 gives 18020500, 4250 gives 18020600, 4260 gives
      // 18020700 and 4290 gives 18021100. The digits of the result cannot be computed from the
      // function code, so each value needs its own test.
      if (function == 4240) {
        nutzung = 18020500;
        break typ;
      }
      if (function == 4250) {
        nutzung = 18020600;
        break typ;
      }
      if (function == 4260) {
        nutzung = 18020700;
        break typ;
      }
      if (function == 4290) {
        nutzung = 18021100;
        break typ;
      }
      if (function == 4300) {
        nutzung = 18030000;
        break typ;
      }
      if (function == 4310) {
        nutzung = 18030100;
        break typ;
      }
      if (function == 4320) {
        nutzung = 18030200;
        break typ;
      }
      if (function == 4330) {
        nutzung = 18030300;
        break typ;
      }
      if (function == 4400) {
        nutzung = 18040000;
        break typ;
      }
      if (function == 4420) {
        nutzung = 18040200;
        break typ;
      }
      if (function == 4440) {
        nutzung = 18040400;
        break typ;
      }
      if (function == 1200) {
        nutzung = 18980000;
        break typ;
      } else
        nutzung = 18000000;
    } else if (oska == 41009) {
      // 41009 gives 19980000 for function 1200 and 19000000 for anything else.
      if (function == 1200) {
        nutzung = 19980000;
        break typ;
      } else
        nutzung = 19000000;
    } else if (oska == 42001) {
      // 42001 distinguishes only function 2312, giving 21010200. Everything else gives 21010000.
      if (function == 2312) {
        nutzung = 21010200;
        break typ;
      } else
        nutzung = 21010000;
    } else if (oska == 42006) {
      // 42006 always gives 21020000.
      nutzung = 21020000;
      break typ;
    } else if (oska == 42009) {
      // 42009 has no special case for function 1200: it gives 21030000 like any other unlisted
      // function. Function 5350 gives 21030600, and the listed values in between give 21030100 to
      // 21030400.
      if (function == 5130) {
        nutzung = 21030100;
        break typ;
      }
      if (function == 5310) {
        nutzung = 21030200;
        break typ;
      }
      if (function == 5320) {
        nutzung = 21030300;
        break typ;
      }
      if (function == 5330) {
        nutzung = 21030400;
        break typ;
      }
      if (function == 5350) {
        nutzung = 21030600;
        break typ;
      } else
        nutzung = 21030000;
    } else if (oska == 42010) {
      // 42010 gives 22020000 for function 2322, 22980000 for 1200 and 22000000 otherwise.
      if (function == 2322) {
        nutzung = 22020000;
        break typ;
      }
      if (function == 1200) {
        nutzung = 22980000;
        break typ;
      } else
        nutzung = 22000000;
    } else if (oska == 42015) {
      // For 42015 the detail codes 5511 to 5550 are tested before function, so detail 5530 gives
      // 23000600 even with function 1200. Function 1200 counts only when detail matches none of
      // them.
      if (detail == 5511) {
        nutzung = 23000100;
        break typ;
      }
      if (detail == 5512) {
        nutzung = 23000200;
        break typ;
      }
      if (detail == 5513) {
        nutzung = 23000300;
        break typ;
      }
      if (detail == 5521) {
        nutzung = 23000400;
        break typ;
      }
      if (detail == 5522) {
        nutzung = 23000500;
        break typ;
      }
      if (detail == 5530) {
        nutzung = 23000600;
        break typ;
      }
      if (detail == 5550) {
        nutzung = 23000700;
        break typ;
      }
      if (function == 1200) {
        nutzung = 23980000;
        break typ;
      } else
        nutzung = 23000000;
    } else if (oska == 42016) {
      // 42016 gives 24020100 for function 5610, 24020200 for 5620, 24980000 for 1200 and 24000000
      // otherwise.
      if (function == 5610) {
        nutzung = 24020100;
        break typ;
      }
      if (function == 5620) {
        nutzung = 24020200;
        break typ;
      }
      if (function == 1200) {
        nutzung = 24980000;
        break typ;
      } else
        nutzung = 24000000;
    } else if (oska == 43001) {
      // Only function decides for 43001. 1010 gives 31010000, 1011 gives 31011000 and 1012 gives
      // 31010100, so neighbouring function codes do not produce neighbouring results.
      if (function == 1010) {
        nutzung = 31010000;
        break typ;
      }
      if (function == 1011) {
        nutzung = 31011000;
        break typ;
      }
      if (function == 1012) {
        nutzung = 31010100;
        break typ;
      }
      if (function == 1020) {
        nutzung = 31020000;
        break typ;
      }
      if (function == 1021) {
        nutzung = 31020100;
        break typ;
      }
      if (function == 1022) {
        nutzung = 31020200;
        break typ;
      }
      if (function == 1030) {
        nutzung = 31030000;
        break typ;
      }
      if (function == 1031) {
        nutzung = 31030100;
        break typ;
      }
      if (function == 1040) {
        nutzung = 31040000;
        break typ;
      }
      if (function == 1050) {
        nutzung = 31050000;
        break typ;
      }
      if (function == 1051) {
        nutzung = 31050100;
        break typ;
      }
      if (function == 1060) {
        nutzung = 31060000;
        break typ;
      }
      if (function == 1100) {
        nutzung = 31100000;
        break typ;
      }
      // Here function 1200 gives 31200000 rather than the pattern ending in 980000 used by most
      // other branches. Any unlisted function gives 31000000.
      if (function == 1200) {
        nutzung = 31200000;
        break typ;
      } else
        nutzung = 31000000;
    } else if (oska == 43002) {
      // Unlike the other branches, 43002 builds its result in three additive steps and never
      // breaks early. Function picks the last digit, detail adds 10000 or 30000, and class_ 6100
      // adds 100.
      if (function == 1100)
        nutzung = 32000001;
      else if (function == 1200)
        nutzung = 32000002;
      else if (function == 1300)
        nutzung = 32000003;
      else
        nutzung = 32000000;
      // Detail 1000 adds 10000 and detail 3000 adds 30000. Any other detail, such as 2000, adds
      // nothing.
      if (detail == 1000)
        nutzung += 10000;
      else if (detail == 3000)
        nutzung += 30000;
      // Worked example: function 1200, detail 3000 and class_ 6100 give 32000002 + 30000 + 100 =
      // 32030102. The added amounts touch separate digits, so they never carry into one another.
      if (class_ == 6100)
        nutzung += 100;
    } else if (oska == 43003) {
      // 43003 to 43006 each give a fixed value, 33000000 to 36000000, whatever the other arguments
      // are.
      nutzung = 33000000;
      break typ;
    } else if (oska == 43004) {
      nutzung = 34000000;
      break typ;
    } else if (oska == 43005) {
      nutzung = 35000000;
      break typ;
    } else if (oska == 43006) {
      nutzung = 36000000;
      break typ;
    } else if (oska == 43007) {
      // Detail matters only together with function 1000: 1020, 1030 and 1040 give 37010200,
      // 37010300 and 37010400. Function 1000 with any other detail falls back to 37000000, the
      // same value as an unlisted function.
      if (function == 1000) {
        if (detail == 1020) {
          nutzung = 37010200;
          break typ;
        }
        if (detail == 1030) {
          nutzung = 37010300;
          break typ;
        }
        if (detail == 1040) {
          nutzung = 37010400;
          break typ;
        } else
          nutzung = 37000000;
      } else if (function == 1100) {
        nutzung = 37020000;
        break typ;
      } else if (function == 1300) {
        nutzung = 37040000;
        break typ;
      } else
        nutzung = 37000000;
    } else if (oska == 44001) {
      // 44001 gives 41020000 for function 8300 and 41000000 otherwise. 44005 always gives
      // 42000000.
      if (function == 8300) {
        nutzung = 41020000;
        break typ;
      } else
        nutzung = 41000000;
    } else if (oska == 44005) {
      nutzung = 42000000;
      break typ;
    } else if (oska == 44006) {
      // 44006 gives 43010100 for function 8630, 43010101 for 8631 and 43000000 otherwise. 44007
      // always gives 44000000.
      if (function == 8630) {
        nutzung = 43010100;
        break typ;
      } else if (function == 8631) {
        nutzung = 43010101;
        break typ;
      } else
        nutzung = 43000000;
    } else if (oska == 44007) {
      nutzung = 44000000;
      break typ;
    }

    // Returns 0 for every object code not handled above.
    return (nutzung);
  } // createNutzungsart


  /**
   * Turns a five-digit Nutzung code into its eight-digit form with a fixed table. Every result is
   * one createNutzungsart can also produce, for example 12311 gives 12030101. An input that
   * matches no case is returned unchanged. Because all case labels have five digits and all
   * results have eight, an already converted value passes through untouched, and converting twice
   * gives the same result as converting once. Input 0 returns 0.
   */
  public final static int convertNutzung2019(final int nutzung) {
    // Each case maps one value to one value. The outputs cannot be computed from the inputs, so
    // adding a code means adding a case, not changing a formula.
    switch(nutzung) {
    case 11000: return(11000000);
    case 12000: return(12000000);
    case 12100: return(12010000);
    // 12101 gives 12010400, a result createNutzungsart never produces for 41002, since no function
    // value there leads to it.
    case 12101: return(12010400);
    case 12190: return(12010900);
    case 12200: return(12020000);
    case 12240: return(12020400);
    case 12250: return(12020500);
    case 12290: return(12020900);
    case 12300: return(12030000);
    case 12310: return(12030100);
    case 12311: return(12030101);
    case 12312: return(12030102);
    case 12320: return(12030200);
    case 12330: return(12030300);
    case 12340: return(12030400);
    case 12350: return(12030500);
    case 12370: return(12030700);
    case 12400: return(12040000);
    case 12410: return(12040100);
    case 12420: return(12040200);
    case 12430: return(12040300);
    case 12440: return(12040400);
    case 13000: return(13000000);
    case 14000: return(14000000);
    case 15000: return(15000000);
    case 15011: return(15010100);
    case 15014: return(15010400);
    case 15018: return(15010800);
    case 15019: return(15010900);
    case 15022: return(15011100);
    case 15034: return(15020500);
    case 15041: return(15021000);
    case 15061: return(15030100);
    case 15063: return(15030300);
    case 16000: return(16000000);
    case 16300: return(16010000);
    case 16400: return(16020000);
    case 17000: return(17000000);
    case 17100: return(17010000);
    case 17110: return(17010100);
    case 17120: return(17010200);
    case 17130: return(17010300);
    case 17140: return(17010400);
    case 17150: return(17010500);
    case 17160: return(17010600);
    case 17170: return(17010700);
    case 18000: return(18000000);
    case 18100: return(18010000);
    case 18110: return(18010100);
    case 18200: return(18020000);
    case 18210: return(18020100);
    case 18220: return(18020200);
    case 18230: return(18020300);
    // 18240 gives 18020500, matching createNutzungsart for function 4240; the same skip over
    // 18020400 appears in both places.
    case 18240: return(18020500);
    case 18250: return(18020600);
    case 18260: return(18020700);
    case 18290: return(18021100);
    case 18300: return(18030000);
    case 18310: return(18030100);
    case 18320: return(18030200);
    case 18330: return(18030300);
    case 18400: return(18040000);
    case 18420: return(18040200);
    case 18440: return(18040400);
    case 19000: return(19000000);
    // The first two digits do not carry over for every input. 21000 gives 21010000, but 22000
    // gives 21020000, 23000 gives 21030000, 24000 gives 22000000, 25000 gives 23000000 and 26000
    // gives 24020000.
    case 21000: return(21010000);
    case 21002: return(21010200);
    case 22000: return(21020000);
    case 23000: return(21030000);
    case 23010: return(21030100);
    case 23020: return(21030200);
    case 23030: return(21030300);
    case 23040: return(21030400);
    case 23060: return(21030600);
    case 24000: return(22000000);
    case 24002: return(22020000);
    case 25000: return(23000000);
    case 26000: return(24020000);
    case 26010: return(24020100);
    case 26020: return(24020200);
    case 31000: return(31000000);
    case 31100: return(31010000);
    // 31110 gives 31061000 and 31210 gives 31060200. Neither of these results comes out of
    // createNutzungsart for object code 43001.
    case 31110: return(31061000);
    case 31120: return(31010100);
    case 31200: return(31020000);
    case 31210: return(31060200);
    case 31300: return(31030000);
    case 31310: return(31030100);
    case 31400: return(31040000);
    case 31500: return(31050000);
    case 31510: return(31050100);
    // 31600 gives 31090000.
    case 31600: return(31090000);
    case 32000: return(32000000);
    case 32100: return(32010000);
    case 32200: return(32020000);
    case 32300: return(32030000);
    case 33000: return(33000000);
    case 34000: return(34000000);
    case 35000: return(35000000);
    case 36000: return(36000000);
    case 37000: return(37000000);
    case 37012: return(37010200);
    case 37013: return(37010300);
    case 37014: return(37010400);
    case 37020: return(37020000);
    case 37030: return(37040000);
    case 41000: return(41000000);
    case 42000: return(42000000);
    case 43000: return(43000000);
    case 44000: return(44000000);
    }
    // Reached for any input without a case, including values createNutzungsart already produced.
    return(nutzung);
  } // convertNutzung2019

  /**
   * Chooses a code list from the object code first and the attribute name second, then looks up
   * wert in that list and returns the stored text. With the lists as filled above, oska 31001,
   * attribute "dachform" and wert 3100 return "Satteldach". An object code without a case, an
   * attribute name that matches none of the tests for that object code, or a wert with no entry
   * all lead to null.
   */
  public final static String getAttributeValue (final int oska, final String attribute, final int wert) {
    // Stays null unless a matching object code and attribute name pair assigns it, and that null
    // is what the end of the method checks.
    IntegerHashObject attributObj = null;
    switch_oska:
      switch (oska) {
      // Attribute names are compared with equals, so they are case-sensitive: "Dachform" matches
      // nothing. A null attribute throws NullPointerException for any object code that has a case,
      // while object codes without a case never touch attribute.
      case 31001:
        if (attribute.equals("gebaeudefunktion"))
          attributObj = AX_Gebaeudefunktion.get(wert);
        else if (attribute.equals("weitereGebaeudefunktion"))
          attributObj = AX_Weitere_Gebaeudefunktion.get(wert);
        else if (attribute.equals("bauweise"))
          attributObj = AX_Bauweise_Gebaeude.get(wert);
        else if (attribute.equals("dachform"))
          attributObj = AX_Dachform.get(wert);
        else if (attribute.equals("zustand"))
          attributObj = AX_Zustand_Gebaeude.get(wert);
        else if (attribute.equals("lageZurErdoberflaeche"))
          attributObj = AX_LageZurErdoberflaeche.get(wert);
        // The labelled break leaves the switch just as a plain break would.
        break switch_oska;
      // 31002 reaches three lists. Two of them, the Dachform and LageZurErdoberflaeche lists, are
      // shared with 31001.
      case 31002:
        if (attribute.equals("bauart"))
          attributObj = AX_Bauart_Bauteil.get(wert);
        else if (attribute.equals("lageZurErdoberflaeche"))
          attributObj = AX_LageZurErdoberflaeche.get(wert);
        else if (attribute.equals("dachform"))
          attributObj = AX_Dachform.get(wert);
        break switch_oska;
      // 51001 and 51002 both accept "bauwerksfunktion" and "zustand". The function list differs
      // between them, but "zustand" reads the same building-state list in both.
      case 51001:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_Turm_Funktion.get(wert);
        else if (attribute.equals("zustand"))
          attributObj = AX_Zustand_Gebaeude.get(wert);
        break switch_oska;
      case 51002:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_Bauwerk_Funktion.get(wert);
        else if (attribute.equals("zustand"))
          attributObj = AX_Zustand_Gebaeude.get(wert);
        break switch_oska;
      // 51003 accepts three names; "lageZurErdoberflaeche" reads the list shared with 31001, 31002
      // and 51004.
      case 51003:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_Behaelter_Funktion.get(wert);
        else if (attribute.equals("speicherinhalt"))
          attributObj = AX_Behaelter_Speicherinhalt.get(wert);
        else if (attribute.equals("lageZurErdoberflaeche"))
          attributObj = AX_LageZurErdoberflaeche.get(wert);
        break switch_oska;
      case 51004:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_Transportanlage_Funktion.get(wert);
        else if (attribute.equals("produkt"))
          attributObj = AX_Transportanlage_Produkt.get(wert);
        else if (attribute.equals("lageZurErdoberflaeche"))
          attributObj = AX_LageZurErdoberflaeche.get(wert);
        break switch_oska;
      // 51005 and 51007 each accept a single attribute name. Every other name yields null for
      // them.
      case 51005:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_Leitung_Funktion.get(wert);
        break switch_oska;
      case 51006:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_Bauwerk_SFE_Funktion.get(wert);
        else if (attribute.equals("sportart"))
          attributObj = AX_Bauwerk_SFE_Sportart.get(wert);
        break switch_oska;
      case 51007:
        if (attribute.equals("archaeologischerTyp"))
          attributObj = AX_HistorischesBauwerk_Typ.get(wert);
        break switch_oska;
      // The last case. Object code 51008, and any code not listed in this switch, leaves
      // attributObj null.
      case 51009:
        if (attribute.equals("bauwerksfunktion"))
          attributObj = AX_SonstigesBauwerk_Funktion.get(wert);
        break switch_oska;
      } // switch
    // Nothing matched, or the list had no entry for wert.
    if (attributObj==null) return(null);
    // Returns the name only when the entry is an IntegerAttribute, which every entry put into
    // these lists above is. Any other kind of entry falls through to null.
    if (attributObj instanceof IntegerAttribute) return (((IntegerAttribute)attributObj).getName());
    return (null);
  } // getAttributeValue

  /**
   * Calls killHash on six other classes in a fixed order. It does not touch any of the static maps
   * or lists in this class, so getOska, getAttributeValue and the other lookups answer the same
   * after the call.
   */
  public static void killModelHash () {
    A_Anlass.killHash();
    A_Length.killHash();
    AA_Fachdatenverbindung.killHash();
    AA_Lebenszeitintervall.killHash();
    AA_Modellart.killHash();
    AX_Dienststelle_Schluessel.killHash();
  } // killModelHash

} // Alkis
