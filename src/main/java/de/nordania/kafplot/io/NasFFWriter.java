/*
 * Exports the points of DataBase.P that report isFortfuehrung as NAS XML, with two possible root
 * documents: a Bestandsdatenauszug (ba) and a Fortfuehrungsauftrag (fo). write() first scans the
 * points to count confirmations (fa) and other changes (pa) and to get the bounds of the confirmed
 * ones. A second scan then looks each point up in PI, builds FeatureCollection members or
 * Transaction operations, and logs a line per point to a .alkis text file. The static helpers
 * assemble XMLElement trees, and encode forms the point identifiers. Per-point problems go to
 * addException instead of stopping the export; each root that was built is then written after
 * writeHeader.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.EntstehungsArt;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.KatAmt;
import de.nordania.kafplot.NummerierungsBezirkTable;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.PunktNummer;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.PunktParameterALKISExt;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;
import de.nordania.kafplot.io.alkis.NasIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.kataster.model.AA_Lebenszeitintervall;
import de.nordania.kataster.model.AA_Objekt;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;
import de.nordania.xml.XMLElement;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Uses the inherited outFile, getOutFile, createWriter, createFileWriter, setEncoding,
 * addException and setProgress. An instance keeps fid and the default elements between calls, so
 * those fields reflect the last write().
 */
public class NasFFWriter extends IFileWriter {

    public static final String TITLE = "NasWriter";

    /**
     * Versionsnummer.
     */
    public static final String VERSION = "1.0";
	protected DataBase db;
    protected static long pnrAddition = 300000000000000L;
    /**
     * Subtracted from every y value before it is formatted into a pos element, both in xPoint and
     * in the envelope of write().
     */
    protected static double yReduction = 3000000.0d;

	private static final String GML_ID = "";
	private static final String CS_ADV = "http://www.adv-online.de/";
	private static final String URN_ADV_OID = "";
	private static final String URN_ADV_CRS = "";
	private static final String ETRS89_UTM33 = "";
	private static final String DEFAULT_SRS_NAME = "";
	/**
	 * Shared elements built at the start of write() and then added as children to many objects;
	 * they are null until write() has run.
	 */
	XMLElement defaultKS;
	XMLElement defaultLZI;
	XMLElement defaultModel;
	XMLElement defaultZst;
	XMLElement defaultAnlass;
	/**
	 * Counter behind nextFid; it only grows, so the numbers stay distinct within one instance.
	 */
	private int fid = 0;

    private static final Vector rootProps = new Vector();

    /**
     * Konstruktor.
     */
    public NasFFWriter (
		File outFile,
		DataBase db,
		PunktTable PI,
		NummerierungsBezirkTable NB) {
	// setParameter runs inside this constructor, so an override in a subclass runs before that
	// subclass's own field initializers.
	super (outFile);
	this.db = db;
	this.PI = PI;
	this.NB = NB;
	setParameter ();
    }
    
    /**
     * Gives both roots the same namespace properties and schemaLocation; write() calls it once for
     * ba and once for fo before any child is added.
     */
    private static void addRootProperties(XMLElement x) {
	x.addProperty("", "http://www.adv-online.de/namespaces/adv/gid/7.1");
	x.addProperty("", "http://www.adv-online.de/namespaces/adv/gid/7.1");
	x.addProperty("", "http://www.isotc211.org/2005/gco");
	x.addProperty("", "http://www.isotc211.org/2005/gmd");
	x.addProperty("", "http://www.opengis.net/gml/3.2");
	x.addProperty("", "");
	x.addProperty("", "http://www.opengis.net/fes/2.0");
	x.addProperty("", "http://www.opengis.net/ows/1.1");
	x.addProperty("", "http://www.opengis.net/wfs/2.0");
	x.addProperty("", "http://www.adv-online.de/namespaces/adv/gid/wfsext/2.0");
	x.addProperty("", "http://www.w3.org/2001/XMLSchema");
	x.addProperty("", "http://www.w3.org/1999/xlink");
	x.addProperty("", "http://www.w3.org/2001/XMLSchema-instance");
	x.addProperty("xsi:schemaLocation", "http://www.adv-online.de/namespaces/adv/gid/7.1 NAS-Operationen.xsd");
    }

    protected void setParameter () {
	setEncoding ("UTF8");
    }
    
    private PunktTable PI;
	private NummerierungsBezirkTable NB;

    /**
     * Builds both roots in memory and writes the .alkis protocol during the second scan. Only
     * afterwards are the XML files written, so a failure while building leaves no XML output.
     * Everything up to the trailing fo elements is wrapped, and any exception becomes an
     * IFileOutputException carrying the original message.
     */
    public void write () throws IFileOutputException {

	int fa = 0;
	int pa = 0;
	String ts;
	// The minimums start at Double.MAX_VALUE and the maximums at 0.0, so the first confirmed point
	// sets all four. If no point is counted as a confirmation, the envelope keeps these start
	// values.
	double minX = Double.MAX_VALUE, maxX = 0.0;
	double minY = Double.MAX_VALUE, maxY = 0.0;
	XMLElement ba = xs("AX_Bestandsdatenauszug"),
		fo = xs("AX_Fortfuehrungsauftrag"),
		featureCollection = null, transaction = null;


	addRootProperties(ba);
	addRootProperties(fo);

	try {

	    // One timestamp is shared by the lebenszeitintervall of inserts, the FeatureCollection
	    // timeStamp and the protocol header, so all three agree.
	    ts = IFormat.toDateTimeISO (new GregorianCalendar ().getTimeInMillis ());
	    defaultKS = xs(null, "AA_Koordinatenreferenzsystemangaben");
	    defaultKS.addChild(xp(null, "", "xlink:href", ""));
	    defaultKS.addChild(xs(null, "anzahlDerNachkommastellen", "3"));
	    defaultKS.addChild(xs(null, "standard", "true"));
	    defaultLZI = xm(null, "lebenszeitintervall.AA_Lebenszeitintervall.beginnt", ts);
	    defaultModel = xm(null, "modellart.AA_Modellart.advStandardModell", "");
	    defaultAnlass = xs(null, "anlass", "000000");

	    // The office number comes from DataBase.katasterAmt first and may then be replaced by the
	    // prefix of DataBase.antrag.
	    int amt = 0;
	    if (DataBase.katasterAmt != null) {
		KatAmt ktAmt = KatAmt.getKatAmt (DataBase.katasterAmt);
		if (ktAmt != null) amt = ktAmt.getNummer ();
	    }
	    if (DataBase.antrag != null) {
		int p = DataBase.antrag.indexOf ('_');
		// p > 0 requires at least one character before the underscore; with no underscore, or one
		// at the start, the office from katasterAmt is kept.
		if (p > 0) {
		    int amtAt = 0;
		    try {
			// If the prefix is not numeric, amtAt stays 0 and the comparison below still runs with
			// it.
			amtAt = Integer.parseInt (DataBase.antrag.substring (0, p));
		    } catch (Exception ee) {
			addException (new Exception ("Amtkennung in der Antragsnummer ist nicht numerisch"));
		    }
		    // Example: antrag "7_..." gives amtAt 7, so the expected office is 120007. If KatAmt
		    // gave a different number, a message is recorded and 120007 is used, which means the
		    // antrag prefix always wins.
		    if (amt != 120000 + amtAt) {
			addException (new Exception ("Amtkennung " + amtAt + " der Antragsnummer ist nicht identisch mit dem Amt der Auftragsdatei " + amt + "" + amtAt + " wird übernommen"));
			amt = 120000 + amtAt;
		    }
		}
	    }
	    defaultZst = createZustaendigeStelle(amt);

	    // First scan. It only counts and collects bounds; the second scan must use the same filter
	    // for the counts to match the elements it builds.
	    for (Enumeration eP = DataBase.P.elements (); eP.hasMoreElements (); ) {
		Punkt p = (Punkt)eP.nextElement ();
		if (!p.isFortfuehrung ()) continue;
		if (p.isKatasterExportElement ()) {
		    switch (p.getPst ()) {
			case KatasterStatus.CONFIRM: // Fortfuehrung ohne Veraenderung der Koordinate
			    if (minX > p.x) minX = p.x;
			    if (maxX < p.x) maxX = p.x;
			    if (minY > p.y) minY = p.y;
			    if (maxY < p.y) maxY = p.y;
			    fa++;
			    break;
			case KatasterStatus.RESET: // Fortfuehrung mit Veraenderung der Koordinate
			case KatasterStatus.DELETE: // Loeschen
			case KatasterStatus.INSERT: // Neueinmessung
			    pa++;
			    break;

		    }
		}
	    }

	    // ba is filled only when at least one point is counted as a confirmation, or when
	    // writeVoidBa allows an empty extract; the same condition selects ba for output at the
	    // end.
	    if (fa > 0 || NasIOProperties.writeVoidBa()) {
		ba.addChild(xs(null, "erfolgreich", "true"));
		ba.addChild(xs(null, "antragsnummer", DataBase.antrag));
		ba.addChild(xm(null, "allgemeineAngaben.AX_K_Benutzungsergebnis.empfaenger.AA_Empfaenger.direkt", "true"));
		ba.addChild(xx(null, "koordinatenangaben", defaultKS));
		XMLElement a = x(null, "enthaelt");

		featureCollection = x("", "FeatureCollection");
		featureCollection.addProperty("timeStamp", ts);
		// Two features per counted point, matching the two member elements (location object and
		// point object) that a successful confirmation adds.
		featureCollection.addProperty("numberMatched", Integer.toString(fa * 2));
		featureCollection.addProperty("numberReturned", Integer.toString(fa * 2));
		XMLElement bb = x("", "boundedBy");
		XMLElement env = x("", "Envelope");
		// Coordinates are written as reduced y followed by x, the same order that xPoint uses for
		// each position.
		env.addChild(xps("", "pos", "", "", IFormat.f6_3.format(minY - yReduction) + " " + IFormat.f7_3.format(minX)));
		env.addChild(xps("", "pos", "", "", IFormat.f6_3.format(maxY - yReduction) + " " + IFormat.f7_3.format(maxX)));
		bb.addChild(env);
		featureCollection.addChild(bb);

		a.addChild(featureCollection);
		ba.addChild(a);
	    }
	    // fo and its Transaction exist only when pa > 0; otherwise transaction stays null.
	    if (pa > 0) {
		fo.addChild(xm(null, "empfaenger.AA_Empfaenger.direkt", "true"));
		fo.addChild(xs(null, "ausgabeform", "application/xml"));
		fo.addChild(xx(null, "koordinatenangaben", defaultKS));
		XMLElement op = x(null, "");
		transaction = x("", "Transaction");
		transaction.addProperty("version", "2.0.0");
		transaction.addProperty("service", "");
		op.addChild(transaction);
		fo.addChild(op);
	    }


	    // The protocol file takes the output path with its last extension replaced, e.g.
	    // /data/job.xml gives /data/job.alkis.
	    String fileName = outFile.getAbsolutePath ();
	    int q = fileName.lastIndexOf (".");
	    if (q > 0) fileName = fileName.substring (0, q);
	    PrintWriter fileWriter = createFileWriter (new File (fileName + ".alkis"));
	    fileWriter.println("#NAS-Export " + DataBase.getSourceName () + "" + ts + " durch " + System.getProperty ("user.name"));
		// Second scan with the same filter as the first; it dispatches on the parameter's getPst
		// value, not on p.getPst as the first scan does.
		for (Enumeration eP = DataBase.P.elements (); eP.hasMoreElements (); ) {
		    Punkt p = (Punkt)eP.nextElement ();
		    if (!p.isFortfuehrung ()) continue;
		    if (p.isKatasterExportElement ()) {
			// Numbers above MAX_DECODE_NR would lose their high digits in encode. The message is
			// recorded, but the point is still processed with the number idNr substitutes.
			if (idNr(p) > MAX_DECODE_NR  ) {
			    Exception e = new Exception ("Punktnummer " + p.nr + "");
			    addException(e);
			}
			try {
			    PunktParameterALKIS newPara = (PunktParameterALKIS)p.getParameter ();
			    int oldModPa = p.getOldParameter ().getModPa ();
			    int newModPa = newPara.getModPa ();
			    // A change of point type is rejected only when both the old and the new modPa are
			    // kataster elements and differ. continue skips the point without writing a
			    // protocol line.
			    if (PunktArt.isKatasterElement (oldModPa)) {
				if (PunktArt.isKatasterElement (newModPa)) {
				    if (oldModPa != newModPa) {
					Exception e = new Exception ("Punkt " + p.nr + " hat unzulässig Änderung der Punktart, er wird ignoriert");
					addException (e);
					continue;
				    }
				}
			    }
			    int pst = newPara.getPst ();
			    // kn is the 14-digit cadastral number used as the key into PI. PX is null when no
			    // stored point carries that number, and each case below branches on that.
			    long kn = p.buildKatNr (PunktNummer.NR14);
			    Punkt PX = (Punkt)PI.get(kn);
			    switch (pst) {
				// Deletion removes the stored location object and then the stored point object,
				// each through a filter on its stored ID.
				case 13: // Loeschen
				    {
					if (PX != null) {
					    PunktParameterALKISExt xPara = (PunktParameterALKISExt)PX.getParameter();
						transaction.addChild(createDelete(xPara.getOrtArt(), xPara.getOrtObjektAttributes().createFilterID()));
						transaction.addChild(createDelete(xPara.getPunktArt(), xPara.getPunktObjektAttributes().createFilterID()));
	                } else {
						Exception e = new Exception ("Delete: Punkt " + kn + " nicht in NAS-Daten gefunden!");
						addException (e);
					}
					// The Delete protocol line is written whether or not the stored point was
					// found.
					fileWriter.println(p.toAlkisPunktLine(true, false, "Delete"));
				    }
	            break;

				case 14: // Neueinmessung
					// Insertion is allowed only when no stored point has this number; a duplicate
					// is logged and dropped.
					if (PX == null) {
						XMLElement o = x("", "Insert");

						int art;
						// Example: modPa 20 or 29 gives 14003 when the point refers to another
						// point and 14004 otherwise; 30 and 40 give 14002; any other value gives
						// 14003.
						switch (newPara.getModPa()) {
							case 20:
							case 29:
								art = p.isZeigtAufPoint() ? 14003 : 14004;
								break;
							case 30:
								art = 14002;
								break;
							case 40:
								art = 14002;
								break;
							default:
								art = 14003;
								break;
						}
						// The location object is identified by ortId(p) and links to the point
						// object via punktId(p). Both come from the same number and differ only in
						// the prefix byte.
						XMLElement m = xp(null, Alkis.getObjectName(art), "", ortId(p));
						m.addChild(xi(ortId(p)));
						// The same defaultLZI and defaultModel instances are added to every
						// inserted object.
						m.addChild(defaultLZI);
						m.addChild(defaultModel);
						m.addChild(xl(null, "", punktId(p)));
						m.addChild(xPoint(null, "position", p));
						m.addChild(xs(null, "kartendarstellung", Boolean.toString(true)));
						m.addChild(xs(null, "koordinatenstatus", newPara.getOutLs()));
						m.addChild(xDqp(null, "qualitaetsangaben", newPara));
						o.addChild(m);
						transaction.addChild(o);

						o = x("", "Insert");
						// The object type of the point object comes from p.getOska(), not from the
						// art chosen above.
						m = xp(null, Alkis.getObjectName(p.getOska()), "", punktId(p));
						m.addChild(xi(punktId(p)));
						m.addChild(defaultLZI);
						m.addChild(defaultModel);

						m.addChild(xs(null, "punktkennung", p.buildAlkisNr(true)));
						if (isBG(newPara) && newPara.hasArt()) {
							m.addChild(xs(null, "", Integer.toString(newPara.getArt())));
						}
						m.addChild(xx(null, "zustaendigeStelle", defaultZst));
						if (isGP(newPara)) {
							if (newPara.hasVa()) {
								m.addChild(xs(null, "abmarkung_Marke", Integer.toString(newPara.getModVa())));
							}
							if (newPara.hasVb()) {
								m.addChild(xs(null, "bemerkungZurAbmarkung", Integer.toString(newPara.getModVb())));
							}
						}
						// The tag value is parsed as a long, and 0 means no reference. A
						// non-numeric value makes parseLong throw, which the per-point catch
						// records after the location Insert is already in the transaction.
						if (p.isZeigtAufPoint()) {
							long zoa = Long.parseLong(p.getTag("").getValue());
							if (zoa != 0L) {
								Punkt oa = (Punkt) DataBase.P.get(Long.parseLong(p.getTag("").getValue()));
								if (oa != null) {
									kn = oa.buildKatNr(PunktNummer.NR14);
									// kn and PX are reassigned to the referenced point. The link
									// then uses its stored identifier when PI has it, or else the
									// identifier encoded from its own number.
									PX = (Punkt) PI.get(kn);
									if (PX != null) {
										PunktParameterALKISExt xPara = (PunktParameterALKISExt) PX.getParameter();
										m.addChild(xl(null, "", xPara.getPunktObjektAttributes().getIdentifikator()));
									} else {
										m.addChild(xl(null, "", punktId(oa)));
									}
								} else {
									Exception ee = new Exception("Insert: Punkt " + kn + " hat Referenz zu nicht vorhandenen Punkt " + (zoa) +
											", Referenz wird ignoriert!");
									addException(ee);
								}
							}
						}
						// sonstigeEigenschaft is written only when getKafPa() is 0, using the text
						// of getPa().
						if (newPara.getKafPa() == 0) {
							m.addChild(xs(null, "sonstigeEigenschaft", PunktArt.toString(newPara.getPa())));
						}
						if (isBB(newPara) && newPara.hasArt()) {
							m.addChild(xs(null, "", Integer.toString(newPara.getArt())));
						}
						if (isNP(newPara) && newPara.hasVa()) {
							m.addChild(xs(null, "vermarkung_Marke", Integer.toString(newPara.getModVa())));
						}

						o.addChild(m);
						transaction.addChild(o);
						fileWriter.println(p.toAlkisPunktLine(true, false, "Insert"));

					} else {
						fileWriter.println(p.toAlkisPunktLine(true, false,
								"Insert Fehler: Ausgabepunktnummer " + kn + " bereits in Bestandsdaten enthalten"));
						Exception e = new Exception("Insert: Ausgabepunktnummer " + kn +
								" bereits in Bestandsdaten enthalten, Punkt " + kn + " wird ignoriert!");
						addException(e);
					}
			    	break;


                // The replacement keeps the stored identifiers, lebenszeitintervall and istTeilVon
                // references through createObject. It takes the new position and koordinatenstatus
                // from p and its new parameter, and keeps the stored kartendarstellung.
                case 12:
					// Fortfuehrung mit Veraenderung der Koordinate

					// Replace-Vorgang
					if (PX != null) {
						PunktParameterALKISExt xPara = (PunktParameterALKISExt)PX.getParameter();
						XMLElement o = x("", "Replace");
						XMLElement ortObj = createObject(xPara.getOrtArt(), xPara.getOrtObjektAttributes());
						// hier fehlt der zeitpunktDerVeraenderung
						ortObj.addChild (xPoint (null, "position", p));
						ortObj.addChild (xs (null, "kartendarstellung", Boolean.toString(xPara.getKds ())));
						ortObj.addChild (xs (null, "koordinatenstatus", newPara.getOutLs()));
						if (xPara.hasPru()) ortObj.addChild (xs (null, "ueberpruefungsdatum", xPara.getPru ()));
						if (xPara.hasHin()) ortObj.addChild (xs (null, "hinweise", xPara.getHin ()));
						ortObj.addChild (xDqp (null, "qualitaetsangaben", newPara));
						o.addChild(ortObj);
						// The filter uses the stored ID, so the Replace targets the existing
						// location object.
						o.addChild(createFilter(xPara.getOrtObjektAttributes().createFilterID()));
						transaction.addChild(o);

						xPara.getPunktObjektAttributes();

						o = x("", "Replace");
						XMLElement punktObj = createObject(xPara.getPunktArt(), xPara.getPunktObjektAttributes());
						// hier fehlt der zeitpunktDerVeraenderung
						punktObj.addChild(xs(null, "punktkennung", p.buildAlkisNr(true)));
						if (isBG(newPara) && newPara.hasArt()) {
							punktObj.addChild(xs(null, "", Integer.toString(newPara.getArt())));
						}
						// The responsible office comes from the stored point, not from defaultZst
						// as in an insert.
						punktObj.addChild(xx(null, "zustaendigeStelle", createZustaendigeStelle(xPara.getZst())));
						if (isGP(newPara)) {
							if (newPara.hasVa()) {
								punktObj.addChild(xs(null, "abmarkung_Marke", Integer.toString(newPara.getModVa())));
							}
							if (newPara.hasVb()) {
								punktObj.addChild(xs(null, "bemerkungZurAbmarkung", Integer.toString(newPara.getModVb())));
							}
						}
						if (xPara.hasSoe()) addEnumS(punktObj, null, "sonstigeEigenschaft", xPara.getSoeElements());
						if (xPara.hasZde()) punktObj.addChild(xs(null, "zeitpunktDerEntstehung", xPara.getZde()));
						if (isBB(newPara) && newPara.hasArt()) {
							punktObj.addChild(xs(null, "", Integer.toString(newPara.getArt())));
						}
						if (isNP(newPara) && newPara.hasVa()) {
							punktObj.addChild(xs(null, "vermarkung_Marke", Integer.toString(newPara.getModVa())));
						}
						// The optional stored references and enumerations are copied unchanged,
						// each only when its has-method reports a value.
						if (xPara.hasVpArt()) punktObj.addChild(xl(null, "", xPara.getVpArt()));
						if (xPara.hasZau()) punktObj.addChild(xl(null, "", xPara.getZau()));
						if (xPara.hasHat()) addEnumL(punktObj, null, "", xPara.getHatElements());
						if (xPara.hasGzu()) punktObj.addChild(xl(null, "gehoertZu", xPara.getGzu()));
						if (xPara.hasBsa()) punktObj.addChild(xl(null, "", xPara.getBsa()));
						if (xPara.hasMit()) addEnumL(punktObj, null, "gehoertZu", xPara.getMitElements());
						o.addChild(punktObj);
						o.addChild(createFilter(xPara.getPunktObjektAttributes().createFilterID()));
						transaction.addChild(o);

						// The stored state is logged as Origin before the new state, so the
						// protocol shows both versions side by side.
						fileWriter.println(PX.toAlkisPunktLine(true, true, "Origin"));
						fileWriter.println(p.toAlkisPunktLine(true, false, "Replace"));
					} else {
						fileWriter.println(p.toAlkisPunktLine(true, false,
								"Replace Fehler: Ausgabepunktnummer " + kn + " nicht in Bestandsdaten enthalten"));
						Exception e = new Exception(
								"Replace: Ausgabepunktnummer " + kn + " nicht in Bestandsdaten enthalten, Punkt " + kn + " wird ignoriert!");
						addException(e);
					}
					break;


                // A confirmation is accepted only when the stored point exists, the coordinates
                // match and the model attributes match; each failure writes its own protocol line
                // and message.
                case 11:
					// Fortfuehrung ohne Veraenderung der Koordinate
					if (PX != null) {
						PunktParameterALKISExt xPara = (PunktParameterALKISExt)PX.getParameter();
						PunktParameterALKIS pPara = (PunktParameterALKIS)p.getParameter(); 
						// Coordinates are compared as formatted text (y with f6_3, x with f7_3),
						// so differences finer than the formatted precision count as equal.
						if ((IFormat.f6_3.format(PX.y) + " " + IFormat.f7_3.format(PX.x)).equals(IFormat.f6_3.format(p.y) + " " + IFormat.f7_3.format(p.x))) {
							if (xPara.equalsModel (pPara)) {

								// The confirmed member is built entirely from the stored point and
								// its parameters, so the FeatureCollection repeats the stored
								// state.
								XMLElement o = x("", "member");
								XMLElement ortObj = createObject(xPara.getOrtArt(), xPara.getOrtObjektAttributes());
								// hier fehlt der zeitpunktDerVeraenderung
								ortObj.addChild (xPoint (null, "position", PX));
								ortObj.addChild (xs (null, "kartendarstellung", Boolean.toString(xPara.getKds ())));
								ortObj.addChild (xs (null, "koordinatenstatus", xPara.getOutLs()));
								if (xPara.hasPru()) ortObj.addChild (xs (null, "ueberpruefungsdatum", xPara.getPru ()));
								if (xPara.hasHin()) ortObj.addChild (xs (null, "hinweise", xPara.getHin ()));
								ortObj.addChild (xDqp (null, "qualitaetsangaben", xPara));
								o.addChild(ortObj);
								featureCollection.addChild(o);

								o = x("", "member");
								XMLElement punktObj = createObject(xPara.getPunktArt(), xPara.getPunktObjektAttributes());
								// hier fehlt der zeitpunktDerVeraenderung
								punktObj.addChild(xs(null, "punktkennung", Long.toString(AlkisIOProperties.getExportPnrAddition() + PX.nr)));
								if (isBG(xPara) && xPara.hasArt()) {
									punktObj.addChild(xs(null, "", Integer.toString(xPara.getArt())));
								}
								punktObj.addChild(xx(null, "zustaendigeStelle", createZustaendigeStelle(xPara.getZst())));
								if (isGP(xPara)) {
									if (xPara.hasVa()) {
										punktObj.addChild(xs(null, "abmarkung_Marke", Integer.toString(xPara.getModVa())));
									}
									if (xPara.hasVb()) {
										punktObj.addChild(xs(null, "bemerkungZurAbmarkung", Integer.toString(xPara.getModVb())));
									}
								}
								if (xPara.hasSoe()) addEnumS(punktObj, null, "sonstigeEigenschaft", xPara.getSoeElements());
								if (xPara.hasZde()) punktObj.addChild(xs(null, "zeitpunktDerEntstehung", xPara.getZde()));
								if (isBB(xPara) && xPara.hasArt()) {
									punktObj.addChild(xs(null, "", Integer.toString(xPara.getArt())));
								}
								if (isNP(xPara) && xPara.hasVa()) {
									punktObj.addChild(xs(null, "vermarkung_Marke", Integer.toString(xPara.getModVa())));
								}
								if (xPara.hasVpArt()) punktObj.addChild(xl(null, "", xPara.getVpArt()));
								if (xPara.hasZau()) punktObj.addChild(xl(null, "", xPara.getZau()));
								if (xPara.hasHat()) addEnumL(punktObj, null, "", xPara.getHatElements());
								if (xPara.hasGzu()) punktObj.addChild(xl(null, "gehoertZu", xPara.getGzu()));
								if (xPara.hasBsa()) punktObj.addChild(xl(null, "", xPara.getBsa()));
								if (xPara.hasMit()) addEnumL(punktObj, null, "gehoertZu", xPara.getMitElements());
								o.addChild(punktObj);
								featureCollection.addChild(o);
								fileWriter.println(p.toAlkisPunktLine(true, false, "Confirm"));
							} else {
								fileWriter.println(p.toAlkisPunktLine(true, false,
										"Confirm Fehler: Abweichung in den Attributen " + xPara.differencedModelAttributes(pPara) + " zu Bestandsdaten"));
								Exception e = new Exception(
										"Confirm: Punkt " + p.nr + " hat Abweichung in den Attributen " + xPara.differencedModelAttributes(pPara));
								addException(e);
							}
						} else {
							// The reported value is the result of DPoint.ptDistSq for the stored
							// and the new coordinates, formatted with f_3.
							double dist = DPoint.ptDistSq(PX.y, PX.x, p.y, p.x);
							fileWriter.println(p.toAlkisPunktLine(true, false,
									"Confirm Fehler: Koorinatenabweichung " + IFormat.f_3.format(dist) + " zu Bestandsdaten"));
							Exception e = new Exception("Confirm: Punkt " + p.nr + " hat Abweichung in den Koordinaten " + IFormat.f_3.format(dist));
							addException(e);
						}
					} else {
						fileWriter.println(p.toAlkisPunktLine(true, false,
								"Confirm Fehler: Ausgabepunktnummer " + kn + " nicht in Bestandsdaten enthalten"));
						Exception e = new Exception("Confirm: Ausgabepunktnummer " + kn + " nicht in Bestandsdaten enthalten, Punkt " + kn + " wird ignoriert!");
						addException(e);
					}
					break;

				// Any other status produces neither XML nor a protocol line.
				default:
					break;
                
	            }
			} catch (Exception e) {
			    addException (e);
			    e.printStackTrace();
			}
               
		    }
		    
		}
		fileWriter.close ();

	    // These elements are added after the operation element, so in fo they follow the
	    // Transaction.
	    if (pa > 0){
			fo.addChild(xs(null, "profilkennung", ("")));
			fo.addChild(xs (null, "antragsnummer", DataBase.antrag));
			fo.addChild(xs (null, "auftragsnummer", DataBase.getSourceName ()));
			fo.addChild(xs (null, "geometriebehandlung", "false"));
			fo.addChild(xs (null, "mitTemporaeremArbeitsbereich", "false"));
			fo.addChild(xs (null, "mitObjektenImFortfuehrungsgebiet", "false"));
			fo.addChild(xs (null, "mitFortfuehrungsnachweis", "false"));
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    throw new IFileOutputException ("Schreibfehler beim Erzeugen der Datei: " + outFile.getName (), e.getMessage ());
	}

	// Roots are written in the order ba, then fo; the ok flags repeat the conditions under which
	// each was filled.
	XMLElement[] o = new XMLElement[] {ba, fo};
	PrintWriter f = null;
	String base = null, name = null;
	try {
	    String fname = getOutFile ().getAbsolutePath ();
	    int p = fname.lastIndexOf (File.separatorChar);
	    base = p >= 0 ? fname.substring (0, p) + File.separator : "";
	    name = p >= 0 ? fname.substring (p + 1) : fname;
	} catch (Exception e) {
	    throw new IFileOutputException ("Fehler beim Erzeugen der Dateinamen zu: " + outFile.getName ());
	}
	boolean[] ok = new boolean[] {fa > 0 || NasIOProperties.writeVoidBa (), pa > 0};
	for (int i = 0; i < o.length; i++) {
	    if (!ok[i]) continue;
	    String fname = base + "" + name;
	    try {
		f = createWriter(new File (fname));
		writeHeader (f);
		o[i].ident (0);
		o[i].write (f);
		f.close ();
		// Progress reaches 90 after ba and 100 after fo.
		super.setProgress (90 + 10 * i);
	    } catch (IOException e) {
		e.printStackTrace ();
		throw new IFileOutputException ("Schreibfehler beim Erzeugen der Datei: " + fname);
	    } finally {
        	try {
        	    f.close ();
        	} catch (Exception ee) {
        	}
    	}
    	f = null;
	}
    }

	/**
	 * Month is incremented because GregorianCalendar numbers months from 0.
	 */
	private void writeHeader (PrintWriter f) {

	f.println ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	GregorianCalendar c = new GregorianCalendar ();
	String tc = IFormat.i02.format (c.get (GregorianCalendar.DAY_OF_MONTH)) + "." + IFormat.i02.format (c.get (GregorianCalendar.MONTH) + 1) + "." + IFormat.i04.format (c.get (GregorianCalendar.YEAR)) + " " +
		IFormat.i02.format (c.get (GregorianCalendar.HOUR)) + ":" + IFormat.i02.format (c.get (GregorianCalendar.MINUTE))+ ":" + IFormat.i02.format (c.get (GregorianCalendar.SECOND));
	f.println ("" + KafPlotVersion.getTitle (1) + " Version 2.1.011 am " + tc + " erstellt. " + " -->");
    }


    private String nextFid () {
	// Pre-increment, so the first identifier uses 1.
	return "DEGEOC" + IFormat.i010.format (++fid);
    }

	/**
	 * Splits the office number into land and stelle; e.g. 120007 gives land "12" and stelle
	 * formatted from 7 with four digits.
	 */
	private XMLElement createZustaendigeStelle (int zst) {
		XMLElement xzst = x (null, "AX_Dienststelle_Schluessel");
		xzst.addChild(xs(null, "land", Integer.toString(zst / 10000)));
		xzst.addChild(xs(null, "stelle", IFormat.i04.format(zst % 10000)));
		return xzst;
	}

	private XMLElement createDelete (int art, String filterID) {
		// The typeName property names the object type of art, and the nested filter selects the
		// object by filterID.
		XMLElement del = xp ("", "Delete", "typeName", Alkis.getObjectName (art));
		del.addChild(createFilter (filterID));
		return del;
	}

	/**
	 * Copies identity from the stored object: the same identifier as both property and identifier
	 * element, its lifetime interval, and one link per istTeilVon entry. Callers then append the
	 * changing attributes.
	 */
	private XMLElement createObject (int art, AA_Objekt aa_object) {
		XMLElement obj = xp (null, Alkis.getObjectName (art), "", aa_object.getIdentifikator ());
		obj.addChild(xi (aa_object.getIdentifikator ()));
		obj.addChild(xLzi (null, "lebenszeitintervall", aa_object.getLebenszeitintervall ()));
		obj.addChild(defaultModel);
		for (Enumeration eRef = aa_object.getIstTeilVonElements (); eRef.hasMoreElements (); ) {
			String ref = eRef.nextElement ().toString ();
			obj.addChild(xl (null, "", ref));
		}
		return obj;
	}

	private XMLElement createFilter (String id) {
		// The filter is a path of nested elements whose innermost element carries id as a property
		// value.
		return xm ("", "Filter.ResourceId", "", id);
	}

	/**
	 * Passed to every XMLElement built in this class.
	 */
	private static final Hashtable ENTITIES = new Hashtable (); // ausschalten der Sonderzeichenwandlung
	static {
		ENTITIES.put ("", new char[] {});
		ENTITIES.put ("quot", new char[] {});
		ENTITIES.put ("apos", new char[] {});
		ENTITIES.put ("", new char[] {});
		ENTITIES.put ("", new char[] {});
	}
	/**
	 * Prefix bytes for encode, so the location, point and coordinate identifiers of one point
	 * differ only in their first character.
	 */
	private static final byte PKT = 'P';
	private static final byte ORT = 'O';
	private static final byte KOO = 'K';
	/**
	 * Only the first BASE entries of ALPHABET are used by encode and alphabetIndex, so the last
	 * two entries never appear in an identifier.
	 */
	private static final int BASE = 62;
	// groesste mit sieben Stellen zur Basis BASE darstellbare Nummer
	private static final long MAX_DECODE_NR = 3521614606207L;
	private static final String FIRST_GML_ID = "";
	private static final byte[] ALPHABET = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
											'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
											'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
											'-', '_',};

	private static final XMLElement xs (String v) {
		return xs (null, v, null);
	}

	private static final XMLElement xs (String pre, String v) {
		return xs (pre, v, null);
	}

	/**
	 * Content stays null in the two shorter forms, so those elements are created with no text.
	 */
	private static final XMLElement xs (String pre, String v, String r) {
		XMLElement x = x (pre, v);
		x.setContent(r);
		return x;
	}

	/**
	 * Each part from path.split becomes a child of the previous one, giving a chain; the outermost
	 * element is returned, and the caller can only add to the innermost through that chain.
	 */
	private static final XMLElement xm (String pre, String path) {
		String[] n = path.split ("");
		XMLElement x = x (pre, n[0]);
		XMLElement c = x;
		for (int i = 1; i < n.length; i++) {
			XMLElement xx = new XMLElement (ENTITIES, false, false, false, true);
			xx.setName(pre, n[i]);
			c.addChild(xx);
			c = xx;
		}
		return x;
	}

	/**
	 * Like the two-argument form, but the content goes onto the innermost element of the chain.
	 */
	private static final XMLElement xm (String pre, String path, String content) {
		String[] n = path.split ("");
		XMLElement x = x (pre, n[0]);
		XMLElement c = x;
		for (int i = 1; i < n.length; i++) {
			XMLElement xx = x (pre, n[i]);
			c.addChild(xx);
			c = xx;
		}
		c.setContent(content);
		return x;
	}

	/**
	 * The property key and val go onto the innermost element of the chain, not the outermost.
	 */
	private static final XMLElement xm (String pre, String path, String key, String val) {
		String[] n = path.split ("");
		XMLElement x = x (pre, n[0]);
		XMLElement c = x;
		for (int i = 1; i < n.length; i++) {
			XMLElement xx = new XMLElement (ENTITIES, false, false, false, true);
			xx.setName(pre, n[i]);
			c.addChild(xx);
			c = xx;
		}
		c.addProperty(key, val);
		return x;
	}

	private static final XMLElement xps (String pre, String name, String propKey, String propVal, String val) {
		XMLElement x = x (pre, name);
		x.addProperty(propKey, propVal);
		x.setContent(val);
		return x;
	}

	private static final XMLElement xp (String pre, String v, String pn, String pv) {
		XMLElement x = x (pre, v);
		x.addProperty(pn, pv);
		return x;
	}

	/**
	 * Wraps c in a new element named v, e.g. koordinatenangaben around the shared defaultKS.
	 */
	private static final XMLElement xx (String pre, String v, XMLElement c) {
		XMLElement x = x (pre, v);
		x.addChild(c);
		return x;
	}

	private static final XMLElement xl (String pre, String v, String href) {
		// The concatenation turns a null href into the text "null" instead of failing.
		return xp (pre, v, "xlink:href", "" + href);
	}

	private static final XMLElement xi (String id) {
		// Every identifier element uses CS_ADV as its codeSpace.
		return xps ("", "identifier", "codeSpace", CS_ADV, "" + id);
	}

	/**
	 * Base builder for every element in this class; all of them share ENTITIES.
	 */
	private static final XMLElement x (String pre, String v) {
		XMLElement x = new XMLElement (ENTITIES, false, false, false, true);
		x.setName(pre, v);
		return x;
	}

	/**
	 * beginnt and endet are written only when present, so an open interval gets no endet element.
	 */
	private static final XMLElement xLzi (String pre, String v, AA_Lebenszeitintervall lZI) {
		XMLElement lzi = x (pre, v);
		XMLElement l = x (null, "AA_Lebenszeitintervall");
		if (lZI.hasBeginnt ())
			l.addChild(xs (null, "beginnt", IFormat.toDateTimeISO (lZI.getBeginnt ())));
		if (lZI.hasEndet ())
			l.addChild(xs (null, "endet", IFormat.toDateTimeISO (lZI.getEndet ())));
		lzi.addChild(l);
		return lzi;
	}
    	

	/**
	 * Example: y 3512345.678 becomes 512345.678 after yReduction, followed by x; the Point also
	 * gets the kooId of p.
	 */
	private static final XMLElement xPoint (String pre, String v, Punkt p) {
		XMLElement lage = x (pre, v);
		XMLElement point = xs ("", "Point");
		point.addProperty("", "");
		point.addProperty("", kooId (p));
		point.addChild(xs ("", "pos", IFormat.f6_3.format(p.y - yReduction) + " " + IFormat.f7_3.format(p.x)));
		lage.addChild(point);
		return lage;
	}

	/**
	 * Builds the fixed nesting of herkunft, LI_Lineage, processStep and source around the origin
	 * type and the data source, then adds genauigkeitsstufe.
	 */
	private static final XMLElement xDqp (String pre, String v, PunktParameterALKIS pra) {
		XMLElement qual = x (pre, v);
		XMLElement dqpApo = x (null, "AX_DQPunktort");
		XMLElement lineage = x (null, "herkunft");
		XMLElement li = x ("", "LI_Lineage");
		XMLElement ps = x ("", "processStep");
		XMLElement pro = x ("", "LI_ProcessStep");
		XMLElement desc = x ("", "description");
		desc.addChild(xs (null, "AX_LI_ProcessStep_Punktort_Description", EntstehungsArt.toOutString (pra.getEa ())));
		pro.addChild(desc);
		XMLElement source = x ("", "source");
		XMLElement li_s = x ("", "LI_Source");
		XMLElement d = x ("", "description");
		d.addChild(xs (null, "AX_Datenerhebung_Punktort", pra.getOutEq ()));
		li_s.addChild(d);
		source.addChild(li_s);
		pro.addChild(source);
		ps.addChild(pro);
		li.addChild(ps);
		lineage.addChild(li);
		dqpApo.addChild(lineage);
		dqpApo.addChild(xs (null, "genauigkeitsstufe", pra.getOutLg ()));
		// lagezuverlaessigkeit is omitted when getLz() is 0 or less; otherwise it is true only for
		// 2.
		if (pra.getLz () > 0) dqpApo.addChild(xs (null, "lagezuverlaessigkeit", Boolean.toString (pra.getLz () == 2)));
		qual.addChild(dqpApo);
		return qual;
	}

	private static final boolean isGP (PunktParameterALKIS para) {
		switch (para.getModPa ()) {
			case 20:
			case 29:
				return true;
		}
		return false;
	}

	/**
	 * Values 40 and 49 are also in isBB, so such points pass both checks.
	 */
	private static final boolean isBG (PunktParameterALKIS para) {
		switch (para.getModPa ()) {
			case 30:
			case 39:
			case 40:
			case 49:
				return true;
		}
		return false;
	}

	private static final boolean isBB (PunktParameterALKIS para) {
		switch (para.getModPa ()) {
			case 40:
			case 49:
				return true;
		}
		return false;
	}

	private static final boolean isNP (PunktParameterALKIS para) {
		switch (para.getModPa ()) {
			case 10:
			case 11:
			case 60:
				return true;
		}
		return false;
	}

	/**
	 * One link element per enumerated value, using toString; an empty enumeration adds nothing.
	 */
	private static final void addEnumL (XMLElement x, String pre, String v, Enumeration e) {
		while (e.hasMoreElements ())
			x.addChild(xl (pre, v, e.nextElement ().toString ()));
	}

	private static final void addEnumS (XMLElement x, String pre, String v, Enumeration e) {
		while (e.hasMoreElements ())
			x.addChild(xs (pre, v, e.nextElement ().toString ()));
	}


	private static final long idNr (Punkt p) {
		// Small numbers are used directly; larger ones are replaced by their 12-digit cadastral
		// number before encoding.
		return p.nr > MAX_DECODE_NR ? p.buildKatNr(PunktNummer.NR12) : p.nr;
	}

	private static final String punktId (Punkt p) {
		return "" + encode (idNr (p), PKT);
	}

	private static final String ortId (Punkt p) {
		return "" + encode (idNr (p), ORT);
	}

	private static final String kooId (Punkt p) {
		return encode (idNr (p), KOO);
	}

	/**
	 * Writes seven base-62 digits, least significant last, after the prefix byte. Example: 63 with
	 * PKT gives P0000011, since 63 = 1*62 + 1. Digits beyond the seventh are dropped.
	 */
	private static final String encode (long lNr, byte c0) {
		byte[] n = new byte[8];
		for (int i = 7; i > 0; i--) {
			n[i] = ALPHABET[(int)(lNr % BASE)];
			lNr /= BASE;
		}
		n[0] = c0;
		return new String (n);
	}

	/**
	 * Reverses encode by reading characters 1 to 7 and ignoring the prefix; e.g. P0000011 gives
	 * 63.
	 */
	private static final long decode (String s) {
		long lNr = 0;
		for (int i = 1; i < 8; i++) {
			lNr = lNr * BASE + alphabetIndex ((byte)s.charAt (i));
		}
		return lNr;
	}

	/**
	 * Returns -1 for a character outside the first BASE entries, and decode then adds that -1 into
	 * its result.
	 */
	private static final int alphabetIndex (byte c) {
		for (int i = 0; i < BASE; i++) {
			if (ALPHABET[i] == c) return i;
		}
		return -1;
	}
	
}
