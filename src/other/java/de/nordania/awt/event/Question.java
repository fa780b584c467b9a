package de.nordania.awt.event;

import java.text.Format;

/**
 * Mit diesem Objekt koennen Fragen und Antworten ausgetragen werden. Dabei
 * kann die Antwort ausgefuellt sein, muss jedoch nicht.
 */
public class Question {

    // interne Daten
    private Questioner source;
    private String text;
    private Object answer;
    private Format f;

    /**
     * Erzeugt ein neues Objekt fuer den Austrage einer Frage.
     * 
     * @param source
     *            Quelle dieser Frage
     * @param text
     *            eigentliche Frage
     * @param answer
     *            Antwort, die auf die Frage gehoert
     */
    public Question(Questioner source, String text, Object answer) {
        // Without a Format, getAnswerString falls back to answer.toString().
        this(source, text, answer, null);
    }

    /**
     * Erzeugt ein neues Objekt fuer den Austrage einer Frage.
     * 
     * @param source
     *            Quelle dieser Frage
     * @param text
     *            eigentliche Frage
     * @param answer
     *            Antwort, die auf die Frage gehoert
     * @param f
     *            Format zur Umwandlung der Antwort in einen String
     */
    public Question(Questioner source, String text, Object answer, Format f) {
        this.source = source;
        this.text = text;
        this.answer = answer;
        this.f = f;
    }

    /**
     * Vergleich die zwei Objekte source, text, answer und f auf gleichen Inhalt
     *
     * @return true, wenn gleich
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        else if (obj instanceof Question) {
            Question q = (Question) obj;
            // source is compared by identity, but text, answer and f are compared with equals, and
            // two nulls count as equal. hashCode is not overridden, so equal questions can still
            // hash differently.
            return
                (this.source == q.source) &&
                ((this.text == q.text) ||
                 ((this.text != null) &&
                  (this.text.equals(q.text)))) &&
                ((this.answer == q.answer) ||
                 ((this.answer != null) &&
                  (this.answer.equals(q.answer)))) &&
                ((this.f == q.f) ||
                 ((this.f != null) &&
                  (this.f.equals(q.f))));
        }
        return false;
    }

    /**
     * Liefert den Spender dieser Frage und Antwort.
     */
    public Questioner getQuestioner() {
        return source;
    }

    /**
     * Liefert den Text dieser Frage.
     */
    public String getQuestion() {
        return text;
    }

    /**
     * Liefert das Antwortobjekt auf diese Frage.
     */
    public Object getAnswer() {
        return answer;
    }

    /**
     * Liefert das Antwortobjekt auf diese Frage als String, falls ein Format
     * definiert wurde mit diesem Format.
     */
    public String getAnswerString() {
        if (answer == null) {
            // A null answer gives an empty string, never "null".
            return new String();
        }
        else if (f != null) {
            // Format.format throws IllegalArgumentException if the answer is of a type the Format
            // cannot handle.
            return f.format(answer);
        }
        else {
            return answer.toString();
        }
    }

    /**
     * Liefert das Format dieser Frage.
     */
    public Format getFormat() {
        return f;
    }

    /**
     * Erzeugt einen String mit saemtlichen internen Informationen (zwecks
     * Fehlersuche).
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append("Source: ");
        text.append(source);
        text.append(" Text: ");
        text.append(this.text);
        text.append(" Antwort: ");
        text.append(answer);
        text.append(" Format: ");
        text.append(f);
        return text.toString();
    }
}
