/*
 * Pairs a type code, compared against GGIOConstants values, with a key number; both are set once
 * in the constructor and only read afterwards.
 */
package de.nordania.kafplot.io.gg;

public final class GGKey {
    private int typ, key;

    public GGKey(int typ, int key) {
        this.typ = typ;
        this.key = key;
    }

    public final int getTyp() { return typ; }
    public final int getKey() { return key; }
}
