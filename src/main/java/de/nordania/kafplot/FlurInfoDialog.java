package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>FlurInfoDialog</code> zeigt zu einer ausgewählten
 * <code>Gemarkung</code> eine Liste aller <code>Fluren</code> mit ihren
 * Flächen zur Auswahl.
 */
public class FlurInfoDialog extends ObjectInfoDialog
							implements ActionListener, ITableListener,
									   ItemListener {

	// Komponenten
	private Choice		gmkChoice;
	private Button		gmkButton;

	/**
	 * Elternfenster fuer den Gemarkungsauswahl-Dialog.
	 */
	private IFrame parent;


	/**
	 * Erzeugt einen <code>FlurInfoDialog</code>.
	 */
	public FlurInfoDialog(IFrame parent, String title) {
		// Without a preselected object the table stays empty until a Gemarkung is chosen.
		this(parent, title, null);
	}


	/**
	 * Erzeugt einen <code>FlurInfoDialog</code>.
	 */
	public FlurInfoDialog(IFrame parent, String title, Flurstueck selectedObject) {
		super(parent, title, selectedObject);
		// Kept separately so the Gemarkung selection dialog can be opened with the same parent
		// frame.
		this.parent = parent;
	}


	/**
	 * Erzeugt das Panel fuer die <code>Choice</code> mit den
	 * <code>Gemarkungen</code>.
	 */
	protected Panel createInfoPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;

		IPanel panel = new IPanel(gbl);
		panel.setBorder(new IBorder(1, "Gemarkung"));

		// Gemarkungsauswahl
		panel.add(gmkChoice = new Choice());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(gmkChoice, gbc);

		// Button zum Oeffnen der Gemarkungsauswahl
		panel.add(gmkButton = new Button("..."));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(gmkButton, gbc);
		gmkButton.addActionListener(this);

		// Gemarkungsauswahl mit Elementen fuellen
		Enumeration elements = Gemarkung.sortedElements();
		while (elements.hasMoreElements()) {
			Gemarkung gmk = (Gemarkung)elements.nextElement();
			// The item text is "number, two spaces, name"; setObject selects by building the same
			// string, and itemStateChanged parses the leading number back, so all three must stay
			// in step.
			gmkChoice.addItem(Integer.toString(gmk.getNummer()) + "  " + gmk.getName());
		}
		// Reaktion auf Auswahl eines Elements
		gmkChoice.addItemListener(this);

		return panel;
	}


	/**
	 * Erzeugt die <code>ITable</code> fuer die Anzeige der
	 * <code>Fluren</code>.
	 */
	protected ITable createTable() {
		ITable table = new ITable(2);

		// Header aufbauen
		ITableCell[] hCells = { new ITableCell("Nummer", 0),
								new ITableCell("Fläche",  0) };
		table.setHeader(new ITableLine(hCells));
		table.addTableListener(this);

		return table;
	}


	/**
	 * Setzt das Objekt für das Objekt-Panel. Es kann sich um ein
	 * <code>Flurstueck</code>, oder eine <code>Flur</code> handeln. Aber
	 * auch <code>Gemarkung</code> wird hier angenommen. Zusätzlich wird die
	 * Liste der <code>Fluren</code> in der zugehörigen
	 * <code>Gemarkung</code> erzeugt.
	 * @param obj	Ein <code>Flurstueck</code>, <code>Flur</code> oder
	 *				<code>Gemarkung</code>.
	 */
	public void setObject(Object obj) {
		Gemarkung gmk = null;
		// Lines are cleared first, so an object that yields no Gemarkung (null or a plain Flur)
		// leaves an empty table.
		table.removeLines();

		if (obj instanceof Gemarkung) {
			gmk = (Gemarkung)obj;
		}
		else if (obj instanceof Flurstueck) {
			// Only the Gemarkung number is stored on the Flurstueck; a null result skips the table
			// fill.
			gmk = Gemarkung.getGemarkung(((Flurstueck)obj).getGemarkung());
		}

		// is there a gemarkung?
		if (gmk != null) {
			// Choice.select with a string matching no item leaves the current selection in place.
			gmkChoice.select(Integer.toString(gmk.getNummer()) + "  " + gmk.getName());

			// search fluren
			Vector	vFlst = DataBase.FLST.getFlurenFrom(gmk.getNummer());

			// Row index i equals the table line index because every element is added in order,
			// which table.select(i) relies on.
			for (int i = 0; i < vFlst.size(); i++) {
				Flurstueck	tmpFlur = (Flurstueck)vFlst.elementAt(i);

				addObjectToTable(tmpFlur);

				// is it the selected flur?
				if (obj instanceof Flurstueck && tmpFlur.getFlur() == ((Flurstueck)obj).getFlur()) {
					table.select(i);
				}
			}
		}

		// Called last so the superclass sees the object after the table has been rebuilt.
		super.setObject(obj);
	}


	/**
	 * This method must be overstated, if you want to add a sub panel with
	 * the information about the object.
	 */
	protected void showObject(Object object) {
	}


	/**
	 * Dieser Methode wird ein <code>Objekt</code> übergeben. Es wird in die
	 * Liste und damit in die <code>ITable</code> eingefügt. Das
	 * <code>Objekt</code> wird mit Verlassen der Methode freigegeben und
	 * sollte wenn nicht anderweitig gespeichert vom
	 * <code>GarbageCollector</code> entfernt werden.
	 */
	protected void addObjectToTable(Object object) {
		Flurstueck	tmpFlst = (Flurstueck)object;
		
		ITableCell[] tempCells = new ITableCell[2];
		tempCells[0] = new ITableCell(tmpFlst.getFlurAsString(), 0);
		// The area cell gets 10 where the Flur cell gets 0 as its second ITableCell argument.
		tempCells[1] = new ITableCell(tmpFlst.getGeoFlaecheAsDoubleString(), 10);

		ITableLine tl = new ITableLine(tempCells, object);
		table.addLine(tl);
	}


	/**
	 * On action reaction on buttons.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Matched by the button label, so renaming gmkButton's text breaks this branch.
		if (evt.getActionCommand().equals("...")) {
			GemarkungInfoDialog gid = new GemarkungInfoDialog(parent, "Gemarkung auswählen", null, true);
			// Modal, so setVisible blocks and gid.getObject() below already holds the user's
			// choice.
			gid.setModal(true);
			if (getObject() instanceof Gemarkung)
				gid.setObject(getObject());
			else if (getObject() instanceof Flurstueck)
				gid.setObject(Gemarkung.getGemarkung(((Flurstueck)getObject()).getGemarkung()));

			// If the user picks nothing, setObject receives whatever gid returns and, if that is
			// no Gemarkung or Flurstueck, the table is left empty.
			gid.setVisible(true);

			// Objekt auswählen. Wird als Gemarkung zurückgegeben.
			setObject(gid.getObject());
		}
		else {
			// rest by superclass.
			super.actionPerformed(evt);
		}
	}


	/**
	 * Auf Klicks in der Tabelle wird hier reagiert. 
	 */
	public void cellClicked(ITableEvent evt) {
		Object obj = evt.getContent();
		// Stores the clicked row's content directly, so the selection can be a Flurstueck standing
		// for a Flur.
		this.object = obj;

		// Eigene Behandlung des Objektes, z.B. Anzeige.
		showObject(evt.getContent());

		// Bei Doppel-Klick wird der ActionListener benachrichtigt.
		if (evt.getClickCount() > 1 && actionListener != null && actionCommand != null) {
			actionListener.actionPerformed(new ActionEvent(this,
														   ActionEvent.ACTION_PERFORMED,
														   actionCommand));
		}
	}


	/**
	 * Wird ausgeführt, wenn ein Objekt in der <code>DataBase</code> verändert
	 * wurde.
	 */
	public void dataBaseUpdated(DataBaseEvent evt) {
	}


	/**
	 * <code>ItemListener</code>-Methode, die auf das Auswaehlen eines
	 * <code>Items</code> reagiert. Diese Methode wird ausgeführt wenn sich
	 * eine <code>Choice</code>-Auswahl geändert hat.
	 */
	public void itemStateChanged(ItemEvent evt) {
		// Gemarkungsauswahl
		if (evt.getSource() == gmkChoice && evt.getStateChange() == ItemEvent.SELECTED)
			setObject(Gemarkung.getGemarkung(Integer.parseInt(IFormat.getFirstNumbers(gmkChoice.getSelectedItem()))));
	}

}
