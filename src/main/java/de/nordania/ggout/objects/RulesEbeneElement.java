/*
 * Rule elements that expose an ebene value and a stufe value.
 */
package de.nordania.ggout.objects;

public interface RulesEbeneElement
{
  public int getEbene();
  public int getStufe();
}
