package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.text.GeoNumberFormat;

import java.util.Vector;

/**
 Orthogonallinie für Einrechenpunkte.
 */
public class OrthoLinie extends Vector {

// Attribute
    private Punkt oa = null;
    private Punkt oe = null;

    private double sm = 1;
    private double xa, ya, xe, ye;
    private boolean xeAbgeleitet = false;
    private double x0, y0, X0, Y0;
    private double maxDist;

    private double o, a, oT, aT;
    private boolean param = false;

// Konstruktor
    /**
     Leere Orthogonallinie.
     */
    public OrthoLinie() {
    }

    /**
     Orthogonallinie mit Anfangs- und Endpunkt.
     */
    public OrthoLinie(Punkt op1, Punkt op2) {
        setAnfangsPunkt(op1);
        setEndPunkt(op2);
    }

    /**
     Orthogonallinie mit Anfangs- und Endpunkt, Anfangsmass, Anfangsordinate
     (Endmass ist L„nge des Linie, Endordinate ist 0).
     */
    public OrthoLinie(Punkt op1, Punkt op2, double xa, double ya) {
        setAnfangsPunkt(op1);
        setEndPunkt(op2);
        setAnfangsMass(xa);
        setAnfangsOrdinate(ya);
    }

    /**
     Orthogonallinie mit Anfangs- und Endpunkt, Anfangsmass, Anfangsordinate,
     Endmass und Endordinate.
     */
    public OrthoLinie(Punkt op1, Punkt op2, double xa, double ya, double xe, double ye) {
        setAnfangsPunkt(op1);
        setEndPunkt(op2);
        setAnfangsMasse(xa, ya);
        setEndMasse(xe, ye);
    }

// Methoden f¸r Attribute
    /**
     Setze den Anfangspunkt der Messung.
     */
    public void setAnfangsPunkt(Punkt oa) {
        this.oa = oa;
        // Changing the start point also resets the start measure and ordinate to 0.
        xa = ya = 0;
        param = false;
    }

    /**
     Gib den Anfangspunkt der Messung zur¸ck.
     */
    public Punkt getAnfangsPunkt() {
        // If no start point was set, the first element of the list is used lazily and stored in
        // oa.
        if (oa == null && size() > 0) oa = (Punkt) firstElement();
        return oa;
    }

    /**
     Gib den Punkt auf Ordinate 0 am Anfang zur¸ck.
     */
    public Punkt getAnfangsNullPunkt() {
        // With a nonzero start ordinate, the foot point at (xa, 0) is computed instead of
        // returning the measured point.
        return (ya == 0 ? getAnfangsPunkt() : getPunktOf(xa, 0));
    }

    /**
     Setze den Endpunkt der Messung.
     */
    public void setEndPunkt(Punkt oe) {
        this.oe = oe;
        xe = ye = 0;
        param = false;
    }

    /**
     Gib den Endpunkt der Messung zur¸ck.
     */
    public Punkt getEndPunkt() {
        if (oe == null && size() > 0) oe = (Punkt) lastElement();
        return oe;
    }

    /**
     Setze den Massstab f¸r die Messung.
     */
    public void setMasstab(double sm) {
        this.sm = sm;
        param = false;
    }

    /**
     Gib den Massstab der Messung zur¸ck.
     */
    public double getMasstab() {
        return sm;
    }

    /**
     Setze das Anfangsmass der Messung.
     */
    public void setAnfangsMass(double xa) {
        this.xa = xa;
        param = false;
    }

    /**
     Gib das Anfangsmass der Messung zur¸ck.
     */
    public double getAnfangsMass() {
        return xa;
    }

    /**
     Setze die Anfangsordinate der Messung.
     */
    public void setAnfangsOrdinate(double ya) {
        this.ya = ya;
        param = false;
    }

    /**
     Gib die Anfangsordinate der Messung zur¸ck.
     */
    public double getAnfangsOrdinate() {
        return ya;
    }

    /**
     Setze die Anfangswerte des Einrechenelementes.
     */
    public void setAnfangsMasse(double xa, double ya) {
        this.xa = xa;
        this.ya = ya;
        param = false;
    }

    /**
     Setze das Endmass der Messung.
     */
    public void setEndMass(double xe) {
        this.xe = xe;
        xeAbgeleitet = false;
        param = false;
    }

    /**
     Gib das Endmass der Messung zur¸ck.
     */
    public double getEndMass() {
        // xe may be derived by setTrafoParameter, so the parameters are refreshed before it is
        // returned.
        if (!param) setTrafoParameter();
        return xe;
    }

    /**
     Setze die Endordinate der Messung.
     */
    public void setEndOrdinate(double ye) {
        this.ye = ye;
        param = false;
    }

    /**
     Gib die Endordinate der Messung zur¸ck.
     */
    public double getEndOrdinate() {
        return ye;
    }

    /**
     Setze die Endwerte der Orthogonallinie.
     */
    public void setEndMasse(double xe, double ye) {
        this.xe = xe;
        xeAbgeleitet = false;
        this.ye = ye;
        param = false;
    }

    /**
     Setze die maximale Abweichung.
     */
    public void setMaxEinrechenDistance(double d) {
        maxDist = d;
    }

    /**
     Gib die maximale Entfernung zur¸ck.
     */
    public double getMaxEinrechenDistance() {
        return maxDist;
    }

    /**
     Ist dieses Objekt ein Streckenelement.
     */
    public boolean isStrecke() {
        // The line counts as a plain distance element only with no points and zero start measure
        // and zero ordinates.
        return (size() == 0 && xa == 0 && ya == 0 && ye == 0);
    }

    /**
     Gib die Messung vom Anfangspunkt zum Endpunkt zur¸ck.
     */
    public Messung getEndMessung() {
        if (!param) setTrafoParameter();
        Messung m = getMessungOf(oe);
        // For a plain distance, only the derived length m.l1 is kept, in a new Messung of type
        // 220.
        if (isStrecke()) m = new Messung(Messung.STRECKE, oa, oe, m.l1, 0);
        return m;
    }

// Sonstige Funktionen und Methoden
    /**
     Gib den Punkt mit dem Index aus dieser Linie zur¸ck.
     */
    public Punkt getPunktAt(int i) {
        return (Punkt) elementAt(i);
    }

    /**
     Gib die Messung (Mass/Ordinate) vom Anfangspunkt dieser Linie zu dem
     Punkt mit dem Index aus dieser Linie zur¸ck.
     */
    public Messung getMessungAt(int i) {
        return getMessungOf((Punkt) elementAt(i));
    }

    /**
     Gib die Messung (Mass/Ordinate) vom Anfangspunkt dieser Linie die Orthogonalprojektion
     des ¸bergebenen Punktes auf diese Linie zur¸ck.
     */
    public Messung getMessungOf(Punkt p) {
        if (!param) setTrafoParameter();

        return new Messung(Messung.ORTHO_PUNKT,
                p,
                null,
                (xa + (aT * (p.x - oa.x) - oT * (p.y - oa.y))),
                (ya + (oT * (p.x - oa.x) + aT * (p.y - oa.y))));
    }

    /**
     Transformiere die ¸bergebene Messung auf dieses Einrechenelement.
     */
    public Punkt getPunktOf(Messung m) {
        return getPunktOf(m.l1, m.l2);
    }

    /**
     Transformiere das ¸bergebene Mass/Ordinate auf dieses Einrechenelement.
     */
    public Punkt getPunktOf(double l1, double l2) {
        if (!param) setTrafoParameter();

        Punkt p = new Punkt(0L, 0.0, 0.0);
        // Forward transformation: the offset (l1-xa, l2-ya) is rotated and scaled by (o, a) and
        // added to oa. With a=1 and o=0, l1 moves along x and l2 along y.
        p.y = (oa.y + o * (l1 - xa) + a * (l2 - ya));
        p.x = (oa.x + a * (l1 - xa) - o * (l2 - ya));
        return p;
    }

    /**
     Gib den Punkt mit dem Index aus dieser Linie auf der Linie zur¸ck.
     */
    public Punkt getLotfusspunktAt(int i) {
        return getLotfusspunktOf((Punkt) elementAt(i));
    }

    /**
     Liefere einen Punkt als Orthogonalprojektion des ¸bergebenen Punktes
     auf diese Linie.
     */
    public Punkt getLotfusspunktOf(Punkt p) {
        if (!param) setTrafoParameter();

        Punkt lp = new Punkt();
        double xAlt = (xa + (aT * (p.x - oa.x) - oT * (p.y - oa.y)));
        double yAlt = (ya + (oT * (p.x - oa.x) + aT * (p.y - oa.y)));
        // The ordinate is forced to 0 (l2 = 0, hence -ya), which projects the point onto the
        // baseline.
        lp.y = (oa.y + o * (xAlt - xa) + a * (-ya));
        lp.x = (oa.x + a * (xAlt - xa) - o * (-ya));
        return lp;
    }

    /**
     Gib den Cosinuswinkelparamter dieser Transformation zur¸ck.
     */
    public double getA() {
        if (!param) setTrafoParameter();
        return a;
    }

    /**
     Gib den Sinuswinkelparamter dieser Transformation zur¸ck.
     */
    public double getO() {
        if (!param) setTrafoParameter();
        return o;
    }

    /**
     Setze den Punkt mit dem Index aus der Einrechenlinie auf die
     Orthogonale. Dieser Punkt bekommt dazu die Dekoration verschoben.
     */
    public void setPunktInLinieAt(int i)
            throws SurveyException {
        if (!param) setTrafoParameter();
        Punkt p = (Punkt) elementAt(i);
        double xAlt = (xa + (aT * (p.x - oa.x) - oT * (p.y - oa.y)));
        double yAlt = (ya + (oT * (p.x - oa.x) + aT * (p.y - oa.y)));

        double y = (oa.y + o * (xAlt - xa) + a * (-ya));
        double x = (oa.x + a * (xAlt - xa) - o * (-ya));
        // dy/dx record the total shift from the position before any earlier shift (p.y - p.dy), so
        // repeated calls do not add up.
        p.dy = (float) (y - (p.y - p.dy));
        p.dx = (float) (x - (p.x - p.dx));
        p.dl = (float) Math.abs(yAlt);
        p.y = y;
        p.x = x;
        // The point is moved before the check, so it stays moved even when the exception is
        // thrown.
        if (Math.abs(yAlt) > maxDist) {
            throw new SurveyException("Fehler in Einrechenlinie von Punkt " + oa.nr + " nach Punkt " + oe.nr, "Einrechenpunkt " + p.nr + " wurde mit einer Abweichung von " + GeoNumberFormat.koo03.format(yAlt).toString() + " eingerechnet");
        }
    }

    /**
     Berechne die Parameter zur Transformationberechnung.
     */
    private void setTrafoParameter() {
        if (oa == null && size() > 0) oa = (Punkt) firstElement();
        if (oe == null && size() > 0) oe = (Punkt) lastElement();
        // With missing or identical end points, param stays false and every dependent getter uses
        // stale or zero parameters.
        if (oa == null || oe == null || oa == oe) return;

        // Masstab der Linie bestimmen
        sm = DataBase.getStreckeMasstab((oa.y + oe.y) / 2);

        double sme = (sm * sm) * ((oe.x - oa.x) * (oe.x - oa.x) + (oe.y - oa.y) * (oe.y - oa.y));
        // If no end measure was given (or it was derived before), xe is derived from the scaled
        // length by Pythagoras.
        // Example: with length 10, ya=0, ye=6, xa=0, the result is xe=8. If |ye-ya| exceeds the
        // length, xe becomes NaN.
        if (xe == 0 || xeAbgeleitet) {
            xeAbgeleitet = true;
            xe = (xa + Math.sqrt(sme - (ye - ya) * (ye - ya)));
        }
        double N = ((xe - xa) * (xe - xa) + (ye - ya) * (ye - ya));
        // o and a are sine- and cosine-like terms of rotation times scale. N is the squared
        // measured length of the segment between the start and end values.
        o = (((xe - xa) * (oe.y - oa.y) - (ye - ya) * (oe.x - oa.x)) / N);
        a = (((ye - ya) * (oe.y - oa.y) + (xe - xa) * (oe.x - oa.x)) / N);

        // oT and aT form the inverse of the 2x2 rotation-scale matrix [[a,-o],[o,a]].
        N = (a * a + o * o);
        oT = -o / N;
        aT = a / N;

        param = true;

    }

    /**
     Ist dieses gefundene Parameter korrekt.
     */
    private boolean isCorrectParameter() {
        return (!Double.isNaN(xe) &&
                !Double.isNaN(o) && !Double.isNaN(a) &&
                !Double.isNaN(oT) && !Double.isNaN(aT));
    }
    private boolean _drawText = true;

    public void drawSymbol(IGraphics dc) {
        drawSymbol(dc, false);
    }

    /**
     Zeichne diese Linie
     mit oder ohne Punktart.
     */
    public void drawSymbol(IGraphics dc, boolean art) {
        dc.getGraphics();
        if (getAnfangsPunkt() == null) {
            return;
        }

        if (!param) setTrafoParameter();

        // Parameters could not be computed, so only the start point is drawn.
        if (!param) {
            if (oa != null) {
                oa.drawObject(dc, KafPlotProperties.isPunktArtVisible, true);
            }
        } else if (!isCorrectParameter()) {
            new Messung(Messung.ORTHO_LINIE, oa, oe).drawSymbol(dc, art);
        } else {
            Punkt pa = oa;
            Punkt pe = oe;
            Messung m = null;
            Punkt x = null;
            // Orthogonale am Anfangspunkt/Endpunkt zeichnen
            if (ya != 0) {
                pa = getLotfusspunktOf(oa);
                m = new Messung(Messung.ORTHO_PUNKT, oa, pa);
                m.drawSymbol(dc, art);
            }
            // Anfangspunkt
            if (oa != null) {
                oa.drawObject(dc, KafPlotProperties.isPunktArtVisible, art);
            }
            if (ye != 0) {
                pe = getLotfusspunktOf(oe);
                m = new Messung(Messung.ORTHO_PUNKT, oe, pe);
                m.drawSymbol(dc, art);

                // oe is drawn here and again in the next block when it differs from oa.
                oe.drawObject(dc, KafPlotProperties.isPunktArtVisible, art);
            }
            if (oe != null && oe != oa) {
                oe.drawObject(dc, KafPlotProperties.isPunktArtVisible, art);
            }

            m = new Messung(Messung.ORTHO_LINIE, pa, pe);
            m.drawSymbol(dc, art);

            // Orthogonalen bei allen anderen Punkten zeichnen
            for (int i = 0; i < size(); i++) {
                if (elementAt(i) instanceof Punkt) {
                    Punkt p = (Punkt) elementAt(i);
                    if (p == oa || p == oe) continue;
                    // Points with a zero coordinate are treated as unplaced and skipped.
                    if (p.y == 0 || p.x == 0) continue;

                    x = getLotfusspunktOf(p);
                    m = new Messung(Messung.ORTHO_PUNKT, p, x);
                    m.drawSymbol(dc, art);
                    m = getMessungOf(p);
                    // Points projecting before the start or beyond the end get an extension line
                    // from their foot point.
                    if (m.l1 < xa) new Messung(Messung.ORTHO_LINIE, x, pa).drawSymbol(dc, art);
                    else if (m.l1 > xe) new Messung(Messung.ORTHO_LINIE, x, pe).drawSymbol(dc, art);

                    p.drawObject(dc, KafPlotProperties.isPunktArtVisible, art);
                }
            }
        }
    }
}
