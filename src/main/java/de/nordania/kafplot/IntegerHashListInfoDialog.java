/*
 * Info dialog built on ObjectInfoDialog that keeps an IntegerHashList given at construction, shows
 * a borderless info panel, and shows a table with the columns Wert and Beschreibung. It registers
 * itself as the table's listener, and setObject forwards to the superclass. The "?" action turns a
 * Nutzung object into an ElementInfoEvent carrying its NutzungsArt and hands it to
 * elementListener; other commands go to the superclass.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.util.IntegerHashList;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class IntegerHashListInfoDialog
				extends ObjectInfoDialog
				implements ActionListener, ITableListener, DataBaseListener {


	private IntegerHashList list;

    public IntegerHashListInfoDialog(IFrame owner, String title,
                                     IntegerHashList ihl) {
		super(owner, title, null);

		this.list = ihl;
	}

	/**
	 * Erzeugt und layoutet das "Info-Feld";
	 * ggf. "erbende" Klassen überschreiben
	 * diese Methode.
	 */
	protected Panel createInfoPanel() {
		IPanel infoPanel = new IPanel();
		infoPanel.setBorder( new IBorder( 0 ) );
		return infoPanel;
	}

	/**
	 * Erzeugt und layoutet die Tabelle; ggf. "erbende"
	 * Klassen überschreiben diese Methode.
	 */
	protected ITable createTable() {
		ITable table = new ITable(6);

		ITableCell[] cell = { new ITableCell("Wert",  0),
							new ITableCell("Beschreibung",   0) };

		
		ITableLine tableLine = new ITableLine( cell );
		table.setHeader( tableLine );
		table.addTableListener(this );
		return table;
	}

	public void setObject(Object object) {
		super.setObject(object);
	}

	public void setObjects(Enumeration enumeration) {
	}

	protected void showObject(Object object) {

	}

	private void addObjectToTable(Nutzung o) {
	}

	public void dataBaseUpdated(DataBaseEvent event) {
	}

	public void cellClicked(ITableEvent event) {
	}

	public void actionPerformed(ActionEvent event) {
		// object and elementListener come from the superclass. elementListener is called without a
		// null check, so it has to be set before "?" is pressed. The instanceof test already rules
		// out a null object.
		String command = event.getActionCommand();
		if (command.equals("?") )
		{
			if (object != null && object instanceof Nutzung ) {
				elementListener.elementClicked( new ElementInfoEvent(
					event.getSource(),
					NutzungsArt.getNutzungsArt(((Nutzung)object).getArt()),
				event.getID(), 2, event.getModifiers()) );
			}

		}
		else {
			super.actionPerformed( event );
		}
	}


}
