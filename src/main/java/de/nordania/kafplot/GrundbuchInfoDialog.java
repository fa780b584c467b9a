/*
 * Shows details for a Grundbuchblatt: a four-row label panel filled by showObject and a 17-column
 * table with one line per Name. setObject and setObjects rebuild the table from a Grundbuchblatt,
 * from a chain of Buchungsstelle objects, or from a mix of Flurstueck, Grundbuchblatt and Name
 * objects. Along the way, sheets are resolved through DataBase.BUCH and parcels through
 * DataBase.FLST. cellClicked turns double clicks on certain columns into ElementInfoEvents for the
 * inherited elementListener. getObjects works the other way and lists the Flurstueck objects
 * booked on the current Grundbuchblatt.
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

/***************
 * Objektinformation fuer Grundbuchblatt
 *
 */

public class GrundbuchInfoDialog
    extends ObjectInfoDialog
    implements DataBaseListener, ObjectListSource {

    /**
     * These four value labels are written only by showObject and are set to empty text when there
     * is no Grundbuchblatt or the field is absent.
     */
    private Label bezLabel;       // GRUNDBUCHBEZIRK
    private Label blattLabel;     // GRUNDBUCHBLATT
    private Label artLabel;       // BLATTART

    private Label zusLabel;       // ZUSAETZE


    public GrundbuchInfoDialog(IFrame fen, String obj_type) {
        this(fen, obj_type, null);
    }

    public GrundbuchInfoDialog(IFrame fen, String obj_type, Grundbuchblatt obj) {
        super(fen, obj_type, obj);
    }

    /**
     * Initialisierung des Infopanels
     */
    protected Panel createInfoPanel() {
        // Two-column grid: captions get weightx 0 and values weightx 1, so extra width goes only
        // to the value column.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;

        Panel p = new Panel(layout);

        Label l;
        p.add(l = new Label("Grundbuchbezirk: ",Label.LEFT));
        c.gridx = 0; c.gridy = 0;
        c.weightx = 0.0;
        layout.setConstraints(l,c);

        p.add(bezLabel = new Label("",Label.LEFT));
        c.gridx = 1; c.gridy = 0;
        c.weightx = 1.0;
        layout.setConstraints(bezLabel, c);

        p.add(l = new Label("Grundbuchblatt: ",Label.LEFT));
        c.gridx = 0; c.gridy = 1;
        c.weightx = 0.0;
        layout.setConstraints(l, c);

        p.add(blattLabel = new Label("",Label.LEFT));
        c.gridx = 1; c.gridy = 1;
        c.weightx = 1.0;
        layout.setConstraints(blattLabel,c);

        p.add(l = new Label("Blattart: ",Label.LEFT));
        c.gridx = 0; c.gridy = 2;
        c.weightx = 0.0;
        layout.setConstraints(l, c);

        p.add(artLabel = new Label("",Label.LEFT));
        c.gridx = 1; c.gridy = 2;
        c.weightx = 1.0;
        layout.setConstraints(artLabel,c);

        p.add(l = new Label("Zusätze: ",Label.LEFT));
        c.gridx = 0; c.gridy = 3;
        c.weightx = 0.0;
        layout.setConstraints(l, c);

        p.add(zusLabel = new Label("",Label.LEFT));
        c.gridx = 1; c.gridy = 3;
        c.weightx = 1.0;
        layout.setConstraints(zusLabel,c);

        return p;
    }

    /**
     * Initialisierung der Tabelle
     */
    protected ITable createTable() {
        // The column count 17 matches the header cells below, and addObjectToTable must supply its
        // cells in the same order.
        ITable tab = new ITable(17);
        ITableCell hdrNames[] = {
            new ITableCell("GbNummer", 0),         // 0
            new ITableCell("GbStelle", 0),         // 1
            new ITableCell("GbArt", 0),            // 2

            // Spalten fuer Ausgabe der Namen zum Grundbuchblatt
            new ITableCell("NNr", 0),              // 3
            new ITableCell("EArt", 0),             // 4
            new ITableCell("GArt", 0),             // 5
            new ITableCell("Anteil", 0),           // 6
            new ITableCell("Name", 0),             // 7
            new ITableCell("Geburtsname", 0),      // 8
            new ITableCell("Geburtstag", 0),       // 9
            new ITableCell("PLZ", 0),              // 10
            new ITableCell("Ort", 0),              // 11
            new ITableCell("Adresse", 0),          // 12
            new ITableCell("PF", 0),               // 13
            new ITableCell("PLZ/PF", 0),           // 14
            new ITableCell("Land", 0),             // 15
            new ITableCell("Akt.", 0),             // 16
        };

        tab.setHeader(new ITableLine(hdrNames));

        // Registering the dialog as listener routes table clicks to cellClicked.
        tab.addTableListener(this);
        return tab;
    }

    public void setObject(Object o) {
        super.setObject(o);
        if (o instanceof Grundbuchblatt) {
            Grundbuchblatt g = (Grundbuchblatt) o;
            // A Grundbuchblatt fills the table with all its Name entries, leaving the
            // Buchungsstelle columns 1 and 2 empty.
            table.removeLines();
            if (g != null) {
                for (Enumeration e = g.elements(); e.hasMoreElements(); ) {
                    Name n = (Name) e.nextElement();
                    addObjectToTable(n, null);
                }
            }
        }
        else if (o instanceof Buchungsstelle) {
            Grundbuchblatt grundbuchblatt;
            Buchungsstelle b = (Buchungsstelle) o;
            // For a Buchungsstelle, the loop follows getNext through the chain. Each entry's
            // Grundbuchblatt is looked up by name, and its Name entries are added together with
            // that entry's booking number and type. Entries whose sheet is not in DataBase.BUCH
            // add nothing.
            table.removeLines();
            while (b != null) {
                grundbuchblatt = (Grundbuchblatt) DataBase.BUCH.get(b.getGrundbuchblattName());
                if (grundbuchblatt != null)
                    for (Enumeration e = grundbuchblatt.elements(); e.hasMoreElements(); ) {
                        Name n = (Name) e.nextElement();
                        addObjectToTable(n, b);
                    }
                b = b.getNext();
            }
        }
        super.setObject(o);
    }

    public void setObjects(Enumeration e) {
        Grundbuchblatt gs;
        Flurstueck fss, stammstueck;
        // Each Grundbuchblatt reached through a Flurstueck is used as both key and value here, so
        // one sheet shared by several parcels is inserted only once.
        Hashtable blaetter = new Hashtable();      // inserted Blaetter
        table.removeLines();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            Name n;
            if (o instanceof Flurstueck) {
                fss = (Flurstueck) o;
                // A parcel without its own booking uses its Stammstueck from DataBase.FLST
                // instead; if neither has a booking, the parcel adds no lines.
                if (fss.hasBuchung())
                    stammstueck = fss;
                else
                    stammstueck = DataBase.FLST.getStammstueck(fss);
                if (stammstueck != null && stammstueck.hasBuchung()) {
                    gs = (Grundbuchblatt) DataBase.BUCH.get(stammstueck.getBuchung().getGrundbuchblattName());
                    // put returns null only the first time a sheet is stored, which is the dedup
                    // check; Grundbuchblatt objects passed in directly are not checked against
                    // this table.
                    if (gs != null && blaetter.put(gs, gs) == null) {
                        // Inhalt des Grundbuchblatts einfuegen
                        for (Enumeration f = gs.elements(); f.hasMoreElements(); ) {
                            addObjectToTable((Name) f.nextElement(), null);
                        }
                    }
                }
            }
            else if (o instanceof Grundbuchblatt) {
                gs = (Grundbuchblatt) o;
                for (Enumeration f = gs.elements(); f.hasMoreElements(); ) {
                    addObjectToTable((Name) f.nextElement(), null);
                }
            }
            else if (o instanceof Name) {
                n = (Name) o;
                addObjectToTable(n, null);
            }
            else {
                new Exception("fehlende Implementierung Buchungsstelle").printStackTrace();
            }
        }
        // After filling, the table is sorted on column 0 (GbNummer) and its first line is
        // selected.
        table.sort(0);
        table.select(0);
        table.doLayout();
        table.requestFocus();
    }

    /**
     * geeignetes Objekt-Enumeration zur aktuellen Objekt-Art (fuer OF komm.)
     */
    public Enumeration getObjects() {
        // Scans every Flurstueck in DataBase.FLST and keeps those whose booking names this sheet's
        // Kennzeichen. Unbooked parcels give null, which equals never matches. Any other current
        // object gives an empty enumeration.
        if (object != null && object instanceof Grundbuchblatt) {
            String name = ((Grundbuchblatt) object).getKennzeichen();
            Vector v = new Vector();
            Enumeration e = DataBase.FLST.elements();
            while (e.hasMoreElements()) {
                Flurstueck fss = (Flurstueck) e.nextElement();
                String nam = (fss.hasBuchung() ?
                              fss.getBuchung().getGrundbuchblattName() : null);
                if (name.equals(nam)) {
                    v.addElement(fss);
                }
            }
            return v.elements();
        }
        return new VoidEnumerator();
    }

    protected void showObject(Object o) {
        Grundbuchblatt gbl = null;
        if (o instanceof Buchungsstelle) {
            // A Buchungsstelle is replaced by its Grundbuchblatt so both kinds fill the same
            // labels; an unknown sheet name leaves all labels empty.
            o = DataBase.BUCH.get(((Buchungsstelle) o).getGrundbuchblattName());
        }
        if (o instanceof Grundbuchblatt) {
            gbl = (Grundbuchblatt) o;
        }
        // A Bezirk of 0 is shown as empty text rather than 0.
        bezLabel.setText(gbl != null && gbl.getBezirk() != 0
                         ? Integer.toString(gbl.getBezirk()) : "");
        blattLabel.setText(gbl != null && gbl.hasBlatt()
                           ? gbl.getBlatt() : "");
        // Shows the code followed by its name in parentheses, as returned by
        // Grundbuchblatt.blattartName.
        artLabel.setText(gbl != null && gbl.hasArt()
                         ? gbl.getArt() + " (" + Grundbuchblatt.blattartName(gbl.getArt()) + ")" : "");
        zusLabel.setText(gbl != null && gbl.hasZusatz()
                         ? gbl.getZusatz() : "");

    }

    /**
     * einzelnes Objekt einfuegen
     */
    protected void addObjectToTable(Name n, Buchungsstelle b) {
        // Cell order must match the header built in createTable; with no Buchungsstelle, columns 1
        // and 2 hold empty text.
        ITableCell tc[] = {
            new ITableCell(Grundbuchblatt.getBlatt(n.getGrundbuchblatt()), 10, true),
            new ITableCell((b != null ? b.getLaufendeNummer() : ""), 10),        // 1: lfd. Buchungsnummer
            new ITableCell((b != null ? b.getBuchungsArtAsString() : ""), 10, true),

            // Spalten fuer Name-Ausgabe
            new ITableCell(n.getKennzeichenAsString(), 10),
            new ITableCell(n.getArtAsString(), -10, true),
            new ITableCell(n.getGemeinschaftsArtAsString(), -10, true),
            new ITableCell(n.getAnteil(), 0),
            new ITableCell(n.getNameMitVertretung(), -10),
            new ITableCell(n.getGeburtName(), -10),
            new ITableCell(n.getGeburtDatum(), 10),
            new ITableCell(n.getPostleitzahlAsString(), -10),
            new ITableCell(n.getOrt(), -10),
            new ITableCell(n.getAdresse(), -10),
            new ITableCell(n.getPostfachAsString(), -10),
            new ITableCell(n.getPlzPfAsString(), -10),
            new ITableCell(n.getLandAsString(), -10),
            new ITableCell(n.getAktualitaetAsString(), -10),

        };
        // The Name is attached to the line; cellClicked acts only when the event content is a
        // Name.
        ITableLine tl = new ITableLine(tc, n); // auch verlinken!!!
        table.addLine(tl);
    }

    // ====================== Date-Base-Event ===========================
    public void dataBaseUpdated(DataBaseEvent e) {
        // Database changes are ignored, and the table changes only through setObject or
        // setObjects.
        ;
    }

    // ====================== Table-Event ===========================
    long time = 0;

    public void cellClicked(ITableEvent e) {
        if (e.getID() == ITableEvent.HEAD_CLICKED)
            return;
        Object o = e.getContent();
        String s = e.getText();
        // Header clicks, single clicks, a missing elementListener and empty cells are ignored. For
        // example, a double click on an empty column 2 in a line added without a Buchungsstelle
        // returns here before parseInt is reached.
        if (!(o instanceof Name) || e.getClickCount() <= 1 ||
                elementListener == null || s == null || s.length() <= 0)
            return;

        Name n = (Name) o;
        try {
            // Spalte 0: Grundbuchblatt
            if (e.getCol() == 0) {
                // Column 0 resolves the Name's Grundbuchblatt; no event is sent if DataBase.BUCH
                // has no such sheet.
                o = DataBase.BUCH.get(n.getGrundbuchblatt());
                if (o != null)
                    elementListener.elementClicked(new ElementInfoEvent(e.getSource(), o,
                                                   e.getID(), e.getClickCount(), e.getModifiers()));
            }
            // Spalte 2
            else if (e.getCol() == 2) {
                // Columns 2, 4 and 5 parse the cell text as an integer code and send the matching
                // BuchungsArt, EigentuemerArt or RechtsgemeinschaftsArt object. Other columns send
                // nothing.
                o = BuchungsArt.getBuchungsArt(Integer.parseInt(s));
                elementListener.elementClicked(new ElementInfoEvent(e.getSource(), o,
                                               e.getID(), e.getClickCount(), e.getModifiers()));
            }
            // Spalte 4
            else if (e.getCol() == 4) {
                o = EigentuemerArt.getEigentuemerArt(Integer.parseInt(s));
                elementListener.elementClicked(new ElementInfoEvent(e.getSource(), o,
                                               e.getID(), e.getClickCount(), e.getModifiers()));
            }
            // Spalte 5
            else if (e.getCol() == 5) {
                o = RechtsgemeinschaftsArt.getRechtsgemeinschaftsArt(Integer.parseInt(s));
                elementListener.elementClicked(new ElementInfoEvent(e.getSource(), o,
                                               e.getID(), e.getClickCount(), e.getModifiers()));
            }
        } catch (Exception ex) {
            // Non-numeric cell text and any other failure while building or sending an event end
            // here; the stack trace is printed and no event is sent.
            ex.printStackTrace();
        }
    }
}
