/*
 * Builds a delimited list as text between an optional start and end string. The buffer holds both
 * of them from the outset, and each append inserts the delimiter and the element at a tracked
 * cursor just before the end string.
 */
package de.nordania.text;

public class StringList {

    private static final String DEFAULT = ", ";
    private StringBuffer sb;
    private String start, end, delim;
    private int countC = 0;
    private int countE = 0;

    public StringList() {
        this(DEFAULT, null, null);
    }

    public StringList(String delim) {
        this(delim, null, null);
    }

    public StringList(String delim, String start, String end) {
        sb = new StringBuffer();
        this.delim = delim;
        this.start = start;
        this.end = end;
        if(this.start != null) {
            sb.append(this.start);
        }
        if(this.end != null) {
            sb.append(this.end);
        }
        // With start "[" and end "]" the buffer is "[]" and the cursor is 1, so appending "a" then
        // "b" gives "[a, b]".
        countC = (this.start != null ? this.start.length() : 0);
        countE = 0;
    }

    public StringBuffer append(String s) {
        // elements are inserted before the end string
        if(countE > 0 && delim != null) {
            sb.insert(countC, delim);
            countC += delim.length();
        }
        sb.insert(countC, s);
        countC += String.valueOf(s).length();
        countE++;
        return sb;
    }

    public String toString() {
        return sb.toString();
    }

}
