/*
 * Models one geometric condition (parallel, straight line, right angle, distance or arc) over up
 * to three points, an optional reference condition and a value l, and makes it printable, drawable
 * and storable. The geometry helpers (midpoint, foot point, direction, radius) feed getHashPoint,
 * which anchors both lookup and the label. drawObject runs the drawing steps in a fixed order: the
 * visibility check, then drawForeground for lines and symbols, then drawInscription for the label.
 * The on/off state lives in one bit of flags. Global KafPlotProperties switches decide visibility,
 * colour and the extra statistics text. PARALLELE and BOGEN_PUNKT read their other line or centre
 * from referenz, so it must be set before messages, hash points or drawing are requested.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Control;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The type code ba chooses how every method reads p1, p2, p3 and l. For example, BOGEN treats p1
 * as the centre and p2/p3 as arc points, while ABSTAND_GP treats p1-p2 as a line and p3 as the
 * measured point.
 */
public final class Bedingung implements PunktContainer, Drawable, Control, Messager, DatObject, TagObject, Cloneable,
        StatElement {

    // Konstanten für Bedingungen:
    /** nicht definiert **/
    public static final int UNDEF = -1;
    /** Parallele **/
    public static final int PARALLELE = 0;
    /** Gerade **/
    public static final int GERADE = 1;
    /** rechter Winkel **/
    public static final int RECHTER_WINKEL = 2; // 90°-Winkel
    /** Bezug auf Parallele **/
    public static final int BEZUG_PARALLELE = 3; // Bezug auf Parallele
    /** Streckendistanz/Gerade-Punkt-Abstand **/
    public static final int ABSTAND_GP = 4; // Gerade-Punkt-Abstand
    /** Streckendistanz/Punkt-Punkt-Abstand **/
    public static final int ABSTAND_PP = 5; // Punkt-Punkt-Abstand
    /** Bogen **/
    public static final int BOGEN = 6; // Bogen
    /** Kreisbogenpunkt **/
    public static final int BOGEN_PUNKT = 9; // Kreisbogenpunkt

    // Farbe für Bedingungen:
    private static Color defaultColor;

    /** Type of condition **/
    public int ba;
    /** first point **/
    public Punkt p1;
    /** second point or center point of a circle arc **/
    public Punkt p2;
    /** third point **/
    public Punkt p3;
    /** distance/radius **/
    public double l;
    /**
     * Written to DAT lines when non-zero and to the binary stream; it is shown and used for
     * colouring when the colour/message switch is 2004.
     */
    public float g;

    /** Reference condition **/
    private Bedingung referenz = null;

    /**
     * Bit set; only FLAG_ON is tested here, but readObject restores the whole int from the stream,
     * so other bits survive a binary round trip.
     */
    private int flags;
    /** Bemerkung **/
    String bemerkung;
    /** Statistik **/
    private Stat stat;

    /**
     * Read by getMessage when the switch is 2003; without a container set, that branch
     * dereferences null.
     */
    private Riss riss;

    /**
     * Bit value 2, so setOn/isOn touch only the second-lowest bit of flags.
     */
    private static final int FLAG_ON = 2;

    private static final double S_LIM = 1.0;

    private static final int RW = 9;
    private static final int RW2 = 4;
    private static final int PFT = 10;
    private static final int PFL = 20;
    private static final int PFB = 3;
    private static final int R = 4;

    /** Default-Constructor */
    public Bedingung() {
        // Delegates with UNDEF and no points, so the condition starts switched on but has no
        // geometry; readObject fills the fields afterwards.
        this(UNDEF, null, null, null, 0);
    }

    /** Erzeugt eine Bedingung des angegebenen Typs **/
    public Bedingung(int ba) {
        this(ba, null, null, null, 0);
    }

    /** Erzeugt eine Bedingung des angegebenen Typs auf den Punkten **/
    public Bedingung(int ba, Punkt p1, Punkt p2, Punkt p3, double l) {
        // Points are stored by reference, not copied, so moving a Punkt moves every condition that
        // holds it.
        this.ba = ba;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.l = l;
        // flags starts at 0, so without this call every new condition would be off and drawn in
        // the OFFLINE colour.
        setOn(true); // Bedingung einschalten
    }

    public Punkt getP1() {
        return p1;
    }

    public Punkt getP2() {
        return p2;
    }

    public Punkt getP3() {
        return p3;
    }

    /** Cloned this object */
    @Override
    public Object clone() {
        // Object.clone makes a shallow copy: the clone shares the Punkt objects, referenz and Stat
        // with this one. Because the class implements Cloneable, the null return in the catch is
        // not reached in practice.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Static and shared by all instances; getColor uses it only when the switch is not 2001 and no
     * other colour rule applies.
     */
    public static void setDefaultColor(Color color) {
        defaultColor = color;
    }

    // PunktBemerkung //////////////////////

    /** Returns true if this object contains a bemerkung. **/
    @Override
    public final boolean hasBemerkung() {
        return bemerkung != null;
    }

    /** Set a bemerkung. **/
    @Override
    public final void setBemerkung(String s) {
        bemerkung = s;
    }

    /** Append a bemerkung. **/
    @Override
    public final void addBemerkung(String s) {
        // Appends with no separator, so "a" then "b" gives "ab"; a null remark is simply replaced.
        if (bemerkung == null)
            bemerkung = s;
        else
            bemerkung += s;
    }

    /** Prepend a tag to bemerkung. */
    @Override
    public final void addTag(String s) {
        // Prepends rather than appends, so tags stay in front of any text already present.
        if (bemerkung == null)
            bemerkung = s;
        else
            bemerkung = s + bemerkung;
    }

    /** Returns true if bemerkung has the given tag. */
    @Override
    public final boolean hasTag(String tag) {
        return bemerkung != null && Tag.hasTag(bemerkung, tag);
    }

    /**
     * Returns the bemerkung for this object or null if it does not exists. *
     */
    @Override
    public final String getBemerkung() {
        return bemerkung;
    }

    @Override
    public final String getBemerkungText() {
        // When the remark carries tags, Tag.parseText returns the text part; otherwise the raw
        // remark is returned unchanged.
        if (bemerkung == null)
            return null;
        if (Tag.hasTag(bemerkung))
            return Tag.parseText(bemerkung);
        else
            return bemerkung;
    }

    // /// end bemerkung ///////////////////

    /**
     * Returns true if this Bedingung has a statistik dataset. **
     */
    @Override
    public boolean hasStatistik() {
        return stat != null;
    }

    @Override
    public void setStatistik(Stat s) {
        stat = s;
    }

    @Override
    public Stat getStatistik() {
        return stat;
    }

    // PunktContainer-Methoden:

    /** Setzt den übergeordneten Riss. **/
    public void setContainer(Riss riss) {
        this.riss = riss;
    }

    /** Liefert den übergeordneten Riss. **/
    public Riss getContainer() {
        return riss;
    }

    /** Sets and clears the on-flag. */
    @Override
    public void setOn(boolean on) {
        // Uses OR and AND-NOT so that other bits in flags are kept when toggling.
        if (on)
            flags |= FLAG_ON;
        else
            flags &= ~FLAG_ON;
    }

    /** Returns true, if on-flag is set. */
    @Override
    public boolean isOn() {
        return (flags & FLAG_ON) != 0;
    }

    /**
     * return true if a reference exists.
     * 
     * @see #getReferenz()
     **/
    public boolean hasReferenz() {
        return referenz != null;
    }

    /**
     * Sets the reference condition.
     * 
     * @param b
     *            reference condition
     */
    public void setReferenz(Bedingung b) {
        // Required before PARALLELE or BOGEN_PUNKT conditions are described, hashed or drawn,
        // since those paths read referenz.p1/p2/l directly.
        referenz = b;
    }

    /**
     * Retrieves the reference condition.
     * 
     * @return Returns the reference condition or <i> null </i> if none is set.
     */
    public Bedingung getReferenz() {
        return referenz;
    }

    /**
     * Returns the catch point of this object, which is the hash point.
     **/
    public DPoint getCatchPoint() {
        // The label anchor and the hash point are the same, so the text sits where the condition
        // is found in the memory maps.
        return getHashPoint();
    }

    /** Returns a point that is hashed into the memory maps. */
    @Override
    public DPoint getHashPoint() {
        // Each branch picks a point close to the condition but distinct from its end points.
        // Missing points or a missing reference raise NullPointerException, which is turned into a
        // null result below.
        DPoint p = null;
        try {
            switch (ba) {
            case GERADE:
                // point slightly off p2 in the direction of p1
                double g_ = Math.atan2(p1.y - p2.y, p1.x - p2.x);
                // DPoint takes y before x. Example: p2=(x0,y0), p1=(x10,y0) gives angle 0, so
                // p=(x0.01,y0), just off p2 towards p1.
                p = new DPoint(p2.y + Math.sin(g_) * 0.01, p2.x + Math.cos(g_) * 0.01);
                break;
            case PARALLELE:
                // middle between the midpoint of the shorter line and its foot point on the other line
                boolean swapped = p1.getDistance2(p2) < referenz.p1.getDistance2(referenz.p2);
                Bedingung bs1 = swapped ? this : referenz;
                Bedingung bs2 = swapped ? referenz : this;
                DPoint pm = bs1.getMittelPunkt();
                DPoint pl = bs2.getLotPunkt(pm);
                p = DPoint.getMiddle(pm, pl);
                break;

            case RECHTER_WINKEL:
                // return the point that is placed on the right angle
                p = new DPoint(p2.y, p2.x);
                DPoint pg = DPoint.getMiddle(p1, p3);
                // Shifting 0.01 towards the midpoint of p1 and p3 places the point inside the
                // angle rather than on either leg.
                p.y += pg.y > p2.y ? 0.01 : -0.01;
                p.x += pg.x > p2.x ? 0.01 : -0.01;
                break;
            case ABSTAND_GP:
                // return a middle point of the distance line
                // Lotfuss auf Geradenpunkt
                DPoint pl2 = getLotPunkt(p3);
                // The midpoint between p3 and its foot on line p1-p2 lies halfway along the drawn
                // distance arrow.
                p = DPoint.getMiddle(pl2, p3);
                break;
            case BOGEN_PUNKT:
                // middle point between p1 and reference.p1
                p = DPoint.getMiddle(referenz.p1, p1);
                break;
            default:
                p = getMittelPunkt();
            } // end switch
        } catch (NullPointerException e) {
            p = null;
        }
        return p;
    }

    // end Container-methoden

    @Override
    public Message getMessage() {
        // The text is assembled per type; the PARALLELE and BOGEN_PUNKT branches read referenz
        // without a null check, so it must be set.
        StringBuffer sb = new StringBuffer();
        // Object name:
        switch (ba) {
        case UNDEF:
            break;
        case PARALLELE:
            sb.append("Parallele: ");
            sb.append(Long.toString(referenz.p1.nr));
            sb.append("-");
            sb.append(Long.toString(referenz.p2.nr));
            sb.append(" >> ");
            sb.append(Long.toString(p1.nr));
            sb.append("-");
            sb.append(Long.toString(p2.nr));
            // property:
            if (l != 0) {
                sb.append(" a=");
                sb.append(IFormat.f_3.format(l)); // m
            }
            break;
        case GERADE:
            sb.append("Gerade: ");
            // Anfangspunkt / Fluchtpunkt / Endpunkt
            sb.append(Long.toString(p1.nr));
            sb.append("-");
            sb.append(Long.toString(p2.nr));
            sb.append("-");
            sb.append(Long.toString(p3.nr));
            break;
        case RECHTER_WINKEL:
            sb.append("Rechter Winkel: ");
            // Anfangspunkt / Rechtwinkelpunkt / Endpunkt
            sb.append(Long.toString(p1.nr));
            sb.append("-");
            sb.append(Long.toString(p2.nr));
            sb.append("-");
            sb.append(Long.toString(p3.nr));
            break;
        case BEZUG_PARALLELE:
            sb.append("Parallele: ");
            sb.append(Long.toString(p1.nr));
            sb.append("-");
            sb.append(Long.toString(p2.nr));
            break;
        case ABSTAND_GP:
            sb.append("Abstand: ");
            sb.append(Long.toString(p1.nr));
            sb.append("-");
            sb.append(Long.toString(p2.nr));
            sb.append(" >> ");
            sb.append(Long.toString(p3.nr));
            sb.append(" a=");
            sb.append(IFormat.f_3.format(l)); // m
            break;
        case ABSTAND_PP:
            sb.append("Abstand: ");
            sb.append(Long.toString(p1.nr));
            sb.append(" >> ");
            sb.append(Long.toString(p2.nr));
            sb.append(" a=");
            sb.append(IFormat.f_3.format(l)); // m
            break;
        case BOGEN:
            sb.append("Bogen: ");
            sb.append(Long.toString(p1.nr));
            sb.append(" >> ");
            sb.append(Long.toString(p2.nr));
            sb.append(", ");
            sb.append(Long.toString(p3.nr));
            if (l != 0) {
                sb.append(" r=");
                sb.append(IFormat.f_3.format(l)); // m
            }
            break;
        case BOGEN_PUNKT:
            sb.append("Bogen: ");
            // Bezugspunkt
            sb.append(Long.toString(referenz.p1.nr));
            sb.append(" >> ");
            // Kreisbogenpunkt
            sb.append(Long.toString(p1.nr));
            // radius:
            if (referenz.l != 0) {
                sb.append(" r=");
                sb.append(IFormat.f_3.format(referenz.l)); // m
            }
            break;
        }

        // cond is off:
        if (!isOn()) {
            sb.append(" (aus)");
        }
        // statistic:
        String st = null;

        // The global switch picks one optional suffix. Codes 2011-2019 need stat and print nothing
        // without it. Most Stat values are multiplied by 0.001 before formatting with an "m"
        // suffix: for example, a getSumV() of 1234 prints from 1.234. Code 2016 is multiplied by
        // 0.1 and has no unit.
        int cols = KafPlotProperties.getColorMessSwitch();
        if (cols == 2003) {
            st = "Riss=" + getContainer().getName();
        } else if (cols == 2004) {
            st = "GW=" + IFormat.f_2.format(g);
        } else if (cols == 2011 && stat != null) {
            st = "V=" + IFormat.f_3.format(stat.getSumV() * 0.001) + "m";
        } else if (cols == 2012 && stat != null) {
            st = "SaV=" + IFormat.f_3.format(stat.getMaxSaV() * 0.001) + "m";
        } else if (cols == 2013 && stat != null) {
            st = "V-SaV=" + IFormat.f_3.format((stat.getSumV() - stat.getSumSaV()) * 0.001) + "m";
        } else if (cols == 2014 && stat != null) {
            st = "EV=" + stat.getMidEv() + "%";
        } else if (cols == 2015 && stat != null) {
            st = "EP=" + IFormat.f_3.format(stat.getSumEp() * 0.001) + "m";
        } else if (cols == 2016 && stat != null) {
            st = "NV=" + IFormat.f_1.format(stat.getMaxNv() * 0.1);
        } else if (cols == 2017 && stat != null) {
            st = "GF=" + IFormat.f_3.format(stat.getSumGf() * 0.001) + "m";
        } else if (cols == 2018 && stat != null) {
            st = "GRZW=" + IFormat.f_3.format(stat.getMaxGrzw() * 0.001) + "m";
        } else if (cols == 2019 && stat != null) {
            st = "EGK=" + IFormat.f_3.format(stat.getMaxEgk() * 0.001) + "m";
        }
        if (st != null) {
            sb.append("   ");
            sb.append(st);
        }
        // The same text is passed for both message strings.
        return new Message(this, sb.toString(), sb.toString());
    }

    // Objekttyp:

    public final String getClassName() {
        // UNDEF and any unknown code share the default branch and give an empty name.
        switch (ba) {
        default:
        case UNDEF:
            return "";
        case PARALLELE:
            return "Parallele";
        case GERADE:
            return "Geradenbedingung";
        case RECHTER_WINKEL:
            return "Rechter Winkel";
        case BEZUG_PARALLELE:
            return "Parallelenbezug";
        case ABSTAND_GP:
            return "Geradenabstand";
        case ABSTAND_PP:
            return "Punktabstand";
        case BOGEN:
            return "Kreisbogen";
        case BOGEN_PUNKT:
            return "Kreisbogenpunkt";
        }
    }

    /** Returns the object name without the condition type. **/
    public final String getObjectName() {
        // i records whether a number has been written, so "-" appears only between present points.
        // Example: p1=12, p2=null, p3=30 gives "12-30", followed by a space and l in f_2 format
        // when l is non-zero.
        String n = null;
        int i = 0;
        StringBuffer sb = new StringBuffer();
        if (p1 != null) {
            sb.append(Long.toString(p1.nr));
            i = 1;
        }
        if (p2 != null) {
            if (i != 0)
                sb.append("-");
            sb.append(Long.toString(p2.nr));
            i = 1;
        }
        if (p3 != null) {
            if (i != 0)
                sb.append("-");
            sb.append(Long.toString(p3.nr));
            i = 1;
        }
        if (l != 0) {
            sb.append(" ");
            sb.append(IFormat.f_2.format(l));
        }
        n = sb.toString();
        return n;
    }

    /**
     * Combines type name and point list, e.g. "Kreisbogen: " followed by the getObjectName text.
     */
    public String getExceptionableName() {
        StringBuffer b = new StringBuffer();
        b.append(getClassName());
        b.append(": ");
        b.append(getObjectName());
        return b.toString();
    }

    public final String toDebugString() {
        return getExceptionableName();
    }

    // Formated Methods for TableData:

    /** Returns a formated name as String. **/
    public final String getFormatedPunktName(int nr) {
        // nr is the point index 1 to 3; combinations that do not apply to the type return ""
        // rather than null.
        String s = "";
        switch (ba) {
        case PARALLELE:
            if (nr == 1 || nr == 2)
                s = "Parallelpunkt";
            break;
        case GERADE:
            if (nr == 1)
                s = "Anfangspunkt";
            else if (nr == 2)
                s = "Fluchtpunkt";
            else if (nr == 3)
                s = "Endpunkt";
            break;
        case RECHTER_WINKEL:
            if (nr == 1)
                s = "Anfangspunkt";
            else if (nr == 2)
                s = "Rechtwinkelpunkt";
            else if (nr == 3)
                s = "Endpunkt";
            break;
        case BEZUG_PARALLELE:
            if (nr == 1 || nr == 2)
                s = "Bezugspunkt";
            break;
        case ABSTAND_GP:
            if (nr == 1 || nr == 2)
                s = "Bezugspunkt";
            else if (nr == 3)
                s = "Abstandspunkt";
            break;
        case ABSTAND_PP:
            if (nr == 1 || nr == 2)
                s = "Abstandspunkt";
            break;
        case BOGEN:
            if (nr == 1)
                s = "Mittelpunkt";
            else if (nr == 2 || nr == 3)
                s = "Bogenpunkt";
            break;
        case BOGEN_PUNKT:
            if (nr == 1)
                s = "Bogenpunkt";
            break;
        }
        return s;
    }

    /** Retrieve a formated value as String for table data. **/
    public final String getFormatedValue(int nr) {
        // Only index 1 carries a value, and l==0 is shown as an empty cell.
        String d = "";
        if (nr == 1 && l != 0)
            d = IFormat.f_2.format(l);
        return d;
    }

    /** Retrieve a formated value name as String for table data. **/
    public final String getFormatedValueName(int nr) {
        // Types without a nominal value (GERADE, BEZUG_PARALLELE, RECHTER_WINKEL) give "", just as
        // indices other than 1 do.
        String d = "";
        if (nr == 1)
            switch (ba) {
            case PARALLELE:
            case ABSTAND_PP:
            case ABSTAND_GP:
                d = "Abstand";
                break;
            case GERADE:
            case BEZUG_PARALLELE:
            case RECHTER_WINKEL:
                break;
            case BOGEN:
            case BOGEN_PUNKT:
                d = "Radius";
                break;
            }
        return d;
    }

    /** Receive a formated value as String for table data. **/
    public final String getFormatedDimension(int nr) {
        // Returns the unit only where getFormatedValueName returns a name, so value, name and unit
        // columns stay consistent.
        String d = "";
        if (nr == 1)
            switch (ba) {
            case PARALLELE:
            case ABSTAND_PP:
            case ABSTAND_GP:
            case BOGEN:
            case BOGEN_PUNKT:
                d = "m";
                break;
            case GERADE:
            case BEZUG_PARALLELE:
            case RECHTER_WINKEL:
                break;
            }
        return d;
    }

    /** Receive a name for statistic values **/
    public final String getFormatedStatistikName(int nr) {
        // BOGEN has two radius statistics (indices 1 and 2); every other type has at most two
        // names, PARALLELE being the only one with a second.
        String d = "";
        switch (ba) {
        case PARALLELE:
            if (nr == 1)
                d = "Parallelität";
            else if (nr == 2)
                d = "Abstand";
            break;
        case GERADE:
            if (nr == 1)
                d = "Fluchtabstand";
            break;
        case RECHTER_WINKEL:
            if (nr == 1)
                d = "Rechter Winkel";
            break;
        case BEZUG_PARALLELE:
            break;
        case ABSTAND_GP:
        case ABSTAND_PP:
            if (nr == 1)
                d = "Abstand";
            break;
        case BOGEN:
            if (nr == 1 || nr == 2)
                d = "Radius";
            break;
        case BOGEN_PUNKT:
            if (nr == 1)
                d = "Radius";
            break;
        }
        return d;
    }

    // object methods:

    /** Checks if this object equals the given object. */
    @Override
    public boolean equals(Object obj) {
        // Each point or reference pair matches if this side is non-null and equal, or if the other
        // side is null. ba and l are not compared, so two conditions of different types on the
        // same points compare equal.
        if (obj == null) {
            return false;
        }

        if (obj instanceof Bedingung) {
            Bedingung b = (Bedingung) obj;
            return (p1 != null && p1.equals(b.p1) || b.p1 == null)
                    && (p2 != null && p2.equals(b.p2) || b.p2 == null)
                    && (p3 != null && p3.equals(b.p3) || b.p3 == null)
                    && (referenz != null && referenz.equals(b.referenz) || b.referenz == null);
        }
        return false;
    }

    /** returns true if the given point is part of this object. */
    @Override
    public boolean contains(Punkt p) {
        // Uses Punkt.equals, so a different Punkt object that compares equal also counts.
        return (p1 != null && p1.equals(p) || p2 != null && p2.equals(p) || p3 != null && p3.equals(p));
    }

    /** returns a PunktTable with all points that are part of it. */
    @Override
    public PunktTable getPunkte() {
        // Null points are skipped, so the table holds zero to three entries.
        PunktTable t = new PunktTable();
        if (p1 != null) {
            t.put(p1);
        }
        if (p2 != null) {
            t.put(p2);
        }
        if (p3 != null) {
            t.put(p3);
        }
        return t;
    }

    /** Returns the radius as a scaled distance. **/
    public double getRadius() {
        // With l set, the radius is |l| divided by the scale at the mean y of p1 and p2. Otherwise
        // the sum under the root is twice the squared distance p1-p2, so after halving it is that
        // distance: p1=(0,0), p2=(3,4) gives sqrt((9+16+9+16)/2)=5 before dividing by the scale.
        if (l != 0) {
            // The formula mixes the magnitude of a given l with the scale factor at the mean y of
            // p1 and p2. The stored radius is divided by that scale.
            return Math.abs(l) / DataBase.getStreckeMasstab((p2.y + p1.y) / 2);
        } else {
            // Radius berechnen:
            double r = Math.sqrt(((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y)
                    + (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y)) / 2);
            // Gib Radius als skalierten Wert zurück
            return r / DataBase.getStreckeMasstab((p2.y + p1.y) / 2);
        }
    }

    /** Returns the squared chord length between p2 and p3. **/
    private double getS2() {
        // Example: p2=(0,0), p3=(6,8) gives 36+64=100, the square of the chord length 10.
        double ch = (p3.x - p2.x) * (p3.x - p2.x) + (p3.y - p2.y) * (p3.y - p2.y);
        return ch;
    }

    /**
     * Returns the arc height of the chord p2-p3.
     **/
    public double getPfeilHoehe() {
        // squared chord length
        double ch = getS2();
        // Computes r minus or plus sqrt(r^2 - s^2/4). With r=5 and squared chord 64, the root is
        // 3, so the result is 2 for l>0 and 8 for l<=0 (including l=0). If s^2/4 exceeds r^2 the
        // root is NaN.
        double ph = getRadius() - Math.sqrt(getRadius() * getRadius() - ch / 4) * (l > 0 ? 1 : -1);
        return ph;
    }

    /** Calculates the direction from p1 to p2 (or to the reference p1) in radians. **/
    public double getRichtung() {
        // Falls back to the reference's p1 when p2 is absent, which needs a reference; when that
        // point is null the direction is 0.
        Punkt c = p2 != null ? p2 : getReferenz().p1;
        return c != null ? Math.atan2(c.y - p1.y, c.x - p1.x) : 0;
    }

    /**
     * Returns the middle point between p1 and p2 (or the reference p1).
     **/
    public DPoint getMittelPunkt() {
        // If neither p2 nor referenz.p1 exists, p1 itself is returned, not a copy, so a caller
        // that changes the result moves the point.
        Punkt p = p2 != null ? p2 : getReferenz().p1;
        DPoint c = p != null ? new DPoint((p1.y + p.y) / 2, (p1.x + p.x) / 2) : p1;
        return c;
    }

    /**
     * Returns the foot of the perpendicular from p onto the line p1-p2.
     */
    public DPoint getLotPunkt(DPoint p) {

        // Richtung der Geraden p1-p2:
        double dx = p2.x - p1.x;
        // t is the projection parameter along p1-p2. Example: p1=(0,0), p2=(10,0), p=(4,3) gives
        // t=40/100=0.4 and foot (4,0). Coincident p1 and p2 divide by zero and give NaN
        // coordinates.
        double dy = p2.y - p1.y;

        // Lotfußpunkt wird berechnet:
        double t = ((p.x - p1.x) * dx + (p.y - p1.y) * dy) / (dx * dx + dy * dy);
        double x = p1.x + t * dx;
        double y = p1.y + t * dy;

        DPoint res = new DPoint(y, x);
        return res;
    }

    /** Liefert true, wenn der Punkt p rechts der Geraden ap1 -> ap2 liegt. **/
    private boolean isRightPunkt(Punkt ap1, Punkt ap2, Punkt p) {
        // Für die Bestimmung der Lage des Punktes wird eine OrthoLinie benötigt.
        // Diese wird angelegt und die berechnete Lage des Punktes ermittelt.
        OrthoLinie o = new OrthoLinie();
        // The side is taken from the sign of l2 in OrthoLinie's measurement of p against the line
        // ap1 -> ap2.
        o.setAnfangsPunkt(ap1);
        o.setEndPunkt(ap2);
        return o.getMessungOf(p).l2 > 0;
    }
    // ------------------------------------------------- Dat-Schnittstelle

    /**
     * Liefert die Bedingung als Dat-Zeile.
     **/
    @Override
    public String toDatLine() {
        // Version 2 or later writes fixed columns; older versions fall back to the short format
        // with a limit of 1.0.
        if (KafkaIOProperties.datVersion >= 2) {
            // Each IdentitaetUtil call may replace both the point and the remark, and the remark
            // is handed on from p1 to p2 to p3, so the order of these steps matters.
            String bem = bemerkung; // Übergangsbemerkung
            StringBuffer sb = new StringBuffer(100);
            // On gives the code, a space, then the common space; off gives 'C' in front of the
            // code. For a one-digit code both forms ("6  " and "C6 ") have the same width.
            if (isOn()) {
                sb.append(IFormat.i1.format(ba));
                sb.append(" ");
            } else {
                // ausgeschaltete Bedingung mit 'C' kennzeichnen
                sb.append('C');
                sb.append(IFormat.i1.format(ba));
            }
            sb.append(" ");
            // Only positive numbers are written; otherwise 14 blanks keep the following columns
            // where they belong.
            if (p1 != null && p1.nr > 0) {
                IdentitaetUtil idu = new IdentitaetUtil(p1, bem, 1, !KafkaIOProperties.writeOffline);
                Punkt p = idu.getPunkt();
                bem = idu.getBem();
                // writeUmnum decides between the number from getNr() and the raw nr field before
                // buildKatNr applies pnrModus.
                sb.append(IFormat.i14.format(p.buildKatNr(KafkaIOProperties.pnrModus,
                        KafkaIOProperties.writeUmnum ? p.getNr() : p.nr)));
            } else {
                sb.append("              ");
            }
            sb.append(" ");
            if (p2 != null && p2.nr > 0) {
                IdentitaetUtil idu = new IdentitaetUtil(p2, bem, 2, !KafkaIOProperties.writeOffline);
                Punkt p = idu.getPunkt();
                bem = idu.getBem();
                sb.append(IFormat.i14.format(p.buildKatNr(KafkaIOProperties.pnrModus,
                        KafkaIOProperties.writeUmnum ? p.getNr() : p.nr)));
            } else {
                sb.append("              ");
            }
            sb.append(" ");
            if (p3 != null && p3.nr > 0) {
                IdentitaetUtil idu = new IdentitaetUtil(p3, bem, 3, !KafkaIOProperties.writeOffline);
                Punkt p = idu.getPunkt();
                bem = idu.getBem();
                sb.append(IFormat.i14.format(p.buildKatNr(KafkaIOProperties.pnrModus,
                        KafkaIOProperties.writeUmnum ? p.getNr() : p.nr)));
            } else {
                sb.append("              ");
            }
            // g and l are written only when non-zero, otherwise blanks are written in their place.
            if (g != 0)
                sb.append(IFormat.f2_3.format(g));
            else
                sb.append("      ");
            if (l != 0)
                sb.append(IFormat.f6_2.format(l));
            else
                sb.append("         ");
            sb.append("  ");
            // The remark goes after 37 spaces and is omitted entirely when null.
            if (bem != null) {
                sb.append(IFormat.getSpaces(37));
                sb.append(bem);
            }
            return sb.toString();
        } else {
            return toDatLine(1.0);
        }
    }

    /**
     * Liefert die Bedingungsdefintion im Format: "ba p1 p2 p3 EK L".
     **/
    public String toDatLine(double limit) {
        // Point numbers of 0 or missing points become 13 blanks; limit is written in the EK
        // column.
        StringBuffer t = new StringBuffer();
        t.append(GeoNumberFormat.nr01n.format(ba).toString());
        t.append(" ");

        if (p1 != null && p1.nr != 0) {
            t.append(GeoNumberFormat.nr13.format(p1.nr).toString());
        } else {
            t.append("             ");
        }
        t.append(" ");
        if (p2 != null && p2.nr != 0) {
            t.append(GeoNumberFormat.nr13.format(p2.nr).toString());
        } else {
            t.append("             ");
        }
        t.append(" ");
        if (p3 != null && p3.nr != 0) {
            t.append(GeoNumberFormat.nr13.format(p3.nr).toString());
        } else {
            t.append("             ");
        }
        t.append("    ");
        t.append(GeoNumberFormat.m01.format(limit).toString());
        t.append("   ");
        // Distance types always carry l, even 0.0, because there the value is the distance itself;
        // other types write l only when it is non-zero.
        switch (ba) {
        case ABSTAND_GP:
        case ABSTAND_PP:
            // Abstände werden IMMER übertragen:
            t.append(GeoNumberFormat.m43.format(l).toString());
            break;
        default:
            // andere Variable werden nur bei Sollwerten übertragen:
            if (l != 0) {
                t.append(GeoNumberFormat.m43.format(l).toString());
            }
        }
        return t.toString();
    }

    // ------------------------------------------------- Xml-Schnittstelle

    public String toXmlLine() {
        // Uses the same rule as the DAT line: point tags only for non-zero numbers, l1 always for
        // distances and only for non-zero l otherwise.
        StringBuffer sb = new StringBuffer();
        sb.append(XmlIOProperties.openln("bedingung"));
        // Punktnr:
        if (p1 != null && p1.nr != 0) {
            sb.append(XmlIOProperties.dataln("nr1", Long.toString(p1.nr)));
        }
        if (p2 != null && p2.nr != 0) {
            sb.append(XmlIOProperties.dataln("nr2", Long.toString(p2.nr)));
        }
        if (p3 != null && p3.nr != 0) {
            sb.append(XmlIOProperties.dataln("nr3", Long.toString(p3.nr)));
        }

        // Bedingungsart:
        sb.append(XmlIOProperties.dataln("ba", Integer.toString(ba)));

        switch (ba) {
        case ABSTAND_GP:
        case ABSTAND_PP:
            // Abstände werden IMMER übertragen:
            sb.append(XmlIOProperties.dataln("l1", IFormat.f_3.format(l).toString()));
            break;
        default:
            // andere Variable werden nur bei Sollwerten übertragen:
            if (l != 0) {
                sb.append(XmlIOProperties.dataln("l1", IFormat.f_3.format(l).toString()));
            }
        }
        sb.append(XmlIOProperties.close("bedingung"));
        return sb.toString();
    }

    @Override
    public DRectangle getBounds() {
        // Starts from inverted extremes so the first present point sets all four edges. Example:
        // points (x1,y2) and (x4,y6) give DRectangle(2, 1, 4, 3), i.e. top, left, height, width.
        double top = Double.MAX_VALUE;
        double left = Double.MAX_VALUE;
        double bottom = -Double.MAX_VALUE;
        double right = -Double.MAX_VALUE;
        if (p1 != null) {
            top = Math.min(top, p1.y);
            left = Math.min(left, p1.x);
            bottom = Math.max(bottom, p1.y);
            right = Math.max(right, p1.x);
        }
        if (p2 != null) {
            top = Math.min(top, p2.y);
            left = Math.min(left, p2.x);
            bottom = Math.max(bottom, p2.y);
            right = Math.max(right, p2.x);
        }
        if (p3 != null) {
            top = Math.min(top, p3.y);
            left = Math.min(left, p3.x);
            bottom = Math.max(bottom, p3.y);
            right = Math.max(right, p3.x);
        }

        // top stays at MAX_VALUE only when no point exists; in that case an empty rectangle is
        // returned.
        if (top != Double.MAX_VALUE) {
            return new DRectangle(top, left, bottom - top, right - left);
        } else {
            return new DRectangle();
        }
    }

    /**
     * Returns a size of the object. This method uses the getBounds() method.
     **/
    @Override
    public DDimension getSize() {
        // DDimension gets width first, unlike DRectangle's constructor order.
        DRectangle r = getBounds();
        return new DDimension(r.width, r.height);
    }

    @Override
    public boolean isVisible() {
        // UNDEF and any other code fall through and are never drawn.
        switch (ba) {
        case PARALLELE:
        case BEZUG_PARALLELE:
            return KafPlotProperties.isBedParallelVisible;
        case GERADE:
            return KafPlotProperties.isBedGeradeVisible;
        case RECHTER_WINKEL:
            return KafPlotProperties.isBedWinkelVisible;
        case ABSTAND_PP:
        case ABSTAND_GP:
            return KafPlotProperties.isBedAbstandVisible;
        case BOGEN:
        case BOGEN_PUNKT:
            return KafPlotProperties.isBedBogenVisible;
        }
        // Fehler:
        return false;
    }

    @Override
    public boolean isViewable(IViewport viewport) {
        // A condition without points has an empty bounds rectangle, so it depends on the viewport
        // whether it counts as viewable.
        return viewport.intersects(getBounds());
    }

    @Override
    public void drawObject(IGraphics g, boolean printing, boolean selected) {
        // Drawing order: lines and symbols first, then the label when dimensions are enabled, and,
        // for a selection, the points and the reference on top.
        if (!isVisible()) {
            return;
        }

        // Zeichnen, wenn sichtbar:
        if (!isViewable(g.getViewport())) {
            return;
        }

        // Bedingungslinie (foreground extra):
        drawForeground(g, printing, selected);

        // Bedingungsbeschriftung:
        if (KafPlotProperties.isMaszeVisible()) {
            drawInscription(g, printing, selected);
        }

        // Selektierte Objekte werden extra markiert:
        if (selected) {
            if (p1 != null) {
                p1.drawObject(g, KafPlotProperties.isPunktArtVisible, selected);
            }
            if (p2 != null) {
                p2.drawObject(g, KafPlotProperties.isPunktArtVisible, selected);
            }
            if (p3 != null) {
                p3.drawObject(g, KafPlotProperties.isPunktArtVisible, selected);
            }
            if (referenz != null) {
                // The reference is drawn as selected too; it does the same for its own reference.
                referenz.drawObject(g, printing, selected);
            }
        }
    }

    /**
     * drawObject does not call this; all drawing happens in drawForeground and drawInscription.
     */
    @Override
    public void drawBackground(IGraphics g, boolean printing, boolean selected) {
        // not used by this object
    } // drawBackground

    /**
     * One shared text style for all condition labels.
     */
    private static final TextArt ta = TextArt.create(1);

    /**
     * The checks run in a fixed order: off always wins, then 2004, then the statistic range, then
     * 2001 or a missing default colour, and only then defaultColor.
     */
    private Color getColor() {
        if (!isOn()) {
            return KafPlotColor.OFFLINE;
        }

        int cols = KafPlotProperties.getColorMessSwitch();

        if (cols == 2004) {
            // Colour comes from g through the mgwColor scale.
            return KafPlotProperties.mgwColor.getColor(g);
        } else if (cols >= 2011 && cols <= 2019) {
            return KafPlotColor.getStatColor(cols, stat);
        } else if (cols == 2001 || defaultColor == null) {
            // The key is 60 plus the type code, e.g. BOGEN (6) looks up 66.
            return KafPlotProperties.mmaColor.getColor(Integer.valueOf(60 + ba));
        } else {
            return defaultColor;
        }
    }

    @Override
    public void drawInscription(IGraphics g, boolean printing, boolean selected) {
        // The label is anchored at getCatchPoint and skipped when that is null or outside the
        // clip.
        final Graphics og = g.getGraphics();
        // Bezeichnerkoordinaten (ancor-point):
        final DPoint pa = getCatchPoint();
        if (pa == null) {
            return;
        }

        // Für die reine Darstellung, muss der Punkt innerhalb des Clip-Rechtecks
        // liegen, da sonst Missverständnisse in der Darstellung entstehen.
        if (!g.contains(pa)) {
            // falscher punkt (nicht im clip rect)
            return;
        }

        // Farbe einstellen:
        if (selected) {
            // XOR mode lets a second draw of the selected label erase it again.
            og.setColor(Color.white);
            og.setXORMode(Color.magenta);
        } else {
            og.setPaintMode();
            og.setColor(getColor());
        }

        String s = null;

        // Ancor-point:
        double gr = getRichtung() + g.getRotation();

        switch (ba) {
        case ABSTAND_GP:
            // No break: ABSTAND_GP turns by 90 degrees and then falls into the ABSTAND_PP case to
            // share its text.
            gr += Math.PI / 2; // <-- 90°
        case ABSTAND_PP:
            // Abstand geschrieben:
            s = "-" + IFormat.f_2k.format(l).toString() + "-";
            break;
        case PARALLELE:
            // Abstand geschrieben:
            if (l != 0) {
                s = "-#" + IFormat.f_2k.format(l).toString() + "-";
            } else {
                // Without a nominal distance only the parallel sign is written.
                s = "-#-";
            }

            gr += Math.PI / 2; // <-- 90°
            break;
        case BOGEN_PUNKT:
            // No text is built when the reference radius is 0, and this type keeps the unrotated
            // direction.
            if (referenz.l != 0) {
                s = "r=" + IFormat.f_2k.format(referenz.l).toString();
            }
            break;
        default:
        }
        // Schreibe Maße:
        if (s != null) {
            // Text bei negativer Richtung um 180° drehen:
            gr = gr < 0 ? gr += Math.PI : gr;
            // Negative angles are shifted by pi first, e.g. -0.5 rad becomes about 2.64 rad.
            TextSymbol.paint(og, s, g.getGraphicPoint(pa, new java.awt.Point()), ta, 4, 0, gr, 1);
        }
    }

    @Override
    public void drawForeground(IGraphics g, boolean printing, boolean selected) {
        // The colour setup matches drawInscription: XOR for a selection, normal paint with
        // getColor otherwise.
        final Graphics og = g.getGraphics();

        // Farbe einstellen:
        if (selected) {
            og.setColor(Color.white);
            og.setXORMode(Color.magenta);
        } else {
            og.setPaintMode();
            og.setColor(getColor());
        }

        // Bedingungslinien zeichnen:
        switch (ba) {
        case ABSTAND_GP:
        case PARALLELE:
        case BEZUG_PARALLELE:
            // Abstand zwischen p1 und p2 zeichnen:
            if (p1 == null || p2 == null) {
                break;
            }
            if (selected) {
                // Selected lines are drawn with width 2; unselected ones with the default width.
                g.drawLine(p1, p2, 2);
            } else {
                g.drawLine(p1, p2);
            }
            break;
        case GERADE:
            // GERADE and RECHTER_WINKEL both draw the two legs p2-p3 and p1-p2, each only when
            // both of its end points exist.
            if (p2 != null && p3 != null) {
                if (selected) {
                    g.drawLine(p2, p3, 2);
                } else {
                    g.drawLine(p2, p3);
                }
            }
            if (p1 != null && p2 != null) {
                if (selected) {
                    g.drawLine(p1, p2, 2);
                } else {
                    g.drawLine(p1, p2);
                }
            }
            break;
        case RECHTER_WINKEL:
            if (p2 != null && p3 != null) {
                if (selected) {
                    g.drawLine(p2, p3, 2);
                } else {
                    g.drawLine(p2, p3);
                }
            }
            if (p1 != null && p2 != null) {
                if (selected) {
                    g.drawLine(p1, p2, 2);
                } else {
                    g.drawLine(p1, p2);
                }
            }
            break;
        case BOGEN:
            // Einzeichnen eines Polylines:
            if (p1 == null || p2 == null || p3 == null) {
                break;
            }
            // Bestimmung der Bogenlage:
            boolean right = isRightPunkt(p2, p3, p1);
            Polygon players = g.getGraphicBogenPolygon(p2, p3, right ? l : -l);
            if (selected) {
                g.drawPolyline(players.xpoints, players.ypoints, players.npoints, 2);
            } else {
                // The unselected arc goes straight to the AWT Graphics; the selected one goes
                // through IGraphics to get width 2.
                og.drawPolyline(players.xpoints, players.ypoints, players.npoints);
            }
            break;
        }

        // Symbole einzeichnen:
        switch (ba) {
        case GERADE:
            if (p1 == null || p2 == null) {
                break;
            }
            drawGeradeWinkel(g, p1, p2);
            break;
        case RECHTER_WINKEL:
            // Winkelsymbole einzeichnen:
            if (p1 == null || p2 == null || p3 == null) {
                break;
            }
            drawRechterWinkel(g, p1, p2, p3); // 90°-Winkel
            break;
        case ABSTAND_GP:
            if (p1 == null || p2 == null || p3 == null) {
                break;
            }
            // The distance arrow runs from p3 to its foot on line p1-p2, with heads at both ends.
            DPoint pl = getLotPunkt(p3);
            drawPfeil(g, p3, pl, true);
            break;
        case ABSTAND_PP:
            if (p1 == null || p2 == null) {
                break;
            }
            drawPfeil(g, p1, p2, true);
            break;
        case BOGEN_PUNKT:
            if (p1 == null) {
                break;
            }
            // Only one head, at the reference's p1; this needs referenz to be set.
            drawPfeil(g, referenz.p1, p1, false);
            break;
        }
    }

    /**
     * Zeichnet eine Pfeilspitze an p1 und, wenn op2 gesetzt ist, eine weitere
     * an p2.
     **/
    public void drawPfeil(IGraphics g, DPoint p1, DPoint p2, boolean op2) {
        // (nx, ny) is a screen-space unit vector from the line orientation plus view rotation.
        // Both heads use it with opposite signs, so they mirror each other, and each is skipped
        // when its point lies outside the clip.
        final Graphics og = g.getGraphics();
        double ang = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation() - Math.PI / 2;
        double nx = Math.cos(ang);
        double ny = Math.sin(ang);

        // Pfeilspitze an p1:
        if (g.contains(p1)) {
            Point ap1 = g.getGraphicPoint(p1, new Point());

            // Verlaengerung fuer 'Punktfreiraum'
            int ve = 4;
            // The tip is pushed 4 px along the vector so the head leaves room for the point
            // symbol.
            ap1.x += (int) (nx * ve);
            ap1.y += (int) (ny * ve);

            // A 24 px shaft plus two barbs that end 14 px along and 3 px to either side.
            og.drawLine(ap1.x, ap1.y, ap1.x + (int) Math.rint(nx * 24), ap1.y + (int) Math.rint(ny * 24));
            og.drawLine(ap1.x, ap1.y, ap1.x + (int) Math.rint(nx * 14 - ny * 3), ap1.y + (int) Math.rint(ny * 14 + nx * 3));
            og.drawLine(ap1.x, ap1.y, ap1.x + (int) Math.rint(nx * 14 + ny * 3), ap1.y + (int) Math.rint(ny * 14 - nx * 3));
        }

        // Pfeilspitze an p2:
        if (op2 && g.contains(p2)) {
            Point ap2 = g.getGraphicPoint(p2, new java.awt.Point());

            // Verlaengerung fuer 'Punktfreiraum'
            int ve = 4;
            ap2.x -= (int) (nx * ve);
            ap2.y -= (int) (ny * ve);

            og.drawLine(ap2.x, ap2.y, ap2.x - (int) Math.rint(nx * 24), ap2.y - (int) Math.rint(ny * 24));
            og.drawLine(ap2.x, ap2.y, ap2.x - (int) Math.rint(nx * 14 - ny * 3), ap2.y - (int) Math.rint(ny * 14 + nx * 3));
            og.drawLine(ap2.x, ap2.y, ap2.x - (int) Math.rint(nx * 14 + ny * 3), ap2.y - (int) Math.rint(ny * 14 - nx * 3));
        }
    }

    private void drawRechterWinkel(IGraphics g, DPoint p1, DPoint p2, DPoint p3) {
        if (!g.contains(p2)) {
            return;
        }
        // The marker is drawn only when the corner p2 is visible.
        double ang = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation() - Math.PI / 2;
        double nx = Math.cos(ang);
        double ny = Math.sin(ang);
        // The sign of the dot product of n with p2->p3 gives s=+1 or -1, which mirrors the
        // cross-wise offsets so the marker opens towards p3.
        double s = nx * (p3.x - p2.x) + ny * (p3.y - p2.y);
        s = s < 0 ? -1 : 1; // Seite von p3
        Point ap2 = g.getGraphicPoint(p2, new java.awt.Point());

        // Three points: 13 px along one leg, a corner 8 px along both, and 13 px along the other
        // leg.
        int[] ax = new int[] { ap2.x - (int) Math.rint(nx * 13), ap2.x - (int) Math.rint(nx * 8 - ny * 8 * s),
                ap2.x - (int) Math.rint(-ny * 13 * s) };
        int[] ay = new int[] { ap2.y - (int) Math.rint(ny * 13), ap2.y - (int) Math.rint(ny * 8 + nx * 8 * s),
                ap2.y - (int) Math.rint(nx * 13 * s) };

        g.getGraphics().drawPolyline(ax, ay, ax.length);

    }

    private void drawGeradeWinkel(IGraphics g, DPoint p1, DPoint p2) {
        if (!g.contains(p2)) {
            return;
        }

        // Adds +pi/2 or -pi/2 depending on whether p1 lies right of p2, so the symbol's
        // orientation depends on which side of p2 p1 lies.
        double ang = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation()
            + (p1.x > p2.x ? Math.PI / 2 : -Math.PI / 2);
        double nx = Math.cos(ang);
        double ny = Math.sin(ang);
        Point ap2 = g.getGraphicPoint(p2, new java.awt.Point());

        // A five-point open polyline centred on p2, symmetric about the turned direction.
        int[] ax = new int[] { ap2.x + (int) Math.rint(nx * 13), ap2.x + (int) Math.rint(nx * 8 - ny * 8),
                ap2.x + (int) Math.rint(-ny * 13), ap2.x - (int) Math.rint(nx * 8 + ny * 8), ap2.x - (int) Math.rint(nx * 13) };
        int[] ay = new int[] { ap2.y + (int) Math.rint(ny * 13), ap2.y + (int) Math.rint(ny * 8 + nx * 8),
                ap2.y + (int) Math.rint(nx * 13), ap2.y - (int) Math.rint(ny * 8 - nx * 8), ap2.y - (int) Math.rint(ny * 13) };

        g.getGraphics().drawPolyline(ax, ay, ax.length);
    }

    // Datenstruktur:
    // byte Kennung (16)
    // byte Bedingungsart
    // int flags
    // Punktnummern p1, p2, p3
    // byte l-Kennung (7 oder 0), ggf. float l
    // float g
    // Statistik oder byte 0

    public void writeObject(DataOutput out) throws IOException {
        // Format:
        out.writeByte(16);
        // ba is written as one byte: codes 0 to 9 fit, and UNDEF (-1) becomes 0xFF, which readByte
        // returns as -1.
        out.writeByte(ba);
        out.writeInt(flags);
        PunktNummer.writeObject(p1 != null ? p1.nr : 0, out);
        PunktNummer.writeObject(p2 != null ? p2.nr : 0, out);
        PunktNummer.writeObject(p3 != null ? p3.nr : 0, out);
        // The marker byte 7 or 0 tells readObject whether a float l follows; l is narrowed to
        // float.
        if (l != 0) {
            out.writeByte(7);
            out.writeFloat((float) l); // m! nur float!
        } else {
            out.writeByte(0);
        }
        out.writeFloat(g);
        // Werte der Bemerkung werden nicht eingetragen!

        // Nur gesetzte Statistik eintragen (optionales Eingabefeld)
        if (hasStatistik() && KpvIOProperties.writeStatistik() != false) {
            getStatistik().writeObject(out);
        } else {
            out.writeByte(0);
        }
    } // writeObject

    /**
     * Liest die Bedingung ein und liefert eine Instanz der Bedingung zurück.
     * Die Punkte werden als neue Punkt-Objekte mit den gelesenen Nummern
     * angelegt.
     **/
    public static PunktContainer readObject(DataInput in) throws IOException {
        // Reading starts at the type byte, so the caller must already have consumed the leading
        // identifier byte that writeObject writes.
        Bedingung c = new Bedingung();
        c.ba = in.readByte();
        // Restores the stored flags, which replaces the on bit the constructor set.
        c.flags = in.readInt();
        // Three new Punkt objects are always created, even for number 0, so after reading p1 to p3
        // are never null but hold only numbers.
        c.p1 = new Punkt(PunktNummer.readObject(in));
        c.p2 = new Punkt(PunktNummer.readObject(in));
        c.p3 = new Punkt(PunktNummer.readObject(in));
        // l is read only when the marker byte is non-zero, matching writeObject; otherwise it
        // stays 0.
        if (in.readByte() != 0) {
            c.l = in.readFloat(); // m!
        }
        // Streams older than version 110 end after l, so g and the statistics are left unset.
        if (KpvIOProperties.RVER >= 110) {
            c.g = in.readFloat();
            c.setStatistik(Stat.readObject(in));
        }
        return c;
    } // readObject

    // ------------------------------------------------------- Tools

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": ");
        sb.append(ba);
        if (p1 != null) {
            sb.append(" p1=" + p1.nr);
        }
        if (p2 != null) {
            sb.append(" p2=" + p2.nr);
        }
        if (p3 != null) {
            sb.append(" p3=" + p3.nr);
        }
        if (l != 0) {
            sb.append(" " + GeoNumberFormat.m02.format(l).toString());
        }
        return sb.toString();
    }

    /** Key for use in a hash map. */
    public HashKey getHashKey() {
        // A new wrapper is created on each call; two keys match through HashKey.equals, not
        // through identity.
        return new HashKey(this);
    }

    /**
     * Inner class to be used as key in a hashmap.
     **/
    class HashKey {
        /**
         * Inner class: each key also holds a reference to the Bedingung that created it.
         */
        Bedingung b;

        HashKey(Bedingung b) {
            this.b = b;
        }

        @Override
        public int hashCode() {
            // Summing point numbers makes the hash independent of point order, which matches
            // equals allowing swapped points. Example: numbers 10, 20 and 30 give 60, and swapping
            // p1 and p3 gives the same 60.
            long z = 0;
            if (b.p1 != null) {
                z += b.p1.nr;
            }
            if (b.p2 != null) {
                z += b.p2.nr;
            }
            if (b.p3 != null) {
                z += b.p3.nr;
            }
            if (b.referenz != null) {
                if (b.referenz.p1 != null) {
                    z += b.referenz.p1.nr;
                }
                if (b.referenz.p2 != null) {
                    z += b.referenz.p2.nr;
                }
                if (b.referenz.p3 != null) {
                    z += b.referenz.p3.nr;
                }
            }

            // Folds the high 32 bits into the low ones before narrowing to int.
            return (int) ((z) ^ (z >> 32));
        }

        @Override
        public boolean equals(Object obj) {
            // Points are compared by identity (==), not Punkt.equals, and only types 1, 2, 4 and 5
            // can return true.
            if (obj instanceof HashKey) {
                Bedingung b = ((HashKey) obj).b;
                // Bedingungsart gleich?
                if (this.b.ba == b.ba) {
                    // GERADE and RECHTER_WINKEL: the middle point must match and the end points
                    // may be swapped, so 1-2-3 equals 3-2-1.
                    if (this.b.ba == 1 || this.b.ba == 2) {
                        // p2 muss gleich sein, p1 und p3 dürfen vertauscht sein
                        if (this.b.p2 == b.p2) {
                            return (this.b.p1 == b.p1 && this.b.p3 == b.p3) || (this.b.p1 == b.p3 && this.b.p3 == b.p1);
                        }

                    } else if (this.b.ba == 4) {
                        // p3 und Abstand gleich, p1 und p2 dürfen vertauscht sein
                        if (this.b.p3 == b.p3 && this.b.l == b.l) {
                            // ABSTAND_GP: the measured point p3 and the distance must match, and
                            // the line points may be swapped.
                            return (this.b.p1 == b.p1 && this.b.p2 == b.p2) || (this.b.p1 == b.p2 && this.b.p2 == b.p1);
                        }

                    } else if (this.b.ba == 5) {
                        // Abstand gleich, p1 und p2 dürfen vertauscht sein
                        if (this.b.l == b.l) {
                            // ABSTAND_PP: the distance must match exactly (double ==), and the two
                            // points may be swapped.
                            return (this.b.p1 == b.p1 && this.b.p2 == b.p2) || (this.b.p1 == b.p2 && this.b.p2 == b.p1);
                        }
                    }
                }
            }
            return false;
        }

    } // HashKey class
}
