/*
 * Reads and writes an FATTR outline record of five comma-separated fields: name, database type,
 * attribute names, attribute values and command number. Only the names and values fields are
 * quoted with Constants.quotedString on output and passed through Constants.parseString on input,
 * so field order and quoting must stay in step between appendToOutLine and parseOutLine.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public class FATTR extends TableAttProp {


   public FATTR() {
   }
  
    public int getIdentifier() {
	return Constants.FATTR;
    }

    public void appendToOutLine( StringBuffer out) {
	out.append(getOutKey());
        out.append(getName());
        out.append(',');
        out.append(getDbType());
        out.append(',');
        out.append(Constants.quotedString(getAttNames()));
        out.append(',');
        out.append(Constants.quotedString(getAttValues()));
        out.append(',');
        out.append(getCommand());
    }

    public static GGElement parseOutLine(GeografOutLine outLine) {
        FATTR i = new FATTR();
        int attributNo = 0;
        for (Enumeration e = outLine.values(); 
             e.hasMoreElements(); attributNo++) {
            String s=(String)e.nextElement();
            // Empty fields leave the setter uncalled but still count as a position.
            if (s.length()!=0) {
                switch (attributNo) {
                    case 0:
                        i.setName(s);
                        break;
                    case 1:
                        i.setDbType(s);
                        break;
                    case 2:
                        i.setAttNames(Constants.parseString(s));
                        break;
                    case 3:
                        i.setAttValues(Constants.parseString(s));
                        break;
                    case 4:
                        // Non-numeric command text throws NumberFormatException out of this
                        // method.
                        i.setCommand(Integer.parseInt(s));
                        break;
                }
            } }
        return i;
    }
    
     @Override
    public String getContentString() {
        // Joins the same five fields with commas but without the output key or quoting.
        return getName()+","+getDbType()+","+getAttNames()
                +","+getAttValues()+","+getCommand();
    }
    
}
