package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

/**
 *      class Strasse
 *
 *      this class represents the Strasse (i.e. street) attributes
 */
public final class Strasse
	implements IntegerHashObject, de.nordania.util.Comparable {

	// list of temporare coded street codes
	private static final IntegerHashList codes = new IntegerHashList();

	/**
	 *      street attributes
	 */
	private int nr;
	private String name;

	private Gemeinde gmd;

   public Strasse() {
	}

	/**
	 *      constructs an object with the given attributes
	 *      @param nr the street number
	 *      @param name the street name
	 *      @param gmd the Gemeinde
	 */
	public Strasse( int nr, String name, Gemeinde gmd ) {
		this.nr = nr;
		this.name = name;
		this.gmd = gmd;
	}


	/**
	 * Streets are ordered by number only; the Gemeinde is ignored, and non-Strasse objects always
	 * compare as smaller.
	 */
	public int compareTo( Object comp ) {
		if ( comp instanceof Strasse ) {
			Strasse compStrasse = (Strasse)comp;

			if ( nr == compStrasse.getNummer() ) {

				return 0;

			} else if ( nr > compStrasse.getNummer() ) {

				return 1;

			} else {

				return -1;
			}
		} else {

			return -1;
		}
	}

	public void setGemeinde( Gemeinde gmd ) {

		this.gmd = gmd;
	}

	public Gemeinde getGemeinde() {
		return gmd;
	}

	/**
	 *      sets street number
	 *      @param i the street number
	 */
	public void setNummer( int i ) {

		this.nr = i;
	}

	/**
	 *      gets street number
         *      @return nummer, else 0
	 */
	public int getNummer() {

		return nr;
	}

	/**
	 * 	gets street's identifiing key string
	 *
	 */
	public String getNummerAsString() {

        return toKeyString( gmd != null ? gmd.getNummer() : 0, nr );
	}

	/**
	 * 	gets street's identifiing key string
	 *
	 */
	public String toKeyString() {

        return toKeyString( gmd != null ? gmd.getNummer() : 0, nr );
	}

    public int intHashKey() {
    	return nr;
    }

	/**
	 *      gets street name
         *      @return name, else null
	 */
	public java.lang.String getName() {

		return name;
	}

	/**
	 *      sets street name
         *      @param name
	 */
	public void setName( String name ) {

		this.name = name;
	}

	/**
	 *      gets string representation of object
	 *      @return representation
	 */
	public String toString() {
		return name;
	}

	/**
	 *	get a facetten key string
     *
	 *	@param gemNr
	 *	@param strNr
	 **/
   	public static final String toKeyString( int gemNr, int strNr ) {
        // Negative numbers are temporary codes and give back the original code text; if unknown,
        // the number itself.
        if ( strNr < 0 ) {
            //
            // temporare coded street code
            //
            CodedStrasse str = (CodedStrasse)Strasse.codes.get( strNr );

            return ( str != null ? str.getCode() : Integer.toString( strNr ) );
		} else if ( strNr > 99999 ) {

			// leading char is encoded in the upper part of the key
			return ( new Character( (char)(strNr / 10000) ) ).toString() + IFormat.i04.format( strNr % 10000 );

		} else {

			// Plain numbers are zero padded to five digits, e.g. 901 becomes "00901".
			return IFormat.i05.format( strNr ).toString();
		}
	}

	/**
  	 *	encode a string to a int key
     *
	 *	@param gemNr
	 *	@param code
	 **/
	public static final int parseKey( int gemNr, String code ) {
        if ( code == null ) {

			return 0;
		}

        // The key is trimmed, so codes padded with spaces parse the same.
        code = code.trim();

        // Codes longer than five characters or not numeric after the first character get a new
        // negative key; each call adds another entry, even for the same code.
        if ( code.length() > 5 || ! IFormat.hasOnlyNumbersFrom( code, 1 ) ) {
            CodedStrasse codedStrasse = new Strasse.CodedStrasse( gemNr, code );
            codes.put( codedStrasse );

            return codedStrasse.intHashKey();
        }
        // A leading letter with four digits after it is packed into the upper part of the key, the
        // reverse of toKeyString.
        if ( ! Character.isDigit( code.charAt( 0 ) ) ) {
            //
            // convert the char value to Key value
            //
            return code.charAt( 0 ) * 10000 + Integer.parseInt( code.substring( 1 ) );
		} else {

			return Integer.parseInt( code );
		}
	}

	/**
     * 	create a Datei-Line for this street
	 **/
	public String toDatLine() {
		StringBuffer sb = new StringBuffer( "C!KatLag:" );

		//KatLag:::909.01 L=Ferienhausweg

		sb.append( ' ' );
		// Needs a Gemeinde and a name; either one being null throws here.
		sb.append( gmd.getNummer() );
		sb.append( '.' );
		sb.append( getNummerAsString() );
		sb.append( ' ' );

		//
		// Lagekennzeichen
		//
		sb.append( "L=" );
		// Blanks become underscores because the line is split on whitespace; parseDatLine turns
		// them back.
		sb.append( getName().replace( ' ', '_' ) );

		return sb.toString();
	}

    /**
 	 *  	sample: C!KatLag: 909-01  L=Ferienhausweg
 	 *	sample: C!KatLag:::909.01 L=Ferienhausweg
	 *
	 */
	public static Strasse parseDatLine( String line )
		throws IException {
		Strasse str = new Strasse();

		StringTokenizer st = new java.util.StringTokenizer( line );
		if ( ! st.hasMoreTokens() ) {

			throw new IException( "Lagekennzeichen fehlt");
		}

		String lagekennz = st.nextToken();

		// The location key must be Gemeinde and street joined by '-', '/', '\\' or '.', e.g.
		// "909.01".
		StringTokenizer st1 = new StringTokenizer( lagekennz, "-/\\." );
		if ( st1.countTokens() != 2 ) {

			throw new IException( "ung\u00fcltiges Lagekennzeichen: " + lagekennz );
		}

		//
		// get Gemeinde-Key and street key
		//
		int gemNr = 0, strNr = 0;

		try {
			gemNr = Integer.parseInt( st1.nextToken() );
			// Any parse error here, including a code that is too long, is reported as not numeric.
			strNr = parseKey( gemNr, st1.nextToken() );
		} catch ( Exception ignore ) {

			throw new IException( "Lagekennzeichen nicht numerisch: " + lagekennz );
		}

		//
		// loop through the tokens (name=value )
		//
		while ( st.hasMoreTokens() ) {
			String token = st.nextToken();
			int idx = token.indexOf( "=" );

			if ( idx < 0 ) {

				throw new IException( "Kennung oder Wert fehlen im Feld \"" + token + "\"" );
			}

			String streetName = token.substring( 0, idx );
			String streetValue = token.substring( idx + 1 );

			//
			// L=
			//
			if ( streetName.equalsIgnoreCase( "L" ) ) {

				str.setName( streetValue.replace( '_', ' ' ) );
			}
		}

		if ( str.getName() == null ) {

			throw new IException( "Angabe Lagebezeichnung fehlt" );
		}

		str.setNummer( strNr );

		//
		// Gemeinde already defined ?
		//
		Gemeinde gmd = Gemeinde.getGemeinde( gemNr );
		if ( gmd == null ) {

			throw new IException( "Gemeindeschl\u00fcssel " + gemNr + " nicht in Katalogliste enthalten" );
		}

		str.setGemeinde( gmd );

		//
		// ok, let them know
		//
		gmd.addStrasse( str );
		return str;
	}

	/**
	 *      gets XML String representation of object
	 *      @return representation
	 */
	public String toXmlLine() {

		return XmlIOProperties.data( "strassen",  new String[] {
				        XmlIOProperties.att( "id", Integer.toString( nr ) ),
                        XmlIOProperties.att( "name", name  ) } );
	}

	/**
	 *      object output
	 *
	 *      @param dos
	 *
	 **/
	public void writeObject( DataOutput dos ) throws IOException {
		// The Gemeinde is not written; readObject returns a street with no Gemeinde, which the
		// caller has to set.
		dos.writeInt( nr );

		KafPlotIOConstants.writeString( dos, name );
	}

	/**
	 *      object input
	 *
	 *      @param dis
	 *      @return new Strasse
	 *
	 **/
	public static Strasse readObject( DataInput dis ) throws IOException {
		Strasse s = new Strasse();

        s.nr = dis.readInt();

		s.name = KafPlotIOConstants.readString( dis );
		return s;
	}


	/**
     *  	load the street list
	 *
	 **/
	public static void load( InputStream is ) throws java.io.IOException {
		int       	lineNr=0;
        String      line;
		LineNumberReader 	lnr = null;
        int         pos;

		try {
			lnr = PropertyLoader.createReader( is );

            // the current street nummer
            int strNr;
            // the current street name
            String  strName;
            // the current Gemeinde nummer
			int     gemNr = 0;
            // the current Gemeinde object
			Gemeinde gmd = null;

			while ( (line=lnr.readLine()) != null ) {
                // Empty lines and "#" comments are checked before and after trimming, so blank and
                // indented "#" lines are skipped as well.
                if ( (line.length() == 0) || line.startsWith( "#" ) ) {
                    continue;
                }
                line = line.trim();
                if ( (line.length() == 0) || line.startsWith( "#" ) ) {
                    continue;
                }

				// Z.B. [0909]
				if ( line.startsWith( "[" ) && line.endsWith( "]" ) ) {
					try { gemNr = Integer.parseInt( line.substring( 1, line.length() - 1 ) );
					} catch ( NumberFormatException e ) {
						throw new java.io.IOException( "nicht numerischer Gemeindeschl\u00fcssel" );
					}

		            gmd = Gemeinde.getGemeinde( gemNr );

            		if ( gmd == null ) {
                		throw new java.io.IOException( "unbekannter Gemeindeschl\u00fcssel '" + gemNr + "', pr\u00fcfe 'Gemarkungen.properties'" );
            		}

                } else if ( gmd != null ) {
                    // the value entry
					int strNrEnd = 0;

					// The last '=' splits key and name, so a key may not contain '='.
					pos = line.lastIndexOf( "=" );
                    if ( pos < 0 ) {

						throw new java.io.IOException( "fehlende Werte" );
                    }
                   	try { strNr = Strasse.parseKey( gemNr, line.substring( 0, pos ).trim() );
                    } catch ( NumberFormatException e ) {

			            throw new java.io.IOException( "ung\u00fcltiger Stra\u00dfenschl\u00fcssel " + line.substring( 0, pos ).trim() );
                    }


                    strName = line.substring( pos + 1 ).trim();
                    gmd.addStrasse( new Strasse( strNr, strName, gmd ) );

                } else {

					throw new java.io.IOException( "Stra\u00dfe ohne zugeh\u00f6rigen Gemeindeschl\u00fcssel" );
				}
			}

        } catch ( java.io.IOException ioe ) {

			// Every load error is raised again with the reader's line number in front.
			throw new java.io.IOException( "Fehler in Zeile: " + (lnr != null ? lnr.getLineNumber() : 0) + "\n" + ioe.getMessage() );
        }
	}

	private static int codeCounter = 0;

	private static class CodedStrasse implements IntegerHashObject {
        int key;
        String code;

        public CodedStrasse( int gemNr, String code ) {

        	// The key is negative and unique per call, e.g. Gemeinde 909, counter 3 gives
        	// -(9090000+3) = -9090003; a large gemNr can overflow int.
        	this.key = -( ( ( gemNr % 100000 ) * 10000 ) +  ++Strasse.codeCounter );
			this.code = code;
		}

        public String getCode() {
            return code;
        }

        public int intHashKey() {
            return key;
        }
	}
}
