/*
 * Holds a fixed registry of numeric booking-type codes with their German labels, built once in a
 * static initializer when the class is loaded. getBuchungsArt and buchungsartName both look codes
 * up in the shared IntegerAttributeList returned by getList, so they only see entries put there.
 * buchungsartName turns a missing entry into "undefiniert", while getBuchungsArt hands back
 * whatever the list returns, cast to BuchungsArt. Each entry keeps its code as the
 * IntegerAttribute value, which getArt reads back.
 */
package de.nordania.kafplot;

import de.nordania.util.IntegerAttribute;
import de.nordania.util.IntegerAttributeList;

public class BuchungsArt extends IntegerAttribute {

  /**
   * The one instance behind every lookup; getList returns it directly, so anything a caller adds
   * or removes changes later results for all callers.
   */
  private static final IntegerAttributeList buchungsarten
  	= new IntegerAttributeList();


  static {
	// Codes in the 1000s cover plots and their divisions, the 2000s hereditary building rights and
	// other rights, 4100 storey ownership and the 5000s exempt and adjoining parcels.
	buchungsarten.put(new BuchungsArt(1100,"Grundstück"));
	buchungsarten.put(new BuchungsArt(1101,"Aufgeteiltes Grundstück WEG"));
	buchungsarten.put(new BuchungsArt(1102,"Aufgeteiltes Grundstück Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(1301,"Wohnungs-/Teileigentum"));
	buchungsarten.put(new BuchungsArt(1302,"Miteigentum Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(1402,"Aufgeteilter Anteil Miteigentum Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(1404,"Nach §3 Abs.4 GBO aufgeteilter Anteil an Wohnungs-/Teileigentum"));
	buchungsarten.put(new BuchungsArt(1504,"Anteil nach §3 Abs.4 GBO am Wohnungs-/Teileigentumsanteil"));
	buchungsarten.put(new BuchungsArt(2101,"Erbbaurecht"));
	buchungsarten.put(new BuchungsArt(2102,"Untererbbaurecht"));
	buchungsarten.put(new BuchungsArt(2103,"Gebäudeeigentum"));
	buchungsarten.put(new BuchungsArt(2104,"Fischereirecht"));
	buchungsarten.put(new BuchungsArt(2105,"Bergwerksrecht"));
	buchungsarten.put(new BuchungsArt(2106,"Nutzungsrecht"));
	buchungsarten.put(new BuchungsArt(2107,"Realgewerberecht"));
	buchungsarten.put(new BuchungsArt(2108,"Gemeinderecht"));
	buchungsarten.put(new BuchungsArt(2109,"Stavenrecht"));
	buchungsarten.put(new BuchungsArt(2110,"Hauberge"));
	buchungsarten.put(new BuchungsArt(2201,"Aufgeteiltes Erbbaurecht WEG"));
	buchungsarten.put(new BuchungsArt(2202,"Aufgeteiltes Untererbbaurecht WEG"));
	buchungsarten.put(new BuchungsArt(2203,"Aufgeteiltes Recht Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(2205,"Aufgeteiltes Gebäudeeigentum"));
	buchungsarten.put(new BuchungsArt(2206,"Aufgeteiltes Recht Par.3 Abs.4 GBO (Untererbbaurecht"));
	buchungsarten.put(new BuchungsArt(2301,"Wohnungs-/Teilerbbaurecht"));
	buchungsarten.put(new BuchungsArt(2302,"Wohnungs-/Teiluntererbbaurecht"));
	buchungsarten.put(new BuchungsArt(2303,"Erbbaurechtsanteil Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(2305,"Anteil am Gebäudeeigentum"));
	buchungsarten.put(new BuchungsArt(2306,"Untererbbaurechtsanteil Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(2403,"Aufgeteilter Erbbaurechtsanteil Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(2406,"Nach §3 Abs.4 GBO aufgeteilter Anteil an Wohnungs-/Teilerbbaurecht"));
	buchungsarten.put(new BuchungsArt(2407,"Nach §3 Abs.4 GBO aufgeteilter Anteil an Wohnungs-/Teiluntererbbaurecht"));
	buchungsarten.put(new BuchungsArt(2503,"Anteil am Erbbaurechtsanteil Par.3 Abs.4 GBO"));
	buchungsarten.put(new BuchungsArt(2506,"Anteil nach §3 Abs.4 GBO am Wohnungs-/Teilerbbaurechtsanteil"));
	buchungsarten.put(new BuchungsArt(2507,"Anteil nach §3 Abs.4 GBO am Wohnungs-/Teiluntererbbaurechtsanteil"));
	buchungsarten.put(new BuchungsArt(4100,"Stockwerkseigentum"));
	buchungsarten.put(new BuchungsArt(5101,"Von Buchungspflicht befreit Par.3 Abs.2 GBO"));
	buchungsarten.put(new BuchungsArt(5200,"Anliegerflurstück"));
	buchungsarten.put(new BuchungsArt(5201,"Anliegerweg"));
	buchungsarten.put(new BuchungsArt(5202,"Anliegergraben"));
	buchungsarten.put(new BuchungsArt(5203,"Anliegerwasserlauf, Anliegergewässer"));
  }

  public static IntegerAttributeList getList() {
  	return buchungsarten;
  }

  public static String buchungsartName(int art) {
	BuchungsArt ba = (BuchungsArt)getList().get(art);
	if( ba != null ) return ba.getName();

	return "undefiniert";
  }

  /**
   * Unlike buchungsartName there is no fallback text, so callers must handle whatever the list
   * yields for an unregistered code.
   */
  public static BuchungsArt getBuchungsArt(int art) {
	return (BuchungsArt)getList().get(art);
  }

  public BuchungsArt(int art, String name) {
	super(art,name);
  }

  public int getArt() { return super.intValue(); }
  /**
   * Uses the runtime class name followed by code and label in brackets, so a subclass shows its
   * own class name.
   */
  public String toString() {
	return( getClass().getName() +"[" + getArt()+"," + getName()+ "]");
  }

}
