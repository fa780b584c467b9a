/*
 * Holds the header of a survey sheet or point list (name, edit date D, creation date E, file F,
 * key G and trailing remarks) together with a numeric type code and list code. Both constructors
 * and setName pass the header text through parseString, which splits it on whitespace and also
 * assigns an id from a class-wide table keyed by getKeyString, so instances with the same key get
 * the same id. toString writes the fields back out in key=value form, and listToString turns a
 * list code into a German label for display.
 */
package de.nordania.kafplot;

import de.nordania.text.IFormat;

import java.util.Hashtable;
import java.util.StringTokenizer;

/** RissInfo - Informationen zu einem Riss
  * <p>Der Kopf eines Risses bzw. einer Punktliste besitzt folgende Struktur:
  * <p><code>Name [G=Kennung] [F=Kennung] [D=Date] [E=Date] [Bemerkungen]</code>
  * mit dem Namen der Messung bzw. des Risses, dem Bearbeitungsdatum
  * <code>D</code>, dem Entstehungsdatum <code>E</code>
  * und optionalen Bemerkungen <code>Bemerkungen</code>.
  */
public class RissInfo {

    /**
     * Maps each key string from getKeyString to the Integer id handed out for it; entries are only
     * ever added, so an id stays tied to its key for the life of the class.
     */
    private static final Hashtable KEYS = new Hashtable ();
    /**
     * Next id to hand out; the first key registered gets 0, the same value the id field starts
     * with.
     */
    private static int idCount = 0;
    
    public static final int UNDEF           = 0;
    public static final int MESSUNGEN       = 1;
    public static final int NACHWEIS        = 2;
    public static final int HOEHEN          = 3;
    public static final int BEDINGUNGEN     = 6;
    public static final int TRAFO           = 8;
    public static final int DIGIT           = 9;

    public static final int LISTE_OHNE         = 0;
    public static final int LISTE_PUNKT        = 101;
    public static final int LISTE_POLAR        = 201;
    public static final int LISTE_GPS          = 202;
    public static final int LISTE_EIGENE       = 203;
    public static final int LISTE_NACHWEIS     = 204;
    public static final int LISTE_VORGABEN     = 205;
    public static final int LISTE_EINRECHNUNG  = 206;
    public static final int LISTE_NIVELLEMENT  = 301;
    public static final int LISTE_POLARHOEHEN  = 302;
    public static final int LISTE_TRAFO        = 401;
    public static final int LISTE_DIGIT        = 402;
    public static final int LISTE_HOMOGENISIERUNG = 601;
    public static final int LISTE_BEDINGUNGEN     = 602;

    
    /**
     * Placeholder name used when the header text is null or holds only key tokens; hasName and
     * toString treat a name equal to it as absent.
     */
    private static final String VOID_NAME = "unbenannt";

    private int    typ   = UNDEF;
    private int    list  = LISTE_OHNE;
    private int    id    = 0;
    private String name  = null;
    private String date  = null;
    private String ent   = null;
    private String bem   = null;
    private String file  = null;
    private String gmk   = null;

    /**
     * Parses the placeholder, so every unnamed instance takes the one id registered for the
     * placeholder key.
     */
    public RissInfo (int typ, int list) {
        this(VOID_NAME, typ, list);
    }

    public RissInfo (String name, int typ, int list) {
        this.typ = typ;
        this.list = list;
        parseString(name);
    }

    public void setTyp (int typ) {
        this.typ = typ;
    }
    public int getTyp () {
        return this.typ;
    }
    public void setList (int list) {
        this.list = list;
    }
    public int getList () {
        return this.list;
    }
    public String getListAsString () {
        return listToString(list);
    }
    /**
     * Any code without a case here, LISTE_OHNE included, falls to the default label "ohne".
     */
    public static String listToString (int list) {
    	switch (list) {
    	case LISTE_PUNKT:        return "Punkte";
    	case LISTE_POLAR:        return "Polare Messungen";
    	case LISTE_GPS:          return "GPS-Basislinien";
    	case LISTE_EIGENE:       return "Messband-Messungen";
    	case LISTE_NACHWEIS:     return "KatasterNachweis";     
    	case LISTE_VORGABEN:     return "Vorgaben";
    	case LISTE_EINRECHNUNG:  return "Einrechnung";
    	case LISTE_NIVELLEMENT:  return "Nivellement";
    	case LISTE_POLARHOEHEN:  return "Polare H\u00f6hen";
    	case LISTE_TRAFO:        return "Transformation";
    	case LISTE_DIGIT:        return "Digitalisierung";
    	case LISTE_HOMOGENISIERUNG:  return "Homogenisierung";
    	case LISTE_BEDINGUNGEN:  return "Bedingungen";
        default:                 return "ohne";
    	}
    }
    public int getId () {
        return this.id;
    }
    public void setName (String name) {
        parseString(name);
    }
    public boolean hasName () {
        // A header literally named "unbenannt" is also reported as having no name.
        return !this.name.equals(VOID_NAME);
    }
    public String getName () {
        return this.name;
    }
    public String getKeyString () {
        // Spaces become underscores, e.g. "Riss 12" gives "Riss_12"; since this is also the KEYS
        // key, "Riss 12" and "Riss_12" share one id.
        return this.name.replace(' ', '_');
    }
    public void setDate (String date) {
        this.date = date;
    }
    public boolean hasDate () {
        return (this.date != null);
    }
    public String getDate () {
        return this.date;
    }
    public void setEntstehung (String ent) {
        this.ent = ent;
    }
    public boolean hasEntstehung () {
        return (this.ent != null);
    }
    public String getEntstehung () {
        return this.ent;
    }
    public void setFile (String file) {
        this.file = file;
    }
    public boolean hasFile () {
        return (this.file != null);
    }
    public String getFile () {
        return this.file;
    }
    public void setGmk (String gmk) {
        this.gmk = gmk;
    }
    public boolean hasGmk () {
        return (this.gmk != null);
    }
    public String getGmk () {
        return this.gmk;
    }

    /**
     * Tokens before the first key token form the name, joined by single spaces; every plain token
     * after a key is appended to the remarks. For example "Riss 12 G=A7 alt neu" gives name "Riss
     * 12", gmk "A7" and remarks "alt neu". D=, F= and G= match only with an upper or lower case
     * letter as written, while E= and ENT= match in any case.
     */
    public void parseString (String text) {

        // Only name and date are reset; ent, file, gmk and bem keep earlier values, and new remark
        // tokens are added to any existing bem.
        this.name = VOID_NAME;
        this.date = null;

        if (text != null) {
            StringTokenizer st = new StringTokenizer(text);
            StringBuffer buf = new StringBuffer();
            boolean keyFound = false;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.startsWith("D=") ||
                    token.startsWith("d=")) {
                    // Each key drops its prefix, so a bare "D=" sets an empty date rather than
                    // null; a later token of the same key overwrites an earlier one.
                    this.date = token.substring(2);
                    keyFound = true;
                } else {
                    if (token.toUpperCase().startsWith("E=")) {
                        this.ent = token.substring(2);
                        keyFound = true;
                    } else {
                        if (token.toUpperCase().startsWith("ENT=")) {
                            this.ent = token.substring(4);
                            keyFound = true;
                        } else {
                            if (token.startsWith("F=") ||
                                token.startsWith("f=")) {
                                this.file = token.substring(2);
                                keyFound = true;
                            } else {
                                if (token.startsWith("G=") ||
                                    token.startsWith("g=")) {
                                    this.gmk = token.substring(2);
                                    keyFound = true;
                                } else {
                                    // keyFound never goes back to false, so once any key is seen
                                    // no later token can join the name.
                                    if (keyFound) {
                                        if (this.bem == null) {
                                            this.bem = token;
                                        } else {
                                            this.bem += " " + token;
                                        }
                                    } else {
                                        if (buf.length() > 0) {
                                            buf.append(" ");
                                        }
                                        buf.append(token);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Without any name token the name stays the placeholder.
            if (buf.length() > 0) {
                this.name = buf.toString();
            }
        }
        // The id follows the name, so renaming changes it: if neither name was registered before,
        // parsing "A", then "B", then "A" again gives ids n, n+1 and n.
        String keyName = getKeyString();
        Integer intId = (Integer) KEYS.get(keyName);
        if (intId != null) {
            this.id = intId.intValue();
        } else {
            this.id = idCount++;
            KEYS.put(keyName, new Integer(this.id));
        }
    }

    
    /**
     * The name, when present, is padded to 16 columns, e.g. "Riss 12" (7 characters) gets 9
     * spaces; each set field follows with two spaces and its key in the order G, F, D, E, B.
     * Remarks are written with a B= prefix, which parseString does not treat as a key.
     */
    public String toString () {
        StringBuffer buf = new StringBuffer();
        if (! this.name.equals(VOID_NAME)) {
            buf.append(this.name);
            if (this.name.length() < 16) {
            	buf.append(IFormat.getSpaces(16 - this.name.length()));
            }
        }
        if (this.gmk != null) {
            buf.append("  G=" + this.gmk);
        }
        if (this.file != null) {
            buf.append("  F=" + this.file);
        }
        if (this.date != null) {
            buf.append("  D=" + this.date);
        }
        if (this.ent != null) {
            buf.append("  E=" + this.ent);
        }
        if (this.bem != null) {
            buf.append("  B=" + this.bem);
        }
        return buf.toString();
    }
}
