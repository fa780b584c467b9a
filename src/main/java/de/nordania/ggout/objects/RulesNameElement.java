/*
 * Rule elements that expose a name as a string.
 */
package de.nordania.ggout.objects;

public interface RulesNameElement
{
  public abstract String getName();
}
