/*
 * Checks that an IHashColorizerSlider built with no colorizer still lays out its full set of child
 * components; the test is skipped where no display is available.
 */
package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

class IHashColorizerSliderTest {

  @Test
  void sliderCanBeBuiltWithoutAColorizer() {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    IHashColorizerSlider slider = new IHashColorizerSlider();
    // heading, two column heads, three row labels and six sliders
    assertEquals(12, slider.getComponentCount());
  }
}
