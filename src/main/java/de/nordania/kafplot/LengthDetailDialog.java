/*
 * Option dialog with four checkboxes that mirror static display flags in KafPlotProperties: length
 * display for boundaries, buildings and topography, plus the "nur Katasternachweis" option.
 * updateLayout copies the flags into the boxes and setOptions copies the box states back. Ticking
 * a box therefore changes a flag only once setOptions runs.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;

public class LengthDetailDialog
	extends IOptionDialog
{
	private Checkbox flstLengthCheckbox;
	private Checkbox gebaeudeLengthCheckbox;
	private Checkbox topographieLengthCheckbox;
  private Checkbox nachweisCheckbox;

	public LengthDetailDialog(IFrame frame, String choiceText) {
		super(frame, choiceText);
	}

	protected IPanel layoutDialogPanel() {
		// Five rows for four checkboxes: the empty Label in row four sets the last option apart
		// from the three length types.
		IPanel panel = new IPanel(new GridLayout(5, 1));
		panel.setBorder(new IBorder(1));

		flstLengthCheckbox = new Checkbox("Grenzen", KafPlotProperties.isFlstLengthVisible);
		// Registers the dialog itself as item listener, so each click on this box reaches the
		// dialog's itemStateChanged.
		flstLengthCheckbox.addItemListener(this);
		panel.add(flstLengthCheckbox);

		gebaeudeLengthCheckbox = new Checkbox("Gebäude", KafPlotProperties.isGebaeudeLengthVisible);
		gebaeudeLengthCheckbox.addItemListener(this);
		panel.add(gebaeudeLengthCheckbox);

    topographieLengthCheckbox = new Checkbox("Topographie", KafPlotProperties.isTopographieLengthVisible);
		topographieLengthCheckbox.addItemListener(this);
		panel.add(topographieLengthCheckbox);
		
      panel.add(new Label());

    nachweisCheckbox = new Checkbox("nur Katasternachweis", KafPlotProperties.isFlaecheLengthNachwVisible);
		nachweisCheckbox.addItemListener(this);
		panel.add(nachweisCheckbox);

		return panel;
	}

	/**
	 * Needs layoutDialogPanel to have run first, since the checkbox fields are null until then;
	 * the same holds for setOptions.
	 */
	protected void updateLayout() {
		flstLengthCheckbox.setState(KafPlotProperties.isFlstLengthVisible);
    gebaeudeLengthCheckbox.setState(KafPlotProperties.isGebaeudeLengthVisible);
    topographieLengthCheckbox.setState(KafPlotProperties.isTopographieLengthVisible);
    nachweisCheckbox.setState(KafPlotProperties.isFlaecheLengthNachwVisible);
	}

	protected void setOptions() {
		KafPlotProperties.isFlstLengthVisible = flstLengthCheckbox.getState();
    KafPlotProperties.isGebaeudeLengthVisible = gebaeudeLengthCheckbox.getState();
    KafPlotProperties.isTopographieLengthVisible = topographieLengthCheckbox.getState();
    KafPlotProperties.isFlaecheLengthNachwVisible = nachweisCheckbox.getState();
	}
}
