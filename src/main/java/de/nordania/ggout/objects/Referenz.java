/*
 * Holds one element link as an int, converted from and to its text form with Constants.parseKey
 * and Constants.toKeyString; equals compares only that int.
 */
package de.nordania.ggout.objects;

/**
 * Bsp:
  *
  * PTT
  *   Key: 0
  *   Da: 1: "A";
  *
  * GF
  *   Key: 0
  *   Koord: -1, 2, 3
  *   REF: (Link auf PTT: "PTT 1")
  *
 */

public final class Referenz
{
  private int ref;

  /**
   * Leaves the link at 0.
   */
  public Referenz()
  {
  }

  public Referenz(int ref)
  {
    this.ref = ref;
  }

  public Referenz(String link)
  {
    this.ref = Constants.parseKey(link);
  }

  public int getLink() { return ref; }

  public void setLink(int ref)
  {
    this.ref = ref;
  }

  public void setLink(String link)
  {
    this.ref = Constants.parseKey(link);
  }

  public String toString()
  {
    return Constants.toKeyString(ref);
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof Referenz)
      return (ref == ((Referenz)obj).ref);
    return false;
  }

}
