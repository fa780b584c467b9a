/*
 * Declares the contract for a feature record made of integer keys, double area values and string
 * fields. Each property is exposed as a setter and getter pair, and most also have an AsString
 * form for text output. Location data is reached either as a whole AbstractLage or through the
 * entry and Bezeichnung methods declared on this type.
 */
package de.nordania.geodata;

public interface AbstractFlurstueck extends Feature
{
  void setFlaecheRead(boolean read);
  boolean isFlaecheRead();
  
  void setArt(int i);
  int getArt();
  
  void setCount(int i);
  int getCount();
  
  void setGemarkung(int i);
  int getGemarkung();
  String getGemarkungAsString();

  void setFlur(int i);
  int getFlur();
  String getFlurAsString();
  
  void setZaehler(int i);
  int getZaehler();
  String getZaehlerAsString();
  
  void setNenner(int i);
  int getNenner();
  String getNennerAsString();
  
  void setTeil(int i);
  int getTeil();
  String getTeilAsString();
  
  void setPruefzeichen(int i);
  int getPruefzeichen();
  String getPruefzeichenAsString();
  
  void setAktualitaet(int i);
  int getAktualitaet();
  String getAktualitaetAsString();

  void setBuchFlaeche(double d);
  double getBuchFlaeche();
  String getBuchFlaecheAsString();
  
  double getGeoFlaeche();
  void setGeoFlaeche(double d);
  String getGeoFlaecheAsString();
  
  void setAktFlaeche(double d);
  double getAktFlaeche();
  String getAktFlaecheAsString();
  
  int getRoundedFlaeche();
  void setRoundedFlaeche(int i);
  String getRoundedFlaecheAsString();
   
  /**
   * Unlike the other area values, getFlaeche has no setter in this interface, so callers can only
   * read it.
   */
  double getFlaeche();
  String getFlaecheAsString();

  /**
   * Only a string form of Strasse is declared here.
   */
  String getStrasseAsString();
  
  void setNutzung(int i);
  int getNutzung();
  String getNutzungAsString();

  void setKlasse(String s);
  String getKlasse();
  String getKlasseAsString();

  AbstractLage getLage();
  void setLage(AbstractLage l);
  /**
   * setLageEntry and addLageEntry mirror setEntry and addEntry on AbstractLage.
   */
  void setLageEntry(AbstractLageEntry e);
  void addLageEntry(AbstractLageEntry e);
  void setLageBezeichnung(String s);
  String getLageBezeichnung();
  String getLageBezeichnungAsString();
  
  void setBerechnungsArt(int i);
  int getBerechnungsArt();
  String getBerechnungsArtAsString();
  
  void setVorgabeNummer(String s);
  String getVorgabeNummer();
  String getVorgabeNummerAsString();
  
  void setBvnr(int i);
  int getBvnr();
  String getBvnrAsString();
  
}
