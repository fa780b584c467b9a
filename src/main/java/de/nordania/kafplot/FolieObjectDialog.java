package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.text.IFormat;
import de.nordania.util.CountTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class
	FolieObjectDialog
	extends
		PaintObjectDialog
{

		public
		FolieObjectDialog (
			IFrame		parent,
			String		title,
			Vector		container)
		{
			super(parent, title, container);
		}

	/**
	 * Shows exactly the objects whose Folie number is selected in the list.
	 */
	protected
	void
	setOptions ()
	{

		Hashtable h	= getSelectedFolien();
		for (int i=0 ; i<paintObjects.size() ; i++)
		{
			PaintObject p	= (PaintObject)paintObjects.elementAt(i);
			p.setVisible(h.get(new Integer(((OskaObject)p).getFolie())) != null);
		}
	}

	/**
	 * The Folie numbers selected in the list.
	 */
	private
	Hashtable
	getSelectedFolien ()
	{
		Hashtable h	= new Hashtable();
		for (int i=0 ; i<objectList.getItemCount() ; i++)
		{
			if (objectList.isSelected(i))
			{
				// list items start with "Folie " followed by the three-digit number
				Integer I	= new Integer(
					objectList.getItem(i).substring(6, 9));
				h.put(I, I);
			}
		}
		return h;
	}

	protected
	void
	setListLayout ()
	{
		// Stores the current selection before the list is rebuilt.
		boolean firstBuild	= objectList.getItemCount() == 0;
		Hashtable selected	= getSelectedFolien();
		if (!firstBuild)
		{
			setOptions();
		}
		objectList.removeAll();

		int folie	= -1;
		CountTable ct	= new CountTable();
		for (int i=0 ; i<paintObjects.size() ; i++)
		{
			OskaObject o	= (OskaObject)paintObjects.elementAt(i);
			ct.put(new Integer(o.getFolie()));
		}
		// Lists each Folie once in ascending order by finding the next larger key each pass; the
		// loop ends when no larger key is left. A rebuilt item is selected on the first build or
		// when its Folie was selected before.
		while (folie < Integer.MAX_VALUE)
		{
			int minFolie	= Integer.MAX_VALUE;
			Enumeration e	= ct.keys();
			while (e.hasMoreElements())
			{
				int f	= ((Integer)e.nextElement()).intValue();
				if ((f > folie) && (f < minFolie))
				{
					minFolie	= f;
				}
			}
			folie	= minFolie;
			if (folie < Integer.MAX_VALUE)
			{
				objectList.addItem("Folie " + IFormat.i03.format(folie) + "   " +
					IFormat.i6.format(ct.getCount(new Integer(folie))) + " Objekte");
				if (firstBuild || (selected.get(new Integer(folie)) != null))
				{
					objectList.select(objectList.getItemCount()-1);
				}
			}
		}
	}
}
