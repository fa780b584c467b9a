package de.nordania.ggout;

import de.nordania.ggout.objects.AMT;
import de.nordania.ggout.objects.APP;
import de.nordania.ggout.objects.ARTEN;
import de.nordania.ggout.objects.ARTPLUS;
import de.nordania.ggout.objects.AUFID;
import de.nordania.ggout.objects.BBOX;
import de.nordania.ggout.objects.BE;
import de.nordania.ggout.objects.BLATT;
import de.nordania.ggout.objects.BN;
import de.nordania.ggout.objects.BO;
import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.DA;
import de.nordania.ggout.objects.DART;
import de.nordania.ggout.objects.DATA;
import de.nordania.ggout.objects.DDEF;
import de.nordania.ggout.objects.DE;
import de.nordania.ggout.objects.DEL;
import de.nordania.ggout.objects.DG;
import de.nordania.ggout.objects.DOC;
import de.nordania.ggout.objects.DTXT;
import de.nordania.ggout.objects.EB;
import de.nordania.ggout.objects.FATTR;
import de.nordania.ggout.objects.FINFO;
import de.nordania.ggout.objects.FTABLE;
import de.nordania.ggout.objects.FTEXT;
import de.nordania.ggout.objects.FTYPES;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.GR;
import de.nordania.ggout.objects.HNR;
import de.nordania.ggout.objects.HashElement;
import de.nordania.ggout.objects.KATALOG;
import de.nordania.ggout.objects.KEY;
import de.nordania.ggout.objects.KS;
import de.nordania.ggout.objects.LAND;
import de.nordania.ggout.objects.LEGENDE;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.MA;
import de.nordania.ggout.objects.MODEL;
import de.nordania.ggout.objects.MR;
import de.nordania.ggout.objects.OA;
import de.nordania.ggout.objects.OAX;
import de.nordania.ggout.objects.OD;
import de.nordania.ggout.objects.OE;
import de.nordania.ggout.objects.OO;
import de.nordania.ggout.objects.OOX;
import de.nordania.ggout.objects.OPT;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.OS;
import de.nordania.ggout.objects.OT;
import de.nordania.ggout.objects.PA;
import de.nordania.ggout.objects.PAR;
import de.nordania.ggout.objects.PB;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.PKNUM;
import de.nordania.ggout.objects.PLOT;
import de.nordania.ggout.objects.PNR;
import de.nordania.ggout.objects.POLAR;
import de.nordania.ggout.objects.POLZUG;
import de.nordania.ggout.objects.POS;
import de.nordania.ggout.objects.PRJ;
import de.nordania.ggout.objects.RA;
import de.nordania.ggout.objects.RECH;
import de.nordania.ggout.objects.REF;
import de.nordania.ggout.objects.SC;
import de.nordania.ggout.objects.SCH;
import de.nordania.ggout.objects.SI;
import de.nordania.ggout.objects.SIZ;
import de.nordania.ggout.objects.SN;
import de.nordania.ggout.objects.SNZ;
import de.nordania.ggout.objects.SP;
import de.nordania.ggout.objects.SPL;
import de.nordania.ggout.objects.SPZ;
import de.nordania.ggout.objects.STEMPEL;
import de.nordania.ggout.objects.SU;
import de.nordania.ggout.objects.SYSTEM;
import de.nordania.ggout.objects.TA;
import de.nordania.ggout.objects.TB;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TF;
import de.nordania.ggout.objects.TR;
import de.nordania.ggout.objects.TT;
import de.nordania.ggout.objects.TX;
import de.nordania.ggout.objects.TYP;
import de.nordania.ggout.objects.UuidKey;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * One line of a geo.grafbrief data file. This class generates the
 * corresponding GGElement objects from the line.
 */
public class GeografOutLine {

  /** Start character for macro definitions. */
  private static final char MACRO_START = '$';
  /** End character for macro definitions. */
  private static final char MACRO_DEF_END = ':';
  /** End character for macro use. */
  private static final char MACRO_USE_END = '$';

  /** All macros. */
  private static final Hashtable MACROS = new Hashtable();

  /** If <code>true</code>, there is at least one macro. */
  private static boolean hasMacros = false;

  // PUBLIC ......................................................................

  /**
   * Set to <code>true</code> to store the uuids read into the elements;
   * otherwise an empty uuid is set.
   */
  public static boolean readUuid = false;

  // PRIVATE .....................................................................

  private boolean hasUuid = false;

  // PROTECTED ...................................................................

  /** The line. */
  protected String line;

  /** The line's length. */
  protected int length;

  // CONSTRUCTOR .................................................................

  /** Creates an unused instance of this class. */
  public GeografOutLine() {
    line = null;
    length = 0;
  }

  /** 
   * Creates an instance of this class with a given line.
   * @param l End-of-line characters must have been removed.
   */
  public GeografOutLine(String l) {
    setLine(l);
  }

  // PUBLIC ......................................................................

  /** 
   * Sets this line. There is no need to trim whitespaces before or after the
   * values in this string.
   * @param l End-of-line characters must have been removed.
   */
  public void setLine(String l) {
    if (l != null) {
      if (l.length() > 0 && l.charAt(0) == MACRO_START) {
        // Find a macro definition
        int ei = l.indexOf(MACRO_DEF_END);
        if (ei > 0) {
          // Store the macro
          String mcro = l.substring(0, ei) + MACRO_USE_END;
          String repl = l.substring(ei+1).trim();
          MACROS.put(mcro, repl);
          hasMacros = true;
        }
      } else {
        if (hasMacros && l.indexOf(MACRO_START) > 0) {
          // Replace macro uses
          for (Enumeration e = MACROS.keys(); e.hasMoreElements();) {
            String mcro = (String)(e.nextElement());
            l = l.replace(mcro, (String)(MACROS.get(mcro)));
          }
        }
      }
    }
    line = l;
    length = (line == null) ? 0 : line.length();
  }

  /** Gets this line as a string. */
  public String getLine() {
    return line;
  }

  /** Gets this line's length. */
  public int length() {
    return length;
  }

  /** If <code>true</code> there has been setup a uuid in the geo.grafbrief. */
  public boolean hasUuid() {
    return hasUuid;
  }

  /** Is this line a sub-line starting with exactly two blanks? */
  public boolean isSubLine() {
    return (length > 3 && line.charAt(0)==' ' && line.charAt(1)==' ' && 
                                                       line.charAt(2) != ' ');
  }

  /** 
   * Gets this line's object identifier.
   * @return Object identifier, 0 for empty, comment and macro lines,
   *         -2 for data lines starting with a digit or sign.
   */
  public int getKennung() {
    if (length == 0 || line.charAt(0)=='*' || line.charAt(0)==MACRO_START) {
      return 0;
    }
    int idis = -1;
    int idie = -1;
    boolean inIdent = false;
    for (int i=0; i<length; i++) {
      switch( line.charAt(i) ) {
          case ' ':
            break;
          case '-':
          case '+':
          case '0':
          case '1':
          case '2':
          case '3':
          case '4':
          case '5':
          case '6':
          case '7':
          case '8':
          case '9':
            if (!inIdent) {
              return -2;
            }
            // a digit or sign after the identifier ends it
          case ':':
            idie = i;
            break;
          default:
            if (!inIdent) {
              inIdent = true;
              idis = i;
            }
            break;
      }
      if (idie >= 0) {
        break;
      }
    }
    if (idis < 0) {
      return 0;
    }
    if (idie < 0) {
      idie = length;
    }
    return Constants.getIdentifier(line.substring(idis, idie));
  }

  /** 
   * Gets this line's key. 
   * @return The key, or 0 if unknown.
   */
  public int getKey() {
    int i = 0;
    int c = line.indexOf(':');
    int d = line.indexOf(',');
    if (c < 0) { 
      return 0;
    }
    if (d > 0 && d < c) {
      c = d;
      hasUuid = true;
    }
    while(i < c && !Character.isDigit(line.charAt(i))) {
      i++;
    }
    if (i == c) {
      return 0;
    }
    return Integer.parseInt(line.substring(i, c));
  }

  /** 
   * Tests, if there are values for this line. 
   * @return <code> true </code>, if there are values, otherwise 
   * <code> false </code>.
   */
  public boolean hasValues() {
    return (getValueString().trim().length() > 0);
  }

  /**
   * Generates one of the elements {PRJ, SYSTEM, ARTEN, ARTPLUS, LAND, PLOT, 
   * AMT, LEGENDE, STEMPEL, AUFID, OPT, TYP, BLATT, PAR, RECH, POLAR, POLZUG,
   * DATA, DA, DDEF, DART, DTXT, DE, FINFO, FTABLE, FTYPES, FTEXT, FATTR} 
   * from this line. These are elements of the project template or of sub 
   * templates. Not found attributes are set to null.
   * @return The generated element, or <code> null </code>.
   * @see getElement 
   */
  public GGElement getTemplateElement() {
    GGElement el = null;
    switch (getKennung()) {
      case Constants.OPT: el = OPT.parseOutLine(this);
        break;
      case Constants.TYP: el = TYP.parseOutLine(this);
        break;
      case Constants.PAR: el = PAR.parseOutLine(this);
        break;
      case Constants.BLATT: el = BLATT.parseOutLine(this);
        break;
      case Constants.AUFID: el = AUFID.parseOutLine(this);
        break;
      case Constants.PRJ: el = PRJ.parseOutLine(this);
        break;
      case Constants.SYSTEM: el = SYSTEM.parseOutLine(this);
        break;
      case Constants.ARTPLUS: el = ARTPLUS.parseOutLine(this);
        break;
      case Constants.LAND: el = LAND.parseOutLine(this);
        break;
      case Constants.RECH: el = RECH.parseOutLine(this);
        break;
      case Constants.POLAR: el = POLAR.parseOutLine(this);
        break;
      case Constants.POLZUG: el = POLZUG.parseOutLine(this);
        break;
      case Constants.PLOT: el = PLOT.parseOutLine(this);
        break;
      case Constants.AMT: el = AMT.parseOutLine(this);
        break;
      case Constants.STEMPEL: el = STEMPEL.parseOutLine(this);
        break;
      case Constants.LEGENDE: el = LEGENDE.parseOutLine(this);
        break;
      case Constants.ARTEN: el = ARTEN.parseOutLine(this);
        break;
      case Constants.DA: el = DA.parseOutLine(this);
        break;
      case Constants.DDEF: el = DDEF.parseOutLine(this);
        break;
      case Constants.DART: el = DART.parseOutLine(this);
        break;
      case Constants.DTXT: el = DTXT.parseOutLine(this);
        break;
      case Constants.DE: el = DE.parseOutLine(this);
        break;
      case Constants.FINFO: el = FINFO.parseOutLine(this);
        break;
      case Constants.FTABLE: el = FTABLE.parseOutLine(this);
        break;
      case Constants.FTYPES: el = FTYPES.parseOutLine(this);
        break;
      case Constants.FATTR: el = FATTR.parseOutLine(this);
        break;
      case Constants.FTEXT: el = FTEXT.parseOutLine(this);
        break;
      case -2: el = (GGElement) DATA.parseOutLine(this);
        break;
    }
    return el;
  }

  /**
   * Generates one element from this line. Uuid values are evaluated and 
   * set if encountered.
   * @return The generated element.
   */
  public GGElement getElement() throws NoSuchElementException {
    hasUuid = false;
    GGElement el = null;
    switch (getKennung()) {
      case Constants.OPT: el = OPT.parseOutLine(this);
        break;
      case Constants.TYP: el = TYP.parseOutLine(this);
        break;
      case Constants.PAR: el = PAR.parseOutLine(this);
        break;
      case Constants.BLATT: el = BLATT.parseOutLine(this);
        break;
      case Constants.AUFID: el = AUFID.parseOutLine(this);
        break;
      case Constants.PRJ: el = PRJ.parseOutLine(this);
        break;
      case Constants.SYSTEM: el = SYSTEM.parseOutLine(this);
        break;
      case Constants.ARTPLUS: el = ARTPLUS.parseOutLine(this);
        break;
      case Constants.LAND: el = LAND.parseOutLine(this);
        break;
      case Constants.RECH: el = RECH.parseOutLine(this);
        break;
      case Constants.POLAR: el = POLAR.parseOutLine(this);
        break;
      case Constants.POLZUG: el = POLZUG.parseOutLine(this);
        break;
      case Constants.PLOT: el = PLOT.parseOutLine(this);
        break;
      case Constants.AMT: el = AMT.parseOutLine(this);
        break;
      case Constants.STEMPEL: el = STEMPEL.parseOutLine(this);
        break;
      case Constants.LEGENDE: el = LEGENDE.parseOutLine(this);
        break;
      case Constants.ARTEN: el = ARTEN.parseOutLine(this);
        break;
      case Constants.ATTR:
        break;
      case Constants.KEY: el = KEY.parseOutLine(this);
        break;
      case Constants.ELNUM:
        break;
      case Constants.TP:
        break;
      case Constants.DA: el = DA.parseOutLine(this);
        break;
      case Constants.DDEF: el = DDEF.parseOutLine(this);
        break;
      case Constants.DART: el = DART.parseOutLine(this);
        break;
      case Constants.DTXT: el = DTXT.parseOutLine(this);
        break;
      case Constants.DE: el = DE.parseOutLine(this);
        break;
      case Constants.FINFO: el = FINFO.parseOutLine(this);
        break;
      case Constants.FTABLE: el = FTABLE.parseOutLine(this);
        break;
      case Constants.FTYPES: el = FTYPES.parseOutLine(this);
        break;
      case Constants.FATTR: el = FATTR.parseOutLine(this);
        break;
      case Constants.FTEXT:
        break;
      case Constants.ME:
        break;
      case Constants.GR: el = (GGElement) GR.parseOutLine(this);
        break;
      case Constants.RA: el = RA.parseOutLine(this);
        break;
      case Constants.DOC: el = DOC.parseOutLine(this);
        break;
      case Constants.ART_STYLE:
        break;
      case Constants.SYM_FA:
        break;
      case Constants.SYM_GRAF:
        break;
      case Constants.SYM_TS:
        break;
      case Constants.SYM_SA:
        break;
      case Constants.SYM_SE:
        break;
      case -2: el = (GGElement) DATA.parseOutLine(this);
        break;
      case  0:
        break;

      case Constants.BBOX: el = BBOX.parseOutLine(this);
        break;
      case Constants.KATALOG: el = KATALOG.parseOutLine(this);
        break;
      case Constants.APP: el = APP.parseOutLine(this);
        break;
      case Constants.EB: el = EB.parseOutLine(this);
        break;
      case Constants.REF: el = (GGElement) REF.parseOutLine(this);
        break;
      case Constants.DEL: el = DEL.parseOutLine(this);
        break;
      case Constants.PKNUM: el = PKNUM.parseOutLine(this);
        break;
      case Constants.PB: el = (GGElement) PB.parseOutLine(this);
        break;
      case Constants.MODEL: el = MODEL.parseOutLine(this);
        break;
      case Constants.HNR: el = HNR.parseOutLine(this);
        break;
      case Constants.PK: el = PK.parseOutLine(this);
        break;
      case Constants.KS: el = (GGElement) KS.parseOutLine(this);
        break;
      case Constants.PA: el = (GGElement) PA.parseOutLine(this);
        break;
      case Constants.LI: el = (GGElement) LI.parseOutLine(this);
        break;
      case Constants.TE: el = TE.parseOutLine(this);
        break;
      case Constants.TA: el = (GGElement) TA.parseOutLine(this);
        break;
      case Constants.TF: el = (GGElement) TF.parseOutLine(this);
        break;
      case Constants.TX: el = (GGElement) TX.parseOutLine(this);
        break;
      case Constants.TT: el = (GGElement) TT.parseOutLine(this);
        break;
      case Constants.TR: el = (GGElement) TR.parseOutLine(this);
        break;
      case Constants.TB: el = (GGElement) TB.parseOutLine(this);
        break;
      case Constants.SC: el = SC.parseOutLine(this);
        break;
      case Constants.SU: el = SU.parseOutLine(this);
        break;
      case Constants.BO: el = BO.parseOutLine(this);
        break;
      case Constants.BN: el = BN.parseOutLine(this);
        break;
      case Constants.SCH: el = SCH.parseOutLine(this);
        break;
      case Constants.POS: el = (GGElement) POS.parseOutLine(this);
        break;
      case Constants.PNR: el = (GGElement) PNR.parseOutLine(this);
        break;
      case Constants.SP: el = SP.parseOutLine(this);
        break;
      case Constants.SPZ: el = SPZ.parseOutLine(this);
        break;
      case Constants.SPL: el = SPL.parseOutLine(this);
        break;
      case Constants.SI: el = SI.parseOutLine(this);
        break;
      case Constants.SIZ: el = SIZ.parseOutLine(this);
        break;
      case Constants.SN: el = SN.parseOutLine(this);
        break;
      case Constants.SNZ: el = SNZ.parseOutLine(this);
        break;
      case Constants.DG: el = (GGElement) DG.parseOutLine(this);
        break;
      case Constants.OO: el = OO.parseOutLine(this);
        break;
      case Constants.OOX: el = OOX.parseOutLine(this);
        break;
      case Constants.OR: el = (GGElement) OR.parseOutLine(this);
        break;
      case Constants.OS: el = (GGElement) OS.parseOutLine(this);
        break;
      case Constants.OA: el = OA.parseOutLine(this);
        break;
      case Constants.OAX: el = OAX.parseOutLine(this);
        break;
      case Constants.OD: el = OD.parseOutLine(this);
        break;
      case Constants.OT: el = OT.parseOutLine(this);
        break;
      case Constants.OE: el = OE.parseOutLine(this);
        break;
      case Constants.BE: el = (GGElement) BE.parseOutLine(this);
        break;
      case Constants.MA: el = MA.parseOutLine(this);
        break;
      case Constants.MR: el = (GGElement) MR.parseOutLine(this);
        break;

      default:
        int n = line.indexOf(":");
        if (n < 0) { n = Math.min(line.length(), 10); }
        throw new NoSuchElementException("Unbekannter Typ: " +line.substring(0, n));
    }

    // UUID special
    if (hasUuid) {
      if (el instanceof HashElement) {
        setUuid( (HashElement) el );
      } else if (el instanceof DEL) {
        setUuid( (DEL) el );
      }
    }
    return el;
  }

  private void setUuid(HashElement el) {
    StringTokenizer t = new StringTokenizer(line.substring(0, line.indexOf(':')), ",");
    t.nextToken();                              // key
    String u = null;
    if (t.hasMoreTokens()) {
      if (readUuid) {
        u = t.nextToken();                      // uuid
        if (Constants.isQuotedUuid(u)) {
          u = Constants.getUnquotedUuid(u);
        }
        el.setUuid(u);
      } else {
        u = t.nextToken();
        el.setUuid( "" );
      }
    }
    if (t.hasMoreTokens()) {
      String tk = t.nextToken();                // topicality/reference
      if (tk.startsWith("0x") && u != null) { 
        Constants.putUuidReference( new UuidKey(u), el.getMasterKey() + getKey() );
      } else {
        el.setTopicality(Integer.parseInt(tk));
      }
    }
  }

  private void setUuid(DEL el) {
    StringTokenizer t = new StringTokenizer(line.substring(0, line.indexOf(':')), ",");
    t.nextToken();                              // key
    String u = null;
    if (t.hasMoreTokens()) {
      u = t.nextToken();                        // uuid
      if (Constants.isQuotedUuid(u)) {
        u = Constants.getUnquotedUuid(u);
      }
      el.setKey(u);
    }
  }

  /** 
   * Gets this line's value string. 
   * @return The value string, or an empty string.
   */
  public String getValueString() {
    try {
      return line.substring(line.indexOf(':') + 1).trim();
    } catch(Exception e){}
    return "";
  }

  /** 
   * Gets an enumeration of all values, separated by a comma. 
   * @return The values [String].
   */
  public Enumeration values() {
    return (Enumeration) (new ValueEnumerator(getValueString()));
  }

  // .............................................................................

  /** Inner class of String values separated by a comma. */
  final class ValueEnumerator implements Enumeration {

    private static final String DELIM = ",";

    private int elements;               // Anzahl Elemente
    private int count;                  // Zählposition
    private int sIdx;                   // Startindex
    private String valueString;         // Werte-String

    ValueEnumerator(String valueString) {
      this.valueString = valueString;
      boolean inQuotes = false;
      char c;
      int  numTokens = 0;
      // Ermittle Anzahl Elemente: trenne an Kommas
      for(int i=0; i<valueString.length(); i++) {
        c = valueString.charAt(i);
        if (c == '"' && (i == 0 || valueString.charAt(i-1) != '\\')) {
          // gefundenes Anführungszeichen wechselt Zustand
          inQuotes = !inQuotes;
        } else if (c==',' && !inQuotes){
          // gefundenes Komma und ungequotet: ein Token mehr
          numTokens++;
        }
      }
      // Anzahl Token
      elements = (valueString.length() == 0) ? 0 : numTokens+1;
    }

    public boolean hasMoreElements() {
      return (count < elements);
    }

    public Object nextElement() {
      String s = null;
      // gefundenes Komma und nicht in Quotes: beginnt Separator,
      // Startposition ist Endposition des vorigen Tokens
      if (count >= (elements-1)) {
        // Ende erreicht, Rest liefern
        count++;
        return valueString.substring(sIdx).trim();
      }
      boolean inQuotes = false;
      char c;
      for (int i=sIdx; i<valueString.length(); i++) {
        c = valueString.charAt(i);
        if (c == '"' && (i == 0 || valueString.charAt(i-1) != '\\')) {
          // gefundenes Anführungszeichen wechselt Zustand
          inQuotes = !inQuotes;
        } else if (c == ',' && !inQuotes){
          // gefundenes Komma und ungequotet
          s = valueString.substring(sIdx, sIdx=i);
          break;
        }
      }
      sIdx++;       // Position hinter dem letzten Token
      count++;
      return s.trim();
    }
  }  // Enumeration
  // ...........................................................................

} // GeografOutLine
