/*
 * Turns a FINFO outline line into a table row: the first value becomes the name and each later
 * value a name:value attribute, and appendDefToOutLine writes back the key and name. A row counts
 * as temporary when art is negative and as undefined when art equals UNDEF_NR or the name equals
 * UNDEF_NAME.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public class FINFO extends TableRow
implements ArtElement, DataEntryElement {

    public static final int     UNDEF_NR    = 9999;
    public static final String  UNDEF_NAME  = "<NN>";

    public FINFO()
    {}

    public FINFO(String n, int a) {
        super(n,a);
    }

    @Override
    public int getIdentifier() {
	return Constants.FINFO;
    }

    @Override
    public final int getMasterKey() {
	return 201326592;
    }

    @Override
    public boolean hasExtendAttributes() {
        return false;
    }

    @Override
    public boolean isTemporary() {
        return art < 0;
    }

    @Override
    public boolean isUndef() {
        return art == UNDEF_NR || UNDEF_NAME.equals(getName());
    }


    @Override
    protected boolean isKeyAttributeName(String name) {
        // Which attribute names act as keys is decided by FTABLE.isKeyName.
        return FTABLE.isKeyName(name);
    }

    public void appendDefToOutLine( StringBuffer out) {
	out.append(getOutKey());
        out.append(name);
    }

    public static GGElement parseOutLine(GeografOutLine outLine) {
        FINFO i = new FINFO();
        int attributNo=0;
        for (Enumeration e=outLine.values(); e.hasMoreElements(); attributNo++) {
                String s=(String)e.nextElement();
                // Quotes are removed only when the value both starts and ends with one; empty
                // values are not skipped here.
                if (s.startsWith("\"") && s.endsWith("\"") ) {
                    s = s.substring(1,s.length()-1);
                }
            switch (attributNo) {
                case 0:
                    i.setName(s);
                    break;
                default:
                    i.addAttribute(new FINFOAtt(s));
            }
        }
        i.trimAttributesToSize();
        return i;
    }
}
