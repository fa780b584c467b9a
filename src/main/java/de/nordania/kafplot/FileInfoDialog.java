/*
 * Builds a dialog with two bordered sections stacked in one column: file data (project, source,
 * coordinate system and the sizes of the point and feature tables of DataBase) and the project
 * details. The values are read from DataBase's static fields each time layoutDialogPanel builds
 * the panel, so they show the state at that moment.
 */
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

/**
 * DateiInfo: zeigt Quelle und Umfang der geladenen Daten und die Projektangaben
 * (Antrag, Vermessungsstelle, Anschrift, Bearbeiter, Katasteramt), die die Belege
 * ausgeben.
 */
public class FileInfoDialog extends IOptionDialog {

  public FileInfoDialog (IFrame parent, String title) {
    super(parent, title, true);
    // pack sizes the dialog to its content before it is placed relative to the parent.
    pack();
    setLocationOfParent(parent);
  }

  protected Panel layoutDialogPanel () {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // Both sections use these constraints and only gridy changes between them;
    // GridBagLayout.setConstraints stores a copy, so setting gridy to 1 later does not move the
    // first section.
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
    row = addLine(p, row, "Antrag:", DataBase.antrag);
    row = addLine(p, row, "Vermessungsstelle:", DataBase.vermStelle);
    row = addLine(p, row, "Anschrift:", DataBase.adresse_1);
    // Empty labels make the second and third address lines continue the Anschrift block under the
    // first.
    row = addLine(p, row, "", DataBase.adresse_2);
    row = addLine(p, row, "", DataBase.adresse_3);
    row = addLine(p, row, "Bearbeiter:", DataBase.bearbeiter);
    row = addLine(p, row, "Katasteramt:", DataBase.katasterAmt);
    panel.add(p);
    gbc.gridy = 1;
    gbl.setConstraints(p, gbc);

    return panel;
  }

  /**
   * Puts the label in column 0 and the value in column 1 of the given row and returns the next row
   * number; a null value is shown as -.
   */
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

  protected void setOptions () {
  }
}
