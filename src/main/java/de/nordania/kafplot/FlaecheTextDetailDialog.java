/*
 * Lets the user choose which texts and symbols are shown for parcels, land use, soil assessment,
 * location, ownership, area values, buildings and topography, with each checkbox tied to one
 * static flag in KafPlotProperties. layoutDialogPanel builds nine bordered sub-panels and places
 * them in a grid. Each helper creates its checkboxes, starts them from the current flag values and
 * registers the dialog as their ItemListener. updateLayout copies the flags into the boxes, and
 * setOptions writes the box states back. layoutDialogPanel must run before either of those,
 * because the checkbox fields are assigned only by the layout helpers.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

public class FlaecheTextDetailDialog extends IOptionDialog {

  // Option-Komponenten
  private Checkbox flstTextOldCheckbox;
  /**
   * Each checkbox field maps to exactly one KafPlotProperties flag, in the same pairing in
   * updateLayout and setOptions; all of them stay null until layoutDialogPanel has run.
   */
  private Checkbox flstTextNewCheckbox;
  /**
   * The Ff and Fn boxes are placed in the Flurstücksauswahl panel built by layoutAreaSelectPanel,
   * not in the Flurstücke panel.
   */
  private Checkbox flstTextFfCheckbox;
  private Checkbox flstTextFnCheckbox;
  private Checkbox ntzgTextTextCheckbox;
  private Checkbox ntzgTextNumberCheckbox;
  private Checkbox ntzgSymbolCheckbox;
  private Checkbox bodsTextCheckbox;
  private Checkbox lageTextKeyCheckbox;
  private Checkbox lageTextTextCheckbox;
  private Checkbox bstdTextNumberCheckbox;
  private Checkbox bstdTextNameCheckbox;
  private Checkbox bstdTextAllCheckbox;
  private Checkbox areaTextBuchCheckbox;
  private Checkbox areaTextKooCheckbox;
  private Checkbox areaTextDiffCheckbox;
  private Checkbox areaTextPercCheckbox;
  private Checkbox gebNumberCheckbox;
  private Checkbox gebLfdnrCheckbox;
  private Checkbox gebGschzCheckbox;
  private Checkbox gebNameCheckbox;
  private Checkbox gebSymbolCheckbox;
  private Checkbox gebAttCheckbox;
  private Checkbox topNameCheckbox;
  private Checkbox topTextCheckbox;
  private Checkbox topSymbolCheckbox;

  /**
   * Only the superclass is set up here; no checkbox exists until layoutDialogPanel is called.
   */
  public FlaecheTextDetailDialog(IFrame parent, String title) {
    super(parent, title);
  }

  /**
   * Resulting grid: row 0 holds Flurstücke and Nutzungsarten, row 1 Bodenschätzung across both
   * columns, row 2 Lage and Bestand, row 3 Flächengrößen across both, row 4 Flurstücksauswahl
   * across both, row 5 Gebäude and Topographie.
   */
  protected IPanel layoutDialogPanel() {
    IPanel panel;
    IPanel subPanel;

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // BOTH lets each sub-panel fill its whole cell, so panels sharing a row or column line up in
    // size.
    gbc.fill = GridBagConstraints.BOTH;

    panel = new IPanel(gbl);

    // flst text panel
    panel.add(subPanel = layoutFlstTextPanel());
    // One GridBagConstraints object is reused, and setConstraints stores a copy. Every value set
    // here therefore carries over to later panels until it is changed again.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(subPanel, gbc);
      
    // ntzg text panel
    panel.add(subPanel = layoutNtzgTextPanel());
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(subPanel, gbc);

    // bods text panel
    panel.add(subPanel = layoutBodsTextPanel());
    gbc.gridx = 0;
    gbc.gridy = 1;
    // A width of 2 makes this panel span both columns; it stays 2 until it is reset below.
    gbc.gridwidth = 2;
    gbl.setConstraints(subPanel, gbc);
      
    // lage text panel
    panel.add(subPanel = layoutLageTextPanel());
    gbc.gridx = 0;
    gbc.gridy = 2;
    // Without this reset, Lage would inherit width 2 and would overlap Bestand in column 1 of the
    // same row.
    gbc.gridwidth = 1;
    gbl.setConstraints(subPanel, gbc);
      
    // bstd text panel
    panel.add(subPanel = layoutBstdTextPanel());
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbl.setConstraints(subPanel, gbc);
      
    // area text panel
    panel.add(subPanel = layoutAreaTextPanel());
    // Flächengrößen spans both columns, and Flurstücksauswahl keeps the same width below.
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints(subPanel, gbc);

    // area selection panel
    panel.add(subPanel = layoutAreaSelectPanel());
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbl.setConstraints(subPanel, gbc);

    // geb text panel
    panel.add(subPanel = layoutGebTextPanel());
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 5;
    // Only this later value of 1 takes effect, so Gebäude sits in column 0 alone and Topographie
    // can take column 1.
    gbc.gridwidth = 1;
    gbl.setConstraints(subPanel, gbc);
      
    // top text panel
    panel.add(subPanel = layoutTopTextPanel());
    // Topographie inherits width 1 and fill BOTH from the Gebäude settings.
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbl.setConstraints(subPanel, gbc);
      
    return panel;

  }
  
  private IPanel layoutFlstTextPanel() {
    // Two checkboxes take two of the three rows; the third row stays empty.
    IPanel panel = new IPanel(new GridLayout(3,1));
    panel.setBorder(new IBorder(1, "Flurstücke"));
    // The checkbox starts from the current flag value. The listener sends each toggle to the
    // dialog's inherited item handling, and the flag itself is written only in setOptions.
    panel.add(flstTextOldCheckbox = new Checkbox("alte Flstnummern",
      KafPlotProperties.isFlstTextOldVisible));
    flstTextOldCheckbox.addItemListener(this);
    panel.add(flstTextNewCheckbox = new Checkbox("neue Flstnummern",
      KafPlotProperties.isFlstTextNewVisible));
    flstTextNewCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutNtzgTextPanel() {
    // Three rows hold the three land-use options: text, number and symbol.
    IPanel panel = new IPanel(new GridLayout(3,1));
    panel.setBorder(new IBorder(1, "Nutzungsarten"));
    panel.add(ntzgTextTextCheckbox = new Checkbox("Nutzungstext",
      KafPlotProperties.isNutzTextVisible));
    ntzgTextTextCheckbox.addItemListener(this);
    panel.add(ntzgTextNumberCheckbox = new Checkbox("Nutzungsnummer",
      KafPlotProperties.isNutzNumberVisible));
    ntzgTextNumberCheckbox.addItemListener(this);
    panel.add(ntzgSymbolCheckbox = new Checkbox("Nutzungssymbol",
      KafPlotProperties.isNutzSymVisible));
    ntzgSymbolCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutBodsTextPanel() {
    // A single cell holds the one soil-assessment option.
    IPanel panel = new IPanel(new GridLayout(1,1));
    panel.setBorder(new IBorder(1, "Bodenschätzung"));
    panel.add(bodsTextCheckbox = new Checkbox("Angaben zur Bodenschätzung",
      KafPlotProperties.isBodsTextVisible));
    bodsTextCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutLageTextPanel() {
    // Key and designation fill two of the three rows.
    IPanel panel = new IPanel(new GridLayout(3,1));
    panel.setBorder(new IBorder(1, "Lage"));
    panel.add(lageTextKeyCheckbox = new Checkbox("Lageschlüssel",
      KafPlotProperties.isLageKeyVisible));
    lageTextKeyCheckbox.addItemListener(this);
    panel.add(lageTextTextCheckbox = new Checkbox("Lagebezeichnung",
      KafPlotProperties.isLageTextVisible));
    lageTextTextCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutBstdTextPanel() {
    // Three rows hold Grundbuchblatt, owner name and owner details.
    IPanel panel = new IPanel(new GridLayout(3,1));
    panel.setBorder(new IBorder(1, "Bestand"));
    panel.add(bstdTextNumberCheckbox = new Checkbox("Grundbuchblatt",
      KafPlotProperties.isGbblVisible));
    bstdTextNumberCheckbox.addItemListener(this);
    panel.add(bstdTextNameCheckbox = new Checkbox("Eigentümername",
      KafPlotProperties.isEtNameVisible));
    bstdTextNameCheckbox.addItemListener(this);
    panel.add(bstdTextAllCheckbox = new Checkbox("Eigentümerdetails",
      KafPlotProperties.isEtAllVisible));
    bstdTextAllCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutAreaTextPanel() {
    // GridLayout fills rows first, so Buchfläche and Flächendifferenz make up row 0, and
    // Koordinatenfläche and Flächenabweichung make up row 1. This differs from the order of the
    // fields and of updateLayout.
    IPanel panel = new IPanel(new GridLayout(2,2));
    panel.setBorder(new IBorder(1, "Flächengrößen"));
    panel.add(areaTextBuchCheckbox = new Checkbox("Buchfläche",
      KafPlotProperties.isAreaBuchVisible));
    areaTextBuchCheckbox.addItemListener(this);
    panel.add(areaTextDiffCheckbox = new Checkbox("Flächendifferenz",
      KafPlotProperties.isAreaDiffVisible));
    areaTextDiffCheckbox.addItemListener(this);
    panel.add(areaTextKooCheckbox = new Checkbox("Koordinatenfläche",
      KafPlotProperties.isAreaKooVisible));
    areaTextKooCheckbox.addItemListener(this);
    panel.add(areaTextPercCheckbox = new Checkbox("Flächenabweichung",
      KafPlotProperties.isAreaPercVisible));
    areaTextPercCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutAreaSelectPanel() {
    // One row with two columns puts the two selection options side by side.
    IPanel panel = new IPanel(new GridLayout(1,2));
    panel.setBorder(new IBorder(1, "Flurstücksauswahl"));
    panel.add(flstTextFfCheckbox = new Checkbox("nur Fortführung",
      KafPlotProperties.isFlstTextFfVisible));
    flstTextFfCheckbox.addItemListener(this);
    panel.add(flstTextFnCheckbox = new Checkbox("nur Nachbarn",
      KafPlotProperties.isFlstTextFnVisible));
    flstTextFnCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutGebTextPanel() {
    // Six rows match the six building checkboxes added below.
    IPanel panel = new IPanel(new GridLayout(6, 1));
    panel.setBorder(new IBorder(1, "Gebäude"));
    panel.add(gebNumberCheckbox = new Checkbox("Hausnummer",
      KafPlotProperties.isGebNumberVisible));
    gebNumberCheckbox.addItemListener(this);
    // Lfd.Nummer
    panel.add(gebLfdnrCheckbox = new Checkbox("lfd.Nummer",
      KafPlotProperties.isGebLfdnrVisible));
    gebLfdnrCheckbox.addItemListener(this);
    // Geschosszahl
    panel.add(gebGschzCheckbox = new Checkbox("Geschoßzahl",
      KafPlotProperties.isGebGschzVisible));
    gebGschzCheckbox.addItemListener(this);
    // Name
    panel.add(gebNameCheckbox = new Checkbox("Gebäudename",
      KafPlotProperties.isGebNameVisible));
    gebNameCheckbox.addItemListener(this);
    // Symbol
    panel.add(gebSymbolCheckbox = new Checkbox("Gebäudesymbol",
      KafPlotProperties.isGebSymVisible));
    gebSymbolCheckbox.addItemListener(this);
    // Attribut
    panel.add(gebAttCheckbox = new Checkbox("Gebäudeattribute",
      KafPlotProperties.isGebAttVisible));
    gebAttCheckbox.addItemListener(this);
    return panel;
  }

  private IPanel layoutTopTextPanel() {
    // Five rows hold three checkboxes, so two rows stay empty.
    IPanel panel = new IPanel(new GridLayout(5, 1));
    panel.setBorder(new IBorder(1, "Topographie"));
    // Name
    panel.add(topNameCheckbox = new Checkbox("Objektname",
      KafPlotProperties.isTopNameVisible));
    topNameCheckbox.addItemListener(this);
    // Text
    panel.add(topTextCheckbox = new Checkbox("Objektbeschriftung",
      KafPlotProperties.isTopTextVisible));
    topTextCheckbox.addItemListener(this);
    // Symbol
    panel.add(topSymbolCheckbox = new Checkbox("Objektsymbol",
      KafPlotProperties.isTopSymVisible));
    topSymbolCheckbox.addItemListener(this);
    return panel;
  }

  /**
   * Resets every checkbox to the current static flags, for example after the flags have been
   * changed elsewhere. Setting an AWT Checkbox's state from code fires no ItemEvent, so this does
   * not call the listener registered above.
   */
  protected void updateLayout() {
    flstTextOldCheckbox.setState(KafPlotProperties.isFlstTextOldVisible);
    flstTextNewCheckbox.setState(KafPlotProperties.isFlstTextNewVisible);
    ntzgTextTextCheckbox.setState(KafPlotProperties.isNutzTextVisible);
    ntzgTextNumberCheckbox.setState(KafPlotProperties.isNutzNumberVisible);
    ntzgSymbolCheckbox.setState(KafPlotProperties.isNutzSymVisible);
    bodsTextCheckbox.setState(KafPlotProperties.isBodsTextVisible);
    lageTextKeyCheckbox.setState(KafPlotProperties.isLageKeyVisible);
    lageTextTextCheckbox.setState(KafPlotProperties.isLageTextVisible);
    bstdTextNumberCheckbox.setState(KafPlotProperties.isGbblVisible);
    bstdTextNameCheckbox.setState(KafPlotProperties.isEtNameVisible);
    bstdTextAllCheckbox.setState(KafPlotProperties.isEtAllVisible);
    areaTextBuchCheckbox.setState(KafPlotProperties.isAreaBuchVisible);
    areaTextKooCheckbox.setState(KafPlotProperties.isAreaKooVisible);
    areaTextDiffCheckbox.setState(KafPlotProperties.isAreaDiffVisible);
    areaTextPercCheckbox.setState(KafPlotProperties.isAreaPercVisible);
    flstTextFfCheckbox.setState(KafPlotProperties.isFlstTextFfVisible);
    flstTextFnCheckbox.setState(KafPlotProperties.isFlstTextFnVisible);
    gebNumberCheckbox.setState(KafPlotProperties.isGebNumberVisible);
    gebLfdnrCheckbox.setState(KafPlotProperties.isGebLfdnrVisible);
    gebGschzCheckbox.setState(KafPlotProperties.isGebGschzVisible);
    gebNameCheckbox.setState(KafPlotProperties.isGebNameVisible);
    gebSymbolCheckbox.setState(KafPlotProperties.isGebSymVisible);
    gebAttCheckbox.setState(KafPlotProperties.isGebAttVisible);
    topNameCheckbox.setState(KafPlotProperties.isTopNameVisible);
    topTextCheckbox.setState(KafPlotProperties.isTopTextVisible);
    topSymbolCheckbox.setState(KafPlotProperties.isTopSymVisible);
  }

  /**
   * Copies all 26 checkbox states back into the static flags one to one, without any check between
   * them; for example, both nur Fortführung and nur Nachbarn can be stored as true.
   */
  protected void setOptions() {
    KafPlotProperties.isFlstTextOldVisible = flstTextOldCheckbox.getState();
    KafPlotProperties.isFlstTextNewVisible = flstTextNewCheckbox.getState();
    KafPlotProperties.isNutzTextVisible = ntzgTextTextCheckbox.getState();
    KafPlotProperties.isNutzNumberVisible = ntzgTextNumberCheckbox.getState();
    KafPlotProperties.isNutzSymVisible = ntzgSymbolCheckbox.getState();
    KafPlotProperties.isBodsTextVisible = bodsTextCheckbox.getState();
    KafPlotProperties.isLageKeyVisible = lageTextKeyCheckbox.getState();
    KafPlotProperties.isLageTextVisible = lageTextTextCheckbox.getState();
    KafPlotProperties.isGbblVisible = bstdTextNumberCheckbox.getState();
    KafPlotProperties.isEtNameVisible = bstdTextNameCheckbox.getState();
    KafPlotProperties.isEtAllVisible = bstdTextAllCheckbox.getState();
    KafPlotProperties.isAreaBuchVisible = areaTextBuchCheckbox.getState();
    KafPlotProperties.isAreaKooVisible = areaTextKooCheckbox.getState();
    KafPlotProperties.isAreaDiffVisible = areaTextDiffCheckbox.getState();
    KafPlotProperties.isAreaPercVisible = areaTextPercCheckbox.getState();
    KafPlotProperties.isFlstTextFfVisible = flstTextFfCheckbox.getState();
    KafPlotProperties.isFlstTextFnVisible = flstTextFnCheckbox.getState();
    KafPlotProperties.isGebNumberVisible = gebNumberCheckbox.getState();
    KafPlotProperties.isGebLfdnrVisible = gebLfdnrCheckbox.getState();
    KafPlotProperties.isGebGschzVisible = gebGschzCheckbox.getState();
    KafPlotProperties.isGebNameVisible = gebNameCheckbox.getState();
    KafPlotProperties.isGebSymVisible = gebSymbolCheckbox.getState();
    KafPlotProperties.isGebAttVisible = gebAttCheckbox.getState();
    KafPlotProperties.isTopNameVisible = topNameCheckbox.getState();
    KafPlotProperties.isTopTextVisible = topTextCheckbox.getState();
    KafPlotProperties.isTopSymVisible = topSymbolCheckbox.getState();
  }

}
