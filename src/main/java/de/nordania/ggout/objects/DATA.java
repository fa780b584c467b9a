/*
 * Holds one raw text line as a sub-element. Parsing stores the whole line unchanged, and writing
 * appends it back verbatim, so a parse-and-write round trip reproduces the input line.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * A data entity with relation to a special parent
 * element. 
 */
public final class DATA extends OutFileSubElement {
    
    private String data;

    //
    //***************************************************************************
    //
    
	/**
	 * Returns element identifier.
	 */
	public final int getIdentifier() {
		return Constants.DATA;
	}
	
	//
    //***************************************************************************
    //
    
    public static SubElement parseOutLine(GeografOutLine line) {
        
        DATA data = new DATA();
        data.data = line.getLine();
        return data;
    }
    
    //
    //***************************************************************************
    //
    
    /**
     * Write a value-entry in GG-format.
     */
    public void appendToOutLine(StringBuffer sb, int pos) {
        // The position argument has no effect; the stored line is written as is.
        sb.append(data);
    }

	public String getContentString() {
		return data;
	}

}
