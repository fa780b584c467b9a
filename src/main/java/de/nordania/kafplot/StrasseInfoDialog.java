/*
 * Shows the streets of one Gemeinde in a two-column table (key, name) and lets the user change the
 * Gemeinde through a choice list, a "..." button or by passing a Strasse. All of these routes end
 * in setObject: given a Gemeinde, it refills and sorts the table; given a Strasse, it selects that
 * row, switching Gemeinde first if needed. Choice entries are written as number, two spaces, name;
 * setObject selects by that same text, and the listeners parse the number back out of it, so both
 * formats must stay in step.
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
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
* Dialog-FUnktionalität für Strasse-Objekte.
*
* @see ObjectInfoDialog
*/
public class StrasseInfoDialog extends ObjectInfoDialog
	implements ActionListener, ITableListener, ItemListener
{
	private IFrame parent;
    private Gemeinde gemeinde;
	private Button gmdButton;
	/**
	 * These fields have no initializers, so values assigned while the superclass constructor runs
	 * are not reset afterwards.
	 */
	private Choice gmdChoice;
	private Label gmdLabel;

	public StrasseInfoDialog( IFrame parent , String title )
	{
		this( parent , title , null , null );
	}


	public StrasseInfoDialog( IFrame parent , String title , Gemeinde gmd , Strasse str)
	{
		super( parent , title , str );
		this.parent = parent;
        this.gemeinde = gmd;

		// Ohne Strasse die gegebene, sonst die in der Auswahl stehende Gemeinde anzeigen
		if (str == null && gmd != null)
			setObject(gmd);
		else if (str == null && gmdChoice.getSelectedItem() != null)
		{
			// Turns the choice entry back into a Gemeinde by parsing the number written at the
			// start of the item text.
			Gemeinde g = Gemeinde.getGemeinde(
				Integer.parseInt(IFormat.getFirstNumbers(gmdChoice.getSelectedItem())));
			setObject(g);
		}
	}



	protected Panel createInfoPanel()
	{
		GridBagLayout lay = new GridBagLayout();
		GridBagConstraints cn = new GridBagConstraints();
		cn.anchor = GridBagConstraints.WEST;

		IPanel infoPanel = new IPanel( lay );
		infoPanel.setBorder( new IBorder( 1 , "Gemeinde" ) );

		gmdChoice = new Choice();
		infoPanel.add( gmdChoice );
		cn.gridx = 0; cn.gridy = 0; cn.weightx=1.0;
		cn.fill = GridBagConstraints.HORIZONTAL;
		lay.setConstraints( gmdChoice , cn );

		gmdButton = new Button( "..." );
		infoPanel.add( gmdButton );
		cn.gridx = 1; cn.gridy = 0; cn.weightx=0.0;
		cn.fill = GridBagConstraints.NONE;
		lay.setConstraints( gmdButton , cn );
		gmdButton.addActionListener( this );


		Enumeration en = Gemeinde.sortedElements();
		while ( en.hasMoreElements() )
		{
			Gemeinde gmd = (Gemeinde) en.nextElement();
			// For number 12 this gives "12  " followed by the name; setObject builds the same text
			// to select the entry.
			gmdChoice.addItem( Integer.toString(gmd.getNummer()) + "  " + gmd.getName() );
		}
		gmdChoice.addItemListener( this );

		return infoPanel;
	}




	protected ITable createTable()
	{
		ITable table = new ITable( 2 );
		ITableCell[] tc =
		{
			new ITableCell( "Schlüssel" , 0 ) ,
			new ITableCell( "Name"      , 0 )
		};
		table.setHeader( new ITableLine( tc ) );

		return table;
	}



	public void setObject( Object obj )
	{
		if ( obj instanceof Gemeinde )
		{
			gemeinde = (Gemeinde) obj;

			table.removeLines();
			if (gemeinde != null)
			{
				Enumeration en = gemeinde.strassen();
				while ( en.hasMoreElements() )
				{
					Strasse str = (Strasse) en.nextElement();
					ITableCell[] tc =
					{
						new ITableCell( str.toKeyString() , 0 ),
						new ITableCell( str.getName()     , -10 )
					};

					// Attaching the Strasse to the line lets table.select(str) and cellClicked
					// find the street again.
					table.addLine( new ITableLine( tc , str ) );
				}
				// Sorts by column 0, so rows are ordered by street key.
				table.sort(0);
				table.doLayout();

				gmdChoice.select( Integer.toString(gemeinde.getNummer()) + "  " + gemeinde.getName() );
			}
		}
		else if (obj instanceof Strasse)
		{
			Strasse str = (Strasse) obj;
			if (str != null && str.getGemeinde() != null && !str.getGemeinde().equals(gemeinde))
			{
				// Loads the street's own Gemeinde first so that its row exists before the select.
				setObject(str.getGemeinde());
			}

			table.select(str);
		}


	}



	protected void showObject( Object o )
	{
	}



	public void actionPerformed( ActionEvent ae )
	{
		if ( ae.getActionCommand().equals("...") )
		{
			GemeindeInfoDialog gid = new GemeindeInfoDialog( parent , "Gemeinden auswählen" , null , true );
			gid.setModal( true );
			// setVisible blocks because the dialog is modal, so getObject is read only after the
			// user closes it.
			gid.setVisible( true );

			setObject( gid.getObject() );
		}
		else
		{
			super.actionPerformed( ae );
		}
	}


	public void cellClicked( ITableEvent e )
	{
		setObject( e.getContent() );
	}



	public void dataBaseUpdated( DataBaseEvent dbe )
	{
	}



	public void itemStateChanged( ItemEvent ie )
	{
		// Only SELECTED events count, which skips the matching DESELECTED event of the same
		// change.
		if ( ie.getSource() == gmdChoice && ie.getStateChange() == ItemEvent.SELECTED )
		{
			Gemeinde g = Gemeinde.getGemeinde(
				Integer.parseInt(IFormat.getFirstNumbers(gmdChoice.getSelectedItem())));
			setObject(g);
		}
	}

}
