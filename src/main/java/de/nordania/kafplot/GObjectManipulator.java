package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.GeomException;
import de.nordania.util.CountTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Repairs, concatenates, unites and splits the geometry of a GObject, e.g. by reversing
 * polygons to the correct winding and binding polygons together. Gaps may be left or
 * filled with AnchorLines.
 * 
 * @see GObject
 * 
 */
public final class GObjectManipulator {

	private GObject obj = null;
	private ExceptionList exceptionList = null;

	public GObjectManipulator(final GObject obj) {
		// The manipulator works on this object in place; repair and concatenate replace its line
		// list, union writes into the target object instead.
		this.obj = obj;
	}

	/**
	 * Sorts lines into outer (art != 0), inner (art == 0, deduplicated regardless of direction)
	 * and, after the first end line, single lines. A null inner drops art-0 lines; a null single
	 * keeps collecting after end lines.
	 */
	private void splitGeom(final GObject gobj, final Vector outer, final Vector inner,
			final Vector sinlge) {
		// Inner muss entdoppelt sein
		boolean singleGeom = true;
		for (int i = 0; i < gobj.size(); i++) {
			// Clones each line so that later skip() and setLs() calls on the result never alter
			// the source object.
			final Linie linie = (Linie) ((Linie) gobj.elementAt(i)).clone();
			if (singleGeom) {
				// end linie
				if (linie.isEnde()) {
					// end wird am schluss angehaengt anstelle der geometrie,
					// siehe in createGeom()
					if (sinlge != null) {
						// Everything after the first end line counts as single geometry, but only
						// when a single list is given; otherwise end lines are skipped and
						// collection goes on.
						singleGeom = false;
					}
				} else if (linie.getArt() == 0) {
					// inner muss unique sein
					if (inner != null) {
						boolean unique = true;
						for (int ii = 0; ii < inner.size(); ii++) {
							final Linie trgl = (Linie) inner.elementAt(ii);
							// Points are compared by identity, so two lines count as duplicates
							// only when they share the same Punkt instances, in either direction.
							if (trgl.pa == linie.pa && trgl.pe == linie.pe
									|| trgl.pe == linie.pa && trgl.pa == linie.pe) {
								unique = false;
								break;
							}
						}
						if (unique) {
							inner.addElement(linie);
						}
					}
				} else {
					outer.addElement(linie);
				}
			} else {
				if (sinlge != null) {
					sinlge.addElement(linie);
				}
			}
		}
	}

	/**
	 * Chains loose lines into boundaries. Lines are consumed from the given vector, which is empty
	 * on return. With anchors set, every open boundary gets an anchor line from its end back to
	 * its start; a gap exception is recorded either way.
	 */
	private Vector createBoundings(final Vector lines, final boolean anchors) {
		final Vector bounds = new Vector();
		boolean multi;
		final CountTable mulpoints = new CountTable();
		do {
			// bereinige alle single-points. falls es welche gibt, die multi
			// sind,
			// trenne alle sich treffenden linien einfach von vektor und behandle
			// sie
			// uebergangsweise wie ein polygon (kann nicht zu ende sein) bis
			// alle diese singlepoints auch single sind.
			multi = false;
			// sammle alle multi-points
			final Enumeration ls = lines.elements();
			while (ls.hasMoreElements()) {
				final Linie s = (Linie) ls.nextElement();
				mulpoints.put(s.pa);
				mulpoints.put(s.pe);
			}
			final Enumeration pts = mulpoints.keys();
			while (pts.hasMoreElements()) {
				final Punkt pt = (Punkt) pts.nextElement();
				// A point used by more than two line ends is a branch point. Chaining from it and
				// stopping at the next branch splits the net into pieces; the count table is
				// rebuilt after each piece because the remaining lines changed.
				if (mulpoints.getCount(pt) > 2) {
					bounds.addElement(createBounding(lines, pt, mulpoints));
					multi = true;
					break;
				}
			}
			mulpoints.clear();
		} while (multi);
		// Once no branch points remain, every leftover chain is a simple open or closed path and
		// can be walked from any start.
		while (lines.size() > 0) {
			bounds.addElement(createBounding(lines, ((Linie) lines.elementAt(0)).pa, mulpoints));
		}
		// und nun alle noch unverbundenen polygone
		do {
			multi = false;
			// Open pieces that share an end point are merged into the lower-indexed one, and the
			// scan restarts until no merge happens, so chains split at branch points become one
			// again.
			for (int i = bounds.size() - 1; i > 0; i--) {
				final Vector b1 = (Vector) bounds.elementAt(i);
				final Punkt b1pa = ((Linie) b1.firstElement()).pa;
				final Punkt b1pe = ((Linie) b1.lastElement()).pe;
				if (b1pa.equals(b1pe)) {
					continue;
				}
				for (int j = i - 1; j >= 0; j--) {
					final Vector b2 = (Vector) bounds.elementAt(j);
					final Punkt b2pa = ((Linie) b2.firstElement()).pa;
					final Punkt b2pe = ((Linie) b2.lastElement()).pe;
					if (b2pa.equals(b2pe)) {
						continue;
					}
					// The share test uses identity (==), while the closed test above uses
					// equals(); points with equal value that are separate instances are not
					// joined.
					if ((b1pa == b2pa) || (b1pa == b2pe) || (b1pe == b2pa) || (b1pe == b2pe)) {
						// binde diese polygone
						bindPolygons(b2, b1);
						bounds.removeElementAt(i);
						multi = true;
						break;
					}
				}
			}
		} while (multi);
		for (int i = bounds.size() - 1; i >= 0; i--) {
			final Vector b1 = (Vector) bounds.elementAt(i);
			final Punkt b1pa = ((Linie) b1.firstElement()).pa;
			final Punkt b1pe = ((Linie) b1.lastElement()).pe;
			// Reporting happens for every boundary still open after merging, so one object can
			// gather several gap exceptions.
			if (!b1pa.equals(b1pe)) {
				addException(new GeomException(2, this.obj.getHashPoint(),
						new DLine(b1pe, b1pa), "Objekt: "
								+ this.obj.getExceptionableName()
								+ " hat eine Lücke im Polygon zwischen den Punkten " + b1pe.nr
								+ " - " + b1pa.nr));
				if (anchors) {
					final Linie l = new Linie(2, 0, 0, 0, b1pe, b1pa);
					l.setAnchorLine(true);
					b1.addElement(l);
				}
			}
		}
		return bounds;
	}

	/**
	 * Appends b2 to b1 at whichever ends meet, reversing b2 with skip() when its direction is
	 * opposite. If no end matches, b1 stays unchanged.
	 */
	private void bindPolygons(final Vector b1, final Vector b2) {
		final Punkt b1pa = ((Linie) b1.firstElement()).pa;
		final Punkt b1pe = ((Linie) b1.lastElement()).pe;
		final Punkt b2pa = ((Linie) b2.firstElement()).pa;
		final Punkt b2pe = ((Linie) b2.lastElement()).pe;

		if (b1pe == b2pa) {
			// binde nach b1 :
			for (int k = 0; k < b2.size(); k++) {
				b1.addElement(b2.elementAt(k));
			}
		} else if (b1pe == b2pe) {
			// binde nach b1, drehe b2
			for (int k = b2.size() - 1; k >= 0; k--) {
				b1.addElement(((Linie) b2.elementAt(k)).skip());
			}
		} else if (b1pa == b2pe) {
			// binde vor b1, isrichtig
			for (int k = b2.size() - 1; k >= 0; k--) {
				b1.insertElementAt(b2.elementAt(k), 0);
			}
		} else if (b1pa == b2pa) {
			// binde vor b1 mit drehen
			for (int k = 0; k < b2.size(); k++) {
				b1.insertElementAt(((Linie) b2.elementAt(k)).skip(), 0);
			}
		}
	}

	/**
	 * Walks from pt, taking the first remaining line that touches the current point, flipped when
	 * needed, and removing it from lines. Stops when no line touches the point or on reaching a
	 * point counted more than twice, so branch points end a piece.
	 */
	private Vector createBounding(final Vector lines, final Punkt pt, final CountTable multi) {
		final Vector list = new Vector();
		Punkt npa = pt; // the next point always is the last point of the list
		Linie ln;
		boolean chain;
		Linie s;
		do {
			chain = false;
			for (int i = 0; i < lines.size(); i++) {
				s = (Linie) lines.elementAt(i);
				if (npa == s.pa) {
					ln = s;
					chain = true;
				} else if (npa == s.pe) {
					ln = s.skip();
					chain = true;
				} else {
					ln = s;
				}
				if (chain) {
					list.addElement(ln);
					lines.removeElementAt(i);
					npa = ln.pe;
					if (multi.getCount(npa) > 2) {
						return list;
					}
					// The scan restarts from index 0 after every hit because removeElementAt
					// shifted the indexes.
					break;
				}
			}
		} while (chain);
		return list;
	}

	/**
	 * Bubble sort by absolute area, largest first, so index 0 is the outer ring. getArea is
	 * recomputed for each comparison, so cost grows with the square of the boundary count.
	 */
	private Vector sortBoundings(final Vector bounds) {
		// sort the biggest polygon to the front [0] : this means a simple
		// plane sweep
		boolean exchanged;
		do {
			exchanged = false;
			for (int i = 0; i < bounds.size() - 1; i++) {
				final Vector b1 = (Vector) bounds.elementAt(i);
				final Vector b2 = (Vector) bounds.elementAt(i + 1);
				if (Math.abs(getArea(b1)) < Math.abs(getArea(b2))) {
					bounds.setElementAt(b2, i);
					bounds.setElementAt(b1, i + 1);
					exchanged = true;
				}
			}
		} while (exchanged);
		return bounds;
	}

	/**
	 * Turns every boundary with negative signed area round so that all start with the same
	 * winding.
	 */
	private void normalizeBoundings(final Vector bounds) {
		for (int i = 0; i < bounds.size(); i++) {
			if (getArea((Vector) bounds.elementAt(i)) < 0) {
				skip((Vector) bounds.elementAt(i));
			}
		}
	}

	/**
	 * If one ring lies mostly inside the other, the inner one is turned round so hole and outer
	 * ring get opposite windings before binding.
	 */
	private void normalizeBoundings(final Vector b1, final Vector b2) {
		final DPolygon pg_out = createPolygon(b1);
		final DPolygon pg_in = createPolygon(b2);
		if (contains(pg_out, pg_in)) {
			skip(b2);
		} else if (contains(pg_in, pg_out)) {
			skip(b1);
		}
	}

	/**
	 * Counts only vertices, not edges: with 5 vertices, 3 inside and 2 outside gives true. A tie,
	 * such as 2 of 4, gives false.
	 */
	private boolean contains(final DPolygon pg_out, final DPolygon pg_in) {
		int containCount = 0;
		int outContainCount = 0;
		for (int a = 0; a < pg_in.npoints; a++) {
			// !! contains( y, x )
			if (pg_out.contains(pg_in.ypoints[a], pg_in.xpoints[a])) {
				containCount++;
			} else {
				outContainCount++;
			}
		}
		// mehr als die hälfte muss enthalten sein
		return (containCount > outContainCount);
	}

	private DPolygon createPolygon(final Vector b) {
		final DPolygon poly = new DPolygon();
		for (int i = 0; i < b.size(); i++) {
			// Only start points are taken; the ring is closed implicitly, so the last line's end
			// point is not repeated.
			poly.addPoint(((Linie) b.elementAt(i)).pa);
		}
		return poly;
	}

	private int getFirstSinglePointIndex(final Vector lines) {
		final CountTable cntPts = new CountTable();
		for (int i = 0; i < lines.size(); i++) {
			final Linie s = (Linie) lines.elementAt(i);
			cntPts.put(s.pa);
			cntPts.put(s.pe);
		}
		for (int i = 0; i < lines.size(); i++) {
			final Punkt pt = ((Linie) lines.elementAt(i)).pa;
			if (cntPts.getCount(pt) <= 2) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Binds boundaries that touch, then those joined by explicit art-0 gap lines. gaps is used up.
	 * A gap that does not reach two different boundaries records an exception and is skipped.
	 */
	private void bindBoundings(final Vector bounds, final Vector gaps) throws Exception {
		// gaps : all the gaps are collected first and later applied now one after one

		// 1st step : the ones sharing an edge
		// this may be done only once as shorer vectors will be always appended
		// to longer ones : ascending level "from inside out"
		for (int i = bounds.size() - 1; i >= 0; i--) {
			final Vector b1 = (Vector) bounds.elementAt(i);
			for (int j = i - 1; j >= 0; j--) {
				final Vector b2 = (Vector) bounds.elementAt(j);
				final Punkt mp = getMultiPoint(b2, b1);
				if (mp != null) {
					bindBoundings(b2, b1, mp);
					bounds.removeElementAt(i);
					break; // next i
				}
			}
		}

		// 2nd step : append the ones explicitly linked by gaps
		boolean changed = true;

		while (gaps.size() != 0) {
			Linie lfg = (Linie) gaps.firstElement();
			gaps.removeElementAt(0);
			// find the 2 polygons which are to be merged by this gap
			int li = -1;
			int si = -1;
			for (int i = 0; i < bounds.size(); i++) {
				final Vector l = (Vector) bounds.elementAt(i);
				for (int j = 0; j < l.size(); j++) {
					final Linie lf = (Linie) l.elementAt(j);
					// Matching uses only the start points of boundary lines, so a gap whose end
					// point is never a start point there is not found.
					if ((lfg.pa == lf.pa || lfg.pe == lf.pa)) {
						if (li < 0) {
							li = i;
						} else {
							if (i != li) { // found the matching polygon
								si = i;
								break;
							}
						}
					}
				}
			}
			if (si < 0) {
				addException(new GeomException(2, this.obj.getHashPoint(), this.obj
						.getHashPoint(), "Dem Objekt: "
						+ this.obj.getExceptionableName()
						+ " fehlt eine Verbindungslinie zwischen Polygonen"));
				continue;
			}
			// here the gap is allowed to be altered (concerning the start)
			// append first the gap as a connection between the polygons
			bindBoundings((Vector) bounds.elementAt(li), (Vector) bounds.elementAt(si), lfg);
			// last remove the participant of the more inner level (which is si)
			bounds.removeElementAt(si);
			// changed is never reset here, so this break never fires and the loop runs until gaps
			// is empty.
			if (!changed) {
				break;
			}
		}

	}

	/**
	 * Merges everything into one boundary: touching rings first, repeated until stable; then rings
	 * lying inside another via a strap; then the closest remaining pairs by strap distance until
	 * one is left.
	 */
	private void bindBoundings(final Vector bounds) throws Exception {

		// 1st step : the ones sharing an edge
		// this may be done only once as shorer vectors will be always appended
		// to longer ones : ascending level "from inside out"
		boolean changed;
		do {
			changed = false;
			for (int i = bounds.size() - 1; i >= 0; i--) {
				final Vector b1 = (Vector) bounds.elementAt(i);
				for (int j = bounds.size() - 1; j >= 0; j--) {
					if (i == j) {
						continue;
					}
					final Vector b2 = (Vector) bounds.elementAt(j);
					final Punkt mp = getMultiPoint(b2, b1);
					if (mp != null) {
						bindBoundings(b2, b1, mp);
						bounds.removeElementAt(i);
						changed = true;
						break; // next i
					}
				}
			}
		} while (changed);

		// 2nd step : now check for eventually internal holes to check later
		// against strapping direction. (make strap from inside to outside)
		for (int i = bounds.size() - 1; i >= 0; i--) {
			final Vector b1 = (Vector) bounds.elementAt(i);
			final DPolygon pg_outer = createPolygon(b1);
			for (int j = i - 1; j >= 0; j--) {
				final Vector b2 = (Vector) bounds.elementAt(j);
				final DPolygon pg_inner = createPolygon(b2);
				// The argument order tests whether the ring at i lies inside the ring at j, since
				// contains(out, in) asks whether in is inside out.
				if (contains(pg_inner, pg_outer)) {
					bindBoundings(b2, b1, createStrap(b2, b1));
					// After this removal the inner j loop stops, so a ring is bound into only
					// one ring.
					bounds.removeElementAt(i);
					break;
				}
			}
		}

		// 3rd step : append all other polygons with minimal distance
		int si;
		int sj;
		double min_dist;
		// Each pass binds only the single closest pair and repeats, so n boundaries need n-1
		// passes, each comparing every pair.
		do {
			si = -1;
			sj = -1;
			min_dist = Double.MAX_VALUE;

			// find the closest polygons
			changed = false;
			for (int i = bounds.size() - 1; i >= 0; i--) {
				final Vector b1 = (Vector) bounds.elementAt(i);
				for (int j = i - 1; j >= 0; j--) {
					final Vector b2 = (Vector) bounds.elementAt(j);
					final double dist = getStrapDist(b2, b1);
					if (dist < min_dist) {
						min_dist = dist;
						si = j;
						sj = i;
					}
				}
			}

			// append the closest polygons
			if (si >= 0) {
				bindBoundings((Vector) bounds.elementAt(si), (Vector) bounds.elementAt(sj),
						createStrap((Vector) bounds.elementAt(si), (Vector) bounds.elementAt(sj)));
				bounds.removeElementAt(sj);
				changed = true;
			}
		} while (changed);
	}

	/**
	 * Splices b2 into b1 at the gap line lfg. lfg is turned to start at b1, then b2 is rotated to
	 * begin at lfg's end, and a copy of lfg is added as the return edge. Both rings are normalised
	 * first so their directions fit.
	 */
	private Vector bindBoundings(final Vector b1, final Vector b2, Linie lfg) {
		normalizeBoundings(b1, b2);
		int bi = 0;
		Linie s;
		int xi;
		int i = 0;
		for (; i < b1.size(); i++) {
			s = (Linie) b1.elementAt(i);
			if (lfg.pa == s.pa || lfg.pe == s.pa) {
				if (lfg.pe == s.pa) {
					lfg = lfg.skip();
				}
				b1.insertElementAt(lfg, i);
				bi = i + 1;
				break;
			}
		}

		boolean binding = false;
		xi = 0;
		for (i = 0; i < b2.size(); i++) {
			s = (Linie) b2.elementAt(i);
			if (binding) {
				b1.insertElementAt(s, bi++);
			} else if (s.pa == lfg.pe) {
				xi = i;
				b1.insertElementAt(s, bi++);
				binding = true;
			}
		}
		for (i = 0; i < xi; i++) {
			b1.insertElementAt(b2.elementAt(i), bi++);
		}
		// close by a gap linie which's direction depends from the first linie
		Linie s2 = (Linie) lfg.clone();
		// Uses the line that follows the inserted part to decide the direction of the closing
		// copy; this needs b1 to go on after index bi.
		s = (Linie) b1.elementAt(bi);
		if (s.pa != s2.pe) {
			s2 = s2.skip();
		}
		b1.insertElementAt(s2, bi);
		return b1;
	}

	/**
	 * Splices b2 into b1 at a shared point with no connecting line: b1 is cut where a line starts
	 * at mpoint, and b2 is inserted rotated to start there. If mpoint is not a start point in b1,
	 * insertion happens at index 0.
	 */
	private Vector bindBoundings(final Vector b1, final Vector b2, final Punkt mpoint) {
		// align the order,so the implicite gap is AiBi & AeBe, i.e. b1 is the
		// leading
		normalizeBoundings(b1, b2);

		int bi = 0; // index into previously appended polygon
		Linie s;
		// find the append point on b1 and store this index
		for (int i = 0; i < b1.size(); i++) {
			s = (Linie) b1.elementAt(i);
			if (mpoint == s.pa) {
				bi = i;
				break;
			}
		}

		// insert b2 starting at the multipoint, the preceding lines follow after
		boolean binding = false;
		int xi = 0; // second stack index
		for (int i = 0; i < b2.size(); i++) {
			s = (Linie) b2.elementAt(i);
			if (binding) {
				b1.insertElementAt(s, bi++);
			} else if (s.pa == mpoint) {
				xi = i;
				b1.insertElementAt(s, bi++);
				binding = true;
			}
		}
		for (int i = 0; i < xi; i++) {
			b1.insertElementAt(b2.elementAt(i), bi++);
		}
		if (!binding) {
			for (int i = b2.size() - 1; i >= 0; i--) {
				b1.insertElementAt(((Linie) b2.elementAt(i)).skip(), bi++);
			}
		}
		return b1;
	}

	/**
	 * Writes the boundaries in reverse order. A one-line boundary gets ls 2. In longer ones the
	 * first line gets ls 1 and the rest 0, followed by an ls-9 line from the last end point.
	 * Singles are appended after all boundaries.
	 */
	private void createGeom(final GObject gobj, final Vector bounds, final Vector sinlge,
			final boolean anchor) {
		Linie s;
		Punkt fst;
		for (int i = bounds.size() - 1; i >= 0; i--) {
			final Vector vs = (Vector) bounds.elementAt(i);
			if (vs.size() == 1) {
				s = (Linie) vs.firstElement();
				s.setLs(2);
				gobj.addElement(s);
			} else {
				fst = null;
				for (int j = 0; j < vs.size(); j++) {
					s = (Linie) vs.elementAt(j);
					if (j == 0) {
						s.setLs(1);
						fst = s.pa;
					} else {
						s.setLs(0);
					}
					gobj.addElement(s);
				}
				// close polygon
				s = (Linie) vs.lastElement();
				// Only when anchors are wanted does an open ring get a closing line with oska 242;
				// without that line the end marker starts at an open end.
				if (s.pe != fst && anchor) {
					// tja muss ein anchor sein
					s = new Linie(0, 0, 0, s.pe, fst);
					s.getParameter().setOska(242);
					gobj.addElement(s);
				}
				// Here s may be the new closing line, so the end marker then starts at the first
				// point.
				s = new Linie(s.pe, null);
				s.setLs(9);
				gobj.addElement(s);
			}
		}
		if (sinlge != null) {
			for (int i = 0; i < sinlge.size(); i++) {
				gobj.addElement(sinlge.elementAt(i));
			}
		}
	}

	/**
	 * Shoelace-style sum over start and end points plus arc segment areas; the sign shows the
	 * winding, which normalizeBoundings depends on. An empty vector would throw on the final step.
	 */
	private double getArea(final Vector vs) {
		Linie s;
		Linie snext;
		Linie fst;
		double area = 0;
		double bogen = 0;
		s = null;
		snext = null;
		fst = null;
		for (int i = 0; i < vs.size(); i++) {
			s = (Linie) vs.elementAt(i);
			if (s.isBogen()) {
				bogen += s.getBogenFlaeche();
			}
			if (i == 0) {
				fst = s;
			} else {
				area = area + s.pa.y * (snext.pa.x - s.pe.x);
			}
			snext = s;
		}
		// Adds the term that closes the ring, joining the last line back to the first.
		area = (area + s.pe.y * (snext.pa.x - fst.pe.x)) / 2.0;
		area = area + bogen;
		return area;
	}

	/**
	 * Reverses order and direction of every line in place, so callers keep the same Vector
	 * reference.
	 */
	private Vector skip(final Vector s) {
		final Vector vt = new Vector(s.size());
		for (int i = s.size() - 1; i >= 0; i--) {
			vt.addElement(((Linie) (s.elementAt(i))).skip());
		}
		s.removeAllElements();
		for (int i = 0; i < vt.size(); i++) {
			s.addElement(vt.elementAt(i));
		}
		return s;
	}

	private void insertCount(final CountTable cnts, final Vector lines) {
		final Enumeration ls = lines.elements();
		while (ls.hasMoreElements()) {
			final Linie s = (Linie) ls.nextElement();
			cnts.put(s.pa);
			cnts.put(s.pe);
		}
	}

	/**
	 * Removes every point counted more than twice.
	 */
	private void clearCount(final CountTable cnts) {
		Punkt pt = null;
		while ((pt = getMultiPoint(cnts)) != null) {
			cnts.remove(pt);
		}
	}

	/**
	 * Returns a point contained in both given line lists, or null if there is none.
	 */
	private Punkt getMultiPoint(final Vector v1, final Vector v2) {
		final CountTable cnts1 = new CountTable();
		final CountTable cnts2 = new CountTable();
		insertCount(cnts1, v1);
		insertCount(cnts2, v2);
		// check for multiplicity
		final Enumeration vec = cnts1.keys();
		while (vec.hasMoreElements()) {
			final Punkt pa = (Punkt) vec.nextElement();
			if ((cnts2.getCount(pa) > 0)) {
				return pa;
			}
		}
		return null;
	}

	private Punkt getMultiPoint(final CountTable cnts) {
		final Enumeration vec = cnts.keys();
		while (vec.hasMoreElements()) {
			final Punkt pa = (Punkt) vec.nextElement();
			if (cnts.getCount(pa) > 2) {
				return pa;
			}
		}
		return null;
	}

	/**
	 * Creates an anchor line between the closest single points of both polygons.
	 * 
	 */
	private Linie createStrap(final Vector b1, final Vector b2) throws Exception {
		final CountTable cnts = new CountTable();
		Enumeration vec = b1.elements();
		while (vec.hasMoreElements()) {
			final Linie s = (Linie) vec.nextElement();
			cnts.put(s.pa);
		}
		vec = b2.elements();
		while (vec.hasMoreElements()) {
			final Linie s = (Linie) vec.nextElement();
			cnts.put(s.pa);
		}
		double min = Double.MAX_VALUE;
		Punkt x1pa = null;
		Punkt x2pa = null;
		for (int i = 0; i < b1.size(); i++) {
			final Linie lx1 = (Linie) b1.elementAt(i);
			final Punkt pt1 = lx1.pa;
			// Start points shared by both rings (count 2 or more) are left out, so the strap never
			// begins or ends at a shared vertex.
			if (cnts.getCount(pt1) < 2) {
				for (int k = 0; k < b2.size(); k++) {
					final Linie lx2 = (Linie) b2.elementAt(k);
					final Punkt pt2 = lx2.pa;
					if (cnts.getCount(pt2) >= 2) {
						continue;
					}
					// Squared distance is enough for comparison and saves a square root.
					final double newmin = DPoint.ptDistSq(pt1.y, pt1.x, pt2.y, pt2.x);
					if (newmin < min) {
						min = newmin;
						x1pa = pt1;
						x2pa = pt2;
					}
				}
			}
		}
		if (x1pa != null && x2pa != null) {
			final Linie lnew = new Linie(2, 0, 0, 0, x1pa, x2pa);
			lnew.setAnchorLine(true);
			return lnew;
		}
		throw new GeomException(2, this.obj.getHashPoint(), this.obj.getHashPoint(),
				"Objekt: " + this.obj.getExceptionableName() + ", es konnte keine Verbindungslinie zwischen Polygonen erzeugt werden");
	}

	/**
	 * Uses the same point choice as createStrap, so the pair picked as closest can be strapped.
	 * Returns Double.MAX_VALUE when no pair qualifies, and such a pair is never bound.
	 */
	private double getStrapDist(final Vector b1, final Vector b2) {
		final CountTable cnts = new CountTable();
		Enumeration vec = b1.elements();
		while (vec.hasMoreElements()) {
			cnts.put(((Linie) vec.nextElement()).pa);
		}
		vec = b2.elements();
		while (vec.hasMoreElements()) {
			cnts.put(((Linie) vec.nextElement()).pa);
		}

		double min = Double.MAX_VALUE;
		for (int i = 0; i < b1.size(); i++) {
			final Linie lx1 = (Linie) b1.elementAt(i);
			final Punkt pt1 = lx1.pa;
			if (cnts.getCount(pt1) < 2) {
				for (int k = 0; k < b2.size(); k++) {
					final Linie lx2 = (Linie) b2.elementAt(k);
					final Punkt pt2 = lx2.pa;
					if (cnts.getCount(pt2) >= 2) {
						continue;
					}
					final double newmin = DPoint.ptDistSq(pt1.y, pt1.x, pt2.y, pt2.x);
					if (newmin < min) {
						min = newmin;
					}
				}
			}
		}
		return min;
	}

	/**
	 * Recorded exceptions do not stop the run; the geometry is rebuilt anyway, and only afterwards
	 * is the first recorded exception thrown. Other exceptions pass through without initGeom.
	 */
	public void repair() throws Exception {
		try {
			final Vector lines = new Vector();
			final Vector gaps = new Vector();
			splitGeom(this.obj, lines, gaps, null);
			if (lines.size() < 3) {
				addException(new GeomException(2, this.obj.getHashPoint(),
						this.obj.getHashPoint(), "Objekt: "
								+ this.obj.getExceptionableName()
								+ ", zu wenig Linien im Umring"));
			}
			final Vector bounds = createBoundings(lines, false);
			sortBoundings(bounds);
			normalizeBoundings(bounds);
			// Explicit gap lines must be used before proximity binding, or the closest-pair step
			// would add its own straps where gaps already exist.
			bindBoundings(bounds, gaps);
			bindBoundings(bounds);
			this.obj.removeAllElements();
			createGeom(this.obj, bounds, null, false);
		} catch (final Exception ge) {
			if (ge instanceof GeomException) {
				addException(ge);
			} else {
				throw ge;
			}
		}

		this.obj.initGeom();
		if (hasExceptions()) {
			throw (Exception) exceptionList.elementAt(0);
		}
	}

	/**
	 * The result goes into obj2; exceptions are recorded but never thrown here, so callers must
	 * check hasExceptions().
	 */
	public void union(final GObject obj2, final Vector gobjects) throws Exception {
		final Vector lines = new Vector();
		final Vector gaps = new Vector();
		final Vector singles = new Vector();
		// get all drawings and collect them for such a drawing
		for (final Enumeration vec = gobjects.elements(); vec.hasMoreElements();) {
			final GObject obj = (GObject) vec.nextElement();
			splitGeom(obj, lines, gaps, singles);
		}

		// lines occurring twice (shared by two objects) are removed
		final Hashtable unique = new Hashtable();
		for (final Enumeration vec = lines.elements(); vec.hasMoreElements();) {
			final Linie l = (Linie) vec.nextElement();
			// Toggle by equals/hashCode of Linie: an odd number of copies keeps the line, an even
			// number drops it. Three copies would keep one.
			if (unique.put(l, l) != null) {
				unique.remove(l);
			}
		}
		// just take all now linesegments again
		lines.removeAllElements();
		for (final Enumeration vec = unique.elements(); vec.hasMoreElements();) {
			lines.addElement(vec.nextElement());
		}

		if (lines.size() < 3) {
			addException(new GeomException(2, this.obj.getHashPoint(), this.obj
					.getHashPoint(), "Objekt: " + this.obj.getExceptionableName()
					+ ", zu wenig Linien im Umring"));
		}

		// concatenate the lines
		final Vector bounds = createBoundings(lines, false);
		sortBoundings(bounds);
		normalizeBoundings(bounds);
		bindBoundings(bounds, gaps);
		bindBoundings(bounds);

		// we now have the union of all objects
		obj2.removeAllElements();
		createGeom(obj2, bounds, singles, false); // without anchor lines
		obj2.initGeom();
	}

	/**
	 * Concatenates the lines of the object to closed polygons, gaps are closed by anchor lines.
	 *
	 * @throws Exception
	 */
	public void concatenate() throws Exception {
		concatenate(false);
	}

	/**
	 * With drawings set, lines after the end line are kept and appended after the rebuilt
	 * polygons; otherwise they are dropped.
	 */
	public void concatenate(final boolean drawings) throws Exception {
		try {
			final Vector lines = new Vector();
			final Vector singles = (drawings ? new Vector() : null);
			splitGeom(this.obj, lines, null, singles);
			if (lines.size() < 3) {
				addException(new GeomException(2, this.obj.getHashPoint(), this.obj
						.getHashPoint(), "Objekt: " + this.obj.getExceptionableName()
						+ ", zu wenig Linien im Umring"));
			}
			final Vector bounds = createBoundings(lines, true);
			sortBoundings(bounds);
			normalizeBoundings(bounds);
			bindBoundings(bounds);
			this.obj.removeAllElements();
			createGeom(this.obj, bounds, singles, true);
		} catch (final Exception ge) {
			if (ge instanceof GeomException) {
				addException(ge);
			} else {
				throw ge;
			}
		}

		this.obj.initGeom();
		if (hasExceptions()) {
			throw (Exception) exceptionList.elementAt(0);
		}
	}

	/**
	 * The first sub-area stays in this object; the others become clones with their count reset and
	 * are registered in DataBase.FLST. Any failure after deleteGeom is rethrown as a generic
	 * GeomException, with the object already partly changed.
	 */
	public void split() throws Exception {
		if (!(this.obj instanceof Flurstueck) || !((Flurstueck) this.obj).isNutzstueck()) {
			throw new GeomException(2, this.obj.getHashPoint(), this.obj.getHashPoint(),
					"Objekt: " + this.obj.getExceptionableName() + ", ist ungültig");
		}
		final Flurstueck flst = (Flurstueck) this.obj;
		final Vector btst = flst.getSubAreas();
		// check if really more than one geometrie exists
		if (btst.size() <= 1) {
			addException(new GeomException(2, this.obj.getHashPoint(), this.obj.getHashPoint(),
					"Objekt: " + this.obj.getExceptionableName() + " hat keine Teilflächen"));
			return;
		}
		try {
			// sammle informationen über decors die verschwinden einschl. zu behaltenden wichtigen decors
			final Vector decors = new Vector();
			for (final Enumeration vec = flst.decors(); vec.hasMoreElements();) {
				decors.addElement(vec.nextElement());
			}
			flst.deleteGeom();

			final Vector objs = new Vector();
			for (int i = 1; i < btst.size(); i++) {
				final Flurstueck eflst = (Flurstueck) flst.clone();
				copyGeom(eflst, (Vector) btst.elementAt(i));
				// reset und wieder neu bestimmen durch insert
				eflst.setCount(0);
				eflst.removeLocation();
				objs.addElement(eflst);
			}
			copyGeom(flst, (Vector) btst.elementAt(0));
			flst.removeLocation();
			objs.insertElementAt(flst, 0);

			// fuege decors wieder zu
			for (int i = 0; i < decors.size(); i++) {
				final ObjectDecor dec = (ObjectDecor) decors.elementAt(i);
				boolean unique = false;
				double ir = Double.MAX_VALUE;
				Flurstueck gf = null;
				for (int j = 0; j < objs.size(); j++) {
					final Flurstueck jflst = (Flurstueck) objs.elementAt(j);
					// contains ist : y, x
					if (jflst.getPolygon().contains(dec.y, dec.x)) {
						jflst.setLocation(dec.y, dec.x);
						jflst.addDecor(dec);
						unique = true;
						break;
					}
					// für nachbarschaft
					final DPoint pt = new DPoint(dec.y, dec.x);
					final Punkt pnear = jflst.getNearestPunkt(pt);
					if (pnear != null) {
						final double dist = pnear.getDistance(pt);
						if (dist < ir) {
							ir = dist;
							gf = jflst;
						}
					}
				}
				// A decor inside no part goes to the part with the nearest point. gf is null if no
				// part has a nearest point.
				if (!unique) {
					if (!gf.hasDecor()) {
						gf.setLocation(dec.y, dec.x);
					}
					gf.addDecor(dec);
				}
			}

			for (int i = 0; i < objs.size(); i++) {
				final Flurstueck eflst = (Flurstueck) objs.elementAt(i);
				// Parts left without a decor get a location at their middle point.
				if (!eflst.hasLocation()) {
					final DPoint cf = eflst.getMitte();
					eflst.setLocation(cf.y, cf.x);
				}
				if (i > 0) {
					DataBase.FLST.put(eflst);
				}
			}
		} catch (final Exception ge) {
			throw new GeomException(2, this.obj.getHashPoint(), this.obj.getHashPoint(),
					"Objekt: " + this.obj.getExceptionableName()
							+ ", Fehler beim Zerlegen");
		}
	}

	private void copyGeom(final GObject obj, final Vector v) {
		obj.removeAllElements();
		for (final Enumeration vec = v.elements(); vec.hasMoreElements();) {
			obj.addElement(vec.nextElement());
		}
		obj.initGeom();
	}

	/**
	 * Returns true, if the list of exceptions is not empty.
	 *
	 * @return
	 */
	public boolean hasExceptions() {
		return (exceptionList != null) && (exceptionList.size() > 0);
	}

	/**
	 * Returns an enumeration over all collected exceptions.
	 *
	 * @return
	 */
	public Enumeration exceptions() {
		// Throws a NullPointerException when no exception was ever recorded; check hasExceptions()
		// first.
		return exceptionList.elements();
	}

	protected void addException(final Exception ge) {
		if (exceptionList == null) {
			exceptionList = new ExceptionList();
		}
		exceptionList.addException(ge);
	}
}
