/*
 * Keeps a list of art numbers for each of five object groups, given either as single values or as
 * inclusive ranges, and answers whether an art number belongs to a group. Callers add entries with
 * the setArt overloads, then query them with getArt or list them with toString(int). An int key,
 * mapped by getList, chooses the group; unmapped keys are ignored when adding and give false or an
 * empty string when reading.
 */
package de.nordania.ggout.objects;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Objekt-Hierarchie.
 * Haelt je Objektgruppe eine Liste von Arten, als Einzelwerte
 * oder als Bereiche.
 *
 * @id 0x0C81
 */
public final class ART_LVL extends RulesSingleElement {
    /**
     * One list per group; entries keep their insertion order and duplicates are allowed.
     */
    private ArrayList<Entry> pList = new ArrayList<>();
    private ArrayList<Entry> lList = new ArrayList<>();
    private ArrayList<Entry> tList = new ArrayList<>();
    private ArrayList<Entry> aList = new ArrayList<>();
    private ArrayList<Entry> oList = new ArrayList<>();

    public int getView() {
        return 0;
    }

    /**
     * A hyphen turns the text into a range: "10-20" adds RangeEntry(10, 20), while " 7 " adds
     * ValueEntry(7). The first hyphen is used, so "-5" gives an empty start and parseInt throws
     * NumberFormatException.
     */
    public void setArt(int q, String v) throws Exception {
        ArrayList a = getList(q);
        if (a != null) {
            int n = v.indexOf("-");
            if (n >= 0)
                a.add(new RangeEntry(
                        Integer.parseInt(v.substring(0, n).trim()),
                        Integer.parseInt(v.substring(n + 1).trim())));
            else
                a.add(new ValueEntry(
                        Integer.parseInt(v.trim())));
        }
    }

    public void setArt(int q, int value) {
        ArrayList a = getList(q);
        if (a != null) a.add(new ValueEntry(value));
    }

    public void setArt(int q, int start, int end) {
        ArrayList a = getList(q);
        if (a != null) a.add(new RangeEntry(start, end));
    }

    /**
     * Scans the entries in order and stops at the first one that contains num; with entries 7 and
     * 10-20, num 15 returns true and 8 returns false.
     */
    public boolean getArt(int q, int num) {
        ArrayList a = getList(q);
        if (a != null) {
            Iterator it = a.iterator();
            while (it.hasNext()) {
                Entry e = (Entry) it.next();
                if (e.has(num)) return true;
            }
        }
        return false;
    }

    /**
     * Joins entries with commas and writes ranges as start-end, for example "7,10-20"; setArt(int,
     * String) accepts only one such entry per call.
     */
    public String toString(int q) {
        StringBuffer sb = new StringBuffer();
        ArrayList a = getList(q);
        if (a != null) {
            Iterator it = a.iterator();
            while (it.hasNext()) {
                if (sb.length() != 0) sb.append(",");
                sb.append(it.next());
            }
        }
        return sb.toString();
    }

    // Jede Liste ist ueber zwei Schluessel erreichbar
    private ArrayList<Entry> getList(int q) {
        switch (q) {
            case 0x01000000:
            // 0x0E900000 equals ART_PA's master key, and 0x0EF00000 below equals ART_OA's.
            case 0x0E900000:
                return pList;
            case 0x02000000:
            case 0x0EA00000:
                return lList;
            case 0x03000000:
            case 0x0ED00000:
                return tList;
            case 0x04000000:
            case 0x0EE00000:
                return aList;
            case 0x0A000000:
            case 0x0EF00000:
                return oList;
            default:
                return null;
        }
    }

    public final int getIdentifier() {
        return 0x0C81;
    }

    public final int getMasterKey() {
        return 0x0E600000;
    }

    public Object getAttribute(int aid)
            throws AttributeNotAvailableException {
        switch (aid) {
            default:
                return super.getAttribute(aid);
        }
    }

    public void setAttribute(int aid, Object val)
            throws AttributeNotAvailableException {
        switch (aid) {
            default:
                super.setAttribute(aid, val);
        }
    }

    /**
     * Writes only the key and a trailing space; the art lists are not part of the output.
     */
    public void appendToOutLine(StringBuffer sb) {
        sb.append(getOutKey());
        sb.append(Integer.toString(getSubKey()));
        sb.append(' ');
    }

    private interface Entry {
        boolean has(int n);
    }

    private class ValueEntry implements Entry {
        int n;

        public ValueEntry(int n) {
            this.n = n;
        }

        public boolean has(int n) {
            return (n == this.n);
        }

        public String toString() {
            return Integer.toString(n);
        }
    }

    private class RangeEntry implements Entry {
        int start, end;

        public RangeEntry(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Both bounds are inclusive, and a range whose start is greater than its end matches
         * nothing.
         */
        public boolean has(int n) {
            return (n >= start && n <= end);
        }

        public String toString() {
            return Integer.toString(start) + "-" + Integer.toString(end);
        }
    }

    public void setGeografisKat(ART_GIS_Kat kat) {
    }

    public void setGeografisView(ART_GIS_View view) {
    }
}
