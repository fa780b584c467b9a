/*
 * Holds one location: an optional free-text designation (bezeichnung), a position with an angle,
 * and a singly linked list of address entries (LageEntry) whose head is kept here. addEntry keeps
 * that list sorted by LageEntry.compareTo: municipality, then street, house number, suffix and
 * running number. Every other method walks the list from the head through getNext until null. The
 * same data is turned into a numeric address key, readable text checked against the designation,
 * the comma-separated DAT text, an XML node, and a tagged binary form.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.geodata.AbstractLage;
import de.nordania.geodata.AbstractLageEntry;
import de.nordania.geom.Koordinate2D;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.text.IFormat;
import de.nordania.xml.Node;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public final class Lage implements AbstractLage, Koordinate2D, AngleElement {

  /**
   * Free text such as "Hauptstr. 12a"; null means none is set, and getBezeichnungAsString then
   * builds text from the entries instead.
   */
  private String bezeichnung = null;

  /**
   * Head of the sorted entry list; null when there are no entries, which most methods check first.
   */
  private LageEntry entry = null;

  double y;
  double x;
  /**
   * Stored as float, so setAngle narrows the double it is given.
   */
  float angle;

  public double getX() {
    return x;
  }
  public void setX(double x) {
    this.x = x;
  }
  public double getY() {
    return y;
  }
  public void setY(double y) {
    this.y = y;
  }

  public void setAngle(double angle) {
    this.angle = (float)angle;
  }
  public float getAngle() {
    return angle;
  }

  /**
   * Only the head entry is copied; any further entries of a multi-address location are dropped.
   */
  public GebaeudeKennzeichen toGebaeudeKennzeichen() {
    if (entry == null) {
      return null;
    }
    GebaeudeKennzeichen gk = new GebaeudeKennzeichen(
      entry.getGemeinde(),
      entry.getStrasse(),
      entry.getHausNummer(),
      entry.getAdressenZusatz(),
      entry.getLfdNummer(),
      entry.isPseudoNummer());
    gk.setY(y);
    gk.setX(x);
    gk.setAngle(angle);
    return gk;
  }

// ------------------------------------------------------------------
// AbstractLage

  public int getAdresseKey() {
    if (entry == null) {
      return 0;
    }
    // The key packs street, number and suffix into one int: street 123, number 5, suffix "b" gives
    // 123*10000 + 5*100 + 2 = 1230502.
    int str = entry.getStrasse();
    int nr = entry.hasHausNummer() ? entry.getHausNummer() : 0;
    // The suffix letter maps to its place in the alphabet, case-insensitively: 'a' or 'A' is 1,
    // 'B' is 2.
    int adrZusatz = entry.hasAdressenZusatz() ? Character.toUpperCase(entry.getAdressenZusatz().charAt(0))-'A'+1 : 0;

    try {
      // When the entry has a street but no house number, the number and suffix are taken from the
      // designation text instead.
      if (str != 0 && nr == 0 && bezeichnung != null) {
        // Text 'Lage' in Hausnummer zerlegen
        int i, i_start = 0, i_ende = 0, len;
        char c;
        for (i_start = 0, i_ende = 0, i = 0, len = bezeichnung.length(); i < len; i++) {
          c = bezeichnung.charAt(i);
          // Once a number has ended, the first non-blank character decides the suffix: it counts
          // only if it is a letter not followed by another letter, and the scan stops either way.
          if (i_ende > 0) {
            if (c != ' ') {
              if (Character.isLetter(c) && (i+1 >= len || ! Character.isLetter(bezeichnung.charAt(i+1)))) {
                adrZusatz = Character.toUpperCase(c)-'A'+1;
              }
              // muesste jetzt beendet werden
              break;
            }
          }
          else if (Character.isDigit(c)) {
            // Zahl gefunden?
            if (i_start == 0) {
              // A digit at position 0 leaves i_start at 0, so a number is only detected once it
              // starts after the first character.
              i_start = i;
            }
          }
          else if (i_start > 0 && i_ende == 0) {
            // Ende einer Zahl?
            i_ende = i;
            // Trace for "Weg 12a": digits start at 4, 'a' at 6 ends them, nr = 12; stepping back
            // makes the loop check 'a' again as a possible suffix, giving 1.
            nr = Integer.parseInt(bezeichnung.substring(i_start, i_ende));
            // Pruefe naechstes Zeichen
            i--;
          }
        }
        // Wenn die Hausnummer nicht nach dem Anfang schon gefunden wurde,
        // nochmals testen.
        if (nr == 0 && i_start > 0) {
          // A number that runs to the end of the text never meets a terminating character, so it
          // is parsed here from its start.
          nr = Integer.parseInt(bezeichnung.substring(i_start));
        }
      }
    }
    catch (Exception ex) {
      // ignore
    }

    // Any parse error above is swallowed, and the values found up to then are used.
    return str * 10000 + nr * 100 + adrZusatz;
  }

  public boolean hasBezeichnung() {
    return bezeichnung != null;
  }

  public void setBezeichnung(String bezeichnung) {
    this.bezeichnung = bezeichnung;
  }

  public String getBezeichnung() {
    return bezeichnung;
  }

  public String getBezeichnungAsString() {
    // createEntLage(null) resolves municipalities only through Gemeinde.getGemeinde, so entries
    // whose municipality is not found there add no text.
    return bezeichnung != null ? bezeichnung : createEntLage(null);
  }

  public String getStrasseAsString() {
    if (entry == null) {
      // With no entries the street text is the number 0 in the i05 format.
      return IFormat.i05.format(0L);
    }
    StringBuffer sb = new StringBuffer();
    sb.append(entry.getStrasseAsString());
    // Bei mehreren Straßen notfalls verketten
    AbstractLageEntry entry_ = entry;
    while (entry_.hasNext()) {
      entry_ = entry_.getNext();
      String str = ((LageEntry)entry_).getStrasseAsString();
      // A street key is skipped when its text already occurs anywhere in the buffer.
      if (sb.toString().indexOf(str) < 0) {
        // Wenn die Straße noch nicht gewesen ist, hinzufügen
        sb.append(", ");
        sb.append(str);
      }
    }
    return sb.toString();
  }

  public AbstractLageEntry getEntry() {
    return entry;
  }

  public void setEntry(AbstractLageEntry entry) {
    this.entry = (LageEntry)entry;
  }

  public void addEntry(AbstractLageEntry entry) {
    // The link is cleared first so that an entry taken from another list does not drag its old
    // tail along.
    entry.setNext(null);
    if (this.entry == null) {
      this.entry = (LageEntry)entry;
    }
    else if (entry.isLt(this.entry)) {
      // add first element
      entry.setNext(this.entry);
      this.entry = (LageEntry)entry;
    }
    else {
      // add sorted element
      LageEntry entry_ = this.entry;
      while (entry_.hasNext()) {
        // The new entry goes in front of the first entry it sorts before, so an entry equal to
        // existing ones lands after them.
        if (entry.isLt(entry_.getNext())) {
          entry.setNext(entry_.getNext());
          entry_.setNext(entry);
          return;
        }
        entry_ = (LageEntry)entry_.getNext();
      }
      entry_.setNext(entry);
    }
  }

  public boolean hasEntries() {
    return entry != null;
  }

  public int getGemeindeKey() {
    return entry != null ? entry.getGemeinde() : 0;
  }

  public int getStrasseKey() {
    return entry != null ? entry.getStrasse() : 0;
  }

  public boolean hasStrasse(int strNummer) {
    LageEntry entry_ = entry;
    while (entry_ != null) {
      if (entry_.getStrasse() == strNummer) {
        return true;
      }
      entry_ = (LageEntry)entry_.getNext();
    }
    return false;
  }

  /**
   * A null suffix matches only entries without a suffix; otherwise the suffix must be equal.
   */
  public boolean hasAdresse(int strNummer, int nummer, String zusatz) {
    LageEntry entry_ = entry;
    while (entry_ != null) {
      if (strNummer == entry_.getStrasse()
        && nummer == entry_.getHausNummer()) {
        // gefunden
        if (zusatz == null) {
          if (entry_.getAdressenZusatz() == null) return true;
        }
        else {
          if (zusatz.equals(entry_.getAdressenZusatz())) return true;
        }
      }
      entry_ = (LageEntry)entry_.getNext();
    }
    return false;
  }

  /**
   * True as soon as any one entry has a house number or a suffix.
   */
  public boolean isComplete() {
    if (entry == null) {
      return false;
    }
    LageEntry entry_ = entry;
    while (entry_ != null) {
      if (entry_.isComplete()) {
        return true;
      }
      entry_ = (LageEntry)entry_.getNext();
    }
    return false;
  }

  /**
   * Throws with a message on the first mismatch and otherwise returns true; gemeinde must not be
   * null once entries exist, because the later checks look streets up only in it.
   */
  public boolean checkEntLage(Gemeinde gemeinde) throws Exception {
    // Entschlüssele Lage und Hausnummer und vergleiche mit der Lagebezeichnung

    // Erst die Strassen testen
    LageEntry entry_ = entry;
    while (entry_ != null) {
      // The first pass prefers each entry's own registered municipality and falls back to the
      // argument; if both are missing the entry is not checked.
      Gemeinde gem = Gemeinde.getGemeinde(entry_.getGemeinde());
      if (gem == null) {
        gem = gemeinde;
      }
      if (gem != null) {
        Strasse str = gem.getStrasse(entry_.getStrasse());
        if (str == null) {
          throw new Exception("Straßenschlüssel " + entry_.getStrasseAsString() + " nicht in Gemeinde " + gem.getNummer() + " gefunden");
        }
      }
      entry_ = (LageEntry)entry_.getNext();
    }
    if (bezeichnung == null) {
      throw new Exception("fehlende Lagebezeichnung");
    }

    if (entry == null) {
      return true;
    }

    if (entry.getNext() == null) {
      Strasse str = gemeinde.getStrasse(entry.getStrasse());
      if (str == null) {
        throw new Exception("Straßenschlüssel " + entry.getStrasseAsString() + " nicht in Gemeinde " + gemeinde.getNummer() + " gefunden");
      }
      if (entry.isComplete()) {
        // A complete entry must rebuild the designation exactly, e.g. street name "Weg" with
        // number 12 and suffix "a" must equal "Weg 12a".
        if (! entry.createEntLage(str.getName()).equals(bezeichnung)) {
          throw new Exception("entschlüsselte Straße " + entry.toDatString()
                            + " stimmt nicht mit der Lagebezeichnung '" + bezeichnung + "' überein");
        }
      }
      else {
        // der Strassenname muss zumindest enthalten sein
        if (bezeichnung.indexOf(str.getName()) < 0) {
          throw new Exception("entschlüsselte Straße " + entry.toDatString()
                            + " ist nicht in der Lagebezeichnung '" + bezeichnung + "' enthalten");
        }
      }
      return true;
    }
    
    // Die Lage ist auf mehrere Strassen verteilt.
    // Die Strassen-teile in der Bezeichnung werden in einem HashTable gesammelt
    StringTokenizer st = new StringTokenizer(bezeichnung, ",");
    Hashtable s_names = new Hashtable();
    String s_name;
    while (st.hasMoreElements()) {
      s_name = st.nextToken().trim();
      s_names.put(s_name, s_name);
    }
    boolean found;
    entry_ = entry;
    while (entry_ != null) {
      Strasse str = gemeinde.getStrasse(entry_.getStrasse());
      if (str == null) {
        throw new Exception("Straßenschlüssel " + entry_.getStrasseAsString() + " nicht in Gemeinde " + gemeinde.getNummer() + " gefunden");
      }
      if (entry_.isComplete()) {
        // A complete entry must equal one whole part; an incomplete one only needs its street name
        // inside some part.
        if (s_names.get(entry_.createEntLage(str.getName())) == null) {
          throw new Exception("entschlüsselte Straße " + entry.toDatString()
                            + " stimmt nicht mit der Lagebezeichnung '" + bezeichnung + "' überein");
        }
      }
      else {
        // der Strassenname muss zumindest enthalten sein
        s_name = str.getName();
        found = false;
        Enumeration e = s_names.keys();
        while (e.hasMoreElements()) {
          if (((String)e.nextElement()).indexOf(s_name) >= 0) {
            found = true;
            break;
          }
        }
        if (!found) {
          throw new Exception("entschlüsselte Straße " + entry.toDatString()
                            + " ist nicht in der Lagebezeichnung '" + bezeichnung + "' enthalten");
        }
      }

      entry_ = (LageEntry)entry_.getNext();
    }

    return true;
  }

// ------------------------------------------------------------------
// helper methods

  private String createEntLage(Gemeinde gemeinde) {
    String s_name;
    int gem;
    int str;
    int lastStrasse = 0;
    LageEntry entry_ = entry;
    StringBuffer sb = new StringBuffer();
    while (entry_ != null) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      gem = entry_.getGemeinde();
      // The registered municipality wins; the argument is used only when the lookup finds nothing.
      Gemeinde gem_ = Gemeinde.getGemeinde(gem);
      if (gem_ == null) {
        gem_ = gemeinde;
      }
      if (gem_ != null) {
        str = entry_.getStrasse();
        if (str != lastStrasse) {
          Strasse strasse = gem_.getStrasse(str);
          s_name = strasse != null
                   ? strasse.getName()
                   : "Nr.";
          sb.append(entry_.createEntLage(s_name));
        }
        else {
          sb.append(entry_.createEntLage());
        }
        // The key of the previous entry is remembered only for entries whose municipality was
        // resolved.
        lastStrasse = str;
      }
      entry_ = (LageEntry)entry_.getNext();
    }
    return sb.toString();
  }

// ------------------------------------------------------------------

  public int countEntries() {
    if (entry == null) {
      return 0;
    }
    int len = 1;
    LageEntry entry_ = entry;
    while ((entry_ = (LageEntry)entry_.getNext()) != null) {
      len += 1;
    }
    return len;
  }


// ------------------------------------------------------------------
// I/O methods

  public static Lage parseDatString(String s) throws IException {
    Lage lage = new Lage();
    // Without a comma the whole text is one entry; otherwise each comma-separated token is parsed
    // and inserted in sorted order.
    if (s.indexOf(',') < 0) {
      lage.addEntry(LageEntry.parseDatString(s));
    }
    else {
      StringTokenizer st = new StringTokenizer(s, ",");
      while (st.hasMoreTokens()) {
        lage.addEntry(LageEntry.parseDatString(st.nextToken()));
      }
    }

    return lage;
  }

  /**
   * Write a DAT representation of the data.<br>
   * <code>[gemeinde:]strasse[/nr[zusatz]][,[gemeinde:]strasse[/nr[zusatz]] ...]</code>
   */
  public String toDatString() {
    // With no entries the text is 0 in the i05 format, the same as in getStrasseAsString.
    if (entry == null) {
      return IFormat.i05.format(0L);
    }
    StringBuffer sb = new StringBuffer();
    sb.append(entry.toDatString());
    // ggf. verketteten Objekte hinzufuegen
    AbstractLageEntry entry_ = entry;
    while (entry_.hasNext()) {
      sb.append(",");
      entry_ = entry_.getNext();
      sb.append(((LageEntry)entry_).toDatString());
    }

    return sb.toString();
  }


  /**
   * Create an XML representation of the data: a 'kafplot:lage' node with
   * the optional 'kafplot:lage_bezeichnung' and one node per address.
   */
  public Node toGml() throws Exception {
    Node n = new Node("kafplot:lage");
    if (bezeichnung != null) {
      n.addNode(new Node("kafplot:lage_bezeichnung", bezeichnung));
    }
    LageEntry entry_ = entry;
    while (entry_ != null) {
      n.addNode(entry_.toGml());
      entry_ = (LageEntry)entry_.getNext();
    }
    return n;
  }


  public void writeObject(DataOutput out) throws java.io.IOException {
    // Layout: the tag 'Q', one record per entry, a 0 byte ending the list, then the designation.
    out.writeByte('Q');
    LageEntry entry_ = entry;
    while (entry_ != null) {
      // Each entry record holds only its 'R' tag and street key, so municipality, house number and
      // suffix are not written.
      entry_.writeObject(out);
      entry_ = (LageEntry)entry_.getNext();
    }
    // Liste beenden
    out.writeByte(0);
    KafPlotIOConstants.writeString(out, bezeichnung);
  }

  public static Lage readObject(DataInput in) throws java.io.IOException {
    Lage lage = new Lage();
    int count = 0;

    // The 'Q' tag is not read here, so the caller has to consume it first; entries are read while
    // the tag byte is 'R', and the first other byte, normally the 0 terminator, ends the list.
    for (byte b=in.readByte(); b == 'R'; b=in.readByte()) {
      lage.addEntry(LageEntry.readObject(in));
    }
    lage.bezeichnung = KafPlotIOConstants.readString(in);

    return lage;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(toDatString());
    if (bezeichnung != null) {
      sb.append(" ");
      sb.append(bezeichnung);
    }
    return sb.toString();
  }
}
