/*
 * Maps Java AWT colors to a fixed table of numbered DXF colors, and rewrites text into the form
 * the class uses for writing DXF files. A static initializer fills a shared Hashtable with keys 1
 * to 255 once, when the class loads. getDxfColor only reads that table: it scans every entry for
 * the smallest straight-line RGB distance to the given color. getDxfString does not use the table.
 * It upper-cases its input and then rewrites spaces and German umlauts one character at a time in
 * a buffer that grows as it goes. Both methods are static and share nothing but the table, so they
 * need no particular call order.
 */
package de.nordania.io;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static helpers only. The class keeps no per-instance state, and its one table is filled during
 * class loading before any method can run.
 */
public class DxfConstants
{

  /**
   * Returned by getDxfColor as its fallback when no table entry was picked.
   */
  public final static int BYBLOCK = 0;

  public final static String VOID = "0";

  /**
   * Raw Hashtable with Integer keys and Color values. Several keys share the same color: 7, 8, 9
   * and 255 are all white, and 1 and 10 are both pure red. A reverse lookup therefore cannot say
   * which of those keys it will land on.
   */
  private final static Hashtable colors = new Hashtable();
  /**
   * Runs once when the class is initialized. No other code in this class writes to the table after
   * this, so getDxfColor always sees all 255 entries.
   */
  static
  {
    // The float Color constructor turns each component into 0..255 as (int)(f * 255 + 0.5). For
    // example, 0.65f becomes 166 and 0.5f becomes 128, and these integers are what getDxfColor
    // compares against.
    colors.put(new Integer(1), new Color(1f, 0f, 0f));
    colors.put(new Integer(2), new Color(1f, 1f, 0f));
    colors.put(new Integer(3), new Color(0f, 1f, 0f));
    colors.put(new Integer(4), new Color(0f, 1f, 1f));
    colors.put(new Integer(5), new Color(0f, 0f, 1f));
    colors.put(new Integer(6), new Color(1f, 0f, 1f));
    colors.put(new Integer(7), new Color(1f, 1f, 1f));
    // Keys 8 and 9 hold the same white as key 7. Their distance to any input is identical, so
    // whichever of them the enumeration reaches first wins a tie.
    colors.put(new Integer(8), new Color(1f, 1f, 1f));
    colors.put(new Integer(9), new Color(1f, 1f, 1f));
    // From key 10 through 249, the entries largely follow groups of ten that share one hue. Each
    // even key scales the group's hue to a brightness of 1, 0.65, 0.5, 0.3 or 0.15. Each odd key
    // keeps the preceding even key's largest component and lifts the other components halfway
    // toward it; for example, key 20 (1, 0.25, 0) becomes key 21 (1, 0.625, 0.5).
    colors.put(new Integer(10), new Color(1f, 0f, 0f));
    colors.put(new Integer(11), new Color(1f, 0.5f, 0.5f));
    colors.put(new Integer(12), new Color(0.65f, 0f, 0f));
    colors.put(new Integer(13), new Color(0.65f, 0.325f, 0.325f));
    colors.put(new Integer(14), new Color(0.5f, 0f, 0f));
    colors.put(new Integer(15), new Color(0.5f, 0.25f, 0.25f));
    colors.put(new Integer(16), new Color(0.3f, 0f, 0f));
    colors.put(new Integer(17), new Color(0.3f, 0.15f, 0.15f));
    colors.put(new Integer(18), new Color(0.15f, 0f, 0f));
    colors.put(new Integer(19), new Color(0.15f, 0.075f, 0.075f));
    colors.put(new Integer(20), new Color(1f, 0.25f, 0f));
    colors.put(new Integer(21), new Color(1f, 0.625f, 0.5f));
    colors.put(new Integer(22), new Color(0.65f, 0.1625f, 0f));
    colors.put(new Integer(23), new Color(0.65f, 0.40625f, 0.325f));
    colors.put(new Integer(24), new Color(0.5f, 0.125f, 0f));
    colors.put(new Integer(25), new Color(0.5f, 0.3125f, 0.25f));
    colors.put(new Integer(26), new Color(0.3f, 0.075f, 0f));
    colors.put(new Integer(27), new Color(0.3f, 0.1875f, 0.15f));
    colors.put(new Integer(28), new Color(0.15f, 0.0375f, 0f));
    colors.put(new Integer(29), new Color(0.15f, 0.09375f, 0.075f));
    colors.put(new Integer(30), new Color(1f, 0.5f, 0f));
    colors.put(new Integer(31), new Color(1f, 0.75f, 0.5f));
    colors.put(new Integer(32), new Color(0.65f, 0.214f, 0f));
    colors.put(new Integer(33), new Color(0.65f, 0.4875f, 0.325f));
    colors.put(new Integer(34), new Color(0.5f, 0.25f, 0f));
    colors.put(new Integer(35), new Color(0.5f, 0.375f, 0.25f));
    colors.put(new Integer(36), new Color(0.3f, 0.15f, 0f));
    colors.put(new Integer(37), new Color(0.3f, 0.225f, 0.15f));
    colors.put(new Integer(38), new Color(0.15f, 0.075f, 0f));
    colors.put(new Integer(39), new Color(0.15f, 0.1125f, 0.075f));
    colors.put(new Integer(40), new Color(1f, 0.75f, 0f));
    colors.put(new Integer(41), new Color(1f, 0.875f, 0.5f));
    colors.put(new Integer(42), new Color(0.65f, 0.4875f, 0f));
    colors.put(new Integer(43), new Color(0.65f, 0.56875f, 0.325f));
    colors.put(new Integer(44), new Color(0.5f, 0.375f, 0f));
    colors.put(new Integer(45), new Color(0.5f, 0.4375f, 0.25f));
    colors.put(new Integer(46), new Color(0.3f, 0.225f, 0f));
    colors.put(new Integer(47), new Color(0.3f, 0.2625f, 0.15f));
    colors.put(new Integer(48), new Color(0.15f, 0.1125f, 0f));
    colors.put(new Integer(49), new Color(0.15f, 0.13125f, 0.075f));
    colors.put(new Integer(50), new Color(1f, 1f, 0f));
    colors.put(new Integer(51), new Color(1f, 1f, 0.5f));
    colors.put(new Integer(52), new Color(0.65f, 0.65f, 0f));
    colors.put(new Integer(53), new Color(0.65f, 0.65f, 0.325f));
    colors.put(new Integer(54), new Color(0.5f, 0.5f, 0f));
    colors.put(new Integer(55), new Color(0.5f, 0.5f, 0.25f));
    colors.put(new Integer(56), new Color(0.3f, 0.3f, 0f));
    colors.put(new Integer(57), new Color(0.3f, 0.3f, 0.15f));
    colors.put(new Integer(58), new Color(0.15f, 0.15f, 0f));
    colors.put(new Integer(59), new Color(0.15f, 0.15f, 0.075f));
    colors.put(new Integer(60), new Color(0.75f, 1f, 0f));
    colors.put(new Integer(61), new Color(0.875f, 1f, 0.5f));
    colors.put(new Integer(62), new Color(0.4875f, 0.65f, 0f));
    colors.put(new Integer(63), new Color(0.56875f, 0.65f, 0.325f));
    colors.put(new Integer(64), new Color(0.375f, 0.5f, 0f));
    colors.put(new Integer(65), new Color(0.4375f, 0.5f, 0.25f));
    colors.put(new Integer(66), new Color(0.225f, 0.3f, 0f));
    colors.put(new Integer(67), new Color(0.2625f, 0.3f, 0.15f));
    colors.put(new Integer(68), new Color(0.1125f, 0.15f, 0f));
    colors.put(new Integer(69), new Color(0.13125f, 0.15f, 0.075f));
    colors.put(new Integer(70), new Color(0.5f, 1f, 0f));
    colors.put(new Integer(71), new Color(0.75f, 1f, 0.5f));
    colors.put(new Integer(72), new Color(0.325f, 0.65f, 0f));
    colors.put(new Integer(73), new Color(0.4875f, 0.65f, 0.325f));
    colors.put(new Integer(74), new Color(0.25f, 0.5f, 0f));
    colors.put(new Integer(75), new Color(0.375f, 0.5f, 0.25f));
    colors.put(new Integer(76), new Color(0.15f, 0.3f, 0f));
    colors.put(new Integer(77), new Color(0.225f, 0.3f, 0.15f));
    colors.put(new Integer(78), new Color(0.075f, 0.15f, 0f));
    colors.put(new Integer(79), new Color(0.1125f, 0.15f, 0.075f));
    colors.put(new Integer(80), new Color(0.25f, 1f, 0f));
    colors.put(new Integer(81), new Color(0.625f, 1f, 0.5f));
    colors.put(new Integer(82), new Color(0.1625f, 0.65f, 0f));
    colors.put(new Integer(83), new Color(0.40625f, 0.65f, 0.325f));
    colors.put(new Integer(84), new Color(0.125f, 0.5f, 0f));
    colors.put(new Integer(85), new Color(0.3125f, 0.5f, 0.25f));
    colors.put(new Integer(86), new Color(0.075f, 0.3f, 0f));
    colors.put(new Integer(87), new Color(0.1875f, 0.3f, 0.15f));
    colors.put(new Integer(88), new Color(0.0375f, 0.15f, 0f));
    colors.put(new Integer(89), new Color(0.09375f, 0.15f, 0.075f));
    colors.put(new Integer(90), new Color(0f, 1f, 0f));
    colors.put(new Integer(91), new Color(0.5f, 1f, 0.5f));
    colors.put(new Integer(92), new Color(0f, 0.65f, 0f));
    colors.put(new Integer(93), new Color(0.325f, 0.65f, 0.325f));
    colors.put(new Integer(94), new Color(0f, 0.5f, 0f));
    colors.put(new Integer(95), new Color(0.25f, 0.5f, 0.25f));
    colors.put(new Integer(96), new Color(0f, 0.3f, 0f));
    colors.put(new Integer(97), new Color(0.15f, 0.3f, 0.15f));
    colors.put(new Integer(98), new Color(0f, 0.15f, 0f));
    colors.put(new Integer(99), new Color(0.075f, 0.15f, 0.075f));
    colors.put(new Integer(100), new Color(0f, 1f, 0.25f));
    colors.put(new Integer(101), new Color(0.5f, 1f, 0.625f));
    colors.put(new Integer(102), new Color(0f, 0.65f, 0.1625f));
    colors.put(new Integer(103), new Color(0.325f, 0.65f, 0.40625f));
    colors.put(new Integer(104), new Color(0f, 0.5f, 0.125f));
    colors.put(new Integer(105), new Color(0.25f, 0.5f, 0.3125f));
    colors.put(new Integer(106), new Color(0f, 0.3f, 0.075f));
    colors.put(new Integer(107), new Color(0.15f, 0.3f, 0.1875f));
    colors.put(new Integer(108), new Color(0f, 0.15f, 0.0375f));
    colors.put(new Integer(109), new Color(0.075f, 0.15f, 0.09375f));
    colors.put(new Integer(110), new Color(0f, 1f, 0.5f));
    colors.put(new Integer(111), new Color(0.5f, 1f, 0.75f));
    colors.put(new Integer(112), new Color(0f, 0.65f, 0.325f));
    colors.put(new Integer(113), new Color(0.325f, 0.65f, 0.4875f));
    colors.put(new Integer(114), new Color(0f, 0.5f, 0.25f));
    colors.put(new Integer(115), new Color(0.25f, 0.5f, 0.375f));
    colors.put(new Integer(116), new Color(0f, 0.3f, 0.15f));
    colors.put(new Integer(117), new Color(0.15f, 0.3f, 0.225f));
    colors.put(new Integer(118), new Color(0f, 0.15f, 0.075f));
    colors.put(new Integer(119), new Color(0.075f, 0.15f, 0.1125f));
    colors.put(new Integer(120), new Color(0f, 1f, 0.75f));
    colors.put(new Integer(121), new Color(0.5f, 1f, 0.875f));
    colors.put(new Integer(122), new Color(0f, 0.65f, 0.4875f));
    colors.put(new Integer(123), new Color(0.325f, 0.65f, 0.56875f));
    colors.put(new Integer(124), new Color(0f, 0.5f, 0.375f));
    colors.put(new Integer(125), new Color(0.25f, 0.5f, 0.4375f));
    colors.put(new Integer(126), new Color(0f, 0.3f, 0.225f));
    colors.put(new Integer(127), new Color(0.15f, 0.3f, 0.2625f));
    colors.put(new Integer(128), new Color(0f, 0.15f, 0.1125f));
    colors.put(new Integer(129), new Color(0.075f, 0.15f, 0.13125f));
    colors.put(new Integer(130), new Color(0f, 1f, 1f));
    colors.put(new Integer(131), new Color(0.5f, 1f, 1f));
    colors.put(new Integer(132), new Color(0f, 0.65f, 0.65f));
    colors.put(new Integer(133), new Color(0.325f, 0.65f, 0.65f));
    colors.put(new Integer(134), new Color(0f, 0.5f, 0.5f));
    colors.put(new Integer(135), new Color(0.25f, 0.5f, 0.5f));
    colors.put(new Integer(136), new Color(0f, 0.3f, 0.3f));
    colors.put(new Integer(137), new Color(0.15f, 0.3f, 0.3f));
    colors.put(new Integer(138), new Color(0f, 0.15f, 0.15f));
    colors.put(new Integer(139), new Color(0.075f, 0.15f, 0.15f));
    colors.put(new Integer(140), new Color(0f, 0.75f, 1f));
    colors.put(new Integer(141), new Color(0.5f, 0.875f, 1f));
    colors.put(new Integer(142), new Color(0f, 0.4875f, 0.65f));
    colors.put(new Integer(143), new Color(0.325f, 0.56875f, 0.65f));
    colors.put(new Integer(144), new Color(0f, 0.375f, 0.5f));
    colors.put(new Integer(145), new Color(0.25f, 0.4375f, 0.5f));
    colors.put(new Integer(146), new Color(0f, 0.225f, 0.3f));
    colors.put(new Integer(147), new Color(0.15f, 0.2625f, 0.3f));
    colors.put(new Integer(148), new Color(0f, 0.1125f, 0.15f));
    colors.put(new Integer(149), new Color(0.075f, 0.13125f, 0.15f));
    colors.put(new Integer(150), new Color(0f, 0.5f, 1f));
    colors.put(new Integer(151), new Color(0.5f, 0.75f, 1f));
    colors.put(new Integer(152), new Color(0f, 0.325f, 0.65f));
    colors.put(new Integer(153), new Color(0.325f, 0.4875f, 0.65f));
    colors.put(new Integer(154), new Color(0f, 0.25f, 0.5f));
    colors.put(new Integer(155), new Color(0.25f, 0.375f, 0.5f));
    colors.put(new Integer(156), new Color(0f, 0.15f, 0.3f));
    colors.put(new Integer(157), new Color(0.15f, 0.225f, 0.3f));
    colors.put(new Integer(158), new Color(0f, 0.075f, 0.15f));
    colors.put(new Integer(159), new Color(0.075f, 0.1125f, 0.15f));
    colors.put(new Integer(160), new Color(0f, 0.25f, 1f));
    colors.put(new Integer(161), new Color(0.5f, 0.625f, 1f));
    colors.put(new Integer(162), new Color(0f, 0.1625f, 0.65f));
    colors.put(new Integer(163), new Color(0.325f, 0.40625f, 0.65f));
    colors.put(new Integer(164), new Color(0f, 0.125f, 0.5f));
    colors.put(new Integer(165), new Color(0.25f, 0.3125f, 0.5f));
    colors.put(new Integer(166), new Color(0f, 0.075f, 0.3f));
    colors.put(new Integer(167), new Color(0.15f, 0.1875f, 0.3f));
    colors.put(new Integer(168), new Color(0f, 0.15f, 0.15f));
    colors.put(new Integer(169), new Color(0.075f, 0.09375f, 0.15f));
    colors.put(new Integer(170), new Color(0f, 0f, 1f));
    colors.put(new Integer(171), new Color(0.5f, 0.5f, 1f));
    colors.put(new Integer(172), new Color(0f, 0f, 0.65f));
    colors.put(new Integer(173), new Color(0.325f, 0.325f, 0.65f));
    colors.put(new Integer(174), new Color(0f, 0f, 0.5f));
    colors.put(new Integer(175), new Color(0.25f, 0.25f, 0.5f));
    colors.put(new Integer(176), new Color(0f, 0f, 0.3f));
    colors.put(new Integer(177), new Color(0.15f, 0.15f, 0.3f));
    colors.put(new Integer(178), new Color(0f, 0f, 0.15f));
    colors.put(new Integer(179), new Color(0.075f, 0.075f, 0.15f));
    colors.put(new Integer(180), new Color(0.25f, 0f, 1f));
    colors.put(new Integer(181), new Color(0.625f, 0.5f, 1f));
    colors.put(new Integer(182), new Color(0.1625f, 0f, 0.65f));
    colors.put(new Integer(183), new Color(0.40625f, 0.325f, 0.65f));
    colors.put(new Integer(184), new Color(0.125f, 0f, 0.5f));
    colors.put(new Integer(185), new Color(0.3125f, 0.25f, 0.5f));
    colors.put(new Integer(186), new Color(0.075f, 0f, 0.3f));
    colors.put(new Integer(187), new Color(0.1875f, 0.15f, 0.3f));
    colors.put(new Integer(188), new Color(0.0375f, 0f, 0.15f));
    colors.put(new Integer(189), new Color(0.09375f, 0.075f, 0.15f));
    colors.put(new Integer(190), new Color(0.5f, 0f, 1f));
    colors.put(new Integer(191), new Color(0.75f, 0.5f, 1f));
    colors.put(new Integer(192), new Color(0.325f, 0f, 0.65f));
    colors.put(new Integer(193), new Color(0.4875f, 0.325f, 0.65f));
    colors.put(new Integer(194), new Color(0.25f, 0f, 0.5f));
    colors.put(new Integer(195), new Color(0.375f, 0.25f, 0.5f));
    colors.put(new Integer(196), new Color(0.15f, 0f, 0.3f));
    colors.put(new Integer(197), new Color(0.225f, 0.15f, 0.3f));
    colors.put(new Integer(198), new Color(0.075f, 0f, 0.15f));
    colors.put(new Integer(199), new Color(0.1125f, 0.075f, 0.15f));
    colors.put(new Integer(200), new Color(0.75f, 0f, 1f));
    colors.put(new Integer(201), new Color(0.875f, 0.5f, 1f));
    colors.put(new Integer(202), new Color(0.4875f, 0f, 0.65f));
    colors.put(new Integer(203), new Color(0.56875f, 0.325f, 0.65f));
    colors.put(new Integer(204), new Color(0.375f, 0f, 0.5f));
    colors.put(new Integer(205), new Color(0.4375f, 0.25f, 0.5f));
    colors.put(new Integer(206), new Color(0.225f, 0f, 0.3f));
    colors.put(new Integer(207), new Color(0.2625f, 0.15f, 0.3f));
    colors.put(new Integer(208), new Color(0.1125f, 0f, 0.15f));
    colors.put(new Integer(209), new Color(0.13125f, 0.075f, 0.15f));
    colors.put(new Integer(210), new Color(1f, 0f, 1f));
    colors.put(new Integer(211), new Color(1f, 0.5f, 1f));
    colors.put(new Integer(212), new Color(0.65f, 0f, 0.65f));
    colors.put(new Integer(213), new Color(0.65f, 0.325f, 0.65f));
    colors.put(new Integer(214), new Color(0.5f, 0f, 0.5f));
    colors.put(new Integer(215), new Color(0.5f, 0.25f, 0.5f));
    colors.put(new Integer(216), new Color(0.3f, 0f, 0.3f));
    colors.put(new Integer(217), new Color(0.3f, 0.15f, 0.3f));
    colors.put(new Integer(218), new Color(0.15f, 0f, 0.15f));
    colors.put(new Integer(219), new Color(0.15f, 0.075f, 0.15f));
    colors.put(new Integer(220), new Color(1f, 0f, 0.75f));
    colors.put(new Integer(221), new Color(1f, 0.5f, 0.875f));
    colors.put(new Integer(222), new Color(0.65f, 0f, 0.4875f));
    colors.put(new Integer(223), new Color(0.65f, 0.325f, 0.56875f));
    colors.put(new Integer(224), new Color(0.5f, 0f, 0.375f));
    colors.put(new Integer(225), new Color(0.5f, 0.25f, 0.4375f));
    colors.put(new Integer(226), new Color(0.3f, 0f, 0.225f));
    colors.put(new Integer(227), new Color(0.3f, 0.15f, 0.2625f));
    colors.put(new Integer(228), new Color(0.15f, 0f, 0.1125f));
    colors.put(new Integer(229), new Color(0.15f, 0.075f, 0.13125f));
    colors.put(new Integer(230), new Color(1f, 0f, 0.5f));
    colors.put(new Integer(231), new Color(1f, 0.5f, 0.75f));
    colors.put(new Integer(232), new Color(0.65f, 0f, 0.325f));
    colors.put(new Integer(233), new Color(0.65f, 0.325f, 0.4875f));
    colors.put(new Integer(234), new Color(0.5f, 0f, 0.25f));
    colors.put(new Integer(235), new Color(0.5f, 0.25f, 0.375f));
    colors.put(new Integer(236), new Color(0.3f, 0f, 0.15f));
    colors.put(new Integer(237), new Color(0.3f, 0.15f, 0.225f));
    colors.put(new Integer(238), new Color(0.15f, 0f, 0.075f));
    colors.put(new Integer(239), new Color(0.15f, 0.075f, 0.1125f));
    colors.put(new Integer(240), new Color(1f, 0f, 0.25f));
    colors.put(new Integer(241), new Color(1f, 0.5f, 0.625f));
    colors.put(new Integer(242), new Color(0.65f, 0f, 0.1625f));
    colors.put(new Integer(243), new Color(0.65f, 0.325f, 0.40625f));
    colors.put(new Integer(244), new Color(0.5f, 0f, 0.125f));
    colors.put(new Integer(245), new Color(0.5f, 0.25f, 0.3125f));
    colors.put(new Integer(246), new Color(0.3f, 0f, 0.075f));
    colors.put(new Integer(247), new Color(0.3f, 0.15f, 0.1875f));
    colors.put(new Integer(248), new Color(0.15f, 0f, 0.0375f));
    colors.put(new Integer(249), new Color(0.15f, 0.075f, 0.09375f));
    // Keys 250 to 254 form a gray ramp rising by 0.134 per step, and key 255 closes it with white.
    // In integer terms, 0.33f gives 84, 0.464f gives 118 and 0.598f gives 152.
    colors.put(new Integer(250), new Color(0.33f, 0.33f, 0.33f));
    colors.put(new Integer(251), new Color(0.464f, 0.464f, 0.464f));
    colors.put(new Integer(252), new Color(0.598f, 0.598f, 0.598f));
    colors.put(new Integer(253), new Color(0.732f, 0.732f, 0.732f));
    colors.put(new Integer(254), new Color(0.866f, 0.866f, 0.866f));
    colors.put(new Integer(255), new Color(1f, 1f, 1f));
  }

  /**
   * Gibt die nächstliegende Dxf-Farbe zurück
   * 
   * @param color
   *          Farbobjekt
   * @return int
   */

  public static int getDxfColor(Color color)
  {
    // Starts above any possible distance. The largest distance is sqrt(3 * 255 * 255), about 441,
    // so the first entry examined always replaces this value.
    int min = Integer.MAX_VALUE;
    Integer c = null;
    // Hashtable key enumeration order is unspecified. When two keys have equal distance, the one
    // reached first is kept, because later entries must be strictly smaller to win.
    for (Enumeration enm = colors.keys(); enm.hasMoreElements();)
    {
      Integer d = (Integer) enm.nextElement();
      Color cDxf = (Color) colors.get(d);
      // Compares 0..255 integer components from Color. Each squared difference is at most 65025,
      // so the sum of three cannot overflow an int. A null color throws a NullPointerException
      // here.
      int dr = cDxf.getRed() - color.getRed();
      int dg = cDxf.getGreen() - color.getGreen();
      int db = cDxf.getBlue() - color.getBlue();
      // The Euclidean distance is truncated to an int, so near ties such as 17.3 and 17.9 collapse
      // to 17 and are settled by enumeration order. For a mid gray (128, 128, 128), entry 251
      // (118, 118, 118) gives sqrt(300), stored as 17, and entry 252 (152, 152, 152) gives
      // sqrt(1728), stored as 41.
      int diff = (int) Math.sqrt(dr * dr + dg * dg + db * db);
      // The strict comparison keeps the earliest key among equal truncated distances. An exact
      // match scores 0, and nothing later can replace it.
      if (diff < min)
      {
        min = diff;
        c = d;
      }
    }
    // Since the table is filled at class load and every distance is below Integer.MAX_VALUE, c is
    // set on the first iteration. BYBLOCK would be returned only if the table were empty.
    return (c != null ? c.intValue() : BYBLOCK);
  }

  /**
   * wandelt den String so, dass er in eine Dxf-Datei geschrieben werden kann
   * 
   * @param s
   *          String zum umwandeln
   * @return konvertierter String
   */
  public static String getDxfString(String s)
  {
    // Upper-cases first so that lowercase umlauts become uppercase ones, which the switch below
    // then matches. toUpperCase() without arguments follows the default locale. A null argument
    // throws a NullPointerException, and an empty string comes back empty.
    StringBuffer sb = new StringBuffer(s.toUpperCase());
    // The bound re-reads sb.length() on every pass. This matters because the replacements below
    // insert characters, and a length cached before the loop would stop short of the buffer's
    // tail.
    for (int j = 0; j < sb.length(); j++)
    {
      // The switch rewrites the buffer in place. Any character without a case, including digits
      // and punctuation, passes through unchanged.
      switch (sb.charAt(j))
      {
        case ' ' :
          sb.setCharAt(j, '_');
          break;
        // Each umlaut becomes two letters. The base vowel overwrites position j, and an 'E' is
        // inserted at j + 1. The next iteration then meets that 'E' and leaves it alone, so one
        // pass handles every occurrence.
        case 'Ä' :
          sb.setCharAt(j, 'A');
          // Inserting shifts the rest of the buffer right by one, and the growing length keeps
          // those shifted characters inside the loop. For example, "Größe Maß" upper-cases to
          // "GRÖSSE MASS" and comes out as "GROESSE_MASS".
          sb.insert(j + 1, 'E');
          break;
        case 'Ö' :
          sb.setCharAt(j, 'O');
          sb.insert(j + 1, 'E');
          break;
        case 'Ü' :
          sb.setCharAt(j, 'U');
          sb.insert(j + 1, 'E');
          break;
        case 'ß' :
          sb.setCharAt(j, 'S');
          sb.insert(j + 1, 'S');
          break;
        default :
          break;
      }
    }
    // The result is at least as long as the upper-cased input, plus one character for each umlaut
    // it expanded.
    return sb.toString();
  }
}
