/*
 * Keeps integer codes for coordinate systems with their names, and translates them to and from the
 * numbering used by getKafkaSystemNummer. It guesses a system from easting (y) values using static
 * bounds, and converts between geographic and UTM-style grid coordinates with series expansions.
 * The bounds are static state shared by all callers. Until setArea is called they are all 0.0, so
 * getSystemOf then returns LOKAL, and getYOffset and regularY add no million offset. An instance
 * holds only one code. Conversion runs LatLonToUTMXY, then MapLatLonToXY, then
 * ArcLengthOfMeridian, and back through UTMXYToLatLon, MapXYToLatLon and FootpointLatitude.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;

import java.util.Enumeration;
import java.util.Hashtable;

public class KoordinatenSystem {
    /**
     * Alle moeglichen Koordinatensysteme.
     */
    public final static int OHNE = -9;

    public final static int UNDEF = -1, LOKAL = 0, GK = 150, ETRS = 489;
    private final static String OHNE_NAME = "ohne";
    private final static String UNDEF_NAME = "undef", LOKAL_NAME = "lokal", GK_NAME = "GK", ETRS_NAME = "Etrs";

    /**
     * These bounds exist only for GK and ETRS. They start at 0.0 and change only through setArea.
     */
    private static double etrs_min_y, etrs_max_y, gk_min_y, gk_max_y;
    /**
     * The map links each code to its name. The names differ even when case is ignored, so
     * setSystem(String) can match at most one entry.
     */
    private static Hashtable<Integer, String> systems = new Hashtable<>();

    static {
        systems.put(new Integer(OHNE), OHNE_NAME);
        systems.put(new Integer(UNDEF), UNDEF_NAME);
        systems.put(new Integer(LOKAL), LOKAL_NAME);
        systems.put(new Integer(GK), GK_NAME);
        systems.put(new Integer(ETRS), ETRS_NAME);
    }

    private int system;

    public KoordinatenSystem(int sys) {
        this.system = sys;
    }

    public static String getSystemName(int sys) {
        // A code that is not in the map gives null, because Hashtable.get returns null for a
        // missing key.
        return systems.get(new Integer(sys));
    }

    public static void setArea(int sys, double min, double max) {
        // Codes other than GK and ETRS are ignored without an error, and min greater than max is
        // not rejected.
        switch (sys) {
            case GK:
                gk_min_y = min;
                gk_max_y = max;
                break;
            case ETRS:
                etrs_min_y = min;
                etrs_max_y = max;
                break;
        }
    }

    /**
     * Any code other than GK or ETRS gives 0. The same rule applies in getMaximumArea.
     */
    public static double getMinimumArea(int sys) {
        switch (sys) {
            case GK:
                return gk_min_y;
            case ETRS:
                return etrs_min_y;
        }
        return 0;
    }

    public static double getMaximumArea(int sys) {
        switch (sys) {
            case GK:
                return gk_max_y;
            case ETRS:
                return etrs_max_y;
        }
        return 0;
    }

    /**
     * Bestimmt das KoordinatenSystem anhand des Wertebereichs.
     * Das <I>vermutete</I> Koordinatensystem wird über Grenzen
     * bestimmt, die durch die Klassenvariablen etrs_min_y und
     * etrs_max_y, etc bestimmt sind.
     *
     * @param min_y kleinste y-Koordinate
     * @param max_y größte y-Koordinate
     * @return das vermutete System oder <CODE>LOKAL</CODE>, wenn
     * <CODE>min_y</CODE> und <CODE>max_y</CODE> außerhalb der Systeme liegen.
     */
    public static int getSystemOf(double min_y, double max_y) {
        // ETRS is tested first, so a range that fits both intervals is reported as ETRS. The
        // bounds are strict: a min_y equal to etrs_min_y fails the ETRS test. With every bound
        // still 0.0, min_y > 0 and max_y < 0 cannot both hold, so the result is LOKAL.
        if (min_y > etrs_min_y && max_y < etrs_max_y) {
            return ETRS;
        } else if (min_y > gk_min_y && max_y < gk_max_y) {
            return GK;
        } else {
            return LOKAL;
        }
    }

    /**
     * Bestimmt, ob der Punkt der y-Koordinate nach zur jeweilige
     * Lage gehört.
     * <P/>
     * Constraints: etrs_min_y < etrs_max_y , etc ...
     */
    public static int getSystemOf(Punkt p) {
        // This single-point form uses the same order and strict bounds, but tests only p.y.
        if (p.y > etrs_min_y && p.y < etrs_max_y) {
            return ETRS;
        } else if (p.y > gk_min_y && p.y < gk_max_y) {
            return GK;
        } else {
            return LOKAL;
        }
    }

    public void setSystem(int newSystem) {
        this.system = newSystem;
    }

    public void setSystem(String systemString) throws IException {
        // Hashtable enumeration order is unspecified, but the names are unique, so the same entry
        // wins every time. If nothing matches, the exception leaves the current system unchanged.
        for (Enumeration<Integer> e = systems.keys(); e.hasMoreElements(); ) {
            Integer i = e.nextElement();
            if (systems.get(i).equalsIgnoreCase(systemString)) {
                this.system = i.intValue();
                return;
            }
        }
        throw new IException("kein gültiges KoordinatenSystem: " + systemString);
    }

    public int getSystem() {
        return system;
    }

    public String getSystemName() {
        return systems.get(new Integer(system));
    }

    /**
     * Liefert die Kafka-Nummer des Systems.
     */
    public int getKafkaSystemNummer() {
        // OHNE, LOKAL, UNDEF and any unregistered code all give 0. A round trip through
        // getSystemFromKafka therefore turns OHNE and UNDEF into LOKAL.
        switch (system) {
            case GK:
                return 1;
            case ETRS:
                return 2;
            case OHNE:
            case LOKAL:
            case UNDEF:
            default:
                return 0;
        }
    }

    public static int getSystemFromKafka(int system) {
        // An unknown number gives UNDEF, not OHNE.
        switch (system) {
            case 0:
                return LOKAL;
            case 1:
                return GK;
            case 2:
                return ETRS;
            default:
                return UNDEF;
        }
    }

    public static double getYOffset(int system) {
        if (system == ETRS) {
            // The cast truncates to whole millions. For example, a bound of 32,345,678 becomes
            // 32.345678, then 32, then 32,000,000. For a negative bound, truncation goes toward
            // zero.
            return (int)(etrs_min_y / 1000000.0) * 1000000.0;
        } else if (system == GK) {
            return (int)(gk_min_y / 1000000.0) * 1000000.0;
        }
        return 0.0;
    }

    public static double regularY(double y, int system) {
        // Only values below 1,000,000 or at least 10,000,000 are changed, and only for ETRS or GK.
        // Any other y, and any y under another system, is returned as it came in.
        if (y < 1000000.0 || y >= 10000000.0) {
            if (system == ETRS) {
                // Example with etrs_min_y = 32,100,000: y = 280,000 becomes 280,000 + 32,000,000 =
                // 32,280,000. y = 132,280,000 becomes 132,280,000 % 10,000,000 = 2,280,000.
                return y < 1000000.0 ?
                    y + (int)(etrs_min_y / 1000000) * 1000000.0:
                    y % 10000000.0;
            } else if (system == GK) {
                return y < 1000000.0 ?
                    y + (int)(gk_min_y / 1000000) * 1000000.0:
                    y % 10000000.0;
            }
        }
        return y;
    }

    private static double DegToRad(double d) { return d / 180.0 * Math.PI; }
    private static double RadToDeg(double r) { return r / Math.PI * 180.0; }

    /**
     * These two lengths in metres feed n = (sm_a - sm_b) / (sm_a + sm_b) and the second
     * eccentricity used by the series below.
     */
    private static final double sm_a = 6378137.0; /* Meter */
    private static final double sm_b = 6356752.314; /* Meter */
    private static final double sm_EccSquared = 6.69437999013e-03;
    /**
     * This factor multiplies both grid values in LatLonToUTMXY and is divided out again in
     * UTMXYToLatLon.
     */
    private static final double UTMScaleFactor = 0.9996;

    private static double ArcLengthOfMeridian(double phi) {
        // This is a series in n up to its fifth power. phi is in radians, and the result is in the
        // unit of sm_a. At phi = 0 every sine term is zero, so the result is 0.
        double n = (sm_a - sm_b) / (sm_a + sm_b);
        double alpha = ((sm_a + sm_b) / 2.0) * (1.0 + (Math.pow(n, 2.0) / 4.0) + (Math.pow(n, 4.0) / 64.0));
        double beta = (-3.0 * n / 2.0) + (9.0 * Math.pow(n, 3.0) / 16.0) + (-3.0 * Math.pow(n, 5.0) / 32.0);
        double gamma = (15.0 * Math.pow(n, 2.0) / 16.0) + (-15.0 * Math.pow(n, 4.0) / 32.0);
        double delta = (-35.0 * Math.pow(n, 3.0) / 48.0) + (105.0 * Math.pow(n, 5.0) / 256.0);
        double epsilon = (315.0 * Math.pow(n, 4.0) / 512.0);
        return alpha * (phi + (beta * Math.sin(2.0 * phi)) + (gamma * Math.sin(4.0 * phi)) + (delta * Math.sin(6.0 * phi)) + (epsilon * Math.sin(8.0 * phi)));
    }

    private static double UTMCentralMeridian(int zone) {
        // Takes a zone number and gives a meridian in radians at zone * 6 - 183 degrees. For
        // example, zone 32 gives 9 degrees and zone 33 gives 15 degrees.
        return DegToRad(-183.0 + (zone * 6.0));
    }

    private static double FootpointLatitude(double y) {
        // This inverts ArcLengthOfMeridian. It divides y by the same leading factor alpha_, then
        // applies an inverse series, and returns a latitude in radians.
        double n = (sm_a - sm_b) / (sm_a + sm_b);
        double alpha_ = ((sm_a + sm_b) / 2.0) * (1 + (Math.pow(n, 2.0) / 4) + (Math.pow(n, 4.0) / 64));
        double y_ = y / alpha_;
        double beta_ = (3.0 * n / 2.0) + (-27.0 * Math.pow(n, 3.0) / 32.0) + (269.0 * Math.pow(n, 5.0) / 512.0);
        double gamma_ = (21.0 * Math.pow(n, 2.0) / 16.0) + (-55.0 * Math.pow(n, 4.0) / 32.0);
        double delta_ = (151.0 * Math.pow(n, 3.0) / 96.0) + (-417.0 * Math.pow(n, 5.0) / 128.0);
        double epsilon_ = (1097.0 * Math.pow(n, 4.0) / 512.0);
        return y_ + (beta_ * Math.sin(2.0 * y_)) + (gamma_ * Math.sin(4.0 * y_)) + (delta_ * Math.sin(6.0 * y_)) + (epsilon_ * Math.sin(8.0 * y_));
    }

    private static void MapLatLonToXY(double phi, double lambda, double lambda0, double[] xy) {
        double N, nu2, ep2, t, t2, l;
        double l3coef, l4coef, l5coef, l6coef, l7coef, l8coef;
        double tmp;

        // ep2 is the second eccentricity squared, (a² - b²) / b², taken from the two axis lengths.
        ep2 = (Math.pow(sm_a, 2.0) - Math.pow(sm_b, 2.0)) / Math.pow(sm_b, 2.0);
        nu2 = ep2 * Math.pow(Math.cos(phi), 2.0);
        N = Math.pow(sm_a, 2.0) / (sm_b * Math.sqrt(1 + nu2));
        t = Math.tan(phi);
        t2 = t * t;
        tmp = (t2 * t2 * t2) - Math.pow(t, 6.0);
        // l is the longitude difference from the central meridian. phi, lambda and lambda0 are all
        // expected in radians.
        l = lambda - lambda0;

        // Potenzen von l
        double lX = l;
        double l2X = Math.pow(l, 2.0);
        double l3X = Math.pow(l, 3.0);
        double l4X = Math.pow(l, 4.0);
        double l5X = Math.pow(l, 5.0);
        double l6X = Math.pow(l, 6.0);
        double l7X = Math.pow(l, 7.0);
        double l8X = Math.pow(l, 8.0);

        l3coef = 1.0 - t2 + nu2;
        l4coef = 5.0 - t2 + 9 * nu2 + 4.0 * (nu2 * nu2);
        l5coef = 5.0 - 18.0 * t2 + (t2 * t2) + 14.0 * nu2 - 58.0 * t2 * nu2;
        l6coef = 61.0 - 58.0 * t2 + (t2 * t2) + 270.0 * nu2 - 330.0 * t2 * nu2;
        l7coef = 61.0 - 479.0 * t2 + 179.0 * (t2 * t2) - (t2 * t2 * t2);
        l8coef = 1385.0 - 3111.0 * t2 + 543.0 * (t2 * t2) - (t2 * t2 * t2);

        double T0 = N * Math.cos(phi);
        double T1 = N / 6.0 * Math.pow(Math.cos(phi), 3.0) * l3coef;
        double T2 = N / 120.0 * Math.pow(Math.cos(phi), 5.0) * l5coef;
        double T3 = N / 5040.0 * Math.pow(Math.cos(phi), 7.0) * l7coef;

        // xy[0] uses only odd powers of l: the offset across the meridian, before scaling and
        // without the 500,000 shift. xy must have at least two elements.
        xy[0] = (T0 * lX) + (T1 * l3X) + (T2 * l5X) + (T3 * l7X);

        double T4 = ArcLengthOfMeridian(phi);

        double T6 = t / 2.0 * N * Math.pow(Math.cos(phi), 2.0) * l2X;

        double T7 = t / 24.0 * N * Math.pow(Math.cos(phi), 4.0) * l4coef * l4X;

        double T8 = t / 720.0 * N * Math.pow(Math.cos(phi), 6.0) * l6coef * l6X;

        double T9 = t / 40320.0 * N * Math.pow(Math.cos(phi), 8.0) * l8coef * l8X;

        // xy[1] is the meridian arc for phi plus the even-power terms in l, again before scaling.
        xy[1] = T4 + T6 + T7 + T8 + T9;
    }

    private static void MapXYToLatLon(double x, double y, double lambda0, double[] philam) {
        // Get the value of phif, the footpoint lattitude.
        double phif = FootpointLatitude(y);

        // Precalculate ep2
        double ep2 = (Math.pow(sm_a, 2.0) - Math.pow(sm_b, 2.0)) / Math.pow(sm_b, 2.0);

        // Precalculate cos (phif)
        double cf = Math.cos(phif);

        // Precalculate nuf2
        double nuf2 = ep2 * Math.pow(cf, 2.0);

        // Precalculate Nf and initialize Nfpow
        double Nf = Math.pow(sm_a, 2.0) / (sm_b * Math.sqrt(1 + nuf2));
        // Nfpow is multiplied by Nf once before each fraction, so each xNfrac uses Nf to the power
        // N. Reordering these statements would give the fractions the wrong powers.
        double Nfpow = Nf;

        // Precalculate tf
        double tf = Math.tan(phif);
        double tf2 = tf * tf;
        double tf4 = tf2 * tf2;

        // Precalculate fractional coefficients for x**n in the equations
        // below to simplify the expressions for latitude and longitude.
        double x1frac = 1.0 / (Nfpow * cf);

        Nfpow *= Nf; /* now equals Nf**2) */
        double x2frac = tf / (2.0 * Nfpow);

        Nfpow *= Nf; /* now equals Nf**3) */
        double x3frac = 1.0 / (6.0 * Nfpow * cf);

        Nfpow *= Nf; /* now equals Nf**4) */
        double x4frac = tf / (24.0 * Nfpow);

        Nfpow *= Nf; /* now equals Nf**5) */
        double x5frac = 1.0 / (120.0 * Nfpow * cf);

        Nfpow *= Nf; /* now equals Nf**6) */
        double x6frac = tf / (720.0 * Nfpow);

        Nfpow *= Nf; /* now equals Nf**7) */
        double x7frac = 1.0 / (5040.0 * Nfpow * cf);

        Nfpow *= Nf; /* now equals Nf**8) */
        double x8frac = tf / (40320.0 * Nfpow);

        // Precalculate polynomial coefficients for x**n.
        // -- x**1 does not have a polynomial coefficient.
        double x2poly = -1.0 - nuf2;
        double x3poly = -1.0 - 2 * tf2 - nuf2;
        double x4poly = 5.0 + 3.0 * tf2 + 6.0 * nuf2 - 6.0 * tf2 * nuf2
            - 3.0 * (nuf2 * nuf2) - 9.0 * tf2 * (nuf2 * nuf2);
        double x5poly = 5.0 + 28.0 * tf2 + 24.0 * tf4 + 6.0 * nuf2 + 8.0 * tf2 * nuf2;
        double x6poly = -61.0 - 90.0 * tf2 - 45.0 * tf4 - 107.0 * nuf2 + 162.0 * tf2 * nuf2;
        double x7poly = -61.0 - 662.0 * tf2 - 1320.0 * tf4 - 720.0 * (tf4 * tf2);
        double x8poly = 1385.0 + 3633.0 * tf2 + 4095.0 * tf4 + 1575 * (tf4 * tf2);

        // Calculate latitude
        philam[0] = phif + x2frac * x2poly * (x * x)
            + x4frac * x4poly * Math.pow(x, 4.0)
            + x6frac * x6poly * Math.pow(x, 6.0)
            + x8frac * x8poly * Math.pow(x, 8.0);

        // Calculate longitude
        philam[1] = lambda0 + x1frac * x
            + x3frac * x3poly * Math.pow(x, 3.0)
            + x5frac * x5poly * Math.pow(x, 5.0)
            + x7frac * x7poly * Math.pow(x, 7.0);

        // Convert philam to degrees
        philam[0] = RadToDeg(philam[0]);
        philam[1] = RadToDeg(philam[1]);
    }

    public static int LatLonToUTMXY(double lat, double lon, final int zone, double[] xy) {
        MapLatLonToXY(lat, lon, UTMCentralMeridian(zone), xy);

        /* Adjust easting and northing for UTM system. */
        xy[0] = xy[0] * UTMScaleFactor + 500000.0;
        xy[1] = xy[1] * UTMScaleFactor;
        if (xy[1] < 0.0) xy[1] += 10000000.0;
        // The zone that was passed in is returned unchanged, not derived from the coordinates.
        return zone;
    }

    public static void UTMXYToLatLon(double x, double y, int zone, boolean southhemi, double[] latlon) {
        double cmeridian;

        // Zonenkennung abtrennen
        x %= 1000000.0;
        x -= 500000.0;
        x /= UTMScaleFactor;

        // If in southern hemisphere, adjust y accordingly.
        if (southhemi)
            y -= 10000000.0;

        y /= UTMScaleFactor;

        cmeridian = UTMCentralMeridian(zone);
        MapXYToLatLon(x, y, cmeridian, latlon);
    }

    public static int getZone(double y) {
        // 33280000 gives zone 33; a seven-digit easting's leading digit d is read as zone 30 + d.
        return (y >= 10000000.0) ? (int) (y / 1000000.0) : 30 + (int) (y / 1000000.0);
    }
}
