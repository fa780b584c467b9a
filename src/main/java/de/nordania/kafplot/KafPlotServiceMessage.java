/*
 * Holds a service message as key/value pairs and converts it to and from the text form
 * SERVICE=de.nordania.kafplot.KafPlotService.KPS&key=value&…. Parsing requires that SERVICE pair
 * and keeps it out of the table. toString writes it first, followed by the stored pairs in the
 * Hashtable's enumeration order.
 */
package de.nordania.kafplot;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class KafPlotServiceMessage implements KafPlotService{

	private Hashtable<String, String> tab;
	
	
	public KafPlotServiceMessage() {
		this.tab = new Hashtable();
	}
	
	
	public KafPlotServiceMessage(String msg) throws IOException {
		this();
		boolean ok = false;

		if (msg == null)
			throw new IOException("KafPlotServiceMessage ist leer");
	
		// Each segment splits at its first '=', so a value may contain '=' but not '&', and no
		// escaping is done. A repeated key keeps its last value, and a segment with no '=' or with
		// an empty key throws. An empty msg fails the SERVICE check.
		StringTokenizer st = new StringTokenizer(msg, "&");
		while (st.hasMoreTokens()) {
			String segment = st.nextToken();
			int index = segment.indexOf("=");
			if (index <= 0)
				throw new IOException("KafPlotServiceMessage Kommando "+segment+" ohne Wert");
			String key = segment.substring(0, index);
			String value = segment.substring(index+1);
			if (key.equals("SERVICE") && 
				value.equals("de.nordania.kafplot.KafPlotService.KPS")) {
				// Lies Messages, die f\u00fcr den KPS bestimmt sind
				ok = true;
			} else {
				tab.put(key, value);
			}
		}
		if (! ok)
			throw new IOException("unbekannte Message");
	}

	
	public boolean hasValue(String key) {
		return tab.get(key) != null;
	}


	/**
	 * value must not be null; an absent key gives false.
	 */
	public boolean hasValue(String key, String value) {
		return value.equals(tab.get(key));
	}

	
	public String getValue(String key) {
		return tab.get(key);
	}


	public void append(String key, String value) {
		tab.put(key, value);
	}
	
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		
		s.append("SERVICE");
		s.append("=");
		s.append("de.nordania.kafplot.KafPlotService.KPS");
	
		for (Enumeration e=tab.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = getValue(key);
			s.append("&");
			s.append(key);
			s.append("=");
			s.append(value);
		}
		
		return s.toString();
	}
}
