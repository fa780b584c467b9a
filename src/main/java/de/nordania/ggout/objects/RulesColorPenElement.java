/*
 * Combines the color and pen accessors into one rule element type.
 */
package de.nordania.ggout.objects;

public interface RulesColorPenElement
  extends RulesColorElement, RulesPenElement
{ }
