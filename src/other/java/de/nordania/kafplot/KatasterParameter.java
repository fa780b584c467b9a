/*
 * Distance accuracy formulas for the kataster. Two fixed formulas use public, changeable static
 * coefficients. parse reads lines of the form "key = SETNAME p1 p2 ...". It builds a
 * KatasterParameter whose inner set object is either STANDARD with four values or ANW8 with five.
 * It stores the object in the static table params under its key. The set classes are inner, not
 * static, classes, so each one belongs to the KatasterParameter that createSet was called on.
 */
package de.nordania.kafplot;

import de.nordania.text.IFormat;

import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class KatasterParameter {

    public static double A1 = 0.05;
    public static double A2 = 0.0003;
    public static double A3 = 0.008;
    public static double AF = 1.5;
    public static double E1 = 0.04;
    public static double E2 = 0.0;
    public static double E3 = 0.0;
    public static double EF = 1.0;
    public static double LSP = 0.03;
    public static boolean USE_GEWICHTE = false;

    // Default Funktionen

    public static double getKatasterStreckengenauigkeit(double dist) {
        // Example with defaults and dist = 100: 0.05 + 0.0003*100 + 0.008*10 = 0.16, times 1.5
        // gives 0.24.
        return (A1 + A2 * dist + A3 * Math.sqrt(dist)) * AF;
    }

    public static double getEigeneStreckengenauigkeit(double dist) {
        // With the defaults E2 and E3 are zero, so the result is a constant 0.04*1.0 = 0.04 for
        // any dist unless the statics are changed.
        return (E1 + E2 * dist + E3 * Math.sqrt(dist)) * EF;
    }

    /**
     * Keyed by the text before '='; parsing the same key again replaces the earlier entry.
     */
    private static final Hashtable params = new Hashtable();

    private String name;
    private KatasterParameterSet set = null;

    public static void parse(String cl) throws IOException {

        int pos = cl.indexOf("=");
        // pos <= 0 rejects both a missing '=' and an empty key such as "=STANDARD ...".
        if (pos <= 0) {
            throw new IOException("ungültige Angabe, Wertzuweisung '=' fehlt");
        }

        String key = cl.substring(0, pos).trim();
        String arg = cl.substring(pos + 1).trim();

        KatasterParameter kp = new KatasterParameter(key);

        // Space and comma both separate tokens, so "STANDARD 1.5,0.05,0.0003,0.008" and "STANDARD
        // 1.5 0.05 0.0003 0.008" parse alike.
        StringTokenizer st = new StringTokenizer(arg, " ,");
        if (!st.hasMoreTokens()) {
            throw new IOException("ungültige Angabe, Setname fehlt");
        }

        // Besides returning the set, createSet stores it in kp.set.
        KatasterParameterSet set = kp.createSet(st.nextToken());

        double pars[] = new double[set.parCount()];

        String par = null;

        // Reads exactly parCount() values; surplus tokens are ignored, and too few end in
        // NoSuchElementException, reported with the expected count.
        for (int i = 0; i < set.parCount(); i++) {
            try {
                par = st.nextToken();
                pars[i] = (new Double(par)).doubleValue();

            } catch (NumberFormatException nx) {
                throw new IOException("ungültiges Argument '" + par + "' im Set");
            } catch (NoSuchElementException sx) {
                throw new IOException("ungültige Anzahl von Argumenten im Set, Soll: " + set.parCount());
            }
        }

        // The parsed parameter object is stored in params under its key.
        set.setPar(pars);
        // Reached only when every value parsed, so a failing line leaves params unchanged.
        params.put(key, kp);
    }

    public KatasterParameter(String n) {
        name = n;
    }

    private KatasterParameterSet createSet(String setName) throws IOException {

        // Set names compare case-insensitively; only STANDARD and ANW8 are accepted here.
        if (setName.equalsIgnoreCase("STANDARD")) {
            return set = new Standard();
        } else if (setName.equalsIgnoreCase("ANW8")) {
            return set = new Anw8();
        } else {
            throw new IOException("unbekannter Parameteransatz '" + setName + "'");
        }
    }

    // Basis Klasse für die verschiednen Ansätze

    protected abstract class KatasterParameterSet {
        /**
         * getD receives the distance and two points; the implementations shown use only the
         * distance.
         */
        public abstract int parCount();
        public abstract void setPar(double pars[]);
        public abstract String getSetName();
        public abstract double getD(double dist, Punkt p1, Punkt p2);
    }

    // Standard Parameter

    private class Standard extends KatasterParameterSet {

        double a1, a2, a3;
        double af;

        private Standard() {}

        public String getSetName() {
            return "STANDARD";
        }

        public int parCount() {
            return 4;
        }

        /**
         * Scale factor comes first: "STANDARD 1.5 0.05 0.0003 0.008" gives af 1.5, a1 0.05, a2
         * 0.0003 and a3 0.008, the same as the static defaults, so getD(100, ...) gives 0.24.
         */
        public void setPar(double pars[]) {
            af = pars[0];
            a1 = pars[1];
            a2 = pars[2];
            a3 = pars[3];
        }

        public double getD(double dist, Punkt p1, Punkt p2) {
            return (a1 + a2 * dist + a3 * Math.sqrt(dist)) * af;
        }

        public String toString() {
            return IFormat.f0_5.format(af) + " * ( "
                + IFormat.f0_5.format(a1) + " + "
                + IFormat.f0_5.format(a2) + "*s + "
                + IFormat.f0_5.format(a3) + "*sqr(s) )";
        }
    }

    // Anw 8

    private class Anw8 extends KatasterParameterSet {

        double a1, a2, a3, ak;
        double af;

        private Anw8() {}

        public String getSetName() {
            return "ANW8";
        }

        public int parCount() {
            return 5;
        }

        public void setPar(double pars[]) {
            af = pars[0];
            a1 = pars[1];
            a2 = pars[2];
            a3 = pars[3];
            ak = pars[4];
        }

        public double getD(double dist, Punkt p1, Punkt p2) {
            // ak is a floor applied before scaling. Example: af 1, a1 1, a2 0.0001, a3 0, ak 0.02
            // and dist 100 gives sqrt(0.01) = 0.1, max(0.1, 0.02) = 0.1.
            return af * Math.max(a1 * Math.sqrt(a2 * (dist) + a3 * (dist) * (dist)), ak);
        }

        public String toString() {
            return IFormat.f0_5.format(af) + " * Max( "
                + IFormat.f0_5.format(a1) + " * sqr("
                + IFormat.f0_5.format(a2) + "*s + "
                + IFormat.f0_5.format(a3) + "*s\u00b2 ), "
                + IFormat.f0_5.format(ak) + ")";
        }
    }

    // VPErl Parameter

    private class VPErl extends KatasterParameterSet {

        double a1, a2;

        private VPErl() {}

        public String getSetName() {
            return "VPErl";
        }

        public int parCount() {
            return 2;
        }

        public void setPar(double pars[]) {
        }

        /**
         * Gives 0.0 for any distance and points.
         */
        public double getD(double dist, Punkt p1, Punkt p2) {
            return 0.0;
        }
    }

}
