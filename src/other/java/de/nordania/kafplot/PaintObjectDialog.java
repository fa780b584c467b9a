package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IList;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Liste von PaintObject zum Auswählen für die Anzeige.
 *
 * @see PaintObject
 * @see de.nordania.awt.IOptionDialog
 */
public class PaintObjectDialog
	extends IOptionDialog
	implements ActionListener, ItemListener, DataBaseListener
	{
	// Commands für alle/keine Auswahl
	protected static final String SELECT_COMMAND	= "Alle";
	protected static final String DESELECT_COMMAND	= "Keine";
	protected static final String CHANGE_COMMAND	= "Umkehren";

	// Auswahlliste paintObjekten 
	protected IList objectList;

	// Sammlung der paintObjekte
	protected Vector objects;

	/**
	 * Dialog für die Auswahl von paintObjekten.
	 *
	 * @param parent  Parent-Frame oder null (für Zentrierung)
	 * @param title  Dialog-Titel (z.B. Zeichenobjekte)
	 * @param objects  Sammlung der PaintObjekte
	 */
	public PaintObjectDialog( IFrame parent, String title, Vector objects )
		{
		super( parent, title );
		// List indices match the order of objects; setOptions relies on that order.
		this.objects = objects;
		setListLayout();
		}

	/**
	 * Item-Selektion auf der Liste.
	 */
	public void itemStateChanged( ItemEvent e )
		{
		super.itemStateChanged( e );
		}

	/**
	 * Ein Command (Alle / Keine / Umkehren).
	 * Ändert die Markierung in der Auswahlliste.
	 */
	public void actionPerformed( ActionEvent ae )
		{
		String command = ae.getActionCommand();

		if (command.equals(SELECT_COMMAND))
			{
			for(int i=0; i<objectList.getItemCount(); i++)
				objectList.select(i);
			// 701 is ItemEvent.ITEM_STATE_CHANGED. One event stands for the whole batch of
			// selections, because select and deselect called from code fire no item events of
			// their own.
			itemStateChanged( new ItemEvent( objectList, ItemEvent.SELECTED, firstItem(), 701 ) );
			}
		else if (command.equals(DESELECT_COMMAND))
			{
			for(int i=0; i<objectList.getItemCount(); i++)
				objectList.deselect(i);
			itemStateChanged( new ItemEvent( objectList, ItemEvent.DESELECTED, firstItem(), 701 ) );
			}
		else if (command.equals(CHANGE_COMMAND))
			{
			for(int i=0; i<objectList.getItemCount(); i++)
				{
				if( objectList.isSelected(i) )
					objectList.deselect(i);
				else objectList.select(i);
				}
			itemStateChanged( new ItemEvent( objectList, ItemEvent.SELECTED, firstItem(), 701 ) );
			}
		else super.actionPerformed( ae );
		}

	/**
	 * Erstes Element der Liste oder null, wenn die Liste leer ist.
	 */
	private String firstItem()
		{
		return( objectList.getItemCount() > 0 ? objectList.getItem(0) : null );
		}

	/**
	 * Vorhandene PaintObjekte bei Aenderungen der Datenbasis updaten.
	 */
	public void dataBaseUpdated( DataBaseEvent e )
		{
		setListLayout();
		}

	/**
	 * Equals für DialogBox (nicht für PaintObject).
	 */
	public boolean equals( Object obj )
		{
		// Two dialogs count as equal when their titles are equal.
		if( obj instanceof PaintObjectDialog )
			return(((PaintObjectDialog)obj).getTitle().equals(super.getTitle()));
		return(false);
		}

	/**
	 * Panel mit Auswahl-Liste und Zeichen-Objekt-Controls.
	 */
	protected IPanel layoutDialogPanel()
		{
		IPanel optionPanel = new IPanel( new BorderLayout( 5,5 ) );

		optionPanel.setBorder( new IBorder(1) );

		optionPanel.add( "North", objectList = new IList( 10, true ) );

		objectList.addItemListener( this );

		optionPanel.add( "South", createSelectPanel() );

		return(optionPanel);
		}

	/**
	 * Panel mit States- Kontroll-Buttons bauen.
	 */
	protected IPanel createSelectPanel()
		{
		Button button;

		IPanel panel = new IPanel( new FlowLayout(FlowLayout.CENTER) );

		panel.add( button = new Button( SELECT_COMMAND ) );
		button.addActionListener( this );

		panel.add( button = new Button( DESELECT_COMMAND ) );
		button.addActionListener( this );

		panel.add( button = new Button( CHANGE_COMMAND ) );
		button.addActionListener( this );

		return(panel);
		}

	/**
	 * Optionen der Liste übertragen (State).
	 */
	protected void setOptions()
		{
		// Index i of the list is the same object as index i of objects, as setListLayout builds
		// it.
		for (int i=0; i<objects.size(); i++)
			((PaintObject)objects.elementAt(i)).setVisible(objectList.isIndexSelected(i));
		}

	/**
	 * Liste mit PaintObjects aufbauen. Ist der Dialog sichtbar, werden
	 * vorher die Markierungen der alten Liste in die Objekte übernommen.
	 */
	protected void setListLayout()
		{
		int i, j;

		// Only a visible dialog can have selections made by the user, so only then are they
		// written back, matched by name, before the list is rebuilt. With duplicate names the
		// first match wins.
		if( isVisible() )
			{
			// alte state Informationen setzen
			for( i=0; i<objectList.getItemCount(); i++ )
				{
				String oldName = objectList.getItem(i);
				for( j=0; j<objects.size(); j++ )
					{
					PaintObject object = (PaintObject)objects.elementAt( j );
					if( object.getName().equals(oldName) )
						{
						object.setVisible( objectList.isSelected(i) );
						break;
						}
					}
				}
			}
		objectList.removeAll();
		for (i=0; i<objects.size(); i++)
			{
			PaintObject object	= (PaintObject)objects.elementAt( i );
			objectList.addItem( object.getName() );
			// The new selection comes from each object's visibility, so objects added since the
			// last build show up with their own state.
			if( object.isVisible() )
				objectList.select( i );
			}
		}
	}
