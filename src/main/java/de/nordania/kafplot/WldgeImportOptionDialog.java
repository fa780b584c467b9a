/*
 * Shows and edits the options for importing WLDGE files, reading every initial value from the
 * static WldgeIOProperties getters and writing them back in setOptions. Three radio checkboxes in
 * one CheckboxGroup choose import option 0, 1 or 2. Only option 2 ("Abgleich") enables the
 * full-data checkbox, the area tolerance fields and the specialization choice, and
 * updateComponents keeps those enabled states in step whenever a radio checkbox changes. The
 * layout places the option panel to the left of a fixed help text. The option codes are tied to
 * checkbox labels and Choice indices, so those labels and the order of added items must stay as
 * they are.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.wldge.WldgeIOProperties;
import de.nordania.text.IFormat;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
* Dialog fuer Eingabe von Parametern fuer den Import von WLDGE-Dateien
**/
public class WldgeImportOptionDialog extends IOptionDialog implements
    ActionListener, ItemListener
{
  // ===================================================================
  // Texte
  // ===================================================================

  private static final String HELP1_TEXT =
    "Flurstücke können übernommen\n" +
    "werden als separates ALB-Stück\n" +
    "oder als Flurstück.\n"+
    "Wenn Abgleich gewählt wird,\n" +
    "füllt KafPlot die vorhandenen\n" +
    "Flurstücke mit den ALB-Daten auf.";

  /**
   * Added to nutzFlaecheChoice in this order, so their indices 0, 1, 2 are the stored
   * NutzungFlaecheArt codes.
   */
  private static final String NUTZ_OHNE = "ohne Buchflächen";
  private static final String NUTZ_BUCH = "mit Buchflächen";
  private static final String NUTZ_SOLL = "als Sollflächen";

  /**
   * Likewise, indices 0 to 3 of nutzSpecChoice are the stored NutzungSpec codes.
   */
  private static final String SPEC_NO = "keine";
  private static final String SPEC_ALB = "aus ALB";
  private static final String SPEC_ALK = "aus ALK";
  private static final String SPEC_BOTH = "immer";

  // ===================================================================
  // Komponenten
  // ===================================================================

  private CheckboxGroup cbg;

  /**
   * Enabled only while "Abgleich" is selected, like the tolerance fields below.
   */
  private Checkbox allCheckbox;

  private Checkbox sollCheckbox;
  
  private Choice nutzFlaecheChoice;
  
  private Choice nutzSpecChoice;

  private Label diffLabel;

  private Label addLabel;

  private Label percentLabel;

  private Label nutzFlaecheLabel;
  
  private Label nutzSpecLabel;

  private TextField addTextField;

  private TextField percentTextField;

  // ===================================================================
  // Konstruktor
  // ===================================================================

  public WldgeImportOptionDialog(IFrame fr, String title)
  {
    super(fr, title, false);
    // updateComponents needs cbg and the components, which only createOptionPanel assigns via
    // layoutDialogPanel, so they must already exist at this point; the call also sets the
    // specialization controls, which createOptionPanel leaves enabled, to match the stored option.
    updateComponents();
    pack();
  } // WldgeImportOptionDialog -------------------------------------------

  // ===================================================================
  // Layout
  // ===================================================================

  protected IPanel layoutDialogPanel()
  {
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2,2,2,2);
    c.ipadx = 2;
    c.ipady = 2;
    c.anchor = GridBagConstraints.NORTHWEST;


    IPanel panel = new IPanel( gridbag );
    IPanel optionPanel;
    // The option panel sits in column 0 and the help panel in column 1 of the same row, both
    // anchored at the top left.
    panel.add(optionPanel = createOptionPanel());
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    gridbag.setConstraints(optionPanel, c);
    
    IPanel helpPanel;
    panel.add(helpPanel = createHelpPanel());
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    gridbag.setConstraints(helpPanel, c);

    return panel;
  } // layoutDialogPanel -----------------------------------------------

  /**
  * Erzeugt und layoutet das Optionspanel
  *
  * @return optionspanel
  **/
  private IPanel createOptionPanel()
  {
    // The group makes the three checkboxes below mutually exclusive; the one whose code equals
    // getImportOption starts selected: 0 for ALB, 1 for FLST, 2 for Abgleich.
    cbg = new CheckboxGroup();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(2,2,2,2);
    c.ipadx = 2;
    c.ipady = 2;
    c.anchor = GridBagConstraints.NORTHWEST;

    IPanel panel = new IPanel( gridbag );
    panel.setBorder(new IBorder(1, "Übernahme"));

    Checkbox albCheckbox;
    panel.add(
        albCheckbox = new Checkbox(
            "neu als ALB",
            WldgeIOProperties.getImportOption() == 0,
            cbg) );
    albCheckbox.addItemListener(this);
    c.gridx = 0;
    c.gridy = 0;
    // Rows 0 to 4 inherit this gridwidth of 4 because c is reused; row 5 sets it to 1 for its four
    // cells, and row 6 restores 4.
    c.gridwidth = 4;
    c.gridheight = 1;
    gridbag.setConstraints(albCheckbox, c);

    Checkbox flstCheckbox;
    panel.add(
        flstCheckbox = new Checkbox(
            "neu als FLST",
            WldgeIOProperties.getImportOption() == 1,
            cbg) );
    flstCheckbox.addItemListener(this);
    c.gridx = 0;
    c.gridy = 1;
    gridbag.setConstraints(flstCheckbox, c);

    Checkbox abgleichCheckbox;
    panel.add(
        abgleichCheckbox = new Checkbox(
            "Abgleich",
            WldgeIOProperties.getImportOption() == 2,
            cbg) );
    abgleichCheckbox.addItemListener(this);
    c.gridx = 0;
    c.gridy = 2;
    gridbag.setConstraints(abgleichCheckbox, c);

    panel.add(
        allCheckbox =
            new Checkbox(
                "alle Daten",
                WldgeIOProperties.isImportAll()));
    // These initial enabled states mirror updateComponents for the stored option, so the dialog
    // opens consistent before any change.
    allCheckbox.setEnabled(
        WldgeIOProperties.getImportOption() == 2);
    c.gridx = 0;
    c.gridy = 3;
    gridbag.setConstraints(allCheckbox, c);

    panel.add(diffLabel = new Label("zulässige Flächendifferenz: "));
    diffLabel.setEnabled(
        WldgeIOProperties.getImportOption() == 2);
    c.gridx = 0;
    c.gridy = 4;
    gridbag.setConstraints(diffLabel, c);

    panel.add(addTextField = new TextField(5));
    // The stored tolerance is shown formatted with IFormat.f_1; setOptions parses it back with
    // IFormat.getFloats.
    addTextField.setText(IFormat.f_1.format(WldgeIOProperties.getAddDifferenz()));
    addTextField.setEnabled(
        WldgeIOProperties.getImportOption() == 2);
    addTextField.setEditable(
        WldgeIOProperties.getImportOption() == 2);
    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 1;
    c.gridheight = 1;
    gridbag.setConstraints(addTextField, c);

    // Row 5 reads as an absolute tolerance in square metres plus a percentage, in columns 0 to 3.
    panel.add(addLabel = new Label("m\u00b2 +"));
    addLabel.setEnabled(
        WldgeIOProperties.getImportOption() == 2);
    c.gridx = 1;
    c.gridy = 5;
    gridbag.setConstraints(addLabel, c);

    panel.add(percentTextField = new TextField(5));
    percentTextField.setText(
        IFormat.f_1.format(WldgeIOProperties.getPercentDifferenz()));
    percentTextField.setEnabled(
        WldgeIOProperties.getImportOption() == 2);
    percentTextField.setEditable(
        WldgeIOProperties.getImportOption() == 2);
    c.gridx = 2;
    c.gridy = 5;
    gridbag.setConstraints(percentTextField, c);

    panel.add(percentLabel = new Label("%"));
    percentLabel.setEnabled(
        WldgeIOProperties.getImportOption() == 2);
    c.gridx = 3;
    c.gridy = 5;
    gridbag.setConstraints(percentLabel, c);

    panel.add(
        sollCheckbox =
            new Checkbox(
                "Flurstücksfläche als Sollfläche",
                WldgeIOProperties.isStammstueckSoll()));
    // sollCheckbox stays enabled for every import option, since updateComponents does not touch
    // it.
    c.gridx = 0;
    c.gridy = 6;
    c.gridwidth = 4;
    c.gridheight = 1;
    gridbag.setConstraints(sollCheckbox, c);
    
    panel.add( nutzFlaecheLabel = 				new Label("Übernahme der Nutzungsartenflächen:"));
		c.gridx = 0;
		c.gridy = 7;
		gridbag.setConstraints( nutzFlaecheLabel, c );
		
		panel.add( nutzFlaecheChoice =	
				new Choice() );
		nutzFlaecheChoice.add( NUTZ_OHNE );
		nutzFlaecheChoice.add( NUTZ_BUCH );
		nutzFlaecheChoice.add( NUTZ_SOLL );
		// Stored values 1 and 2 select the matching entry; any other value, such as 0 or 5, falls
		// back to index 0, "ohne Buchflächen".
		switch ( WldgeIOProperties.getNutzungFlaecheArt() )
		{
			case 1:
				nutzFlaecheChoice.select( 1 );
				break;

			case 2:
				nutzFlaecheChoice.select( 2 );
				break;
				
			default:
				nutzFlaecheChoice.select( 0 );
				break;
		}
		c.gridx = 0;
		c.gridy = 8;
		gridbag.setConstraints( nutzFlaecheChoice, c );
    
    panel.add( nutzSpecLabel = 
        new Label("Spezialisierung der Nutzungsarten:"));
    c.gridx = 0;
    c.gridy = 9;
    gridbag.setConstraints( nutzSpecLabel, c );
    
    panel.add( nutzSpecChoice =	
        new Choice() );
    nutzSpecChoice.add( SPEC_NO );
    nutzSpecChoice.add( SPEC_ALB );
    nutzSpecChoice.add( SPEC_ALK );
    nutzSpecChoice.add( SPEC_BOTH );
    // Same mapping for codes 0 to 3; an unknown stored value such as 7 shows "keine".
    switch ( WldgeIOProperties.getNutzungSpec() )
    {
      case 1:
        nutzSpecChoice.select( 1 );
        break;

      case 2:
        nutzSpecChoice.select( 2 );
        break;

      case 3:
        nutzSpecChoice.select( 3 );
        break;
      
      default:
        nutzSpecChoice.select( 0 );
        break;
    }
    c.gridx = 0;
    c.gridy = 10;
    gridbag.setConstraints( nutzSpecChoice, c );
    
    return panel;
  } // createOptionPanel ------------------------------------------------

  /**
  * Erzeugt und layoutet das Hilfepanel
  *
  * @return helppanel
  **/
  private IPanel createHelpPanel()
  {
    IPanel helpPanel = new IPanel();
    helpPanel.add(new FlowText(HELP1_TEXT, true));
    return helpPanel;
  } // createHelpPanel --------------------------------------------------

  // ===================================================================
  // eventHandler
  // ===================================================================

  /**
  * Implementierung des ItemListener-Interfaces
  **/
  public void itemStateChanged(ItemEvent e)
  {
    // Only the three radio checkboxes register this listener, so changes to allCheckbox or
    // sollCheckbox do not arrive here; enabled states are updated before the base class handles
    // the event.
    updateComponents();
    super.itemStateChanged(e);
  } // itemStateChanged --------------------------------------------------

  private void updateComponents()
  {
    // The decision compares the selected label with the literal "Abgleich", so this literal must
    // match the checkbox label in createOptionPanel.
    boolean stateOn =
            cbg.getSelectedCheckbox().getLabel().equals("Abgleich");
    allCheckbox.setEnabled(stateOn);
    diffLabel.setEnabled(stateOn);
    addTextField.setEnabled(stateOn);
    addTextField.setEditable(stateOn);
    addLabel.setEnabled(stateOn);
    percentTextField.setEnabled(stateOn);
    percentTextField.setEditable(stateOn);
    percentLabel.setEnabled(stateOn);
    nutzSpecLabel.setEnabled(stateOn);
    nutzSpecChoice.setEnabled(stateOn);
  } // updateComponents ------------------------------------------------

  // ===================================================================
  // hausmethoden
  // ===================================================================

  /**
  * Neue Optionen holen
  **/
  public void setOptions()
  {
    // Labels map to codes by string comparison; any label other than the two "neu als" ones is
    // stored as 2, so renaming either of those two stores the Abgleich code instead.
    String s = cbg.getSelectedCheckbox().getLabel();
    if (s.equals("neu als ALB"))
      WldgeIOProperties.setImportOption(0);
    else if (s.equals("neu als FLST"))
      WldgeIOProperties.setImportOption(1);
    else
      WldgeIOProperties.setImportOption(2);

    // The checkbox state is stored even while it is disabled, so its last value is kept.
    WldgeIOProperties.setImportAll(allCheckbox.getState());
    // Each number is stored on its own; one that cannot be parsed keeps its old value and shows
    // it again.
    try
    {
      WldgeIOProperties.setAddDifferenz(
          new Double(IFormat.getFloats(addTextField.getText())));
    }
    catch(Exception e) {
      addTextField.setText(IFormat.f_1.format(WldgeIOProperties.getAddDifferenz()));
    }
    try
    {
      WldgeIOProperties.setPercentDifferenz(
          new Double(IFormat.getFloats(percentTextField.getText())));
    }
    catch(Exception e) {
      percentTextField.setText(IFormat.f_1.format(WldgeIOProperties.getPercentDifferenz()));
    }
    WldgeIOProperties.setStammstueckSoll(sollCheckbox.getState());
    
    // The Choice index maps directly to the stored code; index 0 or no selection (getSelectedIndex
    // returns -1) stores 0.
    switch( nutzFlaecheChoice.getSelectedIndex() )
    {
    	case 1:
    		WldgeIOProperties.setNutzungFlaecheArt( 1 );
    		break;
    	case 2:
    		WldgeIOProperties.setNutzungFlaecheArt( 2 );
    		break;
    	default:
    		WldgeIOProperties.setNutzungFlaecheArt( 0 );
    		break;
    }
    
    // Stored even while the choice is disabled because the import option is not 2.
    switch( nutzSpecChoice.getSelectedIndex() )
    {
      case 1:
        WldgeIOProperties.setNutzungSpec( 1 );
        break;
      case 2:
        WldgeIOProperties.setNutzungSpec( 2 );
        break;
      case 3:
        WldgeIOProperties.setNutzungSpec( 3 );
        break;
      default:
        WldgeIOProperties.setNutzungSpec( 0 );
        break;
    }
  } // setOptions -------------------------------------------------------
}
