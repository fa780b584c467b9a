package de.nordania.kafplot;

import de.nordania.util.Variable;
import de.nordania.util.VariableNotFoundException;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Verwaltet alle <b>Variablen</b> die in den Layouts auftauchen können.<br>
 * <br>
 *
 */
public class KafPlotVariableTable {

    /** Hashtable mit allen Variablen. */
    protected static final Hashtable TABLE = new Hashtable ();

    // Projekt Informationen
    private static final int PROJEKT_FILE_NAME      = 1001;
    /**
     * These IDs link the names in TABLE to the cases in getVariableValue and must stay unique.
     */
    private static final int PROJEKT_TITEL          = 1002;
    private static final int PROJEKT_VERM_STELLE    = 1003;
    private static final int PROJEKT_ADRESSE1       = 1004;
    private static final int PROJEKT_ADRESSE2       = 1005;
    private static final int PROJEKT_ADRESSE3       = 1006;
    private static final int PROJEKT_BEARBEITER     = 1007;
    private static final int PROJEKT_GEMEINDE_NAME  = 1010;
    private static final int PROJEKT_GEMARKUNG_NAME = 1020;
    private static final int PROJEKT_FLUR           = 1031;
    private static final int PROJEKT_FLURSTUECK     = 1032;
    private static final int PROJEKT_KATAMT_NAME    = 1040;
    private static final int PROJEKT_HOEHE          = 1051;
    private static final int PROJEKT_KOO_SYSTEM     = 1052;

    static {
        // Projekt Informationen
        TABLE.put ("ProjektFileName",
                   new Integer (PROJEKT_FILE_NAME));
        TABLE.put ("ProjektTitel",
                   new Integer (PROJEKT_TITEL));

        TABLE.put ("ProjektVermStelle",
                   new Integer (PROJEKT_VERM_STELLE));
        TABLE.put ("ProjektAdresse1",
                   new Integer (PROJEKT_ADRESSE1));
        TABLE.put ("ProjektAdresse2",
                   new Integer (PROJEKT_ADRESSE2));
        TABLE.put ("ProjektAdresse3",
                   new Integer (PROJEKT_ADRESSE3));
        TABLE.put ("ProjektBearbeiter",
                   new Integer (PROJEKT_BEARBEITER));

        TABLE.put ("ProjektGemeindeName",
                   new Integer (PROJEKT_GEMEINDE_NAME));

        TABLE.put ("ProjektGemarkungName",
                   new Integer (PROJEKT_GEMARKUNG_NAME));

        TABLE.put ("ProjektFlur",
                   new Integer (PROJEKT_FLUR));
        // Names are matched exactly, umlauts included, so layout text must use the same spelling.
        TABLE.put ("ProjektFlurstück",
                   new Integer (PROJEKT_FLURSTUECK));

        TABLE.put ("ProjektKatamtName",
                   new Integer (PROJEKT_KATAMT_NAME));

        // Gelaendehoehe und Koordinatensystem
        TABLE.put ("ProjektHöhe",
                   new Integer (PROJEKT_HOEHE));
        TABLE.put ("ProjektKooSystem",
                   new Integer (PROJEKT_KOO_SYSTEM));
    }

    /**
     * Sucht den Variablen-Wert.
     *
     * @param  id         ID der Variable.
     * @return Der Wert.
     */
    protected static String getVariableValue (int id) {
        // Values come from static DataBase fields, not from the instance set by setSource.
        switch (id) {
            case PROJEKT_FILE_NAME:
                return DataBase.projektFileName;

            case PROJEKT_TITEL:
                return DataBase.projekt;

                // VermStelle
            case PROJEKT_VERM_STELLE:
                return DataBase.vermStelle;
            case PROJEKT_ADRESSE1:
                return DataBase.adresse_1;
            case PROJEKT_ADRESSE2:
                return DataBase.adresse_2;
            case PROJEKT_ADRESSE3:
                return DataBase.adresse_3;
            case PROJEKT_BEARBEITER:
                return DataBase.bearbeiter;

                // Gemeinde
            case PROJEKT_GEMEINDE_NAME:
                return DataBase.gemeinde;

                // Gemarkung
            case PROJEKT_GEMARKUNG_NAME:
                return DataBase.gemarkung;

                // Flur
            case PROJEKT_FLUR:
                return DataBase.flur;

                // Flurstück
            case PROJEKT_FLURSTUECK:
                return DataBase.flurstueck;

                // KatamtName
            case PROJEKT_KATAMT_NAME:
                return DataBase.katasterAmt;

                // Gelaendehoehe
            case PROJEKT_HOEHE:
                return Double.toString (DataBase.getGelHoehe());

                // Koordinatensystem
            case PROJEKT_KOO_SYSTEM:
                return DataBase.kooSystemName;

            default:
                // A null value is not an error; the caller writes "-?-" in its place.
                return (null);
        }
    }

    /** Die Datenbank aus der gelesen wird. */
    private static DataBase db;

    /**
     * Setzt eine Datenbank-Quelle.
     *  @param  db  Die Datenbank
     */
    public static void setSource (DataBase db) {
        KafPlotVariableTable.db = db;
    }

    /**
     * Ersetzt den %Variable% durch Strings.
     * @param  var  Variable.
     * @return  Word
     * @throws  VariableNotFoundException Wenn die Variable nicht bekannt ist.
     */
    public static String getValue (Variable var) throws VariableNotFoundException {
        // Tokennizer: "%" ist der Delimiter und darf auch geliefert werden!
        StringTokenizer st = new StringTokenizer (var.getString(), "%", true);
        StringBuffer sb = new StringBuffer ();
        int i = 0;
        String part = null;
        while (st.hasMoreTokens()) {
            part = st.nextToken();
            // Two "%" next to each other give no token in between, so "%%" adds nothing and only
            // shifts the count.
            if (part.equals ("%")) {
                // Variablen-Grenze gefunden
                i++;
                // An unmatched final "%" leaves the trailing text treated as a variable name.
                continue;
            } else if (i % 2 == 1) {
                // innerhalb einer Variable
                part = getValue (part);
                if (part != null) {
                    sb.append (part);
                } else {
                    sb.append ("-?-");
                }
            } else {
                // Text oder überflüssige Leerzeichen
                sb.append (part);
            }
        }

        return sb.toString();
    }

    /**
     * Die Variable suchen und den Wert holen.
     * @param  key  Name der Variable.
     * @return  Wert oder <i>null</i> (wenn ID leer ist)
     * @throws  VariableNotFoundException  wenn ein Object nicht gefunden wird.
     */
    private static String getValue (String key) throws VariableNotFoundException {
        Integer index = (Integer) TABLE.get (key);
        // Unknown names throw, unlike known names with no value, which give null.
        if (index == null) {
            throw new VariableNotFoundException ("Variable " + key + " nicht definiert");
        }
        return getVariableValue (index.intValue());
    }
}
