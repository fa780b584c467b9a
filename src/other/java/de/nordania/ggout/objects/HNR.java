/*
 * Holds the parameters of one HNR record and converts it to and from a comma-separated OUT line.
 * parseOutLine assigns each value to a field by its position. toOutLine writes the same thirteen
 * positions back, in the same order, after the out key. Most numeric positions are written as
 * empty fields when their value is zero, and an empty field parses back to the default zero.
 * Equality looks only at the name.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Parameter der Planwerkdarstellung.
 * <br>Konstruktor {@link #HNR()} <br><p>
 * Objektidentifikation: 91
 *
 */
public final class HNR extends OutFileStackElement {


	/**
	 * Only the name is compared, ignoring case; a null name equals only another null name.
	 */
	public boolean equals (Object obj) {
		if (obj instanceof HNR) {
			HNR a = (HNR) obj;
			
			// wir vergleichen mal nur die Namen !!!
			if (name == null) { return (a.name == null); }
			else { return name.equalsIgnoreCase (a.name); }
		} else { return false; }
	}
	
	
	short nr;
	
	public int getNr () { return nr; }
	/**
	 * The int is narrowed to short, so values outside the short range wrap; for example, 40000 is
	 * stored as -25536. The other short setters behave the same way.
	 */
	public void setNr (int v) { this.nr = (short)v; }
	

	/**
	 * Starts as an empty string rather than null. setName can still store null, and equals handles
	 * that case.
	 */
	private String name = "";
	

	/** 
	 * Methode liefert den Namen des Elements.
	 * @return Name des Elements
	 */
	public String getName() { return (name); }
	
   
	/** 
	 * Setzen des Namen des Elements.
	 */
	public void setName(String name) { this.name = name; }

	
	short tart;
	
	public int getTextArt () { return tart; }
	public void setTextArt (int v) { this.tart = (short)v; }
	
	
	short lart;
	public int getLineArt () { return lart; }
	public void setLineArt (int v) { this.lart = (short)v; }
	

	short level;
	
	public int getLevel () { return level; }
	public void setLevel (int v) { this.level = (short)v; }
	

	int minCol;
	int maxCol;
	
	public int getMinColor () { return minCol; }
	public void setMinColor(int minCol) {
		this.minCol = minCol;
	}
	public int getMaxColor () { return maxCol; }
	public void setMaxColor(int maxCol) {
		this.maxCol = maxCol;
	}

	
	boolean station3D;
	
	/**
	 * @return the station3D
	 */
	public boolean isStation3D() {
		return station3D;
	}
	/**
	 * @param station3d the station3D to set
	 */
	public void setStation3D(boolean station3d) {
		station3D = station3d;
	}


	
	short linPen;
	
	public int getLinPen () { return linPen; }
	public void setLinPen (int v) { this.linPen = (short)v; }
	

	short bruchPen;
	
	public int getBruchPen () { return bruchPen; }
	public void setBruchPen (int v) { this.bruchPen = (short)v; }
	
	
	short umPen;
	
	public int getUmPen () { return umPen; }
	public void setUmPen (int v) { this.umPen = (short)v; }
	

	boolean softColoring;
	/**
	 * @return the softColoring
	 */
	public boolean isSoftColoring() {
		return softColoring;
	}
	/**
	 * @param softColoring the softColoring to set
	 */
	public void setSoftColoring(boolean softColoring) {
		this.softColoring = softColoring;
	}

	
	String colorList = "";
	/**
	 * @return the colorList
	 */
	public String getColorList() {
		return colorList;
	}
	/**
	 * @param colorList the colorList to set
	 */
	public void setColorList(String colorList) {
		this.colorList = colorList;
	}
	
	
	/**
	 * Liefert Objekt identifikation von Obekten der Klasse HNR.
	 * @return Objekt identifikation
	 */   
	public final int getIdentifier() { return 91; }
	

	
 /**
 * Methode erstellt aus geparsten Daten einer OUT-Linie, ein HNR-Objekt.
 * @param line Daten einer OUT-Linie
 * @return HNR-Objekt
 */   
public static GGElement parseOutLine (GeografOutLine line) {

  HNR hnr = new HNR ();
  String in;
  
  Enumeration e = line.values (); 
  // i counts every value, including empty ones, so positions stay aligned when a field is blank.
  // An empty value leaves its field at the default.
  for (int i = 0; e.hasMoreElements (); i++) { 
	in = (String)e.nextElement ();
	if (in.length () != 0) { 
	  switch (i) {
		
		// Short.parseShort throws NumberFormatException on non-numeric text, and nothing here
		// catches it.
		case 0: hnr.nr = Short.parseShort (in); break;
		case 1: hnr.tart = Short.parseShort (in); break;
		case 2: hnr.lart = Short.parseShort (in); break;
		case 3: hnr.name = Constants.parseString (in); break;
		// Any value above zero sets the flag, while 0 or a negative value clears it. toOutLine
		// writes the flag back as 1 or 0.
		case 4: hnr.station3D = Short.parseShort (in) > 0; break;
		case 5: hnr.level = Short.parseShort (in); break;
		// Parsed with Constants.parseColor; toOutLine writes it back with Constants.toColorString.
		case 6: hnr.minCol = Constants.parseColor (in); break;
		case 7: hnr.maxCol = Constants.parseColor (in); break;
		case 8: hnr.linPen = Short.parseShort (in); break;
		case 9: hnr.bruchPen = Short.parseShort (in); break;
		case 10: hnr.umPen = Short.parseShort (in); break;
		case 11: hnr.softColoring = Short.parseShort (in) > 0; break;
		case 12: hnr.colorList = Constants.parseString (in); break;
		
		// Values at position 13 and beyond are ignored.
		default:
	  }
	}
  }
  return hnr;
}



    /**
	 * Einen String zur Ausgabe der Objekte erstellen.
	 */
	public String toOutLine () {
		StringBuffer result = new StringBuffer (50);
		
		result.append (getOutKey ());
		
		  // nr is always written, even when it is 0, while most later numeric fields are left
		  // empty when zero.
		  result.append (nr);
		result.append (',');
		if (tart > 0) {
		  result.append (tart);
		}
		result.append (',');
		if (lart > 0) {
		  result.append (lart);
		}
		result.append (',');
		result.append (Constants.quotedString (name));
		result.append (',');
		result.append (station3D ? 1 : 0);
		result.append (',');
		if (level > 0) {
		  result.append (level);
		}
		result.append (',');
		// A color is written only when it is positive, so 0 becomes an empty field and parses back
		// to 0.
		if (minCol > 0) {
			result.append (Constants.toColorString (minCol));
		}
		result.append (',');
		if (maxCol > 0) {
			result.append (Constants.toColorString (maxCol));
		}
		result.append (',');
		if (linPen != 0) {
		  result.append (linPen);
		}
		result.append (',');
		if (bruchPen != 0) {
		  result.append (bruchPen);
		}
		result.append (',');
		if (umPen != 0) {
		  result.append (umPen);
		}
		result.append (',');
		result.append (softColoring ? 1 : 0);
		result.append (',');
		// An empty colorList leaves the last field empty. The line always ends after twelve
		// commas, giving thirteen fields.
		if (colorList.length () > 0) {
			result.append (Constants.quotedString (colorList));
		}
		
		return result.toString ();
	}
	

// für die String-Repräsentation
	public String getContentString () { return nr + "," + name; }

	
} // class HNR
