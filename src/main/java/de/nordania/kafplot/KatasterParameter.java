/*
 * Computes the expected accuracy of a measured distance from its length, using one of several
 * tolerance formulas. Two static methods evaluate fixed formulas from class-wide coefficients.
 * parse reads a definition line and builds a named KatasterParameter. It picks a formula set by
 * keyword, fills that set's coefficients and registers the object in a shared table. The sets are
 * inner classes, so each one is created through its owning instance, and createSet also records
 * the set on that instance.
 */
package de.nordania.kafplot;

import de.nordania.text.IFormat;

import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
* Toleranzmodelle zur Beurteilung von Streckengenauigkeiten im
* Liegenschaftskataster
*/

public class KatasterParameter {

    /**
     * The A-coefficients with AF feed getKatasterStreckengenauigkeit, and the E-coefficients with
     * EF feed getEigeneStreckengenauigkeit. They are public, static and mutable, so any change is
     * seen by every caller at once.
     */
    public static double A1     = 0.05;
    public static double A2     = 0.0003;
    public static double A3     = 0.008;
    public static double AF     = 1.5;
    public static double E1     = 0.04;
    public static double E2     = 0.0;
    public static double E3     = 0.0;
    public static double EF     = 1.0;
    public static double LSP    = 0.03;
    public static boolean USE_GEWICHTE = false;

    /**
     * Tolerance is a constant plus a linear term and a square-root term in the length s, scaled by
     * AF. With the defaults and s = 100: 0.05 + 0.03 + 0.008*10 = 0.16, and times 1.5 this gives
     * 0.24.
     */
    public static double getKatasterStreckengenauigkeit (double strl)
    {
        return (A1 + A2*strl + A3*Math.sqrt(strl)) * AF;
    }

    /**
     * Same form with the E-coefficients; because E2 and E3 default to zero, the default result is
     * 0.04 for any length.
     */
    public static double getEigeneStreckengenauigkeit (double strl)
    {
        return (E1 + E2*strl + E3*Math.sqrt(strl)) * EF;
    }

    /**
     * Parses a line such as "name = STANDARD af a1 a2 a3". Values may be split by blanks or
     * commas, and their number must equal parCount of the chosen set. Extra tokens after the last
     * value are ignored. The parsed parameter object is stored in params under its name; the
     * static coefficients are not changed here.
     */
    public static void parse (String str) throws java.io.IOException
    {
        // Requiring p > 0 rejects both a missing '=' and a line starting with '=', which would
        // leave an empty name.
        int p = str.indexOf("=");
        if (p <= 0)
            throw new java.io.IOException ("ung\u00fcltige Angabe, Wertzuweisung '=' fehlt");
        String pname = str.substring (0, p).trim();
        String pargs = str.substring (p + 1).trim();
        KatasterParameter kp = new KatasterParameter(pname);
        StringTokenizer set = new StringTokenizer(pargs, " ,");
        if (!set.hasMoreTokens())
            throw new java.io.IOException ("ung\u00fcltige Angabe, Setname fehlt");
        KatasterParameterSet kps = kp.createSet (set.nextToken());
        double[] args = new double[kps.parCount()];
        String arg = null;
        int i = 0;
        // i advances only after a token parses as a number, so the loop stops exactly at parCount
        // values; a short line runs out of tokens and ends in the count error.
        while (i < kps.parCount())
        {
            try
            {
                arg = set.nextToken();
                args[i] = new Double (arg).doubleValue();
                i++;
            }
            catch (NumberFormatException f)
            {
                throw new java.io.IOException ("ung\u00fcltiges Argument '"
                        +arg+"' im Set");
            }
            catch (NoSuchElementException e)
            {
                throw new java.io.IOException ("ung\u00fcltige Anzahl von "
                        +"Argumenten im Set, Soll: "+kps.parCount());
            }
        }
        // Coefficients are handed over only after every value has parsed, so a failing line
        // registers nothing.
        kps.setPar(args);
        // Hashtable.put replaces an earlier entry of the same name, so the last line for a name
        // wins.
        params.put(pname, kp);
    }

    private static final Hashtable params = new Hashtable();

    private String name;
    private KatasterParameterSet set = null;

    public KatasterParameter (String name)
    {
        this.name = name;
    }

    /**
     * The keyword match ignores case. An unknown keyword throws, and parse passes that on before
     * storing anything.
     */
    private KatasterParameterSet createSet (String setName) throws java.io.IOException
    {
        KatasterParameterSet res = null;
        if (setName.equalsIgnoreCase ("STANDARD"))
        {
            res = new Standard();
            set = res;
        }
        else if (setName.equalsIgnoreCase ("ANW8"))
        {
            res = new Anw8();
            set = res;
        }
        else
            throw new java.io.IOException ("unbekannter Parameteransatz '"+setName+"'");
        return res;
    }

    protected abstract class KatasterParameterSet
    {
        public abstract int parCount();
        public abstract void setPar (double[] args);
        public abstract double getD (double strl, Punkt p1, Punkt p2);
        public abstract String getSetName();
    }
  /*
   *************** S T A N D A R D ***************
   */
    private class Standard extends KatasterParameterSet
    {
        double a1, a2, a3, af;
        public String getSetName() { return "STANDARD"; }
        public int parCount() { return 4; }
        public void setPar (double[] args)
        {
            af = args[0];
            a1 = args[1];
            a2 = args[2];
            a3 = args[3];
        }
        public double getD (double strl, Punkt p1, Punkt p2)
        {
            return (a1 + a2*strl + a3*Math.sqrt(strl)) * af;
        }
        public String toString()
        {
            return IFormat.f0_5.format(af)+ 
                   " * ( " + IFormat.f0_5.format(a1)+ " + " +
                   IFormat.f0_5.format(a2) + "*s + " +
                   IFormat.f0_5.format(a3) + "*sqr(s) )";
        }
    }
  /*
   **************** A N W 8 ****************
   */
    private class Anw8 extends KatasterParameterSet
    {
        double a1, a2, a3, af, ak;
        public String getSetName() { return "ANW8"; }
        public int parCount() { return 5; }
        public void setPar (double[] args)
        {
            af = args[0];
            a1 = args[1];
            a2 = args[2];
            a3 = args[3];
            ak = args[4];
        }
        /**
         * ak acts as a lower bound. For example, af = 1, a1 = 0.01, a2 = 1, a3 = 0 and s = 100
         * give 0.01*sqrt(100) = 0.1, and with ak = 0.2 the result is 0.2.
         */
        public double getD (double strl, Punkt p1, Punkt p2)
        {
            return af * Math.max(a1 * Math.sqrt(a2*strl + a3*strl*strl), ak);
        }
        public String toString()
        {
            return IFormat.f0_5.format(af)+" * Max( "+IFormat.f0_5.format(a1)+" * sqr("+
                   IFormat.f0_5.format(a2)+ "*s + "+
                   IFormat.f0_5.format(a3)+ "*s\u00b2 ), "+IFormat.f0_5.format(ak)+")";
        }
    }
  /*
  ****************** VPErl ****************** (ohne Funktion)
  */
    private class VPErl extends KatasterParameterSet
    {
        double a1, a2;
        public String getSetName() { return "VPErl"; }
        public int parCount() { return 2; }
        public void setPar (double[] args)
        {
        }
        public double getD (double strl, Punkt p1, Punkt p2)
        {
            return 0.0;
        }
    }
}
