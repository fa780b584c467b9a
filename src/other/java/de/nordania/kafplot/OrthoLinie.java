package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.text.GeoNumberFormat;

import java.util.Vector;

/**
 * <p>
 * Die Klasse OrthoLinie beinhaltet die Messungen einer beliebigen orthogonalen
 * Linie in eine Basislinie.
 * </p>
 */
public class OrthoLinie extends Vector {
    /**
     * The cached parameters depend on the start point, end point, both measures and ordinates, so
     * every setter of these clears param and the next query recomputes them.
     */
    private Punkt anfangsPunkt = null;
    private Punkt endPunkt = null;
    private double masstab = 1.0;
    private double anfangsMass;
    private double anfangsOrdinate;
    private double endMass;
    private boolean endMassAbgeleitet = false;
    private double endOrdinate;
    private double x0;
    private double y0;
    private double X0;
    private double Y0;
    /**
     * No setter clears param for this value because it is only compared in setPunktInLinieAt and
     * is not part of the transformation. Its default of 0 means any non-zero ordinate is reported
     * there.
     */
    private double maxDist; // maximal zulässiger Ordinatenabstand beim Einrechnen
    /**
     * rotSin and rotCos map line measures to coordinates and include the scale between the two.
     * Their squared length is (coordinate distance / measured distance) squared.
     */
    private double rotSin;
    private double rotCos;
    /**
     * invSin and invCos are the inverse of rotSin and rotCos, dividing by the same squared length
     * so that coordinates map back to measures.
     */
    private double invSin;
    private double invCos;
    /**
     * This is true only after setTrafoParameter has found two distinct end points.
     */
    private boolean param = false;

    /**
     * Konstructor einer Linie
     */
    public OrthoLinie() {
    }


    /**
     * Konstructor einer Linie
     */
    public OrthoLinie(Punkt p1, Punkt p2) {
        setAnfangsPunkt(p1);
        setEndPunkt(p2);
    }


    /**
     * Konstructor einer Linie
     */
    public OrthoLinie(Punkt p1, Punkt p2, double dl1, double dl2) {
        setAnfangsPunkt(p1);
        setEndPunkt(p2);
        setAnfangsMass(dl1);
        setAnfangsOrdinate(dl2);
    }


    /**
     * Konstructor einer Linie
     */
    public OrthoLinie(Punkt p1, Punkt p2, double dl1, double dl2, double dl3, double dl4) {
        setAnfangsPunkt(p1);
        setEndPunkt(p2);
        setAnfangsMasse(dl1, dl2);
        setEndMasse(dl3, dl4);
    }


    /**
     * Anfangspunkt dieser Linie festlegen. Abzisse und Ordinate im Anfangspunkt
     * werden dabei auf 0 zurückgesetzt.
     * @param p neuer Anfangspunkt
     */
    public void setAnfangsPunkt(Punkt p) {
        // Setting a new start point also discards its measures, so set the point before the
        // measures, as the constructors do.
        anfangsPunkt = p;
        anfangsMass = 0.0;
        anfangsOrdinate = 0.0;
        param = false;
    }


    /**
     * Anfangspunkt dieser Linie erfragen. Ist keiner gesetzt, wird das erste
     * Element des Vectors verwendet.
     * Den Punkt auf der Linien-Achse mit Ordinate 0 bekommt man durch getAnfangsNullPunkt().
     * @return Anfangspunkt der Linie
     */
    public Punkt getAnfangsPunkt() {
        // The fallback is stored in anfangsPunkt, so later additions to the Vector no longer
        // change the start point.
        if (anfangsPunkt == null) {
            if (size() > 0) {
                anfangsPunkt = (Punkt) firstElement();
            }
        }
        return anfangsPunkt;
    }


    /**
     * Der Punkt auf der Achse dieser Linie, der die Abzisse im Anfangspunkt hat und die Ordinate
     * 0 besitzt.
     * @return Punkt auf der Linien-Achse
     */
    public Punkt getAnfangsNullPunkt() {
        // With ordinate 0 the start point already lies on the axis, so no transformation is
        // needed.
        if (anfangsOrdinate == 0.0) {
            return getAnfangsPunkt();
        }
        return getPunktOf(anfangsMass, 0.0);
    }


    /**
     * Endpunkt dieser Linie festlegen. Abzisse und Ordinate im Endpunkt
     * werden dabei auf 0 zurückgesetzt.
     * @param p neuer Endpunkt
     */
    public void setEndPunkt(Punkt p) {
        endPunkt = p;
        endMass = 0.0;
        endOrdinate = 0.0;
        param = false;
    }


    /**
     * Endpunkt dieser Linie erfragen. Ist keiner gesetzt, wird das letzte
     * Element des Vectors verwendet.
     * @return Endpunkt der Linie
     */
    public Punkt getEndPunkt() {
        // The fallback is stored like the start point, so later additions do not move the end
        // point.
        if (endPunkt == null) {
            if (size() > 0) {
                endPunkt = (Punkt) lastElement();
            }
        }
        return endPunkt;
    }


    /**
     * Ma√üstab dieser Linie setzen.
     * @param m Massstab dieser Linie
     */
    public void setMasstab(double m) {
        // setTrafoParameter replaces this value with the scale from DataBase for the mean y of the
        // end points. A value set here only lasts until the next recomputation.
        masstab = m;
        param = false;
    }


    /**
     * Ma√üstab dieser Linie erfragen.
     * @return Massstab dieser Linie
     */
    public double getMasstab() {
        return masstab;
    }


    /**
     * Die Abzisse im Anfangspunkt setzen.
     * @param dl Abzisse im Anfangspunkt
     */
    public void setAnfangsMass(double dl) {
        anfangsMass = dl;
        param = false;
    }


    /**
     * Die Abzisse im Anfangspunkt erfragen.
     * @return Abzisse im Anfangspunkt
     */
    public double getAnfangsMass() {
        return anfangsMass;
    }


    /**
     * Die Ordinate im Anfangspunkt setzen.
     * @param dl Ordinate im Anfangspunkt
     */
    public void setAnfangsOrdinate(double dl) {
        anfangsOrdinate = dl;
        param = false;
    }


    /**
     * Die Ordinate im Anfangspunkt erfragen.
     * @return Ordinate im Anfangspunkt
     */
    public double getAnfangsOrdinate() {
        return anfangsOrdinate;
    }


    /**
     * Ordinate und Abzisse im Anfangspunkt setzen.
     * @param dl1 Abzisse im Anfangspunkt
     * @param dl2 Ordinate im Anfangspunkt
     */
    public void setAnfangsMasse(double dl1, double dl2) {
        anfangsMass = dl1;
        anfangsOrdinate = dl2;
        param = false;
    }


    /**
     * Abzisse im Endpunkt setzen.
     */
    public void setEndMass(double dl) {
        endMass = dl;
        endMassAbgeleitet = false;
        param = false;
    }


    /**
     * Abzisse im Endpunkt erfragen.
     * @return Abzisse im Endpunkt
     */
    public double getEndMass() {
        // endMass may be derived by setTrafoParameter when it is 0, so it is computed before it is
        // returned. The ordinate getter needs no recomputation.
        if (!param) {
            setTrafoParameter();
        }
        return endMass;
    }


    /**
     * Ordinate im Endpunkt setzen.
     */
    public void setEndOrdinate(double dl) {
        endOrdinate = dl;
        param = false;
    }


    /**
     * Ordinate im Endpunkt erfragen.
     * @return Ordinate im Endpunkt
     */
    public double getEndOrdinate() {
        return endOrdinate;
    }


    /**
     * Ordinate und Abzisse im Endpunkt setzen.
     * @param dl1 Abzisse im Endpunkt
     * @param dl2 Ordinate im Endpunkt
     */
    public void setEndMasse(double dl1, double dl2) {
        endMass = dl1;
        endMassAbgeleitet = false;
        endOrdinate = dl2;
        param = false;
    }


    /**
     * Max. Ordinatenabstand der auf dieser Linie einzurechnenden Punkte setzen.
     * @param dl Ordinatenabstand der Einr√§chelinie
     */
    public void setMaxEinrechenDistance(double dl) {
        maxDist = dl;
    }


    /**
     * Max. Ordinatenabstand der auf dieser Linie einzurechnenden Punkte erfragen
     * @return Ordinatenabstand der Einr√§chelinie
     */
    public double getMaxEinrechenDistance() {
        return maxDist;
    }


    /**
     * Falls die Linie nur aus einer Tachymeter-Strecke mit den beiden
     * Anfangs- und Endpunkten besteht, dann wird true zurückgegeben.
     * @return true wenn Linie nur als Tachymetermessung existiert
     */
    public boolean isStrecke() {
        // A plain measured distance has no points on the line and no offsets. endMass is not
        // checked because it is derived.
        return (size() == 0) && (anfangsMass == 0.0) && (anfangsOrdinate == 0.0) && (endOrdinate == 0.0);
    }


    /**
     * Messung Tachymetrischer Endpunkt auf dieser Linie
     * ggf. wird die Messung modifiziert (Basislinien-Eigenschaft)
     * @return die Tachymetermessung (Distanzmessung)
     */
    public Messung getEndMessung() {
        if (!param) {
            setTrafoParameter();
        }

        // The end point is converted into line measures; for a plain distance its abscissa l1
        // becomes the length of a type-220 measurement between the two end points.
        Messung mes = getMessungOf(endPunkt);

        if (isStrecke()) {
            mes = new Messung(220, anfangsPunkt, endPunkt, mes.l1, 0.0);
        }

        return mes;
    }


    /**
     * Einen Punkt auf dieser Linie erfragen.
     * @param index Index des Punktes auf der Linie
     * @return Punkt auf der Linie
     */
    public Punkt getPunktAt(int index) {
        return (Punkt) elementAt(index);
    }


    /**
     * Eine Messung fÅr einen Punkt auf dieser Linie erfragen.
     * @param index Index des Punktes auf der Linie
     * @return Messung des Punktes (Abzisse, Ordinate)
     */
    public Messung getMessungAt(int index) {
        return getMessungOf((Punkt) elementAt(index));
    }


    /**
     * Messung fÅr einen Punkt, der auf dieser Linie liegt bzw. aus dem
     * im rechten Winkel gefÅllten Lot auf die Anfangs-End-Linie erfragen.
     * @param p auf der Linie liegender Punkt
     * @return Messung des Punktes (Abzisse, Ordinate)
     */
    public Messung getMessungOf(Punkt p) {
        if (!param) {
            setTrafoParameter();
        }

        // Rotate the offset from the start point into line measures and shift it by the start
        // measures. In the example under setTrafoParameter, the point (3,4) gives abscissa 5 and
        // ordinate 0.
        return new Messung(200, p, null,
                           anfangsMass + (invCos * (p.x - anfangsPunkt.x) -
                                          invSin * (p.y - anfangsPunkt.y)),
                           anfangsOrdinate + (invSin * (p.x - anfangsPunkt.x) +
                                              invCos * (p.y - anfangsPunkt.y)));

    }


    /**
     * Punkt, der auf dieser Linie bzw. im rechten Winkel im Abstand
     * der Ordinate zum Achspunkt der Abzisse liegt erfragen.
     * @return Punkt auf dem Lot zur Linien-Achse in Abzisse-m
     */
    public Punkt getPunktOf(Messung mes) {
        return getPunktOf(mes.l1, mes.l2);
    }


    /**
     * Punkt, der auf dieser Linie bzw. im rechten Winkel im Abstand
     * mass zum Achspunkt der Abzisse liegt und den Abstand oordinate auf der Linie hat.
     * @param mass auf der Linienachse liegender Abstand des Punktes
     * @param oordinate im rechten Winkel zur Linienachse liegender Abstand des Punktes
     * @return Punkt auf dem Lot zur Linien-Achse in Abzisse-m
     */
    public Punkt getPunktOf(double mass, double oordinate) {
        if (!param) {
            setTrafoParameter();
        }

        // The y-based value is passed before the x-based value, as the Punkt constructor here
        // expects.
        return new Punkt(0L, anfangsPunkt.y + rotSin * (mass - anfangsMass) +
                         rotCos * (oordinate - anfangsOrdinate),
                         anfangsPunkt.x + rotCos * (mass - anfangsMass) -
                         rotSin * (oordinate - anfangsOrdinate));
    }


    /**
     * Lotfusspunkt des Punktes, der auf dieser Linie bzw. unter
     * der Ordinate liegt, erfragen.
     * @param index Index des Punktes auf der Linie
     * @return Punkt, der auf dieser Linie bzw. unter der Ordinate liegt
     */
    public Punkt getLotfusspunktAt(int index) {
        return getLotfusspunktOf((Punkt) elementAt(index));
    }


    /**
     * Lotfusspunkt des Punktes, der auf dieser Linie bzw. unter
     * der Ordinate liegt, erfragen.
     * @param p der Punkt, fÅr den der Lotfuss auf dieser Linie gesucht wird
     * @return Punkt, der auf dieser Linie bzw. unter der Ordinate liegt
     */
    public Punkt getLotfusspunktOf(Punkt p) {
        if (!param) {
            setTrafoParameter();
        }

        Punkt result = new Punkt();
        // Only the abscissa is needed for the foot point; the ordinate y is computed but not used.
        double x = anfangsMass + (invCos * (p.x - anfangsPunkt.x) -
                                  invSin * (p.y - anfangsPunkt.y));
        double y = anfangsOrdinate + (invSin * (p.x - anfangsPunkt.x) +
                                      invCos * (p.y - anfangsPunkt.y));
        // Mapping back with ordinate 0 puts the result on the axis; rotCos * -anfangsOrdinate is
        // (0 - anfangsOrdinate) written out.
        result.y = anfangsPunkt.y + rotSin * (x - anfangsMass) +
                   rotCos * -anfangsOrdinate;
        result.x = anfangsPunkt.x + rotCos * (x - anfangsMass) -
                   rotSin * -anfangsOrdinate;
        return result;
    }


    /**
     * Der Cosinus des Linien-Winkels einer transformierten Linie erfragen.
     * @return Cosinus des Linien-Winkels
     */
    public double getA() {
        if (!param) {
            setTrafoParameter();
        }

        return rotCos;
    }


    /**
     * Der Sinus des Linien-Winkels einer transformierten Linie erfragen.
     * @return Sinus des Linien-Winkels
     */
    public double getO() {
        if (!param) {
            setTrafoParameter();
        }

        return rotSin;
    }


    /**
     * Den Punkt auf dieser Linie einrechnen.
     * @param index Index des Punktes auf der Linie
     * @throws SurveyException bei grossem Ordinaten-Abstand
     */
    public void setPunktInLinieAt(int index) throws SurveyException {
        if (!param) {
            setTrafoParameter();
        }

        Punkt p = (Punkt) elementAt(index);
        double x = anfangsMass + (invCos * (p.x - anfangsPunkt.x) -
                                  invSin * (p.y - anfangsPunkt.y));
        double y = anfangsOrdinate + (invSin * (p.x - anfangsPunkt.x) +
                                      invCos * (p.y - anfangsPunkt.y));
        // xneu holds the new y coordinate and yneu the new x coordinate, matching the assignments
        // below.
        double xneu = anfangsPunkt.y + rotSin * (x - anfangsMass) +
                      rotCos * -anfangsOrdinate;
        double yneu = anfangsPunkt.x + rotCos * (x - anfangsMass) -
                      rotSin * -anfangsOrdinate;

        double ordinatenFehler = Math.abs(y);
        // p.y - p.dy is the coordinate before any earlier shift, so dy and dx always hold the
        // total shift from that value, not only the latest step.
        p.dy = (float)(xneu - (p.y - p.dy));
        p.dx = (float)(yneu - (p.x - p.dx));
        p.dl = (float) ordinatenFehler;
        // The point is moved before the limit is checked, so it is already moved to the line when
        // the exception is thrown.
        p.y = xneu;
        p.x = yneu;

        if (Math.abs(y) > maxDist) {
            throw new SurveyException("Fehler in Einrechenlinie von Punkt " +
                                      anfangsPunkt.nr + " nach Punkt " +
                                      endPunkt.nr,
                                      "Einrechenpunkt " + p.nr +
                                      " wurde mit einer Abweichung von " +
                                      GeoNumberFormat.koo03.format(y).toString() +
                                      " eingerechnet");

        }
    }


    /**
     * Transformationsparameter dieser Linie ermitteln.
     */
    private void setTrafoParameter() {
        if (anfangsPunkt == null) {
            if (size() > 0) {
                anfangsPunkt = (Punkt) firstElement();
            }
        }
        if (endPunkt == null) {
            if (size() > 0) {
                endPunkt = (Punkt) lastElement();
            }
        }

        // With missing or identical end points no direction exists. param stays false, so every
        // later query tries again.
        if ((anfangsPunkt == null) || (endPunkt == null) ||
            (anfangsPunkt == endPunkt)) {
            return;
        }

        // This overwrites any value from setMasstab.
        masstab = DataBase.getStreckeMasstab((anfangsPunkt.y + endPunkt.y) / 2.0);

        // Squared distance of the end points, multiplied by the scale, measured along the line.
        double qsollSq = masstab * masstab *
                         ((endPunkt.x - anfangsPunkt.x) *
                          (endPunkt.x - anfangsPunkt.x) +
                          (endPunkt.y - anfangsPunkt.y) *
                          (endPunkt.y - anfangsPunkt.y));

        // An endMass of 0, or one derived earlier, means it is not given; it is derived by Pythagoras from the scaled
        // distance and the ordinate difference. Example: start (0,0), end (3,4), scale 1,
        // ordinates 0 gives endMass = anfangsMass + 5. If the ordinate difference exceeds the
        // distance, the root gives NaN, which isCorrectParameter detects.
        if ((endMass == 0.0) || endMassAbgeleitet) {
            endMassAbgeleitet = true;
            endMass = anfangsMass + Math.sqrt(qsollSq -
                                              (endOrdinate - anfangsOrdinate) *
                                              (endOrdinate -
                                               anfangsOrdinate));
        }
        double qistSq = (endMass - anfangsMass) * (endMass - anfangsMass) +
                        (endOrdinate - anfangsOrdinate) *
                        (endOrdinate - anfangsOrdinate);

        // For the example this gives rotSin = (5*4 - 0*3)/25 = 0.8 and rotCos = (0*4 + 5*3)/25 =
        // 0.6, so norm = 1.
        rotSin = ((endMass - anfangsMass) * (endPunkt.y - anfangsPunkt.y) -
                  (endOrdinate - anfangsOrdinate) * (endPunkt.x - anfangsPunkt.x)) /
                 qistSq;
        rotCos = ((endOrdinate - anfangsOrdinate) * (endPunkt.y - anfangsPunkt.y) +
                  (endMass - anfangsMass) * (endPunkt.x - anfangsPunkt.x)) / qistSq;

        double norm = rotCos * rotCos + rotSin * rotSin;

        invSin = -rotSin / norm;
        invCos = rotCos / norm;

        param = true;
    }


    /**
     * Prüft, ob die Transformationsparameter gültig (nicht NaN) sind.
     */
    private boolean isCorrectParameter() {
        // NaN can only come from the square root or from a zero denominator in setTrafoParameter.
        return (!(Double.isNaN(endMass) || Double.isNaN(rotSin) ||
                  Double.isNaN(rotCos) || Double.isNaN(invSin) ||
                  Double.isNaN(invCos)));
    }


    /**
     * Eine Linie auf ein bestimmtes Bild schreiben.
     * @param g Paint-API
     */
    public void drawSymbol(IGraphics g) {
        drawSymbol(g, false);
    }


    /**
     * Eine Linie auf ein bestimmtes Bild schreiben.
     * @param g Paint-API
     */
    public void drawSymbol(IGraphics g, boolean isMarked) {
        g.getGraphics();

        if (getAnfangsPunkt() == null) {
            return;
        }

        if (!param) {
            setTrafoParameter();
        }

        // Without parameters only the start point can be drawn.
        if (!param) {
            if (anfangsPunkt != null) {
                anfangsPunkt.drawObject(g, KafPlotProperties.isPunktArtVisible,
                                        true);
            }
        } else if (!isCorrectParameter()) {
            // With invalid parameters a plain line between the end points is drawn instead of the
            // orthogonal construction.
            new Messung(-100, anfangsPunkt, endPunkt).drawSymbol(g,
                    isMarked);

        } else {
            Punkt orthoStart = anfangsPunkt;
            Punkt orthoEnd = endPunkt;

            // An offset end point gets its perpendicular to the axis drawn, and the axis then
            // starts at its foot point.
            if (anfangsOrdinate != 0.0) {
                orthoStart = getLotfusspunktOf(anfangsPunkt);
                new Messung(200, anfangsPunkt,
                            orthoStart).drawSymbol(g, isMarked);
            }
            if (anfangsPunkt != null) {
                anfangsPunkt.drawObject(g, KafPlotProperties.isPunktArtVisible,
                                        isMarked);
            }

            if (endOrdinate != 0.0) {
                orthoEnd = getLotfusspunktOf(endPunkt);
                new Messung(200, endPunkt, orthoEnd).drawSymbol(g,
                        isMarked);
                endPunkt.drawObject(g, KafPlotProperties.isPunktArtVisible,
                                    isMarked);
            }

            if ((endPunkt != null) && (endPunkt != anfangsPunkt)) {
                endPunkt.drawObject(g, KafPlotProperties.isPunktArtVisible,
                                    isMarked);
            }

            new Messung(-100, orthoStart, orthoEnd).drawSymbol(g,
                    isMarked);

            // alle auf der Linie liegenden Elemente zeichnen:
            for (int i = 0; i < size(); i++) {
                Object el = elementAt(i);

                if (el instanceof Punkt) {
                    Punkt p = (Punkt) el;

                    // Points with a zero coordinate are not drawn, and neither are the end points,
                    // which are drawn above.
                    if ((p != anfangsPunkt) && (p != endPunkt) &&
                        (p.y != 0.0) && (p.x != 0.0)) {
                        Punkt lotfuss = getLotfusspunktOf(p);
                        Messung lotfussMess = new Messung(200, p,
                                                          lotfuss);

                        lotfussMess.drawSymbol(g, isMarked);

                        Messung mel = getMessungOf(p);

                        // A foot point beyond either end of the line gets an extension drawn to
                        // the nearer end point.
                        if (mel.l1 < anfangsMass) {
                            new Messung(-100, lotfuss,
                                        anfangsPunkt).drawSymbol(g, isMarked);
                        } else if (mel.l1 > endMass) {
                            new Messung(-100, lotfuss,
                                        endPunkt).drawSymbol(g, isMarked);
                        }

                        p.drawObject(g, KafPlotProperties.isPunktArtVisible,
                                     isMarked);
                    }
                }
            }
        }
    }
}
