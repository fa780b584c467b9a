/*
 * Defines the integer point-status codes, their display strings, and the rules that derive a
 * default status or accuracy from point parameters. toString and getStatus convert between codes
 * and display strings in both directions. Any unknown code maps to UNDEF_STRING, and any unknown
 * string maps to UNDEF. The default rules read Punktart, Lagegenauigkeit and Ll through the Kaf
 * getters of a PunktParameter.
 */
package de.nordania.kafplot;

/**
 * Konstanten und Hilfsmethoden zum Punktstatus.
 */
public final class PunktStatus {

	public final static String UNDEF_STRING        = "undef.Punktstatus";
	public final static String NEU_STRING          = "Neupunkt";
	public final static String AUS_ART_STRING      = "Aus Punktart";
	public final static String AUS_LG_STRING       = "Aus Lagegenauigkeit";
	public final static String NAEHERUNG_STRING    = "N\u00e4herungskoordinaten";
	public final static String FEST_STRING         = "Festpunkt";
	public final static String BEWEGLICH_STRING    = "beweglicher Punkt";
	public final static String HOEHE_STRING        = "H\u00f6henpunkt";
	public final static String UNGUELTIG_STRING    = "ung\u00fcltige Koordinaten";

	/**
	 * UNDEF has no case in toString, but the default branch returns its string.
	 */
	public final static int UNDEF        = -9; // noch nicht identifizierter Status

	public final static int AUS_LG       = -3;
	public final static int NEU          = -2;
	public final static int AUS_ART      = -1;

	/**
	 * Code 4 is not defined, so toString(4) yields UNDEF_STRING.
	 */
	public final static int NAEHERUNG      = 0;
	public final static int FEST           = 1;
	public final static int BEWEGLICH      = 2;
	public final static int HOEHE          = 3;
	public final static int UNGUELTIG      = 5;


	/** Katasterstatus (KVZ/SAP/NEU). */
	public final static int NORMAL = 0;
	/**
	 * A separate code set from the status codes. NORMAL shares the value 0 with NAEHERUNG.
	 */
	public final static int SAP    = 1;
	public final static int KATNEU = 2;

	/**
	 * Liefert einen UI-verträglichen String zum PunktStatus
	 */
	public static String toString(final int status)
	{
		switch (status)
		{
			case NEU          : return NEU_STRING;
			case AUS_ART      : return AUS_ART_STRING;
			case AUS_LG       : return AUS_LG_STRING;
			case NAEHERUNG    : return NAEHERUNG_STRING;
			case FEST         : return FEST_STRING;
			case BEWEGLICH    : return BEWEGLICH_STRING;
			case HOEHE        : return HOEHE_STRING;
			case UNGUELTIG    : return UNGUELTIG_STRING;
			default           : return UNDEF_STRING;
		}
	}

	/**
	 * Liefert einen UI-verträglichen String zum PunktStatus
	 */
	public static String getString(final int status)
	{
		return toString(status);
	}

	/**
	 * Liefert einen Status zum String. Es wird angenommen, dass der String zuvor
	 * über getString() hergestellt wurde.
	 */
	public static int getStatus(final String name)
	{
		// Exact, case-sensitive matches only. A null name throws NullPointerException.
		if (name.equals(NEU_STRING))        return NEU;
		if (name.equals(AUS_LG_STRING))     return AUS_LG;
		if (name.equals(AUS_ART_STRING))    return AUS_ART;
		if (name.equals(NAEHERUNG_STRING))  return NAEHERUNG;
		if (name.equals(FEST_STRING))       return FEST;
		if (name.equals(BEWEGLICH_STRING))  return BEWEGLICH;
		if (name.equals(HOEHE_STRING))      return HOEHE;
		if (name.equals(UNGUELTIG_STRING))  return UNGUELTIG;
		return UNDEF;
	}

	/**
	 * Liefert einen UI-verträglichen Namen des Katasterstatus
	 */
	public static String getKatasterStatusString(final int katStatus)
	{
	 	switch (katStatus)
		{
			// Any other value, for example 3, yields "ohne".
			case PunktStatus.NORMAL : return "KVZ";
			case PunktStatus.SAP    : return "SAP";
			case PunktStatus.KATNEU : return "NEU";
			default                 : return "ohne";
		}
	}

	/**
	 * Liefert ein Default-Ergebnis eines Punktstatus nach der Punktart.
	 */
	public static int getDefaultPaStatus(final int pa)
	{
		switch (pa)
		{
			case 7    :
			case 8    :
				return FEST;
			default   :
				return BEWEGLICH;
		}
	}
	
	/**
	 * Liefert ein Default-Ergebnis eines Punktstatus
	 * nach der Lagegenauigkeit.
	 */
	public static int getDefaultLgStatus(final int lg)
	{
		switch (lg)
		{
			case 1 :
			case 2 :
				return BEWEGLICH;
			default   :
				return NAEHERUNG;
		}
	}

	/**
	 * Liefert ein Default-Ergebnis eines Punktstatus
	 * nach der Lage-Standardabweichung.
	 */
	public static int getDefaultLspStatus(final float lsp)
	{
		// The comparison is strict, so an lsp exactly equal to KatasterParameter.LSP gives
		// NAEHERUNG.
		if (lsp < KatasterParameter.LSP) return BEWEGLICH;
		return NAEHERUNG;
	}

	/**
	 * Liefert einen Default-Punktstatus aus Punktart, Lagegenauigkeit
	 * und Lage-Standardabweichung.
	 */
	public static int getDefaultStatus(final PunktParameter pp)
	{
		int lg = pp.getKafLg();
		float lsp = pp.getKafLl();
		switch (pp.getKafPa())
		{
			case 1    :
			case 2    :
			case 3    :
				// && binds tighter than ||. For example, lg 3 with lsp 0.02 gives BEWEGLICH, and
				// lg 3 with lsp 0 gives NAEHERUNG.
				if (lg == 1 || lg == 2 || lsp > 0.0F && lsp <= 0.03F)
					return BEWEGLICH;
				return NAEHERUNG;
			case 7    :
			case 8    :
				// For example, lg 0 with lsp 0.008 gives FEST. The same lsp with lg 1 skips this
				// check and gives BEWEGLICH.
				if (lg == 0 && lsp > 0.0F && lsp <= 0.01F)
					return FEST;
				// For example, lg 3 with lsp 0.05 falls through to NAEHERUNG.
				if (lg == 1 || lg == 2 || lsp <= 0.03)
					return BEWEGLICH;
				return NAEHERUNG;
			default   :
				return NAEHERUNG;
		}
	}

	/**
	 * Liefert eine Default-Genauigkeit aus Punktart, Lagegenauigkeit
	 * und Lage-Standardabweichung.
	 */
	public static float getDefaultGenauigkeit(final PunktParameter pp)
	{
		int lg = pp.getKafLg();
		float lsp = pp.getKafLl();
		switch (pp.getKafPa())
		{
			case 1    :
				return 0.025F;
			case 2    :
			case 3    :
				return 0.035F;
			case 7    :
			case 8    :
				// Reads as lg == 1, or lg == 0 with lsp in (0, 0.01]. For example, lg 0 with lsp
				// 0.02 gives 0.025F.
				if (lg == 1 || lg == 0 && lsp > 0.0F && lsp <= 0.01F)
					return 0.015F;
				return 0.025F;
			default   :
				return 0.035F;
		}
	}

	/**
	 * Liefert true für die Status FEST und BEWEGLICH.
	 */
	public static boolean isFest(final int status)
	{
		switch (status)
		{
			// Both FEST and BEWEGLICH count as fixed here, so isFest(BEWEGLICH) is true.
			case PunktStatus.FEST           :
			case PunktStatus.BEWEGLICH      :
				return true;
			default                         :
				return false;
		}
	}
}
