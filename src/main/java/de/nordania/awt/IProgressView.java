/*
 * Receives progress either as a percentage or as a prompt text.
 */
package de.nordania.awt;

public interface IProgressView {
    public void setProgress(int percentValue);
    
    public void setProgress(String prompt);
}
