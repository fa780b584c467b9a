package de.nordania.kafplot.io;

import de.nordania.alk.EdbsLinie;
import de.nordania.alk.EdbsName;
import de.nordania.alk.EdbsObjekt;
import de.nordania.alk.EdbsPunkt;
import de.nordania.alk.EdbsText;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomException;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.PropertyLoader;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.Symbol;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kataster.model.Alk;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Klasse zum Einlesen von ALK-Dateien.
 * <p>
 * Die Methode <b>read()</b> muß zum Einlesen der Datei ausgeführt werden.
 * Die Methode wertet die Folien 50-54, 57, 59 und 85 für Punkte aus, die 21 für Nutzungen,
 * die 1 für Flurstücke, die 2 für Fluren und die 11, 84 und 86 für Gebäude,
 * die übrigen Folien werden als Topografie angesehen.
 * Die Nutzungen werden den Flurstücken zugeordnet.
 * </p>
 *
 * @see
 * #read
 */
public class AlkReader
    extends IDataReader
{


    /**
     * Startnummer für neu zu vergebende Nummern.
     */
    private static long NEW_NUMBER = 0;

    /**
     * Die Datenbasis
     */
    private DataBase db;

    /**
     * Alle bekannten Punkte.
     */
    Hashtable HP = new Hashtable();


    /**
     * Alle Objekte, die bei der Konzatenierung fehlerhaft
     * waren. Für diese Objekte findet keine Nacharbeit statt.
     */
    Hashtable errObjects = new Hashtable();



    /**
     * Erzeugt einen neuen Reader, um eine ALK einzulesen.
     * @param file
     * Die ALK-Datei.
     * @param db
     * Die Datenbasis.
     */
    public AlkReader(File file, DataBase db) {
        // Delegates with no progress viewer; every progress update below is guarded against null.
        this(file, db, null);
    }


    /**
     * Erzeugt einen neuen Reader, um eine ALK einzulesen.
     * @param file
     * Die ALK-Datei.
     * @param db
     * Die Datenbasis.
     * @param progressBar
     * Zeigt den Fortschritt an.
     */
    public AlkReader(File file, DataBase db, IProgressViewer progressBar) {

        super(file, progressBar);

        this.db = db;

        // Die existierenden Punkte der Datenbasis
        // unter ihrer Koordinate hinterlegen
        Enumeration e = DataBase.punkte();
        while (e.hasMoreElements()) {
            Punkt p = (Punkt) e.nextElement();
            // Existing points are keyed by their coordinates rounded to whole millimetres, the
            // same integer scale the EDBS objects use. Lookups in createPunkt and getPunkt only
            // hit if both sides build the key from identical millimetre values, e.g. x = 12.3456
            // becomes 12346.
            HP.put(new EdbsPunkt(
                        (long) Math.rint(1000 * p.x),
                        (long) Math.rint(1000 * p.y)),
                    p);
        }

        // Flächenbereinigung auf den Standardwert setzen
        EdbsIOProperties.setInCleanAreas(
            EdbsIOProperties.isInStandardCleanAreas());

        // Kataloge laden, wenn noch keine Gemeinden bekannt sind
        if (Gemeinde.count() == 0) {
            // Catalogue data is loaded only once, while no Gemeinde is known yet.
            new PropertyLoader().loadKatalogData();
        }

    }



    /**
     * Definiert die wichtigsten Parameter des Readers.
     */
    protected void setParameter() {

        super.setParameter();

        // ALK-Katastermodell
        katasterModel = 1;

        // Vorgegebene Startnummer für neue Nummern verwenden
        if (NEW_NUMBER > 0)
            super.setFreeStartNumber(NEW_NUMBER);

    }



    /**
     * Dieser Reader vergibt veränderliche Nummern.
     */
    public boolean isMutableNumberReader() {
        return true;
    }



    /**
     * Setzt die Startnummer, die im ALK-Reader für neu
     * vergebene Nummern zum Einsatz kommt.
     *
     * @see
     * #isMutableNumberReader
     */
    public static void setNewNumber(long lNumber) {
        // Static, so it applies to every AlkReader created afterwards, not only to the current
        // one.
        NEW_NUMBER = lNumber;
    }



    /**
     * Rechnet den millimeterskalierten Long-Wert in einen double-Wert
     * um.
     */
    private double getKoo(long koordinate) {
        // Millimetre integers to metres, e.g. 5432123 becomes 5432.123.
        return koordinate / (double) 1000;
    }



    /**
     * Rechnet einen gon-skalierten int-Wert in double
     * radian um.
     */
    private double getAngle(int angle) {
        // An angle of 0 is treated as "not set" and yields the default of 100 gon, which is PI/2.
        if (angle == 0)
            return Math.PI / (double) 2;
        // The input is in hundredths of a gon. Values above 200 gon are folded back by 200 gon, so
        // the result always lies in (0, PI]. Example: 5000 gives 50 gon, which is PI/4; 30000
        // gives 300 gon, which folds to 100 gon, which is PI/2.
        double ri = (double) angle / (double) 100;
        if (ri > (double) 200) ri -= (double) 200;
        return ri * Math.PI / (double) 200;
    }



    /**
     * Erzeugt aus einem EDBS-Punkt einen internen Punkt.
     * <br>
     * Wurde der betreffende Punkt schon einmal angetroffen,
     * wird eine Kopie des alten Objekts fortgeschrieben.
     */
    private Punkt createPunkt(EdbsObjekt fObjekt) {

        // Die Umwandlung des Punktobjekts in einen
        // internen Punkt
        Punkt edbsPunkt = null;

        // Mit Namen wird ein neuer Punkt erzeugt, sonst
        // der unter dieser Koordinate gespeicherte Punkt gesucht
        if (fObjekt.getName() != null) {
            // A named point takes its number from the name, which must be purely numeric;
            // otherwise Long.parseLong throws and the exception ends the reading loop in read.
            edbsPunkt = new Punkt(
                    Long.parseLong(
                        fObjekt.getName()));
        } else {
            Punkt vorhanden = (Punkt) HP.get(
                    new EdbsPunkt(
                        fObjekt.getX(),
                        fObjekt.getY()));

            if (vorhanden != null) {
                // The stored point is cloned so that the parameters set below do not change the
                // object already held in HP or the database.
                edbsPunkt = (Punkt) vorhanden.clone();
            } else {
                // An unnamed point with no known coordinate gets the next free number.
                edbsPunkt = createPunkt();
            }
        }

        // Geometrisches

        edbsPunkt.x = getKoo(fObjekt.getX());
        edbsPunkt.y = getKoo(fObjekt.getY());

        // ALK-Punktparameter aufbauen
        PunktParameterALK alkPar = new PunktParameterALK();

        int pa;

        // Maps the point folie to the point type: 50..54, 57, 58 and 59 give folie minus 50. Every
        // other folie, including 85, gives -1.
        switch (fObjekt.getFolie()) {
            case 50: {
                    pa = 0;
                    break;
                }
            case 51: {
                    pa = 1;
                    break;
                }
            case 52: {
                    pa = 2;
                    break;
                }
            case 53: {
                    pa = 3;
                    break;
                }
            case 54: {
                    pa = 4;
                    break;
                }
            case 59: {
                    pa = 9;
                    break;
                }
            case 57: {
                    pa = 7;
                    break;
                }
            case 58: {
                    pa = 8;
                    break;
                }
            default: {
                    pa = -1;
                }
        }

        alkPar.setPa(pa);
        alkPar.setOska(fObjekt.getOska());
        alkPar.setFolie(fObjekt.getFolie());

        edbsPunkt.initParameter(alkPar);

        // The number is rebuilt from the parameters, so it must come after initParameter.
        edbsPunkt.nr = edbsPunkt.buildKatNr(getPnrModus());

        // Neuen Punkt merken
        HP.put(new EdbsPunkt(fObjekt.getX(),
                    fObjekt.getY()),
                edbsPunkt);

        return edbsPunkt;
    }



    /**
     * Erzeugt einen neuen Punkt.
     */
    private Punkt createPunkt() {
        Punkt p = new Punkt();
        // The number is drawn from the free number range of the point table db.P.
        p.nr = getFreeNumber(db.P);
        return p;
    }



    /**
     * Liefert zu einer <code>EdbsPunkt</code>-Koordinate immer
     * einen internen Punkt. Wird der Punkt nicht gefunden, wird
     * er neu erzeugt und in die Basis übernommen.
     */
    private Punkt getPunkt(EdbsPunkt fp) {
        // Always returns a point. An unknown coordinate creates a new point, registers it in HP
        // and saves it to db.P, so each coordinate is stored once.
        Punkt p = (Punkt) HP.get(fp);
        if (p != null) {
            return p;
        }
        p = createPunkt();
        p.x = (double) fp.getX() / (double) 1000;
        p.y = (double) fp.getY() / (double) 1000;
        HP.put(fp, p);
        savePunkt(p, db.P);
        return p;
    }



    /**
     * Erzeugt aus einem TOP-Objekt ein internes TopObject.
     */
    private TopObject createTopObject(EdbsObjekt fObjekt) {

        // Die Umwandlung des Topografieobjekts in ein
        // internes Topobjekt
        TopObject objekt = new TopObject();

        objekt.x = fObjekt.getX() / (double) 1000;
        objekt.y = fObjekt.getY() / (double) 1000;

        // Default text angle of 100 gon; fillAusgestaltung may override it with a name element.
        objekt.setTextAngle(Math.PI / (double) 2);

        objekt.setOska(fObjekt.getOska());

        objekt.setFolie(fObjekt.getFolie());

        // Für bestimmte Objektarten den Namen einbauen
        if (fObjekt.getName() != null) {
            objekt.setBezeichnung(
                createName(
                    fObjekt.getFolie(),
                    fObjekt.getOska(),
                    fObjekt.getName()));
        }

        // Flächenobjekte erhalten ihre Flächengeometrie
        if (fObjekt.getTyp() == 'F') {
            fillAreaObject(objekt, fObjekt);
        }

        // Line objects keep their definition lines as drawing geometry. Area objects already took
        // them in fillAreaObject, so only the decoration lines are added here.
        fillAusgestaltung(objekt, fObjekt, fObjekt.getTyp() != 'F');

        return objekt;
    }



    /**
     * Erzeugt die Objektbezeichnung, bei Oska 618 ohne
     * führendes GM.
     */
    private String createName(int folie, int oska, String name) {
        // Only Oska 618 has its name changed. A name without the "GM" prefix is returned
        // unchanged.
        switch (oska) {
            case 618:
                // Das Präfix GM entfernen
                if (name.startsWith("GM"))
                    return name.substring(2);
                else
                    return name;
            default:
                return name;
        }
    }



    /**
     * Erzeugt aus einem FLUR-Objekt ein internes Flurstueck.
     */
    private Flurstueck createFlur(EdbsObjekt fObjekt) {

        // Die Umwandlung des Flur-Objekts in ein
        // internes Flurstückobjekt
        Flurstueck flur = new Flurstueck();

        String objname = fObjekt.getName();
        if (objname != null) {
            // Expected name layout: two prefix characters, Gemarkung at 2..7, Flur at 8..10. A
            // shorter or non-numeric name throws, and the exception ends the reading loop in read.
            flur.setGemarkung(Integer.parseInt(objname.substring(2, 8)));
            flur.setFlur(Integer.parseInt(objname.substring(8, 11)));
        } else {
            // Fehlenden Objektnamen melden
            DPoint ap = new DPoint(getKoo(fObjekt.getY()),
                    getKoo(fObjekt.getX()));
            // Points are built as (y, x) throughout, matching the DPoint argument order used in
            // this class.
            addException(
                new GeomException(
                    2,
                    ap,
                    ap,
                    "Objekt " + fObjekt.getNummer()
                        + " hat keinen Objektnamen"));
        }

        // The value 300 marks the object as a Flur.
        flur.setArt(300);
        flur.setOska(fObjekt.getOska());
        flur.setFolie(fObjekt.getFolie());

        fillAreaObject(flur, fObjekt);
        fillAusgestaltung(flur, fObjekt, false);

        return flur;
    }



    /**
     * Erzeugt aus einem Flurstücksobjekt ein internes Flurstueck.
     * <br>
     * Gemarkung, Flur, Zähler, Nenner und Teil werden aus dem
     * Objektnamen gelesen.
     */
    private Flurstueck createFlurstueck(EdbsObjekt fObjekts) {

        // Die Umwandlung des Flurstück-Objekts in ein
        // internes Flurstückobjekt
        Flurstueck flur = new Flurstueck();

        String name = fObjekts.getName();
        if (name != null) {
            // "SF" names use a wider layout: Gemarkung 2..7, Flur 8..11, Zähler 12..17, Nenner
            // 18..22.
            if (name.startsWith("SF")) {
                flur.setGemarkung(Integer.parseInt(name.substring(2, 8)));
                flur.setFlur(Integer.parseInt(name.substring(8, 12)));
                try {
                    // If the six-digit Zähler is not numeric, position 17 is read as a letter for
                    // the Teil instead. The Zähler then has five digits at 12..16, and the Teil is
                    // the letter's position in the alphabet: 'a' (code 97) gives 1, 'b' gives 2.
                    flur.setZaehler(Integer.parseInt(name.substring(12, 18)));
                    flur.setNenner(Integer.parseInt(name.substring(18, 23)));
                    flur.setTeil(0);
                } catch (Exception e) {
                    flur.setZaehler(Integer.parseInt(name.substring(12, 17)));
                    flur.setTeil(name.charAt(17) - 96);
                    flur.setNenner(Integer.parseInt(name.substring(18, 23)));
                }
            } else {
                // All other names: Gemarkung 2..7, Flur 8..10, Zähler 11..15, Nenner 16..18. A
                // name that is too short throws StringIndexOutOfBoundsException.
                flur.setGemarkung(Integer.parseInt(name.substring(2, 8)));
                flur.setFlur(Integer.parseInt(name.substring(8, 11)));
                flur.setZaehler(Integer.parseInt(name.substring(11, 16)));
                flur.setNenner(Integer.parseInt(name.substring(16, 19)));
                flur.setTeil(0);
            }
        } else {
            // Fehlenden Objektnamen melden
            DPoint ap = new DPoint(getKoo(fObjekts.getY()),
                    getKoo(fObjekts.getX()));
            addException(
                new GeomException(
                    2,
                    ap,
                    ap,
                    "Objekt " + fObjekts.getNummer()
                        + " hat keinen Objektnamen"));
        }

        // The value 700 marks the object as a Flurstück.
        flur.setArt(700);
        flur.setOska(fObjekts.getOska());
        flur.setFolie(fObjekts.getFolie());

        fillAreaObject(flur, fObjekts);
        fillAusgestaltung(flur, fObjekts, false);

        return flur;
    }



    /**
     * Erzeugt aus einem Nutzungsobjekt ein internes Flurstueck.
     * Die Flurstücksart 9, Teil 0 wird dafür verwendet.
     */
    private Flurstueck createNutzung(EdbsObjekt fObjekts) {

        // Die Umwandlung des Nutzungs-Objekts in ein
        // internes Flurstückobjekt
        Flurstueck flur = new Flurstueck();

        flur.setTeil(0);
        // The Nutzung code is the Oska without its last digit, e.g. Oska 1234 gives 123.
        flur.setNutzung(fObjekts.getOska() / 10);
        // The Nutzung carries no Gemarkung, Flur, Zähler or Nenner yet; they are copied from the
        // containing Flurstück in read.
        flur.setArt(FlurstueckArt.getArt(FlurstueckArt.NUTZUNG, 0, 0));

        fillAreaObject(flur, fObjekts);
        fillAusgestaltung(flur, fObjekts, false);

        return flur;
    }



    /**
     * Erzeugt aus einem Gebäudeobjekt ein internes Gebäude.
     */
    private Gebaeude createGebaeude(EdbsObjekt fObjekts) {
        // Das Gebäude erzeugen
        Gebaeude geb = new Gebaeude();

        int bev = 0;

        if (fObjekts.getName() != null) {
            try {
                // A name that fails to parse is reported but does not stop the Gebäude from being
                // created.
                geb.setLeitzeichen(GebaeudeKennzeichen.parseBspeLine(fObjekts.getName()));
            } catch (Exception e) {
                // bev is only set, never read afterwards.
                bev = 1;
                DPoint ap = new DPoint(getKoo(fObjekts.getY()),
                        getKoo(fObjekts.getX()));
                addException(
                    new GeomException(
                        2,
                        ap,
                        ap,
                        "Gebäude " 
                            + fObjekts.getNummer() 
                            + " hat ungültigen Objektnamen " 
                            + fObjekts.getName()
                            + ", " + e.getMessage()));
            }
        } else if (fObjekts.getFolie() == 11) {
            // Fehlenden Objektnamen melden
            DPoint ap = new DPoint(getKoo(fObjekts.getY()),
                    getKoo(fObjekts.getX()));
            addException(
                new GeomException(
                    2,
                    ap,
                    ap,
                    "Objekt " + fObjekts.getNummer()
                        + " hat keinen Objektnamen"));
        }

        geb.setOska(fObjekts.getOska());
        geb.setFolie(fObjekts.getFolie());

        fillAreaObject(geb, fObjekts);
        fillAusgestaltung(geb, fObjekts, false);

        return geb;
    }



    /**
     * Durchläuft alle Teilobjekte und überträgt die Ausgestaltungsgeometrie
     * und bei Bedarf die Definitionsgeometrie in das neue Objekt.
     *
     * @param inclLinien
     *            die Definitionsgeometrie mit einbeziehen, <code>true</code>
     */
    private void fillAusgestaltung(
        GObject fZiel,
        EdbsObjekt fQuelle,
        boolean inclLinien) {

        Object pElement;
        ObjectText oText;
        ObjectSymbol oSymbol;

        Enumeration attributes;
        String key;

        for (int i = 0, size = fQuelle.size(); i < size; i++) {
            pElement = fQuelle.elementAt(i);

            if (pElement instanceof EdbsLinie) {
                // Definitionslinien nur übernehmen, wenn gewünscht
                if (inclLinien || !((EdbsLinie) pElement).isDefGeom()) {
                    // Art 2 closes a line with intermediate points by an end point; see addLinie.
                    addLinie(fZiel, 2, (EdbsLinie) pElement, false);
                }
            } else if (pElement instanceof EdbsPunkt) {
                // Symbol
                oSymbol = createObjectSymbol((EdbsPunkt) pElement);
                fZiel.addDecor(oSymbol);
            } else if (pElement instanceof EdbsText) {
                // Text
                oText = createObjectText((EdbsText) pElement);
                fZiel.addDecor(oText);
            } else if (pElement instanceof EdbsName) {

                EdbsName oName = (EdbsName) pElement;

                byte adi = oName.getAdI();
                double y = getKoo(oName.getY());
                double x = getKoo(oName.getX());
                double radius = getAngle(oName.getWinkel());

                // The values 13 and 16 position the object's own label. xt and yt change only when
                // the position differs from the object coordinate, so an unchanged label keeps its
                // default position.
                if (adi == 13 || adi == 16) {
                    // Textposition und Textwinkel des Objekts setzen
                    if (fZiel.y != y)
                        fZiel.yt = y;
                    if (fZiel.x != x)
                        fZiel.xt = x;
                    fZiel.setTextAngle(radius);
                } else if (
                    (adi == 14 || adi == 17) && fZiel instanceof Gebaeude) {
                    try {
                        // Gebäudekennzeichen
                        GebaeudeKennzeichen k =
                            GebaeudeKennzeichen.parseBspeLine(oName.getText());

                        // Position und Winkel übernehmen
                        k.y = y;
                        k.x = x;
                        k.setAngle(radius);
                        ((Gebaeude) fZiel).addKennzeichen(k);
                    } catch (Exception e) {
                        addException(
                            new GeomException(
                                2,
                                new DPoint(y, x),
                                fZiel.getPolygon(),
                                "Gebäude "
                                    + fZiel.getExceptionableName()
                                    + " hat ungültigen Objektnamen "
                                    + oName.getText()
                                    + ", "
                                    + e.getMessage()));
                    }
                }

            } else {
                // Geometrietyp nicht erkannt
                addException(
                    new GeomException(
                        2,
                        fZiel.getHashPoint(),
                        fZiel.getPolygon(),
                        "Objekt "
                            + fZiel.getExceptionableName()
                            + " hat unbekannte Ausgestaltungsgeometrie: "
                            + pElement.getClass().getName()));

            }

        }

        // Attribute übernehmen
        attributes = fQuelle.attributes();
        // Attributes are copied after all geometry, so an attribute key set earlier on the target
        // is overwritten.
        while (attributes.hasMoreElements()) {
            key = (String) attributes.nextElement();
            fZiel.setAttribute(key, fQuelle.getAttribute(key));
        }

    }



    /**
     * Erzeugt aus einem EdbsPunkt ein Symbol
     */
    private ObjectSymbol createObjectSymbol(EdbsPunkt fv) {

        // SymbolDef laden
        Symbol key = null;
        try {
            // An Oska with no symbol definition, or any failure in the lookup, falls back to
            // Symbol.UNKNOWN.
            key = Symbol.getSymbol(Integer.toString(fv.getOska()));
        } catch (Exception e) {
            key = Symbol.UNKNOWN;
        }

        // EdbsSymbol
        ObjectSymbol os =
            new ObjectSymbol(
                key,
                fv.getOska(),
                (double) fv.getY() / (double) 1000,
                (double) fv.getX() / (double) 1000,
                (float) (getAngle(fv.getWinkel()) - Math.PI / (double) 2));

        return os;
    }



    /**
     * Erzeugt aus einem EdbsText ein ObjectText
     */
    private ObjectText createObjectText(EdbsText fv) {

        // A blank text falls back to the Oska's default text. If there is none, "???" is shown and
        // the gap is reported.
        String s = fv.getText().trim();
        DPoint fehlerPunkt =
            new DPoint((double) fv.getY() / (double) 1000,
                (double) fv.getX() / (double) 1000);

        if (s.length() == 0) {
            s = Oska.getDefaultText(fv.getOska());
            if (s == null) {
                s = "???";
                addException(
                    new GeomException(
                        2,
                        fehlerPunkt,
                        fehlerPunkt,
                        "Text mit Oska "
                            + fv.getOska()
                            + " hat keinen Inhalt"));
            }
        }

        // EdbsText
        ObjectText ot =
            new ObjectText(
                s,
                fv.getOska(),
                fehlerPunkt.y,
                fehlerPunkt.x,
                (float) getAngle(fv.getWinkel()));

        return ot;
    }



    /**
     * Liefert für ein angegebenes OSKA/Folie-Paar einen entsprechenden
     * LinieParameter.
     */
    private static LinieParameter createLinieParameter(int folie, int oska) {

        LinieParameter p = new LinieParameter();

        p.setOska(oska);
        p.setFolie(folie);

        // Oska 242, the object definition line, always gets La 0 and Eb 0 whatever its folie. All
        // other lines are styled by folie, and unlisted folien get La 4, Eb 4.
        switch (oska) {
            case Oska.OBJEKTDEF: // Objektdefinitionslinie
                {
                    p.setLa(0);
                    p.setEb(0);
                    break;
                }
            default: {
                    switch (folie) {
                        case 11:
                        case 84:
                        case 86: {
                                p.setLa(3);
                                p.setEb(2);
                                break;
                            }
                        case 21: {
                                p.setLa(4);
                                p.setEb(47);
                                break;
                            }
                        case 28: {
                                p.setLa(4);
                                p.setEb(5);
                                break;
                            }
                        case 1:
                        case 2:
                        case 3: {
                                p.setLa(2);
                                p.setEb(1);
                                break;
                            }
                        case 23: {
                                p.setLa(4);
                                p.setEb(3);
                                break;
                            }
                        default: { // Alle anderen Folien
                                p.setLa(4);
                                p.setEb(4);
                                break;
                            }

                    }
                    break;
                }
        }

        // Oska 249 erhält immer Eb 0
        if (oska == 249) {
            p.setEb(0);
        }

        return p;
    }



    /**
     * Liefert den Winkel zwischen drei Punkten.
     * Der Winkel wird abhängig von der Lage des ersten Punktes
     * zur Linie und der angegebenen Umlaufrichtung
     * zu 2*PI ergänzt.
     *
     * @param fA,
     *            ein Punkt
     * @param fB,
     *            ein zweiter Punkt, der Scheitelpunkt des Winkels
     * @param fC,
     *            ein dritter Punkt
     * @param hElement
     *            die Umlaufrichtung
     */
    private double getNextAngle(
        EdbsPunkt fA,
        EdbsPunkt fB,
        EdbsPunkt fC,
        boolean hElement) {

        // Both bearings are taken from the vertex fB, towards fA and towards fC.
        double w1 =
            DPoint.getOrientation(
                (double) fB.getY() / (double) 1000,
                (double) fB.getX() / (double) 1000,
                (double) fA.getY() / (double) 1000,
                (double) fA.getX() / (double) 1000);

        double w2 =
            DPoint.getOrientation(
                (double) fB.getY() / (double) 1000,
                (double) fB.getX() / (double) 1000,
                (double) fC.getY() / (double) 1000,
                (double) fC.getX() / (double) 1000);

        // Reduces the bearing difference to the enclosed angle in [0, PI]. Example: bearings 0.2
        // and 6.1 differ by 5.9, which gives 2*PI - 5.9 ≈ 0.38.
        double wd = Math.abs(w2 - w1);
        if (wd > Math.PI)
            wd = 2 * Math.PI - wd;

        // Je nach Umlaufrichtung und Seite den Ergänzungswinkel verwenden
        if (!(hElement
            == (DLine.getDistance(
                (double) fA.getY() / (double) 1000,
                (double) fA.getX() / (double) 1000,
                (double) fB.getY() / (double) 1000,
                (double) fB.getX() / (double) 1000,
                (double) fC.getY() / (double) 1000,
                (double) fC.getX() / (double) 1000)
                >= 0))) {
            wd = Math.abs(2 * Math.PI - wd);
        }

        return wd;
    }


    
    /**
     * Versucht die Geometrie des Flächenobjekts zu reparieren.
     * Aktuell werden doppelt vorhandene Definitionslinien
     * entfernt.
     * 
     * @param object
     * Das Flächenobjekt, das korrigiert werden soll.
     * @param edbsObject
     * Die Elementliste.
     */
    private boolean repairAreaGeometry(GObject object, EdbsObjekt edbsObject) {
        
        boolean bRepaired = false;
        
        // Alle Elemente durchlaufen
        Hashtable htActual = new Hashtable();
        Object oMember;
        EdbsLinie edbsLine;
        // The loop runs backwards so that removeElementAt does not shift elements that have not
        // been visited yet. The last occurrence of each duplicate survives and the earlier copies
        // are removed. Duplicates are detected through EdbsLinie equality in the Hashtable.
        for (int i = edbsObject.size() - 1; i >= 0; i--) {
            oMember = edbsObject.elementAt(i);
            if (isDefLinie(oMember)) {
                edbsLine = (EdbsLinie) oMember;
                // Wurde die Linie schon angetroffen
                if (htActual.put(edbsLine, edbsLine) != null) {
                    // Doppelte Linie entfernen
                    edbsObject.removeElementAt(i);
                    addException(
                        new GeomException(
                            2,
                            object.getHashPoint(),
                            new DLine(
                                getKoo(edbsLine.getPa().getY()),
                                getKoo(edbsLine.getPa().getX()),
                                getKoo(edbsLine.getPe().getY()),
                                getKoo(edbsLine.getPe().getX())),                                
                            "Verkettungsproblem bei "
                                + object.getExceptionableName()
                                + ", Doppelte Linie:"                                
                                + edbsLine.getPa().getY() 
                                + "," 
                                + edbsLine.getPa().getX() 
                                + "-" 
                                + edbsLine.getPe().getY() 
                                + "," 
                                + edbsLine.getPe().getX()));
                    bRepaired = true;
                }
            }            
        }
        
        // Returns true only if at least one duplicate was removed; otherwise there is nothing new
        // to retry with.
        return bRepaired;

    }
    


    /**
     * Erzeugt aus den Definitionslinien die Fläche des Objekts.
     * Gelingt die Verkettung auch nach einer Reparatur nicht,
     * werden die Linien übernommen und verkettet, das Objekt wird als
     * fehlerhaft gemerkt.
     * <br>
     * Abschließend wird immer <code>initGeom</code> ausgeführt.
     *
     * @param fObj
     * Ein neues Objekt, dessen Linienobjekte auszufüllen sind.
     * @param fElements
     * Die Elementliste.
     */
    private void fillAreaObject(GObject fObj, EdbsObjekt fElements) {

        // Die Objektkoordinate übernehmen
        fObj.y = (double) fElements.getY() / (double) 1000;
        // The object coordinate is set before tracing, because error messages use getHashPoint.
        fObj.x = (double) fElements.getX() / (double) 1000;

        // Both traversal directions are tried; the second runs only if the first fails.
        boolean erfolg =
            findPolygon(fObj, fElements, true)
                || findPolygon(fObj, fElements, false);

        // Ohne Polygon gilt die Verkettung als gescheitert
        if (erfolg && fObj.getPolygon() == null) {
            erfolg = false;
        }

        if (!erfolg) {
            // Die Linien wurden nicht verkettet, jetzt wird das
            // Objekt repariert
            if (erfolg = repairAreaGeometry(fObj, fElements)) {
                // Noch einmal mit der reparierten Elementliste verketten
                fObj.removeAllElements();

                erfolg =
                    findPolygon(fObj, fElements, true)
                        || findPolygon(fObj, fElements, false);

                // Ohne Polygon gilt die Verkettung als gescheitert
                if (erfolg && fObj.getPolygon() == null) {
                    erfolg = false;
                }
            }
        }

        if (!erfolg) {
            addException(
                new GeomException(
                    2,
                    fObj.getHashPoint(),
                    fObj.getHashPoint(),
                    "Verkettungsproblem bei "
                        + fObj.getExceptionableName()
                        + ", Reparaturversuch"));


            // Das Objekt wird geleert und nur mit den
            // Definitionslinien neu aufgebaut
            fObj.removeAllElements();

            // As a fallback, the raw definition lines are added without ring tracing and left to
            // GObjectManipulator to chain.
            EdbsLinie ea[] = getDefLines(fElements);

            // Linien von hinten nach vorne übernehmen
            for (int i = ea.length - 1; i >=0; i--) {
                EdbsLinie el = ea[i];                        
                if (el != null)
                    addLinie(fObj, 2, el, false);
            }

            // Linien verketten
            GObjectManipulator m = new GObjectManipulator(fObj);
            try {
                m.concatenate();
            }
            catch (Exception e) {
                // Detailed manipulator messages are preferred; the generic message is used only
                // when it has none.
                if (m.hasExceptions()) {
                    Enumeration en = m.exceptions();
                    while (en.hasMoreElements()) {
                        addException((Exception) en.nextElement());
                    }
                } else {
                    addException(
                        new GeomException(
                            2,
                            fObj.getHashPoint(),
                            fObj.getHashPoint(),
                            "Verkettungsproblem bei "
                                + fObj.getExceptionableName()
                                + ", "
                                + e.getMessage()
                                + ", Objekt fehlerhaft"));
                }
            }



            // Fehlerhafte Objekte von der Nachverkettung ausschließen
            if (EdbsIOProperties.isInCleanAreas()) {
                // Recorded only while area cleaning is on, because only then does concatGeom
                // consult errObjects.
                errObjects.put(fObj, fObj);
            }

        }

        // initGeom always runs, whether chaining succeeded or not.
        fObj.initGeom();

    }



    
    // Stacks für die Ankerverkettung
    private static final Stack anchors = new Stack();
    private static final Stack points = new Stack();
    private static final int LINIE_OBJECT_DEF = 242;

    
    
    /**
     * Liefert <code>true</code>, wenn Objekt eine Definitionsgeometrie ist.
     */
    private static boolean isDefLinie(Object o) {
        if (!(o instanceof EdbsLinie))
            return false;
        return ((EdbsLinie) o).isDefGeom();
    }


    
    /**
     * Ist die Linie ein Anker (Objektdefinitionslinie)?
     * @param e das Linienobjekt
     */
    private static boolean isAnchor(EdbsLinie e) {
        // Only Oska 242 counts as an anchor.
        return (e.getOska() == LINIE_OBJECT_DEF); 
    }
    
    
    
    /**
     * Liefert die Definitionslinien des EDBS-Objekts in umgekehrter
     * Reihenfolge.
     *
     * @param fElements
     * Die Elementliste.
     * @return
     * Ein Array der enthaltenen Linien.
     */
    private static EdbsLinie[] getDefLines(EdbsObjekt fElements) {
               
        int lineCount = 0;
        
        // The first pass counts the lines so that the array has no empty slots. The second pass
        // fills it from the last element to the first.
        for (int i = fElements.size() - 1; i >= 0; i--) {            
            if (isDefLinie(fElements.elementAt(i)))
                lineCount++;            
        }

        EdbsLinie ea[] = new EdbsLinie[lineCount];        
        
        Object oMember;        
        int count = 0;
        for (int i = fElements.size() - 1; i >= 0; i--) {
            oMember = fElements.elementAt(i);
            if (isDefLinie(oMember))
                ea[count++] = (EdbsLinie) oMember;            
        }
        
        return ea;
        
    }


    
    /**
     * Liefert aus dem Linienarray die letzte Linie, die kein
     * Anker ist, und entfernt sie aus dem Array.
     */
    private EdbsLinie getStartLinie(EdbsLinie[] ea) {
        
        // Ohne Linien gibt es keine Startlinie
        if (ea.length == 0)
            return null;

        EdbsLinie el;
        int i = 0;
        // Scans from the end. i tracks the last index visited, so when every line is an anchor (or
        // null), i ends at 0 and ea[0] is taken. If that slot is null, null is returned.
        for (int j = ea.length - 1; j >=0; j--) {
            el = ea[j];
            if (el != null && !isAnchor(el)) {
                // The taken line is nulled so that the trace cannot pick it again.
                ea[j] = null;
                return el;
            }
            i = j;
        }

        // Keine normale Linie vorhanden, dann wird die
        // erste Linie des Arrays verwendet
        el = ea[i];
        ea[i] = null;
        
        return el;
        
    }


    
    /**
     * Versucht die Fläche aus den Definitionslinien durch
     * Ringverfolgung herzustellen. Am jeweiligen Endpunkt wird die
     * anschließende Linie mit dem kleinsten Winkel gewählt.
     * <br>
     * Die Verkettung gilt als erfolgreich, wenn alle Linien
     * verbraucht wurden.
     *
     * @param fObj
     * Das Objekt, dessen Linien aufgebaut werden.
     * @param fElements
     * Die Elementliste (mit Flächen- und Objektdefinitionsgeometrien).
     * @param normalisiert
     * Die Umlaufrichtung für die Winkelsuche.
     */
    private boolean findPolygon(GObject fObj, 
            EdbsObjekt fElements, 
            boolean normalisiert) {
            
        // Die Stacks für die Ankerverkettung leeren
        anchors.removeAllElements();
        points.removeAllElements();
        
        fObj.removeAllElements();
        
        // Alle Linien durchlaufen
        EdbsLinie ea[] = getDefLines(fElements); // Linien 

    
        // Die letzte Linie sollte die Startlinie sein
        EdbsLinie pLine = getStartLinie(ea);
        if (pLine == null) {
            addException(
                new GeomException(
                    2,
                    fObj.getHashPoint(),
                    fObj.getHashPoint(),
                    "Verkettungsproblem bei "
                        + fObj.getExceptionableName()
                        + ", keinen Startpunkt gefunden"));
            fObj.initGeom();
            // Returns true with an empty object; callers treat the missing polygon as a failure.
            return true;
        }
    
        // Startlinie übernehmen
        boolean rw = fElements.getNumber().equals(pLine.getRight());
        addLinie(fObj, 1, pLine, !rw);
    
        // Vorgänger
        EdbsPunkt pn =
            rw ? pLine.getPa() : pLine.getPe();
        // aktueller Endpunkt
        EdbsPunkt pe =
            rw ? pLine.getPe() : pLine.getPa();
    
        EdbsPunkt pAnfang = pn; // Anfangspunkt der Verkettung
        double d;
        double dMin;
    
        // Starts at 1 for the start line. Success means every definition line was consumed, e.g.
        // four lines require a count of 4.
        int liniezaehler = 1;

        int idx = -1; // Index der zuletzt gewählten Linie
    
        // Nach einem Anker werden keine weiteren Anker gesucht
        boolean toAnchor = false;
        
        for (;;) {
    
            // Die Linie, die am Endpunkt den
            // kleinsten Winkel darstellt, suchen
            dMin = Double.MAX_VALUE;
            pLine = null;
            for (int i = ea.length - 1; i >= 0; i--) {
                // Die zuletzt gewählte Linie kommt nicht in Frage
                if (i == idx) {
                    // Skips the line taken in the previous round, which would otherwise be found
                    // again at the same point. This matters for anchors, which stay in the array
                    // until their second pass.
                    continue;
                }

                if (ea[i] == null)
                    continue;

                // Ein anschließender Anker wird sofort übernommen
                if (isAnchor(ea[i])) {
                    if (toAnchor)
                        continue;

                    // An anchor touching the current end point is taken at once, in either
                    // direction, without comparing angles.
                    if (ea[i].getPa().equals(pe) || ea[i].getPe().equals(pe)) {
                        idx = i;
                        pLine = ea[i];
                        break;
                    }
                    
                } 

                // Linie beginnt im Endpunkt und das Objekt liegt rechts
                if (ea[i].getPa().equals(pe)) {
                    // A candidate qualifies only if the object lies on its travelling side: on the
                    // right when it starts at pe, on the left when it ends there. Among candidates
                    // the smallest turning angle wins.
                    if (fElements.getNumber().equals(ea[i].getRight())) {
                        d = getNextAngle(pn, pe, ea[i].getNextAfterStart(), normalisiert);
                        if (d < dMin) {
                            dMin = d;
                            idx = i;
                            pLine = ea[i];
                        }
                    }
                }
                // Linie endet im Endpunkt und das Objekt liegt links
                if (ea[i].getPe().equals(pe)) {
                    if (fElements.getNumber().equals(ea[i].getLeft())) {
                        d = getNextAngle(pn, pe, ea[i].getLastBeforeEnd(), normalisiert);
                        if (d < dMin) {
                            dMin = d;
                            idx = i;
                            pLine = ea[i];
                        }
                    }
                }

            }

            if (pLine != null) {
                // Neues Element bestimmt, nur in der richtigen Reihenfolge
                // ins Polygon einbauen
                boolean rw2 = pLine.getPa().equals(pe);
            
                // Im Normalfall ist die rw-Richtung immer umgekehrt.
                rw = !rw2;
                                
                // Bei geschlossenen Linien entscheidet die linke
                // Seite über die Richtung
                if (pLine.hasPoints() && pLine.getPa().equals(pLine.getPe())) {                    
                    // For a closed line, start and end are both pe, so its direction is decided by
                    // the side the object lies on instead.
                    rw = (fElements.getNumber().equals(pLine.getLeft()));
                }
                
                addLinie(fObj, 0, pLine, rw);

                // Punkt neben dem Anfang der übernommenen Linie
                EdbsPunkt pNext = rw ? pLine.getNextAfterStart() : pLine.getLastBeforeEnd();

                // Anker werden zweimal durchlaufen, der Stapel merkt den Rückweg
                if (isAnchor(pLine)) {
                    // The first pass of an anchor pushes it with the point beside its start. The
                    // second pass, coming back, pops both, restores pn and only then consumes the
                    // line and counts it.
                    if (anchors.size() > 0 && anchors.peek() == pLine) {
                        // Zweiter Durchlauf des Ankers
                        anchors.pop();
                        pn = (EdbsPunkt) points.pop();
                        ea[idx] = null; // Linie entfernen
                        liniezaehler++;
                    } else {
                        anchors.push(pLine);
                        points.push(pNext);
                        pn = pe;
                    }
                    toAnchor = true;
                } else {
                    pn = pe;
                    // Linie ist für die Suche jetzt gesperrt
                    ea[idx] = null;
                    toAnchor = false;
                    liniezaehler++;
                }
                
                // Endpunkt feststellen für die nächste Runde
                pe = rw2 ? pLine.getPe() : pLine.getPa();
            } else {
                // When no line continues, a terminating art-9 element closes the chain at the last
                // end point, unless nothing was added.
                if (fObj.size() > 0) {
                    // Endpunkt abschließen
                    fObj.addElement(
                        new Linie(9, getPunkt(pe), null));
                }
                // Keine Linie mehr vorhanden
                break;
            }

        }

        // Die Verkettung wird dann als erfolgreich angesehen, wenn
        // die Anzahl der verbrauchten Linien gleich der Anzahl
        // der zur Verfügung stehenden Linien ist
        return liniezaehler == ea.length;
    }



    /**
     * Wandelt eine Linie in eine Objektdefinitionslinie
     * mit dem angegebenen Endpunkt.
     */
    private static void setLinieToObjDef(Linie ml, Punkt hend) {
        ml.setMitte();
        ml.setPe(hend);
        // Folie 0 with Oska 242 gives La 0 and Eb 0.
        ml.setParameter(createLinieParameter(0, LINIE_OBJECT_DEF));
    }



    /**
     * Fügt dem Objekt eine Linie zu. Linien mit Zwischenpunkten
     * werden in Teillinien zerlegt.
     * 
     * @param fObj
     * Das Flächenobjekt.
     * @param art
     * Die Art der ersten Teillinie; bei 2 wird eine Linie mit
     * Zwischenpunkten mit einem Endpunkt abgeschlossen.
     * @param l
     * Das Linienobjekt.
     * @param reverse
     * Linien in orientierungsumgekehrter Reihenfolge
     * übernehmen, <code>true</code>
     */
    private void addLinie(
        GObject fObj,
        int art,
        EdbsLinie l,
        boolean reverse) {

        Punkt hstart =
            getPunkt((reverse) ? l.getPe() : l.getPa());

        Punkt hend =
            getPunkt((reverse) ? l.getPa() : l.getPe());

        
        // Linienparameter ermitteln
        LinieParameter parameter = createLinieParameter(l.getFolie(), l.getOska());
        
        // Linie mit Zwischenpunkten
        if (l.hasPoints()) {
        
            // Für jeden Zwischenpunkt eine Teillinie erzeugen
            int p, p0, endPoint;
            
            // Intermediate points are walked in the travelling direction, so a reversed line
            // visits them from last to first.
            p0 = reverse ? l.points() - 1 : 0;
            endPoint = reverse ? -1 : l.points();
            int incr = reverse ? -1 : 1;
            for (p = p0; p != endPoint; 
                p += incr) {                
                Punkt newPe = getPunkt(l.pointAt(p));
                Linie newLi = 
                    new Linie(
                        p == p0 ? (art == 2 ? 1 : art) : 0, 
                        hstart, 
                        newPe);
                setLineRadius(newLi, l, reverse);
                newLi.setParameter(parameter);
                fObj.addElement(newLi);
                hstart = newPe;
            }
 
            // Letzte Linie
            Linie newLi = 
                new Linie(
                    0, 
                    hstart, 
                    hend);
            // Every segment receives the parent's radius and parameter object, which all segments
            // share.
            setLineRadius(newLi, l, reverse);
            newLi.setParameter(parameter);
            fObj.addElement(newLi);
 
            // Bei Art 2 wird ein Endpunkt angehängt
            if (art == 2) {
                // The art-9 element with no end point terminates the chain.
                Linie endLinie = new Linie(9, hend, null);
                endLinie.setParameter(parameter);
                fObj.addElement(endLinie);
            }
 
        } else {
            // Without intermediate points, art is passed through unchanged, including 2, and no
            // end element is added.
            Linie newLi = new Linie(art, hstart, hend);
            setLineRadius(newLi, l, reverse);
            newLi.setParameter(parameter);
            fObj.addElement(newLi);
        }

    }


    
    /**
     * Weist der Linie, wenn sie radienbehaftet ist, einen
     * Radius zu. Der EDBS-Radius wird im Betrag um 1 vergrößert,
     * im Vorzeichen umgekehrt und bei umgekehrter
     * Linienrichtung gespiegelt.
     */
    private void setLineRadius(Linie linie, EdbsLinie edbsLinie, boolean bReverse) {
        // A radius of 0 means a straight line, and nothing is set.
        if (edbsLinie.getRadius() != 0) {
            double r;
            // Example: an EDBS radius of 500 gives -501, which is -0.501 m, and +0.501 m when the
            // line is reversed. A radius of -500 gives +501, which is 0.501 m.
            if (edbsLinie.getRadius() > 0)
                r = -(edbsLinie.getRadius() + 1);
            else
                r = -(edbsLinie.getRadius() - 1);
            if (bReverse)
                r = -r;
            linie.setRadius(r/(double) 1000);
            linie.setRadiusKoo(true);
        }
    }



    // Für das Abbrechen zum Freigeben der Datei
    private de.nordania.alk.AlkReader reader = null;
    
    
    
   /**
     * Bricht die Ausführung des ALK-Imports ab.
     * @throws
     * IFileInputException
     * Wenn der Abbruch fehlschlägt.
     */
    public void userAbort() throws IFileInputException {
            
        try {
            
            if (reader != null) {
                // Abort is passed on only once the underlying reader exists; before that the call
                // does nothing.
                reader.userAbort();
            }            
        
        } catch (Exception e) {
            throw new IFileInputException(
                    getErrorKey() 
                        + "Fehler beim Schließen der Datei: "
                        + inFile.getName());
        }
        
    }
    
        

    /**
     * Führt das Einlesen der ALK-Datei durch.
     * <br>
     * Punkte, Topografie, Fluren, Flurstücke, Gebäude und Nutzungen
     * werden übernommen. Die Nutzungen der Folie 21 werden den
     * Flurstücken zugeordnet, in denen ihre Objektkoordinate liegt.
     * <br>
     * Geometriefehler werden in die Datei <code>&lt;name&gt;.Import.err</code> geschrieben.
     *
     * @throws
     * IFileInputException
     * Wird bei Problemen beim Dateizugriff geworfen
     */
    public void read() throws IFileInputException {

        Vector vNutzungen = new Vector(500);

        // newNumber is set at the start of every read from the base reader's free start number.
        newNumber = super.getFreeStartNumber();
        
        // Das ALK-Kataster als Datenmodell setzen
        db.model = Alk.getInstance();

        try {
        
            try {
        
                // Datei lesen
                reader = new de.nordania.alk.AlkReader(inFile, progressBar);

                // Die Folie 42 wird nicht eingelesen
                int[] unreadFolien = new int[1];
                // Folie 42 is never loaded; case 42 below only catches what would still arrive.
                unreadFolien[0] = 42;
                reader.setUnreadFolien(unreadFolien);
                
                reader.read();
                if (reader.hasError()) {
                    addException(
                        new Exception(
                            reader.getErrorMessage()));
                }
                
            } catch (IOException e) {
                // An IOException is recorded and processing continues with whatever the reader
                // produced. If the reader could not even be created, reader.objects() throws below
                // and the outer catch ends the import.
                e.printStackTrace();
                addException(e);
            }
            
            if (progressBar != null)
                progressBar.setValue(0);

            // Punkte und Topografie einlesen                 
            EdbsObjekt edbsObjekt;
            Enumeration en = reader.objects();
            while (en.hasMoreElements()) {
        
                edbsObjekt = (EdbsObjekt) en.nextElement();
        
                // First pass: only point objects. Points must exist in HP before the area pass, so
                // that getPunkt reuses them instead of creating new numbered points.
                switch (edbsObjekt.getTyp()) {
        
                    case 'F' :
                    case 'L' :
                        {
                            break;
        
                        }
                    case 'P' :
                        {
        
                            // Punktobjekte
                            switch (edbsObjekt.getFolie()) {
        
                                case 50 :
                                case 51 :
                                case 52 :
                                case 53 :
                                case 54 :
                                case 57 :
                                case 58 :
                                case 59 :
                                case 85 :
                                    {
        
                                        // Point folien become points; any other point folie
                                        // becomes a topography object.
                                        savePunkt(
                                            createPunkt(edbsObjekt),
                                            db.P);
                                        break;
                                    }
                                default :
                                    {
        
                                        // Topografie
                                        db.TOP.put(
                                            createTopObject(edbsObjekt));
                                    }
                            }
        
                        }
        
                }
        
            }

            if (progressBar != null)
                progressBar.setValue(10);

            // Einlesen der Nutzungs- und Flurstücksobjekte
            EdbsObjekt ob;
            Flurstueck obFlst;
            Flurstueck obNutzung;
            // Flurstücke are collected in a separate table first and written to the database only
            // while Nutzungen are assigned.
            FlurstueckTable flst = new FlurstueckTable();

            // Ausgestaltungslinien der Folien 2 und 3
            Linie l;
            Linie originalLinie;
            Hashtable ausgest = new Hashtable();
            
            int p = 0;
            int pMax = reader.getObjectCount();
            en = reader.objects();
            while (en.hasMoreElements()) {

                ob = (EdbsObjekt) en.nextElement();
                char typ = ob.getTyp();
    
                switch (typ) {
    
                    case 'F' :
                        {
    
                            switch (ob.getFolie()) {
    
                                case 1 : // Flurstueck
    
                                    obFlst = createFlurstueck(ob);
                                    try {
                                        // A put that throws is reported as a duplicate, and the
                                        // object is dropped.
                                        flst.put(obFlst);
                                    } catch (Exception e) {
                                        addException(
                                            new GeomException(
                                                2,
                                                obFlst.getHashPoint(),
                                                obFlst.getPolygon(),
                                                "Flurstücksobjekt "
                                                    + obFlst.getExceptionableName()
                                                    + " ist doppelt in den Daten vorhanden, gelöscht"));
                                    }
                                    break;
    
                                case 2 : // Flur
                                    {
                                        obFlst = createFlur(ob);
                                        try {
                                            // Flur objects go straight into db.FLST and do not
                                            // take part in Nutzung assignment.
                                            db.FLST.put(obFlst);
                                        } catch (Exception e) {
                                            addException(e);
                                        }
                                        break;
                                    }
    
                                case 21 : // Nutzung
                                    {
    
                                        obNutzung = createNutzung(ob);
                                        // Nutzungen zunächst unsichtbar sammeln,
                                        // sie werden später den Flurstücken zugeordnet
                                        obNutzung.setVisible(false);
    
                                        vNutzungen.addElement(obNutzung);
                                        break;
                                    }
    
                                case 11 : // Gebaeude
                                case 84 :
                                case 86 :
                                    {
                                        Gebaeude geb;
    
                                        geb = createGebaeude(ob);
    
                                        try {
                                            db.GEB.put(geb);
    
                                        } catch (Exception e) {
                                            addException(
                                                new GeomException(
                                                    2,
                                                    geb.getHashPoint(),
                                                    geb.getPolygon(),
                                                    "Gebäudeobjekt "
                                                        + geb.getExceptionableName()
                                                        + " ist doppelt in den Daten vorhanden, gelöscht"));
                                        }
    
                                        break;
                                    }
                                case 42 :
                                    // Die Daten wurden nicht eingelesen
                                    break;
                                default :
                                    {
                                        // Sonstiges Flächenobjekt
                                        db.TOP.put(createTopObject(ob));
                                        break;
                                    }
                            }
    
                            break;
    
                        }
                   case 'L' :
                        {
                            switch (ob.getFolie()) {
                                case 2 :
                                case 3 :
                                    {
                                        Flurstueck fillObject = new Flurstueck();
                                        // The folie 2 and 3 lines are only remembered for their
                                        // parameters; they do not become objects of their own.
                                        fillAusgestaltung(fillObject, ob, true);
                                        // Alle Linien merken
                                        Enumeration fillEnum = fillObject.elements();
                                        while (fillEnum.hasMoreElements()) {
                                            l = (Linie) fillEnum.nextElement();
                                            // The table is keyed by Linie equality. When two equal
                                            // lines occur, the one with the smaller Oska wins; on
                                            // a tie the later one replaces the earlier.
                                            originalLinie = (Linie) ausgest.get(l);
                                            // Bei gleicher Linie bleibt die
                                            // mit der kleineren Oska erhalten
                                            if (originalLinie != null
                                                && originalLinie.getOska()
                                                    < l.getOska())
                                                continue;
                                            ausgest.put(l, l);                                            
                                        }
                                        break;
                                    }
                                default :
                                    {
                                        // Sonstiges Linienobjekt
                                        db.TOP.put(createTopObject(ob));
                                        break;
                                    }
                            }
                            break;
                        }
                }

                // Progress runs from 10 to 50 over this pass and is updated every 200 objects.
                // pMax cannot be 0 inside the loop, because the loop only runs if there are
                // objects.
                if (typ != 'P' && progressBar != null)
                    if (p % 200 == 0)
                        progressBar.setValue(10 + (p * 40 / pMax));
                p++;
            }
            if (progressBar != null)
                progressBar.setValue(50);

            // Nutzungen in ein Array übernehmen
            Flurstueck nutzung[] = new Flurstueck[vNutzungen.size()];
            for (int i = nutzung.length - 1; i >= 0; i--) {
                nutzung[i] = (Flurstueck) vNutzungen.elementAt(i);
            }

            // Prüfen, ob evt. die Objektkoordinate außerhalb
            // der Nutzungsgrenze liegt, wenn das der Fall ist,
            // dann ersten 3-Ecks-Schwerpunkt suchen
            for (int i = 0; i < nutzung.length; i++) {

                obNutzung = nutzung[i];
                DPolygon polygon = obNutzung.getPolygon();
                if (polygon == null
                    || polygon.contains(obNutzung.y, obNutzung.x))
                    continue;

                // Wurde ein Schwerpunkt innerhalb der Fläche gefunden?
                int liegt = 0;

                // Tries the centroids of consecutive vertex triples (j, j+1, j+2) and takes the
                // first one that lies inside the polygon. Example: vertices (0,0), (3,0), (0,3)
                // give (1,1).
                for (int j = 0; j < polygon.npoints - 2; j++) {
                    double yp = (polygon.ypoints[j]
                            + polygon.ypoints[j + 1]
                            + polygon.ypoints[j + 2])
                        / 3;
                    double xp = (polygon.xpoints[j]
                            + polygon.xpoints[j + 1]
                            + polygon.xpoints[j + 2])
                        / 3;
                    if (!polygon.contains(yp, xp))
                        continue;

                    addException(
                        new GeomException(
                            3,
                            obNutzung.getHashPoint(),
                            obNutzung.getPolygon(),
                                "Die Objektkoordinate der Nutzungsart "
                                + obNutzung.getExceptionableName()
                                + " liegt nicht innerhalb der Fläche, Koordinate verändert."));

                    obNutzung.y = yp;
                    obNutzung.x = xp;
                    liegt = 1;
                    break;
                }

                if (liegt == 0) {
                    addException(
                        new GeomException(
                            2,
                            obNutzung.getHashPoint(),
                            obNutzung.getPolygon(),
                            "Die Objektkoordinate der Nutzungsart "
                                + obNutzung.getExceptionableName()
                                + " liegt nicht innerhalb der Fläche."));
                    // This flag marks a Nutzung whose coordinate could not be moved inside the
                    // area; the coordinate stays as read.
                    obNutzung.setTempFlag1(true);
                }
            }

            if (progressBar != null)
                progressBar.setValue(55);

            // Jetzt werden die Nutzungen den Flurstücken zugeordnet
            int pFlst = 0;
            Flurstueck obFlurstueck;
            DRectangle nBounds;
            DPolygon nPoly;

            boolean dreieck;
            boolean nutzungDreieck;

            int nutzungsZaehler = 0;
            int lFlurstueckCount = flst.size();
            obFlurstueck = null;
            Enumeration flstEnum = flst.elements();

            while (flstEnum.hasMoreElements()) {

                obFlst = (Flurstueck) flstEnum.nextElement();
                // Triangles are matched by equal bounding boxes, because a coordinate inside a
                // small triangle may be unreliable.
                dreieck = obFlst.size() == 3;

                // The Flurstück is saved before its Nutzung is known; setNutzung and setArt below
                // change the object already stored.
                saveFlst(obFlst);
                // Überprüfungsvariablen holen
                nBounds = obFlst.getBounds();

                // Dann nach evt. Nutzungsobjekten suchen
                nPoly = obFlst.getPolygon();

                if (nPoly != null) {
                    nutzungsZaehler = 0;
                    obNutzung = null;
                    // Durch alle Nutzungsgeometrien durchgehen
                    for (int i = 0; i < nutzung.length; i++) {

                        obNutzung = nutzung[i];
                        nutzungDreieck = obNutzung.size() == 3;

                        // Bereits zugeordnete Nutzungen überspringen
                        if (obNutzung.isVisible())
                            continue;
                        // Liegt die Nutzung im Flurstück?
                        boolean verwenden = false;
                        // A triangular Nutzung only matches a triangular Flurstück. A
                        // non-triangular Nutzung matches by its coordinate, using the cheap bounds
                        // test before the polygon test.
                        if (dreieck && nutzungDreieck) {
                            verwenden =
                                nBounds.equals(obNutzung.getBounds());
                        } else if (!nutzungDreieck) {
                            verwenden =
                                nBounds.contains(obNutzung.y, obNutzung.x)
                                    && nPoly.contains(obNutzung.y, obNutzung.x);
                        }
                        if (verwenden) {
                            // Die Nutzung übernimmt das Kennzeichen
                            // des Flurstücks
                            obNutzung.setGemarkung(obFlst.getGemarkung());
                            obNutzung.setFlur(obFlst.getFlur());
                            obNutzung.setZaehler(obFlst.getZaehler());
                            obNutzung.setNenner(obFlst.getNenner());

                            // Die erste Nutzung wird gemerkt,
                            // weitere werden direkt gespeichert
                            if (nutzungsZaehler == 0) {
                                obFlurstueck = obNutzung;
                            } else {
                                // Nutzung in die Datenbank einstellen
                                saveFlst(obNutzung);
                            }

                            // Visible now means "assigned", so later Flurstücke skip this Nutzung.
                            obNutzung.setVisible(true);
                            nutzungsZaehler++;

                        }
                    }

                    if (nutzungsZaehler == 0) {
                        // Keine Nutzung gefunden
                        addException(
                            new GeomException(
                                2,
                                obFlst.getHashPoint(),
                                obFlst.getPolygon(),
                                "Für "
                                    + obFlst.getExceptionableName()
                                    + " wurde keine Nutzung gefunden"));
                    } else if (nutzungsZaehler == 1) {
                        // Nutzungsart
                        obFlst.setNutzung(obFlurstueck.getNutzung());

                    } else {
                        // Mehrere Nutzungen: erste Nutzung speichern
                        // und die Flurstücksart setzen
                        saveFlst(obFlurstueck);

                        // Several Nutzungen turn the Flurstück into art (7, 9, 0).
                        obFlst.setArt(
                            FlurstueckArt.getArt(FlurstueckArt.FLURSTUECK, 9, 0));
                    }

                } else {
                    // Keine Polygondaten gefunden
                    addException(
                        new GeomException(
                            2,
                            obFlst.getHashPoint(),
                            obFlst.getHashPoint(),
                            obFlst.getExceptionableName()
                                + " hat kein Flächenpolygon"));
                }

                if (progressBar != null)
                    if (pFlst % 100 == 0)
                        progressBar.setValue(55 + ((pFlst * 40) / lFlurstueckCount));

                pFlst++;

            }

            if (progressBar != null)
                progressBar.setValue(95);

            en = vNutzungen.elements();
            while (en.hasMoreElements()) {
                obNutzung = (Flurstueck) en.nextElement();
                // Any Nutzung still invisible matched no Flurstück; it is reported and never
                // stored.
                if (!obNutzung.isVisible()) {
                    addException(
                        new GeomException(
                            2,
                            obNutzung.getHashPoint(),
                            obNutzung.getHashPoint(),
                            obNutzung.getExceptionableName()
                                + " konnte keinem Flurstück zugeordnet werden, gelöscht"));
                }
            }

            // Linienparameter der Ausgestaltung übertragen
            int pft = 0;
            obFlurstueck = null;
            en = db.FLST.elements();
            while (en.hasMoreElements()) {

                Flurstueck j = (Flurstueck) en.nextElement();

                int art = j.getArt();

                // Flur lines take their parameters from the remembered folie 2/3 decoration lines
                // when an equal line exists.
                if (FlurstueckArt.isFlur(art)) {

                    for (int i = 0; i < j.size(); i++) {

                        // Parameter der gemerkten Ausgestaltungslinie übernehmen
                        l = (Linie) j.elementAt(i);
                        originalLinie = (Linie) ausgest.get(l);
                        if (originalLinie != null)
                            l.setParameter(originalLinie.getParameter());

                    }

                } else {
                    // Depends on enumeration order. A Flurstück with Teil 9 becomes the reference
                    // for the Nutzungen that follow it, until an entry that is neither Teil 9 nor
                    // a Nutzung resets the reference.
                    if (FlurstueckArt.getTeil(art) == 9) {
                        obFlurstueck = j;
                    } else if (
                        FlurstueckArt.isNutzung(art) && obFlurstueck != null) {
                        for (int i = 0; i < j.size(); i++) {

                            // Die Linie der Nutzung wird in den
                            // Linien des Flurstücks aufgesucht
                            l = (Linie) j.elementAt(i);

                            // Endpunkte und Linien der Art 0 brauchen
                            // nicht gesucht zu werden.
                            if (l.pe != null && l.getArt() != 0) {
                                for (int k = 0;
                                    k < obFlurstueck.size();
                                    k++) {
                                    originalLinie =
                                        (Linie) obFlurstueck.elementAt(k);
                                    if (originalLinie.pe != null
                                        && originalLinie.getArt()
                                            != 0
                                        && l.equalsIgnoreArt(originalLinie)) {
                                        // Parameter der gleichen Linie
                                        // des Flurstücks übernehmen
                                        l.setParameter(
                                            originalLinie.getParameter());
                                        break;
                                    }
                                }
                            }

                        }
                    } else {
                        obFlurstueck = null;
                    }
                }

                pft++;
            }

            if (progressBar != null)
                progressBar.setValue(100);

            // Nachverkettung mit Ankererzeugung
            if (EdbsIOProperties.isInCleanAreas()) {

                if (progressBar != null)
                    progressBar.setValue(0);

                // Nachverkettung Flurstuecke
                p = 0;
                // Because p grows across three loops, p * 200 / tp rises from 0 towards 200 in
                // total and is not capped at 100 here. tp is non-zero whenever any loop body runs.
                int tp =
                    db.FLST.size()
                        + db.GEB.size()
                        + db.TOP.size();

                GObject o;
                en = db.flurstuecke();
                while (en.hasMoreElements()) {

                    o = (GObject) en.nextElement();
                    // Flurstücke are re-chained without generating anchors; Gebäude and topography
                    // get anchors.
                    concatGeom(o, false);

                    if (progressBar != null && p % 100 == 0)
                        progressBar.setValue((p * 200) / tp);
                    p++;

                }

                // Nachverkettung Gebäude
                en = db.gebaeude();
                while (en.hasMoreElements()) {

                    o = (GObject) en.nextElement();
                    concatGeom(o, true);


                    if (progressBar != null && p % 100 == 0)
                        progressBar.setValue((p * 200) / tp);
                    p++;

                }

                // Nachverkettung Topografie
                en = db.topObjekte();
                while (en.hasMoreElements()) {

                    o = (GObject) en.nextElement();
                    concatGeom(o, true);

                    if (progressBar != null && p % 100 == 0)
                        progressBar.setValue((p * 200) / tp);
                    p++;

                }

                if (progressBar != null)
                    progressBar.setValue(100);

            }

        } catch (Exception e) {
            // Any exception ends the import at that step. The steps already done remain in the
            // database, and the error log below is still written.
            e.printStackTrace();
            addException(e);
        }

        // Fehlerprotokoll schreiben
        String fName = inFile.getName();
        // Example: "gemarkung.edbs" gives "gemarkung.Import.err". Only the file name is used,
        // without the input's directory, so the file is resolved relative to the working
        // directory.
        int pi = fName.lastIndexOf(".");
        if (pi >= 0) {
            fName = fName.substring(0, pi);
        }
        if (getExceptionList().size() > 0) {
            ErrorWriter ew =
                new ErrorWriter(
                    new File(fName + ".Import.err"),
                    getExceptionList());
            ew.setHeader("#ALK-Import am " + (new Date()).toString());
            try {
                // A failure to write the log is ignored.
                ew.write();
            } catch (Exception e) {
            }
        }

    }



    /**
     * Prüft ein Objekt darauf hin, ob es schon ein Fehlerobjekt
     * war und versucht bei anderen Objekten eine Verkettung durchzuführen.
     *
     * @param o das Objekt, das verkettet werden soll
     * @param generateAnchor Anker setzen, ja/nein
     */
    private void concatGeom(GObject o, boolean generateAnchor) {

        // Only areas that have an anchor are re-chained; objects whose earlier chaining failed are
        // skipped.
        if (o.isArea()
            && o.hasAnker()
            && errObjects.get(o) == null) {

            // The area is measured before and after, to detect shape changes caused by
            // concatenation.
            double f1 = Math.abs(o.getPolygonFlaeche());
            GObjectManipulator gm = new GObjectManipulator(o);
            try {
                gm.concatenate(generateAnchor);
            } catch (Exception e) {
                if (gm.hasExceptions()) {
                    Enumeration e2 = gm.exceptions();
                    while (e2.hasMoreElements()) {
                        addException((Exception) e2.nextElement());
                    }
                } else {
                    addException(
                        new GeomException(
                            2,
                            o.getHashPoint(),
                            o.getHashPoint(),
                            "Verkettungsproblem bei "
                                + o.getExceptionableName()
                                + ", "
                                + e.getMessage()
                                + ", "
                                + "Ankererzeugung fehlerhaft"));
                }
            }

            double f2 = Math.abs(o.getPolygonFlaeche());
            if (Math.abs(f1 - f2) > 0.1) {
                addException(
                    new GeomException(
                        2,
                        o.getHashPoint(),
                        o.getPolygon(),
                        "Flächenänderung bei "
                            + o.getExceptionableName()
                            + " nach Ankergenerierung: "
                            + IFormat.f_1.format(f1 - f2)
                            + "m\u00b2"
                            + " , Fläche prüfen!"));
            }

        }

    }



    private static final Vector ausgestaltungen = new Vector();



    /**
     * Speichert das Flurstück in die Datenbasis, Fehler werden gemeldet.
     * 
     * @param fst
     * Das Flurstück, das an die Datenbasis anzuhängen ist.
     */
    private void saveFlst(Flurstueck fst) {
        try {
            // A rejected put, e.g. a duplicate, is recorded and the object is not stored.
            db.FLST.put(fst);
        } catch (Exception e) {
            addException(e);
        }
    }



}
