/*
 * Defines the five quality grades for cadastral points as shared instances. Each instance pairs an
 * integer code with a label and a display colour, running from white for undefined through green,
 * yellow and orange to red. A static table keyed by the boxed code holds these instances.
 * elements() returns them in the table's own order, while sortedElements() copies them into a
 * SortableVector and sorts it; compareTo ranks instances by code.
 */
package de.nordania.kafplot;

import de.nordania.util.SortableVector;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public
class KatasterQualitaet
implements de.nordania.util.Comparable
{
/**
 * Codes 0 to 4 serve as the table keys and as the comparison key. UNDEF also stands for every code
 * that toString(int) does not know.
 */
public static final int UNDEF        = 0;
public static final int ERFUELLT     = 1;  // Genauigkeitsanforderung erfüllt
public static final int UNKONTROLLIERT = 2;  
public static final int UNGENAU      = 3;  
public static final int UNBESTIMMT   = 4;  

private static final String UNDEF_STRING       = "";
private static final String ERFUELLT_STRING    = "kontrolliert";
private static final String UNKONTROLLIERT_STRING = "unkontrolliert";
private static final String UNGENAU_STRING     = "ungenau";
private static final String UNBESTIMMT_STRING = "unbestimmt";

private static final KatasterQualitaet _OHNE = new KatasterQualitaet(UNDEF    , UNDEF_STRING     , Color.white);
private static final KatasterQualitaet _ERFUELLT = new KatasterQualitaet(ERFUELLT , ERFUELLT_STRING , new Color(  0, 180,   0));
private static final KatasterQualitaet _UNKONTROLLIERT = new KatasterQualitaet(UNKONTROLLIERT, UNKONTROLLIERT_STRING, new Color(255, 226,   0));
private static final KatasterQualitaet _UNGENAU = new KatasterQualitaet(UNGENAU  , UNGENAU_STRING  , new Color(255, 156,   0));
private static final KatasterQualitaet _UNBESTIMMT = new KatasterQualitaet(UNBESTIMMT, UNBESTIMMT_STRING, new Color(255,   0,   0));

private static final Hashtable keys;

static
{ keys = new Hashtable();
  keys.put(new Integer(UNDEF), _OHNE);
  keys.put(new Integer(ERFUELLT), _ERFUELLT);
  keys.put(new Integer(UNKONTROLLIERT), _UNKONTROLLIERT);
  keys.put(new Integer(UNGENAU), _UNGENAU);
  keys.put(new Integer(UNBESTIMMT), _UNBESTIMMT);
}

private int kq;
private String name;
private Color color;

public KatasterQualitaet(int kq, String name, Color color)
{ this.kq    = kq;
  this.name  = name;
  this.color = color;
}

/**
 * Compares by code, so lower codes come first: an ERFUELLT instance against an UNGENAU one gives 1
 * - 3 = -2. Any object that is not a KatasterQualitaet throws ClassCastException at the cast.
 */
public int compareTo(Object obj)
{ return this.kq - ((KatasterQualitaet)obj).getValue();
}

public int getValue()
{ return kq;
}

public String getName()
{ return name;
}

public Color getColor()
{ return color;
}

/**
 * Joins the code and its label with two spaces: getItem(3) gives "3  ungenau". An unknown code
 * such as 9 gives "9  " because its label is empty.
 */
public static String getItem(int kq)
{ return "" + kq + "  " + toString(kq);
}

public static Enumeration elements()
{ return keys.elements();
}

public static Enumeration sortedElements()
{ SortableVector vec = new SortableVector(keys.elements());
  vec.sort();
  return vec.elements();
}

public static String toString(int kq)
{ switch (kq)
  { case   ERFUELLT : return ERFUELLT_STRING;
    case UNKONTROLLIERT: return UNKONTROLLIERT_STRING;
		case UNGENAU  : return UNGENAU_STRING;
		case UNBESTIMMT : return UNBESTIMMT_STRING;
    default: return UNDEF_STRING;
  }
}

/**
 * Uses the fixed label for the code, not the name field, so an instance built with the public
 * constructor and a different name still prints the standard label.
 */
public String toString()
{ return toString(kq);
}

} // class KatasterQualitaet
