/*
 * Holds a pair of float weights, where 0 means the weight is absent. Equal pairs are shared
 * through a static ClearList pool that intern fills. writeObjects writes the whole pool as a
 * marker byte, a short count and float pairs, and registers each entry in KpvIOProperties under
 * ids from 1. readObjects rebuilds those ids in the same order, interning each pair it reads.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

public final
class TrafoGewicht {

  private final static ClearList	list	= new ClearList();

  /**
   * When put returns an earlier equal entry, that entry is returned and the argument is dropped;
   * otherwise the argument itself is the pooled instance.
   */
  public final static TrafoGewicht intern(TrafoGewicht other) {
    if (other == null)
      throw new NullPointerException();

    Object o = list.put(other);

    return (o != null) ? (TrafoGewicht)o : other;
  }
  
  private float	g1;
  private float	g2;

  public TrafoGewicht(float g1, float g2) {
    this.g1 = g1;
    this.g2 = g2;
  }

  public boolean hasG1() {
    return g1 != 0f;
  }

  public void setG1(float g1) {
    this.g1 = g1;
  }

  public float getG1() {
    return g1;
  }

  public boolean hasG2() {
    return g2 != 0f;
  }

  public void setG2(float g2) {
    this.g2 = g2;
  }

  public float getG2() {
    return g2;
  }

  /**
   * Each weight is truncated to an int before multiplying, so for g1=1.5 and g2=2.7 the hash is
   * 1*100 + 2*100 = 300.
   */
  public int hashCode() {
    return  (int)g1*100 +
            (int)g2*100;
  }

  public String toDatString() {
    StringBuffer buffer = new StringBuffer();

    // A missing weight is written as seven blanks, so the columns stay aligned.
    buffer.append(	hasG1()?
			IFormat.f3_3.format(g1):
			"       ");
    buffer.append(" ");
    buffer.append(	hasG2()?
			IFormat.f3_3.format(g2):
			"       ");
    buffer.append(" ");

    return buffer.toString();
  }

  public boolean equals(Object obj) {

    if (obj instanceof TrafoGewicht) {
      TrafoGewicht other = (TrafoGewicht) obj;
      return  (other.g1 == g1) &&
              (other.g2 == g2);
    }
    else
      return false;
  }

  public static void writeObjects(DataOutput out) throws IOException {
    out.write(95);

    int size = list.size();

    // The count has to fit the short written next; a larger pool throws instead of truncating it.
    if (size > Short.MAX_VALUE)
      throw new IOException("overflow TrafoGew");
    else
      out.writeShort(size);

    TrafoGewicht gew;
    int id = 1;

    for (Enumeration e=list.elements(); e.hasMoreElements(); id++) {
      gew = (TrafoGewicht)e.nextElement();
      gew.writeObject(out);

      // Ids start at 1 and follow the pool's enumeration order, the same numbering readObjects
      // uses (id+1).
      KpvIOProperties.setTrafoGewicht(id, gew);
    }
  }

  /**
   * Starts with the count; the marker byte written by writeObjects is not read here.
   */
  public static void readObjects(DataInput in) throws IOException {
    short size = in.readShort();

    for (int id=0; id < size; id++) {
      KpvIOProperties.setTrafoGewicht(id+1,
				      intern(readObject(in)));
    }
  }

  private void writeObject(DataOutput out) throws IOException {
    out.writeFloat(g1);
    out.writeFloat(g2);
  }

  private static TrafoGewicht readObject(DataInput in) throws IOException {
    return new TrafoGewicht(in.readFloat(), in.readFloat());
  }
}
