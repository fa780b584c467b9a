/*
 * Writes a DataBase as a binary KafPlot viewer stream. The work runs in two phases. When a subset
 * is to be saved, a selection pass first sets temp flag 1 on the points, parcels, buildings and
 * topographic objects to keep. The write pass then emits a header, extent values and parameter
 * tables, followed by each object group with a leading tag byte, and ends with the byte -1. The
 * flags set in the selection pass decide which objects the write pass skips. The Gemeinde objects
 * collected in usedGemeinden while parcels and buildings are written are emitted near the end.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPolygon;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.BodenSchaetzung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.KafPlotProperties;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.KatAmt;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.util.IntegerHashList;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

public class KpvWriter extends IFileWriter
{
	public final static String TITLE = "KpvWriter";
	public final static String VERSION = "1.0";

	/**
	 * Source of every record written; write() reads its collections and also sets temp flags on
	 * their objects.
	 */
	protected DataBase db;
	/**
	 * Filled during write() from each written parcel's Gemarkung and each written building's
	 * Leitzeichen, so that only those Gemeinden are emitted as tag 71 records.
	 */
	private IntegerHashList usedGemeinden = new IntegerHashList();
	/**
	 * Every record goes through this stream; if the constructor failed to open it, it stays null
	 * and write() ends in one of its catch clauses.
	 */
	DataOutputStream out;
	
	/**
	 * The file constructor keeps true; the stream constructor takes the caller's choice, so a
	 * caller can go on writing to its own stream after write().
	 */
	private boolean doClose = true;
	
	/**
	 * Removes an existing file before opening it, then wraps it in a buffered data stream; an
	 * exception while opening is swallowed.
	 */
	public KpvWriter(File file, DataBase database)
	{
		super(file);
		
		if (file.exists())
			file.delete();
			
		db = database;
		
		// Runs before the stream is opened; the hook is empty here, so subclasses can override it.
		setParameter();
		
		try
		{
			out =
				new DataOutputStream(
					new BufferedOutputStream(new FileOutputStream(file)));
		}
		catch (Exception e)
		{
		}
	}
	
	public KpvWriter(OutputStream outStream, DataBase database, boolean doClose)
	{
		super(null);
		
		this.doClose = doClose;
		db = database;
		
		setParameter();
		
		try
		{
			// The caller's stream is wrapped without extra buffering.
			out = new DataOutputStream(outStream);
		}
		catch (Exception e)
		{
		}
	}

	protected void setParameter()
	{
	}

	/**
	 * Returns true as soon as any object from the enumeration has temp flag 1 and contains the
	 * reference position of go, passed as (y, x). Only that single position is tested, not the
	 * outline of go. The enumeration is used up, so each call needs a fresh one.
	 */
	private boolean intersectFlags(Enumeration e, GObject go)
	{
		GObject go2;
		
		while (e.hasMoreElements())
		{
			go2 = (GObject) e.nextElement();
			if (go2.isTempFlag1() && go2.contains(go.y, go.x))
				return true;
		}
		
		return false;
	}

	/**
	 * Flags only the start and end points (pa, pe) of every Linie of the object; a null end is
	 * skipped.
	 */
	private void setObjectPunktFlag(GObject go, boolean flag)
	{
		Linie l;
		Enumeration el = go.elements();
		
		while (el.hasMoreElements())
		{
			l = (Linie) el.nextElement();
			if (l.pa != null)
				l.pa.setTempFlag1(flag);
			if (l.pe != null)
				l.pe.setTempFlag1(flag);
		}
	}

	@Override
	public void write() throws IFileOutputException
	{
		// bei der Auswahl 0 (ohne Menge) werden alle Objekte gespeichert,
		// sonst nur die als kaut markierten. Die Auswahl kommt aus
		// KpvIOProperties
		boolean all = (KpvIOProperties.getAreaSwitch() == 0);
		
		// wenn die Menge gefuellt ist, so wird sie verwendet
		if (all && db.hasMenge())
			all = false;
		
		// Selection phase, reached for area switch 0 only when a Menge exists, and always for any
		// other switch value.
		if (!all)
		{
			super.setProgress(0);
			
			Punkt p;
			Enumeration ep;
			Enumeration el;
			Flurstueck f, f2;
			int art, i, j;
			
			// alle Punkte auf nicht kaut setzen
			ep = db.P.elements();
			// Clears every point first, because each branch below only ever sets point flags to
			// true.
			while (ep.hasMoreElements())
			{
				p = (Punkt) ep.nextElement();
				p.setTempFlag1(false);
			}
			
			super.setProgress(5);
			
			// Carries the decision of the last real parcel on to the following Teilstueck and
			// Nutzung entries. It is declared outside the loop so that it survives from one
			// iteration to the next.
			boolean fortf = false;
			
			// Flurstuecke nach der Auswahl kaut setzen
			if (KpvIOProperties.getAreaSwitch() == 1)
			{
				// Switch 1 keeps parcels whose Fortf value differs from OHNE. A Gemarkung or Flur
				// header is kept only if a later entry in its range is such a parcel. The inner
				// scans depend on FLST being ordered, with each header before its members.
				for (i = 0; i < db.FLST.size(); ++i)
				{
					f = (Flurstueck) db.FLST.elementAt(i);
					
					art = f.getArt();
					f.setTempFlag1(false);
					
					if (FlurstueckArt.isGemarkung(art))
					{
						// bis naechste Gemarkung pruefen ....
						for (j = (i + 1); j < db.FLST.size(); ++j)
						{
							f2 = (Flurstueck) db.FLST.elementAt(j);
							art = f2.getArt();
							// Only a larger Gemarkung number ends the scan. For example, with
							// header 12 at index 0 and a changed parcel of Gemarkung 12 at index
							// 3, the header is flagged.
							if (f2.getGemarkung() > f.getGemarkung())
								break;
							if (FlurstueckArt.isFlurstueck(art)
								&& FlurstueckArt.getFortf(art) != FlurstueckArt.OHNE) // nicht design
									{
								// das Gemarkungsobjekt nicht loeschen !!
								f.setTempFlag1(true);
								break;
							}
						}
					}
					else if (FlurstueckArt.isFlur(art))
					{
						// bis zur naechsten Flur 
						for (j = (i + 1); j < db.FLST.size(); ++j)
						{
							f2 = (Flurstueck) db.FLST.elementAt(j);
							art = f2.getArt();
							// A Flur range ends at a larger Gemarkung or at any different Flur
							// number.
							if (f2.getGemarkung() > f.getGemarkung()
								|| f2.getFlur() != f.getFlur())
								break;
							if (FlurstueckArt.isFlurstueck(art)
								&& FlurstueckArt.getFortf(art) != FlurstueckArt.OHNE) // nicht design
								{
								// das Flur nicht loeschen !!
								f.setTempFlag1(true);
								break;
							}
						}
					}
					else if (FlurstueckArt.isVereinigungstueck(art))
					{
						f.setTempFlag1(true);
					}
					else if (FlurstueckArt.isFlurstueck(art))
					{
						// For example, a changed parcel followed by two Nutzung entries flags all
						// three; the next parcel with OHNE resets fortf, so its sub-entries are
						// dropped.
						fortf = false;
						if (FlurstueckArt.getFortf(art) != FlurstueckArt.OHNE) // nicht design
							{
							f.setTempFlag1(true);
							fortf = true;
						}
					}
					else if (FlurstueckArt.isTeilstueck(art))
					{
						// Teilstueck wenn Flurstueck == !design
						if (fortf)
							f.setTempFlag1(true);
					}
					else if (FlurstueckArt.isNutzung(art))
					{
						// Nutzung wenn Flurstueck == !design
						if (fortf)
							f.setTempFlag1(true);
					}
					
					// Punkte sind kauts
					if (f.isTempFlag1())
						setObjectPunktFlag(f, true);
				}
			}
			else if (KpvIOProperties.getAreaSwitch() == 2)
			{
				// nun diejenigen Flurstuecke kaut setzen, deren Gemarkung
				// ausgewaehlt ist
				boolean flag;
				// Switch 2 keeps every entry, headers included, whose Gemarkung number is selected
				// in KpvIOProperties, together with the line end points of those entries.
				for (i = 0; i < db.FLST.size(); ++i)
				{
					f = (Flurstueck) db.FLST.elementAt(i);
					flag = KpvIOProperties.hasGemarkung(f.getGemarkung());
					f.setTempFlag1(flag);
					if (flag)
						setObjectPunktFlag(f, flag);
				}
			}
			else
			{
				// nun diejenigen Flurstuecke kaut setzen, die Punkte der Menge
				// enthalten. Gemarkungen und Fluren folgen spaeter
				if (db.hasMenge())
				{
					// alle Mengenpunkte kaut setzen !!
					ep = db.MENGE.elements();
					// With a Menge, all of its points are kept. A parcel other than a header is
					// kept if its point set intersects the Menge. Headers are decided after the
					// polygon pass below.
					while (ep.hasMoreElements())
					{
						p = (Punkt) ep.nextElement();
						p.setTempFlag1(true);
					}
					
					for (i = 0; i < db.FLST.size(); ++i)
					{
						f = (Flurstueck) db.FLST.elementAt(i);
						art = f.getArt();
						if (!FlurstueckArt.isGemarkung(art) && 
								!FlurstueckArt.isFlur(art)) 
						{
							// nun das Flurstueck
							if (f.getPunkte().intersect(db.MENGE)) 
							{
								f.setTempFlag1(true);
								setObjectPunktFlag(f, true);
							}
						}
					}
				}
				else 
				{
					// das gesamte Flurstuecks-Fenster oder der Riss
					for (i = 0; i < db.FLST.size(); ++i)
					{
						// Reached only for a switch value other than 0, 1 or 2 when there is no
						// Menge; every entry is then kept.
						f = (Flurstueck) db.FLST.elementAt(i);
						art = f.getArt();
						f.setTempFlag1(true);
						setObjectPunktFlag(f, true);
					}
				}
			}
			
			super.setProgress(20);
			
			// nun alle Gebaeude, deren Lage innerhalb der kauts Flurstuecke
			// liegt, sowie deren Punkte auf kaut setzen
			GObject g;
			// A building is kept if its reference position lies in any flagged parcel. The cost is
			// buildings times parcels, because db.flurstuecke() is fetched fresh for each
			// building.
			Enumeration eg = db.gebaeude();
			while (eg.hasMoreElements())
			{
				g = (GObject) eg.nextElement();
				
				boolean flag =
					intersectFlags(db.flurstuecke(), g);
				g.setTempFlag1(flag);
				if (flag)
					setObjectPunktFlag(g, flag);
			}
			
			super.setProgress(30);
			
			// nun alle Tops, deren Lage innerhalb der kauts Flurstuecke
			// liegt, sowie deren Punkte auf kaut setzen
			GObject t;
			// Topographic objects follow the same rule as buildings.
			Enumeration et = db.topObjekte();
			while (et.hasMoreElements())
			{
				t = (GObject) et.nextElement();
				
				boolean flag =
					intersectFlags(db.flurstuecke(), t);
				t.setTempFlag1(flag);
				if (flag)
					setObjectPunktFlag(t, flag);
			}
			
			super.setProgress(35);
			
			// alle Messungs-Punkte sind kauts
			Messung m;
			// Measurement end points ps and pz are kept regardless of where they lie.
			el = db.messungen();
			while (el.hasMoreElements())
			{
				m = (Messung) el.nextElement();
				if (m.ps != null)
					m.ps.setTempFlag1(true);
				if (m.pz != null)
					m.pz.setTempFlag1(true);
			}

			super.setProgress(40);

			// alle Bedingungs-Punkte sind kauts
			Bedingung b;
			// All three Bedingung points are kept wherever they lie; a null reference is skipped.
			Enumeration eb = db.allBedingungen();
			while (eb.hasMoreElements())
			{
				b = (Bedingung) eb.nextElement();
				if (b.p1 != null)
					b.p1.setTempFlag1(true);
				if (b.p2 != null)
					b.p2.setTempFlag1(true);
				if (b.p3 != null)
					b.p3.setTempFlag1(true);
			}

			super.setProgress(45);

			// alle Trafo-Punkte sind kauts
			TrafoPunkt tp;
			TrafoSystem ts;
			// Every point referenced by a transformation system is kept.
			Enumeration tps, ets = db.T.elements();
			while (ets.hasMoreElements())
			{
				ts = (TrafoSystem) ets.nextElement();
				tps = ts.elements();
				while (tps.hasMoreElements())
				{
					tp = (TrafoPunkt) tps.nextElement();
					tp.getPunkt().setTempFlag1(true);
				}
			}

			super.setProgress(50);

			// die folgende Tabelle enthaelt alle Punkte, deren kaut-Eigenschaft
			// noch nicht geprueft wurde; nach der Pruefung werden sie von der Tabelle
			// geloescht
			PunktTable tPunkte = new PunktTable();
			// Collects the points still unflagged, so that the polygon tests only look at those.
			ep = db.P.elements();
			while (ep.hasMoreElements())
			{
				p = (Punkt) ep.nextElement();
				if (!p.isTempFlag1())
					tPunkte.put(p);
			}

			// Objekte durchsuchen, die fuer den Contains-Test eine beachtliche zeit
			// benoetigen. Es werden nur diejenigen Punkte durchscannt, die noch
			// nicht fuer kaut erklaert wurden. Sind diese Punkte fuer kaut erklaert,
			// werden sie vor dem Scannen der naechsten Punkte geloescht.

			int dPercent = Math.max(db.FLST.size() / 10, 1);
			// dPercent is about a tenth of the parcel count, with a minimum of 1. For example, 200
			// parcels give dPercent 20: progress then rises by 5 at i = 0, 20, … 180, which is ten
			// steps from 55 to 100.
			int progress = 50;
			
			// Each point inside the polygon of a flagged parcel is kept and removed from tPunkte,
			// so later parcels test fewer points. Parcels without a polygon add no points here.
			for (i = 0; i < db.FLST.size(); ++i)
			{
				f = (Flurstueck) db.FLST.elementAt(i);
				if (f.isTempFlag1())
				{
					DPolygon pol = f.getPolygon();
					if (pol != null)
					{
						el = tPunkte.elements();
						while (el.hasMoreElements())
						{
							p = (Punkt) el.nextElement();
							if (pol.contains(p))
							{
								p.setTempFlag1(true);
								tPunkte.remove(p);
							}
						}
					}
				}
				if ((i % dPercent) == 0) super.setProgress(progress += 5);
			}
			
			// Gemarkung and Flur headers in the Menge case need just one Menge point in their
			// point set. They are handled after the polygon pass, so their area adds no points,
			// only their line end points.
			if (KpvIOProperties.getAreaSwitch() != 1 && 
				KpvIOProperties.getAreaSwitch() != 2 &&
				db.hasMenge()) 
			{
				// wenn eine Menge vorliegt, so braucht nur wenigstens ein 
				// Mengenpunkt in der Gemarkung oder Flur zu liegen, um sie zu 
				// speichern
				for (i = 0; i < db.FLST.size(); ++i)
				{
					f = (Flurstueck) db.FLST.elementAt(i);
					art = f.getArt();
					if (!FlurstueckArt.isGemarkung(art) && 
						!FlurstueckArt.isFlur(art)) continue;
					if (f.getPunkte().intersect(db.MENGE)) 
					{
						f.setTempFlag1(true);
						setObjectPunktFlag(f, true);
					}
				}
			}
		}
		
		// Write phase: the order of everything below is the file layout, and a reader must follow
		// it exactly.
		try
		{
			super.setProgress(0);
			
			// Kennung der Datei
			out.writeBytes("#KafPlotViewer");
			out.writeInt(204);
			out.writeLong(KafPlotVersion.getDataLizenzNummer());
			
			// Projektierungsobjekt
			KafPlotIOConstants.writeString(out, KafPlotVersion.LIZENZ_NM);
			KafPlotIOConstants.writeString(out, db.projekt);
			KafPlotIOConstants.writeString(out, db.kafDatVersion);
			KafPlotIOConstants.writeString(out, db.vermStelle);
			KafPlotIOConstants.writeString(out, db.adresse_1);
			KafPlotIOConstants.writeString(out, db.adresse_2);
			KafPlotIOConstants.writeString(out, db.adresse_3);
			KafPlotIOConstants.writeString(out, db.bearbeiter);
			KafPlotIOConstants.writeString(out, db.gemeinde);
			KafPlotIOConstants.writeString(out, db.gemarkung);
			KafPlotIOConstants.writeString(out, db.flur);
			KafPlotIOConstants.writeString(out, db.flurstueck);
			KafPlotIOConstants.writeString(out, db.katasterAmt);
			KafPlotIOConstants.writeString(out, db.antrag);
			
			// Extent
			out.writeDouble(db.xmin);
			out.writeDouble(db.ymin);
			out.writeDouble(db.xmax);
			out.writeDouble(db.ymax);
			out.writeDouble(db.getGelHoehe());
			out.writeDouble(db.emax);
			out.writeDouble(db.vmax);
			out.writeDouble(db.zmax);
			out.writeDouble(db.amax);
			out.writeDouble(db.smax);
			out.writeDouble(db.tvmax);
			out.writeDouble(db.trmax);
			out.writeDouble(db.maxAreaProportion);
			out.writeDouble(db.maxAreaDifference);
			out.writeDouble(KoordinatenSystem.getMinimumArea(150));
			out.writeDouble(KoordinatenSystem.getMaximumArea(150));
			out.writeDouble(KoordinatenSystem.getMinimumArea(489));
			out.writeDouble(KoordinatenSystem.getMaximumArea(489));
			
			super.setProgress(5);
			
			// Parameter tables are written in full and unconditionally, before the points that
			// follow.
			PunktParameter.writeObjects(out);
			LinieParameter.writeObjects(out);
			MessungGewicht.writeObjects(out);
			TrafoGewicht.writeObjects(out);
			
			// alle gespeicherten Punkte
			Punkt p;
			// Points carry no tag byte. In selection mode, only flagged points are written.
			Enumeration ep = db.P.elements();
			while (ep.hasMoreElements())
			{
				p = (Punkt) ep.nextElement();
				if (!all && !p.isTempFlag1()) continue;
				p.writeObject(out);
			}
			
			super.setProgress(10);
			
			// Rissdaten schreiben
			Enumeration e;
			
			// Urkunden
			e = db.MG.elements();
			// Each Riss collection gets its own tag byte (21 to 28), because all of them share
			// Riss.writeObject. They are written in full in every mode.
			while (e.hasMoreElements())
			{
				out.writeByte(21);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			e = db.MP.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(22);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			e = db.MM.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(23);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			super.setProgress(15);
			
			// Uebersichtsrisse
			e = db.MK.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(24);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			e = db.ME.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(25);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			e = db.MV.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(26);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			super.setProgress(20);
			
			// Koordinatensysteme
			e = db.T.elements();
			// Transformation systems are written without a tag byte.
			while (e.hasMoreElements())
			{
				((TrafoSystem) e.nextElement()).writeObject(out);
			}
			
			super.setProgress(25);
			
			// Beirteich- und Gebaeudekarteien
			e = db.BB.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(28);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			e = db.BH.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(27);
				((Riss) e.nextElement()).writeObject(out);
			}
			
			super.setProgress(30);
			
			// Flurstuecksdaten
			Flurstueck f;
			// Parcels use tag 52. The Gemeinde of each written parcel's Gemarkung is recorded for
			// the tag 71 section; a Gemarkung that is not found adds nothing.
			e = db.FLST.elements();
			while (e.hasMoreElements())
			{
				f = (Flurstueck) e.nextElement();
				if (!all && !f.isTempFlag1()) continue;
				out.writeByte(52);
				f.writeObject(out);
				Gemarkung g =
					Gemarkung.getGemarkung(f.getGemarkung());
				if (g != null)
					usedGemeinden.put(g.getGemeinde());
			}
			
			super.setProgress(40);
			
			// Buchungsblaetter
			Grundbuchblatt gb;
			// Buchungsblaetter, Nutzungen and Bodenschaetzung are written in full in every mode.
			e = db.BUCH.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(57);
				gb = (Grundbuchblatt) e.nextElement();
				gb.writeObject(out);
			}
			
			super.setProgress(50);
			
			// Nutzungssdaten
			Nutzung n;
			e = db.NUTZ.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(55);
				n = (Nutzung) e.nextElement();
				n.writeObject(out);
			}
			
			super.setProgress(60);
			
			// Bodenschaetzung
			BodenSchaetzung bs;
			e = db.BODEN.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(59);
				bs = (BodenSchaetzung) e.nextElement();
				bs.writeObject(out);
			}
			
			super.setProgress(70);
			
			// Gebaeude
			Gebaeude g;
			// Buildings use tag 53. The Gemeinde named by the Leitzeichen is recorded only when
			// both the Leitzeichen and the Gemeinde are found.
			e = db.GEB.elements();
			while (e.hasMoreElements())
			{
				g = (Gebaeude) e.nextElement();
				if (!all && !g.isTempFlag1()) continue;
				out.writeByte(53);
				g.writeObject(out);
				
				GebaeudeKennzeichen gk = g.getLeitzeichen();
				if (gk != null)
				{
					Gemeinde gem =
						Gemeinde.getGemeinde(gk.getGemeinde());
					if (gem != null)
						usedGemeinden.put(gem);
				}
			}
			
			super.setProgress(80);
			
			// Tatsaechliche Nutzung
			TopObject top;
			// Topographic objects use tag 56 and, in selection mode, are filtered by their flag.
			e = db.TOP.elements();
			while (e.hasMoreElements())
			{
				top = (TopObject) e.nextElement();
				if (!all && !top.isTempFlag1()) continue;
				out.writeByte(56);
				top.writeObject(out);
			}

			Bemerkung b;
			e = db.BEM.elements();
			
			// alle Bemerkungen
			while (e.hasMoreElements())
			{
				b = (Bemerkung) e.nextElement();
				// In selection mode a Bemerkung is written only if p1 is non-null and flagged and
				// p2 is null or flagged. For example, p1 flagged with p2 null is written, while p1
				// null is skipped. With all set, every Bemerkung is written.
				if (!all &&
					(b.p1 == null || !b.p1.isTempFlag1()) ||
					!all && b.p2 != null && !b.p2.isTempFlag1()) continue;
				out.writeByte(17);
				b.writeObject(out);
			}
			
			// alle ErrorObjekte
			if (KpvIOProperties.writeErrors())
			{
				ErrorObject err;
				e = db.ERR.elements();
				while (e.hasMoreElements())
				{
					err = (ErrorObject) e.nextElement();
					out.writeByte(92);
					err.writeObject(out);
				}
			}
			
			super.setProgress(85);
			
			// weitere Objekte
			
			// Vermarkungsarten
			VermarkungsArt vA;
			// Catalogues of Vermarkungsart (tag 76) and Nutzungsart (tag 75) are written in full.
			e = VermarkungsArt.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(76);
				vA = (VermarkungsArt) e.nextElement();
				vA.writeObject(out);
			}
			
			// Nutzungsarten
			NutzungsArt nNA;
			e = NutzungsArt.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(75);
				nNA = (NutzungsArt) e.nextElement();
				nNA.writeObject(out);
			}
			
			// Genutzte Gemeinden; es muessen nur diejenigen gespeichert werden,
			// die von den Leitzeichen und der Gemeinde/Gemarkung benutzt werden.
			e = usedGemeinden.elements();
			// Only the Gemeinden recorded during the parcel and building loops are written.
			while (e.hasMoreElements())
			{
				out.writeByte(71);
				((Gemeinde) e.nextElement()).writeObject(out);
			}
			
			// Katasteramt
			if (db.katasterAmt != null)
			{
				// The Katasteramt is looked up by name and written only if it is found.
				KatAmt katAmt =
					KatAmt.getKatAmt(db.katasterAmt);
				if (katAmt != null)
				{
					out.writeByte(74);
					katAmt.writeObject(out);
				}
			}
			
			// Lagegenauigkeiten
			Lagegenauigkeit la;
			e = Lagegenauigkeit.elements();
			while (e.hasMoreElements())
			{
				out.writeByte(77);
				la = (Lagegenauigkeit) e.nextElement();
				la.writeObject(out);
			}
			
			super.setProgress(95);
			
			// Themensichten
			out.writeByte(111);
			// Theme views are written after tag 111 and are followed by the general properties.
			KafPlotProperties.writeThemes(out);
			
			KafPlotProperties.writeObject(out);
			
			// ein Byte, welches das Ende des ObjektStroms markiert
			out.writeByte(-1);
			
			// The stream is closed only when doClose is set.
			if (doClose) out.close();
			
			// Caches an den tables loeschen, alles flushen, damit der Speicher
			// wieder frei ist
			KpvIOProperties.flushTables();
			
			// Progress reaches 100 only after a write without errors.
			super.setProgress(100);
		}
		catch (IOException e2)
		{
			// An IOException is reported with the output file's name.
			e2.printStackTrace();
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}
		catch (Exception e2) {
			// Any other exception is reported with its message.
			e2.printStackTrace();
			throw new IFileOutputException(e2.getMessage());
		}
		catch (Error e2) {
			// Errors are caught as well, so the caller sees every failure as an
			// IFileOutputException.
			e2.printStackTrace();
			throw new IFileOutputException(e2.toString());
		}
	}
}
