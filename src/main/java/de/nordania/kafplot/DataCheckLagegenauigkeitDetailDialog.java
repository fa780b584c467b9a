/*
 * Lets the user switch seven positional-accuracy checks on or off, with one checkbox per check.
 * layoutDialogPanel builds each checkbox from the matching static flag in DataBaseChecker.
 * setOptions writes every checkbox state back to that flag. The flags are shared program-wide
 * state, so no check changes until setOptions runs. setOptions reads the checkboxes that
 * layoutDialogPanel created, so layoutDialogPanel has to run first.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Dialogfenster f&uuml;r die Prüfparameter 
 * LAGEGENAUIGKEIT, KONTROLLIERTHEIT,
 * AUFNAHMEELEMENTE, LAGEABWEICHUNG, FESTPUNKTE,
 * LAGEGENAUIGKEITSSTUFE und LGA <> LZK.
 */
public class DataCheckLagegenauigkeitDetailDialog
    extends IOptionDialog
    implements ActionListener, ItemListener
{
  /**
   * Each checkbox field mirrors the DataBaseChecker flag it is created from. The field is kept so
   * that setOptions can read its state after the panel is built.
   */
  private Checkbox lagegenauigkeitCheckbox;
  private Checkbox kontrolliertheitCheckbox;
  private Checkbox aufnahmeCheckbox;
  private Checkbox lageabweichungCheckbox;
  private Checkbox festpunkteCheckbox;
  private Checkbox lgCheckbox;
  private Checkbox lgLzkCheckbox;

  public DataCheckLagegenauigkeitDetailDialog(IFrame frame, String title)
  {
    super(frame, title);
  }

  protected IPanel layoutDialogPanel()
  {
    IPanel panel;
    // Seven rows in one column, one row per checkbox in the order they are added. An eighth
    // control would need a larger row count.
    panel = new IPanel(new GridLayout(7, 1));
    panel.setBorder(new IBorder(1));

    panel.add(lagegenauigkeitCheckbox = new Checkbox("Lagegenauigkeit", DataBaseChecker.checkLagegenauigkeit));
    // The dialog itself is registered for item events here and for every checkbox below, so
    // toggles are reported to it.
    lagegenauigkeitCheckbox.addItemListener(this);

    panel.add(kontrolliertheitCheckbox = new Checkbox("Kontrolliertheit", DataBaseChecker.checkKontrolliertheit));
    kontrolliertheitCheckbox.addItemListener(this);

    panel.add(aufnahmeCheckbox = new Checkbox("Aufnahmeelemente", DataBaseChecker.checkAufnahme));
    aufnahmeCheckbox.addItemListener(this);

    panel.add(lageabweichungCheckbox = new Checkbox("Lageabweichung", DataBaseChecker.checkLageabweichung));
    lageabweichungCheckbox.addItemListener(this);

    panel.add(festpunkteCheckbox = new Checkbox("Festpunkte", DataBaseChecker.checkFestpunkte));
    festpunkteCheckbox.addItemListener(this);

    panel.add(lgCheckbox = new Checkbox("Lagegenauigkeitsstufe", DataBaseChecker.checkLG));
    lgCheckbox.addItemListener(this);

    panel.add(lgLzkCheckbox = new Checkbox("LGA <> LZK", DataBaseChecker.checkLgLzk));
    lgLzkCheckbox.addItemListener(this);


    return panel;
  }

  protected void setOptions()
  {
    // Each state is copied unconditionally, so unchecking a box clears its flag. For example, a
    // flag that was true and whose box was unchecked becomes false.
    DataBaseChecker.checkLagegenauigkeit = lagegenauigkeitCheckbox.getState();
    DataBaseChecker.checkKontrolliertheit = kontrolliertheitCheckbox.getState();
    DataBaseChecker.checkAufnahme         = aufnahmeCheckbox.getState();
    DataBaseChecker.checkLageabweichung   = lageabweichungCheckbox.getState();
    DataBaseChecker.checkFestpunkte       = festpunkteCheckbox.getState();
    DataBaseChecker.checkLG               = lgCheckbox.getState();
    DataBaseChecker.checkLgLzk            = lgLzkCheckbox.getState();
  }
}
