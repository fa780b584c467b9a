/*
 * Models one soil-assessment area as a drawable element, combining coded classification fields,
 * two rating numbers kept as text, and optional attributes. Each code is resolved through static
 * lookup tables filled once in the static initializer and shared by every instance. getLabel joins
 * the resolved acronyms and ratings into a delimiter-separated label, which drawInscription splits
 * and draws centred on the object's location. parseDatLine and toDatLine handle a space-separated
 * text line, while writeObject and readObject handle a binary stream whose field order must stay
 * identical in both. Fill colour in drawBackground depends on the global colour switch and on the
 * culture, soil or rating values.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kataster.model.Alkis;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.Sortable;
import de.nordania.util.SortedList;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Zeichenelement f&uuml;r die Bodenschaetzung.
 *
 */
public class BodenSchaetzung
  extends GObject
  implements PaintObject, DatObject, de.nordania.util.Comparable,
             Exceptionable, Messager {

  /**
   * getLabel joins the label parts with this character, and drawInscription splits the label on
   * LABEL_DELIM_STRING to draw each part on its own line.
   */
  public static char LABEL_DELIM = '$';
  /**
   * Computed once when the class is initialised, so assigning LABEL_DELIM later does not change
   * this string, and the split in drawInscription would no longer match the join in getLabel.
   */
  public static String LABEL_DELIM_STRING = Character.toString(LABEL_DELIM);

  /**
   * Daten
   */
  private int count = 0;

  // ===========================================================
  
  private short kulturArt;

  /**
   * The int is narrowed to short, so values outside the short range wrap; every code in the lookup
   * tables is below 10000 and fits.
   */
  public void setKulturArt(int art) {
    kulturArt = (short) art;
  }

  public int getKulturArt() {
    return (int) kulturArt;
  }

  /**
   * Looks the stored code up in KULTUR; the cast relies on the static initializer putting only
   * BodenEntry objects into that table.
   */
  public BodenEntry getKulturEntry() {
    return (BodenEntry) KULTUR.get(kulturArt);
  }

  private short bodenArt;

  public void setBodenArt(int art) {
    bodenArt = (short) art;
  }

  public int getBodenArt() {
    return (int) bodenArt;
  }

  /**
   * Resolves the soil code through BODEN, the largest table, whose entries also carry a fill
   * colour.
   */
  public BodenEntry getBodenArtEntry() {
    return (BodenEntry) BODEN.get(bodenArt);
  }

  private short stufe;

  public void setStufe(int value) {
    stufe = (short) value;
  }

  public int getStufe() {
    return (int) stufe;
  }

  /**
   * Ranges are exclusive at 1000 and 2000: 1300 gives "Zustandsstufe", while 2100 and 3300 both
   * give "Bodenstufe"; 1000, 2000 and anything below give an empty string.
   */
  public String getStufeLabel() {
    if (stufe > 1000 && stufe < 2000)
      return "Zustandsstufe";
    else if (stufe > 2000)
      return "Bodenstufe";
    return "";
  }

  /**
   * Resolves the stage code through STUFE, whose acronym is the stage mark appended after the soil
   * acronym in getLabel.
   */
  public BodenEntry getStufeEntry() {
    return (BodenEntry) STUFE.get(stufe);
  }

  private short entstehungsArt;

  public int getEntstehungsArt() {
    return (int) entstehungsArt;
  }

  public void setEntstehungsArt(int value) {
    entstehungsArt = (short) value;
  }

  /**
   * Resolves the origin code through ENTST; getLabel skips this lookup entirely when the code is
   * 0.
   */
  public BodenEntry getEntstehungsArtEntry() {
    return (BodenEntry) ENTST.get(entstehungsArt);
  }

  private short klimaStufe;
  
  public void setKlimaStufe(int value) {
    klimaStufe = (short) value;
  }

  public int getKlimaStufe() {
    return (int) klimaStufe;
  }

  /**
   * Resolves the climate code through KLIMA; a code of 0 means none is set and getLabel adds
   * nothing for it.
   */
  public BodenEntry getKlimaStufeEntry() {
    return (BodenEntry) KLIMA.get(klimaStufe);
  }

  private short wasserStufe;
  
  public void setWasserStufe(int value) {
    wasserStufe = (short) value;
  }

  public int getWasserStufe() {
    return (int) wasserStufe;
  }

  /**
   * Resolves the water code through WASSER; as with origin and climate, 0 stands for no value.
   */
  public BodenEntry getWasserStufeEntry() {
    return (BodenEntry) WASSER.get(wasserStufe);
  }

  /**
   * The empty string stands for "no value"; parseDatLine leaves it empty when the text line
   * carries "-" in this position.
   */
  private String bodenZahl = "";

  public void setBodenZahl(String value) {
    bodenZahl = value;
  }

  /**
   * True as soon as any text is stored, even text that getBodenValue cannot parse as a number.
   */
  public boolean hasBodenZahl() {
    return bodenZahl.length() > 0;
  }

  public String getBodenZahl() {
    return bodenZahl;
  }

  /**
   * "-" is the placeholder written into labels and dat lines; parseDatLine maps "-" back to empty,
   * so the round trip keeps an unset value unset.
   */
  public String getBodenZahlAsString() {
    return bodenZahl.length() > 0 ? bodenZahl : "-";
  }

  /**
   * Inclusive culture ranges: codes 1000 to 2000 (arable, arable-grassland) name the soil number,
   * codes 3000 to 4000 name the grassland base number, and any other code gives an empty string.
   */
  public String getBodenZahlLabel() {
    if (kulturArt >= 1000 && kulturArt <= 2000)
      return "Bodenzahl";
    else if (kulturArt >= 3000 && kulturArt <= 4000)
      return "Grünlandgrundzahl";
    return "";
  }

  /**
   * Any parse failure, including the empty string, yields 0, so 0 also serves as "not set" in
   * getMixedValue.
   */
  public float getBodenValue() {
    try {
         return Float.parseFloat(bodenZahl); }
    catch (Exception exeption) { return 0f; }
  }

  /**
   * Same conventions as bodenZahl: empty means unset, shown and written as "-".
   */
  private String wertZahl = "";

  public void setWertZahl(String value) {
    wertZahl = value;
  }

  public boolean hasWertZahl() {
    return wertZahl.length() > 0;
  }

  public String getWertZahl() {
    return wertZahl;
  }

  public String getWertZahlAsString() {
    return wertZahl.length() > 0 ? wertZahl : "-";
  }

  /**
   * Uses the same inclusive culture ranges as getBodenZahlLabel, naming the arable number or
   * grassland number.
   */
  public String getWertZahlLabel() {
    if (kulturArt >= 1000 && kulturArt <= 2000)
      return "Ackerzahl";
    else if (kulturArt >= 3000 && kulturArt <= 4000)
      return "Grünlandzahl";
    return "";
  }

  /**
   * Returns 0 for empty or non-numeric text, just like getBodenValue.
   */
  public float getWertValue() {
    try {
         return Float.parseFloat(wertZahl); }
    catch (Exception exception) { return 0f; }
  }

  // ===========================================================

  private static final Text textOben = new Text(2, 2, null, 0., 0., 0., Text.CENTER_UM, Text.RAHMEN_EINFACH);
  private static final Text textUnten = new Text(2, 2, null, 0., 0., 0., Text.CENTER_OM, Text.RAHMEN_OHNE);
  private static final TextSymbol symOben = new TextSymbol(textOben, new Point());
  private static final TextSymbol symUnten = new TextSymbol(textUnten, new Point());

  /**
   * Averages the two ratings only when both are non-zero. Example: boden 45 and wert 40 give 42.5;
   * wert 0 returns 45 unchanged. drawBackground treats a result of 0 as "do not fill".
   */
  public float getMixedValue() {
    float bodenValue = getBodenValue();
    float wertValue = getWertValue();
    if (wertValue == 0.)
      return bodenValue;
    if (bodenValue == 0.)
      return wertValue;
    return (bodenValue + wertValue) / 2f;
  }

  /**
   * Builds up to three parts separated by LABEL_DELIM: the classification acronyms, "boden/wert",
   * and an optional part for special notes. Example: culture 1000, soil 3100 "L", stage 1300 "3",
   * origin 1000 "D", ratings "65" and "70", no attributes give "L3D$65/70"; with culture 2000 the
   * first part becomes "(L3D)".
   */
  public String getLabel() {
    String sonTxt = "";
    String sonSym = "";
    String jahr = "";
    int flag = 0;

    // Attributes whose names start with "sonstigeAngaben" must hold integer SON codes.
    // Integer.parseInt throws NumberFormatException on any other value, and that exception leaves
    // getLabel and therefore also drawInscription.
    if (hasAttributes()) {
      Enumeration enumeration = attributes();
      while (enumeration.hasMoreElements()) {
        String name = (String) enumeration.nextElement();
        if (name.startsWith("sonstigeAngaben")) {
          int i = Integer.parseInt(getAttribute(name).toString());
          BodenEntry entry = (BodenEntry) SON.get(i);
          // An unknown special-note code shows up as "?" in the label rather than being dropped.
          String acronym = (entry != null) ? entry.getAcronym() : "?";
          // Codes 3000 and 4000 (N, T) collect separately from the other notes. The order within
          // each string follows the attribute enumeration order.
          if (i == 3000 || i == 4000)
            sonTxt += acronym;
          else
            sonSym += acronym;
          // Any special-note attribute switches on the third label part, even one like code 9000
          // whose acronym is empty.
          flag = -1;
        }
        else if (name.equals("jahreszahl"))
          jahr = getAttribute(name).toString();
      }
    }

    // Unknown soil or stage codes contribute an empty string. The variable entry is reused for the
    // lookups that follow.
    BodenEntry entry = (BodenEntry) BODEN.get(bodenArt);
    String acronym = (entry != null) ? entry.getAcronym() : "";
    entry = (BodenEntry) STUFE.get(stufe);
    String stufeLabel = (entry != null) ? entry.getAcronym() : "";

    String einzelne = "";

    // Codes for origin, climate and water that are missing from their tables add nothing, the
    // same as unknown soil and stage codes.
    if (entstehungsArt != 0 && (entry = (BodenEntry) ENTST.get(entstehungsArt)) != null)
      einzelne = einzelne + entry.getAcronym();
    if (klimaStufe != 0 && (entry = (BodenEntry) KLIMA.get(klimaStufe)) != null)
      einzelne = einzelne + entry.getAcronym();
    if (wasserStufe != 0 && (entry = (BodenEntry) WASSER.get(wasserStufe)) != null)
      einzelne = einzelne + entry.getAcronym();

    StringBuffer labelBuffer = new StringBuffer();
    // The two mixed cultures, 2000 and 4000, wrap the classification part in parentheses.
    if (kulturArt == 2000 || kulturArt == 4000)
      labelBuffer.append("(");
    labelBuffer.append(acronym);
    labelBuffer.append(stufeLabel);
    labelBuffer.append(einzelne);
    if (kulturArt == 2000 || kulturArt == 4000)
      labelBuffer.append(")");
    labelBuffer.append(LABEL_DELIM);
    labelBuffer.append(getBodenZahlAsString());
    labelBuffer.append("/");
    labelBuffer.append(getWertZahlAsString());
    // When N or T notes are present, they alone form the third part, and the other notes and the
    // year are dropped. Example: notes 1100 and 3000 give "N", while 1100 alone with a jahreszahl
    // attribute gives "Wa+" followed by that year.
    if (flag != 0) {
      labelBuffer.append(LABEL_DELIM);
      if (sonTxt.length() > 0)
        labelBuffer.append(sonTxt);
      else {
        labelBuffer.append(sonSym);
        labelBuffer.append(jahr);
      }
    }

    return labelBuffer.toString();
  }

  /**
   * Erzeugt eine neue Instanz ohne Geometrien.
   */
  public BodenSchaetzung() {}

  // ===========================================================
  // ein "paar" Grundattribute des Objekts

  public LinieParameter getLineDefaults() {
    // All soil-assessment outlines share the LinieParameter.BODEN line settings.
    return LinieParameter.BODEN;
  }

  public boolean defMultiArea() {
    return true;
  }

  /**
   * An object number of 0 counts as "no name", which is also what deleteName restores.
   */
  public boolean isVoid() {
    return count == 0;
  }

  public void deleteName() {
    count = 0;
  }

  // ===========================================================
  // Vergleichsfunktionen

  public boolean equals(Object object) {
    // Equality depends only on the object number, so distinct areas with the same number are
    // equal, and all unnumbered objects are equal to each other.
    if (object instanceof BodenSchaetzung)
      return compareTo(object) == 0;
    return false;
  }

  /**
   * Vergleicht das Objekt mit einem anderen Objekt nach der Objektnummer.
   *
   * @param object Anderes Objekt
   *
   * @return Resultat.
   */
  public int compareTo(Object object) {
    // Casts without checking, so passing any other type throws ClassCastException. Otherwise it
    // orders objects by ascending number.
    BodenSchaetzung bds = (BodenSchaetzung) object;
    if (count == bds.count)
      return 0;
	 else if (count > bds.count)
      return 1;
    return -1;
  }

  // ===========================================================
  // Funktionen für den Objektnamen

  public void setNummer(int value) { count = value; }

  public int getNummer() { return count; }

  public String getNummerAsString() {
    // Only positive numbers are formatted; 0 and negative values give an empty string.
    return count > 0 ? IFormat.i06.format(count) : "";
  }

  /**
   * Setzt den Wert des Object-Zaehler.
   * @param value der neue Wert
   */
  public void setCount(int value)  { count = value; }

  /**
   * Liefert den Wert des Object-Zaehler.
   * @return der Wert des Object-Zaehler
   */
  public int getCount()  { return count; }

  /**
   * The "BS" prefix matches what parseDatLine accepts as the object mark. Unlike
   * getNummerAsString, this method also formats negative numbers.
   */
  public String getName() {
    StringBuffer nameBuffer = new StringBuffer();
    if (count != 0) {
      nameBuffer.append("BS");
      nameBuffer.append(IFormat.i06.format(count).toString());
    }
    return nameBuffer.toString();
  }

  public Message getMessage() {
    // Wraps "BodenSchaetzung: " plus getName() in a Message that refers back to this object.
    StringBuffer strBuf = new StringBuffer();
    strBuf.append(getClassName());
    strBuf.append(": ");
    strBuf.append(getName());
    return new Message(this, strBuf.toString());
  }

  // ===========================================================

  public String getClassName() {
    return "BodenSchaetzung";
  }

  /**
   * Liefert die Objektnummer und die Lage.
   * @return Objektname
   */
  public String getObjectName() {
    // Number first, then " Y=... X=..." with the inherited coordinates, but only when
    // hasLocation() is true.
    StringBuffer nameBuffer = new StringBuffer();
    if (count != 0)
      nameBuffer.append(IFormat.i06.format(count));
    if (hasLocation()) {
      nameBuffer.append(" Y=");
      nameBuffer.append(IFormat.f_3.format(y).toString());
      nameBuffer.append(" X=");
      nameBuffer.append(IFormat.f_3.format(x).toString());
    }
    return nameBuffer.toString();
  }

  /**
   * Liefert Debugger-Information.
   * @return Klassen-Kennzeichen
   */
  public String toDebugString() {
    return getClassName() + ": " + getObjectName();
  }

  /**
   * Ueber den String mit leerzeichengetrennten Angaben zum Aufbau des Objekts wird
   * ein Objekt-Container erzeugt.
   * @param line leerzeichengetrennte Zeichenkette
   * @return das komplette Container-Objekt
   */
  public static DataContainer parseDatLine(String line)
    throws IException {

    // Tokens are whitespace-separated: an optional first token "BS<number>" followed by name=value
    // pairs with names A, W, Y or X in any letter case. Example: "BS12 A=1000:3100:1300:1000:0:0
    // W=65/70 Y=... X=...". A null line returns an empty object.
    BodenSchaetzung bds = new BodenSchaetzung();

    // Counts processed tokens so that "BS" is treated as an object mark only in the first token. A
    // later "BS..." token has no '=' and fails.
    int flag = 0;

    if (line != null) {
      StringTokenizer st = new StringTokenizer(line);
	  while (st.hasMoreTokens()) {
        String s = st.nextToken();
		try {
		 // Every exception inside this try block, including the IException thrown for a bad object
		 // mark or an unknown name, is caught below and replaced by the generic message naming the
		 // offending token.
		 if (flag == 0 && s.startsWith("BS"))
		  try { bds.setNummer(Integer.parseInt(s.substring(2))); }
		  catch (Exception e)
		  { throw new IException("fehlerhaftes Objektkennzeichen"); }
         else {
          // Without '=' the index is -1 and substring throws, which then reaches the generic
          // error.
          int j = s.indexOf('=');
          String name = s.substring(0, j);
          String value = s.substring(j + 1);
          if (name.equalsIgnoreCase("A")) {
		    // Splits on ':', '-' and '.', assigning up to six codes in order; a seventh code
		    // throws, and missing trailing codes stay at 0. Because '-' is a separator, negative
		    // codes cannot be written.
		    StringTokenizer st2 = new StringTokenizer(value, ":-.");
            int k = 0;
		    while (st2.hasMoreTokens()) {
              int i1 = Integer.parseInt(st2.nextToken());
              switch (k) {
                case 0: bds.setKulturArt(i1); break;
                case 1: bds.setBodenArt(i1); break;
                case 2: bds.setStufe(i1); break;
                case 3: bds.setEntstehungsArt(i1); break;
                case 4: bds.setKlimaStufe(i1); break;
                case 5: bds.setWasserStufe(i1); break;
                default: throw new Exception();
              }
              k++;
		    }
		  }
		  else if (name.equalsIgnoreCase("W")) {
            // A value without '/' is rejected. A "-" on either side leaves that rating empty, so
            // "W=-/40" sets only wertZahl.
            int ix = value.indexOf("/");
            if (ix < 0) throw new Exception();
		  	String bodenZahl = value.substring(0, ix);
            if (!bodenZahl.equals("-"))
              bds.setBodenZahl(bodenZahl);
		  	String wertZahl = value.substring(ix + 1);
            if (!wertZahl.equals("-"))
              bds.setWertZahl(wertZahl);
		  } else
		  if (name.equalsIgnoreCase("Y"))
			 bds.y = Double.parseDouble(value);
        else if (name.equalsIgnoreCase("X"))
			 bds.x = Double.parseDouble(value);
          else throw new IException("unzulässige Variable: " + name);
         }
          flag++;
       }
       catch (Exception exception)
        { throw new IException("unzulässige Zeichen in Zeichenkette: " + s); }
	  }
	}
	// Any coordinates that were read go straight into the inherited y and x fields, and the new
	// object is returned as a DataContainer.
	return bds;
  }

  /**
   * Liefert die Informationen für eine Objektbeschreibungszeile in der
   * Kataster-Verzeichnisdatei.
   *
   * @return Informtionszeile als String
   */
  public final String toDatLine() {
    // After the "C!Bodenschaetzung: " prefix, the line uses the same tokens that parseDatLine
    // reads. The A codes appear only when the culture code is non-zero, all six formatted with
    // IFormat.i04, and W appears when at least one rating is set, with "-" for the missing one.
    StringBuffer sb = new StringBuffer();
    sb.append("C!Bodenschaetzung:");
    sb.append(" ");
    if (count != 0) {
      sb.append("BS");
      sb.append(IFormat.i06.format(count).toString());
    }
    if (hasLocation()) {
      sb.append(" Y=");
      sb.append(IFormat.f_3.format(y).toString());
      sb.append(" X=");
      sb.append(IFormat.f_3.format(x).toString());
    }
    if (getKulturArt() != 0) {
      sb.append(" A=");
      sb.append(IFormat.i04.format(getKulturArt()));
      sb.append(":");
      sb.append(IFormat.i04.format(getBodenArt()));
      sb.append(":");
      sb.append(IFormat.i04.format(getStufe()));
      sb.append(":");
      sb.append(IFormat.i04.format(getEntstehungsArt()));
      sb.append(":");
      sb.append(IFormat.i04.format(getKlimaStufe()));
      sb.append(":");
      sb.append(IFormat.i04.format(getWasserStufe()));
    }
    if (hasBodenZahl() || hasWertZahl()) {
      sb.append(" W=");
      sb.append(getBodenZahlAsString());
      sb.append("/");
      sb.append(getWertZahlAsString());
    }
    return sb.toString();
  }

  // ===========================================================

  /**
   * Schreibt das Objekt in einen DataOutput-Stream.
   * @param outputstream Ziel-Stream
   * @exception IOException
   */
  public void writeObject(DataOutput outputstream)
    throws IOException {

    // Binary layout, which readObject must mirror exactly: y and x; a marker byte followed by yt
    // and xt when either is non-zero; six code shorts; two strings; text angle; number; culture
    // code again; geometry and decors; tagged attributes; a terminating 0.
    outputstream.writeDouble(y);
    outputstream.writeDouble(x);
    if (yt != 0. || xt != 0.) {
      // readObject only tests this byte for non-zero, so the value 8 is just a marker.
      outputstream.writeByte(8);
      outputstream.writeDouble(yt);
      outputstream.writeDouble(xt);
    }
    else
      outputstream.writeByte(0);

    outputstream.writeShort(kulturArt);
    outputstream.writeShort(bodenArt);
    outputstream.writeShort(stufe);
    outputstream.writeShort(entstehungsArt);
    outputstream.writeShort(klimaStufe);
    outputstream.writeShort(wasserStufe);
    KafPlotIOConstants.writeString(outputstream, bodenZahl);
    KafPlotIOConstants.writeString(outputstream, wertZahl);

    outputstream.writeFloat(getTextAngle());
    outputstream.writeInt(count);
    // The culture code is written a second time here, and readObject reads it back into kulturArt
    // at the same position, so both sides must keep this slot.
    outputstream.writeShort(kulturArt);

    // readObject dispatches on tag bytes 15, 61 and 62 before each line and decor, so the output
    // of these writeObject calls must start with those tags.
    for (Enumeration e = elements(); e.hasMoreElements(); )
      ((Linie) e.nextElement()).writeObject(outputstream);

    if (hasDecor())
      for (Enumeration e = decors(); e.hasMoreElements(); )
        ((ObjectDecor) e.nextElement()).writeObject(outputstream);

		if (att != null) {
      for (Enumeration e = attributes(); e.hasMoreElements(); ) {
        // Tag 110 precedes each attribute, followed by its name and its value written as strings.
        outputstream.writeByte(110);
        String name = (String) e.nextElement();
        KafPlotIOConstants.writeString(outputstream, name);
        KafPlotIOConstants.writeString(outputstream, getAttribute(name).toString());
      }
    }
    // readObject ends on -1 or breaks on any unknown tag, and this 0 falls into the second case.
    outputstream.writeByte(0);
  }

  /**
   * Liest das Objekt aus einem DataInput-Stream.
   * @param inps Quell-Stream
   * @exception IOException std io exception
   * @return das gelesene Objekt
   */
  public static BodenSchaetzung readObject(DataInput inps)
    throws IOException {

    // Reads in exactly the order writeObject writes, including the second culture code, which
    // overwrites the first.
    BodenSchaetzung bds = new BodenSchaetzung();
    bds.y = inps.readDouble();
    bds.x = inps.readDouble();

    if (inps.readByte() != 0) {
      bds.yt = inps.readDouble();
      bds.xt = inps.readDouble();
    }

    bds.kulturArt = inps.readShort();
    bds.bodenArt = inps.readShort();
    bds.stufe = inps.readShort();
    bds.entstehungsArt = inps.readShort();
    bds.klimaStufe = inps.readShort();
    bds.wasserStufe = inps.readShort();
    bds.bodenZahl = KafPlotIOConstants.readString(inps);
    bds.wertZahl = KafPlotIOConstants.readString(inps);

    bds.setTextAngle(inps.readFloat());
    bds.count = inps.readInt();
    bds.kulturArt = inps.readShort();

    // Tags 15, 61, 62 and 110 select the element type; -1 or any other byte, including
    // writeObject's closing 0, ends the loop. For tag 110, Java evaluates the arguments left to
    // right, so the name is read before the value.
    for (byte subbyte0; (subbyte0 = inps.readByte()) != -1;)
      if (subbyte0 == 15)
        bds.addElement(Linie.readObject(inps));
      else if (subbyte0 == 61)
        bds.addDecor(ObjectText.readObject(inps));
      else if (subbyte0 == 62)
        bds.addDecor(ObjectSymbol.readObject(inps));
      else if (subbyte0 == 110)
        bds.setAttribute(KafPlotIOConstants.readString(inps), KafPlotIOConstants.readString(inps));
      else
        break;

    return bds;
  }

  // ===========================================================

  /**
   * Liefert eine leere Liste der Fortfuehrungslinien.
   *
   * @param elist Sammelkontainer fuer Fehler
   *
   * @return Linienzug
   */
  public Vector getKatasterNachweisLinien(ExceptionList elist) {
    // Returns a fresh empty vector on every call; soil-assessment areas contribute no lines here.
    return new Vector(1);
  }

  // ===========================================================

  /**
   * Zeichnet das Objekt in einem Graphik-Kontext.
   *
   * @param ig Graphik-Kontext
   * @param highlight Objekt-Selektionsstatus
   * @param update Ueberdeckungsstatus
   */
  public void drawObject(IGraphics ig, boolean highlight, boolean update) {
    // Invisible objects and objects outside the viewport draw nothing at all.
    if (!this.isVisible() || !isViewable(ig.getViewport())) return;

    // update forces fill and outline regardless of the visibility properties. The hash point is
    // drawn only in that case.
    if (update || (KafPlotProperties.isFlaecheFillVisible && KafPlotProperties.isBodsFillVisible))
      this.drawBackground(ig, highlight, update);

    if (update || (KafPlotProperties.isFlaechePolyVisible && KafPlotProperties.isBodsPolyVisible))
      this.drawForeground(ig, highlight, update);

    // Only the global area-text switch is checked here; drawInscription applies its own visibility
    // checks and the soil-text switch.
    if (KafPlotProperties.isFlaecheTextVisible)
      this.drawInscription(ig, highlight, update);

    if (update)
      this.drawHashpoint(ig, highlight, update);
  }

  /**
   * Zeichnet die Flaechenfuellung des Objekts in einem Graphik-Kontext.
   *
   * @param ig Graphik-Kontext
   * @param highlight Objekt-Selektionsstatus
   * @param update Ueberdeckungsstatus
   */
  public void drawBackground(IGraphics ig, boolean highlight, boolean update) {
    // No geometry means nothing to fill. The colour switch selects the fill: culture colour, soil
    // colour, or a value colour keyed by getMixedValue; a mixed value of 0 or any other switch
    // setting returns without filling.
    if (size() == 0) return;
    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENKULTUR)
      ig.getGraphics().setColor
        (KafPlotProperties.aBkColor.getColor(new Integer(getKulturArt())));
    else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENART)
      ig.getGraphics().setColor
        (KafPlotProperties.aBaColor.getColor(new Integer(getBodenArt())));
    else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENWERT) {
      float f = getMixedValue();
      if (f == 0.) return;
      ig.getGraphics().setColor
        (KafPlotProperties.aBwColor.getColor(f));
    }
    else return;

    // The inherited fill paints with the colour just set on the Graphics object.
    super.drawBackground(ig, highlight, update);
  }

  /**
   * Code-keyed lookup tables filled once in the static initializer and shared by every instance;
   * SON holds the special-note codes read by getLabel.
   */
  private static final IntegerHashList
    KULTUR = new IntegerHashList(), BODEN = new IntegerHashList(),
    STUFE = new IntegerHashList(), ENTST = new IntegerHashList(),
    KLIMA = new IntegerHashList(), WASSER = new IntegerHashList(),
    SON = new IntegerHashList();

  /**
   * Texte und Symbole fuer das Objekt.
   *
   * @param ig Graphik-Kontext
   * @param highlight Objekt-Selektionsstatus
   * @param update Ueberdeckungsstatus
   */
  public void drawInscription(IGraphics ig, boolean highlight, boolean update) {

    if (!isVisible() || !isViewable(ig.getViewport())) return;

    // Without a positive culture code, neither the label nor any decor is drawn.
    if (kulturArt <= 0) return;

    Graphics g = ig.getGraphics();

    // The background and continuation modes use fixed property colours; otherwise red is used for
    // cultures below 3000 (1000, 2000) and green for 3000 and above. In continuation mode, an
    // object with isFortfuehrung() true also falls through to red or green.
    Color color = null;
    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND)
      color = KafPlotProperties.aBgColor.getColor("O");
    else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG &&
             !isFortfuehrung())
      color = IColor.getDarker(KafPlotProperties.aFoColor.getColor("F0"), 0.9f);
    else
      color = kulturArt < 3000 ? Alkis.COLOR_BODEN_RED : Alkis.COLOR_BODEN_GREEN;

    // In the three soil colour modes the text colour is darkened so it contrasts with the fill
    // from drawBackground.
    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENKULTUR ||
        KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENART ||
        KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENWERT)
      color = color.darker();

    g.setColor(color);

    // The label is drawn only when the object has a location inside the visible area and soil text
    // is switched on.
    if (hasLocation() && KafPlotProperties.isBodsTextVisible && ig.contains(y, x)) {
      String label = getLabel();
      // First pass: i sums one ascent per label part to get the block height, and j tracks the
      // widest part. StringTokenizer skips empty parts, so an empty classification yields one line
      // fewer.
      int i = 0, j = 0;
      FontMetrics fm = g.getFontMetrics(Alkis.FONT_BODEN);
      StringTokenizer st = new StringTokenizer(label, LABEL_DELIM_STRING);
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        i += fm.getAscent();
        j = Math.max(j, fm.stringWidth(s));
      }
      // Writes the screen position into the shared static point p instead of allocating a new
      // Point.
      ig.getGraphicPoint(y, x, p);
      g.setFont(Alkis.FONT_BODEN);
      // These locals shadow the inherited fields x and y for the rest of this block.
      int x = p.x;
      // Centres the block vertically, and each line advances by one ascent before drawing.
      // Example: three parts with ascent 10 give i = 30, start at p.y - 15, and baselines at p.y -
      // 5, p.y + 5 and p.y + 15; each line is also centred horizontally on p.x.
      int y = p.y - i / 2;
      st = new StringTokenizer(label, LABEL_DELIM_STRING);
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        g.drawString(s, x - (fm.stringWidth(s) / 2), y += fm.getAscent());
      }
    }

    if (hasDecor()) {
      for (Enumeration e = decors(); e.hasMoreElements(); ) {
        ObjectDecor decor = (ObjectDecor) e.nextElement();
        // The computed colour is stored on each decor before drawing. Symbols then depend on
        // isTopSymVisible and all other decors on isTopTextVisible.
        decor.setColor(color);
        if (decor instanceof ObjectSymbol) {
          if (KafPlotProperties.isTopSymVisible)
            decor.drawObject(ig, highlight, update);
		}
        else if (KafPlotProperties.isTopTextVisible)
          decor.drawObject(ig, highlight, update);
	  }
	}
  }
  /**
   * Scratch point reused by every drawInscription call across all instances.
   */
  private static final Point p = new Point();

  /**
   * Table entry pairing a code with its label acronym and description. intHashKey keys it in
   * IntegerHashList, and isLt orders entries by code for SortedList.
   */
  public static class BodenEntry implements IntegerHashObject, Sortable {
    private int key;
    private String acronym;
    private String description;

    public BodenEntry(int key, String acronym, String description) {
      this.key = key;
      this.acronym = acronym;
      this.description = description;
    }

    public int intHashKey() { return key; }
    public int getKey() { return key; }

    /**
     * Casts the argument to IntegerHashObject, so it can only be compared with objects of that
     * kind.
     */
    public boolean isLt(Sortable obj) {
      return key < ((IntegerHashObject) obj).intHashKey();
	}

    public String getAcronym() { return acronym; }
    public String getDescription() { return description; }
  }

  /**
   * Entry that also carries a colour; the KULTUR and BODEN tables are filled with these.
   */
  public static class BodenColorEntry extends BodenEntry {
    private Color color;

    public BodenColorEntry(int key, String acronym, String description, Color color) {
      super(key, acronym, description);
      this.color = color;
	}

    public Color getColor() { return color; }
  }

  /**
   * Shared soil fill colours; C_SAND_LEHM_2 and C_SAND_LEHM_3 have the same RGB value, so those
   * soil classes fill alike.
   */
  private final static Color
    C_SAND = new Color(253, 251, 164),
    C_SAND_LEHM_1 = new Color(250, 231, 129),
    C_SAND_LEHM_2 = new Color(247, 211, 97),
    C_SAND_LEHM_3 = new Color(247, 211, 97),
    C_LEHM_SAND = new Color(208, 169, 130),
    C_LEHM = new Color(207, 143, 115),
    C_LEHM_1 = new Color(203, 163, 190),
    C_TON = new Color(171, 160, 202),
    C_MOOR = new Color(95, 173, 133),
    C_STEIN = new Color(127, 127, 127),
    C_FELS = new Color(100, 100, 100),
    C_LOESS = new Color(175, 95, 95);

  static {
    // Culture codes: 1000 and 2000 fall in the arable range of the label methods, 3000 and 4000 in
    // the grassland range; the insertion order has no effect on the code order used by
    // kulturArten.
    KULTUR.put(new BodenColorEntry(1000, "A", "Ackerland", new Color(255, 250, 200)));
    KULTUR.put(new BodenColorEntry(2000, "AGr", "Acker-Grünland", new Color(235, 245, 195)));
    KULTUR.put(new BodenColorEntry(4000, "GrA", "Grünland-Acker", new Color(200, 225, 175)));
    KULTUR.put(new BodenColorEntry(3000, "Gr", "Grünland", new Color(180, 220, 170)));

    // Soil codes: simple soils, layered soils (7xxx, 8xxx) and mixed or special soils (9xxx);
    // getLabel shows the acronym and drawBackground uses the colour.
    BODEN.put(new BodenColorEntry(1100, "S", "Sand", C_SAND));
    BODEN.put(new BodenColorEntry(2100, "lS", "Lehmiger Sand", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(3100, "L", "Lehm", C_LEHM));
    BODEN.put(new BodenColorEntry(4100, "T", "Ton", C_TON));
    BODEN.put(new BodenColorEntry(5000, "Mo", "Moor", C_MOOR));

    BODEN.put(new BodenColorEntry(1200, "Sl", "Anlehmiger Sand", C_SAND_LEHM_1));
    BODEN.put(new BodenColorEntry(2200, "SL", "Stark lehmiger Sand", C_SAND_LEHM_3));
    BODEN.put(new BodenColorEntry(3200, "sL", "Sandiger Lehm", C_LEHM_SAND));
    BODEN.put(new BodenColorEntry(4200, "LT", "Schwerer Lehm", C_LEHM_1));

    BODEN.put(new BodenColorEntry(6110, "SMo", "Sand, Moor", C_SAND));
    BODEN.put(new BodenColorEntry(6120, "lSMo", "Lehmiger Sand, Moor", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(6130, "LMo", "Lehm, Moor", C_LEHM));
    BODEN.put(new BodenColorEntry(6140, "TMo", "Ton, Moor", C_TON));

    BODEN.put(new BodenColorEntry(6210, "MoS", "Moor,Sand", C_MOOR));
    BODEN.put(new BodenColorEntry(6220, "MolS", "Moor, Lehmiger Sand", C_MOOR));
    BODEN.put(new BodenColorEntry(6230, "MoL", "Moor, Lehm", C_MOOR));
    BODEN.put(new BodenColorEntry(6240, "MoT", "Moor, Ton", C_MOOR));

    BODEN.put(new BodenColorEntry(7110, "S/sL", "Sand auf sandigem Lehm", C_SAND));
    BODEN.put(new BodenColorEntry(7130, "S/LT", "Sand auf schwerem Lehm", C_SAND));
    BODEN.put(new BodenColorEntry(7210, "Sl/L", "Anlehmiger Sand auf Lehm", C_SAND_LEHM_1));
    BODEN.put(new BodenColorEntry(7220, "Sl/LT", "Anlehmiger Sand auf schwerem Lehm", C_SAND_LEHM_1));
    BODEN.put(new BodenColorEntry(7230, "Sl/T", "Anlehmiger Sand auf Ton", C_SAND_LEHM_1));
    BODEN.put(new BodenColorEntry(7310, "lS/LT", "Lehmiger Sand auf schwerem Lehm", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(7320, "lS/S", "Lehmiger Sand auf Sand", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(7400, "SL/T", "Stark lehmiger Sand auf Ton", C_SAND_LEHM_3));
    BODEN.put(new BodenColorEntry(7510, "T/SL", "Ton auf stark lehmigen Sand", C_TON));
    BODEN.put(new BodenColorEntry(7530, "T/Sl", "Ton auf anlehmigen Sand", C_TON));
    BODEN.put(new BodenColorEntry(7610, "LT/lS", "Schwerer Lehm auf lehmigen Sand", C_LEHM_1));
    BODEN.put(new BodenColorEntry(7620, "LT/Sl", "Schwerer Lehm auf anlehmigen Sand", C_LEHM_1));
    BODEN.put(new BodenColorEntry(7630, "LT/S", "Schwerer Lehm auf Sand", C_LEHM_1));
    BODEN.put(new BodenColorEntry(7710, "L/Sl", "Lehm auf anlehmigen Sand", C_LEHM));
    BODEN.put(new BodenColorEntry(7800, "sL/S", "Sandiger Lehm auf Sand", C_LEHM_SAND));
    BODEN.put(new BodenColorEntry(7120, "S/L", "Sand auf Lehm", C_SAND));
    BODEN.put(new BodenColorEntry(7140, "S/T", "Sand auf Ton", C_SAND));
    BODEN.put(new BodenColorEntry(7330, "lS/T", "Lehmiger Sand auf Ton", C_LEHM_SAND));
    BODEN.put(new BodenColorEntry(7520, "T/lS", "Ton auf lehmigen Sand", C_TON));
    BODEN.put(new BodenColorEntry(7540, "T/S", "Ton auf Sand", C_TON));
    BODEN.put(new BodenColorEntry(7720, "L/S", "Lehm auf Sand", C_LEHM));

    BODEN.put(new BodenColorEntry(8110, "S/Mo", "Sand auf Moor", C_SAND));
    BODEN.put(new BodenColorEntry(8120, "lS/Mo", "Lehmiger Sand auf Moor", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(8130, "L/Mo", "Lehm auf Moor", C_LEHM));
    BODEN.put(new BodenColorEntry(8140, "T/Mo", "Ton auf Moor", C_TON));
    BODEN.put(new BodenColorEntry(8210, "Mo/S", "Moor auf Sand", C_MOOR));
    BODEN.put(new BodenColorEntry(8220, "Mo/lS", "Moor auf lehmigen Sand", C_MOOR));
    BODEN.put(new BodenColorEntry(8230, "Mo/L", "Moor auf Lehm", C_MOOR));
    BODEN.put(new BodenColorEntry(8240, "Mo/T", "Moor auf Ton", C_MOOR));

    BODEN.put(new BodenColorEntry(9120, "L+Mo", "Bodenwechsel vom Lehm zu Moor", C_LEHM));
    BODEN.put(new BodenColorEntry(9130, "lSg", "Lehmiger Sand mit starkem Steingehalt", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9140, "Lg", "Lehm mit starkem Steingehalt", C_LEHM));
    BODEN.put(new BodenColorEntry(9150, "lS+St", "lehmiger Sand mit Steinen und Blöcken", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9160, "L+St", "Lehm mit Steinen und Blöcken", C_LEHM));
    BODEN.put(new BodenColorEntry(9170, "St+lS", "Steine und Blöcke mit lehmigem Sand", C_STEIN));
    BODEN.put(new BodenColorEntry(9180, "St+L", "Steine und Blöcke mit Lehm", C_STEIN));
    BODEN.put(new BodenColorEntry(9190, "lS+Fe", "lehmiger Sand mit Felsen", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9200, "L+Fe", "Lehm mit Felsen", C_LEHM));
    BODEN.put(new BodenColorEntry(9210, "Fe+lS", "Felsen mit lehmigem Sand", C_FELS));
    BODEN.put(new BodenColorEntry(9220, "Fe+L", "Felsen mit Lehm", C_FELS));

    BODEN.put(new BodenColorEntry(9310, "S/lS", "Sand auf lehmigen Sand", C_SAND));
    BODEN.put(new BodenColorEntry(9320, "Sl/Me", "Anlehmiger Sand auf Mergel", C_SAND_LEHM_1));
    BODEN.put(new BodenColorEntry(9330, "Sl/sL", "Anlehmiger Sand auf sandigem Lehm", C_SAND_LEHM_1));
    BODEN.put(new BodenColorEntry(9340, "lS/L", "Lehmiger Sand auf Lehm", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9350, "lS/Me", "Lehmiger Sand auf Mergel", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9360, "lS/sL", "Lehmiger Sand auf sandigem Lehm", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9370, "lSMe", "Lehmiger Sand, Mergel", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9380, "lSMo/Me", "Lehmiger Sand, Moor auf Mergel", C_SAND_LEHM_2));
    BODEN.put(new BodenColorEntry(9390, "SlMo", "Anlehmiger Sand, Moor", C_SAND_LEHM_1));

    BODEN.put(new BodenColorEntry(9410, "L/Me", "Lehm auf Mergel", C_LEHM));
    BODEN.put(new BodenColorEntry(9420, "LMo/Me", "Lehm, Moor auf Mergel", C_LEHM));
    BODEN.put(new BodenColorEntry(9430, "LT/Mo", "Schwerer Lehm auf Moor", C_LEHM_1));
    BODEN.put(new BodenColorEntry(9440, "T/Me", "Ton auf Mergel", C_TON));
    BODEN.put(new BodenColorEntry(9450, "Mo/Me", "Moor auf Mergel", C_MOOR));
    BODEN.put(new BodenColorEntry(9460, "MoL/Me", "Moor, Lehm auf Mergel", C_MOOR));
    BODEN.put(new BodenColorEntry(9470, "MoMe", "Moor, Mergel", C_MOOR));

    BODEN.put(new BodenColorEntry(9480, "LöD", "LößDiluvium", C_LOESS));
    BODEN.put(new BodenColorEntry(9490, "AlD", "AlluviumDiluvium", C_LOESS));

    // Codes 11xx to 18xx fall in getStufeLabel's Zustandsstufe range, and every code from 2100
    // upwards, including the 31xx to 33xx entries, falls in its Bodenstufe range.
    STUFE.put(new BodenEntry(1100, "1", "Zustandsstufe 1"));
    STUFE.put(new BodenEntry(1200, "2", "Zustandsstufe 2"));
    STUFE.put(new BodenEntry(1300, "3", "Zustandsstufe 3"));
    STUFE.put(new BodenEntry(1400, "4", "Zustandsstufe 4"));
    STUFE.put(new BodenEntry(1500, "5", "Zustandsstufe 5"));
    STUFE.put(new BodenEntry(1600, "6", "Zustandsstufe 6"));
    STUFE.put(new BodenEntry(1700, "7", "Zustandsstufe 7"));
    STUFE.put(new BodenEntry(1800, "-", "Zustandsstufe Misch- und Schichtböden sowie künstlichveränderte Böden"));

    STUFE.put(new BodenEntry(2100, "I", "Bodenstufe I"));
    STUFE.put(new BodenEntry(2200, "II", "Bodenstufe II"));
    STUFE.put(new BodenEntry(2300, "III", "Bodenstufe III"));
    STUFE.put(new BodenEntry(2400, "-", "Bodenstufe Misch- und Schichtböden sowie künstlich veränderte Böden"));

    STUFE.put(new BodenEntry(3100, "II+III", "Bodenstufe II+III"));
    STUFE.put(new BodenEntry(3200, "(III)", "Bodenstufe III"));
    STUFE.put(new BodenEntry(3300, "IV", "Bodenstufe IV"));

    // Origin codes; the acronym is appended after the stage mark in the first label part.
    ENTST.put(new BodenEntry(1000, "D", "Diluvium"));
    ENTST.put(new BodenEntry(1100, "DAl", "Diluvium über Alluvium"));
    ENTST.put(new BodenEntry(1200, "DLö", "Diluvium über Löß"));
    ENTST.put(new BodenEntry(1300, "DV", "Diluvium über Verwitterung"));
    ENTST.put(new BodenEntry(1400, "Dg", "Diluvium, gesteinig"));
    ENTST.put(new BodenEntry(1410, "DgAl", "Diluvium, gesteinig über Alluvium"));
    ENTST.put(new BodenEntry(1420, "DgLö", "Diluvium, gesteinig über Löß"));
    ENTST.put(new BodenEntry(1430, "DgV", "Diluvium, gesteinig über Verwitterung"));

    ENTST.put(new BodenEntry(2000, "Lö", "Löß"));
    ENTST.put(new BodenEntry(2100, "LöD", "Löß über Diluvium"));
    ENTST.put(new BodenEntry(2110, "LöDg", "Löß, Diluvium, Gesteinsböden"));
    ENTST.put(new BodenEntry(2120, "LöDV", "Löß, Diluvium, Verwitterung"));
    ENTST.put(new BodenEntry(2200, "LöAl", "Löß über Alluvium"));
    ENTST.put(new BodenEntry(2300, "LöV", "Löß über Verwitterung"));
    ENTST.put(new BodenEntry(2310, "LöVg", "Löß, Verwitterung, Gesteinsböden"));
    ENTST.put(new BodenEntry(2400, "LöVg", "Löß über Verwitterung, gesteinig"));

    ENTST.put(new BodenEntry(3000, "Al", "Alluvium"));
    ENTST.put(new BodenEntry(3100, "AlD", "Alluvium über Diluvium"));
    ENTST.put(new BodenEntry(3200, "AlLö", "Alluvium über Löß"));
    ENTST.put(new BodenEntry(3300, "AlV", "Alluvium über Verwitterung"));
    ENTST.put(new BodenEntry(3400, "Alg", "Alluvium, gesteinig"));
    ENTST.put(new BodenEntry(3410, "AlgD", "Alluvium, gesteinig über Diluvium"));
    ENTST.put(new BodenEntry(3420, "AlgLö", "Alluvium, gesteinig über Löß"));
    ENTST.put(new BodenEntry(3430, "AlgV", "Alluvium, gesteinig über Verwitterung"));
    ENTST.put(new BodenEntry(3500, "AlMa", "Alluvium, Marsch"));
    ENTST.put(new BodenEntry(3610, "AlMo", "Alluvium, Moor"));
    ENTST.put(new BodenEntry(3620, "MoAI", "Moor, Alluvium"));
    ENTST.put(new BodenEntry(3700, "Me", "Mergel"));

    ENTST.put(new BodenEntry(4000, "V", "Verwitterung"));
    ENTST.put(new BodenEntry(4100, "VD", "Verwitterung über Diluvium"));
    ENTST.put(new BodenEntry(4200, "VAl", "Verwitterung über Alluvium"));
    ENTST.put(new BodenEntry(4300, "VLö", "Verwitterung über Löß"));
    ENTST.put(new BodenEntry(4400, "Vg", "Verwitterung, Gesteinsböden"));
    ENTST.put(new BodenEntry(4410, "VgD", "Verwitterung, Gesteinsböden über Diluvium"));

    ENTST.put(new BodenEntry(5000, "-", "Entstehungsart nicht erkennbar"));

    // Climate codes 6100 to 6400 map to the single letters a to d in the label.
    KLIMA.put(new BodenEntry(6100, "a", "Klimastufe 8° C und darüber"));
    KLIMA.put(new BodenEntry(6200, "b", "Klimastufe 7,9° - 7,0° C"));
    KLIMA.put(new BodenEntry(6300, "c", "Klimastufe 6,9° - 5,7° C"));
    KLIMA.put(new BodenEntry(6400, "d", "Klimastufe 5,6° C und darunter"));

    // Water codes; the acronyms follow the climate letter in the first label part.
    WASSER.put(new BodenEntry(7100, "1", "Wasserstufe"));
    WASSER.put(new BodenEntry(7200, "2", "Wasserstufe"));
    WASSER.put(new BodenEntry(7300, "3", "Wasserstufe"));
    WASSER.put(new BodenEntry(7400, "4", "Wasserstufe"));
    WASSER.put(new BodenEntry(7410, "4-", "Wasserstufe"));
    WASSER.put(new BodenEntry(7500, "5", "Wasserstufe"));
    WASSER.put(new BodenEntry(7510, "5-", "Wasserstufe"));
    WASSER.put(new BodenEntry(7520, "3-", "Wasserstufe"));
    WASSER.put(new BodenEntry(7530, "3+4", "Wasserstufe"));

    // Special-note codes read from "sonstigeAngaben" attributes by getLabel.
    SON.put(new BodenEntry(1100, "Wa+", "Nass, zu viel Wasser"));
    SON.put(new BodenEntry(1200, "Wa-", "Trocken, zu wenig Wasser"));
    SON.put(new BodenEntry(1300, "Wa gt", "Besonders günstige Wasserverhältnisse"));
    SON.put(new BodenEntry(1400, "RiWa", "Rieselwasser, künstliche Bewässerung"));

    SON.put(new BodenEntry(2100, "W", "Unbedingtes Wiesenland"));
    SON.put(new BodenEntry(2200, "Str", "Streuwiese"));
    SON.put(new BodenEntry(2300, "Hu", "Hutung"));
    SON.put(new BodenEntry(2400, "A-Hack", "Acker-Hackrain"));
    SON.put(new BodenEntry(2500, "Gr-Hack", "Grünland-Hackrain"));
    SON.put(new BodenEntry(2600, "G", "Garten"));

    // Exactly these two codes, 3000 and 4000, are routed by getLabel to the text part that
    // replaces the other notes and the year.
    SON.put(new BodenEntry(3000, "N", "Neukultur"));
    SON.put(new BodenEntry(4000, "T", "Tiefkultur"));

    SON.put(new BodenEntry(5000, "Ger", "Geringstland"));

    // The empty acronym adds no text to the label, but the entry still switches on the third label
    // part.
    SON.put(new BodenEntry(9000, "", "Nachschätzung erforderlich"));
  }

  /**
   * Builds a new SortedList on every call, so the enumeration follows the code order defined by
   * BodenEntry.isLt.
   */
  public static Enumeration kulturArten() {
    return new SortedList(KULTUR).elements();
  }

  /**
   * Same as kulturArten, but over the soil table.
   */
  public static Enumeration bodenArten() {
    return new SortedList(BODEN).elements();
  }
}
