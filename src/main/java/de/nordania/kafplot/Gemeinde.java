package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.SortableVector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Gemeinde-Klasse zum Speichern der Gemeinde- und Gemarkungs-Kennzeichen.
 */
public final class Gemeinde implements IntegerHashObject, 
  de.nordania.util.Comparable, DatObject {
// Klassenattribute ===========================================================
// statische Attribute ========================================================

  private static final IntegerHashList gemeinden = new IntegerHashList();

// Attribute ==================================================================

  private int nr;
  private String name;
  private Vector gemarkungen;  
  private IntegerHashList strassen;   
  
  
// Konstruktoren ==============================================================

  public Gemeinde() {
    gemarkungen = new Vector();
    strassen = new IntegerHashList();
  }
  
  public Gemeinde(int nr, String name) {
    this();
    this.nr = nr;
    this.name = name;
  }
     
// Methoden ===================================================================
// Implementierung von DatObject ==============================================

  /**
   * Ermittelt ist der Container erstellt oder gelöscht werden soll.
   * @return true, wenn erstellt werden soll, sonst false.
   */
  public boolean isOn() { return true; }

  /**
   * Vergleicht das Objekt mit dem referenz-Objekt. <BR><BR>
   * <TT>this < referenz &nbsp&nbsp; = </TT> -1  <BR>
   * <TT>this = referenz &nbsp&nbsp;  = </TT> 0 <BR>
   * <TT>this > referenz &nbsp&nbsp;  = </TT> 1  <BR>
   *
   * @param ref Vergleichs-Objekt.
   * @return <TT>this < referenz = </TT> -1 <BR>
   *         <TT>this = referenz = </TT> 0 <BR>
   *	     <TT>this > referenz = </TT> 1 <BR>
   */
  public int compareTo(Object ref) {
    // Any other type ranks before this object, so a mixed list sorts Gemeinden last; only the
    // number is compared, never the name.
    if (ref instanceof Gemeinde) {
      if (nr == ((Gemeinde) ref).getNummer()) return 0;
      else if (nr > ((Gemeinde) ref).getNummer()) return 1;
	   else return -1;
    } else return -1;
  }

  /**
   * The registry key is the number, so changing it with setNummer after the object is registered
   * leaves it filed under the old key.
   */
  public final int intHashKey() { return nr; }
  
  /**
   * Equality uses only the number, matching compareTo and intHashKey; two Gemeinden with the same
   * number but different names are equal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof Gemeinde) 
      return ((Gemeinde) obj).getNummer() == nr;
    return false;
  }
  
  /**
   * Setzt die Gemeindenummer.
   * @param nr Gemeindenummer.
   */
  public void setNummer(int nr) { this.nr = nr; }
  
  /**
   * Liefert die Gemeindenummer.
   * @return Gemeindenummer.
   */
  public int getNummer() { return nr; }
  
  /**
   * Liefert den Namen der Gemeinde.
   * @return Gemeindename.
   */
  public String getName() { return name; }
  
  /**
   * Setzt den Namen der Gemeinde.
   * @param name Gemeindename
   */
  public void setName(String name) { this.name = name; }  
  
  /**
   * Fügt eine Gemarkung ein.
   * @param gemarkung Gemarkung
   */
  public void addGemarkung(Gemarkung gemarkung) {
    // Besides adding it to this Gemeinde, the Gemarkung is also registered in the global Gemarkung
    // list.
    gemarkungen.addElement(gemarkung);
    Gemarkung.saveObject(gemarkung);
  }
  
  /**
   * Löscht die angegebene Gemarkung.
   * @param gemarkung zu löschende Gemarkung.
   */
  public void removeGemarkung(Gemarkung gemarkung) {
    // The Gemarkung leaves the global list first; locally only the first entry with a matching
    // number is removed, and nothing happens when none matches.
    Gemarkung.removeObject(gemarkung);
    int i;
    Gemarkung testGemarkung;
    for (i = 0; i < gemarkungen.size(); i++) {
      testGemarkung = (Gemarkung) gemarkungen.elementAt(i);
      if (testGemarkung.getNummer() == gemarkung.getNummer()) {
        gemarkungen.removeElementAt(i);
        return;
      }
    }
  }
  
  /**
   * Liefert eine Enumeration der Gemarkungen.
   * @return Enumeration.
   */
  public Enumeration gemarkungen() { 
    return gemarkungen.elements(); 
  }
  
  /**
   * Liefert die Anzahl der verwalteten Gemarkungen.
   * @return Anzahl.
   */
  public int countGemarkungen() { return gemarkungen.size(); }
  
  /**
   * Fügt eine Strasse in diese Gemeinde ein.
   * @param str Strasse
   */
  public void addStrasse(Strasse str) { strassen.put(str); }
  
  /**
   * Liefert die Strasse mit dem angegebenen Schlüssel.
   * @param nr Strassennummer.
   * @return gesuchte Strasse, oder null.
   */
  public Strasse getStrasse(int nr) { return (Strasse) strassen.get(nr); }
  
  /**
   * Liefert eine Strasse aus dieser Gemeinde. 
   * @param key Schlüssel der Strasse.
   * @return vorhandenes Strassen-Objekt, sonst null.
   */
  public Strasse getStrasse(String key) {
    // The string key is combined with this Gemeinde's number before lookup, so the same street key
    // gives different results in different Gemeinden.
    return (Strasse) strassen.get(Strasse.parseKey(nr,key)); 
  }
  
  /**
   * Liefert eine Enumeration der Strassen.
   * @return Enumeration.
   */
  public Enumeration strassen() { return strassen.elements(); }
  
  /**
   * Liefert die Anzahl der verwalteten Strassen.
   * @return Anzahl.
   */
  public int countStrassen() { return strassen.size(); }  
  
  /**
   * Liefert den Namen der Gemeinde.
   * @return Gemeindename.
   */  
  public String toString() { return name; }  
  
  /**
   * Schreibt das Ein- oder Ausgabe-Objekt in eine Datei übertragen; die 
   * Beschreibung kann mehrere Zeilen einnehmen.
   * 
   * @param out Ausgabestrom.
   */
  public void writeDatContainer(PrintWriter out)
    throws IOException {
      
    // Output order is the Gemeinde line, then the Gemarkungen sorted, then the Strassen sorted;
    // sorting happens on copies so the stored order stays unchanged.
    out.println(toDatLine());
    SortableVector gemarkungen2 = new SortableVector(gemarkungen());
    gemarkungen2.sort();
    Enumeration enum2 = gemarkungen2.elements();
    while (enum2.hasMoreElements())
      out.println(((Gemarkung) enum2.nextElement()).toDatLine());
      
    SortableVector strassen2 = new SortableVector(strassen());
    strassen2.sort();
    enum2 = strassen2.elements();
    while (enum2.hasMoreElements())
      out.println(((Strasse) enum2.nextElement()).toDatLine());      
  } 
  
  /**
   * Liefert das Objekt als Ein- oder Ausgabe-Objekt.
   */
  public String toDatLine() {
    StringBuffer line = new StringBuffer("C!KatGmd:");
    line.append(' ');
    line.append(getNummer());
    line.append(' ');
    
    // Blanks in the name become underscores so the name stays one whitespace-free token;
    // parseDatLine turns them back. A null name throws here.
    line.append("L="); line.append(getName().replace(' ','_'));
    return line.toString();    
  } 
  
  /**
   * Liefert ein Objekt aus einer Ein- oder Ausgabe-Zeile.
   */
  public static Gemeinde parseDatLine(String line) throws IException {
    Gemeinde gemeinde = new Gemeinde();
    String token, name, wert;
    int nr;
    
    // The line is split on whitespace; the first token must be the bare number, and the rest are
    // NAME=VALUE fields of which only L (any case) is used.
    StringTokenizer st = new StringTokenizer(line);
    if (!st.hasMoreTokens()) 
      throw new IException("Gemeindekennzeichen fehlt");

    token = st.nextToken();
    // A first token containing '-', '/', '\' or '.' between parts gives more than one piece and is
    // rejected, so a Gemarkung-style key like 12.3 is refused.
    StringTokenizer gemTok = new StringTokenizer(token,"-/\\.");
    if (gemTok.countTokens() != 1) 
      throw new IException("ungültiges Gemeindekennzeichen: "+token);
    
    try {                    // Nummer auslesen 
      nr = Integer.parseInt(gemTok.nextToken());
    } catch (Exception e) {
      throw new IException("Gemeindekennzeichen nicht numerisch: " + token);
    }
    
    while (st.hasMoreTokens()) {
      token = st.nextToken();
      int gleich = token.indexOf("=");
      // Every field after the number must contain '='; unknown keys are skipped, and if L appears
      // more than once the last one wins.
      if (gleich < 0) 
        throw new IException("Kennung oder Wert fehlen im Feld \"" +
	  token + "\"");
      name = token.substring(0,gleich);
      wert = token.substring(gleich+1);
      if (name.equalsIgnoreCase("L")) {
        gemeinde.setName(wert.replace('_',' '));
      } 
    }
    
    if (gemeinde.getName() == null) {
      throw new IException("Angabe Gemeindebezeichnung fehlt");
    }
    // The number is set only after validation, so a failed line never reaches the registry; a
    // valid line replaces any Gemeinde with the same number, including its Gemarkungen and
    // Strassen.
    gemeinde.setNummer(nr);
    putGemeinde(gemeinde); 
    return gemeinde;
  } 
  
  /**
   * Schreibt die Gemeinde mit ihren Gemarkungen und Strassen in eine
   * Katalog-Datei.
   * 
   * @param out Ausgabestrom.
   */
  public void writeKatalog(PrintWriter out) throws IOException {
    out.print("GMD ");
    out.print(getNummer());
    out.print("=");
    out.println(getName());
    
    // Unlike writeXmlLine, the katalog output is sorted; names are put in quotes as they stand,
    // with no escaping.
    SortableVector gemVect = new SortableVector(gemarkungen.elements());
    gemVect.sort();
    Enumeration enum2 = gemVect.elements();
    Gemarkung gem;
    while (enum2.hasMoreElements()) {
      gem = (Gemarkung) enum2.nextElement();
      out.print("gmk "); out.print(gem.getNummerAsString());
      out.print(" \"");    out.print(gem.getName());
      out.println("\"");
    }
    
    SortableVector strVect = new SortableVector(strassen.elements());
    strVect.sort();
    enum2 = strVect.elements();
    Strasse str;
    while (enum2.hasMoreElements()) {
      str = (Strasse) enum2.nextElement();
      out.print("str "); out.print(str.getNummerAsString());
      out.print(" \"");    out.print(str.getName());
      out.println("\"");
    }
  }  
  
  /**
   * Schreibt die Gemeinde mit ihren Gemarkungen und Strassen in eine
   * XML-Datei.
   * 
   * @param out Ausgabestrom.
   */
  public void writeXmlLine(PrintWriter out) throws IOException {
    out.println(XmlIOProperties.open("gemeinde",            // <gemeinde>
      new String[] {
        XmlIOProperties.att("id",""+nr),                    // id="nr"
	XmlIOProperties.att("name",name)                    // name="name"
      }
    ));
    // XML children are written in stored order, Gemarkungen before Strassen, between the open and
    // close gemeinde tags.
    Enumeration gems = gemarkungen();
    while (gems.hasMoreElements()) 
      out.println(((Gemarkung) gems.nextElement()).toXmlLine());
    gems = strassen();
    while (gems.hasMoreElements()) 
      out.println(((Strasse) gems.nextElement()).toXmlLine());
    out.println(XmlIOProperties.close("gemeinde"));	    // </gemeinde>
  }    
  
// statische Methoden =========================================================
// Zugriff auf die Gemeinde-Liste ============================================= 

  /**
   * Liefert die Zahl der verwalteten Gemeinde-Objekte.
   * @return Anzahl.
   */
  public static int count() { return gemeinden.size(); }
  
  /**
   * Liefert eine Enumeration der Gemeinde-Objekte.
   * @return Enumeration.
   */
  public static Enumeration elements() { return gemeinden.elements(); } 
  
  /**
   * Liefert eine sortierte Enumeration der Gemeinde-Objekte.
   * @return Enumeration.
   */
  public static Enumeration sortedElements() {
    // Sorts a copy taken from the registry; changing the registry later does not change the
    // returned enumeration.
    SortableVector sv = new SortableVector(elements());
    sv.sort();
    return sv.elements();
  }  
  
  /**
   * Löscht alle Gemeinde-Objekte.
   */
  public static void clear() { gemeinden.clear(); }  
  
  /**
   * Liefert das Gemeinde-Objekt zu einer Nummer.
   * @return Gemeinde-Objekt, oder null.
   */
  public static Gemeinde getGemeinde(int nr) {
    return (Gemeinde) gemeinden.get(nr);
  }

  /**
   * Legt ein Gemeinde-Objekt ab.
   * @return das alte Gemeinde-Objekt, oder null.
   */
  public static Gemeinde putGemeinde(Gemeinde gem) {
    return (Gemeinde) gemeinden.put(gem);
  }
  
  /**
   * Liefert das Gemeinde-Objekt zu einer Bezeichnung.
   * @return Gemeinde-Objekt, oder null.
   */
  public static Gemeinde getGemeinde(String name) {
    // Linear scan comparing names exactly and case-sensitively; the first match in registry order
    // wins, and a Gemeinde without a name throws here.
    Enumeration gems = gemeinden.elements();
    Gemeinde gem;
    while (gems.hasMoreElements()) {
      gem = (Gemeinde) gems.nextElement();
      if (gem.getName().equals(name)) 
        return gem;
    }
    return null;
  }

  /**
   * Liest <I>Gemeinde</I>-Objekte aus dem übergebenen Eingabestrom.
   * @exception IOException falls ein Fehler beim einlesen auftritt.
   */
  public static void load(InputStream iStream) throws IOException {
  
    String line, key, value;
    int point, gemNr, gmkNr;
    LineNumberReader in = null;
    
    try {  
      in = PropertyLoader.createReader(iStream);
    
      // Line format: "nr = name" for a Gemeinde, "nr.gmk = name" for a Gemarkung. A Gemarkung line
      // needs its Gemeinde from an earlier line, so order matters in the file.
      while ((line = in.readLine()) != null) {
      
        if (line.length() == 0) continue; // Leerzeilen ignorieren
        if (line.startsWith("#")) continue; // Kommentarzeilen ignorieren

        // Zeile parsen und Schluessel/Wert-Paar speichern
        StringTokenizer linein = new StringTokenizer(line,"=");
        if (!linein.hasMoreElements()) 
	  throw new IOException ("fehlende Werte");
        key = linein.nextToken().trim();
        if (!linein.hasMoreElements()) 
	  throw new IOException("fehlende Werte");
        value = linein.nextToken().trim();
    
        // Gemeindenummer und Gemarkungsnummer trennen
        point = key.indexOf(".");
        if (point < 0) { // Gemeindenummer
          try {
	    gemNr = Integer.parseInt(key);	    
          } catch (NumberFormatException e) {
            throw new IOException("nicht numerischer Gemeindeschlüssel");
          }
          // Goes straight into the registry, so a repeated number replaces the earlier Gemeinde
          // along with any Gemarkungen already added to it.
          gemeinden.put(new Gemeinde(gemNr, value));
          
        } else { // Gemarkung
          try {
	    gemNr = Integer.parseInt(key.substring(0, point));
            gmkNr = Integer.parseInt(key.substring(point + 1));
          } catch (NumberFormatException e) {
            throw new IOException("nicht numerischer Schlüssel");  
          }
          Gemeinde gemeinde = getGemeinde(gemNr);
          if (gemeinde == null) {
            throw new IOException("Gemeindeschlüssel '" + gemNr +
              "' nicht vorhanden");
          }
          gemeinde.addGemarkung(new Gemarkung(gmkNr, value, gemeinde));
        }  
      }
    } catch (IOException e) {
      // Any IOException, including the ones thrown above, is wrapped with the current line number;
      // 0 is used when the reader could not be created.
      throw new IOException("Fehler in Zeile: " + (in != null ? 
        in.getLineNumber(): 0) + "\n" + e.getMessage());
    }
  }  
  
  /**
   * Schreibt das Objekt.
   */
  public void writeObject(DataOutput out) throws IOException {
    out.writeInt(nr);
    KafPlotIOConstants.writeString(out,name);
    
    Enumeration enum2 = gemarkungen();
    while (enum2.hasMoreElements()) {
      Gemarkung gemarkung = (Gemarkung) enum2.nextElement();
      // Each child record is preceded by a nonzero marker byte, and each list ends with a 0 byte;
      // readObject loops until that 0, so the two methods must keep the same layout.
      out.writeByte(72);   // nächstes Objekt
      gemarkung.writeObject(out);
    }
    out.writeByte(0);
    enum2 = strassen();
    while (enum2.hasMoreElements()) {
      Strasse strasse = (Strasse) enum2.nextElement();
      out.writeByte(73);   // nächstes Objekt
      strasse.writeObject(out);   
    }
    out.writeByte(0);
  }  
  
  /**
   * Liest das Objekt.
   * 
   * @param in Eingabestrom.
   */
  public static Gemeinde readObject(DataInput in) throws IOException {
    
    Gemeinde gemeinde = new Gemeinde();
    // The fields are set directly, in the same order writeObject used; the marker bytes are read
    // but their value only matters as zero or nonzero.
    gemeinde.nr = in.readInt();
    gemeinde.name = KafPlotIOConstants.readString(in);
    
    Gemarkung gem;
    while (in.readByte() != 0) {
      gem = Gemarkung.readObject(in);
      // The parent link is set here because the child reading code gets no Gemeinde; addGemarkung
      // also registers each Gemarkung globally.
      gem.setGemeinde(gemeinde);
      gemeinde.addGemarkung(gem);
    }
    
    Strasse str;
    while (in.readByte() != 0) {
      str = Strasse.readObject(in);
      str.setGemeinde(gemeinde);
      gemeinde.addStrasse(str);
    }
    
    // The result is not put into the registry; callers use saveObject or putGemeinde for that.
    return gemeinde;
  }  
  
  /**
   * Fügt ein Gemeinde-Objekt zu den verwalteten Elementen
   * (hinzu oder ersetzt ein vorhandenes).
   *
   * @param gemeinde Gemeinde-Objekt
   * @exception NullPointerException wenn kein Gemeinde-Objekt übergeben wird.
   */
  public static void saveObject(Gemeinde gemeinde) {
    if (gemeinde == null) throw new NullPointerException("Gemeinde");
    gemeinden.put(gemeinde);
  }
  
  /**
   * Speichert die Gemarkungen der verwalteten Gemeinde-Objekte in einer
   * Datei, der übergebene writer wird nicht geschlossen.
   * 
   * @param out Ausgabestrom.
   */
  public static void saveGemarkungen(PrintWriter out, String header) {
    if (header != null) out.println(header);
    
    Gemeinde gem;  
    Enumeration gems = sortedElements(), enum2;
    while (gems.hasMoreElements()) {
      gem = (Gemeinde) gems.nextElement();
      out.println("#");
      // Writes the same "nr = name" and "nr.gmk = name" layout that load reads, with a "#" comment
      // line before each Gemeinde, so the output can be loaded again.
      out.println(gem.getNummer() + "        = " + gem.getName());
      
      SortableVector gemVect = new SortableVector(gem.gemarkungen());
      gemVect.sort();
      enum2 = gemVect.elements();
      Gemarkung gemarkung;
      while (enum2.hasMoreElements()) {
        gemarkung = (Gemarkung) enum2.nextElement();
        out.println(gem.getNummer() + "." + gemarkung.getNummer() + 
          " = " + gemarkung.getName());
      }
    }
  }
  
  /**
   * Speichert die Strassen der verwalteten Gemeinde-Objekte in einer Datei.
   * 
   * @param out Ausgabestrom.
   * @param header optionale Header-Zeile.
   */
  public static void saveStrassen(PrintWriter out, String header) {
    if (header != null) out.println(header);
    Gemeinde gemeinde;
    
    SortableVector gemeinden2 = new SortableVector(gemeinden.elements());
    gemeinden2.sort();
    Enumeration enum1 = gemeinden2.elements();
    while (enum1.hasMoreElements()) {
      gemeinde = (Gemeinde) enum1.nextElement();
      // Gemeinden with no Strassen leave no section at all, not even their header.
      if (gemeinde.strassen.size() == 0) continue;
      
      out.println("# " + gemeinde.getName());
      out.println("[" + gemeinde.getNummer() + "]");
      
      SortableVector strassen = new SortableVector(gemeinde.strassen());
      strassen.sort();
      Enumeration enum2 = strassen.elements();
      while (enum2.hasMoreElements()) {
        Strasse strasse = (Strasse) enum2.nextElement();
	out.println(Strasse.toKeyString(gemeinde.getNummer(),
          strasse.getNummer()) + " = " + strasse.getName());
      }
    }
  }  
  
  /**
   * Schreibt eine Liste aller Gemeinden mit den zugehörigen Gemarkungen
   * und Strassen in eine Datei. 
   * 
   * @param writer Ausgabestrom.
   */
  public static void writeDatContainerTable(PrintWriter writer)
    throws IOException {
    Enumeration enum2 = sortedElements();
    Gemeinde gemeinde;
    while (enum2.hasMoreElements()) {
      gemeinde = (Gemeinde) enum2.nextElement();
      gemeinde.writeDatContainer(writer);
    }
  }  
  
}
