/*
 * Turns the database into GEOGRAF plan elements in the inherited Data container. The constructor
 * adds a BLATT sheet record, points become PK and lines become LI, and in ALKIS mode parcels,
 * buildings and land-use areas add TE texts and SCH symbols. In ALKIS mode Katalog, Ebene and Art
 * come from definition strings parsed by storeElem; otherwise getGgEbArt and storeLinie compute
 * them. Both mode flags are set in setParameter and stay false until it runs.
 */
package de.nordania.kafplot.io;

import de.nordania.ggout.Data;
import de.nordania.ggout.objects.BLATT;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.KatalogEbeneArtElement;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.POS;
import de.nordania.ggout.objects.SCH;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TX;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Symbol;
import de.nordania.kataster.model.Alkis;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class GgPlanWriter extends GgOutWriter {
	/**
	 * Set when DataBase.MENGE held points at setParameter time; use() then tests membership in
	 * MENGE instead of the point filter.
	 */
	private boolean hasMenge = false;

	/**
	 * getGgEbArt packs the values as ebene * EB_OFFSET + art and callers unpack them with / and %,
	 * which works only while art stays below 10000.
	 */
	private int EB_OFFSET = 10000;

	private boolean alkis = false;


	// Konstruktoren *********************************************************

	public GgPlanWriter(File file, DataBase db) {

		super(file, db);

		// A failure while building the sheet record is swallowed, and the data then has no BLATT.
		try {
			BLATT b = new BLATT();
			b.setContent("GEOGRAF", GeografProperties.getGrafArtFileName(), GeografProperties.getGrafSymFileName(),
					GeografProperties.getGrafPenFileName(), GeografProperties.getGrafMacFileName(), 500, 0, "", "",
					GeografProperties.getGrafColFileName());
			data.put(b);
		} catch (Exception e) {}
	}


	// GgOutWriter Methoden **************************************************

	protected boolean use(Punkt p) {

		return (hasMenge) ? DataBase.MENGE.contains(p) : punktFilter.isPunktEnabled(p);
	}


	// IFileWriter Methoden **************************************************

	protected void setParameter() {

		super.setParameter();

		hasMenge = DataBase.MENGE.size() > 0;

		alkis = GeografProperties.hasAlkisDefs();
	}


	// private Methoden ******************************************************

	/**
	 * Zerlegt z.B. "Katalog.Ebene.Art+Ebene.Art:Subtyp,Winkel,Groesse";
	 * jedes "+" speichert das bisherige Element und arbeitet mit einer Kopie weiter
	 */
	private void storeElem(KatalogEbeneArtElement elem, String value) throws Exception {

		// Delimiters come back as tokens. Trace "1.2.3+4.5:7,200,1.0": Katalog 1, Ebene 2 and Art
		// 3 are set, then "+" stores the element and continues on a clone. Next, Ebene 4 and Art 5
		// are set, keeping Katalog 1. After ":", the token "7,200,1.0" goes to setSchValues for
		// SCH and is dropped otherwise.
		StringTokenizer st = new StringTokenizer(value, "+:", true);
		boolean bereich = false;
		String s;

		while (st.hasMoreTokens()) {

			s = st.nextToken();

			if (s.equals("+")) {
				// weiteres identisches Element
				KatalogEbeneArtElement neu = (KatalogEbeneArtElement)((GGElement)elem).clone();
				data.put((GGElement)elem);
				elem = neu;
				if (elem instanceof PK) {
					// keine NamenNr
					((PK)elem).setName(null);
				}
			} else if (s.equals(":")) {
				// vorbereiten fuer Bereich
				bereich = true;
			} else if (bereich) {
				// Bereich f. ((SCH)elem).subTyp
				if (elem instanceof SCH) {
					setSchValues((SCH)elem, s);
				}
				bereich = false;
			} else {
				// EbeneArt
				setElemArt(elem, s);
			}
		}

		// The last element is stored here, so each call stores one element more than its count of
		// "+" tokens.
		data.put((GGElement)elem);
	}

	/**
	 * Werte von hinten gelesen: Art, Ebene, Katalog
	 */
	private void setElemArt(KatalogEbeneArtElement elem, String value) {

		// Segments are read from the right, so "5" sets only Art and "4.5" sets Ebene and Art.
		// Segments left of the third are ignored, and an empty one, as in "..5", counts as 0.
		String number[] = value.split("\\.");

		int pos = 0;
		int i = number.length - 1;
		int z;

		while (i >= 0) {

			z = (number[i].length() > 0) ? Integer.parseInt(number[i]) : 0;

			if (pos == 0) {
				elem.setArt(z);
			} else if (pos == 1) {
				elem.setEbene(z);
			} else if (pos == 2) {
				elem.setKatalog(z);
			}

			i--;
			pos++;
		}
	}

	/**
	 * z.B. 7,200,1.0
	 */
	private void setSchValues(SCH elem, String value) {

		try {
			// Only the first three fields are used. A parse error is printed and stops at that
			// field, so earlier values stay set.
			String number[] = value.split(",");

			for (int i = 0; i < number.length; i++) {

				if (i == 0) {
					elem.setSubTyp(Integer.parseInt(number[i]));
				} else if (i == 1) {
					// relativer Winkel
					elem.setAngle(elem.getAngle() + Double.parseDouble(number[i]));
				} else if (i == 2) {
					elem.setSize(Double.parseDouble(number[i]));
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	// GgOutWriter Methoden **************************************************

	/**
	 * ACHTUNG! data.put((KatalogEbeneArtElement)pk) erfordert KOPIEN, sonst immer das letzte Objekt
	 */
	protected void storePunkt(Data data, Punkt p) throws Exception {

		PK pk = new PK(GeografProperties.getPunktNummer(p), p.y, p.x, p.h, 0, 0);

		// Height status becomes 3 with height mode on and a nonzero height, or when ps is 1 or 2,
		// or when the point isOn.
		if (IOProperties.isHoeheModus() && p.h != 0f) {
			pk.setZ(p.h);
			pk.setHoeheStatus(3);
		}

		if ((p.getPs() == 1) || (p.getPs() == 2) || p.isOn()) {
			pk.setHoeheStatus(3);
		}

		// Radians are scaled to 400 per turn, so π becomes 200.
		pk.setAngle(p.getSymbolWinkel() * 200d / Math.PI);

		if (alkis) {

			String elems = GeografProperties.getArten(p);

			// Without a definition string the point is not stored at all in ALKIS mode.
			if (elems != null) {
				storeElem(pk, elems);
			}

		} else {

			int ebArt = getGgEbArt(p);
			// Unpacks getGgEbArt, e.g. 1020101 gives Ebene 102 and Art 101.
			pk.setEbene(ebArt / EB_OFFSET);
			pk.setArt(ebArt % EB_OFFSET);

			data.put(pk);
		}
	}

	/**
	 * Achtung! AnchorLinien werden nicht gespeichert!
	 */
	protected void storeLinie(Data data, Linie l) throws Exception {

		if (l.isAnchorLine()) return;

		LI li = new LI(GeografProperties.getPunktNummer(l.pa), GeografProperties.getPunktNummer(l.pe));

		if (alkis) {

			String elems = GeografProperties.getArten(l);

			if (elems != null) {

				// Radius1 holds the unsigned radius, and for arcs Radius2 keeps only its sign as
				// -1 or 1.
				li.setRadius1(Math.abs(l.getKooRadius()));

				if (l.isBogen()) {
					li.setRadius2((l.getRadius() < 0d) ? -1d : 1d);
				}

				storeElem(li, elems);
			}

		} else {

			LinieParameter lp = l.getParameter();
			int la = lp.getLa();
			int eb = lp.getEb();
			int sig2 = lp.getSig2();
	
			int art = 0;
			int haupt = 0;
	
			// For la 2, sig2 1104, 1105, 1101, 1107, 1103 and 1102 give offsets 1, 2, 4, 5, 6 and
			// 7, and others give 0. The base is 110 for eb 48 and 100 otherwise, so sig2 1101 with
			// eb 48 gives Art 114. An unlisted la leaves base and Art at 0.
			if (la == 2) {
	
				if (sig2 == 1104) {
	
					art = 1;
				} else if (sig2 == 1105) {
	
					art = 2;
				} else if (sig2 == 1101) {
	
					art = 4;
				} else if (sig2 == 1107) {
	
					art = 5;
				} else if (sig2 == 1103) {
	
					art = 6;
				} else if (sig2 == 1102) {
	
					art = 7;
				}
	
				if (eb == 48) {
	
					haupt = 110;
					art += haupt;
				} else {
	
					haupt = 100;
					art += haupt;
				}
			} else if (la == 3) {
	
				haupt = (eb == 42) ? 210 : 200;
	
				art = haupt;
			} else if (la == 5) {
	
				haupt = 500;
				art = haupt;
			} else if (la == 4) {
				
				haupt = 400;
				art = haupt;
			}
	
			// Ebene aus Lagegenauigkeit der Endpunkte
			int ebene = haupt + Math.max((getGgEbArt(l.pa) / EB_OFFSET) % 10, (getGgEbArt(l.pe) / EB_OFFSET) % 10);
	
			// The larger last digit of the end points' packed Ebene is added to the base: base 100
			// with end points at Ebene 203 and 109 gives 109.
			li.setArt(art);
			li.setEbene(ebene);

			data.put(li);
		}
	}

	protected void storeObjectData(Data data, GObject go) throws Exception {

		if (! alkis) return;

		TE regElem = null;

		// Texts are placed at yt/xt only when both are nonzero, otherwise at y/x.
		boolean hasTrafo = ((go.yt != 0d) && (go.xt != 0d));

		if (go instanceof Flurstueck) {

			int typ = 0;

			Flurstueck fs = (Flurstueck)go;

			// Flaechenlage
			regElem = new TE(null, hasTrafo ? go.yt : go.y, hasTrafo ? go.xt : go.x, 100d, 0, 0);
			regElem.setYBez(go.x);
			regElem.setXBez(go.y);

			regElem.setPosition(1);

			String buch = null;

			// A Teilstueck shows its Vorgabe number if set, else its Teil, with typ 1. Otherwise
			// it shows the Zaehler, plus a separator and the Nenner when Nenner > 0. It is crossed
			// out with typ 2 when it has parts, and typ selects the definition string.
			if (fs.isTeilstueck()) {

				buch = ((fs.getVorgabeNummer() != null))
						? fs.getVorgabeNummerAsString() : fs.getTeilAsString();

				typ = 1;
			} else {

				buch = fs.getZaehlerAsString();

				if (fs.getNenner() > 0) buch += "\u02fd" + fs.getNennerAsString();

				if (fs.hasTeile()) {

					regElem.setCrossout(true);

					typ = 2;
				}
			}

			regElem.addElement(new TX(buch));

			String elems = GeografProperties.getArten(go, 3, 100, 31, typ);

			if (elems != null) {
				storeElem(regElem, elems);
			}

			// Buchungsstelle
			String eStrBs = GeografProperties.getArten(go, 3, 100, 32, typ);

			// Owner texts are built only for parcels that are not Teilstuecke and only when a
			// definition exists. Each name of each found Grundbuchblatt becomes one TX line, with
			// " geb. " and the birth name when present.
			if (eStrBs != null) {

				TE bsElem = null;

				if (! fs.isTeilstueck()) {

					Enumeration buchEnum = fs.buchungen();
					while (buchEnum.hasMoreElements()) {

						Buchungsstelle buchStelle = (Buchungsstelle)buchEnum.nextElement();

						// Bezugspunkt ist Lageort Flurstueck
						Grundbuchblatt bl = (Grundbuchblatt)DataBase.BUCH.get(buchStelle.getGrundbuchblattName());

						if (bl != null) {
							// The first entry with a known sheet creates bsElem; the names of all
							// such entries are added to it.
							if (bsElem == null) {
								bsElem = new TE(null, hasTrafo ? go.yt : go.y, hasTrafo ? go.xt : go.x, 100d, 1, 110);
							}
							
							Enumeration nameEnum = bl.elements();
							while (nameEnum.hasMoreElements()) {
								Name name = (Name)nameEnum.nextElement();
								StringBuffer sb = new StringBuffer(name.getNameAsString());
								if (name.hasGeburtName()) {
									sb.append(" geb. ");
									sb.append(name.getGeburtName());
								}
								bsElem.addElement(new TX(sb.toString()));
							}
						}
					}
				}

				if (bsElem != null) {

					bsElem.setYBez(go.x);
					bsElem.setXBez(go.y);
					bsElem.setPosition(7);

					storeElem(bsElem, eStrBs);
				}
			}

		} else if (go instanceof Gebaeude) {

			int art = 0;

			Gebaeude g = (Gebaeude)go;

			// Flaechenlage
			String elems = GeografProperties.getArten(go, 3, 200, 31, 0);

			if (elems != null) {

				// The Leitzeichen is labelled only when its running number is 0, while every
				// Kennzeichen gets its own text at its own place and angle.
				if (g.hasLeitzeichen()) {
					GebaeudeKennzeichen k = g.getLeitzeichen();
					if (k.getLfdNummer() == 0) {
						TE te = new TE(null, k.y, k.x, 100d, 0, 0);
						te.setAngle(k.getAngle() * 200d / Math.PI);
						te.setPosition(7);
						te.addElement(new TX(k.getInscription()));
						storeElem(te, elems);
					}
				}

				if (g.hasKennzeichen()) {

					Enumeration elemEnum = g.kennzeichen();

					while (elemEnum.hasMoreElements()) {

						GebaeudeKennzeichen k = (GebaeudeKennzeichen)elemEnum.nextElement();

						TE te = new TE(null, k.y, k.x, 100d, 0, 0);
						te.setAngle(k.getAngle() * 200d / Math.PI);
						te.setPosition(7);
						te.addElement(new TX(k.getInscription()));
						storeElem(te, elems);
					}
				}
			}

			// Flaechensymbol nach Gebaeudefunktionsgruppe
			int gfkt = Alkis.getGebaeudeFunctionGroup(g.getFunktion());

			// Function groups 1, 2 and 3 pick symbol Art 41, 42 and 43; any other group asks for
			// Art 0.
			if (gfkt == 1) {
				art = 41;
			} else if (gfkt == 3) {
				art = 43;
			} else if (gfkt == 2) {
				art = 42;
			}

			String symb = GeografProperties.getArten(go, 5, 200, art, 0);

			if (symb != null) {

				double laenge = 0d;
				double richt = 0d;

				SCH sch = new SCH(0);
				sch.setSubTyp(7);

				Enumeration elemEnum = g.elements();

				// Winkel nach der laengsten Linie
				while (elemEnum.hasMoreElements()) {

					Linie l = (Linie)elemEnum.nextElement();

					// Each line adds its start point to the symbol outline. Because the length
					// test is strict, the first of equally long lines keeps the direction.
					sch.addElement(POS.create(l.pa.y, l.pa.x));

					double l2 = l.getLaenge();

					if (l2 > laenge) {
						laenge = l2;
						richt = l.getRichtung();
					}
				}

				// A relative angle in the definition string is later added to this value by
				// setSchValues.
				sch.setAngle(richt * 200d / Math.PI);

				storeElem(sch, symb);
			}

		} else if (go instanceof Nutzung) {

			Nutzung n = (Nutzung)go;

			// Flaechenlage
			String elems = GeografProperties.getArten(go, 3, 300, 31, 0);

			// Abkuerzung
			String abkElems = GeografProperties.getArten(go, 3, 300, 32, 0);

			if (elems != null) {

				TE te = new TE(null, n.y, n.x, 100d, 0, 0);
				// When both definitions exist the number takes position 1 and the abbreviation
				// position 7; either one alone uses 4.
				te.setPosition((abkElems != null) ? 1 : 4);
				te.addElement(new TX(Integer.toString(n.getArt())));
				storeElem(te, elems);
			}

			// Abkuerzung
			if (abkElems != null) {

				NutzungsArt art = NutzungsArt.getNutzungsArt(n.getArt());

				if (art != null) {

					TE te = new TE(null, n.y, n.x, 100d, 0, 0);
					te.setPosition((elems != null) ? 7 : 4);
					te.addElement(new TX(art.getAbkuerzung()));
					storeElem(te, abkElems);
				}
			}
		}

	}

	protected void storeSpecial(Data data, DataBase db) throws Exception {

	}


	// ***********************************************************************

	private int getGgEbArt(Punkt p) {

		PunktParameter pp = p.getParameter();

		int art = 0;
		int eb = 0;

		// KafPa, or Pa when KafPa is 0, picks the base Ebene and Art; unmatched values leave both
		// at 0.
		int p1 = pp.getKafPa();

		if (p1 == 1) {

			art = (p.getKarteSymbol() == Symbol.GP) ? 101 : 100;
			eb = 100;

		} else if (p1 == 2) {

			art = 200;
			eb = 200;

		} else if (p1 == 3) {

			art = 900;
			eb = 900;

		} else if (p1 == 8) {

			art = 911;
			eb = 910;

		} else if (p1 == 7) {

			art = 921;
			eb = 920;

		} else if (p1 == 9) {

			art = 991;
			eb = 990;

		} else if (p1 == 0) {

			int pa = pp.getPa();

			if (pa == 91) {

				art = 500;
				eb = 500;

			} else if (pa == 92) {

				art = 300;
				eb = 300;

			} else if (pa == 93) {

				art = 400;
				eb = 400;

			} else if (pa == 95) {

				art = 931;
				eb = 930;
			}
		}

		// With KafEa 1000 the Lagegenauigkeit is added to Ebene, derived from Ll when KafLg is 0
		// and Ll is positive; otherwise 9 is added. Example: KafPa 2, KafEa 1000 and KafLg 3 give
		// Ebene 203 and Art 200, returned as 2030200.
		if (pp.getKafEa() == 1000) {

			int lg = pp.getKafLg();

			if ((lg == 0) && (pp.getKafLl() > 0f)) {

				lg = Lagegenauigkeit.createFromLl(pp.getKafLl());
			}

			eb += lg;

		} else {

			eb += 9;
		}

		return eb * EB_OFFSET + art;
	}
}
