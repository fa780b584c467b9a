/*
 * Keeps the shared, static input state: the current measurement list (201–206) and condition list
 * (601–602) with their Riss names, the catch switch, the free-input flag and the point-number
 * search modes. getListe chooses between the two lists from the KafPlotProperties input switch,
 * getTable maps that list to a DataBase table, and getRiss(name) finds or creates a Riss in that
 * table. saveObject sends each kind of input object to its store; condition and measurement inputs
 * are written into the Riss for the stored name, whose geometry is then rebuilt.
 */
package de.nordania.kafplot;

/**
 * Verwaltung der aktuellen Nummernkreise fuer neue Punkte, der aktuellen Bestandsliste,
 * der aktuellen Messungsliste und die entsprechenden Relationslisten.
 */
public class InputProperties
{ /***************************************************************************/

/** gibt an, ob mit der Eingabestation gearbeited wird. */
	private static boolean isInputFree = true;

	// Der naechste freie Punkt fuer Neupunkte 
	private static long nextFreeNumberStart = 0;

/** Nummernkreis fuer neue Punkte */
	private static int newPunktSearchMode = PunktTable.SEARCH_NEXT_NUMBER + PunktTable.SEARCH_FREE_NUMBER + PunktTable.SEARCH_LOKAL_NUMBER;
/** Nummernkreis fuer alte Punkte */
	private static int oldPunktSearchMode = PunktTable.SEARCH_NEXT_NUMBER + PunktTable.SEARCH_RESERVED_NUMBER + PunktTable.SEARCH_LOKAL_NUMBER;


/** Fang-Eigenschaften fuer Neupunkte */
	public static final int INPUT_FANG_NUMMER = 901;
	/**
	 * Catch modes; inputFangSwitch starts at INPUT_FANG_PUNKT, and the setter accepts any int
	 * without checking it against these values.
	 */
	public static final int INPUT_FANG_PUNKT = 902;
	public static final int INPUT_FANG_LINIE = 903;
	/** zentraler Schalter fuer den Fang in der Eingabe */
	private static int inputFangSwitch = INPUT_FANG_PUNKT;

	/** exakte Liste, fuer neue Punkte, allg. Eingabemethoden */
	private static int messListe = 204;
	/** Art der Bedingungsliste, fuer Neupunkte */
	private static int bedListe = 602;

	/**
	 * Both names start as null, so the first getRiss call skips the name search and createRiss
	 * names the new Riss "Eingabe".
	 */
	private static String messRissName = null;
	private static String bedRissName = null;

/**
 * gibt zurueck, ob die Messung im freien Raum ohne Eingabe einer Liste moeglich ist.
 */
	public static boolean isInputFree()
	{
		return isInputFree;
	}

	public static void setInputFree(boolean b)
	{
		isInputFree = b;
	}


/**
 * gibt den zentralen Schalter fuer den Fang in der Eingabe zurueck.
 */
	public static int getInputFangSwitch()
	{
		return inputFangSwitch;
	}

	public static void setInputFangSwitch(int i)
	{
		inputFangSwitch = i;
	}


/**
 * setzt Bestands- bzw. Messungslistennummer und den zugehoerigen Rissnamen.<br>
 */
	public static void setRiss(int liste, String rissName)
	{
		// A list number outside 201–206 and 601–602 matches no case, so both lists and both names
		// keep their old values.
		switch (liste)
		{ /*-------------------------------------------------------------------*/
			case 201 :
			case 202 :
			case 203 :
			case 204 :
			case 205 :
			case 206 :

				messListe = liste;
				messRissName = rissName;
				break;

			case 601 :
			case 602 :
				bedListe = liste;
				bedRissName = rissName;
				break;
		}//----------------------------------------------------------------------
		// The lookup goes through getListe, so it follows the current input switch and not the
		// liste argument; when the switch selects the other list type, that list's Riss is the one
		// created, and when it selects none, nothing is created.
		getRiss(); // create empty riss
	}

	public static String getBedingungRiss()
	{
		return bedRissName;
	}

	public static void setBedingungRiss(String bedRiss)
	{
		bedRissName = bedRiss;
	}

	public static int getBedingungListe()
	{
		return bedListe;
	}

	public static void setBedingungListe(int liste)
	{
		bedListe = liste;
	}


	public static String getMessungRiss()
	{
		return messRissName;
	}

	public static void setMessungRiss(String messRiss)
	{
		messRissName = messRiss;
	}

	public static int getMessungListe()
	{
		return messListe;
	}

	public static void setMessungListe(int liste)
	{
		messListe = liste;
	}

/**
 * gibt den Startwert fuer die Suche nach freien Punktnummern zurueck.<br>
 * Die Punktnummer wird als long verwaltet.
 */
	public static long getNextFreeNumberStart()
	{
		return nextFreeNumberStart;
	}

	public static void setNextFreeNumberStart(long next)
	{
		nextFreeNumberStart = next;
	}

	public static long getNextFreeNumber()
	{
		// Searches from nextFreeNumberStart with the new-point mode; Long.parseLong throws
		// NumberFormatException if the found number is not a decimal long.
		PunktTable.SearchResult punkt = DataBase.P.searchNumber(Long.toString(nextFreeNumberStart), newPunktSearchMode);

		return Long.parseLong(punkt.getNummer());
	}

	public static long getNextReservedNumber()
	{
		// Reserved numbers are always searched from 0 with the old-point mode, independent of
		// nextFreeNumberStart.
		PunktTable.SearchResult punkt = DataBase.P.searchNumber(Long.toString(0), oldPunktSearchMode);

		return Long.parseLong(punkt.getNummer());
	}

/**
 * Gibt alte Punkte zurueck.<br>
 *
 * @return den Punkt mit der Punktnummer.
 */
	public static Punkt getOldPunkt(long nr)
	{
		return (Punkt)DataBase.P.get(nr);
	}

/**
 * Gibt neue Punkte zurueck.<br>
 *
 * @return einen neuen Punkt mit der Punktnummer, wenn nicht vorhanden, sonst null.
 */
	public static Punkt getNewPunkt(long nr)
	{
		// A Punkt is created and stored only for an unused number; an existing number yields null,
		// so callers must test the result.
		Punkt punkt = (Punkt)DataBase.P.get(nr);
		if (punkt == null)
		{
			punkt = new Punkt(nr);
			DataBase.P.put(punkt);
			return punkt;
		}
		return null;
	}


/**
 * Loeschen von Eingaben.
 * @param object ist eine PunktMove oder Identitaet.
 */
	public static void removeObject(InputObject object) throws ClassCastException
	{
		// Any other InputObject type is ignored without error.
		if (object instanceof PunktMove)
		{
			DataBase.PM.remove((PunktMove)object);
		}
		else if (object instanceof Identitaet)
		{
			DataBase.PI.remove((Identitaet)object);
		}
	}


/**
 * Speichern von Eingaben.
 * @param object ist eine InputPunkt, PunktMove, Identitaet oder InputBedingung.
 */
	public static void saveObject(InputObject object) throws ClassCastException
	{
		// The instanceof checks run in this order and the first match wins, so a type that matches
		// several branches is handled by the earliest one.
		if (object instanceof InputPunkt)
		{
			DataBase.P.put(((InputPunkt)object).getPunkt());
			DataBase.isSaved = false;
		}
		else if (object instanceof InputLinieClip)
		{
			InputLinieClip linie = (InputLinieClip)object;
			// Each enabled catch category gets its own save call, so one line can be written into
			// several object groups.
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST))
				linie.save(DataBase.flurstuecke());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ))
				linie.save(DataBase.nutzungen());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN))
				linie.save(DataBase.bodenObjekte());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB))
				linie.save(DataBase.gebaeude());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP))
				linie.save(DataBase.topObjekte());
			// Every branch except GeoImageLocation clears DataBase.isSaved; GeoImageLocation sends
			// an update event instead.
			DataBase.isSaved = false;
		}
		else if (object instanceof InputLinieConnect)
		{
			InputLinieConnect linie = (InputLinieConnect)object;
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST))
				linie.save(DataBase.flurstuecke());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ))
				linie.save(DataBase.nutzungen());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN))
				linie.save(DataBase.bodenObjekte());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB))
				linie.save(DataBase.gebaeude());
			if (KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP))
				linie.save(DataBase.topObjekte());
			DataBase.isSaved = false;
		}
		else if (object instanceof InputObjectClip)
		{
			InputObjectClip ogeo = (InputObjectClip)object;
			ogeo.save(null);
			DataBase.isSaved = false;
		}
		else if (object instanceof InputObjectUnion)
		{
			// The union reads its objects from its own state, so the enumeration argument is
			// passed as null.
			InputObjectUnion ogeo = (InputObjectUnion)object;
			ogeo.save(null);
			DataBase.isSaved = false;
		}
		else if (object instanceof PunktMove)
		{
			DataBase.PM.put((PunktMove)object);
			DataBase.isSaved = false;
		}
		else if (object instanceof Identitaet)
		{
			DataBase.PI.put((Identitaet)object);
			DataBase.isSaved = false;
		}
		else if (object instanceof InputBedingung)
		{
			// Aktuelle Riss-Nr verwenden
			Riss riss = getRiss(bedRissName);

			// getRiss finds the Riss named bedRissName in the current list's table, or creates and
			// appends one.
			InputBedingung ibed = ((InputBedingung)object);
			ibed.save(riss);

			// Neuberechnen der Geometrie
			riss.initGeom();

			DataBase.isSaved = false;
		}
		else if (object instanceof InputMessung)
		{
			// Aktuelle Riss-Nr verwenden
			Riss riss = getRiss(messRissName);

			InputMessung imes = ((InputMessung)object);
			imes.save(riss);

			// Neuberechnen der Geometrie
			riss.initGeom();

			DataBase.isSaved = false;
		}
		else if (object instanceof GeoImageLocation)
		{
			final GeoImageLocation imageLocation = (GeoImageLocation) object;
			// The location is transformed before it is handed to its parent, and its step counter
			// is then reset to 0.
			imageLocation.transform();
			imageLocation.getParent().setImageLocation(imageLocation);
			imageLocation.setStep(0);
			DataBase.sendUpdateEvent();
		}
		else
		{
			// Types without a branch raise ClassCastException carrying the object's name as the
			// message.
			throw new ClassCastException(object.getExceptionableName() + " konnte nicht gespeichert werden");
		}
	}




	public static int getListe()
	{
		// Identity, point-move and condition inputs use bedListe, measurement inputs use
		// messListe; any other mode gives 0, which makes getRiss and getTable return null.
		switch (KafPlotProperties.getInputSwitch())
		{
			case KafPlotProperties.INPUT_IDENT :
			case KafPlotProperties.INPUT_PUNKTMOVE :
			case KafPlotProperties.INPUT_BED_GERADE :
			case KafPlotProperties.INPUT_BED_WINKEL :
			case KafPlotProperties.INPUT_BED_PARALLELE :
			case KafPlotProperties.INPUT_BED_ABST_GERADE :
			case KafPlotProperties.INPUT_BED_ABST_PUNKT :
			case KafPlotProperties.INPUT_BED_KREISBOGEN :
				return bedListe;

			case KafPlotProperties.INPUT_MESS_GPS :
			case KafPlotProperties.INPUT_MESS_POLAR :
			case KafPlotProperties.INPUT_MESS_ORTHO :
			case KafPlotProperties.INPUT_MESS_LINIE :
			case KafPlotProperties.INPUT_MESS_STRECKE :
			case KafPlotProperties.INPUT_MESS_BOGEN :
				return messListe;
			default :
				return 0;
		}
	}

	public static Riss getRiss()
	{
		switch (getListe())
		{
			case 201 :
			case 202 :
			case 203 :
			case 204 :
			case 205 :
			case 206 :
				return getRiss(messRissName);

			case 601 :
			case 602 :
				return getRiss(bedRissName);
			default :
				return null;
		}
	}

	public static DataContainerTable getTable()
	{
		// With the default messListe 204 and a measurement input active, this returns DataBase.MK.
		switch (getListe())
		{
			case 201 :
				return DataBase.MG;
			case 202 :
				return DataBase.MP;
			case 203 :
				return DataBase.MM;
			case 204 :
				return DataBase.MK;
			case 205 :
				return DataBase.MV;
			case 206 :
				return DataBase.ME;
			case 601 :
				return DataBase.BH;
			case 602 :
				return DataBase.BB;

			default :
				return null;
		}
	}

	private static Riss createRiss(String name)
	{
		Riss riss;
		// The assignment inside each constructor call stores the name actually used, so a null
		// name becomes "Eingabe" in messRissName or bedRissName. Example: getRiss(null) under list
		// 202 creates "Eingabe" and appends it; a later getRiss(messRissName) then finds that Riss
		// and does not create a second one.
		switch (getListe())
		{ /*===========================================================*/

			case 201 :
				riss = new Riss(messRissName = (name != null ? name : "Eingabe"), RissInfo.MESSUNGEN, RissInfo.LISTE_GPS);
				break;

			case 202 :
				riss = new Riss(messRissName = (name != null ? name : "Eingabe"), RissInfo.MESSUNGEN, RissInfo.LISTE_POLAR);
				break;

			case 203 :
				riss = new Riss(messRissName = (name != null ? name : "Eingabe"), RissInfo.MESSUNGEN, RissInfo.LISTE_EIGENE);
				break;

			case 204 :
				riss = new Riss(messRissName = (name != null ? name : "Eingabe"), RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
				break;

			case 205 :
				riss = new Riss(messRissName = (name != null ? name : "Eingabe"), RissInfo.MESSUNGEN, RissInfo.LISTE_VORGABEN);
				break;

			case 206 :
				riss = new Riss(messRissName = (name != null ? name : "Eingabe"), RissInfo.MESSUNGEN, RissInfo.LISTE_EINRECHNUNG);
				break;

			case 601 :
				riss = new Riss(bedRissName = (name != null ? name : "Eingabe"), RissInfo.BEDINGUNGEN, RissInfo.LISTE_HOMOGENISIERUNG);
				break;

			case 602 :
				riss = new Riss(bedRissName = (name != null ? name : "Eingabe"), RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN);
				break;

			default :
				return null;
		}//===========================================================

		return riss;
	}

/**
 * erzeugt ggf. eine neue Bedingungs- bzw. Messungsliste.
 */
	private static Riss getRiss(String rissName)
	{
		Riss riss = null;
		// The result is discarded; getTable calls getListe again.
		getListe();

		DataContainerTable table = getTable();
		if (table == null)
		{
			return null;
		}


		if (rissName != null)
		{
			// Searching from the end means the most recently appended Riss wins when several share
			// a name.
			for (int i = table.size() - 1; i >= 0; i--)
			{
				riss = (Riss)table.elementAt(i);
				if (rissName.equals(riss.getName()))
				{
					return riss;
				}
			}
		}

		// getTable and createRiss switch on the same list numbers, so a non-null table means a
		// Riss is built here and appended to that table.
		riss = createRiss(rissName);
		table.addElement(riss);
		return riss;
	}
}
