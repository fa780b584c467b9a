package de.nordania.io;

import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.util.Hashtable;

/**
 * Objekte dieser Klasse enthalten eine Zeile einer DAT-Datei.
 * Sie uebernimmt alle lesenden Zugriffe auf die Zeilen, schreibende Zugriffe
 * werden in anderen Klassen zusammengebaut und dann durch Uebergabe
 * von Strings realisiert.
 * In dieser Klasse befindlich ist auch die verwendete Formatdefinition
 * der aktuellen Zeile
 */
public class DatLine {
  /**
   * Mit dieser Konstanten soll zurückgegeben werden, dass die Zeilenkennung
   * unbekannt ist
   */
  public static final int          KENNUNG_KEIN                = -1;

  /**
   * LEER is what getKennung returns for a line of length 0.
   */
  public static final int          LEER                        = -9;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich
   *  um eine Kommentarzeile in der Datei handelt
   */
  public static final int          KOMMENTAR                   = -1;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich
   *  um eine gueltige Datenzeile in der Datei handelt
   */
  public static final int          WERT                        = 1;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich
   *  um eine variablendefinierende Zeile in der Datei handelt
   */
  public static final int          VAR                         = 2;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich
   *  um eine gueltige Blockzeile in der Datei handelt
   */
  public static final int          BLOCK                       = 3;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich
   *  um eine Blockendezeile in der Datei handelt
   */
  public static final int          BLOCKENDE                   = 4;
  /**
   * LISTE is returned for a "C$" list head line that is not an end line.
   */
  public static final int          LISTE                       = 5;
  /**
   * LISTEENDE is returned for any line that starts with ENDE_LISTE.
   */
  public static final int          LISTEENDE                   = 6;
  /** Standard-Formatstrings fuer die Zeilenkennung "BLOCK"
   */
  public static final String       STANDARDFORMAT1             = "(I1,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)";
  /**
   * This is the fallback format for BLOCK_MESSUNGEN block heads that have no brackets.
   */
  public static final String       STANDARDFORMAT2             = "(I1,2(1X,2I4,I1,F5.0),2F11.5,4F6.3)";
  /**
   * This is the fallback format for BLOCK_HOEHEN block heads that have no brackets.
   */
  public static final String       STANDARDFORMAT3             = "(I1,2(2I4,I1,F5.0,2X).2F11.5,2F8.5,F9.4)";
  public static final String       STANDARDFORMAT3_9           = "(I1,1X,5F10.5)";
  /**
   * This is the fallback format for BLOCK_TRAFO block heads that have no brackets.
   */
  public static final String       STANDARDFORMAT4             = "(I1,1X,2I4,I1,F5.0,15X,2F13.3,2F6.3)";
  /**
   * This string is also appended to "5 " to build START_BLOCK_ZUSATZ, so a change here changes
   * that head line as well.
   */
  public static final String       STANDARDFORMAT5             = "(I1,1X,2(1X,2I4,I1,F5.0))";
  public static final String       STANDARDFORMAT6             = "(I1,3(1X,2I4,I1,F5.0),F8.3,F11.5)";
  /**
   * This is the fallback format for BLOCK_PUNKTE_ERW block heads that have no brackets.
   */
  public static final String       STANDARDFORMAT7             = "(I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,3(1X,I1),A)";
  /** Formatdefinitionen fuer die Standard-Formatstrings fuer die Zeilenkennung "BLOCK"
   */
  public static final String       FORMATDEF1                  = "I,N,4F,A";
  /**
   * getFormatDef returns this for BLOCK_MESSUNGEN.
   */
  public static final String       FORMATDEF2                  = "I,2N,6F";
  public static final String       FORMATDEF3                  = "I,2N,5F";
  public static final String       FORMATDEF4                  = "I,N,4F";
  public static final String       FORMATDEF5                  = "I,2N";
  public static final String       FORMATDEF6                  = "I,3N,2F";
  /**
   * getFormatDef returns this for BLOCK_PUNKTE_ERW.
   */
  public static final String       FORMATDEF7                  = "I,N,4F,A";

  /**
   * Every line that starts with this character goes through the comment branch of getKennung. That
   * includes variable lines, list lines, and with datVersion 2 also data lines.
   */
  public static final String       START_KOMMENTAR             = "C";
  /**
   * A line starting with the lower case form is always a comment. Its variable and list prefixes
   * are not recognised.
   */
  public static final String       START_KOMMENTAR_2           = "c";
  /**
   * Variable lines must start with exactly this prefix. The prefix is also part of every key in
   * vars.
   */
  public static final String       START_VAR                   = "C!";
  /**
   * All list head and list end lines start with this prefix.
   */
  public static final String       START_LISTE                 = "C$";
  public static final String       START_KEY                   = "%";

  /**
   * Strings fuer die kurze Informationszeile im Kopf der Listen
   */
  public static final String       PUNKT_SHORT_INFO_ALKIS      = "C KS          PKN         Y           X     -KL--  --HOE--  PA--- GST-  GWT-- Z P Q--- ART- ABM- BZA- RHO KST-";
  public static final String       GPS_SHORT_INFO              = "C             PNS            PNZ      Y          X     GY    GX                                    BEMERKUNG";
  public static final String       POLAR_SHORT_INFO            = "C             PNS            PNZ      R          S     GR    GS                                    BEMERKUNG";
  public static final String       FLUCHT_SHORT_INFO           = "C              PN                                                  GF                              BEMERKUNG";
  public static final String       ORTHO_SHORT_INFO            = "C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG";
  public static final String       TRAFO_SHORT_INFO            = "C S            PN         Y           X       GL      GN                                           BEMERKUNG";
  public static final String       BEM_SHORT_INFO              = "C             PNA            PNE BEM";

  public static final String       NUMBEZ_SHORT_INFO           = "C             PNA            PNE       NB A";
  public static final String       IDENT_SHORT_INFO            = "C             PNI            PNS Ist-Bem ; Soll-Bem;";
  public static final String       UMNUM_SHORT_INFO            = "C            PKNA           PKNN  PA-F- GST- GWT--- Z P Q--- ART- ABM- BZA- RHO ABMV KST-          BEMERKUNG";

  /// Konstanten zur Kennzeichnung von Messungsdatensaetzen
  /// aus der Liste mit den Messungen
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Orthogonalmessung
   *  Punktmessung" zugeordnet werden
   */
  public static final int          MESSUNG_ORTHO_PUNKT         = 0;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Orthogonalmessung
   *  Anfang" zugeordnet werden
   */
  public static final int          MESSUNG_ORTHO_ANFANG        = 1;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Streckenmessung"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_STRECKE             = 2;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Polaraufnahme"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_POLARAUFNAHME       = 3;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Streckenbezug"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_STREBE              = 4;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Fehler"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_FEHLER              = 5;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Bogenschlag"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_BOGENSCHLAG         = 6;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Koordinatendifferenz"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_KOORDINATENDIFFERENZ = 7;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Orientierte Richtung"
   *  zugeordnet werden
   */
  public static final int          MESSUNG_ORIENTIERTE_RICHTUNG = 8;
  /** Mit dieser Konstanten soll ein Messungssatz dem Messungstyp "Orthogonalmessung
   *  Ende" zugeordnet werden
   */
  public static final int          MESSUNG_ORTHO_ENDE          = 9;

  /// Konstanten fuer Hoehen/Trig-Messungsdatensaetze
  /** Mit dieser Konstanten soll ein Hoehenmesssatz dem Messungstyp "Nivellement"
   *  zugeordnet werden (Niveaupunkt)
   */
  public static final int          HOEHE_NIV                   = 1;
  /** Mit dieser Konstanten soll ein Hoehenmesssatz dem Messungstyp "trigonometrische Hoehe"
   *  zugeordnet werden (nur Zielmessungen)
   */
  public static final int          HOEHE_TRIG                  = 2;
  /** Mit dieser Konstanten soll ein Hoehenmesssatz dem Messungstyp "Zenitwinkel"
   *  zugeordnet werden (Standpunkt- und Zielmessungen)
   */
  public static final int          HOEHE_ZENIT                 = 3;
  /** Mit dieser Konstanten soll ein Hoehenmesssatz dem Messungstyp "Gewichte"
   *  zugeordnet werden
   */
  public static final int          HOEHE_GEWICHTE              = 9;
  /// Konstanten fuer die kvz Trafo Messungsdatensaetze
  /**
   * Mit dieser Konstanten sollen Trafo Messsaetze als neuer Punkt
   * Definitionen kennzeichnet werden
   */
  public static final int          TRAFO_NEXT_PUNKT            = 2;
  /**
   * Mit dieser Konstanten sollen die Trafo System-Parameter gekennzeichnet werden
   */
  public static final int          TRAFO_SYSTEM_PARAMETER      = 9;
  /// Konstanten fuer die Bedingungsmessungsdatensaetze
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Parallelen"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_PARALLELE         = 0;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Geraden"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_GERADE            = 1;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Rechter Winkel"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_RECHTER_WINKEL    = 2;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Richtungsbezug"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_BEZUG_PARALLELE   = 3;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Abstand Gerade-Punkt"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_ABSTAND_GP        = 4;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Abstand Punkt-Punkt"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_ABSTAND_PP        = 5;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Bogen"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_BOGEN             = 6;
  /** Mit dieser Konstanten soll ein Bedingungsmesssatz dem Messungstyp "Punkt auf Bogen"
   *  zugeordnet werden
   */
  public static final int          BEDINGUNG_BOGEN_PUNKT       = 9;
  /// Konstanten fuer Zusatzdatensaetze
  /** Mit dieser Konstanten soll ein Zusatzmesssatz dem Typ "Start Polygonzug"
   *  zugeordnet werden
   */
  public static final int          ZUSATZ_POLY_START           = 1;
  /** Mit dieser Konstanten soll ein Zusatzmesssatz dem Typ "Mittelpunkt Polygonzug"
   *  zugeordnet werden
   */
  public static final int          ZUSATZ_POLY_MITTE           = 0;
  /** Mit dieser Konstanten soll ein Zusatzmesssatz dem Typ "Ende Polygonzug"
   *  zugeordnet werden
   */
  public static final int          ZUSATZ_POLY_ENDE            = 9;
  /** Mit dieser Konstanten soll ein Zusatzmesssatz dem Typ "Linien"
   *  zugeordnet werden
   */
  public static final int          ZUSATZ_LINIE                = 2;
  /**
   * Mit dieser Konstanten sollen Zusatzdaten der Bemerkungstabelle
   * zugeordnet werden
   */
  public static final int          ZUSATZ_BEMERKUNG            = 5;
  /**
   * Mit dieser Konstanten sollen Zusatzdaten der Nummerierungsbezirks-Zuordnung
   * zugeordnet werden
   */
  public static final int          ZUSATZ_NUMBEZ               = 6;
  /**
   * Mit dieser Konstanten sollen Zusatzdaten zur Punktidentitaet
   * zugeordnet werden
   */
  public static final int          ZUSATZ_IDENT                = 7;
  /**
   * Mit dieser Konstanten sollen Zusatzdaten zur Umnummerierung
   * zugeordnet werden
   */
  public static final int          ZUSATZ_UMNUM                = 8;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass in diesem Block
   *  der Wert "-9" nicht gefunden wurde
   */
  public static final int          BLOCK_KEIN                  = -9;
  /**
   * Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um Steuerdaten
   * in dieser kvz-Datei handelt
   */
  public static final int          BLOCK_STEUERDATEN           = -1;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "0" handelt
   */
  public static final int          BLOCK_EOF                   = 0;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "1" handelt
   */
  public static final int          BLOCK_PUNKTE                = 1;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "2" handelt
   */
  public static final int          BLOCK_MESSUNGEN             = 2;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "3" handelt
   */
  public static final int          BLOCK_HOEHEN                = 3;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "4" handelt
   */
  public static final int          BLOCK_TRAFO                 = 4;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "5" handelt
   */
  public static final int          BLOCK_ZUSATZ                = 5;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "6" handelt
   */
  public static final int          BLOCK_BEDINGUNG             = 6;
  /** Mit dieser Konstanten soll gekennzeichnet werden, dass es sich um den Block
   *  mit dem Wert "7" handelt
   */
  public static final int          BLOCK_PUNKTE_ERW            = 7;
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "0" beginnt
   */
  public static final String       START_BLOCK_EOF             = "0";
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "1" beginnt
   */
  public static final String       START_BLOCK_PUNKTE          = "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)";
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "2" beginnt
   */
  public static final String       START_BLOCK_MESSUNGEN       = "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)";
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "3" beginnt
   */
  public static final String       START_BLOCK_HOEHEN          = "3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)";
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "4" beginnt
   */
  public static final String       START_BLOCK_TRAFO           = "4 (I1,1X,1X,2I4,I1,F5.0,2F13.3,2F8.3)";
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "5" beginnt
   */
  public static final String       START_BLOCK_ZUSATZ          = "5 " + STANDARDFORMAT5;
  /** Die Anfangszeichenkette bzw. der Block-Anfang, der bei "6" beginnt
   */
  public static final String       START_BLOCK_BEDINGUNG       = "6 (I1,1X,3(1X,2I4,I1,F5.0),F6.3,F11.4)";
  /** Symbolischer Wert fuer Liste unbekannt
   */
  public static final int          LISTE_KEIN                  = -1;
  /** Symbolischer Wert fuer Liste Polare Messung aus Kafka
   */
  public static final int          LISTE_POLAR                 = 201;
  /** Symbolischer Wert fuer Liste GPS-Messung aus Kafka
   */
  public static final int          LISTE_GPS                   = 202;
  /** Symbolischer Wert fuer Liste Eigene Messungen
   */
  public static final int          LISTE_EIGENE                = 203;
  /** Symbolischer Wert fuer Liste Nachweis
   */
  public static final int          LISTE_NACHWEIS              = 204;
  /** Symbolischer Wert fuer Liste Vorgaben
   */
  public static final int          LISTE_VORGABEN              = 205;
  /** Symbolischer Wert fuer Liste Einrechnung
   */
  public static final int          LISTE_EINRECHNUNG           = 206;
  /** Symbolischer Wert fuer Liste Nivellementmessungen
   */
  public static final int          LISTE_NIVELLEMENT           = 301;
  /** Symbolischer Wert fuer Liste Polare Hoehenmessung
   */
  public static final int          LISTE_POLARHOEHEN           = 302;
  /** Symbolischer Wert fuer Liste Flurstueck
   */
  public static final int          LISTE_FLST                  = 510;
  /** Symbolischer Wert fuer Liste Bestand
   */
  public static final int          LISTE_BESTAND               = 511;
  /** Symbolischer Wert fuer Liste Nutzung
   */
  public static final int          LISTE_NUTZUNG               = 512;
  /** Symbolischer Wert fuer Liste Boden
   */
  public static final int          LISTE_BODEN                 = 513;
  /** Symbolischer Wert fuer Liste Gebaeude
   */
  public static final int          LISTE_GEBAEUDE              = 520;
  /** Symbolischer Wert fuer Liste Topographie
   */
  public static final int          LISTE_TOPOGRAPHIE           = 530;
  /** Symbolischer Wert fuer Katasterzeichnungsliste
   */
  public static final int          LISTE_KATALOG               = 540;
  /** Symbolischer Wert fuer Bemerkungsliste (Katalog - alte Trafoversion)
   */
  public static final int          LISTE_BEMERKUNG             = 550;
  /** Symbolischer Wert fuer NumBez-Liste
   */
  public static final int          LISTE_NUMBEZ                = 560;
  /** Symbolischer Wert fuer Ident-Liste
   */
  public static final int          LISTE_IDENT                 = 570;
  /** Symbolischer Wert fuer Absteckungsliste
   */
  public static final int          LISTE_ABSTECKUNG            = 571;
  /** Symbolischer Wert fuer Umnummerierungsliste
   */
  public static final int          LISTE_UMNUM                 = 580;
  /** Symbolischer Wert fuer Liste Homogenisierung
   */
  public static final int          LISTE_HOMOGENISIERUNG       = 601;
  /** Symbolischer Wert fuer Liste Bedingungen
   */
  public static final int          LISTE_BEDINGUNGEN           = 602;
  /** Anfangszeichenkette fuer die Polare Messungen - Kafka
   */
  public static final String       START_LISTE_POLAR           = START_LISTE + "Liste Polare Messungen";
  /** Anfangszeichenkette fuer die GPS-Messungen - Kafka
   */
  public static final String       START_LISTE_GPS             = START_LISTE + "Liste GPS-Basislinien";
  /** Anfangszeichenkette fuer die eigenstaendigen Messungen
   */
  public static final String       START_LISTE_EIGENE          = START_LISTE + "Liste Messband-Messungen";
  /** Anfangszeichenkette fuer die Messungen aus einem Nachweis
   */
  public static final String       START_LISTE_NACHWEIS        = START_LISTE + "Liste KatasterNachweis";
  /** Anfangszeichenkette fuer die Messungen aus den Vorgaben
   */
  public static final String       START_LISTE_VORGABEN        = START_LISTE + "Liste Vorgaben";
  /** Anfangszeichenkette fuer die Messungen aus der Einrechnung
   */
  public static final String       START_LISTE_EINRECHNUNG     = START_LISTE + "Liste Einrechnung";
  /** Anfangszeichenkette fuer die Nivellementmessungen
   */
  public static final String       START_LISTE_NIVELLEMENT     = START_LISTE + "Liste Nivellement";
  /** Anfangszeichenkette fuer die Polaren Hoehenmessungen
   */
  public static final String       START_LISTE_POLARHOEHEN     = START_LISTE + "Liste Polare Höhen";
  /** Anfangszeichenkette fuer die Liste Homogenisierung
   */
  public static final String       START_LISTE_HOMOGENISIERUNG = START_LISTE + "Liste Homogenisierung";
  /** Anfangszeichenkette fuer die Liste Bedingungen
   */
  public static final String       START_LISTE_BEDINGUNGEN     = START_LISTE + "Liste Bedingungen";
  /** Anfangszeichenkette fuer die Liste Flurstuecke
   */
  public static final String       START_LISTE_FLST            = START_LISTE + "Liste Flurstuecke";
  /** Anfangszeichenkette fuer die Liste Bestand
   */
  public static final String       START_LISTE_BESTAND         = START_LISTE + "Liste Bestand";
  /** Anfangszeichenkette fuer die Liste Nutzung
   */
  public static final String       START_LISTE_NUTZUNG         = START_LISTE + "Liste Nutzung";
  /** Anfangszeichenkette fuer die Liste Boden
   */
  public static final String       START_LISTE_BODEN           = START_LISTE + "Liste Boden";
  /** Anfangszeichenkette fuer die Liste Gebaeude
   */
  public static final String       START_LISTE_GEBAEUDE        = START_LISTE + "Liste Gebaeude";
  /** Anfangszeichenkette fuer die Liste Topographie
   */
  public static final String       START_LISTE_TOPOGRAPHIE     = START_LISTE + "Liste Topographie";
  /** Anfangszeichenkette fuer die Zeichnungsliste aus dem Nachweis
   */
  public static final String       START_LISTE_KATALOG         = START_LISTE + "Liste Katalog";
  /** Anfangszeichenkette fuer die Bemerkungsliste (Katalog aus alten Trafos)
   */
  public static final String       START_LISTE_BEMERKUNG       = START_LISTE + "Liste Bemerkungen";
  /**
   * Anfangszeichenkette fuer die Nummerierungsbezirk-Liste
   */
  public static final String       START_LISTE_NUMBEZ          = START_LISTE + "Liste NummerierungsBezirk";
  /**
   * Anfangszeichenkette fuer die Punktidentitaet
   */
  public static final String       START_LISTE_IDENT           = START_LISTE + "Liste Punktidentitaet";
  /**
   * Anfangszeichenkette fuer die Absteckkontrolle
   */
  public static final String       START_LISTE_ABSTECKUNG      = START_LISTE + "Liste Absteckkontrolle";
  /**
   * Anfangszeichenkette fuer die Umnummerierung
   */
  public static final String       START_LISTE_UMNUM           = START_LISTE + "Liste Umnummerierung";
  /**
   * Anfangszeichenkette fuer das Ende einer Messungsliste ohne Inhalt
   */
  public static final String       ENDE_LISTE                  = START_LISTE + "Ende";
  /**
   * Endezeichenkette fuer die Polaren-Messungslisten - Kafka
   */
  public static final String       ENDE_LISTE_POLAR            = ENDE_LISTE + " Polare Messungen";
  /**
   * Endezeichenkette fuer die GPS-Messlisten - Kafka
   */
  public static final String       ENDE_LISTE_GPS              = ENDE_LISTE + " GPS-Basislinien";
  /**
   * Endezeichenkette fuer die Eigene-Messlisten
   */
  public static final String       ENDE_LISTE_EIGENE           = ENDE_LISTE + " Messband-Messungen";
  /**
   * Endezeichenkette fuer die Nachweis-Messlisten
   */
  public static final String       ENDE_LISTE_NACHWEIS         = ENDE_LISTE + " KatasterNachweis";
  /**
   * Endezeichenkette fuer die Vorgaben-Messlisten
   */
  public static final String       ENDE_LISTE_VORGABEN         = ENDE_LISTE + " Vorgaben";
  /**
   * Endezeichenkette fuer die Einrechnung-Messlisten
   */
  public static final String       ENDE_LISTE_EINRECHNUNG      = ENDE_LISTE + " Einrechnung";
  /**
   * Endezeichenkette fuer die Nivellement-Messlisten
   */
  public static final String       ENDE_LISTE_NIVELLEMENT      = ENDE_LISTE + " Nivellement";
  /**
   * Endezeichenkette fuer die Polare-Hoehenmessung-Listen
   */
  public static final String       ENDE_LISTE_POLARHOEHEN      = ENDE_LISTE + " Polare Höhen";
  /**
   * Endezeichenkette fuer die Liste Homogenisierung
   */
  public static final String       ENDE_LISTE_HOMOGENISIERUNG  = ENDE_LISTE + " Homogenisierung";
  /**
   * Endezeichenkette fuer die Liste Bedingungen
   */
  public static final String       ENDE_LISTE_BEDINGUNGEN      = ENDE_LISTE + " Bedingungen";
  /**
   * Endezeichenkette fuer die Flurstuecke-Liste
   */
  public static final String       ENDE_LISTE_FLST             = ENDE_LISTE + " Flurstuecke";
  /**
   * Endezeichenkette fuer die Bestand-Liste
   */
  public static final String       ENDE_LISTE_BESTAND          = ENDE_LISTE + " Bestand";
  /**
   * Endezeichenkette fuer die Nutzungs-Liste
   */
  public static final String       ENDE_LISTE_NUTZUNG          = ENDE_LISTE + " Nutzung";
  /**
   * Endezeichenkette fuer die Boden-Liste
   */
  public static final String       ENDE_LISTE_BODEN            = ENDE_LISTE + " Boden";
  /**
   * Endezeichenkette fuer die Gebaeude-Liste
   */
  public static final String       ENDE_LISTE_GEBAEUDE         = ENDE_LISTE + " Gebaeude";
  /**
   * Endezeichenkette fuer die Topographie-Liste
   */
  public static final String       ENDE_LISTE_TOPOGRAPHIE      = ENDE_LISTE + " Topographie";
  /**
   * Endezeichenkette fuer die Zeichnungs-Liste
   */
  public static final String       ENDE_LISTE_KATALOG          = ENDE_LISTE + " Katalog";
  /**
   * Endezeichenkette fuer die Bemerkungs-Liste (Katalog aus alten Trafos)
   */
  public static final String       ENDE_LISTE_BEMERKUNG        = ENDE_LISTE + " Bemerkungen";
  /**
   * Endezeichenkette fuer die Nummerierungsbezirk-Liste
   */
  public static final String       ENDE_LISTE_NUMBEZ           = ENDE_LISTE + " NummerierungsBezirk";
  /**
   * Endezeichenkette fuer die Punktidentitaet-Liste
   */
  public static final String       ENDE_LISTE_IDENT            = ENDE_LISTE + " Punktidentitaet";
  /**
   * Endezeichenkette fuer die Absteckkontrolle-Liste
   */
  public static final String       ENDE_LISTE_ABSTECKUNG       = ENDE_LISTE + " Absteckkontrolle";
  /**
   * Endezeichenkette fuer die Umnummerierung-Liste
   */
  public static final String       ENDE_LISTE_UMNUM            = ENDE_LISTE + " Umnummerierung";

  /** Symbolischer Wert fuer Variable unbekannt
   */
  public static final int          VAR_UNDEF                   = -1;
  /** Symbolischer Wert fuer Variable "Steuerdaten"
   */
  public static final int          VAR_STEUERDATEN             = 1;
  /** Symbolischer Wert fuer Variable "KafDatVersion"
   */
  public static final int          VAR_KAFDATVERSION           = 2;
  /** Symbolischer Wert fuer Variable "VermStelle"
   */
  public static final int          VAR_VERMSTELLE              = 10;
  /** Symbolischer Wert fuer Variable "Adresse1"
   */
  public static final int          VAR_ADRESSE_1               = 11;
  /** Symbolischer Wert fuer Variable "Adresse2"
   */
  public static final int          VAR_ADRESSE_2               = 12;
  /** Symbolischer Wert fuer Variable "Adresse3"
   */
  public static final int          VAR_ADRESSE_3               = 13;
  /** Symbolischer Wert fuer Variable "Bearbeiter"
   */
  public static final int          VAR_BEARBEITER              = 14;
  /** Symbolischer Wert fuer Variable "Gemeinde"
   */
  public static final int          VAR_GEMEINDE                = 20;
  /** Symbolischer Wert fuer Variable "Gemarkung"
   */
  public static final int          VAR_GEMARKUNG               = 21;
  /** Symbolischer Wert fuer Variable "Flur"
   */
  public static final int          VAR_FLUR                    = 22;
  /** Symbolischer Wert fuer Variable "Flurstueck"
   */
  public static final int          VAR_FLURSTUECK              = 23;
  /** Symbolischer Wert fuer Variable "Gelaendehoehe"
   */
  public static final int          VAR_GELHOEHE                = 31;
  /** Symbolischer Wert fuer Variable "Katasteramt"
   */
  public static final int          VAR_KATASTERAMT             = 40;
  /** Symbolischer Wert fuer Variable "Antragsnummer"
   */
  public static final int          VAR_ANTRAG                  = 41;
  /** Symbolischer Wert fuer Variable "Koosystem"
   */
  public static final int          VAR_KOOSYSTEM               = 42;
  /** Symbolischer Wert fuer Variable "Modell"
   */
  public static final int          VAR_MODEL                   = 43;
  /** Symbolischer Wert fuer Variable "Daten"
   */
  public static final int          VAR_DATEN                   = 44;
  /** Symbolischer Wert fuer Variable "NasImport"
   */
  public static final int          VAR_NAS_FILE                = 45;
  /**
   * Symbolischer Wert fuer KVZ Variablen - Entwicklungsphase
   */
  public static final int          VAR_KVZ                     = 101;
  /**
   * Symbolischer Wert fuer SAP Variable
   */
  public static final int          VAR_SAP                     = 102;
  /**
   * Symbolischer Wert fuer Variable "Neu"
   */
  public static final int          VAR_KATNEU                  = 103;
  /**
   * Symbolischer Wert fuer Variable "KatHom"
   */
  public static final int          VAR_KATHOM                  = 104;
  /**
   * Symbolischer Wert fuer KVZ ALK-Ausgabe Variable
   */
  public static final int          VAR_ALK                     = 151;
  /**
   * Symbolischer Wert fuer KVZ ALKIS-Ausgabe Variable
   */
  public static final int          VAR_ALKIS                   = 152;
  /**
   * Symbolischer Wert fuer Variable "Blatt"
   */
  public static final int          VAR_BLATT                   = 201;
  /**
   * Symbolischer Wert fuer Variable "Riss"
   */
  public static final int          VAR_RISS                    = 202;
  /**
   * Konstanten fuer Transformation
   */
  public static final int          VAR_TRAFO                   = 401;
  /**
   * Symbolischer Wert fuer Variable "Digit"
   */
  public static final int          VAR_DIGIT                   = 402;
  /**
   * Symbolischer Wert fuer Albliste aus DAT KVZ
   */
  public static final int          VAR_ALB                     = 501;
  /**
   * Symbolischer Wert fuer Flurstück aus DAT KVZ
   */
  public static final int          VAR_FLST                    = 502;
  /**
   * Symbolischer Wert fuer Variable "Gbbl" aus DAT KVZ
   */
  public static final int          VAR_GBBL                    = 503;
  /**
   * Symbolischer Wert fuer Namensliste aus DAT KVZ
   */
  public static final int          VAR_NAME                    = 504;
  /**
   * Symbolischer Wert fuer Variable "Nutz" aus DAT KVZ
   */
  public static final int          VAR_NUTZ                    = 505;
  /**
   * Symbolischer Wert fuer Bodenschaetzungsliste aus DAT KVZ
   */
  public static final int          VAR_BODENSCHAETZUNG         = 506;
  /**
   * Symbolischer Wert fuer GEB-Variablen - Entwicklungsphase
   */
  public static final int          VAR_GEB                     = 510;
  /**
   * Symbolischer Wert fuer Grundstuecksgrenzen - Entwicklungsphase
   */
  public static final int          VAR_GKZ                     = 511;
  /**
   * Symbolischer Wert fuer Besonderer Bauwerke - Entwicklungsphase
   */
  public static final int          VAR_BW                      = 512;
  /**
   * Symbolischer Wert fuer Topographischer Elemente - Entwicklungsphase
   */
  public static final int          VAR_TOP                     = 520;
  /**
   * Symbolischer Wert fuer Variable GMD aus den alten Trafo-Files
   */
  public static final int          VAR_KATGMD                  = 531;
  /**
   * Symbolischer Wert fuer Variable GMK aus den alten Trafo-Files
   */
  public static final int          VAR_KATGMK                  = 532;
  /**
   * Symbolischer Wert fuer Variable LAG aus den alten Trafo-Files
   */
  public static final int          VAR_KATLAG                  = 533;
  ///
  /// Initialisierung der Variablen Texte, Symbole und Linientypen.
  /** Symbolischer Wert fuer Variable Text */
  public static final int          VAR_OTXT                    = 611;
  /** Symbolischer Wert fuer Variable Symbol */
  public static final int          VAR_OSYM                    = 612;
  /** Symbolischer Wert fuer Variable Linie */
  public static final int          VAR_OLIN                    = 613;
  /** Symbolischer Wert fuer Variable Attribute */
  public static final int          VAR_OATT                    = 619;
  /** Symbolischer Wert fuer Variable "PolarRiss"
   */
  public static final int          VAR_POLAR                   = 1201;
  /** Symbolischer Wert fuer Variable "GpsRiss"
   */
  public static final int          VAR_GPS                     = 1202;
  /** Symbolischer Wert fuer Variable "MessbandRiss"
   */
  public static final int          VAR_EIGENE                  = 1203;
  /** Symbolischer Wert fuer Variable "KatasterRiss"
   */
  public static final int          VAR_NACHWEIS                = 1204;
  /** Symbolischer Wert fuer Variable "VorgabenRiss"
   */
  public static final int          VAR_VORGABEN                = 1205;
  /** Symbolischer Wert fuer Variable "EinrechnungRiss"
   */
  public static final int          VAR_EINRECHNUNG             = 1206;
  /** Symbolischer Wert fuer Variable "NivRiss"
   */
  public static final int          VAR_NIVELLEMENT             = 1301;
  /** Symbolischer Wert fuer Variable "TrigRiss"
   */
  public static final int          VAR_POLARHOEHEN             = 1303;
  /**
   * Liste Homogenisierung
   */
  public static final int          VAR_HOMOGENISIERUNG         = 1601;
  /**
   * Liste Bedingungen
   */
  public static final int          VAR_BEDINGUNGEN             = 1602;

  /** Initialisierungszeichenkette fuer Variable "Steuerdaten"
   */
  public static final String       START_VAR_STEUERDATEN       = START_VAR + "Steuerdaten  :";
  /** Initialisierungszeichenkette fuer Variable "KafDatVersion"
   */
  public static final String       START_VAR_KAFDATVERSION     = START_VAR + "KafDatVersion:";
  /** Initialisierungszeichenkette fuer Variable "VermStelle"
   */
  public static final String       START_VAR_VERMSTELLE        = START_VAR + "Verm-Stelle  :";
  /** Initialisierungszeichenkette fuer Variable "Adresse1"
   */
  public static final String       START_VAR_ADRESSE_1         = START_VAR + "Adresse1     :";
  /** Initialisierungszeichenkette fuer Variable "Adresse2"
   */
  public static final String       START_VAR_ADRESSE_2         = START_VAR + "Adresse2     :";
  /** Initialisierungszeichenkette fuer Variable "Adresse3"
   */
  public static final String       START_VAR_ADRESSE_3         = START_VAR + "Adresse3     :";
  /** Initialisierungszeichenkette fuer Variable "Bearbeiter"
   */
  public static final String       START_VAR_BEARBEITER        = START_VAR + "Bearbeiter   :";
  /** Initialisierungszeichenkette fuer Variable "Gemeinde"
   */
  public static final String       START_VAR_GEMEINDE          = START_VAR + "Gemeinde     :";
  /** Initialisierungszeichenkette fuer Variable "Gemarkung"
   */
  public static final String       START_VAR_GEMARKUNG         = START_VAR + "Gemarkung    :";
  /** Initialisierungszeichenkette fuer Variable "Flur"
   */
  public static final String       START_VAR_FLUR              = START_VAR + "Flur         :";
  /** Initialisierungszeichenkette fuer Variable "Flurstueck"
   */
  public static final String       START_VAR_FLURSTUECK        = START_VAR + "Flurstueck   :";
  /** Initialisierungszeichenkette fuer Variable "Gelaendehoehe"
   */
  public static final String       START_VAR_GELHOEHE          = START_VAR + "Gelaendehoehe:";
  /** Initialisierungszeichenkette fuer Variable "Katasteramt"
   */
  public static final String       START_VAR_KATASTERAMT       = START_VAR + "Katasteramt  :";
  /** Initialisierungszeichenkette fuer Variable "Antragsnummer"
   */
  public static final String       START_VAR_ANTRAG            = START_VAR + "Antragsnummer:";
  /** Initialisierungszeichenkette fuer Variable "Koosystem"
   */
  public static final String       START_VAR_KOOSYSTEM         = START_VAR + "KooSystem    :";
  /** Initialisierungszeichenkette fuer Variable "Modell"
   */
  public static final String       START_VAR_MODEL             = START_VAR + "Modell       :";
  /** Initialisierungszeichenkette fuer Variable "Daten"
   */
  public static final String       START_VAR_DATEN             = START_VAR + "Daten        :";
  /** Initialisierungszeichenkette fuer Variable "NasImport"
   */
  public static final String       START_VAR_NAS_FILE          = START_VAR + "NasImport    :";
  /**
   * Initialisierungszeichenkette fuer KVZ Variablen - Entwicklungsphase
   */
  public static final String       START_VAR_KVZ               = START_VAR + "Kvz:";
  /**
   * Initialisierungszeichenkette fuer SAP Variable
   */
  public static final String       START_VAR_SAP               = START_VAR + "SAP:";
  /**
   * Initialisierungszeichenkette fuer Variable NEU
   */
  public static final String       START_VAR_KATNEU            = START_VAR + "Neu:";
  /**
   * Initialisierungszeichenkette fuer KatHom Varaible
   */
  public static final String       START_VAR_KATHOM            = START_VAR + "KatHom:";
  /**
   * Initialisierungszeichenkette fuer KVZ ALK-Ausgabe Variable
   */
  public static final String       START_VAR_ALK               = START_VAR + "ALK:";
  /**
   * Initialisierungszeichenkette fuer KVZ ALKIS-Ausgabe Variable
   */
  public static final String       START_VAR_ALKIS             = START_VAR + "ALKIS:";
  /**
   * Initialisierungszeichenkette fuer KVZ Variable "Blatt"
   */
  public static final String       START_VAR_BLATT             = START_VAR + "Blatt:";
  /**
   * Initialisierungszeichenkette fuer KVZ Variable "Riss"
   */
  public static final String       START_VAR_RISS              = START_VAR + "Riss:";
  /**
   * Initialisierungszeichenkette fuer KVZ-Transformations-Parameter Variable
   */
  public static final String       START_VAR_TRAFO              = START_VAR + "Trafo:";
  /**
   * Initialisierungszeichenkette fuer KVZ Variable "Digit"
   */
  public static final String       START_VAR_DIGIT              = START_VAR + "Digit:";

  /**
   * Like every START_VAR_* constant used as a key, this must keep its ':'. var() needs it, and
   * getVariable cuts the name at it.
   */
  public static final String       START_VAR_ALB                = START_VAR + "Alb:";
  /**
   * Initialisierungszeichenkette fuer Flurstück aus DAT KVZ
   */
  public static final String       START_VAR_FLST               = START_VAR + "Flst:";
  /**
   * Initialisierungszeichenkette fuer Variable "Nutz" aus DAT KVZ
   */
  public static final String       START_VAR_NUTZ               = START_VAR + "Nutz:";
  /**
   * Initialisierungszeichenkette fuer Boden aus DAT KVZ
   */
  public static final String       START_VAR_BODENSCHAETZUNG    = START_VAR + "Bodenschaetzung:";
  /**
   * Initialisierungszeichenkette fuer Variable "Gbbl" aus DAT KVZ
   */
  public static final String       START_VAR_GBBL               = START_VAR + "Gbbl:";
  /**
   * Initialisierungszeichenkette fuer Namensliste aus DAT KVZ
   */
  public static final String       START_VAR_NAME               = START_VAR + "Name:";
  /**
   * Initialisierungszeichenkette fuer GEBAEUDE - Entwicklungsphase
   */
  public static final String       START_VAR_GEB                = START_VAR + "Geb:";
  /**
   * Initialisierungszeichenkette fuer Grundstuecksgrenzen - Entwicklungsphase
   */
  public static final String       START_VAR_GKZ                = START_VAR + "Gkz:";
  /**
   * Initialisierungszeichenkette fuer Besonderer Bauwerke - Entwicklungsphase
   */
  public static final String       START_VAR_BW                 = START_VAR + "Bw:";
  /**
   * Initialisierungszeichenkette fuer Topographischer Elemente - Entwicklungsphase
   */
  public static final String       START_VAR_TOP                = START_VAR + "Top:";
  /**
   * Initialisierungszeichenkette fuer Variable GMD
   */
  public static final String       START_VAR_KATGMD             = START_VAR + "KatGmd:";
  /**
   * Initialisierungszeichenkette fuer Variable GMK
   */
  public static final String       START_VAR_KATGMK             = START_VAR + "KatGmk:";
  /**
   * Initialisierungszeichenkette fuer Variable LAG
   */
  public static final String       START_VAR_KATLAG             = START_VAR + "KatLag:";
  ///
  /// Initialisierungskonstanten der Variablen für die Ausgliederung von Texten, Symbol und Linientypen
  /** Initialisierungszeichenkette fuer die Variable Text */
  public static final String       START_VAR_OTXT               = START_VAR + "Txt:";
  /** Initialisierungszeichenkette fuer die Variable Symbol */
  public static final String       START_VAR_OSYM               = START_VAR + "Sym:";
  /** Initialisierungszeichenkette fuer die Variable Linie */
  public static final String       START_VAR_OLIN               = START_VAR + "Lin:";
  /** Initialisierungszeichenkette fuer die Variable Attribute */
  public static final String       START_VAR_OATT               = START_VAR + "Att:";
  /** Initialisierungszeichenkette fuer Variable "PolarRiss"
   */
  public static final String       START_VAR_POLAR             = START_VAR + "PolarRiss:";
  /** Initialisierungszeichenkette fuer Variable "GpsRiss"
   */
  public static final String       START_VAR_GPS               = START_VAR + "GpsRiss:";
  /** Initialisierungszeichenkette fuer Variable "MessbandRiss"
   */
  public static final String       START_VAR_EIGENE            = START_VAR + "MessbandRiss:";
  /** Initialisierungszeichenkette fuer Variable "KatasterRiss"
   */
  public static final String       START_VAR_NACHWEIS          = START_VAR + "KatasterRiss:";
  /** Initialisierungszeichenkette fuer Variable "VorgabenRiss"
   */
  public static final String       START_VAR_VORGABEN          = START_VAR + "VorgabenRiss:";
  /** Initialisierungszeichenkette fuer Variable "EinrechnungRiss"
   */
  public static final String       START_VAR_EINRECHNUNG       = START_VAR + "EinrechnungRiss:";
  /** Initialisierungszeichenkette fuer Variable "NivRiss"
   */
  public static final String       START_VAR_NIVELLEMENT       = START_VAR + "NivRiss:";
  /** Initialisierungszeichenkette fuer Variable "TrigRiss"
   */
  public static final String       START_VAR_POLARHOEHEN       = START_VAR + "TrigRiss:";
  /**
   * Initialisierungskonstanten Liste Homogenisierung
   */
  public static final String       START_VAR_HOMOGENISIERUNG   = START_VAR + "HomogenisierungRiss:";
  /**
   * Initialisierungskonstanten Liste Bedingungen
   */
  public static final String       START_VAR_BEDINGUNGEN       = START_VAR + "BedingungenRiss:";

  /** Konstantenfeld fuer Koordinatenarten
   */
  public static final int          MA                          = 5001;
  public static final int          PS                          = 5002;
  public static final int          PZ                          = 5003;
  public static final int          L1                          = 5004;
  public static final int          L2                          = 5005;
  public static final int          P1                          = 5006;
  public static final int          P2                          = 5007;
  public static final int          P3                          = 5008;
  public static final int          L                           = 5009;
  public static final int          ZS                          = 5010;

  /** Der erzeugbare Formatstring */
  protected static DatLineFormat   format                      = null;

  /** Die Hashtable fuer die bekannten Variableninhalte aus der KVZ-Datei
   */
  protected static final Hashtable vars                        = new Hashtable();

  /**
   * The character sequence represented by this line of a dat file.
   */
  protected String                 line;

  /**
   * Length of the character sequence represented by this line of a dat file.
   */
  protected int                    length;

  // initialisation of the Hashtable
  static {
    // The keys come from var(), so each is the upper case name before the ':' with its "C!" prefix
    // included. For example, "C!Steuerdaten  :" is stored as "C!STEUERDATEN". getVariable builds
    // its lookup key from the file line in the same way, so the two must stay in step.
    // Hashtable.put replaces an existing entry, so two constants whose names are equal after trim
    // and upper casing would leave only the later number.
    vars.put(var(START_VAR_STEUERDATEN), new Integer(VAR_STEUERDATEN));
    vars.put(var(START_VAR_KAFDATVERSION), new Integer(VAR_KAFDATVERSION));
    vars.put(var(START_VAR_VERMSTELLE), new Integer(VAR_VERMSTELLE));
    vars.put(var(START_VAR_ADRESSE_1), new Integer(VAR_ADRESSE_1));
    vars.put(var(START_VAR_ADRESSE_2), new Integer(VAR_ADRESSE_2));
    vars.put(var(START_VAR_ADRESSE_3), new Integer(VAR_ADRESSE_3));
    vars.put(var(START_VAR_BEARBEITER), new Integer(VAR_BEARBEITER));
    vars.put(var(START_VAR_GEMEINDE), new Integer(VAR_GEMEINDE));
    vars.put(var(START_VAR_GEMARKUNG), new Integer(VAR_GEMARKUNG));
    vars.put(var(START_VAR_FLUR), new Integer(VAR_FLUR));
    vars.put(var(START_VAR_FLURSTUECK), new Integer(VAR_FLURSTUECK));
    vars.put(var(START_VAR_GELHOEHE), new Integer(VAR_GELHOEHE));
    vars.put(var(START_VAR_KATASTERAMT), new Integer(VAR_KATASTERAMT));
    vars.put(var(START_VAR_ANTRAG), new Integer(VAR_ANTRAG));
    vars.put(var(START_VAR_KOOSYSTEM), new Integer(VAR_KOOSYSTEM));
    vars.put(var(START_VAR_MODEL), new Integer(VAR_MODEL));
    vars.put(var(START_VAR_DATEN), new Integer(VAR_DATEN));
    vars.put(var(START_VAR_NAS_FILE), new Integer(VAR_NAS_FILE));

    /**
     * Initialisierung KVZ VARIABLEN
     */
    vars.put(var(START_VAR_KVZ), new Integer(VAR_KVZ));
    // Short names such as "C!SAP" are looked up with their "C!" prefix too. The blanks before ':'
    // do not matter because the name is trimmed.
    vars.put(var(START_VAR_SAP), new Integer(VAR_SAP));
    vars.put(var(START_VAR_KATNEU), new Integer(VAR_KATNEU));
    vars.put(var(START_VAR_KATHOM), new Integer(VAR_KATHOM));

    vars.put(var(START_VAR_ALK), new Integer(VAR_ALK));
    vars.put(var(START_VAR_ALKIS), new Integer(VAR_ALKIS));

    ///
    /// Kataster-Konfiguration
    ///
    vars.put(var(START_VAR_BLATT), new Integer(VAR_BLATT));
    vars.put(var(START_VAR_RISS), new Integer(VAR_RISS));

    vars.put(var(START_VAR_TRAFO), new Integer(VAR_TRAFO));
    vars.put(var(START_VAR_DIGIT), new Integer(VAR_DIGIT));

    ///
    /// Flurstueckszerlegung
    ///
    vars.put(var(START_VAR_ALB), new Integer(VAR_ALB));
    vars.put(var(START_VAR_FLST), new Integer(VAR_FLST));
    vars.put(var(START_VAR_GBBL), new Integer(VAR_GBBL));
    vars.put(var(START_VAR_NUTZ), new Integer(VAR_NUTZ));
    vars.put(var(START_VAR_BODENSCHAETZUNG), new Integer(
        VAR_BODENSCHAETZUNG));
    vars.put(var(START_VAR_NAME), new Integer(VAR_NAME));

    vars.put(var(START_VAR_GEB), new Integer(VAR_GEB));
    vars.put(var(START_VAR_GKZ), new Integer(VAR_GKZ));
    vars.put(var(START_VAR_BW), new Integer(VAR_BW));
    vars.put(var(START_VAR_TOP), new Integer(VAR_TOP));

    vars.put(var(START_VAR_KATGMD), new Integer(VAR_KATGMD));
    vars.put(var(START_VAR_KATGMK), new Integer(VAR_KATGMK));
    vars.put(var(START_VAR_KATLAG), new Integer(VAR_KATLAG));

    ///
    /// Einfuegen der Variablendeklarationen für Texte,Symbole und Linien

    vars.put(var(START_VAR_OTXT), new Integer(VAR_OTXT));
    vars.put(var(START_VAR_OSYM), new Integer(VAR_OSYM));
    vars.put(var(START_VAR_OLIN), new Integer(VAR_OLIN));
    vars.put(var(START_VAR_OATT), new Integer(VAR_OATT));

    vars.put(var(START_VAR_POLAR), new Integer(VAR_POLAR));
    // The Riss variables from here on map to lists through getListe(int).
    vars.put(var(START_VAR_GPS), new Integer(VAR_GPS));
    vars.put(var(START_VAR_EIGENE), new Integer(VAR_EIGENE));
    vars.put(var(START_VAR_NACHWEIS), new Integer(VAR_NACHWEIS));
    vars.put(var(START_VAR_VORGABEN), new Integer(VAR_VORGABEN));
    vars.put(var(START_VAR_EINRECHNUNG), new Integer(
        VAR_EINRECHNUNG));
    vars.put(var(START_VAR_NIVELLEMENT), new Integer(
        VAR_NIVELLEMENT));
    vars.put(var(START_VAR_POLARHOEHEN), new Integer(
        VAR_POLARHOEHEN));

    vars.put(var(START_VAR_HOMOGENISIERUNG), new Integer(
        VAR_HOMOGENISIERUNG));
    vars.put(var(START_VAR_BEDINGUNGEN), new Integer(
        VAR_BEDINGUNGEN));
  }

  /**
   * Liefert den Variablennamen vor dem ':' ohne Leerzeichen in Grossbuchstaben
   */
  static final String var(String st) {
    // The argument must contain ':'. Otherwise indexOf returns -1 and substring throws, and during
    // class initialisation that error would make the whole class unusable. Every START_VAR_*
    // constant passed in from the static block contains a ':'. Example: "C!Gelaendehoehe:" gives
    // "C!GELAENDEHOEHE".
    return st.substring(0, st.indexOf(':')).trim().toUpperCase();
  }

  /**
   * Konstruktor zum Initialisieren einer DatLine 
   */
  public DatLine() {
    // A line made with this constructor is empty, so getKennung returns LEER for it.
    line = new String();
    length = 0;
  }

  /**
   * Konstruktor zum Erzeugen einer DatLine aus einer Zeichenkette
   * @param st Zeichenkette, die als Zeile eingelesen werden soll
   */
  public DatLine(final String st) {
    // The length is stored once here. line is not reassigned in this class, so length keeps
    // matching it. A null argument throws a NullPointerException right here.
    line = st;
    length = line.length();
  }

  /**
   * Gets the length of the string represented by this line of a dat file.
   * @return string length
   */
  public int length() {
    // This returns the stored length of the line as read, blanks included.
    return length;
  }

  /**
   * Diese Methode setzt den Formatstring
   * @param format Der Formatstring
   */
  static public void setFormat(DatLineFormat format) {
    // The format is static, so setting it changes it for every DatLine, not only for this line.
    DatLine.format = format;
  }

  /**
   * Mit dieser Methode kann der aktuelle Formatstring gelesen werden
   * @return Der Formatstring
   */
  public static DatLineFormat getFormat() {
    // This is null until setFormat has been called.
    return format;
  }

  /**
   * Diese Methode erkennt die Art einer eingestellten Zeile vom
   * der KVZ-Datei zur Weiterverarbeitung der Zeile
   * @return die Zeilenkennung
   * @throws IFileInputException Wenn die Zeilenkennung nicht eindeutig
   * bestimmt werden konnte
   */
  public int getKennung() throws IFileInputException {
    try {
      if (length == 0)
        return LEER;
      // The order of these checks matters. START_VAR ("C!") and START_LISTE ("C$") both begin with
      // START_KOMMENTAR, so they must be tested inside this branch before the line is taken as a
      // plain comment. Only an upper case "C" reaches this branch; a line starting with "c!" or
      // "c$" is always a comment.
      if (line.startsWith(START_KOMMENTAR)) {
        if (line.startsWith(START_VAR))
          return VAR;
        if (line.startsWith(START_LISTE)) {
          // ENDE_LISTE is START_LISTE followed by "Ende", so every end line also starts with
          // START_LISTE. This test must therefore come before LISTE is returned, or end lines
          // would be read as list heads.
          if (line.startsWith(ENDE_LISTE))
            return LISTEENDE;
          return LISTE;
        }
        // From datVersion 2 on, a line such as "C1..." whose second character is a digit counts as
        // a data line, not a comment. The length check guards charAt(1) on a line that is only "C".
        if (KafkaIOProperties.datVersion >= 2) {
          // charAt(1) is only reached when the line has a second character.
          if (length > 1 && Character.isDigit(line.charAt(1)))
            return WERT;
          return KOMMENTAR;
        }
        return KOMMENTAR;
      } else if (line.startsWith(START_KOMMENTAR_2))
        return KOMMENTAR;
      else if (line.startsWith(" ")) {
        // A line that starts with a blank must hold nothing but an integer once trimmed. For
        // example, "  -99" gives -99 and marks the end of a block. Any other integer leaves this
        // branch and ends in the "keine gültige Zeilenkennung" exception below. Text that is not a
        // number makes the Integer constructor throw, and that is reported as "Lesefehler bei der
        // Zeilenerkennung".
        int ende = new Integer(line.trim()).intValue();
        if (ende == -99)
          return BLOCKENDE;
      } else if (Character.isDigit(line.charAt(0))) {
        // A digit line of at most three characters, such as "0" or "5", is taken as a block head
        // even though it has no format in brackets. getFormatString then supplies the standard
        // format for that block number.
        if (length <= 3)
          return BLOCK;
        // Only the first 80 characters are searched for ")". Math.min keeps substring in range for
        // shorter lines. A ")" further right, for example inside a free text field, does not turn
        // a data line into a block head.
        int index = line.substring(0, Math.min(length, 80)).lastIndexOf(")");
        // The line starts with a digit, so ")" can never be at index 0. A result of 0 or below
        // therefore means there is no ")" in the first 80 characters.
        if (index <= 0)
          return WERT;
        return BLOCK;
      }
    } catch (Exception e) {
      // Any runtime error in the checks above is turned into this one exception, including a
      // number that cannot be parsed after a leading blank.
      throw new IFileInputException("Lesefehler bei der Zeilenerkennung");
    }
    // This is reached by a line whose first character is neither "C", "c", a blank nor a digit. It
    // is also reached by a blank-led integer other than -99.
    throw new IFileInputException("Zeile besitzt keine gültige Zeilenkennung");
  }

  /**
   * Diese Methode bestimmt den Typ des Blockes, zu dessen Zeile die Daten
   * gehören
   * @return die Blockkennung, die über die Konstanten "BLOCK_*" eindeutig
   * definiert ist
   * @throws IFileInputException Wenn die Blockkennung nicht gelesen werden konnte
   */
  public int getBlock() throws IFileInputException {
    try {
      // The block number is only the first character of the line, so it can be 0 to 9. An empty
      // line, or a line starting with a non-digit, makes the parse fail and is reported as a block
      // recognition error.
      return new Integer(line.substring(0, 1)).intValue();
    } catch (Exception e) {
      throw new IFileInputException("Fehler bei der Blockerkennung");
    }
  }

  /**
   * Diese Methode bestimmt zu einem Block, bestimmt durch die Blockzahl,
   * die Formatzeile, also den Zahlenwert als erstes Zeichen der Zeile 
   * und die Formatangaben dazu
   * @return Formatzeile als String
   * @throws IFileInputException Bei fehlerhafter Formatangabe in der Datei
   */
  public String getFormatString() throws IFileInputException {
    // Zuerst die Standard Formatzeile
    int iStart, iEnd;
    // The format is the text from the first "(" to the last ")", brackets included. Example: "2
    // (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)" gives "(I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)".
    // Using the last ")" keeps nested groups whole.
    iStart = line.indexOf("(");
    iEnd = line.lastIndexOf(")");
    // The test iStart > 0 rejects a "(" in the first column, so the block number must come before
    // the bracket.
    if (iStart > 0 && iEnd > iStart)
      return line.substring(iStart, iEnd + 1);

    // evtl. die interne Formatbeschreibung
    if (length > 0 && Character.isDigit(line.charAt(0))) {
      switch (Integer.parseInt(line.substring(0, 1))) {
        // Block 0 has no format and gives an empty string, not an exception.
        case BLOCK_EOF :
          return "";
        case BLOCK_PUNKTE :
          return STANDARDFORMAT1;
        case BLOCK_MESSUNGEN :
          return STANDARDFORMAT2;
        case BLOCK_HOEHEN :
          return STANDARDFORMAT3;
        case BLOCK_TRAFO :
          return STANDARDFORMAT4;
        case BLOCK_ZUSATZ :
          return STANDARDFORMAT5;
        case BLOCK_BEDINGUNG :
          return STANDARDFORMAT6;
        case BLOCK_PUNKTE_ERW :
          // The digits 8 and 9 match no case and fall through to the exception below.
          return STANDARDFORMAT7;
      }
    }

    // dann war es nichts!
    throw new IFileInputException("Fehlerhafte Formatzeile" + this.line);
  }

  /**
   * Liefert die Formatdefinition zu einer Blockkennung
   * @param format Blockkennung, definiert durch die Konstanten BLOCK_*
   * @return die Formatdefinition oder "" bei unbekanntem Block
   */
  public static String getFormatDef(int format) throws IFileInputException {
    // The cases here match the block numbers in getFormatString one for one, and FORMATDEFn
    // belongs to STANDARDFORMATn. If a block is added, both switches need the same new case.
    switch (format) {
      case BLOCK_EOF :
        return "";
      case BLOCK_PUNKTE :
        return FORMATDEF1;
      case BLOCK_MESSUNGEN :
        return FORMATDEF2;
      case BLOCK_HOEHEN :
        return FORMATDEF3;
      case BLOCK_TRAFO :
        return FORMATDEF4;
      case BLOCK_ZUSATZ :
        return FORMATDEF5;
      case BLOCK_BEDINGUNG :
        return FORMATDEF6;
      case BLOCK_PUNKTE_ERW :
        return FORMATDEF7;
    }
    // An unknown block number gives "" here, the same value as BLOCK_EOF. This method never
    // throws.
    return "";
  }

  /**
   * Diese Methode bestimmt zu einem Listen-Kopf, von dem der Teil unique
   * ist, der Wert der Konstanten zur Kennzeichnung des Listentyps
   * @return eine Konstante, die den Listentyp darstellt
   * @throws IFileInputException Wenn die Liste nicht bestimmt werden konnte,
   * z.B. bei Endelisten
   */
  public int getListe() throws IFileInputException {
    // Each test is a prefix test, so a list head may carry more text after its name. End lines
    // start with "C$Ende" and match none of the "C$Liste ..." prefixes. They only reach the
    // ENDE_LISTE test at the end.
    if (line.startsWith(START_LISTE_POLAR))
      return LISTE_POLAR;
    if (line.startsWith(START_LISTE_GPS))
      return LISTE_GPS;
    if (line.startsWith(START_LISTE_EIGENE))
      return LISTE_EIGENE;
    if (line.startsWith(START_LISTE_NACHWEIS))
      return LISTE_NACHWEIS;
    if (line.startsWith(START_LISTE_VORGABEN))
      return LISTE_VORGABEN;
    if (line.startsWith(START_LISTE_EINRECHNUNG))
      return LISTE_EINRECHNUNG;
    if (line.startsWith(START_LISTE_NIVELLEMENT))
      return LISTE_NIVELLEMENT;
    if (line.startsWith(START_LISTE_POLARHOEHEN))
      return LISTE_POLARHOEHEN;
    if (line.startsWith(START_LISTE_FLST))
      return LISTE_FLST;
    if (line.startsWith(START_LISTE_BESTAND))
      return LISTE_BESTAND;
    if (line.startsWith(START_LISTE_NUTZUNG))
      return LISTE_NUTZUNG;
    if (line.startsWith(START_LISTE_BODEN))
      return LISTE_BODEN;
    if (line.startsWith(START_LISTE_GEBAEUDE))
      return LISTE_GEBAEUDE;
    if (line.startsWith(START_LISTE_TOPOGRAPHIE))
      return LISTE_TOPOGRAPHIE;
    if (line.startsWith(START_LISTE_KATALOG))
      return LISTE_KATALOG;
    if (line.startsWith(START_LISTE_BEMERKUNG))
      return LISTE_BEMERKUNG;
    if (line.startsWith(START_LISTE_NUMBEZ))
      return LISTE_NUMBEZ;
    if (line.startsWith(START_LISTE_UMNUM))
      return LISTE_UMNUM;
    if (line.startsWith(START_LISTE_IDENT))
      return LISTE_IDENT;
    if (line.startsWith(START_LISTE_ABSTECKUNG))
      return LISTE_ABSTECKUNG;
    if (line.startsWith(START_LISTE_HOMOGENISIERUNG))
      return LISTE_HOMOGENISIERUNG;
    if (line.startsWith(START_LISTE_BEDINGUNGEN))
      return LISTE_BEDINGUNGEN;
    // An end line of any kind gives LISTE_KEIN. Any other "C$" line that matches no list name
    // throws.
    if (line.startsWith(ENDE_LISTE))
      return LISTE_KEIN;
    throw new IFileInputException("Fehler bei der Listenerkennung");
  }

  /**
   * Diese Methode bestimmt zu einer den Listeninhalt kennzeichnenden Variablen
   * die zugehörige Liste.
   * @param varNr Kennung der Variable - Wert wird durch die
   * Konstanten VAR_* definiert
   * @return Kennzeichnung der Liste als Konstante LISTE_*
   */
  public int getListe(int varNr) {
    // This maps a Riss variable to the list of the same kind. The numbers run in parallel, for
    // example VAR_POLAR 1201 maps to LISTE_POLAR 201. Any variable without a list gives
    // LISTE_KEIN. The method uses no state of the line.
    switch (varNr) {
      case VAR_POLAR :
        return LISTE_POLAR;
      case VAR_GPS :
        return LISTE_GPS;
      case VAR_EIGENE :
        return LISTE_EIGENE;
      case VAR_NACHWEIS :
        return LISTE_NACHWEIS;
      case VAR_VORGABEN :
        return LISTE_VORGABEN;
      case VAR_EINRECHNUNG :
        return LISTE_EINRECHNUNG;
      case VAR_NIVELLEMENT :
        return LISTE_NIVELLEMENT;
      case VAR_POLARHOEHEN :
        return LISTE_POLARHOEHEN;
      case VAR_HOMOGENISIERUNG :
        return LISTE_HOMOGENISIERUNG;
      case VAR_BEDINGUNGEN :
        return LISTE_BEDINGUNGEN;
    }
    return LISTE_KEIN;
  }

  /**
   * Diese Methode bestimmt die Art der in der Zeile gesetzten Variablen,
   * sofern diese in einer Initialisierung in der Datei enthalten ist
   * @return Kennung der Variable - Wert wird durch die
   * Konstanten VAR_* definiert
   */
  public int getVariable() {
    // The name ends at the first ':'. If there is none, it ends at the first blank, so "C!Kvz
    // wert" and "C!Kvz: wert" both look up "C!KVZ". A line with neither character has no name and
    // gives VAR_UNDEF.
    int index = line.indexOf(':');
    if (index < 0)
      index = line.indexOf(' ');
    if (index < 0)
      return VAR_UNDEF;
    // The lookup ignores case and the blanks around the name, so "C!gemeinde :" matches as well.
    // getKennung, however, only reports VAR for lines that begin with an upper case "C!".
    Integer var = (Integer) vars.get(line.substring(0, index).trim().toUpperCase());
    // A name that is not in the table gives VAR_UNDEF rather than an exception.
    if (var != null) // avoid null pointer exceptions
      return var.intValue();
    return VAR_UNDEF;
  }

  /**
   * Diese Methode bestimmt den zur Variablen in der Zeile gehoerenden Wert,
   * sofern die Zeile eine Variablendefinition beinhaltet.
   * @return Der String der als Wert der in der Zeile befindlichen
   * Variablen in der Datei enthalten ist
   */
  public String getVariableWert() {
    try {
      // Everything after the first ':' is the value, trimmed. If the line has no ':', indexOf
      // gives -1, so the start is 0 and the whole trimmed line is returned. Example: "C!Flur
      // :  12 " gives "12".
      final String s = line.substring(line.indexOf(":") + 1, length).trim();
      // A value that is empty or all blanks is returned as null, never as "", so callers only need
      // to test for null.
      return (s.length() != 0 ? s : null);
    } catch (Exception e) {
      // Any runtime error while cutting out the value, such as a null line, also ends in null.
      return null;
    }

  }
}
