/*
 * An editing panel for an IHashColorizer in which six colour sliders set the lower and upper
 * bounds of hue, saturation and brightness. The grid has labels in column 0, minima in column 1
 * and maxima in column 2. The constructor loads the colorizer's current bounds into the sliders.
 * adjustmentValueChanged keeps each minimum from passing its maximum, writes the pair back to the
 * colorizer and forwards the event to a single registered listener. The Adjustable methods only
 * return fixed values.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
	*****************************************************************************
	<p><tt>IHashColorizerSlider</tt> ist das Editier-Interface zu 
	<tt>IHashColorizer</tt>.</p>
	*****************************************************************************
	*/
public class IHashColorizerSlider extends IColorizerSlider implements
																					  Adjustable,
																					  AdjustmentListener {


	/*****************************************************************************
	 * VARIABLE
	 *****************************************************************************/


	private static final float SLIDER_WIDTH = 0.4f;


	/**
	 * The reference passed in by the caller, so every slider change writes straight into that
	 * colorizer.
	 */
	private IHashColorizer colorizer;

	/**
	 * Holds at most one listener; see addAdjustmentListener.
	 */
	private AdjustmentListener adjustmentListener;

	private IColorHueSlider minHueSlider, maxHueSlider;

	private IColorSaturationSlider minSatSlider, maxSatSlider;

	private IColorBrightnessSlider minBrigSlider, maxBrigSlider;


	/*****************************************************************************
	 * SYSTEM METHODS
	 *****************************************************************************/

	public IHashColorizerSlider() {
		this(new IHashColorizer());
	}

	/**
		*****************************************************************************
		Erzeugt einen Slider zu einem <tt>IHashColorizer</tt>.

		@see   IHashColorizer
		@param colorizer Der <tt>IHashColorizer</tt>, zu dem dieser Slider
		gehört.
		*****************************************************************************
		*/
	public IHashColorizerSlider(IHashColorizer colorizer) {

		super();

		this.colorizer = colorizer;

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(1,1,1,1);
		c.ipadx = 1;
		c.ipady = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.gridheight = 1;

		this.setLayout(gridbag);

		Label l = null;

		c.weightx = 1.0;
		c.weighty = 0.0;

		// The title spans both slider columns in row 0; gridwidth is reset to 1 right after, so
		// later cells do not inherit the span.
		this.add(l = new Label("Auswahl des Farbspektrums:"));
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		gridbag.setConstraints(l, c);

		c.gridwidth = 1;

		this.add(l = new Label("Minimum:"));
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(l, c);

		this.add(l = new Label("Maximum:"));
		c.gridx = 2;
		c.gridy = 1;
		gridbag.setConstraints(l, c);

		// Zero horizontal weight keeps the label column at its preferred width while the two
		// slider columns share the extra space.
		c.weightx = 0.0;
		c.weighty = 0.0;

		this.add(l = new Label("Farbton:"));
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints(l, c);

		this.add(l = new Label("Sättigung:"));
		c.gridx = 0;
		c.gridy = 3;
		gridbag.setConstraints(l, c);

		this.add(l = new Label("Helligkeit:"));
		c.gridx = 0;
		c.gridy = 4;
		gridbag.setConstraints(l, c);

		// Midpoint of the hue range (e.g. bounds 0 and 255 give 127 by integer division), which is
		// passed to the saturation and brightness sliders below.
		int hue = (colorizer.getMinHue() + colorizer.getMaxHue()) / 2;

		c.weightx = 1.0;
		c.weighty = 1.0;

		this.add(minHueSlider = new IColorHueSlider(0, SLIDER_WIDTH));
		minHueSlider.setValue(colorizer.getMinHue());
		minHueSlider.addAdjustmentListener(this);
		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(minHueSlider, c);

		this.add(maxHueSlider = new IColorHueSlider(0, SLIDER_WIDTH));
		maxHueSlider.setValue(colorizer.getMaxHue());
		maxHueSlider.addAdjustmentListener(this);
		c.gridx = 2;
		c.gridy = 2;
		gridbag.setConstraints(maxHueSlider, c);

		this.add(minSatSlider = new IColorSaturationSlider(0, SLIDER_WIDTH));
		minSatSlider.setValue(colorizer.getMinSaturation());
		minSatSlider.setHue(hue);
		minSatSlider.addAdjustmentListener(this);
		c.gridx = 1;
		c.gridy = 3;
		gridbag.setConstraints(minSatSlider, c);

		this.add(maxSatSlider = new IColorSaturationSlider(0, SLIDER_WIDTH));
		maxSatSlider.setValue(colorizer.getMaxSaturation());
		maxSatSlider.setHue(hue);
		maxSatSlider.addAdjustmentListener(this);
		c.gridx = 2;
		c.gridy = 3;
		gridbag.setConstraints(maxSatSlider, c);

		this.add(minBrigSlider = new IColorBrightnessSlider(0, SLIDER_WIDTH));
		minBrigSlider.setValue(colorizer.getMinBrightness());
		minBrigSlider.setHue(hue);
		minBrigSlider.addAdjustmentListener(this);
		c.gridx = 1;
		c.gridy = 4;
		gridbag.setConstraints(minBrigSlider, c);

		this.add(maxBrigSlider = new IColorBrightnessSlider(0, SLIDER_WIDTH));
		maxBrigSlider.setValue(colorizer.getMaxBrightness());
		maxBrigSlider.setHue(hue);
		maxBrigSlider.addAdjustmentListener(this);
		c.gridx = 2;
		c.gridy = 4;
		gridbag.setConstraints(maxBrigSlider, c);

	}

	/**
	 * The Adjustable methods report a fixed range of 0 to 1 with value 1, and their setters do
	 * nothing.
	 */
	public int getOrientation() {

		return Adjustable.HORIZONTAL;

	}

	public void setMinimum(int minimum) {

		return;
	}

	public int getMinimum() {

		return 0;

	}

	public void setMaximum(int maximum) {

		return;

	}

	public int getMaximum() {

		return 1;

	}

	public void setUnitIncrement(int unitIncrement) {

		return;

	}

	public int getUnitIncrement() {

		return 1;

	}

	public void setBlockIncrement(int blockIncrement) {

		return;

	}

	public int getBlockIncrement() {

		return 1;

	}

	public void setVisibleAmount(int visibleAmount) {

		return;

	}

	public int getVisibleAmount() {

		return 1;

	}

	public void setValue(int value) {

		return;

	}

	public int getValue() {

		return 1;

	}

	/**
		*****************************************************************************
		Wird aufgerufen, wenn der Benutzter einen Slider verändert und liest den Wert
		wieder aus und aktualisiert den <tt>IHashColorizer</tt>.
		*****************************************************************************
		*/
	public void adjustmentValueChanged(AdjustmentEvent e) {

		Object source = e.getSource();

		// The source's identity picks which pair changed; events from any other source go straight
		// to forwarding.
		if ((source == minHueSlider) || (source == maxHueSlider)) {

			// The moved slider wins: raising min above max pulls max up to it, and lowering max
			// below min pulls min down to it, so min is not left above max.
			if ((source == minHueSlider) &&
					(maxHueSlider.getValue() < minHueSlider.getValue()))
				maxHueSlider.setValue(minHueSlider.getValue());
			if ((source == maxHueSlider) &&
					(minHueSlider.getValue() > maxHueSlider.getValue()))
				minHueSlider.setValue(maxHueSlider.getValue());

			// setHue clamps each value to 0 to 255 before storing it.
			colorizer.setHue(minHueSlider.getValue(), maxHueSlider.getValue());

			// Recomputed on every hue change so the other four sliders follow the new midpoint,
			// e.g. bounds 40 and 120 give 80.
			int hue = (minHueSlider.getValue() + maxHueSlider.getValue()) / 2;

			minSatSlider.setHue(hue);
			maxSatSlider.setHue(hue);
			minBrigSlider.setHue(hue);
			maxBrigSlider.setHue(hue);

		} else if ((source == minSatSlider) || (source == maxSatSlider)) {

			if ((source == minSatSlider) &&
					(maxSatSlider.getValue() < minSatSlider.getValue()))
				maxSatSlider.setValue(minSatSlider.getValue());
			if ((source == maxSatSlider) &&
					(minSatSlider.getValue() > maxSatSlider.getValue()))
				minSatSlider.setValue(maxSatSlider.getValue());

			colorizer.setSaturation(minSatSlider.getValue(), maxSatSlider.getValue());

		} else if ((source == minBrigSlider) || (source == maxBrigSlider)) {

			if ((source == minBrigSlider) &&
					(maxBrigSlider.getValue() < minBrigSlider.getValue()))
				maxBrigSlider.setValue(minBrigSlider.getValue());
			if ((source == maxBrigSlider) &&
					(minBrigSlider.getValue() > maxBrigSlider.getValue()))
				minBrigSlider.setValue(maxBrigSlider.getValue());

			colorizer.setBrightness(minBrigSlider.getValue(), maxBrigSlider.getValue());

		}

		// Forwarded after the colorizer is updated, so the listener sees the new bounds; the event
		// source is the inner slider.
		if (adjustmentListener != null)
			adjustmentListener.adjustmentValueChanged(e);

	}

	/**
		*****************************************************************************
		Setzt den Handler, der bei einer Wert-Änderung gerufen wird.

		@param l Der neue Handler.
		*****************************************************************************
		*/
	public void addAdjustmentListener(AdjustmentListener l) {

		// Replaces any earlier listener instead of chaining to it.
		adjustmentListener = l;

	}

	public void removeAdjustmentListener(AdjustmentListener l) {

		// Clears the listener only when given the one currently held.
		if (adjustmentListener == l)
			adjustmentListener = null;

	}

	private void setColorizerParameter() {

	}


	/*********************************************************************
	 * ColorizerSlider
	 *********************************************************************/

	public void setColorizer(IColorizer colorizer) {

	}

}
