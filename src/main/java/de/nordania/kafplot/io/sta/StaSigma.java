/*
 * Picks standard deviation records for exported measurements from three fixed tables, mli, spn and
 * dig, which the static block fills once. Each table lookup walks its table in stored order and
 * returns the first entry that fits, so the order of the addElement calls decides the result.
 * getMliSigma by weight, getSpnSigma and getDigSigma return a separate default record for a null
 * weight. getFluSigma chooses between two fixed records.
 */
package de.nordania.kafplot.io.sta;

import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.TrafoGewicht;

import java.util.Enumeration;
import java.util.Vector;

public class StaSigma {

    private static final StaSigma DEFAULT_MLI = new StaSigma(0, "MLI-N-010", 0.1F, 0.1F);
    private static final StaSigma DEFAULT_SPN = new StaSigma(0, "SPN-N-010", 0.1F);
    private static final StaSigma DEFAULT_FLU = new StaSigma(0, "MLI-N-000", 0.F, .001F);
    private static final StaSigma DEFAULT_FLU5 = new StaSigma(0, "MLI-N-005", 0.F, .05F);
    private static final StaSigma DEFAULT_DIG = new StaSigma(0, "DIG-4-010", 0.1F);

	/**
	 * mli and spn are ordered by falling k1 and end with k1 0, while dig is ordered by rising k1.
	 * The lookups depend on this order.
	 */
	static Vector mli = new Vector();
    static Vector spn = new Vector();
    static Vector dig = new Vector();
    static {

        mli.addElement(new StaSigma(5.F,"MLI-N-000",0.03F, 0.03F));
        mli.addElement(new StaSigma(1.5F,"MLI-N-005",0.05F, 0.05F));
        mli.addElement(new StaSigma(1.F,"MLI-N-006",0.06F, 0.06F));
        mli.addElement(new StaSigma(0.7F,"MLI-N-008",0.08F, 0.08F));
        mli.addElement(new StaSigma(0.6F,"MLI-N-010",0.1F, 0.1F));
        mli.addElement(new StaSigma(0.5F,"MLI-N-011",0.11F, 0.11F));
        mli.addElement(new StaSigma(0.4F,"MLI-N-012",0.12F, 0.12F));
        mli.addElement(new StaSigma(0.3F,"MLI-N-013",0.13F, 0.13F));
        mli.addElement(new StaSigma(0.2F,"MLI-N-015",0.15F, 0.15F));
        mli.addElement(new StaSigma(0.F,"MLI-N-020",0.2F, 0.2F));

        spn.addElement(new StaSigma(1.5F,"SPN-N-005",0.05F));
        spn.addElement(new StaSigma(1.F,"SPN-N-006",0.06F));
        spn.addElement(new StaSigma(0.7F,"SPN-N-008",0.08F));
        spn.addElement(new StaSigma(0.6F,"SPN-N-010",0.1F));
        spn.addElement(new StaSigma(0.4F,"SPN-N-012",0.12F));
        spn.addElement(new StaSigma(0.2F,"SPN-N-015",0.15F));
        spn.addElement(new StaSigma(0.F,"SPN-N-020",0.2F));

        dig.addElement(new StaSigma(0.05F, "DIG-4-005", 0.05F));
        dig.addElement(new StaSigma(0.1F, "DIG-4-010", 0.1F));
        dig.addElement(new StaSigma(0.2F, "DIG-4-020", 0.2F));
        dig.addElement(new StaSigma(0.5F, "DIG-4-050", 0.5F));
        dig.addElement(new StaSigma(2.F, "DIG-4-200", 2.F));
        dig.addElement(new StaSigma(3.F, "DIG-4-300", 3.F));
        dig.addElement(new StaSigma(4.F, "DIG-4-400", 4.F));
    }

    /**
     * Threshold compared with the weight's mid value for mli and spn, or with G1 for dig. It is
     * package-private so the static lookups read it directly.
     */
    float k1;

    float s1;
    float s2;
    float s3;
    float s4;
    String name;

    public StaSigma() {

    }

    /**
     * The three-argument form stores its value in s2 and leaves s1 at 0, so SPN and DIG records
     * keep their deviation in s2.
     */
    public StaSigma(float pk, String psig, float ps1) {
        this(pk, psig, 0.F, ps1, 0.F, 0.F);

    }

    public StaSigma(float pk, String psig, float ps1, float ps2) {
        this(pk, psig, ps1, ps2, 0.F, 0.F);
    }

    public StaSigma(float pk, String psig, float ps1, float ps2, float ps3, float ps4) {
        k1 = pk;
        name = psig;
        s1 = ps1;
        s2 = ps2;
        s3 = ps3;
        s4 = ps4;

    }

    public String getName() {
        return name;
    }

    public float getS1() {
        return s1;
    }

    public float getS2() {
        return s2;
    }

    /**
     * Returns the first entry whose k1 is not above mid, which is the largest threshold that fits.
     * mid 0.65 skips 5, 1.5, 1 and 0.7 and stops at MLI-N-010 with k1 0.6. A mid below 0 matches
     * nothing and falls back to DEFAULT_MLI.
     */
    public static final StaSigma getMliSigma(MessungGewicht gewicht) {
        if (gewicht != null) {
            float mid = gewicht.getMid();
            for (Enumeration e = mli.elements(); e.hasMoreElements();) {
                StaSigma s = (StaSigma) e.nextElement();
                if (s.k1 <= mid) {
                    return s;
                }
            }
        }
        return DEFAULT_MLI;
    }

    /**
     * G3 below 1 selects the 0.05 record and anything else the 0.001 record. A null weight throws
     * NullPointerException on getG3.
     */
    public static final StaSigma getFluSigma(MessungGewicht gewicht) {
        if (gewicht.getG3() < 1.F)
            return DEFAULT_FLU5;

        return DEFAULT_FLU;
    }

    /**
     * Same search as the weight-based getMliSigma, over the spn table. mid 0.5 skips 1.5, 1, 0.7
     * and 0.6 and returns SPN-N-012 with k1 0.4.
     */
    public static final StaSigma getSpnSigma(MessungGewicht gewicht) {
        if (gewicht != null) {
            float mid = gewicht.getMid();
            for (Enumeration e = spn.elements(); e.hasMoreElements();) {
                StaSigma s = (StaSigma) e.nextElement();
                if (s.k1 <= mid) {
                    return s;
                }
            }
        }
        return DEFAULT_SPN;
    }

    /**
     * For the requested values 0.07 and 0.05, the first three entries have an s1 that is too
     * small, so MLI-N-008 is returned.
     */
    public static final StaSigma getMliSigma(float ps1, float ps2) {
        StaSigma lastSigma = null;
        for (Enumeration e = mli.elements(); e.hasMoreElements();) {
            StaSigma s = (StaSigma) e.nextElement();
            // An entry matches when both its values are at least the given ones. If nothing
            // matches, the last entry "MLI-N-020" is returned, and since the table is never
            // empty the result is never null.
            if (s.s1 >= ps1 && s.s2 >= ps2) {
                return s;
            }
            lastSigma = s;
        }
        return lastSigma;
    }

    /**
     * The dig table rises, so this returns the entry with the smallest k1 that is at least G1. G1
     * 0.15 gives DIG-4-020. A G1 above 4 falls through to the last entry, DIG-4-400, and not to
     * the default, which is used only for a null weight.
     */
    public static final StaSigma getDigSigma(TrafoGewicht gewicht) {
        if (gewicht != null) {
            float g1 = gewicht.getG1();
            StaSigma lastSigma = null;
            for (Enumeration e = dig.elements(); e.hasMoreElements();) {
                StaSigma s = (StaSigma) e.nextElement();
                if (g1 <= s.k1) {
                    return s;
                }
                lastSigma = s;
            }
            return lastSigma;
        }
        return DEFAULT_DIG;
    }
}
