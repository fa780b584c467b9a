package de.nordania.awt;

import java.awt.Adjustable;

/**
 * The general class for all colorizer sliders.
 *
 */
public abstract class IColorizerSlider extends IPanel implements Adjustable
{
   /**
    * Sets the colorizer of the slider.
    */
   public abstract void setColorizer(IColorizer c);
}
