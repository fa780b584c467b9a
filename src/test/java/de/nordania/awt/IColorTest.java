/*
 * Checks two colour helpers: the German light and dark colour names that IFormat.parseColor reads,
 * and IColor.getBrighter against Color.brighter.
 */
package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.text.IFormat;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class IColorTest {

  @Test
  void darkAndLightColourNamesOfTheSettings() {
    // "dunkel..." keeps 60 % of each part, "hell..." mixes in 60 % white
    assertEquals(new Color(153, 0, 0), IFormat.parseColor("dunkelrot"));
    // For hellblau each part p becomes p + 0.6 * (255 - p), so 0 gives 153 and 255 stays 255.
    assertEquals(new Color(153, 153, 255), IFormat.parseColor("hellblau"));
  }

  @Test
  void brighterWithFactorPointSevenIsTheShadeOfColorBrighter() {
    Color c = new Color(100, 0, 50);
    assertEquals(c.brighter(), IColor.getBrighter(c, 0.7f));
    // Black has no part to scale, so this checks that zero parts are lifted as Color.brighter
    // lifts them.
    assertEquals(Color.black.brighter(), IColor.getBrighter(Color.black, 0.7f));
  }
}
