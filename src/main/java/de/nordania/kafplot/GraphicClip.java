/*
 * Draws a plot of areas, measurement groups, points, images and remarks from a DataBase through
 * IGraphics, both on screen and for printing. On screen, paint has fillDrawList build a
 * null-terminated list of numbered steps with estimated costs. drawBufferThreads cuts that list
 * into consecutive slices, runs each slice in a Draw thread on its own transparent image, and
 * stacks the images back in list order. print draws the same layers in one fixed sequence on the
 * calling thread and records them in a DrawField, so point labels can be placed around them.
 * Remarks are queued in BESCHRIFTUNG for drawBeschriftung, and measured times in TimeRegister
 * correct later estimates.
 */
package de.nordania.kafplot;

import de.nordania.awt.DrawField;
import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.ILocation;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IMessageListener;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.kataster.KatasterStatus;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.SortableVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class GraphicClip extends Component {

    /**
     * One step of the screen drawing list. order selects the routine in Draw.run; time is the cost
     * estimate from fillDrawList that drawBufferThreads uses to cut slices; runTime receives the
     * measured microseconds of the step while debug is on.
     */
    class DrawOrder {
        int order, time, runTime;

        public DrawOrder(int order, int time) {
            this.order = order;
            this.time = time;
            this.runTime = 0;
        }
    }

    /**
     * Ring buffer of the last COUNT threaded paints. Each slot pairs the largest estimated step
     * time with the measured duration of the whole draw, and getCoefficient turns the slots into a
     * correction factor for the next estimates.
     */
    class TimeRegister {
        static final int COUNT = 20;
        int[][] timeRegister = new int[COUNT][2];
        int index = 0;

        /**
         * Overwrites the oldest slot and wraps the index back to 0 after COUNT calls, so the 21st
         * registration replaces the first one and older data is simply lost.
         */
        public void register(int time, int runTime) {
            timeRegister[index][0] = time;
            timeRegister[index][1] = runTime;
            index++;
            if (index == COUNT) {
                index = 0;
            }
        }

        /**
         * Only slots whose estimate is positive are summed, so unused zero slots are left out.
         * Example: slots (50000, 100000) and (30000, 20000) give 120000 / 80000 = 1.5, and the
         * next estimates are raised by half. With no usable slot the result is 1, which leaves the
         * estimates unchanged.
         */
        public double getCoefficient() {
            double sumTime = 0, sumRunTime = 0;
            for (int i = 0; i < COUNT; i++) {
                if (timeRegister[i][0] > 0) {
                    sumTime += timeRegister[i][0];
                    sumRunTime += timeRegister[i][1];
                }
            }
            return sumTime > 0 ? sumRunTime / sumTime : 1;
        }
    }

    private static final long NANO = 1000000L;
    /**
     * Divides a System.nanoTime difference into microseconds; the duration registered in
     * timeRegister is taken in this unit.
     */
    private static final long MIKRO = 1000L;
    // Ziel-Zeichenzeit je Thread in Mikrosekunden
    private static final int TARGET_THREAD_TIME = 150000;
    private static final String GRAPHIC_EXCEPTION_MESSAGE
            = "Fehler in der Datenzuordnung," + " prüfen Sie die Eingabedatei!";
    /**
     * Zahlenformat fuer die Variante der Punkt-Nr.
     */
    private static DecimalFormat pnrFormat;
    /**
     * Zahlenformat fuer die Variante der Punkt-Hoehe.
     */
    private static DecimalFormat phFormat;
    /**
     * Schriftart fuer die Darstellung der Punkt-Nr.
     */
    private static Font pnrFont;
    /**
     * Schriftart fuer die Darstellung der Punkt-Hoehe.
     */
    private static Font phFont;
    /**
     * Schriftart fuer die Darstellung der Vorfaeger Punkt-Nr.
     */
    private static Font vaFont;
    /**
     * Schriftart fuer die Darstellung der Verkettungen.
     */
    private static Font peFont;
    /**
     * Source of every table drawn here; paint, print and all Draw threads read it, so it has to be
     * set before the first paint.
     */
    private DataBase db = null;
    /**
     * View transform and output for screen drawing. Each Draw thread clones it and points the
     * clone at its own image, while the plot box, the overload cross and print draw through this
     * object directly.
     */
    private IGraphics iGraphics = null;
    /**
     * Remarks for the current paint or print. The list is cleared at the start, filled by
     * addBeschriftung from the drawing steps, completed and drawn by drawBeschriftung, and handed
     * out unchanged by getBeschriftungen.
     */
    private Vector BESCHRIFTUNG = new Vector();

    private static int MIN_TEXTBEZUG_DISTANCE = 8;
    private static int MIN_TEXTDIST = 5;
    private static int MAX_TEXTDIST = 60;

    /**
     * Scale for error ellipses and vectors in drawEllipse and drawDyDx, unless a static zoom is
     * switched on; drawPunktFehler uses its square root as the radius of its filled circles.
     */
    private double me = .5;
    /**
     * While true, each Draw step stores its measured time in DrawOrder.runTime; timeList is
     * updated regardless of this flag.
     */
    private boolean debug = true;
    /**
     * Single receiver of the data-assignment message sent when drawing an object throws
     * NullPointerException; while null, that message is dropped and drawing simply goes on.
     */
    private IMessageListener messageListener;

    // Rectangle, in dem gezeichnet werden soll (wird im Konstruktor oder per setDrawRect uebergeben)
    private Rectangle drawRect = null;
    /**
     * Per-order totals of estimated and measured time, filled by every Draw thread after each
     * step.
     */
    private TimeList timeList = new TimeList();
    /**
     * Collects estimate and actual duration per paint; fillDrawList multiplies all estimates by
     * its coefficient.
     */
    private TimeRegister timeRegister = new TimeRegister();

    // ======================================================================
    /**
     * Der Konstruktor erzeugt eine Instanz von GraphicClip.
     *
     * @param db Bezug auf die Datenbasis.
     * @param iGraphics Bezug auf das IGraphics-Objekt.
     * @param drawRect Rechteckbezug fuer die Bildschirmdarstellung.
     */
    public GraphicClip(DataBase db, IGraphics iGraphics, Rectangle drawRect) {
        // None of the arguments is checked here; paint dereferences db, iGraphics and drawRect, so
        // all three must be non-null by then.
        this.db = db;
        this.iGraphics = iGraphics;
        this.drawRect = drawRect;
    }

    // ======================================================================
    /**
     * Setzt die Datenbasis.
     *
     * @param db Bezug auf die aktuelle Datenbasis.
     */
    public void setDataBase(DataBase db) {
        // Takes effect from the next paint or print; a Draw thread already running keeps reading
        // the field, so a change during a paint is seen by steps that run afterwards.
        this.db = db;
    }

    // ======================================================================
    /**
     * Setzt den Bildschirmbereich, welcher zur Darstellung herangezogen wird.
     *
     * @param drawRect Rechteckbezug fuer die Bildschirmdarstellung.
     */
    public void setDrawRect(Rectangle drawRect) {
        // Used by the point, label and error routines to drop objects whose screen position lies
        // outside, and by drawGitter to find the data range to cover.
        this.drawRect = drawRect;
    }

    // ======================================================================
    /**
     * Setzt Bezug auf das zur Bildschirmausgabe verwendete Graphics-Objekt.
     *
     * @param iGraphics Bezug auf die Graphics-Instanz fuer die Bildschirmdarstellung.
     */
    public void setGraphics(IGraphics iGraphics) {
        // Each Draw thread clones this object at the start of its run, so a replacement reaches
        // the threads from the next paint on.
        this.iGraphics = iGraphics;
    }

    // ======================================================================
    /**
     * Vektor (List) mit den generierten Beschriftungen.
     *
     * @return Vector (List) mit den generierten Beschriftungen.
     */
    public Vector getBeschriftungen() {
        // Returns the live list itself; its contents are cleared and rebuilt by every paint and
        // print.
        return BESCHRIFTUNG;
    }

    // ======================================================================
    /**
     * Setzt den Massstabsbezug fuer die Darstelung der Messgroessen-Ellipsen.
     *
     * @param me Massstab der Ellipsen-Darstellung.
     */
    public void setEllipseMasstab(double me) {
        // Read by drawEllipse, drawDyDx and drawPunktFehler, so the new scale shows from the next
        // paint.
        this.me = me;
    }

    // ======================================================================
    /**
     * Hinzufuegen eines <CODE>MessageListener</CODE>. Letzterer wird informiert
     * wenn Information zur Anzeige gebracht werden sollen.
     *
     * @param messageListener <CODE>MessageListener</CODE> wird informiert wenn
     * Information zur Anzeige gebracht werden sollen.
     */
    public void addMessageListener(IMessageListener messageListener) {
        // Only one listener is kept; a second call replaces the first.
        this.messageListener = messageListener;
    }

    // ======================================================================
    /**
     * Entfernen eines <CODE>MessageListener</CODE>. Letzterer wird informiert wenn
     * Information zur Anzeige gebracht werden sollen. Nach dem Entfernen des
     * Listeners erfolgt keine Benachrichtigung mehr.
     *
     * @param listener <CODE>MessageListener</CODE> wird informiert wenn Information
     * zur Anzeige gebracht werden sollen.
     */
    public void removeMessageListener(IMessageListener listener) {
        // Clears the single stored listener, whatever object is passed.
        messageListener = null;
    }

    // ======================================================================
    /**
     * Setzt bevorzugte Rendering-Eigenschaften für die Grafik und für die TextArt.
     * Beachtet wird der Wert von KafPlotProperties.isAntialiasEnabled.
     *
     * @param antialias wenn true wird Antialias für Zeichnung bevorzugt, ansonsten
     * nicht
     * @param textAntialias wenn true wird Antialias für Text bevorzugt, ansonsten
     * nicht
     */
    private void setHints(IGraphics iGraphics, boolean antialias, boolean textAntialias) {
        // Works on the AWT graphics behind the given IGraphics, so inside a Draw thread it changes
        // only the hints of that thread's image.
        Graphics2D g2 = (Graphics2D) iGraphics.getGraphics();
        // The global switch overrides both flags, so with antialiasing disabled every hint step of
        // the draw list has the effect of 9901.
        if (!KafPlotProperties.isAntialiasEnabled) {
            antialias = false;
            textAntialias = false;
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                antialias ? RenderingHints.VALUE_ANTIALIAS_ON
                : RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                antialias ? RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY
                : RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        // Colour rendering and dithering get the same speed settings in every call; only the other
        // hints follow the two flags.
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                antialias ? RenderingHints.VALUE_STROKE_PURE
                : RenderingHints.VALUE_STROKE_NORMALIZE);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                antialias ? RenderingHints.VALUE_INTERPOLATION_BICUBIC
                : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        // Setzt die Rendering-Hints für die TextArt
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                textAntialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                textAntialias ? RenderingHints.VALUE_FRACTIONALMETRICS_ON
                : RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    // ======================================================================
    /**
     * Aktualisierung des Bildschirms.
     *
     * @param g Bezug auf Bildschirmausgabe-Objekt.
     */
    @Override
    public void update(Graphics g) {
        paint(g);
    }

    // ======================================================================
    /**
     * Zeichnet den Bildschirm.
     *
     * @param g Bezug auf Bildschirmausgabe-Objekt.
     */
    @Override
    public void paint(Graphics g) {

        long startTime = System.nanoTime();
        // Einstellen der bevorzugten Qualität für die TextArt
        TextArt.setMedium(0);

        // Formats and fonts are copied into static fields before any Draw thread starts, because
        // drawPunktNummer and the other label routines read them from these fields; print reloads
        // them the same way.
        pnrFormat = KafPlotProperties.getPnrFormat();
        phFormat = KafPlotProperties.getPhFormat();
        pnrFont = KafPlotProperties.getPnrFont();
        phFont = KafPlotProperties.getPhFont();
        peFont = KafPlotProperties.getPeFont();
        vaFont = KafPlotProperties.getVaFont();

        // Cleared before the threads start, so remarks queued during this paint do not pile onto
        // those of the previous one.
        BESCHRIFTUNG.removeAllElements();
        iGraphics.setMinDiplaySize(KafPlotProperties.getMinDisplaySize());

        // fillDrawList adds at most 94 steps (every layer switched on) and must leave a null after
        // the last used entry.
        DrawOrder[] drawList = new DrawOrder[100];
        fillDrawList(drawList);

        // Blocks until every slice is drawn and merged; the merged ARGB image is drawn at the
        // origin over the window colour, which shows wherever no step painted a pixel.
        g.drawImage(drawBufferThreads(drawList), 0, 0, SystemColor.window, this);

        // Drawn through iGraphics after the merged image, so the plot box is not part of any
        // slice.
        drawPlotbox(iGraphics);

    } // paint

    /**
     * Splits the draw list into slices whose estimated times stay near a per-thread limit, starts
     * one Draw thread per slice, waits for all of them, and folds their images into the first. The
     * returned draws[0].buffer then holds every slice in list order.
     */
    private BufferedImage drawBufferThreads(DrawOrder[] drawList) {

        long startTime = System.nanoTime();
        int sumDrawTime = 0;
        // While the total estimate is at most TARGET_THREAD_TIME this limit can never be passed,
        // so the whole list becomes one slice and one thread.
        int threadTimeLimit = TARGET_THREAD_TIME;
        int maxDrawTime = 1;
        // Upper bound for threads: the cutting loop starts at most mi - 2 slices and the remainder
        // adds one more, so at most mi - 1 threads run; with mi of 1 or 2 the whole list is a
        // single slice.
        int mi = KafPlotProperties.getMaxThreadCount();

        for (int i = 0; i < drawList.length; i++) {
            if (drawList[i] != null) {
                maxDrawTime = Math.max(maxDrawTime, drawList[i].time);
                sumDrawTime += drawList[i].time;
            }
        }
        // Gesamtzeit ueber der Zielzeit: Zielzeit je Thread auf die Threads verteilen
        if (sumDrawTime > TARGET_THREAD_TIME) {
            // Spreads the total over the threads but never goes below the largest single step, so
            // no step ever needs to be split. Example: total 400000, mi = 4 and largest step
            // 120000 give max(120000, 100004) = 120000.
            threadTimeLimit = Math.max(maxDrawTime, (sumDrawTime / mi) + mi);
        }

        // Erhoehte Zielzeit wird durch ein Kreuz gekennzeichnet
        if (threadTimeLimit > TARGET_THREAD_TIME) {
            // The cross goes through iGraphics, not into any slice image, and marks a paint whose
            // limit rose above TARGET_THREAD_TIME; e.g. total 1000000 with mi = 4 gives a limit of
            // 250004.
            Graphics2D g2 = (Graphics2D) iGraphics.getGraphics();
            g2.drawLine(getWidth() / 4, getHeight() / 4,
                    getWidth() - getWidth() / 4, getHeight() - getHeight() / 4);
            g2.drawLine(getWidth() / 4, getHeight() - getHeight() / 4,
                    getWidth() - getWidth() / 4, getHeight() / 4);
        }

        // Sized mi although at most mi - 1 entries are used; entries past cDraw stay null.
        Draw[] draws = new Draw[mi];
        int cDraw = 0, sIndex = 0, eIndex = 0, dTime = 0;
        // Walks the list up to its null terminator. When step eIndex pushes the running total past
        // the limit, slice [sIndex, eIndex) is started and eIndex opens the next slice with its
        // own time. Trace with limit 80000, mi = 4 and times 1, 60000, 80000, 1, 50000: slices
        // [0,2) and [2,3) are cut here, [3,5) is added after the loop.
        while (drawList[eIndex] != null) {
            dTime += drawList[eIndex].time;
            if (dTime > threadTimeLimit && cDraw < mi - 2) {
                // The array index is read before cDraw++ and the constructor argument after it, so
                // the thread stored at draws[k] has id k + 1. The constructor starts the thread,
                // so earlier slices are already drawing while later ones are still being cut.
                draws[cDraw++] = new Draw(cDraw,
                        draws, drawList, sIndex, eIndex);
                dTime = drawList[eIndex].time;
                sIndex = eIndex;
            }
            eIndex++;
        }
        // Restlichen Abschnitt hinzufuegen
        if (sIndex != eIndex) {
            // The slice after the last cut. The loop always advances eIndex past sIndex, so this
            // runs on every call and draws[0] exists for the return below.
            draws[cDraw++] = new Draw(cDraw,
                    draws, drawList, sIndex, eIndex);
        }

        // All threads must finish before their images are merged; an exception from join is only
        // printed and the merge goes on.
        for (int i = 0; i < cDraw; i++) {
            try {
                if (draws[i] != null) {
                    draws[i].join();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Vereinigt die Images der Threads und gibt die Ressourcen frei
        for (int i = cDraw - 1; i > 0; i--) {
            // Folds from the last slice backwards: slice i is drawn onto slice i - 1, which by
            // then already holds every later slice, so later steps cover earlier ones exactly as
            // in one sequential pass. The source's graphics is disposed and its image flushed
            // after the copy, while draws[0] keeps its buffer for the return.
            if (draws[i] != null) {
                Draw d2 = draws[i];
                Draw d1 = draws[i - 1];
                d2.closeGraphics();
                d1.drawImage(d2);
                d2.flush();
            }
        }
        // Registers the largest single estimate, not the sum, against the measured microseconds of
        // the whole threaded draw; getCoefficient divides these two.
        timeRegister.register(maxDrawTime, (int) ((System.nanoTime() - startTime) / MIKRO));
        return draws[0].buffer;

    }

    /**
     * Timing table keyed by order number through IntegerHashList; Draw.run adds one record after
     * each step it executes.
     */
    class TimeList extends IntegerHashList {

        /**
         * Names are padded to one width so the toString lines of all entries line up in columns.
         */
        TimeList() {
            put(new TimeDebugEntry(1110, "DRAW_BG_FLST         "));
            put(new TimeDebugEntry(1210, "DRAW_BG_GEB          "));
            put(new TimeDebugEntry(1211, "DRAW_BG_GEB_SD       "));
            put(new TimeDebugEntry(1310, "DRAW_BG_NUTZ         "));
            put(new TimeDebugEntry(1410, "DRAW_BG_BODEN        "));
            put(new TimeDebugEntry(1510, "DRAW_BG_TOP          "));

            put(new TimeDebugEntry(1120, "DRAW_FG_FLST         "));
            put(new TimeDebugEntry(1220, "DRAW_FG_GEB          "));
            put(new TimeDebugEntry(1320, "DRAW_FG_NUTZ         "));
            put(new TimeDebugEntry(1420, "DRAW_FG_BODEN        "));
            put(new TimeDebugEntry(1520, "DRAW_FG_TOP          "));

            put(new TimeDebugEntry(1130, "DRAW_TX_FLST         "));
            put(new TimeDebugEntry(1230, "DRAW_TX_GEB          "));
            put(new TimeDebugEntry(1330, "DRAW_TX_NUTZ         "));
            put(new TimeDebugEntry(1430, "DRAW_TX_BODEN        "));
            put(new TimeDebugEntry(1530, "DRAW_TX_TOP          "));

            put(new TimeDebugEntry(1140, "DRAW_TL_FLST         "));
            put(new TimeDebugEntry(1240, "DRAW_TL_GEB          "));
            put(new TimeDebugEntry(1540, "DRAW_TL_TOP          "));

            put(new TimeDebugEntry(2111, "DRAW_BG_RISS_POLAR   "));
            put(new TimeDebugEntry(2121, "DRAW_BG_RISS_GPS     "));
            put(new TimeDebugEntry(2211, "DRAW_BG_RISS_EIGENE  "));
            put(new TimeDebugEntry(2221, "DRAW_BG_RISS_NACHWEIS"));
            put(new TimeDebugEntry(2231, "DRAW_BG_RISS_EINRECH "));
            put(new TimeDebugEntry(2241, "DRAW_BG_RISS_VORGABE "));
            put(new TimeDebugEntry(2311, "DRAW_BG_RISS_ZENIT   "));
            put(new TimeDebugEntry(2321, "DRAW_BG_RISS_NIV     "));
            put(new TimeDebugEntry(2411, "DRAW_BG_RISS_HOMOGEN "));
            put(new TimeDebugEntry(2421, "DRAW_BG_RISS_BEDING  "));
            put(new TimeDebugEntry(2511, "DRAW_BG_RISS_TRAFO   "));

            put(new TimeDebugEntry(2112, "DRAW_FG_RISS_POLAR   "));
            put(new TimeDebugEntry(2122, "DRAW_FG_RISS_GPS     "));
            put(new TimeDebugEntry(2212, "DRAW_FG_RISS_EIGENE  "));
            put(new TimeDebugEntry(2222, "DRAW_FG_RISS_NACHWEIS"));
            put(new TimeDebugEntry(2232, "DRAW_FG_RISS_EINRECH "));
            put(new TimeDebugEntry(2242, "DRAW_FG_RISS_VORGABE "));
            put(new TimeDebugEntry(2312, "DRAW_FG_RISS_ZENIT   "));
            put(new TimeDebugEntry(2322, "DRAW_FG_RISS_NIV     "));
            put(new TimeDebugEntry(2412, "DRAW_FG_RISS_HOMOGEN "));
            put(new TimeDebugEntry(2422, "DRAW_FG_RISS_BEDING  "));
            put(new TimeDebugEntry(2512, "DRAW_FG_RISS_TRAFO   "));

            put(new TimeDebugEntry(2113, "DRAW_TX_RISS_POLAR   "));
            put(new TimeDebugEntry(2123, "DRAW_TX_RISS_GPS     "));
            put(new TimeDebugEntry(2213, "DRAW_TX_RISS_EIGENE  "));
            put(new TimeDebugEntry(2223, "DRAW_TX_RISS_NACHWEIS"));
            put(new TimeDebugEntry(2233, "DRAW_TX_RISS_EINRECH "));
            put(new TimeDebugEntry(2243, "DRAW_TX_RISS_VORGABE "));
            put(new TimeDebugEntry(2313, "DRAW_TX_RISS_ZENIT   "));
            put(new TimeDebugEntry(2323, "DRAW_TX_RISS_NIV     "));
            put(new TimeDebugEntry(2413, "DRAW_TX_RISS_HOMOGEN "));
            put(new TimeDebugEntry(2423, "DRAW_TX_RISS_BEDING  "));
            put(new TimeDebugEntry(2513, "DRAW_TX_RISS_TRAFO   "));

            put(new TimeDebugEntry(3112, "DRAW_FG_MESS_POLAR   "));
            put(new TimeDebugEntry(3122, "DRAW_FG_MESS_GPS     "));
            put(new TimeDebugEntry(3212, "DRAW_FG_MESS_EIGENE  "));
            put(new TimeDebugEntry(3222, "DRAW_FG_MESS_NACHWEIS"));
            put(new TimeDebugEntry(3232, "DRAW_FG_MESS_EINRECH "));
            put(new TimeDebugEntry(3242, "DRAW_FG_MESS_VORGABE "));
            put(new TimeDebugEntry(3312, "DRAW_FG_MESS_ZENIT   "));
            put(new TimeDebugEntry(3322, "DRAW_FG_MESS_NIV     "));
            put(new TimeDebugEntry(3412, "DRAW_FG_MESS_HOMOGEN "));
            put(new TimeDebugEntry(3422, "DRAW_FG_MESS_BEDING  "));
            put(new TimeDebugEntry(3432, "DRAW_FG_MESS_MOVE    "));
            put(new TimeDebugEntry(3442, "DRAW_FG_MESS_IDENT   "));
            put(new TimeDebugEntry(3512, "DRAW_FG_MESS_TRAFO   "));

            put(new TimeDebugEntry(3213, "DRAW_TX_MESS_EIGENE  "));
            put(new TimeDebugEntry(3223, "DRAW_TX_MESS_NACHWEIS"));
            put(new TimeDebugEntry(3233, "DRAW_TX_MESS_EINRECH "));
            put(new TimeDebugEntry(3243, "DRAW_TX_MESS_VORGABE "));
            put(new TimeDebugEntry(3413, "DRAW_TX_MESS_HOMOGEN "));
            put(new TimeDebugEntry(3423, "DRAW_TX_MESS_BEDING  "));

            put(new TimeDebugEntry(3214, "DRAW_TN_MESS_EIGENE  "));
            put(new TimeDebugEntry(3224, "DRAW_TN_MESS_NACHWEIS"));
            put(new TimeDebugEntry(3234, "DRAW_TN_MESS_EINRECH "));
            put(new TimeDebugEntry(3244, "DRAW_TN_MESS_VORGABE "));

            put(new TimeDebugEntry(5110, "DRAW_FG_PUNKT        "));
            put(new TimeDebugEntry(5112, "DRAW_FG_PUNKT_ERR    "));

            put(new TimeDebugEntry(5120, "DRAW_TX_PUNKT        "));
            put(new TimeDebugEntry(5121, "DRAW_TX_PUNKT_VAT    "));
            put(new TimeDebugEntry(5122, "DRAW_TX_PUNKT_ERR    "));

            put(new TimeDebugEntry(8010, "DRAW_BG_IMAGE        "));
            put(new TimeDebugEntry(8020, "DRAW_FG_IMAGE        "));
            put(new TimeDebugEntry(8030, "DRAW_TX_IMAGE        "));
            put(new TimeDebugEntry(8040, "DRAW_PP_IMAGE        "));

            put(new TimeDebugEntry(8110, "DRAW_GITTER          "));
            put(new TimeDebugEntry(8120, "DRAW_IDENT           "));
            put(new TimeDebugEntry(8130, "DRAW_MENGE           "));
            put(new TimeDebugEntry(8140, "DRAW_TEXTFIELD       "));
            put(new TimeDebugEntry(8160, "DRAW_VERSION_MSG     "));

            put(new TimeDebugEntry(9901, "HINT_NONE_NONE       "));
            put(new TimeDebugEntry(9902, "HINT_LINE_NONE       "));
            put(new TimeDebugEntry(9903, "HINT_NONE_TEXT       "));
            put(new TimeDebugEntry(9904, "HINT_LINE_TEXT       "));
        }

        /**
         * Adds one step's estimate and measurement to its entry and counts the run; order numbers
         * without an entry from the constructor are ignored, so a new step needs a line there to
         * be timed.
         */
        public void put(int id, int compTime, int usedTime) {
            TimeDebugEntry o = (TimeDebugEntry) get(id);
            if (o != null) {
                o.compTime += (long) compTime;
                o.usedTime += (long) usedTime;
                o.count++;
            }
        }
    } // class TimeList

    /**
     * Running totals for one order number: sum of estimates, sum of measured microseconds and
     * number of runs.
     */
    class TimeDebugEntry implements IntegerHashObject {

        String name;
        int id, count;
        long compTime;
        long usedTime;

        TimeDebugEntry(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public int intHashKey() {
            return id;
        }

        /**
         * With data, shows the average estimate, the average measurement and the measurement as a
         * percentage of the estimate; e.g. totals 3000 and 4500 over 3 runs give 1000, 1500 and
         * 150. Otherwise it shows the raw totals with a fixed 100%, which also avoids dividing by
         * a zero count.
         */
        @Override
        public String toString() {
            if (count != 0 && usedTime > 0L && compTime > 0L) {
                return name + ": " + IFormat.i5.format(compTime / count) + " > " + IFormat.i5.format(usedTime / count)
                        + " " + IFormat.i3.format((double) usedTime / compTime * 100.0) + "%";
            }
            return name + ": " + IFormat.i5.format(compTime) + " > " + IFormat.i5.format(usedTime) + " 100%";
        }

    } // class TimeDebugEntry

    // Threads zum parallelen Zeichnen: jeder Thread zeichnet in ein eigenes Image,
    // diese Images werden am Ende vereinigt und dienen der Darstellung
    class Draw extends Thread {
        /**
         * Image this slice draws into; after the merge only the buffer of draws[0] carries on.
         */
        BufferedImage buffer;
        /**
         * IGraphics used by this thread, set in run to a clone of iGraphics or, if cloning fails,
         * to iGraphics itself, and pointed at buffer.
         */
        IGraphics g2;
        Graphics2D g;
        DrawOrder[] drawList;
        Draw[] draws;
        /**
         * id is one more than this thread's index in draws; a and e bound the half-open slice [a,
         * e) of drawList.
         */
        int id, a, e;

        /**
         * Starts the thread at maximum priority from inside the constructor. The only cross-thread
         * access, the joins of step 8140, reads draws entries of lower index, which were stored
         * before this thread was built.
         */
        public Draw(int id, Draw[] draws, DrawOrder[] drawList, int a, int e) {
            this.id = id;
            this.g2 = g2;
            this.draws = draws;
            this.drawList = drawList;
            this.a = a;
            this.e = e;
            this.setPriority(Thread.MAX_PRIORITY);
            start();
        }

  	public void run() {
  		long start2 = 0;
  		if (debug) {
    		start2 = System.nanoTime();
  		}
    	
    	// TYPE_INT_ARGB starts fully transparent, so when the slice images are stacked only the
    	// pixels this slice painted cover the slices beneath.
    	buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    	try {
    		// On a failed clone this thread draws through the shared iGraphics object itself.
    		g2 = (IGraphics)iGraphics.clone();
    	} catch (Exception e) {
    		g2 = iGraphics;
    	}
    	// Everything this slice draws goes through g2 into this Graphics2D of the buffer; paint
    	// mode is set so the slice starts without an XOR colour.
    	g = buffer.createGraphics();
    	g2.setGraphics(g);
    	g2.setPaintMode();
    	
    	// letzte Hint-Einstellung vor dem Startindex uebernehmen
    	for (int i = this.a; i >= 0; i--) {
    		// Scans backwards from the slice start for the nearest step numbered 9000 or more and
    		// applies its hints, so the slice begins with the same rendering hints a sequential
    		// pass would have there. drawList[0] is always a hint step, so one is always found; if
    		// a itself is a hint, the main loop applies it again with the same result.
    		int order = drawList[i].order;
    		if (order < 9000) {
    			continue;
    		}
    		switch (order) {
    		case 9901:
    			setHints(g2, false, false);
    			break;
    			
    		case 9902:
    			setHints(g2, true, false);
    			break;
    			
    		case 9903:
    			setHints(g2, false, true);
    			break;
    			
    		case 9904:
    			setHints(g2, true, true);
    			break;
    			
    		default:
    		}
    		break;
    	}
    	
    	int totalTime = 0;
    	
    	for (int i = a; i < e; i++) {
    		// Runs the steps of the slice in list order. The thousands digit groups the routines:
    		// 1xxx area tables, 2xxx group hulls, 3xxx measurements, 5xxx points, 8xxx images,
    		// grid, identities, selection, remarks and version text, 99xx rendering hints; codes
    		// without a case are skipped.
    		if (drawList[i] != null) {
    			long orderStart = System.nanoTime();
    			totalTime += drawList[i].time;
    			int order = drawList[i].order;
    	  	switch (order) {
    	  	case 1110:
    	      drawAreas(g2, db.FLST);
    	      break;
    	  	case 1120:
    	      drawPolyLines(g2, db.FLST);
    	      break;
    	  	case 1130:
    	      inscriptObjects(g2, db.FLST);
    	      break;
    	  	case 1140:
    	      drawLinieLength(g2, db.FLST);
    	      break;
    	        
    	  	case 1210:
    	      drawAreas(g2, db.GEB);
    	      break;
    	  	case 1211:
    	      // Same building table as 1210, drawn shifted by 3 pixels with the shadow flag set;
    	      // fillDrawList lists 1211 before 1210, so the shifted copy lies underneath.
    	      drawAreas(g2, db.GEB, 3);
    	      break;
    	  	case 1220:
    	      drawPolyLines(g2, db.GEB);
    	      break;
    	  	case 1230:
    	      inscriptObjects(g2, db.GEB);
    	      break;
    	  	case 1240:
    	      drawLinieLength(g2, db.GEB);
    	      break;
    	        
    	  	case 1310:
    	      drawAreas(g2, db.NUTZ);
    	      break;
    	  	case 1320:
    	      drawPolyLines(g2, db.NUTZ);
    	      break;
    	  	case 1330:
    	      inscriptObjects(g2, db.NUTZ);
    	      break;
    	        
    	  	case 1410:
    	      drawAreas(g2, db.BODEN);
    	      break;
    	  	case 1420:
    	      drawPolyLines(g2, db.BODEN);
    	      break;
    	  	case 1430:
    	      inscriptObjects(g2, db.BODEN);
    	      break;
    	        
    	  	case 1510:
    	      drawAreas(g2, db.TOP);
    	      break;
    	  	case 1520:
    	      drawPolyLines(g2, db.TOP);
    	      break;
    	  	case 1530:
    	      inscriptObjects(g2, db.TOP);
    	      break;
    	  	case 1540:
    	      drawLinieLength(g2, db.TOP);
    	      break;
    	        
    	  	case 2111:
    	      // The group routines get false as isPrinting here, while print calls the same
    	      // routines with true.
    	      drawRissBackground(g2, db.MP, false);
    	      break;
    	  	case 2112:
    	      drawRissForeground(g2, db.MP, false);
    	      break;
    	  	case 2113:
    	      drawRissNames(g2, db.MP, false);
    	      break;
    	        
    	  	case 2121:
    	      drawRissBackground(g2, db.MG, false);
    	      break;
    	  	case 2122:
    	      drawRissForeground(g2, db.MG, false);
    	      break;
    	  	case 2123:
    	      drawRissNames(g2, db.MG, false);
    	      break;
    	        
    	  	case 2211:
    	      drawRissBackground(g2, db.MM, false);
    	      break;
    	  	case 2212:
    	      drawRissForeground(g2, db.MM, false);
    	      break;
    	  	case 2213:
    	      drawRissNames(g2, db.MM, false);
    	      break;
    	        
    	  	case 2221:
    	      drawRissBackground(g2, db.MK, false);
    	      break;
    	  	case 2222:
    	      drawRissForeground(g2, db.MK, false);
    	      break;
    	  	case 2223:
    	      drawRissNames(g2, db.MK, false);
    	      break;
    	        
    	  	case 2231:
    	      drawRissBackground(g2, db.ME, false);
    	      break;
    	  	case 2232:
    	      drawRissForeground(g2, db.ME, false);
    	      break;
    	  	case 2233:
    	      drawRissNames(g2, db.ME, false);
    	      break;
    	        
    	  	case 2241:
    	      drawRissBackground(g2, db.MV, false);
    	      break;
    	  	case 2242:
    	      drawRissForeground(g2, db.MV, false);
    	      break;
    	  	case 2243:
    	      drawRissNames(g2, db.MV, false);
    	      break;
    	        
    	  	case 2311:
    	      drawRissBackground(g2, db.HP, false);
    	      break;
    	  	case 2312:
    	      drawRissForeground(g2, db.HP, false);
    	      break;
    	  	case 2313:
    	      drawRissNames(g2, db.HP, false);
    	      break;
    	        
    	  	case 2321:
    	      drawRissBackground(g2, db.HN, false);
    	      break;
    	  	case 2322:
    	      drawRissForeground(g2, db.HN, false);
    	      break;
    	  	case 2323:
    	      drawRissNames(g2, db.HN, false);
    	      break;
    	        
    	  	case 2411:
    	      drawRissBackground(g2, db.BH, false);
    	      break;
    	  	case 2412:
    	      drawRissForeground(g2, db.BH, false);
    	      break;
    	  	case 2413:
    	      drawRissNames(g2, db.BH, false);
    	      break;
    	        
    	  	case 2421:
    	      drawRissBackground(g2, db.BB, false);
    	      break;
    	  	case 2422:
    	      drawRissForeground(g2, db.BB, false);
    	      break;
    	  	case 2423:
    	      drawRissNames(g2, db.BB, false);
    	      break;
    	        
    	  	case 2511:
    	      drawRissBackground(g2, db.T, false);
    	      break;
    	  	case 2512:
    	      drawRissForeground(g2, db.T, false);
    	      break;
    	  	case 2513:
    	      drawRissNames(g2, db.T, false);
    	      break;
    	        
    	  	case 3112:
    	      drawMessungenFG(g2, db.MP, true);
    	      break;
    	        
    	  	case 3122:
    	      drawMessungenFG(g2, db.MG, true);
    	      break;
    	        
    	  	case 3212:
    	      // Foreground, labels (3213) and part labels (3214) of a group are separate steps, so
    	      // they can fall into different slices and are timed separately.
    	      drawMessungenFG(g2, db.MM, true);
    	      break;
    	  	case 3213:
    	      drawMessungenTX(g2, db.MM, true);
    	      break;
    	  	case 3214:
    	      drawMessungenTN(g2, db.MM, true);
    	      break;
    	        
    	  	case 3222:
    	      drawMessungenFG(g2, db.MK, true);
    	      break;
    	  	case 3223:
    	      drawMessungenTX(g2, db.MK, true);
    	      break;
    	  	case 3224:
    	      drawMessungenTN(g2, db.MK, true);
    	      break;
    	        
    	  	case 3232:
    	      drawMessungenFG(g2, db.ME, true);
    	      break;
    	  	case 3233:
    	      drawMessungenTX(g2, db.ME, true);
    	      break;
    	  	case 3234:
    	      drawMessungenTN(g2, db.ME, true);
    	      break;
    	        
    	  	case 3242:
    	      drawMessungenFG(g2, db.MV, true);
    	      break;
    	  	case 3243:
    	      drawMessungenTX(g2, db.MV, true);
    	      break;
    	  	case 3244:
    	      drawMessungenTN(g2, db.MV, true);
    	      break;
    	        
    	  	case 3312:
    	      drawHoehen(g2, db.HP, true);
    	      break;
    	        
    	  	case 3322:
    	      drawHoehen(g2, db.HN, true);
    	      break;
    	        
    	  	case 3412:
    	      drawBedingungen(g2, db.BH);
    	      break;
    	      
    	  	case 3422:
    	      drawBedingungen(g2, db.BB);
    	      break;
    	      
    	  	case 3432:
    	      drawPunktTables(g2, db.PM);
    	      break;
    	        
    	  	case 3442:
    	      drawPunktTables(g2, db.PI);
    	      break;
    	        
    	  	case 3512:
    	  		drawTrafoSysteme(g2);
    	  		break;
    	  		
    	  	case 5110:
    	      drawPunktSymbole(g2);
    	      break;
    	  	case 5112:
    	      drawPunktFehler(g2, false);
    	      break;
    	  	case 5120:
    	      drawPunktTexte(g2);
    	      break;
    	      
    	  	case 8010:
    	  		drawImageBackground(g2);
    	      break;
    	  	case 8020:
    	  		drawImageForeground(g2);
    	      break;
    	  	case 8030:
    	  		drawImageInscription(g2);
    	      break;
    	  	case 8040:
    	  		drawImageControls(g2);
  			    break;
    	  
    	   case 8110:
    	   	  drawGitter(g2);
    	      break;
    	   case 8120:
    		     drawIdentitaeten(g2);
    	      break;
    	   case 8130:
       	  	// Draws the selection in XOR mode; drawMenge restores paint mode afterwards, so the
       	  	// following steps of this slice are unaffected.
       	  	drawMenge(g2, db.MENGE);
         	  break;
    	  	case 8140:
    	      // The remarks are collected by the orders before, so the threads of the earlier
    	      // slices must have finished; ids count from 1, this thread is draws[id - 1].
    	      for (int k = 0; k < id - 1; k++) {
    	        try {
    	          draws[k].join();
    	        } catch (Exception ex) {
    	          ex.printStackTrace();
    	        }
    	      }
    	      // Draws the queued remarks from BESCHRIFTUNG together with the remark and error
    	      // tables, once the earlier slices have queued theirs.
    	      drawBeschriftung(g2);
    	      break;
      	  
        	 case 8160:
      	  drawVersionMsg(g2);
            break;
            
        	 case 9901:
         setHints(g2, false, false);
      	  break;
      	  
    	   case 9902:
    	  	setHints(g2, true, false);
    	  	break;
    	  	
    	   case 9903:
    	  	setHints(g2, false, true);
    	  	break;
    	  	
    	   case 9904:
    	  	setHints(g2, true, true);
    	  	break;
    	  	
  	     default:
  	     	break;
    	     }
    	  // Microseconds spent on this step, recorded against its estimate so TimeDebugEntry can
    	  // compare them.
    	  int handlingTime = (int)((System.nanoTime() - orderStart) / 1000l);
    	  timeList.put(drawList[i].order, drawList[i].time, handlingTime);
    	  if (debug) {
    	  	drawList[i].runTime = handlingTime;
    	  }
    		}
    	}
    }
    
    /**
     * Called on slice i - 1 with slice i; copies the other buffer at the origin through this
     * thread's graphics, which is still open at that point because it is disposed only in the next
     * merge round.
     */
    public void drawImage(Draw draw) {
    	g.drawImage(draw.buffer, 0, 0, null);
    }
    
    /**
     * Disposes only the Graphics2D of the image; the buffer's pixels stay readable, which the
     * merge needs since it closes the source before copying it.
     */
    public void closeGraphics() {
    	if (g != null) {
    		g.dispose();
    	}
    }
    
    /**
     * Releases resources held for the image once its content has been copied into the slice below.
     */
    public void flush() {
    	if (buffer != null) {
    		buffer.flush();
    	}
    }
    
    /**
     * Shows id and slice range, e.g. Draw(2[2,3]) for the second thread covering step 2 only.
     */
    public String toString() {
    	return "Draw(" + id + "[" + a + "," + e + "])";
    }
    } // class Draw


    /**
     * Fills the list with all drawing steps that are relevant for the current view,
     * each with a time estimated from the number of objects to draw.
     * The times are scaled by the share of points inside the clip and by the
     * coefficient of the time register.
     */
    private final void fillDrawList(DrawOrder[] drawOrders) {
        long nanos = 0;
        if (debug) {
            nanos = System.nanoTime();
        }
        double scale = iGraphics.getScale();
        // number of points inside the clip
        int points = 0;
        // number of visible points inside the clip
        int visiblePoints = 0;
        // Counts the points the view contains and, among them, the visible ones: points scales the
        // estimates at the end, visiblePoints sizes the point steps.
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

        int order = 0;

        // A hint step is always the first entry, so a Draw thread scanning back from any slice
        // start finds one; with 9904 the image fill below is drawn with both antialias flags on.
        drawOrders[order++] = new DrawOrder(9904, 1);

        // ----------------- Raster ---------------------------------------------------------

        if (KafPlotProperties.isImagesVisible()) {
            if (KafPlotProperties.isImgFillVisible) {
                // Image fills are costed at 500 per image, far above the per-object factors of the
                // other steps.
                drawOrders[order++] = new DrawOrder(8010, 500 * db.IMG.size());
            }
        }

        // ----------------- Flaechen ---------------------------------------------------------

        drawOrders[order++] = new DrawOrder(9901, 1);

        // Area fills: the colour switch picks which table is filled, so at most one of the BODEN,
        // NUTZ or FLST fills is added here.
        if (KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaecheFillVisible) {
            if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENKULTUR
                    || KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENART
                    || KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENWERT) {
                if (KafPlotProperties.isBodsVisible && KafPlotProperties.isBodsFillVisible) {
                    drawOrders[order++] = new DrawOrder(1410, 20 * db.BODEN.size());
                }
            }else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_NUTZUNG) {
                if (KafPlotProperties.isNutzVisible && KafPlotProperties.isNutzFillVisible) {
                    // Model 2 fills the NUTZ table; any other model fills FLST under the same
                    // order 1110 as the last branch.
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
            
            // With patterns and one of these four colour switches, a shadow step 1211 is listed
            // before the building fill 1210, so the offset copy ends up beneath the buildings.
            if (KafPlotProperties.isFlaechePatternVisible) {
                if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_NUTZUNG
                        || KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_GRUNDBUCH
                        || KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_LAGE
                        || KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_ADRESSE) {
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


        // In COLOR_BACKGROUND mode, outlines and area texts are listed here, before the group
        // layers, so those layers draw over them; in any other mode the same steps are added
        // further down, after the measurements.
        if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND) {

            if (KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible) {

                // Line cost factor: 0.3 in quick paint, 2 with patterns, otherwise 1. Example: 100
                // parcels with patterns cost (int)(13 * 100 * 2) = 2600.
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
                    drawOrders[order++] = new DrawOrder(1120, (int) (13 * db.FLST.size()
                            * factor));
                }
            }

            if (KafPlotProperties.isFlaecheVisible()
                    && KafPlotProperties.isFlaecheTextVisible(scale)) {

                if (KafPlotProperties.isFlstVisible) {

                    // Per-parcel text cost summed from the enabled label kinds; e.g.
                    // isFlstTextOldVisible and isEtNameVisible give 11 + 28 = 39, multiplied by
                    // FLST.size(). With nothing enabled the step is still added, with time 0.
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
                    // Only number and running number raise the building text cost; the other flags
                    // add 0, so their labels are treated as free.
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
                    // Each flag here adds 0, so this step always gets time 0 yet is still listed
                    // and drawn.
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

        // Group outlines follow all hull fills, so no fill can cover an outline of another group.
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
            // Costed by the size of the whole point table, not by the points in view; the final
            // scaling by the share in view corrects for that.
            drawOrders[order++] = new DrawOrder(5112, 6 * db.P.size());
        }

        drawOrders[order++] = new DrawOrder(9904, 1);



        // Condition, move and identity steps cost 8 per entry of their tables.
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



        // Measurement steps use countObjects of the group tables, where the hull steps above use
        // size.
        if (KafPlotProperties.isAufnahmeVisible) {
            if (KafPlotProperties.isPolarVisible) {
                drawOrders[order++] = new DrawOrder(3112, 70 * db.MP.countObjects());
            }
            if (KafPlotProperties.isGpsVisible) {
                drawOrders[order++] = new DrawOrder(3122, 70 * db.MG.countObjects());
            }
            if (KafPlotProperties.isZenitVisible) {
                drawOrders[order++] = new DrawOrder(3312, 25 * db.HP.countObjects());
            }
        }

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

        // Labels of the orthogonal groups are the most expensive measurement steps at 110 per
        // counted object.
        if (KafPlotProperties.isOrthoVisible()) {
            if (KafPlotProperties.isMaszeVisible()) {
                if (KafPlotProperties.isEigeneVisible()) {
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

        // Part labels are costed per group with size, at 150 each.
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
        if (KafPlotProperties.getColorSwitch() != KafPlotProperties.COLOR_BACKGROUND) {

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

                // Unlike the COLOR_BACKGROUND block, soil text here also requires
                // isBodsTextVisible.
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



            // drawLinieLength then labels only the lines from getKatasterNachweisLinien, so the
            // cost drops to 0.4 of the full value.
            float myF = 1;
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
            // Uses visiblePoints from the count above; it is the one step the final loop does not
            // scale, since its count already covers only visible points in view.
            drawOrders[order++] = new DrawOrder(5110, 6 * visiblePoints);

            // Point text cost per visible point; e.g. numbers and marking on give 2 + 2 = 4.
            int ttf = 0;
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

        if (db.hasMenge()) {
            drawOrders[order++] = new DrawOrder(8130, 6 * db.MENGE.size());
        }

        // Remarks come near the end: every step that queues remarks (points, measurements,
        // heights, transformation systems, identities) is listed earlier, so after the joins in
        // Draw.run their remarks are in BESCHRIFTUNG.
        if (KafPlotProperties.isBemerkungVisible()) {
            // remarks and errors together
            drawOrders[order++] = new DrawOrder(8140, 5 * (db.BEM.size() + db.ERR.size()));
        }

        if (KafPlotVersion.isTestVersion()) {
            drawOrders[order++] = new DrawOrder(8160, 5);
        }

        // share of the points inside the clip, square root taken,
        // combined with the coefficient of the time register
        double scopeFactor = ((double) points) / (double) db.P.size();
        // Example: 2500 of 10000 points in view give sqrt(0.25) = 0.5; with a coefficient of 1.2
        // the estimates are multiplied by 0.6. An empty point table gives 0.0 / 0.0 = NaN, and the
        // int cast below then turns every scaled time into 0.
        scopeFactor = Math.sqrt(scopeFactor) * timeRegister.getCoefficient();

        // applies the correction value to all orders except the point symbols
        for (int i = 0; i < drawOrders.length; i++) {
            if (drawOrders[i] != null){
                // Scaling runs only after the list is complete, so drawBufferThreads sees the
                // corrected times while 5110 keeps the value computed above.
                if (drawOrders[i].order != 5110) {
                    drawOrders[i].time = (int) (((double) drawOrders[i].time) * scopeFactor);
                }
            }
        }
    }


  /**
   * Zeichnet den gesamten oder die zu druckenden Teil des Panel
   * 
   * @param g Graphics
   */
  @Override
  public void print(final Graphics g) {

    // Prints in one pass on the calling thread, drawing straight through iGraphics; the Graphics
    // argument is used only for the test watermark at the end.
    IGraphics graphics = iGraphics;

    // Selects medium 1 for TextArt, where paint selects 0.
    TextArt.setMedium(1);

    pnrFormat = KafPlotProperties.getPnrFormat();
    phFormat = KafPlotProperties.getPhFormat();

    pnrFont = KafPlotProperties.getPnrFont();
    phFont = KafPlotProperties.getPhFont();
    peFont = KafPlotProperties.getPeFont();
    vaFont = KafPlotProperties.getVaFont();

    // a) Initialisierungen
    // --------------------

    final Dimension draw = getSize();
    // Field of the component's size that records what has been drawn: shadow draws into it with
    // the same transform, and drawPunkte asks it for label positions and records the placed
    // labels.
    final DrawField sp = new DrawField(draw.width, draw.height);

    // Quality hints are set once for the whole print, in place of the per-step hint markers of the
    // screen list.
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
        RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
    graphics.setRenderingHint(RenderingHints.KEY_DITHERING,
        RenderingHints.VALUE_DITHER_ENABLE);
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_QUALITY);
    graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
        RenderingHints.VALUE_STROKE_NORMALIZE);

    // Second IGraphics with the transform and draw rectangle of graphics but writing into sp;
    // layers drawn to both leave a record for the label placement.
    final IGraphics shadow = new IGraphics(sp, graphics.getTransform(),
        graphics.getDrawRect());

    // Cleared so the print collects its own remarks, independent of the last screen paint.
    BESCHRIFTUNG.removeAllElements();

    // c) Bilder
    // ---------

    if (KafPlotProperties.isImagesVisible()) {
      // Images are drawn whole at the start and, with no shadow call, leave nothing in sp.
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();) {

        final GeoImage Img = (GeoImage) e.nextElement();

        if (Img.isVisible()) Img.drawObject(graphics, true, false);
      }
    }

    // e') Flaechen
    // ------------

    if ((KafPlotProperties.getColorSwitch() != KafPlotProperties.COLOR_STANDARD)
        && (KafPlotProperties.getColorSwitch() != KafPlotProperties.COLOR_FORTFUEHRUNG)
        && (KafPlotProperties.isFlaecheVisible)) {

      // Print fills are skipped in COLOR_STANDARD and COLOR_FORTFUEHRUNG; otherwise use, parcel,
      // building and topography fills can all be drawn, where the screen list picks at most one of
      // the first three.
      if (KafPlotProperties.isFlaecheFillVisible) {
        // Nutzungen
        if (KafPlotProperties.isNutzVisible
            && KafPlotProperties.isNutzFillVisible) {
          drawAreas(graphics, db.NUTZ);
        }

        // Flurstuecke
        if (KafPlotProperties.isFlstVisible
            && KafPlotProperties.isFlstFillVisible) {
          drawAreas(graphics, db.FLST);
        }

        // Gebaeude
        if (KafPlotProperties.isGebaeudeVisible
            && KafPlotProperties.isGebFillVisible) {
          drawAreas(graphics, db.GEB);
        }

        // Topografische Objekte
        if (KafPlotProperties.isTopographieVisible
            && KafPlotProperties.isTopFillVisible) {
          drawAreas(graphics, db.TOP);
        }
      }
    }

    // e) Polygone
    // -----------

    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND) {

      // Sets the value the shadow copy writes into sp; the outlines below go to graphics and
      // shadow in pairs.
      sp.setFill((byte) 10);

      if (KafPlotProperties.isFlaecheVisible
          && KafPlotProperties.isFlaechePolyVisible) {

        // Topografische Objekte
        if (KafPlotProperties.isTopographieVisible
            && KafPlotProperties.isTopPolyVisible) {
          drawPolyLines(graphics, db.TOP);
          drawPolyLines(shadow, db.TOP);
        }

        // Gebaeude
        if (KafPlotProperties.isGebaeudeVisible
            && KafPlotProperties.isGebPolyVisible) {
          drawPolyLines(graphics, db.GEB);
          drawPolyLines(shadow, db.GEB);
        }

        // Flurstuecke
        if (KafPlotProperties.isFlstVisible
            && KafPlotProperties.isFlstPolyVisible) {
          drawPolyLines(graphics, db.FLST);
          drawPolyLines(shadow, db.FLST);
        }
      }
    }

    // e'') Riss-Hintergrund
    // ---------------------

    if (KafPlotProperties.isRissFillVisible) {

      // Trafosysteme
      if (KafPlotProperties.isTrafoVisible()) {
        // Hull fills go only to graphics, not to shadow, so they leave nothing in sp.
        drawRissBackground(graphics, db.T, true);
      }

      // Bedingungen
      if (KafPlotProperties.isBedingungVisible()) {
        drawRissBackground(graphics, db.BB, true);
      }

      // Homogenisierungen
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawRissBackground(graphics, db.BH, true);
      }

      // Nivellement
      if (KafPlotProperties.isNivellementVisible()) {
        drawRissBackground(graphics, db.HN, true);
      }

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawRissBackground(graphics, db.HP, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissBackground(graphics, db.MV, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawRissBackground(graphics, db.MG, true);
      }

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawRissBackground(graphics, db.MP, true);
      }

      // Eigene Messungen | Identitaeten
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissBackground(graphics, db.MM, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissBackground(graphics, db.ME, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissBackground(graphics, db.MK, true);
      }
    }

    // e"') Risse
    // ----------

    if (KafPlotProperties.isRissPolyVisible) {

      // Trafosysteme
      if (KafPlotProperties.isTrafoVisible()) {
        drawRissForeground(graphics, db.T, true);
      }

      // Bedingungen
      if (KafPlotProperties.isBedingungVisible()) {
        drawRissForeground(graphics, db.BB, true);
      }

      // Homogenisierungen
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawRissForeground(graphics, db.BH, true);
      }

      // Nivellement
      if (KafPlotProperties.isNivellementVisible()) {
        drawRissForeground(graphics, db.HN, true);
      }

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawRissForeground(graphics, db.HP, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissForeground(graphics, db.MV, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawRissForeground(graphics, db.MG, true);
      }

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawRissForeground(graphics, db.MP, true);
      }

      // Eigene Messungen | Identitaeten
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissForeground(graphics, db.MM, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissForeground(graphics, db.ME, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissForeground(graphics, db.MK, true);
      }
    }

    // e""") Punktfehler
    // -----------------

    if (KafPlotProperties.isEllipseVisible) drawPunktFehler(graphics, true);

    // e""'') Bedingungen
    // ------------------

    if (KafPlotProperties.isConditionVisible()) {

      // Bedingungen der Homogenisierung
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawBedingungen(graphics, db.BH);
      }

      // Bedingungen der Blockneuberechnung
      if (KafPlotProperties.isBedingungVisible()) {
        drawBedingungen(graphics, db.BB);
      }
    }

    // f) Messungen
    // ------------

    // Aufnahme_____

    if (KafPlotProperties.isAufnahmeVisible) {

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        // Each measurement layer is drawn twice, once on the page and once into sp with fill 99,
        // so its lines are recorded for the later label placement.
        drawMessungen(graphics, db.MP, true);
        sp.setFill((byte) 99);
        drawMessungen(shadow, db.MP, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawMessungen(graphics, db.MG, true);
        sp.setFill((byte) 99);
        drawMessungen(shadow, db.MG, true);
      }

      // Zenitwinkel_____

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawHoehen(graphics, db.HP, true);
        sp.setFill((byte) 99);
        drawHoehen(shadow, db.HP, true);
      }
    }

    // Orthogonal-Linien_____

    sp.setFill((byte) 10);

    // The fill value is set back before this block, because the previous block leaves 99 in sp.
    if (KafPlotProperties.isOrthoVisible()) {

      // Eigene Messungen
      if (KafPlotProperties.isEigeneVisible()) {
        drawMessungen(graphics, db.MM, true);
        drawMessungen(shadow, db.MM, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawMessungen(graphics, db.MK, true);
        drawMessungen(shadow, db.MK, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawMessungen(graphics, db.ME, true);
        drawMessungen(shadow, db.ME, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawMessungen(graphics, db.MV, true);
        drawMessungen(shadow, db.MV, true);
      }

      // Nivellement_____

      // Nivellementmessungen
      if (KafPlotProperties.isNivellementVisible) {
        drawHoehen(graphics, db.HN, true);
        sp.setFill((byte) 99);
        drawHoehen(shadow, db.HN, true);
      }
    }

    // g) Oberflaechen
    // ---------------

    if (KafPlotProperties.getColorSwitch() != KafPlotProperties.COLOR_BACKGROUND) {

      // In modes other than COLOR_BACKGROUND the outlines follow the measurements, as on screen.
      sp.setFill((byte) 10);

      if (KafPlotProperties.isFlaecheVisible
          && KafPlotProperties.isFlaechePolyVisible) {

        // Topografische Objekte
        if (KafPlotProperties.isTopographieVisible
            && KafPlotProperties.isTopPolyVisible) {
          drawPolyLines(graphics, db.TOP);
          drawPolyLines(shadow, db.TOP);
        }

        // Gebaeude
        if (KafPlotProperties.isGebaeudeVisible
            && KafPlotProperties.isGebPolyVisible) {
          drawPolyLines(graphics, db.GEB);
          drawPolyLines(shadow, db.GEB);
        }

        // Flurstuecke
        if (KafPlotProperties.isFlstVisible
            && KafPlotProperties.isFlstPolyVisible) {
          drawPolyLines(graphics, db.FLST);
          drawPolyLines(shadow, db.FLST);
        }
      }
    }

    // h) Beschriftungen
    // -----------------

    if (KafPlotProperties.isFlaecheVisible()
        && KafPlotProperties.isFlaecheTextVisible(graphics.getScale())) {

      // Flurstuecke
      if (KafPlotProperties.isFlstVisible) {
        // Area labels go to the page only and are not recorded in sp.
        inscriptObjects(graphics, db.FLST);
      }

      // Gebaeude
      if (KafPlotProperties.isGebaeudeVisible) {
        inscriptObjects(graphics, db.GEB);
      }

      // Topografische Objekte
      if (KafPlotProperties.isTopographieVisible) {
        inscriptObjects(graphics, db.TOP);
      }
    }

    // i) Linienlaengen
    // ----------------

    if (KafPlotProperties.isFlaecheVisible()
        && KafPlotProperties.isFlaecheLengthVisible(graphics.getScale())) {

      // Topografische Objekte
      if (KafPlotProperties.isTopographieVisible
          && KafPlotProperties.isTopographieLengthVisible) {

        // Line lengths are recorded in sp as well, so point labels are placed with them known.
        printLinieLength(graphics, db.TOP);
        printLinieLength(shadow, db.TOP);
      }

      // Gebaeude
      if (KafPlotProperties.isGebaeudeVisible
          && KafPlotProperties.isGebaeudeLengthVisible) {

        printLinieLength(graphics, db.GEB);
        printLinieLength(shadow, db.GEB);
      }

      // Flurstuecke
      if (KafPlotProperties.isFlstVisible
          && KafPlotProperties.isFlstLengthVisible) {

        printLinieLength(graphics, db.FLST);
        printLinieLength(shadow, db.FLST);
      }
    }

    // j) Trafosysteme
    // ---------------

    if (KafPlotProperties.isTrafoVisible()) {
      // Transformation systems, then points with their labels; the labels come after everything
      // recorded in sp so far.
      drawTrafoSysteme(graphics);
    }

    // k) Punkte (Symbol)
    // ------------------

    drawPunkte(graphics, true, sp);

    // l) Identitaeten
    // ---------------

    if (KafPlotProperties.isKatIdentVisible()) {
      drawIdentitaeten(graphics);
    }

    // m) Das Gitter
    // -------------

    if (KafPlotProperties.isGitterVisible()) {
      printGitter(graphics);
    }

    // n) Bildlegenden
    // ---------------

    if (KafPlotProperties.isImagesVisible()) {

      if (KafPlotProperties.isImgPolyVisible
          || KafPlotProperties.isImgTextVisible) {

        for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();) {

          final GeoImage Img = (GeoImage) e.nextElement();

          // Bildrand
          if (KafPlotProperties.isImgPolyVisible)
            Img.drawForeground(graphics, true, true);

          // Bildtext
          if (KafPlotProperties.isImgTextVisible)
            Img.drawInscription(graphics, true, true);
        }
      }
    }

    // o) Rissnamen
    // ------------

    if (KafPlotProperties.isRissTextVisible) {

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawRissNames(graphics, db.MP, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawRissNames(graphics, db.MG, true);
      }

      // Zenitwinkel

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawRissNames(graphics, db.HP, true);
      }

      // Orthogonal-Linien

      // Eigene Messungen
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissNames(graphics, db.MM, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissNames(graphics, db.MK, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissNames(graphics, db.ME, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissNames(graphics, db.MV, true);
      }

      // Nivellement

      // Nivellementmessungen
      if (KafPlotProperties.isNivellementVisible()) {
        drawRissNames(graphics, db.HN, true);
      }

      // Bedingungen

      // Bedingungen der Homogenisierung
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawRissNames(graphics, db.BH, true);
      }

      // Bedingungen der Blockneuberechnung
      if (KafPlotProperties.isBedingungVisible()) {
        drawRissNames(graphics, db.BB, true);
      }

      // Trafosysteme
      if (KafPlotProperties.isTrafoVisible()) {
        drawRissNames(graphics, db.T, true);
      }

    }

    // p) OrthoNummern
    // ---------------

    if (KafPlotProperties.isRissOrthoNrVisible) {
      // Eigene Messungen
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissOrthoNr(graphics, db.MM, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissOrthoNr(graphics, db.MK, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissOrthoNr(graphics, db.ME, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissOrthoNr(graphics, db.MV, true);
      }
    }

    // q) Beschriftungsobjekte
    // -----------------------

    if (KafPlotProperties.isBemerkungVisible()) {

      // Both layouts are checked here, and drawBeschriftung checks each table again before reading
      // it.
      db.BEM.checkLayout();
      db.ERR.checkLayout();

      drawBeschriftung(graphics);
    }

    if (KafPlotVersion.isTestVersion())
    {
      
      // Metrics come from the print Graphics so the column step matches the printed text. Rows are
      // 41 apart starting at 0, columns one text width plus 5 apart starting at 5, and one row is
      // drawn past the bottom edge.
      Font testfont = new Font("SansSerif", Font.BOLD, 36);
      FontMetrics fontm = g.getFontMetrics(testfont);
      
      String testtext = "TestVersion";
      int testtextbreite = fontm.stringWidth(testtext);
      int offset = 5;
      
      g.setColor(Color.lightGray);
      g.setFont(testfont);
      
      for (int i= 0; i < getSize().height+41; i = i+ 41) {
        for (int j = offset; j < getSize().width; j = j+ testtextbreite + offset) g.drawString(testtext, j, i);
        
        
      }
    }
  }

  /**
   * Malt alle Bildhintergruende
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageBackground(final IGraphics graphics) {

    // Backgrounds are drawn only for visible images; the foreground and text routines below do not
    // check visibility.
    if (KafPlotProperties.isImgFillVisible) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();) {

        final GeoImage obj = (GeoImage) e.nextElement();

        if (obj.isVisible()) obj.drawBackground(graphics, true, false);
      }
    }
  }

  /**
   * Malt die Vordergruende aller Bilder
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageForeground(final IGraphics graphics) {

    // Both switches are checked again here, although fillDrawList adds the step only when they are
    // on.
    if (KafPlotProperties.isImagesVisible() && KafPlotProperties.isImgPolyVisible) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();)
        ((GeoImage) e.nextElement()).drawForeground(graphics, true, false);
    }
  }

  /**
   * Malt die Beschriftungen aller Bilder
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageInscription(final IGraphics graphics) {

    if (KafPlotProperties.isImagesVisible() && KafPlotProperties.isImgTextVisible) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();)
        ((GeoImage) e.nextElement()).drawInscription(graphics, true, false);
    }
  }

  /**
   * Malt die Steuerelemente aller Bilder
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageControls(final IGraphics graphics) {

    // Controls are drawn whenever images are visible, with no separate switch.
    if (KafPlotProperties.isImagesVisible()) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();)
        ((GeoImage) e.nextElement()).drawControls(graphics, true, false);
    }
  }

  /**
   * Stellt die Punkte dar.
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawPunkte(final IGraphics graphics) {

    // Draws symbol, number and marking point by point in one pass over the point table, combining
    // what drawPunktSymbole and drawPunktTexte do separately, without the in-line symbols.
    final Graphics g = graphics.getGraphics();
    Point pnt = new Point();
    final FontMetrics pnrFontMetrics = getFontMetrics(vaFont);

    final int deltaX = 5;

    final boolean isPunktVisible = KafPlotProperties.isPunktVisible(graphics.getScale());
    // Number, height or error text each need drawPunktNummer, so one flag decides whether it is
    // called.
    final boolean isVisible =
        (KafPlotProperties.isPunktNummerVisible() || KafPlotProperties.isPunktHoeheVisible() || KafPlotProperties.isEllipseTextVisible);
    final boolean isArtVisible = KafPlotProperties.isPunktArtVisible;
    final boolean isPunktTextVisible = KafPlotProperties.isPunktTextVisible(graphics.getScale());

    // Schleife ueber alle Punkte

    for (final Enumeration e = db.P.elements(); e.hasMoreElements();) {
      final Punkt obj = (Punkt) e.nextElement();

      if (graphics.contains(obj) && obj.isVisible()) {
        pnt = graphics.getGraphicPoint(obj, pnt);

        // Test, ob die Punkte im sichtbaren Bereich liegen
        if (!drawRect.contains(pnt)) continue;

        // Symbol
        if (isPunktVisible) {
          obj.drawSymbol(graphics, pnt.x, pnt.y, isArtVisible, false, false);
        }

        // Filter, zum anzeigen der Punkte
        if (KafPlotProperties.isPunktTextFilterEnabled()) {
          // The filter skips only labels and remarks; the symbol has already been drawn by then.
          if (!KafPlotProperties.getPunktTextFilter().isPunktEnabled(obj)) continue;
        }

        // Punktnummer und Vermarkung
        if (isPunktVisible && isPunktTextVisible) {
          // Radius without the printing variant, so labels keep the same gap as the screen
          // symbols.
          final int symbolWidth = obj.getSymbolRadius(isArtVisible, false);

          if (isVisible) {
            // The number starts symbol radius + 5 to the right of the point, and the marking ends
            // the same distance to the left.
            drawPunktNummer(g, pnt.x + (symbolWidth + deltaX), pnt.y, obj);
          }

          if (KafPlotProperties.isVermarkungVisible) {
            g.setFont(vaFont);
            drawVermarkung(
                g, pnt.x - (symbolWidth + deltaX), pnt.y, pnrFontMetrics, obj);
          }
        }

        // Bemerkungen sammeln
        if (obj.hasBemerkung()) addBeschriftung(obj);
      }

    }
  }


  /**
   * Interne Klasse enumeriert nur die sichtbaren Daten
   * der Datentabellen.
   */
  class VisibleDataEnumerator implements Enumeration
  {
    /**
     * Enumeration over the containers of the table; setNextEnumerator takes them one by one.
     */
    Enumeration tables;

    /**
     * Enumeration of the current container's elements; stays null while no visible, non-empty
     * container has been found.
     */
    Enumeration nextEn;

    /**
     * Positions on the first visible, non-empty container at once, so hasMoreElements answers
     * correctly before the first nextElement.
     */
    VisibleDataEnumerator(DataContainerTable table)
    {
      this.tables = table.elements();
      setNextEnumerator();
    }

    /**
     * Moves on to the next visible, non-empty container when the current one runs out and returns
     * false only when no container is left; repeated calls without nextElement skip nothing.
     */
    public boolean hasMoreElements()
    {
      if (nextEn == null)
      {
        return false;
      }
      if (nextEn.hasMoreElements()) return true;
      return setNextEnumerator();
    }

    /**
     * Goes through hasMoreElements so that a container switch happens before the element is read.
     */
    public Object nextElement()
    {
      if (hasMoreElements()) return nextEn.nextElement();
      throw new NoSuchElementException("VisibleDataEnumerator");
    }

    /**
     * Invisible and empty containers are passed over; when none is left, nextEn keeps the last,
     * exhausted enumeration, so later calls keep answering false.
     */
    protected boolean setNextEnumerator()
    {
      while (tables.hasMoreElements())
      {
        DataContainer cont = (DataContainer) tables.nextElement();
        if (cont.isVisible())
        {
          if ( (this.nextEn = cont.elements()).hasMoreElements()) return true;
        }
      }
      return false;
    }
  }

  /**
   * eigentliche Service-Routinen,
   * anzuzeigende Elemente aus DB auf IGraphics malen
   */
  private void drawPunktSymbole(IGraphics g)
  {
    // Draws the symbols of visible points in view, then marks points lying on inclusion lines with
    // small symbols turned along their line.
    Graphics awtg = g.getGraphics();
    Point gp = new Point();
    FontMetrics fm = getFontMetrics(vaFont);
    int space = 5;
    boolean doSetVisible = false;
    DataBase db = this.db;
    Punkt punkt = null;

    for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
    {
      punkt = (Punkt) e.nextElement();

      // Points outside the view or hidden are skipped before their screen position is computed.
      if (! g.contains(punkt)   ||
          ! punkt.isVisible())   continue;

      // Grafikkoordinaten des Punktes ermitteln
      gp = g.getGraphicPoint(punkt, gp);

      // Punkte ausserhalb des Zeichenrechtecks verwerfen
      if ( ! drawRect.contains(gp)) continue;

      // Zeichnen des Punktsymbols
      punkt.drawSymbol(
            g,
            gp.x, gp.y,
            KafPlotProperties.isPunktArtVisible,
            doSetVisible,
            false);
    }
    // Messungen zeichnen
    int art = KafPlotProperties.getColorSwitch();
    // In-line symbols are drawn only in these three colour modes.
    if ((art == KafPlotProperties.COLOR_STANDARD) ||
        (art == KafPlotProperties.COLOR_BACKGROUND) ||
        (art == KafPlotProperties.COLOR_FORTFUEHRUNG))
    {
      int gang = 0;
      double angle = 0.0;
      Enumeration she;
      Messung mg;
      Punkt ps, pz;
      Hashtable ht = new Hashtable();
      // Walks the inclusion measurements in their stored order; each ORTHO_ANFANG sets the
      // direction used by the ORTHO_PUNKT entries that follow it.
      for (she  = db.einrechenMessungen();
           she.hasMoreElements(); )
      {
        mg = (Messung) she.nextElement();
        gang = mg.getMessungsArt();
        // Referenzmessung legt die Richtung der folgenden Symbole fest
        if (gang == Messung.ORTHO_ANFANG)
        {
          try
          {
            ps = mg.ps;
            pz = mg.getReferenz().ps;
            // Direction from the start point to the reference's start point, turned by the view
            // rotation and back by a quarter turn; if the lookup throws, angle keeps its previous
            // value.
            angle  = DLine.getAngle(ps, pz) + g.getRotation() - Math.PI / 2;
          }
          catch (Exception exc) {}
        }
        else
        if (gang == Messung.ORTHO_PUNKT)
        {
          ps = mg.ps;
          if ((g.contains(ps))  &&
              (ps.isVisible())    )
          {
            gp = g.getGraphicPoint(ps, gp);
            if (drawRect.contains(gp))
            {
              // bereits gezeichnete Punkte erhalten ein groesseres Symbol
              double siz = 0.2;
              // Hashtable.put returns the earlier value for a point already met, so a point met a
              // second time in this pass gets size 0.26 instead of 0.2.
              if (ht.put(mg.ps, mg.ps) != null)
              {
                siz = 0.26;
              }
              // Colours the symbol like its point, with the same art switch as the point symbols.
              Symbol.setForeground(mg.ps.getForegroundColor(KafPlotProperties.isPunktArtVisible, false));
              Symbol.INLINIE.draw(
                    awtg, gp.x,gp.y, angle, siz, (byte) 0);
            }
          }
        }
      }
    }
  }

  private void drawPunktTexte(IGraphics g)
  {
    // Draws number, height, error text and marking for visible points in view, and queues their
    // remarks.
    Graphics awtg = g.getGraphics();
    Point gp = new Point();
    FontMetrics fm = getFontMetrics(vaFont);
    int space = 5;
    Punkt punkt = null;

    for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
    {
      punkt = (Punkt) e.nextElement();

      if (! g.contains(punkt)  ||
          ! punkt.isVisible())    continue;

      // Grafikkoordinaten des Punktes ermitteln
      gp = g.getGraphicPoint(punkt, gp);

      // Beschriftung ausserhalb des Zeichenrechtecks verwerfen
      if ( ! drawRect.contains(gp)) continue;

      // Filtered points get no label and no remark.
      if (KafPlotProperties.isPunktTextFilterEnabled())
      {
        if (! KafPlotProperties.getPunktTextFilter().isPunktEnabled(punkt))
        {
          continue;
        }
      }

      // Radius of the drawn symbol, so labels keep a 5-pixel gap beyond it on either side.
      int symRadius = punkt.getSymbolRadius(KafPlotProperties.isPunktArtVisible, false);

      // Darf Nummer denn ausgegeben werden?
      if (KafPlotProperties.isPunktNummerVisible  ||
          KafPlotProperties.isPunktHoeheVisible   ||
          KafPlotProperties.isEllipseTextVisible    )
      {
        drawPunktNummer(
              awtg,
              gp.x + symRadius + space, gp.y,
              punkt);
      }

      // Darf Vermarkung denn ausgegeben werden?
      if (KafPlotProperties.isVermarkungVisible)
      {
        // drawVermarkung does not set a font, so the marking font is set here, matching the
        // metrics fm passed along.
        awtg.setFont(vaFont);
        drawVermarkung(
              awtg,
              gp.x - symRadius - space, gp.y,
              fm,
              punkt);
      }
      // Bemerkungen zur Beschriftung vormerken
      if (punkt.hasBemerkung()) addBeschriftung(punkt);
    }
  }

  private void drawPunktFehler(IGraphics g, boolean doSetVisible)
  {
    // Area mode fills a coloured circle per object; the other modes draw red ellipses, vectors or
    // circles around each visible point in view.
    Graphics awtg = g.getGraphics();
    Punkt b = null;
    TrafoPunkt trafoPt;
    Comparator fc = null;
    Enumeration e = null;
    double fmax = 0;
    Point gp = new Point();
    if (KafPlotProperties.isEllipseAreaVisible)
    {
      // Picks the comparator, the object source and the maximum for the selected error kind.
      switch (KafPlotProperties.getFehlerSwitch())
      {
        case KafPlotProperties.FEHLER_ELLIPSE :
          fc = new PunktEllipseComparator();
          e = db.P.elements();
          fmax = db.emax;
          break;
        case KafPlotProperties.FEHLER_VEKTOR :
          fc = new PunktVectorComparator();
          e = db.P.elements();
          fmax = db.vmax;
          break;
        case KafPlotProperties.FEHLER_ZUVERL :
          fc = new PunktZuverlComparator();
          e = db.P.elements();
          fmax = db.zmax;
          break;
        case KafPlotProperties.FEHLER_ANSCHLUSSG :
          fc = new PunktAnschlussgComparator();
          e = db.P.elements();
          fmax = db.amax;
          break;
        case KafPlotProperties.FEHLER_ANSCHLUSSZ :
          fc = new PunktAnschlusszComparator();
          e = db.P.elements();
          fmax = db.smax;
          break;
        case KafPlotProperties.FEHLER_HOEHE_DIFF :
          fc = new PunktHoeheDiffComparator();
          e = db.P.elements();
          fmax = db.dhmax;
          break;
        case KafPlotProperties.FEHLER_TRAFO_V:
          fc = new TrafoPunktVComparator();
          // Transformation residuals come from the points of the visible transformation systems,
          // not from the point table.
          e = new VisibleDataEnumerator(db.T);
          fmax = db.tvmax;
          break;
        case KafPlotProperties.FEHLER_TRAFO_R:
          fc = new TrafoPunktRComparator();
          e = new VisibleDataEnumerator(db.T);
          fmax = db.trmax;
          break;
      }
      // Collects objects with a non-zero value whose screen position lies in drawRect; objects
      // outside the view are dropped before sorting.
      SortableVector sv = new SortableVector(100);
      while (e.hasMoreElements())
      {
        Object ohi;
        switch (KafPlotProperties.getFehlerSwitch())
        {
          case KafPlotProperties.FEHLER_ELLIPSE :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.a != 0)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_VEKTOR :
            b = (Punkt) (ohi = e.nextElement());
            if (! ( (b.dx == 0) && (b.dy == 0))  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_ZUVERL :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.zl != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_ANSCHLUSSG :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.ag != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_ANSCHLUSSZ :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.az != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_HOEHE_DIFF :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.dh != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_TRAFO_V:
            trafoPt = (TrafoPunkt) (ohi = e.nextElement());
            if (! ( (trafoPt.getVx() == 0) && (trafoPt.getVy() == 0))  &&
                (drawRect.contains(g.getGraphicPoint(trafoPt, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case KafPlotProperties.FEHLER_TRAFO_R:
            trafoPt = (TrafoPunkt) (ohi = e.nextElement());
            if (! ( (trafoPt.getRx() == 0) && (trafoPt.getRy() == 0))  &&
                (drawRect.contains(g.getGraphicPoint(trafoPt, gp))))
            {
              sv.addElement(ohi);
            }
            break;
        }
      }
      // Circles are filled in comparator order, so an object later in the order covers earlier
      // overlapping ones.
      sv.sort(fc);
      // Radius der schraffierten Flaechen, mindestens 6 Pixel
      double cr = Math.sqrt(me);
      // Example: me = 100 gives sqrt 10 and r = 10; the default me = 0.5 gives 0.707, raised to
      // the minimum of 6.
      int r = Math.max( (int) cr, 6);
      for (e = sv.elements(); e.hasMoreElements(); )
      {
        b = null;
        switch (KafPlotProperties.getFehlerSwitch())
        {
          case KafPlotProperties.FEHLER_ELLIPSE :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.ellColor.getColor(b.getSP()));
            break;
          case KafPlotProperties.FEHLER_VEKTOR :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.vecColor.getColor(b.getDS()));
            break;
          case KafPlotProperties.FEHLER_ZUVERL :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.lzvColor.getColor(b.getZL()));
            break;
          case KafPlotProperties.FEHLER_ANSCHLUSSG :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.agvColor.getColor(b.getAG()));
            break;
          case KafPlotProperties.FEHLER_ANSCHLUSSZ :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.azvColor.getColor(b.getAZ()));
            break;
          case KafPlotProperties.FEHLER_HOEHE_DIFF :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.vdhColor.getColor(Math.abs(b.dh)));
            break;
          case KafPlotProperties.FEHLER_TRAFO_V:
            trafoPt = (TrafoPunkt) e.nextElement();
            // The colour comes from the transformation point, the position from its underlying
            // point, whose visibility is checked below.
            b = trafoPt.getPunkt();
            awtg.setColor(KafPlotProperties.tpvColor.getColor(trafoPt.getVs()));
            break;
          case KafPlotProperties.FEHLER_TRAFO_R:
            trafoPt = (TrafoPunkt) e.nextElement();
            b = trafoPt.getPunkt();
            awtg.setColor(KafPlotProperties.tprColor.getColor(trafoPt.getRs()));
            break;
        }

        if ( (b != null)  &&
             (b.isVisible())  )
        {
          gp = g.getGraphicPoint(b, gp);
          awtg.fillArc(gp.x - r , gp.y - r, 2 * r, 2 * r, 0, 360);
        }
      }
    }
    else  // gar keine Flaechen sondern Ellipsen bzw. Vektoren
    {
      awtg.setColor(Color.red);
      int akt = KafPlotProperties.getFehlerSwitch();
      for (e = db.P.elements(); e.hasMoreElements(); )
      {
        b = (Punkt) e.nextElement();
        if (! b.isVisible())                               continue;
        gp = g.getGraphicPoint(b, gp);
        if ( ! drawRect.contains(gp))                      continue;
        // Ellipsenfehler?
        if (akt == KafPlotProperties.FEHLER_ELLIPSE)
        {
          if (! (b.a <= 0  &&  b.b <= 0))
          {
            // Semi-axes are scaled by 0.001 before drawing; a point is skipped only when both are
            // zero or less.
            drawEllipse(g, b, b.a * .001, b.b * .001, b.t);
          }
        }
        else
        if (akt == KafPlotProperties.FEHLER_VEKTOR)
        {
          if (! (b.dy == 0  &&  b.dx == 0))
          {
            drawDyDx(g,b, b.dy, b.dx);
          }
        }
        else
        if (akt == KafPlotProperties.FEHLER_ZUVERL)
        {
          // Reliability and both connection values are drawn as circles of their own size, only
          // when positive.
          if (b.zl > 0) drawEllipse(g,b, b.zl, b.zl, 0);
        }
        else
        if (akt == KafPlotProperties.FEHLER_ANSCHLUSSG)
        {
          if (b.ag > 0) drawEllipse(g,b, b.ag, b.ag, 0);
        }
        else
        if (akt == KafPlotProperties.FEHLER_ANSCHLUSSZ)
        {
          if (b.az > 0) drawEllipse(g,b, b.az, b.az, 0);
        }
        else
        if (akt == KafPlotProperties.FEHLER_HOEHE_DIFF)
        {
          // Height differences are drawn as a line along x only, with dy set to 0.
          if (b.dh != 0) drawDyDx(g, b, 0, b.dh);
        }
      }
    }
  }


    /**
     * Print version of point drawing: first each visible point symbol in view is drawn and its
     * square recorded in drawField, then labels are built as IInscription rows and placed at the
     * position drawField.getOptimizedPosition chooses.
     */
    private void drawPunkte(IGraphics g, boolean isPrinting, DrawField drawField) {
        Graphics gra = g.getGraphics();
        Point gPt = new Point();
        getFontMetrics(vaFont);

        int ds = isPrinting ? 3 : 5;
        // Punkt auf zeichnen
        if (KafPlotProperties.isPunktVisible(g.getScale())) {
            for (Enumeration e = db.P.elements();e.hasMoreElements();) {
                Punkt pp = (Punkt)e.nextElement();
                if (!g.contains(pp) || !pp.isVisible()) continue;  
                gPt = g.getGraphicPoint(pp,gPt);
                if (!drawRect.contains(gPt)) continue;  

                //Symbol zeichnen
                if (isPrinting) pp.printSymbol(g,gPt, KafPlotProperties.isPunktArtVisible);
                else pp.drawSymbol(g,gPt, KafPlotProperties.isPunktArtVisible);
                int dp = pp.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrinting);

                // Records the symbol's square, 2 * radius wide, in drawField, so the label search
                // below takes the symbols into account.
                drawField.setFill((byte)99);
                drawField.fillRect(gPt.x-dp,gPt.y-dp,2*dp,2*dp);

            }
        // Punktbeschriftung für alle Punkte
        if (KafPlotProperties.isPunktTextVisible(g.getScale())) {
            // The label loop sits inside the symbol block, so labels are only built while symbols
            // are on; it checks drawRect but not the view.
            for (Enumeration e = db.P.elements();e.hasMoreElements();) {
                Punkt pp = (Punkt)e.nextElement();
                if (!pp.isVisible()) continue;
                gPt = g.getGraphicPoint(pp,gPt);
                if (!drawRect.contains(gPt)) continue;  
                // Der Filter unterdrueckt die Beschriftung wie am Bildschirm
                if (KafPlotProperties.isPunktTextFilterEnabled() &&
                    !KafPlotProperties.getPunktTextFilter().isPunktEnabled(pp)) continue;
                
                // Components get column 0 and a rising row index, so rows come in the order
                // number, height, error value, marking.
                IInscription inscription = new IInscription(gPt);
                IInscriptionComponent component;
                String ausgabe = null;
                int index = 0;
                if (KafPlotProperties.isPunktNummerVisible) {
                    switch(KafPlotProperties.getNummerSwitch()) {
                    case KafPlotProperties.PNR_LOKAL:
                        // Each mode decides which of the local number and the renumbering appear;
                        // PNR_BOTH can add two rows.
                        inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                        component.setFont(pnrFont);
                        component.setForeground(KafPlotColor.PNR_LOKAL);
                        break;
                    case KafPlotProperties.PNR_UMNUM:
                        if (pp.getUmnum() <= 0) {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                            component.setForeground(KafPlotColor.PNR_LOKAL);
                        } else {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.getUmnum()),0, index++));
                            component.setForeground(KafPlotColor.PNR_UMNUM);
                        }
                        component.setFont(pnrFont);
                        break;
                    case KafPlotProperties.PNR_BOTH:
                        inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                        component.setFont(pnrFont);
                        component.setForeground(KafPlotColor.PNR_LOKAL);
                        if (pp.getUmnum() > 0) {
                            IInscriptionComponent component1;
                            inscription.add(component1 = new IInscriptionComponent(pnrFormat.format(pp.getUmnum()),0, index++));
                            component1.setForeground(KafPlotColor.PNR_UMNUM);
                            component1.setFont(pnrFont);
                        }
                        break;
                    case KafPlotProperties.PNR_LOKAL_ONLY:
                        if (pp.getUmnum() <= 0) {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                            component.setFont(pnrFont);
                            component.setForeground(KafPlotColor.PNR_LOKAL);
                        }
                        break;
                    case KafPlotProperties.PNR_UMNUM_ONLY:
                        if (pp.getUmnum() > 0) {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.getUmnum()),0, index++));
                            component.setForeground(KafPlotColor.PNR_UMNUM);
                            component.setFont(pnrFont);
                        }
                        break;
                    }
                
                }

                // Punkthoehe
                if (KafPlotProperties.isPunktHoeheVisible() && pp.h != 0) {
                    inscription.add(component = new IInscriptionComponent(phFormat.format(pp.h),0, index++));
                    component.setFont(phFont);
                    component.setForeground(KafPlotColor.HOEHE);
                }

                // Fehler
                if (KafPlotProperties.isEllipseTextVisible) {
                    // Error value with three decimals in red, chosen by the same error switch as
                    // the circles and ellipses.
                    int fs = KafPlotProperties.getFehlerSwitch();
                    ausgabe = null;
                    if (fs == KafPlotProperties.FEHLER_ELLIPSE) {
                        if (pp.a > 0 || pp.b > 0)  ausgabe = IFormat.f_3.format(pp.getSP());
                    } else if (fs == KafPlotProperties.FEHLER_VEKTOR) {
                        if (pp.dy != 0 || pp.dx != 0)  ausgabe = IFormat.f_3.format(pp.getDS());
                    } else if (fs == KafPlotProperties.FEHLER_ZUVERL) {
                        if (pp.zl > 0)ausgabe = IFormat.f_3.format(pp.zl);
                    } else if (fs == KafPlotProperties.FEHLER_ANSCHLUSSG) {
                        if (pp.ag > 0) ausgabe = IFormat.f_3.format(pp.ag);
                    } else if (fs == KafPlotProperties.FEHLER_ANSCHLUSSZ) {
                        if (pp.az > 0) ausgabe = IFormat.f_3.format(pp.az);                            
                    } else if (fs == KafPlotProperties.FEHLER_HOEHE_DIFF) {
                        if (pp.dh != 0)  ausgabe = IFormat.f_3.format(pp.dh);
                    }
                    if (ausgabe != null) {
                        inscription.add(component = new IInscriptionComponent(ausgabe,0, index++));
                        component.setFont(phFont);
                        component.setForeground(Color.red);
                    }
                }
                    
                // Vermarkung
                if (KafPlotProperties.isVermarkungVisible) {
                    PunktParameter ppn = pp.getParameter();
                    String stvvaKfzi = VermarkungsArt.getVermarkungsArt(ppn.getVa()).getKuerzel();
                    String stvvavKfz = null;
                    VermarkungsArt va = VermarkungsArt.getVermarkungsArt(ppn.getVva());
                    if (!va.isUnvermarkt()) stvvavKfz = va.getKuerzel();
                    // KAF_UNBEKANNT shows the second code alone; KAF_FEHLT swaps the two, so the
                    // first code moves to the lower, found row.
                    switch (ppn.getKafVva()) {
                    case VermarkungsArt.KAF_UNBEKANNT:
                        stvvaKfzi = va.getKuerzel();
                        stvvavKfz = null;
                        break;
                    case VermarkungsArt.KAF_FEHLT:
                        stvvavKfz = stvvaKfzi;
                        stvvaKfzi = va.getKuerzel();
                    }
                    if (stvvaKfzi != null && stvvaKfzi.trim().length() > 0) {
                        // A non-zero KafVvt adds the number |KafVvt| / 10 beside the code,
                        // separated by a tab: positive puts the number first, negative puts it
                        // second. Example: 25 gives 2.5 followed by the code.
                        if (ppn.getKafVvt() != 0 && stvvavKfz == null) {
                            inscription.add(component = new IInscriptionComponent((
                                (ppn.getKafVvt() > 0) ?
                                    GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                    stvvaKfzi)+"\t"+((ppn.getKafVvt() < 0) ?
                                        GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                            stvvaKfzi)
                                        ,0, index++));
                        } else {
                            inscription.add(component = new IInscriptionComponent(stvvaKfzi,0, index++));
                        }
                        component.setFont(vaFont);
                        component.setForeground(pp.isNeuVermarkt() ?KafPlotColor.GP_NEU :KafPlotColor.GP_VORHANDEN);
                    }
                    if (stvvavKfz != null && stvvavKfz.trim().length() > 0) {
                        if (ppn.getKafVvt() == 0) {
                            // The row index is not raised here, so the found marking shares its
                            // row with the aufgef. text placed in column 1.
                            inscription.add(component = new IInscriptionComponent(stvvavKfz,0, index));
                        } else {
                            inscription.add(component = new IInscriptionComponent((
                            (ppn.getKafVvt() > 0) ?
                                GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                stvvavKfz)+"\t"+((ppn.getKafVvt() < 0) ?
                                    GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                        stvvavKfz)
                                    ,0, index));
                        }
                        component.setFont(vaFont);
                        component.setForeground(KafPlotColor.GP_VORHANDEN);
                        inscription.add(component = new IInscriptionComponent("aufgef.",1, index));
                        component.setFont(vaFont);
                        component.setForeground(KafPlotColor.GP_VORHANDEN);
                    }
                }

                // Empty labels are skipped. drawField is asked with symbol radius + 5 and 80; when
                // it reports that the label has to overwrite, the label gets a white background
                // before it is printed.
                if (inscription.getComponentCount() > 0) {
                    inscription.doLayout();
                    if (drawField.getOptimizedPosition(inscription, pp.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrinting)+5, 80).mustOverwrite()) {
                        inscription.setBackground(TEXT_OVERWRITE);
                        inscription.overwriteComponents(gra);
                    } else {
                        inscription.printComponents(gra);
                    }
                    // The label is also recorded in drawField, so later labels take it into
                    // account.
                    inscription.printComponents(drawField);
                }
                // Bemerkungen zur Beschriftung vormerken
                if (pp.hasBemerkung()) addBeschriftung(pp);
            }
        }
        }
    } 
    /**
     * Background for labels that drawField reports must overwrite existing drawing.
     */
    private static final Color TEXT_OVERWRITE = new Color(255, 255, 255);
     
    /**
     * Draws the table shifted delta pixels right and down with isShadowing set, then undoes both
     * with the opposite translation and by clearing the flag.
     */
    private void drawAreas(IGraphics pg,DataContainerTable flaechen, int delta) {
        KafPlotProperties.isShadowing = true;
        pg.getGraphics().translate(delta,delta);
        drawAreas(pg,flaechen);
        pg.getGraphics().translate(-delta,-delta);
        KafPlotProperties.isShadowing = false;
    }
    /**
     * A NullPointerException from one object is reported to the listener and drawing goes on with
     * the next, so one faulty object costs a message rather than the whole layer.
     */
    private void drawAreas(IGraphics pg,DataContainerTable flaechen) {
        for (Enumeration e = flaechen.elements();e.hasMoreElements(); ) {
            try {
                GObject aret = (GObject)e.nextElement();
                if (aret.isVisible()) aret.drawBackground(pg,false,false);
            } catch (NullPointerException nex) {
                if (messageListener != null) 
                    messageListener.messagePerformed(new IMessageEvent(this,IMessageEvent.MESSAGE_PERFORMED,
                        "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!"));
            }
        }
    }
    /**
     * Walks the table from its last element to its first, so the first elements are drawn last and
     * lie on top.
     */
    private void drawPolyLines(IGraphics pg,DataContainerTable polylines) {
        for (int j = polylines.size()-1;j >= 0; j--) {
            try {
                GObject aret = (GObject)polylines.elementAt(j);
                if (aret.isVisible())aret.drawForeground(pg,KafPlotProperties.isFlaechePatternVisible,false);
            } catch (NullPointerException nex) {
                if (messageListener != null) 
                    messageListener.messagePerformed(new IMessageEvent(this,IMessageEvent.MESSAGE_PERFORMED,
                        "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!"));
            }
        }
    }
    /**
     * Same error handling as drawAreas: a failing object is reported and skipped.
     */
    private void inscriptObjects(IGraphics g,Vector v) {
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            try {
                GObject aret = (GObject)e.nextElement();
                if (aret.isVisible())aret.drawInscription(g,true,false);
            } catch (NullPointerException nex) {
                if (messageListener != null) 
                    messageListener.messagePerformed(new IMessageEvent(this,IMessageEvent.MESSAGE_PERFORMED,
                        "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!"));
            }
        }
    }

    private void drawGitter(IGraphics pg) {
        drawGitter(pg,false);
    }
   
    private void printGitter(IGraphics pg) {
        drawGitter(pg,true);
    }
   
    /**
     * Draws lines every 1000 data units across the view and, at larger scales, labels each 1000
     * cell with its coordinates.
     */
    private void drawGitter(IGraphics pg,boolean isPrinting) {
        double x,y;
        Point gp1 = new Point();
        Point gp2 = new Point();
        DPoint dp = new DPoint();
        Graphics g = pg.getGraphics();

        // Starting values for the bounding box of the four corners of drawRect in data
        // coordinates.
        double xlow = Double.MAX_VALUE, ylow = Double.MAX_VALUE;
        double xhigh = -Double.MAX_VALUE, yhigh = -Double.MAX_VALUE;

        // All four corners are converted because, under rotation, any corner can hold an extreme
        // coordinate.
        DPoint dpLU = new DPoint();
        dpLU = pg.getDataPoint(new Point(drawRect.x, drawRect.y),dpLU);
        xlow =  Math.min(xlow,dpLU.x); ylow =  Math.min(ylow,dpLU.y);
        xhigh = Math.max(xhigh,dpLU.x);yhigh = Math.max(yhigh,dpLU.y);
                    
        DPoint dpRU = new DPoint();
        dpRU = pg.getDataPoint(new Point(drawRect.x + drawRect.width, drawRect.y),dpRU);
        xlow =  Math.min(xlow,dpRU.x); ylow =  Math.min(ylow,dpRU.y);
        xhigh = Math.max(xhigh,dpRU.x);yhigh = Math.max(yhigh,dpRU.y);

        DPoint dpLO = new DPoint();
        dpLO = pg.getDataPoint(new Point(drawRect.x ,drawRect.y + drawRect.height),dpLO);
        xlow =  Math.min(xlow,dpLO.x); ylow =  Math.min(ylow,dpLO.y);
        xhigh = Math.max(xhigh,dpLO.x);yhigh = Math.max(yhigh,dpLO.y);
            
        DPoint dpRO = new DPoint();
        dpRO = pg.getDataPoint(new Point(drawRect.x + drawRect.width,drawRect.y + drawRect.height),dpRO);
        xlow =  Math.min(xlow,dpRO.x); ylow =  Math.min(ylow,dpRO.y);
        xhigh = Math.max(xhigh,dpRO.x);yhigh = Math.max(yhigh,dpRO.y);

        double ymit = (ylow+yhigh)*0.5;
        double xmit = (xlow+xhigh)*0.5;
  
        g.setColor(KafPlotColor.GITTER);
        // Lines are drawn only when 1000 data units span more than 5 pixels; e.g. scale 0.01 gives
        // 10 pixels, enough for lines but not for the labels, which need more than 80.
        if (1000.0*pg.getScale() > 5) {
            // Steps through the x range in 1000s and truncates each value to a multiple of 1000,
            // e.g. 5432871.4 becomes 5432000; the loop runs one step past xhigh, and a line is
            // drawn only where its midpoint lies in the view.
            for (x = xlow;x < xhigh+1000.0; x+=1000.0) {
                y = (int)x/1000*1000;
                if (pg.contains(ymit,y)) {
                    // The y value is passed first, so this line runs from ylow to yhigh at
                    // constant x.
                    gp1 = pg.getGraphicPoint(ylow,y,gp1);
                    gp2 = pg.getGraphicPoint(yhigh,y,gp2);
                    g.drawLine(gp1.x,gp1.y,gp2.x,gp2.y);
                }
            }
            for (y = ylow;y < yhigh+1000.0; y+=1000.0) {
                x = (int)y/1000*1000;
                if (pg.contains(x,xmit)) {
                    gp1 = pg.getGraphicPoint(x,xlow,gp1);
                    gp2 = pg.getGraphicPoint(x,xhigh,gp2);
                    g.drawLine(gp1.x,gp1.y,gp2.x,gp2.y);
                }
            }
        }
        
        if (KafPlotProperties.isGitterTextVisible() && 1000.0*pg.getScale() > 80) {
            Font ofont = KafPlotProperties.getGtFont();
            // Second font at 70% of the grid font size, for the leading digits.
            Font font2 = new Font(ofont.getName(),ofont.getStyle(),(int)(ofont.getSize()*0.7));
            FontMetrics fontMetrics = getFontMetrics(ofont);
            FontMetrics fontMetrics2 = getFontMetrics(font2);
            String ty,txI, tyI,tx;
            for (x = xlow;x < xhigh+1000.0; x+=1000.0) {
                for (y = ylow;y < yhigh+1000.0; y+=1000.0) {
                    // The label point is the centre of its 1000 cell: the truncated value plus
                    // 500.
                    dp.setLocation((int)y/1000*1000+500,(int)x/1000*1000+500);
                    if (pg.contains(dp)) {
                        //Ausgabe Textweite beachten und vom Koordinatenpunkt abziehen
                        //Grafikpunkt fuer UMR-Beschriftung
                        tyI = GeoNumberFormat.nr02n.format((int)dp.y/100000).toString();
                        // Example: dp.y = 3512500 gives the large part 3512 % 100 = 12 and the
                        // small prefix 3512500 / 100000 = 35; x is split the same way.
                        ty  = GeoNumberFormat.nr02n.format(((int)dp.y/1000)%100).toString();
                        txI = GeoNumberFormat.nr02n.format((int)dp.x/100000).toString();
                        tx  = GeoNumberFormat.nr02n.format(((int)dp.x/1000)%100).toString();
                        gp1 = pg.getGraphicPoint(dp,gp1);
                        g.setFont(ofont);
                        // A dot marks the centre; the y pair is drawn to its left with the small
                        // prefix further out and raised, and the x pair to its right with the
                        // small prefix first.
                        g.drawString(".",gp1.x,gp1.y+fontMetrics.getAscent()/2);
                        g.drawString(ty,gp1.x - fontMetrics.stringWidth(ty),gp1.y+fontMetrics.getAscent()/2);
                        g.drawString(tx,gp1.x + fontMetrics.stringWidth(".")+fontMetrics2.stringWidth(txI),gp1.y+fontMetrics.getAscent()/2);
                        g.setFont(font2);
                        g.drawString(tyI,gp1.x - fontMetrics.stringWidth(ty) - fontMetrics2.stringWidth(tyI),gp1.y);
                        g.drawString(txI,gp1.x + fontMetrics.stringWidth("."),gp1.y);
                    }
                }
            }
        }
    } //Ende drawGitter
    /**
     * Colour for a group at position index among its table's non-empty groups, chosen by the
     * measurement colour switch; gray stays when the weight mode meets an unknown first element.
     */
    private Color getRissColor(ValueDataContainer arc, int index) {
        Color color = Color.gray;
        int msw = KafPlotProperties.getColorMessSwitch();
        if (msw == KafPlotProperties.COLOR_MESS_RISS) {
            color = KafPlotProperties.mnmColor.getColor(arc.getId());
        } else if (msw == KafPlotProperties.COLOR_MESS_FOLGE) {
            color = KafPlotProperties.mrhColor.getColor(index);
        } else if (msw == KafPlotProperties.COLOR_MESS_GEWICHT) {
            Object o = arc.firstElement();
            if (o instanceof TrafoPunkt) {
                color = KafPlotProperties.mgwColor.getColor(1.0);
            } else if (o instanceof Bedingung) {
                Bedingung bed = (Bedingung)o;
                color = KafPlotProperties.mgwColor.getColor(bed.g);
            } else if (o instanceof Messung) {
                Messung me = (Messung)o;
                color = KafPlotProperties.mgwColor.getColor(me.getAverageGewicht());
            }
        } else if (msw >= 2011 && msw < 2018) {
            // Switch codes 2011 to 2017 return at once with a colour from a clone of the group's
            // maximum statistic.
            return KafPlotColor.getStatColor(msw,arc.maxStat.clone(4));
        } else if (msw  == KafPlotProperties.COLOR_MESS_STAT_GRZW) {
            // Both statistic maxima are multiplied by 1e-3 before the colour lookup.
            color = KafPlotProperties.mefColor.getColor(arc.maxStatGrzw*1e-3);
        } else if (msw  == KafPlotProperties.COLOR_MESS_STAT_EGK) {
            color = KafPlotProperties.mekColor.getColor(arc.maxStatEgk*1e-3);
        } else {
            // Fallback: colour by the kind of the first element, and for measurements by their
            // measuring type.
            Object o = arc.firstElement();
            if (o instanceof TrafoPunkt) {
                color = KafPlotProperties.mmaColor.getColor(new Integer(40));
            } else if (o instanceof Bedingung) {
                color = KafPlotProperties.mmaColor.getColor(new Integer(60));
            } else if (o instanceof Messung) {
                Messung me = (Messung)o;
                switch(me.getMessungsArt(false)) {
                    case Messung.POLAR_LINIE:
                    case Messung.POLARAUFNAHME:color = KafPlotProperties.mmaColor.getColor(new Integer(23)); break;
                    case Messung.ORIENTIERTE_RICHTUNG:color = KafPlotProperties.mmaColor.getColor(new Integer(28)); break;
                    case Messung.KOORDINATENDIFFERENZ:color = KafPlotProperties.mmaColor.getColor(new Integer(27)); break;
                    default:
                        color = KafPlotProperties.mmaColor.getColor(new Integer(20));
               }
            } 
        }
        return color;
    }
   
    private void drawRissBackground(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            // Empty groups are skipped before index++, so they take no colour slot, while
            // invisible groups still count and keep later colours stable when toggled.
            if (arc.size() == 0) continue;
      
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                // Hull fills use the group colour lightened by 0.1, so the outline drawn later in
                // the plain colour stands out.
                g.getGraphics().setColor(IColor.getLighter(getRissColor(arc,index),0.1f));
                arc.drawHullBackground(g, isPrinting, false);
            }
            index++;
        }
    }
    private void drawRissForeground(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            if (arc.size() == 0) continue;
      
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                g.getGraphics().setColor(getRissColor(arc,index));
                arc.drawHullForeground(g, isPrinting, false);
            }
            index++;
        }
    }
    private void drawRissNames(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            if (arc.size() == 0) continue;
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                g.getGraphics().setColor(getRissColor(arc,index));
                arc.drawHullInscription(g, isPrinting, false);
            }
            index++;
        }
    }
    private void drawRissOrthoNr(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            if (arc.size() == 0) continue;
      
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                g.getGraphics().setColor(getRissColor(arc,index));
                arc.drawPartInscription(g, isPrinting, false);
            }
            index++;
        }
    }


	// Messungen zeichnen
	private void drawMessungen(IGraphics ip,Vector rv,boolean noClipping) {


		// Position of the group in the table, used by COLOR_MESS_FOLGE.
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			// Sets the static default colour of Messung before each group is drawn; the default
			// case sets null.
			switch(KafPlotProperties.getColorMessSwitch()) {
				case KafPlotProperties.COLOR_MESS_FOLGE:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case KafPlotProperties.COLOR_MESS_RISS:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawObject(ip,noClipping,false);
			}
			// Remarks are queued for each visible measurement with text in view, also in groups
			// not drawn; a NullPointerException from one element skips only that element.
			if( KafPlotProperties.isBemerkungVisible() ) {
				Enumeration se = riss.elements();
				while( se.hasMoreElements() ) {
					try {
						Messung	me = (Messung)se.nextElement();
						if( me.hasText() && me.isVisible() && me.isViewable(ip.getViewport()) ) {
							addBeschriftung(me);
						}
					}
					catch( NullPointerException eNPE ) { }
				}
			}
			// Counts every group, empty or not, unlike the index in getRissColor.
			++colCount;
		}
	}
	/**
	 * Like drawMessungen but draws only the foreground; labels and part labels are drawn by the
	 * two methods below.
	 */
	private void drawMessungenFG(IGraphics ip,Vector rv,boolean noClipping) {


		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case KafPlotProperties.COLOR_MESS_FOLGE:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case KafPlotProperties.COLOR_MESS_RISS:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawForeground(ip,noClipping,false);
			}
			if( KafPlotProperties.isBemerkungVisible() ) {
				Enumeration se = riss.elements();
				while( se.hasMoreElements() ) {
					try {
						Messung	me = (Messung)se.nextElement();
						if( me.hasText() && me.isVisible() && me.isViewable(ip.getViewport()) ) {
							addBeschriftung(me);
						}
					}
					catch( NullPointerException eNPE ) { }
				}
			}
			++colCount;
		}
	}
	/**
	 * Draws the labels of visible groups in view with the same per-group colour and queues no
	 * remarks.
	 */
	private void drawMessungenTX(IGraphics ip,Vector rv,boolean noClipping) {
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case KafPlotProperties.COLOR_MESS_FOLGE:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case KafPlotProperties.COLOR_MESS_RISS:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawInscription(ip,noClipping,false);
			}
			++colCount;
		}
	}
	/**
	 * Draws the part labels of visible groups in view; no remarks are queued here either.
	 */
	private void drawMessungenTN(IGraphics ip,Vector rv,boolean noClipping) {
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case KafPlotProperties.COLOR_MESS_FOLGE:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case KafPlotProperties.COLOR_MESS_RISS:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawPartInscription(ip,noClipping,false);
			}
			++colCount;
		}
	}

	// Höhen zeichnen
	private void drawHoehen(IGraphics ip,Vector rv,boolean noClipping) {
		// Draws visible height groups in view and queues remarks of height elements with text,
		// without setting a colour per group.
		Enumeration ubRv = rv.elements();
		while( ubRv.hasMoreElements() ){
			Riss	ri = (Riss)ubRv.nextElement();
			if( ri.isVisible() && ri.isViewable(ip.getViewport()) ) {
				ri.drawObject(ip,noClipping,false);
			}
			if( KafPlotProperties.isBemerkungVisible() ) {
				Enumeration se = ri.elements();
				while( se.hasMoreElements() ) {
					try {
						Hoehe	h = (Hoehe)se.nextElement();
						if( h.hasText() && h.isVisible() && h.isViewable(ip.getViewport()) ) {
							addBeschriftung(h);
						}
					}
					catch( NullPointerException eNPE ) { }
				}
			}
		}
	}

	/**
	 * Labels line lengths of visible objects in view, walking the table from its end.
	 */
	private void drawLinieLength(IGraphics ip,Vector rv) {
		for( int i=rv.size()-1; i>=0; --i ) {// Umgekehrte Reihenfolge
			GObject gob = (GObject)rv.elementAt(i);
			if( gob.isVisible() && gob.isViewable(ip.getViewport()) ) {
				drawLinieLength(ip,gob,false);
			}
		}
	}
	/**
	 * Print variant: the same walk with print set, called once for the page and once for the
	 * shadow.
	 */
	private void printLinieLength(IGraphics ip,Vector rv) {
		for( int i=rv.size()-1; i>=0; --i ) {// Umgekehrte Reihenfolge
			GObject gob = (GObject)rv.elementAt(i);
			if( gob.isVisible() && gob.isViewable(ip.getViewport()) ) {
				drawLinieLength(ip,gob,true);
			}
		}
	}
	/**
	 * Shared static scratch objects. drawLinieLength uses its own Text per call, so it may run on
	 * several threads at once.
	 */
	private final static Text		mass = new Text(1,50);
	/**
	 * Text style shared by all drawLinieLength calls.
	 */
	private final static TextArt	ta   = TextArt.create(1);
	private final static TextSymbol	sym  = new TextSymbol(ta);

	/**
	 * Named values of the order numbers that fillDrawList, Draw.run and TimeList write as
	 * literals.
	 */
	private final static int	DRAW_END			= 0;	// Ende
	private final static int	DRAW_BG_FLST		= 1110;	// Background, Flurst, Fläche,
	private final static int	DRAW_BG_GEB			= 1210;	// Background. Gebäude
	private final static int	DRAW_BG_GEB_SD		= 1211;	// Background. Gebäude, Schattendarstellung
	private final static int	DRAW_BG_NUTZ		= 1310;	// Background, Flurst, Nutzung (Konturen)
	private final static int	DRAW_BG_BODEN		= 1410;	// Background, Flurst, Bodenart (Konturen)
	private final static int	DRAW_BG_TOP			= 1510;	// Background. Topographie

	private final static int	DRAW_FG_FLST		= 1120;	// Foreground. Flurst
	private final static int	DRAW_FG_GEB			= 1220;	// Foreground. Gebäude
	private final static int	DRAW_FG_NUTZ		= 1320;	// Foreground. Flurst, Nutzung (Konturen)
	private final static int	DRAW_FG_BODEN		= 1420;	// Foreground. Flurst, Bodenart (Konturen)
	private final static int	DRAW_FG_TOP			= 1520;	// Foreground. Topographie

	private final static int	DRAW_TX_FLST		= 1130;	// Beschriftung. Flurstk
	private final static int	DRAW_TX_GEB			= 1230;	// Beschriftung. Gebäude
	private final static int	DRAW_TX_NUTZ		= 1330;	// Beschriftung. Flurst, Nutzung (Text)
	private final static int	DRAW_TX_BODEN		= 1430;	// Beschriftung. Flurst, Bodenart (Text)
	private final static int	DRAW_TX_TOP			= 1530;	// Beschriftung. Topographie

	private final static int	DRAW_TL_FLST		= 1140;	// Drawing. Objekte, Länge
	private final static int	DRAW_TL_GEB			= 1240;	// Drawing. Gebäude, Länge
	private final static int	DRAW_TL_TOP			= 1540;	// Foreground. Topographie, Länge

	private final static int	DRAW_BG_RISS_POLAR	= 2111;	// Background. Riss, Polarpunkte
	private final static int	DRAW_BG_RISS_GPS	= 2121;	// Background. Riss, GPS-Punkte
	private final static int	DRAW_BG_RISS_EIGENE	= 2211;	// Background. Riss, Eigene
	private final static int	DRAW_BG_RISS_NACHWEIS= 2221;// Background. Riss, Nachweise
	private final static int	DRAW_BG_RISS_EINRECH= 2231;	// Background. Riss, Einrechnen
	private final static int	DRAW_BG_RISS_VORGABE= 2241;	// Background. Riss, Vorgaben
	private final static int	DRAW_BG_RISS_ZENIT	= 2311;	// Background. Riss, Zenitwinkel
	private final static int	DRAW_BG_RISS_NIV	= 2321;	// Background. Riss, Nivellement-Strecken
	private final static int	DRAW_BG_RISS_HOMOGEN= 2411;	// Background. Riss, Homogenbreiche
	private final static int	DRAW_BG_RISS_BEDING	= 2421;	// Background. Riss, Bedingungen
	private final static int	DRAW_BG_RISS_TRAFO	= 2511;	// Background. Riss, Trafo-Systeme

	private final static int	DRAW_FG_RISS_POLAR	= 2112;	// Foreground. Riss, Polarpunkte
	private final static int	DRAW_FG_RISS_GPS	= 2122;	// Foreground. Riss, GPS-Punkte
	private final static int	DRAW_FG_RISS_EIGENE	= 2212;	// Foreground. Riss, Eigene
	private final static int	DRAW_FG_RISS_NACHWEIS= 2222;	// Foreground. Riss, Nachweise
	private final static int	DRAW_FG_RISS_EINRECH= 2232;	// Foreground. Riss, Einrechnen
	private final static int	DRAW_FG_RISS_VORGABE= 2242;	// Foreground. Riss, Vorgaben
	private final static int	DRAW_FG_RISS_ZENIT	= 2312;	// Foreground. Riss, Zenitwinkel
	private final static int	DRAW_FG_RISS_NIV	= 2322;	// Foreground. Riss, Nivellement-Strecken
	private final static int	DRAW_FG_RISS_HOMOGEN= 2412;	// Foreground. Riss, Homogenbreiche
	private final static int	DRAW_FG_RISS_BEDING	= 2422;	// Foreground. Riss, Bedingungen
	private final static int	DRAW_FG_RISS_TRAFO	= 2512;	// Foreground. Riss, Trafo-Systeme

	private final static int	DRAW_TX_RISS_POLAR	= 2113;	// Beschriftung. Riss, Polarpunkte
	private final static int	DRAW_TX_RISS_GPS	= 2123;	// Beschriftung. Riss, GPS-Punkte
	private final static int	DRAW_TX_RISS_EIGENE	= 2213;	// Beschriftung. Riss, Eigene
	private final static int	DRAW_TX_RISS_NACHWEIS= 2223;// Beschriftung. Riss, Nachweise
	private final static int	DRAW_TX_RISS_EINRECH= 2233;	// Beschriftung. Riss, Einrechnen
	private final static int	DRAW_TX_RISS_VORGABE= 2243;	// Beschriftung. Riss, Vorgaben
	private final static int	DRAW_TX_RISS_ZENIT	= 2313;	// Beschriftung. Riss, Zenitwinkel
	private final static int	DRAW_TX_RISS_NIV	= 2323;	// Beschriftung. Riss, Nivellement-Strecken
	private final static int	DRAW_TX_RISS_HOMOGEN= 2413;	// Beschriftung. Riss, Homogenbreiche
	private final static int	DRAW_TX_RISS_BEDING	= 2423;	// Beschriftung. Riss, Bedingungen
	private final static int	DRAW_TX_RISS_TRAFO	= 2513;	// Beschriftung. Riss, Trafo-Systeme

	private final static int	DRAW_FG_MESS_POLAR	= 3112;	// Foreground. Messung, Polar
	private final static int	DRAW_FG_MESS_GPS	= 3122;	// Foreground. Messung, GPS
	private final static int	DRAW_FG_MESS_EIGENE	= 3212;	// Foreground. Messung, Eigene
	private final static int	DRAW_FG_MESS_NACHWEIS= 3222;// Foreground. Messung, Nachweise
	private final static int	DRAW_FG_MESS_EINRECH= 3232;	// Foreground. Messung, Einrechnen
	private final static int	DRAW_FG_MESS_VORGABE= 3242;	// Foreground. Messung, Vorgaben
	private final static int	DRAW_FG_MESS_ZENIT	= 3312;	// Foreground. Messung, Zenitwinkel
	private final static int	DRAW_FG_MESS_NIV	= 3322;	// Foreground. Messung, Nivellement
	private final static int	DRAW_FG_MESS_HOMOGEN= 3412;	// Foreground. Messung, Homogenbereiche
	private final static int	DRAW_FG_MESS_BEDING	= 3422;	// Foreground. Messung, Bedingungen
	private final static int	DRAW_FG_MESS_MOVE	= 3432;	// Foreground, Messung, Element verschieben
	private final static int	DRAW_FG_MESS_IDENT	= 3442;	// Foreground, Messung, identische Punkte verbinden
	private final static int	DRAW_FG_MESS_TRAFO	= 3512;	// Foreground, Messung, Trafo-Systeme

	private final static int	DRAW_TX_MESS_EIGENE	= 3213;	// Beschriftung. Messung, Eigene
	private final static int	DRAW_TX_MESS_NACHWEIS= 3223;// Beschriftung. Messung, Nachweise
	private final static int	DRAW_TX_MESS_EINRECH= 3233;	// Beschriftung. Messung, Einrechnen
	private final static int	DRAW_TX_MESS_VORGABE= 3243;	// Beschriftung. Messung, Vorgaben
	private final static int	DRAW_TX_MESS_HOMOGEN= 3413;	// Beschriftung. Messung, Homogenkreise
	private final static int	DRAW_TX_MESS_BEDING	= 3423;	// Beschriftung. Messung, Bedingungen

	private final static int	DRAW_TN_MESS_EIGENE	= 3214;	// Teilbeschriftung. Messung, Eigene
	private final static int	DRAW_TN_MESS_NACHWEIS= 3224;// Teilbeschriftung. Messung, Nachweise
	private final static int	DRAW_TN_MESS_EINRECH= 3234;	// Teilbeschriftung. Messung, Einrechnen
	private final static int	DRAW_TN_MESS_VORGABE= 3244;	// Teilbeschriftung. Messung, Vorgaben

	private final static int	DRAW_FG_PUNKT		= 5110;	// Foreground. Punktsymbole
	private final static int	DRAW_FG_PUNKT_ERR	= 5112;	// Foreground. Punktfehler als Ellipseden
	private final static int	DRAW_TX_PUNKT		= 5120;	// Beschriftung. Punktnummern und Höhen
	private final static int	DRAW_TX_PUNKT_VAT	= 5121;	// Beschriftung. Punkte -> verbesserte Beobachtungen
	private final static int	DRAW_TX_PUNKT_ERR	= 5122;	// Beschriftung. Punktfehler als Ellipseden (Text)

	private final static int	DRAW_BG_IMAGE		= 8010;	// Hintergrundgrafik
	private final static int	DRAW_FG_IMAGE		= 8020;	// Vordergrundgrafik
	private final static int	DRAW_TX_IMAGE		= 8030;	// Textgrafik
	private final static int	DRAW_PP_IMAGE		= 8040;	// Vorgrundgrafik (wenn PlotPan aktiv, z.B. bei Orientieren)

	private final static int	DRAW_GITTER		= 8110;	// vertikales Gitter, Tasterposition, verschiebt Riss etc
	private final static int	DRAW_IDENT		= 8120;	// Verbindungslinie bei identischen Punkten
	private final static int	DRAW_MENGE		= 8130;	// Mengenauswahl
	private final static int	DRAW_TEXTFIELD	= 8140;	// Textfeld, Cursor etc
	private final static int	DRAW_PLOTBOX	= 8150;	// PlotBox, Verkleinerungsrechteck
	private final static int	DRAW_VERSION_MSG= 8160;	// Textfeld, Versionsmeldung

	private final static int	HINT			= 9900;	// Hinweis (Textfeld, orientieren-Riss-Zuordnung)
	private final static int	HINT_NONE_NONE	= 9901;	// Hinweis, Keine Linie gefunden
	private final static int	HINT_LINE_NONE	= 9902;	// Hinweis, Neue Linie gefunden
	private final static int	HINT_NONE_TEXT	= 9903;	// Hinweis, Keine Linie gefunden, Alt-Text zeichnen
	private final static int	HINT_LINE_TEXT	= 9904;	// Hinweis, Neue Linie gefunden, Alt-Text zeichnen

	/**
	 * Per-object cost factors; many equal literals in fillDrawList, e.g. TIME_FG_FLST 13 and 13 *
	 * FLST.size().
	 */
	private final static int	TIME_BG_IMAGE   = 500;	// in ms Grafikobjekte
	private final static int	TIME_FG_IMAGE	= 5;	// in ms Grafikobjekte
	private final static int	TIME_TX_IMAGE	= 10;	// in ms Grafikobjekte
	private final static int	TIME_PP_IMAGE	= 5;	// in ms Grafikobjekte

	private final static int	TIME_BG_FLST	= 6;	// in ms Background Flurstücke
	private final static int	TIME_BG_GEB		= 3;	// in ms Background Gebäude
	private final static int	TIME_BG_NUTZ	= 10;	// in ms Background Nutzungen
	private final static int	TIME_BG_BODEN	= 20;	// in ms Background Bodenarten
	private final static int	TIME_BG_TOP		= 2;	// in ms Background Topographie

	private final static int	TIME_FG_FLST	= 13;	// in ms Foreground Flurstücke
	private final static int	TIME_FG_GEB		= 6;	// in ms Foreground Gebäude
	private final static int	TIME_FG_NUTZ	= 25;	// in ms Foreground Nutzungen
	private final static int	TIME_FG_BODEN	= 30;	// in ms Foreground Bodenarten
	private final static int	TIME_FG_TOP		= 7;	// in ms Foreground Topographie

	private final static int	TIME_TX_FLST_NR	= 11;	// in ms Flurstücke/Gebäude Nummern/Namen, inkl. der untergeordneten
	private final static int	TIME_TX_FLST_GB	= 11;	// in ms Flurstücke/Gebäude Gewanne/BLK
	private final static int	TIME_TX_FLST_EN	= 28;	// in ms Flurstücke/Gebäude Entfernungen/Fleche
	private final static int	TIME_TX_FLST_ED	= 37;	// in ms Flurstücke/Gebäude Entfernungen/Fleche (Doppeltext)
	private final static int	TIME_TX_FLST_LS	= 11;	// in ms Flurstücke/Gebäude Strecken/Bogen
	private final static int	TIME_TX_FLST_LB	= 15;	// in ms Flurstücke/Gebäude Strecken/Bogen
	private final static int	TIME_TX_FLST_FF	= 12;	// in ms Flurstücke/Gebäude Flächenfortmatierung


	private final static int	TIME_TX_GEB_NR	= 15;	// in ms Gebäudebezeichnung Nr.
	private final static int	TIME_TX_GEB_NRL	= 40;	// in ms Gebäudebezeichnung mit Länge
	private final static int	TIME_TX_GEB_GZ	= 0;	// in ms Gebäudebezeichnung Gewann + Zuatzbez
	private final static int	TIME_TX_GEB_GN	= 0;	// in ms Gebäudebezeichnung Gewann + Zuatzbez + Nr
	private final static int	TIME_TX_GEB_GS	= 0;	// in ms Gebäudebezeichnung immer Gewann + Zuatzbez
	private final static int	TIME_TX_GEB_GA	= 0;	// in ms Gebäudebezeichnung komplette Gebäudebez inkl Art

	private final static int	TIME_TX_NUTZ_NR	= 0;	// in ms Flurstück Nutzung immer eine
	private final static int	TIME_TX_NUTZ_NT	= 0;	// in ms Flurstück Nutzung immer eine + Text
	private final static int	TIME_TX_NUTZ_NS	= 0;	// in ms Flurstück Nutzung kleingedruckt

	private final static int	TIME_TX_BODEN	= 22;	// in ms Flurstück Bodenart
	private final static int	TIME_TX_TOP		= 11;	// in ms Topographie Text


	private final static int	TIME_TL_FLST	= 600;	// in ms Flurstücks/Gebäudelinienlängen
	private final static int	TIME_TL_GEB		= 600;	// in ms Flurstücks/Gebäudelinienlängen
	private final static int	TIME_TL_TOP		= 300;	// in ms Topographiesymbole

	private final static int	TIME_BG_RISS	= 300;	// in ms Background Riss
	private final static int	TIME_FG_RISS	= 300;	// in ms Foreground Riss
	private final static int	TIME_TX_RISS	= 50;	// in ms Beschriftung Riss
	private final static int	TIME_TN_RISS	= 150;	// in ms Teilbeschriftung Riss

	private final static int	TIME_FG_MESS_AUFNAHME	= 70;	// in ms Foreground Aufnahmemessungen
	private final static int	TIME_FG_MESS_ORTHO	= 20;	// in ms Foreground Orthogonal-  Polarmessungen
	private final static int	TIME_FG_MESS_BEDING	= 8;	// in ms Foreground Messungen in Bedingungen
	private final static int	TIME_FG_MESS_HOEHE	= 25;	// in ms Foreground Nivellements-Höhenmessungen
	private final static int	TIME_FG_MESS_TRAFO	= 3;	// in ms Trafo-System Messungen
	private final static int	TIME_TX_MESS_ORTHO	= 110;	// in ms Beschriftung Orthogonal-  Polarmessungen

	private final static int	TIME_FG_PUNKT		= 6;	// in ms Foreground Punkte
	private final static int	TIME_FG_PUNKT_ERR	= 6;	// in ms Fehlerellipse Punkte
	private final static int	TIME_TX_PUNKT_NR	= 2;	// in ms Punktbeschriftung
	private final static int	TIME_TX_PUNKT_PH	= 1;	// in ms Punktbeschriftung
	private final static int	TIME_TX_PUNKT_VAT	= 2;	// in ms Punktbeschriftung Verbesserungen

	private final static int	TIME_GITTER		= 40;	// in ms Gitter neu zeichnen
	private final static int	TIME_IDENT		= 5;	// in ms Verbinden zweier identischer Punkte
	private final static int	TIME_TEXTFIELD	= 5;	// in ms Textfeld, TextButton Text neu zeichnen
	private final static int	TIME_PLOTBOX	= 20;	// in ms PlotBox minimal zeichnen
	private final static int	TIME_VERSION_MSG	= 5;	// in ms Versionsmeldung am unteren Rand
	private final static int	TIME_HINT		= 1;	// in ms kurze Hinweise

	private final static int	TIME_THREAD		= 8000;	// Zeit zwischen zwei Thread-Tasks in ms

	/**
	 * Same values as the quick-paint, normal and pattern line factors in fillDrawList.
	 */
	private final static float	TIME_FACTOR_LINE_SIMPLE = 0.3f;		// Faktor für Zeitangaben Linien, wenn wenig LineWidth
	private final static float	TIME_FACTOR_LINE_NORMAL = 1.0f;		// Faktor für Zeitangaben Linien, wenn normale LineWidth
	private final static float	TIME_FACTOR_LINE_PATTERN= 2.0f;		// Faktor für Zeitangaben Linien, wenn LineWidth mit Strichelung

	/**
	 * 0.4 matches the factor fillDrawList uses when only proof lines get lengths.
	 */
	private final static float	TIME_FACTOR_LENGTH_NACHW = 0.4f;	// Faktor für Zeitangaben Längenbeschriftung Nachweis-Linien bei Flächen
	private final static float	TIME_FACTOR_MESS_BEDING_TEXT = 1.3f;	// Faktor für Zeitangaben Bedingungen mit Text bei Messungen


	// Linienlängen eines Objekts beschriften
	private void drawLinieLength(IGraphics ip,GObject gob,boolean print) {
		Graphics g = ip.getGraphics();
		Point	p = new Point();
		Text	mass = new Text(1,50);
		// With isFlaecheLengthNachwVisible only the object's proof lines are labelled, otherwise
		// all its lines.
		Enumeration le = KafPlotProperties.isFlaecheLengthNachwVisible
				? gob.getKatasterNachweisLinien().elements() : gob.elements();
		while( le.hasMoreElements() ) {
			Linie	li = (Linie)le.nextElement();
			// Lines without an end point are skipped.
			if( li.pe == null ) {
				continue;
			}
			// The label sits at the line's hash point and is skipped when the view does not
			// contain that point.
			DPoint	hp = li.getHashPoint();
			mass.y = hp.y;
			mass.x = hp.x;
			if( !ip.contains(mass) ) {
				continue;
			}
			// Textwinkel auf (0,PI] bringen
			double	w = li.getRichtung() + ip.getRotation();
			// Example: -0.5 becomes -0.5 + π ≈ 2.64, and 4.0 becomes 4.0 - π ≈ 0.86.
			while( w <= 0.0 ) {
				w += Math.PI;
			}
			while( w > Math.PI ) {
				w -= Math.PI;
			}
			mass.setTextWinkel(w);
			g.setColor(Ebene.getColor(li.getEb()));
			// With patterns, two more flag bits are added to the frame style.
			int		style = Text.RAHMEN_SPACE;
			if( KafPlotProperties.isFlaechePatternVisible ) {
				style = style | 0x10 | 0x40000;
			}
			// Arcs get radius and arc length at the same point, with CENTER_UM and CENTER_OM
			// alignment, and skip the straight length.
			if( li.isBogen() ) {
				TextSymbol.paint(g,"R="+IFormat.f_2k.format(Math.abs(li.getRadius())),
						ip.getGraphicPoint(mass,p),ta,Text.CENTER_UM,style,w,1.0);
				TextSymbol.paint(g,"L="+IFormat.f_2k.format(Math.abs(li.getBogenLaenge())),
						ip.getGraphicPoint(mass,p),ta,Text.CENTER_OM,style,w,1.0);
				continue;
			}
			// Straight lines show the distance from DataBase.getStrecke, centred the same way as
			// the radius.
			TextSymbol.paint(g,IFormat.f_2k.format(DataBase.getStrecke(li)),ip.getGraphicPoint(mass,p),
					ta,Text.CENTER_UM,style,w,1.0);
		}
	}

	// Bedingungen zeichnen
	private void drawBedingungen(IGraphics ip,Vector rv) {
		// Sets the static default colour of Bedingung per group, then draws every element of
		// visible groups without a view check.
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case KafPlotProperties.COLOR_MESS_FOLGE:
					Bedingung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case KafPlotProperties.COLOR_MESS_RISS:
					Bedingung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Bedingung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() ) {
				Enumeration be = riss.elements();
				while( be.hasMoreElements() ) {
					((Bedingung)be.nextElement()).drawObject(ip,true,false);
				}
			}
			++colCount;
		}
	}

	// Trafo-System
	private void drawTrafoSysteme(IGraphics ip) {
		// Draws the points of visible transformation systems with symbols coloured by the
		// measurement colour switch, plus residual vectors and remarks.
		Graphics g = ip.getGraphics();
		Point	p = new Point();
		int		colCount = 0;
		float	g1 = Float.MAX_VALUE;
		boolean	shouldDrawDyDx  = (KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_TRAFO_V);
		boolean	shouldDrawDyDxRw= (KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_TRAFO_R);
		Punkt	pu = null;// Punkt für DxDy einer Messung
		int		cms = KafPlotProperties.getColorMessSwitch();
		Color	co = null;
		Enumeration ts = db.T.elements();
		while( ts.hasMoreElements() ) {
			TrafoSystem tra = (TrafoSystem)ts.nextElement();
			if( tra.isVisible() && tra.isViewable(ip.getViewport()) ) {
				// Colour per system: by id, by position among drawn systems, or a fixed lookup;
				// points may replace it below.
				co = null;
				if( cms == KafPlotProperties.COLOR_MESS_RISS ) {
					co = KafPlotProperties.mnmColor.getColor(tra.getId());
				}
				else if( cms == KafPlotProperties.COLOR_MESS_FOLGE ) {
					co = KafPlotProperties.mrhColor.getColor(colCount);
				}
				else {
					co = KafPlotProperties.mmaColor.getColor(new Integer(40));
				}
				g1 = Float.MAX_VALUE;		
				for( Enumeration me = tra.elements(); me.hasMoreElements(); ) {
					TrafoPunkt trPu = (TrafoPunkt)me.nextElement();
					pu = trPu.getPunkt();
					// g1 takes the first weight found in the system, and later points are coloured
					// by g1 divided by their own weight, e.g. 4 / 2 = 2.
					if( g1 == Float.MAX_VALUE ) {
						if( trPu.hasGewichte() ){
							g1 = trPu.getGewichte().getG1();
						}
					}
					if( ip.contains(pu) && pu.isVisible() ){
						p = ip.getGraphicPoint(pu,p);
						if (drawRect.contains(p)) {
							if( cms == KafPlotProperties.COLOR_MESS_STANDARD ){
								// In the standard mode, switched-off points take the offline
								// colour.
								co = (trPu.isOn() ? KafPlotProperties.mmaColor.getColor(new Integer(40)) : KafPlotColor.OFFLINE_FG);
							}
							else if( cms == KafPlotProperties.COLOR_MESS_GEWICHT && trPu.hasGewichte()) {
								co = KafPlotProperties.mgwColor.getColor(g1 / trPu.getGewichte().getG1());
							}
							else if( (cms > 2004) && ( trPu.hasStatistik() )) {
								co = (trPu.isOn() ? KafPlotColor.getStatColor(cms,trPu.getStatistik()) : KafPlotColor.OFFLINE_FG);
							}
							if( KafPlotProperties.isPunktVisible(ip.getScale()) ) {
								Punkt.setForeground(co);
								// The filled symbol is drawn only in the standard mode for the two
								// point-type and status pairs in the condition; the outline is
								// drawn in every case.
								if( cms != KafPlotProperties.COLOR_MESS_STANDARD || (!( (pu.isDigitPP() && tra.getStatus()==9) || (pu.isTrafoPP() && tra.getStatus()==8))) ) {
								}
								else {
									Punkt.setBackground(IColor.getLighter(co,0.2f));
									pu.fillTrafoSymbol(ip,p,KafPlotProperties.isPunktArtVisible);
								}
								pu.drawTrafoSymbol(ip,p,KafPlotProperties.isPunktArtVisible);
							}
							// Vectors are drawn only outside area mode; in area mode
							// drawPunktFehler draws circles instead.
							if( KafPlotProperties.isEllipseVisible ) {
								if( !KafPlotProperties.isEllipseAreaVisible ) {
									g.setColor(co);
									if( shouldDrawDyDx ) {
										drawDyDx(ip,pu,trPu.getVy(),trPu.getVx());
									}
									else if( shouldDrawDyDxRw ) {
										drawDyDx(ip,pu,trPu.getRy(),trPu.getRx());
									}

								}
							}
							if( KafPlotProperties.isBemerkungVisible() && trPu.hasBemerkung() ) {
								addBeschriftung(trPu);
							}
						}
					}
				}
				// Counts only the systems that were drawn.
				++colCount;
			}
		}
	}

  private void drawBeschriftung(IGraphics g) {

    // Remark table entries are appended after the point and measurement remarks already queued;
    // errors then follow, filtered by type.
    if (KafPlotProperties.isBemerkungTextVisible()) {
      DataBase.BEM.checkLayout();
      for (Enumeration e = DataBase.BEM.elements();
           e.hasMoreElements();) {
        BESCHRIFTUNG.addElement(e.nextElement());
      }
    }

    if (KafPlotProperties.isBemerkungErrorVisible()
        || KafPlotProperties.isBemerkungDbVisible()) {
      DataBase.ERR.checkLayout();
      for (Enumeration e = DataBase.ERR.elements();
           e.hasMoreElements();) {
        ErrorObject err = (ErrorObject)e.nextElement();
        if (!err.isVisible())
          continue;
        boolean isVisible = false;
        // Codes 10 to 13 and 20 each have their own visibility switch; any other code falls under
        // the general error switch.
        switch (err.getType()) {
          case 10:
            isVisible = KafPlotProperties.isBemerkungDbConfirmVisible();
            break;
          case 11:
            isVisible = KafPlotProperties.isBemerkungDbReplaceVisible();
            break;
          case 12:
            isVisible = KafPlotProperties.isBemerkungDbInsertVisible();
            break;
          case 13:
            isVisible = KafPlotProperties.isBemerkungDbDeleteVisible();
            break;
          case 20:
            isVisible = KafPlotProperties.isBemerkungDbObjectVisible();
            break;
          default:
            isVisible = KafPlotProperties.isBemerkungErrorVisible();
            break;
        }
        if (isVisible)
          BESCHRIFTUNG.addElement(err);
      }
    }

    // Draws everything queued, including remarks added by addBeschriftung during this paint.
    for (Enumeration e = BESCHRIFTUNG.elements();
         e.hasMoreElements();) {
      ((Drawable)e.nextElement()).drawObject(g, true, false);
    }

  }

  private void drawIdentitaeten(IGraphics g) {

    // Draws each identity and queues its remarks; the table is read without a view or visibility
    // check.
    for (Enumeration e = DataBase.P_IDENT.elements();
         e.hasMoreElements();) {
      PunktIdentitaet identitaet = (PunktIdentitaet)e.nextElement();
      identitaet.drawSymbol(g, true);
      addBeschriftung(identitaet);
    }

  }

  private void drawPunktTables(IGraphics g, PunktTable ptable) {

    // Draws all entries of the given point table.
    for (Enumeration e = ptable.elements();
         e.hasMoreElements();) {
      ((Drawable)e.nextElement()).drawObject(g, true, false);
    }

  }

  /**
   * Zeichnet die sichtbaren Punkte einer Punktmenge im XOR-Modus
   * hervorgehoben.
   * @param g Graphikobjekt
   * @param ptable Punktmenge
   */
  public void drawMenge(IGraphics g, PunktTable ptable) {

    Point gp = new Point();
    Graphics graphics = g.getGraphics();
    // XOR with this colour against white flips pixels reversibly, so drawing the same symbols
    // again removes them; paint mode is restored at the end because later steps share this
    // Graphics.
    graphics.setColor(Color.white);
    graphics.setXORMode(new Color(255, 200, 50));

    for (Enumeration e = ptable.elements();
         e.hasMoreElements();) {
      Punkt pkt = (Punkt)e.nextElement();
      // Only the view is checked, not visibility, so hidden points of the set are highlighted too.
      if (g.contains(pkt)) {
        pkt.drawSymbol(g,
                       g.getGraphicPoint(pkt, gp),
                       KafPlotProperties.isPunktArtVisible(), true);
      }
    }
    graphics.setPaintMode();

  }

  private void drawPlotbox(IGraphics g) {

    // Nothing is drawn while no plot box exists.
    if (DataBase.PLOTBOX != null)
      DataBase.PLOTBOX.drawSymbol(g, false);

  }

  private void drawVersionMsg(IGraphics g) {

    // Drawn only when at least one image is loaded; columns are 1.5 times the text width plus 5
    // apart, rows 120.
    if (KafPlotVersion.isTestVersion() && DataBase.IMG.size() > 0) {
      Graphics graphics = g.getGraphics();
      Font font = new Font("SansSerif", Font.BOLD, 36);
      FontMetrics fm = graphics.getFontMetrics(font);
      String msg = "TestVersion";
      int laenge = (int)((fm.stringWidth(msg) + 5) * 1.5);
      int hoehe = 120;

      graphics.setColor(Color.lightGray);
      graphics.setFont(font);
      for (int y = 0; y < getSize().height + hoehe; y += hoehe) {
        for (int x = 5; x < getSize().width; x += laenge) {
          graphics.drawString(msg, x, y);
        }
      }
    }

  }

  /**
   * Nummer und Hoehe eines Punktes an der angegebenen Bildschirmposition
   * zeichnen.
   * @param graphics Graphikkontext
   * @param x Horizontale Bildschirmkoordinate
   * @param y Vertikale Bildschirmkoordinate
   * @param pkt Punktobjekt
   */
  private void drawPunktNummer(Graphics graphics, int x, int y, Punkt pkt) {

    // In COLOR_FORTFUEHRUNG the update state decides between normal and offline colours, otherwise
    // the on state does.
    boolean on = KafPlotProperties.getColorSwitch()
        == KafPlotProperties.COLOR_FORTFUEHRUNG ? pkt.isFortfuehrung() : pkt.isOn();

    long number = 0;
    // Master points move the label up and slave points move it down by half the number font size.
    if (pkt.isMasterPoint()) {
      y -= pnrFont.getSize() / 2;
    } else if (pkt.isSlavePoint()) {
      y += pnrFont.getSize() / 2;
    }

    boolean isPunktNummer = KafPlotProperties.isPunktNummerVisible();
    boolean isPunktHoehe = KafPlotProperties.isPunktHoeheVisible()
        && pkt.h != 0;
    boolean isPunktEllipse = KafPlotProperties.isEllipseTextVisible;

    // The height sits a full height font size below y when a number is shown, otherwise half; e.g.
    // size 10 gives y + 10 or y + 5.
    if (isPunktHoehe) {
      graphics.setFont(phFont);
      graphics.setColor(on ? KafPlotColor.HOEHE : KafPlotColor.OFFLINE_FG);
      graphics.drawString(phFormat.format(pkt.h),
                          x,
                          y + (isPunktNummer ? phFont.getSize()
                               : phFont.getSize() / 2));
    }

    if (isPunktNummer) {
      graphics.setFont(pnrFont);
      graphics.setColor(on ? KafPlotColor.PNR_LOKAL
                        : KafPlotColor.OFFLINE_FG);
      switch (KafPlotProperties.getNummerSwitch()) {
        case KafPlotProperties.PNR_LOKAL:
          number = pkt.nr;
          break;
        case KafPlotProperties.PNR_UMNUM:
          if (pkt.getUmnum() > 0) {
            number = pkt.getUmnum();
            graphics.setColor(on ? KafPlotColor.PNR_UMNUM
                              : KafPlotColor.OFFLINE_FG);
          } else {
            number = pkt.nr;
          }
          break;
        case KafPlotProperties.PNR_BOTH:
          // PNR_BOTH draws both numbers itself and leaves number at 0, so the common drawing below
          // is skipped.
          if (pkt.getUmnum() > 0) {
            graphics.drawString(pnrFormat.format(pkt.nr).toString(), x,
                                isPunktHoehe ? y - pnrFont.getSize() : y);
            graphics.setColor(on ? KafPlotColor.PNR_UMNUM
                              : KafPlotColor.OFFLINE_FG);
            graphics.drawString(pnrFormat.format(pkt.getUmnum()).toString(), x,
                                y + (isPunktHoehe ? 0 : pnrFont.getSize()));
          } else {
            number = pkt.nr;
          }
          break;
        case KafPlotProperties.PNR_LOKAL_ONLY:
          if (pkt.getUmnum() > 0) {
            ; // Punktnummer nur zeichnen, wenn keine Umbenennungsnummer
          } else {
            number = pkt.nr;
          }
          break;
        case KafPlotProperties.PNR_UMNUM_ONLY:
          // A renumbering of 0 still leaves number at 0, so nothing is drawn for it.
          if (pkt.getUmnum() < 0) {
            ; // Umbenennungsnummer nur zeichnen, wenn nicht negativ
          } else {
            number = pkt.getUmnum();
          }
          graphics.setColor(on ? KafPlotColor.PNR_UMNUM
                            : KafPlotColor.OFFLINE_FG);
          break;
        default:
          break;
      }
      // Only positive numbers are drawn; master and slave points get getOutPa as a prefix.
      if (number > 0) {
        String text = pnrFormat.format(number);
        if (pkt.isMasterPoint() || pkt.isSlavePoint()) {
          text = pkt.getParameter().getOutPa() + text;
        }
        if (KafPlotProperties.isPunktTextBgVisible) {
          Color fg = graphics.getColor();
          FontMetrics fm = graphics.getFontMetrics(pnrFont);
          int l = fm.stringWidth(text);
          graphics.setColor(KafPlotColor.BACKGROUND);
          // Rounded background 4 pixels wider than the text, placed on the same baseline as the
          // text drawn next.
          graphics.fillRoundRect(x - 2,
                                 (isPunktHoehe ? y : y + pnrFont.getSize() / 2)
                                 - fm.getAscent() + 2,
                                 l + 4,
                                 fm.getAscent(),
                                 5, 5);
          graphics.setColor(fg);
        }
        // The baseline is y with a height shown, else y plus half the number font; e.g. size 12
        // gives y + 6.
        graphics.drawString(text,
                            x,
                            isPunktHoehe ? y : y + pnrFont.getSize() / 2);
        // Points with status DELETE get a red line through y across the text width.
        if (pkt.getPst() == KatasterStatus.DELETE) {
          int l = graphics.getFontMetrics(pnrFont).stringWidth(text);
          graphics.setColor(Color.red);
          graphics.drawLine(x - 1, y, x + l + 1, y);
        }

      }
    }

    if (isPunktEllipse) {
      String info = null;
      int swFehler = KafPlotProperties.getFehlerSwitch();
      if (swFehler == KafPlotProperties.FEHLER_ELLIPSE) {
        if (pkt.a > 0 || pkt.b > 0)
          info = IFormat.f_3.format(pkt.getSP());
      } else if (swFehler == KafPlotProperties.FEHLER_VEKTOR) {
        if (pkt.dy != 0 || pkt.dx != 0)
          info = IFormat.f_3.format(pkt.getDS());
      } else if (swFehler == KafPlotProperties.FEHLER_ZUVERL) {
        if (pkt.zl > 0)
          info = IFormat.f_3.format(pkt.zl);
      } else if (swFehler == KafPlotProperties.FEHLER_ANSCHLUSSG) {
        if (pkt.ag > 0)
          info = IFormat.f_3.format(pkt.ag);
      } else if (swFehler == KafPlotProperties.FEHLER_ANSCHLUSSZ) {
        if (pkt.az > 0)
          info = IFormat.f_3.format(pkt.az);
      } else if (swFehler == KafPlotProperties.FEHLER_HOEHE_DIFF) {
        if (pkt.dh != 0)
          info = IFormat.f_3.format(pkt.dh);
      }
      if (info != null) {
        graphics.setColor(Color.red);
        graphics.setFont(peFont);
        // The error text goes one number line below the number, and one line more when PNR_BOTH
        // showed two numbers.
        int yi = isPunktHoehe ? y : y + pnrFont.getSize() / 2;
        if (isPunktNummer) {
          yi += pnrFont.getSize();
          if (KafPlotProperties.getNummerSwitch() == KafPlotProperties.PNR_BOTH
              && pkt.getUmnum() > 0)
            yi += pnrFont.getSize();
        }
        graphics.drawString(info, x, yi);
      }
    }

  }

  /**
   * Vermarkungssymbole an angegebener Bildschirmposition zeichnen
   * @param graphics Graphikkontext
   * @param x Horizontale Bildschirmkoordinate
   * @param y Vertikale Bildschirmkoordinate
   * @param fm FontMetrics des Graphikkontextes
   * @param pkt Punktobjekt
   */
  private void drawVermarkung(Graphics graphics, int x, int y,
                              FontMetrics fm, Punkt pkt) {

    // Draws the marking codes left of the point, with an upper code and, if present, a lower found
    // code.
    boolean on = KafPlotProperties.getColorSwitch()
        == KafPlotProperties.COLOR_FORTFUEHRUNG ? pkt.isFortfuehrung() : pkt.isOn();

    PunktParameter paP = pkt.getParameter();

    String top = VermarkungsArt.getVermarkungsArt(paP.getVa()).getKuerzel();
    String bottom = null;
    VermarkungsArt vva = VermarkungsArt.getVermarkungsArt(paP.getVva());
    if (!vva.isUnvermarkt())
      bottom = vva.getKuerzel();

    // KAF_UNBEKANNT shows the second code alone; KAF_FEHLT swaps the two codes.
    switch (paP.getKafVva()) {
      case VermarkungsArt.KAF_UNBEKANNT:
        top = vva.getKuerzel();
        bottom = null;
        break;
      case VermarkungsArt.KAF_FEHLT:
        bottom = top;
        top = vva.getKuerzel();
        break;
    }

    // Starts 5 pixels further left, so drawTextBruch with position 5 ends the text that far from
    // the given x.
    x = x - 5;

    if (top != null) {
      if (on) {
        graphics.setColor(pkt.isNeuVermarkt() ? KafPlotColor.GP_NEU
                          : KafPlotColor.GP_VORHANDEN);
      } else {
        graphics.setColor(KafPlotColor.OFFLINE_FG);
      }
      // With a non-zero KafVvt the code and |KafVvt| / 10 form a fraction, number on top when
      // positive and below when negative.
      if (paP.getKafVvt() != 0 && bottom == null) {
        drawTextBruch(graphics,
                      paP.getKafVvt() > 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : top,
                      paP.getKafVvt() < 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : top,
                      x, y, bottom == null ? 5 : 2, fm);

      } else {
        // Without a lower code, the upper one is centred at y (position 5); otherwise it moves
        // up-left (position 2).
        drawTextBruch(graphics, top, null, x, y, bottom == null ? 5 : 2, fm);
      }
    }

    if (bottom != null) {
      if (on) {
        graphics.setColor(KafPlotColor.GP_VORHANDEN);
      } else {
        graphics.setColor(KafPlotColor.OFFLINE_FG);
      }
      // aufgef. is drawn first, then the code to its left, offset by the text width plus 5.
      drawTextBruch(graphics, "aufgef.", null, x, y, top == null ? 5 : 8, fm);
      if (paP.getKafVvt() == 0) {
        drawTextBruch(graphics, bottom, null,
                      x - fm.stringWidth("aufgef.") - 5, y, top == null ? 5 : 8,
                      fm);
      } else {
        drawTextBruch(graphics,
                      paP.getKafVvt() > 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : bottom,
                      paP.getKafVvt() < 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : bottom,
                      x - fm.stringWidth("aufgef.") - 5, y,
                      top == null ? 5 : 8, fm);
      }
    }

  }

  /**
   * Textbruch-Elemente, z. B. fuer Vermarkungssymbole, zeichnen
   * @param graphics Graphikkontext
   * @param p1 String fuer den oberen Bereich
   * @param p2 String fuer den unteren Bereich, wenn null nur p1 gezeichnet
   * @param x Horizontale Bildschirmkoordinate
   * @param y Vertikale Bildschirmkoordinate
   * @param pos Position des Bruches bzgl. x und y <br>
   *   <ul>
   *     <li> 0: 1/2 Breite und Hoehe rechts oberhalb des Skizzenpunktes
   *     <li> 1: zentriert ueber Skizzenpunkt
   *     <li> 2: 1/2 Breite und Hoehe links oberhalb des Skizzenpunktes
   *     <li> 3: zentriert rechts vom Skizzenpunkt
   *     <li> 5: zentriert links vom Skizzenpunkt
   *     <li> 6: 1/2 Breite und Hoehe rechts unterhalb des Skizzenpunktes
   *     <li> 7: zentriert unterhalb des Skizzenpunktes
   *     <li> 8: 1/2 Breite und Hoehe links unterhalb des Skizzenpunktes
   *   </ul>
   */
  private void drawTextBruch(Graphics graphics,
                             String p1, String p2, int x, int y, int pos,
                             FontMetrics fm) {

    // Example: p1 of width 20, p2 null, ascent 10 give w1 = 10, b = 10, h = 5; position 5 moves x
    // left by 10, so the text ends at the original x with its baseline at y + 5.
    int w1 = fm.stringWidth(p1) / 2;
    int w2 = (p2 == null ? 0 : fm.stringWidth(p2) / 2);
    int b = Math.max(w1, w2);
    int h = 0;
    if (p2 == null)
      h = fm.getAscent();
    else
      h = 2 * fm.getAscent() + fm.getDescent() + 2;
    // Half of the one-line or two-line height, used for the upper and lower placements.
    h = h / 2;
    switch (pos) {
      case 0:
        x += b;
        y -= h;
        break;
      case 1:
        y -= h;
        break;
      case 2:
        x -= b;
        y -= h;
        break;
      case 3:
        x += b;
        break;
      case 5:
        x -= b;
        break;
      case 6:
        x += b;
        y += h;
        break;
      case 7:
        y += h;
        break;
      case 8:
        x -= b;
        y += h;
        break;
      default:
        break;
    }

    // With p2, p1 sits above y, a line of width 2b runs through y and p2 sits below; e.g. ascent
    // 10 and descent 3 put the baselines at y - 4 and y + 11.
    if (p2 == null) {
      graphics.drawString(p1, x - w1, y + fm.getAscent() / 2);
    } else {
      graphics.drawString(p1, x - w1, y - 1 - fm.getDescent());
      graphics.drawLine(x - b, y, x + b, y);
      graphics.drawString(p2, x - w2, y + 1 + fm.getAscent());
    }

  }

  /**
   * Fehlerellipse an angegebener Bildschirmm-Position zeichnen.
   * @param g IGraphics Graphikobjekt
   * @param pkt Punktobjekt
   * @param a double Halbachsenlaenge a
   * @param b double Halbachsenlaenge b
   * @param angolo double Drehwinkel im 'coordinate system'
   */
  private void drawEllipse(IGraphics g, Punkt pkt, double a, double b,
                           double angolo) {

    double zoom = KafPlotProperties.isEllipseStaticVisible
        ? KafPlotProperties.getEllipseZoomStatic() : me;

    // Treats angolo as gon, 400 to a full turn, plus 100 gon for a quarter turn; with angolo 0 and
    // no rotation, axis a lies along x and axis b along y.
    double angle = (100 + angolo) * Math.PI / 200. + g.getRotation();
    double sin = Math.sin(angle) * zoom;
    double cos = Math.cos(angle) * zoom;
    double alt_y = pkt.y - a * cos;
    double alt_x = pkt.x + a * sin;
    // Forty segments from 0.1 to 6.34 radians, slightly more than one turn, so the outline closes;
    // the starting point uses angle 0.
    for (double i = 0.1; i < 6.4; i += 0.16) {
      double sinI = a * Math.cos(i);
      double cosI = b * Math.sin(i);
      double neu_y = pkt.y - (sinI * cos - cosI * sin);
      double neu_x = pkt.x + (sinI * sin + cosI * cos);
      g.drawLine(alt_y, alt_x, neu_y, neu_x);
      alt_x = neu_x;
      alt_y = neu_y;
    }

  }

  /**
   * Fehlerdifferenz an angegebener Bildschirmm-Position zeichnen.
   * @param g IGraphics Graphikobjekt
   * @param pkt Punktobjekt
   * @param dy float Delta Y
   * @param dx float Delta X
   */
  private void drawDyDx(IGraphics g, Punkt pkt, float dy, float dx) {

    double zoom = KafPlotProperties.isEllipseStaticVisible
        ? KafPlotProperties.getEllipseZoomStatic() : me;

    // Line from the point to the point plus zoom times the difference; e.g. zoom 0.5, dy 10 and dx
    // -4 reach y + 5 and x - 2.
    g.drawLine(pkt.y, pkt.x,
               pkt.y + zoom * dy, pkt.x + zoom * dx);

  }

  /**
   * Polygon zeichnen, dessen Koordinaten in Real-World Werten
   * gespeichert sind.
   * @param g Graphikkontext
   * @param p Polygon in Real-World
   * @see de.nordania.geom.DPolygon
   */
  public void drawDPolygon(Graphics g, DPolygon p) {

    Point gp = new Point();
    Point last = null;
    // Connects consecutive vertices without closing the polygon, so fewer than two points draw
    // nothing.
    for (int i = 0; i < p.npoints; i++) {
      gp = iGraphics.getGraphicPoint(
          new DPoint(p.ypoints[i], p.xpoints[i]), gp);
      if (last != null)
        g.drawLine(last.x, last.y, gp.x, gp.y);
      last = new Point(gp.x, gp.y);
    }

  }

  private void addBeschriftung(Object o) {

    // Returns early while remarks are off, so callers can pass objects without checking.
    if (!KafPlotProperties.isBemerkungVisible())
      return;

    if (o instanceof Punkt) {
      if (!KafPlotProperties.isBemerkungPunktVisible())
        return;
      Punkt pkt = (Punkt)o;
      BESCHRIFTUNG.addElement(
          new Bemerkung(pkt, null, pkt.getBemerkungText()));
    } else
    if (o instanceof Messung) {
      if (!KafPlotProperties.isBemerkungMessungVisible())
        return;
      Messung mes = (Messung)o;
      Bemerkung bem = new Bemerkung(mes.getP1(), mes.pz, mes.getText());
      // Remarks of measurements flagged as errors take the opposite position.
      if (mes.isFehler())
        bem.setPosition(ILocation.reverse(bem.getPosition()));
      BESCHRIFTUNG.addElement(bem);
    } else
    if (o instanceof TrafoPunkt) {
      if (!KafPlotProperties.isBemerkungMessungVisible())
        return;
      TrafoPunkt tp = (TrafoPunkt)o;
      Bemerkung bem = new Bemerkung(tp.getPunkt(), null, tp.getBemerkungText());
      BESCHRIFTUNG.addElement(bem);
    } else
    if (o instanceof Hoehe) {
      if (!KafPlotProperties.isBemerkungMessungVisible())
        return;
      Hoehe hm = (Hoehe)o;
      Bemerkung bem = new Bemerkung(hm.getPs(), hm.getPz(), hm.getText());
      BESCHRIFTUNG.addElement(bem);
    } else
    if (o instanceof PunktIdentitaet) {
      if (!KafPlotProperties.isBemerkungPunktVisible())
        return;
      PunktIdentitaet pi = (PunktIdentitaet)o;
      // Each side gets a remark; for different coordinates the position values chosen for ist and
      // soll are opposite, which places the two remarks on opposite sides.
      if (pi.bemIst != null) {
        Bemerkung b = new Bemerkung(pi.ist, null, pi.bemIst);
        b.setPosition(ILocation.getLocation(
            (pi.ist.y < pi.soll.y) ? 10 : -10, (pi.ist.x < pi.soll.x) ? -1 : 1));
        BESCHRIFTUNG.addElement(b);
      }
      if (pi.bemSoll != null) {
        Bemerkung b = new Bemerkung(pi.soll, null, pi.bemSoll);
        b.setPosition(ILocation.getLocation(
            (pi.soll.y < pi.ist.y) ? 10 : -10, (pi.soll.x < pi.ist.x) ? -1 : 1));
        BESCHRIFTUNG.addElement(b);
      }
    }

  }

} // class GraphicClip
