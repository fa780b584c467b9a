/*
 * Maps arbitrary object keys to a display name, a color and a sequential id, with an optional
 * default color for keys that have none. Entries are created with add and later recolored through
 * setColor or parseParameterString, and both of these only update keys already present.
 * getParameterString writes the colors out in the format that parseParameterString reads. The ids
 * let callers walk the entries by index through size and getColorKey.
 */
package de.nordania.awt;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Assoziates colors to a set of objects. Parameterstring: <objectId,red,green,blue>,<objectId,red,green,blue>,...
 * optionally followed by DEFAULT,red,green,blue for the default color.
 */
public class ISwitchColorizer extends IColorizer {
    /**
     * Keys are the caller's object ids and values are Entry objects; Hashtable enumeration order
     * is unspecified, so the loops below do not visit entries in the order they were added.
     */
    private Hashtable hash = new Hashtable();
    
    /**
     * Stays null until set; while it is null, getColor returns null for unknown keys and no
     * DEFAULT group is written.
     */
    private Color defaultColor = null;
    
    private boolean isKeyShowing = true;
    
    public ISwitchColorizer() {
        this(true);
    }

    public ISwitchColorizer(boolean b) {
        isKeyShowing = b;
    }

    public boolean isKeyShowing() {
        return isKeyShowing;
    }
    
    public Color getDefaultColor() {
        return defaultColor;
    }
    
    public void setDefaultColor(Color c) {
        defaultColor = c;
    }

    public void add(Object objectId, String name, Color color) {
        Entry e;
        // Re-adding a key replaces its name and color but keeps its id; a new key gets the current
        // size as its id, so three new keys get ids 0, 1 and 2.
        if((e = (Entry)hash.get(objectId)) != null ) {
            e = new Entry(e.id, name, color);
        } else {
            e = new Entry(hash.size(), name, color);
        }
        hash.put(objectId, e);
    }
    
    public IColorizerSlider getSlider() {
        return new ISwitchColorizerSlider(this);
    }

    public Object clone() {
        ISwitchColorizer c = new ISwitchColorizer();
        copyParameters(c);
        return c;
    }
    
    public void copyParameters(IColorizer to) {
        ISwitchColorizer toCol = (ISwitchColorizer)to;
        toCol.defaultColor = this.defaultColor;
        toCol.isKeyShowing = this.isKeyShowing;
        // Entries are cloned, so a later setColor on one colorizer does not change the other; keys
        // that are already in the target but not here are left in place.
        Enumeration e = hash.keys();
        while(e.hasMoreElements()) {
            Object objectId = e.nextElement();
            toCol.hash.put(objectId, ((Entry)hash.get(objectId)).clone());
        }
    }

    public int size() {
        return hash.size();
    }

    /**
     * Returns the objectId with this id, or null. */
    public Object getColorKey(int id) {
        // Linear scan over the entries, stopping at the first whose id matches.
        Object ret = null;
        Enumeration e = hash.keys();
        while(e.hasMoreElements()) {
            Object objectId = e.nextElement();
            if((((Entry)hash.get(objectId)).id == id)) {
                ret = objectId;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Returns the name of this objectId. */
    public String getName(Object objectId) {
        Entry e;
        if ((e = (Entry)hash.get(objectId)) != null) {
            return e.name;
        }
        return null;
    }

    /**
     * Returns the color of this objectId. */
    public Color getColor(Object objectId) {
        Entry e;
        if ((e = (Entry)hash.get(objectId)) != null) {
            return e.color;
        } else {
            return defaultColor;
        }
    }

    /**
     * Assoziates a color with an already added object. */
    public void setColor(Object objectId, Color color) {
        Entry e;
        if ((e = (Entry)hash.get(objectId)) != null) {
            e.color = color;
        }
    }
    
    public String getParameterString() {
        StringBuffer buff = new StringBuffer();
        Enumeration e = hash.keys();
        Color c;
        while(e.hasMoreElements()) {
            Object objectId = e.nextElement();
            c = ((Entry)hash.get(objectId)).color;
            // The output is flat, e.g. "a,255,0,0,b,0,0,255,DEFAULT,128,128,128": four tokens per
            // group, with no brackets.
            if (buff.length() > 0) {
                buff.append(",");
            }
            buff.append(objectId.toString());
            buff.append(",");
            buff.append(Integer.toString(c.getRed()));
            buff.append(",");
            buff.append(Integer.toString(c.getGreen()));
            buff.append(",");
            buff.append(Integer.toString(c.getBlue()));
        }
        if(defaultColor != null) {
            if (buff.length() > 0) {
                buff.append(",");
            }
            buff.append("DEFAULT");
            buff.append(",");
            buff.append(Integer.toString(defaultColor.getRed()));
            buff.append(",");
            buff.append(Integer.toString(defaultColor.getGreen()));
            buff.append(",");
            buff.append(Integer.toString(defaultColor.getBlue()));
        }
        return buff.toString();
    }
    
    public void parseParameterString(String param) {
        Color c;
        StringTokenizer token = new StringTokenizer(param, ",");
        try {
            while(token.hasMoreTokens()) {
                String name = token.nextToken();
                // Each group is read as four tokens; a missing or non-numeric token throws, the
                // empty catch ends parsing there, and groups already applied stay in effect.
                int red = Integer.parseInt(token.nextToken());
                int green = Integer.parseInt(token.nextToken());
                int blue = Integer.parseInt(token.nextToken());
                if(name.equals("DEFAULT")) {
                    defaultColor = new Color(red, green, blue);
                    continue;
                }
                // Names are compared with each key's toString because the string carries no object
                // ids; unknown names are skipped and no entry is created for them.
                Enumeration e = hash.keys();
                while(e.hasMoreElements()) {
                    Object objectId = e.nextElement();
                    if(name.equals(objectId.toString())) {
                        c = new Color(red, green, blue);
                        ((Entry)hash.get(objectId)).color = c;
                    }
                }
            }
        } catch(Exception e) {}
    }
    
    /**
     * Holds the per-key data; after construction only color is changed, by setColor and
     * parseParameterString.
     */
    private class Entry {
        String name;
        Color color;
        int id;
        
        Entry(int id, String name, Color color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
        
        public String toString() {
            return id+":"+name+" "+color;
        }
        
        /**
         * The copy shares the Color instance, which is immutable in AWT.
         */
        public Object clone() {
            return new Entry(id, name, color);
        }
    }
}
