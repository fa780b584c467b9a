/*
 * Abstract dialog that shows an object in a main table and, when the object is a Feature with
 * attributes, lists them in a second table below it. The constructor builds an optional info
 * panel, the table panel and an OK button panel, then hands the object to setObject. setObject
 * rebuilds the table panel when attribute presence changes, refills the attribute table, and
 * finally calls the subclass hook showObject. Subclasses supply the main table, its click
 * handling, the reaction to database updates and the display of the object; OK and the standard
 * and abort actions only close the dialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IScrollTable;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoListener;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.geodata.Feature;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Dialog zur Anzeige von Objekten und ihren Attributen.
 */
public abstract class ObjectInfoDialog extends IDialog implements ActionListener, ITableListener, DataBaseListener {

  protected static final String OK_COMMAND = "OK";
  protected static final String DETAIL_COMMAND = "...";

  /**
   * Aktuelles Objekt
   */
  protected Object object;

  protected ElementInfoListener elementListener;
  protected ActionListener actionListener;
  protected String actionCommand;

  protected Panel tablePanel;
  protected ITable table, attTable;

  /**
   * Erzeuge ObjectInfoDialog
   */
  public ObjectInfoDialog(IFrame frame, String title) {
    // A null object makes createTablePanel get false, so the dialog starts without an attribute
    // table and is not modal.
    this(frame, title, null, false);
  }

  /**
   * Erzeuge ObjectInfoDialog
   */
  public ObjectInfoDialog(IFrame frame, String title, Object object) {
    this(frame, title, object, false);
  }

  /**
   * Erzeuge ObjectInfoDialog
   */
  public ObjectInfoDialog(IFrame frame, String title, Object object, boolean modal) {
    super(frame, title, modal);

    setLayout(new BorderLayout());

    // Info-Panel
    Panel infoPanel = createInfoPanel();
    if (infoPanel != null)
      add("North", infoPanel);

    // The attribute table is only built when the given object is a Feature that reports
    // attributes; setObject uses the same test to decide whether the panel must be rebuilt.
    tablePanel = createTablePanel(object instanceof Feature && ((Feature)object).hasAttributes());
    add("Center", tablePanel);

    add("South", createButtonPanel());

    pack();

    // Set the object only after the first pack, because setObject refills the tables and packs
    // again for the new contents.
    setObject(object);

    setLocationOfParent(frame, -11);
    table.select(object);
  }

  public void addActionListener(ActionListener listener) {
    // AWTEventMulticaster chains listeners and accepts a null start value, so several
    // ActionListeners can be registered and removed one at a time.
    actionListener = AWTEventMulticaster.add(actionListener, listener);
  }

  public void removeActionListener(ActionListener listener) {
    actionListener = AWTEventMulticaster.remove(actionListener, listener);
  }

  public void setActionCommand(String command) {
    actionCommand = command;
  }

  public String getActionCommand() {
    return actionCommand;
  }

  public void addElementInfoListener(ElementInfoListener listener) {
    // Only one ElementInfoListener is held, and a new one replaces the old one; the dialog
    // registers itself with the table only if the table already exists.
    elementListener = listener;
    if (table != null)
      table.addTableListener(this);
  }

  public void removeElementInfoListener(ElementInfoListener listener) {
    // Clears the single listener whatever argument is passed.
    elementListener = null;
    if (table != null)
      table.removeTableListener(this);
  }

  protected Panel createInfoPanel() {
    // Returning null makes the constructor skip the North panel.
    return null;
  }

  protected Panel createTablePanel(boolean att) {
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;

    IPanel p = new IPanel(grid);
    p.setBorder(new IBorder(0));

    // Feature-Tabelle
    IScrollTable t;
    // Assigns the table field as a side effect, so every call replaces the main table with a fresh
    // one from createTable.
    p.add(t = new IScrollTable(table = createTable()));
    t.setPreferredLines(10);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    grid.setConstraints(t, c);

    // Tabelle für Atribute des Features
    if (att) {
      // Attribut-Tabelle
      IScrollTable at;
      p.add(at = new IScrollTable(attTable = createAttributeTable()));
      at.setPreferredLines(3);
      c.gridx = 0;
      c.gridy = 1;
      c.weightx = 1.0;
      // The weights 1.0 and 0.2 split extra height between the two tables, so the main table gets
      // 5/6 of it and the attribute table 1/6.
      c.weighty = .2;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(5, 0, 0, 0);
      grid.setConstraints(at, c);
    }
    else
      attTable = null;  // keine Attribute

    return p;
  }

  protected ITable createAttributeTable() {
    ITable table = new ITable(3);
    ITableCell[] cells = {
      new ITableCell("Attribut", 0),
      new ITableCell("Wert", 0),
      new ITableCell("Beschreibung", 0)
    };
    table.setHeader(new ITableLine(cells));

    return table;
  }

  protected abstract ITable createTable();

  protected Panel createButtonPanel() {
    Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));

    Button b = new Button(OK_COMMAND);
    b.addActionListener(this);
    p.add(b);

    return p;
  }

  /**
   * Setzt das aktuelle Objekt und zeigt seine Attribute an.
   */
  public void setObject(Object object) {
    // Compares the old and new objects' attribute presence, so the panel is rebuilt only on a
    // change. For example, switching from a Feature with attributes to a plain object removes the
    // attribute table.
    boolean hadAttributes = this.object != null && this.object instanceof Feature && ((Feature)this.object).hasAttributes();
    this.object = object;
    boolean hasAttributes = this.object != null && this.object instanceof Feature && ((Feature)this.object).hasAttributes();
    if (hadAttributes != hasAttributes) {
      remove(tablePanel);
      add("Center", tablePanel = createTablePanel(hasAttributes));
      pack();
    }
    table.doLayout();
    table.requestFocus();

    // Attribut-Tabelle
    if (attTable != null) {
      // Cleared first, so lines from the previous object do not pile up.
      attTable.removeLines();
      if (object != null && object instanceof Feature) {
        Feature f = (Feature)object;
        Enumeration e = f.attributes();
        while (e.hasMoreElements()) {
          String key = (String)e.nextElement();
          String value = f.getAttribute(key).toString();
          String wert = "";

          // -------------- nur für ALKIS -------------------------------------
          if (DataBase.model.getModel() == 2 && object instanceof GObject) {
            int intValue = 0;
            // Only numeric values are looked up. If parseInt still fails, intValue stays 0 and the
            // lookup runs with 0.
            if (IFormat.isNumber(value)) {
              try {
                intValue = Integer.parseInt(value);
              }
              catch (Exception ex) {
              }
              wert = Alkis.getAttributeValue(((GObject)object).getOska(), key, intValue);
            }

            // A missing description is shown as an empty cell.
            if (wert == null)
              wert = "";
          }
          // -------------- /ALKIS ---------------------------------------------

          ITableCell[] cells = {
            new ITableCell(key, -10),
            new ITableCell(value, -10),
            new ITableCell(wert, -10)
          };
          attTable.addLine(new ITableLine(cells, object));
        }
      }
      attTable.doLayout();
    }

    pack();

    // The subclass display hook runs last, after both tables hold the new object.
    showObject(object);
  }

  public Object getObject() {
    return object;
  }

  public void select(Object object) {
    // Selects the row and displays the object without refilling the attribute table.
    table.select(object);
    showObject(object);
  }

  protected abstract void showObject(Object object);

  public void actionPerformed(ActionEvent e) {
    // Only the OK command is handled here.
    if (e.getActionCommand().equals(OK_COMMAND))
      endDialog();
  }

  public abstract void dataBaseUpdated(DataBaseEvent event);

  public abstract void cellClicked(ITableEvent event);

  public void cellChanged(ITableEvent event) {
  }

  /**
   * The standard and abort actions both just close the dialog.
   */
  protected void doStandardAction() {
    endDialog();
  }

  protected void doAbortAction() {
    endDialog();
  }
}
