package de.nordania.awt;

/**
 * The general class for all colorizers.
 *
 */
public abstract class IColorizer
{
   /**
    * Returns the slider of the colorizer.
    */
   public abstract IColorizerSlider getSlider();

   /**
    * Copies an other colorizer.
    */
   public abstract void copyParameters(IColorizer c);

   /**
    * Returns the colorizer-parameter-string.
    * This string stores only the parameter.
    */
   public abstract String getParameterString();

   /**
    * Parses the colorizer-parameter-string of properties.
    */
   public abstract void parseParameterString(String s);

   /* PUBLIC ABSTRACT: Object clone()
    * Clones the colorizer.
    *
    */
   public abstract Object clone();
}
