/*
 * Keeps a shared table from line-kind codes to int sequences, alongside a set of predefined
 * sequences as constants. putForm registers or replaces the sequence for a code, and getForm looks
 * it up, falling back to LINIENFORM_OHNE for any code never registered.
 */
package de.nordania.kafplot;

import java.util.Hashtable;

public final class LinieForm {
    /**
     * Starts empty; within this class only putForm adds entries.
     */
    public static final Hashtable patterns = new Hashtable();

    public static final int LINIENFORM_OHNE[] = { 10
    };

    public static final int LINIENFORM_STRICH0_STRICH0[] = { 3, 2
    };

    public static final int LINIENFORM_STRICH_STRICH[] = { 5, 4
    };

    public static final int LINIENFORM_STRICH2_STRICH2[] = { 8, 7
    };

    public static final int LINIENFORM_STRICH2_STRICH[] = { 8, 4
    };

    public static final int LINIENFORM_STRICH_STRICH_LANG[] = { 15, 3
    };

    public static final int LINIEFORM_PUNKT_PUNKT[] = { 1, 4
    };

    public static final int LINIENFORM_STRICH_PUNKT[] = { 10, 4, 0, 4
    };

    public static final int LINIENFORM_FLUR[] = { 20, 6, 1, 6, 1, 6
    };

    public static final int LINIENFORM_GEMARKUNG[] = { 20, 6, 1, 6, 1, 6, 1, 6
    };

    public static final int LINIENFORM_STAAT[] = { 40, 12
    };

    public static final int LINIENFORM_LAND[] = { 20, 8
    };

    public static final int LINIENFORM_KREIS[] = { 20, 8, 20, 8, 1, 8
    };

    public static final int LINIENFORM_GEMEINDE[] = { 20, 8, 1, 8
    };

    public static final int LINIENFORM_AMT[] = { 20, 8, 8, 8
    };

    public static final int LINIENFORM_GEMEINDETEIL[] = { 20, 6, 20, 6, 1, 6, 1, 6
    };

    public static final int LINIENFORM_BODEN_KFG[] = { 50
    };

    public static final int LINIENFORM_BODEN_KAG[] = { 20, 8
    };

    public static final int LINIENFORM_BODEN_SFG[] = { 20, 8, 4, 8, 4
    };

    /**
     * Returns the stored array itself, not a copy, so changes made by a caller show up in every
     * later lookup of that code.
     */
    public static int[] getForm(int art) {
        final int[] form = (int[])patterns.get(new Integer(art));
        return (form != null) ? form : LINIENFORM_OHNE;
    }

    /**
     * A second call for the same code replaces the earlier sequence; Hashtable rejects a null form
     * with a NullPointerException.
     */
    public static void putForm(final int art, final int[] form) {
        patterns.put(new Integer(art), form);
    }
}
