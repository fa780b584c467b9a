/*
 * A dialog shows read-only details of one line: the numbers of its start point pa and end point
 * pe, their coordinates and differences, radius or length and direction, and line type, level and
 * object key. The constructor stacks three bordered panels in a single-column grid above an OK
 * button, packs the dialog and then fills every field through setLinie. setLinie can be called
 * again to show another line, because the fields are created once and only their texts change. The
 * OK button, the standard action and the abort action each close the dialog through endDialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoField;
import de.nordania.awt.IPanel;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ein Dialogfeld zur Anzeige einer Info
 * <p>
 * Das Dialogfeld wird mit den Koordinaten von Von- bzw. Bis-Punkt und anderen
 * Linieninfos gefüllt.
 */
public class LinieInfoDialog extends IDialog implements ActionListener
{
  /**
   * Has to match the label of the OK button, because an AWT Button with no explicit action command
   * reports its label as the command, and actionPerformed compares against this value.
   */
  private static final String OK_COMMAND = "OK";
  /**
   * Written into any field for which the current line or point has no value, so that the field's
   * previous text is replaced.
   */
  private static final String VOID = " ";

  /**
   * Die Linie
   */
  private Linie l;

  /**
   * Fields with the prefix pa belong to the start point and those with pe to the end point. All
   * fields are assigned by the create*Panel methods, so they have to exist before setLinie runs.
   */
  private IInfoField paNrInfoField;
  private IInfoField peNrInfoField;
  private IInfoField paUmNrInfoField;
  private IInfoField peUmNrInfoField;
  private IInfoField paNbNrInfoField;
  private IInfoField peNbNrInfoField;
  private IInfoField paPaNrInfoField;
  private IInfoField pePaNrInfoField;
  private IInfoField paKatNrInfoField;
  private IInfoField peKatNrInfoField;
  private IInfoField paYInfoField;
  private IInfoField peYInfoField;
  private IInfoField paXInfoField;
  private IInfoField peXInfoField;
  private IInfoField paHInfoField;
  private IInfoField peHInfoField;
  /**
   * These five fields show radius, the coordinate differences, length and direction; the direction
   * is given in gon.
   */
  private IInfoField rInfoField;
  private IInfoField dyInfoField;
  private IInfoField dxInfoField;
  private IInfoField dsInfoField;
  private IInfoField dtInfoField;
  /**
   * Each pair shows a numeric code next to its text description, which comes from a lookup.
   */
  private IInfoField laInfoField;
  private IInfoField laDetailInfoField;
  private IInfoField ebInfoField;
  private IInfoField ebDetailInfoField;
  private IInfoField osInfoField;
  private IInfoField osDetailInfoField;


  /**
   * Passing a null line leaves every field empty until setLinie is called with a line.
   */
  public LinieInfoDialog(IFrame parent, String title)
  {
    this(parent, title, null);
  }

  public LinieInfoDialog(IFrame parent, String title, Linie l)
  {
    super(parent, title, true);

    this.l = l;

    setLayout(new BorderLayout());
    add("Center", createLinieInfoPanel());
    add("South", createButtonPanel());

    // The dialog is packed before any text is set, so its size comes from the fields as created,
    // and setResizable(false) keeps that size afterwards.
    pack();

    setLinie(l);

    setLocationOfParent(parent, -11);
    setResizable(false);
  }


  /**
   * Erzeugt Info-Panel
   */
  private Panel createLinieInfoPanel()
  {
    // The grid has one column: number panel in row 0, coordinate panel in row 1, parameter panel
    // in row 2. HORIZONTAL fill stretches the narrower panels to the width of the widest one.
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = c.HORIZONTAL;
    c.anchor = c.WEST;

    Panel linieInfoPanel = new Panel(gbl);

    // Reusing one constraints object is fine, because GridBagLayout.setConstraints stores a copy;
    // only gridy changes between the panels.
    IPanel p = createNrPanel();
    linieInfoPanel.add(p);
    c.gridx = 0; c.gridy = 0;
    gbl.setConstraints(p, c);

    p = createKooPanel();
    linieInfoPanel.add(p);
    c.gridx = 0; c.gridy = 1;
    gbl.setConstraints(p, c);

    p = createParPanel();
    linieInfoPanel.add(p);
    c.gridx = 0; c.gridy = 2;
    gbl.setConstraints(p, c);

    return linieInfoPanel;
  }


  /**
   * Erzeugt unteres Panel
   */
  private IPanel createParPanel()
  {
    Label l;
    GridBagLayout gbl;
    GridBagConstraints c;

    //
    // Panel: Parameter
    //
    IPanel phvPanel = new IPanel(new BorderLayout());
    phvPanel.setBorder(new IBorder(1, "Parameter"));

    gbl = new GridBagLayout();
    c = new GridBagConstraints();
    c.ipadx = 0; c.ipady = 0;
    c.anchor = c.WEST;
    c.fill = c.HORIZONTAL;
    Panel parInfoPanel = new Panel(gbl);

    // Each row holds a label in column 0, the code in column 1 and a 30-column description in
    // column 2. The code fields are 1, 2 and 8 columns wide for type, level and key.
    parInfoPanel.add(l = new Label("Linienart:"));
    c.gridx = 0; c.gridy = 0; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(l, c);
    parInfoPanel.add(laInfoField = new IInfoField(1));
    c.gridx = 1; c.gridy = 0; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(laInfoField, c);
    parInfoPanel.add(laDetailInfoField = new IInfoField(30));
    c.gridx = 2; c.gridy = 0; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(laDetailInfoField, c);

    parInfoPanel.add(l = new Label("Ebene:"));
    c.gridx = 0; c.gridy = 1; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(l, c);
    parInfoPanel.add(ebInfoField = new IInfoField(2));
    c.gridx = 1; c.gridy = 1; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(ebInfoField, c);
    parInfoPanel.add(ebDetailInfoField = new IInfoField(30));
    c.gridx = 2; c.gridy = 1; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(ebDetailInfoField, c);

    parInfoPanel.add(l = new Label("Objektschlüssel:"));
    c.gridx = 0; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(l, c);
    parInfoPanel.add(osInfoField = new IInfoField(8));
    c.gridx = 1; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(osInfoField, c);
    parInfoPanel.add(osDetailInfoField = new IInfoField(30));
    c.gridx = 2; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(osDetailInfoField, c);

    // Placed in WEST so the grid keeps its preferred width and stays left-aligned when the border
    // panel is stretched.
    phvPanel.add("West", parInfoPanel);

    return phvPanel;
  }


  /**
   * Erzeugt mittleres Panel
   */
  private IPanel createKooPanel()
  {
    Label l;
    GridBagLayout gbl;
    GridBagConstraints c;

    //
    // Panel: Koordinaten
    //
    IPanel kooPanel = new IPanel(new BorderLayout());
    kooPanel.setBorder(new IBorder(1, "Koordinaten"));

    gbl = new GridBagLayout();
    c = new GridBagConstraints();
    c.insets = new Insets(0,0,0,0); c.weighty = 0; c.weighty = 0;
    c.ipadx = 0; c.ipady = 0;
    // Because fill is NONE, every field keeps its own width. Labels in column 0 are anchored WEST,
    // while values and the difference labels are anchored EAST.
    c.fill = c.NONE;
    Panel koordinatenPanel = new Panel(gbl);

    // Rows 0 and 1 share one layout: label, start value, end value, difference label, difference.
    koordinatenPanel.add(l = new Label("Rechtswert:"));
    c.gridx = 0; c.gridy = 0; c.gridwidth=1; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(paYInfoField = new IInfoField(11, 2));
    c.gridx = 1; c.gridy = 0; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(paYInfoField, c);

    koordinatenPanel.add(peYInfoField = new IInfoField(11, 2));
    c.gridx = 2; c.gridy = 0; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(peYInfoField, c);

    koordinatenPanel.add(l = new Label("dy:"));
    c.gridx = 3; c.gridy = 0; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(dyInfoField = new IInfoField(11, 2));
    c.gridx = 4; c.gridy = 0; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(dyInfoField, c);


    koordinatenPanel.add(l = new Label("Hochwert:"));
    c.gridx = 0; c.gridy = 1; c.gridwidth=1; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(paXInfoField = new IInfoField(11, 2));
    c.gridx = 1; c.gridy = 1; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(paXInfoField, c);

    koordinatenPanel.add(peXInfoField = new IInfoField(11, 2));
    c.gridx = 2; c.gridy = 1; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(peXInfoField, c);

    koordinatenPanel.add(l = new Label("dx:"));
    c.gridx = 3; c.gridy = 1; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(dxInfoField = new IInfoField(11, 2));
    c.gridx = 4; c.gridy = 1; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(dxInfoField, c);


    koordinatenPanel.add(l = new Label("Radius:"));
    c.gridx = 0; c.gridy = 2; c.gridwidth=1; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(rInfoField = new IInfoField(11, 2));
    c.gridx = 1; c.gridy = 2; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(rInfoField, c);

    // This label spans columns 2 and 3, so the length field lands in column 4 under dy and dx; the
    // direction row below uses the same layout.
    koordinatenPanel.add(l = new Label("Strecke:"));
    c.gridx = 2; c.gridy = 2; c.gridwidth=2; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(dsInfoField = new IInfoField(11, 2));
    c.gridx = 4; c.gridy = 2; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(dsInfoField, c);

    koordinatenPanel.add(l = new Label("Richtung:"));
    c.gridx = 2; c.gridy = 3; c.gridwidth=2; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(l, c);
    koordinatenPanel.add(dtInfoField = new IInfoField(11, 2));
    c.gridx = 4; c.gridy = 3; c.gridwidth=1; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(dtInfoField, c);

    kooPanel.add("West", koordinatenPanel);

    return kooPanel;
  }


  /**
   * Erzeugt Punktnummern-Panel
   */
  private IPanel createNrPanel()
  {
    GridBagLayout gbl;
    GridBagConstraints c;
    Label l;

    //
    // Panel: Nummern
    //
    IPanel nrPanel = new IPanel(new BorderLayout());
    nrPanel.setBorder(new IBorder(1, "Punktnummer"));

    gbl = new GridBagLayout();
    c = new GridBagConstraints();
    c.insets = new Insets(0,0,0,0); c.weighty = 0; c.weighty = 0; c.ipadx = 0; c.ipady = 0;
    Panel nrInfoPanel = new Panel(gbl);

    nrInfoPanel.add(l = new Label("Lokale Nummer:"));
    c.gridx = 0; c.gridy = 0; c.gridwidth=1; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    // The local and renumbered number fields of the start point span columns 1 to 3 and those of
    // the end point span columns 4 to 6. This lets the three output-number parts in row 2 sit
    // exactly beneath them.
    nrInfoPanel.add(paNrInfoField = new IInfoField(12, 2));
    c.gridx = 1; c.gridy = 0; c.gridwidth=3; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(paNrInfoField, c);

    nrInfoPanel.add(l = new Label("umnumerierte Nummer:"));
    c.gridx = 0; c.gridy = 1; c.gridwidth=1; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    nrInfoPanel.add(paUmNrInfoField = new IInfoField(12, 2));
    c.gridx = 1; c.gridy = 1; c.gridwidth=3; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(paUmNrInfoField, c);

    nrInfoPanel.add(l = new Label("Ausgabenummer:"));
    c.gridx = 0; c.gridy = 2; c.gridwidth=1; c.gridheight=1; c.anchor = c.WEST;
    gbl.setConstraints(l, c);
    nrInfoPanel.add(paNbNrInfoField = new IInfoField(8, 2));
    // The anchor is not reset here, so it stays EAST from the row above, as it does for the
    // following part fields.
    c.gridx = 1; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(paNbNrInfoField, c);

    nrInfoPanel.add(paPaNrInfoField = new IInfoField(1, 2));
    c.gridx = 2; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(paPaNrInfoField, c);

    nrInfoPanel.add(paKatNrInfoField = new IInfoField(5, 2));
    c.gridx = 3; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(paKatNrInfoField, c);


    // The end-point fields are placed by their constraints, not by the order in which they are
    // added, so they end up in columns 4 to 6 of rows 0 to 2.
    nrInfoPanel.add(peNrInfoField = new IInfoField(12, 2));
    c.gridx = 4; c.gridy = 0; c.gridwidth=3; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(peNrInfoField, c);

    nrInfoPanel.add(peUmNrInfoField = new IInfoField(12, 2));
    c.gridx = 4; c.gridy = 1; c.gridwidth=3; c.gridheight=1; c.anchor = c.EAST;
    gbl.setConstraints(peUmNrInfoField, c);

    nrInfoPanel.add(peNbNrInfoField = new IInfoField(8, 2));
    c.gridx = 4; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(peNbNrInfoField, c);

    nrInfoPanel.add(pePaNrInfoField = new IInfoField(1, 2));
    c.gridx = 5; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(pePaNrInfoField, c);

    nrInfoPanel.add(peKatNrInfoField = new IInfoField(5, 2));
    c.gridx = 6; c.gridy = 2; c.gridwidth=1; c.gridheight=1;
    gbl.setConstraints(peKatNrInfoField, c);


    nrPanel.add("West", nrInfoPanel);

    return nrPanel;
  }


  /**
   * Erzeugt Button-Panel
   */
  private Panel createButtonPanel()
  {
    Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));

    // Its label "OK" also serves as its action command and matches OK_COMMAND.
    Button okButton = new Button("OK");
    okButton.addActionListener(this);
    p.add(okButton);

    return p;
  }


  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Any other command is ignored and leaves the dialog open.
    if (event.getActionCommand().equals(OK_COMMAND))
      endDialog();
  }


  /**
   * Führt die 'Standard-Aktion' aus.
   * Beim <code>LinieInfoDialog</code> wird der Dialog beendet.
   */
  @Override
  protected void doStandardAction()
  {
    endDialog();
  }


  /**
   * Führt die 'Abbruch-Aktion' aus.
   * Beim <code>LinieInfoDialog</code> wird der Dialog beendet.
   */
  @Override
  protected void doAbortAction()
  {
    endDialog();
  }


  /**
   * On null the method only stores the reference and returns, so every field keeps its previous
   * text. Otherwise it fills each field from the start point, the end point and the line itself.
   */
  public void setLinie(Linie l)
  {
    this.l = l;
    if (l == null)
    {
      return;
    }

    paNrInfoField.setText(Long.toString(l.pa.nr));
    // A positive renumbered number is shown as is, -9 is shown as "#", and zero or any other
    // negative value blanks the field.
    if (l.pa.getUmnum() > 0)
      paUmNrInfoField.setText(new Long(l.pa.getUmnum()).toString());
    else if (l.pa.getUmnum() == -9L)
      paUmNrInfoField.setText("#");
    else
      paUmNrInfoField.setText(VOID);
    // Output number, part number and cadastral number are only shown for cadastral points. Their
    // colours are set in every case, even when the text is blanked.
    paNbNrInfoField.setText(l.pa.isKatasterPunkt()?Long.toString(l.pa.createNb()):VOID);
    // Turns red when createNb() without an argument gives a different value than createNb applied
    // to the local number.
    paNbNrInfoField.setForeground(l.pa.createNb() != l.pa.createNb(l.pa.getNr())?Color.red:Color.black);
    paPaNrInfoField.setText(l.pa.isKatasterPunkt()?new Long(l.pa.getNumPa()).toString():VOID);
    // Turns red when the local number differs from the cadastral number.
    paKatNrInfoField.setForeground(l.pa.getNr() != l.pa.getKatNr()?Color.red:Color.black);
    paKatNrInfoField.setText(l.pa.isKatasterPunkt()?new Long(l.pa.getKatNr()).toString():VOID);

    peNrInfoField.setText(Long.toString(l.pe.nr).toString());
    if (l.pe.getUmnum() > 0)
      peUmNrInfoField.setText(new Long(l.pe.getUmnum()).toString());
    else if (l.pe.getUmnum() == -9L)
      peUmNrInfoField.setText("#");
    else
      peUmNrInfoField.setText(VOID);
    peNbNrInfoField.setText(l.pe.isKatasterPunkt()?Long.toString(l.pe.createNb()):VOID);
    peNbNrInfoField.setForeground(l.pe.createNb() != l.pe.createNb(l.pe.getNr())?Color.red:Color.black);
    pePaNrInfoField.setText(l.pe.isKatasterPunkt()?new Long(l.pe.getNumPa()).toString():VOID);
    peKatNrInfoField.setForeground(l.pe.getNr() != l.pe.getKatNr()?Color.red:Color.black);
    peKatNrInfoField.setText(l.pe.isKatasterPunkt()?new Long(l.pe.getKatNr()).toString():VOID);

    // Coordinates are formatted with the f_3 format from IFormat into fields 11 columns wide.
    paYInfoField.setText(IFormat.f_3.format(l.pa.y).toString());
    paXInfoField.setText(IFormat.f_3.format(l.pa.x).toString());
    peYInfoField.setText(IFormat.f_3.format(l.pe.y).toString());
    peXInfoField.setText(IFormat.f_3.format(l.pe.x).toString());

    // The differences are end minus start; for example pa.y 100.000 and pe.y 103.250 give dy
    // 3.250.
    dyInfoField.setText(IFormat.f_3.format(l.pe.y-l.pa.y).toString());
    dxInfoField.setText(IFormat.f_3.format(l.pe.x-l.pa.x).toString());
    // For an arc, l2 is shown as the radius and the arc length as the length, and the direction
    // stays blank. For a straight line the radius stays blank and the length and direction are
    // shown.
    if (l.isBogen())
    {
      rInfoField.setText(IFormat.f_3.format(l.l2).toString());
      dsInfoField.setText(IFormat.f_3.format(l.getBogenLaenge()).toString());
      dtInfoField.setText(VOID);
    }
    else
    {
      rInfoField.setText(VOID);
      dsInfoField.setText(IFormat.f_3.format(l.getLaenge()).toString());

      // d = rad·200/π, with 400 added when it is negative. For example rad = −π/2 gives −100 and
      // therefore 300.0000 gon, and rad = π/4 gives 50.0000.
      double rad = l.getRichtung();
      // Richtung von Radiant in Gon (0..400)
      double d = rad*200.0/Math.PI;
      if (d < 0)
        d += 400.0;
      dtInfoField.setText(IFormat.f_4.format(d).toString());
    }


    // Linienart
    laInfoField.setText(IFormat.i.format(l.getLa()).toString());
    // The description for the line type comes from LinieArt and the one for the level from Ebene,
    // each keyed by the code shown next to it.
    laDetailInfoField.setText(LinieArt.getArtName(l.getLa()));
    ebInfoField.setText(IFormat.i.format(l.getEb()).toString());
    ebDetailInfoField.setText(Ebene.toString(l.getEb()));
    // Only a positive object key is shown. If Oska has no name for the key, the description is
    // blanked, while the key itself is still shown.
    if (l.getOska() > 0)
    {
      StringBuffer sb = new StringBuffer();
      sb.append(Integer.toString(l.getOska()));
      osInfoField.setText(sb.toString());
      String s = Oska.getOskaName(l.getOska());
      osDetailInfoField.setText(s != null?s:VOID);
    }
    else
    {
      osInfoField.setText(VOID);
      osDetailInfoField.setText(VOID);
    }
  }

}
