/*
 * Shows, one at a time, every TrafoPunkt entry that refers to the same Punkt, collected from all
 * systems in DataBase.T, with back and forward buttons to step through them. The constructor
 * builds the value panel, the statistics panel (only when DataBase.hasStatistik is set) and the
 * remarks panel, then calls setObject. setObject fills trafops and chooses a start index in
 * aktIdx, then hands off to setTrafoPoint. setTrafoPoint clamps that index, writes the selected
 * entry into the fields and sets the buttons. actionPerformed moves aktIdx by one step and calls
 * setTrafoPoint again, so trafops and aktIdx are the state that ties these steps together.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoField;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class TrafoInfoDialog extends IDialog
implements ActionListener
{


    // Beschriftung Buttons
    private static final String NEXT_COMMAND    = "      >>      "; //$NON-NLS-1$
    private static final String BEFORE_COMMAND  = "      <<      "; //$NON-NLS-1$
    private static final String OK_COMMAND      = "OK"; //$NON-NLS-1$
    private static final String VOID            = "                 "; //$NON-NLS-1$


    // Objekt (Punkt oder TrafoPunkt)
    private Object         o;


    // Navigationsbuttons
    private Button         nextButton;
    private Button         beforeButton;


    // Beschriftungsfelder
    private Label          nr1Label,   ma1Label,   ma2Label;
    private Label          dim1Label,  dim2Label;
    private Label          listLabel,  rissLabel;


    // Wertefelder
    private IInfoField     nr1Field,   ma1Field,   ma2Field;
    private IInfoField     ag1Field,   rg1Field;
    private IInfoField     vs1Field,   vs2Field;
    private IInfoField     rs1Field,   rs2Field;
    private IInfoField     listField,  rissField;
    private IInfoField     bemField;


    // Wertefelder Statistik
    private Label[]        typLabel    = new Label[2];
    private IInfoField[]   vvvField    = new IInfoField[2];
    private IInfoField[]   savField    = new IInfoField[2];
    private IInfoField[]   sanField    = new IInfoField[2];
    private IInfoField[]   evvField    = new IInfoField[2];
    private IInfoField[]   epvField    = new IInfoField[2];
    private IInfoField[]   nvvField    = new IInfoField[2];
    private IInfoField[]   gfvField    = new IInfoField[2];
    private IInfoField[]   grzField    = new IInfoField[4];
    private IInfoField[]   egkField    = new IInfoField[4];




    // Parameter
    private String         dialogName;
    /**
     * Read once in the constructor, before the panels are built; it decides both whether the
     * statistics panel exists and whether fillValLine is called, and those must agree because
     * fillValLine dereferences the array entries.
     */
    private boolean        hasStat     = false;


    // Daten
    private Vector         trafops;
    /**
     * May be -1 after setObject or out of range after a button press; setTrafoPoint clamps it
     * before use whenever trafops is non-empty.
     */
    int aktIdx;



    /**
     * With a null object, setObject matches only entries whose getPunkt() returns null; if there
     * are none, every field is shown blank and both arrows are off.
     */
    public TrafoInfoDialog( IFrame parent, String name )
    {
        this(parent, name, null);
    }



    public TrafoInfoDialog( IFrame parent, String name, Object o )
    {

        super(parent,name,true);

        // trafops must exist before setObject runs below.
        trafops = new Vector();
        aktIdx = 0;

        this.o = o;
        this.hasStat = DataBase.hasStatistik;

        dialogName = name;

        // The panels have to be built before setObject, because setTrafoPoint writes into the
        // fields and buttons they create.
        setLayout(new BorderLayout());
        add("Center", createInfoPanel());
        add("South", createButtonPanel());
        pack();

        setObject(o);

        setLocationOfParent(parent, -11);

        setResizable(false);

    }


    /**
     * Stacks the value panel, the optional statistics panel and the remarks panel in one GridBag
     * column; gridy is incremented rather than set, so the remarks panel lands in row 1 without
     * statistics and in row 2 with them, and the HORIZONTAL fill widens each panel to the widest
     * one.
     */
    private Panel createInfoPanel()
    {

        GridBagLayout        lm = new GridBagLayout();
        GridBagConstraints   gc = new GridBagConstraints();
        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.anchor    = GridBagConstraints.WEST;

        Panel p = new Panel(lm);


        IPanel pp = createValPanel();
        p.add(pp);
        gc.gridx=0;
        gc.gridy=0;
        lm.setConstraints(pp, gc);


        if (hasStat)
        {
            p.add(pp=createStatPanel());
            gc.gridx=0;
            gc.gridy++;
            lm.setConstraints(pp, gc);
        }

        p.add(pp=createBemPanel());
        gc.gridx=0;
        gc.gridy++;
        lm.setConstraints(pp, gc);

        return p;

    }



    private IPanel createValPanel()
    {

// The grid goes into the West slot of a BorderLayout, so it keeps its preferred width and stays
// left-aligned inside the titled border.
IPanel panel = new IPanel(new BorderLayout());
panel.setBorder(new IBorder(1, "Werte"));

GridBagLayout        lm = new GridBagLayout();
GridBagConstraints   gc = new GridBagConstraints();


Panel pan = new Panel(lm);
gc.insets    = new Insets(0, 0, 0, 0);
gc.weightx   = 0.0f;
gc.weighty   = 0.0f;
gc.ipadx     = 0;
gc.ipady     = 0;
gc.gridx     = 0;
gc.gridy     = 0;
gc.gridwidth = 1;
gc.gridheight= 1;
gc.anchor    = GridBagConstraints.WEST;

// s counts columns across row 0 and z counts rows; row 0 uses columns 0 to 8 with column 2
// skipped, the same layout that rows 1 and 2 set with literal gridx values, so the fields line up
// in columns.
int z = 0,s=0;


pan.add(nr1Label = new Label("Punktnummer"));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(nr1Label,gc);

pan.add(nr1Field = new IInfoField(15,2));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(nr1Field,gc);

// Spalte der Einheit bleibt in dieser Zeile frei
s++;

// l is reused for every unit and caption label, since they are never updated after creation.
Label l;
pan.add(l = new Label("Sp"));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(ag1Field = new IInfoField(6,2));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(ag1Field,gc);

pan.add(l = new Label("m"));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(l = new Label("Sn"));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(rg1Field = new IInfoField(6,2));
gc.gridx = s++;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(rg1Field,gc);

pan.add(l = new Label("m"));
gc.gridx = s++;
// The post-increment places the last cell in the current row and then moves z to the next one,
// e.g. from 0 to 1.
gc.gridy = z++;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);





// Rows 1 and 2 hard-code columns 0 to 8; these must match the columns counted by s in row 0, or
// the V and R fields drift away from the Sp and Sn fields.
pan.add(ma1Label = new Label("Y-Koordinate"));
gc.gridx = 0;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(ma1Label,gc);

pan.add(ma1Field = new IInfoField(15,2));
gc.gridx = 1;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(ma1Field,gc);

pan.add(dim1Label = new Label("m"));
gc.gridx = 2;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(dim1Label,gc);


pan.add(l = new Label("Vy"));
gc.gridx = 3;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(vs1Field = new IInfoField(6,2));
gc.gridx = 4;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(vs1Field,gc);

pan.add(l = new Label("m"));
gc.gridx = 5;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);


pan.add(l = new Label("Ry"));
gc.gridx = 6;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(rs1Field = new IInfoField(6,2));
gc.gridx = 7;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(rs1Field,gc);

pan.add(l = new Label("m"));
gc.gridx = 8;
gc.gridy = z++;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);





pan.add(ma2Label = new Label("X-Koordinate "));
gc.gridx = 0;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(ma2Label,gc);

pan.add(ma2Field = new IInfoField(15,2));
gc.gridx = 1;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(ma2Field,gc);

pan.add(dim2Label = new Label("m"));
gc.gridx = 2;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(dim2Label,gc);


pan.add(l = new Label("Vx"));
gc.gridx = 3;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(vs2Field = new IInfoField(6,2));
gc.gridx = 4;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(vs2Field,gc);

pan.add(l = new Label("m"));
gc.gridx = 5;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);


pan.add(l = new Label("Rx"));
gc.gridx = 6;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);

pan.add(rs2Field = new IInfoField(6,2));
gc.gridx = 7;
gc.gridy = z;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(rs2Field,gc);

pan.add(l = new Label("m"));
gc.gridx = 8;
gc.gridy = z++;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(l,gc);





pan.add(rissLabel = new Label("Riss: "));
gc.gridx = 0;
// The Riss row uses gridy 5 literally while z is 3 here; GridBagLayout gives empty rows 3 and 4 no
// height, so the row appears directly below the X row.
gc.gridy = 5;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(rissLabel,gc);


pan.add(rissField = new IInfoField(40,1));
gc.gridx = 1;
gc.gridy = 5;
// A width of 9 lets the long field span columns 1 to 9 instead of widening column 1 for every row
// above.
gc.gridwidth= 9;
gc.anchor= GridBagConstraints.WEST;
lm.setConstraints(rissField,gc);




panel.add("West", pan);

return panel;

    }




    /**
     * Builds a header row at grid row 0, a unit row at 1, the two value rows at 2 and 3, and a
     * legend from row 6 down to row 12; the same gc object is shared with createValLine, so its
     * settings carry into those cells.
     */
    private IPanel createStatPanel()
    {

        GridBagLayout       lm = new GridBagLayout();
        GridBagConstraints  gc = new GridBagConstraints();

        gc.insets   = new Insets(0,0,0,0);
        gc.weightx  = 0.0f;
        gc.weighty  = 0.0f;
        gc.ipadx    = 0;
        gc.ipady    = 0;
        gc.gridwidth    = 1;
        gc.gridheight   = 1;


        IPanel panel = new IPanel(lm);
        panel.setBorder(new IBorder(1, "Statistik"));


        int z = 0;

        gc.gridy = z;
        // CENTER remains in effect for rows 0 to 3, including the value cells created by
        // createValLine, until the legend resets the anchor.
        gc.anchor= GridBagConstraints.CENTER;

        Label l;

        panel.add(l = new Label("Verbesserung"));
        gc.gridx = 1;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("SA V.A."));
        gc.gridx = 2;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("SA N.A."));
        gc.gridx = 3;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("EV"));
        gc.gridx = 4;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("EP"));
        gc.gridx = 5;
        lm.setConstraints(l,gc);


        panel.add(l = new Label("NV"));
        gc.gridx = 6;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("GF"));
        gc.gridx = 7;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("GRZW"));
        gc.gridx = 8;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("EGK"));
        gc.gridx = 9;
        lm.setConstraints(l,gc);




        gc.gridy = ++z;

        panel.add(l = new Label("Art des Wertes"));
        gc.gridx = 0;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 1;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 2;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 3;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[%]"));
        gc.gridx = 4;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 5;
        lm.setConstraints(l,gc);


        panel.add(l = new Label("  "));
        gc.gridx = 6;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 7;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 8;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("[m]"));
        gc.gridx = 9;
        lm.setConstraints(l,gc);




        // z is 1 before the loop, so the value rows go into grid rows 2 and 3 for i 0 and 1.
        for (int i=0;i<2;i++)
        {
            gc.gridy = ++z;
            createValLine(i,panel,lm,gc);
        }


        // Legende beginnt in Zeile 6
        z = 5;
        // z is set to 5 and pre-incremented to 6, leaving rows 4 and 5 empty; they collapse to no
        // height.
        gc.gridy = ++z;

        // Each legend row puts the abbreviation right-aligned in column 0 and the text
        // left-aligned across 7 columns from column 1; gridwidth and anchor are reset for every
        // cell because the previous cell changed them.
        panel.add(l = new Label("SA:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Standardabweichung vor und nach der Ausgleichung"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);




        gc.gridy = ++z;

        panel.add(l = new Label("EV:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Kontrollierbarkeit der Messung in %"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);




        gc.gridy = ++z;

        panel.add(l = new Label("EP:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Einfluss der Beobachtung auf die relative Punktlage"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);



        gc.gridy = ++z;

        panel.add(l = new Label("NV:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Normierte Verbesserung"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);




        gc.gridy = ++z;

        panel.add(l = new Label("GF:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Gesch\u00e4tzter grober Fehler"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);



        gc.gridy = ++z;

        panel.add(l = new Label("GRZW:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Grenzwert der Erkennbarkeit eines groben Fehlers"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);




        gc.gridy = ++z;

        panel.add(l = new Label("EGK:"));
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.anchor= GridBagConstraints.EAST;
        lm.setConstraints(l,gc);

        panel.add(l = new Label("Einfluss eines nicht erkannten GF auf die relative Punktlage"));
        gc.gridx = 1;
        gc.gridwidth = 7;
        gc.anchor= GridBagConstraints.WEST;
        lm.setConstraints(l,gc);


        return panel;
    }




    /**
     * z selects the array slot (0 or 1), not the grid row; the grid row comes from gc.gridy set by
     * the caller, and columns 1 to 9 line up with the header captions of createStatPanel.
     */
    private void createValLine(int z, IPanel panel, GridBagLayout lm, GridBagConstraints gc)
    {

        // Placeholder text, replaced by the statistics name or restored by fillValLine.
        panel.add(typLabel[z] = new Label("Art der Angabe:"));
        gc.gridx = 0;
        lm.setConstraints(typLabel[z],gc);

        panel.add(vvvField[z] = new IInfoField(8,2));
        gc.gridx = 1;
        lm.setConstraints(vvvField[z],gc);

        panel.add(savField[z] = new IInfoField(6,2));
        gc.gridx = 2;
        lm.setConstraints(savField[z],gc);

        panel.add(sanField[z] = new IInfoField(6,2));
        gc.gridx = 3;
        lm.setConstraints(sanField[z],gc);

        panel.add(evvField[z] = new IInfoField(3,2));
        gc.gridx = 4;
        lm.setConstraints(evvField[z],gc);

        panel.add(epvField[z] = new IInfoField(6,2));
        gc.gridx = 5;
        lm.setConstraints(epvField[z],gc);

        panel.add(nvvField[z] = new IInfoField(6,2));
        gc.gridx = 6;
        lm.setConstraints(nvvField[z],gc);

        panel.add(gfvField[z] = new IInfoField(6,2));
        gc.gridx = 7;
        lm.setConstraints(gfvField[z],gc);

        panel.add(grzField[z] = new IInfoField(6,2));
        gc.gridx = 8;
        lm.setConstraints(grzField[z],gc);

        panel.add(egkField[z] = new IInfoField(6,2));
        gc.gridx = 9;
        lm.setConstraints(egkField[z],gc);

    }




    /**
     * One left-aligned field in the West slot, so remark text starts at the left edge of the
     * border.
     */
    private IPanel createBemPanel()
    {

        IPanel panel = new IPanel(new BorderLayout());
        panel.setBorder(new IBorder(1, "Bemerkungen"));


        GridBagLayout       lm = new GridBagLayout();
        GridBagConstraints  gc = new GridBagConstraints();

        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.anchor    = GridBagConstraints.WEST;

        Panel pan = new Panel(lm);


        pan.add(bemField = new IInfoField(40,1,Label.LEFT));
        gc.gridx = 0;
        gc.gridy = 0;
        lm.setConstraints(bemField,gc);




        panel.add("West", pan);

        return panel;

    }




    /**
     * Places << at (0,0) and >> at (1,0), and puts OK on row 1 spanning both columns; all three
     * report to this dialog, which tells them apart by command string.
     */
    private Panel createButtonPanel()
    {

// Create GridBagLayout, etc
        GridBagLayout       lm = new GridBagLayout();
        GridBagConstraints  gc = new GridBagConstraints();



// Flaeche mit Komponenten
        Panel p = new Panel(lm);

        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill   = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.CENTER;
        Button b;



        p.add(beforeButton = new Button(BEFORE_COMMAND));
        beforeButton.addActionListener(this);
        gc.gridx = 0;
        gc.gridy = 0;
        lm.setConstraints(beforeButton, gc);





        p.add(nextButton = new Button(NEXT_COMMAND));
        nextButton.addActionListener(this);
        gc.gridx = 1;
        gc.gridy = 0;
        lm.setConstraints(nextButton, gc);





        // The OK button stays local because it is never disabled.
        p.add(b = new Button(OK_COMMAND));
        b.addActionListener(this);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 2;
        lm.setConstraints(b, gc);


// Return
        return p;

    }


    /**
     * Navigation only moves aktIdx by one and relies on setTrafoPoint to clamp; e.g. with 3
     * entries a press of >> at index 2 gives 3, which is clamped back to 2.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (cmd.equals(OK_COMMAND)) {
            endDialog();
        } else if (cmd.equals(BEFORE_COMMAND)) {
            aktIdx--;
            setTrafoPoint();
        } else if (cmd.equals(NEXT_COMMAND)) {
            aktIdx++;
            setTrafoPoint();
        }// else if
    }// end actionPerformed


    /**
     * Statistics methods are called with k = z + 1, so row 0 shows the values for k = 1 and row 1
     * those for k = 2.
     */
    private void fillValLine(int z, TrafoPunkt p)
    {
        int k = z+1;

        if (p!=null && p.hasStatistik())
        {
            Stat st = p.getStatistik();
            String ss = p.getFormatedStatistikName(k);
            // An empty name gives an empty label rather than a lone colon.
            typLabel[z].setText(ss.length()>0 ? ss+":" : ""); //$NON-NLS-1$ //$NON-NLS-2$

            //------------ STATISTIK -----------------------
            Color cf= Color.black;
            // Color priority: red when getGf(k) is not -32768, otherwise gray when getEv(k) equals
            // -32768, otherwise black; the Gf test wins when both hold.
            if (st.getGf(k)!=-32768) cf=Color.red;
            else if (st.getEv(k)==-32768) cf=Color.gray;

            vvvField[z].setForeground(cf);
            savField[z].setForeground(cf);
            sanField[z].setForeground(cf);
            evvField[z].setForeground(cf);
            epvField[z].setForeground(cf);
            nvvField[z].setForeground(cf);
            gfvField[z].setForeground(cf);

            // The second argument passed to Stat.toString is 0.001 for the metric values and 0.1
            // for Nv; Ev uses the one-argument overload.
            vvvField[z].setText(st.toString(st.getV(k),(float)0.001));
            savField[z].setText(st.toString(st.getSaV(k),(float)0.001));
            sanField[z].setText(st.toString(st.getSaN(k),(float)0.001));
            evvField[z].setText(st.toString(st.getEv(k)));
            epvField[z].setText(st.toString(st.getEp(k),(float)0.001));
            nvvField[z].setText(st.toString(st.getNv(k),(float)0.1));
            gfvField[z].setText(st.toString(st.getGf(k),(float)0.001));
            grzField[z].setText(st.toString(st.getGrzw(k),(float)0.001));
            egkField[z].setText(st.toString(st.getEgk(k),(float)0.001));
            //----------------------------------------------
        }
        else
        {
            // Used for a null point or a point without statistics; the placeholder label returns,
            // while the foreground colors set for an earlier point are left as they were.
            typLabel[z].setText("Art der Angabe:");
            vvvField[z].setText(""); //$NON-NLS-1$
            savField[z].setText(""); //$NON-NLS-1$
            sanField[z].setText(""); //$NON-NLS-1$
            evvField[z].setText(""); //$NON-NLS-1$
            epvField[z].setText(""); //$NON-NLS-1$
            nvvField[z].setText(""); //$NON-NLS-1$
            gfvField[z].setText(""); //$NON-NLS-1$
            grzField[z].setText(""); //$NON-NLS-1$
            egkField[z].setText(""); //$NON-NLS-1$
        }
    }




    /**
     * With a non-empty list, aktIdx is clamped into 0 to size-1, e.g. -1 becomes 0 and 5 becomes 2
     * for 3 entries; with an empty list aktIdx is left untouched and every field is cleared.
     */
    private void setTrafoPoint()
    {


        TrafoPunkt p = null;
        int zmax = trafops.size();
        if (zmax > 0) {
            aktIdx = Math.max(0, aktIdx);
            aktIdx = Math.min(trafops.size()-1, aktIdx);
            p = (TrafoPunkt)(trafops.elementAt(aktIdx));
        }



        if (p != null) {

            // Titel setzen
            setTitle(dialogName + " (" + zmax + (zmax==1 ? " System)" : " Systeme)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // Punktnummer
            nr1Field.setText(Long.toString(p.getPunkt().nr));

            // Koordinaten
            ma1Field.setText(IFormat.f_3.format(p.y));
            // y goes to the field labelled Y and x to the field labelled X.
            ma2Field.setText(IFormat.f_3.format(p.x));

            // Genauigkeiten
            if (p.hasGewichte())
            {
                // G1 fills the Sp field and G2 the Sn field of row 0.
                ag1Field.setText(IFormat.f_3.format((double)p.getGewichte().getG1()));
                rg1Field.setText(IFormat.f_3.format((double)p.getGewichte().getG2()));
            }
            else
            {
                ag1Field.setText(""); //$NON-NLS-1$
                rg1Field.setText(""); //$NON-NLS-1$
            }

            // Varianzen

            if (KafkaIOProperties.isLT8Read())
            {
                // Fields are blanked when the flag is off, so values from the entry shown before
                // do not linger while the user navigates.
                vs1Field.setText(IFormat.f_3.format((double)p.getVy()));
                vs2Field.setText(IFormat.f_3.format((double)p.getVx()));
            }
            else
            {
                vs1Field.setText(""); //$NON-NLS-1$
                vs2Field.setText(""); //$NON-NLS-1$
            }


            if (KafkaIOProperties.isLT9Read())
            {
                // The same rule applies here, tied to isLT9Read instead of isLT8Read.
                rs1Field.setText(IFormat.f_3.format((double)p.getRy()));
                rs2Field.setText(IFormat.f_3.format((double)p.getRx()));
            }
            else
            {
                rs1Field.setText(""); //$NON-NLS-1$
                rs2Field.setText(""); //$NON-NLS-1$
            }


            // Riss
            rissField.setText(p.getContainer().getName());

            // Statistik

             if (hasStat)
             for (int i=0;i<2;i++) fillValLine(i,p);

// Bemerkungen

            bemField.setText(p.getBemerkungText());

// Buttons

            beforeButton.setEnabled(aktIdx > 0);
            // E.g. with 3 entries, index 0 enables only >>, index 1 enables both, and index 2
            // enables only <<.
            nextButton.setEnabled(aktIdx<zmax-1);

        } else {

// Titel setzen

            setTitle(dialogName);

// Punktnummer

            nr1Field.setText(""); //$NON-NLS-1$

// Koordinaten

            ma1Field.setText(""); //$NON-NLS-1$
            ma2Field.setText(""); //$NON-NLS-1$

// Genauigkeiten

            ag1Field.setText(""); //$NON-NLS-1$
            rg1Field.setText(""); //$NON-NLS-1$

// Varianzen

            vs1Field.setText(""); //$NON-NLS-1$
            vs2Field.setText(""); //$NON-NLS-1$
            rs1Field.setText(""); //$NON-NLS-1$
            rs2Field.setText(""); //$NON-NLS-1$

// Riss

            rissField.setText(""); //$NON-NLS-1$

// Statistik

            if (hasStat)
            for (int i=0;i<2;i++) fillValLine(i,null);

// Bemerkungen

            bemField.setText(""); //$NON-NLS-1$

// Buttons

            beforeButton.setEnabled(false);
            // With no entry there is nothing to step to, so both arrows are off.
            nextButton.setEnabled(false);

        }

    }




    /**
     * Turns a Punkt or a TrafoPunkt into its Punkt, with any other type or null giving null, then
     * gathers every TrafoPunkt across all systems whose getPunkt() is that same instance.
     */
    public void setObject(Object obj)
    {

        // Clearing first keeps repeated calls from adding to the previous list.
        trafops.removeAllElements();

        Punkt p = null;
        if (obj instanceof Punkt) { p = (Punkt)obj; } else
        if (obj instanceof TrafoPunkt) { p = ((TrafoPunkt) obj).getPunkt(); }

// Liste der zugehoerigen TrafoPunkte aufstellen

        aktIdx = -1;

        // aktIdx starts at -1; if no entry qualifies as the start, setTrafoPoint clamps it to 0,
        // the first entry.
        Enumeration e1=DataBase.T.elements();
        while (e1.hasMoreElements())
        {
            TrafoSystem system = (TrafoSystem)e1.nextElement();
            Enumeration e2 = system.elements();
            while (e2.hasMoreElements())
            {
                TrafoPunkt pvec = (TrafoPunkt)e2.nextElement();
                // Identity comparison: only the same Punkt object matches, not an equal copy.
                if (pvec.getPunkt() == p)
                {
                    trafops.addElement(pvec);
                    if (obj instanceof TrafoPunkt)
                    {
                        // For a TrafoPunkt argument, the start is the position of that exact
                        // entry; for a Punkt, it is the first entry in a visible system, e.g.
                        // entries in a hidden, a visible and another visible system give index 1.
                        if (pvec==obj) aktIdx = trafops.size()-1;
                    }
                    else
                    if (system.isVisible() && aktIdx<0) aktIdx = trafops.size() - 1;
                }
            }
        }



// Anzeige aktualisieren

        this.setTrafoPoint();

    }



    /**
     * Standard and abort both close the dialog the same way as OK; the dialog only writes into its
     * own fields, so there is nothing to keep or undo.
     */
    protected void doStandardAction()
    {
        endDialog();
    }


    protected void doAbortAction()
    {
        endDialog();
    }




}
