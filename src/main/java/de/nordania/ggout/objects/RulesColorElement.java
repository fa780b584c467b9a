package de.nordania.ggout.objects;

/**
 * Rule elements that expose a color value as an int.
 */
public interface RulesColorElement
{
  public int getColor();
}
