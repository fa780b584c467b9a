package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** KafPlotProperties.init sets the ranges again after every read. */
class IFloatColorizerTest {

  @Test
  void bordersKeepTheScaleAndTakeARangeWithoutOverlap() {
    IFloatColorizer c = new ISqFloatColorizer(0.0f, 0.35f);
    c.setExtends(20, 40);
    c.setBorderScale(0.5f);
    // Setting the same range again must keep the border scale: 0.5 of 20..40 leaves the upper
    // border at 30.
    c.setExtends(20, 40);
    assertEquals(30, c.getMaxBorder(), 1e-9);
    // A range that does not overlap the old borders resets them to the whole new range.
    c.setExtends(50, 80);
    assertEquals(50, c.getMinBorder(), 1e-9);
    assertEquals(80, c.getMaxBorder(), 1e-9);
  }

  /** Started without data, the area colorizers first get the range 0. */
  @Test
  void symmetricBordersOpenAgainAfterAnEmptyRange() {
    IFloatColorizer c = new ICtLinFloatColorizer(0.0f, 0.65f);
    // -0.0..0.0 has width zero; the next range must open the borders again instead of keeping them
    // at zero.
    c.setExtends(-0.0, 0.0);
    c.setExtends(-0.05, 0.05);
    assertEquals(-0.05, c.getMinBorder(), 1e-9);
    assertEquals(0.05, c.getMaxBorder(), 1e-9);
  }
}
