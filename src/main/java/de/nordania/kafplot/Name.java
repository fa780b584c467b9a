/*
 * Holds one entry of a Grundbuchblatt's person list, keyed by the sheet identifier gbbl and a
 * packed entry number nr. Optional person, birth, address and country fields use -1 (VOID) or null
 * to mark absence. The record moves between three outside forms: parseDatLine and toDatLine handle
 * a whitespace-separated key=value text line, writeObject and readObject a binary stream whose
 * layout depends on KpvIOProperties.RVER, and toGml an XML node tree. Equality, hashing and
 * ordering use only gbbl and nr. Extra named values live in a singly linked ListAttribute chain,
 * which toAdresseString also reads.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.geodata.Feature;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.ListAttribute;
import de.nordania.util.ListAttributeEnumerator;
import de.nordania.xml.Node;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Diese Klasse enthält die Personendaten aus dem Bestandsverzeichnis
 *
 */
public class Name implements DatObject, de.nordania.util.Comparable, Exceptionable, Feature
{
   /**
    * Marker for an unset numeric field; the has and AsString methods test against it, so setting a
    * field to -1 makes it read as absent.
    */
   private static final int VOID = -1;

   /**
    * Bezirk (optional)
    */
   private int bezirk = VOID;

   /**
    * Grundbuchblattkennzeichen
    */
   private String gbbl = "";

   /**
    * schlüsselnummer des namens (lfd. nummer im gbbl)
    */
   private long nr;

   /**
    * Eintragungsart
    */
   private int ea = VOID;

   /**
    * Gemeinschaftsart
    */
   private int ga = VOID;

   /**
    * Aktualität (Umschlüsselung, Gebietsreform, ...) (optional)
    */
   private short aktualitaet = VOID;

   /**
    * Kennzeichen des Bestimmungslandes (optional)
    */
   private short land = VOID;

   /**
    * Anteil (freie Zeichenkette, nur bei Bruchteilseigentum)
    */
   private String anteil;

   /**
    * Name (Personenbezeichnung) (Pflichtangabe)
    */
   private String name;

   /**
    * Geburtsname
    */
   private String geburtName;

   /**
    * Geburtsdatum
    */
   private String geburtDatum;

   /**
    * Straße und Hausnummer (optional)
    */
   private String adresse;

   /**
    * Postleitzahl aus Postfachnummer (optional)
    */
   private String plzpf;

   /**
    * Postfachnummer (optional)
    */
   private String postfach;

   /**
    * Postleitzahl (optional)
    */
   private String plz;

   /**
    * Wohnort (optional)
    */
   private String ort;

   /**
    * von Recht ausgeschlossene Personen
    */
   private String vertretung;

   public Name()
   {}

   /**
    * The sheet identifier is normalized by Grundbuchblatt.createKennzeichen, which may throw; nr
    * is stored as given, in the packed form that getKennzeichenAsString unpacks.
    */
   public Name(String gbbl, long nr) throws Exception
   {
      this.gbbl = Grundbuchblatt.createKennzeichen(gbbl);
      this.nr = nr;
   }

   public void initGeom()
   {}

   /**
    * gbbl takes part in equals, hashCode and compareTo, so changing it on an object held in a
    * hashed or sorted collection leaves the object misplaced there.
    */
   public void setGrundbuchblatt(String gbbl) throws Exception
   {
      this.gbbl = Grundbuchblatt.createKennzeichen(gbbl);
   }

   public String getGrundbuchblatt()
   {
      return gbbl;
   }

   public boolean hasName()
   {
      return name != null;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public String getNameAsString()
   {
      return name != null ? name : "";
   }

   public String getNameMitVertretung()
   {
      // Joins name and representation text with one space; a missing name gives an empty string,
      // so the result can then start with a space.
      return hasVertretung() ? getNameAsString() + " " + getVertretung() : getNameAsString();
   }

   /**
    * Like gbbl, nr feeds equals, hashCode and compareTo, so the same caution applies to objects
    * already held in collections.
    */
   public void setNummer(long nr)
   {
      this.nr = nr;
   }

   public long getNummer()
   {
      return nr;
   }

   public String getNummerAsString()
   {
      return Long.toString(nr);
   }

   public boolean hasArt()
   {
      // Any value at or below -1 counts as absent here, while getArtAsString blanks only exactly
      // -1.
      return ea > VOID;
   }

   public void setArt(int ea)
   {
      this.ea = ea;
   }

   /**
    * TODO prüfen, ob diese Funktion immer VOID liefert
    */
   public int getArt()
   {
      return ea;
   }

   public String getArtAsString()
   {
      return ea != VOID ? Integer.toString(ea) : "";
   }

   public boolean hasGemeinschaftsArt()
   {
      return ga > VOID;
   }

   public void setGemeinschaftsArt(int ga)
   {
      this.ga = ga;
   }

   /**
    * TODO prüfen, ob diese Funktion immer VOID liefert
    */
   public int getGemeinschaftsArt()
   {
      return ga;
   }

   public String getGemeinschaftsArtAsString()
   {
      return ga != VOID ? Integer.toString(ga) : "";
   }

   public boolean hasAnteil()
   {
      return anteil != null;
   }

   public void setAnteil(String anteil)
   {
      this.anteil = anteil;
   }

   public String getAnteil()
   {
      return anteil;
   }

   public void setAktualitaet(int value)
   {
      // The cast keeps only the low 16 bits, so 70000 is stored as 4464; passing -1 marks the
      // value as absent.
      aktualitaet = (short)value;
   }

   public int getAktualitaet()
   {
      return aktualitaet;
   }

   public String getAktualitaetAsString()
   {
      return aktualitaet != VOID ? Integer.toString(aktualitaet) : "";
   }

   public boolean hasGeburtName()
   {
      return geburtName != null;
   }

   public void setGeburtName(String name)
   {
      geburtName = name;
   }

   public String getGeburtName()
   {
      return geburtName;
   }

   public boolean hasGeburtDatum()
   {
      return geburtDatum != null;
   }

   public void setGeburtDatum(String datum)
   {
      geburtDatum = datum;
   }

   public String getGeburtDatum()
   {
      return geburtDatum;
   }

   public boolean hasAdresse()
   {
      return adresse != null;
   }

   public void setAdresse(String adresse)
   {
      this.adresse = adresse;
   }

   public String getAdresse()
   {
      return adresse;
   }

   public boolean hasPlzPf()
   {
      return plzpf != null;
   }

   /**
    * Stores the decimal text of the number, so leading zeros are lost: 1234 is stored as 1234, not
    * 01234. The int overloads of setPostfach and setPostleitzahl behave the same way.
    */
   public void setPlzPf(int plzpf)
   {
      this.plzpf = Integer.toString(plzpf);
   }

   public void setPlzPf(String plzpf)
   {
      this.plzpf = plzpf;
   }

   public String getPlzPf()
   {
      return plzpf;
   }

   public String getPlzPfAsString()
   {
      return plzpf != null ? plzpf : "";
   }

   public boolean hasPostfach()
   {
      return postfach != null;
   }

   public void setPostfach(int postfach)
   {
      this.postfach = Integer.toString(postfach);
   }

   public void setPostfach(String postfach)
   {
      this.postfach = postfach;
   }

   public String getPostfach()
   {
      return postfach;
   }

   public String getPostfachAsString()
   {
      return postfach != null ? postfach : "";
   }

   public boolean hasPostleitzahl()
   {
      return plz != null;
   }

   public void setPostleitzahl(int plz)
   {
      this.plz = Integer.toString(plz);
   }

   public void setPostleitzahl(String plz)
   {
      this.plz = plz;
   }

   public String getPostleitzahl()
   {
      return plz;
   }

   public String getPostleitzahlAsString()
   {
      return plz != null ? plz : "";
   }

   public boolean hasOrt()
   {
      return ort != null;
   }

   public void setOrt(String ort)
   {
      this.ort = ort;
   }

   public String getOrt()
   {
      return ort;
   }

   public boolean hasLand()
   {
      return land != VOID;
   }

   public void setLand(int land)
   {
      // As with aktualitaet, the cast keeps only the low 16 bits, and -1 makes hasLand return
      // false.
      this.land = (short)land;
   }

   public int getLand()
   {
      return land;
   }

   public String getLandAsString()
   {
      // Formats the code with IFormat.i03; toDatLine, toGml and toHumanString all use this text
      // rather than the raw number.
      return land != VOID ? IFormat.i03.format(land) : "";
   }

   /**
    * Die Funktion liefert das Kennzeichen formatiert zurück, so wie es in den
    * ASCII-Daten verwendet wird.<p>
    *
    * zum Beispiel:<p>
    * <li>1.1.1 <p>
    *
    * @return Neues Kennzeichem
    */
   public String getKennzeichenAsString()
   {
      StringBuffer result = new StringBuffer(30);

      // nr packs up to five parts: the first is nr / 10^8, and each later part is a two-digit
      // group below it. Example: 102030000 gives 1, then the remainder 2030000 yields 2 at div
      // 1000000 and 3 at div 10000, leaving 0, so the result is 1.2.3.
      int div = 100000000;
      result.append(nr / div);
      int rest = (int)(nr % div);

      // The loop stops once the remainder is zero, so trailing zero parts are dropped (100000000
      // gives just 1), while inner zeros stay (100000001 gives 1.0.0.0.1).
      while (rest > 0)
      {
         result.append('.');
         div /= 100;
         result.append(rest / div);
         rest %= div;
      }
      return result.toString();
   }

   public boolean hasVertretung()
   {
      return vertretung != null;
   }

   public void addVertretung(String vertretung)
   {
      // A null argument is ignored; each further text is appended after a single space, so adding
      // X and then Y yields X Y.
      if (vertretung != null)
      {
         if (this.vertretung == null)
         {
            this.vertretung = vertretung;
         }
         else
         {
            this.vertretung += (" " + vertretung);
         }
      }
   }

   public String getVertretung()
   {
      return vertretung;
   }

   /**
    * Diese Funktion kopiert den Namen des übergebenen Bestandes ohne die
    * Zusatzinformationen.
    *
    * @param n Bestand, aus welchem der Name kopiert werden soll
    */
   public void copyNameFrom(Name n)
   {
      copyNameFrom(n, false);
   }

   /**
    * Diese Funktion kopiert den Namen des übergebenen Bestandes optional inklusive der
    * Zusatzinformationen.
    *
    * @param n Bestand, aus welchem der Name kopiert werden soll
    */
   public void copyNameFrom(Name n, boolean attributes)
   {
      // Copies only the name and birth fields; anteil, vertretung, gbbl and nr stay untouched.
      // Values are assigned as they are, so nulls in n clear the matching fields here.
      setName(n.getName());
      setGeburtName(n.getGeburtName());
      setGeburtDatum(n.getGeburtDatum());

      if (attributes)
      {
         copyAttributesFrom(n);
      }
   }

   /**
    * Diese Funktion kopiert die Adressdaten des übergebenen Bestandes ohne die
    * Zusatzinformationen.
    *
    * @param n Bestand, aus welchem die Adresse kopiert werden soll
    */
   public void copyAdresseFrom(Name n)
   {
      copyAdresseFrom(n, false);
   }

   /**
    * Diese Funktion kopiert die Adressdaten des übergebenen Bestandes optional inklusive der
    * Zusatzinformationen.
    *
    * @param n Bestand, aus welchem die Adresse kopiert werden soll
    */
   public void copyAdresseFrom(Name n, boolean attributes)
   {
      // Copies the five address strings, nulls included; land is not part of this copy.
      setOrt(n.getOrt());
      setPostleitzahl(n.getPostleitzahl());
      setPlzPf(n.getPlzPf());
      setAdresse(n.getAdresse());
      setPostfach(n.getPostfach());

      if (attributes)
      {
         copyAttributesFrom(n);
      }
   }

   /**
    * Diese Funktion kopiert die Zusatzinformationen aus einem anderen Bestand
    *
    * @param n Bestand, aus welchem die Zusatzinformationen kopiert werden sollen
    */
   public void copyAttributesFrom(Name n)
   {
      // Each attribute of n goes through setAttribute, so attributes here with the same name are
      // overwritten and all others are kept.
      Enumeration e = n.attributes();
      while (e.hasMoreElements())
      {
         String name = (String)e.nextElement();
         setAttribute(name, n.getAttribute(name));
      }
   }

   /**
    * Diese Funktion erstellt eine (mehr oder weniger formatierte) Ausgabe der Adresse.
    * Das Statusattribut bestimmungsland wird der Adresse vorgestellt, die Attribute
    * (fax und telefon werden der Adresse folgend aufgelistet.<p>
    *
    * @return Adresse des Bestands
    */
   public String toAdresseString()
   {
      StringBuffer result = new StringBuffer(200);

      // Postcode, place, street and box are appended in that order, each followed by a space; the
      // final trim removes the last one.
      if (hasPostleitzahl())
      {
         result.append(getPostleitzahlAsString());
         result.append(" ");
      }

      if (hasOrt())
      {
         result.append(getOrt());
         result.append(" ");
      }

      if (hasAdresse())
      {
         result.append(getAdresse());
         result.append(" ");
      }

      // A box prints as PF plzpf-postfach; a box postcode without a box number is not printed at
      // all.
      if (hasPostfach())
      {
         result.append("PF ");

         if (hasPlzPf())
         {
            result.append(getPlzPfAsString());
            result.append("-");
         }

         result.append(getPostfachAsString());
         result.append(" ");
      }

      // Walks the attribute chain once. Each bestimmungsland value is put in front with a hyphen,
      // telefon and fax go to the end, and other names are ignored. Example: postcode 12345, place
      // X and bestimmungsland D give D-12345 X. If addAttribute created duplicates, the last
      // bestimmungsland in the chain ends up first.
      ListAttribute att = this.att;
      while (att != null)
      {
         if (att.getName().equals("bestimmungsland"))
         {
            result.insert(0, "-");
            result.insert(0, att.getValue());
         }
         else if (att.getName().equals("telefon"))
         {
            result.append("Tel: ");
            result.append(att.getValue());
            result.append(" ");
         }
         else if (att.getName().equals("fax"))
         {
            result.append("Fax: ");
            result.append(att.getValue());
            result.append(" ");
         }
         att = att.getNext();
      }

      return result.toString().trim();
   }

   // Methoden der Klasse Object
   public boolean equals(Object o)
   {
      // Delegates to compareTo, so two entries are equal when gbbl and nr match, whatever their
      // other fields hold.
      return (o instanceof Name) ? (compareTo(o) == 0) : false;
   }

   public int hashCode()
   {
      // Folds the 64-bit nr into an int and adds the gbbl hash. This agrees with equals because
      // both use only these two fields; gbbl must not be null here.
      return gbbl.hashCode() + (int)(nr ^ (nr >> 32));
   }

   // Methoden der Schnittstelle Comparable

   public int compareTo(Object o)
   {
      // The cast is unchecked, so a non-Name argument throws ClassCastException. Entries sort by
      // gbbl text first and then numerically by nr.
      Name b = (Name)o;

      int tmp = getGrundbuchblatt().compareTo(b.getGrundbuchblatt());
      if (tmp != 0)
      {
         return tmp;
      }

      if (getNummer() < b.getNummer())
      {
         return -1;
      }
      else if (getNummer() > b.getNummer())
      {
         return 1;
      }
      else
      {
         return 0;
      }
   }

   // Methoden der Schnittstelle Exceptionable

   /**
    * Liefert ein MessageObjekt zurück. Variablen müssen nicht mehr zwischengespeichert werden.
    * Dies übernimmt die Klasse Message
    */
   public Message getMessage()
   {
      // The message text is the display label plus the Kennzeichen, for example Bestand: 1.2.3;
      // gbbl is not included.
      StringBuffer s = new StringBuffer();

      s.append(getClassName());
      s.append(": ");
      s.append(getKennzeichenAsString());

      return new Message(this, s.toString());
   }

   /**
    * Gibt den Anzeigenamen zurück
    */
   public String getClassName()
   {
      // Fixed display label shared by getMessage, getExceptionableName and toDebugString.
      return "Bestand";
   }

   /**
    * Gibt den eindeutigen Namen des Objektes zurück
    */
   public String getObjectName()
   {
      StringBuffer s = new StringBuffer();

      s.append(getKennzeichenAsString());

      return s.toString();
   }

   /**
    * @return Anzeigename + ": " + Objektname
    */
   public String getExceptionableName()
   {
      return getClassName() + ": " + getObjectName();
   }

   /**
    * Liefert eine lesbare Repräsentation des Objekts
    */
   public String toDebugString()
   {
      return getClassName() + ": " + getObjectName();
   }

   // Attribute werden in einer verketteten Liste verwaltet
   /**
    * Liste von Attributen
    */
   protected ListAttribute att;

   public Object getAttribute(String name)
   {
      // Returns the value of the first chain entry with that name, or null when none matches; a
      // stored null value looks the same as a missing entry.
      ListAttribute att = this.att;
      while (att != null)
      {
         if (att.getName().equals(name))
         {
            return att.getValue();
         }
         att = att.getNext();
      }
      return null;
   }

   public Object setAttribute(String name, Object value)
   {
      // Replaces the value of the first entry with that name and returns the old value, or appends
      // a new entry at the tail and returns null. On an empty chain the new entry becomes the
      // head.
      Object old = null;
      if (att == null)
      {
         att = new ListAttribute(name, value);
      }
      else
      {
         // The local att shadows the field and serves as the cursor; p only holds the appended
         // node.
         ListAttribute att = this.att, p = null;
         while (att != null)
         {
            if (att.getName().equals(name))
            {
               old = att.getValue();
               att.setValue(value);
               break;
            }
            else if (att.getNext() == null)
            {
               p = new ListAttribute(name, value);
               att.setNext(p);
               break;
            }
            att = att.getNext();
         }
      }
      return old;
   }

   /**
    * Fügt ein Attribut (ohne Prüfung auf Gleichheit) vor der vorhandenen Liste
    * an.
    */
   public void addAttribute(String name, Object value)
   {
      // Prepends without checking names, so a duplicate added here shadows older entries for
      // getAttribute and setAttribute until it is removed.
      att = new ListAttribute(name, value, att);
   }

   public Object removeAttribute(String name)
   {
      if (att == null)
      {
         return null;
      }
      // Only the first entry with the given name is unlinked, and duplicates further down remain.
      // The head is handled apart because the field itself must move to the next node.
      if (att.getName().equals(name))
      {
         Object o = att.getValue();
         att = att.getNext();
         return o;
      }
      else
      {
         // att trails one node behind p, so a match can be bypassed by relinking its predecessor.
         ListAttribute att = this.att, p = this.att.getNext();
         while (p != null)
         {
            if (p.getName().equals(name))
            {
               att.setNext(p.getNext());
               return p.getValue();
            }
            att = p;
            p = p.getNext();
         }
         return null;
      }
   }

   /**
    * Liefert einen Iterator über die Namen der Attribute
    */
   public Enumeration attributes()
   {
      // Enumerates the chain as it stands when called; copyAttributesFrom casts each element to
      // String.
      return new ListAttributeEnumerator(att);
   }

   /**
    * Liefert true, wenn Attribute vorhanden, sonst false
    */
   public boolean hasAttributes()
   {
      return att != null;
   }

   /**
    * Implementiert Schnittstelle de.nordania.geodata.Feature. Liefert immer true.
    */
   public boolean isOn()
   {
      return true;
   }

   // Implementiert DatObject
   private static final String DAT_TOKEN = "C!Name:";

   public static Name parseDatLine(String line) throws IException
   {
      // A null line yields an empty Name: gbbl empty, nr 0 and every optional field absent.
      Name result = new Name();
      int token = 0;

      if (line != null)
      {
         // Tokens are split on whitespace, which is why stored values carry spaces as underscores.
         // The line must not carry the DAT_TOKEN prefix that toDatLine writes, because a first
         // token that starts with no digit and has no '=' is rejected.
         StringTokenizer st = new StringTokenizer(line);
         while (st.hasMoreTokens())
         {
            String s = st.nextToken();
            try
            {
               // Only the first token may be the key, and only if it starts with a digit; every
               // later token goes to the key=value branch.
               if (token == 0 && Character.isDigit(s.charAt(0)))
               {
                  // Grundbuchblatt
                  int i = s.lastIndexOf("/");
                  // The text before the last slash becomes gbbl. A token without a slash leaves
                  // gbbl at its default and is read wholly as the number.
                  if (i > 0)
                  {
                     result.setGrundbuchblatt(s.substring(0, i));
                     s = s.substring(i + 1);
                  }

                  // Namensnummer einlesen: bis zu fünf durch Punkte getrennte Teile
                  StringTokenizer nrTokens = new StringTokenizer(s, ".");
                  // Parts are scaled by 10^8, 10^6, 10^4, 10^2 and 1, the inverse of
                  // getKennzeichenAsString: 1.2.3 gives 100000000 + 2000000 + 30000 = 102030000. A
                  // sixth part or a non-numeric part fails the whole line. Parts after the first
                  // must stay below 100 to unpack to the same text.
                  int cc = 0;
                  long nr = 0;
                  try
                  {
                     while (nrTokens.hasMoreTokens())
                     {
                        String part = nrTokens.nextToken();

                        switch (cc)
                        {
                           case 0:
                              nr += (100000000 * Long.parseLong(part));
                              break;
                           case 1:
                              nr += (1000000 * Long.parseLong(part));
                              break;
                           case 2:
                              nr += (10000 * Long.parseLong(part));
                              break;
                           case 3:
                              nr += (100 * Long.parseLong(part));
                              break;
                           case 4:
                              nr += (Long.parseLong(part));
                              break;

                           default:
                              throw new Exception();
                        }
                        cc ++;
                     }
                  }
                  catch (Exception e)
                  {
                     throw new IException("ung\u00fcltige Namensnummer");
                  }
                  result.setNummer(nr);
               }
               else
               {
                  // sonstige Beschreibungsmerkmale
                  int ptr = s.indexOf('=');
                  // A token without '=' makes ptr -1, so substring throws, and the outer catch
                  // reports that token.
                  String key = s.substring(0, ptr);
                  String var = s.substring(ptr + 1);

                  // Keys match case-insensitively. Text values get underscores turned back into
                  // spaces, so an underscore in an original value comes back as a space. E, A and
                  // L are parsed as numbers, and ga and bezirk are never set from this line.
                  if (key.equalsIgnoreCase("E"))
                  {
                     result.ea = Integer.parseInt(var);
                  }
                  else if (key.equalsIgnoreCase("A"))
                  {
                     result.aktualitaet = Short.parseShort(var);
                  }
                  else if (key.equalsIgnoreCase("N"))
                  {
                     result.name = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("G"))
                  {
                     result.geburtName = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("D"))
                  {
                     result.geburtDatum = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("S"))
                  {
                     result.adresse = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("T"))
                  {
                     result.anteil = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("Z"))
                  {
                     result.plzpf = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("F"))
                  {
                     result.postfach = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("P"))
                  {
                     result.plz = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("O"))
                  {
                     result.ort = var.replace('_', ' ');
                  }
                  else if (key.equalsIgnoreCase("L"))
                  {
                     result.land = Short.parseShort(var);
                  }
                  else if (key.equalsIgnoreCase("V"))
                  {
                     result.vertretung = var.replace('_', ' ');
                  }
                  else
                  {
                     throw new IException("unzulässige Variable: " + key);
                  }
               }
               // Counting every handled token keeps the digit test above limited to the first
               // token.
               token++;
            }
            catch (Exception e)
            {
               // Any Exception raised while handling a token, number format errors included, is
               // reported with the offending token.
               throw new IException("**unzulässige Zeichen in Zeichenkette: " + s);
            }
         }
      }
      return result;
   }

   public final String toDatLine()
   {
      StringBuffer line = new StringBuffer(100);
      line.append(DAT_TOKEN);
      // The sheet part goes through Grundbuchblatt.createDatLineKennzeichen, so the written text
      // can differ from the stored gbbl.
      line.append(" ").append(Grundbuchblatt.createDatLineKennzeichen(gbbl));
      line.append("/").append(getKennzeichenAsString());

      // Only present fields are written, each as key=value, with spaces turned into underscores so
      // that the whitespace split in parseDatLine keeps each value in one token. ga is not part of
      // this line.
      if (getArt() != VOID)
      {
         line.append(" E=").append(IFormat.i02.format(getArt()));
      }

      if (getAktualitaet() != VOID)
      {
         line.append(" A=").append(IFormat.i04.format(getAktualitaet()));
      }

      if (hasName())
      {
         line.append(" N=").append(getName().replace(' ', '_'));
      }

      if (hasGeburtName())
      {
         line.append(" G=").append(getGeburtName().replace(' ', '_'));
      }

      if (hasGeburtDatum())
      {
         line.append(" D=").append(getGeburtDatum().replace(' ', '_'));
      }

      if (hasAdresse())
      {
         line.append(" S=").append(getAdresse().replace(' ', '_'));
      }

      if (hasAnteil())
      {
         line.append(" T=").append(getAnteil().replace(' ', '_'));
      }

      if (hasPlzPf())
      {
         line.append(" Z=").append(getPlzPf().replace(' ', '_'));
      }

      if (hasPostfach())
      {
         line.append(" F=").append(getPostfach().replace(' ', '_'));
      }

      if (hasPostleitzahl())
      {
      line.append(" P=").append(getPostleitzahl().replace(' ', '_'));
      }

      if (hasOrt())
      {
         line.append(" O=").append(getOrt().replace(' ', '_'));
      }

      if (hasLand())
      {
         line.append(" L=").append(getLandAsString());
      }

      if (hasVertretung())
      {
         line.append(" V=").append(getVertretung().replace(' ', '_'));
      }

      return line.toString();
   }

   public Node toGml() throws Exception
   {
      // The kafplot:name root is returned even when it has no children. Only present person,
      // birth, address and country values become child elements; anteil, ea, ga, aktualitaet and
      // vertretung are left out.
      Node node, root = new Node("kafplot:name");

      if (hasName())
      {
         node = new Node("kafplot:person", getName());
         root.addNode(node);
      }

      if (hasGeburtName())
      {
         node = new Node("kafplot:geburt_name", getGeburtName());
         root.addNode(node);
      }

      if (hasGeburtDatum())
      {
         node = new Node("kafplot:geburt_datum", getGeburtDatum());
         root.addNode(node);
      }

      if (hasAdresse())
      {
         node = new Node("kafplot:adresse", getAdresse());
         root.addNode(node);
      }

      if (hasPlzPf())
      {
         node = new Node("kafplot:postleitzahl_postfach", getPlzPf());
         root.addNode(node);
      }

      if (hasPostfach())
      {
         node = new Node("kafplot:postfach", getPostfach());
         root.addNode(node);
      }

      if (hasPostleitzahl())
      {
         node = new Node("kafplot:postleitzahl", getPostleitzahl());
         root.addNode(node);
      }

      if (hasOrt())
      {
         node = new Node("kafplot:ort", getOrt());
         root.addNode(node);
      }

      if (hasLand())
      {
         node = new Node("kafplot:land", getLandAsString());
         root.addNode(node);
      }

      return root;
   }

   public void writeObject(DataOutput output) throws IOException
   {
      // Field order and types must match the RVER >= 200 branch of readObject exactly, since the
      // stream carries no field tags. ga and vertretung are not written, so an object read back
      // has them unset.
      output.writeInt(bezirk);
      KafPlotIOConstants.writeString(output, gbbl);
      KafPlotIOConstants.writeString(output, plzpf);
      KafPlotIOConstants.writeString(output, postfach);
      KafPlotIOConstants.writeString(output, plz);
      output.writeLong(nr);
      output.writeInt(ea);
      output.writeShort(aktualitaet);
      output.writeShort(land);
      KafPlotIOConstants.writeString(output, anteil);
      KafPlotIOConstants.writeString(output, name);
      KafPlotIOConstants.writeString(output, geburtName);
      KafPlotIOConstants.writeString(output, geburtDatum);
      KafPlotIOConstants.writeString(output, adresse);
      KafPlotIOConstants.writeString(output, ort);
   }

   public static Name readObject(DataInput input) throws IOException
   {
      Name result = new Name();
      result.bezirk = input.readInt();
      // The static KpvIOProperties.RVER chooses the layout at call time, not anything in the
      // stream, so it must match the data before reading. The older layout stores the four
      // identifiers as ints, which become decimal strings here, and stores ea as a single byte.
      if (KpvIOProperties.RVER >= 200)
      {
         result.gbbl = KafPlotIOConstants.readString(input);
         result.plzpf = KafPlotIOConstants.readString(input);
         result.postfach = KafPlotIOConstants.readString(input);
         result.plz = KafPlotIOConstants.readString(input);
      }
      else
      {
         result.gbbl = Integer.toString(input.readInt());
         result.plzpf = Integer.toString(input.readInt());
         result.postfach = Integer.toString(input.readInt());
         result.plz = Integer.toString(input.readInt());
      }
      result.nr = input.readLong();
      result.ea = (KpvIOProperties.RVER >= 200) ? input.readInt() : input.readByte();
      result.aktualitaet = input.readShort();
      result.land = input.readShort();
      result.anteil = KafPlotIOConstants.readString(input);
      result.name = KafPlotIOConstants.readString(input);
      result.geburtName = KafPlotIOConstants.readString(input);
      result.geburtDatum = KafPlotIOConstants.readString(input);
      result.adresse = KafPlotIOConstants.readString(input);
      result.ort = KafPlotIOConstants.readString(input);
      return result;
   }

   public final String toHumanString()
   {
      // Uses a plain line feed as the separator between groups.
      return toHumanString("\n");
   }

   public final String toHumanString(String newLine)
   {
      // Builds up to four groups: name, birth data after geb., street and box, then
      // country-postcode and place. A separator is added only when something precedes it, so
      // absent groups leave no empty lines. Example: name A and birth name B give A, a separator,
      // then geb. B.
      StringBuffer sb = new StringBuffer();
      if (hasName())
      {
         sb.append(getName());
      }
      if (hasGeburtName() || hasGeburtDatum())
      {
         if (sb.length() > 0)
         {
            sb.append(newLine);
         }
         sb.append("geb.");
         if (hasGeburtName())
         {
            sb.append(" " + getGeburtName());
         }
         if (hasGeburtDatum())
         {
            sb.append(" " + getGeburtDatum());
         }
      }
      if (hasAdresse() || hasPlzPf() || hasPostfach())
      {
         if (sb.length() > 0)
         {
            sb.append(newLine);
         }
         if (hasAdresse())
         {
            sb.append(getAdresse());
         }
         // Box data follows the street with no space: street S with box postcode 123 and box 45
         // gives SPF:123-45.
         if (hasPlzPf() || hasPostfach())
         {
            sb.append("PF:");
            if (hasPlzPf())
            {
               sb.append(getPlzPf() + "-");
            }
            if (hasPostfach())
            {
               sb.append(getPostfach());
            }
         }
      }
      if (hasPostleitzahl() || hasOrt() || hasLand())
      {
         if (sb.length() > 0)
         {
            sb.append(newLine);
         }
         // The country comes first with a hyphen, then postcode and place: country text L,
         // postcode 12345 and place X give L-12345 X.
         if (hasLand())
         {
            sb.append(getLandAsString() + "-");
         }
         if (hasPostleitzahl())
         {
            sb.append(getPostleitzahl() + " ");
         }
         if (hasOrt())
         {
            sb.append(getOrt());
         }
      }
      return sb.toString();
   }

   /**
    * Liefert Grundbuchblatt und Kennzeichen, getrennt durch "/".
    */
   public String toString()
   {
      // Uses the stored gbbl, unlike toDatLine, which reformats it. For example, gbbl G and nr
      // 101010000 give G/1.1.1.
      StringBuffer result = new StringBuffer(100);
      result.append(getGrundbuchblatt());
      result.append("/");
      result.append(getKennzeichenAsString());

      return result.toString();
   }
}
