package de.nordania.awt;

/**
 * Implementierung einer Kompaûrichtung, mit einer 0 in der 
 * Mitte. Dazu gibt es einige Hilfsmethoden, wie z.B. die Angabe 
 * einer Reverse-Richtung oder Richtung zu einer horizontalen 
 * bzw. vertikalen Angabe.
 */
public class ILocation {
    
    /**
     * Sentinel for "no direction"; it lies outside the -11..11 grid, so getHorizontal and
     * getVertical map it to NONE through their default branch.
     */
    public static final int NONE = -99;
    
    /**
     * The values encode a 3x3 grid: tens digit is horizontal (-10 west, +10 east), units is
     * vertical (-1 north, +1 south). NORTHEAST = 10 + -1 = 9.
     */
    public static final int NORTHEAST = 9;
    public static final int NORTH = -1;
    public static final int NORTHWEST = -11;
    public static final int WEST = -10;
    public static final int CENTER = 0;
    public static final int EAST = 10;
    public static final int SOUTHWEST = -9;
    public static final int SOUTH = 1;
    public static final int SOUTHEAST = 11;
    
    private int location;
    
    
    /**
     * Abgekûrzte Schreibweise fÅr {@link #ILocation(int) ILocation(NONE)}
     */
    public ILocation() {
        this(NONE);
        
    }
    
    /**
     * Erzeugt {@link ILocation} mit der Angabe der Ausrichtung als int-Wert.
     */
    public ILocation(int loc) {
        location = loc;
    }
    
    
    /**
     * Setzt die Kompass-Richtung dieser Instanz
     */
    public void setLocation(int loc) {
        location = loc;
    }
    /**
     * Liest die Kompass-Richtung als int-Wert aus
     */
    public int getLocation(){
        return location;
    }
    
    /**
     * Erstellt die Umkehrung der Kompass-Richtung diese Instanz
     */
    public void reverse() {
        // Replaces the stored value; CENTER stays CENTER, and NONE becomes 99, which toString
        // reports as UNKNOWN.
        this.location = reverse(this.location);
    }
    
    /**
     * Liefert eine horizontale Kompass-Richtung WEST oder EAST, CENTER
     * fÅr den anderen Fall. Dabei ist der vertikale Anteil nicht relevant.
     * 
     * @return {@link #WEST WEST} | {@linkplain #EAST EAST} | {@linkplain #CENTER CENTER} |
     * {@linkplain #NONE NONE}
     * 
     */
    public static int getHorizontal(int location) {
        // Works only on the nine grid values; any other int, including sums from getLocation,
        // yields NONE.
        switch(location){
            case WEST:
            case NORTHWEST:
            case SOUTHWEST:    
                return WEST;
            case EAST:
            case NORTHEAST:
            case SOUTHEAST:
                return EAST;
            case CENTER:
            case NORTH:
            case SOUTH:
                return CENTER;
            default:
                return NONE;
        }
    }
    
    /**
     * Liefert eine vertikale Kompass-Richtung NORTH oder SOUTH, CENTER
     * fÅr den anderen Fall. Dabei ist der horizontale Anteil nicht relevant.
     * 
     * @return {@link #NORTH NORTH} | {@link #SOUTH SOUTH} | {@link #CENTER CENTER} | {@link #NONE NONE}
     */
    public static int getVertical(int location) {
        switch(location){
            case NORTH:
            case NORTHEAST:
            case NORTHWEST:    
                return NORTH;
            case SOUTH:
            case SOUTHEAST:
            case SOUTHWEST:
                return SOUTH;
            case CENTER:
            case WEST:
            case EAST:
                return CENTER;
            default:
                return NONE;
        }
    }
    
    /**
     * Invertiert die Kompass-Richtung. Z.B. kehrt {@link #WEST} die Ausrichtung
     * zu {@link #EAST} um.
     * 
     * @param loc Kompass-Richtung (int)
     * @return int -loc
     */
    public static int reverse(int loc) {
        // Negation mirrors both axes at once because each axis is a signed component: SOUTHWEST -9
        // becomes NORTHEAST 9.
        return -loc;
    }

    /**
     * Liefert eine verkombinierte Kompaûrichtung als int-Ausdruck.
     * @param loc1 die urspr. Richtung
     * @param loc2 die neue Richtung
     * @return loc1 + loc2
     */
    public static int getLocation(int loc1, int loc2){
        // Plain addition with no clamping: EAST + NORTHEAST = 19, which is no valid direction and
        // is reported as UNKNOWN.
        return loc1+loc2;
    }
    
    /**
     * Überlagerte Methode aus der Basisklasse zur Textdarstellung dieser Richtung 
     */
    public String toString() {
        return toString(this.location);
    }
    
    /**
     * Erzeugt eine Textdarstellung des geforderten int-Wertes <tt>loc</tt>. 
     * @param loc die Richtung, die dargestellt werden soll
     * @return String die gewünschte Darstellung als String
     */
    public static String toString(int loc){
        // Values outside the nine directions and NONE give "UNKNOWN" rather than failing.
        switch(loc){
            case NORTH: return "NORTH";
            case NORTHWEST: return "NORTHWEST";
            case WEST: return "WEST";
            case SOUTHWEST: return "SOUTHWEST";
            case CENTER: return "CENTER";
            case NORTHEAST: return "NORTHEAST";
            case EAST: return "EAST";
            case SOUTHEAST: return "SOUTHEAST";
            case SOUTH: return "SOUTH";
            case NONE: return "NONE";
            default:
                return "UNKNOWN";
        }
    }
}
