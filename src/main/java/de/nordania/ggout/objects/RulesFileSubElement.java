/*
 * Sub element of a rule line: toOutLine yields an empty string, and its text is written into the
 * master's line through appendToOutLine instead.
 */
package de.nordania.ggout.objects;

public abstract class RulesFileSubElement
        extends SubElement
        implements OutFileElement
{

    public String getOutKey()
    { return getOutKey(0); }

    /**
     * pos is not used in this key.
     */
    protected String getOutKey(int pos)
    {
        StringBuffer outKey = new StringBuffer(10);
        outKey.append(getIdentifierString());
        outKey.append(": ");
        return outKey.toString();
    }

    public String getFileKey()
    { return getIdentifierString(); }

    public final String toOutLine()
    { return ""; }

    public abstract void appendToOutLine(StringBuffer outLine, int pos);
}
