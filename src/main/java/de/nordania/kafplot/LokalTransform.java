/*
 * Keeps a registry of local display systems, each a similarity transform made of a shift (dy, dx),
 * a rotation in radians and a scale m. load reads lines of the form "nr = dy ; dx ; rot ; m ;
 * name" from a stream, checks numbers and names for duplicates, and appends each system to one
 * static list; elements and get read from that list. transform maps a point into the local system
 * in place, and inverse maps it back. Both use the sine and cosine cached by computeParam, so
 * computeParam must run again after rot changes.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Klasse zum Transformieren in ein lokales Darstellungssystem
 * (Verschiebung, Rotation, Maßstab).
 *
 */
public class LokalTransform
{
    /**
     * Shared by every caller; load only appends and nothing here removes entries, so each load
     * call adds to the systems already present.
     */
    private static Vector systems = new Vector();

    private int nr;
    private String name = null;
    private double dy,dx;                    // Verschiebung
    private double rot;                      // Rotation [rad]
    private double m;                        // Maßstab (m)
    /**
     * Cached by computeParam from rot; transform and inverse read these, not rot.
     */
    private double sr, cr;                   // sin, cos


    /**
     * Used only by load, which sets the fields directly and calls computeParam itself.
     */
    private LokalTransform() {}


    public LokalTransform(double dy, double dx, double rot, double m)
    {
       this.dy = dy;
       this.dx = dx;
       this.rot = rot;
       this.m = m;
       computeParam();
    }


    public void setName(String n)
    {
       name = n;
    }


    public String getName()
    {
       return name;
    }


    public double getDx()
    {
       return dx;
    }


    public double getDy()
    {
       return dy;
    }


    public double getRotation()
    {
       return rot;
    }


    public double getScale()
    {
       return m;
    }


    /**
     * Example: rot = 0 gives sr = 0 and cr = 1, so transform only scales and shifts.
     */
    public void computeParam()
    {
       sr = Math.sin(rot);
       cr = Math.cos(rot);
    }


    public void transform(DPoint point)
    {
       // Example: rot = π/2, m = 2, no shift, point (1, 0): x = 2·(1·0 + 0·1) = 0 and y = 2·(0·0 −
       // 1·1) = −2, giving (0, −2).
       double x = m*( point.x*cr + point.y*sr) + dx;
       double y = m*( point.y*cr - point.x*sr) + dy;
       point.x = x;
       point.y = y;
    }


    public void inverse(DPoint point)
    {
       // Undoes transform: subtract the shift, rotate back, divide by m; (0, −2) from the example
       // above returns to (1, 0), and m = 0 yields infinite or NaN values.
       double x = ( (point.x-dx)*cr - (point.y-dy)*sr)/m;
       double y = ( (point.y-dy)*cr + (point.x-dx)*sr)/m;
       point.x = x;
       point.y = y;
    }


    public String toString()
    {
       // Prints the fields in the same order load reads them; a missing name appears as "null".
       return (String.valueOf(nr)
               +" = "+dy+" ; "+dx+" ; "+rot+" ; "+m+" ; "+name );
    }


    public static void load(InputStream in)
    throws IOException
    {
       LokalTransform transform;
       String line;
       LineNumberReader lr = null;
       Hashtable trLoad = new Hashtable();
       Hashtable nmLoad = new Hashtable();

       try
       {
          lr = PropertyLoader.createReader(in);

          transform = null;
          String nrAlt = null;
          Integer idAlt = null;
          while ( (line=lr.readLine()) != null )
          {
             if (line.length() == 0) continue;
             if (line.charAt(0) == '#') continue;

             // Parameter lesen
             transform = new LokalTransform();
             StringTokenizer tok;
             int slot, lkg = line.indexOf('=');
             // lkg > 0 also rejects a line that begins with '='; a non-numeric number makes
             // parseInt throw, which the catch below reports with the line number.
             if (lkg > 0)
             {
                String nr = line.substring(0, lkg).trim();
                transform.nr = Integer.parseInt(nr);
             }
             else
             {
                throw new Exception("fehlendes Trennzeichen '='");
             }

             // StringTokenizer merges adjacent ';', so an empty field moves later values one slot
             // forward; fields not given keep 0 or null, and tokens after the fifth are dropped by
             // the break.
             tok = new StringTokenizer(line.substring(lkg+1), ";");
             slot = 0;
             while (tok.hasMoreTokens())
             {
                String slotVal = tok.nextToken().trim();
                if (slot == 0)
                {
                   transform.dy = (new Double(slotVal)).doubleValue();
                }
                else if (slot == 1)
                {
                   transform.dx = (new Double(slotVal)).doubleValue();
                }
                else if (slot == 2)
                {
                   transform.rot = (new Double(slotVal)).doubleValue();
                }
                else if (slot == 3)
                {
                   transform.m = (new Double(slotVal)).doubleValue();
                }
                else if (slot == 4)
                {
                   transform.name = slotVal;
                }
                else break;
                slot++;
             }

             // Nummer und Namen auf Eindeutigkeit prüfen
             Integer id = new Integer(transform.nr);
             // Duplicates are checked only among lines of this call, not against systems loaded
             // earlier.
             if (trLoad.get(id) != null)
             {
                throw new Exception("Systemnummer "+id+" mehrfach vergeben");
             }
             trLoad.put(id,id);

             // With fewer than five fields the name is null, and Hashtable.get(null) throws a
             // NullPointerException, which ends the load as a line error.
             String nm = transform.name;
             if (nmLoad.get(nm) != null)
             {
                throw new Exception("Systemname "+nm+" mehrfach vergeben");
             }
             nmLoad.put(nm,nm);

             // Needed because the private constructor leaves sr and cr at 0.
             transform.computeParam();
             // Systems from lines before a failing line stay in the list.
             systems.addElement(transform);
          }
       }
       catch (Exception ex)
       {
          // Read errors and parse errors alike become an IOException carrying the reader's current
          // line number, or 0 if the reader was never created.
          int nr = 0;
          if (lr != null) nr = lr.getLineNumber();
          throw new IOException("Fehler in Zeile: "+nr+"\n"+ex.getMessage());
       }
    }


    public static Enumeration elements()
    {
       return systems.elements();
    }


    public static LokalTransform get(String name)
    {
       Enumeration e = systems.elements();
       while (e.hasMoreElements())
       {
          LokalTransform lt = (LokalTransform)e.nextElement();
          // Returns the first match in load order; a null argument throws, and systems without a
          // name never match.
          if (name.equals(lt.name)) return lt;
       }
       return null;
    }




}
