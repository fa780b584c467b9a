/*
 * Describes a request to delete an element, parsed from an out line and written back. A line with
 * a UUID yields a numeric link taken from its first value. A line without one yields a string key
 * and sets deleteSubs. When writing, deleteSubs decides where the key goes: into the out key when
 * sub-elements are kept, or quoted after the colon when they are deleted.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * DEL löscht ein einzelnes Element aus dem Speicher.<br>
 * <br>
 * Synopsis:<br>
 * D64:[Schluesselnummer]<br>
 */
public final class DEL extends OutFileStackElement {

	/**
	 * Schlüsselnummer des Elements, das gelöscht werden soll.
	 */
	private int elemlink;

	/**
	 * Schlüssel des Elements, das gelöscht werden soll.
	 */
	private String key;
	
	/**
	 * Unterelemente werden mit gelöscht.
	 */
	private boolean deleteSubs = false; 

	//
	//***************************************************************************
	//

    public boolean equals(Object o) {
        // Any comparison, even with the same instance, yields false, so two DEL objects with the
        // same key are never equal.
        return false;
    }    
    
    //
    //***************************************************************************
    //
    
	public boolean isUuid() {
		return Constants.isUnquotedUuid(key);
	}

	public boolean isExtKey() {
		return key != null && !isUuid();
	}
	
	//
    //***************************************************************************
    //
    
	public boolean hasKey() {
		return key != null && key.length() > 0;
	}
	
	/**
	 * @return String
	 */
	public final String getKey() {
		return key;
	}
	
	/**
	 * @param key String
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	//
	//***************************************************************************
	//
	
	/**
	 * True, wenn alle Unterelemente gelöscht werden sollen.
	 */
	public boolean deleteSubs() {
		return deleteSubs;
	}

	public void deleteSubs(boolean b) {
		deleteSubs = b;
	}
	
	//
	//***************************************************************************
	//
	
	/**
	 * @return int
	 */
	public final int getLink() {
		return elemlink;
	}
	
	/**
	 * @param newLink
	 *            int
	 */
	public void setLink(int newLink) {
		elemlink = newLink;
	}
	
	//
	//***************************************************************************
	//
	
	public final int getIdentifier() {
		return Constants.DEL;
	}

	//
	//***************************************************************************
	//
	
	public static GGElement parseOutLine(GeografOutLine line) {
		DEL del = new DEL();
		
		int key = line.getKey();
		int pos = 0;
		for (Enumeration e = line.values(); e.hasMoreElements(); pos++) {
   		String item = (String)e.nextElement();
   		// This is set on every iteration, so deleteSubs ends up true only when the line has no
   		// UUID and at least one value.
   		del.deleteSubs = !line.hasUuid();
   		if (item.length() == 0)	continue;
   	   switch (pos) {
   	   case 0:
   	   	// With a UUID, the first value becomes the numeric link; without one, it is stored as the
   	   	// string key. Values after the first are ignored.
   	   	if (line.hasUuid())
   	   		del.setLink(Constants.parseKey(item));
   	   	else del.setKey(Constants.parseString(item));
   	   	break;
   		}
		}
		
		// Die Schlüsselnummer gilt als Linkschlüssel, wenn kein Linkelement
		// gesetzt wurde.
		if (key != 0 && del.getLink() == 0) {
			// Example: a line with key 12 whose first value is empty leaves the link at 0, so the
			// link becomes 12.
			del.setLink(key);		
		}
		
		return del;
	}
	
	//
	//***************************************************************************
	//
	
	public String getOutKey() {
      StringBuffer sb = new StringBuffer(10);
      
      sb.append(getIdentifierString());
      // When sub-elements are kept, the key is placed between the identifier and the colon,
      // separated by a comma.
      if (!deleteSubs() && hasKey()) {
      	sb.append(',');
      	sb.append(getKey());
      }
      sb.append(": ");
			return sb.toString();
		}

    public String toOutLine() {
		   StringBuffer sb = new StringBuffer(50);
		     
		   sb.append(getOutKey());
      // When sub-elements are deleted, the key instead follows the colon in quotes. Without a key,
      // only the out key is written.
      if (deleteSubs() && hasKey()) {
         sb.append(Constants.quotedString(getKey()));
      }	
		   
	      return sb.toString();
   }
	    
	public String getContentString() {
		return getKey();
	}
}
