/*
 * Lets the user pick a Gemeinde from a Choice, then one of its Gemarkungen from a two-column table
 * of key and name. Choosing a Gemeinde, from the Choice or through the "..." button's modal
 * GemeindeInfoDialog, refills the table via setObject. Clicking a row passes its Gemarkung to
 * setObject, which forwards it to the superclass as the dialog's object; in a modal dialog a
 * double click also ends it. The Choice items and the select call in setObject share the format
 * key, two spaces, name, and the Gemeinde lookup parses the key back out of that text.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Dialog zur Auswahl einer Gemarkung.
 */
public class GemarkungInfoDialog extends ObjectInfoDialog
                                 implements ActionListener,
                                            ITableListener,
                                            ItemListener{

  private Button gmdButton;

  /**
   * Has no field initializer, so the value assigned in createInfoPanel survives after the
   * superclass constructor returns; an initializer would overwrite it.
   */
  private Choice gmdChoice;

  /**
   * Kept so that the Gemeinde dialog opened by "..." gets the same parent frame.
   */
  private IFrame parent;

  /**
   * Gemeinde whose Gemarkungen are currently listed; setObject compares against it to decide
   * whether the table must be refilled.
   */
  private Gemeinde gemeinde;

  public GemarkungInfoDialog( IFrame parent, String title ){
    this( parent, title, null, false );
  }

  public GemarkungInfoDialog( IFrame parent, String title, Gemarkung gemarkung ){
    this( parent, title, gemarkung, false );
  }

  public GemarkungInfoDialog( IFrame parent, String title, Gemarkung gemarkung, boolean modal ){
    super( parent, title, gemarkung, modal );

    this.parent = parent;

    // Without a starting Gemarkung, the table is filled for the Gemeinde the Choice shows.
    // gmdChoice is assigned only in createInfoPanel, so that method must already have run inside
    // the superclass constructor. With no Gemeinde at all, getSelectedItem is null and the table
    // stays empty.
    if( gemarkung == null ){
      if( gmdChoice.getSelectedItem( ) != null ){
        setObject( Gemeinde.getGemeinde(
                       Integer.parseInt( IFormat.getFirstNumbers(
                       gmdChoice.getSelectedItem( ) ) ) ) );
      }
    }
  }

  protected Panel createInfoPanel( ){

    GridBagLayout gridbag = new GridBagLayout( );
    GridBagConstraints c = new GridBagConstraints( );
    c.anchor = GridBagConstraints.WEST;

    IPanel panel = new IPanel( gridbag );
    panel.setBorder( new IBorder( 1, "Gemeinde" ) );

    panel.add( gmdChoice = new Choice( ) );
    c.gridx = 0;
    c.gridy = 0;
    // weightx 1 here and 0 on the button gives all extra width to the Choice.
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints( gmdChoice, c );

    panel.add( gmdButton = new Button( "..." ) );
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints( gmdButton, c );
    gmdButton.addActionListener( this );

    Gemeinde gmd;
    for( Enumeration gmds = Gemeinde.sortedElements( ); gmds.hasMoreElements( ); ){
      gmd = (Gemeinde)gmds.nextElement( );
      // Item text is the key, two spaces, then the name. setObject rebuilds exactly this string to
      // select an entry, so both places must change together.
      gmdChoice.addItem( java.lang.Integer.toString( gmd.getNummer( ) ) + "  " +
                         gmd.getName( ) );
    }

    gmdChoice.addItemListener( this );
    return panel;
  }

  protected ITable createTable( ){
    ITable table = new ITable( 2 );
    ITableCell cells[] = new ITableCell[]{
      new ITableCell( "Schlüssel", 0 ),
      new ITableCell( "Name", 0 )
    };
    table.setHeader( new ITableLine( cells ) );
    return table;
  }

  /**
   * Setzt ein Objekt.
   *
   * @param object das Objekt.
   * @see de.nordania.kafplot.Gemeinde
   * @see de.nordania.kafplot.Gemarkung
   */
  public void setObject( Object object ){

    if( object instanceof Gemeinde ){

      gemeinde = (Gemeinde)object;

      // Old rows are removed first, so a null Gemeinde leaves the table empty.
      table.removeLines( );

      if( gemeinde != null ){
        Gemarkung gemarkung;
        for( Enumeration gmks = gemeinde.gemarkungen( ); gmks.hasMoreElements( ); ){
          gemarkung = (Gemarkung)gmks.nextElement( );
          // Keys are formatted with IFormat.i05, and each row carries its Gemarkung as content,
          // which cellClicked later reads back.
          ITableCell cells[] = new ITableCell[]{
            new ITableCell( IFormat.i05.format( gemarkung.getNummer( ) ), 0 ),
            new ITableCell( gemarkung.getName( ), -10 )
          };
          table.addLine( new ITableLine( cells, gemarkung ) );
        }
        table.sort( 0 );
        table.repaint( );

        gmdChoice.select( java.lang.Integer.toString( gemeinde.getNummer( ) ) + "  " +
                          gemeinde.getName( ) );
      }

      // Row clicks reach cellClicked only in a modal dialog, and the listener is registered only
      // in this Gemeinde branch.
      if( isModal( ) ){
        table.addTableListener( this );
      }

    }else if( object instanceof Gemarkung ){
      Gemarkung gemarkung = (Gemarkung)object;

      // A Gemarkung from another Gemeinde first loads that Gemeinde's rows, so that table.select
      // can find it.
      if( gemarkung != null && gemarkung.getGemeinde( ) != null && !gemarkung.getGemeinde( ).equals( gemeinde ) ){
        setObject( gemarkung.getGemeinde( ) );
      }
      table.select( gemarkung );
      // Only a Gemarkung reaches super.setObject; a Gemeinde changes just the table and Choice,
      // and null or any other type matches neither branch.
      super.setObject( gemarkung );
    }
  }

  protected void showObject( Object o ){
  }

  /**
   * Wertet die uebertragenen Daten aus.
   */
  public void actionPerformed( ActionEvent e ){
    String cmdStr = e.getActionCommand( );

    if( cmdStr.equals( "..." ) ){
      GemeindeInfoDialog gemeindeDialog =
          new GemeindeInfoDialog( parent, "Gemeinden auswählen", null, true );
      gemeindeDialog.setModal( true );
      // The Gemeinde dialog starts at the Gemeinde of the current Gemarkung, if there is one. Its
      // result then goes through setObject, which refills the table when the result is a Gemeinde.
      if( getObject( ) instanceof Gemarkung )
        gemeindeDialog.setObject( ( (Gemarkung)getObject( ) ).getGemeinde( ) );
      gemeindeDialog.setVisible( true );
      setObject( gemeindeDialog.getObject( ) );
    }else{
      super.actionPerformed( e );
    }
  }

  public void cellClicked( ITableEvent e ){
    // e.getContent is the Gemarkung stored with the row in setObject.
    setObject( e.getContent( ) );

    if( isModal( ) ){
      if( e.getClickCount( ) > 1 ){
        endDialog( );
      }
    }
  }

  /**
   * @param event the DataBaseEvent.
   */
  public void dataBaseUpdated( DataBaseEvent event ){
  }

  /**
   * Listener fuer Auswahl einer Gemeinde.
   *
   * @param event das Auswahlereignis.
   */
  public void itemStateChanged( ItemEvent event ){
    if( event.getSource( ) == gmdChoice ){
      if( event.getStateChange( ) == ItemEvent.SELECTED ){
        // The item text is reduced with IFormat.getFirstNumbers and parsed as the Gemeinde key;
        // for an item starting "17  " the key is 17.
        setObject( Gemeinde.getGemeinde(
                       Integer.parseInt( IFormat.getFirstNumbers(
                       gmdChoice.getSelectedItem( ) ) ) ) );
      }
    }
  }
}
