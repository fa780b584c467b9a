package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import java.awt.Component;
import java.util.Enumeration;

public class GraphicClip extends Component {

    private DataBase db = null;

    private IGraphics iGraphics = null;



    private boolean debug = true;

    private TimeRegister timeRegister = new TimeRegister();

    /**
     * A drawing step with its estimated drawing time.
     */
    class DrawOrder {

        int order;
        int time;
        int runTime;

        public DrawOrder(int order, int time) {
            this.order = order;
            this.time = time;
            this.runTime = 0;
        }
    }

    /**
     * Fills the list with all drawing steps that are relevant for the current view,
     * each with a time estimated from the number of objects to draw.
     * The times are scaled by the share of points inside the clip and by the
     * coefficient of the time register.
     */
    private final void fillDrawList(DrawOrder[] drawOrders) {
        // The start time is read only in debug mode. Nothing in this method reads nanos
        // afterwards.
        long nanos = 0;
        if (debug) {
            nanos = System.nanoTime();
        }
        // The scale is read once and passed to the scale-dependent visibility checks for surface
        // text and points, so every check uses the same value.
        double scale = iGraphics.getScale();
        // number of points inside the clip
        int points = 0;
        // number of visible points inside the clip
        int visiblePoints = 0;
        // Only points for which iGraphics.contains is true are counted. The total feeds the scope
        // factor at the end, and the visible count feeds the point symbol and point text
        // estimates.
        Enumeration enumP = db.P.elements();
        while (enumP.hasMoreElements()) {
            Punkt punkt = (Punkt) enumP.nextElement();
            if (iGraphics.contains(punkt)) {
                points++;
                if (punkt.isVisible()) {
                    visiblePoints++;
                }
            }
        }

        // Next free slot in drawOrders. The array must be long enough for every order the enabled
        // switches can add, otherwise an ArrayIndexOutOfBoundsException is thrown.
        int order = 0;

        // The 99xx entries are added with time 1 and no condition, so they stay in the list even
        // when every layer around them is switched off. Their position between the layer orders is
        // part of the sequence.
        drawOrders[order++] = new DrawOrder(9904, 1);

        // ----------------- Raster ---------------------------------------------------------

        if (KafPlotProperties.isImagesVisible()) {
            if (KafPlotProperties.isImgFillVisible) {
                // Raster fill is costed at 500 per image. It is the only layer placed before the
                // surface fills.
                drawOrders[order++] = new DrawOrder(8010, 500 * db.IMG.size());
            }
        }

        // ----------------- Flaechen ---------------------------------------------------------

        drawOrders[order++] = new DrawOrder(9901, 1);

        if (KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaecheFillVisible) {
            // The colour switch decides which surface type is filled. 1012, 1013 and 1014 fill the
            // BODEN objects.
            if (KafPlotProperties.getColorSwitch() == 1012
                    || KafPlotProperties.getColorSwitch() == 1013
                    || KafPlotProperties.getColorSwitch() == 1014) {
                if (KafPlotProperties.isBodsVisible && KafPlotProperties.isBodsFillVisible) {
                    drawOrders[order++] = new DrawOrder(1410, 20 * db.BODEN.size());
                }
            }else if (KafPlotProperties.getColorSwitch() == 1002) {
                if (KafPlotProperties.isNutzVisible && KafPlotProperties.isNutzFillVisible) {
                    // With colour switch 1002 and model 2, NUTZ is filled. Under any other model,
                    // FLST is filled as in the default branch.
                    if (db.model.getModel() == 2) {
                        drawOrders[order++] = new DrawOrder(1310, 20 * db.NUTZ.size());
                    } else {
                        drawOrders[order++] = new DrawOrder(1110, 6 * db.FLST.size());
                    }
                }
            } else {
                if (KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstFillVisible) {
                    drawOrders[order++] = new DrawOrder(1110, 6 * db.FLST.size());
                }
            }
            
            // The 1211 pattern pass for buildings is added only for colour switches 1002, 1003,
            // 1005 and 1010. It comes before the 1210 building fill.
            if (KafPlotProperties.isFlaechePatternVisible) {
                if (KafPlotProperties.getColorSwitch() == 1002
                        || KafPlotProperties.getColorSwitch() == 1003
                        || KafPlotProperties.getColorSwitch() == 1005
                        || KafPlotProperties.getColorSwitch() == 1010) {
                    if (KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebFillVisible) {
                        drawOrders[order++] = new DrawOrder(1211, 3 * db.GEB.size());
                    }
                }
            }

            if (KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebFillVisible) {
                drawOrders[order++] = new DrawOrder(1210, 3 * db.GEB.size());
            }

            if (KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopFillVisible) {
                drawOrders[order++] = new DrawOrder(1510, 2 * db.TOP.size());
            }

        }

        drawOrders[order++] = new DrawOrder(9904, 1);


        // With colour switch 1009, the surface outlines and texts are placed here, before the
        // survey layers. With any other switch the same block is placed further down, after the
        // survey dimensions, so only the position in the sequence changes.
        if (KafPlotProperties.getColorSwitch() == 1009) {

            if (KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible) {

                float factor = 1;

                // Quick paint takes precedence over pattern drawing, so the factor is 0.3 even
                // when patterns are on. Example: 100 GEB objects at 6 each give 600, then 180 with
                // quick paint or 1200 with patterns.
                if (KafPlotProperties.isQuickPaintEnabled) {
                    factor = 0.3f;
                } else if (KafPlotProperties.isFlaechePatternVisible) {
                    factor = 2f;
                }

                if (KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1520, (int) (7 * db.TOP.size() * factor));
                }

                if (KafPlotProperties.isNutzVisible && KafPlotProperties.isNutzPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1320, (int) (25 * db.NUTZ.size() * factor));
                }
                if (KafPlotProperties.isBodsVisible && KafPlotProperties.isBodsPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1420, (int) (30 * db.BODEN.size() * factor));
                }
                if (KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1220, (int) (6 * db.GEB.size() * factor));
                }

                if (KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1120, (int) (13 * db.FLST.size()
                            * factor));
                }
            }

            if (KafPlotProperties.isFlaecheVisible()
                    && KafPlotProperties.isFlaecheTextVisible(scale)) {

                if (KafPlotProperties.isFlstVisible) {

                    // The text cost per parcel adds up over the enabled labels. Example: old
                    // number, owner name and an area value give 11 + 28 + 12 = 51 per FLST object.
                    int ttf = 0;
                    if (KafPlotProperties.isFlstTextOldVisible) {
                        ttf += 11;
                    }
                    if (KafPlotProperties.isGbblVisible) {
                        ttf += 11;
                    }
                    if (KafPlotProperties.isEtNameVisible) {
                        ttf += 28;
                    }
                    if (KafPlotProperties.isEtAllVisible) {
                        ttf += 37;
                    }
                    if (KafPlotProperties.isLageKeyVisible) {
                        ttf += 11;
                    }
                    if (KafPlotProperties.isLageTextVisible) {
                        ttf += 15;
                    }
                    // Any of the four area labels adds a single charge of 12, whether one or all
                    // four are shown.
                    if (KafPlotProperties.isAreaBuchVisible || KafPlotProperties.isAreaKooVisible
                            || KafPlotProperties.isAreaDiffVisible
                            || KafPlotProperties.isAreaPercVisible) {
                        ttf += 12;
                    }
                    drawOrders[order++] = new DrawOrder(1130, ttf * db.FLST.size());
                }

                if (KafPlotProperties.isGebaeudeVisible) {
                    int ttf = 0;
                    if (KafPlotProperties.isGebNumberVisible) {
                        ttf += 15;
                    }
                    if (KafPlotProperties.isGebLfdnrVisible) {
                        ttf += 40;
                    }
                    // These building labels add 0 here, so only the number and running-number
                    // labels raise the estimate.
                    if (KafPlotProperties.isGebGschzVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isGebNameVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isGebSymVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isGebAttVisible) {
                        ttf += 0;
                    }
                    // The entry is added even when ttf is 0. It then has time 0 but still holds
                    // its place in the sequence.
                    drawOrders[order++] = new DrawOrder(1230, ttf * db.GEB.size());
                }

                if (KafPlotProperties.isNutzVisible) {
                    int ttf = 0;

                    if (KafPlotProperties.isNutzNumberVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isNutzTextVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isNutzSymVisible) {
                        ttf += 0;
                    }

                    // Every NUTZ text option adds 0, so this order always has time 0.
                    drawOrders[order++] = new DrawOrder(1330, ttf * db.NUTZ.size());
                }

                // In the 1009 branch, the BODEN text is added only on isBodsVisible. The lower
                // branch also requires isBodsTextVisible.
                if (KafPlotProperties.isBodsVisible) {
                    drawOrders[order++] = new DrawOrder(1430, 22 * db.BODEN.size());
                }

                if (KafPlotProperties.isTopographieVisible) {
                    drawOrders[order++] = new DrawOrder(1530, 11 * db.TOP.size());
                }
            }
        }

        // -----------------------------------------------------------------------
        if (KafPlotProperties.isRissFillVisible) {

            // Measurement fills are costed at a flat 300 per object of each type, using size().
            // The outline block below uses the same rates for the matching xx12 orders.
            if (KafPlotProperties.isTrafoVisible()) {
                drawOrders[order++] = new DrawOrder(2511, 300 * db.T.size());
            }
            if (KafPlotProperties.isBedingungVisible()) {
                drawOrders[order++] = new DrawOrder(2421, 300 * db.BB.size());
            }
            if (KafPlotProperties.isHomogenisierungVisible()) {
                drawOrders[order++] = new DrawOrder(2411, 300 * db.BH.size());
            }
            if (KafPlotProperties.isNivellementVisible()) {
                drawOrders[order++] = new DrawOrder(2321, 300 * db.HN.size());
            }
            if (KafPlotProperties.isZenitVisible) {
                drawOrders[order++] = new DrawOrder(2311, 300 * db.HP.size());
            }
            if (KafPlotProperties.isVorgabenVisible()) {
                drawOrders[order++] = new DrawOrder(2241, 300 * db.MV.size());
            }
            if (KafPlotProperties.isGpsVisible) {
                drawOrders[order++] = new DrawOrder(2121, 300 * db.MG.size());
            }
            if (KafPlotProperties.isPolarVisible) {
                drawOrders[order++] = new DrawOrder(2111, 300 * db.MP.size());
            }
            if (KafPlotProperties.isEigeneVisible()) {
                drawOrders[order++] = new DrawOrder(2211, 300 * db.MM.size());
            }

            if (KafPlotProperties.isEinrechnungVisible()) {
                drawOrders[order++] = new DrawOrder(2231, 300 * db.ME.size());
            }

            if (KafPlotProperties.isNachweisVisible()) {
                drawOrders[order++] = new DrawOrder(2221, 300 * db.MK.size());
            }
        }

        if (KafPlotProperties.isRissPolyVisible) {

            if (KafPlotProperties.isTrafoVisible()) {
                drawOrders[order++] = new DrawOrder(2512, 300 * db.T.size());
            }
            if (KafPlotProperties.isBedingungVisible()) {
                drawOrders[order++] = new DrawOrder(2422, 300 * db.BB.size());
            }
            if (KafPlotProperties.isHomogenisierungVisible()) {
                drawOrders[order++] = new DrawOrder(2412, 300 * db.BH.size());
            }
            if (KafPlotProperties.isNivellementVisible()) {
                drawOrders[order++] = new DrawOrder(2322, 300 * db.HN.size());
            }
            if (KafPlotProperties.isZenitVisible) {
                drawOrders[order++] = new DrawOrder(2312, 300 * db.HP.size());
            }
            if (KafPlotProperties.isVorgabenVisible()) {
                drawOrders[order++] = new DrawOrder(2242, 300 * db.MV.size());
            }
            if (KafPlotProperties.isGpsVisible) {
                drawOrders[order++] = new DrawOrder(2122, 300 * db.MG.size());
            }
            if (KafPlotProperties.isPolarVisible) {
                drawOrders[order++] = new DrawOrder(2112, 300 * db.MP.size());
            }
            if (KafPlotProperties.isEigeneVisible()) {
                drawOrders[order++] = new DrawOrder(2212, 300 * db.MM.size());
            }

            if (KafPlotProperties.isEinrechnungVisible()) {
                drawOrders[order++] = new DrawOrder(2232, 300 * db.ME.size());
            }

            if (KafPlotProperties.isNachweisVisible()) {
                drawOrders[order++] = new DrawOrder(2222, 300 * db.MK.size());
            }
        }

        drawOrders[order++] = new DrawOrder(9901, 1);



        // ----------------- Fehlerellipse ------------------------------------------------------

        if (KafPlotProperties.isEllipseVisible) {
            drawOrders[order++] = new DrawOrder(5112, 6 * db.P.size());
        }

        drawOrders[order++] = new DrawOrder(9904, 1);



        if (KafPlotProperties.isConditionVisible()) {
            if (KafPlotProperties.isHomogenisierungVisible()) {
                drawOrders[order++] = new DrawOrder(3412, 8 * db.BH.size());
            }
            if (KafPlotProperties.isBedingungVisible()) {
                drawOrders[order++] = new DrawOrder(3422, 8 * db.BB.size());
            }
            if (KafPlotProperties.isBedMoveVisible) {
                drawOrders[order++] = new DrawOrder(3432, 8 * db.PM.size());
            }
            if (KafPlotProperties.isBedIdentVisible) {
                drawOrders[order++] = new DrawOrder(3442, 8 * db.PI.size());
            }
        }



        if (KafPlotProperties.isAufnahmeVisible) {
            if (KafPlotProperties.isPolarVisible) {
                // These estimates use countObjects() instead of size(). They are weighted 70 for
                // polar and GPS and 25 for zenith per counted object.
                drawOrders[order++] = new DrawOrder(3112, 70 * db.MP.countObjects());
            }
            if (KafPlotProperties.isGpsVisible) {
                drawOrders[order++] = new DrawOrder(3122, 70 * db.MG.countObjects());
            }
            if (KafPlotProperties.isZenitVisible) {
                drawOrders[order++] = new DrawOrder(3312, 25 * db.HP.countObjects());
            }
        }

        // The ortho checks run in three separate blocks, so all ortho lines come first, then all
        // dimensions, then all numbers.
        if (KafPlotProperties.isOrthoVisible()) {
            if (KafPlotProperties.isEigeneVisible()) {
                drawOrders[order++] = new DrawOrder(3212, 20 * db.MM.countObjects());
            }
            if (KafPlotProperties.isNachweisVisible()) {
                drawOrders[order++] = new DrawOrder(3222, 20 * db.MK.countObjects());
            }
            if (KafPlotProperties.isEinrechnungVisible()) {
                drawOrders[order++] = new DrawOrder(3232, 20 * db.ME.countObjects());
            }
            if (KafPlotProperties.isVorgabenVisible()) {
                drawOrders[order++] = new DrawOrder(3242, 20 * db.MV.countObjects());
            }
            if (KafPlotProperties.isNivellementVisible()) {
                drawOrders[order++] = new DrawOrder(3322, 25 * db.HN.countObjects());
            }
        }

        if (KafPlotProperties.isOrthoVisible()) {
            if (KafPlotProperties.isMaszeVisible()) {
                if (KafPlotProperties.isEigeneVisible()) {
                    // Dimensions are the most expensive ortho step, at 110 per counted object
                    // against 20 for the lines.
                    drawOrders[order++] = new DrawOrder(3213, 110 * db.MM.countObjects());
                }
                if (KafPlotProperties.isNachweisVisible()) {
                    drawOrders[order++] = new DrawOrder(3223, 110 * db.MK.countObjects());
                }
                if (KafPlotProperties.isEinrechnungVisible()) {
                    drawOrders[order++] = new DrawOrder(3233, 110 * db.ME.countObjects());
                }
                if (KafPlotProperties.isVorgabenVisible()) {
                    drawOrders[order++] = new DrawOrder(3243, 110 * db.MV.countObjects());
                }
            }
        }

        if (KafPlotProperties.isOrthoVisible()) {
            if (KafPlotProperties.isRissOrthoNrVisible) {
                if (KafPlotProperties.isEigeneVisible()) {
                    drawOrders[order++] = new DrawOrder(3214, 150 * db.MM.size());
                }
                if (KafPlotProperties.isNachweisVisible()) {
                    drawOrders[order++] = new DrawOrder(3224, 150 * db.MK.size());
                }
                if (KafPlotProperties.isEinrechnungVisible()) {
                    drawOrders[order++] = new DrawOrder(3234, 150 * db.ME.size());
                }
                if (KafPlotProperties.isVorgabenVisible()) {
                    drawOrders[order++] = new DrawOrder(3244, 150 * db.MV.size());
                }
            }
        }

        // --------------------- Flaechen, wenn nicht schon oben eingetragen ----------------------
        // Zeichnen der flaechen als Poly
        if (KafPlotProperties.getColorSwitch() != 1009) {

            if (KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible) {

                float factor = 1;

                if (KafPlotProperties.isQuickPaintEnabled) {
                    factor = 0.3f;
                } else if (KafPlotProperties.isFlaechePatternVisible) {
                    factor = 2f;
                }

                if (KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1520, (int) (7 * db.TOP.size() * factor));
                }

                if (KafPlotProperties.isNutzVisible && KafPlotProperties.isNutzPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1320, (int) (25 * db.NUTZ.size() * factor));
                }
                if (KafPlotProperties.isBodsVisible && KafPlotProperties.isBodsPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1420, (int) (30 * db.BODEN.size() * factor));
                }
                if (KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1220, (int) (6 * db.GEB.size() * factor));
                }

                if (KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstPolyVisible) {
                    drawOrders[order++] = new DrawOrder(1120, (int) (13 * db.FLST.size() * factor));
                }
            }

            if (KafPlotProperties.isFlaecheVisible()
                    && KafPlotProperties.isFlaecheTextVisible(scale)) {

                if (KafPlotProperties.isFlstVisible) {

                    int ttf = 0;
                    if (KafPlotProperties.isFlstTextOldVisible) {
                        ttf += 11;
                    }
                    if (KafPlotProperties.isGbblVisible) {
                        ttf += 11;
                    }
                    if (KafPlotProperties.isEtNameVisible) {
                        ttf += 28;
                    }
                    if (KafPlotProperties.isEtAllVisible) {
                        ttf += 37;
                    }
                    if (KafPlotProperties.isLageKeyVisible) {
                        ttf += 11;
                    }
                    if (KafPlotProperties.isLageTextVisible) {
                        ttf += 15;
                    }
                    if (KafPlotProperties.isAreaBuchVisible || KafPlotProperties.isAreaKooVisible
                            || KafPlotProperties.isAreaDiffVisible
                            || KafPlotProperties.isAreaPercVisible) {
                        ttf += 12;
                    }
                    drawOrders[order++] = new DrawOrder(1130, ttf * db.FLST.size());
                }

                if (KafPlotProperties.isGebaeudeVisible) {
                    int ttf = 0;
                    if (KafPlotProperties.isGebNumberVisible) {
                        ttf += 15;
                    }
                    if (KafPlotProperties.isGebLfdnrVisible) {
                        ttf += 40;
                    }
                    if (KafPlotProperties.isGebGschzVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isGebNameVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isGebSymVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isGebAttVisible) {
                        ttf += 0;
                    }
                    drawOrders[order++] = new DrawOrder(1230, ttf * db.GEB.size());
                }

                if (KafPlotProperties.isNutzVisible) {
                    int ttf = 0;

                    if (KafPlotProperties.isNutzNumberVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isNutzTextVisible) {
                        ttf += 0;
                    }
                    if (KafPlotProperties.isNutzSymVisible) {
                        ttf += 0;
                    }

                    drawOrders[order++] = new DrawOrder(1330, ttf * db.NUTZ.size());
                }

                if (KafPlotProperties.isBodsVisible && KafPlotProperties.isBodsTextVisible) {
                    drawOrders[order++] = new DrawOrder(1430, 22 * db.BODEN.size());
                }

                if (KafPlotProperties.isTopographieVisible) {
                    drawOrders[order++] = new DrawOrder(1530, 11 * db.TOP.size());
                }
            }
        }

        // ----------------- Laengen ------------------------------------
        if (KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaecheLengthVisible()) {



            float myF = 1;
            // Drawing lengths only for the records view scales the cost to 0.4. Example: 200 GEB
            // objects give 600 * 200 * 0.4 = 48000.
            if (KafPlotProperties.isFlaecheLengthNachwVisible) {
                myF = 0.4f;
            }
            if (KafPlotProperties.isTopographieVisible
                    && KafPlotProperties.isTopographieLengthVisible) {
                drawOrders[order++] = new DrawOrder(1540, (int) (300 * db.TOP.size() * myF));
            }
            if (KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebaeudeLengthVisible) {
                drawOrders[order++] = new DrawOrder(1240, (int) (600 * db.GEB.size() * myF));
            }
            if (KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstLengthVisible) {
                drawOrders[order++] = new DrawOrder(1140, (int) (600 * db.FLST.size() * myF));
            }
        }

        drawOrders[order++] = new DrawOrder(9901, 1);
        // ----------------- Punkte ------------------------------
        if (KafPlotProperties.isPunktVisible(scale)) {
            // The point symbol cost uses only the visible points inside the clip. This is the one
            // order that the final loop leaves unscaled.
            drawOrders[order++] = new DrawOrder(5110, 6 * visiblePoints);

            int ttf = 0;
            // Point text adds up per label: number 2, height 1, marking 2. The entry is added
            // whenever text is visible, even with ttf at 0.
            if (KafPlotProperties.isPunktTextVisible(scale)) {
                if (KafPlotProperties.isPunktNummerVisible) {
                    ttf += 2;
                }
                if (KafPlotProperties.isPunktHoeheVisible) {
                    ttf += 1;
                }
                if (KafPlotProperties.isVermarkungVisible) {
                    ttf += 2;
                }
                drawOrders[order++] = new DrawOrder(5120, ttf * visiblePoints);
            }
        }

        drawOrders[order++] = new DrawOrder(9903, 1);
        // ------------- Trafo -----------------------
        if (KafPlotProperties.isTrafoVisible()) {
            drawOrders[order++] = new DrawOrder(3512, 3 * db.T.countObjects());
        }

        drawOrders[order++] = new DrawOrder(9904, 1);
        // ------------- Kataster -----------------------
        if (KafPlotProperties.isKatIdentVisible()) {
            drawOrders[order++] = new DrawOrder(8120, 5 * db.P_IDENT.size());
        }

        drawOrders[order++] = new DrawOrder(9903, 1);
        // ------------- Gitter ----------------------------
        if (KafPlotProperties.isGitterVisible()) {
            // The grid has a flat cost of 40, independent of the data size.
            drawOrders[order++] = new DrawOrder(8110, 40);
        }

        // ------------- Raster -----------------------------------------------
        if (KafPlotProperties.isImagesVisible()) {
            if (KafPlotProperties.isImgPolyVisible) {
                drawOrders[order++] = new DrawOrder(8020, 5 * db.IMG.size());
            }
            if (KafPlotProperties.isImgTextVisible) {
                drawOrders[order++] = new DrawOrder(8030, 10 * db.IMG.size());
            }
        }

        drawOrders[order++] = new DrawOrder(9902, 1);
        if (KafPlotProperties.isImagesVisible()) {
            // The 8040 raster step comes after the 9902 marker, which is the only use of 9902
            // here.
            drawOrders[order++] = new DrawOrder(8040, 5 * db.IMG.size());
        }

        drawOrders[order++] = new DrawOrder(9903, 1);
        // ----------------- Text für Messungen --------------------------------------------------------

        if (KafPlotProperties.isRissTextVisible) {

            if (KafPlotProperties.isPolarVisible) {
                drawOrders[order++] = new DrawOrder(2113, 50 * db.MP.size());
            }
            if (KafPlotProperties.isGpsVisible) {
                drawOrders[order++] = new DrawOrder(2123, 50 * db.MG.size());
            }
            if (KafPlotProperties.isZenitVisible) {
                drawOrders[order++] = new DrawOrder(2313, 50 * db.HP.size());
            }
            if (KafPlotProperties.isEigeneVisible()) {
                drawOrders[order++] = new DrawOrder(2213, 50 * db.MM.size());
            }

            if (KafPlotProperties.isNachweisVisible()) {
                drawOrders[order++] = new DrawOrder(2223, 50 * db.MK.size());
            }

            if (KafPlotProperties.isEinrechnungVisible()) {
                drawOrders[order++] = new DrawOrder(2233, 50 * db.ME.size());
            }

            if (KafPlotProperties.isVorgabenVisible()) {
                drawOrders[order++] = new DrawOrder(2243, 50 * db.MV.size());
            }

            if (KafPlotProperties.isNivellementVisible()) {
                drawOrders[order++] = new DrawOrder(2323, 50 * db.HN.size());
            }

            if (KafPlotProperties.isHomogenisierungVisible()) {
                drawOrders[order++] = new DrawOrder(2413, 50 * db.BH.size());
            }

            if (KafPlotProperties.isBedingungVisible()) {
                drawOrders[order++] = new DrawOrder(2423, 50 * db.BB.size());
            }

            if (KafPlotProperties.isTrafoVisible()) {
                drawOrders[order++] = new DrawOrder(2513, 50 * db.T.size());
            }
        }

        // Sets are listed whenever db.hasMenge() is true, with no visibility switch.
        if (db.hasMenge()) {
            drawOrders[order++] = new DrawOrder(8130, 6 * db.MENGE.size());
        }

        if (KafPlotProperties.isBemerkungVisible()) {
            // remarks and errors together
            drawOrders[order++] = new DrawOrder(8140, 5 * (db.BEM.size() + db.ERR.size()));
        }

        // The test version adds a fixed order 8160 with time 5.
        if (KafPlotVersion.isTestVersion()) {
            drawOrders[order++] = new DrawOrder(8160, 5);
        }

        // share of the points inside the clip, square root taken,
        // combined with the coefficient of the time register
        double scopeFactor = ((double) points) / (double) db.P.size();
        // The square root softens the clip share, so 0.25 becomes 0.5. With a coefficient of 2 the
        // factor is 1.0 and the times stay as estimated.
        scopeFactor = Math.sqrt(scopeFactor) * timeRegister.getCoefficient();

        // applies the correction value to all orders except the point symbols
        for (int i = 0; i < drawOrders.length; i++) {
            if (drawOrders[i] != null){
                // Order 5110 is skipped because its time is already built from visiblePoints, the
                // points inside the clip. Scaling it again would count the clip share twice.
                if (drawOrders[i].order != 5110) {
                    // The int cast truncates, so small estimates can fall to 0. A marker of time 1
                    // becomes 0 once scopeFactor is below 1.
                    drawOrders[i].time = (int) (((double) drawOrders[i].time) * scopeFactor);
                }
            }
        }
    }

}
