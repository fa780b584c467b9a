/*
 * Holds a view definition made of a number, a scale range, a name and a factor. Its view number is
 * the sub key set through setKey. The GeografArtLine parser fills the scale limits through their
 * setters, so the clamping rules apply during loading. The GeografisArtLine variant returns a view
 * with all defaults.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

public final class ART_VIEW extends RulesSingleElement implements RulesViewElement {

	private int minM = 0, maxM = 0;
	private float factor;
	private String bez;

	/**
	 * The view number is reported from the sub key, and setView ignores its argument, so this
	 * interface cannot renumber a view.
	 */
	public int getView () { return getNr(); }  // Pseudo
	public void setView (int view) { }

	public int getNr () { return getSubKey(); }
	public int getMinMasstab () { return minM; }
	/**
	 * Negative values are clamped to 0, e.g. -5 becomes 0.
	 */
	public void setMinMasstab (int v) { minM = Math.max(0,v); }
	public int getMaxMasstab () { return maxM; }
	/**
	 * Only positive values are taken. Zero or a negative value leaves the previous maximum in
	 * place, which is 0 at first.
	 */
	public void setMaxMasstab (int v) { if (v > 0) maxM = v; }
	public double getFactor () { return factor; }
	public String getName () { return bez; }

	public final int getIdentifier() { return Constants.ART_VIEW; }
	public final int getMasterKey()	 { return 0x0E200000; }

	//=== Attributes Handlers ====================================================
	public Object getAttribute (int attribute) throws AttributeNotAvailableException {
		switch (attribute) {
		default:
			return super.getAttribute(attribute);
		}
	}
	public void setAttribute (int attribute, Object value) throws AttributeNotAvailableException {
		switch (attribute) {
		default:
			super.setAttribute(attribute, value);
			return;
		}
	}

	//=== Output- und Ladefunktionen ==============================================
	public void appendToOutLine (StringBuffer sb) {
  	}
	/**
	 * Each value is trimmed and assigned by position. Blank values are skipped but still use up
	 * their position, so a missing minimum leaves the maximum at position 2.
	 */
	public static ART_VIEW parseOutLine (GeografArtLine la) {
		ART_VIEW e = new ART_VIEW();
		int count = 0;
		for (Enumeration it = la.values(); it.hasMoreElements(); count++) {
			String v = ((String) it.nextElement()).trim();
			if (v.length() == 0) continue;											// skip empty values
			switch (count) {
			case 0: e.setKey(Integer.parseInt(v)); break;
			case 1: e.setMinMasstab(Integer.parseInt(v)); break;
			case 2: e.setMaxMasstab(Integer.parseInt(v)); break;
			case 3: e.bez = Constants.parseString(v); break;
			case 4: e.factor = Float.parseFloat(v); break;
			default: break;
			}
		}
		return e;
	}
	public static ART_VIEW parseOutLine (GeografisArtLine la) {
		return new ART_VIEW();
	}

	public String getContentString() { return ""; }

	public void setGeografisKat (ART_GIS_Kat elem) { }

	public void setGeografisView (ART_GIS_View elem) { }
}
