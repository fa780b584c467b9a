/*
 * Lists the survey sheets and transformation systems held in the DataBase vectors in a two-column
 * table of list type and name, each line carrying its object. Clicking a line passes that object
 * to setObject, which selects the line and hands it to the ObjectInfoDialog base; in non-modal use
 * showObject fills three labels with list type, name and element count. In modal use the info
 * panel is empty, showObject does nothing and a double click closes the dialog.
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
import java.util.Vector;

/** RissInfoDialog - zeigt, zu welcher Messung oder Transformation
  * ein bestimmtes Objekt geh\u00f6rt.
  */
public class RissInfoDialog
        extends ObjectInfoDialog
        implements ITableListener {

    /**
     * Created only by the non-modal createInfoPanel; in modal use they stay null, which is why
     * showObject is guarded by isModal.
     */
    private Label  listLabel;
    private Label  nameLabel;
    private Label  sizeLabel;


    public RissInfoDialog (IFrame frame, String title) {
        this(frame, title, null, false);
    }

    public RissInfoDialog (IFrame frame,
                           String title,
                           RissInfo initialRissInfo) {
        this(frame, title, initialRissInfo, false);
    }

    public RissInfoDialog (IFrame frame,
                           String title,
                           RissInfo initialRissInfo,
                           boolean modal) {
        super(frame, title, initialRissInfo, modal);
    }

    protected Panel createInfoPanel () {
        // Modal use gets an empty panel and no labels.
        if (isModal()) {
            return new Panel();
        }

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        // All three labels sit in column 0, rows 0 to 2, and stretch to the panel width.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;

        IPanel infoPanel = new IPanel(gridbag);
        infoPanel.setBorder(new IBorder(1, "Rissinformation"));

        infoPanel.add(listLabel = new Label("", Label.LEFT));
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(listLabel, c);
        infoPanel.add(nameLabel = new Label("", Label.LEFT));
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints(nameLabel, c);
        infoPanel.add(sizeLabel = new Label("", Label.LEFT));
        c.gridx = 0;
        c.gridy = 2;
        gridbag.setConstraints(sizeLabel, c);

        return infoPanel;
    }

    protected ITable createTable () {
        ITable ttable = new ITable(2);
        ITableCell[] headers =
            { new ITableCell("Liste", -10),
              new ITableCell("Name", -10) };
        ttable.setHeader(new ITableLine(headers));
        // Row order follows the order of these calls, so the lines from one vector appear
        // together.
        addRisse(ttable, DataBase.MG);
        addRisse(ttable, DataBase.MP);
        addRisse(ttable, DataBase.MM);
        addRisse(ttable, DataBase.MK);
        addRisse(ttable, DataBase.ME);
        addRisse(ttable, DataBase.MV);
        addRisse(ttable, DataBase.HN);
        addRisse(ttable, DataBase.HP);
        addRisse(ttable, DataBase.T);
        addRisse(ttable, DataBase.BH);
        addRisse(ttable, DataBase.BB);
        ttable.addTableListener(this);
        return ttable;
    }

    /**
     * Elements that are neither Riss nor TrafoSystem, or whose getRissInfo returns null, get no
     * line; the element itself is stored with its line so cellClicked gets it back from
     * evt.getContent.
     */
    private void addRisse (ITable ttable, Vector rissVector) {
        Enumeration en = rissVector.elements();
        while (en.hasMoreElements()) {
            Object object = en.nextElement();
            RissInfo info = null;
            if (object instanceof Riss) {
                info = ((Riss) object).getRissInfo();
            } else {
                if (object instanceof TrafoSystem) {
                    info = ((TrafoSystem) object).getRissInfo();
                }
            }
            if (info != null) {
                ITableCell[] cells = { new ITableCell(info.getListAsString(),
                                                      -10),
                                       new ITableCell(info.getName(),
                                                      -10) };
                ttable.addLine(new ITableLine(cells, object));
            }
        }
    }

    public void setObject (Object object) {
        // The line is selected before the base class handles the object.
        table.select(object);
        super.setObject(object);
    }

    public void showObject (Object object) {
        if (! isModal()) {
            RissInfo info = null;
            if (object instanceof TrafoSystem) {
                info = ((TrafoSystem) object).getRissInfo();
            } else {
                if (object instanceof Riss) {
                    info = ((Riss) object).getRissInfo();
                }
            }
            // Anything that is not a Riss or TrafoSystem with header info clears all three labels.
            if (info == null) {
                listLabel.setText("");
                nameLabel.setText("");
                sizeLabel.setText("");
            } else {
                table.select(object);
                listLabel.setText(info.getListAsString());
                nameLabel.setText(info.getName());
                // The count comes from casting the object to DataContainer, giving text such as
                // "42 Elemente".
                sizeLabel.setText(Integer.toString(((DataContainer) object).size()) + " Elemente");
            }
        }
    }

    public void cellClicked (ITableEvent evt) {
        setObject(evt.getContent());
        // A single click only selects; a double click in modal use also ends the dialog with that
        // object selected.
        if (isModal() && (evt.getClickCount() > 1)) {
            endDialog();
        }
    }

    /**
     * Database changes are ignored here; the table keeps the lines built in createTable.
     */
    public void dataBaseUpdated (DataBaseEvent evt) {
    }
}
