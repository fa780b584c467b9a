/*
 * Writes the cadastral model of a DataBase as riss output: points, lines, parcel and building
 * labels and a closing grid are turned into PK, LI and TE objects, with PA, TX, TR and TF
 * sub-elements, and put into the inherited Data container. setParameter fetches the point filters
 * and resets the three static differ flags, which choose the text arts and the boundary-line
 * symbol offset. storePunkt, storeLinie and storeObjectData each handle one model object. They
 * fill shared per-instance tables: point symbol sizes, already-written line keys, line keys for
 * Flur labels, and the coordinate extents. storeSpecial reads all of these, so it only produces
 * complete output after every store call has run.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.ggout.Data;
import de.nordania.ggout.objects.BLATT;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.PA;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TF;
import de.nordania.ggout.objects.TR;
import de.nordania.ggout.objects.TX;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.KatAmt;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Symbol;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.text.IFormat;
import de.nordania.util.BooleanFilter;
import de.nordania.util.LongFilter;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Schnittstelle um das Katasterdatenmodell als GEO-GRAF-Riss
 * zu exportieren.
 *
 * @see GgOutWriter
 *
 */
public class GgRissWriter
        extends GgOutWriter {

    //  Default setting fuer besondere Attribute,
    // kann ueber die Set routinen modifiziert werden.
    public static boolean DIFFER_PNR = false;
    /**
     * Default for splitting length texts into point-class arts; setParameter copies it into
     * differLen.
     */
    public static boolean DIFFER_LEN = false;
    /**
     * Default for the boundary symbol rule in storeLinie. While it is true, only lines reporting
     * isGrundstuecksgrenze get the +10 symbol offset; while false, every la 2 line gets it.
     */
    public static boolean DIFFER_GRE = true;

    /**
     * Changes only the default. The working flag differPnr picks it up at the next setParameter
     * call, not immediately.
     */
    public static void setDefaultdifferPnr(boolean defaultDiffer) {
        DIFFER_PNR = defaultDiffer;
    }

    /**
     * Same as setDefaultdifferPnr, for the length-text default.
     */
    public static void setDefaultdifferLen(boolean defaultDiffer) {
        DIFFER_LEN = defaultDiffer;
    }

    /**
     * Same as setDefaultdifferPnr, for the boundary-symbol default.
     */
    public static void setDefaultdifferGre(boolean defaultDiffer) {
        DIFFER_GRE = defaultDiffer;
    }

    // Ebene fuer Grenzen.
    private final static int EBENE_GRENZEN = 1;
    // Ebene fuer Riss
    private final static int EBENE_RISS = 50;
    // Ebenenversatz fuer Objekte ausserhalb der Fortfuehrung
    private final static int EBENE_OFFSET_NOT_CONTENT = 9000;

    // AKE-Artschluessel fuer Text-Flur
    private final static int ART_TEXT_FLUR = 101;
    // AKE-Artschluessel fuer Text-PNr
    private final static int ART_TEXT_PNR = 5000;
    /**
     * Point-number text arts used by getPnrArt while differPnr is set, one per modPa group; SO is
     * the fallback for every other modPa.
     */
    private final static int ART_TEXT_PNR_SO = 5060;
    private final static int ART_TEXT_PNR_GP = 5061;
    private final static int ART_TEXT_PNR_BG = 5062;
    private final static int ART_TEXT_PNR_BB = 5063;
    // AKE-Artschluessel fuer Text-Abmarkung
    private final static int ART_TEXT_ABM = 5001;
    // AKE-Artschluessel fuer Text-Length
    private final static int ART_TEXT_LENGTH = 5002;
    /**
     * Length text arts used by getLenArt while differLen is set, grouped by modPa in the same way
     * as the point-number arts.
     */
    private final static int ART_TEXT_LEN_SO = 5070;
    private final static int ART_TEXT_LEN_GP = 5071;
    private final static int ART_TEXT_LEN_BG = 5072;
    private final static int ART_TEXT_LEN_BB = 5073;
    // AKE-Artschluessel fuer Symbol Kenn-Ins.
    private final static int ART_KENN_INS = 5051;
    // AKE-Artschluessel fuer Symbol Kenn-Del.
    private final static int ART_KENN_DEL = 5052;
    // AKE-Artschluessel fuer Symbol Einrechnen an grossem Punktsymbol.
    private final static int ART_EINR_BIG = 5005;
    // AKE-Artschluessel fuer Symbol Einrechnen an kleinem Punktsymbol.
    private final static int ART_EINR_SMALL = 5006;

    // Artschluessel fuer Nummerierungsbezirksgrenzen und deren Texte
    private final static int ART_NBZ = 5050;
    private final static int OBJECT_CONTAINER_ART_P = 9001;
    private final static int OBJECT_CONTAINER_ART_L = 9002;
    private final static int OBJECT_CONTAINER_ART_A = 9003;
    // Containerobjektursprung.
    private final static int OBJECT_CONTAINER_EBENE = 9000;
    // Punktsymbolgroesse.
    private final static double PNR_SIZE = 0.003;
    // Relative Textposition in Y.
    private final static double TEXT_Y_REL = 1e-4;
    /**
     * Horizontal offset shared by the point-number and abbreviation texts in storePunkt.
     */
    private final static double TEXT_X_REL = 5e-4;
    // Relative Textposition in Y fuer Laengen.
    private final static double TEXT_Y_REL_L = 1e-3;
    // Relative Textposition in Y fuer Nummerierungsbezirke.
    private final static double TEXT_Y_REL_NB = 5e-3;
    // Textgroesse Flur.
    private final static double TEXT_SIZE_FLUR = 0.005;
    /**
     * Fixed angle of the insert marker symbol. It is passed where other PA angles are gon values
     * converted from radians.
     */
    private static final double KENN_INS_ANGLE = 350.0;
    /**
     * Size markers kept per point number. storeSpecial compares them with ==, which works only
     * because these two instances are the only values ever put into pointSizeHash.
     */
    private static final Integer SIZE_SMALL = new Integer(0);
    private static final Integer SIZE_BIG = new Integer(1);
    /**
     * Working flags, static and so shared by every writer instance. setParameter resets them to
     * the defaults, and then setDiffers may override them from the cadastral office.
     */
    private static boolean differPnr = DIFFER_PNR;
    private static boolean differLen = DIFFER_LEN;
    private static boolean differGre = DIFFER_GRE;
    /**
     * Set in setParameter. use(Punkt) dereferences both, so setParameter must run before any use
     * call.
     */
    private LongFilter pnrFilter;
    private BooleanFilter onFilter;
    /**
     * Geometry keys (getHashKey) of lines already handled. Only the la 5 branch checks it, so such
     * lines are written once even when their art keys differ.
     */
    Hashtable lineHash;
    /**
     * Art keys (getArtHashKey) of lines already handled. storeLinie returns at once for any line
     * whose art key is present.
     */
    Hashtable lineArtHash;
    /**
     * Maps a point number (Long) to SIZE_SMALL or SIZE_BIG. storePunkt writes it and storeSpecial
     * reads it to pick the einrechnen symbol.
     */
    Hashtable pointSizeHash;
    // Fuer die Flurgrenzenbeschriftung.
    Hashtable lineSymHash;

    /**
     * Sets the working flag directly; the next setParameter call overwrites it with the default.
     */
    public static void differPnr(boolean differ) {
        differPnr = differ;
    }

    /**
     * Sets the working length flag directly; it is overwritten like differPnr.
     */
    public static void differLen(boolean differ) {
        differLen = differ;
    }

    /**
     * Sets the working boundary flag directly; it is overwritten like differPnr.
     */
    public static void differGre(boolean differ) {
        differGre = differ;
    }

    /**
     * A null office leaves all three flags unchanged. Otherwise the office values replace them,
     * and a trace line is printed to standard output.
     */
    public static void setDiffers(KatAmt amt) {
        if (amt != null) {
            System.out.println("Amt:" + amt + " > " + amt.differPnr + " > " + amt.differLen + " > " + amt.differGre);
            differPnr = amt.differPnr;
            differLen = amt.differLen;
            differGre = amt.differGre;
        }
    }

    /*
     * Ermittelt aus den DB-Informationen heraus die Textart der Punktnummer.
     */
    private static int getPnrArt(Punkt punkt) {
        // Example: with differPnr on, modPa 29 gives ART_TEXT_PNR_GP and modPa 50 gives
        // ART_TEXT_PNR_SO. With it off, ART_TEXT_PNR is returned for every point.
        if (differPnr) {
            switch (punkt.getParameter().getModPa()) {
                case 20:
                case 29:
                    return ART_TEXT_PNR_GP;
                case 30:
                case 39:
                    return ART_TEXT_PNR_BG;
                case 40:
                case 49:
                    return ART_TEXT_PNR_BB;
                default:
                    return ART_TEXT_PNR_SO;
            }
        } else {
            return ART_TEXT_PNR;
        }
    }

    /*
     * Ermittelt aus den DB-Informationen heraus die Textart der Laenge.
     */
    private static int getLenArt(Punkt punkt) {
        // storeLinie calls this with the start point of the line, so a length text takes the art
        // of its start point's parameter group.
        if (differLen) {
            switch (punkt.getParameter().getModPa()) {
                case 20:
                case 29:
                    return ART_TEXT_LEN_GP;
                case 30:
                case 39:
                    return ART_TEXT_LEN_BG;
                case 40:
                case 49:
                    return ART_TEXT_LEN_BB;
                default:
                    return ART_TEXT_LEN_SO;
            }
        } else {
            return ART_TEXT_LENGTH;
        }
    }
    /**
     * Extents start inverted so the first setExtends sets all four. If no point is ever recorded,
     * xmin stays above xmax and the grid loops in storeSpecial run zero times.
     */
    private double xmin = Double.MAX_VALUE;
    private double ymin = Double.MAX_VALUE;
    private double xmax = -Double.MAX_VALUE;
    private double ymax = -Double.MAX_VALUE;

    /**
     * Erzeuge eine Instanz eines GG-Riss-Interface.
     * Es wird ein angegebenes File verwendet und darin die Katasterdaten aus der
     * angegebenen DataBase geschrieben.
     *
     * @param file      File in dem die Daten gespeichert werden sollen.
     * @param db        DataBase aus der die Katasterdaten verwendet werden sollen.
     */
    public GgRissWriter(File file, DataBase db) {
        // The base constructor supplies the data container used below.
        super(file, db);
        // These tables are per instance, so line de-duplication and point sizes do not carry over
        // between writers, unlike the static differ flags.
        lineHash = new Hashtable();
        lineArtHash = new Hashtable();
        pointSizeHash = new Hashtable();
        lineSymHash = new Hashtable();
        // Adds the sheet header object before this class adds anything else. Any exception here is
        // swallowed, so the writer is still built, just without the header.
        try {
            //  Ergaenzung Blattobjekt
            BLATT b = new BLATT();
            b.setContent("RISS", "Riss.art", "Riss.sym", "Riss.pen", "geograf.mde", 500, 0, "", "", "Riss.col");
            data.put(b);
        } catch (Exception exception) {
        }
    }

    // Versieht die Filter mit den Angaben, welche Objekte zu behandeln sind.
    protected void setParameter() {
        // The base setup runs first; punktFilter is read only afterwards.
        super.setParameter();
        // The casts fail with ClassCastException if the filter registered under PNR or ONLINE has
        // another type.
        pnrFilter = (LongFilter) punktFilter.getFilter(Punkt.PNR);
        onFilter = (BooleanFilter) punktFilter.getFilter(Punkt.ONLINE);
        // Resetting to the defaults keeps an office override from an earlier run from leaking into
        // this one; the office values then win when one is found.
        differPnr = DIFFER_PNR;
        differLen = DIFFER_LEN;
        differGre = DIFFER_GRE;
        setDiffers(KatAmt.getKatAmt(DataBase.katasterAmt));
    }

    // Prueft, ob das Element den Filterkriterien entspricht.

    protected boolean use(Punkt punkt) {
        // Both filters must accept the point: its number and its Fortfuehrung state.
        return pnrFilter.isValidValue(punkt.nr) &&
                onFilter.isValidValue(punkt.isFortfuehrung());
    }

    // Prueft, ob das Element den Filterkriterien entspricht.

    protected boolean use(Linie l) {
        // The null checks run before use(Punkt), so lines without both endpoints are rejected
        // without dereferencing. One accepted endpoint is enough.
        return l.pa != null && l.pe != null && (use(l.pa) || use(l.pe));
    }

    /**
     * Shorthand for the synchronous mapping, the one that honours vvt.
     */
    private int createPunktArt(VermarkungsArt va, int vvt) {
        return createPunktArt(va, vvt, false);
    }

    /**
     * Maps the marking symbol to a base art number; callers add hundreds offsets. The result is 0
     * when there is no symbol or no match. In async mode ST and ST_ both give 91 and R and R_ both
     * give 92, whatever vvt is. In normal mode a negative vvt moves ST to 31 and R to 32, ST_ is
     * always 31 and R_ always 32. Example: ST with vvt -5 gives 31; with vvt 0 it gives 21.
     */
    private int createPunktArt(VermarkungsArt va, int vvt, boolean async) {
        Symbol symbol = va.getSymbol();
        int symArt = 0;
        if (symbol != null) {
            if (async) {
                if (symbol == Symbol.UV) {
                    symArt = 20;
                } else if (symbol == Symbol.ST) {
                    symArt = 91;
                } else if (symbol == Symbol.R) {
                    symArt = 92;
                } else if (symbol == Symbol.GH) {
                    symArt = 24;
                } else if (symbol == Symbol.KR) {
                    symArt = 25;
                } else if (symbol == Symbol.NB) {
                    symArt = 26;
                } else if (symbol == Symbol.LB) {
                    symArt = 27;
                } else if (symbol == Symbol.ST_) {
                    symArt = 91;
                } else if (symbol == Symbol.R_) {
                    symArt = 92;
                }
            } else {
                boolean tiefVerm = vvt < 0;
                if (symbol == Symbol.UV) {
                    symArt = 20;
                } else if (symbol == Symbol.ST) {
                    symArt = tiefVerm ? 31 : 21;
                } else if (symbol == Symbol.R) {
                    symArt = tiefVerm ? 32 : 22;
                } else if (symbol == Symbol.GH) {
                    symArt = 24;
                } else if (symbol == Symbol.KR) {
                    symArt = 25;
                } else if (symbol == Symbol.NB) {
                    symArt = 26;
                } else if (symbol == Symbol.LB) {
                    symArt = 27;
                } else if (symbol == Symbol.ST_) {
                    symArt = 31;
                } else if (symbol == Symbol.R_) {
                    symArt = 32;
                }
            }
        }
        return symArt;
    }

    /**
     * Erzeugt/Schreibt einen GG-KES-Punkt.<br>
     * Zusaetzlich wird die Groesse des Punktsymbols intern
     * gespeichert wg. der Einrechenanweisungen.
     *
     * @param punkt der DataBase.
     */
    protected void storePunkt(Data data, Punkt punkt) throws Exception {
        // The point name comes from buildAlkisNr(true); lines use the same call for their endpoint
        // names, which links them to this point.
        PK pk = new PK(punkt.buildAlkisNr(true), punkt.y, punkt.x, punkt.h, 0, 0);
        String abkuerzung = null;
        String abkuerzung2 = null;
        // A height is written only in height mode and when it is non-zero.
        if (IOProperties.isHoeheModus() && punkt.h != 0.0f) {
            pk.setZ(punkt.h);
            pk.setHoeheStatus(3);
        }
        // Status 3 is also set for PS 1 or 2 and for points reported as on, even without a height.
        if (punkt.getPs() == 1 || punkt.getPs() == 2 ||
                punkt.isOn()) {
            pk.setHoeheStatus(3);
        }
        // Bogenmass in Gon.
        pk.setAngle(punkt.getSymbolWinkel() * (200.0 / Math.PI));
        PunktParameter pa = punkt.getParameter();
        int kafPa = pa.getKafPa();
        pa.getKafLg();
        int akePa = 0;
        int eb = 0;
        VermarkungsArt va = VermarkungsArt.getVermarkungsArt(pa.getVa());
        VermarkungsArt vva = VermarkungsArt.getVermarkungsArt(pa.getVva());
        // Each branch sets the art akePa, the layer eb and possibly the abbreviation. For kafPa 1
        // only Fortfuehrung points get a symbol art, but every kafPa 1 point takes its layer from
        // kafEb.
        if (kafPa == 1) {
            if (punkt.isFortfuehrung()) {
                // When the predecessor marking counts as vermarkt, vvt is passed as 0, so no deep
                // variant is chosen. Example: va ST, predecessor not vermarkt, vvt -3, kafEb not
                // 48 and marking unchanged gives 31 + 100 = 131.
                akePa = createPunktArt(va, VermarkungsArt.isVermarkt(pa.getKafVva()) ? 0 : pa.getVvt());
                if (pa.getKafEb() == 48) {
                    akePa += 4800;
                } else if (punkt.isVermarkungGeaendert()) {
                    akePa += 4800;
                } else {
                    akePa += 100;
                }
                abkuerzung = va.getKuerzel();
            } else {
                akePa = 0;
            }
            eb = pa.getKafEb();
        } else if (kafPa == 2) {
            // For kafPa 2 the art depends only on kafEb 42, the on state and the DELETE status;
            // there is no symbol lookup.
            if (pa.getKafEb() == 42) {
                if (punkt.isOn()) {
                    akePa = 4220;
                } else {
                    akePa = 4200;
                }
            } else if (punkt.isOn() || punkt.getPst() == KatasterStatus.DELETE) {
                akePa = 220;
            } else {
                akePa = 200;
            }
            eb = pa.getKafEb();
        } else if (kafPa == 7) {
            // kafPa 7 and 8 get fixed arts on layer 19. The abbreviation is only set for
            // Fortfuehrung points.
            akePa = 1903;
            eb = 19;
            if (punkt.isFortfuehrung()) {
                abkuerzung = va.getKuerzel();
            }
        } else if (kafPa == 8) {
            akePa = 1901;
            eb = 19;
            if (punkt.isFortfuehrung()) {
                abkuerzung = va.getKuerzel();
            }
        } else if (kafPa == 9) {
            // bleibt ohne Art und Ebene
        } else if (kafPa == 3) {
            // Internal PS 2 selects the 5600 band and layer 56; anything else selects 5500 and 55.
            // Example: a UV symbol (20) with PS 2 gives 5620.
            akePa = createPunktArt(va, pa.getVvt()) + (punkt.getInternalPs() == 2 ? 5600 : 5500);
            eb = punkt.getInternalPs() == 2 ? 56 : 55;
            if (punkt.isFortfuehrung()) {
                abkuerzung = va.getKuerzel();
            }
        } else if (kafPa == 0) {
            // Sketch points are sorted by modPa. 95 keeps a marking symbol; 91, 92 and 93 only
            // pick art and layer by the on state.
            int skizzenPa = pa.getModPa();
            if (skizzenPa == 91) {
                akePa = punkt.isOn() ? 4720 : 4700;
                eb = 47;
            } else if (skizzenPa == 92) {
                akePa = punkt.isOn() ? 320 : 300;
                eb = 3;
            } else if (skizzenPa == 93) {
                akePa = punkt.isOn() ? 420 : 400;
                eb = 4;
            } else if (skizzenPa == 95) {
                akePa = createPunktArt(va, pa.getVvt()) + 5500;
                eb = 55;
                if (punkt.isFortfuehrung()) {
                    abkuerzung = va.getKuerzel();
                }
            } else {
                akePa = (punkt.isOn() ? 5520 : 5500);
                eb = 55;
            }
        } else {
            // Every other kafPa gets the generic art, 5520 when on and 5500 otherwise.
            akePa = (punkt.isOn() ? 5520 : 5500);
            eb = 55;
        }
        pk.setArt(akePa);
        pk.setEbene(eb);
        // An art ending in 0 counts as a small symbol, any other as big. Example: 5520 is small
        // and 131 is big. Later branches may overwrite this entry with SIZE_BIG.
        pointSizeHash.put(new Long(punkt.nr), (akePa % 10) == 0 ? SIZE_SMALL : SIZE_BIG);
        // Depth is added to the abbreviation only when the predecessor is not vermarkt. A positive
        // vvt is put in front: 15 becomes 1.5 via IFormat.f_1, then U+02FD, then the abbreviation.
        // A deep marking is put after it, using the absolute value.
        if (abkuerzung != null && !VermarkungsArt.isVermarkt(vva.getKafArt())) {
            if (pa.getVvt() > 0) {
                abkuerzung = IFormat.f_1.format(pa.getVvt() / 10.0) + "\u02fd" + abkuerzung;
            } else if (punkt.isTiefVermarkt()) {
                abkuerzung = abkuerzung + "\u02fd" + IFormat.f_1.format(Math.abs(pa.getVvt()) / 10.0);
            }
        }
        // Prüfe ob Änderungssymbol mit angedeutet werden soll.
        if (!punkt.isFortfuehrung()) {
            pk.setEbene(pk.getEbene() + EBENE_OFFSET_NOT_CONTENT);
        } else if (kafPa == 1) {
            // kafEb 48 gets an insert marker. kafEb 1 with a predecessor marking is split into
            // unknown, gezogen, changed and other cases.
            if (pa.getKafEb() == 48) {
                pk.addElement(new PA(EBENE_RISS, ART_KENN_INS, KENN_INS_ANGLE));
            } else if (pa.getKafEb() == 1 && pa.getKafVva() > 0) {
                // Vermarkungstyp der Vorgaenger.
                if (pa.getKafVva() == VermarkungsArt.KAF_UNBEKANNT) {
                    // For an unknown predecessor the abbreviation is replaced by the predecessor's
                    // abbreviation.
                    abkuerzung = vva.getKuerzel();
                } else if (punkt.isGezogen()) {
                    // Gezogen overrides the art computed above with the predecessor's symbol plus
                    // 100. It adds a delete marker at the point's angle and forces the big size.
                    pk.setArt(createPunktArt(vva, pa.getVvt()) + 100);
                    pk.addElement(new PA(EBENE_RISS, ART_KENN_DEL, pk.getAngle()));
                    abkuerzung = vva.getKuerzel() + " " + formatVvt(pa.getVvt()) + " gezogen";
                    pointSizeHash.put(new Long(punkt.nr), SIZE_BIG);
                } else if (punkt.isVermarkungGeaendert()) {
                    // Changed marking: the old symbol is drawn in async mode on the point's own
                    // layer, and an insert marker is added. A second text names the old marking
                    // only when it was vermarkt.
                    pk.addElement(new PA(pk.getEbene(), createPunktArt(vva, 0, true) + 100, pk.getAngle()));
                    if (VermarkungsArt.isVermarkt(vva.getKafArt())) {
                        abkuerzung2 = vva.getKuerzel() + " " +
                                formatVvt(pa.getVvt()) + " aufgef.";
                    }
                    pointSizeHash.put(new Long(punkt.nr), SIZE_BIG);
                    pk.addElement(new PA(EBENE_RISS, ART_KENN_INS, KENN_INS_ANGLE));
                } else {
                    if (VermarkungsArt.isVermarkt(vva.getKafArt())) {
                        // When the current marking is vermarkt as well, the old symbol is drawn in
                        // async mode.
                        boolean dubiose = VermarkungsArt.isVermarkt(va.getKafArt());
                        pk.addElement(new PA(pk.getEbene(), createPunktArt(vva, 0, dubiose) + 100, pk.getAngle()));
                        abkuerzung2 = vva.getKuerzel() + " " +
                                formatVvt(pa.getVvt()) + " aufgef.";
                        pointSizeHash.put(new Long(punkt.nr), SIZE_BIG);
                    }
                }
            }
        } else if ((kafPa == 3 || kafPa == 7 ||
                kafPa == 8) &&
                punkt.isKatasterNeupunkt()) {
            // New cadastral points of kafPa 3, 7 or 8 get only an insert marker.
            pk.addElement(new PA(EBENE_RISS, ART_KENN_INS, KENN_INS_ANGLE));
        }

        // The point goes into data with all its PA elements; the texts below refer back to it
        // through TR with pk.getKey().
        data.put(pk);
        // Anlegen des PNR-Texts.
        if (punkt.isFortfuehrung()) {
            String pnrstring = punkt.buildAlkisNr(false);
            if (punkt.isMasterPoint() || punkt.isSlavePoint()) {
                // Master and slave points get the id string of their modPa in front of the number.
                pnrstring = PunktArt.toIdString(pa.getModPa()) + " " + pnrstring;
            }
            TE text = new TE(null, punkt.y, punkt.x, 100.0, EBENE_RISS, getPnrArt(punkt));
            if (punkt.getPst() == KatasterStatus.DELETE) {
                text.setCrossout(true);
            }
            text.setRelFlags(11);
            text.setYRel(TEXT_Y_REL);
            text.setXRel(TEXT_X_REL);
            // With no abbreviation the number takes position 3; otherwise position 0, leaving the
            // slot below for the abbreviation. A master always takes 0; a slave moves below with a
            // negative offset.
            text.setPosition((abkuerzung == null && abkuerzung2 == null) ? 3 : 0);
            /*
             * Master muss ueber der Abkuerzung stehen, deren Platz wird eingenommen.
             */
            if (punkt.isMasterPoint()) {
                text.setPosition(0);
            } else if (punkt.isSlavePoint()) {
                text.setPosition(6);
                text.setYRel(-TEXT_Y_REL);
            }

            if (kafPa == 7 || kafPa == 8) {
                // kafPa 7 and 8 numbers get frame type 3.
                text.setRahmen(3);
            }
            // Hinweis auf abweichenden Nummerierungsbezirk
            if (punkt.createKooNb() != punkt.createNb()) {
                text.addElement(new TX("3" + Punkt.createNbAsString(punkt.createNb())));
            }
            // Durchstreichung, wenn PST=13
            if (punkt.getPst() == KatasterStatus.DELETE) {
                text.setCrossout(true);
            }

            text.addElement(new TX(pnrstring));
            text.addElement(new TR(pk.getKey()));
            data.put(text);
            // Placed below the point at position 6 and tied to it by TR.
            if (abkuerzung != null) {
                TE abkText = new TE(null, punkt.y, punkt.x, 100.0, EBENE_RISS, ART_TEXT_ABM);
                abkText.setRelFlags(11);
                abkText.setYRel(-TEXT_Y_REL);
                abkText.setXRel(TEXT_X_REL);
                abkText.setPosition(6);
                abkText.addElement(new TX(abkuerzung));
                abkText.addElement(new TR(pk.getKey()));
                data.put(abkText);
            }
            if (abkuerzung2 != null) {
                TE abkText = new TE(null, punkt.y, punkt.x, 100.0, EBENE_RISS, ART_TEXT_ABM);
                abkText.setRelFlags(11);
                // Fixed, larger downward offset so the second abbreviation sits beneath the first.
                abkText.setYRel(-0.0031);
                abkText.setXRel(TEXT_X_REL);
                abkText.setPosition(6);
                abkText.addElement(new TX(abkuerzung2));
                abkText.addElement(new TR(pk.getKey()));
                data.put(abkText);
            }
        }
        // Every stored point widens the extents, inside the Fortfuehrung or not, and so widens the
        // grid.
        setExtends(punkt);
    }

    /**
     * Erzeugt/Schreibt einen GG-KES-Linie.<br>
     * Bereits ausgegebene Linien werden intern
     * gemerkt, um Doppelungen zu vermeiden.
     *
     * @param linie der DataBase.
     */
    protected void storeLinie(Data data, Linie linie) throws Exception {
        // Two keys are used: the geometry key for la 5 de-duplication and the art key for the
        // general check. Both are recorded only at the end, so lines that return early are not
        // recorded.
        Object key = linie.getHashKey();
        Object artKey = linie.getArtHashKey();
        // Schon welche dabei.
        if (lineArtHash.get(artKey) != null) {
            return;
        }
        // Endpoint names use the same buildAlkisNr(true) form as the PK names, so the line
        // attaches to those points.
        LI li = new LI(linie.pa.buildAlkisNr(true), linie.pe.buildAlkisNr(true));
        // radius1 holds the absolute radius. For arcs, radius2 keeps only the sign of getRadius as
        // -1 or +1.
        li.setRadius1(Math.abs(linie.getKooRadius()));
        if (linie.isBogen()) {
            li.setRadius2((linie.getRadius() < 0.0) ? -1.0 : 1.0);
        }
        LinieParameter lpa = linie.getParameter();
        int artLa = lpa.getLa();
        // A negative layer is clamped to 0.
        int eb = Math.max(lpa.getEb(), 0);
        int sig2 = lpa.getSig2();
        // For la 2, sig2 maps to base symbol 1, 2, 4, 5, 6 or 7; any other sig2 leaves 0. Example:
        // sig2 1101 on a non-Grundstuecksgrenze with differGre on and eb 1 gives 4 + 100 = 104; on
        // a Grundstuecksgrenze it gives 114, and with eb 48 it gives 4814.
        if (artLa == 2) {
            int symArt = 0;
            switch (sig2) {
                case 1104:
                    symArt = 1;
                    break;
                case 1105:
                    symArt = 2;
                    break;
                case 1101:
                    symArt = 4;
                    break;
                case 1107:
                    symArt = 5;
                    break;
                case 1103:
                    symArt = 6;
                    break;
                case 1102:
                    symArt = 7;
                    break;
            }
            if (!differGre || linie.isGrundstuecksgrenze()) {
                symArt += 10;
            }
            li.setArt(symArt + ((eb == 48) ? 4800 : 100));
        } else if (artLa == 3) {
            li.setArt((eb == 42) ? 4200 : 200);
        } else if (artLa == 5) {
            // Risslinie nur einmal ausgeben.
            if (lineHash.get(key) != null) {
                return;
            }
            li.setArt(4700);
        } else if (artLa == 4) {
            // la 4 gets 400. Any other la keeps the LI default art.
            li.setArt(400);
        }
        li.setEbene(eb);
        boolean pafw = linie.pa.isFortfuehrung();
        boolean pefw = linie.pe.isFortfuehrung();
        // Layer 48 lines also get a copy carrying the insert marker on the riss layer, put before
        // the line itself.
        if (eb == 48) {
            LI liClone = (LI) li.clone();
            liClone.setArt(ART_KENN_INS);
            liClone.setEbene(EBENE_RISS);
            data.put(liClone);
        }
        // Spezialbehandlung, da Linie untergegangen.
        if (linie.isUntergang()) {
            LI liClone = (LI) li.clone();
            liClone.setArt(ART_KENN_DEL);
            liClone.setEbene(EBENE_RISS);
            data.put(li);
            data.put(liClone);
        } else if (pafw == pefw) {
            // Both endpoints are in the same state. When neither is in the Fortfuehrung, the line
            // moves to the container layer band.
            if (!pafw) {
                li.setEbene(li.getEbene() +
                        OBJECT_CONTAINER_EBENE);
            }
            data.put(li);
            // A length text is written only when both endpoints have kafLg up to 3. The text sits
            // at the line's hash point, turned by the direction converted from radians to gon.
            if (linie.pa.getKafLg() <= 3 &&
                    linie.pe.getKafLg() <= 3) {
                DPoint center = linie.getHashPoint();
                double angle = linie.getRichtung() * (200.0 / Math.PI);
                TE text = new TE(null, center.y, center.x, 100.0, EBENE_RISS, getLenArt(linie.pa));
                if (!pafw) {
                    text.setEbene(text.getEbene() +
                            OBJECT_CONTAINER_EBENE);
                }
                text.setPosition(1);
                text.setAngle(angle);
                text.setRelFlags(283);
                text.setYRel(TEXT_Y_REL_L);
                // Arcs get arc length and radius, each optionally preceded by a formula element,
                // at position 4. Straight lines get the plain length.
                if (linie.isBogen()) {
                    if (GGIOProperties.lengthAsFormula()) {
                        text.addElement(new TF("L=&LL2D()"));
                    }
                    text.addElement(new TX("L=" + IFormat.f1_2.format(linie.getBogenLaenge())));
                    if (GGIOProperties.lengthAsFormula()) {
                        text.addElement(new TF("R=&LrR()"));
                    }
                    text.addElement(new TX("R=" + IFormat.f1_2.format(linie.getRadius())));
                    text.setPosition(4);
                } else {
                    text.addElement(new TX(IFormat.f1_2.format(linie.getLaenge())));
                }
                // Binds the text to the line with reference flag 0x4.
                text.addElement(new TR(li.getKey(), 0x4));
                data.put(text);
            }
        } else {
            // Endpoints differ in state, so the line is split at its hash point, named by
            // createKooName, and the extents grow by that point. After the swap, li always runs
            // from the Fortfuehrung endpoint to the split point, and the clone runs from the split
            // point to the other endpoint on the layer plus 9000.
            DPoint center = linie.getHashPoint();
            setExtends(center);
            String koord = createKooName(center);
            LI liClone = (LI) li.clone();
            li.setName2(koord);
            liClone.setName1(koord);
            if (pefw) {
                Object valueClone = li.getName1();
                li.setName1(liClone.getName2());
                liClone.setName2(valueClone);
            }
            liClone.setEbene(li.getEbene() + EBENE_OFFSET_NOT_CONTENT);
            // Doppelte Generierungen durch rekursive Anzeige vermeiden.
            if (use(pafw ? linie.pa : linie.pe)) {
                data.put(li);
            }
            if (use(pafw ? linie.pe : linie.pa)) {
                data.put(liClone);
            }
            // Only split lines with a sig2 register their li key under the art key; storeSpecial
            // uses it for the Flur labels. A key of 0 is not stored.
            if (sig2 != 0) {
                int id = li.getKey();
                if (id != 0) {
                    lineSymHash.put(artKey, new Integer(id));
                }
            }
        }
        lineHash.put(key, key);
        lineArtHash.put(artKey, artKey);
    }

    /**
     * Erzeugt/Schreibt einen GG-KES-Object aus Flurstueck oder Gebaeude.
     *
     * @param objekt der DataBase.
     */
    protected void storeObjectData(Data data, GObject objekt) throws Exception {
        // Stored label coordinates are used only when both yt and xt are non-zero; otherwise the
        // object coordinates are used.
        boolean ytotxt = objekt.yt != 0.0 && objekt.xt != 0.0;
        if (objekt instanceof Flurstueck) {
            Flurstueck flurstueck = (Flurstueck) objekt;
            // Parcel numbers of Fortfuehrung parcels go to layer 1; all others go to layer 9001.
            TE text = new TE(null, ytotxt ? objekt.yt : objekt.y, ytotxt ? objekt.xt : objekt.x, 100.0,
                    flurstueck.isFlagFortfuehrung() ? 1 : 9001, 100);
            text.setYBez(objekt.x);
            text.setXBez(objekt.y);
            text.setPosition(1);
            String strpnr = null;
            // A Teilstueck shows its given number if one exists, else its part string, on layer 48
            // with art 4800. A whole parcel shows Zaehler, then U+02FD and the Nenner when the
            // Nenner is positive; it is crossed out when it has parts.
            if (flurstueck.isTeilstueck()) {
                strpnr = flurstueck.getVorgabeNummer() != null ?
                        flurstueck.getVorgabeNummerAsString() :
                        flurstueck.getTeilAsString();
                text.setArt(4800);
                text.setEbene(48);
            } else {
                strpnr = flurstueck.getZaehlerAsString();
                if (flurstueck.getNenner() > 0) {
                    strpnr = strpnr + "\u02fd" + flurstueck.getNennerAsString();
                }
                if (flurstueck.hasTeile()) {
                    text.setCrossout(true);
                }
            }
            text.addElement(new TX(strpnr));
            data.put(text);
            // EIGENTUMER DER ANDEREN FORTFUEHRUNGSFAELLE
            if (flurstueck.isFlagFortfuehrung()) {
                // Owner texts only for Fortfuehrung parcels. A Teilstueck gets the "Erwerber:"
                // caption. Other parcels get name texts from every booking whose Grundbuchblatt is
                // found in DataBase.BUCH; bookings without a sheet add nothing.
                TE eigentumer = null;
                if (flurstueck.isTeilstueck()) {
                    eigentumer = new TE(null, ytotxt ? objekt.yt : objekt.y, ytotxt ? objekt.xt : objekt.x, 100.0,
                            48, 4810);
                    eigentumer.addElement(new TX("Erwerber:"));
                } else {
                    Enumeration buch = flurstueck.buchungen();
                    while (buch.hasMoreElements()) {
                        Buchungsstelle buchung = (Buchungsstelle) buch.nextElement();
                        Grundbuchblatt buchblatt = (Grundbuchblatt) DataBase.BUCH.get(buchung.getGrundbuchblattName());
                        if (buchblatt != null) {
                            eigentumer = new TE(null, ytotxt ? objekt.yt : objekt.y, ytotxt ? objekt.xt : objekt.x, 100.0,
                                    1, 110);
                            Enumeration names = buchblatt.elements();
                            while (names.hasMoreElements()) {
                                Name name = (Name) names.nextElement();
                                StringBuffer namestring = new StringBuffer(name.getNameAsString());
                                // A birth name is appended after " geb. ".
                                if (name.hasGeburtName()) {
                                    namestring.append(" geb. ");
                                    namestring.append(name.getGeburtName());
                                }
                                eigentumer.addElement(new TX(namestring.toString()));
                            }
                        }
                    }
                }
                if (eigentumer != null) {
                    eigentumer.setYBez(objekt.x);
                    eigentumer.setXBez(objekt.y);
                    eigentumer.setPosition(7);
                    data.put(eigentumer);
                }
            }
            // Nutzungsarten im Flurstueck
            if (flurstueck.isFortfuehrung() && (
                    (flurstueck.isFlurstueck() && !flurstueck.hasTeile()) ||
                            flurstueck.isTeilstueck())) {
                double farea = flurstueck.getGeoFlaeche();
                Enumeration nutzobj = flurstueck.intersectObjects(DataBase.NUTZ.elements()).elements();
                while (nutzobj.hasMoreElements()) {
                    Nutzung nutz = (Nutzung) nutzobj.nextElement();
                    // Polygon area scaled by the area scale at the use's y, taken as absolute.
                    double a = Math.abs(nutz.getPolygonFlaeche() * DataBase.getFlaecheMasstab(nutz.y));
                    // Nur Nutzungen mit ausreichendem absoluten oder prozentualen Flaechenanteil
                    if (a > FortfuehrungIOProperties.INTERSECT_MIN_ABS ||
                            (a * 100.0 / farea) > FortfuehrungIOProperties.INTERSECT_MIN_PERC) {
                        int o = nutz.getArt();
                        DPoint dp = nutz.getMitte();
                        TE nutzungskenn = new TE(null, dp.y, dp.x, 100.0, 47, 4700);
                        nutzungskenn.setPosition(7);
                        // The use number, or its abbreviation when text mode is on and the art is
                        // known, shown in parentheses at the use's centre.
                        String nutzOska = Integer.toString(o);
                        if (GGIOProperties.nutzungAsText()) {
                            NutzungsArt art = NutzungsArt.getNutzungsArt(o);
                            if (art != null) {
                                nutzOska = art.getAbkuerzung();
                            }
                        }
                        nutzungskenn.addElement(new TX("(" + nutzOska + ")"));
                        data.put(nutzungskenn);
                    }
                }
            }
        } else if (objekt instanceof Gebaeude) {
            Gebaeude gebaeude = (Gebaeude) objekt;
            if (gebaeude.hasLeitzeichen()) {
                GebaeudeKennzeichen leitzeichen = gebaeude.getLeitzeichen();
                // Only a Leitzeichen with running number 0 is labelled. The layer is 2 for
                // Fortfuehrung buildings and 9002 otherwise, and the angle is converted to gon.
                if (leitzeichen.getLfdNummer() == 0) {
                    TE leitText = new TE(null, leitzeichen.y, leitzeichen.x, 100.0,
                            gebaeude.isFortfuehrung() ? 2 : 9002, 200);
                    leitText.setAngle(leitzeichen.getAngle() * (200.0 / Math.PI));
                    leitText.setPosition(7);
                    leitText.addElement(new TX(leitzeichen.getInscription()));
                    data.put(leitText);
                }
            }
            if (gebaeude.hasKennzeichen()) {
                // Every other building mark gets its own text with the same layer rule.
                Enumeration kgzn = gebaeude.kennzeichen();
                while (kgzn.hasMoreElements()) {
                    GebaeudeKennzeichen kgzchen = (GebaeudeKennzeichen) kgzn.nextElement();
                    TE kgzText = new TE(null, kgzchen.y, kgzchen.x, 100.0,
                            gebaeude.isFortfuehrung() ? 2 : 9002, 200);
                    kgzText.setAngle(kgzchen.getAngle() * (200.0 / Math.PI));
                    kgzText.setPosition(7);
                    kgzText.addElement(new TX(kgzchen.getInscription()));
                    data.put(kgzText);
                }
            }
        }
    }

    /**
     * Diese Methode wird einmal aufgerufen,
     * um am Ende spezielle Eintraege abzuspeichern.
     * Das soll die bestehenden ergaenzen und nicht ersetzen.
     *
     * @param data Zieldaten
     */
    protected void storeSpecial(Data data, DataBase db) throws Exception {
        // Einrechenanweisungen.
        Hashtable pnrList = new Hashtable();
        // The direction carries over from the last ORTHO_ANFANG to the following ORTHO_PUNKT
        // entries, so the enumeration order matters. It is the start-to-reference angle in gon
        // plus 100, a right angle.
        double richtung = 0;
        for (Enumeration enumeration = DataBase.einrechenMessungen();
                enumeration.hasMoreElements();) {
            Messung messung = (Messung) enumeration.nextElement();
            int mArt = messung.getMessungsArt();
            if (mArt == Messung.ORTHO_ANFANG) {
                richtung = DLine.getAngle(messung.ps, messung.getReferenz().ps) * (200.0 / Math.PI) + 100.0;
            } else if (mArt == Messung.ORTHO_PUNKT) {
                // Measurements whose point was not put into data are skipped.
                PK pk = (PK) data.getObject(messung.ps.buildAlkisNr(true));
                if (pk != null) {
                    Long pnr = new Long(messung.ps.nr);
                    Integer pointSize = (Integer) pointSizeHash.get(pnr);
                    // The first einrechnen symbol at a point matches its size; every later one
                    // uses the opposite of the recorded size. Example: a big point gets
                    // ART_EINR_BIG first, then ART_EINR_SMALL. A point without a size entry counts
                    // as small.
                    Integer oldPointSize = (Integer) pnrList.get(pnr);
                    PA pa = new PA(EBENE_RISS, pointSize == SIZE_BIG ? ART_EINR_BIG : ART_EINR_SMALL, richtung);
                    if (oldPointSize != null) {
                        pa.setArt(oldPointSize == SIZE_BIG ? ART_EINR_SMALL : ART_EINR_BIG);
                    } else {
                        pnrList.put(pnr, pointSize != null ? pointSize : SIZE_SMALL);
                    }
                    pk.addElement(pa);
                }
            }
        }
        // Flurgrenzenbeschriftung
        pnrList = new Hashtable();
        for (Enumeration enumeration = DataBase.FLST.elements();
                enumeration.hasMoreElements();) {
            Flurstueck flst = (Flurstueck) enumeration.nextElement();
            for (Enumeration enum2 = flst.elements(); enum2.hasMoreElements();) {
                Linie linie = (Linie) enum2.nextElement();
                // Lines without an end point or without sig2 are skipped. Only lines registered by
                // storeLinie get a label.
                if (linie.pe == null || linie.getParameter().getSig2() == 0) {
                    continue;
                }
                Object key = linie.getArtHashKey();
                Integer pnr = (Integer) lineSymHash.get(key);
                if (pnr != null) {
                    Flurstueck fruit = (Flurstueck) pnrList.get(key);
                    if (fruit == null) {
                        pnrList.put(key, flst);
                    } else {
                        // Both parcels in the same Flur and Gemarkung means no label; the first
                        // parcel stays waiting.
                        if (flst.getFlur() == fruit.getFlur() &&
                                flst.getGemarkung() == fruit.getGemarkung()) {
                            continue;
                        }
                        DPoint center = linie.getHashPoint();
                        double angle = 0.0;
                        // Side is right when the parcel's area type is LEFT_AREA. When the clone's
                        // start point is not in the Fortfuehrung, skip() is called on the clone
                        // and the side is flipped.
                        boolean right = flst.getAreaType() == GObject.LEFT_AREA;
                        Linie linie2 = (Linie) linie.clone();
                        if (!linie2.pa.isFortfuehrung()) {
                            linie2.skip();
                            right = !right;
                        }
                        boolean flipped = false;
                        double rot = linie2.getRichtung();
                        // Converts to gon and folds the angle into 0..200 so the text reads
                        // upright; flipped records the fold. Example: -50 becomes 150 and 250
                        // becomes 50, both flipped.
                        rot = rot * (200.0 / Math.PI);
                        if (rot < 0.0) {
                            rot += 200.0;
                            flipped = true;
                        } else if (rot > 200.0) {
                            rot -= 200.0;
                            flipped = true;
                        }
                        angle = rot;
                        // Einmal fuer vorne.
                        TE flurNrText = new TE(null, center.y, center.x, 100.0,
                                EBENE_GRENZEN,
                                ART_TEXT_FLUR);
                        // The current parcel's Flur goes on one side and the waiting parcel's Flur
                        // on the other. Position and offset sign swap with right and flipped.
                        flurNrText.setPosition(right == flipped ? 7 : 1);
                        flurNrText.setAngle(angle);
                        flurNrText.setRelFlags(91);
                        flurNrText.setYRel(right ? -TEXT_Y_REL_L : TEXT_Y_REL_L);
                        flurNrText.addElement(new TX("Flur " + flst.getFlur()));
                        flurNrText.addElement(new TR(pnr.intValue(), 0x4));
                        data.put(flurNrText);
                        // ... und einmal fuer hinten.
                        flurNrText = new TE(null, center.y, center.x, 100.0,
                                EBENE_GRENZEN,
                                ART_TEXT_FLUR);
                        flurNrText.setPosition(right == flipped ? 1 : 7);
                        flurNrText.setAngle(angle);
                        flurNrText.setRelFlags(91);
                        flurNrText.setYRel(right ? TEXT_Y_REL_L : -TEXT_Y_REL_L);
                        flurNrText.addElement(new TX("Flur " + fruit.getFlur()));
                        flurNrText.addElement(new TR(pnr.intValue(), 0x4));
                        data.put(flurNrText);
                        // Wenn die Gemarkung anders ist noch ein Text dazu !!!
                        if (flst.getGemarkung() != fruit.getGemarkung()) {
                            Gemarkung gemarkung = Gemarkung.getGemarkung(flst.getGemarkung());
                            String gname = "Gemarkung " + (gemarkung != null ? gemarkung.getName() :
                                    IFormat.i06.format(flst.getGemarkung()));
                            flurNrText = new TE(null, center.y, center.x, 100.0,
                                    EBENE_GRENZEN,
                                    ART_TEXT_FLUR);
                            flurNrText.setPosition(right == flipped ? 7 : 1);
                            flurNrText.setAngle(angle);
                            flurNrText.setRelFlags(91);
                            flurNrText.setYRel(right ? -0.008 : 0.008);
                            flurNrText.addElement(new TX(gname));
                            flurNrText.addElement(new TR(pnr.intValue(), 0x4));
                            data.put(flurNrText);
                            gemarkung = Gemarkung.getGemarkung(fruit.getGemarkung());
                            gname = "Gemarkung " + (gemarkung != null ? gemarkung.getName() :
                                    IFormat.i06.format(fruit.getGemarkung()));
                            flurNrText = new TE(null, center.y, center.x, 100.0,
                                    EBENE_GRENZEN,
                                    ART_TEXT_FLUR);
                            flurNrText.setPosition(right == flipped ? 1 : 7);
                            flurNrText.setAngle(angle);
                            flurNrText.setRelFlags(91);
                            flurNrText.setYRel(right ? 0.008 : -0.008);
                            flurNrText.addElement(new TX(gname));
                            flurNrText.addElement(new TR(pnr.intValue(), 0x4));
                            data.put(flurNrText);
                        }
                        // Both entries are removed, so each line is labelled once.
                        pnrList.remove(key);
                        lineSymHash.remove(key);
                    }
                }
            }
        }
        // Flurgrenzenbeschriftung Ende

        // Lagebezeichnung, wenn die Nutzungen 42001 bis 42016 mehr als die Haelfte der Flaeche einnehmen
        for (Enumeration enumeration = DataBase.FLST.elements();
                enumeration.hasMoreElements();) {
            Flurstueck flst = (Flurstueck) enumeration.nextElement();
            String lageText = flst.getLageBezeichnungAsString();
            // Only Fortfuehrung parcels that are whole parcels with a non-empty Lage text are
            // checked.
            if (flst.isFlagFortfuehrung() && flst.isFlurstueck() && lageText.length() > 0) {
                double farea = flst.getGeoFlaeche();
                double larea = 0.0;
                Enumeration nutzobj = flst.intersectObjects(DataBase.NUTZ.elements()).elements();
                while (nutzobj.hasMoreElements()) {
                    Nutzung nutz = (Nutzung) nutzobj.nextElement();
                    if (nutz.getOska() >= 42001 && nutz.getOska() <= 42016) {
                        larea += Math.abs(nutz.getPolygonFlaeche() * DataBase.getFlaecheMasstab(nutz.y));
                    }
                }
                // Example: a parcel of 800 with 450 of matching use passes, since 400 < 450.
                if (farea * 1.0 / 2.0 < larea) {
                    boolean ytotxt = flst.yt != 0.0 && flst.xt != 0.0;
                    TE ls = new TE(null, ytotxt ? flst.yt : flst.y, ytotxt ? flst.xt : flst.x, 100.0,
                            4, 400);
                    ls.setYBez(flst.x);
                    ls.setXBez(flst.y);
                    ls.setPosition(4);
                    ls.addElement(new TX(lageText));
                    data.put(ls);
                }
            }
        }
        // Rissrahmen nach Extends
        xmin -= 500.0;
        ymin -= 500.0;
        xmax += 500.0;
        ymax += 500.0;

        // Horizontale Iteration
        for (double x = xmin + 1000.0; x < xmax; x += 1000.0) {
            double xPos = ((int) x / 1000) * 1000;
            for (double y = ymin; y < ymax; y += 1000.0) {
                double yPos = ((int) y / 1000) * 1000;
                // Anlegen der Linien fuer die 3er Nummern.
                LI li = new LI(createKooName(new DPoint(Math.max(yPos, ymin), xPos)),
                        createKooName(new DPoint(Math.min(yPos + 1000.0, ymax), xPos)), EBENE_RISS, ART_NBZ);
                data.put(li);
                // Anlegen der Texte der 3er Nummern.
                DPoint center = new DPoint((Math.max(yPos, ymin) + Math.min(yPos + 1000.0, ymax)) / 2.0,
                        xPos);
                TE nb = new TE(null, center.y, center.x, 100.0, EBENE_RISS, ART_NBZ);
                nb.setRahmen(1);
                nb.setPosition(7);
                nb.setRelFlags(11);
                nb.setYRel(-TEXT_Y_REL_NB);
                // The label centre is shifted by 1 to each side, so each label names the square on
                // its own side.
                nb.addElement(new TX(createNb(center.y, center.x - 1.0)));
                nb.addElement(new TR(li.getKey(), 0x4));
                data.put(nb);
                nb = new TE(null, center.y, center.x, 100.0, EBENE_RISS, ART_NBZ);
                nb.setRahmen(1);
                nb.setPosition(1);
                nb.setRelFlags(11);
                nb.setYRel(TEXT_Y_REL_NB);
                nb.addElement(new TX(createNb(center.y, center.x + 1.0)));
                nb.addElement(new TR(li.getKey(), 0x4));
                data.put(nb);
            }
        }
        // Vertikale Iteration
        for (double y = ymin + 1000.0; y < ymax; y += 1000.0) {
            double yPos = ((int) y / 1000) * 1000;
            for (double x = xmin; x < xmax; x += 1000.0) {
                double xPos = ((int) x / 1000) * 1000;
                LI li = new LI(createKooName(new DPoint(yPos, Math.max(xPos, xmin))),
                        createKooName(new DPoint(yPos, Math.min(xPos + 1000.0, xmax))), EBENE_RISS, ART_NBZ);
                data.put(li);
                DPoint center = new DPoint(yPos, (Math.max(xPos, xmin) + Math.min(xPos + 1000.0, xmax)) / 2.0);
                TE nb = new TE(null, center.y, center.x, 100.0, EBENE_RISS, ART_NBZ);
                nb.setRahmen(1);
                nb.setPosition(5);
                nb.setRelFlags(11);
                nb.setYRel(TEXT_Y_REL_NB);
                nb.setAngleRel(100.0);
                nb.addElement(new TX(createNb(center.y - 1.0, center.x)));
                nb.addElement(new TR(li.getKey(), 0x4));
                data.put(nb);
                nb = new TE(null, center.y, center.x, 100.0, EBENE_RISS, ART_NBZ);
                nb.setRahmen(1);
                nb.setPosition(3);
                nb.setRelFlags(11);
                nb.setYRel(-TEXT_Y_REL_NB);
                nb.setAngleRel(100.0);
                nb.addElement(new TX(createNb(center.y + 1.0, center.x)));
                nb.addElement(new TR(li.getKey(), 0x4));
                data.put(nb);
            }
        }
    }

    /*
     * Formatiert die Vermarkungstiefe mit Vorzeichen.
     */
    private String formatVvt(int vvt) {
        // Zero gives an empty string. Only positive values get an explicit '+', and the value is
        // divided by 10 before formatting.
        if (vvt == 0) { // 0cm.
            return "";
        }
        StringBuffer buffy = new StringBuffer(5);
        if (vvt > 0) {
            buffy.append('+');
        }
        buffy.append(IFormat.f_1k.format((vvt / 10.0F)));
        return buffy.toString();
    }

    /*
     * Methode merkt sich automatisch die Extrema des Ausdehnungsbereiches.
     */
    private void setExtends(DPoint point) {
        xmin = Math.min(xmin, point.x);
        ymin = Math.min(ymin, point.y);
        xmax = Math.max(xmax, point.x);
        ymax = Math.max(ymax, point.y);
    }

    /**
     * Integer-truncates both coordinates and divides them by 1000. Example: y 512345.6 and x
     * 6012345.0 give " 3512 | 6012 ".
     */
    public String createNb(double y, double x) {
        return " 3" + ((int) y) / 1000 + " | " +
                ((int) x) / 1000 + " ";
    }
}
