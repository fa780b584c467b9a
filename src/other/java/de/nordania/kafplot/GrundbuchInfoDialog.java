/*
 * Shows land-register sheets (Grundbuchblatt) in a dialog, with a four-row panel of sheet details
 * and a 17-column table holding one row per Name entry. setObject and setObjects fill the table,
 * resolving bookings (Buchungsstelle) and parcels (Flurstueck) to their sheets through
 * DataBase.BUCH and DataBase.FLST, while showObject fills the detail labels. Each row keeps its
 * Name as content, which cellClicked reads on a double click to pass on the sheet or a decoded
 * code type to the element listener. getObjects goes the other way, from the shown sheet to the
 * parcels booked on it.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.util.VoidEnumerator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GrundbuchInfoDialog
  extends ObjectInfoDialog
  implements DataBaseListener, ObjectListSource {

  /**
   * Value labels filled by showObject; createInfoPanel creates them.
   */
  private Label bezLabel, blattLabel, artLabel, zusLabel;
 
  
  public GrundbuchInfoDialog(IFrame f, String title) {
    this(f, title, null);
  }

  public GrundbuchInfoDialog(IFrame f, String title, Grundbuchblatt b) {
    super(f, title, b);
  }

  /**
   * Builds a two-column grid with captions in column 0 and value labels in column 1. The value
   * labels get weightx 1.0, so any extra width goes to them. A single constraints object is reused
   * for every cell because GridBagLayout.setConstraints stores a copy.
   */
  protected Panel createInfoPanel() {

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;

    Panel left = new Panel(layout);

    Label label;
    left.add(label = new Label("Grundbuchbezirk: ", Label.LEFT));
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    left.add(bezLabel = new Label("", Label.LEFT));
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 1.0;
    layout.setConstraints(bezLabel, c);

    left.add(label = new Label("Grundbuchblatt: ", Label.LEFT));
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    left.add(blattLabel = new Label("", Label.LEFT));
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 1.0;
    layout.setConstraints(blattLabel, c);

    left.add(label = new Label("Blattart: ", Label.LEFT));
    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    left.add(artLabel = new Label("", Label.LEFT));
    c.gridx = 1;
    c.gridy = 2;
    c.weightx = 1.0;
    layout.setConstraints(artLabel, c);

    left.add(label = new Label("Zus\u00e4tze: ", Label.LEFT));
    c.gridx = 0;
    c.gridy = 3;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    left.add(zusLabel = new Label("", Label.LEFT));
    c.gridx = 1;
    c.gridy = 3;
    c.weightx = 1.0;
    layout.setConstraints(zusLabel, c);

    return left;
  }

  protected ITable createTable() {
    // The column count 17 must match both the header below and the cell array built in
    // addObjectToTable, in the same order.
    ITable mytable = new ITable(17);
    ITableCell[] cells = {new ITableCell("GbNummer", 0),
                          new ITableCell("GbStelle", 0),
                          new ITableCell("GbArt", 0),
                          new ITableCell("NNr", 0),
                          new ITableCell("EArt", 0),
                          new ITableCell("GArt", 0),
                          new ITableCell("Anteil", 0),
                          new ITableCell("Name", 0),
                          new ITableCell("Geburtsname", 0),
                          new ITableCell("Geburtstag", 0),
                          new ITableCell("PLZ", 0),
                          new ITableCell("Ort", 0),
                          new ITableCell("Adresse", 0),
                          new ITableCell("PF", 0),
                          new ITableCell("PLZ/PF", 0),
                          new ITableCell("Land", 0),
                          new ITableCell("Akt.", 0),
                         };
    mytable.setHeader(new ITableLine(cells));
    // Registering the dialog as listener is what routes table clicks to cellClicked.
    mytable.addTableListener(this);
    return mytable;
  }


  public void setObject(Object o) {
    super.setObject(o);

    // A sheet is shown with the booking left null, so its GbStelle and GbArt cells stay empty.
    if (o instanceof Grundbuchblatt) {
      Grundbuchblatt g = (Grundbuchblatt)o;
      table.removeLines();
      if (g != null) {
        Enumeration names = g.elements();
        while( names.hasMoreElements() ) {
          addObjectToTable((Name)names.nextElement(), null);
        }
      }
    }
    else if (o instanceof Buchungsstelle) {
      Buchungsstelle b = (Buchungsstelle)o;
      table.removeLines();
      // Walks the chain of bookings through getNext. For each booking it looks up its sheet and
      // adds every Name with that booking, so one owner can appear once per booking. A booking
      // whose sheet is not in DataBase.BUCH adds no rows.
      while (b != null) {
        Grundbuchblatt g = (Grundbuchblatt)DataBase.BUCH.get(b.getGrundbuchblattName());
        if (g != null) {
          Enumeration names = g.elements();
          while( names.hasMoreElements() ) {
            addObjectToTable((Name)names.nextElement(), b);
          }
        }
        b = b.getNext();
      }
    }

    super.setObject(o);
  }

  /**
   * Rebuilds the table from a mixed enumeration of parcels, sheets and names, then sorts by the
   * sheet-number column and selects the first row. The Hashtable collects the sheets already
   * listed for parcels.
   */
  public void setObjects(Enumeration elements) {
    Hashtable dummyTable = new Hashtable();

    Object o;
    table.removeLines();
    while(elements.hasMoreElements()) {
      o = (Object)elements.nextElement();
      Buchungsstelle b = null;
      if (o instanceof Flurstueck){
        Flurstueck f = (Flurstueck)o;
        // A parcel without its own booking is looked up through its Stammstueck. If neither is
        // booked, the parcel adds nothing to the table.
        Flurstueck stamm = f.hasBuchung() ? f : DataBase.FLST.getStammstueck(f);
        if (stamm != null && stamm.hasBuchung()) {
          Grundbuchblatt g = (Grundbuchblatt)DataBase.BUCH.get(stamm.getBuchung().getGrundbuchblattName());
          // jedes Grundbuchblatt nur einmal eintragen
          if (g != null && dummyTable.put(g, g) == null) {
            Enumeration names = g.elements();
            while( names.hasMoreElements() ) {
              addObjectToTable((Name)names.nextElement(), null);
            }
          }
          continue;
        }
      }
      else if (o instanceof Grundbuchblatt) {
        Grundbuchblatt g = (Grundbuchblatt)o;
        Enumeration names = g.elements();
        while( names.hasMoreElements() ) {
          addObjectToTable((Name)names.nextElement(), null);
        }
        continue;
      }
      else if (o instanceof Name) {
        addObjectToTable((Name)o, null);
        continue;
      }
      else {
        // Objects of any other type are reported with a stack trace and skipped, so the loop keeps
        // going.
        new Exception("fehlende Implementierung Buchungsstelle").printStackTrace();
        continue;
      }
    }
    table.sort(0);
    table.select(0);
    table.doLayout();
    table.requestFocus();
  }

  /**
   * Returns the parcels whose booking names the shown sheet's Kennzeichen. It scans all of
   * DataBase.FLST on each call. For anything other than a sheet it returns an empty enumeration.
   */
  public Enumeration getObjects() {
    if (object != null && object instanceof Grundbuchblatt) {
      String mykey = ((Grundbuchblatt)object).getKennzeichen();
      Vector dummy = new Vector();
      // Unbooked parcels leave key null, and mykey.equals(null) is false, so they are never
      // collected.
      Enumeration flurstuecke = DataBase.FLST.elements();
      while (flurstuecke.hasMoreElements()) {
        Flurstueck f = (Flurstueck)flurstuecke.nextElement();
        String key = null;
        if (f.hasBuchung())
          key = f.getBuchung().getGrundbuchblattName();
        if (mykey.equals(key))
          dummy.addElement(f);
      }
      return dummy.elements();
    }
    return new VoidEnumerator();
  }


  /**
   * A booking is first replaced by the sheet it names. Any object that is not a sheet, or a
   * booking whose sheet is missing, clears all four labels.
   */
  protected void showObject(Object o) {
    Buchungsstelle b = null;
    if (o instanceof Buchungsstelle) {
      b = (Buchungsstelle)o;
      o = DataBase.BUCH.get(b.getGrundbuchblattName());
    }

    Grundbuchblatt g = null;
    if (o instanceof Grundbuchblatt) {
      g = (Grundbuchblatt)o;
    }

    // A district of 0 is shown as an empty field, not as "0".
    bezLabel.setText(g != null && g.getBezirk() != 0 ?
                     Integer.toString(g.getBezirk()) : "");
    blattLabel.setText(g != null && g.hasBlatt() ?
                       g.getBlatt() : "");
    // Shows the code followed by its readable name, in the form code (name).
    artLabel.setText(g != null && g.hasArt() ?
                    g.getArt() + " (" + Grundbuchblatt.blattartName(g.getArt()) + ")" : "");
    zusLabel.setText(g != null && g.hasZusatz() ?
                     g.getZusatz() : "");
  }


  /**
   * The cell order must follow the header in createTable. The Name is stored as the line's content
   * so cellClicked can get it back from any cell.
   */
  protected void addObjectToTable(Name n, Buchungsstelle b) {
    ITableCell[] cells = {
      new ITableCell(Grundbuchblatt.getBlatt(n.getGrundbuchblatt()), 10, true),
      new ITableCell(b != null ? b.getLaufendeNummer() : "", 10),
      new ITableCell(b != null ? b.getBuchungsArtAsString() : "", 10, true), // 3
      new ITableCell(n.getKennzeichenAsString(), 10),                        // 4
      new ITableCell(n.getArtAsString(), -10, true),                         // 5
      new ITableCell(n.getGemeinschaftsArtAsString(), -10, true),            // 6
      new ITableCell(n.getAnteil(), 0),                                      // 7
      new ITableCell(n.getNameMitVertretung(), -10),                         // 8
      new ITableCell(n.getGeburtName(), -10),                                // 9
      new ITableCell(n.getGeburtDatum(), 10),                                // 10
      new ITableCell(n.getPostleitzahlAsString(), -10),                      // 11
      new ITableCell(n.getOrt(), -10),                                       // 12
      new ITableCell(n.getAdresse(), -10),                                   // 13
      new ITableCell(n.getPostfachAsString(), -10),                          // 14
      new ITableCell(n.getPlzPfAsString(), -10),                             // 15
      new ITableCell(n.getLandAsString(), -10),                              // 16
      new ITableCell(n.getAktualitaetAsString(), -10)                        // 17
    };

    table.addLine(new ITableLine(cells, n));
  }


  /**
   * Database events are ignored; the table changes only through setObject or setObjects.
   */
  public void dataBaseUpdated(DataBaseEvent e) {
  }


  long time = 0;


  public void cellClicked(ITableEvent e) {
    // Events with ID 2001 are dropped before any other check.
    if (e.getID() == 2001)
      return;

    Object o = e.getContent();
    String s = e.getText();
    // Only a double or higher click on a non-empty cell of a Name row is acted on, and only while
    // an element listener is set.
    if ((o instanceof Name) &&
        e.getClickCount() > 1 &&
        elementListener != null &&
        s != null &&
        s.length() > 0) {
      Name n = (Name)o;
      try {
        // Column indexes are zero-based. Column 0 (GbNummer) opens the Name's sheet from
        // DataBase.BUCH, and nothing is sent if the sheet is not found. Columns 2, 4 and 5 (GbArt,
        // EArt, GArt) parse the cell text as an integer code and send the matching type object.
        if (e.getCol() == 0) {
          Object nextOb = DataBase.BUCH.get(n.getGrundbuchblatt());
          if (nextOb != null)
            elementListener.elementClicked(new ElementInfoEvent(e.getSource(),
                                                                nextOb,
                                                                e.getID(),
                                                                e.getClickCount(),
                                                                e.getModifiers()));
        }
        else if (e.getCol() == 2) {
          elementListener.elementClicked(new ElementInfoEvent(e.getSource(),
                                                              BuchungsArt.getBuchungsArt(Integer.parseInt(s)),
                                                              e.getID(),
                                                              e.getClickCount(),
                                                              e.getModifiers()));
        }
        else if (e.getCol() == 4) {
          elementListener.elementClicked(new ElementInfoEvent(e.getSource(),
                                                              EigentuemerArt.getEigentuemerArt(Integer.parseInt(s)),
                                                              e.getID(),
                                                              e.getClickCount(),
                                                              e.getModifiers()));
        }
        else if (e.getCol() == 5) {
          elementListener.elementClicked(new ElementInfoEvent(e.getSource(),
                                                              RechtsgemeinschaftsArt.getRechtsgemeinschaftsArt(Integer.parseInt(s)),
                                                              e.getID(),
                                                              e.getClickCount(),
                                                              e.getModifiers()));
        }
      }
      catch(Exception ex ) {
        // Cell text that is not an integer throws NumberFormatException from parseInt. That
        // exception and any other failure end here, with a printed stack trace and no event sent.
        ex.printStackTrace();
      }
    }
  }
}
