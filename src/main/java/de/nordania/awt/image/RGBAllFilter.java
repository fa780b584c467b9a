package de.nordania.awt.image;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;

/**
 * Filter over the whole image: the pixels are collected as default RGB values in b[y][x], and
 * when the image is complete filterRGBAll gets them all at once. A subclass hands its result on
 * with setPixels(w, h, b).
 */
public abstract class RGBAllFilter extends RGBFilter {

    private int width;
    private int height;
    private int[][] pixels;

    public RGBAllFilter(ImageProducer producer) {
        // The pixels go out only after the whole image has come in.
        super(producer, true);
    }

    public abstract void filterRGBAll(int w, int h, int[][] b);

    /**
     * The buffer is sized here, so this must come before any setPixels. Without it pixels stays
     * null and imageComplete skips filtering.
     */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[height][width];
        super.setDimensions(width, height);
    }

    /**
     * Incoming pixels are only stored, never passed on. The & 0xff keeps byte indices 128..255
     * from turning negative.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel model,
            byte[] p, int off, int scansize) {
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // getRGB turns every pixel into default RGB, so filterRGBAll sees one format
                // whatever the producer's colour model.
                pixels[y + j][x + i] = model.getRGB(p[off + j * scansize + i] & 0xff);
            }
        }
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
            int[] p, int off, int scansize) {
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                pixels[y + j][x + i] = model.getRGB(p[off + j * scansize + i]);
            }
        }
    }

    public void imageComplete(int status) {
        // On error or abort nothing is filtered or sent, but the status is still passed on.
        if (status != IMAGEERROR && status != IMAGEABORTED && pixels != null) {
            filterRGBAll(width, height, pixels);
        }
        // Completion goes out only after the filtered pixels have been sent.
        super.imageComplete(status);
    }

    /**
     * Hands the filtered pixels b[y][x] (default RGB) on to the consumer, row by row.
     */
    protected void setPixels(int w, int h, int[][] b) {
        for (int j = 0; j < h; j++) {
            consumer.setPixels(0, j, w, 1, rgbModel, b[j], 0, w);
        }
    }
}
