/*
 * Keeps the value text of a POLAR line as one uninterpreted string. parseOutLine stores
 * line.getValueString() as is, toOutLine writes it back after the out key, and getContentString
 * returns it.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Parameter-Element, dessen Inhalt unverändert übernommen wird.
 *
 */
public final class POLAR extends OutFileParameterElement {

  private String content;

  public final int getIdentifier() {
    return Constants.POLAR;
  }

  // *****************************************************************
  // Part for POLAR
  // *****************************************************************

  public static GGElement parseOutLine(GeografOutLine line) {
    final POLAR pe = new POLAR();
    pe.content = line.getValueString();
    return pe;
  }

  /**
   * {@inheritDoc}
   */
  public String toOutLine() {
    final StringBuffer sb = new StringBuffer(50);
    sb.append(getOutKey());
    // Content is null unless parseOutLine built this object, and StringBuffer then appends "null".
    sb.append(content);
    return sb.toString();
  }

  public String getContentString() {
    return content;
  }
}
