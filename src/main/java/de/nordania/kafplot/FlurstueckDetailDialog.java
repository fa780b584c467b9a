package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

/**
 * The <code>FlurstueckDetailDialog</code> legt fest, welche Arten von
 * <code>Flurstuecken</code> (Gemarkungen, Fluren, Vereinigungen,
 * Flurstücke, Teilstücke) sichtbar sind.
 */
public class FlurstueckDetailDialog extends IOptionDialog {

	// Komponenten
	private Checkbox flstGmkCheckbox;
	private Checkbox flstFlurCheckbox;
	private Checkbox flstVngCheckbox;
	private Checkbox flstFlstCheckbox;
	private Checkbox flstTstCheckbox;


	/**
	 * Erzeugt einen <code>FlurstueckDetailDialog</code>.
	 */
	public FlurstueckDetailDialog(IFrame parent, String title) {
		super(parent, title);
	}


	/**
	 * Erzeugt das Panel mit den Auswahl-Checkboxen.
	 */
	protected IPanel layoutDialogPanel() {
		// Six grid rows for five checkboxes leave one row empty.
		IPanel panel = new IPanel(new GridLayout(6, 1));
		panel.setBorder(new IBorder(1));

		panel.add(flstGmkCheckbox = new Checkbox("Gemarkungen",
												 KafPlotProperties.isFlstGmkVisible));
		// Item changes go to the IOptionDialog handler; the properties are written only in
		// setOptions.
		flstGmkCheckbox.addItemListener(this);

		panel.add(flstFlurCheckbox = new Checkbox(	"Fluren",
													KafPlotProperties.isFlstFlurVisible));
		flstFlurCheckbox.addItemListener(this);

		panel.add(flstVngCheckbox = new Checkbox(	"Vereinigungen",
													KafPlotProperties.isFlstVngVisible));
		flstVngCheckbox.addItemListener(this);

		panel.add(flstFlstCheckbox = new Checkbox(	"Flurstücke",
													KafPlotProperties.isFlstFlstVisible));
		flstFlstCheckbox.addItemListener(this);

		panel.add(flstTstCheckbox = new Checkbox(	"Teilstücke",
													KafPlotProperties.isFlstTstVisible));
		flstTstCheckbox.addItemListener(this);

		return panel;
	}


	/**
	 * Diese Methode aktualisiert das <code>Layout</code> des Dialogs auf
	 * Grund aktualisierter <code>Properties</code>. Diese Methode sollte
	 * IMMER dann ausgeführt werden, wenn <code>Properties</code> aktualisiert
	 * worden sind.
	 */
	protected void updateLayout() {
		// Sets only the checkbox states from the static properties without writing anything back.
		flstGmkCheckbox.setState(KafPlotProperties.isFlstGmkVisible);
		flstFlurCheckbox.setState(KafPlotProperties.isFlstFlurVisible);
		flstVngCheckbox.setState(KafPlotProperties.isFlstVngVisible);
		flstFlstCheckbox.setState(KafPlotProperties.isFlstFlstVisible);
		flstTstCheckbox.setState(KafPlotProperties.isFlstTstVisible);
	}


	/**
	 * Setzt die Optionen in KafPlotProperties
	 */
	protected void setOptions() {
		// Writes the static fields directly, so the new visibility applies to every reader of
		// KafPlotProperties.
		KafPlotProperties.isFlstGmkVisible = flstGmkCheckbox.getState();
		KafPlotProperties.isFlstFlurVisible = flstFlurCheckbox.getState();
		KafPlotProperties.isFlstVngVisible = flstVngCheckbox.getState();
		KafPlotProperties.isFlstFlstVisible = flstFlstCheckbox.getState();
		KafPlotProperties.isFlstTstVisible = flstTstCheckbox.getState();
	}

}
