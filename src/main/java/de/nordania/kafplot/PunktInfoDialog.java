/*
 * Shows one point's record in a non-resizable AWT dialog. The constructor builds a fixed grid of
 * read-only info fields, and setPunkt fills them from the point: numbers, coordinates, accuracy
 * values, parameters and remark lines, plus a table of extended attributes when the selected
 * parameter set has them. Two buttons flip per-instance modes. One chooses the current or old
 * parameter set and coordinates; the other chooses how the Vermarkungsart and vb values are
 * encoded. Each click relabels the buttons through layoutButtons and runs setPunkt again on the
 * stored point. Text colours mark values that differ between the two parameter sets or coordinates
 * that moved, and a checkbox whose state is shared by all instances turns that colouring off.
 * Which optional rows exist depends on DataBase.hasStatistik and the database model, both read
 * while the layout is built; setPunkt checks for the fields those rows create.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoField;
import de.nordania.awt.IPanel;
import de.nordania.awt.IScrollTable;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.geom.DPoint;
import de.nordania.ggout.objects.Attribute;
import de.nordania.kataster.KatasterStatus;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Dieser Dialog wird zur Darstellung des Datensatzes eines Punktes verwendet.
 */
public class PunktInfoDialog extends IDialog
        implements ActionListener, ItemListener {

    /**
     * This is both the OK button's label and the command matched in actionPerformed. The OK button
     * gets no explicit command, so AWT reports its label as the action command.
     */
    private final static String OK_COMMAND = "  OK  ";
    /**
     * The mode buttons get explicit commands so they never match OK_COMMAND while their labels
     * change. actionPerformed then tells the two apart by event source.
     */
    private final static String KAT_COMMAND = "_KAT";
    /**
     * These are the labels for the mode buttons. layoutButtons shows the mode the next click
     * switches to, not the current one.
     */
    private final static String ALT_KAT_COMMAND = " ... Altkataster ";
    private final static String NEW_KAT_COMMAND = " ... Neukataster ";
    private final static String ART_COMMAND = "_ART";
    private final static String KAT_ART_COMMAND = " ... Katasterart ";
    private final static String INT_ART_COMMAND = " ... Interne Art ";
    /**
     * The status texts start with a space so they sit apart from the field to their left. VOID, a
     * single space, is the blank written into fields that have no value.
     */
    private final static String UNBENUTZT = " unbenutzt";
    private final static String OHNE_FORTF = " ohne Fortführung";
    private final static String VOID = " ";

    /**
     * These are the values for katMode. OLD makes setPunkt display the old parameter set and the
     * original coordinates; NEW displays the current ones.
     */
    private final static int OLD_KAT_MODE = 0;
    private final static int NEW_KAT_MODE = 1;

    /**
     * These are the values for artMode. It decides only whether the Vermarkungsart field shows
     * getVa or getModVa, and whether the vb field shows a short code or the plain number.
     */
    private final static int KAT_ART_MODE = 0;
    private final static int INT_ART_MODE = 1;

    /**
     * The modes are per instance and start with current data and internal codes. They survive
     * repeated setPunkt calls, so the next point passed in is shown in the mode last picked.
     */
    private int katMode = NEW_KAT_MODE;
    private int artMode = INT_ART_MODE;

    private final static Color COLOR_BLACK = Color.black;
    /**
     * Mid gray marks unused numbers and points without update, and, in the old view, values that
     * changed.
     */
    private final static Color COLOR_GRAY = new Color(104, 104, 104);
    private final static Color COLOR_RED = Color.red;
    private final static Color COLOR_GREEN = new Color(0, 128, 0);

    /**
     * This is the point currently shown, kept so the mode buttons and the colour checkbox can
     * redraw it. It stays null until a non-null point is passed; until then, redraws change
     * nothing.
     */
    private Punkt p;
    private Button katButton;
    private Button artButton;
    private Label nrInfoLabel;
    private Label katNrInfoLabel;

    private IInfoField nrInfoField;
    private IInfoField umNrInfoField;
    private IInfoField nbNrInfoField;
    private IInfoField paNrInfoField;
    private IInfoField katNrInfoField;
    private IInfoField yInfoField;
    private IInfoField xInfoField;
    private IInfoField hInfoField;
    private IInfoField dyInfoField;
    private IInfoField dxInfoField;
    private IInfoField dhInfoField;
    private IInfoField dsInfoField;
    private IInfoField zlInfoField;
    private IInfoField spInfoField;
    private IInfoField lspInfoField;
    private IInfoField hspInfoField;
    private IInfoField lhspInfoField;
    private IInfoField gInfoField;
    private IInfoField aInfoField;
    private IInfoField bInfoField;
    private IInfoField tInfoField;
    private IInfoField agInfoField;
    private IInfoField azInfoField;
    private IInfoField ksInfoField;
    private IInfoField knInfoField;
    private IInfoField paInfoField;
    private IInfoField paDetailInfoField;
    private IInfoField osInfoField;
    private IInfoField osDetailInfoField;
    private IInfoField ebInfoField;
    private IInfoField ebDetailInfoField;
    private IInfoField vaInfoField;
    private IInfoField vaDetailInfoField;
    private IInfoField vtInfoField;
    private IInfoField vaKatInfoField;
    private IInfoField vbInfoField;
    private IInfoField vbDetailInfoField;
    private IInfoField vvaInfoField;
    private IInfoField vvaDetailInfoField;
    private IInfoField lgInfoField;
    private IInfoField lgDetailInfoField;
    private IInfoField lzInfoField;
    private IInfoField lzDetailInfoField;
    private IInfoField eaInfoField;
    private IInfoField eqInfoField;
    private IInfoField eqDetailInfoField;
    private IInfoField pstInfoField;
    private IInfoField lsInfoField;
    private IInfoField hsInfoField;
    private IInfoField hgInfoField;
    private IInfoField info1Field;
    private IInfoField info2Field;
    private IInfoField info3Field;

    /**
     * There are two statistics rows, index 0 and 1. Each is created by createValLine and filled by
     * fillValLine with statistics type index + 1.
     */
    private Label[] typLabel = new Label[2];
    private IInfoField[] vvvField = new IInfoField[2];
    private IInfoField[] savField = new IInfoField[2];
    private IInfoField[] sanField = new IInfoField[2];
    private IInfoField[] evvField = new IInfoField[2];
    private IInfoField[] epvField = new IInfoField[2];
    private IInfoField[] nvvField = new IInfoField[2];
    private IInfoField[] gfvField = new IInfoField[2];

    private Checkbox colorCheckbox;
    /**
     * This scroll wrapper around attTable starts hidden. setPunkt shows or hides it depending on
     * the parameter type and repacks the dialog.
     */
    private IPanel tablePanel;
    private ITable attTable;

    /**
     * The flag is copied from DataBase.hasStatistik before the layout is built and never reread.
     * The set of rows a dialog owns therefore cannot change after construction.
     */
    private boolean hasStat = false;

    /**
     * The flag is static, so the checkbox choice carries over to every dialog of this class opened
     * afterwards in the same run.
     */
    private static boolean displayColors = true;

    /**
     * This is the base title. setPunkt appends the point's class name and number to this value
     * rather than to the current title, so repeated calls do not pile up suffixes.
     */
    private String title;

    /**
     * This builds the dialog without a point; every field stays empty until setPunkt receives a
     * non-null point.
     */
    public PunktInfoDialog(IFrame parent, String title) {
        this(parent, title, null);
    }

    public PunktInfoDialog(IFrame parent, String title, Punkt p) {
        super(parent, title, true);
        this.title = title;
        this.p = p;
        // This must be read before createPunktInfoPanel runs. The statistics panel and the
        // reliability row of the coordinates panel are only built when it is true.
        this.hasStat = DataBase.hasStatistik;
        add(createPunktInfoPanel());
        // pack runs before setPunkt, so the initial size follows the empty layout with the table
        // hidden. setPunkt repacks on its own when it shows or hides the attribute table.
        pack();
        setPunkt(p);
        setLocationOfParent(parent, -11);
        setResizable(false);
    }

    // ****************************************************************
    // * Layout
    // ****************************************************************

    private Panel createPunktInfoPanel() {
        // The section panels are stacked in one column: numbers at row 0, coordinates at row 1,
        // then optional statistics, parameters, remarks, attribute table and buttons. The later
        // rows use gridy++, so the statistics panel pushes everything after it down by one. With
        // statistics the buttons end in row 6; without, in row 5.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);

        Panel panel = new Panel(gbl);

        IPanel p;

        p = createNrPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(p, gbc);

        p = createKooPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(p, gbc);

        if (hasStat) {
            p = createStatPanel();
            panel.add(p);
            gbc.gridx = 0;
            gbc.gridy++;
            gbl.setConstraints(p, gbc);
        }

        p = createParPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy++;
        gbl.setConstraints(p, gbc);

        p = createBemPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy++;
        gbl.setConstraints(p, gbc);

        // Unlike the other sections, the table panel is kept in a field because setPunkt toggles
        // its visibility.
        tablePanel = createTablePanel();
        panel.add(tablePanel);
        gbc.gridx = 0;
        gbc.gridy++;
        gbl.setConstraints(tablePanel, gbc);

        p = createButtonPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy++;
        gbl.setConstraints(p, gbc);

        return panel;
    }

    /**
     * Three 40-column single-line fields are stacked in rows 0 to 2. The info-line section of
     * setPunkt writes point summary text into them or clears them.
     */
    private IPanel createBemPanel() {
        IPanel panel = new IPanel(new BorderLayout());
        panel.setBorder(new IBorder(1, "Bemerkungen:"));

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        Panel infoPanel = new Panel(gbl);

        // Info Field
        info1Field = new IInfoField(40, 1, 0);
        infoPanel.add(info1Field);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(info1Field, gbc);

        // Info Field
        info2Field = new IInfoField(40, 1, 0);
        infoPanel.add(info2Field);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(info2Field, gbc);

        // Info Field
        info3Field = new IInfoField(40, 1, 0);
        infoPanel.add(info3Field);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(info3Field, gbc);

        // Placing the fields on the west side of a BorderLayout keeps their preferred width
        // instead of stretching them across the dialog.
        panel.add("West", infoPanel);

        return panel;
    }

    /**
     * This is protected so a subclass can supply its own table. The scroll wrapper starts
     * invisible and is sized for five visible lines.
     */
    protected IPanel createTablePanel() {
        this.attTable = createAttributeTable();

        IScrollTable scrollTable = new IScrollTable(attTable);
        scrollTable.setBorder(new IBorder(0));
        scrollTable.setVisible(false);
        scrollTable.setPreferredLines(5);

        return scrollTable;
    }

    protected ITable createAttributeTable() {
        // The two columns, name and value, match the two cells per line that setPunkt adds for
        // each extended attribute.
        ITable table = new ITable(2);
        ITableCell tabHead[] = { new ITableCell("Name", 0),
                                 new ITableCell("Wert", 0) };
        table.setHeader(new ITableLine(tabHead));
        return table;
    }

    /**
     * The type panel is placed above the accuracy-code panel under one border. weightx 1 lets both
     * use the full dialog width.
     */
    private IPanel createParPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        IPanel panel = new IPanel(gbl);
        panel.setBorder(new IBorder(1, "Parameter"));

        Panel p;

        p = createArtPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(p, gbc);

        p = createGenauigkeitPanel();
        panel.add(p);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(p, gbc);

        return panel;
    }

    private Panel createGenauigkeitPanel() {
        // Five label/field pairs sit in a single row, columns 0 to 9. Labels get weight 0 and no
        // inset; fields get weight 1 and a 4-pixel right inset, so spare width goes to the fields
        // and each field is set off from the next label.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Insets spacingInsets = new Insets(0, 0, 0, 0);
        Insets labelInsets = new Insets(0, 0, 0, 4);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        Panel panel = new Panel(gbl);
        Label l;

        l = new Label("KST:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = spacingInsets;
        gbl.setConstraints(l, gbc);
        lsInfoField = new IInfoField(4, 2);
        panel.add(lsInfoField);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = labelInsets;
        gbl.setConstraints(lsInfoField, gbc);

        l = new Label("DES2:");
        panel.add(l);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = spacingInsets;
        gbl.setConstraints(l, gbc);
        eaInfoField = new IInfoField(2, 3);
        panel.add(eaInfoField);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = labelInsets;
        gbl.setConstraints(eaInfoField, gbc);

        l = new Label("PST:");
        panel.add(l);
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = spacingInsets;
        gbl.setConstraints(l, gbc);

        pstInfoField = new IInfoField(2, 3);
        panel.add(pstInfoField);
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = labelInsets;
        gbl.setConstraints(pstInfoField, gbc);

        l = new Label("HGA:");
        panel.add(l);
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = spacingInsets;
        gbl.setConstraints(l, gbc);

        hgInfoField = new IInfoField(2, 2);
        panel.add(hgInfoField);
        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = labelInsets;
        gbl.setConstraints(hgInfoField, gbc);

        l = new Label("HST:");
        panel.add(l);
        gbc.gridx = 8;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = spacingInsets;
        gbl.setConstraints(l, gbc);

        hsInfoField = new IInfoField(3, 2);
        panel.add(hsInfoField);
        gbc.gridx = 9;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = labelInsets;
        gbl.setConstraints(hsInfoField, gbc);

        return panel;
    }

    /**
     * This builds rows of a label, a code field and a description field. Punktart is row 0, OSKA
     * and Ebene rows 1 and 2, Vermarkungsart and vorgefunden rows 3 and 4, Lagegenauigkeit and
     * Lagezuverlässigkeit rows 5 and 6, and Entstehungsquelle row 8. GridBagLayout gives rows
     * without components no height, so the empty row 7, and rows 1 and 2 when skipped, leave no
     * gap.
     */
    private Panel createArtPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);

        // Weight 0 is the starting value for every cell here. Only the vb, vt and eq detail fields
        // raise it to 1; the first two reset it immediately so later cells do not inherit it.
        gbc.weightx = 0;

        Panel panel = new Panel(gbl);

        // ****************************************************************

        Label l;

        l = new Label("Punktart:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(l, gbc);
        paInfoField = new IInfoField(5, 2);
        panel.add(paInfoField);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(paInfoField, gbc);

        // The Punktart description spans columns 2 and 3 because row 0 has no extra field in
        // column 3.
        paDetailInfoField = new IInfoField(22);
        panel.add(paDetailInfoField);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbl.setConstraints(paDetailInfoField, gbc);

        // ****************************************************************

        if (DataBase.model.getModel() != 2) {

            // The OSKA and Ebene rows are created only when the model value is not 2. Otherwise
            // osInfoField, osDetailInfoField, ebInfoField and ebDetailInfoField stay null, and
            // setPunkt checks for null before writing to them.
            l = new Label("OSKA:");
            panel.add(l);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbl.setConstraints(l, gbc);
            osInfoField = new IInfoField(5, 2);
            panel.add(osInfoField);
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbl.setConstraints(osInfoField, gbc);

            osDetailInfoField = new IInfoField(22);
            panel.add(osDetailInfoField);
            gbc.gridx = 2;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbl.setConstraints(osDetailInfoField, gbc);

            l = new Label("Ebene:");
            panel.add(l);
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbl.setConstraints(l, gbc);
            ebInfoField = new IInfoField(5, 2);
            panel.add(ebInfoField);
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbl.setConstraints(ebInfoField, gbc);

            ebDetailInfoField = new IInfoField(22);
            panel.add(ebDetailInfoField);
            gbc.gridx = 2;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbl.setConstraints(ebDetailInfoField, gbc);
        }

        // ****************************************************************

        l = new Label("Vermarkungsart:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(l, gbc);
        vaInfoField = new IInfoField(5, 2);
        panel.add(vaInfoField);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(vaInfoField, gbc);

        vaDetailInfoField = new IInfoField(22);
        panel.add(vaDetailInfoField);
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(vaDetailInfoField, gbc);

        // vb takes column 3 of the Vermarkungsart row. Its weight of 1 is set back to 0 right
        // after its constraints are stored, because the same gbc is reused for the following
        // cells.
        vbInfoField = new IInfoField(8);
        panel.add(vbInfoField);
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.weightx = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(vbInfoField, gbc);
        gbc.weightx = 0;

        l = new Label("vorgefunden:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(l, gbc);
        vvaInfoField = new IInfoField(5, 2);
        panel.add(vvaInfoField);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(vvaInfoField, gbc);

        vvaDetailInfoField = new IInfoField(22);
        panel.add(vvaDetailInfoField);
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(vvaDetailInfoField, gbc);

        // vt takes column 3 of the vorgefunden row, with the same set-and-reset of weightx as vb.
        vtInfoField = new IInfoField(8);
        panel.add(vtInfoField);
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.weightx = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(vtInfoField, gbc);
        gbc.weightx = 0;

        // ****************************************************************

        l = new Label("Lagegenauigkeit:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(l, gbc);
        lgInfoField = new IInfoField(5, 2);
        panel.add(lgInfoField);
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(lgInfoField, gbc);

        lgDetailInfoField = new IInfoField(22);
        panel.add(lgDetailInfoField);
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(lgDetailInfoField, gbc);

        l = new Label("Lagezuverlässigkeit:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(l, gbc);
        lzInfoField = new IInfoField(5, 2);
        panel.add(lzInfoField);
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(lzInfoField, gbc);

        lzDetailInfoField = new IInfoField(22);
        panel.add(lzDetailInfoField);
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(lzDetailInfoField, gbc);

        // ****************************************************************

        l = new Label("Entstehungsquelle:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(l, gbc);
        eqInfoField = new IInfoField(5, 2);
        panel.add(eqInfoField);
        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(eqInfoField, gbc);

        // As the last cell, the eq description spans columns 2 to 4 and keeps weight 1. Nothing
        // follows, so no reset is needed.
        eqDetailInfoField = new IInfoField(22);
        panel.add(eqDetailInfoField);
        gbc.gridx = 2;
        gbc.gridy = 8;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbl.setConstraints(eqDetailInfoField, gbc);

        // ****************************************************************

        return panel;
    }

    /**
     * This is a seven-column grid. A label sits in column 0, the main value spans columns 1 and 2,
     * and two label/field pairs fill columns 3 to 6. y advances only after a full row, so the
     * optional reliability row shifts Genauigkeit Höhe and Herkunft down by one.
     */
    private IPanel createKooPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);

        // weightx 1 is set once here and applies to every cell, so all columns share spare width.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.ipadx = 0;
        gbc.ipady = 0;

        int y = 0;

        IPanel panel = new IPanel(gbl);
        panel.setBorder(new IBorder(1, "Koordinaten"));

        Label l;

        l = new Label("Rechtswert:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        yInfoField = new IInfoField(12, 2);
        panel.add(yInfoField);
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = y;
        gbl.setConstraints(yInfoField, gbc);

        l = new Label("dy:");
        panel.add(l);
        gbc.gridx = 3;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        dyInfoField = new IInfoField(6, 2);
        panel.add(dyInfoField);
        gbc.gridx = 4;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(dyInfoField, gbc);

        l = new Label("a:");
        panel.add(l);
        gbc.gridx = 5;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        aInfoField = new IInfoField(6, 2);
        panel.add(aInfoField);
        gbc.gridx = 6;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(aInfoField, gbc);

        y++;

        l = new Label("Hochwert:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        xInfoField = new IInfoField(12, 2);
        panel.add(xInfoField);
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = y;
        gbl.setConstraints(xInfoField, gbc);

        l = new Label("dx:");
        panel.add(l);
        gbc.gridx = 3;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        dxInfoField = new IInfoField(6, 2);
        panel.add(dxInfoField);
        gbc.gridx = 4;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(dxInfoField, gbc);

        l = new Label("b:");
        panel.add(l);
        gbc.gridx = 5;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        bInfoField = new IInfoField(6, 2);
        panel.add(bInfoField);
        gbc.gridx = 6;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(bInfoField, gbc);

        y++;

        l = new Label("Höhe:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        hInfoField = new IInfoField(8, 2);
        panel.add(hInfoField);
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = y;
        gbl.setConstraints(hInfoField, gbc);

        l = new Label("ds:");
        panel.add(l);
        gbc.gridx = 3;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        dsInfoField = new IInfoField(6, 2);
        panel.add(dsInfoField);
        gbc.gridx = 4;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(dsInfoField, gbc);

        l = new Label("t:");
        panel.add(l);
        gbc.gridx = 5;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        tInfoField = new IInfoField(6, 2);
        panel.add(tInfoField);
        gbc.gridx = 6;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(tInfoField, gbc);

        y++;

        l = new Label("Genauigkeit Lage:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        // In the accuracy rows, the column-0 label stands alone and the first value has its own
        // short label in column 1. The coordinate rows differ: there the value spans columns 1 and
        // 2.
        l = new Label("GL:");
        panel.add(l);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        gInfoField = new IInfoField(6, 2);
        panel.add(gInfoField);
        gbc.gridx = 2;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(gInfoField, gbc);

        l = new Label("SP:");
        panel.add(l);
        gbc.gridx = 3;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        spInfoField = new IInfoField(6, 2);
        panel.add(spInfoField);
        gbc.gridx = 4;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(spInfoField, gbc);

        l = new Label("LSP:");
        panel.add(l);
        gbc.gridx = 5;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        lspInfoField = new IInfoField(6, 2);
        panel.add(lspInfoField);
        gbc.gridx = 6;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(lspInfoField, gbc);

        y++;

        // This row is built only with statistics. Its three fields exist only then, and setPunkt
        // writes them only when zlInfoField is non-null.
        if (hasStat) {
            l = new Label("Zuverlässigkeit:");
            panel.add(l);
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = y;
            gbl.setConstraints(l, gbc);

            // The zl field goes into column 2, leaving column 1 of this row empty because there is
            // no short label in front of it.
            zlInfoField = new IInfoField(8, 2);
            panel.add(zlInfoField);
            gbc.gridx = 2;
            gbc.gridy = y;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbl.setConstraints(zlInfoField, gbc);

            l = new Label("AG:");
            panel.add(l);
            gbc.gridx = 3;
            gbc.gridy = y;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.NONE;
            gbl.setConstraints(l, gbc);

            agInfoField = new IInfoField(6, 2);
            panel.add(agInfoField);
            gbc.gridx = 4;
            gbc.gridy = y;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbl.setConstraints(agInfoField, gbc);

            l = new Label("AZ:");
            panel.add(l);
            gbc.gridx = 5;
            gbc.gridy = y;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.NONE;
            gbl.setConstraints(l, gbc);

            azInfoField = new IInfoField(6, 2);
            panel.add(azInfoField);
            gbc.gridx = 6;
            gbc.gridy = y;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbl.setConstraints(azInfoField, gbc);

            y++;
        }

        l = new Label("Genauigkeit Höhe:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        l = new Label("dh:");
        panel.add(l);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        dhInfoField = new IInfoField(6, 2);
        panel.add(dhInfoField);
        gbc.gridx = 2;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(dhInfoField, gbc);

        l = new Label("SP:");
        panel.add(l);
        gbc.gridx = 3;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        hspInfoField = new IInfoField(6, 2);
        panel.add(hspInfoField);
        gbc.gridx = 4;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(hspInfoField, gbc);

        l = new Label("LSP:");
        panel.add(l);
        gbc.gridx = 5;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(l, gbc);

        lhspInfoField = new IInfoField(6, 2);
        panel.add(lhspInfoField);
        gbc.gridx = 6;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(lhspInfoField, gbc);

        y++;

        l = new Label("Herkunft:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        // The Herkunft row has a short status field in column 1 and a wide field spanning columns
        // 2 to 6. setPunkt fills the wide field with the Riss text and tag values.
        ksInfoField = new IInfoField(4, 1);
        panel.add(ksInfoField);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(ksInfoField, gbc);

        knInfoField = new IInfoField(25, 1);
        panel.add(knInfoField);
        gbc.gridx = 2;
        gbc.gridy = y;
        gbc.gridwidth = 5;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(knInfoField, gbc);

        return panel;
    }

    /**
     * This builds three rows: the local number with an unused marker, the renumbered number, and
     * the output number split into nb, pa and cadastre number fields plus a status label. weighty
     * 1 on every cell lets the rows share extra height evenly.
     */
    private IPanel createNrPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);

        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.anchor = GridBagConstraints.WEST;

        int y = 0;

        IPanel panel = new IPanel(gbl);
        panel.setBorder(new IBorder(1, "Punktnummer"));

        Label l;

        l = new Label("Lokale Nummer:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        nrInfoField = new IInfoField(18, 2);
        panel.add(nrInfoField);
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = y;
        gbl.setConstraints(nrInfoField, gbc);

        // The label starts with the unused text in gray. setPunkt replaces it with the blank when
        // the point is on.
        nrInfoLabel = new Label(UNBENUTZT);
        panel.add(nrInfoLabel);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 4;
        gbc.gridy = y;
        gbl.setConstraints(nrInfoLabel, gbc);
        nrInfoLabel.setForeground(COLOR_GRAY);
        y++;

        l = new Label("umnumerierte Nummer:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        umNrInfoField = new IInfoField(18, 2);
        panel.add(umNrInfoField);
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = y;
        gbl.setConstraints(umNrInfoField, gbc);
        y++;

        l = new Label("Ausgabenummer:");
        panel.add(l);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = y;
        gbl.setConstraints(l, gbc);

        nbNrInfoField = new IInfoField(9, 2);
        panel.add(nbNrInfoField);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = y;
        gbl.setConstraints(nbNrInfoField, gbc);

        // The pa field is centred without fill, so it keeps its two-column width between the nb
        // and cadastre number fields.
        paNrInfoField = new IInfoField(2, 2);
        panel.add(paNrInfoField);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.gridy = y;
        gbl.setConstraints(paNrInfoField, gbc);

        katNrInfoField = new IInfoField(6, 2);
        panel.add(katNrInfoField);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 3;
        gbc.gridy = y;
        gbl.setConstraints(katNrInfoField, gbc);

        // The status label defaults to the no-update text. setPunkt changes its text and colour
        // according to the point's update status.
        katNrInfoLabel = new Label(OHNE_FORTF);
        panel.add(katNrInfoLabel);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 4;
        gbc.gridy = y;
        gbl.setConstraints(katNrInfoLabel, gbc);
        katNrInfoLabel.setForeground(COLOR_GRAY);

        return panel;
    }

    /**
     * The left group holds the two mode buttons and the colour checkbox; the right group holds OK.
     * Both groups have weight 1 and share one row, anchored west and east respectively.
     */
    private IPanel createButtonPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);

        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.anchor = GridBagConstraints.WEST;

        IPanel panel = new IPanel(gbl);

        Panel kafButtonPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

        // The buttons are created with placeholder labels. layoutButtons at the end of this method
        // replaces them according to the current modes.
        katButton = new Button("...");
        katButton.setActionCommand(KAT_COMMAND);
        katButton.addActionListener(this);
        kafButtonPanel.add(katButton);

        artButton = new Button("...");
        artButton.setActionCommand(ART_COMMAND);
        artButton.addActionListener(this);
        kafButtonPanel.add(artButton);

        // The initial state comes from the static displayColors, so a newly opened dialog shows
        // the last choice.
        colorCheckbox = new Checkbox("Änderungen zeigen", displayColors);
        kafButtonPanel.add(colorCheckbox);
        colorCheckbox.addItemListener(this);

        panel.add(kafButtonPanel);
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(kafButtonPanel, gbc);

        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        Button okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        panel.add(buttonPanel);
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(buttonPanel, gbc);

        // This must run after both mode buttons exist, since layoutButtons dereferences them.
        layoutButtons();

        return panel;
    }

    /**
     * Row 0 holds column titles for columns 1 to 6, row 1 holds the units plus a row title in
     * column 0, and rows 2 and 3 hold the two value lines. Cells are centred without fill; fill
     * switches to horizontal just before the value lines, so the value fields stretch while the
     * headings stay centred.
     */
    private IPanel createStatPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);

        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.ipadx = 0;
        gbc.ipady = 0;

        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;

        IPanel panel = new IPanel(gbl);
        panel.setBorder(new IBorder(1, "Statistik"));

        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.CENTER;

        Label l;

        l = new Label("Verb.");
        panel.add(l);
        gbc.gridx = 1;
        gbl.setConstraints(l, gbc);

        l = new Label("SA V.A.");
        panel.add(l);
        gbc.gridx = 2;
        gbl.setConstraints(l, gbc);

        l = new Label("SA N.A.");
        panel.add(l);
        gbc.gridx = 3;
        gbl.setConstraints(l, gbc);

        l = new Label("EV");
        panel.add(l);
        gbc.gridx = 4;
        gbl.setConstraints(l, gbc);

        l = new Label("NV");
        panel.add(l);
        gbc.gridx = 5;
        gbl.setConstraints(l, gbc);

        l = new Label("GF");
        panel.add(l);
        gbc.gridx = 6;
        gbl.setConstraints(l, gbc);

        gbc.gridy = 1;

        l = new Label("Art des Wertes:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(l, gbc);

        l = new Label("[m]");
        panel.add(l);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(l, gbc);

        l = new Label("[m]");
        panel.add(l);
        gbc.gridx = 2;
        gbl.setConstraints(l, gbc);

        l = new Label("[m]");
        panel.add(l);
        gbc.gridx = 3;
        gbl.setConstraints(l, gbc);

        l = new Label("[%]");
        panel.add(l);
        gbc.gridx = 4;
        gbl.setConstraints(l, gbc);

        // Column 5 has no unit, so a two-space label keeps its cell occupied.
        l = new Label("  ");
        panel.add(l);
        gbc.gridx = 5;
        gbl.setConstraints(l, gbc);

        l = new Label("[m]");
        panel.add(l);
        gbc.gridx = 6;
        gbl.setConstraints(l, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Index 0 goes to row 2 and index 1 to row 3. gbc.gridy must be set here because
        // createValLine sets only gridx.
        for (int i = 0; i < 2; i++) {
            gbc.gridy = 2 + i;
            createValLine(i, panel, gbl, gbc);
        }

        return panel;
    }

    /**
     * This adds one row: a type label in column 0 and six value fields in columns 1 to 6. They are
     * stored at index i of the field arrays so fillValLine can reach them. The caller must set
     * gbc.gridy before calling.
     */
    private void createValLine(int i,
                               IPanel panel,
                               GridBagLayout gbl,
                               GridBagConstraints gbc) {
        typLabel[i] = new Label("Art der Angabe:");
        panel.add(typLabel[i]);
        gbc.gridx = 0;
        gbl.setConstraints(typLabel[i], gbc);

        vvvField[i] = new IInfoField(5, 2);
        panel.add(vvvField[i]);
        gbc.gridx = 1;
        gbl.setConstraints(vvvField[i], gbc);

        savField[i] = new IInfoField(5, 2);
        panel.add(savField[i]);
        gbc.gridx = 2;
        gbl.setConstraints(savField[i], gbc);

        sanField[i] = new IInfoField(5, 2);
        panel.add(sanField[i]);
        gbc.gridx = 3;
        gbl.setConstraints(sanField[i], gbc);

        evvField[i] = new IInfoField(3, 2);
        panel.add(evvField[i]);
        gbc.gridx = 4;
        gbl.setConstraints(evvField[i], gbc);

        nvvField[i] = new IInfoField(6, 2);
        panel.add(nvvField[i]);
        gbc.gridx = 5;
        gbl.setConstraints(nvvField[i], gbc);

        gfvField[i] = new IInfoField(6, 2);
        panel.add(gfvField[i]);
        gbc.gridx = 6;
        gbl.setConstraints(gfvField[i], gbc);
    }

    /**
     * This fills statistics row i with the data for type i + 1, so row 0 shows type 1 and row 1
     * shows type 2. With statistics, the label becomes the formatted type name plus a colon, or
     * stays empty when that name is empty, and all six fields get one shared colour.
     */
    private void fillValLine(int i, Punkt p) {
        Stat stat;
        String s;
        int typ = i + 1;
        if (p != null && p.hasStatistik()) {
            stat = p.getStatistik();
            s = p.getFormatedStatistikName(typ);
            typLabel[i].setText((s.length() > 0 ? s + ":" : ""));
            // A present GF value makes the row red whatever EV holds. Otherwise a missing EV makes
            // it gray, and with GF missing and EV present it stays black. For example, GF −32768
            // with EV 5 gives black.
            Color c = Color.black;
            // -32768 kennzeichnet einen fehlenden Wert
            if (stat.getGf(typ) != -32768)
                c = Color.red;
            else if (stat.getEv(typ) == -32768)
                c = Color.gray;

            vvvField[i].setForeground(c);
            savField[i].setForeground(c);
            sanField[i].setForeground(c);
            evvField[i].setForeground(c);
            nvvField[i].setForeground(c);
            gfvField[i].setForeground(c);

            // Each value goes through Stat.toString. The floating-point values pass a second
            // argument, 0.001 for V, SaV, SaN and GF and 0.1 for NV; EV is passed alone.
            vvvField[i].setText(Stat.toString(stat.getV(typ), 0.001f));
            savField[i].setText(Stat.toString(stat.getSaV(typ), 0.001f));
            sanField[i].setText(Stat.toString(stat.getSaN(typ), 0.001f));
            evvField[i].setText(Stat.toString(stat.getEv(typ)));
            nvvField[i].setText(Stat.toString(stat.getNv(typ), 0.1f));
            gfvField[i].setText(Stat.toString(stat.getGf(typ), 0.001f));
        } else {
            // Without statistics, the type label is still set and all six fields are cleared, so
            // values from a previously shown point do not remain.
            s = p.getFormatedStatistikName(typ);
            typLabel[i].setText((s.length() > 0 ? s + ":" : ""));
            vvvField[i].setText("");
            savField[i].setText("");
            sanField[i].setText("");
            evvField[i].setText("");
            nvvField[i].setText("");
            gfvField[i].setText("");
        }
    }

    // ****************************************************************
    // * Event Handling
    // ****************************************************************

    /**
     * actionPerformed.
     * 
     * @param ae ActionEvent der Buttons.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Any action other than OK comes from one of the two mode buttons.
        if (ae.getActionCommand().equals(OK_COMMAND)) {
            endDialog();
        } else {
            // Each mode button flips its mode between two values, then the point is redrawn and
            // the labels refreshed. One click on the cadastre button while current data is shown
            // switches to the old values, and the button then reads "... Neukataster".
            if (ae.getSource() == katButton)
                katMode = katMode == NEW_KAT_MODE ? OLD_KAT_MODE : NEW_KAT_MODE;
            else if (ae.getSource() == artButton)
                artMode = artMode == KAT_ART_MODE ? INT_ART_MODE : KAT_ART_MODE;
            // This redraws the stored point. If none has been set yet, setPunkt returns at once
            // and only the button labels change.
            setPunkt(p);
            layoutButtons();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        // The choice goes into the shared static flag, and the point is redrawn so the colours are
        // applied or removed at once.
        if (ie.getSource() == colorCheckbox) {
            displayColors = colorCheckbox.getState();
            setPunkt(p);
        }
    }

    /**
     * Each button is labelled with the mode a click switches to. In old-cadastre mode the cadastre
     * button offers the new cadastre, and in cadastral-type mode the type button offers the
     * internal type; the reverse holds for the other modes.
     */
    private void layoutButtons() {
        if (katMode == OLD_KAT_MODE)
            katButton.setLabel(NEW_KAT_COMMAND);
        else
            katButton.setLabel(ALT_KAT_COMMAND);
        if (artMode == KAT_ART_MODE)
            artButton.setLabel(INT_ART_COMMAND);
        else
            artButton.setLabel(KAT_ART_COMMAND);
    }

    // ****************************************************************
    // * Data
    // ****************************************************************

    public void setPunkt(Punkt p) {
        // A null point leaves every field, the title and the stored point unchanged.
        if (p == null)
            return;
        // For example, base title "Punkt" with class name "C" and number 4711 gives "Punkt (C
        // 4711)".
        super.setTitle(title + " (" + p.getClassName() + " " + p.nr + ")");
        this.p = p;

        // Both parameter sets are read on every call. par decides what is displayed, while modPar
        // and kafPar are compared further down to colour fields whose values differ between them.
        PunktParameter modPar = p.getParameter();
        PunktParameter kafPar = p.getOldParameter();
        PunktParameter par = (katMode == OLD_KAT_MODE ? kafPar : modPar);

        nrInfoField.setText(new Long(p.nr).toString());
        // A point that is not on shows its number in gray next to the unused marker.
        nrInfoField.setForeground(p.isOn() ? COLOR_BLACK : COLOR_GRAY);
        nrInfoLabel.setText(!p.isOn() ? UNBENUTZT : VOID);

        // A positive renumbered value is shown as a number and −9 is shown as "#". Zero or any
        // other negative value leaves the field blank.
        if (p.getUmnum() > 0)
            umNrInfoField.setText(new Long(p.getUmnum()).toString());
        else if (p.getUmnum() == -9L)
            umNrInfoField.setText("#");
        else
            umNrInfoField.setText(VOID);

        // Cadastre points show the three formatted number parts. For other points, a getKafPa of 0
        // puts "v" in the pa field and the local number in the cadastre number field. A number
        // longer than five digits, such as 1234567, gets a "*" prefix and is formatted with
        // IFormat.i5. Any other getKafPa clears all three parts.
        if (p.isKatasterPunkt()) {
            nbNrInfoField.setText(IFormat.i10.format(p.createNb()));
            paNrInfoField.setText(IFormat.i01.format(p.getNumPa()));
            katNrInfoField.setText(IFormat.i05.format(p.getKatNr()));
        } else {
            if (p.getKafPa() == 0) {
                nbNrInfoField.setText(VOID);
                paNrInfoField.setText("v");

                String nrString = Long.toString(p.getNr());
                if (nrString.length() > 5)
                    nrString = "*" + IFormat.i5.format(p.getNr());
                katNrInfoField.setText(nrString);

            } else {
                nbNrInfoField.setText(VOID);
                paNrInfoField.setText(VOID);
                katNrInfoField.setText(VOID);
            }
        }
        // The status label follows the update state: insert is green, confirm black, reset and
        // delete red. Any other state shows the no-update text in gray for cadastre points and a
        // blank for the rest.
        if (p.getPst() == KatasterStatus.INSERT) {
            katNrInfoLabel.setText(" Neupunkt");
            katNrInfoLabel.setForeground(COLOR_GREEN);
        } else if (p.getPst() == KatasterStatus.CONFIRM) {
            katNrInfoLabel.setText(" Punkt Bestätigen");
            katNrInfoLabel.setForeground(COLOR_BLACK);
        } else if (p.getPst() == KatasterStatus.RESET) {
            katNrInfoLabel.setText(" Punkt Ändern");
            katNrInfoLabel.setForeground(COLOR_RED);
        } else if (p.getPst() == KatasterStatus.DELETE) {
            katNrInfoLabel.setText(" Punkt Löschen");
            katNrInfoLabel.setForeground(COLOR_RED);
        } else {
            katNrInfoLabel.setText(p.isKatasterPunkt() ? OHNE_FORTF : VOID);
            katNrInfoLabel.setForeground(COLOR_GRAY);
        }

        // The original position is needed in both modes. It supplies the old coordinates, and
        // through delta it decides whether the coordinate fields are coloured as changed.
        DPoint d = p.getDisplayOriginal();

        yInfoField.setText(IFormat.f_3.format(katMode == OLD_KAT_MODE ? d.y : p.y));
        xInfoField.setText(IFormat.f_3.format(katMode == OLD_KAT_MODE ? d.x : p.x));

        // delta is the distance from the current to the original position and is used only for
        // colouring further down.
        double delta = p.getDistance(d);
        // A height of exactly 0 is shown as a blank rather than a number.
        hInfoField.setText(p.h != 0 ? IFormat.f_4.format(p.h) : VOID);
        // These three fields are filled only for points that are on and are blank otherwise.
        dyInfoField.setText(p.isOn() ? IFormat.f_3.format(p.dy) : VOID);
        dxInfoField.setText(p.isOn() ? IFormat.f_3.format(p.dx) : VOID);
        dsInfoField.setText(p.isOn() ? IFormat.f_3.format(p.getDS()) : VOID);

        // The a, b, t and SP fields all depend on p.a being positive. a and b are divided by 1000
        // before formatting, so 1500 is passed to the formatter as 1.5.
        aInfoField.setText(p.a > 0 ? IFormat.f_3.format(p.a / 1000.0)
                : VOID);
        bInfoField.setText(p.a > 0 ? IFormat.f_3.format(p.b / 1000.0)
                : VOID);
        tInfoField.setText(p.a > 0 ? IFormat.i3.format(p.t) : VOID);
        gInfoField.setText(p.g > 0 ? IFormat.f_3.format(p.g) : VOID);
        spInfoField.setText(p.a > 0 ? IFormat.f_3.format(p.getSP())
                : VOID);
        lspInfoField.setText(p.getLSP() > 0 ? IFormat.f_3.format(p.getLSP())
                : VOID);

        dhInfoField.setText(p.dh != 0 ? IFormat.f_3.format(p.dh)
                : VOID);

        // zlInfoField is null when the dialog was built without statistics, and the AG and AZ
        // fields are then null too, so this one check covers all three.
        if (zlInfoField != null) {
            zlInfoField.setText(p.zl > 0 ? IFormat.f_3.format(p.zl)
                    : VOID);
            agInfoField.setText(p.getAG() > 0 ? IFormat.f_3.format(p.getAG())
                    : VOID);
            azInfoField.setText(p.getAZ() > 0 ? IFormat.f_3.format(p.getAZ())
                    : VOID);
        }

        // Zero stays blank, and a value of exactly 1e-06 is shown as the word FEST instead of a
        // number.
        if (p.hsp == 0)
            hspInfoField.setText(VOID);
        else if (p.hsp == 1e-06F)
            hspInfoField.setText("FEST");
        else
            hspInfoField.setText(IFormat.f_3.format(p.hsp));

        if (p.lhsp == 0)
            lhspInfoField.setText(VOID);
        else
            lhspInfoField.setText(IFormat.f_3.format(p.lhsp));

        ksInfoField.setText(PunktStatus
                .getKatasterStatusString(p.getInternalPs()));
        // The origin text is the Riss value, or a blank when there is none. For each of the tags
        // "edbs.ent" and "ENT" found in the remark, a space and the tag's value are appended. For
        // example, Riss "R12" with an ENT value "A3" gives "R12 A3"; without Riss the text begins
        // with two spaces.
        String knText = p.getRiss() != null ? p.getRiss() : VOID;

        if (p.hasTag("edbs.ent")) {
            knText += VOID
                    + Tag.parseTag(p.getBemerkung(), "edbs.ent").getValue();
        }

        if (p.hasTag("ENT")) {
            knText += VOID
                    + Tag.parseTag(p.getBemerkung(), "ENT").getValue();
        }

        knInfoField.setText(knText);

        // From here on, code fields show output strings of the selected set and description fields
        // show decoded names. Which set is used follows katMode through par.
        paInfoField.setText(par.getOutPa());
        paDetailInfoField.setText(PunktArt.toString(par.getModPa()));

        if (osInfoField != null) {
            osInfoField.setText(par.getOutOska());
            osDetailInfoField.setText(Oska.getOskaName(par.getOska()));
        }

        if (ebInfoField != null) {
            ebInfoField.setText(par.getOutEb());
            ebDetailInfoField.setText(Ebene.toString(par.getModEb()));
        }

        // Internal mode uses getVa and cadastral mode uses getModVa. A value of zero or less
        // blanks the code field, but its description is still looked up.
        int vaValue = (artMode == INT_ART_MODE ? par.getVa() : par.getModVa());
        vaInfoField.setText(vaValue > 0 ? IFormat.i.format(vaValue) : VOID);
        vaDetailInfoField.setText(VermarkungsArt.toString(vaValue));

        // In internal mode vb appears as a short code; otherwise it appears as the plain number.
        vbInfoField.setText(artMode == INT_ART_MODE
                ? VermarkungsArt.toVbKuerzel(par.getVb())
                : IFormat.i.format(par.getVb()));

        vvaInfoField.setText(par.getOutVva());
        // The description is shown only when getKafVva is positive, and its text is derived from
        // getVva.
        vvaDetailInfoField.setText(
                par.getKafVva() > 0 ? VermarkungsArt.toString(par.getVva())
                        : VOID);

        vtInfoField.setText(par.getOutVvt());

        // Lagegenauigkeit falls back in order: getLg when non-zero, otherwise getLl when non-zero,
        // otherwise both fields are emptied.
        if (par.getLg() != 0) {
            lgInfoField.setText(par.getOutLg());
            lgDetailInfoField.setText(Lagegenauigkeit.toString(par.getLg()));
        } else if (par.getLl() != 0) {
            lgInfoField.setText(par.getOutLl());
            lgDetailInfoField.setText(Lagegenauigkeit.toString(par.getLl()));
        } else {
            lgInfoField.setText("");
            lgDetailInfoField.setText("");
        }

        lzInfoField.setText(par.getOutLz());
        lzDetailInfoField.setText(Lagezuverlaessigkeit.toString(par.getLz()));

        eaInfoField.setText(par.getOutEa());

        eqInfoField.setText(par.getOutEq());
        eqDetailInfoField.setText(EntstehungsQuelle.toString(par.getEq()));

        lsInfoField.setText(par.getOutLs());

        pstInfoField.setText(par.getOutPst());

        hgInfoField.setText(par.getOutHg());
        hsInfoField.setText(par.getOutHs());

        // Statistics rows exist only when hasStat was true at construction, which matches the
        // arrays filled by createValLine.
        if (hasStat) {
            for (int i = 0; i < 2; i++) {
                fillValLine(i, p);
            }
        }

        // old colours values that differ from the other set or that moved; act colours values that
        // did not. With colours off, both are black. For an inserted point, the current view shows
        // all of them green, and the old view shows gray for differences and black otherwise. For
        // other points, the current view marks differences red and the old view gray, and
        // unchanged values stay black.
        Color old = COLOR_BLACK;
        Color act = COLOR_BLACK;

        if (displayColors) {
            if (p.getPst() == KatasterStatus.INSERT) {
                act = (katMode == OLD_KAT_MODE ? COLOR_BLACK : COLOR_GREEN);
                old = (katMode == OLD_KAT_MODE ? COLOR_GRAY : COLOR_GREEN);
            } else {
                act = COLOR_BLACK;
                old = (katMode == OLD_KAT_MODE ? COLOR_GRAY : COLOR_RED);
            }
        }
        // For update points, the nb field is marked when the number built from the point differs
        // from the one built from its coordinates. Points without update show all three number
        // parts in gray.
        if (p.isFortfuehrung()) {
            nbNrInfoField.setForeground(p.createNb() != p.createKooNb() ? old
                    : act);
            paNrInfoField.setForeground(act);
            katNrInfoField.setForeground(act);
        } else {
            nbNrInfoField.setForeground(COLOR_GRAY);
            paNrInfoField.setForeground(COLOR_GRAY);
            katNrInfoField.setForeground(COLOR_GRAY);
        }

        // Coordinates count as moved when they lie more than 0.0005 from the original. A shift of
        // 0.001 colours these five fields with old; a shift of 0.0002 colours them with act.
        yInfoField.setForeground(delta > 0.0005 ? old : act);
        xInfoField.setForeground(delta > 0.0005 ? old : act);
        dyInfoField.setForeground(delta > 0.0005 ? old : act);
        dxInfoField.setForeground(delta > 0.0005 ? old : act);
        dsInfoField.setForeground(delta > 0.0005 ? old : act);

        // Each parameter field is coloured by comparing the same getter on both sets, whichever
        // set is displayed, so a differing value is highlighted in both views.
        paInfoField.setForeground(
                modPar.getModPa() != kafPar.getModPa() ? old : act);

        // Farbe des Attributes auch bei anderem Textwert, nur gleicher
        // SchlüsselzahL
        paDetailInfoField.setForeground(
                modPar.getModPa() != kafPar.getModPa() ? old : act);

        // These are the same null checks as for the text of the optional OSKA and Ebene rows.
        if (osInfoField != null)
            osInfoField.setForeground(
                    modPar.getModOska() != kafPar.getModOska() ? old : act);

        if (ebInfoField != null)
            ebInfoField
                    .setForeground(
                            modPar.getModEb() != kafPar.getModEb() ? old : act);

        vaInfoField.setForeground(
                modPar.getModVa() != kafPar.getModVa() ? old : act);
        vaDetailInfoField.setForeground(
                modPar.getModVa() != kafPar.getModVa() ? old : act);

        vbInfoField.setForeground(
                modPar.getModVb() != kafPar.getModVb() ? old : act);

        lgInfoField.setForeground(
                modPar.getModLg() != kafPar.getModLg() ? old : act);
        lgDetailInfoField.setForeground(
                modPar.getModLg() != kafPar.getModLg() ? old : act);

        lzInfoField.setForeground(
                modPar.getModLz() != kafPar.getModLz() ? old : act);
        lzDetailInfoField.setForeground(
                modPar.getModLz() != kafPar.getModLz() ? old : act);

        eaInfoField.setForeground(
                modPar.getModEa() != kafPar.getModEa() ? old : act);

        eqInfoField.setForeground(
                modPar.getModEq() != kafPar.getModEq() ? old : act);
        eqDetailInfoField.setForeground(
                modPar.getModEq() != kafPar.getModEq() ? old : act);

        lsInfoField.setForeground(
                modPar.getModLs() != kafPar.getModLs() ? old : act);

        pstInfoField.setForeground(
                modPar.getModPst() != kafPar.getModPst() ? old : act);

        hgInfoField.setForeground(
                modPar.getModHg() != kafPar.getModHg() ? old : act);
        hsInfoField.setForeground(
                modPar.getModHs() != kafPar.getModHs() ? old : act);

        // Infozeile

        if (p.getKafPa() == 0) {
            // For the info lines, a getKafPa of 0 is tested first and gives one summary line with
            // the determination text. A cadastre point gets the summary with coordinate text, a
            // second coordinate line, and a line starting "Änderung der" when the attribute status
            // text is non-empty. Every other point clears all three lines, and the colours are
            // reset to black in every case.
            info1Field.setForeground(Color.black);
            info1Field.setText(p.createKatasterPunktString() + " ("
                    + p.createBestimmungString() + ")");
            info2Field.setForeground(Color.black);
            info2Field.setText("");
            info3Field.setForeground(Color.black);
            info3Field.setText("");
        } else if (p.isKatasterPunkt()) {
            info1Field.setForeground(Color.black);
            info1Field.setText(p.createKatasterPunktString() + " "
                    + p.createKoordinateString() + " ("
                    + p.createBestimmungString() + ")");
            info2Field.setForeground(Color.black);
            info2Field.setText(p.createKoordinateZusatzString());
            info3Field.setForeground(Color.black);
            String s = p.createAttStatusString();
            if (s.length() > 0)
                info3Field.setText("Änderung der " + s);
            else
                info3Field.setText("");
        } else {
            info1Field.setForeground(Color.black);
            info1Field.setText("");
            info2Field.setForeground(Color.black);
            info2Field.setText("");
            info3Field.setForeground(Color.black);
            info3Field.setText("");
        }

        // Falls ein ALKISPunktParameter vorliegt -> Tabelle anzeigen

        if (par instanceof PunktParameterALKISExt) {
            // The table appears only when the selected set is the extended type, so toggling
            // katMode can show or hide it when only one of the two sets has that type.
            if (!tablePanel.isVisible())
                tablePanel.setVisible(true);
            PunktParameterALKISExt ppe = (PunktParameterALKISExt)par;

            // Old lines are removed before refilling, so each redraw lists only the current
            // attributes. A null attribute value becomes an empty cell.
            attTable.removeLines();
            Enumeration en = ppe.toStringList().elements();

            while (en.hasMoreElements()) {
                Attribute pair = (Attribute)en.nextElement();

                Object valueObj = pair.getValue();
                ITableCell[] tabContent = {
                                            new ITableCell(pair.getName(),
                                                           -10),
                                            new ITableCell(
                                                    (valueObj != null
                                                            ? valueObj.toString()
                                                            : ""),
                                                    -10) };
                // Each table line also carries the point object passed to ITableLine.
                attTable.addLine(new ITableLine(tabContent, p));
            }
            attTable.doLayout();
            // pack follows each refill because the table's contents change the preferred size of a
            // dialog that cannot be resized by hand.
            pack();
        } else if (tablePanel.isVisible()) {
            // A hidden table is left alone when there are no extended parameters; only a visible
            // one is emptied, hidden and followed by a pack that shrinks the dialog.
            attTable.removeLines();
            tablePanel.setVisible(false);
            pack();
        }
    }

    // ****************************************************************
    // * Enden
    // ****************************************************************

    @Override
    protected void doStandardAction() {
        // The standard and abort actions both just close the dialog; nothing here is edited, so
        // there is nothing to apply or revert.
        endDialog();
    }

    @Override
    protected void doAbortAction() {
        endDialog();
    }

}
