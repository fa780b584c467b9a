/*
 * Holds, as constant fields of one package-private interface, the numeric codes, short keys and
 * German labels for ALKIS data, plus the Java2D strokes, colours and fonts for drawing it. Nothing
 * here runs except field initialisation, because interfaces declare their fields implicitly
 * public, static and final. The int and String fields are compile-time constants, so the compiler
 * copies their values into every class that reads them, and those classes must be recompiled when
 * a value changes. The BasicStroke, Color and Font objects are built once, when the interface is
 * first initialised, and are immutable, so every user shares the same instances.
 */
package de.nordania.kataster.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/**
 * Konstanten für ALKIS-Daten
 */
interface AlkisConstants {
	// **********************************************************************
	// Definitionen im ALKIS-Format fuer die interne Verwendung
	// **********************************************************************


	// Punktarten
	// ==========
	int PA_AP       =   10;
	/**
	 * The 21 point-type codes are plain ints. Nothing in the language ties them to the ID and
	 * label groups below; only the shared suffix does, so a new point type needs an entry in each
	 * of the three groups.
	 */
	int PA_SP       =   11;
	int PA_GP       =   20;
	/**
	 * Each "U" variant is its base code plus 9: GP 20 and GPU 29, BG 30 and BGU 39, BB 40 and BBU
	 * 49.
	 */
	int PA_GPU      =   29;
	int PA_BG       =   30;
	int PA_BGU      =   39;
	int PA_BB       =   40;
	int PA_BBU      =   49;
	int PA_BT       =   50;
	int PA_SV       =   60;
	int PA_LF       =   71;
	int PA_HF       =   72;
	int PA_SF       =   73;
	int PA_RS       =   74;
	int PA_I        =   90;
	int PA_N        =   91;
	int PA_G        =   92;
	int PA_T        =   93;
	int PA_R        =   94;
	int PA_S        =   95;
	int PA_K        =   96;

	/**
	 * Short keys, one per code above, matched by suffix (PA_AP goes with PA_AP_ID). PA_I_ID
	 * through PA_K_ID are single letters, so a key lookup has to compare whole strings, not
	 * prefixes: "G" is a prefix of "GP" and "GPU".
	 */
	String PA_AP_ID = "AP";
	String PA_SP_ID = "SP";
	String PA_GP_ID = "GP";
	String PA_GPU_ID = "GPU";
	String PA_BG_ID = "BG";
	String PA_BGU_ID = "BGU";
	String PA_BB_ID = "BB";
	String PA_BBU_ID = "BBU";
	String PA_BT_ID = "BT";
	String PA_SV_ID = "SV";
	String PA_LF_ID = "LF";
	String PA_HF_ID = "HF";
	String PA_SF_ID = "SF";
	String PA_RS_ID = "RS";
	String PA_I_ID = "I";
	String PA_N_ID = "N";
	String PA_G_ID = "G";
	String PA_T_ID = "T";
	String PA_R_ID = "R";
	String PA_S_ID = "S";
	String PA_K_ID = "K";

	/**
	 * German display labels, one per point type, paired by the same suffix. They hold umlauts, so
	 * the source encoding must match the compiler's encoding setting, or the labels change.
	 */
	String PA_AP_STRING = "Aufnahmepunkt";
	String PA_SP_STRING = "Sicherungspunkt";
	String PA_GP_STRING = "Grenzpunkt";
	String PA_GPU_STRING = "Grenzpunkt unabhängig";
	String PA_BG_STRING = "Besonderer Gebäudepunkt";
	String PA_BGU_STRING = "Besonderer Gebäudepunkt unabhängig";
	String PA_BB_STRING = "Besonderer Bauwerkspunkt";
	String PA_BBU_STRING = "Besonderer Bauwerkspunkt unabhängig";
	String PA_BT_STRING = "Besonderer topografischer Punkt";
	String PA_SV_STRING = "Sonstiger Vermessungspunkt";
	String PA_LF_STRING = "Lagefestpunkt";
	String PA_HF_STRING = "Höhenfestpunkt";
	String PA_SF_STRING = "Schwerefestpunkt";
	String PA_RS_STRING = "Referenzstationspunkt";
	String PA_I_STRING = "Hilfspunkt";
	String PA_N_STRING = "Nutzungsartenpunkt";
	String PA_G_STRING = "Grenzeinrichtungpunkt";
	String PA_T_STRING = "Topografiepunkt";
	String PA_R_STRING = "Referenzstation";
	String PA_S_STRING = "Standpunkt";
	String PA_K_STRING = "Kleinpunkt";


	// Art der Vermarkung
	// ==================
	int VB_MIT_SICHERUNG = 1000;
	/**
	 * VB_MIT_SICHERUNG and VB_OHNE_SICHERUNG are the only two values in this group.
	 */
	int VB_OHNE_SICHERUNG = 4000;

	/**
	 * The two EA_ values are full words, unlike the three-letter TAG_ keywords below, so the two
	 * groups cannot be mixed up by value.
	 */
	String EA_ERHEBUNG = "Erhebung";
	String EA_BERECHNUNG = "Berechnung";

	// Art der Vermessungsunterlage
	// ============================
	int EQ_KATASTER = 1000;
	/**
	 * EQ_OHNE (9998) has the same value as KS_HISTORISCH in the next group, so a bare int cannot
	 * show which group it came from; the field it was read from has to carry that.
	 */
	int EQ_LUFTBILD = 2000;
	int EQ_ZAHLEN   = 4100;
	int EQ_KARTE          = 4200;
	int EQ_SONST_KARTE    = 4300;
	int EQ_OHNE           = 9998;
	// Status der Vermessungsunterlage
	// ===============================
	int KS_AMTLICH        = 1000;
	/**
	 * The KS_ values rise from KS_AMTLICH at 1000 to KS_HISTORISCH at 9998, matching the order of
	 * declaration.
	 */
	int KS_WEITERE        = 2000;
	int KS_VORLAEUFIG     = 4200;
	int KS_HISTORISCH     = 9998;
	// Punktart
	// ========
	int ART_FIRST      =      1100;
	/**
	 * ART_FIRST and ART_TRAUFE share the thousands digit 1, and ART_EINGANG and ART_LICHTSCHACHT
	 * share 2. Integer division by 1000 separates the two pairs: 1200 / 1000 = 1 and 2200 / 1000 =
	 * 2.
	 */
	int ART_TRAUFE     =      1200;
	int ART_EINGANG    =      2100;
	int ART_LICHTSCHACHT     = 2200;
	// String-Keywords
	String TAG_ENTSTEHUNG = "ENT";
	/**
	 * Each TAG_ keyword is exactly three upper-case letters, so a parser can match any of them
	 * against a fixed three-character slice.
	 */
	String TAG_AKTENHINWEIS = "LAH";
	String TAG_BEMERKUNG = "BEM";
	String TAG_PUNKTKENNUNG = "PKN";
	// String-Keywords Punktarten
	String TAG_PUNKT_NBZ = "NBZ";
	/**
	 * These three keywords share that three-letter form and none repeats one of the four above, so
	 * all seven can sit in one lookup table without clashing.
	 */
	String TAG_PUNKT_REF = "REF";
	String TAG_PUNKT_IND = "IND";


	// Genauigkeitsstufe / Lagegenauigkeit (lgz)
	// =========================================
	int LG_0003                  = 2100;
	/**
	 * The LG_ codes rise in the same order as the fields are declared, from 2100 up to LG_9999 at
	 * 5000, so comparing two of them with < or > follows that order.
	 */
	int LG_0006                  = 2200;
	int LG_0010                  = 2300;
	int LG_0030                  = 3000;
	int LG_0060                  = 3100;
	int LG_0100                  = 3200;
	int LG_0500                  = 3300;
	int LG_9999                  = 5000;


	// gebaeudefkt
	// ===========
	int GEBAEUDE_FKT_OHNE        =         0;
	/**
	 * The GEBAEUDE_FKT_ values run without gaps from 0 to 3, so they can index an array of length
	 * 4 directly.
	 */
	int GEBAEUDE_FKT_WOHNEN      =         1;
	int GEBAEUDE_FKT_WIRTSCHAFT  =         2;
	int GEBAEUDE_FKT_OEFFENTLICH =         3;


	/**
	 * The AP_ values are 2300 to 2350. The two sub-values AP_PTO (2341) and AP_LTO (2342) sit just
	 * above AP_TPO (2340).
	 */
	int AP_GPO                   =      2300;
	int AP_PPO                   =      2310;
	int AP_LPO                   =      2320;
	int AP_FPO                   =      2330;
	int AP_TPO                   =      2340;
	int AP_PTO                   =      2341;
	int AP_LTO                   =      2342;
	int AP_Darstellung           =      2350;


	/**
	 * Every five-digit AX_ code is below FILTER, while AX_Bestandsdatenauszug,
	 * AX_NutzerbezogeneBestandsdatenaktualisierung_NBA and GML_FeatureCollection (960121 to
	 * 960999) are above it.
	 */
	int FILTER = 100000;
	// AAA-Objekte
	int AX_Flurstueck                                  =     11001;
	/**
	 * The AX_ codes are listed in ascending order. They are not unique: two names share a value
	 * further down, so a reverse lookup from value to name is ambiguous for those pairs.
	 */
	int AX_BesondereFlurstuecksgrenze                  =     11002;
	int AX_Grenzpunkt                                  =     11003;
	int AX_Flurstueck_Kerndaten                        =     11004;
	int AX_Flurstuecksnummer                           =     11005;
	int AX_SonstigeEigenschaften_Flurstueck            =     11006;
	int AX_LagebezeichnungOhneHausnummer               =     12001;
	int AX_LagebezeichnungMitHausnummer                =     12002;
	int AX_LagebezeichnungMitPseudonummer              =     12003;
	int AX_Lagebezeichnung                             =     12004;
	int AX_Lage                                        =     12005;
	int AX_GeoreferenzierteGebaeudeadresse             =     12006;
	int AX_Post                                        =     12007;
	int AX_Aufnahmepunkt                               =     13001;
	int AX_Sicherungspunkt                             =     13002;
	int AX_SonstigerVermessungspunkt                   =     13003;
	int AX_Netzpunkt                                   =     13004;
	int AX_Punktort                                    =     14001;
	int AX_PunktortAG                                  =     14002;
	int AX_PunktortAU                                  =     14003;
	int AX_PunktortTA                                  =     14004;
	int AX_Schwere                                     =     14005;
	int AX_DQPunktort                                  =     14006;
	int AX_LI_Lineage_Punktort                         =     14007;
	int AX_LI_ProcessStep_Punktort                     =     14009;
	int AX_FortfuehrungsnachweisDeckblatt              =     15001;
	int AX_Fortfuehrungsfall                           =     15002;
	int AX_Fortfuehrungsnummer                         =     15004;
	int AX_Auszug                                      =     15005;
	int AX_Reservierung                                =     16001;
	int AX_PunktkennungUntergegangen                   =     16002;
	int AX_PunktkennungVergleichend                    =     16003;
	int AX_Reservierungsauftrag_Gebietskennung         =     16004;
	int AX_HistorischesFlurstueck                      =     17001;
	int AX_HistorischesFlurstueckALB                   =     17002;
	int AX_HistorischesFlurstueckOhneRaumbezug         =     17003;
	int AX_Buchung_HistorischesFlurstueck              =     17004;
	int AX_Lagefestpunkt                               =     19001;
	int AX_Hoehenfestpunkt                             =     19002;
	int AX_Schwerefestpunkt                            =     19003;
	int AX_Referenzstationspunkt                       =     19004;
	int AX_Skizze                                      =     19005;
	int AX_Person                                      =     21001;
	int AX_Personengruppe                              =     21002;
	int AX_Anschrift                                   =     21003;
	int AX_Verwaltung                                  =     21004;
	int AX_Vertretung                                  =     21005;
	int AX_Namensnummer                                =     21006;
	int AX_Buchungsblatt                               =     21007;
	int AX_Buchungsstelle                              =     21008;
	int AX_Anteil                                      =     21009;
	int AX_DQOhneDatenerhebung                         =     21011;
	int AX_LI_Lineage_OhneDatenerhebung                =     21012;
	int AX_LI_ProcessStep_OhneDatenerhebung            =     21013;
	int AX_Gebaeude                                    =     31001;
	int AX_Bauteil                                     =     31002;
	int AX_BesondereGebaeudelinie                      =     31003;
	int AX_Firstlinie                                  =     31004;
	int AX_BesondererGebaeudepunkt                     =     31005;
	int AX_Nutzung_Gebaeude                            =     31006;
	int AX_TatsaechlicheNutzung                        =     40001;
	int AX_Wohnbauflaeche                              =     41001;
	int AX_IndustrieUndGewerbeflaeche                  =     41002;
	int AX_Halde                                       =     41003;
	int AX_Bergbaubetrieb                              =     41004;
	int AX_TagebauGrubeSteinbruch                      =     41005;
	int AX_FlaecheGemischterNutzung                    =     41006;
	int AX_FlaecheBesondererFunktionalerPraegung       =     41007;
	int AX_SportFreizeitUndErholungsflaeche            =     41008;
	int AX_Friedhof                                    =     41009;
	int AX_Strassenverkehr                             =     42001;
	int AX_Weg                                         =     42006;
	int AX_Platz                                       =     42009;
	int AX_Bahnverkehr                                 =     42010;
	int AX_Flugverkehr                                 =     42015;
	int AX_Schiffsverkehr                              =     42016;
	int AX_Landwirtschaft                              =     43001;
	int AX_Wald                                        =     43002;
	int AX_Gehoelz                                     =     43003;
	int AX_Heide                                       =     43004;
	int AX_Moor                                        =     43005;
	int AX_Sumpf                                       =     43006;
	int AX_UnlandVegetationsloseFlaeche                =     43007;
	int AX_Fliessgewaesser                             =     44001;
	int AX_Hafenbecken                                 =     44005;
	int AX_StehendesGewaesser                          =     44006;
	int AX_Meer                                        =     44007;
	int AX_BauwerkeEinrichtungenUndSonstigeAngaben     =     50001;
	int AX_DQMitDatenerhebung                          =     50002;
	int AX_LI_Lineage_MitDatenerhebung                 =     50003;
	int AX_LI_ProcessStep_MitDatenerhebung             =     50004;
	int AX_LI_Source_MitDatenerhebung                  =     50005;
	int AX_Turm                                        =     51001;
	int AX_BauwerkOderAnlageFuerIndustrieUndGewerbe    =     51002;
	int AX_VorratsbehaelterSpeicherbauwerk             =     51003;
	int AX_Transportanlage                             =     51004;
	int AX_Leitung                                     =     51005;
	int AX_BauwerkOderAnlageFuerSportFreizeitUndErholung =   51006;
	int AX_HistorischesBauwerkOderHistorischeEinrichtung =   51007;
	int AX_HeilquelleGasquelle                         =     51008;
	int AX_SonstigesBauwerkOderSonstigeEinrichtung     =     51009;
	int AX_EinrichtungInOeffentlichenBereichen         =     51010;
	int AX_BesondererBauwerkspunkt                     =     51011;
	int AX_BauwerkImVerkehrsbereich                    =     53001;
	int AX_Strassenverkehrsanlage                      =     53002;
	int AX_WegPfadSteig                                =     53003;
	int AX_Bahnverkehrsanlage                          =     53004;
	int AX_SeilbahnSchwebebahn                         =     53005;
	int AX_Gleis                                       =     53006;
	int AX_Flugverkehrsanlage                          =     53007;
	int AX_EinrichtungenFuerDenSchiffsverkehr          =     53008;
	int AX_BauwerkImGewaesserbereich                   =     53009;
	int AX_Vegetationsmerkmal                          =     54001;
	int AX_Gewaessermerkmal                            =     55001;
	int AX_UntergeordnetesGewaesser                    =     55002;
	int AX_Wasserspiegelhoehe                          =     57001;
	int AX_SchifffahrtslinieFaehrverkehr               =     57002;
	int AX_BoeschungKliff                              =     61001;
	int AX_Boeschungsflaeche                           =     61002;
	int AX_DammWallDeich                               =     61003;
	int AX_Hoehleneingang                              =     61005;
	int AX_FelsenFelsblockFelsnadel                    =     61006;
	int AX_Duene                                       =     61007;
	int AX_Hoehenlinie                                 =     61008;
	int AX_BesondererTopographischerPunkt              =     61009;
	int AX_Soll                                        =     61010;
	int AX_Erfassung_DGM                               =     62001;
	int AX_ErfassungMarkanterGelaendepunkt             =     62004;
	int AX_Punktwolke3D                                =     62010;
	int AX_Punkt3D                                     =     62020;
	int AX_Strukturlinie3D                             =     62030;
	int AX_Flaeche3D                                   =     62040;
	/**
	 * Same value (62040) as AX_Flaeche3D just above. The two names cannot be told apart at runtime
	 * and cannot both label cases in one switch statement, because that would be a duplicate case
	 * label.
	 */
	int AX_Gelaendekante                               =     62040;
	int AX_MarkanterGelaendepunkt                      =     62070;
	int AX_BesondererHoehenpunkt                       =     62090;
	int AX_DHMGitter                                   =     63010;
	int AX_AbgeleiteteHoehenlinie                      =     63020;
	int AX_KlassifizierungNachStrassenrecht            =     71001;
	int AX_AndereFestlegungNachStrassenrecht           =     71002;
	int AX_KlassifizierungNachWasserrecht              =     71003;
	int AX_AndereFestlegungNachWasserrecht             =     71004;
	int AX_SchutzgebietNachWasserrecht                 =     71005;
	int AX_NaturUmweltOderBodenschutzrecht             =     71006;
	int AX_SchutzgebietNachNaturUmweltOderBodenschutzrecht = 71007;
	int AX_BauRaumOderBodenordnungsrecht               =     71008;
	int AX_Denkmalschutzrecht                          =     71009;
	int AX_Forstrecht                                  =     71010;
	int AX_SonstigesRecht                              =     71011;
	int AX_Schutzzone                                  =     71012;
	int AX_Bodenschaetzung                             =     72001;
	int AX_MusterLandesmusterUndVergleichsstueck       =     72002;
	/**
	 * Same value (72002) as AX_MusterLandesmusterUndVergleichsstueck on the line above, so the two
	 * names are interchangeable wherever an int is compared.
	 */
	int AX_MusterUndVergleichsstueck                   =     72002;
	int AX_GrablochDerBodenschaetzung                  =     72003;
	int AX_Bewertung                                   =     72004;
	int AX_KennzifferGrabloch                          =     72005;
	int AX_Tagesabschnitt                              =     72006;
	int AX_Bundesland                                  =     73002;
	int AX_Regierungsbezirk                            =     73003;
	int AX_KreisRegion                                 =     73004;
	int AX_Gemeinde                                    =     73005;
	int AX_Gemeindeteil                                =     73006;
	int AX_Gemarkung                                   =     73007;
	int AX_GemarkungsteilFlur                          =     73008;
	int AX_Verwaltungsgemeinschaft                     =     73009;
	int AX_Buchungsblattbezirk                         =     73010;
	int AX_Dienststelle                                =     73011;
	int AX_Verband                                     =     73012;
	int AX_LagebezeichnungKatalogeintrag               =     73013;
	int AX_Gemeindekennzeichen                         =     73014;
	int AX_Katalogeintrag                              =     73015;
	int AX_Buchungsblattbezirk_Schluessel              =     73016;
	int AX_Dienststelle_Schluessel_2                   =     73017;
	int AX_Bundesland_Schluessel                       =     73018;
	int AX_Gemarkung_Schluessel                        =     73019;
	int AX_GemarkungsteilFlur_Schluessel               =     73020;
	int AX_Regierungsbezirk_Schluessel                 =     73021;
	int AX_Kreis_Schluessel                            =     73022;
	int AX_VerschluesselteLagebezeichnung              =     73023;
	int AX_Verwaltungsgemeinschaft_Schluessel          =     73024;
	int AX_Landschaft                                  =     74001;
	int AX_KleinraeumigerLandschaftsteil               =     74002;
	int AX_Wohnplatz                                   =     74005;
	int AX_Baublock                                    =     75001;
	int AX_WirtschaftlicheEinheit                      =     75002;
	int AX_KommunalesGebiet                            =     75003;
	int AX_Gebiet                                      =     75010;
	int AX_Gebaeudeausgestaltung                       =     91001;
	int AX_TopographischeLinie                         =     91002;
	int AX_Fortfuehrungsauftrag                        =     96001;
	int AX_Fortfuehrungsergebnis                       =     96002;
	int AX_Einrichtungsauftrag                         =     96003;
	int AX_Einrichtungsergebnis                        =     96004;
	int AX_Sperrauftrag                                =     96005;
	int AX_Sperrergebnis                               =     96006;
	int AX_Reservierungsauftrag                        =     96007;
	int AX_Reservierungsergebnis                       =     96008;
	int AX_Entsperrauftrag                             =     96009;
	int AX_Entsperrergebnis                            =     96010;
	int AX_Benutzungsauftrag                           =     96011;
	int AX_Benutzungsergebnis                          =     96012;
	/**
	 * These two codes have six digits, 960121 and 960122, unlike the five-digit codes of the 96xxx
	 * group before them, so a digit-count or range test for that group has to include them
	 * separately.
	 */
	int AX_Bestandsdatenauszug                         =     960121;
	int AX_NutzerbezogeneBestandsdatenaktualisierung_NBA =   960122;

	/**
	 * GML_FeatureCollection (960999) is the largest code in the interface and is not an AX_ name,
	 * but it shares the int space with the AX_ codes, so it must not collide with them.
	 */
	int GML_FeatureCollection                          =     960999;

	/**
	 * The GPO_ART_ values run without gaps from 0 to 39, each used once, so any array meant to
	 * hold one entry per kind needs length 40.
	 */
	int GPO_ART_NULL        =  0;
	int GPO_ART_HAKEN       =  1;
	int GPO_ART_PFEIL       =  2;
	int GPO_ART_BSA         =  3;
	int GPO_ART_NAM         =  4;
	int GPO_ART_ZAE_NEN     =  5;
	int GPO_ART_GFK         =  6;
	int GPO_ART_BEZ         =  7;
	int GPO_ART_ADF         =  8;
	int GPO_ART_ORT         =  9;
	int GPO_ART_GEWANNE     = 10;
	int GPO_ART_STRASSE     = 11;
	int GPO_ART_WEG         = 12;
	int GPO_ART_PLATZ       = 13;
	int GPO_ART_BAHNVERKEHR = 14;
	int GPO_ART_FLIESSGEWAESSER   = 15;
	int GPO_ART_STEHENDESGEWAESSER = 16;
	int GPO_ART_FKT         = 17;
	int GPO_ART_DISTRIKT    = 18;
	int GPO_ART_HNR         = 19;
	int GPO_ART_PNR         = 20;
	int GPO_ART_WE1         = 21;
	int GPO_ART_WE1_TEXT    = 22;
	int GPO_ART_MDB         = 23;
	int GPO_ART_GKN         = 24;
	int GPO_ART_VEG         = 25;
	int GPO_ART_BWF         = 26;
	int GPO_ART_BWF_ZUS     = 27;
	int GPO_ART_AOG_AUG     = 28;
	int GPO_ART_FRIEDHOF    = 29;
	int GPO_ART_VORRATSBEHAELTER = 30;
	int GPO_ART_SUMPF       = 31;
	int GPO_ART_MOOR        = 32;
	int GPO_ART_HEIDE       = 33;
	int GPO_ART_FLIESSPFEIL = 34;
	int GPO_ART_HALDE_LGT   = 35;
	int GPO_ART_BAT         = 36;
	int GPO_ART_AOG         = 37;
	int GPO_ART_ZAE         = 38;
	int GPO_ART_ZUS         = 39;

	// Kennung fuer die Signaturen
	int SNR_FLST                  =     1001;
	/**
	 * The SNR_ codes group by thousands digit: 1xxx for parcels and boundaries, 2xxx for
	 * buildings, 3xxx for use and soil, 4xxx for structures and 5000 for SNR_GEL. Most codes have
	 * a STROKE_ field with a matching suffix below, but nothing here enforces that pairing.
	 */
	int SNR_FLST_ARZ              =     1002;
	int SNR_FLST_ARF              =     1003;
	int SNR_FLST_ARZ_ARF          =     1004;
	int SNR_FLST_NFG              =     1005;
	int SNR_FLST_ARZ_NFG          =     1006;
	/**
	 * Boundary codes run from 1101 to 1109. Seven of them have a STROKE_GRENZE_ field of the same
	 * suffix below; GMDT and VWG have none in this interface.
	 */
	int SNR_GRENZE_KREIS          =     1101;
	int SNR_GRENZE_FLUR           =     1102;
	int SNR_GRENZE_GMK            =     1103;
	int SNR_GRENZE_STAAT          =     1104;
	int SNR_GRENZE_LAND           =     1105;
	int SNR_GRENZE_BEZ            =     1106;
	int SNR_GRENZE_GMD            =     1107;
	int SNR_GRENZE_GMDT           =     1108;
	int SNR_GRENZE_VWG            =     1109;
	/**
	 * Building codes 200x and their part codes 201x differ by exactly 10 for the same suffix:
	 * SNR_GEB_HHS is 2002 and SNR_GEBT_HHS is 2012.
	 */
	int SNR_GEB                   =     2001;
	int SNR_GEB_HHS               =     2002;
	int SNR_GEB_HHS_OIRD          =     2003;
	int SNR_GEB_OIRD              =     2004;
	int SNR_GEB_UIRD              =     2005;
	int SNR_GEB_ABBR              =     2006;
	int SNR_GEBT                  =     2011;
	int SNR_GEBT_HHS              =     2012;
	int SNR_GEBT_HHS_OIRD         =     2013;
	int SNR_GEBT_OIRD             =     2014;
	int SNR_GEBT_UIRD             =     2015;
	int SNR_GEB_BLIN              =     2021;
	int SNR_GEB_FLIN              =     2022;
	int SNR_NUTZ                  =     3001;
	int SNR_BODEN_KFG             =     3101;
	int SNR_BODEN_KAG             =     3102;
	int SNR_BODEN_SFG             =     3103;
	int SNR_BW1                   =     4001;
	int SNR_BW2                   =     4002;
	int SNR_BW_UEBERD             =     4003;
	int SNR_BW_ZAUN               =     4004;
	int SNR_BW_MAUER              =     4005;
	int SNR_BW_MAUER_L            =     4006;
	int SNR_BW_MAUER_R            =     4007;
	int SNR_BW_SMAUER             =     4008;
	int SNR_BW_SMAUER_L           =     4009;
	int SNR_BW_SMAUER_R           =     4010;
	int SNR_GEL                   =     5000;

	/**
	 * Single-argument BasicStroke: solid line, square caps, miter joins. Stroke widths are in
	 * user-space units, so their drawn size depends on the Graphics2D transform in use.
	 */
	BasicStroke STROKE_FLST  = new BasicStroke(3.0f);
	/**
	 * Round caps add half the width (3) to each end of every dash. So the 1-long dashes draw about
	 * 7 long, the 12 gaps shrink to 6, and the 24 dash grows to 30; the final 1-unit gap is less
	 * than the 6 the caps cover, so that dash runs into the next dot. The pattern repeats every 51
	 * units.
	 */
	BasicStroke STROKE_GRENZE_KREIS = new BasicStroke(6.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 1.0f, 12.0f, 1.0f, 12.0f, 24.0f, 1.0f }, 0.0f);
	/**
	 * Width 4 with round caps adds 2 to each end. Per 68-unit period this draws one 34-long dash
	 * and three 6-long dots, separated by 4-long gaps. The miter limit of 0 is accepted only
	 * because the join is JOIN_BEVEL; with JOIN_MITER the constructor throws.
	 */
	BasicStroke STROKE_GRENZE_FLUR = new BasicStroke(4.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 30.0f, 8.0f, 2.0f, 8.0f, 2.0f, 8.0f, 2.0f, 8.0f }, 0.0f);
	/**
	 * Same as the Flur stroke but with two short dashes instead of three, giving a 58-unit period.
	 */
	BasicStroke STROKE_GRENZE_GMK = new BasicStroke(4.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 30.0f, 8.0f, 2.0f, 8.0f, 2.0f, 8.0f }, 0.0f);
	/**
	 * The dash array has five entries, and BasicStroke toggles between drawn and skipped at each
	 * entry, so on each repeat the entries swap roles and the visible pattern spans 142 units.
	 * With width 10 the caps add 5 at each end, so the 1-unit gap in the first pass is closed and
	 * 14, 1, 14 draw as one bar about 39 long.
	 */
	BasicStroke STROKE_GRENZE_STAAT = new BasicStroke(10.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 14.0f, 1.0f, 14.0f, 28.0f, 14.0f }, 0.0f);
	/**
	 * Seven entries, so as with the state stroke, drawn and skipped swap on each repeat, giving a
	 * full period of 2 × 81 = 162 units. Every entry must be non-negative and the sum greater than
	 * 0, or BasicStroke throws while the interface is being initialised.
	 */
	BasicStroke STROKE_GRENZE_LAND = new BasicStroke(8.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 10.0f, 1.0f, 10.0f, 20.0f, 10.0f, 20.0f, 10.0f }, 0.0f);
	/**
	 * Per 98-unit period: two dots, each about 7 long after the caps, then two dashes of about 30,
	 * with 6-long gaps once the caps have taken 3 from each side.
	 */
	BasicStroke STROKE_GRENZE_BEZ = new BasicStroke(6.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 1.0f, 12.0f, 1.0f, 12.0f, 24.0f, 12.0f, 24.0f, 12.0f }, 0.0f);
	/**
	 * Per 33 units: a dot about 5 long and a dash about 20 long (caps add 2 at each end),
	 * separated by 4-long gaps.
	 */
	BasicStroke STROKE_GRENZE_GMD = new BasicStroke(4.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 1.0f, 8.0f, 16.0f, 8.0f }, 0.0f);
	BasicStroke STROKE_GEB = new BasicStroke(1.5f);
	/**
	 * Butt caps do not extend the dashes, so these lengths draw exactly: 16 on, 5 off, repeating
	 * every 21 units.
	 */
	BasicStroke STROKE_GEB_UNGENAU = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 16.0f, 5.0f }, 0.0f);
	BasicStroke STROKE_GEB_OIRD = new BasicStroke(1.5f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 8.0f, 4.0f }, 0.0f);
	/**
	 * STROKE_GEB_UIRD and STROKE_GEBT_UIRD below are built with identical arguments but are
	 * separate objects, so a reference comparison (==) between them is false.
	 */
	BasicStroke STROKE_GEB_UIRD = new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 4.0f, 4.0f }, 0.0f);
	BasicStroke STROKE_GEB_ABBR = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 16.0f, 4.0f }, 0.0f);
	/**
	 * STROKE_GEB_HHS and STROKE_GEBT_HHS are both 2.5 wide and solid, and both _HHS_OIRD strokes
	 * add the same 8/4 dash, so the building and part variants draw alike.
	 */
	BasicStroke STROKE_GEB_HHS  = new BasicStroke(2.5f);
	BasicStroke STROKE_GEB_HHS_OIRD  = new BasicStroke(2.5f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 8.0f, 4.0f }, 0.0f);
	BasicStroke STROKE_GEBT = new BasicStroke(0.5f);
	BasicStroke STROKE_GEBT_OIRD = new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 8.0f, 4.0f }, 0.0f);
	BasicStroke STROKE_GEBT_UIRD = new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 4.0f, 4.0f }, 0.0f);
	BasicStroke STROKE_GEBT_HHS  = new BasicStroke(2.5f);
	BasicStroke STROKE_GEBT_HHS_OIRD = new BasicStroke(2.5f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 8.0f, 4.0f }, 0.0f);
	BasicStroke STROKE_GEB_BLIN = new BasicStroke(0.5f);
	BasicStroke STROKE_GEB_FLIN = new BasicStroke(0.5f);
	/**
	 * 6 on, 3 off with butt caps, repeating every 9 units exactly.
	 */
	BasicStroke STROKE_NUTZUNG = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 6.0f, 3.0f }, 0.0f);
	BasicStroke STROKE_BODEN_KFG = new BasicStroke(4.0f);
	/**
	 * Same width as STROKE_BODEN_KFG but dashed 20 on, 10 off, so the two differ only in the dash.
	 */
	BasicStroke STROKE_BODEN_KAG = new BasicStroke(4.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 20.0f, 10.0f }, 0.0f);
	/**
	 * With round caps at width 4, this draws a 24-long dash and a 5-long dot per 41 units, with
	 * 6-long gaps between them.
	 */
	BasicStroke STROKE_BODEN_SFG = new BasicStroke(4.0f,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_BEVEL,
			0.0f, new float[] { 20.0f, 10.0f, 1.0f, 10.0f }, 0.0f);
	BasicStroke STROKE_BW1 = new BasicStroke(0.5f);
	BasicStroke STROKE_BW2 = new BasicStroke(2.0f);
	/**
	 * A 0.5-long dash on a 5-wide butt stroke draws a short bar across the path, one per 50.5
	 * units. Phase 25 starts inside the gap, so the first bar falls 25.5 units along the path.
	 */
	BasicStroke STROKE_BW_ZAUN1  = new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f,
			new float[] { 0.5f, 50.0f }, 25.0f);
	/**
	 * Same pattern as STROKE_BW_ZAUN1 but with phase 50, which leaves only 0.5 of the gap, so the
	 * first bar falls at 0.5. Drawn over the same path, its bars land about 25 units from those of
	 * ZAUN1, halfway between them.
	 */
	BasicStroke STROKE_BW_ZAUN2  = new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f,
			new float[] { 0.5f, 50.0f }, 50.0f);
	/**
	 * Built with exactly the same arguments as STROKE_BW_ZAUN1, so the two draw identically but
	 * are distinct objects.
	 */
	BasicStroke STROKE_BW_MAUER = new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f,
			new float[] { 0.5f, 50.0f }, 25.0f);
	/**
	 * Same kind of cross bar as the fence strokes but every 10.5 units, the first one at 5.5
	 * because phase 5 starts inside the 10-unit gap.
	 */
	BasicStroke STROKE_BW_SMAUER = new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 0.0f,
			new float[] { 0.5f, 10.0f }, 5.0f);
	BasicStroke STROKE_GEL = new BasicStroke(1.0f);
	/**
	 * At 0.2 this is the thinnest stroke here; on a device with a scale of 1 it draws narrower
	 * than one pixel.
	 */
	BasicStroke STROKE_GEL_DECOR = new BasicStroke(0.2f);
	BasicStroke STROKE_DECOR = new BasicStroke(0.5f);
	/**
	 * An int rather than a float, unlike the stroke widths around it; in any mixed expression with
	 * them it is widened to float.
	 */
	int DIST_EINFRIEDUNG = 3;

	Color COLOR_FLST = Color.black;
	/**
	 * RGB components in the range 0 to 255, with full opacity because no alpha is given; the same
	 * holds for both soil colours.
	 */
	Color COLOR_GRENZE = new Color(219, 112, 161);
	Color COLOR_BODEN_GREEN = new Color(144, 198, 140);
	Color COLOR_BODEN_RED = new Color(211, 149, 135);
	/**
	 * "Serif" and "SansSerif" are Java logical font names, which every Java runtime maps to some
	 * installed font, so the face drawn can differ between systems while the style and the 16 and
	 * 14 point sizes stay fixed.
	 */
	Font FONT_BODEN = new Font("Serif", Font.BOLD, 16);
	/**
	 * Font.BOLD | Font.ITALIC combines the two style bits into one style value for the
	 * constructor.
	 */
	Font FONT_NUTZUNG = new Font("SansSerif", Font.BOLD | Font.ITALIC, 14);
}
