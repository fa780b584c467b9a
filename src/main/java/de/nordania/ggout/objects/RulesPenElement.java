/*
 * Rule elements that expose a pen number as an int.
 */
package de.nordania.ggout.objects;

public interface RulesPenElement
{
  public int getPen();
}
