/*
 * Keeps Flurstueck entries in a table that put keeps sorted by Flurstueck.compareTo, so that the
 * parts of a piece can be found just after it. The lookups by position (getIndexOf,
 * getTeilstueckeFrom and getTeileFrom) depend on that sorted order, while most other queries scan
 * the whole table. put also numbers void entries and records the highest Vereinigung number it has
 * seen. writeDatContainer walks the table and, for each entry type and each KafkaIOProperties
 * switch, writes an entry with its parts, skips it, filters it by a point set, or writes
 * renumbered copies.
 */
package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class
FlurstueckTable
	extends
		DataContainerTable
{
	/**
	 * Running number given to void entries that arrive with count 0; reset sets it back to 0, so
	 * numbering starts again at 1.
	 */
	private int		countVoidFlst	= 0;
	/**
	 * Highest Vereinigung number of any Vereinigung Stammstueck passed to put; reset leaves it
	 * unchanged.
	 */
	private int		lastVereinigungNr	= 0;


	public
	FlurstueckTable ()
	{
		super();
		reset();
	}

	public
	void
	reset ()
	{
		countVoidFlst	= 0;
	}

	public
	int
	getLastVereinigungNr ()
	{
		return lastVereinigungNr;
	}

	public
	Vector
	getFeatureParts (
		Feature	feature)
	{
		return getTeileFrom((Flurstueck)feature);
	}

	public
	void
	put (
		Feature	feature)
	throws
		GeomException
	{
		// Inserts in sorted position by scanning from the end for the last entry that compares
		// lower and placing f right after it. Example: keys 1, 3, 5 and f = 4; 5 is higher, 3 is
		// lower, so f lands at index 2.
		Flurstueck f	= (Flurstueck)feature;
		// Void entries without a count get the next running number, so the first gets 1 and the
		// second gets 2.
		if (f.isVoid() && (f.getCount() == 0))
		{
			f.setCount(++countVoidFlst);
		}
		// The Vereinigung number is recorded before the duplicate check, so it is raised even when
		// put then throws.
		if (f.isVereinigungStammstueck())
		{
			int vnr	= f.getVereinigungNr();
			lastVereinigungNr	= Math.max(lastVereinigungNr, vnr);
		}
		for (int i=size()-1 ; i>=0 ; i--)
		{
			Flurstueck F	= (Flurstueck)elementAt(i);
			int v	= F.compareTo(f);
			if (v < 0)
			{
				super.insertElementAt(f, i+1);
				return;
			}
			if (v == 0)
			{
				// An equal key is allowed only for Nutzstueck entries. Any other duplicate stops
				// the insertion with a GeomException that carries the entry's position and
				// polygon, and the table is left unchanged.
				if (!f.isNutzstueck())
				{
					throw new GeomException(new DPoint(f.y, f.x),
						f.getPolygon(),
						"Flurstück: " + f.toMiniStringWithNutzung() + " ist doppelt vergeben" + f.getArt());
				}
				// Equal Nutzstueck entries get count one above the equal entry and the scan starts
				// again from the end, so the entry gets the next free count after all equal ones.
				f.setCount(F.getCount() + 1);
				i = size();
			}
		}
		// Reached when no entry compares lower, which includes the empty table.
		super.insertElementAt(f, 0);
	}

	public
	void
	addElement (
		Feature	feature)
	{
		// Appends at the end, without the sorted insertion or duplicate check of put, so binary
		// search and the part scans find such entries only if they arrive already in order.
		Flurstueck f	= (Flurstueck)feature;
		if (f.isVoid() && (f.getCount() == 0))
		{
			f.setCount(++countVoidFlst);
		}
		super.addElement(f);
	}

	public
	Feature
	get (
		Feature	feature)
	{
		Flurstueck f	= (Flurstueck)feature;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			F.compareTo(f);
			// Linear scan; returns the first entry whose Gemarkung, Flur, Zaehler and Nenner all
			// match, or null if none does.
			if (F.equals(f.getGemarkung(), f.getFlur(), f.getZaehler(), f.getNenner()))
			{
				return F;
			}
		}
		return null;
	}

	public int
	getFaelle ()
	{
		return countStammstuecke();
	}

	public int
	countStammstuecke ()
	{
		int count	= 0;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			if (((Flurstueck)e.nextElement()).isStammstueck()) count++;
		}
		return count;
	}

	public int
	countStammstuecke (
		int	g,
		int	f)
	{
		int	count	= 0;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if ((F.isStammstueck()) && (F.getGemarkung() == g) && (F.getFlur() == f)) count++;
		}
		return count;
	}

	public Flurstueck
	getFlurstueck (
		Flurstueck flst)
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if ((flst.getGemarkung() == F.getGemarkung()) &&
				 (flst.getFlur() == F.getFlur()) &&
				 (flst.getZaehler() == F.getZaehler()) &&
				 (flst.getNenner() == F.getNenner())) 
						return F;
		}
		return null;
	}

	public Flurstueck
	getStammstueck (
		Flurstueck	flst)
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			// Returns the first match in table order; getStammstueckFrom runs the same test.
			if (F.isStammstueckFrom(flst)) return F;
		}
		return null;
	}

	public Flurstueck
	getStammTeilstueck (
		Flurstueck	flst)
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.isStammTeilstueckFrom(flst)) return F;
		}
		return null;
	}

	public boolean
	hasFluren ()
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.isFlur()) return true;
		}
		return false;
	}

	public Vector
	getFluren ()
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.isFlur())
			{
				V.addElement(F);
			}
		}
		return V;
	}

	public boolean
	hasGemarkungen ()
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck f	= (Flurstueck)e.nextElement();
			if (f.isGemarkung()) return true;
		}
		return false;
	}

	public Vector
	getGemarkungen ()
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.isGemarkung())
			{
				V.addElement(F);
			}
		}
		return V;
	}

	public Vector
	getFlurenFrom (
		int	g)
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if ((F.isFlur()) && (F.getGemarkung() == g))
			{
				V.addElement(F);
			}
		}
		return V;
	}

	public Vector
	getFlurstueckeFromBlatt (
		String	nr)
	{
		return new Vector();
	}

	public Vector
	getFlurstueckeFrom (
		int	g,
		int	f)
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if ((F.getGemarkung() == g) && (F.getFlur() == f))
			{
				V.addElement(F);
			}
		}
		return V;
	}

	public Vector
	getStammstueckeFrom (
		int	g,
		int	f)
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if ((F.isStammstueck()) && (F.getGemarkung() == g) && (F.getFlur() == f))
			{
				V.addElement(F);
			}
		}
		return V;
	}

	public Vector
	getStammstuecke ()
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.isStammstueck()) V.addElement(F);
		}
		return V;
	}

	public Flurstueck
	getStammstueckFrom (
		Flurstueck	flst)
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.isStammstueckFrom(flst)) return F;
		}
		return null;
	}

	public Vector
	getTeilstueckeFrom (
		Flurstueck	flst)
	{
		Vector V	= new Vector();
		// Parts are looked for only right after flst. The scan starts at its binary-search index
		// and stops at the first entry with a higher Zaehler. An entry without parts, or one not
		// found, gives an empty vector.
		if (!flst.hasTeile()) return V;
		int i	= getIndexOf(flst);
		if (i >= 0)
		{
			i++;
			while (i < size())
			{
				Flurstueck T	= (Flurstueck)elementAt(i);
				if (T.getZaehler() > flst.getZaehler()) break;
				// A Stammstueck takes its Teilstuecke and Nutzstuecke, a StammTeilstueck only its
				// Nutzstuecke, and any other entry is handled the same as a Stammstueck.
				if (flst.isStammstueck())
				{
					if ((T.isTeilstueckFrom(flst)) || (T.isNutzstueckFrom(flst)))
					{
						V.addElement(T);
					}
				}
				else if (flst.isStammTeilstueck())
				{
					if (T.isNutzstueckFrom(flst))
					{
						V.addElement(T);
					}
				}
				else
				{
					if ((T.isTeilstueckFrom(flst)) || (T.isNutzstueckFrom(flst)))
					{
						V.addElement(T);
					}
				}
				i++;
			}
		}
		return V;
	}

	public Vector
	getTeileFrom (
		Flurstueck	flst)
	{
		Vector V	= new Vector();
		int i	= getIndexOf(flst);
		if (i >= 0)
		{
			i++;
			while (i < size())
			{
				Flurstueck T	= (Flurstueck)elementAt(i);
				// Collects the run of entries directly after flst whose key matches flst and stops
				// at the first one that does not, so it finds only parts that put placed next to
				// it.
				if ((flst.equals(
					T.getGemarkung(),
					T.getFlur(),
					T.getZaehler(),
					T.getNenner())))
				{
					V.addElement(T);
				}
				else
				{
					break;
				}
				i++;
			}
		}
		return V;
	}

	public Vector
	getNutzstueckeFrom (
		Flurstueck	flst)
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck n	= (Flurstueck)e.nextElement();
			if (n.isNutzstueckFrom(flst))
			{
				V.addElement(n);
			}
		}
		return V;
	}

	public Vector
	getVereinigungTeilstueckeFrom (
		Flurstueck	flst)
	{
		Vector V	= new Vector();
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck n	= (Flurstueck)e.nextElement();
			if (n.isVereinigungTeilstueckFrom(flst))
			{
				V.addElement(n);
			}
		}
		return V;
	}

	public Vector
	getFlurstueckeFrom (
		Flurstueck	flst)
	{
		// Builds the whole group in write order: Vereinigung Teilstuecke first when the
		// Stammstueck is a Vereinigung, then the Stammstueck, then each of its parts, with each
		// StammTeilstueck followed by its Nutzstuecke. Without a Stammstueck the result holds flst
		// alone.
		Vector V	= new Vector();
		Flurstueck T	= getStammstueck(flst);
		if (T != null)
		{
			if (T.isVereinigungStammstueck())
			{
				Enumeration e	= getVereinigungTeilstueckeFrom(T).elements();
				while (e.hasMoreElements())
				{
					V.addElement(e.nextElement());
				}
			}
			V.addElement(T);
			Vector R	= getTeilstueckeFrom(T);
			for (int i=0; i<R.size(); i++)
			{
				T	= (Flurstueck)R.elementAt(i);
				V.addElement(T);
				if (T.isStammTeilstueck())
				{
					Vector s	= getNutzstueckeFrom(T);
					for (int j=0; j<s.size(); j++)
					{
						V.addElement(s.elementAt(j));
					}
				}
			}
		}
		else
		{
			V.addElement(flst);
		}
		return V;
	}

	public int
	countFluren ()
	{
		// Counts changes of the (Gemarkung, Flur) pair along the table and skips Flur -1, so the
		// result equals the number of distinct Fluren only if equal pairs are adjacent. Example:
		// (1,2),(1,2),(1,3) gives 2, but (1,2),(1,3),(1,2) gives 3.
		int count	= 0;
		int f	= -1;
		int g	= -1;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.getFlur() == -1) continue;
			if ((F.getGemarkung() != g) || (F.getFlur() != f))
			{
				g		= F.getGemarkung();
				f		= F.getFlur();
				count++;
			}
		}
		return count;
	}

	public int
	countFortfuehrungFluren ()
	{
		// Same change counting as countFluren, but only over Fortfuehrung entries; other entries
		// in between do not reset the last pair.
		int count	= 0;
		int f	= -1;
		int g	= -1;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.getFlur() == -1) continue;
			if ((!F.isFortfuehrung()) ||
				 ((F.getGemarkung() == g) && (F.getFlur() == f))) continue;
			g		= F.getGemarkung();
			f		= F.getFlur();
			count++;
		}
		return count;
	}

	public int
	countFaelle (
		int	g,
		int	f)
	{
		// Counts Fortfuehrung Stammstuecke of Gemarkung g and Flur f; entries with Flur -1 never
		// count.
		int count	= 0;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.getFlur() == -1) continue;
			if (!F.isFortfuehrung()) continue;
			if (!F.isStammstueck()) continue;
			if ((F.getGemarkung() != g) || (F.getFlur() != f)) continue;
			count++;
		}
		return count;
	}

	public int
	countNutzstuecke (
		Flurstueck	F)
	{
		int count	= 0;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck T	= (Flurstueck)e.nextElement();
			// The test runs on F against each table entry T, so this counts the entries T for
			// which F is a StammTeilstueck from T.
			if (F.isStammTeilstueckFrom(T))
			{
				count++;
			}
		}
		return count;
	}

	public int
	countTeilstuecke (
		Flurstueck	F)
	{
		int count	= 0;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck T	= (Flurstueck)e.nextElement();
			if (T.isTeilstueck())
			{
				// Counts the Teilstuecke T for which F is the Stammstueck.
				if (F.isStammstueckFrom(T))
				{
					count++;
				}
			}
		}
		return count;
	}

	// binary search over the sorted table, -1 if not found
	public int
	getIndexOf (
		Flurstueck	flst)
	{
		// A higher middle drops the upper half with rn = mn - 1, and a lower one drops the lower
		// half with ln = mn + 1, so ln stays a valid index. When no hit is found, the slot at ln
		// is checked last. Example: five entries with the target at index 3; mn = 2 is lower, so
		// ln = 3; then mn = 3 is equal, and the result is 3.
		if (size() == 0) return -1;
		int ln	= 0;
		int rn	= size() - 1;
		int mn;
		while (ln < rn)
		{
			mn	= (ln + rn) / 2;
			Flurstueck m	= (Flurstueck)elementAt(mn);
			int v	= m.compareTo(flst);
			if (v > 0)
			{
				rn	= mn - 1;
			}
			else if (v < 0)
			{
				ln	= mn + 1;
			}
			else
			{
				return mn;
			}
		}
		Flurstueck m	= (Flurstueck)elementAt(ln);
		if (m.compareTo(flst) == 0)
		{
			return ln;
		}
		return -1;
	}


	public Vector
	getGemarkungKeys ()
	{
		Vector V	= new Vector();
		// Adds a Gemarkung only when it is larger than the last one added, so a sorted table
		// yields each Gemarkung once in ascending order. Values at or below 0 are never added, and
		// a smaller value after a larger one is skipped.
		int g	= 0;
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			if (F.getGemarkung() > g)
			{
				V.addElement(new Integer(F.getGemarkung()));
				g	= F.getGemarkung();
			}
		}
		return V;
	}

	public void
	writeDatContainer (
		PrintWriter		out	)
	throws
		java.io.IOException
	{
		Enumeration e	= elements();
		while (e.hasMoreElements())
		{
			Flurstueck F	= (Flurstueck)e.nextElement();
			writeFlurstueck(out, F);
		}
	}

	public void
	writeFlurstueck (
		PrintWriter		out,
		Flurstueck		flst)
	throws
		java.io.IOException
	{
		int a	= flst.getArt();
		// Dispatches on the main type from FlurstueckArt.getArt. Type 6 is written with its parts
		// unless changeKat is set. Type 7 goes through the point-set filter and writeKatStst.
		// Types 8 and 9 are not written from here. All others are written alone, filtered by the
		// point set when writeMenge is on.
		int hart	= FlurstueckArt.getArt(a);
		switch (hart)
		{
			case 6:
			{
				if (!KafkaIOProperties.changeKat)
				{
					writeFlst(out, flst);
				}
				break;
			}
			case 7:
			{
				if (KafkaIOProperties.writeMenge)
				{
					// Gathers the points of the whole group from getFlurstueckeFrom and skips the
					// entry when they miss the configured set; writeFullMengeObjects chooses
					// INTERSECT_ALL over INTERSECT_ONE.
					PunktTable ft	= new PunktTable();
					Enumeration e	= getFlurstueckeFrom(flst).elements();
					while (e.hasMoreElements())
					{
						Flurstueck F	= (Flurstueck)e.nextElement();
						ft.insert(F.getPunkte());
					}
					if (!KafkaIOProperties.getMenge().intersect(ft,
						(KafkaIOProperties.writeFullMengeObjects?PunktTable.INTERSECT_ALL:PunktTable.INTERSECT_ONE)))
					{
						break;
					}
				}

				if ((FlurstueckArt.getTeil(a) == 8) && (KafkaIOProperties.changeKat))
				{
					// only write the parts separately if every part has a target number
					boolean teilstzVorgabe	= true;
					// If the part list is empty the flag stays true, the loop below writes
					// nothing, and flst itself is not written.
					Enumeration e	= getTeilstueckeFrom(flst).elements();
					while (e.hasMoreElements())
					{
						Flurstueck F	= (Flurstueck)e.nextElement();
						teilstzVorgabe	= F.getVorgabeNummer()!=null;
						if (!teilstzVorgabe)
						{
							break;
						}
					}
					if (teilstzVorgabe)
					{
						// Each Teilstueck goes through writeKatStst under its own Vorgabe number,
						// together with its own parts.
						e	= getTeilstueckeFrom(flst).elements();
						while (e.hasMoreElements())
						{
							writeKatStst(out, (Flurstueck)e.nextElement());
						}
						break;
					}
					writeKatStst(out, flst);
					break;
				}
				writeKatStst(out, flst);
				break;
			}

			case 8:
			case 9:	{	break;	}

			default:
			{	
				if ((!KafkaIOProperties.writeMenge) ||
					(KafkaIOProperties.getMenge().intersect(flst.getPunkte(),
						(KafkaIOProperties.writeFullMengeObjects?PunktTable.INTERSECT_ALL:PunktTable.INTERSECT_ONE))))
				{
					flst.writeDatContainer(out);
				}
				break;
			}
		}
	}

	private
	void
	writeKatStst (
		PrintWriter	out,
		Flurstueck	F)
	throws
		java.io.IOException
	{
		// Copies are renumbered only when changeKat is set and a Vorgabe number exists; otherwise
		// entries are written as they are. The number is split on any of . : ; - / \ , the digits
		// of the first token become the Zaehler and those of the second the Nenner. Example:
		// "12/3" gives Zaehler 12 and Nenner 3, while "12" gives Nenner 0.
		boolean w	= false;
		int zaehler	= 0;
		int nenner	= 0;
		if ((KafkaIOProperties.changeKat) && (F.hasVorgabeNummer()))
		{
			w	= true;
			StringTokenizer token	= new StringTokenizer(F.getVorgabeNummer(), ".:;-/\\");
			zaehler	= Integer.parseInt(IFormat.getDigits(token.nextToken()));
			if (token.hasMoreTokens())
			{
				nenner	= Integer.parseInt(IFormat.getDigits(token.nextToken()));
			}
		}
		if (w)
		{
			Flurstueck T	= null;
			try
			{
				// Writing a renumbered clone leaves the table entry itself unchanged.
				T	= (Flurstueck)F.clone();
			}
			catch (CloneNotSupportedException cne)
			{
			}
			T.setNenner(nenner);
			T.setZaehler(zaehler);
			T.setVorgabeNummer(null);
			// A Teilstueck written under its own number becomes a FLURSTUECK whose teil code is 9
			// when it is teilbar and 0 otherwise, and it keeps its Fortfuehrung flag. Aktualitaet
			// and Pruefzeichen are set to -1 and Teil to 0.
			if (FlurstueckArt.getArt(F.getArt()) == FlurstueckArt.TEILSTUECK)
			{
				T.setArt(FlurstueckArt.getArt(
					FlurstueckArt.FLURSTUECK,
					(FlurstueckArt.isTeilbar(F.getArt())?9:0),
					(FlurstueckArt.isFortfuehrung(F.getArt())?1:0)));
				T.setAktualitaet(-1);
				T.setPruefzeichen(-1);
				T.setTeil(0);
			}
			T.writeDatContainer(out);
		}
		else
		{
			F.writeDatContainer(out);
		}
		// Parts are written after their parent. In renumbering mode each part, and each Nutzstueck
		// of a part with Teile, gets the same Zaehler and Nenner with Teil 0.
		Enumeration e	= getTeilstueckeFrom(F).elements();
		while (e.hasMoreElements())
		{
			Flurstueck T	= (Flurstueck)e.nextElement();
			if (w)
			{
				Flurstueck TT	= null;
				try
				{
					TT	= (Flurstueck)T.clone();
				}
				catch (CloneNotSupportedException cne)
				{
				}
				TT.setNenner(nenner);
				TT.setZaehler(zaehler);
				TT.setTeil(0);
				TT.writeDatContainer(out);
			}
			else
			{
				T.writeDatContainer(out);
			}
			if (T.hasTeile())
			{
				Enumeration g	= getNutzstueckeFrom(T).elements();
				while (g.hasMoreElements())
				{
					Flurstueck N	= (Flurstueck)g.nextElement();	
					if (w)
					{
						Flurstueck NN	= null;
						try
						{
							NN	= (Flurstueck)N.clone();
						}
						catch (CloneNotSupportedException cne)
						{
						}
						NN.setNenner(nenner);
						NN.setZaehler(zaehler);
						NN.setTeil(0);
						NN.writeDatContainer(out);
					}
					else
					{
						N.writeDatContainer(out);
					}
				}
			}
		}
	}

	private
	void
	writeFlst (
		PrintWriter	out,
		Flurstueck	F)
	throws
		java.io.IOException
	{
		F.writeDatContainer(out);
		// Writes the entries from getTeilstueckeFrom unchanged after F; the Nutzstuecke of a
		// StammTeilstueck found this way are not fetched.
		Enumeration e	= getTeilstueckeFrom(F).elements();
		while (e.hasMoreElements())
		{
			Flurstueck T	= (Flurstueck)e.nextElement();
			T.writeDatContainer(out);
		}

	}

}
