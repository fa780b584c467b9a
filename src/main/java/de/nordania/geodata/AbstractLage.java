/*
 * Declares a location that holds an optional Bezeichnung and AbstractLageEntry objects, which
 * themselves carry next links.
 */
package de.nordania.geodata;

public interface AbstractLage
{
  boolean hasBezeichnung();
  void setBezeichnung(String s);
  String getBezeichnung();
  
  /**
   * Unlike the entry-level check, hasStrasse here takes a version argument.
   */
  boolean hasStrasse(int atkisVersion);
  String getStrasseAsString();
  
  AbstractLageEntry getEntry();
  void setEntry(AbstractLageEntry e);
  void addEntry(AbstractLageEntry e);
  boolean hasEntries();
  int countEntries();
  
  int getGemeindeKey();
  int getStrasseKey();
  int getAdresseKey();
}
