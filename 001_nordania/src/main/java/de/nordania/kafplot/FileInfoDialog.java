package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * DateiInfo: zeigt Quelle und Umfang der geladenen Daten und die Projektangaben
 * (Antrag, Vermessungsstelle, Anschrift, Bearbeiter, Katasteramt), die die Belege
 * ausgeben; geänderte Angaben werden mit OK/Übernehmen in die DataBase geschrieben.
 */
public class FileInfoDialog extends IOptionDialog {

  private TextField antragTextField;
  private TextField vermStelleTextField;
  private TextField adresse1TextField;
  private TextField adresse2TextField;
  private TextField adresse3TextField;
  private TextField bearbeiterTextField;
  private TextField katasterAmtTextField;

  public FileInfoDialog (IFrame parent, String title) {
    super(parent, title, true);
    pack();
    setLocationOfParent(parent);
  }

  protected Panel layoutDialogPanel () {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    Panel panel = new Panel(gbl);

    IPanel p = new IPanel(new GridBagLayout());
    p.setBorder(new IBorder(1, "Datei"));
    int row = 0;
    row = addLine(p, row, "Projekt:", DataBase.projekt);
    row = addLine(p, row, "Quelle:", DataBase.source);
    row = addLine(p, row, "Koordinatensystem:", DataBase.kooSystemName);
    row = addLine(p, row, "Punkte:", Integer.toString(DataBase.P.size()));
    row = addLine(p, row, "Flurstücke:", Integer.toString(DataBase.FLST.size()));
    row = addLine(p, row, "Gebäude:", Integer.toString(DataBase.GEB.size()));
    row = addLine(p, row, "Nutzungen:", Integer.toString(DataBase.NUTZ.size()));
    row = addLine(p, row, "Topographie:", Integer.toString(DataBase.TOP.size()));
    panel.add(p);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(p, gbc);

    p = new IPanel(new GridBagLayout());
    p.setBorder(new IBorder(1, "Projektangaben"));
    row = 0;
    antragTextField      = addField(p, row++, "Antrag:", DataBase.antrag);
    vermStelleTextField  = addField(p, row++, "Vermessungsstelle:", DataBase.vermStelle);
    adresse1TextField    = addField(p, row++, "Anschrift:", DataBase.adresse_1);
    adresse2TextField    = addField(p, row++, "", DataBase.adresse_2);
    adresse3TextField    = addField(p, row++, "", DataBase.adresse_3);
    bearbeiterTextField  = addField(p, row++, "Bearbeiter:", DataBase.bearbeiter);
    katasterAmtTextField = addField(p, row++, "Katasteramt:", DataBase.katasterAmt);
    panel.add(p);
    gbc.gridy = 1;
    gbl.setConstraints(p, gbc);

    return panel;
  }

  private int addLine (IPanel p, int row, String name, String value) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridy = row;
    gbc.gridx = 0;
    p.add(new Label(name), gbc);
    gbc.gridx = 1;
    p.add(new Label(value != null ? value : "-"), gbc);
    return row + 1;
  }

  private TextField addField (IPanel p, int row, String name, String value) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridy = row;
    gbc.gridx = 0;
    p.add(new Label(name), gbc);
    TextField tf = new TextField(value != null ? value : "", 30);
    tf.addTextListener(this);
    gbc.gridx = 1;
    p.add(tf, gbc);
    return tf;
  }

  protected void setOptions () {
    DataBase.antrag      = getText(antragTextField);
    DataBase.vermStelle  = getText(vermStelleTextField);
    DataBase.adresse_1   = getText(adresse1TextField);
    DataBase.adresse_2   = getText(adresse2TextField);
    DataBase.adresse_3   = getText(adresse3TextField);
    DataBase.bearbeiter  = getText(bearbeiterTextField);
    DataBase.katasterAmt = getText(katasterAmtTextField);
  }

  /**
   * Ein leeres Feld gibt null, wie die DataBase ohne Angabe.
   */
  private String getText (TextField tf) {
    String s = tf.getText().trim();
    return s.length() > 0 ? s : null;
  }
}
