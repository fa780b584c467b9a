/*
 * Maps an integer hash to a colour whose hue, saturation and brightness each lie in a configurable
 * range on a 0 to 255 scale. The six bounds are clamped by their setters, copied by clone and
 * copyParameters, and written and read as a comma-separated string by getParameterString and
 * parseParameterString. getColor spreads hashes over each range by modular arithmetic and converts
 * the result to an HSB colour. getSlider returns an IHashColorizerSlider bound to this instance
 * for editing.
 */
package de.nordania.awt;

import java.awt.Color;
import java.util.StringTokenizer;

public class IHashColorizer extends IColorizer {


	/*********************************************************************
	 * SYSTEM
	 *********************************************************************/


	public IHashColorizer() {

		super();

	}


	public IHashColorizer(int minHue, int maxHue,
								 int minSaturation, int maxSaturation,
								 int minBrightness, int maxBrightness) {

		super();

		this.minHue = minHue;
		this.maxHue = maxHue;
		this.minSaturation = minSaturation;
		this.maxSaturation = maxSaturation;
		this.minBrightness = minBrightness;
		this.maxBrightness = maxBrightness;

	}


	public Object clone() {

		IHashColorizer colorizer = new IHashColorizer();

		this.copyParameters(colorizer);

		return colorizer;

	}


	public void copyParameters(IColorizer colorizer) {

		// Throws ClassCastException when given any other colorizer type.
		IHashColorizer c = (IHashColorizer) colorizer;

		c.minHue = minHue;
		c.maxHue = maxHue;

		c.minSaturation = minSaturation;
		c.maxSaturation = maxSaturation;

		c.minBrightness = minBrightness;
		c.maxBrightness = maxBrightness;

	}


	/*********************************************************************
	 * PARAMETER
	 *********************************************************************/


	protected int minHue = 0, maxHue = 255,
					  minSaturation = 31, maxSaturation = 180,
					  minBrightness = 220, maxBrightness = 255;


	/**
	 * Out-of-range values are clamped, e.g. 300 becomes 255 and -5 becomes 0; none of these
	 * setters keeps a minimum at or below its maximum.
	 */
	public void setMinHue(int minHue) {

		this.minHue = normalize(minHue);

	}


	public int getMinHue() {

		return minHue;

	}


	public void setMaxHue(int maxHue) {

		this.maxHue = normalize(maxHue);

	}


	public int getMaxHue() {

		return maxHue;

	}


	public void setHue(int minHue, int maxHue) {

		this.setMinHue(minHue);
		this.setMaxHue(maxHue);

	}


	public void setMinSaturation(int minSaturation) {

		this.minSaturation = normalize(minSaturation);

	}


	public int getMinSaturation() {

		return minSaturation;

	}


	public void setMaxSaturation(int maxSaturation) {

		this.maxSaturation = normalize(maxSaturation);

	}


	public int getMaxSaturation() {

		return maxSaturation;

	}


	public void setSaturation(int minSaturation, int maxSaturation) {

		this.setMinSaturation(minSaturation);
		this.setMaxSaturation(maxSaturation);

	}


	public void setMinBrightness(int minBrightness) {

		this.minBrightness = normalize(minBrightness);

	}


	public int getMinBrightness() {

		return minBrightness;

	}


	public void setMaxBrightness(int maxBrightness) {

		this.maxBrightness = normalize(maxBrightness);

	}


	public int getMaxBrightness() {

		return maxBrightness;

	}


	public void setBrightness(int minBrightness, int maxBrightness) {

		this.setMinBrightness(minBrightness);
		this.setMaxBrightness(maxBrightness);

	}


	/*********************************************************************
	 * PUBLIC METHODS
	 *********************************************************************/


	public Color getColor(int hash) {

		// Range widths are at least 1, so the modulus below never divides by zero; an inverted or
		// empty range therefore always yields its minimum.
		int flipHue = Math.max(1, maxHue - minHue);
		int flipSaturation = Math.max(1, maxSaturation - minSaturation);
		int flipBrightness = Math.max(1, maxBrightness - minBrightness);

		int hue, sat, vol;

		// Each channel multiplies the hash by a range-dependent step and keeps the remainder,
		// giving values from min to max minus 1; with the defaults and hash 5, hue is 5*86 % 255 =
		// 175, saturation is 31 + 5*22 % 149 = 141 and brightness is 220 + 5*3 % 35 = 235. If the
		// product overflows, Math.abs folds a negative remainder back into the range.
		hue = minHue + Math.abs((hash * (flipHue / 3 + 1)) % flipHue);
		sat = minSaturation + Math.abs((hash * (flipSaturation / 7 + 1)) % flipSaturation);
		vol = minBrightness + Math.abs((hash * (flipBrightness / 12 + 1)) % flipBrightness);

		// Clamping keeps each channel within 0 to 255 even when the bounds came unclamped from
		// parseParameterString.
		hue = normalize(hue);
		sat = normalize(sat);
		vol = normalize(vol);

		Color c = Color.getHSBColor((float) hue / 255.0F,
											 (float) sat / 255.0F,
											 (float) vol / 255.0F);

		return c;

	}


	/*********************************************************************
	 * PARAMETER PARSING
	 *********************************************************************/


	public String getParameterString() {
		        
		// The order is minHue, maxHue, minSaturation, maxSaturation, minBrightness, maxBrightness,
		// which is the order parseParameterString reads back.
		return minHue + "," + maxHue + "," + 
		minSaturation + "," + maxSaturation +
				  "," +
		minBrightness + "," + maxBrightness;
	}
		        
	public void parseParameterString(String s) {

		// Missing trailing tokens leave their fields unchanged; values are stored without
		// clamping, and a non-numeric token throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(s, ",");

		if (st.hasMoreTokens())
			minHue = Integer.parseInt(st.nextToken());
		if (st.hasMoreTokens())
			maxHue = Integer.parseInt(st.nextToken());
		if (st.hasMoreTokens())
			minSaturation = Integer.parseInt(st.nextToken());
		if (st.hasMoreTokens())
			maxSaturation = Integer.parseInt(st.nextToken());
		if (st.hasMoreTokens())
			minBrightness = Integer.parseInt(st.nextToken());
		if (st.hasMoreTokens())
			maxBrightness = Integer.parseInt(st.nextToken());

	}


	public IColorizerSlider getSlider() {

		return new IHashColorizerSlider(this);

	}


	/*********************************************************************
	 * PRIVATE METHODS
	 *********************************************************************/


	private int normalize(int i) {

		return Math.min(Math.max(i, 0), 255);

	}


}
