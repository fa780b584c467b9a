/*
 * Shows the entries of an IntegerAttributeList in a table, one row per entry, with its integer
 * value and its name. createTable supplies the two-column table with its header. The constructor
 * then adds the rows in the order given by sortedElements, attaching each IntegerAttribute to its
 * line, and sizes the dialog. The table-click and database listener methods are empty, so the
 * dialog reacts to neither clicks nor database updates.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.util.IntegerAttribute;
import de.nordania.util.IntegerAttributeList;

import java.awt.event.ActionListener;
import java.util.Enumeration;

public class IntegerAttributeListInfoDialog extends ObjectInfoDialog
                                            implements ActionListener,
                                                       ITableListener,
                                                       DataBaseListener {

    /**
     * Kept from the constructor; the rows are built from it only once, there.
     */
    private IntegerAttributeList list;

    public IntegerAttributeListInfoDialog(IFrame parent, String title, IntegerAttributeList list) {
        super(parent, title, null);

        this.list = list;

        // fülle Objekte
        {
            Enumeration e = list.sortedElements();
            while (e.hasMoreElements()) {
                addObjectToTable((IntegerAttribute)e.nextElement());
            }

            // komponentengebundene Initialisierungen
            table.doLayout();
            table.requestFocus();
            pack();
        }
    }

    protected ITable createTable() {
        ITable table = new ITable(6);
        // Header
        {
            ITableCell[] cells = {new ITableCell("Wert", 0),
                                  new ITableCell("Beschreibung", 0)};
            table.setHeader(new ITableLine(cells));
        }
        // The dialog registers itself as listener, but cellClicked ignores the events.
        table.addTableListener(this);
        return table;
    }

    protected void showObject(Object object) {
    }

    private void addObjectToTable(IntegerAttribute i) {

        // TableCells erzeugen und als Zeile in die Tabelle einfügen
        {
            ITableCell[] cells = new ITableCell[2];
            // The value is shown as decimal text; the attribute itself is passed with the line so
            // that a row can be mapped back to its entry.
            cells[0] = new ITableCell(Integer.toString(i.intValue()), 0);
            cells[1] = new ITableCell(i.getName(), -10);
            table.addLine(new ITableLine(cells, i));
        }
    }

    // DataBaseListener-Methoden

    public void dataBaseUpdated(DataBaseEvent event) {
    }

    // ITableListener-Methoden

    public void cellClicked(ITableEvent event) {}
}
