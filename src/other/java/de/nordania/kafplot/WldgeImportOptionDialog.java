/*
 * Lets the user choose how WLDGE data is imported, and writes the choices back to the static
 * settings in WldgeIOProperties. layoutDialogPanel builds a two-column panel: option controls on
 * the left, each pre-filled from the current WldgeIOProperties values, and a fixed help text on
 * the right. The three radio boxes share one CheckboxGroup and report to itemStateChanged, which
 * enables the difference fields, the 'alle Daten' box and the specialisation choice only while
 * 'Abgleich' is selected. setOptions reads the controls back and stores them, turning radio labels
 * and choice indices into integer codes. The component fields are set during layout, so
 * updateComponents and setOptions depend on layoutDialogPanel having run first.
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
* Klasse als Dialog fuer Optionen beim WLDGE-Import
*/
public class WldgeImportOptionDialog extends IOptionDialog implements ActionListener, ItemListener {



  /**
  * Zeichenkette des Hilfstextes
  */
  private static final String HELP1_TEXT =
    "Flurst\u00fccke k\u00f6nnen \u00fcbernommen\n" +
    "werden als separates ALB-St\u00fcck\n" +
    "oder als Flurst\u00fcck.\n" +
    "Wenn Abgleich gew\u00e4hlt wird,\n" +
    "f\u00fcllt KafPlot die vorhandenen\n" +
    "Flurst\u00fccke mit den ALB-Daten auf.";
  
  
  
  /**
   * Texte im Dialog
   */
  private static final String
     NUTZ_OHNE            = "ohne Buchfl\u00e4chen",
     NUTZ_BUCH            = "mit Buchfl\u00e4chen",
     NUTZ_SOLL            = "als Sollfl\u00e4chen",
     SPEC_NO              = "keine",
     SPEC_ALB             = "aus ALB",
     SPEC_ALK             = "aus ALK",
     SPEC_BOTH            = "immer";
  
  
  
  /**
  * CheckboxGroup fuer Optionen.
  */
  private CheckboxGroup cbg;
  
  
  
  /**
  * Checkboxen im Dialog
  */         
  private Checkbox allCheckbox, sollCheckbox;
  
  
  
  /**
  * Auswahl fuer Nutzungsarten-Flaechen-Behandlung.
  */
  private Choice nutzFlaecheChoice;
  
  /**
  * Auswahl fuer Nutzungsarten-Spezialisierung.
  */
  private Choice nutzSpecChoice;
  
  /**
  * Label fuer Feld fuer zul. Flaechendifferenz
  */
  private Label diffLabel;
  
  /**
  * Label fuer Feld fuer zul. Flaechendifferenz m2
  */
  private Label addLabel;
  
  /**
  * Label fuer Feld fuer zul. Flaechendifferenz %
  */
  private Label percentLabel;
  
  /**
   * Nutzungsarten Labels
   */
  private Label nutzFlaecheLabel, nutzSpecLabel;      
  
  
  
  /**
  * TextFields fuer zulaessige Flaechendifferenzen
  */
  private TextField addTextField, percentTextField;
  
  
  
  /**
  * Erzeugt den Panel der in den Dialog gehaengt werden soll.
  * @return Panel fuer den Dialog
  */
  protected IPanel layoutDialogPanel() {
  
    // Aufbau des Dialogs
    IPanel panel;
    IPanel left;
    IPanel right;
    GridBagLayout gbl;
    GridBagConstraints gbc;
    
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    
    // gbc is one shared constraints object. GridBagLayout.setConstraints stores a copy, so each
    // component keeps the values set at the moment it is registered, and later changes only affect
    // components registered afterwards.
    gbc.insets = new Insets( 2, 2, 2, 2 );
    gbc.ipadx = 2;
    gbc.ipady = 2;
    
    gbc.anchor = GridBagConstraints.NORTHWEST;
    
    panel = new IPanel( gbl );
    
    // linke Teil (Optionen)
    {
      panel.add( left = createOptionPanel() );
      
      // Options go in column 0 and help in column 1 of the same row, and the NORTHWEST anchor set
      // above aligns both to the top left.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      
      gbl.setConstraints( left, gbc );
    }
    
    // rechte Teil (Hilfe / Kontext)
    {
      panel.add( right = createHelpPanel() );
      
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      
      gbl.setConstraints( right, gbc );
    }
    
    return panel;
  }
  
  
  
  /**
  * Erzeugt einen Panel fuer die Optionen
  */
  private IPanel createOptionPanel() {

    // A new group is created on each call. The three radio boxes below join it, and
    // updateComponents and setOptions read the selection from it.
    cbg = new CheckboxGroup();

    GridBagLayout gbl;
    GridBagConstraints gbc;
    
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    
    gbc.insets = new Insets( 2, 2, 2, 2 );
    gbc.ipadx = 2;
    gbc.ipady = 2;
    
    gbc.anchor = GridBagConstraints.NORTHWEST;
    
    IPanel panel;
    
    panel = new IPanel( gbl );
    panel.setBorder( new IBorder( 1, "\u00dcbernahme" ) );  
    
    Checkbox cb;
    
    /////////////////////////////////////////////////////////////////////////////
    //*************************** Option waehlen ****************************
    /////////////////////////////////////////////////////////////////////////////     
      
    panel.add( cb = new Checkbox( "neu als ALB", (WldgeIOProperties.getImportOption()==0), cbg ) );
    // Only the three radio boxes register this listener, so toggling 'alle Daten' or the Soll box,
    // or changing either choice, does not run updateComponents.
    cb.addItemListener( this );
    gbc.gridx = 0;
    gbc.gridy = 0;
    // A width of 4 spans all four columns that row 5 uses (m² field, m² label, percent field, %
    // label). Because gbc is reused, rows 1 to 4 inherit this width until it is set back to 1 at
    // row 5.
    gbc.gridwidth = 4;
    gbc.gridheight = 1;      
    gbl.setConstraints( cb, gbc );

    // Each radio box starts selected when the stored import option equals its code: 0 for ALB, 1
    // for FLST, 2 for Abgleich.
    panel.add( cb = new Checkbox( "neu als FLST", (WldgeIOProperties.getImportOption()==1), cbg ) );
    cb.addItemListener( this );
    gbc.gridx = 0;
    gbc.gridy = 1;  
    gbl.setConstraints( cb, gbc );
   
    panel.add( cb = new Checkbox( "Abgleich", (WldgeIOProperties.getImportOption()==2), cbg ) );
    cb.addItemListener( this );
    gbc.gridx = 0;
    gbc.gridy = 2;  
    gbl.setConstraints( cb, gbc );
    
    panel.add( allCheckbox = new Checkbox( "alle Daten", WldgeIOProperties.isImportAll() ) );
    // Controls that belong to the Abgleich mode start enabled only when the stored option is 2.
    // After that, updateComponents keeps them in step with the selection.
    allCheckbox.setEnabled( WldgeIOProperties.getImportOption()==2 );
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints( allCheckbox, gbc );
   
    panel.add( diffLabel = new Label( "zul\u00e4ssige Fl\u00e4chendifferenz: " ) );
    diffLabel.setEnabled( WldgeIOProperties.getImportOption()==2 );
    gbc.gridx = 0;
    gbc.gridy = 4;  
    gbl.setConstraints( diffLabel, gbc );
          
    panel.add( addTextField = new TextField( 5 ) );
    // The stored m² difference is shown through IFormat.f_1. setOptions uses the same formatter
    // when it puts back a value that could not be read.
    addTextField.setText( IFormat.f_1.format( WldgeIOProperties.getAddDifferenz() ) );
    addTextField.setEnabled( WldgeIOProperties.getImportOption()==2 );
    // Enabled and editable are switched together here and in updateComponents, so a field is
    // either fully usable or fully locked.
    addTextField.setEditable( WldgeIOProperties.getImportOption()==2 );
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;   
    gbl.setConstraints( addTextField, gbc );
          
    panel.add( addLabel = new Label( "m\u00b2 +" ) );
    addLabel.setEnabled( WldgeIOProperties.getImportOption()==2 );
    gbc.gridx = 1;
    gbc.gridy = 5;   
    gbl.setConstraints( addLabel, gbc );
          
    panel.add( percentTextField = new TextField( 5 ) );
    percentTextField.setText( IFormat.f_1.format( WldgeIOProperties.getPercentDifferenz() ) );
    percentTextField.setEnabled( WldgeIOProperties.getImportOption()==2 );
    percentTextField.setEditable( WldgeIOProperties.getImportOption()==2 );
    gbc.gridx = 2;
    gbc.gridy = 5;   
    gbl.setConstraints( percentTextField, gbc );
        
    panel.add( percentLabel = new Label( "%" ) );
    percentLabel.setEnabled( WldgeIOProperties.getImportOption()==2 );
    gbc.gridx = 3;
    gbc.gridy = 5;   
    gbl.setConstraints( percentLabel, gbc );
    
   
    // This box is not tied to the Abgleich mode and stays enabled for every import option.
    // gridwidth goes back to 4 so it spans the row, and rows 7 to 10 keep that width.
    panel.add( sollCheckbox = new Checkbox( "Flurst\u00fccksfl\u00e4che als Sollfl\u00e4che", WldgeIOProperties.isStammstueckSoll() ) );
    gbc.gridx = 0;
    gbc.gridy = 6;     
    gbc.gridwidth = 4;
    gbc.gridheight = 1;      
    gbl.setConstraints( sollCheckbox, gbc );
       
        
    /////////////////////////////////////////////////////////////////////////////
    //**************************** Nutzungsarten-Optionen **************************
    /////////////////////////////////////////////////////////////////////////////
        
    // Behandlung der Nutzungsartenflaechen
          
    panel.add( nutzFlaecheLabel = new Label( "\u00dcbernahme der Nutzungsartenfl\u00e4chen:" ) );
    gbc.gridx = 0;
    gbc.gridy = 7;     
    gbl.setConstraints( nutzFlaecheLabel, gbc );
          
    panel.add( nutzFlaecheChoice = new Choice() );
    nutzFlaecheChoice.add( NUTZ_OHNE );
    nutzFlaecheChoice.add( NUTZ_BUCH );
    nutzFlaecheChoice.add( NUTZ_SOLL );
          
    // The stored code is used as the list index. Any value other than 1 or 2, for example a stored
    // 5, falls to index 0, 'ohne Buchflächen'. The item order above must therefore match the codes
    // that setOptions writes.
    switch( WldgeIOProperties.getNutzungFlaecheArt() ){
               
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
          
    gbc.gridx = 0;
    gbc.gridy = 8;  
    gbl.setConstraints( nutzFlaecheChoice, gbc );
       
    // Spezialisierung der Nutzungsarten
          
    panel.add( nutzSpecLabel = new Label( "Spezialisierung der Nutzungsarten:" ) );
    gbc.gridx = 0;
    gbc.gridy = 9;     
    gbl.setConstraints( nutzSpecLabel, gbc );
          
    // No enabled state is set here for the specialisation label and choice. The constructor's call
    // to updateComponents disables them unless Abgleich is selected.
    panel.add( nutzSpecChoice = new Choice() );
    nutzSpecChoice.add( SPEC_NO );
    nutzSpecChoice.add( SPEC_ALB );
    nutzSpecChoice.add( SPEC_ALK );
    nutzSpecChoice.add( SPEC_BOTH );
          
    // Codes 1 to 3 select the entry at that index. Any other value selects 'keine' at index 0.
    switch( WldgeIOProperties.getNutzungSpec() ){
            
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
    }
          
    gbc.gridx = 0;
    gbc.gridy = 10;  
    gbl.setConstraints( nutzSpecChoice, gbc );
        
    return panel;
  }
  
  
  
  /**
  * Erzeugt einen Panel fuer den Hilfetext
  */
  private IPanel createHelpPanel() {
  
    IPanel panel;
    
    // Holds only the fixed HELP1_TEXT and does not change with the selected option.
    panel = new IPanel();
    
    panel.add( new FlowText( HELP1_TEXT ) );
  
    return panel;
  }
  
  
  
  /**
   * Behandelt das Ereigniss, wenn eine Option gewaehlt
   * wurde.
   * @param event Item-Ereigniss
   */
  public void itemStateChanged( ItemEvent event ) {
      
    // The components are updated before the superclass handler runs, so that handler sees the new
    // enabled states.
    updateComponents();
      
    super.itemStateChanged( event );
  }
  
  
 
  /**
   * Aktualisiert die Komponenten aufgrund der Einstellungen
   * im CheckboxGroup
   */ 
  private void updateComponents() {
  
    boolean abgleich;
    
    // The mode is found by comparing the selected box's label text. Renaming 'Abgleich' in
    // createOptionPanel without changing this string would leave the Abgleich-only controls
    // disabled. One radio box must be selected.
    abgleich = cbg.getSelectedCheckbox().getLabel().equals( "Abgleich" );
    
    allCheckbox.setEnabled( abgleich );
    
    diffLabel.setEnabled( abgleich );
    
    addTextField.setEnabled( abgleich );
    addTextField.setEditable( abgleich );
    addLabel.setEnabled( abgleich );
    
    percentTextField.setEnabled( abgleich );
    percentTextField.setEditable( abgleich );
    percentLabel.setEnabled( abgleich );
    
    // Unlike the Soll checkbox and the area choice, the specialisation label and choice follow the
    // Abgleich selection.
    nutzSpecLabel.setEnabled( abgleich );
    nutzSpecChoice.setEnabled( abgleich );
  }
  
  
  
  /**
  * Traegt alle durch den Anwender eingestellten Optionen
  * in die WLDGE-Import-Optionen ein.
  */
  public void setOptions() {
  
    String option;
    
    // Labels are mapped back to codes: 'neu als ALB' gives 0, 'neu als FLST' gives 1, and any
    // other label, which here means 'Abgleich', gives 2. The strings must match those used in
    // createOptionPanel.
    option = cbg.getSelectedCheckbox().getLabel();
    
    if( option.equals( "neu als ALB" ) ) {
        WldgeIOProperties.setImportOption( 0 );
    }
    else {
        if( option.equals( "neu als FLST" ) ) {
            WldgeIOProperties.setImportOption( 1 );
        }
        else {
            WldgeIOProperties.setImportOption( 2 );
        }
    }
    
    // The 'alle Daten' state is stored even when Abgleich is not selected and the box is disabled.
    WldgeIOProperties.setImportAll( allCheckbox.getState() );
   
    // Each difference is set in its own try block; a field that cannot be parsed keeps the
    // previously stored value and shows it again.
    try {
        WldgeIOProperties.setAddDifferenz( new Double( IFormat.getFloats( addTextField.getText() ) ) );
    }
    catch( Exception e ) {
        addTextField.setText( IFormat.f_1.format( WldgeIOProperties.getAddDifferenz() ) );
    }
    
    try {
        WldgeIOProperties.setPercentDifferenz( new Double( IFormat.getFloats( percentTextField.getText() ) ) );
    }
    catch( Exception e ) {
        percentTextField.setText( IFormat.f_1.format( WldgeIOProperties.getPercentDifferenz() ) );
    }
    
    // The Soll flag is stored for every import option, because its checkbox is never disabled.
    WldgeIOProperties.setStammstueckSoll( sollCheckbox.getState() );
          
    // Here the selected index becomes the stored code, the reverse of the switch in
    // createOptionPanel. For example, 'als Sollflächen' at index 2 stores 2.
    switch( nutzFlaecheChoice.getSelectedIndex() ) {
               
      case 1:
              
            WldgeIOProperties.setNutzungFlaecheArt( 1 );
            break;
              
      case 2:
              
            WldgeIOProperties.setNutzungFlaecheArt( 2 );
            break;
             
      default:
              
            WldgeIOProperties.setNutzungFlaecheArt( 0 );       
    }
          
    // The specialisation uses the same mapping: 'aus ALK' at index 2 stores 2, and 'immer' at
    // index 3 stores 3. The value is saved even while the choice is disabled.
    switch( nutzSpecChoice.getSelectedIndex() ) {
            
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
    }
  }
  
  
   
  /**
   * Konstruktor
   */
  public WldgeImportOptionDialog( IFrame frame, String title ) {
      
    // updateComponents below reads cbg and the component fields, so layoutDialogPanel must have
    // built them by the time this call returns.
    super( frame, title, false );

    // Brings the specialisation controls, which createOptionPanel leaves enabled, into line with
    // the preselected radio box.
    updateComponents();
    
    // Sizing runs last, after the enabled states are final.
    pack();
  }
}
