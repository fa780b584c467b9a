package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Ereignis zum Melden einer Frage und ihrer Antwort.
 */
public class IQuestionEvent extends EventObject {

    // Modifiers
    public static final int SHIFT_MASK = 1; // 1<<0
    public static final int CTRL_MASK = 2; // 1<<1

    public static final int META_MASK = 4; // 1<<2
    public static final int ALT_MASK = 8; // 1<<3

    // ID-Konstanten
    public static final int QUESTION_PERFORMED = 1;
    /**
     * These ids start at 1 and overlap the values of other event classes, so an id is only
     * meaningful together with the event class.
     */
    public static final int QUESTION_UPDATE = 2;
    public static final int QUESTION_ABORTED = 3;

    // interne Daten
    int id, modifiers;
    /**
     * question may be null; nothing here checks it.
     */
    Question question;
    /**
     * message is never assigned in this class, so it stays null unless other code in the package
     * sets it.
     */
    String message;

    /**
     * Erzeugt ein neues Ereignis, das Fragen uebertraegt.
     * 
     * @param source
     *            der Auloeser des Ereignisses
     * @param id
     *            ID des Ereignis-Typs
     * @param question
     *            Objekt, das die Frage und das Ergebnis enthaelt
     */
    public IQuestionEvent(Questioner source, int id, Question question) {
        // A question event built this way always has modifiers 0.
        this(source, id, question, 0);
    }

    /**
     * Erzeugt ein neues Ereignis, das Fragen uebertraegt.
     * 
     * @param source
     *            der Auloeser des Ereignisses
     * @param id
     *            ID des Ereignis-Typs
     * @param question
     *            Objekt, das die Frage und das Ergebnis enthaelt
     * @param modifiers
     *            Schalter wie ALT und SHIFT
     */
    public IQuestionEvent(Questioner source, int id, Question question,
            int modifiers) {
        super(source);
        this.id = id;
        this.question = question;
        this.modifiers = modifiers;
    }

    /**
     * Liefert die Frage, die mit diesem Ereignisse ausgetragen wurde.
     */
    public Question getQuestion() {
        return question;
    }

    /**
     * Liefert die ID dieses Ereignisses.
     */
    public int getID() {
        return id;
    }

    /**
     * Liefert den Auloeser der Frage.
     */
    public Questioner getQuestioner() {
        // The cast always succeeds because both constructors only accept a Questioner as source.
        return (Questioner) super.getSource();
    }

    /**
     * Liefert die zu diesem Ereignis gehoerenden Modifier.
     */
    public int getModifiers() {
        return modifiers;
    }

    /**
     * Hilfsmethode zum Vereinfachen von toString.
     * 
     * @return Ereignistyp
     */
    public String paramString() {
        String typeName;
        switch (id) {
        case QUESTION_PERFORMED:
            typeName = "QUESTION_PERFORMED";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        // QUESTION_UPDATE and QUESTION_ABORTED print as "unknown type"; message is usually null
        // here.
        return typeName + ",msg=" + message;
    }

}
