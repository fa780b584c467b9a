/*
 * Edits the object and geometry checks: nine checkboxes, a minimum line length in metres, and a
 * lower and upper percentage for the booked-area comparison. layoutDialogPanel seeds every control
 * from DataBaseChecker's static settings on a five-column GridBag. Most rows hold one checkbox
 * across the full width. Rows 1 and 9 split into checkbox or label, number fields and unit labels.
 * setOptions writes the controls back into the same settings and parses each number field
 * separately, so a bad entry leaves only that setting unchanged. The control fields are read by
 * setOptions, so the panel must be laid out first.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.text.IFormat;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Dialogfenster f&uuml;r die Prüfparameter 
 * FLURSTUECK.UMRING, FLURSTUECK.SCHLEIFE, PUNKTE, FLAECHESUMME,
 * OBJECTKOO, ueberbau, multiArea und buchFlArea.
 */
public class DataCheckObjectDetailDialog
    extends IOptionDialog
    implements ActionListener, ItemListener
{
  /**
   * Each checkbox mirrors the DataBaseChecker flag it is initialised from and written back to.
   */
  private Checkbox umringCheckbox;
  private Checkbox lengthCheckbox;
  private Checkbox schleifeCheckbox;
  private Checkbox punkteCheckbox;
  private Checkbox flaecheCheckbox;
  private Checkbox objectKooCheckbox;
  private Checkbox ueberbauCheckbox;
  private Checkbox multiAreaCheckbox;
  private Checkbox buchAreaCheckbox;

  /**
   * Number fields for minLineLength, a double in metres, and for the minBuchArea and maxBuchArea
   * percentages, which are ints.
   */
  private TextField minLengthTextField;
  private TextField minBuchTextField;
  private TextField maxBuchTextField;

  public DataCheckObjectDetailDialog(IFrame frame, String title)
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
    // Five columns cover the widest rows. Row 1 holds the checkbox across three columns, then a
    // field and a unit label. Row 9 holds label, field, label, field, label.
    gbc.gridwidth  = 5;
    gbc.gridheight = 1;
    gbc.anchor     = GridBagConstraints.NORTHWEST;

    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1));


    panel.add(umringCheckbox = new Checkbox("Umringslinien",
                                    DataBaseChecker.checkFlstUmring));
    umringCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 0;
    gbl.setConstraints(comp = umringCheckbox, gbc);

    panel.add(lengthCheckbox = new Checkbox("Linienlängen",
                                            DataBaseChecker.checkLineLength));
    lengthCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 1;
    // The checkbox spans columns 0 to 2 so that the length field and its unit fit into columns 3
    // and 4 of the same row.
    gbc.gridwidth  = 3;
    gbl.setConstraints(comp = lengthCheckbox, gbc);
    // The initial text is minLineLength formatted with IFormat.f_3, in a field three columns wide.
    panel.add(minLengthTextField = new TextField(IFormat.f_3.format(DataBaseChecker.minLineLength), 3));
    minLengthTextField.addTextListener(this);
    gbc.gridx      = 3;
    gbc.gridy      = 1;
    // Each piece of a split row spans one column. The width is set again for every piece because
    // the constraints object is shared.
    gbc.gridwidth  = 1;
    gbl.setConstraints(comp = minLengthTextField, gbc);
    panel.add(comp = new Label("m"));
    gbc.gridx      = 4;
    gbc.gridy      = 1;
    gbc.gridwidth  = 1;
    gbl.setConstraints(comp, gbc);

    panel.add(schleifeCheckbox = new Checkbox("Schleife im Umring",
                                              DataBaseChecker.checkFlstSchleife));
    schleifeCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 2;
    // Returns to the full five-column span for the following checkbox rows. Without this they
    // would inherit width 1 from row 1.
    gbc.gridwidth  = 5;
    gbl.setConstraints(comp = schleifeCheckbox, gbc);

    panel.add(punkteCheckbox = new Checkbox("freie Punkte",
                                            DataBaseChecker.checkFreiePunkte));
    punkteCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 3;
    // Rows 3 to 8 each hold one full-width checkbox and reuse the width of 5 set for row 2.
    gbl.setConstraints(comp = punkteCheckbox, gbc);

    panel.add(flaecheCheckbox = new Checkbox("Flächensumme",
                                            DataBaseChecker.checkFlaecheSumme));
    flaecheCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 4;
    gbl.setConstraints(comp = flaecheCheckbox, gbc);

    panel.add(objectKooCheckbox = new Checkbox("Objektkoordinate",
                                            DataBaseChecker.checkObjectKoo));
    objectKooCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 5;
    gbl.setConstraints(comp = objectKooCheckbox, gbc);

    panel.add(ueberbauCheckbox = new Checkbox("Überbau",
                                            DataBaseChecker.checkUeberbau));
    ueberbauCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 6;
    gbl.setConstraints(comp = ueberbauCheckbox, gbc);

    panel.add(multiAreaCheckbox = new Checkbox("Mehrfachflächen",
                                                DataBaseChecker.checkMultiArea));
    multiAreaCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 7;
    gbl.setConstraints(comp = multiAreaCheckbox, gbc);

    panel.add(buchAreaCheckbox = new Checkbox("Buchflächenvergleich",
                                                DataBaseChecker.checkBuchArea));
    buchAreaCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 8;
    gbl.setConstraints(comp = buchAreaCheckbox, gbc);

    // Row 9 splits into five single-column cells: a label, the minBuchArea field, "% bis:", the
    // maxBuchArea field and "%".
    panel.add(comp = new Label("      von:"));
    gbc.gridx      = 0;
    gbc.gridy      = 9;
    gbc.gridwidth  = 1;
    gbl.setConstraints(comp, gbc);
    // The int percentages are shown as plain decimal strings, so 90 becomes "90".
    panel.add(minBuchTextField = new TextField((new Integer(DataBaseChecker.minBuchArea)).toString(), 3));
    minBuchTextField.addTextListener(this);
    gbc.gridx      = 1;
    gbc.gridy      = 9;
    gbl.setConstraints(comp = minBuchTextField, gbc);
    panel.add(comp = new Label("%  bis:"));
    gbc.gridx      = 2;
    gbc.gridy      = 9;
    gbl.setConstraints(comp, gbc);
    panel.add(maxBuchTextField = new TextField((new Integer(DataBaseChecker.maxBuchArea)).toString(), 3));
    maxBuchTextField.addTextListener(this);
    gbc.gridx      = 3;
    gbc.gridy      = 9;
    gbl.setConstraints(comp = maxBuchTextField, gbc);
    panel.add(comp = new Label("%"));
    gbc.gridx      = 4;
    gbc.gridy      = 9;
    gbl.setConstraints(comp, gbc);
    return panel;
  }

  protected void setOptions()
  {
    DataBaseChecker.checkFlstUmring = umringCheckbox.getState();
    DataBaseChecker.checkLineLength = lengthCheckbox.getState();
    try
    {
      // Parses through Double, so "0.05" gives 0.05. Any parse failure is caught, which leaves
      // minLineLength at its previous value while the remaining settings are still written.
      DataBaseChecker.minLineLength = (new Double(minLengthTextField.getText())).doubleValue();
    }
    catch (Exception ex)
    {}
    DataBaseChecker.checkFlstSchleife = schleifeCheckbox.getState();
    DataBaseChecker.checkFreiePunkte = punkteCheckbox.getState();
    DataBaseChecker.checkFlaecheSumme = flaecheCheckbox.getState();
    DataBaseChecker.checkObjectKoo = objectKooCheckbox.getState();
    DataBaseChecker.checkUeberbau = ueberbauCheckbox.getState();
    DataBaseChecker.checkMultiArea = multiAreaCheckbox.getState();
    // The flag is stored regardless of whether the two percentage fields below parse.
    DataBaseChecker.checkBuchArea = buchAreaCheckbox.getState();
    try
    {
      // Each percentage is parsed in its own try. A bad lower bound such as "x" keeps the old
      // minBuchArea, yet a valid upper bound such as "110" is still stored.
      DataBaseChecker.minBuchArea = Integer.parseInt(minBuchTextField.getText());
    }
    catch (Exception ex)
    {}
    try
    {
      // Like the lower bound, a failed parse keeps the previous maxBuchArea. Because this is the
      // last step, nothing after it is skipped.
      DataBaseChecker.maxBuchArea = Integer.parseInt(maxBuchTextField.getText());
    }
    catch (Exception ex)
    {}
  }
}
