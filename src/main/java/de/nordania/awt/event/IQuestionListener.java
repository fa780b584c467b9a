package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Antworten auf Fragen als Ereignis-Objekte
 * erhalten sollen.
 * 
 * @see IQuestionEvent
 */
public interface IQuestionListener extends EventListener {

    /**
     * The listener gets the Question and, through getQuestioner(), the object that asked.
     */
    public void questionPerformed(IQuestionEvent e);

}
