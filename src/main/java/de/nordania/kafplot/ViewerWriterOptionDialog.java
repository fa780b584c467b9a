/*
 * Option panel for building the viewer from a dataset. It shows the KpvIOProperties settings for
 * writing statistics and error messages, an area selection of three grouped checkboxes, and a
 * multi-select list of Gemarkung keys taken from DataBase.FLST. layoutDialogPanel reads the
 * current settings when the panel is built, and itemStateChanged enables the list only while the
 * third choice is selected. setOptions writes the checkbox states, the area switch (0, 1 or 2) and
 * the selected keys back to KpvIOProperties, where the settings are kept.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.kpv.KpvIOProperties;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Optionsdialog fuer das Erzeugen des Viewers aus einem Bestand
 */
public class ViewerWriterOptionDialog extends IOptionDialog 
	implements ActionListener, ItemListener
{

	/**
	 * These are fields because setOptions and itemStateChanged read the components after
	 * layoutDialogPanel has built them.
	 */
	private Checkbox allFlstCheckbox;
	private Checkbox onlyFlstFortfuehrungCheckbox;
	private Checkbox onlyGemarkungCheckbox;
	private Checkbox writeErrorsCheckbox;
	private Checkbox writeStatistikCheckbox;

	private List gemarkungList;
	
	//----------------------------------------------------------------------
	
	public ViewerWriterOptionDialog(IFrame parent, String title) {
		super(parent, title, false);
	}
	
	//-----------------------------------------------------------------------

	/**
	 * macht den Dialog und legt die Komponenten an und ins Panel
	 */
	protected IPanel layoutDialogPanel() {

		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so later changes to gridy do not move components already placed.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;

		IPanel panel = new IPanel(gridbag);
		// Sharing this group turns the three area checkboxes into radio buttons, so at most one of
		// them is selected.
		CheckboxGroup g = new CheckboxGroup();

		panel.setBorder(new IBorder(1));

		// ------------- Statistic -----------------
		panel.add(writeStatistikCheckbox = new Checkbox("Schreiben der Statistik", KpvIOProperties.writeStatistik()));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gridbag.setConstraints(writeStatistikCheckbox, gbc);

		// ------------- Errors -----------------
		panel.add(writeErrorsCheckbox = new Checkbox("Schreiben der Fehlermeldungen", KpvIOProperties.writeErrors()));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gridbag.setConstraints(writeErrorsCheckbox, gbc);

		// ------------- Auswahl -----------------
		Label al = new Label("Auswahl der Flächen: ");
		panel.add(al);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gridbag.setConstraints(al, gbc);

		// Area switch 0 selects alles, 1 the updated parcel areas and 2 the chosen Gemarkungen; a
		// stored value outside 0 to 2 leaves all three unselected.
		panel.add(allFlstCheckbox = new Checkbox("alles", 
			(KpvIOProperties.getAreaSwitch() == 0), g));
		allFlstCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gridbag.setConstraints(allFlstCheckbox, gbc);

		panel.add(onlyFlstFortfuehrungCheckbox = new Checkbox("nur fortgeführte Flurstücksflächen", 
			(KpvIOProperties.getAreaSwitch() == 1), g));
		onlyFlstFortfuehrungCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gridbag.setConstraints(onlyFlstFortfuehrungCheckbox, gbc);

		panel.add(onlyGemarkungCheckbox = new Checkbox("nur ausgewählte Gemarkungen", 
			(KpvIOProperties.getAreaSwitch() == 2), g));
		onlyGemarkungCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gridbag.setConstraints(onlyGemarkungCheckbox, gbc);

		Vector gemarkungKeys = DataBase.FLST.getGemarkungKeys();
		// This is a multiple-selection list with one visible row per key; with no keys, AWT falls
		// back to its default row count.
		gemarkungList = new List(gemarkungKeys.size(), true);
		for (int i = 0; i < gemarkungKeys.size(); i++) {
			// Keys are Integers shown through toString, so setOptions can parse them back; a key
			// is preselected if KpvIOProperties already holds it.
			Integer key = (Integer) gemarkungKeys.elementAt(i);
			gemarkungList.addItem(key.toString());
			if (KpvIOProperties.hasGemarkung(key)) {
				gemarkungList.select(i);
			}
		}
		panel.add(gemarkungList);
		// The initial enabled state must match the radio choice, because itemStateChanged only
		// runs once the user changes a choice.
		gemarkungList.setEnabled(onlyGemarkungCheckbox.getState());
		gbc.gridx = 0;
		gbc.gridy = 6;
		gridbag.setConstraints(gemarkungList, gbc);

		return panel;
	}

	/**
	 * Die Gemarkungsliste ist nur bei Auswahl nach Gemarkungen aktiv
	 */
	public void itemStateChanged(ItemEvent evt) {
		// Only the three area checkboxes register this listener; reading the state rather than the
		// event item covers both entering and leaving the Gemarkung choice.
		gemarkungList.setEnabled(onlyGemarkungCheckbox.getState());
		super.itemStateChanged(evt);
	}

	/**
	 * Setzt die Properties
	 */
	protected void setOptions() {
		KpvIOProperties.writeStatistik(writeStatistikCheckbox.getState());
		KpvIOProperties.writeErrors(writeErrorsCheckbox.getState());
		// If none of the three is selected, the area switch keeps its previous value.
		if (allFlstCheckbox.getState()) {
			KpvIOProperties.setAreaSwitch(0);
		} else if (onlyFlstFortfuehrungCheckbox.getState()) {
			KpvIOProperties.setAreaSwitch(1);
		} else if (onlyGemarkungCheckbox.getState()) {
			KpvIOProperties.setAreaSwitch(2);
		}
		// The Gemarkung set is rebuilt from the list selection in every mode, so keys selected
		// while alles is chosen are still stored.
		KpvIOProperties.clearGemarkungen();
		for (int i = 0; i < gemarkungList.countItems(); i++) {
			if (gemarkungList.isIndexSelected(i)) {
				KpvIOProperties.addGemarkung(Integer.parseInt(gemarkungList.getItem(i)));
			}
		}
	}

}
