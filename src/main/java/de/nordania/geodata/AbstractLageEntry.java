/*
 * Declares one location entry with Gemeinde, Strasse, HausNummer and AdressenZusatz values, each
 * except Gemeinde with a has-check, plus a next link for chaining entries.
 */
package de.nordania.geodata;

import de.nordania.util.Sortable;

public interface AbstractLageEntry 
       extends de.nordania.util.Comparable, Sortable
{
  void setGemeinde(int i);
  int getGemeinde();
  
  boolean hasStrasse();
  void setStrasse(int i);
  int getStrasse();
  
  boolean hasHausNummer();
  void setHausNummer(int i);
  int getHausNummer();
  
  boolean hasAdressenZusatz();
  void setAdressenZusatz(String s);
  String getAdressenZusatz();
  
  boolean hasNext();
  void setNext(AbstractLageEntry e);
  AbstractLageEntry getNext();
}
