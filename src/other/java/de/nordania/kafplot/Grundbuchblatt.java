/*
 * Grundbuchblatt models a land register sheet keyed by a district number (bezirk) and a sheet
 * number (blatt), and holds Name elements in its DataContainer. Equality, ordering and hashing all
 * use only that pair, first bezirk and then blatt. The sheet travels in three forms: a text line
 * read by parseDatLine and written by toDatLine, a binary stream written by writeObject and read
 * by readObject in the same field order, and a GML node. Display colour comes from an explicitly
 * set colour or, failing that, from the sheet number.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.geodata.Feature;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.VoidEnumerator;
import de.nordania.xml.Node;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Grundbuchblatt
  extends DataContainer
  implements DatObject, de.nordania.util.Comparable, Exceptionable,
	     IntegerHashObject, Feature {

/*---------------------------------------------------------------------------*/

  private int bezirk;
  private int blatt;

  /**
   * Bit field; the binary stream writes and reads the whole int, so every bit survives a round
   * trip, not only FLAG_READ.
   */
  private int flags = 0;

/*---------------------------------------------------------------------------*/
  private static final int FLAG_READ = 0x02;

  public void setRead( boolean b ) {
    if (b)
	flags |= FLAG_READ;
    else
	flags &= ~FLAG_READ;
  }
  public boolean isRead() {
    return ((flags & FLAG_READ) != 0);
  }

/*---------------------------------------------------------------------------*/

  /**
   * fuer Interface 'Feature'
   */
  public int getId() {
    // Every sheet reports 0 here; the sheets are told apart by intHashKey and compareTo instead.
    return 0;
  }

  /**
   * Fuegt einen Namen hinzu; doppelte Namen sind nicht erlaubt.
   */
  public void addElement( Name n )
			throws Exception {
    // Uses the container's own contains test; on a duplicate it throws and the name is not added.
    if ( contains(n) )
      throw new Exception("Name: " + n + " ist schon vorhanden");
    else
      super.addElement( n );
  }

  public void initGeom() {
  }

  public String getName() {
    return getKennzeichenAsString();
  }

  public Color getColor() {
    // An explicit colour, such as one from a C= entry, takes precedence; otherwise the colour
    // depends on blatt alone, so equal sheet numbers in different districts share a colour.
    if (super.getColor() == null)
	return getColor(getBlatt());
    else
	return super.getColor();
  }

  /**
   * Leitet aus der Blattnummer eine Farbe ab, damit benachbarte Blaetter
   * unterschiedlich dargestellt werden.
   */
  public static Color getColor( int blattNummer ) {
    float mix = 255;
    // Each component steps by its DIF value and wraps within its range; for blatt 3: hue
    // (0+228%255)/255≈0.894, saturation (31+63%149)/255≈0.369, brightness (220+9%36)/255≈0.898,
    // and brightness never exceeds 255/255 for non-negative blatt.
    float rh = ((float)(MIN_H + ((blattNummer*DIF_H)%RANGE_H))/mix);
    float rs = ((float)(MIN_S + ((blattNummer*DIF_S)%RANGE_S))/mix);
    float rv = ((float)(MIN_V + ((blattNummer*DIF_V)%RANGE_V))/mix);
    return Color.getHSBColor(rh,rs,rv);
  }

  private static final int MIN_H = 0;
  private static final int MAX_H = 255;
  private static final int RANGE_H = MAX_H - MIN_H;
  private static final int DIF_H = 76;

  private static final int MIN_S = 31;
  private static final int MAX_S = 180;
  private static final int DIF_S = 21;
  private static final int RANGE_S = MAX_S - MIN_S;

  private static final int MIN_V = 220;
  private static final int MAX_V = 256;
  private static final int DIF_V = 3;
  private static final int RANGE_V = MAX_V - MIN_V;

/*---------------------------------------------------------------------------*/

  public void setBezirk( int bezirk ) { this.bezirk = bezirk; }
  public int getBezirk() { return bezirk; }

/*---------------------------------------------------------------------------*/

  public void setBlatt( int blatt ) { this.blatt = blatt; }
  public int getBlatt() { return blatt; }

/*---------------------------------------------------------------------------*/

  public void setKennzeichen( int bezirk, int blatt ) {
    setBezirk(bezirk);
    setBlatt(blatt);
  }
  public long getKennzeichenAsLong() {
    // Packs the pair into one number, e.g. bezirk 12, blatt 345 gives 1200345; the long
    // constructor splits it back with /100000 and %100000.
    return (bezirk*100000L + blatt);
  }
  public String getKennzeichenAsString() {
    StringBuffer sb = new StringBuffer(18);
    // District 0 is left out, giving only the formatted blatt; otherwise "bezirk/" precedes it, a
    // form parseDatLine accepts.
    if (bezirk != 0) {
      sb.append(bezirk);
      sb.append('/');
    }
    sb.append(IFormat.i05.format(blatt));
    return sb.toString();
  }

/*---------------------------------------------------------------------------*/

  private String zusatz;

  public boolean hasZusatz() {
    return (zusatz != null);
  }

  public String getZusatz() {
    return zusatz;
  }
  public void setZusatz( String text ) {
    zusatz = text;
  }
  public void appendZusatz( String text ) {
    // Successive texts are joined with ';'.
    if (zusatz == null)
      zusatz = text;
    else
      zusatz = new StringBuffer(zusatz).append(';').append(text).toString();
  }

/*---------------------------------------------------------------------------*/

  public boolean equals( Object o ) {
    // Zusatz, colour, flags and names play no part; only bezirk and blatt, in line with hashCode.
    if (o instanceof Grundbuchblatt)
      return (compareTo(o) == 0);
    else
      return false;
  }
  public boolean equals( int bezirk, int blatt ) {
    return ((getBezirk() == bezirk) && (getBlatt() == blatt));
  }

  public int compareTo( Object o ) {
    Grundbuchblatt gb = (Grundbuchblatt)o;

    if (getBezirk() < gb.getBezirk())
      return -1;
    if (getBezirk() > gb.getBezirk())
      return 1;

    if (getBlatt() < gb.getBlatt())
      return -1;
    if (getBlatt() > gb.getBlatt())
      return 1;

    return 0;
  }

  public int hashCode() {
    return intHashKey();
  }

  /**
   * fuer 'IntegerHashObject'
   */
  public int intHashKey() {
    // Keeps bezirk to four digits so the key stays within int range, e.g. 12 and 345 give 1200345;
    // districts differing by a multiple of 10000 with the same blatt get equal keys, which only
    // affects hashing, not equals.
    return (bezirk%10000)*100000+blatt;
  }

  /**
   * fuer 'Exceptionable'
   */
  public Message getMessage() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClassName());
    sb.append(": ");
    sb.append(getKennzeichenAsString());
    return new Message( this, sb.toString() );
  }

  public String getClassName() {
    // Label used by getMessage and toDebugString.
    return "Bestand";
  }

  public String getObjectName() {
    StringBuffer sb = new StringBuffer();
    sb.append(getKennzeichenAsString());
    return sb.toString();
  }

  public String toDebugString() {
    return new StringBuffer(getClassName()).append(": ").
					    append(getObjectName()).toString();
  }

/*---------------------------------------------------------------------------*/

  /**
   * Ein Grundbuchblatt hat keine Attribute.
   */
  public Object getAttribute( String key )
			throws NoSuchElementException {
    // No attributes exist: reading always throws, setting and removing change nothing and return
    // null.
    throw new NoSuchElementException("Grundbuchblatt");
  }
  public Object setAttribute( String key, Object attr ) {
    return null;
  }
  public Object removeAttribute( String key ) {
    return null;
  }
  public Enumeration attributes() {
    return (Enumeration)new VoidEnumerator();
  }

/*---------------------------------------------------------------------------*/

  /**
   * fuer Interface DatObject !!!
   */
  public static DataContainer parseDatLine( String inputLine )
						    throws IException {
    // Whitespace separates tokens; a null line yields sheet 0/0.
    Grundbuchblatt hObject = new Grundbuchblatt();

    int tokenCounter = 0;
    if (inputLine != null) {
      StringTokenizer linetk = new StringTokenizer(inputLine);
      String linetoken;
      while (linetk.hasMoreTokens()) {
	linetoken = linetk.nextToken();
	try {
	  // A first token starting with a digit is the identifier, split on '-', '/', '\\' or '.': one
	  // number means blatt in district 0, two mean bezirk and blatt, a third is rejected.
	  if ((tokenCounter == 0) && Character.isDigit(linetoken.charAt(0))) {
	    StringTokenizer numberstk = new StringTokenizer(linetoken, "-/\\.");
	    int na =-1, nb =-1;
	    try {
	      if (numberstk.hasMoreTokens())
		na = Integer.parseInt(numberstk.nextToken());
	      if (numberstk.hasMoreTokens())
		nb = Integer.parseInt(numberstk.nextToken());
	      if (numberstk.hasMoreTokens())
		throw new Exception();
	    }
	    catch (Exception e) {
	      // This exception is caught by the outer handler below, so the caller sees the
	      // "unzulässige Zeichen" message with the token.
	      throw new IException("ungültiges Bestandskennzeichen");
	    }
	    if (nb >= 0) {
	      hObject.setKennzeichen(na,nb);
	    }
	    else {
	      hObject.setKennzeichen(0,na);
	    }
	  }
	  else {
	    // Any other token must be key=value; without '=' the substring call fails and the outer
	    // handler reports the token. Example: "12/345 Z=Alter_Bestand" gives 12/345 with zusatz
	    // "Alter Bestand".
	    int idx = linetoken.indexOf('=');
	    String key = linetoken.substring(0,idx);
	    String value = linetoken.substring(idx+1);
	    if (key.equalsIgnoreCase("Z")) {
	      // Underscores stand for spaces because spaces separate tokens; toDatLine does the
	      // reverse.
	      hObject.setZusatz(value.replace('_',' '));
	    }
	    else if (key.equalsIgnoreCase("C")) {
	      hObject.setColor(IFormat.parseColor(value));
	    }
	    else {
	      throw new IException((new StringBuffer("unzulässige Variable: ")).append(key).toString());
	    }
	  }
	} catch (Exception ex) {
	  throw new IException((new StringBuffer("unzulässige Zeichen in Zeichenkette: ")).append(linetoken).toString());
	}
	tokenCounter++;
      }
    }

    return (DataContainer)hObject;
  }

  /**
   * fuer Interface DatObject !!!
   */
  public final String toDatLine() {
    // Writes the header, the identifier, optional Z and C entries, then each Name's own line on a
    // line of its own.
    StringBuffer sb = new StringBuffer();

    sb.append("C!Gbbl:");
    sb.append(' ');

    sb.append(getKennzeichenAsString());

    if (getZusatz() != null) {
      sb.append(" Z=");
      sb.append(getZusatz().replace(' ','_'));
    }
    // Uses the inherited colour so only an explicitly set colour is written, not the one derived
    // from blatt.
    if (super.getColor() != null) {
      sb.append(" C=");
      sb.append(IFormat.colorString(super.getColor()));
    }

    for (Enumeration en = elements(); en.hasMoreElements();) {
      sb.append(IFormat.EOL);
      sb.append(((Name)en.nextElement()).toDatLine());
    }

    return sb.toString();
  }

/*---------------------------------------------------------------------------*/

  public Node toGml() throws Exception {
    // Only the names become child nodes; bezirk, blatt and zusatz are not written.
    Node node = new Node("Flurstueck");
    for (Enumeration en = elements(); en.hasMoreElements(); )
      node.addNode(((Name)en.nextElement()).toGml() );
    return node;
  }

/*---------------------------------------------------------------------------*/

  public void writeObject( DataOutput out )
				    throws IOException {
    // Layout: bezirk, blatt, zusatz, flags, then a ':' byte before each name, closed by a 0 byte;
    // readObject reads in this exact order.
    out.writeInt( bezirk );
    out.writeInt( blatt );
    KafPlotIOConstants.writeString( out, getZusatz() );
    out.writeInt( flags );
    for (Enumeration en = elements(); en.hasMoreElements();) {
      out.writeByte( ':' );
      Name n = (Name)en.nextElement();
      n.writeObject( out );
    }
    out.writeByte( 0 );
  }

  /**
   * Liest ein Blatt mit seinen Namen; jeder Name ist durch ':' eingeleitet.
   */
  public static Grundbuchblatt readObject( DataInput in )
					throws IOException {
    Grundbuchblatt hObject = new Grundbuchblatt();
    hObject.bezirk = in.readInt();
    hObject.blatt = in.readInt();
    hObject.zusatz = KafPlotIOConstants.readString( in );
    hObject.flags = in.readInt();
    int b =0;
    // The loop stops at the first byte other than ':', normally the closing 0; a failure while
    // reading or adding a name is discarded and reading goes on with the next byte.
    while (((b=in.readByte()) != -1)&&(b == ':')) {
      try {
        hObject.addElement(Name.readObject( in ));
      } catch (Exception e) {
      }
    }
    return hObject;
  }

/*---------------------------------------------------------------------------*/

  public String toString() {
    // Only header and identifier, without zusatz, colour or names.
    StringBuffer sb = new StringBuffer();

    sb.append("C!Gbbl:");
    sb.append(' ');

    sb.append(getKennzeichenAsString());

    return sb.toString();
  }

/*---------------------------------------------------------------------------*/

  public Grundbuchblatt() {
    bezirk = 0;
    blatt = 0;
  }

  public Grundbuchblatt( long kennzeichen ) {
    // Inverse of getKennzeichenAsLong, exact when blatt lies between 0 and 99999.
    this( (int)(kennzeichen/100000L),
	  (int)(kennzeichen%100000L) );
  }

  public Grundbuchblatt( int bezirk, int blatt ) {
    this.bezirk = bezirk;
    this.blatt = blatt;
  }

/*---------------------------------------------------------------------------*/

}
