/*
 * Serializes the in-memory database into a binary KafPlotViewer file through the DataOutputStream
 * that the constructor opens. When an area switch or a point selection (Menge) is active, write()
 * first runs a marking pass that sets TempFlag1 on parcels, buildings, top objects and every point
 * those objects need. It then writes a fixed header, the parameter tables, the points and a series
 * of keyed object blocks, skipping unmarked points, parcels, buildings, top objects and remarks
 * while that mode is on. Gemeinden referenced by the written parcels and buildings are gathered in
 * usedGemeinden during the object blocks and written after them, and write() closes the stream at
 * the end.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPolygon;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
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
import de.nordania.util.LongHashList;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Dieser Writer schreibt Daten in ein KafPlotViewer-Format, etwa so:
 * <pre>
 * "#KafPlotViewer"           // nur f.writeBytes (ohne Längenangabe davor)
 * int 116                    // Versionsnummer
 * long Lizenznummer
 * String LIZENZ_NM           // Lizenz-Name
 * String projekt
 * String kafDatVersion
 * String vermStelle
 * String adresse_1
 * String adresse_2
 * String adresse_3
 * String bearbeiter
 * String gemeinde
 * String gemarkung
 * String flur
 * String flurstueck
 * String katasterAmt
 * String antrag
 * double xmin, ymin, xmax, ymax
 * double GelHoehe
 * double emax, vmax, zmax, amax, smax, tvmax, trmax
 * double maxAreaProportion, maxAreaDifference
 * double Koordinaten Minimum // fuer das KS 150
 * double Koordinaten Maximum // fuer das KS 150
 * double Koordinaten Minimum // fuer das KS 489
 * double Koordinaten Maximum // fuer das KS 489
 * PunktParameter, LinieParameter, MessungGewicht, TrafoGewicht
 * Punkte
 * // danach Blöcke je Objekt:
 * byte Schlüssel
 * Object.writeObject
 * ...
 * byte 111                   // Themen und Properties
 * byte -1                    // Ende
 * </pre>
 */
public class KpvWriter extends IFileWriter {

    public static final String TITLE = "KpvWriter";
    public static final String VERSION = "1.0";

    /**
     * Aktuelle DataBase zum Schreiben.
     */
    protected DataBase db;

    /**
     * Liste aller benötigten Gemeinden.
     */
    private IntegerHashList usedGemeinden = new IntegerHashList();

    /**
     * Called from the constructor after db is stored and before the stream is opened; it does
     * nothing here, so any override runs at that point.
     */
    protected void setParameter() {
    }

    /**
     * Prüft, ob ein markiertes Objekt aus <code>zF</code> den Punkt eines
     * gegebenen <code>GObject</code> enthält.
     * Dabei ist der TempFlag1 von großer Bedeutung: nur Objekte, die in einem
     * verwendeten Flurstück liegen, werden geschrieben.
     * @param zF Aufzählung aller zu prüfenden Flurstücke
     * @param o zu prüfendes GObject
     * @return <code>true</code>, wenn ein markiertes Objekt den Punkt des
     *      Objekts enthält
     */
    private boolean intersectFlags(Enumeration zF, GObject o) {
	// Returns at the first marked parcel whose area contains the object's reference coordinate;
	// contains receives y before x. The enumeration is used up, so each call needs a fresh one,
	// which is why the callers request DataBase.flurstuecke() again for every object.
	while (zF.hasMoreElements()) {
	    GObject gO = (GObject)zF.nextElement();
	    if (gO.isTempFlag1() && gO.contains(o.y, o.x))
		return true;
	}
	return false;
    }

    /**
     * Alle Punkte eines GObjects werden mit einem Flag gesetzt.
     */
    private void setObjectPunktFlag(GObject o, boolean flag) {
	// Each element is cast to Linie, and both endpoints pa and pe get the flag, with null
	// endpoints skipped; points that are not line endpoints are not touched.
	for (Enumeration e = o.elements(); e.hasMoreElements();) {
	    Linie lo = (Linie)e.nextElement();
	    if (lo.pa != null) lo.pa.setTempFlag1(flag);
	    if (lo.pe != null) lo.pe.setTempFlag1(flag);
	}
    }

    /**
     * In layer mode the marks set in the first part decide what the second part writes, so the
     * whole marking pass must finish before any output starts.
     */
    public void write() throws IFileOutputException {
	// true: nur markierte Objekte werden geschrieben
	boolean write_layers = KpvIOProperties.getAreaSwitch() != 0;
	if (!write_layers && DataBase.hasMenge()) {
	    write_layers = true;
	}
	if (write_layers) {
	    ///////////////////////////////////////////////////////////////
	    // Hier wird der TempFlag1 von jedem Objekt gesetzt, das
	    // geschrieben werden soll.
	    super.setProgress(0);
	    // Clearing every point flag first means only marks set in this pass decide which points
	    // are written.
	    for (Enumeration e = DataBase.P.elements(); e.hasMoreElements();) {
		Punkt p = (Punkt)e.nextElement();
		p.setTempFlag1(false);
	    }
	    super.setProgress(5);
	    // Switch 1 scans FLST in order: a Gemarkung or Flur entry is marked only if a later entry
	    // of the same Gemarkung (and, for a Flur, the same Flur) is a Flurstueck with nonzero
	    // Fortf. The inner scan stops at the first higher Gemarkung number, so it depends on FLST
	    // keeping children after their parent, sorted by Gemarkung.
	    if (KpvIOProperties.getAreaSwitch() == 1) {
		// fortf holds the Fortf state of the latest Flurstueck and is passed to the Teilstueck and
		// Nutzung entries that follow it. Example: a Flurstueck with Fortf 3 followed by a
		// Teilstueck marks both, and a later Flurstueck with Fortf 0 resets it; entries that come
		// before any Flurstueck stay unmarked.
		boolean fortf = false;
		for (int idx = 0; idx < DataBase.FLST.size(); idx++) {
		    Flurstueck f = (Flurstueck)DataBase.FLST.elementAt(idx);
		    int art = f.getArt();
		    f.setTempFlag1(false);
		    if (FlurstueckArt.isGemarkung(art)) {
			for (int i = idx + 1; i < DataBase.FLST.size(); i++) {
			    Flurstueck f2 = (Flurstueck)DataBase.FLST
				    .elementAt(i);
			    int art2 = f2.getArt();
			    if (f2.getGemarkung() > f.getGemarkung())
				break;
			    if (FlurstueckArt.isFlurstueck(art2)
				    && FlurstueckArt.getFortf(art2) != 0) {
				f.setTempFlag1(true);
				break;
			    }
			}
		    } else if (FlurstueckArt.isFlur(art)) {
			for (int i = idx + 1; i < DataBase.FLST.size(); i++) {
			    Flurstueck f2 = (Flurstueck)DataBase.FLST
				    .elementAt(i);
			    int art2 = f2.getArt();
			    if (f2.getGemarkung() > f.getGemarkung()
				|| f2.getFlur() != f.getFlur())
				break;
			    if (FlurstueckArt.isFlurstueck(art2)
				    && FlurstueckArt.getFortf(art2) != 0) {
				f.setTempFlag1(true);
				break;
			    }
			}
		    } else if (FlurstueckArt.isVereinigungstueck(art))
			f.setTempFlag1(true);
		    else if (FlurstueckArt.isFlurstueck(art)) {
			if (FlurstueckArt.getFortf(art) != 0) {
			    fortf = true;
			    f.setTempFlag1(true);
			} else
			    fortf = false;
		    } else if (FlurstueckArt.isTeilstueck(art))
			f.setTempFlag1(fortf);
		    else if (FlurstueckArt.isNutzung(art))
			f.setTempFlag1(fortf);
		    // Setzen des Punktflags erfolgt unabhängig vom
		    // Schwerpunkt
		    if (f.isTempFlag1())
			setObjectPunktFlag(f, true);
		}
	    } else if (KpvIOProperties.getAreaSwitch() == 2) {
		// Switch 2 marks every entry, of any type, whose Gemarkung is among those selected in
		// KpvIOProperties, together with its line endpoints.
		for (int idx = 0; idx < DataBase.FLST.size(); idx++) {
		    Flurstueck f = (Flurstueck)DataBase.FLST.elementAt(idx);
		    // check Gemarkung
		    boolean ok = KpvIOProperties.hasGemarkung(f.getGemarkung());
		    f.setTempFlag1(ok);
		    if (ok)
			setObjectPunktFlag(f, ok);
		}

	    } else if (DataBase.hasMenge()) {
		// Mengenselektion liegt vor, Punkte markieren, die in Menge
		// liegen, offene FS mit Punkten in der Menge markieren
		for (Enumeration e = DataBase.MENGE.elements(); e
			.hasMoreElements();) {
		    Punkt p = (Punkt)e.nextElement();
		    p.setTempFlag1(true);
		}
		// Gemarkung and Flur entries are left out here and handled after the polygon pass below,
		// at the end of the marking.
		for (int idx = 0; idx < DataBase.FLST.size(); idx++) {
		    Flurstueck f = (Flurstueck)DataBase.FLST.elementAt(idx);
		    int art = f.getArt();
		    if (!FlurstueckArt.isGemarkung(art)
			    && !FlurstueckArt.isFlur(art)) {
			if (f.getPunkte().intersect(DataBase.MENGE)) {
			    f.setTempFlag1(true);
			    setObjectPunktFlag(f, true);
			}
		    }
		}
	    } else {
		// weder Gemarkungsgrenzen, noch Mengenselektion:
		// alle Flst. schreiben
		for (int idx = 0; idx < DataBase.FLST.size(); idx++) {
		    // Reached when the area switch has a value other than 1 or 2 and no Menge exists; then
		    // every parcel and all of its endpoints are marked.
		    Flurstueck f = (Flurstueck)DataBase.FLST.elementAt(idx);
		    int art = f.getArt();
		    f.setTempFlag1(true);
		    setObjectPunktFlag(f, true);
		}
	    }
	    super.setProgress(20);
	    // Buildings and top objects are marked when their reference point lies in a marked parcel,
	    // so the parcel marking above must be complete first; the work grows with the number of
	    // objects times the number of parcels.
	    for (Enumeration e = DataBase.gebaeude(); e.hasMoreElements();) {
		GObject g = (GObject)e.nextElement();
		boolean inz = intersectFlags(DataBase.flurstuecke(), g);
		g.setTempFlag1(inz);
		if (inz)
		    setObjectPunktFlag(g, inz);
	    }
	    super.setProgress(30);
	    for (Enumeration e = DataBase.topObjekte(); e.hasMoreElements();) {
		GObject g = (GObject)e.nextElement();
		boolean inz = intersectFlags(DataBase.flurstuecke(), g);
		g.setTempFlag1(inz);
		if (inz)
		    setObjectPunktFlag(g, inz);
	    }
	    super.setProgress(35);
	    // Points of measurements, conditions and transformation systems are marked
	    // unconditionally, so they are written even outside the selected area; each TrafoPunkt is
	    // expected to have a Punkt here.
	    for (Enumeration e = DataBase.messungen(); e.hasMoreElements();) {
		Messung m = (Messung)e.nextElement();
		if (m.ps != null)
		    m.ps.setTempFlag1(true);
		if (m.pz != null)
		    m.pz.setTempFlag1(true);
	    }
	    super.setProgress(40);
	    for (Enumeration e = DataBase.allBedingungen(); e.hasMoreElements();) {
		Bedingung b = (Bedingung)e.nextElement();
		if (b.p1 != null)
		    b.p1.setTempFlag1(true);
		if (b.p2 != null)
		    b.p2.setTempFlag1(true);
		if (b.p3 != null)
		    b.p3.setTempFlag1(true);
	    }
	    super.setProgress(45);
	    for (Enumeration zT = DataBase.T.elements(); zT.hasMoreElements();) {
		TrafoSystem t = (TrafoSystem)zT.nextElement();
		for (Enumeration e = t.elements(); e.hasMoreElements();) {
		    TrafoPunkt tp = (TrafoPunkt)e.nextElement();
		    tp.getPunkt().setTempFlag1(true);
		}
	    }
	    super.setProgress(50);
	    // Zum Flagsetzen, ob ein Punkt geschrieben werden muss:
	    // Der Punkt muss in zu schreibenden Objekten liegen.
	    // Noch nicht markierte Punkte werden gesammelt.
	    LongHashList pNotWrite = new PunktTable();
	    // pNotWrite gathers the points that are still unmarked, so that each marked parcel polygon
	    // is tested only against those.
	    for (Enumeration e = DataBase.P.elements(); e.hasMoreElements();) {
		Punkt p = (Punkt)e.nextElement();
		if (!p.isTempFlag1())
		    pNotWrite.put(p);
	    }
	    // The progress step is a tenth of the parcel count, at least 1, and adds 5 each time
	    // starting from 50. Example: 200 parcels give stepFlst 20, so steps fall at idx 0, 20,
	    // ..., 180, ten steps, reaching 100.
	    int stepFlst = Math.max(DataBase.FLST.size() / 10, 1);
	    int zahlFlst = 50;
	    for (int idx = 0; idx < DataBase.FLST.size(); idx++) {
		GObject f = (GObject)DataBase.FLST.elementAt(idx);
		if (f.isTempFlag1()) {
		    // Parcels without a polygon add no contained points; only their line endpoints, set
		    // earlier, are marked.
		    DPolygon p = f.getPolygon();
		    if (p != null) {
			// Prüfe, ob ein Punkt im Hash-Table in einem zu
			// schreibenden Flurstück liegt
			for (Enumeration e = pNotWrite.elements(); e
				.hasMoreElements();) {
			    Punkt p1 = (Punkt)e.nextElement();
			    // Once a point is found inside a marked parcel it is removed, so later parcels do
			    // not test it again.
			    if (p.contains(p1)) {
				// setze Punkt als zu schreibend
				p1.setTempFlag1(true);
				// entferne den Punkt aus der Liste der
				// nicht markierten Punkte,
				// dann muss er nicht erneut geprüft werden
				pNotWrite.remove(p1);
			    }
			}
		    }
		}
		if ((idx % stepFlst) == 0)
		    super.setProgress(zahlFlst += 5);
	    }
	    // In Menge mode without switch 1 or 2, Gemarkung and Flur entries touching the Menge are
	    // marked last. Because this runs after the polygon pass, only their line endpoints are
	    // added, not the points lying inside their outlines.
	    if (KpvIOProperties.getAreaSwitch() != 1
		    && KpvIOProperties.getAreaSwitch() != 2
		    && DataBase.hasMenge()) {
		for (int idx = 0; idx < DataBase.FLST.size(); idx++) {
		    Flurstueck flst = (Flurstueck)DataBase.FLST.elementAt(idx);
		    int art = flst.getArt();

		    if (FlurstueckArt.isGemarkung(art)
			    || FlurstueckArt.isFlur(art)) {
			if (flst.getPunkte().intersect(DataBase.MENGE)) {
			    flst.setTempFlag1(true);
			    setObjectPunktFlag(flst, true);
			}
		    }
		}
	    }
	}
	// The header has no field tags, so the order of these writes is the format itself and must
	// match the sequence in the class comment.
	try {
	    super.setProgress(0);
	    // writeBytes writes the low byte of each char with no length prefix, unlike the
	    // writeString fields that follow.
	    f.writeBytes("#KafPlotViewer");
	    // 0x74 equals 116, the version number given in the class comment.
	    f.writeInt(0x74);
	    f.writeLong(KafPlotVersion.getDataLizenzNummer());
	    // Lizenz-Name
	    KafPlotIOConstants.writeString(f, KafPlotVersion.LIZENZ_NM);
	    KafPlotIOConstants.writeString(f, DataBase.projekt);
	    KafPlotIOConstants.writeString(f, DataBase.kafDatVersion);
	    KafPlotIOConstants.writeString(f, DataBase.vermStelle);
	    KafPlotIOConstants.writeString(f, DataBase.adresse_1);
	    KafPlotIOConstants.writeString(f, DataBase.adresse_2);
	    KafPlotIOConstants.writeString(f, DataBase.adresse_3);
	    KafPlotIOConstants.writeString(f, DataBase.bearbeiter);
	    KafPlotIOConstants.writeString(f, DataBase.gemeinde);
	    KafPlotIOConstants.writeString(f, DataBase.gemarkung);
	    KafPlotIOConstants.writeString(f, DataBase.flur);
	    KafPlotIOConstants.writeString(f, DataBase.flurstueck);
	    KafPlotIOConstants.writeString(f, DataBase.katasterAmt);
	    KafPlotIOConstants.writeString(f, DataBase.antrag);
	    f.writeDouble(DataBase.xmin);
	    f.writeDouble(DataBase.ymin);
	    f.writeDouble(DataBase.xmax);
	    f.writeDouble(DataBase.ymax);
	    f.writeDouble(DataBase.getGelHoehe());
	    f.writeDouble(DataBase.emax);
	    f.writeDouble(DataBase.vmax);
	    f.writeDouble(DataBase.zmax);
	    f.writeDouble(DataBase.amax);
	    f.writeDouble(DataBase.smax);
	    f.writeDouble(DataBase.tvmax);
	    f.writeDouble(DataBase.trmax);

	    f.writeDouble(DataBase.maxAreaProportion);
	    f.writeDouble(DataBase.maxAreaDifference);
            // The coordinate range bounds for the two coordinate systems named in the class
            // comment follow the area tolerances.
            f.writeDouble(KoordinatenSystem.getMinimumArea(150));
            f.writeDouble(KoordinatenSystem.getMaximumArea(150));
            f.writeDouble(KoordinatenSystem.getMinimumArea(489));
            f.writeDouble(KoordinatenSystem.getMaximumArea(489));
	    super.setProgress(5);

	    // The four parameter tables come before the points and object blocks.
	    PunktParameter.writeObjects(f);
	    LinieParameter.writeObjects(f);
	    MessungGewicht.writeObjects(f);
	    TrafoGewicht.writeObjects(f);

	    // Points carry no key byte; in layer mode only the flagged ones are written.
	    for (Enumeration e = DataBase.P.elements(); e.hasMoreElements();) {
		Punkt p = (Punkt)e.nextElement();
		if (!write_layers || p.isTempFlag1())
		    p.writeObject(f);
	    }

	    // The six Riss lists are written in full, each record preceded by its key byte 21 to 26,
	    // whatever write_layers is.
	    for (Enumeration e = DataBase.MG.elements(); e.hasMoreElements();) {
		f.writeByte(21);
		Riss eMG = (Riss)e.nextElement();
		eMG.writeObject(f);
	    }
	    for (Enumeration e = DataBase.MP.elements(); e.hasMoreElements();) {
		f.writeByte(22);
		Riss eMP = (Riss)e.nextElement();
		eMP.writeObject(f);
	    }
	    for (Enumeration e = DataBase.MM.elements(); e.hasMoreElements();) {
		f.writeByte(23);
		Riss eMM = (Riss)e.nextElement();
		eMM.writeObject(f);
	    }
	    for (Enumeration e = DataBase.MK.elements(); e.hasMoreElements();) {
		f.writeByte(24);
		Riss eMK = (Riss)e.nextElement();
		eMK.writeObject(f);
	    }
	    for (Enumeration e = DataBase.ME.elements(); e.hasMoreElements();) {
		f.writeByte(25);
		Riss eME = (Riss)e.nextElement();
		eME.writeObject(f);
	    }
	    for (Enumeration e = DataBase.MV.elements(); e.hasMoreElements();) {
		f.writeByte(26);
		Riss eMV = (Riss)e.nextElement();
		eMV.writeObject(f);
	    }
	    super.setProgress(75);

	    // TrafoSystem records are written without a preceding key byte, unlike the surrounding
	    // blocks.
	    for (Enumeration e = DataBase.T.elements(); e.hasMoreElements();) {
		TrafoSystem eT = (TrafoSystem)e.nextElement();
		eT.writeObject(f);
	    }
	    // BB uses key 28 and is written before BH with key 27, so the keys do not follow the write
	    // order.
	    for (Enumeration e = DataBase.BB.elements(); e.hasMoreElements();) {
		f.writeByte(28);
		Riss eBB = (Riss)e.nextElement();
		eBB.writeObject(f);
	    }
	    for (Enumeration e = DataBase.BH.elements(); e.hasMoreElements();) {
		f.writeByte(27);
		Riss eBH = (Riss)e.nextElement();
		eBH.writeObject(f);
	    }
	    super.setProgress(90);

	    // Each written parcel's Gemarkung is looked up, and its Gemeinde is recorded in
	    // usedGemeinden; an unknown Gemarkung adds nothing.
	    for (Enumeration e = DataBase.FLST.elements(); e.hasMoreElements();) {
		Flurstueck flst = (Flurstueck)e.nextElement();
		if (!write_layers || flst.isTempFlag1()) {
		    f.writeByte(0x34);
		    flst.writeObject(f);
                    Gemarkung gmck = Gemarkung.getGemarkung(flst.getGemarkung());
                    if (gmck != null) usedGemeinden.put(gmck.getGemeinde());
		}
	    }
	    // Written buildings with a Leitzeichen add their Gemeinde in the same way, so Gemeinden
	    // reached through buildings alone are written too.
	    for (Enumeration e = DataBase.GEB.elements(); e.hasMoreElements();) {
		Gebaeude geb = (Gebaeude)e.nextElement();
		if (!write_layers || geb.isTempFlag1()) {
		    f.writeByte(0x35);
		    geb.writeObject(f);
		    // Test auf Gemeinden
		    GebaeudeKennzeichen gk = geb.getLeitzeichen();
		    if (gk != null) {
			Gemeinde gmde = Gemeinde.getGemeinde(
			    gk.getGemeinde());
			if (gmde != null) usedGemeinden.put(gmde);
		    }
		}
	    }
	    for (Enumeration eTop = DataBase.TOP.elements();
		 eTop.hasMoreElements();) {
		TopObject top = (TopObject)eTop.nextElement();
		if (!write_layers || top.isTempFlag1()) {
		    f.writeByte(0x38);
		    top.writeObject(f);
		}
	    }
	    // Grundbuchblatt records are written in full, with no layer filter.
	    for (Enumeration e = DataBase.BUCH.elements(); e.hasMoreElements();) {
		f.writeByte(0x39);
		Grundbuchblatt eBUCH = (Grundbuchblatt)e.nextElement();
		eBUCH.writeObject(f);
	    }
	    // In layer mode a remark is written only when p1 exists and is marked and p2 is absent or
	    // marked. Example: p1 marked and p2 null writes it, while p1 null skips it.
	    for (Enumeration e = DataBase.BEM.elements(); e.hasMoreElements();) {
		Bemerkung b = (Bemerkung)e.nextElement();
		if ((!write_layers || b.p1 != null && b.p1.isTempFlag1())
			&& (!write_layers || b.p2 == null
				|| b.p2.isTempFlag1())) {
		    f.writeByte(17);
		    b.writeObject(f);
		}
	    }
	    // Error objects are written only when the option in KpvIOProperties is on.
	    if (KpvIOProperties.writeErrors()) {
		for (Enumeration e = DataBase.ERR.elements(); e
			.hasMoreElements();) {
		    ErrorObject errOb = (ErrorObject)e.nextElement();
		    f.writeByte(92);
		    errOb.writeObject(f);
		}
	    }

	    // VermarkungsArt:

	    Enumeration enu = VermarkungsArt.elements();
	    while (enu.hasMoreElements())
	    {
		f.writeByte(76);
		VermarkungsArt art = (VermarkungsArt) enu.nextElement();
		art.writeObject(this.f);
	    }

	    // NutzungsArt:

	    enu = NutzungsArt.elements();
	    while (enu.hasMoreElements())
	    {
		f.writeByte(75);
		NutzungsArt u = (NutzungsArt) enu.nextElement();
		u.writeObject(this.f);
	    }
	    // usedGemeinden is filled only by the parcel and building blocks above, so this loop must
	    // stay after them.
	    for (Enumeration e = usedGemeinden.elements(); e.hasMoreElements();)
	    {
                f.writeByte(71);
                Gemeinde g = (Gemeinde) e.nextElement();
                g.writeObject(f);
            }
            // A KatAmt record is written only when the name is set and the lookup finds an entry.
            if (DataBase.katasterAmt != null) {
                KatAmt ka = KatAmt.getKatAmt(DataBase.katasterAmt);
                if (ka != null) {
		    f.writeByte(74);
                    ka.writeObject(f);
                }
            }

	    // Lagegenauigkeit:

	    for (Enumeration e = Lagegenauigkeit.elements(); e.hasMoreElements();) {
		f.writeByte(77);
		Lagegenauigkeit lg = (Lagegenauigkeit) e.nextElement();
		lg.writeObject(this.f);
	    }

	    // Properties
	    f.writeByte(111);
	    KafPlotProperties.writeThemes(f);
	    KafPlotProperties.writeObject(f);

	    // The byte -1 ends the sequence of keyed blocks.
	    f.writeByte(-1);
	    // Closing flushes the BufferedOutputStream into the file; the IOIO tables are flushed only
	    // after a successful close.
	    f.close();
	    KpvIOProperties.flushTables();
	    super.setProgress(100);
	} catch (IOException e) {
	    // An IOException is reported with the file name, and any other Exception with its message.
	    // An Error is reported with the file name as well.
	    e.printStackTrace();
	    throw new IFileOutputException(
		"Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new IFileOutputException(e.getMessage());
	} catch (Error e) {
	    e.printStackTrace();
	    throw new IFileOutputException(
		"Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
	}
    }

    /**
     * Any existing file is deleted first, then db is stored, setParameter runs, and the buffered
     * data stream is opened on the same file.
     */
    public KpvWriter(File kpvFile, DataBase db) {
	super(kpvFile);
	if (kpvFile.exists())
	    kpvFile.delete();
	this.db = db;
	setParameter();
	try {
	    f = new DataOutputStream(new BufferedOutputStream(
		new FileOutputStream(kpvFile)));
	} catch (Exception ex) {
	}
    }
    /**
     * The single output stream used by every write in this class; it is set only by the
     * constructor and closed by write().
     */
    DataOutputStream f;
}
