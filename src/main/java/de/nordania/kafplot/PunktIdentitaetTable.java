package de.nordania.kafplot;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Diese Klasse repräsentiert die Objektklasse &quot;Punkt-Punkt-Identität-Tabelle&quot;.
 * 
 * @see DatContainer
 * @see PunktIdentitaet
 */
public class PunktIdentitaetTable extends Hashtable implements DatContainer
{
  /**
   * Konstruktoren.
   */
  public	PunktIdentitaetTable()
  {
  }

  /**
   * Schreibt die Punkt-Punkt-Identitätsdaten als ASCII-Kodes in eine DAT-Datei.
   * @param out Ausgabestrom
   */
	public void writeDatContainer(PrintWriter out)
  {
		// Hashtable order is not defined, so the line order in the file may differ between runs.
		for(Enumeration enumeration = elements(); enumeration.hasMoreElements(); ) {
			DatObject obj = (DatObject)enumeration.nextElement();
		
			out.println(obj.toDatLine());
		}
  }
}
