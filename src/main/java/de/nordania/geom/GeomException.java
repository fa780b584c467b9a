/*
 * A checked geometry exception carrying a severity, an optional numeric id, an optional location
 * point and an optional offending element. toFileMessage renders these as a tagged multi-line
 * record ending in an END line, while toDialogMessage yields only the message text. All
 * constructors funnel into the four-argument one, defaulting severity to ERROR.
 */
package de.nordania.geom;

import de.nordania.io.ErrConstants;
import de.nordania.lang.ErrorMessage;
import de.nordania.text.IFormat;

import java.util.Enumeration;

public class GeomException extends Exception implements ErrorMessage {

  /**
   * Severity codes stored in typ; toFileMessage maps each to its label.
   */
  public final static int    FATAL   = 1,
		             ERROR   = 2,
			     WARNING = 3,
			     MESSAGE = 4;

  private DPoint loc = null;

  /**
   * An id of 0 means none and is left out of the file record.
   */
  private int    typ = ERROR,
                 id  = 0;

  private GeomElement object;

                                   
  public GeomException() {
    this(ERROR, null, null, "Geometriefehler");
  }



  public GeomException(String msg){
    this(ERROR, null, null, msg);
  }



  public GeomException(int typ, String msg) {
    this(typ, null, null, msg);
  }



  public GeomException(DPoint loc, GeomElement object, String msg){
    this(ERROR, loc, object, msg);
  }



  public GeomException(int typ, DPoint loc, GeomElement object, String msg) {
    super(msg);
    this.typ    = typ;
    this.loc    = loc;
    this.object = object;
  }



  /**
   * Set after construction; no constructor takes an id.
   */
  public void setId(int id) {
    this.id = id;
  }



  public int getId() {
    return id;
  }



  public int getTyp() {
    return typ;
  }



  public DPoint getLocation() {
    return loc;
  }



  public GeomElement getObject() {
    return object;
  }


	


  public String toFileMessage() {
    StringBuffer sb = new StringBuffer();

    // Any typ other than the four codes is labelled ERROR.
    if(typ == FATAL)
      sb.append("FATAL: ");
    else if(typ == ERROR)
      sb.append("ERROR: ");
    else if(typ == WARNING)
      sb.append("WARNING: ");
    else if(typ == MESSAGE)
      sb.append("MESSAGE: ");
    else
      sb.append("ERROR: ");

    sb.append(IFormat.EOL);

    if(id != 0) {
      sb.append("ID:    ");
      sb.append(id);
      sb.append(IFormat.EOL);
    }

    if(loc != null) {
      sb.append("LOC:   ");
      sb.append(ErrConstants.toString(loc));
      sb.append(IFormat.EOL);
    }



    if(object != null) {
      // A collection gets one ELEM line per member; a member or single element that is not a
      // point, line or polygon still yields an ELEM line with nothing after the label.
      if(object instanceof DCollection) {
        Enumeration enumeration = ((DCollection)object).elements();
        Object      o;

        while(enumeration.hasMoreElements()) {
          o = enumeration.nextElement();

          sb.append("ELEM:  ");
          if(o instanceof DPoint)
            sb.append(ErrConstants.toString((DPoint)o));
          else if(o instanceof DLine)
            sb.append(ErrConstants.toString((DLine)o));
	  	else if(o instanceof DPolygon)
            sb.append(ErrConstants.toString((DPolygon)o));

          sb.append(IFormat.EOL);
        }
      }
      else {
        sb.append("ELEM:  ");
        if(object instanceof DPoint)
          sb.append(ErrConstants.toString((DPoint)object));
        else if(object instanceof DLine)
          sb.append(ErrConstants.toString((DLine)object));
        else if(object instanceof DPolygon)
          sb.append(ErrConstants.toString((DPolygon)object));

        sb.append(IFormat.EOL);
      }
    }

    // Without a message no TEXT line is written; the END line always closes the record.
    if(getMessage() != null) {
      sb.append("TEXT:  ");
      sb.append(ErrConstants.toString(getMessage()));
      sb.append(IFormat.EOL);
    }

    sb.append("END:   ");
    sb.append(IFormat.EOL);

    return sb.toString();
  }




  public String toDialogMessage() {
    return getMessage();
  }
}
