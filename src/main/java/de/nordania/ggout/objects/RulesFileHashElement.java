/*
 * Builds the output key, file key and line text for keyed rule elements; subclasses supply the
 * line body through appendToOutLine and may place the sub key inside the key.
 */
package de.nordania.ggout.objects;

public abstract class RulesFileHashElement
        extends RulesElement
        implements RulesFileElement
{

    protected boolean keyIsPartOfOutKey()
    { return false; }

    protected int getOutSubKey()
    { return getSubKey(); }

    /**
     * With identifier ABC the result is "ABC: "; typ 3 adds two leading spaces, and the sub key
     * goes before the colon only when keyIsPartOfOutKey is true and the key is nonzero.
     */
    public String getOutKey()
    {
        StringBuffer outKey = new StringBuffer(10);
        if (typ() == 3)
            outKey.append("  ");
        outKey.append(getIdentifierString());
        if (keyIsPartOfOutKey() && (getKey() != 0))
            outKey.append(getOutSubKey());
        outKey.append(":" + RulesFileElement.SPACE);
        return outKey.toString();
    }

    public String getFileKey()
    {
        StringBuffer fileKey = new StringBuffer(10);
        if (typ() == 3)
            fileKey.append("  ");
        fileKey.append(getIdentifierString());
        if (keyIsPartOfOutKey() && (getKey() != 0))
            fileKey.append(getOutSubKey());
        fileKey.append(":" + RulesFileElement.SPACE);

        // Otherwise a nonzero key puts its sub key after the colon, giving "ABC: 7".
        if (keyIsPartOfOutKey() == false)
            if (getKey() != 0)
                fileKey.append(getOutSubKey());

        return fileKey.toString();
    }

    public final String toOutLine()
    {
        StringBuffer outLine = new StringBuffer(200);
        appendToOutLine(outLine);
        return outLine.toString();
    }

    protected abstract void appendToOutLine(StringBuffer outLine);

    /**
     * A key of 0 still adds its sub key here, giving "ABC: 0".
     */
    public String getContentString()
    { return getOutKey() + Integer.toString(getSubKey()); }

}
