/*
 * Rule file hash element whose typ is always 5.
 */
package de.nordania.ggout.objects;

public abstract class RulesSingleElement
        extends RulesFileHashElement
{

    public final int typ()
    { return 5; }

}
