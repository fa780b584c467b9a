/*
 * Shows one parcel (Flurstueck) in an info dialog. A header panel holds four rows (Gemeinde,
 * Gemarkung, Flur and Buchung), each with a value label and a "..." button. A 12-column table
 * lists the parcel's related parcels, and under each parcel or sub-parcel it lists the land-use
 * polygons that intersect it. setObject fills the table, selects the given object and fills the
 * header from its Stammstueck when one exists. Table clicks make a clicked parcel the current
 * object; double clicks forward an ElementInfoEvent or fire the dialog's action command. The
 * header buttons forward the Gemeinde, Gemarkung, Flur or Buchung of the current object to the
 * element listener.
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
import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class FlurstueckInfoDialog
        extends ObjectInfoDialog
        implements ITableListener, DataBaseListener, ActionListener {

    /**
     * Action commands of the four header buttons; actionPerformed compares against them and passes
     * any other command to the superclass.
     */
    protected final static String GMD_COMMAND = "_Gemeinde";
    protected final static String GMK_COMMAND = "_Gemarkung";
    protected final static String FLR_COMMAND = "_Flur";
    protected final static String GBN_COMMAND = "_Grundbuch";
    /**
     * Value labels of the header; showObject fills them and clears them when there is no object.
     */
    private Label gmdLabel;
    private Label gmkLabel;
    private Label flurLabel;
    private Label gbnrLabel;
    /**
     * Header buttons; showObject enables each one only when its target can be resolved, so
     * actionPerformed normally receives clicks only for existing targets.
     */
    private Button gmdButton;
    private Button gmkButton;
    private Button flurButton;
    private Button gbnrButton;

    public FlurstueckInfoDialog(IFrame parent, String title) {
        this(parent, title, null);
    }

    public FlurstueckInfoDialog(IFrame parent, String title, Flurstueck flurstueck) {
        super(parent, title, flurstueck);
    }

    /**
     * Lays out one row per header item in three columns: button at gridx 0, caption at gridx 1,
     * value label at gridx 2. Only the value column has weightx 1.0, so it alone takes extra
     * width. One GridBagConstraints object is reused; GridBagLayout.setConstraints stores a copy,
     * so each block must set gridx, gridy and weightx again before its call.
     */
    protected Panel createInfoPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cg = new GridBagConstraints();
        cg.fill = GridBagConstraints.HORIZONTAL;
        cg.anchor = GridBagConstraints.WEST;

        IPanel f = new IPanel(gridbag);
        f.setBorder(new IBorder(0));
        Label l;

        f.add(gmdButton = new Button("..."));
        gmdButton.setActionCommand(FlurstueckInfoDialog.GMD_COMMAND);
        gmdButton.addActionListener(this);
        cg.gridx = 0;
        cg.gridy = 0;
        cg.weightx = 0.0d;
        gridbag.setConstraints(gmdButton, cg);

        f.add(l = new Label("Gemeinde: ", Label.LEFT));
        cg.gridx = 1;
        cg.gridy = 0;
        cg.weightx = 0.0d;
        gridbag.setConstraints(l, cg);

        f.add(gmdLabel = new Label("", Label.LEFT));
        cg.gridx = 2;
        cg.gridy = 0;
        cg.weightx = 1.0d;
        gridbag.setConstraints(gmdLabel, cg);


        f.add(gmkButton = new Button("..."));
        gmkButton.setActionCommand(FlurstueckInfoDialog.GMK_COMMAND);
        gmkButton.addActionListener(this);
        cg.gridx = 0;
        cg.gridy = 1;
        cg.weightx = 0.0d;
        gridbag.setConstraints(gmkButton, cg);

        f.add(l = new Label("Gemarkung: ", Label.LEFT));
        cg.gridx = 1;
        cg.gridy = 1;
        cg.weightx = 0.0d;
        gridbag.setConstraints(l, cg);

        f.add(gmkLabel = new Label("", Label.LEFT));
        cg.gridx = 2;
        cg.gridy = 1;
        cg.weightx = 1.0d;
        gridbag.setConstraints(gmkLabel, cg);



        f.add(flurButton = new Button("..."));
        flurButton.setActionCommand(FlurstueckInfoDialog.FLR_COMMAND);
        flurButton.addActionListener(this);
        cg.gridx = 0;
        cg.gridy = 2;
        cg.weightx = 0.0d;
        gridbag.setConstraints(flurButton, cg);

        f.add(l = new Label("Flur: ", Label.LEFT));
        cg.gridx = 1;
        cg.gridy = 2;
        cg.weightx = 0.0d;
        gridbag.setConstraints(l, cg);

        f.add(flurLabel = new Label("", Label.LEFT));
        cg.gridx = 2;
        cg.gridy = 2;
        cg.weightx = 1.0d;
        gridbag.setConstraints(flurLabel, cg);



        f.add(gbnrButton = new Button("..."));
        gbnrButton.setActionCommand(FlurstueckInfoDialog.GBN_COMMAND);
        gbnrButton.addActionListener(this);
        cg.gridx = 0;
        cg.gridy = 3;
        cg.weightx = 0.0d;
        gridbag.setConstraints(gbnrButton, cg);

        f.add(l = new Label("Buchung: ", Label.LEFT));
        cg.gridx = 1;
        cg.gridy = 3;
        cg.weightx = 0.0d;
        gridbag.setConstraints(l, cg);

        f.add(gbnrLabel = new Label("", Label.LEFT));
        cg.gridx = 2;
        cg.gridy = 3;
        cg.weightx = 1.0d;
        gridbag.setConstraints(gbnrLabel, cg);

        // The caption in row 4 has no button and no value label in this panel, so the row shows
        // only its text.
        f.add(l = new Label("Prüfz./Akt.: ", Label.LEFT));
        cg.gridx = 1;
        cg.gridy = 4;
        cg.weightx = 0.0d;
        gridbag.setConstraints(l, cg);


        return f;
    }

    /**
     * The twelve header cells fix the column order. addObjectToTable fills the same indices, and
     * cellClicked reacts to column 1 (Nutzung) and column 7 (Str.-Schlüssel), so all three must
     * change together. A "\n" in a title splits the header over several lines.
     */
    protected ITable createTable() {
        ITableCell col[];
        ITable t = new ITable(12);

        col = new ITableCell[]{new ITableCell("Nummer", 0),
            new ITableCell("Nutzung", 0),
            new ITableCell("Buchfläche", 0),
            new ITableCell("berechnete\nKoordinaten-\nFläche", 0),
            new ITableCell("endgültige\nberechnete\nFläche", 0),
            new ITableCell("endgültige\ngerundete\nFläche", 0),
            new ITableCell("Lagebezeichnung", 0),
            new ITableCell("Str.-Schlüssel", 0),
            new ITableCell("Klassifizierung", 0),
            new ITableCell("Berechnung", 0),
            new ITableCell("Vorgabenummer", 0),
            new ITableCell("Oska     ", 0)
        };

        t.setHeader(new ITableLine(col));
        t.addTableListener(this);

        return t;
    }

    /**
     * Rebuilds the table for one parcel. For a non-null parcel, the rows come from
     * DataBase.FLST.getFlurstueckeFrom and the passed object is selected. With null the table
     * stays empty, and showObject(null) clears the header and disables its buttons. The header
     * prefers the Stammstueck, so selecting a sub-parcel still shows the data of its parent
     * parcel.
     */
    public void setObject(Object o) {

        Flurstueck flstToShow = (Flurstueck) o;
        Flurstueck flstStamm = null;

        table.removeLines();

        if (flstToShow != null) {
            Vector vfl = DataBase.FLST.getFlurstueckeFrom(flstToShow);
            flstStamm = DataBase.FLST.getStammstueck(flstToShow);
            // Every element of the returned Vector is cast to Flurstueck, so it may hold only
            // parcels.
            for (int i = 0, j = 0; i < vfl.size(); i++) {
                addObjectToTable((Flurstueck) vfl.elementAt(i));
            }
            table.select(o);
        }

        object = o;

        table.doLayout();
        table.requestFocus();

        super.setObject(o);

        // showObject also resolves the Stammstueck itself, so passing flstStamm here only saves a
        // second lookup in the common case.
        showObject(flstStamm != null ? flstStamm : flstToShow);

    }

    /**
     * Fills the table from an arbitrary enumeration and selects the first row, but leaves object
     * and the header untouched. Each element is cast to Flurstueck in addObjectToTable, so a
     * different type throws ClassCastException.
     */
    public void setObjects(Enumeration e) {

        table.removeLines();

        while (e.hasMoreElements()) {
            addObjectToTable(e.nextElement());
        }

        table.select(0);
        table.doLayout();
        table.requestFocus();

    }

    /**
     * Fills the header for a parcel, after replacing it by its Stammstueck when one exists. The
     * Gemeinde text is "(" + number formatted with IFormat.i08 + ") " + name. When the Gemarkung
     * is unknown, the Gemeinde stays empty and the Gemarkung label shows only the formatted raw
     * number in parentheses. Button states mirror the lookups, so a missing Gemarkung disables
     * both the Gemeinde and the Gemarkung button.
     */
    protected void showObject(Object o) {
        Flurstueck f = (Flurstueck) o;

        if (f == null) {
            gmdLabel.setText("");
            gmkLabel.setText("");
            flurLabel.setText("");
            gbnrLabel.setText("");
            gmdButton.setEnabled(false);
            gmkButton.setEnabled(false);
            flurButton.setEnabled(false);
            gbnrButton.setEnabled(false);
        } else {

            Flurstueck fstamm = DataBase.FLST.getStammstueck(f);
            if (fstamm != null) {
                f = fstamm;
            }

            String gmd = null;
            // gmd
            Gemarkung gmk = Gemarkung.getGemarkung(f.getGemarkung());
            if (gmk != null) {
                Gemeinde g = gmk.getGemeinde();
                if (g != null) {
                    gmd = "(" + IFormat.i08.format(g.getNummer()) + ") " + g.getName();
                }
            }
            gmdLabel.setText(gmd != null ? gmd : "");

            // gmk
            String gmkStr = null;
            if (gmk != null) {
                gmkStr = ("("
                        + IFormat.i06.format(gmk.getNummer()) + ") "
                        + gmk.getName());
            } else {
                gmkStr = "("
                        + IFormat.i06.format(f.getGemarkung()) + ") ";
            }
            gmkLabel.setText(gmkStr != null ? gmkStr : "");

            // fl
            flurLabel.setText(f.getFlurAsString());

            // gbnr
            String gbnr = f.getBuchungenAsString();
            gbnrLabel.setText(gbnr);

            // button enable
            gmdButton.setEnabled(gmk != null && gmk.getGemeinde() != null);
            gmkButton.setEnabled(gmk != null);
            // The Flur lookup is called with the passed object o, not with the resolved
            // Stammstueck f.
            flurButton.setEnabled(getFlur(o) != null);
            gbnrButton.setEnabled(f.hasBuchung());
        }

    }

    /**
     * fügt dem table der klasse ein objekt hinzu
     */
    protected void addObjectToTable(Object o) {

        // Writes one table row for the parcel and, for parcels and sub-parcels, one row per
        // intersecting land-use polygon after it. The number cell depends on the parcel kind. The
        // tests run in order, so an object that matches several predicates takes the first branch.
        // A Vereinigung sub-parcel with number 12 shows "(12)". Other sub-parcels show
        // getTeilAsString(), and a kind that matches no test gets an empty cell.
        Flurstueck f = (Flurstueck) o;
        ITableCell[] col = new ITableCell[12];

        if (f.isGemarkung() || f.isFlur()) {
            // gemarkung, flur
            col[0] = new ITableCell(f.getNummer(), 0);
        } else if (f.isStammstueck()) {
            // stammsueck
            col[0] = new ITableCell(f.getNummer(), 0);
        } else if (f.isVereinigungTeilstueck()) {
            // vereinigungstueck: (nummer)
            col[0] = new ITableCell("(" + f.getNummer() + ")", 0);
        } else if (f.isTeilstueck()) {
            // stammnummer_unternummer
            col[0] = new ITableCell(f.getTeilAsString(), 0);
        } else if (f.isFlurstueck()) {
            // nummer
            col[0] = new ITableCell(f.getNummer(), 0);
        } else {
            col[0] = new ITableCell("", 0);
        }


        // The land-use cell carries the code text plus the NutzungsArt abbreviation as a second
        // text, or null when the code is unknown. A header click on column 1 toggles between them
        // through switchAlternate(1).
        NutzungsArt nutzungsart = NutzungsArt.getNutzungsArt(f.getNutzung());
        col[1] = new ITableCell(f.getNutzungAsString(),
                nutzungsart != null ? nutzungsart.getAbkuerzung() : null,
                0);

        col[2] = new ITableCell(f.getBuchFlaecheAsString(),
                10);

        col[3] = new ITableCell(f.getGeoFlaecheAsDoubleString(),
                10);

        col[4] = new ITableCell(f.getAktFlaecheAsDoubleString(),
                10);

        col[5] = new ITableCell(f.getRoundedFlaecheAsString(),
                10);

        col[6] = new ITableCell(f.getLageBezeichnungAsString(),
                0);

        col[7] = new ITableCell(f.getStrasseAsString(),
                0);

        col[8] = new ITableCell(f.getKlasseAsString(),
                0);

        col[9] = new ITableCell(f.getBerechnungsArtAsString(),
                0);

        col[10] = new ITableCell(f.getVorgabeNummerAsString(),
                0);

        // Only these two columns are marked eventable; cellClicked handles double clicks on
        // exactly these columns specially.
        col[1].setEventable(true);
        col[7].setEventable(true);

        // The Oska cell joins the Folie (IFormat.i03, followed by ".") and the Oska number
        // (IFormat.i04). Each part is omitted when its value is zero or negative, so both zero
        // gives an empty cell and a Folie of zero gives only the Oska part.
        StringBuffer sb = new StringBuffer();
        if (f.getFolie() > 0) {
            sb.append(IFormat.i03.format(f.getFolie()));
            sb.append(".");
        }

        if (f.getOska() > 0) {
            sb.append(IFormat.i04.format(f.getOska()));
        }

        col[11] = new ITableCell(sb.toString(),
                10);


        // The row keeps the Flurstueck as its content; cellClicked reads it back through
        // getContent to decide how to react.
        table.addLine(new ITableLine(col, o));

        // NUtzungsarten anzeigen? nur bei flurstück oder teilstück
        if ((f.isFlurstueck()) || (f.isTeilstueck())) {
            // Every Nutzung from DataBase.NUTZ that intersects the parcel becomes a row whose
            // content is that Nutzung. Only column 1 (code and abbreviation) and column 3 (area)
            // are filled; all other cells are empty strings, so the row still has all twelve
            // cells.
            NutzungsArt na;
            double geoflaeche = f.getGeoFlaeche();
            Vector isnutz = f.intersectObjects(DataBase.NUTZ.elements());

            Enumeration e = isnutz.elements();

            while (e.hasMoreElements()) {
                Nutzung n = (Nutzung) e.nextElement();
                na = NutzungsArt.getNutzungsArt(n.getArt());
                // Math.abs makes the area independent of polygon orientation; for example, a
                // polygon area of -250.0 with a scale factor of 1.0 gives 250.0. The scale is
                // looked up at the polygon's y value.
                double flaeche = Math.abs(n.getPolygonFlaeche() * DataBase.getFlaecheMasstab(n.y));

                col = new ITableCell[12];
                col[0] = new ITableCell("", 0);
                col[1] = new ITableCell(Integer.toString(n.getArt()),
                        na != null ? na.getAbkuerzung() : null,
                        0);
                col[2] = new ITableCell("", 0);

                col[3] = new ITableCell(IFormat.f_2.format(flaeche),
                        10);

                col[4] = new ITableCell("", 0);
                col[5] = new ITableCell("", 0);
                col[6] = new ITableCell("", 0);
                col[7] = new ITableCell("", 0);
                col[8] = new ITableCell("", 0);
                col[9] = new ITableCell("", 0);
                col[10] = new ITableCell("", 0);
                col[11] = new ITableCell("", 0);

                // Red marks a small intersection only when both tests hold: the absolute area is
                // below INTERSECT_MIN_ABS and its share of the parcel's geometric area is below
                // INTERSECT_MIN_PERC percent. For example, 3.0 of 600.0 is 0.5 percent. With a
                // geometric area of 0, the double division gives Infinity or NaN, neither of which
                // is below the limit, so such rows are never red.
                ITableLine tl = new ITableLine(col, n);

                // kleine Verschneidungen rot markieren
                if (flaeche < FortfuehrungIOProperties.INTERSECT_MIN_ABS
                        && flaeche * 100 / geoflaeche < FortfuehrungIOProperties.INTERSECT_MIN_PERC) {
                    tl.setForeground(java.awt.Color.red);
                }

                table.addLine(tl);
            }

        }
    }

    /**
     * Database changes are received but have no effect on the dialog.
     */
    public void dataBaseUpdated(DataBaseEvent e) {
    }
    /**
     * Time of the last accepted header click, in milliseconds, used to drop header clicks that
     * follow within 100 ms.
     */
    long time = 0;

    /**
     * Header clicks on column 1 toggle that column's alternate text. Any other click on a parcel
     * row makes that parcel the current object and refreshes the header. A double click on column
     * 1 sends its NutzungsArt, and one on column 7 sends a Strasse. A double click on any other
     * column fires the configured action command, provided both actionListener and actionCommand
     * are set. Land-use rows react only to double clicks.
     */
    public void cellClicked(ITableEvent ce) {
        if (ce.getID() == ITableEvent.HEAD_CLICKED) {
            // Ereignisse innerhalb von 100 ms ignorieren
            if (System.currentTimeMillis() - time < 100) {
                return;
            }
            time = System.currentTimeMillis();

            if (ce.getCol() == 1) {
                table.switchAlternate(1);
                table.repaint();
            }

        } else {
            // bei doppelklick flurstück bearbeiten
            Object o = ce.getContent();

            if (o instanceof Flurstueck) {
                Flurstueck f = (Flurstueck) o;
                object = f;
                showObject(f);

                if (ce.getClickCount() > 1) {

                    if (ce.getCol() == 1 && elementListener != null) {
                        ElementInfoEvent ee = new ElementInfoEvent(ce.getSource(), new NutzungsArt(f.getNutzung()), ce.getID(), ce.getClickCount(), ce.getModifiers());
                        elementListener.elementClicked(ee);
                    } else if (ce.getCol() == 7 && elementListener != null) {
                        Gemarkung gmk = Gemarkung.getGemarkung(f.getGemarkung());
                        Lage lge = (Lage) f.getLage();
                        Gemeinde gemeinde = gmk != null ? gmk.getGemeinde() : null;

                        // The street is looked up in the parcel's Gemeinde only when the Gemarkung
                        // and Gemeinde are known and the street text contains digits
                        // (IFormat.hasNumbers). Otherwise a new empty Strasse is sent, so the
                        // listener never receives null here.
                        Strasse s = gemeinde != null
                                ? IFormat.hasNumbers((f.getStrasseAsString()))
                                ? gemeinde.getStrasse(f.getStrasseAsString())
                                : null
                                : null;

                        if (s == null) {
                            s = new Strasse();
                        }

                        ElementInfoEvent ee = new ElementInfoEvent(ce.getSource(), s, ce.getID(), ce.getClickCount(), ce.getModifiers());
                        elementListener.elementClicked(ee);
                    } else {
                        if (actionListener != null && actionCommand != null) {
                            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
                        }
                    }
                }
            } else if (o instanceof Nutzung) {
                // For the action command, object is set to the Nutzung itself, so object holds a
                // Nutzung instead of a Flurstueck while the listener runs.
                Nutzung n = (Nutzung) o;
                if (ce.getClickCount() > 1) {
                    if (ce.getCol() == 1 && elementListener != null) {
                        ElementInfoEvent ee = new ElementInfoEvent(ce.getSource(), new NutzungsArt(n.getArt()), ce.getID(), ce.getClickCount(), ce.getModifiers());
                        elementListener.elementClicked(ee);
                    } else {
                        if (actionListener != null && actionCommand != null) {
                            object = o;
                            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
                        }
                    }
                }
            }
        }
    }

    /**
     * Each header button sends the target resolved from getObject() as an ElementInfoEvent with a
     * fixed click count of 2. The target can be null when the lookup fails, though showObject
     * disables the button in those cases.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (action.equals(FlurstueckInfoDialog.GMD_COMMAND)) {
            elementListener.elementClicked(
                    new ElementInfoEvent(
                    e.getSource(),
                    getGemeinde(getObject()),
                    e.getID(), 2, e.getModifiers()));

        } else if (action.equals(FlurstueckInfoDialog.GMK_COMMAND)) {
            elementListener.elementClicked(
                    new ElementInfoEvent(
                    e.getSource(),
                    getGemarkung(getObject()),
                    e.getID(), 2, e.getModifiers()));
        } else if (action.equals(FlurstueckInfoDialog.FLR_COMMAND)) {
            elementListener.elementClicked(
                    new ElementInfoEvent(
                    e.getSource(),
                    getFlur(getObject()),
                    e.getID(), 2, e.getModifiers()));
        } else if (action.equals(FlurstueckInfoDialog.GBN_COMMAND)) {
            elementListener.elementClicked(
                    new ElementInfoEvent(
                    e.getSource(),
                    getBuchung(getObject()),
                    e.getID(), 2, e.getModifiers()));
        } else {
            super.actionPerformed(e);
        }

    }

    /**
     * Returns the Flur entry of the parcel's Gemarkung and Flur, meaning the first element of
     * DataBase.FLST that has both numbers equal and isFlur() true. The scan is linear over all
     * parcels and returns null when nothing matches. When DataBase.model.getModel() is 2, it
     * returns null without scanning, which also keeps the Flur button disabled.
     */
    protected Flurstueck getFlur(Object o) {
        if (DataBase.model.getModel() == 2) {
            return null;
        }

        Flurstueck fh = (Flurstueck) o;
        Flurstueck f;

        Enumeration efl = DataBase.FLST.elements();
        while (efl.hasMoreElements()) {
            f = (Flurstueck) efl.nextElement();
            if (f.getGemarkung() == fh.getGemarkung()
                    && f.getFlur() == fh.getFlur()
                    && f.isFlur()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns the Buchung of the Stammstück; a parcel without a Stammstück yields its own Buchung.
     */
    protected Buchungsstelle getBuchung(Object o) {
        Flurstueck f = (Flurstueck) o;
        Flurstueck fstamm = DataBase.FLST.getStammstueck(f);
        if (fstamm != null) {
            return fstamm.getBuchung();
        }
        return f.getBuchung();
    }

    /**
     * Returns null when the parcel's Gemarkung number is unknown, and otherwise whatever Gemeinde
     * that Gemarkung holds.
     */
    protected Gemeinde getGemeinde(Object o) {
        Gemarkung gmk = Gemarkung.getGemarkung(((Flurstueck) o).getGemarkung());
        return gmk != null ? gmk.getGemeinde() : null;
    }

    /**
     * Looks up the Gemarkung by the parcel's own number without resolving the Stammstueck first.
     */
    protected Gemarkung getGemarkung(Object o) {
        return Gemarkung.getGemarkung(((Flurstueck) o).getGemarkung());
    }

    FlurInfoDialog flurInfoDialog = null;
}
