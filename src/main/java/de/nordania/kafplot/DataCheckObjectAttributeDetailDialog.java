/*
 * Edits the object-attribute checks, which are eight checkboxes and one number field for the
 * permitted subgroups of parcel use. All of them are stored as static settings in DataBaseChecker.
 * layoutDialogPanel builds the controls from the current settings on a two-column GridBag, with
 * one control per row. The exception is row 3, where a label and the number field share the row.
 * The dialog registers itself as item and text listener without declaring those interfaces, so
 * IOptionDialog provides them. setOptions reads the controls back and needs layoutDialogPanel to
 * have run first.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

/**
 * Dialogfenster f&uuml;r die Prüfparameter 
 * OBJECT.ATTRIBUTE.
 */
public class DataCheckObjectAttributeDetailDialog
    extends IOptionDialog
{
  /**
   * One checkbox per boolean setting in DataBaseChecker. Only the subgroup count uses a text field
   * instead.
   */
  private Checkbox albCheckbox;
  private Checkbox gebSollCheckbox;
  private Checkbox flstNutzungCheckbox;
  private Checkbox flstLagebezCheckbox;
  private Checkbox nutzungCheckbox;
  private Checkbox gebPseudoCheckbox;
  private Checkbox lageCheckbox;
  private Checkbox strassenlandCheckbox;

  /**
   * Shows flstNutzungUnderGroup as decimal text, which setOptions parses back to an int.
   */
  private TextField underGroupTextField;


  public DataCheckObjectAttributeDetailDialog(IFrame frame, String title)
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
    // The default span is two columns. It is reduced to one for the label and field in row 3 and
    // restored afterward.
    gbc.gridwidth  = 2;
    gbc.gridheight = 1;
    gbc.anchor     = GridBagConstraints.NORTHWEST;

    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1));


    panel.add(albCheckbox = new Checkbox("Übereinstimmung ALB",
                                    DataBaseChecker.checkAlb));
    albCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 0;
    gbl.setConstraints(comp = albCheckbox, gbc);

    panel.add(gebSollCheckbox = new Checkbox("Gebäudenutzung als Sollfläche",
                                        DataBaseChecker.checkGebSoll));
    gebSollCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 1;
    gbl.setConstraints(comp = gebSollCheckbox, gbc);

    panel.add(flstNutzungCheckbox = new Checkbox("Flurstücksnutzung",
                                            DataBaseChecker.checkFlstNutzung));
    flstNutzungCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 2;
    gbl.setConstraints(comp = flstNutzungCheckbox, gbc);
    // The leading spaces indent the label under the parcel-use checkbox it belongs to.
    panel.add(comp = new Label("      zulässige Untergruppen: "));
    gbc.gridx      = 0;
    gbc.gridy      = 3;
    // The label takes only column 0 so that the text field can sit next to it in column 1 of the
    // same row.
    gbc.gridwidth  = 1;
    gbl.setConstraints(comp, gbc);
    // The int setting is shown as its decimal string, so 3 becomes "3".
    panel.add(underGroupTextField = new TextField((new Integer(DataBaseChecker.flstNutzungUnderGroup)).toString()));
    // Text changes also go to the dialog, like the checkbox item events.
    underGroupTextField.addTextListener(this);
    gbc.gridx      = 1;
    gbc.gridy      = 3;
    gbl.setConstraints(comp = underGroupTextField, gbc);

    panel.add(flstLagebezCheckbox = new Checkbox("Flurstückslagebezeichnung",
                                            DataBaseChecker.checkFlstLagebez));
    flstLagebezCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 4;
    // Restores the two-column span. The constraints object is shared, so without this reset this
    // checkbox and every later one would span a single column.
    gbc.gridwidth  = 2;
    gbl.setConstraints(comp = flstLagebezCheckbox, gbc);

    panel.add(nutzungCheckbox = new Checkbox("Gebäudenutzung",
                                             DataBaseChecker.checkGebNutzung));
    nutzungCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 5;
    gbl.setConstraints(comp = nutzungCheckbox, gbc);

    panel.add(gebPseudoCheckbox = new Checkbox("OSKA für Pseudohausnummern",
                                               DataBaseChecker.checkGebPseudo));
    gebPseudoCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 6;
    gbl.setConstraints(comp = gebPseudoCheckbox, gbc);

    panel.add(lageCheckbox = new Checkbox("Gebäudeschlüssel mit Flurstückslage",
                                          DataBaseChecker.checkGebLage));
    lageCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 7;
    gbl.setConstraints(comp = lageCheckbox, gbc);

    panel.add(strassenlandCheckbox = new Checkbox("Straßenland/Marksteinschutzfläche",
                                                  DataBaseChecker.checkStrassenland));
    strassenlandCheckbox.addItemListener(this);
    gbc.gridx      = 0;
    gbc.gridy      = 8;
    gbl.setConstraints(comp = strassenlandCheckbox, gbc);

    return panel;
  }
  

  protected void setOptions()
  {
    // Checkbox states are copied as they are, so an unchecked box turns its setting off.
    DataBaseChecker.checkAlb = albCheckbox.getState();
    DataBaseChecker.checkGebSoll = gebSollCheckbox.getState();
    DataBaseChecker.checkFlstNutzung = flstNutzungCheckbox.getState();
    try
    {
      // Accepts only a plain decimal int: "5" stores 5. An empty field or "5a" throws
      // NumberFormatException, which is caught. The previous value then stays, and the remaining
      // settings are still saved.
      DataBaseChecker.flstNutzungUnderGroup = Integer.parseInt(underGroupTextField.getText());
    }
    catch (Exception ex)
    {}
    DataBaseChecker.checkFlstLagebez = flstLagebezCheckbox.getState();
    DataBaseChecker.checkGebNutzung = nutzungCheckbox.getState();
    DataBaseChecker.checkGebPseudo = gebPseudoCheckbox.getState();
    DataBaseChecker.checkGebLage = lageCheckbox.getState();
    // This is the last of the eight checkbox settings. All of them are written even when the
    // number field failed to parse.
    DataBaseChecker.checkStrassenland = strassenlandCheckbox.getState();
  }
}
