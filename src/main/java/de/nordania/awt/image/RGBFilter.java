/*
 * Passes pixels through unchanged while holding a source producer and an optional Selector for
 * subclasses. When constructed with pixelOrderChanges, it strips the top-down and
 * complete-scanline hints, so the consumer is not promised that delivery order.
 */
package de.nordania.awt.image;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class RGBFilter extends RGBImageFilter {

    public static final ColorModel rgbModel = ColorModel.getRGBdefault();

    protected Selector selector;
    private ImageProducer producer;
    private boolean pixelOrderChanges;

    public RGBFilter() {
        this(null, false);
    }

    public RGBFilter(ImageProducer producer) {
        this(producer, false);
    }

    /**
     * The shorter constructors default to no producer and an unchanged pixel order.
     */
    public RGBFilter(ImageProducer producer, boolean pixelOrderChanges) {
        setSource(producer);
        this.pixelOrderChanges = pixelOrderChanges;
    }

    public ImageProducer getSource() {
        return producer;
    }

    public void setSource(ImageProducer producer) {
        this.producer = producer;
    }

    /**
     * @return null, wenn kein selector gesetzt ist
     * @see Selector
     */
    public Selector getSelector() {
        return selector;
    }

    /**
     * @param selector
     *            Auswahl der Pixel
     * @see Selector
     */
    public void setSelector(Selector selector) {
        this.selector = selector;
    }

    public void setHints(int hints) {
        if (pixelOrderChanges) {
            hints &= ~ (TOPDOWNLEFTRIGHT | COMPLETESCANLINES);
        }
        consumer.setHints(hints);
        super.setHints(hints);
    }

    /**
     * Leaves every pixel as it came; the selector is not consulted here.
     */
    public int filterRGB(int x, int y, int rgb) {

        return rgb;
    }

}
