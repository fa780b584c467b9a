/*
 * Keeps the value text of a plot line as one uninterpreted string. parseOutLine stores
 * line.getValueString() unchanged, toOutLine writes it back after the out key, and
 * getContentString returns it.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Plot-Befehl.
 *
 */
public final class PLOT extends OutFileParameterElement {

  private String content;

  public final int getIdentifier() {
    return Constants.PLOT;
  }

  // *****************************************************************
  // Part for PLOT
  // *****************************************************************

  public static GGElement parseOutLine(GeografOutLine line) {
    final PLOT plot = new PLOT();
    plot.content = line.getValueString();
    return plot;
  }

  /**
   * {@inheritDoc}
   */
  public String toOutLine() {
    final StringBuffer sb = new StringBuffer(50);
    sb.append(getOutKey());
    // A PLOT not built by parseOutLine has null content, which StringBuffer appends as "null".
    sb.append(content);
    return sb.toString();
  }

  public String getContentString() {
    return content;
  }
}
