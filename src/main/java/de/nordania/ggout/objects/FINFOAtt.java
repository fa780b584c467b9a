/*
 * Builds an attribute from name:value text split at the first colon, so "a:b:c" gives name a,
 * value b:c.
 */
package de.nordania.ggout.objects;

public class FINFOAtt extends Attribute {

    public FINFOAtt(String line)
    { parseString(line);}

    public FINFOAtt(String n, String v)
    { super(n,v);}

    public void parseString(String line) {
        int i=line.indexOf(":");
        setName(line.substring(0,i));
        setValue(line.substring(i+1));
    }
}
