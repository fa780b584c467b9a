/*
 * Contract for objects that carry attributes under string ids, which can be read, set, removed,
 * checked for and enumerated.
 */
package de.nordania.util;

import java.util.Enumeration;

public interface Attributable {
  public abstract Object getAttribute (String id);
  public abstract Object setAttribute (String id, Object attribute);
  public abstract Object removeAttribute (String id);
  public abstract Enumeration attributes ();
  public abstract boolean hasAttributes ();
}
