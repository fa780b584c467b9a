package de.nordania.kafplot;
import de.nordania.awt.IGraphics;
import de.nordania.awt.event.IMessageListener;
import de.nordania.text.DecimalFormat;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class GraphicClip extends Component {

    /**
     * One drawing step: order identifies the step, time is its estimated duration used for
     * distributing work across threads, runTime starts at 0.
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
     * Ring buffer of the last COUNT pairs of estimated time and measured runtime; once full, the
     * oldest pair is overwritten.
     */
    class TimeRegister {
        static final int COUNT = 20;
        int[][] timeRegister = new int[COUNT][2];
        int index = 0;

        public void register(int time, int runTime) {
            timeRegister[index][0] = time;
            timeRegister[index][1] = runTime;
            index++;
            // Wraps the write position so index always stays in 0..COUNT-1.
            if (index == COUNT) {
                index = 0;
            }
        }

        /**
         * Ratio of summed runtime to summed time over the slots with time > 0; returns 1 while no
         * such slot exists. Example: pairs (100, 150) and (200, 150) give 300 / 300 = 1.0.
         */
        public double getCoefficient() {
            double sumTime = 0, sumRunTime = 0;
            for (int i = 0; i < COUNT; i++) {
                // Empty slots hold 0 and are skipped so they do not pull the ratio down before the
                // buffer has been filled once.
                if (timeRegister[i][0] > 0) {
                    sumTime += timeRegister[i][0];
                    sumRunTime += timeRegister[i][1];
                }
            }
            return sumTime > 0 ? sumRunTime / sumTime : 1;
        }
    }

    private static final long NANO = 1000000L;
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
    private DataBase db = null;
    private IGraphics iGraphics = null;
    private Vector BESCHRIFTUNG = new Vector();

    private static int MIN_TEXTBEZUG_DISTANCE = 8;
    private static int MIN_TEXTDIST = 5;
    private static int MAX_TEXTDIST = 60;

    private double me = .5;
    private boolean debug = true;
    private IMessageListener messageListener;

    // Rectangle, in dem gezeichnet werden soll (wird im Konstruktor oder per setDrawRect uebergeben)
    private Rectangle drawRect = null;
    private TimeList timeList = new TimeList();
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
        this.db = db;
    }

    // ======================================================================
    /**
     * Setzt den Bildschirmbereich, welcher zur Darstellung herangezogen wird.
     *
     * @param drawRect Rechteckbezug fuer die Bildschirmdarstellung.
     */
    public void setDrawRect(Rectangle drawRect) {
        this.drawRect = drawRect;
    }

    // ======================================================================
    /**
     * Setzt Bezug auf das zur Bildschirmausgabe verwendete Graphics-Objekt.
     *
     * @param iGraphics Bezug auf die Graphics-Instanz fuer die Bildschirmdarstellung.
     */
    public void setGraphics(IGraphics iGraphics) {
        this.iGraphics = iGraphics;
    }

    // ======================================================================
    /**
     * Vektor (List) mit den generierten Beschriftungen.
     *
     * @return Vector (List) mit den generierten Beschriftungen.
     */
    public Vector getBeschriftungen() {
        return BESCHRIFTUNG;
    }

    // ======================================================================
    /**
     * Setzt den Massstabsbezug fuer die Darstelung der Messgroessen-Ellipsen.
     *
     * @param me Massstab der Ellipsen-Darstellung.
     */
    public void setEllipseMasstab(double me) {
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
        // Only one listener is kept; adding another replaces the previous one.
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
        // Clears the single listener regardless of the argument passed.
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
        // The hints are set on the shared Graphics2D, so they stay in effect for everything drawn
        // through it afterwards.
        Graphics2D g2 = (Graphics2D) iGraphics.getGraphics();
        // The global property overrides both arguments; when disabled, neither drawing nor text is
        // ever antialiased.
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
        // Delegates straight to paint so the component is not cleared first, which would make the
        // repaint flicker.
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

        // Fonts and formats are static and reloaded on every paint, so property changes take
        // effect on the next repaint and all instances share the values loaded last.
        long startTime = System.nanoTime();
        // Einstellen der bevorzugten Qualität für die TextArt
        TextArt.setMedium(0);

        pnrFormat = KafPlotProperties.getPnrFormat();
        phFormat = KafPlotProperties.getPhFormat();
        pnrFont = KafPlotProperties.getPnrFont();
        phFont = KafPlotProperties.getPhFont();
        peFont = KafPlotProperties.getPeFont();
        vaFont = KafPlotProperties.getVaFont();

        // Labels are collected anew on each paint, so getBeschriftungen reflects only the most
        // recent drawing.
        BESCHRIFTUNG.removeAllElements();
        iGraphics.setMinDiplaySize(KafPlotProperties.getMinDisplaySize());

        // The draw list holds at most 80 steps; fillDrawList must leave a null after the last used
        // entry.
        DrawOrder[] drawList = new DrawOrder[80];
        fillDrawList(drawList);

        // The merged thread image is drawn at the origin with the system window color behind
        // transparent pixels; the plot box is drawn afterwards so it stays on top.
        g.drawImage(drawBufferThreads(drawList), 0, 0, SystemColor.window, this);

        drawPlotbox(iGraphics);

    } // paint

    private BufferedImage drawBufferThreads(DrawOrder[] drawList) {

        long startTime = System.nanoTime();
        int sumDrawTime = 0;
        int threadTimeLimit = TARGET_THREAD_TIME;
        int maxDrawTime = 1;
        int mi = KafPlotProperties.getMaxThreadCount();

        // Sums the estimated times of all non-null entries; maxDrawTime starts at 1 so the limit
        // below is at least positive.
        for (int i = 0; i < drawList.length; i++) {
            if (drawList[i] != null) {
                maxDrawTime = Math.max(maxDrawTime, drawList[i].time);
                sumDrawTime += drawList[i].time;
            }
        }
        // Gesamtzeit ueber der Zielzeit: Zielzeit je Thread auf die Threads verteilen
        if (sumDrawTime > TARGET_THREAD_TIME) {
            threadTimeLimit = Math.max(maxDrawTime, (sumDrawTime / mi) + mi);
        }

        // Erhoehte Zielzeit wird durch ein Kreuz gekennzeichnet
        if (threadTimeLimit > TARGET_THREAD_TIME) {
            Graphics2D g2 = (Graphics2D) iGraphics.getGraphics();
            g2.drawLine(getWidth() / 4, getHeight() / 4,
                    getWidth() - getWidth() / 4, getHeight() - getHeight() / 4);
            g2.drawLine(getWidth() / 4, getHeight() - getHeight() / 4,
                    getWidth() - getWidth() / 4, getHeight() / 4);
        }

        Draw[] draws = new Draw[mi];
        int cDraw = 0, sIndex = 0, eIndex = 0, dTime = 0;
        // The scan stops at the first null, so fillDrawList must fill drawList without gaps from
        // index 0; an entry after a null is never drawn, and a completely full array would run
        // past its end.
        while (drawList[eIndex] != null) {
            dTime += drawList[eIndex].time;
            // A new thread is only cut while cDraw < mi - 2, so at most mi - 1 threads are created
            // here, and the remainder below still fits into draws; the element that overflowed the
            // limit opens the next section instead of closing the current one.
            if (dTime > threadTimeLimit && cDraw < mi - 2) {
                draws[cDraw++] = new Draw(cDraw,
                        drawList, sIndex, eIndex);
                // The running sum restarts with the entry that caused the cut, because that entry
                // now begins the next section at sIndex.
                dTime = drawList[eIndex].time;
                sIndex = eIndex;
            }
            eIndex++;
        }
        // Restlichen Abschnitt hinzufuegen
        if (sIndex != eIndex) {
            draws[cDraw++] = new Draw(cDraw,
                    drawList, sIndex, eIndex);
        }

        // All threads must have finished before their images are merged; an interrupted join is
        // only printed and the merge continues.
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
            if (draws[i] != null) {
                Draw d2 = draws[i];
                Draw d1 = draws[i - 1];
                // The graphics of the thread being merged is closed before its image is read and
                // then flushed to release its memory.
                d2.closeGraphics();
                d1.drawImage(d2);
                d2.flush();
            }
        }
        // Records the largest single entry time together with the measured wall time in
        // microseconds, from which TimeRegister derives the runtime ratio.
        timeRegister.register(maxDrawTime, (int) ((System.nanoTime() - startTime) / MIKRO));
        // Requires at least one Draw to have been created; with an empty drawList draws[0] is
        // null.
        return draws[0].buffer;

    }

    /**
     * Collects timing statistics per drawing step, keyed by a numeric id; only ids registered in
     * the constructor are counted.
     */
    class TimeList extends IntegerHashList {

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
         * Adds to an existing entry only; an id not registered in the constructor is silently
         * ignored.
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
     * Average estimated and used time per call for one step, with used as a percentage of
     * estimated.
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

        @Override
        public String toString() {
            // Averages only when there were calls and both totals are positive; otherwise the raw
            // totals are printed with a fixed 100%.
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
        BufferedImage buffer;
        IGraphics g2;
        Graphics2D g;
        DrawOrder[] drawList;
        int id, a, e;

        public Draw(int id, DrawOrder[] drawList, int a, int e) {
            this.id = id;
            this.g2 = g2;
            this.drawList = drawList;
            this.a = a;
            this.e = e;
            // The thread starts inside the constructor, so all fields must be assigned before
            // start is called.
            this.setPriority(Thread.MAX_PRIORITY);
            start();
        }

    } // class Draw

} // class GraphicClip
