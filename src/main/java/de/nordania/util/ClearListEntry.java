/*
 * Chain node for ClearList buckets: the stored value and the link to the next node.
 */
package de.nordania.util;

public class ClearListEntry {
  public Object         value;
  public ClearListEntry next;
}
