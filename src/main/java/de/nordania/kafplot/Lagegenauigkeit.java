/*
 * Describes classes of positional accuracy (standard deviation S). Each class is a shared instance
 * holding a value, a long and a short German text, an upper limit in metres and a display color. A
 * static map finds these instances by two code sets: character codes such as '1' or 'A', and
 * numeric codes such as 2100 or 3300. AlkisToAlk converts the numeric set into the character set.
 * The createFromLl methods turn a measured deviation in metres into a class value or code, and
 * createLl turns a class value back into its upper limit. Instances can be written to and read
 * from a binary stream, where both sides must use the same field order.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.SortableVector;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class Lagegenauigkeit
	implements de.nordania.util.Comparable
{
	/**
	 * Class values stored in lg, ordering the classes from best to worst; createFromLl(float)
	 * returns these, not the map keys.
	 */
	public final static int KAF_UNDEF = 0;
	public final static int KAF_0003 = 1;
	public final static int KAF_0006 = 2;
	public final static int KAF_0010 = 3;
	public final static int KAF_0030 = 4;
	public final static int KAF_0060 = 5;
	public final static int KAF_0100 = 6;
	public final static int KAF_0500 = 7;
	public final static int KAF_9999 = 8;

	public final static int KAF_NUMERIC = 99;

	public final static char SY_SX        = 'K';
	public final static char LSP          = 'P';
	public final static char SP_ME        = 'Z';
	
		
	/**
	 * The limit is in metres and matches the text, so 0.03 stands for 3 cm; the color is what
	 * getColor returns for the class.
	 */
	private static final Lagegenauigkeit _LG_0003
              = new Lagegenauigkeit(KAF_0003, "Standardabweichung S kleiner gleich 3 cm", "S <= 3cm", 0.03,  new Color(0, 180, 0));
	private static final Lagegenauigkeit _LG_0006 
              = new Lagegenauigkeit(KAF_0006, "Standardabweichung S kleiner gleich 6 cm", "S <= 6cm", 0.06,  new Color(255, 226, 0));
	private static final Lagegenauigkeit _LG_0010 
              = new Lagegenauigkeit(KAF_0010, "Standardabweichung S kleiner gleich 10 cm", "S <= 10cm", 0.1,  new Color(255, 156, 0));
	private static final Lagegenauigkeit _LG_0030 
              = new Lagegenauigkeit(KAF_0030, "Standardabweichung S kleiner gleich 30 cm", "S <= 30cm", 0.3,  new Color(255, 66, 8));
	private static final Lagegenauigkeit _LG_0060 
              = new Lagegenauigkeit(KAF_0060, "Standardabweichung S kleiner gleich 60 cm", "S <= 60cm", 0.6,  new Color(220, 9, 98));
	private static final Lagegenauigkeit _LG_0100 
              = new Lagegenauigkeit(KAF_0100, "Standardabweichung S kleiner gleich 100 cm", "S <= 100cm", 1.0,  new Color(141, 120, 195));
	private static final Lagegenauigkeit _LG_0500 
              = new Lagegenauigkeit(KAF_0500, "Standardabweichung S kleiner gleich 500 cm", "S <= 500cm", 5.0,  new Color(20, 103, 241));
	private static final Lagegenauigkeit _LG_9999 
              = new Lagegenauigkeit(KAF_9999, "Standardabweichung S größer 500 cm", "S >  500cm", 99.0,  new Color(170, 120, 120));
    /**
     * _UNDEF and _UNBEK share the value KAF_UNDEF and differ only in their texts, so compareTo
     * treats them as equal.
     */
    private static final Lagegenauigkeit _UNDEF 
              = new Lagegenauigkeit(KAF_UNDEF, "Standardabweichung nicht zu spezifizieren", "unbekannt",  0.0,  new Color(255, 255, 255)); 

	private static final Lagegenauigkeit _UNBEK 
            = new Lagegenauigkeit(KAF_UNDEF, "ohne Lagegenauigkeit", "",  0.0, new Color(255, 255, 255)); 
	/**
	 * Uses KAF_NUMERIC, which lies outside the 0 to 8 range of the graded classes.
	 */
	private static final Lagegenauigkeit _NUMERIC 
            = new Lagegenauigkeit(KAF_NUMERIC, "Standardabweichung aus Punktgenauigkeit", "numerisch",  0.0, new Color(255, 255, 255)); 

        /**
         * Keys are Integer codes. The character codes used are all below 128 while the numeric
         * codes start at 2100, so the two sets never collide. Seven classes are stored under both
         * sets.
         */
        private static final Hashtable keys = new Hashtable();
	static {

            keys.put(new Integer(' '), _UNDEF);
            keys.put(new Integer('0'), _UNBEK);
            keys.put(new Integer('P'), _NUMERIC);
            
            keys.put(new Integer('1'), _LG_0003);
            keys.put(new Integer('2'), _LG_0006);
            keys.put(new Integer('3'), _LG_0010);
            keys.put(new Integer('7'), _LG_0030);
            keys.put(new Integer('8'), _LG_0060);
            keys.put(new Integer('9'), _LG_0100);
            keys.put(new Integer('A'), _LG_0500);

            keys.put(new Integer(2100), _LG_0003);
            keys.put(new Integer(2200), _LG_0006);
            keys.put(new Integer(2300), _LG_0010);
            keys.put(new Integer(3000), _LG_0030);
            keys.put(new Integer(3100), _LG_0060);
            keys.put(new Integer(3200), _LG_0100);
            keys.put(new Integer(3300), _LG_0500);
            keys.put(new Integer(5000), _LG_9999);
	}

	/**
	 * Maps a numeric code onto the matching character code, e.g. 3000 gives '7'. Any code without
	 * a case, including 5000 and 0, gives '0', which the map resolves to the entry with an empty
	 * short text.
	 */
	public static int AlkisToAlk(int ms) 
	{
      switch (ms) {
        case 2100 :
              return '1';
        case 2200 :
              return '2';
        case 2300 :
              return '3';
        case 3000 :
              return '7';
        case 3100 :
              return '8';
        case 3200 :
              return '9';
        case 3300 :
              return 'A';
        default :
              return '0';
     }
	}

	/**
	 * With art 1, codes are checked against the character set, where only '1' and '2' pass. With
	 * art 2 they are checked against the numeric set, where only 2100 passes. Any other art
	 * rejects every code.
	 */
	public static boolean isValidFortfuehrung(int lg, int art) {
		if (art == 1) {
			return lg == '1' || lg == '2';
        } else if (art == 2) {
              return lg == 2100;
		} else {
			return false;
		}
	}

	private int lg;
	private String name;
	/**
	 * Short label, returned by toString(int) for a map key.
	 */
	private String abk;
	/**
	 * Upper limit in metres, 0.0 for the three unclassified instances; within this class it is
	 * only set, written and read, never used in a calculation.
	 */
	private double grzw;
	private Color color;

	/**
	 * Leaves every field at its default; readObject fills them afterwards.
	 */
	public Lagegenauigkeit() {
	}

	public Lagegenauigkeit(int lg, String name, String abk, double grzw, Color color) {
		this.lg = lg;
		this.name = name;
		this.abk = abk;
		this.grzw = grzw;
		this.color = color;
	}

	/**
	 * Orders by lg through plain subtraction; an argument of another type makes the cast throw
	 * ClassCastException.
	 */
	public int compareTo(Object obj) {
		return this.lg - ((Lagegenauigkeit) obj).getValue();
	}

	public void setValue(int lg) {
		this.lg = lg;
	}

	public int getValue() {
		return lg;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	public Color getColor() {
		return color;
	}

	/**
	 * The id attribute holds lg cast to a single character, not its decimal digits as in
	 * Lagezuverlaessigkeit.
	 */
	public String toXmlLine() {
		return XmlIOProperties.data("lagegenauigkeit", new String[] {
			XmlIOProperties.att("id", (new Character((char) lg)).toString()),
			XmlIOProperties.att("name", name)
		});
	}

	/**
	 * List entry for a character code such as '1': "1  S <= 3cm" (PunktAttDialog).
	 */
	public static String getItem(int key) {
		return (char) key + "  " + toString(key);
	}

	public static String toString(int key) {
        // Looks the code up in the static map; an unknown code yields an empty string rather than
        // null, so getItem never prints null.
        Lagegenauigkeit layer = (Lagegenauigkeit) keys.get(new Integer(key));
		if (layer != null) {
			return layer.abk;
		}
		return "";
	}

public static String toString(float ls) {
		// Takes the deviation in metres and multiplies by 100 for centimetres, e.g. 0.035 becomes
		// about 3.5 before IFormat.f3_1 formats it.
		return "S = " + IFormat.f3_1.format(ls * 100) + " cm";
	}

public static int createFromLl(float l) {
       	 // Checks the limits in ascending order so the first one not exceeded wins, e.g. 0.05
       	 // passes 0.03, stops at 0.06 and gives KAF_0006. Zero or negative input gives KAF_UNDEF,
       	 // anything above 5.0 gives KAF_9999.
       	 if (l <= 0) {
			return KAF_UNDEF;
       	} else if (l <= 0.03f) {
			return KAF_0003;
		} else if (l <= 0.06f) {
			return KAF_0006;
                } else if (l <= 0.10f) {
			return KAF_0010;
		} else if (l <= 0.30f) {
			return KAF_0030;
        } else if (l <= 0.60f) {
			return KAF_0060;
        } else if (l <= 1.0f) {
			return KAF_0100;
        } else if (l <= 5.0f) {
			return KAF_0500;
        } else {
			return KAF_9999;
		}
	}

/**
 * Inverse direction of createFromLl(float): it returns the class's upper limit, so 0.05 classified
 * and converted back gives 0.06f. KAF_9999, KAF_UNDEF and every other value give Float.MAX_VALUE.
 */
public final static float createLl(int lagegenauigkeit) {
		switch (lagegenauigkeit) {
			case KAF_0003  :  return 0.03f;
			case KAF_0006  :  return 0.06f;
			case KAF_0010  :  return 0.1f;
			case KAF_0030  :  return 0.3f;
			case KAF_0060  :  return 0.6f;
			case KAF_0100  :  return 1.0f;
			case KAF_0500  :  return 5.0f;
			default        :  return Float.MAX_VALUE;
		}
}
/**
 * Same thresholds as createFromLl(float), but returns codes of one set: art 1 gives character
 * codes and art 2 numeric codes, e.g. 0.05 gives '2' or 2200. Above 5.0, art 1 gives KAF_UNDEF
 * while art 2 gives 5000. An art other than 1 or 2 gives KAF_UNDEF.
 */
public static int createFromLl(float ls, int art) {
	    if (art == 1) {
		  	 if (ls <= 0) {
				return KAF_UNDEF;
	       	} else if (ls <= 0.03f) {
				return '1';
			} else if (ls <= 0.06f) {
				return '2';
                  } else if (ls <= 0.10f) {
				return '3';
			} else if (ls <= 0.30f) {
				return '7';
	        } else if (ls <= 0.60f) {
				return '8';
	        } else if (ls <= 1.0f) {
				return '9';
	        } else if (ls <= 5.0f) {
				return 'A';
			} else {
				return KAF_UNDEF;
			}
		} else if (art == 2) {
			if (ls <= 0) {
				return KAF_UNDEF;
	     	} else if (ls <= 0.03f) {
		     	return 2100;
		   	} else if (ls <= 0.06f) {
		     	return 2200;
	       } else if (ls <= 0.10f) {
		    	return 2300;
		   	} else if (ls <= 0.30f) {
		     	return 3000;
        	} else if (ls <= 0.60f) {
		    	return 3100;
        	} else if (ls <= 1.0f) {
		     	return 3200;
        	} else if (ls <= 5.0f) {
		     	return 3300;
        	} else {
		     	return 5000;
		   	}
		}
	    return KAF_UNDEF;
	}

	/**
	 * Values come in the map's hash order, and the seven doubly keyed classes appear twice.
	 */
	public static Enumeration elements() {
		return keys.elements();
	}

	public static Enumeration sortedElements() {
		// Copies the map's values into a SortableVector and sorts the copy; the shared map is left
		// unchanged.
		SortableVector vec = new SortableVector(keys.elements());
		vec.sort();
		return vec.elements();
	}

	/**
	 * Field order here must match readObject: lg as a 16-bit char, then both texts, grzw narrowed
	 * to float, a constant true flag and the color as a packed RGB int.
	 */
	public void writeObject(DataOutput d) throws IOException {
		d.writeChar(lg);
		KafPlotIOConstants.writeString(d, name);
		KafPlotIOConstants.writeString(d, abk);
		d.writeFloat((float) grzw);
		d.writeBoolean(true);
		d.writeInt(color.getRGB());
	}

	public static Lagegenauigkeit readObject(DataInput d) throws IOException {
		Lagegenauigkeit lg = new Lagegenauigkeit();
		lg.lg = d.readChar();
		lg.name = KafPlotIOConstants.readString(d);
		lg.abk = KafPlotIOConstants.readString(d);
		lg.grzw = d.readFloat();
		// Reads and discards the flag that writeObject always sets to true, keeping the stream
		// position in step.
		d.readBoolean();
		// Rebuilds the color from the packed int; this Color constructor ignores the alpha bits,
		// so the color comes back opaque.
		lg.color = new Color(d.readInt());
		return lg;
	}

	public static void put(Lagegenauigkeit lg) {
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("Lagegenauigkeit: ");

		// lg 0 prints as "ohne", any other value as its decimal number, e.g. "Lagegenauigkeit: 3".
		if (lg == 0) {
			buffer.append("ohne");
		} else {
			buffer.append(lg);
		}

		return buffer.toString();
	}
}
