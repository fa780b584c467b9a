package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

class IFloatColorizerValueSliderTest {

  /** ColorizeDialog takes the slider from getSlider() and then hands it the colorizer. */
  @Test
  void sliderOfTheColourDialogReachesTheWholeRange() {
    // The slider is a component, so the test is skipped, not failed, without a display.
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    IFloatColorizer c = new ISqFloatColorizer(0.4f, 0.0f);
    c.setExtends(0, 5);
    IColorizerSlider slider = c.getSlider();
    // The slider takes its position from the colorizer handed in here, so getValue is read only
    // after this call.
    slider.setColorizer(c);
    // borders 0..5 of the range 0..5: the bar stands at 100 %
    assertEquals(100, slider.getValue());
  }
}
