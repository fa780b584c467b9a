/*
 * Stores every element of a loaded data set in one object and routes each by its class: rules go
 * into numbered catalogues, type definitions and parameters into integer-keyed lists, keyed
 * elements into the main hash, ordered elements into the stack and plot elements into a list. put
 * assigns keys from per-kind counters and keeps side indexes up to date: point names, rounded
 * coordinates, horizons and table names. The point-name and coordinate indexes are only kept when
 * their flags are set. Lookups resolve string, integer and reference keys against these stores,
 * and the inner enumerations walk one or several stores lazily. rehash reads the filled stores,
 * builds the point-name index when it was not kept, and sets the usage flags on referenced
 * elements and the set and group markers.
 */
package de.nordania.ggout;

import de.nordania.ggout.objects.ArtDefElement;
import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.Convertable;
import de.nordania.ggout.objects.Coo2D;
import de.nordania.ggout.objects.DG;
import de.nordania.ggout.objects.DataElement;
import de.nordania.ggout.objects.FTABLE;
import de.nordania.ggout.objects.GA;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.GR;
import de.nordania.ggout.objects.HNR;
import de.nordania.ggout.objects.HashElement;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.MA;
import de.nordania.ggout.objects.MR;
import de.nordania.ggout.objects.OO;
import de.nordania.ggout.objects.OOX;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.ParameterElement;
import de.nordania.ggout.objects.PlotElement;
import de.nordania.ggout.objects.REF;
import de.nordania.ggout.objects.Referenz;
import de.nordania.ggout.objects.RulesElement;
import de.nordania.ggout.objects.SCH;
import de.nordania.ggout.objects.SPL;
import de.nordania.ggout.objects.StackElement;
import de.nordania.ggout.objects.SubElement;
import de.nordania.ggout.objects.SuperElement;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TR;
import de.nordania.ggout.objects.Table;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.VoidEnumerator;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Container-Objekt für alle Elemente.
 *
 * Die Mengen werden durch Suche im Stack ermittelt.
 */
public class Data {
//------------------------------------------------------------------------------
  public static final int SORT_UP = 0;
  public static final int SORT_DOWN = 1;

  /**
   * One counter per master key, each holding the highest key handed out or seen for that kind.
   * getID pre-increments them and putHashElement raises them to loaded keys, so a generated key is
   * one above the largest so far. grKey numbers GA stack elements as they are put, and hKey counts
   * HNR elements in getID.
   */
  private int mKey, pKey, lKey, tKey, sKey, gKey, oKey, bKey, dKey, rKey, xKey, hKey, grKey;
  private Katalog aktKatalog           = new Katalog();
  private File    plotFile             = null;

  /**
   * Filled by putHashElement only when hashCoords is set, but putCooToHash adds entries
   * regardless. Keys are Coo values whose equality ignores height when either side has height 0.
   */
  private final Hashtable coords       = new Hashtable(); // Coo -> PK
  /**
   * Each HNR can be stored twice, under its number as Integer and under its name as String. The
   * two key types never compare equal, so a number and a name cannot collide.
   */
  private final Hashtable horizonts    = new Hashtable(); // Integer -> HNR, String -> HNR

  /**
   * Maps a point name to its PK. putHashElement fills it when hashNumbers is set; otherwise rehash
   * builds it for names referenced by LI and DG elements.
   */
  private final Hashtable punkte       = new Hashtable(); // String -> HashElement
  /**
   * Name index for FTABLE definitions, filled alongside arten in putArtDefElement.
   */
  private final Hashtable tabellen     = new Hashtable(); // String -> FTABLE
  private final Hashtable zeichensaetze= new Hashtable();
  private final IntegerHashList arten  = new IntegerHashList();
  private final IntegerHashList params = new IntegerHashList();
  private final IntegerHashList hash   = new IntegerHashList();

  private final Vector kataloge        = new Vector();
  private final Vector stack           = new Vector();
  private final Vector plot            = new Vector();

  private boolean hashNumbers          = false; // create punkte also
  private boolean hashCoords           = false; // create coords also
  private boolean hasUuidElements      = false;
  private boolean hasExtKeyElements    = false;
  /**
   * hasMengeElements and hasGroupElements are only ever switched on, inside rehash, when the stack
   * holds an MA or GA; nothing in this class resets them.
   */
  private boolean hasMengeElements     = false;
  private boolean hasGroupElements     = false;
  private String  uuidConst            = null;
  private int     viewScale            = 0;

//------------------------------------------------------------------------------

  public String createMemoryInfo () {
    // Counts hash elements per master key for five kinds only (P, L, T, S, O), together with how
    // many of each carry extended attributes. Elements of other kinds appear in the Hash total but
    // in no per-kind line.
    int pkCnt = 0, liCnt = 0, teCnt = 0, scCnt = 0, ooCnt = 0,
        pkECnt = 0, liECnt = 0, teECnt = 0, scECnt = 0, ooECnt = 0;
    Enumeration en = hash.elements();
    while (en.hasMoreElements()) {
      HashElement he = (HashElement) en.nextElement();
      switch (he.getMasterKey()) {
        case Constants.P_KEY: ++pkCnt; if (he.hasExtendAttributes()) ++pkECnt; break;
        case Constants.L_KEY: ++liCnt; if (he.hasExtendAttributes()) ++liECnt; break;
        case Constants.T_KEY: ++teCnt; if (he.hasExtendAttributes()) ++teECnt; break;
        case Constants.S_KEY: ++scCnt; if (he.hasExtendAttributes()) ++scECnt; break;
        case Constants.O_KEY: ++ooCnt; if (he.hasExtendAttributes()) ++ooECnt; break;
      }
    }

    return "   Hash:     " + IFormat.i8.format(hash.size()) + " Elemente\n"
         + "   Stack:    " + IFormat.i8.format(stack.size()) + " Elemente\n"
         + "   Numbers:  " + IFormat.i8.format(punkte.size()) + " Elemente\n"
         + "   Coords:   " + IFormat.i8.format(coords.size()) + " Elemente\n"
         + "     PK: " + IFormat.i7.format(pkCnt) + " Elemente, " + IFormat.i6.format(pkECnt) + " erweitert\n"
         + "     LI: " + IFormat.i7.format(liCnt) + " Elemente, " + IFormat.i6.format(liECnt) + " erweitert\n"
         + "     TE: " + IFormat.i7.format(teCnt) + " Elemente, " + IFormat.i6.format(teECnt) + " erweitert\n"
         + "     SC: " + IFormat.i7.format(scCnt) + " Elemente, " + IFormat.i6.format(scECnt) + " erweitert\n"
         + "     OO: " + IFormat.i7.format(ooCnt) + " Elemente, " + IFormat.i6.format(ooECnt) + " erweitert\n";
  }

  public Data () {
    // The default catalogue is registered at once, so aktKatalog is always an entry of kataloge.
    kataloge.addElement(aktKatalog);
  }

  public Data (boolean pHashNumbers, boolean pHashCoords) {
    this();
    // Both index flags are fixed here and there are no setters, so they hold for the object's
    // whole lifetime.
    hashNumbers = pHashNumbers;
    hashCoords  = pHashCoords;
  }

  void hasUuidElements (boolean pUuid) {
    hasUuidElements = pUuid;
  }

  public boolean hasUuidElements () {
    return hasUuidElements;
  }

  void hasExtKeyElements (boolean pExtKey) {
    hasExtKeyElements = pExtKey;
  }

  public boolean hasExtKeyElements () {
    return hasExtKeyElements;
  }

  public boolean hasMengeElements () {
    return hasMengeElements;
  }

  public boolean hasGroupElements () {
    return hasGroupElements;
  }

  public String getUuidConst () {
    return uuidConst;
  }

  public void setUuidConst (String pUuid) {
    // Stored upper-cased; null stays null.
    uuidConst = pUuid != null ? pUuid.toUpperCase() : null;
  }

  public int getViewScale () {
    return viewScale;
  }

  protected void setViewScale (int viewScale) {
    this.viewScale = viewScale;
  }

  /**
   * Stack, plot, the name and coordinate indexes and the key counters are kept. The current
   * catalogue is replaced by an empty one of the same number, which stays in the list.
   */
  public void flush () {
    // Every other catalogue is dropped with the list, not merely emptied.
    kataloge.clear();
    aktKatalog = new Katalog(aktKatalog.getNr());
    kataloge.addElement(aktKatalog);
    arten.clear();
    params.clear();
    hash.clear();
  }

  public void clearCoords () {
    coords.clear();
  }

  public int size() {
    // Counts parameters, hash, stack and plot elements. Type definitions in arten and the rules
    // catalogues are not included; rulesSize covers the catalogues.
    return params.size() + hash.size() + stack.size() + plot.size();
  }

  public int rulesSize() {
    int     size = 0;
    Katalog aktKatalog;

    // Sums over every catalogue, not only the current one. The local aktKatalog hides the field,
    // so the current catalogue is left unchanged.
    for (int i = 0; i < kataloge.size(); i++) {
      aktKatalog = (Katalog) kataloge.elementAt(i);
      size += aktKatalog.size();
    }
    return size;
  }

  public int plotSize () {
    return plot.size();
  }

  /**
   * Speichere ein Element in der Datenbasis.
   *
   * @return Element das vom Speichern bereits belegt wurde
   */
  public GGElement put (GGElement elem) throws Exception {
    // The first matching instanceof decides the store, so an element of several of these types
    // goes to the earliest branch. Anything else is rejected with an exception.
    if (elem instanceof RulesElement) return putRulesElement((RulesElement) elem);
    if (elem instanceof ArtDefElement) return putArtDefElement((ArtDefElement) elem);
    if (elem instanceof HashElement) return putHashElement((HashElement) elem);
    if (elem instanceof StackElement) return putStackElement((StackElement) elem);
    if (elem instanceof ParameterElement) return putParameterElement((ParameterElement) elem);
    if (elem instanceof PlotElement) return putPlotElement((PlotElement) elem);
    throw new Exception("Ungültiges Element wurde der Datenbank zugewiesen");
  }

  public boolean remove (GGElement elem) throws Exception {
    // Rules elements cannot be removed and report false. The checks run in the same order as in
    // put, so an element is looked for in the store put would have chosen.
    if (elem instanceof RulesElement) return false;
    if (elem instanceof ArtDefElement) {
      return arten.remove(((HashElement) elem).getKey()) != null;
    }
    if (elem instanceof HashElement) {
      // The element is also dropped from the name index by its name before it leaves the hash; the
      // coordinate index is not touched.
      if (((HashElement) elem).getMasterKey() == 16777216) punkte.remove(((PK) elem).getName());
      return hash.remove(((HashElement) elem).getKey()) != null;
    }
    if (elem instanceof StackElement) {
      return stack.removeElement(elem);
    }
    if (elem instanceof ParameterElement) {
      return params.remove(((ParameterElement) elem).intHashKey()) != null;
    }
    // PlotElement has no branch here, so removing a plot element ends in this exception.
    throw new Exception("Ungültiges Element sollte aus der Datenbank gelöscht werden");
  }

  /**
   * Plot, ArtDef, Hash und Stack, ohne Regelwerkselemente
   */
  public Enumeration elements() {
    return new DataEnumeration(false);
  }

  public Enumeration elements(boolean inclRules) {
    return new DataEnumeration(inclRules);
  }

  /**
   * alle Elemente, auch die im Stack und die Plotelemente
   */
  public Enumeration elementsAndRules() {
    return new DataEnumeration(true);
  }

  public Enumeration getRulesElements () {
    return new RulesEnumerator();
  }

  public Enumeration getPlotElements () {
    return plot.elements();
  }

  public Enumeration getSortedRulesElements () {
    return new RulesEnumerator();
  }

  public Enumeration getArtDefElements () {
    return arten.elements();
  }

  public Enumeration getSortedArtDefElements () {
    return arten.sortedElements();
  }

  public Enumeration getParameters () {
    return params.elements();
  }

  public Enumeration getSortedParameters () {
    return params.sortedElements();
  }

  public Enumeration getStackElements () {
    return stack.elements();
  }

  public Enumeration getHashElements () {
    return hash.elements();
  }

  public Enumeration getSortedHashElements () {
    return hash.sortedElements();
  }

  public Enumeration getSortedHashElements (int sortMode) {
    return hash.sortedElements(sortMode);
  }

  public Enumeration getTriangles (int hnr) {
    return new HorizontEnumeration(hnr);
  }

  public Enumeration getMengen () {
    return new MengeEnumeration();
  }

  public Enumeration getElementMengen (int key) {
    return new ElementMengeEnumeration(key);
  }

  public Object getObject (String keyStr) {
    if (keyStr == null) return null;

    int    length = keyStr.length();

    // Keys shorter than three characters skip both parsed forms and go straight to the name index;
    // the guard also keeps charAt(2) in range.
    if (length >= 3) {
      // A key wrapped in '#' is read as a hexadecimal hash key: "#1A#" becomes hash.get(26). A
      // body that is not hex throws, the exception is swallowed, and the key falls through to the
      // name lookup.
      if (keyStr.charAt(0) == '#' && keyStr.charAt(length - 1) == '#') {
        try {
          return (HashElement) hash.get(Integer.parseInt(keyStr.substring(1, length - 1), 16));
        } catch (Exception e) { /* ignore bad keys */ }
      } else if (keyStr.charAt(2) == '=') {
        try {
          return (HashElement) hash.get(Constants.parseKey(keyStr));
        } catch (Exception e) { /* ignore bad keys */ }
      }
    }
    // Reached for plain names and for keys whose parsing threw. A parsed key that is merely absent
    // has already returned null above, without trying the name index.
    return punkte.get(keyStr);
  }

  public HashElement getObject (int key) {
    return (HashElement) hash.get(key);
  }

  public HashElement getObject (Referenz ref) {
    return (HashElement) hash.get(ref.getLink());
  }

  public Object getObject (Object obj) {
    if (obj instanceof Referenz) {
      return getObject((Referenz) obj);
    } else if (obj instanceof Coo2D) {
      // A coordinate yields a new PK built from x and y only. It is not looked up in hash or
      // coords, and it is not stored.
      return new PK(((Coo2D) obj).getX(), ((Coo2D) obj).getY());
    } else if (obj instanceof String) {
      return getObject((String) obj);
    } else {
      // Any other object is looked up by its toString. A null argument fails every instanceof
      // check and throws NullPointerException here.
      return getObject(obj.toString());
    }
  }

  /**
   * Resolves like getObject(Object) but keeps the result only if it is a PK. A name that resolves
   * to something else, or to nothing, yields null.
   */
  public PK getPointOfPNR (Object obj) {
    if (obj instanceof Referenz) {
      obj = getObject((Referenz) obj);
    } else if (obj instanceof Coo2D) {
      obj = new PK(((Coo2D) obj).getX(), ((Coo2D) obj).getY());
    } else if (obj instanceof String) {
      obj = getObject((String) obj);
    } else {
      obj = getObject(obj.toString());
    }
    return obj instanceof PK ? (PK) obj : null;
  }
  /**
   * Liefert die Objekt-ID
   */
  public int getID (Object o) {
         // Pre-increments and returns the counter for the element's master key: with pKey at 7,
         // the next point gets 8. HNR stack elements use hKey. Any other object returns -1 without
         // touching a counter.
         if (o instanceof HashElement) {
           switch (((HashElement) o).getMasterKey()) {
             case Constants.P_KEY: return ++pKey;
             case Constants.L_KEY: return ++lKey;
             case Constants.T_KEY: return ++tKey;
             case Constants.S_KEY: return ++sKey;
             case Constants.G_KEY: return ++gKey;
             case Constants.R_KEY: return ++rKey;
             case Constants.B_KEY: return ++bKey;
             case Constants.O_KEY: return ++oKey;
             case Constants.M_KEY: return ++mKey;
             case Constants.D_KEY: return ++dKey;
             case Constants.X_KEY: return ++xKey;
           }
         } else if (o instanceof StackElement) {
           if (o instanceof HNR) return ++hKey;
         }
         return -1;
  }

  public Table getTable (String name) {
    Table fTable = (Table) tabellen.get(name);

    // The name is tried as a number only when the name lookup misses and it starts with a digit:
    // "12" goes on to getTable(12). For "12a", parseInt throws, the exception is swallowed and the
    // result is null.
    if (fTable == null && Character.isDigit(name.charAt(0))) {
      try {
        return getTable(Integer.parseInt(name));
      } catch (Exception e) { /* ignore */ }
    }
    return fTable;
  }

  public Table getTable (int key) {
    // Table definitions are held in arten under an offset key. Any other kind of object found at
    // that key gives null.
    Object obj = arten.get(262144000 + key);

    return obj instanceof Table ? (Table) obj : null;
  }

  public MA getMenge (String name) {
    MA set;

	// Scans the stack in order. The first MA whose name equals the argument wins; null means none
	// matched.
	Enumeration e = stack.elements();
	while (e.hasMoreElements()) {
      Object element = e.nextElement();
      if (element instanceof MA) {
        set = (MA) element;
        if (name.equals(set.getName())) return set;
      }
    }
    return null;
  }

  /**
   * Finde ein Koordiantenelement am gleichen Ort
   */
  public PK getPKFromHash (double x, double y, double h) {
    // Returns null whenever hashCoords is off, even if putCooToHash has stored entries. The lookup
    // uses Coo equality, so a height of 0 on either side matches any height.
    if (hashCoords) return (PK) coords.get(new Coo(x, y, h));
    else return null;
  }

  public void putCooToHash(PK pk) {
    // Adds the point unconditionally, replacing any earlier point whose Coo is equal.
    coords.put(new Coo(pk.getX(), pk.getY(), pk.getZ()), pk);
  }

   /**
    * Finde den Horizont über Nummer oder Name
    */
   public HNR getHorizontFromHash (int nr, String name) {
     HNR hnr;

     // Number 0 counts as no number, and a null name as no name. The number is tried first, so a
     // match by number wins over a different match by name.
     if (nr != 0 && (hnr = (HNR) horizonts.get(new Integer(nr))) != null) return hnr;
     if (name != null && (hnr = (HNR) horizonts.get(name)) != null) return hnr;
     return null;
   }

   public void putHorizontToHash(HNR hnr) {
     if (hnr.getNr() != 0) {
       horizonts.put(new Integer(hnr.getNr()), hnr);
     }
     if (hnr.getName() != null) {
       horizonts.put(hnr.getName(), hnr);
     }
  }

/**
* Verwaltung der Kataloge
*/

   public Katalog getKatalog () {
     return aktKatalog;
   }

   public boolean hasKatalog (int number) {
     Katalog k;

     for (int i = 0; i < kataloge.size(); i++) {
       k = (Katalog) kataloge.elementAt(i);
       if (k.getNr() == number) return true;
     }
     return false;
   }

   /**
    * Searches the list by number. It returns null when no catalogue has that number, and
    * putRulesElement relies on that to create one.
    */
   public Katalog getKatalog (int number) {
     Katalog k;

     for (int i = 0; i < kataloge.size(); i++) {
       k = (Katalog) kataloge.elementAt(i);
       if (k.getNr() == number) return k;
     }
     return null;
   }

/*
* Regelwerksfunktionen
*/

  private GGElement putRulesElement (RulesElement rules) {
    int number = rules.getKatalog();

    // A rules element for another catalogue number makes that catalogue current, creating and
    // appending an empty one if none exists. It stays current for later puts and for getKatalog().
    if (number != aktKatalog.getNr()) {
      aktKatalog = getKatalog(number);
      if (aktKatalog == null) {
        aktKatalog = new Katalog(number);
        kataloge.addElement(aktKatalog);
      }
    }
    return aktKatalog.put(rules);
  }

  public Object getArtDef (int key) {
    return arten.get(key);
  }

  private GGElement putArtDefElement (ArtDefElement object) {
    // Tables are also indexed by name for getTable(String). The return value is whatever arten.put
    // yields for a replaced entry.
    if (object instanceof FTABLE) tabellen.put(((FTABLE) object).getName(), object);

    return (GGElement) arten.put(object);
  }

/**
* Stack-Manipulationen
*/

  private StackElement putStackElement (StackElement elem) {
    // Horizons are registered in horizonts before the stack insertion. Each GA gets the next grKey
    // on every put, including a put that replaces an existing entry.
    if (elem instanceof HNR) {
      putHorizontToHash((HNR) elem);
    } else if (elem instanceof GA) {
      ((GA) elem).setKey(++grKey);
    }

    // indexOf compares with equals, so an element equal to one already stacked replaces it at the
    // same position and the old one is returned. Otherwise the element is appended and null is
    // returned, keeping insertion order.
    int index = stack.indexOf(elem);
    if (index >= 0) {
      StackElement old = (StackElement) stack.elementAt(index);
      stack.setElementAt(elem, index);
      return old;
    } else {
      stack.addElement(elem);
      return null;
    }
  }

/**
 * Darstellungsparameter
 */
  private ParameterElement putParameterElement (ParameterElement param) {
    return (ParameterElement) params.put(param);
  }

  public ParameterElement getParameter (int key) {
    return (ParameterElement) params.get(key);
  }

/**
* Plot-Elemente
*/

  public PlotElement putPlotElement (PlotElement plt) {
    // Plot elements are only appended, never replaced, so duplicates are kept and null is always
    // returned.
    plot.addElement(plt);
    return null;
  }

/**
 * Hash-Funkionen
 */
  private HashElement putHashElement (HashElement obj) {
    int masterKey = obj.getMasterKey();

    // A sub key of 0 makes the element take a fresh key from getID; elements with another sub key
    // keep their key.
    if (obj.getSubKey() == 0) obj.setKey(getID(obj));

    // Raises the counter to the element's key so that generated keys do not reuse it. With pKey at
    // 5, a loaded point with key 12 leaves pKey at 12, and getID next returns 13.
    switch (masterKey) {
      case Constants.P_KEY: pKey = Math.max(pKey, obj.getKey()); break;
      case Constants.L_KEY: lKey = Math.max(lKey, obj.getKey()); break;
      case Constants.T_KEY: tKey = Math.max(tKey, obj.getKey()); break;
      case Constants.S_KEY: sKey = Math.max(sKey, obj.getKey()); break;
      case Constants.O_KEY: oKey = Math.max(oKey, obj.getKey()); break;
      case Constants.M_KEY: mKey = Math.max(mKey, obj.getKey()); break;
      case Constants.G_KEY: gKey = Math.max(gKey, obj.getKey()); break;
      case Constants.R_KEY: rKey = Math.max(rKey, obj.getKey()); break;
      case Constants.B_KEY: bKey = Math.max(bKey, obj.getKey()); break;
      case Constants.D_KEY: dKey = Math.max(dKey, obj.getKey()); break;
      case Constants.X_KEY: xKey = Math.max(xKey, obj.getKey()); break;
    }
    // Only PK points feed the name and coordinate indexes, each only when its flag is set. Unnamed
    // points are never put in punkte.
    if (masterKey == Constants.P_KEY && obj instanceof PK) {
      PK pkObj = (PK) obj;
      if (hashNumbers && pkObj.hasName()) {
        punkte.put(pkObj.getName(), obj);
      }
      if (hashCoords) {
        coords.put(new Coo(pkObj), pkObj);
      }
    }
    // The hash holds one element per key. The return value is whatever hash.put yields for a
    // replaced entry.
    return (HashElement) hash.put(obj);
  }

/**
 * Umwandeln veralteter Elemente.
 *
 * @return Anzahl der konvertierbaren Elemente
 */
   public int convert () {
     int     count = 0;
     Vector  todelete = new Vector();
     Enumeration en = hash.elements();

     while (en.hasMoreElements()) {
       HashElement e = (HashElement) en.nextElement();

       // Every Convertable element is counted, even when convert returns null or storing the
       // result fails.
       if (e instanceof Convertable) {
         DataElement o = ((Convertable) e).convert();
         if (o != null) {
           try {
             put(o);
             // The converted element is stored through put. If its key differs from the old
             // element's key, the old element is queued and removed only after the walk over hash
             // ends.
             if (((HashElement) o).getKey() != e.getKey()) todelete.addElement(e);
           } catch (Exception ex) {
             // Failures are printed with a stack trace and the loop goes on, so one bad element
             // does not stop the conversion.
             new Exception("Fehler beim konvertieren von veralteten Elementen, " + ex.getMessage()).printStackTrace();
           }
         }
         ++count;
       }
     }
     for (int i = 0; i < todelete.size(); i++) {
       try {
         remove((GGElement) todelete.elementAt(i));
       } catch (Exception ex) {
         new Exception("Fehler beim konvertieren von veralteten Elementen, " + ex.getMessage()).printStackTrace();
       }
     }
     return count;
   }

  public void rehash () {
    // One placeholder PK marks names that are wanted but not yet matched to a point. Later passes
    // test for it by identity, not equality.
    PK pk = new PK();

    // Without hashNumbers the name index is built here instead. Only names that LI and DG elements
    // reference and that pass isNummer are collected.
    if (!hashNumbers) {
      Enumeration en = hash.elements();
      while (en.hasMoreElements()) {
        HashElement e = (HashElement) en.nextElement();
        if (e instanceof LI) {
          LI li = (LI) e;
          if (LI.isNummer(li.getName1())) punkte.put(li.getName1(), pk);
          if (LI.isNummer(li.getName2())) punkte.put(li.getName2(), pk);
          if (LI.isNummer(li.getName3())) punkte.put(li.getName3(), pk);
        } else if (e instanceof DG) {
          DG dg = (DG) e;
          if (DG.isNummer(dg.getName1())) punkte.put(dg.getName1(), pk);
          if (DG.isNummer(dg.getName2())) punkte.put(dg.getName2(), pk);
          if (DG.isNummer(dg.getName3())) punkte.put(dg.getName3(), pk);
        }
      }
      en = hash.elements();
      while (en.hasMoreElements()) {
        HashElement e = (HashElement) en.nextElement();
        // Replaces each placeholder with the point carrying that name. Names that no point carries
        // keep the placeholder.
        if (e instanceof PK) {
          PK pkObj = (PK) e;
          if (pkObj.hasName() && punkte.containsKey(pkObj.getName())) {
            punkte.put(pkObj.getName(), pkObj);
          }
        }
      }
      // Drops every name still bound to the placeholder and prints a trace for each, so afterwards
      // punkte holds only real points.
      en = punkte.keys();
      while (en.hasMoreElements()) {
        String key = (String) en.nextElement();
        if (punkte.get(key) == pk) {
          punkte.remove(key);
          new Exception("Punktnummer " + key + " nicht im Speicher").printStackTrace();
        }
      }
    }

    // Marks usage flags from the hash elements. Flags are only set here, never cleared, so a
    // repeated rehash keeps earlier marks.
    Enumeration en = hash.elements();
    while (en.hasMoreElements()) {
      HashElement e = (HashElement) en.nextElement();
      if (e instanceof PK) {
        PK pkObj = (PK) e;
        Enumeration sEn = pkObj.elements();
        while (sEn.hasMoreElements()) {
          SubElement sEl = (SubElement) sEn.nextElement();
          // A GR sub element makes the owning element a group and marks the linked element as used
          // by a group. Links that resolve to nothing are skipped.
          if (sEl instanceof GR) {
            pkObj.setGroup(true);
            HashElement ele = getObject(((GR) sEl).getLink());
            if (ele != null) ele.setUsedByGroup(true);
          }
        }
      } else if (e instanceof LI) {
        LI   liObj = (LI) e;
        Enumeration sEn;
        SubElement  sEl;
        HashElement ele;
        PK      point;

        // The first two names are always resolved, the third only when it is not null. Each one
        // that resolves to a point marks that point as used by a line.
        point = getPointOfPNR(liObj.getName1());
        if (point != null) point.setUsedByLine(true);
        point = getPointOfPNR(liObj.getName2());
        if (point != null) point.setUsedByLine(true);
        if (liObj.getName3() != null) {
          point = getPointOfPNR(liObj.getName3());
          if (point != null) point.setUsedByLine(true);
        }
        sEn = liObj.elements();
        while (sEn.hasMoreElements()) {
          sEl = (SubElement) sEn.nextElement();
          if (sEl instanceof GR) {
            liObj.setGroup(true);
            ele = getObject(((GR) sEl).getLink());
            if (ele != null) ele.setUsedByGroup(true);
          }
        }
      } else if (e instanceof TE) {
        TE   teObj = (TE) e;
        Enumeration sEn = teObj.elements();

        while (sEn.hasMoreElements()) {
          SubElement sEl = (SubElement) sEn.nextElement();
          // Only the first TR that resolves counts: its target is marked as used by text and the
          // text gets a description. The break ends the scan, so GR entries after it are not
          // examined.
          if (sEl instanceof TR) {
            HashElement ele = getObject(((TR) sEl).getLink());
            if (ele != null) {
              ele.setUsedByText(true);
              teObj.setDescription(true);
              break;
            }
          } else if (sEl instanceof GR) {
            teObj.setGroup(true);
            HashElement ele = getObject(((GR) sEl).getLink());
            if (ele != null) ele.setUsedByGroup(true);
          }
        }
      } else if (e instanceof SCH || e instanceof SPL) {
        Enumeration sEn = ((SuperElement) e).elements();
        while (sEn.hasMoreElements()) {
          SubElement sEl = (SubElement) sEn.nextElement();
          // REF targets that are points are marked as used by a line. A line referenced from an
          // SPL is set hidden, while one referenced from an SCH is left as it is.
          if (sEl instanceof REF) {
            HashElement ele = getObject(((REF) sEl).getLink());
            if (ele instanceof PK) {
              PK pkObj = (PK) ele;
              if (pkObj != null) pkObj.setUsedByLine(true);
            } else if (ele instanceof LI && e instanceof SPL) {
              LI  liObj = (LI) ele;
              if (liObj != null) liObj.setHidden(true);
            }
          }
        }
      } else if (e instanceof OOX) {
        OOX   ooObj = (OOX) e;
        Enumeration sEn = ooObj.elements();

        while (sEn.hasMoreElements()) {
          SubElement sEl = (SubElement) sEn.nextElement();
          // OR typ 2 calls setUsedByObjectDef on the target and any other typ calls
          // setUsedByObjectAus. A linked LI gives the object line type, and also area type for typ
          // 2. An SPL gives line type, and an SCH gives line type unless its typ is 0 or 10.
          if (sEl instanceof OR) {
            OR  or = (OR) sEl;
            HashElement ele = getObject(or.getLink());
            if (ele != null) {
              if (or.getTyp() == 2) ele.setUsedByObjectDef(true);
              else ele.setUsedByObjectAus(true);
              if (ele instanceof LI) {
                if (or.getTyp() == 2) ooObj.setAreaType(true);
                ooObj.setLineType(true);
              } else if (ele instanceof SPL) {
                ooObj.setLineType(true);
              } else if (ele instanceof SCH) {
                SCH schObj = (SCH) ele;

                if (schObj.getTyp() != 0 && schObj.getTyp() != 10) ooObj.setLineType(true);
              }
            }
          }
        }
        // For OO elements, a positive parent object key is looked up directly in hash and marked
        // with setUsedByObjectDef.
        if (e instanceof OO) {
          int ref = ((OO) ooObj).getOberObject();
          if (ref > 0) {
            HashElement ele = getObject(ref);
            if (ele != null) ele.setUsedByObjectDef(true);
          }
        }
      }
    }

    // Mengen und Gruppen
    Enumeration sEn = stack.elements();
    // Any MA on the stack, even an empty one, sets hasMengeElements and marks each resolvable
    // member as used by a set. Any GA sets hasGroupElements. The MR and GR casts require MA and GA
    // to hold only those entries.
    while (sEn.hasMoreElements()) {
      Object sEl = sEn.nextElement();
      if (sEl instanceof MA) {
        MA maObj = (MA) sEl;
        Enumeration mEn = maObj.elements();
        hasMengeElements = true;
        while (mEn.hasMoreElements()) {
          MR mr = (MR) mEn.nextElement();
          HashElement ele = getObject(mr.getLink());
          if (ele != null) ele.setUsedByMenge(true);
        }
      } else if (sEl instanceof GA) {
        hasGroupElements = true;
        GA  gaObj = (GA) sEl;
        // A GA whose link does not resolve is skipped for the group flag, like the lookups above.
        HashElement gaEle = getObject(gaObj.getLink());
        if (gaEle != null) gaEle.setGroup(true);
        // Each member of a GA that resolves is marked as used by a group.
        Enumeration gEn = gaObj.elements();
        while (gEn.hasMoreElements()) {
          GR gr = (GR) gEn.nextElement();
          HashElement ele = getObject(gr.getLink());
          if (ele != null) ele.setUsedByGroup(true);
        }
      }
    }
  }

/**
 * Innere Klasse fuer Enumeration
 *
 * Plot-, ArtDef-, Hash- und Stack-Elemente, wahlweise auch die
 * Regelwerksobjekte, werden zusammengetragen.
 */
  private class DataEnumeration implements Enumeration {
    /**
     * Starts on the plot list; the later sources are switched in lazily, one step per spent
     * source.
     */
    Enumeration el = plot.elements();
    int step = 0, maxI = 4;

    public DataEnumeration (boolean inclRules) {
      // Without rules the last step is 3 (the stack), so the RulesEnumerator at step 4 is never
      // created.
      maxI = inclRules ? 4 : 3;
    }

    public boolean hasMoreElements () {
      // hasMoreElements does the switching. nextElement goes through it and throws
      // NoSuchElementException once every source is spent.
      if (!el.hasMoreElements()) setNextEnumeration();
      return el.hasMoreElements();
    }

    public Object nextElement () {
      if (hasMoreElements()) return el.nextElement();
      throw new NoSuchElementException("Data Enumeration");
    }

    private void setNextEnumeration () {
      // Steps 1 to 4 yield arten sorted, hash sorted, the stack in insertion order, then the
      // rules. Empty sources are skipped by the recursive call. Once step passes maxI, el stays on
      // a spent source and hasMoreElements returns false from then on.
      if (step <= maxI) {
             if (step == 0) params.sortedElements();
        else if (step == 1) el = arten.sortedElements();
        else if (step == 2) el = hash.sortedElements();
        else if (step == 3) el = stack.elements();
        else if (step == 4) el = new RulesEnumerator();
        ++step;
        if (!el.hasMoreElements()) setNextEnumeration();
      }
    }
  }

/**
 * Innere Klasse fuer Enumeration
 *
 * Alle Regelwerksobjekte der Kataloge werden zusammengetragen.
 */
  private class RulesEnumerator implements Enumeration {
    Enumeration el, zs = null;
    int i = 0, j = 0;

    public RulesEnumerator () {
      zs = zeichensaetze.elements();
      // Positions on the first non-empty catalogue, or on the empty enumerator, so el is never
      // null after construction.
      setNextEnumeration();
    }

    public boolean hasMoreElements () {
      if (!el.hasMoreElements()) setNextEnumeration();
      return el.hasMoreElements();
    }

    public Object nextElement () {
      // Does not advance on its own: callers must call hasMoreElements first, or they read from
      // the current catalogue enumeration even when it is spent.
      return el.nextElement();
    }

    private void setNextEnumeration () {
      Katalog k;

      // Regelwerkelemente
      while (i < kataloge.size()) {
        k = (Katalog) kataloge.elementAt(i);
        el = k.elements();
        ++i;
        if (el.hasMoreElements()) return;
      }
      el = VoidEnumerator.instance();
   }
  }

/*
* Innere Klasse Horizonterator
* DG's mit gleichem Horizont
*/
  private class HorizontEnumeration implements Enumeration {
    int hnr;
    Enumeration el;
    /**
     * One-element look-ahead: nextDg holds the next matching DG, or null once the hash is
     * exhausted.
     */
    Object nextDg = null;

    public HorizontEnumeration (int pNr) {
      hnr = pNr;
      el = hash.elements();
      setNext();
    }

    /**
     * Returns the element found on the previous call, then searches on for the next DG whose
     * horizon number equals hnr. The constructor's call only primes nextDg and discards its null
     * result.
     */
    private Object setNext () {
      Object obj = nextDg;
      nextDg = null;

      while (el.hasMoreElements()) {
        Object element = el.nextElement();
        if (element instanceof DG) {
          DG dg = (DG) element;
          if (dg.getHorizont() == hnr) {
            nextDg = element;
            break;
          }
        }
      }
      return obj;
    }

    public boolean hasMoreElements () {
      return nextDg != null;
    }

    public Object nextElement () {
      if (nextDg != null) return setNext();
      throw new NoSuchElementException("Horizonz Enumeration");
    }
  }

/**
 * Mengenenumeration
 *
 * Alle Mengen im Stack
 */
  private class MengeEnumeration implements Enumeration {
    Enumeration el = stack.elements();
    /**
     * The same look-ahead pattern: ma is the next MA in stack order, found before it is asked for.
     */
    MA ma = null;

    public MengeEnumeration () {
      ma = next();
    }

    public boolean hasMoreElements () {
      return ma != null;
    }

    public Object nextElement () {
      if (ma != null) {
        MA o = ma;
        ma = next();
        return o;
      }
      throw new NoSuchElementException("Data Enumeration");
    }

    private MA next () {
      while (el.hasMoreElements()) {
        Object obj = el.nextElement();
        if (obj instanceof MA) return (MA) obj;
      }
      return null;
    }
  }

/**
 * Mengenenumeration
 *
 * Alle Mengen im Stack, die das Element enthalten
 */
  private class ElementMengeEnumeration implements Enumeration {
    Enumeration el = stack.elements();
    MA ma = null;
    int key = 0;

    public ElementMengeEnumeration (int key) {
      this.key = key;
      ma = next(key);
    }

    public boolean hasMoreElements () {
      return ma != null;
    }

    public Object nextElement () {
      if (ma != null) {
        MA o = ma;
        ma = next(key);
        return o;
      }
      throw new NoSuchElementException("Data Enumeration");
    }

    /**
     * Returns the next MA in stack order whose contains accepts the element key; other stack
     * entries are skipped.
     */
    private MA next (int number) {
      while (el.hasMoreElements()) {
        Object obj = el.nextElement();
        if (obj instanceof MA) {
          MA ma = (MA) obj;
          if (ma.contains(number)) return ma;
        }
      }
      return null;
    }
  }

/**
 * Koordinatenobjekt fuer Hash
 */
  class Coo {
    /**
     * Each coordinate is rounded to a long by Constants.roundCoo, so points that round to the same
     * values give equal keys.
     */
    long x;
    long y;
    long z;

    public Coo (double pX, double pY, double pZ) {
      x = Constants.roundCoo(pX);
      y = Constants.roundCoo(pY);
      z = Constants.roundCoo(pZ);
    }

    public Coo (PK pk) {
      this(pk.getX(), pk.getY(), pk.getZ());
    }

    public int hashCode () {
      // Only x and y enter the hash. equals needs this, because two Coos that are equal through a
      // zero height must land in the same bucket whatever their z values.
      return (int) (x ^ (x >>> 32)) + (int) (y ^ (y >>> 32));
    }

    public boolean equals (Object o) {
      if (o instanceof Coo) {
        Coo coo = (Coo) o;
        // A height of 0 on either side matches any height. Two points at the same rounded x and y
        // are equal with heights 0 and 5, but not with heights 3 and 5.
        return x == coo.x && y == coo.y && (z == coo.z || z == 0  || coo.z == 0);
      }
      return false;
    }
  }
//------------------------------------------------------------------------------

}
