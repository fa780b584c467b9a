/*
 * Loads a binary KPV stream into a DataBase and into several static registries. read() checks a
 * version int after a fixed header and fills global header fields on DataBase. It then reads
 * tagged records until a -1 tag, and each tag selects the class whose readObject consumes that
 * record. Records refer to points by number only. After the whole stream is read, the parse
 * methods swap each placeholder for the point stored in db.P under that number, and MessungParser
 * then builds the derived references and geometry. The constructors only open the stream; read()
 * consumes it, and userAbort() closes it early.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.BodenSchaetzung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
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
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.Alkis;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

public class KpvReader extends IDataReader {
    /**
     * Printed to stderr and also used as the exception text when the heap runs out during read().
     */
    private static final String MEMORY_ERROR = "Zu wenig Speicher zum Laden der Daten,\n "
	    + "erhöhen Sie mit den Startoptionen '-Xms=256Mb -Xmx=256Mb' den Speicher";

    /**
     * Target that read() fills; the parse helpers also use it to look up points by number.
     */
    protected DataBase db;

    /**
     * Source stream held by this reader; read() closes it after a successful read and userAbort()
     * closes it early.
     */
    protected DataInputStream in;

    /**
     * Length in bytes where it can be found, otherwise 0; the InputStream constructor leaves it at
     * 0.
     */
    protected long fileLength = 0;

    /**
     * KPV-Lesefilter
     */
    public KpvReader(File file, DataBase db) throws IFileInputException {
	this(file, db, null);
    }

    /**
     * Opens the file buffered; a missing file becomes an IFileInputException that names the file.
     */
    public KpvReader(File file, DataBase db, IProgressViewer progressViewer)
	throws IFileInputException {
	super(file, progressViewer);
	this.db = db;
	try {
	    this.in = new DataInputStream(new BufferedInputStream(
		new FileInputStream(file)));
	} catch (FileNotFoundException e) {
	    throw new IFileInputException("Datei " + file.getName()
		+ " nicht gefunden");

	}
	if (file != null) {
	    fileLength = file.length();
	}
    }

    public KpvReader(URL url, DataBase db) throws IFileInputException {
	this(url, db, null);
    }

    /**
     * Opens the URL twice: once for the data stream and once through a connection only to ask its
     * content length.
     */
    public KpvReader(URL url, DataBase db, IProgressViewer progressViewer)
	throws IFileInputException {
	super(null, progressViewer);
	this.db = db;
	try {
	    this.in = new DataInputStream(new BufferedInputStream(url
		.openStream()));
	} catch (IOException e) {
	    throw new IFileInputException("Datei " + url.getFile()
		+ " nicht gefunden");

	}
	try {
	    // getContentLength returns -1 when no length is known, and that is clamped to 0 so the
	    // field never holds a negative value.
	    fileLength = url.openConnection().getContentLength();
	    if (fileLength < 0) {
		fileLength = 0;
	    }
	} catch (IOException e) {
	    throw new IFileInputException("Datei " + url.getFile()
		+ " konnte nicht geöffnet werden");
	}
    }

    /**
     * Wraps the given stream without extra buffering; no length is known here, so fileLength stays
     * 0.
     */
    public KpvReader(InputStream in, DataBase db, IProgressViewer progressViewer)
	throws IFileInputException {
	super(null, progressViewer);
	this.db = db;
	try {
	    this.in = new DataInputStream(in);
	} catch (Exception e) {
	    throw new IFileInputException("Daten nicht gefunden");

	}
    }

    /**
     * Verarbeitung stoppen
     * 
     */
    @Override
    public void userAbort() throws IFileInputException {
	// After close, the next read on the stream throws, so a read() still in progress ends in its
	// generic read error.
	try {
	    if (in != null) {
		in.close();
	    }
	} catch (Exception e) {
	    throw new IFileInputException(getErrorKey()
		+ "Fehler beim Schließen des KpvReaders");
	}
    }

    /**
     * Read-Methode
     * 
     */
    @Override
    public void read() throws IFileInputException {
	// rver is the format version; art is the tag byte of the current record.
	int rver, art;

	DataBase db = this.db;

	try {
	    // skip header
	    in.skipBytes(14);

	    rver = in.readInt();
	    // Accepted versions are 105 to 204. For example, 150 selects the Alk model and 203 the
	    // Alkis model, while 104 or 205 stops before any data is stored.
	    if (rver < 105) {
		throw new IFileInputException("Veraltete Dateiversion " + rver);
	    } else if (rver > 204) {
		throw new IFileInputException("Dateiversion ist " + rver
		    + ", ReaderVersion unterstützt bis Version 204");
	    } else if (rver < 200) {
		DataBase.model = Alk.getInstance();
	    } else {
		DataBase.model = Alkis.getInstance();
	    }

	    // Stored globally before any record is read; the version checks below use it.
	    KpvIOProperties.RVER = rver;

	    // Header fields are read strictly in file order, and each readString or readDouble
	    // consumes bytes, so inserting, dropping or reordering one shifts every later field.
	    KafPlotVersion.setDataLizenzNummer(in.readLong());

	    // The license name is present only from version 106 on.
	    if (KpvIOProperties.RVER >= 106) {
		KafPlotVersion.LIZENZ_NM = KafPlotIOConstants.readString(in);
	    }

	    DataBase.projekt = KafPlotIOConstants.readString(in);
	    DataBase.kafDatVersion = KafPlotIOConstants.readString(in);

	    DataBase.vermStelle = KafPlotIOConstants.readString(in);
	    DataBase.adresse_1 = KafPlotIOConstants.readString(in);
	    DataBase.adresse_2 = KafPlotIOConstants.readString(in);
	    DataBase.adresse_3 = KafPlotIOConstants.readString(in);
	    DataBase.bearbeiter = KafPlotIOConstants.readString(in);

	    DataBase.gemeinde = KafPlotIOConstants.readString(in);
	    DataBase.gemarkung = KafPlotIOConstants.readString(in);
	    DataBase.flur = KafPlotIOConstants.readString(in);
	    DataBase.flurstueck = KafPlotIOConstants.readString(in);

	    DataBase.katasterAmt = KafPlotIOConstants.readString(in);
	    DataBase.antrag = KafPlotIOConstants.readString(in);

	    DataBase.xmin = in.readDouble();
	    DataBase.ymin = in.readDouble();
	    DataBase.xmax = in.readDouble();
	    DataBase.ymax = in.readDouble();
	    DataBase.setGelHoehe(in.readDouble());

	    // These nine limit values exist only from version 113 on; older files go straight to the
	    // two setArea pairs.
	    if (KpvIOProperties.RVER >= 113) {
		DataBase.emax = in.readDouble();
		DataBase.vmax = in.readDouble();
		DataBase.zmax = in.readDouble();
		DataBase.amax = in.readDouble();
		DataBase.smax = in.readDouble();
		DataBase.tvmax = in.readDouble();
		DataBase.trmax = in.readDouble();
		DataBase.maxAreaProportion = in.readDouble();
		DataBase.maxAreaDifference = in.readDouble();
	    }

	    // Java evaluates arguments left to right, so the first double read becomes the second
	    // parameter and the next one becomes the third.
	    KoordinatenSystem.setArea(150, in.readDouble(), in.readDouble());
	    KoordinatenSystem.setArea(489, in.readDouble(), in.readDouble());

	    if (KpvIOProperties.RVER < 113) {
		// aeltere Versionen enthalten die Themen im Dateikopf
		KafPlotProperties.readThemes(in);
		KafPlotProperties.readObject(in);
	    }

	    // readByte returns a signed byte, so a stored 0xFF reads as -1 and ends the loop. If the
	    // stream ends before that, EOFException is thrown and lands in the generic read error
	    // below.
	    while ((art = in.readByte()) != -1) {
		// A tag without a case reads nothing more, so the following byte is taken as the next tag.
		// The setProgress values are fixed per tag and are not computed from the position in the
		// stream.
		switch (art) {
		case 11:
		    Punkt pNew = Punkt.readObject(in);
		    db.P.put(pNew);
		    break;
		case 17:
		    db.BEM.addElement(Bemerkung.readObject(in));
		    break;
		case 21:
		    setProgress(15);
		    db.MG.addElement(Riss.readObject(in));
		    break;
		case 22:
		    setProgress(20);
		    db.MP.addElement(Riss.readObject(in));
		    break;
		case 23:
		    setProgress(25);
		    db.MM.addElement(Riss.readObject(in));
		    break;
		case 24:
		    setProgress(30);
		    db.MK.addElement(Riss.readObject(in));
		    break;
		case 25:
		    db.ME.addElement(Riss.readObject(in));
		    break;
		case 26:
		    db.MV.addElement(Riss.readObject(in));
		    break;
		case 27:
		    db.BH.addElement(Riss.readObject(in));
		    break;
		case 28:
		    setProgress(35);
		    db.BB.addElement(Riss.readObject(in));
		    break;
		case 31:
		    setProgress(40);
		    db.T.addElement(TrafoSystem.readObject(in));
		    break;
		case 52:
		    setProgress(50);
		    db.FLST.put(Flurstueck.readObject(in));
		    break;
		case 53:
		    setProgress(75);
		    db.GEB.put(Gebaeude.readObject(in));
		    break;
		case 55:
		    setProgress(65);
		    db.NUTZ.put(Nutzung.readObject(in));
		    break;
		case 56:
		    setProgress(80);
		    db.TOP.put(TopObject.readObject(in));
		    break;
		case 57:
		    setProgress(60);
		    // Fehler beim Lesen eines Grundbuchblatts werden ignoriert
		    try {
			db.BUCH.put(Grundbuchblatt.readObject(in));
		    } catch (Exception e) {
		    }
		    break;
		case 59:
		    setProgress(70);
		    db.BODEN.put(BodenSchaetzung.readObject(in));
		    break;
		case 71:
		    // Tags 71 to 77 go to static registries of their classes, not to db.
		    Gemeinde.saveObject(Gemeinde.readObject(in));
		    break;
		case 74:
		    KatAmt.saveObject(KatAmt.readObject(in));
		    break;
		case 75:
		    setProgress(90);
		    NutzungsArt.saveObject(NutzungsArt.readObject(in));
		    break;
		case 76:
		    VermarkungsArt.saveObject(VermarkungsArt.readObject(in));
		    break;
		case 77:
		    Lagegenauigkeit.put(Lagegenauigkeit.readObject(in));
		    break;
		case 91:
		    setProgress(10);
		    PunktParameter.readObjects(in);
		    break;
		case 92:
		    DataBase.ERR.addElement(ErrorObject.readObject(in), false);
		    break;
		case 93:
		    LinieParameter.readObjects(in);
		    break;
		case 94:
		    MessungGewicht.readObjects(in);
		    break;
		case 95:
		    TrafoGewicht.readObjects(in);
		    break;
		case 111:
		    // From version 113 on, the themes come through this record, in the same order as in
		    // the older header: themes first, then properties.
		    KafPlotProperties.readThemes(in);
		    KafPlotProperties.readObject(in);
		    break;
		}
	    }

	    in.close();
	    // Runs only after every record has been read without error.
	    KpvIOProperties.flushTables();

	    setProgress(80);
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new IFileInputException("Lesefehler beim Lesen der Datei: "
		+ (inFile != null ? inFile.getName() : ""));
	} catch (OutOfMemoryError e) {
	    System.err.println(MEMORY_ERROR);
	    System.gc();
	    throw new IFileInputException(MEMORY_ERROR);
	}

	// Referenzen verarbeiten
	parseMessungen(db.MG);
	parseMessungen(db.MP);
	parseMessungen(db.MM);
	parseMessungen(db.MK);
	parseMessungen(db.ME);
	parseMessungen(db.MV);
	parseBedingungen(db.BH);
	parseBedingungen(db.BB);

	parseLinien(db.FLST);
	parseLinien(db.NUTZ);
	parseLinien(db.BODEN);
	parseLinien(db.GEB);
	parseLinien(db.TOP);

	setProgress(90);

	// Punktverweise der Transformationen auf die Punkte der
	// Datenbank setzen
	TrafoSystem ts;
	TrafoPunkt tp;
	Enumeration enu = db.T.elements();
	while (enu.hasMoreElements()) {
	    ts = (TrafoSystem) enu.nextElement();
	    for (int i = 0; i < ts.size(); i++) {
		tp = (TrafoPunkt) ts.elementAt(i);
		tp.setPunkt((Punkt) db.P.get(tp.getPunkt().nr));
	    }
	}

	// Remarks follow the same rule as Bedingungen: a null point or number 0 means no point, and
	// any other number is looked up in db.P.
	enu = db.BEM.elements();
	Bemerkung bem;
	while (enu.hasMoreElements()) {
	    bem = (Bemerkung) enu.nextElement();

	    if ((bem.p1 == null) || (bem.p1.nr == 0)) {
		bem.p1 = null;
	    } else {
		bem.p1 = (Punkt) db.P.get(bem.p1.nr);
	    }
	    if ((bem.p2 == null) || (bem.p2.nr == 0)) {
		bem.p2 = null;
	    } else {
		bem.p2 = (Punkt) db.P.get(bem.p2.nr);
	    }
	}

	setProgress(95);

	// setArea(-1) and the MessungParser steps work on the resolved point objects, so they must
	// stay after all of the replacements above.
	db.setArea(-1);

	// Referenzen
	MessungParser mp = new MessungParser(db);
	mp.referMessungen();
	mp.referBedingungen();
	mp.computeInternPunkte();
	mp.initGeom();
	mp.computeFlstAreaExtends();

	setProgress(100);
    }

    /**
     * Replaces the points ps and pz of each Messung with the db.P entry of the same number; a null
     * point or a number of 0 or less sets the field to null. For example, ps.nr 0 becomes null,
     * while ps.nr 1234 becomes db.P.get(1234).
     */
    private void parseMessungen(DataContainerTable mt) {
	Enumeration enu = mt.dataObjects();
	Messung messung;
	while (enu.hasMoreElements()) {
	    messung = (Messung) enu.nextElement();
	    if ((messung.ps == null) || (messung.ps.nr <= 0)) {
		messung.ps = null;
	    } else {
		messung.ps = (Punkt) db.P.get(messung.ps.nr);
	    }
	    if ((messung.pz == null) || (messung.pz.nr <= 0)) {
		messung.pz = null;
	    } else {
		messung.pz = (Punkt) db.P.get(messung.pz.nr);
	    }
	}
    }

    /**
     * Does the same replacement for the points pa and pe of every Linie; a null point or a number
     * of 0 or less clears the field.
     */
    private void parseLinien(DataContainerTable lt) {
	Enumeration enu = lt.dataObjects();
	Linie linie;
	while (enu.hasMoreElements()) {
	    linie = (Linie) enu.nextElement();
	    if ((linie.pa == null) || (linie.pa.nr <= 0)) {
		linie.pa = null;
	    } else {
		linie.pa = (Punkt) db.P.get(linie.pa.nr);
	    }
	    if ((linie.pe == null) || (linie.pe.nr <= 0)) {
		linie.pe = null;
	    } else {
		linie.pe = (Punkt) db.P.get(linie.pe.nr);
	    }
	}
    }

    /**
     * Does the same for the three points of each Bedingung, but only number 0 or null clears a
     * field; any other number, including a negative one, is looked up in db.P.
     */
    private void parseBedingungen(DataContainerTable lt) {
	Enumeration enu = lt.dataObjects();
	Bedingung b;
	while (enu.hasMoreElements()) {
	    b = (Bedingung) enu.nextElement();
	    if ((b.p1 == null) || (b.p1.nr == 0)) {
		b.p1 = null;
	    } else {
		b.p1 = (Punkt) db.P.get(b.p1.nr);
	    }
	    if ((b.p2 == null) || (b.p2.nr == 0)) {
		b.p2 = null;
	    } else {
		b.p2 = (Punkt) db.P.get(b.p2.nr);
	    }
	    if ((b.p3 == null) || (b.p3.nr == 0)) {
		b.p3 = null;
	    } else {
		b.p3 = (Punkt) db.P.get(b.p3.nr);
	    }
	}
    }
}
