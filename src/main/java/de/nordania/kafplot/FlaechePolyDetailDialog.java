/*
 * Sub-dialog that mirrors four static flags in KafPlotProperties as checkboxes: the outline flags
 * for parcels, buildings and topography, plus one for outlines at invisible points.
 * layoutDialogPanel creates the boxes from the current flag values. updateLayout copies the flags
 * back into the boxes. setOptions writes the box states into the flags.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;

/**
 * Unterdialog zur Einstellung, f&uuml;r welche Fl&auml;chen der Umring
 * gezeichnet wird.
 */
public class FlaechePolyDetailDialog
        extends IOptionDialog {

	private Checkbox flstPolyCheckbox;
	private Checkbox gebaeudePolyCheckbox;
	private Checkbox topographiePolyCheckbox;
	private Checkbox polyPointCheckbox;

	protected IPanel layoutDialogPanel() {
		// Five rows, one column: three outline checkboxes, an empty label as a spacer, then the
		// point checkbox.
		IPanel p = new IPanel(new GridLayout(5, 1));
		p.setBorder(new IBorder(1));
		p.add(flstPolyCheckbox = new Checkbox("Flurstücke", KafPlotProperties.isFlstPolyVisible));
		// The dialog itself receives every item event of each checkbox.
		flstPolyCheckbox.addItemListener(this);
		p.add(gebaeudePolyCheckbox = new Checkbox("Gebäude", KafPlotProperties.isGebPolyVisible));
		gebaeudePolyCheckbox.addItemListener(this);
		p.add(topographiePolyCheckbox = new Checkbox("Topographie", KafPlotProperties.isTopPolyVisible));
		topographiePolyCheckbox.addItemListener(this);
		p.add(new Label(""));
		p.add(polyPointCheckbox = new Checkbox("Umring bei unsichtbaren Punkten", KafPlotProperties.isFlaechePolyPointsVisible));
		polyPointCheckbox.addItemListener(this);
		return p;
	}

	/**
	 * The checkbox fields are null until layoutDialogPanel has run, so this must not be called
	 * before it.
	 */
	protected void updateLayout() {
		flstPolyCheckbox.setState(KafPlotProperties.isFlstPolyVisible);
		gebaeudePolyCheckbox.setState(KafPlotProperties.isGebPolyVisible);
		topographiePolyCheckbox.setState(KafPlotProperties.isTopPolyVisible);
		polyPointCheckbox.setState(KafPlotProperties.isFlaechePolyPointsVisible);
	}

	protected void setOptions() {
		// Flags change only here; ticking a box alone leaves KafPlotProperties untouched.
		KafPlotProperties.isFlstPolyVisible = flstPolyCheckbox.getState();
		KafPlotProperties.isGebPolyVisible = gebaeudePolyCheckbox.getState();
		KafPlotProperties.isTopPolyVisible = topographiePolyCheckbox.getState();
		KafPlotProperties.isFlaechePolyPointsVisible = polyPointCheckbox.getState();
	}

	//***** Constructor *****

	public FlaechePolyDetailDialog(IFrame parent, String title) {
		super(parent, title);
	}
}
