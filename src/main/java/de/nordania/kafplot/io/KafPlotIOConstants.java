/*
 * Defines the byte tags of a binary format and static helpers that write and read strings and
 * geometry elements through DataOutput and DataInput. Each value is written as a tag byte followed
 * by its data; NO_VALUE stands for null and also ends a collection. The reader dispatches on the
 * tag and reads the fields in the order they were written. Because the tags are stored in data,
 * changing a value makes data written before the change unreadable.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DArc;
import de.nordania.geom.DCollection;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

//*****************************************************************************
public class KafPlotIOConstants {

  /**
   * Kennung am Anfang einer KafPlot-Datei.
   */
  public static final String KPV_HEADER = "#KafPlotViewer";

  /**
   * Must equal the number of characters of KPV_HEADER, which is 14.
   */
  public static final int KPV_HEADER_LENGTH = 14;

  //----------------------------------------------------------------------------
  public static final byte NO_VALUE = 0;

  /**
   * Shares the value 1 with BOOLEAN_VALUE, so the meaning of a 1 byte depends on where it is read.
   */
  public static final byte VALUE = 1;

  public final static byte BOOLEAN_VALUE = 1;

  public final static byte BYTE_VALUE = 2;

  public final static byte SHORT_VALUE = 3;

  public final static byte CHAR_VALUE = 4;

  public final static byte INT_VALUE = 5;

  public final static byte LONG_VALUE = 6;

  public final static byte FLOAT_VALUE = 7;

  public final static byte DOUBLE_VALUE = 8;

  public final static byte STRING_VALUE = 9;
  //----------------------------------------------------------------------------

  public final static byte PUNKT_VALUE = 11;

  public final static byte MESSUNG_VALUE = 12;

  public final static byte HOEHE_VALUE = 13;

  public final static byte LINIE_VALUE = 15;

  public final static byte BEDINGUNG_VALUE = 16;

  public final static byte BEMERKUNG_VALUE = 17;

  //----------------------------------------------------------------------------
  public final static byte GPS_RISS_VALUE = 21;

  public final static byte POLAR_RISS_VALUE = 22;

  public final static byte MESSBAND_RISS_VALUE = 23;

  public final static byte KATASTER_RISS_VALUE = 24;

  public final static byte EINRECHNUNG_RISS_VALUE = 25;

  public final static byte VORGABE_RISS_VALUE = 26;

  public final static byte HOMOGENISIERUNG_RISS_VALUE = 27;

  public final static byte BEDINGUNG_RISS_VALUE = 28;

  //----------------------------------------------------------------------------
  public final static byte TRAFO_SYSTEM_VALUE = 31;

  public final static byte TRAFO_PUNKT_VALUE = 32;

  //----------------------------------------------------------------------------
  /**Flurstück */
  public final static byte FLST_VALUE = 52;

  /**Gebäude */
  public final static byte GEB_VALUE = 53;

  /**Graphische Kennzeichen*/
  public final static byte GKZ_VALUE = 54;

  public final static byte NUTZ_VALUE = 55;

  /**Topographische Darstellung */
  public final static byte TOPOBJ_VALUE = 56;

  public final static byte GBBL_VALUE = 57;

  /**Name */
  public final static byte NAME_VALUE = 58;

  public final static byte BODEN_VALUE = 59;

  //----------------------------------------------------------------------------
  public final static byte TEXT_DECOR_VALUE = 61;

  public final static byte SYMBOL_DECOR_VALUE = 62;

  public final static byte LINE_DECOR_VALUE = 63;

  //----------------------------------------------------------------------------
  public final static byte GEMEINDE_VALUE = 71;

  public final static byte GEMARKUNG_VALUE = 72;

  public final static byte STRASSE_VALUE = 73;

  public final static byte AMT_VALUE = 74;

  public final static byte NUTZUNG_VALUE = 75;

  public final static byte VERMARKUNG_VALUE = 76;

  public final static byte LGA_VALUE = 77;

  //----------------------------------------------------------------------------
  public final static byte LAGE_VALUE = 81;

  public final static byte LAGE_ENTRY_VALUE = 82;

  //----------------------------------------------------------------------------
  public final static byte PUNKT_PARAM_VALUE = 91;

  public final static byte ERROBJECT_VALUE = 92;

  public final static byte LINE_PARAM_VALUE = 93;

  public final static byte MESS_GEW_VALUE = 94;

  public final static byte TRAFO_GEW_VALUE = 95;

  //----------------------------------------------------------------------------
  public final static byte DPOINT_VALUE = 101;

  /**
   * Tags 101 to 109 are the ones used by writeGeomElement and readGeomElement.
   */
  public final static byte DLINE_VALUE = 102;

  public final static byte DARC_VALUE = 103;

  public final static byte DDIMENSION_VALUE = 104;

  public final static byte DRECTANGLE_VALUE = 105;

  public final static byte DPOLYGON_VALUE = 106;

  public final static byte DCOLLECTION_VALUE = 109;

  //----------------------------------------------------------------------------
  public final static byte ATTRIBUTE_VALUE = 110;

  public final static byte PROPERTIES_VALUE = 111;

  //----------------------------------------------------------------------------
  public final static byte PARAM_VOID = 120;

  public final static byte PARAM_ALK = 121;

  public final static byte PARAM_ALKIS = 122;

  //----------------------------------------------------------------------------
  public static void writeString( DataOutput out, final String value ) throws IOException {
    // A string becomes STRING_VALUE plus writeUTF data (a two-byte length and modified UTF-8,
    // limited to 65535 bytes); e.g. "ab" is 9, 0, 2, 'a', 'b'. Null becomes the single byte
    // NO_VALUE.
    if( value != null ) {
      out.writeByte( STRING_VALUE );
      out.writeUTF( value );
    }
    else {
      out.writeByte( NO_VALUE );
    }
  }

  public final static String readString( DataInput in ) throws IOException {
    // Any tag other than STRING_VALUE gives null and reads nothing more, so a written null reads
    // back as null.
    if( in.readByte() == STRING_VALUE ) {
      return in.readUTF();
    }
    return null;
  }

  //----------------------------------------------------------------------------
  public static void writeGeomElement( DataOutput out, GeomElement o ) throws IOException {
    // The first matching instanceof branch decides the tag; coordinates are written y before x.
    if( o == null ) {
      out.writeByte( NO_VALUE );
    }
    else if( o instanceof DPoint ) {
      DPoint p = ( DPoint )o;
      out.writeByte( DPOINT_VALUE );
      out.writeDouble( p.y );
      out.writeDouble( p.x );
    }
    else if( o instanceof DLine ) {
      DLine l = ( DLine )o;
      out.writeByte( DLINE_VALUE );
      out.writeDouble( l.ya );
      out.writeDouble( l.xa );
      out.writeDouble( l.ye );
      out.writeDouble( l.xe );
    }
    else if( o instanceof DArc ) {
      DArc a = ( DArc )o;
      out.writeByte( DARC_VALUE );
      out.writeDouble( a.ya );
      out.writeDouble( a.xa );
      out.writeDouble( a.ye );
      out.writeDouble( a.xe );
      out.writeDouble( a.r );
    }
    else if( o instanceof DDimension ) {
      DDimension d = ( DDimension )o;
      out.writeByte( DDIMENSION_VALUE );
      out.writeDouble( d.width );
      out.writeDouble( d.height );
    }
    else if( o instanceof DRectangle ) {
      DRectangle r = ( DRectangle )o;
      out.writeByte( DRECTANGLE_VALUE );
      out.writeDouble( r.y );
      out.writeDouble( r.x );
      out.writeDouble( r.width );
      out.writeDouble( r.height );
    }
    else if( o instanceof DPolygon ) {
      DPolygon p = ( DPolygon )o;
      out.writeByte( DPOLYGON_VALUE );
      // A polygon takes 1 + 4 + 16·n bytes: the tag, the point count, then a y/x pair for each
      // point.
      out.writeInt( p.npoints );
      for( int j = 0; j < p.npoints; j++ ) {
        out.writeDouble( p.ypoints[j] );
        out.writeDouble( p.xpoints[j] );
      }
    }
    else if( o instanceof DCollection ) {
      out.writeByte( DCOLLECTION_VALUE );
      // Elements are written one after another, each with its own tag, and the closing NO_VALUE
      // ends the collection; nested collections end with their own terminators.
      for( Enumeration eE = ( ( DCollection )o ).elements(); eE.hasMoreElements(); ) {
        writeGeomElement( out, ( GeomElement )eE.nextElement() );
      }
      out.writeByte( NO_VALUE );
    }
    else {
      // Unknown element types fail at once instead of writing a tag the reader could not handle.
      throw new IOException( "Aufrufer enthält ungültiges Geometrieelement: " + o );
    }
  }

  public static GeomElement readGeomElement( DataInput in ) throws IOException {
    byte b = in.readByte();
    if( b == DPOINT_VALUE ) {
      // Java evaluates arguments from left to right, so each readDouble gets the next value in the
      // order written.
      return new DPoint( in.readDouble(), in.readDouble() );
    }
    else if( b == DLINE_VALUE ) {
      return new DLine( in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble() );
    }
    else if( b == DARC_VALUE ) {
      return new DArc( in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble() );
    }
    else if( b == DDIMENSION_VALUE ) {
      return new DDimension( in.readDouble(), in.readDouble() );
    }
    else if( b == DRECTANGLE_VALUE ) {
      return new DRectangle( in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble() );
    }
    else if( b == DPOLYGON_VALUE ) {
      int n = in.readInt();
      // A negative count is rejected before any polygon is built.
      if( n < 0 ) {
        throw new IOException( "Ungültige Punktanzahl im Polygon: " + n );
      }
      DPolygon p = new DPolygon( n );
      for( int i = 0; i < n; i++ ) {
        p.addPoint( in.readDouble(), in.readDouble() );
      }
      return p;
    }
    else if( b == DCOLLECTION_VALUE ) {
      DCollection c = new DCollection();
      GeomElement e = null;
      // Reads elements until readGeomElement returns null, which happens at NO_VALUE or at any
      // unknown tag.
      while( ( e = readGeomElement( in ) ) != null ) {
        c.addElement( e );
      }
      return c;
    }
    // NO_VALUE and unknown tags both give null; the collection loop above relies on this to stop.
    return null;
  }
}
