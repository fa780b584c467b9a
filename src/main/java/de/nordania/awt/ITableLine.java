package de.nordania.awt;

import java.awt.Color;

/**
 * Muster für Zelleinträge einer Tabelle
 */
public class ITableLine
{
		/**
		 * Konstruktor
		 */
		public ITableLine (ITableCell[] aCells)
		{
		  this (aCells, null);
		}

		/**
		 * Konstruktor
		 */
		public ITableLine (ITableCell[] aCells, Object type)
		{
		  cell = aCells;
		  this.type = type;
		}

  
		/**
		 * Datenobjekt mit Zeile
		 */
		public Object getObject ()
		{
		  return type;
		}

		/**
		 * Liefert Zellenlänge
		 * @return Länge der Zeile in Zellen
		 */
		public int length ()
		{
		  return cell.length;
		}
		
		/**
		 * Liefert Zellenmuster
		 * @return Muster der Zellen
		 */
		public ITableCell[] getCells ()
		{
		  return cell;
		}
		
		/**
		 * Liefert Muster einer Zelle
		 * @param n Zellennummer
		 * @return Muster der Zelle oder null
		 */
		public ITableCell getCell (int n)
		{
		  // Indices at or past the end give null instead of an exception; a negative n still
		  // throws.
		  if (cell != null && cell.length > n)
		    return cell[n];
		  else return null;
		}


		/**
		 * Setzt Vordergrundfarbe
		 * @param col Vordergrundfarbe
		 */
		public void setForeground (Color col)
		{
		   // A null cell array throws here, unlike getCell.
		   for (int n=0; n < cell.length; n++)
		   {
		       if (cell[n] != null)
         cell[n].setForeground (col);
		   }    		
		}

  //
  // private attributes
  //

	  private Object				type   	= null;
	  private ITableCell[] cell		= null;
      
};
/* ----------------------------- End-of-ITableLine.java -------------------------------- */
