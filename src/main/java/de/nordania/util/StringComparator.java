package de.nordania.util;

/**
 * Diese Klasse ermöglicht den Vergleich zweier String-Objekte
 * in der Reihenfolge von <code>String.compareTo</code>.
 */
public class StringComparator implements Comparator {
    /**
     * Vergleicht zwei Instanzen der Klasse String.
     */
    public int compare(Object o1, Object o2) {
        // Null arguments throw NullPointerException. Non-String arguments throw
        // ClassCastException.
        return ((String) o1).compareTo((String) o2);
    }
}
