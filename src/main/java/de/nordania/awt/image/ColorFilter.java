/*
 * Adjusts brightness, contrast and alpha of ARGB pixels through lookup tables built in the
 * constructor and applied per channel in filterRGB. Brightness runs before contrast and the alpha
 * step runs last. An alternate-mode threshold is therefore tested on the adjusted colours, and a
 * pixel becomes transparent when all three channels reach it.
 */
package de.nordania.awt.image;

import java.awt.image.RGBImageFilter;

public class ColorFilter extends RGBImageFilter {

    private static final int BYTE = 256;

    private int alpha;
    private int bright;
    private int contrast;
    private boolean alphaAlternate = false;

    /**
     * A table stays null while its setting is zero; filterRGB tests that same setting before
     * indexing.
     */
    private int[] alphaTable;
    private int[] brightTable;
    private int[] contrastTable;

    public ColorFilter(int alpha, int bright, int contrast,
            boolean alphaAlternate) {
        this.alpha = alpha;
        this.bright = bright;
        this.contrast = contrast;
        this.alphaAlternate = alphaAlternate;
        // Alpha 0 gives a threshold of 255 - 127 = 128, and alpha 100 gives 0.
        if (alphaAlternate) {
            // Schwellwert: Pixel, die in allen Kanaelen heller sind, werden transparent
            this.alpha = 255 - (255 * (alpha + 100)) / 200;
        }
        else if (alpha != 0) {
            // Shifts alpha down by alpha percent of 255 with clamping: alpha 50 shifts by -127, so
            // 255 becomes 128.
            int a = -255 * alpha / 100;
            alphaTable = new int[BYTE];
            for (int i = 0; i < BYTE; i++) {
                int x = i + a;
                if (x < 0) {
                    x = 0;
                }
                else if (x > 255) {
                    x = 255;
                }
                alphaTable[i] = x;
            }
        }
        if (bright != 0) {
            // An exponent below 1 brightens and its reciprocal darkens: bright 50 gives 0.5,
            // mapping input 64 to 128.
            double y = 1 - (Math.abs(bright)) / (double) 100;
            if (bright < 0) {
                y = 1 / y;
            }
            brightTable = new int[BYTE];
            for (int i = 0; i < BYTE; i++) {
                int b = (int) (255.0 * Math.pow( (i / (double) 255), y) + 0.5);
                if (b > 255) {
                    b = 255;
                }
                brightTable[i] = b;
            }
        }
        if (contrast != 0) {
            double y = 1 - ( (Math.abs(contrast)) / (double) 100);
            if (contrast < 0) {
                y = 1 / y;
            }
            contrastTable = new int[BYTE];
            // Fills outward from the middle, indices 128 to 255 and 127 down to 0; contrast 50
            // maps 191 to 218.
            for (int i = 1; i < BYTE / 2 + 1; i++) {
                double c = (127.5 * Math.pow(i / 127.5, y));
                contrastTable[127 + i] = Math.min( (int) (Math.rint(127.5 + c)), 255);
                contrastTable[128 - i] = Math.max( (int) (Math.rint(127.5 - c)), 0);
            }
        }
    }

    public int filterRGB(int x, int y, int rgb) {
        int a, r, g, b;
        a = rgb >> 24 & 0xff;
        r = rgb >> 16 & 0xff;
        g = rgb >> 8 & 0xff;
        b = rgb & 0xff;
        if (bright != 0) {
            r = brightTable[r];
            g = brightTable[g];
            b = brightTable[b];
        }
        if (contrast != 0) {
            r = contrastTable[r];
            g = contrastTable[g];
            b = contrastTable[b];
        }
        if (alphaAlternate) {
            if (r >= alpha && g >= alpha && b >= alpha) {
                a = 0;
            }
        }
        else if (alpha != 0) {
            a = alphaTable[a];
        }
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
