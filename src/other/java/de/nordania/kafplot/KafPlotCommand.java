/*
 * Holds the command vocabulary of the kafplot package as compile-time constants only, with no
 * methods and no state. Each command can appear in two forms: a String holding a German phrase
 * (names ending in _COMMAND) and an int code (names ending in _CMD). The two forms are linked only
 * by their shared name stem; nothing in this code maps one to the other. The int codes fall into
 * numeric bands by area, from file actions near 1 up to debug codes near 9900, plus two offset
 * codes above 10000. Because javac copies compile-time constants into every class that reads them,
 * changing a value means recompiling those classes as well.
 */
package de.nordania.kafplot;

/**
 * Declared without an access modifier, so only types in de.nordania.kafplot can see it. Its fields
 * are implicitly public, static and final whether or not those words are written. A class in the
 * package can implement it to use the names unqualified, or it can refer to them as
 * KafPlotCommand.NAME.
 */
interface KafPlotCommand
{
	/**
	 * String forms start here. String equality is exact, so any comparison against these values
	 * depends on case, on umlauts and ß, and on every space, including the trailing ones in a few
	 * entries below.
	 */
	static final String NEW_COMMAND = "Neues Projekt";
	static final String OPEN_COMMAND = "Öffnen";
	static final String SAVE_COMMAND = "Speichern";
	static final String SAVE_AS_COMMAND = "Speichern unter";
	static final String RELOAD_COMMAND = "Nachladen";
	static final String IMPORT_COMMAND = "Importieren";
	/**
	 * Differs from IMPORT_COMMAND only by the three trailing dots, so a comparison that strips
	 * punctuation would make the two indistinguishable. The int side separates them by the 10000
	 * offset, 6 versus 10006.
	 */
	static final String IMPORT_SPEZIAL_COMMAND = "Importieren...";
	static final String EXPORT_COMMAND = "Exportieren";
	static final String DATA_CHK_COMMAND = "Prüfen";
	static final String FILEINFO_COMMAND = "DateiInfo";
	static final String PRINT_COMMAND = "Drucken";
	static final String CLOSE_COMMAND = "Schließen";
	static final String END_COMMAND = "Beenden";
	static final String COPY_COMMAND = "Kopieren";
	static final String COPY_PNR_COMMAND = "Punktnummer kopieren";
	static final String INSERT_COMMAND = "Einfügen";
	/**
	 * The three TRAFO strings are all distinct, but two of them share the "Etrs-" prefix. A
	 * startsWith("Etrs") test would match TRAFO_NB_COMMAND and TRAFO_COMMAND but not
	 * TRAFO_SYS_COMMAND.
	 */
	static final String TRAFO_NB_COMMAND = "Etrs-Nummerierung";
	static final String TRAFO_COMMAND = "Etrs-Transformation";
	static final String TRAFO_SYS_COMMAND = "Transformation";
	static final String RECORDER_COMMAND = "Recorder";
	static final String ERROR_MANAGER_COMMAND = "Fehlermanager";
	static final String PROCESS_POINT_ATTS_COMMAND = "Punktattribute ändern";
	static final String KATNACHW_COMMAND = "Kataster-Nachweis";
	static final String FORTFUEHRUNG_COMMAND = "Fortführungsbeleg";
	static final String EINRECHNUNG_COMMAND = "Einrechnungsliste";
	static final String FLAECHENBELEG_COMMAND = "Flächenbeleg";
	static final String BESTANDBELEG_COMMAND = "Eigentümernachweis";
	static final String STATISTIKBELEG_COMMAND = "Statistikbeleg";
	static final String OBJECTLIST_COMMAND = "Objektliste";
	static final String MESSAGELIST_COMMAND = "Fehlerstapel";
	static final String VIEWER_COMMAND = "Viewer-Daten";
	static final String SYSTRA_EXPORT_COMMAND = "Systra-Projekt";
	static final String REPAINT_COMMAND = "Neu Zeichnen";
	static final String ROTATION_COMMAND = "Drehen";
	static final String OPTION_COMMAND = "Optionen";
	/**
	 * The image strings run from here to 47 and pair with int codes 8 and 14 to 19, so they sit
	 * inside the file band rather than in a band of their own.
	 */
	static final String LOAD_IMAGE_COMMAND = "Bild laden";
	static final String LOAD_IMAGE_DATA_COMMAND = "Bilddaten laden";
	static final String REMOVE_IMAGE_DATA_COMMAND = "Bilddaten entfernen";
	static final String VIEW_IMAGE_DATA_COMMAND = "Bilddaten einblenden";
	static final String UNVIEW_IMAGE_DATA_COMMAND = "Bilddaten ausblenden";
	static final String IMAGE_OPTION_COMMAND = "Bildoptionen";
	static final String IMAGES_OPTION_COMMAND = "Bildspeicheroptionen";
	/**
	 * The WMS and KafPlotService strings use the verbs verbinden, erzeugen and entfernen in
	 * parallel. Their codes follow the same order: 60, 61, 62 for WMS and 70, 71, 72 for KPS.
	 */
	static final String LOAD_WMS_COMMAND = "WMS verbinden";
	static final String CREATE_WMS_COMMAND = "WMS erzeugen";
	static final String REMOVE_WMS_COMMAND = "WMS entfernen";
	static final String QUERY_WMS_COMMAND = "WMS anfragen";
	static final String SAVE_WMS_COMMAND = "WMS speichern";
	static final String LOAD_KPS_COMMAND = "KafPlotService verbinden";
	static final String CREATE_KPS_COMMAND = "KafPlotService erzeugen";
	static final String REMOVE_KPS_COMMAND = "KafPlotService entfernen";
	static final String CREATE_TRAFO_COMMAND = "Digitalisierung erzeugen";
	static final String CREATE_BED_COMMAND = "Bedingungen erzeugen";
	static final String CREATE_LGA_COMMAND = "Lagegenauigkeitsstufe erzeugen";
	static final String REWEIGHT_NACHWEIS_COMMAND = "Katasternachweis umgewichten";
	static final String SEARCH_NEAR_POINTS_COMMAND = "Doppelte Punkte suchen";
	static final String CREATE_POINT_RASTER_COMMAND = "Punktraster erzeugen";
	static final String UMNUM_POINTS_COMMAND = "Punkte umnummerieren";
	/**
	 * The trailing space is significant. Without it this value would equal INFO_OBJECT_COMMAND
	 * ("Info"), and the two commands, with codes 90 and 900, could no longer be told apart by
	 * their text.
	 */
	static final String INFO_COMMAND = "Info ";
	static final String HELP_COMMAND = "Hilfe";
	static final String MOD_PUNKTART_COMMAND = "Punktarten";
	static final String MOD_AUFNAHME_COMMAND = "Aufnahmepfeile";
	static final String MOD_ORTHO_COMMAND = "Messungslinien";
	/**
	 * Differs from MOD_BEDINGUNG_COMMAND only by that constant's trailing space, and both words
	 * also begin CREATE_BED_COMMAND. Trimming or prefix matching would therefore merge codes 104
	 * and 158.
	 */
	static final String MOD_CONDITION_COMMAND = "Bedingungen";
	static final String MOD_FLAECHE_COMMAND = "Flächen";
	static final String MOD_PUNKTTX_COMMAND = "Punktbeschriftung";
	static final String MOD_PUNKTNR_COMMAND = "Punktnummern";
	static final String MOD_ELLIPSE_COMMAND = "Ellipsen";
	static final String MOD_MASZE_COMMAND = "Maßzahlen";
	static final String MOD_GITTER_COMMAND = "Gitternetz";
	static final String MOD_BEMERKUNG_COMMAND = "Bemerkungen";
	static final String MOD_IMAGES_COMMAND = "Images";
	static final String MOD_ALL_POINTS_COMMAND = "lokale Punkte";
	static final String MOD_UNUSED_COMMAND = "unbenutzte";
	static final String MOD_GPS_COMMAND = "Gps-Messungen";
	static final String MOD_POLAR_COMMAND = "Polare Messungen";
	static final String MOD_EIGENE_COMMAND = "Messbandmessungen";
	/**
	 * Differs from KATNACHW_COMMAND ("Kataster-Nachweis") only by the hyphen, which keeps codes
	 * 154 and 30 apart by text.
	 */
	static final String MOD_NACHWEIS_COMMAND = "Katasternachweis";
	static final String MOD_EINRECHNUNG_COMMAND = "Einrechnungen";
	static final String MOD_VORGABEN_COMMAND = "Vorgaben";
	static final String MOD_TRAFO_COMMAND = "Transformationen";
	/**
	 * The trailing space is what keeps this string unequal to MOD_CONDITION_COMMAND. Removing it
	 * would give two constants with the same text.
	 */
	static final String MOD_BEDINGUNG_COMMAND = "Bedingungen ";
	static final String MOD_HOMOGENISIERUNG_COMMAND = "Homogenisierung";
	static final String MOD_INPUT_SHADOW_COMMAND = "Urgeometrie";
	static final String MOD_POINTS_WITHOUT_LINES_COMMAND = "Punkte ohne Linien";
	static final String MARK_COMMAND = "Markieren";
	static final String CENTER_COMMAND = "Zentrieren";
	static final String ZOOM_COMMAND = "Zoomen";
	static final String EZOOM_COMMAND = "Ellipsen zoomen";
	static final String RULER_COMMAND = "Messen";
	static final String AMOUNT_COMMAND = "Menge bilden";
	static final String PLOTCLIP_COMMAND = "Plotbox erzeugen";
	static final String INPUT_COMMAND = "Objekte erzeugen";
	/**
	 * The five point-number display strings pair with codes 301 to 305 in the same order, so the
	 * "nur" (only) variants take the two highest codes.
	 */
	static final String PNR_LOKAL_COMMAND = "alte Punktnummern";
	static final String PNR_UMNUM_COMMAND = "neue Punktnummern";
	static final String PNR_BOTH_COMMAND = "beide Punktnummern";
	static final String PNR_LOKAL_ONLY_COMMAND = "nur alte Punktnummern";
	static final String PNR_UMNUM_ONLY_COMMAND = "nur neue Punktnummern";
	/**
	 * The label-text strings from here to 125 cover parcels, land use, location, owners, areas,
	 * buildings and topography. Their int codes are grouped by the second digit of the 3xx band
	 * rather than by this source order.
	 */
	static final String FLST_TEXT_OLD_COMMAND = "alte Flstnummern";
	static final String FLST_TEXT_NEW_COMMAND = "neue Flstnummern";
	static final String NTZG_TEXT_TEXT_COMMAND = "Nutzungstext";
	static final String NTZG_TEXT_NUMBER_COMMAND = "Nutzungsnummer";
	static final String NTZG_SYMBOL_COMMAND = "Nutzungssymbol";
    static final String LAGE_TEXT_NUMBER_COMMAND = "Lageschlüssel";
    static final String LAGE_TEXT_TEXT_COMMAND = "Lagebezeichnung";
	static final String BSTD_TEXT_NUMBER_COMMAND = "Grundbuchblatt";
	static final String BSTD_TEXT_NAME_COMMAND = "Eigentümername";
	static final String BSTD_TEXT_ALL_COMMAND = "Eigentümerdetails";
	static final String AREA_TEXT_BUCH_COMMAND = "Buchfläche";
	static final String AREA_TEXT_KOO_COMMAND = "Koordinatenfläche";
	static final String AREA_TEXT_DIFF_COMMAND = "Flächendifferenz";
	static final String AREA_TEXT_PERC_COMMAND = "Flächenabweichung";
	static final String GEB_TEXT_NUMBER_COMMAND = "Hausnummer";
	static final String GEB_TEXT_LFDNR_COMMAND = "lfd.Nummer";
	static final String GEB_TEXT_GSCHZ_COMMAND = "Geschoßzahl";
	static final String GEB_TEXT_NAME_COMMAND = "Gebäudename";
	static final String GEB_SYMBOL_COMMAND = "Gebäudesymbol";
	static final String GEB_TEXT_ATT_COMMAND = "Gebäudeattribute";
	static final String TOP_TEXT_NAME_COMMAND = "Objektname";
	static final String TOP_TEXT_TEXT_COMMAND = "Objektbeschriftung";
	static final String TOP_SYMBOL_COMMAND = "Objektsymbol";
	/**
	 * Each marking string is an object word followed by " markieren", and the codes 401 to 409
	 * follow this same order.
	 */
	static final String MARK_PUNKT_COMMAND = "Punkte markieren";
	static final String MARK_LINIE_COMMAND = "Linien markieren";
	static final String MARK_MESSUNG_COMMAND = "Messungen markieren";
	static final String MARK_BEDINGUNG_COMMAND = "Bedingungen markieren";
	static final String MARK_FLST_COMMAND = "Flurstücke markieren";
	static final String MARK_GEB_COMMAND = "Gebäude markieren";
	static final String MARK_TOP_COMMAND = "Topographie markieren";
	static final String MARK_BEMERKUNG_COMMAND = "Bemerkungen markieren";
	static final String MARK_IMAGE_COMMAND = "Bilder markieren";
	static final String MESS_ORTHO_COMMAND = "Orthogonal";
	static final String MESS_POLAR_COMMAND = "Polar";
	static final String MESS_BOGEN_COMMAND = "Bogen";
	static final String MESS_FLAECHE_COMMAND = "Fläche";
	static final String MESS_FREE_COMMAND = "frei";
	static final String INPUT_RISS_COMMAND = "Riss";
	/**
	 * The input strings are listed in a different order from their int codes, so pairing a string
	 * with its code has to go by name stem, not by position.
	 */
	static final String INPUT_FANG_NUMMER_COMMAND = "Punktnummer eingeben";
	static final String INPUT_FANG_PUNKT_COMMAND = "Punkte fangen";
	static final String INPUT_FANG_LINIE_COMMAND = "Linien fangen";
	static final String INPUT_LINIE_TEILEN_COMMAND = "Linie teilen";
	static final String INPUT_LINIE_VERBINDEN_COMMAND = "Linien verbinden";
	static final String INPUT_MESS_GPS_COMMAND = "GPS-Basislinie eingeben";
	static final String INPUT_MESS_POLAR_COMMAND = "Polarmessung eingeben";
	static final String INPUT_MESS_ORTHO_COMMAND = "Orthogonale Linie eingeben";
	static final String INPUT_MESS_STRECKE_COMMAND = "Messbandstrecke eingeben";
	static final String INPUT_MESS_BOGEN_COMMAND = "Bogenschlag eingeben";
	static final String INPUT_BED_GERADE_COMMAND = "Gerade eingeben";
	static final String INPUT_BED_WINKEL_COMMAND = "Rechten Winkel eingeben";
	static final String INPUT_BED_PARALLELE_COMMAND = "Parallele eingeben";
	static final String INPUT_BED_ABST_GERADE_COMMAND = "Abstand zur einer Geraden eingeben";
	static final String INPUT_BED_ABST_PUNKT_COMMAND = "Abstand zu einem Punkt eingeben";
	static final String INPUT_BED_KREISBOGEN_COMMAND = "Kreisbogen eingeben";
	static final String INPUT_IMAGE_LOCATION_COMMAND = "Passpunkte angeben";
	static final String INPUT_IMAGE_CLIP_COMMAND = "Ausschnitt angeben";
	static final String INPUT_IMAGE_MOVE_COMMAND = "Bild verschieben";
	static final String INPUT_IMAGE_RESIZE_COMMAND = "Bildgröße ändern";
	static final String INPUT_INSERT_TRAFO_COMMAND = "Transformation einfügen";
	static final String INPUT_PUNKTMOVE_COMMAND = "Punktverschiebung eingeben";
	static final String INPUT_IDENT_COMMAND = "Punktidentität eingeben";
	static final String INPUT_FLST_COMMAND = "Flurstücke eingeben";
	static final String INPUT_GEB_COMMAND = "Gebäude eingeben";
	static final String INPUT_TOP_COMMAND = "Topographie eingeben";
	static final String INPUT_FREE_COMMAND = "Eingabe mit Maus";
	static final String INPUT_LINIEART_COMMAND = "Linienart";
	static final String CATCH_FLST_COMMAND = "Flurstücke fangen";
	static final String CATCH_GEB_COMMAND = "Gebäude fangen";
	static final String CATCH_TOP_COMMAND = "Topographie fangen";
	/**
	 * The search strings pair both with user-level codes 7001 to 7004 and, through their
	 * underscore counterparts at 239 to 242, with internal codes 8921 to 8924.
	 */
	static final String SEARCH_PUNKT_COMMAND = "suche Punkt";
	static final String SEARCH_OBJECT_COMMAND = "suche Objekt";
	static final String SEARCH_WWW_COMMAND = "suche im WWW";
	static final String SEARCH_KOO_COMMAND = "suche Koordinate";
	/**
	 * Exactly "Info" with no trailing space; compare INFO_COMMAND at 63.
	 */
	static final String INFO_OBJECT_COMMAND = "Info";
	static final String INFO_BESTIMMUNG_COMMAND = "Bestimmungen";
	static final String INFO_PUNKT_COMMAND = "Punktinfo";
	static final String INFO_MESSUNG_COMMAND = "Messunginfo";
	static final String INFO_BEDINGUNG_COMMAND = "Bedingunginfo";
	static final String INFO_TRAFO_COMMAND = "Trafoinfo";
	static final String INFO_LINIE_COMMAND = "Linieinfo";
	static final String INFO_FLST_COMMAND = "Flurstückinfo";
	static final String INFO_GEB_COMMAND = "Gebäudeinfo";
	static final String INFO_TOP_COMMAND = "Topographieinfo";
	static final String INFO_GEMEINDE_COMMAND = "Gemeinden";
	static final String INFO_GEMARKUNG_COMMAND = "Gemarkungen";
	static final String INFO_STRASSE_COMMAND = "Straßen";
	static final String INFO_NUTZUNG_COMMAND = "Nutzungsarten";
	static final String INFO_RISS_COMMAND = "Risse";
	static final String INFO_IMAGE_COMMAND = "Imageinfo";
	static final String ATT_PUNKT_COMMAND = "Punktattribute setzen";
	/**
	 * This string has no int code of the same stem in this interface. The per-status strings that
	 * follow pair with codes 940 to 946.
	 */
	static final String ATT_PUNKT_PS_COMMAND = "Punktstatus setzen";
	static final String ATT_PUNKT_PS_N_COMMAND = "Punktstatus frei";
	static final String ATT_PUNKT_PS_F_A_COMMAND = "Punktstatus fest Altkoordinate";
	static final String ATT_PUNKT_PS_F_N_COMMAND = "Punktstatus fest Neukoordinate";
	static final String ATT_PUNKT_PS_D_A_COMMAND = "Punktstatus beweglich Altkoordinate";
	static final String ATT_PUNKT_PS_D_N_COMMAND = "Punktstatus beweglich Neukoordinate";
	static final String ATT_PUNKT_PS_H_COMMAND = "Punktstatus Höhe";
	static final String ATT_PUNKT_PS_E_COMMAND = "Punktstatus ungültig";
	/**
	 * The four error-type strings share the prefix "Fehlertyp " and pair with codes 951 to 954 in
	 * the same order.
	 */
	static final String ATT_ERROR_TYPE_ERR_COMMAND = "Fehlertyp Fehler";
	static final String ATT_ERROR_TYPE_WARN_COMMAND = "Fehlertyp Warnung";
	static final String ATT_ERROR_TYPE_MSG_COMMAND = "Fehlertyp Meldung";
	static final String ATT_ERROR_TYPE_PROC_COMMAND = "Fehlertyp bearbeitet";
	static final String COPY_OBJECT_PUNKTE_COMMAND = "Punkte kopieren";
	static final String INSERT_OBJECT_MENGE_COMMAND = "zur Menge hinzufügen";
	static final String REMOVE_OBJECT_MENGE_COMMAND = "aus Menge entfernen";
	static final String INSERT_OBJECT_VIEW_COMMAND = "Einblenden";
	static final String REMOVE_OBJECT_VIEW_COMMAND = "Ausblenden";
	static final String SINGLE_OBJECT_VIEW_COMMAND = "ausschließlich anzeigen";
	static final String ALL_OBJECT_VIEW_COMMAND = "alle anzeigen";
	static final String BEMMARK_OBJECT_COMMAND = "Markierung setzen";
	static final String ONLINE_OBJECT_COMMAND = "anschalten";
	static final String OFFLINE_OBJECT_COMMAND = "ausschalten";
	static final String DELETE_COMMAND = "Löschen";
	static final String UNDO_COMMAND = "Zurücksetzen";
	static final String DELETE_OBJECT_NAME_COMMAND = "Lösche Objektname";
	static final String DELETE_OBJECT_AREA_COMMAND = "Lösche Objektfläche";
	static final String DELETE_OBJECT_GEOM_COMMAND = "Lösche Objektgeometrie";
	static final String DELETE_OBJECT_FULL_COMMAND = "Lösche vollständig";
	static final String DELETE_OBJECT_MESS_COMMAND = "Lösche Bestimung";
	static final String MANIPULATE_OBJECT_REPAIR_COMMAND = "Repariere Geometrie";
	static final String MANIPULATE_OBJECT_SPLIT_COMMAND = "Zerlege Geometrie";
	static final String MANIPULATE_OBJECT_ANKER_COMMAND = "Anker generieren";
	static final String CREATE_MENGE_COMMAND = "Menge erzeugen";
	static final String READ_MENGE_COMMAND = "Menge aus Datei";
	static final String CHANGE_MENGE_COMMAND = "Menge umkehren";
	static final String DELETE_MENGE_COMMAND = "Menge auflösen";
	static final String DELETE_PLOTBOX_COMMAND = "Plotbox auflösen";
	static final String ORTHO_LINIE_COMMAND = "Orthogonale Linie";
	static final String POLARAUFNAHME_COMMAND = "Polaraufnahme";
	static final String THEMES_COMMAND = "Themen";
	/**
	 * Underscore strings are lowercase identifiers rather than phrases, which keeps them from
	 * colliding with any German wording above.
	 */
	static final String _VIEW_PUNKT_COMMAND = "_view_punkt";
	/**
	 * Equal to the first character of every other underscore-named string here (233 and 235 to
	 * 253). A startsWith test against it therefore matches all of them and none of the "?" debug
	 * strings or the phrases above.
	 */
	static final String _INTERN_COMMAND = "_";
	static final String _REPAINT_COMMAND = "_repaint";
	static final String _REPAINT_MENGE_COMMAND = "_repaint_menge";
	static final String _REPAINT_OBJECT_COMMAND = "_repaint_object";
	static final String _DATA_UPDATE_COMMAND = "_data_update";
	static final String _SEARCH_PUNKT_COMMAND = "_search_punkt";
	static final String _SEARCH_OBJECT_COMMAND = "_search_object";
	static final String _SEARCH_WWW_COMMAND = "_search_www";
	static final String _SEARCH_KOO_COMMAND = "_search_koo";
	static final String _LIST_FLST_COMMAND = "_list_flst";
	static final String _LIST_GEB_COMMAND = "_list_geb";
	static final String _LIST_TOP_COMMAND = "_list_top";
	static final String _LIST_BUCH_COMMAND = "_list_buch";
	static final String _FLST_COMMAND = "_flst_command";
	static final String _GEB_COMMAND = "_geb_command";
	static final String _TOP_COMMAND = "_top_command";
	static final String _BUCH_COMMAND = "_buch_command";
	static final String _ORTHO_LINIE_COMMAND = "_ortho_linie";
	static final String _POLARAUFNAHME_COMMAND = "_polaraufnahme";
	static final String _SEND_INPUTOBJECT_COMMAND = "_send_inputobject";
	/**
	 * Debug strings start with "?" instead of "_", so they fall outside the prefix that
	 * _INTERN_COMMAND shares with the internal strings.
	 */
	static final String _DEBUG_MODE_COMMAND = "?debug";
	static final String _DEBUG_LICENCE_COMMAND = "?licence";
	static final String _DEBUG_SYSINFO_COMMAND = "?systeminfo";
	static final String _DEBUG_KONSOLE_COMMAND = "?konsole";
	static final String _DEBUG_TEST_COMMAND = "?test";

	/**
	 * Zero is taken by no other code in this interface, since every other code is positive. It can
	 * therefore sit in an int field as the value meaning no command without clashing with a real
	 * one.
	 */
	static final int NO_CMD = 0;
// ab 1..xx File commands
	static final int NEW_CMD = 1;
	static final int OPEN_CMD = 2;
	static final int SAVE_CMD = 3;
	static final int SAVE_AS_CMD = 4;
	static final int RELOAD_CMD = 5;
	static final int IMPORT_CMD = 6;
	/**
	 * 10006 is 10000 plus IMPORT_CMD (6). This keeps the variant clear of the 1 to 27 file band
	 * while its low digits still point back to the plain import code.
	 */
	static final int IMPORT_SPEZIAL_CMD = 10006;
	static final int EXPORT_CMD = 7;
	/**
	 * The image-loading code 8 sits between the export and file-info codes, while the other
	 * image-data codes take 14 to 19 later in the same band.
	 */
	static final int LOAD_IMAGE_CMD = 8;
	static final int FILEINFO_CMD = 9;
	static final int DATA_CHK_CMD = 10;
	static final int PRINT_CMD = 11;
	static final int CLOSE_CMD = 12;
	static final int END_CMD = 13;
	static final int LOAD_IMAGE_DATA_CMD = 14;
	static final int REMOVE_IMAGE_DATA_CMD = 15;
	static final int VIEW_IMAGE_DATA_CMD = 16;
	static final int UNVIEW_IMAGE_DATA_CMD = 17;
	static final int IMAGE_OPTION_CMD = 18;
	static final int IMAGES_OPTION_CMD = 19;
	static final int COPY_CMD = 20;
	/**
	 * 10020 is 10000 plus COPY_CMD (20). This is the same offset scheme as IMPORT_SPEZIAL_CMD, so
	 * the variant is reached by adding 10000 to the base code.
	 */
	static final int COPY_PNR_CMD = 10020;
	static final int INSERT_CMD = 21;
	static final int TRAFO_NB_CMD = 22;
	static final int TRAFO_CMD = 23;
	static final int TRAFO_SYS_CMD = 24;
	static final int RECORDER_CMD = 25;
	static final int ERROR_MANAGER_CMD = 26;
	static final int PROCESS_POINT_ATTS_CMD = 27;
// ab 30..3x Liste commands
	static final int KATNACHW_CMD = 30;
	static final int FORTFUEHRUNG_CMD = 31;
	static final int EINRECHNUNG_CMD = 32;
	static final int FLAECHENBELEG_CMD = 33;
	static final int BESTANDBELEG_CMD = 34;
	static final int STATISTIKBELEG_CMD = 35;
	static final int OBJECTLIST_CMD = 36;
	static final int MESSAGELIST_CMD = 37;
	static final int VIEWER_CMD = 38;
	static final int SYSTRA_EXPORT_CMD = 39;
// ab 40..4x View commands
	static final int REPAINT_CMD = 40;
	static final int ROTATION_CMD = 41;
// ab 45..4x Option commands
	static final int OPTION_CMD = 45;
// ab 51                option commands
	static final int CREATE_TRAFO_CMD = 51;
	/**
	 * The tools that follow run on consecutively from 51 to 57, one per string constant 56 to 62
	 * in the same order.
	 */
	static final int CREATE_BED_CMD = 52;
	static final int CREATE_LGA_CMD = 53;
	static final int REWEIGHT_NACHWEIS_CMD = 54;
	static final int SEARCH_NEAR_POINTS_CMD = 55;
	static final int CREATE_POINT_RASTER_CMD = 56;
	static final int UMNUM_POINTS_CMD = 57;
// ab 60               WMS commands; WMS=Webmapserver
	static final int LOAD_WMS_CMD = 60;
	static final int CREATE_WMS_CMD = 61;
	static final int REMOVE_WMS_CMD = 62;
	static final int QUERY_WMS_CMD = 63;
	static final int SAVE_WMS_CMD = 64;

// ab 70               KPS commands; KPS=KafPlotService
	static final int LOAD_KPS_CMD = 70;
	static final int CREATE_KPS_CMD = 71;
	static final int REMOVE_KPS_CMD = 72;

// ab 90..9x Info und Help commands
	static final int INFO_CMD = 90;
	/**
	 * The info and help codes 90 and 91 are the last below 100. INFO_CMD is distinct from
	 * INFO_OBJECT_CMD (900), just as their strings differ by a trailing space.
	 */
	static final int HELP_CMD = 91;
// ab 101..10x Theme commands
	static final int MOD_PUNKTART_CMD = 101;
	static final int MOD_AUFNAHME_CMD = 102;
	static final int MOD_ORTHO_CMD = 103;
	static final int MOD_CONDITION_CMD = 104;
	static final int MOD_FLAECHE_CMD = 105;
	static final int MOD_PUNKTTX_CMD = 106;
	static final int MOD_PUNKTNR_CMD = 107;
	static final int MOD_ELLIPSE_CMD = 108;
	static final int MOD_MASZE_CMD = 109;
	static final int MOD_GITTER_CMD = 110;
	static final int MOD_BEMERKUNG_CMD = 111;
	static final int MOD_IMAGES_CMD = 112;
// ab 121..12x Tree commands
	static final int MOD_ALL_POINTS_CMD = 121;
	static final int MOD_UNUSED_CMD = 122;
	static final int MOD_INPUT_SHADOW_CMD = 123;
	static final int MOD_POINTS_WITHOUT_LINES_CMD = 124;
// ab 151..15x Tree commands
	static final int MOD_GPS_CMD = 151;
	static final int MOD_POLAR_CMD = 152;
	static final int MOD_EIGENE_CMD = 153;
	static final int MOD_NACHWEIS_CMD = 154;
	static final int MOD_EINRECHNUNG_CMD = 155;
	static final int MOD_VORGABEN_CMD = 156;
	static final int MOD_TRAFO_CMD = 157;
	static final int MOD_BEDINGUNG_CMD = 158;
	static final int MOD_HOMOGENISIERUNG_CMD = 159;
// ab 201..2xx Misc commands
	static final int MARK_CMD = 201;
	static final int CENTER_CMD = 202;
	static final int ZOOM_CMD = 203;
	static final int EZOOM_CMD = 204;
	static final int RULER_CMD = 205;
	static final int AMOUNT_CMD = 206;
	static final int PLOTCLIP_CMD = 207;
	static final int INPUT_CMD = 208;
// ab 301..3x Punktnummern commands
	static final int PNR_LOKAL_CMD = 301;
	static final int PNR_UMNUM_CMD = 302;
	static final int PNR_BOTH_CMD = 303;
	static final int PNR_LOKAL_ONLY_CMD = 304;
	static final int PNR_UMNUM_ONLY_CMD = 305;
// ab 311..31x Gemarkung commands
	static final int FLST_TEXT_OLD_CMD = 311;
	static final int FLST_TEXT_NEW_CMD = 312;
	/**
	 * Within each label group the text codes take the low units and the symbol code takes unit 9.
	 * Land use uses 321, 322 and 329, buildings end at 349, and topography ends at 359.
	 */
	static final int NTZG_TEXT_TEXT_CMD = 321;
	static final int NTZG_TEXT_NUMBER_CMD = 322;
	static final int NTZG_SYMBOL_CMD = 329;
    /**
     * The location codes 361 and 362 appear above the owner codes 331 to 333 in the source, so
     * source order here does not follow numeric order.
     */
    static final int LAGE_TEXT_NUMBER_CMD = 361;
    /**
     * Pairs by position with LAGE_TEXT_TEXT_COMMAND. The name stems differ, so a lookup that
     * builds one name from the other would not find it.
     */
    static final int LAGE_TEXT_TEXR_CMD = 362;
	static final int BSTD_TEXT_NUMBER_CMD = 331;
	static final int BSTD_TEXT_NAME_CMD = 332;
	static final int BSTD_TEXT_ALL_CMD = 333;
	static final int AREA_TEXT_BUCH_CMD = 341;
	static final int AREA_TEXT_KOO_CMD = 342;
	static final int AREA_TEXT_DIFF_CMD = 343;
	static final int AREA_TEXT_PERC_CMD = 344;
// ab 341..34x Gebäude commands
	static final int GEB_TEXT_NUMBER_CMD = 341;
	static final int GEB_TEXT_LFDNR_CMD = 342;
	static final int GEB_TEXT_GSCHZ_CMD = 343;
	static final int GEB_TEXT_NAME_CMD = 344;
	static final int GEB_SYMBOL_CMD = 349;
// ab 351..35x alg. Topo commands
	static final int TOP_TEXT_NAME_CMD = 351;
	static final int TOP_TEXT_TEXT_CMD = 352;
	static final int TOP_SYMBOL_CMD = 359;
// ab 401..4x Markier Commands
	static final int MARK_PUNKT_CMD = 401;
	static final int MARK_LINIE_CMD = 402;
	static final int MARK_MESSUNG_CMD = 403;
	static final int MARK_BEDINGUNG_CMD = 404;
	static final int MARK_FLST_CMD = 405;
	static final int MARK_GEB_CMD = 406;
	static final int MARK_TOP_CMD = 407;
	static final int MARK_BEMERKUNG_CMD = 408;
	static final int MARK_IMAGE_CMD = 409;
// Messen 501 ff.
	static final int MESS_ORTHO_CMD = 501;
	static final int MESS_POLAR_CMD = 502;
	static final int MESS_BOGEN_CMD = 503;
	static final int MESS_FLAECHE_CMD = 504;
	static final int MESS_FREE_CMD = 599;
// INPUT 601 ff.
	static final int INPUT_LINIE_TEILEN_CMD = 611;
	static final int INPUT_LINIE_VERBINDEN_CMD = 612;
	static final int INPUT_MESS_GPS_CMD = 621;
	static final int INPUT_MESS_POLAR_CMD = 622;
	static final int INPUT_MESS_ORTHO_CMD = 623;
	static final int INPUT_MESS_STRECKE_CMD = 625;
	static final int INPUT_MESS_BOGEN_CMD = 626;
	static final int INPUT_FLST_CMD = 651;
	static final int INPUT_GEB_CMD = 652;
	static final int INPUT_TOP_CMD = 653;
	static final int INPUT_PUNKTMOVE_CMD = 661;
	static final int INPUT_IDENT_CMD = 662;
	static final int INPUT_BED_GERADE_CMD = 663;
	static final int INPUT_BED_WINKEL_CMD = 664;
	static final int INPUT_BED_PARALLELE_CMD = 665;
	static final int INPUT_BED_ABST_GERADE_CMD = 666;
	static final int INPUT_BED_ABST_PUNKT_CMD = 667;
	static final int INPUT_BED_KREISBOGEN_CMD = 668;
	static final int INPUT_IMAGE_LOCATION_CMD = 671;
	static final int INPUT_IMAGE_CLIP_CMD = 672;
	static final int INPUT_IMAGE_MOVE_CMD = 673;
	static final int INPUT_IMAGE_RESIZE_CMD = 674;
	static final int INPUT_INSERT_TRAFO_CMD = 675;
	static final int INPUT_FANG_NUMMER_CMD = 683;
	static final int INPUT_FANG_PUNKT_CMD = 684;
	static final int INPUT_FANG_LINIE_CMD = 685;
	static final int INPUT_RISS_CMD = 691;
	static final int INPUT_LINIEART_CMD = 692;
	static final int INPUT_FREE_CMD = 699;

// INFO command
	static final int INFO_OBJECT_CMD = 900;
// INFO GI ff. 9xx
	static final int INFO_PUNKT_CMD = 901;
	static final int INFO_MESSUNG_CMD = 902;
	static final int INFO_BEDINGUNG_CMD = 903;
	static final int INFO_TRAFO_CMD = 904;
	static final int INFO_LINIE_CMD = 909;
	static final int INFO_FLST_CMD = 911;
	static final int INFO_GEB_CMD = 912;
	static final int INFO_TOP_CMD = 913;
	static final int INFO_GEMEINDE_CMD = 920;
	static final int INFO_GEMARKUNG_CMD = 921;
	static final int INFO_STRASSE_CMD = 922;
	static final int INFO_NUTZUNG_CMD = 923;
	static final int INFO_RISS_CMD = 924;
	static final int INFO_IMAGE_CMD = 925;
	static final int INFO_BESTIMMUNG_CMD = 931;
// POINT ATTRIBUTE ff. 9xx
	static final int ATT_PUNKT_PS_N_CMD = 940;
	static final int ATT_PUNKT_PS_F_A_CMD = 941;
	static final int ATT_PUNKT_PS_F_N_CMD = 942;
	static final int ATT_PUNKT_PS_D_A_CMD = 943;
	static final int ATT_PUNKT_PS_D_N_CMD = 944;
	static final int ATT_PUNKT_PS_H_CMD = 945;
	static final int ATT_PUNKT_PS_E_CMD = 946;
	static final int ATT_PUNKT_CMD = 949;
	/**
	 * The error-type codes 951 to 954 follow the string order at 201 to 204.
	 */
	static final int ATT_ERROR_TYPE_ERR_CMD = 951;
	static final int ATT_ERROR_TYPE_WARN_CMD = 952;
	static final int ATT_ERROR_TYPE_MSG_CMD = 953;
	static final int ATT_ERROR_TYPE_PROC_CMD = 954;

// OBJEKT ATTRIBUTE ff. 9xx
	static final int COPY_OBJECT_PUNKTE_CMD = 960;
	static final int INSERT_OBJECT_MENGE_CMD = 961;
	static final int REMOVE_OBJECT_MENGE_CMD = 962;
	static final int INSERT_OBJECT_VIEW_CMD = 963;
	static final int REMOVE_OBJECT_VIEW_CMD = 964;
	static final int SINGLE_OBJECT_VIEW_CMD = 965;
	static final int ALL_OBJECT_VIEW_CMD = 966;

// ONLINE OBJECT ff. 10xx
	static final int ONLINE_OBJECT_CMD = 1001;
	static final int OFFLINE_OBJECT_CMD = 1002;
// MARKIERUNG OBJECT ff. 101x
	static final int BEMMARK_OBJECT_CMD = 1011;
// DELETE command
	static final int DELETE_CMD = 1050;
	static final int UNDO_CMD = 1051;
// DELETE... GI ff. 105x
	static final int DELETE_OBJECT_NAME_CMD = 1052;
	static final int DELETE_OBJECT_AREA_CMD = 1053;
	static final int DELETE_OBJECT_GEOM_CMD = 1054;
	static final int DELETE_OBJECT_FULL_CMD = 1055;
	static final int DELETE_OBJECT_MESS_CMD = 1056;
// MANIPULATE .. GI 106x
	static final int MANIPULATE_OBJECT_REPAIR_CMD = 1061;
	static final int MANIPULATE_OBJECT_SPLIT_CMD = 1062;
	static final int MANIPULATE_OBJECT_ANKER_CMD = 1063;

// ab 70... intern
	static final int SEARCH_PUNKT_CMD = 7001;
	static final int SEARCH_OBJECT_CMD = 7002;
	static final int SEARCH_WWW_CMD = 7003;
	static final int SEARCH_KOO_CMD = 7004;

	/**
	 * The set codes 7101 to 7104 follow the string order at 225 to 228: create, read from file,
	 * invert, dissolve.
	 */
	static final int CREATE_MENGE_CMD = 7101;
	static final int READ_MENGE_CMD = 7102;
	static final int CHANGE_MENGE_CMD = 7103;
	static final int DELETE_MENGE_CMD = 7104;

	static final int DELETE_PLOTBOX_CMD = 7201;

	/**
	 * ORTHO_LINIE_CMD and POLARAUFNAHME_CMD each open their own hundred. Their underscore
	 * counterparts at 8951 and 8952 share a single decade instead.
	 */
	static final int ORTHO_LINIE_CMD = 7301;
	static final int POLARAUFNAHME_CMD = 7401;

	/**
	 * The catch codes use unit 1 for parcels, 2 for buildings and 3 for topography. The same
	 * mapping appears in the 893x and 894x internal codes and in INPUT_FLST_CMD to INPUT_TOP_CMD
	 * (651 to 653).
	 */
	static final int CATCH_FLST_CMD = 7501;
	static final int CATCH_GEB_CMD = 7502;
	static final int CATCH_TOP_CMD = 7503;

// interne commands
	static final int _SEND_INPUTOBJECT_CMD = 8801;
	static final int _VIEW_PUNKT_CMD = 8802;
	static final int _REPAINT_CMD = 8900;
	static final int _REPAINT_MENGE_CMD = 8901;
	static final int _REPAINT_OBJECT_CMD = 8902;
	static final int _DATA_UPDATE_CMD = 8911;
	/**
	 * The internal search codes reuse the last digit of the user-level search codes 7001 to 7004:
	 * 1 point, 2 object, 3 WWW, 4 coordinate.
	 */
	static final int _SEARCH_PUNKT_CMD = 8921;
	static final int _SEARCH_OBJECT_CMD = 8922;
	static final int _SEARCH_WWW_CMD = 8923;
	static final int _SEARCH_KOO_CMD = 8924;
	/**
	 * In the list and object groups, unit 4 stands for BUCH. It is the only unit here with no
	 * counterpart among the catch codes, which stop at 3.
	 */
	static final int _LIST_FLST_CMD = 8931;
	static final int _LIST_GEB_CMD = 8932;
	static final int _LIST_TOP_CMD = 8933;
	static final int _LIST_BUCH_CMD = 8934;
	static final int _FLST_CMD = 8941;
	static final int _GEB_CMD = 8942;
	static final int _TOP_CMD = 8943;
	static final int _BUCH_CMD = 8944;
	static final int _ORTHO_LINIE_CMD = 8951;
	static final int _POLARAUFNAHME_CMD = 8952;
// DEBUG commands
	static final int _DEBUG_MODE_CMD = 9900;
	static final int _DEBUG_LICENCE_CMD = 9901;
	static final int _DEBUG_SYSINFO_CMD = 9902;
	static final int _DEBUG_KONSOLE_CMD = 9903;
	static final int _DEBUG_TEST_CMD = 9999;
}
