/*
 * A dialog generates transformation systems from the points of the current selection, or from all
 * points when there is none. create() sorts points into a cadastral table and an aerial table
 * while tracking their bounding box. In the ALKIS model it sorts by a point parameter, otherwise
 * by the object layer. Each non-empty table becomes a TrafoSystem appended to db.T and weighted
 * from the accuracy fields. Optional pseudo control points at the box corners, rounded to 1000,
 * are stored in db.P and appended to both systems. OK runs create(), notifies the listener and
 * closes.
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

public class CreateTrafoDialog
        extends IDialog
        implements ActionListener, ItemListener
{

    /**
     * Defaults for the accuracy fields, also used when their text does not parse.
     */
    public static final float GEN_ALK = 10.0f;
    public static final float GEN_ATKIS = 2.0f;

    /**
     * Default first number for pseudo control points.
     */
    public static final long START_NUMBER = 99999999000000l;

    private DataBase db;
    private boolean isAlkis = false;

    /**
     * Fehler beim Verändern
     */
    protected ExceptionList exceptions;

    private static final String OK_COMMAND = "OK";
    private static final String ABORT_COMMAND = "Abbrechen";


    private Button okButton;
    private Button abortButton;
    private ITextField alkTextField;
    private ITextField atkisTextField;
    private ITextField ppTextField;
    private Checkbox trennCheckbox;
    private Checkbox ppCheckbox;
    private Checkbox oriCheckbox;

    public CreateTrafoDialog(IFrame f, String title, DataBase d)
    {
        super(f, title, false);
        db = d;

        exceptions = new ExceptionList();

        // Chooses how create() splits points: by point parameter when model 2 is active, otherwise
        // by object layer.
        isAlkis = DataBase.model.getModel() == 2;

        setLayout(new BorderLayout());

        // Filled row by row with two cells per row; nine components occupy ten cells, and an empty
        // label keeps the separation checkbox alone in its row.
        IPanel p = new IPanel(new GridLayout(5, 2));

        trennCheckbox = new Checkbox("Systeme trennen");
        trennCheckbox.setState(true);
        p.add(trennCheckbox);
        p.add(new Label(""));

        p.setBorder(new IBorder(1));

        p.add(new Label("Genauigkeit Kataster-Objekte: "));
        alkTextField = new ITextField(IFormat.f0_2.format(GEN_ALK).toString(), 8);
        p.add(alkTextField);

        p.add(new Label("Genauigkeit Luftbild-Objekte: "));
        atkisTextField = new ITextField(IFormat.f0_2.format(GEN_ATKIS).toString(), 8);
        p.add(atkisTextField);

        ppCheckbox = new Checkbox("PseudoPasspunkte");
        ppCheckbox.addItemListener(this);
        p.add(ppCheckbox);

        ppTextField = new ITextField(Long.toString(START_NUMBER), 8);
        // Enabled only while the pseudo point checkbox is checked; see itemStateChanged.
        ppTextField.setEnabled(false);
        p.add(ppTextField);

        oriCheckbox = new Checkbox("Ausgangskoord. verwenden", true);
        p.add(oriCheckbox);

        add("North", p);

        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        buttonPanel.add(abortButton);

        add("South", buttonPanel);

        pack();
        setLocationOfParent(f);
    }

    private boolean isAtkis(GObject o)
    {
        // Layer 0x54 marks aerial objects; isAlk is its exact complement, so every object falls
        // into one of the two groups.
        return o.getFolie() == 0x54; // 84
    }

    private boolean isAlk(GObject o)
    {
        return o.getFolie() != 0x54; // 84
    }

    /**
     * Trafofelder erzeugen
     */
    public void create()
    {
        PunktTable alk = new PunktTable((float) 1.0);
        PunktTable atkis = new PunktTable((float) 1.0);

        PunktTable punktTable = db.hasMenge() ? db.MENGE : db.P;

        // Bounds start at the extremes so the first point sets both of them.
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;

        if (trennCheckbox.getState())
        {
            if (isAlkis)
            {
                for (Enumeration e = punktTable.elements(); e.hasMoreElements();)
                {
                    Punkt p = (Punkt) e.nextElement();

                    minx = Math.min(minx, p.x);
                    miny = Math.min(miny, p.y);
                    maxx = Math.max(maxx, p.x);
                    maxy = Math.max(maxy, p.y);

                    // In the ALKIS model, points whose parameter has eq 2000 go to the aerial
                    // table.
                    if (p.getParameter().getEq() == 2000)
                    {
                        atkis.put(p);
                    }
                    else
                    {
                        alk.put(p);
                    }
                }
            }
            else
            {
                for (Enumeration e = db.objekte(); e.hasMoreElements();)
                {
                    GObject o = (GObject) e.nextElement();

                    boolean isAtkis;
                    if (isAtkis(o))
                    {
                        isAtkis = true;
                    }
                    else if (isAlk(o))
                    {
                        isAtkis = false;
                    }
                    else
                    {
                        continue;
                    }

                    for (Enumeration e0 = o.getPunkte().elements(); e0.hasMoreElements();)
                    {
                        Punkt p = (Punkt) e0.nextElement();

                        // Object points outside the chosen table are skipped, so the selection
                        // limits both tables and the box.
                        if (!punktTable.contains(p))
                        {
                            continue;
                        }

                        minx = Math.min(minx, p.x);
                        miny = Math.min(miny, p.y);
                        maxx = Math.max(maxx, p.x);
                        maxy = Math.max(maxy, p.y);

                        if (isAtkis)
                        {
                            atkis.put(p);
                        }
                        else
                        {
                            alk.put(p);
                        }
                    }
                }
            }
        }
        else
        {
            // Without separation every point goes into the cadastral table, so only one system is
            // created.
            for (Enumeration e = punktTable.elements(); e.hasMoreElements();)
            {
                Punkt p = (Punkt) e.nextElement();

                minx = Math.min(minx, p.x);
                miny = Math.min(miny, p.y);
                maxx = Math.max(maxx, p.x);
                maxy = Math.max(maxy, p.y);
                alk.put(p);
            }
        }

        float w1;
        float alkeg = 0.0f;
        float atkiseg = 0.0f;

        try
        {
            // A value that fails to parse falls back to the default, so the text "abc" gives 10.0.
            alkeg = new Float(alkTextField.getText().trim()).floatValue();
        }
        catch (Exception x)
        {
            alkeg = GEN_ALK;
        }

        try
        {
            atkiseg = new Float(atkisTextField.getText().trim()).floatValue();
        }
        catch (Exception x)
        {
            atkiseg = GEN_ATKIS;
        }

        w1 = alkeg;
        // Each weight pair is the accuracy and half of it, so 10.0 gives (10.0, 5.0).
        TrafoGewicht wAlk = new TrafoGewicht(w1, w1 / 2);

        w1 = atkiseg;
        TrafoGewicht wAtkis = new TrafoGewicht(w1, w1 / 2);

        // Pseudo points get a fixed small weight pair, matching the g value set in createPP.
        TrafoGewicht wPP = new TrafoGewicht((float) 0.01, (float) 0.01);

        Punkt pp00 = null;
        Punkt pp10 = null;
        Punkt pp11 = null;
        Punkt pp01 = null;


        if (ppCheckbox.getState())
        {
            // Integer division rounds the lower bounds down, and the upper bounds plus 1000 down,
            // to whole thousands. For example, minx 3512345.7 gives 3512000 and maxx 3514200.3
            // gives 3515000, so for positive coordinates the box encloses all points.
            double x0 = ((int) minx) / 1000 * 1000;
            double y0 = ((int) miny) / 1000 * 1000;
            double x1 = ((int) (maxx + 1000)) / 1000 * 1000;
            double y1 = ((int) (maxy + 1000)) / 1000 * 1000;

            long ppno = START_NUMBER;
            try
            {
                // The text is parsed without trimming; on failure START_NUMBER is used.
                ppno = Long.parseLong(ppTextField.getText());
            }
            catch (Exception x)
            {
                // Startnummer bleibt erhalten
            }

            // Corners are created in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1) and numbered
            // ppno to ppno + 3, each passed through getNextFreeNumber; createPP takes y before x.
            pp00 = createPP(ppno + 0, y0, x0);
            pp10 = createPP(ppno + 1, y0, x1);
            pp11 = createPP(ppno + 2, y1, x1);
            pp01 = createPP(ppno + 3, y1, x0);
        }

        if (alk.size() > 0)
        {
            // Cadastral system; its name shows whether separation was on and whether the ALKIS
            // model is active.
            TrafoSystem ts = new TrafoSystem(9);

            if (isAlkis)
            {
                ts.setName("generiertes " + (trennCheckbox.getState() ? "Kataster-" : "") + "ALKIS-Digitalisiersystem");
            }
            else
            {
                ts.setName("generiertes " + (trennCheckbox.getState() ? "ALK-" : "") + "Digitalisiersystem");
            }
            ts.setParameter(6);
            fill(ts, alk, wAlk);
            // Geometry is initialised from the filled points before the pseudo points are
            // appended.
            ts.initGeom();
            db.T.addElement(ts);
            // The same four pseudo points go into both systems.
            if (ppCheckbox.getState())
            {
                addPP(ts, pp00, wPP);
                addPP(ts, pp10, wPP);
                addPP(ts, pp11, wPP);
                addPP(ts, pp01, wPP);
            }
        }

        if (atkis.size() > 0)
        {
            TrafoSystem ts = new TrafoSystem(9);

            if (isAlkis)
            {
                ts.setName("generiertes Luftbild-Digitalisiersystem");
            }
            else
            {
                ts.setName("generiertes ATKIS-Digitalisiersystem");
            }
            ts.setParameter(4);
            fill(ts, atkis, wAtkis);
            ts.initGeom();
            db.T.addElement(ts);
            if (ppCheckbox.getState())
            {
                addPP(ts, pp00, wPP);
                addPP(ts, pp10, wPP);
                addPP(ts, pp11, wPP);
                addPP(ts, pp01, wPP);
            }
        }

        // Static flag so the new systems are drawn.
        KafPlotProperties.isTrafoVisible = true; // zeige Digi-Systeme
    }

    private Punkt createPP(long no, double y, double x)
    {
        Punkt pp;
        // The number may be replaced by getNextFreeNumber, and the point is stored in db.P, so
        // pseudo points become part of the point data.
        pp = new Punkt(db.P.getNextFreeNumber(no), y, x);
        pp.setPs(0x02); // Passpunkt
        pp.g = (float) 0.01; // geringes Gewicht
        pp.setRiss("generierte PseudoPasspunkte");
        db.P.put(pp);
        return pp;
    }

    private void addPP(TrafoSystem ts, Punkt pp, TrafoGewicht w)
    {
        // Uses the point's current coordinates, unlike fill(), which may use the original ones.
        ts.addElement(new TrafoPunkt(pp, pp.y, pp.x, w));
    }

    private void fill(TrafoSystem ts, PunktTable pt, TrafoGewicht w)
    {
        // Points are added in sorted order, and only the first gets setFirst(true).
        SortableVector v = new SortableVector(pt.elements());
        v.sort();

        boolean first = true;
        for (Enumeration e = v.elements(); e.hasMoreElements();)
        {
            Punkt p = (Punkt) e.nextElement();
            // With the checkbox set, the original coordinates are taken instead of the current
            // ones.
            DPoint c = oriCheckbox.getState() ? p.getOriginal() : p;
            TrafoPunkt tp = new TrafoPunkt(p, c.y, c.x, w);
            tp.setFirst(first);
            if (first)
            {
                first = false;
            }
            ts.addElement(tp);
        }
    }


    /**
     * Behandle Kommandos.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();

        if (cmd.equals(OK_COMMAND))
        {
            // OK goes through doStandardAction so the button and the standard action share one
            // path.
            doStandardAction();
        }
        else if (cmd.equals(ABORT_COMMAND))
        {
            endDialog();
            return;
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Keeps the number field usable only while pseudo points are requested.
        ppTextField.setEnabled(ppCheckbox.getState());
    }

    /**
     * Es wird die Fehlerliste erzeugt und angezeigt
     */
    protected void endDialog()
    {
        // The error dialog appears only when exceptions were recorded.
        if (!exceptions.isEmpty())
        {
            ErrorDialog errorDialog = new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" + "die fehlerhafte Daten wurden markiert.", exceptions);
            errorDialog.setVisible(true);
        }

        super.endDialog();
    }

    /**
     * Genau wie OK-Button
     */
    protected void doStandardAction()
    {
        // create() must run before listeners reload data and repaint.
        create();
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
        endDialog();
    }

    protected void doAbortAction()
    {
        endDialog();
    }

}
