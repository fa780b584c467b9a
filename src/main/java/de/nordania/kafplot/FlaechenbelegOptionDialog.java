/*
 * Lets the user switch one boolean setting kept in FlaechenbelegIOProperties. layoutDialogPanel
 * builds a checkbox whose starting state is read from writeOnlyFortfuehrung(). setOptions writes
 * the checkbox state back through the setter of the same name. layoutDialogPanel has to run before
 * setOptions, because fortfCheckbox is only assigned there.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.FlaechenbelegIOProperties;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FlaechenbelegOptionDialog extends IOptionDialog
									   implements ActionListener, ItemListener {

	// Komponenten
	private Checkbox fortfCheckbox;


	public FlaechenbelegOptionDialog(IFrame parent, String title) {
		super(parent, title, false);
	}


	/**
	 * Erzeugt das Panel für die Dialog-Elemente.
	 */
	protected IPanel layoutDialogPanel() {
		// The grid has three rows, but only one checkbox is added, so the other two cells stay
		// empty.
		IPanel panel = new IPanel(new GridLayout(3, 1));
		panel.setBorder(new IBorder(1));

		panel.add(fortfCheckbox = new Checkbox("nur fortzuführende Flurstücke",
											   FlaechenbelegIOProperties.writeOnlyFortfuehrung()));

		return panel;
	}


	/**
	 * Reagiert auf Item-Änderungen.
	 */
	public void itemStateChanged(ItemEvent event) {
		super.itemStateChanged(event);
	}


	/**
	 * Setzt die Optionen.
	 */
	protected void setOptions() {
		// Copies the current checkbox state into the shared property.
		FlaechenbelegIOProperties.writeOnlyFortfuehrung(fortfCheckbox.getState());
	}

}
