/*
 * Edits the point-number checks through three checkboxes and a choice of how numbers for official
 * points are formed. layoutDialogPanel seeds each control from DataBaseChecker's static settings
 * and stacks the controls in one GridBag column. itemStateChanged keeps the renumbering checkbox
 * and the choice enabled only while the uniqueness check or the district check is on. setOptions
 * writes all four values back to DataBaseChecker.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Dialogfenster f&uuml;r die Pr&uuml;fparameter 
 * NUMMER.ID und NUMMER.NB.
 */
public class DataCheckNummerDetailDialog
    extends IOptionDialog
    implements ActionListener, ItemListener
{
  private Checkbox nrIdCheckbox;
  private Checkbox umnumCheckbox;
  private Checkbox nbCheckbox;

  /**
   * Holds the number-forming modes as strings. setOptions turns the selected string back into a
   * mode with PunktNummer.getLength.
   */
  private Choice nrChoice;

  public DataCheckNummerDetailDialog(IFrame frame, String title)
  {
    super(frame, title);
  }

  protected IPanel layoutDialogPanel()
  {
    Component        comp;

    GridBagLayout         gbl = new GridBagLayout();
    GridBagConstraints    gbc = new GridBagConstraints();
    gbc.insets     = new Insets(1, 1, 1, 1);
    gbc.ipadx      = 1;
    gbc.ipady      = 1;
    // Every control spans both columns and sits in column 0, one control per row from 0 to 4.
    gbc.gridwidth  = 2;
    gbc.gridheight = 1;
    gbc.anchor     = GridBagConstraints.NORTHWEST;

    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1));

    panel.add(nrIdCheckbox = new Checkbox("Eindeutigkeit der Ausgabenummer",
                                          DataBaseChecker.checkNummerId));
    nrIdCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 0;
    gbl.setConstraints(comp = nrIdCheckbox, gbc);

    panel.add(nbCheckbox = new Checkbox("Nummerierungsbezirk der Ausgabenummer",
                                        DataBaseChecker.checkNummerNb));
    nbCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 1;
    gbl.setConstraints(comp = nbCheckbox, gbc);

    panel.add(umnumCheckbox = new Checkbox("umnummerierte Punktnummern",
                                           DataBaseChecker.checkUmnum));
    gbc.gridx      = 0;
    gbc.gridy      = 2;
    umnumCheckbox.addItemListener(this);
    gbl.setConstraints(comp = umnumCheckbox, gbc);

    panel.add(comp = new Label("Punktnummernbildung für amtliche Punkte:"));
    gbc.gridx      = 0;
    gbc.gridy      = 3;
    gbl.setConstraints(comp, gbc);

    panel.add(nrChoice = new Choice());
    nrChoice.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 4;
    // The entries depend on the current data model, so the list is rebuilt from it each time the
    // panel is laid out.
    int model = DataBase.model.getModel();
    // The first entry is the string for the PunktNummer.NR mode, and the model's names follow it.
    nrChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR, model));
    String[] names = PunktNummer.getNames(model);
    for (int i = 0; i < names.length; i++)
    {
      nrChoice.addItem(names[i]);
    }
    // Preselects the entry whose text equals the string for the stored nummerMode. If no entry
    // matches, the first entry stays selected.
    nrChoice.select(PunktNummer.getLengthAsString(DataBaseChecker.nummerMode, model));
    gbl.setConstraints(comp = nrChoice, gbc);


    return panel;
  }
  

  public void itemStateChanged(ItemEvent evt)
  {
    // Both dependent controls follow one rule: they are enabled if the uniqueness or the district
    // check is on. Both checks off disables them, and either one on enables them. The rule runs on
    // every item event, including changes of the choice itself.
    umnumCheckbox.setEnabled(nrIdCheckbox.getState() || nbCheckbox.getState());
    nrChoice.setEnabled(nrIdCheckbox.getState() || nbCheckbox.getState());
    // Passes the event on so that the base dialog still handles it.
    super.itemStateChanged(evt);
  }

  protected void setOptions()
  {
    DataBaseChecker.checkNummerId = nrIdCheckbox.getState();
    DataBaseChecker.checkNummerNb = nbCheckbox.getState();
    DataBaseChecker.checkUmnum = umnumCheckbox.getState();
    // Stores whatever mode PunktNummer.getLength returns for the text of the selected entry.
    DataBaseChecker.nummerMode = PunktNummer.getLength(nrChoice.getSelectedItem());
  }

}
