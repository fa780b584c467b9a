/*
 * Modal dialog for choosing a list, picking or typing a Riss name in it, inserting or renaming
 * Risse, and setting where free point numbers start. setVisible fills the list choice according to
 * the current input mode, then setListLayout loads the Riss names of the chosen list from DataBase
 * and preselects one. itemStateChanged keeps the text field and the Riss list in step with the
 * user's selections. The Insert and Rename buttons write to InputProperties at once, while
 * setOptions copies the selected Riss and the free number start into InputProperties. The shared
 * state is the current Riss and list key held in InputProperties.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IList;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class InputRissDialog extends IOptionDialog
		implements ActionListener, ItemListener {

	private final static String INSERT = "Einfügen";
	private final static String RENAME = "Umbenennen";

	private Choice listeChoice;
	private IList rissList;

	private ITextField rissTextField;
	private ITextField freeNumberTextField;

	public InputRissDialog(IFrame owner, String title) {
		super(owner, title, 5);
		setModal(true);
	}

	/**
	 * Builds a five-row grid with a label in column 0 and its control spanning columns 1 and 2;
	 * row 3 holds the two buttons in columns 1 and 2. The single constraints object c is changed
	 * before each setConstraints call, which stores a copy, so each component keeps the values set
	 * just for it.
	 */
	protected IPanel layoutDialogPanel() {

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 1, 1, 1);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;

		IPanel panel = new IPanel(gridbag);
		panel.setBorder(new IBorder(1));

		ILabel label;
		panel.add(label = new ILabel("Liste:"));
		c.gridwidth = 1; c.gridheight = 1; c.gridx = 0; c.gridy = 0;
		gridbag.setConstraints(label, c);

		panel.add(listeChoice = new Choice());
		listeChoice.addItemListener(this);
		c.gridwidth = 2; c.gridheight = 1; c.gridx = 1; c.gridy = 0;
		gridbag.setConstraints(listeChoice, c);

		ILabel label2;
		panel.add(label2 = new ILabel("Risse:"));
		c.gridwidth = 1; c.gridheight = 1; c.gridx = 0; c.gridy = 1;
		gridbag.setConstraints(label2, c);

		panel.add(rissList = new IList(5));
		rissList.addItemListener(this);
		c.gridwidth = 2; c.gridheight = 1; c.gridx = 1; c.gridy = 1;
		gridbag.setConstraints(rissList, c);

		ILabel label3;
		panel.add(label3 = new ILabel("Auswahl:"));
		c.gridwidth = 1; c.gridheight = 1; c.gridx = 0; c.gridy = 2;
		gridbag.setConstraints(label3, c);

		panel.add(rissTextField = new ITextField(10));
		c.gridwidth = 2; c.gridheight = 1; c.gridx = 1; c.gridy = 2;
		gridbag.setConstraints(rissTextField, c);

		Button button;
		panel.add(button = new Button(INSERT));
		c.gridwidth = 1; c.gridheight = 1; c.gridx = 1; c.gridy = 3;
		button.addActionListener(this);
		gridbag.setConstraints(button, c);

		panel.add(button = new Button(RENAME));
		c.gridwidth = 1; c.gridheight = 1; c.gridx = 2; c.gridy = 3;
		button.addActionListener(this);
		gridbag.setConstraints(button, c);


		FlowText text;
		panel.add(text = new FlowText("Start freie\nPunktnummer:", true));
		c.gridwidth = 1; c.gridheight = 1; c.gridx = 0; c.gridy = 4;
		gridbag.setConstraints(text, c);

		panel.add(freeNumberTextField = new ITextField(10));
		c.gridwidth = 2; c.gridheight = 1; c.gridx = 1; c.gridy = 4;
		// Only the last field switches to horizontal fill anchored south, so it does not stretch
		// to the height of the two-line FlowText beside it.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.SOUTH;
		gridbag.setConstraints(freeNumberTextField, c);

		return panel;
	}

	/**
	 * Clears the Riss list and refills it from the container of the selected list. A negative key
	 * returns early and leaves both the list and the text field unchanged.
	 */
	private void setListLayout() {
		rissList.removeAll();
		int dataKey = KafPlotNames.getKey(listeChoice.getSelectedItem());
		if (dataKey < 0)
			return;

		DataContainerTable bedT = DataBase.getDataContainer(dataKey);
		setListLayout(bedT);

		Riss riss = InputProperties.getRiss();
		if (riss != null)
			rissTextField.setText(riss.getName());

		// ins is either the current Riss's index or the last index. For example, with three
		// entries and a current Riss from another list, ins becomes 2 and the third name is
		// selected and copied into the text field.
		int ins = -1;

		// select the current Riss if it belongs to this list, otherwise the last entry
		if ( InputProperties.getListe() == dataKey && riss != null
					&& (ins = rissList.indexOf(riss.getName())) >= 0 ) {
			rissList.select(ins);
			rissList.makeVisible(ins);
			rissTextField.setText(riss.getName());
		} else if ((ins = rissList.countItems() - 1) >= 0) {
			rissList.select(ins);
			rissList.makeVisible(ins);
			rissTextField.setText(rissList.getItem(ins));
		}
	}

	/**
	 * Appends names in the table's enumeration order, so list indices match element positions;
	 * setOptions relies on this through elementAt(sel). A null table leaves the list empty.
	 */
	private void setListLayout(DataContainerTable bedT) {

		if (bedT == null)
			return;

		for (Enumeration enumM = bedT.elements(); enumM.hasMoreElements(); ) {
			String text = ((Riss) enumM.nextElement()).getName();
			rissList.addItem(text);
		}
	}

	/**
	 * Maps the selected list index back to the Riss by its position in the container. If anything
	 * throws, such as parsing the free number text, the exception is caught and the free number
	 * start keeps its previous value, while any setRiss already done stays in effect.
	 */
	protected void setOptions() {

		int dataKey = KafPlotNames.getKey(listeChoice.getSelectedItem());
		int sel = rissList.getSelectedIndex();

		try {
			if (dataKey >= 0 && sel >= 0) {
				DataContainerTable table = DataBase.getDataContainer(dataKey);
				Riss riss2 = (Riss) table.elementAt(sel);
				InputProperties.setRiss(dataKey, riss2.getName());
			}

			InputProperties.setNextFreeNumberStart(Long.parseLong(
					IFormat.getDigits(freeNumberTextField.getText())));

		} catch (Exception ex) {
		}

	}

	/**
	 * Rebuilds the choice on every call, whether showing or hiding. An input switch value not
	 * listed here leaves the choice empty.
	 */
	public void setVisible(boolean b) {

		listeChoice.removeAll();
		int liste = -1;

		switch (KafPlotProperties.getInputSwitch()) {
		case KafPlotProperties.INPUT_IDENT:
		case KafPlotProperties.INPUT_PUNKTMOVE:
		case KafPlotProperties.INPUT_BED_GERADE:
		case KafPlotProperties.INPUT_BED_WINKEL:
		case KafPlotProperties.INPUT_BED_PARALLELE:
		case KafPlotProperties.INPUT_BED_ABST_GERADE:
		case KafPlotProperties.INPUT_BED_ABST_PUNKT:
		case KafPlotProperties.INPUT_BED_KREISBOGEN:
			listeChoice.add("Homogenisierung");
			listeChoice.add("Bedingungen");

			liste = InputProperties.getBedingungListe();
			listeChoice.select(KafPlotNames.getName(liste));

			break;

		case KafPlotProperties.INPUT_MESS_GPS:
		case KafPlotProperties.INPUT_MESS_POLAR:
		case KafPlotProperties.INPUT_MESS_ORTHO:
		case KafPlotProperties.INPUT_MESS_LINIE:
		case KafPlotProperties.INPUT_MESS_STRECKE:
		case KafPlotProperties.INPUT_MESS_BOGEN:
			listeChoice.add("Polare Messungen");
			listeChoice.add("GPS-Basislinien");
			listeChoice.add("Messband-Messungen");
			listeChoice.add("KatasterNachweis");
			listeChoice.add("Vorgaben");
			listeChoice.add("Einrechnung");

			liste = InputProperties.getMessungListe();
			listeChoice.select(KafPlotNames.getName(liste));

			break;
		}

		// Must run after the choice selection, because it reads the selected item.
		setListLayout();

		freeNumberTextField.setText(Long.toString(InputProperties.getNextFreeNumberStart()));

		// All fields are filled before this call, because for a modal dialog setVisible(true)
		// blocks until the dialog closes.
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();

		// Blank names are ignored. The list shows the name as stored on the new current Riss, and
		// the appended entry is selected.
		if (command.equals(INSERT)) {
			String rissName = rissTextField.getText();
			if (rissName == null || rissName.trim().length() <= 0)
				return;

			InputProperties.setRiss(KafPlotNames.getKey(listeChoice.getSelectedItem()), rissName);
			rissList.addItem(InputProperties.getRiss().getName());
			rissList.select(rissList.getItemCount() - 1);
		} else {
			if (command.equals(RENAME)) {

				// First makes the selected entry's Riss current by its old name, then renames that
				// Riss object in place and replaces the entry at the same index.
				Riss r = null;
				int sel = rissList.getSelectedIndex();
				String rissName = rissTextField.getText();
				if (sel < 0 || (rissName == null || rissName.trim().length() <= 0) )
					return;
	
				InputProperties.setRiss(KafPlotNames.getKey(listeChoice.getSelectedItem()),
									rissList.getSelectedItem());
	
				r = InputProperties.getRiss();
				if (r != null)
					r.setName(rissName);
	
				rissList.replaceItem(rissName, sel);
				rissList.select(sel);
	
			} else {

				// Any other command, such as the dialog's own buttons, goes to the superclass.
				super.actionPerformed(event);
			}
		}
	}

	/**
	 * A list selection copies its name into the text field, and a choice change reloads the list.
	 * Every event is also passed to the superclass.
	 */
	public void itemStateChanged(ItemEvent event) {
        Object object = event.getSource();

		if (object == rissList) {

			rissTextField.setText(rissList.getSelectedItem());

		} else {
			if (object == listeChoice) {
	
				setListLayout();
			}
		}

		super.itemStateChanged(event);
	}

}
