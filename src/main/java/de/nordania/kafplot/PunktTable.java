package de.nordania.kafplot;

import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;
import de.nordania.util.LongHashObject;
import de.nordania.util.Sorter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Verwaltet die Punkte einer Menge in einer Hashtabelle mit der Punktnummer als Schlüssel.
 *
 * @see		LongHashObject
 * @see		de.nordania.kafplot.Punkt
 */
public class PunktTable extends LongHashList implements Cloneable {

	public  static int SEARCH_NUMBER		 = 0;
	public  static int SEARCH_NEXT_NUMBER	 = 1;
	public  static int SEARCH_BEFORE_NUMBER	 = 2;
	public  static int SEARCH_FREE_NUMBER	 = 10;
	public  static int SEARCH_RESERVED_NUMBER = 20;
	public  static int SEARCH_LOKAL_NUMBER   = 100;
	public  static int SEARCH_UMNUM_NUMBER   = 200;

	/** zum Vergleich der Menge mit einer anderen Menge: mindestens ein Punkt muss in beiden stecken */
    public      static int   INTERSECT_ONE = 1;
	/** zum Vergleich der Menge mit einer anderen Menge: jedes Element einer Tabelle muss in der anderen stecken */
	public      static int   INTERSECT_ALL = 2;

    /** erzeugt einen leeren PunktTable-Vektor. */
    public PunktTable() {
        super();
    }

	/**
	 * erzeugt einen leeren PunktTable-Vektor.
	 *
	 * @param initialCapacity   die von extern vorgegebene Vektor-Size.
	 */
    public PunktTable(int initialCapacity) {
        super(initialCapacity);
    }

    /** erzeugt einen leeren PunktTable-Vektor. */
    public PunktTable(float loadFactor) {
        super(loadFactor);
    }

    ////////////////////////////////////////
    //									  //
    //		  Intersection Operations	  //
    //									  //
    ////////////////////////////////////////

    /**
     *	Lineare Intersection
     *
     *  @param	punktTable   Menge dessen Punkte gesucht werden
     *  @param	mode		 Modus (ALL/ONE)
     */
    public synchronized boolean intersect(PunktTable punktTable, int mode) {
		// With INTERSECT_ALL every point of punktTable must be present here, and an empty
		// punktTable gives false because contains never becomes true. Any other mode value falls
		// back to the any-match test.
		if  (mode == INTERSECT_ALL) {
			boolean contains = false;
			Enumeration e = punktTable.elements();
			while (e.hasMoreElements()) {
			    Punkt element = (Punkt) e.nextElement();
			    // Lookup is by point number only, so a different Punkt object with the same nr
			    // counts as contained.
			    if (super.get(element.nr) == null) {
			    	return false;
				}
			    contains = true;
			}
			return contains;
		} else {
			return intersect(punktTable);
		}
	}

    /**
     *	Lineare Intersection
     *
     *  @param	punktTable   Menge dessen Punkte gesucht werden
     */
    public synchronized boolean intersect(PunktTable punktTable) {
		// Returns true on the first point number found here; an empty punktTable always gives
		// false.
		Enumeration e = punktTable.elements();
		while (e.hasMoreElements()) {
		    Punkt element = (Punkt) e.nextElement();
		    if (super.get(element.nr) != null)
		    	return true;
		}
		return false;
	}

    /**
     *	Fügt die Elemente einer Tabelle hinzu
     *
     *  @param	punktTable   Menge, deren Punkte hinzugefügt werden sollen
     */
	public synchronized int insert(PunktTable punktTable) {
		// Points are put by their number, so a point whose nr is already present goes through put
		// again rather than being added twice.
		Enumeration e = punktTable.elements() ;
	    while (e.hasMoreElements())
	    	super.put((LongHashObject) e.nextElement());
	    // This is the size of the source table, not the number of points actually new here, so
	    // duplicates are counted too.
	    return punktTable.size();
	}

	////////////////////////////////////////
	//									  //
	//		 Extended Operations		  //
	//									  //
	////////////////////////////////////////

	public synchronized void addElement(LongHashObject obj) {
		super.put(obj);
    }

    /**
	 * Entfernt alle Punkte aus dem Punktvektor.
	 *
	 * @see		Punkt
	 */
    public synchronized void removeAllElements() {
		super.clear();
    }

    /**
	 * Entfernt einen Punkt aus dem Punktvektor.
	 *
	 * @param	obj	  der zu entfernende Punkt
	 * @see		Punkt
	 */
    public synchronized void removeElement(LongHashObject obj) {
		super.remove(obj);
    }

    /**
	 * Ermittelt die nächste freie Punktnummer.
	 *
	 * @param	num		  Nummer der ersten Suche
	 * @return  die nächste freie Nummer
	 * @see		Punkt
	 */
    public synchronized long getNextFreeNumber(long num) {
    	// Steps upward until a number is not in the table, e.g. with 5, 6 and 7 present, 5 yields
    	// 8. If num is itself free it is returned unchanged.
    	while (super.get(num) != null) {
			++num;
    	}
    	return num;
    }

    /**
	 * Ermittelt den Slavepunkt eines Masterpunktes.
	 *
     * @param	master wessen Slavepunkt wir wollen
	 * @return	der Slavepunkt bzw. null, wenn keiner existiert
	 * @see		Punkt
	 */
    public synchronized Punkt getSlave(Punkt master) {
		// Linear scan over all points; the first slave whose REF tag parses to the master's nr is
		// returned.
		Enumeration e = elements();
	    while (e.hasMoreElements()) {
	    	Punkt punkt = (Punkt) e.nextElement();
		    if (punkt.isSlavePoint()) {
	        	// A slave point is expected to carry a numeric REF tag; a missing tag or
	        	// non-numeric text throws here.
	        	long number = Long.parseLong(punkt.getTag("REF").getValue());
	        	if (number == master.nr)
	        		return punkt;
		    }
	    }
	    return null;
	}

    /**
	 * Ermittelt den Masterpunkt eines Slavepunktes.
	 *
	 * @param	slave   wessen Masterpunkt wir wollen
	 * @return	der Masterpunkt bzw. null, wenn keiner existiert
	 * @see		Punkt
	 */
    public synchronized Punkt getMaster(Punkt slave) {
    	// Same REF tag rule as getSlave; a REF number not in the table gives null.
    	return (Punkt) get(Long.parseLong(slave.getTag("REF").getValue()));
	}

	///////////////////////////////////////////
	//										 //
	//		    Punktnummernsuche			 //
	//										 //
	///////////////////////////////////////////

    public synchronized SearchResult searchNumber(String number, int mode) {

    											//	Einzelpunktsuche ?
    		boolean	einzelpunkt = IFormat.hasOnlyDigits(number);

			// Input of digits only goes to the numeric modes; anything else reaches pattern
			// matching, and only with mode SEARCH_NUMBER.
			if (einzelpunkt) {

			//		  Einzelpunkte suchen
			long num = 0;
			// A number too large for a long is swallowed here and treated as 0.
			try {
				num = Long.parseLong(number);
			} catch (Exception e) {};
			if (num < 0) num = 0;

			// The case values are literals, not the SEARCH_ constants; they appear to be
			// combinations of them, e.g. 111 is FREE + NEXT + LOKAL and 222 is UMNUM + RESERVED +
			// BEFORE. Callers must pass these sums.
			switch (mode) {
				case 0:	{ Punkt punkt = null;
						  String  text = "Punkt nicht gefunden";
						  // 0 never counts as a point number, so input 0 always reports not found.
						  if (num > 0) {   //	wir wollen Nummer bzw. scannen nach dem Punkt
						  	punkt = (Punkt) super.get(num);
						    if (punkt == null) {
							   	// If no point has this number, a point whose renumbering number
							   	// equals it is accepted instead.
							   	punkt = searchUmnumPunkt(num);
							}
							if (punkt != null) {
								text  = "Punkt: " + num;
							}
						  }
						  return new SearchResult(Long.toString(num), punkt, text);
						}

				case 111:
				case 112:	{	//	   frei suchen
								// Mode 111 always starts at num + 1, so a free num itself is
								// skipped; e.g. with 6 present, 5 gives 7.
								if (mode == 111) {
									//	   inkrementieren
									for (; (super.get(++num) != null); )
										continue;
								} else {
									//	   dekrementieren
									if (num > 0) {
										// Decrementing stops at the first free number below num. 0
										// is taken as free when reached, which gives the "keine
										// freie Nummer" text.
										for (; (super.get(--num) != null);)
											continue;
									} else {
										num = 0;
									}
								}
								String text   = "keine freie Nummer";
						       	// num 0 means nothing was found, so 0 cannot be reported as a free
						       	// number.
						       	if (num != 0) {
									text  = "Nummer: " + num;
						       	}
						       	return new SearchResult(Long.toString(num), text);
							}

				case 121:
				case 122:	{	//	  reserviert suchen
								String text  = "keine weitere belegte Nummer";
								// Finds the smallest point number above num by a full scan; if
								// none exists, num is returned with the "keine weitere" text and
								// the point may be null.
								if (mode == 121) {
									//	 inkrementieren
									long nextNum = Long.MAX_VALUE;
									Enumeration e = super.elements();
								    while (e.hasMoreElements()) {
								    	Punkt punkt = (Punkt) e.nextElement();
										if (punkt.nr > num) {
								        	nextNum = Math.min(punkt.nr,nextNum);
										}
									}
									if (nextNum == Long.MAX_VALUE) {
										nextNum = num;
									} else {
										text = "Nummer: " + nextNum;
									}
									return new SearchResult(Long.toString(nextNum), (Punkt) super.get(nextNum), text);
								} else {
									//	 dekrementieren
									long backNum = 0;
									Enumeration e = super.elements();
								    while (e.hasMoreElements()) {
								    	Punkt punkt = (Punkt) e.nextElement();
										if (punkt.nr < num) {
									    	backNum	= Math.max(punkt.nr,backNum);
										}
									}
									if (backNum == 0) {
										backNum = num;
									} else {
										text = "Nummer: " + backNum;
									}
									return new SearchResult(Long.toString(backNum), (Punkt) super.get(backNum), text);
								}
							}

				case 211:
				case 212:	{	//	   freie Umnumerierungsnummern suchen
								if (mode == 211) {
									//	   inkrementieren
				  		   			while (searchUmnumPunkt(++num) != null);
						       		String text   = "keine freie Nummer";
						       		if (num != 0) {
										text  = "Nummer: " + num;
						       		}
						       		return new SearchResult(Long.toString(num), text);
								} else {
									//	   dekrementieren
				  		   			if (num > 0) {
				  		   				while (searchUmnumPunkt(--num) != null);
				  		   			} else {
				  		   				num = 0;
									}
						       		String text   = "keine freie Nummer";
						       		if (num != 0) {
										text  = "Nummer: " + num;
						       		}
						       		return new SearchResult(Long.toString(num), text);
								}
							}

				case 222:
				case 221:	{	//	   belegte Umnumerierungsnummern suchen
								if (mode == 221) {
									//	 inkrementieren
									long nextNum = Long.MAX_VALUE;
									Enumeration e = super.elements();
								    while (e.hasMoreElements()) {
								    	Punkt punkt = (Punkt) e.nextElement();
										if (punkt.getUmnum() > num) {
								        	nextNum = Math.min(punkt.getUmnum(),nextNum);
										}
									}
									String text  = "keine weitere belegte Nummer";
									if (nextNum == Long.MAX_VALUE) {
										nextNum = num;
									} else {
										text = "Nummer: " + nextNum;
									}
									return new SearchResult(Long.toString(nextNum), searchUmnumPunkt(nextNum), text);
								} else {  // 222
									//	 dekrementieren
									long backNum = 0;
									Enumeration e = super.elements();
								    while (e.hasMoreElements()) {
								    	Punkt punkt = (Punkt) e.nextElement();
										if (punkt.getUmnum() < num) {
									    	backNum	= Math.max(punkt.getUmnum(),backNum);
										}
									}
									String text  = "keine weitere belegte Nummer";
									if (backNum == 0) {
										backNum = num;
									} else {
										text = "Nummer: " + backNum;
									}
									return new SearchResult(Long.toString(backNum), searchUmnumPunkt(backNum), text);
								}

							}

				default:	return new SearchResult(Long.toString(0), "Fehler");
			}

				//	Pattern-Matching Punktsuche !
			} else if (mode == SEARCH_NUMBER) {
			// Every character must be a digit or a pattern character, or the search is refused
			// before scanning.
			for (int i = 0; i < number.length(); i++) {
				char ch = number.charAt(i);
				if (!Character.isDigit(ch) && !IFormat.isPattern(ch)) {
					return new SearchResult(number, "ungültiges Suchmuster");
				}
			}
			Vector punkte = null;
			Enumeration e = super.elements();
		    while (e.hasMoreElements()) {
				Punkt punkt = (Punkt) e.nextElement();
			    String nr = Long.toString(punkt.nr);
			    String un = Long.toString(punkt.getUmnum());
			    // A renumbering number only takes part when it is positive, so unset values never
			    // match a pattern.
			    if (IFormat.equalsPattern(nr, number) || (punkt.getUmnum() > 0) && IFormat.equalsPattern(un, number)) {
			    	if (punkte == null) {
						punkte = new Vector();
			    	}
			    	punkte.addElement(punkt);
				}
			}

			// The Vector is created only on the first match, so null here means no match at all.
			if (punkte != null) {
		        punkte = Sorter.sort(punkte);
			    return new SearchResult(number, punkte, null);
			} else {
			   return new SearchResult(number, (Vector) null, "kein Punkt gefunden");
			}
		} else {
			return new SearchResult(number, "keine Mustersuche möglich");
		}
	}

	/**
	 * Returns the first point in enumeration order with this renumbering number; order is
	 * undefined if several share it.
	 */
	private Punkt searchUmnumPunkt(long umnum) {
		Enumeration e = super.elements();
	    while (e.hasMoreElements()) {
    		Punkt punkt = (Punkt) e.nextElement();
  			if (punkt.getUmnum() == umnum) {
				return punkt;
   			}
    	}
    	return null;
    }

    /**
     * Punkt-Suche einer Nummer mit Pattern-Auswertung
     */
    class SearchResult {

		private Punkt   punkt;
		private Vector  punkte;
    	private String  text;
    	private String  nr;
    	int index = 0;

    	SearchResult(String nr, String text) {
    		this.nr   = nr;
			this.text = text;
    	}

    	SearchResult(String nr, Punkt punkt, String text) {
    		this.nr = nr;
    		this.punkt = punkt;
    		this.text = text;
    	}

    	SearchResult(String nr, Vector punkte, String text) {
    		this.nr = nr;
    		this.punkte = punkte;
			this.text = text;
    	}

    	/**
         * Nummer
    	 * @return nr
    	 */
    	public String getNummer() {
    		return nr;
    	}

    	/**
    	 * Punkt
    	 * @return punkt
    	 */
    	public Punkt getPunkt() {
			if (punkte != null) {
				// In list mode this returns the point at the cursor without advancing it.
				return (punkte.size() > index) ? (Punkt) punkte.elementAt(index) : null;
			}
    		return (index == 0) ? punkt : null;
    	}

    	/**
    	 * nächster Punkt
    	 * @return punkt
    	 */
    	public Punkt getNextPunkt() {
			if (punkte != null) {
				return (punkte.size() > index) ? (Punkt) punkte.elementAt(index++) : null;
			}
    		// A single-point result gives its point once; after that, and for a null punkt, the
    		// result is null.
    		return (index++ == 0) ? punkt : null;
    	}

    	/**
    	 * Punkt vorhanden
    	 * @return true, wenn weitere Punkte vorhanden sind
    	 */
    	public boolean hasMoreElements() {
			if (punkte != null) {
				// List mode: true while at least one element follows the current index, and false
				// for the last element.
				return punkte.size() > index+1;
			}
			return index == 0;
    	}

		/**
		 * Result-Text
		 * @return text
		 */
		public String getText() {
			if (punkte != null) {
				// In list mode the text is built from the current element, and it throws once
				// index has moved past the end of the list.
				return "Punkt: " + ((Punkt) punkte.elementAt(index)).nr + "   (" + (index+1) + " von " + punkte.size() + ")";
			} else {
				return text;
			}
		}

    } // SearchResult

}
