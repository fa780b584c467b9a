/*
 * Lets the user choose NAS import options as checkboxes, each preset from the current
 * NasIOProperties value. layoutDialogPanel builds two bordered panels: the read selection goes in
 * the centre and the update and info options go below it. setOptions writes every checkbox state
 * back through the matching NasIOProperties setter. The checkbox fields are only assigned while
 * the layout methods run, so setOptions must not be called before layoutDialogPanel. When
 * DataBase.P holds no entries, the update options are shown but disabled.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.alkis.NasIOProperties;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Klasse NasImportOptionDialog.
 *
 */
public class NasImportOptionDialog extends IOptionDialog
            implements ActionListener, ItemListener {

  /**
   * Each checkbox is created and assigned inside layoutSelectPanel or layoutUpdatePanel; until
   * then these fields are null.
   */
  private Checkbox readBguCheckbox, readBbuCheckbox;
  private Checkbox readUnusedPointsCheckbox;
  private Checkbox readBodenCheckbox, readTopoCheckbox;
  private Checkbox readPunktExtendsCheckbox;
  private Checkbox markPointsCheckbox, replacePointsCheckbox;
  private Checkbox infoConfirmCheckbox, infoConfirmUnusedCheckbox,
                   infoInsertCheckbox,
                   infoUpdateCheckbox, infoUpdateUnusedCheckbox,
                   infoObjectCheckbox;
  private Label updLabel;


  public NasImportOptionDialog(IFrame parent, String title) {
    super(parent, title, false);
  }

  /**
   * BorderLayout gives the selection panel in CENTER all the space left over, while the update
   * panel in SOUTH keeps its preferred height.
   */
  protected IPanel layoutDialogPanel() {
  IPanel panel = new IPanel();

    panel.setLayout(new BorderLayout());

    panel.add(BorderLayout.CENTER, layoutSelectPanel());

    panel.add(BorderLayout.SOUTH, layoutUpdatePanel());

    return panel;
  }

  /**
   * Stacks six checkboxes in column 0, rows 0 to 5; fill BOTH with weightx 1 stretches each one to
   * the panel width.
   */
  protected IPanel layoutSelectPanel() {
  IPanel panel;
  GridBagLayout gbl;
  GridBagConstraints gbc;

    // One GridBagConstraints object is reused for every checkbox; GridBagLayout.setConstraints
    // stores a copy, so changing gridy afterwards does not move rows already set.
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;

    panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1, "Auswahl"));

    // The constraints are set after add; GridBagLayout looks them up when it lays out the panel,
    // so this order still places the checkbox.
    panel.add(readBguCheckbox = new Checkbox("Lese unabhängige Gebäudepunkte",
                                                  NasIOProperties.readBGU()));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(readBguCheckbox, gbc);

    panel.add(readBbuCheckbox = new Checkbox("Lese unabhängige Bauwerkspunkte",
                                                  NasIOProperties.readBBU()));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(readBbuCheckbox, gbc);

    panel.add(readPunktExtendsCheckbox =
                new Checkbox("Lese vollständige Punktattribute",
                             NasIOProperties.readPunktExtends()));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbl.setConstraints(readPunktExtendsCheckbox, gbc);

    panel.add(readUnusedPointsCheckbox =
                new Checkbox("Lese unbenutzte Punktorte",
                             NasIOProperties.readUnusedPoints()));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints(readUnusedPointsCheckbox, gbc);

    panel.add(readTopoCheckbox = new Checkbox("Lese Topografie",
                                                  NasIOProperties.readTopo()));
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbl.setConstraints(readTopoCheckbox, gbc);

    panel.add(readBodenCheckbox = new Checkbox("Lese Bodenschätzung",
                                                  NasIOProperties.readBoden()));
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbl.setConstraints(readBodenCheckbox, gbc);

    return panel;
  }

  /**
   * Stacks eight checkboxes in column 0, rows 0 to 7, without fill or weight, so each keeps its
   * preferred width and sits at the north-west corner of its cell.
   */
  protected IPanel layoutUpdatePanel() {
  IPanel panel;
  GridBagLayout gbl;
  GridBagConstraints gbc;

    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;

    panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1, "Update von Bestandsdaten"));

    panel.add(markPointsCheckbox =
              new Checkbox("Setze Fortführungsmarkierung",
                           NasIOProperties.markUpdatePoints()));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(markPointsCheckbox, gbc);

    panel.add(replacePointsCheckbox =
              new Checkbox("Ersetze Altkataster (Update Auftragsdatei)",
                           NasIOProperties.replaceUpdatePoints()));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(replacePointsCheckbox, gbc);


    panel.add(infoInsertCheckbox =
              new Checkbox("Infos über Einfügen von Neupunkten",
                           NasIOProperties.infoInsert()));
    // Insets stay at 2 on every side for this top-level row; only the two sub-options below use a
    // wider left inset.
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbl.setConstraints(infoInsertCheckbox, gbc);

    panel.add(infoConfirmCheckbox =
              new Checkbox("Infos über Bestätigung von Bestandspunkten",
                           NasIOProperties.infoConfirm()));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints(infoConfirmCheckbox, gbc);

    panel.add(infoConfirmUnusedCheckbox =
              new Checkbox("auch von ungenutzen Bestandspunkten",
                           NasIOProperties.infoConfirmUnused()));
    // A left inset of 17 instead of 2 indents this sub-option under infoConfirmCheckbox. Because
    // the constraints object is shared, the inset is set back to 2 before the next top-level row;
    // otherwise every later row would be indented too.
    gbc.insets = new Insets(2, 17, 2, 2);
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbl.setConstraints(infoConfirmUnusedCheckbox, gbc);

    panel.add(infoUpdateCheckbox =
              new Checkbox("Infos über Änderungen an Bestandspunkten",
                           NasIOProperties.infoUpdate()));
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbl.setConstraints(infoUpdateCheckbox, gbc);

    panel.add(infoUpdateUnusedCheckbox =
              new Checkbox("auch an ungenutzten Bestandspunkten",
                           NasIOProperties.infoUpdateUnused()));
    // Indents this sub-option under infoUpdateCheckbox in the same way, and the reset follows
    // before infoObjectCheckbox.
    gbc.insets = new Insets(2, 17, 2, 2);
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbl.setConstraints(infoUpdateUnusedCheckbox, gbc);

    panel.add(infoObjectCheckbox =
              new Checkbox("Infos über Änderungen von Objekten",
                           NasIOProperties.infoObject()));
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbl.setConstraints(infoObjectCheckbox, gbc);

    // The panel and each checkbox are disabled separately, so every update option is greyed out
    // and cannot be toggled. The disabled boxes keep their preset states, so setOptions writes the
    // same update values back unchanged.
    if (DataBase.P.size() == 0) { // wenn keine Auftragsdaten geladen sind ...
      panel.setEnabled(false);    // ... wird alles inaktiv
      markPointsCheckbox.setEnabled(false);
      replacePointsCheckbox.setEnabled(false);
      infoInsertCheckbox.setEnabled(false);
      infoConfirmCheckbox.setEnabled(false);
      infoConfirmUnusedCheckbox.setEnabled(false);
      infoUpdateCheckbox.setEnabled(false);
      infoUpdateUnusedCheckbox.setEnabled(false);
      infoObjectCheckbox.setEnabled(false);
    }

    return panel;
  }

  
  /**
   * Copies the states of all fourteen checkboxes into NasIOProperties, one setter per checkbox,
   * reading whatever the user left, including any disabled update boxes.
   */
  public void setOptions() {
    // ObjektArt
    NasIOProperties.readBGU(readBguCheckbox.getState());
    NasIOProperties.readBBU(readBbuCheckbox.getState());
    // Punktattribute
    NasIOProperties.readPunktExtends(readPunktExtendsCheckbox.getState());
    NasIOProperties.readUnusedPoints(readUnusedPointsCheckbox.getState());
    // Weitere Objekte
    NasIOProperties.readTopo(readTopoCheckbox.getState());
    NasIOProperties.readBoden(readBodenCheckbox.getState());
    // Update
    NasIOProperties.markUpdatePoints(markPointsCheckbox.getState());
    NasIOProperties.replaceUpdatePoints(replacePointsCheckbox.getState());
    // Infomeldungen
    NasIOProperties.infoInsert(infoInsertCheckbox.getState());
    NasIOProperties.infoConfirm(infoConfirmCheckbox.getState());
    NasIOProperties.infoConfirmUnused(infoConfirmUnusedCheckbox.getState());
    NasIOProperties.infoUpdate(infoUpdateCheckbox.getState());
    NasIOProperties.infoUpdateUnused(infoUpdateUnusedCheckbox.getState());
    NasIOProperties.infoObject(infoObjectCheckbox.getState());
  }

}
