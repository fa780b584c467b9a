/*
 * Collects, step by step, the points and optional value for one kind of geometric constraint,
 * picked by the art number ba, and turns them into Bedingung entries. steps() and need() tell the
 * caller how many inputs to expect and which object types the current step accepts. setObject
 * stores each Punkt, Linie or Number into p1–p4 or mass and advances step, sometimes by two when a
 * Linie supplies two points at once. getDefault proposes a measured value at the step that reads a
 * Number, getMessage prompts for the current step, drawObject previews with a temporary Bedingung,
 * and save writes the result into a DataContainer.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Bedingungen und Hilfsbedingungen als Einf&uuml;gebefehle.
 */
// ------------------------------------------------------------------------
public class InputBedingung extends InputObject
                            implements Exceptionable, Messager, Drawable {

	/**
	 * Bedingungsart.
	 */
	private int ba;

	/**
	 * Point roles depend on ba: p1 and p2 always come first (for ba 1 and 2 they are reordered so
	 * that p2 is the shared corner), p3 is the third input, and p4 is filled only for ba 3 or used
	 * as a swap buffer inside setObject.
	 */
	private Punkt p1, p2, p3, p4;
	/**
	 * Maß der Bedingung.
	 */
	private double mass;

	/**
	 * Setze die Bedingungsart auf a.
	 */
	public void setArt(int a) {
		// steps() and need() read ba on every call, so changing it after input has started changes
		// both the expected step count and the accepted types for the current step.
		ba = a;
	}

	/**
	 * Liefere Art der Bedingung.
	 */
	public int getArt() {
		return ba;
	}

	/**
	 * Setze den eingegebenen Punkt 1 auf p.
	 */
	public void setP1(Punkt p) {
		p1 = p;
	}

	/**
	 * Liefere den eingegebenen Punkt 1.
	 */
	public Punkt getP1() {
		return p1;
	}

	/**
	 * Setze den eingegebenen Punkt 2 auf p.
	 */
	public void setP2(Punkt p) {
		p2 = p;
	}

	/**
	 * Liefere den eingegebenen Punkt 2.
	 */
	public Punkt getP2() {
		return p2;
	}

	/**
	 * Setze den eingegebenen Punkt 3 auf p.
	 */
	public void setP3(Punkt p) {
		p3 = p;
	}

	/**
	 * Liefere den eingegebenen Punkt 3.
	 */
	public Punkt getP3() {
		return p3;
	}

	/**
	 * Setze das Maß auf xx.
	 */
	public void setMass(double xx) {
		mass = xx;
	}

	/**
	 * Liefere das Maß.
	 */
	public double getMass() {
		return mass;
	}

	/**
	 * liefere die Eingabemodi. (Ausschließliche Eingabe von Objekten)
	 */
	// ----------------------------------------------------------------------
	public int dataMode() {
		return 1;
	}

	/**
	 * liefere die Anzahl der Eingabeschritte.
	 */
	// ----------------------------------------------------------------------
	public int steps() {
		// Each count matches the sequence setObject walks for that art, e.g. ba 3: two base
		// points, two parallel points and one number makes five; ba 5: two points and one number
		// makes three.
		switch (ba) {
		case 1:
			return 3;
		case 2:
			return 3;
		case 3:
			return 5;
		case 4:
			return 4;
		case 5:
			return 3;
		case 6:
			return 4;
		default:
			return 4;
		}
	}

	/**
	 * Liefere die zugelassenen Objekttypen per Schritt.
	 */
	// ----------------------------------------------------------------------
	public int need() {
		switch (ba) {
		case 1:
		case 2:
			// Steps 0 and 2 are the steps where setObject also accepts a Linie; the returned code
			// then depends on the input switch setting, while odd steps always take 64.
			if (step % 2 == 0) {
				return InputProperties.getInputFangSwitch() == 903
						? 256
						: 64;
			}
			return 64;

		case 3:
			// Step 4 is the step where setObject reads a Number for ba 3, so it is checked before
			// the even-step rule that would otherwise catch it.
			if (step == 4) {
				return 4;
			}
			if (step % 2 == 0) {
				return InputProperties.getInputFangSwitch() == 903
						? 256
						: 64;
			}
			return 64;

		case 4:
			if (step == 3) {
				return 4;
			}
			// Only the first step varies with the switch here, because setObject accepts a Linie
			// in place of the base points only at step 0 for ba 4.
			if (step == 0) {
				return InputProperties.getInputFangSwitch() == 903
						? 256
						: 64;
			}
			return 64;

		case 5:
			// Step 2 is where ba 5 reads its Number; every point step returns 64.
			if (step == 2) {
				return 4;
			}
			return 64;

		case 6:
			if (step == 3) {
				return 4;
			}
			if (step == 0) {
				// Step 0 returns 612, not 256, when the switch is 903; step 3 is the Number step.
				return InputProperties.getInputFangSwitch() == 903
						? 612
						: 64;
			}
			return 64;

		default:
			return 64;
		}
	}

	/**
	 * ist Befehl bereit zur Ausführung ? Nach jedem Schritt nachfragen!
	 */
	// ----------------------------------------------------------------------
	public boolean isReady() {
		return isFull();
	}

	/**
	 * Nur Einfügebefehle.
	 * 
	 * @return Liefere wahr.
	 */
	// ----------------------------------------------------------------------
	public boolean isAbortable() {
		return true;
	}

	/**
	 * liefere Standardwert.
	 * 
	 * @return Liefere Standardwert.
	 */
	// ----------------------------------------------------------------------
	public Object getDefault() {
		// A proposal exists only at the step that reads a Number and only once all needed points
		// are set; any other state, and any other art, yields null.
		switch (ba) {
		case 3:
			if (step == 4 && p1 != null && p2 != null && p3 != null && p4 != null) {
				// Averages the distances of p3 and p4 from the line through p1 and p2, e.g.
				// distances 2 and 4 give 3, then multiplies by the factor
				// DataBase.getStreckeMasstab returns for the mean y of p1 and p2.
				double abst = (DLine.ptLineDist(p1.y, p1.x, p2.y, p2.x, p3.y, p3.x) + DLine.ptLineDist(p1.y, p1.x, p2.y, p2.x, p4.y, p4.x)) / 2d;
				abst *= DataBase.getStreckeMasstab((p1.y + p2.y) / 2d);
				return new Float(abst);
			}
			break;
		case 4:
			if (step == 3 && p1 != null && p2 != null && p3 != null) {
				// Single distance of p3 from the line through p1 and p2, scaled by the same
				// factor.
				double abst = DLine.ptLineDist(p1.y, p1.x, p2.y, p2.x, p3.y, p3.x);
				abst *= DataBase.getStreckeMasstab((p1.y + p2.y) / 2d);
				return new Float(abst);
			}
			break;
		case 5:
			if (step == 2 && p1 != null && p2 != null) {
				// Straight distance between the two points, e.g. p1 at (0,0) and p2 at (3,4) give
				// 5 before the factor is applied.
				double abst = DPoint.ptDist(p1.y, p1.x, p2.y, p2.x);
				abst *= DataBase.getStreckeMasstab((p1.y + p2.y) / 2d);
				return new Float(abst);
			}
			break;

		case 6:
			if (step == 3 && p1 != null && p2 != null && p3 != null) {
				// Averages the distances from p1 to p2 and from p1 to p3, then scales, e.g. 4 and
				// 6 give 5 times the factor.
				double abst = (DPoint.ptDist(p1.y, p1.x, p2.y, p2.x)
						+ DPoint.ptDist(p1.y, p1.x, p3.y, p3.x)) / 2d * DataBase.getStreckeMasstab((p1.y+ p2.y) / 2d);
				return new Float(abst);
			}
			break;
		}
		return null;
	}

	/**
	 * Setze das Objekt mit einer bestimmten Objekttyp-Beschreibung. muss
	 * konkreter InputObject überschrieben werden.
	 * 
	 * @param o
	 *            das Objekt
	 * @param type
	 *            die Objekttyp-Beschreibung
	 */
	// ----------------------------------------------------------------------
	public void setObject(Object o, int type) {
		switch (ba) {
		case 1:
		case 2:
		}
	}

	/**
	 * Setz das Objekt. muss konkreter InputObject überschrieben werden.
	 * 
	 * @param o
	 *            das Objekt
	 * @param advance
	 *            Schritt weitergehen ?
	 */
	// ----------------------------------------------------------------------
	public void setObject(Object o, boolean advance) {
		// Steps 0 and 1 are handled alike for every art: they fill p1 and p2, after which the
		// art-specific branches take over from step 2.
		if (step < 2) {
			if (step == 0) {
				if (o instanceof Linie) {
					Linie l = (Linie) o;
					p1 = l.pa;
					p2 = l.pe;
					if (advance) {
						// A picked line provides both p1 and p2, so step 1 is skipped.
						step += 2;
					}
				} else if (o instanceof Punkt) {
					p1 = (Punkt) o;
					if (advance) {
						step++;
					}
				}
			} else if (o instanceof Punkt) {
				p2 = (Punkt) o;
				if (advance) {
					step++;
				}
			}
		} else {
			switch (ba) {

			case 1:
			case 2:
				if (o instanceof Linie) {
					Linie l = (Linie) o;
					// Picking the line already given by p1 and p2 is ignored, and the early return
					// also leaves lastIn unchanged.
					if ((l.pa.equals(p1) && l.pe.equals(p2)) || (l.pe.equals(p1) && l.pa.equals(p2))) {
						return;
					}
					// The line must share an endpoint with p1 or p2; its other end becomes p3, and
					// a line touching neither is ignored without advancing.
					if (l.pa.equals(p1) || l.pa.equals(p2)) {
						p3 = l.pe;
						// p1 und p2 tauschen, p4 dient als Zwischenspeicher
						if (l.pa.equals(p1)) {
							// Swapping ensures the shared point ends up in p2, e.g. p1=A, p2=B and
							// line A–C give p1=B, p2=A, p3=C.
							p4 = p1;
							p1 = p2;
							p2 = p4;
							p4 = null;
						}
						if (advance) {
							step++;
						}
					} else if (l.pe.equals(p1) || l.pe.equals(p2)) {
						p3 = l.pa;
						if (l.pe.equals(p1)) {
							p4 = p1;
							p1 = p2;
							p2 = p4;
							p4 = null;
						}
						if (advance) {
							step++;
						}
					}
				} else if (o instanceof Punkt) {
					// A single point is taken as p3 as it stands, with no reordering of p1 and p2.
					p3 = (Punkt) o;
					if (advance) {
						step++;
					}
				}
				break;

			case 3:
				if (step == 2) {
					if (o instanceof Linie) {
						Linie l = (Linie) o;
						// A parallel line that shares an endpoint with the base line is ignored
						// and step does not move.
						if (l.pa.equals(p1) || l.pa.equals(p2) || l.pe.equals(p1) || l.pe.equals(p2)) {
						} else {
							p3 = l.pa;
							p4 = l.pe;
							if (advance) {
								// Both parallel points come from the line, so step 3 is skipped
								// and the next input is the Number.
								step += 2;
							}
						}
					} else if (o instanceof Punkt) {
						p3 = (Punkt) o;
						if (advance) {
							step++;
						}
					}
				} else if (step == 3) {
					if (o instanceof Punkt) {
						p4 = (Punkt) o;
						if (advance) {
							step++;
						}
					}
				} else if (step == 4 && o instanceof Number) {
					// Any Number subclass is accepted and stored as a double.
					mass = ((Number) o).doubleValue();
					if (advance) {
						step++;
					}
				}
				break;

			// Both arts take one point and then a Number, so they share the same branch.
			case 4:
			case 6:
				if (step == 2) {
					if (o instanceof Punkt) {
						p3 = (Punkt) o;
						if (advance) {
							step++;
						}
					}
				} else if (step == 3 && o instanceof Number) {
					mass = ((Number) o).doubleValue();
					if (advance) {
						step++;
					}
				}
				break;

			case 5:
				if (step == 2 && o instanceof Number) {
					mass = ((Number) o).doubleValue();
					if (advance) {
						step++;
					}
				}
				break;

			}
		}
		// Records the object just offered, even when no branch accepted it.
		lastIn = o;
	}

	/**
	 * gibt den aktuellen Cursor zurück.
	 * 
	 * @return der Cursor
	 */
	// ----------------------------------------------------------------------
	public Cursor getCurrentCursor() {
		return Cursor.getDefaultCursor();
	}

	/**
	 * Speichere in den Container
	 */
	// ----------------------------------------------------------------------
	public void save(DataContainer c) {
		Bedingung b;
		switch (ba) {
		case 1:
			c.addElement(new Bedingung(1, p1, p2, p3, 0d));
			break;

		case 2:
			c.addElement(new Bedingung(2, p1, p2, p3, 0d));
			break;

		case 3:
			
			// Looks for an existing ba 3 entry on the same base points in either order so that
			// further parallels attach to it rather than repeating the base.
			int insert=-1;
			for (int j=0;j<c.size();j++){
				// Every element is cast to Bedingung, so the container must hold only Bedingung
				// objects here.
				b = (Bedingung)c.elementAt(j);
				if (b.ba==3
						&& ((b.p1.equals(p1) && b.p2.equals(p2)) || 
								(b.p1.equals(p2) && b.p2.equals(p1)))){
					insert = j;
					break;
				}
			}
			if (insert<0){
				Bedingung b2;
				// No base yet: the base entry is appended first, then the art-0 entry for the
				// parallel, which keeps a reference to it.
				c.addElement(b = new Bedingung(3, p1, p2, null, 0d));
				c.addElement(b2 = new Bedingung(0, p3, p4, null, mass));
				b2.setReferenz(b);
			} else {
				b = (Bedingung)c.elementAt(insert);
				Bedingung b2;
				// Inserting at insert+1 puts the newest parallel directly after its base, ahead of
				// any parallels added earlier.
				c.insertElementAt(b2 = new Bedingung(0, p3, p4, null, mass), insert+1);
				b2.setReferenz(b);
			}

			break;

		case 4:
			c.addElement(new Bedingung(4, p1, p2, p3, mass));
			break;

		case 5:
			c.addElement(new Bedingung(5, p1, p2, null, mass));
			break;

		case 6:
			
			// Same search as for ba 3, reusing insert, but matching ba 6 entries on p1 and p2.
			insert=-1;
			for (int j=0;j<c.size();j++){
				b = (Bedingung)c.elementAt(j);
				if (b.ba==6
						&& ((b.p1.equals(p1) && b.p2.equals(p2)) || 
								(b.p1.equals(p2) && b.p2.equals(p1)))){
					insert = j;
					break;
				}
			}
			if (insert<0){
				c.addElement(b = new Bedingung(6, p1, p2, p3, mass));
			} else {
				// With an existing arc on the same two points, only the third point and the value
				// are stored, as art 9 right after that arc.
				c.insertElementAt(new Bedingung(9, p3, null, null, mass), insert+1);
			}

			break;
		}
	}

	/**
	 * erzeuge Hinweismeldung.
	 * 
	 * @return Liefere erzeugte Message.
	 */
	// ----------------------------------------------------------------------
	public Message getMessage() {
		StringBuffer sb = new StringBuffer();
		// Prompts follow ba and step; for an art outside 1–6 the text stays empty until the
		// command is ready.
		if (!isReady()) {
			switch (ba) {
			case 1:
				switch (step) {
				case 0:
					sb.append("Anfangspunkt: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					break;
				case 1:
					sb.append("Fluchtpunkt: ");
					if (p2 != null) {
						sb.append(p2.nr);
					}
					break;
				case 2:
					sb.append("Endpunkt: ");
					if (p3 != null) {
						sb.append(p3.nr);
					}
					break;
				}
				break;

			case 2:
				switch (step) {
				case 0:
					sb.append("Anfangspunkt: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					break;
				case 1:
					sb.append("Rechter Winkel in: ");
					if (p2 != null) {
						sb.append(p2.nr);
					}
					break;
				case 2:
					sb.append("Endpunkt: ");
					if (p3 != null) {
						sb.append(p3.nr);
					}
					break;
				}
				break;

			case 3:
				switch (step) {
				case 0:
					sb.append("Bezugsgerade: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					break;
				case 1:
					sb.append("Bezugsgerade: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					sb.append(" - ");
					if (p2 != null) {
						sb.append(p2.nr);
					}
					break;
				case 2:
					sb.append("Parallele: ");
					if (p3 != null) {
						sb.append(p3.nr);
					}
					break;
				case 3:
					sb.append("Parallele: ");
					if (p3 != null) {
						sb.append(p3.nr);
					}
					sb.append(" - ");
					if (p4 != null) {
						sb.append(p4.nr);
					}
					break;
				case 4:
					sb.append("Abstand: ");
					break;
				}
				break;

			case 4:
				switch (step) {
				case 0:
					sb.append("Bezugsgerade: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					break;
				case 1:
					sb.append("Bezugsgerade: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					sb.append(" - ");
					if (p2 != null) {
						sb.append(p2.nr);
					}
					break;
				case 2:
					sb.append("Punkt: ");
					if (p3 != null) {
						sb.append(p3.nr);
					}
					break;
				case 3:
					sb.append("Abstand: ");
					break;
				}
				break;

			case 5:
				switch (step) {
				case 0:
					sb.append("erster Punkt: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					break;
				case 1:
					sb.append("zweiter Punkt: ");
					if (p2 != null) {
						sb.append(p2.nr);
					}
					break;
				case 2:
					sb.append("Abstand: ");
					break;
				}
				break;

			case 6:
				switch (step) {
				case 0:
					sb.append("erster Punkt: ");
					if (p1 != null) {
						sb.append(p1.nr);
					}
					break;
				case 1:
					sb.append("zweiter Punkt: ");
					if (p2 != null) {
						sb.append(p2.nr);
					}
					break;
				case 2:
					sb.append("dritter Punkt: ");
					if (p3 != null) {
						sb.append(p3.nr);
					}
					break;
				case 3:
					sb.append("Radius: ");
					break;
				}
				break;
			}
		} else {
			// Once ready, the prompt becomes the command's name instead.
			sb.append(getExceptionableName());
		}
		return new Message(this, sb.toString(), sb.toString());
	}

	/**
	 * der Klassenname des Objekts.
	 * 
	 * @return Liefere den Klassennamen.
	 */
	// ----------------------------------------------------------------------
	public String getClassName() {
		switch (ba) {
		case 1:
			return "Geradenbedingung";
		case 2:
			return "Rechter Winkel";
		case 3:
			return "Parallele";
		case 4:
			return "Abstand Gerade-Punkt";
		case 5:
			return "Abstand Punkt-Punkt";
		case 6:
			return "Kreisbogen";
		default:
			return "Bedingung";
		}
	}

	/**
	 * der Objektname des Objekts.
	 * 
	 * @return Liefere den Objektnamen.
	 */
	// ----------------------------------------------------------------------
	public String getObjectName() {
		StringBuffer sb = new StringBuffer();
		if (p1 != null) {
			sb.append(p1.nr);
		}
		if (p2 != null) {
			sb.append("-");
			sb.append(p2.nr);
		}
		if (p3 != null) {
			sb.append("-");
			sb.append(p3.nr);
		}
		// A zero mass is treated as unset and not shown, e.g. points 12, 13, 14 with mass 2.5 give
		// "12-13-14 [" plus the f_3 form of 2.5 and "]".
		if (mass != 0d) {
			sb.append(" [");
			sb.append(IFormat.f_3.format(mass));
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * gib das BoundingRectangle des Punktfeldes.
	 * 
	 * @return Liefere ein BoundingRectangle des Punktfeldes.
	 */
	// ----------------------------------------------------------------------
	public DRectangle getBounds() {
		// Minima start at the largest double so that any point replaces them; y1 staying at that
		// value later signals that no point was set.
		double y1 = Double.MAX_VALUE;
		double x1 = Double.MAX_VALUE;
		double y2 = Double.MIN_VALUE;
		double x2 = Double.MIN_VALUE;
		if (p1 != null) {
			y1 = Math.min(y1, p1.y);
			x1 = Math.min(x1, p1.x);
			y2 = Math.max(y2, p1.y);
			x2 = Math.max(x2, p1.x);
		}
		if (p2 != null) {
			y1 = Math.min(y1, p2.y);
			x1 = Math.min(x1, p2.x);
			y2 = Math.max(y2, p2.y);
			x2 = Math.max(x2, p2.x);
		}
		if (p3 != null) {
			y1 = Math.min(y1, p3.y);
			x1 = Math.min(x1, p3.x);
			y2 = Math.max(y2, p3.y);
			x2 = Math.max(x2, p3.x);
		}
		if (p4 != null) {
			y1 = Math.min(y1, p4.y);
			x1 = Math.min(x1, p4.x);
			y2 = Math.max(y2, p4.y);
			x2 = Math.max(x2, p4.x);
		}
		// The rectangle is built from the minima and the spans, y before x, as the points are
		// read.
		if (y1 != Double.MAX_VALUE) {
			return new DRectangle(y1, x1, y2 - y1, x2 - x1);
		}
		return new DRectangle();
	}

	/**
	 * ist Das Objekt sichtbar.
	 * 
	 * @return Liefere wahr, wenn das Objekt sichtbar ist.
	 */
	// ----------------------------------------------------------------------
	public boolean isVisible() {
		return true;
	}

	/**
	 * ist Das Objekt sichtbar.
	 * 
	 * @param v
	 *            der Viewport
	 * @return Liefere wahr, wenn das Objekt im Viewport sichtbar ist
	 */
	// ----------------------------------------------------------------------
	public boolean isViewable(IViewport v) {
		// Visibility in a viewport is decided only by the rectangle from getBounds, so unset
		// points never count.
		return v.intersects(getBounds());
	}

	/**
	 * gib einen Ankerpunkt.
	 * 
	 * @return Liefere erzeugten Punkt.
	 */
	// ----------------------------------------------------------------------
	public DPoint getHashPoint() {
		return new DPoint();
	}

	/**
	 * Zeichne das Objekt.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawObject(IGraphics ig, boolean s, boolean b) {
		Bedingung bed = null;
		switch (ba){
		case 3:
			// For ba 3 a temporary base entry is built so the parallel preview can reference it,
			// matching what save stores.
			bed = new Bedingung(ba, p1, p2, null, 0d);
			// Until a parallel point is chosen, only the base line is previewed.
			if (p3==null && p4==null){
				bed.drawObject(ig, s, b);
			} else {
				Bedingung b2;
				b2 = new Bedingung(0, p3, p4, null, mass);
				b2.setReferenz(bed);
				b2.drawObject(ig, s, b);
			}
			break;
			default:
				// Every other art previews with all current fields, including unset null points
				// and the mass entered so far.
				bed = new Bedingung(ba, p1, p2, p3, mass);
				bed.drawObject(ig, s, b);
		}
	}

	/**
	 * Zeichne den Hintergrund des Objekts.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawBackground(IGraphics ig, boolean s, boolean b) {
	}

	/**
	 * Zeichne den Vordergrund(Linien) des Objekts.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawForeground(IGraphics ig, boolean s, boolean b) {
		Graphics g = ig.getGraphics();
		// While hovered, XOR mode lets a second draw remove the highlight; otherwise normal
		// painting uses the colour stored under key 60+ba, e.g. 63 for ba 3.
		if (b) {
			g.setColor(Color.white);
			g.setXORMode(Color.magenta);
		} else {
			g.setPaintMode();
			g.setColor(KafPlotProperties.mmaColor.getColor(new Integer(60 + ba)));
		}
	}

	/**
	 * Zeichne evt. die Inscription(Beschriftung) des Objekts.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawInscription(IGraphics ig, boolean s, boolean b) {
	}

	public InputBedingung(int art) {
		// Only the art is set; the points and mass start unset, null and 0.
		ba = art;
	}

	/**
	 * Standard toString().
	 */
	// ----------------------------------------------------------------------
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("InputBedingung: ");
		if (p1 != null) {
			sb.append(p1.nr);
		}
		sb.append(" - ");
		if (p2 != null) {
			sb.append(p2.nr);
		}
		sb.append(" - ");
		if (p3 != null) {
			sb.append(p3.nr);
		}
		sb.append(" - ");
		if (p4 != null) {
			sb.append(p4.nr);
		}
		sb.append("   ");
		// As in getObjectName, a zero mass is left out of the text.
		if (mass != 0d) {
			sb.append(IFormat.f_3.format(mass));
		}
		return sb.toString();
	}
}
