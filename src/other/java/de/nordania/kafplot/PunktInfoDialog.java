/*
 * Builds and fills a read-only dialog that shows the data of one point (Punkt): its numbers,
 * coordinates with deviations and accuracy values, optional statistics, classification codes and
 * status sentences. The constructor first copies the global statistics flag, then builds the
 * component tree through the create* methods, packs it and, when a point is given, fills it
 * through setPunkt. The create* methods store each display field in an instance field, and
 * setPunkt later writes formatted text into those same fields, so building must finish before any
 * filling. The statistics parts exist only when that flag was set at construction time. The OK
 * button, the standard action and the abort action all close the dialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoField;
import de.nordania.awt.IPanel;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Implements ActionListener itself so the single OK button reports back to this dialog. The layout
 * is built once, and each setPunkt call refills the same fields.
 */
public class PunktInfoDialog extends IDialog implements ActionListener {

  /**
   * Command strings are compared against ActionEvent.getActionCommand. A Button with no explicit
   * command reports its label, so OK_COMMAND must equal the OK button's text. VOID is the single
   * space written into fields that have no value to show.
   */
  private static final String MESSUNGEN_COMMAND = "Messungen",
          OK_COMMAND = "OK",
          VOID = " ";

  /**
   * Measurements handed in through setPunktMessungen. Only the reference is stored.
   */
  private Vector M;

  /**
   * Point currently shown. It is set by the constructor and replaced by each setPunkt call.
   */
  private Punkt p;


  /**
   * Fields of the Punktnummer box. nbNrInfoField, paNrInfoField and katNrInfoField get a number
   * only for Kataster points and VOID otherwise.
   */
  private IInfoField nrInfoField,
          umNrInfoField,
          nbNrInfoField,
          paNrInfoField,
          katNrInfoField;

  /**
   * Fields of the Koordinaten box. zlInfoField, agInfoField and azInfoField are created only when
   * hasStat is true and stay null otherwise, which setPunkt checks before writing to them.
   */
  private IInfoField yInfoField,
          xInfoField,
          hInfoField,
          dyInfoField,
          dxInfoField,
          dhInfoField,
          dsInfoField,
          zlInfoField,
          spInfoField,
          lspInfoField,
          hspInfoField,
          lhspInfoField,
          gInfoField,
          aInfoField,
          bInfoField,
          tInfoField,
          agInfoField,
          azInfoField;

  /**
   * Herkunft row: a status text, and the Riss text with an optional ENT value appended.
   */
  private IInfoField ksInfoField,
          knInfoField;

  /**
   * Fields of the Parameter box. Each *DetailInfoField shows the text looked up for the code in
   * the field to its left.
   */
  private IInfoField paInfoField,
          paDetailInfoField,
          ebInfoField,
          ebDetailInfoField,
          vaInfoField,
          vaKatInfoField,
          vtInfoField,
          vaDetailInfoField,
          vvaInfoField,
          vvtInfoField,
          vvaDetailInfoField,
          osInfoField,
          osDetailInfoField,
          folieInfoField,
          lsInfoField,
          lgInfoField,
          lzInfoField,
          lzDetailInfoField,
          pstInfoField,
          hsInfoField,
          hgInfoField;

  /**
   * The four lines of the Bemerkungen box. Each holds one status sentence about the point, or a
   * single space.
   */
  private IInfoField isKontrolliertInfoField,
          isBestimmungInfoField,
          isStandpunktInfoField,
          isInLinieInfoField;

  /**
   * One entry per statistics row: index 0 shows statistic number 1 and index 1 shows number 2 (see
   * fillValLine). The entries are created only when hasStat is true, so they stay null without
   * statistics.
   */
  private Label typLabel[] = new Label[2];
  private IInfoField vvvField[] = new IInfoField[2],
          savField[] = new IInfoField[2],
          sanField[] = new IInfoField[2],
          evvField[] = new IInfoField[2],
          epvField[] = new IInfoField[2],
          nvvField[] = new IInfoField[2],
          gfvField[] = new IInfoField[2];

  /**
   * Copied from DataBase.hasStatistik in the constructor before any panel is built. It decides
   * whether the Statistik box and the reliability row exist, so changing the global flag later
   * does not change an existing dialog.
   */
  private boolean hasStat = false;

  /**
   * Base title kept so that every setPunkt call rebuilds the window title from it instead of
   * appending to the previous title.
   */
  private String title;

  /**
   * Stacks the titled boxes in one column, one GridBagLayout row each. The counter y hands out row
   * indexes, so the optional Statistik box pushes the Parameter and Bemerkungen boxes down by one
   * row without hard-coded indexes.
   */
  private Panel createPunktInfoPanel() {

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;

    Panel p = new Panel(gl);
    IPanel ip;

    int y = 0;

    p.add(ip = createNrPanel());
    gbc.gridx = 0;
    gbc.gridy = y++;
    gl.setConstraints(ip, gbc);

    p.add(ip = createKooPanel());
    gbc.gridx = 0;
    gbc.gridy = y++;
    gl.setConstraints(ip, gbc);

    // Relies on hasStat having been set already; the constructor assigns it before calling this
    // method.
    if (hasStat) {
      p.add(ip = createStatPanel());
      gbc.gridx = 0;
      gbc.gridy = y++;
      gl.setConstraints(ip, gbc);
    }

    p.add(ip = createParPanel());
    gbc.gridx = 0;
    gbc.gridy = y++;
    gl.setConstraints(ip, gbc);

    p.add(ip = createBemPanel());
    gbc.gridx = 0;
    gbc.gridy = y++;
    gl.setConstraints(ip, gbc);

    return p;
  }

  /**
   * Four stacked rows of status text in one column. The last field is created with 45 instead of
   * 40, so the other rows are stretched to its width by fill HORIZONTAL.
   */
  private IPanel createBemPanel() {

    IPanel ip = new IPanel(new BorderLayout());
    ip.setBorder(new IBorder(1, "Bemerkungen:"));

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;

    Container c = new Panel(gl);

    c.add(isKontrolliertInfoField = new IInfoField(40, 1, 0));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gl.setConstraints(isKontrolliertInfoField, gbc);

    c.add(isBestimmungInfoField = new IInfoField(40, 1, 0));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gl.setConstraints(isBestimmungInfoField, gbc);

    c.add(isInLinieInfoField = new IInfoField(40, 1, 0));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gl.setConstraints(isInLinieInfoField, gbc);

    c.add(isStandpunktInfoField = new IInfoField(45, 1, 0));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gl.setConstraints(isStandpunktInfoField, gbc);

    // Placing the grid at West gives it its preferred width on the left side of the titled box
    // instead of stretching it across the box.
    ip.add("West", c);
    return ip;
  }

  /**
   * Puts the code grid (Punktart to OSKA) above the single row of accuracy classes inside the
   * titled Parameter box.
   */
  private IPanel createParPanel() {

    IPanel ip = new IPanel(new BorderLayout());
    ip.setBorder(new IBorder(1, "Parameter"));

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;

    Container c = new IPanel(gl);
    Panel p;
    int y = 0;

    c.add(p = createArtPanel());
    gbc.gridx = 0;
    gbc.gridy = y++;
    gl.setConstraints(p, gbc);

    c.add(p = createGenauigkeitPanel());
    gbc.gridx = 0;
    gbc.gridy = y++;
    gl.setConstraints(p, gbc);

    ip.add("West", c);
    return ip;
  }

  /**
   * Builds one row of six label/field pairs in columns 0 to 11. Labels get the zero inset il and
   * fields the right inset ir of 4 pixels, so a gap follows each pair but none lies between a
   * label and its field.
   */
  private Panel createGenauigkeitPanel() {
    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    Insets il = new Insets(0, 0, 0, 0);
    Insets ir = new Insets(0, 0, 0, 4);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    Panel p = new Panel(gl);
    Label l;

    p.add(l = new Label("LGA:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = il;
    gl.setConstraints(l, gbc);
    p.add(lgInfoField = new IInfoField(2));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets = ir;
    gl.setConstraints(lgInfoField, gbc);

    p.add(l = new Label("LST:"));
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.insets = il;
    gl.setConstraints(l, gbc);
    p.add(lsInfoField = new IInfoField(3));
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.insets = ir;
    gl.setConstraints(lsInfoField, gbc);

    p.add(l = new Label("LZK:"));
    gbc.gridx = 4;
    gbc.gridy = 0;
    gbc.insets = il;
    gl.setConstraints(l, gbc);
    p.add(lzInfoField = new IInfoField(1));
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.insets = ir;
    gl.setConstraints(lzInfoField, gbc);

    p.add(l = new Label("PST:"));
    gbc.gridx = 6;
    gbc.gridy = 0;
    gbc.insets = il;
    gl.setConstraints(l, gbc);
    p.add(pstInfoField = new IInfoField(1));
    gbc.gridx = 7;
    gbc.gridy = 0;
    gbc.insets = ir;
    gl.setConstraints(pstInfoField, gbc);


    p.add(l = new Label("HGA:"));
    gbc.gridx = 8;
    gbc.gridy = 0;
    gbc.insets = il;
    gl.setConstraints(l, gbc);
    p.add(hgInfoField = new IInfoField(1));
    gbc.gridx = 9;
    gbc.gridy = 0;
    gbc.insets = ir;
    gl.setConstraints(hgInfoField, gbc);

    p.add(l = new Label("HST:"));
    gbc.gridx = 10;
    gbc.gridy = 0;
    gbc.insets = il;
    gl.setConstraints(l, gbc);
    p.add(hsInfoField = new IInfoField(3));
    // gbc.insets is not set back to ir here, so the last field keeps the label's zero inset and no
    // gap follows the end of the row.
    gbc.gridx = 11;
    gbc.gridy = 0;
    gl.setConstraints(hsInfoField, gbc);


    return p;
  }

  /**
   * Builds a five-row grid with the label in column 0, the code in column 1 and its text in column
   * 2. The Vermarkungsart, vorgefunden and OSKA rows add further fields in columns 3 and 4. All
   * cells share one constraints object, which is why every block sets gridwidth and gridheight
   * again.
   */
  private Panel createArtPanel() {

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    Panel p = new Panel(gl);

    Label l;
    p.add(l = new Label("Punktart:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(l, gbc);

    p.add(paInfoField = new IInfoField(1));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(paInfoField, gbc);

    p.add(paDetailInfoField = new IInfoField(22));
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(paDetailInfoField, gbc);

    p.add(l = new Label("Ebene:"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(l, gbc);

    p.add(ebInfoField = new IInfoField(2));
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(ebInfoField, gbc);

    p.add(ebDetailInfoField = new IInfoField(22));
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(ebDetailInfoField, gbc);

    p.add(l = new Label("Vermarkungsart:"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(l, gbc);

    p.add(vaInfoField = new IInfoField(3));
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vaInfoField, gbc);

    p.add(vaDetailInfoField = new IInfoField(22));
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vaDetailInfoField, gbc);

    p.add(vtInfoField = new IInfoField(3));
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vtInfoField, gbc);

    p.add(vaKatInfoField = new IInfoField(3));
    // The colour is set only here; setPunkt changes just the text, so this field always shows red.
    vaKatInfoField.setForeground(Color.red);
    gbc.gridx = 4;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vaKatInfoField, gbc);

    p.add(l = new Label("vorgefunden:"));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(l, gbc);

    p.add(vvaInfoField = new IInfoField(3));
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vvaInfoField, gbc);

    p.add(vvaDetailInfoField = new IInfoField(22));
    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vvaDetailInfoField, gbc);

    p.add(vvtInfoField = new IInfoField(3));
    gbc.gridx = 3;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(vvtInfoField, gbc);

    p.add(l = new Label("OSKA:"));
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(l, gbc);

    p.add(osInfoField = new IInfoField(4));
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(osInfoField, gbc);

    p.add(osDetailInfoField = new IInfoField(22));
    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(osDetailInfoField, gbc);

    p.add(folieInfoField = new IInfoField(3));
    gbc.gridx = 3;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(folieInfoField, gbc);

    return p;
  }


  /**
   * Builds a seven-column grid: a label in column 0, the main value spanning columns 1 and 2, then
   * two label/value pairs in columns 3 to 6. Labels are anchored WEST and values EAST, and each
   * block sets the anchor again because gbc is shared by every cell. Rows are counted with y so
   * the optional reliability row can shift the rows after it.
   */
  private IPanel createKooPanel() {

    IPanel ip = new IPanel(new BorderLayout());
    ip.setBorder(new IBorder(1, "Koordinaten"));

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    // fill NONE keeps every field at its own width. Only the last field (knInfoField) switches to
    // HORIZONTAL.
    gbc.fill = GridBagConstraints.NONE;

    Container c = new Panel(gl);
    Label l;
    int y = 0;

    c.add(l = new Label("Rechtswert:"));
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(yInfoField = new IInfoField(12, 2));
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(yInfoField, gbc);

    c.add(l = new Label("dy:"));
    gbc.gridx = 3;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(dyInfoField = new IInfoField(6, 2));
    gbc.gridx = 4;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(dyInfoField, gbc);

    c.add(l = new Label("a:"));
    gbc.gridx = 5;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(aInfoField = new IInfoField(6, 2));
    gbc.gridx = 6;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(aInfoField, gbc);

    y++;
    c.add(l = new Label("Hochwert:"));
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(xInfoField = new IInfoField(12, 2));
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(xInfoField, gbc);

    c.add(l = new Label("dx:"));
    gbc.gridx = 3;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(dxInfoField = new IInfoField(6, 2));
    gbc.gridx = 4;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(dxInfoField, gbc);

    c.add(l = new Label("b:"));
    gbc.gridx = 5;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(bInfoField = new IInfoField(6, 2));
    gbc.gridx = 6;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(bInfoField, gbc);

    y++;
    c.add(l = new Label("Höhe:"));
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(hInfoField = new IInfoField(8, 2));
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(hInfoField, gbc);

    c.add(l = new Label("ds:"));
    gbc.gridx = 3;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(dsInfoField = new IInfoField(6, 2));
    gbc.gridx = 4;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(dsInfoField, gbc);

    c.add(l = new Label("t:"));
    gbc.gridx = 5;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(tInfoField = new IInfoField(6, 2));
    gbc.gridx = 6;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(tInfoField, gbc);

    y++;
    // The accuracy rows put a short label in column 1 and the value in column 2, inside the two
    // columns the coordinate values span above them.
    c.add(l = new Label("Genauigkeit Lage:"));
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(l = new Label("GL:"));
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(gInfoField = new IInfoField(6, 2));
    gbc.gridx = 2;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(gInfoField, gbc);

    c.add(l = new Label("SP:"));
    gbc.gridx = 3;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(spInfoField = new IInfoField(6, 2));
    gbc.gridx = 4;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(spInfoField, gbc);


    c.add(l = new Label("LSP:"));
    gbc.gridx = 5;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);


    c.add(lspInfoField = new IInfoField(6, 2));
    gbc.gridx = 6;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(lspInfoField, gbc);

    // Adds an extra row at y + 1 for the reliability values. The y++ inside this block and the y++
    // after it move the next row down by two with statistics and by one without. Example:
    // Genauigkeit Lage sits at y = 3, so Genauigkeit Höhe lands at 5 with statistics and at 4
    // without, and Herkunft at 6 or 5.
    if (hasStat) {
      c.add(l = new Label("Zuverlässigkeit:"));
      gbc.gridx = 0;
      gbc.gridy = y + 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gl.setConstraints(l, gbc);

      // Column 1 of this row stays empty because the value goes straight to column 2.
      c.add(zlInfoField = new IInfoField(8, 2));
      gbc.gridx = 2;
      gbc.gridy = y + 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gl.setConstraints(zlInfoField, gbc);

      c.add(l = new Label("AG:"));
      gbc.gridx = 3;
      gbc.gridy = y + 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gl.setConstraints(l, gbc);

      c.add(agInfoField = new IInfoField(6, 2));
      gbc.gridx = 4;
      gbc.gridy = y + 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gl.setConstraints(agInfoField, gbc);

      c.add(l = new Label("AZ:"));
      gbc.gridx = 5;
      gbc.gridy = y + 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gl.setConstraints(l, gbc);

      c.add(azInfoField = new IInfoField(6, 2));
      gbc.gridx = 6;
      gbc.gridy = y + 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gl.setConstraints(azInfoField, gbc);

      y++;
    }
    y++;


    c.add(l = new Label("Genauigkeit Höhe:"));
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(l = new Label("dh:"));
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(dhInfoField = new IInfoField(6, 2));
    gbc.gridx = 2;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(dhInfoField, gbc);

    c.add(l = new Label("SP:"));
    gbc.gridx = 3;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);


    c.add(hspInfoField = new IInfoField(6, 2));
    gbc.gridx = 4;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(hspInfoField, gbc);


    c.add(l = new Label("LSP:"));
    gbc.gridx = 5;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);


    c.add(lhspInfoField = new IInfoField(6, 2));
    gbc.gridx = 6;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(lhspInfoField, gbc);
    y++;

    c.add(l = new Label("Herkunft:"));
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(ksInfoField = new IInfoField(4, 1));
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(ksInfoField, gbc);

    // The Herkunft text spans columns 2 to 6 and takes all spare width through weightx 1 and fill
    // HORIZONTAL. These settings stay on gbc, so this has to remain the last cell added to the
    // grid.
    c.add(knInfoField = new IInfoField(25, 1));
    gbc.gridx = 2;
    gbc.gridy = y;
    gbc.gridwidth = 5;
    gbc.gridheight = 1;
    gbc.weightx = 1.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gl.setConstraints(knInfoField, gbc);

    ip.add("West", c);

    return ip;
  }

  /**
   * The two full-width number fields span columns 1 to 3, the same width as the three fields of
   * the Ausgabenummer row below them.
   */
  private IPanel createNrPanel() {

    IPanel ip = new IPanel(new BorderLayout());
    ip.setBorder(new IBorder(1, "Punktnummer"));

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.anchor = GridBagConstraints.WEST;

    Container c = new Panel(gl);
    Label l;

    c.add(l = new Label("Lokale Nummer:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(nrInfoField = new IInfoField(15, 2));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(nrInfoField, gbc);

    c.add(l = new Label("umnumerierte Nummer:"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    c.add(umNrInfoField = new IInfoField(15, 2));
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gl.setConstraints(umNrInfoField, gbc);


    c.add(l = new Label("Ausgabenummer:"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gl.setConstraints(l, gbc);

    // No anchor is set for these three fields, so they keep the EAST anchor left on gbc by the
    // umnumerierte Nummer field.
    c.add(nbNrInfoField = new IInfoField(8, 2));
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(nbNrInfoField, gbc);

    c.add(paNrInfoField = new IInfoField(1, 2));
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(paNrInfoField, gbc);

    c.add(katNrInfoField = new IInfoField(5, 2));
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gl.setConstraints(katNrInfoField, gbc);

    ip.add("West", c);

    return ip;
  }

  /**
   * Creates only the OK button. Its action command is its label, which actionPerformed matches
   * against OK_COMMAND.
   */
  private Panel createButtonPanel() {
    Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));
    Button b;

    b = new Button(OK_COMMAND);
    b.addActionListener(this);
    p.add(b);


    return p;
  }

  /**
   * Builds the statistics grid directly on the titled IPanel: column names in row 0, units in row
   * 1 and two value rows in rows 2 and 3. Column 0 holds row titles and columns 1 to 6 the values,
   * the same columns createValLine uses. gbc is shared, so only gridx and gridy change between
   * cells.
   */
  private IPanel createStatPanel() {

    int i;

    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.ipadx = 0;
    gbc.ipady = 0;

    gbc.gridwidth = 1;
    gbc.gridheight = 1;

    IPanel ip = new IPanel(gl);
    ip.setBorder(new IBorder(1, "Statistik"));

    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.CENTER;

    Label l;

    ip.add(l = new Label("Verb."));
    gbc.gridx = 1;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("SA V.A."));
    gbc.gridx = 2;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("SA N.A."));
    gbc.gridx = 3;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("EV"));
    gbc.gridx = 4;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("NV"));
    gbc.gridx = 5;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("GF"));
    gbc.gridx = 6;
    gl.setConstraints(l, gbc);

    gbc.gridy = 1;

    ip.add(l = new Label("Art des Wertes"));
    gbc.gridx = 0;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("[m]"));
    gbc.gridx = 1;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("[m]"));
    gbc.gridx = 2;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("[m]"));
    gbc.gridx = 3;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("[%]"));
    gbc.gridx = 4;
    gl.setConstraints(l, gbc);

    // A blank cell keeps the units row complete under NV, which has no unit shown.
    ip.add(l = new Label("  "));
    gbc.gridx = 5;
    gl.setConstraints(l, gbc);

    ip.add(l = new Label("[m]"));
    gbc.gridx = 6;
    gl.setConstraints(l, gbc);

    // gridy is set before each call because createValLine sets only gridx and takes the row from
    // the caller's constraints.
    for (i = 0; i < 2; i++) {
      gbc.gridy = i + 2;
      createValLine(i, ip, gl, gbc);
    }

    return ip;
  }

  /**
   * Creates the row title and six value fields for row z and stores them at index z of the arrays.
   * Because the arrays have length 2, z must be 0 or 1. The title text is a placeholder that
   * fillValLine replaces.
   */
  private void createValLine(int z,
                             IPanel ip,
                             GridBagLayout gl,
                             GridBagConstraints gbc) {

    ip.add(typLabel[z] = new Label("Art der Angabe:"));
    gbc.gridx = 0;
    gl.setConstraints(typLabel[z], gbc);

    ip.add(vvvField[z] = new IInfoField(5, 2));
    gbc.gridx = 1;
    gl.setConstraints(vvvField[z], gbc);

    ip.add(savField[z] = new IInfoField(5, 2));
    gbc.gridx = 2;
    gl.setConstraints(savField[z], gbc);

    ip.add(sanField[z] = new IInfoField(5, 2));
    gbc.gridx = 3;
    gl.setConstraints(sanField[z], gbc);

    ip.add(evvField[z] = new IInfoField(3, 2));
    gbc.gridx = 4;
    gl.setConstraints(evvField[z], gbc);

    ip.add(nvvField[z] = new IInfoField(6, 2));
    gbc.gridx = 5;
    gl.setConstraints(nvvField[z], gbc);

    ip.add(gfvField[z] = new IInfoField(6, 2));
    gbc.gridx = 6;
    gl.setConstraints(gfvField[z], gbc);
  }

  /**
   * Writes statistic number n = z + 1 into row z, so row 0 shows statistic 1 and row 1 shows
   * statistic 2. The row title is the formatted statistic name followed by a colon, or empty when
   * the name is empty.
   */
  private void fillValLine(int z, Punkt p) {
    int n = z + 1;

    if ((p != null) && (p.hasStatistik())) {
      Stat s = p.getStatistik();
      String v;

      v = p.getFormatedStatistikName(n);

      typLabel[z].setText(v.length() > 0
              ? v + ":"
              : "");

      // Short.MIN_VALUE marks a missing statistic value
      Color c = Color.black;
      // One colour for the whole row: red whenever a GF value exists, otherwise gray when the EV
      // value is also missing, otherwise black. Example: GF missing and EV 45 gives black; GF and
      // EV both missing gives gray.
      if (s.getGf(n) != Short.MIN_VALUE) {
        c = Color.red;
      } else if (s.getEv(n) == Short.MIN_VALUE) {
        c = Color.gray;
      }
      vvvField[z].setForeground(c);
      savField[z].setForeground(c);
      sanField[z].setForeground(c);
      evvField[z].setForeground(c);
      nvvField[z].setForeground(c);
      gfvField[z].setForeground(c);

      // Each column passes its own second argument to Stat.toString: 0.001 for the meter columns,
      // 0.1 for NV, and none for EV, the percent column.
      vvvField[z].setText(Stat.toString(s.getV(n), (float) 0.001));
      savField[z].setText(Stat.toString(s.getSaV(n), (float) 0.001));
      sanField[z].setText(Stat.toString(s.getSaN(n), (float) 0.001));
      evvField[z].setText(Stat.toString(s.getEv(n)));
      nvvField[z].setText(Stat.toString(s.getNv(n), (float) 0.1));
      gfvField[z].setText(Stat.toString(s.getGf(n), (float) 0.001));

    } else {
      // Without statistics the row still gets its title, but all six value cells are emptied so
      // that values from an earlier point do not remain.
      String v;

      v = p.getFormatedStatistikName(n);

      typLabel[z].setText(v.length() > 0
              ? v + ":"
              : "");

      vvvField[z].setText("");
      savField[z].setText("");
      sanField[z].setText("");
      evvField[z].setText("");
      nvvField[z].setText("");
      gfvField[z].setText("");
    }
  }

  /**
   * Only the OK command closes the dialog; any other command is ignored.
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    if (cmd.equals(OK_COMMAND)) {
      endDialog();
    }
  }


  /**
   * Stores the given vector reference as it is.
   */
  public void setPunktMessungen(Vector V) {
    M = V;
  }

  /**
   * Fills the fields from p, so it must run after the panels are built, which the constructor
   * ensures. p is dereferenced at once, so it must not be null. Most values go through a presence
   * test (greater than zero, greater than -1 or nonzero) and show VOID when they fail it. Example
   * title: base title "Punktinfo", class name "K" and number 42 give "Punktinfo (K 42)".
   */
  public void setPunkt(Punkt p) {
    super.setTitle(title + " (" + p.getClassName() + " " + p.nr + ")");
    this.p = p;


    int i;
    String v;


    nrInfoField.setText(new Long(p.nr).toString());

    // A positive renumbering is shown as a number and -9 as "#". Any other value shows a blank.
    if (p.getUmnum() > 0) {
      umNrInfoField.setText(new Long(p.getUmnum()).toString());
    } else if (p.getUmnum() == -9) {
      umNrInfoField.setText("#");
    } else {
      umNrInfoField.setText(" ");
    }

    // Shown in red when nb differs from getLongNb(). The number itself appears only for Kataster
    // points.
    nbNrInfoField.setForeground((p.nb != p.getLongNb()) ? Color.red : Color.black);
    nbNrInfoField.setText((p.isKatasterPunkt()) ? new Long(p.nb).toString() : VOID);
    paNrInfoField.setText((p.isKatasterPunkt()) ? new Long(p.getPa()).toString() : VOID);
    // Red marks a Kataster number that differs from getNr().
    katNrInfoField.setForeground((p.getNr() != p.getKatNr()) ? Color.red : Color.black);
    katNrInfoField.setText((p.isKatasterPunkt()) ? new Long(p.getKatNr()).toString() : VOID);


    // Both coordinates are always formatted, while the height stays blank unless it is greater
    // than zero.
    yInfoField.setText(GeoNumberFormat.koo73.format(p.y).toString());
    xInfoField.setText(GeoNumberFormat.koo73.format(p.x).toString());
    hInfoField.setText(p.h > 0.0 ? IFormat.f_4.format(p.h).toString() : VOID);

    dyInfoField.setText(GeoNumberFormat.koo03.format(p.dy).toString());
    dxInfoField.setText(GeoNumberFormat.koo03.format(p.dx).toString());
    dsInfoField.setText(GeoNumberFormat.koo03.format(p.getDS()).toString());
    // a and b are divided by 1000 before formatting, so a = 25 shows as the value 0.025. a, b, t
    // and SP all appear only when a is greater than zero.
    aInfoField.setText(p.a > 0 ? GeoNumberFormat.koo03.format(p.a / 1000.0).toString() : VOID);
    bInfoField.setText(p.a > 0 ? GeoNumberFormat.koo03.format(p.b / 1000.0).toString() : VOID);
    tInfoField.setText(p.a > 0 ? GeoNumberFormat.nr.format(p.t).toString() : VOID);

    gInfoField.setText((p.g > 0.0) ? GeoNumberFormat.koo03.format(p.g).toString() : VOID);
    spInfoField.setText((p.a > 0) ? GeoNumberFormat.koo03.format(p.getSP()).toString() : VOID);
    lspInfoField.setText((p.getLSP() > 0.0f) ? GeoNumberFormat.koo03.format(p.getLSP()).toString() : VOID);
    // dh is shown whenever it is nonzero, so negative values appear as well, unlike the
    // neighbouring fields that need a positive value.
    dhInfoField.setText((p.dh != 0.0f) ? GeoNumberFormat.koo03.format(p.dh).toString() : VOID);
    // These three fields exist only when the dialog was built with statistics.
    if (zlInfoField != null) {
      zlInfoField.setText((p.zl > 0.0f) ? GeoNumberFormat.koo03.format(p.zl).toString() : VOID);
      agInfoField.setText((p.getAG() > 0.0f) ? GeoNumberFormat.koo03.format(p.getAG()).toString() : VOID);
      azInfoField.setText((p.getAZ() > 0.0f) ? GeoNumberFormat.koo03.format(p.getAZ()).toString() : VOID);
    }
    // a height accuracy of 1e-6 marks a fixed height
    if (p.hsp == 0.0f) {
      hspInfoField.setText(VOID);
    } else if (p.hsp == 1e-06f) {
      hspInfoField.setText("FEST");
    } else {

      hspInfoField.setText(IFormat.f_3.format(p.hsp));
    }

    // lhsp has no marker value: zero is blank and every other value is formatted.
    if (p.lhsp == 0.0f) {
      lhspInfoField.setText(VOID);
    } else {
      lhspInfoField.setText(IFormat.f_3.format(p.lhsp));
    }

    // Herkunft row: a status string from the internal point status, then the Riss text (VOID when
    // absent), plus the ENT value parsed from the remark when the point carries an edbs.ent tag.
    // Example: Riss "R7" with ENT value "3" gives "R7  ENT=3".
    ksInfoField.setText(PunktStatus.getKatasterStatusString(p.getInternalPs()));
    v = (p.getRiss() != null) ? p.getRiss() : VOID;
    if (p.hasTag("edbs.ent")) {
      v = v + "  ENT=" + Tag.parseTag(p.getBemerkung(), "edbs.ent").getValue();
    }
    knInfoField.setText(v);

    // The codes appear only for Kataster points, but their text names are looked up for every
    // point.
    paInfoField.setText((p.isKatasterPunkt()) ? new Integer(p.getPa()).toString() : VOID);
    paDetailInfoField.setText(PunktArt.toString(p.getPa()));

    ebInfoField.setText((p.isKatasterPunkt()) ? new Integer(p.getEb()).toString() : VOID);
    ebDetailInfoField.setText(Ebene.toString(p.getEb()));

    // va and vva treat only values above -1 as present, so code 0 is still shown.
    vaInfoField.setText((p.getVa() > -1) ? GeoNumberFormat.nr03n.format(p.getVa()).toString() : VOID);
    vaDetailInfoField.setText(VermarkungsArt.toString(p.getVa()));
    // Both vt and vvt show the same stored value getVvt() divided by 10, so 15 shows as 1.5. vt
    // shows it when the Vermarkung is not changed and vvt when the point is newly marked, and both
    // stay blank for zero.
    vtInfoField.setText((!p.isVermarkungGeaendert() && (p.getVvt() != 0)) ? GeoNumberFormat.m01.format(p.getVvt()/10.0).toString() : VOID);
    vaKatInfoField.setText((p.hasInternVa()) ? GeoNumberFormat.nr03n.format(p.getKatVa()).toString() : VOID );
    vvaInfoField.setText((p.getVva() > -1) ? GeoNumberFormat.nr03n.format(p.getVva()).toString() : VOID);
    vvaDetailInfoField.setText((p.getVva() > -1) ? VermarkungsArt.toString(p.getVva()) : VOID);
    vvtInfoField.setText((p.isNeuVermarkt() && (p.getVvt() != 0)) ? GeoNumberFormat.m01.format(p.getVvt()/10.0).toString() : VOID);

    // OSKA number and name appear only for a positive code. When the name lookup returns null, the
    // name field shows VOID.
    if (p.getOska() > 0) {
      osInfoField.setText(GeoNumberFormat.nr04n.format(p.getOska()).toString());
      v = Oska.getOskaName(p.getOska());
      osDetailInfoField.setText((v != null) ? v : VOID);
    } else {
      osInfoField.setText(VOID);
      osDetailInfoField.setText(VOID);
    }

    folieInfoField.setText((p.getFolie() > 0) ? IFormat.i03.format(p.getFolie()) : VOID);

    // The LGA text is always two characters: "#" plus the value when the parameter's Lg is '#',
    // otherwise a space plus the value, or two spaces when the value itself is a blank.
    if (p.getParameter().getLg() == '#') {
      lgInfoField.setText("#" + p.getLg());
    } else {
      lgInfoField.setText((p.getLg() != ' ') ? " " + p.getLg() : "  ");
    }

    lsInfoField.setText((p.getLs() > 0) ? GeoNumberFormat.nr03n.format(p.getLs()).toString() : VOID);

    lzInfoField.setText((p.getLz() > 0) ? GeoNumberFormat.nr01n.format(p.getLz()).toString() : VOID);

    // pst is shown from 0 upward, while lz, hg and hs need a value above 0.
    pstInfoField.setText((p.getPst() >= 0) ? GeoNumberFormat.nr01n.format(p.getPst()).toString() : VOID);

    hgInfoField.setText((p.getHg() > 0) ? GeoNumberFormat.nr01n.format(p.getHg()).toString() : VOID);

    hsInfoField.setText((p.getHs() > 0) ? GeoNumberFormat.nr03n.format(p.getHs()).toString() : VOID);




    // The value rows exist only with statistics. Without them typLabel and the value arrays stay
    // null, so fillValLine must not be called.
    if (hasStat) {
      for (i = 0; i < 2; i++) {
        fillValLine(i, p);
      }
    }

    // Checks the cases in order, and the first match wins. A Lagefestpunkt gives a blank line.
    // Next come the Kataster new-point and first-determination sentences. For any other Kataster
    // point, lz decides: lz = 2 gives the black control sentence, and any other value a red
    // warning.
    if (p.isLagefestpunkt()) {
      isKontrolliertInfoField.setForeground(Color.black);
      isKontrolliertInfoField.setText(" ");
    } else if (p.isKatasterNeupunkt()) {
      isKontrolliertInfoField.setForeground(Color.black);
      isKontrolliertInfoField.setText("Der Punkt wird neu in das Kataster eingeführt.");
    } else if (p.isKatasterNeuFestgestellt()) {
      isKontrolliertInfoField.setForeground(Color.black);
      isKontrolliertInfoField.setText("Der Punkt wird erstmalig festgestellt.");
    } else if (p.isKatasterPunkt()) {
      if (p.getLz() == 2) {
        isKontrolliertInfoField.setForeground(Color.black);
        isKontrolliertInfoField.setText("Der Punkt ist durch Katastermaße kontrolliert.");
      } else {
        isKontrolliertInfoField.setForeground(Color.red);
        isKontrolliertInfoField.setText("Der Punkt ist nicht durch Katastermaße kontrolliert!");
      }
    }

    // ps 1 gives a blank line. Otherwise the sentence says whether the point was determined with
    // control, and the negative sentence is red only for Kataster points.
    if (p.getPs() == 1) {
      isBestimmungInfoField.setForeground(Color.black);
      isBestimmungInfoField.setText(" ");
    } else if (p.isKontrolliert()) {
      isBestimmungInfoField.setForeground(Color.black);
      isBestimmungInfoField.setText("Der Punkt wurde kontrolliert bestimmt");
    } else {
      if (p.isKatasterPunkt()) {
        isBestimmungInfoField.setForeground(Color.red);
      } else {
        isBestimmungInfoField.setForeground(Color.black);
      }
      isBestimmungInfoField.setText("Der Punkt wurde nicht kontrolliert bestimmt");
    }
    // Each flag gives its sentence when set; otherwise a single space overwrites any earlier
    // sentence.
    isInLinieInfoField.setText((p.isInLinie()) ? "Der Punkt wurde in eine Linie gerechnet." : " ");
    isStandpunktInfoField.setText((p.isStandPunkt()) ? "Der Punkt wurde als Standpunkt benutzt." : " ");


  }


  /**
   * Both hooks close the dialog, just as the OK button does.
   */
  protected void doStandardAction() {
    endDialog();
  }

  protected void doAbortAction() {
    endDialog();
  }


  /**
   * Builds the dialog without a point, so setPunkt must be called later to fill the fields.
   */
  public PunktInfoDialog(IFrame parent, String txt) {
    this(parent, txt, null);
  }


  /**
   * Order matters here. hasStat is read before the panels are built because their layout depends
   * on it. pack runs once all components exist. setPunkt runs last because it writes into the
   * fields the panels created.
   */
  public PunktInfoDialog(IFrame parent, String txt, Punkt p) {
    super(parent, txt, true);
    title = txt;
    this.p = p;

    hasStat = de.nordania.kafplot.DataBase.hasStatistik;

    setLayout(new BorderLayout());

    add("Center", createPunktInfoPanel());

    add("South", createButtonPanel());

    // pack runs before any text is filled in, so the size comes from the newly built components
    // and not from a particular point's values.
    pack();

    // With no point given, the fields stay empty, because setPunkt needs a non-null point.
    if (p != null) {
      setPunkt(p);
    }
    setLocationOfParent(parent, -11);
    // After packing and placement the dialog size is fixed.
    setResizable(false);

  }

}
