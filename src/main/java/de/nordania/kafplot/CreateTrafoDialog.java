/*
 * A non-modal dialog that generates digitization transformation systems from the point data. On
 * OK, doStandardAction runs create(). It takes points from the selection set MENGE when one
 * exists, otherwise from the full table P. When splitting is on, it sorts each object's points
 * into an ALK or an ATKIS table by the object's folie number. It reads the two accuracy fields as
 * weights and, if asked, makes four pseudo control points at a rounded bounding box. Each
 * non-empty table becomes a TrafoSystem via fill() and is appended to DataBase.T, after which
 * listeners get "_data_update" and "_repaint" and the dialog closes.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.geom.DPoint;
import de.nordania.text.IFormat;
import de.nordania.util.SortableVector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Dialog zum Erzeugen generierter Transformationssysteme: welche Objekte, welche Genauigkeit,
 * optionale PseudoPasspunkte.
 */
public class CreateTrafoDialog extends IDialog implements ActionListener, ItemListener {
    
    /**
     * Default accuracies; they are shown in the text fields at start and used again by create()
     * whenever a field's text is not a valid float.
     */
    public final static float GEN_ALK = 10f;
    public final static float GEN_ATKIS = 2f;
    /**
     * Default requested number for the first pseudo control point, shown in ppTextField and used
     * when its text does not parse as a long.
     */
    public final static long START_NUMBER = 99999999000000l;
    private DataBase db;
    /**
     * Errors collected here are shown in an ErrorDialog by endDialog before the dialog closes, but
     * only when the list is not empty.
     */
    protected ExceptionList exceptions;
    private final static String OK_COMMAND = "OK";
    private final static String ABORT_COMMAND = "Abbrechen";
    private Button okButton;
    private Button abortButton;
    private ITextField alkTextField;
    private ITextField atkisTextField;
    private ITextField ppTextField;
    private Checkbox trennCheckbox;
    private Checkbox ppCheckbox;
    private Checkbox oriCheckbox;

    /**
     * Standardkonstruktor
     *
     * @param parent Frame
     * @param title Titel des Dialogs
     * @param db Zu bearbeitende Datenbasis
     */
    public CreateTrafoDialog(final IFrame parent, final String title, final DataBase db) {
        super(parent, title, false);

        this.db = db;
        this.exceptions = new ExceptionList();

        setLayout(new BorderLayout());

        // Five rows by two columns, filled row by row, so the order of the add calls fixes each
        // component's cell; the empty label pads the cell beside the split checkbox.
        IPanel gridPanel = new IPanel(new GridLayout(5,2));
        
        gridPanel.add(trennCheckbox=new Checkbox("Systeme trennen"));
        // Splitting is on by default; when it is unticked, create() puts every source point into
        // the ALK table and builds a single system.
        trennCheckbox.setState(true);
        gridPanel.add(new Label(""));

        gridPanel.setBorder(new IBorder(1));

        gridPanel.add(new Label("Genauigkeit ALK-Objekte: "));
        // The field shows the default through IFormat.f0_2; create() trims and parses this text as
        // a float, falling back to GEN_ALK.
        gridPanel.add(alkTextField = new ITextField(
                IFormat.f0_2.format((double)GEN_ALK).toString(), 8));               

        gridPanel.add(new Label("Genauigkeit ATKIS-Objekte: "));
        gridPanel.add(atkisTextField = new ITextField(
                IFormat.f0_2.format((double)GEN_ATKIS).toString(), 8));               

        gridPanel.add(ppCheckbox = new Checkbox("PseudoPasspunkte"));
        ppCheckbox.addItemListener(this);
        gridPanel.add(ppTextField = new ITextField(
                Long.toString(START_NUMBER), 8));
        // Starts disabled because ppCheckbox starts unticked; itemStateChanged keeps the two in
        // step afterwards.
        ppTextField.setEnabled(false);

        // Ticked by default, so fill() uses each point's original coordinates instead of its
        // current ones.
        gridPanel.add(oriCheckbox = new Checkbox("Ausgangskoord. verwenden", true));

        add(BorderLayout.NORTH, gridPanel);

        Panel bottomPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(okButton = new Button(OK_COMMAND));
        okButton.addActionListener(this);
        bottomPanel.add(abortButton = new Button(ABORT_COMMAND));
        abortButton.addActionListener(this);

        add(BorderLayout.SOUTH, bottomPanel);

        pack();
        setLocationOfParent(parent);
    } // CreateTrafoDialog(IFrame, String, DataBase)

    /**
     * An object counts as ATKIS exactly when its folie number is 84.
     */
    private boolean isAtkis(GObject obj) {
        return (obj.getFolie() == 84);
    } // isAtkis(GObject)

    /**
     * Exact complement of isAtkis, so every object in create() lands in one of the two tables.
     */
    private boolean isAlk(GObject obj) {
        return (obj.getFolie() != 84);
    } // isAlk(GObject)

    /**
     * Builds the systems in a fixed order: collect points and their bounding box, read the
     * weights, optionally create pseudo points, then build one system per non-empty table.
     */
    public void create() {
        // Two tables are kept even when splitting is off; ptAtkis then stays empty and only the
        // ALK system is built.
        PunktTable ptAlk = new PunktTable(1.f);
        PunktTable ptAtkis = new PunktTable(1.f);
        // A selection set, when present, limits generation to its points; otherwise all points in
        // P are used.
        PunktTable source = DataBase.hasMenge() ? DataBase.MENGE : DataBase.P;
        Enumeration enu;
        Punkt p;

        // The box starts inverted so the first point sets all four bounds; with no points both
        // tables stay empty and no system is built, though pseudo points are still created if
        // ticked.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;

        if (trennCheckbox.getState()) {
            boolean atkis;
            for (enu = DataBase.objekte(); enu.hasMoreElements();) {
                GObject obj = (GObject) enu.nextElement();
                if (isAtkis(obj)) {
                    atkis = true;
                } else if (isAlk(obj)) {
                    atkis = false;
                } else {
                    continue;
                }
                for (Enumeration enum2 = obj.getPunkte().elements(); enum2.hasMoreElements();) {
                    p = (Punkt) enum2.nextElement();
                    // Only object points that are also in source count, both for the tables and
                    // for the bounding box.
                    if (source.contains(p)) {
                        minX = Math.min(minX, p.x);
                        minY = Math.min(minY, p.y);
                        maxX = Math.max(maxX, p.x);
                        maxY = Math.max(maxY, p.y);                     
                        if (atkis) {
                            ptAtkis.put(p);
                        } else {
                            ptAlk.put(p);                        
                        }
                    }
                }
            } // for all objects
        } else {
            // Without splitting, every source point goes into ptAlk, whether or not any object
            // refers to it.
            for (enu = source.elements(); enu.hasMoreElements();) {
                p = (Punkt) enu.nextElement();
                minX = Math.min(minX, p.x);
                minY = Math.min(minY, p.y);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
                
                ptAlk.put(p);                        
            }
        }

        float g = 0.f;
        float g_ = 0.f;
        float gen;
        float genm;

        try {
            // Any parse failure, such as an empty field or letters, falls back to the constant;
            // for example "12.5" yields 12.5 and "abc" yields 10.
            gen = (new Float(alkTextField.getText().trim())).floatValue();
        } catch (Exception ex) {
            gen = GEN_ALK;
        }

        try {
            genm = (new Float(atkisTextField.getText().trim())).floatValue();
        } catch (Exception ex) {
            genm = GEN_ATKIS;
        }

        // Each weight is the accuracy and half of it; the defaults give (10, 5) for ALK and (2, 1)
        // for ATKIS.
        TrafoGewicht tgwAlk = new TrafoGewicht(gen, gen / 2.f);
        TrafoGewicht tgwAtkis = new TrafoGewicht(genm, genm / 2.f);
        // Pseudo points get a fixed weight of 0.01, matching the g value that createPP sets on
        // them.
        TrafoGewicht tgwPP = new TrafoGewicht(0.01f, 0.01f);

        Punkt pp1 = null;
        Punkt pp2 = null;
        Punkt pp3 = null;
        Punkt pp4 = null;

        if (ppCheckbox.getState()) {
            final int MASS = 1000;
            // The cast binds before the integer division, so min values are cut down to a multiple
            // of 1000 and max values raised to the next multiple above; for example 3512345.7
            // becomes 3512000 and 3514200.2 becomes 3515000. Coordinates must fit in int, and
            // negative values are truncated toward zero.
            minX = (int) minX / MASS * MASS;
            minY = (int) minY / MASS * MASS;
            maxX = ((int) (maxX + MASS) / MASS) * MASS;
            maxY = ((int) (maxY + MASS) / MASS) * MASS;

            // The text is not trimmed here, unlike the accuracy fields, so surrounding spaces make
            // parsing fail and START_NUMBER is kept. The four corners are requested as nr to nr+3,
            // but createPP takes the next free number from each request, so the actual numbers can
            // differ.
            long nr = START_NUMBER;
            try {
                nr = Long.parseLong(ppTextField.getText());
            } catch (Exception e) {}

            // man erzeugt 4 PseudoPasspunkte
            // 1
            pp1 = createPP(nr + 0, minY, minX);

            // 2
            pp2 = createPP(nr + 1, minY, maxX);

            // 3
            pp3 = createPP(nr + 2, maxY, maxX);

            // 4
            pp4 = createPP(nr + 3, maxY, minX);
        }

        // The name says "ALK-" only when splitting is on, since otherwise this system holds all
        // points.
        if (ptAlk.size() > 0) {
            TrafoSystem t = new TrafoSystem(RissInfo.DIGIT);
            t.setName("generiertes " + (trennCheckbox.getState() ? "ALK-" : "") + "Digitalisiersystem");
            t.setParameter(6);
            // fill() runs before initGeom, and the pseudo points are only appended after the
            // system has been registered in DataBase.T.
            fill(t, ptAlk, tgwAlk);
            t.initGeom();

            // einhängen
            DataBase.T.addElement(t);
            // The same four pseudo point objects are created once and added to both systems.
            if (ppCheckbox.getState()) {
                // PseudoPasspunkte einhängen
                addPP(t, pp1, tgwPP);
                addPP(t, pp2, tgwPP);
                addPP(t, pp3, tgwPP);
                addPP(t, pp4, tgwPP);
            }
        }

        // Reached only with splitting on, as only that branch fills ptAtkis.
        if (ptAtkis.size() > 0) {
            TrafoSystem t = new TrafoSystem(RissInfo.DIGIT);
            t.setName("generiertes ATKIS-Digitalisiersystem");
            t.setParameter(4);
            fill(t, ptAtkis, tgwAtkis);
            t.initGeom();

            // einhängen
            DataBase.T.addElement(t);
            if (ppCheckbox.getState()) {
                // PseudoPasspunkte einhängen
                addPP(t, pp1, tgwPP);
                addPP(t, pp2, tgwPP);
                addPP(t, pp3, tgwPP);
                addPP(t, pp4, tgwPP);
            }
        }

        // Transformationssysteme sichtbar schalten
        KafPlotProperties.isTrafoVisible = true;
    } // create()

    /**
     * Erzeugt einen PseudoPasspunkt und fügt ihn in die Hauptpunktmenge ein.
     *
     * @param nr Gewünschte Startnummer, ab der die nächste freie Punktnummer gesucht wird
     * @param x Erste Koordinate des neuen Punktes
     * @param y Zweite Koordinate des neuen Punktes
     * @return Neuer PseudoPasspunkt
     */
    private Punkt createPP(final long nr, final double x, final double y) {
        Punkt p;
        // The number comes from P even when the points came from MENGE, and the new point always
        // goes into P.
        p = new Punkt(DataBase.P.getNextFreeNumber(nr), x, y);
        p.setPs(2);
        p.g = 0.01f;
        p.setRiss("generierte PseudoPasspunkte");
        DataBase.P.put(p);
        return p;
    } // createPP(long, double, double)

    /**
     * Fügt einen gewünschten PseudoPasspunkt in das Transformationssystem ein
     *
     * @param tsystem Transformationssystem, in welches der PseudoPasspunkt eingefügt wird
     * @param punkt Gewünschter (bereits fertig erzeugter) PseudoPasspunkt
     * @param tgw Gewicht des PseudoPasspunktes im Transformationsvorgang
     */
    private void addPP(final TrafoSystem tsystem, final Punkt punkt, final TrafoGewicht tgw) {
        // Passes y before x, the same argument order fill() uses for ordinary points.
        tsystem.addElement(new TrafoPunkt(punkt, punkt.y, punkt.x, tgw));
    } // addPP(TrafoSystem, Punkt, TrafoGewicht)

    /**
     * Sortiert die zu erstellenden Transformationspunkte
     * und fügt sie dann in das leere Trafosystem ein
     *
     * @param tsystem Momentan leeres Transformationssystem
     * @param table Punktetabelle, welche in das Transformationssystem eingefüllt werden soll
     * @param tgw Gewicht der Punkte
     */
    private void fill(final TrafoSystem tsystem, final PunktTable table, final TrafoGewicht tgw) {
        // The points are sorted first so that the point flagged as first is always the smallest
        // one in the sort order, not whichever the table enumerates first.
        SortableVector stv = new SortableVector(table.elements());
        stv.sort();
        Punkt p;

        boolean first = true;

        for (Enumeration enu = stv.elements(); enu.hasMoreElements();) {
            p = (Punkt) enu.nextElement();

            // The checkbox decides whether the transformation source is the point's original
            // position or its current one.
            DPoint src = oriCheckbox.getState() ? p.getOriginal() : p;

            TrafoPunkt tp = new TrafoPunkt(p, src.y, src.x, tgw);

            // nur der erste Punkt wird als solcher markiert
            tp.setFirst(first);
            // After the first pass the flag stays false, so every later point gets
            // setFirst(false).
            if (first) {
                first = false;
            }

            tsystem.addElement(tp);
        }
    } // fill(TrafoSystem, PunktTable, TrafoGewicht)


    //===================================================================================================================
    // Listener
    //===================================================================================================================

    /** implementiert java.awt.event.ActionListener. */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        // The commands are compared with the button labels because an AWT Button's action command
        // defaults to its label.
        final String command = ae.getActionCommand();

        if (command.equals(OK_COMMAND)) {
            doStandardAction();
        } else if (command.equals(ABORT_COMMAND)) {
            endDialog();
        }
    } // actionPerformed(ActionEvent)

    /** implementiert java.awt.event.ItemListener. */
    @Override
    public void itemStateChanged(final ItemEvent ie) {
        // Only ppCheckbox registers this listener, so the number field is enabled exactly while
        // the checkbox is ticked.
        ppTextField.setEnabled(ppCheckbox.getState());
    } // itemStateChanged(ItemEvent)

    //===================================================================================================================
    // Abschluss und Verwaltung
    //===================================================================================================================

    /** Abschluss des Dialogs, notfalls mit Anzeige noch nicht behandelter Fehler */
    @Override
    protected void endDialog() {
        // Errors are shown before the base class closes the dialog.
        if (!exceptions.isEmpty()) {
            ErrorDialog dlg = new ErrorDialog(parent,
                    "Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
                    + "die fehlerhafte Daten wurden markiert.", exceptions);
            dlg.setVisible(true);
        }
        super.endDialog();
    }

    /** implementiert de.nordania.awt.IDialog. */
    @Override
    protected void doStandardAction() {
        // create() runs first so the update and repaint events already see the new systems in
        // DataBase.T.
        create();
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
        endDialog();
    } // doStandardAction()

    /** implementiert de.nordania.awt.IDialog. */
    @Override
    protected void doAbortAction() {
        // Aborting only closes the dialog; nothing is created.
        endDialog();
    } // doAbortAction()
} // CreateTrafoDialog
