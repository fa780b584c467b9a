/*
 * Rule elements that expose a size as a double.
 */
package de.nordania.ggout.objects;

public interface RulesSizeElement
{
  public double getSize();
}
