package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.SortableVector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Klasse zum Speichern einer Gemarkung inklusive Gemarkungsschluessel und -namen.
 *
 * @see Gemeinde
 */
public final class Gemarkung implements IntegerHashObject, de.nordania.util.Comparable {

  /**
   * Registry of all Gemarkungen, keyed by intHashKey, which is the Gemarkung number; an entry with
   * an existing number takes that key's place.
   */
  private static final IntegerHashList gemarkungen = new IntegerHashList( );

  /**
   * Gemarkungsnummer (Schl"ussel).
   */
  private int nr;

  /**
   * Gemarkungsname, wie im Katalog.
   */
  private String name;

 /**
  * Referenz auf die Gemeinde, zu der die Gemarkung geh"ort.
  */
  private Gemeinde gmd;

  /**
   * Konstruktor ohne Parameter.
   */
  public Gemarkung( ){
  }

  /**
   * Konstruktor.
   */
  public Gemarkung( int nr, String name, Gemeinde gmd ){
    this.nr   = nr;
    this.name = name;
    this.gmd  = gmd;
  }

  /**
   * Orders by number; any object that is not a Gemarkung compares as smaller, so this ordering is
   * not symmetric for mixed types.
   */
  public int compareTo( Object o ){
    if( o instanceof Gemarkung ){
      Gemarkung gm = (Gemarkung)o;
      if( nr == gm.getNummer( ) )return 0;
      if( nr > gm.getNummer( ) )return 1;
      return -1;
    }
    return -1;
  }

  /**
   * Returns the integer hash key of this object.
   */
  public final int intHashKey( ){
    return nr;
  }

  /**
   * Setzt die Nummer der Gemarkung.
   *
   * @param nr die Nummer der Gemarkung.
   */
  public void setNummer( int nr ){
    this.nr = nr;
  }

  /**
   * Liefert die Nummer der Gemarkung.
   *
   * @return Die Nummer der Gemarkung.
   */
  public int getNummer( ){
    return nr;
  }

  /**
   * Liefert einen String aus der Nummer der Gemarkung.
   *
   * @return Die Nummer der Gemarkung als String.
   */
  public String getNummerAsString( ){
    // Formatted with the i06 pattern of IFormat.
    return IFormat.i06.format( nr );
  }

  /**
   * Liefert den Gemarkungsnamen.
   *
   * @return der Gemarkungsname.
   */
  public String getName( ){
    return name;
  }

  /**
   * Setzt den Gemarkungnamen.
   *
   * @param name der Gemarkungnamen.
   */
  public void setName( String name ){
    this.name = name;
  }


  /**
   * Liefert die Gemeinde, zu der die Gemarkung gehoert.
   *
   * @return die Gemeinde, zu der die Gemarkung gehoert.
   */
  public Gemeinde getGemeinde( ){
    return gmd;
  }

  /**
   * Setzt die Gemeinde, zu der die Gemarkung gehoert.
   *
   * @param gmd die Gemeinde, zu der die Gemarkung gehoert.
   */
  public void setGemeinde( Gemeinde gmd ){
    this.gmd = gmd;
  }


  /**
   * String-Ausgabe der Gemarkung als Name.
   */
  public String toString( ){
    return name;
  }

   /**
   * String-Ausgabe der Gemarkung als C!KatGmk-Zeile.
   *
   * @return String-Repraesentation der Gemarkung
   */
  public String toDatLine( ){

    StringBuffer line = new StringBuffer( "C!KatGmk:" );
    line.append( ' ' );

    // Gemeindenummer
    line.append( gmd.getNummer( ) );
    line.append( '.' );  // Katalog-Delimiter
    // Gemarkungsnummer
    line.append( getNummer( ) );
    line.append( ' ' );

    line.append( "L=" );
    line.append( getName( ).replace( ' ', '_' ) );

    return line.toString( );
  }

  /**
   * Diese Methode liest eine Gemarkung im Format C!KatGmk ein.
   *
   * @param line String mit der Zeile
   * @return Gemarkung
   */
  public static Gemarkung parseDatLine( String line )throws IException{

    Gemarkung gmk = new Gemarkung( );

    StringTokenizer stk = new StringTokenizer( line );
    if( !stk.hasMoreTokens( ) )
      throw new IException( "Gemarkungskennzeichen fehlt" );

    // The first token is the identifier itself; the line prefix is not skipped here.
    String token = stk.nextToken( );
    StringTokenizer st2 = new StringTokenizer( token, "-/\\." );
    if( st2.countTokens( ) != 2 )
      throw new IException( "ungültiges Gemarkungskennzeichen: " + token );

    int gmdNr = 0;
    int gmkNr = 0;

    try{
      gmdNr = Integer.parseInt( st2.nextToken( ) );
      gmkNr = Integer.parseInt( st2.nextToken( ) );
    }catch( Exception e ){
      throw new IException( "Gemarkungskennzeichen nicht numerisch: " + token );
    }

    while( stk.hasMoreTokens( ) ){
      token = stk.nextToken( );
      int i = token.indexOf( "=" );
      if( i < 0 ){
        throw new IException( "Kennung oder Wert fehlen im Feld \"" + token + "\"" );
      }

      String part0 = token.substring( 0, i );
      String part1 = token.substring( i + 1 );

      // Keys other than L are ignored; with several L fields the last one wins.
      if( part0.equalsIgnoreCase( "L" ) ){
        //Angabe des Namens:
        gmk.setName( part1.replace( '_', ' ' ) );
      }
    }

    if( gmk.getName( ) == null )
      throw new IException( "Angabe Gemarkungsname fehlt" );
    else
      gmk.setNummer( gmkNr );

    // The Gemeinde must already be loaded, so Gemeinden have to be read before their Gemarkungen.
    Gemeinde gemeinde = Gemeinde.getGemeinde( gmdNr );
    if( gemeinde == null )
      throw new IException( "Gemeindeschlüssel " + gmdNr + " nicht in Katalogliste enthalten" );
    else{
      gmk.setGemeinde( gemeinde );
      gemeinde.addGemarkung( gmk );
    }

    return gmk;
  }

  /**
   * String-Ausgabe der Gemarkung als XML String.
   * Diese String-Ausgabe benutzt nur die "data" Methode der XmlIOProperties
   * sowie zweimal die "att" Methode.
   * @return String-Repraesentation der Gemarkung als XML-String ('data')
   * @see de.nordania.kafplot.io.xml.XmlIOProperties#data
   * @see de.nordania.kafplot.io.xml.XmlIOProperties#att
   */
  public String toXmlLine( ){
	  
	  StringBuffer row = new StringBuffer( );
	  
	  row.append( XmlIOProperties.data( "gemarkung", 
			new String[] { XmlIOProperties.att( "id", 
					Integer.toString( nr ) ), 
					XmlIOProperties.att( "name", 
					name ) 
  			} 
	  ) );
	  
	  return row.toString( );
  }
  
  public static Enumeration elements( ){
    return gemarkungen.elements( );
  }

  public static Enumeration sortedElements( ){
    SortableVector vector = new SortableVector( elements( ) );
    vector.sort( );
    return vector.elements( );
  }

  public static Gemarkung getGemarkung( int num ){
    return (Gemarkung)gemarkungen.get( num );
  }

  /**
   * Liefert die Gemarkung mit dem uebergebenen Namen oder Schluessel zurueck.
   *
   * @param gmdName Name der Gemeinde.
   * @param gmkName Name der Gemarkung.
   *
   * @return Die Gemarkung, kann null sein, wenn keine Gemarkung
   *         gefunden wurde.
   */
  public static Gemarkung getGemarkung( String gmdName, String gmkName ){
    // A purely numeric name is taken as the key first; if that fails to parse, or the number is
    // not found, the search goes on by name.
    if( IFormat.hasOnlyNumbers( gmkName ) ){
      try{
        return getGemarkung( Integer.parseInt( gmkName ) );
      }catch( Exception e ){
      }
    }
    Gemarkung gmk = null;

    for( Enumeration gmks = gemarkungen.elements( ); gmks.hasMoreElements( ); ){
      gmk = (Gemarkung)gmks.nextElement( );
      // Without a Gemeinde name the first Gemarkung with a matching name is returned, which may be
      // ambiguous across Gemeinden.
      if( gmdName == null ){
        if( gmkName.equals( gmk.getName( ) ) ){
          return gmk;
        }
      }else{
        if( gmdName.equals( gmk.getGemeinde( ).getName( ) ) &&
            gmkName.equals( gmk.getName( ) ) )
          return gmk;
      }
    }
    return null;
  }

  /**
   * Only number and name are stored; the Gemeinde reference is not written, so readObject returns
   * a Gemarkung without a Gemeinde.
   */
  public void writeObject( DataOutput output ) throws IOException{

    output.writeInt( nr );
    KafPlotIOConstants.writeString( output, name );

  }

  public static Gemarkung readObject( DataInput input ) throws IOException{

    Gemarkung gemarkung = new Gemarkung( );
    gemarkung.nr   = input.readInt( );
    gemarkung.name = KafPlotIOConstants.readString( input );

    return gemarkung;
  }

  public static Gemarkung putGemarkung( Gemarkung gmk ){
    // Returns what the registry's put returns for an entry already under the same key.
    return (Gemarkung)gemarkungen.put( gmk );
  }

  public static void saveObject( Gemarkung gemarkung ){
    // Fails early on null, because the registry needs the hash key of the object.
    if( gemarkung == null ) throw new NullPointerException( "Gemarkung" );
    gemarkungen.put( gemarkung );
  }

  public static void removeObject( Gemarkung gemarkung ){
    gemarkungen.remove( gemarkung );
  }

  public static void clear( ){
    gemarkungen.clear( );
  }
}
