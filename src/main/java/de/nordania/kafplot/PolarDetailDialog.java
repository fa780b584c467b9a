/*
 * Option dialog with two checkboxes bound to the static flags KafPlotProperties.isPolarNetzVisible
 * and isPolarAufnahmeVisible. layoutDialogPanel creates the checkboxes with the current flag
 * values, and updateLayout reloads them from the flags. setOptions copies the checkbox states back
 * into the flags, which is the only place where this dialog changes them.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

public class PolarDetailDialog extends IOptionDialog
{

	private Checkbox polarNetzCheckbox;

	private Checkbox polarAufnahmeCheckbox;

// Konstruktor

	public PolarDetailDialog(IFrame parent, String title)
	{
		super( parent,title );
	}


// Dialogpanels

	protected IPanel layoutDialogPanel()
	{
		IPanel p = new IPanel( new GridLayout(2,1) );

		p.setBorder( new IBorder(1) );

		// polares Netz
		p.add(polarNetzCheckbox = new Checkbox("polares Netz",
			KafPlotProperties.isPolarNetzVisible));
		// The dialog itself receives item events, through its IOptionDialog base.
		polarNetzCheckbox.addItemListener(this);

		// polare Aufnahme
		p.add(polarAufnahmeCheckbox = new Checkbox("polare Aufnahme",
			KafPlotProperties.isPolarAufnahmeVisible));
		polarAufnahmeCheckbox.addItemListener(this);

		return p;
	}


	protected void updateLayout()
	{
		polarNetzCheckbox.setState( KafPlotProperties.isPolarNetzVisible );
		polarAufnahmeCheckbox.setState( KafPlotProperties.isPolarAufnahmeVisible );
	}


	protected void setOptions()
	{
		KafPlotProperties.isPolarNetzVisible = polarNetzCheckbox.getState();
		KafPlotProperties.isPolarAufnahmeVisible
			= polarAufnahmeCheckbox.getState();
	}

}
