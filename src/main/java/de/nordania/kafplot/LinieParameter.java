/*
 * Holds the non-geometric attributes of a line (la, eb, oska, sig1, sig2) as a value object whose
 * equality covers all five fields, and keeps one shared registry of instances. The static block
 * seeds that registry with the named constants. intern passes further parameters to the registry
 * and returns the instance it reports back, falling back to the argument. writeObjects serialises
 * the registry with 1-based indices that it also registers in KpvIOProperties. readObjects
 * rebuilds the same numbering from a stream, choosing the record layout by KpvIOProperties.RVER.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Alle Informationen einer Linie ausser der Geometrie!
 */
public final class LinieParameter implements Cloneable {

  // Liste der LinienParameter
  private static final ClearList list = new ClearList(1f);

  /**
   * einen eindeutigen Parameter cachen
   */
  public static LinieParameter intern(LinieParameter parameter) {
    // A null argument is rejected up front with NullPointerException rather than being handed to
    // the registry.
    if(parameter == null) throw new NullPointerException();
    // A non-null result from put is taken as an already stored instance and returned in place of
    // the argument, so callers should keep using the return value.
    Object o = list.put(parameter);
    if(o != null)
      return (LinieParameter)o;
    else
      return parameter;
  }

  public LinieParameter() {}

  /**
   * Each value goes through its setter, so la and eb are narrowed to byte and sig1 to short
   * exactly as later setter calls would be.
   */
  public LinieParameter(int la, int eb, int oska, int sig1) {
    setLa(la);
    setEb(eb);
    setOska(oska);
    setSig1(sig1);
  }

  public Object clone() {
    try {
      // All fields are primitives, so the shallow copy from Object.clone is fully independent;
      // since the class implements Cloneable, the catch branch returning null is not reached.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
  
  /**
   * Linienart
   *  L13 - frei
   *  L13 - 1:Flurst
   *  L13 - 2:Gebäude
   *  L13 - 3:Beschr
   */
  public void setLa(int n) {
    // Narrowing keeps only the low 8 bits: setLa(300) stores 44, and values above 127 come back
    // negative from getLa.
    la = (byte)n;
  }

  public int getLa() {
    return la;
  }

  /**
   * Eigenbedarf
   */
  public void setEb(int n) {
    eb = (byte)n;
  }

  public int getEb() {
    return eb;
  }
  
  /**
   * Oberzeichen Schlüssel
   */
  public void setOska(int n) {
    // oska is the only field kept at full int width, and writeObject stores it with writeInt
    // accordingly.
    oska = n;
  }

  public int getOska() {
    return oska;
  }

  /**
   * Nummer der zuständigen Folie
   */
  public void setFolie(int folie) {
    // Writes the same sig1 field as setSig1, so the folie number and sig1 are one value;
    // setFolie(70000) stores 4464 after short narrowing.
    sig1 = (short)folie;
  }

  public int getFolie() {
    return sig1;
  }

  public void setSig1(int n) {
    sig1 = (short)n;
  }

  public int getSig1() {
    return sig1;
  }

  public void setSig2(int n) {
    sig2 = (short)n;
  }

  public int getSig2() {
    return sig2;
  }



  /**
   * These defaults (la -2, eb -1, oska 0, sig1 and sig2 0) are what the no-argument constructor
   * yields and therefore what VOID holds.
   */
  private byte la = (byte)-2;
  private byte eb = (byte)-1;
  private int oska = 0;
  private short sig1;
  private short sig2;




  /**
   * Sums the same five fields that equals compares, so equal parameters get equal hashes; oska *
   * 1000000 exceeds int range for values such as 11001 and wraps, which still gives a
   * deterministic result.
   */
  public int hashCode() {
    return
        oska * 1000000 +
        la * 100 +
        eb +
        sig1 +
        sig2;
  }

  /**
   * Instances of any other type, and null, compare unequal.
   */
  public boolean equals(Object obj) {
    if(obj instanceof LinieParameter) {
      LinieParameter r = (LinieParameter)obj;
      return
          this.la == r.la &&
          this.eb == r.eb &&
          this.oska == r.oska &&
          this.sig1 == r.sig1 &&
          this.sig2 == r.sig2;
    } else {
      return false;
    }
  }


  /**
   * Testen, ob Parameter leer ist
   */
  public boolean isVoid() {
    // True for any instance whose five fields match the defaults, not only for the VOID object
    // itself.
    return equals(VOID);
  }

  public String toString() {
    return
        "LinieParameter"
        + ": la=" + la
        + " eb=" + eb
        + " os=" + oska
        + " sig1=" + sig1
        + " sig2=" + sig2
        ;
  }







  //***************************************************************************
  // Bekannte Linienparameter
  public static final LinieParameter VOID = new LinieParameter();
  // Flurstuecksgrenze nach OALK
  public static final LinieParameter FLST =
      new LinieParameter(2,  1, 11001, 1001);
  // Flurstuecksgrenze nach ALK (11004)
  public static final LinieParameter FLST_NEU =
      new LinieParameter(2, 48, 11001, 1001);

  // Alla 90
  public static final LinieParameter GEB =
      new LinieParameter(3,  2, 31001, 2001);
  // Gebäudegrenze nach ALK (31004)
  public static final LinieParameter GEB_NEU =
      new LinieParameter(3, 42, 31001, 2001);
  // Gebäudegrenze schwebend
  public static final LinieParameter GEB_HHS =
      new LinieParameter(3,  2, 31001, 2002);
  // Gebäudeüberhang überdacht
  public static final LinieParameter GEB_HHS_OIRD =
      new LinieParameter(3,  2, 31001, 2003);
  // Gebäudeüberhang über Boden, Decke nicht bestimmt
  public static final LinieParameter GEB_OIRD =
      new LinieParameter(3,  2, 31001, 2004);
  // Gebäudeüberhang unter
  public static final LinieParameter GEB_UIRD =
      new LinieParameter(3,  2, 31001, 2005);
  // Gebäudegrenze abbrechend nicht sichtbar
  public static final LinieParameter GEB_ABBR =
      new LinieParameter(3,  2, 31001, 2006);

  // Gebäudegrenze Schornsteine
  public static final LinieParameter GEBT =
      new LinieParameter(3,  2, 31002, 2011);
  // Gebäudegrenze Schornsteine, Grenze ist Decke
  public static final LinieParameter GEBT_OIRD =
      new LinieParameter(3,  2, 31002, 2014);
  // Gebäudegrenze Schornsteine, Grenze ist Boden
  public static final LinieParameter GEBT_UIRD =
      new LinieParameter(3,  2, 31002, 2015);
  // Gebäudegrenze Treppen
  public static final LinieParameter GEBT_HHS =
      new LinieParameter(3,  2, 31002, 2012);
  // Gebäudegrenze Treppen, Grenze ist Decke
  public static final LinieParameter GEBT_HHS_OIRD =
      new LinieParameter(3,  2, 31002, 2013);

  // Gebäudelinet
  public static final LinieParameter GEB_BLIN =
      new LinieParameter(3,  2, 31003, 2001);

  // Farblinie
  public static final LinieParameter GEB_FLIN =
      new LinieParameter(3,  2, 31004, 2001);

  // Nutzungsgrenze nach OALK
  public static final LinieParameter NUTZ =
      new LinieParameter(5, 47, 40001, 3001);

  // Bodenschätzungsgrenze
  public static final LinieParameter BODEN =
      new LinieParameter(5, 61, 72001, 3101);

  /**
   * TOP differs from VOID only in la (4 instead of -2), so it is a distinct entry in the registry.
   */
  public static final LinieParameter TOP =
      new LinieParameter(4, -1, 000, 0000);






  //***************************************************************************
  // persistence
  static
  {
    // Static initialisers run in text order, so every constant above is already built when this
    // block registers them in this sequence.
    list.put(VOID);
    list.put(FLST);
    list.put(FLST_NEU);
    list.put(GEB);
    list.put(GEB_NEU);
    list.put(GEB_HHS);
    list.put(GEB_HHS_OIRD);
    list.put(GEB_OIRD);
    list.put(GEB_UIRD);
    list.put(GEB_ABBR);
    list.put(GEBT);
    list.put(GEBT_OIRD);
    list.put(GEBT_UIRD);
    list.put(GEBT_HHS);
    list.put(GEBT_HHS_OIRD);
    list.put(GEB_BLIN);
    list.put(GEB_FLIN);
    list.put(NUTZ);
    list.put(BODEN);
    list.put(TOP);
  }

  public static void writeObjects(DataOutput d) throws IOException {
    // The ']' byte marks the start of the block; readObjects begins at the count and does not
    // consume it.
    d.write(']');
    int n = list.size();
    // The count is written as a short, so more than Short.MAX_VALUE entries cannot be represented
    // and are refused before the count is written.
    if(n > Short.MAX_VALUE) throw new IOException("overflow LinieParameter");
    d.writeShort(n);
    // Indices are 1-based: the first enumerated parameter is registered as 1, the second as 2,
    // matching i + 1 in readObjects.
    n = 1; // immer counter+1
    LinieParameter param;
    for(Enumeration e = list.elements(); e.hasMoreElements(); n ++) {
      param = (LinieParameter)e.nextElement();
      param.writeObject(d);
      // Parameter-counter in KpvIOProperties registrieren
      // für spätere Verwendung in parametrisierten Objekten
      KpvIOProperties.setLinieParameter(n, param);
    }
  }

  public static void readObjects(DataInput d) throws IOException {
    // Read objects are not interned; each index is mapped to a freshly created instance.
    int n = d.readShort();
    for(int i = 0; i < n; i ++) {
      LinieParameter o = readObject(d);
      KpvIOProperties.setLinieParameter(i + 1, o);
    }
  }

  private void writeObject(DataOutput d) throws IOException {
    d.writeByte(la);
    d.writeByte(eb);
    d.writeInt(oska);
    d.writeShort(sig1);
    d.writeShort(sig2);
  }

  /**
   * With RVER >= 200 a record is 10 bytes (byte, byte, int, short, short); older streams hold 6
   * bytes with a short oska and no sig2, which then keeps its default 0.
   */
  private static LinieParameter readObject(DataInput d)
  throws IOException {
    LinieParameter p = new LinieParameter();
    p.la = d.readByte();
    p.eb = d.readByte();
    // aeltere Versionen speichern oska als short und ohne sig2
    p.oska = KpvIOProperties.RVER >= 200 ? d.readInt() : d.readShort();
    p.sig1 = d.readShort();
    if(KpvIOProperties.RVER >= 200)
      p.sig2 = d.readShort();
    return p;
  }

}
