/*
 * Shows every Gemeinde as a row of a two-column table, with its number and name. When the dialog
 * is not modal, it also shows three labels for the chosen Gemeinde: its name, its Gemarkung count
 * and its street count. A click passes the row's Gemeinde to setObject. In modal mode a double
 * click ends the dialog, which lets GemarkungInfoDialog use this class as a picker. The label
 * fields are only created when the dialog is not modal, so each method that touches them checks
 * isModal first.
 */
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;

public class GemeindeInfoDialog
    extends ObjectInfoDialog
    implements ITableListener {

    private Label nameLabel;
    private Label gmkLabel;
    private Label strLabel;

    protected Panel createInfoPanel() {

        // In modal mode an empty panel is returned and the three labels stay null, which is why
        // showObject checks isModal before it uses them.
        if(isModal()) return new Panel();

        GridBagLayout      gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // The one constraints object is reused for all three labels; only gridy changes, giving
        // rows 0, 1 and 2 in column 0, each stretched across the width by the horizontal fill and
        // weightx 1.
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;

        IPanel ip = new IPanel(gbl);
        ip.setBorder(new IBorder(1, "Gemeindeinformation"));
        ip.add(nameLabel = new Label("", Label.LEFT));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(nameLabel, gbc);
        ip.add(gmkLabel = new Label("", Label.LEFT));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(gmkLabel, gbc);
        ip.add(strLabel = new Label("", Label.LEFT));
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(strLabel, gbc);

        return ip;
    }

    protected ITable createTable() {

        ITable table = new ITable(2);

        ITableCell[] cells = new ITableCell[] {
            new ITableCell("Schlüssel", 0),
            new ITableCell("Name", -10)
        };

        table.setHeader(new ITableLine(cells));

        Gemeinde g;

        // Rows appear in the registry's enumeration order, not sorted by number.
        for(Enumeration en = Gemeinde.elements(); en.hasMoreElements(); ) {
            g = (Gemeinde)en.nextElement();
            cells = new ITableCell[] {
                new ITableCell(Integer.toString(g.getNummer()), 0),
                new ITableCell(g.getName(), -10)
            };
            // Each row carries its Gemeinde as content, so table.select(o) can find the row and
            // cellClicked gets the Gemeinde back from the event.
            table.addLine(new ITableLine(cells, g));
        }

        table.addTableListener(this);

        return table;
    }

    public void setObject(Object o) {
        // The matching row is selected before the superclass handles the object.
        table.select(o);
        super.setObject(o);
    }

    public void showObject(Object o) {
        if(!isModal()) {
            Gemeinde g = (Gemeinde)o;
            // A null object clears all three labels instead of failing.
            if(g == null) {
                nameLabel.setText("");
                gmkLabel.setText("");
                strLabel.setText("");
            }
            else {
                table.select(g);
                nameLabel.setText(g.getName());
                // Both counts are the sizes of the Gemeinde's Gemarkung vector and street list at
                // the moment of the call.
                gmkLabel.setText(g.countGemarkungen() + " Gemarkungen");
                strLabel.setText(g.countStrassen() + " Straßen");
            }
        }
    }

    public void cellClicked(ITableEvent tEvent) {
        setObject(tEvent.getContent());
        // A single click only selects; in modal mode the double-clicked Gemeinde has already gone
        // through setObject before endDialog runs.
        if(isModal() && tEvent.getClickCount() > 1) endDialog();
    }

    /**
     * Database updates are ignored, so the table keeps the rows built in createTable.
     */
    public void dataBaseUpdated(DataBaseEvent dbe) {}

    /**
     * Both short constructors delegate to the four-argument one as a non-modal dialog; this one
     * also starts with no Gemeinde.
     */
    public GemeindeInfoDialog(IFrame parent, String title) {
        this(parent, title, null, false);
    }

    public GemeindeInfoDialog(IFrame parent, String title, Gemeinde gmd) {
        this(parent, title, gmd, false);
    }

    public GemeindeInfoDialog(IFrame parent,
                              String title,
                              Gemeinde gmd,
                              boolean modal) {
        super(parent, title, gmd, modal);
    }
}
