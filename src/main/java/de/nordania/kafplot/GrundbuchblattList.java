/*
 * Holds a comma-separated string of sheet identifiers and hands them out one at a time as tokens
 * split at each comma.
 */
package de.nordania.kafplot;

import java.util.Enumeration;

public class GrundbuchblattList
{

  public static final String DELIM = ",";

  String blaetter = "";

  public GrundbuchblattList(String blaetter) {
    this.blaetter = blaetter;
  }

  public Enumeration elements() {
    return new java.util.StringTokenizer(blaetter, DELIM);
  }

  public String toString() {
    return blaetter;
  }

}
