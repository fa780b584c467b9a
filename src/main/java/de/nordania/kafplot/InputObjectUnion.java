package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.util.VoidEnumerator;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Klasse fuer die Objektvereinigung.<br>
* Es koennen zu vereinigende Flurstuecke, Nutzungen selektiert werden.<br>
*/
public class InputObjectUnion extends InputObject
		implements Exceptionable, Messager, Drawable
{

/** Das erste Objekt der Vereinigung.<br>
* Es bestimmt die Art und Weise der Vereinigung.
*/
	private GObject	firstUnionObject;

/** Das zuletzt gewaehlte Objekt der Vereinigung.<br>
* Es dient nur zur Anzeige des letzten Objektes.
*/
	private GObject	nextUnionObject;

/** Geometrie der Objektvereinigung.<br>
* Sie enthaelt die Linien und den Schwerpunkt. 
*/
	private GObject	unionGeometry;

/* Hier werden alle Objekte gespeichert, die in der Vereinigung sind. */
	private Vector	objects = new Vector();

	private Vector	relevantObjects = new Vector();


/* Union modes */
	private static final int	VOID				= 0;
	private static final int	DELETE_ZERLEGUNG	= 1;
	private static final int	DELETE_VERSCHMELZUNG= 2;
	private static final int	CREATE_VERSCHMELZUNG= 3;
	private static final int	APPEND_VERSCHMELZUNG= 4;
	private static final int	APPEND_NUTZUNG		= 9;

	private int		mode = VOID;


//Drawable
	public int dataMode()
	{
		return 1;
	}

//InputObject
	/**
	 * Gibt die Anzahl der Vereinigungsschritte zurueck. <br>
	 * Die Anzahl ist unbegrenzt, jedes Vereinigen eines Objektes ist ein Schritt
	 * mit self.setObject(Object, boolean).<br>
	 * @return den Wert Integer.MAX_VALUE
	 */
	public int steps()
	{
		return Integer.MAX_VALUE;
	}

	public int need()
	{
		return 2048;
	}


/**<b>Bemerkung:</b><br>
* Da die Vereinigungen nur aus Existierenden besteht, kann die
* Aufhebung einer Verschmelzung schon direkt nach dem Setzen des 1. Objekts ausgefuehrt werden.
* In diesem Fall wird true zurueckgegeben.
* @return true, falls die Anzahl der Objekte mindestens 2 betraegt.
*/
	public boolean isReady()
	{
		// Dissolving a merger needs only its first object, so one permanent step is enough; every
		// other mode needs at least two objects.
		if (mode == DELETE_VERSCHMELZUNG)
		{
			return step >= 1;
		}
		else
		{
			return step > 1;
		}
	}

	public boolean isAbortable()
	{
		return true;
	}

	public Object getDefault()
	{
		return null;
	}

	public void setObject(Object o, int node)
	{
		//Nicht moeglich
	}

	public boolean reverse(int stepnr)
	{
		return false;
	}

	private Enumeration searchObjects()
	{
		// The edit switch picks the candidate pool: 2201 gives parcels, 2204 gives land uses, and
		// any other value gives an empty enumeration.
		if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_FLST)
		{
			return DataBase.flurstuecke();
		}
		else if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_NUTZ)
		{
			return DataBase.nutzungen();
		}
		else
		{
			return new VoidEnumerator();
		}
	}

	public boolean accept(Object object)
	{
		// An object already in the union is never accepted a second time, so a repeated click adds
		// nothing.
		if (objects.contains(object))
		{
			return false;
		}

		//Verschmelzen von Flurstuecken
		if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_FLST)
		{
			if (object instanceof Flurstueck)
			{
				//1. Akzeptanz: Leeres Flurstueck
				if (step == 0)
				{
					Flurstueck theObject = (Flurstueck) object;
					if (theObject.isTeilstueck())
					{
						return false;
					}
					if (theObject.isVereinigungTeilstueck())
					{
						return false;
					}
					if (theObject.hasTeile())
					{
						return false;
					}
					return true;
				}
				//2. Akzeptanz: 1. Element der Liste existiert
				else if (unionGeometry != null)
				{
					Flurstueck theObject = (Flurstueck) object;
					if (!unionGeometry.isNeighbor(theObject))
					{
						return false;
					}

					// The mode set from the first object limits what may follow: parts of the same
					// number when dissolving, and plain parcels when creating or extending a
					// merger.
					switch (mode)
					{ /*-----------------------------------------------------*/
						case DELETE_ZERLEGUNG :
							return theObject.isTeilstueck()
							// gleiche Nummer
							&& theObject.equalsIgnoreTeil((Flurstueck) firstUnionObject);

						case DELETE_VERSCHMELZUNG :
							return theObject.isVereinigungTeilstueck()
							// && gleiche Vereinigungsnummer
							&& theObject.equalsIgnoreTeil((Flurstueck) firstUnionObject);

						case CREATE_VERSCHMELZUNG :
							//der Aufbau der Nummer waehlt DataBase.FLST.getLastVereinigungNr()+1 und 1
							return theObject.isFlurstueck();

						case APPEND_VERSCHMELZUNG :
							return theObject.isFlurstueck();

					} /*-----------------------------------------------------*/


				}
			}
		}

		//Verschmelzen von Nutzungen
		else if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_NUTZ)
		{
			if (object instanceof Nutzung)
			{
				//1. Akzeptanz: Leere Vereinigung
				if (step == 0)
				{
					return true;
				}
				//2. Akzeptanz: 1. Element der Liste existiert
				else if (unionGeometry != null)
				{
					return unionGeometry.isNeighbor((GObject) object);
				}
			}
		}

		return false;
	}

	public void setObject(Object object, boolean isPermanent)
	{
		GObject go = (GObject) object;

		if (accept(go))
		{
			// Only the first object fixes the mode; later objects are merged into the geometry and
			// leave the mode unchanged.
			if (step == 0)
			{
				firstUnionObject = go;
				if (go instanceof Flurstueck)
				{
					Flurstueck theObject = (Flurstueck) go;
					// The order of these checks matters, because a parcel could match more than
					// one of them and only the first match sets the mode.
					if (theObject.isTeilstueck())
					{
						mode = DELETE_ZERLEGUNG;
					}
					else if (theObject.isVereinigungStammstueck())
					{
						mode = APPEND_VERSCHMELZUNG;
					}
					else if (theObject.isVereinigungTeilstueck())
					{
						mode = DELETE_VERSCHMELZUNG;
					}
					else if (theObject.isFlurstueck())
					{
						mode = CREATE_VERSCHMELZUNG;
					}
				}
				else if (go instanceof Nutzung)
				{
					mode = APPEND_NUTZUNG;
				}
				else
				{
					mode = VOID;
				}
					//Vereinigungsgeometrie erzeugen: 1. im Vereinigungsvector 2. Clone
				if (isPermanent)
				{
					objects.addElement(go);
					try
					{
						// The geometry is a clone, so later unions change the copy and never the
						// first object; if cloning fails it stays null.
						unionGeometry = (GObject) go.clone();
					}
					catch (Exception ex)
					{
					}
				}
			}
			else
			{
				// Each permanent addition rebuilds the union geometry from all collected objects,
				// so the geometry always reflects the whole list.
				if (isPermanent && !objects.contains(go))
				{
					objects.addElement(go);
					try
					{
						new GObjectManipulator(unionGeometry).union(unionGeometry, objects);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}

			nextUnionObject = go;

			if (isPermanent)
			{
				step++;
			}
			lastIn = go;
		}
	}

	public Cursor getCurrentCursor()
	{
		return Cursor.getDefaultCursor();
	}

/**
	* Speichert die Objektvereinigung einschliesslich der Vereinigungsparameter.<br>
	* speichert das aktuelle Objekt.
	* @param selectedObjects ausgewaehlte Objekt.
	* der Parameter wird nicht benutzt.
	* zur Vereinigung. die Vereinigungselemente werden direkt in der tabelle gespeichert<br>
	*/
	public void save(Enumeration selectedObjects)
	{
		if (mode == DELETE_ZERLEGUNG
				|| mode == DELETE_VERSCHMELZUNG)
		{
			//nichts zu speichern
		}
		else if (mode == CREATE_VERSCHMELZUNG) //Generiere aus allen Flurstuecken ein Vereinigungsstammstueck
		{
			Flurstueck theObject = (Flurstueck) firstUnionObject; //erstes Flurstueck dient als Vorlage fuer das Vereinigungsstammstueck
			// The new merger number is the last one plus one, stored offset by 100000; for
			// example, a last number of 7 gives number 100008.
			int number = DataBase.FLST.getLastVereinigungNr() + 1;
			Flurstueck stammStueck = new Flurstueck(601, theObject.getGemarkung(), theObject.getFlur(), 100000 + number, 0, 0);
			stammStueck.setLage(theObject.getLage());

			//Vergleischen der Geometrie
			Hashtable HL = new Hashtable();
			//Vereinigungsgeometrie ist die Grundlage
			Enumeration EN = unionGeometry.elements();
			while (EN.hasMoreElements())
			{
				Linie line = (Linie) EN.nextElement();
				stammStueck.addElement(line);
				// Line hash keys of the merged outline are recorded so that lines inside the union
				// can be found below.
				HL.put(line.getHashKey(), line); //temporaere Hash-Table
			}

			//weitere Vereinigungstueck sind die bekannten Flurstuecke
			double veriX = 0;
			double veriY = 0;
			EN = objects.elements();
			while (EN.hasMoreElements())
			{
				Flurstueck teil = (Flurstueck) EN.nextElement();
				// Only plain parcels are renumbered and made merger parts; objects of other kinds
				// are skipped but still count in the centroid divisor.
				if (teil.isFlurstueck())
				{
					teil.setTeil(100000 + number);
					teil.setArt(709);

					//Schwerpunkte mitteln...
					veriX += teil.x;
					veriY += teil.y;

					//Vergleischen der Geometrie
					Enumeration EN2 = teil.elements();
					while (EN2.hasMoreElements())
					{
						Linie line = (Linie) EN2.nextElement();
						// A part line that is missing from the merged outline lies inside the
						// union and is marked as gone.
						if (HL.get(line.getHashKey()) == null)
						{
							line.setUntergang(true);
						}
					}
				}
			}
			// The centroid is the plain mean of the part centroids; for example, parts at x=10 and
			// x=30 give x=20.
			stammStueck.x = veriX / objects.size();
			stammStueck.y = veriY / objects.size();

			//Stammstueckgeometrie
			stammStueck.initGeom();

			try
			{
				DataBase.FLST.put(stammStueck);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (mode == APPEND_VERSCHMELZUNG) //Erweitere das Vereinigungsstammstueck
		{
			Flurstueck stammStueck = (Flurstueck) firstUnionObject; //erstes Flurstueck
			// Extending is only done for a real merger parent; for any other first object save
			// does nothing.
			if (!stammStueck.isVereinigungStammstueck())
			{
				return;
			}
			int veriNr = stammStueck.getVereinigungNr();
			//Erzeugen eines generischen Modells fuer das StammStueck
			stammStueck.removeAllElements();
			Hashtable HL = new Hashtable();
			//Vereinigungsgeometrie ist die Grundlage
			Enumeration EN = unionGeometry.elements();
			while (EN.hasMoreElements())
			{
				Linie line = (Linie) EN.nextElement();
				stammStueck.addElement(line);
				HL.put(line.getHashKey(), line); //temporaere Hash-Table
			}

			// The parent's own centroid is added in here, yet it is also in objects, so it counts
			// twice in the sum while the divisor counts it only once.
			double veriX = stammStueck.x;
			double veriY = stammStueck.y;
			EN = objects.elements();
			while (EN.hasMoreElements())
			{
				Flurstueck teil = (Flurstueck) EN.nextElement();
				if (teil.isFlurstueck())
				{
					teil.setTeil(100000 + veriNr);
					teil.setArt(709);

					//Schwerpunkte mitteln...
					veriX += teil.x;
					veriY += teil.y;

					//Vergleischen der Geometrie
					Enumeration EN2 = teil.elements();
					while (EN2.hasMoreElements())
					{
						Linie line = (Linie) EN2.nextElement();
						if (HL.get(line.getHashKey()) == null)
						{
							line.setUntergang(true);
						}
					}
				}
			}

			stammStueck.x = veriX / objects.size();
			stammStueck.y = veriY / objects.size();
			stammStueck.initGeom();

		}
		else if (mode == APPEND_NUTZUNG)
		{
		}

	}

	public Message getMessage()
	{
		StringBuffer buffer = new StringBuffer();

		// While input is still running, the message shows the mode, the object count in brackets
		// once there is at least one object, and the last picked object.
		if (!isFull())
		{
			switch (mode)
			{
				case DELETE_ZERLEGUNG :
					buffer.append("Flurstückszerlegung aufheben");
					break;
				case DELETE_VERSCHMELZUNG :
					buffer.append("Verschmelzung aufheben");
					break;
				case CREATE_VERSCHMELZUNG :
					buffer.append("Verschmelzung erzeugen");
					break;
				case APPEND_VERSCHMELZUNG :
					buffer.append("Verschmelzung ergänzen");
					break;
				case APPEND_NUTZUNG :
					buffer.append("Verschmelzung von Nutzungen");
					break;
			}
			if (objects.size() > 0)
			{
				buffer.append("(");
				buffer.append(objects.size());
				buffer.append(")");
			}
			buffer.append(": ");
			if (nextUnionObject != null)
			{
				buffer.append(nextUnionObject.getExceptionableName());
			}
		}
		else
		{
			buffer.append(getExceptionableName());
		}

		return new Message(this, buffer.toString(), buffer.toString());
	}




//===== Exceptionable =====

/** Gibt den Klassennamen zurueck.<br>
* Diese Methode dient zur Beschreibung eines Objektes innerhalb der Anwendung,
* z.B. fuer Hinweise und Eingabeaufforderungen.
*/
	public String getClassName()
	{
		return "Objektvereinigung";
	}

/**
 * WARNING should return an empty String
 */
	public String getObjectName()
	{
		StringBuffer buffer = new StringBuffer();

		return buffer.toString();
	}


//===== Verortung ========================================================================


	public DRectangle getBounds()
	{
		if (unionGeometry != null)
		{
			unionGeometry.initGeom();

			return unionGeometry.getBounds();
		}
		return new DRectangle();
	}

	public boolean isVisible()
	{
		return true;
	}

	public boolean isViewable(IViewport viewport)
	{
		return viewport.intersects(getBounds());
	}


	public DPoint getHashPoint()
	{
		if (unionGeometry != null)
		{
			// Schwerpunkt ggf. neu berechnen
			if (unionGeometry.x == 0 || unionGeometry.y == 0)
			{
				unionGeometry.initGeom();
			}

			// Koordinaten in vertauschter Reihenfolge
			return new DPoint(unionGeometry.y, unionGeometry.x);
		}
		return new DPoint();
	}


	public void drawBackground(IGraphics ig,
							   boolean isSelected,
							   boolean isActive)
	{
	}

	public void drawForeground(IGraphics ig,
							   boolean isSelected,
							   boolean isActive)
	{
	}

	public void drawInscription(IGraphics ig,
								boolean isSelected,
								boolean isActive)
	{
	}

	public void drawObject(IGraphics ig,
						   boolean isSelected,
						   boolean isActive)
	{
		// The last picked object is drawn first and the union outline over it, so a previewed
		// object still shows before it is added.
		if (nextUnionObject != null)
		{
			nextUnionObject.drawObject(ig, isSelected, isActive);
		}
		if (unionGeometry != null)
		{
			unionGeometry.drawForeground(ig, isSelected, isActive);
		}
	}

	public String toString()
	{
		return getExceptionableName();
	}
}
