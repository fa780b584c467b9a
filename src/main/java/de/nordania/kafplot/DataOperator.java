/*
 * Objects carrying an operation state, one of SLEEP, DO, FINAL or UNDO (0 to 3), read and set
 * through getOperation and setOperation. The interface also declares four string tags.
 */
package de.nordania.kafplot;

public interface DataOperator {

        public static final String TAG_PI1 = "PI1";
        public static final String TAG_PI2 = "PI2";
        public static final String TAG_PI3 = "PI3";
        public static final String TAG_PM = "PM";

    public static final int SLEEP = 0;
    public static final int DO = 1;
    public static final int FINAL = 2;
    public static final int UNDO = 3;
    public int getOperation();
    public void setOperation(int s);
}
