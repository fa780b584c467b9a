package de.nordania.awt.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * This RGBImageFilter will convert the supplied image to Grayscale by setting
 * the R, G, and B values for a pixel to their average and making the pixel
 * opaque. With a non-negative hue the gray values are tinted in that hue.
 */
public class GrayFilter extends RGBImageFilter {

    float hue = 0;
    /**
     * The static array is shared by all instances and is not used in filterRGB.
     */
    static float[] hsb = new float[3];

    public GrayFilter(int hue) {
        // The hue is scaled to 0..1 for HSBtoRGB; a negative hue gives plain gray.
        this.hue = hue / (float) 255;
    }

    /**
     * Converts one pixel to gray, optionally tinted with the hue.
     */
    public int filterRGB(int x, int y, int rgb) {
        int gray = ((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff)
                + ( (rgb) & 0xff);
        gray /= 3;
        int rgbgray = (0xff000000 | (gray << 16) | (gray << 8) | gray);
        if (hue < 0) {
            return rgbgray;
        }
        // The gray is inverted, tinted at full saturation, then inverted again, so dark grays get
        // the strongest tint.
        int neg = (0xff000000 | (~rgbgray & 0xffffff));
        int brightness = Math.max(Math.max( (neg >> 16) & 0xff,
                (neg >> 8) & 0xff),
                (neg >> 0) & 0xff);
        return (0xff000000 | (~ (Color.HSBtoRGB(hue, (float) 1, brightness / (float) 255)) & 0xffffff));
    }

}
