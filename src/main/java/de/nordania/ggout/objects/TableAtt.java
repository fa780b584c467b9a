/*
 * Describes one table field as a name, a one-character type code, a property string and a short
 * `def` value; each concrete subclass fills these from a string through `parseString`. Equality
 * depends only on the type code, plus `def` for enumeration types. `toString`, which
 * `getContentString` reuses, renders the field as name[type def prop]. The generic attribute
 * accessors hold no data.
 */
package de.nordania.ggout.objects;

/**
 * Attribut für die Beschreibung von Tabellenfelder
 */
public abstract class TableAtt extends Attribute {
    /**
     * Type codes stored in `typ`; `equals` treats `TYP_R` specially by also comparing `def`.
     */
    public static final char  TYP_B = 'b'; // Boolean
    public static final char  TYP_D = 'd'; // Datum
    public static final char  TYP_F = 'f'; // Float
    public static final char  TYP_S = 's'; // Short
    public static final char  TYP_N = 'n'; // Integer
    public static final char  TYP_T = 't'; // Text
    public static final char  TYP_R = '#'; // enumeration
    public static final char  TYP_M = '$'; // special enumeration
    // --- Eigenschaften ---
    public static final char  PROP_A = 'a'; // Autoinkrement
    public static final char  PROP_M = 'm'; // Muss codiert werden
    public static final char  PROP_K = 'k'; // Default ohne Inkrement
    public static final char  PROP_U = 'u'; // Unicode
    public static final String PROPS_A = "a"; // Autoinkrement
    // --- Eigenschaften ---
    protected String  name;
    protected char    typ;
    protected String  prop;
    /**
     * Narrowed from int by `setDef`. It is compared in `equals` only for `TYP_R` and printed by
     * `toString` only when positive.
     */
    protected short   def;
  	// --------------------------------------------------------------------------------------------
  	public TableAtt() {
  	} // end TableAttribute
  	// --------------------------------------------------------------------------------------------
  	public TableAtt(String parseString) {
  	  // The abstract `parseString` runs during this constructor, before any subclass field
  	  // initializers or constructor body, so the override must not rely on subclass fields being
  	  // initialized yet.
  	  parseString(parseString);
  	} // end TableAttribute
  	// --------------------------------------------------------------------------------------------
  	public TableAtt(String name, char typ) {
  		setName(name);
  		setTyp(typ);
  	} // end TableAttribute
  	// --------------------------------------------------------------------------------------------
  	public TableAtt(String name, char typ, String prop) {
  		setName(name);
  		setTyp(typ);
  		setProp(prop);
  	} // end TableAttribute
  	// --------------------------------------------------------------------------------------------
  	public boolean equals(Object toCompare) {
  	  // Names and properties are ignored. ("a",'n') equals ("b",'n'), while two `TYP_R` fields
  	  // with def 3 and def 4 are not equal.
  	  if (toCompare != null && toCompare instanceof TableAtt) {
  		  TableAtt  tatt = (TableAtt)toCompare;
  		  if (typ == tatt.typ) {
  		    if (typ == TYP_R) 
  		      return (def == tatt.def);
  		    else
  		      return true;
  		  } // inner if
  		} // outer if
  		// sonst
  		return false;
  	} // end equals
    // --------------------------------------------------------------------------------------------
  	public String getName() {
  		return name;
  	} // end Name
    // --------------------------------------------------------------------------------------------
  	public void setName(String name) {
  		this.name = name;
  	} // end setName
    // --------------------------------------------------------------------------------------------
  	public char getTyp() {
  		return typ;
  	} // end getTyp
    // --------------------------------------------------------------------------------------------
  	public void setTyp(char typ) {
  		this.typ = typ;
  	} // end setTyp
    // --------------------------------------------------------------------------------------------
  	public int getDef() {
  		return def;
  	} // end getDef
    // --------------------------------------------------------------------------------------------
  	public void setDef(int def) {
  		// The int is narrowed to short, so 70000 is stored as 4464, and a value that wraps
  		// negative is then left out by `toString`.
  		this.def = (short)def;
  	} // end setDef
    // --------------------------------------------------------------------------------------------
  	public String getProp() {
  		return prop;
  	} // end getProp
    // --------------------------------------------------------------------------------------------
  	public void setProp(String prop) {
  		this.prop = prop;
  	} // end setProp
    // --------------------------------------------------------------------------------------------
    public Object getAttribute(int identifier) throws AttributeNotAvailableException {
      // Holds no attributes: every identifier yields null, and `setAttribute` does nothing.
      return null;
    } // end getAttribute
    // --------------------------------------------------------------------------------------------
    public void setAttribute(int identifier, Object value) throws AttributeNotAvailableException {
    } // end setAttribute
    // --------------------------------------------------------------------------------------------
    public String  toString() {
      // For name "id", typ 'n', def 0 and prop "a", the result is "id[na]"; def is omitted because
      // it is not positive.
      StringBuffer out = new StringBuffer(20);
      out.append(getName()); out.append("[");
      out.append(getTyp());
      if (getDef() > 0)
        out.append(getDef());
      if (getProp() != null)
        out.append(getProp());
      out.append("]");
      // zurück
      return out.toString();
    } // end toString
  	// --------------------------------------------------------------------------------------------
  	public abstract void parseString(String value);
    // --------------------------------------------------------------------------------------------
    public String  getContentString() {
      return toString();
    } // end getContentString
    
} // TableAtt
