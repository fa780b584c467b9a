package de.nordania.awt;

import java.util.StringTokenizer;

/**
 * Colorizer with a power function as value mapping.
 * The parameterstring is a coma-separated list of
 * exp,min,max
 * Values are floats.
 */
public class ISqFloatColorizer extends IFloatColorizer {
    protected double exponent = 1.0;
    
    /**
     * Create a colorizer with the exponent 1.
     */
    public ISqFloatColorizer() {
    }
    
    /**
     * Create a colorizer with the exponent 1 and the given hue range.
     * @param minHueValue Minimal value for hue
     * @param maxHueValue Maximal value for hue
     */
    public ISqFloatColorizer(float minHueValue, float maxHueValue) {
        this();
        setHue(minHueValue, maxHueValue);
    }

    public Object clone() {
        ISqFloatColorizer c = new ISqFloatColorizer();
        c.minHue = minHue;
        c.maxHue = maxHue;
        c.minSaturation = minSaturation;
        c.maxSaturation = maxSaturation;
        c.minBrightness = minBrightness;
        c.maxBrightness = maxBrightness;
        c.exponent = exponent;
        c.minValue = minValue;
        c.maxValue = maxValue;
        c.minBorder = minBorder;
        c.maxBorder = maxBorder;
        return c;
    }
    
    public void copyParameters(IColorizer to) {
        ISqFloatColorizer toCol = (ISqFloatColorizer)to;
        toCol.exponent = exponent;
        toCol.minBorder = minBorder;
        toCol.maxBorder = maxBorder;
    }

    public void setParameter(double min, double max) {
        // The exponent is log(max)/log(min); e.g. min 0.5, max 0.25 gives 2.
        exponent = Math.log(max) / Math.log(min);
    }
    
    public float getValue(float rel) {
        // rel is expected in 0..1, so the result stays in 0..1 for a positive exponent.
        return (float)Math.pow(rel, exponent);
    }

    public String getParameterString() {
        return (float)exponent + "," +
               (float)minBorder + "," +
               (float)maxBorder;
    }
    
    public void parseParameterString(String param) {
        StringTokenizer token = new StringTokenizer(param, ",");
        
        // Missing trailing fields keep their current values; malformed numbers throw
        // NumberFormatException.
        if(token.hasMoreTokens()) exponent = new Float(token.nextToken()).doubleValue();
        if(token.hasMoreTokens()) minBorder = new Float(token.nextToken()).doubleValue();
        if(token.hasMoreTokens()) maxBorder = new Float(token.nextToken()).doubleValue();
    }
}
