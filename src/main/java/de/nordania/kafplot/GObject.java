/*
 * Holds a cadastral object as an ordered list of Linie elements: a line whose getLs is 1 opens a
 * ring, 0 continues it, and a state-9 marker whose start point is the ring's first Punkt closes
 * it, while other lines count as open polylines. initGeom derives the area type from the sign of
 * the polygon area, then the bounds, a location and a default text angle, and many geometry
 * queries walk this list comparing points by reference. Arcs are stored as a signed l2 per line
 * and expanded into chord points whose deviation from the arc is bounded by a sagitta. A bit field
 * of flags, a linked chain of decors and a linked list of attributes sit beside the geometry. The
 * object can be written as Dat or Zeno lines, intersected through java.awt.geom.Area and drawn as
 * filled background and foreground lines.
 */
package de.nordania.kafplot;

import de.nordania.awt.ClearPolygon;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geodata.Feature;
import de.nordania.geom.DArc;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.util.CountTable;
import de.nordania.util.ListAttribute;
import de.nordania.util.ListAttributeEnumerator;
import de.nordania.util.VoidEnumerator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
// Klasse f. Katastergeometrische Objekte
//

public abstract class GObject extends DataContainer
                              implements Exceptionable, Drawable,
                                 DatContainer, DatObject, Feature
{
	// list object
	
	public Object clone () throws CloneNotSupportedException
	  { return (GObject)super.clone ();}

	// geometry definitions

	public static final int DEFINITIONS_GEOM = 1;
	public static final int AUSGESTALTUNG_GEOM = 2;
	/**
	 * Equals 3, both bits set; copyGeom compares the type by equality, so callers pass exactly 1,
	 * 2 or 3.
	 */
	public static final int BOTH_GEOM = DEFINITIONS_GEOM + AUSGESTALTUNG_GEOM;
	
	// areas types

	private int areaTyp = NO_AREA;

	/**
	 * Values held in areaTyp; computeAreaTyp picks one from the sign of getPolygonFlaeche, and
	 * getMitte and drawBackground branch on NO_AREA.
	 */
	public static final int NO_AREA    = 0;
	public static final int RIGHT_AREA = 1;
	public static final int LEFT_AREA  = 2;

	// Pfeilhoehen fuer die Bogenapproximation

	private static final double STANDARD_SAGITTA = 0.01;
	/**
	 * Coarser than STANDARD_SAGITTA, so arcs written by writeZenoLines get fewer intermediate
	 * points.
	 */
	private static final double ZENO_SAGITTA     = 0.05;
	
	// class for line defaults
	
	public abstract LinieParameter getLineDefaults ();
	
	// text angle aus context
	
	private float textAngle;

	/*-----------------------------------------------------------------------
		Decor 
	-----------------------------------------------------------------------*/
	
	private ObjectDecor decor;
	
	/**
	 * Decors form a singly linked chain through ObjectDecor.getNext; this field is its head and is
	 * null when there are none.
	 */
	public boolean hasDecor ()
	  { return (decor != null); }
	  
	/**
	 * The first decor becomes the head; later ones are appended by walking to the current tail, so
	 * insertion order is kept and each add costs a full walk.
	 */
	public void addDecor (ObjectDecor d)
	  { if (decor == null) decor = d;
	    else {
	      ObjectDecor parent = decor;
	      while (parent.hasNext ()) parent = parent.getNext ();
	      parent.setNext (d);
	    }
	  }

	/**
	 * Follows the chain i steps; returns null once the chain runs out, and the head for i of zero
	 * or below.
	 */
	public ObjectDecor decorAt (int i)
	  { ObjectDecor tmp = decor;
	    for (int n = 0; n < i; n++) 
	      if (tmp != null) tmp = tmp.getNext ();
	    return tmp;  
	  }

	/**
	 * Returns an empty enumeration rather than null when there is no decor, so callers can loop
	 * without a check.
	 */
	public Enumeration decors ()
	  { return ((decor == null) ?
	    	(Enumeration)new VoidEnumerator () :
	    	decor.elements ());
	  }

	/*-----------------------------------------------------------------------
		Spezial Eigenschaften
	-----------------------------------------------------------------------*/
	
	protected int flags = 0; 
	/**
	 * Head of a singly linked attribute list: addAttribute prepends, setAttribute replaces in
	 * place or appends at the tail.
	 */
	protected ListAttribute att;

	/**
	 * Each flag is one bit of flags, set and cleared by its paired setter with |= and &= ~;
	 * FLAG_TEMP2 is the int sign bit, which the bitwise operations handle like any other bit.
	 */
	private static final int FLAG_AUTO_GEOM      = 1; // automatisch erzeugt
	private static final int FLAG_LOCATION_READ  = 2;
	private static final int FLAG_DEBUG_MARKER   = 0x200;
	private static final int FLAG_FORTFUEHRUNG   = 0x400;
	private static final int FLAG_FLAECHE_READ   = 0x800;

	private static final int FLAG_UNTERGANG      = 0x1000;

	private static final int FLAG_FF_NEIGHBOR    = 0x2000;

	private static final int FLAG_TEMP1          = 0x40000000; // temporär
	private static final int FLAG_TEMP2          = 0x80000000; // temporär

	public void setAutoGeom (boolean flag)
	  { if (flag) flags |= FLAG_AUTO_GEOM; 
	    else flags &= ~FLAG_AUTO_GEOM;
	  }
		
	public boolean isAutoGeom ()
	  { return ((flags & FLAG_AUTO_GEOM) != 0); }

	public void setFlaecheRead (boolean flag)
	  { if (flag) flags |= FLAG_FLAECHE_READ;
	    else flags &= ~FLAG_FLAECHE_READ;
	  }
	  
	public boolean isFlaecheRead ()
	  { return ((flags & FLAG_FLAECHE_READ) != 0); }

	public void setDebugMarker (boolean flag)
	  { if (flag) flags |= FLAG_DEBUG_MARKER; 
	    else flags &= ~FLAG_DEBUG_MARKER;
	  }
	
	public boolean isDebugMarker ()
	  { return ((flags & FLAG_DEBUG_MARKER) != 0); }
	  
	private void setLocationRead (boolean flag)
	  { if (flag) flags |= FLAG_LOCATION_READ; 
	    else flags &= ~FLAG_LOCATION_READ;
	  }

	private boolean isLocationRead ()
	  { return ((flags & FLAG_LOCATION_READ) != 0); }
	
	public void setFortfuehrung (boolean flag)
	  { if (flag) flags |= FLAG_FORTFUEHRUNG; 
	    else flags &= ~FLAG_FORTFUEHRUNG;
	  }

	public boolean isFortfuehrung ()
	  { return ((flags & FLAG_FORTFUEHRUNG) != 0); }

	public void setUntergang (boolean flag)
	  { if (flag) flags |= FLAG_UNTERGANG; 
	    else flags &= ~FLAG_UNTERGANG;
	  }

	public boolean isUntergang ()
	  { return ((flags & FLAG_UNTERGANG) != 0); }

	public void setFFNeighbor (boolean flag)
	  { if (flag) flags |= FLAG_FF_NEIGHBOR; 
	    else flags &= ~FLAG_FF_NEIGHBOR;
	  }

	public boolean isFFNeighbor ()
	  { return ((flags & FLAG_FF_NEIGHBOR) != 0); }

	public void setTempFlag1 (boolean flag)
	  { if (flag) flags |= FLAG_TEMP1; 
	    else flags &= ~FLAG_TEMP1;
	  }

	public boolean isTempFlag1 ()
	  { return ((flags & FLAG_TEMP1) != 0); }

	public void setTempFlag2 (boolean flag)
	  { if (flag) flags |= FLAG_TEMP2; 
	    else flags &= ~FLAG_TEMP2;
	  }

	public boolean isTempFlag2 ()
	  { return ((flags & FLAG_TEMP2) != 0); }

	/*-----------------------------------------------------------------------
		Geometriefunktionen
	-----------------------------------------------------------------------*/

	public void initGeom ()
	  { 
	  	// The area type must be known before getMitte runs below, because getMitte takes the
	  	// centroid only for areas; the bounds must exist before the bounding-box fallback.
	  	computeAreaTyp ();
      	
	  	computeBounds ();

		// ist keine Location gesetzt, wird die Mitte des Objekts verwendet,
		// ersatzweise die Mitte der Bounding Box

		if (!hasLocation ()) {
			DPoint mitte = getMitte ();
			y = mitte.y;
			x = mitte.x;
		}
		// Second chance when getMitte gave no usable location: the box centre is taken, the width
		// being the extent of the first coordinate as computeBounds passes it to setBounds.
		if (!hasLocation ()) {
			DRectangle r = getBounds ();
			y = r.y + r.width / 2.0;
			x = r.x + r.height / 2.0;
		}

		// Default-Winkel fuer die Schrift aus der naechsten Definitionslinie,
		// auf 0..PI normiert

		if (!isVoid ()) {
			// The direction of the nearest definition line is folded into 0..PI, e.g. -0.5 becomes
			// 2.64 and PI + 0.3 becomes 0.3, so opposite directions give the same text angle.
			Linie nl = getNearestDefLinie (getHashPoint ());
			if (nl != null) {
				double winkel = nl.getRichtung ();
				if (winkel < 0.0) winkel += Math.PI;
				else if (winkel > Math.PI) winkel -= Math.PI;
				setTextAngle (winkel);
			}
		}
	  }

	protected void computeAreaTyp ()
	  {	
	  	// Flaeche ermitteln
  	
		double fl = getPolygonFlaeche ();
		// Example: the ring (0,0),(1,0),(1,1),(0,1) traced as in getPolygonFlaeche gives -1, so it
		// is a LEFT_AREA; an open polyline or a ring rejected there gives 0 and NO_AREA.
		if (fl > 0.0) areaTyp = RIGHT_AREA;
		else if (fl < 0.0) areaTyp = LEFT_AREA;
		else areaTyp = NO_AREA;	  	
	  }
	
	public int getAreaType ()
	  { return areaTyp; }
	
	// self Id 
	
	public int getId ()
	  { return 0; }

	// Construction and Geometry

	public boolean contains (double y, double x)
	  { if (!getBounds ().contains (y, x)) return false;
	  	// The bounding-box test rejects cheaply; without a closed ring getPolygon yields null and
	  	// the point counts as outside.
	  	DPolygon gfl = getPolygon ();
	  	if (gfl != null) return gfl.contains (y, x);
	  	return false;
	  }
	  
	/**
		Prüft, ob an der Stelle ein Stützpunkt / Linienanfangspunkt liegt
	  */
	
	public boolean containsVertex (double y, double x)
	  { for (int i = 0; i < size (); i++) {
	  	Linie l = (Linie)elementAt (i);
	  	// Exact floating-point equality with a line's start or end point, no tolerance; end
	  	// markers have no pe and are checked only by their start.
	  	if ((y == l.pa.y) && (x == l.pa.x)) return true;
	    if ((l.pe != null) && (y == l.pe.y) && (x == l.pe.x)) return true;
	  }
	  return false;
	}
	
	/**
		Prüft, ob der Punkt ein Stützpunkt / Linienanfangspunkt ist
	  */
	
	public boolean containsVertexPunkt (Punkt p)
	  { for (int i = 0; i < size (); i++) {
	  	Linie l = (Linie)elementAt (i);
	  	// Unlike containsVertex, this matches through Punkt.equals rather than by coordinates.
	  	if (l.pa.equals (p)) return true;
	    if ((l.pe != null) && l.pe.equals (p)) return true;
	  }
	  return false;
	}

	/**
		Dient zum Abprüfen, ob die Bounding Boxes zweier Objekte sich schneiden
	  */
	
	public boolean intersectsRect (GObject obj)
	  { return getBounds ().intersects (obj.getBounds ());
	  }
	 
	/**
	 * Only the bounding boxes are compared, so a true result does not mean the geometries meet.
	 */
	public boolean intersectsRect (DRectangle r)
	  { return getBounds ().intersects (r);
	  }
	/**
		Dient zum Abprüfen, ob die Polygone zweier Objekte sich schneiden
		und nicht nur Begrenzungslinien gemeinsam haben
	  */
	
	public boolean intersects (GObject obj)
	  { 
	  	// Disjoint boxes end the test at once. Otherwise each object's polygon, if it has one, is
	  	// checked against the other's line points.
	  	if (getBounds ().intersects (obj.getBounds ())) {
	    		
	    	DPolygon gp;  
	       
	    	if ((gp = getPolygon ()) != null) {
	    		// Points this object owns itself are skipped, so two objects that merely share
	    		// boundary points are not reported as overlapping.
	    		PunktTable pt = getPunkte ();  
	      		for (int i = 0; i < obj.size (); i++) {
	      			
	      		Linie l = (Linie)obj.elementAt (i);	
	      		
	      		// Linienpunkt nicht Bestandteil des Objekts
	      		// Keine Gleichheit!
	      		
	      		if (! pt.contains (l.pa)) {
	      			if (gp.contains (l.pa))
	      				return true;
	      		}
	       	
				// The end point is tested only for lines for which isLinie holds.
				if (l.isLinie()) {	
					if (! pt.contains (l.pe)) {
		    			if (gp.contains (l.pe))
		    				return true;
		    		}
		    	}	 	
	    		}
	    	}
	    	// Same test with the roles swapped: this object's points against the other object's
	    	// polygon.
	    	if ((gp = obj.getPolygon ()) != null) {
	    		PunktTable pt = obj.getPunkte ();  
	      		for (int i = 0; i < size (); i++) {
	      			
	      		Linie l = (Linie)elementAt (i);	
	      		
	      		// Linienpunkt nicht Bestandteil des Objekts
	      		// Keine Gleichheit!
	      		
	      		if (! pt.contains (l.pa)) {
	      			if (gp.contains (l.pa))
	      				return true;
	      		}
	       	
				if (l.isLinie()) {	
					if (! pt.contains (l.pe)) {
		    			if (gp.contains (l.pe))
		    				return true;
		    		}
		    	}	 	
	    		}
	    	}
	    } 
	    return false;
	  }
	
	/**
	 	Dient zum Abprüfen, ob zwei Objekte auf einem oder mehreren gleichen Teilstücken liegen
	 */	
	
	public boolean isNeighbor (GObject obj)
	  { if (getBounds ().intersects (obj.getBounds ())) {
	    	// The other object's start and middle lines are keyed by the Linie itself, so a match
	    	// depends on Linie's equals and hashCode; end markers take no part.
	    	Hashtable t = new Hashtable ();
	    	for (Enumeration e = obj.elements (); e.hasMoreElements ();) {
	      		Linie l = (Linie)e.nextElement ();
	      		if (l.isStart() || l.isMitte()) t.put (l, l); 
	    	}
	    	for (Enumeration e = elements (); e.hasMoreElements ();) {
	      		Linie l = (Linie)e.nextElement ();
	      		if ((l.isStart() || l.isMitte()) && (t.get (l) != null)) return true; 
	    	}
	    } 
	    return false;
	  }
	
	/**
	 	Sammelt die gleichen Teilstücke, auf denen zwei Objekte liegen
	 */	

	public Vector getNeighborLines (GObject obj)
	  { Vector result = new Vector ();
	    // Same matching as isNeighbor, but every matching line of this object is collected, in
	    // this object's order; the vector is empty when the boxes do not meet.
	    if (getBounds ().intersects (obj.getBounds ())) {
	    	Hashtable t = new Hashtable ();
	    	for (Enumeration e = obj.elements (); e.hasMoreElements ();) {
	      		Linie l = (Linie)e.nextElement ();
	      		if (l.isStart() || l.isMitte()) t.put (l, l); 
	    	}
	    	for (Enumeration e = elements (); e.hasMoreElements ();) {
	      		Linie l = (Linie)e.nextElement ();
	      		if (l.isStart() || l.isMitte()) {
	      			if ((t.get (l) != null)) result.addElement (l); 
	      		}
	    	}
	    } 
	    return result;
	  }
	
	/**
	 	Liefert die NL des Nachbarobjektes die einer Linie dieses obj benachbart ist.
	 	Die Entfernung wird gegen den Interpolationspunkt geprüft.
	 */	
	
	public Linie getNearestNeighborLine (GObject obj)
	  { DPoint p = (((obj.y != 0.0) && (obj.x != 0.0)) ?
	    	new DPoint (obj.y, obj.x) :
	    	obj.getMitte ());
		// The other object's stored location is used only when both coordinates are non-zero;
		// otherwise its getMitte point stands in.
		return getNearestNeighborLine (obj, p);  	
	  }

	/**
	 * Among the lines shared with obj, returns this object's line whose segment pa–pe lies closest
	 * to p; ties keep the first, and null is returned when the boxes are disjoint or no line is
	 * shared.
	 */
	public Linie getNearestNeighborLine (GObject obj, DPoint p)
	  { Linie ln = null;
	    if (getBounds ().intersects (obj.getBounds ())) {
	    	Hashtable t = new Hashtable ();
	    	for (Enumeration e = obj.elements (); e.hasMoreElements ();) {
	      		Linie l = (Linie)e.nextElement ();
	      		if (l.isStart() || l.isMitte()) t.put (l, l); 
	    	}
	    	double distmin = Double.MAX_VALUE;
	    	for (Enumeration e = elements (); e.hasMoreElements ();) {
	      		Linie l = (Linie)e.nextElement ();
	      		if (l.isStart() || l.isMitte()) {
	      			if ((t.get (l) != null)) {
	      			    // Abstand bestimmen
						double dist = DLine.ptShortestDist (
							l.pa.y, l.pa.x, l.pe.y, l.pe.x,
							p.y, p.x);
						if (dist < distmin) {
							distmin = dist;
							ln = l;
						}
	      			} 
	      		}
	    	}
	    } 
	    return ln;  	
	  }
	  
	/*-----------------------------------------------------------------------
		Area Function
		
		Terminologie:
		- Area     Polygon : einfaches bzw. komplexes Polygon
		- Multiarea   Polygon : komplexes Polygon mit gemeinsamen Scnittpunkt
		- void       Polygon : unvollständige Fläche
	-----------------------------------------------------------------------*/
	
	public abstract void deleteName ();
	
	/**
	 * Drops the area property and every line without an end point, such as state-9 markers, and
	 * marks the others with setLinie, so the rings become plain lines.
	 */
	public void deleteArea ()
	  { areaTyp = NO_AREA;
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      // After a removal the index is stepped back, so the next line is not skipped.
	      if (l.pe == null) { removeElement (l); i--; }
	      l.setLinie();
	    }
	  }
	  
	/**
	 * Removes all lines and decors and collapses the bounds to a zero-sized box at the current
	 * location; flags and attributes are kept.
	 */
	public void deleteGeom ()
	  { areaTyp = NO_AREA;																				// Flaecheneigenschaft loeschen
	  	super.removeAllElements ();
	    decor = null;
	    setBounds (y, x, 0.0, 0.0);
	  }
	  
	/**
	 * Stored as float, so the angle loses precision beyond float range.
	 */
	public void setTextAngle (double a)
	  { textAngle = (float)a;  }

	public float getTextAngle ()
	  { return textAngle;  }
	  
	// es liegt eine unvollständige Beschreibung der Fläche vor
	
	public abstract boolean isVoid ();
	
	/**
	 * True only after computeAreaTyp found a non-zero signed area.
	 */
	public boolean isArea ()
	  { return areaTyp != NO_AREA; }
	  
	// ohne Fehlerliste
	
	public Vector getKatasterNachweisLinien ()
	  { return getKatasterNachweisLinien (null); }
	  
	/**
	 * Callers that need no error reporting use the overload above, which passes a null list.
	 */
	public abstract Vector getKatasterNachweisLinien (ExceptionList elist);
	
	// copiert nur Geometrie ohne Attribute

	public void copyGeom (GObject op, int type)
	  { boolean defs = true;
	    // Lines count as definition geometry until the first line for which isLinie holds, and
	    // through the first end marker inclusive; all later lines count as Ausgestaltung. For
	    // example, lines [start, middle, end, open] give three definition lines and one
	    // Ausgestaltung line. The same Linie objects are added, not copies.
	    for (int i = 0; i < op.size (); i++) {
	      Linie l = (Linie)op.elementAt (i);
	      if (l.isLinie()) defs = false;
	      if (defs) { if (type == DEFINITIONS_GEOM ||
	      	type == BOTH_GEOM) addElement (l);
	      } else { if (type == AUSGESTALTUNG_GEOM ||
	      	type == BOTH_GEOM) addElement (l);
	      }
	      if (l.isEnde()) defs = false;
	    }  
	  }
	  
	// Polygormodell

	public abstract boolean defMultiArea ();
	  
	/**
	 * An area is complex when a start point repeats before any end marker or open line is reached,
	 * meaning the boundary passes through one vertex twice; an empty object is not complex.
	 */
	public boolean isKomplexArea ()
	  { if (size () <= 0) return false;
	    PunktTable pt = new PunktTable (size ());
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      if (l.isEnde ()) return false;
	      if (l.isLinie()) return false;
	      // PunktTable.put returns the earlier entry for a point already present, which signals
	      // the repeated vertex.
	      if (pt.put (l.pa) != null) return true;
	    }
	    return false;
	  }

	/**
	 * Requires a complex area splitting into at least two sub-areas, each forming a polygon, with
	 * every pair's outcode equal to 2; any failure returns false.
	 */
	public boolean isMultiArea () throws NullPointerException
	  { if (! isKomplexArea ()) return false;
	    Vector vsub = getSubAreas ();
	    if (vsub.size () < 2) return false;
	    for (int i = 0; i < vsub.size (); i++) { 
	      DPolygon pi;
	      Vector vi = (Vector)vsub.elementAt (i);
	      if ((pi = getPolygon (vi)) == null) return false; 
	      for (int j = i + 1; j < vsub.size (); j++) {
		  DPolygon pj;
		  Vector vj = (Vector)vsub.elementAt (j);		
		  if ((pj = getPolygon (vj)) == null) return false;	
		  if (pi.outcode (pj) != 2) return false;
	      }
	    }
		return true;
	}
	
	// Test for line between the given points

	public boolean hasLinie (DPoint pa, DPoint pe)
	  { for (Enumeration e = elements (); e.hasMoreElements ();) {
	  	// Points are compared by reference, in either direction, so a line between equal but
	  	// distinct Punkt objects is not found.
	  	Linie l = (Linie)e.nextElement ();
	  	if (((l.pa == pa) && (l.pe == pe)) ||
	  		((l.pa == pe) && (l.pe == pa)))
	  		return true;
	  }
	  return false;
	}

	// Test for lines with the same hash key

	public boolean hasAnker ()
	  { Hashtable table = new Hashtable ();
	    // Returns true at the first line whose getHashKey was already stored by an earlier line.
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	      Linie l = (Linie)e.nextElement ();
	      if (table.put (l.getHashKey (), l ) != null) return true;
	    }
	    return false;
	  }
	  
	/**
	 * The sub-areas are built by createSubArea as a vector of line vectors, one per ring, each
	 * ending in a state-9 marker.
	 */
	public Vector getSubAreas ()
	  { CountTable ct = new CountTable ();
	    boolean multi = false;
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      if (l.isEnde ()) continue;
	      if (ct.put (l.getHashKey ()) >= 2) {
		multi = true;
		break;
	      }
	    }
	    Vector result = new Vector ();
	    createSubArea (elements(), result);
	    return result;
	  }
	  
	/**
	 * Works on clones of the lines. Lines are skipped until one with a non-zero art that is not an
	 * end marker; it is turned into a ring start with setLs(1) and its start point remembered. The
	 * ring then collects lines until an end marker or a line returning to that start point.
	 */
	private void createSubArea (Enumeration e, Vector result) 
	  { Vector v = new Vector ();
	    result.addElement (v);
	    boolean start = false;
	    Punkt p = null;
	    boolean first = false;
	    while (e.hasMoreElements ()) {
	      Linie l = (Linie)((Linie)e.nextElement ()).clone ();
	      if (! start) { 
		// Lines met before a ring start, including art 0 lines, are dropped.
		if ((l.getArt() != 0) && (! l.isEnde())) {
		  l.setLs(1);	
		  v.addElement (l);
		  p = l.pa;
		  start = true;
		}
		continue;
	      }   
	      // The first of a run of art 0 lines starts a nested sub-area on the same enumeration;
	      // that call consumes lines until its own ring ends, and this ring continues with
	      // whatever follows.
	      if (l.getArt() == 0) {
		if (! first) {
		  first = true;
		  createSubArea (e, result);
		}
		continue;
	      }
	      first = false;
	      v.addElement (l);
	      if (l.isEnde()) break;
	      if (l.pe == p) break;
	    }
	    // A ring that stopped without an end marker gets a state-9 line at the last end point, so
	    // each sub-area is terminated the way getPolygon(Vector) expects.
	    if (v.size() > 0) {
	      Linie l = (Linie)v.lastElement ();
	      if (l != null && ! l.isEnde())
		  v.addElement (new Linie (9, l.pe, null));
	    }
	  }
	  
	// Test for area got followup lines

	public boolean hasAusgestaltung ()
	  { boolean flag = false;
	    // True when the lines go beyond a plain set of closed rings: an open line, an end marker
	    // not matching its ring's start, or, after an end marker, a further middle line while
	    // defMultiArea is false.
	    Punkt p = null;
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      if (l.isStart ()) {
		p = l.pa;
	      } else if (l.isEnde ()) {
		if (l.pa != p) return true;
		flag = true; 
	      } else {
		if (l.isLinie()) return true;
		if (flag && ! defMultiArea ()) return true;
	      }
	    }
	    return false;
	  }

	/**
	 * Signed area by the shoelace formula, per ring: vertex pa contributes pa.y times (previous
	 * vertex x minus next vertex x), and the start vertex's term is added at the end marker
	 * because its predecessor is known only then. Arc segments add getBogenFlaeche. Square
	 * example: (0,0)→(1,0)→(1,1)→(0,1)→(0,0) yields terms -1, -1, 0 and finally 0, so (-2)/2 = -1.
	 */
	public double getPolygonFlaeche ()																					// Berechnung der Flaeche	
	  { double fl = 0.0;
	    double sfl = 0.0;
	    double bfl = 0.0;
	    Linie lp = null;
	    Linie pend = null;
	    boolean end = false;
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      try {
		switch (l.getLs()) {
		case 0:
		  if (l.isBogen()) bfl += l.getBogenFlaeche ();
		  // lp is the previous ring line; with no ring started lp is null, the exception is
		  // swallowed below and lp is not updated.
		  sfl += l.pa.y * (lp.pa.x - l.pe.x);
		  break;
		case 1:
		  pend = l;
		  sfl = bfl = 0.0;
		  if (l.isBogen()) bfl += l.getBogenFlaeche ();
		  break;
		case 9:
		  // A ring whose marker does not return to the ring's start Punkt object contributes
		  // nothing.
		  if (l.pa != pend.pa)
		      sfl = 0.0;
		  else {
		      sfl = (sfl + (l.pa.y * (lp.pa.x - pend.pe.x))) / 2;
		      sfl += bfl;
		  }
		  // A ring whose sign is opposite to the area so far is taken as a hole; adding its signed
		  // area subtracts it.
		  fl += sfl;
		  // Only the first ring is counted unless defMultiArea allows several rings.
		  if (! defMultiArea ()) end = true;    
		  break;
		default:
		  continue;
		}
		lp = l;
		if (end) return fl;
	      } catch (Exception ex) {}
	    }
	    return fl;
	  }

	/**
		returns the center of the geometry
		
		for an area it is the centroid of the polygon, otherwise the
		midpoint of the polyline; without polyline the mean of the
		line points is returned.
	*/
	
	public DPoint getMitte ()
	  { if (areaTyp != NO_AREA) return getPolygon ().getCentroid ();
	  	else {
	  	// Areas use the polygon centroid, otherwise the midpoint of the polyline; only when no
	  	// polyline can be formed are the line points averaged.
	  	DPolygon pl = getPolyline ();
	  	
	  	// definite main line of object

	  	if (pl != null) return pl.getMidPoint ();

		DPoint mkt = new DPoint ();
	  	int lCount = 0;
	    Linie lp = null;
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      // The fallback adds each line's end point, and a start point only when it does not
	      // continue from the previous line's end, so chained points are not counted twice.
	      if (lp != null) if (l.pa != lp.pe) {								// get start point
	      	  mkt.y += l.pa.y;	mkt.x += l.pa.x;
	    	  lCount++;
	        }
	      if (l.pe != null) {											// get end point
			mkt.y += l.pe.y;	mkt.x += l.pe.x;
		  	lCount++;
		  }													  
		  lp = l;
	    }													  
	    if (lCount > 0) {
	    	mkt.y /= (double)lCount;	mkt.x /= (double)lCount;
	    }	    
		return mkt;	
	  }
	}
	
	/**
	 * Start and end points of all lines go into one PunktTable, which is what intersects uses to
	 * skip an object's own vertices.
	 */
	public PunktTable getPunkte ()
	  { PunktTable pt = new PunktTable ();
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	      Linie l = (Linie)e.nextElement ();
	      if (l.pa != null) pt.put (l.pa);
	      if (l.pe != null) pt.put (l.pe);
	    }
	    return pt;
	  }

	// Berechnung der polyline aller Objekte
	
	public DPolygon getPolyline () throws NullPointerException
	  	{ DPolygon pl = new DPolygon ();									// final polygon
	  	
	  // The first pass follows rings as getPolygon does, but returns at the first end marker
	  // without checking that the ring closes on its start.
	  DPolygon bgn = null; 
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      switch (l.getLs()) {
			case 1: // no break!
			case 0:
		      // A line whose start and end are the same object is a full circle; only its circle
		      // points are added, not the centre.
		      if (l.pa != l.pe) pl.addPoint (l.pa);								// with area adopt all points
		      if (l.l2 != 0.0) {
				bgn = getBogenPolygon (l.pa, l.pe, l.l2);
				for (int x = 0; x < bgn.npoints; x++) 
			    	  pl.addPoint (bgn.ypoints[x], bgn.xpoints[x]);
		      }
		    break;
			case 9:
		      pl.addPoint (l.pa);
		      return pl;
	      }
	    }
	  
	  // if we did not find the correct polygon try another one

	  Linie lp = null;
	    // Reached when no end marker exists: the first line contributes both points, later lines
	    // only their end point and only when they start at the previous line's end Punkt object.
	    for (int i = 0; i < size (); i++) {
	      Linie l = (Linie)elementAt (i);
	      if (lp == null) {
		pl.addPoint (l.pa);
		pl.addPoint (l.pe);
	      } else {
		if (l.pa == lp.pe)
		  pl.addPoint (l.pe);
	      }
		  lp = l;
	    }
	    // Null only when no point was collected.
	    return ((pl.npoints == 0) ? null : pl);
	  }
	  
	// Berechnung der Fläche aller Objekte
	// - das erste Polygon das gebildet werden kann wird herangezogen
		
	public DPolygon getPolygon () throws NullPointerException
	  { return getPolygon (STANDARD_SAGITTA);    }
	/**
	 * Builds the first ring only: start point, then each vertex and its arc points, up to the end
	 * marker; null when the marker does not return to the start Punkt object or no marker follows.
	 */
	public DPolygon getPolygon (double sagitta)  throws NullPointerException
	  {
	  		DPolygon pl = new DPolygon ();
		  Punkt p = null;

		  DPolygon bgn = null; 
		    for (int i = 0; i < size (); i++) {
		      Linie l = (Linie)elementAt (i);
		      switch (l.getLs()) {
		      		case 1: p = l.pa; // no break!
					case 0:
		      	if (l.pa != l.pe) pl.addPoint (l.pa);								// with area adopt all points
		      	if (l.l2 != 0.0) {  // if there is a bow, than correct coords
		      		bgn = getBogenPolygon (l.pa, l.pe, l.l2, sagitta);	
			    	for (int x = 0; x < bgn.npoints; x++) 
			    	  pl.addPoint (bgn.ypoints[x], bgn.xpoints[x]);
		     	}
		      		break;
		      	case 9:
		    	if (l.pa != p) return null;
		      	return pl;	
		      }
		    }
		    return null;
      }
  	
	/*-----------------------------------------------------------------------
		statisch Geometrie Funktionen 
		 - berechnet aus den kataster-geometrischen Linieninformationen
		   die entsprechenden Bögen
		 - auf der Basis der Original-Punkt und möglicher Dehnung kann ein
		    Polygon Original/gedehnt erzeugt werden
	-----------------------------------------------------------------------*/
	
	// return drawing polygon for bow object from navigation line
	// each couple of points is determinated from radial angle 
	// referencing to sagitta and radius
	
	private static DPolygon getBogenPolygon (DPoint pa, DPoint pe, double l2) 
      { return getBogenPolygon (pa, pe, l2, STANDARD_SAGITTA); }

	/**
	 * Returns only the points strictly between pa and pe on the arc; l2 is the signed radius, and
	 * its sign picks the turning direction. When pa and pe are one object, a full circle around pa
	 * of radius |l2| is returned instead.
	 */
	private static DPolygon getBogenPolygon (DPoint pa, DPoint pe, double l2, double sagitta) 
	  { 
	    if(pa == pe)		// Vollkreis ?
	     		return getKreisPolygon(pa, l2, sagitta);
	     		

	    DPolygon pl = new DPolygon (10);																	// pointer for new point coords
	    DPoint q = DArc.getCenter (pa.y, pa.x, pe.y, pe.x, l2);										// get the center
	    double s = DLine.getDist (pa.y, pa.x, pe.y, pe.x);

	    double w1 = Math.atan2 (pa.y - q.y, pa.x - q.x);												// get start and end degree
	    double w2 = Math.atan2 (pe.y - q.y, pe.x - q.x);	

	    // The step dw is the angle whose cosine is (r - sagitta)/r. Example: r = 10 and sagitta
	    // 0.01 give sml = 9.99 and dw ≈ 0.0447 rad, so a quarter arc of 1.571 rad receives 34
	    // intermediate points.
	    double sml = Math.abs(l2) - sagitta;																	// determine bow offset

	    double dw = Math.atan2 (																		// angle step
	    	Math.sqrt (l2 * l2 - sml * sml), sml);						
	    double y = pa.y;																		// first point
	    double x = pa.x;
	    double r = Math.abs(l2);
	
	    // atan2 yields angles in -PI..PI; when the raw difference exceeds PI the end angle is
	    // shifted a full turn toward the turning direction, so stepping from w1 reaches w2 the
	    // short way for that sign.
	    if (((w2 - w1) > Math.PI) || ((w1 - w2) > Math.PI)) {										// correct end degree
	    	if (l2 > 0.0) w2 += 2.0 * Math.PI;
	    	else w2 -= 2.0 * Math.PI;
	    }

	    // For negative l2 the angle decreases, tracing the arc clockwise.
	    if (l2 < 0.0) dw = -dw;
	    w1 += dw;																	// adopt start degree for loop
	    int i = 0;	
	    // The loop stops once less than one step remains, so the end point itself is never added;
	    // the counter caps it at roughly a thousand points.
	    while (Math.abs (w1 - w2) > Math.abs (dw)) {
		    pl.addPoint (																			// adopt this coord
		    	q.y + r * Math.sin (w1), 
		    	q.x + r * Math.cos (w1));		    	
		    w1 += dw;																// adopt next degree
		    if (i++ > 1000) break;	
		}	
		return pl;
	}

	private static DPolygon getKreisPolygon (DPoint p, double r) 
	  { 
	  	return getKreisPolygon (p, r, STANDARD_SAGITTA);
	  }

	/**
	 * Starts and ends at angle zero, (p.y, p.x + r), so the returned ring is closed. The step
	 * 2·acos(1 - sagitta/r) keeps each chord within the sagitta: r = 10 and sagitta 0.01 give
	 * 0.0894 rad, 70 intermediate points and 72 in total.
	 */
	private static DPolygon getKreisPolygon (DPoint p, double r, double sagitta) 
	  { 
	 
	  // defined definitions for sagitta in drawing units

		r = Math.abs(r);																						// remove symbolic information
		DPolygon pl = new DPolygon (50);																	// pointer for new point coords
		double w = 2*Math.acos(-sagitta/r+1);												// determining Angle, where sagitta is equal
																											// to sagitta distance
		double twoPi = 2.0*Math.PI;
		double w1=0.0 ;

		pl.addPoint( p.y , p.x + r);								// first point
        while((w1=w1+w)<twoPi)
            pl.addPoint(p.y+r*Math.sin(w1) , p.x+r*Math.cos(w1));
		pl.addPoint( p.y , p.x + r);								// last point, for closing
		return pl;
	}

	/**
	 * Builds the polygon of the first ring in a line vector such as one from getSubAreas; unlike
	 * getPolygon it keeps the start point of full-circle lines, always uses STANDARD_SAGITTA and
	 * skips lines with other states.
	 */
	public static DPolygon getPolygon (Vector lines)
	  { DPolygon pl;
	  Punkt pa = null;

		pl = new DPolygon ();
		for (Enumeration e = lines.elements (); e.hasMoreElements ();) {
		  Linie l = (Linie)e.nextElement ();
		  switch (l.getLs()) {
		  case 0:
		    break;
		  case 1:
		    pa = l.pa;
		    break;  
		  case 9:
		    if (l.pa != pa) return null;
		    return pl;
		  default:
		    continue;
		  }
		  pl.addPoint (l.pa);
			if (l.l2 != 0.0) {
				DPolygon bgn = getBogenPolygon (l.pa, l.pe, l.l2);
				for (int x = 0; x < bgn.npoints; x++) 
					pl.addPoint (bgn.ypoints[x], bgn.xpoints[x]);
			}
		}
		return null;
	}
	
	// Polygon aus den Originalpunkten
	// - das erste Polygon das gebildet werden kann wird herangezogen

	public DPolygon getOriginalPolygon ()
	  { DPolygon pl = new DPolygon();
	    // Same ring walk as getPolygon(Vector), but with each vertex's getOriginal point and no
	    // arc points.
	    Punkt pa = null;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	      Linie l = (Linie)e.nextElement ();
	      switch (l.getLs()) {
	      case 0:
		break;
	      case 1:
		pa = l.pa;
		break;  
	      case 9:
		if (l.pa != pa) return null;
		return pl;
	      default:
		continue;
	      }
	      pl.addPoint(l.pa.getOriginal ());
	    }
	    return null;

	}

	/**
	 * Same ring walk using each vertex's getMoved point; arcs are not expanded.
	 */
	public DPolygon getMovedPolygon ()
	  { DPolygon pl = new DPolygon();
	    Punkt pa = null;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	      Linie l = (Linie)e.nextElement ();
	      switch (l.getLs()) {
	      case 0:
		break;
	      case 1:
		pa = l.pa;
		break;  
	      case 9:
		if (l.pa != pa) return null;
		return pl;
	      default:
		continue;
	      }
	      pl.addPoint (l.pa.getMoved ());
	    }
	    return null;
	  }
	  
	// nearest line
	  
	public final Linie getNearestDefLinie (DPoint p)
	  { double dmin = Double.MAX_VALUE;
	    // End markers are skipped; the line with the smallest absolute getInnerDistance to p wins
	    // and ties keep the first.
	    Linie result = null;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	    	Linie l = (Linie)e.nextElement ();
	    	if (l.isEnde()) continue;
	    	double d = Math.abs (l.getInnerDistance (p));
	    	if (d < dmin) { dmin = d; result = l; }
	    }
	    return result;
	}
	
	// nearest line
	  
	public final Linie getNearestLinie (DPoint p)
	  { double dmin = Double.MAX_VALUE;
	    // Same search as getNearestDefLinie but ranked by getOuterDistance.
	    Linie result = null;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	    	Linie l = (Linie)e.nextElement ();
	    	if (l.isEnde()) continue;
	    	double d = Math.abs (l.getOuterDistance (p));
	    	if (d < dmin) { dmin = d; result = l; }
	    }
	    return result;
	}
	
	// nearest point
	  
	public final Punkt getNearestPunkt (DPoint p)
	  { double dmin = Double.MAX_VALUE;
	    // Squared distances avoid square roots and keep the same order; both ends of each line are
	    // candidates, ties keep the first and an empty object returns null.
	    Punkt result = null;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	      Linie l = (Linie)e.nextElement ();
	      if (l.pa != null) {
		double d = DPoint.ptDistSq (l.pa.y, l.pa.x, p.y, p.x);
		if (d < dmin) { dmin = d; result = l.pa; }
	      }
	      if (l.pe != null) {
		double d = DPoint.ptDistSq (l.pe.y, l.pe.x, p.y, p.x);
		if (d < dmin) { dmin = d; result = l.pe; }
	      }
	    }
	    return result;
	  }

	// nearest intersection
	  
	public final DPoint getIntersectPoint (DPoint va, DPoint vb)
	  { double dmin = Double.MAX_VALUE;
	   	// Lines touching va or vb by reference and lines without an end point are skipped; of the
	   	// remaining intersections with va–vb the one nearest to va is returned, or null.
	   	DPoint result = null;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	    	Linie l = (Linie)e.nextElement ();
			if ((l.pa == va) || (l.pa == vb)) continue;
	      	if ((l.pe == null) || (l.pe == va) || (l.pe == vb))
	      		continue;
	      	DPoint q = 
	    		DLine.getIntersectInPoint (
	    			l.pa.y, l.pa.x, l.pe.y, l.pe.x, 
	    			va.y, va.x, vb.y, vb.x);
			if (q != null) {
				double d = va.getDistance (q);
	    		if (d < dmin) { dmin = d; result = q; }
	     	}
	    }
	    return result;
	}

	// longest line
	  
	public final Linie getLongestLine ()
	  { Linie result = null;
	  	// Returns the line with the largest getS2; starting at 0.0 means lines with a non-positive
	  	// value are never chosen and null comes back.
	  	double dmax = 0.0;
	    for (Enumeration e = elements (); e.hasMoreElements ();) {
	    	Linie l = (Linie)e.nextElement ();
	      	if (l.pe == null) continue;
	      	double d = l.getS2 ();
	    	if (d > dmax) { dmax = d; result = l; }
	    }
	    return result;
	}

	// Union of bounding boxes of the lines and decors

	private final void computeBounds ()
	  { double minX = Double.MAX_VALUE;
	  	// The min and max values take the lines' bounds and the decors' two locations; a zero
	  	// extent on either axis is widened to 1.0 so the box never has zero size.
	  	double minY = Double.MAX_VALUE;
	  	double maxX = - Double.MAX_VALUE;
	    double maxY = - Double.MAX_VALUE;
	    
	    // compute region of lines
	    
	    Linie l;
	    DRectangle dr;
	    Enumeration e = elements (); 
	    while (e.hasMoreElements ()) {
	      	l = (Linie)e.nextElement ();
	      	dr = l.getBounds ();
	    	minX = Math.min (minX, dr.y);
	    	minY = Math.min (minY, dr.x);
	    	maxX = Math.max (maxX, dr.y + dr.width);
	    	maxY = Math.max (maxY, dr.x + dr.height);
	    }
	    
	    // add regionen of object decors

	    if (hasDecor ()) {
	    	ObjectDecor d;
	    	Enumeration e2 = decors ();
	    	while (e2.hasMoreElements ()) {
	     		d = (ObjectDecor)e2.nextElement ();
	      		if (d.hasLocation()) {
	    	    	minX = Math.min (minX, d.y);
	    	    	minY = Math.min (minY, d.x);
	    	    	maxX = Math.max (maxX, d.y);
	    	    	maxY = Math.max (maxY, d.x);
	    	    }
	      		if (d.hasDecorLocation()) {
	    	    	minX = Math.min (minX, d.yt);
	    	    	minY = Math.min (minY, d.xt);
	    	    	maxX = Math.max (maxX, d.yt);
	    	    	maxY = Math.max (maxY, d.xt);
	    	    }
	    	} 
	    }										
	    // evaluate new bounds: in case of zero extent - inflate by .5
	    
	    if (minX == maxX) { minX -= .5; maxX += .5; }
	    if (minY == maxY) { minY -= .5; maxY += .5; }
	    setBounds (minX, minY, maxX - minX, maxY - minY);
	  }
	  
	/*-----------------------------------------------------------------------
		Flächenfunktionen aus java.awt.Area
	-----------------------------------------------------------------------*/

	private static final AffineTransform NULL_TRANSFORM = new AffineTransform ();
	  
	/**
	 * Null when the object has no closed first ring, which makes intersect return null.
	 */
	private Area getArea ()
	  { DPolygon pg = getPolygon ();
	    if (pg == null) return null;
	    return new Area (pg.getPath ());
	  }
	  
	/**
	 * Replaces all lines by the Area outline: each moveTo begins a ring with fresh points numbered
	 * from 1, its first lineTo becomes a state-1 line and later ones state 0, and close appends a
	 * state-9 marker. Points come from the path, not from the original Punkt objects.
	 */
	private void setArea (Area area)
	  { 
	  long nvid = 1;
	  super.removeAllElements ();
	    Punkt pl = null;
	    Punkt pa = null;
	    boolean flag = false;
	    boolean multi = false;																	// Annahme: genau 1 Polygon
	    PathIterator pi = area.getPathIterator (NULL_TRANSFORM);
	    double[] vals = new double [6];
	    while (! pi.isDone ()) {
	      switch (pi.currentSegment (vals)) {
	      case PathIterator.SEG_MOVETO:
		flag = true;
		pl = pa = new Punkt (nvid++, vals[0], vals[1]);
		if (size () > 0) multi = true;
		break;
	      case PathIterator.SEG_LINETO:
		if (pl == null)
		  pl = new Punkt (nvid++, vals[0], vals[1]);
		else {
		  Punkt p = new Punkt (nvid++, vals[0], vals[1]);
		  Linie l = new Linie ((flag) ? 1 : 0, pl, p);
		  l.setParameter (getLineDefaults ());
		  super.addElement (l);
		  pl = p;
		}
		flag = false;
		break;
	      case PathIterator.SEG_CLOSE:
		// The last line is redirected to the ring's first Punkt so ring walks, which compare
		// points by reference, see the ring as closed.
		Linie l = (Linie)super.lastElement ();
		l.pe = pa;
		super.addElement (new Linie (9, pa, null));
		break;
	      }
	      pi.next (); 
	    }
	    y = 0.0;
	    x = 0.0;
	    // More than one moveTo means several rings, which GObjectManipulator.concatenate merges,
	    // ignoring its failures; a single ring is initialised directly. The location is zeroed
	    // before either step.
	    if (multi) try {
	    	new GObjectManipulator (this).concatenate ();
	    } catch (Exception ex) {}
	   	else initGeom ();
	  }
	  
	/**
	 * The result is a clone of this object whose geometry is the Area intersection, or null when
	 * the boxes miss, either polygon is missing or the overlap is empty or no larger than 0.001 in
	 * area.
	 */
	public GObject intersect (GObject obj)
	  { if (intersectsRect (obj)) {
	  	Area ai = getArea ();
	    if (ai == null) return null;
	    Area aj = obj.getArea ();
	    if (aj == null) return null;
	    ai.intersect (aj);
	    if (! ai.isEmpty ()) {
	      GObject go = null;
	      try {
		go = (GObject)clone ();
	      } catch (CloneNotSupportedException cex) {}
	      go.setArea (ai);
	      if (Math.abs (go.getPolygonFlaeche ()) > 1e-3) return go;
	    }
	  }
	    return null;
	  }
	  
	/**
	 * Each enumerated object is intersected with this one, so the results are clones of those
	 * objects, not of this one.
	 */
	public Vector intersectObjects (Enumeration e)
	  { Vector result = new Vector ();
	    while (e.hasMoreElements ()) {
	      GObject go = ((GObject)e.nextElement ()).intersect (this);
	      if (go != null) result.addElement (go);
	    }
	    return result;
	  }
	  
	/*-----------------------------------------------------------------------
		abstract DataObject Funktionen
	-----------------------------------------------------------------------*/

	public abstract String getClassName ();
	public abstract String getObjectName ();
	
	/*-----------------------------------------------------------------------
		DEBUGGING Funktionen 
	-----------------------------------------------------------------------*/

	public abstract String toDebugString ();
					
	/*-----------------------------------------------------------------------
		Dat Funktionen 
	-----------------------------------------------------------------------*/

	public void writeDatContainer (PrintWriter pw) throws IOException
	  {
	    	// Writes the object line first, then its decors except auto-created ones, then one
	    	// C!Att: line, then every line element; the order is fixed by this method.
	    	pw.println (toDatLine ());
	 		if (hasDecor ()) {
	 		  	Enumeration de = decors ();
	    		while (de.hasMoreElements ()) {
	    		  	ObjectDecor decor = (ObjectDecor)de.nextElement ();
	    		  	if (decor.isAutoCreate ()) continue;
	    			pw.println (decor.toDatLine ());
	    		}
	    	}  	
	    	if (att != null) {
	    		StringBuffer line = new StringBuffer ();
	    		line.append ("C!Att:");
	    		for (Enumeration ea = attributes (); ea.hasMoreElements ();) {
	      			String name = (String)ea.nextElement ();
	      			String value = getAttribute (name).toString ();
	      			line.append (" ");
	      			line.append (name);
	      			line.append ("=");
	      			// Spaces in values become underscores so each name=value pair stays one
	      			// whitespace-separated token: the value "A B" is written as "A_B".
	      			line.append (value.replace (' ', '_'));
	    		}
				pw.println (line.toString ());
	    	}
	    	for (Enumeration e = elements (); e.hasMoreElements ();)
	    		pw.println (((DatObject)e.nextElement ()).toDatLine ());
	  }

	/**
	 * Each line's start point is written with a running number u, followed by its arc points at
	 * ZENO_SAGITTA and, for open lines, its end point; each output line carries ';' plus com. The
	 * last element, when it returns to the first line's start point, is written with number 1
	 * again, closing the polygon onto its first point.
	 */
	public void writeZenoLines (OutputStream os, Charset cs, int idx, String com) throws IOException														// Ausgabe im Zeno-Format
	  { String announce = ';' + com + System.lineSeparator();
	  	int u = 0;
	  	Punkt startpunkt = null;
	    int lastLinien = size ()-1;
	    for (int i = 0; i <= lastLinien; i++) {
	      	DatObject d = (DatObject)elementAt (i);
	      	Linie nextLinie ;			
	      	if (d instanceof Linie) {	      	
				nextLinie = (Linie)d;									// Das aktuelle Linienobjekt
				if ((i == lastLinien) && (nextLinie.pa == startpunkt)) {								// letzte und erste sind gleich => Polygon
					os.write ((nextLinie.pa.toZenoLine (idx, 1, false) + announce)
					 .getBytes (cs));
				} else {
					if (i == 0) startpunkt = nextLinie.pa;
					os.write ((nextLinie.pa.toZenoLine (idx, ++u, false) + announce)				// schreibe jetzt dieses Objekt
					 .getBytes (cs));
					if (nextLinie.l2 != 0.0) {
			  			DPolygon bgn = getBogenPolygon (nextLinie.pa, nextLinie.pe, nextLinie.l2, ZENO_SAGITTA) ;
						for (int q = 0; q < bgn.npoints; q++) {
			  				Punkt pB = new Punkt (bgn.ypoints[q], bgn.xpoints[q]);
							os.write ((pB.toZenoLine (idx, ++u, false) + announce).getBytes (cs));
						} // for
					} //if l2
				if (nextLinie.isLinie())   																		// Ende-Punkte nicht bei Polygonen
				os.write ((nextLinie.pe.toZenoLine (idx, ++u, false) + announce).getBytes (cs));
				} // else
			} //d Linie
	    } // for
	  }
	  
	// ------------------------------------------------------------------

	public Object getAttribute (String key)
	  { for (ListAttribute a = att; a != null; a = a.getNext ())
	      if (a.getName ().equals (key)) return a.getValue ();
	    // No attribute with this name; when names repeat, the one nearest the list head wins.
	    return null;
	  }
	      
	/**
	 * parseAttribute sees the value before it is stored. An existing name keeps its list position
	 * and returns the old value; a new name is appended at the tail and null is returned.
	 */
	public Object setAttribute (String key, Object val)
	  { parseAttribute (key, val);
	    if (att == null)
	      att = new ListAttribute (key, val);
	    else
		for (ListAttribute a = att;;) {
		  if (a.getName ().equals (key)) {
		      Object v = a.getValue ();
		      a.setValue (val);
		      return v;
		  } else if (a.getNext () == null) {
		      a.setNext (new ListAttribute (key, val));
		      break;
		  }
		  a = a.getNext ();
		} 
  	    return null;
	  }

	/**
	 * Prepends without checking for the name, so a duplicate shadows the older entry for
	 * getAttribute.
	 */
	public void addAttribute (String key, Object val)
	  { parseAttribute (key, val);
	    att = new ListAttribute (key, val, att);
	  }

	// tailor specific part
	
	protected void parseAttribute (String name, Object value) {}
	  
	/**
	 * Only the first entry with this name is unlinked; its value is returned, or null when the
	 * name is absent.
	 */
	public Object removeAttribute (String key)
	  { if (att == null) return null;
	    if (att.getName ().equals (key)) {
	      Object o = att.getValue ();
	      att = att.getNext ();
	      return o;
	    }
	    for (ListAttribute a1 = att, a2 = att.getNext ();
		    a2 != null; a1 = a2, a2 = a2.getNext ()) {
	      if (a2.getName ().equals (key)) {
		  a1.setNext (a2.getNext ());
		  return a2.getValue ();
	      }
	    }
	    return null;
	  }
	  
	/**
	 * Enumerates the names from the list head.
	 */
	public Enumeration attributes ()
	  { return new ListAttributeEnumerator (att); }

	public boolean hasAttributes ()
	  { return att != null; }
			
	/*-----------------------------------------------------------------------
		Draw Funktionen  
	-----------------------------------------------------------------------*/
	
	public abstract void drawObject (IGraphics g, boolean highlight, boolean update);
	
	/**
	 * Draws a 6-pixel dot centred on the location, XOR-drawn during updates so drawing it again
	 * erases it.
	 */
	public void drawHashpoint (IGraphics g, boolean highlight, boolean update)
	  {
	   	if (!isVisible() || ! g.contains (y, x)) return;
	  	Graphics pg = g.getGraphics ();
		if (update) g.setXORMode ();
		else g.setPaintMode ();
		Point p = g.getGraphicPoint (y, x, new Point ());
		pg.fillOval (p.x - 3, p.y - 3, 6, 6);
	  }
	  
	public void drawBackground (IGraphics g, boolean highlight, boolean update)
	  { drawBackground (g, highlight, update, g.getViewport ()); }
	  
	/**
	 * Fills only objects with an area type. Each ring's outline is clipped to the viewport vp in
	 * screen points and filled when its end marker returns to the ring's start Punkt.
	 */
	public void drawBackground (IGraphics g, boolean highlight, boolean update, IViewport vp)
	  {
	   	if ((!isVisible ()) || (! isViewable (vp)) || (areaTyp == NO_AREA))	// ist Fläche? Objekt sichtbar?
	   		return;
		if (isDebugMarker ()) g.getGraphics ().setColor (Color.red); 		// Debugmarkierung
		Graphics pg = g.getGraphics ();
		Punkt p1 = null;
	  	
	  	Point gp = new Point ();																					//  Pointercontainer zum Einpflegen der anzuzeigenden Pixel
	  	int code = 0;
	 	Polygon pl = null;
	  	int a=size();
	    for (int i = 0; i < a; i++) {
	      Linie l = (Linie)elementAt (i);
	      switch (l.getLs()) {
		  case 1:
		    p1 = l.pa;
		  	// A new polygon per ring, sized by the line count as a starting capacity; the viewport
		  	// code of the start point seeds the clipping state.
		  	pl = new ClearPolygon (a); 															// lokales ClearPolygon der richtigen Groesse
			code = vp.incode (l.pa.y, l.pa.x);
			// no break!!!
		  case 0:
		    // The viewport code from each call is passed into the next, so every point is clipped
		    // relative to the previous one's position.
		    code = IGraphics.addViewPortPoints (
		    	code, l.pa.y, l.pa.x, vp, pl);
	
			if (l.isBogen()) {								
				DPolygon b = 
				  g.getDataBogenPolygon (l.pa, l.pe, l.l2);
				for (int x = 0; x < b.npoints; x++) {
					if (vp.contains (b.ypoints[x], b.xpoints[x])) {
		    			gp = g.getGraphicPoint (
						b.ypoints[x], b.xpoints[x], gp);
		    			pl.addPoint (gp.x, gp.y);
		    			code = vp.incode (
		    				b.ypoints[x], b.xpoints[x]);
					} 
		    		else {
						code = IGraphics.addViewPortPoints (
			    			code, b.ypoints[x], b.xpoints[x], vp, pl);
		    		}
				}
			} 
			else {																				// gerade Linie auf den Viewport beschneiden
				DLine dl = vp.intersectLine (
		    		l.pa.y, l.pa.x,
		    		l.pe.y, l.pe.x);
		    	if (dl != null) {								
		    		gp = g.getGraphicPoint (dl.ya, dl.xa, gp);
		    		pl.addPoint (gp.x, gp.y);
		    		gp = g.getGraphicPoint (dl.ye, dl.xe, gp);
		    		pl.addPoint (gp.x, gp.y);	
					code = vp.incode (dl.ye, dl.xe);
				}
			}

			code = IGraphics.addViewPortPoints (
		    	code, l.pe.y, l.pe.x, vp, pl);
			break;
		  case 9:
		    // Fewer than three screen points cannot form a fill, so such rings, e.g. ones almost
		    // entirely outside the view, are skipped.
		    if (l.pa == p1 && pl.npoints > 2) {
		      pg.fillPolygon (pl.xpoints, pl.ypoints, pl.npoints);
		      }
		  	break;
		  }
	    }
	  }
	  
	/**
	 * In update mode point symbols are drawn as well, when KafPlotProperties enables them.
	 */
	public void drawForeground (IGraphics g, boolean highlight, boolean update)
	  {
	    if ((! isVisible ()) || (! isViewable (g.getViewport ()))) return;
	    if (update) {
	      Hashtable t = new Hashtable ();
	      for (Enumeration e = elements (); e.hasMoreElements ();) { 
		Linie l = (Linie)e.nextElement ();
		l.drawForeground (g, highlight, update);
		if (KafPlotProperties.isPunktVisible) {
		    // The table records points already drawn, so a point shared by two lines gets its
		    // symbol once; in XOR mode a second draw would erase it again.
		    if ((l.pa != null) && t.put (l.pa, this) == null) 
		      l.pa.drawSymbol (g, KafPlotProperties.isPunktArtVisible, update);	
		    if ((l.pe != null) && t.put (l.pe, this) == null) 
		      l.pe.drawSymbol (g, KafPlotProperties.isPunktArtVisible, update);		
		}
	      }
	    } else {
	      for (Enumeration e = elements (); e.hasMoreElements ();) 
		((Linie)e.nextElement ()).drawForeground (g, highlight, update);
	    }
	  }
	  
	// Inscription function have to be implemented in every class!

	public abstract void drawInscription (IGraphics g, boolean highlight, boolean update);
	  
}
