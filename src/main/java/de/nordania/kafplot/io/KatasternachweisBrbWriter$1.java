/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.nordania.kafplot.io;

class KatasternachweisBrbWriter$1 {
}
