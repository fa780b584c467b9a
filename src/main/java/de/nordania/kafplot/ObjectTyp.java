/*
 * Maps a class number cl and a second number in to one of six type codes. getObjectTyp checks its
 * rules in order, so the first match wins, and in equal to 42 overrides every cl.
 */
package de.nordania.kafplot;

public final class ObjectTyp {

    public static final int UNDEF = 0;

    public static final int FLURSTUECK = 1;

    public static final int NUTZUNG = 2;

    public static final int GEBAEUDE = 3;

    public static final int TOPOBJECT = 4;

    public static final int DIBOS = 5;

    public static final int getObjectTyp(int cl, int in) {

        if (in == 42) return DIBOS;

        if (cl >= 200 && cl <= 300) return FLURSTUECK;

        // object classes ending in 0 denote a use (Nutzung)
        if (cl >= 1000 && cl < 3000) {
            if (cl % 10 == 0) {
                return NUTZUNG;
            } else {
                return GEBAEUDE;
            }
        }

        if (cl >= 3000 && cl <= 9999) {
            if (cl % 10 == 0) {
                return NUTZUNG;
            } else {
                return TOPOBJECT;
            }
        }

        if (cl == 999) {
            return NUTZUNG;
        }

        // Only values below 1000, other than 200 to 300 and 999, still reach this test; for
        // example, cl 150 gives TOPOBJECT, while cl 10000 falls through to UNDEF.
        if (cl < 9999) {
            return TOPOBJECT;
        }

        return UNDEF;
    }
}
