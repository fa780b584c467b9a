/*
 * Holds one Ebene number as an outfile variable element; parseOutLine reads it from the line's
 * value string, and toOutLine writes it back right after the output key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class EB extends OutFileVariableElement {
    
    private short  eb;
    
    /**
     * Narrowed to short, so 40000 is stored as -25536.
     */
    public EB(int e) {
        eb = (short)e;
    }
    
    public final int getIdentifier() {
	return Constants.EB;
    }
    
    public int getEbene()
    { return eb;}
    
    public static GGElement parseOutLine(GeografOutLine ol) {
        return new EB(Integer.parseInt(ol.getValueString()));
    }
    
    @Override
    public String toOutLine() {
        StringBuffer sb = new StringBuffer(10);
        sb.append(getOutKey());
        sb.append(eb);
        return sb.toString();
    }
    
    
    /**
     * Diese Methode liefert einen kurzen Text &uumlber die Art des Elements.
     */
    @Override
    public String getContentString() {
        return Integer.toString(eb);
    }
}
