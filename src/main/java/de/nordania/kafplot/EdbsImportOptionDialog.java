/*
 * Lets the user choose which Lagestatus and Hoehenstatus values from an EDBS import are kept. The
 * caller's two Hashtables are shown as two multi-select lists, sorted and fully selected at the
 * start. setOptions then removes the status for each deselected row from those same tables and
 * stores the Oska checkbox state in EdbsIOProperties. layoutDialogPanel creates the lists and the
 * constructor fills them through createList, so the panel must exist before filling starts.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.util.Sortable;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dialog zur Auswahl der zu uebernehmenden Lage- und Hoehenstatus beim EDBS-Import
 */
public class EdbsImportOptionDialog extends IOptionDialog 
                                    implements ActionListener, ItemListener  {
  
  /** Zu uebernehmende Lagestatus */
  private Hashtable lsTable;

  /** Zu uebernehmende Hoehenstatus */
  private Hashtable hsTable;

  /** Liste der Lagestatus */
  private List lstatusList;

  /** Liste der Hoehenstatus */
  private List hstatusList;

  /** Hilfetext */
  private FlowText helpText;

  /** Oskaschluessel generieren */
  private Checkbox generateOskaCheckbox;

  /** Hilfetext fuer Dialog */
  private static final String HELP_TEXT =
                     "Die Punkte können mehrere Koordinaten " +
                     "in unterschiedlichen Systemen enthalten. " +
                     "Wählen Sie die zu übernehmenden Systeme aus. " +
                     "Sind mehrere Systeme ausgewählt, wird das mit " +
                     "dem höherwertigen Status übernommen.";
  
  /**
   * Erzeugt einen neuen EdbsImportOptionDialog mit den uebergebenen Statustabellen.
   */
  public EdbsImportOptionDialog( IFrame parent, String title,
                                 Hashtable lsTable, Hashtable hsTable ) {
    super( parent, title, false );
    // The tables are held by reference, not copied, because setOptions removes entries from the
    // caller's own tables.
    this.lsTable = lsTable;
    this.hsTable = hsTable;
    // Filling needs lstatusList and hstatusList to exist already, since createList adds to them
    // directly; they are created in layoutDialogPanel.
    createList( lstatusList, lsTable );
    createList( hstatusList, hsTable );
    // pack runs after filling so the dialog is sized with the list entries in place.
    pack();
  }
  
  /**
   * Erzeugt das Panel mit den Statuslisten, dem Hilfetext und der Oska-Option.
   */
  protected IPanel layoutDialogPanel() {
    GridBagLayout gridBagLayout;
    GridBagConstraints gridBagConstraints;
    IPanel panel;

    //set GridBagLayout
    gridBagLayout = new GridBagLayout();
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
    gridBagConstraints.ipadx = 2;
    gridBagConstraints.ipady = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

    panel = new IPanel(gridBagLayout);
    //add labels to panel
    Label text;
    
    text = new Label("Lagestatus:");
    panel.add(text);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagLayout.setConstraints(text, gridBagConstraints);

    text = new Label("Höhenstatus:");
    panel.add(text);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagLayout.setConstraints(text, gridBagConstraints);
    
    // Ten visible rows with multiple selection, so any combination of status values can stay
    // selected.
    lstatusList = new List( 10, true );
    panel.add( lstatusList );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagLayout.setConstraints( lstatusList, gridBagConstraints );

    hstatusList = new List( 10, true );
    panel.add( hstatusList );
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagLayout.setConstraints( hstatusList, gridBagConstraints );
    
    helpText = new FlowText( HELP_TEXT, false );
    panel.add( helpText );
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagLayout.setConstraints( helpText, gridBagConstraints );
      
    // Starts from the stored standard setting and is written back only in setOptions.
    generateOskaCheckbox = new Checkbox( "Oskaschlüssel generieren",
                                         EdbsIOProperties.isInStandardGenerateOska() );
    panel.add(generateOskaCheckbox);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    // Spans all three columns below the lists and the help text.
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagLayout.setConstraints(generateOskaCheckbox, gridBagConstraints);
    
    return panel;
  }
  
  /**
   * Fuellt die Liste mit der Hashtable
   */
  private void createList( List list, Hashtable table ) {
    // A null table leaves the list empty, so setOptions, which only walks list rows, never touches
    // that table.
    if ( table == null ) {
      return;
    }
    // erstmal alles sortieren
    Vector sorted = new Vector();
    // Insertion sort over the table values: each element goes before the first sorted element it
    // is less than per isLt, otherwise at the end, so equal elements keep their enumeration order.
    // If isLt orders by value, inserting 7, 3, 5 gives [7], then [3, 7], then [3, 5, 7].
    for (Enumeration e = table.elements(); e.hasMoreElements(); ) {
      Sortable element = (Sortable) e.nextElement();
      boolean isInserted = false;
      for ( int i = 0; i < sorted.size(); i++ ) {
        if ( element.isLt( (Sortable) sorted.elementAt( i ) ) ) {
          // element vor dem aktuellen einfuegen
          sorted.insertElementAt( element, i );
          isInserted = true;
          break;
        }
      }
      if ( !isInserted ) {
        // am Ende der Liste anhaengen
        sorted.addElement( element );
      }
    }
    // jetzt sind alle sortiert
    for ( int i = 0; i < sorted.size(); i++ ) {
      // Each value must be both Sortable and Koostatus. The row text is its value formatted with
      // nr03n, and setOptions reads that text back with Integer.parseInt, so the format must stay
      // readable as a plain integer.
      list.add( GeoNumberFormat.nr03n.format( ( (Koostatus) sorted.elementAt( i ) ).getValue() ).toString() );
      // Every row starts selected, so by default nothing is removed.
      list.select( i );
    }
  }
  
  /**
   * Entfernt die nicht ausgewaehlten Status aus den Tabellen und
   * uebernimmt die Oska-Option.
   */
  public void setOptions() {
    for ( int i = 0; i < lstatusList.getItemCount(); i++ ) {
      if ( !lstatusList.isSelected( i ) ) {
        // The row text is turned back into a Lagestatus key; the entry is only removed if that key
        // equals the stored one.
        lsTable.remove( new Lagestatus( Integer.parseInt( lstatusList.getItem( i ) ) ) );
      }
    }
    for ( int i = 0; i < hstatusList.getItemCount(); i++ ) {
      if ( !hstatusList.isSelected( i ) ) {
        hsTable.remove( new Hoehestatus( Integer.parseInt( hstatusList.getItem( i ) ) ) );
      }
    }
    // The Oska choice is stored globally, independent of the status selection.
    EdbsIOProperties.setInGenerateOska( generateOskaCheckbox.getState() );
  }
}
