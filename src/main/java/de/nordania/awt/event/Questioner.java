package de.nordania.awt.event;

/**
 * Wird fuer Objekte verwendet, die etwas fragen.
 */
public interface Questioner {

    /**
     * The answer may be any object, including null.
     */
    public abstract void answerPerformed(Object answer);
}
