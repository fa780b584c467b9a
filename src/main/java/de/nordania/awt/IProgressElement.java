package de.nordania.awt;

import java.awt.Label;

/**
 * Ein Objekt dieser Klasse verwaltet einen Progressbalken und ein Label mit
 * Zusatzinformationen.
 * <p>
 * Damit das sinnvoll funktioniert ist es nötig, ein Werteintervall für den Balken
 * zu definieren, damit ein Prozentzahl für den Balken entsteht.
 * <p>
 * Diese Klasse ermöglicht es, den Betrieb aus der Anzeige heraus zu trennen.
 */
public class IProgressElement {
    
    /**
     * Marks that no number is appended to the label text.
     */
    public static final long NO_VALUE = -1;
    public static final boolean EMPTY = false,
                                FULL = true;
    
    private IProgressBar progressBar;
    private Label progressLabel;
    
    private String labelText;
    private long labelValue = NO_VALUE;
    
    private long startValue=0,
                 endValue=100, 
                 aktValue=0,
                 progressBreak=1;
    
    /**
     * Erstellt ein leeres Objekt
     */
    public IProgressElement() {
        this(null, null);
    }
    
    /**
     * Erstellt ein leeres Objekt, mit dem Progressbalken aber ohne Label.
     */
    public IProgressElement(IProgressBar progressBar) {
        this(progressBar, null);
    }
    /**
     * Erstellt ein leeres Objekt, mit Progressbalken und Label.
     */
    public IProgressElement(IProgressBar progressBar, Label progressLabel) {
        this.progressBar = progressBar;
        this.progressLabel = progressLabel;
        if (progressLabel != null)
            setLabelText(progressLabel.getText());
    }
    
    public void setProgressBar(IProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    public IProgressBar getProgressBar() {
        return progressBar;
    }
    
    public void setProgressLabel(Label progressLabel) {
        this.progressLabel = progressLabel;
        if (progressLabel != null)
            setLabelText(progressLabel.getText());
    }
    
    public Label getProgressLabel() {
        return progressLabel;
    }
    
    protected void setLabelText(String text) {
        labelText = text;
    }
    
    protected String getLabelText() {
        return labelText;
    }

    protected void setLabelValue(long value) {
        labelValue = value;
    }
    
    protected long getLabelValue() {
        return labelValue;
    }
    
    /**
     * Setzt die Grenzwerte, im letzten Fall für die Angabe voll.
     */
    protected void setBorderValues(long value1, long value2) {
        startValue = value1;
        // Applies endValue after startValue so the minimum gap of one is measured against the new
        // start.
        setEndValue(value2);
    }
    
    protected long getStartValue() {
        return startValue;
    }

    /**
     * Setzt den Grenzwert, für den Fall voll.
     * Falls endValue kleiner oder gleich startValue ist, wird er auf startValue+1
     * gesetzt.
     */
    public void setEndValue(long value) {
        // Keeps the range at least one wide so showProgress never divides by zero: start 5, value
        // 3 gives end 6.
        endValue = Math.max(value, startValue+1);
    }
    
    protected long getEndValue() {
        return endValue;
    }
    
    protected void setValue(long value) {
        aktValue = value;
    }
    
    protected long getValue() {
        return aktValue;
    }
    
    /**
     * Standardmäßig wird der Balken in 25 Stufen von 0 auf 100 Prozent ermittelt.
     */
    protected void setProgressBreak() {
        // Range 0..1000 gives a step of 40; ranges under 25 give 0, which is raised to 1.
        setProgressBreak((endValue - startValue) / 25);
    }

    /**
     * Setzt die Verzögerung zwischen der Aktualisierung der Progressbar;
     * ist die Zahl 10 wird die Bar nur jeden 10ten Durchlauf gezeichnet.
     */
    protected void setProgressBreak(long breakunit) {
        progressBreak = Math.max(breakunit, 1);
    }
    
    protected long getProgressBreak() {
        return progressBreak;
    }
    
    /**
     * Ebnet den Weg den Balken auf leer oder voll zu setzen
     */
    protected void showProgress(boolean value) {
        if (progressBar != null) {
            // Moves the bar to 0 or 100 first, then showProgress redraws it from aktValue.
            if (value)
                progressBar.setValue(100);
            else
                progressBar.setValue(0);
        }
        showProgress();
    }
    
    /**
     * Neuen Wert zeichnen. (ohne progressBreak)
     */
    public void showProgress(long value) {
        setValue(value);
        showProgress();
    }
    
    /**
     * Neuen Wert und Labeltext zeichnen. (ohne progressBreak)
     */
    public void showProgress(long value, String text) {
        setValue(value);
        setLabelText(text);
        showProgress();
    }
    
    /**
     * Zeigt diejenigen Sachen an, die in progressBar und progressLabel motitoriert werden.
     */
    protected void showProgress() {
        if (progressBar!=null)
            progressBar.setValue((int)((aktValue-startValue)*100/Math.max(endValue-startValue, 1)));

        if (progressLabel!=null) {
            StringBuffer sb = new StringBuffer();
            if (getLabelText()!=null)
                sb.append(getLabelText());
            // The number follows the text directly with no separator.
            if (getLabelValue() != NO_VALUE)
                sb.append(getLabelValue());
            progressLabel.setText(sb.toString());
        }
    }        
}
