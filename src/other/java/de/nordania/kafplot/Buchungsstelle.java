/*
 * Represents a land-register booking identified by a sheet name plus an optional running number,
 * with a numeric booking type and a link to a following entry so several can be chained and walked
 * through getSequenze. Equality, hashing and ordering all use the Kennzeichen, sheet and running
 * number joined by a dot, so the booking type never affects them. The dat-line form appends the
 * booking type as a third part, and parseDatLineKennzeichen splits it again on dots.
 */
package de.nordania.kafplot;

import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashObject;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class Buchungsstelle
	implements de.nordania.util.Comparable,Exceptionable,IntegerHashObject
{
    private static final String DELIM = ".";
    private String blatt,
	   		    laufendeNummer;
	/**
	 * Zero means no booking type is set; the parser also uses zero when the third part is absent.
	 */
	private int buchungsart;
	private Buchungsstelle next = null;
	
	public Buchungsstelle() {}
	
	public Buchungsstelle(String blatt,String laufendeNummer,int buchungsArt) {
		this.blatt = blatt;
		setLaufendeNummer( laufendeNummer );
		setBuchungssArt( buchungsArt );
	}
	
	public String getGrundbuchblattName() { return blatt; }
	
	public boolean hasLaufendeNummer() {
		return laufendeNummer != null;
	}
	
	public void setLaufendeNummer(String ln) {
		// A null number keeps hasLaufendeNummer false, which makes getKennzeichen return only the
		// sheet.
		laufendeNummer = ln != null ? IFormat.trimLeft(ln,'0') : null;
	}
	
	public String getLaufendeNummer() {
		return this.laufendeNummer;
	}
	
	public boolean hasBuchungssArt() {
		return buchungsart != 0;	
	}
	
	public void setBuchungssArt(int ba) {
		this.buchungsart = ba;
	}
	
	public int getBuchungsArt() {
		return this.buchungsart;
	}
		
	public String getBuchungsArtAsString() {
		return Integer.toString(buchungsart);
	}
	
	public boolean hasNext() {
		return next != null;
	}
	
	public Buchungsstelle getNext() {
		return next;
	}
	
	public void setNext(Buchungsstelle bst) {
		next = bst;
	}
	
	public Enumeration getSequenze() {
		return new BuchungsEnumerator(this);	
	}
	
	public String getKennzeichen() {
	    if( hasLaufendeNummer() ) {	    	
			StringBuffer sb = new StringBuffer( blatt );
			sb.append(DELIM);
			sb.append( laufendeNummer );
			return sb.toString();
	    }	    
	    return blatt;
	}
	
	public String getName() { return getKennzeichen(); }

	public String getExceptionableName() { return getKennzeichen(); }
	
	public String createDatLineKennzeichen() {
		// Without a running number the booking type is left out too, so such a line parses back
		// with type zero.
		StringBuffer sb = new StringBuffer( Grundbuchblatt.createDatLineKennzeichen(blatt) );
		if( !hasLaufendeNummer() )
			return sb.toString();
		sb.append(DELIM);
		sb.append( this.getLaufendeNummer() );
		sb.append(DELIM);
		sb.append( Integer.toString(getBuchungsArt()) );
		return sb.toString();
	}

	public static Buchungsstelle parseDatLineKennzeichen(String str)
		throws Exception
	{
		// StringTokenizer skips empty parts, so "a..b" gives two tokens; an empty string throws
		// NoSuchElementException at the first nextToken, and a non-numeric third part throws
		// NumberFormatException.
		StringTokenizer t = new StringTokenizer(str,DELIM);

		return new Buchungsstelle(Grundbuchblatt.createKennzeichen( t.nextToken()) ,
			 t.hasMoreTokens() ? t.nextToken() : null,
			 t.hasMoreTokens() ?  Integer.parseInt( t.nextToken() ) : 0 );											 				
	}

	public boolean equals(Object o) {
	  if( o instanceof Buchungsstelle ) {
		final Buchungsstelle b = (Buchungsstelle)o;
	  	return getKennzeichen().equals( b.getKennzeichen() );
	  }
	  else
	    return( false );
	}
	
	public int compareTo(Object o)
	{
	  // Casts without checking, so comparing with another type throws ClassCastException; results
	  // agree with equals because both use the Kennzeichen.
	  final Buchungsstelle b = (Buchungsstelle)o;
	  return( getKennzeichen().compareTo( b.getKennzeichen() ) );
	}
	
	public int hashCode() {
		return getKennzeichen().hashCode();
	}
	
	public int intHashKey() { return getKennzeichen().hashCode(); }

	public Message getMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append( this.getClassName() );
		sb.append(": ");
		sb.append( getKennzeichen() );
		return new Message(this,sb.toString());
	}
	
	public String getClassName() { 
		return "Buchung"; 
	}
	
	public String getObjectName() {
		return new StringBuffer().toString();
	}	
	
	public String toDebugString() {
		return getClassName()+": "+getObjectName();
	}
	
	public final String toHumanString() {
		return toHumanString("\n");
	}
	
	public final String toHumanString(String delim) {
		return toString();
	}	
	public String toString() {
		return createDatLineKennzeichen();
	}
	
	/**
	 * Walks from the starting entry along next until null; callers must check hasMoreElements
	 * first, since past the end bst is null.
	 */
	private class BuchungsEnumerator implements Enumeration
	{
		private Buchungsstelle bst;
			
		BuchungsEnumerator(Buchungsstelle bst) {
			this.bst = bst;
		}
		
		public boolean hasMoreElements() { return bst != null; }
		
		public Object nextElement() {
			Buchungsstelle r = bst;
			bst = bst.getNext();
			return r;
		}		
	}
	
}
