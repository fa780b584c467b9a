package de.nordania.ggout.objects;

/**
 * Rule elements that expose an angle and whether it is absolute.
 */
public interface RulesAngleElement
{
  public float getAngle();
  public boolean isAbsolute();
}
