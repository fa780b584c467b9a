/*
 * Abstract dialog that shows one object in a table built by the subclass. When the object is a
 * Feature with attributes, it adds a second three-column attribute table below, and an OK button
 * closes it. The constructor assembles an optional north panel from createInfoPanel, the center
 * table panel and the south button panel, then hands the object to setObject, which fills the
 * attribute table, packs and calls the subclass's showObject. Subclasses supply createTable,
 * showObject, cellClicked and dataBaseUpdated. The table field is only assigned inside
 * createTablePanel, so that must run before setObject, select or the listener methods use it.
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
 * Dialog zum Anzeigen der Geometrie- und Objektdaten.
 */
public abstract class ObjectInfoDialog extends IDialog implements ActionListener,
    ITableListener, DataBaseListener {

  /**
   * The OK button's label doubles as its action command, which actionPerformed compares against.
   */
  protected final static String OK_COMMAND = "OK";
  protected final static String DETAIL_COMMAND = "...";

  /** Objekt */
  protected Object object;
  /** ElementInfoListener */
  protected ElementInfoListener elementListener;
  /** ActionListener */
  protected ActionListener actionListener;
  /** ActionCommand */
  protected String actionCommand;

  /**
   * Panel, in der die Daten angezeigt werden
   */
  protected Panel tablePanel;

  /**
   * ITabelle zum Anzeigen der Daten
   */
  protected ITable table;

  /**
   * Attribut-Tabelle
   */
  protected ITable attTable;

  // --- Dialog

  /**
   * ObjectInfoDialog Konstruktor
   */
  public ObjectInfoDialog(IFrame parent, String name) {
    // Without an object the dialog starts without an attribute table.
    this(parent, name, null, false);
  }

  /**
   * ObjectInfoDialog Konstruktor
   */
  public ObjectInfoDialog(IFrame parent, String name, Object o) {
    this(parent, name, o, false);
  }

  /**
   * ObjectInfoDialog Konstruktor
   */
  public ObjectInfoDialog(IFrame parent, String name, Object o, boolean modal) {
    // createInfoPanel and createTable are called from this constructor, so subclass overrides run
    // before the subclass's own field initializers and constructor body and cannot rely on them.
    super(parent, name, modal);
    setLayout(new BorderLayout());

    // Info-Teil zusammenbauen
    Panel info = createInfoPanel();
    if (info != null) {
      add("North", info);
    }

    // Table-Teil zusammenbauen
    tablePanel = createTablePanel(o instanceof Feature && ( (Feature) o).hasAttributes());
    // The object field is still null when setObject runs below, so its previous-state check is
    // false; for a Feature with attributes setObject therefore replaces this panel with a freshly
    // built one.
    add("Center", tablePanel);

    // Buttons einbauen
    add("South", createButtonPanel());

    // GUI layout
    pack();
    // setObject needs the table that createTablePanel assigned, and it packs again before the
    // dialog is positioned.
    setObject(o);
    setLocationOfParent(parent, -11);

    // Selektion anzeigen
    table.select(o);
  }

  // --- ActionListener hinzufuegen / abmelden

  /**
   * Zum Beobachter registrieren.
   */
  public void addActionListener( ActionListener e) {
    // AWTEventMulticaster chains listeners, so several can be registered, and a null chain is
    // handled on both add and remove.
    actionListener = AWTEventMulticaster.add( actionListener, e);
  }

  public void removeActionListener( ActionListener e) {
    actionListener = AWTEventMulticaster.remove( actionListener, e);
  }

  /**
   * ActionCommand setzen
   */
  public void setActionCommand( String command) {
    actionCommand = command;
  }

  public String getActionCommand() {
    return actionCommand;
  }

  // --- ElementInfoListener

  public void addElementInfoListener(ElementInfoListener eil) {
    // Only one ElementInfoListener is held; a new one replaces the old, and the dialog registers
    // itself on whichever table exists at this moment.
    elementListener = eil;
    if (table != null) {
      table. addTableListener( this);
    }
  }

  public void removeElementInfoListener(ElementInfoListener eil) {
    // The argument is not compared: any call clears the stored listener and detaches the dialog
    // from the current table.
    elementListener = null;
    if (table != null) {
      table. removeTableListener( this);
    }
  }

  /**
   * Info-Panel erzeugen, wird nur als Ableit-Schnittstelle benutzt
   */
  protected Panel createInfoPanel() {
    // Returning null makes the constructor leave the north area empty.
    return null;
  }

  /**
   * Tabellenpanel erzeugen
   * @param attTab boolean <code>true</code> = mit Attribut-Tabelle
   * @return Panel
   */
  protected Panel createTablePanel( boolean attTab) {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    cons.anchor = GridBagConstraints.WEST;

    // Aufbau der Komponenten
    IPanel p = new IPanel( layout);
    p.setBorder(new IBorder(0));

    // ITable mit Scroll
    IScrollTable s;
    // The table field is assigned here, so every rebuild of the panel also replaces the table.
    p.add( s = new IScrollTable( table = createTable()));
    s. setPreferredLines( 10);
    // The main table takes row 0 with full weight and stretches both ways, so it receives the
    // extra space on resize.
    cons.gridx = 0;
    cons.gridy = 0;
    cons.weightx = cons.weighty = 1.0;
    cons.fill = GridBagConstraints.BOTH;
    layout. setConstraints( s, cons);

    // Optional: Attribut-Tabelle
    if (attTab) {
      IScrollTable attScroll;
      p.add( attScroll = new IScrollTable( attTable = createAttributeTable()));
      // Row 1 gets a fifth of the vertical weight, fills only horizontally and sits 5 pixels below
      // the main table.
      attScroll. setPreferredLines( 3);
      cons.gridx = 0;
      cons.gridy = 1;
      cons.weightx = 1.0;
      cons.weighty = 0.2;
      cons.fill = GridBagConstraints.HORIZONTAL;
      cons.insets = new Insets(5, 0, 0, 0);
      layout. setConstraints( attScroll, cons);
    }
    else {
      // A null attTable is what setObject checks to skip filling attribute rows.
      attTable = null;
    }

    return p;
  }

  /**
   * Attribut-Tabelle erzeugen
   */
  protected ITable createAttributeTable() {
    // Aufbau der Tabelle
    ITable t = new ITable(3);

    // Tabellen-Ueberschriften
    ITableCell []header = {
        new ITableCell( "Attribut", 0),
        new ITableCell( "Wert", 0),
        new ITableCell( "Beschreibung", 0)
    };
    t. setHeader( new ITableLine( header));

    return t;
  }

  /**
   * ITable erzeugen, wird nur als Ableit-Schnittstelle benutzt
   */
  protected abstract ITable createTable();

  /**
   * Button-Panel erzeugen
   * @return Panel
   */
  protected Panel createButtonPanel() {
    Panel p = new Panel( new FlowLayout( FlowLayout.CENTER));
    Button button = new Button( OK_COMMAND);
    button. addActionListener( this);
    p.add( button);
    return p;
  }

  // --- Info

  /**
   * Objekt setzen und anzeigen.
   */
  public void setObject(Object o) {
    // GUI layout
    boolean nAtt = (object != null && object
                instanceof Feature && ((Feature) object).hasAttributes());
    // nAtt describes the previous object and hasAtt the new one; the panel is rebuilt only when
    // the attribute table must appear or disappear, e.g. when switching from a Feature with
    // attributes to a plain object.
    object = o;
    boolean hasAtt = (object != null && object
                instanceof Feature && ((Feature) object).hasAttributes());
    if (nAtt != hasAtt) {
      remove(tablePanel);
      add( "Center", tablePanel = createTablePanel( hasAtt));
      pack();
    }

    table. doLayout();
    table. requestFocus();

    // Attribut-Tabelle anpassen
    if (attTable != null) {
      // Old rows are removed first so no lines from the previous object remain.
      attTable. removeLines();

      if (o != null && o instanceof Feature) {
        Feature f = (Feature) o;
        Enumeration e = f.attributes();
        while (e.hasMoreElements()) {
          String attName = (String) e.nextElement();
          // Each value is shown through toString, and every row carries o as its row object.
          String attValue = f.getAttribute(attName).toString();

          String attDesc = "";
          // Beschreibung nur im ALKIS-Modell
          if (DataBase. model. getModel() == 2) {
            if (o instanceof GObject) {
              int val = 0;
              // Only values accepted by IFormat.isNumber are looked up; if parseInt still fails,
              // val stays 0 and the lookup runs with 0.
              if (IFormat. isNumber( attValue)) {
                try {
                  val = Integer. parseInt( attValue);
                } catch (Exception ex) {}
                attDesc = Alkis.getAttributeValue( ((GObject)o).getOska(), attName, val);
              }

              // A null result from the lookup becomes an empty cell.
              if (attDesc == null) {
                 attDesc = "";
              }
            }
          }

          ITableCell []line = {
              new ITableCell( attName, -10),
              new ITableCell( attValue, -10),
              new ITableCell( attDesc, -10),
          };
          attTable. addLine( new ITableLine( line, o));
        }
      }

      // GUI layout der Tabelle
      attTable. doLayout();
    }

    // GUI layout
    pack();

    // showObject runs after packing, letting the subclass fill the main table for the new object.
    showObject( o);
  }

  /**
   * Objekt abfragen.
   */
  public Object getObject() {
    return object;
  }

  /**
   * Das Objekt in der Tabelle selektieren und anzeigen
   */
  public void select( Object o) {
    // Unlike setObject, this changes neither the object field nor the attribute table.
    table. select(o);
    showObject(o);
  }

  /**
   * Die Daten des Objektes anzeigen.
   */
  protected abstract void showObject(Object o);

  // --- ActionListener

  /**
   * Buttons abfangen
   */
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    // Only the OK command is handled; any other command reaching this listener is ignored.
    if (actionCommand.equals( OK_COMMAND)) {
      endDialog();
    }
  }

  // --- DatenbankListener

  public abstract void dataBaseUpdated(DataBaseEvent e);

  // --- TabellenListener

  /**
   * Zelle in der Tabelle angeklickt
   */
  public abstract void cellClicked(ITableEvent e);

  public void cellChanged(ITableEvent e) {
    // keine Aktion
  }

  /**
   * Both the standard and the abort action simply close the dialog.
   */
  protected void doStandardAction() {
    endDialog();
  }

  protected void doAbortAction() {
    endDialog();
  }
}
