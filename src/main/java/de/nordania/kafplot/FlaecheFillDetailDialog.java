/*
 * Option dialog with five checkboxes that mirror the static fill-visibility flags in
 * KafPlotProperties. layoutDialogPanel creates the boxes from the current flags and registers the
 * dialog as their item listener. updateLayout copies the flags back into the existing boxes, and
 * setOptions writes the box states into the flags. Both of those methods use the fields set in
 * layoutDialogPanel, so it must run first.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

/**
 * Dialog zum Steuern der detaillierten Darstellung der Flaechenobjekte
 *
 *
 */
public class FlaecheFillDetailDialog extends IOptionDialog {

  private Checkbox flstFillCheckbox;
  private Checkbox gebaeudeFillCheckbox;
  private Checkbox nutzungFillCheckbox;
  private Checkbox topographieFillCheckbox;
  private Checkbox bodensFillCheckbox;
  
  public FlaecheFillDetailDialog(IFrame parent, String title) {
    super(parent, title);
  }

  protected IPanel layoutDialogPanel() {
    // Five rows in one column, one per checkbox. Adding a box means raising the row count.
    IPanel panel = new IPanel(new GridLayout(5, 1));
    panel.setBorder(new IBorder(1));

    panel.add(flstFillCheckbox = new Checkbox("Flurst\u00fccke",  KafPlotProperties.isFlstFillVisible));
    flstFillCheckbox.addItemListener(this);

    panel.add(gebaeudeFillCheckbox = new Checkbox("Geb\u00e4ude", KafPlotProperties.isGebFillVisible));
    gebaeudeFillCheckbox.addItemListener(this);

    panel.add(nutzungFillCheckbox = new Checkbox("Nutzung", KafPlotProperties.isNutzFillVisible));
    nutzungFillCheckbox.addItemListener(this);

    panel.add(bodensFillCheckbox = new Checkbox("Bodensch\u00e4tzung", KafPlotProperties.isBodsFillVisible));
    bodensFillCheckbox.addItemListener(this);

    panel.add(topographieFillCheckbox = new Checkbox("Topographie", KafPlotProperties.isTopFillVisible));
    topographieFillCheckbox.addItemListener(this);

    return panel;
  }

  /**
   * Refreshes the boxes from flags that may have changed elsewhere, without rebuilding the panel.
   */
  protected void updateLayout() {
    flstFillCheckbox.setState(KafPlotProperties.isFlstFillVisible);
    gebaeudeFillCheckbox.setState(KafPlotProperties.isGebFillVisible);
    nutzungFillCheckbox.setState(KafPlotProperties.isNutzFillVisible);
    bodensFillCheckbox.setState(KafPlotProperties.isBodsFillVisible);
    topographieFillCheckbox.setState(KafPlotProperties.isTopFillVisible);
  }

  /**
   * Each checkbox writes only its own flag, so the order of the assignments does not matter.
   */
  protected void setOptions() {
    KafPlotProperties.isFlstFillVisible = flstFillCheckbox.getState();
    KafPlotProperties.isGebFillVisible = gebaeudeFillCheckbox.getState();
    KafPlotProperties.isNutzFillVisible = nutzungFillCheckbox.getState();
    KafPlotProperties.isTopFillVisible = topographieFillCheckbox.getState();
    KafPlotProperties.isBodsFillVisible = bodensFillCheckbox.getState();
  }

}
