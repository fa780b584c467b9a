/*
 * Holds Grundbuchblatt features in a Hashtable keyed by each sheet's name. A second put with the
 * same name replaces the first entry. Lookups by feature or by plain name reach the same entry,
 * and writeDatContainer prints one DAT line per stored sheet.
 */
package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geodata.FeatureVector;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GrundbuchTable
implements DatContainer, FeatureVector {

  Hashtable list;
  
  public GrundbuchTable() {
    list = new Hashtable();
  }

  public void put(Feature f)
  throws Exception {
    // Any Feature that is not a Grundbuchblatt fails this cast with a ClassCastException. A null
    // name fails in Hashtable.put.
    list.put(((Grundbuchblatt)f).getName(), f);
  }

  public Feature get(Feature search) {
    return (Feature)list.get(((Grundbuchblatt)search).getName());
  }

  public Vector getFeatureParts(Feature search)
   { return new Vector(); }





  public boolean isEmpty() {
    return list.isEmpty();
  }

  public void clear() {
    list.clear();
  }

  public Object get(String name) {
    return list.get(name);
  }

  public Enumeration elements() {
    return list.elements();
  }

  public void writeDatContainer(PrintWriter out) {
    // Hashtable enumeration order is unspecified, so the output lines do not follow insertion or
    // name order.
    Enumeration blaetter = list.elements();
    while (blaetter.hasMoreElements()) {
      Grundbuchblatt g = (Grundbuchblatt)blaetter.nextElement();
      out.println(g.toDatLine());
    }
  }
}
