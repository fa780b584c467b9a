/*
 * Street record of number, name and Gemeinde, ordered and hashed by number. A number above 99999
 * has a key form whose first character has the code nr / 10000, followed by four digits;
 * toKeyString produces this form and parseKey reads it back. load reads a text file of "[number]"
 * sections with "key = name" lines and adds each street to the Gemeinde of its section.
 * writeObject, readObject and toXmlLine store only number and name.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashObject;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Straßennummer, Straßenname und Gemeinde.
 * Strassennummern sind 5 / 6stellig.
 */
public final class Strasse
implements IntegerHashObject, de.nordania.util.Comparable {


  // Variablen

  private int     nr;
  private String  name;
  private Gemeinde  gmd;


  // Methoden

  // Information

  public int compareTo( Object o ){
    // Compares by number only; a non-Strasse argument always yields -1.
    if( o instanceof Strasse ){
      final Strasse s = (Strasse)o;
      if( this.nr == s.getNummer() )
        return 0;
      else if( this.nr > s.getNummer() )
        return 1;
    }
    return -1;
  }

  public void setGemeinde( Gemeinde gmd ){
    this.gmd = gmd;
  }
  public Gemeinde getGemeinde(){
    return gmd;
  }

  public int getNummer(){
    return nr;
  }
  public String toKeyString(){
    return toKeyString( nr );
  }
  /**
   * Same value as getNummer, so hash containers key streets by number.
   */
  public int intHashKey(){
    return nr;
  }
  public String getName(){
    return name;
  }
  public void setName( String name ){
    this.name = name;
  }

  public String toString(){
    return name;
  }

  /**
   * Example: 651234 is above 99999, so the first character has code 651234 / 10000 = 65, which is
   * 'A', followed by 1234 formatted by IFormat.i04. Numbers up to 99999 use IFormat.i05.
   */
  public static final String toKeyString( int nr ){
    // 99999 = 5 Zeichen
    // Wenn nr > 99999 - erstes Zeichen wird als Buchstabe dargestellt.
    if( nr > 99999 )
      return new StringBuffer().append( new Character( (char)( nr / 10000 ) ) ).append( IFormat.i04.format( nr % 10000 ) ).toString();
    else
      return IFormat.i05.format( nr ).toString();
  }

  /**
   * Inverse of toKeyString: "A1234" gives 65 * 10000 + 1234 = 651234, while a key made only of
   * digits is parsed directly. A null key gives 0, and a non-numeric rest throws
   * NumberFormatException.
   */
  public static final int parseKey( final String key )
  {
    if( key == null )
      return 0;
    String s = key.trim();
    if( !Character.isDigit( s.charAt( 0 ) ) )
      return s.charAt( 0 ) * 10000 + Integer.parseInt( s.substring( 1 ) );
    else
      return Integer.parseInt( s );
  }

  public String toXmlLine(){
    // The id attribute holds the plain decimal number, not the key form.
    return XmlIOProperties.data( "strassen",
                                 new String[]
                                 {
                                   XmlIOProperties.att( "id", Integer.toString( nr ) ),
                                   XmlIOProperties.att( "name", name )
                                 }
                               );
  }

  /**
   * Only number and name are written; the Gemeinde is not part of the stream.
   */
  public void writeObject( DataOutput dos )
  throws IOException
  {
    dos.writeInt( nr );
    KafPlotIOConstants.writeString( dos, name );
  }

  /**
   * Reads in the same order as writeObject. The result has no Gemeinde, and the caller must set it
   * with setGemeinde.
   */
  public static Strasse readObject( DataInput dis )
  throws IOException
  {
    Strasse s = new Strasse();
    s.nr = dis.readInt();
    s.name = KafPlotIOConstants.readString( dis );
    return s;
  }


  // Statisch

  /**
  * Lese Textformat von InputStream.
  * @param in <code>InputStream</code>.
  */
  public static void load( InputStream in )
  throws IOException
  {
    LineNumberReader lri = null;
    try{
      lri = new LineNumberReader( new BufferedReader( new InputStreamReader( in ) ) );
      // Gemeinde of the current section. It stays null until the first "[...]" line, and a street
      // line before that line fails the load.
      Gemeinde gemeinde = null;
      String line;
      while( ( line = lri.readLine() ) != null ){
        // Empty and comment lines are skipped before and after trimming, so an indented "#" line is
        // a comment too.
        if( line.length() == 0 )
          continue;
        // Kommentare überspringen.
        if( line.startsWith( "#" ) )
          continue;
        line = line.trim();
        if( line.length() == 0 || line.startsWith( "#" ) )
          continue;
        // Gemeindeschlüssel
        if( line.startsWith( "[" ) && line.endsWith( "]" ) ){
          int gemarkungsnr = 0;
          try{
            // Example: "[123]" parses to 123 and selects Gemeinde.getGemeinde(123); an unknown
            // number fails the load.
            gemarkungsnr = Integer.parseInt( line.substring( 1, line.length() -1 ) );
          }
          catch( NumberFormatException nfe ){
            throw new IOException( "nicht numerischer Gemeindeschlüssel" );
          }
          gemeinde = Gemeinde.getGemeinde( gemarkungsnr );
          if( gemeinde == null )
            throw new IOException( "unbekannter Gemeindeschlüssel '" + gemarkungsnr + "', prüfe 'Gemarkungen.properties'" );
          continue;
        }
        else if( gemeinde == null )
          throw new IOException( "Straße ohne zugehörigen Gemeindeschlüssel" );
        // Straße
        int straßennummer = 0;
        String s = "fehlende Werte";
        // Splits at the last "=", so the key is everything before it and the name everything after
        // it, both trimmed.
        int t = line.lastIndexOf( "=" );
        if( t < 0 )
          throw new IOException( s );
        s = line.substring( 0, t ).trim();
        try{
          // Keys may use the letter form of parseKey; "A1234 = Hauptstraße" adds street 651234.
          straßennummer = Strasse.parseKey( s );
        }
        catch( NumberFormatException nex ){
          throw new IOException( "ungültiger Straßenschlüssel " + s );
        }
        s = line.substring( t + 1 ).trim();
        // Strasse der Gemeinde hinzufügen
        gemeinde.addStrasse( new Strasse( straßennummer, s, gemeinde ) );
      }
    }
    catch( IOException io ){
      // Each error is rethrown with the number of the last line read, placed before the original
      // message.
      throw new IOException( "Fehler in Zeile: " + ( lri != null ? lri.getLineNumber() : 0 )
                             + "\n" + io.getMessage() );
    }
  }


  // Constructor

  public Strasse() {
  }

  public Strasse( int nr, String name, Gemeinde gmd ) {
    this.nr = nr;
    this.name = name;
    this.gmd = gmd;
  }

}
