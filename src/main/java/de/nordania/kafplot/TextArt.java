/*
 * Gives each text kind a height and a shared Dialog font, with a static medium switch that changes
 * what getHeight returns for every instance. Each font size equals the kind's height times
 * FONT_SCALE, rounded, and in printer mode getHeight divides by the same factor.
 */
package de.nordania.kafplot;

import java.awt.Font;

/**
 * Textart des Textes.
 */
public class TextArt {
    private static final double FONT_SCALE = 1.25;

    public static final int MODE_SCREEN = 0;
    public static final int MODE_PRINTER = 1;

    public static final int MASS = 1;
    public static final int GEBAEUDE = 2;
    public static final int ATTRIBUTE = 3;
    public static final int BESCHRIFTUNG10 = 10;
    public static final int BESCHRIFTUNG14 = 11;

    private static final int H_MASS = 12;
    private static final int H_GEBAEUDE = 12;
    private static final int H_ATTRIBUTE = 9;
    private static final int H_BESCHRIFTUNG10 = 10;
    private static final int H_BESCHRIFTUNG14 = 14;

    /**
     * The sizes are the heights above times 1.25; Math.rint rounds halves to even, so 11.25 gives
     * 11, 12.5 gives 12 and 17.5 gives 18.
     */
    private static final Font S_GEBAEUDE = new Font("Dialog", Font.PLAIN, (int) Math.rint(15));
    private static final Font S_MASS = new Font("Dialog", Font.PLAIN, (int) Math.rint(15));
    private static final Font S_ATTRIBUTE = new Font("Dialog", Font.PLAIN, (int) Math.rint(11.25));
    private static final Font S_BESCHRIFTUNG10 = new Font("Dialog", Font.PLAIN, (int) Math.rint(12.5));
    private static final Font S_BESCHRIFTUNG14 = new Font("Dialog", Font.PLAIN, (int) Math.rint(17.5));

    /**
     * Static, so setMedium switches all TextArt objects at once.
     */
    private static int MODE = MODE_SCREEN;

    public static void setMedium(int mode) {
    	MODE = mode;
    }


    private int art, height, slant, charSpace;

    private Font font = new Font("Dialog", Font.PLAIN, 14);

    /** leerer Konstruktor */
    public TextArt() {
    }

    public TextArt(int art) {
		this.art = art;
        // Each kind reuses one static Font object; only height belongs to the instance.
        switch(art) {
            case GEBAEUDE:
				height=H_GEBAEUDE;
                font = S_GEBAEUDE;
                break;
            case MASS:
				height=H_MASS;
                font = S_MASS;
                break;
            case ATTRIBUTE:
				height=H_ATTRIBUTE;
                font = S_ATTRIBUTE;
                break;
            case BESCHRIFTUNG10:
				height=H_BESCHRIFTUNG10;
                font = S_BESCHRIFTUNG10;
                break;
            case BESCHRIFTUNG14:
				height=H_BESCHRIFTUNG14;
                font = S_BESCHRIFTUNG14;
                break;
            // Unknown kinds get the MASS height and font, while art keeps the value passed in.
            default:
				height=H_MASS;
                font = S_MASS;
        }
    }

    /**
     * Each call gives a new TextArt, so setHeight on one does not change another.
     */
    public static TextArt create(int art) {
    	return new TextArt(art);
    }

    public void setHeight(int height) {
    	this.height = height;
    }

    public int getHeight() {
    	// In printer mode the stored height is divided by 1.25 and rounded: 12 gives 9.6, so 10,
    	// and 14 gives 11.2, so 11.
    	if(MODE==MODE_PRINTER) return (int)Math.rint(height/FONT_SCALE);
        return height;
    }

    public int getSlant() {
    	return slant;
    }

    public int getCharSpace() {
    	return charSpace;
    }

    public Font getFont() {
    	return font;
    }

    /**
     * Uses only the argument, not this object's art; kinds other than GEBAEUDE and MASS give Text.
     */
    public String toString(int i) {
        String style;
        switch(i) {
            case GEBAEUDE: style = "Gebäudebezeichnung"; break;
            case MASS: style = "Maß"; break;
            default: style = "Text";
        }
        return style;
    }

}
