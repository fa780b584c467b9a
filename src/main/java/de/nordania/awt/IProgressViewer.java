/*
 * Adds a direct value setter and a NORMAL, GOOD or BAD state to a progress view.
 */
package de.nordania.awt;

public interface IProgressViewer extends IProgressView {
    public final static int NORMAL = 0;
    public final static int GOOD   = 1;
    public final static int BAD    = 2;

    public void setValue(int value);
    
    public void setState(int state);
}
