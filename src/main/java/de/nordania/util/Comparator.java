package de.nordania.util;

/**
 * Vorgabe für eine eigene Vergleichsklasse.
 */
public interface Comparator {
    /**
     * Diese Methode vergleicht die spezifizierten Objekte. Sie liefert einen
     * negativen Integerwert, null oder einen positiven Integerwert, sobald das
     * erste Argument geringer, gleich oder größer als das zweite Objekt ist.
     *
     * @param o1 wird mit o2 verglichen
     * @param o2 wird mit o1 verglichen
     */
    int compare(Object o1, Object o2);
}
