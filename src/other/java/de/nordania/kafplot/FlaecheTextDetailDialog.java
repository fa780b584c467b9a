/*
 * Lets the user choose which label details the plans show, with one checkbox per option, each
 * bound to one static boolean flag of KafPlotProperties and grouped in seven titled panels.
 * layoutDialogPanel builds those panels through the private layout methods. Those methods create
 * the checkboxes with the current flag values and register the dialog as their item listener.
 * updateLayout copies the flags into the checkboxes and setOptions copies the checkbox states back
 * into the flags. The flags are static and so shared with the rest of the program, and setOptions
 * is the only place here that changes them.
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

/**
 * Dieser Dialog dient der Einstellung der detaillierten Beschriftung der
 * Pl&auml;ne.
 */
public class FlaecheTextDetailDialog
         extends IOptionDialog
{


	/**
	 * Each checkbox mirrors exactly one KafPlotProperties flag, and that pairing is written out
	 * three times: in its layout method, in updateLayout and in setOptions, so a new option needs
	 * all three places changed. The checkboxes stay null until layoutDialogPanel has run, and
	 * updateLayout and setOptions dereference them without checks, so both must only be called
	 * after it.
	 */
	private Checkbox flstTextOldCheckbox;
	private Checkbox flstTextNewCheckbox;

	private Checkbox ntzgTextTextCheckbox;
	private Checkbox ntzgTextNumberCheckbox;
	private Checkbox ntzgSymbolCheckbox;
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
	 * Places the seven group panels in a four-row grid: Flurstücke and Nutzungsarten in row 0,
	 * Lage and Bestand in row 1, the area panel across both columns in row 2, and Gebäude beside
	 * Topographie in row 3. One constraints object is reused; setConstraints stores a copy, so
	 * each later change affects only panels registered after it. With fill BOTH, panels in the
	 * same grid row are stretched to the same height.
	 */
	protected IPanel layoutDialogPanel()
	{

		GridBagLayout layout = new GridBagLayout();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;

		IPanel panel = new IPanel( layout );

		IPanel flstTextPanel;
		panel.add( flstTextPanel = layoutFlstTextPanel() );
		constraints.gridx = 0;
		constraints.gridy = 0;
		layout.setConstraints( flstTextPanel, constraints );

		IPanel ntzgTextPanel;
		panel.add( ntzgTextPanel = layoutNtzgTextPanel() );
		constraints.gridx = 1;
		constraints.gridy = 0;
		layout.setConstraints( ntzgTextPanel, constraints );

		IPanel lageTextPanel;
		panel.add( lageTextPanel = layoutLageTextPanel() );
		constraints.gridx = 0;
		constraints.gridy = 1;
		layout.setConstraints( lageTextPanel, constraints );

		IPanel bstdTextPanel;
		panel.add( bstdTextPanel = layoutBstdTextPanel() );
		constraints.gridx = 1;
		constraints.gridy = 1;
		layout.setConstraints( bstdTextPanel, constraints );

		IPanel areaTextPanel;
		panel.add( areaTextPanel = layoutAreaTextPanel() );
		// Width 2 lets the area panel span both columns, and the value stays in the shared
		// constraints until it is set again below.
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 2;
		layout.setConstraints( areaTextPanel, constraints );

		IPanel gebTextPanel;
		panel.add( gebTextPanel = layoutGebTextPanel() );
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 3;
		// Only the last gridwidth assignment counts, so the Gebäude panel takes one column, and
		// the Topographie panel, which keeps width 1, fits beside it in column 1.
		constraints.gridwidth = 1;
		layout.setConstraints( gebTextPanel, constraints );


		IPanel topTextPanel;
		panel.add( topTextPanel = layoutTopTextPanel() );
		constraints.gridx = 1;
		constraints.gridy = 3;
		layout.setConstraints( topTextPanel, constraints );

		return panel;
	}


	private IPanel layoutFlstTextPanel()
	{
		// Three grid rows for two checkboxes leave the third row empty, so each checkbox gets a
		// third of the height and lines up with the three-checkbox Nutzungsarten panel stretched
		// to the same height beside it.
		IPanel panel = new IPanel( new GridLayout( 3, 1 ) );
		panel.setBorder( new IBorder( 1, "Flurstücke" ) );

		// The checkbox starts in the state of its flag. Passing this to addItemListener means the
		// dialog, through its superclass, is an ItemListener, so every toggle reaches the dialog's
		// item handling; the same pattern repeats in each layout method.
		panel.add( flstTextOldCheckbox = new Checkbox(
		                   "alte Flstnummern", KafPlotProperties.isFlstTextOldVisible ) );
		flstTextOldCheckbox.addItemListener( this );

		panel.add( flstTextNewCheckbox = new Checkbox(
		                   "neue Flstnummern", KafPlotProperties.isFlstTextNewVisible ) );
		flstTextNewCheckbox.addItemListener( this );

		return panel;
	}


	private IPanel layoutNtzgTextPanel()
	{
		IPanel panel = new IPanel( new GridLayout( 3, 1 ) );
		panel.setBorder( new IBorder( 1, "Nutzungsarten" ) );

		panel.add( ntzgTextTextCheckbox = new Checkbox(
		                   "Nutzungstext", KafPlotProperties.isNtzgTextVisible ) );
		ntzgTextTextCheckbox.addItemListener( this );

		panel.add( ntzgTextNumberCheckbox = new Checkbox(
		                   "Nutzungsnummer", KafPlotProperties.isNtzgNumberVisible ) );
		ntzgTextNumberCheckbox.addItemListener( this );

		panel.add( ntzgSymbolCheckbox = new Checkbox(
		                   "Nutzungssymbol", KafPlotProperties.isNtzgSymVisible ) );
		ntzgSymbolCheckbox.addItemListener( this );

		return panel;
	}


	private IPanel layoutLageTextPanel()
	{
		// As with the parcel panel, three rows for two checkboxes keep the rows aligned with the
		// three-row Bestand panel next to it.
		IPanel panel = new IPanel( new GridLayout( 3, 1 ) );
		panel.setBorder( new IBorder( 1, "Lage" ) );

		panel.add( lageTextKeyCheckbox = new Checkbox(
		                   "Lageschlüssel", KafPlotProperties.isLageKeyVisible ) );
		lageTextKeyCheckbox.addItemListener( this );

		panel.add( lageTextTextCheckbox = new Checkbox(
		                   "Lagebezeichnung", KafPlotProperties.isLageTextVisible ) );
		lageTextTextCheckbox.addItemListener( this );

		return panel;
	}


	private IPanel layoutBstdTextPanel()
	{
		IPanel panel = new IPanel( new GridLayout( 3, 1 ) );
		panel.setBorder( new IBorder( 1, "Bestand" ) );

		panel.add( bstdTextNumberCheckbox = new Checkbox(
		                   "Grundbuchblatt", KafPlotProperties.isGbblVisible ) );
		bstdTextNumberCheckbox.addItemListener( this );

		panel.add( bstdTextNameCheckbox = new Checkbox(
		                   "Eigentümername", KafPlotProperties.isEtNameVisible ) );
		bstdTextNameCheckbox.addItemListener( this );

		panel.add( bstdTextAllCheckbox = new Checkbox(
		                   "Eigentümerdetails", KafPlotProperties.isEtAllVisible ) );
		bstdTextAllCheckbox.addItemListener( this );

		return panel;
	}

	private IPanel layoutAreaTextPanel()
	{
		// A 2 by 2 GridLayout fills row by row in add order, so Buchfläche and Flächendifferenz
		// form the first row and Koordinatenfläche and Flächenabweichung the second; the add
		// order, not the field order, decides this placement.
		IPanel panel = new IPanel( new GridLayout( 2, 2 ) );
		panel.setBorder( new IBorder( 1, "Flächengrößen" ) );

		panel.add( areaTextBuchCheckbox = new Checkbox(
		                   "Buchfläche", KafPlotProperties.isAreaBuchVisible ) );
		areaTextBuchCheckbox.addItemListener( this );

		panel.add( areaTextDiffCheckbox = new Checkbox(
		                   "Flächendifferenz", KafPlotProperties.isAreaDiffVisible ) );
		areaTextDiffCheckbox.addItemListener( this );

		panel.add( areaTextKooCheckbox = new Checkbox(
		                   "Koordinatenfläche", KafPlotProperties.isAreaKooVisible ) );
		areaTextKooCheckbox.addItemListener( this );

		panel.add( areaTextPercCheckbox = new Checkbox(
		                   "Flächenabweichung", KafPlotProperties.isAreaPercVisible ) );
		areaTextPercCheckbox.addItemListener( this );

		return panel;
	}

	private IPanel layoutGebTextPanel()
	{
		// Six rows for six checkboxes give one checkbox per row; the Topographie panel beside it
		// in grid row 3 is stretched to this height.
		IPanel panel = new IPanel( new GridLayout( 6, 1 ) );
		panel.setBorder( new IBorder( 1, "Gebäude" ) );

		panel.add( gebNumberCheckbox = new Checkbox(
		                   "Hausnummer", KafPlotProperties.isGebNumberVisible ) );
		gebNumberCheckbox.addItemListener( this );

		panel.add( gebLfdnrCheckbox = new Checkbox(
		                   "lfd.Nummer", KafPlotProperties.isGebLfdnrVisible ) );
		gebLfdnrCheckbox.addItemListener( this );

		panel.add( gebGschzCheckbox = new Checkbox(
		                   "Geschoßzahl", KafPlotProperties.isGebGschzVisible ) );
		gebGschzCheckbox.addItemListener( this );

		panel.add( gebNameCheckbox = new Checkbox(
		                   "Gebäudename", KafPlotProperties.isGebNameVisible ) );
		gebNameCheckbox.addItemListener( this );

		panel.add( gebSymbolCheckbox = new Checkbox(
		                   "Gebäudesymbol", KafPlotProperties.isGebSymVisible ) );
		gebSymbolCheckbox.addItemListener( this );

		panel.add( gebAttCheckbox = new Checkbox(
		                   "Gebäudeattribute", KafPlotProperties.isGebAttVisible ) );
		gebAttCheckbox.addItemListener( this );

		return panel;
	}

	private IPanel layoutTopTextPanel()
	{
		// Five rows for three checkboxes leave the last two rows empty, so each checkbox gets a
		// fifth of the panel height.
		IPanel panel = new IPanel( new GridLayout( 5, 1 ) );
		panel.setBorder( new IBorder( 1, "Topographie" ) );

		panel.add( topNameCheckbox = new Checkbox(
		                   "Objektname", KafPlotProperties.isTopNameVisible ) );
		topNameCheckbox.addItemListener( this );

		panel.add( topTextCheckbox = new Checkbox(
		                   "Objektbeschriftung", KafPlotProperties.isTopTextVisible ) );
		topTextCheckbox.addItemListener( this );

		panel.add( topSymbolCheckbox = new Checkbox(
		                   "Objektsymbol", KafPlotProperties.isTopSymVisible ) );
		topSymbolCheckbox.addItemListener( this );

		return panel;
	}


	/**
	 * Resets every checkbox to its flag's current value, the inverse of setOptions. AWT
	 * Checkbox.setState fires no item event, so this refresh does not reach the dialog's item
	 * listener.
	 */
	protected void updateLayout()
	{
		flstTextOldCheckbox.setState( KafPlotProperties.isFlstTextOldVisible );
		flstTextNewCheckbox.setState( KafPlotProperties.isFlstTextNewVisible );

		ntzgTextTextCheckbox.setState( KafPlotProperties.isNtzgTextVisible );
		ntzgTextNumberCheckbox.setState( KafPlotProperties.isNtzgNumberVisible );
		ntzgSymbolCheckbox.setState( KafPlotProperties.isNtzgSymVisible );

		lageTextKeyCheckbox.setState( KafPlotProperties.isLageKeyVisible );
		lageTextTextCheckbox.setState( KafPlotProperties.isLageTextVisible );

		bstdTextNumberCheckbox.setState( KafPlotProperties.isGbblVisible );
		bstdTextNameCheckbox.setState( KafPlotProperties.isEtNameVisible );
		bstdTextAllCheckbox.setState( KafPlotProperties.isEtAllVisible );

		areaTextBuchCheckbox.setState( KafPlotProperties.isAreaBuchVisible );
		areaTextKooCheckbox.setState( KafPlotProperties.isAreaKooVisible );
		areaTextDiffCheckbox.setState( KafPlotProperties.isAreaDiffVisible );
		areaTextPercCheckbox.setState( KafPlotProperties.isAreaPercVisible );

		gebNumberCheckbox.setState( KafPlotProperties.isGebNumberVisible );
		gebLfdnrCheckbox.setState( KafPlotProperties.isGebLfdnrVisible );
		gebGschzCheckbox.setState( KafPlotProperties.isGebGschzVisible );
		gebNameCheckbox.setState( KafPlotProperties.isGebNameVisible );
		gebSymbolCheckbox.setState( KafPlotProperties.isGebSymVisible );
		gebAttCheckbox.setState( KafPlotProperties.isGebAttVisible );

		topNameCheckbox.setState( KafPlotProperties.isTopNameVisible );
		topTextCheckbox.setState( KafPlotProperties.isTopTextVisible );
		topSymbolCheckbox.setState( KafPlotProperties.isTopSymVisible );
	}


	/**
	 * Copies all 23 checkbox states into the static flags in one pass. Because the flags are
	 * static, the new values are seen program-wide by every later reader.
	 */
	protected void setOptions()
	{
		KafPlotProperties.isFlstTextOldVisible =
				        flstTextOldCheckbox.getState();
		KafPlotProperties.isFlstTextNewVisible =
				        flstTextNewCheckbox.getState();

		KafPlotProperties.isNtzgTextVisible =
				        ntzgTextTextCheckbox.getState();
		KafPlotProperties.isNtzgNumberVisible =
				        ntzgTextNumberCheckbox.getState();
		KafPlotProperties.isNtzgSymVisible =
				        ntzgSymbolCheckbox.getState();


		KafPlotProperties.isLageKeyVisible =
				        lageTextKeyCheckbox.getState();
		KafPlotProperties.isLageTextVisible =
				        lageTextTextCheckbox.getState();

		KafPlotProperties.isGbblVisible = bstdTextNumberCheckbox.getState();
		KafPlotProperties.isEtNameVisible = bstdTextNameCheckbox.getState();
		KafPlotProperties.isEtAllVisible = bstdTextAllCheckbox.getState();

		KafPlotProperties.isAreaBuchVisible = areaTextBuchCheckbox.
		                                      getState();
		KafPlotProperties.isAreaKooVisible = areaTextKooCheckbox.
		                                     getState();
		KafPlotProperties.isAreaDiffVisible = areaTextDiffCheckbox.
		                                      getState();
		KafPlotProperties.isAreaPercVisible = areaTextPercCheckbox.
		                                      getState();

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


	/**
	 * Only forwards parent and title; no checkbox exists until layoutDialogPanel has been called.
	 */
	public FlaecheTextDetailDialog( final IFrame parent,
	                                final String title )
	{
		super( parent, title );

	}
}
