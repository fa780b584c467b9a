package de.nordania.awt;

import java.awt.Color;

/**
 * Static colour helpers: shades of a colour for fills, inactive and highlighted objects.
 * The alpha value of the colour is kept.
 */
public class IColor {

  /**
   * Darker shade: every colour part is multiplied by factor (0.9 is slightly darker, 0.5 half as
   * bright), as Color.darker() does with its fixed factor 0.7.
   */
  public static Color getDarker(Color c, float factor) {
    // factor should stay in 0..1; above 1 a bright part passes 255 and the Color constructor
    // throws IllegalArgumentException.
    return new Color(Math.max((int) (c.getRed() * factor), 0),
                     Math.max((int) (c.getGreen() * factor), 0),
                     Math.max((int) (c.getBlue() * factor), 0),
                     c.getAlpha());
  }

  /**
   * Lighter shade: the colour is mixed with white, factor is the share of white (0.4 gives a
   * colour 40 percent lighter, 1 gives white).
   */
  public static Color getLighter(Color c, float factor) {
    // Example: a red part of 100 with factor 0.4 gives 100 + 155 * 0.4 = 162.
    return new Color(Math.min((int) (c.getRed() + (255 - c.getRed()) * factor), 255),
                     Math.min((int) (c.getGreen() + (255 - c.getGreen()) * factor), 255),
                     Math.min((int) (c.getBlue() + (255 - c.getBlue()) * factor), 255),
                     c.getAlpha());
  }

  /**
   * Brighter shade: every colour part is divided by factor, as Color.brighter() does with its
   * fixed factor 0.7; black and very dark parts are first raised, so that they brighten too.
   */
  public static Color getBrighter(Color c, float factor) {
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    // factor must be below 1. With factor 0.7, i is (int) 3.33 = 3, so black becomes (3,3,3), and
    // a part of 1 or 2 is raised to 3 and then divided to 4.
    int i = (int) (1.0 / (1.0 - factor));
    if (r == 0 && g == 0 && b == 0) {
      return new Color(i, i, i, c.getAlpha());
    }
    if (r > 0 && r < i) r = i;
    if (g > 0 && g < i) g = i;
    if (b > 0 && b < i) b = i;
    return new Color(Math.min((int) (r / factor), 255),
                     Math.min((int) (g / factor), 255),
                     Math.min((int) (b / factor), 255),
                     c.getAlpha());
  }
}
