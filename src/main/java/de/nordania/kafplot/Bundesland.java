/*
 * Maps the two supported federal-state codes between int constants and short strings, with BRB as
 * the fallback in both directions.
 */
package de.nordania.kafplot;

public class Bundesland {
	public static final int BRB = 0;
	public static final int NRW = 1;
	
	public static final String S_BRB = "BRB";
	public static final String S_NRW = "NRW";

	public static final int parseBundesland(String bl) {
		if( bl.equalsIgnoreCase(S_NRW) ) return NRW;
		return BRB;
	}
	
	public static final String toString(int bundesland) {
		switch( bundesland ) {
			case NRW: return S_NRW;
		}
		return S_BRB;			
	}
	
}
