/*
 * Splits a parcel or land-use polygon along a path of clicked points. The first point gathers
 * candidate polygons that contain it. The second point chooses clipObject by probing just past the
 * first point in its direction. Further points extend the path, while accept rejects segments that
 * coincide with or cross the polygon's lines. Input ends when the path starts and ends on polygon
 * vertices, or returns to its start; step then jumps to Integer.MAX_VALUE so that isFull holds.
 * save builds two halves and writes them to the database, and reverse removes points one at a
 * time.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.util.VoidEnumerator;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Zerteilt ein Objekt in den angeklickten Punkten.
 *
 */

public class InputObjectClip extends InputObject 
                        implements Exceptionable, Messager, Drawable {

  /**
   * Committed path points in order. Element 0 is pa once the first point is committed.
   */
  private Vector<DPoint> points = new Vector<>();
  /**
   * pa is the path start. pe is the latest point passed in, whether committed or only previewed.
   */
  private Punkt pa, pe;

  public InputObjectClip() {
  }

  public int dataMode() {
    return 1;
  }

  /**
   * The step count has no limit. Input ends only when setObject sets step to Integer.MAX_VALUE.
   */
  public int steps() {
    return Integer.MAX_VALUE;
  }

  public int need() {
    return PUNKT;
  }

  public boolean isReady() {
    return isFull();
  }

  public boolean isAbortable() {
    return true;
  }

  public Object getDefault() {
    return null;
  }

  public void setObject(Object o, int dataMode) {
  }

  /**
   * setze den letzten Punkt zurück.
   */  
  public boolean reverse(int level) {

    // Removes the last committed point and moves pe onto it. Going back to step 1 or below drops
    // the chosen polygon and the end-vertex flag, and going back to step 0 also resets the start.
    // Returns false when no point is left to remove.
    if (points.size() >= 1) {    

			pe = (Punkt) points.lastElement();	
			points.removeElementAt(points.size() - 1);
			step--;
      if (step <= 1) {
				peIsVertex = false;
				clipObject = null;
      }
			if (step == 0) {
				paIsVertex = false;
				pa = pe;
			}
      return true;

    } else {
      return false;
    }
  }
  
  
  
  /**
   * Suchen der passenden Objekte fuer einen Punkt
   */
  private Enumeration searchObjects() {

    /* Bei direktem Eintippen, je nach EditObjectSwitch die korrekten Polygone */
    if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_FLST) {
			// Candidates come from parcels or land uses, depending on the edit mode. Any other
			// mode gives no candidates, so no polygon can be chosen.
			return DataBase.flurstuecke();
		} else if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_NUTZ) {
			return DataBase.nutzungen();
		} else {
			return new VoidEnumerator();
		}
  }

	private Linie createLinie(int ls, Punkt pa, Punkt pe) {

		// The two style values passed to Linie follow the edit mode: 2 and 48 for parcels, 5 and 7
		// for land uses, and zero otherwise.
		int fc = 0x00000000;
		int lc = 0x00000000;

    if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_FLST) {
			fc = 2;
			lc = 48;
		} else if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_NUTZ) {
			fc = 5;
			lc = 7;
		}

		return new Linie(ls, fc, lc, pa, pe);
	}
	
  public boolean accept(Object o) {


    if (o instanceof Punkt) {
    	
      Punkt p = (Punkt) o;


      /* nur Aufnehmen von Konstruktionspunkten */
      if (KafPlotProperties.getEditObjectSwitch() == KafPlotProperties.EDIT_FLST) {
				// In parcel mode, only points whose getKafPa is 1 are taken.
				if (p.getKafPa() != 1) return false;
			}
		
      /* Punkt muss innerhalb des zu teilenden Polygons liegen */
      if (step == 0) { 


	// The first point is taken anywhere. setObject collects the candidate polygons from it.
	return true;
			} else
			if (step == 1) {
	// For the second point, the polygon is chosen from the direction pa to p, and p must be one of
	// its vertices or lie inside it.
	GObject tempObj = getClipObject(p);
	
	if (tempObj == null) return false;
	
	if (tempObj.containsVertexPunkt(p) || tempObj.contains(p.y, p.x)) {
	  
	  // At this step points holds only pa, so the segment checked is pa to p. It must not be an
	  // edge of the polygon and must not cross it.
	  Punkt pLast = (Punkt) points.lastElement();
	  /* die Linie darf keine Linie des Flächenobjektes sein */
	  if (tempObj.hasLinie(pLast, p)) return false;
	  
	  
	  /* die Linie darf das Objekt nicht schneiden */
	  if (tempObj.getIntersectPoint(pLast, p) != null) return false;
	  
	  
	  return true;
	} else {
	  return false;
	}
      } else {

	// From the third point on, the polygon fixed at step 1 is reused and the segment checked
	// starts at lastIn. Without a polygon, every point is rejected.
	if (clipObject != null) {

	  if (clipObject.containsVertexPunkt(p) || clipObject.contains(p.y, p.x)) {

	    /* die Linie darf keine Linie des Flächenobjektes sein */
	    if (clipObject.hasLinie((Punkt) lastIn, p)) return false;
	    
	    
	    /* die Linie darf das Objekt nicht schneiden */
	    if (clipObject.getIntersectPoint((Punkt) lastIn, p) != null) return false;
	    
	    
	    return true;
	  } else {
	    return false;
	  }
	}
      }
    }
    // Anything that is not a Punkt is rejected.
    return false;
  }

  
  
  // das zu teilende Objekt
  private GObject clipObject = null;
  
  // für die optimierte Suche
  private Vector relevantObjects = new Vector();
  
  // Suche passendes Objekt, in dessen inneren Bereich
  // ein Punkt kurz hinter pa in Richtung p liegt
  private GObject getClipObject(Punkt p) {
    
    GObject lastTempObj = null;
    
    // dx and dy hold the y and x differences. The probe point lies 0.01 units from pa toward p;
    // for example, differences of 3 and 4 give length 5 and offsets 0.006 and 0.008.
    double dx = p.y - pa.y;
    double dy = p.x - pa.x;
    double length = Math.sqrt(dx * dx + dy * dy);
    
    /* Pruefpunkt */
    DPoint pp = new DPoint(pa.y + dx / length * 0.01, pa.x + dy / length * 0.01);
    
    Enumeration rels = relevantObjects.elements();
    
    // If several candidates contain the probe, the last one in relevantObjects wins. The result is
    // null when none contains it.
    while (rels.hasMoreElements()) {
	
      GObject tempObj = (GObject) rels.nextElement();
      
      if (tempObj.contains(pp.y, pp.x)) {
	lastTempObj = tempObj;
      }
    }
    
    return lastTempObj;
  }	
	
  // Punkt und Objekt (PrimaerObjekte) sind aneinander gesnappt
  // Ist die VektorBeziehung ein Objekt?
  boolean paIsVertex, peIsVertex;
  
  /**
   * Only points that pass accept change any state. The accept flag decides whether the point is
   * committed or only shown as pe.
   */
  public void setObject(Object o, boolean accept) {
		
    Punkt p = (Punkt) o;

		if (accept(p)) {
		
			if (step == 0) {
	
				pa = p;
	
				/* Suchen der passenden Objekte fur Snap-Verfahren */
				if (accept) {
	  
					/* beim ersten Punkt die Objekte suchen */

					relevantObjects.removeAllElements();
					// Candidates are gathered only when the first point is committed. The cheap
					// bounding-box test runs first, then the vertex-or-inside test.
					Enumeration enumm = searchObjects();
					while (enumm.hasMoreElements()) {
					
						GObject tempObj = (GObject) enumm.nextElement();
					
						/* Wenn der Punkt innerhalb des BoundingRectangle liegt */
						if (tempObj.boundsContains(pa.y, pa.x)) {
					
							/* Wenn der Punkt innerhalb oder auf der Geometrie des Area Objektes liegt */
							if (tempObj.containsVertexPunkt(pa) || 
										tempObj.contains(pa.y, pa.x)) {
					
								relevantObjects.addElement(tempObj);
							}	
						}
					}
				}
			} else 
		// Ist pe in einem Polygon, bei dem pa ein Vertex ist?
			if (step == 1) {
				// The polygon is chosen again for every step-1 point, previewed or committed, and
				// paIsVertex follows that choice.
				clipObject = getClipObject(p);
				if (clipObject != null)
					paIsVertex = clipObject.containsVertexPunkt(pa);
			}
	
			// pe is updated for preview points too, so drawing and messages follow the current
			// position.
			pe = p;
	
			if (accept) {
	
				/* der Punkt */
				points.addElement(pe);
	
				if (clipObject != null)
					peIsVertex = clipObject.containsVertexPunkt(pe);
					
				step++;
				
				
					// Input ends when both path ends are polygon vertices, or when the path is
					// back at pa with more than two points. For example, the path pa, q, pa
					// already has three points.
					if (paIsVertex && peIsVertex || ( (pa == pe) && (points.size() > 2))) {
						step = Integer.MAX_VALUE;
					}
			}
			
			/* dann ist der letzte Eingabewert der neue Punkt */
			lastIn = p;
		}
  }

  public Cursor getCurrentCursor() {
    return Cursor.getDefaultCursor();
  }

  public void save(Enumeration enumm) {
    
  	// Nothing is saved unless a polygon was chosen at step 1.
  	if (clipObject == null) return;
  	
    // Erzeuge 2 Polygone
    GObject leftSided = null;
    GObject rightSided = null;

    try {

      leftSided = (GObject) clipObject.clone();
      rightSided = (GObject) clipObject.clone();

      // Both halves start as copies of the polygon with all lines removed and x, y, xt and yt set
      // to zero. The other copied attributes are kept.
      leftSided.removeAllElements();
      leftSided.x = leftSided.y = 0.0;
      leftSided.xt = leftSided.yt = 0.0;

      rightSided.removeAllElements();
      rightSided.x = rightSided.y = 0.0;
      rightSided.xt = rightSided.yt = 0.0;
	
			// Vertex-to-vertex cut: the ring's lines are copied up to the code 9 closing line. The
			// side switches at the lines that start at pa and at pe, and the cut path is inserted
			// before each switch. Example: ring A-B, B-C, C-D, D-A with path B, D gives left A-B,
			// B-D, D-A and right B-C, C-D, D-B.
			if (paIsVertex && peIsVertex) {

				int ns = 0;
				GObject side = leftSided;
				for (int i = 0; i < clipObject.size(); i++) {
		  
					Linie line = (Linie) clipObject.elementAt(i);
					Linie lineClipped = (Linie) line.clone();
					/* Linie schließt das Polygon */
					if (lineClipped.getLs() == 9) break;
					
					lineClipped.setLs(0);
					
					if (lineClipped.pa == this.pa) {
						/* Teilungslinie von pa nach pe einfügen, dann Seite wechseln */
						for (int j = 1; j < this.points.size();j++) {
							
							side.addElement(createLinie(0,
								    (Punkt) points.elementAt(j - 1),
											(Punkt) points.elementAt(j)));
						}
						side = (side == leftSided ? rightSided : leftSided);
						side.addElement(lineClipped);
					} else
					if (lineClipped.pa == this.pe) {
						/* Teilungslinie von pe nach pa einfügen, dann Seite wechseln */
						for (int j = this.points.size() - 2; j >= 0 ;j--) {
							side.addElement(createLinie(0,
								    (Punkt) points.elementAt(j + 1),
							      (Punkt) points.elementAt(j)));
						}
						side = (side == leftSided ? rightSided : leftSided);
						side.addElement(lineClipped);
					} else {
						side.addElement(lineClipped);
					}
				}
	
				((Linie) leftSided.firstElement()).setLs(1);
				// The closing line starts at the first line's start and has no end point. Its
				// style values are fixed at 2 and 48, whatever the edit mode.
				leftSided.addElement(new Linie(9, 2, 48, ((Linie) leftSided.firstElement()).pa, null));
				leftSided.initGeom();
	
				((Linie) rightSided.firstElement()).setLs(1);
				rightSided.addElement(new Linie(9, 2, 48, ((Linie) rightSided.firstElement()).pa, null));
				rightSided.initGeom();
		
			} else
			if (pa == pe && points.size() > 2) {

				// Closed-loop cut: the left half is the whole polygon plus the loop as code 2
				// lines, repaired by GObjectManipulator. The right half is the loop alone as a new
				// closed ring. A repair failure ends save before anything is written.
				leftSided = (GObject) clipObject.clone();
				leftSided.x = leftSided.y = 0.0;
				leftSided.xt = leftSided.yt = 0.0;

				for (int i = 1; i < points.size(); i++) {
     
					leftSided.addElement(
		    		createLinie(2, (Punkt) points.elementAt(i - 1),
			                     (Punkt) points.elementAt(i)));

					rightSided.addElement(
		    		createLinie(0, (Punkt) points.elementAt(i - 1), (Punkt) points.elementAt(i)));
				}

				try {
					GObjectManipulator gom = new GObjectManipulator(leftSided);
			  	gom.repair();
				} catch (Exception e) {
			  	return;
				}
					
				((Linie) rightSided.firstElement()).setLs(1);
				rightSided.addElement(new Linie(9, 2, 48, ((Linie) rightSided.firstElement()).pa, null));

				leftSided.initGeom();
				rightSided.initGeom();
				

			} else {
				// Any other end state writes nothing.
				return;
			}
				
				
			if (clipObject instanceof Flurstueck) {
	
				Flurstueck h = (Flurstueck) clipObject;
				Flurstueck hLeftSided = (Flurstueck) leftSided;
				// Both halves get their area values reset and art 801.
				hLeftSided.setAktFlaeche(0);
				hLeftSided.setRoundedFlaeche(0);
				hLeftSided.setFlaecheRead(false);
				Flurstueck hRightSided = (Flurstueck) rightSided;
				hRightSided.setAktFlaeche(0);
				hRightSided.setRoundedFlaeche(0);
				hRightSided.setFlaecheRead(false);
	
				hLeftSided.setArt(801);
				hRightSided.setArt(801);
	
				/* Falls das Stueck ein Teilobjekt war, soll die neue Hälfte wieder ein Teilobjekt sein */
				if (FlurstueckArt.isTeilstueck(h.getArt())) {
		
					// For a part, the right half becomes another part of the same parent, numbered
					// one past its current count of parts, and is stored. The original object then
					// takes over the left half's lines in place.
					Flurstueck oldStammstueck = DataBase.FLST.getStammstueckFrom(h);
		
					/* Setze das Teil für das rechte */
					hRightSided.setTeil(DataBase.FLST.countTeilstuecke(oldStammstueck) + 1);
		
					/* KafPlotDB */ 
					try {
						DataBase.FLST.put(hRightSided);
					} catch (Exception e) {
						// If storing fails, save ends with the original polygon unchanged.
						return;
					}
					
		
					/* entferne die alten Objektpunkte */
					h.removeAllElements();
					h.x = h.y = 0.0;
					h.xt = h.yt = 0.0;
					h.setAktFlaeche(0);

					for (int i = 0; i < leftSided.size(); i++) {
						h.addElement(leftSided.elementAt(i));
					}
					h.initGeom();

				} else {
		
	
					/* aus dem alten Stueck ein Stammstueck machen */
					h.setArt(781);
					h.setLage(null);
		
		
					// Here the original keeps its geometry as the parent. The halves become parts
					// 1 and 2 with their bookings and booked area cleared, and both are stored.
					hLeftSided.setTeil(1);
					/* KafPlotDB */
					hLeftSided.deleteBuchung();
					hLeftSided.setBuchFlaeche(0);
			
					hRightSided.setTeil(2);
					/* KafPlotDB */
					hRightSided.deleteBuchung();
					hRightSided.setBuchFlaeche(0);
	
					/* KafPlotDB, Speichern des alten FS */
					DataBase.FLST.put(hLeftSided);
	
					/* KafPlotDB, Speichern des neuen Teils */
					DataBase.FLST.put(hRightSided);
				}
			} else 
			if (clipObject instanceof Nutzung) {
	
				/* Startnummer fuer neue Stuecke */
				((Nutzung) rightSided).setCount(0);
	
				/* KafPlotDB: Speichern der neuen Nutzung */
				DataBase.NUTZ.addElement(rightSided);

				
				// The original land use takes over the left half's lines in place. The right half
				// was added above as a new entry with count 0.
				clipObject.removeAllElements();
				clipObject.x = clipObject.y = 0.0;
				clipObject.xt = clipObject.yt = 0.0;
				
				for (int i = 0; i < leftSided.size(); i++) {
					clipObject.addElement(leftSided.elementAt(i));
				}
				
				clipObject.initGeom();
			}
			
    } catch(Exception e) {
			// Any exception is printed and ends save.
			e.printStackTrace();
    }
  }

  public Message getMessage() {

    StringBuffer sb = new StringBuffer();

    if (!isFull()) {
			// Before input ends, the message names the chosen polygon, if there is one, followed
			// by the number of pe.
			if (clipObject != null) {
	    	sb.append(clipObject.getExceptionableName());
				sb.append(": ");
			}
      sb.append("Punkt: ");
      if (pe != null)
	  		sb.append(pe.nr);
    } else {
      sb.append(getExceptionableName());
    }

    return new Message(this, sb.toString(), sb.toString());
  }

  public String getClassName() {
    return "Objektteilung";
  }

  public String getObjectName() {
    StringBuffer sb = new StringBuffer();

		if (pe != null) {
	    sb.append(pe.nr);
		}

    return sb.toString();
  }

  /* 
   * Drawable Interface
   */

  public DRectangle getBounds() {

  	// The bounds span the minimum and maximum of all path points, with y as the first coordinate.
  	// With no points, fy stays at Double.MAX_VALUE and an empty rectangle is returned. Example: (y
  	// 1, x 2) and (y 4, x 6) give origin (1, 2) and extents 3 and 4.
  	double fy = Double.MAX_VALUE;
  	double fx = Double.MAX_VALUE;
  	double fty = -Double.MAX_VALUE;
  	double ftx = -Double.MAX_VALUE;

    for (int i = 0; i < points.size(); i++) {

			DPoint pTemp = points.elementAt(i);

      fy = Math.min(fy, pTemp.y);
      fx = Math.min(fx, pTemp.x);
      fty = Math.max(fty, pTemp.y);
      ftx = Math.max(ftx, pTemp.x);
    }

    if (fy != Double.MAX_VALUE) {
      return new DRectangle(fy, fx,
					   fty - fy,
					   ftx - fx);
    } else 
			return new DRectangle();
  }

  public boolean isVisible() {
    return true;
  }

  public boolean isViewable(IViewport v) {
    return v.intersects(getBounds());
  }

  public DPoint getHashPoint() {
    return new DPoint();
  }

  public void drawObject(IGraphics ig, boolean opaque, boolean highlight) {

		if (pe != null) {

			// Draws the committed path from pa as code 2 lines, then pe and a line from the last
			// committed point to pe. The chosen polygon's inscription is drawn highlighted.
			Punkt pLast = pa;

			for (int i = 1; i < points.size(); i++) {
	  
				Punkt pTemp = (Punkt) points.elementAt(i);
				new Linie(2, 
					2, 
					48, pLast, pTemp).drawObject(ig, opaque, highlight); 

				pLast = pTemp;
			}
	
      pe.drawObject(ig, opaque, highlight);
	
			/* Linie vom letzten Punkt zum aktuellen Punkt */
			createLinie(2, pLast, pe).drawObject(ig, opaque, highlight); 

      if (clipObject != null) {
      	clipObject.drawInscription(ig, true, true);
      }
		}
 }

  public void drawBackground(IGraphics ig, boolean opaque, boolean highlight) {}
  public void drawForeground(IGraphics ig, boolean opaque, boolean highlight) {}
  public void drawInscription(IGraphics ig, boolean opaque, boolean highlight) {}

  public String toString() {
    return getExceptionableName();
  }

}
