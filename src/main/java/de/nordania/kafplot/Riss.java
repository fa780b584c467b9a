/*
 * Holds the measurements (Messung), conditions (Bedingung) and other drawable elements of one
 * Riss, together with its RissInfo and a bounding rectangle. Elements added through addElement get
 * this Riss as their container; addObject also widens the bounds, while initGeom recomputes them
 * from scratch and builds the hull. The same element list is written as .dat lines, as XML or as a
 * binary record that readObject reads back. Each draw pass forwards to the elements in list order.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Exceptionable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Kompletter Riss.
 */
public class Riss
	extends ValueDataContainer
	implements
		PunktContainer,
		PaintObject,
		Drawable,
		Exceptionable,
		DatContainer {

	public Riss(int typ, int list) {
		this(null, typ, list);
	}

	public Riss(String name, int typ, int list) {
		rissInfo = new RissInfo(name, typ, list);
	}

	/**
	 * Rebuilds the bounds from each element's getBounds(). The minima start at Double.MAX_VALUE
	 * but the maxima at 0, so a maximum is at least 0. The h extent comes from y and width, the r
	 * extent from x and height, and setBounds gets them in the order h, r.
	 */
	public void initGeom() {
		DRectangle r;

		double minh = Double.MAX_VALUE;
		double minr = Double.MAX_VALUE;
		double maxh = 0d;
		double maxr = 0d;

		for (Enumeration elementEnum = elements(); elementEnum.hasMoreElements();) {
			r = ((Drawable) elementEnum.nextElement()).getBounds();
			minh = Math.min(minh, r.y);
			minr = Math.min(minr, r.x);
			maxh = Math.max(maxh, r.y + r.width);
			maxr = Math.max(maxr, r.x + r.height);
		}

		setBounds(minh, minr, maxh - minh, maxr - minr);
		// The hull is built only after the new bounds are set.
		createHull();
	}

	/**
	 * Name mit dem Prefix des Leistungsverzeichnisses
	 */
	public String getNameWithList() {
		// Example: list prefix "ABCDE" and name "12" give "ABC:12", and a prefix shorter than
		// three characters is kept whole. A null prefix yields the bare name; a null name yields
		// null.
		String listName = getName();
		String listPrefix = rissInfo.getListAsString();
		if (listName != null && listPrefix != null) {
			listPrefix =
				listPrefix.substring(
					0,
					Math.min(listPrefix.length(), 3));
			return listPrefix + ":" + listName;
		} else if (listName != null) {
			return listName;
		} else {
			return null;
		}
	}

	/**
	 * Appends d and widens the current bounds to their union with d's bounds, using the same h/y,
	 * r/x pairing as initGeom; unlike initGeom it does not rebuild the hull.
	 */
	public void addObject(Drawable d) {
		addElement(d);
		DRectangle dr = d.getBounds();
		DRectangle ir = getBounds();
		double minh = Math.min(ir.y, dr.y);
		double minr = Math.min(ir.x, dr.x);
		double maxh = Math.max(ir.y + ir.width, dr.y + dr.width);
		double maxr = Math.max(ir.x + ir.height, dr.x + dr.height);
		setBounds(minh, minr, Math.abs(maxh - minh), Math.abs(maxr - minr));
	}

	public void addElement(Object o) {
		// Messung and Bedingung get a back-reference to this Riss before being stored; readObject
		// adds elements through this method, so loaded elements get it too.
		if (o instanceof Messung) {
			((Messung) o).setContainer(this);
		} else if (o instanceof Bedingung) {
			((Bedingung) o).setContainer(this);
		}
		super.addElement(o);
	}

	/**
	 * Returns 0 only for an equal container and 1 for any other, so it gives no ordering among
	 * distinct Risse.
	 */
	public int compareTo(DataContainer dc) {
		if (equals(dc))
			return 0;
		return 1;
	}

	public RissInfo getRissInfo() {
		return rissInfo;
	}

	public String getClassName() {
		return "Riss";
	}

	public String getObjectName() {
		return getName();
	}

	public String toDebugString() {
		return getClassName() + ": " + getObjectName();
	}

	/**
	 * Ausgabe in codiertem .dat - File
	 */
	public void writeDatContainer(PrintWriter p) throws IOException {
		// Header line: "C!Riss:" for type NACHWEIS, "C!Blatt:" for any other type, followed by the
		// RissInfo text.
		p.print(rissInfo.getTyp() == RissInfo.NACHWEIS ? "C!Riss:" : "C!Blatt:");
		p.print(" ");
		p.println(rissInfo.toString());

		DatObject o;

		// lastMessungGewicht is cleared before any line of this Riss is written.
		KafkaIOProperties.lastMessungGewicht = null;
		// With writeMenge set, only elements whose points pass KafkaIOProperties.hasPunkt are
		// written, and line-based or grouped elements are rewritten so that the written lines
		// still form complete groups. Otherwise each element is written when it is on or when
		// writeOffline is set.
		if (KafkaIOProperties.writeMenge) {
			Messung m;
			Bedingung b;

			// saCount/saInd track a group of coordinate differences, raCount the polar shots of a
			// station, bc/bi a group of parallels, and bj whether the current arc was written.
			int saCount = 0;
			int saInd = -1;
			int raCount = 0;
			// Anzahl, erster und letzter Index der Messungen einer Linie
			int mc = 0;
			int mi = 0;
			int mj = 0;
			// Anzahl der Messungen der Linie mit belegten Werten
			int wc = 0;
			int bc = 0;
			int bi = 0;
			int bj = 0;

			for (int jj = 0; jj < size(); jj++) {
				o = (DatObject) elementAt(jj);
				if (o instanceof Messung) {
					m = (Messung) o;
					// Cases ending in break fall through to the counting after the switch, which
					// collects the points of a line; the other cases continue straight to the next
					// element.
					switch (m.getMessungsArtIgnoreErr()) {
						case Messung.ORTHO_PUNKT :
							break;
						case Messung.ORTHO_ANFANG : // Beginn einer neuen Linie
							// mi = -1 marks a line with no accepted point yet; the counting below
							// sets mi at the first accepted element, which may be this start
							// itself.
							mc = 0;
							mi = -1;
							wc = 0;
							break;
						case Messung.STRECKE :
							if (KafkaIOProperties
								.hasPunkt(m.ps)
								&& KafkaIOProperties.hasPunkt(m.pz))
								p.println(m.toDatLine());
							continue;
						case Messung.POLARAUFNAHME : {
							if (m.ps != null)
								raCount = 0;
							int ramsInd = -1;
							// A polar shot without its own station takes ps from the referenced
							// Messung, and the written clone carries that station explicitly.
							Punkt zsm = m.ps != null ? m.ps : m.getReferenz().ps;
							if (KafkaIOProperties.hasPunkt(zsm)
								&& KafkaIOProperties.hasPunkt(m.pz)) {
								if (m.ps != null) {
									p.println(m.toDatLine());
									ramsInd = jj;
								} else if (ramsInd < 0) {
									Messung r = (Messung) m.clone();
									r.ps = zsm;
									p.println(r.toDatLine());
									ramsInd = jj;
								} else {
									p.println(m.toDatLine());
								}
								raCount++;
							}
							continue;
						}
						case Messung.STREBE :
							// A strut is written only while the current line has no accepted point
							// (mi < 0). It is converted to a distance: its l2 becomes the length
							// in l1, and l2 is set to 0.
							if (mi < 0
								&& KafkaIOProperties
									.hasPunkt(m.ps)
								&& KafkaIOProperties.hasPunkt(m.pz)) {
								Messung r = (Messung) m.clone();
								r.setMessungsArt(Messung.STRECKE);
								r.l1 = r.l2;
								r.l2 = 0d;
								r.setWerteBelegung(Messung.L1);
								m.cloneErrParam(r);
								p.println(r.toDatLine());
							}
							continue;
						case Messung.BOGENSCHLAG :
							if (KafkaIOProperties
								.hasPunkt(m.ps)
								&& KafkaIOProperties.hasPunkt(m.pz)) {
								Messung r = (Messung) m.clone();
								r.setMessungsArt(Messung.STRECKE);
								m.cloneErrParam(r);
								p.println(r.toDatLine());
							}
							continue;
						case Messung.KOORDINATENDIFFERENZ : {
							// A Messung with its own ps starts a new group. The first accepted
							// member is held at saInd. When a second one arrives, the held member
							// is written first, taking ps from its reference if null, and every
							// later member is written directly. Example: members A, B and C all
							// pass; nothing is written at A, A and B at B, and C at C. A group
							// with one accepted member writes nothing.
							if (m.ps != null)
								saCount = 0;
							if (KafkaIOProperties
								.hasPunkt(m.pz)) {
								if (saCount == 0) {
									saInd = jj;
								} else {
									if (saCount == 1) {
										Messung r = (Messung) ((Messung) elementAt(saInd))
											.clone();
										if (r.ps == null)
											r.ps = r.getReferenz().ps;
										p.println(r.toDatLine());
									}
									p.println(m.toDatLine());
								}
								saCount++;
							}
							continue;
						}
						case Messung.ORIENTIERTE_RICHTUNG :
							if (KafkaIOProperties
								.hasPunkt(m.ps)
								&& KafkaIOProperties.hasPunkt(m.pz)) {
								p.println(m.toDatLine());
							}
							continue;
						// The end point is counted like the other line points, and a line is
						// written only when more than one of its points is accepted.
						case Messung.ORTHO_ENDE : // Ende einer Linie
							if (KafkaIOProperties
								.hasPunkt(m.ps)
								|| KafkaIOProperties.hasPunkt(m.pz)) {
								mc++;
								mj = jj;
								if (m.getWerteBelegung() > 0)
									wc++;
							}
							if (mc > 1) {
								// With exactly two accepted points, the line is dropped when fewer
								// than two of them carry values.
								if (mc == 2) {
									if (wc < 2)
										continue;
									Messung fm = (Messung) elementAt(mi);
									Messung lm = (Messung) elementAt(mj);
									// gleiche Abszisse: als Strecke zwischen den Punkten ausgeben
									if (fm.l1 == lm.l1) {
										if (KafkaIOProperties.hasPunkt(fm.ps)
											&& KafkaIOProperties.hasPunkt(lm.ps)) {
											Messung r = new Messung(Messung.STRECKE, fm.ps, lm.ps,
												Math.abs(fm.l2 - lm.l2), 0d);
											r.setWerteBelegung(Messung.L1);
											r.setGewichte(MessungGewicht.intern(new MessungGewicht(
												fm.getGewichte().getG2(),
												1F,
												1F,
												1F)));
											fm.cloneErrParam(r);
											p.println(r.toDatLine());
										}
										continue;
									}
								}
								// Otherwise the line from mi to mj is rewritten: the first element
								// written becomes ORTHO_ANFANG, and the element at mj becomes
								// ORTHO_ENDE.
								boolean started = false;
								for (int j = mi; j <= mj; j++) {
									Messung lineM = (Messung) elementAt(j);
									switch (lineM.getMessungsArtIgnoreErr()) {
										case Messung.ORTHO_PUNKT :
										case Messung.ORTHO_ANFANG :
										case Messung.ORTHO_ENDE : {
											// Skipped are elements with neither point accepted
											// and, while nothing is written yet and at least two
											// points carry values, leading elements without
											// values.
											if (!KafkaIOProperties.hasPunkt(lineM.ps)
												&& !KafkaIOProperties.hasPunkt(lineM.pz)
												|| !started && wc >= 2 && lineM.getWerteBelegung() == Messung.OHNE)
												break;
											Messung r = (Messung) lineM.clone();
											// If ps is rejected, pz takes its place and l2 is set
											// to 0; a rejected pz is simply dropped.
											if (!KafkaIOProperties.hasPunkt(lineM.ps)) {
												r.ps = r.pz;
												r.pz = null;
												r.l2 = 0d;
												r.setWerteBelegung(Messung.L1);
											} else if (lineM.pz != null
												&& !KafkaIOProperties.hasPunkt(lineM.pz)) {
												r.pz = null;
											}
											if (!started) {
												r.setMessungsArt(Messung.ORTHO_ANFANG);
												lineM.cloneErrParam(r);
											} else if (j == mj) {
												r.setMessungsArt(Messung.ORTHO_ENDE);
												lineM.cloneErrParam(r);
											}
											p.println(r.toDatLine());
											started = true;
											break;
										}
										case Messung.STREBE :
											// Struts count only after the line has started. With
											// an accepted pz they are written unchanged; with only
											// ps accepted they become an ORTHO_PUNKT at ps with l2
											// = 0.
											if (started) {
												if (KafkaIOProperties.hasPunkt(lineM.pz)) {
													p.println(lineM.toDatLine());
													break;
												}
												if (KafkaIOProperties.hasPunkt(lineM.ps)) {
													Messung r = (Messung) lineM.clone();
													r.setMessungsArt(Messung.ORTHO_PUNKT);
													r.pz = null;
													r.l2 = 0d;
													r.setWerteBelegung(Messung.L1);
													lineM.cloneErrParam(r);
													p.println(r.toDatLine());
												}
											}
											break;
										default :
											break;
									}
								}
							}
							continue;
						default :
							continue;
					}
					if (KafkaIOProperties.hasPunkt(m.ps)
						|| KafkaIOProperties.hasPunkt(m.pz)) {
						mc++;
						if (mi < 0)
							mi = jj;
						mj = jj;
						if (m.getWerteBelegung() > 0)
							wc++;
					}
				} else if (o instanceof Bedingung) {
					b = (Bedingung) o;
					switch (b.ba) {
						// Parallels are grouped like coordinate differences, with BEZUG_PARALLELE
						// as the group head. Example: the head is rejected, P1 and P2 are
						// accepted; P1 is held, and at P2 it is written as BEZUG_PARALLELE,
						// followed by P2.
						case Bedingung.PARALLELE :
							if (KafkaIOProperties
								.hasPunkt(b.p1)
								&& KafkaIOProperties.hasPunkt(b.p2)) {
								if (bc == 0) {
									bi = jj;
								} else {
									if (bc == 1) {
										Bedingung r = (Bedingung) ((Bedingung) elementAt(bi)).clone();
										r.ba = Bedingung.BEZUG_PARALLELE;
										p.println(r.toDatLine());
									}
									p.println(b.toDatLine());
								}
								bc++;
							}
							continue;
						case Bedingung.GERADE :
						case Bedingung.RECHTER_WINKEL :
						case Bedingung.ABSTAND_GP :
						case Bedingung.ABSTAND_PP :
							// Null points are allowed, but any non-null point that is rejected
							// drops the condition.
							if ((b.p1 != null
								&& !KafkaIOProperties
									.hasPunkt(b.p1))
								|| (b.p2 != null
									&& !KafkaIOProperties
										.hasPunkt(b.p2))
								|| (b.p3 != null
									&& !KafkaIOProperties
										.hasPunkt(b.p3)))
								continue;
							p.println(b.toDatLine());
							continue;
						case Bedingung.BEZUG_PARALLELE :
							bc = 0;
							if (KafkaIOProperties
								.hasPunkt(b.p1)
								&& KafkaIOProperties.hasPunkt(b.p2)) {
								bi = jj;
								bc++;
							}
							continue;
						case Bedingung.BOGEN :
							// An arc is written only when all three of its points are accepted,
							// and bj then lets its arc points through.
							bj = 0;
							if (KafkaIOProperties
								.hasPunkt(b.p1)
								&& KafkaIOProperties
									.hasPunkt(b.p2)
								&& KafkaIOProperties
									.hasPunkt(b.p3)) {
								p.println(b.toDatLine());
								bj++;
								continue;
							}
							continue;
						case Bedingung.BOGEN_PUNKT :
							break;
						default :
							continue;
					}
					// After a written arc, each arc point with an accepted p1 is written.
					// Otherwise, if the referenced arc's p1 and p2 and this point are accepted, a
					// clone is written with p1 and p2 from the reference and p3 set to this point,
					// and bj lets the following points through plainly.
					if (bj > 0) {
						if (KafkaIOProperties
							.hasPunkt(b.p1))
							p.println(b.toDatLine());
					} else if (KafkaIOProperties
						.hasPunkt(b.getReferenz().p1)
						&& KafkaIOProperties
							.hasPunkt(b.getReferenz().p2)
						&& KafkaIOProperties
							.hasPunkt(b.p1)) {
						Bedingung r = (Bedingung) b.clone();
						r.p3 = b.p1;
						r.p1 = b.getReferenz().p1;
						r.p2 = b.getReferenz().p2;
						p.println(r.toDatLine());
						bj++;
					}
				}
			}
		} else {
			Enumeration elementEnum = elements();
			while (elementEnum.hasMoreElements()) {
				o = (DatObject) elementEnum.nextElement();
				if ((KafkaIOProperties.writeOffline || o.isOn()))
					p.println(o.toDatLine());
			}
		}
	}

	/**
	 * Opens a riss element named by the RissInfo text; only Messung and Bedingung elements are
	 * written inside it.
	 */
	public void writeXmlLine(PrintWriter p) throws IOException {
		p.println(
			XmlIOProperties.open(
				"riss",
				new String[] {
					XmlIOProperties.att(
						"name",
						rissInfo.toString()) }));

		Enumeration elementEnum = elements();

		while (elementEnum.hasMoreElements()) {
			Object o = elementEnum.nextElement();
			if (o instanceof Messung) {
				p.println(((Messung) o).toXmlLine());
			} else if (o instanceof Bedingung) {
				p.println(((Bedingung) o).toXmlLine());
			}
		}
		p.println(XmlIOProperties.close("riss"));
	}

	/**
	 * Binary layout: type byte, list int, name string, then each Messung and Bedingung through its
	 * own writeObject, ending with a 0 byte.
	 */
	public void writeObject(DataOutput out) throws IOException {
		out.writeByte(rissInfo.getTyp());
		out.writeInt(rissInfo.getList());
		KafPlotIOConstants.writeString(out, rissInfo.toString());

		Enumeration elementEnum = elements();

		while (elementEnum.hasMoreElements()) {
			Object o = elementEnum.nextElement();
			if (o instanceof Messung) {
				((Messung) o).writeObject(out);
			} else if (o instanceof Bedingung) {
				((Bedingung) o).writeObject(out);
			}
		}
		out.writeByte(0);
	}

	public static Riss readObject(DataInput in) throws IOException {
		byte typ = in.readByte();
		int list = 0;
		// The list int is read only when KpvIOProperties.RVER is at least 110; otherwise list
		// stays 0.
		if (KpvIOProperties.RVER >= 110)
			list = in.readInt();

		Riss obj = new Riss(KafPlotIOConstants.readString(in), typ, list);

		byte b = 0;
		// Tag byte 12 reads a Messung and 16 a Bedingung; the loop stops at -1 or at any other
		// byte, including the 0 written by writeObject.
		while ((b = in.readByte()) != -1) {
			if (b == 12) {
				obj.addElement(Messung.readObject(in));
			} else if (b == 16) {
				obj.addElement(Bedingung.readObject(in));
			} else {
				break;
			}
		}
		return obj;
	}

	/**
	 * Forwards to each element in list order. A NullPointerException from one element is
	 * swallowed, so the remaining elements are still drawn; the background, foreground and
	 * inscription passes below work the same way.
	 */
	public void drawObject(
		IGraphics g,
		boolean drawHelpElement,
		boolean drawInfoElement) {
		Enumeration elementEnum = elements();
		while (elementEnum.hasMoreElements()) {
			try {
				((Drawable) elementEnum.nextElement()).drawObject(
					g,
					drawHelpElement,
					drawInfoElement);
			} catch (NullPointerException e) {
			}
		}
	}

	public void drawBackground(
		IGraphics g,
		boolean drawHelpElement,
		boolean drawInfoElement) {
		Enumeration elementEnum = elements();
		while (elementEnum.hasMoreElements()) {
			try {
				((Drawable) elementEnum.nextElement()).drawBackground(
					g,
					drawHelpElement,
					drawInfoElement);
			} catch (NullPointerException e) {
			}
		}
	}
	public void drawForeground(
		IGraphics g,
		boolean drawHelpElement,
		boolean drawInfoElement) {
		Enumeration elementEnum = elements();
		while (elementEnum.hasMoreElements()) {
			try {
				((Drawable) elementEnum.nextElement()).drawForeground(
					g,
					drawHelpElement,
					drawInfoElement);
			} catch (NullPointerException e) {
			}
		}
	}
	public void drawInscription(
		IGraphics g,
		boolean drawHelpElement,
		boolean drawInfoElement) {
		Enumeration elementEnum = elements();
		while (elementEnum.hasMoreElements()) {
			try {
				((Drawable) elementEnum.nextElement()).drawInscription(
					g,
					drawHelpElement,
					drawInfoElement);
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Gives the name and the element count; ReweightMessungDialog.create prints it for each Riss
	 * it visits.
	 */
	public String toString() {
		return "Riss: " + getName() + ", " + size() + " Elemente";
	}

}
